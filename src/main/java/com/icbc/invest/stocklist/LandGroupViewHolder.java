/*
 * Keeps a horizontal scroll view, the title, one TableView per sortable column and ten divider
 * views. GroupClickListener2 casts the adapter's group object to this type on
 * header_name_title_land taps and reads titleView to redraw the sort arrows.
 */
package com.icbc.invest.stocklist;

import android.view.View;

import com.icbc.invest.ctrl.TableView;
import com.icbc.invest.ctrl.TitleView;
import com.icbc.invest.widget.table.MyHScrollView;

/**
 * 股票列表类名称横屏holder
 */

class LandGroupViewHolder {
    // 横版头
    MyHScrollView scrollView;
    TitleView titleView;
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

    final StockListAdapter2 outer;

    LandGroupViewHolder(StockListAdapter2 outer) {
        super();
        this.outer = outer;
    }
}
