/*
 * Fans out the my-stock-changed broadcast to every listener in a static set of weak references
 * that all receiver instances share. Listeners register and unregister through the static methods,
 * and any receiver instance then notifies them all. References whose listener has been collected
 * stay in the set and are skipped.
 */
package com.icbc.invest.rms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

/**
 * 自选股票改变时广播
 *
 */
public class MyStockChangedBroadcastReceiver extends BroadcastReceiver {
	public static final String ACTION_MY_STOCK_CHANGED = "com.android.dazhihui.action.MY_STOCK_CHANGED";
	
	/**
	 * WeakReference uses identity equality, so this set cannot spot two references to the same
	 * listener; setListener's scan is what prevents duplicates.
	 */
	private static Set<WeakReference<OnMyStockChangedListener>> mListeners = new HashSet<WeakReference<OnMyStockChangedListener>>();
	
	public static void setListener(OnMyStockChangedListener l) {
		if (l == null) {
			return;
		}
		boolean isExist = false;
		for (WeakReference<OnMyStockChangedListener> ref : mListeners) {
			if (ref != null && ref.get() == l) {
				isExist = true;
				break;
			}
		}
		if (!isExist) {
			mListeners.add(new WeakReference<OnMyStockChangedListener>(l));
		}
	}
	
	public static boolean unsetListener(OnMyStockChangedListener l) {
		if (mListeners == null || l == null) {
			return false;
		}
		for (WeakReference<OnMyStockChangedListener> ref : mListeners) {
			if (ref == null || ref.get() != l) {
				continue;
			}
			// Returning straight after the removal stops the for-each before it continues over a
			// modified set, which would throw ConcurrentModificationException.
			mListeners.remove(ref);
			ref.clear();
			return true;
		}
		return false;
	}
	
	public void notifyMyStockChanged() {
		if (mListeners == null) {
			return;
		}
		for (WeakReference<OnMyStockChangedListener> ref : mListeners) {
			if (ref == null || ref.get() == null) {
				continue;
			}
			ref.get().onMyStockChanged();
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(ACTION_MY_STOCK_CHANGED)) {
			notifyMyStockChanged();
		}
	}

	/**
	 * 自选股票改变时监听
	 *
	 */
	public interface OnMyStockChangedListener {

		/**
		 * 自选股票改变时，回调
		 */
		void onMyStockChanged();
	}
}
