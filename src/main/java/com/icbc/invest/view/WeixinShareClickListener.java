/*
 * Handles the friend share button: it has the current page's fragment fill the screen's share
 * helper with 0 as the first argument, then closes the popup.
 */
package com.icbc.invest.view;

import android.view.View;

class WeixinShareClickListener implements View.OnClickListener {
	final SharePopupWindow popup;
	final MinuteScreen screen;
	WeixinShareClickListener(SharePopupWindow popup, MinuteScreen screen) {
		this.popup = popup;
		this.screen = screen;
	}
	@Override
	public void onClick(View v) {
		// Pages 0 and 1 use the minute fragment and page 2 uses the kline fragment; other pages
		// dismiss without filling anything.
		if (popup.screen.getCurrentPage() == 1  || popup.screen.getCurrentPage() == 0) {
			// 分时界面
			popup.screen.minuteFragment.fillShareInfo(0, popup.screen.stockName, popup.screen.stockVo, popup.screen.shareHelper);
		} else if (popup.screen.getCurrentPage() == 2) {
			// K线界面
			popup.screen.klineFragment.fillShareInfo(0, popup.screen.stockName, popup.screen.stockVo, popup.screen.shareHelper);

		}
		popup.dismiss();
	}
}
