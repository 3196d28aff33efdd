/*
 * Content and url are kept in fields, so startShareActivity, whether called here directly or later
 * from SinaAuthCallback, passes them on unchanged.
 */
package com.icbc.invest.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.icbc.invest.application.AppConfig;
import com.icbc.invest.application.Constants;
import com.sina.weibo.sdk.a.b;

/**
 * 分享到新浪微博的入口：已保存的授权仍有效时直接打开编辑界面，否则先经微博客户端授权（SinaAuthCallback）。
 * Intent 带 "content"（分享文字）与 "url"（链接），原样交给 SinaShareActivity。
 */
public class SinaAuthActivity extends Activity {

	Context context;
	b accessToken;
	private String content;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		content = getIntent().getStringExtra("content");
		url = getIntent().getStringExtra("url");
		// readToken always builds an object, even when nothing has been saved, so there is no null
		// check here.
		accessToken = WeiboTokenStore.readToken(this);
		if (accessToken.a()) {
			startShareActivity();
			return;
		}
		new com.sina.weibo.sdk.a.a.a(this, Constants.appId, AppConfig.sharePageUrl, "")
				.a(new SinaAuthCallback(this));
	}

	/** 打开微博分享编辑界面并关闭本界面 */
	void startShareActivity() {
		Intent intent = new Intent(this, SinaShareActivity.class);
		intent.putExtra("content", content);
		intent.putExtra("url", url);
		startActivity(intent);
		// Finishing removes this screen, so it does not stay under the share editor.
		finish();
	}
}
