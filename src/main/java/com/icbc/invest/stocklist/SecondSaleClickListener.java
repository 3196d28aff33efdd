/*
 * Sell button handler for StockListAdapter2 rows, matching FirstSaleClickListener. A click opens a
 * trade through the fragment, adding the bank sell price for market signs 13127 and 13383 and
 * sending the plain order for all others.
 */
package com.icbc.invest.stocklist;

import android.view.View;

import com.icbc.invest.util.InvestUtils;
import com.icbc.invest.vo.DynaData808B;

class SecondSaleClickListener implements View.OnClickListener {

    final StockListAdapter2 outer;
    final DynaData808B stock;
    final int proKind;

    SecondSaleClickListener(StockListAdapter2 outer, DynaData808B stock, int proKind) {
        super();
        this.outer = outer;
        this.stock = stock;
        this.proKind = proKind;
    }

    @Override
    public void onClick(View v) {
        // 13127、13383 市场下单时带上银行卖出价
        if (stock.getMarketSign() == 13127 || stock.getMarketSign() == 13383) {
            // This branch runs only for 13127 or 13383, so the 12871 test always gives direction 0
            // here.
            outer.fragment.openTradeWithPrice(stock.getSproName(), stock.getProCode(), InvestUtils.marketCodeFromId(stock.getMarketSign()) + "|" + proKind, (stock.getMarketSign() == 12871 ? 1 : 0), stock.getSbankSale());
        } else {
            // The direction is 1 for market 12871 and 0 otherwise; the tag is "<market
            // code>|<product kind>".
            outer.fragment.openTrade(stock.getSproName(), stock.getProCode(), InvestUtils.marketCodeFromId(stock.getMarketSign()) + "|" + proKind, (stock.getMarketSign() == 12871 ? 1 : 0));
        }
    }

}
