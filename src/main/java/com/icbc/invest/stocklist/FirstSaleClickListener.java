/*
 * Sell button handler for StockListAdapter2 rows: a click opens a trade through the adapter's
 * fragment with the product name, code, tag and a direction, adding the bank sell price only for
 * market signs 13127 and 13383.
 */
package com.icbc.invest.stocklist;

import android.view.View;

import com.icbc.invest.util.InvestUtils;
import com.icbc.invest.vo.DynaData808B;

/**
 * 卖出按钮的事件监听器
 */

class FirstSaleClickListener implements View.OnClickListener {

    /**
     * Sell counterpart of FirstBuyClickListener; it uses the same tag format "<market
     * code>|<product kind>".
     */
    final StockListAdapter2 outer;
    final int proKind;
    final DynaData808B stock;

    FirstSaleClickListener(StockListAdapter2 outer, DynaData808B stock, int proKind) {
        super();
        this.outer = outer;
        this.stock = stock;
        this.proKind = proKind;
    }

    @Override
    public void onClick(View v) {
        // 13127、13383 市场下单时带上银行卖出价
        if (stock.getMarketSign() == 13127 || stock.getMarketSign() == 13383) {
            // This branch runs only for 13127 or 13383, so the direction ternary always gives 0
            // here.
            outer.fragment.openTradeWithPrice(stock.getSproName(), stock.getProCode(), InvestUtils.marketCodeFromId(stock.getMarketSign()) + "|" + proKind, (stock.getMarketSign() == 12871 ? 1 : 0), stock.getSbankSale());
        } else {
            // Direction is 1 only for market sign 12871, the reverse of the buy handlers, which
            // pass 0 for it.
            outer.fragment.openTrade(stock.getSproName(), stock.getProCode(), InvestUtils.marketCodeFromId(stock.getMarketSign()) + "|" + proKind, (stock.getMarketSign() == 12871 ? 1 : 0));
        }
    }

}
