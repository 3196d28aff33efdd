/*
 * Buy button handler for StockListAdapter2 rows: like FirstBuyClickListener, it opens a trade
 * through the adapter's fragment, tagged "<market code>|<product kind>".
 */
package com.icbc.invest.stocklist;

import android.view.View;

import com.icbc.invest.util.InvestUtils;
import com.icbc.invest.vo.DynaData808B;

class SecondBuyClickListener implements View.OnClickListener {

    final StockListAdapter2 outer;
    final DynaData808B stock;
    final int proKind;

    SecondBuyClickListener(StockListAdapter2 outer, DynaData808B stock, int proKind) {
        super();
        this.outer = outer;
        this.stock = stock;
        this.proKind = proKind;
    }

    @Override
    public void onClick(View v) {
        // 13127、13383 市场下单时带上银行买入价
        if (stock.getMarketSign() == 13127 || stock.getMarketSign() == 13383) {
            // The sign is 13127 or 13383 here, so the direction evaluates to 1, the value
            // FirstBuyClickListener fixes.
            outer.fragment.openTradeWithPrice(stock.getSproName(), stock.getProCode(), InvestUtils.marketCodeFromId(stock.getMarketSign()) + "|" + proKind, (stock.getMarketSign() == 12871 ? 0 : 1), stock.getSbankBuy());
        } else {
            // Direction is 0 only for market sign 12871 and 1 for every other market.
            outer.fragment.openTrade(stock.getSproName(), stock.getProCode(), InvestUtils.marketCodeFromId(stock.getMarketSign()) + "|" + proKind, (stock.getMarketSign() == 12871 ? 0 : 1));
        }
    }

}
