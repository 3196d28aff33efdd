/*
 * Draws an intraday price chart as a custom View: a background grid, a filled area line of
 * per-minute prices, a right-hand price axis, time labels with the current date and time, a dashed
 * current-price line with a colored price tag, and icons at trade points. Binary buffers passed to
 * setData_New or setData2944 are parsed into rows of the shared data array. New rows are merged at
 * the existing row whose time matches the first new row, then zero prices are back-filled.
 * positionInit (run from onSizeChanged) must set the layout before drawing, and onDraw computes
 * max1/min1 over the visible window before any paint step scales against them. After the first
 * draw with data, a Handler message re-invalidates the view every second until cleanUp or
 * detachment.
 */
package com.icbc.invest.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.icbc.invest.Globe;
import com.icbc.invest.R;
import com.icbc.invest.net.StructResponse;
import com.icbc.invest.util.BaseFuction;
import com.icbc.invest.util.Drawer;
import com.icbc.invest.util.Functions;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

/**
 * 分时图控件：绘制分时面积线、现价线及买卖点标注，通过设定stockType区分刻度格式
 * */
public class TrendLine extends View {

	/**
	 * Used as the Message "what" code for the redraw timer, not as a duration; the delay is the
	 * separate 1000 ms literal.
	 */
	private final static int TIME_OUT = 1000;

	// 屏幕横向格子数
	private final static int SEPX = 8;
	// 屏幕纵向格子数
	private final static int SEPY = 14;

	/**
	 * Keyed by row time in the same form as data[i][0]; the value selects the icon in
	 * paintTradeIcon (0, 1 or 2, anything else is skipped).
	 */
	private HashMap<Integer, Integer> mTradeTimes;
	/**
	 * Same keys as mTradeTimes; the price is in real units and is multiplied by 10^decLen in
	 * paintTradeIcon before being scaled like data prices.
	 */
	private HashMap<Integer, Float> mTradeMoney;

	/** 图像高度像素 */
	private int mHeight;
	/** 图像宽度像素 */
	private int mWidth;
	/**
	 * Static, so every instance shares it; each constructor and onDraw resets its text size before
	 * use.
	 */
	private static Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** 屏幕大小信息 */
	protected DisplayMetrics mDisplayMetrics = null;

	/** 窗口管理器 */
	private WindowManager windowManager;

	/************** 每次传输过来的分钟分时个体数据 *********************/
	/** 价格小数位数 */
	private byte decLen;
	/** 本次到的分钟个体数 */
	private int realLen;
	/** 分钟数据位置 */
	private int position;
	/*******************************************************/

	/** 第一条线的上最大值 */
	private int max1 = 0;
	/** 第一条线的上最小值 */
	private int min1 = 0;
	/** 第二条线的上最大值 */
	private int max2 = 0;
	/** 第二条线的上最小值 */
	private int min2 = 0;

	/** 字体大小 */
	private int mTextSize = 0;

	/** 价的上下限 */
	private int upperLimit;
	private int lowerLimit;
	private int[] iFutureStaticData;

	// 几个坐标
	/** 成交量区的上边 */
	private float volumeChartTop;

	private int gridLeft;
	private int gridTop;

	/**
	 * This and the chart sizes below are filled by positionInit from mWidth/mHeight; they stay
	 * zero until the first onSizeChanged.
	 */
	private int chartLeft;
	private float volumeChartHeight;
	private float priceChartHeight;
	private float priceChartTop;

	private int chartWidth;
	private int secondChartWidth;

	/** 最后收市价 */
	private int closePrice;

	/** 开市时间 (时) */
	private int[] openHour;
	/** 收市时间 (时) */
	private int[] closeHour;
	/** 开市时间 (分) */
	private int[] openMin;
	/** 收市时间 (分) */
	private int[] closeMin;
	/** 数据是否只到上午段 */
	private boolean inAmSession = true;

	/** 新数据在数组中的写入起点 */
	private int offset = 0;
	/** 数据组合的长度 */
	private int length = 0;
	/** 最小间隔( 1: 分钟线 2: 2分钟线) */
	private int minInterval = 1;

	/********************* 股票代码 **************************/
	private String stockCode;

	/********************* 股票类型 **************************/
	private int stockType;

	/* *****************************************面积前端线**************************************** */
	Path pricePath;
	/**
	 * Closed polygon under the price line that receives the gradient fill; reused across frames
	 * through initPath.
	 */
	private Path mPathShadowLine;

	/* -----------------价格团需要显示的成员变量--------------- */
	private NinePatch mUpPriceBg; // 上九宫格
	private NinePatch mDownPriceBg; // 下九宫格
	/**
	 * Holds the last chosen tag background, so when the price is unchanged between frames the
	 * previous color is kept.
	 */
	private NinePatch mPriceBg; // 九宫格

	/**
	 * Hours shown in the visible window; with minInterval 1 the window is 4 * 60 + 1 = 241 rows,
	 * the same as the default totalPoint.
	 */
	private int mMaxTime = 4;

	/** 现价 */
	private int mPrice;
	/** 最新价 */
	private int mLatestPrice;

	/* *****************************************买卖点的标注**************************************** */
	/*------------买卖点图标---------------*/
	private Bitmap mFlatImg; // 平
	private Bitmap mRiseImg; // 涨
	private Bitmap mDownImg; // 跌
	/**
	 * Taken from mFlatImg only and used to center every icon both horizontally and vertically.
	 */
	private int mIconHeight;

	/**
	 * Replaced in setData_New when a session table arrives, as the summed session minutes divided
	 * by minInterval, plus one.
	 */
	public int totalPoint = 241; // 分时图横坐标位置的总数
	/*--------------面积阴影画笔-------------*/
	private Paint mPaintShadowLine = new Paint(Paint.ANTI_ALIAS_FLAG);


