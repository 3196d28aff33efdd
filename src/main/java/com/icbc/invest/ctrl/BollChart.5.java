package com.icbc.invest.ctrl;

import android.graphics.Canvas;

import com.icbc.invest.AppState;
import com.icbc.invest.fragment.KlinechartFragment;
import com.icbc.invest.util.DrawUtil;
import com.icbc.invest.util.PriceFormatter;

public class BollChart extends BaseView {

    private int[][] klineData;
    private int visibleCount;
    private int startIndex;
    private float barOffset;
    private int leftMargin;
    private int chartWidth;
    private int topMargin;
    private int chartHeight;
    private int[] colors = {-5592406, -13311, -630531, -15550466};
    private int upColor = -2534358;
    private int downColor = -9126577;
    private int textColor = -2534358;
    private int barWidth = defaultBarWidth;
    private int selectedIndex = -1;
    private KlinechartFragment params;

    /**
     * Draws the RSI legend row(s) and the three RSI lines for the visible window. Does nothing
     * unless rsiData covers every kline entry. Each series i is only defined from its start index
     * (markerIndex, markerX, markerY) onward; earlier entries show "--" and are not plotted.
     */
    private void drawRsi(Canvas paramCanvas) {
        if ((this.rsiData == null) || (this.rsiData.length < this.klineData.length)) {
            return;
        }
        paramCanvas.save();
        this.markerIndex = this.params.recycleArrowBitmaps;
        this.markerX = this.params.loadIndicatorPeriods2;
        this.markerY = this.params.mapKindToSendKind;
        // The default selection is the last visible entry. With 100 klines, 60 visible and
        // startIndex 40, this gives 40 + 100 - 40 - 1 = 99.
        int selectIdx = this.startIndex + this.klineData.length - Math.max(0, this.klineData.length - this.visibleCount) - 1;
        // Both -1 and -100 mean no selection, so the latest entry is shown. Any other value is an
        // offset from startIndex.
        if (this.selectedIndex != -1 && this.selectedIndex != -100) {
            selectIdx = this.startIndex + this.selectedIndex;
        }
        // Clamps the selection so that rsiData[selectIdx] never reads past the end.
        if (selectIdx > this.rsiData.length - 1) {
            selectIdx = this.rsiData.length - 1;
        }

        boolean rsi1InNewLine = false;
        // index of the RSI entry (0..2) that starts a second text row, or -1 if all fit on one row
        int wrapIndex = -1;
        float rowStartX = right;
        int rsiFontSize = PriceFormatter.baseFontSize * 3 / 4;
        float drawY;
        // In layout mode 1 the legend may wrap onto a second row. The first entry (0..2) whose
        // cumulative text width reaches this.left becomes wrapIndex. Later code then moves
        // rowStartX back to the row start before drawing that entry.
        if (this.layoutMode == 1) {
            StringBuffer sb = new StringBuffer();
            sb.append("RSI (" + this.params.recycleArrowBitmaps + "," + this.params.loadIndicatorPeriods2 + "," + this.params.mapKindToSendKind + ")");
            for (int i = 0; i < 3; i++) {
                if ((i == 0) && (selectIdx >= this.markerIndex)) {
                    sb.append("RSI1:" + PriceFormatter.formatPrice(this.rsiData[selectIdx][0], 2) + ",," + ((char) 8595));
                } else if ((i == 1) && (selectIdx >= this.markerX)) {
                    sb.append("RSI2:" + PriceFormatter.formatPrice(this.rsiData[selectIdx][1], 2) + ",," + ((char) 8595));
                } else if ((i == 2) && (selectIdx >= this.markerY)) {
                    sb.append("RSI3:" + PriceFormatter.formatPrice(this.rsiData[selectIdx][2], 2) + ",," + ((char) 8595));
                } else {
                    // The placeholder is always labelled RSI2 whatever i is. Only its width
                    // matters here, because this buffer is used for measuring and not drawn.
                    sb.append("RSI2:--,," + ((char) 8595));
                }
                // The added rsiFontSize * 3 * (i + 1) / 4 allows for the gaps and arrows drawn
                // between entries. It grows by 3/4 of a font size per entry.
                float rsiWidth = DrawUtil.measureTextWidthAtSize(sb.toString(), rsiFontSize) + rsiFontSize * 3 * (i + 1) / 4;
                if (rsiWidth < this.left) {
                    continue;
                }
                rsi1InNewLine = true;
                wrapIndex = i;
                break;
            }
            // With a wrap, the first row sits higher so that both rows fit in the band. Without
            // one, the single row is pushed down by half a base font size.
            if (rsi1InNewLine) {
                drawY = this.bottom + this.topMargin + this.chartHeight + AppState.textSize / 2;
            } else {
                drawY = this.bottom + this.topMargin + this.chartHeight + PriceFormatter.baseFontSize / 2 + AppState.textSize / 2;
            }
        } else {
            drawY = this.bottom + this.topMargin + this.chartHeight + AppState.textSize / 2;
            rowStartX = right + this.leftMargin * 2 - 16;
            // In other layouts everything stays on one row. The font shrinks by 1 per pass until
            // the title, three values, separators and padding fit in this.left minus three left
            // margins. It stops at half the base font size even if the text still overflows.
            while (true) {
                StringBuffer sb = new StringBuffer();
                sb.append("RSI1:" + PriceFormatter.formatPrice(this.rsiData[selectIdx][0], 2));
                float rsi1Width = DrawUtil.measureTextWidthAtSize(sb.toString(), rsiFontSize);
                sb = new StringBuffer();
                sb.append("RSI2:" + PriceFormatter.formatPrice(this.rsiData[selectIdx][1], 2));
                float rsi2Width = DrawUtil.measureTextWidthAtSize(sb.toString(), rsiFontSize);
                sb = new StringBuffer();
                sb.append("RSI3:" + PriceFormatter.formatPrice(this.rsiData[selectIdx][2], 2));
                float rsi3Width = DrawUtil.measureTextWidthAtSize(sb.toString(), rsiFontSize);
                sb = new StringBuffer();
                sb.append(",," + ((char) 8593));
                float commaWidth = DrawUtil.measureTextWidthAtSize(sb.toString(), rsiFontSize);
                sb = new StringBuffer();
                sb.append("RSI (" + this.params.recycleArrowBitmaps + "," + this.params.loadIndicatorPeriods2 + "," + this.params.mapKindToSendKind + ")");
                float titleWidth = DrawUtil.measureTextWidthAtSize(sb.toString(), rsiFontSize);
                if (rsi1Width + rsi2Width + rsi3Width + commaWidth * 3 + titleWidth + rsiFontSize * 9 / 4 > this.left - this.leftMargin * 3) {
                    rsiFontSize--;
                    if (rsiFontSize < PriceFormatter.baseFontSize / 2) {
                        rsiFontSize = PriceFormatter.baseFontSize / 2;
                        break;
                    }
                    continue;
                }
                break;
            }
        }

        StringBuffer sb = new StringBuffer();
        sb.append("RSI (" + this.params.recycleArrowBitmaps + "," + this.params.loadIndicatorPeriods2 + "," + this.params.mapKindToSendKind + ")");
        DrawUtil.textPaint.setColor(this.colors[0]);
        PriceFormatter.drawTextCentered(paramCanvas, sb.toString(), rowStartX, drawY, rsiFontSize, 6);
        // Wrapping before entry 0 puts RSI1 at the start of the second row. The title stays alone
        // on the first row.
        if ((wrapIndex == 0) && (this.layoutMode == 1)) {
            rowStartX = right;
            drawY = this.bottom + this.topMargin + this.chartHeight + PriceFormatter.baseFontSize + AppState.textSize / 2;
        } else {
            rowStartX += DrawUtil.measureTextWidthAtSize(sb.toString(), rsiFontSize) + rsiFontSize / 2;
        }

        DrawUtil.textPaint.setColor(this.colors[0]);
        PriceFormatter.drawTextCentered(paramCanvas, "RSI1:", rowStartX, drawY, rsiFontSize, 6);
        rowStartX += DrawUtil.measureTextWidthAtSize("RSI1:", rsiFontSize) + rsiFontSize / 4;
        if (selectIdx >= this.markerIndex) {
            PriceFormatter.drawText(paramCanvas, PriceFormatter.formatPrice(this.rsiData[selectIdx][0], 2), rowStartX, drawY, rsiFontSize, 6);
            rowStartX += DrawUtil.measureTextWidthAtSize(PriceFormatter.formatPrice(this.rsiData[selectIdx][0], 2) + ",", rsiFontSize);
        } else {
            PriceFormatter.drawText(paramCanvas, "--", rowStartX, drawY, rsiFontSize, 6);
            rowStartX += DrawUtil.measureTextWidthAtSize("--,", rsiFontSize);
        }
        boolean arrowDrawn = false;
        boolean arrowUp = true;
        // The trend arrow compares each entry with the one before it, walking back from the
        // selection. The first strict change sets the direction. Equal neighbours are skipped, and
        // no arrow appears if every step back to the series start is flat. Stepping stops above
        // markerIndex, so i - 1 never goes below the series start.
        if ((selectIdx > this.markerIndex) && (this.showTrend)) {
            for (int i = selectIdx; i > this.markerIndex; i--) {
                if (this.rsiData[i][0] > this.rsiData[(i - 1)][0]) {
                    arrowDrawn = true;
                    arrowUp = true;
                    break;
                }
                if (this.rsiData[i][0] < this.rsiData[(i - 1)][0]) {
                    arrowDrawn = true;
                    arrowUp = false;
                    break;
                }
            }
            if (arrowDrawn) {
                if (arrowUp) {
                    DrawUtil.textPaint.setColor(this.upColor);
                    PriceFormatter.drawTextCentered(paramCanvas, ((char) 8593) + "", rowStartX, drawY - AppState.textSize * 1 / 10, rsiFontSize, 6);
                } else {
                    DrawUtil.textPaint.setColor(this.downColor);
                    PriceFormatter.drawTextCentered(paramCanvas, ((char) 8595) + "", rowStartX, drawY - AppState.textSize * 1 / 10, rsiFontSize, 6);
                }
                // The arrow's width is only added when an arrow was drawn. In the RSI2 block the
                // same advance is applied whenever the trend check ran.
                rowStartX += DrawUtil.measureTextWidthAtSize(((char) 8595) + "", rsiFontSize) + rsiFontSize / 2;
            }
        }
        DrawUtil.textPaint.setColor(this.colors[0]);
        PriceFormatter.drawText(paramCanvas, ",", rowStartX, drawY, rsiFontSize, 6);
        if ((wrapIndex == 1) && (this.layoutMode == 1)) {
            rowStartX = right;
            drawY = this.bottom + this.topMargin + this.chartHeight + PriceFormatter.baseFontSize + AppState.textSize / 2;
        } else {
            rowStartX += DrawUtil.measureTextWidthAtSize(",", rsiFontSize) + rsiFontSize / 2;
        }
        DrawUtil.textPaint.setColor(this.colors[1]);
        PriceFormatter.drawTextCentered(paramCanvas, "RSI2:", rowStartX, drawY, rsiFontSize, 6);
        rowStartX += DrawUtil.measureTextWidthAtSize("RSI2:", rsiFontSize) + rsiFontSize / 4;
        if (selectIdx >= this.markerX) {
            PriceFormatter.drawText(paramCanvas, PriceFormatter.formatPrice(this.rsiData[selectIdx][1], 2), rowStartX, drawY, rsiFontSize, 6);
            rowStartX += DrawUtil.measureTextWidthAtSize(PriceFormatter.formatPrice(this.rsiData[selectIdx][1], 2) + ",", rsiFontSize);
        } else {
            PriceFormatter.drawText(paramCanvas, "--", rowStartX, drawY, rsiFontSize, 6);
            rowStartX += DrawUtil.measureTextWidthAtSize("--,", rsiFontSize);
        }
        // arrowUp is not reset here. It is always assigned before use, because arrowDrawn is only
        // set alongside it.
        arrowDrawn = false;
        if ((selectIdx > this.markerX) && (this.showTrend)) {
            for (int i = selectIdx; i > this.markerX; i--) {
                if (this.rsiData[i][1] > this.rsiData[(i - 1)][1]) {
                    arrowDrawn = true;
                    arrowUp = true;
                    break;
                }
                if (this.rsiData[i][1] < this.rsiData[(i - 1)][1]) {
                    arrowDrawn = true;
                    arrowUp = false;
                    break;
                }
            }
            if (arrowDrawn) {
                if (arrowUp) {
                    DrawUtil.textPaint.setColor(this.upColor);
                    PriceFormatter.drawTextCentered(paramCanvas, ((char) 8593) + "", rowStartX, drawY - AppState.textSize * 1 / 10, rsiFontSize, 6);
                } else {
                    DrawUtil.textPaint.setColor(this.downColor);
                    PriceFormatter.drawTextCentered(paramCanvas, ((char) 8595) + "", rowStartX, drawY - AppState.textSize * 1 / 10, rsiFontSize, 6);
                }
            }
            rowStartX += DrawUtil.measureTextWidthAtSize(((char) 8595) + "", rsiFontSize) + rsiFontSize / 2;
        }

        DrawUtil.textPaint.setColor(this.colors[1]);
        PriceFormatter.drawText(paramCanvas, ",", rowStartX, drawY, rsiFontSize, 6);
        if ((wrapIndex == 2) && (this.layoutMode == 1)) {
            rowStartX = right;
            drawY = this.bottom + this.topMargin + this.chartHeight + PriceFormatter.baseFontSize + AppState.textSize / 2;
        } else {
            rowStartX += DrawUtil.measureTextWidthAtSize(",", rsiFontSize) + rsiFontSize / 2;
        }
        DrawUtil.textPaint.setColor(this.colors[2]);
        PriceFormatter.drawTextCentered(paramCanvas, "RSI3:", rowStartX, drawY, rsiFontSize, 6);
        rowStartX += DrawUtil.measureTextWidthAtSize("RSI3:", rsiFontSize) + rsiFontSize / 4;
        if (selectIdx >= this.markerY) {
            PriceFormatter.drawText(paramCanvas, PriceFormatter.formatPrice(this.rsiData[selectIdx][2], 2), rowStartX, drawY, rsiFontSize, 6);
            rowStartX += DrawUtil.measureTextWidthAtSize(PriceFormatter.formatPrice(this.rsiData[selectIdx][2], 2) + ",", rsiFontSize);
        } else {
            PriceFormatter.drawText(paramCanvas, "--", rowStartX, drawY, rsiFontSize, 6);
            rowStartX += DrawUtil.measureTextWidthAtSize("--,", rsiFontSize);
        }
        arrowDrawn = false;
        arrowUp = true;
        if ((selectIdx > this.markerY) && (this.showTrend)) {
            for (int i = selectIdx; i > this.markerY; i--) {
                if (this.rsiData[i][2] > this.rsiData[(i - 1)][2]) {
                    arrowDrawn = true;
                    arrowUp = true;
                    break;
                }
                if (this.rsiData[i][2] < this.rsiData[(i - 1)][2]) {
                    arrowDrawn = true;
                    arrowUp = false;
                    break;
                }
            }
            if (arrowDrawn) {
                if (arrowUp) {
                    DrawUtil.textPaint.setColor(this.upColor);
                    PriceFormatter.drawTextCentered(paramCanvas, ((char) 8593) + "", rowStartX, drawY - AppState.textSize * 1 / 10, rsiFontSize, 6);
                } else {
                    DrawUtil.textPaint.setColor(this.downColor);
                    PriceFormatter.drawTextCentered(paramCanvas, ((char) 8595) + "", rowStartX, drawY - AppState.textSize * 1 / 10, rsiFontSize, 6);
                }
            }
        }
        // When there are fewer RSI rows than the RSI1 start index, no entry can be plotted. The
        // legend stays and the lines are skipped.
        if (this.rsiData.length < this.markerIndex) {
            paramCanvas.restore();
            return;
        }
        // Clips the lines to the plot area so segments beyond the visible window do not spill into
        // the axis or legend.
        DrawUtil.clipRect(right + this.leftMargin, this.bottom + this.topMargin, this.chartWidth, this.chartHeight, paramCanvas);
        // The shared min and max over all three series in the visible window scale every line to
        // the same axis. Entries before a series' start index are ignored.
        int maxRsi = 0;
        int minRsi = 2147483647;
        // The window end is clamped to rsiData.length so that a short tail does not index out of
        // bounds.
        int maxIndex = this.visibleCount + this.startIndex > this.rsiData.length ? this.rsiData.length : this.visibleCount + this.startIndex;
        for (int i = this.startIndex; i < maxIndex; i++) {
            if (i >= this.markerIndex) {
                if (maxRsi < this.rsiData[i][0]) {
                    maxRsi = this.rsiData[i][0];
                }
                if (minRsi > this.rsiData[i][0]) {
                    minRsi = this.rsiData[i][0];
                }
            }
            if (i >= this.markerX) {
                if (maxRsi < this.rsiData[i][1]) {
                    maxRsi = this.rsiData[i][1];
                }
                if (minRsi > this.rsiData[i][1]) {
                    minRsi = this.rsiData[i][1];
                }
            }
            if (i >= this.markerY) {
                if (maxRsi < this.rsiData[i][2]) {
                    maxRsi = this.rsiData[i][2];
                }
                if (minRsi > this.rsiData[i][2]) {
                    minRsi = this.rsiData[i][2];
                }
            }
        }
        int rsiRange = maxRsi - minRsi;
        // A zero range, such as all values equal or nothing valid in view, would divide by zero in
        // the y mapping. In that case nothing is plotted.
        if (rsiRange <= 0) {
            paramCanvas.restore();
            return;
        }
        // This loop runs to the end of the data rather than to maxIndex. Segments past the window
        // are removed by the clip.
        for (int i = this.startIndex; i < this.rsiData.length - 1; i++) {
            // The x positions step by barWidth per entry, offset by barOffset. Each segment joins
            // entry i to entry i+1.
            float x1Adj = right + this.leftMargin + (i - this.startIndex) * this.barWidth + this.barOffset;
            float x2 = right + this.leftMargin + (i + 1 - this.startIndex) * this.barWidth;
            float x2Adj = this.barOffset + x2;
            if (i >= this.markerIndex) {
                // The value is mapped to y so that minRsi lands at the chart bottom and maxRsi at
                // its top. For example, with chartHeight 100, min 20, max 80 and value 50, y is
                // bottom + topMargin + 100 - 50.
                DrawUtil.drawColoredLine(x1Adj, this.bottom + this.topMargin + this.chartHeight - this.chartHeight * (this.rsiData[i][0] - minRsi) / rsiRange, x2Adj, this.bottom + this.topMargin + this.chartHeight - this.chartHeight * (this.rsiData[(i + 1)][0] - minRsi) / rsiRange, this.colors[0], paramCanvas);
            }
            if (i >= this.markerX) {
                DrawUtil.drawColoredLine(x1Adj, this.bottom + this.topMargin + this.chartHeight - this.chartHeight * (this.rsiData[i][1] - minRsi) / rsiRange, x2Adj, this.bottom + this.topMargin + this.chartHeight - this.chartHeight * (this.rsiData[(i + 1)][1] - minRsi) / rsiRange, this.colors[1], paramCanvas);
            }
            if (i >= this.markerY) {
                float y1 = this.bottom + this.topMargin + this.chartHeight - this.chartHeight * (this.rsiData[i][2] - minRsi) / rsiRange;
                // RSI3 values outside the min–max range can occur past the visible window. They
                // are pinned 1px inside the chart's top or bottom edge.
                if (this.rsiData[i][2] - minRsi > rsiRange) {
                    y1 = this.bottom + this.topMargin + 1;
                } else if (this.rsiData[i][2] - minRsi < 0) {
                    y1 = this.bottom + this.topMargin + this.chartHeight - 1;
                }
                float y2 = this.bottom + this.topMargin + this.chartHeight - this.chartHeight * (this.rsiData[(i + 1)][2] - minRsi) / rsiRange;
                if (this.rsiData[(i + 1)][2] - minRsi > rsiRange) {
                    y2 = this.bottom + this.topMargin + 1;
                } else if (this.rsiData[(i + 1)][2] - minRsi < 0) {
                    y2 = this.bottom + this.topMargin + this.chartHeight - 1;
                }
                DrawUtil.drawColoredLine(x1Adj, y1, x2Adj, y2, this.colors[2], paramCanvas);
            }
        }
        // Pops the clip for the plot area. The label clip below is applied without a new save, so
        // the final restore pops the save made at entry.
        paramCanvas.restore();

        DrawUtil.clipRect(right, this.bottom + this.topMargin, this.left - this.chartWidth - 2, this.chartHeight, paramCanvas);
        DrawUtil.textPaint.setColor(this.textColor);
        float maxLabelY = this.bottom + this.topMargin + 2;
        // The axis labels show the max at the top, the min at the bottom and half the range in the
        // middle. The middle label is rsiRange / 2, not the midpoint value. The final arguments
        // (24, 40, 10) are passed to drawText as they stand.
        PriceFormatter.drawText(paramCanvas, PriceFormatter.formatValue(maxRsi, 2), right + this.leftMargin - 3, maxLabelY, 24);
        float minLabelY = this.bottom + this.topMargin + this.chartHeight - 2;
        PriceFormatter.drawText(paramCanvas, PriceFormatter.formatPrice(minRsi, 2), right + this.leftMargin - 3, minLabelY, 40);
        float midLabelY = this.bottom + this.topMargin + this.chartHeight / 2 - 2;
        PriceFormatter.drawText(paramCanvas, PriceFormatter.formatValue(rsiRange / 2, 2), right + this.leftMargin - 3, midLabelY, 10);

        paramCanvas.restore();
    }

    private int[][] rsiData = null;
    private int markerIndex = 0;
    private int markerX = 0;
    private int markerY = 0;
    int layoutMode;
    boolean showTrend;
}
