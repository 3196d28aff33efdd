/*
 * Builds the More tab: a themed list of menu entries from MenuUtil, with a header shown only when
 * a splitter entry exists. onCreate loads the entries, builds the adapter and registers
 * MenuUpdateReceiver. onCreateView binds and themes the views, and onActivityCreated registers
 * ColorStyleReceiver. Menu updates reach MenuRefreshHandler, which rebuilds the rows, and
 * onDestroy unregisters both receivers. The receivers and listeners in this package read this
 * fragment's package-private fields directly.
 */
package com.icbc.invest.fragment;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.icbc.invest.BaseFragment;
import com.icbc.invest.R;
import com.icbc.invest.menu.MenuEntity;
import com.icbc.invest.menu.MenuUtil;
import com.icbc.invest.stocklist.MenuAdapter2;
import com.icbc.invest.util.AppUtils;
import com.icbc.invest.util.InvestUtils;
import com.icbc.invest.util.theme.BackgroundTheme;
import com.icbc.invest.util.theme.ListThemeColors;
import com.icbc.invest.widget.CustomHeader;
import com.icbc.invest.widget.HeaderMenuItem;
import com.icbc.invest.widget.HeaderMenuListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 更多Fragment
 *
 */
public class MoreFragment extends BaseFragment implements HeaderMenuListener {

	// 头部标签
	TextView headerText;
	TextView headerDivider;
	// 功能列表
	ListView functionList;
	// 列表数据
	ArrayList<MenuEntity> menuEntities;
	/**
	 * Holds one map per valid entry, keyed itemTitle and itemImgPath, in menuEntities order.
	 */
	ArrayList<HashMap<String, Object>> menuItems;

	// 关联列表Adapter
	MenuAdapter2 adapter;

	// 根节点
	LinearLayout rootLayout;
	// 自定义标题栏
	private CustomHeader header;
	// Fragment ID
	final int fragmentId = 1;
	// 主题类
	ListThemeColors theme;
	
	// 监听主题改变的消息接收器
	private ColorStyleReceiver colorStyleReceiver;
	// 监听动态菜单更新的消息接收器
	private MenuUpdateReceiver menuUpdateReceiver;
	// 菜单版本号
	private String menuVersion = "";
	
	/**
	 * Set by buildMenuItems; onCreateView reads it to decide whether the header text and divider
	 * are visible.
	 */
	boolean hasSplitter = false;
	
	/**
	 * Created with the fragment; Handler's no-argument constructor binds it to the creating
	 * thread's looper.
	 */
	Handler handler = new MenuRefreshHandler(this);
	
	@Override
	public void onInitMenu(Context context, HeaderMenuItem menu) {
		menu.type = 4385;
		menu.subtitle = "更多";
	}
	
	/**
	 * 创建列表数据
	 */
	void buildMenuItems()
	{
		// A fresh list on each call, so rebuilding after a menu update doesn't duplicate rows.
		menuItems = new ArrayList<HashMap<String, Object>>();
		for (MenuEntity entity : menuEntities)
		{
			// Entries rejected by MenuUtil.isMenuValid are left out of menuItems but stay in
			// menuEntities.
			if (!MenuUtil.isMenuValid (entity))
			{
				continue;
			}
			HashMap<String, Object> map;
			map = new HashMap<String, Object>();
			if (entity.getName().contains("分栏"))
			{
				hasSplitter = true;
			}
			map.put("itemTitle", entity.getName());
			map.put("itemImgPath", entity.getPicPath());
			menuItems.add(map);
		}
		
		// The theme is rebuilt on each call, so the new adapter gets the current color style.
		theme = new ListThemeColors(this.getActivity());
		
		adapter = new MenuAdapter2(this.getActivity(), menuItems, theme, fragmentId);
	}

	@Override
	public void loadWithArguments() {

	}

	@Override
	public void loadData() {

	}

	@Override
	public void onBindHeader(CustomHeader header) {
		this.header = header;
	}

	@Override
	public void onActivityCreated(Bundle state) {
		super.onActivityCreated(state);
		// 注册主题改变的消息接收器
		colorStyleReceiver = new ColorStyleReceiver(this);
		// The filter matches only the color-style action; the receiver is unregistered in
		// onDestroy.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.icbc.invest.CHANGE_COLOR_STYLE");
		colorStyleReceiver = new ColorStyleReceiver(this);
		
		this.getActivity().registerReceiver(colorStyleReceiver, filter);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Entries must be loaded before buildMenuItems, which iterates them.
		menuEntities = MenuUtil.getMenuList();
		
		theme = new ListThemeColors(this.getActivity());
		
		// 创建列表数据
		buildMenuItems();
		
		// 缓存菜单版本号
		menuVersion = (String) AppUtils.loadObject("menuVersion_new");
		// The stored menuVersion object is cast to String, so a stored value of any other type
		// throws ClassCastException.
		InvestUtils.printDebug("更多Fragment -- onCreate"+menuVersion);

		
		// 注册菜单更新消息广播接收器
		IntentFilter filter = new IntentFilter("com.icbc.invest.TRADE_MENU_DOWNLOADED");
		// Registered in onCreate, before any view exists; its handler message later rebuilds the
		// rows.
		menuUpdateReceiver = new MenuUpdateReceiver (this);
		
		this.getActivity().registerReceiver(menuUpdateReceiver, filter);
	}
	
	/**
	 * A single listener instance, created with the fragment, serves every row.
	 */
	AdapterView.OnItemClickListener itemClickListener = new MenuItemClickListener2(this); 
	
	/**
	 * 创建view
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// 加载view
		View view = inflater.inflate(R.layout.fragment_more, container, false);
		
		// 关联控件
		functionList = (ListView) view.findViewById(R.id.function_list);
		// The theme and adapter used below come from onCreate, which runs before onCreateView.
		rootLayout = (LinearLayout) view.findViewById(R.id.rootlayout);
		headerText=(TextView)view.findViewById(R.id.header);
		headerDivider=(TextView)view.findViewById(R.id.header_divider);
		
		BackgroundTheme bgTheme = new BackgroundTheme(this.getActivity());
		
		rootLayout.setBackgroundColor(bgTheme.backColor);
		headerText.setBackgroundColor(theme.headerBackColor);
		headerDivider.setBackground(new ColorDrawable(theme.listUnderLineColor));
		
		// The header text and divider are hidden when the latest build found no splitter entry.
		if (!hasSplitter)
		{
			headerText.setVisibility(View.GONE);
			headerDivider.setVisibility(View.GONE);
		}
		
		
		// 设置adapter
		functionList.setAdapter(adapter);
		// ColorStyleReceiver repeats these divider and background steps on a style change.
		functionList.setDivider(new ColorDrawable(theme.listUnderLineColor));
		functionList.setDividerHeight(1);
		functionList.setBackgroundResource(theme.grayBorderDrawable);
	
		// 设置监听器
		functionList.setOnItemClickListener(itemClickListener);
		InvestUtils.printDebug("更多Fragment -- onCreateView");
		
		return view;
	}
	
	@Override
	public void onDestroy() {
		// Each receiver must have been registered, in onCreate and onActivityCreated; Android
		// throws IllegalArgumentException when an unregistered receiver is removed.
		this.getActivity().unregisterReceiver(colorStyleReceiver);
		this.getActivity().unregisterReceiver(menuUpdateReceiver);
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

}
