/*
 * Hosts the three-tab market screen: a header tab bar above a paging view of market-list
 * fragments, all driven by a static market menu. onCreateView loads that menu from the database,
 * or from an encrypted bundled asset when the cache is missing or the versions differ.
 * onActivityCreated then calls initTabs, which finds or creates the tab fragments, sets the
 * adapter 100 ms later and registers a receiver for downloaded menus. Tab clicks, swipes and
 * selectMarket share one highlight routine and report the tab to the main screen. Header actions,
 * refresh and errors go to the current tab's fragment, and the menu is saved back when the view is
 * torn down.
 */
package com.icbc.invest.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.icbc.invest.AppState;
import com.icbc.invest.BaseFragment;
import com.icbc.invest.R;
import com.icbc.invest.application.AppConfig;
import com.icbc.invest.application.ICBCApplication;
import com.icbc.invest.login.LoginActivity;
import com.icbc.invest.menu.MenuUtil;
import com.icbc.invest.screen.NewMainScreen;
import com.icbc.invest.view.SearchStockScreen;
import com.icbc.invest.vo.MarketMenu;
import com.icbc.invest.widget.CustomHeader;
import com.icbc.invest.widget.HeaderMenuItem;
import com.icbc.invest.widget.HeaderMenuListener;
import com.icbc.invest.widget.MarketViewPager;
import com.icbc.invest.widget.MessageDialog;
import com.icbc.invest.widget.ViewPredicate;
import com.icbc.invest.util.theme.ListThemeColors;
import com.icbc.invest.util.AppUtils;
import com.icbc.invest.util.DesCipher;
import com.icbc.invest.util.InvestUtils;
import com.icbc.invest.util.DebugLog;
import com.icbc.invest.storage.DatabaseManager;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * As the ViewPredicate set as the header menu's viewFilter in onInitMenu, accept handles the
 * header actions; the page listener keeps the highlight and scroll state in step with swipes; the
 * click listener serves the three tab buttons.
 */
