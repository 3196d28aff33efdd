/*
 * Edits the user's watchlist in three pager tabs, each holding one group of entries chosen by the
 * market field of the parsed entry string. On every resume, loadStocks splits the AppState list
 * into a current/original pair per group; the tab fragments work on the public lists, and onPause
 * compares each current list against its original and writes the lists back to AppState only if
 * something differs. The header's clear action leads through confirmClearStocks and a dialog to
 * deleteAll, which sends a batch removal when the user is logged in and clears local data
 * otherwise. The selected tab is colored from ThemeColors and the other tabs are grayed.
 */
package com.icbc.invest.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.icbc.invest.AppState;
import com.icbc.invest.R;
import com.icbc.invest.WindowsManager;
import com.icbc.invest.fragment.FundEditorFragment;
import com.icbc.invest.fragment.StockEditFragment;
import com.icbc.invest.fragment.StockEditorFragment;
import com.icbc.invest.model.StockDataManager;
import com.icbc.invest.model.StockUtils;
import com.icbc.invest.net.ResponsePacket;
import com.icbc.invest.util.InvestUtils;
import com.icbc.invest.util.theme.ThemeColors;
import com.icbc.invest.vo.FreeStockVo;
import com.icbc.invest.widget.CustomHeader;
import com.icbc.invest.widget.HeaderMenuItem;
import com.icbc.invest.widget.HeaderMenuListener;
import com.icbc.invest.widget.MarketViewPager;
import com.icbc.invest.widget.MessageDialog;
import com.icbc.invest.widget.ViewPredicate;

import java.util.ArrayList;

