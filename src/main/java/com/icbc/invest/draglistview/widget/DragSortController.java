/*
 * Turns touches on a DragSortListView into its startDrag, dragTo, stopDrag and removeItem calls.
 * On ACTION_DOWN it records the point and time and hit-tests the drag handle and the click-remove
 * view of the row under the finger. ACTION_MOVE either follows an active drag or starts one once
 * vertical movement passes the touch slop, depending on the drag init mode. ACTION_UP ends the
 * drag or removes the row, and ACTION_CANCEL clears the pending state.
 */
package com.icbc.invest.draglistview.widget;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Touch handler of a DragSortListView: a touch on the row's drag handle starts a drag (at once,
 * after a move, or after a long press, by the drag init mode), and a click on the row's remove
 * view removes the row (click remove mode).
 */
public class DragSortController implements View.OnTouchListener {

	public static final int ON_DOWN = 0;
	public static final int ON_DRAG = 1;
	public static final int ON_LONG_PRESS = 2;

	public static final int CLICK_REMOVE = 0;
	public static final int FLING_REMOVE = 1;

	private final DragSortListView mDslv;
	private int mDragHandleId;
	private int mClickRemoveId;
	private boolean mSortEnabled = true;
	private boolean mRemoveEnabled = false;
	private int mRemoveMode = FLING_REMOVE;
	private int mDragInitMode = ON_DOWN;
	private final int mTouchSlop;

	/**
	 * Row positions hit at ACTION_DOWN on the drag handle and on the remove view; -1 means none is
	 * pending.
	 */
	private int mHitPos = -1;
	private int mRemovePos = -1;
	private float mDownX;
	private float mDownY;
	private long mDownTime;

	public DragSortController(DragSortListView dslv) {
		mDslv = dslv;
		mTouchSlop = ViewConfiguration.get(dslv.getContext()).getScaledTouchSlop();
	}

	public void setDragHandleId(int id) {
		mDragHandleId = id;
	}

	public void setClickRemoveId(int id) {
		mClickRemoveId = id;
	}

	public void setSortEnabled(boolean enabled) {
		mSortEnabled = enabled;
	}

	public boolean isSortEnabled() {
		return mSortEnabled;
	}

	public void setRemoveEnabled(boolean enabled) {
		mRemoveEnabled = enabled;
	}

	public boolean isRemoveEnabled() {
		return mRemoveEnabled;
	}

	public void setRemoveMode(int mode) {
		mRemoveMode = mode;
	}

	public int getRemoveMode() {
		return mRemoveMode;
	}

	public void setDragInitMode(int mode) {
		mDragInitMode = mode;
	}

	public int getDragInitMode() {
		return mDragInitMode;
	}

	/** List position whose child view with the given id holds the point, or -1. */
	private int viewIdHitPosition(float x, float y, int id) {
		int position = mDslv.pointToPosition((int) x, (int) y);
		// An id of 0 means no view id has been set, and header or footer rows never count as hits.
		if (id == 0 || !mDslv.isItemPosition(position)) {
			return -1;
		}
		// Child views are indexed from the first visible row, so the list position is converted to
		// a child index first.
		View item = mDslv.getChildAt(position - mDslv.getFirstVisiblePosition());
		View target = item == null ? null : item.findViewById(id);
		if (target == null || target.getVisibility() != View.VISIBLE) {
			return -1;
		}
		Rect rect = new Rect();
		// getHitRect is relative to the target's parent, so the offsets of each ancestor up to the
		// row, and then the row's own offset, are added to get list coordinates. Example: a handle
		// at left 5 inside a layout at left 200, in a row at top 300, gives a rect starting at
		// (205, 300 + its own top).
		target.getHitRect(rect);
		View parent = (View) target.getParent();
		while (parent != null && parent != item) {
			rect.offset(parent.getLeft(), parent.getTop());
			parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
		}
		rect.offset(item.getLeft(), item.getTop());
		return rect.contains((int) x, (int) y) ? position : -1;
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		// Returning false leaves the event to the list's normal handling.
		if (!mDslv.isDragEnabled()) {
			return false;
		}
		float x = ev.getX();
		float y = ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = x;
			mDownY = y;
			mDownTime = ev.getEventTime();
			mHitPos = mSortEnabled ? viewIdHitPosition(x, y, mDragHandleId) : -1;
			mRemovePos = mRemoveEnabled && mRemoveMode == CLICK_REMOVE
					? viewIdHitPosition(x, y, mClickRemoveId) : -1;
			// The down event is consumed only when an immediate drag actually started.
			if (mHitPos >= 0 && mDragInitMode == ON_DOWN) {
				return mDslv.startDrag(mHitPos);
			}
			return false;
		case MotionEvent.ACTION_MOVE:
			if (mDslv.isDragging()) {
				mDslv.dragTo(mDslv.pointToPosition((int) x, (int) y));
				return true;
			}
			// Only vertical movement starts a drag. With slop 16 and a down at y = 100, a move to
			// y = 117 starts it. The long-press time is checked only here, so an ON_LONG_PRESS
			// drag starts on the first move after the timeout, not at the timeout itself.
			if (mHitPos >= 0 && Math.abs(y - mDownY) > mTouchSlop) {
				boolean longPressed = ev.getEventTime() - mDownTime >= ViewConfiguration.getLongPressTimeout();
				if (mDragInitMode == ON_DRAG || (mDragInitMode == ON_LONG_PRESS && longPressed)) {
					// Clearing the pending removal keeps the release of this drag from also
					// removing the row.
					mRemovePos = -1;
					return mDslv.startDrag(mHitPos);
				}
			}
			// Movement beyond the slop on either axis cancels a click removal, but mHitPos stays
			// set so a later move can still start a drag.
			if (Math.abs(x - mDownX) > mTouchSlop || Math.abs(y - mDownY) > mTouchSlop) {
				mRemovePos = -1;
			}
			return false;
		case MotionEvent.ACTION_UP:
			if (mDslv.isDragging()) {
				// The final dragTo with the release point comes before stopDrag, so the drop
				// listener gets the row under the finger.
				mDslv.dragTo(mDslv.pointToPosition((int) x, (int) y));
				mDslv.stopDrag();
				mHitPos = -1;
				return true;
			}
			// A row is removed only when the finger lifts on the remove view of the same row it
			// went down on.
			if (mRemovePos >= 0 && viewIdHitPosition(x, y, mClickRemoveId) == mRemovePos) {
				mDslv.removeItem(mRemovePos);
				mRemovePos = -1;
				return true;
			}
			mHitPos = -1;
			mRemovePos = -1;
			return false;
		case MotionEvent.ACTION_CANCEL:
			if (mDslv.isDragging()) {
				// stopDrag still reports a drop to the listener, at the last row that dragTo
				// reached.
				mDslv.stopDrag();
			}
			mHitPos = -1;
			mRemovePos = -1;
			return false;
		default:
			return false;
		}
	}
}
