/*
 * Moves a dragged fund row by reading its fields at from, removing that index and inserting the
 * same fields at to; a drop onto its own index changes nothing.
 */
package com.icbc.invest.fragment;

import com.icbc.invest.draglistview.widget.DropListener;

class FundDropListener implements DropListener {

	final FundEditorFragment fragment;

	FundDropListener(FundEditorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void drop(int from, int to) {
		if (from != to) {
			String[] item = fragment.adapter.getItemFields(from);
			fragment.adapter.removeItem(item, from);
			fragment.adapter.insertItem(item, to);
		}
	}
}
