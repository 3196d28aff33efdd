/*
 * Handles a reduced header menu: tag 0 toggles the favourite and tag 3 opens stock search.
 */
package com.icbc.invest.view;

import android.content.Intent;
import android.view.View;

import com.icbc.invest.widget.MinuteViewPredicate;

class MinuteMenuClickListener implements MinuteViewPredicate {

	MinuteMenuClickListener(MinuteScreen screen) {
		this.screen = screen;
	}

	final MinuteScreen screen;

	@Override
	public boolean accept(View view) {
		int tag = (Integer) view.getTag();
		switch (tag) {
		case 0:
			screen.toggleFavorite();
			break;
		case 3:
			Intent intent = new Intent(screen.getApplicationContext(), SearchStockScreen.class);
			screen.startActivity(intent);
			break;
		}
		// Returns true for every tag, even ones with no action, so callers treat every click as
		// handled.
		return true;
	}
}
