/*
 * Hosts one web page, chosen from the launch extras, inside an Android activity and connects it to
 * native screens, quotes and signing. A non-blank dirOpenUrl is loaded as is. Otherwise the URL
 * from intergrateUrl or a menu entry is sent with session, server and device parameters that are
 * encrypted and POSTed. Pages and the JavaScript bridges report back through Handler message
 * codes, which drive the loading mask, navigation, relogin, USB-key signing and product switching.
 * After a page reports a product, a Timer re-requests quotes. The Observer callback then turns
 * each reply into bank buy and sell prices published through AppUtils.
 */
package com.icbc.invest.view.webview;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.icbc.invest.R;
import com.icbc.invest.WindowsManager;
import com.icbc.invest.application.AppConfig;
import com.icbc.invest.BootstrapManager;
import com.icbc.invest.fragment.MenuNavigator;
import com.icbc.invest.login.ErrorActivity;
import com.icbc.invest.login.LoginActivity;
import com.icbc.invest.menu.MenuEntity;
import com.icbc.invest.menu.MenuUtil;
import com.icbc.invest.model.DataMarket;
import com.icbc.invest.model.MarketStaticDataModel;
import com.icbc.invest.model.Spreads;
import com.icbc.invest.model.SpreadsManager;
import com.icbc.invest.net.ResponsePacket;
import com.icbc.invest.screen.NewMainScreen;
import com.icbc.invest.stocklist.MenuAdapter;
import com.icbc.invest.storage.DatabaseManager;
import com.icbc.invest.util.AppUtils;
import com.icbc.invest.util.DebugLog;
import com.icbc.invest.util.ICBCDialog;
import com.icbc.invest.util.InvestUtils;
import com.icbc.invest.util.MathUtil;
import com.icbc.invest.util.PriceFormatter;
import com.icbc.invest.view.AddWarningScreen;
import com.icbc.invest.vo.DynaData808B;
import com.icbc.invest.vo.RequestVo8084;
import com.icbc.invest.vo.StaticData808B;
import com.icbc.invest.widget.CustomBottomLayout;
import com.icbc.invest.widget.WriteableImageView;
import com.icbc.usbkey.ICBCUKeyService;
import com.icbc.usbkey.UKeySignResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.util.EncodingUtils;

public class ICBCWebViewActivity extends WindowsManager implements OnClickListener, Observer {

	/**
	 * Selects which pair of string resources errorForward hands to ErrorActivity.
	 */
	public enum WebViewErrorType {
		SessionError, SSlError, NetworkError
	}
	// 快捷菜单
	WriteableImageView btnQuery;// 更多查询按钮
	TextView btnSs, btnGd;// 快捷菜单：实时和挂单
	/**
	 * onResume reads this index to pick the entry of quickMenus whose action it reloads.
	 */
	int curQuickMenuIndex;// 当前选中的快捷菜单下标，0或1
	// 快捷菜单有关变量
	MenuEntity beginMenu;// 第一个打开的菜单
	MenuEntity menuParent;
	RelativeLayout rootLayout;
	LinearLayout titleLayout;// 顶部标题栏，包含按钮btnSs、btnGd
	TextView tvTitle;
	// 状态、错误提示和webview
	LinearLayout mLoadingIndicator;
	ICBCCustomWebView mWebView;

	// 主菜单
	PopupWindow mainMenuPopup;
	CustomBottomLayout mainMenuBar;// 主体主菜单

	/**
	 * When set, initWebView loads it with loadUrl and never calls startFirstRequest, so no session
	 * parameters are added.
	 */
	String dirOpenUrl;// 重要变量，首先为此值，有则直接加载此值，无则以menuKey为准
	// 接口转换、menu文件和外部url可传递参数
	String intergrateUrl;// 接口转换
	String menuKey;// menu文件
	/**
	 * Rewritten by menu choice, intercepted links, handler code 92 and
	 * WebViewRequestService.execute. webViewSendRequest then prefixes and fills it in place, so
	 * after a load it holds the last URL actually sent.
	 */
	String actionUrl;// 当前要加载的url
	String productId;// 商品代码
	String productName;// 商品名称
	String productPrice;// 商品价格，替换链接中的<%proPrice%>
	/**
	 * Split on "|", and only the first part becomes the numeric market id. warn runs only when the
	 * split gives exactly two parts. setCurrentProductId and update need it non-null.
	 */
	String marketType;// 市场类型

	String tradeOriation = "";// 当前交易方向
	boolean tradeFlag;
	/**
	 * Set when an item in the query popup is chosen, so that onResume reloads the current quick
	 * menu and then clears the flag.
	 */
	boolean isResumeFromOtherTrade;// 是否是从交易流程后返回此页

	// 控制返回键的使用
	boolean needShowIndicator;

	final int TitleLayoutID = 1;

	/**
	 * Valid children of the market's product menu whose action type is "6". Index 0 belongs to
	 * btnSs and index 1 to btnGd.
	 */
	ArrayList<MenuEntity> quickMenus = new ArrayList<MenuEntity>();// 快捷菜单
	/**
	 * Valid children with action type "7". Only the first one is read, by the btn_query click.
	 */
	ArrayList<MenuEntity> moreMenus = new ArrayList<MenuEntity>();// 更多查询菜单，需要滚动

	int currentBottomMenuIndex;

	@Override
	public void clean() {

	}

	@Override
	public void destroy() {

	}

	/**
	 * Starts ErrorActivity with errorCode and errorMessage extras and finishes this page, so every
	 * WebView failure ends the page instead of showing an inline error. A null or unlisted type
	 * gets the network texts.
	 */
	final void errorForward(WebViewErrorType type) {
		Intent intent = new Intent(ICBCWebViewActivity.this, ErrorActivity.class);
		if (type == WebViewErrorType.SessionError) {
			// 传递错误提示
			intent.putExtra("errorCode", getString(R.string.session_failed));
			intent.putExtra("errorMessage", getString(R.string.session_failed_msg));
		} else if (type == WebViewErrorType.SSlError) {
			// 传递错误提示
			intent.putExtra("errorCode", getString(R.string.ssl_failed));
			intent.putExtra("errorMessage", getString(R.string.ssl_failed_msg));
		} else if (type == WebViewErrorType.NetworkError) {
			// 传递错误提示
			intent.putExtra("errorCode", getString(R.string.network_failed));
			intent.putExtra("errorMessage", getString(R.string.network_failed_msg));
		} else {
			// 传递错误提示
			intent.putExtra("errorCode", getString(R.string.network_failed));
			intent.putExtra("errorMessage", getString(R.string.network_failed_msg));
		}
		InvestUtils.printDebug("errorForward公共错误提示页面");
		startActivity(intent);
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		finish();
	}

	/******************************* 行情处理 ********************************/

