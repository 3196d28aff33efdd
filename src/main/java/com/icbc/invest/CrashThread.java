/*
 * Runs after a crash on its own looper thread: shows a confirm dialog on the current
 * WindowsManager, waits until its click quits the loop, then kills the process.
 */
package com.icbc.invest;

import android.os.Handler;
import android.os.Looper;

import com.icbc.invest.util.ICBCDialog;

class CrashThread extends Thread {

	final CrashReporter reporter;
	final String errorInfo;

	CrashThread(CrashReporter reporter, String name, String errorInfo) {
		super(name);
		this.reporter = reporter;
		this.errorInfo = errorInfo;
	}

	@Override
	public void run() {
		// Prepare must come before new Handler(), which needs a looper on this thread.
		Looper.prepare();
		this.reporter.handler = new Handler();
		WindowsManager m = BaseThread.getInstance().windowsManager;
		if (m != null) {
			ICBCDialog.createConfirmDialog(m, m.getString(R.string.tishixinxi), m.getString(R.string.tips_app_error),
					new CrashDialogClickListener(this, m)).show();
		}
		// Without a WindowsManager no dialog exists to quit the loop, so the thread goes straight
		// to killing the process.
		if (m != null) {
			Looper.loop();
		}
		System.out.println(">>> CrashThread exiting...");

		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);

	}
}
