/*
 * Draws a zoomable candlestick chart with four price averages or BOLL bands, one lower indicator
 * panel chosen by chartType, date labels and a crosshair with an info table. setData hands bytes
 * to a KlineDataTask thread, refreshData merges row batches into backData, exchangeKlineDate
 * derives klineData (merging weeks or months), and calculateIndicators fills the current indicator
 * and maData. The draw methods share the window fields startIndex, visibleCount, barWidth and
 * selectedIndex, which touch and arrow handling move. onDraw runs drawMainChart first because it
 * sets mainMax and mainMin for later drawing. Minute data pages through a cache file.
 */
package com.icbc.invest.ctrl;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.icbc.invest.R;
import com.icbc.invest.fragment.KlinechartFragment;
import com.icbc.invest.model.KlineIndexCalculate;
import com.icbc.invest.util.DrawUtil;
import com.icbc.invest.util.InvestUtils;
import com.icbc.invest.util.MathUtil;
import com.icbc.invest.util.PriceFormatter;
import com.icbc.invest.util.Rect2;
import com.icbc.invest.util.TouchVelocityTracker;
import java.io.RandomAccessFile;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;
import android.graphics.Typeface;
import com.icbc.invest.AppState;
import java.io.File;
import java.io.IOException;
import com.icbc.invest.net.ByteReader;
import com.icbc.invest.util.LongPacker;
import com.icbc.invest.util.theme.ChartThemeColors;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.GestureDetector;
import com.icbc.invest.util.FormatUtil;

/**
 * K线图控件
 */
