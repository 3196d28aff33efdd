package com.icbc.invest.draglistview.widget;

/**
 * Told by DragSortListView when a row is removed; the position excludes header rows.
 */
public interface RemoveListener {
	/**
	 * which is an adapter position; headers and footers never get here.
	 */
	public void remove(int which);
}
