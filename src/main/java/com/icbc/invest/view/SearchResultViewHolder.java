/*
 * Holds the name TextView of one recycled search result row, so SearchResultAdapter does not look
 * it up again.
 */
package com.icbc.invest.view;

import android.widget.TextView;

/**
 * ListView的Cell item.
 * 
 */
class SearchResultViewHolder {
	final SearchResultAdapter adapter;
	public TextView nameView;
	
	SearchResultViewHolder(SearchResultAdapter adapter) {
		this.adapter = adapter;
	}
}
