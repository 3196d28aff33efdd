/*
 * Caches the views of one MarketTableAdapter row, covering the name side and the horizontally
 * scrolled price columns, so that binding a reused row needs no new lookups. It keeps its adapter
 * in owner and has no behavior of its own.
 */
package com.icbc.invest.stocklist;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.icbc.invest.ctrl.TableView;
import com.icbc.invest.ctrl.TableViewItem;
import com.icbc.invest.ctrl.TableViewProductName;
import com.icbc.invest.widget.table.MyHScrollView;

/**
 * Cached views for one product row of the market table (the group header rows use TableRowHolder).
 */
class HeaderHolder {
    MyHScrollView scrollView;
    TextView titleText;
    TableViewProductName productName;
    TableView priceTable;
    TableView changeTable;
    TableView upsDownTable;
    TableView highTable;
    TableView lowTable;
    TableView volumeTable;
    TableView extraTable;
    TableView openTable;
    TableView closeTable;
    /**
     * The bank buy and sale prices use TableViewItem cells, while the other columns use TableView.
     */
    TableViewItem bankBuy;
    TableViewItem bankSale;
    View divider;
    RelativeLayout leftLayout;
    RelativeLayout rightLayout;
    final MarketTableAdapter owner;

    HeaderHolder(MarketTableAdapter owner) {
        this.owner = owner;
    }
}
