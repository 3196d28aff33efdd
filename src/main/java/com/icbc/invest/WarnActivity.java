/*
 * Shows a single alert dialog as soon as the activity is created, with the tips title and
 * network-error message as defaults that the extras may replace; the action type goes to the
 * confirm button's listener.
 */
package com.icbc.invest;

import android.app.Activity;
import android.os.Bundle;

import com.icbc.invest.util.AlertDialogUtil;

/**
 * 提示页面：以对话框显示一条提示。extras: "type" 动作码（交给 WarnButtonListener），可选 "title"、
 * "message"；type 1 为网页的网络异常。打开它的窗口记为 parentWindow / parentActivity。
 */
public class WarnActivity extends Activity {

	public static WindowsManager parentWindow;

	public static WindowsManager parentActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both static fields end up holding the same WindowsManager instance.
		parentWindow = WindowsManager.getInstance();
		parentActivity = parentWindow;
		int type = 0;
		String title = getString(R.string.sys_tips);
		String message = getString(R.string.network_net_exception);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			type = extras.getInt("type", 0);
			// A key that is missing or null keeps the default text, so callers may send only a
			// type.
			if (extras.getString("title") != null) {
				title = extras.getString("title");
			}
			if (extras.getString("message") != null) {
				message = extras.getString("message");
			}
		}
		// The confirm button gets the type-driven listener; cancelling the dialog goes to
		// WarnCancelListener instead.
		AlertDialogUtil.createAlertDialogWithCancel(this, title, message, getString(R.string.confirm), null,
				new WarnButtonListener(this, type), null, new WarnCancelListener(this)).show();
	}
}
