/*
 * Hosts the main screen's tab pages inside R.id.main_page, between a header and a bottom menu bar.
 * Pages are keyed by request codes 100, 200, 300 and 400; they are found by that code as a
 * fragment tag or created fresh. switchPage hides the old page, adds or shows the new one with a
 * slide direction taken from tab order, and rebinds the header and bottom bar. onActivityCreated
 * reads the refresh times, then either restores the saved pages or opens the default page. Several
 * reads and writes of currentPage happen under pageLock, and handler reposts refreshTask at an
 * interval chosen per page type.
 */
package com.icbc.invest.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.icbc.invest.AppState;
import com.icbc.invest.BaseFragment;
import com.icbc.invest.R;
import com.icbc.invest.WindowsManager;
import com.icbc.invest.screen.NewMainScreen;
import com.icbc.invest.storage.DatabaseManager;
import com.icbc.invest.util.InvestUtils;
import com.icbc.invest.util.theme.BackgroundTheme;
import com.icbc.invest.view.SearchStockScreen;
import com.icbc.invest.widget.CustomBottomLayout;
import com.icbc.invest.widget.CustomHeader;
import com.icbc.invest.widget.HeaderClickListener;
import com.icbc.invest.widget.HeaderMenuListener;
import com.icbc.invest.widget.ViewPredicate;

import java.util.HashMap;
import java.util.Map;

/**
 * 模块识别Fragment
 */
