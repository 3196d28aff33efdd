package com.icbc.invest.stocklist;

import android.view.View;

import com.icbc.invest.ctrl.TableView;
import com.icbc.invest.ctrl.TableViewItem;
import com.icbc.invest.ctrl.TableViewProductName;
import com.icbc.invest.widget.table.MyHScrollView;

/**
 * View references for one child row of LandListAdapter. Every field except adapter stays null
 * until the adapter assigns it.
 */
class LandChildHolder {
    TableViewProductName productName;
    TableView tableE;
    TableView tableF;
    TableView tableG;
    TableView tableH;
    TableView tableI;
    TableView tableJ;
    TableView tableK;
    TableView tableL;
    TableViewItem priceItem;
    TableViewItem rateItem;
    View divider;
    MyHScrollView scrollView;
    final LandListAdapter adapter;

    LandChildHolder(LandListAdapter adapter) {
        this.adapter = adapter;
    }
}
