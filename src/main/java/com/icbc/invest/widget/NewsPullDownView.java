/*
 * Wraps a header (child 0) above a scrolling content view (child 1) and lets the user drag the
 * header down from the content's top edge to ask for a refresh. dispatchTouchEvent works out the
 * drag axis and feeds a GestureDetector, whose onScroll turns vertical movement at the top into a
 * negative mOffset. adjust then moves both children to match, and a release past mHeadHeight calls
 * OnLoadListener.load(LOAD_TOP) and blocks further touches. The caller must end the load with
 * complete(), which restores the layout, saves the time in the default SharedPreferences and
 * redraws the "last updated" text.
 */
package com.icbc.invest.widget;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.icbc.invest.R;

/**
 * 可下拉/上拉刷新组件
 */
public class NewsPullDownView extends FrameLayout implements GestureDetector.OnGestureListener,
		Animation.AnimationListener, AbsListView.OnScrollListener {

	/** 滑出顶部区域 */
	private static final int SLIDE_TOP = 0x01;

	/**
	 * Preference key holding the millisecond time of the last completed load; when it is absent,
	 * refreshUpdatedAtValue reads it back as -1.
	 */
	private static final String UPDATED_AT = "updated_at";

	/** 加载顶部数据 */
	public static final int LOAD_TOP = 0x02;

	/** 正常状态 */
	private static final int NOR = 0;
	/** 不能滑动状态 */
	private static final int DISABLE = 7;
	/** 控件模式 */
	int mMode = NOR;
	/** 顶部控件高度 */
	int mHeadHeight;
	/** 触屏模式标志:初始状态 */
	private static final int TOUCH_MODE_DOWN = 0;
	/** 触屏模式标志:X轴(横向) */
	private static final int TOUCH_MODE_X = 1;
	/** 触屏模式标志:Y轴(从上至下) */
	private static final int TOUCH_MODE_Y = 2;
	/** 触屏模式标志:抬起 */
	private static final int TOUCH_MODE_UP = 3;
	/** 移动时偏移量 */
	int mOffset;
	/** 存贮上移最后一个点Y值，用于计算偏移量 */
	private float mLastMotionY;
	/** 存贮上移最后一个点X值，用于判断横竖向滚动 */
	private float mLastMotionX;

	/**
	 * Default SharedPreferences, set in onFinishInflate; refreshUpdatedAtValue and complete read
	 * it, so they need inflation to have finished.
	 */
	SharedPreferences preferences;

	/** 手势监听类 */
	private GestureDetector mGDetector = new GestureDetector(this);

	/** 数据条目总数 */
	private int mDataTotal;

	/** 当前页面第一条数据的序号 */
	private int mDataFirstIndex;

	/** 当前界面可显示数据的条数 */
	private int mDataViewCount;

	/**
	 * The constructor casts the Context to Activity, so the view must be inflated with an Activity
	 * context; complete uses it to run its reset on the UI thread.
	 */
	private Activity mAct;

	/** 顶部箭头动画 */
	private Animation mAnimRUp, mAnimRDown;

	/**
	 * isEnablePullUp gates the top-edge branches of the gesture onScroll, and isEnablePullDown
	 * gates the bottom-edge branches.
	 */
	private boolean isEnablePullDown = true, isEnablePullUp = true;

	/**
	 * Receives load(LOAD_TOP) when a drag is released past the header height; when it is null the
	 * view still enters DISABLE and waits for complete.
	 */
	private OnLoadListener mListener;

	private ImageView ivHArrow;
	TextView tvHNotice;
	private TextView tvHUpdate;

	private long lastUpdateTime;

	/**
	 * Buckets for the last-updated text: a month counts as 30 days and a year as 12 such months,
	 * that is 360 days.
	 */
	public static final long ONE_MINUTE = 60000;
	public static final long ONE_HOUR = 3600000;
	public static final long ONE_DAY = 86400000;
	public static final long ONE_MONTH = 2592000000L;
	public static final long ONE_YEAR = 31104000000L;

	/**
	 * String resources for the header notice: index 0 while pulling, index 1 once a release would
	 * load; index 1 is read, so the array needs two entries.
	 */
	int[] mTopNotice;

	/** 触屏模式标记 */
	private int mTouchMode;

	public NewsPullDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mAct = (Activity) context;

		mAnimRUp = AnimationUtils.loadAnimation(getContext(),
				R.anim.ip_rotate_up);
		mAnimRUp.setAnimationListener(this);

		mAnimRDown = AnimationUtils.loadAnimation(getContext(),
				R.anim.ip_rotate_down);
		mAnimRDown.setAnimationListener(this);

		mHeadHeight = this.getResources().getDimensionPixelSize(
				R.dimen.news_ptd_head);

		mTopNotice = new int[] { R.string.topNotice_1, R.string.topNotice_2 };
	}

	/**
	 * <p>
	 * 整体调整两个View,滑出区域和显示区域需要独立包装
	 * </p>
	 * 
	 * @param aAction
	 *            MotionEvent Value
	 * */
	private void adjust(int aAction) {
		View vHeader = getChildAt(0);// 滑出MarginTop区域
		View vContent = getChildAt(1);// 显示区域
		// On release the header snaps either back out of sight or fully open; DISABLE then makes
		// dispatchTouchEvent swallow every touch until complete resets the mode.
		if (aAction == MotionEvent.ACTION_UP) {// Up,TouchEvent为自然终止
			int cT = vContent.getTop();
			int hT = vHeader.getTop();
			switch (mMode) {
			case SLIDE_TOP:// 上滑向UP转变
				// Moves the header top to -mHeadHeight and the content top to 0, matching what
				// onLayout gives with mOffset 0.
				vHeader.offsetTopAndBottom(-hT - mHeadHeight);
				vContent.offsetTopAndBottom(-cT);
				mMode = NOR;
				mOffset = 0;
				break;
			case LOAD_TOP:// 加载顶部数据，同时回滑
				vHeader.offsetTopAndBottom(-hT);
				// The header top goes to 0 and the content top to mHeadHeight, so the header stays
				// fully shown while loading; setting mOffset to -mHeadHeight keeps onLayout in
				// step.
				vContent.offsetTopAndBottom(-cT + mHeadHeight);
				vHeader.findViewById(R.id.h_arrow_img).setVisibility(View.GONE);
				vHeader.findViewById(R.id.progress_bar).setVisibility(
						View.VISIBLE);
				ivHArrow.setImageResource(R.drawable.default_ptr_flip);
				tvHNotice.setText(R.string.topNotice_3);
				mMode = DISABLE;
				mOffset = -mHeadHeight;
				// 回调数据加载动作
				if (mListener != null) {
					mListener.load(LOAD_TOP);
				}
				break;
			default:
				break;
			}
		} else if (aAction == MotionEvent.ACTION_MOVE) {// Move
			if (mMode == SLIDE_TOP || mMode == LOAD_TOP) {
				// Sets the content top to -mOffset and the header top to -mHeadHeight - mOffset;
				// for example mHeadHeight 100 and mOffset -60 put the content top at 60 and the
				// header from -40 to 60.
				vContent.offsetTopAndBottom(-mOffset - vContent.getTop());
				if (vHeader != null) {
					if (vHeader.getVisibility() != View.VISIBLE) {
						vHeader.setVisibility(android.view.View.VISIBLE);
					}
				}
				// hT=-mHeadHeight-mOffset;--->-mHeadHeight刚好不遮住下级节点显示
				vHeader.offsetTopAndBottom(-mHeadHeight - mOffset
						- vHeader.getTop());
			}
			// 箭头转变向上
			if (-mOffset >= mHeadHeight) {
				// Crossing mHeadHeight flips between SLIDE_TOP and LOAD_TOP once per crossing and
				// starts the matching arrow animation, whose listener callbacks swap the notice
				// text and arrow image.
				if (mMode == SLIDE_TOP) {
					mMode = LOAD_TOP;
					vHeader.findViewById(R.id.h_arrow_img).startAnimation(
							mAnimRUp);
				}
			} else {// 箭头转变向下
				if (mMode == LOAD_TOP) {
					mMode = SLIDE_TOP;
					vHeader.findViewById(R.id.h_arrow_img).startAnimation(
							mAnimRDown);
				}
			}
		}
		invalidate();
	}

	/** 刷新“最后更新”值 */
	final void refreshUpdatedAtValue() {
		// The -1 default marks that no load has completed yet.
		lastUpdateTime = preferences.getLong(UPDATED_AT, -1);
		long timeDiff = System.currentTimeMillis() - lastUpdateTime;
		String updatedAtValue;
		if (lastUpdateTime == -1) {
			updatedAtValue = getResources().getString(R.string.pull_to_refresh_savedata_nodata);
		} else if (timeDiff < 0) {
			// A negative difference, such as after the device clock is set back, shows the unknown
			// text.
			updatedAtValue = getResources().getString(R.string.pull_to_refresh_savedata_unKnown);
		} else if (timeDiff < ONE_MINUTE) {
			updatedAtValue = getResources().getString(R.string.pull_to_refresh_savedata_secondsAgo);
		} else if (timeDiff < ONE_HOUR) {
			long v = timeDiff / ONE_MINUTE;
			String prefix = new StringBuilder().append(v)
					.append("分钟").toString();
			updatedAtValue = String.format(getResources().getString(R.string.pull_to_refresh_savedata_HowLong), prefix);
		} else if (timeDiff < ONE_DAY) {
			// Integer division truncates: a timeDiff of 7,500,000 ms lands in this bucket and
			// gives v = 2, shown as 2小时 in the HowLong format.
			long v = timeDiff / ONE_HOUR;
			String prefix = new StringBuilder().append(v).append("小时")
					.toString();
			updatedAtValue = String.format(getResources().getString(R.string.pull_to_refresh_savedata_HowLong), prefix);
		} else if (timeDiff < ONE_MONTH) {
			long v = timeDiff / ONE_DAY;
			String prefix = new StringBuilder().append(v).append("天")
					.toString();
			updatedAtValue = String.format(getResources().getString(R.string.pull_to_refresh_savedata_HowLong), prefix);
		} else if (timeDiff < ONE_YEAR) {
			long v = timeDiff / ONE_MONTH;
			String prefix = new StringBuilder().append(v).append("个月")
					.toString();
			updatedAtValue = String.format(getResources().getString(R.string.pull_to_refresh_savedata_HowLong), prefix);
		} else {
			long v = timeDiff / ONE_YEAR;
			String prefix = new StringBuilder().append(v).append("年")
					.toString();
			updatedAtValue = String.format(getResources().getString(R.string.pull_to_refresh_savedata_HowLong), prefix);
		}
		tvHUpdate.setText(updatedAtValue);
	}

	/** 数据加载完毕 */
	public void complete() {
		// 数据加载完毕
		if (mMode != NOR) {
			complete(NOR);
		}
	}

	/** 数据加载完毕 */
	public void complete(int aMode) {
		// runOnUiThread runs the reset at once on the UI thread and posts it there otherwise, so a
		// loader on a worker thread may call complete directly.
		mAct.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The time is stored before refreshUpdatedAtValue reads it back, so the header
				// then shows the seconds-ago text.
				preferences.edit().putLong(UPDATED_AT, System.currentTimeMillis()).commit();
				View vHeader = getChildAt(0);
				View vContent = getChildAt(1);
				vHeader.findViewById(R.id.h_arrow_img).setVisibility(
						View.VISIBLE);
				vHeader.findViewById(R.id.progress_bar).setVisibility(
						View.GONE);
				// The header is hidden and moved back above the top; the next MOVE handled by
				// adjust makes it visible again.
				vHeader.setVisibility(View.GONE);
				vHeader.offsetTopAndBottom(-vHeader.getTop() - mHeadHeight);
				vContent.offsetTopAndBottom(-vContent.getTop());
				refreshUpdatedAtValue();
				tvHNotice.setText(mTopNotice[0]);
				mMode = NOR;
				mOffset = 0;
				invalidate();
			}

		});
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Children are placed from mOffset, the header from -mHeadHeight - mOffset to -mOffset and
		// the content shifted down by -mOffset, so a relayout keeps the current drag or loading
		// position.
		getChildAt(0).layout(0, -mHeadHeight - mOffset, getMeasuredWidth(),
				-mOffset);
		getChildAt(1).layout(0, -mOffset, getMeasuredWidth(),
				getMeasuredHeight() - mOffset);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		preferences = PreferenceManager.getDefaultSharedPreferences(mAct);
		// The header must contain views with ids h_arrow_img, notice and updateAt, plus the
		// progress_bar used by adjust and complete.
		ivHArrow = (ImageView) getChildAt(0).findViewById(R.id.h_arrow_img);
		tvHNotice = (TextView) getChildAt(0).findViewById(R.id.notice);
		tvHUpdate = (TextView) getChildAt(0).findViewById(R.id.updateAt);
		ivHArrow.setImageResource(R.drawable.default_ptr_flip);
		tvHNotice.setText(mTopNotice[0]);
		refreshUpdatedAtValue();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return super.dispatchTouchEvent(event);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mTouchMode = TOUCH_MODE_DOWN;
			mLastMotionX = event.getX();
			mLastMotionY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE: {
			final float x = event.getX(0);
			final float y = event.getY(0);
			int diffX = (int) (mLastMotionX - x);
			int diffY = (int) (mLastMotionY - y);
			mLastMotionX = x;
			mLastMotionY = y;
			// The axis is fixed by the first MOVE whose X and Y deltas differ; equal deltas leave
			// TOUCH_MODE_DOWN so the next MOVE decides.
			if (mTouchMode == TOUCH_MODE_DOWN) {
				if (Math.abs(diffY) < Math.abs(diffX)) {
					mTouchMode = TOUCH_MODE_X;
				} else if (Math.abs(diffY) > Math.abs(diffX)) {
					mTouchMode = TOUCH_MODE_Y;
				} else {
					mTouchMode = TOUCH_MODE_DOWN;
				}
			}
			break;
		}
		}
		// While loading, returning true consumes every event, so neither the gesture code nor the
		// children see touches.
		if (mMode == DISABLE) {
			// 返回true则不作处理
			return true;
		}
		// 手势处理
		mGDetector.onTouchEvent(event);
		// 手势处理模式
		if (event.getAction() == MotionEvent.ACTION_UP && mMode != NOR
				&& mTouchMode != TOUCH_MODE_X) {
			// 抬起事件，避免事件遗漏
			mTouchMode = TOUCH_MODE_UP;
			// adjust runs with the original UP before the event becomes CANCEL, so children end
			// their gesture without treating the release as a tap.
			adjust(event.getAction());
			event.setAction(MotionEvent.ACTION_CANCEL);
			return super.dispatchTouchEvent(event);
		}
		if (mTouchMode != TOUCH_MODE_X) {
			// Y轴 动作事件(Adjust)
			adjust(event.getAction());
		}
		// 扩展模式
		if (event.getAction() != MotionEvent.ACTION_UP && mMode != NOR
				&& mTouchMode != TOUCH_MODE_X) {
			// 非状态复位,避免与其它View有事件交互
			event.setAction(MotionEvent.ACTION_CANCEL);
			// During a vertical pull the children get CANCEL instead of the MOVE, so the content
			// does not scroll along with the header drag.
			super.dispatchTouchEvent(event);
		} else {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				mTouchMode = TOUCH_MODE_UP;
			}
			return super.dispatchTouchEvent(event);
		}
		return true;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Down事件
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// 自然终止
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		// 长按
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		View content = getChildAt(1);
		// distanceY is the previous Y minus the current one, so dragging down gives a negative
		// rate; halving it moves the header at half finger speed, e.g. a 40 px drag down changes
		// mOffset by -20.
		float rate = (float) (0.5 * distanceY);
		if (content instanceof AdapterView) {// ListView、GridView
			if (content != null && ((AdapterView) content).getCount() != 0
					&& ((AdapterView) content).getChildCount() != 0) {
				// The top edge means position 0 is first and its child's top is 0; a negative rate
				// there starts SLIDE_TOP.
				if (isEnablePullUp && ((AdapterView) content)
						.getFirstVisiblePosition() == 0 && ((AdapterView) content)
								.getChildAt(0).getTop() == 0) {// 滑动到顶部
					if (rate < 0
							&& mMode == NOR
							&& mTouchMode == TOUCH_MODE_Y) {
						// 滑出顶部区域
						mMode = SLIDE_TOP;
					}
					if (mMode != NOR) {
						// The int compound assignment truncates the float toward zero, and the
						// clamp stops a drag back up at the rest position 0.
						mOffset += rate;
						mOffset = mOffset < 0 ? mOffset : 0;
					}
				} else if (isEnablePullDown && mDataFirstIndex == mDataTotal
						- mDataViewCount
						&& ((AdapterView) content).getChildAt(mDataViewCount - 1)
								.getBottom() == getMeasuredHeight()) {// 滑动到底部
					// The bottom edge means the last item is visible and flush with this view's
					// bottom, using counts stored by the AbsListView onScroll; mOffset changes
					// here only when a mode is already set.
					if (mMode != NOR) {
						mOffset += rate;
						mOffset = mOffset > 0 ? mOffset : 0;
					}
				}
			}
		} else if (content instanceof ScrollView) {// ScrollView
			if (content != null
					&& ((ScrollView) content).getChildCount() != 0) {
				if (isEnablePullUp && ((ScrollView) content).getScrollY() == 0) {// 滑动到顶部
					if (rate < 0 && mMode == NOR
							&& mTouchMode == TOUCH_MODE_Y) {
						// 滑出顶部区域
						mMode = SLIDE_TOP;
					}
					if (mMode != NOR) {
						mOffset += rate;
						mOffset = mOffset < 0 ? mOffset : 0;
					}
				} else if (isEnablePullDown
						&& ((ScrollView) content).getChildAt(0).getBottom()
								- ((ScrollView) content).getScrollY() == getMeasuredHeight()) {// 滑动到底部
					if (mMode != NOR) {
						mOffset += rate;
						mOffset = mOffset > 0 ? mOffset : 0;
					}
				}
			}
		} else if (content instanceof ScrollerLinearLayout) {// ScrollLinearLayout
			// Needs exactly two children; the second one's bottom minus scrollY decides the bottom
			// edge.
			if (content != null && ((ScrollerLinearLayout) content).getChildCount() == 2) {
				if (isEnablePullUp
						&& ((ScrollerLinearLayout) content).getScrollY() == 0) {// 滑动到顶部
					if (rate < 0 && mMode == NOR
							&& mTouchMode == TOUCH_MODE_Y) {
						// 滑出顶部区域
						mMode = SLIDE_TOP;
					}
					if (mMode != NOR) {
						mOffset += rate;
						mOffset = mOffset < 0 ? mOffset : 0;
					}
				} else if (isEnablePullDown
						&& ((ScrollerLinearLayout) content).getChildAt(1)
								.getBottom()
								- ((ScrollerLinearLayout) content)
										.getScrollY() == getMeasuredHeight()) {// 滑动到底部
					if (mMode != NOR) {
						mOffset += rate;
						mOffset = mOffset > 0 ? mOffset : 0;
					}
				}
			}
		}
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		// 滑动初始提示，手指不松开
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// 触屏离开,或者点击时发生
		return false;
	}

	/**
	 * 设置上拉是否可用
	 * 
	 * @param enable
	 *            true可用
	 */
	public void setEnablePullDown(boolean enable) {
		isEnablePullDown = enable;
	}

	/**
	 * 设置下拉是否可用
	 * 
	 * @param enable
	 *            true可用
	 */
	public void setEnablePullUp(boolean enable) {
		isEnablePullUp = enable;
	}

	/**
	 * 设置数据加载回调监听
	 * 
	 * @param listener
	 *            OnLoadListener
	 */
	public void setOnLoadListener(OnLoadListener listener) {
		mListener = listener;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Both arrow animations share these callbacks, which act on the mode at that moment: the
		// start swaps the notice text and the end swaps the arrow image.
		switch (mMode) {
		case NOR:
			break;
		case SLIDE_TOP:
			ivHArrow.setImageResource(R.drawable.default_ptr_flip);
			break;
		case LOAD_TOP:
			ivHArrow.setImageResource(R.drawable.default_ptr_rotate);
			break;
		default:
			break;
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		switch (mMode) {
		case NOR:
			break;
		case SLIDE_TOP:
			tvHNotice.setText(mTopNotice[0]);
			break;
		case LOAD_TOP:
			tvHNotice.setText(mTopNotice[1]);
			break;
		default:
			break;
		}
		invalidate();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// These counts change only in this callback; the AdapterView bottom test in the gesture
		// onScroll relies on them.
		mDataTotal = totalItemCount;
		mDataFirstIndex = firstVisibleItem;
		mDataViewCount = visibleItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * 数据加载监听接口
	 * 
	 */
	public interface OnLoadListener {

		/**
		 * 回调实现
		 * 
		 * @param top
		 *            加载类型，如LOAD_TOP
		 */
		void load(int top);
	}

	public void setTopNotice(int[] arrays) {
		if (mTopNotice != arrays) {
			mTopNotice = arrays;
		}
		// Shows entry 0 at once; tvHNotice is assigned in onFinishInflate, so this needs inflation
		// to be done.
		tvHNotice.setText(mTopNotice[0]);
	}
}