	/* 定时重画 */
	Handler mHandler = new Handler() {
		// Each TIME_OUT redraws and reposts itself, so the view refreshes once a second until
		// cleanUp removes the pending message.
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == TIME_OUT) {
				invalidate();
				mHandler.sendMessageDelayed(mHandler.obtainMessage(TIME_OUT), 1000);
			}
		}
	};

	/**
	 * Width of the plotting area; the price axis labels and the price tag are drawn to the right
	 * of it.
	 */
	private int mLineWidth;

	/* -------------------构造函数_begin---------- */
	public TrendLine(Context context) {
		this(context, null, 0);
	}

	public TrendLine(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TrendLine(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The display metrics are only read by onMeasure to cap the height.
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		mDisplayMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(mDisplayMetrics);

		Resources res = context.getResources();
		mTextSize = res.getDimensionPixelSize(R.dimen.text_font_s2);
		mPaint.setTextSize(mTextSize);

		/* 涨跌报价背景图 */
		/* nineCorlorL->跌 */
		Bitmap mLowBitmap = BaseFuction.createBitmap_normal(res, R.drawable.nine_corlor_l);
		mDownPriceBg = new NinePatch(mLowBitmap, mLowBitmap.getNinePatchChunk(), null);

		/* nineCorlorR->涨 */
		Bitmap mHighBitmap = BaseFuction.createBitmap_normal(res, R.drawable.nine_corlor_r);
		mUpPriceBg = new NinePatch(mHighBitmap, mHighBitmap.getNinePatchChunk(), null);

		// Starts on the rising background until the first price comparison in paintMoveLine picks
		// one.
		mPriceBg = mUpPriceBg;

		/* 买卖点的图片 */
		mFlatImg = BaseFuction.createBitmap_normal(res, R.drawable.jincang);
		mRiseImg = BaseFuction.createBitmap_normal(res, R.drawable.zhicang);
		mDownImg = BaseFuction.createBitmap_normal(res, R.drawable.pingcang);
		mIconHeight = mFlatImg.getHeight();
	}

	/* ---------------构造函数_end---------- */

	/**
	 * 按万或亿位插入小数点，截取前5位（第5位为小数点时取前4位）
	 */
	private String StringToBill(String string) {
		// Inserts a point before the last 4 digits below ten characters, otherwise before the last
		// 8, then keeps five characters, or four if the fifth is the point. Examples: "1234567"
		// becomes "123.4567" then "123.4"; "12345678" becomes "1234." then "1234"; "1234567890"
		// becomes "12.34". Needs at least four trimmed characters for the substring calls.
		int strLength = string.trim().length();

		String doubleString;
		String rString;
		if (strLength < 10) {
			StringBuffer sb = new StringBuffer();
			sb.append(string.trim().substring(0, strLength - 4));
			sb.append(".");
			sb.append(string.trim().substring(strLength - 4, strLength));
			doubleString = sb.toString();

			StringBuffer sbuffer = new StringBuffer();
			sbuffer.append(doubleString.substring(0, 5));
			String firstFive = sbuffer.toString();
			if (firstFive.charAt(4) == '.') {
				sbuffer = new StringBuffer();
				sbuffer.append(firstFive.substring(0, 4));
			}
			rString = sbuffer.toString();
		} else {
			StringBuffer sb = new StringBuffer();
			sb.append(string.trim().substring(0, strLength - 8));
			sb.append(".");
			sb.append(string.trim().substring(strLength - 8, strLength));
			doubleString = sb.toString();

			StringBuffer sbuffer = new StringBuffer();
			sbuffer.append(doubleString.substring(0, 5));
			String firstFive = sbuffer.toString();
			if (firstFive.charAt(4) == '.') {
				sbuffer = new StringBuffer();
				sbuffer.append(firstFive.substring(0, 4));
			}
			rString = sbuffer.toString();
		}

		return rString;
	}

	/**
	 * 检查每点的价格，值为0的点依次用前一点、后一点或昨收价补齐
	 * */
	private void checkPriceNull() {
		try {
			// Forward pass: a zero in column 1 or 2 takes the previous row's value, so gaps
			// inherit the last known price. Null rows are skipped; any exception, such as a null
			// neighbor, ends this pass silently.
			for (int i = 1; i < data.length - 1; i++) {
				if (data[i] != null) {
					if (data[i][1] == 0) {
						data[i][1] = data[i - 1][1];
					}
					if (data[i][2] == 0) {
						data[i][2] = data[i - 1][2];
					}
				}
			}
		} catch (Exception e) {
		}

		try {
			// Backward pass: zeros still left take the next row's value, which covers leading gaps
			// the forward pass could not reach. An exception again just ends the pass.
			for (int i = data.length - 1; i >= 0; i--) {
				if (data[i] != null) {
					if (data[i][1] == 0) {
						data[i][1] = data[i + 1][1];
					}
					if (data[i][2] == 0) {
						data[i][2] = data[i + 1][2];
					}
				}
			}
		} catch (Exception e) {
		}
		// 首点价为0时用昨收价
		if (data[0][1] == 0) {
			data[0][1] = closePrice;
			data[0][2] = closePrice;
		}
		// 其余仍为0的点用昨收价
		for (int i = data.length - 1; i > 0; i--) {
			try {
				if (data[i][1] == 0) {
					data[i][1] = closePrice;
				}
				if (data[i][2] == 0) {
					data[i][2] = closePrice;
				}
			} catch (Exception e) {
			}
		}
		data[0][3] = data[0][3];
	}

	private int[] formatTime(int time) {
		// Splits an HHMM integer into {hour, minute}: 930 is padded to "0930" and gives {9, 30},
		// and 1430 gives {14, 30}. A parse failure leaves the unset parts at 0.
		int[] ti = { 0, 0 };
		try {
			String strTime = String.valueOf(time);
			if (strTime.length() < 4) {
				strTime = "0" + strTime;
			}
			ti[0] = Integer.parseInt(strTime.substring(0, 2));
			ti[1] = Integer.parseInt(strTime.substring(2, 4));
		} catch (Exception e) {
		}
		return ti;
	}

	/**
	 * 格式化成交量
	 */
	private String formatVol(int vol) {
		int len;
		String str = String.valueOf(vol);
		len = str.length();
		StringBuffer sBuffer = new StringBuffer(str);

		// Examples: 123456 becomes "12" + "." + "34" + 万; 5000000 becomes "500.0" + 万; 50000000
		// becomes "5000" + 万; 123456789 drops eight digits and gives "1.23" + 亿. Values below
		// 10000, including negatives, are returned unchanged.
		if (vol >= 10000 && vol <= 1000000) {
			sBuffer.delete(len - 4, len);
			len = sBuffer.length();
			sBuffer.append(".");
			sBuffer.append(str.substring(len, len + 2));
			return sBuffer.toString() + "万";
		}
		if (vol > 1000000 && vol <= 10000000) {
			sBuffer.delete(len - 4, len);
			len = sBuffer.length();
			sBuffer.append(".");
			sBuffer.append(str.substring(len, len + 1));
			return sBuffer.toString() + "万";
		}
		if (vol > 10000000 && vol < 100000000) {
			sBuffer.delete(len - 4, len);
			len = sBuffer.length();
			return sBuffer.toString() + "万";
		}
		if (vol >= 100000000) {
			sBuffer.delete(len - 8, len);
			len = sBuffer.length();
			sBuffer.append(".");
			sBuffer.append(str.substring(len, len + 2));
			return sBuffer.toString() + "亿";
		}

		return vol + "";
	}

	private int get2944TimeIndex(int hour, int min) {
		// Overwrites the session tables with one session that runs from the first visible row's
		// time to the last row's time, then reuses getTimeIndex against it.
		if (openHour == null) {
			openHour = new int[1];
			closeHour = new int[1];
			openMin = new int[1];
			closeMin = new int[1];
		}
		int idx = getDataStartIndex();
		int[] tmp = formatTime(data[idx][0]);
		openHour[0] = tmp[0];
		openMin[0] = tmp[1];
		tmp = formatTime(data[length - 1][0]);
		closeHour[0] = tmp[0];
		closeMin[0] = tmp[1];
		return this.getTimeIndex(hour, min);
	}

	private HashMap<Integer, Integer> get2944TimeIndex() {
		// Maps each visible row index to the trade time it matches. Every key is compared with
		// every row, so several rows with the same time each get an entry, and rows not in
		// mTradeTimes are omitted.
		if (data == null || mTradeTimes == null) {
			return null;
		}
		HashMap<Integer, Integer> result = new HashMap<Integer, Integer>();
		for (int i = getDataStartIndex(); i < length; i++) {
			for (int integer : mTradeTimes.keySet()) {
				if (data[i] != null && data[i][0] == integer) {
					result.put(i, integer);
				}
			}
		}
		return result;
	}



	private String[] getCurTime() {
		// The pattern yields "dd/MM/yyyy HH:mm:ss "; the first 11 characters are the date plus a
		// space and the rest is the time. The weekday comes from a Calendar set to GMT+8.
		SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss ");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String sTime = formatter.format(curDate);
		String[] curTime = new String[2];
		curTime[0] = sTime.substring(11) + "GMT+08";

		// 获取日期
		Calendar cal = Calendar.getInstance();
		cal.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		switch (cal.get(Calendar.DAY_OF_WEEK)) {
		case Calendar.SUNDAY:
			curTime[1] = "周日" + sTime.substring(0, 11);
			break;
		case Calendar.MONDAY:
			curTime[1] = "周一" + sTime.substring(0, 11);
			break;
		case Calendar.TUESDAY:
			curTime[1] = "周二" + sTime.substring(0, 11);
			break;
		case Calendar.WEDNESDAY:
			curTime[1] = "周三" + sTime.substring(0, 11);
			break;
		case Calendar.THURSDAY:
			curTime[1] = "周四" + sTime.substring(0, 11);
			break;
		case Calendar.FRIDAY:
			curTime[1] = "周五" + sTime.substring(0, 11);
			break;
		case Calendar.SATURDAY:
			curTime[1] = "周六" + sTime.substring(0, 11);
			break;
		default:
			curTime[1] = sTime.substring(0, 11);
			break;
		}
		return curTime;
	}

	private int getDataStartIndex() {
		// Size of the visible window in rows. With mMaxTime 4 and minInterval 1 it is 241, so a
		// length of 300 starts at row 59 and a length of 100 starts at row 0.
		int l = mMaxTime * 60 / minInterval + 1;
		return length > l ? length - l : 0;
	}

	private void getMaxMinData() {
		if (data == null) {
			return;
		}
		// Only max1 and min1 are derived here, from column 1 of the visible rows. Both are then
		// widened to include mPrice, so the current-price line always falls inside the price area.
		max1 = Integer.MIN_VALUE;
		min1 = Integer.MAX_VALUE;
		max2 = Integer.MIN_VALUE;

		int start = getDataStartIndex();
		for (int i = start; i < length; i++) {
			if (data[i] == null) {
				continue;
			}
			if (data[i][1] > max1) {
				max1 = data[i][1];
			}
			if (data[i][1] < min1) {
				min1 = data[i][1];
			}
		}

		max1 = mPrice > max1 ? mPrice : max1;
		min1 = mPrice < min1 ? mPrice : min1;
	}
	
	private String[] getPaintTimes() {
		String[] v = new String[5];
		getDataStartIndex();
		// Labels are a quarter window apart (60 rows for 4 hours at 1-minute rows). v[0] is the
		// newest row's time and each later slot is step rows earlier. Slots before the first row
		// stay null and are not drawn.
		int step = mMaxTime * 15 / minInterval;
		try {
			for (int i = 0; i < v.length && i < length; i++) {
				int idx = length - 1 - (i * step);
				if (idx < 0) {
					return v;
				}
				v[i] = Drawer.formatTime(data[idx][0]);
			}
		} catch (Exception e) {
		}
		return v;
	}

	private int getStartPosition() {
		int num = mMaxTime * 60 / minInterval + 1;
		// Number of empty slots on the left when there are fewer rows than the window holds: 241
		// slots with 100 rows gives 141, so the data is right-aligned and the newest row sits at
		// the right edge.
		return length > num ? 0 : num - length;
	}

	private int getStartTime() {
		int idx = getDataStartIndex();
		return data[idx][0];
	}

	private int getTimeIndex(int hour, int min) {
		// A trading day crosses midnight when the first session opens at a later hour than the
		// last session closes.
		boolean crossesMidnight = (openHour[0] > closeHour[openHour.length - 1]);
		int res = 0;

		if (crossesMidnight) {
			if ((hour < openHour[0] && hour > closeHour[openHour.length - 1])
					|| (hour == openHour[0] && min < openMin[0])
					|| (hour == closeHour[openHour.length - 1] && min > closeMin[openHour.length - 1])) {
				res = -1;
			} else {
				for (int i = 0; i < openHour.length; i++) {
					if (openHour[i] > closeHour[i]) {
						if (hour > closeHour[i] || (hour == closeHour[i] && min >= closeMin[i])) {
							if (hour > openHour[i] || (hour == openHour[i] && min > openMin[i])) {
								res += ((closeHour[i] - hour) * 60 + (closeMin[i] - min)) / minInterval;
							} else {
								res = -1;
								break;
							}
						} else {
							// Sessions that wrap past midnight and that the time has not reached
							// add their full length, using the same formula as setData_New.
							res += (23 - openHour[i]) * 60 + (60 - openMin[i]) + closeHour[i] * 60 + closeMin[i];
						}
					} else {
						if (hour < closeHour[i] || hour == closeHour[i] || min < closeMin[i]) {
							if (hour > openHour[i] || hour == openHour[i] || min > openMin[i]) {
								res += ((closeHour[i] - hour) * 60 + (closeMin[i] - min)) / minInterval;
							} else {
								res = -1;
								break;
							}
						} else {
							res = -1;
							break;
						}
					}
				}
			}

		} else {
			if (hour > closeHour[openHour.length - 1] || hour < openHour[0] || (hour == openHour[0] && min < openMin[0])
					|| (hour == closeHour[openHour.length - 1] && min > closeMin[openHour.length - 1])) {
				res = -1;
			} else {

				for (int i = 0; i < openHour.length; i++) {
					if (hour >= closeHour[i] && hour != closeHour[i] && min >= closeMin[i]) {
						res = -1;
						break;
					}
					if (hour <= openHour[i] && hour != openHour[i] && min <= openMin[i]) {
						res = -1;
						break;
					}
					res += ((closeHour[i] - hour) * 60 + (closeMin[i] - min)) / minInterval;
				}
			}
		}
		return res;
	}

	private float getY1(int v, int div) {
		if (v < 0) {
			v = 0;
		}
		// v is a value already offset by min1, and div is the range. A negative v is clamped to
		// the bottom edge and results above the area are clamped to its top. With a height of 200
		// and v = div/2, y is 99.5 and the point lands 100.5 px below priceChartTop.
		float y = v * (priceChartHeight - 1) / div;

		return priceChartTop + (priceChartHeight - y > 0 ? priceChartHeight - y : 0);
	}

	private float getY2(int v, int div) {
		// Same linear mapping for the volume area, measured up from its bottom edge, without
		// clamping.
		return volumeChartTop + volumeChartHeight + 1 - (v) * (volumeChartHeight - 1) / div;
	}

	private int gettime(int min_id) {
		int temptime = 0;
		int MIN_MASK = 0X0000003F;
		int HOUR_MASK = 0X0000001F;
		int DAY_MASK = 0X0000001F;
		int MONTH_MASK = 0X0000000F;
		int YEAR_MASK = 0X00000FFF;
		int t;
		int rt[] = new int[5];

		// Unpacks a bit-packed timestamp: bits 0-5 hold the minute, 6-10 the hour, 11-15 the day,
		// 16-19 the month and 20 upward the year. Only the hour and minute are used, joined as
		// text and parsed back into one integer. A parse failure returns 0.
		t = min_id;
		rt[0] = t & MIN_MASK;
		t >>>= 6;
		rt[1] = t & HOUR_MASK;
		t >>>= 5;
		rt[2] = t & DAY_MASK;
		t >>>= 5;
		rt[3] = t & MONTH_MASK;
		t >>>= 4;
		rt[4] = t & YEAR_MASK;
		StringBuffer time = new StringBuffer();
		time.append(rt[1]);
		time.append(Functions.formatNumber(rt[0]));


		try {
			temptime = Integer.parseInt(time.toString());
		} catch (Exception e) {
		}

		return temptime;
	}

	private void paintBot(Canvas canvas) {
		// The clock and date line sits two grid rows above the bottom. The time ends at the middle
		// of the chart and the date starts 10 px to its right.
		int dateY = (int) (mHeight - mHeight * 2f / SEPY);
		mPaint.setTextSize(mTextSize);
		mPaint.setColor(0xffadb1b2);

		String[] curTime = getCurTime();
		if (curTime != null) {
			BaseFuction.drawStringWithP(curTime[0], chartLeft + mLineWidth / 2, dateY, Paint.Align.RIGHT, canvas, mPaint);
			BaseFuction.drawStringWithP(curTime[1], chartLeft + mLineWidth / 2 + 10, dateY, Paint.Align.LEFT, canvas, mPaint);
		}

		int y = mHeight;
		String[] v = getPaintTimes();
		// Five time labels are spaced a quarter of the chart apart from the right edge leftward.
		// The last one, the oldest, is left-aligned so it starts near the left edge instead of
		// centering across it.
		int step = mLineWidth / (v.length - 1);
		for (int i = 0; i < v.length; i++) {
			if (v[i] != null) {
				Paint.Align a = i == v.length - 1 ? Paint.Align.LEFT : Paint.Align.CENTER;
				BaseFuction.drawStringWithP(v[i], mLineWidth - step * i - 2, y - mTextSize, a, canvas, mPaint);
			}
		}
	}

	private void paintFrame(Canvas canvas) {
		BaseFuction.mPaint4.setColor(0xffeaeaea);
		// 横
		float vstep = mHeight / (float) SEPY;

		// Lines run from row 1 to SEPY, so the last one is drawn at mHeight. The vertical loop
		// draws the 7 inner dividers of the chart area.
		for (int i = 1; i <= SEPY; i++) {
			BaseFuction.drawLine(gridLeft, i * vstep, mLineWidth, i * vstep, canvas);
		}

		// 竖
		int hstep = mLineWidth / SEPX;
		for (int i = 1; i < SEPX; i++) {
			BaseFuction.drawLine(i * hstep, gridTop, i * hstep, mHeight, canvas);
		}
	}

	/* ------------------------面积图前端线_begin------------------------ */
	private void paintMinute(Canvas canvas) {
		if (data == null || data[0] == null) {
			return;
		}
		// X positions use integer math: chartLeft + (mLineWidth - 6) * slot / windowSize, where
		// the slot is the row offset plus getStartPosition. Slot 0 is the left edge and slot
		// windowSize is 6 px short of the right end.
		int windowSize = mMaxTime * 60 / minInterval;
		int index = getDataStartIndex();
		int startOffset = getStartPosition();

		float fY = getY1(data[index][1] - min1, max1 - min1);
		int fX = chartLeft + ((mLineWidth - 6) * startOffset / windowSize);

		// *******************面积图实现画面begin*******************************//
		initPath();// 线路径
		// 阴影渐变：从面积图底边到顶边
		mPaintShadowLine.setShader(new LinearGradient(fX, priceChartTop + priceChartHeight, fX, priceChartTop, 0x00ffffff, 0xEEE7720C,
				Shader.TileMode.MIRROR));
		// The fill outline starts at the baseline under the first point, follows every price point
		// and ends at the bottom-right corner; close() then returns it along the baseline.
		mPathShadowLine.moveTo(fX, priceChartTop + priceChartHeight);
		mPathShadowLine.lineTo(fX + 0, 0 + fY);// 面积线起点
		for (int i = index; i < length; i++) {
			int curX = chartLeft + (mLineWidth - 6) * (i - index + startOffset) / windowSize;
			fY = getY1(data[i][1] - min1, max1 - min1);
			if (i == index) {
				pricePath.moveTo(curX + 0, 0 + fY + 2);
			} else {
				pricePath.lineTo(curX + 0, 0 + fY + 2);
			}
			mPathShadowLine.lineTo(curX + 0, fY + 0 + 2);
		}
		// Both paths are extended from the last row to the right edge at mPrice, so the line
		// always ends at the current price even when rows lag behind.
		fY = getY1(mPrice - min1, max1 - min1);
		pricePath.lineTo(chartLeft + mLineWidth, 0 + fY + 2);
		mPathShadowLine.lineTo(chartLeft + mLineWidth, 0 + fY + 2);

		// 线成型
		BaseFuction.mPaint4.setAntiAlias(true);
		BaseFuction.mPaint4.setStyle(Paint.Style.STROKE);
		BaseFuction.mPaint4.setColor(0xffe7720c);// 线颜色
		BaseFuction.mPaint4.setStrokeWidth(2);
		canvas.drawPath(pricePath, BaseFuction.mPaint4);
		BaseFuction.mPaint4.setColor(0xffc0c000);
		// 面积内容
		mPathShadowLine.lineTo(chartLeft + mLineWidth, priceChartTop + priceChartHeight);
		mPathShadowLine.close();
		canvas.drawPath(mPathShadowLine, mPaintShadowLine);
		// *******************面积图实现画面end***********************************//
	}

	/* ------------------------面积图前端线_end------------------------ */

	/**
	 * 绘制现价虚线及价格标签
	 * */
	private void paintMoveLine(Canvas canvas) {
		int high = mPrice;
		// Unlike getY1, this uses no clamping or 2 px offset; mPrice is always within max1/min1
		// because getMaxMinData widens the range to include it.
		float scale = (max1 - high) / (float) (max1 - min1);
		int y = (int) (priceChartTop + scale * priceChartHeight);

		BaseFuction.mPaint4.setColor(0xff077bb4);
		// Dashes are 5 px long every 8 px across the plotting area.
		for (int i = chartLeft + 1; i < mLineWidth - 1; i += 8) {
			BaseFuction.drawLine(i, y, i + 5, y, canvas);
		}

		// 按涨跌选择价格背景，价格不变时沿用上次背景
		if (high > mLatestPrice) {
			mPriceBg = mUpPriceBg;
		} else if (high < mLatestPrice) {
			mPriceBg = mDownPriceBg;
		}

		RectF dst = new RectF(mLineWidth, y - mTextSize, mWidth - 2, y + mTextSize);
		mPriceBg.draw(canvas, dst);
		BaseFuction.mPaint2.setColor(Color.WHITE);
		Drawer.drawNumber(canvas, Drawer.format(mPrice, decLen), mLineWidth + 6, y, 6, mTextSize);
		mLatestPrice = mPrice;
	}

	/**
	 * 绘制价格刻度和时间刻度
	 * */
	private void paintScale(Canvas canvas) {
		paintY1(canvas, max1, min1, decLen);
		paintBot(canvas);
	}

	/**
	 * 绘制买卖点的icon
	 */
	private void paintTradeIcon(Canvas canvas) {
		if (mTradeTimes == null || data == null || data[0] == null) {
			return;
		}

		int windowSize = mMaxTime * 60 / minInterval;
		int start = getDataStartIndex();
		int startOffset = getStartPosition();

		HashMap<Integer, Integer> index = get2944TimeIndex();
		if (index == null) {
			return;
		}
		// 价格放大倍数，一位小数时为10，两位小数时为100
		int pricePoint = 1;
		for (int i = 0; i < decLen; i++) {
			pricePoint *= 10;
		}
		// 找到指定坐标来画点
		for (int i : index.keySet()) {
			// The keys of index are row indices, so icons use the same x mapping as paintMinute.
			// They are centered on the point, including its 2 px downward shift.
			int curX = chartLeft + (mLineWidth - 6) * (i - start + startOffset) / windowSize;
			int curhigh = (int) (mTradeMoney.get(index.get(i)) * pricePoint);
			float fY = getY1(curhigh - min1, max1 - min1);
			switch (mTradeTimes.get(index.get(i))) {
			case 0:
				BaseFuction.drawBitmap(mRiseImg, curX + 0 - mIconHeight / 2, (int) (fY + 0 + 2 - mIconHeight / 2), canvas); // 涨
				break;
			case 1:
				BaseFuction.drawBitmap(mDownImg, curX + 0 - mIconHeight / 2, (int) (fY + 0 + 2 - mIconHeight / 2), canvas); // 跌
				break;
			case 2:
				BaseFuction.drawBitmap(mFlatImg, curX + 0 - mIconHeight / 2, (int) (fY + 0 + 2 - mIconHeight / 2), canvas); // 平
				break;
			default:
				continue;
			}
		}
	}

	/**
	 * 画右侧的价格轴
	 * */
	private void paintY1(Canvas canvas, int upper, int lower, int decLen) {
		for (int i = 0; i < 6; i++) {
			// Six labels evenly split upper..lower: 1200 and 1000 give 1200, 1160, 1120, 1080,
			// 1040 and 1000. Negative levels are skipped.
			int drawPrice = upper - (upper - lower) * i / 5;
			if (drawPrice < 0) {
				continue;
			}
			float offset = (i * priceChartHeight / 5);
			int y = (int) (priceChartTop + offset - mTextSize / 2);
			String value = Drawer.format(drawPrice, decLen);
			if (stockType == 0) {
				// For stockType 0 the last decLen + 1 characters of the formatted text are
				// removed.
				value = value.substring(0, value.length() - decLen - 1);
			}
			BaseFuction.mPaint2.setColor(0xffb1b1b1);
			Drawer.drawNumber(canvas, value, mLineWidth + 4, y, 20, mTextSize);
		}
	}

	/**
	 * y2成交量刻度
	 * */
	private void paintY2(Canvas canvas, int max, int color) {
		BaseFuction.mPaint2.setColor(color);
		for (int i = 0; i < 2; i++) {
			// Two labels: max at the top of the volume area and max/2 halfway down. For stockType
			// 0 they are shortened by formatVol.
			int tmpY = (int) (volumeChartTop + 2 + i * (volumeChartHeight - mTextSize) / 2);
			int tmpVol = (2 - i) * max / 2;
			String str = String.valueOf((2 - i) * max / 2);

			if (stockType == 0) {
				str = formatVol(tmpVol);
			}
			if (inAmSession) {
				/* 成交量刻度画在右边 */

				Drawer.drawNumber(canvas, str, chartLeft + chartWidth - 3, tmpY, 24, mTextSize);
			} else {
				/* 成交量刻度画在左边 */
				Drawer.drawNumber(canvas, str, chartLeft + 2, tmpY, 20, mTextSize);
			}
		}
	}

	public void cleanUp() {
		// The handler reposts itself indefinitely, so removing the pending message is what stops
		// the one-second redraws.
		mHandler.removeMessages(TIME_OUT);
	}

	@Override
	protected void onDetachedFromWindow() {
		cleanUp();
		super.onDetachedFromWindow();
	}

	/**
	 * 重置全部数据
	 */
	public void clear() {
		// Reallocates 241 empty rows and nulls the session tables; get2944TimeIndex recreates them
		// on demand, and a null mTradeTimes stops icon drawing. totalPoint and minInterval keep
		// their values.
		length = 0;
		position = 0;
		setDataLen(241);
		offset = 0;
		openHour = null;
		closeHour = null;
		openMin = null;
		closeMin = null;
		mPrice = 0;
		mLatestPrice = 0;
		mTradeTimes = null;
	}

	public int getAmount() {
		return amount;
	}

	public int[][] getData() {
		return data;
	}

	public int getHour(int time) {
		// Times are HHMM integers: 1430 gives hour 14 and minute 30.
		return time / 100;
	}

	public int getMin(int time) {
		return time % 100;
	}

	public int getMinuteDataLen() {
		return data == null ? 0 : data.length;
	}

	public int getPosition() {
		return position;
	}

	public int getTotalPoint() {
		return totalPoint;
	}

	public void initPath() {
		// Reuses the Path objects across frames and resets them, so each frame draws from scratch
		// without allocating new paths.
		if (pricePath == null) {
			pricePath = new Path();
		} else {
			pricePath.reset();
		}

		if (mPathShadowLine == null) {
			mPathShadowLine = new Path();
		} else {
			mPathShadowLine.reset();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		BaseFuction.mPaint.setTextSize(mTextSize);
		mPaint.setTextSize(mTextSize);

		canvas.save();
		// 绘制格子
		paintFrame(canvas);

		// 如没有数据直接返回
		if (length == 0) {
			return;
		}

		// Once the middle row of data is filled, inAmSession becomes false; no code shown here
		// sets it back to true.
		if (data[data.length / 2] != null) {
			inAmSession = false;
		}
		// Must run before the paint calls, since all of them scale against max1 and min1. The
		// current-price line and icons are drawn after the area so they sit on top.
		getMaxMinData();

		// 绘制面积线
		paintMinute(canvas);
		// 绘制间隔文字
		paintScale(canvas);
		
		// 内容之后刷新价
		paintMoveLine(canvas);
		// 最后绘制买卖点
		paintTradeIcon(canvas);

		canvas.restore();

		// 启动画时间定时器
		if (!mHandler.hasMessages(TIME_OUT)) {
			mHandler.sendMessageDelayed(mHandler.obtainMessage(TIME_OUT), 1000);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int finalHeight;

		// height
		if (heightMode != MeasureSpec.EXACTLY) {
			// Under AT_MOST or UNSPECIFIED the height is the smaller of the offered size and 60%
			// of the display height; the width is taken as offered.
			heightSize = Math.min((int) (mDisplayMetrics.heightPixels * 0.6), heightSize);
		}
		finalHeight = heightSize;

		setMeasuredDimension(widthSize, finalHeight);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mWidth = w;
		mHeight = h;
		positionInit();
	}

	/***
	 * 作用 标注文字并画出 *
	 * 
	 * @param canvas
	 *            实际画图的画布
	 * @param ps
	 *            标注的字符
	 * @param x
	 *            起始时的x位置
	 * @param y
	 *            起始时的y位置
	 */
	public void paintWords(Canvas canvas, String ps, int x, int y, int anchor) {
		int w = stringWidth2(ps);
		// 锚点位: 8 右对齐, 1 水平居中, 0x20 底部, 2 垂直居中
		if ((anchor & 8) != 0) {
			x -= w;
		} else if ((anchor & 1) != 0) {
			x -= w / 2;
		}
		if ((anchor & 0x20) != 0) {
			y -= mTextSize;
		} else if ((anchor & 2) != 0) {
			y -= mTextSize / 2;
		}
		String s = ps == null ? "--" : ps;
		mPaint.setTextSize(mTextSize);
		mPaint.setTextAlign(Paint.Align.LEFT);
		// 处理文字坐标
		int nx = x;
		// The ascent is negative, so subtracting it turns the top y into the text baseline.
		float ny = y - mPaint.getFontMetrics().ascent;
		canvas.drawText(s, nx, ny, mPaint);
	}

	public void positionInit() {
		// Reserves the width of "000.00000" at the current text size, plus 8 px, on the right for
		// the price axis.
		int stringWidth = BaseFuction.stringWidthWithSize("000.00000", mTextSize);
		float vstep = mHeight / (float) SEPY;
		mLineWidth = mWidth - stringWidth - 8;
		chartLeft = 1;
		gridTop = 0;
		chartWidth = mLineWidth;
		secondChartWidth = chartWidth;
		gridLeft = 0;
		// With mHeight 700, vstep is 50: the price area starts at 100 and is 500 high, and the
		// volume area starts at 601 and is 100 high.
		priceChartTop = vstep * 2;
		priceChartHeight = vstep * (SEPY - 4);
		// 成交量区
		volumeChartTop = priceChartTop + priceChartHeight + 1;
		volumeChartHeight = vstep * (SEPY - 12);
	}

	public int realDataLen() {
		return realLen;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setClosePrice(int price) {
		closePrice = price;
	}


	public void setCode(String code) {
		this.stockCode = code;
	}


	public void setData(int[][] data) {
		this.data = data;
	}

	public void setData2944(byte[] muchData, byte decLen) {
		StructResponse stream = new StructResponse(muchData);
		this.decLen = decLen;
		// Layout: a detail-tag byte, a short row count, then per row a packed time, three ignored
		// ints, the price into [1], an int into [3], one ignored int and, when the tag is 1, an
		// int into [4].
		detail_tag = stream.readByte();
		// 此次收到分钟个体数
		realLen = stream.readShort();
		int capacity = data == null ? 0 : data.length;
		// The count is clamped to the existing array's capacity, so data must already be allocated
		// (clear or setDataLen); otherwise nothing is stored.
		realLen = Math.max(0, Math.min(realLen, capacity));
		int times = realLen;

		int[][] tempData = detail_tag == 1 ? new int[realLen][5] : new int[realLen][4];
		if (times > 0) {
			for (int i = 0; i < times; i++) {
				tempData[i][0] = gettime(stream.readInt());
				stream.readInt();
				stream.readInt();
				stream.readInt();
				tempData[i][1] = stream.readInt();
				tempData[i][3] = stream.readInt();
				stream.readInt();

				if (detail_tag == 1) {
					tempData[i][4] = stream.readInt();
				}
			}

			int len = tempData.length;
			if (len > 0) {
				// The first batch is copied to row 0. Later batches overwrite from the last row
				// whose time equals the first new row's time, or append at length when none
				// matches, and are clipped to capacity. For example, length 100 with row 99 at the
				// same time and 3 new rows gives offset 99 and length 102.
				if (this.length == 0) {
					System.arraycopy(tempData, 0, data, 0, len);
					this.length = len;
					// Column 2 is never read in this format, so it stays 0 and is filled here from
					// neighboring rows or the previous close.
					checkPriceNull();
					return;
				}
				// 原有的数据数组
				int curTime = tempData[0][0];
				offset = this.length;
				for (int i = this.length - 1; i >= 0; i--) {
					if (data[i][0] == curTime) {
						offset = i;
						break;
					}
				}
				int copyLen = Math.min(times, data.length - offset);
				System.arraycopy(tempData, 0, data, offset, copyLen);
				this.length = offset + copyLen;
				checkPriceNull();
			}
		}
	}

	public void setDataLen(int len) {
		data = new int[len][];
	}

	public void setData_New(int dataType, byte[] muchData, byte decLen) {

		try {
			StructResponse stream = new StructResponse(muchData);
			this.decLen = decLen;
			// Header: a detail-tag byte, two ignored bytes, a short position (also published to
			// Globe.point) and a short row count.
			detail_tag = stream.readByte();
			@SuppressWarnings("unused")
			byte tab = (byte) stream.readByte();
			@SuppressWarnings("unused")
			byte type = (byte) stream.readByte();

			position = stream.readShort();
			realLen = stream.readShort();

			Globe.point = position;

			// When Globe.zipSign is 2, a row interval and a table of sessions as HHMM open/close
			// shorts follow. The row array is reallocated when its size differs from the computed
			// point count.
			if (Globe.zipSign == 2) {
				minInterval = stream.readByte();
				int len = stream.readShort();
				openHour = new int[len];
				closeHour = new int[len];
				openMin = new int[len];
				closeMin = new int[len];
				int totalMin = 0;

				for (int i = 0; i < len; i++) {
					int openTime = stream.readShort();
					int closeTime = stream.readShort();
					openHour[i] = getHour(openTime);
					closeHour[i] = getHour(closeTime);
					openMin[i] = getMin(openTime);
					closeMin[i] = getMin(closeTime);
					int sessionMin;
					// Example: 9:30-11:30 and 13:00-15:00 give 120 + 120 minutes; with minInterval
					// 1 that is 240, plus one, so totalPoint is 241. A session from 21:00 to 2:30
					// counts 2 * 60 + 60 + 150 = 330.
					if (openHour[i] <= closeHour[i]) {
						sessionMin = (closeHour[i] - openHour[i]) * 60 + closeMin[i] - openMin[i];
					} else {
						sessionMin = (23 - openHour[i]) * 60 + (60 - openMin[i]) + closeHour[i] * 60 + closeMin[i];
					}

					totalMin = sessionMin / minInterval + totalMin;
				}

				if (totalMin < 0) {
					totalMin = 241;
				}
				totalMin = totalMin + 1;
				totalPoint = totalMin;
				realLen = realLen > totalPoint ? totalPoint : realLen;
				if (data == null || data.length != totalPoint) {
					setDataLen(totalPoint);
				}
			}

			int[][] tempData = detail_tag == 1 ? new int[realLen][5] : new int[realLen][4];

			// Rows carry the time, the price into [1], then into [3] and [2] in that order, and
			// [4] only when the detail tag is 1.
			for (int i = 0; i < tempData.length; i++) {
				tempData[i][0] = stream.readInt();
				tempData[i][1] = stream.readInt();
				tempData[i][3] = stream.readInt();
				tempData[i][2] = stream.readInt();
				if (detail_tag == 1) {
					tempData[i][4] = stream.readInt();
				}
			}

			int len = tempData.length;
			if (len > 0) {
				if (this.length == 0) {
					System.arraycopy(tempData, 0, this.data, 0, len);
					this.length = len;
					checkPriceNull();
					return;
				}
				// 原有的数据数组
				int curTime = tempData[0][0];
				offset = this.length;
				for (int i = this.length - 1; i >= 0; i--) {
					if (this.data[i][0] == curTime) {
						offset = i;
						break;
					}
				}
				// Uses the same merge rule as setData2944 but without clipping to capacity. Any
				// exception here or earlier is swallowed, leaving the fields read before it
				// updated.
				System.arraycopy(tempData, 0, this.data, offset, len);
				this.length = offset + len;
				checkPriceNull();
			}

		} catch (Exception e) {
		}
	}

	public void setFutureStaticData(int[] iHistoryData) {
		iFutureStaticData = iHistoryData;
	}

	public void setMaxMin(int max, int min) {
		upperLimit = max;
		lowerLimit = min;
	}

	public void setMaxTime(int maxTime) {
		mMaxTime = maxTime;
	}

	public void setPrice(int nowPrice) {
		// postInvalidate lets the price be set from a non-UI thread.
		mPrice = nowPrice;
		postInvalidate();
	}

	public void setStockType(int stockType) {
		this.stockType = stockType;
	}

	public void setTradeTimes(HashMap<Integer, Integer> times, HashMap<Integer, Float> money) {
		mTradeTimes = times;
		mTradeMoney = money;
	}

	public int stringWidth2(String ps) {
		if (ps == null || ps.length() == 0) {
			return 0;
		}
		mPaint.setTextSize(mTextSize);
		Rect rect = new Rect();
		// Returns the tight pixel bounds of the glyphs, not the advance width, so the result can
		// be slightly narrower than the space the text occupies.
		mPaint.getTextBounds(ps, 0, ps.length(), rect);
		return rect.width();
	}

	private int amount;

	/**
	 * Rows of ints: [0] the time, [1] the price, [2] a second price column, [3] a further value
	 * and [4] present only when detail_tag is 1. Only the first length rows hold data, and later
	 * rows stay null after setDataLen.
	 */
	private int[][] data;

	/**
	 * A value of 1 means each parsed row carries a fifth int.
	 */
	private int detail_tag;

}
