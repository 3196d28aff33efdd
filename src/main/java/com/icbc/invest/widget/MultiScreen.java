/*
 * Places its child views side by side, each as wide as this view, and pages between them
 * horizontally. A horizontal drag scrolls the content directly. On release, a fast horizontal
 * fling moves one screen in the direction of the gesture, and a slower release snaps to the
 * nearest screen. SlideToScreen starts a Scroller animation, and computeScroll advances it frame
 * by frame. onLayout must run first, because it sets the screen width, the screen count and the
 * maximum scroll. The listeners get the clamped scroll position with its fraction of the maximum,
 * a screen-change call, and each raw scroll change for the indicator.
 */
package com.icbc.invest.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 
 * 类名称：MultiScreen
 * 类描述：自定义的多屏幕滑动view
 */
public class MultiScreen extends ViewGroup
{

	// 通过他存储上一个屏幕的ID
	private int oldScreenId = -1;
	/**
	 * Drives the animated scroll that SlideToScreen starts; computeScroll reads its position on
	 * each frame.
	 */
	private Scroller mScroller;
	// others
	private int mScreenCount;
	/**
	 * Index of the screen shown or being animated to; onLayout scrolls back to it on every layout
	 * pass.
	 */
	private int mCurrentScreenID;
	private int mAllScreenWidth;
	/**
	 * Equals this view's width after onLayout; it is zero before the first layout.
	 */
	private int mOneScrrenWidth;
	private int mMinimumVelocity;
	private int mMaximumVelocity;
	/**
	 * Total width minus one screen width, used to clamp and scale the values passed to listeners;
	 * three screens of 400 px give 800.
	 */
	private float mMaxScrollX;

	private onTouchScrollListener mTouchScrollListener;
	private ScreenChangeListener mScreenChangeListener;
	private FlowIndicator mFlowIndicator;

	// touch
	private VelocityTracker mVelocityTracker;

	/**
	 * Set once a move is taken as a horizontal drag, or when a touch lands while an animation is
	 * still running.
	 */
	private boolean mIsBeingDragged;
	private float mLastMotionX, mLastMotionY;
	private float mStartX;
	private float mStartY;
	private float mEndX;
	private int mTouchSlop;

	public MultiScreen(Context context){
		this(context, null);
	}
	/**
	 * 
	 * 方法描述：构造方法
	 */
	public MultiScreen(Context context, AttributeSet attrs){
		super(context, attrs);

		mScroller = new Scroller(context);
		// Starts on screen 0; onLayout scrolls straight to this index.
		mCurrentScreenID = 0;
		mTouchSlop = ViewConfiguration.get(this.getContext())
				.getScaledTouchSlop();
		mMaxScrollX = 0;
		mStartX = 0;
		ViewConfiguration configuration = ViewConfiguration.get(context);
		// Fixed fling threshold in pixels per second, because onTouchEvent computes velocity over
		// 1000 ms.
		mMinimumVelocity = 600;
		mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	/**
	 * 
	 * 方法描述：计算目标屏幕相对当前滚动位置的水平偏移量
	 * @param whichScreen 目标屏幕的ID
	 * @return 水平偏移量
	 */
	private int getDelta(int whichScreen){
		// Example: width 400, target 2 and scrollX 650 give 800 - 650 = 150 px to scroll right.
		return mOneScrrenWidth * whichScreen - getScrollX();
	}

	/**
	 * Clamps the scroll position to the valid range, then rounds to the nearest screen, with an
	 * exact half staying on the lower one. With width 400, scrollX 620 gives 1 with remainder 220
	 * > 200, so 2; scrollX 600 has remainder 200, so 1.
	 */
	private int getWillToScreenId(){
		int scrollX = getScrollX();

		if (scrollX < 0){
			scrollX = 0;
		}else if (scrollX > mAllScreenWidth - mOneScrrenWidth){
			scrollX = mAllScreenWidth - mOneScrrenWidth;
		}

		// Avoids division by zero before the first layout; the value stays 1 until onLayout sets
		// the real width.
		if (mOneScrrenWidth == 0)
			mOneScrrenWidth = 1;

		int screenId = scrollX / mOneScrrenWidth;
		if ((scrollX - screenId * mOneScrrenWidth) > (mOneScrrenWidth / 2))
			screenId++;

		return screenId;
	}

	/**
	 * 
	 * 方法描述：[方法功能描述：传切换视图的ID，调用这个方法时切换到指定的页面]
	 * @param whichScreen 选中的屏幕的ID
	 */
	public void SlideToScreen(int whichScreen){
		// There is no screen to move to until a layout has counted the children.
		if (0 == mScreenCount)
		{
			return;
		}
		// 重置新的水平偏移量
		if (whichScreen >= mScreenCount){
			whichScreen = mScreenCount - 1;
		}else if (whichScreen < 0){
			whichScreen = 0;
		}
		// 获取目标屏幕偏移量
		int dx = getDelta(whichScreen);
		// Duration is twice the distance in milliseconds, so 150 px takes 300 ms.
		mScroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx) * 2);
		// 设置当前目标屏幕
		mCurrentScreenID = whichScreen;

