/*
 * Caches a menu row's title and marker views as its tag.
 */
package com.icbc.invest.fragment;

import android.widget.ImageView;
import android.widget.TextView;

class MenuItemHolder {
	TextView titleView;
	ImageView iconView;
}
