package com.icbc.invest.draglistview.widget;

/**
 * All three DragSortListView callbacks: drag while the row moves, then drop or remove.
 */
public interface DragSortListener extends DropListener, RemoveListener {
	/**
	 * Called each time the hovered row changes; both positions exclude header rows.
	 */
	public void drag(int from, int to);
}
