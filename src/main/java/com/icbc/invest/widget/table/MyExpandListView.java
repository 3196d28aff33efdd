/*
 * ExpandableListView that pins the group row at the top in an external LinearLayout and tells
 * horizontal drags apart from vertical scrolls. onScroll finds the group under the top edge, fills
 * the pinned header from the adapter, and pushes the header up as the next group's row approaches.
 * It also shows or hides the header depending on the scroll position and a surrounding
 * pull-to-refresh view. setFixedHeaderView and one of the adapter setters must be called before
 * the first scroll callback, since onScroll uses both fields directly. Touch events are copied to
 * the stored listener, and horizontal drags are intercepted but left unhandled by the list.
 */
package com.icbc.invest.widget.table;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.icbc.invest.R;

public class MyExpandListView extends ExpandableListView implements
		AbsListView.OnScrollListener {

	private ExpandableListAdapter adapter;
	/**
	 * Group currently shown in the pinned header; it is -1 until onScroll first fills the header.
	 */
	private int pinnedGroup = -1;
	/**
	 * horizontalScrolling is set once a drag is judged horizontal; touchTracking is true from
	 * ACTION_DOWN until the direction has been decided.
	 */
	private boolean horizontalScrolling = false;
	private boolean touchTracking = false; // if touch tracking is on?

	private MyHScrollView headScrollView;
	LinearLayout fixedHeaderView;
	float downX;
	float downY;
	float touchSlop;
	/**
	 * Height of the pinned row plus the divider, measured once when the header is first filled; it
	 * is also the y offset probed for the next row.
	 */
	private int headerHeight;
	private int headerOffset;

	private OnTouchListener touchListener;

	public MyExpandListView(Context context) {
		super(context);
		initView();
	}

	public MyExpandListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		setOnScrollListener(this);
		setOverScrollMode(View.OVER_SCROLL_NEVER);
	}

	/**
	 * Rebuilds the pinned header by passing its current view to the adapter as the convert view,
	 * and swaps in the result only if the adapter returns a different view. Without forced, a
	 * request for the group already pinned does nothing. A groupPosition of -1 redraws the pinned
	 * group, for example updateFixedHeader(-1, true). Nothing happens while the header container
	 * is empty.
	 */
	public void updateFixedHeader(int groupPosition, boolean forced) {
		if (!forced && pinnedGroup == groupPosition) {
			return;
		} else if (groupPosition == -1) {
			groupPosition = pinnedGroup;
		}
		if (fixedHeaderView != null && fixedHeaderView.getChildCount() != 0) {
			View currentHeader = fixedHeaderView.getChildAt(0);
			View updatedHeaderView = adapter.getGroupView(groupPosition,
					isGroupExpanded(groupPosition), currentHeader, null);
			// Headers for any group other than group 0 have their h_scroll_view made visible.
			if (groupPosition != 0) {
				updatedHeaderView.findViewById(R.id.h_scroll_view).setVisibility(View.VISIBLE);
			}
			if (updatedHeaderView != currentHeader) {
				fixedHeaderView.removeViewAt(0);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				fixedHeaderView.addView(updatedHeaderView, 0, params);
			}
		}
	}

	/**
	 * Like setAdapter, but expands only the groups flagged true, so grpState needs at least
	 * getGroupCount() entries. A null array falls back to setAdapter, which expands every group.
	 */
	public void setAdapterAndExpand(ExpandableListAdapter adapter,
			boolean[] grpState) {
		if (grpState == null) {
			setAdapter(adapter);
			return;
		}
		super.setAdapter(adapter);
		this.adapter = adapter;
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			if (grpState[i]) this.expandGroup(i);
		}
	}

	public LinearLayout getFixedHeaderView() {
		return fixedHeaderView;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean ret = true;
		// While a horizontal drag is under way, every move is claimed at once.
		if (ev.getAction() == MotionEvent.ACTION_MOVE && horizontalScrolling) {
			ret = true;
			horizontalScrolling = true;
			touchTracking = false;
		} else {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				downX = ev.getX();
				downY = ev.getY();
				horizontalScrolling = false;
				touchTracking = true;
			} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
				if (touchTracking) {
					float deltaX = Math.abs(ev.getX() - downX);
					float deltaY = Math.abs(ev.getY() - downY);
					// decide the gesture direction once the movement passes the touch slop
					if (deltaX >= touchSlop) {
						// Example with a 16 px slop: dx 20 and dy 10 is horizontal; dx 20 and dy
						// 25 ends tracking without claiming, so the list scrolls; dx 5 and dy 18
						// is vertical.
						if (deltaX > deltaY) {
							horizontalScrolling = true;
						}
						touchTracking = false;
					} else if (deltaY >= touchSlop) {
						horizontalScrolling = false;
						touchTracking = false;
					}
				} else {
					touchTracking = false;
				}
			} else if (ev.getAction() == MotionEvent.ACTION_UP) {
				horizontalScrolling = false;
				touchTracking = false;
			} else if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
				horizontalScrolling = false;
				touchTracking = false;
			}
			if (touchListener != null) touchListener.onTouch(null, ev);
			// Records whether ListView itself wants the gesture; onTouchEvent uses this to filter
			// what the listener sees.
			intercepting = super.onInterceptTouchEvent(ev);
			ret = horizontalScrolling || intercepting;
		}
		return ret;
	}

	boolean intercepting;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// When the first row sits below the list's top edge, the row itself is visible, so the
		// pinned copy is hidden.
		if (getChildCount() > 0 && getChildAt(0).getTop() > 0) {
			if (fixedHeaderView.getVisibility() != View.INVISIBLE){
				fixedHeaderView.setVisibility(View.INVISIBLE);
			}
		}
		
		if (headScrollView != null) {
		}

		ExpandableListView expList = (ExpandableListView) view;
		// The adapter position under the top-left pixel decides which group is pinned; -1 means no
		// row is there.
		int adjPos = view.pointToPosition(0, 0);
		if (adjPos != -1) {
			long expPos = expList.getExpandableListPosition(adjPos);
			int childPos = getPackedPositionChild(expPos);
			int groupPos = getPackedPositionGroup(expPos);
			// A position that maps to no group leaves the header unchanged.
			if (groupPos == -1) return;

			// First fill: measure the top row's height plus the divider, add a group view as the
			// pinned header, and record its group.
			if (fixedHeaderView.getChildCount() == 0) {
				headerHeight = expList.getChildAt(
						adjPos - expList.getFirstVisiblePosition())
						.getHeight() + getDividerHeight();
				View groupView = adapter.getGroupView(groupPos, true, null, null);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				fixedHeaderView.addView(groupView, params);
				fixedHeaderView.postDelayed(new LayoutRequester(this), 10L);
				pinnedGroup = groupPos;
			}

			if (fixedHeaderView == null || pinnedGroup == -1) {
				return;
			}

			// Neither call is forced, so both act only when groupPos differs from pinnedGroup; the
			// second call then records the new group.
			if (childPos == -1) {
				updateFixedHeader(groupPos, false);
			}

			if (groupPos != pinnedGroup) {
				updateFixedHeader(groupPos, false);
				pinnedGroup = groupPos;
			}

			// Probes the row one header-height down. Example: with headerHeight 60 and the next
			// group's row top at 40, padding becomes -20 and the header shifts up 20 px. If that
			// row belongs to the pinned group, the offset stays 60 and padding is 0.
			int nextPos = expList.pointToPosition(0, headerHeight);
			if (nextPos != -1) {
				// update fixedHeader
				long nextAdapter = expList
						.getExpandableListPosition(nextPos);
				int nextGroup = getPackedPositionGroup(nextAdapter);
				headerOffset = headerHeight;
				if (nextGroup != pinnedGroup) {
					View nextHeader = expList.getChildAt(nextPos
							- expList.getFirstVisiblePosition());
					headerOffset = nextHeader.getTop();
					View hsv = nextHeader.findViewById(R.id.h_scroll_view);
					if (headerOffset < (headerHeight / 2)) {
					}
				}
				fixedHeaderView.setPadding(0, -(headerHeight - headerOffset), 0, 0);
			}

			View headerView = null;
			int padding = 0;
			// Reads the refresh header and its top margin, and registers a new listener on the
			// parent on each pass. If any step throws, the values not yet assigned keep their
			// defaults of null and 0.
			try {
				PullToRefreshView parent = (PullToRefreshView) getParent();
				headerView = parent.getHeaderView();
				parent.setOnHeaderRefreshCompleteListener(new ExpandListMarginReset(this));
				LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) headerView.getLayoutParams();
				padding = linearLayoutParams.topMargin;
			} catch (Exception e) {
			}
			View mFirstChild = expList.getChildAt(0);
			// Shows the header only when the list is not resting at its very top and this view has
			// not been moved down. When the refresh header has no top margin, the pinned header is
			// placed below it, which requires RelativeLayout params on the container.
			if ((null == mFirstChild || expList.getFirstVisiblePosition() != 0 || mFirstChild.getTop() != 0) && !(getY() > 0)) {
				if (padding != 0) {
					fixedHeaderView.setVisibility(View.VISIBLE);
				} else {
					fixedHeaderView.setVisibility(View.VISIBLE);
					RelativeLayout.LayoutParams Params = (RelativeLayout.LayoutParams) fixedHeaderView.getLayoutParams();
					if (headerView != null) {
						Params.topMargin = headerView.getHeight();
						fixedHeaderView.setLayoutParams(Params);
					}
				}
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean ret;
		// A horizontal drag is only forwarded to the listener and reported unhandled, so the list
		// does not scroll vertically with it.
		if (horizontalScrolling) {
			ret = false;
			if (touchListener != null) touchListener.onTouch(null, ev);
		} else if (intercepting) {
			// While the list scrolls itself, the listener receives only the start and end of the
			// gesture, not its moves.
			if (ev.getAction() == MotionEvent.ACTION_CANCEL
					|| ev.getAction() == MotionEvent.ACTION_UP
					|| ev.getAction() == MotionEvent.ACTION_DOWN) {
				if (touchListener != null) touchListener.onTouch(null, ev);
			}
			ret = super.onTouchEvent(ev);
		} else {
			if (touchListener != null) touchListener.onTouch(null, ev);
			ret = super.onTouchEvent(ev);
		}
		return ret;
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		this.adapter = adapter;
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			this.expandGroup(i);
		}
	}

	public void setFixedHeaderView(LinearLayout fixedHeaderView) {
		this.fixedHeaderView = fixedHeaderView;
	}

	public void setHeadSrcrollView(MyHScrollView hsv) {
		headScrollView = hsv;
	}

	@Override
	public void setOnTouchListener(OnTouchListener l) {
		touchListener = l;
	}
}
