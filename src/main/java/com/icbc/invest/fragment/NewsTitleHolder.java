/*
 * Caches a news title row's text and icon views as its tag.
 */
package com.icbc.invest.fragment;

import android.widget.ImageView;
import android.widget.TextView;

/**
* 新闻列表
*/
class NewsTitleHolder{
	TextView titleView;
	ImageView iconView;
}
