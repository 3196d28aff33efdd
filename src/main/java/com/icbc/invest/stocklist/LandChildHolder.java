package com.icbc.invest.stocklist;

import android.view.View;

import com.icbc.invest.ctrl.TableView;
import com.icbc.invest.ctrl.TableViewItem;
import com.icbc.invest.ctrl.TableViewProductName;
import com.icbc.invest.widget.table.MyHScrollView;

/**
 * View references for one child row of StockListAdapter. Every field except adapter stays null
 * until the adapter assigns it.
 */
class LandChildHolder {
    TableViewProductName productName;
    TableView newPrice;
    TableView increase;
    TableView upsAndDowns;
    TableView highPrice;
    TableView lowPrice;
    TableView openPrice;
    TableView lastPrice;
    TableView tradeVolume;
    TableViewItem bankBuy;
    TableViewItem bankSale;
    View divider;
    MyHScrollView scrollView;
    final StockListAdapter adapter;

    LandChildHolder(StockListAdapter adapter) {
        this.adapter = adapter;
    }
}
