/*
 * Holds one news menu entry as four strings: key, title, type and path. Each is set and read
 * through plain accessors with no checks, so any of them may be null until set.
 */
package com.icbc.invest.vo;

public class NewsMenu {
	private String menuKey;
	private String menuTitle;
	private String menuType;
	private String menuPath;

	public String getMenuKey() {
		return menuKey;
	}

	public String getMenuPath() {
		return menuPath;
	}

	public String getMenuTitle() {
		return menuTitle;
	}

	public String getMenuType() {
		return menuType;
	}

	public void setMenuKey(String menuKey) {
		this.menuKey = menuKey;
	}

	public void setMenuPath(String menuPath) {
		this.menuPath = menuPath;
	}

	public void setMenuTitle(String menuTitle) {
		this.menuTitle = menuTitle;
	}

	public void setMenuType(String menuType) {
		this.menuType = menuType;
	}

}
