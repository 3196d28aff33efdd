/*
 * Handles the moments share button: it has the current page's fragment fill the screen's share
 * helper, passing 1 as the first argument, then closes the popup.
 */
package com.icbc.invest.view;

import android.view.View;

class CircleShareClickListener implements View.OnClickListener {
	final SharePopupWindow popup;
	final MinuteScreen screen;
	CircleShareClickListener(SharePopupWindow popup, MinuteScreen screen) {
		this.popup = popup;
		this.screen = screen;
	}
	@Override
	public void onClick(View v) {
		// Pages 0 and 1 both use the minute fragment and page 2 uses the kline fragment; any other
		// page dismisses without filling anything.
		if (popup.screen.getCurrentPage() == 1 || popup.screen.getCurrentPage() == 0) {

			// 分时界面
			popup.screen.minuteFragment.fillShareInfo(1, popup.screen.stockName, popup.screen.stockVo, popup.screen.shareHelper);
		} else if (popup.screen.getCurrentPage() == 2) {
			// K线界面
			popup.screen.klineFragment.fillShareInfo(1, popup.screen.stockName, popup.screen.stockVo, popup.screen.shareHelper);
		}
		popup.dismiss();
	}
}
