/*
 * Draws a small intraday price line on a grid scaled symmetrically around the previous close, with
 * one text tag at the stock-pool time. Callers set the rectangle, the pool names and times, the
 * data length and the previous close before setData. setData stores rows only when the length is
 * already positive, finds the tagged row and fills in missing prices through checkPriceNull.
 * onDraw paints the frame, then paintScale, which fixes maxValue and minValue, then paintMinute,
 * which maps prices with them. Column 0 of a row is compared as time text and column 1 is the
 * price.
 */
package com.icbc.invest.ctrl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.icbc.invest.Globe;
import com.icbc.invest.Rectangle;
import com.icbc.invest.util.BaseFuction;
import com.icbc.invest.util.Drawer;
import com.icbc.invest.util.Functions;

public class SmallMinuteCtrl {
    /**
     * 大小
     */
    public int width;
    public int height;
    /**
     * 坐标
     */
    public int x;
    public int y;
    /**
     * 位置区域
     */
    public Rectangle rect = null;
    /**
     * 分时数据
     */
    private int[][] data;
    /**
     * 分时数据的长度
     */
    private int length = 0;
    /**
     * 昨收
     */
    private int closePrice;
    /**
     * 最大值
     */
    private int maxValue = 0;
    /**
     * 最小值
     */
    private int minValue = 0;
    /**
     * 价格精度
     */
    private int decLen;

    private Bitmap bg;
    private Canvas canvas;

    //畫筆
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    //板扣专区股票名字
    private int[] inTime = null;
    private String[] inName = null;

    /**
     * Row of the tagged time, or -1 for none; only setData sets it.
     */
    private int inStockPondIndex = -1;

    /**
     * Chooses the axis side: true puts labels at the right edge and false at the left.
     */
    private boolean bAm = true;

