/*
 * Callback contract with three methods, each receiving the item View involved plus int details.
 */
package com.icbc.invest.listener;

import android.view.View;

public interface SelectListener {
	public void FistChanged(View itemView, int type);

	public void ItemSelected(View itemView, int position, int pos);

	public void clearSelected(View itemView);

}
