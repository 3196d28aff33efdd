/*
 * Runs as a timer task that moves the monitor service to the background on every run and, only on
 * the first run, ends the app when it is on an emulator, under a debugger or built debuggable.
 */
package com.icbc.service;

import android.content.pm.ApplicationInfo;
import android.os.Debug;

import com.icbc.invest.AppState;
import com.icbc.invest.application.AppConfig;
import com.icbc.invest.util.AppUtils;
import com.icbc.invest.util.InvestUtils;

import java.util.TimerTask;

class ExitCheckTask extends TimerTask {

	final ICBCMonitorService monitorService;

	ExitCheckTask(ICBCMonitorService monitorService) {
		this.monitorService = monitorService;
	}

	@Override
	public void run() {

		monitorService.switchToBackground();

		// 只处理一次
		if (!monitorService.running) {

			// This is set before the checks, so a normal device is also never checked again.
			monitorService.running = true;

			// 仅在模拟器、调试器已连接或应用可调试时退出应用
			if (!AppUtils.isRunningOnEmulator() && !Debug.isDebuggerConnected()
					&& (monitorService.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
				return;
			}

			if (!AppConfig.testMode && InvestUtils.getWindowsManager() != null) {
				InvestUtils.getWindowsManager().onExitApp();
				AppState.isMarketListNeedRefresh = false;
			}
		}
	}

}
