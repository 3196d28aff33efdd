/*
 * Starts the whole app, reaches LoginActivity through the more tab's first menu entry, signs in
 * with TestServers.signIn, and follows the exchanges by waiting on toasts, dialogs and AppState.
 * The Config runs screens at 480 by 800 dp and replaces WebView with PostedWebView. The test reads
 * the URL and data that PostedWebView recorded and posts them itself with TestServers.browse, to
 * get the text of the page. Each test starts the app in setUp and closes the servers in tearDown.
 */
package com.icbc.invest.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.icbc.invest.AppState;
import com.icbc.invest.R;
import com.icbc.invest.TestServers;
import com.icbc.invest.application.AppConfig;
import com.icbc.invest.screen.NewMainScreen;
import com.icbc.invest.util.FreeStockXml;
import com.icbc.invest.view.webview.ICBCWebViewActivity;
import com.icbc.invest.vo.FreeStockVo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Job: signing in, as the more tab opens the sign-in screen for a menu that needs it, against the
 * stand-in bank server (users in stubs/servers/data/users.txt).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp", shadows = TestServers.PostedWebView.class)
public class LoginTest {

    NewMainScreen main;

    @Before
    public void setUp() throws Exception {
        main = TestServers.startApp();
    }

    @After
    public void tearDown() throws Exception {
        TestServers.close();
    }

    /** The more tab's first entry (我的持仓) needs a sign-in: the app opens LoginActivity for it. */
    private LoginActivity openLoginFromMoreTab() throws Exception {
        main.findViewById(R.id.bottom_menu_button4).performClick();
        // Tab 4's content is created after the click, so this waits up to 5 s for the menu list to
        // exist.
        TestServers.await(() -> main.findViewById(R.id.function_list) != null, 5000);
        ListView menu = (ListView) main.findViewById(R.id.function_list);
        // Child 0 is the list's first entry; clicking it starts LoginActivity rather than the menu
        // page.
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        Intent intent = TestServers.nextStarted();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("T01", intent.getStringExtra("menuKey"));
        // The started intent is opened as the screen, so the next screen keeps its extras.
        return TestServers.<LoginActivity>open(intent).get();
    }

    @Test
    public void rightPasswordSignsInAndOpensTheMenuPage() throws Exception {
        // the user's watch list stored on the bank server: gold and silver, uploaded as the app does
        ArrayList<FreeStockVo> stored = new ArrayList<>();
        for (String prodId : new String[] { "130060000043", "130060000044" }) {
            FreeStockVo vo = new FreeStockVo();
            // These four fields and the G1 market type make each entry look like one the app
            // uploads.
            vo.setChannel("1");
            vo.setOpType("1");
            vo.setTradeType("1");
            vo.setMarkettype("G1");
            vo.setProdId(prodId);
            stored.add(vo);
        }
        // Uploads the list for customer number 020000000001, the same number later checked as
        // cisNo.
        TestServers.browse(AppConfig.einvestBaseUrl + "/servlet/com.icbc.inbs.person.servlet.ICBCEBANKPInterfaceServlet",
                ("Interface=2&xmlstring=" + FreeStockXml.buildRecordsRequest("A0002", "020000000001", stored)).getBytes("UTF-8"));

        LoginActivity login = openLoginFromMoreTab();
        TestServers.signIn(login, "demo01", "Pass1234");

        // 901 random id, 909 sign-in, 905 wap session, 910 welcome: the security step shows.
        assertTrue(TestServers.await(() -> TestServers.dialogWith("安全提示") != null, 20000));
        Dialog dialog = TestServers.dialogWith("安全提示");
        assertTrue(TestServers.text(dialog.getWindow().getDecorView()).contains("您在我行的预留验证信息：张明，欢迎您"));
        // Sign-in stays incomplete until that dialog is confirmed.
        assertFalse(AppState.isLoggedIn());

        // the sign-in also downloads the user's watch list (965), which replaces the local one
        // (each product goes to the front of the list)
        AppState.loginFreeStocks.add("130060000043&1&旧自选&12615");
        // Pressing the single_cancle button of the dialog completes the sign-in.
        dialog.findViewById(R.id.single_cancle).performClick();
        assertTrue(AppState.isLoggedIn());
        assertEquals("020000000001", AppConfig.getInstance().getPreference("cisNo"));
        assertTrue(login.isFinishing());
        Intent next = TestServers.nextStarted();
        assertEquals(ICBCWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("T01", next.getStringExtra("menuKey"));

        // the page of the menu, with the session of this sign-in: the user's holdings
        ICBCWebViewActivity page = TestServers.<ICBCWebViewActivity>open(next).get();
        // Shadow.extract gives the PostedWebView shadow, which recorded the post the page made.
        TestServers.PostedWebView browser = Shadow.extract(page.findViewById(R.id.WebViewCore));
        String holdings = TestServers.browse(browser.postedUrl, browser.postedData);
        assertTrue(holdings, holdings.contains("<h3>我的持仓</h3>"));
        // Entries read code&flag&name&market; the old entry is gone, and silver comes first
        // because gold was placed at the front first and silver after it.
        assertTrue(TestServers.await(() -> AppState.loginFreeStocks.equals(Arrays.asList(
                "130060000044&1&人民币账户白银&12615", "130060000043&1&人民币账户黄金&12615")), 10000));
    }

    @Test
    public void wrongPasswordIsRefusedAndAsksForTheVerifyCode() throws Exception {
        LoginActivity login = openLoginFromMoreTab();
        View verifyLayout = login.findViewById(R.id.verifycode_layout);
        // The verify-code row is hidden until a password has been refused.
        assertEquals(View.GONE, verifyLayout.getVisibility());

        TestServers.signIn(login, "demo01", "Pass12345");
        assertTrue(TestServers.await(() -> "登录名或密码错误".equals(TestServers.toastText()), 20000));
        assertFalse(AppState.isLoggedIn());
        // The refusal sets VerifyCodeFlag to "1", shows the row, and then fetches a random id for
        // the code within 10 s.
        assertEquals("1", AppConfig.getInstance().getPreference("VerifyCodeFlag"));
        assertEquals(View.VISIBLE, verifyLayout.getVisibility());
        assertTrue(TestServers.await(() -> login.verifyRanId != null, 10000));

        // The right password without the code is not even sent; with a wrong code it is refused.
        TestServers.signIn(login, "demo01", "Pass1234");
        // The empty code is rejected on the screen itself, so the toast is there at once, without
        // waiting.
        assertEquals("验证码不能为空", TestServers.toastText());
        ((TextView) login.findViewById(R.id.login_verifycode)).setText("0000");
        TestServers.signIn(login, "demo01", "Pass1234");
        // dialogShown is set once the refusal dialog is up, and the dialog with 验证码错误 is then
        // found.
        assertTrue(TestServers.await(() -> login.dialogShown, 20000));
        assertNotNull(TestServers.dialogWith("验证码错误"));
        assertFalse(AppState.isLoggedIn());
        // The random id stays set after the refusal.
        assertNotNull(login.verifyRanId);
    }
}
