/*
 * A ViewPager that decides between itself and its parent for touch events, keeping horizontal
 * swipes and handing steep moves back. onInterceptTouchEvent feeds DOWN and MOVE to onTouchEvent
 * and claims the gesture once horizontal travel passes the touch slop and the vertical travel. UP
 * or CANCEL clear mProcess, which mHandler sets again 600 ms later; onTouchEvent sets the parent's
 * disallow flag by current page and direction.
 */
package com.icbc.invest.view.main;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 过滤touch事件的ViewPager。
 */
public class StockChartViewPage extends ViewPager{
	private boolean isCanScroll = true;
    
	public StockChartViewPage(Context context) {
		super(context);
	}
	
	public StockChartViewPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only this constructor sets mTouchSlop; with the other it stays 0, so any move wider than
		// it is tall is intercepted.
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}
	private GestureDetector mGestureDetector;

	@Override
	protected int computeHorizontalScrollOffset() {
		return super.computeHorizontalScrollOffset();
	}
	
	
	
	
	/**
	 * 是否在处理列表滑动，如在滑动，不处理
	 */
	boolean mProcess = true;

	/**
	 * 延时恢复事件处理
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mProcess = true;
		}
	};
	private float lastX;
	private boolean slidingRight;
	private boolean slidingLeft;
	private float mStartY;
	private int mTouchSlop;
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercept =  true;
		// While processing is paused every event is intercepted at once and none reaches the
		// children.
		if (!mProcess) {
			return intercept;
		}


		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			onTouchEvent(ev);
            StockChartViewPage.this
					.getParent()
					.requestDisallowInterceptTouchEvent(
							true);
			mStartY = ev.getY();
			lastX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			onTouchEvent(ev);
			//横向滑动超过阈值时拦截事件
			float endX = ev.getX();  
            float endY = ev.getY();  
            int distanceX = (int)Math.abs(endX - lastX);  
            int distanceY = (int)Math.abs(endY - mStartY);
            // For example, with a slop of 16, a move 30 across and 10 down is intercepted; 30
            // across and 40 down is not.
            if(distanceX>mTouchSlop && distanceX > distanceY){
            	return true;
            }
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			slidingLeft = false;
			slidingRight = false;
			//已经释放了getParent()，让它重新去Intercept分发事件
			lastX = ev.getX();
			StockChartViewPage.this
					.getParent()
					.requestDisallowInterceptTouchEvent(
							false);
			// The delayed message restores mProcess after 600 ms; until then the early return
			// above applies.
			mHandler.sendMessageDelayed(Message.obtain(), 600);
			mProcess = false;
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
	
	private float preX = 0;
	private float preY = 0;
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
        	preX = ev.getX();
        	preY = ev.getY();
        	StockChartViewPage.this
			.getParent()
			.requestDisallowInterceptTouchEvent(
					true);
        	lastX = ev.getX();
        	break;
        case MotionEvent.ACTION_CANCEL:
            mHandler.sendMessageDelayed(Message.obtain(), 600);
            mProcess = false;
            break;
        case MotionEvent.ACTION_UP:
        	StockChartViewPage.this.getParent().requestDisallowInterceptTouchEvent(false);
        	
		  mHandler.sendMessageDelayed(Message.obtain(), 600);
		  mProcess = false;
		  lastX = ev.getX();
		  slidingLeft = false;
		  slidingRight = false;
		  break;
        case MotionEvent.ACTION_MOVE:
        	if(getCurrentItem()==0){  //第一个fragment
        		float dx = Math.abs(ev.getX()-preX);
        		float dy = Math.abs(ev.getY()-preY);
        		// A slope below 0.6 counts as horizontal, for example dx 50 and dy 20 gives 0.4
        		// and keeps the parent out; dx of 0 gives infinity or NaN, both of which hand the
        		// gesture to the parent.
        		float slope = dy/dx;  //滑动方向的斜率
        		if(slope<0.6){
        			getParent().requestDisallowInterceptTouchEvent(true);
        			slidingRight = true;
					lastX = ev.getX();
        		}else{
        			getParent().requestDisallowInterceptTouchEvent(false);
        		}	
				break;
        	}else if(getCurrentItem()==getAdapter().getCount()-1){  //最后一个fragment
        		// On the last page both branches keep the parent out; slidingLeft is set once a
        		// rightward move is seen.
        		if(((lastX >= ev.getX()))&&!slidingLeft){
            		getParent().requestDisallowInterceptTouchEvent(true);
            		break;
            	}else{
            		slidingLeft = true;
            		lastX = ev.getX();
            		getParent().requestDisallowInterceptTouchEvent(true);
            	}
        	}
        	break;
        default:
            break;
        }
        
        // Exceptions from ViewPager's own handling are swallowed, and the event is always reported
        // as consumed.
        try {
        	super.onTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
        	//忽略
        } catch (ArrayIndexOutOfBoundsException e) {
        	//忽略
        }
        return true;
    }

}
