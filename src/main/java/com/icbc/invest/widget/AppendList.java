/*
 * Wraps a ListView in a FrameLayout with an optional header view above it and footer view below
 * it, so that dragging past either end of the list pulls one of them into sight and, once pulled
 * far enough, asks a listener to load data. dispatchTouchEvent feeds each touch into a
 * VelocityTracker and a GestureDetector. The detector's onScroll moves the shared offset mOffsetY
 * and picks a drag state, then adjust shifts the three child views to match and fires the prepare,
 * cancel or loading callbacks. A release below the threshold snaps back, while one past it parks
 * the header or footer in view and enters a disabled state that consumes touches until the caller
 * ends the load with completed. onLayout places all three children from mHeight and mOffsetY, so
 * later layouts keep whatever shift the touch code set.
 */
package com.icbc.invest.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.icbc.invest.R;

/**
 * Acts as its own gesture, animation and list-scroll listener; only the two onScroll methods and
 * onAnimationEnd do work, and the other callbacks are empty.
 */
public class AppendList extends FrameLayout implements GestureDetector.OnGestureListener,
		Animation.AnimationListener, android.widget.AbsListView.OnScrollListener {

	/**
	 * DIRECTION_UP names the header end (pull down at the top) and DIRECTION_DOWN the footer end
	 * (push up at the bottom), in loading callbacks and in completed.
	 */
	public static final int DIRECTION_UP = 2100;
	public static final int DIRECTION_DOWN = 2200;
	/**
	 * Passed to completed: TYPE_APPEND with DIRECTION_DOWN keeps the reader at the first new row,
	 * and any other pairing returns to row 0.
	 */
	public static final int TYPE_APPEND = 3000;
	public static final int TYPE_REPLACE = 3001;
	/**
	 * Reported to animationOver: ACTION_LOAD when an animation ends in a LOAD state, ACTION_CANCEL
	 * when it ends in a SLIDE state.
	 */
	public static final int ACTION_LOAD = 4000;
	public static final int ACTION_CANCEL = 4001;

	/**
	 * Idle state; package-visible because the item click forwarders compare mCurrentState with it.
	 */
	static final int NOR = 1000;
	/**
	 * A load is running after a release past the threshold; touches are consumed until
	 * processCompleted sets NOR again.
	 */
	private static final int DISABLE = 1001;
	/**
	 * SLIDE states are drags that have not yet pulled the header or footer fully into view; LOAD
	 * states are drags that have, so releasing one starts a load.
	 */
	private static final int SLIDE_TOP = 2001;
	private static final int LOAD_TOP = 2002;
	private static final int SLIDE_BOTTOM = 2003;
	private static final int LOAD_BOTTOM = 2004;

	private Context mApp;
	private MyItemClickListener mClickListener;
	private MyItemLongListener mLongClickListener;
	private Animation mTopRunAnim;
	private Animation mTopBackAnim;
	private Animation mBottomRunAnim;
	private Animation mBottomBackAnim;
	private View mTopAnimView;
	private View mBottomAnimView;
	private GestureDetector mGDetector;
	private VelocityTracker mVelocityTracker;

	/**
	 * Upward velocity limit in pixels per second for the checks in adjust and onScroll; the
	 * downward limit is the literal -2000, and motion at or beyond either limit is not tracked as
	 * a pull.
	 */
	private final int mMaxActionNum = 2500;
	private int mHeadId;
	private int mFootId; // 头ID＋底ID
	/**
	 * Current drag state, one of the state constants above; also read by the click forwarders.
	 */
	int mCurrentState;
	/**
	 * Cleared when a pull starts or crosses its threshold, and set again on each ACTION_DOWN and
	 * on completion; item clicks are forwarded only while it is true.
	 */
	boolean canClick;
	/**
	 * Both heights are measured in onLayout; each stays 0 when its view is absent or before the
	 * first layout.
	 */
	private int mHeadHeight;
	private int mFootHeight; // 头＋底的高度
	/**
	 * Height of this view from the last onLayout, used as the list height and as the footer's
	 * resting top.
	 */
	private int mHeight;
	private int mOffsetY; // ＋ 是LISTVIEW 向上滑动的距离
						// － 是LISTVIEW 向下滑动的距离
	private Drawable mSelector;
	private int mDataTotal; // 数据的总条数
	private int mDataFirstIndex; // 数据显示的第一条数据索引
	private int mDataViewCount; // 在显示范围内有多少条数据显示
	/**
	 * Refreshed on each ACTION_DOWN, in setAdapter and after completion; processCompleted uses it
	 * as the index of the first appended row.
	 */
	private int mOldCount; // 记录刷新前 listview 的容量
	private OnLoadingListener mLoadingListener;
	private ListView mListView;
	private View mHeadView;
	private View mFootView; // 头＋底

	OnItemClickListener mItemClickListener;
	OnItemLongClickListener mLongListener;
	private int mDownY = 0;
	private int mDownX = 0;

	public AppendList(Context context) {
		// Delegates to the XML constructor with no attribute set.
		this(context, null);
	}

	/**
	 * 以API的方式实现此控件 请使用此方式需要设置头和底 即：与以xml方式实例相关的头和底必须在此放入
	 */
	public AppendList(Context context, int headId, int footId) {
		super(context, null);
		mApp = context;
		// initialize must run before initData, because initData hands the click forwarders that
		// initialize creates to the ListView.
		initialize();
		mHeadId = headId;
		mFootId = footId;
		initData();
	}

	/**
	 * 以xml实例化控件 头和底的布局ID从XML属性中读取{为0时不使用头或底}
	 */
	public AppendList(Context context, AttributeSet attrs) {
		super(context, attrs);
		mApp = context;
		initialize();

		// The first two attributes of the List styleable give the header and footer layout ids; 0
		// leaves that view out.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.List);
		mHeadId = a.getResourceId(0, 0);
		mFootId = a.getResourceId(1, 0);
		a.recycle();

		initData();
	}

	private void adjust(int mAction) {
		// ACTION_CANCEL only invalidates; every other action either settles the views on release
		// or follows the finger.
		if (mAction != MotionEvent.ACTION_CANCEL) {
			if (mAction == MotionEvent.ACTION_UP) {
				// On release, snaps the views to a resting position chosen by the drag state;
				// offsetTopAndBottom is relative, so each shift is computed from the view's
				// current top or bottom.
				int listTop = mListView.getTop();
				int listBottom = 0;
				int headTop = 0;
				int footBottom = 0;

				if (mHeadView != null) {
					headTop = mHeadView.getTop();
				}

				if (mFootView != null) {
					footBottom = mFootView.getBottom();
				}
				listBottom = mListView.getBottom();

				switch (mCurrentState) {
				// Released short of the header height: the header moves back so its top is
				// -mHeadHeight and the list top returns to 0; a header at top -20 with height 60
				// shifts by -40.
				case SLIDE_TOP:
					if (mHeadView != null) {
						mHeadView.offsetTopAndBottom(-headTop - mHeadHeight);
						mListView.offsetTopAndBottom(-listTop);
						mCurrentState = NOR;
						mOffsetY = 0;
						recoverAnimationView();
					}
					break;

				// Released past the threshold: the header top goes to 0 and the list top to
				// mHeadHeight, and mOffsetY records that shift so later layouts keep it; the state
				// is DISABLE before loading is called.
				case LOAD_TOP:
					if (mHeadView != null) {
						mHeadView.offsetTopAndBottom(-headTop);
						mListView.offsetTopAndBottom(-listTop + mHeadHeight);
						mOffsetY = -mHeadHeight;

						mCurrentState = DISABLE;

						if (this.mLoadingListener != null && mHeadView != null) {
							this.mLoadingListener.loading(this, DIRECTION_UP);
						}
						if (mTopAnimView != null) {
							mTopAnimView.setVisibility(View.INVISIBLE);
							mTopAnimView.clearAnimation();
						}
					}

					break;

				// The footer moves back so its top is mHeight, just below the bottom edge, and the
				// list bottom returns to mHeight.
				case SLIDE_BOTTOM:
					if (mFootView != null) {
						mFootView.offsetTopAndBottom(mHeight - footBottom + mFootHeight);
						mListView.offsetTopAndBottom(mHeight - listBottom);
						mCurrentState = NOR;
						mOffsetY = 0;

						recoverAnimationView();
					}

					break;

				// The footer bottom is pinned to mHeight and the list bottom to mHeight -
				// mFootHeight, with mOffsetY set to mFootHeight before loading is requested.
				case LOAD_BOTTOM:
					if (mFootView != null) {
						mFootView.offsetTopAndBottom(mHeight - footBottom);
						mListView.offsetTopAndBottom(mHeight - listBottom - mFootHeight);
						mCurrentState = DISABLE;
						mOffsetY = mFootHeight;

						if (mLoadingListener != null) {
							mLoadingListener.loading(this, DIRECTION_DOWN);
						}
						if (mBottomAnimView != null) {
							mBottomAnimView.setVisibility(View.INVISIBLE);
							mBottomAnimView.clearAnimation();
						}
					}

					break;
				}

				// The tracker is released at the end of each gesture; dispatchTouchEvent obtains a
				// new one on the next event.
				if (this.mVelocityTracker != null) {
					this.mVelocityTracker.recycle();
					this.mVelocityTracker = null;
				}
			} else {
				// For presses and moves: velocity in pixels per second, capped at 10000. A fast
				// flick, 2000 or more upward (negative) or 2500 or more downward, leaves the views
				// where they are.
				VelocityTracker velocityTrack = this.mVelocityTracker;
				velocityTrack.computeCurrentVelocity(1000, 10000);

				int velocityY = (int) velocityTrack.getYVelocity();

				if ((velocityY <= -2000) || (velocityY >= mMaxActionNum)) {
					invalidate();
					return;

				}

				// Puts the list top at -mOffsetY, then the header just above it or the footer at
				// mHeight - mOffsetY, depending on which end is being dragged.
				mListView.offsetTopAndBottom(-mOffsetY - mListView.getTop());
				if ((mCurrentState == SLIDE_TOP) || (mCurrentState == LOAD_TOP)) {
					if (mHeadView != null) {
						mHeadView.setVisibility(View.VISIBLE);
						mHeadView.offsetTopAndBottom(-mHeadHeight - mOffsetY - mHeadView.getTop());
					}

				} else {
					if (((mCurrentState == SLIDE_BOTTOM) || (mCurrentState == LOAD_BOTTOM)) && (mFootView != null)) {
						mFootView.setVisibility(View.VISIBLE);
						mFootView.offsetTopAndBottom(-mOffsetY - mFootView.getTop() + mHeight);
					}
				}

				// A pull-down of at least mHeadHeight arms a top load, e.g. mOffsetY -70 with a 60
				// high header; a push-up of at least mFootHeight arms a bottom load. Each SLIDE to
				// LOAD change starts the run animation and calls prepareLoading once.
				if ((-mOffsetY >= mHeadHeight) && (mHeadView != null)) {
					canClick = false;
					if (mCurrentState == SLIDE_TOP) {
						mCurrentState = LOAD_TOP;
						if (mTopAnimView != null) {
							mTopAnimView.startAnimation(this.mTopRunAnim);
						}
						if (mLoadingListener != null) {
							mLoadingListener.prepareLoading(this, mHeadView, DIRECTION_UP);
						}
					}
				} else if ((mOffsetY >= mFootHeight) && (mFootView != null)) {
					canClick = false;
					if (mCurrentState == SLIDE_BOTTOM) {
						mCurrentState = LOAD_BOTTOM;
						if (mBottomAnimView != null) {
							mBottomAnimView.startAnimation(mBottomRunAnim);
						}

						if (mLoadingListener != null) {
							mLoadingListener.prepareLoading(this, mFootView, DIRECTION_DOWN);
						}
					}
				} else if ((mCurrentState == LOAD_TOP) && (mHeadView != null)) {
					// Dragged back under the threshold from a LOAD state: return to SLIDE, tell
					// the listener the load is off and play the back animation.
					mCurrentState = SLIDE_TOP;
					if (mLoadingListener != null) {
						mLoadingListener.cancelLoading(this, mHeadView, DIRECTION_UP);
					}

					if (mTopAnimView != null) {
						mTopAnimView.startAnimation(mTopBackAnim);
					}
				} else if ((mCurrentState == LOAD_BOTTOM) && (mFootView != null)) {
					mCurrentState = SLIDE_BOTTOM;
					if (mLoadingListener != null) {
						mLoadingListener.cancelLoading(this, mFootView, DIRECTION_DOWN);
					}
					if (mBottomAnimView != null) {
						mBottomAnimView.startAnimation(mBottomBackAnim);
					}
				}
			}
		}
		invalidate();
	}

	/**
	 * 获得最后一个ITEM 的高度
	 */
	private int getLastItemHeight() {
		// Measures the child at index 1 among the ListView's visible children and adds the divider
		// height. It falls back to the footer height when that child is absent, and returns 0 with
		// no adapter, with at most one row, or when neither exists.
		int mItemHeight = 0;
		ListAdapter mAdapter = mListView.getAdapter();
		if (mAdapter != null) {
			if (mAdapter.getCount() > 1) {
				View mItem = mListView.getChildAt(1);
				if (mItem != null) {
					// 得到item的高度
					measureView(mItem);
					mItemHeight = mItem.getMeasuredHeight() + mListView.getDividerHeight();
				} else if (this.mFootView != null) {
					mItemHeight = mFootHeight;
				}
			}
		}
		return mItemHeight;
	}

	private void initData() {
		try {
			// Children are added in the order header, list, footer; a layout id of 0 leaves that
			// field null, and onScroll then never starts a pull at that end.
			if (mHeadId != 0) {
				mHeadView = LayoutInflater.from(mApp).inflate(mHeadId,null);
				addView(mHeadView);
			} else {
				mHeadView = null;
			}

			mListView = new ListView(mApp);
			mListView.setDivider(getResources().getDrawable(R.drawable.lst_divider));
			addView(mListView);

			// The list's selector is kept in mSelector so touch handling can swap in a blank one
			// while dragging and restore it afterwards.
			mListView.setSelector(R.drawable.list_listfocus);
			mSelector = mListView.getSelector();
			mListView.setCacheColorHint(0);

			if (mFootId != 0) {
				mFootView = LayoutInflater.from(mApp).inflate(mFootId,null);
				addView(mFootView);
			} else {
				mFootView = null;
			}

			mListView.setOnScrollListener(this);
			mListView.setOnItemClickListener(mClickListener);
			mListView.setOnItemLongClickListener(mLongClickListener);
		} catch (Exception e) {
			// A failure while inflating or adding views is only printed; most public methods check
			// mListView for null before use.
			e.printStackTrace();
		}
	}

	private void initialize() {
		// Starts idle with no offset and creates the two forwarders that relay ListView clicks to
		// mItemClickListener and mLongListener.
		mGDetector = new GestureDetector(this);
		mCurrentState = NOR;
		mOffsetY = 0;
		canClick = true;
		mOldCount = 0;

		mClickListener = new MyItemClickListener(this);
		mLongClickListener = new MyItemLongListener(this);
	}

	// 测量头底的高度
	private void measureView(View child) {
		// Measures a view without a parent spec: missing LayoutParams count as fill width and wrap
		// height, a positive height is used exactly, and any other height is measured unbounded so
		// getMeasuredHeight gives the content height.
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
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

	final void processCompleted(int complete_direct, int type, boolean ifReset) {
		// Calls overLoading with the header for a top load and otherwise with the footer, when
		// that view exists.
		if (mLoadingListener != null) {
			if ((complete_direct == DIRECTION_UP) && (mHeadView != null)) {
				this.mLoadingListener.overLoading(this, mHeadView, complete_direct);
			} else if (mFootView != null) {
				mLoadingListener.overLoading(this, mFootView, complete_direct);
			}
		}

		canClick = true;
		invalidate();
		recoverAnimationView();

		// Moves the views back: the header up by mHeadHeight (from its top-load position at top 0
		// to -mHeadHeight), the footer down by mHeight + mFootHeight, and the list to top 0. These
		// shifts are relative to where the views are now.
		mOffsetY = 0;
		if (mHeadView != null) {
			mHeadView.offsetTopAndBottom(-mHeadHeight);
		}

		if (mFootView != null) {
			mFootView.offsetTopAndBottom(mHeight + mFootHeight);
		}
		mListView.offsetTopAndBottom(-mListView.getTop());

		// For TYPE_APPEND on a bottom load, row mOldCount, the first appended row, is placed one
		// item height above the bottom edge; with mHeight 800 and an item height of 80 its top
		// sits at 720. If no rows were added, mOldCount is simply selected; all other cases select
		// row 0.
		if (ifReset) {
			if ((type == TYPE_APPEND) && (complete_direct != DIRECTION_UP)) {
				if (mListView.getAdapter() != null) {
					int height = getLastItemHeight();
					if (mListView.getAdapter().getCount() > mOldCount) {
						mListView.setSelectionFromTop(mOldCount, mHeight - height);
					} else {
						mListView.setSelection(mOldCount);
					}
				}
			} else {
				mListView.setSelection(0);
			}
		}
		// The new count becomes the baseline for the next append.
		if (mListView.getAdapter() != null) {
			mOldCount = mListView.getAdapter().getCount();
		}
		mCurrentState = NOR;
		mListView.setSelector(mSelector);
	}

	/**
	 * 恢复动画视图的状态
	 */
	private void recoverAnimationView() {
		// Stops any running animation on both animation views and makes them visible again,
		// undoing the hiding done when a load starts.
		if (mTopAnimView != null) {
			mTopAnimView.clearAnimation();
			mTopAnimView.setVisibility(View.VISIBLE);
		}

		if (mBottomAnimView != null) {
			mBottomAnimView.clearAnimation();
			mBottomAnimView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 向LISTVIEW 的头加入一个已经写好的VIEW在其HEADVIEW 的底下
	 * 
	 * @param v
	 */
	public void addHeaderView(View v) {
		// Both this and addListHeaderView add a header row inside the ListView, separate from the
		// pull-down mHeadView; such rows count in the positions the ListView reports to the click
		// forwarders.
		if (mListView != null)
			mListView.addHeaderView(v);
	}

	/**
	 * 往已有List 的底部加入一个页面
	 * 
	 * @param listBottomView
	 */
	public void addListBottomView(View listBottomView) {
		if (mListView != null)
			mListView.addFooterView(listBottomView);
	}

	/**
	 * 往已有List 的头部加入一个页面
	 * 
	 * @param listHeaderView
	 */
	public void addListHeaderView(View listHeaderView) {
		if (mListView != null)
			mListView.addHeaderView(listHeaderView);
	}

	/**
	 * 刷新操作结束后调用
	 * 
	 * @param complete_direct
	 *            AppendList.DIRECTION_UP 刷新提交 ，AppendList.DIRECTION_DOWN 获取更多提交
	 * @param type
	 *            AppendList.TYPE_APPEND//把数据附加到原来列表中 ，
	 *            AppendList.TYPE_REPLACE//数据替换原来列表中的数据
	 * @param ifReset
	 *            是否重新定位LIST
	 */
	public void completed(final int complete_direct, final int type, final boolean ifReset) {
		((Activity) mApp).runOnUiThread(new Runnable() {
			// Runs processCompleted on the UI thread, so completed may be called from a worker
			// thread; mApp must be an Activity and must not have been cleared by unbind.
			public void run() {
				processCompleted(complete_direct, type, ifReset);
			}
		});
	}

	// *******************与TouchEvent 有关的方法*********************
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int tAction = ev.getAction();
		// On each press: record the row count, allow clicks, and in the idle state let the
		// listener prepare its animations. A press while a top load is still shown ends that load
		// at once as a replace and scrolls to row 0.
		if (tAction == MotionEvent.ACTION_DOWN) {
			if (mListView.getAdapter() != null) {
				mOldCount = mListView.getAdapter().getCount();
			}
			canClick = true;
			if (mCurrentState == NOR){
				if (mLoadingListener != null) {
					mLoadingListener.prepareAnimation(mHeadView, mFootView);
				}
			} else if (mCurrentState == DISABLE && mOffsetY < 0){
				this.processCompleted(DIRECTION_UP, TYPE_REPLACE, true);
			}
		}

		// While DISABLE, every event is consumed here and never reaches the list.
		if (mCurrentState != DISABLE) {
			// Idle: feed the tracker and detector, which may start a pull within this same event,
			// update positions, then let the ListView handle the event as usual.
			if (mCurrentState == NOR) {
				// A transparent selector hides the pressed highlight while dragging.
				if (ev.getAction() == MotionEvent.ACTION_MOVE) {
					mListView.setSelector(new ColorDrawable(0));
				} else {
					mListView.setSelector(mSelector);
				}

				if (mTopAnimView != null) {
					mTopAnimView.clearAnimation();
				}

				if (mBottomAnimView != null) {
					mBottomAnimView.clearAnimation();
				}

				if (this.mVelocityTracker == null) {
					this.mVelocityTracker = VelocityTracker.obtain();
				}
				mVelocityTracker.addMovement(ev);

				this.mGDetector.onTouchEvent(ev);

				adjust(ev.getAction());

				return super.dispatchTouchEvent(ev);
			} else {
				// During a pull, events are consumed without reaching the list, so it does not
				// scroll while the header or footer is dragged; a blank drawable hides the
				// selector.
				mListView.setSelector(new BitmapDrawable());

				if (mVelocityTracker == null) {
					mVelocityTracker = VelocityTracker.obtain();
				}
				mVelocityTracker.addMovement(ev);
				mGDetector.onTouchEvent(ev);
				adjust(ev.getAction());
				if (ev.getAction() == MotionEvent.ACTION_UP) {

				}
			}
		}

		return true;
	}

	public ListAdapter getAdapter() {
		try {
			if (mListView != null) {
				return mListView.getAdapter();
			}
		} catch (Exception e) {
			return null;
		}
		return null;
	}

	public int getBottomViewsCount() {
		if (this.mListView != null) {
			return mListView.getFooterViewsCount();
		} else {
			return 0;
		}
	}

	public int getHeaderViewsCount() {
		if (mListView != null) {
			return mListView.getHeaderViewsCount();
		} else {
			return 0;
		}
	}

	/**
	 * True from a release past the threshold until processCompleted sets the state back to NOR.
	 */
	public boolean isLoading() {
		return (this.mCurrentState == DISABLE);
	}

	public void notifyDataSetChanged() {
		if ((this.mListView != null)&& (this.mListView.getAdapter() != null)) {
			ListAdapter adapter = this.mListView.getAdapter();
			// Unwraps the header/footer wrapper the ListView may use, then notifies the adapter
			// given to setAdapter, which is always a BaseAdapter.
			if (adapter instanceof HeaderViewListAdapter) {
				adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
			}
			((BaseAdapter) adapter).notifyDataSetChanged();
		}
	}

	public void onAnimationEnd(Animation paramAnimation) {
		// Reports which animation view finished and whether the drag state is a LOAD or a SLIDE
		// one; in NOR or DISABLE nothing is reported.
		switch (mCurrentState) {
		case SLIDE_TOP:
			if (mLoadingListener != null) {
				mLoadingListener.animationOver(mTopAnimView, ACTION_CANCEL);
			}
			break;
		case LOAD_TOP:
			if (mLoadingListener != null) {
				mLoadingListener.animationOver(mTopAnimView, ACTION_LOAD);
			}
			break;
		case SLIDE_BOTTOM:
			if (mLoadingListener != null) {
				mLoadingListener.animationOver(this.mBottomAnimView,ACTION_CANCEL);
			}
			break;
		case LOAD_BOTTOM:
			if (mLoadingListener != null) {
				mLoadingListener.animationOver(mBottomAnimView, ACTION_LOAD);
			}
			break;
		}
	}

	public void onAnimationRepeat(Animation paramAnimation) {
	}

	public void onAnimationStart(Animation paramAnimation) {
	}

	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	public boolean onDown(MotionEvent paramMotionEvent) {
		return false;
	}

	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	public boolean onFling(MotionEvent paramMotionEvent1,
			MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2) {
		return false;
	}

	// *******************重载ONLAYOUT*********************
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Lays out the three children by hand from mOffsetY: the header above the list's top, the
		// list filling mHeight, and the footer under its bottom. For mOffsetY -60 and a 60 high
		// header, the header spans 0 to 60 and the list starts at 60. Heights are re-measured on
		// each pass, and any exception is ignored.
		int height = b - t;

		try {
			mHeight = height;
			
			if (mHeadView != null) {
				measureView(mHeadView);
				
				mHeadHeight = mHeadView.getMeasuredHeight();
				mHeadView.layout(0, -mHeadHeight - mOffsetY, getWidth(), -mOffsetY);
				// The new LayoutParams fix the header to this view's width and its measured
				// height.
				LayoutParams lp = new LayoutParams(r - l, mHeadHeight);
				mHeadView.setLayoutParams(lp);
				
			}

			mListView.layout(0, -mOffsetY, getWidth(), -mOffsetY + mHeight);

			if (mFootView != null) {
				measureView(mFootView);
				mFootHeight = mFootView.getMeasuredHeight();
				mFootView.layout(0, -mOffsetY + mHeight, getWidth(),-mOffsetY + mHeight + mFootHeight);
				LayoutParams lp = new LayoutParams(r - l, mFootHeight);
				mFootView.setLayoutParams(lp);
			}
		} catch (Exception e) {
		}
		
	}

	public void onLongPress(MotionEvent paramMotionEvent) {
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Keeps the ListView's position counts for the bottom-edge test in the gesture onScroll.
		this.mDataTotal = totalItemCount;
		this.mDataFirstIndex = firstVisibleItem;
		this.mDataViewCount = visibleItemCount;
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// Ignores moves that are more horizontal than vertical and fast flicks, using the same
		// limits as adjust; it always returns false, so the detector never consumes the event.
		if (this.mListView == null || (Math.abs(e2.getX() - e1.getX()) > Math.abs(e2.getY()-e1.getY())))
			return false;
		//To check lift speed
		VelocityTracker velocityTrack = this.mVelocityTracker;
		velocityTrack.computeCurrentVelocity(1000, 10000);
		
		int velocityY = (int) velocityTrack.getYVelocity();
		
		if ((velocityY <= -2000) || (velocityY >= mMaxActionNum)) {
			return false;
		}
		
		// distanceY is positive when the finger moves up; halving it makes the pulled view trail
		// the finger, e.g. a 20 px downward move gives -10 and mOffsetY goes from 0 to -10.
		float velocity = (float) (distanceY * 0.5D);
		if (mListView == null || 
				mListView.getCount() == 0 || mListView.getChildCount() == 0) {
			return false;
		}
		
		// At the top means the first row is the first visible one and its top is flush with the
		// list. A downward move there in NOR starts SLIDE_TOP; from then on mOffsetY follows the
		// finger but is clamped at 0, so the header cannot go past hidden.
		if (mListView.getFirstVisiblePosition() == 0
				&& mListView.getChildAt(0).getTop() == 0 
				&& mHeadView != null) {

			if (velocity < 0.0F && mCurrentState == NOR) {
				mListView.setPressed(false);
				canClick = false;
				mCurrentState = SLIDE_TOP;
			}
			if (mCurrentState != NOR) {
				mListView.setPressed(false);
				mOffsetY = (int) (mOffsetY + velocity);
				if (mOffsetY > 0) {
					mOffsetY = 0;
				}
			}
		}
		
		// At the bottom means the last rows are visible and the last visible child ends at this
		// view's measured height. An upward move there starts SLIDE_BOTTOM, and mOffsetY is then
		// kept at 0 or more.
		if (mDataFirstIndex == mDataTotal - mDataViewCount
				&& mListView.getChildAt(mDataViewCount - 1).getBottom() == getMeasuredHeight() 
				&& mFootView != null) {

			if (velocity > 0.0F && mCurrentState == NOR) {
				mListView.setPressed(false);
				canClick = false;
				mCurrentState = SLIDE_BOTTOM;
			}

				if (mCurrentState != NOR) {
					mListView.setPressed(false);
					mOffsetY = (int) (velocity + mOffsetY);
					if (mOffsetY < 0)
						mOffsetY = 0;
				}
			
		}
		return false;
	}

	public void onScrollStateChanged(AbsListView paramAbsListView, int paramInt) {
	}

	public void onShowPress(MotionEvent paramMotionEvent) {
	}

	public boolean onSingleTapUp(MotionEvent paramMotionEvent) {
		return false;
	}

	/**
	 * 移出底页面
	 * 
	 * @param listBottomView
	 */
	public void removeListBottomView(View listBottomView) {
		if (mListView != null)
			mListView.removeFooterView(listBottomView);
	}

	/**
	 * 移出头页面
	 * 
	 * @param listHeaderView
	 */
	public void removeListHeaderView(View listHeaderView) {
		if (mListView != null)
			mListView.removeHeaderView(listHeaderView);
	}

	/**
	 * 滑动到某一个位置
	 * 
	 * @param postion
	 */
	public void scrollPosition(int postion) {
		if (mListView != null)
			mListView.setSelection(postion);
	}

	/**
	 * 设置LISTVIEW 的适配器
	 * 
	 * @param paramBaseAdapter
	 */
	public void setAdapter(BaseAdapter paramBaseAdapter) {
		// A null adapter is ignored; the new adapter's count becomes mOldCount.
		if ((mListView != null)&& (paramBaseAdapter != null)) {
			mListView.setAdapter(paramBaseAdapter);
			mOldCount = paramBaseAdapter.getCount();
		}
	}

	/**
	 * 获取到动画后，调用此方法，把动画传入对象中
	 * 
	 * @param bottom_loading_Run
	 *            传入上拉动画
	 * @param bottom_loading_Back
	 *            传入下拉动画
	 * @param animView
	 *            底的动画View
	 */
	public void setBotLoadingAnimation(Animation bottom_loading_Run, Animation bottom_loading_Back, int animView) {
		mBottomRunAnim = bottom_loading_Run;
		mBottomBackAnim = bottom_loading_Back;
		// The animation view is looked up among this view's descendants, so the footer must
		// already be inflated; both animations report their end to onAnimationEnd.
		mBottomAnimView = findViewById(animView);

		if (mBottomRunAnim != null) {
			mBottomRunAnim.setAnimationListener(this);
		}
		if (mBottomBackAnim != null) {
			mBottomBackAnim.setAnimationListener(this);
		}
	}

	/**
	 * 设置LISTVIEW 的缓存背景色
	 * 
	 * @param color
	 */
	public void setCacheColorHint(int color) {
		if (mListView != null)
			mListView.setCacheColorHint(color);
	}

	/**
	 * 适用于分隔的XML
	 * 
	 * @param dividerId
	 *            分隔线 ID
	 */
	public void setDivider(int dividerId) {
		if (mListView != null)
			mListView.setDivider(getResources().getDrawable(dividerId));
	}

	/**
	 * 设置分隔线
	 * 
	 * @param divider
	 *            分隔 drawable
	 */
	public void setDivider(Drawable divider) {
		if (mListView != null)
			mListView.setDivider(divider);
	}

	/**
	 * 设置分割高度
	 * 
	 * @param dividerHeight
	 */
	public void setDividerHeight(int dividerHeight) {
		if (mListView != null)
			mListView.setDividerHeight(dividerHeight);
	}

	/**
	 * 适用于 LISTVIEW 的ITEM点击事件
	 * 
	 * @param paramOnItemClickListener
	 *            点击事件
	 */
	public void setOnItemClickListener(
			OnItemClickListener paramOnItemClickListener) {
		// Only stored; MyItemClickListener reads it and forwards clicks with this view as the
		// parent.
		this.mItemClickListener = paramOnItemClickListener;
	}

	/**
	 * 设置ITPM的长按事件
	 * 
	 * @param itemOnItemLongClickListener
	 *            长按事件
	 */
	public void setOnItemLongClickListener(
			OnItemLongClickListener itemOnItemLongClickListener) {
		this.mLongListener = itemOnItemLongClickListener;
	}

	/**
	 * 此接口为视图刷新时调用的接口
	 * 
	 * @param loadingListener
	 */
	public void setOnLoadingListener(OnLoadingListener loadingListener) {
		// A null listener is ignored, so only unbind can clear it.
		if (loadingListener != null) {
			this.mLoadingListener = loadingListener;
		}
	}

	/**
	 * 设置 LISTVIEW 是否使用scrolling的cache,使scrolling更快
	 */
	public void setScrollingCacheEnabled(boolean bEnabled) {
		if (mListView != null)
			mListView.setScrollingCacheEnabled(bEnabled);
	}

	/**
	 * 设置选顶的ITEM
	 * 
	 * @param selection
	 *            指定选中位置
	 */
	public void setSelection(int selection) {
		if (mListView != null)
			mListView.setSelection(selection);
	}

	/**
	 * 设置选色
	 * 
	 * @param selector
	 *            XML ID
	 */
	public void setSelector(int selector) {
		if (mListView != null) {
			mListView.setSelector(selector);
			// Saved so it can be restored after dragging swaps in a blank selector.
			mSelector = mListView.getSelector();
		}
	}

	/**
	 * 设置选色
	 * 
	 * @param selector
	 *            选色 RES DRAWABLE
	 */
	public void setSelector(Drawable selector) {
		if ((mListView != null) && (selector != null)) {
			mListView.setSelector(selector);
			mSelector = mListView.getSelector();
		}
	}

	/**
	 * 获取到动画后，调用此方法，把动画传入对象中
	 * 
	 * @param top_loading_Run
	 *            传入上拉动画
	 * @param top_loading_Back
	 *            传入下拉动画
	 * @param animView
	 *            顶的动画View
	 */
	public void setTopLoadingAnimation(Animation top_loading_Run, Animation top_loading_Back, int animView) {
		mTopRunAnim = top_loading_Run;
		mTopBackAnim = top_loading_Back;
		// Looked up among descendants; an id that is not found leaves mTopAnimView null, and the
		// touch code checks for that before animating.
		mTopAnimView = findViewById(animView);

		if (mTopRunAnim != null) {
			mTopRunAnim.setAnimationListener(this);
		}

		if (mTopBackAnim != null) {
			mTopBackAnim.setAnimationListener(this);
		}
	}

	public void unbind() {
		// Drops the context, listeners and animation callbacks; afterwards completed can no longer
		// run, because it needs mApp.
		mApp = null;
		
		mLoadingListener = null;	
		mClickListener = null;
		mItemClickListener = null;
		mLongClickListener = null;;
		mLongListener = null;
		
		if (mTopRunAnim != null) {
			mTopRunAnim.setAnimationListener(null);
		}
		if (mTopBackAnim != null) {
			mTopBackAnim.setAnimationListener(null);
		}

		if (mBottomRunAnim != null) {
			mBottomRunAnim.setAnimationListener(null);
		}
		if (mBottomBackAnim != null) {
			mBottomBackAnim.setAnimationListener(null);
		}
	}

	/**
	 * Item callbacks receive this AppendList as the parent rather than the inner ListView.
	 */
	public abstract interface OnItemClickListener
	{
	  public abstract void onItemClick(View parent, View view, int position, long id);
	}

	public abstract interface OnItemLongClickListener
	{
	  public abstract boolean onItemLongClick(View parent, View view, int position, long id);
	}

	/**
	 * Callbacks around a pull: prepareAnimation on each idle press, prepareLoading and
	 * cancelLoading as the threshold is crossed each way, loading on release past it, overLoading
	 * on completion, and animationOver when a run or back animation ends.
	 */
	public abstract interface OnLoadingListener
	{
	  public abstract void animationOver(View animView, int action);

	  public abstract void cancelLoading(View parent, View child, int direction);

	  public abstract void loading(View parent, int direction);

	  public abstract void overLoading(View parent, View child, int direction);

	  public abstract void prepareAnimation(View topView, View bottomView);

	  public abstract void prepareLoading(View parent, View child, int direction);
	}
}
