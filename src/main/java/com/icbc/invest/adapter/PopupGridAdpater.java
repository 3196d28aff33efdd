package com.icbc.invest.adapter;

import android.content.Context;

import com.icbc.invest.stocklist.HeaderExtra;

/**
 * 弹出菜单gridview 适配器: the grid of the title bar popup (icon and title per entry, item id =
 * entry id).
 */
public class PopupGridAdpater extends HeaderExtra {

	public PopupGridAdpater(Context context, int[] ids, int[] icons, String[] titles) {
		// Only forwards its arguments to HeaderExtra and adds no behaviour of its own.
		super(context, ids, icons, titles);
	}
}
