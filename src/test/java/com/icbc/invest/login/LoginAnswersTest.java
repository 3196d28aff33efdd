package com.icbc.invest.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.icbc.invest.AppState;
import com.icbc.invest.R;
import com.icbc.invest.TestServers;
import com.icbc.invest.application.AppConfig;
import com.icbc.invest.net.ResponsePacket;
import com.icbc.invest.util.Rect2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Rules of login/LoginManager.onResponse: how the bank's answers to the sign-in (909), the wap
 * session (905) and the welcome page (910) are read, with their refusals and error paths.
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
        AppConfig.getInstance().putPreference("VerifyCodeFlag", "0");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        intent.putExtra("menuKey", "T01");
        login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        manager = LoginManager.getInstance();
    }

    @After
    public void tearDown() {
        StartedApp.close();
    }

    /** An answer as LoginManager's HTTP senders hand it on: request code and screen id. */
    private void answer(int code, String body) throws Exception {
        ResponsePacket packet = new ResponsePacket();
        packet.setCode(code);
        packet.setHeaderLength(login.getScreenId());
        packet.setPayload(body == null ? null : body.getBytes("UTF-8"));
        manager.onResponse(packet);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void refusedSignInsShowTheBanksMessageAndAskForTheVerifyCode() throws Exception {
        answer(909, "{\"TradeFlag\":\"1\",\"ErrorCode\":\"1004\",\"ErrorMsg\":\"登录名或密码错误\"}");
        assertEquals("登录名或密码错误", StartedApp.toastText());
        assertEquals("1", AppConfig.getInstance().getPreference("VerifyCodeFlag"));
        assertEquals(View.VISIBLE, login.findViewById(R.id.verifycode_layout).getVisibility());

        // flag 2: the message comes in a dialog that keeps the screen from retrying
        answer(909, "{\"TradeFlag\":\"2\",\"ErrorCode\":\"1003\",\"ErrorMsg\":\"验证码错误\"}");
        assertNotNull(StartedApp.dialogWith("验证码错误"));
        assertTrue(login.dialogShown);

        answer(909, "<html>busy</html>");
        assertEquals("登录失败", StartedApp.toastText());
        answer(909, null);
        assertEquals("服务器已经尽力了，请稍后再试~", StartedApp.toastText());
        assertFalse(AppState.isLoggedIn());
    }

    @Test
    public void wapSessionAnswerKeepsTheSessionOrShowsTheRefusal() throws Exception {
        answer(905, "<html><XMLBODY><MAP name=\"opdata\"><Field name=\"SuccessFlag\">0</Field>"
                + "<Field name=\"tranErrDispMsg\">登录信息已失效</Field></MAP></XMLBODY></html>");
        assertEquals("登录信息已失效", StartedApp.toastText());
        answer(905, "<XMLBODY><MAP name=\"opdata\"><Field name=\"SuccessFlag\">0</Field></MAP></XMLBODY>");
        assertEquals("登录失败", StartedApp.toastText());

        answer(905, "<XMLBODY><MAP name=\"opdata\"><Field name=\"SuccessFlag\">1</Field>"
                + "<Field name=\"serverId\">S7</Field><Field name=\"sessionid\">SID42</Field></MAP></XMLBODY>");
        assertEquals("S7", AppConfig.getInstance().getPreference("serverId"));
        assertEquals("SID42", AppConfig.getInstance().getPreference("sessionId"));
        assertFalse(AppState.isLoggedIn());
    }

    @Test
    public void welcomeAnswerNeedsAllItsFieldsBeforeTheSecurityStep() throws Exception {
        String fields = "<Field name=\"lastLoginDatechndate\">2024年05月06日</Field>"
                + "<Field name=\"custMessage\">张明，欢迎您</Field><Field name=\"UKeyCorpor\"></Field>";
        answer(910, "<XMLBODY><MAP name=\"opdata\">" + fields + "</MAP></XMLBODY>");
        assertEquals("登录失败", StartedApp.toastText());
        assertNull(StartedApp.dialogWith("安全提示"));

        // an answer for another screen is not this screen's
        ResponsePacket other = new ResponsePacket();
        other.setCode(910);
        other.setHeaderLength(login.getScreenId() + 1);
        other.setPayload(("<XMLBODY><MAP name=\"opdata\">" + fields + "<Field name=\"currentAreaCode\">0200</Field></MAP></XMLBODY>").getBytes("UTF-8"));
        manager.onResponse(other);
        ShadowLooper.idleMainLooper();
        assertNull(StartedApp.dialogWith("安全提示"));

        answer(910, "<XMLBODY><MAP name=\"opdata\">" + fields + "<Field name=\"currentAreaCode\">0200</Field></MAP></XMLBODY>");
        assertTrue(StartedApp.text(StartedApp.dialogWith("安全提示").getWindow().getDecorView())
                .contains("您在我行的预留验证信息：张明，欢迎您"));
        assertEquals("0200", login.pendingData);
        assertFalse(AppState.isLoggedIn());
    }
}
