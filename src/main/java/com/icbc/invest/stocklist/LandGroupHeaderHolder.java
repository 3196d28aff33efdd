package com.icbc.invest.stocklist;

import android.view.View;

import com.icbc.invest.ctrl.TableView;
import com.icbc.invest.ctrl.TitleView;
import com.icbc.invest.widget.table.MyHScrollView;

/**
 * View references for one group header row of StockListAdapter. The adapter fills them in; the
 * constructor keeps only the adapter reference.
 */
class LandGroupHeaderHolder {
    TableView bankBuy;
    TableView bankSale;
    TableView newPrice;
    TableView increase;
    TableView upsAndDowns;
    TableView highPrice;
    TableView lowPrice;
    TableView openPrice;
    TableView lastPrice;
    TableView tradeVolume;
    View divider1;
    View divider2;
    View divider3;
    View divider4;
    View divider5;
    View divider6;
    View divider7;
    View divider8;
    View divider9;
    View divider10;
    MyHScrollView scrollView;
    TitleView titleView;
    final StockListAdapter adapter;

    LandGroupHeaderHolder(StockListAdapter adapter) {
        this.adapter = adapter;
    }
}
