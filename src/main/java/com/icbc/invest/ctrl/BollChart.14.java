package com.icbc.invest.ctrl;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.icbc.invest.AppState;
import com.icbc.invest.fragment.KlinechartFragment;
import com.icbc.invest.model.KlineIndexCalculate;
import com.icbc.invest.util.DrawUtil;
import com.icbc.invest.util.FormatUtil;
import com.icbc.invest.util.InvestUtils;
import com.icbc.invest.util.Rect2;
import com.icbc.invest.util.TouchVelocityTracker;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Vector;

public class BollChart extends BaseView {
    public boolean drawTrend;
    public boolean dataLoaded;
    public int delayTime;
    //画图相关
    private Rect2 chartRect;
    private Rect2 volumeRect;
    boolean leftArrowPressed;
    boolean rightArrowPressed;
    private int kind;
    private int extraMode;
    boolean minMode;
    // kline schema
    private int[][] klineData;
    private int[][] backData;
    //底部图形
    private int bottomHeight;
    // 开始下标和可见个数
    private int visibleCount;
    private int startIndex;
    private float barOffset;
    private int endIndex;
    private int[][] bollData;
    // 画平均线所需数据
    private int[][] maData;
    private double[][] volumeMaValues;
    private double[][] jcValues;
    private int leftMargin;
    private int chartWidth;
    private int headerHeight;
    //K线、量柱等Y轴区域
    private int mainTop;
    private int mainHeight;
    private int chartHeight;
    private int indicatorHeight;
    private int bottomTop;
    private boolean released;
    private Rect2 cursorRect;
    private RandomAccessFile cacheFile;
    private int[][] dmaData;
    private int[][] dmiData;
    private int[][] wrData;
    private int[][] cacheDataA;
    private int[][] cacheDataB;
    private TouchVelocityTracker velocityTracker;
    private float lastTouchX;
    private float downY;
    private int touchX;
    private int touchY;
    //指标区域
    public Rect2 chartArea;
    public Rect2 leftArrow;
    public Rect2 rightArrow;
    int dmiPeriod;
    int adxPeriod;
    private int baseBarWidth = 5;
    Paint paint = new Paint(1);
    private int chartType = 5;
    private int precision = 5;
    private int decimalDigits = 2;
    // 日期标签
    private String[] labels = null;
    //平均线参数
    private int[] maPeriods = {5, 10, 20, 30};
    String[] infoLabels = null;
    String[] infoValues = null;

    /************************************************
     *  颜色设置
     *************************************************/

    // 默认短、中、长时间均线颜色
    private int[] colors = {-5592406, -13311, -630531, -15550466};
    private int frameLineColor = -10000537;
    private int axisColor = -10000537;
    private int borderColor = -5197648;
    private int upColor = -2534358; // 红色代表上涨
    private int downColor = -9126577; // 绿色代表下跌
    private int textColor = -2534358; // 默认和upColor一样
    private int dateTextColor = -13487566;
    private int highlightColor = -3866610;
    private int decreaseColor = -11229395;
    private int flatColor = -7171438;
    private int detailBackColor = -1; // 详细信息默认背景颜色
    private int crossColor = -3355444; // 十字线,边线颜色
    private int barWidth = baseBarWidth; //柱宽
    private int selectedIndex = -1; // 当前选中的下标，-1为未选中
    private double[][] macdData = (double[][]) null;
    private long[][] kdjData = (long[][]) null;
    private int[][] rsiData = (int[][]) null;
    private int[][] biasData = (int[][]) null;
    private int[] cciData = null;
    private int[][] arbrData = (int[][]) null;
    private int[][] crData = (int[][]) null;
    int[] pdiValues = null;
    int[] mdiValues = null;
    int[] adxValues = null;
    int[] adxrValues = null;
    private int[] cacheBuffer = null;
    private int[] psyData = null;
    private long[] obvData = null;
    private long[] volData = null;
    private double[] zljcData = null;
    private Vector<Integer> positions = new Vector<>();
    public boolean animate = true;
    // 用于计算最高价、均价、最低价
    private int fiveHigh = Integer.MIN_VALUE;
    private int fiveLow = Integer.MAX_VALUE;
    private int fiveSum = 0;
    private int fiveCount = 0;
    private int thirtyHigh = Integer.MIN_VALUE;
    private int thirtyLow = Integer.MAX_VALUE;
    private int thirtySum = 0;
    private int thirtyCount = 0;
    // 是否全屏
    private boolean fullLayout = false;
    private String logTag;
    // 默认下k线
    int orientation;
    public int cacheIndex;
    private int cacheCount;
    private int maxFlingVelocity;
    private int touchMode; // 0为无任何按下 1为左右滑动K线 2为缩放
    boolean canDrag;
    boolean showTrend;
    private float pinchDistance; // 两个触摸点间的距离
    int moveState;
    private Resources resources;
    private KlinechartFragment klineFragment;
    private KlineIndexCalculate indexCalculator;
    private int swipeThreshold;
    private DisplayMetrics displayMetrics;
    private Runnable longPressRunnable;
    Runnable clickRunnable;

