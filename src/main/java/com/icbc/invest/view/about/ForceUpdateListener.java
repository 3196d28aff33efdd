/*
 * Forced-update button action: if external storage is mounted, it opens AppState.updateUrl in a
 * viewing activity and then exits the app through ActivityData; otherwise it only shows a toast
 * and the app keeps running.
 */
package com.icbc.invest.view.about;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.icbc.invest.AppState;
import com.icbc.invest.util.AppUtils;

class ForceUpdateListener implements DialogInterface.OnClickListener {

	final ActivityData activityData;
	final Context context;
	
	ForceUpdateListener(ActivityData activityData, Context context){
		this.activityData = activityData;
		this.context = context;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)){

			Uri uri = Uri.parse(AppState.updateUrl);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// The new-task flag is needed because the stored context may not be an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			activityData.onExitApp(context);
		}else{
			AppUtils.showToast(context, "sd卡不可用");
		}
	}
	
}
