package com.icbc.invest.util;

/**
 * A Holder type is a mutable data holder type.
 * 
 */
public interface Holder<T> {
	public T get();
	public void set(T value);
}
