package com.icbc.invest.view.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.icbc.invest.Globe;
import com.icbc.invest.R;
import com.icbc.invest.WindowsManager;
import com.icbc.invest.rms.RmsAdapter;
import com.icbc.invest.util.Functions;
import com.icbc.invest.util.colorSchemer.ICBCNavigationSchemer;
import com.icbc.invest.view.NewsListRightFragment;
import com.icbc.invest.view.SearchStockScreen;
import com.icbc.invest.view.base.BaseFragment;
import com.icbc.invest.view.mainstub.MarketFragmentHome;
import com.icbc.invest.view.mainstub.MineStockHomeFragment;
import com.icbc.invest.view.mainstub.MoreFragment;
import com.icbc.invest.view.menu.NewsMenuFragment;
import com.icbc.invest.view.screen.NewMainScreen;
import com.icbc.invest.widget.CustomBottomLayout;
import com.icbc.invest.widget.CustomHeader;
import com.icbc.invest.widget.CustomHeader.OnChildClickedListener;
import com.icbc.invest.widget.CustomHeader.TitleCreator;
import com.icbc.invest.widget.SlideableFrame;
import com.icbc.invest.widget.SlideableFrame.SlideMaskFrameObserver;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Hosts four main pages (market 100, own stock 200, news 300, more 400) between a header and a
 * bottom bar. switchPage finds or creates the page by the tag String.valueOf(id), hides the old
 * page and shows or adds the new one with a slide animation, then updates the title and bottom
 * index. mCurrentFragment is shared with AutoEventRunnalbe under mCurrentFragmentLock. setDelay
 * picks the polling interval and restarts polling, and onPause stops it. The selected id and
 * visited ids are saved so that initFragmentStatus can re-show the existing fragments after
 * re-creation.
 */
