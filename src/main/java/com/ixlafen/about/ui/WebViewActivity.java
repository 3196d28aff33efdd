/*
 * Shows one web page, chosen by intent extras, in a themed WebView with a title bar, a loading
 * indicator and an exit button. onCreate applies the theme and lays out the views. It loads the
 * url_key extra only if that extra is non-empty and passes AboutUtils.isAllowedUrl; otherwise it
 * reports an error and loads the default URL resource. The back key steps through the WebView
 * history before leaving, and finish removes the window's views before closing.
 */
package com.ixlafen.about.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlafen.about.AboutLayoutIds;
import com.ixlafen.about.AboutStringIds;
import com.ixlafen.about.AboutStyleIds;
import com.ixlafen.about.AboutViewIds;
import com.ixlafen.about.util.AboutUtils;

public class WebViewActivity extends Activity {

	private WebView webView;
	private TextView titleView;
	private LinearLayout loadingLayout;

	/**
	 * 绑定exit按钮的点击事件
	 */
	private void bindExitButton() {
		Button exitBtn = (Button) findViewById(AboutViewIds.exit_btn);
		exitBtn.setOnClickListener(new ExitClickListener(this));
	}

	/**
	 * 此方法用来设置WebView的WebViewClient、WebChromeClient的实现类对象以及各项设置，
	 * 并以此来加载指定的页面地址
	 * 
	 * @param url
	 *            要加载的页面地址
	 */
	private void configureWebView(String url) {
		// This must run after setContentView, because the WebView is looked up in the inflated
		// layout.
		webView = (WebView) findViewById(AboutViewIds.ebdpabt_webview);

		// set WebViewClient
		webView.setWebViewClient(new com.ixlafen.about.ui.PageWebViewClient(this));

		// set WebChromeClient
		webView.setWebChromeClient(new PageChromeClient(this));

		WebSettings webSettings = webView.getSettings();
		// 允许JavaScript自动打开窗口
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// 设置缩放工具，会在屏幕上出现+/-
		webSettings.setBuiltInZoomControls(true);
		// 支持缩放
		webSettings.setSupportZoom(true);
		// 多窗口
		webSettings.setSupportMultipleWindows(true);
		// 是否启用JavaScript
		webSettings.setJavaScriptEnabled(true);
		// 关闭自动保存密码
		webSettings.setSavePassword(false);
		// 关闭自动保存表单数据
		webSettings.setSaveFormData(false);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		webSettings.setAppCacheEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setGeolocationEnabled(true);
		// getDir creates an app-private directory, if one is missing, for each of the geolocation,
		// cache and database stores.
		webSettings.setGeolocationDatabasePath(getDir("geodatabase",
				Context.MODE_PRIVATE).getPath());
		webSettings.setAllowFileAccess(true);
		// 1024 * 1024 * 8 is 8,388,608 bytes, which caps the app cache at 8 MiB.
		webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
		webSettings.setAppCachePath(getDir("cache", Context.MODE_PRIVATE)
				.getPath());
		webSettings.setDatabasePath(getDir("database", Context.MODE_PRIVATE)
				.getPath());
		// Fixed tokens are added in front of the WebView's default user agent, which stays intact
		// after them.
		webSettings.setUserAgentString("ExampleBankAndroidBS EBDPABT "
				+ webSettings.getUserAgentString());
		webView.loadUrl(url);
	}

	final void hideLoading() {
		loadingLayout.setVisibility(View.GONE);
	}

	final void showLoading() {
		loadingLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void finish() {
		Window window = getWindow();
		if (window != null) {
			ViewGroup viewGroup = (ViewGroup) window.getDecorView();
			if (viewGroup != null) {
				// Removing every child of the decor view detaches the WebView and the rest of the
				// layout before the activity closes.
				viewGroup.removeAllViews();
			}
		}
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int themeId = AboutStyleIds.EbdpTheme;
		Intent intent;
		String url;
		String title;
		String defaultUrl;

		intent = getIntent();
		if (intent != null) {
			try {
				// Any failure while reading the extra is swallowed, which leaves the default
				// EbdpTheme in place.
				themeId = intent.getIntExtra("theme", AboutStyleIds.EbdpTheme);
			} catch (Exception e) {
			}
		}
		// The theme is set before setContentView so that the inflated layout uses it.
		setTheme(themeId);
		setContentView(AboutLayoutIds.ebdpabt_activity_web_view);
		titleView = (TextView) findViewById(AboutViewIds.navbar_title);
		defaultUrl = this.getString(AboutStringIds.ebdpabt_default_url);
		loadingLayout = (LinearLayout) findViewById(AboutViewIds.ebdp_loading_layout);
		// The loading layout starts visible and stays that way until hideLoading is called.
		loadingLayout.setVisibility(View.VISIBLE);
		if (intent != null) {
			url = intent.getStringExtra("url_key");
			title = intent.getStringExtra("title_key");
			if (!TextUtils.isEmpty(title)) {
				titleView.setText(title);
			} else {
				titleView.setText("示例银行");
			}
			// For example, an empty url_key takes the else branch, which shows an error naming the
			// value and loads the default URL instead.
			if (!TextUtils.isEmpty(url) && AboutUtils.isAllowedUrl(url)) {
				configureWebView(url);
			} else {
				AboutUtils.showError(this, "url配置有误，非示例银行网页地址，url="
						+ url + "\n自动跳转至" + defaultUrl);
				configureWebView(defaultUrl);
			}
		} else {
			AboutUtils.showError(this, "url配置有误，非示例银行网页地址，url=null\n自动跳转至"
					+ defaultUrl);
			configureWebView(defaultUrl);
		}
		// 绑定exit按钮的事件
		this.bindExitButton();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (webView != null)) {
			// Back steps through the page history; once there is no history left, the default key
			// handling runs.
			if (webView.canGoBack()) {
				webView.goBack();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
