/*
 * Later button of the optional update dialog: posts 106, so startup continues without updating.
 */
package com.icbc.service;

import android.content.DialogInterface;

class UpdateLaterListener implements DialogInterface.OnClickListener {
	final InitController manager;
	UpdateLaterListener(InitController controller){
		manager = controller;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		manager.handler.sendEmptyMessage(106);
	}

}
