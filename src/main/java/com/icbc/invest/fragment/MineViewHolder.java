/*
 * Caches one edit row's text, drag handle and remove button so MineStockEditAdapter.getView avoids
 * repeated view lookups.
 */
package com.icbc.invest.fragment;

import android.widget.ImageView;
import android.widget.TextView;

public class MineViewHolder {
    TextView text;
    ImageView dragHandle;
    ImageView removeButton;
    final MineStockEditAdapter adapter;

	public MineViewHolder(MineStockEditAdapter _adapter) {
		super();
		adapter = _adapter;
	}
}
