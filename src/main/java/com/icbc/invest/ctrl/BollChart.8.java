package com.icbc.invest.ctrl;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;

import com.icbc.invest.AppState;
import com.icbc.invest.fragment.KlinechartFragment;
import com.icbc.invest.net.ByteReader;
import com.icbc.invest.util.DrawUtil;
import com.icbc.invest.util.PriceFormatter;
import com.icbc.invest.util.Rect2;
import java.io.IOException;
import java.io.RandomAccessFile;

public class BollChart extends BaseView {
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int precision = 5; //小数点后数字的位数.
    private int leftMargin, chartWidth, mainTextTop, mainTop, mainHeight, topMargin, chartHeight;
    private int colors[] = new int[]{-5592406, -13311, -630531, -15550466};
    private int upColor = -2534358;
    private int downColor = -9126577;
    private int textColor = -2534358;
    private float barOffset;
    private int startIndex;
    private int visibleCount;
    private int selectedIndex = -1;
    private int barWidth = defaultBarWidth;
    private int mainMax = 0;
    private int mainMin = 0;
    private int[][] klineData;
    private int[][] bollData; //BOLL数据,每项依次为MID、UPPER、LOWER.
    private int endIndex;
    private int[][] backData;
    public boolean drawTrend;
    boolean showTrend;
    int layoutMode;
    private KlinechartFragment params;
    public Rect2 helper;
    private int fontSize = 26;
    private int[] cacheBuffer = null;

    boolean cacheEnabled;

    private RandomAccessFile file;

    private int[][] cacheData;
    private int[][] cacheDataB;
    private int cacheCount;

    public int maxCacheIndex;
    public int cacheIndex;

    private String TAG;

