/*
 * Vertical LinearLayout that adds pull-down-to-refresh and pull-up-to-load gestures around one
 * AdapterView or ScrollView child. The constructor inserts a header hidden by a negative top
 * margin as the first child, and onFinishInflate appends a footer after the XML children and finds
 * the scrollable child. onInterceptTouchEvent takes a vertical drag only when canPull finds the
 * content at its top or bottom. onTouchEvent then shifts the header's top margin, which moves
 * everything below it. On release it either starts a refresh or load and calls the listener, or
 * snaps the margin back.
 */
package com.icbc.invest.widget.table;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.icbc.invest.R;
import com.icbc.invest.storage.DatabaseManager;
import com.icbc.invest.util.theme.ListThemeColors;

import java.util.Date;

/**
 * 支持listview和scrollview的下拉刷新、上拉加载控件
 * */
public class PullToRefreshView extends LinearLayout {
    /**
     * Header states. The value 4 (REFRESHING) is also stored in footerState. Both state fields
     * start at 0, which matches no constant until the first gesture.
     */
    private static final int PULL_TO_REFRESH = 2;
    private static final int RELEASE_TO_REFRESH = 3;
    private static final int REFRESHING = 4;

    /**
     * Footer states reuse the same numbers as the header states, so the two state fields are only
     * meaningful against their own constants.
     */
    private static final int FOOTER_PULL_TO_REFRESH = 2;
    private static final int FOOTER_RELEASE_TO_REFRESH = 3;

    /**
     * Values of pullDirection, set by canPull. The field starts at 0, so a fresh view counts as
     * pulling up until canPull decides otherwise.
     */
    private static final int PULL_UP_TO_REFRESH = 0;
    private static final int PULL_DOWN_TO_REFRESH = 1;

    /**
     * Damping factor: a finger move of 100 px shifts the header margin by 30 px.
     */
    private static final float RATIO = 0.3f;

    private LayoutInflater inflater;

    private View footerView;
    private View headerView;

    private TextView headerText;
    private TextView updatedAtText;
    private ProgressBar headerProgress;
    private ImageView headerImage;

    private TextView footerText;
    private ProgressBar footerProgress;
    private ImageView footerImage;

    private PullScrollListener footerLoadListener;
    private PullRefreshListener headerRefreshListener;
    private MarginResetListener headerRefreshCompleteListener;

    private RotateAnimation flipToReleaseAnimation;
    private RotateAnimation flipToPullAnimation;

    /**
     * Natural heights from measureView. A margin of -headerHeight hides the header, and a margin
     * of -(headerHeight + footerHeight) is the pull-up distance that arms loading.
     */
    private int headerHeight;
    private int footerHeight;

    /**
     * Raw screen coordinates of the last handled event; drag deltas are taken against these.
     */
    private int lastTouchY;
    private int lastTouchX;

    private int headerState;
    private int footerState;

    /**
     * Shared by header and footer: true means the arrow sits at 0 degrees, either because no flip
     * has run or because the last flip ended there. onTouchEvent resets it to true on every
     * release.
     */
    private boolean arrowFlipped = true;
    private boolean enableRefreshing = true;
    private boolean enableLoading = true;
    /**
     * Set by setTotalPage and cleared by onHeaderRefreshComplete. While it is true, a pull-up only
     * shows a toast.
     */
    private boolean lastPage = false;

    private int pullDirection;
    private AdapterView<?> adapterView;
    private ScrollView scrollView;
    private MyExpandListView expandListView;

    /**
     * Stays -1 until setTotalPage is called, and is passed unchanged to the footer listener.
     */
    private int totalPage = -1;
    private int currentPage = 1;
    /**
     * Epoch milliseconds of the last stored refresh. 0 means none, which updateRefreshTime shows
     * as never refreshed.
     */
    private long lastRefreshTime = 0;
    private ListThemeColors headerTheme;
    private PullToRefreshViewID refreshViewId;

    /**
     * Selects which screen's refresh time is stored; the constant's name forms part of the storage
     * key.
     */
    public enum PullToRefreshViewID {
        MARKET_OIL,
        MARKET_GOLD,
        MINE_STOCK,
        HISTORY_STOCK
    }

