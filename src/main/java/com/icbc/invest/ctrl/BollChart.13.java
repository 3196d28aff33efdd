package com.icbc.invest.ctrl;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import com.icbc.invest.AppState;
import com.icbc.invest.fragment.KlinechartFragment;
import com.icbc.invest.util.DrawUtil;
import com.icbc.invest.util.InvestUtils;
import com.icbc.invest.util.LongPacker;
import com.icbc.invest.util.PriceFormatter;
import com.icbc.invest.util.Rect2;
import com.icbc.invest.util.theme.ChartThemeColors;
import java.text.DateFormat;
import java.util.Date;

public class BollChart extends BaseView
{
    int dmiPeriod;
    private static Paint textPaint = new Paint(1);
    Paint paint = new Paint(1);
    private int bottomTop;
    private int chartHeight;
    private int topMargin;
    private int mainTop;
    private int bottomHeight;
    private Rect2 chartRect;
    private Rect2 volumeRect;
    public Rect2 rect;
    private int chartWidth;
    private int leftMargin;
    private int[][] klineData;
    private int precision = 5;
    private int decimalDigits = 2;
    String[] indicatorLabels = null;
    String[] labels2 = null;
    private int[][] maData;
    private int[] colors = { -5592406, -13311, -630531, -15550466 };
    public boolean dataLoaded;
    private int dateLabelWidth = 0;
    private int upColor = -2534358;
    private int downColor = -9126577;
    private int textColor = -2534358;
    private int dateTextColor = -13487566;
    private int flatColor = -7171438;
    private int detailBackColor = -1;
    private int crossColor = -3355444;
    private int barWidth = defaultBarWidth;
    private int startIndex;
    private int visibleCount;
    private int selectedIndex = -1;
    private String[] displayDates = null;
    private double[][] maValues;
    private float barOffset;
    int[] adxValues = null;
    int[] adxrValues = null;
    private long[] stampCache = null;
    public boolean animate = true;
    private String logTag;
    public int delayTime;
    int layoutMode;
    private DateFormat shortDateFormat;
    private DateFormat fullDateFormat;
    public int cacheIndex;
    private int cacheCount;
    boolean showTrend;
    boolean bottomSelected;
    boolean rightArrowPressed;
    boolean cacheEnabled;
    int moveState;
    private KlinechartFragment params;
    private int lastX;
    private int lastY;
    
    @Override
	protected void onTouchUpdate() {
        // A touch outside either chart rectangle, with trend shown, selects the bar under the
        // finger. For example, x 130, leftMargin 10 and barWidth 8 give index 15.
        if ((this.chartRect.isOutsideBounds(this.lastX, this.lastY) || this.volumeRect.isOutsideBounds(this.lastX, this.lastY)) && this.showTrend) {
            this.setSelectedIndex((this.lastX - this.leftMargin) / this.barWidth, true);
        }
        this.invalidate();
    }
    
