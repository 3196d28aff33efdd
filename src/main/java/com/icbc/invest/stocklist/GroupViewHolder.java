/*
 * Holds the views of one StockListAdapter group header row so that a reused row needs no new
 * lookups. GroupClickListener reads its titleView when a title click toggles the group.
 */
package com.icbc.invest.stocklist;

import android.widget.LinearLayout;

import com.icbc.invest.ctrl.TableView;
import com.icbc.invest.ctrl.TitleView;

class GroupViewHolder {
    LinearLayout container;
    TitleView titleView;
    TableView table1;
    TableView table2;
    final StockListAdapter owner;

    GroupViewHolder(StockListAdapter owner) {
        this.owner = owner;
    }
}