		// 如果目标屏幕跟原先的不同，并且屏幕监听不为空时，则执行监听方法
		if (null != mScreenChangeListener && mCurrentScreenID != oldScreenId){
			mScreenChangeListener.changeTo(mCurrentScreenID);
			oldScreenId = mCurrentScreenID;
		}
		postInvalidate();
		// 强制在[OnDraw]中执行重绘
		invalidate();
	}

	/**
	 * 
	 * 方法名称：addScreenChangeListener 
	 * 实现描述：在[界面滑动结束后]执行监听
	 */
	public void addScreenChangeListener(ScreenChangeListener screenChangeListener){
		mScreenChangeListener = screenChangeListener;
	}

	/**
	 * 
	 * 方法名称：addTouchScrollListener 
	 * 实现描述：在屏幕正在滑动时[触摸屏幕]执行监听
	 */
	public void addTouchScrollListener(onTouchScrollListener touchScrollListener){
		mTouchScrollListener = touchScrollListener;
	}

	@Override
	public void addView(View child){
		super.addView(child);
		// Makes onLayout recount the screens and place the new child.
		requestLayout();
	}

	/**
	 * 
	 * 方法描述：getIndex 
	 * 方法功能描述：获得当前选定屏幕的ID
	 */
	public int getCurrentScreenIndex(){
		return mCurrentScreenID;
	}

	/**
	 * Takes the gesture from the children once horizontal movement passes the touch slop and
	 * exceeds vertical movement from the down point.
	 */
	public boolean onInterceptTouchEvent(MotionEvent ev){

		final int action = ev.getAction();

		if ((action == MotionEvent.ACTION_MOVE)
				&& (mIsBeingDragged)){
			return true;
		}

		switch (action & MotionEvent.ACTION_MASK){
			case MotionEvent.ACTION_MOVE:{
				final float x = ev.getX();
				final float y = ev.getY();
				final int xDiff = (int) Math.abs(x - mLastMotionX);
				final int yDiff = (int) Math.abs(y - mStartY);
				int touchSlop = mTouchSlop;

				if ((xDiff > touchSlop) && (xDiff > yDiff))
				{

					mIsBeingDragged = true;
					mLastMotionX = x;
				}else{

					// A move that is not yet a horizontal drag snaps the view to its nearest
					// screen, so a partly scrolled view settles.
					SlideToScreen(getWillToScreenId());
				}
				break;

			}
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				mIsBeingDragged = false;
				break;
			case MotionEvent.ACTION_DOWN:
				final float x = ev.getX();
				final float y = ev.getY();
				mLastMotionX = x;
				mStartY = y;
				mStartX = mLastMotionX;
				// A touch during a running animation is taken at once, so the user can catch the
				// moving page.
				mIsBeingDragged = !mScroller.isFinished();
				break;
		}
		return mIsBeingDragged;
	}
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b){
		// Child i is placed at i times this width, so it shows when scrollX equals i * width.
		mOneScrrenWidth = r - l;
		mScreenCount = getChildCount();
		mAllScreenWidth = 0;
		for (int i = 0; i < mScreenCount; i++){
			final View child = getChildAt(i);
			child.setClickable(true);
			child.layout(mAllScreenWidth, 0, mAllScreenWidth + mOneScrrenWidth,
					child.getMeasuredHeight());
			mAllScreenWidth += mOneScrrenWidth;
		}
		mMaxScrollX = mAllScreenWidth - 1.0f * mOneScrrenWidth;
		// Keeps the current screen in view after a size change.
		scrollTo(mCurrentScreenID * mOneScrrenWidth, 0);
	}
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		if (widthMode == MeasureSpec.UNSPECIFIED)
		{
			throw new IllegalStateException(
					"ScrollLayout can't run at UNSPECIFIED mode!");
		}

		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		// When the height is unbounded, the first child's measured height becomes the exact height
		// for every child.
		if ((heightMode == MeasureSpec.UNSPECIFIED)
				&& (getChildCount() > 0))
		{
			View child = getChildAt(0);
			child.measure(widthMeasureSpec,
					MeasureSpec.makeMeasureSpec(
							Integer.MAX_VALUE, MeasureSpec.AT_MOST));
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(
					child.getMeasuredHeight(), MeasureSpec.EXACTLY);
			setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
		}

		int count = getChildCount();
		for (int i = 0; i < count; i++)
		{
			getChildAt(i).measure(widthMeasureSpec,
					heightMeasureSpec);
		}
	}
	protected void onScrollChanged(int l, int t, int oldl, int oldt){
		super.onScrollChanged(l, t, oldl, oldt);
		if (mFlowIndicator != null){
			mFlowIndicator.onScrolled(l, getWidth());
		}
	}

	@Override
	public void computeScroll(){
		// Returns false once the animation ends, which stops the postInvalidate loop.
		if (mScroller.computeScrollOffset()){
			float x = mScroller.getCurrX();
			int y = mScroller.getCurrY();
			scrollTo((int) x, y);
			// The positive maximum guard avoids dividing by zero when there is one screen or no
			// layout yet.
			if ((mTouchScrollListener != null) && (mMaxScrollX > 0)){
				if (x < 0)
				{
					x = 0;
				}else if (x > mMaxScrollX){
					x = mMaxScrollX;
				}
				// Example: x = 400 with a maximum of 800 reports an offset of 0.5.
				mTouchScrollListener.scrolling(x, (x / mMaxScrollX));
			}
			postInvalidate();
		}
	}
	public boolean onTouchEvent(MotionEvent event){

		// A new tracker is obtained per gesture and recycled on ACTION_UP.
		if (mVelocityTracker == null){
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		final int action = event.getAction();
		final float x = event.getX();
		final float y = event.getY();
		switch (action & MotionEvent.ACTION_MASK){
			// 用户开始触摸
			case MotionEvent.ACTION_DOWN:
				// When no drag has been detected, the down event gets the default ViewGroup
				// handling.
				if (!mIsBeingDragged){
					return super.onTouchEvent(event);
				}

				// 动画停止
				if (!mScroller.isFinished())
				{
					mScroller.abortAnimation();
				}

				// 记录触摸点坐标
				mLastMotionX = event.getX();
				mLastMotionY = event.getY();
				mStartX = mLastMotionX;
				break;
			/**
			 * 拖动
			 */
			case MotionEvent.ACTION_MOVE:
				if (mIsBeingDragged){
					// 移动时X轴坐标
					int deltaX = (int) (mLastMotionX - x);
					int deltaY = (int) (mLastMotionY - y);
					// Steps that are mostly vertical leave the last coordinates unchanged, so the
					// next horizontal step includes the distance built up in between.
					if (Math.abs(deltaX) > Math.abs(deltaY)){
						// 更新坐标
						mLastMotionX = x;
						mLastMotionY = y;
						int scrollX = getScrollX();
						// The drag is not clamped here, so it can pass the edges; on release
						// getWillToScreenId clamps the position and the view snaps back.
						scrollTo(scrollX + deltaX, 0);
						if (mTouchScrollListener != null){
							float countX = scrollX + deltaX;
							if (countX > mMaxScrollX){
								countX = mMaxScrollX;
							}else if (countX < 0){
								countX = 0;
							}
							mTouchScrollListener.scrolling(countX,
									(countX / mMaxScrollX));
						}
					}
				}

				break;
			case MotionEvent.ACTION_UP:
				if (mIsBeingDragged){
					// 计算滑动速度并获取X坐标上的移动速度
					VelocityTracker velocityTracker = mVelocityTracker;
					velocityTracker
							.computeCurrentVelocity(1000, mMaximumVelocity);
					int velocityX = (int) velocityTracker.getXVelocity();
					int velocityY = (int) velocityTracker.getYVelocity();
					// 获得抬起点的X坐标
					mEndX = event.getX();
					// 如果移动速度大于规定的最低速度并且在规定的方向上变化最显著
					if (Math.abs(velocityX) > mMinimumVelocity
							&& Math.abs(velocityX) > Math.abs(velocityY)){

						// Direction comes from the whole gesture, from down point to release: a
						// leftward swipe goes to the next screen. SlideToScreen clamps the index
						// at either end.
						if (mStartX > mEndX){
							SlideToScreen(mCurrentScreenID + 1);
						}else if (mStartX < mEndX){
							SlideToScreen(mCurrentScreenID - 1);
						}else{
							SlideToScreen(mCurrentScreenID);
						}
					}else{
						SlideToScreen(getWillToScreenId());
					}
				}else{
					SlideToScreen(getWillToScreenId());
				}
				// Resets the state for the next gesture.
				mIsBeingDragged = false;
				if (mVelocityTracker != null){
					mVelocityTracker.recycle();
					mVelocityTracker = null;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				mIsBeingDragged = false;
				SlideToScreen(getWillToScreenId());
				break;
		}
		// Always consumes the event, so the view receives the rest of the gesture.
		return true;
	}

	public void setFlowIndicator(FlowIndicator flowIndicator){
		mFlowIndicator = flowIndicator;
	}

	/*
	 * This interface monitor screen changing
	 */
	public interface ScreenChangeListener
	{

		/**
		 * 
		 * 方法描述：切换屏幕时触发该方法
		 */
		public abstract void changeTo(int whichScreen);

	}

	/*
	 * This interface monitors scrolling while the screen is being moved
	 */
	public interface onTouchScrollListener
	{

		/**
		 * 
		 * 方法描述：屏幕滚动时触发该方法
		 * @param scrollX 当前水平滚动位置
		 * @param offset 滚动位置与最大滚动距离的比值
		 */
		public abstract void scrolling(float scrollX, float offset);

	}

}