    @Override
    public void onPointerPressed(int x, int y) {
        released = false;
        leftArrowPressed = false;
        rightArrowPressed = false;
        moveState = 0;
        animate = true;
        Log.e(logTag, "onPointerPressed()");
        if (leftArrow.contains(x, y)) {
            leftArrowPressed = true;
            removeCallbacks(longPressRunnable);
            showTrend = false;
            moveScreen(6);
        } else if (rightArrow.contains(x, y)) {
            rightArrowPressed = true;
            removeCallbacks(longPressRunnable);
            showTrend = false;
            moveScreen(5);
        } else if (cursorRect != null && cursorRect.contains(x, y) && klineFragment != null) {
            klineFragment.toggleFavorite();
        }
    }

    // 设置指标相关颜色，包括增长、平稳、下降
    public void setIndicatorColors(int highlightColor, int decreaseColor, int flatColor) {
        this.highlightColor = highlightColor;
        this.decreaseColor = decreaseColor;
        this.flatColor = flatColor;
    }

    // 设置四条均线的颜色
    public void setTrendColors(int c0, int c1, int c2, int c3) {
        colors[0] = c0;
        colors[1] = c1;
        colors[2] = c2;
        colors[3] = c3;
    }

    public void drawByMode(Canvas canvas) {
        switch (chartType) {
            case 1:
                drawBias(canvas);
                break;
            case 2:
                drawBoll(canvas);
                break;
            case 3:
                drawCci(canvas);
                break;
            case 4:
                drawDma(canvas);
                break;
            case 5:
                drawKdj(canvas);
                break;
            case 6:
                drawMacd(canvas);
                break;
            case 7:
                drawRsi(canvas);
                break;
            case 8:
                drawWr(canvas);
                break;
            case 14:
                drawArbr(canvas);
                break;
            case 15:
                drawCr(canvas);
                break;
            case 16:
                drawDmi(canvas);
                break;
            case 17:
                drawPsy(canvas);
                break;
            case 18:
                drawVolumeMa(canvas);
                break;
            case 19:
                drawObv(canvas);
                break;
            case 20:
                drawZljc(canvas);
                break;
            default:
                break;
        }
    }

    // 设置是否全屏布局
    public void setLayoutMode(boolean fullLayout) {
        this.fullLayout = fullLayout;
        if (!fullLayout && orientation != 2) {
            // The non-full portrait layout gives the space left after three text lines 2/3 to the
            // price chart and 1/3 to the indicator, with no bottom panel.
            mainHeight = (frameHeight - bottom - mainTop - FormatUtil.lineHeight * 3) * 2 / 3;
            chartHeight = mainTop + mainHeight + 1;
            indicatorHeight = (frameHeight - bottom - mainTop - FormatUtil.lineHeight * 3) / 3;
            chartRect = new Rect2(frameLeft + leftMargin, bottom + mainTop, chartWidth + 1, chartHeight - mainTop);
            chartArea = new Rect2(frameLeft, bottom + mainTop, leftMargin + chartWidth + 1, chartHeight + indicatorHeight - mainTop);
            volumeRect = new Rect2(frameLeft + leftMargin, bottom + chartHeight, chartWidth + 1, indicatorHeight);
            int arrowTop = bottom + chartHeight + (int) (8.0F * AppState.density);
            // Arrows are right-aligned over the indicator area, 12 dp from the right edge and 4 dp
            // apart; klineFragment and its bitmaps must be set before layout.
            int rightArrowLeft = frameWidth - klineFragment.rightArrowBitmap.getWidth() - (int) (12.0F * AppState.density);
            int leftArrowLeft = rightArrowLeft - klineFragment.leftArrowBitmap.getWidth() - (int) (4.0F * AppState.density);
            leftArrow = new Rect2(leftArrowLeft, arrowTop, klineFragment.leftArrowBitmap.getWidth(), klineFragment.leftArrowBitmap.getHeight());
            rightArrow = new Rect2(rightArrowLeft, arrowTop, klineFragment.rightArrowBitmap.getWidth(), klineFragment.rightArrowBitmap.getHeight());
            bottomTop = chartHeight + indicatorHeight + FormatUtil.lineHeight * 2;
            bottomHeight = 0;
            // The indicator shown follows the fragment each time the layout is rebuilt.
            chartType = klineFragment.indicatorMode;
        } else {
            setRect(rect);
        }
    }

