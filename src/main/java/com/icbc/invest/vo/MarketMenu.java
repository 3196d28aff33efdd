/*
 * Models the market menu as a three-level tree. A MarketMenu holds a version string, an update
 * flag and a list of MarketTab; each tab holds a list of Menu, and each Menu can point back to its
 * tab through parentTab. Lists are stored and returned as the same references, so later changes to
 * a caller's list show through, and a list stays null until set.
 */
package com.icbc.invest.vo;

import java.util.ArrayList;

/**
 * 
 * This is just a simple vo class;
 * 行情菜单
 * 
 *
 */
public class MarketMenu {

	private int isUpdateMenu;
	private String menuVersion;
	private ArrayList<MarketTab> tabs;
	public int getIsUpdateMenu() {
		return isUpdateMenu;
	}
	public String getMenuVersion() {
		return menuVersion;
	}
	public ArrayList<MarketTab> getTabs() {
		return tabs;
	}
	public void setIsUpdateMenu(int isUpdateMenu) {
		this.isUpdateMenu = isUpdateMenu;
	}
	public void setMenuVersion(String menuVersion) {
		this.menuVersion = menuVersion;
	}
	public void setTabs(ArrayList<MarketTab> tabs) {
		this.tabs = tabs;
	}
	@Override
	public String toString() {
		return "MarketMenu [isUpdateMenu=" + isUpdateMenu + ", menuVersion=" + menuVersion + ", tabs=" + tabs + "]";
	}

	/**
	 * 
	 * This is just a simple vo class;
	 * 行情一级菜单
	 * 
	 *
	 */
	public static class MarketTab {

		private String tabName;
		private ArrayList<Menu> menus;
		public ArrayList<Menu> getMenus() {
			return menus;
		}
		public String getTabName() {
			return tabName;
		}
		public void setMenus(ArrayList<Menu> menus) {
			this.menus = menus;
		}
		public void setTabName(String tabName) {
			this.tabName = tabName;
		}
		@Override
		public String toString() {
			return "MarketTab [tabName=" + tabName + ", menus=" + menus + "]";
		}
	}

	/**
	 * 
	 * This is just a simple vo class;
	 * 二级菜单
	 * 
	 *
	 */
	public static class Menu {

		private String marketSign;
		private String titleName;
		private int isExpand;
		private int prokind;
		/**
		 * Back reference that setMenus does not fill in; callers must set it on each Menu
		 * themselves, or getParentTab returns null.
		 */
		private MarketTab parentTab;
		public int getIsExpand() {
			return isExpand;
		}
		public String getMarketSign() {
			return marketSign;
		}
		public MarketTab getParentTab() {
			return parentTab;
		}
		public int getProkind() {
			return prokind;
		}
		public String getTitleName() {
			return titleName;
		}
		public void setIsExpand(int isExpand) {
			this.isExpand = isExpand;
		}
		public void setMarketSign(String marketSign) {
			this.marketSign = marketSign;
		}
		public void setParentTab(MarketTab parentTab) {
			this.parentTab = parentTab;
		}
		public void setProkind(int prokind) {
			this.prokind = prokind;
		}
		public void setTitleName(String titleName) {
			this.titleName = titleName;
		}
		/**
		 * Leaves out parentTab: because MarketTab.toString prints its menus, printing the tab from
		 * here would recurse back and forth until the stack overflows.
		 */
		@Override
		public String toString() {
			return "Menu [marketSign=" + marketSign + ", titleName=" + titleName + ", isExpand=" + isExpand + ", prokind="
					+ prokind + "]";
		}
	}
	
}
