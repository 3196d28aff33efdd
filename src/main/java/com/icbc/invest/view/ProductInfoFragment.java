/*
 * Shows a product information web page inside a fragment and tracks its loading, failure and
 * gesture state. onCreateView finds the views, hands the host MinuteScreen a touch forwarder and
 * configures the WebView with ProductWebViewClient and ProductWebChromeClient. Those clients share
 * this fragment's fields to switch the loading indicator, web group and fail view. setHeader and
 * ReloadClickListener both end in loadProduct, which builds the URL from marketSign, proKind and
 * the theme read in onResume. onCreateView must run before loadProduct or onResume, since both use
 * its views.
 */
package com.icbc.invest.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.icbc.invest.BaseFragment;
import com.icbc.invest.R;
import com.icbc.invest.application.AppConfig;
import com.icbc.invest.login.ErrorActivity;
import com.icbc.invest.share.ShareHelper;
import com.icbc.invest.util.AppUtils;
import com.icbc.invest.util.DebugLog;
import com.icbc.invest.util.DesCipher;
import com.icbc.invest.util.InvestUtils;
import com.icbc.invest.util.TimestampFormat;
import com.icbc.invest.util.theme.ChartThemeColors;
import com.icbc.invest.storage.DatabaseManager;
import com.icbc.invest.view.webview.ICBCWebViewActivity.WebViewErrorType;
import com.icbc.invest.vo.StockVo;
import com.icbc.invest.widget.CustomHeader;
import com.icbc.invest.widget.CustomHeaderMinute;
import com.icbc.invest.widget.HeaderMenuItem;
import com.icbc.invest.widget.HeaderMenuListener;
import com.icbc.invest.widget.TlineTitle;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 资讯主界面页面
 * 此页面是一个webivew
 */
public class ProductInfoFragment extends BaseFragment implements GestureDetector.OnGestureListener, View.OnClickListener, View.OnTouchListener, HeaderMenuListener {

	ViewGroup webGroup;

	WebView webView;// 页面的WebView

	ViewGroup failView; // WEBVIEW加载失败布局

	/**
	 * Set by onReceivedError and cleared only by ReloadClickListener; onPageFinished reads it to
	 * decide whether the web group stays visible.
	 */
	boolean loadFailed = false; // 是否加载失败

	GestureDetector gestureDetector;

	ViewGroup loadingIndicator; // 加载指示图像

	private int backgroundColor;

	private WebSettings webSettings;

	ProgressDialog progressDialog; // 加载指示的进度框

	private ViewPager viewPager;

	private TouchListener touchCallback;

	private String webUrl = AppConfig.productInfoPageUrl;

	/**
	 * Read in onResume with a default of true; before the first onResume it is false, so
	 * loadProduct asks for ColorType=2.
	 */
	private boolean isWhiteStyle;

	/**
	 * Last product kind and market sign passed to loadProduct, which setHeader and
	 * ReloadClickListener load again; while none was given they are null and enter the URL as the
	 * text null.
	 */
	String proKind;

	String marketSign;

	CustomHeaderMinute header;

	private boolean loadPending=false;// 是否为等待加载
	
	private ImageView fingerView; // 重新加载指示手指

	/**
	 * Session, SSL and network errors get their own code and message strings for ErrorActivity,
	 * and any other type falls back to the network ones. The host activity is finished after the
	 * fade, so going back does not return here.
	 */
	void showErrorPage(WebViewErrorType errorType) {
		Intent intent = new Intent(getActivity(), ErrorActivity.class);
		if (errorType == WebViewErrorType.SessionError) {
			intent.putExtra("errorCode", this.getString(R.string.session_failed));
			intent.putExtra("errorMessage", this.getString(R.string.session_failed_msg));
		} else if (errorType == WebViewErrorType.SSlError) {
			intent.putExtra("errorCode", this.getString(R.string.ssl_failed));
			intent.putExtra("errorMessage", this.getString(R.string.ssl_failed_msg));
		} else if (errorType == WebViewErrorType.NetworkError) {
			intent.putExtra("errorCode", this.getString(R.string.network_failed));
			intent.putExtra("errorMessage", this.getString(R.string.network_failed_msg));
		} else {
			intent.putExtra("errorCode", this.getString(R.string.network_failed));
			intent.putExtra("errorMessage", this.getString(R.string.network_failed_msg));
		}
		InvestUtils.printDebug("errorForward公共错误提示页面");
		getActivity().startActivity(intent);
		getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		getActivity().finish();
	}

