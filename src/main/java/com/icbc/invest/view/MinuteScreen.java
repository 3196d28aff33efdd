/*
 * Shows one instrument across a three-page ViewPager: page 0 is the overview, page 1 the minute
 * chart and page 2 the K-line chart. The instrument's code, name, market sign and kind come from
 * the launching intent, or from onNewIntent when the screen is reused for another instrument. init
 * builds the views, fragments and a MinDataManager, then loads per-market static counts from the
 * database. onResume sends a 0x808A request; its response is parsed in handlePacket using those
 * counts and pushed into the MinuteFragment, and Data808A objects that arrive through the Observer
 * path are pushed the same way. Fragments registered through onScreenAdded receive any response
 * whose request code matches theirs.
 */
package com.icbc.invest.view;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.icbc.invest.AppState;
import com.icbc.invest.BaseFragment;
import com.icbc.invest.BaseThread;
import com.icbc.invest.BootstrapManager;
import com.icbc.invest.R;
import com.icbc.invest.WindowsManager;
import com.icbc.invest.application.AppConfig;
import com.icbc.invest.fragment.KlinechartFragment;
import com.icbc.invest.fragment.MinuteFragment;
import com.icbc.invest.launcher.IcbcEInvest;
import com.icbc.invest.listener.StaticDataListener;
import com.icbc.invest.menu.MenuEntity;
import com.icbc.invest.menu.MenuUtil;
import com.icbc.invest.model.Data808A;
import com.icbc.invest.model.MarketStaticDataModel;
import com.icbc.invest.model.MinDataManager;
import com.icbc.invest.model.Spreads;
import com.icbc.invest.model.SpreadsManager;
import com.icbc.invest.model.StockUtils;
import com.icbc.invest.net.ByteReader;
import com.icbc.invest.net.HttpRequest2;
import com.icbc.invest.net.PacketWriter;
import com.icbc.invest.net.RequestSender;
import com.icbc.invest.net.ResponsePacket;
import com.icbc.invest.net.ScreenListener;
import com.icbc.invest.screen.NewMainScreen;
import com.icbc.invest.screen.ResponseHandler;
import com.icbc.invest.share.ShareHelper;
import com.icbc.invest.share.SinaAuthActivity;
import com.icbc.invest.storage.DatabaseManager;
import com.icbc.invest.util.DebugLog;
import com.icbc.invest.util.DesCipher;
import com.icbc.invest.util.InvestUtils;
import com.icbc.invest.util.theme.ChartThemeColors;
import com.icbc.invest.vo.StaticData808B;
import com.icbc.invest.vo.StockVo;
import com.icbc.invest.vo.Struct808B;
import com.icbc.invest.widget.CustomHeaderMinute;
import com.icbc.invest.widget.MinuteMenuItem;
import com.icbc.invest.widget.MinuteMenuListener;
import com.icbc.invest.widget.MinuteViewPredicate;
import com.icbc.invest.widget.TlineTitle;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class MinuteScreen extends WindowsManager implements View.OnClickListener,
		StaticDataListener, RequestSender, ScreenListener, MinuteMenuListener,
		Observer {

	/**
	 * Looked up from marketType in init and again in onNewIntent, whenever marketType is rebuilt.
	 */
	private MenuEntity menuEntity;

	/**
	 * Built as the market code for the numeric marketSign, then "|", then proKind.
	 */
	private String marketType;
	/**
	 * Per-market element counts read in loadStaticData. handlePacket reads exactly this many ints
	 * for the price block, the volume block and a third block, so they must match the layout of
	 * the response or every later read shifts. A count of zero or less skips its block.
	 */
	private int staticICount;
	private int staticJCount;
	private int staticKCount;
	/**
	 * Read from the "multi_day_d" key of the current market in loadStaticData.
	 */
	private int multiDayCount;
	private int startTime;
	private int decimalLength;
	/**
	 * closeTime is read as HHmm and currentDate as yyyyMMdd. loadStaticData combines them into
	 * closeTimeStamp, in epoch seconds, which handlePacket compares against the response time.
	 */
	private long closeTime;
	private long currentDate;
	private long closeTimeStamp;
	/**
	 * Last quote values, overwritten by both handlePacket and update(Observable, Object) before
	 * they are passed to MinuteFragment.updateQuote.
	 */
	private int highPrice;
	private int lowPrice;
	private int lastPrice;
	private int openPrice;
	private int tradeFlag;
	/**
	 * Created in init and re-applied on every onResume. Its style and fontColor decide how the
	 * share popup looks.
	 */
	public ChartThemeColors themeConfig;
	/**
	 * Registered for SPREADS_COMPLETED in init and unregistered in onDestroy.
	 */
	private SpreadsChangeReceiver spreadsReceiver;
	/**
	 * Holds the handlers added by onScreenAdded. httpCompleted and update() cast every entry to
	 * BaseFragment, so only BaseFragment instances may be added here.
	 */
	private ArrayList<ResponseHandler> refreshListeners = new ArrayList<ResponseHandler>();
	/**
	 * Passed to MinDataManager.setCode along with the other identity fields.
	 */
	private int stockType = 0;// 区分基金和股票

	/**
	 * Taken from the StockVo extra. It decides menuItem.enabled in onInitMenu and goes into the
	 * StockVo built by openShare.
	 */
	boolean loanable = false;// 是否融资融券，默认为false

	/**
	 * exitScreen finishes the activity when this is true and otherwise returns to the pager.
	 * showViewPager sets it back to true.
	 */
	private boolean finishOnBack = true;

	/**
	 * Fragment tags for pages 0 to 2, filled by setPageTag. They are saved in onSaveInstanceState
	 * and read back in init, so fragments the FragmentManager restored are reused.
	 */
	private String[] pageTags = new String[3];

	/**
	 * Set only from a response block that carries the previous close (sett bit 2), or from
	 * Data808A.getCp.
	 */
	private int prevClose = 0;

	/**
	 * Set only from plain extras, not from a StockVo extra. It triggers the rotation and redirect
	 * handling; fromMessage, read from the same key, only hides the menu.
	 */
	private boolean fromMess = false;
	/**
	 * 分时图响应请求ID
	 */
	private int minuteResponseCode = 1000;

	// 加载数据超时
	private int loadingTimeoutMs = 1000 * 10;
	/**
	 * Not read in the code shown here.
	 */
	private boolean unusedFlag = false;

	/**
	 * dispatchTouchEvent calls every entry on every touch event. Adding the same listener twice
	 * makes it run twice per event.
	 */
	private ArrayList<TouchListener> touchListeners = new ArrayList<TouchListener>();

	StockVo stockVo = null;
	boolean destroyed = false;
	/**
	 * showNetLoadingDialog posts message 0 with a delay to this handler; dismissNetLoadingDialog
	 * removes it.
	 */
	private Handler uiHandler = new MinuteHandler(this);

	/**
	 * Set by onNewIntent and consumed by the next onResume, which reloads the fragments and then
	 * clears it.
	 */
	private boolean needRefresh = false;
	/**
	 * 竖屏还是横屏
	 */
	private int orientation = Configuration.ORIENTATION_PORTRAIT;
	/**
	 * Must be assigned before loadRefreshInterval runs, as init does.
	 */
	private SharedPreferences prefs;
	private float refreshSeconds = 30;
	private int unusedCounter = 1;
	/**
	 * Picks the third byte of the 0x808A request: 0 when true, 0x03 when false. It becomes true
	 * once a response carries the sett bit 2 block. It goes back to false after a static data
	 * change, a manual refresh or onNewIntent.
	 */
	private boolean tradeFlagSet = false;

	@Override
	public void onResume() {
		// The quote request is sent on every resume, before the base class runs its own resume.
		send808Packet();
		// pageExtras may have been replaced by onNewIntent, so the flag is read again here.
		if (pageExtras != null)
			fromMessage = pageExtras.getBoolean("isfromMess", false);
		if (fromMessage)
			headerView.hideMenu();
		headerView.onScreenResume();
		super.onResume();
		InvestUtils.printDebug("gominute3" + new Date().getTime());
		new StockLoadTask(this).execute("");
		// marketDate is only refreshed when the shared date map has entries; otherwise it keeps
		// its previous value.
		if (AppState.marketDateMap != null && AppState.marketDateMap.size() > 0) {
			marketDate = AppState.marketDateMap.get("date_" + marketSign);
			DebugLog.logError("marketdate", "marketdate" + marketDate);
		}
		// After onNewIntent switched instruments, both chart fragments are reattached and given
		// the new extras. The page on screen (1 for minute, 2 for K-line) reloads at once through
		// refreshOnShow; the other loads from its arguments.
		if (needRefresh) {
			showViewPager();
			minuteFragment.attach();
			klineFragment.attach();
			minuteFragment.setSavedBundle(pageExtras);
			klineFragment.setSavedBundle(pageExtras);

			((MinuteFragment) minuteFragment).reloadStockData();
			((MinuteFragment) minuteFragment).setSpreads(getSpreads());
			if (getCurrentPage() == 1) {
				minuteFragment.refreshOnShow();
			} else {
				minuteFragment.loadWithArguments();
			}
			if (getCurrentPage() == 2) {
				klineFragment.refreshOnShow();
			} else {
				klineFragment.loadWithArguments();
			}
		}

		// Records the instrument as "code&proKind&name&marketSign".
		StockUtils.addToLaterStock(stockCode + "&" + proKind + "&" + stockName
				+ "&" + marketSign);
		needRefresh = false;

		// The theme is created lazily in case init has not set it.
		if (themeConfig == null) {
			themeConfig = new ChartThemeColors(this);
		}
		themeConfig.applyTheme(this);
		InvestUtils.printDebug("gominute4" + new Date().getTime());
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// Stored under "name"; init reads the same key when savedInstanceState is present.
		savedInstanceState.putStringArray("name", pageTags);
		super.onSaveInstanceState(savedInstanceState);
	}

	/**
	 * Compares the display's pixel sizes, so a 1080x1920 display gives portrait and a square
	 * display counts as landscape.
	 */
	public void updateOrientation() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		int width = dm.widthPixels;
		int height = dm.heightPixels;

		if (height > width) {
			orientation = Configuration.ORIENTATION_PORTRAIT;
		} else {
			orientation = Configuration.ORIENTATION_LANDSCAPE;
		}
	}

	@Override
	public void init() {

		String klineKind = null;
		boolean goKline = false;
		InvestUtils.printDebug("gominute2" + new Date().getTime());
		// Opened before loadRefreshInterval is called further down, because that method reads it.
		prefs = getSharedPreferences("SYSTEM_SETTINGS",
				Context.MODE_PRIVATE);
		// 产生界面的唯一指示符
		this.screenId = 2000;
		pageExtras = getIntent().getExtras();
		if (pageExtras != null) {
			fromMessage = pageExtras.getBoolean("isfromMess", false);

			// A StockVo extra supplies loanable and type. Without one, the identity comes from
			// separate string extras, and only that branch sets fromMess.
			StockVo vo = pageExtras.getParcelable("stock_vo");
			if (vo != null) {
				stockCode = vo.getCode();
				stockName = vo.getName();
				marketSign = vo.getSign();
				proKind = vo.getProKind();
				stockType = vo.getType();
				loanable = vo.getLoanable();
			} else {
				stockCode = pageExtras.getString("code");
				stockName = pageExtras.getString("name");
				marketSign = pageExtras.getString("marketSign");
				proKind = pageExtras.getString("proKind");
				fromMess = pageExtras.getBoolean("isfromMess", false);
				stockType = pageExtras.getInt("isStock");
			}
			// Integer.parseInt throws NumberFormatException if marketSign is null or not numeric,
			// so the extras must carry a numeric sign.
			marketType = InvestUtils.marketCodeFromId(Integer
					.parseInt(marketSign))
					+ "|" + proKind;

			menuEntity = MenuUtil.getProMenuByMarketType(marketType);// 获取对应的菜单
			goKline = pageExtras.getBoolean("go_kline");
			klineKind = pageExtras.getString("kline_zhouqi");

			if (fromMess) {
				// 读取系统“自动旋转屏幕”设置
				Settings.System.getInt(
						getContentResolver(),
						Settings.System.ACCELEROMETER_ROTATION, 0);
				// Lets the user's rotation choice decide the orientation.
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
				// With no spreads loaded, the instrument is written as '#'-separated key=value
				// pairs. The text is encrypted with DesCipher under the configured key, newlines
				// are removed, and a VIEW intent for the package-name URI is started. init still
				// runs to the end.
				if (!SpreadsManager.getInstance().hasSpreads()) { // 行情数据没加载完，跳转到分享注入中心
					DebugLog.logError("zxg", "spread is null");
					Context context = getBaseContext();
					String str = "sharetype=" + 0 + "#" + "klinetype=" + 0
							+ "#" + "proname=" + pageExtras.getString("name")
							+ "#" + "procode=" + pageExtras.getString("code")
							+ "#" + "prosign="
							+ pageExtras.getString("marketSign") + "#"
							+ "prokind=" + pageExtras.getString("proKind") + "#" + "stocktype=" + 1;
							str = DesCipher.encrypt(str, AppConfig.getInstance().secretKey);
							str = str.replaceAll("\n", "");
					Uri uri = Uri.parse(context.getPackageName() + "://" + "startType=SHAREINJECT&data=" + str);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.getApplicationContext().startActivity(intent);
				} else {
					DebugLog.logError("zxg", "spread is not null");
					int onlineStatus = InvestUtils.getSpreadStatus(stockCode,
							marketSign);
					// Status 3 passes the extras to IcbcEInvest and finishes. Because 3 is also
					// non-zero, the redirect below runs as well.
					if (onlineStatus == 3) {
						pageExtras.putInt("onlineStatus", onlineStatus);
						pageExtras.putString("marketSign", marketSign);
						changeTo(IcbcEInvest.class, pageExtras);
						finish();
					}
					if (onlineStatus != 0) {
						String topactivity = getTopActivityName(this);
						Bundle bundle = new Bundle();
						bundle.putInt("onlineStatus", onlineStatus);
						// pageIndex depends on the IS_DEFAULT_HOME_PAGE preference, which defaults
						// to true.
						bundle.putInt("pageIndex",
								getSharedPreferences("SYSTEM_SETTINGS",
										Context.MODE_PRIVATE).getBoolean(
										"IS_DEFAULT_HOME_PAGE", true) ? 100 : 200);
						// getTopActivityName returns the root activity of the top task, so this
						// tests whether the task was started at MinuteScreen.
						if (topactivity.contains("MinuteScreen")) {
							changeTo(IcbcEInvest.class, bundle);
						} else {
							changeTo(NewMainScreen.class, bundle);
						}
					}
				}
			}

		}

		setContentView(R.layout.stock_chart_main);
		rootView = findViewById(R.id.stock_chart_root);
		// Must run before the MinuteFragment receives the orientation further down.
		updateOrientation();
		// 加载主题色
		themeConfig = new ChartThemeColors(this);
		headerView = (CustomHeaderMinute) findViewById(R.id.stock_chart_title);
		// 如果从消息进入详情页面隐藏菜单
		if (fromMessage) {
			headerView.hideMenu();
		}
		headerView.bindMenu(this, this);
		headerView.setOnHeaderButtonClickListener(headerButtonListener);
		headerView.setIsMinute(true);
		headerView.setStockCode(stockCode);
		tabsLayout = (LinearLayout) findViewById(R.id.tabs);
		tabView1 = (TextView) findViewById(R.id.tab1);
		tabView2 = (TextView) findViewById(R.id.tab2);
		tabView3 = (TextView) findViewById(R.id.tab3);
		viewPager = (ViewPager) findViewById(R.id.stock_chart_view_pager);
		viewPager.setOnPageChangeListener(pageChangeListener);
		// The pager has no adapter yet and is still on item 0, which matches neither branch, so a
		// logged-in user keeps the current refreshSeconds here.
		loadRefreshInterval();

		pageContainer = (FrameLayout) findViewById(R.id.stock_chart_page);

		fragmentManager = getSupportFragmentManager();

		// After recreation the FragmentManager already holds the pages under the saved tags.
		// Looking them up avoids creating duplicates; any tag that finds nothing falls back to a
		// new instance below.
		if (savedInstanceState != null) {
			pageTags = savedInstanceState.getStringArray("name");
			overviewFragment = (ProductInfoFragment) fragmentManager
					.findFragmentByTag(pageTags[0]);
			minuteFragment = (MinuteFragment) fragmentManager
					.findFragmentByTag(pageTags[1]);
			klineFragment = (KlinechartFragment) fragmentManager
					.findFragmentByTag(pageTags[2]);
		}

		if (overviewFragment == null)
			overviewFragment = new ProductInfoFragment();
		if (minuteFragment == null)
			minuteFragment = new MinuteFragment();
		if (klineFragment == null)
			klineFragment = new KlinechartFragment();
		// The data manager is tied to the minute fragment, so the fragments must exist first.
		dataManager = new MinDataManager(this, minuteFragment);
		dataManager.setCode(stockCode, stockName, stockType, marketSign,proKind);

		minuteFragment.setSavedBundle(pageExtras);
		((MinuteFragment) minuteFragment).setOrientation(orientation);
		klineFragment.setSavedBundle(pageExtras);

		// Counts are loaded before this screen listens for static data changes, so handlePacket
		// always has them.
		loadStaticData();
		BootstrapManager.getInstance().addListener(this);

		((ProductInfoFragment) overviewFragment).setViewPager(viewPager);
		((MinuteFragment) minuteFragment).setViewPager(viewPager);
		((MinuteFragment) minuteFragment).setDataManager(dataManager);
		((KlinechartFragment) klineFragment).setViewPager(viewPager);

		pagerAdapter = new MinutePagerAdapter(this, fragmentManager);
		viewPager.setAdapter(pagerAdapter);
		// A "go_kline" request passes the period through the K-line fragment's arguments and opens
		// page 2; otherwise page 1, the minute chart, opens.
		if (goKline) {
			Bundle bundle = new Bundle();
			bundle.putString("kline_zhouqi", klineKind);
			klineFragment.setArguments(bundle);
			setCurrentPage(2);
		} else {
			setCurrentPage(1);
		}
		if (this.minuteFragment instanceof MinuteMenuListener) {
			((MinuteMenuListener) minuteFragment).onBindHeader(headerView);
		}
		// Unregistered in onDestroy.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.icbc.invest.SPREADS_COMPLETED");
		this.spreadsReceiver = new SpreadsChangeReceiver(this);
		this.registerReceiver(spreadsReceiver, filter);
		this.pageState = 1;
	}

	@Override
	public void onBindHeader(CustomHeaderMinute headerView) {

	}

	/**
	 * When logged out the interval is always 30. When logged in, page 1 and page 2 each read their
	 * own preference, defaulting to 30, and page 0 leaves the value unchanged.
	 */
	public void loadRefreshInterval() {

		if (AppState.isLoggedIn()) {
			if (getCurrentPage() == 1) {// 用户登录了才自动更新
				refreshSeconds = prefs.getInt("MINUTE_REFRESH_TIME", 30);
			} else if (getCurrentPage() == 2) {// 用户登录了才更新
				refreshSeconds = prefs.getInt("K_LINE_REFRESH_TIME", 30);
			}
		} else {
			refreshSeconds = 30;
		}

	}

	/**
	 * 清除触摸分时图队列
	 */
	public void clearTouchListeners() {
		touchListeners.clear();
	}

	/**
	 * No duplicate check is made, so the same listener can be added more than once.
	 */
	public void addTouchListener(TouchListener l) {
		touchListeners.add(l);
	}

	final Spreads getSpreads() {
		// proKind goes through safeParseInt, but Integer.valueOf throws for a non-numeric
		// marketSign.
		return SpreadsManager.getInstance()
				.getmSpreads(stockCode, InvestUtils.safeParseInt(proKind), Integer.valueOf(marketSign));
	}

	public TlineTitle getTitleView() {
		return ((MinuteFragment) minuteFragment).getTitleView();
	}

	/**
	 * If the top task's root is MinuteScreen, NewMainScreen is started before this screen
	 * finishes. Otherwise finishOnBack chooses between finishing and showing the pager again.
	 */
	final void exitScreen() {
		String topactivity = getTopActivityName(this);
		if (topactivity.contains("MinuteScreen")) {
			startActivity(new Intent(this, NewMainScreen.class));
			finish();
		} else {
			if (finishOnBack) {
				finish();
			} else {
				showViewPager();
			}
		}
	}

	/**
	 * Asks for the single top task and returns its baseActivity, meaning the root rather than the
	 * visible activity. ComponentName.toString includes the class name, which is why callers use
	 * contains. The result is null when the task list is null.
	 */
	private String getTopActivityName(Activity activity) {
		String topActivityClassName = null;
		ActivityManager activityManager = (ActivityManager) (activity
				.getSystemService(android.content.Context.ACTIVITY_SERVICE));
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
				.getRunningTasks(1);
		if (runningTaskInfos != null) {
			ComponentName f = runningTaskInfos.get(0).baseActivity;
			topActivityClassName = f.toString();
		}
		return topActivityClassName;
	}

	/**
	 * Only builds and styles the window and attaches the click listener; nothing here shows it.
	 * themeConfig must already exist.
	 */
	final void showSharePopup() {
		LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.share_pop_layout, null);
		LinearLayout ll = new LinearLayout(this);
		ll.setBackgroundColor(Color.RED);

		Resources resources = getResources();
		sharePopupWindow = new PopupWindow(layout, resources
				.getDimensionPixelSize(R.dimen.dip180), resources
				.getDimensionPixelSize(R.dimen.dip104), true);
		// This translucent background is replaced by the theme drawable in either branch below.
		sharePopupWindow.setBackgroundDrawable(new ColorDrawable(0x60000000));
		sharePopupWindow.setOutsideTouchable(true);

		View msgView = layout.findViewById(R.id.share_pop_refresh);// 刷新
		View pushView = layout.findViewById(R.id.share_pop_share);// 分享
		View line = layout.findViewById(R.id.more_divider);// 分隔线
		TextView msgTextView = (TextView) layout
				.findViewById(R.id.share_pop_refreshtv);// 刷新
		TextView shareTextView = (TextView) layout
				.findViewById(R.id.share_pop_sharetv);// 分享

		if (themeConfig.style == 1) {
			sharePopupWindow.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.popup_bg));
			line.setBackground(new ColorDrawable(Color.LTGRAY));
			msgView.setBackgroundResource(R.drawable.selector_list);
			pushView.setBackgroundResource(R.drawable.selector_list);

		} else {
			sharePopupWindow.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.popup_bg_black));
			line.setBackground(new ColorDrawable(Color.DKGRAY));
			msgView.setBackgroundResource(R.drawable.selector_list_);
			pushView.setBackgroundResource(R.drawable.selector_list_);
		}
		msgTextView.setTextColor(themeConfig.fontColor);
		shareTextView.setTextColor(themeConfig.fontColor);

		// Both items go to onClick, which dismisses the window before acting.
		msgView.setOnClickListener(this);
		pushView.setOnClickListener(this);
	}

	/**
	 * onClick dismisses this without a null check, so it must exist whenever a popup item can be
	 * clicked.
	 */
	PopupWindow sharePopupWindow;
	/**
	 * Passed to the fragments' fillShareInfo in openShare. Its description and share text then
	 * become SinaAuthActivity extras.
	 */
	ShareHelper shareHelper;
	TouchListener touchHandler;
	CustomHeaderMinute headerView;
	LinearLayout tabsLayout;
	TextView tabView1;
	TextView tabView2;
	TextView tabView3;
	/**
	 * Page 0 is the overview, page 1 the minute chart and page 2 the K-line chart.
	 */
	ViewPager viewPager;

	/** 切换股票，0为下一只，其他为上一只 **/
	public void switchStock(int type) {
		// Pending requests are dropped before the screen is switched to another instrument.
		BaseThread.getInstance().getNetManager().clearRequests();
		this.pageState = 1;
		// With zero or one entry nothing happens.
		if (AppState.stockList != null && AppState.stockList.size() > 1) {
			if (AppState.stockList != null && AppState.stockList.size() > 1) {
			}
			if (type == 0) {
				// Wraps in both directions. With 5 entries, next from index 4 gives (4+1)%5 = 0,
				// and previous from 0 gives (0-1+5)%5 = 4.
				AppState.selectedStockIndex = (AppState.selectedStockIndex + 1)
						% AppState.stockList.size();
			} else {
				AppState.selectedStockIndex = (AppState.selectedStockIndex - 1 + AppState.stockList
						.size()) % AppState.stockList.size();
			}

			StockVo newStock = AppState.stockList.get(AppState.selectedStockIndex);

			// Only one extra step is taken past a category entry.
			if (newStock.getName().equals(
					getString(R.string.foreign_exchange_basic))
					|| newStock.getName().equals(
							getString(R.string.foreign_exchange_intersect))) {
				// 如果是外汇分类项就继续切换
				if (type == 0) {
					AppState.selectedStockIndex = (AppState.selectedStockIndex + 1)
							% AppState.stockList.size();
				} else {
					AppState.selectedStockIndex = (AppState.selectedStockIndex - 1 + AppState.stockList
							.size()) % AppState.stockList.size();
				}
				newStock = AppState.stockList.get(AppState.selectedStockIndex);
			}

			Bundle extras = new Bundle();
			extras.putParcelable("stock_vo", newStock);
			extras.putString("marketType",
					"O1|" + AppState.stockList.get(AppState.selectedStockIndex).getProKind());
			// Keeps the user on the K-line page when they were there.
			if (this.viewPager.getCurrentItem() == 2) {// 如果当前在K线界面则保持在K线界面
				extras.putBoolean("go_kline", true);
			}
			changeTo(MinuteScreen.class, extras);
			if (type == 0) {// 切换动画
				overridePendingTransition(R.anim.slide_left_enter,
						R.anim.slide_left_exit);
			} else {
				overridePendingTransition(R.anim.slide_right_enter,
						R.anim.slide_right_exit);
			}
			// On the minute page, the current fragment reloads and stops its periodic refresh.
			if (getCurrentPage() == 1) { // 如果是分时图
				((MinuteFragment) minuteFragment).reloadStockData();
				((MinuteFragment) minuteFragment).stopRefresh();
			}

		}
	}

	@Override
	public void onInitMenu(Context context, MinuteMenuItem menuItem) {
		menuItem.type = 272424;
		menuItem.arrowIcon = context.getResources().getDrawable(
				R.drawable.icon_more);

		// The item is filled only once stockCode is known. stockName must then be non-null,
		// because its length is read.
		if (stockCode != null) {
			int stockType = InvestUtils.getMarketTypeCode(stockCode);
			menuItem.enabled = loanable;// 是否融资融券
			int codelen = stockName.length() / 2;
			menuItem.subtitle = stockName;
			menuItem.viewFilter = new MinuteMenuActionListener(this);
		}
	}

	/**
	 * The list is created lazily. The contains check keeps a handler from being registered twice.
	 */
	@Override
	public void onScreenAdded(ResponseHandler handler) {
		// 监听新请求
		if (refreshListeners == null) {
			refreshListeners = new ArrayList<ResponseHandler>();
		}

		if (!refreshListeners.contains(handler)) {
			refreshListeners.add(handler);
		}

	}

	@Override
	public void onScreenRemoved(ResponseHandler handler) {
		// 取消监听的请求
		if (refreshListeners != null) {
			refreshListeners.remove(handler);
		}
	}

	/**
	 * The handler is also added to touchListeners, so calling this again with the same handler
	 * makes it run twice per touch.
	 */
	public void setTouchHandler(TouchListener handler) {
		touchHandler = handler;
		this.addTouchListener(handler);
	}

	/** 切到分时/K线页时隐藏的页签栏，切回概览页时恢复显示 */
	View pendingItem;

	/**
	 * pendingItem is recorded only when the tabs were actually visible.
	 */
	final void hideTabs() {
		if (tabsLayout.getVisibility() == View.VISIBLE) {
			tabsLayout.setVisibility(View.GONE);
			pendingItem = tabsLayout;
		}
	}

	/**
	 * Shows the given view and forgets the pending item, whatever it was.
	 */
	final void showPendingItem(View item) {
		item.setVisibility(View.VISIBLE);
		pendingItem = null;
	}

	/** 标题栏的模式按钮：记下图表显示模式，K线页按新模式重画 */
	final void setChartMode(int mode) {
		AppState.chartMode = mode;
		// Only the K-line page is redrawn here. On other pages only the stored mode changes.
		if (getCurrentPage() == 2) {
			klineFragment.refreshOnShow();
		}
	}

	/** 加入或删除自选，由K线页按当前股票处理 */
	final void toggleFavorite() {
		((KlinechartFragment) klineFragment).toggleFavorite();
	}

	/** 横屏时隐藏标题栏和页签，竖屏时显示 */
	public void setToolbarVisible(boolean visible) {
		setHeaderVisible(visible);
		tabsLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Also hides the header and tabs in landscape through setToolbarVisible.
	 */
	public void setPortrait(boolean portrait) {
		orientation = portrait ? Configuration.ORIENTATION_PORTRAIT
				: Configuration.ORIENTATION_LANDSCAPE;
		setToolbarVisible(portrait);
	}

	/** 图表间切换：0 分时页，1 K线页 */
	public void switchScreen(int screen) {
		setCurrentPage(screen + 1);
	}

	public void setHeaderVisible(boolean visible) {
		headerView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Writes a single 0x808A packet: two 1 bytes, the 0 or 0x03 byte chosen by tradeFlagSet, a 0
	 * byte, an int 0, and then a fixed 32-byte field holding the two-byte market string followed
	 * by stockCode. The name "MinuteScreen" is the same value update(Observable, Object) requires
	 * from Data808A.getClassName.
	 */
	public void send808Packet() {
		InvestUtils.logError("send808APacket", stockCode + "send");
		// Nothing is sent until marketSign is known.
		if (marketSign != null) {
			PacketWriter[] writers = new PacketWriter[] { new PacketWriter(0x808A) };
			writers[0].writeByte(1);
			writers[0].writeByte(1);
			if (tradeFlagSet) {
				writers[0].writeByte(0);
			} else {
				writers[0].writeByte(0x03);
			}
			writers[0].writeByte(0);
			writers[0].writeInt(0);
			writers[0].writeFixed32(InvestUtils.intToTwoByteString(Integer
					.parseInt(marketSign)) + stockCode);
			// 发送包
			HttpRequest2 request = new HttpRequest2(writers, 100);
			request.setTag(stockCode);
			// The request carries the market sign, and the tag carries the stock code;
			// handlePacket only accepts a response whose tag equals the current stockCode.
			request.setMarketSign(Integer.parseInt(marketSign));
			BootstrapManager.getInstance().sendNamedRequest(request, this,
					false, "MinuteScreen");
			InvestUtils.logError("stockCode", stockCode);
		}
	}

	/**
	 * Every key ends with marketSign, so the values are per market. Each read is followed by
	 * releaseConnections.
	 */
	public void loadStaticData() {
		DatabaseManager manager = DatabaseManager.getInstance();
		staticICount = manager.getInt("static_i" + marketSign);
		manager.releaseConnections();
		staticJCount = manager.getInt("static_j" + marketSign);
		manager.releaseConnections();
		staticKCount = manager.getInt("static_k" + marketSign);
		manager.releaseConnections();
		multiDayCount = manager.getInt("multi_day_d" + marketSign);
		manager.releaseConnections();
		currentDate = manager.getIntOrDefault("current_date" + marketSign, 0);
		manager.releaseConnections();
		startTime = manager.getInt("start_time" + marketSign);
		manager.releaseConnections();
		closeTime = manager.getInt("close_time" + marketSign);
		manager.releaseConnections();
		// currentDate*10000+closeTime gives a yyyyMMddHHmm number, for example a yyyyMMdd date
		// followed by 1500. When both are 0 the sum is 0, which parseTimestamp turns into today at
		// 0000.
		closeTimeStamp = parseTimestamp(currentDate * 10000 + closeTime);
	}

	// 静态数据更新后，重新请求行情包
	@Override
	public void notifyStaticDataChange(List<Integer> lastRequestCodes) {
		// The counts are reloaded first so the next response is parsed with the new layout.
		// tradeFlagSet is reset so the request carries 0x03 again.
		loadStaticData();
		tradeFlagSet = false;
		send808Packet();
		// The minute chart starts over with the new time ranges, so the whole day is asked for.
		AppState.minutePoint = 0;
		dataManager.send8083Packetnew();
	}

	int pageState = -1;
	private boolean fromMessage = false;

	/**
	 * The static data is always looked up for the market id of "G4", whatever marketSign is. It
	 * returns 0 when that data is missing, when marketSign is "13127", when stockCode has no
	 * entry, or when the price array is empty; otherwise it returns the first price.
	 */
	public int getYesterdayClose() {
		Struct808B struct808b = MarketStaticDataModel.getInstance()
				.getMarketStaticDatas(InvestUtils.marketIdFromCode("G4"));
		if (struct808b == null) {
			return 0;
		}
		if (marketSign.equals("13127")) {
			return 0;
		}
		StaticData808B staticData808B = struct808b.getStaticDatas().get(
				stockCode);
		if (staticData808B == null) {
			return 0;
		}
		int[] prices = staticData808B.getPrices();
		Log.i("jajaja",
				"getzje \u6628\u7d50\u4ef7"
						+ staticData808B.getPrices().hashCode());
		return prices.length > 0 ? prices[0] : 0;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Parsed in the default time zone. Input "0" becomes today's date plus "0000". A parse failure
	 * leaves the result 0, and the epoch seconds are narrowed to int.
	 */
	private int parseTimestamp(long time) {
		Date dateToday = new Date(System.currentTimeMillis());
		SimpleDateFormat dmy = new SimpleDateFormat("yyyyMMdd");
		SimpleDateFormat fullDateFormat = new SimpleDateFormat("yyyyMMddHHmm");
		String timeStr = String.valueOf(time);
		if (timeStr == null || timeStr.equals("0"))
			timeStr = dmy.format(dateToday) + "0000";

		Date d;
		long timestamp = 0;
		try {
			d = fullDateFormat.parse(timeStr);
			timestamp = d.getTime() / 1000;
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return (int) timestamp;
	}

	public String getMarketSign() {
		return marketSign;
	}

	public String getMarketType() {
		return marketType;
	}

	/**
	 * 市场标识
	 */
	String marketSign;
	String proKind;

	/**
	 * Stays 0 until onResume finds a date for this market.
	 */
	public int getMarketDate() {
		return marketDate;
	}

	private int marketDate = 0;
	@Override
	public void dismissNetLoadingDialog() {
		if (headerView != null) {
			headerView.hideLoading();
			uiHandler.removeMessages(0);
		}
	}

	@Override
	public void destroy() {
	}

	@Override
	public void clean() {

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Listeners see every event before normal dispatch, and their outcome does not stop it.
		// They must not add or remove listeners during onTouch, because the ArrayList iterator
		// would throw ConcurrentModificationException.
		Iterator<TouchListener> items = this.touchListeners.iterator();
		while (items.hasNext()) {
			TouchListener listener = items.next();
			listener.onTouch(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	public boolean isFromMessage() {
		return fromMessage;
	}

	private ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(this);

	public int getCurrentPage() {
		// Returns -1 before init assigns the pager. Otherwise it returns 0, 1 or 2.
		return viewPager == null ? -1 : viewPager.getCurrentItem();
	}

	public void setCurrentPage(int index) {
		if (viewPager != null) {
			viewPager.setCurrentItem(index);
		}
	}

	@Override
	public void update() {
		// Every handler is cast to BaseFragment.
		for (int i = 0; i < refreshListeners.size(); i++) {
			BaseFragment baseFragment = (BaseFragment) refreshListeners.get(i);
			baseFragment.update();

		}
	}

	private SharePopupWindow sharePopup;
	private View rootView;

	private MinuteViewPredicate headerButtonListener = new MinuteMenuClickListener(this);

	public void openShare() {
		// Pages 0 and 1 both take the share info from the minute fragment, and page 2 from the
		// K-line fragment. shareHelper must be non-null when this runs.
		if (AppState.netAvailable) {

			stockVo = new StockVo(stockName, stockCode, menuType, loanable,
					marketSign, proKind);
			if (getCurrentPage() == 1 || getCurrentPage() == 0) {
				minuteFragment.fillShareInfo(2, stockName, stockVo, shareHelper);
			} else if (getCurrentPage() == 2) {
				klineFragment.fillShareInfo(2, stockName, stockVo, shareHelper);
			}
			Intent intent =new Intent(this,SinaAuthActivity.class);
			intent.putExtra("content", shareHelper.getShareDescription());
			intent.putExtra("url",  shareHelper.getShareInfo().shareText);
			startActivity(intent);
		} else {
			showToast(R.string.net_exception);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The share popup is dismissed only when the screen turns to landscape.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (sharePopupWindow != null) {
				if (sharePopupWindow.isShowing()) {
					sharePopupWindow.dismiss();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Both clickable items live in the share popup, so it is closed first.
		sharePopupWindow.dismiss();
		switch (v.getId()) {
		case R.id.share_pop_refresh:
			int currentindex = getCurrentPage();
			// Refresh drops pending requests and resends the quote request with 0x03 before the
			// network check, then refreshes only the page on screen. Page 0 re-sets the overview
			// header.
			BaseThread.getInstance().getNetManager().clearRequests();
			tradeFlagSet = false;
			send808Packet();
			if (AppState.netAvailable) {
				if (currentindex == 0) {
					((ProductInfoFragment) overviewFragment)
							.setHeader(headerView);
				} else if (currentindex == 1) {
					minuteFragment.refreshOnShow();
				} else if (currentindex == 2) {
					klineFragment.refreshOnShow();
				}
			} else {
				// When offline, the header's refresh state is reset after the toast.
				showToast(R.string.net_exception);
				headerView.resetRefreshState();
			}
			break;
		case R.id.share_pop_share:
			sharePopup = new SharePopupWindow(MinuteScreen.this,//弹出分享窗口
					MinuteScreen.this, viewPager);
			break;

		default:
			break;
		}
	}

	BaseFragment klineFragment;
	BaseFragment minuteFragment;
	BaseFragment overviewFragment;
	private FrameLayout pageContainer;
	private FragmentPagerAdapter pagerAdapter;
	private FragmentManager fragmentManager;
	private BaseFragment currentFragment;
	/**
	 * Replaced on every onNewIntent; it is null when the intent has no extras.
	 */
	private Bundle pageExtras;
	private MinDataManager dataManager;

	@Override
	public void sendFragmentRequest(HttpRequest2 request, boolean remove) {
		// Fragments send their requests through this screen.
		sendRequest(request, remove);
	}

	@Override
	public void httpCompleted(ResponsePacket packet) {
		// One packet can go both to handlePacket and to any registered fragment whose request code
		// matches.
		if (packet.getRequestCode() == minuteResponseCode) {
			handlePacket(packet);
		}
		for (int i = 0; i < refreshListeners.size(); i++) {
			BaseFragment frag = (BaseFragment) refreshListeners.get(i);
			int count = frag.getRequestCode();// 请求包码
			if (packet.getRequestCode() == count) {
				frag.onResponse(packet);
			}
		}

	}

	@Override
	public void httpException(Exception ex) {
	}

	public void setPageTag(int viewId, long itemId, int position) {
		// Follows FragmentPagerAdapter's default tag format, for example
		// "android:switcher:<viewId>:1" for item 1. position must be 0 to 2.
		pageTags[position] = "android:switcher:" + viewId + ":" + itemId;
	}

	@Override
	public void onOptionMenuSelect(int index) {

	}

	/**
	 * 处理分时图数据结果
	 */
	private void handlePacket(ResponsePacket packet) {

		HttpRequest2 request = packet.getRequest();
		// Drops responses tagged with another stock code, such as ones that arrive after a switch.
		// Each request must carry a non-null tag.
		if (request != null && request.getTag().equals(stockCode)) {
			byte[] bs = packet.getSegment(0x808A);
			if (bs != null) {
				ByteReader reader = new ByteReader(bs);
				reader.available();
				packet.getAttr();
				packet.getDataLength();
				// The body is parsed only when bit 0x02 of the first byte is clear; otherwise the
				// packet is ignored.
				if ((reader.readByte() & 0x02) == 0) {
					// Bit 1 of sett adds one extra string. Bit 2 adds three bytes and an int, and
					// setting tradeFlagSet then makes the next request send 0 instead of 0x03.
					int sett = reader.readByte();
					reader.readByte();
					reader.readShort();
					reader.readShort();
					reader.readUtf8String();
					if ((sett & 1) != 0) {
						reader.readUtf8String();
					}
					if ((sett & 2) != 0) {
						reader.readByte();
						reader.readByte();
						decimalLength = reader.readByte();
						prevClose = reader.readInt();
						tradeFlagSet = true;

					}
					// 股票代码，固定16字节
					reader.readString(16);
					// Compared below with closeTimeStamp, which is in seconds.
					int tim = reader.readInt();
					openPrice = reader.readInt();
					highPrice = reader.readInt();
					lowPrice = reader.readInt();
					lastPrice = reader.readInt();

					tradeFlag = reader.readByte();
					int cjl = reader.readInt();
					long cje = reader.readInt();

					((MinuteFragment) minuteFragment).updateQuote(cje, cjl,
							lastPrice, prevClose, highPrice, lowPrice,
							openPrice, decimalLength,
							Integer.parseInt(marketSign), tradeFlag,
							getYesterdayClose());

					// The blocks must be read in the order prices, volumes, third block, using the
					// static counts. The third block is only read to advance the reader and is not
					// passed on.
					if (staticICount > 0) {
						int prices[] = new int[staticICount];
						for (int index = 0; index < staticICount; index++) {
							prices[index] = reader.readInt();
						}
						((MinuteFragment) minuteFragment).setPriceArray(prices);
					}

					if (staticJCount > 0) {
						int volumes[] = new int[staticJCount];
						for (int index = 0; index < staticJCount; index++) {
							volumes[index] = reader.readInt();
						}
						((MinuteFragment) minuteFragment).setCjlArray(volumes);
					}
					if (staticKCount > 0) {
						int count[] = new int[staticKCount];
						for (int index = 0; index < staticKCount; index++) {
							count[index] = reader.readInt();
						}
					}

					reader.available();
					// 收市一分钟后重新请求静态数据
					if (tim >= closeTimeStamp + 60 && !"13383".equals(marketSign) && !"13127".equals(marketSign)) {
						BootstrapManager.getInstance().sendStaticDataRequest();
					}
				}

			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returns true so the default back handling does not also run.
			exitScreen();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void showViewPager() {
		if (viewPager != null) {
			viewPager.setVisibility(View.VISIBLE);
			pageContainer.setVisibility(View.GONE);
			// finishOnBack is reset only when currentFragment is set.
			if (this.currentFragment != null) {
				fragmentManager.beginTransaction().hide(currentFragment);
				this.finishOnBack = true;
			}
		}
	}

	@Override
	public void showNetLoadingDialog() {
		if (headerView != null) {
			headerView.showLoading();
			// Message 0 fires after loadingTimeoutMs, 10 seconds, unless dismissNetLoadingDialog
			// removes it first.
			uiHandler.sendEmptyMessageDelayed(0,
					loadingTimeoutMs);
		}
	}

	@Override
	public void update(Observable observable, Object data) {

		/** 获取808实时数据 */
		if (data instanceof Data808A) {
			Data808A data808A = (Data808A) data;// 请求返回的实时数据
			// Only data from requests named "MinuteScreen" for the current code is applied. Unlike
			// handlePacket, prevClose and decimalLength are always replaced, and getZfTag is used
			// as the flag.
			if ((data808A.getClassName()).equals("MinuteScreen")) {
				if (stockCode.equals(data808A.getCode())) {
					InvestUtils.logError("send808APacket",
							"get" + data808A.getCode());
					long cje = data808A.getCje();// 成交额
					int cjl = data808A.getCjl();// 成交量
					lastPrice = data808A.getZx();// 最新价
					prevClose = data808A.getCp();// 昨结
					highPrice = data808A.getZg();// 最高价
					lowPrice = data808A.getZd();// 最低价
					openPrice = data808A.getKpj();// 开盘价
					decimalLength = data808A.getDecLen(); // 数据的小数位数

					((MinuteFragment) minuteFragment).updateQuote(cje, cjl,
							lastPrice, prevClose, highPrice, lowPrice,
							openPrice, decimalLength,
							Integer.parseInt(marketSign), data808A.getZfTag(),
							getYesterdayClose());// 分时图实时数据刷新
					((MinuteFragment) minuteFragment)
							.setPriceArray(data808A.getPriceArray());// 价格数组
					((MinuteFragment) minuteFragment).setCjlArray(data808A
							.getCjlArray());// 成交量数组

				}
			}
			InvestUtils.logError("mHandler", "Data808A" + lastPrice);
		}
	}

	@Override
	public void onCreateOptionMenu(Menu menu) {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		destroyed = true;
		// Clears the shared stock list, which switchStock on any screen depends on.
		AppState.stockList.clear();

		BootstrapManager.getInstance().removeListener(this);
		if (spreadsReceiver != null) {
			// Matches the registration in init.
			this.unregisterReceiver(spreadsReceiver);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		boolean goKline = false;
		String klineKind = null;
		super.onNewIntent(intent);
		pageExtras = intent.getExtras();
		if (pageExtras != null) {
			StockVo vo = pageExtras.getParcelable("stock_vo");
			if (vo != null) {
				stockCode = vo.getCode();
				stockName = vo.getName();
				marketSign = vo.getSign();
				proKind = vo.getProKind();
				stockType = vo.getType();
				loanable = vo.getLoanable();
				// A StockVo extra always clears fromMess here.
				fromMess = false;
			} else {
				stockCode = pageExtras.getString("code");
				stockName = pageExtras.getString("name");
				stockType = pageExtras.getInt("isStock");
				fromMess = pageExtras.getBoolean("isfromMess", false);
				marketSign = pageExtras.getString("marketSign");
				proKind = pageExtras.getString("proKind");
			}
			goKline = pageExtras.getBoolean("go_kline");
			klineKind = pageExtras.getString("kline_zhouqi");

			if (fromMess) {
				// 读取系统“自动旋转屏幕”设置
				Settings.System.getInt(
						getContentResolver(),
						Settings.System.ACCELEROMETER_ROTATION, 0);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
				// Forces the minute page. A non-zero status then redirects without finishing this
				// screen.
				setCurrentPage(1);
				int onlineStatus = InvestUtils.getSpreadStatus(stockCode,
						marketSign);
				if (onlineStatus != 0) {
					String topactivity = getTopActivityName(this);
					Bundle bundle = new Bundle();
					bundle.putInt("onlineStatus", onlineStatus);
					if (topactivity.contains("MinuteScreen")) {
						changeTo(IcbcEInvest.class, bundle);
					} else {
						changeTo(NewMainScreen.class, bundle);
					}
				}
			}

			marketType = InvestUtils.marketCodeFromId(Integer
					.parseInt(marketSign)) + "|" + proKind;

			menuEntity = MenuUtil.getProMenuByMarketType(marketType);// 获取对应的菜单
		}
		// The minute point count is reset whenever a new stock is shown through onNewIntent.
		AppState.minutePoint = 0;
		tradeFlagSet = false;
		headerView.rebindMenu(this, this, true);
		// The data manager is cleared before it gets the new code, and the static counts are
		// reloaded because marketSign may differ.
		dataManager.clear();
		dataManager.setCode(stockCode, stockName, stockType, marketSign,proKind);
		loadStaticData();
		((KlinechartFragment) klineFragment).refreshMarketFlag();
		((KlinechartFragment) klineFragment).loadIndicatorConfig();
		((KlinechartFragment) klineFragment).initPopupWindows();
		((MinuteFragment) minuteFragment).setSpreads(getSpreads());
		((MinuteFragment) minuteFragment).reloadStockData();
		if (goKline) {
			setCurrentPage(2);
			// Without an explicit period, the K-line fragment's current kind is used.
			// Integer.valueOf throws if that is not numeric.
			if (klineKind == null) {
				klineKind = ((KlinechartFragment) klineFragment)
						.getKlineKindCode();
			}
			((KlinechartFragment) klineFragment).setStockCode(stockCode,
					marketSign);
			int period = Integer.valueOf(klineKind);
			((KlinechartFragment) klineFragment).switchPeriod(period);
		}
		// The overview is reloaded only when it is the page on screen.
		if (viewPager.getCurrentItem() == 0) {
			((ProductInfoFragment) overviewFragment).loadProduct(
					InvestUtils
							.marketCodeFromId(Integer.parseInt(marketSign)),
					proKind);

		}
		// Tells the coming onResume to reattach and reload the chart fragments.
		needRefresh = true;
		pageState = 1;
	}
}