public class MStockEditorScreen extends WindowsManager implements
		ViewPager.OnPageChangeListener, View.OnClickListener, ViewPredicate, HeaderMenuListener {
	// 页面相关
	private ThemeColors theme;
	/**
	 * These are constant variables, which is what allows them as case labels in the switch
	 * statements below.
	 */
	private final int tabIndex0 = 0;
	private final int tabIndex1 = 1;
	private final int tabIndex2 = 2;
	final String[] tabTitles = { "贵金属外汇商品", "代理金交所", "积存金" };
	/**
	 * Being static, this pager is shared by every instance of the screen and is reassigned by each
	 * findViews call.
	 */
	static MarketViewPager marketPager;
	private TabPagerAdapter pagerAdapter;
	private FragmentManager fragmentManager;
	/**
	 * The array holds one tag per tab. It is filled by setFragmentTag and saved under "tagNames"
	 * so restored fragments can be found again.
	 */
	private String[] fragmentTags = new String[3];
	ListFragment[] tabFragments;
	private View underLine;
	private LinearLayout tabContainer;
	private RelativeLayout tab0Layout, tab1Layout, tab2Layout;
	private TextView tab0Name, tab1Name, tab2Name, tab0Line, tab1Line,
			tab2Line;
	private CustomHeader header;

	/**
	 * Each original list is a snapshot taken at load time and its current twin is the edited copy.
	 * saveStocksIfChanged treats any difference in size or order between them as a change.
	 */
	public ArrayList<String> currentMetalStocks = new ArrayList<String>();
	public ArrayList<String> originalMetalStocks = new ArrayList<String>();
	public ArrayList<String> currentAgencyStocks = new ArrayList<String>();
	public ArrayList<String> originalAgencyStocks = new ArrayList<String>();
	public ArrayList<String> currentAccumulatedStocks = new ArrayList<String>();
	public ArrayList<String> originalAccumulatedStocks = new ArrayList<String>();

	// 数据相关
	public Handler uploadHandler = new StockUploadHandler(MStockEditorScreen.this);
	/**
	 * Records the position given to the most recent uploadStockRemoval call.
	 */
	int removePosition = 0;

	/**
	 * 更换标签时注意设置标签的颜色
	 * 
	 * @param postion
	 */
	private void updateTabs(int postion) {
		// The chosen tab gets the theme color and a visible underline, while the other two turn
		// gray and hide their lines. A position outside 0 to 2 leaves all tabs unchanged.
		if (postion == tabIndex0) {
			tab0Name.setTextColor(theme.tabTextColor);
			tab0Line.setBackgroundColor(theme.tabTextColor);
			tab0Line.setVisibility(View.VISIBLE);

			tab1Name.setTextColor(getResources().getColor(R.color.gray));
			tab1Line.setVisibility(View.GONE);

			tab2Name.setTextColor(getResources().getColor(R.color.gray));
			tab2Line.setVisibility(View.GONE);
		} else if (postion == tabIndex1) {
			tab0Name.setTextColor(getResources().getColor(R.color.gray));
			tab0Line.setVisibility(View.GONE);

			tab1Name.setTextColor(theme.tabTextColor);
			tab1Line.setBackgroundColor(theme.tabTextColor);
			tab1Line.setVisibility(View.VISIBLE);

			tab2Name.setTextColor(getResources().getColor(R.color.gray));
			tab2Line.setVisibility(View.GONE);
		} else if (postion == tabIndex2) {
			tab0Name.setTextColor(getResources().getColor(R.color.gray));
			tab0Line.setVisibility(View.GONE);

			tab1Name.setTextColor(getResources().getColor(R.color.gray));
			tab1Line.setVisibility(View.GONE);

			tab2Name.setTextColor(theme.tabTextColor);
			tab2Line.setBackgroundColor(theme.tabTextColor);
			tab2Line.setVisibility(View.VISIBLE);
		}
	}

	private void initFragments(Bundle savedInstanceState) {

		fragmentManager = getSupportFragmentManager();

		tabFragments = new ListFragment[tabTitles.length];

		pagerAdapter = new TabPagerAdapter(MStockEditorScreen.this, fragmentManager);
		// A limit equal to the tab count keeps all three pages alive while swiping.
		marketPager.setOffscreenPageLimit(tabTitles.length);
		marketPager.setAdapter(pagerAdapter);
		if (savedInstanceState != null) {
			// After a restore, the saved tags let existing fragments be reused instead of
			// duplicated. getStringArray returns null if the key is absent, and the null check
			// below covers that case.
			fragmentTags = savedInstanceState.getStringArray("tagNames");
		}

		if (fragmentTags != null) {

			// A fragment found under a tag must be of the expected class, or the cast throws
			// ClassCastException.
			tabFragments[tabIndex0] = (StockEditorFragment) fragmentManager
					.findFragmentByTag(fragmentTags[tabIndex0]);
			tabFragments[tabIndex1] = (FundEditorFragment) fragmentManager
					.findFragmentByTag(fragmentTags[tabIndex1]);
			tabFragments[tabIndex2] = (StockEditFragment) fragmentManager
					.findFragmentByTag(fragmentTags[tabIndex2]);
		}

		// 初始化前三个ListFragment
		if (tabFragments[tabIndex0] == null) {
			tabFragments[tabIndex0] = new StockEditorFragment();
		}
		if (tabFragments[tabIndex1] == null) {
			tabFragments[tabIndex1] = new FundEditorFragment();
		}
		if (tabFragments[tabIndex2] == null) {
			tabFragments[tabIndex2] = new StockEditFragment();
		}

	}

	/**
	 * showConfirmDialog
	 * 
	 * @param type
	 *            0:清空编辑页面自选股列表 1:自选股列表尚无自选股
	 */
	private void showConfirmDialog(int type) {
		// 创建Dialog
		MessageDialog dialog = new MessageDialog(this, R.style.MyDialog);
		dialog.buildDialog();
		// 设置Dialog
		dialog.setTitle("确认提示");

		// Type 0 offers confirm and cancel, and type 1 only acknowledges. Any other value shows a
		// dialog with just the title.
		if (type == 0) {
			dialog.setMessage("将清除本地和服务器存储的自选行情，清空后不可恢复。");
			dialog.setConfirmButton("确定", new ClearConfirmListener(this));
			dialog.setCancelButton("取消", new ClearCancelListener(this));
			dialog.setCanceledOnTouchOutside(false);
			dialog.showButtons(1);

		} else if (type == 1) {
			dialog.setMessage(getString(R.string.hasnoneminestock));
			dialog.setCancelButton("确定", new EmptyConfirmListener(this));
			dialog.setCanceledOnTouchOutside(false);
			dialog.showButtons(4);
		}
		// 显示Dialog
		dialog.show();
	}

	public void applyTheme(ThemeColors theme) {
		// Only the currently selected tab is recolored; the others keep whatever color they
		// already had.
		switch (marketPager.getCurrentItem()) {
		case tabIndex0:
			tab0Name.setTextColor(theme.tabTextColor);
			tab0Line.setBackgroundColor(theme.tabTextColor);
			break;
		case tabIndex1:
			tab1Name.setTextColor(theme.tabTextColor);
			tab1Line.setBackgroundColor(theme.tabTextColor);
			break;
		case tabIndex2:
			tab2Name.setTextColor(theme.tabTextColor);
			tab2Line.setBackgroundColor(theme.tabTextColor);
			break;
		}
		tabContainer.setBackgroundColor(theme.tabBackColor);
		underLine.setBackgroundColor(theme.headerUnderLineColor);
	}

	private void findViews() {
		header = (CustomHeader) findViewById(R.id.mstock_editor_title);
		header.setup(this, this);
		tabContainer = (LinearLayout) findViewById(R.id.mstock_editor_tabs);

		tab0Layout = (RelativeLayout) findViewById(R.id.mstock_editor_tab0);
		tab0Name = (TextView) findViewById(R.id.mstock_editor_tab0_name);
		tab0Line = (TextView) findViewById(R.id.mstock_editor_tab0_tabline);
		tab1Layout = (RelativeLayout) findViewById(R.id.mstock_editor_tab1);
		tab1Name = (TextView) findViewById(R.id.mstock_editor_tab1_name);
		tab1Line = (TextView) findViewById(R.id.mstock_editor_tab1_tabline);
		tab2Layout = (RelativeLayout) findViewById(R.id.mstock_editor_tab2);
		tab2Name = (TextView) findViewById(R.id.mstock_editor_tab2_name);
		tab2Line = (TextView) findViewById(R.id.mstock_editor_tab2_tabline);
		underLine = findViewById(R.id.mstock_editor_under_line);

		// The pager has to be assigned here because bindListeners and initFragments both use it.
		marketPager = (MarketViewPager) findViewById(R.id.mstock_editor_viewpager);

	}

	private void bindListeners() {
		tab0Layout.setOnClickListener(this);
		tab1Layout.setOnClickListener(this);
		tab2Layout.setOnClickListener(this);
		marketPager.setOnPageChangeListener(this);
		header.setOnHeaderButtonClickListener(this);
	}

	private void loadStocks() {
		// Clearing first keeps repeated resumes from appending duplicate entries.
		clearLists();

		boolean login = AppState.isLoggedIn();
		if (login) {
			for (int i = 0; i < AppState.loginFreeStocks.size(); i++) {
				String thisProd = AppState.loginFreeStocks.elementAt(i);
				// parseString must yield at least four fields, and field 3 is the market sign.
				// Entries whose sign matches no group stay out of all six lists, and
				// saveStocksIfChanged rebuilds the AppState list from these lists only.
				String marketSign = StockUtils.parseString(thisProd)[3];
				if (marketSign.equals("12623")
						|| marketSign
								.equals("12615")
						|| marketSign
								.equals("12631")
						|| marketSign.equals("12887")) {
					currentMetalStocks.add(thisProd);
					// The same string goes into both lists, so right after loading every pair
					// compares equal.
					originalMetalStocks.add(thisProd);
				} else if (marketSign.equals("13127")
						|| marketSign
								.equals("13383")) {
					currentAgencyStocks.add(thisProd);
					originalAgencyStocks.add(thisProd);
				} else if (marketSign.equals("12871")) {

					currentAccumulatedStocks.add(thisProd);
					originalAccumulatedStocks.add(thisProd);
				}
			}
		} else {
			// Logged-out users edit visitorFreeStocks rather than loginFreeStocks, and the same tab
			// split applies.
			for (int i = 0; i < AppState.visitorFreeStocks.size(); i++) {
				String thisProd = AppState.visitorFreeStocks.elementAt(i);
				Log.d("delFreeStock", "Globe.vecFreeStock  " + thisProd);
				String marketSign = StockUtils.parseString(thisProd)[3];
				if (marketSign.equals("12623")
						|| marketSign
								.equals("12615")
						|| marketSign
								.equals("12631")
						|| marketSign.equals("12887")) {
					currentMetalStocks.add(thisProd);
					originalMetalStocks.add(thisProd);
				} else if (marketSign.equals("13127")
						|| marketSign
								.equals("13383")) {
					currentAgencyStocks.add(thisProd);
					originalAgencyStocks.add(thisProd);
				} else if (marketSign.equals("12871")) {
					currentAccumulatedStocks.add(thisProd);
					originalAccumulatedStocks.add(thisProd);
				}
			}
		}

	}

	private void clearLists() {
		originalMetalStocks.clear();
		currentMetalStocks.clear();
		originalAgencyStocks.clear();
		currentAgencyStocks.clear();
		originalAccumulatedStocks.clear();
		currentAccumulatedStocks.clear();
	}

	public ThemeColors getThemeColors() {
		return theme;
	}

	/**
	 * The tag has the form the support FragmentPagerAdapter gives its pages; for example, position
	 * 2 stores "android:switcher:" + viewId + ":2" in slot 2.
	 */
	public void setFragmentTag(int viewId, long position) {
		// position must be in the range 0 to 2, or the array write throws.
		fragmentTags[(int) position] = "android:switcher:" + viewId + ":"
				+ position;
	}

	@Override
	public void init() {
		// 页面相关
		setContentView(R.layout.mstock_editor_layout);
		theme = new ThemeColors(this);
		// The theme is built before findViews, but it is applied to the tab views only after they
		// exist.
		theme.applyTheme(this);

		findViews();
		bindListeners();

		// savedInstanceState is not a parameter of init, so this reads a field inherited from the
		// superclass.
		initFragments(savedInstanceState);

		// 初始化Tabs
		applyTheme(theme);
	}

	public void uploadStockRemoval(int position, String market, String prodId,
			String tradeType) {
		// removePosition is stored before the request is sent, so it already holds this position
		// when uploadHandler receives the reply.
		removePosition = position;
		// send the request...
		StockDataManager.getInstance(this).uploadStock(market, prodId,
				tradeType, "2", uploadHandler);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tab项切换
		case R.id.mstock_editor_tab0:
			marketPager.setCurrentItem(tabIndex0);
			// updateTabs is called directly because onPageSelected does not fire when the tapped
			// tab is already current.
			updateTabs(tabIndex0);
			break;
		// Tab项切换
		case R.id.mstock_editor_tab1:
			marketPager.setCurrentItem(tabIndex1);
			updateTabs(tabIndex1);
			break;
		// Tab项切换
		case R.id.mstock_editor_tab2:
			marketPager.setCurrentItem(tabIndex2);
			updateTabs(tabIndex2);
			break;
		}
	}

	@Override
	public void onOptionMenuSelect(int id) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		updateTabs(position);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pending edits are written back each time the screen leaves the foreground.
		saveStocksIfChanged();
	}

	@Override
	public void onResume() {
		super.onResume();

		// 加载本地的自选股行情
		loadStocks();

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The key must match the one read back in initFragments.
		outState.putStringArray("tagNames", fragmentTags);
	}

	@Override
	public void clean() {
	}

	@Override
	public void destroy() {

	}

	@Override
	public void httpCompleted(ResponsePacket packet) {

	}

	@Override
	public void httpException(Exception e) {

	}

	@Override
	public void update() {

	}

	@Override
	public void onCreateOptionMenu(Menu arg0) {

	}

	@Override
	public void onInitMenu(Context ctx, HeaderMenuItem menuItem) {
		menuItem.type = 10280;
		menuItem.subtitle = ctx.getString(R.string.editStock);
		menuItem.background = ctx.getResources().getDrawable(
				R.drawable.stock_add);
		menuItem.arrowIcon = ctx.getResources().getDrawable(
				R.drawable.icon_del_bg);
		menuItem.viewFilter = this;
	}

	@Override
	public void onBindHeader(CustomHeader header) {
		this.header = header;
	}

	@Override
	public boolean accept(View v) {
		// Every tag is reported as accepted, including unmatched ones. Tag 3 opens the search
		// screen and tag 2 starts the clear confirmation.
		int id = (Integer) v.getTag();
		switch (id) {
		case 0:
			finish();
			break;
		case 3:
			Intent intent = new Intent(MStockEditorScreen.this,
					SearchStockScreen.class);
			startActivity(intent);
			break;
		case 2:
			confirmClearStocks();
			break;
		}
		return true;
	}

	/**
	 * Clearing all six lists first leaves each pair equal and empty, so the next onPause finds
	 * nothing to save. If the upload is skipped for lack of a network, AppState is unchanged and
	 * the next resume reloads the entries.
	 */
	public void deleteAll() {
		originalMetalStocks.clear();
		currentMetalStocks.clear();
		originalAgencyStocks.clear();
		currentAgencyStocks.clear();
		originalAccumulatedStocks.clear();
		currentAccumulatedStocks.clear();
		boolean isLoggedIn = AppState.isLoggedIn();
		if (isLoggedIn) {
			// The upload is attempted only while a network is connected; otherwise the user
			// sees a network toast.
			if (AppState.netAvailable) {
				ArrayList<FreeStockVo> datas = new ArrayList<FreeStockVo>();
				// Builds one removal item from every entry in AppState.loginFreeStocks, reading
				// field 0 as the product id, field 1 as the trade type and field 3 as the market.
				// All of them are sent in a single batch call.
				for (int i = 0; i < AppState.loginFreeStocks.size(); i++) {
					String[] codes = StockUtils
							.parseString(AppState.loginFreeStocks.elementAt(i));
					String tradeType = codes[1];
					String marketcode = codes[3];
					FreeStockVo stockVo = new FreeStockVo();
					stockVo.setChannel("1");
					stockVo.setOpType("2");
					stockVo.setTradeType(tradeType);
					stockVo.setMarkettype(InvestUtils
							.marketCodeFromId(Integer.parseInt(marketcode)));
					stockVo.setProdId(codes[0]);
					datas.add(stockVo);
				}

				StockDataManager.getInstance(this).uploadStock(datas,
						"4",
						uploadHandler);
			} else {
				showToast(R.string.net_exception);
			}
		} else {
			clearAllData();
		}

	}

	/**
	 * Needs initFragments to have run, and each slot must hold the fragment class it is cast to.
	 */
	public void clearAllData() {
		// 刷新ListFragment Data
		((StockEditorFragment) tabFragments[tabIndex0]).adapter
				.notifyDataSetChanged();
		((FundEditorFragment) tabFragments[tabIndex1]).adapter
				.notifyDataSetChanged();
		((StockEditFragment) tabFragments[tabIndex2]).adapter
				.notifyDataSetChanged();
		StockUtils.delAllFreeStocks();
	}

	public void saveStocksIfChanged() {
		if (originalMetalStocks != null || originalAccumulatedStocks != null) {
			boolean needSave = false;
			// 比较数量
			if (currentMetalStocks.size() != originalMetalStocks.size()
					|| currentAgencyStocks.size() != originalAgencyStocks
							.size()
					|| currentAccumulatedStocks.size() != originalAccumulatedStocks
							.size()) {
				needSave = true;
			} else {
				// 比较内容
				for (int i = 0; i < currentMetalStocks.size(); i++) {
					if (!originalMetalStocks.get(i).equals(
							currentMetalStocks.get(i))) {
						needSave = true;
						break;
					}
				}
				if (!needSave) {
					for (int i = 0; i < currentAgencyStocks.size(); i++) {
						if (!originalAgencyStocks.get(i).equals(
								currentAgencyStocks.get(i))) {
							needSave = true;
							break;
						}
					}
				}
				if (!needSave) {
					for (int i = 0; i < currentAccumulatedStocks.size(); i++) {
						if (!originalAccumulatedStocks.get(i).equals(
								currentAccumulatedStocks.get(i))) {
							needSave = true;
							break;
						}
					}
				}
			}
			// 如果有修改，则保存
			if (needSave) {
				if (AppState.isLoggedIn()) {
					// The AppState list is rebuilt group by group in metal, agency, accumulated
					// order, so the stored order follows the tabs rather than the earlier mixed
					// order. saveFreeStock then persists the result.
					AppState.loginFreeStocks.clear();
					AppState.loginFreeStocks.addAll(currentMetalStocks);
					AppState.loginFreeStocks.addAll(currentAgencyStocks);
					AppState.loginFreeStocks.addAll(currentAccumulatedStocks);
				} else {
					AppState.visitorFreeStocks.clear();
					AppState.visitorFreeStocks.addAll(currentMetalStocks);
					AppState.visitorFreeStocks.addAll(currentAgencyStocks);
					AppState.visitorFreeStocks.addAll(currentAccumulatedStocks);
				}
				StockUtils.saveFreeStock();
			}
		}
	}

	public void confirmClearStocks() {
		// With no entries left in any tab, the informational type-1 dialog is shown instead of the
		// clear confirmation.
		int currentStocksNum = currentMetalStocks.size()
				+ currentAgencyStocks.size()
				+ currentAccumulatedStocks.size();
		if (currentStocksNum > 0) {
			showConfirmDialog(0);
		} else {
			showConfirmDialog(1);
		}
	}
}
