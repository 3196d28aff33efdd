/*
 * Draws a compact candlestick chart with a price axis on the left and text tags for up to two
 * stock-pool dates. setRect and setInStockPond must come before setData, which matches pool dates
 * to candles, stores the rows and calls init to lay out the plot and pick the first visible
 * candle. onDraw paints the frame, then paintScale, which sets maxValue and minValue from the
 * visible candles, then paintKLine, which maps prices with those bounds. Row column 2 feeds the
 * maximum, column 3 the minimum, and columns 1 and 4 decide the colour.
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

public class SmallKLineCtrl
{
    /**
     * K线每个柱子的宽度
     */
    private int klineWidth = 9;
    /**
     * 变量定义
     */
    private int maxValue = 0;
    private int minValue = 0;

    private Bitmap bg;
    private Canvas canvas;

    private Paint textPaint;//文字画笔

    //板扣专区股票时间名字
    private int[] inTime = null;
    private String[] inName = null;
    private boolean hasInName = false;
    /**
     * Holds the position and size of the first tag drawn in the current frame, as x, y, width and
     * height; later tags are moved off it.
     */
    private int[] inXY = new int[4];

    //最终在股池时间的index记录
    private int[] inStockPondIndex;
    /**
     * 大小(大小不包含边框)
     */
    public int width;
    public int height;
    /**
     * 位置
     */
    public int x;
    public int y;
    /**
     * K线数据
     */
    private int[][] kl_data = null;
    /**
     * 价格有效位数
     */
    private int decLen;
    /**
     * 起始K线的偏移
     */
    private int offset;
    /**
     * X坐标的偏移
     */
    private int wickOffset;
    private int plotWidth, visibleCount, plotX;

    /**
     * 位置区域
     */
    public Rectangle rect = null;

    private Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);//矩形画笔

    /**
     * 构造函数
     */

    public  SmallKLineCtrl() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /** * Y坐标转换函数 */

    private int getY1(int y, int span) {
        // Maps an offset above the minimum to a row, with the maximum at the top: height 101, span
        // 400 and offset 100 give 100*100/400 = 25, so row 75. span must be non-zero, which
        // paintScale ensures.
        int iReturn = (y) * (height - 1) / span;
        return (height - 1 - iReturn);
    }

    /**
     * 绘制边框
     */
    private void paintFrame(Canvas g) {
        //边框
        BaseFuction.fillRect(x, y, width, height, 0xFF000000, g);
        BaseFuction.drawRect(x, y, width, height, 0xFFC00000, g);
        BaseFuction.mPaint4.setColor(0xFFC00000);
        // Vertical separator between the axis labels and the plot; the loop below dots the quarter
        // lines every 3 pixels across the plot only.
        BaseFuction.drawLine(x+plotX-1, y, x+plotX-1, y+height, g);
        BaseFuction.mPaint4.setColor(0xFFA00000);
        int[] ys = new int[]{
                y + height / 4,
                y + height / 2,
                y + height * 3 / 4};
        for (int i = 0; i < ys.length; i++) {
            int iy = ys[i];
            for (int j = x + plotX + 1; j < x + width-1; j += 3) {
                BaseFuction.drawLine(j, iy, j, iy, g);
            }
        }
    }

    private void paintInName(String name, int gx,int gy, Canvas g) {
        //判定标签的显示位置是否合适
        //如果超出右边界
        int stringWidth = BaseFuction.stringWidthWithSize("--"+name,Globe.stockPondFontMini);
        String drawString;
        // A tag that would run past the right edge flips to end with the dashes and is shifted
        // left by its width so it ends at the anchor.
        if ( gx+ stringWidth > x+width)
        {
            drawString = name+"--";
            gx -= stringWidth;
        }else{
            drawString = "--"+name;
        }

        //为了方便知道其真实长度
        stringWidth = BaseFuction.stringWidthWithSize(drawString,Globe.stockPondFontMini);
        // If it overlaps the first tag, it goes one font height below that tag's row, or one font
        // height above when that would pass the bottom.
        if(hasInName && BaseFuction.rectsOverlap(inXY[0],inXY[1],inXY[2],inXY[3],gx,gy,stringWidth,Globe.stockPondFontMini)){
            //上移
            gy =  inXY[1]+ Globe.stockPondFontMini;
            //如果超出下边界
            if(gy + Globe.stockPondFontMini > y + height)
            {
                //下移
                gy =  inXY[1]- Globe.stockPondFontMini;
            }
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
        //记录第一个标签的位置
        if(!hasInName)
        {
            hasInName = true;
            inXY[0] = gx;
            inXY[1] = gy;
            inXY[2] = stringWidth;
            inXY[3] = Globe.stockPondFontMini;
        }
        if (bg != null) {
            BaseFuction.drawBitmap(bg, gx,gy-2, g);
        }
    }

    /**
     * 绘制K线
     */
    private void paintKLine(Canvas g) {
        g.save();

        // Reset so that each frame's first tag becomes the reference for overlap checks.
        hasInName = false;
        BaseFuction.setClip(x, y, width, height, g);
        //1
        for (int i = offset; i < this.kl_data.length; i++) {
            // Candles advance klineWidth pixels from plotX: with a font size of 12, plotX is 51,
            // so candle offset+2 starts 69 pixels from x.
            int x1 = plotX + (i - offset) * klineWidth;
            // 阳线
            boolean rise;
            rise = this.kl_data[i][1] <= this.kl_data[i][4];
            int c;
            if (rise) {
                c = 0xFFFF0000;
            } else {
                c = 0xFF00FFFF;
            }
            BaseFuction.mPaint.setColor(c);
            BaseFuction.mPaint4.setColor(c);
            int[] dys = new int[4];
            for (int j = 0; j < 4; j++) {
                dys[j] = getY1(this.kl_data[i][j + 1] - this.minValue, this.maxValue - this.minValue);
            }
            // Two wick segments sit at the candle centre, one from the column 1 row to the column
            // 3 row and one from the column 2 row to the column 4 row. The body lies between
            // columns 1 and 4; rising candles use drawRect and falling ones fillRect.
            BaseFuction.drawLine(x + x1 + this.wickOffset, y + dys[0], x + x1 + this.wickOffset, y + dys[2], g);
            BaseFuction.drawLine(x + x1 + this.wickOffset, y + dys[1], x + x1 + this.wickOffset, y + dys[3], g);

            if (rise) {
                int w = klineWidth - 2;
                if (w <= 0) {
                    w = 1;
                }
                BaseFuction.drawRect(x + x1, y + dys[3], w, dys[0] - dys[3], c, g);
            } else {
                BaseFuction.fillRect(x + x1, y + dys[0], klineWidth - 1, dys[3] - dys[0] + 1, c, g);
            }

        }
        if(this.inStockPondIndex != null)
        {
            //在此统一绘制文字，这样才能避免重叠覆盖
            int drawIncount = 0;
            for (int i = offset; i < this.kl_data.length; i++) {
                for (int j = 0; j < this.inStockPondIndex.length; j++) {
                    if(i == this.inStockPondIndex[j])
                    {

                        int x1 = plotX + (i - offset) * klineWidth;
                        // 阳线
                        boolean rise;
                        rise = this.kl_data[i][1] <= this.kl_data[i][4];
                        int[] dys = new int[4];
                        for (int k = 0; k < 4; k++) {
                            dys[k] = getY1(this.kl_data[i][k + 1] - this.minValue, this.maxValue - this.minValue);
                        }


                        // The anchor is the upper end of the body: column 4 for rising candles and
                        // column 1 for falling ones. It is pulled up so the tag fits above the
                        // bottom, and the tag starts at the candle centre.
                        int gx;
                        int gy;
                        //选择绘制位置的锚点
                        if (rise) {
                            gx = x + x1;
                            gy = y + dys[3];
                        } else {
                            gx = x + x1;
                            gy = y + dys[0];
                        }
                        if (gy+Globe.stockPondFontMini > y + height) {
                            gy = y + height-Globe.stockPondFontMini;
                        }
                        paintInName(inName[j], gx+klineWidth/2, gy, g);
                        drawIncount++;
                    }

                }
                // Stops once as many tags are drawn as there are pool indices; an index before
                // offset is never reached, so the scan then runs to the end.
                if(drawIncount >= this.inStockPondIndex.length){
                    break;
                }
            }
        }
        g.restore();
    }


    /**
     * 绘制刻度
     */
    private void paintScale(Canvas g) {
        //获得数值
        maxValue = Integer.MIN_VALUE;
        // Bounds cover only the visible candles from offset. A span under 4 is widened downward so
        // that getY1 never divides by zero and flat prices still spread out.
        minValue = Integer.MAX_VALUE;

        //求出最大值最小值
        for (int i = offset; i < this.kl_data.length; i++) {
            if (this.kl_data[i][2] > maxValue) {
                maxValue = this.kl_data[i][2];
            }
            if (this.kl_data[i][3] < minValue) {
                minValue = this.kl_data[i][3];
            }
        }
        if (maxValue - minValue < 4) {
            minValue = maxValue - 4;
        }
        //绘制左侧刻度
        paintY1(g, maxValue, minValue, this.decLen, false);

    }


    /**
     * 绘制左侧或右侧坐标
     */
    private void paintY1(Canvas g, int maxValue, int minValue, int decLen, boolean isOpen) {
        // Computes five evenly spaced levels from max to min, but labels only the three inner ones
        // and skips negative values. With height 100 and font 12, the second level sits at
        // y+2+84/4 = y+23. This chart passes isOpen false, so labels are red.
        for (int i = 0; i < 5; i++) {
            int value = (maxValue - (maxValue - minValue) * i / 4);
            if (value < 0) {
                continue;
            }
            if ((i != 0) && (i != 4)) {
                int gy = y + 2 + (height - Globe.stockPondFontMini - 4) * i / 4;
                String str = Drawer.format(value, decLen);
                int color = 0xFFFF0000;
                if (isOpen) {
                    if (i < 2) {
                        color = 0x00FF0000;
                    } else if (i == 2) {
                        color = 0xFFFFFFFF;
                    } else {
                        color = 0xFF00FF00;
                    }
                }
                textPaint.setColor(color);
                BaseFuction.drawStringWithP(str, this.x + plotX - 3, gy, Paint.Align.RIGHT, g, textPaint);
            }
        }
    }

    /**
     * 初始化界面函数
     */
    public void init()
    {
        // The axis gets four font sizes plus 3 pixels: with width 300 and font 12, plotX is 51,
        // plotWidth is 248, 27 candles fit and wicks sit 3 pixels in. The offset keeps the newest
        // candles visible, so 100 rows start at row 73.
        plotX = Globe.stockPondFontMini*4+3;
        plotWidth = width - plotX-1;
        visibleCount = plotWidth / klineWidth;
        wickOffset = klineWidth / 2 - 1;
        if (this.kl_data != null) {
            this.offset = Math.max(0, this.kl_data.length - this.visibleCount);
        }
        textPaint.setTextSize(Globe.stockPondFontMini);
    }

    /**
     * 绘图函数
     */
    public void onDraw(Canvas g) {
        g.save();
        // The clip reaches one pixel above and below the rectangle, and the frame is painted even
        // without data.
        BaseFuction.setClip(x, y - 1, width, height + 2, g);
        //1
        paintFrame(g);
        if (this.kl_data == null) {
            g.restore();
            return;
        }
        //2
        paintScale(g);
        //3
        paintKLine(g);
        g.restore();

    }

    /**
     * 设置K线数据
     */
    public void setData(int[][] data, int decLen) {
        if ((data == null)) {
            return;
        }
        this.decLen = decLen;
        int len = data.length;
        if (len > 0)
        {
            //在此判断哪一根有股池数据
            int inStockPondCount = inTime.length<=2?inTime.length:2;
            inStockPondIndex = new int[inStockPondCount];
            java.util.Arrays.fill(inStockPondIndex, -1);
            String[] mdText = new String[inStockPondCount];
            for(int i = 0 ; i < inStockPondCount; i++)
            {
                mdText[i] = Functions.getDay_OnlyMD(inTime[i]);
            }
            int finishcount = 0;
            //查找一根
            for(int i = 0 ; i < len; i++)
            {
                // Candles are matched to pool dates by month-day text only; a date that matches no
                // candle keeps index -1 and gets no label.
                String kxianText = Drawer.formatTime3(data[i][0]);
                for(int j =0 ; j< mdText.length; j++)
                {
                    if(kxianText.equals(mdText[j]))
                    {
                        inStockPondIndex[j] = i;
                        finishcount++;
                        break;
                    }
                }
                if(finishcount >= inStockPondCount)
                {
                    break;
                }
            }
            // With no match the array is cleared so that paintKLine skips the tag pass. An empty
            // data array keeps the previous rows but still runs init.
            if(finishcount == 0)
            {
                inStockPondIndex = null;
            }
            this.kl_data = data;

        }
        init();
    }
    public void setInStockPond(String[] name,int[] time){
        inTime = time;
        inName = name;
    }

    /**
     * 设置位置区域大小
     */
    public void setRect(Rectangle rect) {
        this.width = rect.getWidth();
        this.height = rect.getHeight();
        this.x = rect.getX();
        this.y = rect.getY();
        this.rect = rect;
    }
}
