/*
 * Table cell that draws a number centered in the view, with the first two decimal digits in a
 * larger font. onDraw splits the text into head, middle and tail, measures each part with its
 * Paint, and draws the parts left to right from one shared start x. All parts sit on one baseline
 * taken from the big font, and setText stores the string and requests a redraw.
 */
package com.icbc.invest.ctrl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.icbc.invest.R;

public class TableViewItem extends View
{
  private int color = -1;
  private String text = "";

  private Paint smallPaint = null;
  private float smallSize = 16.0F;

  private Paint bigPaint = null;
  private float bigSize = 16.0F;

  public TableViewItem(Context context)
  {
    this(context, null);
  }

  public TableViewItem(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }

  public TableViewItem(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);

    // Both sizes come from resources and replace the 16 defaults; both Paints share one color and
    // left alignment.
    this.smallSize = getResources().getDimension(R.dimen.table_small);
    this.bigSize = getResources().getDimension(R.dimen.table_big);

    this.smallPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    this.smallPaint.setTextSize(this.smallSize);
    this.smallPaint.setColor(this.color);
    this.smallPaint.setTextAlign(Paint.Align.LEFT);

    this.bigPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    this.bigPaint.setTextSize(this.bigSize);
    this.bigPaint.setColor(this.color);
    this.bigPaint.setTextAlign(Paint.Align.LEFT);
  }

  @Override
  protected void onDraw(Canvas canvas)
  {
    String tail = null;
    super.onDraw(canvas);
    // A null text draws nothing.
    if (this.text != null){
      canvas.save();
      int width = getWidth();
      int height = getHeight();
      String head;
      String middle;
      // 小数点后前两位用大字体绘制,其余部分用小字体
      if ((this.text.contains(".")) && (this.text.length() < 10)) {
        String[] parts = this.text.split("\\.");
        String intPart = parts[0];
        String decimalPart = parts[1];
        head = intPart + ".";
        if (decimalPart.length() > 2) {
          middle = decimalPart.substring(0, 2);
          tail = decimalPart.substring(2, decimalPart.length());
        } else {
          // With at most two decimals, tail keeps its initial null, so 3.5 draws as 3. and 5.
          middle = decimalPart.substring(0, decimalPart.length());
        }
      }
      else {
        head = this.text;
        tail = null;
        middle = null;
      }

      int headWidth;
      int middleWidth;
      int tailWidth;
      if (head == null)
        headWidth = 0;
      else
        headWidth = (int)this.smallPaint.measureText(head);
      if (middle == null)
        middleWidth = 0;
      else
        middleWidth = (int)this.bigPaint.measureText(middle);
      if (tail == null)
        tailWidth = 0;
      else {
        tailWidth = (int)this.smallPaint.measureText(tail);
      }
      // The baseline is centered for the big font and shared by all three parts, so the small
      // digits sit on the same line as the big ones.
      int baseline = (int)this.bigSize + (height - (int)(this.bigPaint.getFontMetrics().descent - this.bigPaint.getFontMetrics().ascent) >> 1);

      if (head != null)
        canvas.drawText(head, width - (headWidth + middleWidth + tailWidth) >> 1, baseline, this.smallPaint);
      if (middle != null)
        canvas.drawText(middle, (width - (headWidth + middleWidth + tailWidth) >> 1) + headWidth, baseline, this.bigPaint);
      if (tail != null) {
        canvas.drawText(tail, (width - (tailWidth + (headWidth + middleWidth)) >> 1) + (middleWidth + headWidth), baseline, this.smallPaint);
      }

      canvas.restore();
    }
  }

  public void setText(String text) {
    this.text = text;
    invalidate();
  }
}
