/*
 * Caches the views of one MarketTableAdapter group header row: the title, a horizontal scroll
 * view, one TableView per column title, and ten further row views. GroupHeaderClickListener casts
 * getGroup to this type and reads titleView when a landscape title toggles the group.
 */
package com.icbc.invest.stocklist;

import android.view.View;

import com.icbc.invest.ctrl.TableView;
import com.icbc.invest.ctrl.TitleView;
import com.icbc.invest.widget.table.MyHScrollView;

class TableRowHolder {
    TitleView titleView;
    MyHScrollView scrollView;
    TableView extraTable;
    TableView newPriceTable;
    TableView increaseTable;
    TableView upsDownTable;
    TableView bankBuyTable;
    TableView bankSaleTable;
    TableView highTable;
    TableView lowTable;
    TableView openTable;
    TableView closeTable;
    TableView volumeTable;
    View rowView1;
    View rowView2;
    View rowView3;
    View rowView4;
    View rowView5;
    View rowView6;
    View rowView7;
    View rowView8;
    View rowView9;
    View rowView10;
    final MarketTableAdapter owner;

    TableRowHolder(MarketTableAdapter owner) {
        this.owner = owner;
    }
}
