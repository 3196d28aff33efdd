/*
 * Custom header cell that draws one line of text and an optional arrow bitmap. The constructor
 * loads the arrow bitmaps for the current theme and builds one Paint from the header dimension.
 * The setters change the text, color, size, arrow or draw flag and request a redraw. onDraw then
 * lays out the arrow and text from the current view size on every pass, and with CENTER alignment
 * it centers arrow, gap and text together as one block.
 */
package com.icbc.invest.ctrl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.icbc.invest.R;
import com.icbc.invest.util.theme.ListThemeColors;

public class TableView extends View
{
  private Bitmap arrowUp = null;
  private Bitmap arrowDown = null;
  private Bitmap arrowNone = null;
  /**
   * Stays null until setArrowStatus is called; while it is null, onDraw draws no arrow and centers
   * the text alone.
   */
  private TableView$ZDARROW arrowStatus = null;

  private Paint paint = null;
  private float fontSize = 16.0F;
  private int fontColor = -8355712;
  private TableView$TEXT_ALIGN textAlign = TableView$TEXT_ALIGN.CENTER;

  private String text = "";

  private boolean needDraw = true;

  public TableView(Context context)
  {
    this(context, null);
  }

  public TableView(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }

  public TableView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    loadArrowBitmaps(new ListThemeColors(context));

    // Replaces the 16 default with the header dimension from resources, in pixels, before the
    // Paint is configured.
    this.fontSize = getResources().getDimension(R.dimen.table_header);

    this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    this.paint.setTextSize(this.fontSize);
    this.paint.setColor(this.fontColor);
    // Left alignment makes every x passed to drawText the left edge of the text, which the layout
    // arithmetic in onDraw relies on.
    this.paint.setTextAlign(Paint.Align.LEFT);
  }

  public void loadArrowBitmaps(ListThemeColors themeColors) {
    // Style 1 selects the white bitmap set and any other style selects the black set; this method
    // does not request a redraw.
    if (themeColors.style == 1) {
      this.arrowUp = BitmapFactory.decodeResource(getResources(), R.drawable.down_white);
      this.arrowDown = BitmapFactory.decodeResource(getResources(), R.drawable.up_white);
      this.arrowNone = BitmapFactory.decodeResource(getResources(), R.drawable.none_right_white);
    } else {
      this.arrowUp = BitmapFactory.decodeResource(getResources(), R.drawable.down_black);
      this.arrowDown = BitmapFactory.decodeResource(getResources(), R.drawable.up_black);
      this.arrowNone = BitmapFactory.decodeResource(getResources(), R.drawable.none_right_black);
    }
  }

  public String getText() {
    // A null stored through setText is turned into the empty string here and written back.
    if (this.text == null) {
      this.text = "";
    }
    return this.text;
  }

  @Override
  protected void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    int arrowWidth=0;
    if (this.needDraw) {
      canvas.save();
      int width = getWidth();
      int height = getHeight();
      int textWidth = (int)this.paint.measureText(this.text);
      if (this.arrowStatus == TableView$ZDARROW.UP) {
        arrowWidth = this.arrowUp.getWidth();
        int arrowHeight = this.arrowUp.getHeight();
        // Subtraction binds tighter than >>, so the whole sum is halved, centering arrow, 3 px gap
        // and text as one block; width 200, text 60 and arrow 10 give arrow x (200-60-10-3)>>1 =
        // 63.
        canvas.drawBitmap(this.arrowUp, width - textWidth - arrowWidth - 3 >> 1, height - arrowHeight >> 1, this.paint);
      }
      else if (this.arrowStatus == TableView$ZDARROW.DOWN) {
        arrowWidth = this.arrowDown.getWidth();
        int arrowHeight = this.arrowDown.getHeight();
        canvas.drawBitmap(this.arrowDown, width - textWidth - arrowWidth - 3 >> 1, height - arrowHeight >> 1, this.paint);
      }
      else if ((this.arrowStatus == TableView$ZDARROW.NONE) && 
        (this.text != null) && (this.text.length() != 0)) {
        arrowWidth = this.arrowNone.getWidth();
        int arrowHeight = this.arrowNone.getHeight();
        // This arrow goes after the text: the same example gives (200+60+10+3)>>1 = 136, exactly
        // where the centered text ends. Empty text draws no arrow and leaves arrowWidth at 0.
        canvas.drawBitmap(this.arrowNone, width + textWidth + arrowWidth + 3 >> 1, height - arrowHeight >> 1, this.paint);
      }

      // 居中时文字让出箭头的宽度
      int textX = 0;
      // CENTER shifts the text right by half of the arrow width plus the gap, giving
      // (200-60+10+3)>>1 = 76. Any other alignment ends the text 30 px from the right edge,
      // ignoring the arrow.
      if (this.textAlign == TableView$TEXT_ALIGN.CENTER)
        textX = width - textWidth + arrowWidth + 3 >> 1;
      else
        textX = width - textWidth - 30;
      canvas.drawText(this.text, textX, (height - (int)(this.paint.getFontMetrics().descent - this.paint.getFontMetrics().ascent) >> 1) + (int)this.fontSize, this.paint);

      canvas.restore();
    }
  }

  public void setArrowStatus(TableView$ZDARROW arrowStatus) {
    this.arrowStatus = arrowStatus;
    invalidate();
  }

  public void setFontColor(int fontColor) {
    this.fontColor = fontColor;
    this.paint.setColor(this.fontColor);
    invalidate();
  }

  public void setFontSize(float fontSize) {
    this.fontSize = fontSize;
    this.paint.setTextSize(this.fontSize);
    invalidate();
  }

  public void setmTextAlign(TableView$TEXT_ALIGN textAlign) {
    // Unlike the other setters, this one does not invalidate, so the new alignment appears only at
    // the next redraw.
    this.textAlign = textAlign;
  }

  public void setNeedDraw(boolean needDraw) {
    // Invalidates only on an actual change; while the flag is false, onDraw draws nothing beyond
    // the base View.
    if (this.needDraw != needDraw) {
      this.needDraw = needDraw;
      invalidate();
    }
  }

  public void setText(String text) {
    this.text = text;
    invalidate();
  }
}
