/*
 * Abstract base View for the custom controls, holding the geometry, focus, active and tab-order
 * state that they share. Both constructors cast the Context to WindowsManager, so a control can
 * only be built from that class, and both read the default display's metrics once. The Rectangle
 * constructor and setRect copy the rectangle into the public x, y, width and height fields. The
 * pointer, key and long-press hooks do nothing here and are overridden by controls that react to
 * input.
 */
package com.icbc.invest.ctrl;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.icbc.invest.Rectangle;
import com.icbc.invest.WindowsManager;

/**
 * 控件基类
 * 
 */
public abstract class Control extends View {
	// 显示区域
	public boolean visible; // 是否可见
	public int x;
	public int y;
	public int width;
	public int height;
	protected int tabIndex = 0;
	public boolean isFocus; // 是否获得焦点
	protected boolean isActive = false;
	protected WindowsManager application;
	public int beginY;
	protected Display mDisplay;
	protected DisplayMetrics mDisplayMetrics;
	public Rectangle rect = null;

	public Control(Context context) {
		super(context);
		this.application = (WindowsManager) context;
		// The service name "window" is the value of Context.WINDOW_SERVICE. The metrics are
		// captured once here and are not refreshed if the display changes later.
		mDisplay = ((WindowManager) context.getSystemService("window"))
				.getDefaultDisplay();
		mDisplayMetrics = new DisplayMetrics();
		mDisplay.getMetrics(mDisplayMetrics);
	}

	/**
	 * Gives the same result as the one-argument constructor followed by setRect.
	 */
	public Control(Context context, Rectangle rect) {
		super(context);
		this.application = (WindowsManager) context;
		this.width = rect.getWidth();
		this.height = rect.getHeight();
		this.x = rect.getX();
		this.y = rect.getY();
		this.rect = rect;
		mDisplay = ((WindowManager) context.getSystemService("window"))
				.getDefaultDisplay();
		mDisplayMetrics = new DisplayMetrics();
		mDisplay.getMetrics(mDisplayMetrics);
	}

	public abstract void cleanUp();

	/**
	 * 获取控件TAB顺序
	 * 
	 * @return
	 */
	public int getTabIndex() {
		return tabIndex;
	}

	public boolean isActive() {
		return isActive;
	}

	/**
	 * onActive and onLostActive only flip the flag that isActive reports.
	 */
	public void onActive() {
		this.isActive = true;
	}

	public void onLongPress(int x, int y) {
	}

	public void onLostActive() {
		isActive = false;
	}

	public void onPointerDragged(int x, int y) {
	}

	public void onPointerPressed(int x, int y) {
	}

	public void onPointerReleased(int x, int y) {
	}

	public void onPressed(int key) {
	}

	public void onReleased(int key) {
	}

	public void setBeginY(int by) {
		beginY = by;
	}

	/**
	 * Keeps the loose fields and the stored rect in step, since subclasses read x, y, width and
	 * height directly. Subclasses override this to recompute their layout after calling it.
	 */
	public void setRect(Rectangle rect) {
		this.width = rect.getWidth();
		this.height = rect.getHeight();
		this.x = rect.getX();
		this.y = rect.getY();
		this.rect = rect;
	}

	/**
	 * 设置控件TAB顺序
	 * 
	 * @param tabIndex
	 */
	public void setTabIndex(int tabIndex) {
		this.tabIndex = tabIndex;
	}

}
