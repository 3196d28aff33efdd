/*
 * Caches one edit row's text, drag handle and remove button so StockEditAdapter.getView avoids
 * repeated view lookups.
 */
package com.icbc.invest.fragment;

import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
    TextView text;
    ImageView dragHandle;
    ImageView removeButton;
    final StockEditAdapter adapter;

	public ViewHolder(StockEditAdapter _adapter) {
		super();
		adapter = _adapter;
	}
}
