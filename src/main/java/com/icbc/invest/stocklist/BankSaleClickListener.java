package com.icbc.invest.stocklist;

import android.view.View;

import com.icbc.invest.util.DebugLog;
import com.icbc.invest.util.InvestUtils;
import com.icbc.invest.vo.DynaData808B;

/**
 * Sell button handler for MarketTableAdapter rows; it orders through marketData instead of
 * fragment.
 */
class BankSaleClickListener implements View.OnClickListener {

    final int proKind;

    final DynaData808B stock;

    final MarketTableAdapter outer;

    BankSaleClickListener(MarketTableAdapter outer, DynaData808B stock, int proKind) {
        super();
        this.outer = outer;
        this.stock = stock;
        this.proKind = proKind;
    }

    @Override
    public void onClick(View v) {
        DebugLog.logError("OnClickListener", "---------bankSale--------");

        // 13127、13383 市场下单时带上银行卖出价
        if (stock.getMarketSign() == 13127 || stock.getMarketSign() == 13383) {
            // Only markets 13127 and 13383 reach this branch, so the direction is always 0 and the
            // bank sell price is attached.
            outer.marketData.openTradeDialogWithPrice(stock.getSproName(), stock.getProCode(), InvestUtils.marketCodeFromId(stock.getMarketSign()) + "|" + proKind, (stock.getMarketSign() == 12871 ? 1 : 0), stock.getSbankSale());
        } else {
            // The direction is 1 for market 12871 and 0 otherwise; the tag is "<market
            // code>|<product kind>".
            outer.marketData.openTradeDialog(stock.getSproName(), stock.getProCode(), InvestUtils.marketCodeFromId(stock.getMarketSign()) + "|" + proKind, (stock.getMarketSign() == 12871 ? 1 : 0));
        }

    }

}