    private void drawVolumeMa(final Canvas canvas) {
        // Nothing is drawn until stampCache covers every kline row, because bars and MAs below are
        // indexed by the same position in both arrays.
        if (this.stampCache == null || this.stampCache.length < this.klineData.length) {
            return;
        }
        canvas.save();
        final long minVolume = 0L;
        // With no selection the legend shows the last visible bar. For example, with 100 bars, 60
        // visible and startIndex 0, this gives 0 + 100 - 40 - 1 = 59.
        int index = this.startIndex + this.klineData.length - Math.max(0, this.klineData.length - this.visibleCount) - 1;
        // The values -1 and -100 both mean that no bar is selected.
        if (this.selectedIndex != -1 && this.selectedIndex != -100) {
            index = this.selectedIndex + this.startIndex;
        }
        // Clamp so a selection past the loaded volumes never indexes beyond stampCache.
        if (index > this.stampCache.length - 1) {
            index = this.stampCache.length - 1;
        }
        int textSize = PriceFormatter.baseTextSize * 3 / 4;
        String volumeText = InvestUtils.formatDecimalPlaces(LongPacker.expand(this.klineData[index][5]), 2);
        StringBuffer legend = new StringBuffer();
        legend.append("VOL (" + this.params.volPeriod1 + "," + this.params.volPeriod2 + "," + this.params.volPeriod3 + ")" + volumeText + ",\u2193");
        // MA entry after which the legend continues on a second line, -1 if it fits on one
        int wrapIndex = -1;
        float textX;
        float textY;
        if (this.layoutMode == 1) {
            boolean wrapped = false;
            for (int maIndex = 0; maIndex < 3; ++maIndex) {
                if (maIndex == 0) {
                    legend.append("MA1:" + InvestUtils.formatDecimalPlaces(this.maValues[index][0], 2) + ",\u2193");
                }
                else if (maIndex == 1) {
                    legend.append("MA2:" + InvestUtils.formatDecimalPlaces(this.maValues[index][1], 2) + ",\u2193");
                }
                else if (maIndex == 2) {
                    legend.append("MA3:" + InvestUtils.formatDecimalPlaces(this.maValues[index][2], 2) + ",\u2193");
                }
                // The estimate adds a gap of 5/4 textSize per MA entry appended so far. The first
                // entry that pushes the width past this.left is where the legend breaks onto a
                // second line.
                final int legendWidth = textSize / 2 + DrawUtil.measureTextWidthAtSize(legend.toString(), textSize) + (maIndex + 1) * textSize * 5 / 4;
                if (legendWidth > this.left) {
                    wrapped = true;
                    wrapIndex = maIndex;
                    break;
                }
            }
            textX = this.right;
            // A wrapped legend starts half a base text size higher so that both lines fit above
            // the chart.
            if (wrapped) {
                textY = this.bottom + this.topMargin + this.chartHeight;
            }
            else {
                textY = this.bottom + this.topMargin + this.chartHeight + PriceFormatter.baseTextSize / 2;
            }
        }
        else {
            textY = this.bottom + this.topMargin + this.chartHeight;
            textX = this.right + this.leftMargin * 2 + 16;
            // shrink the text until the whole legend fits on one line
            while (true) {
                final int legendWidth = textSize * 17 / 4 + DrawUtil.measureTextWidthAtSize("VOL (" + this.params.volPeriod1 + "," + this.params.volPeriod2 + "," + this.params.volPeriod3 + ")" + volumeText + ",\u2193", textSize) + DrawUtil.measureTextWidthAtSize("MA1:" + InvestUtils.formatDecimalPlaces(this.maValues[index][0], 2) + ",\u2193", textSize) + DrawUtil.measureTextWidthAtSize("MA2:" + InvestUtils.formatDecimalPlaces(this.maValues[index][1], 2) + ",\u2193", textSize) + DrawUtil.measureTextWidthAtSize("MA3:" + InvestUtils.formatDecimalPlaces(this.maValues[index][2], 2) + ",\u2193", textSize);
                // The space left for the legend excludes the margins and the end date label.
                // dateLabelWidth is only set by drawDateLabels, so its value here comes from that
                // method's last run.
                if (legendWidth <= this.left - (this.leftMargin * 2 + 16) - this.dateLabelWidth) {
                    break;
                }
                // The text shrinks one unit at a time but never below half the base size. At that
                // floor the legend may still overflow.
                if (--textSize < PriceFormatter.baseTextSize / 2) {
                    textSize = PriceFormatter.baseTextSize / 2;
                    break;
                }
            }
        }
        final StringBuffer title = new StringBuffer();
        title.append("VOL (" + this.params.volPeriod1 + "," + this.params.volPeriod2 + "," + this.params.volPeriod3 + ")");
        DrawUtil.textPaint.setColor(this.colors[0]);
        PriceFormatter.drawTextAtSize(canvas, title.toString(), textX, AppState.textSize / 2 + textY, 6, textSize);
        textX += DrawUtil.measureTextWidthAtSize(title.toString(), textSize) + textSize / 2;
        PriceFormatter.drawTextAtSize(canvas, volumeText, textX, AppState.textSize / 2 + textY, 6, textSize);
        textX += DrawUtil.measureTextWidthAtSize(volumeText, textSize);
        if (index < this.klineData.length && this.showTrend) {
            boolean found = false;
            boolean up = false;
            // Walk back from the shown bar to the nearest bar whose volume differs from the one
            // before it. Runs of equal volume are skipped. The i >= 1 bound keeps i - 1 valid. If
            // no change is found, no arrow is drawn.
            for (int i = index; i < this.klineData.length && i >= 1; --i) {
                if (this.klineData[i][5] > this.klineData[i - 1][5]) {
                    found = true;
                    up = true;
                    break;
                }
                if (this.klineData[i][5] < this.klineData[i - 1][5]) {
                    found = true;
                    up = false;
                    break;
                }
            }
            if (found) {
                if (up) {
                    DrawUtil.textPaint.setColor(this.upColor);
                    PriceFormatter.drawTextAtSize(canvas, "\u2191", textX, AppState.textSize * 2 / 5 + textY, 6, textSize);
                }
                else {
                    DrawUtil.textPaint.setColor(this.downColor);
                    PriceFormatter.drawTextAtSize(canvas, "\u2193", textX, AppState.textSize * 2 / 5 + textY, 6, textSize);
                }
                textX += (float)(DrawUtil.measureTextWidthAtSize("\u2193", textSize) + textSize / 2);
            }
        }
        DrawUtil.textPaint.setColor(this.colors[0]);
        PriceFormatter.drawTextAtSize(canvas, ",", textX, AppState.textSize / 2 + textY, 6, textSize);
        // In layout mode 1 the line breaks after the entry recorded in wrapIndex. The next entry
        // restarts at this.right, one base text size lower.
        if (wrapIndex == 0 && this.layoutMode == 1) {
            textX = this.right;
            textY = this.bottom + this.topMargin + this.chartHeight + PriceFormatter.baseTextSize;
        }
        else {
            textX += DrawUtil.measureTextWidthAtSize("\u2193", textSize) + textSize / 2;
        }
        DrawUtil.textPaint.setColor(this.colors[1]);
        PriceFormatter.drawTextAtSize(canvas, "MA1:", textX, AppState.textSize / 2 + textY, 6, textSize);
        textX += DrawUtil.measureTextWidthAtSize("MA1:", textSize) + textSize / 4;
        // An MA value is shown only once the bar has at least period bars behind it, counting
        // itself. Earlier bars show "--".
        if (index >= this.params.volPeriod1 - 1) {
            PriceFormatter.drawTextAtSize(canvas, InvestUtils.formatDecimalPlaces(this.maValues[index][0], 2), textX, AppState.textSize / 2 + textY, 6, textSize);
            textX += DrawUtil.measureTextWidthAtSize(InvestUtils.formatDecimalPlaces(this.maValues[index][0], 2), textSize);
        }
        else {
            PriceFormatter.drawTextAtSize(canvas, "--", textX, AppState.textSize / 2 + textY, 6, textSize);
            textX += DrawUtil.measureTextWidthAtSize("--,", textSize);
        }
        if (index >= this.params.volPeriod1 && this.showTrend) {
            boolean found = false;
            boolean up = false;
            // The loop stops at the period, so i - 1 never drops below period - 1, the first bar
            // with a valid MA.
            for (int i = index; i >= this.params.volPeriod1; --i) {
                if (this.maValues[i][0] > this.maValues[i - 1][0]) {
                    found = true;
                    up = true;
                    break;
                }
                if (this.maValues[i][0] < this.maValues[i - 1][0]) {
                    found = true;
                    up = false;
                    break;
                }
            }
            if (found) {
                if (up) {
                    DrawUtil.textPaint.setColor(this.upColor);
                    PriceFormatter.drawTextAtSize(canvas, "\u2191", textX, AppState.textSize * 2 / 5 + textY, 6, textSize);
                }
                else {
                    DrawUtil.textPaint.setColor(this.downColor);
                    PriceFormatter.drawTextAtSize(canvas, "\u2193", textX, AppState.textSize * 2 / 5 + textY, 6, textSize);
                }
                textX += (float)(DrawUtil.measureTextWidthAtSize("\u2193", textSize) + textSize / 2);
            }
        }
        DrawUtil.textPaint.setColor(this.colors[1]);
        PriceFormatter.drawTextAtSize(canvas, ",", textX, AppState.textSize / 2 + textY, 6, textSize);
        if (wrapIndex == 1 && this.layoutMode == 1) {
            textX = this.right;
            textY = this.bottom + this.topMargin + this.chartHeight + PriceFormatter.baseTextSize;
        }
        else {
            textX += DrawUtil.measureTextWidthAtSize(",", textSize) + textSize / 2;
        }
        DrawUtil.textPaint.setColor(this.colors[2]);
        PriceFormatter.drawTextAtSize(canvas, "MA2:", textX, AppState.textSize / 2 + textY, 6, textSize);
        textX += DrawUtil.measureTextWidthAtSize("MA2:", textSize) + textSize / 4;
        if (index >= this.params.volPeriod2 - 1) {
            PriceFormatter.drawTextAtSize(canvas, InvestUtils.formatDecimalPlaces(this.maValues[index][1], 2), textX, AppState.textSize / 2 + textY, 6, textSize);
            textX += DrawUtil.measureTextWidthAtSize(InvestUtils.formatDecimalPlaces(this.maValues[index][1], 2), textSize);
        }
        else {
            PriceFormatter.drawTextAtSize(canvas, "--", textX, AppState.textSize / 2 + textY, 6, textSize);
            textX += DrawUtil.measureTextWidthAtSize("--,", textSize);
        }
        if (index >= this.params.volPeriod2 && this.showTrend) {
            boolean found = false;
            // The initial value of up does not matter, because it is read only when found is set.
            boolean up = true;
            for (int i = index; i >= this.params.volPeriod2; --i) {
                if (this.maValues[i][1] > this.maValues[i - 1][1]) {
                    found = true;
                    up = true;
                    break;
                }
                if (this.maValues[i][1] < this.maValues[i - 1][1]) {
                    found = true;
                    up = false;
                    break;
                }
            }
            if (found) {
                if (up) {
                    DrawUtil.textPaint.setColor(this.upColor);
                    PriceFormatter.drawTextAtSize(canvas, "\u2191", textX, AppState.textSize * 2 / 5 + textY, 6, textSize);
                }
                else {
                    DrawUtil.textPaint.setColor(this.downColor);
                    PriceFormatter.drawTextAtSize(canvas, "\u2193", textX, AppState.textSize * 2 / 5 + textY, 6, textSize);
                }
                textX += (float)(DrawUtil.measureTextWidthAtSize("\u2193", textSize) + textSize / 2);
            }
        }
        DrawUtil.textPaint.setColor(this.colors[2]);
        PriceFormatter.drawTextAtSize(canvas, ",", textX, AppState.textSize / 2 + textY, 6, textSize);
        if (wrapIndex == 2 && this.layoutMode == 1) {
            textX = this.right;
            textY = this.bottom + this.topMargin + this.chartHeight + PriceFormatter.baseTextSize;
        }
        else {
            textX += DrawUtil.measureTextWidthAtSize(",", textSize) + textSize / 2;
        }
        DrawUtil.textPaint.setColor(this.colors[3]);
        PriceFormatter.drawTextAtSize(canvas, "MA3:", textX, AppState.textSize / 2 + textY, 6, textSize);
        textX += DrawUtil.measureTextWidthAtSize("MA3:", textSize) + textSize / 4;
        if (index >= this.params.volPeriod3 - 1) {
            PriceFormatter.drawTextAtSize(canvas, InvestUtils.formatDecimalPlaces(this.maValues[index][2], 2), textX, AppState.textSize / 2 + textY, 6, textSize);
            textX += DrawUtil.measureTextWidthAtSize(InvestUtils.formatDecimalPlaces(this.maValues[index][2], 2), textSize);
        }
        else {
            PriceFormatter.drawTextAtSize(canvas, "--", textX, AppState.textSize / 2 + textY, 6, textSize);
            textX += DrawUtil.measureTextWidthAtSize("--,", textSize);
        }
        if (index >= this.params.volPeriod3 && this.showTrend) {
            boolean found = false;
            boolean up = true;
            for (int i = index; i >= this.params.volPeriod3; --i) {
                if (this.maValues[i][2] > this.maValues[i - 1][2]) {
                    found = true;
                    up = true;
                    break;
                }
                if (this.maValues[i][2] < this.maValues[i - 1][2]) {
                    found = true;
                    up = false;
                    break;
                }
            }
            if (found) {
                if (up) {
                    DrawUtil.textPaint.setColor(this.upColor);
                    PriceFormatter.drawTextAtSize(canvas, "\u2191", textX, AppState.textSize * 2 / 5 + textY, 6, textSize);
                }
                else {
                    DrawUtil.textPaint.setColor(this.downColor);
                    PriceFormatter.drawTextAtSize(canvas, "\u2193", textX, AppState.textSize * 2 / 5 + textY, 6, textSize);
                }
            }
        }
        // The vertical scale runs from a fixed zero up to the largest volume in the visible
        // window. The window is clamped to the end of stampCache.
        long maxVolume = 0L;
        for (int stopIdx = (this.visibleCount + this.startIndex > this.stampCache.length) ? this.stampCache.length : (this.visibleCount + this.startIndex), i = this.startIndex; i < stopIdx; ++i) {
            maxVolume = ((maxVolume < this.stampCache[i]) ? this.stampCache[i] : maxVolume);
        }
        long range = maxVolume - minVolume;
        // If every visible volume is zero, the range is zero. The method returns here, before any
        // division by range.
        if (range <= 0L) {
            canvas.restore();
            return;
        }
        // Bars and lines are drawn from startIndex to the end of the data. The clip keeps those
        // past the visible window off screen.
        DrawUtil.clipRect(this.right + this.leftMargin, this.bottom + this.topMargin, this.chartWidth, this.chartHeight, canvas);
        for (int i = this.startIndex; i < this.stampCache.length; ++i) {
            float barX = this.right + this.leftMargin + (i - this.startIndex) * this.barWidth + this.barOffset;
            float nextX = this.right + this.leftMargin + (i + 1 - this.startIndex) * this.barWidth + this.barOffset;
            // Bars are one pixel narrower than their slot to leave a gap, but never less than one
            // pixel wide.
            int width = this.barWidth - 1;
            if (width < 1) {
                width = 1;
            }
            // Bar height is proportional to volume and grows up from the chart bottom. For
            // example, with chartHeight 100, a volume of 50 and a range of 200, the bar is 25
            // pixels tall. The multiplication happens in long before the division.
            float barTop = (int)(this.bottom + this.topMargin + this.chartHeight - this.chartHeight * this.stampCache[i] / range);
            int color;
            // The bar gets the up color when column 1 is not above column 4, and the down color
            // otherwise.
            if (this.klineData[i][1] <= this.klineData[i][4]) {
                color = this.upColor;
            }
            else {
                color = this.downColor;
            }
            DrawUtil.fillRectColor(barX - (width >> 1), barTop, width, this.chartHeight * this.stampCache[i] / range, color, canvas);
        }
        // Each MA segment joins bar i to bar i + 1, so the loop stops one short of the last bar.
        for (int i = this.startIndex; i < this.stampCache.length - 1; ++i) {
            float startX = this.right + this.leftMargin + (i - this.startIndex) * this.barWidth + this.barOffset;
            float nextLeft = this.right + this.leftMargin + (i + 1 - this.startIndex) * this.barWidth;
            float endX = this.barOffset + nextLeft;
            // A segment starts only from a bar that already has a valid MA for that period.
            if (i >= this.params.volPeriod1 - 1) {
                DrawUtil.drawColoredLine(startX, (int)(this.bottom + this.topMargin + this.chartHeight - this.chartHeight * (this.maValues[i][0] - minVolume) / range), endX, (int)(this.bottom + this.topMargin + this.chartHeight - this.chartHeight * (this.maValues[i + 1][0] - minVolume) / range), this.colors[1], canvas);
            }
            if (i >= this.params.volPeriod2 - 1) {
                DrawUtil.drawColoredLine(startX, (int)(this.bottom + this.topMargin + this.chartHeight - this.chartHeight * (this.maValues[i][1] - minVolume) / range), endX, (int)(this.bottom + this.topMargin + this.chartHeight - this.chartHeight * (this.maValues[i + 1][1] - minVolume) / range), this.colors[2], canvas);
            }
            if (i >= this.params.volPeriod3 - 1) {
                float startY = (int)(this.bottom + this.topMargin + this.chartHeight - this.chartHeight * (this.maValues[i][2] - minVolume) / range);
                // MA3 points outside the range are pinned one pixel inside the chart's top or
                // bottom edge. MA1 and MA2 points are left to the clip.
                if (this.maValues[i][2] - minVolume > range) {
                    startY = this.bottom + this.topMargin + 1;
                }
                else if (this.maValues[i][2] - minVolume < 0.0) {
                    startY = this.bottom + this.topMargin + this.chartHeight - 1;
                }
                float endY = (int)(this.bottom + this.topMargin + this.chartHeight - this.chartHeight * (this.maValues[i + 1][2] - minVolume) / range);
                if (this.maValues[i + 1][2] - minVolume > range) {
                    endY = this.bottom + this.topMargin + 1;
                }
                else if (this.maValues[i + 1][2] - minVolume < 0.0) {
                    endY = this.bottom + this.topMargin + this.chartHeight - 1;
                }
                DrawUtil.drawColoredLine(startX, startY, endX, endY, this.colors[3], canvas);
            }
        }
        canvas.restore();
        canvas.save();
        // This clip switches to the axis area left of the chart for the scale labels.
        DrawUtil.clipRect(this.right, this.bottom + this.topMargin, this.left - this.chartWidth - 2, this.chartHeight, canvas);
        DrawUtil.textPaint.setColor(this.textColor);
        PriceFormatter.drawText(canvas, String.valueOf(maxVolume), this.right + this.leftMargin - 3, (float)(this.bottom + this.topMargin + 2), 24);
        PriceFormatter.drawText(canvas, String.valueOf(minVolume), this.right + this.leftMargin - 3, (float)(this.bottom + this.topMargin + this.chartHeight - 2), 40);
        // The middle label is half the range, computed with a shift. For example, a range of 201
        // gives 100.
        PriceFormatter.drawText(canvas, String.valueOf(maxVolume - minVolume >> 1), this.right + this.leftMargin - 3, (float)(this.bottom + this.topMargin + this.chartHeight / 2 - 2), 10);
        canvas.restore();
    }
    
