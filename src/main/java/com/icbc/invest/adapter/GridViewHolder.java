/*
 * Keeps the icon, the two labels and the hidden layout of one GridViewAdapter cell for reuse.
 */
package com.icbc.invest.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class GridViewHolder {
	final GridViewAdapter adapter;
	ImageView icon;
	TextView text;
	TextView text2;
	LinearLayout layout;

	GridViewHolder(GridViewAdapter adapter) {
		this.adapter = adapter;
	}
}
