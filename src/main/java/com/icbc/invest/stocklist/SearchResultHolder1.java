/*
 * Caches the name TextView of a SearchResultAdapter1 row as the row view's tag.
 */
package com.icbc.invest.stocklist;

import android.widget.TextView;

class SearchResultHolder1 {
    public TextView nameText;
    final SearchResultAdapter1 adapter;

    SearchResultHolder1(SearchResultAdapter1 adapter) {
        this.adapter = adapter;
    }
}