public class BollChart extends BaseView {
	/**
	 * Static, so one paint is shared by every chart instance. drawText resets its size and
	 * alignment on each call but leaves its color alone, so callers here set the color first.
	 */
	private static Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * When true, the next refreshData replaces all rows instead of merging them into backData, and
	 * then clears the flag. resetView sets it.
	 */
	public boolean isReset;
	/**
	 * True while refreshData merges a batch. moveScreen ignores scroll requests while it is set,
	 * and setData clears it when handed an empty buffer.
	 */
	public boolean isReadingData;
	/**
	 * Positive while the crosshair and info table are shown; drawCrosshair and drawInfoTable draw
	 * nothing at zero. setSelectedIndex sets 30 for a long press or drag selection and 0
	 * otherwise, and onReleased resets it to 0.
	 */
	public int delayTime;
	/**
	 * Number of page slots written to the cache file so far. writeToCacheFile writes at this slot
	 * and increments it, readCacheLeft reads only below it, and trimRight raises it to at least
	 * cacheIndex.
	 */
	public int maxCacheIndex;
	/**
	 * Bounds of the lower indicator panel, used for hit tests. A touch there can select a bar, and
	 * lifting there can switch to the next indicator.
	 */
	private Rect2 volumeRect;
	private Rect2 chartPainter;
	boolean leftArrowPressed;// 左箭头按下标志
	boolean rightArrowPressed; // 右箭头按下标志
	/**
	 * Set by refreshData when the batch's first row is older than the first stored row and not at
	 * or after the last stored row. It selects the prepend path.
	 */
	private boolean headAdded;
	/**
	 * Period kind given by setKind. In refreshData, values of 7 and above let a row from the same
	 * day count as the join point.
	 */
	private int kind;				//K线周期
	private int lastKind;
	/**
	 * When false, addToData, trimRight and both cache readers return without changes, and labels
	 * use the six-digit date instead of month-day and time.
	 */
	boolean isMin;           //是否分钟K线，分钟K线才缓存数据
	/**
	 * Rows actually drawn. Column 0 is a time in seconds, columns 1 to 4 are open, high, low and
	 * close, 5 and 6 are volume and amount, and rows hold up to 9 columns. For period types other
	 * than week and month it is the same array as backData.
	 */
	private int[][] klineData;
	/**
	 * Rows as received and merged, before any weekly or monthly merging. exchangeKlineDate
	 * rebuilds klineData from it, and labels holds one string per row of it.
	 */
	private int[][] backData;
	/***底部图形高度*/
	private int bottomHeight;
	/***显示K线数量*/
	private int visibleCount;
	/***K线开始序号*/
	private int startIndex;
	/**
	 * Distance from a bar slot's left edge to its centre line, barWidth / 2 - 0.5; a barWidth of
	 * 10 gives 4.5. Every line series adds it, so points sit over the candle wicks.
	 */
	private float barOffset;
	/**
	 * Set to startIndex plus the smaller of the row count and visibleCount, or to the merged row
	 * count after a refresh. refresh rebuilds the window so that it ends here.
	 */
	private int endIndex;
	/**
	 * BOLL rows with three columns per bar, shown as MID, UPPER and LOWER in that order. Zero
	 * entries are skipped when drawing and when widening the price range.
	 */
	private int[][] bollData;
	/**
	 * Price averages, one column per entry of maPeriods. calculateIndicators recomputes them on
	 * every call, whatever the mode.
	 */
	private int[][] maData;
	/**
	 * Volume averages, three per row, filled by calculateIndicators in mode 18.
	 */
	private double[][] maValues;
	/**
	 * ZLJC average columns 0 and 1 per row, filled by calculateIndicators in mode 20.
	 */
	private double[][] jcValues;
	/**
	 * Width of the left column that holds the price labels. setRect sets it to four character
	 * widths plus 3, and plot x positions start after it.
	 */
	private int leftMargin;
	private int chartWidth;
	private int chartLeft;
	/**
	 * mainTop and mainHeight place the price area, and topMargin and chartHeight place the
	 * indicator panel. All four are offsets added to bottom, and setRect and setLayoutMode compute
	 * them.
	 */
	private int mainTop;
	private int mainHeight;
	private int topMargin;
	private int chartHeight;
	/***底部图形Y坐标*/
	private int bottomTop;
	/**
	 * True after a release. drawArrowButtons shows a pressed arrow image only while it is false.
	 */
	private boolean isPointReleased;
	private Rect2 touchRect;
	/**
	 * Opened anew for each cache read or write and closed again in the same call, so no handle
	 * stays open between calls.
	 */
	private RandomAccessFile cacheFile;			//缓存文件
	private int[][] wrCompute;
	private int[][] arbrCompute;
	private int[][] brArbrData;
	/**
	 * Copied from the fragment at the start of each draw of their indicator.
	 */
	private int dPeriod;
	private int jPeriod;
	private int cciPeriod;
	private int volumeType;
	private int lastIndex;
	/**
	 * Newest rows kept only in memory while maxCacheIndex is above 0. refreshData rebuilds it from
	 * the tail of backData, and readCacheRight appends it after the records of slot 0.
	 */
	private int[][] noCacheData;
	/**
	 * Rows left over in front of the whole pages that the last writeToCacheFile paged out.
	 * readCacheLeft puts them before the records of the last slot.
	 */
	private int[][] noCacheDataBegin;
	/**
	 * 手势速度追踪
	 */
	private TouchVelocityTracker velocityTracker;
	/**
	 * Position of the previous touch event. ACTION_MOVE resets downX after each event, so the
	 * horizontal distance it measures is per event, not from the first touch.
	 */
	private float downX;
	private float downY;
	/**
	 * Last touch position from onTouchEvent. onPointLongPress reads it to pick the bar under the
	 * finger.
	 */
	private int lastX;
	private int lastY;
	/**
	 * Price plot rectangle used for touch hit tests. setRect and setLayoutMode create it.
	 */
	public Rect2 chartRect;
	public Rect2 leftArrow; // 左箭头
	public Rect2 rightArrow; // 右箭头
	int moveFlag;
	/**
	 * Set to 5 when scrolling stops at the left edge, and cleared on a new press or after cached
	 * history loads.
	 */
	int moveScreenDelay;
	private int baseBarWidth = 5; // 柱形基准宽度，构造时按分辨率换算
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG); // 画笔
	/**
	 * Passed as the digit count to the PriceFormatter calls. setData replaces it for each data
	 * set.
	 */
	private int precision = 5; // 精度
	/**
	 * Indicator selector for drawByMode and calculateIndicators. A value of 2 also adds the BOLL
	 * bands to the price range and hides the price averages, and 13 hides the averages too.
	 * setRect copies the fragment's indicatorIndex into it.
	 */
	private int chartType = 5;
	private int decimalDigits = 2; // 小数点精度
	private String[] labels = null;
	/**
	 * Periods of the four price averages, paired by index with colors; applyAveragePeriods
	 * replaces them. drawMovingAverages loops over colors.length, so both arrays need the same
	 * length.
	 */
	private int[] maPeriods = { 5, 10, 20, 30 };
	String[] indicatorLabels = null;
	String[] labels2 = null;
	String[] labels22 = null;
	/**
	 * Series colors. Index 0 to 3 give the first to fourth line of any indicator, and drawCandles
	 * also uses index 1 for the high and low markers.
	 */
	private int[] colors = { -5592406, -13311, -630531, -15550466 };
	private int frameLineColor = -10000537;
	private int axisColor = -10000537;
	private int dateLabelWidth = 0;
	private int moveLineColor = -5197648;
	private int upColor = -2534358;
	private int downColor = -9126577;
	private int textColor = -2534358;
	private int dateTextColor = -13487566;
	private int highlightColor = -3866610;
	private int decreaseColor = -11229395;
	private int flatColor = -7171438;
	private int detailBackColor = -1;
	private int crossColor = -3355444;
	/**
	 * Pixel width of one bar slot. zoomIn and zoomOut step it by 2, and visibleCount is chartWidth
	 * / barWidth.
	 */
	private int barWidth = baseBarWidth; // 柱形的宽度
	/**
	 * Bar position within the visible window, not a data index; add startIndex to reach a row.
	 * Both -1 and -100 mean nothing is selected.
	 */
	private int selectedIndex = -1;
	private int axisTop = 0;
	private int axisLeft = 0;
	/**
	 * One label per klineData row. After weekly or monthly merging it is rebuilt and no longer
	 * matches labels.
	 */
	private String[] displayDates = null;
	/**
	 * MACD rows whose columns 2, 3 and 4 hold DIFF, DEA and MACD, as drawMacd reads them.
	 */
	private double[][] macdData = null;
	private int pageOfDayIndex = 0;
	private int mPageIndex = 0;
	private int mPageSize = 0;
	/**
	 * Limits of the visible MACD values, reset and recomputed by drawMacd on each draw.
	 */
	private double maxMacd = 0.0;
	private double minMacd = 0.0;
	/**
	 * KDJ rows with K, D and J in columns 0 to 2, stored as long and cast to int when drawn.
	 */
	private long[][] kdjData = null;
	private int countHigh = 0;
	private int countLow = 0;
	private int found = 0;
	/**
	 * DMA rows with DDD in column 0 and AMA in column 1.
	 */
	private int[][] dmaData = null;
	private int endX = 0;
	private int delayCount = 0;
	private int textXLocation = 0;
	/**
	 * W&R rows with WR1 in column 0 and WR2 in column 1.
	 */
	private int[][] wrData = null;
	private int bollPeriod = 26; // BOLL周期
	private int dmaLevelOne = 0;			//dma第一周期
	private int dmaLevelTwo = 0;			//dma第二周期
	private int countHigh10Cycl = 0;
	private int countLow10Cycl = 0;
	private int topMarginAdd = 0;
	private int[] labelY = null;
	private int kdjPeriod = 0;
	private int[][] lineData = null;
	private int[][] barData = null;
	/**
	 * Per-series copies of the dmiData columns, rebuilt by drawDmi on every draw.
	 */
	int[] pdiValues = null;
	int[] mdiValues = null;
	int[] adxValues = null;
	int[] adxrValues = null;
	private int[] crAR = null;
	private int[] crCompute = null;
	/**
	 * One PSY value per row.
	 */
	private int[] psyData = null;
	/**
	 * One CCI value per row.
	 */
	private int[] cciData = null;
	private int[] bufferAEs = null;
	/**
	 * One OBV value per row, as long; row 0 is shown as -- and not plotted.
	 */
	private long[] obvData = null;
	/**
	 * Volume per row for the VOL panel; its three averages live in maValues.
	 */
	private long[] volData = null;
	/**
	 * One JCS value per row for the ZLJC panel.
	 */
	private double[] zljcData = null;
	private int dragStartIndex = 0;
	private int haveResult = 0;
	/**
	 * Element 0 holds the time of the first row of the initial batch, or of the latest batch that
	 * refreshData prepended.
	 */
	private Vector<Integer> positions = new Vector<Integer>();
	/**
	 * Cleared when scrolling hits the left edge, and set again on a press or after cached history
	 * loads.
	 */
	public boolean canMoveScreen = true;
	public int lineNum = 0;
	private int maxHigh = Integer.MIN_VALUE;
	private int maxLow = Integer.MAX_VALUE;
	private int highIndex = 0;
	private int lowIndex = 0;
	private int maxHigh10Cycl = Integer.MIN_VALUE;
	private int maxLow10Cycl = Integer.MAX_VALUE;
	private int high10CyclIndex = 0;
	private int low10CyclIndex = 0;
	/**
	 * When true, drawGrid frames a separate bottom area and setLayoutMode leaves the layout to
	 * setRect.
	 */
	private boolean fullLayout = false;
	private final int normalInital;
	private String logTag;
	int drawType;
	Handler refreshHandler;
	private final int maxCount;
	/**
	 * The yyyyMMdd pattern in the default time zone. isSameDay compares with it, and labels drop
	 * its first two characters to keep a six-digit date.
	 */
	private SimpleDateFormat dateFormater;
	private SimpleDateFormat numberMonthFormater;
	/**
	 * Full-date format for the date labels under the chart outside minute mode.
	 */
	private DateFormat dateFormater2;
	/**
	 * Month-day and time format used for labels in minute mode.
	 */
	private DateFormat dateFormater3;
	/**
	 * A value of 1 picks the setRect layout with a separate bottom area and makes legends wrap
	 * onto a second line. Other values keep legends on one line and shrink their font to fit.
	 */
	public int layoutMode;
	/**
	 * Length of noCacheData. refreshData grows it by the rows each minute refresh adds while
	 * maxCacheIndex is above 0.
	 */
	private int noCacheCount;
	/**
	 * trimRight writes the rows it cuts to this slot and then increments it. readCacheRight reads
	 * the slot below and moves down to it, and readCacheLeft reads the slot past the whole pages
	 * held in memory. moveScreen pages only while it is nonzero.
	 */
	private int cacheIndex;
	private int maxFlingVelocity;
	/**
	 * 0 is idle, 1 a horizontal drag and 2 a pinch. onTouchEvent sets it, and in state 2 moves
	 * only zoom.
	 */
	private int touchState;
	/**
	 * Whether lifting the finger in the indicator panel may switch to the next indicator.
	 * Horizontal drags past the slop, moves outside the chart area and moves while the crosshair
	 * shows all clear it.
	 */
	boolean canSwitchIndicator;
	boolean isLongClick;
	/**
	 * Distance between the first two pointers at the previous pinch event, starting at 1.
	 */
	private float mPinchDistance;
	int lastTickTime;
	public final String cacheDir;
	private Resources resources;
	/**
	 * Parent fragment that supplies indicator periods, arrow bitmaps, the exchange type and
	 * history requests. Many methods read it without a null check.
	 */
	private KlinechartFragment klineActivity;
	/**
	 * Indicator calculator built from the fragment. calculateIndicators stores its results in the
	 * indicator arrays.
	 */
	private KlineIndexCalculate klineBase;
	/**
	 * Platform touch slop in pixels. Horizontal moves within it still count as a tap.
	 */
	private int swipeThreshold;
	/**
	 * Display metrics used to convert dp stroke widths to pixels.
	 */
	private DisplayMetrics mDisplayMetrics;
	/**
	 * Posted on a touch down in the chart or panel after a quarter of the long-press timeout. It
	 * is removed on lift, on a drag past the slop, and when a pinch starts.
	 */
	private Runnable longPressRunnable;
	/**
	 * moveScreen reposts it every 30 ms while an arrow is held, and it is removed on lift.
	 */
	Runnable moveScreenRunnable;
	/**
	 * Pixel offset, from the tlineMinHeight dimension, at which the average and BOLL legends above
	 * the price area are drawn.
	 */
	private int maLabelTop;
	/**
	 * Price range of the visible window, which drawMainChart recomputes on every frame. Candles,
	 * averages, the crosshair and the BOLL bands map prices through it.
	 */
	private int mainMax = 0;
	private int mainMin = 0;
	/**
	 * Time of the first row that was last paged out. writeToCacheFile pages only when it is
	 * nonzero and later than the newest row in memory.
	 */
	private int cacheBeginTime;
	/**
	 * Gates selection by touch, the crosshair and the trend arrow in every legend. onTouchEvent
	 * clears it on each down and lift and when a pinch starts, and arrow presses clear it too.
	 */
	boolean showTrend;
	/**
	 * Copied from the fragment by drawMacd on each draw.
	 */
	private int macdLongPeriod = 0;
	private int macdDeaPeriod = 0;
	private int macdMaxPeriod = 0;
	/**
	 * RSI rows with three columns, one per period.
	 */
	private int[][] rsiData = null;
	private int rsi1Period = 0;
	private int rsi2Period = 0;
	private int rsi3Period = 0;
	/**
	 * BIAS rows with three columns, one per period.
	 */
	private int[][] biasData = null;
	/**
	 * Limits of the visible BIAS values, reset to 0 on each draw so zero stays on the scale.
	 */
	private int biasMax = 0;
	private int biasMin = 0;
	private int bias1Period = 0;
	private int bias2Period = 0;
	private int bias3Period = 0;
	/**
	 * Limits of the visible CCI values, recomputed on each draw.
	 */
	private int cciMax = 0;
	private int cciMin = 0;
	/**
	 * Copied from the fragment by drawWr on each draw.
	 */
	private int wr1Period;
	private int wr2Period;
	private int[] crMa1 = null;
	/**
	 * AR values in column 0 and BR values in column 1.
	 */
	private int[][] arbrData = null;
	/**
	 * Four rows, CR and its three averages, each indexed by row number. This is the reverse
	 * orientation of the other indicator arrays.
	 */
	private int[][] crData = null;
	private int[] crValues = null;
	private int[] crMa2 = null;
	private int[] crMa3 = null;
	/**
	 * Filled by calculateIndicators in mode 16. drawDmi copies it into four per-series arrays.
	 */
	private int[][] dmiData;
	/**
	 * Copied from the fragment by drawPsy on each draw.
	 */
	private int psyPeriod;
	/**
	 * dmiPeriod and adxPeriod are copied from the fragment by drawDmi on each draw.
	 */
	int dmiPeriod;
	int adxPeriod;
	/**
	 * Lower bound of the backwards search for the OBV trend arrow.
	 */
	private int pendingIndex;
	/**
	 * Extra mode value kept for callers; clearData resets it to 0.
	 */
	private int extraMode;
	private Rect2 favoriteRect;
	public Rect2 chartArea;
	/**
	 * High, low, sum and count for a five-row and a thirty-row set. The MIN_VALUE, MAX_VALUE and
	 * zero start values mean nothing has been counted, and getFiveAndThirtyKlineData reports 0 for
	 * them.
	 */
	private int fiveHigh = Integer.MIN_VALUE;
	private int fiveLow = Integer.MAX_VALUE;
	private int fiveSum = 0;
	private int fiveCount = 0;
	private int thirtyHigh = Integer.MIN_VALUE;
	private int thirtyLow = Integer.MAX_VALUE;
	private int thirtySum = 0;
	private int thirtyCount = 0;


	/**
	 * The fragment is needed at once, because the indicator calculator is built from it. It also
	 * supplies the bitmaps and settings that layout and drawing read later.
	 */
	public BollChart(Context context, KlinechartFragment klineActivity) {
		super(context);
		normalInital = 0;
		logTag = "KlineCtrl";
		drawType = 1;
		refreshHandler = new TickMessageHandler(this);
		maxCount = 36;
		dateFormater = new SimpleDateFormat("yyyyMMdd");
		numberMonthFormater = new SimpleDateFormat("yyyyMM");
		dateFormater2 = new SimpleDateFormat("yyyy/MM/dd");
		dateFormater3 = new SimpleDateFormat("MMdd HH:mm");
		layoutMode = 0;
		noCacheCount = 0;
		cacheIndex = 0;
		maxFlingVelocity = ViewConfiguration.getMaximumFlingVelocity();
		touchState = 0;
		canSwitchIndicator = true;
		isLongClick = false;
		mPinchDistance = 1f;
		lastTickTime = 0;
		cacheDir = "/.ICBCKline";
		// The initializer's 5 is read as dp and converted to pixels for this screen; a density of
		// 2.0 turns it into 10.
		baseBarWidth = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, baseBarWidth, context.getResources().getDisplayMetrics());
		// The field initializer copied baseBarWidth before the conversion, so barWidth is set
		// again to the pixel value.
		barWidth = baseBarWidth;
		resources = context.getResources();
		this.klineActivity = klineActivity;
		this.klineBase = new KlineIndexCalculate(this.klineActivity);
		// Row captions for the info table. In gold mode labels2 replaces them and adds rows for
		// volume and amount.
		indicatorLabels = resources.getStringArray(R.array.klinectrl_label_icbc);
		labels2 = resources.getStringArray(R.array.klinectrl_label_proxygold_icbc);
		labels22 = resources.getStringArray(R.array.klinectrl_label2);
		swipeThreshold = ViewConfiguration.get(context).getScaledTouchSlop();
		mDisplayMetrics = context.getResources().getDisplayMetrics();
		longPressRunnable = new ScrollStartTask(this);
		moveScreenRunnable = new AnimationTicker(this);
	}

	/**
	 * 计算多点触屏时前两个触点之间的距离
	 */
	private float spacing(MotionEvent event) {
		// With two or more pointers it returns the straight distance between pointers 0 and 1; for
		// example, (0,0) and (30,40) give 50. With one pointer it returns 0.
		float result = 0f;
		if (event.getPointerCount() > 1) {
			float x = event.getX(0) - event.getX(1);
			float y = event.getY(0) - event.getY(1);
			result = FloatMath.sqrt(x * x + y * y);
		} else {
			result = 0f;
		}
		return result;
	}
	/**
	 * 精度处理--四舍五入
	 */
	private int roundInteger(double in) {
		// NaN and infinities return 0 before the BigDecimal step, which cannot hold them. Other
		// values round half away from zero, so 2.5 gives 3 and -2.5 gives -3; values beyond the
		// int range wrap the way BigDecimal.intValue truncates.
		int out = 0;
		if (Double.isInfinite(in) || Double.isNaN(in))
			return 0;
		BigDecimal src = new BigDecimal(in);
		out = src.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
		return out;
	}

	/**
	 * 根据坐标值在主区域中的位置计算Y坐标
	 */
	private int valueToYTop(double value, double maxValue) {
		// Value 0 maps to the bottom row of the price area, mainTop + mainHeight - 1, and maxValue
		// maps to mainTop. For example, mainTop 40, mainHeight 201, value 50 and maxValue 100 give
		// 140. Results above mainTop + 1 are pulled down to it, which also catches a zero maxValue
		// for nonnegative values.
		int result = (int) (mainTop + mainHeight - 1 - (mainHeight - 1) * value / maxValue);
		if (result < mainTop + 1) {
			result = mainTop + 1;
		}

		return result;
	}
	/**
	 * 计算指标区域的图形坐标--double
	 */
	private int valueToYBottom(double value, double maxValue) {
		// 直接计算出实际的Y坐标
		int yCoordinate = topMargin + chartHeight - 1
				- (int) ((chartHeight-1) * value / maxValue);

		// Same mapping as valueToYTop for the indicator panel, from topMargin + chartHeight - 1
		// down to topMargin. There is no clamp, so values outside 0 to maxValue land outside the
		// panel and depend on the caller's clip.
		return yCoordinate;
	}

	/**
	 * 计算主区域的图形坐标--long
	 */
	private int longValueToYTop(long value, long maxValue) {
		// Integer version of valueToYTop with no clamp. The product is computed in long before
		// dividing, so the result truncates, and maxValue must be nonzero or the division throws
		// ArithmeticException. For example, mainTop 40, mainHeight 201, value 33 and maxValue 100
		// give 200 * 33 / 100 = 66, so y is 174.
		int yCoordinate = (int) (mainTop + mainHeight - 1 - (mainHeight - 1) * value
				/ maxValue);

		return yCoordinate;
	}

	/**
	 * 将新取得的K线数据合并到已有数据的头部或尾部，返回新增的条数
	 */
	private int addToData(int[][] newData, int kind) {
		// Merges only in minute mode. kind 5 appends newData after backData, and any other kind
		// puts it in front; both use row times to skip rows already stored. backData and labels
		// must be non-null and of equal length. It returns how many rows were merged, 0 when
		// nothing changed, and points klineData and displayDates at the new arrays without going
		// through exchangeKlineDate.
		int added = 0;
		if (isMin && newData != null) {
			int num = newData.length;
			// Labels are built for every incoming row, though only the count rows chosen below are
			// copied out.
			String[] labelsV = new String[num];
			int num2 = backData.length;
			for (int i = 0; i < newData.length; i++) {
				long ll = newData[i][0];
				if (ll == 0) {
					labelsV[i] = "--";
				} else {
					// The int seconds value is widened to long before multiplying by 1000, so the
					// millisecond value cannot overflow.
					ll = ll * 1000;
					String dateStr = dateFormater.format(new Date(ll));
					labelsV[i] = dateStr.substring(2, dateStr.length());
					// isMin holds throughout this branch, so the month-day and time format
					// replaces the six-digit date.
					if (isMin) {
						labelsV[i] = dateFormater3.format(new Date(ll));
					}
				}
			}

			int count = num;
			// For appends, the scan runs from the front for the last stored time. An equal row at
			// i leaves count num - i - 1, and a later row at i leaves num - i.
			if (kind == 5) { //当天
				int stockDate = backData[backData.length - 1][0];
				for (int i = 0; i < newData.length; i++) {
					if (newData[i][0] == stockDate) {
						count = num - i - 1;
						break;
					} else if (newData[i][0] > stockDate) {
						count = num - i;
						break;
					}
				}
			} else { //当日之前
				// For prepends, the scan runs from the back for the first stored time. An equal
				// row at i keeps the i rows before it, and an earlier row keeps i + 1. For
				// example, a stored first time T and new times T-3, T-2, T-1 and T give count 3.
				// With no match, count stays num.
				int stockDate = backData[0][0];
				for (int i = newData.length - 1; i >= 0; i--) {
					if (newData[i][0] == stockDate) {
						count = i;
						break;
					} else if (newData[i][0] < stockDate) {
						count = i + 1;
						break;
					}
				}
			}
			Log.e(logTag, "addToData():count = " + count);

			// When every incoming row is already stored, count is 0 and nothing changes.
			if (count > 0) {
				int[][] data = new int[num2 + count][];
				String[] newLabels = new String[num2 + count];
				if (kind == 5) {
					System.arraycopy(backData, 0,
							data, 0, num2);
					System.arraycopy(newData, 0,
							data, num2, count);

					System.arraycopy(labels, 0,
							newLabels, 0, num2);
					System.arraycopy(labelsV, 0,
							newLabels, num2, count);
				} else {
					System.arraycopy(newData, 0,
							data, 0, count);
					System.arraycopy(backData, 0,
							data, count, num2);

					System.arraycopy(labelsV, 0,
							newLabels, 0, count);
					System.arraycopy(labels, 0,
							newLabels, count, num2);
				}
				// From here on backData and klineData are the same array.
				backData = data;
				klineData = data;
				labels = newLabels;
				displayDates = newLabels;
				added = count;
			}
		}

		return added;
	}
	/**
	 *获取涨跌幅度
	 *
	 * @param actual
	 * @param base
	 * @return
	 */
	private String formatPercent(float actual, float base) {

		// Returns the change of actual over base in percent, with two decimals in the default
		// locale; 105 over 100 gives 5.00%. A zero base produces Infinity or NaN in the text.
		float value = (((actual - base) / base) * 100f);

		return String.format("%.2f", value) + "" + '%';
	}
	/**
	 * 根据精度来格式化数值，为0时返回--
	 */
	private String formatValueOrDash(String number, int digit) {
		// Treats both the text -- and any value that parses to zero as missing, and returns -- for
		// them. Other text is rounded with MathUtil.round and printed with exactly digit decimals,
		// so digit 2 prints 3.1 as 3.10. Text that does not parse as a number throws
		// NumberFormatException.
		if (number.equals("--") || Float.valueOf(number) == 0) {

			number = "--";
		} else {
			double rangePrice = MathUtil.round(Double.valueOf(number), digit);

			number = String.format("%." + digit + "f", rangePrice);
		}
		return number;
	}

	/**
	 * 定位坐标
	 */
	private void setSelectedIndex(int index, boolean isLong) {
		// index is a position in the visible window. terminateIndex is the last position that
		// holds a bar, which is the smaller of the row count and visibleCount, minus 1. Past it,
		// the window shifts right one bar if rows remain; below 0, it shifts left one bar if
		// possible; in both cases the index is clamped. For example, 200 rows, 60 visible,
		// startIndex 100 and index 65 move the window to 101 and set the index to 59.
		if (klineData == null || klineData.length == 0) {
			return;
		}
		int maxVisibleCount = Math.max(0, klineData.length - visibleCount);
		int terminateIndex = klineData.length - maxVisibleCount - 1;
		// 不滑动
		if (index == -100 || index == -1) {
			delayTime=0;
		} else {
			if (index > terminateIndex) {
				if (startIndex + visibleCount < klineData.length) {
					// 右侧还有数据，则向右偏移
					startIndex++;
					index = terminateIndex;
				} else {
					//若已经达到最右侧，则选择点为可视数目的最后一个位置
					index = terminateIndex;
				}
			} else if (index < 0) {
				if (startIndex > 0) {
					// 本地数据左偏移
					startIndex--;
				}
				index = 0;
			}
			// A long press or drag keeps the crosshair shown by making delayTime positive, while
			// other selections hide it.
			if(isLong){
				delayTime = 30;
			} else {
				delayTime=0;
			}
		}

		//当前可视区的结束位置
		endIndex = startIndex + klineData.length - Math.max(0, klineData.length - visibleCount);
		selectedIndex = index;
	}

	/**
	 * y轴标签
	 * @param canvas
	 * @param until 最大值
	 * @param from 最小值
	 * @param digits 小数位数
	 * @param ystMax 为true时按涨跌着色
	 */
	private void drawYAxisLabels(Canvas canvas,int until,int from,int digits,boolean ystMax){
		// Draws five labels from until down to from, in steps of a quarter of the span rounded
		// down by the shift; 1200 and 1000 give 1200, 1150, 1100, 1050 and 1000. Negative values
		// are skipped. Labels are right-aligned at right + leftMargin - 3 and spread over the
		// price area height less one text height.
		for (int i = 0; i < 5; i++) {
			int uMax = until - ((until - from) >> 2) * i;
			if (uMax < 0)
				continue;
			int yt = mainTop + (int) resources.getDimension(R.dimen.dip10) + ((mainHeight - PriceFormatter.textHeight - 4) * i >> 2);
			String mainYCoord = formatFixed(PriceFormatter.format(uMax, digits), decimalDigits);
			int txtColor = 0;
			// With ystMax the top two labels are red, the middle one a fixed constant color and
			// the bottom two green. Otherwise all five use textColor.
			if(ystMax){
				switch (i) {
					case 0:
					case 1:
						txtColor = Color.RED;
						break;
					case 2:
						txtColor = 0xFF9F9F9F;
						break;
					case 3:
					case 4:
						txtColor = Color.GREEN;
						break;
					default:
						break;
				}
			}else{
				txtColor = textColor;
			}
			textPaint.setColor(txtColor);
			drawText(canvas, mainYCoord, right + leftMargin - 3, bottom + yt, 24, (PriceFormatter.fontSize * 6) / 7);
		}
	}

	/**
	 * Sets size and alignment on the shared static paint and leaves the color to the caller. Flag
	 * bit 0x20 raises y by the text size, and otherwise bit 2 raises it by half. Bit 8
	 * right-aligns, and otherwise text is left-aligned. The baseline then sits 12 px below y. Flag
	 * 24 is 0x18, so it right-aligns without a vertical shift, and flag 20 is 0x14, so it
	 * left-aligns. Null text prints --.
	 */
	public static void drawText(Canvas canvas, String text, float x, float y,
								int flag, float textSize) {
		textPaint.setTextSize(textSize);

		if ((flag & 0x20) != 0) {
			y -= textSize;
		} else if ((flag & 2) != 0) {
			y -= textSize/2f;
		}
		if (text == null) {
			text = "--";
		}
		if ((flag & 8) != 0) {
			textPaint.setTextAlign(Paint.Align.RIGHT);
		}else{
			textPaint.setTextAlign(Paint.Align.LEFT);
		}
		canvas.drawText(text, x, y+12f, textPaint);
	}


	/**
	 * 合并Item
	 */
	private void mergeItem(int[] array1, int[] array2) {
		// array1->array2 合并到array1
		array1[0] = array2[0]; // 时间
		// Open (column 1) stays from the first row and column 8 is untouched, while time, close
		// and column 7 come from the later row. Merging highs 1050 and 1080 keeps 1080, and
		// merging lows 990 and 1005 keeps 990. Volume and amount are added as plain ints, so a sum
		// past Integer.MAX_VALUE wraps.
		array1[2] = (array1[2] > array2[2]) ? array1[2] : array2[2]; // 高
		array1[3] = (array1[3] < array2[3]) ? array1[3] : array2[3]; // 低
		array1[4] = array2[4]; // 收
		array1[5] += array2[5]; // 量
		array1[6] += array2[6]; // 额
		array1[7] = array2[7];
	}
	/**
	 * 添加从服务器得到的数据
	 * 与已有数据相衔接的情况下在数据的头或尾添加数据
	 *
	 * @param data 新添加的数据
	 */
	void refreshData(int[][] data) {
		// A batch is merged along one of three paths. If it starts before the stored rows, it goes
		// in front and overlapping stored rows are dropped. If it overlaps the stored tail, stored
		// rows from the join point on are replaced. With no stored rows, or when isReset is set,
		// it replaces everything. The logic reads the batch's first and last times as its oldest
		// and newest.
		int[][] di1 = data;
		int num = di1.length;

		isReadingData = true;
		String[] labels = new String[num];
		headAdded=false;

		for (int i = 0; i < num; i++) {
			// Only the first row decides the path. A time older than the first stored time marks a
			// head batch, but a time at or after the last stored time cancels that.
			if (i == 0 && backData != null){
				InvestUtils.printDebug(di1[i][0]+"------"+ backData[0][0]);
				if (di1[i][0] >= backData[0][0]) {
					InvestUtils.printDebug("all ready have this data");
					headAdded =false;
				}else{
					InvestUtils.printDebug("add data on head");
					headAdded =true;
				}
				if(di1[i][0] >= backData[backData.length-1][0])
				{
					headAdded =false;
				}
			}
			// positions grows to at most one element, and later batches overwrite element 0.
			if(i==0 && (headAdded || backData==null)){
				if(positions.size()<1){
					positions.add(new Integer(di1[i][0]));
				}else{
					positions.set(0, new Integer(di1[i][0]));
				}
			}else if(backData==null && i== num-1){

			}


			// A time of 0 marks an empty row; if it is the only row the request returned nothing,
			// and the method returns with isReadingData false and no data changed.
			if (di1[i][0] == 0) {
				if (num == 1) {//请求的数据是空的情况
					isReadingData = false;
					return;
				}
				labels[i] = "--";
			}else{
				long ll = di1[i][0];
				ll = ll * 1000;
				String dateStr = dateFormater.format(new Date(ll));
				labels[i] =dateStr.substring(2,dateStr.length());
				if (isMin) {
					labels[i] = dateFormater3.format(new Date(ll));
				}
			}
		}

		if (backData != null && !isReset){

			// Finds the first stored row later than the batch's last row, which in day modes must
			// also fall on a different day. which counts the stored rows from there to the end,
			// and only those rows follow the batch. For example, 100 stored rows whose row 10 is
			// the first later one give which 90. With no later row, which stays 0 and no stored
			// row is kept.
			if(backData!= null&&headAdded){
				int num2 = backData.length;
				int times1 =di1[di1.length-1][0];
				int which=0;
				for (int i = 0; i < num2; i++) {
					if (backData[i][0] > times1 && (isMin || !isSameDay(backData[i][0], times1))) {
						which = num2 - i;
						break;
					}
				}
				int[][] data2 =new int[which+num][];
				System.arraycopy(di1, 0,
						data2, 0,  num);
				System.arraycopy(backData, 0,
						data2, num,  which);
				String[]  labels2=new String[which+num];
				System.arraycopy(labels, 0,
						labels2, 0,num);
				System.arraycopy(this.labels, 0,
						labels2,num,  which);
				backData=data2;
				this.labels =labels2;

				// The growth in klineData, not in backData, shifts startIndex so the same bars
				// stay in view; 200 rows becoming 260 move startIndex 30 to 90. At startIndex 0
				// the window moves to the first new row instead, limited so that a full window
				// still fits.
				int ll= klineData.length;
				int l= exchangeKlineDate();
				Log.e(logTag,"refreshData()添加数据newCount ="+l);
				which = l -ll;
				startIndex =startIndex > 0?which+startIndex:Math.min(which,Math.max(0,l- visibleCount));

				endIndex= startIndex + klineData.length - Math.max(0, klineData.length - visibleCount);




			} else {
				Log.e(logTag,"refreshData():refresh");
				InvestUtils.printDebug("refresh");
				int times =	di1[0][0];
				int num2 = backData.length;
				int which=0;
				// Scans the stored rows from the newest back for the batch's first time. An equal
				// time, or the same day when kind is 7 or more, is the join point and gets
				// replaced. Reaching an older row puts the join just after it.
				int i = backData.length - 1;
				for (; i >= 0; i--) {
					int dates =backData[i][0];
					if (dates==times ||
							(kind >= 7 && isSameDay(dates, times))) {
						break;
					} else if (dates < times) {
						i++;
						break;
					}
				}
				// 没有找到衔接点时保留全部已有数据
				if (i < 0) {
					i = num2;
				}
				which=i;

				// If more stored rows would be dropped than the batch brings in, the batch is
				// ignored. For example, 100 stored rows joining at 40 would drop 60, so a 50-row
				// batch is rejected.
				if(num2-which > data.length)
				{
					isReadingData = false;
					return;
				}
				int[][] data2 = new int[which+num][];
				System.arraycopy(backData, 0,
						data2, 0,  which);
				System.arraycopy(di1, 0,
						data2, which, num);

				String[]  labels2=new String[which+num];
				System.arraycopy(this.labels, 0,
						labels2, 0,which);
				System.arraycopy(labels, 0,
						labels2, which, num);
				backData=data2;
				this.labels =labels2;
				// When rows were added, today's kline position moves with them and, with caching on,
				// the newest noCacheCount rows are copied into noCacheData.
				if(klineActivity.todayklinePosition!=-1&&(backData.length-num2)>0
				   &&isMin){
				  klineActivity.todayklinePosition += backData.length-num2;
				  if(maxCacheIndex>0){
					  noCacheCount += backData.length-num2;
					  // noCacheData is rebuilt from the newest noCacheCount rows, so it mirrors
					  // the tail of backData.
					  int[][] data3 = new int[noCacheCount][];
					  System.arraycopy(backData,backData.length- noCacheCount, data3, 0, noCacheCount);
					  noCacheData=data3;
					Log.e(logTag,"refreshData() add to noCacheDatas noCacheNum="+noCacheCount);
				  }
				}
				int l= exchangeKlineDate();
				Log.e(logTag,"refreshData()刷新newCount ="+l);

				// The window follows new rows only when no crosshair is shown and it was already
				// at the newest bars, that is when startIndex was at least the old row count minus
				// visibleCount. updateVisibleRange then places the window so it ends at the new
				// count.
				if(delayTime<=0&& num2-visibleCount<=startIndex)
				{

					endIndex=l;

					updateVisibleRange(l);
				}
			}
		}else{
			// Used with no existing data, or when isReset forces a reset; the new data replaces
			// everything.
			InvestUtils.printDebug("isReset");
			backData = data;
			this.labels =labels;
			// endIndex becomes the merged row count, so the window ends on the newest bar.
			endIndex =exchangeKlineDate();
			Log.e(logTag,"refreshData()初始化newCount ="+endIndex);
			updateVisibleRange(endIndex);
		}
		isReset = false;
		// Recomputes the indicators and price averages for the fragment's selected indicator over
		// the merged rows.
		setMode(klineActivity.indicatorIndex);
		// isReadingData is true only while this method runs and returns to false on every path.
		isReadingData = false;
	}// end of refreshData

	/**
	 * 判断两个时间是否属于同一周期（周或月）
	 * @param time1
	 * @param time2
	 * @return
	 */
	private boolean isSamePeriod(long time1, long time2) {
		// Times are in seconds. exchangeType 3 compares weeks and 4 compares months; any other
		// type returns false.
		Date one = new Date(time1*1000L);
		Date two = new Date(time2 *1000L );
		if(klineActivity.exchangeType == 3){
			return isSameWeek(one, two);
		} else if(klineActivity.exchangeType == 4){
			return isSameMonth(one, two);
		}

		return false;
	}
	/**
	 * 判断是否是同一月
	 * @param d1
	 * @param d2
	 * @return
	 */
	private boolean isSameMonth(Date d1, Date d2) {
		// Compares year and month as text in the default time zone.
		String s1 = numberMonthFormater.format(d1);
		String s2 = numberMonthFormater.format(d2);
		return s1.equals(s2);
	}
	/**
	 * 匹配两个日期是否是同1周
	 */
	@SuppressWarnings("deprecation")
	private boolean   isSameWeek(Date d1, Date d2){
		// Uses Calendar week numbers for the default locale. Across a year boundary it compares
		// week numbers only when the earlier date is in December, because a late-December day can
		// carry week 1 of the new year. A December day and a January day that both report week 1
		// therefore match.
		Calendar s1 = Calendar.getInstance();
		Calendar s2 = Calendar.getInstance();
		s1.setTime(d1);
		s2.setTime(d2);
		// 判断年份
		int subYear = s1.get(Calendar.YEAR) - s2.get(Calendar.YEAR);
		if (subYear == 0) // 同一年
		{
			// 同一年,且在同一周,返回一致
			if (s1.get(Calendar.WEEK_OF_YEAR) == s2.get(Calendar.WEEK_OF_YEAR)){
				return true;
			}
		} else if (1 == subYear && 11 == s2.get(Calendar.MONTH)) // 跨年判断
		{
			// 如果12月份的周跨年了,那第二年的1月仍为12月最后一周
			if (s1.get(Calendar.WEEK_OF_YEAR) == s2.get(Calendar.WEEK_OF_YEAR)){
				return true;
			}
		} else if (-1 == subYear && 11 == s1.get(Calendar.MONTH)) // 跨年判断
		{
			// 如果12月份的周跨年了,那第二年的1月仍为12月最后一周
			if (s1.get(Calendar.WEEK_OF_YEAR) == s2.get(Calendar.WEEK_OF_YEAR)){
				return true;
			}
		}
		return false;
	}
	/**
	 * 按精度格式化数值，负数舍入为0时保留负号
	 */
	private String formatSigned(String number, int digit) {
		// Works like formatFixed, except that when the input text starts with a minus sign and the
		// rounded value equals zero, a minus sign is prefixed to the result. Non-numeric text
		// other than -- throws NumberFormatException.
		String rangePriceStr = "";
		if (number.equals("--")) {

			rangePriceStr = "--";
		} else {
			double rangePrice = MathUtil.round(Double.valueOf(number),
					digit);

			rangePriceStr = String.format("%." + digit + "f", rangePrice);
			if (number.startsWith("-") && rangePrice == 0) {
				rangePriceStr = "-" + rangePriceStr;
			}
		}
		return rangePriceStr;
	}
	/**
	 * 优化精度
	 */
	private String formatFixed(String number, int digit) {

		// Rounds with MathUtil.round to digit places and prints exactly digit decimals. The text
		// -- passes through unchanged, and other non-numeric text throws NumberFormatException.
		// Zero prints as a number, unlike in formatValueOrDash.
		String rangePriceStr = "";
		if (number.equals("--")) {

			rangePriceStr = "--";
		} else {
			double rangePrice = MathUtil.round(Double.valueOf(number),
					digit);

			rangePriceStr = String.format("%." + digit + "f", rangePrice);
		}
		return rangePriceStr;
	}

	/**
	 * 计算可视范围
	 */
	private void updateVisibleRange(int count) {
		// Recomputes how many bars fit and places the window so its last bar is row count - 1. For
		// example, chartWidth 600 and barWidth 10 give 60 bars, and a count of 250 gives
		// startIndex 190. With fewer rows than fit, startIndex is 0. barWidth must be nonzero, and
		// the start is left alone while klineData is null.
		visibleCount =
				chartWidth/ barWidth ;
		// barWidth / 2 is integer division, so an odd width of 9 gives 3.5.
		barOffset = (float) (barWidth/2 - 0.5);

		if (klineData != null) {
			startIndex = Math.max(0, count - visibleCount);
		}

	}
	/**
	 * 复制字节数组中的一段
	 */
	byte[] copyRange(byte[] from, int start, int length) {
		// Returns a new array holding length bytes of from, starting at start. A range past either
		// end makes System.arraycopy throw.
		byte[] o = new byte[length];
		System.arraycopy(from, start, o, 0, length);
		return o;
	}
	//画边框
	private void drawGrid(Canvas canvas){



		// Both shared paints get 0.5 dp strokes for the frame, and the line width goes back to 1
		// dp at the end, since other draw methods reuse the same DrawUtil paints. The frame
		// encloses the price area and the indicator panel, with a horizontal line at topMargin and
		// a vertical axis line at right + leftMargin - 1.
		DrawUtil.linePaint.setAntiAlias(true);
		DrawUtil.linePaint.setStyle(Paint.Style.STROKE);
		float size = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 0.5f, mDisplayMetrics);
		DrawUtil.linePaint.setStrokeWidth(size);
		DrawUtil.strokePaint.setStrokeWidth(size);


		DrawUtil.strokePaint.setColor(frameLineColor);
		DrawUtil.strokeRect(right+1,
				mainTop + bottom - 1, left-2, mainHeight + 2+chartHeight, frameLineColor, canvas);

		DrawUtil.linePaint.setColor(frameLineColor);


		DrawUtil.drawLine(right +1, topMargin+ bottom -1, right + left-1, topMargin + bottom-1, canvas);

		DrawUtil.drawLine(right + leftMargin-1,  mainTop+bottom,
				right + leftMargin-1, topMargin + chartHeight + bottom, canvas);

		// A full layout frames a separate bottom area with its own axis line; otherwise only one
		// line is drawn at bottomTop.
		if(fullLayout)
		{
			DrawUtil.strokeRect(right,
					bottomTop  + bottom-1,
					left - 2, bottomHeight + 2, frameLineColor, canvas);

			DrawUtil.drawLine( right + leftMargin-1,
					 bottomTop + bottom,
					 right + leftMargin-1, bottomTop + bottomHeight + bottom, canvas);
		}
		else
		{
			DrawUtil.drawLine( right + 1, bottomTop + bottom, right + left - 1, bottomTop
					+ bottom, canvas);
		}

		// Dotted rows sit at a quarter, a half and three quarters of the price area, at half the
		// indicator panel and at half the bottom area. The last row is dropped outside full
		// layout.
		int[] positions2D = {bottom + mainTop + (mainHeight / 4) , bottom + mainTop
				+ mainHeight / 2 ,
				 bottom + mainTop + (mainHeight * 3 / 4) ,
				bottom + topMargin + (chartHeight / 2),
				bottom + bottomTop + (bottomHeight / 2) };

		{
			// 画虚线网格
			int num = positions2D.length;
			if(!fullLayout)
			{
				num--;
			}
			for(int j = 0;j<num;j++){

				int top = positions2D[j];

				// Each dot is a line from a point to itself, repeated every 3 px across the plot
				// width.
				for (int i = right + leftMargin + 1 ; i < left
						-1; i+=3) {

					DrawUtil.drawLine( i,
							top, i,
							top , canvas);
				}
			}
		}

		// In Android's Paint a stroke width of 0 means a hairline.
		DrawUtil.strokePaint.setStrokeWidth(0);
		float width = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 1, mDisplayMetrics);
		DrawUtil.linePaint.setStrokeWidth(width);
	}
	/**
	 * 追踪触摸速度
	 */
	private void trackVelocity(MotionEvent event) {
		// The tracker is created on the first touch event and released on lift, so each gesture
		// starts with fresh samples.
		if (velocityTracker == null) {
			velocityTracker = TouchVelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
	}
	/**
	 * 绘制左右箭头按钮，按下时换为按下状态的图片
	 */
	private void drawArrowButtons(Canvas canvas) {
		// Each arrow is clipped to its own rectangle inside a save and restore pair, so neither
		// bitmap draws beyond its hit area and the clip does not carry over to later drawing. The
		// bitmaps come from the fragment and must be loaded before the first draw.
		canvas.save();
		DrawUtil.clipRect(rightArrow.posX,
				rightArrow.posY, rightArrow.width, rightArrow.height, canvas);

		// The pressed image shows only until the pointer is released.
		if(rightArrowPressed && !isPointReleased){
			DrawUtil.drawBitmap(klineActivity.rightArrowDownBitmap, rightArrow.posX, rightArrow.posY, canvas);
		}else{
			DrawUtil.drawBitmap(klineActivity.rightArrowBitmap, rightArrow.posX, rightArrow.posY, canvas);
		}
		canvas.restore();

		canvas.save();
		DrawUtil.clipRect(leftArrow.posX,
				leftArrow.posY, leftArrow.width, leftArrow.height, canvas);
		if(leftArrowPressed && !isPointReleased){
			DrawUtil.drawBitmap(klineActivity.leftArrowDownBitmap, leftArrow.posX, leftArrow.posY, canvas);
		}else{
			DrawUtil.drawBitmap(klineActivity.leftArrowBitmap, leftArrow.posX, leftArrow.posY, canvas);
		}
		canvas.restore();


	}


    /**
     * 从数据末尾裁掉 cutNum 条数据；当前为最新缓存块时，先把末尾一块数据写入缓存文件。
     * @param cutNum 裁掉的数据条数
     */
    private void trimRight(int cutNum) {
 		// cutNum must not exceed backData.length, or a negative array size makes the allocation
 		// throw NegativeArraySizeException.
 		if (isMin) { 
 			Log.e(logTag, "WriteToCacheFileRight() begin：" + "back_data.length = " + backData.length
 					+ ";cacheIndex = " + cacheIndex + ";maxCacheIndex = " + maxCacheIndex);
 			Log.e(logTag, "WriteToCacheFileRight()　cutNum　= " + cutNum);
 			
    		// Copies of the rows and labels without the last cutNum entries are built first and
    		// swapped in only after the optional disk write, so the write still sees the full
    		// rows.
    		int[][] mKlineData = new int[backData.length - cutNum][];
    		System.arraycopy(backData, 0, mKlineData, 0, backData.length - cutNum);
    		String[] mLabels = new String[labels.length - cutNum];
			System.arraycopy(labels, 0, mLabels, 0, labels.length - cutNum);
	    	if(cacheIndex == maxCacheIndex){	    		   		
	    		IntByteWriter m_writer = new IntByteWriter(this);
	    		// Only on the newest cache block (cacheIndex == maxCacheIndex) are the last
	    		// AppState.klinePageSize rows written out; older blocks are assumed already on disk.
	    		// This needs backData.length >= AppState.klinePageSize, or the start index goes
	    		// negative.
	    		cacheBeginTime = backData[backData.length - AppState.klinePageSize][0];
	    		Log.e(logTag, "WriteToCacheFileRight() cacheBeginTime = " + cacheBeginTime);
	    		for(int j = backData.length - AppState.klinePageSize; j < backData.length; j++){
	    			m_writer.writeInts(backData[j]);
	    		}	
	    		byte[] bs = m_writer.toByteArray();
	    		m_writer.close();	   
	        	try { //用RandomAccessFile是为了可以修改指定区段数据。  
            		cacheFile = new RandomAccessFile(getCacheDirectory(), "rw");   
            		// Each block occupies klinePageSize * 36 bytes and block N starts at N *
            		// klinePageSize * 36, so every row must encode to exactly 36 bytes for the
            		// offsets to line up. For example, with klinePageSize 100, block 2 starts at
            		// byte 7200.
            		cacheFile.seek(AppState.klinePageSize * (cacheIndex) * 36 );  
        			// Writes a whole block, so bs must hold at least klinePageSize * 36 bytes.
        			cacheFile.write(bs, 0, AppState.klinePageSize * 36);
            		cacheFile.close();
            		Log.e(logTag, "WriteToCacheFileRight()：write success--maxCacheIndex == maxCacheIndex=" + maxCacheIndex);
        		}catch (IOException e) {  
        			e.printStackTrace();
        		} finally{  
        			try {
        				cacheFile.close();
        			} catch (IOException e) {
        				e.printStackTrace();
        			}
            	}   
	    	}
			// klineData becomes the same array as backData without going through
			// exchangeKlineDate. The indicators are recomputed for the shorter data before
			// cacheIndex advances.
			backData = mKlineData;
			klineData = mKlineData;
			labels = mLabels;
			displayDates = mLabels;
			calculateIndicators();
			cacheIndex++;
			if (maxCacheIndex < cacheIndex) {
				maxCacheIndex = cacheIndex;
			}
 			Log.e(logTag, "WriteToCacheFileRight() end：" + "back_data.length = " + backData.length
 					+ ";cacheIndex = " + cacheIndex + ";maxCacheIndex = " + maxCacheIndex);
 		}
    }

	
	/**
	 * Draws a vertical line through the selected bar, across the price area and the indicator
	 * panel, and a horizontal line at that bar's close. It draws only while delayTime is positive,
	 * maData exists and trend display is on. The x position is leftMargin + selectedIndex *
	 * barWidth + barOffset, for example 60 + 12 * 10 + 4.5 = 184.5 before right is added.
	 */
	private void drawCrosshair(Canvas canvas) {
		if (delayTime > 0 && maData != null) {
			float thickness = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.7f, mDisplayMetrics);
			DrawUtil.linePaint.setStrokeWidth(thickness);

			if (selectedIndex != -1 && selectedIndex != -100 && delayTime > 0 && showTrend) { // 显示十字指示线
				float tempIdex = leftMargin + selectedIndex * barWidth + barOffset;

				canvas.save();
				DrawUtil.clipRect(0, 0, left, top, canvas);// 裁剪左边框来做边界
				// 竖线
				DrawUtil.drawColoredLine(right + tempIdex, bottom + mainTop + 1, tempIdex + right, bottom + topMargin + chartHeight - 1, moveLineColor, canvas);

				// 横线
				int index = selectedIndex + startIndex;
				// The data index is capped at the last maData row before it is checked against
				// klineData.
				if (index > maData.length - 1) {
					index = maData.length - 1;
				}

				if (index < 0 || index >= klineData.length) {
					return;
				}
				// Price is mapped into the range mainMin (low) to mainMax (high), and
				// column 4 is the close.
				int u = valueToYTop((double) (klineData[index][4] - mainMin), (double) (mainMax - mainMin));
				DrawUtil.drawColoredLine(leftMargin + 1, bottom + u, right + left - 3, u + bottom, moveLineColor, canvas);
				canvas.restore();
			}
			thickness = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, mDisplayMetrics);
			DrawUtil.linePaint.setStrokeWidth(thickness);
		}
	}

	
	/**
	 * 计算可视区间的最高、最低值并绘制价格刻度。
	 */
	private void drawMainChart(Canvas cv) {
		// Must run before the candle, average, crosshair and BOLL drawing in each frame, because
		// those map prices through the mainMax and mainMin set here. The scan covers rows
		// startIndex up to startIndex + visibleCount, capped at the row count.
		int n = 0;
		// mainMax holds the visible maximum and mainMin the visible minimum; they start
		// at opposite extremes so the first bar sets both.
		mainMax = Integer.MIN_VALUE;
		mainMin = Integer.MAX_VALUE;
		int ll = startIndex + visibleCount > klineData.length ? klineData.length : startIndex + visibleCount;
		for (n = startIndex; n < ll; n++) {
			if (klineData[n][2] > mainMax) {
				mainMax = klineData[n][2];
			}
			if (klineData[n][3] < mainMin) {
				mainMin = klineData[n][3];
			}
			
			// A zero high is replaced by the close in klineData itself, so the replacement
			// persists, but only after this bar's high has already been compared.
			if (klineData[n][2] == 0) {
				klineData[n][2] = klineData[n][4];
			}
			
			// In BOLL mode the three band values widen the range too, and zero band values are
			// ignored for the minimum.
			if (chartType == 2 && bollData != null && n < bollData.length) {//BOLL线
				for (int j = 0; j < 3; j++) {
					if (mainMax < bollData[n][j]) {
						mainMax = bollData[n][j];
					}
					if (mainMin > bollData[n][j] && bollData[n][j] != 0) {
						mainMin = bollData[n][j];
					}
				}
			}		
		}

		for (n = startIndex; n < ll; n++) {
			for (int m = 0; m < maData[n].length; m++) {
				// An average widens the range only when the window's first row is at least period
				// - 1, so averages not yet defined at the window start are left out.
				if (startIndex >= maPeriods[m] - 1 && maData[n][m] > mainMax) {// 有均线出界
					mainMax = maData[n][m];
				}
				if (startIndex >= maPeriods[m] - 1 && maData[n][m] < mainMin) {// 有均线出界
					mainMin = maData[n][m];
				}
			}
		}
		// Keeps the span at least 4 so that the four quarter steps of the axis labels differ. For
		// example, max 1002 and min 1000 become max 1002 and min 998.
		if (mainMax != mainMin && mainMax - mainMin < 4) { // 上下求差错
			mainMin = mainMax - 4;
		}
		// 股价没有振幅
		if (mainMax == mainMin) {
			// A flat window gets a floor of 0, so the span equals the price, and the mapping
			// divides by zero only when the price itself is 0.
			mainMin = 0;
		}

		drawYAxisLabels(cv, mainMax, mainMin, precision, false);
		
		// BOLL线模式下不绘制均线说明
		if (chartType != 2 ) {
			drawMaLabels(cv);// 绘制均线说明
		}
	}

	
    /** 判断日期是否相同 */
    private boolean isSameDay(int date, int lastDate){
    	// 1000l is a long literal, so seconds become milliseconds without int overflow. The two
    	// days are compared as yyyyMMdd text in the default time zone.
    	String left = dateFormater.format(new Date(date * 1000l));//转化为标准毫秒
    	String right = dateFormater.format(new Date(lastDate * 1000l));
    	if(left.equals(right)){
    		return true;
    	}else{
    		return false;
    	}
    }

		
	/**
	 * 获取开盘或收盘价相比前一分钟价格上升/平/下降
	 * 
	 * @param index
	 *            索引
	 * @param item
	 *            比较的项，开盘传入1，收盘传入4
	 */
	private int getChangeColor(int index, int item) {
		// The first row has no previous close, so it always gets flatColor. Otherwise the chosen
		// column is compared with the previous row's close; an open of 1010 after a close of 1000
		// gives highlightColor.
		if (index == 0) {
			return flatColor;
		}
		return getDiffColor(klineData[index][item], klineData[index - 1][4]);
	}

	
	/**
	 * 绘制均线说明（各均线当前值及涨跌箭头）。
	 */
	private void drawMaLabels(Canvas canvas) {
		// Shows each average's value for the selected bar, or for the last visible bar when none
		// is selected, capped at the last maData row. Layout mode 1 wraps onto a second line at
		// the first average whose cumulative text does not fit. Other modes shrink the font one
		// step at a time, down to half the base size. The suffix on the measured text reserves
		// room for the comma and a trend arrow.
		if (maData == null)
			return;

		// 当前指示的K线索引
		int y = startIndex + klineData.length - Math.max(0, klineData.length - visibleCount) - 1;
		if (selectedIndex != -1 && selectedIndex != -100) {
			y = selectedIndex + startIndex;
		}
		if (y > maData.length - 1) {
			y = maData.length - 1;
		}
		// 均线属性设置
		int mFontSize = PriceFormatter.fontSize * 3 / 4;
		// 判断两行还是一行
		boolean biline = false;
		int ps = -1; // 折行位置
		int startx = 0, starty = 0;
		if (layoutMode == 1) {
			StringBuffer sb2 = new StringBuffer();
			for (int temp = 0; temp < 4; temp++) {
				sb2.append("MA" + maPeriods[temp] + ": " + 
						formatValueOrDash(PriceFormatter.formatPrice(maData[y][temp], precision), 2) + ",,\u2193");
				int fw = DrawUtil.measureTextWidthAtSize(sb2.toString(), mFontSize);
				if (fw + temp * mFontSize / 2 > left) {// 超过X坐标线
					biline = true;
					ps = temp;
					break;
				}
			}
			if (biline) {
				starty = bottom + maLabelTop + 5;
			} else {
				starty = bottom + maLabelTop + 5 + PriceFormatter.fontSize / 2;
			}
			startx = right;
		} else {// 一行摆放，根据宽度自动缩小字号
			starty = bottom + maLabelTop + 5 + (AppState.textSize - PriceFormatter.fontHeight) / 2;
			startx = right + leftMargin + 2;
			StringBuffer sb2 = new StringBuffer();
			// 拼接4条均线值的长度+ 4组标签长度，再与（分时线宽度-左右边距）比较，如果大则缩小字号。
			do {
				int fw = DrawUtil.measureTextWidthAtSize("MA" + maPeriods[0] + formatValueOrDash(PriceFormatter.formatPrice(maData[y][0], precision), 2), mFontSize) 
					   + DrawUtil.measureTextWidthAtSize("MA" + maPeriods[1] + formatValueOrDash(PriceFormatter.formatPrice(maData[y][1], precision), 2), mFontSize)
					   + DrawUtil.measureTextWidthAtSize("MA" + maPeriods[2] + formatValueOrDash(PriceFormatter.formatPrice(maData[y][2], precision), 2), mFontSize)
					   + DrawUtil.measureTextWidthAtSize("MA" + maPeriods[3] + formatValueOrDash(PriceFormatter.formatPrice(maData[y][3], precision), 2), mFontSize)
					   + DrawUtil.measureTextWidthAtSize(",,\u2191", mFontSize) * 4
					   + DrawUtil.measureTextWidthAtSize(sb2.toString(), mFontSize);
				if (fw + mFontSize * 3/2 > (left - leftMargin * 2)) {// 超过X坐标线或右侧边沿
					mFontSize--;// 缩小字号重新算
					if (mFontSize < PriceFormatter.fontSize / 2) {// 最多缩小一半
						mFontSize = PriceFormatter.fontSize / 2;
						ps = -1;
						break;
					}
				} else {
					ps = -1;
					break;
				}
			} while (true);
		}

		new StringBuffer();

		paint.setTypeface(Typeface.DEFAULT);
		paint.setFakeBoldText(false);
		paint.setTextSize(mFontSize);
		for (int temp = 0; temp < 4; temp++) {
			// In layout mode 1 the wrap index moves the remaining averages to the start of a
			// second line, one font size lower.
			if (ps == temp && layoutMode == 1) {// 折行，重新设置坐标位置。
				startx = right;
				starty = bottom + maLabelTop + 5 + PriceFormatter.fontSize;
			}
			StringBuffer sb = new StringBuffer();
			sb.append("MA" + maPeriods[temp] + ": " + 
							formatValueOrDash(PriceFormatter.formatPrice(maData[y][temp], precision), 2));
			paint.setColor(colors[temp]);// 单独的每条均线用各自的颜色显示
			DrawUtil.drawTextWithPaint(sb.toString(), startx, starty, Paint.Align.LEFT, canvas, paint);
			int nextxpos = startx + DrawUtil.measureTextWidthAtSize(sb.toString() + ",", mFontSize);
			boolean hasTrend = false; // 是否找到涨跌变化
			boolean isupornean = true; // 箭头显示上升或下降
			// The arrow comes from comparing the average with the row before, walking back from
			// the selected row until the values differ. Equal neighbours are skipped, and no arrow
			// is drawn if every earlier value is equal. The selected row must be past period - 1.
			if (y > maPeriods[temp] - 1 && showTrend) {
				for (int m = y; m > 0; m--) {
					if (maData[m][temp] > maData[m - 1][temp]) {
						hasTrend = true;
						isupornean = true;
						break;
					}
					if (maData[m][temp] < maData[m - 1][temp]) {
						hasTrend = true;
						isupornean = false;
						break;
					}
				}
				
				if (hasTrend) {
					if (isupornean) {
						paint.setColor(upColor);
						DrawUtil.drawTextWithPaint("\u2191", nextxpos, starty - mFontSize / 10, Paint.Align.LEFT, canvas, paint);
					} else {
						paint.setColor(downColor);
						DrawUtil.drawTextWithPaint("\u2193", nextxpos, starty - mFontSize / 10, Paint.Align.LEFT, canvas, paint);
					}
					nextxpos += DrawUtil.measureTextWidthAtSize("\u2193", mFontSize) + mFontSize/2;// 为了与前后各个均线区分开
				}
			}
			if (temp < 3) {
				paint.setColor(colors[temp]);
				DrawUtil.drawTextWithPaint(",", nextxpos, starty, Paint.Align.LEFT, canvas, paint);	// 均线之间逗号字符颜色要与均线数值颜色保持一致
			}
			startx = nextxpos + (DrawUtil.measureTextWidthAtSize(",", mFontSize) + mFontSize/2); // 为了与前后各个均线区分开
		}
	}


	/** 根据两个数据比较大小，通知颜色 */
	private int getDiffColor(int leftData, int rightData) {
		// A positive difference gives highlightColor, a negative one decreaseColor and zero
		// flatColor; 1005 against 1000 gives highlightColor.
		int diff = leftData - rightData;
		return ((diff) == 0) ? flatColor : (((diff) > 0) ? highlightColor : decreaseColor);
	}


	/**
	 * 画蜡烛
	 */
	private void drawCandles(Canvas canvas) {
		// Draws each visible bar as a wick at the bar centre followed by a body from open to
		// close. A bar whose close is at least its open counts as up and uses upColor. Up bodies
		// are outlined unless the theme manager reports solid candles, and down bodies are filled.
		// Afterwards the lowest low and highest high in view each get a short leader line and a
		// price label.
		canvas.save();
		DrawUtil.clipRect(right, bottom + mainTop, left, top, canvas);// 裁剪边框来做边界
		int end = startIndex + visibleCount > klineData.length ? klineData.length : startIndex + visibleCount;

		// Row 0 holds the lowest low and row 1 the highest high, each with its x and y. A stored
		// price of 0 means not yet set, and on ties the marker moves to the later bar.
		int[][] maxminPoint = new int[2][3];// 可视区间最低、最高点的价格及坐标

		int textsize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, mDisplayMetrics);
		if (barWidth <= baseBarWidth - 3) {// 由于字体设置，所以需要更精确地控制
			paint.setTextSize(textsize);
		} else if (barWidth == baseBarWidth) {
			paint.setTextSize(textsize + 4);
		} else if (barWidth <= baseBarWidth + 4) {
			paint.setTextSize(textsize + 8);
		} else if (barWidth <= baseBarWidth + 12) {
			paint.setTextSize(textsize + 14);
		} else {
			paint.setTextSize(textsize + 18);
		}

		for (int j = startIndex; j < end; j++) {
			int startX = leftMargin + (j - startIndex) * barWidth;

			boolean up = klineData[j][1] <= klineData[j][4] ? true : false;

			int color = up ? upColor : downColor;
			DrawUtil.strokePaint.setColor(color);
			DrawUtil.linePaint.setColor(color);

			int[] pointY = new int[4];

			// 开、高、低、收四个值的纵坐标
			for (int m = 0; m < 4; m++) {
				// pointY holds the y of open, high, low and close in that order, mapped through
				// mainMin and mainMax.
				pointY[m] = valueToYTop((double) (klineData[j][m + 1] - mainMin), (double) (mainMax - mainMin));
			}

			float borderWidth = 0;
			// Bars with a zero open get no wick. Wider bars get thicker lines, from 0.6 dp at the
			// narrowest zoom to 1.6 dp at the widest.
			if (klineData[j][1] != 0) {
				if (barWidth <= baseBarWidth - 3) {
					borderWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.6f, mDisplayMetrics);
				} else if (barWidth <= baseBarWidth + 4) {
					borderWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, mDisplayMetrics);
				} else if (barWidth <= baseBarWidth + 8) {
					borderWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.2f, mDisplayMetrics);
				} else if (barWidth == baseBarWidth + 10) {
					borderWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.4f, mDisplayMetrics);
				} else {
					borderWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.6f, mDisplayMetrics);
				}
				DrawUtil.linePaint.setStrokeWidth(borderWidth);
				// 开低
				DrawUtil.drawLine(right + startX + barOffset, bottom + pointY[0], right + startX + barOffset, bottom + pointY[2], canvas);
				// 高收
				DrawUtil.drawLine(right + startX + barOffset, bottom + pointY[1], right + startX + barOffset, bottom + pointY[3], canvas);

				float lineWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, mDisplayMetrics);
				DrawUtil.linePaint.setStrokeWidth(lineWidth);
			}
			// 找出可视区间最大和最小点
			if (maxminPoint[0][0] == 0 || maxminPoint[0][0] >= klineData[j][3]) {
				maxminPoint[0][0] = klineData[j][3];
				maxminPoint[0][1] = (int) (right + startX + barOffset);
				maxminPoint[0][2] = bottom + pointY[2];
			}
			if (maxminPoint[1][0] == 0 || maxminPoint[1][0] <= klineData[j][2]) {
				maxminPoint[1][0] = klineData[j][2];
				maxminPoint[1][1] = (int) (right + startX + barOffset);
				maxminPoint[1][2] = bottom + pointY[1];
			}
			if (up) {
				if (klineData[j][1] == 0) {// 排除垃圾数据
					// Returning here skips every later bar and both markers; the restore keeps the
					// canvas save count balanced.
					canvas.restore();
					return;
				}
				// The body is one pixel narrower than the slot, leaving a 1 px gap between bars,
				// but it is never narrower than 1.
				int rectwidth = (barWidth - 1 <= 0 ? 1 : barWidth - 1);

				if (klineActivity.getThemeManager().isSolidCandle()) {
					// The body height adds 1, so an open equal to the close still shows as a 1 px
					// line.
					DrawUtil.fillRectColor((float) (right + startX), (float) (bottom + pointY[3]), (float) rectwidth,
							(float) (pointY[0] - pointY[3] + 1), color, canvas);
				} else {
					DrawUtil.drawStrokeRect(right + startX, bottom + pointY[3], rectwidth, pointY[0] - pointY[3] + 1,
						color, borderWidth, canvas);
				}
			} else {// 下跌
				if (klineData[j][1] == 0) {// 排除垃圾数据
					canvas.restore();
					return;
				}
				
				int rectwidth = (barWidth - 1 <= 0 ? 1 : barWidth - 1);
				
				DrawUtil.fillRectColor((float) (right + startX), (float) (bottom + pointY[0]), (float) rectwidth,
						(float) (pointY[3] - pointY[0] + 1), color, canvas);
			}
		}
		
		// 画最大、最小标识
		DrawUtil.linePaint.setColor(colors[1]);
		// Leader lines are 15 dp long, from the dip15 dimension.
		int lineLen = ((int) getResources().getDimension(com.icbc.invest.R.dimen.dip15));// 值直线的长度.
		int pw = DrawUtil.measureTextWidthAtSize(formatValueOrDash(PriceFormatter.formatPrice(maxminPoint[0][0], precision), decimalDigits), AppState.labelTextSize);
		paint.setTextSize(AppState.labelTextSize);
		paint.setColor(colors[1]);
		int moveY = (int) paint.getTextSize();
		// 最小值，在屏幕内
		if (pw + lineLen + maxminPoint[0][1] < left) {
			DrawUtil.drawLine((float) maxminPoint[0][1], (float) maxminPoint[0][2], 
					(float) (maxminPoint[0][1] + lineLen), (float) (maxminPoint[0][2] - moveY/2), canvas);
			DrawUtil.drawTextWithPaint(formatValueOrDash(PriceFormatter.formatPrice(maxminPoint[0][0], precision), decimalDigits), 
					maxminPoint[0][1] + lineLen, maxminPoint[0][2] - moveY, Paint.Align.LEFT, canvas, paint);
		} else {
			// Near the right edge the leader and label flip to the left of the point, and the
			// label is right-aligned.
			DrawUtil.drawLine((float) maxminPoint[0][1], (float) maxminPoint[0][2], (float) (maxminPoint[0][1] - lineLen),
					(float) (maxminPoint[0][2] - moveY/2), canvas);
			DrawUtil.drawTextWithPaint(formatValueOrDash(PriceFormatter.formatPrice(maxminPoint[0][0], precision), decimalDigits), 
					maxminPoint[0][1] - lineLen, maxminPoint[0][2] - moveY, Paint.Align.RIGHT, canvas, paint);
		}
		
		// 最大值，在屏幕内
		if (DrawUtil.measureTextWidthAtSize(
				formatValueOrDash(PriceFormatter.formatPriceValue(maxminPoint[1][0], precision), decimalDigits), AppState.labelTextSize) + lineLen + maxminPoint[1][1] < left) {
			DrawUtil.drawLine((float) maxminPoint[1][1], (float) maxminPoint[1][2], (float) (maxminPoint[1][1] + lineLen),
					(float) (maxminPoint[1][2] + moveY / 2), canvas);

			DrawUtil.drawTextWithPaint(formatValueOrDash(PriceFormatter.formatPriceValue(maxminPoint[1][0], precision), decimalDigits), maxminPoint[1][1] + lineLen,
					maxminPoint[1][2] + 1, Paint.Align.LEFT, canvas, paint);
		} else {
			DrawUtil.drawLine((float) maxminPoint[1][1], (float) maxminPoint[1][2], (float) (maxminPoint[1][1] - lineLen),
					(float) (maxminPoint[1][2] + moveY / 2), canvas);
			DrawUtil.drawTextWithPaint(formatValueOrDash(PriceFormatter.formatPriceValue(maxminPoint[1][0], precision), decimalDigits), maxminPoint[1][1] - lineLen,
					maxminPoint[1][2] + 1, Paint.Align.RIGHT, canvas, paint);
		}

		canvas.restore();
	}

	
	/**
	 * 得到蜡烛缓存文件 
	 * @throws IOException
	 */
	private File getCacheDirectory() throws IOException {
		// Despite its name it returns a file in the activity's cache directory, creating it empty
		// when absent so RandomAccessFile can open it. klineActivity must be attached to an
		// activity.
		File cacheFile = new File(klineActivity.getActivity().getCacheDir()+"/.KlineCache");
		if(!cacheFile.exists()){
			cacheFile.createNewFile();
		}
		return cacheFile;
	}


	/**
	 * 按照相关属性画几条均线。
	 */
	private void drawMovingAverages(Canvas canvas) {
		// 如果是BOLL线不画均线
		if (chartType == 13 || chartType == 2) {
			// Modes 2 and 13 draw no price averages.
			return;
		}
		// 画均线
		if (maData == null || maData.length < klineData.length) {
			// maData must cover every row, since the loop below indexes it by row.
			return;
		}

		// Clipped to the price area, so lines for rows outside the window do not spill out.
		canvas.save();
		DrawUtil.clipRect(right, bottom+mainTop, left, mainHeight, canvas);// 裁剪边框来做边界

		for (int i = 0; i < colors.length; i++) {
			// 数据条数小于该均线周期时不画
			if (klineData.length < maPeriods[i]) {
				continue;
			}
			DrawUtil.linePaint.setColor(colors[i]);

			// Each average starts at the later of the window start and its first defined row,
			// period - 1. For example, period 20 with startIndex 5 starts at row 19, which is 14
			// slots in.
			int startK = Math.max(startIndex, maPeriods[i] - 1);
			float x1 = right + leftMargin + (startK - startIndex) * barWidth;

			float x2 = barOffset + x1;
			float y1 = bottom + longValueToYTop((long) (maData[startK][i] - mainMin), (long) (mainMax - mainMin));
			// The loop runs to the last row, not to the window end; points beyond the window fall
			// outside the clip.
			for (int j = startK; j < klineData.length; j++) {
				float x3 = right + leftMargin + (j - startIndex) * barWidth;
				float x4 = barOffset + x3;
				float y2 = bottom + longValueToYTop((long) (maData[j][i] - mainMin), (long) (mainMax - mainMin));
				// A segment is drawn only when the current value is positive, so zero entries
				// leave a gap. The previous point moves on either way.
				if (maData[j][i] > 0) {
					DrawUtil.drawLine(x2, y1, x4, y2, canvas);
				}
				y1 = y2;
				x2 = x4;
			}
		}
		canvas.restore();
	}

	/**
	 * Draws the MACD legend, then the DIFF and DEA lines and the MACD histogram in the panel, then
	 * three scale labels. DIFF is defined from index macdMaxPeriod - 1, and DEA and MACD from
	 * macdMaxPeriod + macdDeaPeriod - 2; periods 12, 26 and 9 give 25 and 33. Values go through
	 * roundInteger and are shown with two decimals.
	 */
	private void drawMacd(Canvas canvas) {
		if (macdData == null ||  macdData.length < klineData.length) return;
		canvas.save();
		int macd2PInt = klineActivity.macd2Period, 
			macd1PInt = klineActivity.macd1Period, 
			mcadEPInt = klineActivity.macd3Period; 
		macdLongPeriod = macd2PInt; 
		macdDeaPeriod = klineActivity.macd3Period; 
		// The longer of the first two periods decides where DIFF starts.
		macdMaxPeriod = macd2PInt > macd1PInt ? macd2PInt : macd1PInt;
		// The selected row, or the last visible row when nothing is selected, capped at the last
		// macdData row.
		int dataIndex = startIndex+klineData.length-Math.max(0, klineData.length - visibleCount)-1; 
		if (selectedIndex != -1 && selectedIndex != -100)
			dataIndex = selectedIndex + startIndex; 
		if(dataIndex>macdData.length-1){
			dataIndex = macdData.length-1;
		}
		int fontSize = 3 * PriceFormatter.unitSize / 4; 
		float labelX = right,
			labelY = bottom + topMargin + chartHeight + AppState.textSize / 2; 
		// 放不下时从哪一项起换行，-1 表示不换行
		int splitCol = -1;
		// 两种布局分开处理
		if(layoutMode==1){ 
			// Layout mode 1 adds one entry at a time and records where the text first reaches
			// left; that entry starts the second line.
			StringBuffer testBuf = new StringBuffer();
			testBuf.append("MACD (" + macd1PInt + "," + macd2PInt + "," + mcadEPInt + ")");
			boolean isLabelSplit = false;
			for (int col = 0; col < 3; col++) {
				if (col == 0 && dataIndex >= macdMaxPeriod - 1) {
					testBuf.append("DIFF" + ":" + formatFixed(PriceFormatter.formatValue(roundInteger(macdData[dataIndex][2]), precision), 2) + ",,\u2193");
				} else if (col == 1 && dataIndex >= macdMaxPeriod + macdDeaPeriod - 2) {
					testBuf.append("DEA" + ":" + formatFixed(PriceFormatter.formatValue(roundInteger(macdData[dataIndex][3]), precision), 2) + ",,\u2193");
				} else if (col == 2 && dataIndex >= macdMaxPeriod + macdDeaPeriod - 2) {
					testBuf.append("MACD" + ":" + formatFixed(PriceFormatter.formatValue(roundInteger(macdData[dataIndex][4]), precision), 2) + ",,\u2193");
				} else {
					testBuf.append("DIFF" + ":--" + ",,\u2193");
				}
				if (DrawUtil.measureTextWidthAtSize(testBuf.toString(), fontSize) + (col + 1) * fontSize * 3 / 4 >= left) {
					isLabelSplit = true;
					splitCol = col;
					break;
				}
			}
			if (isLabelSplit){
				labelX = right;
				labelY = bottom + topMargin + chartHeight + AppState.textSize / 2; 
			}
			else{
				labelX = right;
				labelY = bottom + topMargin + chartHeight + 1 * PriceFormatter.unitSize / 2 + AppState.textSize / 2; 
			}
		}else{
			labelX = right;
			labelY = bottom + topMargin + chartHeight + AppState.textSize / 2; 
			labelX += leftMargin * 2 - 16; 
			StringBuffer testBuf;
			// Other modes shrink the font a step at a time until the title and three values fit
			// within left - 3 * leftMargin, stopping at half the base size.
			while (true) {
				testBuf = new StringBuffer();
				testBuf.append("MACD (" + macd1PInt + "," + macd2PInt + "," + mcadEPInt + ")");
				if ((fontSize * 9 / 4 + 
						DrawUtil.measureTextWidthAtSize("DIFF" + ":" + formatFixed(PriceFormatter.formatValue(roundInteger(macdData[dataIndex][2]), precision), 2), fontSize) +
						DrawUtil.measureTextWidthAtSize("DEA" + ":" + formatFixed(PriceFormatter.formatValue(roundInteger(macdData[dataIndex][3]), precision), 2), fontSize) +
						DrawUtil.measureTextWidthAtSize("MACD" + ":" + formatFixed(PriceFormatter.formatValue(roundInteger(macdData[dataIndex][4]), precision), 2), fontSize) +
						DrawUtil.measureTextWidthAtSize(",,\u2191", fontSize) * 3 + 
						DrawUtil.measureTextWidthAtSize(testBuf.toString(), fontSize)
					) <= left - leftMargin * 3){
					break;
				}
				fontSize--;
				if (fontSize < PriceFormatter.unitSize / 2){
					fontSize = PriceFormatter.unitSize / 2;
					break;
				}
			}
		}
		StringBuffer indLabel = new StringBuffer(); 
		indLabel.append("MACD (" + macd1PInt + "," + macd2PInt + "," + mcadEPInt + ")");
		DrawUtil.textPaint.setColor(colors[0]);	
		PriceFormatter.drawLabel(canvas, indLabel.toString(), labelX, labelY, fontSize, 6);
		if (splitCol == 0 && layoutMode == 1) {
			labelX = right;
			labelY = bottom + topMargin + chartHeight + PriceFormatter.unitSize + AppState.textSize / 2;
		} else {
			labelX += DrawUtil.measureTextWidthAtSize(indLabel.toString(), fontSize) + fontSize / 2; 
		}
		DrawUtil.textPaint.setColor(colors[0]);
		PriceFormatter.drawLabel(canvas, "DIFF" + ":", labelX, labelY, fontSize, 6);
		labelX += DrawUtil.measureTextWidthAtSize("DIFF" + ":", fontSize) + fontSize / 4; 
		
		if (dataIndex >= macdMaxPeriod - 1) {
			PriceFormatter.drawValue(canvas, formatFixed(PriceFormatter.formatValue(roundInteger(macdData[dataIndex][2]), precision), 2), labelX, labelY, fontSize, 6);
			labelX += DrawUtil.measureTextWidthAtSize(formatFixed(PriceFormatter.formatValue(roundInteger(macdData[dataIndex][2]), precision), 2) + ",", fontSize);
		} else {
			PriceFormatter.drawValue(canvas, "--", labelX, labelY, fontSize, 6);
			labelX += DrawUtil.measureTextWidthAtSize("--,", fontSize);
		}
		if (dataIndex > macdMaxPeriod - 1 && showTrend) {
			boolean isAscending = false, isValid = false;
			// Walks back until DIFF differs from the row before, stopping at the first defined
			// row; the first change decides the arrow.
			for (int i = dataIndex; i > macdMaxPeriod - 1; i--) {
				if (macdData[i][2] > macdData[i - 1][2]) {
					isValid = true;
					isAscending = true;
					break;
				}
				if (macdData[i][2] < macdData[i - 1][2]) {
					isValid = true;
					break;
				}
			}
			if (isValid) {
				if (isAscending) {
					DrawUtil.textPaint.setColor(upColor);	
					PriceFormatter.drawLabel(canvas, "\u2191", labelX, labelY - AppState.textSize * 1 / 10, fontSize, 6);
				} else {
					DrawUtil.textPaint.setColor(downColor);
					PriceFormatter.drawLabel(canvas, "\u2193", labelX, labelY - AppState.textSize * 1 / 10, fontSize, 6);
				}
				labelX += DrawUtil.measureTextWidthAtSize("\u2193", fontSize) + fontSize / 2; 
			}
		}
		DrawUtil.textPaint.setColor(colors[0]);	
		PriceFormatter.drawValue(canvas, ",", labelX, labelY, fontSize, 6);
		if (splitCol == 1 && layoutMode == 1) {
			labelX = right;
			labelY = bottom + topMargin + chartHeight + PriceFormatter.unitSize + AppState.textSize / 2;
		} else {
			labelX += DrawUtil.measureTextWidthAtSize(",", fontSize) + fontSize / 2; 
		}
		DrawUtil.textPaint.setColor(colors[1]);
		PriceFormatter.drawLabel(canvas, "DEA" + ":", labelX, labelY, fontSize, 6);
		labelX += DrawUtil.measureTextWidthAtSize("DEA" + ":", fontSize) + fontSize / 4; 
		
		if (dataIndex >= macdMaxPeriod + macdDeaPeriod - 2) {
			PriceFormatter.drawValue(canvas, formatFixed(PriceFormatter.formatValue(roundInteger(macdData[dataIndex][3]), precision), 2), labelX, labelY, fontSize, 6);
			labelX += DrawUtil.measureTextWidthAtSize(formatFixed(PriceFormatter.formatValue(roundInteger(macdData[dataIndex][3]), precision), 2) + ",", fontSize);
		} else {
			PriceFormatter.drawValue(canvas, "--", labelX, labelY, fontSize, 6);
			labelX += DrawUtil.measureTextWidthAtSize("--,", fontSize);
		}
		if (dataIndex > macdMaxPeriod + macdDeaPeriod - 2 && showTrend) {
			boolean isAscending = false, isValid = false;
			for (int i = dataIndex; i > macdMaxPeriod + macdDeaPeriod - 2; i--) {
				if (macdData[i][3] > macdData[i - 1][3]) {
					isValid = true;
					isAscending = true;
					break;
				}
				if (macdData[i][3] < macdData[i - 1][3]) {
					isValid = true;
					break;
				}
			}
			if (isValid) {
				if (isAscending) {
					DrawUtil.textPaint.setColor(upColor);
					PriceFormatter.drawLabel(canvas, "\u2191", labelX, labelY - AppState.textSize * 1 / 10, fontSize, 6);
				} else {
					DrawUtil.textPaint.setColor(downColor);
					PriceFormatter.drawLabel(canvas, "\u2193", labelX, labelY - AppState.textSize * 1 / 10, fontSize, 6);
				}
				labelX += DrawUtil.measureTextWidthAtSize("\u2193", fontSize) + fontSize / 2; 
			}
		}
		DrawUtil.textPaint.setColor(colors[1]);	
		PriceFormatter.drawValue(canvas, ",", labelX, labelY, fontSize, 6);
		if (splitCol == 2 && layoutMode == 1) {
			labelX = right;
			labelY = bottom + topMargin + chartHeight + PriceFormatter.unitSize + AppState.textSize / 2;
		} else {
			labelX += DrawUtil.measureTextWidthAtSize(",", fontSize) + fontSize / 2; 
		}
		DrawUtil.textPaint.setColor(colors[2]);	
		PriceFormatter.drawLabel(canvas, "MACD" + ":", labelX, labelY, fontSize, 6);
		labelX += DrawUtil.measureTextWidthAtSize("MACD" + ":", fontSize) + fontSize / 4; 
		if (dataIndex >= macdMaxPeriod + macdDeaPeriod - 2) {
			PriceFormatter.drawValue(canvas, formatFixed(PriceFormatter.formatValue(roundInteger(macdData[dataIndex][4]), precision), 2), labelX, labelY, fontSize, 6);
			labelX += DrawUtil.measureTextWidthAtSize(formatFixed(PriceFormatter.formatValue(roundInteger(macdData[dataIndex][4]), precision), 2) + ",", fontSize);
		} else {
			PriceFormatter.drawValue(canvas, "--", labelX, labelY, fontSize, 6);
			labelX += DrawUtil.measureTextWidthAtSize("--,", fontSize);
		}
		if (dataIndex > macdMaxPeriod + macdDeaPeriod - 2 && showTrend) {
			boolean isAscending = false, isValid = false;
			for (int i = dataIndex; i > macdMaxPeriod + macdDeaPeriod - 2; i--) {
				if (macdData[i][4] > macdData[i - 1][4]) {
					isValid = true;
					isAscending = true;
					break;
				}
				if (macdData[i][4] < macdData[i - 1][4]) {
					isValid = true;
					break;
				}
			}
			if (isValid) {
				if (isAscending) {
					DrawUtil.textPaint.setColor(upColor);
					PriceFormatter.drawLabel(canvas, "\u2191", labelX, labelY - AppState.textSize * 1 / 10, fontSize, 6);
				} else {
					DrawUtil.textPaint.setColor(downColor);
					PriceFormatter.drawLabel(canvas, "\u2193", labelX, labelY - AppState.textSize * 1 / 10, fontSize, 6);
				}
			}
		}
		canvas.restore();				
		canvas.save();
		DrawUtil.clipRect(right + leftMargin, bottom + topMargin, chartWidth, chartHeight, canvas);
		// Both limits start at 0, so the scale always includes zero, and histogram values count at
		// half size here.
		maxMacd = 0;minMacd=0;
		int stopIndex = startIndex + visibleCount > macdData.length ? 
				macdData.length : startIndex + visibleCount;
		for (int i = startIndex; i < stopIndex; i++) {
			if (i >= macdMaxPeriod - 1) {
				maxMacd = Math.max(Math.max(Math.max(macdData[i][2], macdData[i][3]), macdData[i][4] / 2), maxMacd);
				minMacd = Math.min(Math.min(Math.min(macdData[i][2], macdData[i][3]), macdData[i][4] / 2), minMacd);
			}
		}
		// span is the distance between the limits, and offsetY is where zero lies inside the
		// panel. With chartHeight 100, max 30 and min -10, span is 40 and offsetY is 75, so a
		// value of 20 is drawn 50 px above zero.
		double span = Math.abs(maxMacd) + Math.abs(minMacd);
		// Nothing is plotted when every visible value is zero or when there are fewer rows than
		// the longer period.
		if (span == 0 || macdData.length < macdMaxPeriod) {
			canvas.restore();
		} else {
			float offsetY;
			if (minMacd < 0)
				offsetY = chartHeight - (int) (chartHeight * Math.abs(minMacd) / span);
			else
				offsetY = chartHeight;
			// Chart data
			for (int i = startIndex; i < macdData.length; i++) {
				// The loop runs to the last row, and points past the window fall outside the clip.
				// Lines join each row to the next, so the last row only gets its histogram bar.
				float x1 = right + leftMargin + (i - startIndex) * barWidth + barOffset;
				float x2 = right + leftMargin + (i + 1 - startIndex) * barWidth + barOffset;
				if (i < macdData.length - 1) {
					if (i >= macdMaxPeriod - 1) {
						DrawUtil.linePaint.setColor(colors[0]);	
						float y1 = bottom + topMargin + offsetY - (int) (chartHeight * macdData[i][2] / span);
						float y2 = bottom + topMargin + offsetY - (int) (chartHeight * macdData[i + 1][2] / span);
						DrawUtil.drawLine(x1, y1, x2, y2, canvas);
					}
					if (i >= macdMaxPeriod + macdDeaPeriod - 2) {
						DrawUtil.linePaint.setColor(colors[1]);
						float y1 = bottom + topMargin + offsetY - (int) (chartHeight * macdData[i][3] / span);
						float y2 = bottom + topMargin + offsetY - (int) (chartHeight * macdData[i + 1][3] / span);
						DrawUtil.drawLine(x1, y1, x2, y2, canvas);
					}
				}
				if (i >= macdMaxPeriod + macdDeaPeriod - 2) {
					float y = bottom + topMargin + offsetY;
					// Positive histogram bars use colors[2], and zero or negative ones use
					// colors[3].
					if (macdData[i][4] > 0){
						DrawUtil.linePaint.setColor(colors[2]);
					}else{
						DrawUtil.linePaint.setColor(colors[3]);
					}
					DrawUtil.drawLine(x1, y, x1, y - (int) (chartHeight * macdData[i][4] / span), canvas);
				}
			}
			canvas.restore();
			// Y-axis values
			canvas.save();
			DrawUtil.clipRect(right, bottom + topMargin, left - chartWidth - 2, chartHeight, canvas);
			DrawUtil.textPaint.setColor(textColor);
			// 最大值
			labelX = right + leftMargin - 3;
			labelY = bottom + topMargin + 2;
			// formatSigned keeps a minus sign on values that round to zero. The final 24, 40 and
			// 10 are the top, bottom and middle arguments that every panel passes for its scale
			// labels.
			PriceFormatter.drawAnchoredValue(canvas, formatSigned(PriceFormatter.formatValue(roundInteger(maxMacd), precision), 2), labelX, labelY, 24);

			// 最小值
			labelX = right + leftMargin - 3;
			labelY = bottom + topMargin + chartHeight - 2;
			PriceFormatter.drawAnchoredValue(canvas, formatSigned(PriceFormatter.formatValue(roundInteger(minMacd), precision), 2), labelX, labelY, 40);

			// 均值
			labelX = right + leftMargin - 3;
			labelY = bottom + topMargin + chartHeight / 2 - 2;
			PriceFormatter.drawAnchoredValue(canvas, formatSigned(PriceFormatter.formatValue(roundInteger((maxMacd + minMacd) / 2), precision), 2), labelX, labelY, 10);
			canvas.restore();
		}
	}


	// Draws the KDJ indicator panel: title, current K/D/J values with trend arrows, the three lines and the scale labels
	private void drawKdj(Canvas canvas) {
		// Nothing is drawn unless kdjData covers every row.
		if (kdjData == null) {
			return;
		} else if( kdjData.length >= klineData.length ) {}
		  else
			  return;
		
		canvas.save();

		// Periods below 2 are raised to 2 on the fragment itself, so the change lasts beyond this
		// draw.
		if(klineActivity.kdj2Period < 2) {klineActivity.kdj2Period = 2;}
		if(klineActivity.kdj3Period < 2) {klineActivity.kdj3Period = 2;}
		// K is defined from kdjPeriod + dPeriod - 2, and D and J from kdjPeriod + dPeriod +
		// jPeriod - 3; periods 9, 3 and 3 give rows 10 and 12.
		kdjPeriod = klineActivity.kdj1Period;
		dPeriod = klineActivity.kdj2Period;
		jPeriod = klineActivity.kdj3Period;

		int no = 0;
        // The selected row, or the last visible row, capped at the last kdjData row.
        no = startIndex + klineData.length -
		(klineData.length - visibleCount > 0 ? klineData.length - visibleCount : 0) - 1;
		if (selectedIndex != -1 && selectedIndex != -100) {
			no = selectedIndex + startIndex;
		}

		if (no > kdjData.length - 1) {
			no = kdjData.length - 1;
		}
		// Paint indicator area
		float leftx = 0, lefty = 0;
		if( layoutMode == 1 ) {
			leftx = right;
			lefty = bottom + topMargin + chartHeight + PriceFormatter.unitWidth / 2;
		} else {
			leftx = right + leftMargin * 2 + 16;
			lefty = bottom + topMargin + chartHeight;
		}
		// Title with the KDJ parameters
		int fontSize = PriceFormatter.unitWidth *3/4;
		StringBuffer sb = new StringBuffer();
		sb.append("KDJ (" + klineActivity.kdj1Period + "," + klineActivity.kdj2Period + ","
				+ klineActivity.kdj3Period + ")");
		DrawUtil.textPaint.setColor(colors[0]);
		PriceFormatter.drawText(canvas, sb.toString(), leftx, lefty
				+ AppState.textSize / 2, 0x06);
		// Repaint indicator name and line color and value
		leftx += DrawUtil.measureTextWidthAtSize(sb.toString(), fontSize) + fontSize/2;
		DrawUtil.textPaint.setColor(colors[0]);
		PriceFormatter.drawText(canvas, "K:", leftx, lefty + AppState.textSize / 2, 0x06);
		leftx += DrawUtil.measureTextWidthAtSize("K:", fontSize) + fontSize/4;
		if (no < kdjPeriod + dPeriod - 2) {
			PriceFormatter.drawValueText(canvas, "--", leftx, lefty + AppState.textSize / 2, 0x06);
			leftx += DrawUtil.measureTextWidthAtSize("--" + ",", fontSize);
		} else {
			PriceFormatter.drawValueText(canvas, PriceFormatter.formatValue((int) kdjData[no][0], 2),
					leftx, lefty + AppState.textSize / 2, 0x06);
			leftx += DrawUtil.measureTextWidthAtSize(PriceFormatter.formatValue((int) kdjData[no][0], 2) + ",", fontSize);
		}
		// Repaint the state of K-value rise and fall
		if (no > kdjPeriod + dPeriod - 2 && showTrend) {
			// Walks back until K differs from the row before. The first change picks the arrow,
			// and a run of equal values back to the first defined row shows none.
			boolean before = false, increase = false;
			for (int i = no; i > kdjPeriod + dPeriod - 2; i--) {
				if (kdjData[i][0] > kdjData[i - 1][0]) {
					before = true;
					increase = true;
					break;
				}
				if (kdjData[i][0] < kdjData[i - 1][0]) {
					before = true;
					increase = false;
					break;
				}
			}
			if (before) {
				if (increase) {
					DrawUtil.textPaint.setColor(upColor);
					PriceFormatter.drawText(canvas,"↑", leftx, lefty + AppState.textSize * 2 / 5, 0x06);
				} else {
					DrawUtil.textPaint.setColor(downColor);
					PriceFormatter.drawText(canvas,"↓", leftx, lefty + AppState.textSize * 2 / 5, 0x06);
				}
				leftx += DrawUtil.measureTextWidthAtSize("↓", fontSize) + fontSize/2;
			}
		}
		DrawUtil.textPaint.setColor(colors[0]);
		PriceFormatter.drawValueText(canvas, ",", leftx, lefty + AppState.textSize / 2, 0x06);
		leftx += DrawUtil.measureTextWidthAtSize(",", fontSize) + fontSize/2;
		// Repaint indicator line color and value
		DrawUtil.textPaint.setColor(colors[1]);
		PriceFormatter.drawText(canvas, "D:", leftx, lefty + AppState.textSize / 2, 0x06);
		leftx += DrawUtil.measureTextWidthAtSize("D:", fontSize) + fontSize/4;
		if (no < dPeriod + jPeriod + kdjPeriod - 3) {
			PriceFormatter.drawValueText(canvas, "--", leftx, lefty + AppState.textSize / 2, 0x06);
			leftx += DrawUtil.measureTextWidthAtSize("--" + ",", fontSize);
		} else {
			PriceFormatter.drawValueText(canvas, PriceFormatter.formatValue((int) kdjData[no][1], 2),
					leftx, lefty + AppState.textSize / 2, 0x06);
			leftx += DrawUtil.measureTextWidthAtSize(PriceFormatter.formatValue((int) kdjData[no][1], 2) + ",", fontSize);
		}
		// Repaint the state of D-value rise and fall
		if (no > dPeriod + jPeriod + kdjPeriod - 3 && showTrend) {
			boolean before = false, increase = false;
			for (int i = no; i > dPeriod + jPeriod + kdjPeriod - 3; i--) {
				if (kdjData[i][1] > kdjData[i - 1][1]) {
					before = true;
					increase = true;
					break;
				}
				if (kdjData[i][1] < kdjData[i - 1][1]) {
					before = true;
					increase = false;
					break;
				}
			}
			if (before) {
				if (increase) {
					DrawUtil.textPaint.setColor(upColor);
					PriceFormatter.drawText(canvas,	"↑", leftx, lefty + AppState.textSize * 2 / 5, 0x06);
				} else {
					DrawUtil.textPaint.setColor(downColor);
					PriceFormatter.drawText(canvas, "↓", leftx, lefty + AppState.textSize * 2 / 5, 0x06);
				}
				leftx += DrawUtil.measureTextWidthAtSize("↓", fontSize) + fontSize/2;
			}
		}
		DrawUtil.textPaint.setColor(colors[1]);
		PriceFormatter.drawValueText(canvas, ",", leftx, lefty + AppState.textSize / 2, 0x06);
		leftx += DrawUtil.measureTextWidthAtSize(",", fontSize) + fontSize/2;
		// Repaint indicator line color and value
		DrawUtil.textPaint.setColor(colors[2]);
		PriceFormatter.drawText(canvas, "J:", leftx, lefty + AppState.textSize / 2, 0x06);
		leftx += DrawUtil.measureTextWidthAtSize("J:", fontSize) + fontSize/4;
		if (no < dPeriod + jPeriod + kdjPeriod - 3) {
			PriceFormatter.drawValueText(canvas, "--", leftx, lefty + AppState.textSize / 2, 0x06);
			leftx += DrawUtil.measureTextWidthAtSize("--" + ",", fontSize);
		} else {
			PriceFormatter.drawValueText(canvas, PriceFormatter.formatValue((int) kdjData[no][2], 2),
					leftx, lefty + AppState.textSize / 2, 0x06);
			leftx += DrawUtil.measureTextWidthAtSize(PriceFormatter.formatValue((int) kdjData[no][2], 2) + ",", fontSize);
		}
		// Repaint the state of J rise and fall
		if (no > dPeriod + jPeriod + kdjPeriod - 3 && showTrend) {
			boolean before = false, increase = false;
			for (int i = no; i > dPeriod + jPeriod + kdjPeriod - 3; i--) {
				if (kdjData[i][2] > kdjData[i - 1][2]) {
					before = true;
					increase = true;
					break;
				}
				if (kdjData[i][2] < kdjData[i - 1][2]) {
					before = true;
					increase = false;
					break;
				}
			}
			if (before) {
				if (increase) {
					DrawUtil.textPaint.setColor(upColor);
					PriceFormatter.drawText(canvas, "↑", leftx, lefty + AppState.textSize * 2 / 5, 0x06);
				} else {
					DrawUtil.textPaint.setColor(downColor);
					PriceFormatter.drawText(canvas, "↓", leftx, lefty + AppState.textSize * 2 / 5, 0x06);
				}
			}
		}

		// With too few rows for K to exist, only the legend is drawn.
		if (kdjData.length < kdjPeriod + dPeriod - 1) {
			canvas.restore();
			return;
		}

		// kmax starts at 0, so the scale top never drops below 0; kmin starts at the int maximum.
		int kmax_value = 0, kmin_value = Integer.MAX_VALUE;
		int kcrossover = visibleCount + startIndex;
		if (kcrossover > kdjData.length) {
			kcrossover = kdjData.length;
		}

 		for (int i = startIndex; i < kcrossover; i++) {
			if (i >= kdjPeriod + dPeriod - 2) {
				if ( kmax_value < kdjData[i][0]) {
					kmax_value = (int) kdjData[i][0];
				}
				if ( kmin_value > kdjData[i][0] ) {
					kmin_value = (int) kdjData[i][0];
				}
			}
			if (i >= kdjPeriod + dPeriod + jPeriod - 3) {
				if ( kmax_value < kdjData[i][1]) {
					kmax_value = (int) kdjData[i][1];
				}
				if ( kmin_value > kdjData[i][1]) {
					kmin_value = (int) kdjData[i][1];
				}
			}
			if (i >= kdjPeriod + dPeriod + jPeriod - 3) {
				if ( kmax_value < kdjData[i][2] ) {
					kmax_value = (int) kdjData[i][2];
				}
				if ( kmin_value > kdjData[i][2] ) {
					kmin_value = (int) kdjData[i][2];
				}
			}
		}

		// A window with no spread draws no lines and no scale labels.
		int fixheight = kmax_value - kmin_value;
		if (fixheight <= 0) {
			canvas.restore();
			return;
		}

		DrawUtil.clipRect(right + leftMargin, bottom + topMargin, chartWidth,chartHeight, canvas);
		for (int i = startIndex; i < kdjData.length - 1; i++) {
			float leftBarX = 0;
			float rightBarX = 0;
			float leftBarK0 = 0;
			
			float rightBarK0 = 0;
			
			float leftBarK1 = 0;
			float rightBarK1 = 0;
			
			leftBarX = right + leftMargin + (i - startIndex) * barWidth + barOffset;
			rightBarX =right + leftMargin + (i + 1 - startIndex) * barWidth + barOffset;
			// K line
			if (i >= kdjPeriod + dPeriod - 2) {
				// Each point sits chartHeight * (value - kmin) / range above the panel bottom. For
				// example, chartHeight 100, kmin 20, range 60 and value 50 give 50 px.
				leftBarK0 = (int) (bottom + topMargin + chartHeight - chartHeight
						* (kdjData[i][0] - kmin_value) / fixheight);
				rightBarK0 = (int) (bottom + topMargin + chartHeight - chartHeight
						* (kdjData[i + 1][0] - kmin_value) / fixheight);
				DrawUtil.drawColoredLine(leftBarX, leftBarK0, rightBarX, rightBarK0,
						colors[0], canvas);
			}
			// D line
			if (i >= kdjPeriod + dPeriod + jPeriod - 3) {
				leftBarK1 = (int) (bottom + topMargin + chartHeight - chartHeight
						* (kdjData[i][1] - kmin_value) / fixheight);
				rightBarK1 = (int) (bottom + topMargin + chartHeight - chartHeight
						* (kdjData[i + 1][1] - kmin_value) / fixheight);
				DrawUtil.drawColoredLine(leftBarX, leftBarK1, rightBarX, rightBarK1,
						colors[1], canvas);
			}
			// J line, kept inside the panel when out of range
			if (i >= kdjPeriod + dPeriod + jPeriod - 3) {
				float leftBar;
				if( kdjData[i][2] - kmin_value > fixheight )
				  	leftBar = bottom + topMargin + 1;
				else if( kdjData[i][2] - kmin_value < 0 )
						leftBar = bottom + topMargin + chartHeight - 1;
					 else
					  leftBar = (int) (bottom + topMargin + chartHeight - chartHeight * 
							(kdjData[i][2] - kmin_value) / fixheight);
	
				float rightBar;
				if( kdjData[i + 1][2] - kmin_value > fixheight )
					rightBar = bottom + topMargin + 1;
				else if( kdjData[i + 1][2] - kmin_value < 0 )
				     	 rightBar = bottom + topMargin + chartHeight - 1;
					  else	 
				             rightBar = (int) (bottom + topMargin + chartHeight - chartHeight * 
						   (kdjData[i + 1][2] - kmin_value) / fixheight);
				
				DrawUtil.drawColoredLine(leftBarX, leftBar, rightBarX, rightBar,
						colors[2], canvas);
			}
		 }
		canvas.restore();
		// Paint the maximum, middle and minimum scale labels
		canvas.save();
		DrawUtil.clipRect(right, bottom + topMargin, left - chartWidth - 2,	chartHeight, canvas);
		DrawUtil.textPaint.setColor(textColor);
		// 0x18, 0x28 and 0x0A are 24, 40 and 10, the same top, bottom and middle arguments the
		// other panels pass.
		PriceFormatter.drawLabel(canvas, PriceFormatter.formatCount(kmax_value, 2),
				leftMargin + right - 3, bottom + topMargin + 2, 0x18);
		PriceFormatter.drawLabel(canvas, PriceFormatter.formatValue(kmin_value,	2), 
		right + leftMargin - 3, bottom + topMargin	+ chartHeight - 2, 0x28);
		PriceFormatter.drawLabel(canvas, PriceFormatter.formatCount((kmax_value + kmin_value) / 2, 2),
				right + leftMargin	- 3, bottom + topMargin	+ chartHeight / 2 - 2, 0x0A);
		canvas.restore();
	}


    /**
     * Draws the RSI legend row(s) and the three RSI lines for the visible window. Does nothing
     * unless rsiData covers every kline entry. Each series i is only defined from its start index
     * (rsi1Period, rsi2Period, rsi3Period) onward; earlier entries show "--" and are not plotted.
     */
    private void drawRsi(Canvas paramCanvas) {
        if ((this.rsiData == null) || (this.rsiData.length < this.klineData.length)) {
            return;
        }
        paramCanvas.save();
        this.rsi1Period = this.klineActivity.rsi1Period;
        this.rsi2Period = this.klineActivity.rsi2Period;
        this.rsi3Period = this.klineActivity.rsi3Period;
        // The selected row, or the last visible row when nothing is selected, capped at the last
        // rsiData row.
        int selectIdx = this.startIndex + this.klineData.length - Math.max(0, this.klineData.length - this.visibleCount) - 1;
        if (this.selectedIndex != -1 && this.selectedIndex != -100) {
            selectIdx = this.startIndex + this.selectedIndex;
        }
        if (selectIdx > this.rsiData.length - 1) {
            selectIdx = this.rsiData.length - 1;
        }

        boolean rsi1InNewLine = false;
        // index of the RSI entry (0..2) that starts a second text row, or -1 if all fit on one row
        int wrapIndex = -1;
        float rowStartX = right;
        int rsiFontSize = PriceFormatter.baseFontSize * 3 / 4;
        float drawY;
        // Layout mode 1 appends one entry at a time and wraps at the first entry whose cumulative
        // width reaches left; a placeholder entry keeps the width of a missing value. Other modes
        // shrink the font until everything fits within left - 3 * leftMargin, down to half the
        // base size.
        if (this.layoutMode == 1) {
            StringBuffer sb = new StringBuffer();
            sb.append("RSI (" + this.klineActivity.rsi1Period + "," + this.klineActivity.rsi2Period + "," + this.klineActivity.rsi3Period + ")");
            for (int i = 0; i < 3; i++) {
                if ((i == 0) && (selectIdx >= this.rsi1Period)) {
                    sb.append("RSI1:" + PriceFormatter.formatPrice(this.rsiData[selectIdx][0], 2) + ",," + ((char) 8595));
                } else if ((i == 1) && (selectIdx >= this.rsi2Period)) {
                    sb.append("RSI2:" + PriceFormatter.formatPrice(this.rsiData[selectIdx][1], 2) + ",," + ((char) 8595));
                } else if ((i == 2) && (selectIdx >= this.rsi3Period)) {
                    sb.append("RSI3:" + PriceFormatter.formatPrice(this.rsiData[selectIdx][2], 2) + ",," + ((char) 8595));
                } else {
                    sb.append("RSI2:--,," + ((char) 8595));
                }
                float rsiWidth = DrawUtil.measureTextWidthAtSize(sb.toString(), rsiFontSize) + rsiFontSize * 3 * (i + 1) / 4;
                if (rsiWidth < this.left) {
                    continue;
                }
                rsi1InNewLine = true;
                wrapIndex = i;
                break;
            }
            // With a wrap the first line starts just under the panel; without one it is placed
            // half a base font size lower.
            if (rsi1InNewLine) {
                drawY = this.bottom + this.topMargin + this.chartHeight + AppState.textSize / 2;
            } else {
                drawY = this.bottom + this.topMargin + this.chartHeight + PriceFormatter.baseFontSize / 2 + AppState.textSize / 2;
            }
        } else {
            drawY = this.bottom + this.topMargin + this.chartHeight + AppState.textSize / 2;
            rowStartX = right + this.leftMargin * 2 - 16;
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
                sb.append("RSI (" + this.klineActivity.rsi1Period + "," + this.klineActivity.rsi2Period + "," + this.klineActivity.rsi3Period + ")");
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

        // The title is drawn first, and each entry then advances rowStartX by the measured width
        // of what it drew. In layout mode 1 the entry at wrapIndex restarts at right on a second
        // line one base font size lower.
        StringBuffer sb = new StringBuffer();
        sb.append("RSI (" + this.klineActivity.rsi1Period + "," + this.klineActivity.rsi2Period + "," + this.klineActivity.rsi3Period + ")");
        DrawUtil.textPaint.setColor(this.colors[0]);
        PriceFormatter.drawTextCentered(paramCanvas, sb.toString(), rowStartX, drawY, rsiFontSize, 6);
        if ((wrapIndex == 0) && (this.layoutMode == 1)) {
            rowStartX = right;
            drawY = this.bottom + this.topMargin + this.chartHeight + PriceFormatter.baseFontSize + AppState.textSize / 2;
        } else {
            rowStartX += DrawUtil.measureTextWidthAtSize(sb.toString(), rsiFontSize) + rsiFontSize / 2;
        }

        DrawUtil.textPaint.setColor(this.colors[0]);
        PriceFormatter.drawTextCentered(paramCanvas, "RSI1:", rowStartX, drawY, rsiFontSize, 6);
        rowStartX += DrawUtil.measureTextWidthAtSize("RSI1:", rsiFontSize) + rsiFontSize / 4;
        if (selectIdx >= this.rsi1Period) {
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
        // rsi1Period, so i - 1 never goes below the series start.
        if ((selectIdx > this.rsi1Period) && (this.showTrend)) {
            for (int i = selectIdx; i > this.rsi1Period; i--) {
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
        if (selectIdx >= this.rsi2Period) {
            PriceFormatter.drawText(paramCanvas, PriceFormatter.formatPrice(this.rsiData[selectIdx][1], 2), rowStartX, drawY, rsiFontSize, 6);
            rowStartX += DrawUtil.measureTextWidthAtSize(PriceFormatter.formatPrice(this.rsiData[selectIdx][1], 2) + ",", rsiFontSize);
        } else {
            PriceFormatter.drawText(paramCanvas, "--", rowStartX, drawY, rsiFontSize, 6);
            rowStartX += DrawUtil.measureTextWidthAtSize("--,", rsiFontSize);
        }
        arrowDrawn = false;
        if ((selectIdx > this.rsi2Period) && (this.showTrend)) {
            for (int i = selectIdx; i > this.rsi2Period; i--) {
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
        if (selectIdx >= this.rsi3Period) {
            PriceFormatter.drawText(paramCanvas, PriceFormatter.formatPrice(this.rsiData[selectIdx][2], 2), rowStartX, drawY, rsiFontSize, 6);
            rowStartX += DrawUtil.measureTextWidthAtSize(PriceFormatter.formatPrice(this.rsiData[selectIdx][2], 2) + ",", rsiFontSize);
        } else {
            PriceFormatter.drawText(paramCanvas, "--", rowStartX, drawY, rsiFontSize, 6);
            rowStartX += DrawUtil.measureTextWidthAtSize("--,", rsiFontSize);
        }
        arrowDrawn = false;
        arrowUp = true;
        if ((selectIdx > this.rsi3Period) && (this.showTrend)) {
            for (int i = selectIdx; i > this.rsi3Period; i--) {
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
        if (this.rsiData.length < this.rsi1Period) {
            paramCanvas.restore();
            return;
        }
        DrawUtil.clipRect(right + this.leftMargin, this.bottom + this.topMargin, this.chartWidth, this.chartHeight, paramCanvas);
        // maxRsi starts at 0, so the scale top is at least 0. Each series counts toward the scale
        // only from its own start index.
        int maxRsi = 0;
        int minRsi = 2147483647;
        int maxIndex = this.visibleCount + this.startIndex > this.rsiData.length ? this.rsiData.length : this.visibleCount + this.startIndex;
        for (int i = this.startIndex; i < maxIndex; i++) {
            if (i >= this.rsi1Period) {
                if (maxRsi < this.rsiData[i][0]) {
                    maxRsi = this.rsiData[i][0];
                }
                if (minRsi > this.rsiData[i][0]) {
                    minRsi = this.rsiData[i][0];
                }
            }
            if (i >= this.rsi2Period) {
                if (maxRsi < this.rsiData[i][1]) {
                    maxRsi = this.rsiData[i][1];
                }
                if (minRsi > this.rsiData[i][1]) {
                    minRsi = this.rsiData[i][1];
                }
            }
            if (i >= this.rsi3Period) {
                if (maxRsi < this.rsiData[i][2]) {
                    maxRsi = this.rsiData[i][2];
                }
                if (minRsi > this.rsiData[i][2]) {
                    minRsi = this.rsiData[i][2];
                }
            }
        }
        int rsiRange = maxRsi - minRsi;
        // When the view has no spread, no lines or labels are drawn and the save is popped.
        if (rsiRange <= 0) {
            paramCanvas.restore();
            return;
        }
        // Lines run to the last row, and points outside the window are clipped. The y arithmetic
        // stays in int until the float assignment, so positions truncate to whole pixels.
        for (int i = this.startIndex; i < this.rsiData.length - 1; i++) {
            float x1Adj = right + this.leftMargin + (i - this.startIndex) * this.barWidth + this.barOffset;
            float x2 = right + this.leftMargin + (i + 1 - this.startIndex) * this.barWidth;
            float x2Adj = this.barOffset + x2;
            if (i >= this.rsi1Period) {
                DrawUtil.drawColoredLine(x1Adj, this.bottom + this.topMargin + this.chartHeight - this.chartHeight * (this.rsiData[i][0] - minRsi) / rsiRange, x2Adj, this.bottom + this.topMargin + this.chartHeight - this.chartHeight * (this.rsiData[(i + 1)][0] - minRsi) / rsiRange, this.colors[0], paramCanvas);
            }
            if (i >= this.rsi2Period) {
                DrawUtil.drawColoredLine(x1Adj, this.bottom + this.topMargin + this.chartHeight - this.chartHeight * (this.rsiData[i][1] - minRsi) / rsiRange, x2Adj, this.bottom + this.topMargin + this.chartHeight - this.chartHeight * (this.rsiData[(i + 1)][1] - minRsi) / rsiRange, this.colors[1], paramCanvas);
            }
            if (i >= this.rsi3Period) {
                float y1 = this.bottom + this.topMargin + this.chartHeight - this.chartHeight * (this.rsiData[i][2] - minRsi) / rsiRange;
                // RSI3 points outside the range are pinned one pixel inside the panel edge.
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
        // Pops the save made at entry and with it the clip for the plot area; the label clip below
        // gets a save of its own.
        paramCanvas.restore();
        paramCanvas.save();
        DrawUtil.clipRect(right, this.bottom + this.topMargin, this.left - this.chartWidth - 2, this.chartHeight, paramCanvas);
        DrawUtil.textPaint.setColor(this.textColor);
        float maxLabelY = this.bottom + this.topMargin + 2;
        // The axis labels show the max at the top, the min at the bottom and the midpoint value in
        // the middle. The final arguments (24, 40, 10) are passed to drawText as they stand.
        PriceFormatter.drawText(paramCanvas, PriceFormatter.formatValue(maxRsi, 2), right + this.leftMargin - 3, maxLabelY, 24);
        float minLabelY = this.bottom + this.topMargin + this.chartHeight - 2;
        PriceFormatter.drawText(paramCanvas, PriceFormatter.formatPrice(minRsi, 2), right + this.leftMargin - 3, minLabelY, 40);
        float midLabelY = this.bottom + this.topMargin + this.chartHeight / 2 - 2;
        PriceFormatter.drawText(paramCanvas, PriceFormatter.formatValue((maxRsi + minRsi) / 2, 2), right + this.leftMargin - 3, midLabelY, 10);

        paramCanvas.restore();
    }

	/**
	 * Draws the BIAS legend with three values and trend arrows, then the three lines and the scale
	 * labels. Each series is defined from its period - 1. The scale always contains zero: with
	 * chartHeight 100, max 6 and min -2, the total is 8 and zero sits 75 px below the panel top.
	 */
	private void drawBias(Canvas canvas) {

		if (biasData == null || biasData.length < klineData.length) {
			return;
		}
		canvas.save();
		bias1Period = klineActivity.bias1Period;
		bias2Period = klineActivity.bias2Period;
		bias3Period = klineActivity.bias3Period;

		int drawIndex = startIndex + klineData.length
				- Math.max(0, klineData.length - visibleCount) - 1;
		if ((selectedIndex != -1) && (selectedIndex != -100)) {
			drawIndex = startIndex + selectedIndex;
		}
		if (drawIndex > biasData.length - 1)
			drawIndex = biasData.length - 1;

		int fontsize = PriceFormatter.textHeight * 3 / 4;
		float xx = 0;
		float yy = 0;

		int count = 3;
		int needOverLine = -1;
		// Layout mode 1 finds the first entry whose cumulative text passes left and wraps there.
		// Other modes shrink the font until the whole row fits within left - 3 * leftMargin.
		if (layoutMode == 1) {
			yy = bottom + topMargin + chartHeight + PriceFormatter.textHeight
					/ 2 + AppState.textSize / 2;
			StringBuffer buf = new StringBuffer();
			buf.append("BIAS (" + klineActivity.bias1Period + "," + klineActivity.bias2Period
					+ "," + klineActivity.bias3Period + ")");
			// 找出需要换行的位置
			for (int i = 0; i < count; i++) {
				if (i == 0 && drawIndex >= bias1Period - 1) {
					buf.append("BIAS1:"
							+ PriceFormatter.formatValue(biasData[drawIndex][0],
									2) + ",,↓");
				} else if (i == 1 && drawIndex >= bias2Period - 1) {
					buf.append("BIAS2:"
							+ PriceFormatter.formatValue(biasData[drawIndex][1],
									2) + ",,↓");
				} else if (i == 2 && drawIndex >= bias3Period - 1) {
					buf.append("BIAS3:"
							+ PriceFormatter.formatValue(biasData[drawIndex][2],
									2) + ",↓");
				} else {
					buf.append("BIAS2:--,,↓");
				}
				int width = DrawUtil.measureTextWidthAtSize(buf.toString(),
						fontsize);
				if ((width + (i + 1) * fontsize * 3 / 4) > left) {
					needOverLine = i;
					break;
				}
			}
			if (needOverLine != -1) {
				xx = right;
				yy = bottom + topMargin + chartHeight + AppState.textSize / 2;
			} else {
				xx = right;
			}

		} else {
			yy = bottom + topMargin + chartHeight + AppState.textSize / 2;
			xx = right + leftMargin * 2 - 16;
			StringBuffer buf = new StringBuffer();
			buf.append("BIAS (" + klineActivity.bias1Period + "," + klineActivity.bias2Period
					+ "," + klineActivity.bias3Period + ")");			
			// 缩小字号直到整行文字能放下
			while (true) {
				int allWidth = 0;
				buf = new StringBuffer();
				buf.append("BIAS1:"
						+ PriceFormatter.formatValue(biasData[drawIndex][0], 2));
				allWidth += DrawUtil.measureTextWidthAtSize(buf.toString(),
						fontsize);
				buf = new StringBuffer();
				buf.append("BIAS2:"
						+ PriceFormatter.formatValue(biasData[drawIndex][1], 2));
				allWidth += DrawUtil.measureTextWidthAtSize(buf.toString(),
						fontsize);
				buf = new StringBuffer();
				buf.append("BIAS3:"
						+ PriceFormatter.formatValue(biasData[drawIndex][2], 2));
				allWidth += DrawUtil.measureTextWidthAtSize(buf.toString(),
						fontsize);
				allWidth += DrawUtil.measureTextWidthAtSize(",,↑", fontsize) * 3;
				allWidth += fontsize * 9 / 4;
				buf = new StringBuffer();
				buf.append("BIAS (" + klineActivity.bias1Period + ","
						+ klineActivity.bias2Period + "," + klineActivity.bias3Period + ")");
				allWidth += DrawUtil.measureTextWidthAtSize(buf.toString(),
						fontsize);
				if (allWidth <= left - leftMargin * 3) {
					break;
				} else {
					fontsize--;
					if (fontsize < PriceFormatter.textHeight / 2) {
						fontsize = PriceFormatter.textHeight / 2;
						break;
					}
				}
			}
		}

		int anchor = 6;
		StringBuffer buf = new StringBuffer();
		buf.append("BIAS (" + klineActivity.bias1Period + "," + klineActivity.bias2Period
				+ "," + klineActivity.bias3Period + ")");
		DrawUtil.textPaint.setColor(colors[0]);
		PriceFormatter.drawLabel(canvas, buf.toString(), xx, yy, fontsize, anchor);

		
		if (needOverLine == 0 && layoutMode == 1) {
			xx = right;
			yy = bottom + topMargin + chartHeight + PriceFormatter.textHeight
					+ AppState.textSize / 2;
		} else {
			xx = xx + DrawUtil.measureTextWidthAtSize(buf.toString(), fontsize)
					+ fontsize / 2;
		}
		

		DrawUtil.textPaint.setColor(colors[0]);
		PriceFormatter.drawLabel(canvas, "BIAS1:", xx, yy, fontsize, anchor);
		xx += fontsize / 4 + DrawUtil.measureTextWidthAtSize("BIAS1:", fontsize);
		if (drawIndex >= bias1Period - 1) {
			PriceFormatter.drawText(canvas,
					PriceFormatter.formatValue(biasData[drawIndex][0], 2), xx, yy,
					fontsize, anchor);
			xx += DrawUtil.measureTextWidthAtSize(
					PriceFormatter.formatValue(biasData[drawIndex][0], 2) + ",",
					fontsize);
		} else {
			PriceFormatter.drawText(canvas, "--", xx, yy,
					fontsize, anchor);
			xx += DrawUtil.measureTextWidthAtSize("--,", fontsize);

		}

		// Walks back while BIAS1 is unchanged. flag turns false once a change is found, and that
		// first change decides the arrow.
		if (drawIndex > bias1Period - 1 && showTrend) {
			boolean flag = true;
			boolean upFlug = true;
			for (int i = drawIndex; i > bias1Period - 1; i--) {
				if (biasData[i][0] > biasData[i - 1][0]) {
					flag = false;
					upFlug = true;
					break;
				} else if (biasData[i][0] < biasData[i - 1][0]) {
					flag = false;
					upFlug = false;
					break;
				}
			}
			if (flag == false) {
				if (upFlug) {
					DrawUtil.textPaint.setColor(upColor);
					PriceFormatter.drawLabel(canvas, "↑", xx,
							yy - AppState.textSize * 1 / 10, fontsize, anchor);
				} else {
					DrawUtil.textPaint.setColor(downColor);
					PriceFormatter.drawLabel(canvas, "↓", xx,
							yy - AppState.textSize * 1 / 10, fontsize, anchor);
				}
				xx += DrawUtil.measureTextWidthAtSize("↓", fontsize)
						+ fontsize / 2;
			}
		}

		DrawUtil.textPaint.setColor(colors[0]);
		PriceFormatter.drawText(canvas, ",", xx, yy, fontsize, anchor);

		if (needOverLine == 1 && layoutMode == 1) {
			xx = right;
			yy = bottom + topMargin + chartHeight + PriceFormatter.textHeight
					+ AppState.textSize / 2;
		} else {
			xx = xx + DrawUtil.measureTextWidthAtSize(",", fontsize) + fontsize
					/ 2;
		}
		
		DrawUtil.textPaint.setColor(colors[1]);
		PriceFormatter.drawLabel(canvas, "BIAS2:", xx, yy, fontsize, anchor);
		xx += fontsize / 4 + DrawUtil.measureTextWidthAtSize("BIAS2:", fontsize);
		if (drawIndex >= bias2Period - 1) {
			PriceFormatter.drawText(canvas,
					PriceFormatter.formatValue(biasData[drawIndex][1], 2), xx, yy,
					fontsize, anchor);
			xx += DrawUtil.measureTextWidthAtSize(
					PriceFormatter.formatValue(biasData[drawIndex][1], 2) + ",",
					fontsize);
		} else {
			PriceFormatter.drawText(canvas, "--", xx, yy,
					fontsize, anchor);
			xx += DrawUtil.measureTextWidthAtSize("--,", fontsize);

		}

		if (drawIndex > bias2Period - 1 && showTrend) {
			boolean flag = true;
			boolean upFlug = true;
			for (int i = drawIndex; i > bias2Period - 1; i--) {
				if (biasData[i][1] > biasData[i - 1][1]) {
					flag = false;
					upFlug = true;
					break;
				} else if (biasData[i][1] < biasData[i - 1][1]) {
					flag = false;
					upFlug = false;
					break;
				}
			}
			if (flag == false) {
				if (upFlug) {
					DrawUtil.textPaint.setColor(upColor);
					PriceFormatter.drawLabel(canvas, "↑", xx,
							yy - AppState.textSize * 1 / 10, fontsize, anchor);
				} else {
					DrawUtil.textPaint.setColor(downColor);
					PriceFormatter.drawLabel(canvas, "↓", xx,
							yy - AppState.textSize * 1 / 10, fontsize, anchor);
				}
				xx += DrawUtil.measureTextWidthAtSize("↓", fontsize)
						+ fontsize / 2;
			}
		}

		DrawUtil.textPaint.setColor(colors[1]);
		PriceFormatter.drawText(canvas, ",", xx, yy, fontsize, anchor);
		

		if (needOverLine == 2 && layoutMode == 1) {
			xx = right;
			yy = bottom + topMargin + chartHeight + PriceFormatter.textHeight
					+ AppState.textSize / 2;
		} else {
			xx = xx + DrawUtil.measureTextWidthAtSize(",", fontsize) + fontsize
					/ 2;
		}
		
		
		DrawUtil.textPaint.setColor(colors[2]);
		PriceFormatter.drawLabel(canvas, "BIAS3:", xx, yy, fontsize, anchor);
		xx += fontsize / 4 + DrawUtil.measureTextWidthAtSize("BIAS3:", fontsize);
		if (drawIndex >= bias3Period - 1) {
			PriceFormatter.drawText(canvas,
					PriceFormatter.formatValue(biasData[drawIndex][2], 2), xx, yy,
					fontsize, anchor);
			xx += DrawUtil.measureTextWidthAtSize(
					PriceFormatter.formatValue(biasData[drawIndex][2], 2) + ",",
					fontsize);
		} else {
			PriceFormatter.drawText(canvas, "--", xx, yy,
					fontsize, anchor);
			xx += DrawUtil.measureTextWidthAtSize("--,", fontsize);

		}

		if (drawIndex > bias3Period - 1 && showTrend) {
			boolean flag = true;
			boolean upFlug = true;
			for (int i = drawIndex; i > bias3Period - 1; i--) {
				if (biasData[i][2] > biasData[i - 1][2]) {
					flag = false;
					upFlug = true;
					break;
				} else if (biasData[i][2] < biasData[i - 1][2]) {
					flag = false;
					upFlug = false;
					break;
				}
			}
			if (flag == false) {
				if (upFlug) {
					DrawUtil.textPaint.setColor(upColor);
					PriceFormatter.drawLabel(canvas, "↑", xx,
							yy - AppState.textSize * 1 / 10, fontsize, anchor);
				} else {
					DrawUtil.textPaint.setColor(downColor);
					PriceFormatter.drawLabel(canvas, "↓", xx,
							yy - AppState.textSize * 1 / 10, fontsize, anchor);
				}
			}
		}
		
		// This clip adds to the save made at the start, and the restore below pops both.
		DrawUtil.clipRect(right
				+ leftMargin, bottom
				+ topMargin, chartWidth, chartHeight, canvas);
		biasMax = 0;
		biasMin = 0;
		int endIndex;
		// 取得绘制数据的结束索引
		if ((startIndex + visibleCount) > biasData.length) {
			endIndex = biasData.length;
		} else {
			endIndex = startIndex + visibleCount;
		}
		// Both limits start at 0, so zero is always on the scale.
		for (int i = startIndex; i < endIndex; i++) {
			biasMax = Math.max(Math.max(Math.max(biasData[i][0], biasData[i][1]),
					biasData[i][2]), biasMax);
			biasMin = Math.min(Math.min(Math.min(biasData[i][0], biasData[i][1]),
					biasData[i][2]), biasMin);
		}
		int allLen = Math.abs(biasMax) + Math.abs(biasMin);
		if (allLen == 0) {
			canvas.restore();
			return;
		}
		float chartY = 0;
		if (biasMin < 0 ) {
			chartY = chartHeight - chartHeight * Math.abs(biasMin) / allLen;
		}else {
			chartY = chartHeight;
		}
		for (int  i = startIndex; i < biasData.length - 1; i++) {
			float startX = right + leftMargin + (i - startIndex)
					* barWidth + barOffset;
			// chartHeight * value / allLen is int arithmetic, so points truncate to whole pixels
			// before the float assignment.
			float startY = bottom + topMargin
					+ chartY - chartHeight * biasData[i][0] / allLen;			
			float endX = right + leftMargin + (i + 1 - startIndex)
					* barWidth + barOffset;
			float endY = bottom + topMargin
					+ chartY - chartHeight * biasData[i + 1][0] / allLen;		
			if (i >= bias1Period - 1) {
				DrawUtil.drawColoredLine(startX, startY, endX, endY, colors[0], canvas);
			}
			startY = bottom + topMargin
					+ chartY - chartHeight * biasData[i][1] / allLen;			
			endY = bottom + topMargin
					+ chartY - chartHeight * biasData[i + 1][1] / allLen;		
			if (i >= bias2Period - 1) {
				DrawUtil.drawColoredLine(startX, startY, endX, endY, colors[1], canvas);
			}
			startY = bottom + topMargin
					+ chartY - chartHeight * biasData[i][2] / allLen;			
			endY = bottom + topMargin
					+ chartY - chartHeight * biasData[i + 1][2] / allLen;		
			if (i >= bias3Period - 1) {
				DrawUtil.drawColoredLine(startX, startY, endX, endY, colors[2], canvas);
			}
		}

		canvas.restore();
		canvas.save();
		DrawUtil.clipRect(right, bottom
				+ topMargin, left - chartWidth - 2, chartHeight, canvas);
		DrawUtil.textPaint.setColor(textColor);

		PriceFormatter.drawValue(canvas, PriceFormatter.formatValue(biasMax, 2), right
				+ leftMargin - 3, bottom + topMargin + 2,
				24);
		PriceFormatter.drawValue(canvas, PriceFormatter.formatValue(biasMin, 2), right
				+ leftMargin - 3, bottom + topMargin + chartHeight - 2,
				40);
		PriceFormatter.drawValue(canvas, PriceFormatter.formatValue(
				(biasMax + biasMin) / 2, 2), right + leftMargin
				- 3, bottom + topMargin + chartHeight / 2 - 2,
				10);
		canvas.restore();
	}


	/**
	 * Builds klineData and displayDates from backData and returns the row count, or 0 when no rows
	 * remain; empty rows are removed first. For exchangeType 3 and 4, consecutive rows in the same
	 * week or month merge into one through mergeItem, so five daily rows of one week and one row
	 * of the next give 2 rows. Other types share backData and labels directly, so later in-place
	 * edits reach both.
	 */
	private int exchangeKlineDate() {
		InvestUtils.logError("IcbcInvest", "exchangeKlineDate() begin");
		removeEmptyRows();
		int count = 0;
		if (backData == null || backData.length < 1)
			return count;
		int[][] arrData = new int[backData.length][9];
		count = arrData.length;
		if (klineActivity.exchangeType != 3 && klineActivity.exchangeType != 4) {
			klineData = backData;
			displayDates = labels;
		} else {
			long lastTime = 0;
			count = 0;
			// 合并同一周期的数据
			for (int i = 0; i < backData.length; i++) {
				long time = backData[i][0];
				// Each row is compared with the previous row, not with the first row of its
				// period. A new period copies the row, and the same period merges into the last
				// output row.
				if (i == 0 || (!isSamePeriod(lastTime, time))) {
					count++;
					// Output rows have 9 columns, so source rows must not be longer.
					System.arraycopy(backData[i], 0, arrData[count - 1], 0,
							backData[i].length);
				} else {
					mergeItem(arrData[count - 1], backData[i]);
				}
				lastTime = time;
			}

			klineData = new int[count][9];
			displayDates = new String[count];
			for (int i = 0; i < count; i++) {
				long time = arrData[i][0];
				// Labels come from the merged row's time, which mergeItem sets to the last row of
				// the period.
				if (time == 0) {
					displayDates[i] = "--";
				} else {
					Date tempDate = new Date(time * 1000);
					String tempStr = dateFormater.format(tempDate);
					displayDates[i] = tempStr.substring(2, tempStr.length());
					if (isMin) {
						displayDates[i] = dateFormater3.format(tempDate);
					}
				}
			}
			// Copies row references from arrData, replacing the rows that were just allocated.
			System.arraycopy(arrData, 0, klineData, 0, count);
		}
		InvestUtils.logError("IcbcInvest", "exchangeKlineDate() end,newCount = " + count);
		return count;
	}


	/**
	 * Draws the CCI legend, one line and the scale labels. CCI is defined from cciPeriod - 1. The
	 * scale runs from the minimum to the maximum of the defined values in the window, so unlike
	 * BIAS, zero need not be on it.
	 */
	private void drawCci(Canvas canvas) {

		if (cciData == null || cciData.length < klineData.length) {
			return;
		}
		canvas.save();
		cciPeriod = klineActivity.cci1Period;
		int drawIndex = startIndex + klineData.length
				- Math.max(0, klineData.length - visibleCount) - 1;
		if ((selectedIndex != -1) && (selectedIndex != -100)) {
			drawIndex = startIndex + selectedIndex;
		}
		if (drawIndex > cciData.length - 1)
			drawIndex = cciData.length - 1;

		int fontsize = PriceFormatter.textHeight * 3 / 4;
		int anchor = 6;
		float xx = 0;
		float yy = 0;

		if (layoutMode == 1) {
			yy = bottom + topMargin + chartHeight + PriceFormatter.textHeight
					/ 2;
			xx = right;
		} else {
			yy = bottom + topMargin + chartHeight;
			xx = right + leftMargin * 2 + 16;
		}

		StringBuffer buf = new StringBuffer();
		buf.append("CCI (" + klineActivity.cci1Period + ")");
		DrawUtil.textPaint.setColor(colors[0]);
		PriceFormatter.drawLabel(canvas, buf.toString(), xx, yy + AppState.textSize / 2, anchor);

		
		xx = xx + DrawUtil.measureTextWidthAtSize(buf.toString(), fontsize)
				+ fontsize / 2;
		
		DrawUtil.textPaint.setColor(colors[0]);
		PriceFormatter.drawLabel(canvas, "CCI:", xx, yy + AppState.textSize / 2, anchor);
		xx += fontsize / 4 + DrawUtil.measureTextWidthAtSize("CCI:", fontsize);
		if (drawIndex >= cciPeriod - 1) {
			PriceFormatter.drawTextCenter(canvas,
					PriceFormatter.formatValue(cciData[drawIndex], 2), xx, yy + AppState.textSize / 2,
					anchor);
		} else {
			PriceFormatter.drawTextCenter(canvas, "--", xx, yy + AppState.textSize / 2,
					anchor);
		}
		xx += DrawUtil.measureTextWidthAtSize(
				PriceFormatter.formatValue(cciData[drawIndex], 2) + ",", fontsize);
		// Walks back while CCI is unchanged; the first change sets the arrow direction.
		if (drawIndex > cciPeriod - 1 && showTrend) {
			boolean flag = true;
			boolean upFlug = true;
			for (int i = drawIndex; i > cciPeriod - 1; i--) {
				if (cciData[i] > cciData[i - 1]) {
					flag = false;
					upFlug = true;
					break;
				} else if (cciData[i] < cciData[i - 1]) {
					flag = false;
					upFlug = false;
					break;
				}
			}
			if (flag == false) {
				if (upFlug) {
					DrawUtil.textPaint.setColor(upColor);
					PriceFormatter.drawLabel(canvas, "↑", xx,
							yy + AppState.textSize * 2 / 5, anchor);
				} else {
					DrawUtil.textPaint.setColor(downColor);
					PriceFormatter.drawLabel(canvas, "↓", xx,
							yy + AppState.textSize * 2 / 5, anchor);
				}
			}
		}
		
		DrawUtil.clipRect(right
				+ leftMargin, bottom
				+ topMargin, chartWidth, chartHeight, canvas);
		cciMax = Integer.MIN_VALUE;
		cciMin = Integer.MAX_VALUE;
		int endIndex;
		// 取得绘制数据的结束索引
		if ((startIndex + visibleCount) > cciData.length) {
			endIndex = cciData.length;
		} else {
			endIndex = startIndex + visibleCount;
		}
		for (int i = startIndex; i < endIndex; i++) {
			if (i >= cciPeriod - 1) {
				cciMax = Math.max(cciData[i], cciMax);
				cciMin = Math.min(cciData[i], cciMin);
			}
		}
		// Each point is placed (value - min) * chartHeight / span above the panel bottom in int
		// arithmetic. For example, min -100, span 300, chartHeight 90 and value 50 give 45 px.
		int allLen = cciMax - cciMin;
		if (allLen == 0) {
			canvas.restore();
			return;
		}
		for (int  i = startIndex; i < cciData.length - 1; i++) {
			float startX = right + leftMargin + (i - startIndex)
					* barWidth + barOffset;
			float startY = bottom + topMargin
					+ chartHeight - chartHeight * (cciData[i] - cciMin) / allLen;			
			float endX = right + leftMargin + (i + 1 - startIndex)
					* barWidth + barOffset;
			float endY = bottom + topMargin
				+ chartHeight - chartHeight * (cciData[i + 1] - cciMin) / allLen;		
			if (i >= cciPeriod - 1) {
				DrawUtil.drawColoredLine(startX, startY, endX, endY, colors[0], canvas);
			}
		}

		canvas.restore();
		canvas.save();
		DrawUtil.clipRect(right, bottom
				+ topMargin, left - chartWidth - 2, chartHeight, canvas);
		DrawUtil.textPaint.setColor(textColor);

		PriceFormatter.drawValue(canvas, PriceFormatter.formatValue(cciMax, 2), right
				+ leftMargin - 3, bottom + topMargin + 2,
				24);
		PriceFormatter.drawValue(canvas, PriceFormatter.formatValue(cciMin, 2), right
				+ leftMargin - 3, bottom + topMargin + chartHeight - 2,
				40);
		PriceFormatter.drawValue(canvas, PriceFormatter.formatValue(
				(cciMax + cciMin) / 2, 2), right + leftMargin - 3, bottom + topMargin
				+ chartHeight / 2 - 2, 10);
		canvas.restore();
	}

	
	/**
	 * Removes the first row whose time is 0, together with its label, and then calls itself until
	 * none remain, so the recursion depth equals the number of empty rows. If the only row is
	 * empty, backData and labels both become null. backData must be non-null, and labels must
	 * match its length.
	 */
	private void removeEmptyRows() {
		int count = backData.length;
		int emptyRow = -1;// 第一条空数据的索引
		for (int i = 0; i < count; i++) {
			if (backData[i][0] == 0) {
				emptyRow = i;
				break;
			}
		}

		if (emptyRow > -1) {
			if (count > 1) {
				int[][] arrData = new int[backData.length - 1][];
				System.arraycopy(backData, 0, arrData, 0, emptyRow);
				System.arraycopy(backData, emptyRow + 1, arrData, emptyRow,
						backData.length - emptyRow - 1);

				String[] arrLabels = new String[count - 1];
				System.arraycopy(labels, 0, arrLabels, 0, emptyRow);
				System.arraycopy(labels, emptyRow + 1, arrLabels, emptyRow,
						count - emptyRow - 1);

				backData = arrData;
				labels = arrLabels;
				removeEmptyRows();
			} else {
				backData = null;
				labels = null;

			}
		}
	}


	// 把多出的整页数据写入缓存文件，内存中只保留最后两页
	private void writeToCacheFile() {
		Log.e(logTag,
				"WriteToCacheFileLeft() back_data.len=" + backData.length);
		/*----------存入之前对它进行整理-------------*/
		Log.e(logTag,
				"WriteToCacheFileLeft() cacheBeginTime="
						+ cacheBeginTime + ";back_data[back_data.length - 1][0]="
						+ backData[backData.length - 1][0]);
		// Pages out only when cacheBeginTime is set and later than the newest row in memory; the
		// trimming below runs in either case.
		if (cacheBeginTime != 0
				&& cacheBeginTime > backData[backData.length - 1][0]) {
			int tag = backData.length;
			// Example with klinePageSize 100 and 250 rows: pageNum = 2 and cutNum = 50. Rows 0..49
			// go to noCacheDataBegin, and pages are rows 150..249 and 50..149.
			final int pageNum = tag / AppState.klinePageSize;
			final int cutNum = tag - AppState.klinePageSize * pageNum;
			final int[][] ncacheDataB = new int[cutNum][];
			System.arraycopy(backData, 0, ncacheDataB, 0,
					cutNum);
			noCacheDataBegin = ncacheDataB;

			Log.e(logTag, "WriteToCacheFileLeft():cutNum = "
					+ cutNum);
			if (pageNum > 0) {
				Log.e(logTag, "WriteToCacheFileLeft():pageNum = "
						+ pageNum);
				// cacheBeginTime moves to the first row that went to disk.
				cacheBeginTime = backData[cutNum][0];

				// Page i covers rows tag - (i + 1) * P up to tag - i * P. The newest page is
				// therefore written first, into slot maxCacheIndex, and older pages take the next
				// slots.
				for (int i = 0; i < pageNum; i++) {
					final IntByteWriter iwt = new IntByteWriter(this);
					for (int j = tag - (i + 1) * AppState.klinePageSize; j < tag
							- AppState.klinePageSize * i; j++) {
						iwt.writeInts(backData[j]);
					}
					final byte[] b = iwt.toByteArray();
					iwt.close();
					try {
						cacheFile = new RandomAccessFile(
								getCacheDirectory(), "rw");
						// Each slot is klinePageSize records of 36 bytes. The byte offset is slot *
						// klinePageSize * 36, so the record size here must match what IntByteWriter
						// writes per row.
						cacheFile.seek(AppState.klinePageSize
								* maxCacheIndex
								* 36);
						cacheFile.write(b, 0,
								AppState.klinePageSize * 36);
						cacheFile.close();
						maxCacheIndex++;
						Log.e(logTag,
								"WriteToCacheFileLeft():maxCacheIndex++ = "
										+ maxCacheIndex);
					} catch (final IOException e) {
						e.printStackTrace();
					} finally {
						try {
							cacheFile.close();
						} catch (final IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		// This runs whether or not pages were written. It keeps the last 2 * klinePageSize rows and
		// labels, with klineData and displayDates sharing the same arrays.
		int tag = backData.length;
		// The copy needs at least 2 * klinePageSize rows; with fewer, the source position is
		// negative and arraycopy throws.
		final int[][] nbackData = new int[AppState.klinePageSize * 2][];
		System.arraycopy(backData, tag - nbackData.length, nbackData,
				0, nbackData.length);
		final String[] nlabels = new String[AppState.klinePageSize * 2];
		System.arraycopy(labels, tag - nlabels.length, nlabels, 0,
				nlabels.length);
		backData = nbackData;
		klineData = nbackData;
		labels = nlabels;
		displayDates = nlabels;
		Log.e(logTag, "WriteToCacheFileLeft()  offset=" + startIndex);
		// startIndex moves left by the number of rows dropped from the front, stopping at 0. For
		// example, 250 rows keep 200, so startIndex 120 becomes 70.
		if (startIndex - (tag - nbackData.length) > 0) {
			startIndex -= tag - nbackData.length;
		} else {
			startIndex = 0;
		}
		calculateIndicators();

		Log.e(logTag,
				"WriteToCacheFileLeft() back_data.len="
						+ backData.length
						+ ";offset="
						+ startIndex);
	}


	/**
	 * Draws the DMA legend with the DDD and AMA values, their lines and the scale labels. DDD is
	 * defined from the larger of the first two periods minus 1, and AMA from that larger period
	 * plus the third minus 2; periods 10, 50 and 10 give rows 49 and 58. The scale top starts at
	 * 0.
	 */
	private void drawDma(Canvas canvas) {
		if (dmaData == null || dmaData.length < klineData.length) {
			return;
		}
		canvas.save();
		dmaLevelTwo = klineActivity.dma3Period;
		dmaLevelOne = klineActivity.dma2Period > klineActivity.dma1Period
				? klineActivity.dma2Period : klineActivity.dma1Period;
		int resetIndex = startIndex + klineData.length
				- Math.max(0, klineData.length - visibleCount) - 1;
		if (selectedIndex != -1 && selectedIndex != -100) {
			resetIndex = selectedIndex + startIndex;
		}
		if (resetIndex > dmaData.length - 1) {
			resetIndex = dmaData.length - 1;
		}

		float leftIndicatorX;
		float leftIndicatorY;
		if (layoutMode == 1) {
			leftIndicatorX = right;
			leftIndicatorY = bottom
					+ topMargin
					+ chartHeight
					+ PriceFormatter.charSize / 2;
		} else {
			leftIndicatorX = right + leftMargin * 2 + 16;
			leftIndicatorY = bottom + topMargin + chartHeight;
		}
		StringBuffer dmaText = new StringBuffer();
		dmaText.append("DMA (" + klineActivity.dma1Period
				+ "," + klineActivity.dma2Period + "," + klineActivity.dma3Period + ")");
		DrawUtil.textPaint.setColor(colors[0]);
		PriceFormatter.drawLabelText(canvas, dmaText.toString(),
				leftIndicatorX,   leftIndicatorY
						+ AppState.textSize / 2, 6);
		leftIndicatorX = leftIndicatorX
				+ (DrawUtil.measureTextWidthAtSize(dmaText.toString(),
						PriceFormatter.charSize * 3 / 4)
				+ PriceFormatter.charSize / 2);

		DrawUtil.textPaint.setColor(colors[0]);
		PriceFormatter.drawLabelText(canvas, "DDD: ",
				leftIndicatorX,   leftIndicatorY
						+ AppState.textSize / 2, 6);
		leftIndicatorX = leftIndicatorX
				+ (DrawUtil.measureTextWidthAtSize("DDD: ",
						PriceFormatter.charSize * 3 / 4)
				+ PriceFormatter.charSize / 4);

		// Rows before DDD exists show --.
		if (resetIndex < dmaLevelOne - 1) {
			PriceFormatter.drawValueText(canvas, "--",
					leftIndicatorX,   leftIndicatorY
							+ AppState.textSize / 2, 6);
			leftIndicatorX = leftIndicatorX
					+ DrawUtil.measureTextWidthAtSize("--,",
							PriceFormatter.charSize * 3 / 4);
		} else {
			PriceFormatter.drawValueText(canvas,
					formatValueOrDash(
							PriceFormatter.formatPrice(dmaData[resetIndex][0],
									precision), 2),
					leftIndicatorX,   leftIndicatorY
							+ AppState.textSize / 2, 6);
			leftIndicatorX = leftIndicatorX
					+ DrawUtil.measureTextWidthAtSize(
							formatValueOrDash(
									PriceFormatter.formatPrice(
											dmaData[resetIndex][0], precision), 2)
									+ ",",
									PriceFormatter.charSize * 3 / 4);
		}
		// 向前查找最近一次变化，决定显示上升还是下降箭头
		if (resetIndex > dmaLevelOne - 1 && showTrend) {
			// Walks back while DDD is unchanged; the first change decides the arrow.
			int tempIndex = resetIndex;
			boolean showTrendArrow = false;
			boolean isUpTrend = true;
			while (tempIndex > dmaLevelOne - 1) {
				if (dmaData[tempIndex][0] > dmaData[tempIndex - 1][0]) {
					showTrendArrow = true;
					isUpTrend = true;
					break;
				}
				if (dmaData[tempIndex][0] < dmaData[tempIndex - 1][0]) {
					showTrendArrow = true;
					isUpTrend = false;
					break;
				}
				tempIndex--;
			}
			if (showTrendArrow) {
				if (isUpTrend) {
					DrawUtil.textPaint.setColor(upColor);
					PriceFormatter.drawLabelText(canvas,
							"" + (char) 0x2191,
							leftIndicatorX,
							AppState.textSize * 2 / 5 + leftIndicatorY,
							6);
				} else {
					DrawUtil.textPaint.setColor(downColor);
					PriceFormatter.drawLabelText(canvas,
							"" + (char) 0x2193,
							leftIndicatorX,
							AppState.textSize * 2 / 5 + leftIndicatorY,
							6);
				}
				leftIndicatorX += DrawUtil.measureTextWidthAtSize("" + (char) 0x2193,
						PriceFormatter.charSize * 3 / 4);
			}
		}

		DrawUtil.textPaint.setColor(colors[0]);
		PriceFormatter.drawValueText(canvas, ",",
				leftIndicatorX,   leftIndicatorY
						+ AppState.textSize / 2, 6);
		leftIndicatorX = leftIndicatorX
				+ (DrawUtil.measureTextWidthAtSize(",",
						PriceFormatter.charSize * 3 / 4) + PriceFormatter.charSize / 2);

		DrawUtil.textPaint.setColor(colors[1]);
		PriceFormatter.drawColoredText(canvas,
				"AMA: ", leftIndicatorX,
				  leftIndicatorY +
						AppState.textSize / 2, colors[1], 6);
		leftIndicatorX = leftIndicatorX
				+ (DrawUtil.measureTextWidthAtSize("AMA: ",
						PriceFormatter.charSize * 3 / 4)
				+ PriceFormatter.charSize / 4);

		if (resetIndex < dmaLevelOne + dmaLevelTwo - 2) {
			PriceFormatter.drawColoredText(canvas,
					"--", leftIndicatorX,
					  leftIndicatorY
							+ AppState.textSize / 2, colors[1], 6);
			leftIndicatorX = DrawUtil.measureTextWidthAtSize("--,",
							PriceFormatter.charSize * 3 / 4)
					+ leftIndicatorX;
		} else {
			PriceFormatter.drawColoredText(canvas, formatValueOrDash(
					PriceFormatter.formatPrice(dmaData[resetIndex][1], precision), 2),
					leftIndicatorX,   leftIndicatorY
							+ AppState.textSize / 2, colors[1], 6);
			leftIndicatorX = DrawUtil.measureTextWidthAtSize(
							formatValueOrDash(
									PriceFormatter.formatPrice(dmaData[resetIndex][1],
											precision), 2) + ",",
											PriceFormatter.charSize * 3 / 4)
					+ leftIndicatorX;
		}
		if (resetIndex > dmaLevelOne + dmaLevelTwo - 2 && showTrend) {
			int tempIndex = resetIndex;
			boolean showTrendArrow = false;
			boolean isUpTrend = true;
			while (tempIndex > dmaLevelOne + dmaLevelTwo - 2) {
				if (dmaData[tempIndex][1] > dmaData[tempIndex - 1][1]) {
					showTrendArrow = true;
					isUpTrend = true;
					break;
				}
				if (dmaData[tempIndex][1] < dmaData[tempIndex - 1][1]) {
					showTrendArrow = true;
					isUpTrend = false;
					break;
				}
				tempIndex--;
			}
			if (showTrendArrow) {
				if (isUpTrend) {
					DrawUtil.textPaint.setColor(upColor);
					PriceFormatter.drawLabelText(canvas, "" + (char) 0x2191,
							leftIndicatorX,
							AppState.textSize * 2 / 5 + leftIndicatorY,
							6);
				} else {
					DrawUtil.textPaint.setColor(downColor);
					PriceFormatter.drawLabelText(canvas, "" + (char) 0x2193,
							leftIndicatorX,
							AppState.textSize * 2 / 5 + leftIndicatorY,
							6);
				}
			}
		}
		canvas.restore();

		canvas.save();
		DrawUtil.clipRect(
				right + leftMargin, bottom + topMargin, chartWidth, chartHeight,
				canvas);
		int low = Integer.MAX_VALUE;
		int end = startIndex + visibleCount > dmaData.length
				? dmaData.length : startIndex + visibleCount;
		int high = 0;
		for (int i = startIndex; i < end; i++) {
			if (i >= dmaLevelOne - 1) {
				if (high < dmaData[i][0]) {
					high = dmaData[i][0];
				}
				if (low > dmaData[i][0]) {
					low = dmaData[i][0];
				}
			}
			if (i >= dmaLevelOne + dmaLevelTwo - 2) {
				if (high < dmaData[i][1]) {
					high = dmaData[i][1];
				}
				if (low > dmaData[i][1]) {
					low = dmaData[i][1];
				}
			}
		}
		int range = high - low;
		if (range <= 0) {
			canvas.restore();
			return;
		}
		float sX;
		float eX;
		for (int i = startIndex; i < dmaData.length - 1; i++) {
			sX = right + leftMargin
					+ (i - startIndex) * barWidth + barOffset;
			eX = right + leftMargin
					+ (i + 1 - startIndex) * barWidth + barOffset;

			// AMA is drawn only inside the DDD condition, which its later start already implies.
			if (i >= dmaLevelOne - 1) {
				DrawUtil.linePaint.setColor(colors[0]);
				DrawUtil.drawLine(sX,
						  bottom + topMargin + chartHeight
								- chartHeight * (dmaData[i][0] - low) / range,
						eX,
						  bottom + topMargin + chartHeight
								- chartHeight * (dmaData[i + 1][0] - low)
								/ range, canvas);
				if (i >= dmaLevelOne + dmaLevelTwo - 2) {
					DrawUtil.linePaint.setColor(colors[1]);
					DrawUtil.drawLine(sX,
							  bottom + topMargin + chartHeight
									- chartHeight * (dmaData[i][1] - low) / range,
							eX,
							  bottom + topMargin + chartHeight
									- chartHeight * (dmaData[i + 1][1] - low)
									/ range, canvas);
				}
			}
		}
		canvas.restore();

		canvas.save();
		DrawUtil.clipRect(right,  bottom + topMargin,
				left - chartWidth - 2, chartHeight,
				canvas);
		DrawUtil.textPaint.setColor(textColor);
		float h = bottom + topMargin + 2;
		PriceFormatter.drawCenteredText(canvas,
				formatFixed(PriceFormatter.formatPrice(high, precision), 2),
				right + leftMargin
				- 3, h, 24);
		h = bottom + topMargin + chartHeight - 2;
		PriceFormatter.drawCenteredText(canvas,
				formatFixed(PriceFormatter.formatPrice(low, precision), 2),
				right + leftMargin
				- 3, h, 40);
		h = bottom + topMargin + chartHeight / 2 - 2;
		PriceFormatter.drawCenteredText(
				canvas,
				formatFixed(
						PriceFormatter.formatPrice((high + low) / 2, precision), 2),
				right + leftMargin - 3
				, h, 10);
		canvas.restore();
	}


	/**
	 * Draws the W&R legend with the WR1 and WR2 values and arrows, the two lines and the scale
	 * labels. The scale runs from the lowest to the highest defined value in the window, but high
	 * starts at 0, so a window with only negative values keeps 0 as its top.
	 */
	private void drawWr(Canvas canvas) {
		if (wrData == null || wrData.length < klineData.length) {
			return;
		}
		canvas.save();
		// The two W&R periods are also shown in the header. Each series is valid from its
		// period - 1.
		wr1Period = klineActivity.wr1Period;
		wr2Period = klineActivity.wr2Period;
		int dataIndex = startIndex + klineData.length
				- Math.max(0, klineData.length - visibleCount) - 1;
		if (selectedIndex != -1 && selectedIndex != -100) {
			dataIndex = selectedIndex + startIndex;
		}
		if (dataIndex > wrData.length - 1) {
			dataIndex = wrData.length - 1;
		}

		float leftIndicatorX;
		float leftIndicatorY;
		if (layoutMode == 1) {
			leftIndicatorX = right;
			leftIndicatorY = bottom
					+ topMargin
					+ chartHeight
					+ PriceFormatter.charSize / 2;
		} else {
			leftIndicatorX = right + leftMargin * 2 + 16;
			leftIndicatorY = bottom + topMargin + chartHeight;
		}
		int tempInt = PriceFormatter.charSize * 3 / 4;
		StringBuffer wrText = new StringBuffer();
		wrText.append("W&R (" + klineActivity.wr1Period
				+ "," + klineActivity.wr2Period + ")");
		DrawUtil.textPaint.setColor(colors[0]);
		PriceFormatter.drawLabelText(canvas, wrText.toString(),
				leftIndicatorX,   leftIndicatorY
						+ AppState.textSize / 2, 6);
		leftIndicatorX = leftIndicatorX
				+ (DrawUtil.measureTextWidthAtSize(wrText.toString(), tempInt)
				+ tempInt / 2);

		DrawUtil.textPaint.setColor(colors[0]);
		PriceFormatter.drawLabelText(canvas, "WR1:",
				leftIndicatorX,   leftIndicatorY
						+ AppState.textSize / 2, 6);
		leftIndicatorX = leftIndicatorX
				+ (DrawUtil.measureTextWidthAtSize("WR1:", tempInt) + tempInt / 4);

		if (dataIndex >= wr1Period - 1) {
			PriceFormatter.drawValueText(canvas, PriceFormatter
					.formatPrice(wrData[dataIndex][0], 2),
					leftIndicatorX,   leftIndicatorY
							+ AppState.textSize / 2, 6);
			leftIndicatorX = leftIndicatorX
					+ DrawUtil.measureTextWidthAtSize(
							PriceFormatter.formatPrice(wrData[dataIndex][0], 2) + ",", tempInt);
		} else {
			PriceFormatter.drawValueText(canvas, "--",
					leftIndicatorX,   leftIndicatorY
							+ AppState.textSize / 2, 6);
			leftIndicatorX = leftIndicatorX + DrawUtil.measureTextWidthAtSize("--,", tempInt);
		}
		// 向前查找最近一次变化，决定显示上升还是下降箭头
		if (dataIndex > wr1Period - 1 && showTrend) {
			int tempIndex = dataIndex;
			boolean showTrendArrow = false;
			boolean isUpTrend = true;
			while (tempIndex > wr1Period - 1) {
				if (wrData[tempIndex][0] > wrData[tempIndex - 1][0]) {
					showTrendArrow = true;
					isUpTrend = true;
					break;
				}
				if (wrData[tempIndex][0] < wrData[tempIndex - 1][0]) {
					showTrendArrow = true;
					isUpTrend = false;
					break;
				}
				tempIndex--;
			}
			if (showTrendArrow) {
				if (isUpTrend) {
					DrawUtil.textPaint.setColor(upColor);
					PriceFormatter.drawLabelText(canvas,
							"" + (char) 0x2191,
							leftIndicatorX,
							AppState.textSize * 2 / 5 + leftIndicatorY,
							6);
				} else {
					DrawUtil.textPaint.setColor(downColor);
					PriceFormatter.drawLabelText(canvas,
							"" + (char) 0x2193,
							leftIndicatorX,
							AppState.textSize * 2 / 5 + leftIndicatorY,
							6);
				}
				leftIndicatorX += (float) DrawUtil.measureTextWidthAtSize("\u2193",
						PriceFormatter.charSize * 3 / 4);
			}
		}

		DrawUtil.textPaint.setColor(colors[0]);
		PriceFormatter.drawValueText(canvas, ",",
				leftIndicatorX,   leftIndicatorY
						+ AppState.textSize / 2, 6);
		leftIndicatorX = leftIndicatorX
				+ (DrawUtil.measureTextWidthAtSize("\u2193", tempInt) + tempInt / 2);

		DrawUtil.textPaint.setColor(colors[1]);
		PriceFormatter.drawLabelText(canvas,
				"WR2:", leftIndicatorX,
				  leftIndicatorY +
						AppState.textSize / 2, 6);
		leftIndicatorX = leftIndicatorX
				+ (DrawUtil.measureTextWidthAtSize("WR2:", tempInt) + tempInt / 4);

		// WR2 is only defined from wr2Period - 1 onward.
		if (dataIndex >= wr2Period - 1) {
			PriceFormatter.drawLabelText(canvas,
					PriceFormatter.formatPrice(wrData[dataIndex][1], 2),
					leftIndicatorX,   leftIndicatorY
							+ AppState.textSize / 2, 6);
			leftIndicatorX = leftIndicatorX
					+ DrawUtil.measureTextWidthAtSize(
							PriceFormatter.formatPrice(
									wrData[dataIndex][1], 2) + ",", tempInt);
		} else {
			PriceFormatter.drawLabelText(canvas, "--",
					leftIndicatorX,   leftIndicatorY
							+ AppState.textSize / 2, 6);
			leftIndicatorX = leftIndicatorX + DrawUtil.measureTextWidthAtSize("--,", tempInt);
		}
		if (dataIndex > wr2Period - 1 && showTrend) {
			int tempIndex = dataIndex;
			boolean showTrendArrow = false;
			boolean isUpTrend = true;
			while (tempIndex > wr2Period - 1) {
				if (wrData[tempIndex][1] > wrData[tempIndex - 1][1]) {
					showTrendArrow = true;
					isUpTrend = true;
					break;
				}
				if (wrData[tempIndex][1] < wrData[tempIndex - 1][1]) {
					showTrendArrow = true;
					isUpTrend = false;
					break;
				}
				tempIndex--;
			}
			if (showTrendArrow) {
				if (isUpTrend) {
					DrawUtil.textPaint.setColor(upColor);
					PriceFormatter.drawLabelText(canvas, "" + (char) 0x2191,
							leftIndicatorX,
							leftIndicatorY + AppState.textSize * 2 / 5,
							6);
				} else {
					DrawUtil.textPaint.setColor(downColor);
					PriceFormatter.drawLabelText(canvas, "" + (char) 0x2193,
							leftIndicatorX,
							leftIndicatorY + AppState.textSize * 2 / 5,
							6);
				}
			}
		}

		canvas.restore();

		canvas.save();
		DrawUtil.clipRect(
				right + leftMargin, bottom + topMargin, chartWidth, chartHeight,
				canvas);
		int low = Integer.MAX_VALUE;
		int end = startIndex + visibleCount > wrData.length
				? wrData.length : startIndex + visibleCount;
		int high = 0;
		for (int i = startIndex; i < end; i++) {
			if (i >= wr1Period - 1) {
				if (high < wrData[i][0]) {
					high = wrData[i][0];
				}
				if (low > wrData[i][0]) {
					low = wrData[i][0];
				}
			}
			if (i >= wr2Period - 1) {
				if (high < wrData[i][1]) {
					high = wrData[i][1];
				}
				if (low > wrData[i][1]) {
					low = wrData[i][1];
				}
			}
		}
		int range = high - low;
		if (range <= 0) {
			canvas.restore();
			return;
		}
		float sX;
		float eX;
		// Each series is drawn from its own start row, joining each row to the next, and rows past
		// the window are clipped.
		for (int i = startIndex; i < wrData.length - 1; i++) {
			sX = right + leftMargin
					+ (i - startIndex) * barWidth + barOffset;
			eX = right + leftMargin
					+ (i + 1 - startIndex) * barWidth + barOffset;
			if (i >= wr1Period - 1) {
				DrawUtil.linePaint.setColor(colors[0]);
				DrawUtil.drawLine(sX,
						  bottom + topMargin + chartHeight
								- chartHeight * (wrData[i][0] - low) / range,
						eX,
						  bottom + topMargin + chartHeight
								- chartHeight * (wrData[i + 1][0] - low)
								/ range, canvas);
			}
			if (i >= wr2Period - 1) {
				DrawUtil.linePaint.setColor(colors[1]);
				DrawUtil.drawLine(sX,
						  bottom + topMargin + chartHeight
								- chartHeight * (wrData[i][1] - low) / range,
						eX,
						  bottom + topMargin + chartHeight
								- chartHeight * (wrData[i + 1][1] - low)
								/ range, canvas);
			}
		}
		canvas.restore();

		canvas.save();
		DrawUtil.clipRect(
				right, bottom + topMargin, left - chartWidth
				- 2, chartHeight,
				canvas);
		DrawUtil.textPaint.setColor(textColor);
		float h = bottom + topMargin + 2;
		PriceFormatter.drawCenteredText(canvas,
				PriceFormatter.formatPrice(high, 2),
				right + leftMargin
				- 3, h, 24);
		h = bottom + topMargin + chartHeight
				- 2;
		PriceFormatter.drawCenteredText(canvas,
				PriceFormatter.formatPrice(low, 2),
				right + leftMargin
				- 3, h, 40);
		h = bottom + topMargin + chartHeight / 2
				- 2;
		PriceFormatter.drawCenteredText(canvas,
				PriceFormatter.formatPrice((high + low) / 2, 2),
				right + leftMargin
				- 3, h, 10);
		canvas.restore();
	}


    /**
     * 从缓存文件读取上一块K线数据并加入数据集.
     *
     * @return 加入的数据数量
     */
    private int readCacheRight() {
        // Only minute data uses the cache; other modes add nothing. The slot read is the one below
        // cacheIndex, where trimRight wrote the rows it cut from the right end, and its rows are
        // appended after backData. When cacheIndex is 0 there is no such slot.
        if (!isMin) return 0;
        int pos = this.cacheIndex - 1;

        Log.e(logTag, "ReadCacheFileRight()："
                + "back_data.length = " + backData.length + ";" +
                "cacheIndex = " + this.cacheIndex + ";" +
                "offset=" + startIndex);
        if (pos < 0 || pos >= maxCacheIndex) {
            return 0;
        }
        int addNum = 0;
        // Each record is 36 bytes, nine 4-byte ints, and a block holds AppState.klinePageSize
        // records; e.g. klinePageSize 100 gives a 3600-byte block.
        byte[] buffer = new byte[36 * AppState.klinePageSize];
        try {
            cacheFile = new RandomAccessFile(getCacheDirectory(), "rw");
            // Blocks are fixed size, so block pos starts at pos * 36 * klinePageSize bytes; a short
            // last block is handled by using n rather than the buffer size.
            cacheFile.seek(pos * 36 * AppState.klinePageSize);
            int n = cacheFile.read(buffer, 0,
                    36 * AppState.klinePageSize);
            cacheFile.close();
            if (n > 0) {
                int recordCount = n / 36;
                Log.e(logTag, "ReadCacheFileRight()："
                        + "readnum = " + recordCount);


                ByteReader br = new ByteReader(buffer);
                int[][] data;
                // Slot 0 is followed by the rows kept only in memory, so they go after its
                // records.
                if (pos == 0 && noCacheCount > 0 && noCacheData != null) {
                    addNum = recordCount + noCacheCount;
                    data = new int[recordCount + noCacheCount][9];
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
                    System.arraycopy(noCacheData, 0, data, recordCount, noCacheCount);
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
                // addNum is replaced by what addToData reports, so the count returned is what
                // actually entered the data set, not the raw record count.
                addNum = addToData(data, 5);
                // cacheIndex moves down only when bytes were read. On an IOException it stays put,
                // and the method still recomputes the indicators.
                cacheIndex = pos;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                cacheFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        calculateIndicators();
        Log.e(logTag, "ReadCacheFileRight()："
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
        // bollData must cover every row.
        if (null == bollData || bollData.length < klineData.length) {
            return;
        }
        canvas.save();
        int beginY, beginX;
        // bollPeriod is the BOLL period; below, indices smaller than it have no
        // complete average and are skipped.
        bollPeriod = klineActivity.boll1Period;

        boolean tip = false;
        // 第一行放不下时从该项开始换行
        int wrapIndex = -1;
        // The selected row, or the last visible row, capped at the last bollData row.
        int selectBollIndex = this.startIndex
                + klineData.length
                - Math.max(0, klineData.length - visibleCount) - 1;

        if (selectedIndex != -1 && selectedIndex != -100) {
            selectBollIndex = selectedIndex + startIndex;
        }
        if (selectBollIndex > bollData.length - 1) {
            selectBollIndex = bollData.length - 1;
        }

        String[] bollTitles = {"MID: ", "UPPER: ", "LOWER: "};

        int fontSize2 = PriceFormatter.baseTextSize * 3 / 4;

        // Layout mode 1 wraps at the first band whose cumulative text passes left. Other modes
        // shrink the font down to half the base size.
        if (layoutMode == 1) {
            boolean bContinue = true;
            StringBuffer strBuff = new StringBuffer();
            strBuff.append("BOLL (" + klineActivity.boll2Period + "," + klineActivity.boll1Period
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
            strBuff.append("BOLL (" + klineActivity.boll1Period + "," + klineActivity.boll2Period
                    + ")");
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
        strBuff.append("BOLL (" + klineActivity.boll1Period + "," + klineActivity.boll2Period
                + ")");
        DrawUtil.drawTextWithPaint(strBuff.toString(), beginX, beginY,
                Paint.Align.LEFT, canvas, paint);

        beginX += DrawUtil.measureTextWidthAtSize(strBuff.toString(), (int) paint.getTextSize()) + fontSize2 / 2;
        // First copy of the legend, drawn under the indicator panel.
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

            // Arrows need the selected row at or past bollPeriod. The walk back compares each row
            // with the one before, down to row 1, and the first change decides the direction.
            if (selectBollIndex >= bollPeriod && showTrend) {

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
                beginY = bottom + maLabelTop + 5;
            } else {
                beginY = bottom + maLabelTop + 5 + PriceFormatter.baseTextSize / 2;
            }
            beginX = this.right;
        } else {
            beginY = bottom + maLabelTop + 5 + (AppState.textSize - PriceFormatter.smallTextSize) / 2;
            beginX = this.right + leftMargin + 2;
        }

        // The same legend is drawn a second time above the price area at maLabelTop, where
        // drawMainChart leaves out the average legend in BOLL mode.
        paint.setColor(colors[0]);
        strBuff = new StringBuffer();
        strBuff.append("BOLL (" + klineActivity.boll1Period + "," + klineActivity.boll2Period
                + ")");
        DrawUtil.drawTextWithPaint(strBuff.toString(), beginX, beginY, Paint.Align.LEFT,
                canvas, paint);

        beginX += DrawUtil.measureTextWidthAtSize(strBuff.toString(), (int) paint.getTextSize()) + PriceFormatter.baseTextSize / 2;
        for (int i = 0; i < 3; i++) {
            if (i == wrapIndex && layoutMode == 1) {
                beginX = this.right;
                beginY = bottom + maLabelTop + 5 + PriceFormatter.baseTextSize;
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
            if (selectBollIndex >= bollPeriod && showTrend) {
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

        // With no more rows than the period, only the legends are drawn.
        if (bollData.length <= bollPeriod) {
            canvas.restore();
            return;
        }
        DrawUtil.clipRect(right + leftMargin, bottom + topMargin, chartWidth,
                chartHeight, canvas);

        // The panel scale is the minimum to maximum of all three bands over the defined rows in
        // the window; a flat window draws nothing more.
        double fMax = Integer.MIN_VALUE;
        double fMin = Integer.MAX_VALUE;
        int visibleEnd = startIndex + visibleCount;
        if (startIndex + visibleCount > bollData.length) {
            visibleEnd = bollData.length;
        }
        //根据当前展示在页面上的位置判断获取最小值与最大值.
        for (int i = startIndex; i < visibleEnd; i++) {
            if (i >= bollPeriod - 1) {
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
        if (fRange <= 0) { //没有有效的数据范围则不绘制.
            canvas.restore();
            return;
        }

        float lx, ly;
        // Each band is drawn from the later of the window start and bollPeriod - 1 through the
        // last row, skipping segments whose current value is not positive, and is mapped into the
        // panel with valueToYBottom.
        for (int i = 0; i < 3; i++) {
            if (klineData.length < bollPeriod) {
                continue;
            }
            DrawUtil.linePaint.setColor(colors[i]);
            int x, textX;
            x = this.right + leftMargin;
            textX = Math.max(startIndex, bollPeriod - 1);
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

        // The scale labels show the panel max, min and midpoint, with fMax and fMin cast to int
        // first.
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
                PriceFormatter.formatPrice(((int) fMax + (int) fMin) / 2, precision),
                2);
        y1 = bottom + topMargin + chartHeight / 2 - 2;

        PriceFormatter.drawText(canvas, str_top_low,
                this.right + leftMargin - 3, y1, 10);

        canvas.restore();

        // The bands are drawn again over the candles in the price area, mapped through mainMin and
        // mainMax; drawMainChart already widened that range to include them.
        canvas.save();
        DrawUtil.clipRect(right + leftMargin, bottom + mainTop, chartWidth,
                mainHeight, canvas);
        /**
         * 绘制各布林曲线(up and  low ,mid)
         */
        for (int i = 0; i < 3; i++) {
            if (klineData.length < bollPeriod) {
                continue;
            }
            DrawUtil.linePaint.setColor(colors[i]);
            int x, textx;
            x = this.right + leftMargin;
            textx = Math.max(startIndex, bollPeriod - 1);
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
        // Only minute data uses the cache. The records go in front of backData through addToData
        // with kind 6, and startIndex then moves right by the rows added so the same bars stay in
        // view.
        if (!isMin) return 0;
        Log.e(logTag,
                "ReadCacheFileLeft():back_data.length=" + backData.length);
        // Counts whole cache blocks already loaded, each AppState.klinePageSize records long; e.g.
        // 250 records with klinePageSize 100 gives 2, so the next block to read sits two past
        // cacheIndex.
        int cacheNums = backData.length / AppState.klinePageSize;
        int pos = cacheIndex + cacheNums;
        int addNum = 0;
        // Slots at or beyond maxCacheIndex were never written, so nothing is read.
        if (pos >= maxCacheIndex) {
            return addNum;
        }
        byte[] buffer = new byte[36 * AppState.klinePageSize];
        try {
            cacheFile = new RandomAccessFile(getCacheDirectory(),
                    "rw");
            cacheFile.seek(pos * 36 * AppState.klinePageSize);
            int n = cacheFile.read(buffer, 0,
                    36 * AppState.klinePageSize);
            cacheFile.close();
            if (n > 0) {
                int recordCount = n / 36;
                Log.e(logTag, "ReadCacheFileLeft()："
                        + "readnum = " + recordCount);
                ByteReader br = new ByteReader(buffer);
                int[][] data;
                // The final block of the file is preceded by the records held in noCacheDataBegin, so
                // those go in front and the disk records fill the remaining slots.
                if (pos == maxCacheIndex - 1 && noCacheDataBegin != null) {
                    recordCount += noCacheDataBegin.length;
                    addNum = recordCount;
                    data = new int[recordCount][9];
                    System.arraycopy(noCacheDataBegin, 0, data, 0,
                            noCacheDataBegin.length);
                    for (int i = noCacheDataBegin.length; i < recordCount; i++) {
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

                addNum = addToData(data, 6);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                cacheFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        calculateIndicators();
        Log.e(logTag, "ReadCacheFileLeft()  offset=" + this.startIndex);
        // At startIndex 0 the window moves to the first added row instead, limited so that a full
        // window still fits. For example, 100 added rows in 300 rows with 60 visible give 100.
        startIndex = startIndex > 0 ? startIndex + addNum : Math.min(addNum, Math.max(0, klineData.length-visibleCount));
        endIndex = startIndex + klineData.length - Math.max(0, klineData.length - visibleCount);
        Log.e(logTag, "ReadCacheFileLeft()："
                + "addNum = " + addNum + ";" +
                "back_data.length = " + backData.length + ";" +
                "offset=" + this.startIndex);
        return addNum;
    }


    /**
     * Draws the ARBR legend with the AR and BR values and arrows, the two lines and the scale
     * labels. AR is defined from arbr1Period - 1 and BR from arbr1Period, so a period of 26 gives
     * rows 25 and 26. BR is drawn only inside the AR condition, which its later start already
     * implies.
     */
    private void drawArbr(Canvas canvas) {
        if(arbrData == null || arbrData.length < klineData.length)
            return;
        canvas.save();
        int index = startIndex + klineData.length - Math.max(0, klineData.length - visibleCount) - 1;
        if (selectedIndex != -1 && selectedIndex != -100) {
            index = selectedIndex + startIndex;
        }
        if (index > arbrData.length - 1) {
            index = arbrData.length - 1;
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
        sb.append("ARBR ("+klineActivity.arbr1Period+")");
        DrawUtil.textPaint.setColor(colors[0]);
        PriceFormatter.drawLabelText(canvas, sb.toString(), x, y + AppState.textSize / 2, 6);
        x = x + (DrawUtil.measureTextWidthAtSize(sb.toString(), txtSize) + txtSize / 2);

        sb.setLength(0);
        sb.append("AR:");
        DrawUtil.textPaint.setColor(colors[0]);
        PriceFormatter.drawLabelText(canvas, sb.toString(), x, y + AppState.textSize / 2, 6);
        x = x + (DrawUtil.measureTextWidthAtSize(sb.toString(), txtSize) + txtSize / 4);

        if (index < klineActivity.arbr1Period - 1) {
            PriceFormatter.drawValueText(canvas, "--", x, y + AppState.textSize / 2, 6);
            x = x + DrawUtil.measureTextWidthAtSize("--,", txtSize);
        } else {
            PriceFormatter.drawValueText(canvas,PriceFormatter.formatDecimal(arbrData[index][0], 2), x, y + AppState.textSize / 2, 6);
            x = x + DrawUtil.measureTextWidthAtSize(PriceFormatter.formatDecimal(arbrData[index][0], 2)+",", txtSize);
        }

        if (index > klineActivity.arbr1Period - 1 && showTrend) {
            boolean draw = false;
            boolean priceUp = false;
            int tmp = index;
            // look back to the last change of AR to pick the arrow
            while (tmp > klineActivity.arbr1Period - 1) {
                if (arbrData[tmp][0] > arbrData[tmp - 1][0]) {
                    draw = true;
                    priceUp = true;
                    break;
                } else if (arbrData[tmp][0] < arbrData[tmp - 1][0]) {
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
        if (index < klineActivity.arbr1Period) {
            PriceFormatter.drawLabelText(canvas, "--", x, y + AppState.textSize / 2, 6);
            x = x + DrawUtil.measureTextWidthAtSize("--,", txtSize);
        } else {
            PriceFormatter.drawLabelText(canvas,PriceFormatter.formatDecimal(arbrData[index][1], 2), x, y + AppState.textSize / 2, 6);
            x = x + DrawUtil.measureTextWidthAtSize(PriceFormatter.formatDecimal(arbrData[index][1], 2) + ",", PriceFormatter.fontSize * 3 / 4);
        }


        // This walk moves index itself; index is not read again after the legend, so the lines
        // below are unaffected.
        if (index > klineActivity.arbr1Period && showTrend) {
            boolean draw = false;
            boolean priceUp = false;
            // look back to the last change of BR to pick the arrow
            while (index > klineActivity.arbr1Period) {
                if (arbrData[index][1] > arbrData[index - 1][1]) {
                    draw = true;
                    priceUp = true;
                    break;
                } else if (arbrData[index][1] < arbrData[index - 1][1]) {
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
        // arbrMax starts at 0 and arbrMin at the int maximum, so the scale top never drops below
        // 0.
        int arbrMax = 0;
        int arbrMin = Integer.MAX_VALUE;
        int totalCount = this.startIndex + this.visibleCount > arbrData.length ? arbrData.length : this.startIndex + this.visibleCount;
        for (int i = this.startIndex; i < totalCount; i++) {
            if (i >= klineActivity.arbr1Period - 1) {
                if (arbrMax < arbrData[i][0]) arbrMax = arbrData[i][0];
                if (arbrMin > arbrData[i][0]) arbrMin = arbrData[i][0];
            }
            if (i >= klineActivity.arbr1Period) {
                if (arbrMax < arbrData[i][1]) arbrMax = arbrData[i][1];
                if (arbrMin > arbrData[i][1]) arbrMin = arbrData[i][1];
            }
        }
        int avgAmount = arbrMax - arbrMin;
        if (avgAmount <= 0) {
            canvas.restore();
            return;
        }

        for (int i = this.startIndex; i < arbrData.length - 1; i++) {
            float sx = this.right + this.leftMargin + (i - this.startIndex) * this.barWidth + this.barOffset;
            float ex = this.right + this.leftMargin + (i - this.startIndex + 1) * this.barWidth + this.barOffset;
            if (i >= klineActivity.arbr1Period - 1) {
                DrawUtil.linePaint.setColor(colors[0]);
                DrawUtil.drawLine(sx, this.bottom + this.topMargin + this.chartHeight - this.chartHeight * (arbrData[i][0] - arbrMin) / avgAmount,
                        ex, this.bottom + this.topMargin + this.chartHeight - this.chartHeight * (arbrData[i + 1][0] - arbrMin) / avgAmount, canvas);
                if (i >= klineActivity.arbr1Period) {
                    DrawUtil.linePaint.setColor(colors[1]);
                    DrawUtil.drawLine(sx, this.bottom + this.topMargin + this.chartHeight - this.chartHeight * (arbrData[i][1] - arbrMin) / avgAmount,
                            ex, this.bottom + this.topMargin + this.chartHeight - this.chartHeight * (arbrData[i + 1][1] - arbrMin) / avgAmount, canvas);
                }
            }
        }
        canvas.restore();


        canvas.save();

        DrawUtil.clipRect(this.right, this.bottom + this.topMargin,
                this.left - this.chartWidth - 2, this.chartHeight, canvas);
        DrawUtil.textPaint.setColor(textColor);
        float y1 = bottom + topMargin + 2;
        PriceFormatter.drawAlignedText(canvas, "" + PriceFormatter.formatDecimal(arbrMax,2),right + this.leftMargin - 3, y1, 24);
        float y2 = bottom + topMargin + chartHeight - 2;
        PriceFormatter.drawAlignedText(canvas,""+PriceFormatter.formatDecimal(arbrMin,2), right + this.leftMargin - 3, y2, 40);
        float y3 = bottom + topMargin + chartHeight / 2 - 2;
        PriceFormatter.drawAlignedText(canvas, ""+PriceFormatter.formatDecimal((arbrMax + arbrMin) / 2,2), this.right + this.leftMargin - 3, y3, 10);
        canvas.restore();
    }


    /**
     * Clears and recycles the tracker and drops the reference, so trackVelocity obtains a new one
     * on the next gesture.
     */
    private void release() {
        if (velocityTracker != null) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }


    /**
     * Copies the four rows of crData into per-series arrays sized to klineData, then draws the
     * header line, the curves and the axis labels. Each crData row must hold at least
     * klineData.length entries. Nothing is drawn while crData is null.
     */
    private void drawCr(Canvas canvas) {
        // 根据crData的4组数据分别填充crValues、crMa1、crMa2、crMa3数组
        if (crData != null) {
            // The copies are rebuilt on every draw, so the per-series arrays match the current row
            // count.
            crValues = new int[klineData.length];
            crMa1 = new int[klineData.length];
            crMa2 = new int[klineData.length];
            crMa3 = new int[klineData.length];
            
            for (int i = 0; i < klineData.length; i++) {
                crValues[i] = crData[0][i]; // CR 的值
            }
            for (int i = 0; i < klineData.length; i++) {
                crMa1[i] = crData[1][i]; // MA1 的值
            }
            for (int i = 0; i < klineData.length; i++) {
                crMa2[i] = crData[2][i]; // MA2 的值
            }
            for (int i = 0; i < klineData.length; i++) {
                crMa3[i] = crData[3][i]; // MA3 的值
            }
            if (crValues != null && crValues.length >= klineData.length) {
                canvas.save();
                int ma1 = klineActivity.cr1Period;
                int ma2 = klineActivity.cr2Period;
                int ma3 = klineActivity.cr3Period;
                int ma4 = klineActivity.cr4Period;
                int startIdx = startIndex;
                // The selected row, or the last visible row, capped at the last CR row.
                int endIdx = startIndex + klineData.length - Math.max(0, klineData.length - visibleCount) - 1;
                int paddingPerSection = PriceFormatter.lineHeight * 3 / 4; // 文字字号
                if (selectedIndex != -1 && selectedIndex != -100) {
                    endIdx = selectedIndex + startIndex;
                }
                if (endIdx > crValues.length - 1) {
                    endIdx = crValues.length - 1;
                }
                float valueStartX;
                int wrapIndex; // 换到第二行的指标序号，-1表示不换行
                float labelBaseY;
                if (layoutMode == 1) {
                    StringBuffer weekPrefix = new StringBuffer();
                    weekPrefix.append("CR ("+klineActivity.cr1Period+","+klineActivity.cr2Period+","+klineActivity.cr3Period+","+klineActivity.cr4Period+")");
                    wrapIndex = 0;
                    boolean wrapped;
                    // Adds one entry at a time. The first entry whose cumulative width passes left
                    // sets wrapIndex, and getting through all four sets it to -1.
                    while (true) {
                        if (wrapIndex >= 4) {
                            wrapped = false;
                            wrapIndex = -1;
                            break;
                        }
                        // CR is defined from ma1, and each average with period p from ma1 + p - 1
                        // + (int)(p / 2.5) + 1. Periods 26, 10, 20 and 40 give rows 26, 40, 54 and
                        // 82.
                        if (wrapIndex == 0 && endIdx >= ma1) {
                            weekPrefix.append("CR:" + PriceFormatter.format(crValues[endIdx], 2) + ",,\u2193");
                        } else if (wrapIndex == 1 && endIdx >= ma1 + ma2 - 1 + (int) (ma2 / 2.5) + 1) {
                            weekPrefix.append("MA1:" + PriceFormatter.format(crMa1[endIdx], 2) + ",,\u2193");
                        } else if (wrapIndex == 2 && endIdx >= ma1 + ma3 - 1 + (int) (ma3 / 2.5) + 1) {
                            weekPrefix.append("MA2:" + PriceFormatter.format(crMa2[endIdx], 2) + ",,\u2193");
                        } else if (wrapIndex == 3 && endIdx >= ma1 + ma4 - 1 + (int) (ma4 / 2.5) + 1) {
                            weekPrefix.append("MA3:" + PriceFormatter.format(crMa3[endIdx], 2) + ",\u2193");
                        } else {
                            weekPrefix.append("MA2:--,,\u2193");
                        }
                        if (DrawUtil.measureTextWidthAtSize(weekPrefix.toString(), paddingPerSection) + (wrapIndex + 1) * paddingPerSection * 3 / 4 > left) {
                            wrapped = true;
                            break;
                        }
                        wrapIndex++;
                    }
                    labelBaseY = wrapped ? (float) (bottom + topMargin + chartHeight + AppState.textSize / 2)
                            : bottom + topMargin + chartHeight + PriceFormatter.lineHeight / 2 + AppState.textSize / 2;
                    valueStartX = right;
                } else {
                    labelBaseY = bottom + topMargin + chartHeight + AppState.textSize / 2;
                    valueStartX = right + this.leftMargin*2 - 16;
                    StringBuffer weekPrefix = new StringBuffer();
                    weekPrefix.append("CR ("+klineActivity.cr1Period+","+klineActivity.cr2Period+","+klineActivity.cr3Period+","+klineActivity.cr4Period+")");
                    // 文字放不下时逐步缩小字号，最小为行高的一半
                    while (true) {
                        float requiredWidth = paddingPerSection * 3;
                        requiredWidth += DrawUtil.measureTextWidthAtSize("CR:" + PriceFormatter.format(crValues[endIdx], 2), paddingPerSection);
                        requiredWidth += DrawUtil.measureTextWidthAtSize("MA1:" + PriceFormatter.format(crMa1[endIdx], 2), paddingPerSection);
                        requiredWidth += DrawUtil.measureTextWidthAtSize("MA2:" + PriceFormatter.format(crMa2[endIdx], 2), paddingPerSection);
                        requiredWidth += DrawUtil.measureTextWidthAtSize("MA3:" + PriceFormatter.format(crMa3[endIdx], 2), paddingPerSection);
                        requiredWidth += DrawUtil.measureTextWidthAtSize(",,\u2191", paddingPerSection)*4;
                        requiredWidth += DrawUtil.measureTextWidthAtSize(weekPrefix.toString(), paddingPerSection);

                        float availableWidth = left - this.leftMargin * 3;
                        if (requiredWidth <= availableWidth) {
                            wrapIndex = -1;
                            break;
                        }
                        paddingPerSection--;
                        if (paddingPerSection < PriceFormatter.lineHeight/2) {
                            paddingPerSection = PriceFormatter.lineHeight/2;
                            wrapIndex = -1;
                            break;
                        }
                    }
                }
                StringBuffer weekPrefix = new StringBuffer();
                weekPrefix.append("CR ("+klineActivity.cr1Period+","+klineActivity.cr2Period+","+klineActivity.cr3Period+","+klineActivity.cr4Period+")");
                DrawUtil.textPaint.setColor(colors[0]);
                PriceFormatter.drawText(canvas, weekPrefix.toString(), valueStartX, labelBaseY, paddingPerSection, 6);
                float currentX = valueStartX + (DrawUtil.measureTextWidthAtSize(weekPrefix.toString(), paddingPerSection) + paddingPerSection / 2);
                if(0 == wrapIndex && layoutMode == 1){
                	currentX = right;
                	labelBaseY = bottom + topMargin + chartHeight + PriceFormatter.lineHeight + AppState.textSize / 2;
                }
                DrawUtil.textPaint.setColor(colors[0]);
                PriceFormatter.drawText(canvas, "CR:", currentX, labelBaseY, paddingPerSection, 6);
                currentX += DrawUtil.measureTextWidthAtSize("CR:", paddingPerSection) + paddingPerSection / 4;
                boolean hasData = false; // 检查是否有足够的历史数据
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
                    // Walks back while CR is unchanged; the first change decides the arrow.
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
                boolean hasMa1Data = endIdx >= ma1 + ma2 - 1 + (int) (ma2 / 2.5) + 1;
                if (!hasMa1Data) {
                    PriceFormatter.drawLabel(canvas, "--", currentX, labelBaseY, paddingPerSection, 6);
                } else {
                    PriceFormatter.drawLabel(canvas, PriceFormatter.format(crMa1[endIdx], 2), currentX, labelBaseY, paddingPerSection, 6);
                }
                currentX += hasMa1Data ? DrawUtil.measureTextWidthAtSize(PriceFormatter.format(crMa1[endIdx], 2) + ",", paddingPerSection) : DrawUtil.measureTextWidthAtSize("--" + ",", paddingPerSection);
                // 绘制MA1趋势箭头（如果需要）
                if (endIdx > ma1 + ma2 - 1 + (int) (ma2 / 2.5) + 1 && showTrend) {
                    boolean trendUp = true;
                    boolean hasTrend = false;
                    for (int k = endIdx; k > (int) (ma2 / 2.5) + ma1 + 1; k--) {
                            if (crMa1[k] > crMa1[k-1]) {
                                trendUp = true;
                                hasTrend = true;
                                break;
                            } else if (crMa1[k] < crMa1[k-1]) {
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
                    PriceFormatter.drawLabel(canvas, PriceFormatter.format(crMa2[endIdx], 2), currentX, labelBaseY, paddingPerSection, 6);
                }
                currentX += hasMa2Data ? DrawUtil.measureTextWidthAtSize(PriceFormatter.format(crMa2[endIdx], 2) + ",", paddingPerSection) : DrawUtil.measureTextWidthAtSize("--" + ",", paddingPerSection);
                // 绘制MA2趋势箭头（如果需要）
                if (endIdx > ma1 + ma3 - 1 + (int) (ma3 / 2.5) + 1 && showTrend) {
                    boolean trendUp = true;
                    boolean hasTrend = false;
                    for (int k = endIdx; k > (int) (ma3 / 2.5) + ma1 + 1; k--) {
                            if (crMa2[k] > crMa2[k-1]) {
                                trendUp = true;
                                hasTrend = true;
                                break;
                            } else if (crMa2[k] < crMa2[k-1]) {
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
                    PriceFormatter.drawLabel(canvas, PriceFormatter.format(crMa3[endIdx], 2), currentX, labelBaseY, paddingPerSection, 6);
                }
                currentX += hasMa3Data ? DrawUtil.measureTextWidthAtSize(PriceFormatter.format(crMa3[endIdx], 2) + ",", paddingPerSection) : DrawUtil.measureTextWidthAtSize("--" + ",", paddingPerSection);
                // 绘制MA3趋势箭头（如果需要）
                if (endIdx > ma1 + ma4 - 1 + (int) (ma4 / 2.5) + 1 && showTrend) {
                    boolean trendUp = true;
                    boolean hasTrend = false;
                    for (int k = endIdx; k > (int) (ma4 / 2.5) + ma1 + 1; k--) {
                            if (crMa3[k] > crMa3[k-1]) {
                                trendUp = true;
                                hasTrend = true;
                                break;
                            } else if (crMa3[k] < crMa3[k-1]) {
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
                canvas.restore();
                // 绘制CR及MA曲线
                canvas.save();
                DrawUtil.clipRect(right + leftMargin, bottom + topMargin, chartWidth, chartHeight, canvas);
                int maxVal = 0;
                int minVal = Integer.MAX_VALUE;
                //计算最大值和最小值
                int visibleEndIdx = startIndex + visibleCount > crValues.length ?
                        crValues.length : startIndex + visibleCount;
                // Each series counts toward the scale only from its own start row, and maxVal
                // starts at 0 so the top never drops below 0.
                for (int i = startIndex; i < visibleEndIdx; i++) {
                    if (i >= ma1) {
                        if (maxVal < crValues[i]) maxVal = crValues[i];
                        if (minVal > crValues[i]) minVal = crValues[i];
                    }
                    if (i >= ma1 + ma2 - 1 + (int) (ma2 / 2.5) + 1) {
                        if (maxVal < crMa1[i]) maxVal = crMa1[i];
                        if (minVal > crMa1[i]) minVal = crMa1[i];
                    }
                    if (i >= ma1 + ma3 - 1 + (int) (ma3 / 2.5) + 1) {
                        if (maxVal < crMa2[i]) maxVal = crMa2[i];
                        if (minVal > crMa2[i]) minVal = crMa2[i];
                    }
                    if (i >= ma1 + ma4 - 1 + (int) (ma4 / 2.5) + 1) {
                        if (maxVal < crMa3[i]) maxVal = crMa3[i];
                        if (minVal > crMa3[i]) minVal = crMa3[i];
                    }
                }
                int range = maxVal - minVal;
                if (range <= 0) {
                    canvas.restore();
                    return;
                }
 
                for (int i = startIdx; i < crValues.length - 1; i++) {
                    float x1 = right + leftMargin + (i - startIndex) * barWidth + barOffset;
                    float x2 = right + leftMargin + (i + 1 - startIndex) * barWidth + barOffset;
                    // The averages are nested inside the CR condition and inside each other, so a
                    // later line appears only where every earlier one is defined.
                    if (i >= ma1) {
                        DrawUtil.linePaint.setColor(colors[0]);
                        // 计算当前点和下一个点的Y坐标
                        float y1 = bottom + topMargin + chartHeight - (chartHeight * (crValues[i] - minVal) / range);
                        float y2 = bottom + topMargin + chartHeight - (chartHeight * (crValues[i + 1] - minVal) / range);
                        DrawUtil.drawLine(x1, y1, x2, y2, canvas);
                        if (i >= ma1 + ma2 - 1 + (int) (ma2 / 2.5) + 1) {
                            DrawUtil.linePaint.setColor(colors[1]);
                            float y3 = bottom + topMargin + chartHeight - (chartHeight * (crMa1[i] - minVal) / range);
                            float y4 = bottom + topMargin + chartHeight - (chartHeight * (crMa1[i + 1] - minVal) / range);
                            DrawUtil.drawLine(x1, y3, x2, y4, canvas);
                            if (i >= ma1 + ma3 - 1 + (int) (ma3 / 2.5) + 1) {
                                DrawUtil.linePaint.setColor(colors[2]);
                                float y5 = bottom + topMargin + chartHeight - (chartHeight * (crMa2[i] - minVal) / range);
                                float y6 = bottom + topMargin + chartHeight - (chartHeight * (crMa2[i + 1] - minVal) / range);
                                DrawUtil.drawLine(x1, y5, x2, y6, canvas);
                                if (i >= ma1 + ma4 - 1 + (int) (ma4 / 2.5) + 1) {
                                    DrawUtil.linePaint.setColor(colors[3]);
                                    float y7 = bottom + topMargin + chartHeight - (chartHeight * (crMa3[i] - minVal) / range);
                                    float y8 = bottom + topMargin + chartHeight - (chartHeight * (crMa3[i + 1] - minVal) / range);
                                    DrawUtil.drawLine(x1, y7, x2, y8, canvas);
                                }
                            }
                        }
                    }
                }
                canvas.restore();
                canvas.save();
                DrawUtil.clipRect(right, bottom + topMargin, left - chartWidth - 2, chartHeight, canvas);
                DrawUtil.textPaint.setColor(textColor);
                float topY = bottom + topMargin + 2;
                PriceFormatter.drawLabel(canvas, PriceFormatter.format(maxVal, 2), right + leftMargin-3, topY, 24);
                float bottomY = bottom + topMargin + chartHeight - 2;
                PriceFormatter.drawLabel(canvas, PriceFormatter.format(minVal, 2), right + leftMargin-3, bottomY, 40);
                float centerY = bottom + topMargin + chartHeight / 2 - 2;
                PriceFormatter.drawLabel(canvas, PriceFormatter.format((maxVal + minVal) / 2, 2), right + leftMargin-3, centerY, 10);
                canvas.restore();
            }
        }
    }


    /**
     * Copies the four DMI columns into per-series arrays, then draws the legend, the lines and the
     * scale labels. PDI and MDI are defined from dmiPeriod, ADX from dmiPeriod + adxPeriod - 1 and
     * ADXR from dmiPeriod + 2 * adxPeriod - 1; periods 14 and 6 give rows 14, 19 and 25. Nothing
     * is drawn while dmiData is null.
     */
    private void drawDmi(Canvas canvas) {
        if (dmiData != null) {
            dmiPeriod = klineActivity.dmi1Period;
            adxPeriod = klineActivity.dmi2Period;
            pdiValues = new int[klineData.length];
            mdiValues = new int[klineData.length];
            adxValues = new int[klineData.length];
            adxrValues = new int[klineData.length];
            for (int i = 0; i < klineData.length; i++) {
                // Column order in dmiData is fixed: 0 PDI, 1 MDI, 2 ADX, 3 ADXR. The color
                // index used for each line below follows the same order.
                pdiValues[i] = dmiData[i][0];
                mdiValues[i] = dmiData[i][1];
                adxValues[i] = dmiData[i][2];
                adxrValues[i] = dmiData[i][3];
            }
            // The arrays were just allocated at klineData.length, so this check cannot fail once
            // the copy loop finishes. The copy loop itself needs dmiData to have at least
            // klineData.length rows of four values.
            if (pdiValues == null || pdiValues.length < klineData.length) return;

            canvas.save();
            int cindex = startIndex + klineData.length - Math.max(0, klineData.length - visibleCount) - 1;// 当前实际索引值(K线最右边，最新)
            if (selectedIndex != -1 && selectedIndex != -100) {
                cindex = selectedIndex + startIndex;
            }
            // 数组溢出保护
            if (cindex > pdiValues.length - 1) {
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
                strBuffer.append("DMI" + " (" + klineActivity.dmi1Period + ","
                        + klineActivity.dmi2Period + ")");
                // Layout mode 1 wraps at the first entry whose cumulative width passes left; an
                // ADX placeholder stands in for a missing value.
                for (int v = 0; v < 4; v++) {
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
                        strBuffer.append("ADX:" + "--" + ""
                                + "," + "," + "↓");
                    }
                    if (((v + 1) * tSizeMax * 3 / 4 + DrawUtil.textWidth(strBuffer.toString(), tSizeMax)) > this.left) {
                        // 表示预留空间不足,分段
                        partOption = v;
                        break;
                    }
                }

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
                strBuffer.append("DMI" + " (" + klineActivity.dmi1Period + ","
                        + klineActivity.dmi2Period + ")");
                // Other modes shrink the font one step at a time until the whole row fits within
                // left - 3 * leftMargin, down to half the line height.
                while (true) {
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
            centerBuffer.append("DMI" + " (" + klineActivity.dmi1Period + ","
                    + klineActivity.dmi2Period + ")");
            PriceFormatter.drawLabel(canvas, centerBuffer.toString(), currentPosx, currentPosy, tSizeMax,
                    6);
            currentPosx += DrawUtil.textWidth(centerBuffer.toString(),tSizeMax) + tSizeMax / 2;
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
                // Walks back while PDI is unchanged; the first change decides the arrow.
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
            // dmiMax starts at 0, so the scale top never drops below 0, and each series counts
            // only from its own start row.
            int dmiMin = Integer.MAX_VALUE;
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
            if (dmiCount <= 0) {
                canvas.restore();
                return;
            }

            // 画指标
            for (int i = startIndex; i < pdiValues.length - 1; i++) {
                currentPosx = this.right + leftMargin + (i - startIndex) * barWidth + barOffset;
                float secondX = this.right + this.leftMargin + (i + 1 - startIndex) * barWidth + this.barOffset;

                // 根据不同的专业指标取值来画不同的线段
                if (i >= dmiPeriod) {
                    // PDI
                    DrawUtil.linePaint.setColor(colors[0]);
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
            DrawUtil.clipRect(this.right,
                    this.bottom + this.topMargin, this.left - this.chartWidth - 2,
                    this.chartHeight,
                    canvas);
            DrawUtil.textPaint.setColor(this.textColor);
            currentPosy = this.bottom + this.topMargin + 2;
            // 12 + 8 + 4 and 24 + 12 + 4 evaluate to 24 and 40, the same top and bottom arguments
            // the other panels pass.
            PriceFormatter.drawAxisValue(canvas, PriceFormatter.format(dmiMax, 2),
                    this.right + this.leftMargin - 3, currentPosy, 12 + 8 + 4);

            currentPosy = this.bottom + this.topMargin + this.chartHeight - 2;
            PriceFormatter.drawAxisValue(canvas, PriceFormatter.format(dmiMin, 2),
                    this.right + this.leftMargin - 3, currentPosy,  24 + 12 + 4);
            // 中间坐标
            currentPosy = this.bottom + this.topMargin + this.chartHeight / 2 - 2;
            PriceFormatter.drawAxisValue(canvas, PriceFormatter.format((dmiMax + dmiMin) / 2, 2),
                    this.right + this.leftMargin - 3, currentPosy, 10);
            canvas.restore();
        }

    }


    /**
     * Draws the PSY legend with its value and arrow, one line and the scale labels. PSY is defined
     * from psyPeriod. The scale runs from the lowest to the highest defined value in view, with
     * the top starting at 0.
     */
    private void drawPsy(Canvas canvas) {
        if (psyData == null || psyData.length < klineData.length) return;
        canvas.save();
        psyPeriod = klineActivity.psyPeriod;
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
            currentPosx = this.right + leftMargin * 2 + 16;
        }
        DrawUtil.textPaint.setColor(colors[0]);
        StringBuffer centerBuffer = new StringBuffer();
        centerBuffer.append("PSY" + " (" + klineActivity.psyPeriod + ")");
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
        currentPosx += DrawUtil.textWidth(PriceFormatter.format(psyData[index], 2) + ","
                , tSizeMax);
        // 3）指标变动箭头

        if (index > psyPeriod && showTrend) {// 只打印增减箭头
            boolean zengfu = true;
            boolean needTrend = false;
            // Walks back while PSY is unchanged; the first change decides the arrow.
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

	
	/**
	 * Draws the OBV legend, one line and the scale labels, using values from row 1 on; row 0 shows
	 * --. The scale runs from the minimum to the maximum of the rows from 1 in the window, with
	 * the maximum starting at 0 and the minimum at the int maximum.
	 */
	private void drawObv(Canvas canvas) {
		if (obvData != null) {
			if (obvData.length < klineData.length) return;
			
			canvas.save();
			
			int currentValueIndex = startIndex + klineData.length - Math.max(0, klineData.length - visibleCount) - 1;
			if (selectedIndex != -1 && selectedIndex != -100) {
				currentValueIndex = selectedIndex + startIndex;
			}
			
			if (currentValueIndex > obvData.length - 1) {
				currentValueIndex = obvData.length - 1;
			}
			
			float currentX = 0, currentY = bottom + topMargin + chartHeight + PriceFormatter.unit / 2;
			int onceIncrease = 3 * PriceFormatter.unit / 4;
			if (layoutMode == 1) {
				currentX = right;
			} else {
				currentX = right + leftMargin * 2 + 16;
				currentY = bottom + topMargin + chartHeight;
			}

			DrawUtil.textPaint.setColor(colors[0]);
			PriceFormatter.drawText(canvas, "OBV ",
					currentX, currentY + AppState.textSize / 2, 6);
			currentX += DrawUtil.measureTextWidthAtSize("PSY:", onceIncrease) + onceIncrease / 4;
			if (currentValueIndex < 1) {
				PriceFormatter.drawValue(canvas, "--",
						currentX, currentY + AppState.textSize / 2, 6);
			} else {
				PriceFormatter.drawValue(canvas, InvestUtils.formatDecimalPlaces(obvData[currentValueIndex], 2),
						currentX, currentY + AppState.textSize / 2, 6);
			}
			currentX = currentX + DrawUtil.measureTextWidthAtSize(InvestUtils.formatDecimalPlaces(obvData[currentValueIndex], 2), onceIncrease);
			
			if(!(currentValueIndex <= 1) && showTrend == true) {
				boolean show = false, isUp = true;
				// The walk back stops above pendingIndex, and the first change decides the arrow.
				for (int i = currentValueIndex; i > pendingIndex;) {
					if (obvData[i] > obvData[i - 1]) {
						show = true;
						isUp = true;
						break;
					} else if (obvData[i] < obvData[i - 1]) {
						show = true;
						isUp = false;
						break;
					}
					i--;
				}
				if (show) {
					if (isUp) {
						DrawUtil.textPaint.setColor(upColor);
						PriceFormatter.drawText(canvas, "↑",
								currentX, currentY + AppState.textSize * 2 / 5, 6);
						
					} else {
						DrawUtil.textPaint.setColor(downColor);
						PriceFormatter.drawText(canvas, "↓",
								currentX, currentY + AppState.textSize * 2 / 5, 6);
					}
				}
			}
			canvas.restore();

	        canvas.save();
			DrawUtil.clipRect(right + leftMargin, bottom + topMargin, chartWidth, chartHeight, canvas);
			
			long maxValue = 0;
			long minValue = 2147483647;
			int lastIndex = startIndex + visibleCount > obvData.length ? obvData.length : startIndex + visibleCount;
			
			for (int i = startIndex; i < lastIndex; i++) {
				if (i >= 1) {
					maxValue = Math.max(obvData[i], maxValue);
					minValue = Math.min(obvData[i], minValue);
				}
			}
			long range = maxValue - minValue;
			if (range <= 0){
				canvas.restore();
				return;
			}
			for (int i = startIndex; i < obvData.length - 1; i ++) {
				float startX = right + leftMargin + (i - startIndex) * barWidth + barOffset;
				float stopX = right + leftMargin + (i + 1 - startIndex) * barWidth + barOffset;
				if(i >= 1) {
					DrawUtil.linePaint.setColor(colors[0]);
					float startY = bottom + topMargin + chartHeight - chartHeight * (obvData[i] - minValue) / range;
					float stopY = bottom + topMargin + chartHeight - chartHeight * (obvData[i + 1] - minValue) / range;
					DrawUtil.drawLine(startX, startY, stopX, stopY, canvas);
				}
			}
            canvas.restore();
            
            canvas.save();
            
			DrawUtil.clipRect(right, bottom + topMargin, left - chartWidth - 2, chartHeight, canvas);
			DrawUtil.textPaint.setColor(textColor);
			
			float y = bottom + topMargin + 2;
			// The scale labels have no decimals.
			PriceFormatter.drawLabel(canvas, PriceFormatter.formatValue(maxValue, 0),
					right + leftMargin - 3, y, 24);
			
			y = bottom + topMargin + chartHeight - 2;
			PriceFormatter.drawLabel(canvas, PriceFormatter.formatValue(minValue, 0),
					right + leftMargin - 3, y, 40);
			
			y = bottom + topMargin + chartHeight / 2 - 2;
			PriceFormatter.drawLabel(canvas, PriceFormatter.formatValue((maxValue + minValue) / 2, 0),
					right + leftMargin - 3, y, 10);
			
			canvas.restore();
			
		}
	}


	/**
	 * Draws the ZLJC legend with JCS, JCM and JCL, three lines and the scale labels. JCS comes
	 * from zljcData for every row; JCM and JCL come from the two jcValues columns, from rows
	 * zljcPeriod1 - 1 and zljcPeriod2 - 1. The scale covers all three over the window, and its
	 * midpoint label is min + (max - min) / 2.
	 */
	private void drawZljc(Canvas canvas) {
		if (zljcData != null) {
			if (zljcData.length < klineData.length) return;
			
			canvas.save();
			
			int currentValueIndex = startIndex + klineData.length - Math.max(0, klineData.length - visibleCount) - 1;
			if (selectedIndex != -1 && selectedIndex != -100) {
				currentValueIndex = selectedIndex + startIndex;
			}
			
			if (currentValueIndex > zljcData.length - 1) {
				currentValueIndex = zljcData.length - 1;
			}
			
			float currentX = 0, currentY = bottom + topMargin + chartHeight + PriceFormatter.unit / 2;
			int onceIncrease = 3 * PriceFormatter.unit / 4;
			if (layoutMode == 1) {
				currentX = right;
			} else {
				currentX = right + leftMargin * 2 + 16;
				currentY = bottom + topMargin + chartHeight;
			}
			StringBuffer sb = new StringBuffer();
			sb.append("ZLJC ("+klineActivity.zljcPeriod1+","+klineActivity.zljcPeriod2+")");

			DrawUtil.textPaint.setColor(colors[0]);
			PriceFormatter.drawText(canvas, sb.toString(),
					currentX, currentY + AppState.textSize / 2, 6);
			currentX += DrawUtil.measureTextWidthAtSize(sb.toString(), onceIncrease) + onceIncrease / 2;
			DrawUtil.textPaint.setColor(colors[0]);
			PriceFormatter.drawText(canvas, "JCS:",
					currentX, currentY + AppState.textSize / 2, 6);
			currentX += DrawUtil.measureTextWidthAtSize("JCS:", onceIncrease) + onceIncrease / 4;
			
			PriceFormatter.drawValue(canvas, String.format("%.2f", zljcData[currentValueIndex]),
					currentX, currentY + AppState.textSize / 2, 6);
			currentX = currentX + DrawUtil.measureTextWidthAtSize(String.format("%.2f", zljcData[currentValueIndex])+",", onceIncrease);
			
			if(currentValueIndex > 0 && showTrend == true) {
				boolean show = false, isUp = true;
				// Walks back to row 1 while JCS is unchanged; the first change decides the arrow.
				for (int i = currentValueIndex; i > 0; i--) {
					if (zljcData[i] > zljcData[i - 1]) {
						show = true;
						isUp = true;
						break;
					} else if (zljcData[i] < zljcData[i - 1]) {
						show = true;
						isUp = false;
						break;
					}
				}
				if (show) {
					if (isUp) {
						DrawUtil.textPaint.setColor(upColor);
						PriceFormatter.drawText(canvas, "↑",
								currentX, currentY + AppState.textSize * 2 / 5, 6);
						currentX = currentX + DrawUtil.measureTextWidthAtSize("↓", onceIncrease) + onceIncrease / 2;
						
					} else {
						DrawUtil.textPaint.setColor(downColor);
						PriceFormatter.drawText(canvas, "↓",
								currentX, currentY + AppState.textSize * 2 / 5, 6);
						currentX = currentX + DrawUtil.measureTextWidthAtSize("↓", onceIncrease) + onceIncrease / 2;
					}
				}
			}
			
			DrawUtil.textPaint.setColor(colors[0]);
			PriceFormatter.drawValue(canvas, ",",
					currentX, currentY + AppState.textSize / 2, 6);
			currentX += DrawUtil.measureTextWidthAtSize(",", onceIncrease) + onceIncrease / 2;
			
			DrawUtil.textPaint.setColor(colors[1]);
			PriceFormatter.drawText(canvas, "JCM:",
					currentX, currentY + AppState.textSize / 2, 6);
			currentX += DrawUtil.measureTextWidthAtSize("JCM:", onceIncrease) + onceIncrease / 4;
			
			if(currentValueIndex >= (klineActivity.zljcPeriod1-1)) {
				PriceFormatter.drawValue(canvas, String.format("%.2f", jcValues[currentValueIndex][0]),
					currentX, currentY + AppState.textSize / 2, 6);
				currentX = currentX + DrawUtil.measureTextWidthAtSize(String.format("%.2f", jcValues[currentValueIndex][0])+",", onceIncrease);
			} else {
				PriceFormatter.drawValue(canvas, "--",
						currentX, currentY + AppState.textSize / 2, 6);
				currentX = currentX + DrawUtil.measureTextWidthAtSize("--,", onceIncrease);
			}
			if(currentValueIndex > klineActivity.zljcPeriod1 - 1 && showTrend == true) {
				boolean show = false, isUp = true;
				for (int i = currentValueIndex; i > (klineActivity.zljcPeriod1-1);) {
					if (jcValues[i][0] > jcValues[i - 1][0]) {
						show = true;
						isUp = true;
						break;
					} else if (jcValues[i][0] < jcValues[i - 1][0]) {
						show = true;
						isUp = false;
						break;
					}
					i --;
				}
				if (show) {
					if (isUp) {
						DrawUtil.textPaint.setColor(upColor);
						PriceFormatter.drawText(canvas, "↑",
								currentX, currentY + AppState.textSize * 2 / 5, 6);
						currentX = currentX + DrawUtil.measureTextWidthAtSize("↓", onceIncrease) + onceIncrease / 2;
						
					} else {
						DrawUtil.textPaint.setColor(downColor);
						PriceFormatter.drawText(canvas, "↓",
								currentX, currentY + AppState.textSize * 2 / 5, 6);
						currentX = currentX + DrawUtil.measureTextWidthAtSize("↓", onceIncrease) + onceIncrease / 2;
					}
				}
			}
			DrawUtil.textPaint.setColor(colors[1]);
			PriceFormatter.drawValue(canvas, ",",
					currentX, currentY + AppState.textSize / 2, 6);
			currentX += DrawUtil.measureTextWidthAtSize(",", onceIncrease) + onceIncrease / 2;

			DrawUtil.textPaint.setColor(colors[2]);
			PriceFormatter.drawText(canvas, "JCL:",
					currentX, currentY + AppState.textSize / 2, 6);
			currentX += DrawUtil.measureTextWidthAtSize("JCL:", onceIncrease) + onceIncrease / 4;
			if(currentValueIndex >= (klineActivity.zljcPeriod2-1)) {
				PriceFormatter.drawValue(canvas, String.format("%.2f", jcValues[currentValueIndex][1]),
						currentX, currentY + AppState.textSize / 2, 6);
				currentX = currentX + DrawUtil.measureTextWidthAtSize(String.format("%.2f", jcValues[currentValueIndex][1])+",", onceIncrease);
			} else {
				PriceFormatter.drawValue(canvas, "--",
						currentX, currentY + AppState.textSize / 2, 6);
				currentX = currentX + DrawUtil.measureTextWidthAtSize("--,", onceIncrease);
			}
			if(currentValueIndex > klineActivity.zljcPeriod2 - 1 && showTrend == true) { 
				boolean show = false, isUp = true;
				for (int i = currentValueIndex; i > (klineActivity.zljcPeriod2-1);) {
					if (jcValues[i][1] > jcValues[i - 1][1]) {
						show = true;
						isUp = true;
						break;
					} else if (jcValues[i][1] < jcValues[i - 1][1]) {
						show = true;
						isUp = false;
						break;
					}
					i --;
				}
				if (show) {
					if (isUp) {
						DrawUtil.textPaint.setColor(upColor);
						PriceFormatter.drawText(canvas, "↑",
								currentX, currentY + AppState.textSize * 2 / 5, 6);
						
					} else {
						DrawUtil.textPaint.setColor(downColor);
						PriceFormatter.drawText(canvas, "↓",
								currentX, currentY + AppState.textSize * 2 / 5, 6);
					}
				}
			}
			
			double maxValue = Integer.MIN_VALUE;
			double minValue = Integer.MAX_VALUE;
			int lastIndex = startIndex + visibleCount > zljcData.length ? zljcData.length : startIndex + visibleCount;
			
			for (int i = startIndex; i < lastIndex; i++) {
				if (maxValue < zljcData[i]) { maxValue = zljcData[i]; }
				if (minValue > zljcData[i]) { minValue = zljcData[i]; }
				if (i > klineActivity.zljcPeriod1-2 ) {
					if (maxValue < jcValues[i][0]) { maxValue = jcValues[i][0]; }
					if (minValue > jcValues[i][0]) { minValue = jcValues[i][0]; }
				}
				if (i > klineActivity.zljcPeriod2 - 2) {
					if (maxValue < jcValues[i][1]) { maxValue = jcValues[i][1]; }
					if (minValue > jcValues[i][1]) { minValue = jcValues[i][1]; }
				}
			}
			
			double range = maxValue - minValue;
			if (range <= 0){
				canvas.restore();
				return;
			}
			
			// This clip adds to the save made at the start of the method, and the restore below
			// pops both.
			DrawUtil.clipRect(right + leftMargin, bottom + topMargin, chartWidth, chartHeight, canvas);
			for (int i = startIndex; i < zljcData.length - 1; i ++) {
				float startX = right + leftMargin + (i - startIndex) * barWidth + barOffset;
				float stopX = right + leftMargin + (i + 1 - startIndex) * barWidth + barOffset;
				DrawUtil.drawColoredLine(startX, (float) (bottom + topMargin + chartHeight - chartHeight * (zljcData[i] - minValue) / range),
						stopX, (float) (bottom + topMargin + chartHeight - chartHeight * (zljcData[i + 1] - minValue) / range),
						colors[0], canvas);
				if (i > klineActivity.zljcPeriod1 - 2) {
					DrawUtil.drawColoredLine(startX, (float) (bottom + topMargin + chartHeight - chartHeight * (jcValues[i][0] - minValue) / range),
							stopX, (float) (bottom + topMargin + chartHeight - chartHeight * (jcValues[i + 1][0] - minValue) / range), colors[1], canvas);
				}
				if (i > klineActivity.zljcPeriod2 - 2) {
					
					float y0 = (float) (bottom + topMargin + chartHeight - chartHeight * (jcValues[i][1] - minValue) / range);
					// JCL points outside the scale are pinned one pixel inside the panel.
					if(jcValues[i][1] - minValue > range) {
						y0 = bottom + topMargin + 1;
					} else if(jcValues[i][1] - minValue < 0) {
						y0 = bottom + topMargin + chartHeight - 1 ;
					}
					float y1 = (float) (bottom + topMargin + chartHeight - chartHeight * (jcValues[i + 1][1] - minValue) / range);
					if(jcValues[i + 1][1] - minValue > range) {
						y1 = bottom + topMargin + 1;
					} else if(jcValues[i + 1][1] - minValue < 0) {
						y1 = bottom + topMargin + chartHeight - 1 ;
					}
					DrawUtil.drawColoredLine(startX, y0, stopX, y1,
							colors[2], canvas);
				}
				
			}
			
            canvas.restore();
            canvas.save();
			DrawUtil.clipRect(right, bottom + topMargin, left - chartWidth - 2, chartHeight, canvas);
			DrawUtil.textPaint.setColor(textColor);
			
			float y = bottom + topMargin + 2;
			
			PriceFormatter.drawLabel(canvas, String.format("%.2f", maxValue), right + leftMargin - 3, y, 24);
			
			y = bottom + topMargin + chartHeight - 2;
			
			PriceFormatter.drawLabel(canvas, String.format("%.2f", minValue), right + leftMargin - 3, y, 40);
			
			y = (float) (bottom + topMargin + chartHeight / 2 - 2);
			
			PriceFormatter.drawLabel(canvas, String.format("%.2f", (maxValue - minValue) / 2 + minValue), right + leftMargin - 3, y, 10);
			
			canvas.restore();
			
		}
	}

    
	protected void onPointLongPress() {
        // A touch inside either chart rectangle, with trend shown, selects the bar under the
        // finger. For example, x 130, leftMargin 10 and barWidth 8 give index 15.
        if ((this.chartRect.contains(this.lastX, this.lastY) || this.volumeRect.contains(this.lastX, this.lastY)) && this.showTrend) {
            this.setSelectedIndex((this.lastX - this.leftMargin) / this.barWidth, true);
        }
        // Redraws even when the touch was outside both rectangles.
        this.invalidate();
    }

    
    /**
     * Draws the VOL legend with the selected row's volume and three volume averages, then the
     * volume bars, the average lines and the scale labels. Each average is defined from its period
     * - 1. The averages come from maValues, which calculateIndicators fills in mode 18 together
     * with volData.
     */
    private void drawVolumeMa(final Canvas canvas) {
        // Nothing is drawn until volData covers every kline row, because bars and MAs below are
        // indexed by the same position in both arrays.
        if (this.volData == null || this.volData.length < this.klineData.length) {
            return;
        }
        canvas.save();
        final long minVolume = 0L;
        int index = this.startIndex + this.klineData.length - Math.max(0, this.klineData.length - this.visibleCount) - 1;
        if (this.selectedIndex != -1 && this.selectedIndex != -100) {
            index = this.selectedIndex + this.startIndex;
        }
        // Clamp so a selection past the loaded volumes never indexes beyond volData.
        if (index > this.volData.length - 1) {
            index = this.volData.length - 1;
        }
        int textSize = PriceFormatter.baseTextSize * 3 / 4;
        // The legend volume is column 5 of the row expanded through LongPacker, while the bars use
        // volData.
        String volumeText = InvestUtils.formatDecimalPlaces(LongPacker.expand(this.klineData[index][5]), 2);
        StringBuffer legend = new StringBuffer();
        legend.append("VOL (" + this.klineActivity.volPeriod1 + "," + this.klineActivity.volPeriod2 + "," + this.klineActivity.volPeriod3 + ")" + volumeText + ",\u2193");
        // MA entry after which the legend continues on a second line, -1 if it fits on one
        int wrapIndex = -1;
        float textX;
        float textY;
        // Layout mode 1 wraps after the first average whose cumulative width passes left. Other
        // modes shrink the font until the row fits in the width left of the date label, down to
        // half the base size.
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
                final int legendWidth = textSize / 2 + DrawUtil.measureTextWidthAtSize(legend.toString(), textSize) + (maIndex + 1) * textSize * 5 / 4;
                if (legendWidth > this.left) {
                    wrapped = true;
                    wrapIndex = maIndex;
                    break;
                }
            }
            textX = this.right;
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
                final int legendWidth = textSize * 17 / 4 + DrawUtil.measureTextWidthAtSize("VOL (" + this.klineActivity.volPeriod1 + "," + this.klineActivity.volPeriod2 + "," + this.klineActivity.volPeriod3 + ")" + volumeText + ",\u2193", textSize) + DrawUtil.measureTextWidthAtSize("MA1:" + InvestUtils.formatDecimalPlaces(this.maValues[index][0], 2) + ",\u2193", textSize) + DrawUtil.measureTextWidthAtSize("MA2:" + InvestUtils.formatDecimalPlaces(this.maValues[index][1], 2) + ",\u2193", textSize) + DrawUtil.measureTextWidthAtSize("MA3:" + InvestUtils.formatDecimalPlaces(this.maValues[index][2], 2) + ",\u2193", textSize);
                if (legendWidth <= this.left - (this.leftMargin * 2 + 16) - this.dateLabelWidth) {
                    break;
                }
                if (--textSize < PriceFormatter.baseTextSize / 2) {
                    textSize = PriceFormatter.baseTextSize / 2;
                    break;
                }
            }
        }
        final StringBuffer title = new StringBuffer();
        title.append("VOL (" + this.klineActivity.volPeriod1 + "," + this.klineActivity.volPeriod2 + "," + this.klineActivity.volPeriod3 + ")");
        DrawUtil.textPaint.setColor(this.colors[0]);
        PriceFormatter.drawTextAtSize(canvas, title.toString(), textX, AppState.textSize / 2 + textY, 6, textSize);
        textX += DrawUtil.measureTextWidthAtSize(title.toString(), textSize) + textSize / 2;
        PriceFormatter.drawTextAtSize(canvas, volumeText, textX, AppState.textSize / 2 + textY, 6, textSize);
        textX += DrawUtil.measureTextWidthAtSize(volumeText, textSize);
        if (index < this.klineData.length && this.showTrend) {
            boolean found = false;
            boolean up = false;
            // The volume arrow compares the raw column 5 of each row with the row before, walking
            // back to row 1.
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
        if (index >= this.klineActivity.volPeriod1 - 1) {
            PriceFormatter.drawTextAtSize(canvas, InvestUtils.formatDecimalPlaces(this.maValues[index][0], 2), textX, AppState.textSize / 2 + textY, 6, textSize);
            textX += DrawUtil.measureTextWidthAtSize(InvestUtils.formatDecimalPlaces(this.maValues[index][0], 2), textSize);
        }
        else {
            PriceFormatter.drawTextAtSize(canvas, "--", textX, AppState.textSize / 2 + textY, 6, textSize);
            textX += DrawUtil.measureTextWidthAtSize("--,", textSize);
        }
        if (index >= this.klineActivity.volPeriod1 && this.showTrend) {
            boolean found = false;
            boolean up = false;
            // Walks back while the first average is unchanged; the first change decides the arrow.
            for (int i = index; i >= this.klineActivity.volPeriod1; --i) {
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
        if (index >= this.klineActivity.volPeriod2 - 1) {
            PriceFormatter.drawTextAtSize(canvas, InvestUtils.formatDecimalPlaces(this.maValues[index][1], 2), textX, AppState.textSize / 2 + textY, 6, textSize);
            textX += DrawUtil.measureTextWidthAtSize(InvestUtils.formatDecimalPlaces(this.maValues[index][1], 2), textSize);
        }
        else {
            PriceFormatter.drawTextAtSize(canvas, "--", textX, AppState.textSize / 2 + textY, 6, textSize);
            textX += DrawUtil.measureTextWidthAtSize("--,", textSize);
        }
        if (index >= this.klineActivity.volPeriod2 && this.showTrend) {
            boolean found = false;
            boolean up = true;
            for (int i = index; i >= this.klineActivity.volPeriod2; --i) {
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
        if (index >= this.klineActivity.volPeriod3 - 1) {
            PriceFormatter.drawTextAtSize(canvas, InvestUtils.formatDecimalPlaces(this.maValues[index][2], 2), textX, AppState.textSize / 2 + textY, 6, textSize);
            textX += DrawUtil.measureTextWidthAtSize(InvestUtils.formatDecimalPlaces(this.maValues[index][2], 2), textSize);
        }
        else {
            PriceFormatter.drawTextAtSize(canvas, "--", textX, AppState.textSize / 2 + textY, 6, textSize);
            textX += DrawUtil.measureTextWidthAtSize("--,", textSize);
        }
        if (index >= this.klineActivity.volPeriod3 && this.showTrend) {
            boolean found = false;
            boolean up = true;
            for (int i = index; i >= this.klineActivity.volPeriod3; --i) {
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
        // window. The window is clamped to the end of volData.
        long maxVolume = 0L;
        for (int stopIdx = (this.visibleCount + this.startIndex > this.volData.length) ? this.volData.length : (this.visibleCount + this.startIndex), i = this.startIndex; i < stopIdx; ++i) {
            maxVolume = ((maxVolume < this.volData[i]) ? this.volData[i] : maxVolume);
        }
        long range = maxVolume - minVolume;
        if (range <= 0L) {
            canvas.restore();
            return;
        }
        DrawUtil.clipRect(this.right + this.leftMargin, this.bottom + this.topMargin, this.chartWidth, this.chartHeight, canvas);
        // Each bar is centred on its slot, barWidth - 1 wide but at least 1, with a height of
        // chartHeight * volume / range; chartHeight 100, volume 3000 and range 12000 give 25 px.
        // Colors follow the candle rule: up when the close is at least the open.
        for (int i = this.startIndex; i < this.volData.length; ++i) {
            float barX = this.right + this.leftMargin + (i - this.startIndex) * this.barWidth + this.barOffset;
            float nextX = this.right + this.leftMargin + (i + 1 - this.startIndex) * this.barWidth + this.barOffset;
            int width = this.barWidth - 1;
            if (width < 1) {
                width = 1;
            }
            float barTop = (int)(this.bottom + this.topMargin + this.chartHeight - this.chartHeight * this.volData[i] / range);
            int color;
            if (this.klineData[i][1] <= this.klineData[i][4]) {
                color = this.upColor;
            }
            else {
                color = this.downColor;
            }
            DrawUtil.fillRectColor(barX - (width >> 1), barTop, width, this.chartHeight * this.volData[i] / range, color, canvas);
        }
        for (int i = this.startIndex; i < this.volData.length - 1; ++i) {
            float startX = this.right + this.leftMargin + (i - this.startIndex) * this.barWidth + this.barOffset;
            float nextLeft = this.right + this.leftMargin + (i + 1 - this.startIndex) * this.barWidth;
            float endX = this.barOffset + nextLeft;
            if (i >= this.klineActivity.volPeriod1 - 1) {
                DrawUtil.drawColoredLine(startX, (int)(this.bottom + this.topMargin + this.chartHeight - this.chartHeight * (this.maValues[i][0] - minVolume) / range), endX, (int)(this.bottom + this.topMargin + this.chartHeight - this.chartHeight * (this.maValues[i + 1][0] - minVolume) / range), this.colors[1], canvas);
            }
            if (i >= this.klineActivity.volPeriod2 - 1) {
                DrawUtil.drawColoredLine(startX, (int)(this.bottom + this.topMargin + this.chartHeight - this.chartHeight * (this.maValues[i][1] - minVolume) / range), endX, (int)(this.bottom + this.topMargin + this.chartHeight - this.chartHeight * (this.maValues[i + 1][1] - minVolume) / range), this.colors[2], canvas);
            }
            if (i >= this.klineActivity.volPeriod3 - 1) {
                float startY = (int)(this.bottom + this.topMargin + this.chartHeight - this.chartHeight * (this.maValues[i][2] - minVolume) / range);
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
        DrawUtil.clipRect(this.right, this.bottom + this.topMargin, this.left - this.chartWidth - 2, this.chartHeight, canvas);
        DrawUtil.textPaint.setColor(this.textColor);
        PriceFormatter.drawText(canvas, String.valueOf(maxVolume), this.right + this.leftMargin - 3, (float)(this.bottom + this.topMargin + 2), 24);
        PriceFormatter.drawText(canvas, String.valueOf(minVolume), this.right + this.leftMargin - 3, (float)(this.bottom + this.topMargin + this.chartHeight - 2), 40);
        // The shift binds more loosely than the minus, so this prints (max - min) / 2 rounded
        // down; 1001 gives 500.
        PriceFormatter.drawText(canvas, String.valueOf(maxVolume - minVolume >> 1), this.right + this.leftMargin - 3, (float)(this.bottom + this.topMargin + this.chartHeight / 2 - 2), 10);
        canvas.restore();
    }

    
    /**
     * Draws the first and last visible dates under the chart. isMin picks the month-day-time
     * format over the full date.
     */
    private void drawDateLabels(final Canvas canvas) {
        // startIndex must be a valid row, and a time of 0 skips its label. The end label's width
        // is kept in dateLabelWidth, which drawVolumeMa subtracts from its width budget later in
        // the same frame.
        canvas.save();
        DrawUtil.clipRect(this.right, this.bottom, this.left, this.top, canvas);
        long startTime = this.klineData[this.startIndex][0] * 1000L;
        String.valueOf(startTime);
        String startText;
        if (this.isMin) {
            startText = this.dateFormater3.format(new Date(startTime));
        }
        else {
            startText = this.dateFormater2.format(new Date(startTime));
        }
        this.paint.setTextSize(AppState.labelTextSize);
        this.paint.setColor(this.dateTextColor);
        if (startTime != 0L) {
            DrawUtil.drawTextWithPaint(startText, this.right + this.leftMargin, this.bottom + this.bottomTop + this.bottomHeight + 3, Paint.Align.CENTER, canvas, this.paint);
        }
        // The end label belongs to the last visible row, capped at the last row.
        int endIndex = this.startIndex + this.visibleCount - 1;
        if (endIndex > this.klineData.length - 1) {
            endIndex = this.klineData.length - 1;
        }
        long endTime = this.klineData[endIndex][0] * 1000L;
        String.valueOf(endTime);
        String endText;
        if (this.isMin) {
            endText = this.dateFormater3.format(new Date(endTime));
        }
        else {
            endText = this.dateFormater2.format(new Date(endTime));
        }
        this.dateLabelWidth = DrawUtil.measureTextWidthAtSize(endText, AppState.labelTextSize);
        if (endTime != 0L) {
            DrawUtil.drawTextWithPaint(endText, this.right + this.left - 10, this.bottom + this.bottomTop + this.bottomHeight + 3, Paint.Align.RIGHT, canvas, this.paint);
        }
        canvas.restore();
    }

    
    /**
     * While the crosshair is shown, draws a table over the price-label column with caption and
     * value pairs for date, open, high, low, close, change and change percent, plus volume and
     * amount in gold mode. Values are colored against the previous close. Without a selection it
     * zeroes delayTime, which hides the table in later frames.
     */
    private void drawInfoTable(final Canvas canvas) {
        if (this.delayTime <= 0 || this.maData == null) {
            return;
        }
        // In gold mode labels2 replaces the captions, and the values array length follows
        // whichever caption set is used.
        int length = this.indicatorLabels.length;
        String[] labels = this.indicatorLabels;
        if (this.klineActivity.isGoldMode()) {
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
            // The row index is capped at maData and then checked against both klineData and
            // displayDates.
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
            if (this.klineActivity.isGoldMode()) {
                final long expand = LongPacker.expand(this.klineData[n][5]);
                values[7] = InvestUtils.formatAmountWithUnit(this.getContext(), expand, 0);
                valueColors[7] = themeColors.cjlTextColor;
                final long expand2 = LongPacker.expand(this.klineData[n][6]);
                values[8] = InvestUtils.formatAmountWithUnit(this.getContext(), expand2, 0);
                valueColors[8] = themeColors.cjeTextColor;
            }

            // The table spans from the top of the price area to the bottom of the indicator panel,
            // and each pair takes two rows. For example, a height of 360 with 9 captions gives
            // rows of 20 px.
            final int tableHeight = this.topMargin + this.chartHeight - this.mainTop;
            final int rowHeight = tableHeight / (values.length * 2);
            DrawUtil.fillRectColor((float)(this.right + 1), (float)(this.bottom + this.mainTop), (float)(this.leftMargin - 2), (float)tableHeight, this.detailBackColor, canvas);
            DrawUtil.strokeRect(this.right + 1, this.bottom + this.mainTop, this.leftMargin - 2, tableHeight, this.crossColor, canvas);
            int rowY = this.bottom + this.mainTop + rowHeight / 2;
            float fontSize = PriceFormatter.baseTextSize * 4 / 5;
            if (this.layoutMode != 1) {
                fontSize = PriceFormatter.baseTextSize * 3 / 5;
            }
            for (int i = 0; i < values.length; ++i) {
                // Captions use flag 20 and are left-aligned at the column's left edge; values use
                // flag 24 and are right-aligned at its right edge.
                textPaint.setColor(this.dateTextColor);
                this.drawText(canvas, labels[i], this.right + 2, rowY + 1, 20, fontSize);
                rowY += rowHeight;
                textPaint.setColor(valueColors[i]);
                this.drawText(canvas, values[i], this.right + this.leftMargin - 2, rowY + 1, 24, fontSize);
                rowY += rowHeight;
            }
        }
        else {
            this.delayTime = 0;
        }
    }

    
    /**
     * Scrolls the chart one bar. State 5 moves the window right and state 6 moves it left. Nothing
     * happens while data is loading, when there is no data, or when canMoveScreen is off.
     */
    public void moveScreen(final int moveState) {
        if (this.isReadingData || this.klineData == null || !this.canMoveScreen) {
        	InvestUtils.printDebug("isReadData = " + isReadingData);
            return;
        }
        InvestUtils.printDebug("offset = " + startIndex);
        // Moving right first advances one bar if any remain. While a cache slot is active, a start
        // past one page with more than two pages in memory pages rows out, and reaching the last
        // loaded row reads the next newer slot.
        if (moveState == 5) {
            if (this.startIndex + this.visibleCount < this.klineData.length) {
                ++this.startIndex;
            }
            if (this.cacheIndex != 0) {
                if (this.startIndex >= AppState.klinePageSize && this.klineData.length > AppState.klinePageSize * 2) {
                    this.writeToCacheFile();
                }
                else if (this.startIndex + this.visibleCount == this.klineData.length) {
                    this.readCacheRight();
                }
            }
            // index is the last visible position. The selection goes there with delayTime 0, so no
            // crosshair shows, and a message appears once the window reaches the last row.
            final int length = this.klineData.length;
            final int index = length - Math.max(0, length - this.visibleCount) - 1;
            if (this.startIndex + this.visibleCount >= length && this.klineActivity != null) {
                this.klineActivity.showText("\u4e0d\u80fd\u518d\u79fb\u52a8\u4e86~");
            }
            this.setSelectedIndex(index, false);
        }
        else if (moveState == 6) {
            if (this.startIndex > 0) {
                --this.startIndex;
                int totalCount = AppState.klinePageSize;
                if (this.cacheIndex == 0 && this.noCacheCount > 0) {
                    totalCount += this.noCacheCount;
                }
                // Bars more than totalCount beyond the right edge of the window are trimmed. When
                // cacheIndex is 0, noCacheCount is added to that limit.
                if (this.klineData.length - this.startIndex - this.visibleCount > totalCount) {
                    this.trimRight(totalCount);
                }
            }
            else {
                // At the left edge, moving stops and the delay is set to 5. Cached history is
                // read if there is any. Otherwise, when hasHistoryData is set, more history is
                // requested from the fragment.
                this.canMoveScreen = false;
                this.moveScreenDelay = 5;
                if (this.klineActivity != null) {
                    if (!this.klineActivity.hasHistoryData) {
                        this.klineActivity.showText("\u4e0d\u80fd\u518d\u79fb\u52a8\u4e86~");
                    }
                    else if (this.readCacheLeft() > 0) {
                        this.canMoveScreen = true;
                        this.moveScreenDelay = 0;
                    }
                    else {
                        Log.e(this.logTag, "moveScreen() request history data");
                        this.klineActivity.requestMoreData(5);
                    }
                }
            }
            // The selection moves to the last visible position without a crosshair.
            this.setSelectedIndex(this.klineData.length - Math.max(0, this.klineData.length - this.visibleCount) - 1, false);
        }
        // While a hold flag is set, the move runnable is posted again after 30 ms so the move
        // repeats. Removing it first keeps only one post pending.
        if (this.leftArrowPressed || this.rightArrowPressed) {
            this.removeCallbacks(this.moveScreenRunnable);
            this.postDelayed(this.moveScreenRunnable, 30L);
        }
        this.invalidate();
    }


    /**
     * Resets press state on each touch down inside the view. An arrow press hides the crosshair,
     * cancels the pending long-press task and scrolls one bar at once; moveScreen then keeps
     * reposting itself while the arrow stays pressed. favoriteRect is checked only when it is set.
     */
    @Override
    public void onPressed(int x, int y) {
        isPointReleased = false;
        leftArrowPressed = false;
        rightArrowPressed = false;
        moveScreenDelay = 0;
        canMoveScreen = true;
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
        } else if (favoriteRect != null && favoriteRect.contains(x, y) && klineActivity != null) {
            klineActivity.toggleFavorite();
        }
    }


    // 设置指标相关颜色，包括增长、平稳、下降
    public void setIndicatorColors(int highlightColor, int decreaseColor, int flatColor) {
        // These colors mark rises, falls and unchanged values in the info table through
        // getDiffColor and getChangeColor.
        this.highlightColor = highlightColor;
        this.decreaseColor = decreaseColor;
        this.flatColor = flatColor;
    }


    // 设置四条均线的颜色
    public void setTrendColors(int c0, int c1, int c2, int c3) {
        // Writes into the shared colors array in place, so legends, lines and markers pick up the
        // new values on the next draw.
        colors[0] = c0;
        colors[1] = c1;
        colors[2] = c2;
        colors[3] = c3;
    }


    /**
     * Dispatches to the panel drawer for chartType: 1 BIAS, 2 BOLL, 3 CCI, 4 DMA, 5 KDJ, 6 MACD, 7
     * RSI, 8 W&R, 14 ARBR, 15 CR, 16 DMI, 17 PSY, 18 VOL, 19 OBV and 20 ZLJC. Any other value
     * leaves the panel empty, and each drawer draws nothing while its array is null.
     */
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
        // Outside full layout, unless layoutMode is 2, the space below mainTop minus three line
        // heights is split two thirds for prices and one third for the indicator; 780 px gives 520
        // and 260. The bottom area gets no height. In the other cases setRect recomputes the
        // layout from rect.
        this.fullLayout = fullLayout;
        if (!fullLayout && layoutMode != 2) {
            mainHeight = (top - bottom - mainTop - FormatUtil.lineHeight * 3) * 2 / 3;
            topMargin = mainTop + mainHeight + 1;
            chartHeight = (top - bottom - mainTop - FormatUtil.lineHeight * 3) / 3;
            chartRect = new Rect2(right + leftMargin, bottom + mainTop, chartWidth + 1, topMargin - mainTop);
            chartArea = new Rect2(right, bottom + mainTop, leftMargin + chartWidth + 1, topMargin + chartHeight - mainTop);
            volumeRect = new Rect2(right + leftMargin, bottom + topMargin, chartWidth + 1, chartHeight);
            int arrowTop = bottom + topMargin + (int) (8.0F * AppState.scaleFactor);
            // Arrows are right-aligned over the indicator area, 12 dp from the right edge and 4 dp
            // apart; klineActivity and its bitmaps must be set before layout.
            int rightArrowLeft = left - klineActivity.rightArrowBitmap.getWidth() - (int) (12.0F * AppState.scaleFactor);
            int leftArrowLeft = rightArrowLeft - klineActivity.leftArrowBitmap.getWidth() - (int) (4.0F * AppState.scaleFactor);
            leftArrow = new Rect2(leftArrowLeft, arrowTop, klineActivity.leftArrowBitmap.getWidth(), klineActivity.leftArrowBitmap.getHeight());
            rightArrow = new Rect2(rightArrowLeft, arrowTop, klineActivity.rightArrowBitmap.getWidth(), klineActivity.rightArrowBitmap.getHeight());
            bottomTop = topMargin + chartHeight + FormatUtil.lineHeight * 2;
            bottomHeight = 0;
            // chartType is reset to the fragment's indicator without recomputing the indicators.
            chartType = klineActivity.indicatorIndex;
        } else {
            setRect(rect);
        }
    }


    /**
     * An empty or null buffer only clears isReadingData; otherwise parsing runs on a new thread, so
     * chart fields are set later by KlineDataTask, not on return.
     */
    public void setData(byte[] byteData, int precision, int decimalDigits, int kLine_num) {
        Log.d(logTag, "setDataNew() begin kLine_num=" + kLine_num);
        if (byteData == null || byteData.length <= 0) {
            this.isReadingData = false;
            return;

        }
        InvestUtils.printDebug("set data begin");
        // precision and decimalDigits are set before the worker starts, so formatting on this
        // thread uses them at once.
        this.precision = precision;
        this.decimalDigits = decimalDigits;
        KlineDataTask refreshChartDataTask = new KlineDataTask(
                this, byteData, precision, decimalDigits, kLine_num);
        Thread refreshChartTHread = new Thread(refreshChartDataTask);
        refreshChartTHread.start();
    }


    /**
     * Copies the four average periods from the fragment; maData follows them only after
     * calculateIndicators runs again.
     */
    public void applyAveragePeriods() {
        maPeriods[0] = klineActivity.kAverage1Period;
        maPeriods[1] = klineActivity.kAverage2Period;
        maPeriods[2] = klineActivity.kAverage3Period;
        maPeriods[3] = klineActivity.kAverage4Period;
    }


    // 计算视图可用区域，竖屏时再减去标题栏高度
    public void measureViewRect(int layoutMode) {
        // Stores the chart's rectangle in AppState.klineRect. Its height is the screen height less
        // the status area, bottom bar and tab height, and also less the title height in layout
        // mode 1. The status area is the content view's top when that is nonzero, otherwise the
        // visible frame's top, otherwise AppState.contentTop. The rectangle starts at x 1 and is 2
        // px narrower than the screen, so 1080 px gives 1078.
        Activity context = (Activity) getContext();
        int titleHeight = (int) getResources().getDimension(com.icbc.invest.R.dimen.title_height);
        int tabHeight = (int) getResources().getDimension(com.icbc.invest.R.dimen.tabheight);
        context.getWindow().findViewById(android.R.id.content);
        Rect frame = new Rect();
        context.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int top = frame.top;
        int contentTop = context.getWindow().findViewById(android.R.id.content).getTop();
        if (contentTop != 0) {
            top = contentTop;
        }
        // Both branches end with barHeight equal to AppState.bottomBarHeight.
        int flymeBarHeight;
        if (Build.VERSION.INCREMENTAL.contains("Flyme")) {
            flymeBarHeight = AppState.bottomBarHeight;
        } else {
            flymeBarHeight = 0;
        }
        int statusHeight = top == 0 ? AppState.contentTop : top;
        int barHeight = flymeBarHeight == 0 ? AppState.bottomBarHeight : flymeBarHeight;
        DisplayMetrics metrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int widthPixels = metrics.widthPixels;
        int availableHeight = metrics.heightPixels - statusHeight - barHeight - tabHeight;
        if (layoutMode == 1) {
            AppState.klineRect = new Rect2(1, 0, widthPixels -= 2, availableHeight - titleHeight);
        } else {
            AppState.klineRect = new Rect2(1, 0, widthPixels -= 2, availableHeight);
        }
    }


    /**
     * Each lift clears the selection and hides the crosshair, and isPointReleased makes the arrows
     * draw unpressed.
     */
    @Override
    public void onReleased(int x, int y) {
        isPointReleased = true;
        leftArrowPressed = false;
        rightArrowPressed = false;
        if (isPointReleased) {
            selectedIndex = -1;
            delayTime = 0;
        }
    }


    // 恢复初始显示大小
    public void resetView() {
        // Restores the base bar width and a window starting at row 0, and sets isReset so the next
        // refreshData replaces the data instead of merging it.
        barWidth = baseBarWidth;
        endIndex = 0;
        updateVisibleRange(endIndex);
        isReset = true;
    }


    /**
     * Outside the chart and panel, or with trend display off, the crosshair is hidden. Otherwise
     * the bar under x is selected as (x - leftMargin) / barWidth, so x 205, leftMargin 60 and
     * barWidth 10 give position 14. A chartType of 100 turns both off.
     */
    @Override
    public void onMoved(int x, int y) {
        isPointReleased = false;
        if (chartType != 100 && rect.contains(x, y)) {
            if (!chartRect.contains(x, y) && !volumeRect.contains(x, y) || !showTrend) {
                delayTime = 0;
            } else {
                // 获取当前选中点的索引
                setSelectedIndex((x - leftMargin) / barWidth, true);
            }
        }
    }


    /**
     * Recomputes the bar count for the current width and moves the window so it ends at endIndex.
     */
    public void refresh() {
        updateVisibleRange(endIndex);
    }


    // 设置时应对应设置DATE_TEXT_COLOR颜色
    public void setCrossColors(int upColor, int downColor) {
        // The up color also becomes textColor, which the scale labels use.
        this.upColor = upColor;
        this.downColor = downColor;
        textColor = this.upColor;
    }


    /**
     * Recomputes only the array for the current chartType, plus maData for the price averages,
     * then requests a redraw. An exception from a calculator is printed and swallowed, leaving
     * that indicator's previous array in place. Nothing happens while klineData is null or empty.
     * Mode 18 also takes maValues, and mode 20 jcValues, from the calculator after its main call.
     */
    public void calculateIndicators() {
        if (klineData != null && klineData.length > 0) {
            try {
                switch (chartType) {
                    case 1:
                        biasData = klineBase.calculateBIAS(klineData, klineActivity.bias1Period, klineActivity.bias2Period, klineActivity.bias3Period);
                        break;
                    case 2:
                        bollData = klineBase.calculateBOLL(klineData, klineActivity.boll2Period, klineActivity.boll1Period);
                        break;
                    case 3:
                        cciData = klineBase.calculateCCI(klineData, klineActivity.cci1Period);
                        break;
                    case 4:
                        dmaData = klineBase.calculateDMA(klineData, klineActivity.dma1Period, klineActivity.dma2Period, klineActivity.dma3Period);
                        break;
                    case 5:
                        kdjData = klineBase.calculateKDJ(klineData, klineActivity.kdj1Period, klineActivity.kdj2Period, klineActivity.kdj3Period);
                        break;
                    case 6:
                        macdData = klineBase.calculateMACD(klineData, klineActivity.macd1Period, klineActivity.macd2Period, klineActivity.macd3Period);
                        break;
                    case 7:
                        rsiData = klineBase.calculateRSI(klineData, klineActivity.rsi1Period, klineActivity.rsi2Period, klineActivity.rsi3Period);
                        break;
                    case 8:
                        wrData = klineBase.calculateWR(klineData, klineActivity.wr1Period, klineActivity.wr2Period);
                        break;
                    case 14:
                        arbrData = klineBase.calculateARBR(klineData, klineActivity.arbr1Period);
                        break;
                    case 15:
                        crData = klineBase.calculateCR(klineData, klineActivity.cr1Period, klineActivity.cr2Period, klineActivity.cr3Period, klineActivity.cr4Period);
                        break;
                    case 16:
                        dmiData = klineBase.calculateDMI(klineData, klineActivity.dmi1Period, klineActivity.dmi2Period);
                        break;
                    case 17:
                        psyData = klineBase.calculatePSY(klineData, klineActivity.psyPeriod);
                        break;
                    case 18:
                        volData = klineBase.calculateVOL(klineData, klineActivity.volPeriod1, klineActivity.volPeriod2, klineActivity.volPeriod3);
                        maValues = klineBase.getVolAvgPrice();
                        break;
                    case 19:
                        obvData = klineBase.calculateOBV(klineData);
                        break;
                    case 20:
                        zljcData = klineBase.calculateZLJC(klineData, klineActivity.zljcPeriod1, klineActivity.zljcPeriod2, precision);
                        jcValues = klineBase.getZljcArray();
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            maData = klineBase.calculateAvg(klineData, maPeriods);
            invalidate();
        }
    }


    // 读取缓存数据预处理
    public void resetCacheIndex() {
        // Clears the cache bookkeeping and deletes the cache file only while no data is loaded;
        // with data present it does nothing.
        Log.e(logTag, "resetCurrentCacheIndex()");
        if (klineData == null) {
            noCacheCount = 0;
            cacheIndex = 0;
            noCacheData = null;
            noCacheDataBegin = null;
            deleteCacheFile();
        }
    }


    /**
     * Drops all rows and the window through resetData and sets extraMode to 0.
     */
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
        return isMin;
    }


    public Rect2 getLeftArrow() {
        return leftArrow;
    }


    public int getMaxSize() {
        return AppState.klinePageSize;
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
        return chartWidth / barWidth + maPeriods[1] - 1;
    }


    public void resetData() {
        // 重置所有变量
        klineData = null;
        backData = null;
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
            if (barWidth < baseBarWidth + 11) {
                barWidth += 2;
            }
            this.visibleCount = chartWidth / barWidth;
            barOffset = barWidth / 2 - 0.5F;
            // 保持可见区域的右端不变
            this.startIndex = oldVisibleCount - this.visibleCount + oldStartIndex;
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
            // when it flags hasHistoryData.
            if (this.startIndex == 0 && klineActivity != null && klineActivity.hasHistoryData) {
                klineActivity.requestMoreData(5);
            }
        }
    }


    public void reset() {
        resetData();
    }


    public void deleteCacheFile() {
        // Fixed cache file under the activity's cache dir; needs klineActivity attached to an
        // activity.
        File itemFile = new File(klineActivity.getActivity().getCacheDir() + "/.ICBCKline");
        if (itemFile.exists()) {
            itemFile.delete();
        }
    }


    @Override
    public void onDraw(Canvas canvas) {
        canvas.save();
        DrawUtil.clipRect(right, bottom, left, top, canvas);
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
            drawArrowButtons(canvas);
            canvas.restore();
            float lineWidth = TypedValue.applyDimension(1, 1.0F, mDisplayMetrics);
            DrawUtil.linePaint.setStrokeWidth(lineWidth);
            super.onDraw(canvas);
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureViewRect(layoutMode);
        // Size comes from AppState.klineRect, which measureViewRect fills, not from the measure
        // specs.
        setMeasuredDimension(AppState.klineRect.width, AppState.klineRect.height);
    }


    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        this.left = width;
        top = height;
        // setRect reads left and top, so they are stored first; setLayoutMode(false)
        // then applies the non-full layout outside landscape.
        setRect(AppState.klineRect);
        setLayoutMode(false);
        super.onSizeChanged(width, height, oldWidth, oldHeight);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        lastX = x;
        lastY = y;
        trackVelocity(event);
        // Other action codes fall through to the final invalidate.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                touchState = 0;
                canSwitchIndicator = true;
                downX = event.getX();
                downY = event.getY();
                showTrend = false;
                if (chartRect.contains(x, y) || volumeRect.contains(x, y)) {
                    postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout() >> 2);
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                if (rect.contains(x, y)) {
                    onPressed(x, y);
                    if (klineActivity != null) {
                        klineActivity.touchX = x;
                        klineActivity.touchY = y;
                    }
                    selected = true;
                    break;
                }
                return handled;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                {
                    removeCallbacks(longPressRunnable);
                    removeCallbacks(moveScreenRunnable);
                    showTrend = false;
                    // Lifting inside the indicator area switches the indicator only if no
                    // horizontal drag cleared canSwitchIndicator, and not when lifted on an arrow.
                    if (canSwitchIndicator && volumeRect.contains(x, y) && !leftArrow.contains(x, y) && !rightArrow.contains(x, y)) {
                        klineActivity.switchIndicatorNext();
                    }
                    touchState = 0;
                    downX = event.getX();
                    if (klineActivity != null) {
                        klineActivity.touchX = -1;
                        klineActivity.touchY = -1;
                    }
                    onReleased(x, y);
                    getParent().requestDisallowInterceptTouchEvent(false);
                    release();
                    break;
                }
            case MotionEvent.ACTION_MOVE:
                // While pinching (touchState 2) moves only zoom; the horizontal drag logic below
                // runs only in modes 0 and 1.
                if (touchState != 0 && touchState != 1) {
                    if (touchState == 2) {
                        float distance = spacing(event);
                        float delta = distance - mPinchDistance;
                        if (delta > 20.0F && delta < 200.0F) {
                            zoomIn();
                        } else if (delta < -20.0F && delta > -200.0F) {
                            zoomOut();
                        }
                        onMoved(x, y);
                        mPinchDistance = distance;
                    }
                    break;
                }
                if (chartArea.contains(x, y)) {
                    float moveX = event.getX();
                    float moveY = event.getY();
                    int dx = (int) (moveX - downX);
                    int dy = (int) Math.abs(moveY - downY);
                    if (Math.abs(dx) > dy) {
                        touchState = 1;
                        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                        float velocity = velocityTracker.getXVelocity();
                        if (!chartRect.contains(x, y) && !volumeRect.contains(x, y)) {
                            if (dx <= swipeThreshold && !(velocity > 30.0F)) {
                                getParent().requestDisallowInterceptTouchEvent(true);
                                canSwitchIndicator = true;
                            } else {
                                touchState = 0;
                                getParent().requestDisallowInterceptTouchEvent(false);
                                canSwitchIndicator = false;
                            }
                        } else if (!showTrend) {
                            if (Math.abs(dx) <= swipeThreshold && !(Math.abs(velocity) > 50.0F)) {
                                getParent().requestDisallowInterceptTouchEvent(true);
                                canSwitchIndicator = true;
                            } else {
                                removeCallbacks(longPressRunnable);
                                touchState = 0;
                                getParent().requestDisallowInterceptTouchEvent(false);
                                canSwitchIndicator = false;
                            }
                        } else {
                            // With the crosshair shown the view keeps the touch but clears
                            // canSwitchIndicator, so lifting in the indicator area will not switch
                            // indicators.
                            getParent().requestDisallowInterceptTouchEvent(true);
                            canSwitchIndicator = false;
                        }
                    }
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    canSwitchIndicator = false;
                }
                if (!leftArrow.contains(x, y) && !rightArrow.contains(x, y)) {
                    if (klineActivity != null) {
                        klineActivity.touchX = x;
                        klineActivity.touchY = y;
                    }
                    onMoved(x, y);
                }
                downX = event.getX();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mPinchDistance = spacing(event);
                if (mPinchDistance > 10.0F) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    touchState = 2;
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
        this.isMin = param;
    }


    public void setKind(int param) {
        kind = param;
    }


    /**
     * Changing the mode recomputes indicators right away, so klineActivity and klineBase
     * must be set once data is loaded.
     */
    public void setMode(int mode) {
        this.chartType = mode;
        calculateIndicators();
    }


    // 设置移动线颜色
    public void setMoveLineColor(int color) {
        this.moveLineColor = color;
    }


    public void setOrientation(int layoutMode) {
        this.layoutMode = layoutMode;
    }


    public void setParentFragment(KlinechartFragment klineActivity) {
        this.klineActivity = klineActivity;
    }


    public void setPosition(Vector<Integer> positions) {
        this.positions = positions;
    }


    @Override
    public void setRect(Rect2 bounds) {
        super.setRect(bounds);
        leftMargin = FormatUtil.charWidth * 4 + 3;
        chartWidth = left - leftMargin;
        maLabelTop = getResources().getDimensionPixelSize(com.icbc.invest.R.dimen.tlineMinHeight);
        if (layoutMode == 1) {
            mainTop = maLabelTop + 1 + FormatUtil.lineHeight * 2;
            mainHeight = (top - bottom - mainTop - FormatUtil.lineHeight * 3) / 2;
            topMargin = mainTop + mainHeight + 1;
            chartHeight = (top - bottom - mainTop - FormatUtil.lineHeight * 3) / 4;
            chartRect = new Rect2(right + leftMargin, bottom + mainTop, chartWidth + 1, topMargin - mainTop);
            chartArea = new Rect2(right, bottom + mainTop, leftMargin + chartWidth + 1, topMargin + chartHeight - mainTop);
            volumeRect = new Rect2(right + leftMargin, bottom + topMargin, chartWidth + 1, chartHeight);
            int arrowTop = bottom + topMargin + (int) (AppState.scaleFactor * 8.0F);
            int rightArrowLeft = left - klineActivity.rightArrowBitmap.getWidth() - (int) (AppState.scaleFactor * 12.0F);
            int leftArrowLeft = rightArrowLeft - klineActivity.leftArrowBitmap.getWidth() - (int) (AppState.scaleFactor * 4.0F);
            leftArrow = new Rect2(leftArrowLeft, arrowTop, klineActivity.leftArrowBitmap.getWidth(), klineActivity.leftArrowBitmap.getHeight());
            rightArrow = new Rect2(rightArrowLeft, arrowTop, klineActivity.rightArrowBitmap.getWidth(), klineActivity.rightArrowBitmap.getHeight());
            bottomTop = topMargin + chartHeight + FormatUtil.lineHeight * 2;
            bottomHeight = (top - bottom - mainTop - FormatUtil.lineHeight * 3) / 4;
            chartType = klineActivity.indicatorIndex;
        } else {
            mainTop = maLabelTop + 1 + FormatUtil.lineHeight * 3 / 2;
            mainHeight = (top - bottom - mainTop - FormatUtil.lineHeight) * 2 / 3;
            topMargin = mainTop + mainHeight + 1;
            chartHeight = (top - bottom - mainTop - FormatUtil.lineHeight) / 3;
            chartRect = new Rect2(right + leftMargin, bottom + mainTop, chartWidth + 1, topMargin - mainTop);
            chartArea = new Rect2(right, bottom + mainTop, leftMargin + chartWidth + 1, topMargin + chartHeight - mainTop);
            volumeRect = new Rect2(right + leftMargin, bottom + topMargin, chartWidth + 1, chartHeight);
            int arrowTop = bottom + topMargin + (int) (AppState.scaleFactor * 8.0F);
            int rightArrowLeft = left - klineActivity.rightArrowBitmap.getWidth() - (int) (AppState.scaleFactor * 12.0F);
            int leftArrowLeft = rightArrowLeft - klineActivity.leftArrowBitmap.getWidth() - (int) (AppState.scaleFactor * 4.0F);
            leftArrow = new Rect2(leftArrowLeft, arrowTop, klineActivity.leftArrowBitmap.getWidth(), klineActivity.leftArrowBitmap.getHeight());
            rightArrow = new Rect2(rightArrowLeft, arrowTop, klineActivity.rightArrowBitmap.getWidth(), klineActivity.rightArrowBitmap.getHeight());
            bottomTop = mainTop + mainHeight + 1;
            bottomHeight = (top - bottom - mainTop - FormatUtil.lineHeight) / 3;
            chartType = klineActivity.indicatorIndex;
        }
    }


    // 设置表中默认字体的颜色
    public void setTextColor(int color) {
        this.dateTextColor = color;
    }
}
