/*
 * Shows the intraday minute chart for one product, with a title bar, a chart control, a side words
 * panel and a bottom menu bar built from the market's menu configuration. Data comes from a
 * MinDataManager that must be injected through setDataManager before the view is created. The
 * manager is handed the controls in initViews, and quote, spread and volume values come back
 * through updateQuote, setPriceArray, setCjlArray and setSpreads. Periodic refresh runs through
 * refreshHandler and refreshTask; startRefresh and stopRefresh are called across the lifecycle and
 * visibility changes, and the refreshing flag keeps only one cycle queued. Configuration changes
 * switch between a portrait layout with bottom menu and add-stock bar and a full-screen landscape
 * layout with a k-line button.
 */
package com.icbc.invest.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.icbc.invest.AppState;
import com.icbc.invest.BaseFragment;
import com.icbc.invest.BaseThread;
import com.icbc.invest.BootstrapManager;
import com.icbc.invest.R;
import com.icbc.invest.WindowsManager;
import com.icbc.invest.application.AppConfig;
import com.icbc.invest.listener.StaticDataListener;
import com.icbc.invest.menu.MenuEntity;
import com.icbc.invest.menu.MenuUtil;
import com.icbc.invest.model.MinDataManager;
import com.icbc.invest.model.Spreads;
import com.icbc.invest.model.SpreadsManager;
import com.icbc.invest.model.StockUtils;
import com.icbc.invest.net.HttpRequest2;
import com.icbc.invest.net.ResponsePacket;
import com.icbc.invest.share.ShareHelper;
import com.icbc.invest.stocklist.MenuAdapter;
import com.icbc.invest.storage.DatabaseManager;
import com.icbc.invest.util.AppUtils;
import com.icbc.invest.util.DebugLog;
import com.icbc.invest.util.DesCipher;
import com.icbc.invest.util.InvestUtils;
import com.icbc.invest.util.TimestampFormat;
import com.icbc.invest.util.theme.BackgroundTheme;
import com.icbc.invest.util.theme.ChartThemeColors;
import com.icbc.invest.util.theme.ListThemeColors;
import com.icbc.invest.util.theme.NavigationTheme;
import com.icbc.invest.view.AddWarningScreen;
import com.icbc.invest.view.MinuteScreen;
import com.icbc.invest.vo.StockVo;
import com.icbc.invest.widget.MenuButton;
import com.icbc.invest.widget.MenuButtonGroup;
import com.icbc.invest.widget.MenuButtonSelectListener;
import com.icbc.invest.widget.MinuteControl;
import com.icbc.invest.widget.MinuteCtrl;
import com.icbc.invest.widget.MinuteDetailCtrl;
import com.icbc.invest.widget.MinuteWordsCtrl;
import com.icbc.invest.widget.TlineTitle;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Also acts as the click listener for the add-stock bar, as the receiver of static-data change
 * notifications from BootstrapManager, and as the selection listener for every bottom menu button
 * it creates.
 */
public class MinuteFragment extends BaseFragment implements View.OnClickListener, StaticDataListener, MenuButtonSelectListener
{

    private MinuteScreen screen;

    /**
     * When true and in portrait, onConfigurationChanged widens the chart and hides the words
     * panel; when false, the chart wraps its content and the words panel is shown.
     */
    boolean wideMode = false;

    /**
     * True from the moment startRefresh queues message 1 until stopRefresh clears it. It keeps
     * repeated startRefresh calls from queuing parallel refresh cycles.
     */
    private boolean refreshing;

    /**
     * Data length stored by setDataLen and pushed to the chart in refreshOnShow, replacing the
     * initial length set in initViews.
     */
    private int dataLen;

    /**
     * Last known orientation, set by onConfigurationChanged or setOrientation. It starts at 0
     * (ORIENTATION_UNDEFINED), which refreshData and applyFullscreenLayout treat as non-portrait
     * until one of those two sets it.
     */
    private int orientation;

    /**
     * Mirrors the last setUserVisibleHint value; onResume restarts refresh and
     * notifyStaticDataChange reloads data only while it is true.
     */
    private boolean visibleToUser;

    /**
     * Assigned in onCreate. applyLandscapeLayout reads this field rather than calling
     * getResources(), so it depends on onCreate having run.
     */
    private Resources resources = null;

    private RelativeLayout parentLayout;

    private RelativeLayout topLayout;

    private LinearLayout addStockLayout;

    private ViewGroup klineButton;

    private LinearLayout changeView;

    private ImageView addStockImage;

    private TextView addStockText;

    public MinuteDetailCtrl detailCtrl;

    /**
     * Taken from minuteControl in initViews and null before that, which is why every public setter
     * below checks it.
     */
    MinuteCtrl chartCtrl;

    MinuteWordsCtrl wordsCtrl;

    private MinuteControl minuteControl;

    ImageView changeBtnImage;
    private ImageView klineSep;

    private ImageView addStockSep;

    private ImageView addStockBarSep;

    private ImageView topSep;

    private ImageView bottomSep;

    private View flagView;

    private TextView addStockLabel;

    private TextView changeBtnText;

    private SharedPreferences prefs;
    /**
     * Emptied and refilled by buildBottomMenus on every resume; one MenuButton per menu entry.
     */
    private MenuButtonGroup bottomButtons;// 底部菜单

    /**
     * Anchor for the submenu popup. onButtonSelected sets it before showMenuPopup, which centres
     * the popup on this button.
     */
    MenuButton lastMenuButton;// 菜单按钮

    String[] zsgxHeader = null;

    String[] jlbHeader = null;

    String[] popupItems = null;

    /**
     * At most one menu popup exists at a time: it is dismissed and dropped before a new one is
     * built, before the bottom menu is rebuilt, and on configuration change.
     */
    PopupWindow menuPopup;// 选中菜单之后的弹框

    /**
     * Full-screen help overlay shown by showHelpPopup; it is dismissed when the fragment becomes
     * invisible or the configuration changes.
     */
    PopupWindow helpPopup;

    String[] qhsxItems = null;

    /**
     * Host activity captured in onAttach; it is cast to MinuteScreen wherever screen-specific
     * calls are needed.
     */
    WindowsManager hostActivity;

    /**
     * Injected through setDataManager. initViews, buildSpreads and updateAddStockButton
     * dereference it without a check, so it must be set before onCreateView.
     */
    MinDataManager dataManager;

    String[] bigTradeTypes = null;

    /**
     * Six ARGB values that alternate between two colours.
     */
    int[] priceColors = new int[] {
            0xffff5254, 0xff52ff52, 0xffff5254, 0xff52ff52, 0xffff5254, 0xff52ff52
    };

    Rect tmpRect = new Rect();