    /**
     * Builds the animations and the header right away, so the header becomes child 0, ahead of any
     * XML children.
     */
    public PullToRefreshView(Context context) {
        super(context);
        initAnimations();
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimations();
    }

    /**
     * 当上拉或下拉到达极限时，不能拉动直接返回；其他情况改变头部topMargin
     * 
     * @param delta 手势移动距离
     * @return 头部当前的topMargin
     */
    private int moveHeader(int delta) {
        // The new margin is computed before the limit checks and truncated toward zero when
        // stored. From -100, a delta of 3 gives -99.1, stored as -99; a delta of -3 gives -100.9,
        // stored as -100.
        LinearLayout.LayoutParams headerParams = (LinearLayout.LayoutParams) headerView
                .getLayoutParams();
        // 根据一个系数改变手势距离，控制滑动感觉
        float topMargin = headerParams.topMargin + delta * RATIO;

        // 上拉状态下手指往下滑动，如果头部已经到极限不能动了，就直接返回
        if (delta > 0 && pullDirection == PULL_UP_TO_REFRESH
                && Math.abs(headerParams.topMargin) <= headerHeight) {
            // Example with headerHeight 100: margin -100 and delta +5 return -100 unchanged, while
            // a margin of -130 would move to -128.5, stored as -128.
            return headerParams.topMargin;
        }

        // 下拉状态下手指往上滑动，如果头部已经到极限不能动了，就直接返回
        if (delta < 0 && pullDirection == PULL_DOWN_TO_REFRESH
                && Math.abs(headerParams.topMargin) >= headerHeight) {
            // Example with headerHeight 100: margin -100 and delta -5 return -100, while a margin
            // of -40 would move to -41.5, stored as -41.
            return headerParams.topMargin;
        }
        headerParams.topMargin = (int) topMargin;
        headerView.setLayoutParams(headerParams);

        // 固定头部拖动
        LinearLayout layout = this.expandListView.getFixedHeaderView();
        // The fixed header sits just below the pull header: margin -94 with a 100 px header puts
        // it 6 px down. This requires setMyExpandListView to have been called. Here the laid-out
        // height is used, while setHeaderTopMargin uses the measured height.
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rl.topMargin = (int) topMargin + headerView.getHeight();
        layout.setLayoutParams(rl);
        // Returns the stored, truncated margin, which callers compare against their thresholds.
        return headerParams.topMargin;
    }

    /**
     * Measures a view before layout so header and footer heights are known at construction. Width
     * comes from an empty unspecified parent spec. Height is exact when the layout params give a
     * positive size and unconstrained otherwise, so WRAP_CONTENT yields the natural height.
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, params.width);
        int lpHeight = params.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * Called from onFinishInflate, so the footer is appended after all XML children and is the
     * last child, which findScrollChild relies on.
     */
    private void initFooter() {
        // foot views
        footerView = inflater.inflate(R.layout.refresh_footer, this, false);
        footerImage = (ImageView) footerView.findViewById(R.id.pull_to_load_image);
        footerText = (TextView) footerView.findViewById(R.id.pull_to_load_text);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.pull_to_load_progress);

        // measure footer view size
        measureView(footerView);
        footerHeight = footerView.getMeasuredHeight();

