/*
 * Relays the main-page-stock-changed broadcast to one listener held only by a weak reference, so
 * registration never keeps that listener alive. A broadcast that arrives before setListener, or
 * after the listener has been collected, is dropped.
 */
package com.icbc.invest.rms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

public class MainStockChangedReceiver extends BroadcastReceiver {
	public static final String ACTION_MAIN_STOCK_CHANGED = "com.android.dazhihui.action.MAIN_STOCK_CHANGED";

	private WeakReference<MainPageStockChangedListener> mListener;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(ACTION_MAIN_STOCK_CHANGED)) {
			if (mListener != null && mListener.get() != null) {
				mListener.get().onMainPageStockChanged();
			}
		}
	}
	
	/**
	 * A null argument is ignored, so the previous listener stays in place rather than being
	 * cleared.
	 */
	public void setListener(MainPageStockChangedListener l) {
		if (l != null) {
			mListener = new WeakReference<MainPageStockChangedListener>(l);
		}
	}

	public interface MainPageStockChangedListener {

		/**
		 * 首页关注信息数据更新
		 */
		void onMainPageStockChanged();
		
	}
}
