/*
 * Draws a scrollable table of strings on a Canvas and moves through it by touch drags and D-pad
 * keys. The layout has a header row, a first column of row labels, and a window of item columns
 * over the data. init sizes the cells from the control's rectangle. setHead fills the per-column
 * alignments that painting indexes, and setData builds the trimmed labels, market codes and scroll
 * bar from a row-by-column array. indexX and indexY are the first visible column and data row, and
 * select is the 1-based highlighted line inside that window. When vertical movement runs past
 * either end, the code sets state to 2 or 3 and calls application.clickSpecItem().
 */
package com.icbc.invest.ctrl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint.Align;
import android.view.KeyEvent;

import com.icbc.invest.Globe;
import com.icbc.invest.Rectangle;
import com.icbc.invest.util.BaseFuction;
import com.icbc.invest.util.Drawer;

import java.lang.reflect.Array;

public class TableCtrl
  extends Control
{
  /**
   * Set to 0 by key presses and drags, to 2 when moving up past the first line, and to 3 when
   * moving down past the last line; the 2 and 3 values are set just before
   * application.clickSpecItem() is called.
   */
  public int state;
  /**
   * Number of column slots shown at once, counting the label column. It is the divisor for
   * cellWidth, and setHead lowers it when there are fewer headers.
   */
  private int item = 2;
  
  private Rectangle recContent = null;
  
  private String[] head = null;
  
  private String[][] data = null;
  
  /**
   * First-column text for each row, shortened in setData to fit the label column; paintHead draws
   * these instead of data[row][0].
   */
  private String[] items = null;
  
  /**
   * Last column of each row with a recognised two-letter prefix removed; paintContent shows it in
   * the last column when there are more than three columns.
   */
  private String[] codes = null;
  
  private String[] fields;
  
  /**
   * Per-column alignment codes: 1 is drawn centred, 8 right-aligned, and any other value
   * left-aligned.
   */
  private int[] aligns = null;
  
  /**
   * 0 after init, 1 while setData runs, and 2 once data has been set or cleared; the empty-table
   * placeholder is drawn only at 2.
   */
  private int loadStep;
  /**
   * Per-cell flags, true where a cell's text differs from the previous setData call's, filled only
   * when both calls had the same row count.
   */
  private boolean[][] bManifest = null;
  
  private int[][] colors = null;
  
  private int cellWidth = 0;
  
  private int cellHeight = 0;
  
  /**
   * Whole rows that fit in the height, header included, so cellListNum - 1 data rows are visible.
   */
  private int cellListNum = 0;
  
  private int indexX = 0;
  
  private int indexY = 0;
  
  private int select = 0;
  
  /**
   * When true, vertical drags scroll the rows; when false, CtrlFlingDown and CtrlFlingUp can call
   * clickSpecItem instead.
   */
  private boolean isScroll;
  
  private ScrollBarCtrl lineBarCtrl = null;
  
  private Rectangle recLineBar = null;
  
  private boolean changeRect = false;
  
  private int tAngle_W = 6;
  private int tAngle_H = 10;
  /**
   * Set by the fling methods and cleared on pointer release or key press. While set, the selection
   * band is hidden, long presses are ignored and presses do not change the selection.
   */
  private boolean dragg;
  /**
   * Set when a press fell outside the data rows and its line was clamped; it blocks the long press
   * that follows.
   */
  private boolean isOutIndex;
  private boolean moreInfo;
  private static final int DIR_UPDOWN = 1;
  private static final int DIR_LEFTRIGHT = 2;
  /**
   * True only while onPointerDragged runs, so the clickSpecItem branches in the fling methods fire
   * only when those methods are called from outside a drag.
   */
  private boolean move;
  private static final boolean IS_CUT = true;
  private int pressKeyCode;
  private int lastAction_x;
  private int lastAction_y;
  private int selectTmp;
  private int colorKind = 0;
  /**
   * Lets setSelectIndexToEnd act once, until setSelectToEnd(false) clears it.
   */
  boolean hasSetSelectIndexToEnd = false;
  
  /**
   * Draws the scroll bar on every frame, whatever its blinking visible flag says.
   */
  boolean bar_AllWaysVisible = false;
  private boolean hasTwoRow = false;
  
  public TableCtrl(Context context)
  {
    super(context);
    this.item = 3;
    init();
  }
  
  public TableCtrl(Context context, int item)
  {
    super(context);
    this.item = item;
    init();
  }
  
  public TableCtrl(Context context, boolean twoRow)
  {
    super(context);
    this.item = 3;
    this.hasTwoRow = false;
    init();
  }
  
  /**
   * changeRect is set and setRect is called before init, so init keeps this rectangle instead of
   * Globe.recTable and sizes the cells from it.
   */
  public TableCtrl(Context context, boolean twoRow, Rectangle rectangle)
  {
    super(context);
    this.item = 3;
    this.hasTwoRow = false;
    this.changeRect = true;
    setRect(rectangle);
    init();
  }
  
  public TableCtrl(Context context, boolean twoRow, Rectangle rectangle, int item)
  {
    super(context);
    this.item = item;
    this.hasTwoRow = false;
    this.changeRect = true;
    setRect(rectangle);
    init();
  }
  
  /**
   * Draws one cell's text vertically centred at (left, top): align 1 centres it on left +
   * cellWidth/2, 8 puts its right edge at left + cellWidth, and anything else starts it at left.
   * For example, with cellHeight 30 and font height 20 the text is drawn 5 px below top.
   */
  private void paintCell(Canvas canvas, String text, int left, int top, int align, int color)
  {
    if (text != null) {
      // A trailing arrow is drawn separately: red for up, green for down
      if ((text.endsWith("↑")) || (text.endsWith("↓")))
      {
        String value = text.substring(0, text.length() - 1);
        String arrow = text.substring(text.length() - 1);
        int arrowColor = -16711936;
        if (text.endsWith("↑")) {
          arrowColor = -65536;
        }
        if (align == 1)
        {
          int centerX = cellWidth / 2 + left;
          // The arrow is drawn from the right edge of the centred value, which lies half the
          // value's width past the centre.
          int halfWidth = BaseFuction.stringWidth(value) >> 1;
          BaseFuction.mPaint.setColor(color);
          BaseFuction.drawString(value, centerX, (cellHeight - Globe.gameFontHeight) / 2 + top, Align.CENTER, canvas);
          BaseFuction.mPaint.setColor(arrowColor);
          BaseFuction.drawString(arrow, centerX + halfWidth, (cellHeight - Globe.gameFontHeight) / 2 + top, Align.LEFT, canvas);
        }
        else if (align == 8)
        {
          int right = cellWidth + left;
          // The value ends one arrow width short of the cell edge so the arrow fits on its right;
          // the width of the up arrow is used for both arrows.
          int arrowWidth = BaseFuction.stringWidth("↑");
          BaseFuction.mPaint.setColor(color);
          BaseFuction.drawString(value, right - arrowWidth, (cellHeight - Globe.gameFontHeight) / 2 + top, Align.RIGHT, canvas);
          BaseFuction.mPaint.setColor(arrowColor);
          BaseFuction.drawString(arrow, right, (cellHeight - Globe.gameFontHeight) / 2 + top, Align.RIGHT, canvas);
        }
        else
        {
          BaseFuction.mPaint.setColor(color);
          BaseFuction.drawString(value, left, (cellHeight - Globe.gameFontHeight) / 2 + top, Align.LEFT, canvas);
          int textWidth = BaseFuction.stringWidth(value);
          BaseFuction.mPaint.setColor(arrowColor);
          BaseFuction.drawString(arrow, left + textWidth, (cellHeight - Globe.gameFontHeight) / 2 + top, Align.LEFT, canvas);
        }
        return;
      }
      BaseFuction.mPaint.setColor(color);
      if (align == 1)
      {
        BaseFuction.drawString(text, cellWidth / 2 + left, (cellHeight - Globe.gameFontHeight) / 2 + top, Align.CENTER, canvas);
        return;
      }
      if (align == 8) {
        BaseFuction.drawString(text, cellWidth + left, (cellHeight - Globe.gameFontHeight) / 2 + top, Align.RIGHT, canvas);
      } else {
        BaseFuction.drawString(text, left, (cellHeight - Globe.gameFontHeight) / 2 + top, Align.LEFT, canvas);
      }
    }
  }
  
  /**
   * Same placement as the plain-text path of paintCell, but drawn through drawString2 with mPaint2
   * sized to Drawer.NUMBER_HEIGHT.
   */
  private void paintCell2(Canvas canvas, String text, int left, int top, int align, int color)
  {
    if (text != null)
    {
      BaseFuction.mPaint.setColor(color);
      BaseFuction.mPaint2.setTextSize(Drawer.NUMBER_HEIGHT);
      if (align == 1)
      {
        BaseFuction.drawString2(text, cellWidth / 2 + left, (cellHeight - Globe.gameFontHeight) / 2 + top, Align.CENTER, canvas);
        return;
      }
      if (align == 8) {
        BaseFuction.drawString2(text, cellWidth + left, (cellHeight - Globe.gameFontHeight) / 2 + top, Align.RIGHT, canvas);
      } else {
        BaseFuction.drawString2(text, left, (cellHeight - Globe.gameFontHeight) / 2 + top, Align.LEFT, canvas);
      }
    }
  }
  
  /**
   * Draws the data cells and the column-scroll triangles; the label column and header come from
   * paintHead.
   */
  private void paintContent(Canvas canvas)
  {
    canvas.save();
    if (this.data == null)
    {
      if (this.loadStep >= 2) {
        BaseFuction.drawString("- 无记录 -", this.width / 2, this.y + this.cellHeight, -1, Align.CENTER, canvas);
      }
    }
    else if (this.data.length != 0)
    {
      // Clips to the area right of the label column and below the header: item columns plus 4 px
      // wide and cellListNum - 1 rows tall.
      BaseFuction.setClip(this.x + this.cellWidth, this.y + this.cellHeight, this.cellWidth * this.item + 4, this.cellHeight * (this.cellListNum - 1), canvas);
      int columnCount = this.head.length;
      // In two-row mode setData has already removed the last column, so the column count comes
      // from data instead of head.
      if (this.hasTwoRow) {
        columnCount = this.data[0].length;
      }
      for (int col = this.indexX; (col < columnCount) && (col <= this.indexX + this.item - 1); col++) {
        // Column col is drawn at x + cellWidth * (col - indexX), so the column at indexX falls
        // inside the label column and the clip hides it. For example, with indexX 2 and item 3,
        // column 2 is clipped and columns 3 and 4 are shown. Column 0 is always left to paintHead.
        if (col != 0) {
          // Covers rows indexY to indexY + cellListNum - 2, which is cellListNum - 1 rows, each
          // one cell below the previous and starting just under the header.
          for (int row = this.indexY; (row < this.items.length) && (row <= this.indexY + this.cellListNum - 2); row++)
          {
            if ((columnCount > 3) && (col == columnCount - 1)) {
              paintCutCell(canvas, this.codes[row], this.x + this.cellWidth * (col - this.indexX), this.y + this.cellHeight * (row + 1 - this.indexY), this.aligns[col], this.colors[row][col]);
            } else {
              paintCutCell(canvas, this.data[row][col], this.x + this.cellWidth * (col - this.indexX), this.y + this.cellHeight * (row + 1 - this.indexY), this.aligns[col], this.colors[row][col]);
            }
          }
        }
      }
      canvas.restore();
      // In the triangle y offsets below, the subtraction binds before the shift, so the value is
      // (gameFontHeight - tAngle_H) / 2, which centres the triangle on the header text.
      int headTextY = this.y + (this.cellHeight - Globe.gameFontHeight) / 2;
      // Shown while more columns lie to the right. For example, with 6 data columns and item 3, it
      // is drawn while indexX is below 3.
      if (this.indexX < this.data[0].length - this.item) {
        paintTriangle(0, this.x + this.cellWidth + 1, headTextY + (Globe.gameFontHeight - this.tAngle_H >> 1), this.tAngle_W, this.tAngle_H, canvas);
      }
      if (this.indexX > 0) {
        paintTriangle(1, this.x + this.cellWidth * this.item - this.tAngle_W, headTextY + (Globe.gameFontHeight - this.tAngle_H >> 1), this.tAngle_W, this.tAngle_H, canvas);
      }
    }
    else if (this.loadStep >= 2)
    {
      BaseFuction.drawString("- 无记录 -", this.width / 2, this.y + this.cellHeight, -1, Align.CENTER, canvas);
    }
  }
  
  /**
   * Like paintCell, but text wider than cellWidth is cut one character at a time until it fits
   * with a trailing ellipsis; widths are measured with mPaint at its current text size, which
   * onDraw sets to gameFontHeight.
   */
  private void paintCutCell(Canvas canvas, String text, int left, int top, int align, int color)
  {
    if (text != null) {
      if ((text.endsWith("↑")) || (text.endsWith("↓")))
      {
        String value = text.substring(0, text.length() - 1);
        // Only the value before the arrow is shortened; the arrow is then drawn after it as in
        // paintCell.
        if (BaseFuction.mPaint.measureText(value) > this.cellWidth)
        {
          while (BaseFuction.mPaint.measureText(value + "…") > this.cellWidth) {
            value = value.substring(0, value.length() - 1);
          }
          value = value + "…";
        }
        String arrow = text.substring(text.length() - 1);
        int arrowColor = -16711936;
        if (text.endsWith("↑")) {
          arrowColor = -65536;
        }
        if (align == 1)
        {
          int centerX = this.cellWidth / 2 + left;
          int halfWidth = BaseFuction.stringWidth(value) >> 1;
          BaseFuction.mPaint.setColor(color);
          BaseFuction.drawString(value, centerX, (this.cellHeight - Globe.gameFontHeight) / 2 + top, Align.CENTER, canvas);
          BaseFuction.mPaint.setColor(arrowColor);
          BaseFuction.drawString(arrow, centerX + halfWidth, (this.cellHeight - Globe.gameFontHeight) / 2 + top, Align.LEFT, canvas);
        }
        else if (align == 8)
        {
          int right = this.cellWidth + left;
          int arrowWidth = BaseFuction.stringWidth("↑");
          BaseFuction.mPaint.setColor(color);
          BaseFuction.drawString(value, right - arrowWidth, (this.cellHeight - Globe.gameFontHeight) / 2 + top, Align.RIGHT, canvas);
          BaseFuction.mPaint.setColor(arrowColor);
          BaseFuction.drawString(arrow, right, (this.cellHeight - Globe.gameFontHeight) / 2 + top, Align.RIGHT, canvas);
        }
        else
        {
          BaseFuction.mPaint.setColor(color);
          BaseFuction.drawString(value, left, (this.cellHeight - Globe.gameFontHeight) / 2 + top, Align.LEFT, canvas);
          int textWidth = BaseFuction.stringWidth(value);
          BaseFuction.mPaint.setColor(arrowColor);
          BaseFuction.drawString(arrow, left + textWidth, (this.cellHeight - Globe.gameFontHeight) / 2 + top, Align.LEFT, canvas);
        }
      }
      else
      {
        if (BaseFuction.mPaint.measureText(text) > this.cellWidth)
        {
          while (BaseFuction.mPaint.measureText(text + "…") > this.cellWidth) {
            text = text.substring(0, text.length() - 1);
          }
          text = text + "…";
        }
        BaseFuction.mPaint.setColor(color);
        if (align == 1)
        {
          BaseFuction.drawString(text, this.cellWidth / 2 + left, (this.cellHeight - Globe.gameFontHeight) / 2 + top, Align.CENTER, canvas);
        }
        else if (align == 8) {
          BaseFuction.drawString(text, this.cellWidth + left, (this.cellHeight - Globe.gameFontHeight) / 2 + top, Align.RIGHT, canvas);
        } else {
          BaseFuction.drawString(text, left, (this.cellHeight - Globe.gameFontHeight) / 2 + top, Align.LEFT, canvas);
        }
      }
    }
  }
  
  /**
   * Draws the selection band, the label column and the header row, then the line under the header.
   */
  private void paintHead(Canvas canvas)
  {
    BaseFuction.mPaint.setColor(-6723994);
    if (this.head == null) {
      return;
    }
    canvas.save();
    // The band sits at y + cellHeight * select, so select 1 covers the first line below the
    // header.
    if ((this.data != null) && (this.data.length > 0) && (!this.dragg))
    {
      BaseFuction.mPaint.setColor(-10461088);
      BaseFuction.fillRect(this.x + 1, this.y + this.cellHeight * this.select + 1, this.width - 2, this.cellHeight - 1, canvas);
      BaseFuction.mPaint.setColor(-8355712);
      BaseFuction.drawRect(this.x, this.y + this.cellHeight * this.select, this.width - 2, this.cellHeight - 1, canvas);
    }
    paintCell(canvas, this.head[0], this.x, this.y, this.aligns[0], -16711681);
    if ((this.data != null) && (this.items != null) && (this.items.length > 0))
    {
      // The label clip is cellWidth + 38 wide and cellListNum - 1 rows tall; the loop below runs
      // to the last item and relies on this clip to hide rows past the window.
      BaseFuction.setClip(this.x, this.y + this.cellHeight, this.cellWidth + 38, this.cellHeight * (this.cellListNum - 1), canvas);
      for (int row = this.indexY; row < this.items.length; row++)
      {
        int rowY = this.y + this.cellHeight * (row + 1 - this.indexY);
        paintCell(canvas, this.items[row], this.x + 2, rowY, this.aligns[0], this.colors[row][0]);
        if (this.hasTwoRow) {
          // In two-row mode the code is drawn as a second text line, gameFontHeight + 2 px below
          // the label.
          paintCell(canvas, this.codes[row], this.x + 2, rowY + Globe.gameFontHeight + 2, this.aligns[0], -16711681);
        }
      }
      canvas.restore();
    }
    BaseFuction.setClip(this.x + this.cellWidth, this.y, this.width, this.cellHeight, canvas);
    for (int col = this.indexX; (col < this.head.length) && (col <= this.indexX + this.item - 1); col++)
    {
      int cellX = this.x + this.cellWidth * (col - this.indexX);
      // The last visible header is shifted left by the triangle width so its text clears the
      // scroll triangle.
      if (col == this.indexX + this.item - 1) {
        cellX = this.x + this.cellWidth * (col - this.indexX) - this.tAngle_W;
      }
      if (col == 0) {
        cellX = this.x;
      }
      paintCell(canvas, this.head[col], cellX, this.y, this.aligns[col], -16711681);
    }
    canvas.restore();
    // Draws a one-pixel rule along the bottom of the header row.
    BaseFuction.setClip(this.x, this.y + this.cellHeight - 1, this.x + this.width - 1, this.y + this.cellHeight - 1, canvas);
    BaseFuction.drawLine(this.x, this.y + this.cellHeight - 1, this.x + this.width - 1, this.y + this.cellHeight - 1, -16744320, canvas);
    canvas.restore();
  }
  
  /**
   * Builds a left-pointing arrowhead from six 1 px wide strips whose heights grow by 2 around
   * centerY; strip 5 is 11 px tall, from centerY - 5.
   */
  private void paintLeftArrow(Canvas canvas, int left, int centerY)
  {
    for (int i = 0; i < 6; i++) {
      BaseFuction.fillRect(left + i, centerY - i, 1, 1 + i * 2, canvas);
    }
  }
  
  /**
   * Builds a right-pointing arrowhead from six strips that all start at left, each 1 px wider and
   * 2 px shorter than the previous; strip 0 is 1 px wide and 11 px tall from centerY - 6.
   */
  private void paintRightArrow(Canvas canvas, int left, int centerY)
  {
    int top = centerY - 6;
    for (int j = 0; j < 6; j++) {
      BaseFuction.fillRect(left, top + j, j + 1, 11 - j * 2, canvas);
    }
  }
  
  /**
   * Direction 0 puts the apex on the left with the base on the right edge; any other value mirrors
   * it. For example, with w 6, h 10 and direction 0, the apex is at (left + 1, top + 5) and the
   * base runs along x = left + 6 from top + 1 to top + 9.
   */
  private void paintTriangle(int direction, int left, int top, int w, int h, Canvas canvas)
  {
    int midY;
    int edgeX;
    int topY;
    int bottomY;
    if (direction == 0)
    {
      midY = top + h / 2;
      edgeX = left + w;
      topY = top + 1;
      bottomY = top + h - 1;
      BaseFuction.mPaint.setColor(-16711681);
      BaseFuction.fillTriangle(left + 1, midY, edgeX, topY, edgeX, bottomY, canvas);
    }
    else
    {
      midY = h / 2 + top;
      edgeX = left + w - 1;
      topY = top + 1;
      bottomY = top + h - 1;
      BaseFuction.mPaint.setColor(-16711681);
      BaseFuction.fillTriangle(edgeX, midY, left + 1, topY, left + 1, bottomY, canvas);
    }
  }
  
  /**
   * A downward drag moves the window back one row, clamped at 0, and moves the scroll bar up.
   */
  public void CtrlFlingDown()
  {
    if (this.items == null) {
      return;
    }
    this.dragg = true;
    if (this.isScroll)
    {
      this.indexY -= 1;
      if (this.indexY < 0) {
        this.indexY = 0;
      }
      if (this.lineBarCtrl != null) {
        this.lineBarCtrl.setUpline();
      }
    }
    else if (!this.move)
    {
      this.state = 2;
      this.application.clickSpecItem();
    }
  }
  
  /**
   * Shows one more column on the right, with indexX capped at data[0].length - item.
   */
  public void CtrlFlingLeft()
  {
    if ((this.data == null) || (this.data.length == 0)) {
      return;
    }
    this.dragg = true;
    this.indexX += 1;
    this.indexX = (this.indexX > this.data[0].length - this.item ? this.data[0].length - this.item : this.indexX);
  }
  
  public void CtrlFlingRight()
  {
    this.dragg = true;
    this.indexX -= 1;
    this.indexX = (this.indexX < 0 ? 0 : this.indexX);
  }
  
  /**
   * Advances one row only when there are more rows than visible lines. For example, with 20 rows
   * and cellListNum 11, indexY stops at 10, so rows 10 to 19 are shown.
   */
  public void CtrlFlingUp()
  {
    if (this.items == null) {
      return;
    }
    this.dragg = true;
    if (this.isScroll)
    {
      if (this.items.length > this.cellListNum - 1)
      {
        this.indexY += 1;
        if (this.indexY > this.items.length - (this.cellListNum - 1)) {
          this.indexY = (this.items.length - (this.cellListNum - 1));
        }
      }
      if (this.lineBarCtrl != null) {
        this.lineBarCtrl.setDownline();
      }
    }
    else if ((this.moreInfo) && (!this.move))
    {
      this.state = 3;
      this.application.clickSpecItem();
    }
  }
  
  @Override
  public void cleanUp() {}
  
  /**
   * Only data is dropped, so paintContent draws the placeholder and paintHead skips the labels;
   * items, codes and colors keep their old contents.
   */
  public void clearData()
  {
    this.loadStep = 2;
    this.data = null;
  }
  
  /**
   * Copies every row except index into new data and colors arrays, with each color row sized by
   * its data row. data is nulled first so setData skips its change comparison. Deleting the only
   * row leaves an empty array, so setData returns early and the placeholder is shown.
   */
  public void deleItems(int index)
  {
    String[][] newData = new String[this.data.length - 1][];
    int[][] newColors = new int[this.colors.length - 1][];
    for (int i = 0; i < this.data.length; i++) {
      if (i < index)
      {
        newData[i] = new String[this.data[i].length];
        newColors[i] = new int[this.data[i].length];
        for (int j = 0; j < this.data[i].length; j++)
        {
          newData[i][j] = this.data[i][j];
          newColors[i][j] = this.colors[i][j];
        }
      }
      else if (i > index)
      {
        newData[(i - 1)] = new String[this.data[i].length];
        newColors[(i - 1)] = new int[this.data[i].length];
        for (int k = 0; k < this.data[i].length; k++)
        {
          newData[(i - 1)][k] = this.data[i][k];
          newColors[(i - 1)][k] = this.colors[i][k];
        }
      }
    }
    this.data = null;
    setData(newData, newColors);
    this.indexY = 0;
    // After a delete the view goes back to the first column and the first line.
    this.select = 1;
    this.indexX = 0;
  }
  
  public String[][] getData()
  {
    return this.data;
  }
  
  public int getIndexY()
  {
    return this.indexY;
  }
  
  public int getSelectIndex()
  {
    // For example, indexY 4 and select 2 give row 5.
    return this.indexY + this.select - 1;
  }
  
  public String[] getSelectItem()
  {
    // With no data this returns a one-element array holding null instead of a row.
    return this.data == null ? new String[1] : this.data[(this.indexY + this.select - 1)];
  }
  
  /**
   * Sizes the cells from the current rectangle and resets scrolling. It must run after setRect,
   * and setHead and setData use the cellWidth it produces.
   */
  public void init()
  {
    if (!this.changeRect) {
      setRect(Globe.recTable);
    }
    this.cellWidth = (this.width / this.item);
    // The loop stops at the first width whose item copies exceed width, and the decrement gives
    // the largest width that fits. For example, width 320 and item 3 start at 106, stop at 107,
    // and end at 106.
    while (this.width - this.cellWidth * this.item >= 0) {
      this.cellWidth += 1;
    }
    this.cellWidth -= 1;
    if (this.hasTwoRow)
    {
      this.cellHeight = (Globe.gameFontHeight + 32);
      this.cellListNum = (this.height / this.cellHeight);
    }
    else
    {
      // For example, height 330 and Table_Number 10 give cellHeight 30 and cellListNum 11, which
      // is 10 data lines.
      this.cellHeight = (this.height / (Globe.Table_Number + 1));
      this.cellListNum = (this.height / this.cellHeight);
    }
    this.indexX = 0;
    this.indexY = 0;
    this.select = 1;
    
    // recContent spans the whole grid, header included, and is used for hit tests by the pointer
    // handlers.
    this.recContent = new Rectangle(this.x, this.y, this.cellWidth * this.item, this.cellHeight * this.cellListNum);
    this.recLineBar = new Rectangle(this.x + this.width - 15, this.y + Globe.gameFontHeight + 3, 15, this.height - 5 - Globe.gameFontHeight);
    this.loadStep = 0;
  }
  
  public void initPostion()
  {
    this.indexX = 0;
    this.indexY = 0;
    this.select = 1;
  }
  
  /**
   * Swaps row index with the row below it in data and colors, rebuilds the labels through setData,
   * then moves the selection down one line as the D-pad does, scrolling when the selection is
   * already on the last visible line.
   */
  public void moveItemDown(int index)
  {
    if (index < this.data.length - 1)
    {
      String[] row = this.data[(index + 1)];
      this.data[(index + 1)] = this.data[index];
      this.data[index] = row;
      int[] rowColors = this.colors[(index + 1)];
      this.colors[(index + 1)] = this.colors[index];
      this.colors[index] = rowColors;
      setData(this.data, this.colors);
      if (this.items.length > this.cellListNum - 1)
      {
        if (this.select >= this.cellListNum - 1)
        {
          this.indexY += 1;
          this.indexY = (this.indexY > this.items.length - (this.cellListNum - 1) ? this.items.length - (this.cellListNum - 1) : this.indexY);
        }
        else
        {
          this.select += 1;
          this.select = (this.select > this.items.length ? this.items.length : this.select);
        }
      }
      else
      {
        this.select += 1;
        this.select = (this.select > this.items.length ? this.items.length : this.select);
      }
    }
  }
  
  public void moveItemUp(int index)
  {
    if (index > 0)
    {
      String[] row = this.data[(index - 1)];
      this.data[(index - 1)] = this.data[index];
      this.data[index] = row;
      int[] rowColors = this.colors[(index - 1)];
      this.colors[(index - 1)] = this.colors[index];
      this.colors[index] = rowColors;
      setData(this.data, this.colors);
      if (this.items.length > this.cellListNum - 1)
      {
        if (this.select == 1)
        {
          this.indexY -= 1;
          this.indexY = (this.indexY < 0 ? 0 : this.indexY);
        }
        else
        {
          this.select -= 1;
        }
      }
      else
      {
        this.select -= 1;
        this.select = (this.select > 0 ? this.select : 1);
      }
    }
  }
  
  /**
   * The header and band are painted first so the cells and the scroll bar draw over them.
   * Globe.counter controls blinking: a reset to 0 shows the bar, and on the frame where the
   * counter reaches 15 the bar is hidden and the counter drops to 0 then rises to 1, so the bar
   * stays hidden until a key or drag resets the counter.
   */
  @Override
  public void onDraw(Canvas canvas)
  {
    BaseFuction.mPaint.setTextSize(Globe.gameFontHeight);
    paintHead(canvas);
    paintContent(canvas);
    if (this.lineBarCtrl != null)
    {
      if ((this.lineBarCtrl.visible) || (this.bar_AllWaysVisible)) {
        this.lineBarCtrl.paint(canvas);
      }
      if (Globe.counter == 15)
      {
        this.lineBarCtrl.visible = false;
        Globe.counter = 0;
      }
      else if (Globe.counter == 0)
      {
        this.lineBarCtrl.visible = true;
      }
      Globe.counter += 1;
    }
  }
  
  @Override
  public void onLongPress(int px, int py)
  {
    // A long press opens the minute view only for a press that landed on a real data line and was
    // not part of a drag.
    if ((!this.dragg) && (this.recContent.contains(px, py)) && (!this.isOutIndex))
    {
      this.application.goToMinute();
      this.isOutIndex = false;
    }
  }
  
  /**
   * Reads each move against the previous event, whose position is saved every time. Steps of 15 px
   * or less therefore never scroll, even when they add up to a long drag.
   */
  @Override
  public void onPointerDragged(int px, int py)
  {
    if (this.recContent.contains(px, py))
    {
      // The x coordinate is made relative to the control's left edge before it is compared and
      // stored.
      int relX = px - this.rect.x;
      this.state = 0;
      Globe.counter = 0;
      this.move = true;
      // Chooses the horizontal branch when horizontal movement is at least as large as
      // vertical. Moves of 15 px or less in the chosen axis are ignored.
      switch (Math.abs(py - this.lastAction_y) <= Math.abs(relX - this.lastAction_x) ? DIR_LEFTRIGHT : DIR_UPDOWN)
      {
      default: 
        if (py - this.lastAction_y > 15) {
          CtrlFlingDown();
        } else if (py - this.lastAction_y < -15) {
          CtrlFlingUp();
        }
        break;
      case DIR_LEFTRIGHT: 
        // Dragging right goes back one column through CtrlFlingRight, and dragging left goes
        // forward through CtrlFlingLeft.
        if (relX - this.lastAction_x > 15) {
          CtrlFlingRight();
        } else if (relX - this.lastAction_x < -15) {
          CtrlFlingLeft();
        }
        break;
      }
      this.lastAction_y = py;
      this.lastAction_x = relX;
      this.move = false;
    }
  }
  
  @Override
  public void onPointerPressed(int px, int py)
  {
    if (this.recContent.contains(px, py))
    {
      this.lastAction_y = py;
      this.lastAction_x = px;
      if ((this.data != null) && (this.items != null) && (!this.dragg))
      {
        this.isOutIndex = false;
        this.dragg = false;
        this.selectTmp = ((py - this.recContent.getY()) / this.cellHeight);
        if (this.selectTmp <= 0)
        {
          this.selectTmp = 1;
          this.isOutIndex = true;
        }
        if (this.selectTmp > this.items.length)
        {
          this.selectTmp = this.items.length;
          this.isOutIndex = true;
        }
        if (this.selectTmp > this.cellListNum - 1)
        {
          this.selectTmp = (this.cellListNum - 1);
          this.isOutIndex = true;
        }
        this.select = this.selectTmp;
        if (this.lineBarCtrl != null) {
          // The scroll bar receives the absolute row, not the window line.
          this.lineBarCtrl.setCurrentLine(this.select - 1 + this.indexY);
        }
      }
    }
  }
  
  @Override
  public void onPointerReleased(int px, int py)
  {
    this.dragg = false;
    this.move = false;
  }
  
  /**
   * Handles D-pad keys. Left and right shift the column window. Up and down move the selection
   * within the visible lines and scroll once it reaches an edge.
   */
  @Override
  public void onPressed(int keyCode)
  {
    if (this.items == null) {
      return;
    }
    this.dragg = false;
    
    this.pressKeyCode = keyCode;
    this.state = 0;
    switch (this.pressKeyCode)
    {
    case KeyEvent.KEYCODE_DPAD_RIGHT: 
      if ((this.data == null) || (this.data.length == 0)) {
        break;
      }
      this.indexX += 1;
      // This assumes data is non-null whenever items is.
      this.indexX = (this.indexX > this.data[0].length - this.item ? this.data[0].length - this.item : this.indexX);
      break;
    case KeyEvent.KEYCODE_DPAD_LEFT: 
      this.indexX -= 1;
      this.indexX = (this.indexX < 0 ? 0 : this.indexX);
      break;
    case KeyEvent.KEYCODE_DPAD_DOWN: 
      // Resetting the counter makes onDraw show the scroll bar again.
      Globe.counter = 0;
      if (this.items.length > this.cellListNum - 1)
      {
        if (this.select >= this.cellListNum - 1)
        {
          this.indexY += 1;
          if (this.indexY > this.items.length - (this.cellListNum - 1)) {
            this.indexY = (this.items.length - (this.cellListNum - 1));
          }
        }
        else
        {
          this.select += 1;
        }
      }
      else
      {
        this.select += 1;
        if (this.select > this.items.length)
        {
          this.select = this.items.length;
          // Only in a list that fits on screen, and only with moreInfo set, does moving down past
          // the last row report state 3.
          if (this.moreInfo)
          {
            this.state = 3;
            this.application.clickSpecItem();
          }
        }
      }
      if (this.lineBarCtrl != null) {
        this.lineBarCtrl.setDownline();
      }
      break;
    case KeyEvent.KEYCODE_DPAD_UP: 
      Globe.counter = 0;
      if (this.items.length > this.cellListNum - 1)
      {
        if (this.select == 1)
        {
          this.indexY -= 1;
          if (this.indexY < 0) {
            this.indexY = 0;
          }
        }
        else
        {
          this.select -= 1;
        }
      }
      else
      {
        this.select -= 1;
        if (this.select <= 0)
        {
          this.select = 1;
          this.state = 2;
          this.application.clickSpecItem();
        }
      }
      if (this.lineBarCtrl != null) {
        this.lineBarCtrl.setUpline();
      }
      break;
    }
  }
  
  @Override
  public void onReleased(int keyCode)
  {
    this.pressKeyCode = 0;
  }
  
  public void setBarVisible(boolean bar_AllWaysVisible)
  {
    this.bar_AllWaysVisible = bar_AllWaysVisible;
  }
  
  public void setColorKind(int colorKind)
  {
    this.colorKind = colorKind;
  }
  
  /**
   * Stores new rows and colors, rebuilds the labels and codes, and clamps the scroll position and
   * selection to the new row count. A null or empty array only sets loadStep to 2 and keeps the
   * previous rows.
   */
  public void setData(String[][] data, int[][] colors)
  {
    this.loadStep = 1;int i;
    if ((data == null) || (data.length == 0))
    {
      this.loadStep = 2;
      return;
    }
    if ((this.data != null) && (this.data.length == data.length))
    {
      // The comparison uses the old first row's column count, so each new row must have at least
      // that many columns.
      this.bManifest = ((boolean[][])Array.newInstance(boolean.class, new int[] { this.data.length, this.data[0].length }));
      for (int j = 0; j < this.data.length; j++) {
        for (int m = 0; m < this.data[0].length; m++)
        {
          this.bManifest[j][m] = false;
          if (!this.data[j][m].equals(data[j][m])) {
            this.bManifest[j][m] = true;
          }
        }
      }
    }
    this.data = data;
    if (this.fields != null) {
      for (i = 0; i < this.fields.length; i++) {}
    }
    this.colors = colors;
    this.codes = new String[this.data.length];
    if (this.hasTwoRow)
    {
      this.codes = new String[this.data.length];
      // In two-row mode the stored data drops its last column; the codes are still read from the
      // full array passed in.
      this.data = ((String[][])Array.newInstance(String.class, new int[] { data.length, data[0].length - 1 }));
      for (int row = 0; row < data.length; row++) {
        for (int col = 0; col < data[row].length - 1; col++) {
          this.data[row][col] = data[row][col];
        }
      }
    }
    this.items = new String[this.data.length];
    for (i = 0; i < this.items.length; i++)
    {
      this.items[i] = this.data[i][0];
      // Drops characters from the end while the label is wider than cellWidth + 8, but never below
      // 4 characters.
      while ((BaseFuction.stringWidth(this.items[i]) > this.cellWidth + 8) && (this.items[i].length() > 4)) {
        this.items[i] = this.items[i].substring(0, this.items[i].length() - 1);
      }
      this.codes[i] = data[i][(data[0].length - 1)];
      String prefix;
      String code;
      // Strip the market prefix from the code
      if (this.codes[i].length() > 2)
      {
        prefix = this.codes[i].substring(0, 2);
        if ((prefix.equals("SZ")) || (prefix.equals("SH")) || (prefix.equals("BI")) || (prefix.equals("SC")) || (prefix.equals("DC")) || (prefix.equals("ZC")) || (prefix.equals("SF")) || (prefix.equals("SG")) || (prefix.equals("FE")))
        {
          code = this.codes[i].substring(2, this.codes[i].length());
          this.codes[i] = code;
        }
      }
      if (this.hasTwoRow) {
        this.codes[i] = data[i][(data[0].length - 1)];
      }
    }
    // A scroll bar is created only when the rows outnumber cellListNum while the first row is
    // selected and no column scroll is active; otherwise the previous bar, if any, is kept.
    if ((this.data.length > this.cellListNum) && (getSelectIndex() == 0) && (this.indexX == 0)) {
      this.lineBarCtrl = new ScrollBarCtrl(new Rectangle(this.x + this.width - 4, this.y + Globe.gameFontHeight + 3, 4, this.height - 5 - Globe.gameFontHeight), this.data.length);
    }
    // Clamps the window after a shrink. For example, going from 25 rows to 12 with cellListNum 11
    // caps indexY at 2.
    int maxIndexY = Math.max(0, this.items.length - (this.cellListNum - 1));
    if (this.indexY > maxIndexY) {
      this.indexY = maxIndexY;
    }
    if (this.indexY + this.select > this.items.length) {
      this.select = this.items.length - this.indexY;
    }
    this.loadStep = 2;
  }
  
  public void setFields(String[] fields)
  {
    this.fields = fields;
  }
  
  /**
   * Sets all columns to centred. When there are fewer headers than item, item drops to the header
   * count and cellWidth is spread over item + 1 slots; with width 320 and two headers, that is
   * 106.
   */
  public void setHead(String[] head)
  {
    this.head = head;
    this.aligns = new int[this.head.length];
    if (this.head.length < this.item)
    {
      this.item = this.head.length;
      this.cellWidth = (this.width / (this.item + 1));
      while (this.width - this.cellWidth * (this.item + 1) >= 0) {
        this.cellWidth += 1;
      }
      this.cellWidth -= 1;
    }
    this.aligns[0] = 1;
    for (int i = 1; i < this.aligns.length; i++) {
      this.aligns[i] = 1;
    }
  }
  
  /**
   * Same sizing as setHead(head), but the data columns are right-aligned and the label column is
   * left-aligned or, when centerFirst is set, centred.
   */
  public void setHead(String[] head, boolean centerFirst)
  {
    this.head = head;
    this.aligns = new int[this.head.length];
    if (this.head.length < this.item)
    {
      this.item = this.head.length;
      this.cellWidth = (this.width / (this.item + 1));
      while (this.width - this.cellWidth * (this.item + 1) >= 0) {
        this.cellWidth += 1;
      }
      this.cellWidth -= 1;
    }
    if (!centerFirst)
    {
      this.aligns[0] = 4;
      for (int i = 1; i < this.aligns.length; i++) {
        this.aligns[i] = 8;
      }
    }
    else
    {
      this.aligns[0] = 1;
      for (int j = 1; j < this.aligns.length; j++) {
        this.aligns[j] = 8;
      }
    }
  }
  
  public void setMoreInfo(boolean moreInfo)
  {
    this.moreInfo = moreInfo;
  }
  
  public void setScroll(boolean isScroll)
  {
    this.isScroll = isScroll;
  }
  
  /**
   * Selects the last row and scrolls it onto the bottom line. For example, with 20 rows and
   * cellListNum 11, select becomes 10 and indexY 10, so getSelectIndex returns 19.
   */
  public void setSelectIndexToEnd()
  {
    if ((!this.hasSetSelectIndexToEnd) && (this.items != null))
    {
      if (this.items.length > this.cellListNum - 1)
      {
        this.select = (this.cellListNum - 1);
        this.indexY = (this.items.length - (this.cellListNum - 1));
      }
      else
      {
        this.select = this.items.length;
      }
      if (this.lineBarCtrl != null) {
        this.lineBarCtrl.setCurrentLine(this.select - 1 + this.indexY);
      }
      this.hasSetSelectIndexToEnd = true;
    }
  }
  
  public void setSelectToEnd(boolean hasSetSelectIndexToEnd)
  {
    this.hasSetSelectIndexToEnd = hasSetSelectIndexToEnd;
  }
  
  public void setTwoRow(boolean twoRow)
  {
    this.hasTwoRow = false;
  }
}
