/*
 * Abstract base view that, when built, keeps the hosting context as the app's WindowsManager and
 * reads the default display's metrics for subclasses to use. It also holds public bounds fields,
 * selection and enabled flags, a tab index and empty touch hooks that subclasses override.
 */
package com.icbc.invest.ctrl;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.icbc.invest.WindowsManager;
import com.icbc.invest.util.Rect2;

public abstract class BaseView extends View {
	public int beginY;
	public int bottom;
	public boolean enabled;
	public int left;
	public Rect2 rect = null;
	public int right;
	public boolean selected;
	protected Display display;
	protected DisplayMetrics metrics;
	protected boolean pressed = false;
	protected int tabIndex = 0;
	public int top;
	protected WindowsManager windowsManager;

	public BaseView(Context context) {
		super(context);

		// The context must be a WindowsManager, or this cast throws ClassCastException.
		this.windowsManager = ((WindowsManager) context);
		this.display = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		this.metrics = new DisplayMetrics();
		this.display.getMetrics(this.metrics);
	}

	public int getTabIndex() {
		return this.tabIndex;
	}

	/**
	 * These touch hooks are empty here; subclasses override the ones they handle.
	 */
	public void onMoved(int x, int y) {
	}

	public void onPressed(int x, int y) {
	}

	public void onReleased(int x, int y) {
	}

	public void setBeginY(int beginY) {
		this.beginY = beginY;
	}

	public void setRect(Rect2 rect) {
		this.left = rect.getWidth();
		this.top = rect.getHeight();
		this.right = rect.getPosX();
		this.bottom = rect.getPosY();
		this.rect = rect;
	}

	public void setTabIndex(int index) {
		this.tabIndex = index;
	}
}
