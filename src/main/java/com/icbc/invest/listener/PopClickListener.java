/*
 * Callback contract that hands the clicked entry to implementers as an int item.
 */
package com.icbc.invest.listener;

public interface PopClickListener {
	public void onClick(int item);
}
