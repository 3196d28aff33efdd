/*
 * Caches a FreeStockAdapter row's name TextView, which the adapter gets back from the row's tag.
 */
package com.icbc.invest.stocklist;

import android.widget.TextView;

class StockPopViewHolder {
    TextView title;

    final FreeStockAdapter adapter;

    StockPopViewHolder(FreeStockAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
