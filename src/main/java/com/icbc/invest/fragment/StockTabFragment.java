/*
 * Hosts two stock tabs, saved stocks and recently viewed, in a swipeable pager above a header row
 * of tab labels that highlights the current page. onCreateView finds the views and binds the
 * listeners. onActivityCreated then builds or recovers the two child fragments and posts adapter
 * setup to run 100 ms later. Most lifecycle and header callbacks go to the fragment of the current
 * page. The pager sits in a static field, so same-package runnables and the static tab helpers
 * reach it without an instance. In landscape the tab row is hidden, and swiping turns off once
 * scrolling is idle.
 */
package com.icbc.invest.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.icbc.invest.BaseFragment;
import com.icbc.invest.R;
import com.icbc.invest.net.ResponsePacket;
import com.icbc.invest.screen.NewMainScreen;
import com.icbc.invest.util.theme.ListThemeColors;
import com.icbc.invest.view.MStockEditorScreen;
import com.icbc.invest.view.SearchStockScreen;
import com.icbc.invest.widget.CustomHeader;
import com.icbc.invest.widget.HeaderMenuItem;
import com.icbc.invest.widget.HeaderMenuListener;
import com.icbc.invest.widget.MarketViewPager;
import com.icbc.invest.widget.ViewPredicate;

