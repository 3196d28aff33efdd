package com.icbc.invest.view.screen;

import android.content.DialogInterface;
import android.widget.EditText;

import com.icbc.invest.application.ICBCConfiguration;
import com.icbc.invest.net.Network;

/**
 * Applies the typed test environment addresses: e投资, Wap and the market gateway for visitors
 * and for logged-in users, then starts the app's init again against them.
 */
class TestAddressConfirmListener implements DialogInterface.OnClickListener {

	final NewInitScreen screen;
	final EditText eInvest;
	final EditText wap;
	final EditText hqLogout;
	final EditText hqLogined;

	TestAddressConfirmListener(NewInitScreen screen, EditText eInvest, EditText wap,
			EditText hqLogout, EditText hqLogined) {
		this.screen = screen;
		this.eInvest = eInvest;
		this.wap = wap;
		this.hqLogout = hqLogout;
		this.hqLogined = hqLogined;
	}

	static void applyAddresses(NewInitScreen screen, String eInvest, String wap, String hqLogout,
			String hqLogined) {
		// Input is trimmed, so spaces around a typed address do not reach the network layer.
		ICBCConfiguration.severPath = eInvest.trim();
		ICBCConfiguration.wapSeverPath = wap.trim();
		ICBCConfiguration.severHQLogout = hqLogout.trim();
		ICBCConfiguration.severHQLogined = hqLogined.trim();
		// Not logged in yet during init, so the visitor gateway is the one to connect to.
		Network.sSerHangIP = ICBCConfiguration.severHQLogout;
		// Must come after all the addresses are set, because init connects using them.
		screen.initAPP();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		applyAddresses(screen, eInvest.getText().toString(), wap.getText().toString(),
				hqLogout.getText().toString(), hqLogined.getText().toString());
	}
}
