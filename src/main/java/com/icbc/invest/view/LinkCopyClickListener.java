/*
 * Handles the copy-link button: it has the current page's fragment fill the screen's share helper
 * with 3 as the first argument, copies the helper's share text to the system clipboard, shows a
 * toast and closes the popup.
 */
package com.icbc.invest.view;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.icbc.invest.R;

class LinkCopyClickListener implements View.OnClickListener {
	final SharePopupWindow popup;
	final MinuteScreen screen;
	LinkCopyClickListener(SharePopupWindow popup, MinuteScreen screen) {
		this.popup = popup;
		this.screen = screen;
	}
	@Override
	public void onClick(View v) {
		if (popup.screen.getCurrentPage() == 1 || popup.screen.getCurrentPage() == 0) {
			// 分时界面
			popup.screen.minuteFragment.fillShareInfo(3, popup.screen.stockName, popup.screen.stockVo, popup.screen.shareHelper);

		} else if (popup.screen.getCurrentPage() == 2) {
			// K线界面
			popup.screen.klineFragment.fillShareInfo(3, popup.screen.stockName, popup.screen.stockVo, popup.screen.shareHelper);

		}

		// On a page other than 0, 1 or 2 nothing is filled, so the clipboard receives whatever
		// text the helper already holds.
		ClipboardManager cmb = (ClipboardManager) popup.screen.getSystemService(Context.CLIPBOARD_SERVICE);
		// Relies on the fillShareInfo call above having filled the helper's share text.
		cmb.setText(popup.screen.shareHelper.getShareText()); // 将内容放入粘贴管理器,在别的地方长按选择"粘贴"即可
		popup.screen.showToast(R.string.copy);

		popup.dismiss();
	}
}
