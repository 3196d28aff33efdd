/*
 * Writes the checkbox state into AppState.updatePromptFlag before handleAction(0) runs, so the
 * screen sees the choice. The button index in which is ignored.
 */
package com.icbc.invest.view;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.icbc.invest.AppState;

/**
 * 升级提示"下载升级"：记下提示框的勾选状态后按确认处理（打开下载地址）
 */
class UpgradeConfirmListener implements DialogInterface.OnClickListener {
	final BulletScreen screen;
	final CheckBox promptFlag;

	UpgradeConfirmListener(BulletScreen screen, CheckBox promptFlag) {
		this.screen = screen;
		this.promptFlag = promptFlag;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppState.updatePromptFlag = promptFlag.isChecked() ? 1 : 0;
		screen.handleAction(0);
	}
}
