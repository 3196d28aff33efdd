package com.icbc.invest.fragment;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Seven text rows: one for the title and up to six conditions.
 */
class WarningViewHolder {
	final WarningAdapter adapter;
	public WarningViewHolder(WarningAdapter adapter){
		this.adapter = adapter;
		deleteButton = new TextView[7];
	}

	TextView[] deleteButton;
	ImageView imgRightArrow;
	Button btnDelete;
}
