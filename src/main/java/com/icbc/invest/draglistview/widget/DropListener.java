package com.icbc.invest.draglistview.widget;

/**
 * Told by DragSortListView when a dragged row is dropped; positions exclude header rows.
 */
public interface DropListener {
	/**
	 * from equals to when the row ends where it started.
	 */
	public void drop(int from, int to);
}
