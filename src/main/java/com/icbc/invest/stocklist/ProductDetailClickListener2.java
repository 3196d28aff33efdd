/*
 * Every tap passes the row's stock, fixed when the listener is built, to the fragment's
 * openMinuteScreen, so each row needs its own instance.
 */
package com.icbc.invest.stocklist;

import android.view.View;

import com.icbc.invest.vo.DynaData808B;

class ProductDetailClickListener2 implements View.OnClickListener {

    final StockListAdapter2 outer;

    final DynaData808B stock;

    ProductDetailClickListener2(StockListAdapter2 outer, DynaData808B stock) {
        super();
        this.outer = outer;
        this.stock = stock;
    }

    @Override
    public void onClick(View v) {

        outer.fragment.openMinuteScreen(stock);
    }

}
