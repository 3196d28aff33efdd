/*
 * Shows a K-line chart for one instrument on a pager page and keeps it supplied with data. The
 * instrument comes from the saved bundle. klineKind picks the period, which is mapped to a server
 * kind code and exchange flags before KlineDataManager sends the request, and a BollChart built
 * from screen metrics draws the result. Indicator choice and indicator periods are stored through
 * DatabaseManager and restored on resume. A KlineUpdator thread is started once; setVisibleState,
 * refreshOnShow and loadData call notifyAll on this fragment only while the page is visible and
 * pager item 2 is current, and onDestroy stops the thread. Calls must run in order: onCreateView
 * inflates, onActivityCreated measures the screen, loads the arrows and runs initViews, then
 * onResume loads indicator settings and applies the theme.
 */
package com.icbc.invest.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.icbc.invest.AppState;
import com.icbc.invest.BaseFragment;
import com.icbc.invest.BootstrapManager;
import com.icbc.invest.R;
import com.icbc.invest.application.AppConfig;
import com.icbc.invest.ctrl.BollChart;
import com.icbc.invest.listener.StaticDataListener;
import com.icbc.invest.model.KlineDataManager;
import com.icbc.invest.model.MarketStaticDataModel;
import com.icbc.invest.model.Spreads;
import com.icbc.invest.model.SpreadsManager;
import com.icbc.invest.model.StockDataManager;
import com.icbc.invest.model.StockUtils;
import com.icbc.invest.share.ShareHelper;
import com.icbc.invest.storage.DatabaseManager;
import com.icbc.invest.util.DebugLog;
import com.icbc.invest.util.DesCipher;
import com.icbc.invest.util.DrawUtil;
import com.icbc.invest.util.InvestUtils;
import com.icbc.invest.util.Rect2;
import com.icbc.invest.util.TimestampFormat;
import com.icbc.invest.util.theme.ChartThemeColors;
import com.icbc.invest.view.MinuteScreen;
import com.icbc.invest.vo.StaticData808B;
import com.icbc.invest.vo.StockVo;
import com.icbc.invest.vo.Struct808B;
import com.icbc.invest.widget.PartScrollView;
import com.icbc.invest.widget.TlineTitle;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Registered as a StaticDataListener with BootstrapManager in onActivityCreated and removed in
 * onDetach, so notifyStaticDataChange only arrives between those two calls.
 */
public class KlinechartFragment extends BaseFragment implements StaticDataListener {
	/**
	 * Static, so one value is shared by every instance. initIndicatorState sets it back to false
	 * each time it runs, including on every orientation change.
	 */
	private static boolean nightTrading = false;
	private ViewGroup klineButtonGroup;
	private TextView periodText;
	TextView indexText;

	public int arbr1Period;
	public ChartThemeColors themeManager;
	public BollChart klineCtrl;
	/**
	 * Index into menuNames, used by refreshPeriodText and set by switchPeriod. The default 5
	 * matches the default klineKind 7 under switchPeriod's mapping.
	 */
	private int periodIndex = 5;// 周期索引,1min,5min,15min分别是0,1,2
	ViewPager viewPager;
	private FrameLayout chartFrame;
	private KlineDataManager klineDataManager;
	String proKind;
	private LinearLayout addStockLayout;
	private LinearLayout periodButton;
	private LinearLayout indexButton;
	/**
	 * Created lazily by loadArrowBitmaps and recycled and set to null by recycleArrowBitmaps in
	 * onDestroy. They are reloaded only when null.
	 */
	public Bitmap leftArrowBitmap = null, rightArrowBitmap = null,
				  leftArrowDownBitmap = null, rightArrowDownBitmap = null;
	private PopupWindow helpPopup;
	public int bias1Period;
	public int bias2Period;
	public int bias3Period;
	public int boll1Period, boll2Period;
	/** Last touch point on the chart, set by the chart view; -1 when released. */
	public int touchX, touchY;
	public int cci1Period;
	public int dma1Period;
	public int dma2Period;
	public int dma3Period;
	public int dmi1Period;
	public int dmi2Period;
	public int kdj1Period;
	public int kdj2Period;
	public int kdj3Period;
	public int macd1Period;
	public int macd2Period;
	public int macd3Period;
	public int rsi1Period;
	public int rsi2Period;
	public int rsi3Period;
	public int wr1Period;
	public int wr2Period;
	public int cr1Period;
	public int cr2Period;
	public int cr3Period;
	public int cr4Period;
	public int psyPeriod;
	public int kAverage1Period;
	public int kAverage2Period;
	public int kAverage3Period;
	public int kAverage4Period;
	public int zljcPeriod1;
	public int zljcPeriod2;
	public int volPeriod1;
	public int volPeriod2;
	public int volPeriod3;
	/**
	 * Set when setVisibleState wants the first-entry help popup but no activity is attached yet.
	 * onActivityCreated replays setVisibleState(true) once and clears it.
	 */
	private boolean pendingVisible = false;
	/**
	 * userVisible is written under this fragment's lock in setVisibleState. isFragmentVisible is
	 * cleared by onHideStart and set again by refreshOnShow and loadData; both must be true before
	 * notifyAll is sent.
	 */
	boolean userVisible = false;
	boolean isFragmentVisible = true;
	/**
	 * Becomes true only at the end of onActivityCreated. Until then setUserVisibleHint defers its
	 * work through delayHandler instead of touching views.
	 */
	private boolean viewCreated = false;
	private boolean goldMode = false;
	private ImageView addStockImage;
	private TextView addStockText;
	String stockName;
	String stockCode;
	String marketSign;
	private TlineTitle tlineTitle;
	private int orientation = Configuration.ORIENTATION_PORTRAIT;
	private Thread loaderThread;
	/**
	 * Volatile because the loader thread reads it while the UI thread clears it in onDestroy.
	 */
	volatile boolean running = false;
	private View fragmentView;
	/**
	 * While true, toggleFavorite ignores taps, so only one watchlist upload can be started at a
	 * time.
	 */
	boolean addStockPending = false;
	/**
	 * Registered with myStockReceiver in onActivityCreated and unregistered in onDetach.
	 */
	private IntentFilter myStockFilter = new IntentFilter(
			"com.android.dazhihui.action.MY_STOCK_CHANGED");
	private BroadcastReceiver myStockReceiver = new MyStockReceiver(this);
	/**
	 * All three handlers are created with this fragment. dataHandler goes to KlineDataManager,
	 * delayHandler runs the deferred KlineDataLoader, and stockHandler receives watchlist upload
	 * results and the limit message (what = 1).
	 */
	Handler dataHandler = new KlineMessageHandler(this);
	Handler delayHandler = new KlineRefreshHandler(this);
	private Handler stockHandler = new StockEditHandler(this);
	private Spreads spreads;
	private String[] indicatorNames;
	private String[] defaultIndicatorNames;
	private String[] menuNames;
	PopupWindow popupWindow;
	private View exRightView;
	private GridView exRightGrid;
	private View klinePopupView;
	private GridView klinePopupGrid;
	private RelativeLayout indexPopupView;
	private GridView indexPopupGrid;
	private TextView setIndexText;
	private ListView indicatorList;
	private ImageView indexArrowImage;
	private ImageView periodArrowImage;
	private View popupContentView;
	private RelativeLayout titleLayout;
	private PartScrollView chartScrollView;
	private ImageView indexSepImage;
	private ImageView periodSepImage;
	private ImageView klineBtSepImage;
	private ImageView bottomSepImage;
	private ImageView topSepImage;
	private int closePrice;
	private Button klineButtonText;
	private int titleHeight;
	private int tabHeight;
	/**
	 * Number of price decimals. It is overwritten from the spreads UI digit in onResume and
	 * setSpreads; a parse failure in onResume keeps the previous value.
	 */
	private int priceDigit = 2;
	/**
	 * Values 1 to 5 are intraday periods and put the chart in minute mode (kind < 7). 7, 8 and 9
	 * select the day, week and month labels in refreshPeriodLabel; 6 gets no label of its own.
	 */
	private int klineKind = 7;
	/**
	 * Server-side kind code derived from klineKind before each request. 5 is the fallback when the
	 * kind has no mapping.
	 */
	private int sendKind = 5;
	boolean needExchange = false;
	/**
	 * -1 means no exchange type. Requests carry it only together with needExchange.
	 */
	public int exchangeType = -1;
	/**
	 * Indicator mode code as used by showIndicatorName and klineCtrl.setMode. The default 5 shows
	 * KDJ.
	 */
	public int indicatorIndex = 5;
	public boolean hasHistoryData = true;
	/**
	 * Reset to -1 on each initial request in sendInitData.
	 */
	public int todayklinePosition = -1;
	public int firstLoadIndex;
	public int nextLoadIndex;
	private boolean firstRun = true;
	private boolean restarted = false;

	/**
	 * Starts a fresh load for the current klineKind. It sets minute mode from the kind, clears the
	 * chart's cache index and history flag, and resets the exchange flags before
	 * mapKindToSendKind, because that mapping only ever sets them. For example, kind 4 sends
	 * sendKind 3 with needExchange true and exchangeType 1. The fresh argument is not forwarded.
	 */
	public void sendInitData(boolean fresh) {
		InvestUtils.logError("IcbcInvest", "KlinechartFragment:sendInitData() kind = "
					+ klineKind);
		if (klineKind < 7) {
			klineCtrl.setIsMin(true);
		} else {
			klineCtrl.setIsMin(false);
		}
		todayklinePosition = -1;
		hasHistoryData = true;
		klineCtrl.setKind(klineKind);
		klineCtrl.resetCacheIndex();
		needExchange = false;
		exchangeType = -1;
		// Preset to 5 because mapKindToSendKind writes nothing for kinds outside 1 to 9.
		sendKind = 5;
		mapKindToSendKind();
		DebugLog.logError("panghuan", "stockCode:" + stockCode
					+ "--needExchange:" + needExchange + "--sendKind:"
					+ sendKind + "--exchangeType:" + exchangeType);
		// The third argument is 3 here and 0 in send808APacket, and the position is 0 here; it is
		// the only difference between an initial load and a follow-up page request.
		klineDataManager.send808APacketRequest(1, 3, 3, 0, stockCode,
					needExchange, sendKind, exchangeType);
	}

