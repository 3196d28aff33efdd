package com.icbc.invest.ctrl;
import android.graphics.Canvas;

import com.icbc.invest.fragment.KlinechartFragment;
import com.icbc.invest.AppState;
import com.icbc.invest.util.DrawUtil;
import com.icbc.invest.util.PriceFormatter;

public class BollChart extends BaseView 
{
	private int[][] klineData;
    private int visibleCount;    // 可见K线数量
    private int startIndex;      // 起始显示索引
    private float barOffset;     // K线偏移
    private int leftMargin;      // 左边距
    private int chartWidth;      // 图表宽度
    private int topMargin;       // 顶部边距
    private int chartHeight;     // 指标的高度
    private int[] colors = new int[]{0xFFAAAAAA,0xFFFFCC01,0xFFF660FD,0xFF12B7FE};
    private int upColor = 0xFFD9542A;
    private int downColor = 0xFF74BD4F;
    private int textColor = 0xFFD9542A;
    private int barWidth = needRefresh; // 每根K线宽度
    private int selectedIndex = -1; // 当前选中的数据索引 (-1表示最新数据)
    private int[][] askTable = null;
    private int[] crValues = null;
    private int[] cacheBuffer = null;
    private int[] highValues = null;
    private int[] lowValues = null;
    int layoutMode;              // 为1时指标文字可换行显示
    boolean showTrend;           // 是否显示趋势
    private KlinechartFragment params;

