package com.icbc.invest.model;

import com.icbc.invest.menu.MenuUtil;
import com.icbc.invest.vo.MarketMenu.MarketTab;
import com.icbc.invest.vo.MarketMenu.Menu;

import java.util.ArrayList;

/**
 * The markets of the market menu (MenuUtil.marketMenu), looked up by tab name.
 */
public class MarketManager {
	private static MarketManager instance;

	/**
	 * Synchronized so that concurrent first calls create a single instance.
	 */
	public static synchronized MarketManager get() {
		if (instance == null) {
			instance = new MarketManager();
		}
		return instance;
	}

	/** The market tab of that name, or null. */
	public MarketTab getMarketVo(String name) {
		// The menu is read on every call, so later changes to MenuUtil.marketMenu show up. A null
		// name throws at equals, and the first tab with that name wins.
		ArrayList<MarketTab> tabs = MenuUtil.marketMenu.getTabs();
		if (tabs != null) {
			for (MarketTab tab : tabs) {
				if (name.equals(tab.getTabName())) {
					return tab;
				}
			}
		}
		return null;
	}

	/** The menus of the market tab of that name (empty when there is none). */
	public ArrayList<Menu> getChildList(String name) {
		MarketTab tab = getMarketVo(name);
		// When no tab matches, a fresh empty list is returned instead of null.
		return tab != null ? tab.getMenus() : new ArrayList<Menu>();
	}
}