        LinearLayout.LayoutParams footerParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, footerHeight);

        addView(footerView, footerParams);

        // footer view is hidden at first
        footerView.setVisibility(View.GONE);
    }

    /**
     * Moves the header by the drag, then picks the footer state by distance. With headerHeight 100
     * and footerHeight 60 the margin must reach -160, about 200 px of upward finger travel at
     * RATIO 0.3. The arrow animations play in the reverse roles from updateHeaderState. Below the
     * threshold the text and state are rewritten on every move.
     */
    private void updateFooterState(int deltaY) {
        int headMargin = moveHeader(deltaY);

        if (Math.abs(headMargin) >= headerHeight + footerHeight) {
            if (footerState != FOOTER_RELEASE_TO_REFRESH) {
                footerState = FOOTER_RELEASE_TO_REFRESH;
                footerText.setText(R.string.pull_to_refresh_footer_release_label);
                if (!arrowFlipped) {
                    footerImage.clearAnimation();
                    footerImage.startAnimation(flipToPullAnimation);
                }
                arrowFlipped = true;
            }
        } else if (Math.abs(headMargin) < headerHeight + footerHeight) {
            if (arrowFlipped) {
                footerImage.clearAnimation();
                footerImage.startAnimation(flipToReleaseAnimation);
            }
            arrowFlipped = false;
            footerText.setText(R.string.pull_to_refresh_footer_pull_label);
            footerState = FOOTER_PULL_TO_REFRESH;
        }
    }

    /**
     * Runs from the constructor. The default theme is applied here, so headerTheme is set before
     * onHeaderRefreshComplete reads it.
     */
    private void initHeader() {
        // header views
        headerView = inflater.inflate(R.layout.refresh_header, this, false);
        headerImage = (ImageView) headerView.findViewById(R.id.pull_to_refresh_image);
        headerText = (TextView) headerView.findViewById(R.id.pull_to_refresh_text);
        updatedAtText = (TextView) headerView.findViewById(R.id.pull_to_refresh_updated_at);
        headerProgress = (ProgressBar) headerView.findViewById(R.id.pull_to_refresh_progress);

        // measure header view size
        measureView(headerView);
        headerHeight = headerView.getMeasuredHeight();

        LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        headerParams.topMargin = -headerHeight;

        addView(headerView, headerParams);
        applyHeaderTheme(new ListThemeColors(getContext()));
    }

    /**
     * Release state is entered once the margin reaches 0 (header fully shown), and the state check
     * stops the flip and text from repeating. Between -headerHeight and 0, exclusive, the pull
     * state and the relative-time label are refreshed on every move. At exactly -headerHeight
     * nothing changes.
     */
    private void updateHeaderState(int deltaY) {
        int headMargin = moveHeader(deltaY);

        if (headMargin >= 0 && headerState != RELEASE_TO_REFRESH) {
            headerText.setText(R.string.pull_to_refresh_release_label);
            if (arrowFlipped) {
                headerImage.clearAnimation();
                headerImage.startAnimation(flipToReleaseAnimation);
            }

            arrowFlipped = false;
            headerState = RELEASE_TO_REFRESH;

        } else if (headMargin < 0 && headMargin > -headerHeight) {
            if (!arrowFlipped) {
                headerImage.clearAnimation();
                headerImage.startAnimation(flipToPullAnimation);
            }
            arrowFlipped = true;
            updateRefreshTime();

            headerText.setText(R.string.pull_to_refresh_pull_label);
            headerState = PULL_TO_REFRESH;
        }
    }

    /**
     * Holds the header margin at the pull-up threshold, -(headerHeight + footerHeight), and asks
     * the listener for page currentPage + 1. While footerState is REFRESHING, canPull refuses any
     * drag.
     */
    private void startFooterLoading() {

        footerState = REFRESHING;
        int padding = headerHeight + footerHeight;

        footerImage.setVisibility(View.GONE);
        footerImage.clearAnimation();
        footerImage.setImageDrawable(null);
        footerProgress.setVisibility(View.VISIBLE);
        footerText.setText("加载中...");
        setHeaderTopMargin(-padding);
        if (footerLoadListener != null) {
            footerLoadListener.onPullScrolled(this, this.currentPage + 1, this.totalPage);
        }

    }

    /**
     * Decides whether a vertical drag is taken from the child and records pullDirection. Drags are
     * refused while the header or footer is refreshing, or when both refresh and load are
     * disabled. The separate enable flags are checked later, in onTouchEvent.
     */
    private boolean canPull(int deltaY) {
        boolean canPull = false;
        if (headerState != REFRESHING && footerState != REFRESHING
                && (this.enableLoading || this.enableRefreshing)) {
            if (adapterView != null) {
                // Downward drag is allowed only when the first item is visible and its top is 0,
                // or within 8 px of the list's top padding (top 12 with padding 10 passes).
                if (deltaY > 0) {
                    View view = adapterView.getChildAt(0);
                    if (view == null) {
                        return canPull;
                    } else if (adapterView.getFirstVisiblePosition() == 0
                            && view.getTop() == 0) {
                        canPull = true;
                        pullDirection = PULL_DOWN_TO_REFRESH;
                        return canPull;
                    } else {
                        int top = view.getTop();
                        int pad = adapterView.getPaddingTop();
                        if (adapterView.getFirstVisiblePosition() == 0
                                && Math.abs(top - pad) <= 8) {
                            pullDirection = PULL_DOWN_TO_REFRESH;
                            canPull = true;
                            return canPull;
                        }
                    }
                } else if (deltaY < 0) {
                    // Upward drag is allowed when the last item is visible and its bottom fits
                    // within this view's height. Adapter cases that match nothing fall through to
                    // the ScrollView check instead of returning.
                    View lastChild = adapterView.getChildAt(adapterView.getChildCount() - 1);

                    if (lastChild == null) {
                        return canPull;
                    } else if (lastChild.getBottom() <= getHeight()
                            && adapterView.getLastVisiblePosition() == adapterView.getCount() - 1) {
                        pullDirection = PULL_UP_TO_REFRESH;
                        canPull = true;
                        return canPull;
                    }
                }
            }

            // Top means scrollY is 0. Bottom means the content's measured height is at most the
            // visible height plus scrollY, for example 1500 <= 1000 + 500.
            if (scrollView != null) {
                // 判断ScrollView是否在顶部，或其子View是否到了底部
                View scrollViewChild = scrollView.getChildAt(0);
                if (deltaY > 0 && scrollView.getScrollY() == 0) {
                    pullDirection = PULL_DOWN_TO_REFRESH;
                    canPull = true;

                } else if (deltaY < 0 && scrollViewChild.getMeasuredHeight() <= getHeight()
                        + scrollView.getScrollY()) {
                    pullDirection = PULL_UP_TO_REFRESH;
                    canPull = true;

                }
            }
        }
        return canPull;
    }

    /**
     * Margin 0 shows the whole header while the listener works. The arrow image is cleared here
     * and restored from the theme in onHeaderRefreshComplete.
     */
    private void startHeaderRefreshing() {
        headerState = REFRESHING;
        headerImage.setVisibility(View.GONE);
        headerImage.clearAnimation();
        headerImage.setImageDrawable(null);
        headerProgress.setVisibility(View.VISIBLE);
        headerText.setText(R.string.pull_to_refresh_refreshing_label);

        setHeaderTopMargin(0);

        if (headerRefreshListener != null) {
            headerRefreshListener.onHeaderRefreshed(this);
        }
    }

    /**
     * Each rotation turns the arrow 180 degrees about its centre in 250 ms and keeps the final
     * angle. Header creation needs the inflater, so it runs last.
     */
    private void initAnimations() {
        setOrientation(LinearLayout.VERTICAL);
        // animation
        flipToReleaseAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipToReleaseAnimation.setInterpolator(new LinearInterpolator());
        flipToReleaseAnimation.setDuration(250);
        flipToReleaseAnimation.setFillAfter(true);

        flipToPullAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipToPullAnimation.setInterpolator(new LinearInterpolator());
        flipToPullAnimation.setDuration(250);
        flipToPullAnimation.setFillAfter(true);

        inflater = LayoutInflater.from(getContext());
        // header view
        initHeader();
    }

    /**
     * Expects at least three children: header, content and footer. The last child (the footer) is
     * skipped, and if several candidates exist, the last one found wins.
     */
    private void findScrollChild() {
        int count = getChildCount();
        if (count < 3) {
            throw new IllegalArgumentException(
                    "This layout must contain 3 child views,and AdapterView or ScrollView must in the second position!");
        }

        for (int i = 0; i < count - 1; ++i) {
            final View view = getChildAt(i);
            if (view instanceof AdapterView<?>) {
                adapterView = (AdapterView<?>) view;
            }

            if (view instanceof ScrollView) {
                scrollView = (ScrollView) view;
            }
        }

        if (adapterView == null && scrollView == null) {
            throw new IllegalArgumentException("PullToRefreshView必须包含AdapterView或者ScrollView!");
        }
    }

    private int getHeaderTopMargin() {
        return ((LinearLayout.LayoutParams) headerView.getLayoutParams()).topMargin;
    }

    /**
     * Shows the time since lastRefreshTime in whole units using integer division: 150,000 ms gives
     * 2 minutes and 7,200,000 ms gives 2 hours. Anything under 60,000 ms shows a just-now text.
     */
    private void updateRefreshTime() {
        if (lastRefreshTime == 0) {
            updatedAtText.setText("还没有刷新过");
        } else {
            long timeDelta = new Date().getTime() - lastRefreshTime;
            String refreshtimestr = "";

            if (timeDelta < 1000 * 60) {
                refreshtimestr = "最后下拉刷新时间:刚刚";
            } else if (timeDelta < (1000 * 60 * 60)) {
                refreshtimestr = "最后下拉刷新时间:" + timeDelta / (1000 * 60) + "分钟前";
            } else if (timeDelta < (1000 * 60 * 60 * 24)) {
                refreshtimestr = "最后下拉刷新时间:" + timeDelta / (1000 * 60 * 60) + "小时前";
            } else {
                refreshtimestr = "最后下拉刷新时间:" + timeDelta / (1000 * 60 * 60 * 24) + "天前";
            }

            updatedAtText.setText(refreshtimestr);
        }

    }

    /**
     * With a margin of -headerHeight the fixed header lands at 0. Like moveHeader, this requires
     * setMyExpandListView.
     */
    private void setHeaderTopMargin(int topMargin) {
        LinearLayout.LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        params.topMargin = topMargin;
        headerView.setLayoutParams(params);
        invalidate();

        // 固定头部拖动
        LinearLayout layout = this.expandListView.getFixedHeaderView();
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rl.topMargin = headerView.getMeasuredHeight() + topMargin;
        layout.setLayoutParams(rl);
    }

    /**
     * Called by the owner when its refresh finishes. It hides the header, restores the themed
     * arrow, resets paging to page 1 and not the last page, and then notifies the margin listener.
     */
    public void onHeaderRefreshComplete() {
        headerImage.setVisibility(View.VISIBLE);
        headerImage.setImageResource(headerTheme.pullToRefreshArrowDrawable);
        headerText.setText(R.string.pull_to_refresh_pull_label);
        headerProgress.setVisibility(View.GONE);

        setHeaderTopMargin(-headerHeight);

        this.currentPage = 1;
        this.lastPage = false;
        headerState = PULL_TO_REFRESH;

        if (headerRefreshCompleteListener != null) {
            headerRefreshCompleteListener.onMarginReset();
        }
    }

    /**
     * initHeader calls this with a default theme, so headerTheme is never null after construction.
     */
    public void applyHeaderTheme(ListThemeColors theme) {
        this.headerTheme = theme;
        this.setBackgroundColor(theme.headerBackColor);
        this.headerView.setBackgroundColor(headerTheme.headerBackColor);
        this.headerText.setTextColor(headerTheme.listTextColor);
        this.updatedAtText.setTextColor(headerTheme.listTextColor);
        this.headerImage.setImageResource(headerTheme.pullToRefreshArrowDrawable);
    }

    public void setPullEnabled(boolean enableRefreshing, boolean enableLoading) {
        this.enableLoading = enableLoading;
        this.enableRefreshing = enableRefreshing;
    }

    public View getHeaderView() {
        return headerView;
    }

    public int getmHeaderState() {
        return headerState;
    }

    /**
     * The XML children exist by this point, so the footer goes after them and the scrollable child
     * can be found. A missing child throws here.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // footer view
        initFooter();

        // init child
        findScrollChild();
    }

    /**
     * Raw screen coordinates are used so that moving the header, which shifts this view's content,
     * does not distort the deltas. A drag is taken over only when it exceeds 10 px vertically, is
     * more vertical than horizontal and canPull agrees. The rest of the gesture then goes to
     * onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int pointY = (int) event.getRawY();
        int pointX = (int) event.getRawX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = pointY;
                lastTouchX = pointX;
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaY = pointY - lastTouchY;
                int deltaX = pointX - lastTouchX;

                if (Math.abs(deltaY) > 10 && Math.abs(deltaY) > Math.abs(deltaX) && canPull(deltaY)) {
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * lastTouchY advances after each move, so moveHeader receives incremental deltas. The first
     * delta is measured from the ACTION_DOWN point and so includes the 10 px slop.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int pointY = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaY = pointY - lastTouchY;
                if (this.enableRefreshing && pullDirection == PULL_DOWN_TO_REFRESH) {
                    updateHeaderState(deltaY);
                } else if (this.enableLoading && !lastPage && pullDirection == PULL_UP_TO_REFRESH) {
                    updateFooterState(deltaY);
                }
                lastTouchY = pointY;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The release is decided by the final margin. A pull-down refreshes at margin >=
                // 0, and a pull-up loads once the margin reaches -(headerHeight + footerHeight).
                // Otherwise the header snaps back to hidden.
                int topMargin = getHeaderTopMargin();
                arrowFlipped = true;
                if (this.enableRefreshing && pullDirection == PULL_DOWN_TO_REFRESH) {
                    if (topMargin >= 0) {
                        startHeaderRefreshing();
                    } else {
                        setHeaderTopMargin(-headerHeight);
                    }
                } else if (this.enableLoading && !lastPage && pullDirection == PULL_UP_TO_REFRESH) {
                    if (Math.abs(topMargin) >= headerHeight + footerHeight) {
                        startFooterLoading();
                    } else {
                        setHeaderTopMargin(-headerHeight);
                    }

                } else if (this.lastPage && this.enableLoading && pullDirection == PULL_UP_TO_REFRESH) {
                    // No margin moved in this case, because updateFooterState is skipped while
                    // lastPage is set.
                    Toast.makeText(getContext(), "没有数据可加载了", Toast.LENGTH_SHORT).show();
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setEnableLoad(boolean enableLoad) {
        this.enableLoading = enableLoad;
    }

    public void setEnableRefreshing(boolean enableRefreshing) {
        this.enableRefreshing = enableRefreshing;
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }

    public void setMyExpandListView(MyExpandListView expandListView) {
        this.expandListView = expandListView;
    }

    public void setOnFooterLoadListener(PullScrollListener footerLoadListener) {
        this.footerLoadListener = footerLoadListener;
    }

    public void setOnHeaderRefreshCompleteListener(MarginResetListener headerRefreshCompleteListener) {
        this.headerRefreshCompleteListener = headerRefreshCompleteListener;
    }

    public void setOnHeaderRefreshListener(PullRefreshListener headerRefreshListener) {
        this.headerRefreshListener = headerRefreshListener;
    }

    /**
     * Loads the stored time for this screen under REFRESH_TIME_ plus the enum name, the same key
     * that setRefreshTime writes.
     */
    public void setPullToRefreshViewID(PullToRefreshViewID id) {
        this.refreshViewId = id;
        DatabaseManager dm = DatabaseManager.getInstance();
        lastRefreshTime = dm.getLong("REFRESH_TIME_" + id);
        dm.releaseConnections();
    }

    /**
     * Records the current time both in storage and in lastRefreshTime, so the next pull shows the
     * just-now text.
     */
    public void setRefreshTime(PullToRefreshViewID id) {
        long refreshTime = System.currentTimeMillis();
        DatabaseManager dm = DatabaseManager.getInstance();
        dm.putLong("REFRESH_TIME_" + id, refreshTime);
        dm.releaseConnections();
        lastRefreshTime = refreshTime;
    }

    /**
     * Marks the last page only when currentPage equals totalPage, for example 1 and 1. It never
     * clears lastPage; onHeaderRefreshComplete does.
     */
    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
        if (this.currentPage == totalPage) {
            lastPage = true;
        }
    }
}
