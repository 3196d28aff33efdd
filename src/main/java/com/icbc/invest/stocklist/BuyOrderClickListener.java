/*
 * Buy-side click handler used by StockListAdapter rows: it opens a stock menu through stockData
 * for its product, with a market code formed as marketCodeFromId(sign) + "|" + proKind.
 */
package com.icbc.invest.stocklist;

import android.view.View;

import com.icbc.invest.util.InvestUtils;
import com.icbc.invest.vo.DynaData808B;

class BuyOrderClickListener implements View.OnClickListener {
	final StockListAdapter owner;

	final DynaData808B product;

	final int proKind;

	BuyOrderClickListener(StockListAdapter owner, DynaData808B product, int proKind) {
		this.owner = owner;
		this.product = product;
		this.proKind = proKind;
	}

	public void onClick(View view) {
		// For signs 13127 and 13383 the priced call also passes the bank buy price. The sign is
		// never 12871 inside this branch, so its flag works out to 1, the same value the other
		// branch gives every sign except 12871.
		if (this.product.getMarketSign() == 13127 || this.product.getMarketSign() == 13383) {
			String marketCode = InvestUtils.marketCodeFromId(this.product.getMarketSign()) + "|" + this.proKind;
			owner.stockData.openStockMenuWithPrice(this.product.getSproName(), this.product.getProCode(), marketCode, this.product.getMarketSign() == 12871 ? 0 : 1, this.product
					.getSbankBuy());
		} else
			owner.stockData.openStockMenu(this.product.getSproName(), this.product.getProCode(), InvestUtils.marketCodeFromId(this.product.getMarketSign())
				+ "|" + this.proKind, this.product.getMarketSign() == 12871 ? 0 : 1);

	}
}
