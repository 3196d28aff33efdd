/*
 * Places a LoginActivity opened for menu key T01 in front of the LoginManager singleton, then
 * hands LoginManager ResponsePackets built here, each tagged with a request code and a screen id.
 * After each one the main looper is run so that toasts, dialogs and screen changes show before the
 * asserts. The codes 909, 905 and 910 are sent in sequences that each end in a failure toast, or,
 * for another screen's id, in nothing at all. A final, complete 910 answer finishes the sign-in.
 * Sign-in state is kept in AppState and reset to logged out before each test.
 */
package com.icbc.invest.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.icbc.invest.AppState;
import com.icbc.invest.TestServers;
import com.icbc.invest.net.ResponsePacket;
import com.icbc.invest.util.Rect2;
import com.icbc.invest.view.webview.ICBCWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Rules of login/LoginManager.onResponse: the error paths of the bank's answers to the sign-in
 * (909), the wap session (905) and the welcome page (910) that the stand-in bank never gives
 * (LoginTest drives the answers it gives).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginAnswersTest {

    LoginActivity login;
    LoginManager manager;

    @Before
    public void setUp() throws Exception {
        TestServers.configure(RuntimeEnvironment.getApplication());
        AppState.setLoginState(false);
        AppState.contentRect = new Rect2(0, 0, 480, 800);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        intent.putExtra("menuKey", "T01");
        // setup takes the screen through create, start and resume, so it can show toasts and
        // dialogs.
        login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        // The same singleton the screen uses, which the answers below go to directly.
        manager = LoginManager.getInstance();
    }

    @After
    public void tearDown() throws Exception {
        TestServers.close();
    }

    /** An answer as LoginManager's HTTP senders hand it on: request code and screen id. */
    private void answer(int code, int screen, String body) throws Exception {
        ResponsePacket packet = new ResponsePacket();
        packet.setCode(code);
        packet.setScreenId(screen);
        // A null body gives a null payload, the empty-answer case.
        packet.setPayload(body == null ? null : body.getBytes("UTF-8"));
        manager.onResponse(packet);
        // Runs the work posted to the main thread, such as toasts and dialogs, so the checks that
        // follow see it.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void answersThatCannotBeReadOrAreRefusedEndTheSignIn() throws Exception {
        answer(909, login.getScreenId(), "<html>busy</html>");
        assertEquals("登录失败", TestServers.toastText());
        answer(909, login.getScreenId(), null);
        // An empty sign-in answer gives its own message, not the generic 登录失败.
        assertEquals("服务器已经尽力了，请稍后再试~", TestServers.toastText());

        // a busy page for the wap session, a welcome page that cannot be read (after another
        // empty answer): the spinner goes
        answer(905, login.getScreenId(), "<html>busy</html>");
        assertEquals("登录失败", TestServers.toastText());
        // The loading spinner is gone after the failed wap session.
        assertFalse(login.isNetLoadingDialogShowing());
        answer(909, login.getScreenId(), null);
        answer(910, login.getScreenId(), "<XMLBODY><MAP name=\"opdata\"></XMLBODY>");
        assertEquals("登录失败", TestServers.toastText());

        // the wap session refused, with the bank's message or without one
        answer(905, login.getScreenId(), "<html><XMLBODY><MAP name=\"opdata\"><Field name=\"SuccessFlag\">0</Field>"
                + "<Field name=\"tranErrDispMsg\">登录信息已失效</Field></MAP></XMLBODY></html>");
        assertEquals("登录信息已失效", TestServers.toastText());
        answer(905, login.getScreenId(), "<XMLBODY><MAP name=\"opdata\"><Field name=\"SuccessFlag\">0</Field></MAP></XMLBODY>");
        assertEquals("登录失败", TestServers.toastText());

        // a welcome page without the area code; a complete one for another screen is not this screen's
        String fields = "<Field name=\"lastLoginDatechndate\">2024年05月06日</Field>"
                + "<Field name=\"custMessage\">张明，欢迎您</Field><Field name=\"UKeyCorpor\"></Field>";
        answer(910, login.getScreenId(), "<XMLBODY><MAP name=\"opdata\">" + fields + "</MAP></XMLBODY>");
        assertEquals("登录失败", TestServers.toastText());
        // The screen id is one higher than this screen's, so even a complete welcome page brings
        // no dialog.
        answer(910, login.getScreenId() + 1,
                "<XMLBODY><MAP name=\"opdata\">" + fields + "<Field name=\"currentAreaCode\">0200</Field></MAP></XMLBODY>");
        assertNull(TestServers.dialogWith("安全提示"));
        // None of the answers above left the app logged in.
        assertFalse(AppState.isLoggedIn());
    }

    @Test
    public void welcomeWithoutAReservedMessageSignsInAndOpensTheMenuPage() throws Exception {
        // a customer who left no reserved message: no security step to confirm, the sign-in goes on
        answer(910, login.getScreenId(), "<XMLBODY><MAP name=\"opdata\">"
                + "<Field name=\"lastLoginDatechndate\">2024年05月06日</Field><Field name=\"custMessage\"></Field>"
                + "<Field name=\"UKeyCorpor\"></Field><Field name=\"currentAreaCode\">0200</Field></MAP></XMLBODY>");
        assertNull(TestServers.dialogWith("安全提示"));
        // Without a reserved message the sign-in completes at once, the screen finishes, and the
        // next started screen is the web page for the same menu key.
        assertTrue(AppState.isLoggedIn());
        assertTrue(login.isFinishing());
        Intent next = TestServers.nextStarted();
        assertEquals(ICBCWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("T01", next.getStringExtra("menuKey"));
    }
}
