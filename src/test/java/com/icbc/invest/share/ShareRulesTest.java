/*
 * Covers the share paths. WXEntryActivity is fed WeChat answer codes and an incoming message, and
 * SinaAuthActivity goes through SinaAuthCallback with no bundle, then with a refused and a granted
 * bundle. Results are read from the latest toast and from the next activity that the screen
 * started. The Weibo steps depend on their order, because the last one relies on what the granted
 * bundle stored.
 */
package com.icbc.invest.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.icbc.invest.TestServers;
import com.icbc.invest.launcher.IcbcEInvest;
import com.icbc.invest.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.ShowMessageFromWX;
import com.tencent.mm.sdk.openapi.WXAppExtendObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** The share text and link, WeChat's answers to the app, and the Weibo sign-in results. */
@RunWith(RobolectricTestRunner.class)
public class ShareRulesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Run before each test on the same application that the activities below are built with.
        TestServers.configure(app);
    }

    private static BaseResp resp(int code) {
        // An empty anonymous subclass of BaseResp; only errCode is set, which is all that the
        // expected toasts differ by.
        BaseResp resp = new BaseResp() {
        };
        resp.errCode = code;
        return resp;
    }

    @Test
    public void wechatAnswersAreToldAndMessagesOpenTheApp() {
        // The codes and texts are paired by index; 7 stands for any code not listed, expected to
        // give the text errcode_unknown.
        int[] codes = {0, -2, -4, 7};
        String[] texts = {"亲，分享成功了", "取消分享", "认证失败", "errcode_unknown"};
        for (int i = 0; i < codes.length; i++) {
            // A fresh activity for each code, since each answer is expected to finish its screen.
            WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();
            entry.onResp(resp(codes[i]));
            assertEquals(texts[i], ShadowToast.getTextOfLatestToast());
            assertTrue(entry.isFinishing());
        }

        // a shared page opened in WeChat hands its data back to the app's start
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        WXAppExtendObject object = new WXAppExtendObject();
        // The extInfo string is expected to pass unchanged after data= in the started URI.
        object.extInfo = "U2hhcmVk";
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = new WXMediaMessage(object);
        entry.onReq(req);
        Intent view = Shadows.shadowOf(entry).getNextStartedActivity();
        assertEquals("com.icbc.invest://startType=SHAREINJECT&data=U2hhcmVk", view.getDataString());
        // Robolectric resolves the intent through the manifest's filters, so this checks that the
        // URI's scheme leads to IcbcEInvest.
        assertEquals(IcbcEInvest.class.getName(), app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        assertTrue(entry.isFinishing());
    }

    @Test
    public void weiboSignInResultsDecideTheShare() {
        // The same intent is reused for the second screen below, so both carry the content and url
        // extras.
        Intent share = new Intent(app, SinaAuthActivity.class).putExtra("content", "黄金").putExtra("url", "http://s/x");
        SinaAuthActivity auth = Robolectric.buildActivity(SinaAuthActivity.class, share).create().get();
        new SinaAuthCallback(auth).a();
        // With no bundle, the expected toast is 授权取消.
        assertEquals("授权取消", ShadowToast.getTextOfLatestToast());

        Bundle refused = new Bundle();
        refused.putString("code", "21327");
        new SinaAuthCallback(auth).a(refused);
        // A bundle holding only a code is expected to give the failure text with that code
        // appended after a newline.
        assertEquals("授权失败\nObtained the code: 21327", ShadowToast.getTextOfLatestToast());

        Bundle granted = new Bundle();
        granted.putString("access_token", "2.00abc");
        granted.putString("expires_in", "3600");
        granted.putString("uid", "10001");
        new SinaAuthCallback(auth).a(granted);
        assertEquals("授权成功", ShadowToast.getTextOfLatestToast());
        // After a granted bundle, the next started activity is the share editor, which carries the
        // content and url given to the sign-in screen.
        Intent editor = Shadows.shadowOf(auth).getNextStartedActivity();
        assertEquals(SinaShareActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("黄金", editor.getStringExtra("content"));
        assertEquals("http://s/x", editor.getStringExtra("url"));

        // the stored token is still valid: the next share goes straight to the editor
        SinaAuthActivity again = Robolectric.buildActivity(SinaAuthActivity.class, share).create().get();
        // This holds only after the granted step above in the same test; without it, this screen
        // would have no stored token to find.
        assertEquals(SinaShareActivity.class.getName(),
                Shadows.shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
