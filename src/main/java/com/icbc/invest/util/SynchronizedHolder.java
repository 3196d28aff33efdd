package com.icbc.invest.util;

/**
 * A holder that is guarded by its own synchronization primitive,
 * itself.
 * 
 */
class SynchronizedHolder<T extends Holder<T>> implements BoundedHolder<T> {
	private final BoundedHolder<T> target;
	private final Object synchronizer;

	public SynchronizedHolder(BoundedHolder<T> target) {
		super();
		this.target = target;
		// The lock is this wrapper, so a caller can synchronize on it to make several calls
		// atomic.
		this.synchronizer = this;
	}

	public T get() {
		synchronized (synchronizer) {
			return target.get();
		}
	}

	public void set(T value) {
		synchronized (synchronizer) {
			target.set(value);
		}
	}
}
