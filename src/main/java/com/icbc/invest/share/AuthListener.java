/*
 * Receives the outcome of a Weibo authorization started by ICBCShareService.authorize and handles
 * each of its three callback cases. On completion it builds mAccessToken from the returned Bundle.
 * When mAccessToken.a() is true, it stores the token, expiry, uid and user name under the keys
 * that isAuthValid and shareToSinaWeibo later read, then notifies the caller's handler.
 * Cancellation, failure and exceptions only produce toasts, so the handler gets no message in
 * those cases.
 */
package com.icbc.invest.share;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.icbc.invest.R;
import com.icbc.invest.WindowsManager;
import com.icbc.invest.util.Util;
import com.sina.weibo.sdk.a.a_2;
import com.sina.weibo.sdk.a.d;
import com.sina.weibo.sdk.exception.WeiboException;

public class AuthListener implements d {
	
	private final String TAG = "分享微博Tag";
	private WindowsManager thisActivity; 
	private Handler handler;	// 用于回传授权结果的handler
	
	
	
	public AuthListener(WindowsManager thisActivity, Handler handler) {
		super();
		this.thisActivity = thisActivity;
		this.handler = handler;
	}

	/** 认证后得到的 AccessToken */
	a_2 mAccessToken;

	@Override
	public void onCancel() {
		thisActivity.showToast(R.string.weibosdk_demo_toast_auth_canceled);
	}

	@Override
	public void onComplete(Bundle values) {
		// 从 Bundle 中解析 Token
		mAccessToken = a_2.a(values);
		// Read with Bundle.get, so a missing userName key gives null, and that null is what
		// writeSharedPreferences receives below.
		String userName = (String)values.get("userName");
		if (mAccessToken.a()) {
			// 保存 Token 到 SharedPreferences
			Util.writeSharedPreferences(ICBCShareService.KEY_ACCESS_TOKEN, mAccessToken.c());
			Util.writeLongSp(ICBCShareService.KEY_EXPIRES_IN , mAccessToken.d());
			Util.writeSharedPreferences(ICBCShareService.UID, mAccessToken.b());
			Util.writeSharedPreferences(ICBCShareService.USERNAME, userName);
			Message message = Message.obtain();
			message.what = ICBCShareService.OnComplete;
			handler.sendMessage(message);
		} else {
			// Token 无效时提示授权失败，并附上返回的 code
			String code = values.getString("code");
			String message = thisActivity.getString(R.string.weibosdk_demo_toast_auth_failed);
			if (!TextUtils.isEmpty(code)) {
				message = message + "\nObtained the code: " + code;
			}
			thisActivity.showToastLong(message);
		}
	}

	@Override
	public void onWeiboException(WeiboException e) {
		thisActivity.showToastLong("Auth exception : " + e.getMessage());
	}

}