    /**
     * Draws the first and last visible dates under the chart. cacheEnabled picks the full date
     * format over the short one.
     */
    private void drawDateLabels(final Canvas canvas) {
        canvas.save();
        DrawUtil.clipRect(this.right, this.bottom, this.left, this.top, canvas);
        // Column 0 holds seconds, and Date expects milliseconds.
        long startTime = this.klineData[this.startIndex][0] * 1000L;
        String.valueOf(startTime);
        String startText;
        if (this.cacheEnabled) {
            startText = this.fullDateFormat.format(new Date(startTime));
        }
        else {
            startText = this.shortDateFormat.format(new Date(startTime));
        }
        this.paint.setTextSize(AppState.borderWidth);
        this.paint.setColor(this.dateTextColor);
        // A zero timestamp is treated as missing and gets no label.
        if (startTime != 0L) {
            DrawUtil.drawTextWithPaint(startText, this.right + this.leftMargin, this.bottom + this.bottomTop + this.bottomHeight + 3, Paint.Align.CENTER, canvas, this.paint);
        }
        // The last visible index is clamped to the data, for when fewer bars are loaded than fit
        // on screen.
        int endIndex = this.startIndex + this.visibleCount - 1;
        if (endIndex > this.klineData.length - 1) {
            endIndex = this.klineData.length - 1;
        }
        long endTime = this.klineData[endIndex][0] * 1000L;
        String.valueOf(endTime);
        String endText;
        if (this.cacheEnabled) {
            endText = this.fullDateFormat.format(new Date(endTime));
        }
        else {
            endText = this.shortDateFormat.format(new Date(endTime));
        }
        // The end label's width is saved so the volume legend can leave room for it.
        this.dateLabelWidth = DrawUtil.measureTextWidthAtSize(endText, AppState.borderWidth);
        if (endTime != 0L) {
            DrawUtil.drawTextWithPaint(endText, this.right + this.left - 10, this.bottom + this.bottomTop + this.bottomHeight + 3, Paint.Align.RIGHT, canvas, this.paint);
        }
        canvas.restore();
    }
    
