/*
 * Caches the label, remove button and drag handle of one list row, so getView looks them up once
 * per inflated view.
 */
package com.icbc.invest.fragment;

import android.widget.ImageView;
import android.widget.TextView;

public class ItemViewHolder {
	TextView label;
	ImageView removeButton;
	ImageView dragHandle;
	final StockEditorAdapter adapter;

	public ItemViewHolder(StockEditorAdapter frag) {
		adapter = frag;
	}
}