	private Timer autoRequestTimer = new Timer();
	/**
	 * startAutoRequestTimer reuses whatever task this field holds. onPageStarted reaches
	 * destroyTask through showIndicator, which nulls this field, so after any page load the task
	 * built in startAutoRequestTimer is the one scheduled.
	 */
	private TimerTask timerTask = new TimerTask() {
		@Override
		public void run() {
			sendRequest(autoRequest, false);
		}
	};

	/**
	 * A cancelled java.util.Timer cannot schedule again, and a TimerTask can be scheduled only
	 * once. Both are therefore nulled so that startAutoRequestTimer builds fresh ones. Clearing
	 * isTimerStarted also makes a run that is already underway skip its request. Called from
	 * onPause and showIndicator.
	 */
	private void destroyTask() {
		InvestUtils.printDebug("关闭行情自动刷新");
		if (autoRequestTimer != null) {
			autoRequestTimer.cancel();
			autoRequestTimer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		isTimerStarted = false;
	}

	/**
	 * Rounds a decimal string to d places with MathUtil.round, then prints it with the pattern
	 * "%.<d>f". Example: price "3.14159" and d "2" give "%.2f" and "3.14". Both "--" and a value
	 * equal to zero return "--". Any other non-numeric text throws NumberFormatException from
	 * Float.valueOf.
	 */
	private String formatByUiDigit(String price, String d) {
		String format = "--";
		if (!price.equals("--")) {
			if (Float.valueOf(price) == 0.0)
				return format;
			double dNum = MathUtil.round(Double.valueOf(price), Integer.valueOf(d));
			format = "%." + d + "f";
			price = String.format(format, dNum);
		} else
			price = "--";
		return price;
	}

	/******************************* 行情处理 ********************************/

	// 初始化页面和数据
	private void initViewAndData() {
		// Binds the title views and reads the extras. It must run before initWebView, which uses
		// mWebView and dirOpenUrl set here.
		rootLayout = (RelativeLayout) findViewById(R.id.browserview_relativelayout);
		titleLayout = (LinearLayout) findViewById(R.id.brosertitle);
		btnSs = (TextView) findViewById(R.id.btn_ss);
		btnGd = (TextView) findViewById(R.id.btn_gd);
		btnQuery = (WriteableImageView) findViewById(R.id.btn_query);
		btnQuery.setOnClickListener(this);
		btnGd.setOnClickListener(this);
		btnSs.setOnClickListener(this);
		TextView share = (TextView) findViewById(R.id.share);
		share.setOnClickListener(this);
		WriteableImageView backBtn = (WriteableImageView) findViewById(R.id.title_back);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.reset();
		backBtn.setScaleType(ScaleType.CENTER);
		backBtn.setImageDrawable(getResources().getDrawable(R.drawable.back));
		backBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				InvestUtils.printDebug("关闭BS界面");
			}
		});

		// A missing extra leaves its field null. Later steps test intergrateUrl, menuKey and the
		// product fields by trimmed length before use.
		intergrateUrl = getIntent().getStringExtra("intergrateUrl");
		menuKey = getIntent().getStringExtra("menuKey");
		dirOpenUrl = getIntent().getStringExtra("dirOpenUrl");
		productId = getIntent().getStringExtra("productId");
		productName = getIntent().getStringExtra("productName");
		productPrice = getIntent().getStringExtra("productPrice");
		marketType = getIntent().getStringExtra("marketType");

		tradeOriation = getIntent().getStringExtra("tradeOriation");

		// A non-blank menuKey overrides intergrateUrl because it is assigned afterwards. With
		// neither extra, actionUrl stays null and only dirOpenUrl can open a page.
		if (intergrateUrl != null && intergrateUrl.trim().length() > 0)
			actionUrl = intergrateUrl;
		if (menuKey != null && menuKey.trim().length() > 0) {
			beginMenu = MenuUtil.getMenu(menuKey);
			actionUrl = beginMenu.getAction();
			// Flags "11" and "12" keep the native two-button header, and the flag picks which
			// button starts selected: 11 selects btnSs, 12 selects btnGd. Any other flag hides the
			// header.
			if (beginMenu.getActionFlag().equals("11") || beginMenu.getActionFlag().equals("12")) {
				menuParent = MenuUtil.getProMenuByMarketType(marketType);
				// Same split as refreshNativeHeader. Entries rejected by MenuUtil.isMenuValid are
				// skipped, and action types other than "6" and "7" are ignored.
				for (MenuEntity menu : menuParent.getMenus()) {
					if (MenuUtil.isMenuValid(menu)) {
						if (menu.getActionType().equals("6"))
							quickMenus.add(menu);
						else if (menu.getActionType().equals("7"))
							moreMenus.add(menu);
					}
				}
				// Labels are replaced only for exactly two quick menus and one query menu. In any
				// other case the layout's own text stays, while the click handlers still index
				// quickMenus.
				if (quickMenus.size() == 2 && moreMenus.size() == 1) {
					btnSs.setText(quickMenus.get(0).getName());
					btnGd.setText(quickMenus.get(1).getName());
				}
				if (beginMenu.getActionFlag().equals("11")) {
					selectQuickMenu0();
				} else if (beginMenu.getActionFlag().equals("12")) {
					selectQuickMenu1();
				}
			} else {
				// 隐藏整个标题栏
				titleLayout.setVisibility(View.GONE);
			}
		} else
			titleLayout.setVisibility(View.GONE);
		// moreMenus is created at declaration, so only its size matters here. Showing the button
		// only when a query menu exists is what makes the moreMenus.get(0) call in onClick valid.
		if (moreMenus != null && moreMenus.size() > 0)
			btnQuery.setVisibility(View.VISIBLE);
		else
			btnQuery.setVisibility(View.GONE);
		mLoadingIndicator = (LinearLayout) findViewById(R.id.LoadingIndicator);
		mWebView = (ICBCCustomWebView) findViewById(R.id.WebViewCore);
		// 设置webView支持滑动返回
		mWebView.setOnTouchListener(new OnTouchListener() {
			float xBegin, xEnd;
			long beginTime, endTime;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				// Edge-swipe check in view pixels. Example: down at x 40, up at x 180 after 800 ms
				// gives a distance of 140 > 100 and a time under 3000 ms, so the page's
				// returnButtonClick runs. A press starting at x 70 never qualifies.
				case MotionEvent.ACTION_DOWN:
					InvestUtils.printDebug("X:" + event.getX());
					xBegin = event.getX();
					beginTime = System.currentTimeMillis();
					InvestUtils.printDebug("Y:" + event.getY());
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					xEnd = event.getX();
					endTime = System.currentTimeMillis();
					// 从左边缘快速右滑时返回；加载中或横屏时不处理
					if (xBegin <= 60 && xEnd - xBegin > 100 && endTime - beginTime < 3000) {
						InvestUtils.printDebug("侧滑返回");
						Configuration config = getResources().getConfiguration();
						if (mLoadingIndicator.getVisibility() != View.VISIBLE
								&& config.orientation != Configuration.ORIENTATION_LANDSCAPE) {
							mWebView.loadUrl("javascript:returnButtonClick()");
							InvestUtils.printDebug("手势返回：硬件返回键javascript:returnButtonClick");
						}
					}
					InvestUtils.printDebug("X:" + event.getX());
					InvestUtils.printDebug("Y:" + event.getY());
					break;
				}
				// Returning false leaves the touch unconsumed, so the WebView still scrolls and
				// handles taps normally.
				return false;
			}
		});
	}

	/**
	 * Installs the clients and the four JavaScript interfaces before anything loads, so the first
	 * page can already call RequestService, Native, PortalRequestService and androidNativeProxy.
	 * The JavaScript name androidNativeProxy is bound to the date picker, while the field of that
	 * name holds the common proxy.
	 */
	private void initWebView() {
		ICBCWebChromeClient chromeClient = new ICBCWebChromeClient(this, handler);
		mWebView.setWebChromeClient(chromeClient);
		mWebView.setWebViewClient(webViewClient);

		// 与Js交互接口设置
		NativeWebViewCommonProxy webViewCommon = new NativeWebViewCommonProxy(getInstance(), handler);
		WebViewRequestService webViewService = new WebViewRequestService(this, handler);
		// Both calls pass nulls, and each method returns at once when an argument is null.
		webViewService.execute(null, null);
		webViewService.executeToExternal(null, null);
		androidNativeProxy = webViewCommon;

		NativeWebViewDatePickerProxy webviewDatepicker = new NativeWebViewDatePickerProxy(this, mWebView);
		mWebView.addJavascriptInterface(webViewService, "RequestService");
		mWebView.addJavascriptInterface(webViewCommon, "Native");

		NativeWebViewPortalRequestProxy portalRequestProxy = new NativeWebViewPortalRequestProxy(this, mWebView,
				portalHandler);
		mWebView.addJavascriptInterface(portalRequestProxy, "PortalRequestService");
		mWebView.addJavascriptInterface(webviewDatepicker, "androidNativeProxy");
		// 有dirOpenUrl则直接加载，否则发起首次请求
		if (dirOpenUrl != null && dirOpenUrl.trim().length() > 0) {
			InvestUtils.printDebug("dirOpenUrl" + dirOpenUrl);
			mWebView.loadUrl(dirOpenUrl);
		} else {
			startFirstRequest();
		}

	}

	// 刷新标题栏按钮
	final void refreshNativeHeader() {
		// Rebuilds the header menus once handler code 104 supplies a market type. Clearing first
		// keeps repeated calls from duplicating entries. It neither shows the header (code 103
		// does that) nor changes the selected button.
		menuParent = MenuUtil.getProMenuByMarketType(marketType);
		quickMenus.clear();
		moreMenus.clear();
		for (MenuEntity menu : menuParent.getMenus()) {
			if (MenuUtil.isMenuValid(menu)) {
				if (menu.getActionType().equals("6"))
					quickMenus.add(menu);
				else if (menu.getActionType().equals("7"))
					moreMenus.add(menu);
			}
		}
		if (quickMenus.size() == 2 && moreMenus.size() == 1) {
			btnSs.setText(quickMenus.get(0).getName());
			btnGd.setText(quickMenus.get(1).getName());
		}

		if (moreMenus != null && moreMenus.size() > 0)
			btnQuery.setVisibility(View.VISIBLE);
		else
			btnQuery.setVisibility(View.GONE);
	}

	/**
	 * Changes only the button look and curQuickMenuIndex and loads nothing. switchQuickMenu pairs
	 * this with a request.
	 */
	private void selectQuickMenu0() {
		InvestUtils.printDebug("selectQuickMenu0");
		btnSs.setBackgroundResource(R.drawable.webview_titlebtn_selected_left);
		btnSs.setTextColor(getResources().getColor(R.color.tlite_new_red));
		btnGd.setBackgroundResource(R.drawable.webview_titlebtn_unselected_right);
		btnGd.setTextColor(getResources().getColor(R.color.white));
		curQuickMenuIndex = 0;
	}

	private void selectQuickMenu1() {
		InvestUtils.printDebug("selectQuickMenu1");
		btnGd.setBackgroundResource(R.drawable.webview_titlebtn_selected_right);
		btnGd.setTextColor(getResources().getColor(R.color.tlite_new_red));
		btnSs.setBackgroundResource(R.drawable.webview_titlebtn_unselected_left);
		btnSs.setTextColor(getResources().getColor(R.color.white));
		curQuickMenuIndex = 1;
	}

	/**
	 * Sends a one-item 8084 quote request for productId in the market taken from the first part of
	 * marketType. It is tagged with this class name, which update checks. Called from handler code
	 * 104 on the main thread and from the polling task on the Timer thread.
	 */
	final void setCurrentProductId(String productId) {
		this.productId = productId;
		String[] typeStrs = marketType.split("\\|");
		String type = InvestUtils.marketIdFromCode(typeStrs[0]) + "";
		if (type != null) {
			ArrayList<RequestVo8084> stockArray = new ArrayList<RequestVo8084>();
			RequestVo8084 vo = new RequestVo8084();
			vo.setMarketSign(Integer.valueOf(type));
			vo.setProductid(this.productId);
			stockArray.add(vo);
			BootstrapManager.getInstance().requestStockQuotes(stockArray, this, false, "ICBCWebViewActivity");
		}
	}

	/**
	 * The page's index is 1-based: "1" selects quick menu 0 and "2" selects quick menu 1. Other
	 * numbers are ignored, and non-numeric text throws NumberFormatException.
	 */
	final void setNativeHeaderButton(String btnIndex) {
		if (btnIndex == null || (btnIndex != null && btnIndex.trim().length() == 0))
			return;
		int index = Integer.parseInt(btnIndex);
		if (index == 1) {
			selectQuickMenu0();
		} else if (index == 2) {
			selectQuickMenu1();
		}
	}

	/**
	 * Also stops quote polling, so every page load halts refreshing until the page sends code 104
	 * again.
	 */
	final void showIndicator() {
		destroyTask();
		mLoadingIndicator.setVisibility(View.VISIBLE);
		InvestUtils.printDebug("显示遮罩");
	}

	/**
	 * needShowIndicator is true from onPageStarted until onPageFinished. A hide request arriving
	 * during a load is therefore ignored and the mask stays up.
	 */
	final void hideIndicator() {
		if (!needShowIndicator) {
			mLoadingIndicator.setVisibility(View.GONE);
			InvestUtils.printDebug("隐藏遮罩");
		}
	}

	@Override
	public void httpCompleted(ResponsePacket packet) {

	}

	@Override
	public void httpException(Exception e) {

	}

	/**
	 * Order matters: the layout must exist before views are bound, and initWebView may start a
	 * load at once. ukeyService stays null until the last line, yet handler code 93 dereferences
	 * it.
	 */
	@Override
	public void init() {
		setContentView(R.layout.activity_webview);
		initViewAndData();
		initWebView();
		initSMSMonitorService(smsMonitorhandler);// 初始化短信监听
		ukeyService = new ICBCUKeyService(this);
	}

	/**
	 * The four bottom buttons open NewMainScreen with pageIndex 100, 200, 300 or 400 and finish
	 * this page. The title buttons reload through switchQuickMenu.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 底部菜单：回到首页对应页面
		case R.id.bottom_menu_button1:
			Intent intent1 = new Intent(this, NewMainScreen.class);
			Bundle bundle1 = new Bundle();
			bundle1.putInt("pageIndex", 100);
			intent1.putExtras(bundle1);
			changeTo(intent1);
			this.finish();
			break;
		case R.id.bottom_menu_button2:
			Intent intent = new Intent(this, NewMainScreen.class);
			Bundle bundle = new Bundle();
			bundle.putInt("pageIndex", 200);
			intent.putExtras(bundle);
			changeTo(intent);
			this.finish();
			break;
		case R.id.bottom_menu_button3:
			Intent intent2 = new Intent(this, NewMainScreen.class);
			Bundle bundle2 = new Bundle();
			bundle2.putInt("pageIndex", 300);
			intent2.putExtras(bundle2);
			changeTo(intent2);
			this.finish();
			break;
		case R.id.bottom_menu_button4:
			Intent intent3 = new Intent(this, NewMainScreen.class);
			Bundle bundle3 = new Bundle();
			bundle3.putInt("pageIndex", 400);
			intent3.putExtras(bundle3);
			changeTo(intent3);
			this.finish();
			break;
		case R.id.btn_query:
			// Only valid child keys are collected. showQueryFuncs looks each one up again with
			// MenuUtil.getMenu.
			MenuEntity queryMenu = moreMenus.get(0);// 只取第一个查询菜单
			ArrayList<String> querys = new ArrayList<String>();
			for (MenuEntity sub : queryMenu.getMenus()) {
				if (MenuUtil.isMenuValid(sub)) {
					querys.add(sub.getKey());
				}
			}
			showQueryFuncs(querys);
			break;
		case R.id.btn_ss:
			switchQuickMenu(0);
			break;
		case R.id.btn_gd:
			switchQuickMenu(1);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreateOptionMenu(Menu menu) {
		// native初始化原始菜单
		if (!Build.VERSION.INCREMENTAL.contains("Flyme")) {
			menu.add("menu");
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * A PopupWindow still showing when its activity is destroyed raises a leaked-window error, so
	 * the menu popup is dismissed first.
	 */
	@Override
	public void onDestroy() {
		if(mainMenuPopup!=null)
			mainMenuPopup.dismiss();
		androidNativeProxy = null;
		super.onDestroy();
	}

	/*
	 * 类似于手势操作。是js包含方法的处理，不是webview的逻辑
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// super.onKeyDown is never called, so this method alone decides what back does. Every key,
		// back included, is reported as unhandled. A repeat count of 0 makes a held key act once.
		Configuration config = getResources().getConfiguration();
		// 加载中或横屏时不处理返回键
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && mLoadingIndicator.getVisibility() != View.VISIBLE
				&& config.orientation != Configuration.ORIENTATION_LANDSCAPE) {
			// 标题栏可见时直接关闭界面
			if (titleLayout.getVisibility() == View.VISIBLE) {
				finish();
			} else {
				// With the header hidden, the page's returnButtonClick decides whether to navigate
				// back or close.
				mWebView.loadUrl("javascript:returnButtonClick()");
				InvestUtils.printDebug("硬件返回键javascript:returnButtonClick");
			}
		}
		return false;
	}

	/**
	 * Each open builds a new bottom popup and overwrites mainMenuPopup. Its buttons report to
	 * onClick through setOnBottomClickListener(this).
	 */
	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		ViewGroup container = (ViewGroup) findViewById(android.R.id.content);
		View v = container.getChildAt(0);
		View content = inflateView(R.layout.webview_bottom_menu);
		int height = LinearLayout.LayoutParams.WRAP_CONTENT;
		mainMenuPopup = new PopupWindow(content, LinearLayout.LayoutParams.FILL_PARENT, height, true);
		mainMenuPopup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent1)));
		mainMenuPopup.setOutsideTouchable(true);
		mainMenuPopup.setTouchable(true);
		mainMenuPopup.setFocusable(true);
		mainMenuPopup.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		mainMenuBar = (CustomBottomLayout) content.findViewById(R.id.main_menu_bar);
		mainMenuBar.setOnBottomClickListener(this);

		// Returning false stops the system options panel from appearing, so only the popup shows.
		return false;
	}

	@Override
	public void onOptionMenuSelect(int index) {

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
		destroyTask();
	}

	/**
	 * After returning from a screen opened from the query popup, the selected quick menu's page is
	 * reloaded with fresh session parameters. A null action finishes the page. quickMenus must
	 * hold an entry at curQuickMenuIndex at this point.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (isResumeFromOtherTrade) {
			actionUrl = quickMenus.get(curQuickMenuIndex).getAction();
			if (actionUrl == null)
				finish();
			else
				startFirstRequest();
			isResumeFromOtherTrade = false;
		}
	}

	/**
	 * Passes the text of the page's .info_container element to its own Native.relogin, so the
	 * loaded page must provide jQuery.
	 */
	public void relogin() {
		mWebView.loadUrl("javascript:Native.relogin(jQuery('.info_container').text())");
	}

	/**
	 * names and menus are filled in the same order, so a popup position indexes both lists.
	 */
	public void showQueryFuncs(ArrayList<String> querys) {
		InvestUtils.printDebug("webview点击了查询按钮");
		ArrayList<MenuEntity> menus = new ArrayList<MenuEntity>();
		ArrayList<String> names = new ArrayList<String>();
		for (String key : querys) {
			MenuEntity menu = MenuUtil.getMenu(key);
			InvestUtils.printDebug(menu.getName());
			names.add(menu.getName());
			menus.add(menu);
		}
		showPopup(names, menus);
	}

	@Override
	public void update() {

	}

	/**
	 * Replaced by the spreads UI digit on every quote reply; "2" applies only until the first
	 * reply.
	 */
	private String uiDigit = "2";// 行情精度
	private int blxsw;
	/**
	 * yhmcj and yhmrj keep their last value between replies, because each branch below assigns
	 * only when its conditions hold.
	 */
	String yhmcj;// 银行卖出价
	String yhmrj;// 银行买入价

	/**
	 * Handles a quote reply. The observer is removed first, so each request produces one callback
	 * and the next one comes from setCurrentProductId. Replies tagged with another class name are
	 * ignored.
	 */
	@Override
	public void update(Observable observable, Object data) {
		if (data instanceof DataMarket) {
			// 行情处理
			BootstrapManager.getInstance().getDataManager().deleteObserver(this);// 取消加入的Observer
			DataMarket value = (DataMarket) data;
			if (value.getClassName().equals("ICBCWebViewActivity")) {
				List<DynaData808B> marketDynaData = value.getList();// 所要得到的值
				for (int i = 0; i < marketDynaData.size(); i++) {
					DynaData808B dynaData = marketDynaData.get(i);// 解析后的值
					String[] typeStrs = marketType.split("\\|");

					String type = InvestUtils.marketIdFromCode(typeStrs[0]) + "";
					SpreadsManager spreadsMsg = SpreadsManager.getInstance();
					int mMarketSign = Integer.valueOf(type);
					Spreads spreads = null;
					// 依次按类型下标查找点差，下标与外层循环共用
					for (; i < 4; i++) {
						// Tries spread type indexes from the current i up to 3 and stops at the
						// first hit. With no hit the whole update returns, keeping the previous
						// prices.
						if ((spreads = spreadsMsg.getmSpreads(productId, i, mMarketSign)) != null)
							break;
					}
					if(spreads==null)
						return;
					uiDigit = spreads.getUIDigit();
					int iuiDigit = Integer.valueOf(uiDigit);
					InvestUtils.printDebug("行情精度：" + uiDigit);
					String srDigit = spreads.getRateDigit();
					MarketStaticDataModel msdModel = MarketStaticDataModel.getInstance();
					StaticData808B sdata = msdModel.getMarketStaticDatas(Integer.valueOf(type))
							.getStaticDatas().get(productId);
					// 服务器精度
					blxsw = sdata.getServerDigit();
					// 昨结算价
					int jsj = sdata.getLastPrice();
					String bid_sp1 = "";
					String ask_sp2 = "";
					// Market 12887 takes its spreads from getRateb and getRateq, every other
					// market from getCsRate1 and getCsRate2. Both are scaled by the rate digit.
					if (sdata.getMarketSign() == 12887) {
						bid_sp1 = spreads.getRateb();
						ask_sp2 = spreads.getRateq();
					} else {
						bid_sp1 = spreads.getCsRate1();
						ask_sp2 = spreads.getCsRate2();
					}
					float bid_sprate1 = Float.valueOf(PriceFormatter.formatPrice(bid_sp1, srDigit));
					float ask_sprate2 = Float.valueOf(PriceFormatter.formatPrice(ask_sp2, srDigit));

					dynaData.setProCode(sdata.getProCode());
					dynaData.setMarketSign(sdata.getMarketSign());
					dynaData.setSproName(sdata.getProName());

					int topen = dynaData.getOpen();
					int lastPrice = dynaData.getNewPirce();
					float F_POINT_RATE1 = 0F, F_POINT_RATE2 = 0F;
					// 点差
					if (sdata.getMarketSign() == 12871) {
						// For market 12871 the buy and sell differentials are scaled by the server
						// digit; all other markets use a fixed 5 digits.
						F_POINT_RATE1 = Float
								.valueOf(PriceFormatter.formatPrice(dynaData.getBuyDifPrice(), sdata.getServerDigit()));
						InvestUtils.logError("积存", "" + F_POINT_RATE1);
						F_POINT_RATE2 = Float
								.valueOf(PriceFormatter.formatPrice(dynaData.getSaleDifPrice(), sdata.getServerDigit()));
						InvestUtils.logError("积存_赎回", "" + F_POINT_RATE2);
					} else {
						F_POINT_RATE1 = Float.valueOf(PriceFormatter.formatPrice(dynaData.getBuyDifPrice(), 5));
						F_POINT_RATE2 = Float.valueOf(PriceFormatter.formatPrice(dynaData.getSaleDifPrice(), 5));
					}
					// 昨结算价，无则开盘价
					float _P_ZRSPJ = Float.valueOf(PriceFormatter.formatPrice((jsj == 0 ? topen : jsj), blxsw));
					// _P_ZRSPJ is only logged. The prices below use the newest price alone.
					DebugLog.logError("zm", "f_zrspj------>" + _P_ZRSPJ);
					// 最新价
					String latestprice = PriceFormatter.formatPrice(lastPrice, blxsw);
					float dux = Float.valueOf(latestprice);
					DebugLog.logError("", "最新价------>" + dux);
					// latestprice becomes the display string rounded to uiDigit, while dux keeps
					// the unrounded float used in the sums.
					latestprice = formatByUiDigit(latestprice, uiDigit);
					float currentPrice = dux;
					float yhm = 0;
					// For 12871 each price equals the newest price when its differential is
					// non-zero. For 13127 and 13383 both prices equal the newest price. Otherwise
					// buy = newest − bid spread − buy differential, set only when every input is
					// non-zero and the result is not negative.
					if (sdata.getMarketSign() == 12871) {
						if (F_POINT_RATE1 != 0) {
							yhmcj = latestprice;
						}
					} else if (sdata.getMarketSign() == 13127 || sdata.getMarketSign() == 13383) {
						yhmrj = latestprice;
					} else {
						// Example: newest 10.50, bid spread 0.30, buy differential 0.05 and
						// uiDigit "2" give yhm 10.15, so yhmrj becomes "10.15". yhm is assigned
						// inside the condition itself.
						if (dux != 0 && bid_sprate1 != 0 && F_POINT_RATE1 != 0&&!((yhm=currentPrice - bid_sprate1 - F_POINT_RATE1)<0)) {
							yhmrj = formatByUiDigit(String.valueOf(yhm), uiDigit);
						}
					}

					if (sdata.getMarketSign() == 12871) {
						if (F_POINT_RATE2 != 0) {
							yhmrj = latestprice;
						}
					} else if (sdata.getMarketSign() == 13127 || sdata.getMarketSign() == 13383) {
						yhmcj = latestprice;
					} else {
						if (dux != 0 && ask_sprate2 != 0 && F_POINT_RATE2 != 0&&!((yhm=currentPrice + ask_sprate2 + F_POINT_RATE2)<0)) {
							yhmcj = formatByUiDigit(String.valueOf(yhm), uiDigit);
						}
					}
					InvestUtils.logError("银行", "银行卖出买入：" + yhmrj + "银行卖出：" + yhmcj);
					// Published through static AppUtils fields. With several items in one reply,
					// the last item's values remain.
					AppUtils.bankSellPrice = yhmcj;
					AppUtils.bankBuyPrice = yhmrj;
				}
			}
		}
	}

	/**
	 * Built on the first query click and reused afterwards. Its list and click handler keep the
	 * names and menus from that first call.
	 */
	PopupWindow popup = null;
	private int popupXOff = 0;

	/**
	 * Every click on a list item closes the popup and sets isResumeFromOtherTrade. The next
	 * onResume therefore reloads the current quick menu, even after the alert screen.
	 */
	private void showPopup(ArrayList<String> names, final ArrayList<MenuEntity> menus) {
		if (popup == null) {
			ListView lv = new ListView(this.getInstance());
			MenuAdapter adapter = new MenuAdapter(getInstance(), names, null);
			lv.setAdapter(adapter);
			lv.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// An item whose name contains the alert keyword opens alert setup instead of
					// menu navigation. It needs a two-part marketType.
					if (menus.get(position).getName().contains("预警")) {
						String[] marketTypes = marketType.split("\\|");
						if (marketTypes.length == 2)
							warn(marketTypes[0]);
					} else {
						MenuNavigator mMenuNavigator = MenuNavigator.getInstance();
						mMenuNavigator.setup(menus.get(position), WindowsManager.getInstance());
						mMenuNavigator.dispatchDefault();
					}
					popup.dismiss();
					isResumeFromOtherTrade = true;
				}
			});
			int popupWidth = AppUtils.dpToPx(getInstance(), 150);
			int popupHeight = 0;
			lv.setDivider(new ColorDrawable(Color.DKGRAY));
			lv.setDividerHeight(1);
			popup = new PopupWindow(lv, popupWidth, LayoutParams.WRAP_CONTENT, true);
			popup.setBackgroundDrawable(getInstance().getResources().getDrawable(R.drawable.popup_bg_webview));
			popup.setOutsideTouchable(true);
			popup.setTouchable(true);
			int itemCount = adapter.getCount();
			for (int i = 0; i < itemCount; i++) {
				View item = adapter.getView(i, null, lv);
				item.measure(0, 0);
				popupHeight += item.getMeasuredHeight();
			}
			// Moves the popup left by its own width, then right by three quarters of the button.
			// Example: a 300 px popup and an 80 px button give 60 − 300 = −240, so the popup's
			// right edge sits 60 px into the button.
			popupXOff = -popupWidth + btnQuery.getWidth() * 3 / 4;
			popup.showAsDropDown(btnQuery, popupXOff, AppUtils.dpToPx(getInstance(), 3));

		} else {
			popup.showAsDropDown(btnQuery, popupXOff, AppUtils.dpToPx(getInstance(), 3));
		}
	}

	/**
	 * Guards against scheduling twice. It is set after scheduling and cleared by destroyTask.
	 */
	public boolean isTimerStarted = false;

	/**
	 * The first run comes after 100 ms and then every 5000 ms. Each run re-checks isTimerStarted,
	 * so a run that races destroyTask sends nothing.
	 */
	final void startAutoRequestTimer() {
		if (!isTimerStarted) {
			if (autoRequestTimer == null) {
				autoRequestTimer = new Timer();
			}
			if (timerTask == null) {
				// 行情刷新
				timerTask = new TimerTask() {
					@Override
					public void run() {
						InvestUtils.printDebug("timerTask运行");
						if (isTimerStarted) {
							InvestUtils.printDebug("Timer发送行情请求");
							// 设置商品id
							setCurrentProductId(productId);
						}
					};
				};
			}
			autoRequestTimer.schedule(timerTask, 100, 5000);
			isTimerStarted = true;
			InvestUtils.printDebug("开启行情自动刷新");
		}
	}

	/**
	 * Builds the session query string and turns it into a MapValueList so flags can be set, then
	 * encrypts it and POSTs it to actionUrl. A missing preference is appended by StringBuffer as
	 * the text "null".
	 */
	private void startFirstRequest() {
		StringBuffer stringBuffer = new StringBuffer();
		String dse_sessionId = AppConfig.getInstance().getPreference("sessionId");
		String wapAppServerid = AppConfig.getInstance().getPreference("serverId");
		String deviceid = AppConfig.getInstance().getDeviceId();
		stringBuffer.append("dse_sessionId").append("=").append(dse_sessionId);
		stringBuffer.append("&").append("wapAppServerid").append("=").append(wapAppServerid);
		stringBuffer.append("&").append("deviceid").append("=").append(deviceid);
		// 增加IMEI
		stringBuffer.append("&").append("IMEI").append("=").append(deviceid);
		String webviewParams = stringBuffer.toString();
		// NativeFlag is 1 for requests started here, while intercepted links and handler code 92
		// send 0.
		MapValueList<String, String> mapList = ICBCEncryptUtil.StringParamsToMapValueList(webviewParams);
		if (mapList.containsKey("NativeFlag")) {
			mapList.remove("NativeFlag");
			mapList.put("NativeFlag", "1");
		} else
			mapList.put("NativeFlag", "1");
		if (mapList.containsKey("dse_pageId")) {
			mapList.remove("dse_pageId");
			// Sends the current AppConfig.pageId and then increments it. Example: pageId 7 sends
			// "7" and leaves 8, so each first request carries a new id.
			mapList.put("dse_pageId", AppConfig.pageId++ + "");
		} else
			mapList.put("dse_pageId", AppConfig.pageId++ + "");
		webviewParams = ICBCEncryptUtil.webViewPostParamsEncrypt(mapList);
		webViewSendRequest(webviewParams);
	}

	/**
	 * index must exist in quickMenus. The header buttons reach here only for 0 and 1.
	 */
	private void switchQuickMenu(int index) {
		MenuEntity quickMenu = quickMenus.get(index);
		if (index == 0) {
			selectQuickMenu0();
		} else if (index == 1) {
			selectQuickMenu1();
		}
		actionUrl = quickMenu.getAction();
		startFirstRequest();
	}

	/**
	 * 点击预警跳转设置预警
	 */
	final void warn(String marketType) {
		// The database connection is released right after counting, before leaving for the alert
		// screen.
		DatabaseManager databaseManager = DatabaseManager.getInstance();
		int count = databaseManager.getAllWarnings().size();
		databaseManager.releaseConnections();
		// 最多添加3条预警信息
		if (count < 3) {
			// The bundle carries the product code, its name and the numeric market id of the given
			// market code.
			Bundle mBundle = new Bundle();
			mBundle.putInt("screenId", 8001);
			mBundle.putString("code", productId);
			mBundle.putString("name", productName);
			mBundle.putString("market_sign", "" + InvestUtils.marketIdFromCode(marketType));
			getInstance().changeTo(AddWarningScreen.class, mBundle);
		} else {
			showToast("您的预警条数已达到上限");
		}
	}

	// 发送请求：无参数时直接加载，否则以POST方式提交
	final void webViewSendRequest(String params) {
		// Any URL that does not contain "http" anywhere gets AppConfig.baseUrl as its prefix.
		AppConfig.lastRequestTime = System.currentTimeMillis();
		if (actionUrl.indexOf("http") < 0) {
			actionUrl = AppConfig.baseUrl + actionUrl;
		}
		InvestUtils.printDebug("打开链接：" + actionUrl);
		// String.replace throws NullPointerException when productId or productName is null and its
		// placeholder is present. Example: "q.do?c=<%proCode%>&p=<%proPrice%>" with productId
		// "AU1" and price "--" becomes "q.do?c=AU1&p=".
		if (actionUrl.contains("<%proCode%>")) {
			actionUrl = actionUrl.replace("<%proCode%>", productId);
		}
		if (actionUrl.contains("<%proName%>")) {
			actionUrl = actionUrl.replace("<%proName%>", productName);
		}
		if (actionUrl.contains("<%proPrice%>")) {
			if (productPrice != null && productPrice.trim().length() > 0 && !productPrice.contains("-")) {
				actionUrl = actionUrl.replace("<%proPrice%>", productPrice);
			} else {
				actionUrl = actionUrl.replace("<%proPrice%>", "");
			}
		}
		if (params != null && params.trim().length() > 0) {
			params = params.replaceAll("[\\r\\n\\t]+", "");
		}
		InvestUtils.logError("actionUrl:", actionUrl);
		InvestUtils.logError("params:", params);
		if (params != null) {
			params = params.replaceAll("[\\r\\n\\t]+", "");
		}
		// Only the exact empty string loads with GET; any other string, already stripped of CR, LF
		// and tab, becomes the POST body.
		if ("".equals(params)) {
			mWebView.loadUrl(actionUrl);
		} else {
			// The string's bytes form the body. The charset name is handed to
			// EncodingUtils.getBytes as is.
			mWebView.postUrl(actionUrl, EncodingUtils.getBytes(params, "BASE64"));
		}
	}

	/******************************** 有关webview相关处理 ****************************/
	NativeWebViewCommonProxy androidNativeProxy;
	String sessionId, serverId, uKeyFactory;

	ICBCUKeyService ukeyService;

	// webview有关跳转的处理
	private WebViewClient webViewClient = new WebViewClient() {
		// onPageFinished only clears needShowIndicator. The mask itself stays until a hide message
		// (code 96) arrives from the page.
		@Override
		public void onPageFinished(WebView view, String failingUrl) {
			super.onPageFinished(view, failingUrl);
			ICBCWebViewActivity.this.needShowIndicator = false;
			InvestUtils.printDebug("结束加载" + failingUrl);
		}

		// Every load shows the mask, stops quote polling through showIndicator and hides the
		// native header. The page must send code 103 to bring the header back.
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			InvestUtils.printDebug("开始加载" + url);
			ICBCWebViewActivity.this.needShowIndicator = true;
			ICBCWebViewActivity.this.showIndicator();
			// 取消标题栏显示
			ICBCWebViewActivity.this.titleLayout.setVisibility(View.GONE);
		}

		// Any reported load error finishes the page through the network error screen.
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// 处理错误异常
			InvestUtils.logError("WebViewErrorCode", errorCode + description);
			ICBCWebViewActivity.this.errorForward(WebViewErrorType.NetworkError);
		}

		// The auth challenge is never answered; the page closes to the network error screen
		// instead.
		@Override
		public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
			// 处理错误异常
			InvestUtils.logError("WebViewErrorCode", realm);
			ICBCWebViewActivity.this.errorForward(WebViewErrorType.NetworkError);
		}

		// handler.proceed is never called, so the load does not continue, and the user lands on
		// the SSL error page.
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			ICBCWebViewActivity.this.errorForward(WebViewErrorType.SSlError);
		};

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// mailto: and tel: links are consumed by returning true, and nothing is opened for
			// them.
			if (url.startsWith("mailto:") || url.startsWith("tel:")) {
			} else {
				// 查看是否有参数赋值到actionUrl中
				if (url.indexOf("?") > 0 && url.split("\\?").length > 1) {
					String[] urlParams = url.split("\\?");
					actionUrl = urlParams[0];
					MapValueList<String, String> mapList = ICBCEncryptUtil.StringParamsToMapValueList(urlParams[1]);
					if (mapList.containsKey("NativeFlag")) {
						mapList.remove("NativeFlag");
						mapList.put("NativeFlag", "0");
					} else
						mapList.put("NativeFlag", "0");
					if (mapList.containsKey("backAnim"))
						mapList.remove("backAnim");
					String params = ICBCEncryptUtil.webViewPostParamsEncrypt(mapList);
					actionUrl += "?" + params;
				} else {
					// 如果跳转链接没有参数则重置actionUrl
					actionUrl = url;
				}
				InvestUtils.printDebug("截获的url请求：" + url);
				// Returning true cancels the WebView's own navigation, and the rebuilt URL is
				// loaded here with GET.
				ICBCWebViewActivity.this.webViewSendRequest("");// 没有参数
			}
			return true;
		}
	};

	/**
	 * Receives codes from the chrome client and the JavaScript proxies on the main thread.
	 * Messages from WebViewRequestService.execute carry what 0 and so reach the default branch.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 89: {
				HashMap<String, String> formMap = JSONObject.parseObject((String) msg.obj,
						new TypeReference<HashMap<String, String>>() {
						});
				break;
			}
			// Hands the page's HTML to the USB-key service; the result comes back through
			// ukeySignResultHandler.
			case 93:
				String html = (String) msg.obj;
				ukeyService.ukeySign(html, ukeySignResultHandler);
				break;
			case 97:
				showIndicator();// 来判断是否显示状态提示
				break;
			case 96:
				// The hide runs 100 ms later through a new Handler and still obeys the
				// needShowIndicator check in hideIndicator.
				new Handler().postDelayed(new Runnable() {
					// 延时隐藏
					@Override
					public void run() {
						ICBCWebViewActivity.this.hideIndicator();
					}
				}, 100);
				break;
			case 98:
				mWebView.clearCache(true);
				break;
			case 91:
				mWebView.goBack();
				break;
			// Relogin hands LoginActivity enough extras to reopen this page. Product extras are
			// added only when non-blank, while menuKey is always put, even when null.
			case 100:
				String tips = (String) msg.obj;
				InvestUtils.printDebug("重新登录" + tips);
				AppUtils.resetAreaCode(getInstance());
				Intent intent2 = new Intent(ICBCWebViewActivity.this, LoginActivity.class);
				intent2.putExtra("menuKey", menuKey);
				intent2.putExtra("relogin", "1");
				intent2.putExtra("reloginTips", tips);
				if (productId != null && productId.trim().length() > 0)
					intent2.putExtra("productId", productId);
				if (productName != null && productName.trim().length() > 0)
					intent2.putExtra("productName", productName);
				if (productPrice != null && productPrice.trim().length() > 0)
					intent2.putExtra("productPrice", productPrice);
				if (marketType != null && marketType.trim().length() > 0)
					intent2.putExtra("marketType", marketType);
				startActivity(intent2);
				ICBCWebViewActivity.this.finish();
				break;
			case 103:
				// 显示标题栏
				titleLayout.setVisibility(View.VISIBLE);
				break;
			// Like shouldOverrideUrlLoading, but session, server and device ids are also added
			// before encryption. The bundle must contain "target", or indexOf throws
			// NullPointerException.
			case 92:
				Bundle bundle = msg.getData();
				String targetUrl = bundle.getString("target");
				// 查看是否有参数赋值到actionUrl中
				if (targetUrl.indexOf("?") > 0) {
					String[] urlParams = targetUrl.split("\\?");
					actionUrl = urlParams[0];
					MapValueList<String, String> mapList = ICBCEncryptUtil.StringParamsToMapValueList(urlParams[1]);
					if (mapList.containsKey("NativeFlag")) {
						mapList.remove("NativeFlag");
						mapList.put("NativeFlag", "0");
					} else
						mapList.put("NativeFlag", "0");
					mapList.put("dse_sessionId", AppConfig.getInstance().getPreference("sessionId"));
					mapList.put("serverId", AppConfig.getInstance().getPreference("serverId"));
					mapList.put("deviceid", AppConfig.getInstance().getDeviceId());
					if (mapList.containsKey("backAnim"))
						mapList.remove("backAnim");
					String params = ICBCEncryptUtil.webViewPostParamsEncrypt(mapList);
					actionUrl += "?" + params;
				} else {
					// 如果跳转链接没有参数则重置actionUrl
					actionUrl = targetUrl;
				}
				InvestUtils.printDebug("返回指定菜单：" + targetUrl);

				ICBCWebViewActivity.this.webViewSendRequest("");// 没有参数
				break;
			case 106:
				ICBCWebViewActivity.this.setNativeHeaderButton((String) msg.obj);
				break;
			case 105:
				// Only stored here; nothing in this class reads tradeOriation afterwards.
				ICBCWebViewActivity.this.tradeOriation = (String) msg.obj;
				break;
			// productId is always replaced, but marketType and productName are adopted only while
			// marketType is blank, and only then is the header rebuilt.
			case 104:
				Bundle bundleSetProCode = msg.getData();
				ICBCWebViewActivity.this.productId = bundleSetProCode.getString("productId");
				String newMarketType = bundleSetProCode.getString("marketType");
				String proName = bundleSetProCode.getString("proName");
				if (ICBCWebViewActivity.this.marketType == null
						|| (ICBCWebViewActivity.this.marketType != null && ICBCWebViewActivity.this.marketType.trim().length() == 0)) {
					ICBCWebViewActivity.this.marketType = newMarketType;
					ICBCWebViewActivity.this.productName = proName;
					// 首次请求时刷新按钮
					refreshNativeHeader();
				}
				// Requests quotes immediately and then starts polling. Clearing the AppUtils
				// prices keeps the previous product's prices from showing until update computes
				// new ones.
				ICBCWebViewActivity.this.setCurrentProductId(ICBCWebViewActivity.this.productId);
				ICBCWebViewActivity.this.startAutoRequestTimer();

				AppUtils.bankSellPrice = null;
				AppUtils.bankBuyPrice = null;
				break;
			// msg.obj must be the encrypted parameter String, which is posted to the current
			// actionUrl.
			default:
				webViewSendRequest((String) (msg.obj));
				break;
			}
		}
	};

	/**
	 * Serves the portal proxy with a subset of the codes. Code 96 hides without the 100 ms delay,
	 * and other codes are ignored.
	 */
	private Handler portalHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 97:
				showIndicator();
				break;
			case 96:
				hideIndicator();
				break;
			case 98:
				mWebView.clearCache(true);
				break;
			case 91:
				mWebView.goBack();
				break;
			default:
				break;
			};
		};
	};

	/**
	 * Result code 0 submits the page form through UKeyConfirmFormSubmit with the form name, the
	 * submit parameters and the signature. Any other code shows the service's message in a dialog.
	 */
	Handler ukeySignResultHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			final Bundle data = msg.getData();
			UKeySignResult ukeySignResult = (UKeySignResult) data.get("UKeySignResult");
			@SuppressWarnings("unchecked")
			HashMap<String, String> infoMap = (HashMap<String, String>) data.get("infoMap");
			if (ukeySignResult.getResultCode() == 0) {
				// 签名成功后提交表单
				String formName = infoMap.get("formName");
				String formString = infoMap.get("submitParam");
				mWebView.loadUrl("javascript:UKeyConfirmFormSubmit({'attachData':['" + formName + "','" + formString
						+ "','" + ukeySignResult.getSignString() + "']});");
			} else {// 验签交易失败
				InvestUtils.printDebug("验签信息3：" + ukeySignResult.getResultMsg());
				ICBCDialog.createMessageDialog(WindowsManager.getInstance(), ukeySignResult.getResultMsg()).show();
			}
		}

	};

	/**
	 * The backslash is escaped first so the backslashes added by the later escapes are not
	 * doubled. Example: It's 12 becomes It\'s 12 inside a single-quoted JavaScript string. A null
	 * obj is concatenated as the text null.
	 */
	private Handler smsMonitorhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				// 短信内容转义后放入js字符串
				String smsText = msg.obj == null ? null
						: ((String) msg.obj).replace("\\", "\\\\").replace("'", "\\'").replace("\r", "\\r")
								.replace("\n", "\\n");
				mWebView.loadUrl("javascript:ICBCAutoFillSMSVerifyCodeTools.handleSMS({'smsText':'"
						+ smsText + "'});");
			} catch (Exception e) {
				// Failures are only logged, so a bad SMS message never ends the page.
				InvestUtils.logException(e);
			}
		}
	};

	/**
	 * Bound to JavaScript as RequestService. Its calls change the activity only by setting
	 * actionUrl, sending messages to handler and starting activities.
	 */
	static class WebViewRequestService {
		final ICBCWebViewActivity activity;
		Handler handler;

		public WebViewRequestService(ICBCWebViewActivity activity, Handler handler) {
			this.activity = activity;
			this.handler = handler;
		}

		/**
		 * Does nothing unless both arguments are present. actionUrl is set directly, while the
		 * load is sent as a message with what 0, which handler's default branch posts to that URL.
		 */
		public void execute(String url, String params) {
			if (url != null && params != null) {
				activity.actionUrl = url;

				MapValueList<String, String> mapList = ICBCEncryptUtil.StringParamsToMapValueList(params);
				// NativeFlag stays "1" only when the page already sent "1"; any other value or a
				// missing flag becomes "0".
				if (mapList.containsKey("NativeFlag")) {
					if ("1".equals(mapList.get("NativeFlag"))) {
						mapList.remove("NativeFlag");
						mapList.put("NativeFlag", "1");

					} else
						mapList.put("NativeFlag", "0");
				} else
					mapList.put("NativeFlag", "0");
				if (mapList.containsKey("backAnim"))
					mapList.remove("backAnim");
				Message msg = Message.obtain();
				msg.obj = ICBCEncryptUtil.webViewPostParamsEncrypt(mapList);
				handler.sendMessage(msg);
			}
		}

		/**
		 * Opens the URL with ACTION_VIEW in another app; startActivity throws
		 * ActivityNotFoundException when nothing can handle it. The text "true" also closes this
		 * page.
		 */
		public void executeToExternal(String url, String externalFlag) {
			if (url != null && externalFlag != null) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
				activity.startActivity(intent);
				if ("true".equals(externalFlag))
					activity.finish();
			}
		}
	}

}