public class MainStubFragment extends BaseFragment implements View.OnClickListener,
		OnChildClickedListener, SlideMaskFrameObserver {
	/**
	 * Bundle key read in onActivityCreated to choose the first page.
	 */
	public final static String PAGE_INDEX = "page_index";
	/**
	 * 大盘行情
	 */
	public final static int MARKET_PAGE_MAIN = 100;
	/**
	 * 自选股
	 */
	public final static int FREESTOCK_PAGE_MAIN = 200;
	/**
	 * 资讯中心
	 */
	public final static int NEWS_PAGE_MAIN = 300;

	/**
	 * 更多页面
	 */
	public final static int CHARGE_PAGE_MAIN = 400;

	private ICBCNavigationSchemer navigationSchemer;

	private SlideableFrame mSlideableFrame;

	/**
	 * 底部
	 */
	CustomBottomLayout mBottomLayout;
	/**
	 * Id (100 to 400) of the last page shown; it is saved in state and decides the casts in
	 * httpException and requestDataAfterShow.
	 */
	private int currentSelected;

	Handler mHandler = new Handler();

	AutoEventRunnalbe mRunnalbe = new AutoEventRunnalbe(this);

	/**
	 * Polling interval in milliseconds; setDelay overwrites it before each run is scheduled.
	 */
	int mDelay = 2000;

	/**
	 * Page now shown; the polling task reads it under mCurrentFragmentLock.
	 */
	public BaseFragment mCurrentFragment;

	FragmentManager mFragManager;

	CustomHeader mTitle;

	private NewsMenuFragment mLeftMenu;
	/**
	 * Bottom bar index captured at the start of onClick, used to skip taps on the tab already
	 * selected.
	 */
	int currentIndex = 0;
	Object mCurrentFragmentLock = new Object();

	private BaseFragment fragment0;

	private BaseFragment fragment1;

	private BaseFragment fragment2;

	private BaseFragment fragment3;

	/**
	 * Ids of visited pages, stored as key equal to value, so a repeat visit adds nothing;
	 * onSaveInstanceState writes the values out as an int array.
	 */
	private Map<Integer, Integer> map = new HashMap<Integer, Integer>();
	// 进度显示的最长时间10秒
	private int TIME_SPAN = 10 * 1000;
	private Handler progressHandler = new ProgressHandler(this);

	/**
	 * Maps a page id to a new page instance and stamps it with that id, which switchPage later
	 * uses as its tag.
	 */
	private static BaseFragment createMainFragment(int fragmentId) {
		BaseFragment fragment = null;
		switch (fragmentId) {
		case MARKET_PAGE_MAIN:
			fragment = new MarketFragmentHome();
			break;
		case FREESTOCK_PAGE_MAIN:
			fragment = new MineStockHomeFragment();
			break;
		case NEWS_PAGE_MAIN:
			fragment = new NewsListRightFragment();
			break;
		case CHARGE_PAGE_MAIN: {// 更多
			fragment = new MoreFragment();
		}
			break;
		default:
			break;
		}
		fragment.setFragmentId(fragmentId);
		return fragment;
	}

	/**
	 * Returns the fragment already registered under the tag of its id, e.g. "200" for the
	 * own-stock page, so each page is created only once per manager.
	 */
	public static BaseFragment getMainPage(FragmentManager fragmentManager, int fragmentId) {
		BaseFragment fragment = (BaseFragment) fragmentManager
				.findFragmentByTag(String.valueOf(fragmentId));
		if (fragment != null) {
			return fragment;
		}
		fragment = createMainFragment(fragmentId);
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Functions.Log("公共Fragment -- onActivityCreated");
		RmsAdapter rmsAdapter = RmsAdapter.get();
		// Refresh settings come from RmsAdapter: TIME_MINUTE defaults to 5, and a TIME_STOCK_MINE
		// of 0 is replaced by TIME_STOCK_DEFAULT.
		Globe.TIME_MINUTE = rmsAdapter.getInt("TIME_MINUTE", 5);
		rmsAdapter.close();
		Globe.TIME_RANK = rmsAdapter.getInt("TIME_RANK");
		rmsAdapter.close();
		Globe.TIME_STOCK_MINE = rmsAdapter.getInt("TIME_STOCK_MINE");
		rmsAdapter.close();
		if (Globe.TIME_STOCK_MINE == 0) {
			Globe.TIME_STOCK_MINE = Globe.TIME_STOCK_DEFAULT;
		}
		// The manager must be set before switchPage or initFragmentStatus, which both use it.
		mFragManager = this.getFragmentManager();
		// After re-creation the saved page id is restored (default 100); otherwise the first page
		// comes from the intent.
		if (savedInstanceState != null) {
			int currentSelected = savedInstanceState.getInt("currentSelected",
					100);
			int[] data = savedInstanceState.getIntArray("data");
			initFragmentStatus(currentSelected, data);
		} else {
			Intent intent = getActivity().getIntent();
			Bundle bundle = null;
			if (intent != null)
				bundle = intent.getExtras();
			// With no intent extras, the SYSTEM_SETTINGS flag IS_DEFAULT_HOME_PAGE (default true)
			// picks the market page over the own-stock page.
			if (bundle == null) {
				bundle = new Bundle();
				SharedPreferences preferences = getActivity()
						.getSharedPreferences("SYSTEM_SETTINGS", 0);
				if (preferences.getBoolean("IS_DEFAULT_HOME_PAGE", true)) {
					bundle.putInt(PAGE_INDEX, MARKET_PAGE_MAIN);
				} else {
					bundle.putInt(PAGE_INDEX, FREESTOCK_PAGE_MAIN);
				}

			}
			// Extras without PAGE_INDEX fall back to the market page.
			switchPage(bundle.getInt(PAGE_INDEX, MARKET_PAGE_MAIN), bundle);
		}
	}

	/**
	 * Shows the full-screen tip once while Globe.mIsFirstHome is set, then clears the flag and
	 * stores IS_FIRST_IN_HOME as 1. A touch-down dismisses the tip through PopupTouchListener.
	 */
	private void popWindow() {

		if (Globe.mIsFirstHome) {
			LayoutInflater inflater = (LayoutInflater) getActivity()
					.getLayoutInflater();
			View view = inflater.inflate(R.layout.view_home_tip, null);
			final PopupWindow pw = new PopupWindow(view,
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
			pw.setFocusable(true);
			pw.setTouchable(true);
			pw.showAtLocation(mTitle, Gravity.CENTER, 0, 0);
			view.setOnTouchListener(new PopupTouchListener(this, pw));
			Globe.mIsFirstHome = false;
			RmsAdapter rmsAdapter = RmsAdapter.get();
			rmsAdapter.put("IS_FIRST_IN_HOME", 1);
			rmsAdapter.close();
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Functions.Log("公共Fragment -- onCreateView");
		// Inflated against the container with attachToRoot false; the fragment framework attaches
		// the view.
		View v = inflater.inflate(R.layout.main_stub, container, false);
		mTitle = (CustomHeader) v.findViewById(R.id.title_stub);
		mBottomLayout = (CustomBottomLayout) v
				.findViewById(R.id.title_bottom_query);
		mTitle.setOnHeaderButtonClickListener(this);
		mBottomLayout.setOnBottomClickListener(this);
		navigationSchemer = new ICBCNavigationSchemer(this
				.getActivity().getBaseContext());
		mBottomLayout.changeColorStyle();
		return v;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops polling while paused; onResume calls setDelay, which posts it again.
		mHandler.removeCallbacks(mRunnalbe);

	}

	@Override
	public void refresh() {
		mTitle.refresh();
	}

	@Override
	public Fragment getLeftPage() {
		return new LeftPageFragment(this);
	}

	@Override
	public Fragment getMainPage() {
		return null;
	}

	/**
	 * Acts only when the current page is a MessageWarnFragment; the lock keeps the page from
	 * changing during the call.
	 */
	public void changeAdapter() {
		synchronized (mCurrentFragmentLock) {
			if (mCurrentFragment instanceof MessageWarnFragment) {
				((MessageWarnFragment) mCurrentFragment)
						.changeCurrentAdapter();
			}
		}
	}

	/**
	 * Switches to the page for fragmentId. The order matters: the current page and delay are
	 * updated first, then the title and bottom bar, then one transaction hides the old page and
	 * shows the new one.
	 */
	public void switchPage(final int fragmentId, Bundle bundle) {
		Functions.Log("公共Fragment -- switchPage");
		((WindowsManager) getActivity()).dismissNetLoadingDialog();
		// 先清除其他可能存在的转动条

		BaseFragment oldFragment = mCurrentFragment;

		BaseFragment newFragment = getMainPage(mFragManager, fragmentId);
		// The news page is registered as an observer of the news menu's click source so menu picks
		// reach it.
		if (newFragment instanceof NewsListRightFragment) {
			NewsListRightFragment tem = (NewsListRightFragment) newFragment;

			NewsMenuFragment.Instance().getMyclick().addObserver(tem);
		}
		this.currentSelected = fragmentId;
		// Records the id for onSaveInstanceState.
		map.put(fragmentId, fragmentId);
		// The swap happens under the lock so the polling task sees either the old page or the new
		// one.
		synchronized (mCurrentFragmentLock) {
			mCurrentFragment = newFragment;
		}
		// setDelay runs after mCurrentFragment changes because it chooses the interval by page
		// type.
		setDelay();
		if (bundle != null) {
			newFragment.setParams(bundle);
		}
		// Ids map to bottom indexes 0 to 3, and an unknown id keeps the current index. Going from
		// "more" (3) to market (0) gives 3 > 0 and uses the push_left animations; moving to a
		// higher index uses push_right.
		int currentIndex = mBottomLayout.getCurrentIndex();
		int newIndex = currentIndex;
		switch (fragmentId) {
		case MARKET_PAGE_MAIN:
			newIndex = 0;
			break;
		case FREESTOCK_PAGE_MAIN:
			newIndex = 1;
			break;
		case NEWS_PAGE_MAIN:
			newIndex = 2;
			break;
		case CHARGE_PAGE_MAIN:
			newIndex = 3;
			break;

		default:
			break;
		}
		((NewMainScreen) getActivity()).setCurrentIndex(fragmentId);
		changeTitle();
		mBottomLayout.selectedIndex(newIndex);
		FragmentTransaction ft = mFragManager.beginTransaction();
		if (currentIndex > newIndex) {
			ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out);
		} else {
			ft.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out);
		}
		// The old page is hidden rather than removed, so it keeps its state; beforeHidden runs
		// before it is hidden.
		if (oldFragment != null) {
			oldFragment.beforeHidden();
			ft.hide(oldFragment);
		}

		// On first use the page is added to the content container under the tag of its id, which
		// getMainPage finds later.
		if (!newFragment.isAdded()) {
			// 页面内容容器
			ft.add(2131428060, newFragment,
					String.valueOf(newFragment.getFragmentId()));
		} else {
			ft.show(newFragment);
		}
		// commitAllowingStateLoss lets a switch go through even after state has been saved, at the
		// cost of that change being lost on restore.
		ft.commitAllowingStateLoss();

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saves the selected id and the visited ids; for example, visits to 100 and 300 give a
		// two-element array in HashMap order.
		outState.putInt("currentSelected", this.currentSelected);
		if (map != null && map.size() > 0) {
			Set<Entry<Integer, Integer>> set = map.entrySet();
			Iterator<Entry<Integer, Integer>> it = set.iterator();
			int[] data = new int[map.size()];
			int j = 0;
			while (it.hasNext()) {
				Entry<Integer, Integer> entry = it.next();
				data[j] = entry.getValue();
				j++;
			}
			outState.putIntArray("data", data);
		}
		super.onSaveInstanceState(outState);
	}

	/**
	 * Used after re-creation: newIndex is a page id, not a bar index. Each page is looked up by
	 * its tag, the matching one is shown and the rest are hidden, and mCurrentFragment and the
	 * bottom index follow. A page missing from the manager is skipped, so mCurrentFragment can end
	 * up null.
	 */
	public void initFragmentStatus(int newIndex, int[] data) {
		FragmentTransaction t = mFragManager.beginTransaction();
		this.fragment0 = (BaseFragment) mFragManager.findFragmentByTag(String
				.valueOf(MainStubFragment.MARKET_PAGE_MAIN));
		this.fragment1 = (BaseFragment) mFragManager.findFragmentByTag(String
				.valueOf(MainStubFragment.FREESTOCK_PAGE_MAIN));
		this.fragment2 = (BaseFragment) mFragManager.findFragmentByTag(String
				.valueOf(MainStubFragment.NEWS_PAGE_MAIN));
		this.fragment3 = (BaseFragment) mFragManager.findFragmentByTag(String
				.valueOf(MainStubFragment.CHARGE_PAGE_MAIN));
		if (newIndex == MARKET_PAGE_MAIN) {
			if (fragment0 != null)
				t.show(fragment0);
			if (fragment1 != null) {
				fragment1.beforeHidden();
				t.hide(fragment1);
			}
			if (fragment2 != null) {
				fragment2.beforeHidden();
				t.hide(fragment2);
			}
			if (fragment3 != null) {
				fragment3.beforeHidden();
				t.hide(fragment3);
			}
			mCurrentFragment = fragment0;
			mBottomLayout.selectedIndex(0);
		} else if (newIndex == FREESTOCK_PAGE_MAIN) {

			if (fragment0 != null)
				t.hide(fragment0);
			if (fragment1 != null) {
				fragment1.beforeHidden();
				t.show(fragment1);
			}
			if (fragment2 != null) {
				fragment2.beforeHidden();
				t.hide(fragment2);
			}
			if (fragment3 != null) {
				fragment3.beforeHidden();
				t.hide(fragment3);
			}
			mCurrentFragment = fragment1;
			mBottomLayout.selectedIndex(1);
		} else if (newIndex == NEWS_PAGE_MAIN) {
			if (fragment0 != null)
				t.hide(fragment0);
			if (fragment1 != null) {
				fragment1.beforeHidden();
				t.hide(fragment1);
			}
			if (fragment2 != null) {
				fragment2.beforeHidden();
				t.show(fragment2);
			}
			if (fragment3 != null) {
				fragment3.beforeHidden();
				t.hide(fragment3);
			}
			mCurrentFragment = fragment2;
			mBottomLayout.selectedIndex(2);
		} else if (newIndex == CHARGE_PAGE_MAIN) {
			if (fragment0 != null)
				t.hide(fragment0);
			if (fragment1 != null) {
				fragment1.beforeHidden();
				t.hide(fragment1);
			}
			if (fragment2 != null) {
				fragment2.beforeHidden();
				t.hide(fragment2);
			}
			if (fragment3 != null) {
				fragment3.beforeHidden();
				t.show(fragment3);
			}
			mCurrentFragment = fragment3;
			mBottomLayout.selectedIndex(3);
		}
		// The title is rebuilt after mCurrentFragment is set, because changeTitle reads it.
		this.currentSelected = newIndex;
		changeTitle();
		t.commit();
	}

	@Override
	public void onClick(View v) {
		final NewMainScreen activity = (NewMainScreen) getActivity();
		int newIndex = 0;
		Bundle bundle = new Bundle();
		currentIndex = mBottomLayout.getCurrentIndex();
		// The news and more tabs fix the orientation to NOSENSOR; the other tabs let it follow the
		// sensor.
		if (v.getId() == R.id.item_info || v.getId() == R.id.item_more) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		} else {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}

		switch (v.getId()) {
		case R.id.item_market: {
			// A tap on the tab already selected does nothing; a new tab stops the header refresh
			// and switches through the activity.
			if (currentIndex != 0) {
				newIndex = MARKET_PAGE_MAIN;
				mTitle.Stoprefresh(); // 停止刷新
				bundle.putBoolean("HAS_MENU", false);
				activity.switchPage(newIndex, bundle);
			}
		}
			break;
		case R.id.item_mine_stock: {
			if (currentIndex != 1) {
				newIndex = FREESTOCK_PAGE_MAIN;
				mTitle.Stoprefresh(); // 停止刷新
				bundle.putBoolean("HAS_MENU", false);
				activity.switchPage(newIndex, bundle);
				// The own-stock page is fetched through getMainPage and asked to initCurView after
				// the switch.
				MineStockHomeFragment min = (MineStockHomeFragment) getMainPage(
						mFragManager, FREESTOCK_PAGE_MAIN);
				min.initCurView();
			}
		}
			break;
		case R.id.item_info: {
			if (currentIndex != 2) {
				newIndex = NEWS_PAGE_MAIN;
				mTitle.Stoprefresh(); // 停止刷新
				bundle.putBoolean("HAS_MENU", false);
				activity.switchPage(newIndex, bundle);
			}
		}
			break;
		case R.id.item_more: {
			if (currentIndex != 3) {
				newIndex = CHARGE_PAGE_MAIN;
				mTitle.Stoprefresh(); // 停止刷新
				// Each switch to the "more" tab creates a new NewsMenuFragment and hands it to the
				// activity as its left menu.
				mLeftMenu = new NewsMenuFragment();
				((NewMainScreen) getActivity()).setmLeftMenu(mLeftMenu);
				bundle.putBoolean("HAS_MENU", false);
				activity.switchPage(newIndex, bundle);
			}
		}
			break;
		}

	}

	@Override
	public boolean OnChildClick(View v) {
		// Header buttons by tag: 0 sets the activity's current item to 0, 2 refreshes the current
		// page under the lock, and 3 opens stock search.
		int i = (Integer) v.getTag();
		NewMainScreen activity = (NewMainScreen) getActivity();
		switch (i) {
		case 0:
			activity.setCurrentItem(0);
			break;
		case 2:
			synchronized (mCurrentFragmentLock) {
				mCurrentFragment.refresh();
			}
			break;
		case 3:
			startActivity(new Intent(getActivity(), SearchStockScreen.class));
			break;
		}
		return true;
	}

	/**
	 * Rebuilds the header only when the current page is a TitleCreator; it is skipped before the
	 * views exist or while detached.
	 */
	public void changeTitle() {
		synchronized (mCurrentFragmentLock) {
			if (mTitle != null && this.getActivity() != null) {
				if (mCurrentFragment instanceof TitleCreator) {
					mTitle.create(this.getActivity(),
							(TitleCreator) mCurrentFragment);
				}
			}
		}
	}

	/**
	 * 设置定时调用时间
	 */
	public void setDelay() {
		// Logged in: the market page uses LIST_REFRESH_TIME seconds (default 15, so 15000 ms), own
		// stock uses MINE_STOCK_REFRESH_TIME, and other pages use 10 s. Not logged in, the
		// interval is 30 s.
		if (Globe.isLogined()) {
			SharedPreferences preferences = ((NewMainScreen) getActivity())
					.getSharedPreferences("SYSTEM_SETTINGS", 0);
			if (mCurrentFragment instanceof MarketFragmentHome) {
				mDelay = preferences.getInt("LIST_REFRESH_TIME", 15) * 1000;
			} else if (mCurrentFragment instanceof MineStockHomeFragment) {
				mDelay = preferences.getInt("MINE_STOCK_REFRESH_TIME", 15) * 1000;
			} else {
				mDelay = 10 * 1000;
			}
		} else {
			mDelay = 30 * 1000;
		}
		// Removing first leaves only one pending run of the polling task.
		mHandler.removeCallbacks(mRunnalbe);
		mHandler.postDelayed(mRunnalbe, mDelay);
	}

	@Override
	public void httpException(Exception e) {
		// The cast depends on mCurrentFragment being the page that belongs to currentSelected.
		if (this.currentSelected == MARKET_PAGE_MAIN) {
			((MarketFragmentHome) mCurrentFragment).httpException(e);
		} else if (this.currentSelected == FREESTOCK_PAGE_MAIN) {
			((MineStockHomeFragment) mCurrentFragment).httpException(e);
		}
		super.httpException(e);
	}

	@Override
	public void onResume() {
		super.onResume();

		setDelay();
		mTitle.changeColorStyle();
		mBottomLayout.changeColorStyle();

		Functions.Log("公共Fragment -- onResume");
	}

	public void showTitle() {
		mTitle.setVisibility(View.VISIBLE);
	}

	public void hideTitle() {
		mTitle.setVisibility(View.GONE);
	}

	public void hideBottom() {
		mBottomLayout.setVisibility(View.GONE);
	}

	public void showBottom() {
		mBottomLayout.setVisibility(View.VISIBLE);
	}

	public void stopRefresh() {
		mTitle.Stoprefresh();
	}

	public void showProgress() {
		if (mTitle != null) {
			mTitle.showProgress();
			// Schedules message 0 after TIME_SPAN, so ProgressHandler hides the indicator if
			// hideProgress is never called; hideProgress cancels it.
			progressHandler.sendEmptyMessageDelayed(0, TIME_SPAN);
		}
	}

	public void hideProgress() {
		if (mTitle != null) {
			mTitle.hideProgress();
			progressHandler.removeMessages(0);
		}
	}
	@Override
	public void clearDataBeforeShow() {
	}
	@Override
	public void requestDataAfterShow() {
		// Only the market page gets requestDataAfterShow.
		if (this.currentSelected == MARKET_PAGE_MAIN) {
			((MarketFragmentHome) mCurrentFragment).requestDataAfterShow();
		}
	}
}