	/**
	 * Must run after webView is found. The database and app caches share one folder under the
	 * app's files directory, and the app cache limit is 1024 * 800 = 819200 bytes.
	 */
	private void configureWebView() {
		webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);// 启用JS脚本
		webSettings.setJavaScriptEnabled(true);
		// 设置可以访问文件
		webSettings.setAllowFileAccess(true);
		// 启用js
		webSettings.setJavaScriptEnabled(true);
		// 设置允许js弹出，窗口，默认是禁止的，此处改为允许
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// 窄列布局
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		// 设置可用WebView的内置缩放机制
		webSettings.setBuiltInZoomControls(true);
		// 通知WebView网络可用
		webView.setNetworkAvailable(true);
		// 支持viewport
		webSettings.setUseWideViewPort(true);
		// 提高渲染优先级
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// Uses a cached copy whenever one exists, even an old one; the daily m parameter from
		// loadProduct is what makes the first load of a day miss the cache.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		// 启用本地DOM存储
		webSettings.setDomStorageEnabled(true);
		// 设置缓存大小
		webSettings.setAppCacheMaxSize(1024 * 800);
		// 设置启用数据库
		webSettings.setDatabaseEnabled(true);
		// 获取文件缓存目录路劲
		String cacheDirPath = getActivity().getFilesDir().getAbsolutePath() + "/webcache";
		Log.i("ProductInfoFragment", "cacheDirPath=" + cacheDirPath);
		// 设置数据库缓存路径
		webSettings.setDatabasePath(cacheDirPath);
		// 设置缓存路径
		webSettings.setAppCachePath(cacheDirPath);
		// 启用缓存
		webSettings.setAppCacheEnabled(true);
		// 页面加载回调
		webView.setWebViewClient(new ProductWebViewClient(this));
		// 支持javascript提示框
		webView.setWebChromeClient(new ProductWebChromeClient(this));
		// 内容页没有触摸功能
		webView.setOnTouchListener(new NoOpTouchListener(this));
	}

	/**
	 * The host activity must be a MinuteScreen, whose title view supplies the current price,
	 * change rate and change for the share text.
	 */
	@Override
	public void fillShareInfo(int index, String title, StockVo stock, ShareHelper share) {
		TlineTitle stockTitle = ((MinuteScreen) this.getActivity()).getTitleView();
		String questUrl = "sharetype=0#" + "klinetype=0#" + "proname=" + stock.getName() + "#" + "procode=" + stock.getCode() + "#" + "prosign=" + stock.getSign() + "#" + "prokind=" + stock.getProKind() + "#" + "stocktype="
				+ stock.getType();
		// The '#'-separated key=value string is encrypted with the app secret key, then
		// URL-encoded as UTF-8 so it can follow &data=; if encoding throws, the unencoded cipher
		// text is used.
		questUrl = DesCipher.encrypt(questUrl, AppConfig.getInstance().secretKey);
		try {
			questUrl = URLEncoder.encode(questUrl, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		InvestUtils.printDebug("分时分享的链接为：" + questUrl);

		// Indexes 0 and 3 include the change and the formatted time, 1 and 2 only price and change
		// rate; any other index shares nothing.
		if (index == 0) {
			share.shareWithType(0, title, "最新价" + stockTitle.getCurPrice() + "\n" + "涨跌幅" + stockTitle.getZF() + "\n" + "涨    跌" + stockTitle.getZD() + "\n" + "时   间" + TimestampFormat.formatTimestamp(), "&data="
					+ questUrl);

		} else if (index == 1) {
			share.shareWithType(1, title, stock.getName() + " " + "最新价" + stockTitle.getCurPrice() + "  " + "涨跌幅" + stockTitle.getZF(), "&data=" + questUrl);

		} else if (index == 2) {
			share.shareWithTitle(title, stock.getName() + "\n" + "最新价" + stockTitle.getCurPrice() + "\n" + "涨跌幅" + stockTitle.getZF(), "&data=" + questUrl);

		} else if (index == 3) {
			share.shareText(stock.getName() + " " + "最新价" + stockTitle.getCurPrice() + "  " + "涨跌幅" + stockTitle.getZF() + "  " + "涨跌" + stockTitle.getZD() + "  " + "时间" + TimestampFormat.formatTimestamp(), "&data=" + questUrl);
		}
	}

	@Override
	public void onInitMenu(Context context, HeaderMenuItem menuItem) {

	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
	}

	@Override
	public void onBindHeader(CustomHeader header) {

	}

	/**
	 * Storing the header triggers a load of the current market sign and product kind, so
	 * onCreateView must already have run.
	 */
	public void setHeader(CustomHeaderMinute header) {
		this.header = header;
		loadProduct(marketSign, proKind);
	}

	/**
	 * Example: sign S, kind K and white style give
	 * productInfoPageUrl?MarketType=S&MarketDic=K&ColorType=1. The first call on a date differing
	 * from the stored productDay also appends &m= plus the current milliseconds and saves today,
	 * so later calls that day use the plain URL.
	 */
	public void loadProduct(String productMarketSign, String productKind) {
		marketSign = productMarketSign;
		proKind = productKind;
		String colorValue;
		if (!isWhiteStyle) {
			colorValue = "&ColorType=2";
		} else {
			colorValue = "&ColorType=1";
		}
		webUrl = AppConfig.productInfoPageUrl + "?MarketType=" + marketSign + "&MarketDic=" + proKind + colorValue;
		DatabaseManager manager = DatabaseManager.getInstance();
		String productPageUpdateDate = manager.getString("productDay");
		String currentDate = AppUtils.getCurrentDate();
		if (!currentDate.equals(productPageUpdateDate)) {
			webUrl = webUrl + "&m=" + System.currentTimeMillis();
			manager.putString("productDay", AppUtils.getCurrentDate());
			manager.releaseConnections();
		}

		loadingIndicator.setVisibility(View.VISIBLE);
		DebugLog.logError("zm", "================marketSign:" + marketSign + "prokind:" + proKind + "url:" + webUrl);
		webView.loadUrl(webUrl);
	}

	@Override
	public void refreshOnShow() {
		
	}

	@Override
	public void loadWithArguments() {

	}

	@Override
	public void loadData() {
	}

	public void onRefresh2() {

	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * The gesture detector is built before the touch forwarder that feeds it. The host activity is
	 * cast to MinuteScreen to receive the forwarder, so it must be one.
	 */
	@SuppressLint("CutPasteId")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		gestureDetector = new GestureDetector(this);
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.zx1, container, false);
        webView = (WebView) rootView.findViewById(R.id.webView);
		// 下面一组分别是失败布局
		failView = (ViewGroup) rootView.findViewById(R.id.failview);
		// 加载指示布局
		loadingIndicator = (ViewGroup) rootView.findViewById(R.id.LoadingIndicator);
		webGroup = (ViewGroup) rootView.findViewById(R.id.webgroup);
		fingerView = (ImageView) rootView.findViewById(R.id.finger);
		loadingIndicator.setVisibility(View.VISIBLE);
		webGroup.setVisibility(View.VISIBLE);
		failView.setVisibility(View.GONE);
		// 点击手指重新加载
		fingerView.setOnClickListener(new ReloadClickListener(this));
		touchCallback = new MinuteTouchListener(this);
		((MinuteScreen) this.getActivity()).setTouchHandler(touchCallback);
		configureWebView();
		return rootView;
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		return true;
	}

	/**
	 * A move counts as vertical when the y distance exceeds 30 and x2 - x1 is below 60; x is not
	 * taken as an absolute value, so any leftward move passes. E.g. (100,200) to (110,260): dy 60,
	 * dx 10, so the ViewPager is told not to intercept. setViewPager must have been called first.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float x, float y) {
		if (e1 != null && e2 != null) {
			float x1 = e1.getX();
			float y1 = e1.getY();
			float x2 = e2.getX();
			float y2 = e2.getY();
			// 上下绘画区的上下滑动
			if (Math.abs(y1 - y2) > 30 && x2 - x1 < 60) {
				viewPager.requestDisallowInterceptTouchEvent(true);
			}
			return true;
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {

	}

	/**
	 * Reads the style on every resume, defaulting to white, and paints the loading indicator with
	 * the theme background; a changed style affects only later loadProduct calls.
	 */
	@Override
	public void onResume() {
		super.onResume();
		SharedPreferences preferences = this.getActivity().getSharedPreferences("SYSTEM_SETTINGS", Activity.MODE_PRIVATE);
		isWhiteStyle = preferences.getBoolean("IS_WHITE_STYLE", true);
		loadBackgroundColor();
		loadingIndicator.setBackgroundColor(backgroundColor);
	}

	/**
	 * Applies the same vertical test as onFling to each scroll step.
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float x, float y) {
		if (e1 != null && e2 != null) {
			float x1 = e1.getX();
			float y1 = e1.getY();
			float x2 = e2.getX();
			float y2 = e2.getY();
			// 上下绘画区的上下滑动
			if (Math.abs(y1 - y2) > 30 && x2 - x1 < 60) {
				viewPager.requestDisallowInterceptTouchEvent(true);
			}
			return true;
		}
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return true;
	}

	public void loadBackgroundColor() {
		ChartThemeColors themeColors = new ChartThemeColors(this.getActivity());
		this.backgroundColor = themeColors.backColor;
	}

	/**
	 * Returns the gesture detector's result, which is true for any down event because onDown
	 * returns true.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}
}
