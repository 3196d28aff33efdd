/*
 * Self-bounded holder contract with get and set plus an extra reset operation.
 */
package com.icbc.invest.util;

public interface ExtendedHolder<T extends Holder<T>> {
	public T get();
	public void set(T value);
	public void reset(T value);
}
