/*
 * Handles clicks on the "more" button: if a next page is possible it asks the screen to send
 * another request, otherwise it shows the page-over toast.
 */
package com.icbc.invest.view;

import android.view.View;
import android.view.View.OnClickListener;

import com.icbc.invest.R;

class MoreButtonListener implements OnClickListener {
	final StockInfoScreen screen;

	MoreButtonListener(StockInfoScreen screen) {
		this.screen = screen;
	}

	public void onClick(View v) {
		// No further page is fetched when the total is under 10, or when the rows already loaded
		// cover the total. For example, totalNum 25 with 25 values shows the toast, and 25 with 10
		// values calls send().
		if ((this.screen.totalNum < 10) || (this.screen.values == null)
				|| (this.screen.totalNum <= this.screen.values.size())) {
			this.screen.showToast(this.screen.getResources().getString(
					R.string.pageover));
			return;
		}
		this.screen.send();
	}
}
