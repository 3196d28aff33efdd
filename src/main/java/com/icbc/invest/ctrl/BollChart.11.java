package com.icbc.invest.ctrl;
import android.graphics.Canvas;

import com.icbc.invest.AppState;
import com.icbc.invest.model.IndicatorParams;
import com.icbc.invest.util.PriceFormatter;
import com.icbc.invest.util.DrawUtil;

public class BollChart extends BaseView {
    String[] labels2 = null;
    String[] labels22 = null;
    private int[] colors = new int[] {
            0xFFAAAAAA,
            0xFFFFCC01,
            0xFFF660FD,
            0xFF12B7FE
    }; // 指标线的颜色
    private int upColor = 0xFFD9542A; // 升色
    private int downColor = 0xFF74BD4F; // 降色
    private int textColor = 0xFFD9542A;
    private int[][] klineData;      // K线数据
    private int barWidth = baseBarWidth;    // 每个蜡烛的宽度
    private int startIndex;         // 开始的k线
    private int visibleCount;       // 可见k线数量
    private int selectedIndex = -1; // K线选中的显示项序数
    private int leftMargin;       // 整体偏移
    private float barOffset;        // 单个偏移
    private int topMargin;        // 上边框距离
    private int chartWidth;
    private int chartHeight;
    private int[][] cacheBlockB;
    private int psyPeriod;          // PSY周期
    int dmiPeriod;                  // PDI/MDI周期
    int adxPeriod;                  // ADX周期
    int[] pdiValues = null;
    int[] mdiValues = null;
    int[] adxValues = null;
    int[] adxrValues = null;
    private int[] psyData = null;
    int layoutMode;           // 布局模式
    boolean showTrend;          // 是否展示指标趋势箭头
    private IndicatorParams params;