    /**
     * Display metrics captured in onAttach and replaced on configuration change and in
     * applyFullscreenLayout. Landscape chart sizes are computed from its width and height in
     * pixels.
     */
    protected DisplayMetrics metrics = null;

    private Button qhButton;

    private TlineTitle titleView;

    /**
     * Product code copied from the data manager when the views are built.
     */
    private String stockCode = "";

    /**
     * Broadcast action for watch-list changes. The receiver is registered with this filter in
     * onActivityCreated and unregistered in onDetach, so those two calls stay paired.
     */
    private IntentFilter stockChangedFilter = new IntentFilter(
            "com.android.dazhihui.action.MY_STOCK_CHANGED");

    private BroadcastReceiver stockReceiver = new StockChangedReceiver(this);

    /**
     * Supplied by setViewPager. The help overlay is shown only when this is null or its current
     * page is index 1.
     */
    private ViewPager viewPager;

    private LinearLayout chartLayout;

    /**
     * Offsets passed to showAsDropDown, recomputed each time showMenuPopup runs.
     */
    int popupYOffset = 0;

    int popupXOffset = 0;

    /**
     * Refresh interval in seconds. initViews overwrites the 0.5 default: logged-in users get the
     * MINUTE_REFRESH_TIME preference (default 5 there), others get 30.
     */
    float refreshSeconds = 0.5f;

    private WindowManager windowManager;

    /**
     * Cleared at the start of every onResume.
     */
    boolean addStockPending = false;

    int counter = 0;

    /**
     * Message what = 1 starts a refresh cycle. stopRefresh removes both that message and
     * refreshTask, so both must be cleared to halt refreshing.
     */
    Handler refreshHandler = new PopupMessageHandler(this);

    Runnable refreshTask = new RefreshRunnable(this);

    private BackgroundTheme backgroundTheme;

    int tick = 0;

    /**
     * Set by onHideStart, cleared again by refreshData and loadData.
     */
    boolean isHidden = false;

    /**
     * Custom root created by createRootView; the minute layout is inflated into it and applyTheme
     * colours it.
     */
    RelativeLayout rootView;

    /**
     * Menu configuration for the current market type, rebuilt in buildBottomMenus.
     * onButtonSelected indexes its menus by button tag, so the tags must match list positions.
     */
    private MenuEntity proMenu;

    private static final Paint sPaint = new Paint();

    /**
     * The view last passed to setCurrentView; it is hidden when a different view replaces it.
     */
    private View currentView;

    /**
     * Parses the host screen's market type as "marketId|depth" and asks SpreadsManager for the
     * spreads of the current product. For example, "A|6" gives marketId "A" and depth 6. A null or
     * empty value, or one that does not split into exactly two parts, keeps marketId "" and depth
     * 4. A non-numeric depth makes parseInt throw NumberFormatException.
     */
    private Spreads buildSpreads() {
        String marketType = ((MinuteScreen) getActivity()).getMarketType();
        String marketId = "";
        int mDepth = 4;// 拿取的档位深度
        if (marketType != null && !"".equals(marketType)) {

            // The pipe is escaped because split takes a regular expression, in which a bare |
            // means alternation and would split between every character.
            String[] mParams = marketType.split("\\|");
            if (mParams.length == 2) {
                marketId = mParams[0];
                mDepth = Integer.parseInt(mParams[1]);
            }

        }

        String proCode = dataManager.getStockCode();
        return SpreadsManager.getInstance()
                .getmSpreads(proCode, mDepth, marketId);
    }

    /**
     * Re-applies orientation-dependent layout and the add-stock state; it does nothing until a
     * data manager is set.
     */
    private void refreshData() {
        if (dataManager != null) {
            // applyLandscapeLayout checks the current resource configuration itself and changes
            // nothing in portrait.
            applyLandscapeLayout(dataManager.getStockType());
            // Any value other than portrait, including the initial 0, hides the bottom menu and
            // posts WindowFrameRunnable on the title view's queue 50 ms later.
            if (orientation != Configuration.ORIENTATION_PORTRAIT) {
                // Before initViews has bound the menu bar it returns here, which also skips
                // updateAddStockButton and leaves isHidden unchanged.
                if (bottomButtons == null) {
                    return;
                }
                bottomButtons.setVisibility(View.GONE);
                titleView.postDelayed(new WindowFrameRunnable(this),
                        50);
            }
            updateAddStockButton();
            isHidden = false;
        }
    }

