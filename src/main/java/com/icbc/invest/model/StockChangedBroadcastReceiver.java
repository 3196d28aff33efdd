/*
 * Passes the my-stock-changed broadcast on to in-process listeners. Listeners register through the
 * static setListener into a shared set of weak references, so the set does not keep them alive.
 * onReceive checks the intent action and calls notifyMyStockChanged, which calls onMyStockChanged
 * on each listener that is still reachable. StockDataManager.sendMyStockChangedBroadcast sends the
 * matching action.
 */
package com.icbc.invest.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

/**
 * 自选股变化的广播接收者
 * 
 */
public class StockChangedBroadcastReceiver extends BroadcastReceiver {
	public static final String ACTION_MY_STOCK_CHANGED = "com.android.dazhihui.action.MY_STOCK_CHANGED";
	/**
	 * Static, so registrations are shared by every receiver instance. Duplicates are found by
	 * identity (==) on the referent, because WeakReference itself does not compare referents.
	 */
	private static Set<WeakReference<OnMyStockChangedListener>> mListeners = new HashSet<WeakReference<OnMyStockChangedListener>>();

	/**
	 * 
	 * 自选股变化的监听者
	 * 
	 */
	public interface OnMyStockChangedListener {
		public void onMyStockChanged();
	}

	/**
	 * 添加当前自选股变化的监听者
	 * 
	 * @param listener
	 */
	public static void setListener(OnMyStockChangedListener listener) {
		if (null != listener) {
			boolean isAlreadyRegistered = false;
			for (WeakReference<OnMyStockChangedListener> weakRef : mListeners) {
				if (weakRef != null && weakRef.get() == listener) {
					isAlreadyRegistered = true;
					break;
				}
			}
			if (!isAlreadyRegistered)
				mListeners.add(new WeakReference<OnMyStockChangedListener>(
						listener));
		}
	}

	/**
	 * 删除当前自选股变化的监听者
	 * 
	 * @param listener
	 * @return true:删除成功；false:删除失败
	 */
	public static boolean unsetListener(OnMyStockChangedListener listener) {
		if (mListeners != null && listener != null) {
			for (WeakReference<OnMyStockChangedListener> weakRef : mListeners) {
				if (weakRef != null && weakRef.get() == listener) {
					// The method returns right after the removal, so the loop's iterator is never
					// advanced over the changed set.
					mListeners.remove(weakRef);
					weakRef.clear();
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * 通知自选股变化事件
	 */
	public void notifyMyStockChanged() {
		if (mListeners != null) {
			for (WeakReference<OnMyStockChangedListener> weakRef : mListeners) {
				// References whose listener was already collected stay in the set and are skipped
				// here.
				if (weakRef != null && weakRef.get() != null)
					weakRef.get().onMyStockChanged();

			}
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(ACTION_MY_STOCK_CHANGED)) {
			this.notifyMyStockChanged();
		}

	}

}
