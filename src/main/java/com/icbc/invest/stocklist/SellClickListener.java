/*
 * Sell-side click handler for one product row. It opens a stock menu through the owning adapter's
 * stockData with the product's name, its code and a market code built as marketCodeFromId(sign) +
 * "|" + proKind.
 */
package com.icbc.invest.stocklist;

import android.view.View;

import com.icbc.invest.util.InvestUtils;
import com.icbc.invest.vo.DynaData808B;

class SellClickListener implements View.OnClickListener {
	final StockListAdapter owner;

	final DynaData808B product;

	final int proKind;

	SellClickListener(StockListAdapter owner, DynaData808B product, int proKind) {
		this.owner = owner;
		this.product = product;
		this.proKind = proKind;
	}

	public void onClick(View view) {
		// Signs 13127 and 13383 use the priced call with the bank sale price; the sign is never
		// 12871 there, so the flag is 0. In the other branch the flag is 1 only for sign 12871,
		// the reverse of the buy listeners.
		if (this.product.getMarketSign() == 13127 || this.product.getMarketSign() == 13383) {
			String marketCode = InvestUtils.marketCodeFromId(this.product.getMarketSign()) + "|" + this.proKind;
			owner.stockData.openStockMenuWithPrice(this.product.getSproName(), this.product.getProCode(), marketCode, this.product.getMarketSign() != 12871 ? 0 : 1, this.product
					.getSbankSale());
		} else
			owner.stockData.openStockMenu(this.product.getSproName(), this.product.getProCode(), InvestUtils.marketCodeFromId(this.product.getMarketSign())
				+ "|" + this.proKind, this.product.getMarketSign() != 12871 ? 0 : 1);

	}
}
