/*
 * Runs a background loop that, while running is true, posts a message to a Handler every 100 ms,
 * so the per-tick work runs on that handler's looper thread. One shared instance holds the
 * attached window manager, warning service and widget service, and passes each one on to the
 * RequestDispatcher it owns. start sets running, creates the handler once and launches the loop
 * thread. stop only clears the flag, so the loop ends after its current sleep. requestRefresh
 * posts a separate message that the handler answers with a screen refresh.
 */
package com.icbc.invest;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.icbc.invest.marketwidget.MarketWidgetService;
import com.icbc.invest.net.RequestDispatcher;
import com.icbc.invest.screen.NewInitScreen;
import com.icbc.invest.util.ErrorReporter;
import com.icbc.invest.util.InvestUtils;
import com.icbc.service.WarningService;

import java.util.Calendar;

public class BaseThread implements Runnable {
	public WindowsManager windowsManager;
	public WarningService warningService;
	public MarketWidgetService marketWidgetService;

	RequestDispatcher netManager = null;

	int hour;
	long lastHeartTime = 0L;
	private long lastTick = 0L;
	Calendar calendar = null;

	public volatile boolean running;
	private boolean initialized;
	private Handler handler;
	private Looper looper;

	private static BaseThread instance = null;

	/**
	 * Builds the shared instance lazily; after resetInstance the next call makes a new one with a
	 * fresh RequestDispatcher and no handler.
	 */
	public static BaseThread getInstance() {
		if (instance == null) {
			InvestUtils.printDebug(">>> BaseThread reInit instance ...");
			instance = new BaseThread();
		}

		return instance;
	}

	public static void resetInstance() {
		instance = null;
	}

	BaseThread() {
		netManager = new RequestDispatcher();
		initialized = false;
	}

	/**
	 * The handler binds to the calling thread's looper, or to the main looper when that thread has
	 * none, so tick work runs there and not on the loop thread.
	 */
	private void initHandler() {
		if (initialized == true)
			return;

		Looper myLooper = Looper.myLooper();
		Looper mainLooper = Looper.getMainLooper();

		if (myLooper != null)
			looper = myLooper;
		else
			looper = mainLooper;

		this.handler = new BaseThreadHandler(this, looper);

		this.initialized = true;
	}

	public void detachWindows() {
		this.windowsManager = null;

		if (netManager != null) {
			netManager.setWindowsManager(null);
		}
	}

	public void attachWindowsManager(WindowsManager manager) {
		this.windowsManager = manager;
		netManager.setWindowsManager(windowsManager);
	}

	public void attachMarketWidget(MarketWidgetService widgetService) {
		this.marketWidgetService = widgetService;
		netManager.setMarketWidgetService(marketWidgetService);
	}

	public void attachWarningService(WarningService service) {
		this.warningService = service;
		netManager.setWarningService(warningService);
	}
	
	public RequestDispatcher getNetManager() {
		return netManager;
	}



	/**
	 * Starts the current shared instance, which after resetInstance may not be this object.
	 */
	public void restart() {
		if (running == false) {
			InvestUtils.printDebug(">>> BaseThread re-Inited successfully");
			getInstance().start();
		}
	}

	public void dismissNetLoading() {
		if (windowsManager != null) {
			windowsManager.dismissNetLoadingDialog();
		}

	}

	public void start() {
		InvestUtils.printDebug(">>> BaseThread start handler to run ...");
		running = true;
		if (handler == null) {
			initialized = false;
			initHandler();
		}

		Thread t = new Thread(this, "BaseThread");
		t.start();
		// A zero lastHeartTime makes the first due check in checkHeartbeat only record the time,
		// not send a heartbeat.
		lastHeartTime = 0L;
	}
	

	public void stop() {
		running = false;
	}

	public void checkHeartbeat() {
		try {
			if (windowsManager.isNetLoadingDialogShowing() != true
					&& !(windowsManager instanceof NewInitScreen)) {

				// Example: tickTimeMillis 125000 and lastHeartTime 60000 give a 65000 ms gap, over
				// the 60000 ms limit, so a heartbeat is due.
				if (AppState.tickTimeMillis - lastHeartTime > 60 * 1000) {

					if (lastHeartTime != 0L) {
						windowsManager.sendMarketHeart();
					}

					lastHeartTime = AppState.tickTimeMillis;
				}

			}

		} catch (Exception e) {

			String errMsg = e.getMessage();
			ErrorReporter.report(errMsg);

		}

	}

	public void requestRefresh() {
		if (handler != null) {
			handler.sendEmptyMessage(REFRESH_NOW);
		}
	}

	/**
	 * Differs from the tick's what value 0, so removeMessages(0) in run never drops a pending
	 * refresh.
	 */
	static final int REFRESH_NOW = 65518;

	@Override
	public void run() {
		InvestUtils.logVerbose("tag", "run");
		while (running) {
			try {
				// Remove all record & Send a new message
				handler.removeMessages(0);
				// Clearing older what-0 messages first leaves at most one tick queued when the
				// looper falls behind.
				Message message = handler.obtainMessage(0, 1, 1, "Message order");
				handler.sendMessage(message);
				Thread.sleep(100);

			} catch (Exception ex) {
				// ignored; the loop keeps ticking while running
			}
		}

		InvestUtils.logInfo("BaseThread", ">>> BaseThread exiting now...");
	}

}
