/*
 * Confirm button of the optional update dialog: with external storage mounted it opens the update
 * URL in a viewing activity, otherwise it shows a toast; either way it posts 106, so startup goes
 * on to step two.
 */
package com.icbc.service;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.icbc.invest.AppState;
import com.icbc.invest.util.InvestUtils;

class UpdateConfirmListener implements DialogInterface.OnClickListener {
	final InitController manager;
	UpdateConfirmListener(InitController controller){
		manager = controller;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (android.os.Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Uri uri = Uri.parse(AppState.updateUrl);
			Intent downloadIntent = new Intent(Intent.ACTION_VIEW, uri);
			InvestUtils.getWindowsManager().startActivityForResult(downloadIntent, 0);
		} else {
			final String text = "sd卡不可用";

			InvestUtils.getWindowsManager().showToast(text);
		}

		manager.handler.sendEmptyMessage(106);
	}
}
