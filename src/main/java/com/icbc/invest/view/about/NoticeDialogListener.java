/*
 * Confirm-button listener for the disclaimer dialog; a click only dismisses the dialog, whichever
 * button index is passed.
 */
package com.icbc.invest.view.about;

import android.content.DialogInterface;

class NoticeDialogListener implements DialogInterface.OnClickListener {
	final NoticeClickListener noticeDialog;
	
	NoticeDialogListener(NoticeClickListener noticeDialog){
		this.noticeDialog = noticeDialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