    /**
     * Draws the detail table for the selected bar. It shows only while delayTime is positive and
     * MA data exists.
     */
    private void drawInfoTable(final Canvas canvas) {
        if (this.delayTime <= 0 || this.maData == null) {
            return;
        }
        int length = this.indicatorLabels.length;
        String[] labels = this.indicatorLabels;
        // In gold mode labels2 replaces indicatorLabels. It must have as many entries as the
        // values filled in below, including rows 7 and 8.
        if (this.params.isGoldMode()) {
            length = this.labels2.length;
            labels = this.labels2;
        }
        final String[] values = new String[length];
        final int[] valueColors = new int[length];
        if (this.selectedIndex != -1 && this.selectedIndex != -100 && this.delayTime > 0) {
            int n = this.selectedIndex + this.startIndex;
            if (n > this.maData.length - 1) {
                n = this.maData.length - 1;
            }
            // The clamped index must also be valid for klineData and displayDates. Otherwise
            // nothing is drawn.
            if (n < 0 || n >= this.klineData.length || n >= this.displayDates.length) {
                return;
            }
            values[0] = this.displayDates[n];
            values[1] = this.formatValueOrDash(PriceFormatter.formatPrice(this.klineData[n][1], this.precision), this.decimalDigits);
            values[2] = this.formatValueOrDash(PriceFormatter.formatPrice(this.klineData[n][2], this.precision), this.decimalDigits);
            values[3] = this.formatValueOrDash(PriceFormatter.formatPrice(this.klineData[n][3], this.precision), this.decimalDigits);
            values[4] = this.formatValueOrDash(PriceFormatter.formatPrice(this.klineData[n][4], this.precision), this.decimalDigits);
            ChartThemeColors themeColors = new ChartThemeColors(windowsManager);
            valueColors[0] = themeColors.moveLineTimeColor;
            valueColors[1] = this.getChangeColor(n, 1);
            valueColors[2] = this.getChangeColor(n, 2);
            valueColors[3] = this.getChangeColor(n, 3);
            valueColors[4] = this.getChangeColor(n, 4);
            // Change and percent change need a previous bar. The first bar shows "--" in the flat
            // color.
            if (n > 0) {
                values[5] = this.formatSigned(PriceFormatter.formatChange(this.klineData[n][4], this.klineData[n - 1][4], this.precision), this.decimalDigits);
                valueColors[5] = this.getDiffColor(this.klineData[n][4], this.klineData[n - 1][4]);
            }
            else {
                values[5] = "--";
                valueColors[5] = this.flatColor;
            }
            if (n > 0) {
                values[6] = this.formatPercent((float)this.klineData[n][4], (float)this.klineData[n - 1][4]);
                valueColors[6] = this.getDiffColor(this.klineData[n][4], this.klineData[n - 1][4]);
            }
            else {
                values[6] = "--";
                valueColors[6] = this.flatColor;
            }
            if (this.params.isGoldMode()) {
                // Volume and amount are stored packed and are expanded before formatting.
                final long expand = LongPacker.expand(this.klineData[n][5]);
                values[7] = InvestUtils.formatAmountWithUnit(this.getContext(), expand, 0);
                valueColors[7] = themeColors.cjlTextColor;
                final long expand2 = LongPacker.expand(this.klineData[n][6]);
                values[8] = InvestUtils.formatAmountWithUnit(this.getContext(), expand2, 0);
                valueColors[8] = themeColors.cjeTextColor;
            }

            final int tableHeight = this.topMargin + this.chartHeight - this.mainTop;
            // Each entry takes two rows, one for the label and one for the value. For example, a
            // height of 180 with 9 entries gives rows of 180 / 18 = 10 pixels.
            final int rowHeight = tableHeight / (values.length * 2);
            DrawUtil.fillRectColor((float)(this.right + 1), (float)(this.bottom + this.mainTop), (float)(this.leftMargin - 2), (float)tableHeight, this.detailBackColor, canvas);
            DrawUtil.strokeRect(this.right + 1, this.bottom + this.mainTop, this.leftMargin - 2, tableHeight, this.crossColor, canvas);
            int rowY = this.bottom + this.mainTop + rowHeight / 2;
            float fontSize = PriceFormatter.baseTextSize * 4 / 5;
            // Outside layout mode 1 the table uses smaller text.
            if (this.layoutMode != 1) {
                fontSize = PriceFormatter.baseTextSize * 3 / 5;
            }
            for (int i = 0; i < values.length; ++i) {
                textPaint.setColor(this.dateTextColor);
                this.drawText(canvas, labels[i], this.right + 2, rowY + 1, 20, fontSize);
                rowY += rowHeight;
                textPaint.setColor(valueColors[i]);
                this.drawText(canvas, values[i], this.right + this.leftMargin - 2, rowY + 1, 24, fontSize);
                rowY += rowHeight;
            }
        }
        else {
            // With no selection, delayTime is reset so the table stays hidden until it is set
            // again.
            this.delayTime = 0;
        }
    }
    
