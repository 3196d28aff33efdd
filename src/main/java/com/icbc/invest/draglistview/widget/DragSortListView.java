package com.icbc.invest.draglistview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView whose rows can be moved and removed. The DragSortController set as float view manager
 * turns touches into startDrag / dragTo / stopDrag and removeItem, which end in the listeners.
 */
public class DragSortListView extends ListView {

	private DragSortController mFloatViewManager;
	private DropListener mDropListener;
	private RemoveListener mRemoveListener;
	private boolean mDragEnabled = true;
	/** list positions (headers included) of the dragged row and of the row under it, -1 when idle */
	private int mSrcPos = -1;
	private int mCurPos = -1;

	public DragSortListView(Context context) {
		super(context);
	}

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setFloatViewManager(DragSortController manager) {
		mFloatViewManager = manager;
	}

	public DragSortController getFloatViewManager() {
		return mFloatViewManager;
	}

	public void setDragEnabled(boolean enabled) {
		mDragEnabled = enabled;
	}

	public boolean isDragEnabled() {
		return mDragEnabled;
	}

	public void setDropListener(DropListener l) {
		mDropListener = l;
	}

	public void setRemoveListener(RemoveListener l) {
		mRemoveListener = l;
	}

	public void setDragSortListener(DragSortListener l) {
		setDropListener(l);
		setRemoveListener(l);
	}

	public boolean isDragging() {
		return mSrcPos >= 0;
	}

	/** True when the list position is an adapter row, not a header or footer. */
	boolean isItemPosition(int position) {
		// Adapter rows lie in [headers, count - footers). For example, 2 headers, 10 rows and 1
		// footer give count 13 and item positions 2 to 11.
		int first = getHeaderViewsCount();
		return position != INVALID_POSITION && position >= first
				&& position < getCount() - getFooterViewsCount();
	}

	public boolean startDrag(int position) {
		// Refused when drag is off or the position is a header, a footer or INVALID_POSITION.
		if (!mDragEnabled || !isItemPosition(position)) {
			return false;
		}
		mSrcPos = position;
		mCurPos = position;
		return true;
	}

	public void dragTo(int position) {
		// Moves onto headers, footers or the current row are ignored, so drag fires only when the
		// row under the finger changes. Only a drop listener that is also a DragSortListener gets
		// drag.
		if (isDragging() && isItemPosition(position) && position != mCurPos) {
			mCurPos = position;
			if (mDropListener instanceof DragSortListener) {
				int headers = getHeaderViewsCount();
				((DragSortListener) mDropListener).drag(mSrcPos - headers, mCurPos - headers);
			}
		}
	}

	/** Ends a drag; the drop listener gets both positions without the header rows. */
	public boolean stopDrag() {
		if (!isDragging()) {
			return false;
		}
		int headers = getHeaderViewsCount();
		// Positions are taken before the state is cleared and the listener runs after, so
		// isDragging is false inside drop.
		int from = mSrcPos - headers;
		int to = mCurPos - headers;
		mSrcPos = -1;
		mCurPos = -1;
		if (mDropListener != null) {
			mDropListener.drop(from, to);
		}
		return true;
	}

	public void removeItem(int position) {
		if (isItemPosition(position) && mRemoveListener != null) {
			// Header and footer positions never reach the listener.
			mRemoveListener.remove(position - getHeaderViewsCount());
		}
	}
}
