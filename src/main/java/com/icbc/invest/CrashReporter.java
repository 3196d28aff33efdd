/*
 * Handles uncaught exceptions: builds a crash report from device time, model, Android release,
 * version fields and the stack trace, clears spread data, sends the report through LoginManager,
 * then starts a CrashThread that shows the error dialog and ends the process.
 */
package com.icbc.invest;

import android.os.Build;
import android.os.Handler;
import android.text.format.DateFormat;

import com.icbc.invest.application.AppConfig;
import com.icbc.invest.application.ICBCApplication;
import com.icbc.invest.login.LoginManager;
import com.icbc.invest.model.SpreadsManager;
import com.icbc.invest.util.AppUtils;
import com.icbc.invest.util.InvestUtils;

public class CrashReporter implements Thread.UncaughtExceptionHandler {
	/**
	 * Set by CrashThread to a Handler on that thread's own looper; the dialog listener quits that
	 * looper through it.
	 */
	Handler handler;

	/**
	 * Returns one line per frame, each ending in a newline; a null array gives an empty string.
	 */
	public static String stackTraceToString(StackTraceElement[] es) {
		if (es == null)
			return "";
		StringBuilder b = new StringBuilder();
		for (StackTraceElement e : es)
			b.append(e.toString()).append("\n");
		return b.toString();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		System.out.println("uncaughtException");
		ex.printStackTrace();
		String log = "\n****Device Error Info****\nDevice Time:"
				+ DateFormat.format("yyyy-MM-dd hh:mm:ss", System.currentTimeMillis()) + "\n";
		log += "Device Info:" + Build.MODEL + "--" + Build.VERSION.RELEASE;
		log += "\nClient Version:" + AppConfig.appVersionName + "--Native Menu Version：" + (String) AppUtils.loadObject("menuVersion")
				+ "--Package Menu Version:" + AppConfig.menuVersion + "--WapClientVersion:1.0.1.6--WapClientFullVersion170000";
		log += "\n" + ex.toString() + "\n" + stackTraceToString(ex.getStackTrace());
		SpreadsManager.getInstance().cleardata();
		ICBCApplication.getInstance().getAppConfig().getPreference("ErrLogFlag");
		InvestUtils.printDebug("是否发送日志" + "1");
		// Both sides are constants, so the report is sent on every crash.
		if ("1" != null && "1".trim().equals("1")) {
			InvestUtils.printDebug("发送崩溃时日志1");
			LoginManager.getInstance().sendCrashLog(log);
		}
		new CrashThread(this, "QuitThread", log).start();
	}

}
