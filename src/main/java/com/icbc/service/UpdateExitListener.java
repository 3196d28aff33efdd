/*
 * Exit button of the forced update dialog: it clears updateState to 0 and exits the app without
 * starting any download.
 */
package com.icbc.service;

import android.content.DialogInterface;

import com.icbc.invest.AppState;
import com.icbc.invest.util.InvestUtils;

class UpdateExitListener implements DialogInterface.OnClickListener {
	final InitController manager;
	UpdateExitListener(InitController controller){
		manager = controller;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppState.updateState = 0;
	
		
		InvestUtils.getWindowsManager().onExitApp();
	}

}
