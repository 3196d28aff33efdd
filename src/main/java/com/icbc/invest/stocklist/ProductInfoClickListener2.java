/*
 * Behaves like ProductDetailClickListener2: a tap hands the stock fixed at construction to the
 * fragment's openMinuteScreen, with no other state or checks.
 */
package com.icbc.invest.stocklist;

import android.view.View;

import com.icbc.invest.vo.DynaData808B;

/**
 * 股票列表类名称item点击显示产品详情监听器
 */

class ProductInfoClickListener2 implements View.OnClickListener {

    final StockListAdapter2 outer;
    final DynaData808B stock;

    ProductInfoClickListener2(StockListAdapter2 outer, DynaData808B stock) {
        super();
        this.outer = outer;
        this.stock = stock;
    }

    @Override
    public void onClick(View v) {
        outer.fragment.openMinuteScreen(stock);

    }

}