@SuppressWarnings("deprecation")
public class MainPageFragment extends BaseFragment implements View.OnClickListener, HeaderClickListener,
		ViewPredicate {

	/**
	 * Null until onCreateView runs; updateHeader, startAutoRefresh and stopAutoRefresh check for
	 * that before using it.
	 */
	CustomHeader header;
	private View rootView;
	private View pageContainer;

	/**
	 * Page now shown; switchPage, accept, refreshCurrentPage and updateHeader touch it under
	 * pageLock, while restorePages assigns it directly and can leave it null when no fragment has
	 * the matching tag.
	 */
	public BaseFragment currentPage;

	/**
	 * 底部自定义控件
	 */
	CustomBottomLayout bottomLayout;
	/**
	 * 用于定时刷新页面信息的handler
	 */
	Handler handler = new Handler();
	/**
	 * 定时刷新页面任务
	 */
	PollingTask refreshTask = new PollingTask(this);
	/**
	 * 定时刷新页面间隔时间
	 */
	int refreshInterval = 2000;
	/**
	 * 点击以前的活动页
	 */
	int previousIndex = 0;

	Object pageLock = new Object();
	
	/**
	 * 当前选中的子页面，其页面标记
	 */
	private int currentId;
	/**
	 * Set in onActivityCreated; findOrCreatePage accepts a null manager and then always creates a
	 * new page.
	 */
	FragmentManager fragmentManager;

	/**
	 * These four are filled only by restorePages from the fragments tagged 100 to 400, and any of
	 * them may be null.
	 */
	private BaseFragment pageMarket; // 行情
	private BaseFragment pageMine; // 自选
	private BaseFragment pageRank; // 排行
	private BaseFragment pageAccount; // 更多

	/**
	 * Replaced by a new TradeFragment each time the fourth bottom button switches tabs.
	 */
	private TradeFragment detailPage;

	/**
	 * Key and value are both the request code, so this acts as the set of pages switched to;
	 * onSaveInstanceState writes its values as the "data" array.
	 */
	private Map<Integer, Integer> pageIndexes = new HashMap<Integer, Integer>();

	// 用于界面自动刷新
	private int refreshDelay = 10000;
	/**
	 * Receives message 0 after refreshDelay (10000 ms) from startAutoRefresh, and stopAutoRefresh
	 * removes it.
	 */
	private Handler autoRefreshHandler = new MarketHandler(this);

	/**
	 * 从Fragment管理器中的查找页面
	 */
	public static BaseFragment findOrCreatePage(FragmentManager fragmentManager, int index) {
		// Looks the page up by its request code as a tag, the same tag switchPage uses when adding
		// it, and falls back to createPage. For example, index 300 with no fragment tagged "300"
		// yields a new NewsFragment with request code 300; an unknown code with no tagged fragment
		// yields null.
		BaseFragment page = null;
		if (fragmentManager != null) {
			page = (BaseFragment) fragmentManager.findFragmentByTag(String.valueOf(index));
		}
		return page == null ? createPage(index) : page;
	}

	/**
	 * 创建页面
	 */
	private static BaseFragment createPage(int index) {
		// Stores the index as the page's request code so switchPage can later add it under that
		// same tag string.
		BaseFragment page = null;
		switch (index) {
		case 100:
			page = new MarketFragment();
			break;
		case 200:
			page = new StockTabFragment();
			break;
		case 300:
			page = new NewsFragment();
			break;
		case 400:
			page = new MoreFragment();
			break;
		default:
			break;
		}
		if (page != null) {
			page.setRequestCode(index);
		}
		return page;
	}
	
	public void showHeader(){
		header.setVisibility(View.VISIBLE);
	}
	
	public void hideHeader(){
		header.setVisibility(View.GONE);
	}

	/**
	 * 隐藏底部菜单栏
	 */
	public void hideBottomLayout() {
		bottomLayout.setVisibility(View.GONE);
	}

	/**
	 * 展示底部菜单栏
	 */
	public void showBottomLayout() {
		bottomLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏当前页面并显示指定页面
	 * 
	 * @param requestCode请求码
	 */
	public void switchPage(int requestCode, Bundle data) {
		InvestUtils.printDebug("\u516c\u5171Fragment -- switchPage");

		
		// The host activity must implement WindowsManager; any network loading dialog is closed
		// before the switch.
		if (getActivity() != null) {
			((WindowsManager) getActivity()).dismissNetLoadingDialog();
		}

		int oldIndex = 0;
		int from = 0;
		BaseFragment oldPage = currentPage;

		// An unknown code with no existing fragment returns here before any field, bar or
		// transaction is touched.
		BaseFragment page = findOrCreatePage(fragmentManager, requestCode);
		if (page == null) {
			return;
		}
		// A news page is added as an observer of TradeFragment's click notifier each time it is
		// switched to.
		if (page instanceof NewsFragment) {
			NewsFragment rankPage = (NewsFragment) page;
			// 数据模型的行情添加到观察者接口列表
			TradeFragment.getInstance().getClickNotifier().addObserver(rankPage);
		}

		currentId = requestCode;
		// 记录加载的Fragment页面的索引
		pageIndexes.put(currentId, currentId);

		// The swap happens under pageLock because accept and refreshCurrentPage read currentPage
		// under the same lock.
		synchronized (pageLock) {
			currentPage = page;
		}
		// Rescheduled only after currentPage is set, since scheduleRefresh picks the interval from
		// the new page's type.
		scheduleRefresh();

		if (data != null) {
			page.setSavedBundle(data);
		}
		
		// Codes 100 to 400 map to tabs 0 to 3; any other code keeps the bar's current index, so
		// the bar selection stays put.
		oldIndex = bottomLayout.getCurrentIndex();
		int currentIndex = 0;
		switch (requestCode) {
		case 100:
			currentIndex = 0;
			break;
		case 200:
			currentIndex = 1;
			break;
		case 300:
			currentIndex = 2;
			break;
		case 400:
			currentIndex = 3;
			break;
		default:
			currentIndex = oldIndex;
			break;
		}
		// 显示页面移动的方向(0:从左向右滑动,1:从右向左滑动)
		from = oldIndex > currentIndex ? 0 : 1;
		
		((NewMainScreen)getActivity()).setPageIndex(requestCode);

		// The header is rebound to the new page's menu before the transaction is committed.
		updateHeader();
		
		bottomLayout.setSelectedIndex(currentIndex);
		
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// from is 0 only when moving to a lower tab: from tab 2 (code 300) to tab 0 (code 100), 2
		// > 0 picks the right-slide pair; the same tab or a higher one uses the left-slide pair.
		if (from == 0) {
			transaction.setCustomAnimations(R.anim.slide_right_enter, R.anim.slide_right_exit);
		} else {
			transaction.setCustomAnimations(R.anim.slide_left_enter, R.anim.slide_left_exit);
		}
		// The outgoing page gets onHideStart before the transaction hides it.
		if (oldPage != null) {
			oldPage.onHideStart();
			transaction.hide(oldPage);
		}
		// New pages are added tagged with their request code, which lets findOrCreatePage and
		// restorePages find them later; pages already added get onShowAgain and are shown.
		if (!page.isAdded()) {
			transaction.add(R.id.main_page, page, String.valueOf(page.getRequestCode()));
		} else {
			page.onShowAgain();
			transaction.show(page);
		}
		// commit方法只能在可见时才能使用，在activities的生命周期onsavedstatusinstance方法之后则不可见
		transaction.commitAllowingStateLoss();
		
		// A Bundle carrying both marketType and marketOrientation makes the market page (code 100)
		// select that market after the commit.
		if (data != null) {
	        String type = data.getString("marketType");
	        String orientation = data.getString("marketOrientation");
	        if (type != null && orientation != null && requestCode == 100) {
	        	((MarketFragment)page).selectMarket(type, orientation);
	        }
		}
	}

	/**
	 * 恢复页面
	 */
	public void restorePages(int requestCode, int[] indexes) {
		// Rebuilds visibility after a state restore from fragments re-attached under tags "100" to
		// "400": the page matching requestCode is shown, the rest hidden, and the bar set to its
		// tab. Example: 300 shows the "300" fragment, hides the other three and selects tab 2. An
		// unknown code leaves currentPage and the bar unchanged.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		pageMarket = (BaseFragment) fragmentManager.findFragmentByTag(String.valueOf(100));
		pageMine = (BaseFragment) fragmentManager
				.findFragmentByTag(String.valueOf(200));
		pageRank = (BaseFragment) fragmentManager.findFragmentByTag(String.valueOf(300));
		pageAccount = (BaseFragment) fragmentManager.findFragmentByTag(String.valueOf(400));
		if (requestCode == 100) {
			if (pageMarket != null) {
				transaction.show(pageMarket);
			}
			if (pageMine != null) {
				pageMine.onHideStart();
				transaction.hide(pageMine);
			}
			if (pageRank != null) {
				pageRank.onHideStart();
				transaction.hide(pageRank);
			}
			if (pageAccount != null) {
				pageAccount.onHideStart();
				transaction.hide(pageAccount);
			}
			currentPage = pageMarket;
			// 0表示当前选择的是行情页面
			bottomLayout.setSelectedIndex(0);
		} else if (requestCode == 200) {
			if (pageMarket != null) {
				transaction.hide(pageMarket);
			}
			if (pageMine != null) {
				pageMine.onHideStart();
				transaction.show(pageMine);
			}
			if (pageRank != null) {
				pageRank.onHideStart();
				transaction.hide(pageRank);
			}
			if (pageAccount != null) {
				pageAccount.onHideStart();
				transaction.hide(pageAccount);
			}
			currentPage = pageMine;
			// 1表示当前选择的是自选页面
			bottomLayout.setSelectedIndex(1);
		} else if (requestCode == 300) {
			if (pageMarket != null) {
				transaction.hide(pageMarket);
			}
			if (pageMine != null) {
				pageMine.onHideStart();
				transaction.hide(pageMine);
			}
			if (pageRank != null) {
				pageRank.onHideStart();
				transaction.show(pageRank);
			}
			if (pageAccount != null) {
				pageAccount.onHideStart();
				transaction.hide(pageAccount);
			}
			currentPage = pageRank;
			bottomLayout.setSelectedIndex(2);
		} else if (requestCode == 400) {
			if (pageMarket != null) {
				transaction.hide(pageMarket);
			}
			if (pageMine != null) {
				pageMine.onHideStart();
				transaction.hide(pageMine);
			}
			if (pageRank != null) {
				pageRank.onHideStart();
				transaction.hide(pageRank);
			}
			if (pageAccount != null) {
			  pageAccount.onHideStart();
				transaction.show(pageAccount);
			}
			currentPage = pageAccount;
			bottomLayout.setSelectedIndex(3);
		}
		// currentId takes the code even when it matched no branch, so a later save records it.
		currentId = requestCode;
		// 更新主页面导航栏
		updateHeader();
		transaction.commit();
	}

	@Override
	public void onError(Exception e) {
		// The current page gets the error only for code 100 or 200, and then the base class
		// handles it; currentId and currentPage must refer to the same page or the cast throws.
		if (currentId == 100) {
			((MarketFragment) currentPage).onError(e);
		} else if (currentId == 200) {
			((StockTabFragment) currentPage).onError(e);
		}
		super.onError(e);
	}

	@Override
	public boolean accept(View view) {
		// Dispatches on the view's Integer tag: tag 2 refreshes the current page under pageLock,
		// tag 3 opens the stock search screen, and any other tag does nothing. A view without a
		// tag fails when it is unboxed. The click is always reported as handled.
		switch ((Integer) view.getTag()) {
		case 2:
			synchronized (pageLock) {
				currentPage.refreshOnShow();
			}
			break;
		case 3:
			// 跳转到股票搜索界面
			startActivity(new Intent(getActivity(), SearchStockScreen.class));
			break;
		}
		return true;
	}

	@Override
	public void refreshOnShow() {
		header.refresh();
	}

	@Override
	public void loadWithArguments() {

	}

	@Override
	public void loadData() {
		// Only the market page is asked to load; other pages load nothing through this call.
		if (currentId == 100) {
			((MarketFragment) currentPage).loadData();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		InvestUtils.printDebug("\u516c\u5171Fragment -- onActivityCreated");
		
		// Each setting read is followed by releaseConnections; the minute time defaults to 5, and
		// of the other two only the stock-mine time gets the zero fallback below.
		DatabaseManager dbManager = DatabaseManager.getInstance();
		AppState.minuteRefreshTime = dbManager.getIntOrDefault("TIME_MINUTE", 5);
		dbManager.releaseConnections();
		AppState.rankRefreshTime = dbManager.getInt("TIME_RANK");
		dbManager.releaseConnections();
		AppState.mineStockRefreshTime = dbManager.getInt("TIME_STOCK_MINE");
		dbManager.releaseConnections();
		// A zero stored value falls back to AppState.defaultRefreshTime.
		if (AppState.mineStockRefreshTime == 0) {
			AppState.mineStockRefreshTime = AppState.defaultRefreshTime;
		}
		
		// Must be set before restorePages or switchPage run, because both use it.
		fragmentManager = getFragmentManager();
		// On recreation, the saved "currentSelected" code (default 100) picks the page to show.
		if (savedInstanceState != null) {
			restorePages(savedInstanceState.getInt("currentSelected",
					100), savedInstanceState.getIntArray("data"));
		} else {
			Intent intent = getActivity().getIntent();
			Bundle data = intent != null ? intent.getExtras() : null;
			// With no intent extras, the SYSTEM_SETTINGS flag IS_DEFAULT_HOME_PAGE (default true)
			// gives code 100, otherwise 200.
			if (data == null) {
				data = new Bundle();
				SharedPreferences preferences = getActivity().getSharedPreferences("SYSTEM_SETTINGS",
						Context.MODE_PRIVATE);
				boolean isDefault = preferences.getBoolean("IS_DEFAULT_HOME_PAGE", true);
				data.putInt("page_index", isDefault ? 100
						: 200);
			}
			// Extras that lack page_index open code 100, and the whole extras Bundle is passed on
			// as that page's data.
			switchPage(data.getInt("page_index", 100), data);
		}
	}

	@Override
	public void onClick(View view) {

		// 获取当前Activity对象
		NewMainScreen activity = (NewMainScreen) getActivity();
		Bundle bundle = new Bundle();
		// 记录当前显示的页
		previousIndex = bottomLayout.getCurrentIndex();
		
		// previousIndex is recorded and the orientation is requested before the tab checks, so a
		// tap on the already selected tab still changes the orientation and then returns early.
		if(view.getId() == R.id.bottom_menu_button3 || view.getId() == R.id.bottom_menu_button4){
			getActivity().setRequestedOrientation(1);
		}else{
			getActivity().setRequestedOrientation(2);
		}
		// Each tab resets the header and asks the NewMainScreen host to show its code with
		// HAS_MENU set to false.
		switch (view.getId()) {
		
		case R.id.bottom_menu_button1: // 行情
			if (previousIndex == 0)
				return;
			header.reset();
			bundle.putBoolean("HAS_MENU", false);
			activity.showPage(100, bundle);
			break;
		case R.id.bottom_menu_button2: // 自选
			if (previousIndex == 1)
				return;
			header.reset();
			bundle.putBoolean("HAS_MENU", false);
			activity.showPage(200, bundle);
			break;
		case R.id.bottom_menu_button3: // 排行
			if (previousIndex == 2)
				return;
			header.reset();
			bundle.putBoolean("HAS_MENU", false);
			activity.showPage(300, bundle);
			break;
		case R.id.bottom_menu_button4: // 更多
			if (previousIndex == 3)
				return;
			header.reset();

			// The fourth tab also hands the host a new TradeFragment as its current fragment
			// before showing page 400.
			detailPage = new TradeFragment();
			((NewMainScreen)getActivity()).setCurrentFragment(detailPage);
			bundle.putBoolean("HAS_MENU", false);
			activity.showPage(400, bundle);
			break;
		}
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		InvestUtils.printDebug("\u516c\u5171Fragment -- onCreateView");
		// Binds the page container, header and bottom bar and registers this fragment as the
		// listener for both bars; these fields exist only after this runs.
		rootView = inflater.inflate(R.layout.main_stub, container, false);
		pageContainer = rootView.findViewById(R.id.main_page);
		header = (CustomHeader) rootView.findViewById(R.id.main_title);
		bottomLayout = (CustomBottomLayout) rootView.findViewById(R.id.main_menu_bar);
		
		header.setOnHeaderButtonClickListener(this);
		bottomLayout.setOnBottomClickListener(this);

		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops the pending page refresh while paused; onResume schedules it again.
		handler.removeCallbacks(refreshTask);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume reschedules the refresh and reapplies the theme colors.
		scheduleRefresh();
		applyTheme();
		InvestUtils.printDebug("\u516c\u5171Fragment -- onResume");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// 保留当前页面
		outState.putInt("currentSelected", currentId);
		// Any pages switched to are saved as "data", which onActivityCreated hands to
		// restorePages. HashMap order sets the array order: after switching to 100 and then 300,
		// the array holds 100 and 300 in either order.
		if (pageIndexes.size() > 0) {
			int[] indexes = new int[pageIndexes.size()];
			int count = 0;
			for (Map.Entry<Integer, Integer> entry : pageIndexes.entrySet()) {
				indexes[count++] = (int) entry.getValue();
			}
			outState.putIntArray("data", indexes);
		}
		super.onSaveInstanceState(outState);
	}

	public void applyTheme() {
		// Needs the fragment attached to an activity, and rootView and pageContainer from
		// onCreateView.
		BackgroundTheme theme = new BackgroundTheme(getActivity().getBaseContext());

		rootView.setBackgroundColor(theme.backColor);
		pageContainer.setBackgroundColor(theme.backColor);
		header.applyTheme();
		bottomLayout.applyTheme();
	}

	@SuppressLint("ValidFragment")
	public Fragment getCurrentFragment() {
		// Each call builds a new SettingBollFragment bound to this fragment.
		return new SettingBollFragment(this);
	}

	public void startAutoRefresh() {
		// Does nothing before the view exists; otherwise starts the header's refresh indicator and
		// queues message 0.
		if (header != null) {
			header.startRefreshing();
			autoRefreshHandler.sendEmptyMessageDelayed(0, refreshDelay);
		}
	}

	public void stopAutoRefresh() {
		// Cancels any queued message 0 and returns the header to its reset state.
		if (header != null) {
			header.stopRefreshing();
			header.reset();
			autoRefreshHandler.removeMessages(0);
		}
	}

	public Fragment getMainFragment() {
		return null;
	}

	/**
	 * 刷新当前页
	 */
	public void refreshCurrentPage() {
		// Only a WarningSetFragment page is refreshed here; other page types are left as they are.
		synchronized (pageLock) {
			if (currentPage instanceof WarningSetFragment) {
				((WarningSetFragment) currentPage).refreshWarningList();
			}
		}
	}

	/**
	 * 设置刷新间隔
	 */
	public void scheduleRefresh() {
		// 页面自动刷新时间间隔
		if (AppState.isLoggedIn()) {
			SharedPreferences preferences = ((NewMainScreen) getActivity()).getSharedPreferences(
					"SYSTEM_SETTINGS", Context.MODE_PRIVATE);
			// Logged-in intervals come from SYSTEM_SETTINGS in seconds (default 15); for example,
			// a LIST_REFRESH_TIME of 5 on the market page gives 5000 ms, and pages of other types
			// use 10000 ms.
			if (currentPage instanceof MarketFragment) {
				refreshInterval = preferences.getInt("LIST_REFRESH_TIME", 15) * 1000;
			} else if (currentPage instanceof StockTabFragment) {
				refreshInterval = preferences.getInt("MINE_STOCK_REFRESH_TIME", 15) * 1000;
			} else {
				refreshInterval = 10 * 1000;
			}
		} else {
			refreshInterval = 30 * 1000;
		}
		// Removing the pending post first keeps repeated calls from stacking refreshTask runs on
		// this handler.
		handler.removeCallbacks(refreshTask);
		handler.postDelayed(refreshTask, refreshInterval);
	}

	/**
	 * 更新当前页面导航栏
	 */
	public void updateHeader() {
		synchronized (pageLock) {
			// The header menu is bound only when the header, the activity and a HeaderMenuListener
			// page all exist; otherwise the header keeps the menu it had.
			if (header != null && getActivity() != null && currentPage instanceof HeaderMenuListener) {
				header.bindMenu(getActivity(), (HeaderMenuListener) currentPage);
			}
		}
	}
}
