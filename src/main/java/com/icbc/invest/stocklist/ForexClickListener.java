/*
 * Click handler for a forex row of MarketTableAdapter: it drops clicks that come within 500 ms of
 * the previous one and ignores the two section placeholder rows; any other product goes to
 * marketData.goToMinute.
 */
package com.icbc.invest.stocklist;

import android.view.View;

import com.icbc.invest.R;
import com.icbc.invest.vo.DynaData808B;

class ForexClickListener implements View.OnClickListener {
	final MarketTableAdapter owner;

	final DynaData808B product;

	ForexClickListener(MarketTableAdapter owner, DynaData808B product) {
		this.owner = owner;
		this.product = product;
	}

	public void onClick(View view) {
		// lastClickTime is held on the adapter, so the 500 ms window is shared by every
		// ForexClickListener built with that adapter.
		if (System.currentTimeMillis() - this.owner.lastClickTime < 500)
			return;
		// The time is stamped before the placeholder check, so a click on a placeholder row also
		// starts a new window.
		this.owner.lastClickTime = System.currentTimeMillis();
		// the section placeholder rows open nothing
		if (product.equals(this.owner.createEmptyItem(owner.context.getString(R.string.foreign_exchange_basic)))) {
		} else if (product.equals(this.owner.createEmptyItem(owner.context.getString(R.string.foreign_exchange_intersect)))) {
		} else
			owner.marketData.goToMinute(this.product);

	}
}
