/*
 * Caches the icon, title and subtitle views of one list item, so a recycled item needs no new
 * lookups.
 */
package com.icbc.invest.stocklist;

import android.widget.ImageView;
import android.widget.TextView;

class ItemHolder {
	ImageView imageView;

	TextView subtitleText;

	TextView titleText;
}
