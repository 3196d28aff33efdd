/*
 * Handles the browser screen's back button. It closes the screen when the current page matches
 * AppState.browserHomePath, asks the application singleton to finish the window on two fixed index
 * pages, and otherwise steps the WebView back or closes the screen.
 */
package com.icbc.invest.view;

import android.text.TextUtils;
import android.view.View;

import com.icbc.invest.AppState;
import com.icbc.invest.application.ICBCApplication;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * 返回按扭的点击事件监听器
 */
class BrowserBackClickListener implements View.OnClickListener {

	final BrowserScreen activity;
	
	BrowserBackClickListener(final BrowserScreen activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		try {
			// URL.getFile returns the path plus any query string, so both checks below compare
			// against text that includes the query. A malformed URL skips these checks and falls
			// through to the back handling.
			URL url = new URL(activity.webView.getUrl());
			String urlPath = url.getFile();
			// 当前页面与记录的地址相同时直接关闭
			if (!TextUtils.isEmpty(AppState.browserHomePath)
					&& AppState.browserHomePath.equals(urlPath)) {
				activity.finish();
				return;
			}
			// 处于指定首页时结束窗口
			if (urlPath.startsWith("/adsFrontv/adsMoney.php?service=index")
					|| urlPath.startsWith("/financialStreet.php?service=index")) {
				// No return follows, so the back handling below still runs after finishWindow.
				ICBCApplication.getInstance().finishWindow(activity);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		// 页面后退
		if (activity.currentTitle.equals("\u0016") || !activity.webView.canGoBack()) {
			activity.finish();
		} else {
			activity.webView.goBack();
			activity.currentTitle = activity.previousTitle;
		}
	}
}
