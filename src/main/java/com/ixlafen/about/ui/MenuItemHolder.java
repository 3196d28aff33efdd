package com.ixlafen.about.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 设定信息列表成员的绘图数据。
 */
class MenuItemHolder {

	/**
	 * 列表成员的数据。
	 */
	MenuItemType menuType;

	/**
	 * 在本列表构造的适配器。
	 */
	final MenuAdapter owner;

	/**
	 * 列表成员的图标。
	 */
	ImageView newBadgeView;

	/**
	 * 列表成员的标题。
	 */
	TextView nameView;

	/**
	 * 构造一个设定信息列表成员的绘图数据。
	 * @param owner 构造该列表的适配器。
	 */
	MenuItemHolder(MenuAdapter owner) {
		// The owning adapter is fixed here; the item and both views are assigned later.
		this.owner = owner;
	}
}
