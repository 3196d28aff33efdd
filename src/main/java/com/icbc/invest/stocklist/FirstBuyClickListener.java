package com.icbc.invest.stocklist;

import android.view.View;

import com.icbc.invest.util.InvestUtils;
import com.icbc.invest.vo.DynaData808B;

/**
 * 买入按钮点击事件
 */

class FirstBuyClickListener implements View.OnClickListener {

    /**
     * The order goes through the adapter's fragment; the product kind is sent as part of the order tag.
     */
    final StockListAdapter2 outer;
    final DynaData808B stock;
    final int proKind;

    FirstBuyClickListener(StockListAdapter2 outer, DynaData808B stock, int proKind) {
        super();
        this.outer = outer;
        this.stock = stock;
        this.proKind = proKind;
    }

    @Override
    public void onClick(View v) {
        // 13127、13383 市场下单时带上银行买入价
        if (stock.getMarketSign() == 13127 || stock.getMarketSign() == 13383) {
            // The tag has the form "<market code>|<product kind>". Here the direction argument is
            // fixed at 1 and the bank buy price is passed along.
            outer.fragment.openTradeWithPrice(stock.getSproName(), stock.getProCode(), InvestUtils.marketCodeFromId(stock.getMarketSign()) + "|" + proKind, 1, stock.getSbankBuy());
        } else {
            // The direction is 0 for market 12871 and 1 for every other market.
            outer.fragment.openTrade(stock.getSproName(), stock.getProCode(), InvestUtils.marketCodeFromId(stock.getMarketSign()) + "|" + proKind, (stock.getMarketSign() == 12871 ? 0 : 1));
        }
    }
}
