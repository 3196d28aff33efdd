/*
 * Caches the name TextView of a SearchResultAdapter2 row as the row view's tag.
 */
package com.icbc.invest.stocklist;

import android.widget.TextView;

class SearchResultHolder2 {
    public TextView nameText;
    final SearchResultAdapter2 adapter;

    SearchResultHolder2(SearchResultAdapter2 adapter) {
        this.adapter = adapter;
    }
}
