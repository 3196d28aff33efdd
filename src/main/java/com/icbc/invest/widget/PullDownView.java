/*
 * A FrameLayout that expects three children: a header at index 0, a ListView at 1 and a footer at
 * 2. It lets the user drag the list past its top or bottom edge to ask for more data. Touches
 * enter through dispatchTouchEvent, which locks each gesture as horizontal or vertical and feeds
 * the GestureDetector. Its onScroll callback adds half of each vertical drag to mOffset while the
 * list rests at an edge, and adjust moves the children to match that offset. Releasing after the
 * drag has passed the header height calls the OnLoadListener and blocks touches until complete
 * puts everything back.
 */
package com.icbc.invest.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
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
import android.widget.ListView;
import android.widget.TextView;

import com.icbc.invest.R;

/**
 * Acts as its own gesture, animation and list-scroll listener, so every callback shares mMode,
 * mOffset and the cached list statistics.
 */
public class PullDownView extends FrameLayout implements
        GestureDetector.OnGestureListener, Animation.AnimationListener, AbsListView.OnScrollListener {

    /**
     * These are the only mode values passed to OnLoadListener.load. Their numbers interleave with
     * the private modes below, so every mode value stays distinct.
     */
    public static final int LOAD_TOP = 2;
    public static final int LOAD_BOTTOM = 4;

    private static final int NOR = 0;
    private static final int SLIDE_TOP = 1;
    private static final int SLIDE_BOTTOM = 3;
    /**
     * Set once a load starts. While it is set, dispatchTouchEvent swallows every event until
     * complete resets the mode to NOR.
     */
    private static final int DISABLE = 7;

    /**
     * DOWN means the direction is still undecided, X and Y mean the gesture is locked to one axis,
     * and UP means the finger has lifted.
     */
    private static final int TOUCH_MODE_DOWN = 0;
    private static final int TOUCH_MODE_X = 1;
    private static final int TOUCH_MODE_Y = 2;
    private static final int TOUCH_MODE_UP = 3;

    private GestureDetector mGDetector = new GestureDetector(this);
    private OnLoadListener mListener;

    private float mLastMotionX;
    private float mLastMotionY;
    private int mTouchMode;
    int mMode = NOR;
    /**
     * Drag distance in pixels: negative when the list is pulled down past its top, positive when
     * pulled up past its bottom. onLayout and adjust place the body at -mOffset.
     */
    int mOffset;
    /**
     * Measured height of this view, recorded in onLayout and used to park the footer just below
     * the visible area.
     */
    int mHeight;
    int mHeadHeight;

    private ImageView ivHArrow;
    TextView tvHNotice;
    private TextView tvHIndex;
    private ImageView ivFArrow;
    TextView tvFNotice;
    private TextView tvFIndex;

    private Activity mAct;
    private Animation mAnimRUp;
    private Animation mAnimRDown;

    /**
     * Copied from the list's scroll callback and used by the gesture onScroll to detect that the
     * last item is showing.
     */
    private int mDataTotal;
    private int mDataFirstIndex;
    private int mDataViewCount;

    public PullDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        Resources res = getResources();
        mHeadHeight = res.getDimensionPixelSize(R.dimen.pulldown_head_height);
        
        // The context must be an Activity, because complete posts its reset through runOnUiThread.
        mAct = (Activity) context;
        mAnimRUp = AnimationUtils.loadAnimation(getContext(), R.anim.pulldown_rotate_up);
        mAnimRUp.setAnimationListener(this);
        mAnimRDown = AnimationUtils.loadAnimation(getContext(), R.anim.pulldown_rotate_down);
        mAnimRDown.setAnimationListener(this);
    }

    private void adjust(int action) {
        View header = getChildAt(0);
        View body = getChildAt(1);
        View footer = getChildAt(2);

        if (action == MotionEvent.ACTION_UP) {
            // Each snap below subtracts the current edge before adding the target, so the move
            // lands on an absolute position whatever the drag left behind.
            int bodyTop = body.getTop();
            int headTop = header.getTop();
            int footeBottom = footer.getBottom();
            int bodyBottom = body.getBottom();
            switch (mMode) {
            case SLIDE_TOP:
                // Puts the header top at -mHeadHeight, fully hidden above, and the body back at 0.
                // This cancels a pull that never reached the threshold.
                header.offsetTopAndBottom(-headTop - mHeadHeight);
                body.offsetTopAndBottom(-bodyTop);

                mMode = NOR;
                mOffset = 0;
                break;
            case LOAD_TOP:
                header.offsetTopAndBottom(-headTop);
                // Keeps the header fully shown at 0 to 0 plus mHeadHeight with the body below it.
                // mOffset is then set to match, so a later layout pass keeps the same positions.
                body.offsetTopAndBottom(-bodyTop + mHeadHeight);
                if (mListener != null) {
                    mListener.load(mMode);
                }

                header.findViewById(R.id.iv_notice_round).setVisibility(GONE);
                header.findViewById(R.id.pb_notice_loading).setVisibility(VISIBLE);
                ivHArrow.setImageResource(R.drawable.pulldown_arrow_down);
                tvHNotice.setText(R.string.pulldown_loading);
                // DISABLE blocks further dragging until the loader calls complete.
                mMode = DISABLE;
                mOffset = -mHeadHeight;
                break;
            case SLIDE_BOTTOM:
                // Puts the footer top at mHeight, just out of view, and the body bottom back at
                // mHeight.
                footer.offsetTopAndBottom(mHeight - footeBottom + mHeadHeight);
                body.offsetTopAndBottom(mHeight - bodyBottom);

                mMode = NOR;
                mOffset = 0;
                break;
            case LOAD_BOTTOM:
                footer.offsetTopAndBottom(mHeight - footeBottom);
                body.offsetTopAndBottom(mHeight - bodyBottom - mHeadHeight);
                if (mListener != null) {
                    mListener.load(mMode);
                }

                footer.findViewById(R.id.iv_notice_round).setVisibility(GONE);
                footer.findViewById(R.id.pb_notice_loading).setVisibility(VISIBLE);
                ivFArrow.setImageResource(R.drawable.pulldown_arrow_up);
                tvFNotice.setText(R.string.pulldown_loading);
                mMode = DISABLE;
                mOffset = mHeadHeight;
                break;
            default:
                break;
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            // Moves the body top to -mOffset. For example, mOffset -30 puts it at 30.
            body.offsetTopAndBottom(-mOffset - body.getTop());

            if (mMode == SLIDE_TOP || mMode == LOAD_TOP) {
                if (header != null && header.getVisibility() != VISIBLE) {
                    header.setVisibility(VISIBLE);
                }
                // Keeps the header's bottom touching the body's top. With mHeadHeight 60 and
                // mOffset -30, the header top goes to -30, so half of it shows.
                header.offsetTopAndBottom(-mHeadHeight - mOffset - header.getTop());
            } else if (mMode == SLIDE_BOTTOM || mMode == LOAD_BOTTOM) {
                if (footer != null && footer.getVisibility() != VISIBLE) {
                    footer.setVisibility(VISIBLE);
                }
                footer.offsetTopAndBottom(-mOffset - footer.getTop() + mHeight);
            }

            // A pull of at least the header height arms the load, and falling back below the
            // threshold disarms it. Each switch rotates the arrow, and the mode is set before the
            // animation starts so the animation callbacks see the new mode.
            if (-mOffset >= mHeadHeight) {
                if (mMode == SLIDE_TOP) {
                    mMode = LOAD_TOP;
                    header.findViewById(R.id.iv_notice_round).startAnimation(mAnimRUp);
                }
            } else if (mOffset >= mHeadHeight) {
                if (mMode == SLIDE_BOTTOM) {
                    mMode = LOAD_BOTTOM;
                    footer.findViewById(R.id.iv_notice_round).startAnimation(mAnimRDown);
                }
            } else if (mMode == LOAD_TOP) {
                mMode = SLIDE_TOP;
                header.findViewById(R.id.iv_notice_round).startAnimation(mAnimRDown);
            } else if (mMode == LOAD_BOTTOM) {
                mMode = SLIDE_BOTTOM;
                footer.findViewById(R.id.iv_notice_round).startAnimation(mAnimRUp);
            }
        }
        invalidate();
    }

    // Resets header, body and footer to their idle positions
    public void complete(int mode) {
        // Runs on the UI thread, so a loader may call complete from any thread.
        mAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View header = getChildAt(0);
                View body = getChildAt(1);
                View footer = getChildAt(2);
                header.findViewById(R.id.iv_notice_round).setVisibility(VISIBLE);
                header.findViewById(R.id.pb_notice_loading).setVisibility(GONE);
                // Header and footer stay hidden until the next move in adjust shows them again.
                header.setVisibility(GONE);
                footer.findViewById(R.id.iv_notice_round).setVisibility(VISIBLE);
                footer.findViewById(R.id.pb_notice_loading).setVisibility(GONE);
                footer.setVisibility(GONE);
                
                header.offsetTopAndBottom(-header.getTop() - mHeadHeight);
                body.offsetTopAndBottom(-body.getTop());
                footer.offsetTopAndBottom(mHeight - footer.getBottom() + mHeadHeight);

                tvHNotice.setText(R.string.pulldown_header_hint);
                tvFNotice.setText(R.string.pulldown_footer_hint);
                
                // Going back to NOR lets dispatchTouchEvent handle touches again.
                mMode = NOR;
                mOffset = 0;
                invalidate();
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean ret = true;
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mTouchMode = TOUCH_MODE_DOWN;
            mLastMotionX = ev.getX();
            mLastMotionY = ev.getY();
            break;
        case MotionEvent.ACTION_MOVE:
            final float x = ev.getX(0);
            final float y = ev.getY(0);
            // Positive values mean the finger moved up or to the left since the previous event.
            final int xDiff = (int) (mLastMotionX - x);
            final int yDiff = (int) (mLastMotionY - y);
            mLastMotionX = x;
            mLastMotionY = y;
            // The axis is decided on the first move with unequal deltas. A tie leaves it
            // undecided, so a later move can still decide.
            if (mTouchMode == TOUCH_MODE_DOWN) {
                if (Math.abs(yDiff) < Math.abs(xDiff)) {
                    mTouchMode = TOUCH_MODE_X;
                } else if (Math.abs(yDiff) > Math.abs(xDiff)) {
                    mTouchMode = TOUCH_MODE_Y;
                } else {
                    mTouchMode = TOUCH_MODE_DOWN;
                }
            }
        default:
            break;
        }

        // While a load runs, no event reaches the detector or the list, and returning true
        // consumes the gesture.
        if (mMode != DISABLE) {
            // The detector runs first so that onScroll updates mMode and mOffset before adjust
            // reads them.
            mGDetector.onTouchEvent(ev);
            if (ev.getAction() == MotionEvent.ACTION_UP && mMode != NOR && mTouchMode != TOUCH_MODE_X) {
                mTouchMode = TOUCH_MODE_UP;
                adjust(ev.getAction());
                
                // Once the header or footer has been dragged, the list receives the release as a
                // cancel, so it does not treat the gesture as a tap on an item.
                ev.setAction(MotionEvent.ACTION_CANCEL);
                ret = super.dispatchTouchEvent(ev);
            } else {
                // Horizontal gestures never move the header or footer.
                if (mTouchMode != TOUCH_MODE_X) {
                    adjust(ev.getAction());
                }

                // The list receives events only when idle, on release, or during horizontal
                // gestures. While the header or footer is being dragged, it gets no moves and so
                // does not scroll at the same time.
                if (ev.getAction() == MotionEvent.ACTION_UP || mMode == NOR || mTouchMode == TOUCH_MODE_X) {
                    if (ev.getAction() == MotionEvent.ACTION_UP) {
                        mTouchMode = TOUCH_MODE_UP;
                    }
                    ret = super.dispatchTouchEvent(ev);
                }
            }
        }
        return ret;
    }
    
    @Override
    public void onAnimationEnd(Animation animation) {
        switch (mMode) {
        case SLIDE_TOP:
            ivHArrow.setImageResource(R.drawable.pulldown_arrow_down);
            break;
        case LOAD_TOP:
            ivHArrow.setImageResource(R.drawable.pulldown_arrow_up);
            break;
        case SLIDE_BOTTOM:
            ivFArrow.setImageResource(R.drawable.pulldown_arrow_up);
            break;
        case LOAD_BOTTOM:
            ivFArrow.setImageResource(R.drawable.pulldown_arrow_down);
            break;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        switch (mMode) {
        case SLIDE_TOP:
            tvHNotice.setText(R.string.pulldown_header_hint);
            break;
        case LOAD_TOP:
            tvHNotice.setText(R.string.pulldown_release_hint);
            break;
        case SLIDE_BOTTOM:
            tvFNotice.setText(R.string.pulldown_footer_hint);
            break;
        case LOAD_BOTTOM:
            tvFNotice.setText(R.string.pulldown_release_hint);
            break;
        }
        invalidate();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // This return value only affects the detector's own result, which dispatchTouchEvent
        // ignores.
        return false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Header and footer use the same child ids, so each lookup is limited to its own child.
        ivHArrow = (ImageView) getChildAt(0).findViewById(R.id.iv_notice_round);
        tvHNotice = (TextView) getChildAt(0).findViewById(R.id.tv_notice);
        tvHIndex = (TextView) getChildAt(0).findViewById(R.id.tv_notice_index);

        ivFArrow = (ImageView) getChildAt(2).findViewById(R.id.iv_notice_round);
        tvFNotice = (TextView) getChildAt(2).findViewById(R.id.tv_notice);
        tvFIndex = (TextView) getChildAt(2).findViewById(R.id.tv_notice_index);

        ivHArrow.setImageResource(R.drawable.pulldown_arrow_down);
        ivFArrow.setImageResource(R.drawable.pulldown_arrow_up);

        tvHNotice.setText(R.string.pulldown_header_hint);
        tvFNotice.setText(R.string.pulldown_footer_hint);
        
        // Child 1 must be a ListView, because the cast fails otherwise and the scroll statistics
        // depend on it.
        ListView list = (ListView)getChildAt(1);
        list.setOnScrollListener(this);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Positions come from mOffset, not from measurement. With mHeadHeight 60, mOffset 0 and
        // height 800, the header spans -60 to 0, the body 0 to 800 and the footer 800 to 860.
        getChildAt(0).layout(0, -mHeadHeight - mOffset, getMeasuredWidth(), -mOffset);
        getChildAt(1).layout(0, -mOffset, getMeasuredWidth(), getMeasuredHeight() - mOffset);
        // Recorded before the footer is laid out, because the footer's position depends on it.
        mHeight = getMeasuredHeight();
        getChildAt(2).layout(0, mHeight - mOffset, getMeasuredWidth(), mHeight - mOffset + mHeadHeight);
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        this.mDataTotal = totalItemCount;
        this.mDataFirstIndex = firstVisibleItem;
        this.mDataViewCount = visibleItemCount;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        AdapterView<?>  child = (AdapterView<?>)getChildAt(1);
        // Halving the drag gives resistance. The detector's distanceY is negative when the finger
        // moves down.
        float value = (float) (0.5 * distanceY);
        if (child != null && child.getCount() != 0 && child.getChildCount() != 0) {
            // The top edge counts as reached only when item 0 is the first visible item and sits
            // flush with the top.
            if (child.getFirstVisiblePosition() == 0 && child.getChildAt(0).getTop() == 0) {
                // A pull can start only from NOR during a vertically locked gesture.
                if (value < 0 && mMode == NOR && mTouchMode == TOUCH_MODE_Y) {
                    mMode = SLIDE_TOP;
                }
                if (mMode != NOR) {
                    // The compound assignment truncates toward zero. For example, mOffset -10 plus
                    // value -3.5 gives -13.
                    mOffset += value;
                }
            }
            
            // The bottom edge counts as reached when the last item is visible and its bottom meets
            // this view's bottom. For example, with 20 items and 8 visible, the first visible
            // index must be 12.
            if (mDataFirstIndex == mDataTotal - mDataViewCount && child.getChildAt(mDataViewCount - 1).getBottom() == getMeasuredHeight()) {
                if (value > 0 && mMode == NOR && mTouchMode == TOUCH_MODE_Y) {
                    mMode = SLIDE_BOTTOM;
                }
                if (mMode != NOR) {
                    mOffset += value;
                }
            }
        }
        return false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * Works only after onFinishInflate has looked up the index views.
     */
    public void setNoticeIndex(String headIndex, String footIndex) {
        tvHIndex.setText(headIndex);
        tvFIndex.setText(footIndex);
    }

    public void setOnLoadListener(OnLoadListener listener) {
        mListener = listener;
    }

    /**
     * Called on the UI thread during the release with LOAD_TOP or LOAD_BOTTOM. The receiver must
     * later call complete, or touches stay blocked.
     */
    public interface OnLoadListener {
        void load(int mode);
    }
    
}
