/*
 * Shows a news detail page in a WebView: init reads href and title from the intent, finds the
 * views, configures the WebView, starts loading and then sets up the header menu. onBindHeader
 * stores the CustomHeader instance that applyTheme refreshes on each resume, and onInitMenu uses
 * the intent title as the subtitle. WebView callbacks, touches and the retry tap are handled by
 * separate listener objects, each given this activity.
 */
package com.icbc.invest.view;

import android.content.Context;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.icbc.invest.AppState;
import com.icbc.invest.R;
import com.icbc.invest.net.ResponsePacket;
import com.icbc.invest.util.theme.BackgroundTheme;
import com.icbc.invest.view.sub.SlideReturnManager;
import com.icbc.invest.widget.CustomHeader;
import com.icbc.invest.widget.HeaderMenuItem;
import com.icbc.invest.widget.HeaderMenuListener;
import com.icbc.invest.widget.ViewPredicate;

/**
 * 资讯详细信息界面
 */
public class DetailActivity extends SlideReturnManager implements
    ViewPredicate, HeaderMenuListener
{

/** 加载资讯详情的网页 */
WebView webView;

private ViewGroup rootView;

ViewGroup webGroup;

private WebSettings webSettings;

ViewGroup failView;

private ImageView fingerImage;

ViewGroup loadingIndicator;

boolean loadFailed = false;

String pageTitle;

private CustomHeader header;

@Override
public void init() {
  /** 加载资讯详细信息界面 */
  setContentView(R.layout.news_detail);
  String url = getIntent().getStringExtra("href");
  pageTitle = getIntent().getStringExtra("title");

  webView = (WebView) findViewById(R.id.news_detail);
  // Hidden at start; loadPage does not make it visible, so showing it is left to the load
  // callbacks.
  webView.setVisibility(View.GONE);

  rootView = (ViewGroup) findViewById(R.id.rootview);
  failView = (ViewGroup) findViewById(R.id.failview);

  fingerImage = (ImageView) findViewById(R.id.finger);
  loadingIndicator = (ViewGroup) findViewById(R.id.LoadingIndicator);
  webGroup = (ViewGroup) findViewById(R.id.webgroup);

  // Tapping the finger image is the retry path after a failed load.
  fingerImage.setOnClickListener(new ReloadClickListener2(this));

  setupWebView();

  loadPage(url);

  // pageTitle is read at the top of init, before setupMenu, so onInitMenu can use it as the
  // subtitle.
  CustomHeader theadder = (CustomHeader) findViewById(R.id.indicatorTitle);
  theadder.setOnHeaderButtonClickListener(this);
  theadder.setupMenu(this, this);
}

@Override
public void onResume() {
  // The theme is applied before super.onResume; header must already be set by onBindHeader here,
  // or refreshTheme would hit a null field.
  applyTheme();
  super.onResume();
}

public void applyTheme() {
  header.refreshTheme();

  BackgroundTheme bTheme = new BackgroundTheme(this.getBaseContext());
  rootView.setBackgroundColor(bTheme.backColor);
  failView.setBackgroundColor(bTheme.backColor);
}

@Override
public void onInitMenu(Context arg0, HeaderMenuItem item) {
  item.type = 4392;
  // A null or blank title falls back to 详细内容; viewFilter set to this sends header taps to accept.
  if (pageTitle != null && pageTitle.trim().length() > 0) {
    item.subtitle = pageTitle;
  } else
    item.subtitle = "详细内容";
  item.viewFilter = this;
}

@Override
public void onBindHeader(CustomHeader arg0) {
  header = arg0;

}

/**
 * 设置web view的初始配置
 */
private void setupWebView() {
  // File access is turned off, while JavaScript and windows opened by scripts are allowed.
  webSettings = webView.getSettings();
  // 设置支持Js
  webSettings.setJavaScriptEnabled(true);
  // 设置是否允许访问文件数据
  webSettings.setAllowFileAccess(false);
  // 设置是否支持Js
  webSettings.setJavaScriptEnabled(true);
  // 设置是否支持在Js中窗口js自动打开
  webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

  webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
  webView.setNetworkAvailable(true);

  webView.setWebViewClient(new ZYGGWebViewClient(this));

  webView.setWebChromeClient(new ZYGGChromeClient(this));

  webView.setOnTouchListener(new ZYGGTouchListener(this));

}

/***
 * 加载页面
 */

public void loadPage(String url) {
  // A missing network only triggers a toast; the load still proceeds.
  if (!AppState.netAvailable) {
    showToast(R.string.network_unavaiable_msg);
  }
  // Each load hides failView and shows the indicator first, so a retry resets the screen before
  // loading again.
  failView.setVisibility(View.GONE);
  loadingIndicator.setVisibility(View.VISIBLE);
  webView.loadUrl(url);
}

@Override
public void clean() {
}

@Override
public void update() {
}

@Override
public void destroy() {
}

@Override
public void httpCompleted(ResponsePacket arg0) {

}

@Override
public void httpException(Exception arg0) {

}

@Override
public boolean accept(View mView) {
  boolean mflag = false;
  // A tag of 0 closes the page and reports the tap as handled; other tags return false. The tag is
  // cast and unboxed, so it must be an Integer.
  switch ((Integer) mView.getTag()) {
    case 0:
      finish();
      mflag = true;
      break;
  }
  return mflag;
}

@Override
public void onCreateOptionMenu(Menu arg0) {

}

@Override
public void onOptionMenuSelect(int arg0) {

}
}
