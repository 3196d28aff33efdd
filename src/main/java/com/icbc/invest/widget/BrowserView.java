/*
 * WebView with JavaScript enabled that hands page navigation to a BrowserWebViewClient, which is
 * given this view and the "tel:" prefix. The page-load listener is stored in a package-visible
 * field.
 */
package com.icbc.invest.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.icbc.invest.WindowsManager;

/**
 * 内嵌网页：电话链接打开拨号，其他链接交给 InvestUtils.handleUrlClick；页面开始、结束加载时通知 listener。
 * 所在界面须是 WindowsManager。
 */
public class BrowserView extends WebView {

	/** 页面加载的开始与结束 */
	public interface PageLoadListener {
		void pageStarted();

		void pageFinished();
	}

	final WindowsManager context;
	PageLoadListener listener;

	public BrowserView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The cast throws ClassCastException unless the view is created with a WindowsManager as
		// its context.
		this.context = (WindowsManager) context;
		getSettings().setJavaScriptEnabled(true);
		setWebViewClient(new BrowserWebViewClient(this, "tel:"));
	}

	public void setPageLoadListener(PageLoadListener listener) {
		this.listener = listener;
	}
}
