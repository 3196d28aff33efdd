/*
 * When the popup closes, this empties the page's free-stock list and dismisses the popup. It then
 * clears the popup reference, so later null checks skip it.
 */
package com.icbc.invest.fragment;

import android.widget.PopupWindow;

class PopupDismissListener2 implements PopupWindow.OnDismissListener {

	final FreeStockHandler fragment;
	
	PopupDismissListener2(FreeStockHandler fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onDismiss() {
		if (fragment.page.freeStocks != null) {
			fragment.page.freeStocks.clear();
		}

		if (fragment.page.popupWindow != null) {
			fragment.page.popupWindow.dismiss();
			fragment.page.popupWindow = null;
		}
	}
}
