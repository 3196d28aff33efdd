package com.icbc.invest.util;

/**
 * BoundedHolder gives setter and getter access to
 * a Holder value.
 * 
 */
public interface BoundedHolder<T extends Holder<T>> {
	/**
	 * T is bounded to a Holder of its own type, so a stored value is itself a holder.
	 */
	public T get();
	public void set(T value);
}
