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

/**
 * K线图控件
 */
public class BollChart extends BaseView {
	private static Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public boolean drawTrend;
	public boolean dataLoaded;
	public int delayTime;
	public int maxCacheIndex;
	private Rect2 volumeRect;
	private Rect2 chartPainter;
	boolean bottomSelected;// 左箭头按下标志
	boolean rightArrowPressed; // 右箭头按下标志
	private boolean headAdded;
	private int kind;				//K线周期
	private int lastKind;
	boolean cacheEnabled;           //用来标示是否缓存数据
	private int[][] klineData;
	private int[][] backData;
	/***底部图形高度*/
	private int bottomHeight;
	/***显示K线数量*/
	private int visibleCount;
	/***K线开始序号*/
	private int startIndex;
	private float barOffset;
	private int endIndex;
	private int[][] bollData;
	private int[][] maData;
	private double[][] maValues;
	private double[][] jcValues;
	private int leftMargin;
	private int chartWidth;
	private int chartLeft;
	private int mainTop;
	private int mainHeight;
	private int chartTop;
	private int chartHeight;
	/***底部图形Y坐标*/
	private int bottomTop;
	private boolean isDragging;
	private Rect2 touchRect;
	private RandomAccessFile cacheFile;			//缓存文件
	private int[][] wrCompute;
	private int[][] arbrCompute;
	private int[][] brArbrData;
	private int dPeriod;
	private int jPeriod;
	private int cciPeriod;
	private int volumeType;
	private int lastIndex;
	private int[][] cacheDataA;
	private int[][] cacheDataB;
	/**
	 * 手势速度追踪
	 */
	private TouchVelocityTracker mTask;
	private float downX;
	private float downY;
	private int lastX;
	private int lastY;
	public Rect2 chartRect;
	public Rect2 leftArrow; // 左箭头
	public Rect2 helper; // 右箭头
	int moveFlag;
	int moveState;
	private int baseBarWidth = 5; // 柱形基准宽度，构造时按分辨率换算
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG); // 画笔
	private int precision = 5; // 精度
	private int topMargin = 5;
	private int decimalDigits = 2; // 小数点精度
	private String[] labels = null;
	private int[] maPeriods = { 5, 10, 20, 30 };
	String[] indicatorLabels = null;
	String[] labels2 = null;
	String[] labels22 = null;
	private int[] colors = { -5592406, -13311, -630531, -15550466 };
	private int frameLineColor = -10000537;
	private int axisColor = -10000537;
	private int dateLabelWidth = 0;
	private int highlightColor = -5197648;
	private int upColor = -2534358;
	private int downColor = -9126577;
	private int textColor = -2534358;
	private int decreaseColor = -13487566;
	private int flatColor = -3866610;
	private int lineColor = -11229395;
	private int labelColor = -7171438;
	private int detailBackColor = -1;
	private int crossColor = -3355444;
	private int barWidth = baseBarWidth; // 柱形的宽度
	private int selectedIndex = -1;
	private int axisTop = 0;
	private int axisLeft = 0;
	private String[] displayDates = null;
	private double[][] indexValues = null;
	private int pageOfDayIndex = 0;
	private int mPageIndex = 0;
	private int mPageSize = 0;
	private double maxIndexValue = 0.0;
	private double minIndexValue = 0.0;
	private long[][] volumeData = null;
	private int countHigh = 0;
	private int countLow = 0;
	private int found = 0;
	private int[][] dmaData = null;
	private int endX = 0;
	private int delayCount = 0;
	private int textXLocation = 0;
	private int[][] wrData = null;
	private int fontSize = 26; // 默认字号
	private int dmaLevelOne = 0;			//dma第一周期
	private int dmaLevelTwo = 0;			//dma第二周期
	private int countHigh10Cycl = 0;
	private int countLow10Cycl = 0;
	private int topMarginAdd = 0;
	private int[] labelY = null;
	private int hoverIndex = 0;
	private int[][] lineData = null;
	private int[][] barData = null;
	int[] bufferA = null;
	int[] bufferB = null;
	int[] adxrComputer = null;
	int[] adxrComput = null;
	private int[] crAR = null;
	private int[] crCompute = null;
	private int[] psyArray = null;
	private int[] cciData = null;
	private int[] bufferAEs = null;
	private long[] obvArray = null;
	private long[] volumeArray = null;
	private double[] amtArray = null;
	private int dragStartIndex = 0;
	private int haveResult = 0;
	private Vector<Integer> positions = new Vector<Integer>();
	public boolean isAnimation = true;
	public int lineNum = 0;
	private int maxHigh = Integer.MIN_VALUE;
	private int maxLow = Integer.MAX_VALUE;
	private int highIndex = 0;
	private int lowIndex = 0;
	private int maxHigh10Cycl = Integer.MIN_VALUE;
	private int maxLow10Cycl = Integer.MAX_VALUE;
	private int high10CyclIndex = 0;
	private int low10CyclIndex = 0;
	private boolean fullLayout = false;
	private final int normalInital;
	private String logTag;
	int drawType;
	Handler handler;
	private final int maxCount;
	private SimpleDateFormat dateFormater;
	private SimpleDateFormat numberMonthFormater;
	private DateFormat dateFormater2;
	private DateFormat dateFormater3;
	public int layoutMode;
	private int cacheCount;
	private int cacheIndex;
	private int maxFlingVelocity;
	private int touchState;
	boolean canDrag;
	boolean isLongClick;
	private float mPinchDistance;
	int lastTickTime;
	public final String cacheDir;
	private Resources resources;
	private KlinechartFragment klineActivity;
	private KlineIndexCalculate klineBase;
	private int swipeThreshold;
	private DisplayMetrics mDisplayMetrics;
	private Runnable longPressRunnable;
	Runnable clickRunnable;

	public BollChart(Context context, KlinechartFragment klineActivity) {
		super(context);
		normalInital = 0;
		logTag = "KlineCtrl";
		drawType = 1;
		handler = new ChartHandler(this);
		maxCount = 36;
		dateFormater = new SimpleDateFormat("yyyyMMdd");
		numberMonthFormater = new SimpleDateFormat("yyyyMM");
		dateFormater2 = new SimpleDateFormat("yyyy/MM/dd");
		dateFormater3 = new SimpleDateFormat("MMdd HH:mm");
		layoutMode = 0;
		cacheCount = 0;
		cacheIndex = 0;
		maxFlingVelocity = ViewConfiguration.getMaximumFlingVelocity();
		touchState = 0;
		canDrag = true;
		isLongClick = false;
		mPinchDistance = 1f;
		lastTickTime = 0;
		cacheDir = "/.ICBCKline";
		baseBarWidth = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, baseBarWidth, context.getResources().getDisplayMetrics());
		barWidth = baseBarWidth;
		resources = context.getResources();
		this.klineActivity = klineActivity;
		this.klineBase = new KlineIndexCalculate(this.klineActivity);
		indicatorLabels = resources.getStringArray(R.array.klinectrl_label_icbc);
		labels2 = resources.getStringArray(R.array.klinectrl_label_proxygold_icbc);
		labels22 = resources.getStringArray(R.array.klinectrl_label2);
		swipeThreshold = ViewConfiguration.get(context).getScaledTouchSlop();
		mDisplayMetrics = context.getResources().getDisplayMetrics();
		longPressRunnable = new ScrollStartTask(this);
		clickRunnable = new AnimationTicker(this);
	}

	/**
	 * 计算多点触屏时前两个触点之间的距离
	 */
	private float spacing(MotionEvent event) {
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
		int yCoordinate = chartTop + chartHeight - 1
				- (int) ((chartHeight-1) * value / maxValue);

		return yCoordinate;
	}

	/**
	 * 计算主区域的图形坐标--long
	 */
	private int longValueToYTop(long value, long maxValue) {
		int yCoordinate = (int) (mainTop + mainHeight - 1 - (mainHeight - 1) * value
				/ maxValue);

		return yCoordinate;
	}

	/**
	 * 将新取得的K线数据合并到已有数据的头部或尾部，返回新增的条数
	 */
	private int addToData2(int[][] data22, int kind) {
		// Merges only when caching is on and data is present; otherwise nothing changes and 0 is
		// returned. backData and labels must already be non-null with matching lengths, since both
		// are copied by index.
		int added = 0;
		if (cacheEnabled && data22 != null) {
			int num = data22.length;
			String[] labelsV = new String[num];
			int num2 = backData.length;
			for (int i = 0; i < data22.length; i++) {
				// Element 0 of each row is a time in seconds; it is widened to long before the
				// multiply by 1000 so the millisecond value cannot overflow int.
				long ll = data22[i][0];
				if (ll == 0) {
					labelsV[i] = "--";
				} else {
					ll = ll * 1000;
					String dateStr = dateFormater.format(new Date(ll));
					labelsV[i] = dateStr.substring(2, dateStr.length());
					if (cacheEnabled) {
						labelsV[i] = dateFormater3.format(new Date(ll));
					}
				}
			}

			// By default every new row counts as new; the scans below shrink count to the rows
			// that do not overlap the existing data.
			int count = num;
			// For kind 5 the new rows are appended after the last existing row. For example, with
			// an existing last time T and new times {T-60, T, T+60}, the match at i=1 gives count
			// = 3-1-1 = 1, so only T+60 is appended.
			if (kind == 5) { //当天
				int stockDate = backData[backData.length - 1][0];
				for (int i = 0; i < data22.length; i++) {
					if (data22[i][0] == stockDate) {
						count = num - i - 1;
						break;
					} else if (data22[i][0] > stockDate) {
						count = num - i;
						break;
					}
				}
			} else { //当日之前
				// For any other kind the new rows are prepended. The scan runs from the end to
				// find where they meet the first existing time; rows at or after that time are
				// dropped, so count is the number of strictly earlier rows.
				int stockDate = backData[0][0];
				for (int i = data22.length - 1; i >= 0; i--) {
					if (data22[i][0] == stockDate) {
						count = i;
						break;
					} else if (data22[i][0] < stockDate) {
						count = i + 1;
						break;
					}
				}
			}
			Log.e(logTag, "addToData():count = " + count);

			if (count > 0) {
				int[][] data = new int[num2 + count][];
				String[] newLabels = new String[num2 + count];
				// Rows and labels are copied in the same order so that labels[i] always describes
				// klineData[i].
				if (kind == 5) {
					System.arraycopy(backData, 0,
							data, 0, num2);
					System.arraycopy(data22, 0,
							data, num2, count);

					System.arraycopy(labels, 0,
							newLabels, 0, num2);
					System.arraycopy(labelsV, 0,
							newLabels, num2, count);
				} else {
					System.arraycopy(data22, 0,
							data, 0, count);
					System.arraycopy(backData, 0,
							data, count, num2);

					System.arraycopy(labelsV, 0,
							newLabels, 0, count);
					System.arraycopy(labels, 0,
							newLabels, count, num2);
				}
				// backData and klineData end up sharing one array, and labels and displayDates
				// share another.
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

		// Returns a percentage with two decimals; a base of 0 gives an infinite or NaN result, not
		// an exception.
		float value = (((actual - base) / base) * 100f);

		return String.format("%.2f", value) + "" + '%';
	}
	/**
	 * 根据精度来格式化数值，为0时返回--
	 */
	private String formatValueOrDash(String number, int digit) {
		// A value equal to zero is shown as "--" like a missing value. Float.valueOf throws on a
		// string that is neither "--" nor numeric.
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
		if (klineData == null || klineData.length == 0) {
			return;
		}
		// If all data fits on screen this is 0; otherwise it is the number of bars that cannot be
		// shown at once.
		int maxVisibleCount = Math.max(0, klineData.length - visibleCount);
		int terminateIndex = klineData.length - maxVisibleCount - 1;
		// 不滑动
		if (index == -100 || index == -1) {
			delayTime=0;
		} else {
			// Selecting past the last visible slot scrolls the window right by one bar while data
			// remains, and clamps the selection to the last slot.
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
				// Selecting left of the first slot scrolls left by one bar if possible, and clamps
				// the selection to slot 0.
				if (startIndex > 0) {
					// 本地数据左偏移
					startIndex--;
				}
				index = 0;
			}
			// A long press adds a 30 delay per step so continuous scrolling does not run at full
			// frame rate.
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
		for (int i = 0; i < 5; i++) {
			// Five labels evenly spaced from until down to from. The shift by 2 divides the range
			// into quarters, e.g. until=200, from=100 gives 200, 175, 150, 125, 100. Negative
			// values are skipped.
			int uMax = until - ((until - from) >> 2) * i;
			if (uMax < 0)
				continue;
			int yt = mainTop + (int) resources.getDimension(R.dimen.dip10) + ((mainHeight - PriceFormatter.textHeight - 4) * i >> 2);
			String mainYCoord = formatFixed(PriceFormatter.format(uMax, digits), decimalDigits);
			int txtColor = 0;
			if(ystMax){
				// When coloured by direction, the top two labels are red, the middle is grey and
				// the bottom two are green.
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

	public static void drawText(Canvas canvas, String text, float x, float y,
								int flag, float textSize) {
		textPaint.setTextSize(textSize);

		// Flag bit 0x20 raises the text by its full size and bit 2 by half; bit 8 right-aligns it.
		// The fixed 12px added to y is applied in every case.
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
		// Keeps the higher high and the lower low, takes the later time and close, and sums volume
		// and amount so two bars become one. Element 1, the open, stays from array1.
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
	private void refreshData2(int[][] data) {
		int[][] di1 =(int[][]) data;
		int num = di1.length;

		dataLoaded = true;
		String[] labels = new String[num];
		headAdded=false;

		// Only the first new row is compared with the existing range. headAdded is true only when
		// it is earlier than the first existing time and also earlier than the last one.
		for (int i = 0; i < num; i++) {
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
			if(i==0 && (headAdded || backData==null)){
				if(positions.size()<1){
					positions.add(new Integer(di1[i][0]));
				}else{
					positions.set(0, new Integer(di1[i][0]));
				}
			}else if(backData==null && i== num-1){

			}


			// A time of 0 marks an empty row; if it is the only row the request returned nothing,
			// and the method returns with dataLoaded false and no data changed.
			if (di1[i][0] == 0) {
				if (num == 1) {//请求的数据是空的情况
					dataLoaded = false;
					return;
				}
				labels[i] = "--";
			}else{
				long ll = di1[i][0];
				ll = ll * 1000;
				String dateStr = dateFormater.format(new Date(ll));
				labels[i] =dateStr.substring(2,dateStr.length());
				if (cacheEnabled) {
					labels[i] = dateFormater3.format(new Date(ll));
				}
			}
		}

		if (backData != null && !drawTrend){

			if(backData!= null&&headAdded){
				int num2 = backData.length;
				int times1 =di1[di1.length-1][0];
				int which=0;
				// Finds the first existing row later than the last new row, and on a different day
				// unless caching is on. which is how many rows from there onward are kept after
				// the new head. If none is found which stays 0 and only the new rows remain.
				for (int i = 0; i < num2; i++) {
					if (backData[i][0] > times1 && (cacheEnabled || !isSameDay(backData[i][0], times1))) {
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

				int ll= klineData.length;
				int l= exchangeKlineDate2();
				Log.e(logTag,"refreshData()添加数据newCount ="+l);
				which = l -ll;
				// After a head insert, a scrolled window is shifted by the rows added so the same
				// bars stay in view. A window at 0 moves to show the newest visible page.
				startIndex =startIndex > 0?which+startIndex:Math.min(which,Math.max(0,l- visibleCount));

				endIndex= startIndex + klineData.length - Math.max(0, klineData.length - visibleCount);




			} else {
				Log.e(logTag,"refreshData():refresh");
				InvestUtils.printDebug("refresh");
				int times =	di1[0][0];
				int num2 = backData.length;
				int which=0;
				// Scans backward for the join point: a row with the same time or, for kind 7 and
				// above, the same day, is replaced from there. If an earlier time is met, the new
				// rows go after it.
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

				// If more old rows would be replaced than the new data supplies, the merge is
				// abandoned so the series does not shrink.
				if(num2-which > data.length)
				{
					dataLoaded = false;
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
				// With caching on, rows added past an active indicator index shift that index, and
				// the newest cacheCount rows are copied into cacheDataA.
				if(klineActivity.lastIndicatorIndex!=-1&&(backData.length-num2)>0
				   &&cacheEnabled){
				  klineActivity.lastIndicatorIndex += backData.length-num2;
				  if(maxCacheIndex>0){
					  cacheCount += backData.length-num2;
					  int[][] data3 = new int[cacheCount][];
					  System.arraycopy(backData,backData.length- cacheCount, data3, 0, cacheCount);
					  cacheDataA=data3;
					Log.e(logTag,"refreshData() add to noCacheDatas noCacheNum="+cacheCount);
				  }
				}
				int l= exchangeKlineDate2();
				Log.e(logTag,"refreshData()刷新newCount ="+l);

				// The view follows the newest data only when it is not in a delayed scroll and was
				// already showing the end of the old data.
				if(delayTime<=0&& num2-visibleCount<=startIndex)
				{

					endIndex=l;

					updateVisibleRange(l);
				}
			}
		}else{
			// Used with no existing data, or when drawTrend forces a reset; the new data replaces
			// everything.
			InvestUtils.printDebug("isReset");
			backData = data;
			this.labels =labels;
			endIndex =exchangeKlineDate2();
			Log.e(logTag,"refreshData()初始化newCount ="+endIndex);
			updateVisibleRange(endIndex);
		}
		drawTrend = false;
		setMode(klineActivity.chartMode);
		// dataLoaded is true only while this method runs and returns to false on every path.
		dataLoaded = false;
	}// end of refreshData

	/**
	 * 判断两个时间是否属于同一周期（周或月）
	 * @param time1
	 * @param time2
	 * @return
	 */
	private boolean isSamePeriod(long time1, long time2) {
		Date one = new Date(time1*1000L);
		Date two = new Date(time2 *1000L );
		// exchangeType 3 compares weeks and 4 compares months; any other type is never the same
		// period.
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
		String s1 = numberMonthFormater.format(d1);
		String s2 = numberMonthFormater.format(d2);
		return s1.equals(s2);
	}
	/**
	 * 匹配两个日期是否是同1周
	 */
	@SuppressWarnings("deprecation")
	private boolean   isSameWeek(Date d1, Date d2){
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
		String rangePriceStr = "";
		if (number.equals("--")) {

			rangePriceStr = "--";
		} else {
			double rangePrice = MathUtil.round(Double.valueOf(number),
					digit);

			rangePriceStr = String.format("%." + digit + "f", rangePrice);
			// A small negative value that rounds to zero keeps its minus sign, e.g. "-0.001" with
			// 2 digits gives "-0.00".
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
		// barWidth must be non-zero here. For example, a 400px chart with 5px bars shows 80 bars;
		// startIndex then shows the last page ending at count.
		visibleCount =
				chartWidth/ barWidth ;
		// barOffset is the centre offset within a bar, e.g. 5/2 - 0.5 = 1.5.
		barOffset = (float) (barWidth/2 - 0.5);

		if (klineData != null) {
			startIndex = Math.max(0, count - visibleCount);
		}

	}
	/**
	 * 复制字节数组中的一段
	 */
	private byte[] copyRange(byte[] from, int start, int length) {
		byte[] o = new byte[length];
		System.arraycopy(from, start, o, 0, length);
		return o;
	}
	//画边框
	private void drawGrid(Canvas canvas){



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


		DrawUtil.drawLine(right +1, chartTop+ bottom -1, right + left-1, chartTop + bottom-1, canvas);

		DrawUtil.drawLine(right + leftMargin-1,  mainTop+bottom,
				right + leftMargin-1, chartTop + chartHeight + bottom, canvas);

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

		// Dashed lines sit at the quarter, half and three-quarter heights of the main area, and at
		// the middle of the indicator and bottom areas. The bottom area's line is drawn only in
		// the full layout.
		int[] positions2D = {bottom + mainTop + (mainHeight / 4) , bottom + mainTop
				+ mainHeight / 2 ,
				 bottom + mainTop + (mainHeight * 3 / 4) ,
				bottom + chartTop + (chartHeight / 2),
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

				// Each dash is a one-pixel segment, and stepping by 3 gives the dotted look.
				for (int i = right + leftMargin + 1 ; i < left
						-1; i+=3) {

					DrawUtil.drawLine( i,
							top, i,
							top , canvas);
				}
			}
		}

		// Restores the stroke widths on the shared paints so later drawing is not left with the
		// thin grid width.
		DrawUtil.strokePaint.setStrokeWidth(0);
		float width = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 1, mDisplayMetrics);
		DrawUtil.linePaint.setStrokeWidth(width);
	}
	/**
	 * 追踪触摸速度
	 */
	private void handleTouchEvent(MotionEvent event) {
		// The tracker is obtained lazily on first use and then collects every event passed in.
		if (mTask == null) {
			mTask = TouchVelocityTracker.obtain();
		}
		mTask.addMovement(event);
	}
	/**
	 * 绘制左右箭头按钮，按下时换为按下状态的图片
	 */
	private void drawPanelBackgrounds(Canvas canvas) {
		canvas.save();
		DrawUtil.clipRect(helper.posX,
				helper.posY, helper.width, helper.height, canvas);

		// The pressed image shows only when not dragging, so a drag that starts on an arrow does
		// not keep it highlighted.
		if(rightArrowPressed && !isDragging){
			DrawUtil.drawBitmap(klineActivity.rightArrowDownBitmap, helper.posX, helper.posY, canvas);
		}else{
			DrawUtil.drawBitmap(klineActivity.rightArrowBitmap, helper.posX, helper.posY, canvas);
		}
		canvas.restore();

		canvas.save();
		DrawUtil.clipRect(leftArrow.posX,
				leftArrow.posY, leftArrow.width, leftArrow.height, canvas);
		if(bottomSelected && !isDragging){
			DrawUtil.drawBitmap(klineActivity.leftArrowDownBitmap, leftArrow.posX, leftArrow.posY, canvas);
		}else{
			DrawUtil.drawBitmap(klineActivity.leftArrowBitmap, leftArrow.posX, leftArrow.posY, canvas);
		}
		canvas.restore();


	}

}
