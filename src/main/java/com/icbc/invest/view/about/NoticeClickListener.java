/*
 * Shows the disclaimer dialog: the message comes from the market_risk_content string resource, the
 * title is fixed, and a single confirm button is wired to NoticeDialogListener, which dismisses
 * the dialog.
 */
package com.icbc.invest.view.about;

import android.view.View;

import com.icbc.invest.R;
import com.icbc.invest.widget.MessageDialog;

class NoticeClickListener implements View.OnClickListener{
	final ActivityData activityData;
	
	NoticeClickListener(ActivityData activityData){
		this.activityData = activityData;
	}

	@Override
	public void onClick(View v) {
		String msg = v.getContext().getString(R.string.market_risk_content);
		MessageDialog messageDialog = new MessageDialog(v.getContext(), R.style.MyDialog);
		messageDialog.buildDialog();
		messageDialog.setTitle("免责声明");
		messageDialog.setMessage(msg);
		messageDialog.setCancelButton("确定", new NoticeDialogListener(this));
		messageDialog.showButtons(5);
		messageDialog.show();
	}
	
}
