/*
 * Hosts a two-page ViewPager with a tab bar above it and a sort header whose buttons act on
 * whichever page is current; page 0 is a MineStockFragment and page 1 a HisStockFragment.
 * onCreateView binds the views and listeners and applies the host activity's color scheme.
 * onActivityCreated then recovers or creates the two child fragments and attaches the adapter
 * after a 100 ms delay. Until that adapter exists, autoEvent, initCurView, clearDataBeforeShow and
 * the header refresh do nothing. The pager sits in a static field shared by every instance, and
 * the arrow on a sort button is tracked in turnImg so it can be blanked before a new one is drawn.
 */
package com.icbc.invest.view.mainstub;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.icbc.invest.R;
import com.icbc.invest.net.Response;
import com.icbc.invest.util.colorSchemer.ICBCListSchemer;
import com.icbc.invest.view.SearchStockScreen;
import com.icbc.invest.view.base.BaseFragment;
import com.icbc.invest.view.main.HisStockFragment;
import com.icbc.invest.view.main.MStockEditorScreen;
import com.icbc.invest.view.main.MineStockFragment;
import com.icbc.invest.view.screen.NewMainScreen;
import com.icbc.invest.widget.CustomHeader;

public class MineStockHomeFragment extends BaseFragment implements
		OnClickListener, CustomHeader.TitleCreator {

	private View rootView;
	/**
	 * These are page positions in the pager and slots in fragmentList. The
	 * INDEX_ZIXUAN/INDEX_ZUIXIN pair below has the same values 0 and 1 for the tab headers, so the
	 * two sets are used interchangeably.
	 */
	private static final int INDEX_MINESTOCK = 0;
	private static final int INDEX_MINESTOCK_HISTORY = 1;

	private static final int INDEX_ZIXUAN = 0;
	private static final int INDEX_ZUIXIN = 1;

	/**
	 * The up and down arrow drawables are loaded in onActivityCreated and stay null before that.
	 */
	private Drawable upImg;
	private Drawable downImg;
	/**
	 * Holds the arrow image last drawn on a sort button; dismissLastImg blanks it before another
	 * arrow is chosen.
	 */
	private ImageView turnImg = null;

	// 自定义标头
	CustomHeader mCustomHeader;
	/**
	 * Static so getCurrentPage can read it without an instance. Every instance shares it, and the
	 * last view created wins. It is cleared when the view that set it is destroyed.
	 */
	static ViewPager mViewPager;
	/**
	 * Stays null until the delayed runnable in onActivityCreated runs, and the dispatch methods
	 * check it for that reason.
	 */
	MyViewPagerAdapter mAdapter;
	FragmentManager mFragmentManager;
	/**
	 * Holds exactly two entries, indexed by the INDEX_ constants; MyViewPagerAdapter.getItem reads
	 * it directly.
	 */
	BaseFragment[] fragmentList;

	// 页面控件定义
	private LinearLayout minestock_tab;
	private RelativeLayout minestock_zixuan;
	private RelativeLayout minestock_zuixin;

	private TextView zixuan_name;
	private TextView zixuan_tabline;
	private TextView zuixin_name;
	private TextView zuixin_tabline;
	private TextView header_name;
	private LinearLayout bank_buy;
	private LinearLayout bank_sale;
	private LinearLayout header_seq_view;

	private View minestock_tab_line;
	private View header_seq_line;

	// 标题
	final String[] tabs = { "自选", "最新浏览" };

	/**
	 * Filled by setFragmentTag as the adapter instantiates each page. It is saved in
	 * onSaveInstanceState and read back in onActivityCreated to find the restored child fragments;
	 * restoring from a bundle without the key leaves it null.
	 */
	private String[] tagNames = new String[2];// 数目取决于ViewPager子页面的数目

	// 上下文容器
	private NewMainScreen newMainScreen;

	// 颜色控制器
	private ICBCListSchemer listSchemer;

	@Override
	public void autoEvent() {
		// Forwards to whichever page is showing; any position other than 0 or 1 is ignored.
		if (mViewPager != null && mAdapter != null) {
			switch (mViewPager.getCurrentItem()) {
			case INDEX_MINESTOCK:
				((MineStockFragment) fragmentList[INDEX_MINESTOCK]).autoEvent();
				break;
			case INDEX_MINESTOCK_HISTORY:
				((HisStockFragment) fragmentList[INDEX_MINESTOCK_HISTORY])
						.autoEvent();
				break;

			default:
				break;
			}
		}
	}

	// 标题选中的切换处理逻辑
	final void changeIndex(int position) {
		// Position 0 colors the first tab with the scheme's tab color and shows its underline,
		// while greying the second with mainscr_title and hiding its line. Position 1 does the
		// reverse, and any other value leaves both unchanged.
		if (position == INDEX_ZIXUAN) {
			zixuan_name.setTextColor(listSchemer.tabTextColor);
			zixuan_tabline.setBackgroundColor(listSchemer.tabTextColor);
			zixuan_tabline.setVisibility(View.VISIBLE);

			zuixin_name.setTextColor(getResources().getColor(
					R.color.mainscr_title));
			zuixin_tabline.setVisibility(View.GONE);
		} else if (position == INDEX_ZUIXIN) {
			zixuan_name.setTextColor(getResources().getColor(
					R.color.mainscr_title));
			zixuan_tabline.setVisibility(View.GONE);

			zuixin_name.setTextColor(listSchemer.tabTextColor);
			zuixin_tabline.setBackgroundColor(listSchemer.tabTextColor);
			zuixin_tabline.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Throws if no instance currently has its view.
	 */
	public static int getCurrentPage() {
		return mViewPager.getCurrentItem();
	}

	private void initData() {
		// The host activity must be a NewMainScreen or the cast throws. The scheme reloads its
		// config before the tab and header colors are applied.
		newMainScreen = (NewMainScreen) getActivity();
		listSchemer = newMainScreen.getListSchemer();
		listSchemer.ReadConfig(getActivity());
		changeColorStyle(listSchemer);
	}

	private void initListener() {
		minestock_zixuan.setOnClickListener(this);
		minestock_zuixin.setOnClickListener(this);
		header_name.setOnClickListener(this);
		bank_buy.setOnClickListener(this);
		bank_sale.setOnClickListener(this);
	}

	private void initResourse(View view) {
		// Overwrites the static pager, so a newly created view takes over getCurrentPage from any
		// older instance.
		mViewPager = (ViewPager) view.findViewById(R.id.minestock_pager);
		minestock_tab = (LinearLayout) view.findViewById(R.id.minestock_tab);
		minestock_zixuan = (RelativeLayout) view
				.findViewById(R.id.minestock_zixuan);
		zixuan_name = (TextView) view.findViewById(R.id.minestock_zixuan_name);
		zixuan_tabline = (TextView) view
				.findViewById(R.id.minestock_zixuan_line);

		minestock_zuixin = (RelativeLayout) view
				.findViewById(R.id.minestock_zuixin);
		zuixin_name = (TextView) view.findViewById(R.id.minestock_zuixin_name);
		zuixin_tabline = (TextView) view
				.findViewById(R.id.minestock_zuixin_line);

		header_name = (TextView) view.findViewById(R.id.header_name);
		bank_buy = (LinearLayout) view.findViewById(R.id.bank_buy);
		bank_sale = (LinearLayout) view.findViewById(R.id.bank_sale);
		
		header_seq_view = (LinearLayout) view
				.findViewById(R.id.minestock_seq_view);
		minestock_tab_line = (View) view.findViewById(R.id.minestock_tab_line);
		header_seq_line = (View) view.findViewById(R.id.mine_seq_line);
	}

	@Override
	public void clearDataBeforeShow() {
		// After forwarding to the current page, changeIndex sets the tab highlight to match the
		// page being shown.
		if (mViewPager != null && mAdapter != null) {
			int pos = mViewPager.getCurrentItem();
			switch (pos) {
			case INDEX_MINESTOCK:
				((MineStockFragment) fragmentList[INDEX_MINESTOCK])
						.clearDataBeforeShow();
				break;

			case INDEX_MINESTOCK_HISTORY:
				((HisStockFragment) fragmentList[INDEX_MINESTOCK_HISTORY])
						.clearDataBeforeShow();
				break;

			default:
				break;
			}

			// 刷新标题对应的选项
			changeIndex(pos);
		}
		// Runs even when the pager or adapter is not ready, so the colors are re-read and applied
		// on every show.
		listSchemer = ((NewMainScreen) getActivity()).getListSchemer();
		listSchemer.ReadConfig(getActivity());
		changeColorStyle(listSchemer);
	}

	@Override
	public void createTitleObj(final Context ctx,
			CustomHeader.TitleObjects titleContext) {
		titleContext.style = 141345;
		titleContext.mTitle = ctx.getString(R.string.page_name_recommend);
		titleContext.mDecisionStr = ctx.getString(R.string.refresh);
		titleContext.mMoreDrawable = ctx.getResources().getDrawable(
				R.drawable.mgfragment_header_edit_btn);
		titleContext.mListener = new CustomHeader.OnChildClickedListener() {
			@Override
			public boolean OnChildClick(View child) {
				// The header tells clicks apart by an Integer tag: 5 opens the stock editor, 2
				// refreshes the header and the current page, and 3 opens search. Any other tag
				// returns false to report the click as unhandled.
				boolean has = true;
				if (((Integer) child.getTag()) == 5) {
					Intent intent = new Intent(getActivity(),
							MStockEditorScreen.class);
					startActivity(intent);
				} else if (((Integer) child.getTag()) == 2) {
					// 刷新当前子页面
					if (mViewPager != null && mAdapter != null) {
						mCustomHeader.refresh();

						switch (mViewPager.getCurrentItem()) {
						case INDEX_MINESTOCK:
							((MineStockFragment) fragmentList[INDEX_MINESTOCK])
									.refreshCurView();
							break;
						case INDEX_MINESTOCK_HISTORY:
							((HisStockFragment) fragmentList[INDEX_MINESTOCK_HISTORY])
									.refreshCurView();
							break;

						default:
							break;
						}
					}
				} else if (((Integer) child.getTag()) == 3) {
					// 点击搜索
					Intent intent = new Intent(getActivity(),
							SearchStockScreen.class);
					startActivity(intent);
				} else {
					has = false;
				}
				return has;
			}
		};
	}

	public void dismissLastImg() {
		// 最后箭头存在的话就消除掉
		if (turnImg != null) {
			turnImg.setImageDrawable(null);
		}
	}

	@Override
	public void getTitle(CustomHeader title) {
		mCustomHeader = title;
	}

	@Override
	public void httpCompleted(Response response) {

	}

	@Override
	public void httpException(Exception ex) {

	}

	@Override
	public void initCurView() {
		if (mViewPager != null && mAdapter != null) {
			switch (mViewPager.getCurrentItem()) {
			case INDEX_MINESTOCK:
				((MineStockFragment) fragmentList[INDEX_MINESTOCK])
						.initCurView();
				break;
			case INDEX_MINESTOCK_HISTORY:
				((HisStockFragment) fragmentList[INDEX_MINESTOCK_HISTORY])
						.initCurView();
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Keeps this instance and its fields across configuration changes instead of recreating
		// it.
		setRetainInstance(true);

		mFragmentManager = getChildFragmentManager();

		// The adapter is attached 100 ms later on this thread's looper, and the runnable returns
		// early if the static pager has been cleared by then. fragmentList below is filled in this
		// same call, so it is ready before getItem can read it.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mViewPager == null) {
					return;
				}
				mAdapter = new MyViewPagerAdapter(MineStockHomeFragment.this,
						mFragmentManager);
				mViewPager.setAdapter(mAdapter);
			}
		}, 100);

		fragmentList = new BaseFragment[2];
		if (savedInstanceState != null) {
			tagNames = savedInstanceState
					.getStringArray("tagNames");
		}
		// 先尝试从旧的FragmentManager中获取Fragment
		if (tagNames != null) {
			fragmentList[INDEX_MINESTOCK] = (BaseFragment) mFragmentManager
					.findFragmentByTag(tagNames[INDEX_MINESTOCK]);
			fragmentList[INDEX_MINESTOCK_HISTORY] = (BaseFragment) mFragmentManager
					.findFragmentByTag(tagNames[INDEX_MINESTOCK_HISTORY]);
		}

		// 未获取到fragment时新建
		if (fragmentList[INDEX_MINESTOCK] == null) {
			fragmentList[INDEX_MINESTOCK] = new MineStockFragment();
		}
		if (fragmentList[INDEX_MINESTOCK_HISTORY] == null) {
			fragmentList[INDEX_MINESTOCK_HISTORY] = new HisStockFragment();
		}

		// 向上箭头
		upImg = getResources().getDrawable(R.drawable.zjdt_1_sort1);
		// 向下箭头
		downImg = getResources().getDrawable(R.drawable.zjdt_1_sort0);
		// 换页监听
		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// 最后箭头存在的话就消除掉
				dismissLastImg();
				// On each page change the old arrow has just been cleared; the tab highlight now
				// follows the page, and the new page's initCurView is called.
				changeIndex(position);
				switch (position) {
				case INDEX_MINESTOCK:
					((MineStockFragment) fragmentList[INDEX_MINESTOCK])
							.initCurView();
					break;
				case INDEX_MINESTOCK_HISTORY:
					((HisStockFragment) fragmentList[INDEX_MINESTOCK_HISTORY])
							.initCurView();
					break;
				default:
					break;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.minestock_zixuan:
			// A tab click moves the pager and updates the highlight at once; when the page
			// actually changes, onPageSelected also runs.
			mViewPager.setCurrentItem(INDEX_ZIXUAN);
			changeIndex(INDEX_ZIXUAN);
			break;
		case R.id.minestock_zuixin:
			mViewPager.setCurrentItem(INDEX_ZUIXIN);
			changeIndex(INDEX_ZUIXIN);
			break;
		case R.id.header_name:
			// 最后箭头存在的话就消除掉
			dismissLastImg();
			// Tapping the name header clears any arrow and calls seqTable(0) and setSortID(-2) on
			// the current page, without drawing a new arrow.
			switch (mViewPager.getCurrentItem()) {
			case INDEX_MINESTOCK:
				((MineStockFragment) fragmentList[INDEX_MINESTOCK])
						.seqTable(0);
				((MineStockFragment) fragmentList[INDEX_MINESTOCK])
						.setSortID(-2);
				break;
			case INDEX_MINESTOCK_HISTORY:
				((HisStockFragment) fragmentList[INDEX_MINESTOCK_HISTORY])
						.seqTable(0);
				((HisStockFragment) fragmentList[INDEX_MINESTOCK_HISTORY])
						.setSortID(-2);
				break;
			default:
				break;
			}
			break;
		case R.id.bank_buy:
			// 最后箭头存在的话就消除掉
			dismissLastImg();
			// The arrow image is looked up inside the clicked button's own subtree, so it must be
			// a child of bank_buy. The page gets seqTable(4) and setSortID(-3), then setImg draws
			// the arrow from that page's getTurn.
			turnImg = (ImageView) v.findViewById(R.id.marketlist_header_img1);
			switch (mViewPager.getCurrentItem()) {
			case INDEX_MINESTOCK:
				((MineStockFragment) fragmentList[INDEX_MINESTOCK])
						.seqTable(4);
				((MineStockFragment) fragmentList[INDEX_MINESTOCK])
						.setSortID(-3);
				setImg(4, turnImg);
				break;
			case INDEX_MINESTOCK_HISTORY:
				((HisStockFragment) fragmentList[INDEX_MINESTOCK_HISTORY])
						.seqTable(4);
				((HisStockFragment) fragmentList[INDEX_MINESTOCK_HISTORY])
						.setSortID(-3);
				setImg(4, turnImg);
				break;
			default:
				break;
			}
			break;
		case R.id.bank_sale:
			// 最后箭头存在的话就消除掉
			dismissLastImg();
			// Works the same way as bank_buy, but with the second header image, seqTable(5) and
			// setSortID(-4).
			turnImg = (ImageView) v.findViewById(R.id.marketlist_header_img2);
			switch (mViewPager.getCurrentItem()) {
			case INDEX_MINESTOCK:
				((MineStockFragment) fragmentList[INDEX_MINESTOCK])
						.seqTable(5);
				((MineStockFragment) fragmentList[INDEX_MINESTOCK])
						.setSortID(-4);
				setImg(5, turnImg);
				break;
			case INDEX_MINESTOCK_HISTORY:
				((HisStockFragment) fragmentList[INDEX_MINESTOCK_HISTORY])
						.seqTable(5);
				((HisStockFragment) fragmentList[INDEX_MINESTOCK_HISTORY])
						.setSortID(-4);
				setImg(5, turnImg);
				break;
			default:
				break;
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Portrait shows the tab bar and sort header; landscape hides both.
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			minestock_tab.setVisibility(View.VISIBLE);
			header_seq_view.setVisibility(View.VISIBLE);
		} else {
			minestock_tab.setVisibility(View.GONE);
			header_seq_view.setVisibility(View.GONE);
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.home_minestock, null);// 根视图
		// 初始化组件
		initResourse(rootView);
		// 初始化监听
		initListener();
		// 初始化数据
		initData();
		return rootView;
	}

	@Override
	public void onDestroyView() {
		// Clears the static pager only while it still belongs to this view, so destroying an older
		// instance does not null the pager of a newer one.
		if (rootView != null
				&& mViewPager == rootView.findViewById(R.id.minestock_pager)) {
			mViewPager = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putStringArray("tagNames", tagNames);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void requestDataAfterShow() {
	}

	// 设置标题上的图片
	public void setCurImg(int sortTab) {
		// sortTab 0 does nothing. A value of 4 picks image 1 and 5 picks image 2 from rootView,
		// while any other nonzero value keeps the previous turnImg. The arrow follows the current
		// page's getTurn: 1 gives up, 0 gives down, and anything else gives none. If the page
		// index is neither 0 nor 1, turn stays 0 and a down arrow shows. For example, sortTab 5 on
		// page 1 with getTurn 1 draws upImg on image 2.
		if (sortTab != 0) {
			byte turn = 0;
			int pos = mViewPager.getCurrentItem();
			// 最后箭头存在的话就消除掉
			dismissLastImg();
			if (sortTab == 4)
				turnImg = (ImageView) rootView.findViewById(R.id.marketlist_header_img1);
			else if (sortTab == 5)
				turnImg = (ImageView) rootView.findViewById(R.id.marketlist_header_img2);

			switch (pos) {
			case INDEX_MINESTOCK:
				turn = ((MineStockFragment) fragmentList[INDEX_MINESTOCK])
						.getTurn();
				break;
			case INDEX_MINESTOCK_HISTORY:
				turn = ((HisStockFragment) fragmentList[INDEX_MINESTOCK_HISTORY])
						.getTurn();
				break;

			default:
				break;
			}

			if (turn == 1) {
				turnImg.setImageDrawable(upImg);
			} else if (turn == 0) {
				turnImg.setImageDrawable(downImg);
			} else {
				turnImg.setImageDrawable(null);
			}
		}
	}

	public void setFragmentTag(int id, long index) {
		// Rebuilds the tag FragmentPagerAdapter gives each page; for container id 7 and index 1 it
		// stores "android:switcher:7:1" at tagNames[1]. The index must be 0 or 1 because the array
		// has two slots.
		tagNames[(int) index] = "android:switcher:" + id + ":" + index;// 与FragmentPagerAdapter生成的Tag格式一致
	}

	// 设置图片上的箭头
	public void setImg(int sortTab, ImageView tempImg) {
		// Applies the same arrow rule as setCurImg, but to the given view, without touching
		// turnImg or clearing an old arrow; sortTab 0 leaves the view unchanged.
		if (sortTab != 0) {
			byte turn = 0;
			switch (mViewPager.getCurrentItem()) {
			case INDEX_MINESTOCK:
				turn = ((MineStockFragment) fragmentList[INDEX_MINESTOCK])
						.getTurn();
				break;
			case INDEX_MINESTOCK_HISTORY:
				turn = ((HisStockFragment) fragmentList[INDEX_MINESTOCK_HISTORY])
						.getTurn();
				break;
			default:
				break;
			}

			// 升：向上箭头 跌：向下箭头
			if (turn == 1) {
				tempImg.setImageDrawable(upImg);
			} else if (turn == 0) {
				tempImg.setImageDrawable(downImg);
			} else {
				tempImg.setImageDrawable(null);
			}
		}
	}

	public void changeColorStyle(ICBCListSchemer schemer){
		// Requires initResourse to have bound these views; the tab line and the sort-header line
		// share the underline color.
		minestock_tab.setBackgroundColor(schemer.tabBackColor);
		minestock_tab_line.setBackgroundColor(schemer.headerUnderLineColor);
		header_seq_line.setBackgroundColor(schemer.headerUnderLineColor);
		
		header_seq_view.setBackgroundColor(schemer.headerBackColor);
	}
}
