/*
 * Writes the checkbox state into AppState.updatePromptFlag before handleAction(1) reads it. Any
 * way of cancelling the dialog, such as the back key, ends here.
 */
package com.icbc.invest.view;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.icbc.invest.AppState;

/**
 * 升级提示被取消：记下提示框的勾选状态后按取消处理
 */
class UpgradeCancelListener implements DialogInterface.OnCancelListener {
	final BulletScreen screen;
	final CheckBox promptFlag;

	UpgradeCancelListener(BulletScreen screen, CheckBox promptFlag) {
		this.screen = screen;
		this.promptFlag = promptFlag;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		AppState.updatePromptFlag = promptFlag.isChecked() ? 1 : 0;
		screen.handleAction(1);
	}
}