public class MarketFragment extends BaseFragment implements
        ViewPager.OnPageChangeListener, View.OnClickListener, ViewPredicate,
        HeaderMenuListener {

    /* 行情的标识 */
    public static final int[] tabFlags = new int[]{12623, 0, 0};

    /**
     * Database key under which saveMenuCache writes the menu JSON and loadMenu reads it back.
     */
    private final static String MARKET_MENU_DATA_KEY = "MarketFragmentMenu";
    /* 行情的菜单 */
    public static final MarketMenu marketMenu = new MarketMenu();

    // name text for each market tab
    TextView oilName;
    TextView metalName;
    TextView exchangeName;
    /**
     * Indicator bars under each tab name; updateTabSelection shows only the selected tab's bar.
     */
    private TextView oilTabLine;
    private TextView metalTabLine;
    private TextView exchangeTabLine;

    // raw fragments for the sub market tabs
    BaseFragment[] tabFragments;
    /**
     * Child fragment tags in the FragmentPagerAdapter naming scheme. They are restored from saved
     * state in onCreateView, so initTabs can reuse fragments that the child manager re-created.
     */
    private String[] tabFragmentTags;

    // text for market tabs
    static final String[] tabNames = new String[]{"账户原油", "贵金属", "外汇"};

    // tab colors
    private ListThemeColors colorScheme;

    // market tab view pager
    static MarketViewPager viewPager;
    MarketPagerAdapter pagerAdapter;

    FragmentManager childFragmentManager;
    /**
     * Bound to the looper of the thread that constructs the fragment; it posts the paging enable
     * and disable tasks after a rotation.
     */
    private Handler handler = new Handler();

    // screen orientation, 0: any, 1: vertical, 2: horizontal
    private int orientation = 0;

    // customized header view
    private CustomHeader header;

    // receiver for the market menu download
    private MenuReceiver menuReceiver;

    // market tab header layout
    private LinearLayout marketTabLayout;

    // tabs layout, include tab header bar and index line
    private LinearLayout tabsLayout;

    // underline of tab header bar, the line on the bottom
    private View underLine;

    // buttons for the market tab header bar
    private RelativeLayout tabOil;
    private RelativeLayout tabMetal;
    private RelativeLayout tabExchange;

    // the popup window of the help mesage
    private PopupWindow helpPopup;
    private View rootView;
    /**
     * Main-screen page index captured in onCreateView; setUserVisibleHint acts only while the main
     * screen reports this same index.
     */
    private int pageIndex;
    /**
     * Last visibility hint. onConfigurationChanged re-applies it so that the help popup for the
     * new orientation is shown or dismissed.
     */
    private boolean userVisible;

    // main screen
    NewMainScreen mainScreen;

    /**
     * 更新行情菜单信息
     */
    void updateMenu(MarketMenu menu) {
        // Writes the version and tab list into the shared static instance instead of replacing the
        // object, so every reader of marketMenu sees the new data.
        marketMenu.setMenuVersion(menu.getMenuVersion());
        marketMenu.setTabs(menu.getTabs());
    }

    /**
     * 刷新tab选中色
     */
    private void updateTabSelection(final int index) {

        // Index 0 highlights oil, 1 highlights metal, and any other value falls to exchange. The
        // chosen tab gets the selected text colour and a visible indicator; the other two get the
        // normal colour and hidden indicators.
        if (index == 0) {
            oilName.setTextColor(colorScheme.tabTextColor);
            oilTabLine.setBackgroundColor(colorScheme.tabIndicatorLineColor);
            oilTabLine.setVisibility(View.VISIBLE);
            metalName.setTextColor(colorScheme.tabTextNormalColor);
            metalTabLine.setVisibility(View.GONE);
            exchangeName.setTextColor(colorScheme.tabTextNormalColor);
            exchangeTabLine.setVisibility(View.GONE);
        } else if (index == 1) {
            metalName.setTextColor(colorScheme.tabTextColor);
            metalTabLine.setBackgroundColor(colorScheme.tabIndicatorLineColor);
            metalTabLine.setVisibility(View.VISIBLE);
            oilName.setTextColor(colorScheme.tabTextNormalColor);
            oilTabLine.setVisibility(View.GONE);
            exchangeName.setTextColor(colorScheme.tabTextNormalColor);
            exchangeTabLine.setVisibility(View.GONE);
        } else {
            exchangeName.setTextColor(colorScheme.tabTextColor);
            exchangeTabLine.setBackgroundColor(colorScheme.tabIndicatorLineColor);
            exchangeTabLine.setVisibility(View.VISIBLE);
            metalName.setTextColor(colorScheme.tabTextNormalColor);
            metalTabLine.setVisibility(View.GONE);
            oilName.setTextColor(colorScheme.tabTextNormalColor);
            oilTabLine.setVisibility(View.GONE);
        }
    }

    /**
     * 点击tab事件
     */
    private void selectTab(int index) {
        // When the page actually changes, moving the pager also fires onPageSelected, which
        // repeats the highlight and the main-screen update.
        viewPager.setCurrentItem(index);
        updateTabSelection(index);
        mainScreen.setCurrentMarketTab(index);
    }

    /**
     * 保存行情菜单数据到本地
     */
    public static void saveMenuCache() {
        // Serialises the static menu as IsUpdateMenu, MenuVersion and MenuData. MenuData is an
        // array of tabs, each holding a TabName and a Menus array of MT, CN, FD and DC entries.
        // This is the JSON that loadMenu later hands back to MenuUtil.parseMarketMenu.
        JSONObject marketMenuObj = new JSONObject();
        try {
            marketMenuObj.put("IsUpdateMenu", marketMenu.getIsUpdateMenu());
            marketMenuObj.put("MenuVersion", marketMenu.getMenuVersion());
            JSONArray menuDataArray = new JSONArray();
            // The arrays are attached before being filled; org.json keeps the reference, so
            // entries added later still appear in the output.
            marketMenuObj.put("MenuData", menuDataArray);
            ArrayList<MarketMenu.MarketTab> marketTabs = marketMenu.getTabs();

            for (int i = 0; i < marketTabs.size(); i++) {
                MarketMenu.MarketTab marketTab = marketTabs.get(i);
                JSONObject marketTabObj = new JSONObject();
                marketTabObj.put("TabName", marketTab.getTabName());
                JSONArray marketTabArray = new JSONArray();
                marketTabObj.put("Menus", marketTabArray);
                ArrayList<MarketMenu.Menu> menus = marketTab.getMenus();
                for (int j = 0; j < menus.size(); j++) {
                    MarketMenu.Menu menu = menus.get(j);
                    JSONObject menuObj = new JSONObject();
                    menuObj.put("MT", menu.getMarketSign());
                    menuObj.put("CN", menu.getTitleName());
                    menuObj.put("FD", menu.getIsExpand());
                    menuObj.put("DC", menu.getProkind());
                    marketTabArray.put(menuObj);
                }
                menuDataArray.put(marketTabObj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DebugLog.logError("zm", "marketMenuObj.toString===:" + marketMenuObj.toString());
        DatabaseManager database = DatabaseManager.getInstance();
        // Overwrites any earlier cache under the same key.
        database.putString(MARKET_MENU_DATA_KEY, marketMenuObj.toString());
    }

    /**
     * @return index of the current tab
     */
    public static int getCurrentTabIndex() {
        // Reads the static pager, so it reflects the most recently created view; onCreateView must
        // have run at least once to assign it.
        return viewPager.getCurrentItem();
    }

    /**
     * 初始化tab
     */
    private void initTabs() {

        ArrayList<MarketMenu.MarketTab> marketTabs = marketMenu.getTabs();
        // no menu stored yet (first start): the tabs stay empty until MENU_DOWNLOADED (MenuReceiver)
        if (marketTabs != null) {
        // Names come from menu tabs 0 to 2, so any stored menu must hold at least three tabs.
        oilName.setText(marketMenu.getTabs().get(0).getTabName());
        metalName.setText(marketMenu.getTabs().get(1).getTabName());
        exchangeName.setText(marketMenu.getTabs().get(2).getTabName());
        }

        /*
         * 设置viewPager
         */
        for (int i = 0; i < tabFragments.length; i++) {

            // When tags were restored from saved state, the fragment that the child manager
            // re-created under that tag is reused instead of building a new one.
            if (tabFragmentTags != null) {
                tabFragments[i] = (BaseFragment) childFragmentManager.findFragmentByTag(tabFragmentTags[i]);
            }

            // Each new tab is a GoldMarketFragment told its index and whether its menu list is
            // empty; MenuReceiver later rewrites these same arguments in place.
            if (tabFragments[i] == null) {
                tabFragments[i] = new GoldMarketFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("market_tab_index", i);

                // With no menu loaded yet, every tab is flagged empty.
                ArrayList<MarketMenu.Menu> mMenus = marketTabs == null ? null : marketTabs.get(i)
                        .getMenus();
                if (mMenus == null || mMenus.size() == 0) {
                    bundle.putBoolean("IS_TAB_NULL", true);
                } else {
                    bundle.putBoolean("IS_TAB_NULL", false);
                }

                tabFragments[i].setArguments(bundle);
            }
        }

        // The adapter is set by a posted task 100 ms later, not here; until then the pager has no
        // pages, which MenuReceiver allows for by skipping tabs that are not added.
        new Handler().postDelayed(new SetAdapterTask(this), 100);

        IntentFilter menuFilter = new IntentFilter("com.icbc.invest.MENU_DOWNLOADED");
        menuReceiver = new MenuReceiver(this);
        // Registered on the activity and unregistered in onDestroy; a menu broadcast that arrives
        // later replaces the one loaded here.
        mainScreen.registerReceiver(menuReceiver, menuFilter);
        colorScheme = mainScreen.getListSchemer();
        colorScheme.applyTheme(getActivity());
        // Before the adapter is set, the pager reports item 0, so on first setup the oil tab is
        // the one coloured as selected.
        applyTabColors(colorScheme);
        // The tab bar is shown only in portrait; onConfigurationChanged applies the same rule
        // again on each rotation.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            marketTabLayout.setVisibility(View.VISIBLE);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            marketTabLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 从数据库中加载行情菜单项
     */
    private void loadMenu() {

        DatabaseManager dm = DatabaseManager.getInstance();
        String menuJson = dm.getString(MARKET_MENU_DATA_KEY);

        //读取本地数据的时机：如果第一部读取失败；或者apk升级的时候；或者行情菜单（MarketFragmentMenu）的version号小于最新请求的（marketMenuVersion）
        String marketMenuVersion = (String) AppUtils.loadObject("marketMenuVersion");
        String nativeVersion = AppUtils.getMobileBankData("nativeClientVersion");
        // Falls back to the bundled asset in any of these cases: there is no cache; the stored
        // menu version sorts before AppConfig.marketMenuVersion, ignoring case; or the stored
        // client version is missing or differs from the app version name. For example, a stored
        // "2" against "3" compares below zero and forces the asset.
        if (menuJson == null ||
                (marketMenuVersion != null && marketMenuVersion.length() > 0 && marketMenuVersion.compareToIgnoreCase(AppConfig.marketMenuVersion) < 0) ||
                nativeVersion == null ||
                (nativeVersion != null && nativeVersion.length() > 0 && !nativeVersion.equals(AppConfig.appVersionName))) {
            try {
                AssetManager am = ICBCApplication.getInstance().getAssets();
                String encrypted = AppUtils.readAssetFile(am, "QuotationMenu");
                // The decrypted asset is cached under the same key, so the next load finds it in
                // the database.
                menuJson = DesCipher.decryptWithDefaultKey(encrypted);
                dm.putString(MARKET_MENU_DATA_KEY, menuJson);
            } catch (IOException e) {
                e.printStackTrace();
            }
            InvestUtils.printDebug("使用apk文件中的行情菜单");
        }

        // With no JSON at all, the static menu keeps its previous tabs, possibly none; initTabs
        // and onDestroyView check for that.
        if (menuJson != null) {
            MarketMenu menu = MenuUtil.parseMarketMenu(menuJson, AppConfig.marketMenuUpdated);
            updateMenu(menu);

            InvestUtils.printDebug("使用数据库中");
        }

    }

    /**
     * Rebuilds the tag that FragmentPagerAdapter gives a page, so it can be saved and found again
     * after a restore. For example, container 100 and index 2 give "android:switcher:100:2". The
     * index must fit the three-slot tag array.
     */
    public void setFragmentTag(int containerViewId, long index) {
        String name = "android:switcher:" + containerViewId + ":" + index;
        tabFragmentTags[(int) index] = name;
    }

    @Override
    public void onInitMenu(Context context, HeaderMenuItem menu) {
        // The detail label follows the current login state, and this fragment becomes the item's
        // viewFilter so that header taps reach accept.
        menu.type = 16420;
        menu.subtitle = "行情";
        menu.detail = AppState.isLoggedIn() ? "安全退出" : "登录";
        menu.icon = context.getResources().getDrawable(R.drawable.search_up);
        menu.viewFilter = this;
    }

    /**
     * Change the tab text color based on the color scheme
     *
     * @param scheme The current color scheme
     */
    public void applyTabColors(ListThemeColors scheme) {
        // Only the current tab's name and indicator are recoloured, and an index outside 0 to 2
        // recolours none; the bar background and bottom underline are repainted every time.
        int index = getCurrentTabIndex();
        switch (index) {
            case 0: {
                oilName.setTextColor(scheme.tabTextColor);
                oilTabLine.setBackgroundColor(scheme.tabIndicatorLineColor);
                break;
            }
            case 1: {
                metalName.setTextColor(scheme.tabTextColor);
                metalTabLine.setBackgroundColor(scheme.tabIndicatorLineColor);
                break;
            }
            case 2: {
                exchangeName.setTextColor(scheme.tabTextColor);
                exchangeTabLine.setBackgroundColor(scheme.tabIndicatorLineColor);
                break;
            }
        }

        tabsLayout.setBackgroundColor(scheme.tabBackColor);
        underLine.setBackgroundColor(scheme.headerUnderLineColor);
    }

    @Override
    public void onBindHeader(CustomHeader header) {
        // Kept so that the refresh action in accept can show the header's loading state.
        this.header = header;
    }

    @Override
    public void onError(Exception e) {
        // Errors are passed only to the currently shown tab.
        int index = getCurrentTabIndex();
        tabFragments[index].onError(e);
    }

    /**
     * 选中给定行情1.选中它所属的tab2.选中tab的相应标签
     */
    public void selectMarket(String marketCode, String prokind) {
        // Scans tab by tab for the first menu whose market sign equals marketCode and whose
        // prokind, as a string, equals prokind. The inner break stops at that menu and the flag
        // stops the outer loop. For example, a match at tab 1, menu 3 selects tab 1 and passes 3
        // to that tab. With no match, both indices stay -1.
        ArrayList<MarketMenu.MarketTab> marketTabs = marketMenu.getTabs();
        boolean isFound = false;
        int tabIndex = -1;
        int marketIndex = -1;
        for (int i = 0; i < marketTabs.size(); i++) {
            ArrayList<MarketMenu.Menu> menus = marketTabs.get(i).getMenus();
            for (int j = 0; j < menus.size(); j++) {
                MarketMenu.Menu menu = menus.get(j);

                String mk = menu.getMarketSign();
                String pr = String.valueOf(menu.getProkind());

                if (marketCode.equals(mk) && prokind.equals(pr)) {
                    marketIndex = j;
                    tabIndex = i;
                    isFound = true;
                    break;
                }

            }
            if (isFound) {
                break;
            }
        }

        selectTab(tabIndex);

        // The index is read back from the pager after the move, and that tab is cast to
        // GoldMarketFragment, the only type initTabs creates.
        int currentITemIndex = getCurrentTabIndex();

        ((GoldMarketFragment) tabFragments[currentITemIndex]).updateAdapterMode(marketIndex);

    }

    /**
     * View tags are Integers set when the header views are bound. 0 opens search, 2
     * force-refreshes the current tab, and 3 logs in or out; any other id returns false as not
     * handled.
     */
    @Override
    public boolean accept(View v) {

        // the view tag is set while the view was binded
        final int id = ((Integer) v.getTag()).intValue();

        switch (id) {
            case 3: {
                // 登录或退出
                if (AppState.isLoggedIn()) {
                    // 安全退出
                    final MessageDialog md = new MessageDialog(getActivity(), R.style.MyDialog);
                    md.buildDialog();
                    md.setTitle("提示");
                    md.setMessage("您即将注销登录示例理财，请确认");
                    // Both dialog handlers hold this fragment so that they can reach its main
                    // screen and tabs.
                    md.setConfirmButton("确定", new LogoutClickListener(this));
                    md.setCancelButton("取消", new CancelClickListener2(this));
                    md.showButtons(0);
                    md.show();

                } else {
                    // 登录界面，手动进入
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("screenType", 1);
                    intent.putExtra("REGISTER_FROM_TYPE", "FROM_STOCK");
                    startActivity(intent);
                }
                break;
            }
            case 0: {
                // 搜索
                final Intent intent = new Intent(getActivity(), SearchStockScreen.class);
                startActivity(intent);
                break;
            }
            case 2: {
                // 强制刷新
                final int currentItem = getCurrentTabIndex();
                BaseFragment fragment = tabFragments[currentItem];
                header.showLoading();
                fragment.refreshList(true);

                break;
            }

            default:
                return false;
        }
        return true;
    }

    @Override
    public void onRefresh() {
        // Each null check turns a refresh that arrives before the view exists, or after onDestroy
        // cleared tabFragments, into a no-op.
        if (viewPager != null) {
            int currentItem = getCurrentTabIndex();
            if (tabFragments != null) {
                BaseFragment fragment = tabFragments[currentItem];
                if (fragment != null) {
                    fragment.onRefresh();
                }
            }
        }
    }

    @Override
    public void loadWithArguments() {
        // Bounded by the pager's current child view count rather than tabFragments.length, so with
        // two pages attached only tabs 0 and 1 are reloaded.
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            tabFragments[i].loadWithArguments();
        }

        // Re-reads the scheme from the main screen so that a theme change made elsewhere reaches
        // the tab bar.
        colorScheme = mainScreen.getListSchemer();
        colorScheme.applyTheme(getActivity());
        applyTabColors(colorScheme);
    }

    @Override
    public void loadData() {
        // Only the visible tab loads its data.
        int index = getCurrentTabIndex();
        tabFragments[index].loadData();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Retaining the instance keeps this fragment object across configuration changes; initTabs
        // runs here, after onCreateView has found the views and read the saved tags.
        this.setRetainInstance(true);

        initTabs();
    }

    @Override
    public void onClick(View v) {
        // Each tab button maps to a fixed page: oil 0, metal 1, exchange 2.
        switch (v.getId()) {
            case R.id.tab_oil:
                selectTab(0);
                break;
            case R.id.tab_metal:
                selectTab(1);
                break;
            case R.id.tab_exchange:
                selectTab(2);
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // Re-applying the last hint lets the help popup that fits the new orientation be shown, or
        // the old one dismissed.
        setUserVisibleHint(userVisible);

        int index = getCurrentTabIndex();
        DebugLog.logError("zhangsan", "isPressed:" + scrollIdle + "--currentItem:" + index);
        // Portrait shows the tab bar and re-enables swiping, while landscape hides it and locks
        // swiping. The current item is set again so that the same page stays shown. The paging
        // change is posted with zero delay, so it runs after this callback returns.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // The orientation field is read again when a scroll settles, so the landscape lock
            // still holds after a swipe.
            orientation = 1;
            marketTabLayout.setVisibility(View.VISIBLE);
            viewPager.setCurrentItem(index);
            handler.postDelayed(new EnablePagingTask(this), 0);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            orientation = 2;
            marketTabLayout.setVisibility(View.GONE);
            viewPager.setCurrentItem(index);

            // DisablePagingTask acts only when no scroll is in progress; otherwise
            // onPageScrollStateChanged applies the lock once the scroll goes idle.
            handler.postDelayed(new DisablePagingTask(this), 0);
        }

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null root, so the root's layout parameters are not resolved against the
        // container.
        rootView = inflater.inflate(R.layout.market_fragment_new, null);

        // load the market menu first
        loadMenu();
        marketTabLayout = (LinearLayout) rootView.findViewById(R.id.market_tab);
        tabsLayout = (LinearLayout) rootView.findViewById(R.id.market_tabs);
        underLine = rootView.findViewById(R.id.market_under_line);
        tabOil = (RelativeLayout) rootView.findViewById(R.id.tab_oil);
        tabMetal = (RelativeLayout) rootView.findViewById(R.id.tab_metal);
        tabExchange = (RelativeLayout) rootView.findViewById(R.id.tab_exchange);
        oilName = (TextView) rootView.findViewById(R.id.oil_name);
        metalName = (TextView) rootView.findViewById(R.id.metal_name);
        exchangeName = (TextView) rootView.findViewById(R.id.exchange_name);
        oilTabLine = (TextView) rootView.findViewById(R.id.oil_tabline);
        metalTabLine = (TextView) rootView.findViewById(R.id.metal_tabline);
        exchangeTabLine = (TextView) rootView.findViewById(R.id.exchange_tabline);

        // Stored in a static field, so the static getCurrentTabIndex and the paging tasks reach
        // the pager of the most recently created view.
        viewPager = (MarketViewPager) rootView.findViewById(R.id.view_pager);

        tabOil.setOnClickListener(this);
        tabMetal.setOnClickListener(this);
        tabExchange.setOnClickListener(this);
        viewPager.setOnPageChangeListener(this);

        // Both arrays are sized by tabNames, three entries; initTabs fills the fragment slots.
        tabFragments = new BaseFragment[tabNames.length];
        tabFragmentTags = new String[tabNames.length];

        // get fragment manager
        childFragmentManager = getChildFragmentManager();
        // The host activity must be a NewMainScreen; the cast throws otherwise.
        mainScreen = ((NewMainScreen) getActivity());
        pageIndex = mainScreen.getPageIndex();

        if (savedInstanceState != null) {
            // Restored tags replace the fresh empty array; getStringArray yields null when the key
            // is absent, which initTabs checks before any lookup.
            tabFragmentTags = savedInstanceState.getStringArray("tagNames");
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // un-register the menu download event receiver
        mainScreen.unregisterReceiver(menuReceiver);
        super.onDestroy();
        // Cleared after the parent's destroy; onRefresh's null check allows for this.
        tabFragments = null;
    }

    @Override
    public void onDestroyView() {
        // The menu, which a download may have replaced, is written back on every view teardown.
        super.onDestroyView();
        // nothing to keep while no menu has arrived yet (first start without the server's menu)
        if (marketMenu.getTabs() != null)
        saveMenuCache();
    }

    /**
     * False from the first onPageScrolled until the scroll state returns to idle;
     * DisablePagingTask reads it.
     */
    boolean scrollIdle = true;

    @Override
    public void onPageScrollStateChanged(int state) {
        DebugLog.logError("zhangsan", "status:" + state + "--isPressed:" + scrollIdle + "--isOnPressed:" + scrollIdle);
        // When a scroll settles, paging is locked again in landscape and unlocked otherwise, so a
        // swipe that began before a rotation ends with the right setting.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            if (orientation == 2) {
                viewPager.setPagingEnabled(false);
            } else {
                viewPager.setPagingEnabled(true);
            }
            scrollIdle = true;
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        // Fires on every frame of a scroll, including moves made by setCurrentItem.
        scrollIdle = false;
    }

    @Override
    public void onPageSelected(int index) {

        // Keeps the main screen's current market tab in step with swipes.
        mainScreen.setCurrentMarketTab(index);
        updateTabSelection(index);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Forcing the hint on resume re-runs the help popup check each time the fragment comes
        // back.
        setUserVisibleHint(true);
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the pager tags so that a re-created fragment can find its existing child tabs.
        outState.putStringArray("tagNames", tabFragmentTags);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);

        int tempID = ((NewMainScreen) getActivity()).getPageIndex();

        userVisible = isVisibleToUser;
        // Popups are handled only while the main screen is on this fragment's page.
        if (pageIndex == ((NewMainScreen) getActivity()).getPageIndex()) {
            if (isVisibleToUser) {
                // Any open popup is dismissed before deciding whether to show another.
                if (helpPopup != null) {
                    helpPopup.dismiss();
                }
                DatabaseManager database = DatabaseManager.getInstance();
                int isFirstOri = database.getInt("isFirstOri");
                int isFirstVec = database.getInt("isFirstVec");
                InvestUtils.logError("isFirstOri", "" + isFirstOri);
                InvestUtils.logError("isFirstVec", "" + isFirstVec);
                // A stored isFirstOri of 0 allows the landscape help. Its key name is handed to
                // InvestUtils.showPopupWindow together with the layout.
                if (isFirstOri == 0) {
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && getActivity() != null && !getActivity().isFinishing()) {

                        LayoutInflater inflater = getActivity().getLayoutInflater();
                        helpPopup = InvestUtils.showPopupWindow(rootView, inflater, R.layout.market_help_hori, "isFirstOri");
                    }
                }
                // The portrait help also needs AppState.marketHelpFlag at 0. Setting the flag to 1
                // keeps it from showing again while that static value holds, even before
                // isFirstVec changes.
                if (AppState.marketHelpFlag == 0) {
                    if (isFirstVec == 0) {
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && getActivity() != null && !getActivity().isFinishing()) {

                            LayoutInflater inflater = getActivity().getLayoutInflater();
                            helpPopup = InvestUtils.showPopupWindow(rootView, inflater, R.layout.market_help_veti, "isFirstVec");
                            AppState.marketHelpFlag = 1;
                        }
                    }
                }
            } else {
                // Becoming hidden dismisses any open popup.
                if (helpPopup != null) {
                    helpPopup.dismiss();
                }
            }
        }
    }

}