    private void drawDmi(Canvas canvas) {
        if (cacheBlockB != null) {
            dmiPeriod = params.dmiDay;
            adxPeriod = params.adxDay;
            pdiValues = new int[klineData.length];
            mdiValues = new int[klineData.length];
            adxValues = new int[klineData.length];
            adxrValues = new int[klineData.length];
            for (int i = 0; i < klineData.length; i++) {
                // Column order in cacheBlockB is fixed: 0 PDI, 1 MDI, 2 ADX, 3 ADXR. The color
                // index used for each line below follows the same order.
                pdiValues[i] = cacheBlockB[i][0];
                mdiValues[i] = cacheBlockB[i][1];
                adxValues[i] = cacheBlockB[i][2];
                adxrValues[i] = cacheBlockB[i][3];
            }
            // The arrays were just allocated at klineData.length, so this check cannot fail once
            // the copy loop finishes. The copy loop itself needs cacheBlockB to have at least
            // klineData.length rows of four values.
            if (pdiValues == null || pdiValues.length < klineData.length) return;

            canvas.save();
            // Default index is the rightmost visible bar: startIndex + min(length, visibleCount) -
            // 1. With 120 bars, 50 visible and startIndex 70, it is 70 + 120 - 70 - 1 = 119. If
            // fewer bars than visibleCount exist, the max(0, …) term is 0 and the index is
            // startIndex + length - 1.
            int cindex = startIndex + klineData.length - Math.max(0, klineData.length - visibleCount) - 1;// 当前实际索引值(K线最右边，最新)
            // Both -1 and -100 mean no selection, so the latest bar stays current; any other value
            // is an offset from startIndex into the full data arrays.
            if (selectedIndex != -1 && selectedIndex != -100) {
                cindex = selectedIndex + startIndex;
            }
            // 数组溢出保护
            if (cindex > pdiValues.length - 1) {
                // Only the upper bound is clamped. A selection offset that puts the index below
                // zero is not guarded here.
                cindex = pdiValues.length - 1;
            }
            //-----------------------指标展示---------------------
            // 设置文字打印大小
            int tSizeMax = PriceFormatter.lineHeight * 3 / 4;
            // 计算出当前点的坐标
            float currentPosx, currentPosy;
            // 分段位置，-1表示不分段
            int partOption = -1;
            if (layoutMode == 1) {
                StringBuffer strBuffer = new StringBuffer();
                strBuffer.append("DMI" + " (" + params.dmiDay + ","
                        + params.adxDay + ")");
                for (int v = 0; v < 4; v++) {
                    // Warm-up thresholds differ per line. PDI and MDI need dmiPeriod bars, ADX
                    // needs dmiPeriod + adxPeriod - 1, and ADXR needs dmiPeriod + 2*adxPeriod - 1.
                    // These same thresholds gate the text, the trend arrows, the min/max scan and
                    // the line drawing, so they must change together.
                    if (v == 0 && cindex >= dmiPeriod) {// v=0画PDI
                        strBuffer.append("PDI:" + PriceFormatter.format(pdiValues[cindex], 2) + ""
                                + "," + "," + "↓");
                    } else if (v == 1 && cindex >= dmiPeriod) {// v=1画MDI
                        strBuffer.append("MDI:" + PriceFormatter.format(mdiValues[cindex], 2) + ""
                                + "," + "," + "↓");
                    } else if (v == 2 && cindex >= dmiPeriod + adxPeriod - 1) {// v=2画ADX
                        strBuffer.append("ADX:" + PriceFormatter.format(adxValues[cindex], 2) + ""
                                + "," + "," + "↓");
                    } else if (v == 3 && cindex >= dmiPeriod + adxPeriod * 2 - 1) {// v=3画ADXR
                        strBuffer.append("ADXR:" + PriceFormatter.format(adxrValues[cindex], 2) + ""
                                + "," + "↓");
                    } else {
                        // This branch is only a width estimate for deciding where to wrap. It
                        // always uses the ADX label with a placeholder value, whichever item is
                        // short of data.
                        strBuffer.append("ADX:" + "--" + ""
                                + "," + "," + "↓");
                    }
                    // The header is accumulated item by item. The first item v whose cumulative
                    // width overflows this.left becomes the wrap point, and drawing jumps to a
                    // second row before item v. With this.left 300, PDI fits, but if adding MDI
                    // pushes the width past 300, partOption is 1 and MDI starts a new line.
                    if (((v + 1) * tSizeMax * 3 / 4 + DrawUtil.textWidth(strBuffer.toString(), tSizeMax)) > this.left) {
                        // 表示预留空间不足,分段
                        partOption = v;
                        break;
                    }
                }

                // When wrapping, the first row sits half a line higher, so two rows fit where one
                // centered row would otherwise go.
                if (partOption != -1) {// 需要分段
                    currentPosy = this.bottom + this.topMargin + chartHeight + AppState.textSize / 2;
                    currentPosx = this.right;
                } else {
                    currentPosy = this.bottom + this.topMargin + chartHeight + PriceFormatter.lineHeight / 2 + AppState.textSize / 2;
                    currentPosx = this.right;
                }
            } else {
                currentPosy = this.bottom + this.topMargin + chartHeight + AppState.textSize / 2;
                currentPosx = this.right + leftMargin * 2 - 16;
                // 先计算全宽展示字符宽度，据此自适应字体大小，避免字符重叠
                StringBuffer strBuffer = new StringBuffer();
                strBuffer.append("DMI" + " (" + params.dmiDay + ","
                        + params.adxDay + ")");
                // This loop shrinks the font one step at a time until the full single-row header
                // fits within this.left minus three margins. The floor is half the line height, so
                // the loop always ends even if the text never fits.
                while (true) {
                    // The "," "," "↑" term, counted four times, reserves space for each item's
                    // separator and arrow whether or not the arrow is drawn.
                    float fullWidth = tSizeMax * 3
                            + DrawUtil.textWidth("PDI:" + PriceFormatter.format(pdiValues[cindex], 2), tSizeMax)
                                    + DrawUtil.textWidth("MDI:" + PriceFormatter.format(mdiValues[cindex], 2), tSizeMax)
                                    + DrawUtil.textWidth("ADX:" + PriceFormatter.format(adxValues[cindex], 2), tSizeMax)
                                    + DrawUtil.textWidth("ADXR:" + PriceFormatter.format(adxrValues[cindex], 2), tSizeMax)
                                    + DrawUtil.textWidth("," + "," + "↑", tSizeMax) * 4
                                    + DrawUtil.textWidth(strBuffer.toString(), tSizeMax);
                    if (fullWidth <= this.left - leftMargin * 3) {
                        break;
                    }
                    tSizeMax = tSizeMax - 1;
                    if (tSizeMax < PriceFormatter.lineHeight / 2) {
                        tSizeMax = PriceFormatter.lineHeight / 2;
                        break;
                    }
                }
            }
            // 1.先绘制指标名称
            DrawUtil.textPaint.setColor(colors[0]);
            StringBuffer centerBuffer = new StringBuffer();
            centerBuffer.append("DMI" + " (" + params.dmiDay + ","
                    + params.adxDay + ")");
            PriceFormatter.drawLabel(canvas, centerBuffer.toString(), currentPosx, currentPosy, tSizeMax,
                    6);
            currentPosx += DrawUtil.textWidth(centerBuffer.toString(),tSizeMax) + tSizeMax / 2;
            // The wrap checks follow the same order as the width loop. partOption v moves the pen
            // to the start of row two just before item v is drawn. Item 0 is checked after the
            // title, item 1 after PDI, and so on.
            if (partOption == 0 && layoutMode == 1) {// 自适应分段打印
                currentPosx = this.right;
                currentPosy = this.bottom + this.topMargin + chartHeight + PriceFormatter.lineHeight + AppState.textSize / 2;
            }
            // 2.轮询打印指标字符
            // 1)指标文字
            DrawUtil.textPaint.setColor(colors[0]);
            PriceFormatter.drawLabel(canvas, "PDI:", currentPosx, currentPosy, tSizeMax,
                    6);
            currentPosx += DrawUtil.textWidth("PDI:", tSizeMax) + tSizeMax / 4;
            // 2）数字主数据
            if (cindex < dmiPeriod) {// 无数据

                PriceFormatter.drawValue(canvas, "--", currentPosx,
                        currentPosy, tSizeMax, 6);
                currentPosx += DrawUtil.textWidth("--" + ","
                        , tSizeMax);
            } else {
                PriceFormatter.drawValue(canvas, PriceFormatter.format(pdiValues[cindex], 2), currentPosx,
                        currentPosy, tSizeMax, 6);
                currentPosx += DrawUtil.textWidth(PriceFormatter.format(pdiValues[cindex], 2) + ","
                        , tSizeMax);
            }
            // 3）指标变动箭头
            if (cindex > dmiPeriod && showTrend) {// 只打印增减箭头
                boolean needTrend = false;
                boolean zengfu = true;
                // Values at or below dmiPeriod are not used as the earlier point, so warm-up zeros
                // never produce an arrow.
                for (int n = cindex; n > dmiPeriod; n--) {
                    if (pdiValues[n] > pdiValues[n - 1]) {
                        // 增幅
                        needTrend = true;
                        zengfu = true;
                        break;
                    } else if (pdiValues[n] < pdiValues[n - 1]) {
                        // 负幅
                        needTrend = true;
                        zengfu = false;
                        break;
                    }
                }
                if (needTrend) {
                    if (zengfu) {
                        DrawUtil.textPaint.setColor(upColor);
                        PriceFormatter.drawLabel(canvas, "↑", currentPosx,
                                currentPosy - AppState.textSize * 1 / 10, tSizeMax, 6);
                    } else {
                        DrawUtil.textPaint.setColor(downColor);
                        PriceFormatter.drawLabel(canvas, "↓", currentPosx,
                                currentPosy - AppState.textSize * 1 / 10, tSizeMax, 6);
                    }
                    currentPosx += DrawUtil.textWidth("↓",tSizeMax) + tSizeMax/2;
                }
            }
            //  分隔符","
            DrawUtil.textPaint.setColor(colors[0]);
            PriceFormatter.drawValue(canvas, ",", currentPosx, currentPosy, tSizeMax,
                    6);
            currentPosx += DrawUtil.textWidth(",", tSizeMax) + tSizeMax / 2;
            if (partOption == 1 && layoutMode == 1) {
                currentPosx = this.right;
                currentPosy = this.bottom + this.topMargin + chartHeight + PriceFormatter.lineHeight + AppState.textSize / 2;
            }
            // ---------------指标文字打印-mdi----------------------
            // 1)指标文字
            DrawUtil.textPaint.setColor(colors[1]);
            PriceFormatter.drawLabel(canvas, "MDI:", currentPosx, currentPosy,
                    tSizeMax, 6);
            currentPosx += DrawUtil.textWidth("MDI:",
                    tSizeMax) + tSizeMax / 4;
            // 2）数字主数据
            if (cindex < dmiPeriod) {// 无数据
                PriceFormatter.drawValue(canvas, "--", currentPosx,
                        currentPosy, tSizeMax, 6);
                currentPosx += DrawUtil.textWidth("--" + ","
                        , tSizeMax);
            } else {
                PriceFormatter.drawValue(canvas, PriceFormatter.format(mdiValues[cindex], 2), currentPosx,
                        currentPosy, tSizeMax, 6);
                currentPosx += DrawUtil.textWidth(PriceFormatter.format(mdiValues[cindex], 2) + ","
                        , tSizeMax);
            }
            // 3）指标变动箭头

            if (cindex > dmiPeriod && showTrend) {// 只打印增减箭头
                boolean needTrend = false;
                boolean zengfu = true;
                for (int n = cindex; n > dmiPeriod; n--) {
                    if (mdiValues[n] > mdiValues[n - 1]) {
                        // 增幅
                        needTrend = true;
                        zengfu = true;
                        break;
                    } else if (mdiValues[n] < mdiValues[n - 1]) {
                        // 负幅
                        needTrend = true;
                        zengfu = false;
                        break;
                    }
                }
                if (needTrend) {
                    if (zengfu) {
                        DrawUtil.textPaint.setColor(upColor);
                        PriceFormatter.drawLabel(canvas, "↑", currentPosx,
                                currentPosy - AppState.textSize * 1 / 10, tSizeMax, 6);
                    } else {
                        DrawUtil.textPaint.setColor(downColor);
                        PriceFormatter.drawLabel(canvas, "↓", currentPosx,
                                currentPosy - AppState.textSize * 1 / 10, tSizeMax, 6);
                    }
                    currentPosx += DrawUtil.textWidth("↓",tSizeMax) + tSizeMax/2;
                }
            }
            //  分隔符","
            DrawUtil.textPaint.setColor(colors[1]);
            PriceFormatter.drawValue(canvas, ",", currentPosx, currentPosy, tSizeMax,
                    6);
            currentPosx += DrawUtil.textWidth( ",", tSizeMax) + tSizeMax/2;
            if (partOption == 2 && layoutMode == 1) {
                currentPosx = this.right;
                currentPosy = this.bottom + this.topMargin + chartHeight + PriceFormatter.lineHeight + AppState.textSize / 2;
            }
            // ---------------指标文字打印-adx----------------------
            // 1)指标文字
            DrawUtil.textPaint.setColor(colors[2]);
            PriceFormatter.drawLabel(canvas, "ADX:", currentPosx, currentPosy,
                    tSizeMax, 6);
            currentPosx += DrawUtil.textWidth("ADX:",
                    tSizeMax) + tSizeMax / 4;
            // 2）数字主数据
            if (cindex < dmiPeriod + adxPeriod - 1) {// 无数据
                PriceFormatter.drawValue(canvas, "--", currentPosx,
                        currentPosy, tSizeMax, 6);
                currentPosx += DrawUtil.textWidth("--" + ","
                        , tSizeMax);
            } else {
                PriceFormatter.drawValue(canvas, PriceFormatter.format(adxValues[cindex], 2), currentPosx,
                        currentPosy, tSizeMax, 6);
                currentPosx += DrawUtil.textWidth(PriceFormatter.format(adxValues[cindex], 2) + ","
                        , tSizeMax);
            }
            // 3）指标变动箭头

            if (cindex > dmiPeriod + adxPeriod - 1 && showTrend) {// 只打印增减箭头
                boolean needTrend = false;
                boolean zengfu = true;
                for (int n = cindex; n > dmiPeriod + adxPeriod - 1; n--) {
                    if (adxValues[n] > adxValues[n - 1]) {
                        // 增幅
                        needTrend = true;
                        zengfu = true;
                        break;
                    } else if (adxValues[n] < adxValues[n - 1]) {
                        // 负幅
                        needTrend = true;
                        zengfu = false;
                        break;
                    }
                }
                if (needTrend) {
                    if (zengfu) {
                        DrawUtil.textPaint.setColor(upColor);
                        PriceFormatter.drawLabel(canvas, "↑", currentPosx,
                                currentPosy - AppState.textSize * 1 / 10, tSizeMax, 6);
                    } else {
                        DrawUtil.textPaint.setColor(downColor);
                        PriceFormatter.drawLabel(canvas, "↓", currentPosx,
                                currentPosy - AppState.textSize * 1 / 10, tSizeMax, 6);
                    }
                    currentPosx += DrawUtil.textWidth("↓",tSizeMax) + tSizeMax/2;
                }
            }
            //  分隔符","
            DrawUtil.textPaint.setColor(colors[2]);
            PriceFormatter.drawValue(canvas, ",", currentPosx, currentPosy, tSizeMax,
                    6);
            currentPosx += DrawUtil.textWidth( ",", tSizeMax) + tSizeMax/2;
            if (partOption == 3 && layoutMode == 1) {// 自适应分段打印
                currentPosx = this.right;
                currentPosy = this.bottom + this.topMargin + chartHeight + PriceFormatter.lineHeight + AppState.textSize / 2;
            }
            // ---------------指标文字打印-adxr----------------------
            // 1)指标文字
            DrawUtil.textPaint.setColor(colors[3]);
            PriceFormatter.drawLabel(canvas, "ADXR:", currentPosx, currentPosy, tSizeMax,
                    6);
            currentPosx += DrawUtil.textWidth( "ADXR:"
                    , tSizeMax) + tSizeMax/4;
            // 2）数字主数据
            if (cindex < dmiPeriod + adxPeriod * 2 - 1) {// 无数据
                PriceFormatter.drawValue(canvas, "--", currentPosx,
                        currentPosy,  tSizeMax, 6);
                currentPosx += DrawUtil.textWidth("--" + ","
                        , tSizeMax);
            } else {
                PriceFormatter.drawValue(canvas, PriceFormatter.format(adxrValues[cindex], 2), currentPosx,
                        currentPosy,  tSizeMax, 6);
                currentPosx += DrawUtil.textWidth(PriceFormatter.format(adxrValues[cindex], 2) + ","
                        , tSizeMax);
            }
            // 3）指标变动箭头

            if (cindex > dmiPeriod + adxPeriod * 2 - 1 && showTrend) {// 只打印增减箭头
                boolean zengfu = true;
                boolean needTrend = false;
                for (int n = cindex; n > dmiPeriod + adxPeriod * 2 - 1; n--) {
                    if (adxrValues[n] > adxrValues[n - 1]) {
                        // 增幅
                        needTrend = true;
                        zengfu = true;
                        break;
                    } else if (adxrValues[n] < adxrValues[n - 1]) {
                        // 负幅
                        needTrend = true;
                        zengfu = false;
                        break;
                    }
                }
                if (needTrend) {
                    if (zengfu) {
                        DrawUtil.textPaint.setColor(upColor);
                        PriceFormatter.drawLabel(canvas, "↑", currentPosx,
                                currentPosy - AppState.textSize * 1 / 10, tSizeMax, 6);
                    } else {
                        DrawUtil.textPaint.setColor(downColor);
                        PriceFormatter.drawLabel(canvas, "↓", currentPosx,
                                currentPosy - AppState.textSize * 1 / 10, tSizeMax, 6);
                    }
                }
            }
            canvas.restore();

            canvas.save();
            // 先裁剪区域
            DrawUtil.clipRect(this.right + this.leftMargin, this.bottom + this.topMargin, this.chartWidth,
                    this.chartHeight,
                    canvas);

            // 计算指标数据的最值
            int dmiMax = 0;
            // Max starts at 0 rather than MIN_VALUE, so the axis top is never below zero. Min
            // starts at MAX_VALUE, so if no visible bar is past the warm-up, the range is negative
            // and the chart is skipped.
            int dmiMin = Integer.MAX_VALUE;
            // The scan covers only the visible window, clamped to the array end, so the vertical
            // scale fits what is on screen.
            int aEndIndex = startIndex + visibleCount > pdiValues.length ? pdiValues.length : startIndex + visibleCount;
            for (int a = startIndex; a < aEndIndex; a++) {
                if (a >= dmiPeriod) {
                    dmiMax = Math.max(pdiValues[a], dmiMax);
                    dmiMax = Math.max(mdiValues[a], dmiMax);
                    dmiMin = Math.min(pdiValues[a], dmiMin);
                    dmiMin = Math.min(mdiValues[a], dmiMin);
                }
                if (a >= dmiPeriod + adxPeriod - 1) {
                    dmiMax = Math.max(adxValues[a], dmiMax);
                    dmiMin = Math.min(adxValues[a], dmiMin);
                }
                if (a >= dmiPeriod + adxPeriod * 2 - 1) {
                    dmiMax = Math.max(adxrValues[a], dmiMax);
                    dmiMin = Math.min(adxrValues[a], dmiMin);
                }
            }

            int dmiCount = dmiMax - dmiMin;
            // A range of zero or less would divide by zero when the y coordinates are scaled. This
            // covers flat data and the case of no valid bars.
            if (dmiCount <= 0) {
                canvas.restore();
                return;
            }

            // 画指标
            for (int i = startIndex; i < pdiValues.length - 1; i++) {
                // X is the bar slot inside the chart area. Bar i starts at (i - startIndex) *
                // barWidth past the left margin, plus the sub-bar offset.
                currentPosx = this.right + leftMargin + (i - startIndex) * barWidth + barOffset;
                float secondX = this.right + this.leftMargin + (i + 1 - startIndex) * barWidth + this.barOffset;

                // 根据不同的专业指标取值来画不同的线段
                if (i >= dmiPeriod) {
                    // PDI
                    DrawUtil.linePaint.setColor(colors[0]);
                    // Y maps a value linearly, with the minimum at the chart bottom and the
                    // maximum at the top. The math is integer division, so with chartHeight 100,
                    // min 10, range 40 and a value of 30, the point lands 50 pixels up.
                    DrawUtil.drawLine(currentPosx, this.bottom + this.topMargin + this.chartHeight
                                    - this.chartHeight * (pdiValues[i] - dmiMin) / dmiCount,
                            secondX, this.bottom + this.topMargin + this.chartHeight
                                    - this.chartHeight * (pdiValues[i + 1] - dmiMin) / dmiCount,
                            canvas);
                    // MDI
                    DrawUtil.linePaint.setColor(colors[1]);
                    DrawUtil.drawLine(currentPosx, this.bottom + this.topMargin + this.chartHeight
                                    - this.chartHeight * (mdiValues[i] - dmiMin) / dmiCount,
                            secondX, this.bottom + this.topMargin + this.chartHeight
                                    - this.chartHeight * (mdiValues[i + 1] - dmiMin) / dmiCount,
                            canvas);
                    if (i >= dmiPeriod + adxPeriod - 1) {
                        // ADX
                        DrawUtil.linePaint.setColor(colors[2]);
                        DrawUtil.drawLine(currentPosx, this.bottom + this.topMargin + this.chartHeight
                                        - this.chartHeight * (adxValues[i] - dmiMin) / dmiCount,
                                secondX, this.bottom + this.topMargin + this.chartHeight
                                        - this.chartHeight * (adxValues[i + 1] - dmiMin) / dmiCount,
                                canvas);
                        if (i >= dmiPeriod + adxPeriod * 2 - 1) {
                            // ADXR
                            DrawUtil.linePaint.setColor(colors[3]);
                            DrawUtil.drawLine(currentPosx, this.bottom + this.topMargin + this.chartHeight
                                            - this.chartHeight * (adxrValues[i] - dmiMin) / dmiCount,
                                    secondX, this.bottom + this.topMargin + this.chartHeight
                                            - this.chartHeight * (adxrValues[i + 1] - dmiMin) / dmiCount,
                                    canvas);
                        }
                    }
                }

            }
            // 画最大、最小、中间坐标
            canvas.restore();
            canvas.save();
            // The second clip is the axis-label strip to the left of the plot, so the min, mid and
            // max labels are not cut off by the plot clip.
            DrawUtil.clipRect(this.right,
                    this.bottom + this.topMargin, this.left - this.chartWidth - 2,
                    this.chartHeight,
                    canvas);
            DrawUtil.textPaint.setColor(this.textColor);
            currentPosy = this.bottom + this.topMargin + 2;
            PriceFormatter.drawAxisValue(canvas, PriceFormatter.format(dmiMax, 2),
                    this.right + this.leftMargin - 3, currentPosy, 12 + 8 + 4);

            currentPosy = this.bottom + this.topMargin + this.chartHeight - 2;
            PriceFormatter.drawAxisValue(canvas, PriceFormatter.format(dmiMin, 2),
                    this.right + this.leftMargin - 3, currentPosy,  24 + 12 + 4);
            // 中间坐标
            currentPosy = this.bottom + this.topMargin + this.chartHeight / 2 - 2;
            // The midpoint uses integer division, so with max 7 and min 2 it shows 4.
            PriceFormatter.drawAxisValue(canvas, PriceFormatter.format((dmiMax + dmiMin) / 2, 2),
                    this.right + this.leftMargin - 3, currentPosy, 10);
            canvas.restore();
        }

    }