    /**
     * 初始化View
     */
    private void initViews(View v) {
        // Binds every view from the inflated layout and wires their listeners. It also hands the
        // chart, words and title controls to the data manager and requests data once. Finally it
        // sets the refresh interval and calls refreshData. Runs from onCreateView, so dataManager
        // must already be injected and the activity must be a MinuteScreen.
        klineSep = (ImageView) v.findViewById(R.id.btn_klinesep);
        topSep = (ImageView) v.findViewById(R.id.topsep);
        addStockBarSep = (ImageView) v.findViewById(R.id.addstocksep);
        bottomSep = (ImageView) v.findViewById(R.id.bottomsep);
        addStockLabel = (TextView) v.findViewById(R.id.addstocktext);
        changeBtnText = (TextView) v.findViewById(R.id.change_btn_tv);
        qhButton = (Button) v.findViewById(R.id.qh_text);
        flagView = v.findViewById(R.id.biaoji);

        // Private SYSTEM_SETTINGS preferences, the source of MINUTE_REFRESH_TIME here and of
        // IS_WHITE_STYLE in buildBottomMenus.
        prefs = getActivity().getSharedPreferences(
                "SYSTEM_SETTINGS", Activity.MODE_PRIVATE);

        parentLayout = (RelativeLayout) v.findViewById(R.id.minute_parent);
        topLayout = (RelativeLayout) v.findViewById(R.id.minute_top);
        titleView = (TlineTitle) v.findViewById(R.id.tlinetitle);
        minuteControl = (MinuteControl) v.findViewById(R.id.minutecontrol);
        addStockLayout = (LinearLayout) v.findViewById(R.id.addstock);
        // The add-stock bar gets both a touch listener here and a click listener further down.
        addStockLayout.setOnTouchListener(new FavoriteTouchListener(this));
        changeBtnImage = (ImageView) v.findViewById(R.id.change_btn_img);

        ChartThemeColors chartTheme = new ChartThemeColors(getActivity()
                .getBaseContext());
        changeBtnImage.setImageDrawable(chartTheme.changeViewImgDrawable);
        changeView = (LinearLayout) v.findViewById(R.id.change_view);
        changeView.setOnClickListener(new ExpandToggleListener(this));

        addStockImage = (ImageView) v.findViewById(R.id.addstockimg);
        addStockText = (TextView) v.findViewById(R.id.addstocktext);
        detailCtrl = (MinuteDetailCtrl) v.findViewById(R.id.minutedetail);
        klineButton = (ViewGroup) v.findViewById(R.id.btn_kline);
        addStockSep = (ImageView) v.findViewById(R.id.addstocksep);

        // The chart and words controls are children of minuteControl, so minuteControl has to be
        // looked up before these two assignments.
        chartCtrl = minuteControl.minuteCtrl;
        wordsCtrl = minuteControl.minuteWordsCtrl;

        // Each control receives its own buildSpreads() result, so SpreadsManager is queried once
        // per control.
        wordsCtrl.setSpreads(buildSpreads());
        String market = ((MinuteScreen) getActivity()).getMarketSign();
        // Integer.valueOf throws NumberFormatException if the market sign is null or not numeric,
        // which would abort view creation.
        wordsCtrl.setMarket(Integer.valueOf(market));
        chartCtrl.setMarket(Integer.valueOf(market));
        chartCtrl.setSpreads(buildSpreads());
        titleView.setSpreads(buildSpreads());

        titleView.setMarket(Integer.valueOf(market));
        DebugLog.logError("zhangsan", "minute fragemet  _market:" + market);

        bottomButtons = (MenuButtonGroup) v.findViewById(R.id.minute_bottom_ll);

        stockCode = dataManager.getStockCode();// 添加股票代码
        minuteControl.setCode(dataManager.getStockCode());// 将股票代码，股票名称在标题中显示
        titleView.setTitles(dataManager.getStockName(),
                dataManager.getStockCode());

        // Index -1 and a length of 358 are the chart's starting state; refreshOnShow later
        // replaces the length with dataLen.
        chartCtrl.setIndex(-1);
        chartCtrl.setDataLen(358);

        // The controls are registered with the manager before the first data request is issued on
        // the next line.
        dataManager.setCtrl(
                minuteControl,
                titleView);
        dataManager.get8080Data();// 每次进入分时都取一次数据

        Resources resources = getResources();
        // Sets the interval with a default of 30, but the branch below assigns it again with a
        // default of 5 for logged-in users, and that later value is the one kept.
        loadRefreshInterval();

        // Usable height minus the dip35 strip and the title bar. For example, 1800 px usable, 105
        // px strip and 150 px title give 1545 px.
        int layoutHeight = AppState.usableHeight -
                resources.getDimensionPixelSize(R.dimen.dip35)
                - resources.getDimensionPixelSize(R.dimen.title_height);
        setCurrentView(
                chartLayout,
                layoutHeight);
        layoutHeight = AppState.usableHeight
                - resources.getDimensionPixelSize(R.dimen.title_height);

        addStockLayout.setOnClickListener(this);
        // The k-line button uses its own MinuteClickListener rather than this fragment's onClick.
        klineButton.setOnClickListener(new MinuteClickListener(this));
        titleView.setCallback(new MinuteSeekListener(this));
        if (AppState.isLoggedIn())
        {
            refreshSeconds = prefs.getInt("MINUTE_REFRESH_TIME",
                    5);
        } else
        {
            refreshSeconds = 30;
        }

        chartCtrl.setOnChangeListener(new ListDataListener(this));

        // Runs last so the layout pass sees all views already bound.
        refreshData();
    }

    private void openAddWarning(String code, String marketCode)
    {
        // Screen id 8001 tells changeTo which screen to build. The name comes from the host screen
        // rather than the data manager. market_sign carries the id that InvestUtils derives from
        // the market code, as a string.
        Bundle bundle = new Bundle();
        bundle.putInt("screenId", 8001);
        bundle.putString("code", code);
        bundle.putString("name", ((MinuteScreen) getActivity()).getStockName());
        bundle.putString(
                "market_sign",
                "" + InvestUtils.marketIdFromCode(marketCode));

        ((MinuteScreen) getActivity()).changeTo(AddWarningScreen.class, bundle);
    }

    /**
     * @param label 菜单名称列表
     * @param entity 菜单列表封装实体类
     */
    @SuppressWarnings("deprecation")
    private void showMenuPopup(ArrayList<String> label, ArrayList<MenuEntity> entity)
    {

        // Builds a list popup of submenu labels above lastMenuButton, horizontally centred on it.
        // Any earlier popup is dismissed first, so the check below always finds null and a fresh
        // popup is built on every call.
        if (menuPopup != null)
        {
            menuPopup.dismiss();
            menuPopup = null;
        }

        if (menuPopup == null)
        {
            ListThemeColors listThemeColors = new ListThemeColors(getActivity());
            ListView lv = new ListView(getActivity());
            MenuAdapter adapter = new MenuAdapter(getActivity(), label,
                    listThemeColors);
            lv.setAdapter(adapter);
            lv.setOnItemClickListener(new MenuItemClickListener(this, entity));

            // The popup is 150 dp wide, converted to pixels for the current density.
            int width = AppUtils.dpToPx(getActivity(), 150);

            // Created focusable, so it takes key and touch focus while shown.
            menuPopup = new PopupWindow(lv, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);

            // Style 1 (day) and style 2 (night) pick a background and divider colour; any other
            // style keeps the popup's default background and the list's default divider.
            if (listThemeColors.style == 1)
            {
                // 白天模式的背景
                menuPopup.setBackgroundDrawable(getActivity().getResources()
                        .getDrawable(R.drawable.popup_bg_minute));
                lv.setDivider(new ColorDrawable(Color.LTGRAY));
                lv.setDividerHeight(1);
            } else if (listThemeColors.style == 2)
            {
                // 黑夜模式的背景
                menuPopup.setBackgroundDrawable(getActivity().getResources()
                        .getDrawable(R.drawable.popup_bg_minute_black));
                lv.setDivider(new ColorDrawable(Color.DKGRAY));
                lv.setDividerHeight(1);
            }

            menuPopup.setOutsideTouchable(true);
            menuPopup.setTouchable(true);

            // 计算listview 的高度
            int totalHeight = 0;
            // Measures each row with measure(0, 0), an UNSPECIFIED spec of size 0, so each row
            // reports its natural height. The popup is built with WRAP_CONTENT height and is not
            // yet laid out, so its height must be summed here to place it.
            for (int i = 0; i < adapter.getCount(); i++)
            {
                View listItem = adapter.getView(i, null, lv);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }

            // showAsDropDown places the popup below its anchor, so a negative offset lifts it
            // above the menu bar. With a 120 px bar, three 90 px rows and 15 dp = 45 px at density
            // 3, the offset is -(120 + 270 + 45) = -435.
            popupYOffset = -(bottomButtons.getHeight() + totalHeight
                    + AppUtils.dpToPx(getActivity(), 15));
            // Centres the popup on the button. A 216 px button and a 450 px popup give 108 - 225 =
            // -117.
            popupXOffset = (lastMenuButton.getWidth() / 2) - (width / 2);

            menuPopup.showAsDropDown(
                    lastMenuButton,
                    popupXOffset,
                    popupYOffset);
        }
    }

