/*
 * Static factories that wrap a holder: one returns a SynchronizedHolder that locks around get and
 * set, the other builds a CountedHolder with a threshold.
 */
package com.icbc.invest.util;

/**
 * Miscellaneous operations on Holders.
 */
public class Holders {
	public static <T extends Holder<T>> BoundedHolder<T> synchronizedHolder(BoundedHolder<T> holder) {
		return new SynchronizedHolder<T>(holder);
	}
	
	public static <T extends Holder<T>> BoundedHolder<T> countedHolder(
			ExtendedHolder<T> holder, int threshold){
		return new CountedHolder<T>(holder, threshold);
	}
}
