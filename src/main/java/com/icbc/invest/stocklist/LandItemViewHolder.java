/*
 * Caches a landscape stock row: its horizontal scroll view, product name, bank buy and sell cells,
 * one divider, and eight price and volume columns named like the sortable cells of
 * LandGroupViewHolder.
 */
package com.icbc.invest.stocklist;

import android.view.View;

import com.icbc.invest.ctrl.TableView;
import com.icbc.invest.ctrl.TableViewItem;
import com.icbc.invest.ctrl.TableViewProductName;
import com.icbc.invest.widget.table.MyHScrollView;

class LandItemViewHolder {
    final StockListAdapter2 outer;
    // 横版
    MyHScrollView scrollView;
    TableViewProductName productName;
    TableViewItem bankBuy;
    TableViewItem bankSale;
    TableView newPrice;
    TableView increase;
    TableView upsAndDowns;
    TableView highPrice;
    TableView lowPrice;
    TableView openPrice;
    TableView lastPrice;
    TableView tradeVolume;
    View divider;

    LandItemViewHolder(StockListAdapter2 outer) {
        super();
        this.outer = outer;
    }
}
