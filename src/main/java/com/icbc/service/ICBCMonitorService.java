/*
 * Watches whether this app's own task is in front, behind another task or absent, and keeps one of
 * two one-second timers running to match. onCreate records the package name and starts the
 * foreground timer. switchToForeground and switchToBackground re-check the task list and, only
 * when it confirms the new state, stop one timer and start the other. Going to the foreground
 * clears two notifications. Going to the background posts a login-dependent message to the
 * handler.
 */
package com.icbc.service;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;

import com.icbc.invest.R;
import com.icbc.invest.application.ICBCApplication;
import com.icbc.invest.AppState;
import com.icbc.invest.util.InvestUtils;

import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class ICBCMonitorService extends Service {
	private static final Random random = new Random(System.currentTimeMillis());
	/**
	 * Filled in onCreate and compared by getRunState against the front task, so onCreate must run
	 * before any state check.
	 */
	private static String packageName = "";
	boolean running;
	/**
	 * Each timer is paired with its task, and the stop methods clear both together.
	 */
	private Timer foregroundTimer = null;
	private TimerTask foregroundTask = null;
	private Timer backgroundTimer = null;
	private TimerTask backgroundTask = null;
	private final int foregroundCode = 0;
	private final int backgroundCode = 1;

	Handler handler = new MonitorMessageHandler(this);

	public enum AppRunState {
		RunForeGround, RunBackGround, NotRun
	}

	/**
	 * Acts only when a new check confirms the foreground state. It stops the background timer
	 * before starting the foreground one, so the two pollers do not run together.
	 */
	final void switchToForeground() {
		if (getRunState() == AppRunState.RunForeGround) {
			cancelIconNotification(R.drawable.icon_icbc);
			cancelDockNotification(R.drawable.dock);
			stopBackgroundMonitor();
			startForegroundMonitor();
		}
	}

	final void switchToBackground() {
		if (getRunState() == AppRunState.RunBackGround) {
			sendStateMessage(R.drawable.icon_icbc);
			stopForegroundMonitor();
			startBackgroundMonitor();
		}
	}

	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null means clients cannot bind, so the service runs only when started.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		InvestUtils.logError("ICBCMonitorService", "ICBCMonitorService 启动");
		running = false;
		packageName = ICBCApplication.getInstance().getPackageName();
		startForegroundMonitor();
	}

	@Override
	public void onDestroy() {
		InvestUtils.logError("ICBCMonitorService", "ICBCMonitorService 销毁");
		stopForegroundMonitor();
		stopBackgroundMonitor();
		super.onDestroy();
	}

	private AppRunState getRunState() {
		// Blocks whichever thread calls it for 100 ms before the task list is read.
		SystemClock.sleep(100);
		AppRunState runState = AppRunState.NotRun;
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		if (activityManager == null) {
			return runState;
		}
		
		List<RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(100);
		if (runningTaskInfos != null && runningTaskInfos.size() > 0) {
			int size = runningTaskInfos.size();
			// For example, if the list is [ours, other], the state is RunForeGround. If it is
			// [other, ours], the loop below returns RunBackGround.
			if (runningTaskInfos.get(0).baseActivity.getPackageName().equals(packageName)
					&& runningTaskInfos.get(0).topActivity.getPackageName().equals(packageName)) {
				return AppRunState.RunForeGround;
			}
			// Starts at 1 because index 0 was already tested above. A match at any later index
			// counts as background.
			for (int i = 1; i < size; i++) {
				RunningTaskInfo taskInfo = runningTaskInfos.get(i);
				String topPackageName = taskInfo.topActivity.getPackageName();
				String basePackageName = taskInfo.baseActivity.getPackageName();
				if (topPackageName.equals(ICBCApplication.getInstance().getPackageName())
						&& basePackageName.equals(ICBCApplication.getInstance().getPackageName())) {
					return AppRunState.RunBackGround;
				}
			}
		}
		return runState;
	}
	
	/**
	 * Matches a process whose name equals the package name, which is the app's default process
	 * name.
	 */
	private boolean isAppProcessRunning() {
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		if (activityManager != null) {
			List<RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
			if (processInfos != null && processInfos.size() > 0) {
				int size = processInfos.size();
				for (int i = 0; i < size; i++) {
					RunningAppProcessInfo processInfo = processInfos.get(i);
					if (processInfo != null && !TextUtils.isEmpty(processInfo.processName) && processInfo.processName
							.equals(ICBCApplication.getInstance().getPackageName())) {
						return true;
					}
				}
			}
		}
		return false;
	}

	private void startForegroundMonitor() {
		if (isAppProcessRunning()) {
			foregroundTimer = new Timer();
			foregroundTask = new ExitCheckTask(this);
			// Runs with no initial delay and then every 1000 ms until the timer is cancelled.
			foregroundTimer.schedule(foregroundTask, 0, 1000);
		}
	}

	private void startBackgroundMonitor() {
		if (isAppProcessRunning()) {
			backgroundTimer = new Timer();
			backgroundTask = new PollTask(this);
			backgroundTimer.schedule(backgroundTask, 0, 1000);
		}
	}

	private void stopForegroundMonitor() {
		// A cancelled Timer cannot be scheduled again, so the fields are set to null. This lets a
		// later start build fresh ones and makes repeated stops harmless.
		if (foregroundTimer != null) {
			foregroundTimer.cancel();
			foregroundTimer = null;
		}
		if (foregroundTask != null) {
			foregroundTask.cancel();
			foregroundTask = null;
		}
	}

	private void stopBackgroundMonitor() {
		if (backgroundTimer != null) {
			backgroundTimer.cancel();
			backgroundTimer = null;
		}
		if (backgroundTask != null) {
			backgroundTask.cancel();
			backgroundTask = null;
		}

	}

	private void sendStateMessage(int code) {
		// Sends message what 0 when logged in and 1 otherwise. The MonitorMessageHandler decides
		// how each value is handled.
		if (AppState.isLoggedIn()) {
			handler.sendEmptyMessage(foregroundCode);
		} else {
			handler.sendEmptyMessage(backgroundCode);
		}
	}

	private void cancelIconNotification(int code) {
		try {
			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			// Any exception is swallowed, including the NullPointerException a null manager would
			// raise.
			notificationManager.cancel(code);
		} catch (Exception ex) {
		}

	}

	private void cancelDockNotification(int code) {
		try {
			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancel(code);
		} catch (Exception ex) {
		}
	}
}
