/*
 * Hosts a three-tab market screen: a tab strip over a swipeable pager, where the first page is a
 * MarketFragment and the other two are NullFragment placeholders. onCreateView binds the views,
 * and onActivityCreated then runs init, which rebuilds or restores the child fragments and
 * attaches the pager adapter a moment later. Tab taps and swipes both go through changeIndex to
 * repaint the strip and report the selected tab to the NewMainScreen activity. Header actions,
 * refresh and error callbacks are forwarded to whichever page is current. A first-time help hint
 * is shown once per orientation and tracked through flags saved in RmsAdapter.
 */
package com.icbc.invest.view.mainstub;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.icbc.invest.Globe;
import com.icbc.invest.R;
import com.icbc.invest.WindowsManager;
import com.icbc.invest.application.ICBCConfiguration;
import com.icbc.invest.login.LoginActivity;
import com.icbc.invest.model.BootstrapManager;
import com.icbc.invest.net.Request;
import com.icbc.invest.net.Response;
import com.icbc.invest.rms.RmsAdapter;
import com.icbc.invest.util.Functions;
import com.icbc.invest.util.Util;
import com.icbc.invest.util.colorSchemer.ICBCListSchemer;
import com.icbc.invest.view.NullFragment;
import com.icbc.invest.view.base.BaseFragment;
import com.icbc.invest.view.screen.NewMainScreen;
import com.icbc.invest.widget.CustomDialog;
import com.icbc.invest.widget.CustomHeader;
import com.icbc.invest.widget.MarketViewPager;

import java.util.HashMap;
import java.util.Map;