    /**
     * 从缓存文件读取上一块K线数据并加入数据集.
     *
     * @return 加入的数据数量
     */
    private int readCacheRight() {
        if (!cacheEnabled) return 0;
        int pos = this.cacheIndex - 1;

        Log.e(TAG, "ReadCacheFileRight()："
                + "back_data.length = " + backData.length + ";" +
                "cacheIndex = " + this.cacheIndex + ";" +
                "offset=" + startIndex);
        // pos must be a valid block index in [0, maxCacheIndex); otherwise nothing is read and 0
        // is returned.
        if (pos < 0 || pos >= maxCacheIndex) {
            return 0;
        }
        int addNum = 0;
        // Each record is 36 bytes, nine 4-byte ints, and a block holds AppState.chartHeight
        // records; e.g. chartHeight 100 gives a 3600-byte block.
        byte[] buffer = new byte[36 * AppState.chartHeight];
        try {
            file = new RandomAccessFile(getCacheDirectory(), "rw");
            // Blocks are fixed size, so block pos starts at pos * 36 * chartHeight bytes; a short
            // last block is handled by using n rather than the buffer size.
            file.seek(pos * 36 * AppState.chartHeight);
            int n = file.read(buffer, 0,
                    36 * AppState.chartHeight);
            file.close();
            if (n > 0) {
                // A partial trailing record is dropped by the integer division; e.g. 100 bytes
                // yields two records.
                int recordCount = n / 36;
                Log.e(TAG, "ReadCacheFileRight()："
                        + "readnum = " + recordCount);


                ByteReader br = new ByteReader(buffer);
                int[][] data;
                // Block 0 is the last block of the file, so any in-memory records held in
                // cacheData belong after it; they are appended behind the records read from disk.
                if (pos == 0 && cacheCount > 0 && cacheData != null) {
                    addNum = recordCount + cacheCount;
                    data = new int[recordCount + cacheCount][9];
                    for (int i = 0; i < recordCount; i++) {
                        data[i][0] = br.readInt();
                        data[i][1] = br.readInt();
                        data[i][2] = br.readInt();
                        data[i][3] = br.readInt();
                        data[i][4] = br.readInt();
                        data[i][5] = br.readInt();
                        data[i][6] = br.readInt();
                        data[i][7] = br.readInt();
                        data[i][8] = br.readInt();
                    }
                    System.arraycopy(cacheData, 0, data, recordCount, cacheCount);
                } else {
                    addNum = recordCount;
                    data = new int[recordCount][9];
                    for (int i = 0; i < recordCount; i++) {
                        data[i][0] = br.readInt();
                        data[i][1] = br.readInt();
                        data[i][2] = br.readInt();
                        data[i][3] = br.readInt();
                        data[i][4] = br.readInt();
                        data[i][5] = br.readInt();
                        data[i][6] = br.readInt();
                        data[i][7] = br.readInt();
                        data[i][8] = br.readInt();
                    }
                }
                // addNum is replaced by what addToData2 reports, so the count returned is what
                // actually entered the data set, not the raw record count.
                addNum = addToData2(data, 5);
                // cacheIndex moves back only after a successful read, so a failed or empty read
                // leaves the position unchanged and can be retried.
                cacheIndex = pos;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                file.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Indicators are recomputed even when nothing was added, so bollData stays aligned with
        // klineData after every call.
        calculateIndicators();
        Log.e(TAG, "ReadCacheFileRight()："
                + "addNum = " + addNum + ";" +
                "back_data.length = " + backData.length + ";" +
                "cacheIndex = " + this.cacheIndex);
        return addNum;
    }

    /**
     * 绘制Boll(布林线)图的顶部文字标记和曲线.
     *
     * @param canvas 画布.
     */
    private void drawBoll(Canvas canvas) {
        // BOLL values are indexed by the same positions as klineData, so drawing is skipped until
        // bollData covers every bar.
        if (null == bollData || bollData.length < klineData.length) {
            return;
        }
        canvas.save();
        int beginY, beginX;
        // fontSize is reused here as the BOLL period; below, indices smaller than it have no
        // complete average and are skipped.
        fontSize = params.bollPeriod;

        boolean tip = false;
        // 第一行放不下时从该项开始换行
        int wrapIndex = -1;
        // With no selection, this picks the last bar on screen: startIndex + min(length,
        // visibleCount) - 1; e.g. startIndex 20, 300 bars, visibleCount 80 gives 99.
        int selectBollIndex = this.startIndex
                + klineData.length
                - Math.max(0, klineData.length - visibleCount) - 1;

        // -1 and -100 both mean no bar is selected; any other value is an offset within the
        // visible window.
        if (selectedIndex != -1 && selectedIndex != -100) {
            selectBollIndex = selectedIndex + startIndex;
        }
        // Clamps the index so a selection past the loaded data reads the last BOLL entry.
        if (selectBollIndex > bollData.length - 1) {
            selectBollIndex = bollData.length - 1;
        }

        String[] bollTitles = {"MID: ", "UPPER: ", "LOWER: "};

        int fontSize2 = PriceFormatter.baseTextSize * 3 / 4;

        // In layout mode 1 the legend is wrapped onto a second line when it is wider than left;
        // wrapIndex records the first item to move down.
        if (layoutMode == 1) {
            boolean bContinue = true;
            StringBuffer strBuff = new StringBuffer();
            strBuff.append("BOLL (" + params.bollWidth + "," + params.bollPeriod
                    + ")");
            for (int i = 0; i < 3; i++) {
                strBuff.append(bollTitles[i]
                        + formatValueOrDash(
                        PriceFormatter.formatPrice(
                                bollData[selectBollIndex][i], precision), 2) + ",,↓");
                if (DrawUtil.measureTextWidthAtSize(strBuff.toString(), fontSize2)
                        + ((i + 1) * fontSize2 / 2) > left) {
                    bContinue = false;
                    tip = true;
                    wrapIndex = i;
                    break;
                }
            }
            beginX = this.right;
            if (bContinue) {
                beginY = bottom + topMargin + chartHeight + 2
                        + PriceFormatter.baseTextSize / 2;
            } else {
                beginY = bottom + topMargin + chartHeight + 2;
            }
        } else {
            beginY = bottom + topMargin + chartHeight + 2
                    + (AppState.textSize - PriceFormatter.smallTextSize) / 2;
            beginX = this.right + (leftMargin * 2 - 16);
            StringBuffer strBuff = new StringBuffer();
            strBuff.append("BOLL (" + params.bollPeriod + "," + params.bollWidth
                    + ")");
            // In other layouts the legend stays on one line and the font is shrunk one step at a
            // time until it fits, but never below half the base text size.
            while (true) {
                int nNum = DrawUtil.measureTextWidthAtSize(
                        bollTitles[0]
                                + formatValueOrDash(
                                PriceFormatter.formatPrice(
                                        bollData[selectBollIndex][0], precision), 2), fontSize2)

                        + DrawUtil.measureTextWidthAtSize(
                        bollTitles[1]
                                + formatValueOrDash(
                                PriceFormatter.formatPrice(
                                        bollData[selectBollIndex][1], precision), 2), fontSize2)
                        + DrawUtil.measureTextWidthAtSize(
                        bollTitles[2]
                                + formatValueOrDash(
                                PriceFormatter.formatPrice(
                                        bollData[selectBollIndex][2], precision), 2), fontSize2)
                        + fontSize2 * 3 / 2
                        + 3
                        * DrawUtil.measureTextWidthAtSize(",,↑", fontSize2)
                        + DrawUtil.measureTextWidthAtSize(strBuff.toString(), fontSize2);
                if (nNum > (left - leftMargin * 3)) {
                    fontSize2--;
                } else {
                    break;
                }
                if (fontSize2 < PriceFormatter.baseTextSize / 2) {
                    fontSize2 = PriceFormatter.baseTextSize / 2;
                    break;
                }
            }
        }
        paint.setTypeface(Typeface.DEFAULT);
        paint.setFakeBoldText(false);
        paint.setTextSize(fontSize2);
        paint.setColor(colors[0]);
        StringBuffer strBuff = new StringBuffer();
        strBuff.append("BOLL (" + params.bollPeriod + "," + params.bollWidth
                + ")");
        DrawUtil.drawTextWithPaint(strBuff.toString(), beginX, beginY,
                Paint.Align.LEFT, canvas, paint);

        beginX += DrawUtil.measureTextWidthAtSize(strBuff.toString(), (int) paint.getTextSize()) + fontSize2 / 2;
        for (int i = 0; i < 3; i++) {
            if (i == wrapIndex && layoutMode == 1) {
                beginX = this.right;
                beginY = bottom + topMargin + chartHeight + 2
                        + PriceFormatter.baseTextSize;
            }
            StringBuffer bollValue = new StringBuffer();
            //布林标题
            paint.setColor(colors[i]);
            bollValue.append(bollTitles[i]);
            bollValue.append(formatValueOrDash(
                    PriceFormatter.formatPrice(bollData[selectBollIndex][i],
                            precision), 2));
            DrawUtil.drawTextWithPaint(bollValue.toString(), beginX, beginY,
                    Paint.Align.LEFT, canvas, paint);
            beginX += DrawUtil.measureTextWidthAtSize(bollValue.toString() + ",", (int) paint.getTextSize());
            /**
             * 设置布林线旗帜
             */
            boolean bHasData = false;
            boolean bRiseFall = true;

            // A trend arrow is shown only once enough bars exist for a full period at the selected
            // index.
            if (selectBollIndex >= fontSize && showTrend) {

                // Walks back to the nearest bar where the value changed; equal neighbours are
                // skipped, and if every earlier value is equal no arrow is drawn.
                for (int j = selectBollIndex; j > 0; j--) {
                    if (bollData[j][i] > bollData[j - 1][i]) {
                        bHasData = true;
                        bRiseFall = true;
                        break;
                    }
                    if (bollData[j][i] < bollData[j - 1][i]) {
                        bHasData = true;
                        bRiseFall = false;
                        break;
                    }
                }
                if (bHasData) {
                    if (bRiseFall) {
                        paint.setColor(upColor);
                        DrawUtil.drawTextWithPaint("↑", beginX, beginY - AppState.textSize
                                * 1 / 10, Paint.Align.LEFT, canvas, paint);
                    } else {
                        paint.setColor(downColor);
                        DrawUtil.drawTextWithPaint("↓", beginX, beginY - AppState.textSize
                                * 1 / 10, Paint.Align.LEFT, canvas, paint);
                    }
                    beginX += DrawUtil.measureTextWidthAtSize("↓", (int) paint.getTextSize()) + fontSize2 / 2;
                }
            }// 绘制旗帜结束

            if (i < 2) {
                paint.setColor(colors[i]);
                DrawUtil.drawTextWithPaint(",", beginX, beginY, Paint.Align.LEFT,
                        canvas, paint);
            }
            beginX += DrawUtil.measureTextWidthAtSize(",", (int) paint.getTextSize()) + fontSize2 / 2;
        }
        // 绘制mid,up,low的值

        if (layoutMode == 1) {
            if (tip) {
                beginY = bottom + mainTextTop + 5;
            } else {
                beginY = bottom + mainTextTop + 5 + PriceFormatter.baseTextSize / 2;
            }
            beginX = this.right;
        } else {
            beginY = bottom + mainTextTop + 5 + (AppState.textSize - PriceFormatter.smallTextSize) / 2;
            beginX = this.right + leftMargin + 2;
        }

        paint.setColor(colors[0]);
        strBuff = new StringBuffer();
        strBuff.append("BOLL (" + params.bollPeriod + "," + params.bollWidth
                + ")");
        DrawUtil.drawTextWithPaint(strBuff.toString(), beginX, beginY, Paint.Align.LEFT,
                canvas, paint);

        beginX += DrawUtil.measureTextWidthAtSize(strBuff.toString(), (int) paint.getTextSize()) + PriceFormatter.baseTextSize / 2;
        for (int i = 0; i < 3; i++) {
            if (i == wrapIndex && layoutMode == 1) {
                beginX = this.right;
                beginY = bottom + mainTextTop + 5 + PriceFormatter.baseTextSize;
            }

            boolean bHasData = false;
            boolean bRiseFall = true;
            StringBuffer bollValue = new StringBuffer();
            //布林标题
            paint.setColor(colors[i]);
            bollValue.append(bollTitles[i]);
            bollValue.append(formatValueOrDash(
                    PriceFormatter.formatPrice(bollData[selectBollIndex][i],
                            precision), 2));
            DrawUtil.drawTextWithPaint(bollValue.toString(), beginX, beginY,
                    Paint.Align.LEFT, canvas, paint);
            beginX += DrawUtil.measureTextWidthAtSize(bollValue.toString() + ",", (int) paint.getTextSize());



			/*
			 * 绘制布林线旗帜
			 */
            if (selectBollIndex >= fontSize && showTrend) {
                for (int j = selectBollIndex; j > 0; j--) {
                    if (bollData[j][i] > bollData[j - 1][i]) {
                        bHasData = true;
                        bRiseFall = true;
                        break;
                    }
                    if (bollData[j][i] < bollData[j - 1][i]) {
                        bHasData = true;
                        bRiseFall = false;
                        break;
                    }
                }
                if (bHasData) {
                    if (bRiseFall) {
                        paint.setColor(upColor);
                        DrawUtil.drawTextWithPaint("↑", beginX, beginY - AppState.textSize
                                * 1 / 10, Paint.Align.LEFT, canvas, paint);
                    } else {
                        paint.setColor(downColor);
                        DrawUtil.drawTextWithPaint("↓", beginX, beginY - AppState.textSize
                                * 1 / 10, Paint.Align.LEFT, canvas, paint);
                    }
                    beginX += DrawUtil.measureTextWidthAtSize("↓", (int) paint.getTextSize()) + fontSize2 / 2;
                }
            }// 绘制旗帜结束

            if (i < 2) {
                paint.setColor(colors[i]);
                DrawUtil.drawTextWithPaint(",", beginX, beginY, Paint.Align.LEFT,
                        canvas, paint);
            }
            beginX += DrawUtil.measureTextWidthAtSize(",", (int) paint.getTextSize()) + PriceFormatter.baseTextSize / 2;
        }

        // With no more entries than the period, no band value is complete, so only the legend is
        // drawn.
        if (bollData.length <= fontSize) {
            canvas.restore();
            return;
        }
        DrawUtil.clipRect(right + leftMargin, bottom + topMargin, chartWidth,
                chartHeight, canvas);

        double fMax = Integer.MIN_VALUE;
        double fMin = Integer.MAX_VALUE;
        int visibleEnd = startIndex + visibleCount;
        if (startIndex + visibleCount > bollData.length) {
            visibleEnd = bollData.length;
        }
        //根据当前展示在页面上的位置判断获取最小值与最大值.
        for (int i = startIndex; i < visibleEnd; i++) {
            if (i >= fontSize - 1) {
                if (fMax < bollData[i][0]) {
                    fMax = bollData[i][0];
                }
                if (fMax < bollData[i][1]) {
                    fMax = bollData[i][1];
                }
                if (fMax < bollData[i][2]) {
                    fMax = bollData[i][2];
                }
                if (fMin > bollData[i][0]) {
                    fMin = bollData[i][0];
                }
                if (fMin > bollData[i][1]) {
                    fMin = bollData[i][1];
                }
                if (fMin > bollData[i][2]) {
                    fMin = bollData[i][2];
                }
            }
        }
        double fRange = fMax - fMin;
        // A flat or empty range would divide by zero when mapping values to y, so the lower chart
        // is not drawn.
        if (fRange <= 0) { //没有有效的数据范围则不绘制.
            canvas.restore();
            return;
        }

        float lx, ly;
        for (int i = 0; i < 3; i++) {
            if (klineData.length < fontSize) {
                continue;
            }
            DrawUtil.linePaint.setColor(colors[i]);
            int x, textX;
            x = this.right + leftMargin;
            // Lines start at the first visible bar that has a complete value.
            textX = Math.max(startIndex, fontSize - 1);
            if (textX > bollData.length) {
                continue;
            }
            if (textX < 0) {
                continue;
            }
            lx = x + (textX - startIndex) * barWidth;
            lx += barOffset;
            ly = bottom
                    + valueToYBottom(bollData[textX][i] - fMin, fRange);
            for (int j = textX; j < bollData.length; j++) {
                x = this.right + leftMargin;
                float x_tmp = x + (j - startIndex) * barWidth;
                x_tmp += barOffset;
                float y_tmp = bottom
                        + valueToYBottom(bollData[j][i] - fMin, fRange);
                // Segments ending at a non-positive value are not drawn, but the pen still moves
                // there so the next segment starts from it.
                if (bollData[j][i] > 0) {
                    DrawUtil
                            .drawLine(lx, ly, x_tmp, y_tmp,
                                    canvas);
                }
                lx = x_tmp;
                ly = y_tmp;
            }
        }
        canvas.restore();
        canvas.save();
        DrawUtil.clipRect(
                this.right,
                bottom + topMargin,
                left - chartWidth - 2,
                chartHeight, canvas);

        DrawUtil.textPaint.setColor(textColor);

        // Axis labels show the top, bottom and middle of the BOLL range, computed from fMax and
        // fMin.
        String str_top_low = formatFixed(
                PriceFormatter.formatPrice((int) fMax, precision),
                2);
        int y1 = bottom + topMargin + 2;
        PriceFormatter.drawText(canvas, str_top_low,
                this.right + leftMargin - 3, y1, 24);

        str_top_low = formatFixed(
                PriceFormatter.formatPrice((int) fMin, precision),
                2);
        y1 = bottom + topMargin + chartHeight - 2;
        PriceFormatter.drawText(canvas, str_top_low,
                this.right + leftMargin - 3, y1, 40);

        str_top_low = formatFixed(
                PriceFormatter.formatPrice((int) ((int) fMax + (int) fMin) / 2, precision),
                2);
        y1 = bottom + topMargin + chartHeight / 2 - 2;

        PriceFormatter.drawText(canvas, str_top_low,
                this.right + leftMargin - 3, y1, 10);

        canvas.restore();

        // The same lines are drawn again over the main chart, scaled to mainMin..mainMax so they
        // line up with the candles.
        canvas.save();
        DrawUtil.clipRect(right + leftMargin, bottom + mainTop, chartWidth,
                mainHeight, canvas);
        /**
         * 绘制各布林曲线(up and  low ,mid)
         */
        for (int i = 0; i < 3; i++) {
            if (klineData.length < fontSize) {
                continue;
            }
            DrawUtil.linePaint.setColor(colors[i]);
            int x, textx;
            x = this.right + leftMargin;
            textx = Math.max(startIndex, fontSize - 1);
            if (textx > bollData.length) {
                continue;
            }
            if (textx < 0) {
                continue;
            }
            lx = x + (textx - startIndex) * barWidth;
            lx += barOffset;
            ly = bottom
                    + valueToYTop(bollData[textx][i] - mainMin, mainMax
                    - mainMin);
            for (int j = textx; j < bollData.length; j++) {
                x = this.right + leftMargin;
                float x_tmp = x + (j - startIndex) * barWidth;
                x_tmp += barOffset;
                float y_tmp = bottom
                        + valueToYTop(bollData[j][i] - mainMin, mainMax
                        - mainMin);
                if (bollData[j][i] > 0) {
                    DrawUtil
                            .drawLine(lx, ly, x_tmp, y_tmp,
                                    canvas);
                }
                lx = x_tmp;
                ly = y_tmp;
            }
        }
        canvas.restore();
    }

    /**
     * 从缓存文件读取下一块K线数据并加入数据集.
     *
     * @return 加入的数据数量
     */
    private int readCacheLeft() {
        if (!cacheEnabled) return 0;
        Log.e(TAG,
                "ReadCacheFileLeft():back_data.length=" + backData.length);
        // Counts whole cache blocks already loaded, each AppState.chartHeight records long; e.g.
        // 250 records with chartHeight 100 gives 2, so the next block to read sits two past
        // cacheIndex.
        int cacheNums = backData.length / AppState.chartHeight;
        int pos = cacheIndex + cacheNums;
        int addNum = 0;
        if (pos >= maxCacheIndex) {
            return addNum;
        }
        byte[] buffer = new byte[36 * AppState.chartHeight];
        try {
            file = new RandomAccessFile(getCacheDirectory(),
                    "rw");
            file.seek(pos * 36 * AppState.chartHeight);
            int n = file.read(buffer, 0,
                    36 * AppState.chartHeight);
            file.close();
            if (n > 0) {
                int recordCount = n / 36;
                Log.e(TAG, "ReadCacheFileLeft()："
                        + "readnum = " + recordCount);
                ByteReader br = new ByteReader(buffer);
                int[][] data;
                // The final block of the file is preceded by the records held in cacheDataB, so
                // those go in front and the disk records fill the remaining slots.
                if (pos == maxCacheIndex - 1 && cacheDataB != null) {
                    recordCount += cacheDataB.length;
                    addNum = recordCount;
                    data = new int[recordCount][9];
                    System.arraycopy(cacheDataB, 0, data, 0,
                            cacheDataB.length);
                    for (int i = cacheDataB.length; i < recordCount; i++) {
                        data[i][0] = br.readInt();
                        data[i][1] = br.readInt();
                        data[i][2] = br.readInt();
                        data[i][3] = br.readInt();
                        data[i][4] = br.readInt();
                        data[i][5] = br.readInt();
                        data[i][6] = br.readInt();
                        data[i][7] = br.readInt();
                        data[i][8] = br.readInt();
                    }
                } else {
                    addNum = recordCount;
                    data = new int[recordCount][9];
                    for (int i = 0; i < recordCount; i++) {
                        data[i][0] = br.readInt();
                        data[i][1] = br.readInt();
                        data[i][2] = br.readInt();
                        data[i][3] = br.readInt();
                        data[i][4] = br.readInt();
                        data[i][5] = br.readInt();
                        data[i][6] = br.readInt();
                        data[i][7] = br.readInt();
                        data[i][8] = br.readInt();
                    }
                }

                addNum = addToData2(data, 6);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                file.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        calculateIndicators();
        Log.e(TAG, "ReadCacheFileLeft()  offset=" + this.startIndex);
        // When the view is at the left edge (startIndex 0), the new records shift the window by at
        // most addNum, capped so at least visibleCount bars stay in range; otherwise the window
        // keeps showing the same bars by moving right by addNum.
        startIndex = startIndex > 0 ? startIndex + addNum : Math.min(addNum, Math.max(0, klineData.length-visibleCount));
        // endIndex equals startIndex plus the number of bars actually on screen, which is
        // min(length, visibleCount); e.g. 300 bars with visibleCount 80 gives startIndex + 80.
        endIndex = startIndex + klineData.length - Math.max(0, klineData.length - visibleCount);
        Log.e(TAG, "ReadCacheFileLeft()："
                + "addNum = " + addNum + ";" +
                "back_data.length = " + backData.length + ";" +
                "offset=" + this.startIndex);
        return addNum;
    }

}