    /**
     * 检查是否有null,并且更改其value
     */
    private void checkPriceNull() {
        // Forward pass over rows 1 up to the second-to-last: each non-positive price takes the
        // previous row's, so a run of gaps carries the last real price. Any exception, such as a
        // null previous row, silently ends the pass.
        try {
            for (int i = 1; i < this.data.length - 1; i++) {
                if(this.data[i] == null){
                    continue;
                }
                if (this.data[i][1] <= 0) {
                    this.data[i][1] = this.data[i - 1][1];
                }
            }
        } catch (Exception ex) {
        }

        // The backward pass fills leading gaps from the next row; an exception, such as reading
        // past the last row, ends the whole pass.
        try {
            for (int i = this.data.length - 1; i >= 0; i--) {
                if(this.data[i] == null){
                    continue;
                }

                if (this.data[i][1] <= 0) {
                    this.data[i][1] = this.data[i + 1][1];
                }
            }
        } catch (Exception ex) {
        }
        // Whatever is still non-positive falls back to the previous close. The first row is
        // checked directly, and later rows are each inside their own try, so a null row is
        // skipped.
        if (this.data[0][1] <= 0) {
            this.data[0][1] = this.closePrice;
        }
        for (int i = this.data.length - 1; i > 0; i--) {
            try {
                if (this.data[i][1] <= 0) {
                    this.data[i][1] = this.closePrice;
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Y坐标转换函数
     */
    private int getY1(int y, int span) {
        // Maps an offset above the minimum to a row counted from the top; paintScale keeps the
        // span at 4 or more.
        int iReturn = (y) * (height - 1) / span;
        return (height - 1 - iReturn);
    }

    /**
     * 绘制框架
     */
    private void paintFrame(Canvas g) {
        //边框
        BaseFuction.mPaint.setColor(0xFFC00000);
        BaseFuction.drawRect(x, y,width,height, g);

        BaseFuction.mPaint4.setColor(0xFFC00000);
        // The solid midline marks the previous close, since the scale is centred on it; dotted
        // quarter lines and a dotted vertical centre line follow.
        BaseFuction.drawLine(x, y + height / 2, x + width-1, y + height / 2, g);
        int[] ys = new int[]{
                y + height / 4,
                y + height / 2,
                y + height * 3 / 4};
        for (int i = 0; i < ys.length; i++) {
            int iy = ys[i];
            for (int j = x + 1; j < x + width-1; j += 3) {
                BaseFuction.drawLine(j, iy, j, iy, g);
            }
        }
        int xx = x+width/2;
        for (int i = y + 1; i <= y + this.height; i += 3) {
            BaseFuction.drawLine(xx, i, xx, i, g);
        }
    }

    /**
     * 绘制分时
     */
    private void paintMinute(Canvas g) {

        int oy = getY1(this.data[0][1] - minValue, maxValue - minValue);
        int oeb = 0;
        for (int i = 0; i < length; i++) {
            // x is spread over the whole data array, not just length, so a partial day stops
            // short: width 240 and 241 slots put row 120 at 119. The first segment starts and ends
            // at row 0, so it draws only a point.
            int eb = width * i / this.data.length;

            int y = getY1(this.data[i][1] - minValue, maxValue - minValue);
            BaseFuction.drawLine(oeb + x, oy + this.y, x + eb, this.y + y, 0xFFFFFFFF, g);
            oy = y;
            oeb = eb;
        }
        //查找股池前昨的位置
        if (inStockPondIndex >= 0) {
            int eb = width * inStockPondIndex / this.data.length;

            int y = getY1(this.data[inStockPondIndex][1] - minValue, maxValue - minValue)+this.y;
            if (y + Globe.stockPondFontMini > this.y + height) {
                y = this.y + height-Globe.stockPondFontMini;

            }

            //前昨点需要标记

            int gx = x + eb;
            // Only the first pool name is shown. If it would pass the right edge, it flips to end
            // with the dashes and shifts left so it ends at the point.
            String drawString = "--"+inName[0];
            int stringWidth = BaseFuction.stringWidthWithSize(drawString, Globe.stockPondFontMini);
            if ( eb + stringWidth > width )
            {
                drawString = inName[0]+"--";
                stringWidth = BaseFuction.stringWidthWithSize(drawString, Globe.stockPondFontMini);
                gx -= stringWidth;
            }
            //生成背景图
            bg = Bitmap.createBitmap(stringWidth, Globe.stockPondFontMini + 4, Bitmap.Config.ARGB_4444);
            canvas = new Canvas(bg);
            //设置参数
            rectPaint.setColor(0xFF000000);
            rectPaint.setAlpha(128);
            rectPaint.setStyle(Paint.Style.FILL);//设置填满
            canvas.drawRect(0, 0, stringWidth, Globe.stockPondFontMini, rectPaint);

            int textY = Globe.stockPondFontMini - BaseFuction.TextOffY +2;
            rectPaint.setTextSize(Globe.stockPondFontMini);
            rectPaint.setTextAlign(Paint.Align.LEFT);
            rectPaint.setColor(0xFFFFFF00);
            canvas.drawText(drawString, 0, 0+textY, rectPaint);
            if (bg != null) {
                BaseFuction.drawBitmap(bg, gx,y, g);
            }
        }

    }

    /**
     * 绘制刻度
     */
    private void paintScale(Canvas g) {
        //获得数值
        maxValue = Integer.MIN_VALUE;
        minValue = Integer.MAX_VALUE;

        //求出最大值最小值
        for (int i = 0; i < length; i++) {
            if (data[i][1] > maxValue) {
                maxValue = data[i][1];
            }
            if (data[i][1] < minValue) {
                minValue = data[i][1];
            }
        }
        // Bounds are made symmetric around the previous close using the larger deviation, with a
        // minimum of 2: a close of 1000 with prices from 990 to 1030 gives 970 to 1030.
        int maxDeviation = Math.abs(maxValue - closePrice) > Math.abs(minValue - closePrice)
                ? (Math.abs(maxValue - closePrice)) : (Math.abs(minValue - closePrice));
        maxDeviation = (maxDeviation < 2) ? 2 : maxDeviation;
        maxValue = this.closePrice + maxDeviation;
        minValue = this.closePrice - maxDeviation;
        //绘制刻度
        paintY1(g, maxValue, minValue, this.decLen, true);

    }

    /**
     * 绘制左侧或者右侧坐标刻度
     */
    private void paintY1(Canvas g, int maxValue, int minValue, int decLen, boolean isLeft) {
        // All five levels are labelled except negatives. With isLeft true, the top two are red,
        // the middle one (the close) white and the bottom two green, for example 1030, 1015, 1000,
        // 985 and 970.
        for (int i = 0; i < 5; i++) {
            int value = (maxValue - (maxValue - minValue) * i / 4);
            if (value < 0) {
                continue;
            }

            int gy = 2 + (height - Globe.stockPondFontMini-4) * i / 4;

            String str = Drawer.format(value, decLen);
            //设置颜色
            if (isLeft) {
                if (i < 2) {
                    textPaint.setColor(0xFFFF0000);
                } else if (i == 2) {
                    textPaint.setColor(0xFFFFFFFF);
                } else {
                    textPaint.setColor(0xFF00FF00);
                }
            } else {
                textPaint.setColor(0xFFFF0000);
            }
            if (this.bAm) {
                BaseFuction.drawStringWithP(str, x + width-3, y + gy, Paint.Align.RIGHT, g, textPaint);
            } else {
                BaseFuction.drawStringWithP(str, x + 2, y + gy, Paint.Align.LEFT, g, textPaint);
            }
        }

    }

    /**
     * 初始化界面函数
     */
    public void init() {
    }

    /**
     * 绘图函数
     */
    public void onDraw(Canvas g) {
        g.save();
        BaseFuction.setClip(this.x, this.y - 1, this.width, this.height + 2, g);
        //1
        paintFrame(g);
        if (length == 0) {
            g.restore();
            return;
        }
        //2
        if (this.data[this.data.length / 2] != null) {
            // A filled middle slot moves labels to the left side; nothing sets bAm back to true.
            this.bAm = false;
        }
        paintScale(g);
        //3
        paintMinute(g);
        g.restore();

    }

    /**
     * 设置前一天的收盘价
     */
    public void setClosePrice(int closePrice) {
        this.closePrice = closePrice;
    }

    /**
     * 设置分时数据
     */
    public void setData(int[][] data, int decLen) {
        if ((data == null)) {
            return;
        }

        this.decLen = decLen;
        // The stored length decides, so setDataLen and setInStockPond must run first, and rows up
        // to length-1 must be non-null for paintScale. The last row whose time text matches the
        // first pool time wins.
        if (length > 0)
        {
            String timeText = Functions.getDay_OnlyHM(inTime[0]);
            for(int j = 0 ; j < length; j++)
            {
                if(timeText.equals(Drawer.formatTime(data[j][0])))
                {
                    this.inStockPondIndex = j;
                }
            }
            this.data = data;
            checkPriceNull();
        }
    }

    /**
     * 数据最大长度
     */
    public void setDataLen(int length) {
        this.length = length;
    }

    /**
     * 股票池名字
     */
    public void setInStockPond(String[] name, int[] time) {
        inTime = time;
        inName = name;
    }

    /**
     * setRect
     */
    public void setRect(Rectangle rect) {
        this.width = rect.getWidth();
        this.height = rect.getHeight();
        this.x = rect.getX();
        this.y = rect.getY();

        this.rect = rect;
        textPaint.setTextSize(Globe.stockPondFontMini);
    }

}
