/*
 * Caches the radio icon and text of one recycled option row for SettingsListAdapter.
 */
package com.icbc.invest.view;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * ListView适配器ViewHolder.
 * 
 */
class SettingsListViewHolder {
	final SettingsListAdapter adapter;
	ImageView iconView;
	TextView textView;
	
	SettingsListViewHolder(SettingsListAdapter adapter) {
		this.adapter = adapter;
	}
}