    /**
     * Scrolls the chart one bar. State 5 moves the window right and state 6 moves it left. Nothing
     * happens while data is loading, when there is no data, or when animate is off.
     */
    public void moveScreen2(final int moveState) {
        if (this.dataLoaded || this.klineData == null || !this.animate) {
        	InvestUtils.printDebug("isReadData = " + dataLoaded);
            return;
        }
        InvestUtils.printDebug("offset = " + startIndex);
        if (moveState == 5) {
            // startIndex never advances past the point where the window reaches the last bar.
            if (this.startIndex + this.visibleCount < this.klineData.length) {
                ++this.startIndex;
            }
            // While a cache is in use, moving far enough right writes the left part out to the
            // cache. Reaching the end reads the next part back in.
            if (this.cacheIndex != 0) {
                if (this.startIndex >= AppState.chartHeight && this.klineData.length > AppState.chartHeight * 2) {
                    this.writeToCacheFileLeft();
                }
                else if (this.startIndex + this.visibleCount == this.klineData.length) {
                    this.readCacheRight();
                }
            }
            final int length = this.klineData.length;
            final int index = length - Math.max(0, length - this.visibleCount) - 1;
            if (this.startIndex + this.visibleCount >= length && this.params != null) {
                this.params.showText("\u4e0d\u80fd\u518d\u79fb\u52a8\u4e86~");
            }
            // After a move the selection snaps to the last visible bar.
            this.setSelectedIndex(index, false);
        }
        else if (moveState == 6) {
            if (this.startIndex > 0) {
                --this.startIndex;
                int totalCount = AppState.chartHeight;
                if (this.cacheIndex == 0 && this.cacheCount > 0) {
                    totalCount += this.cacheCount;
                }
                // Bars more than totalCount beyond the right edge of the window are trimmed. Any
                // cached count is added to that limit when cacheIndex is 0.
                if (this.klineData.length - this.startIndex - this.visibleCount > totalCount) {
                    this.trimRight(totalCount);
                }
            }
            else {
                // At the left edge, animation stops and the state is set to 5. Cached history is
                // read if there is any. Otherwise, when needRefresh is set, more history is
                // requested from the fragment.
                this.animate = false;
                this.moveState = 5;
                if (this.params != null) {
                    if (!this.params.needRefresh) {
                        this.params.showText("\u4e0d\u80fd\u518d\u79fb\u52a8\u4e86~");
                    }
                    else if (this.readCacheLeft() > 0) {
                        this.animate = true;
                        this.moveState = 0;
                    }
                    else {
                        Log.e(this.logTag, "moveScreen() request history data");
                        this.params.refreshChart(5);
                    }
                }
            }
            this.setSelectedIndex(this.klineData.length - Math.max(0, this.klineData.length - this.visibleCount) - 1, false);
        }
        // While a hold flag is set, the click runnable is posted again after 30 ms so the move
        // repeats. Removing it first keeps only one post pending.
        if (this.bottomSelected || this.rightArrowPressed) {
            this.removeCallbacks(this.clickRunnable);
            this.postDelayed(this.clickRunnable, 30L);
        }
        this.invalidate();
    }
    
    Runnable clickRunnable;
}