    /**
     * An empty or null buffer only clears dataLoaded; otherwise parsing runs on a new thread, so
     * chart fields are set later by KlineDataTask, not on return.
     */
    public void setData(byte[] byteData, int precision, int decimalDigits, int kLine_num) {
        Log.d(logTag, "setDataNew() begin kLine_num=" + kLine_num);
        if (byteData == null || byteData.length <= 0) {
            this.dataLoaded = false;
            return;

        }
        InvestUtils.printDebug("set data begin");
        this.precision = precision;
        this.decimalDigits = decimalDigits;
        KlineDataTask refreshChartDataTask = new KlineDataTask(
                this, byteData, precision, decimalDigits, kLine_num);
        Thread refreshChartTHread = new Thread(refreshChartDataTask);
        refreshChartTHread.start();
    }

    public void applyAveragePeriods() {
        maPeriods[0] = klineFragment.kAverage1Period;
        maPeriods[1] = klineFragment.kAverage2Period;
        maPeriods[2] = klineFragment.kAverage3Period;
        maPeriods[3] = klineFragment.kAverage4Period;
    }

    // 计算视图可用区域，竖屏时再减去标题栏高度
    public void measureViewRect(int orientation) {
        // The context must be an Activity, or the cast throws.
        Activity context = (Activity) getContext();
        int titleHeight = (int) getResources().getDimension(com.icbc.invest.R.dimen.title_height);
        int tabHeight = (int) getResources().getDimension(com.icbc.invest.R.dimen.tabheight);
        context.getWindow().findViewById(android.R.id.content);
        Rect frame = new Rect();
        context.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int top = frame.top;
        int contentTop = context.getWindow().findViewById(android.R.id.content).getTop();
        // A nonzero content-view top takes precedence over the visible frame's top as the status
        // height.
        if (contentTop != 0) {
            top = contentTop;
        }
        int flymeBarHeight;
        // On builds whose incremental version contains "Flyme", the bottom bar height is taken
        // from AppState; otherwise the same value is used as the fallback, so both paths end up
        // subtracting it.
        if (Build.VERSION.INCREMENTAL.contains("Flyme")) {
            flymeBarHeight = AppState.bottomBarHeight;
        } else {
            flymeBarHeight = 0;
        }
        int statusHeight = top == 0 ? AppState.statusBarHeight : top;
        int barHeight = flymeBarHeight == 0 ? AppState.bottomBarHeight : flymeBarHeight;
        DisplayMetrics metrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int widthPixels = metrics.widthPixels;
        int availableHeight = metrics.heightPixels - statusHeight - barHeight - tabHeight;
        if (orientation == 1) {
            // One pixel of inset on each side gives width minus 2; orientation 1 also subtracts
            // the title bar.
            AppState.viewRect = new Rect2(1, 0, widthPixels -= 2, availableHeight - titleHeight);
        } else {
            AppState.viewRect = new Rect2(1, 0, widthPixels -= 2, availableHeight);
        }
    }

    @Override
    public void onPointerReleased(int x, int y) {
        released = true;
        leftArrowPressed = false;
        rightArrowPressed = false;
        // Always true right after the assignment, so the selection and delay are always cleared on
        // release.
        if (released) {
            selectedIndex = -1;
            delayTime = 0;
        }
    }

    // 恢复初始显示大小
    public void resetView() {
        barWidth = baseBarWidth;
        endIndex = 0;
        updateVisibleRange(endIndex);
        drawTrend = true;
    }

