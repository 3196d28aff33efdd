/*
 * Sets the process-wide instance and the default uncaught-exception handler in onCreate, and keeps
 * a stack of open WindowsManager windows, oldest first, so the top window is the last element. The
 * finishing helpers walk a copy of that list, because finishWindow removes entries while they run.
 * The monitor service is started and stopped by explicit intents, and suspend and resume stop and
 * restart the shared BaseThread.
 */
package com.icbc.invest.application;

import android.app.Application;
import android.content.Intent;

import com.icbc.invest.BaseThread;
import com.icbc.invest.CrashReporter;
import com.icbc.invest.WindowsManager;
import com.icbc.invest.model.StockDataManager;
import com.icbc.invest.view.webview.ICBCWebViewActivity;
import com.icbc.service.ICBCMonitorService;

import java.util.ArrayList;

/**
 * 应用程序：保存打开的窗口栈，启停监控服务，安装崩溃处理。
 */
public class ICBCApplication extends Application {

	/**
	 * Assigned in onCreate, so getInstance returns null until the application object has been
	 * created.
	 */
	private static ICBCApplication instance;

	/**
	 * Each window appears at most once, because pushWindow removes it before adding it again.
	 */
	private final ArrayList<WindowsManager> windows = new ArrayList<WindowsManager>();

	public static ICBCApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		Thread.setDefaultUncaughtExceptionHandler(new CrashReporter());
	}

	public AppConfig getAppConfig() {
		return AppConfig.getInstance();
	}

	public StockDataManager getStockDataManager() {
		return StockDataManager.getInstance(this);
	}

	public void pushWindow(WindowsManager window) {
		// Pushing a window that is already listed moves it to the top: pushing A onto [A, B] gives
		// [B, A].
		windows.remove(window);
		windows.add(window);
	}

	/**
	 * Takes the window off the stack and finishes it if it is still open.
	 */
	public void finishWindow(WindowsManager window) {
		windows.remove(window);
		// The window always leaves the list; finish is skipped for null or for a window that is
		// already finishing, so calling this twice is harmless.
		if (window != null && !window.isFinishing()) {
			window.finish();
		}
	}

	public WindowsManager getTopWindow() {
		return windows.isEmpty() ? null : windows.get(windows.size() - 1);
	}

	public int getWindowCount() {
		return windows.size();
	}

	/**
	 * 关闭所有窗口（退出或重新启动应用时）
	 */
	public void finishAllWindows() {
		// The loop walks a copy, since finishWindow changes windows and iterating the live list
		// would throw ConcurrentModificationException.
		for (WindowsManager window : new ArrayList<WindowsManager>(windows)) {
			finishWindow(window);
		}
	}

	public void finishScreen(int screenId) {
		for (WindowsManager window : new ArrayList<WindowsManager>(windows)) {
			if (window.getScreenId() == screenId) {
				finishWindow(window);
			}
		}
	}

	/**
	 * 关闭所有网页窗口，回到上一级菜单
	 */
	public void finishWebViewWindows() {
		for (WindowsManager window : new ArrayList<WindowsManager>(windows)) {
			if (window instanceof ICBCWebViewActivity) {
				finishWindow(window);
			}
		}
	}

	public void startMonitorService() {
		startService(new Intent(this, ICBCMonitorService.class));
	}

	public void stopMonitorService() {
		stopService(new Intent(this, ICBCMonitorService.class));
	}

	/**
	 * 退出前停止行情线程并关闭连接
	 */
	public void suspend() {
		// The quote thread is stopped before its network connections are cleaned up; resume only
		// restarts the thread.
		BaseThread.getInstance().stop();
		BaseThread.getInstance().getNetManager().cleanupAll();
	}

	public void resume() {
		BaseThread.getInstance().restart();
	}
}
