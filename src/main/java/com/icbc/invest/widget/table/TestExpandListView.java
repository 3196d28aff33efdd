/*
 * Expandable list that opens every group, pins a copy of the top group's header in fixedHeaderView
 * and pushes it up as the next group arrives, and splits touches between horizontal drags and
 * vertical scrolling. onScroll drives the pinned header: it builds it once an expanded group row
 * reaches the top, rebuilds it through updateFixedHeader when the top group changes, shifts it
 * with negative padding, and may place it below an enclosing PullToRefreshView header.
 * setFixedHeaderView must be called before the first scroll, and touch events are also handed to
 * the listener given to setOnTouchListener.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.icbc.invest.R;

public class TestExpandListView extends ExpandableListView implements AbsListView.OnScrollListener {

	private ExpandableListAdapter adapter;
	/**
	 * Holds the pinned group view at index 0 and a divider at index 1; package access lets
	 * TestListMarginReset reset its margin.
	 */
	LinearLayout fixedHeaderView;
	/**
	 * Top of the next group's row while it pushes into the header area, otherwise equal to
	 * groupHeight.
	 */
	private int headerOffset;
	/**
	 * Group row height plus divider height, measured once when the header is first built.
	 */
	private int groupHeight;
	private int groupCount;
	/**
	 * Number of children in group 0, set by setAdapter.
	 */
	private int childCount;
	private OnTouchListener touchListener;
	private MyHScrollView headScrollView;
	float downX;
	float downY;
	float touchSlop;
	/**
	 * Last intercept decision of the superclass, reused while a drag is active.
	 */
	boolean intercepted;
	/**
	 * Set once horizontal travel since ACTION_DOWN exceeds touchSlop; cleared on down, up and
	 * cancel.
	 */
	private boolean dragging = false;
	/**
	 * Group currently shown in the pinned header, -1 until the header is first built.
	 */
	private int expandedGroup = -1;
	private boolean needUpdate = false;

	public TestExpandListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * touchSlop is the threshold for calling a move a horizontal drag; registering this class as
	 * scroll listener is what makes onScroll run.
	 */
	private void init() {
		ViewConfiguration vc = ViewConfiguration.get(getContext());
		touchSlop = vc.getScaledTouchSlop();
		setOnScrollListener(this);
	}

	/**
	 * Passes the current pinned view as the convert view so the adapter can reuse it; only a
	 * different returned view replaces child 0, leaving the divider at index 1 in place.
	 */
	private void updateFixedHeader(int groupPosition) {
		View view = fixedHeaderView.getChildAt(0);
		View newView = adapter.getGroupView(groupPosition,
				isGroupExpanded(groupPosition), view, null);
		if (groupPosition != 0) {
			View head_scrollView = newView.findViewById(R.id.h_scroll_view);
			if (head_scrollView != null) {
				head_scrollView.setVisibility(View.VISIBLE);
			}
		}
		if (newView != view) {
			fixedHeaderView.removeViewAt(0);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			fixedHeaderView.addView(newView, 0, lp);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean result = true;
		// Once a horizontal drag is under way, further moves are intercepted at once without
		// forwarding or asking the list.
		if (ev.getAction() == MotionEvent.ACTION_MOVE && dragging) {
			dragging = true;
		} else {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				downX = ev.getX();
				downY = ev.getY();
				dragging = false;
			} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
				// 判断横向滑动距离
				float distanceX = Math.abs(ev.getX() - downX);
				// Only horizontal travel counts: with touchSlop 16 and a down at x=100, a move to
				// x=120 gives 20 and starts a drag.
				if (distanceX > touchSlop) {
					dragging = true;
				}
			} else if (ev.getAction() == MotionEvent.ACTION_UP) {
				dragging = false;
			} else if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
				dragging = false;
			}
			// The listener sees each event reaching this branch, with a null View.
			if (touchListener != null) {
				this.touchListener.onTouch(null, ev);
			}
			// 非横滑时交给列表判断是否拦截
			if (!dragging) {
				intercepted = super.onInterceptTouchEvent(ev);
			}
			// 横滑或列表要求拦截时拦截
			result = dragging || intercepted ? true : false;
		}
		return result;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// Keeps the header scroll view aligned on every list scroll, before any early return.
		if (headScrollView != null) {
			headScrollView.syncScroll();
		}
		ExpandableListView listView = (ExpandableListView) view;
		// Row at the list's top-left; all pinned-header work is skipped when no row is there.
		int position = view.pointToPosition(0, 0);
		if (position == AbsListView.INVALID_POSITION) {
			return;
		}
		long packedPosition = listView.getExpandableListPosition(position);
		int packedChild = ExpandableListView.getPackedPositionChild(packedPosition);
		// childPosition holds the group index of that row, not a child index.
		int childPosition = ExpandableListView.getPackedPositionGroup(packedPosition);
		// 上拉，顶部分组还会显示出来
		if (packedChild == AbsListView.INVALID_POSITION) {
			boolean isGroupExpanded = isGroupExpanded(childPosition);

			if (isGroupExpanded) {
				// The header is built only once, the first time an expanded group row is at the
				// top; groupHeight is measured from that row.
				if (fixedHeaderView.getChildCount() == 0) {
					View v = listView.getChildAt(position
							- listView.getFirstVisiblePosition());
					groupHeight = v.getHeight() + getDividerHeight();
					View childView = adapter.getGroupView(childPosition, true,
							null, null);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT);
					fixedHeaderView.addView(childView, lp);

					// 加个分割线
					ImageView divider = new ImageView(this.getContext());
					// The header divider gets a new drawable from the list divider's constant
					// state.
					divider.setImageDrawable(this.getDivider().getConstantState().newDrawable());
					fixedHeaderView.addView(divider,
							LayoutParams.MATCH_PARENT, this.getDividerHeight());

					expandedGroup = childPosition;
				}
			}
		}

		// Nothing below runs until the header exists, since expandedGroup stays -1 until then.
		if (fixedHeaderView == null || expandedGroup == -1) {
			return;
		}
		// Rebuild when a different group reaches the top or setUpdate asked for it.
		if (childPosition != expandedGroup || needUpdate) {
			// 上滑，下一个group显示出来了
			updateFixedHeader(childPosition);
			expandedGroup = childPosition;
			needUpdate = false;
		}
		// Probes the row groupHeight pixels below the top; if it belongs to another group,
		// headerOffset becomes that row's top.
		int nextPosition = listView.pointToPosition(0, groupHeight);
		if (nextPosition == AbsListView.INVALID_POSITION) {
			return;
		}
		long nextPacked = listView.getExpandableListPosition(nextPosition);
		int nextGroup = ExpandableListView.getPackedPositionGroup(nextPacked);
		headerOffset = groupHeight;
		if (nextGroup != expandedGroup) {
			View child = listView.getChildAt(nextPosition
					- listView.getFirstVisiblePosition());
			headerOffset = child.getTop();
		}
		if (headerOffset != groupHeight) {
			// childCount + 1 is group 1's flat position when group 0 holds childCount children;
			// subtracting the first visible position gives its view index, and null means it is
			// off screen.
			View childView = listView.getChildAt(childCount + 1
					- listView.getFirstVisiblePosition());
			View head_scrollView = childView == null ? null
					: childView.findViewById(R.id.h_scroll_view);
			if (head_scrollView != null) {
				// With groupHeight 80, an offset of 30 shows that row's h_scroll_view and an
				// offset of 50 hides it.
				if (headerOffset < groupHeight / 2)
					head_scrollView.setVisibility(View.VISIBLE);
				else
					head_scrollView.setVisibility(View.INVISIBLE);
				updateFixedHeader(childPosition);
			}
		}

		MarginLayoutParams mlp = (MarginLayoutParams) fixedHeaderView
				.getLayoutParams();
		// With groupHeight 80 and headerOffset 50 the top padding is -30, sliding the pinned
		// header up 30 pixels.
		fixedHeaderView.setPadding(0, -(groupHeight - headerOffset), 0, 0);

		View child = listView.getChildAt(0);
		View header = null;
		int default_distance = 0;
		// Any failure here, such as a parent that is not a PullToRefreshView, is swallowed,
		// leaving header null and default_distance 0; the reset listener is re-registered on every
		// scroll.
		try {
			PullToRefreshView ptrv = (PullToRefreshView) getParent();
			header = ptrv.getHeaderView();
			ptrv.setOnHeaderRefreshCompleteListener(new TestListMarginReset(this));
			default_distance = ((LinearLayout.LayoutParams) header
					.getLayoutParams()).topMargin;
		} catch (Exception e1) {
		}
		// At the very top of the list the real group row is in place, so the pinned copy is
		// hidden.
		if (child != null
				&& listView.getFirstVisiblePosition() == 0
				&& child.getTop() == 0) {
			fixedHeaderView.setVisibility(View.INVISIBLE);
		} else {
			// With a zero pull-header top margin, the fixed header is moved down by the pull
			// header's height when one was found; otherwise it is only made visible.
			if (default_distance != 0) {
				fixedHeaderView.setVisibility(View.VISIBLE);
			} else {
				fixedHeaderView.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams headerlp = (RelativeLayout.LayoutParams) fixedHeaderView
						.getLayoutParams();
				if (header != null) {
					headerlp.topMargin = header.getHeight();
					fixedHeaderView.setLayoutParams(headerlp);
				}
			}
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * During a horizontal drag the list does not scroll itself and reports the event unhandled;
	 * otherwise the listener sees it first and the list handles it.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean result = false;
		if (dragging) {
			// 横滑：只转发给触摸监听
			if (touchListener != null) {
				this.touchListener.onTouch(null, ev);
			}
		} else {
			// 竖滑：转发后交给列表自身处理
			if (touchListener != null) {
				this.touchListener.onTouch(null, ev);
			}
			result = super.onTouchEvent(ev);
		}
		return result;
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		this.adapter = adapter;
		// childCount comes from group 0 alone and is later used to find group 1's row; every group
		// is then expanded.
		groupCount = this.adapter.getGroupCount();
		childCount = this.adapter.getChildrenCount(0);
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			expandGroup(i);// 默认展开
		}
	}

	public void setFixedHeaderView(LinearLayout fixedHeaderView) {
		this.fixedHeaderView = fixedHeaderView;
	}

	public void setHeadSrcrollView(MyHScrollView headScrollView) {
		this.headScrollView = headScrollView;
	}

	/**
	 * The listener is kept here rather than passed to the superclass, so only this class's
	 * forwarding calls it, with a null View.
	 */
	@Override
	public void setOnTouchListener(OnTouchListener touchListener) {
		this.touchListener = touchListener;
	}

	/**
	 * Makes the next onScroll rebuild the header even when the top group is unchanged.
	 */
	public void setUpdate(boolean needUpdate) {
		this.needUpdate = needUpdate;
	}


}
