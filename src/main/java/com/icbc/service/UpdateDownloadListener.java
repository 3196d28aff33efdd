/*
 * Download button of the forced update dialog: with external storage mounted it opens the update
 * URL in a new task and exits the app. Without storage it only shows a toast, and startup stays at
 * step 3 because no 106 is sent.
 */
package com.icbc.service;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.icbc.invest.AppState;
import com.icbc.invest.util.InvestUtils;

class UpdateDownloadListener implements DialogInterface.OnClickListener {
	final InitController manager;
	UpdateDownloadListener(InitController controller){
		manager = controller;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Uri uri = Uri.parse(AppState.updateUrl);
			Intent downloadIntent = new Intent(Intent.ACTION_VIEW, uri);
			downloadIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			InvestUtils.getWindowsManager().startActivity(downloadIntent);
			InvestUtils.getWindowsManager().onExitApp();
		} else {
			final String text = "sd卡不可用";
			InvestUtils.getWindowsManager().showToast(text);
		}
	}
}
