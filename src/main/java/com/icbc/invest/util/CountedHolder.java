package com.icbc.invest.util;

/**
 * A holder that keeps at most threshold released values for reuse, chained through their own
 * get/set links; the manager makes new values (get), prepares a value handed out (set) and is
 * told of a value handed back (reset).
 */
class CountedHolder<T extends Holder<T>> implements BoundedHolder<T> {
	private final ExtendedHolder<T> manager;
	private final int threshold;
	private T root;
	/**
	 * The length of the chain from root, never above threshold.
	 */
	private int count;

	CountedHolder(ExtendedHolder<T> manager, int threshold) {
		this.manager = manager;
		this.threshold = threshold;
	}

	public T get() {
		T element;
		if (root != null) {
			element = root;
			root = element.get();
			count--;
		} else {
			element = manager.get();
		}
		// The link is cleared so a handed-out value no longer holds the rest of the chain.
		element.set(null);
		manager.set(element);
		return element;
	}

	public void set(T element) {
		// Beyond threshold the value is not kept, but the manager is still told of it.
		if (count < threshold) {
			count++;
			element.set(root);
			root = element;
		}
		manager.reset(element);
	}
}
