/*
 * Handles the three outcomes of Weibo authorization for SinaAuthActivity: each shows a toast, and
 * every path except a valid token finishes the activity, while a valid token is stored before the
 * share screen starts.
 */
package com.icbc.invest.share;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.sina.weibo.sdk.exception.WeiboException;

class SinaAuthCallback implements com.sina.weibo.sdk.a.c {
	SinaAuthActivity activity = null;
	SinaAuthCallback(SinaAuthActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void a() {
		// 取消
		Toast.makeText(activity.context, "授权取消", Toast.LENGTH_SHORT).show();
		activity.finish();
	}

	@Override
	public void a(Bundle bundle) {
		// 成功
		activity.accessToken = com.sina.weibo.sdk.a.b.a(bundle);
        // The token built from the bundle is saved only when its a() returns true; otherwise the
        // returned code, if any, is appended to the failure toast.
        if (activity.accessToken.a()) {
        	// 存储 token
        	WeiboTokenStore.saveToken(activity.context, activity.accessToken);
			Toast.makeText(activity.context, "授权成功",
					Toast.LENGTH_SHORT).show();
			activity.startShareActivity();
        } else {
        	// 失败
            String code = bundle.getString("code");
            String message = "授权失败";
            if (!TextUtils.isEmpty(code)) {
                message = message + "\nObtained the code: " + code;
            }
			Toast.makeText(activity.context, message, Toast.LENGTH_LONG)
			.show();
			activity.finish();
        }		
	}

	@Override
	public void a(WeiboException e) {
    	// 异常
        Toast.makeText(activity,
                "授权出现异常: " + e.getMessage(),
                Toast.LENGTH_LONG).show();
		activity.finish();
	}

}
