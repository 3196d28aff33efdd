/*
 * Callback contract whose single method passes two ints, l and t, to implementers.
 */
package com.icbc.invest.listener;

public interface LayoutChangeListener {

	public void doChange( int l, int t );

}
