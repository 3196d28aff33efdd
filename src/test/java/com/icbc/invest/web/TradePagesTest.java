package com.icbc.invest.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.icbc.invest.R;
import com.icbc.invest.TestServers;
import com.icbc.invest.application.AppConfig;
import com.icbc.invest.login.LoginActivity;
import com.icbc.invest.view.webview.ICBCWebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

/**
 * Job: a trade page. A product row's bank price opens its buy menu; after the sign-in the web
 * screen posts the session to the page, and the page's order goes through the app's request
 * bridge to the stand-in bank server, whose answer is handed back to the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp", shadows = TestServers.PostedWebView.class)
public class TradePagesTest {

    @After
    public void tearDown() throws Exception {
        TestServers.close();
    }

    @Test
    public void buyPageOpensAndTheOrderIsAnswered() throws Exception {
        // the first oil product's bank price: its buy menu needs a sign-in first
        View root = TestServers.startApp().getWindow().getDecorView();
        TestServers.await(() -> TestServers.find(root, v -> v.getId() == R.id.bank_sale && v.isShown()) != null, 10000);
        TestServers.find(root, v -> v.getId() == R.id.bank_sale && v.isShown()).performClick();
        Intent intent = TestServers.nextStarted();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("P0101", intent.getStringExtra("menuKey"));
        LoginActivity login = TestServers.<LoginActivity>open(intent).get();
        TestServers.signIn(login, "demo01", "Pass1234");
        assertTrue(TestServers.await(() -> TestServers.dialogWith("安全提示") != null, 20000));
        TestServers.dialogWith("安全提示").findViewById(R.id.single_cancle).performClick();

        intent = TestServers.nextStarted();
        assertEquals(ICBCWebViewActivity.class.getName(), intent.getComponent().getClassName());
        ICBCWebViewActivity page = TestServers.<ICBCWebViewActivity>open(intent).get();
        WebView web = (WebView) page.findViewById(R.id.WebViewCore);
        TestServers.PostedWebView browser = Shadow.extract(web);
        // the page calls the app's bridge objects (Native.relogin, ...): Android 4.2+ lets it call
        // a method without @JavascriptInterface only for an app whose target is below 17
        Object bridge = Shadows.shadowOf(web).getJavascriptInterface("Native");
        assertTrue(page.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.JELLY_BEAN_MR1
                || bridge.getClass().getMethod("relogin", String.class).isAnnotationPresent(JavascriptInterface.class));
        String session = AppConfig.getInstance().getPreference("sessionId");
        assertTrue(browser.postedUrl.startsWith(AppConfig.baseUrl + "/wap/trade?op=buy&proCode=140010000001"));
        assertTrue(new String(browser.postedData, "UTF-8").contains("dse_sessionId=" + session));
        String form = TestServers.browse(browser.postedUrl, browser.postedData);
        assertTrue(form, form.contains("<h3>买入 美元原油</h3>") && form.contains("value=\"" + session + "\""));

        // the page sends its order through the app: PortalRequestService.getJsonData
        JsPromptResult result = new JsPromptResult(r -> { });
        Shadows.shadowOf(web).getWebChromeClient().onJsPrompt(web, browser.postedUrl, "portalRequestServiceGetJsonData",
                "{\"url\":\"/wap/trade?op=buy&proCode=140010000001&amount=2&dse_sessionId=" + session
                        + "\",\"functionName\":\"showResult\"}", result);
        String answer = Shadows.shadowOf(web).getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:showResult('") && answer.contains("委托已受理")
                && answer.contains("买入 美元原油 2桶"));
    }
}
