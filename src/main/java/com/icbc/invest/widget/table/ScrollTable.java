/*
 * Builds a table from an inflated layout holding a header container, a PullToRefreshView around an
 * expandable list, and a fixed header view that the pull view repositions. Touches on the list and
 * the fixed header go to ScrollTouchForwarder, and group clicks go to GroupClickBlocker.
 * bindAdapter renders group 0 as the table header and passes its horizontal scroll view to the
 * list. Most other methods forward to the PullToRefreshView.
 */
package com.icbc.invest.widget.table;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;

import com.icbc.invest.R;

import java.util.HashMap;

/**
 * 带固定表头、可横向滚动并支持下拉刷新的表格
 */
public class ScrollTable extends LinearLayout {
    /**
     * A resource dimension plus 1 px, truncated to int.
     */
    int headerWidth = 0;
    int itemCount = 0;
    int orientation = 0;
    /** 2: touches on the list and its fixed header are passed on to the header's scroll view */
    int touchState = 2;

    private BaseExpandableListAdapter adapter;
    private PullToRefreshView pullToRefreshView;
    private ViewGroup headerContainer;
    private MyExpandListView expandListView;
    private HashMap<Integer, Integer> scrollPositions = new HashMap<Integer, Integer>();

    /**
     * Horizontal scroll view found in the rendered header by bindAdapter; it stays null until
     * then.
     */
    MyHScrollView headScrollView;

    public ScrollTable(Context context) {
        super(context);
        init();
    }

    public ScrollTable(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Pull-up loading is disabled here and enabled only by setOnFooterLoadListener. The list is
     * linked to the pull view before any drag, because the pull view repositions the list's fixed
     * header on every margin change.
     */
    private void init() {
        headerWidth = (int) (this.getResources().getDimension(R.dimen.dip110) + 1);
        this.setOrientation(LinearLayout.VERTICAL);

        LayoutInflater flater = LayoutInflater.from(getContext());
        View v = flater.inflate(R.layout.scroll_table_layout, this, true);
        headerContainer = (ViewGroup) v.findViewById(R.id.header);

        pullToRefreshView = (PullToRefreshView) v.findViewById(R.id.pullToRefreshView);
        pullToRefreshView.setPullEnabled(true, false);

        LinearLayout layout = (LinearLayout) v.findViewById(R.id.fixedHeaderView);
        layout.setOnTouchListener(new ScrollTouchForwarder(this));

        expandListView = (MyExpandListView) findViewById(R.id.listView1);
        expandListView.setOnTouchListener(new ScrollTouchForwarder(this));
        expandListView.setFixedHeaderView(layout);
        expandListView.setOnGroupClickListener(new GroupClickBlocker(this));

        pullToRefreshView.setMyExpandListView(expandListView);
    }

    public void onHeaderRefreshComplete() {
        this.pullToRefreshView.onHeaderRefreshComplete();
    }

    /**
     * The adapter must have at least one group and accept a null convertView and parent, since
     * group 0 is rendered here as the header. Only direct children are searched and the first
     * MyHScrollView wins. If none is found, headScrollView keeps its earlier value.
     */
    public void bindAdapter(BaseExpandableListAdapter adapter, boolean[] groupsToExpand) {
        this.adapter = adapter;
        expandListView.setAdapterAndExpand(this.adapter, groupsToExpand);

        ViewGroup innerHeader = (ViewGroup) adapter.getGroupView(0, true, null, null);
        headerContainer.removeAllViews();
        headerContainer.addView(innerHeader, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        for (int j = 0; j < innerHeader.getChildCount(); j++) {
            if (innerHeader.getChildAt(j) instanceof MyHScrollView) {
                headScrollView = (MyHScrollView) innerHeader.getChildAt(j);
                headScrollView.setOnScrollStoppedListener(new ScrollSnapper(this));
                break;
            }
        }

        if (headScrollView != null) {
            headScrollView.setSyncEnabled(true);
        }
        expandListView.setHeadSrcrollView(headScrollView);
    }

    /**
     * Does nothing until bindAdapter has found a header scroll view.
     */
    public void syncHeaderScroll(MyHScrollView newScrollView) {
        if (headScrollView != null) {
            headScrollView.bindScrollView(newScrollView);
        }
    }

    public PullToRefreshView getPullToRefreshView() {
        return pullToRefreshView;
    }

    public int getmHeaderState() {
        return this.pullToRefreshView.getmHeaderState();
    }

    public MyExpandListView getmListView1() {
        return expandListView;
    }

    public void setAdapter(BaseExpandableListAdapter adapter) {
        this.bindAdapter(adapter, null);
    }

    /**
     * Stores the value and scrolls the header back to its left edge.
     */
    public void setCurentOrientation(int orientation) {
        this.orientation = orientation;
        if (headScrollView != null)
            headScrollView.smoothScrollTo(0, 0);
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    /**
     * Re-enables loading, which init turned off, before installing the listener.
     */
    public void setOnFooterLoadListener(PullScrollListener footerLoadListener) {
        this.pullToRefreshView.setEnableLoad(true);
        this.pullToRefreshView.setOnFooterLoadListener(footerLoadListener);
    }

    public void setOnHeaderRefreshListener(PullRefreshListener headerRefreshListener) {
        this.pullToRefreshView.setEnableRefreshing(true);
        this.pullToRefreshView.setOnHeaderRefreshListener(headerRefreshListener);
    }

    public void setPullToRefreshView(PullToRefreshView pullToRefreshView) {
        this.pullToRefreshView = pullToRefreshView;
    }

    public void setPullToRefreshViewID(PullToRefreshView.PullToRefreshViewID viewid) {
        this.pullToRefreshView.setPullToRefreshViewID(viewid);
    }

    public void setRefreshTime(PullToRefreshView.PullToRefreshViewID id) {
        this.pullToRefreshView.setRefreshTime(id);
    }
}
