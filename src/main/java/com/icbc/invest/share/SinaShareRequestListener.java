/*
 * Receives the result of the Weibo share request for SinaShareActivity, reporting success or
 * failure as toasts and closing the activity on success.
 */
package com.icbc.invest.share;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.sina.weibo.sdk.exception.WeiboException;

class SinaShareRequestListener implements com.sina.weibo.sdk.net.f {
	SinaShareActivity activity = null;
	
	SinaShareRequestListener(SinaShareActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void a(WeiboException e) {
		com.sina.weibo.sdk.b.a.a error = com.sina.weibo.sdk.b.a.a.a(e
				.getMessage());
		Toast.makeText(activity, error.toString(), Toast.LENGTH_LONG)
				.show();
	}

	@Override
	public void a(String response) {
		
		// 分享后，释放位图
		if (activity.shareIcon != null && !activity.shareIcon.isRecycled()) {
			activity.shareIcon.recycle();
			activity.shareIcon = null;
		}
		
		// Success is recognised only by a JSON body starting with created_at; an empty response
		// does nothing.
		if (!TextUtils.isEmpty(response)) {
			if (response.startsWith("{\"created_at\"")) {
				// 分享成功
				Toast.makeText(activity, "亲，分享成功了", Toast.LENGTH_LONG).show();
				activity.loadingIndicator.setVisibility(View.GONE);
				activity.finish();
			} else {
				Toast.makeText(activity, response, Toast.LENGTH_LONG).show();
			}
		}
	}

}
