/*
 * Caches the views of a group header without the landscape scroll view; GroupClickListener2 reads
 * its titleView to redraw sort arrows after a toggle.
 */
package com.icbc.invest.stocklist;

import android.widget.LinearLayout;

import com.icbc.invest.ctrl.TableView;
import com.icbc.invest.ctrl.TitleView;

class GroupViewHolder2 {
    final StockListAdapter2 outer;
    LinearLayout header;
    TitleView titleView;
    TableView tableView;
    TableView tableViewDetail;

    GroupViewHolder2(StockListAdapter2 outer) {
        super();
        this.outer = outer;
    }
}
