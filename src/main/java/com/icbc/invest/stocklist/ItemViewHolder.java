/*
 * Caches one stock row's divider, product name and bank buy and sell cells, without the
 * horizontally scrolling price columns of LandItemViewHolder.
 */
package com.icbc.invest.stocklist;

import android.view.View;

import com.icbc.invest.ctrl.TableViewItem;
import com.icbc.invest.ctrl.TableViewProductName;

class ItemViewHolder {
    final StockListAdapter2 outer;
    View divider;
    TableViewProductName productName;
    TableViewItem bankBuy;
    TableViewItem bankSale;

    ItemViewHolder(StockListAdapter2 outer) {
        super();
        this.outer = outer;
    }
}
