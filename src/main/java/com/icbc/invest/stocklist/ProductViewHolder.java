/*
 * Caches the views of one StockListAdapter product row: the name cell, two item cells and a
 * divider. It holds its adapter in owner.
 */
package com.icbc.invest.stocklist;

import android.view.View;

import com.icbc.invest.ctrl.TableViewItem;
import com.icbc.invest.ctrl.TableViewProductName;

class ProductViewHolder {
    TableViewProductName productName;
    TableViewItem itemView1;
    TableViewItem itemView2;
    View divider;
    final StockListAdapter owner;

    ProductViewHolder(StockListAdapter owner) {
        this.owner = owner;
    }
}
