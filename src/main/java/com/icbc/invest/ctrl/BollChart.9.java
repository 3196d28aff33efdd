package com.icbc.invest.ctrl;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.icbc.invest.AppState;
import com.icbc.invest.fragment.KlinechartFragment;
import com.icbc.invest.util.DrawUtil;
import com.icbc.invest.util.PriceFormatter;
import com.icbc.invest.util.TouchVelocityTracker;

public class BollChart extends BaseView {


	private int[][] klineData;
	private int startIndex;
	private int visibleCount;
	private float barOffset;




    private TouchVelocityTracker task;

    Paint chartPaint = new Paint(1);

    private int[] colors = new int[] {0xffaaaaaa,0xffffcc01,0xfff660fd,0xff12b7fe};

    private int barWidth=MIN_DISTANCE;
    private int upColor=0xffd9542a;
    private int downColor=0xff74bd4f;
    private int selectedIndex = -1;
    private int leftMargin;

	private int topMargin;
	private int chartWidth;
	private int chartHeight;
	int layoutMode;
	private int textColor=0xffd9542a;
	private KlinechartFragment params;
	boolean showTrend;

    private int[][] arbr = null;

    private void drawArbr(Canvas canvas) {
        // The ARBR rows must cover every kline row, because the index is taken from the kline
        // window and then used on arbr.
        if(arbr == null || arbr.length < klineData.length)
            return;
        canvas.save();
        // By default this picks the last visible row: startIndex + min(klineData.length,
        // visibleCount) - 1. For example, with 100 rows, visibleCount 60 and startIndex 40 it
        // gives 40 + 100 - 40 - 1 = 99.
        int index = startIndex + klineData.length - Math.max(0, klineData.length - visibleCount) - 1;
        // Both -1 and -100 mean nothing is selected. Otherwise selectedIndex counts from
        // startIndex, not from the start of arbr.
        if (selectedIndex != -1 && selectedIndex != -100) {
            index = selectedIndex + startIndex;
        }
        // The index is clamped so a selection past the end still reads the last ARBR row.
        if (index > arbr.length - 1) {
            index = arbr.length - 1;
        }
        float y;
        float x;
        if (layoutMode == 1) {
            y = this.bottom + this.topMargin
                    + this.chartHeight + PriceFormatter.fontSize / 2;
            x = this.right;
        } else {
            y = this.bottom + this.topMargin
                    + this.chartHeight;
            x = this.right + this.leftMargin * 2 + 16;
        }
        int txtSize = PriceFormatter.fontSize * 3 / 4;

        StringBuffer sb = new StringBuffer();
        sb.append("ARBR ("+params.applyTheme+")");
        DrawUtil.textPaint.setColor(colors[0]);
        PriceFormatter.drawLabelText(canvas, sb.toString(), x, y + AppState.textSize / 2, 6);
        // Each label moves x on by its own measured width plus a gap, so the next piece starts
        // right after it.
        x = x + (DrawUtil.measureTextWidthAtSize(sb.toString(), txtSize) + txtSize / 2);

        sb.setLength(0);
        sb.append("AR:");
        DrawUtil.textPaint.setColor(colors[0]);
        PriceFormatter.drawLabelText(canvas, sb.toString(), x, y + AppState.textSize / 2, 6);
        x = x + (DrawUtil.measureTextWidthAtSize(sb.toString(), txtSize) + txtSize / 4);

        // AR has no value for its first applyTheme - 1 rows, so "--" is shown there. BR below
        // needs one more row.
        if (index < params.applyTheme - 1) {
            PriceFormatter.drawValueText(canvas, "--", x, y + AppState.textSize / 2, 6);
            x = x + DrawUtil.measureTextWidthAtSize("--,", txtSize);
        } else {
            PriceFormatter.drawValueText(canvas,PriceFormatter.formatDecimal(arbr[index][0], 2), x, y + AppState.textSize / 2, 6);
            x = x + DrawUtil.measureTextWidthAtSize(PriceFormatter.formatDecimal(arbr[index][0], 2)+",", txtSize);
        }

        if (index > params.applyTheme - 1 && showTrend) {
            boolean draw = false;
            boolean priceUp = false;
            int tmp = index;
            // look back to the last change of AR to pick the arrow
            while (tmp > params.applyTheme - 1) {
                if (arbr[tmp][0] > arbr[tmp - 1][0]) {
                    draw = true;
                    priceUp = true;
                    break;
                } else if (arbr[tmp][0] < arbr[tmp - 1][0]) {
                    draw = true;
                    priceUp = false;
                    break;
                }
                tmp--;
            }
            if (draw) {
                if (priceUp) {
                    DrawUtil.textPaint.setColor(upColor);
                    PriceFormatter.drawLabelText(canvas, "↑", x, y + AppState.textSize * 2 / 5, 6);
                } else {
                    DrawUtil.textPaint.setColor(downColor);
                    PriceFormatter.drawLabelText(canvas, "↓", x, y + AppState.textSize * 2 / 5, 6);
                }
                x = x + (DrawUtil.measureTextWidthAtSize("↓", txtSize) + txtSize / 2);
            }
        }


        DrawUtil.textPaint.setColor(colors[0]);
        PriceFormatter.drawValueText(canvas, ",", x, y + AppState.textSize / 2, 6);
        x = x + (DrawUtil.measureTextWidthAtSize(",", txtSize) + txtSize / 2);
        sb.setLength(0);
        sb.append("BR: ");
        DrawUtil.textPaint.setColor(colors[1]);
        PriceFormatter.drawLabelText(canvas, sb.toString(), x, y + AppState.textSize / 2, 6);
        x = x + (DrawUtil.measureTextWidthAtSize(sb.toString(), txtSize) + txtSize / 4);
        if (index < params.applyTheme) {
            PriceFormatter.drawLabelText(canvas, "--", x, y + AppState.textSize / 2, 6);
            x = x + DrawUtil.measureTextWidthAtSize("--,", txtSize);
        } else {
            PriceFormatter.drawLabelText(canvas,PriceFormatter.formatDecimal(arbr[index][1], 2), x, y + AppState.textSize / 2, 6);
            x = x + DrawUtil.measureTextWidthAtSize(PriceFormatter.formatDecimal(arbr[index][1], 2) + ",", PriceFormatter.fontSize * 3 / 4);
        }


        if (index > params.applyTheme && showTrend) {
            boolean draw = false;
            boolean priceUp = false;
            // look back to the last change of BR to pick the arrow
            while (index > params.applyTheme) {
                if (arbr[index][1] > arbr[index - 1][1]) {
                    draw = true;
                    priceUp = true;
                    break;
                } else if (arbr[index][1] < arbr[index - 1][1]) {
                    draw = true;
                    priceUp = false;
                    break;
                }
                index--;
            }
            if (draw) {
                if (priceUp) {
                    DrawUtil.textPaint.setColor(upColor);
                    PriceFormatter.drawLabelText(canvas, "↑", x, y + AppState.textSize * 2 / 5, 6);
                } else {
                    DrawUtil.textPaint.setColor(downColor);
                    PriceFormatter.drawLabelText(canvas, "↓", x, y + AppState.textSize * 2 / 5, 6);
                }

            }

        }
        canvas.restore();

        canvas.save();
        DrawUtil.clipRect(this.right + this.leftMargin, this.bottom + this.topMargin,
                this.chartWidth, this.chartHeight, canvas);
        // The range covers only the visible rows that have a value. arbrMax starts at 0, so the
        // range always reaches up to at least 0.
        int arbrMax = 0;
        int arbrMin = Integer.MAX_VALUE;
        int totalCount = this.startIndex + this.visibleCount > arbr.length ? arbr.length : this.startIndex + this.visibleCount;
        for (int i = this.startIndex; i < totalCount; i++) {
            if (i >= params.applyTheme - 1) {
                if (arbrMax < arbr[i][0]) arbrMax = arbr[i][0];
                if (arbrMin > arbr[i][0]) arbrMin = arbr[i][0];
            }
            if (i >= params.applyTheme) {
                if (arbrMax < arbr[i][1]) arbrMax = arbr[i][1];
                if (arbrMin > arbr[i][1]) arbrMin = arbr[i][1];
            }
        }
        int avgAmount = arbrMax - arbrMin;
        // A flat series, or a window with no valued rows, would make the divisor zero. The plot
        // and the axis labels are skipped then.
        if (avgAmount <= 0) {
            canvas.restore();
            return;
        }

        // Segments run from startIndex to the end of the data. The clip rectangle set above hides
        // anything past the chart width. Each segment joins row i to row i + 1, so the last row
        // only appears as an end point.
        for (int i = this.startIndex; i < arbr.length - 1; i++) {
            float sx = this.right + this.leftMargin + (i - this.startIndex) * this.barWidth + this.barOffset;
            float ex = this.right + this.leftMargin + (i - this.startIndex + 1) * this.barWidth + this.barOffset;
            if (i >= params.applyTheme - 1) {
                DrawUtil.linePaint.setColor(colors[0]);
                // The y position is chartHeight * (value - min) / range in integer arithmetic,
                // measured up from the chart bottom. For example, with height 100, min 50, max 150
                // and value 100 the offset is 50, which is mid-height.
                DrawUtil.drawLine(sx, this.bottom + this.topMargin + this.chartHeight - this.chartHeight * (arbr[i][0] - arbrMin) / avgAmount,
                        ex, this.bottom + this.topMargin + this.chartHeight - this.chartHeight * (arbr[i + 1][0] - arbrMin) / avgAmount, canvas);
                // The BR line starts one row later than AR, matching its extra warm-up row.
                if (i >= params.applyTheme) {
                    DrawUtil.linePaint.setColor(colors[1]);
                    DrawUtil.drawLine(sx, this.bottom + this.topMargin + this.chartHeight - this.chartHeight * (arbr[i][1] - arbrMin) / avgAmount,
                            ex, this.bottom + this.topMargin + this.chartHeight - this.chartHeight * (arbr[i + 1][1] - arbrMin) / avgAmount, canvas);
                }
            }
        }
        canvas.restore();


        canvas.save();

        // This clips to the axis strip left of the plot, where the max, mid and min labels go.
        DrawUtil.clipRect(this.right, this.bottom + this.topMargin,
                this.left - this.chartWidth - 2, this.chartHeight, canvas);
        DrawUtil.textPaint.setColor(textColor);
        float y1 = bottom + topMargin + 2;
        PriceFormatter.drawAlignedText(canvas, "" + PriceFormatter.formatDecimal(arbrMax,2),right + this.leftMargin - 3, y1, 24);
        float y2 = bottom + topMargin + chartHeight - 2;
        PriceFormatter.drawAlignedText(canvas,""+PriceFormatter.formatDecimal(arbrMin,2), right + this.leftMargin - 3, y2, 40);
        float y3 = bottom + topMargin + chartHeight / 2 - 2;
        // The midpoint uses integer division, so an odd sum is rounded toward zero.
        PriceFormatter.drawAlignedText(canvas, ""+PriceFormatter.formatDecimal((arbrMax + arbrMin) / 2,2), this.right + this.leftMargin - 3, y3, 10);
        canvas.restore();
    }

    /**
     * This clears and recycles the tracker, then drops the reference so a second call does
     * nothing.
     */
    private void release() {
        if (task != null) {
            task.clear();
            task.recycle();
            task = null;
        }
    }

}
