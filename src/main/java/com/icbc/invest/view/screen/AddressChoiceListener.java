package com.icbc.invest.view.screen;

import android.content.DialogInterface;

/**
 * Remembers the test environment entry picked in the address list.
 */
class AddressChoiceListener implements DialogInterface.OnClickListener {

	final NewInitScreen screen;
	final String[] addresses;

	AddressChoiceListener(NewInitScreen screen, String[] addresses) {
		this.screen = screen;
		this.addresses = addresses;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only records the choice. Nothing is applied until AddressConfirmListener runs.
		screen.testServerURL = addresses[which];
	}
}
