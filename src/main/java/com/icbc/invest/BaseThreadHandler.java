/*
 * Handles both message kinds on the looper that BaseThread chose. A REFRESH_NOW message first
 * dismisses the loading dialog and refreshes the window if it is Refreshable. After that, every
 * message runs the periodic step while running is true. The step stamps AppState.tickTimeMillis
 * and the hour, then, when the network is up, drives the window manager or, with no window, sends
 * warning heartbeats. Either way it then checks request timeouts and dispatches responses.
 */
package com.icbc.invest;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.icbc.invest.listener.Refreshable;

import java.util.Calendar;
import java.util.GregorianCalendar;

class BaseThreadHandler extends Handler {
	private final BaseThread baseThread;

	BaseThreadHandler(BaseThread baseThread, Looper looper) {
		super(looper);
		this.baseThread = baseThread;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case BaseThread.REFRESH_NOW: {
			if (baseThread.windowsManager != null) {

				baseThread.windowsManager.dismissNetLoadingDialog();

				if (baseThread.windowsManager instanceof Refreshable) {
					((Refreshable) baseThread.windowsManager).refresh();
				}
			}

			break;
		}
		}

		if (baseThread.running) {
			AppState.tickTimeMillis = System
					.currentTimeMillis();
			baseThread.calendar = new GregorianCalendar();
			baseThread.hour = baseThread.calendar.get(Calendar.HOUR_OF_DAY);

			if (baseThread.windowsManager != null
					|| baseThread.warningService != null
					|| baseThread.marketWidgetService != null) {

				if (AppState.netAvailable) {
					if (baseThread.windowsManager != null) {

						// A zero start time is set to now, so the first refresh interval is
						// measured from the first tick.
						if (baseThread.windowsManager.mFreshTime_old == 0L) {
							baseThread.windowsManager.mFreshTime_old = System
									.currentTimeMillis();
						}

						baseThread.windowsManager.update();
						baseThread.windowsManager.setAllScreenFlashTime();
						baseThread.checkHeartbeat();

						// needFreshTime is in seconds: 5 means a resend once 5000 ms have passed
						// since mFreshTime_old, and zero or less turns resending off.
						if (baseThread.windowsManager.needFreshTime > 0
								&& AppState.tickTimeMillis
										- baseThread.windowsManager.mFreshTime_old >= (baseThread.windowsManager.needFreshTime * 1000)) {

							baseThread.netManager.resendForScreen();
							baseThread.windowsManager.resetFlashIndex();
						}

					} else if (baseThread.warningService != null) {
						long currentTime = AppState.tickTimeMillis;

						// For example, warnHeartTime of 30 gives 30000 ms between heartbeats.
						int refreshInterval = AppState.warnHeartTime * 1000;

						if (currentTime - baseThread.lastHeartTime > refreshInterval) {

							baseThread.warningService.sendHeartbeat();
							baseThread.lastHeartTime = currentTime;
						}
					}

					// These also run when only the widget service is attached.
					baseThread.netManager.checkTimeouts();
					baseThread.netManager.dispatchResponses();

				}

			}

		}
	}
}