public class StockTabFragment extends BaseFragment implements ViewPager.OnPageChangeListener,
		View.OnClickListener, ViewPredicate, HeaderMenuListener {

	private View rootView;

	private LinearLayout tabContainer;
	private RelativeLayout zixuanLayout;
	private RelativeLayout zuixinLayout;
	private TextView zixuanName;

	private LinearLayout tabsLayout;
	private TextView zuixinName;
	private View underLine;
	private TextView zixuanLine;
	private TextView zuixinLine;

	/**
	 * These are the page positions of the two tabs, matching the order of tabTitles and
	 * tabFragments.
	 */
	private final int tabZixuanIndex = 0;
	private final int tabZuixinIndex = 1;
	/**
	 * Its length sets the adapter's page count and the size of tabFragments.
	 */
	final String[] tabTitles = new String[] { "自选", "最新浏览" };

	private ListThemeColors themeConfig;
	private NewMainScreen mainScreen;
	private CustomHeader header;

	StockTabPagerAdapter pagerAdapter;
	/**
	 * The array is indexed by page position and filled in initTabs. The adapter's getItem reads
	 * it, so it must be full before the adapter asks for pages.
	 */
	BaseFragment tabFragments[];

	FragmentManager fragmentManager;

	/**
	 * The value stays 0 until the first configuration change. Only a stored landscape value keeps
	 * paging off when scrolling settles.
	 */
	private int orientation = 0;

	/**
	 * The flag turns false while the pager reports scrolling and true again when it goes idle.
	 * PagingDisabler reads it to avoid cutting off a swipe in progress.
	 */
	boolean scrollIdle = true;

	/**
	 * The field is static, so each newly created view replaces it, and the static helpers act on
	 * the pager bound most recently.
	 */
	static MarketViewPager viewPager;

	private void initTabs(Bundle savedInstanceState) {
		mainScreen = (NewMainScreen) getActivity();
		fragmentManager = getChildFragmentManager();

		int size = tabTitles.length;

		tabFragments = new BaseFragment[size];

		Handler handler = new Handler();
		// The adapter is attached 100 ms later on the main thread. By then this method has filled
		// tabFragments, which getItem reads.
		handler.postDelayed(new PagerAdapterSetter(this), 100);

		if (savedInstanceState != null) {
			tagNames = savedInstanceState.getStringArray("tagNames");
		}

		// Fragments that the child manager still holds under the saved tags are reused, so a
		// recreated pager does not add duplicate tabs. Tabs with no surviving fragment are created
		// fresh below.
		if (tagNames != null) {
			tabFragments[0] = (BaseFragment) fragmentManager
					.findFragmentByTag(tagNames[0]);
			tabFragments[1] = (BaseFragment) fragmentManager
					.findFragmentByTag(tagNames[1]);
		}

		if (tabFragments[0] == null) {
			tabFragments[0] = new FreeStockFragment();
		}

		if (tabFragments[1] == null) {
			tabFragments[1] = new HistoryStockFragment();
		}

		themeConfig = mainScreen.getListSchemer();
		themeConfig.applyTheme(getActivity());
		applyTheme(themeConfig);

		Configuration configuration = getResources().getConfiguration();
		// Orientations other than portrait or landscape leave the tab row's visibility as the
		// layout set it.
		if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
			tabContainer.setVisibility(View.VISIBLE);
		} else if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			tabContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * The chosen tab's label takes the theme colour and its underline shows. The other tab's label
	 * turns gray and its line hides. Indexes other than 0 or 1 change nothing.
	 */
	private void updateTabHighlight(int index) {

		if (index == 0) {
			zixuanName.setTextColor(themeConfig.tabTextColor);
			zixuanLine.setBackgroundColor(themeConfig.tabTextColor);
			zixuanLine.setVisibility(View.VISIBLE);
			zuixinName.setTextColor(getResources().getColor(R.color.gray));
			zuixinLine.setVisibility(View.GONE);
		} else if (index == 1) {
			zixuanName.setTextColor(getResources().getColor(R.color.gray));
			zixuanLine.setVisibility(View.GONE);
			zuixinName.setTextColor(themeConfig.tabTextColor);
			zuixinLine.setBackgroundColor(themeConfig.tabTextColor);
			zuixinLine.setVisibility(View.VISIBLE);
		}
	}

	public static int currentTab() {
		return viewPager.getCurrentItem();
	}

	/**
	 * The pager is left alone when it shows the recent tab (index 1). Otherwise page 0 is selected
	 * and the pager scrolls back to its origin.
	 */
	public static void resetToFirstTab() {

		int current = currentTab();
		if (current != 1) {
			viewPager.setCurrentItem(0);
			viewPager.scrollTo(0, 0);
		}
	}

	private void bindViews() {
		tabContainer = (LinearLayout) rootView
				.findViewById(R.id.stock_fragment_tab);

		tabsLayout = (LinearLayout) rootView
				.findViewById(R.id.stock_fragment_tabs);
		zixuanLayout = (RelativeLayout) rootView
				.findViewById(R.id.stock_fragment_zixuan);
		zixuanName = (TextView) rootView
				.findViewById(R.id.stock_fragment_zixuan_name);
		zixuanLine = (TextView) rootView
				.findViewById(R.id.stock_fragment_zixuan_tabline);
		zuixinLayout = (RelativeLayout) rootView
				.findViewById(R.id.stock_fragment_zuixin);
		zuixinName = (TextView) rootView
				.findViewById(R.id.stock_fragment_zuixin_name);
		zuixinLine = (TextView) rootView
				.findViewById(R.id.stock_fragment_zuixin_tabline);
		underLine = rootView
				.findViewById(R.id.stock_fragment_under_line);

		viewPager = (MarketViewPager) rootView
				.findViewById(R.id.stock_fragment_viewpager);
	}

	private void bindListeners() {
		zixuanLayout.setOnClickListener(this);
		zuixinLayout.setOnClickListener(this);

		viewPager.setOnPageChangeListener(this);
	}


	/**
	 * This records the tag that FragmentPagerAdapter uses for the item with this id, in the form
	 * android:switcher:<container id>:<id>. The id indexes tagNames, so it must be 0 or 1.
	 */
	public void setFragmentTag(int containerId, long id) {
		tagNames[(int) id] = "android:switcher:" + containerId + ":" + id;
	}

	/**
	 * The array holds both tag names. onSaveInstanceState saves it, and initTabs reads it back to
	 * find the existing fragments.
	 */
	private String[] tagNames = new String[2];

	/* (non-Javadoc)
	 * @see com.icbc.invest.widget.HeaderMenuListener#onInitMenu(android.content.Context, com.icbc.invest.widget.HeaderMenuItem)
	 */
	@Override
	public void onInitMenu(Context context, HeaderMenuItem menu) {
		menu.type = 141345;
		menu.subtitle = context.getString(R.string.item_zx);
		menu.title = context.getString(R.string.bianji);
		menu.arrowIcon = context.getResources().getDrawable(
				R.drawable.icon_refresh);
		// Header menu clicks are routed through accept on this fragment.
		menu.viewFilter = this;
	}


	/* (non-Javadoc)
	 * @see com.icbc.invest.BaseFragment#onResponse(com.icbc.invest.net.ResponsePacket)
	 */
	@Override
	public void onResponse(ResponsePacket h) {


	}

	public void applyTheme(ListThemeColors colors) {

		// Only the current tab's label and underline take the new colour here; the other tab keeps
		// its colour. The pager must already be bound, so this runs after onCreateView.
		int current = viewPager.getCurrentItem();
		switch (current) {
		case 0:
			zixuanName.setTextColor(colors.tabTextColor);
			zixuanLine.setBackgroundColor(colors.tabTextColor);
			break;
		case 1:
			zuixinName.setTextColor(colors.tabTextColor);
			zuixinLine.setBackgroundColor(colors.tabTextColor);
			break;
		}
		tabsLayout.setBackgroundColor(colors.tabBackColor);
		underLine.setBackgroundColor(colors.headerUnderLineColor);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.icbc.invest.BaseFragment#onBindHeader(com.icbc.invest.widget.
	 * CustomHeader)
	 */
	@Override
	public void onBindHeader(CustomHeader header) {
		this.header = header;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.icbc.invest.BaseFragment#onError(java.lang.Exception)
	 */
	@Override
	public void onError(Exception error) {

		// The error goes to the fragment of the visible page, which is looked up by the pager
		// position.
		int current = viewPager.getCurrentItem();
		BaseFragment fragment = tabFragments[current];
		fragment.onError(error);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.icbc.invest.widget.ViewPredicate#accept(android.view.View)
	 */
	@Override
	public boolean accept(View child) {

		boolean matched = false;
		// The child's tag must be an Integer, or the cast or unboxing throws. Tag 2 starts the
		// header refresh and refreshes the visible tab's list. Tag 3 opens stock search and tag 5
		// opens the editor. Any other tag returns false.
		int menuId = (Integer) child.getTag();
		switch (menuId) {
		case 2:
			header.startRefresh();
			int current = viewPager.getCurrentItem();
			BaseFragment fragment = tabFragments[current];
			fragment.refreshList(true);
			matched = true;
			break;
		case 3:
			Intent in = new Intent(getActivity(), SearchStockScreen.class);
			startActivity(in);
			matched = true;
			break;
		case 5:
			startActivity(new Intent(getActivity(), MStockEditorScreen.class));
			matched = true;
			break;
		}
		return matched;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.icbc.invest.BaseFragment#onRefresh()
	 */
	@Override
	public void onRefresh() {

		// The refresh goes to the visible page's fragment only; the other tab is not refreshed.
		int current = viewPager.getCurrentItem();
		BaseFragment fragment = tabFragments[current];
		fragment.onRefresh();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.icbc.invest.BaseFragment#loadWithArguments()
	 */
	@Override
	public void loadWithArguments() {

		// The loop bound is the pager's count of child views, not the tab count. Only that many
		// tabs, starting at index 0, reload their arguments before the theme is read again.
		for (int i = 0; i < viewPager.getChildCount(); i++) {
			BaseFragment fragment = tabFragments[i];
			fragment.loadWithArguments();
		}

		themeConfig = mainScreen.getListSchemer();
		themeConfig.applyTheme(getActivity());
		applyTheme(themeConfig);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.icbc.invest.BaseFragment#loadData()
	 */
	@Override
	public void loadData() {

		// Only the visible tab loads data; the other loads when it is selected.
		int current = viewPager.getCurrentItem();
		BaseFragment fragment = tabFragments[current];
		fragment.loadData();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.icbc.invest.BaseFragment#onActivityCreated(android.os.Bundle)
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A retained fragment keeps this instance across activity recreation, so tagNames and
		// tabFragments survive it. initTabs still runs again each time the activity is created.
		setRetainInstance(true);
		initTabs(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		// The page and the highlight are set directly. When the page really changes,
		// onPageSelected also updates the highlight.
		switch (v.getId()) {
		case R.id.stock_fragment_zixuan:
			viewPager.setCurrentItem(tabZixuanIndex);
			updateTabHighlight(tabZixuanIndex);
			break;
		case R.id.stock_fragment_zuixin:
			viewPager.setCurrentItem(tabZuixinIndex);
			updateTabHighlight(tabZuixinIndex);
			break;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.support.v4.app.Fragment#onConfigurationChanged(android.content
	 * .res.Configuration)
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		// The current page is read before the layout changes and selected again, so the same tab
		// stays shown after rotation.
		int current = currentTab();
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			orientation = Configuration.ORIENTATION_PORTRAIT;
			
			viewPager.setCurrentItem(current);
			
			tabContainer.setVisibility(View.VISIBLE);
			// The paging toggles are posted instead of run inline, so they take effect after this
			// callback. The landscape toggle only acts when no scroll is under way.
			// onPageScrollStateChanged applies the stored orientation again once scrolling
			// settles.
			handler.postDelayed(new PagingEnabler(this), 0);
		} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			orientation = Configuration.ORIENTATION_LANDSCAPE;
			
			viewPager.setCurrentItem(current);
			
			tabContainer.setVisibility(View.GONE);
			handler.postDelayed(new PagingDisabler(this), 0);
		}
		super.onConfigurationChanged(newConfig);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.
	 * LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.stock_fragment_layout, null);
		bindViews();
		bindListeners();
		return rootView;
	}

	/**
	 * This handler posts the paging toggles on the thread that created the fragment.
	 */
	private Handler handler = new Handler();

	@Override
	public void onPageScrollStateChanged(int state) {

		// Once scrolling stops, paging follows the stored orientation. It is off in landscape and
		// on otherwise, which includes the initial value 0.
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				viewPager.setPagingEnabled(false);
			} else {
				viewPager.setPagingEnabled(true);
			}

			scrollIdle = true;
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

		// Any scroll callback marks the pager busy, which blocks a pending PagingDisabler until
		// the idle state arrives.
		scrollIdle = false;
	}

	@Override
	public void onPageSelected(int current) {

		updateTabHighlight(current);

		// The position indexes tabFragments directly, and the newly selected fragment is told it
		// was selected.
		BaseFragment fragment = tabFragments[current];
		fragment.onTabSelected(2);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The tag names are saved so that initTabs can find the same child fragments when this
		// fragment is created again.
		outState.putStringArray("tagNames", tagNames);
		super.onSaveInstanceState(outState);
	}

	public void refreshHeader() {
		// header stays null until onBindHeader runs; before then, nothing happens.
		if (header != null) {
			header.refresh();
		}
	}
}