    /*
     * 应用横屏布局
     */
    private void applyLandscapeLayout(int stockType) {
        // In landscape, hides the add-stock bar and shows the k-line button. It then sizes the
        // chart to the full screen width by the screen height minus the minimum t-line height, the
        // status-bar top and the title height. Example: 1080 - 200 - 60 - 150 = 670 px. It reads
        // the resources field, so onCreate must have run. In portrait it changes nothing.
        dataManager.getMarket();
        dataManager.getStockType();
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Rect rect = new Rect();
            // The visible display frame's top is the height taken by system decorations above the
            // window; it is subtracted below.
            getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            addStockSep.setVisibility(View.GONE);
            klineButton.setVisibility(View.VISIBLE);
            addStockLayout.setVisibility(View.GONE);

            int layoutHeight = metrics.heightPixels
                    - resources.getDimensionPixelSize(R.dimen.tlineMinHeight)
                    - rect.top
                    - resources
                            .getDimensionPixelSize(R.dimen.title_height);

            chartCtrl.setOrentation(1);
            titleView.setOrentation(1);
            chartCtrl.setLayoutParams(
                    new RelativeLayout.LayoutParams(
                            metrics.widthPixels, layoutHeight));
            minuteControl.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }

    }

    /*
     * 构造底部功能按钮
     */
    @SuppressWarnings("deprecation")
    public void buildBottomMenus()
    {
        // Rebuilds the bottom menu bar from the menu configuration for the host screen's market
        // type; with no configuration the bar is left empty. Every entry gets an equal-weight
        // MenuButton whose tag is its index in the configuration list.
        if (menuPopup != null)
        {
            menuPopup.dismiss();
            menuPopup = null;
        }

        bottomButtons.removeAllViews();

        MinuteScreen screen = (MinuteScreen) getActivity();
        InvestUtils.printDebug("分时行情MarketType" + screen.getMarketType());

        proMenu = MenuUtil.getProMenuByMarketType(screen.getMarketType());
        ArrayList<MenuEntity> items = proMenu != null ? proMenu.getMenus()
                : new ArrayList<MenuEntity>();

        NavigationTheme navigationTheme = new NavigationTheme(getActivity());

        SharedPreferences prefs = getActivity()
                .getSharedPreferences(
                        "SYSTEM_SETTINGS", Activity.MODE_PRIVATE);
        // Day style is the default when the preference is absent; it chooses text colours and
        // whether icons use a pressed pair.
        boolean isDayStyle = prefs.getBoolean("IS_WHITE_STYLE",
                true);

        for (int i = 0, len = items.size(); i < len; i++)
        {
            MenuEntity item = items.get(i);
            MenuButton miv = new MenuButton(getActivity());
            miv.setText(item.getName());
            miv.setTextSize(1,
                    12.0f);
            // Day style shows red text when pressed; night style uses the same colour for both
            // states.
            if (isDayStyle)
            {
                miv.setTextColors(
                        getActivity().getResources()
                                .getColor(
                                        R.color.icbcK_klineTextColor1),
                        Color.RED);
            } else
            {
                miv.setTextColors(
                        getActivity().getResources()
                                .getColor(
                                        R.color.icbcK_klineTextColor2),
                        getActivity().getResources()
                                .getColor(
                                        R.color.icbcK_klineTextColor2));
            }

            String imgPath = item.getPicPath();
            String imgPath2 = item.getPicPathClick();
            // getDrawableResId returns 0 when no drawable matches the name; this branch checks for
            // that value.
            int imgId = AppUtils.getDrawableResId(getActivity(), imgPath);
            int imgId2 = AppUtils.getDrawableResId(getActivity(), imgPath2);

            // If either the normal or the pressed icon is not a bundled resource, a default round
            // icon is shown at once. BitmapLoader then runs on a new thread for any path other
            // than null or the text "null".
            if (imgId == 0 || imgId2 == 0)
            {

                miv.setIconResources(
                        R.drawable.icon_round_default,
                        R.drawable.icon_round_default);
                if (imgPath != null
                        && (imgPath != null && !imgPath
                                .equalsIgnoreCase("null")))
                {
                    Thread thread = new Thread(new BitmapLoader(this, imgPath,
                            imgPath2, isDayStyle, miv));

                    thread.start();
                }
            } else
            {
                // Bundled icons: day style gets the normal and pressed pair, night style a single
                // drawable.
                if (isDayStyle)
                {
                    miv.setIconResources(imgId, imgId2);
                } else
                {
                    miv.setDrawable(imgId);
                }
            }

            // Width 0 with weight 1 spreads the buttons evenly across the bar.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            lp.gravity = Gravity.CENTER_VERTICAL;
            miv.setLayoutParams(lp);

            bottomButtons.addView(miv);

            // The tag is the index onButtonSelected uses to find the entry in proMenu.getMenus().
            miv.setTag(i);

            // Invalid entries, and entries whose action type is not "0", are still added but
            // hidden. Every entry keeps a button, so each tag stays equal to its list position.
            if (!MenuUtil.isMenuValid(item)
                    || !item.getActionType().equals("0"))
            {
                miv.setVisibility(View.GONE);
            }

            miv.setOnButtonClickListener(this);

        }

        bottomButtons.setBackgroundColor(navigationTheme.naviBottomBgColor);
    }

    /**
     * Builds a share payload and hands it to shareEngine in one of four formats chosen by id: 0
     * and 1 use setShareInfo, 2 setWebpageInfo and 3 setShareText; any other id sets nothing.
     * Price text is read from the title view, so it reflects the last quote shown.
     */
    @Override
    public void fillShareInfo(int id, String title, StockVo stockInfo,
                              ShareHelper shareEngine)
    {
        // prokind becomes "1" when the sign equals "12871"; otherwise it is the product's own
        // kind.
        String proId = stockInfo.getSign().equals("12871") ? "1" : stockInfo
                .getProKind();
        // Payload fields are key=value pairs joined with '#'.
        String strData = "sharetype=0#klinetype=0#proname="
                + stockInfo.getName()
                + "#procode=" + stockInfo.getCode() + "#prosign="
                + stockInfo.getSign() + "#prokind=" + proId + "#stocktype="
                + stockInfo.getType();

        // The payload is encrypted with DesCipher under the configured key. Line breaks are
        // stripped from the cipher text before URL-encoding so it fits on one query line.
        String shareData = DesCipher.encrypt(strData, AppConfig
                .getInstance().secretKey)
                .replaceAll("\n", "");
        try
        {
            // Java guarantees UTF-8 support, so the catch below is not reached in practice; if it
            // were, the text would stay unencoded.
            shareData = URLEncoder.encode(shareData, "UTF-8");
        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }

        if (id == 0)
        {
            String msg = "最新价" + titleView.getCurPrice() + "\n"
                    + "涨跌幅" + titleView.getZF() + "\n"
                    + "涨    跌" + titleView.getZD() + "\n"
                    + "时    间" + TimestampFormat.formatTimestamp();
            shareEngine.setShareInfo(0, title, msg, "&data=" + shareData);

        } else if (id == 1)
        {

            shareEngine.setShareInfo(
                    1,
                    title,
                    (stockInfo.getName() +
                            " 最新价" + titleView.getCurPrice()
                            + "  涨跌幅" + titleView.getZF()),
                    "&data=" + shareData);
        } else if (id == 2)
        {
            shareEngine
                    .setWebpageInfo(
                            title,
                            stockInfo.getName() + "\n"
                                    + "最新价"
                                    + titleView.getCurPrice() + "\n"
                                    + "涨跌幅" + titleView.getZF(),
                            "&data=" + shareData);
        } else if (id == 3)
        {
            String msg = (stockInfo.getName() +
                    " 最新价"
                    + titleView.getCurPrice() + "  涨跌幅" + titleView.getZF()
                    + "  涨跌" + titleView.getZD()
                    + "  时间" + TimestampFormat.formatTimestamp());
            shareEngine
                    .setShareText(msg, "&data=" + shareData);
        }
    }

    /**
     * Registers the stock-change receiver, which is paired with the unregister in onDetach. It
     * also passes the screen and request ids to the data manager, subscribes to static-data
     * changes until onDestroy, and starts refreshing.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        getActivity().registerReceiver(stockReceiver, stockChangedFilter);

        dataManager.setIds(getScreenId(), getRequestCode());

        BootstrapManager.getInstance().addListener(this);

        startRefresh();
    }

    /**
     * The host must be a WindowsManager, or the cast throws ClassCastException. Display metrics
     * are captured here so they exist before any layout code runs.
     */
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        hostActivity = (WindowsManager) activity;
        metrics = new DisplayMetrics();
        windowManager = hostActivity.getWindowManager();
        activity.getWindowManager().getDefaultDisplay()
                .getMetrics(metrics);
    }

    /**
     * Only the k-line button id is handled; it asks the host screen to switch to screen 1.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_kline:
                ((MinuteScreen) hostActivity).switchScreen(1);
                break;
            default:
                break;
        }
    }

    /**
     * Refreshes the metrics and records the new orientation. Portrait restores the toolbar, menu
     * bar and add-stock bar and sizes the chart by wideMode; any other orientation goes to
     * applyFullscreenLayout. Popups are dismissed afterwards because they were placed for the old
     * layout.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Rect frame = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

        Resources resources = this.getResources();
        this.orientation = newConfig.orientation;
        ChartThemeColors chartTheme = new ChartThemeColors(getActivity()
                .getBaseContext());

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // The view has not been built yet, so there is nothing to lay out and the popup
            // handling below is skipped too.
            if (chartCtrl == null) {
                return;
            }
            ((MinuteScreen) getActivity()).setToolbarVisible(true);
            bottomButtons.setVisibility(View.VISIBLE);
            changeView.setVisibility(View.VISIBLE);
            klineButton.setVisibility(View.GONE);
            addStockSep.setVisibility(View.VISIBLE);
            addStockLayout.setVisibility(View.VISIBLE);

            chartCtrl.setOrentation(0);
            titleView.setOrentation(0);
            chartCtrl.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));

            int layoutHeight = resources.getDimensionPixelSize(R.dimen.title_height) +
                    resources.getDimensionPixelSize(R.dimen.tlineMinHeight)
                    + resources.getDimensionPixelSize(R.dimen.dip35);

            minuteControl.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) minuteControl
                    .getLayoutParams();

            minuteControl.setVisible(true);
            int layoutMargin = getResources().getDimensionPixelOffset(
                    R.dimen.dip10);
            // Wide chart: screen width minus five dip15 margins. For example 1080 - 5 × 45 = 855
            // px, with a dip15 left and dip10 top margin, and the words panel hidden.
            if (wideMode) {
                int sideMargin = getResources().getDimensionPixelOffset(
                        R.dimen.dip15);
                this.chartCtrl.setLayoutParams(new RelativeLayout.LayoutParams(
                        metrics.widthPixels - sideMargin * 5,
                        RelativeLayout.LayoutParams.MATCH_PARENT));
                RelativeLayout.LayoutParams chartLayoutParams = (RelativeLayout.LayoutParams) this.chartCtrl
                        .getLayoutParams();
                chartLayoutParams.setMargins(sideMargin, layoutMargin, 0, 0);
                changeBtnImage.setImageDrawable(chartTheme.changeViewDrawable);
                this.wordsCtrl.setVisibility(View.GONE);
            } else {

                this.chartCtrl.setLayoutParams(new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT));
                this.wordsCtrl.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams chartLayoutParams = (RelativeLayout.LayoutParams) this.chartCtrl
                        .getLayoutParams();
                chartLayoutParams.setMargins(getResources().getDimensionPixelOffset(
                        R.dimen.dip8), layoutMargin, 0, 0);
                changeBtnImage.setImageDrawable(chartTheme.changeViewImgDrawable);

            }

        } else {

            // Hides the toolbar, the menu and the add-stock bar and gives the chart the full width
            // below the title.
            applyFullscreenLayout(frame);

        }
        if (menuPopup != null && menuPopup.isShowing())
        {
            menuPopup.dismiss();
        }

        if (helpPopup != null && helpPopup.isShowing())
        {
            helpPopup.dismiss();
        }

        // Re-shows the help overlay in portrait when the pager is on page 1; this line requires
        // viewPager to be set.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                && viewPager.getCurrentItem() == 1)
        {
            showHelpPopup();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Loads the string arrays for table headers, popup items and trade types once, and keeps
        // the Resources instance that applyLandscapeLayout reads.
        super.onCreate(savedInstanceState);
        this.resources = getResources();
        zsgxHeader = resources.getStringArray(R.array.minute_zsgx_table_header);
        jlbHeader = resources.getStringArray(R.array.minute_jlb_table_header);
        popupItems = resources.getStringArray(R.array.minute_poplist_array);
        qhsxItems = resources.getStringArray(R.array.minute_qhsx_array);
        bigTradeTypes = resources.getStringArray(R.array.bigtrade_type);
        backgroundTheme = new BackgroundTheme(getActivity());

    }

    /**
     * Pushes one quote to the title, words panel and chart. Each is null-checked because quotes
     * can arrive before the views exist or after they are gone.
     */
    public void updateQuote(long amount, int volume, int currprice,
                            int prevClose, int pricehigh, int pricelow, int priceopen,
                            int decimalLength, int market, int zfTag, int zjs) {
        if (titleView != null) {
            titleView.setCurPrice(currprice);
            titleView.setHighLow(pricehigh, pricelow);
            // The previous close serves as the title's reference price, together with the decimal
            // precision used to format prices.
            titleView.setRefPriceAndPrecision(prevClose, decimalLength);
            titleView.setKpjPrice(priceopen);// 设置开盘价
            titleView.setZjsPrice(zjs);
            titleView.setMarket(market);
        }
        if (wordsCtrl != null) {
            wordsCtrl.setCurrentPrice(currprice);
            wordsCtrl.setmDecLen(decimalLength);
            wordsCtrl.setHighLow(pricehigh, pricelow);
            wordsCtrl.setzjs(zjs);
            wordsCtrl.setClosePrice(prevClose);
            wordsCtrl.setOpenPrice(priceopen);
            wordsCtrl.setMarket(market);
            wordsCtrl.setCjl(volume);
            wordsCtrl.setCje(amount);
            Log.d("cje", "minWCtrlcjl成交e:" + amount);
            wordsCtrl.setzfTag(zfTag);
        }
        if (chartCtrl != null) {
            chartCtrl.setCurrentPrice(currprice);
            chartCtrl.setdecLen(decimalLength);
            // For market 13383 the chart's close line uses the yesterday-settlement value zjs;
            // every other market uses the previous close.
            if (market == 13383) {// 该市场以昨结价作为收盘价
                chartCtrl.setClosePrice(zjs);
            } else {
                chartCtrl.setClosePrice(prevClose);
            }

            chartCtrl.setOpenPrice(priceopen);
            chartCtrl.setMarket(market);
        }
    }

    /**
     * Creates the root layout, inflates the minute layout into it and binds the views. It resets
     * the shared minute point to 0 and passes the host screen's market date to the chart.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        createRootView();
        inflater.inflate(R.layout.minute_layout, rootView);
        AppState.minutePoint = 0;
        this.initViews(rootView);
        chartCtrl.setMarketdate(((MinuteScreen) getActivity()).getMarketDate());
        return rootView;
    }

    /**
     * Stops refreshing and resets the shared minute point. It then calls reloadStockData and
     * unsubscribes from the static-data notifications joined in onActivityCreated.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AppState.minutePoint = 0;
        stopRefresh();
        reloadStockData();
        BootstrapManager.getInstance().removeListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        getActivity().unregisterReceiver(stockReceiver);
    }

    /**
     * Runs only when not in portrait and attached. It computes the chart height as screen height
     * minus the title height minus the top offset. Example: 1080 - 150 - 60 = 870 px. A zero frame
     * top falls back to AppState.contentTop. A title not yet laid out (height 0) falls back to the
     * title_height dimension, again with contentTop.
     */
    public void applyFullscreenLayout(Rect frame) {
        // 应用全屏后的布局
        if (this.orientation != Configuration.ORIENTATION_PORTRAIT
                && this.hostActivity != null) {
            ((MinuteScreen) hostActivity).setToolbarVisible(false);

            metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metrics);
            this.bottomButtons.setVisibility(View.GONE);
            addStockSep.setVisibility(View.GONE);
            changeView.setVisibility(View.GONE);
            klineButton.setVisibility(View.VISIBLE);
            this.klineButton.getWidth();

            addStockLayout.setVisibility(View.GONE);
            int layoutHeight = metrics.heightPixels - titleView.getHeight() - frame.top;
            if (frame.top == 0) {

                layoutHeight = metrics.heightPixels - titleView.getHeight()
                        - AppState.contentTop;

            }
            if (titleView.getHeight() == 0) {
                // 标题栏尚未完成布局时按资源高度计算
                layoutHeight = metrics.heightPixels
                        - this.getResources().getDimensionPixelSize(R.dimen.title_height)
                        - AppState.contentTop;

            }

            chartCtrl.setOrentation(1);
            titleView.setOrentation(1);
            // The words and detail area of minuteControl is hidden so the chart takes the full
            // height computed above.
            this.minuteControl.setVisible(false);
            this.minuteControl.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    layoutHeight));
            int layoutMargin = getResources().getDimensionPixelOffset(R.dimen.dip6);
            this.chartCtrl.setLayoutParams(new RelativeLayout.LayoutParams(
                    metrics.widthPixels - layoutMargin * 2,
                    RelativeLayout.LayoutParams.MATCH_PARENT));

            this.chartCtrl.setLayoutParams(new RelativeLayout.LayoutParams(
                    metrics.widthPixels,
                    RelativeLayout.LayoutParams.MATCH_PARENT));
            // Margins of dip6 on the left, top and right are applied to the full-screen-width
            // params just set.
            RelativeLayout.LayoutParams chartLayoutParams = (RelativeLayout.LayoutParams) this.chartCtrl
                    .getLayoutParams();
            chartLayoutParams.setMargins(layoutMargin, layoutMargin, layoutMargin, 0);
        }
    }

    /**
     * Refreshing stops whenever the fragment pauses; onResume restarts it only if the fragment is
     * visible.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopRefresh();
    }

    /**
     * Clears the pending add-stock flag and re-applies the theme. It restarts refreshing when
     * visible and idle, resetting the chart first if the shared minute point is 0. It rebuilds the
     * bottom menu on every resume.
     */
    @Override
    public void onResume()
    {
        this.addStockPending = false;
        super.onResume();
        screen = (MinuteScreen) getActivity();

        if (AppState.showMinuteHelp
                && getActivity() != null
                && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            showHelpPopup();
        }
        applyTheme();
        if (!refreshing && visibleToUser)
        {
            if (AppState.minutePoint == 0 && chartCtrl != null)
            {
                chartCtrl.reset();
            }
            startRefresh();
        }
        // titleView is dereferenced here without a check, so resume relies on onCreateView having
        // run.
        titleView.setisfromMess(screen.isFromMessage());
        buildBottomMenus();

    }

    @Override
    public void onStop() {
        stopRefresh();
        super.onStop();
    }

    /**
     * Logged-in users get the MINUTE_REFRESH_TIME preference, default 30 here; everyone else gets
     * a fixed 30 seconds.
     */
    public void loadRefreshInterval()
    {
        if (AppState.isLoggedIn())
        {
            refreshSeconds = prefs.getInt("MINUTE_REFRESH_TIME", 30);
        } else
        {
            refreshSeconds = 30;
        }
    }

    /**
     * Issues a new data request first. Then, if the views exist, it stops refreshing and resets
     * the title, chart and words panel to the current product and the host screen's market sign.
     * Refresh is not restarted here.
     */
    public void reloadStockData() {
        dataManager.get8080Data();
        if (minuteControl != null && dataManager != null) {
            stopRefresh();
            minuteControl.setCode(dataManager.getStockCode());
            titleView.setTitles(dataManager.getStockName(),
                    dataManager.getStockCode());
            chartCtrl.reset();
            chartCtrl.layoutByMarket();
            String market = ((MinuteScreen) getActivity()).getMarketSign();
            chartCtrl.setMarket(Integer.valueOf(market));

            wordsCtrl.reset();
            wordsCtrl.setMarket(Integer.valueOf(market));

            titleView.resetState(getActivity());

            chartCtrl.redrawBackground();

        }
    }

    /**
     * Visible: clears the chart's delay and starts refreshing; hidden: stops refreshing. The flag
     * is stored only after this, and the help overlay follows the same visibility.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            if (chartCtrl != null) {
                chartCtrl.setDelayTime(0);
            }
            startRefresh();
        } else {
            stopRefresh();
        }
        this.visibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            if (AppState.showMinuteHelp && getActivity() != null
                    && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                showHelpPopup();
            }
        } else if (helpPopup != null) {
            helpPopup.dismiss();
        }

        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Shows a delete or an add icon and label depending on whether the product is in the local
     * watch list. The key joins code, product kind, name and market type with '&', e.g.
     * "600000&1&X&A|5". It returns early before the views are bound.
     */
    public void updateAddStockButton() {
        ChartThemeColors chartTheme = new ChartThemeColors(getActivity()
                .getBaseContext());

        if (addStockImage == null) {
            return;
        }

        String code = dataManager.getStockCode();
        String name = dataManager.getStockName();
        String market = dataManager.getMarketType();
        String local = code + "&" + dataManager.getProKind() + "&" + name + "&" + market;

        if (StockUtils.existFreeStock(local)) {
            addStockImage.setImageResource(chartTheme.addDownIcon);
            addStockText.setText(R.string.delstock);

        } else {
            addStockImage.setImageResource(chartTheme.addUpIcon);
            addStockText.setText(R.string.addstock);
        }
    }

    /**
     * Queues message 1 only when the network is flagged available and no cycle is running. When
     * offline it shows a message and leaves refreshing false, so a later call can start the cycle.
     */
    public void startRefresh() {
        if (AppState.netAvailable) {
            if (!refreshing) {
                refreshHandler.sendEmptyMessage(1);
                refreshing = true;
            }
        } else {
            showMessage(R.string.net_exception);
        }
    }

    /**
     * Removes both the pending start message and the scheduled refresh task. Calling it when
     * nothing is queued only resets the flag, so repeated calls have no further effect.
     */
    public void stopRefresh() {
        refreshHandler.removeMessages(1);
        refreshHandler.removeCallbacks(refreshTask);
        refreshing = false;
    }

    public TlineTitle getTitleView() {
        return titleView;
    }

    /**
     * Shows the help overlay only while the help flag is set, the pager is absent or on page 1,
     * and no overlay is already showing. It covers the whole window, centred on the chart, and is
     * dismissed by touch.
     */
    public void showHelpPopup()
    {
        if (!AppState.showMinuteHelp)
        {
            return;
        }
        if (this.viewPager == null
                || this.viewPager.getCurrentItem() == 1)
        {
            if (helpPopup == null || !helpPopup.isShowing())
            {
                View helpLayout = getActivity().getLayoutInflater().inflate(
                        R.layout.minute_help_layout, null);

                helpPopup = new PopupWindow(helpLayout,
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                        true);
                helpPopup.setFocusable(true);
                helpPopup.setTouchable(true);
                helpPopup.showAtLocation(chartCtrl, Gravity.CENTER, 0, 0);
                helpLayout.setOnTouchListener(new DismissOnTouchListener(this));
            }
        }
    }

    /**
     * Hides the previously current view before recording the new one.
     */
    public void setCurrentView(View view, int height) {
        if (currentView != null) {
            currentView.setVisibility(View.GONE);
        }
        currentView = view;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    void createRootView() {
        rootView = new PopupAnchorLayout(this, getActivity());
    }

    /**
     * Re-reads the day or night theme and recolours labels, backgrounds, separators and the switch
     * button. It is called on every resume so a theme change made elsewhere takes effect.
     */
    public void applyTheme() {

        backgroundTheme = new BackgroundTheme(getActivity());

        ChartThemeColors chartTheme = new ChartThemeColors(getActivity()
                .getBaseContext());
        changeBtnText.setTextColor(chartTheme.klineTextColor);
        addStockLabel.setTextColor(chartTheme.klineTextColor);
        parentLayout.setBackgroundColor(chartTheme.backColor);
        topLayout.setBackgroundColor(chartTheme.productBackColor);
        rootView.setBackgroundColor(chartTheme.productBackColor);
        klineSep.setBackgroundColor(chartTheme.operateSeparatorLineColor);
        addStockBarSep
                .setBackgroundColor(chartTheme.operateSeparatorLineColor);
        topSep.setBackgroundColor(chartTheme.operateSeparatorLineColor);
        flagView.setBackgroundColor(chartTheme.operateSeparatorLineColor);

        bottomSep
                .setBackgroundColor(chartTheme.operateBottomSeparatorLineColor);
        qhButton.setTextColor(chartTheme.qhTextColor);
    }

    public void setPriceArray(int[] priceArray)
    {
        if (wordsCtrl != null)
        {
            wordsCtrl.setPriceArray(priceArray);
        }
    }

    /**
     * Each control gets a fresh buildSpreads() lookup instead of the argument; setSpreads is the
     * method that forwards the given object.
     */
    public void refreshSpreads(Spreads spreads)
    {
        if (wordsCtrl != null)
        {
            wordsCtrl.setSpreads(buildSpreads());
        }
        if (chartCtrl != null)
        {

            chartCtrl.setSpreads(buildSpreads());
        }
        if (titleView != null)
        {

            titleView.setSpreads(buildSpreads());
        }
    }

    /**
     * postInvalidate queues a redraw on the UI thread, so this may be called from a worker thread.
     */
    public void invalidateViews()
    {
        if (titleView != null)
        {
            titleView.postInvalidate();
        }
        if (chartCtrl != null)
        {
            chartCtrl.postInvalidate();
        }
        if (wordsCtrl != null)
        {
            wordsCtrl.postInvalidate();
        }
    }

    @Override
    public void onHideStart()
    {
        isHidden = true;
    }

    /**
     * On being shown again: hides the detail panel, refreshes the add-stock state and requests
     * data. It resets the minute point, restores the stored data length and asks the manager to
     * send the follow-up packet before redrawing.
     */
    @Override
    public void refreshOnShow()
    {
        if (detailCtrl != null)
        {
            detailCtrl.setVisibility(View.GONE);
        }
        updateAddStockButton();
        if (dataManager != null)
        {
            dataManager.get8080Data();
        }
        AppState.minutePoint = 0;
        if (chartCtrl != null)
        {
            chartCtrl.setDataLen(dataLen);
            dataManager.send8083Packetnew();
            invalidateViews();
        }
    }

    /**
     * Re-applies the layout and resets the title, chart and words panel for the product now held
     * by the data manager, resetting the shared minute point too.
     */
    @Override
    public void loadWithArguments()
    {
        refreshData();
        if (minuteControl != null)
        {

            minuteControl.setCode(dataManager.getStockCode());
            titleView.setTitles(dataManager.getStockName(),
                    dataManager.getStockCode());
            chartCtrl.reset();
            wordsCtrl.reset();
            titleView.resetState(getActivity());
            AppState.minutePoint = 0;
        }

    }

    @Override
    public void loadData()
    {
        if (isBundleChanged())
        {
        }
        isHidden = false;
    }

    /**
     * Runs only while visible. It requests data again, resets the minute point and stops
     * refreshing, then sends the follow-up packet. The words panel's yesterday-settlement value is
     * reloaded from the host screen.
     */
    @Override
    public void notifyStaticDataChange(List<Integer> list)
    {
        if (visibleToUser && dataManager != null && dataManager != null)
        {
            dataManager.get8080Data();
            AppState.minutePoint = 0;
            stopRefresh();
            dataManager.send8083Packetnew();
            int zjs = ((MinuteScreen) getActivity()).getYesterdayClose();
            wordsCtrl.setzjs(zjs);
        }
    }

    // 预警点击的事件
    public void handleWarningClick(String marketCode)
    {
        // If the product already has a warning, the editor opens so it can be changed. A new
        // warning is allowed only while fewer than 3 exist in total: with 3 saved and none for
        // this code, the limit message is shown instead.
        DatabaseManager helper = DatabaseManager.getInstance();

        int size = helper.getAllWarnings().size();

        String code = ((MinuteScreen) getActivity()).getStockCode();

        if (helper.hasWarning(code))
        {
            openAddWarning(code, marketCode);
        } else
        {
            if (size < 3)
            {
                openAddWarning(code, marketCode);
            } else
            {
                showText("您的预警条数已达到上限");
            }
        }
        // Connections are released on every path, after the editor is opened or the limit message
        // is shown.
        helper.releaseConnections();
    }

    public void setDataLen(int len)
    {
        this.dataLen = len;
    }

    public void setCjlArray(int[] cjlArray)
    {
        if (wordsCtrl != null)
        {
            wordsCtrl.setcjlArray(cjlArray);
        }
    }

    public void setOrientation(int orientation)
    {
        this.orientation = orientation;
    }

    public void setSpreads(Spreads spreads)
    {
        if (wordsCtrl != null)
        {
            wordsCtrl.setSpreads(spreads);
        }
        if (chartCtrl != null)
        {
            chartCtrl.setSpreads(spreads);
        }
        if (titleView != null)
        {
            titleView.setSpreads(spreads);
        }
    }

    public void setDataManager(MinDataManager dataManager)
    {
        this.dataManager = dataManager;
    }

    /**
     * Forwards the request to the shared network manager, which shows a loading indicator when
     * showLoading is true.
     */
    @Override
    public void sendRequest(HttpRequest2 req, boolean showLoading)
    {
        BaseThread.getInstance().getNetManager().sendRequest(req, showLoading);

    }

    /**
     * Every response goes straight to the data manager, which updates the controls it was given in
     * initViews.
     */
    @Override
    public void onResponse(ResponsePacket resp)
    {
        dataManager.httpCompleted(resp);
    }

    @Override
    public void onButtonSelected(MenuButton item)
    {

        // Dispatches a bottom button press by the entry's action flag. "0" opens a popup of the
        // entry's submenus whose display value is "0". "2" with a Local:warn action opens the
        // warning flow with the market id from "id|depth". Anything else goes to MenuNavigator
        // with market type, button index, product id and name.
        String productName = ((MinuteScreen) getActivity())
                .getStockName();

        System.out.println("proName---->" + productName);

        // The tag was set to the entry's list index in buildBottomMenus, so this lookup assumes
        // proMenu has not changed since the bar was built.
        int index = (Integer) item.getTag();
        String marKetType = proMenu.getMarketType();
        MenuEntity itemEntity = proMenu.getMenus().get(index);

        if (itemEntity.getActionFlag().equals("0"))
        {
            InvestUtils.printDebug("点击了查询按钮");

            // Must be set before showMenuPopup, which anchors and centres the popup on this
            // button.
            lastMenuButton = item;
            ArrayList<MenuEntity> menuEntities = new ArrayList<MenuEntity>();

            ArrayList<String> labelsArray = new ArrayList<String>();

            for (MenuEntity tmpEntity : itemEntity.getMenus())
            {
                if (tmpEntity.getDisplay().equals("0"))
                {
                    InvestUtils.printDebug(tmpEntity.getName());

                    labelsArray.add(tmpEntity.getName());

                    menuEntities.add(tmpEntity);
                }
            }

            showMenuPopup(labelsArray, menuEntities);

        } else if (itemEntity.getActionFlag().equals("2"))
        {
            // 本地事件：预警
            if (itemEntity.getAction().startsWith("Local:warn"))
            {
                String[] tmpStrs = marKetType.split("\\|");
                // Only a two-part market type gives a market id; any other value makes the press
                // do nothing.
                if (tmpStrs.length == 2)
                {
                    handleWarningClick(tmpStrs[0]);
                }
            }
        } else
        {

            String stockCode = ((MinuteScreen) getActivity())
                    .getStockCode();

            MenuNavigator navigator = MenuNavigator.getInstance();
            // The navigator is handed this fragment before the product menu is opened through the
            // host activity.
            navigator.setFragment(this);

            // 其他按钮交给MenuNavigator处理
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("marketType", marKetType);
            params.put("btnIndex", index + "");
            params.put("productId", stockCode);
            params.put(
                    "productName",
                    productName);

            InvestUtils.logError("btnIndex", index + "");
            InvestUtils.logError("productId", stockCode);
            InvestUtils.logError("productName",
                    productName);

            navigator.openProductMenu(params, (WindowsManager) getActivity());

        }
    }
}
