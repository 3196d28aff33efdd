/*
 * Buy-side click handler for one product row: it gives the product's name, code and a market-code
 * string to the owning adapter's stockData. It picks a priced or a plain menu call by the
 * product's market sign.
 */
package com.icbc.invest.stocklist;

import android.view.View;

import com.icbc.invest.util.InvestUtils;
import com.icbc.invest.vo.DynaData808B;

/**
 * Opens a buy trade; the market code is joined to the product kind with "|".
 */
class BuyClickListener implements View.OnClickListener {
	final StockListAdapter owner;

	final DynaData808B product;

	final int proKind;

	BuyClickListener(StockListAdapter owner, DynaData808B product, int proKind) {
		this.owner = owner;
		this.product = product;
		this.proKind = proKind;
	}

	public void onClick(View view) {
		// Signs 13127 and 13383 take the priced call with flag 1 and the bank buy price. For any
		// other sign the flag is 0 when the sign is 12871 and 1 otherwise.
		if (this.product.getMarketSign() == 13127 || this.product.getMarketSign() == 13383) {
			String marketCode = InvestUtils.marketCodeFromId(this.product.getMarketSign()) + "|" + this.proKind;
			owner.stockData.openStockMenuWithPrice(this.product.getSproName(), this.product.getProCode(), marketCode, 1, this.product.getSbankBuy());
		} else
			owner.stockData.openStockMenu(this.product.getSproName(), this.product.getProCode(), InvestUtils.marketCodeFromId(this.product.getMarketSign())
				+ "|" + this.proKind, this.product.getMarketSign() == 12871 ? 0 : 1);

	}
}
