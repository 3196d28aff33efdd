/*
 * Caches one warning row's views: seven text rows, with the first for name and code and the rest
 * for up to six conditions, plus the row's arrow and delete button.
 */
package com.icbc.invest.fragment;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class WarningViewHolder {
	final WarningAdapter adapter;
	public WarningViewHolder(WarningAdapter adapter){
		this.adapter = adapter;
		textRows = new TextView[7];
	}

	TextView[] textRows;
	ImageView imgRightArrow;
	Button btnDelete;
}
