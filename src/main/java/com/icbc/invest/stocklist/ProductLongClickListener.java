/*
 * A long press asks the adapter's fragment to confirm deleting the stock captured at construction.
 */
package com.icbc.invest.stocklist;

import android.view.View;

import com.icbc.invest.vo.DynaData808B;

/**
 * 股票列表单个item的长按弹出菜单的监听器
 */

class ProductLongClickListener implements View.OnLongClickListener {

    final StockListAdapter2 outer;
    final DynaData808B stock;

    ProductLongClickListener(StockListAdapter2 outer, DynaData808B stock) {
        super();
        this.outer = outer;
        this.stock = stock;
    }

    @Override
    public boolean onLongClick(View v) {

        outer.fragment.confirmDelete(stock);
        // False reports the long press as not consumed, so a normal click can still fire when the
        // finger lifts.
        return false;
    }
}
