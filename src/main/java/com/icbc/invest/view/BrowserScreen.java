/*
 * Shows one web page in a WebView, loading the address from the intent extras once in init. The
 * screen has its own title bar, back button and progress view. Title and address live in package
 * fields that helpers built with this screen can read and change, and page script updates
 * currentTitle through the object registered as handler. The WindowsManager network callbacks stay
 * empty because the WebView fetches the page itself.
 */
package com.icbc.invest.view;

import android.os.Bundle;
import android.view.Menu;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.icbc.invest.AppState;
import com.icbc.invest.GameConst;
import com.icbc.invest.R;
import com.icbc.invest.WindowsManager;
import com.icbc.invest.ctrl.ProgressCtrl;
import com.icbc.invest.net.ResponsePacket;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * 内置浏览器界面：打开 Bundle 中 "nexturl" 指定的网页，标题取 "names"
 */
public class BrowserScreen extends WindowsManager {

	WebView webView;
	TextView titleView;
	ProgressCtrl progress;
	/** 页面没有标题时显示的标题 */
	String defaultTitle = "";
	/** 当前页面的标题（由页面脚本经 handler 回传），"\u0016" 表示返回时直接关闭 */
	String currentTitle = "";
	String previousTitle = "";
	String currentUrl;
	String previousUrl;

	@Override
	public void init() {
		setContentView(R.layout.browser_screen);
		Bundle bundle = getIntent().getExtras();
		// If there are no extras or no address, nothing loads and the screen keeps its default
		// title.
		String url = bundle == null ? null : bundle.getString(GameConst.BUNDLE_KEY_NEXURL);
		if (bundle != null && bundle.getString(GameConst.BUNDLE_KEY_NAMES) != null) {
			defaultTitle = bundle.getString(GameConst.BUNDLE_KEY_NAMES);
		}
		titleView = (TextView) findViewById(R.id.browser_title);
		titleView.setText(defaultTitle);
		findViewById(R.id.browser_back).setOnClickListener(new BrowserBackClickListener(this));
		progress = new ProgressCtrl(this);
		((ViewGroup) findViewById(R.id.browser_progress)).addView(progress,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		webView = (WebView) findViewById(R.id.browser_webview);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		// Registered before loadUrl, so the first page's script can already call
		// window.handler.show.
		webView.addJavascriptInterface(new JsHandler(), "handler");
		webView.setWebViewClient(new BrowserViewClient(this));
		webView.setWebChromeClient(new BrowserChromeClient(this));
		// 入口页面在第一次 recordUrl 时记下
		AppState.browserHomePath = "";
		if (url != null) {
			webView.loadUrl(url);
		}
	}

	/** 页面内点击链接：记下当前标题，返回时恢复 */
	void handleUrl(String url) {
		previousTitle = currentTitle;
	}

	void updateUrl(String url) {
		currentUrl = url;
	}

	/** 新页面开始加载：标题等页面回传 */
	void resetState() {
		currentTitle = "";
	}

	/** 记下入口页面的地址，在该页面按返回时直接关闭 */
	void recordUrl(String url) {
		// Only the first successful call records a path, and getFile keeps both the path and the
		// query. If the address is malformed, the path stays empty and the next call tries again.
		if (AppState.browserHomePath.length() == 0) {
			try {
				AppState.browserHomePath = new URL(url).getFile();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}
	}

	/** 网络异常提示确认后关闭页面 */
	public void onWarnConfirmed() {
		webView.stopLoading();
		finish();
	}

	/** 页面脚本通过 window.handler 回传内容 */
	class JsHandler {
		@JavascriptInterface
		public void show(String text) {
			// A null from the script leaves the previous title in place.
			if (text != null) {
				currentTitle = text;
			}
		}
	}

	@Override
	public void clean() {
	}

	@Override
	public void destroy() {
		// Only stops loading; the WebView itself is not released here.
		webView.stopLoading();
	}

	@Override
	public void httpCompleted(ResponsePacket packet) {
	}

	@Override
	public void httpException(Exception ex) {
	}

	@Override
	public void onCreateOptionMenu(Menu menu) {
	}

	@Override
	public void onOptionMenuSelect(int aMenuIndex) {
	}

	@Override
	public void update() {
	}
}
