/*
 * Copy-link popup button: it puts the share text followed by AppConfig.sharePageUrl on the
 * clipboard, shows the copy toast and dismisses the popup.
 */
package com.icbc.invest.view.about;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.icbc.invest.R;
import com.icbc.invest.application.AppConfig;
import com.icbc.invest.share.ShareConstants;
import com.icbc.invest.util.AppUtils;

class ShareLinkListener implements View.OnClickListener {
	final SharePopupWindow popup;
	final ActivityData activityData;
	final Context context;

	ShareLinkListener(SharePopupWindow popup, ActivityData activityData,
			Context context) {
		this.popup = popup;
		this.activityData = activityData;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		// Uses the context passed in at construction, which is the popup's context, rather than
		// the clicked view's context.
		ClipboardManager clip = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		clip.setText(ShareConstants.shareTextWithUrl + AppConfig.sharePageUrl);
		AppUtils.showToast(context,
				context.getResources().getString(R.string.copy));
		popup.dismiss();
	}
}
