/*
 * Reuses objects through a singly linked chain: acquire pops the head mRoot or, when the chain is
 * empty, asks the manager for a new instance, and release pushes onto the head while room remains.
 * Both steps report the object to the manager, even when a full pool drops it.
 */
package com.icbc.invest.util;

/**
 * A pool that keeps at most limit released objects (no limit without one), chained through
 * their next links.
 */
class FinitePool<T extends Poolable<T>> implements Pool<T> {
	private final PoolableManager<T> mManager;
	private final int mLimit;
	private final boolean mInfinite;
	private T mRoot;
	private int mPoolCount;

	FinitePool(PoolableManager<T> manager) {
		mManager = manager;
		mLimit = 0;
		mInfinite = true;
	}

	FinitePool(PoolableManager<T> manager, int limit) {
		mManager = manager;
		mLimit = limit;
		mInfinite = false;
	}

	public T acquire() {
		T element;
		if (mRoot != null) {
			element = mRoot;
			mRoot = element.getNextPoolable();
			mPoolCount--;
		} else {
			element = mManager.newInstance();
		}
		// Clears the link so a handed-out object does not point into the pool's chain.
		element.setNextPoolable(null);
		mManager.onAcquired(element);
		return element;
	}

	public void release(T element) {
		if (mInfinite || mPoolCount < mLimit) {
			mPoolCount++;
			element.setNextPoolable(mRoot);
			mRoot = element;
		}
		mManager.onReleased(element);
	}
}
