/*
 * Handles the crash dialog's confirm click: logs the crash text, shuts down the app and
 * BaseThread's network and worker, then ends the crash thread's message loop.
 */
package com.icbc.invest;

import android.content.DialogInterface;
import android.os.Looper;

import com.icbc.invest.util.InvestUtils;

class CrashDialogClickListener implements DialogInterface.OnClickListener {

	final CrashThread crashThread;
	final WindowsManager manager;

	CrashDialogClickListener(CrashThread crashThread, WindowsManager manager) {
		this.crashThread = crashThread;
		this.manager = manager;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			InvestUtils.logInfo("崩溃时日志：", crashThread.errorInfo);
			manager.onExitApp();
			BaseThread.getInstance().getNetManager().close();
			BaseThread.getInstance().stop();
			BaseThread.resetInstance();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Quitting in finally lets CrashThread leave Looper.loop and kill the process even
			// when a shutdown step threw.
			crashThread.reporter.handler.getLooper().quit();
		}

	}
}
