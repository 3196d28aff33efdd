/*
 * A header row for a table whose first column stays fixed while the remaining columns sit in a
 * horizontally scrollable strip linked to a VHDragListView. setCols must run before the arrows,
 * strip and container are available. It finds those views, sizes the fixed column and the strip
 * from the width array, and adds one tagged TextView per further column. onMeasure then passes the
 * strip's overflow width to the linked list as its scroll limit. onClick switches sort icons
 * between the clicked column view and the last one clicked.
 */
package com.icbc.invest.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.icbc.invest.R;

import java.util.HashMap;

/**
 * 可拖拽表格头部
 *
 */
public class DragTitleEx extends RelativeLayout implements View.OnClickListener  , VHDragListView.DragTitle{
    
    private LayoutInflater mInflater;
    
    private HashMap<Integer, String> mCols;
    
    private View mContainer;
    
    private View mContent;
    
    private ImageView mLeftArrow;

    private ImageView mRightArrow;
    
    private VHDragListView mDragListView;
    
    //默认的每列的宽度
    private int mCellWidth = 65;
    
    private WindowManager mWindowManager;
    
    private Display mDisplay;
    
    private DisplayMetrics mDisplayMetrics;
    
    private int mTotalWidth = 0;

    public DragTitleEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInflater = LayoutInflater.from(context);
        
        mWindowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        mDisplay = mWindowManager.getDefaultDisplay();
        mDisplayMetrics = new DisplayMetrics();
        mDisplay.getMetrics(mDisplayMetrics);
        // Converts the 65 dp default cell width to pixels, e.g. 130 at density 2.0.
        mCellWidth = (int)(mCellWidth * mDisplayMetrics.density);
        mInflater.inflate(R.layout.drag_title, this);
    }

    /**
     * Inflates the same layout as the attribute constructor; columns still come only from setCols.
     */
    public DragTitleEx(Context context, String[] colNames) {
        super(context);
        mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.drag_title, this);
    }
    
    /**
     * Direction flag for mPrepSelectedView, the last column view clicked; repeated clicks on that
     * view flip it.
     */
    private boolean isDesc = true;
    
    private View mPrepSelectedView;
    
    private void sortList(int position){
    }

    @Override
    public void onClick(View v) {
        // A second click on the same view flips the flag and swaps between the desc and asc icons.
        // A click on a different view resets it to asc and returns the previous view to the
        // neutral sort icon.
        if(mPrepSelectedView == v){
            if(isDesc){
                isDesc = false;
                v.setBackgroundResource(R.drawable.desc);
            }else{
                isDesc = true;
                v.setBackgroundResource(R.drawable.asc);
            }
        }else{
            isDesc = true;
            v.setBackgroundResource(R.drawable.asc);
            if(mPrepSelectedView != null){
                mPrepSelectedView.setBackgroundResource(R.drawable.sort);
            }
            mPrepSelectedView = v;
        }
        // The tag must be an Integer column index, as setCols assigns to each added column view.
        sortList((Integer)v.getTag());
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if(mDragListView != null && mContent != null && mContainer != null){
            // Overflow width: content 600 px in a 400 px container gives a limit of 200. Content
            // narrower than its container clamps to 0.
            int maxScrollX = mContent.getMeasuredWidth() - mContainer.getMeasuredWidth();
            if(maxScrollX <= 0)maxScrollX = 0;
            mDragListView.setMaxScrollX(maxScrollX);
        }
    }
    
    @Override
    public void setArrowLeftEnable(boolean enable) {
        mLeftArrow.setEnabled(enable);
    }
    
    @Override
    public void setArrowRightEnable(boolean enable) {
        mRightArrow.setEnabled(enable);
    }
    
    public void setCols(HashMap<Integer, String> cols, int[] width) {
        
        mCols = cols;
        
        
        mLeftArrow = (ImageView) this.findViewById(R.id.left_arrow);
        // The left arrow starts disabled; setArrowLeftEnable is the hook that changes it later.
        mLeftArrow.setEnabled(false);
        mRightArrow = (ImageView) this.findViewById(R.id.right_arrow);
        mContent = findViewById(R.id.drag_title_content);
        mContainer = findViewById(R.id.drag_title_container);
        
        
        TextView textView = (TextView)findViewById(R.id.dtc_0);
        LinearLayout linearLayout = (LinearLayout)findViewById(R.id.drag_title_content);
        ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
        mTotalWidth = 0;
        // The strip width sums width[1] onward only, because width[0] belongs to the fixed dtc_0
        // column. Example: {100, 80, 80} gives a strip of 160.
        for(int i = 1;i < width.length;i ++)
            mTotalWidth += width[i];
        layoutParams.width = mTotalWidth;
        linearLayout.setLayoutParams(layoutParams);
        textView.setText(mCols.get(0));
        ViewGroup.LayoutParams params = textView.getLayoutParams();
        params.width = width[0];
        textView.setLayoutParams(params);
        // Adds views for keys 1 to mCols.size()-1, so width needs at least that many entries. Each
        // view's tag is its index, read back in onClick. A second call appends another set of
        // views.
        for(int i = 1;i < mCols.size();i ++){
            TextView tv = new TextView(getContext());
            tv.setWidth(width[i]);
            tv.setText(mCols.get(i));
            tv.setTag(i);
            tv.setGravity(Gravity.CENTER  );
            tv.setTextColor(Color.WHITE);
            tv.setSingleLine(true);
            linearLayout.addView(tv);
        }
    }

    /**
     * Until a list is set, onMeasure skips passing the scroll limit.
     */
    public void setListView(VHDragListView listView) {
        mDragListView = listView;
    }
    
    public interface OnSortListener {
        void onSort(int position);
    }
    
}
