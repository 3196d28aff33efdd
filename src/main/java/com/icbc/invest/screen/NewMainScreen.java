/*
 * Main activity that hosts MainPageFragment inside a SlideableFrame and routes network results to
 * fragments. init lays out the frame, removes expired price warnings, starts the monitor and
 * warning services, registers the menu-update receiver and starts the init timer; onDestroy stops
 * the timer, unregisters the receiver and stops monitoring. Fragments register through
 * onScreenAdded, either by nonzero processor id or in an unkeyed list. httpCompleted and update
 * then dispatch to whichever of them are shown. onResume and onNewIntent reload spreads or
 * bank-login data and then reload the main fragment.
 */
package com.icbc.invest.screen;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;

import com.icbc.invest.AppState;
import com.icbc.invest.BaseFragment;
import com.icbc.invest.BootstrapManager;
import com.icbc.invest.R;
import com.icbc.invest.WindowsManager;
import com.icbc.invest.application.AppConfig;
import com.icbc.invest.application.ICBCApplication;
import com.icbc.invest.fragment.MainPageFragment;
import com.icbc.invest.fragment.TradeFragment;
import com.icbc.invest.listener.Refreshable;
import com.icbc.invest.login.LoginManager;
import com.icbc.invest.model.Spreads;
import com.icbc.invest.model.SpreadsManager;
import com.icbc.invest.net.HttpRequest2;
import com.icbc.invest.net.RequestSender;
import com.icbc.invest.net.ResponsePacket;
import com.icbc.invest.net.ScreenListener;
import com.icbc.invest.storage.DatabaseManager;
import com.icbc.invest.util.AppUtils;
import com.icbc.invest.util.DebugLog;
import com.icbc.invest.util.ICBCDialog;
import com.icbc.invest.util.InvestUtils;
import com.icbc.invest.util.theme.ListThemeColors;
import com.icbc.invest.vo.WarningVo;
import com.icbc.invest.widget.HeaderClickListener;
import com.icbc.invest.widget.MessageDialog;
import com.icbc.invest.widget.SlideableFrame;
import com.icbc.service.InitController;
import com.icbc.service.ShareInjector;
import com.icbc.service.WarningService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class NewMainScreen extends WindowsManager implements Refreshable, RequestSender, ScreenListener, HeaderClickListener {
    private MenuUpdateReceiver menuUpdateReceiver;
    /**
     * Starts at 0, so the first back press is always far more than 2500 ms after it and only arms
     * the exit.
     */
    private long lastBackPressTime;
    private final String className = NewMainScreen.class.getSimpleName();
    private MainPageFragment mainFragment;
    private BaseFragment currentFragment;
    /**
     * Written to the saved state under TAGNAME and read back in init to find the existing
     * MainPageFragment after the activity is recreated.
     */
    private String tagName;
    public SlideableFrame mainFrame;
    private ListThemeColors listSchemer;
    /**
     * Taken when the activity is constructed and saved as nativeClientVersion in onDestroy if it
     * is non-blank.
     */
    private String clientVersion = AppConfig.appVersionName;
    private boolean scrollable = false;
    /**
     * Defaults to 100, the same page index onNewIntent uses when the extras carry none.
     */
    private int pageIndex = 100;
    private int currentMarketTab = 0;

    @Override
    public void init() {
        InvestUtils.logError("主界面", "init");
        listSchemer = new ListThemeColors(getBaseContext());

        screenId = 1000;
        // On recreation the fragment manager may still hold the main fragment, so it is looked up
        // by tag first and a new one is made only when none is found.
        if (savedInstanceState != null) {
            tagName = savedInstanceState.getString("TAGNAME");
            mainFragment = (MainPageFragment) getSupportFragmentManager().findFragmentByTag(tagName);
        }
        if (mainFragment == null) {
            mainFragment = new MainPageFragment();
        }

        if (currentFragment == null) {
        }
        
        setContentView(R.layout.new_main_screen);
        // mainFrame must be set here because onBackPressed, setCurrentPage and switchFragment all
        // use it.
        mainFrame = (SlideableFrame) findViewById(R.id.main_slideable_frame);
        mainFrame.setObserver(this);
        // Sliding stays off until switchFragment shows a target fragment.
        mainFrame.setScrollable(false);

        checkWarnings();
        ICBCApplication.getInstance().startMonitorService();
        WarningService.startWarningService(getBaseContext());

        IntentFilter filter = new IntentFilter("com.icbc.invest.TRADE_MENU_DOWNLOADED");
        menuUpdateReceiver = new MenuUpdateReceiver(this);
        // The receiver is unregistered in onDestroy; without that the registration would outlive
        // the activity.
        registerReceiver(menuUpdateReceiver, filter);

        InitController downloadController = InitController.getInstance();
        downloadController.setScreen(this);
        downloadController.startInitTimer();

        // An onlineStatus of 3 is left for onNewIntent to resolve; any other nonzero value shows the
        // offline toast once and resets to 0.
        if ((AppState.onlineStatus != 0) && (AppState.onlineStatus != 3))
        {
            showToast(R.string.product_not_online);
            AppState.onlineStatus = 0;
        }
        BootstrapManager.getInstance().sendKeepAlive();
    }

    /**
     * Runs only when both stored values are non-blank; both are then removed with removePreferences
     * whether or not a login was sent.
     */
    private void loginFromICBCBank() {
        String encData = AppConfig.getInstance().getPreference("ENCTRANDATA");
        String encSign = AppConfig.getInstance().getPreference("MERSIGNMSG");
        if ((encData != null)&&(encData.trim().length() > 0)&&(encSign != null)&&(encSign.trim().length() > 0)) {
            InvestUtils.printDebug("手机银行调用e投资1");
            if (!AppState.isLoggedIn()){
                InvestUtils.printDebug("手机银行调用e投资2");

                // setScreen makes LoginManager report the result of the encrypted login back to
                // this screen.
                showNetLoadingDialog("正在登录...");
                LoginManager loginManager = LoginManager.getInstance();
                loginManager.setScreen(this);
                loginManager.sendEncLoginRequest(encData, encSign);

            }
            AppConfig.getInstance().removePreferences(new String[]{"ENCTRANDATA","MERSIGNMSG"});
        }
    }

    /**
     * Logged out, cached spreads are filled from the database if empty, and shared data is
     * injected only when spreads then exist. Logged in, it is injected directly.
     */
    private void loadSpreads()
    {
        if (!AppState.isLoggedIn())
        {
            if (!SpreadsManager.getInstance().hasSpreads())
            {
                SpreadsManager.getInstance().loadFromDb();
            }

            if (SpreadsManager.getInstance().hasSpreads())
            {
                ShareInjector.getInstance().handleShareInject();
            }
        }else {
            ShareInjector.getInstance().handleShareInject();
        }
    }

    /**
     * Finds saved price warnings whose product code is in none of the three spread maps for the
     * warning's market. It deletes those warnings and lists them in a dialog. If any warning's
     * market has all three maps null, the method returns at once, with nothing deleted and no
     * dialog.
     */
    private void checkWarnings()
    {
        DebugLog.logError("zm", "-----CheckWarningIsOnlineTask----------------------");
        DatabaseManager database = DatabaseManager.getInstance();
        ArrayList<WarningVo> list = database.getAllWarnings();
        database.releaseConnections();

        SpreadsManager spreadsManager = null;
        //筛选出所有未开放预警循环
        ArrayList<WarningVo> warnList = new ArrayList<WarningVo>();
        for (int i = 0; i < list.size(); i++) {
            WarningVo vo = list.get(i);
            String stockCode = vo.getStockCode();
            spreadsManager = SpreadsManager.getInstance();
            // Integer.valueOf throws NumberFormatException if a market sign is not a decimal
            // integer.
            LinkedHashMap<String,Spreads> spreadsMap_a = spreadsManager.getLinkedSpreads(1, Integer.valueOf(vo.getMarketSign()));
            LinkedHashMap<String,Spreads> spreadsMap_h = spreadsManager.getLinkedSpreads(2, Integer.valueOf(vo.getMarketSign()));
            LinkedHashMap<String,Spreads> spreadsMap_gold = spreadsManager.getLinkedSpreads(3, Integer.valueOf(vo.getMarketSign()));
            if (spreadsMap_a == null && spreadsMap_h == null && spreadsMap_gold == null)
            {
                return;
            }
            // A map that is null here is treated as not containing the product code.
            if ((spreadsMap_a == null || !spreadsMap_a.containsKey(stockCode))
                    && (spreadsMap_h == null || !spreadsMap_h.containsKey(stockCode))
                    && (spreadsMap_gold == null || !spreadsMap_gold.containsKey(stockCode))) {
                warnList.add(vo);
            }
        }

        //显示提示消息
        if (warnList.size() > 0) {
            // For expired products A and B the message reads 您选择的：, then A产品 and B产品 on their own
            // lines, then 已到期，已移出预警列表。.
            StringBuffer stock_name = new StringBuffer();
            stock_name.append("您选择的：\n");
            for (int i = 0; i < warnList.size(); i++) {
                WarningVo vo = warnList.get(i);
                stock_name.append(vo.getStockName() + "产品\n");
                // Each listed warning is deleted by its stock code as its line is added.
                database.removeWarning(vo.getStockCode());
                database.releaseConnections();
            }
            stock_name.append("已到期，已移出预警列表。");

            MessageDialog dialog = new MessageDialog(this, R.style.MyDialog);
            dialog.buildDialog();
            dialog.setTitle("确认提示");
            dialog.setMessage(stock_name.toString());
            // The confirm button's listener does nothing on click.
            dialog.setCancelButton("确定", new NoOpClickListener(this));
            dialog.showButtons(4);
            dialog.show();
        }
    }

    public ListThemeColors getListSchemer() {
        return listSchemer;
    }

    @Override
    public void onBackPressed() {
        // Back presses during finishing are ignored, so exit cannot run twice.
        if(isFinishing()){
            return;
        }
        long currentTime = System.currentTimeMillis();
        // Example: a hint shown at 10000 ms followed by a press at 12000 ms exits, because the gap
        // is 2000 ms. A press at 13000 ms is 3000 ms later, so it shows the hint again and moves
        // the timestamp.
        if ((currentTime - lastBackPressTime) <= 2500) {
            // Exit stops monitoring and suspends the app. When logged in, it also sends a logout
            // and resets the area code before onExitApp runs.
            ICBCApplication.getInstance().stopMonitorService();
            ICBCApplication.getInstance().suspend();
            if (AppState.isLoggedIn()) {
                LoginManager loginManager = LoginManager.getInstance();
                loginManager.setScreen(this);
                loginManager.sendLogout();
                AppUtils.resetAreaCode(getInstance());
            }
            onExitApp();
            AppState.isMarketListNeedRefresh = false;
        } else {
            int currentIndex = mainFrame.getCurrentItem();
            // On item 0 the press slides back to item 1 without recording the time, so the next
            // press cannot exit.
            if (currentIndex == 0)
            {
                mainFrame.setCurrentItem(1);
            }else {
                lastBackPressTime = currentTime;
                showToast(R.string.hint_exit);
            }
        }
    }

    @Override
    public void onCreateOptionMenu(Menu menu) {
    }

    @Override
    public void onDestroy() {
        // Undoes what init and the session set up, all before super.onDestroy: monitoring, the
        // shareInjectData preference, the receiver, the init timer and the share injector state.
        InvestUtils.printDebug(">>> destroy " + className);
        ICBCApplication.getInstance().stopMonitorService();
        AppConfig.getInstance().removePreferences(new String[]{"shareInjectData"});
        if (menuUpdateReceiver != null) {
            unregisterReceiver(menuUpdateReceiver);
        }
        InitController.getInstance().stopInitTimer();
        if (clientVersion != null && clientVersion.trim().length() > 0)
        {
            AppUtils.saveMobileBankData("nativeClientVersion", clientVersion);
        }
        ShareInjector.getInstance().reset();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent instead of the one that created
        // the activity.
        setIntent(intent);
        int onlineState = 0;
        InvestUtils.printDebug(">>> " + className + "onNewIntent()");

        // Spreads are loaded before the page switch so injected share data can use them.
        loadSpreads();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            int pageIndex = extras.getInt("pageIndex", 100);
            showPage(pageIndex, extras);
            onlineState = extras.getInt("onlineStatus", 0);
            // A status of 3 left by init is recomputed here from the spread status of stockCode in
            // the current market.
            if (AppState.onlineStatus == 3)
            {
                AppState.onlineStatus = InvestUtils.getSpreadStatus(stockCode, AppState.marketSign);
            }
            // The toast needs a nonzero onlineStatus extra and a recomputed status other than 3;
            // the global status is then cleared.
            if ((onlineState != 0) && (AppState.onlineStatus != 3))
            {
                showToast(R.string.product_not_online);
                AppState.onlineStatus = 0;
            }
        }
        // The main fragment reloads whether or not the intent carried extras.
        mainFragment.loadData();
    }

    @Override
    public void onOptionMenuSelect(int index) {
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        InvestUtils.logError("NewMainScreen", "onRestoreInstanceState");
    }

    @Override
    public void onResume() {

        if(mainFrame!=null) {
            // Each resume returns the frame to item 1.
            mainFrame.setCurrentItem(1);
        }
        super.onResume();
        InvestUtils.logError("NewMainScreen", "onResume");
        ICBCApplication.getInstance().resume();
        // Runs on every resume, but the stored bank data is removed after the first use, so one
        // stored pair triggers at most one login.
        loginFromICBCBank();
        mainFragment.loadData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
        // Read back in init to find the main fragment by tag.
        outState.putString("TAGNAME", tagName);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void processNetworkException(Exception exception) {
        // Exceptions are shown to the user only as a connection toast, and only when the network
        // is down; otherwise nothing is shown.
        if (!BootstrapManager.getInstance().isNetworkConnected())
        {
            showToast(R.string.failed_to_connect_srv);
        }
    }

    /**
     * Closes the security prompt on click.
     */
    DialogInterface.OnClickListener securityDialogListener = new DismissClickListener(this);

    /**
     * The dialog appears only when verifyCode is non-blank; the U-key corporation is stored either way.
     */
    public void showSecurityPrompt(String lastLoginTime, String verifyCode, String ukeyCorpor, String areaCode) {
        String message;
        // A blank or null lastLoginTime drops the login-time line and shows only the verification
        // text.
        if ((lastLoginTime != null) && (lastLoginTime.trim().length() > 0))
        {
            message = "上次登录时间：" + lastLoginTime + "\n您在我行的预留验证信息：" + verifyCode;
        }
        else {
            message = "您在我行的预留验证信息：" + verifyCode;
        }
        AppConfig.uKeyFactory = ukeyCorpor;
        if ((verifyCode != null) && (verifyCode.trim().length() > 0))
        {
            ICBCDialog.createConfirmDialog(this, "安全提示", message, securityDialogListener).show();
        }
        // Area code switching, the U-key check and hiding the bottom bar run whether or not the
        // dialog was shown.
        AppUtils.switchAreaCode(this, areaCode);
        LoginManager.getInstance().checkUKeyJars(getInstance());
        hideBottom();
    }

    public void setCurrentFragment(BaseFragment fragment)
    {
        currentFragment = fragment;
    }

    public void setCurrentPage(int index) {

        mainFrame.setCurrentItem(index);
    }

    public void showPage(int pageIndex, Bundle data) {
        if (mainFragment != null) {
            // data must be non-null because it is read directly; onNewIntent calls this only when
            // extras exist.
            boolean hasMenu = data.getBoolean("HAS_MENU", false);
            mainFragment.switchPage(pageIndex, data);
            switchFragment(pageIndex, hasMenu, data);
        }
    }

    /**
     * Only index 300 maps to a fragment: a new TradeFragment is added into left_stub, tagged with
     * its request code, and sliding is enabled. Any other index only hides the current fragment
     * and disables sliding.
     */
    private void switchFragment(int pageIndex, boolean hasMenu, Bundle data) {
        BaseFragment currentFragment = this.currentFragment;
        BaseFragment targetFragment = null;
        switch (pageIndex) {

            case 300:
                targetFragment = new TradeFragment();
                break;
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null)
        {
            transaction.hide(currentFragment);
        }
        if (targetFragment != null) {
            if (!targetFragment.isAdded()) {
                transaction.add(R.id.left_stub, targetFragment, String.valueOf(targetFragment.getRequestCode()));
            } else {
                transaction.show(targetFragment);
            }
            // commitAllowingStateLoss commits even after the state has been saved, at the cost of
            // losing this change if the activity is restored.
            transaction.commitAllowingStateLoss();
            setScrollable(true);
            mainFrame.setScrollable(true);
        } else {
            setScrollable(false);
            mainFrame.setScrollable(false);
        }
    }
    
    public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}
	
    @Override
    public void setScrollable(boolean scrollable)
    {
    	this.scrollable=scrollable;
    }
    
    @Override
    public boolean getScrollable()
    {
    	return scrollable;
    }

    /**
     * 用于UI自动刷新的回调机制，处理异步线程更新界面
     */

    private HashMap<Integer, ResponseHandler> screensById = new HashMap<Integer, ResponseHandler>();
    /**
     * Listeners with processor id 0 are kept here in order; all others go in screensById, keyed by
     * id.
     */
    private ArrayList<ResponseHandler> unkeyedScreens = new ArrayList<ResponseHandler>();

    @Override
    public void onScreenAdded(ResponseHandler listener) {
        // A second listener with the same nonzero id replaces the first. Adding the same unkeyed
        // listener twice puts it in the list twice, and each copy then gets every packet.
        if (listener.getProcessorId() != 0) {
            screensById.put(listener.getProcessorId(), listener);
        } else {
            unkeyedScreens.add(listener);
        }
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void changeTitle() {
        mainFragment.updateHeader();
    }

    @Override
    public void onScreenRemoved(ResponseHandler listener) {
        // Both collections are cleaned, so the caller need not know which one held the listener.
        screensById.remove(listener.getProcessorId());
        unkeyedScreens.remove(listener);
    }

    @Override
    public void setFragmentAutoRequest(HttpRequest2 request) {
        this.setAutoRequest(request);
    }

    @Override
    public void delFragmentAutoRequest(HttpRequest2 request) {
        this.delAutoRequest(request);
    }

    @Override
    public void sendFragmentRequest(HttpRequest2 request, boolean repeat) {
        sendRequest(request, repeat);
    }

    /**
     * The packet's request code selects the keyed listener; unmatched packets go to every unhidden unkeyed
     * listener.
     */
    @Override
    public void httpCompleted(ResponsePacket pack) {
        if (screensById.containsKey(pack.getRequestCode())) {
            // Keyed listeners are cast to BaseFragment and served only while visible. Example: a
            // packet with code 5 for a hidden listener with id 5 is dropped, not passed to the
            // unkeyed list.
            BaseFragment fragment = (BaseFragment) screensById.get(pack.getRequestCode());
            if (fragment.isVisible()) {
                screensById.get(pack.getRequestCode()).onResponse(pack);
            }
        } else {
            // Each unkeyed listener is cast to BaseFragment, so one that is not a fragment throws
            // ClassCastException here.
            for (int i = 0; i < unkeyedScreens.size(); i++) {
                BaseFragment fragment = (BaseFragment) unkeyedScreens.get(i);
                if (!fragment.isHidden()) {
                    unkeyedScreens.get(i).onResponse(pack);
                }
            }
        }
    }

    @Override
    public void httpException(Exception excetpion) {
        // Every request failure goes to the main fragment, whichever fragment sent the request.
        mainFragment.onError(excetpion);
    }

    @Override
    public void showNetLoadingDialog() {
        // The loading indicator is the main fragment's auto-refresh state; unlike showLoading,
        // this is skipped while there is no main fragment.
        if(mainFragment != null){
            mainFragment.startAutoRefresh();
        }
    }

    public void showLoading()
    {
        mainFragment.startAutoRefresh();
    }

    @Override
    public void dismissNetLoadingDialog() {
        if(mainFragment != null){
            mainFragment.stopAutoRefresh();
        }
    }

    public void showBottom()
    {
        mainFragment.showBottomLayout();
    }

    public void hideBottom()
    {
        mainFragment.hideBottomLayout();
    }
    
    /**
     * Calls update on every registered fragment that is not hidden.
     */
    @Override
    public void update() {
        for (ResponseHandler listener : screensById.values()) {
            if (listener instanceof BaseFragment) {
                if (!((BaseFragment) listener).isHidden()) {
                    ((BaseFragment) listener).update();
                }
            }
        }
        // Unlike httpCompleted, update skips listeners that are not BaseFragment instead of
        // casting them.
        for (int i = 0; i < unkeyedScreens.size(); i++) {
            if (unkeyedScreens.get(i) instanceof BaseFragment) {
                Fragment fragment = (Fragment) unkeyedScreens.get(i);
                if (!fragment.isHidden()) {
                    ((BaseFragment) unkeyedScreens.get(i)).update();
                }
            }
        }
    }

    @Override
    public void destroy() {
        // After this, packets and update calls reach no fragment until fragments register again.
        screensById.clear();
        unkeyedScreens.clear();
    }

    public void hideTitle() {
        mainFragment.hideHeader();
    }
    
    @Override
    public void refresh() {
        // A refresh only stops the loading indicator.
        dismissNetLoadingDialog();
    }

    public void showTitle() {
        mainFragment.showHeader();
    }

	public void setCurrentMarketTab(int currentMarketTab) {
		this.currentMarketTab = currentMarketTab;
	}

    public void setDelay()
    {
        mainFragment.scheduleRefresh();
    }

    @Override
    public void changeAdapter() {
        super.changeAdapter();
        // The main fragment redraws its current page after the base class changes the adapter.
        mainFragment.refreshCurrentPage();
    }

    @Override
    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    @Override
    public void clean() {
    }

    @Override
    public Fragment getMainFragment() {
        return mainFragment;
    }
}