    /**
     * Copies the four rows of askTable into per-series arrays sized to klineData, then draws the
     * header line, the curves and the axis labels. Each askTable row must hold at least
     * klineData.length entries. Nothing is drawn while askTable is null.
     */
    private void drawIndicators(Canvas canvas) {
        // 根据askTable的4组数据分别填充crValues、cacheBuffer、highValues、lowValues数组
        if (askTable != null) {
            crValues = new int[klineData.length];
            cacheBuffer = new int[klineData.length];
            highValues = new int[klineData.length];
            lowValues = new int[klineData.length];
            
            for (int i = 0; i < klineData.length; i++) {
                crValues[i] = askTable[0][i]; // CR 的值
            }
            for (int i = 0; i < klineData.length; i++) {
                cacheBuffer[i] = askTable[1][i]; // MA1 的值
            }
            for (int i = 0; i < klineData.length; i++) {
                highValues[i] = askTable[2][i]; // MA2 的值
            }
            for (int i = 0; i < klineData.length; i++) {
                lowValues[i] = askTable[3][i]; // MA3 的值
            }
            if (crValues != null && crValues.length >= klineData.length) {
                canvas.save();
                int ma1 = params.cr1Period;
                int ma2 = params.cr2Period;
                int ma3 = params.cr3Period;
                int ma4 = params.cr4Period;
                int startIdx = startIndex;
                // This equals startIndex + min(length, visibleCount) - 1, the last visible bar.
                // For example, with length 200, visibleCount 60 and startIndex 140 it gives 140 +
                // 200 - 140 - 1 = 199. With length 50 and visibleCount 60 it gives startIndex +
                // 49.
                int endIdx = startIndex + klineData.length - Math.max(0, klineData.length - visibleCount) - 1;
                // This value is used as the text size for every header label. It starts at three
                // quarters of the line height and may shrink in the single-line layout.
                int paddingPerSection = PriceFormatter.lineHeight * 3 / 4; // 文字字号
                // Both -1 and -100 mean nothing is selected, so the header shows the last visible
                // bar. Otherwise it shows the selected bar, counted from startIndex.
                if (selectedIndex != -1 && selectedIndex != -100) {
                    endIdx = selectedIndex + startIndex;
                }
                // Clamp so that a selection or scroll position past the data cannot index beyond
                // the series arrays.
                if (endIdx > crValues.length - 1) {
                    endIdx = crValues.length - 1;
                }
                float valueStartX;
                int wrapIndex; // 换到第二行的指标序号，-1表示不换行
                float labelBaseY;
                // In the wrapping layout, labels are appended one at a time until the measured
                // width exceeds left. wrapIndex becomes the label that starts the second line, or
                // -1 when all four fit.
                if (layoutMode == 1) {
                    StringBuffer weekPrefix = new StringBuffer();
                    weekPrefix.append("CR ("+params.cr1Period+","+params.cr2Period+","+params.cr3Period+","+params.cr4Period+")");
                    wrapIndex = 0;
                    boolean wrapped;
                    while (true) {
                        if (wrapIndex >= 4) {
                            wrapped = false;
                            wrapIndex = -1;
                            break;
                        }
                        // The readiness tests here must match the ones used when drawing.
                        // Otherwise the measured text differs from the drawn text and the wrap
                        // point is wrong.
                        if (wrapIndex == 0 && endIdx >= ma1) {
                            weekPrefix.append("CR:" + PriceFormatter.format(crValues[endIdx], 2) + ",,\u2193");
                        } else if (wrapIndex == 1 && endIdx >= ma1 + ma2 - 1 + (int) (ma2 / 2.5) + 1) {
                            weekPrefix.append("MA1:" + PriceFormatter.format(cacheBuffer[endIdx], 2) + ",,\u2193");
                        } else if (wrapIndex == 2 && endIdx >= ma1 + ma3 - 1 + (int) (ma3 / 2.5) + 1) {
                            weekPrefix.append("MA2:" + PriceFormatter.format(highValues[endIdx], 2) + ",,\u2193");
                        } else if (wrapIndex == 3 && endIdx >= ma1 + ma4 - 1 + (int) (ma4 / 2.5) + 1) {
                            weekPrefix.append("MA3:" + PriceFormatter.format(lowValues[endIdx], 2) + ",\u2193");
                        } else {
                            weekPrefix.append("MA2:--,,\u2193");
                        }
                        // Each label already measured adds three quarters of the text size as
                        // spacing allowance on top of the text width.
                        if (DrawUtil.measureTextWidthAtSize(weekPrefix.toString(), paddingPerSection) + (wrapIndex + 1) * paddingPerSection * 3 / 4 > left) {
                            wrapped = true;
                            break;
                        }
                        wrapIndex++;
                    }
                    // When wrapping, the first line sits higher so that the second line, half a
                    // line height lower, still fits. Without wrapping, the single line is centred
                    // half a line down.
                    labelBaseY = wrapped ? (float) (bottom + topMargin + chartHeight + AppState.textSize / 2)
                            : bottom + topMargin + chartHeight + PriceFormatter.lineHeight / 2 + AppState.textSize / 2;
                    valueStartX = right;
                } else {
                    labelBaseY = bottom + topMargin + chartHeight + AppState.textSize / 2;
                    valueStartX = right + this.leftMargin*2 - 16;
                    StringBuffer weekPrefix = new StringBuffer();
                    weekPrefix.append("CR ("+params.cr1Period+","+params.cr2Period+","+params.cr3Period+","+params.cr4Period+")");
                    // 文字放不下时逐步缩小字号，最小为行高的一半
                    while (true) {
                        // This covers the same pieces the drawing code later lays out. They are
                        // the title, the four labelled values, up to four comma and arrow
                        // suffixes, and three gaps of the text size.
                        float requiredWidth = paddingPerSection * 3;
                        requiredWidth += DrawUtil.measureTextWidthAtSize("CR:" + PriceFormatter.format(crValues[endIdx], 2), paddingPerSection);
                        requiredWidth += DrawUtil.measureTextWidthAtSize("MA1:" + PriceFormatter.format(cacheBuffer[endIdx], 2), paddingPerSection);
                        requiredWidth += DrawUtil.measureTextWidthAtSize("MA2:" + PriceFormatter.format(highValues[endIdx], 2), paddingPerSection);
                        requiredWidth += DrawUtil.measureTextWidthAtSize("MA3:" + PriceFormatter.format(lowValues[endIdx], 2), paddingPerSection);
                        requiredWidth += DrawUtil.measureTextWidthAtSize(",,\u2191", paddingPerSection)*4;
                        requiredWidth += DrawUtil.measureTextWidthAtSize(weekPrefix.toString(), paddingPerSection);

                        float availableWidth = left - this.leftMargin * 3;
                        if (requiredWidth <= availableWidth) {
                            wrapIndex = -1;
                            break;
                        }
                        // When the floor is reached the labels are drawn at that size even if they
                        // still overflow.
                        paddingPerSection--;
                        if (paddingPerSection < PriceFormatter.lineHeight/2) {
                            paddingPerSection = PriceFormatter.lineHeight/2;
                            wrapIndex = -1;
                            break;
                        }
                    }
                }
                // The title is drawn at valueStartX. Each label after it advances currentX by its
                // measured width, so drawing order and measurement must stay in step.
                StringBuffer weekPrefix = new StringBuffer();
                weekPrefix.append("CR ("+params.cr1Period+","+params.cr2Period+","+params.cr3Period+","+params.cr4Period+")");
                DrawUtil.textPaint.setColor(colors[0]);
                PriceFormatter.drawText(canvas, weekPrefix.toString(), valueStartX, labelBaseY, paddingPerSection, 6);
                float currentX = valueStartX + (DrawUtil.measureTextWidthAtSize(weekPrefix.toString(), paddingPerSection) + paddingPerSection / 2);
                // At the wrap point, x restarts at right and y moves down one line height. The
                // same check is repeated before each of the four labels.
                if(0 == wrapIndex && layoutMode == 1){
                	currentX = right;
                	labelBaseY = bottom + topMargin + chartHeight + PriceFormatter.lineHeight + AppState.textSize / 2;
                }
                DrawUtil.textPaint.setColor(colors[0]);
                PriceFormatter.drawText(canvas, "CR:", currentX, labelBaseY, paddingPerSection, 6);
                currentX += DrawUtil.measureTextWidthAtSize("CR:", paddingPerSection) + paddingPerSection / 4;
                boolean hasData = false; // 检查是否有足够的历史数据
                // CR is only shown once endIdx reaches ma1. Before that "--" is drawn, and the x
                // advance uses the width of "--,".
                if (endIdx >= ma1) hasData = true;
                if (!hasData) {
                    PriceFormatter.drawLabel(canvas, "--", currentX, labelBaseY, paddingPerSection, 6);
                } else {
                    PriceFormatter.drawLabel(canvas, PriceFormatter.format(crValues[endIdx], 2), currentX, labelBaseY, paddingPerSection, 6);
                }
                currentX += hasData ? DrawUtil.measureTextWidthAtSize(PriceFormatter.format(crValues[endIdx], 2) + ",", paddingPerSection) : DrawUtil.measureTextWidthAtSize("--" + ",", paddingPerSection);
                // 绘制趋势箭头（如果需要）
                if (endIdx > ma1 && showTrend) {
                    boolean trendUp = true;
                    boolean hasTrend = false;
                    for (int k = endIdx; k > ma1; k--) {
                            if (crValues[k] > crValues[k-1]) {
                                trendUp = true;
                                hasTrend = true;
                                break;
                            } else if (crValues[k] < crValues[k-1]) {
                                trendUp = false;
                                hasTrend = true;
                                break;
                            }
                    }
                    if (hasTrend) {
                        if (trendUp) {
                            DrawUtil.textPaint.setColor(upColor);
                            // The arrow is raised by a tenth of the base text size so it lines up
                            // visually with the digits.
                            PriceFormatter.drawText(canvas, "\u2191", currentX, labelBaseY - AppState.textSize * 1 / 10, paddingPerSection, 6);
                        } else {
                            DrawUtil.textPaint.setColor(downColor);
                            PriceFormatter.drawText(canvas, "\u2193", currentX, labelBaseY - AppState.textSize * 1 / 10, paddingPerSection, 6);
                        }
                        currentX += DrawUtil.measureTextWidthAtSize("\u2193", paddingPerSection) + paddingPerSection / 2;
                    }
                }
                DrawUtil.textPaint.setColor(colors[0]);
                PriceFormatter.drawLabel(canvas, ",", currentX, labelBaseY, paddingPerSection, 6);
                currentX += DrawUtil.measureTextWidthAtSize(",", paddingPerSection) + paddingPerSection / 2;
                if(1 == wrapIndex && layoutMode == 1){
                	currentX = right;
                	labelBaseY = bottom + topMargin + chartHeight + PriceFormatter.lineHeight + AppState.textSize / 2;
                }
                DrawUtil.textPaint.setColor(colors[1]);
                PriceFormatter.drawText(canvas, "MA1:", currentX, labelBaseY, paddingPerSection, 6);
                currentX += DrawUtil.measureTextWidthAtSize("MA1:", paddingPerSection) + paddingPerSection / 4;
                // MA1 readiness uses ma1 and ma2. MA2 uses ma1 and ma3, and MA3 uses ma1 and ma4,
                // each with the same formula.
                boolean hasMa1Data = endIdx >= ma1 + ma2 - 1 + (int) (ma2 / 2.5) + 1;
                if (!hasMa1Data) {
                    PriceFormatter.drawLabel(canvas, "--", currentX, labelBaseY, paddingPerSection, 6);
                } else {
                    PriceFormatter.drawLabel(canvas, PriceFormatter.format(cacheBuffer[endIdx], 2), currentX, labelBaseY, paddingPerSection, 6);
                }
                currentX += hasMa1Data ? DrawUtil.measureTextWidthAtSize(PriceFormatter.format(cacheBuffer[endIdx], 2) + ",", paddingPerSection) : DrawUtil.measureTextWidthAtSize("--" + ",", paddingPerSection);
                // 绘制MA1趋势箭头（如果需要）
                if (endIdx > ma1 + ma2 - 1 + (int) (ma2 / 2.5) + 1 && showTrend) {
                    boolean trendUp = true;
                    boolean hasTrend = false;
                    // The backward scan stops at ma1 + (int)(ma2 / 2.5) + 1. That stop can lie
                    // below the index at which MA1 became ready, so it may compare values that
                    // were never shown.
                    for (int k = endIdx; k > (int) (ma2 / 2.5) + ma1 + 1; k--) {
                            if (cacheBuffer[k] > cacheBuffer[k-1]) {
                                trendUp = true;
                                hasTrend = true;
                                break;
                            } else if (cacheBuffer[k] < cacheBuffer[k-1]) {
                                trendUp = false;
                                hasTrend = true;
                                break;
                            }
                    }
                    if (hasTrend) {
                        if (trendUp) {
                            DrawUtil.textPaint.setColor(upColor);
                            PriceFormatter.drawText(canvas, "\u2191", currentX, labelBaseY - AppState.textSize * 1 / 10, paddingPerSection, 6);
                        } else {
                            DrawUtil.textPaint.setColor(downColor);
                            PriceFormatter.drawText(canvas, "\u2193", currentX, labelBaseY - AppState.textSize * 1 / 10, paddingPerSection, 6);
                        }
                        currentX += DrawUtil.measureTextWidthAtSize("\u2193", paddingPerSection) + paddingPerSection / 2;
                    }
                }
                DrawUtil.textPaint.setColor(colors[1]);
                PriceFormatter.drawLabel(canvas, ",", currentX, labelBaseY, paddingPerSection, 6);
                currentX += DrawUtil.measureTextWidthAtSize(",", paddingPerSection) + paddingPerSection / 2;
                if(2 == wrapIndex && layoutMode == 1){
                	currentX = right;
                	labelBaseY = bottom + topMargin + chartHeight + PriceFormatter.lineHeight + AppState.textSize / 2;
                }
                DrawUtil.textPaint.setColor(colors[2]);
                PriceFormatter.drawText(canvas, "MA2:", currentX, labelBaseY, paddingPerSection, 6);
                currentX += DrawUtil.measureTextWidthAtSize("MA2:", paddingPerSection) + paddingPerSection / 4;
                boolean hasMa2Data = endIdx >= ma1 + ma3 - 1 + (int) (ma3 / 2.5) + 1;
                if (!hasMa2Data) {
                    PriceFormatter.drawLabel(canvas, "--", currentX, labelBaseY, paddingPerSection, 6);
                } else {
                    PriceFormatter.drawLabel(canvas, PriceFormatter.format(highValues[endIdx], 2), currentX, labelBaseY, paddingPerSection, 6);
                }
                currentX += hasMa2Data ? DrawUtil.measureTextWidthAtSize(PriceFormatter.format(highValues[endIdx], 2) + ",", paddingPerSection) : DrawUtil.measureTextWidthAtSize("--" + ",", paddingPerSection);
                // 绘制MA2趋势箭头（如果需要）
                if (endIdx > ma1 + ma3 - 1 + (int) (ma3 / 2.5) + 1 && showTrend) {
                    boolean trendUp = true;
                    boolean hasTrend = false;
                    for (int k = endIdx; k > (int) (ma3 / 2.5) + ma1 + 1; k--) {
                            if (highValues[k] > highValues[k-1]) {
                                trendUp = true;
                                hasTrend = true;
                                break;
                            } else if (highValues[k] < highValues[k-1]) {
                                trendUp = false;
                                hasTrend = true;
                                break;
                            }
                    }
                    if (hasTrend) {
                        if (trendUp) {
                            DrawUtil.textPaint.setColor(upColor);
                            PriceFormatter.drawText(canvas, "\u2191", currentX, labelBaseY - AppState.textSize * 1 / 10, paddingPerSection, 6);
                        } else {
                            DrawUtil.textPaint.setColor(downColor);
                            PriceFormatter.drawText(canvas, "\u2193", currentX, labelBaseY - AppState.textSize * 1 / 10, paddingPerSection, 6);
                        }
                        currentX += DrawUtil.measureTextWidthAtSize("\u2193", paddingPerSection) + paddingPerSection / 2;
                    }
                }
                DrawUtil.textPaint.setColor(colors[2]);
                PriceFormatter.drawLabel(canvas, ",", currentX, labelBaseY, paddingPerSection, 6);
                currentX += DrawUtil.measureTextWidthAtSize(",", paddingPerSection) + paddingPerSection / 2;
                if(3 == wrapIndex && layoutMode == 1 ){
                	currentX = right;
                	labelBaseY = bottom + topMargin + chartHeight + PriceFormatter.lineHeight + AppState.textSize / 2;
                }
                DrawUtil.textPaint.setColor(colors[3]);
                PriceFormatter.drawText(canvas, "MA3:", currentX, labelBaseY, paddingPerSection, 6);
                currentX += DrawUtil.measureTextWidthAtSize("MA3:", paddingPerSection) + paddingPerSection / 4;
                boolean hasMa3Data = endIdx >= ma1 + ma4 - 1 + (int) (ma4 / 2.5) + 1;
                if (!hasMa3Data) {
                    PriceFormatter.drawLabel(canvas, "--", currentX, labelBaseY, paddingPerSection, 6);
                } else {
                    PriceFormatter.drawLabel(canvas, PriceFormatter.format(lowValues[endIdx], 2), currentX, labelBaseY, paddingPerSection, 6);
                }
                currentX += hasMa3Data ? DrawUtil.measureTextWidthAtSize(PriceFormatter.format(lowValues[endIdx], 2) + ",", paddingPerSection) : DrawUtil.measureTextWidthAtSize("--" + ",", paddingPerSection);
                // 绘制MA3趋势箭头（如果需要）
                if (endIdx > ma1 + ma4 - 1 + (int) (ma4 / 2.5) + 1 && showTrend) {
                    boolean trendUp = true;
                    boolean hasTrend = false;
                    for (int k = endIdx; k > (int) (ma4 / 2.5) + ma1 + 1; k--) {
                            if (lowValues[k] > lowValues[k-1]) {
                                trendUp = true;
                                hasTrend = true;
                                break;
                            } else if (lowValues[k] < lowValues[k-1]) {
                                trendUp = false;
                                hasTrend = true;
                                break;
                            }
                    }
                    if (hasTrend) {
                        if (trendUp) {
                            DrawUtil.textPaint.setColor(upColor);
                            PriceFormatter.drawText(canvas, "\u2191", currentX, labelBaseY - AppState.textSize * 1 / 10, paddingPerSection, 6);
                        } else {
                            DrawUtil.textPaint.setColor(downColor);
                            PriceFormatter.drawText(canvas, "\u2193", currentX, labelBaseY - AppState.textSize * 1 / 10, paddingPerSection, 6);
                        }
                    }
                }
                // Pairs with the save at the start of the header, so the header drawing leaves no
                // state on the canvas.
                canvas.restore();
                // 绘制CR及MA曲线
                canvas.save();
                // Clipped to the plot area. The line loop below draws from startIdx to the end of
                // the data, and this clip hides segments outside the visible window.
                DrawUtil.clipRect(right + leftMargin, bottom + topMargin, chartWidth, chartHeight, canvas);
                // maxVal starts at 0 and minVal at Integer.MAX_VALUE. If every visible value is
                // negative, the top of the scale stays at 0.
                int maxVal = 0;
                int minVal = Integer.MAX_VALUE;
                //计算最大值和最小值
                int visibleEndIdx = startIndex + visibleCount > crValues.length ?
                        crValues.length : startIndex + visibleCount;
                for (int i = startIndex; i < visibleEndIdx; i++) {
                    if (i >= ma1) {
                        if (maxVal < crValues[i]) maxVal = crValues[i];
                        if (minVal > crValues[i]) minVal = crValues[i];
                    }
                    if (i >= ma1 + ma2 - 1 + (int) (ma2 / 2.5) + 1) {
                        if (maxVal < cacheBuffer[i]) maxVal = cacheBuffer[i];
                        if (minVal > cacheBuffer[i]) minVal = cacheBuffer[i];
                    }
                    if (i >= ma1 + ma3 - 1 + (int) (ma3 / 2.5) + 1) {
                        if (maxVal < highValues[i]) maxVal = highValues[i];
                        if (minVal > highValues[i]) minVal = highValues[i];
                    }
                    if (i >= ma1 + ma4 - 1 + (int) (ma4 / 2.5) + 1) {
                        if (maxVal < lowValues[i]) maxVal = lowValues[i];
                        if (minVal > lowValues[i]) minVal = lowValues[i];
                    }
                }
                int range = maxVal - minVal;
                // A zero range would divide by zero in the y mapping. A negative range happens
                // when no visible index was ready, because min is still Integer.MAX_VALUE. In both
                // cases nothing more is drawn, including the axis labels.
                if (range <= 0) {
                    canvas.restore();
                    return;
                }
 
                // Each segment joins bar i to bar i + 1, so the loop ends one before the last
                // index. x is placed per bar width from startIndex, and barOffset shifts it for
                // partial scrolling.
                for (int i = startIdx; i < crValues.length - 1; i++) {
                    float x1 = right + leftMargin + (i - startIndex) * barWidth + barOffset;
                    float x2 = right + leftMargin + (i + 1 - startIndex) * barWidth + barOffset;
                    // The series are nested. MA1 is drawn only where CR is drawn, MA2 only where
                    // MA1 is, and MA3 only where MA2 is. This differs from the independent tests
                    // used for the scale.
                    if (i >= ma1) {
                        DrawUtil.linePaint.setColor(colors[0]);
                        // 计算当前点和下一个点的Y坐标
                        float y1 = bottom + topMargin + chartHeight - (chartHeight * (crValues[i] - minVal) / range);
                        float y2 = bottom + topMargin + chartHeight - (chartHeight * (crValues[i + 1] - minVal) / range);
                        DrawUtil.drawLine(x1, y1, x2, y2, canvas);
                        if (i >= ma1 + ma2 - 1 + (int) (ma2 / 2.5) + 1) {
                            DrawUtil.linePaint.setColor(colors[1]);
                            float y3 = bottom + topMargin + chartHeight - (chartHeight * (cacheBuffer[i] - minVal) / range);
                            float y4 = bottom + topMargin + chartHeight - (chartHeight * (cacheBuffer[i + 1] - minVal) / range);
                            DrawUtil.drawLine(x1, y3, x2, y4, canvas);
                            if (i >= ma1 + ma3 - 1 + (int) (ma3 / 2.5) + 1) {
                                DrawUtil.linePaint.setColor(colors[2]);
                                float y5 = bottom + topMargin + chartHeight - (chartHeight * (highValues[i] - minVal) / range);
                                float y6 = bottom + topMargin + chartHeight - (chartHeight * (highValues[i + 1] - minVal) / range);
                                DrawUtil.drawLine(x1, y5, x2, y6, canvas);
                                if (i >= ma1 + ma4 - 1 + (int) (ma4 / 2.5) + 1) {
                                    DrawUtil.linePaint.setColor(colors[3]);
                                    float y7 = bottom + topMargin + chartHeight - (chartHeight * (lowValues[i] - minVal) / range);
                                    float y8 = bottom + topMargin + chartHeight - (chartHeight * (lowValues[i + 1] - minVal) / range);
                                    DrawUtil.drawLine(x1, y7, x2, y8, canvas);
                                }
                            }
                        }
                    }
                }
                canvas.restore();
                canvas.save();
                // The clip covers the axis area to the left of the plot. The labels are set 2 px
                // inside the top and bottom edges so they are not clipped.
                DrawUtil.clipRect(right, bottom + topMargin, left - chartWidth - 2, chartHeight, canvas);
                DrawUtil.textPaint.setColor(textColor);
                float topY = bottom + topMargin + 2;
                PriceFormatter.drawLabel(canvas, PriceFormatter.format(maxVal, 2), right + leftMargin-3, topY, 24);
                float bottomY = bottom + topMargin + chartHeight - 2;
                PriceFormatter.drawLabel(canvas, PriceFormatter.format(minVal, 2), right + leftMargin-3, bottomY, 40);
                float centerY = bottom + topMargin + chartHeight / 2 - 2;
                // The middle label is the integer average of max and min, so an odd sum loses its
                // half.
                PriceFormatter.drawLabel(canvas, PriceFormatter.format((maxVal + minVal) / 2, 2), right + leftMargin-3, centerY, 10);
                canvas.restore();
            }
        }
    }

}
