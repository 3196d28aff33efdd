/*
 * Maps a header menu view's Integer tag to a screen action and reports whether the tag was
 * recognised: switching chart mode, showing the share popup, opening stock search or toggling the
 * favourite.
 */
package com.icbc.invest.view;

import android.content.Intent;
import android.view.View;

import com.icbc.invest.widget.MinuteViewPredicate;

class MinuteMenuActionListener implements MinuteViewPredicate {

	final MinuteScreen screen;

	@Override
	public boolean accept(View view) {
		boolean handled = false;
		// The tag must be an Integer; a null tag or a tag of another type throws when it is cast
		// or unboxed.
		int tag = (Integer) view.getTag();
		if (tag == 262144) {
			screen.setChartMode(1);
			handled = true;

		}
		else if (tag == 524288) {
			screen.setChartMode(0);
			handled = true;

		}
		// 显示弹出式菜单
		else if (tag == 2) {
			screen.showSharePopup();
			// The popup is anchored below the header's parent view at offset zero and then
			// updated.
			screen.sharePopupWindow.showAsDropDown(screen.headerView.getParentView(), 0, 0);
			screen.sharePopupWindow.update();
			handled = true;

		}
		// 点击搜索按钮
		else if (tag == 3) {
			Intent intent = new Intent(screen.getApplicationContext(), SearchStockScreen.class);
			screen.startActivity(intent);
			handled = true;
		} else if (tag == 0) {
			screen.toggleFavorite();
			handled = true;

		}

		// Unknown tags return false, unlike MinuteMenuClickListener, which returns true for any
		// tag.
		return handled;
	}

	MinuteMenuActionListener(MinuteScreen screen) {
		this.screen = screen;
	}

}
