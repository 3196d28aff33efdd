package com.icbc.invest.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.icbc.invest.R;
import com.icbc.invest.TestServers;
import com.icbc.invest.application.AppConfig;
import com.icbc.invest.login.LoginActivity;
import com.icbc.invest.view.webview.ICBCWebViewActivity;
import com.icbc.invest.view.webview.NativeWebViewDatePickerProxy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Job: a trade page. A product row's bank price opens its buy menu; after the sign-in the web
 * screen posts the session to the page, and the page's order goes through the app's request
 * bridge to the stand-in bank server, whose answer is handed back to the page. A U-key user's order
 * is confirmed with the key, through the app's key service.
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

        // a link of the page with an empty query is followed as it is
        String link = AppConfig.baseUrl + "/wap/trade?";
        Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
        assertEquals(link, Shadows.shadowOf(web).getLastLoadedUrl());

        // a month field still empty opens its picker at the current month
        ((NativeWebViewDatePickerProxy) Shadows.shadowOf(web).getJavascriptInterface("androidNativeProxy"))
                .showDatePickerDialog("month", "");
        ShadowLooper.idleMainLooper();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), picker.getDatePicker().getYear());
    }

    @Test
    public void keyUsersOrderIsConfirmedWithTheKeyAndFindsNone() throws Exception {
        // demo02 keeps a U-key (maker 7): the sign-in tells the app, which fetches the maker's driver settings
        View root = TestServers.startApp().getWindow().getDecorView();
        TestServers.await(() -> TestServers.find(root, v -> v.getId() == R.id.bank_sale && v.isShown()) != null, 10000);
        TestServers.find(root, v -> v.getId() == R.id.bank_sale && v.isShown()).performClick();
        LoginActivity login = TestServers.<LoginActivity>openNext().get();
        TestServers.signIn(login, "demo02", "Test5678");
        assertTrue(TestServers.await(() -> TestServers.dialogWith("安全提示") != null, 20000));
        TestServers.dialogWith("安全提示").findViewById(R.id.single_cancle).performClick();
        assertEquals("7", AppConfig.uKeyFactory);
        assertTrue(TestServers.await(() -> "tdr_ukey.jar".equals(AppConfig.getInstance().getPreference("UKeyJarName7"))
                && String.valueOf(AppConfig.getInstance().getPreference("UKeyJarSHA17")).length() == 40, 10000));

        // the buy form's order: the bank asks for the key's confirmation and takes no order yet
        ICBCWebViewActivity page = TestServers.<ICBCWebViewActivity>openNext().get();
        WebView web = (WebView) page.findViewById(R.id.WebViewCore);
        TestServers.PostedWebView browser = Shadow.extract(web);
        String session = AppConfig.getInstance().getPreference("sessionId");
        String confirm = TestServers.browse(AppConfig.baseUrl + "/wap/trade",
                ("op=buy&proCode=140010000001&dse_sessionId=" + session + "&amount=1").getBytes("UTF-8"));
        assertTrue(confirm, confirm.contains("请插入U盾后确认：买入 美元原油 1桶"));
        assertTrue(TestServers.browse(AppConfig.baseUrl + "/wap/trade?op=orders&dse_sessionId=" + session, null).contains("今日无委托"));

        // its 确认 hands the order to the app (Native.ukeyVerifyConfirm), which first downloads the driver
        Matcher info = Pattern.compile("var ukeyInfo = (\\{.*?\\});").matcher(confirm);
        assertTrue(confirm, info.find());
        Shadows.shadowOf(web).getWebChromeClient().onJsPrompt(web, browser.postedUrl,
                "{\"obj\":\"Native\",\"func\":\"ukeyVerifyConfirm\",\"args\":[" + JSON.toJSONString(info.group(1)) + "]}", "",
                new JsPromptResult(r -> { }));
        assertTrue(TestServers.await(() -> TestServers.dialogWith("您尚未下载U盾的驱动程序") != null, 5000));
        TestServers.withText(TestServers.dialogWith("您尚未下载U盾的驱动程序").getWindow().getDecorView(), "下载").performClick();

        // the checked driver in place, the key is asked to sign: no key is plugged in
        assertTrue(TestServers.await(() -> TestServers.dialogWith("没有在您的手机上检测到U盾，请您检查U盾是否插入手机。") != null, 15000));
        assertTrue(new File(page.getFilesDir(), AppConfig.ukeyJarPath + "tdr_ukey.jar").isFile());
    }
}