public class MarketFragmentHome extends BaseFragment implements
		ViewPager.OnPageChangeListener, View.OnClickListener,
		CustomHeader.OnChildClickedListener, CustomHeader.TitleCreator
{
	/**
	 * Page positions in the pager; they also index fragmentList and tagNames and are passed to
	 * each page under "market_tab_index".
	 */
	private static final int INDEX_ZHYY = 0;
	private static final int INDEX_GJS = 1;
	private static final int INDEX_WH = 2;

	/**
	 * Last value given to setUserVisibleHint, replayed by onConfigurationChanged so the hint check
	 * runs again for the new orientation.
	 */
	private boolean misVisibleToUser = false;

	NewMainScreen newMainScreen;

	MarketFragmentHome.MarketPagerAdapter mAdapter;
	MarketViewPager mViewPager;
	FragmentManager mFragmentManager;
	/**
	 * Holds the pages by position; the adapter's getItem returns these instances, so every slot
	 * must be filled before the adapter is attached.
	 */
	BaseFragment[] fragmentList = new BaseFragment[3];

	/**
	 * The activity's current index, captured in onCreateView; setUserVisibleHint only shows help
	 * hints while the activity still reports this same index.
	 */
	private int currentindex;

	private View rootView;

	private RelativeLayout tabOil;
	private RelativeLayout tabMetal;
	private RelativeLayout tabExchange;

	private TextView oilName;
	private TextView metalName;
	private TextView exchangeName;

	private TextView oilLine;
	private TextView metalLine;
	private TextView exchangeLine;

	private ICBCListSchemer listSchemer;

	private LinearLayout marketTab;
	private LinearLayout marketTabs;
	private View marketUnderLine;

	/**
	 * Help hint popup currently on screen, if any, kept so it can be dismissed before another is
	 * shown.
	 */
	private PopupWindow win;

	public static final int[] MARKET_SIGNS = { 12623, 0, 0 };

	/**
	 * Child fragment tags filled by setFragmentTag as pages are instantiated, saved in
	 * onSaveInstanceState and read back in init.
	 */
	private String[] tagNames = new String[3];

	private CustomHeader mCustomHeader;

	static final String TABS[] = { "账户原油", "贵金属", "外汇" };

	/**
	 * Serves the pre-built fragmentList entries and records each page's tag before the base class
	 * looks it up or adds it.
	 */
	class MarketPagerAdapter extends FragmentPagerAdapter
	{
		public MarketPagerAdapter(Fragment fragment)
		{
			super(fragment.getChildFragmentManager());
		}

		public MarketPagerAdapter(FragmentManager fragmentManager)
		{
			super(fragmentManager);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			super.destroyItem(container, position, object);
		}

		@Override
		public int getCount()
		{
			return TABS.length;
		}

		@Override
		public Fragment getItem(int position)
		{
			return fragmentList[position];
		}

		@Override
		public CharSequence getPageTitle(int position)
		{
			return TABS[position];
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			// Must run before super.instantiateItem so tagNames already holds the tag by the time
			// onSaveInstanceState can save it.
			setFragmentTag(container.getId(), getItemId(position));
			return super.instantiateItem(container, position);
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position,
				Object object)
		{
			super.setPrimaryItem(container, position, object);
		}

	}

	/**
	 * Highlights the chosen tab with the scheme's tab colour and shows its underline, while the
	 * other two get dark gray text and a hidden underline. Any position other than 0 or 1 selects
	 * the third tab, so 2 and out-of-range values behave alike.
	 */
	private void changeIndex(int position)
	{
		if (position == INDEX_ZHYY)
		{
			oilName.setTextColor(listSchemer.tabTextColor);
			oilLine.setBackgroundColor(listSchemer.tabTextColor);
			oilLine.setVisibility(View.VISIBLE);

			metalName.setTextColor(getResources().getColor(
					R.color.DarkGray_text));
			metalLine.setVisibility(View.GONE);

			exchangeName.setTextColor(getResources().getColor(
					R.color.DarkGray_text));
			exchangeLine.setVisibility(View.GONE);

		} else if (position == INDEX_GJS)
		{
			metalName.setTextColor(listSchemer.tabTextColor);
			metalLine.setBackgroundColor(listSchemer.tabTextColor);
			metalLine.setVisibility(View.VISIBLE);

			oilName.setTextColor(getResources().getColor(R.color.DarkGray_text));
			oilLine.setVisibility(View.GONE);

			exchangeName.setTextColor(getResources().getColor(
					R.color.DarkGray_text));
			exchangeLine.setVisibility(View.GONE);
		} else
		{
			exchangeName.setTextColor(listSchemer.tabTextColor);
			exchangeLine.setBackgroundColor(listSchemer.tabTextColor);
			exchangeLine.setVisibility(View.VISIBLE);

			metalName.setTextColor(getResources().getColor(R.color.DarkGray_text));
			metalLine.setVisibility(View.GONE);

			oilName.setTextColor(getResources().getColor(R.color.DarkGray_text));
			oilLine.setVisibility(View.GONE);
		}
	}

	private void init(Bundle state)
	{
		newMainScreen = (NewMainScreen) getActivity();

		// Pages are child fragments, so they are saved and restored with this fragment's own
		// state.
		mFragmentManager = this.getChildFragmentManager();
		// A fresh array on every init, so a previous pass's fragments are never reused except
		// through the tag lookup below.
		fragmentList = new BaseFragment[3];

		// The adapter is attached 100 ms later, so until then the pager has no pages and
		// getCurrentItem returns 0. An offscreen limit of 2 keeps all three pages alive once they
		// are created.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run()
			{
				mAdapter = new MarketPagerAdapter(mFragmentManager);
				mViewPager.setOffscreenPageLimit(2);
				mViewPager.setAdapter(mAdapter);
			}
		}, 100);

		if (state != null)
		{
			tagNames = state.getStringArray("tagNames");
		}

		// On a restore, existing child fragments are found again by their saved tags so the pager
		// reuses them; any that are not found stay null and are rebuilt below.
		if (tagNames != null)
		{
			fragmentList[0] = (BaseFragment) mFragmentManager
					.findFragmentByTag(tagNames[0]);

			fragmentList[1] = (BaseFragment) mFragmentManager
					.findFragmentByTag(tagNames[1]);

			fragmentList[2] = (BaseFragment) mFragmentManager
					.findFragmentByTag(tagNames[2]);
		}

		// Only the first tab gets a real MarketFragment; the other two get NullFragment
		// placeholders, each told its tab index through its arguments.
		if (fragmentList[0] == null)
		{
			fragmentList[0] = new MarketFragment();
			Bundle args = new Bundle();
			args.putInt("market_tab_index", INDEX_ZHYY);
			fragmentList[0].setArguments(args);
		}
		if (fragmentList[1] == null)
		{
			fragmentList[1] = new NullFragment();
			Bundle b = new Bundle();
			b.putInt("market_tab_index", INDEX_GJS);
			fragmentList[1].setArguments(b);
		}
		if (fragmentList[2] == null)
		{
			fragmentList[2] = new NullFragment();
			Bundle b = new Bundle();
			b.putInt("market_tab_index", INDEX_WH);
			fragmentList[2].setArguments(b);
		}

		mViewPager.setOnPageChangeListener(this);

		listSchemer = newMainScreen.getListSchemer();
		listSchemer.ReadConfig(getActivity());
		changeColorStyle(listSchemer);

		// Shows the tab strip in portrait and hides it in landscape; any other orientation value
		// leaves its visibility as the layout set it.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			marketTab.setVisibility(View.VISIBLE);
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			marketTab.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean OnChildClick(View view)
	{
		boolean handleRet = true;
		// The header sets an Integer tag on each child view; tags other than 2 and 3 return false,
		// which tells the caller this handler did not consume the click.
		switch ((Integer) view.getTag())
		{
		case 2: // 刷新
			mCustomHeader.refresh();

			int position = mViewPager.getCurrentItem();

			fragmentList[position].refreshList(true);

			break;
		case 3: // 登录/注销
			if (Globe.isLogined())
			{
				final CustomDialog dialog = new CustomDialog(getActivity(), R.style.dialog);
				dialog.setContentViews();
				dialog.setTitle("提示");
				dialog.setMessage("您即将注销登录工银e投资，请确认");
				dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// Local login state is cleared before the logout request, the title
						// refresh and the current page's list reset, so these run even though the
						// server reply is never handled here.
						Globe.setLoginState(false);
						logoutRequest();

						newMainScreen.changeTitle();
						newMainScreen.setDelay();

						int position = mViewPager.getCurrentItem();
						fragmentList[position].clearList();

						Util.logoutProcess((WindowsManager) getActivity());
					}
				});
				dialog.setNegativeButton("取消", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
					}
				});
				dialog.setVisible(RelativeLayout.VISIBLE);
				dialog.show();
			} else
			{
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				intent.putExtra("screenType", 1);
				intent.putExtra("REGISTER_FROM_TYPE", "FROM_STOCK");
				startActivity(intent);
			}
			break;
		default:
			handleRet = false;
			break;
		}
		return handleRet;
	}

	@Override
	public void autoEvent()
	{
		int position = mViewPager.getCurrentItem();
		fragmentList[position].autoEvent();
	}

	/**
	 * Recolours only the tab that is currently selected, plus the strip background and its
	 * underline. The unselected tabs keep whatever colours changeIndex last gave them.
	 */
	public void changeColorStyle(ICBCListSchemer mSchemer)
	{
		switch (mViewPager.getCurrentItem())
		{
		case 0:
			oilName.setTextColor(mSchemer.tabTextColor);
			oilLine.setBackgroundColor(mSchemer.tabTextColor);
			break;
		case 1:
			metalName.setTextColor(mSchemer.tabTextColor);
			metalLine.setBackgroundColor(mSchemer.tabTextColor);
			break;
		case 2:
			exchangeName.setTextColor(mSchemer.tabTextColor);
			exchangeLine.setBackgroundColor(mSchemer.tabTextColor);
			break;
		default:
			break;
		}

		marketTabs.setBackgroundColor(mSchemer.tabBackColor);
		marketUnderLine.setBackgroundColor(mSchemer.headerUnderLineColor);
	}

	@Override
	public void clearDataBeforeShow()
	{
		// Iterates over the pager's current child view count and indexes fragmentList by that loop
		// counter, then reloads the colour scheme and reapplies it.
		for (int i = 0; i < mViewPager.getChildCount(); i++)
		{
			fragmentList[i].clearDataBeforeShow();
		}

		listSchemer = newMainScreen.getListSchemer();
		listSchemer.ReadConfig(getActivity());
		changeColorStyle(listSchemer);
	}

	@Override
	public void createTitleObj(Context context, CustomHeader.TitleObjects titleObj)
	{
		// Title is "行情", and the right-hand button reads " 安全退出 " when logged in or " 登录 "
		// otherwise; taps come back through OnChildClick, where tag 3 toggles between these two
		// actions.
		titleObj.style = 16672;
		titleObj.mTitle = "行情";
		titleObj.mRightStr = Globe.isLogined() ? " 安全退出 " : " 登录 ";
		titleObj.mListener = this;
	}

	@Override
	public void getTitle(CustomHeader customHeader)
	{
		mCustomHeader = customHeader;
	}

	/**
	 * Deliberately left empty: no response is handled at this level. Errors, by contrast, are
	 * forwarded to the current page by httpException.
	 */
	@Override
	public void httpCompleted(Response response)
	{
		
	}

	@Override
	public void httpException(Exception ex)
	{
		int position = mViewPager.getCurrentItem();
		fragmentList[position].httpException(ex);
	}

	void logoutRequest()
	{
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("ClientVersion", ICBCConfiguration.clientVersion);
		requestParams.put("MobileType", ICBCConfiguration.mobileType);
		requestParams.put("RandomID", ICBCConfiguration.getInstance().getConfig("RandomId"));
		// PageID is read before pageId is overwritten with 10000 below, so the request carries the
		// value that was in use before logout.
		requestParams.put("PageID", ICBCConfiguration.pageId + "");
		requestParams.put("Deviceid", BootstrapManager.getDeviceId(getActivity()));

		ICBCConfiguration.pageId = 10000;

		// The target URL is the server path plus the configured "WapPath", with request code 906.
		// The false flag is passed unchanged to the base sendRequest.
		Request logoutRequest = new Request(ICBCConfiguration.severPath
				+ ICBCConfiguration.getInstance().getConfig("WapPath"), requestParams,
				906, (WindowsManager) getActivity());
		sendRequest(logoutRequest, false);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so init can rely on mViewPager, marketTab and the tab views
		// already being bound.
		setRetainInstance(true);
		init(savedInstanceState);
	}

	@Override
	public void onClick(View v)
	{
		// Each tab sets the pager item, repaints the strip and reports the tab to the activity.
		// setCurrentItem may also fire onPageSelected, which repeats the last two steps with the
		// same index, so nothing changes.
		switch (v.getId())
		{
		case R.id.tabzhyy:
			mViewPager.setCurrentItem(INDEX_ZHYY);
			changeIndex(INDEX_ZHYY);
			newMainScreen.setCurrentMarketTab(INDEX_ZHYY);
			break;
		case R.id.tabgjs:
			mViewPager.setCurrentItem(INDEX_GJS);
			changeIndex(INDEX_GJS);
			newMainScreen.setCurrentMarketTab(INDEX_GJS);
			break;
		case R.id.tabwh:
			mViewPager.setCurrentItem(INDEX_WH);
			changeIndex(INDEX_WH);
			newMainScreen.setCurrentMarketTab(INDEX_WH);
			break;

		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		// Replaying the stored visibility lets the one-time hint for the new orientation appear as
		// soon as the device rotates.
		setUserVisibleHint(misVisibleToUser);
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			marketTab.setVisibility(View.VISIBLE);
			// Swiping is enabled only in portrait, where the tab strip is visible; in landscape
			// the pager is locked to its current page.
			mViewPager.setPagingEnabled(true);
		} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			marketTab.setVisibility(View.GONE);
			mViewPager.setPagingEnabled(false);
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		// Inflated with no parent, so the layout's root parameters are not applied from a
		// container here.
		rootView = inflater.inflate(R.layout.market_layout_main, null);
		marketTab = (LinearLayout) rootView.findViewById(R.id.market_tab);
		marketTabs = (LinearLayout) rootView.findViewById(R.id.zxrl_tabs_layout);
		marketUnderLine = (View) rootView.findViewById(R.id.zxrl_tabs_underline);
		tabOil = (RelativeLayout) rootView.findViewById(R.id.tabzhyy);
		tabMetal = (RelativeLayout) rootView.findViewById(R.id.tabgjs);
		tabExchange = (RelativeLayout) rootView.findViewById(R.id.tabwh);
		oilName = (TextView) rootView.findViewById(R.id.zhyy_name);
		metalName = (TextView) rootView.findViewById(R.id.gjs_name);
		exchangeName = (TextView) rootView.findViewById(R.id.wh_name);
		oilLine = (TextView) rootView.findViewById(R.id.zhyy_line);
		metalLine = (TextView) rootView.findViewById(R.id.gjs_line);
		exchangeLine = (TextView) rootView.findViewById(R.id.wh_line);

		mViewPager = (MarketViewPager) rootView.findViewById(R.id.pager);

		tabOil.setOnClickListener(this);
		tabMetal.setOnClickListener(this);
		tabExchange.setOnClickListener(this);

		currentindex = ((NewMainScreen) getActivity()).getCurrentIndex();
		return rootView;
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	@Override
	public void onPageSelected(int position)
	{
		// Runs on both swipes and programmatic page changes, keeping the activity's record of the
		// tab and the strip highlight in sync with the pager.
		newMainScreen.setCurrentMarketTab(position);
		changeIndex(position);
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onResume()
	{
		int Thiscurrentindex = ((NewMainScreen) getActivity()).getCurrentIndex();
		// 100 is the main screen's market page
		if (Thiscurrentindex == 100)
		{
			newMainScreen.changeTitle();

			// The global flag is cleared before the refresh starts, so one request to refresh
			// triggers exactly one reload. The current page's list is cleared and its request
			// settings reset right away, while the reload itself waits 500 ms.
			if (Globe.isMarketListNeedRefresh)
			{
				Globe.isMarketListNeedRefresh = false;
				final int position = mViewPager.getCurrentItem();
				final BaseFragment fragment = fragmentList[position];
				fragment.clearList();
				fragment.initRequestConfig();
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run()
					{
						fragment.refreshXmlAndList();
					}
				}, 500);
			}
		}

		// Called on every resume, which can re-show a help hint that has not been seen yet for the
		// current orientation.
		setUserVisibleHint(true);
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		// Only the tags are saved; the fragments themselves are saved by the child FragmentManager
		// and matched back up in init.
		outState.putStringArray("tagNames", tagNames);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void requestDataAfterShow()
	{
		int position = mViewPager.getCurrentItem();
		fragmentList[position].requestDataAfterShow();
	}

	// Same tag form FragmentPagerAdapter uses, so the pages can be found again after a restore
	public void setFragmentTag(int viewId, long id)
	{
		String tag = "android:switcher:" + viewId + ":" + id;
		// The id comes from getItemId, which the adapter does not override, so it equals the
		// position 0 to 2 and is a valid tagNames index.
		tagNames[(int) id] = tag;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		// Compares against currentindex from onCreateView; for example, if this fragment was
		// created at activity index 100 and the activity now reports 100, the hint check proceeds.
		int currentIndex = ((NewMainScreen) getActivity()).getCurrentIndex();
		misVisibleToUser = isVisibleToUser;
		if (currentindex == currentIndex && misVisibleToUser)
		{
			if (win != null)
			{
				win.dismiss();
			}
			RmsAdapter rms = RmsAdapter.get();

			// Each flag is 0 until its hint has been shown, then set to 1 so that hint never
			// appears again. Only one of the two branches can match a single orientation, so at
			// most one hint opens per call, after any earlier popup has been dismissed.
			int ori = rms.getInt("isFirstOri");
			int vec = rms.getInt("isFirstVec");
			if (ori == 0 && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
					&& getActivity() != null)
			{
				win = Functions.displayHelpHint(rootView, getActivity(), R.layout.help_hint_market_ori);
				rms.put("isFirstOri", 1);
			}
			if (vec == 0 && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
					&& getActivity() != null)
			{
				win = Functions.displayHelpHint(rootView, getActivity(), R.layout.help_hint_market_vec);
				rms.put("isFirstVec", 1);
			}
			rms.close();
		}
	}
}