    @Override
    public void onPointerDragged(int x, int y) {
        released = false;
        if (chartType != 100 && rect.contains(x, y)) {
            // The selection moves only while the crosshair is shown and the finger is over the
            // price or indicator area.
            if (!chartRect.contains(x, y) && !volumeRect.contains(x, y) || !showTrend) {
                delayTime = 0;
            } else {
                // 获取当前选中点的索引
                setSelectedIndex((x - leftMargin) / barWidth, true);
            }
        }
    }

    public void refresh() {
        updateVisibleRange(endIndex);
    }

    // 设置时应对应设置DATE_TEXT_COLOR颜色
    public void setCrossColors(int upColor, int downColor) {
        this.upColor = upColor;
        this.downColor = downColor;
        textColor = this.upColor;
    }

    /**
     * Recomputes only the indicator for the current chartType; a failure there is logged and the
     * moving averages are still recomputed and redrawn.
     */
    public void calculateIndicators() {
        if (klineData != null && klineData.length > 0) {
            try {
                switch (chartType) {
                    case 1:
                        biasData = indexCalculator.calculateBIAS(klineData, klineFragment.biasPeriod1, klineFragment.biasPeriod2, klineFragment.biasPeriod3);
                        break;
                    case 2:
                        bollData = indexCalculator.calculateBOLL(klineData, klineFragment.bollPeriod1, klineFragment.bollPeriod2);
                        break;
                    case 3:
                        cciData = indexCalculator.calculateCCI(klineData, klineFragment.cciPeriod);
                        break;
                    case 4:
                        dmaData = indexCalculator.calculateDMA(klineData, klineFragment.dmaPeriod1, klineFragment.dmaPeriod2, klineFragment.dmaPeriod3);
                        break;
                    case 5:
                        kdjData = indexCalculator.calculateKDJ(klineData, klineFragment.kdjPeriod1, klineFragment.kdjPeriod2, klineFragment.kdjPeriod3);
                        break;
                    case 6:
                        macdData = indexCalculator.calculateMACD(klineData, klineFragment.macdPeriod1, klineFragment.macdPeriod2, klineFragment.macdPeriod3);
                        break;
                    case 7:
                        rsiData = indexCalculator.calculateRSI(klineData, klineFragment.rsiPeriod1, klineFragment.rsiPeriod2, klineFragment.rsiPeriod3);
                        break;
                    case 8:
                        wrData = indexCalculator.calculateWR(klineData, klineFragment.wrPeriod1, klineFragment.wrPeriod2);
                        break;
                    case 14:
                        arbrData = indexCalculator.calculateARBR(klineData, klineFragment.arbrPeriod);
                        break;
                    case 15:
                        crData = indexCalculator.calculateCR(klineData, klineFragment.crPeriod1, klineFragment.crPeriod2, klineFragment.crPeriod3, klineFragment.crPeriod4);
                        break;
                    case 16:
                        dmiData = indexCalculator.calculateDMI(klineData, klineFragment.dmiPeriod1, klineFragment.dmiPeriod2);
                        break;
                    case 17:
                        psyData = indexCalculator.calculatePSY(klineData, klineFragment.psyPeriod);
                        break;
                    case 18:
                        volData = indexCalculator.calculateVOL(klineData, klineFragment.volPeriod1, klineFragment.volPeriod2, klineFragment.volPeriod3);
                        volumeMaValues = indexCalculator.getVolAvgPrice();
                        break;
                    case 19:
                        obvData = indexCalculator.calculateOBV(klineData);
                        break;
                    case 20:
                        zljcData = indexCalculator.calculateZLJC(klineData, klineFragment.zljcPeriod1, klineFragment.zljcPeriod2, precision);
                        jcValues = indexCalculator.getZljcArray();
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            maData = indexCalculator.calculateAvg(klineData, maPeriods);
            invalidate();
        }
    }

    // 读取缓存数据预处理
    public void resetCacheIndex() {
        Log.e(logTag, "resetCurrentCacheIndex()");
        // Cache state and the cache file are discarded only when no kline data is loaded.
        if (klineData == null) {
            cacheCount = 0;
            cacheIndex = 0;
            cacheDataA = (int[][]) null;
            cacheDataB = (int[][]) null;
            deleteCacheFile();
        }
    }

    public void clearData() {
        Log.e(logTag, "cleanData()");
        resetData();
        extraMode = 0;
    }

    public int getCurrentCacheIndex() {
        return cacheIndex;
    }

    public int getDelayTime() {
        return delayTime;
    }

    public int getExtraMode() {
        return extraMode;
    }

    /**
     * Six strings: five-period high, low and average, then the same for thirty. A period with no
     * data yields "0" instead of the sentinel extremes or a divide by zero.
     */
    public String[] getFiveAndThirtyKlineData() {
        String[] ss = new String[6];
        if (fiveHigh == Integer.MIN_VALUE) {
            ss[0] = "0";
        } else {
            ss[0] = FormatUtil.toDecimal(fiveHigh, precision);
        }
        if (fiveLow == Integer.MAX_VALUE) {
            ss[1] = "0";
        } else {
            ss[1] = FormatUtil.toDecimal(fiveLow, precision);
        }
        if (fiveCount == 0) {
            ss[2] = "0";
        } else {
            // Integer average, truncated before formatting.
            ss[2] = FormatUtil.toDecimal(fiveSum / fiveCount, precision);
        }
        if (thirtyHigh == Integer.MIN_VALUE) {
            ss[3] = "0";
        } else {
            ss[3] = FormatUtil.toDecimal(thirtyHigh, precision);
        }
        if (thirtyLow == Integer.MAX_VALUE) {
            ss[4] = "0";
        } else {
            ss[4] = FormatUtil.toDecimal(thirtyLow, precision);
        }
        if (thirtyCount == 0) {
            ss[5] = "0";
        } else {
            ss[5] = FormatUtil.toDecimal(thirtySum / thirtyCount, precision);
        }
        return ss;
    }

    public int getFrameRectTop() {
        return bottom + mainTop;
    }

    public int getH1() {
        return mainHeight;
    }

    public boolean getIsMin() {
        return minMode;
    }

    public Rect2 getLeftArrow() {
        return leftArrow;
    }

    public int getMaxSize() {
        return AppState.maxSize;
    }

    public int getMode() {
        return chartType;
    }

    public Vector<Integer> getPosition() {
        return positions;
    }

    public Rect2 getRightArrow() {
        return rightArrow;
    }

    public int getSize() {
        // Visible bar count plus the second MA period minus one: enough extra bars for that
        // average to be defined from the first visible bar.
        return chartWidth / barWidth + maPeriods[1] - 1;
    }

    public void resetData() {
        // 重置所有变量
        klineData = (int[][]) null;
        backData = (int[][]) null;
        cacheIndex = 0;
        labels = null;
        selectedIndex = -1;
        startIndex = 0;
    }

    public void zoomIn() {
        if (klineData == null) {
            InvestUtils.printDebug("CtrlFlingUp data == null");
        } else {
            int oldVisibleCount = this.visibleCount;
            int oldStartIndex = this.startIndex;
            // barWidth grows by 2 only while below baseBarWidth + 11, so with base 5 it stops at
            // 17 (5, 7, ..., 17).
            if (barWidth < baseBarWidth + 11) {
                barWidth += 2;
            }
            this.visibleCount = chartWidth / barWidth;
            // Integer division first: barWidth 7 gives an offset of 2.5.
            barOffset = barWidth / 2 - 0.5F;
            // 保持可见区域的右端不变
            this.startIndex = oldVisibleCount - this.visibleCount + oldStartIndex;
            // The clamp keeps start within [0, length - visibleCount], and at 0 when there are
            // fewer bars than fit.
            int maxStart = Math.max(0, klineData.length - this.visibleCount);
            if (this.startIndex < 0) {
                this.startIndex = 0;
            } else if (this.startIndex > maxStart) {
                this.startIndex = maxStart;
            }
        }
    }

    public void zoomOut() {
        if (klineData == null) {
            InvestUtils.printDebug("CtrlFlingDown data == null");
        } else {
            int oldVisibleCount = this.visibleCount;
            int oldStartIndex = this.startIndex;
            // barWidth shrinks by 2 only while above baseBarWidth - 3, so with base 5 the minimum
            // is 1, which keeps chartWidth / barWidth from dividing by zero.
            if (barWidth > baseBarWidth - 3) {
                barWidth -= 2;
            }
            this.visibleCount = chartWidth / barWidth;
            barOffset = barWidth / 2 - 0.5F;
            // 保持可见区域的右端不变
            this.startIndex = oldVisibleCount - this.visibleCount + oldStartIndex;
            int maxStart = Math.max(0, klineData.length - this.visibleCount);
            Log.e(logTag, "CtrlFlingDown()1:data.length = " + klineData.length + ";offset = " + this.startIndex);
            if (this.startIndex < 0) {
                this.startIndex = 0;
            } else if (this.startIndex > maxStart) {
                this.startIndex = maxStart;
            }
            Log.e(logTag, "CtrlFlingDown()2:data.length = " + klineData.length + ";offset = " + this.startIndex);
            // Reaching the oldest bar after zooming out asks the fragment to load more history
            // when it flags needRefresh.
            if (this.startIndex == 0 && klineFragment != null && klineFragment.needRefresh) {
                klineFragment.refreshChart(5);
            }
        }
    }

    public void reset() {
        resetData();
    }

    public void deleteCacheFile() {
        // Fixed cache file under the activity's cache dir; needs klineFragment attached to an
        // activity.
        File itemFile = new File(klineFragment.getActivity().getCacheDir() + "/.ICBCKline");
        if (itemFile.exists()) {
            itemFile.delete();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Clip to the frame, then draw in layer order: grid, price, candles, averages, dates,
        // indicator, crosshair, info and backgrounds; restore is called on both branches.
        canvas.save();
        DrawUtil.clipRect(frameLeft, bottom, frameWidth, frameHeight, canvas);
        drawGrid(canvas);
        if (klineData == null) {
            canvas.restore();
        } else {
            drawMainChart(canvas);
            drawCandles(canvas);
            drawMovingAverages(canvas);
            drawDateLabels(canvas);
            drawByMode(canvas);
            drawCrosshair(canvas);
            drawInfoTable(canvas);
            drawPanelBackgrounds(canvas);
            canvas.restore();
            // Line width is one unit in applyDimension's unit 1, which is dips, so 1 dp scaled to
            // the display.
            float lineWidth = TypedValue.applyDimension(1, 1.0F, displayMetrics);
            DrawUtil.linePaint.setStrokeWidth(lineWidth);
            super.onDraw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureViewRect(orientation);
        // Size comes from AppState.viewRect, which measureViewRect fills, not from the measure
        // specs.
        setMeasuredDimension(AppState.viewRect.width, AppState.viewRect.height);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        this.frameWidth = width;
        frameHeight = height;
        // setRect reads frameWidth and frameHeight, so they are stored first; setLayoutMode(false)
        // then applies the non-full layout outside landscape.
        setRect(AppState.viewRect);
        setLayoutMode(false);
        super.onSizeChanged(width, height, oldWidth, oldHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        touchX = x;
        touchY = y;
        trackMotion(event);
        // Masked action codes: 0 is down, 1 is up, 2 is move, 3 is cancel and 5 is a second
        // pointer going down; other codes fall through to the final invalidate.
        switch (action & 0xff) {
            case 0:
                touchMode = 0;
                canDrag = true;
                lastTouchX = event.getX();
                downY = event.getY();
                showTrend = false;
                if (chartRect.contains(x, y) || volumeRect.contains(x, y)) {
                    // Long press fires after a quarter of the system long-press timeout, and only
                    // when the touch starts inside the price or indicator area.
                    postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout() >> 2);
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                if (rect.contains(x, y)) {
                    onPointerPressed(x, y);
                    if (klineFragment != null) {
                        klineFragment.touchX = x;
                        klineFragment.touchY = y;
                    }
                    touching = true;
                    break;
                }
                // A down outside rect returns false; every other path returns true.
                return handled;
            case 1:
            case 3:
                {
                    removeCallbacks(longPressRunnable);
                    removeCallbacks(clickRunnable);
                    showTrend = false;
                    // Lifting inside the indicator area switches the indicator only if no
                    // horizontal drag cleared canDrag, and not when the lift is on an arrow.
                    if (canDrag && volumeRect.contains(x, y) && !leftArrow.contains(x, y) && !rightArrow.contains(x, y)) {
                        klineFragment.switchIndicator();
                    }
                    touchMode = 0;
                    lastTouchX = event.getX();
                    if (klineFragment != null) {
                        klineFragment.touchX = -1;
                        klineFragment.touchY = -1;
                    }
                    onPointerReleased(x, y);
                    getParent().requestDisallowInterceptTouchEvent(false);
                    onTouchFinished();
                    break;
                }
            case 2:
                // While pinching (touchMode 2) moves only zoom; the horizontal drag logic below
                // runs only in modes 0 and 1.
                if (touchMode != 0 && touchMode != 1) {
                    if (touchMode == 2) {
                        float distance = spacing(event);
                        float delta = distance - pinchDistance;
                        // A spacing change of more than 20 and less than 200 pixels zooms one
                        // step; smaller changes are jitter, and larger ones are treated as a jump
                        // and ignored.
                        if (delta > 20.0F && delta < 200.0F) {
                            zoomIn();
                        } else if (delta < -20.0F && delta > -200.0F) {
                            zoomOut();
                        }
                        onPointerDragged(x, y);
                        // Tracking the distance per move makes each step relative to the previous
                        // move, not the first touch.
                        pinchDistance = distance;
                    }
                    break;
                }
                if (chartArea.contains(x, y)) {
                    float moveX = event.getX();
                    float moveY = event.getY();
                    int dx = (int) (moveX - lastTouchX);
                    int dy = (int) Math.abs(moveY - downY);
                    // Only a mostly horizontal move counts as a drag; dx is measured from the last
                    // move, dy from the down point.
                    if (Math.abs(dx) > dy) {
                        touchMode = 1;
                        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                        float velocity = velocityTracker.getXVelocity();
                        if (!chartRect.contains(x, y) && !volumeRect.contains(x, y)) {
                            // Outside the plot areas only dx is tested, not its absolute value, so
                            // a leftward move of any size stays under the threshold unless
                            // velocity exceeds 30.
                            if (dx <= swipeThreshold && !(velocity > 30.0F)) {
                                getParent().requestDisallowInterceptTouchEvent(true);
                                canDrag = true;
                            } else {
                                touchMode = 0;
                                getParent().requestDisallowInterceptTouchEvent(false);
                                canDrag = false;
                            }
                        } else if (!showTrend) {
                            // A fast or long swipe before the long press fires hands the gesture
                            // back to the parent, so it can scroll or page.
                            if (Math.abs(dx) <= swipeThreshold && !(Math.abs(velocity) > 50.0F)) {
                                getParent().requestDisallowInterceptTouchEvent(true);
                                canDrag = true;
                            } else {
                                removeCallbacks(longPressRunnable);
                                touchMode = 0;
                                getParent().requestDisallowInterceptTouchEvent(false);
                                canDrag = false;
                            }
                        } else {
                            // With the crosshair shown the view keeps the touch but clears
                            // canDrag, so lifting in the indicator area will not switch
                            // indicators.
                            getParent().requestDisallowInterceptTouchEvent(true);
                            canDrag = false;
                        }
                    }
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    canDrag = false;
                }
                if (!leftArrow.contains(x, y) && !rightArrow.contains(x, y)) {
                    if (klineFragment != null) {
                        klineFragment.touchX = x;
                        klineFragment.touchY = y;
                    }
                    onPointerDragged(x, y);
                }
                lastTouchX = event.getX();
                break;
            case 5:
                pinchDistance = spacing(event);
                // Second pointers closer than 10 pixels do not start a pinch.
                if (pinchDistance > 10.0F) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    touchMode = 2;
                    removeCallbacks(longPressRunnable);
                    showTrend = false;
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    // 设置整个背景颜色
    public void setBackColor(int color) {
        this.axisColor = color;
    }

    public void setDelayTime(int timeRange) {
        this.delayTime = timeRange;
    }

    // 设置详细信息默认背景颜色
    public void setDetailMessBackGroundColor(int color) {
        this.detailBackColor = color;
    }

    // 设置十字线,边线颜色
    public void setDetailMessEdgeColorColor(int color) {
        this.crossColor = color;
    }

    public void setExtraMode(int mode) {
        this.extraMode = mode;
    }

    // 设置框架线条颜色
    public void setFrameLineColor(int color) {
        this.frameLineColor = color;
    }

    public void setGestureDetector(GestureDetector detector) {}

    public void setIsMin(boolean param) {
        this.minMode = param;
    }

    public void setKind(int param) {
        kind = param;
    }

    /**
     * Changing the mode recomputes indicators right away, so klineFragment and indexCalculator
     * must be set once data is loaded.
     */
    public void setMode(int mode) {
        this.chartType = mode;
        calculateIndicators();
    }

    // 设置移动线颜色
    public void setMoveLineColor(int color) {
        this.borderColor = color;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setParentFragment(KlinechartFragment klineFragment) {
        this.klineFragment = klineFragment;
    }

    public void setPosition(Vector<Integer> positions) {
        this.positions = positions;
    }

    @Override
    public void setRect(Rect2 bounds) {
        super.setRect(bounds);
        // Left margin fits four characters of axis labels plus 3 pixels.
        leftMargin = FormatUtil.charWidth * 4 + 3;
        chartWidth = frameWidth - leftMargin;
        headerHeight = getResources().getDimensionPixelSize(com.icbc.invest.R.dimen.tlineMinHeight);
        // Orientation 1 splits the space left after three text lines as 1/2 price, 1/4 indicator
        // and 1/4 bottom panel; otherwise, after one line, it is 2/3 price and 1/3 indicator.
        if (orientation == 1) {
            mainTop = headerHeight + 1 + FormatUtil.lineHeight * 2;
            mainHeight = (frameHeight - bottom - mainTop - FormatUtil.lineHeight * 3) / 2;
            chartHeight = mainTop + mainHeight + 1;
            indicatorHeight = (frameHeight - bottom - mainTop - FormatUtil.lineHeight * 3) / 4;
            chartRect = new Rect2(frameLeft + leftMargin, bottom + mainTop, chartWidth + 1, chartHeight - mainTop);
            chartArea = new Rect2(frameLeft, bottom + mainTop, leftMargin + chartWidth + 1, chartHeight + indicatorHeight - mainTop);
            volumeRect = new Rect2(frameLeft + leftMargin, bottom + chartHeight, chartWidth + 1, indicatorHeight);
            int arrowTop = bottom + chartHeight + (int) (AppState.density * 8.0F);
            int rightArrowLeft = frameWidth - klineFragment.rightArrowBitmap.getWidth() - (int) (AppState.density * 12.0F);
            int leftArrowLeft = rightArrowLeft - klineFragment.leftArrowBitmap.getWidth() - (int) (AppState.density * 4.0F);
            leftArrow = new Rect2(leftArrowLeft, arrowTop, klineFragment.leftArrowBitmap.getWidth(), klineFragment.leftArrowBitmap.getHeight());
            rightArrow = new Rect2(rightArrowLeft, arrowTop, klineFragment.rightArrowBitmap.getWidth(), klineFragment.rightArrowBitmap.getHeight());
            bottomTop = chartHeight + indicatorHeight + FormatUtil.lineHeight * 2;
            bottomHeight = (frameHeight - bottom - mainTop - FormatUtil.lineHeight * 3) / 4;
            chartType = klineFragment.indicatorMode;
        } else {
            mainTop = headerHeight + 1 + FormatUtil.lineHeight * 3 / 2;
            mainHeight = (frameHeight - bottom - mainTop - FormatUtil.lineHeight) * 2 / 3;
            chartHeight = mainTop + mainHeight + 1;
            indicatorHeight = (frameHeight - bottom - mainTop - FormatUtil.lineHeight) / 3;
            chartRect = new Rect2(frameLeft + leftMargin, bottom + mainTop, chartWidth + 1, chartHeight - mainTop);
            chartArea = new Rect2(frameLeft, bottom + mainTop, leftMargin + chartWidth + 1, chartHeight + indicatorHeight - mainTop);
            volumeRect = new Rect2(frameLeft + leftMargin, bottom + chartHeight, chartWidth + 1, indicatorHeight);
            int arrowTop = bottom + chartHeight + (int) (AppState.density * 8.0F);
            int rightArrowLeft = frameWidth - klineFragment.rightArrowBitmap.getWidth() - (int) (AppState.density * 12.0F);
            int leftArrowLeft = rightArrowLeft - klineFragment.leftArrowBitmap.getWidth() - (int) (AppState.density * 4.0F);
            leftArrow = new Rect2(leftArrowLeft, arrowTop, klineFragment.leftArrowBitmap.getWidth(), klineFragment.leftArrowBitmap.getHeight());
            rightArrow = new Rect2(rightArrowLeft, arrowTop, klineFragment.rightArrowBitmap.getWidth(), klineFragment.rightArrowBitmap.getHeight());
            // In the other orientation the bottom panel starts just below the price chart, the
            // same place the indicator uses.
            bottomTop = mainTop + mainHeight + 1;
            bottomHeight = (frameHeight - bottom - mainTop - FormatUtil.lineHeight) / 3;
            chartType = klineFragment.indicatorMode;
        }
    }

    // 设置表中默认字体的颜色
    public void setTextColor(int color) {
        this.dateTextColor = color;
    }
}
