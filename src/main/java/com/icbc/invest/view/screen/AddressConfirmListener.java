package com.icbc.invest.view.screen;

import android.content.DialogInterface;

/**
 * Applies the picked entry ("e投资|Wap|行情网关(游客)|行情网关(已登录)"); an entry of another form
 * is the manual input item and opens the address input dialog.
 */
class AddressConfirmListener implements DialogInterface.OnClickListener {

	final NewInitScreen screen;

	AddressConfirmListener(NewInitScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The "|" is escaped because split takes a regex. "a|b|c|d" gives four parts. split drops
		// trailing empty strings, so "a|b|c|" gives three parts and opens the input dialog
		// instead.
		String[] str = screen.testServerURL.split("\\|");
		if (str.length == 4) {
			TestAddressConfirmListener.applyAddresses(screen, str[0], str[1], str[2], str[3]);
		} else {
			screen.AddressDialog1().show();
		}
	}
}