    private void drawPsy(Canvas canvas) {
        // This needs one PSY value per K-line bar. If the data is missing or short, nothing is
        // drawn.
        if (psyData == null || psyData.length < klineData.length) return;
        canvas.save();
        psyPeriod = params.psyDay;
        // The current index uses the same rightmost-visible or selected-bar rule as the DMI panel.
        int index = startIndex + klineData.length - Math.max(0, klineData.length - visibleCount) - 1;// 当前实际索引值(K线最右边，最新)
        if (selectedIndex != -1 && selectedIndex != -100) {
            index = selectedIndex + startIndex;
        }
        // 数组溢出保护
        if (index > psyData.length - 1) {
            index = psyData.length - 1;
        }
        //-----------------------指标展示---------------------
        // 设置文字打印大小
        int tSizeMax = PriceFormatter.lineHeight * 3 / 4;
        // 计算出当前点的坐标
        float currentPosx, currentPosy;
        if (layoutMode == 1) {
            currentPosy = this.bottom + this.topMargin + chartHeight + PriceFormatter.lineHeight / 2;
            currentPosx = this.right;
        } else {
            currentPosy = this.bottom + this.topMargin + chartHeight;
            // Unlike the DMI header, the PSY header is offset +16 and is never wrapped or shrunk.
            // tSizeMax here is only used to measure widths for the plain-label calls.
            currentPosx = this.right + leftMargin * 2 + 16;
        }
        DrawUtil.textPaint.setColor(colors[0]);
        StringBuffer centerBuffer = new StringBuffer();
        centerBuffer.append("PSY" + " (" + params.psyDay + ")");
        PriceFormatter.drawPlainLabel(canvas, centerBuffer.toString(), currentPosx, currentPosy + AppState.textSize / 2,
                6);
        currentPosx += DrawUtil.textWidth(centerBuffer.toString(), tSizeMax) + tSizeMax / 2;
        // 1)指标文字
        DrawUtil.textPaint.setColor(colors[0]);
        PriceFormatter.drawPlainLabel(canvas, "PSY:", currentPosx, currentPosy + AppState.textSize / 2,
                6);
        currentPosx += DrawUtil.textWidth("PSY:", tSizeMax) + tSizeMax / 4;
        // 2）数字主数据
        if (index < psyPeriod) {// 无数据
            PriceFormatter.drawPlainValue(canvas, "--", currentPosx, currentPosy + AppState.textSize / 2,
                    6);
        } else {
            PriceFormatter.drawPlainValue(canvas, PriceFormatter.format(psyData[index], 2), currentPosx,
                    currentPosy + AppState.textSize / 2,
                    6);
        }
        // The pen advances by the width of the formatted value even when "--" was drawn. This read
        // uses the clamped index, so it stays in bounds.
        currentPosx += DrawUtil.textWidth(PriceFormatter.format(psyData[index], 2) + ","
                , tSizeMax);
        // 3）指标变动箭头

        if (index > psyPeriod && showTrend) {// 只打印增减箭头
            boolean zengfu = true;
            boolean needTrend = false;
            // Only the first non-flat change before the current bar sets the arrow. Comparisons
            // stop once n reaches psyPeriod, so warm-up values are never used.
            for (int n = index; n > psyPeriod; n--) {
                if (psyData[n] > psyData[n - 1]) {
                    // 增幅
                    needTrend = true;
                    zengfu = true;
                    break;
                } else if (psyData[n] < psyData[n - 1]) {
                    // 负幅
                    needTrend = true;
                    zengfu = false;
                    break;
                }
            }
            if (needTrend) {
                if (zengfu) {
                    DrawUtil.textPaint.setColor(upColor);
                    PriceFormatter.drawPlainLabel(canvas, "↑", currentPosx,
                            currentPosy + AppState.textSize * 2 / 5, 6);
                } else {
                    DrawUtil.textPaint.setColor(downColor);
                    PriceFormatter.drawPlainLabel(canvas, "↓", currentPosx,
                            currentPosy + AppState.textSize * 2 / 5, 6);
                }
            }
        }
        canvas.restore();

        canvas.save();
        // 先裁剪区域
        DrawUtil.clipRect(this.right + this.leftMargin, this.bottom + this.topMargin, this.chartWidth,
                this.chartHeight,
                canvas);
        int endIndex = startIndex + visibleCount > psyData.length ? psyData.length : startIndex + visibleCount;
        // 计算指标数据的最值
        int psyMax = 0;
        // As in the DMI panel, max starts at 0. A window made entirely of warm-up bars leaves min
        // at MAX_VALUE, which skips the plot below.
        int psyMin = Integer.MAX_VALUE;
        for (int a = startIndex; a < endIndex; a++) {
            if (a < psyPeriod) continue;
            psyMax = Math.max(psyData[a], psyMax);
            psyMin = Math.min(psyData[a], psyMin);
        }

        int psyCount = psyMax - psyMin;
        if (psyCount <= 0) {
            canvas.restore();
            return;
        }

        // 画指标
        for (int i = startIndex; i < psyData.length - 1; i++) {
            currentPosx = this.right + leftMargin + (i - startIndex) * barWidth + barOffset;
            float secondX = this.right + this.leftMargin + (i + 1 - startIndex) * barWidth + this.barOffset;

            // Segments start only once bar i is past the warm-up. The segment from psyPeriod - 1
            // to psyPeriod is never drawn.
            if (i >= psyPeriod) {
                DrawUtil.linePaint.setColor(colors[0]);
                DrawUtil.drawLine(currentPosx, this.bottom + this.topMargin + this.chartHeight
                                - this.chartHeight * (psyData[i] - psyMin) / psyCount,
                        secondX, this.bottom + this.topMargin + this.chartHeight
                                - this.chartHeight * (psyData[i + 1] - psyMin) / psyCount,
                        canvas);
            }

        }

        canvas.restore();
        canvas.save();
        DrawUtil.clipRect(this.right,
                this.bottom + this.topMargin, this.left - this.chartWidth - 2,
                this.chartHeight,
                canvas);
        DrawUtil.textPaint.setColor(this.textColor);
        currentPosy = this.bottom + this.topMargin + 2;
        PriceFormatter.drawAxisValue(canvas, PriceFormatter.format(psyMax, 2),
                this.right + this.leftMargin - 3, currentPosy, 12 + 8 + 4);

        currentPosy = this.bottom + this.topMargin + this.chartHeight - 2;
        PriceFormatter.drawAxisValue(canvas, PriceFormatter.format(psyMin, 2),
                this.right + this.leftMargin - 3, currentPosy,  24 + 12 + 4);
        // 中间坐标
        currentPosy = this.bottom + this.topMargin + this.chartHeight / 2 - 2;
        PriceFormatter.drawAxisValue(canvas, PriceFormatter.format((psyMin + psyMax) / 2, 2),
                this.right + this.leftMargin - 3, currentPosy, 10);
        canvas.restore();

    }
}
