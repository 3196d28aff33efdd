/*
 * When the dialog is confirmed and external storage is mounted, opens AppState.updateUrl in a
 * viewing activity and then exits the app. Otherwise it shows an "SD card unavailable" toast.
 */
package com.icbc.invest.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.icbc.invest.AppState;
import com.icbc.invest.WindowsManager;

class UpdateDialogListener implements DialogInterface.OnClickListener {
	final AboutActivityOld activity;
	
	UpdateDialogListener(AboutActivityOld activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// updateUrl is treated as the download URL.
			Uri uri = Uri.parse(AppState.updateUrl);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// The viewer is started in a new task, separate from this app's own task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
			activity.onExitApp();
		} else {
			WindowsManager.getInstance().showToast("sd卡不可用");
		}
	}
}
