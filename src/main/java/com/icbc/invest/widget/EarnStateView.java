/*
 * Paints a bar of five equal coloured segments, each with a label, and marks the segment for the
 * current state with a white underline and an upward triangle. onSizeChanged caches the size that
 * onDraw divides into segments, onMeasure falls back to a default height unless the height is
 * exact, and setState stores the state and asks for a redraw.
 */
package com.icbc.invest.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.icbc.invest.R;
import com.icbc.invest.util.BaseFuction;

/**
 * 盈利预测条
 * */
public class EarnStateView extends View {
  
  private static final String[]  mStrs        = { "卖出", "减持", "中性", "增持", "买入" };
  
  private int                    mDefHeight   = 0;
  private static final int[]     mBgColors    = { 0xFF179F00, 0xFF7BC300, 0xFFE8EA00,
      0xFFEC6400, 0xFFFF2A00     };
  
  private static final int[]     mTextColors  = { 0xFFFFFFFF, 0xFFFFFFFF, 0xFF000000,
      0xFFFFFFFF, 0xFFFFFFFF     };
  
  private int                    mWidth       = 0;
  
  private int                    mHeight      = 0;
  
  private Paint                  mPaint       = new Paint(Paint.ANTI_ALIAS_FLAG);
  
  private int                    mState;                                          // 所处状态 0
                                                                                   // 为未选中
                                                                                   
  private int                    mTextSize;
  
  public EarnStateView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }
  
  public EarnStateView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    Resources res = context.getResources();
    mDefHeight = res.getDimensionPixelSize(R.dimen.earn_state_def_height);
    mTextSize = res.getDimensionPixelSize(R.dimen.basic_page_state_text_size);
  }
  
  @Override
  protected void onDraw(Canvas canvas) {
    // States 1 to 5 select segments 0 to 4; state 0 gives -1, which places the underline and
    // triangle left of the first segment.
    int selected = mState - 1;
    
    // The reduced size stays in the field, so it only shrinks across draws: 30 with a 25px height
    // steps to 28, 26, then 24.
    while (mTextSize > mHeight) {
      mTextSize = mTextSize - 2;
    }
    
    mPaint.setTextSize(mTextSize);

    int segWidth = mWidth / mStrs.length;
    // One horizontal offset, taken from the first label's width, is reused for every label; all
    // five labels are two characters long.
    int x = (segWidth - BaseFuction.stringWidthWithSize(mStrs[0], mTextSize)) / 2;
    int y = (mHeight - mTextSize) / 2;
    for (int i = 0; i < mStrs.length; i++) {
      // Each fill is inset 1px on both sides, leaving 2px gaps: a 500px view gives 100px segments,
      // and segment 2 starts at x 201 and is 98px wide.
      BaseFuction.fillRect(i * segWidth + 1, 0, segWidth - 2, mHeight, mBgColors[i], canvas);
      
      mPaint.setColor(mTextColors[i]);
      BaseFuction.drawStringWithP(mStrs[i], i * segWidth + x, y, Paint.Align.LEFT, canvas, mPaint);
      
    }
    
    BaseFuction.drawLine(selected * segWidth + 2, mHeight - 2, (selected + 1) * segWidth - 4, mHeight - 2, 0xFFFFFFFF, canvas);
    
    // The apex sits at the segment centre at y = mHeight - y, and the 20px base lies on the row
    // 2px above the bottom edge.
    int x1 = selected * segWidth + (segWidth / 2);
    int y1 = mHeight - y;
    int x2 = x1 - 10;
    int y2 = mHeight - 2;
    int x3 = x1 + 10;
    int y3 = y2;
    
    // The triangle call takes no Paint, so white is set on BaseFuction.mPaint just before it.
    BaseFuction.mPaint.setColor(0xFFFFFFFF);
    BaseFuction.fillTriangle(x1, y1, x2, y2, x3, y3, canvas);
  }
  
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
    int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
    
    // Examine the height
    switch (MeasureSpec.getMode(heightMeasureSpec)) {
      case MeasureSpec.EXACTLY:
    
        break;
      default:
        measuredHeight = mDefHeight;
    }
    
    setMeasuredDimension(measuredWidth, measuredHeight);
  }
  
  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    mWidth = w;
    mHeight = h;
  }
  
  /**
   * 设置当前所在状态 0 为未处理状态
   */
  public void setState(int state) {
    mState = state;
    // postInvalidate lets callers change the state from a thread other than the UI thread.
    postInvalidate();
  }
}