	/**
	 * Requests another page of data from a position the chart reports, and is called by
	 * requestMoreData with the first element of klineCtrl.getPosition(). It reuses the same kind
	 * mapping as sendInitData but does not reset the chart's cache or history state.
	 */
	public void send808APacket(int position) {
		InvestUtils.logError("IcbcInvest", "KlinechartFragment:send808APacket():kind = "
					+ klineKind);
		klineCtrl.setKind(klineKind);
		// Unlike sendInitData, needExchange and exchangeType are not reset here. Kinds 1, 2, 6
		// and 7 therefore send with the flags left by the last initial request.
		sendKind = 5;
		mapKindToSendKind();
		klineDataManager.send808APacketRequest(1, 3, 0, position, stockCode,
					needExchange, sendKind, exchangeType);
	}

	/**
	 * 计算K线图的尺寸
	 * 
	 * @param orientation
	 *            ：1-竖屏，2-横屏
	 */
	public void computeLayoutSizes(int orientation) {
		// Sets AppState.klineRect from the window. Top offset: the content view's top, else the
		// visible frame's top, else AppState.contentTop. Bottom offset: 0 on most builds, replaced
		// by AppState.bottomBarHeight. The tab height comes off the height too, and the title
		// height as well in portrait. For example, 1920 high, top 75, bottom bar 0 and tab 120
		// give 1725, or 1625 in portrait with a 100-pixel title.
		int titleH = (int) getResources().getDimension(R.dimen.title_height);
		int tabH = (int) getResources().getDimension(R.dimen.tabheight);
		getActivity().getWindow().findViewById(android.R.id.content);
		Rect frame = new Rect();
		getActivity().getWindow().getDecorView()
					.getWindowVisibleDisplayFrame(frame);
		int frameTop = frame.top;
		int contentTop = getActivity().getWindow()
					.findViewById(android.R.id.content).getTop();
		// A content top of 0 means the content view has not been laid out yet, so the visible
		// frame's top is used instead.
		if (contentTop == 0) {
			contentTop = frameTop;
		}
		int bottomHeight;
		// On Flyme builds, a visible frame reaching the display bottom means no bar was measured.
		// In that case the height saved earlier in AppState.bottomBarHeight is used.
		if (android.os.Build.VERSION.INCREMENTAL.contains("Flyme")) {
			if (((WindowManager) getActivity().getSystemService(
						Context.WINDOW_SERVICE)).getDefaultDisplay()
						.getHeight() - frame.bottom == 0) {
				bottomHeight = AppState.bottomBarHeight;
			} else {
				bottomHeight = frame.bottom;
			}
		} else {
			bottomHeight = 0;
		}
		int offsetY = contentTop == 0 ? AppState.contentTop : contentTop;
		// A bottom height of 0 means nothing was measured here, so the saved AppState value is
		// used instead.
		int offHeight = bottomHeight == 0 ? AppState.bottomBarHeight
					: bottomHeight;
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels - offsetY - offHeight - tabH;
		// The left of 1 and the width of screenWidth - 2 keep a one-pixel margin on both sides of
		// the chart.
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			AppState.klineRect = new Rect2(1, 0, screenWidth - 2,
						screenHeight - titleH);
		} else {
			AppState.klineRect = new Rect2(1, 0, screenWidth - 2, screenHeight);
		}
	}

	/**
	 * Builds the indicator name list shown in the index popup and then reloads indicator periods.
	 * A saved "indicatorArray" wins over the resource defaults. Outside gold mode, VOL, OBV and
	 * ZLJC are removed, so a saved list [KDJ, VOL, MACD] becomes [KDJ, MACD]. In gold mode the
	 * saved list is kept as it is. klineCtrl must already exist because loadIndicatorPeriods uses
	 * it.
	 */
	public void loadIndicatorConfig() {
		DatabaseManager m = DatabaseManager.getInstance();
		indicatorNames = m.getStringArray("indicatorArray");
		m.releaseConnections();
		// Gold mode applies to market signs 13127 and 13383 only. The same test is repeated in
		// initViews, notifyStaticDataChange and refreshMarketFlag.
		if ("13127".equals(marketSign) || "13383".equals(marketSign)) {
			goldMode = true;
			defaultIndicatorNames = getResources().getStringArray(
						R.array.kline_index_vol_array);
		} else {
			goldMode = false;
			defaultIndicatorNames = getResources().getStringArray(
						R.array.kline_index_array);
		}
		if (indicatorNames == null) {
			indicatorNames = defaultIndicatorNames;
		} else {
			if (!goldMode) {
				List<String> list = new ArrayList<String>();
				for (int j = 0; j < indicatorNames.length; j++) {
					if (!indicatorNames[j].equals("VOL")
							&& !indicatorNames[j].equals("OBV")
							&& !indicatorNames[j].equals("ZLJC")) {
						list.add(indicatorNames[j]);
					}
				}
				indicatorNames = new String[list.size()];
				for (int k = 0; k < list.size(); ++k) {
					indicatorNames[k] = list.get(k);
				}
			}
		}
		// The grid exists once initPopupWindows has run, so before that only the arrays are
		// updated.
		if (indexPopupGrid != null) {
			ArrayAdapter<String> indexAdapter = new ArrayAdapter<String>(
						getActivity(), R.layout.pup_item_ui, R.id.pupLsttv,
						indicatorNames);
			indexPopupGrid.setAdapter(indexAdapter);
		}
		loadIndicatorPeriods();
	}

	/* 技术指标参数加载 */
	private void loadIndicatorPeriods() {
		// Reads every indicator period from the database, using the default shown when a key is
		// missing, and releases the connection after each read. Boll2 is read before Boll1, and
		// both have their own defaults (2 and 26). The two chart calls at the end must come last
		// so moving averages and indicators are recomputed from the new periods.
		DatabaseManager m = DatabaseManager.getInstance();
		bias1Period = m.getIntOrDefault("Bias1", 6);
		m.releaseConnections();
		bias2Period = m.getIntOrDefault("Bias2", 12);
		m.releaseConnections();
		bias3Period = m.getIntOrDefault("Bias3", 24);
		m.releaseConnections();
		boll2Period = m.getIntOrDefault("Boll2", 2);
		m.releaseConnections();
		boll1Period = m.getIntOrDefault("Boll1", 26);
		m.releaseConnections();
		cci1Period = m.getIntOrDefault("Cci1", 14);
		m.releaseConnections();
		dma1Period = m.getIntOrDefault("DMA1", 10);
		m.releaseConnections();
		dma2Period = m.getIntOrDefault("DMA2", 50);
		m.releaseConnections();
		dma3Period = m.getIntOrDefault("DMA3", 10);
		m.releaseConnections();
		kdj1Period = m.getIntOrDefault("KDJ1", 9);
		m.releaseConnections();
		kdj2Period = m.getIntOrDefault("KDJ2", 3);
		m.releaseConnections();
		kdj3Period = m.getIntOrDefault("KDJ3", 3);
		m.releaseConnections();
		macd1Period = m.getIntOrDefault("MACD1", 12);
		m.releaseConnections();
		macd2Period = m.getIntOrDefault("MACD2", 26);
		m.releaseConnections();
		macd3Period = m.getIntOrDefault("MACD3", 9);
		m.releaseConnections();
		rsi1Period = m.getIntOrDefault("RSI1", 6);
		m.releaseConnections();
		rsi2Period = m.getIntOrDefault("RSI2", 12);
		m.releaseConnections();
		rsi3Period = m.getIntOrDefault("RSI3", 24);
		m.releaseConnections();
		wr1Period = m.getIntOrDefault("WR1", 14);
		m.releaseConnections();
		wr2Period = m.getIntOrDefault("WR2", 28);
		m.releaseConnections();
		arbr1Period = m.getIntOrDefault("ARBR1", 26);
		m.releaseConnections();
		cr1Period = m.getIntOrDefault("CR1", 26);
		m.releaseConnections();
		cr2Period = m.getIntOrDefault("CR2", 5);
		m.releaseConnections();
		cr3Period = m.getIntOrDefault("CR3", 10);
		m.releaseConnections();
		cr4Period = m.getIntOrDefault("CR4", 20);
		m.releaseConnections();
		psyPeriod = m.getIntOrDefault("PSY1", 12);
		m.releaseConnections();
		dmi1Period = m.getIntOrDefault("DMI1", 14);
		m.releaseConnections();
		dmi2Period = m.getIntOrDefault("DMI2", 6);
		m.releaseConnections();
		kAverage1Period = m.getIntOrDefault("KAverage1", 5);
		m.releaseConnections();
		kAverage2Period = m.getIntOrDefault("KAverage2", 10);
		m.releaseConnections();
		kAverage3Period = m.getIntOrDefault("KAverage3", 20);
		m.releaseConnections();
		kAverage4Period = m.getIntOrDefault("KAverage4", 30);
		m.releaseConnections();
		zljcPeriod1 = m.getIntOrDefault("ZLJC1", 12);
		m.releaseConnections();
		zljcPeriod2 = m.getIntOrDefault("ZLJC2", 26);
		m.releaseConnections();
		volPeriod1 = m.getIntOrDefault("VOL1", 5);
		m.releaseConnections();
		volPeriod2 = m.getIntOrDefault("VOL2", 10);
		m.releaseConnections();
		volPeriod3 = m.getIntOrDefault("VOL3", 20);
		m.releaseConnections();
		// These rely on the public period fields just assigned, so they run only after every read.
		klineCtrl.applyAveragePeriods();
		klineCtrl.calculateIndicators();
	}

	/**
	 * 根据K线种类映射服务器的种类
	 */
	private void mapKindToSendKind() {
		// Maps klineKind to the server kind and, for some kinds, the exchange flags. Kinds 3, 4
		// and 5 send 2, 3 and 4 with exchange types 0, 1 and 2. Kinds 8 and 9 send 5 with exchange
		// types 3 and 4. Kinds 1, 2, 6 and 7 set no flags, so callers must clear needExchange and
		// exchangeType first.
		switch (klineKind) {
			case 1:
				sendKind = 0;
				break;
			case 2:
				sendKind = 1;
				break;
			case 3:
				sendKind = 2;
				needExchange = true;
				exchangeType = 0;
				break;
			case 4:
				sendKind = 3;
				needExchange = true;
				exchangeType = 1;
				break;
			case 5:
				sendKind = 4;
				needExchange = true;
				exchangeType = 2;
				break;
			case 6:
			case 7:
				sendKind = 5;
				break;
			case 8:
				sendKind = 5;
				needExchange = true;
				exchangeType = 3;
				break;
			case 9:
				sendKind = 5;
				needExchange = true;
				exchangeType = 4;
				break;
		}
	}

	/**
	 * Creates a new BollChart for the current orientation, sized from computeLayoutSizes, and puts
	 * it into chartFrame in place of any older view. klineDataManager must already exist, because
	 * the new chart is passed to it at the end. Portrait shows the add-stock area and hides the
	 * K-line button group; landscape does the opposite.
	 */
	private void initChartCtrl() {
		// 根据屏幕状态确定表格的尺寸属性
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			((MinuteScreen) getActivity()).setPortrait(true);
			tlineTitle.setOrentation(0);
			addStockLayout.setVisibility(View.VISIBLE);
			klineButtonGroup.setVisibility(View.GONE);
		} else {
			((MinuteScreen) getActivity()).setPortrait(false);
			tlineTitle.setOrentation(1);
			addStockLayout.setVisibility(View.GONE);
			klineButtonGroup.setVisibility(View.VISIBLE);
		}
		computeLayoutSizes(orientation);
		klineCtrl = new BollChart(getActivity(), this);
		klineCtrl.setOrientation(orientation);
		klineCtrl.setRect(AppState.klineRect);
		klineCtrl.enabled = true;
		chartFrame.removeAllViews();
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					AppState.klineRect.width, AppState.klineRect.height);
		chartFrame.addView(klineCtrl, lp);
		// Kinds below 7 are intraday periods, and the chart is told to draw them in minute mode.
		if (klineKind < 7) {
			klineCtrl.setIsMin(true);
		} else {
			klineCtrl.setIsMin(false);
		}
		klineDataManager.setKlineCtrl(klineCtrl);
	}

	/**
	 * Restores the chosen indicator: gold mode reads "currentGoldIndicator" with default 18 (VOL),
	 * other markets read "currentIndicator" with default 5 (KDJ). indexPopupGrid must already be
	 * inflated by initPopupWindows, because its click listener is attached here.
	 */
	private void initIndicatorState() {
		KlinechartFragment.setNightTrading(false);
		DatabaseManager m = DatabaseManager.getInstance();
		if (goldMode)
			indicatorIndex = m.getIntOrDefault("currentGoldIndicator", 18);
		else
			indicatorIndex = m.getIntOrDefault("currentIndicator", 5);
		m.releaseConnections();
		indexPopupGrid
					.setOnItemClickListener(new IndicatorSelectListener(this));
	}

	/**
	 * Applies the theme's colours first, then pushes them into the title, separators, chart,
	 * buttons and both popups. klineCtrl and every view from initViews and initPopupWindows must
	 * exist, which is why onResume calls it.
	 */
	private void applyTheme() {
		themeManager.applyTheme(getActivity());
		titleLayout.setBackgroundColor(themeManager.productBackColor);
		indexSepImage.setBackgroundColor(themeManager.operateSeparatorLineColor);
		periodSepImage
					.setBackgroundColor(themeManager.operateSeparatorLineColor);
		klineBtSepImage
					.setBackgroundColor(themeManager.operateSeparatorLineColor);
		topSepImage
					.setBackgroundColor(themeManager.operateBottomSeparatorLineColor);
		bottomSepImage
					.setBackgroundColor(themeManager.operateBottomSeparatorLineColor);
		chartFrame.setBackgroundColor(themeManager.backColor);
		klineCtrl.setFrameLineColor(themeManager.priceLineColor);
		klineCtrl.setBackColor(themeManager.backColor);
		klineCtrl.setMoveLineColor(themeManager.moveLineColor);
		klineCtrl
					.setDetailMessBackGroundColor(themeManager.detailMessBackGroundColor);
		klineCtrl.setDetailMessEdgeColorColor(themeManager.detailEdgeColor);
		klineCtrl.setTrendColors(themeManager.klineColor0,
					themeManager.klineColor1, themeManager.klineColor2,
					themeManager.klineColor3);
		klineCtrl.setCrossColors(themeManager.klinePriceUpColor,
					themeManager.klinePriceDownColor);
		klineCtrl.setIndicatorColors(themeManager.priceUpColor,
					themeManager.priceDownColor, themeManager.priceNormalColor);
		klineCtrl.setTextColor(themeManager.klineTextColor);
		addStockText.setTextColor(themeManager.klineTextColor);
		indexText.setTextColor(themeManager.klineTextColor);
		periodText.setTextColor(themeManager.klineTextColor);
		klineButtonGroup.setBackgroundColor(themeManager.productBackColor);
		klineButtonText.setTextColor(themeManager.klineButtonTextColor);
		indexArrowImage.setImageResource(themeManager.marketListHeaderExpandIcon);
		periodArrowImage.setImageResource(themeManager.marketListHeaderExpandIcon);
		klinePopupView.findViewById(R.id.grid_layout).setBackgroundResource(
					themeManager.gridBackgroundRes);
		((ImageView) klinePopupView.findViewById(R.id.up_arrow))
					.setImageResource(themeManager.klineUpArrowIcon);
		klinePopupGrid.setSelector(themeManager.listPressBackColor);
		indexPopupView.findViewById(R.id.grid_layout).setBackgroundResource(
					themeManager.gridBackgroundRes);
		((ImageView) indexPopupView.findViewById(R.id.up_arrow))
					.setImageResource(themeManager.klineUpArrowIcon);
		indexPopupGrid.setSelector(themeManager.listPressBackColor);
		setIndexText.setBackgroundResource(themeManager.tabBackgroundDrawable);
	}

	/**
	 * The key code&proKind&name&sign must match the one toggleFavorite builds exactly, or the icon
	 * and text disagree with the stored watchlist.
	 */
	final void refreshFavoriteState() {
		if (StockUtils.existFreeStock(stockCode + "&" + proKind + "&"
					+ stockName + "&" + marketSign)) {
			addStockImage.setImageResource(themeManager.addDownIcon);
			addStockText.setText(R.string.delstock);
		} else {
			addStockImage.setImageResource(themeManager.addUpIcon);
			addStockText.setText(R.string.addstock);
		}
	}

	/**
	 * Looks up spreads for the current code from the activity's market type, which has the form
	 * "marketId|sid". "12|7" gives marketId "12" and sid 7. An empty or null value, or one that
	 * does not split into exactly two parts, keeps marketId "" and sid 4. A non-numeric sid throws
	 * NumberFormatException.
	 */
	private Spreads loadSpreads() {
		int sid = 4;
		String spreadsCode = ((MinuteScreen) getActivity()).getMarketType();
		String marketId = "";
		// 格式为 marketId|sid
		if (spreadsCode != null && !"".equals(spreadsCode)) {
			String[] spreadsTemp = spreadsCode.split("\\|");
			if (spreadsTemp.length == 2) {
				marketId = spreadsTemp[0];
				sid = Integer.parseInt(spreadsTemp[1]);
			}
		}
		return SpreadsManager.getInstance().getmSpreads(stockCode, sid,
					marketId);
	}

	/**
	 * Static setter for the flag shared by all instances; getNightTrading and isNightTradingSet
	 * both read it.
	 */
	public static void setNightTrading(boolean flag) {
		nightTrading = flag;
	}

	public static boolean getNightTrading() {
		return nightTrading;
	}

	/**
	 * Sends a periodic update unless the chart is in minute mode and scrolled into cached history
	 * (cache index > 0); in that case nothing is sent. Otherwise it asks the activity for its 808
	 * packet and sends a K-line request. Only needExchange is cleared first, so kinds 1, 2, 6 and
	 * 7 keep the last exchangeType.
	 */
	void sendUpdate(boolean fresh) {
		InvestUtils.logError("IcbcInvest", "sendUpdate():kind=" + klineKind);
		if (klineCtrl.getCurrentCacheIndex() > 0 && klineCtrl.getIsMin()) {
		} else {
			((MinuteScreen) getActivity()).send808Packet();
			klineCtrl.setKind(klineKind);
			needExchange = false;
			sendKind = 5;
			// This mapping differs from mapKindToSendKind: kinds 3, 4 and 5 all send 1 here, while
			// their exchange types stay 0, 1 and 2. Kind 4, for example, sends 1 with exchangeType
			// 1.
			switch (klineKind) {
				case 1:
					sendKind = 0;
					break;
				case 2:
					sendKind = 1;
					break;
				case 3:
					sendKind = 1;
					needExchange = true;
					exchangeType = 0;
					break;
				case 4:
					sendKind = 1;
					needExchange = true;
					exchangeType = 1;
					break;
				case 5:
					sendKind = 1;
					exchangeType = 2;
					needExchange = true;
					break;
				case 6:
				case 7:
					sendKind = 5;
					break;
				case 8:
					sendKind = 5;
					exchangeType = 3;
					needExchange = true;
					break;
				case 9:
					sendKind = 5;
					exchangeType = 4;
					needExchange = true;
					break;
			}
			InvestUtils.logError("IcbcInvest", "KlinechartFragment:sendUpdate()："
						+ "sendKind = " + sendKind);
			klineDataManager.sendKlineRequest(stockCode, needExchange,
						sendKind, exchangeType, fresh);
		}
	}

	/**
	 * Every data request in this class goes through sendInitData, so it always starts a fresh
	 * load.
	 */
	private void requestData(boolean fresh) {
		sendInitData(fresh);
	}

	/**
	 * Stores the indicator under the gold or normal key, so each mode remembers its own choice. It
	 * does not change the chart; callers call klineCtrl.setMode themselves.
	 */
	final void setIndicator(int index) {
		indicatorIndex = index;
		DatabaseManager m = DatabaseManager.getInstance();
		if (goldMode)
			m.putInt("currentGoldIndicator", indicatorIndex);
		else
			m.putInt("currentIndicator", indicatorIndex);
		m.releaseConnections();
	}

	/**
	 * Inverse of the names used in switchIndicatorNext. Codes 9 to 13, and any other code not
	 * listed, show KDJ. The null check lets it run before indexText is bound.
	 */
	private void showIndicatorName(int mode) {
		String text = "KDJ";
		switch (mode) {
			case 1:
				text = "BIAS";
				break;
			case 2:
				text = "BOLL";
				break;
			case 3:
				text = "CCI";
				break;
			case 4:
				text = "DMA";
				break;
			case 5:
				text = "KDJ";
				break;
			case 6:
				text = "MACD";
				break;
			case 7:
				text = "RSI";
				break;
			case 8:
				text = "W&R";
				break;
			case 14:
				text = "ARBR";
				break;
			case 15:
				text = "CR";
				break;
			case 16:
				text = "DMI";
				break;
			case 17:
				text = "PSY";
				break;
			case 18:
				text = "VOL";
				break;
			case 19:
				text = "OBV";
				break;
			case 20:
				text = "ZLJC";
				break;
		}
		if (indexText != null) {
			indexText.setText(text);
		}
	}

	/**
	 * Maps a period position to a kind: 0 to 4 give 1 to 5, then 5 gives 7, 6 gives 8 and 7 gives
	 * 9; kind 6 is skipped. Any other position gives 7, so "6" from the arguments gives 8 (week).
	 * periodIndex is not changed here.
	 */
	private void mapPeriodToKind(int position) {
		switch (position) {
			case 0:
				klineKind = 1;
				break;
			case 1:
				klineKind = 2;
				break;
			case 2:
				klineKind = 3;
				break;
			case 3:
				klineKind = 4;
				break;
			case 4:
				klineKind = 5;
				break;
			case 5:
				klineKind = 7;
				break;
			case 6:
				klineKind = 8;
				break;
			case 7:
				klineKind = 9;
				break;
			default:
				klineKind = 7;
				break;
		}
	}

	/**
	 * Inverse of mapPeriodToKind for the share payload. Kinds 1 to 5 give 0 to 4, 7 gives 5 and 8
	 * gives 6. Kinds 6, 9 and any unknown kind fall through to the initial 7.
	 */
	private int mapKindToPeriodIndex(int kind) {
		int periodIndex = 7;
		switch (kind) {
			case 1:
				periodIndex = 0;
				break;
			case 2:
				periodIndex = 1;
				break;
			case 3:
				periodIndex = 2;
				break;
			case 4:
				periodIndex = 3;
				break;
			case 5:
				periodIndex = 4;
				break;
			case 6:
				break;
			case 7:
				periodIndex = 5;
				break;
			case 8:
				periodIndex = 6;
				break;
		}
		return periodIndex;
	}

	public static boolean isNightTradingSet() {
		return nightTrading;
	}

	/**
	 * 显示周期选择弹出窗口
	 */
	public void showKlinePopup() {
		// Fills the shared popup with the period grid and points its arrow at the period button.
		// measure(0, 0) gives the arrow a width before layout. In portrait the right margin is
		// (buttonWidth - arrowWidth) / 2, so a 200-wide button and a 20-wide arrow give 90. In
		// landscape the K-line group's width is added, e.g. 100 + 150 - 10 = 240.
		popupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			ImageView arrow = (ImageView) klinePopupView
						.findViewById(R.id.up_arrow);
			ImageView downArrow = (ImageView) klinePopupView
						.findViewById(R.id.down_arrow);
			downArrow.setVisibility(View.INVISIBLE);
			arrow.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) arrow
						.getLayoutParams();
			p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			arrow.measure(0, 0);
			p.rightMargin = (periodButton.getWidth() - arrow.getMeasuredWidth()) >> 1;
		} else {
			ImageView arrow = (ImageView) klinePopupView
						.findViewById(R.id.up_arrow);
			ImageView downArrow = (ImageView) klinePopupView
						.findViewById(R.id.down_arrow);
			downArrow.setVisibility(View.INVISIBLE);
			arrow.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) arrow
						.getLayoutParams();
			p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			arrow.measure(0, 0);
			p.rightMargin = (periodButton.getWidth() >> 1)
						+ klineButtonGroup.getWidth()
						- (arrow.getMeasuredWidth() >> 1);
		}
		klinePopupView.requestLayout();
		popupWindow.setContentView(klinePopupView);
		popupWindow.showAsDropDown(periodButton);
		popupWindow.update();
	}

	/**
	 * 显示指数选择弹出窗口
	 */
	public void showIndexPopup() {
		// Same as showKlinePopup, but the arrow points at the index button, which sits to the left
		// of the period button, so the period button's width is added. For example, 160 / 2 + 200
		// - 20 / 2 = 270 in portrait; landscape also adds the K-line group's width.
		popupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		ImageView arrow = (ImageView) indexPopupView.findViewById(R.id.up_arrow);
		ImageView downArrow = (ImageView) indexPopupView
					.findViewById(R.id.down_arrow);
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			downArrow.setVisibility(View.INVISIBLE);
			arrow.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) arrow
						.getLayoutParams();
			p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			arrow.measure(0, 0);
			p.rightMargin = (indexButton.getWidth() >> 1)
						+ periodButton.getWidth() - (arrow.getMeasuredWidth() >> 1);
		} else {
			downArrow.setVisibility(View.INVISIBLE);
			arrow.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) arrow
						.getLayoutParams();
			p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			arrow.measure(0, 0);
			p.rightMargin = (indexButton.getWidth() >> 1)
						+ klineButtonGroup.getWidth() + periodButton.getWidth()
						- (arrow.getMeasuredWidth() >> 1);
		}
		indexPopupView.requestLayout();
		popupWindow.setContentView(indexPopupView);
		popupWindow.showAsDropDown(indexButton);
		popupWindow.update();
	}

	public ChartThemeColors getThemeManager() {
		return themeManager;
	}

	public int getPriceDigit() {
		return priceDigit;
	}

	/**
	 * Both popup contents share one PopupWindow, so this closes whichever one is open.
	 */
	public void dismissPopup() {
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * Adds or removes the current instrument from the watchlist. A removal for a logged-in user
	 * uploads op "2" when online and marks addStockPending; a visitor's removal is only local. An
	 * addition is refused at 60 entries, through stockHandler message 1. A logged-in user also
	 * needs the spreads online flag to be 1 and the network to be up, and then the entry is
	 * stored, saved and uploaded with op "1". A visitor's addition is only stored and saved.
	 */
	public void toggleFavorite() {
		if (addStockPending) {
		} else {
			// The limit counts the list that belongs to the current login state: the login list
			// when logged in, the visitor list otherwise.
			int watchlistCount = AppState.isLoggedIn() ? AppState.loginFreeStocks
						.size() : AppState.visitorFreeStocks.size();
			StockDataManager m = StockDataManager.getInstance(getActivity());
			String stockRep = stockCode + "&" + proKind + "&" + stockName
						+ "&" + marketSign;
			if (StockUtils.existFreeStock(stockRep)) {
				refreshFavoriteState();
				if (AppState.isLoggedIn()) {
					if (AppState.netAvailable) {
						m.uploadStock(marketSign, stockCode, proKind, "2",
									stockHandler);
						addStockPending = true;
					} else {
						showMessage(R.string.net_exception);
					}
				} else {
					StockUtils.delFreeStock(stockRep);
				}
			} else {
				if (watchlistCount >= 60) {
					stockHandler.sendEmptyMessage(1);
				} else {
					// proKind and marketSign are parsed as integers here, so non-numeric values
					// throw NumberFormatException.
					Spreads s = SpreadsManager.getInstance().getmSpreads(
								stockCode, Integer.parseInt(proKind),
								Integer.parseInt(marketSign));
					if (AppState.isLoggedIn()) {
						if (s.getOnLine() != 1) {
							showText("该产品在该帐号地区下暂不支持");
						} else {
							if (AppState.netAvailable) {
								// addFreeStock returning false skips the save and the upload, and
								// addStockPending stays false.
								if (StockUtils.addFreeStock(stockRep)) {
									StockUtils.saveFreeStock();
									refreshFavoriteState();
									m.uploadStock(marketSign, stockCode,
												proKind, "1", stockHandler);
									addStockPending = true;
								}
							} else {
								showMessage(R.string.net_exception);
							}
						}
					} else {
						if (StockUtils.addFreeStock(stockRep)) {
							StockUtils.saveFreeStock();
							refreshFavoriteState();
						}
					}
				}
			}
		}
	}

	/**
	 * 取昨结收，市场13127固定为0
	 * 
	 * @return
	 */
	public int getYesterdayClose() {

		// Returns the first price from the static data for the market derived from "G4", keyed by
		// stockCode. It returns 0 when that market's data is missing, when marketSign is 13127,
		// when there is no entry for the code, or when the price array is empty.
		Struct808B struct808b = MarketStaticDataModel.getInstance()
					.getMarketStaticDatas(InvestUtils.marketIdFromCode("G4"));
		int yesterdayClose = 0;
		if (struct808b == null) {
			return yesterdayClose;
		} else {

			if (marketSign.equals("13127")) {
			} else {
				StaticData808B staticData808b = struct808b.getStaticDatas()
							.get(stockCode);
				if (staticData808b == null) {
					return yesterdayClose;
				}
				int[] numArray = staticData808b.getPrices();
				DebugLog.logError("panghuan",
							"昨結收:" + staticData808b.getPrices().hashCode());
				yesterdayClose = numArray.length > 0 ? numArray[0] : 0;
			}
		}

		return yesterdayClose;
	}

	/**
	 * periodIndex must be a valid index into menuNames (from the minutekline_menu_array_5
	 * resource), or this throws.
	 */
	public void refreshPeriodText() {
		periodText.setText(menuNames[periodIndex]);
	}

	public int getClosePrice() {
		return closePrice;
	}

	/**
	 * Copies the prices and offsets into the title bar, including the yesterday close from
	 * getYesterdayClose. postInvalidate allows this to be called off the UI thread. Nothing
	 * happens before tlineTitle is bound.
	 */
	public void updateTlineTitle(int curPrice, int refPrice, int offsetX,
				int offsetY, int kpjPrice, int precision) {
		if (tlineTitle != null) {
			tlineTitle.setCurPrice(curPrice);
			tlineTitle.setOffsets(offsetX, offsetY);
			tlineTitle.setRefPriceAndPrecision(refPrice, precision);
			tlineTitle.setKpjPrice(kpjPrice);

			tlineTitle.setZjsPrice(getYesterdayClose());
			tlineTitle.postInvalidate();
		}
	}

	/**
	 * Builds a '#'-separated payload of share type, period index, name, code, sign, kind and type,
	 * encrypts it with DesCipher and the configured key, removes newlines and URL-encodes it as
	 * UTF-8. Sign 12871 reports kind "1" instead of its own proKind. Identifiers 0 to 3 choose the
	 * share format and text; any other identifier sets nothing.
	 */
	@Override
	public void fillShareInfo(int identifier, String mTitle, StockVo sharedStock,
				ShareHelper shareHelper) {
		String thirdBrand = sharedStock.getSign().equals("12871") ? "1"
					: sharedStock.getProKind();
		String dataShare = "sharetype=1#klinetype="
					+ mapKindToPeriodIndex(getKlineKind()) + "#proname="
					+ sharedStock.getName() + "#procode=" + sharedStock.getCode()
					+ "#prosign=" + sharedStock.getSign() + "#prokind="
					+ thirdBrand + "#stocktype=" + sharedStock.getType();
		
		dataShare = DesCipher.encrypt(dataShare,
					AppConfig.getInstance().secretKey).replaceAll("\n", "");
		try {
			// UTF-8 is always supported by Java, so the catch below is only there to satisfy the
			// checked exception.
			dataShare = URLEncoder.encode(dataShare, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (identifier == 0) {
			shareHelper.setShareInfo(
						0,
						mTitle,
						"最新价" + tlineTitle.getCurPrice() + "\n涨跌幅"
									+ tlineTitle.getZF() + "\n涨   跌"
									+ tlineTitle.getZD() + "\n时   间"
									+ TimestampFormat.formatTimestamp(),
						"&data=" + dataShare);
		} else if (identifier == 1) {
			shareHelper.setShareInfo(1, mTitle, sharedStock.getName() + " "
						+ "最新价" + tlineTitle.getCurPrice() + "  涨跌幅"
						+ tlineTitle.getZF(),
						"&data=" + dataShare);
		} else if (identifier == 2) {
			shareHelper.setWebpageInfo(
						mTitle,
						sharedStock.getName() + "\n" + "最新价"
									+ tlineTitle.getCurPrice() + "\n涨跌幅"
									+ tlineTitle.getZF(),
						"&data=" + dataShare);
		} else if (identifier == 3) {
			shareHelper.setShareText(sharedStock.getName() + " "
						+ "最新价" + tlineTitle.getCurPrice() + "  涨跌幅"
						+ tlineTitle.getZF() + "  涨跌"
						+ tlineTitle.getZD() + "  时间"
						+ TimestampFormat.formatTimestamp(),
						"&data=" + dataShare);
		}
	}

	/**
	 * notifyStaticDataChange and onConfigurationChanged dereference viewPager without a null
	 * check, so it must be set before either runs.
	 */
	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
	}

	/**
	 * Page code 2106 identifies this page in BaseFragment.
	 */
	public void initViews(View v) {
		// Binding runs in order. Identity comes from the bundle, preferring the StockVo and then
		// the string keys. Next come the optional period argument, views and gold mode. menuNames
		// must be loaded before initPopupWindows, whose adapter uses them, and klineDataManager
		// must exist before initChartCtrl passes it the chart. It ends by reading the refresh
		// interval and starting the loader thread.
		screenId = 2106;
		orientation = getActivity().getResources().getConfiguration().orientation;
		Bundle bundle = this.getSavedBundle();
		if (bundle != null) {
			StockVo item = (StockVo) bundle.getParcelable("stock_vo");
			if (item != null) {
				stockCode = item.getCode();
				stockName = item.getName();
				marketSign = item.getSign();
				proKind = item.getProKind();
			} else {
				stockCode = bundle.getString("code");
				stockName = bundle.getString("name");
				marketSign = bundle.getString("marketSign");
				proKind = bundle.getString("proKind");
			}
		}

		// 参数中可指定初始K线周期
		Bundle arguments = this.getArguments();
		if (arguments != null) {
			String period = arguments.getString("kline_zhouqi");

			if (!TextUtils.isEmpty(period)) {
				// Integer.valueOf throws NumberFormatException for a non-numeric "kline_zhouqi".
				// Only klineKind changes here; periodIndex keeps its value.
				mapPeriodToKind(Integer.valueOf(period));
			}
		}
		chartFrame = (FrameLayout) v.findViewById(R.id.kline_framelayout01);
		chartScrollView = (PartScrollView) v.findViewById(R.id.kling_scrollview);
		chartScrollView.setHorCal(true);
		chartScrollView.setListener(new ScreenRefreshListener(this));
		themeManager = new ChartThemeColors(getActivity());
		titleLayout = (RelativeLayout) v.findViewById(R.id.kline_title);
		indexSepImage = (ImageView) v.findViewById(R.id.indexsep);
		periodSepImage = (ImageView) v.findViewById(R.id.periodsep);
		klineBtSepImage = (ImageView) v.findViewById(R.id.klinebt_sep);
		bottomSepImage = (ImageView) v.findViewById(R.id.bottomsep);
		topSepImage = (ImageView) v.findViewById(R.id.topsep);
		if ("13127".equals(marketSign) || "13383".equals(marketSign)) {
			goldMode = true;
			defaultIndicatorNames = getResources().getStringArray(
						R.array.kline_index_vol_array);
		} else {
			goldMode = false;
			defaultIndicatorNames = getResources().getStringArray(
						R.array.kline_index_array);
		}
		menuNames = getResources().getStringArray(
					R.array.minutekline_menu_array_5);
		// Must follow the menuNames load just above, because the period grid adapter is built from
		// them.
		initPopupWindows();
		tlineTitle = (TlineTitle) v.findViewById(R.id.tlinetitle);
		tlineTitle.setSpreads(loadSpreads());
		tlineTitle.setCallback(new MinuteIndexListener(this));
		tlineTitle.setTitles(stockName, stockCode);
		addStockLayout = (LinearLayout) v.findViewById(R.id.addstock);
		periodButton = (LinearLayout) v.findViewById(R.id.periodbt);
		indexButton = (LinearLayout) v.findViewById(R.id.indexbt);
		periodText = (TextView) v.findViewById(R.id.periodtext);
		indexText = (TextView) v.findViewById(R.id.indextext);
		indexArrowImage = (ImageView) v.findViewById(R.id.indeximg);
		periodArrowImage = (ImageView) v.findViewById(R.id.periodimg);
		refreshPeriodLabel();
		showIndicatorName(indicatorIndex);
		klineButtonGroup = (ViewGroup) v.findViewById(R.id.btn_kline);
		klineButtonText = (Button) v.findViewById(R.id.btn_kline_text);
		addStockImage = (ImageView) v.findViewById(R.id.addstockimg);
		addStockText = (TextView) v.findViewById(R.id.addstocktext);
		klineDataManager = new KlineDataManager(getActivity(), this,
					dataHandler);
		initChartCtrl();

		addStockLayout.setOnClickListener(new RefreshClickListener(this));
		addStockLayout.setOnTouchListener(new TouchRefreshListener(this));
		periodButton.setOnClickListener(new PrevClickListener(this));
		indexButton.setOnClickListener(new NextClickListener(this));
		klineButtonGroup.setOnClickListener(new SwitchToTabListener(this));
		refreshFavoriteState();
		klineCtrl.setLayoutMode(false);

		// The refresh interval defaults to 30. A logged-in user's "K_LINE_REFRESH_TIME" from
		// SYSTEM_SETTINGS replaces it.
		AppState.klineRefreshTime = 30;

		if (AppState.isLoggedIn()) {
			Activity aty = getActivity();
			SharedPreferences sp = aty.getSharedPreferences(
						"SYSTEM_SETTINGS", 0);
			AppState.klineRefreshTime = sp.getInt("K_LINE_REFRESH_TIME", 30);
		}
		running = true;
		// The thread is created only while the field is null, so further calls to initViews on
		// this instance do not start a second one.
		if (loaderThread == null) {
			loaderThread = new KlineUpdator(this);
			loaderThread.start();
		}
	}

	/**
	 * 设置价格位数
	 * 
	 * @param spreads
	 */
	public void setSpreads(Spreads spreads) {
		// Updates the title's spreads and the price digits. Unlike onResume, a non-numeric UI
		// digit is not caught here.
		if (tlineTitle != null) {
			tlineTitle.setSpreads(spreads);
		}
		priceDigit = Integer.valueOf(spreads.getUIDigit());
	}

	public void setStockCode(String stockCode, String marketSign) {
		this.stockCode = stockCode;
		this.marketSign = marketSign;
	}

	/**
	 * Called when the page becomes visible. It requests data when the network is up and otherwise
	 * shows a network message. On first entry in portrait it also shows the help popup over the
	 * chart, unless one is already showing. Without an activity it sets pendingVisible instead,
	 * and onActivityCreated replays the call.
	 */
	public void setVisibleState(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			if (AppState.netAvailable) {
				requestData(true);
			} else {
				showMessage(R.string.net_exception);
			}
			if (AppState.isFirstEntryKline
						&& getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				if (this.getActivity() != null) {
					if (helpPopup == null || !helpPopup.isShowing()) {
						LayoutInflater layoutInflater = this.getActivity()
									.getLayoutInflater();
						helpPopup = InvestUtils.showPopupWindow(klineCtrl,
									layoutInflater, R.layout.kline_help_layout,
									null);
					}
				} else {
					pendingVisible = true;
				}
			}
		}
		// The loader thread waits on this fragment's monitor. It is woken only when the page is
		// visible, the fragment is not hidden, and the pager shows item 2.
		synchronized (this) {
			userVisible = isVisibleToUser;
			if (userVisible && isFragmentVisible && viewPager != null
						&& viewPager.getCurrentItem() == 2) {
				this.notifyAll();
			}
		}
	}

	/**
	 * Loads older data when the chart scrolls. Only mode 5 with at least one stored position sends
	 * a request, from the first position. The current indicator mode is then reapplied and isReset
	 * cleared.
	 */
	public void requestMoreData(int refreshMode) {
		if (klineCtrl != null) {
			Vector<Integer> position = klineCtrl.getPosition();
			int size = position.size();
			if (refreshMode != 4 && refreshMode == 5 && size > 0) {
				send808APacket(position.elementAt(0));
				klineCtrl.setMode(indicatorIndex);
				klineCtrl.isReset = false;
			}
		}
	}

	/**
	 * Clears the flag that setVisibleState checks before waking the loader thread.
	 */
	@Override
	public void onHideStart() {
		isFragmentVisible = false;
	}

	/**
	 * Records the new menu index, clears the chart and sets the matching kind, then requests fresh
	 * data. Indexes 0 to 4 give minute mode with kinds 1 to 5; 5, 6 and 7 give kinds 7, 8 and 9.
	 * For example, 6 gives kind 8, sent as kind 5 with exchangeType 3. An index outside 0 to 7
	 * still changes periodIndex and requests data for the old kind.
	 */
	public void switchPeriod(int newPeriodIndex) {
		periodIndex = newPeriodIndex;
		switch (newPeriodIndex) {
			case 0:
				klineCtrl.clearData();
				klineCtrl.resetView();
				klineCtrl.setIsMin(true);
				klineKind = 1;
				break;
			case 1:
				klineCtrl.clearData();
				klineCtrl.resetView();
				klineCtrl.setIsMin(true);
				klineKind = 2;
				break;
			case 2:
				klineCtrl.clearData();
				klineCtrl.resetView();
				klineCtrl.setIsMin(true);
				klineKind = 3;
				break;
			case 3:
				klineCtrl.clearData();
				klineCtrl.resetView();
				klineCtrl.setIsMin(true);
				klineKind = 4;
				break;
			case 4:
				klineCtrl.clearData();
				klineCtrl.resetView();
				klineCtrl.setIsMin(true);
				klineKind = 5;
				break;
			case 5:
				klineCtrl.clearData();
				klineCtrl.resetView();
				klineCtrl.setIsMin(false);
				klineKind = 7;
				break;
			case 6:
				klineCtrl.clearData();
				klineCtrl.resetView();
				klineCtrl.setIsMin(false);
				klineKind = 8;
				break;
			case 7:
				klineCtrl.clearData();
				klineCtrl.resetView();
				klineCtrl.setIsMin(false);
				klineKind = 9;
				break;
		}
		requestData(true);
	}

	public void setClosePrice(int closePrice) {
		this.closePrice = closePrice;
	}

	/**
	 * Re-reads the instrument from the bundle and refreshes labels, mode, favourite state and
	 * data. isFragmentVisible is set before the lock, so the wake-up test only needs userVisible
	 * and pager item 2. The chart block is skipped until klineCtrl exists.
	 */
	@Override
	public void refreshOnShow() {
		Bundle bundle = this.getSavedBundle();
		if (bundle != null) {
			StockVo item = (StockVo) bundle.getParcelable("stock_vo");
			if (item != null) {
				stockCode = item.getCode();
				stockName = item.getName();
				marketSign = item.getSign();
				proKind = item.getProKind();
			} else {
				stockCode = bundle.getString("code");
				stockName = bundle.getString("name");
				marketSign = bundle.getString("marketSign");
				proKind = bundle.getString("proKind");
			}
		}
		if (tlineTitle != null) {
			tlineTitle.setTitles(stockName, stockCode);
		}
		if (klineCtrl != null) {
			refreshPeriodLabel();
			klineCtrl.setMode(indicatorIndex);
			showIndicatorName(indicatorIndex);
			refreshFavoriteState();
			klineCtrl.invalidate();
			requestData(true);
			isFragmentVisible = true;
			synchronized (this) {
				if (userVisible && viewPager != null
							&& viewPager.getCurrentItem() == 2) {
					this.notifyAll();
				}
			}
		}
	}

	/**
	 * Re-reads the instrument, resets the title and clears the chart for the new arguments. No
	 * request is sent here; loadData or refreshOnShow do that.
	 */
	@Override
	public void loadWithArguments() {
		Bundle bundle = this.getSavedBundle();
		if (bundle != null) {
			StockVo item = (StockVo) bundle.getParcelable("stock_vo");
			if (item != null) {
				stockCode = item.getCode();
				stockName = item.getName();
				marketSign = item.getSign();
				proKind = item.getProKind();
			} else {
				stockCode = bundle.getString("code");
				stockName = bundle.getString("name");
				marketSign = bundle.getString("marketSign");
				proKind = bundle.getString("proKind");
			}
		}
		if (tlineTitle != null) {
			tlineTitle.resetState(getActivity());
			tlineTitle.setTitles(stockName, stockCode);
		}
		if (klineCtrl != null) {
			chartScrollView.requestLayout();
			refreshPeriodLabel();
			klineCtrl.setMode(indicatorIndex);
			showIndicatorName(indicatorIndex);
			klineCtrl.clearData();
			klineCtrl.resetView();
			klineCtrl.setLayoutMode(false);
			refreshFavoriteState();
			klineCtrl.invalidate();
		}
	}

	/**
	 * Clears the chart, sets minute mode from the kind, requests fresh data and wakes the loader
	 * thread under the same conditions as refreshOnShow. klineCtrl must already exist.
	 */
	@Override
	public void loadData() {
		klineCtrl.clearData();
		klineCtrl.resetView();
		if (klineKind < 7) {
			klineCtrl.setIsMin(true);
		} else {
			klineCtrl.setIsMin(false);
		}
		klineCtrl.postInvalidate();
		requestData(true);
		isFragmentVisible = true;
		synchronized (this) {
			if (userVisible && viewPager != null
						&& viewPager.getCurrentItem() == 2) {
				notifyAll();
			}
		}
	}

	/**
	 * Recomputes gold mode from the current sign and reloads data only while pager item 2 is
	 * current.
	 */
	@Override
	public void notifyStaticDataChange(List<Integer> keys) {
		if ("13127".equals(marketSign) || "13383".equals(marketSign)) {
			goldMode = true;
		} else {
			goldMode = false;
		}
		if (viewPager.getCurrentItem() == 2) {
			requestData(true);
		}
	}

	/**
	 * Caches title and tab heights first, because computeScreenMetrics uses them. Screen metrics
	 * are computed only once per process, while AppState.scaleFactor is still 0. Registration and
	 * viewCreated come after initViews, so listeners and the deferred visibility path see a bound
	 * view.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		titleHeight = (int) getResources().getDimension(R.dimen.title_height);
		tabHeight = (int) getResources().getDimension(R.dimen.tabheight);
		if (AppState.scaleFactor == 0)
			computeScreenMetrics();
		AppState.klineRect = new Rect2(1, 0, AppState.usableWidth - 2,
					AppState.usableHeight - titleHeight - tabHeight);
		// The arrow bitmaps are sized from AppState.arrowScale and density, so they must be loaded
		// after computeScreenMetrics.
		loadArrowBitmaps();
		initViews(fragmentView);
		BootstrapManager.getInstance().addListener(this);
		getActivity()
					.registerReceiver(myStockReceiver, myStockFilter);
		if (pendingVisible) {
			setVisibleState(true);
			pendingVisible = false;
		}
		viewCreated = true;
	}

	// 加载左右箭头图片
	private void loadArrowBitmaps() {
		// themeManager may still be null here, because initViews creates it later, so a temporary
		// one is built and applied to choose the drawable style. Each bitmap is only created when
		// it is null, so a repeat call keeps the existing bitmaps.
		if (themeManager == null) {
			themeManager = new ChartThemeColors(getActivity());
			themeManager.applyTheme(getActivity());
		}
		if (leftArrowBitmap == null) {
			if (themeManager.style == 1) {
				// The side is arrowScale / density * 3/4. For example, arrowScale 3.0 at density
				// 2.0 gives 1.125. The style picks the light or dark drawable.
				leftArrowBitmap = DrawUtil.scaleBitmap(getResources(),
							R.drawable.leftarrow_icbc_nomal,
							AppState.arrowScale / AppState.scaleFactor * 3.0F / 4.0F,
							AppState.arrowScale / AppState.scaleFactor * 3.0F / 4.0F);
			} else {
				leftArrowBitmap = DrawUtil.scaleBitmap(getResources(),
							R.drawable.leftarrow_icbc_nomal_black,
							AppState.arrowScale / AppState.scaleFactor * 3.0F / 4.0F,
							AppState.arrowScale / AppState.scaleFactor * 3.0F / 4.0F);
			}
		}
		if (rightArrowBitmap == null) {
			if (themeManager.style == 1) {
				rightArrowBitmap = DrawUtil.scaleBitmap(getResources(),
							R.drawable.rightarrow_icbc_nomal,
							AppState.arrowScale / AppState.scaleFactor * 3.0F / 4.0F,
							AppState.arrowScale / AppState.scaleFactor * 3.0F / 4.0F);
			} else {
				rightArrowBitmap = DrawUtil.scaleBitmap(getResources(),
							R.drawable.rightarrow_icbc_nomal_black,
							AppState.arrowScale / AppState.scaleFactor * 3.0F / 4.0F,
							AppState.arrowScale / AppState.scaleFactor * 3.0F / 4.0F);
			}
		}
		if (leftArrowDownBitmap == null) {
			if (themeManager.style == 1) {
				leftArrowDownBitmap = DrawUtil.scaleBitmap(getResources(),
							R.drawable.leftarrow_icbc_down,
							AppState.arrowScale / AppState.scaleFactor * 3.0F / 4.0F,
							AppState.arrowScale / AppState.scaleFactor * 3.0F / 4.0F);
			} else {
				leftArrowDownBitmap = DrawUtil.scaleBitmap(getResources(),
							R.drawable.leftarrow_icbc_down_black,
							AppState.arrowScale / AppState.scaleFactor * 3.0F / 4.0F,
							AppState.arrowScale / AppState.scaleFactor * 3.0F / 4.0F);
			}
		}
		if (rightArrowDownBitmap == null) {
			if (themeManager.style == 1) {
				rightArrowDownBitmap = DrawUtil.scaleBitmap(getResources(),
							R.drawable.rightarrow_icbc_down,
							AppState.arrowScale / AppState.scaleFactor * 3.0F / 4.0F,
							AppState.arrowScale / AppState.scaleFactor * 3.0F / 4.0F);
			} else {
				rightArrowDownBitmap = DrawUtil.scaleBitmap(getResources(),
							R.drawable.rightarrow_icbc_down_black,
							AppState.arrowScale / AppState.scaleFactor * 3.0F / 4.0F,
							AppState.arrowScale / AppState.scaleFactor * 3.0F / 4.0F);
			}
		}
	}

	/**
	 * Handles rotation without recreating the chart. The same klineCtrl is resized from
	 * computeLayoutSizes, refreshed and added back to the frame. Indicator state is re-read, which
	 * also resets night trading. Back in portrait on pager item 2, setVisibleState(true) requests
	 * data again and may show the help popup.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		orientation = newConfig.orientation;
		popupWindow.dismiss();
		initIndicatorState();
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			((MinuteScreen) getActivity()).setPortrait(true);
			tlineTitle.setOrentation(0);
			addStockLayout.setVisibility(View.VISIBLE);
			klineButtonGroup.setVisibility(View.GONE);
		} else {
			((MinuteScreen) getActivity()).setPortrait(false);
			tlineTitle.setOrentation(1);
			addStockLayout.setVisibility(View.GONE);
			klineButtonGroup.setVisibility(View.VISIBLE);
		}
		computeLayoutSizes(newConfig.orientation);
		klineCtrl.setOrientation(newConfig.orientation);
		klineCtrl.setRect(AppState.klineRect);
		klineCtrl.refresh();
		chartFrame.removeAllViews();
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					AppState.klineRect.width, AppState.klineRect.height);
		chartFrame.addView(klineCtrl, lp);
		klineCtrl.setLayoutMode(false);
		if (klineKind < 7) {
			klineCtrl.setIsMin(true);
		} else {
			klineCtrl.setIsMin(false);
		}
		if (helpPopup != null && helpPopup.isShowing()) {
			helpPopup.dismiss();
		}
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
					&& viewPager.getCurrentItem() == 2) {
			setVisibleState(true);
		}
	}

	/**
	 * Inflated with a null parent, so the layout root's layout_ attributes are not applied. The
	 * view is kept for initViews in onActivityCreated.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
		fragmentView = inflater.inflate(R.layout.kline_fragment_layout, null);
		return fragmentView;
	}

	/**
	 * Each bitmap is recycled and set to null, so a later loadArrowBitmaps creates it again.
	 */
	private void recycleArrowBitmaps() {
		if (leftArrowBitmap != null) {
			leftArrowBitmap.recycle();
			leftArrowBitmap = null;
		}
		if (rightArrowBitmap != null) {
			rightArrowBitmap.recycle();
			rightArrowBitmap = null;
		}
		if (leftArrowDownBitmap != null) {
			leftArrowDownBitmap.recycle();
			leftArrowDownBitmap = null;
		}
		if (rightArrowDownBitmap != null) {
			rightArrowDownBitmap.recycle();
			rightArrowDownBitmap = null;
		}
	}

	/**
	 * Stops the loader thread in order: running is cleared, the thread interrupted, and notifyAll
	 * sent, so a thread waiting on this monitor wakes up and sees running false. The chart is
	 * reset and the arrow bitmaps freed afterwards.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (loaderThread != null && loaderThread.isAlive()) {
			running = false;
			loaderThread.interrupt();
			synchronized (this) {
				notifyAll();
			}
		}
		if (klineCtrl != null) {
			klineCtrl.reset();
		}
		recycleArrowBitmaps();
	}

	/**
	 * Undoes the receiver and listener registrations made in onActivityCreated.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		getActivity().unregisterReceiver(myStockReceiver);
		BootstrapManager.getInstance().removeListener(this);
	}

	/**
	 * loadIndicatorConfig must run before applyTheme and after onActivityCreated, because both use
	 * klineCtrl and the views. Integer.valueOf(marketSign) throws for a null or non-numeric sign.
	 * An open popup is closed on every resume.
	 */
	@Override
	public void onResume() {
		super.onResume();
		loadIndicatorConfig();
		applyTheme();
		spreads = loadSpreads();
		tlineTitle.setSpreads(spreads);
		tlineTitle.setMarket(Integer.valueOf(marketSign));
		if (spreads != null) {
			try {
				priceDigit = Integer.valueOf(spreads.getUIDigit());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		tlineTitle
					.setisfromMess(((MinuteScreen) getActivity()).isFromMessage());
	}

	/**
	 * 计算不同分辨率的长宽
	 */
	public void computeScreenMetrics() {
		// Fills AppState with usable size and scale factors for the current screen. Usable height
		// is display height minus AppState.contentTop and bottomBarHeight. The bar height is only
		// updated on builds where the checked marker is found and the visible frame stops short of
		// the display. It needs an attached activity and does nothing without one.
		Activity ac = getActivity();
		if (ac != null) {
			ac.getWindow().findViewById(android.R.id.content);
			Rect frame = new Rect();
			ac.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			if (android.os.Build.VERSION.INCREMENTAL.contains("Flyme")) {
				if (((WindowManager) ac.getSystemService(
							Context.WINDOW_SERVICE)).getDefaultDisplay()
							.getHeight() - frame.bottom != 0) {
					AppState.bottomBarHeight = frame.bottom;
				}
			}
			DisplayMetrics dm = new DisplayMetrics();
			ac.getWindowManager().getDefaultDisplay().getMetrics(dm);
			AppState.usableWidth = dm.widthPixels;
			AppState.usableHeight = dm.heightPixels - AppState.contentTop
						- AppState.bottomBarHeight;
			// A square screen counts as portrait, because only height < width counts as landscape.
			boolean isLandscape = !(AppState.usableHeight >= AppState.usableWidth);
			AppState.widthScale = 1;
			AppState.heightScale = 1;
			AppState.scaleFactor = getResources().getDisplayMetrics().density;
			if (!isLandscape) {
				// Scales are relative to a 320 x 480 reference screen. For example, width 720
				// gives widthPercent 225 and widthScale 2.25. In landscape, font and arrow scales use
				// the height over 320.
				AppState.widthPercent = AppState.usableWidth * 100 / 320;
				AppState.heightPercent = (AppState.usableHeight + AppState.contentTop) * 100 / 480;
				AppState.fontPercent = AppState.heightPercent;
				AppState.widthScale = AppState.usableWidth / 320f;
				AppState.heightScale = (AppState.usableHeight + AppState.contentTop) / 480f;
				AppState.arrowScale = AppState.heightScale;
				AppState.iconScale = 1;
			} else {
				AppState.widthPercent = AppState.usableWidth * 100 / 320;
				AppState.heightPercent = (AppState.usableHeight + AppState.contentTop) * 100 / 480;
				AppState.fontPercent = (AppState.usableHeight + AppState.contentTop) * 100 / 320;
				AppState.widthScale = AppState.usableWidth / 320f;
				AppState.heightScale = (AppState.usableHeight + AppState.contentTop) / 480f;
				AppState.arrowScale = (AppState.usableHeight + AppState.contentTop) / 320f;
				AppState.iconScale = 1;
			}
			// Uses the heights cached in onActivityCreated; before that they are 0 and the
			// rectangle covers the whole usable height.
			AppState.klineRect = new Rect2(1, 0, AppState.usableWidth - 2,
						AppState.usableHeight - titleHeight - tabHeight);
		}
	}

	/**
	 * Kind 6 and any unknown kind keep the day label set first. The null check lets it run before
	 * periodText is bound.
	 */
	public void refreshPeriodLabel() {
		String periodLabel = getResources().getString(R.string.kline_day);
		switch (klineKind) {
			case 1:
				periodLabel = getResources().getString(R.string.kline_1min);
				break;
			case 2:
				periodLabel = getResources().getString(R.string.kline_5min);
				break;
			case 3:
				periodLabel = getResources().getString(R.string.kline_15min);
				break;
			case 4:
				periodLabel = getResources().getString(R.string.kline_30min);
				break;
			case 5:
				periodLabel = getResources().getString(R.string.kline_60min);
				break;
			case 7:
				periodLabel = getResources().getString(R.string.kline_day);
				break;
			case 8:
				periodLabel = getResources().getString(R.string.kline_week);
				break;
			case 9:
				periodLabel = getResources().getString(R.string.kline_month);
				break;
		}
		if (periodText != null) {
			periodText.setText(periodLabel);
		}
	}

	/**
	 * Before onActivityCreated finishes, the hint is handed to KlineDataLoader on delayHandler
	 * after 500 ms. After that, a visible hint calls setVisibleState, and a hidden one only
	 * dismisses the help popup, leaving userVisible as it was.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (!viewCreated) {
			delayHandler.postDelayed(
						new KlineDataLoader(this, isVisibleToUser), 500L);
		} else {
			if (isVisibleToUser) {
				setVisibleState(isVisibleToUser);
			} else {
				if (helpPopup != null) {
					helpPopup.dismiss();
				}
			}
		}
	}

	/**
	 * Takes the sign from the hosting activity when attached and resets the title, then recomputes
	 * gold mode from whatever sign is current.
	 */
	public void refreshMarketFlag() {
		if (getActivity() != null) {
			marketSign = ((MinuteScreen) getActivity()).getMarketSign();
			tlineTitle.resetState(getActivity());
		}
		if ("13127".equals(marketSign) || "13383".equals(marketSign)) {
			goldMode = true;
		} else {
			goldMode = false;
		}
	}

	public int getKlineKind() {
		return klineKind;
	}

	/**
	 * Kinds 1 to 5 give "0" to "4", 7 gives "5", 8 gives "6" and 9 gives "7". Kind 6 and unknown
	 * kinds give "5". Unlike mapKindToSendKind, weeks and months get their own codes here.
	 */
	public String getKlineKindCode() {
		String kindStr = "5";
		switch (klineKind) {
			case 1:
				kindStr = "0";
				break;
			case 2:
				kindStr = "1";
				break;
			case 3:
				kindStr = "2";
				break;
			case 4:
				kindStr = "3";
				break;
			case 5:
				kindStr = "4";
				break;
			case 7:
				kindStr = "5";
				break;
			case 8:
				kindStr = "6";
				break;
			case 9:
				kindStr = "7";
				break;
		}
		return kindStr;
	}

	public boolean isGoldMode() {
		return goldMode;
	}

	/**
	 * One PopupWindow is shared. The show methods swap in the period or index view as its content.
	 * The transparent background drawable lets outside touches close it. The exchange-rights grid
	 * is built here with three fixed entries. The index grid's adapter is filled later by
	 * loadIndicatorConfig. initIndicatorState must follow the index grid's inflation, because it
	 * attaches that grid's listener.
	 */
	public void initPopupWindows() {
		popupContentView = LayoutInflater.from(getActivity()).inflate(
					R.layout.sub_poplayout, null);
		popupWindow = new PopupWindow(popupContentView);
		popupWindow.setBackgroundDrawable(new ColorDrawable(
					Color.TRANSPARENT));
		indicatorList = (ListView) popupContentView.findViewById(R.id.pupList);
		indicatorList.setOnItemClickListener(new DismissPopupOnItemClickListener(this));
		exRightView = LayoutInflater.from(getActivity()).inflate(
					R.layout.ui_popup_exright, null);
		exRightGrid = (GridView) exRightView.findViewById(R.id.ex_right_popup);
		ArrayAdapter<String> exRightAdapter = new ArrayAdapter<String>(
					getActivity(), R.layout.pup_item_ui, R.id.pupLsttv,
					new String[]{getString(R.string.exrightprevious),
								getString(R.string.exrightnext),
								getString(R.string.exright),});
		exRightGrid.setAdapter(exRightAdapter);
		exRightGrid.setOnItemClickListener(new ClosePopupOnItemClickListener(
					this));
		klinePopupView = LayoutInflater.from(getActivity()).inflate(
					R.layout.ui_popup_kline, null);
		klinePopupGrid = (GridView) klinePopupView.findViewById(R.id.kline_popup);
		klinePopupGrid.setNumColumns(4);
		ArrayAdapter<String> klineAdapter = new ArrayAdapter<String>(
					getActivity(), R.layout.pup_item_ui, R.id.pupLsttv, menuNames);
		klinePopupGrid.setAdapter(klineAdapter);
		klinePopupGrid.setOnItemClickListener(new SelectAndDismissListener(
					this));
		indexPopupView = (RelativeLayout) LayoutInflater.from(getActivity())
					.inflate(R.layout.ui_popup_kline, null);
		indexPopupGrid = (GridView) indexPopupView.findViewById(R.id.kline_popup);
		setIndexText = (TextView) indexPopupView.findViewById(R.id.set_index);
		setIndexText.setVisibility(View.VISIBLE);
		setIndexText
					.setOnClickListener(new OpenIndicatorSettingsListener(this));
		initIndicatorState();
		popupWindow.setOnDismissListener(new PopupDismissListener(this));
	}

	/**
	 * Moves to the next indicator in indicatorNames, wrapping at the end, then sets the chart mode
	 * and saves it. The shown text is looked up in the list; a name not found counts as index 0,
	 * so the jump goes to the second entry. The list must hold at least one name, or indexing
	 * throws.
	 */
	public void switchIndicatorNext() {
		String indicatorName = (String) indexText.getText();
		int indicatorIndex = 0;
		for (int i = 0; i < indicatorNames.length; i++) {
			if (indicatorName.equals(indicatorNames[i])) {
				indicatorIndex = i;
				break;
			}
		}
		// 切换到下一个指标，到末尾后回到第一个
		indicatorIndex = ++indicatorIndex <= (indicatorNames.length - 1) ? indicatorIndex
					: 0;
		// For [KDJ, MACD, RSI] with RSI shown, the index goes from 2 to 3, which is past the end,
		// so it wraps to 0 and KDJ is chosen. With a single name the index stays 0.
		indicatorName = indicatorNames[indicatorIndex];
		indexText.setText(indicatorName);
		// Mode codes match showIndicatorName. A name not listed below changes the text but neither
		// the chart mode nor the saved choice.
		if (indicatorName.equals("ARBR")) {
			klineCtrl.setMode(14);
			setIndicator(14);
		} else if (indicatorName.equals("BIAS")) {
			klineCtrl.setMode(1);
			setIndicator(1);
		} else if (indicatorName.equals("BOLL")) {
			klineCtrl.setMode(2);
			setIndicator(2);
		} else if (indicatorName.equals("CCI")) {
			klineCtrl.setMode(3);
			setIndicator(3);
		} else if (indicatorName.equals("CR")) {
			klineCtrl.setMode(15);
			setIndicator(15);
		} else if (indicatorName.equals("DMA")) {
			klineCtrl.setMode(4);
			setIndicator(4);
		} else if (indicatorName.equals("DMI")) {
			klineCtrl.setMode(16);
			setIndicator(16);
		} else if (indicatorName.equals("KDJ")) {
			klineCtrl.setMode(5);
			setIndicator(5);
		} else if (indicatorName.equals("MACD")) {
			klineCtrl.setMode(6);
			setIndicator(6);
		} else if (indicatorName.equals("PSY")) {
			klineCtrl.setMode(17);
			setIndicator(17);
		} else if (indicatorName.equals("RSI")) {
			klineCtrl.setMode(7);
			setIndicator(7);
		} else if (indicatorName.equals("W&R")) {
			klineCtrl.setMode(8);
			setIndicator(8);
		} else if (indicatorName.equals("VOL")) {
			klineCtrl.setMode(18);
			setIndicator(18);
		} else if (indicatorName.equals("OBV")) {
			klineCtrl.setMode(19);
			setIndicator(19);
		} else if (indicatorName.equals("ZLJC")) {
			klineCtrl.setMode(20);
			setIndicator(20);
		}
	}
}
