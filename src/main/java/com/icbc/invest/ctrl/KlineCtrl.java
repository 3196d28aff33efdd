/*
 * Draws a scrollable, zoomable candlestick chart on a custom Control: a price panel with candles
 * and moving averages, an indicator sub-panel chosen by mode, date labels, a crosshair and a
 * detail box. refreshData merges incoming rows of nine ints (starting with time in seconds, open,
 * high, low and close) into back_data. exchangeKlineDate filters those rows, optionally merges
 * them into weekly or monthly bars, and stores the result in data and days. updateCurrentIndexData
 * then computes the active indicator and the averages. onDraw paints from offset, size, klineWidth
 * and index, which touch handling, zooming and moveScreen change. For minute bars, rows far
 * outside the window are paged in fixed-size blocks to one cache file and read back as the user
 * scrolls.
 */
package com.icbc.invest.ctrl;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewConfiguration;

import com.icbc.invest.Globe;
import com.icbc.invest.Rectangle;
import com.icbc.invest.net.StructResponse;
import com.icbc.invest.util.TouchVelocityTracker;
import com.icbc.invest.view.KlineChartFragment;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Vector;
import android.util.FloatMath;
import android.view.MotionEvent;
import java.util.Date;
import com.icbc.invest.util.Arith;
import com.icbc.invest.util.Drawer;
import java.io.File;
import java.math.BigDecimal;
import java.util.Calendar;
import android.graphics.Canvas;
import com.icbc.invest.util.BaseFuction;
import android.content.res.Configuration;
import android.graphics.Typeface;
import com.icbc.invest.util.colorSchemer.ICBCKLineSchemer;
import com.icbc.invest.R;
import com.icbc.invest.util.Functions;
import android.app.Activity;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.View;
import android.view.WindowManager;

public class KlineCtrl extends Control {
	private final int DATA_MSG_REFRESH = 0;
	/**
	 * onPointerDragged ignores drags while mode equals this value.
	 */
	public static final int MODE_TITLE = 100;
    private String TAG = "KlineCtrl";  
	private Bitmap kLineBitmap = null;

	/**
	 * Static, so every instance shares it; paintWords resets its text size and alignment on each
	 * call, and callers set its colour just before calling.
	 */
	private static Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Per-instance paint for legends, dates and the high/low labels; each user sets typeface, size
	 * and colour first, because whatever the previous caller left stays on it.
	 */
	Paint p_hugetxt = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * Display metrics used to turn dp stroke widths and text sizes into pixels.
	 */
	private DisplayMetrics mMetrics;
	
	private KlineChartFragment mFragment;

	/**
	 * Indicator code shared by updateCurrentIndexData and paintIndexLine: 1 BIAS, 2 BOLL, 3 CCI, 4
	 * DMA, 5 KDJ, 6 MACD, 7 RSI, 8 WR, 14 ARBR, 15 CR, 16 DMI, 17 PSY. Mode 2 also moves the MA
	 * legend slot to the BOLL legend and widens the price scale to the bands, and modes 2 and 13
	 * hide the MA lines.
	 */
	private int mode = 5;
	/**
	 * Only stored and returned here; cleanData puts it back to 0.
	 */
	private int extraMode;
	/**
	 * refreshData compares this with 7: from 7 up, an old row on the same calendar day as a new
	 * batch's first row counts as the place where the batch starts.
	 */
	private int kind;
	/**
	 * Prices are stored as ints with decLen implied decimals for Drawer.format and
	 * Drawer.formatPrice, and uiDigit is the number of decimals shown; both are set by setDataNew
	 * before parsing starts.
	 */
	private int decLen = 5;
	private int uiDigit = 2;

	/**
	 * Bars being drawn, one row of nine ints per bar: [0] time in seconds, [1] open, [2] high, [3]
	 * low, [4] close, [5] volume, [6] amount, [7] open interest. It is the same array as back_data
	 * unless weekly or monthly merging is active.
	 */
	private int[][] data;
	/** 未缓存的备份数据（之前） */
	private int[][] noCacheDatas;
	/** 未缓存的备份数据（之后） */
	private int[][] noCacheDatasBegin;
	/**
	 * Raw bars in time order as delivered by refreshData or read back from the cache file;
	 * exchangeKlineDate derives data from it.
	 */
	private int[][] back_data;
	/**
	 * avgPrice[i][k] is the avgs[k]-period close average at bar i, and stays 0 before that period
	 * is full.
	 */
	private int[][] avgPrice;
	/** 日期 */
	private String[] days = null;
	/**
	 * Labels parallel to back_data; every method that trims, prepends or appends rows does the
	 * same to this array so that label i always belongs to row i.
	 */
	private String[] back_days = null;
	
	
	/**
	 * DATA_MSG_REFRESH recomputes the indicators when the fragment shows no detail text or arg1 is
	 * 1, then asks the fragment to refresh; message 6 stores arg1 as the current touch x, and
	 * message 5 is ignored.
	 */
	Handler mHandler = new KlineCtrlHandler(this){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case DATA_MSG_REFRESH:
				if(mFragment.getDetailMess().length()==0||msg.arg1 ==1){
					updateCurrentIndexData();
				}
				mFragment.refresh();
				break;

			case 5:				
				break;
			case 6:
				currentX = msg.arg1;
				break;
			default:
				break;
			}

		}
	};

	/** 保存的一条数据字节长度 */
	private final int KLINE_DATA_LEN = 4 * 9;
	private long totalVol = 0;

	/**
	 * Moving-average periods; index k also picks colors[k] for that line and the MA legend entry.
	 * setAvgs overwrites them from the fragment.
	 */
	private int[] avgs = {5, 10, 20, 30};
	/**
	 * Two string arrays loaded from resources in the constructor; labels supplies the row titles
	 * of the detail box.
	 */
	String[] labels = null;
	String[] labels2 = null;

	/**
	 * Indicator periods copied from the fragment by each do* method, so the painters test validity
	 * against the same periods the arrays were built with.
	 */
	private int dmaM;
	private int dmaMax;

	private int[][] wr;
	private int wrN;
	private int wrN1;
	private int crN;
	private int crM1;
	private int crM2;
	private int crM3;

	private int arbrN;
	private int[][] arbr = null;
	private int[] cr = null;
	/** crM1的第一条均线 */
	private int[] MA1 = null;
	/** crM2的第二条均线 */
	private int[] MA2 = null;
	/** crM3的第三条均线 */
	private int[] MA3 = null;
	/** 传说中的人气意愿心理线 */
	private int[] psy = null;
	/** 传说中的人气意愿心理线  计算时候的用多少天来计算的 */
	int psyN;

	int dmiM;
	int dmiN;
	int[] PDI = null;
	int[] MDI = null;
	int[] ADX = null;
	int[] ADXR = null;

	/** 乖离率 */
	private int[][] bias = null;
	/**
	 * Set while painting the BIAS panel; both start at 0 so the scale always spans zero.
	 */
	private int maxBias = 0;
	private int minBias = 0;
	private int biasN1 = 0;
	private int biasN2 = 0;
	private int biasN3 = 0;
	
	/** 五日累计换手和最大涨幅等数值 */
	private int fiveDayHighPrice = Integer.MIN_VALUE;
	/**
	 * The start values MIN_VALUE, MAX_VALUE and 0 mark a field as unset; getFiveAndThirtyKlineData
	 * reports such a field as 0.
	 */
	private int fiveDayLowPrice = Integer.MAX_VALUE;
	private int fiveDaySumPrice = 0;
	private int fiveDayNum = 0;
	
	/** 三十日累计换手和最大涨幅等数值 */
	private int thirtyDayHighPrice = Integer.MIN_VALUE;
	private int thirtyDayLowPrice = Integer.MAX_VALUE;
	private int thirtyDaySumPrice = 0;
	private int thirtyDayNum = 0;
	
	/** 是否显示买卖点 */
	private boolean mShowDDE = false;

	/** 布林线 */
	private int[][] boll;
	/**
	 * BOLL window, reset to the fragment value by doBOLL and used by paintBoll to decide where
	 * bands and arrows start.
	 */
	private int bollN = 26;
	private int maxCci = 0;
	private int minCci = 0;

	/** dma指标的数据 */
	private int[][] dma;
	/** cci指标的数据 */
	private int[] cci = null;
	private int cciN = 0;
	/** macd指标的数据 */
	private double[][] macd = null;

	private int macdL = 0;
	private int macdM = 0;
	private int macdMax = 0;
	private double maxMacd = 0.0;
	private double minMacd = 0.0;

	/**
	 * KDJ values as longs, [0] K, [1] D, [2] J, each scaled by 10000.
	 */
	private long[][] kdj = null;
	private int kdjN = 0;
	private int kdjNK = 0;
	private int kdjND = 0;

	/**
	 * Per bar, the RSI for periods rsiN1, rsiN2 and rsiN3, scaled by 10000.
	 */
	private int[][] rsi = null;
	/** 计算rsi时候有3个参数,是参考的天数 */
	private int rsiN1 = 0;
	private int rsiN2 = 0;
	private int rsiN3 = 0;

	/**
	 * Number of bar slots that fit in w0 at the current klineWidth.
	 */
	private int size;
	/**
	 * Index in data of the leftmost visible bar; scrolling and zooming keep it within 0 and
	 * data.length − size.
	 */
	private int offset;
	/**
	 * One past the last visible bar (offset + size when data is longer than size); init uses it to
	 * rebuild the window after a resize or reload.
	 */
	private int cu;
	/**
	 * Offset from a slot's left edge to the candle centre, so lines join the middles of candles.
	 */
	private float o;

	/**
	 * Layout, relative to the control's x and y: x0 is the left margin that holds axis labels and
	 * w0 the plot width; y1/h1 is the price panel, y2/h2 the indicator panel, y5/h5 the lower
	 * area, and y0 the top margin.
	 */
	private int x0;
	private int y0;
	private int y1;
	private int y2;
	private int y5;
	private int w0;
	private int h1;
	private int h2;
	private int h5;

	/**
	 * Minute bars: enables cache paging in moveScreen and MMdd HH:mm labels.
	 */
	boolean isMin;
	/**
	 * The detail box and crosshair show only while this is positive; setIndex sets 30 for a
	 * delayed selection and 0 otherwise.
	 */
	public int delayTime;
	/**
	 * When true, the next refreshData replaces all bars instead of merging.
	 */
	public boolean isReset;
	private boolean isAddData;
	/**
	 * Price range of the visible bars, set by paintScale and read by every drawing in the price
	 * panel.
	 */
	private int max1 = 0, min1 = 0;
	/**
	 * Selected bar relative to offset; −1 and −100 both mean nothing is selected.
	 */
	private int index = -1;

	/**
	 * Base slot width in pixels after the dp conversion in the constructor; klineWidth zooms
	 * around it.
	 */
	private int KLINE_WIDTH = 5;
	
	/** 当前鼠标X,Y位置 */
	private int currentX, currentY;

	// 存放日柱状图X位置的变量
	private Vector<Integer> vec_position = new Vector<Integer>();
	
	/** 是否可以移动屏幕 */
	public boolean canMoveScreen = true;
	
    public int type_w = 0;

	// 左右按钮
	public Rectangle recJia, recJian;
	/**
	 * Held while a scroll button is down; paintSign shows the pressed bitmap until release.
	 */
	boolean recJiaPressed = false, recJianPressed = false;
	/**
	 * Hit areas: recKLine is the price panel, recVol the indicator panel, and rectCursor both
	 * panels plus the axis margin.
	 */
	private Rectangle recKLine;
	private Rectangle recVol;
	public Rectangle rectCursor;

	private int backColor = -10000537;
	/**
	 * Line colours for the four MA lines and for the indicator series in order; setLinesColor
	 * replaces them.
	 */
	private int[] colors = {-5592406, -13311, -630531, -15550466};
	private int moveLineColor = -5197648;
	private int downColor = -9126577;
	private int upColor = -2534358;
	private int frameLineColor = -10000537;
	private int coordinateColor = -2534358;
	private int textColor = -13487566;
	private int priceUpTextColor = -3866610;
	private int priceDownTextColor = -11229395;
	private int priceNormalTextColor = -7171438;
	private int detailMessBackGroundColor = -1;//详细数据背景颜色
	/**
	 * 1 equals Configuration.ORIENTATION_PORTRAIT; any other value selects the landscape layout
	 * and legend rules.
	 */
	int mOrientation = 1;
	/**
	 * Current slot width; CtrlFlingUp and CtrlFlingDown change it in steps of 2 pixels, reSize and
	 * reset restore KLINE_WIDTH.
	 */
	private int klineWidth = KLINE_WIDTH;
	private int detailMessEdgeColor = -3355444;
	/** 标记是否含有除去最后一行的数据*/
	public boolean isReadData;
	private Rectangle mSelfStockRect;

	/**
	 * dateFormat gives yyyyMMdd, trimmed to yyMMdd for labels; dateFormat1 is the month key for
	 * grouping; format gives yyyy/MM/dd axis dates and format1 minute labels. All use the default
	 * time zone.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
	private SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyyMM");
	private DateFormat format = new SimpleDateFormat("yyyy/MM/dd");
	private DateFormat format1 = new SimpleDateFormat("MMdd HH:mm");
    
    /** 存放当前是否缓存数据的指数 */
    public int cacheIndex = 0;
    /** 存放最大的cache指数 */
    public int maxCacheIndex;
    /**未缓存数据的数量*/
    private int noCacheNum = 0;
    
    /**
     * Time of the first row of the most recently written page; it stays 0 until a page is written,
     * which keeps WriteToCacheFileLeft from paging.
     */
    private int cacheBeginTime = 0;
    
	/**
	 * Reopened for every page read or write and closed straight after, so no handle stays open
	 * between scroll steps.
	 */
	private RandomAccessFile mRandomAccessFile;
	private TouchVelocityTracker mVelocityTracker;
	/**
	 * Velocity cap in pixels per second passed to computeCurrentVelocity.
	 */
	private int mMaxVelocity = ViewConfiguration.getMaximumFlingVelocity();
	/**
	 * Gesture state set by onTouchEvent: COMMON_STATUS 0, CURSOR_STATUS 1 (also set by the
	 * long-press runnable), and 2 during a two-finger pinch.
	 */
	private int mTouchModel = COMMON_STATUS;
	/** 正常 */
	private static final int COMMON_STATUS = 0;
	/** 光标显示 */
	private static final int CURSOR_STATUS =1;

	private static final int MUTI_TOUCH_STATUS = 2;

	/**
	 * True while the touch still counts as a tap; any move handed to the parent clears it, and
	 * ACTION_UP only cycles the indicator when it is still true.
	 */
	boolean canChangeIndex = true;
	/**
	 * Set by mLongPressRunnable; it enables bar selection by dragging and the trend arrows in the
	 * legends.
	 */
	boolean isLongPressed = false;
	private float mStartY;
	private float mLastX;
	/**
	 * Finger spread at the previous pinch event; each move compares the new spread against it.
	 */
	private float mPointDistances = 1;
	private Runnable mLongPressRunnable;
	Runnable mMoveScreenRunnable;
	private int mTouchSlop;
	/**
	 * True after release, so paintSign shows both buttons unpressed.
	 */
	private boolean mIsPointReleased;
	private Resources mResources;
    /** 移动屏幕的延迟 */
	int mMoveScreenDelay = 0;
    /** 缓存文件存放的路径 */
    public final String CACHE_DIR = "/.ICBCKline";

	/**
	 * Converts the base candle width from dp to pixels once, so KLINE_WIDTH and the zoom limits
	 * built on it are device pixels. The touch slop comes from the system configuration. The
	 * long-press runnable switches to cursor mode and enables selection; the move runnable
	 * re-enables moveScreen after the pause started by a button press or the left edge.
	 */
	public KlineCtrl(Context context) {
		super(context);
		// 按屏幕密度换算K线宽度
		KLINE_WIDTH = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, KLINE_WIDTH,
				context.getResources().getDisplayMetrics());
		klineWidth = KLINE_WIDTH;
		mResources = context.getResources();
		labels = mResources.getStringArray(2131361897);
		labels2 = mResources.getStringArray(2131361896);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mMetrics = context.getResources().getDisplayMetrics();
		mLongPressRunnable = new Runnable() {
			@Override
			public void run() {
				// 长按后进入光标状态
				isLongPressed = true;
				mTouchModel = CURSOR_STATUS;
			}
		};
		mMoveScreenRunnable = new Runnable() {
			@Override
			public void run() {
				// 延迟结束后允许再次移动屏幕
				canMoveScreen = true;
			}
		};
	}
    
    /**
     * 读取本地缓存文件左移数据（有更新天数的删除,更新没有可读的数据）
     * @return 加入到数据中的天数
     */
    private int ReadCacheFileLeft(){
    	// Loads one page of older minute bars from the cache file and prepends it. The page number
    	// is cacheIndex plus the number of whole pages in memory: with cacheIndex 1, 200 rows in
    	// back_data and a page size of 100, page 3 is read. If that page was never written
    	// (readIndex at or past maxCacheIndex) it returns 0, and moveScreen then asks the fragment
    	// for older data instead. The result is the number of rows addToData actually added.
    	int retDelayDay = 0;
		if (isMin)//补:分钟线 
		{
	        int readIndex = cacheIndex + back_data.length/Globe.klineMaxSize;//相对于当前cacheIndex的偏移量
			if(readIndex >= maxCacheIndex)//大于最大的cacheIndex
			{
				return retDelayDay;
			}
			
			// One page is Globe.klineMaxSize rows of nine 4-byte ints, 36 bytes per row, and page
			// k starts at byte k × klineMaxSize × 36; a short read near the end of the file yields
			// fewer rows.
			byte[] readCache = new byte[Globe.klineMaxSize*KLINE_DATA_LEN];
			try {
				
				// Any IOException is printed and leaves retDelayDay at 0, so the caller treats the
				// read as empty.
				mRandomAccessFile = new RandomAccessFile(getCacheDirectory(), "rw"); 
				mRandomAccessFile.seek(Globe.klineMaxSize*readIndex*KLINE_DATA_LEN);
				int readNum = mRandomAccessFile.read(readCache,0, Globe.klineMaxSize*KLINE_DATA_LEN);
				mRandomAccessFile.close();
				
				if(readNum>0){
					int[][] realData;//读取到的缓存
					
					// Bytes read divided by 36 gives the number of whole rows; StructResponse then
					// yields the nine ints of each row in stored order.
					readNum = readNum/KLINE_DATA_LEN;
					StructResponse sp = new StructResponse(readCache); 
		    		// Rows that WriteToCacheFileLeft kept aside because they did not fill a page
		    		// are placed before the last cached page's rows, so they come back when the
		    		// oldest page is read.
		    		if (readIndex==maxCacheIndex-1 && noCacheDatasBegin != null) {//最后一个缓存，有上次读剩下的数据在内存中,把缓存数据和未缓存数据合并到一个realData中
		    			realData = new int[readNum + noCacheDatasBegin.length][9];
		    			System.arraycopy(noCacheDatasBegin, 0, realData, 0, noCacheDatasBegin.length);
		    			for (int i = noCacheDatasBegin.length; i < readNum+noCacheDatasBegin.length; i++) {
		    				realData[i][0] = sp.readInt();
		    				realData[i][1] = sp.readInt();
		    				realData[i][2] = sp.readInt();
		    				realData[i][3] = sp.readInt();
		    				realData[i][4] = sp.readInt();
		    				realData[i][5] = sp.readInt();
		    				realData[i][6] = sp.readInt();
		    				realData[i][7] = sp.readInt();
		    				realData[i][8] = sp.readInt();
						}
					}else{
						realData = new int[readNum][9];
						for (int i = 0; i < readNum; i++) {
			    			realData[i][0] = sp.readInt();
			    			realData[i][1] = sp.readInt();
			    			realData[i][2] = sp.readInt();
			    			realData[i][3] = sp.readInt();
			    			realData[i][4] = sp.readInt();
			    			realData[i][5] = sp.readInt();
			    			realData[i][6] = sp.readInt();
			    			realData[i][7] = sp.readInt();
			    			realData[i][8] = sp.readInt();
						}
					}
					
					// Mode 6 makes addToData prepend: only rows older than the current first bar
					// are kept, and that count is what this method returns.
					retDelayDay = addToData(realData, 6);//把读取到的数据加入到数据中
				}
			} catch (IOException e) {
				e.printStackTrace();
			}finally{
				try {
					mRandomAccessFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		    }
	    	//update目前显示的最后一条数据
			updateCurrentIndexData();
			// Prepending moves every visible bar right by retDelayDay indexes, so a nonzero offset
			// grows by that much. At offset 0 it becomes min(retDelayDay, data.length − size): 100
			// rows added to reach 300 rows with size 60 give offset 100, keeping the same bars on
			// screen. cu then points one past the last visible bar.
			offset = offset > 0?offset + retDelayDay:Math.min(retDelayDay, Math.max(0, data.length-size));//有偏移量时加上新增的天数；否则offset=0时，需要调回左移的数量
			cu = offset+data.length-Math.max(0, data.length-size);
		}
		return retDelayDay;
    }
    /**
     * 读取本地缓存文件右移数据（有更新天数的删除,更新没有可读的数据）
     * @return 读取到右移数据的天数
     */
    private int ReadCacheFileRight(){
    	// Reads back the page nearest the window among those written by WriteToCacheFileRight
    	// (page cacheIndex − 1) and appends it after the current last bar, then moves cacheIndex
    	// down to that page. Nothing happens when cacheIndex is 0, meaning no newer bars are on
    	// disk. Returns the number of rows actually appended, or 0 on an empty read or an
    	// IOException.
    	int readnum = 0;
		if (isMin)//补:分钟线 
		{
			int readIndex = cacheIndex - 1;//相对于正在使用的Io流所代表的cacheIndex的偏移量
			if(readIndex < 0   || readIndex >= maxCacheIndex){   
				return readnum;
			}
			byte[] readCache = new byte[Globe.klineMaxSize*KLINE_DATA_LEN];
			try {
				
				mRandomAccessFile = new RandomAccessFile(getCacheDirectory(), "rw"); 
				mRandomAccessFile.seek(Globe.klineMaxSize*readIndex*KLINE_DATA_LEN);
				int read = mRandomAccessFile.read(readCache,0, Globe.klineMaxSize*KLINE_DATA_LEN);
				mRandomAccessFile.close();
				
				if(read>0){
					int[][] realData;
					
					readnum = read/KLINE_DATA_LEN;
					
					StructResponse sp = new StructResponse(readCache); 
		    		// Page 0 holds the rows nearest the live end; bars that arrived after paging
		    		// began are kept in noCacheDatas by refreshData and are placed after this
		    		// page, so returning to the newest page restores them as well.
		    		if (readIndex==0 && noCacheNum>0 && noCacheDatas != null) {//第一个缓存，有未缓存的数据在内存中,把缓存数据和未缓存数据合并到一个realData中
		    			realData = new int[readnum + noCacheNum][9];
		    			for (int i = 0; i < readnum; i++) {
		    				realData[i][0] = sp.readInt();
		    				realData[i][1] = sp.readInt();
		    				realData[i][2] = sp.readInt();
		    				realData[i][3] = sp.readInt();
		    				realData[i][4] = sp.readInt();
		    				realData[i][5] = sp.readInt();
		    				realData[i][6] = sp.readInt();
		    				realData[i][7] = sp.readInt();
		    				realData[i][8] = sp.readInt();
						}
		    			System.arraycopy(noCacheDatas, 0, realData, readnum, noCacheNum);
		    			readnum+=noCacheNum;
					}else{
						realData = new int[readnum][9];
						for (int i = 0; i < readnum; i++) {
			    			realData[i][0] = sp.readInt();
			    			realData[i][1] = sp.readInt();
			    			realData[i][2] = sp.readInt();
			    			realData[i][3] = sp.readInt();
			    			realData[i][4] = sp.readInt();
			    			realData[i][5] = sp.readInt();
			    			realData[i][6] = sp.readInt();
			    			realData[i][7] = sp.readInt();
			    			realData[i][8] = sp.readInt();
						}
					}
					// Mode 5 makes addToData append only rows newer than the current last bar;
					// cacheIndex moves down only when something was read.
					readnum = addToData(realData, 5);
					cacheIndex = readIndex;
				}
				else{
					readnum = 0;
				}
				
			} catch (IOException e) {
				e.printStackTrace();
				
			}finally{
				try {
					mRandomAccessFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		    }
	    	updateCurrentIndexData();
		}
		
		return readnum;
    }

    // 把大数字转换成万或亿
		private String StringToBill(String strval) {
	    	// Turns a string of digits into a short decimal: the point goes 4 digits from the end
	    	// when the string has fewer than 10 characters, otherwise 8, then at most the first
	    	// five characters are kept. '1234567' becomes '123.4567' and then '123.4';
	    	// '12345678901' becomes '123.45678901' and then '123.4'. A point left in last place is
	    	// dropped, so '12345678' gives '1234'. No unit is added, and the input needs at least
	    	// four characters.
	    	strval = strval.trim();
	    	int strLen = strval.length();
	    	StringBuffer strnew = new StringBuffer();
			StringBuffer str = null;
	    	if(strLen<10){
	        	strnew.append(strval.substring(0, strLen - 4));
				strnew.append(".");
				strnew.append(strval.substring(strLen - 4, strLen));
			}else{
				strnew.append(strval.substring(0, strLen - 8));
				strnew.append(".");
				strnew.append(strval.substring(strLen - 8, strLen));
			}
			
			String c = strnew.toString();
			str = new StringBuffer();
			str.append(c.substring(0, 5));
			String b = str.toString();

			if (b.charAt(4) == '.') {
				str = new StringBuffer();
				str.append(b.substring(0, 4));
			}
			String a = str.toString();
	    	
	    	return a;
	    }
    
	/**
	 * 写缓存文件（）
	 */
    private void WriteToCacheFileLeft(){
		
		/*此部分处理是否要缓存老数据到缓存文件，否则只是把内存中老数据删除*/
    	if ( cacheBeginTime!=0&& cacheBeginTime>back_data[back_data.length - 1][0]) {
			
    		// Runs only when cacheBeginTime is set and later than the newest in-memory row.
    		// back_data is cut into whole pages counted from its newest end; the leftover oldest
    		// rows (len mod klineMaxSize) do not fill a page and are copied to noCacheDatasBegin,
    		// which ReadCacheFileLeft merges back with the last page. For 250 rows and a page of
    		// 100, rows 0 to 49 are kept aside and two pages are written.
    		int len = back_data.length;
			int pageNum = len/Globe.klineMaxSize;//分页
			int cutNum = len-pageNum*Globe.klineMaxSize;//用于存放未缓存数据的备份
			noCacheDatasBegin = new int[cutNum][];
			System.arraycopy(back_data, 0, noCacheDatasBegin, 0, cutNum);
			
			if( pageNum > 0  ){
				
				// cacheBeginTime becomes the time of the oldest row that is paged out.
				cacheBeginTime = back_data[cutNum][0];
				
				for (int i = 0; i < pageNum; i++) {					
					IntsToByteArrayDate i2b = new IntsToByteArrayDate(this);
					
					// Page i covers rows len − (i + 1)·klineMaxSize up to len − i·klineMaxSize, so
					// pages are written from newest to oldest.
					int firstNode = len-(i+1)*Globe.klineMaxSize ;
					for (int j = firstNode; j < len-i*Globe.klineMaxSize; j++) {					
						i2b.writeInts(back_data[j]);
						
					}
					
					byte[] testa = i2b.getBytes();
					i2b.close();
					
					try {
						mRandomAccessFile = new RandomAccessFile(getCacheDirectory(), "rw");
						// Each page is appended at maxCacheIndex, which then grows by one, so
						// older pages get higher numbers in the file.
						mRandomAccessFile.seek((maxCacheIndex)*Globe.klineMaxSize * KLINE_DATA_LEN);
						mRandomAccessFile.write(testa, 0, Globe.klineMaxSize * KLINE_DATA_LEN);
						mRandomAccessFile.close();
						maxCacheIndex++;
					} catch (IOException e) {
						e.printStackTrace();
					}finally{
						try {
							mRandomAccessFile.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				
			}
    	}
    	
    	
    	// Whatever was paged, memory then keeps only the newest 2 × klineMaxSize rows and labels;
    	// moveScreen calls this only when data.length exceeds that. offset drops by the number of
    	// rows removed, floored at 0: with 250 rows, a page of 100 and offset 120, 50 rows go and
    	// offset becomes 70.
    	int len = back_data.length;
    	int readSize = Globe.klineMaxSize * 2;
    	int [][]dataList = new int[readSize][];
    	System.arraycopy(back_data, len-dataList.length, dataList, 0, dataList.length);
    	String []daysList = new String[readSize];
    	System.arraycopy(back_days, len-daysList.length, daysList, 0, daysList.length);
		back_data = dataList;
		data = back_data;
		
		back_days = daysList;
		days = back_days;
		offset = (offset - (len-dataList.length)>0)?offset-(len-dataList.length):0;//偏移量不能为负
		updateCurrentIndexData();
    }
   


	/**
	 * Removes the newest cutNum rows from memory after a move to the left. On the first visit to a
	 * page (cacheIndex equal to maxCacheIndex) it writes the newest klineMaxSize rows to page
	 * cacheIndex; a page already on disk is not written again. cacheIndex then grows by one and
	 * maxCacheIndex follows it, so ReadCacheFileRight later reads page cacheIndex − 1. Only minute
	 * bars are handled, and back_data must hold more than cutNum and at least klineMaxSize rows.
	 */
	private void WriteToCacheFileRight(int cutNum){
		if(isMin){
			String beginLog = "WriteToCacheFileRight() begin：back_data.length = "+back_data.length+";cacheIndex = "+cacheIndex+";maxCacheIndex = "+maxCacheIndex;
			String cutLog = "WriteToCacheFileRight()　cutNum　= "+cutNum;
			// Everything except the newest cutNum rows and their labels stays in memory.
			int[][] temp_data = new int[back_data.length-cutNum][];
			System.arraycopy(back_data, 0, temp_data, 0, back_data.length-cutNum);
			String[] temp_days = new String[back_days.length-cutNum];
			System.arraycopy(back_days, 0, temp_days, 0, back_days.length-cutNum);
			if(cacheIndex==maxCacheIndex){
				IntsToByteArrayDate dsd = new IntsToByteArrayDate(this) ;
				// Records the time of the first row of the page about to be written.
				cacheBeginTime = back_data[back_data.length-Globe.klineMaxSize][0];
				String beginTimeLog = "WriteToCacheFileRight() cacheBeginTime = "+cacheBeginTime;
				for(int i=back_data.length-Globe.klineMaxSize;i<back_data.length;i++){
					dsd.writeInts(back_data[i]);
				}
				byte[] bs = dsd.getBytes();
				dsd.close();
				try {
					mRandomAccessFile = new RandomAccessFile(getCacheDirectory(),"rw");
					// each cached row takes 36 bytes
					mRandomAccessFile.seek(Globe.klineMaxSize*cacheIndex*36);
					mRandomAccessFile.write(bs,0,Globe.klineMaxSize*36);
					mRandomAccessFile.close();
			    	String successLog = "WriteToCacheFileRight()：write success--maxCacheIndex == maxCacheIndex="+maxCacheIndex;
				}catch(IOException e){
					e.printStackTrace();
				}finally{
					try{
						mRandomAccessFile.close();
					}catch(IOException e) {
						e.printStackTrace();
					}
				}
			}
			back_data = temp_data;
			data = back_data;
			back_days = temp_days;
			days = back_days;
			updateCurrentIndexData();
			// cacheIndex now counts the pages of newer bars held on disk.
			cacheIndex++;
			if(maxCacheIndex < cacheIndex){
				maxCacheIndex = cacheIndex;
			}
			String endLog = "WriteToCacheFileRight() end：back_data.length = "+back_data.length+";cacheIndex = "+cacheIndex+";maxCacheIndex = "+maxCacheIndex;
		}
	}

	
	/**
	 * Merges rows read from the cache into back_data and back_days for minute bars, with labels in
	 * MMdd HH:mm form. startIdx 5 appends rows newer than the last bar: scanning forward, the
	 * first row equal to that time keeps only the rows after it, and the first later row keeps
	 * itself and the rest, so a last time of 1000 and new times 900, 1000, 1100, 1200 give count
	 * 2. Any other startIdx prepends rows older than the first bar by the mirror scan. data and
	 * days point at the new arrays; the return is the number of rows added.
	 */
	private int addToData(int[][] newDate, int startIdx){
		int count = 0 ;
		// Only minute bars page through the cache; other kinds or a null batch add nothing and
		// return 0.
		if(isMin && newDate != null){
			String[] newDays = new String[newDate.length];
			long time = 0 ;
			int oldCount = back_data.length ;
			for (int i = 0; i < newDate.length; i++) {
				time = newDate[i][0];
				// A zero time has no date and is labelled --.
				if(time == 0){
					newDays[i] = "--";
				}else{
					newDays[i] = dateFormat.format(new Date(time*1000));
					newDays[i] = newDate[i][0] == 0 ? "--" : newDays[i].substring(2, newDays[i].length());
					if(isMin){
						newDays[i] = newDate[i][0] == 0 ? "--" : format1.format(new Date(time*1000));
					}
				}
			}
			if(startIdx == 5){
				int br=back_data[back_data.length-1][0];
                int j=0;
                count=newDate.length;
                while(j < newDate.length){
                    if(newDate[j][0]==br) {
                        count=newDate.length-j-1;
                        
                        break;
                    }
                    else if(newDate[j][0]>br) {
                    	count=newDate.length-j;
                    	
                        break;
                    }
                    j++;
                }
                
			}else{
				// Mirror case: new times 700, 800, 900, 1000 against a first bar at 1000 stop at
				// index 3 and prepend the three rows before it.
				int br = back_data[0][0];
                int j=newDate.length-1;
                count=newDate.length;
                while(j >= 0){
                    if(newDate[j][0]==br) {
                        count=j;
                        break;
                    }
                    else if(newDate[j][0]<br) {
                        count=j+1;
                        break;
                    }
                    j--;
                }
			}
			String countLog = "addToData():count = "+count;
			// A count of 0 leaves both arrays untouched.
			if(count > 0){
				int[][] newDates = new int[oldCount+count][];
				String[] newDayss = new String[oldCount+count];
				if(startIdx == 5){
					System.arraycopy(back_data, 0, newDates, 0, oldCount);
		            System.arraycopy(newDate,newDate.length - count,newDates, oldCount, count);
		            System.arraycopy(back_days, 0, newDayss, 0, oldCount);
		            System.arraycopy(newDays,newDays.length - count,newDayss, oldCount, count);
				}else{
					System.arraycopy(newDate, 0, newDates, 0, count);
		            System.arraycopy(back_data, 0, newDates, count, oldCount);
		            System.arraycopy(newDays,0,newDayss, 0, count);
		            System.arraycopy(back_days, 0, newDayss, count, oldCount);
				}
				data = back_data = newDates;
				days = back_days = newDayss;
				return count ;
			}else{
				return 0;
			}
		}else{
			return 0;
		}
	}

	
	/**
	 * Returns a new array holding length bytes of values from offset; arguments past the end make
	 * System.arraycopy throw.
	 */
	final byte[] cutBytes(byte[] values,int offset,int length){
		 byte[] newValues = new byte[length];
		 System.arraycopy(values,offset,newValues,0,length);
		 return newValues;
	}

	/**
	 * Creates the tracker lazily on the first event of a gesture and feeds it every event;
	 * releaseVelocityTracker frees it on up or cancel, so each gesture starts fresh.
	 */
	private void acquireVelocityTracker(final MotionEvent event) {  
        if (null == mVelocityTracker) {  
            mVelocityTracker = TouchVelocityTracker.obtain();  
        }  
        mVelocityTracker.addMovement(event);  
    }
 
	/**
	 * Straight-line distance between the first two pointers, used as the pinch spread; with only
	 * one pointer it returns 0.
	 */
	private float distances(final MotionEvent e){
        float distanceX = 0;    
		float distanceY = 0;
		if(e.getPointerCount() > 1){
			distanceX = e.getX(0) - e.getX(1); 
			distanceY = e.getY(0) - e.getY(1);
			return FloatMath.sqrt(distanceX * distanceX + distanceY * distanceY) ;
		}else{
			return 0 ;
		}
	}

	
	/**
	 * Computes three bias lines (close minus its N-bar average, relative to that average) for the
	 * periods bias1 to bias3 from the fragment. For each bar it sums closes backwards up to the
	 * longest period and takes the running mean as each shorter period is reached. Values are
	 * 10000 × (close − avg) / avg, rounded, so a close 5% above its average is stored as 500; bars
	 * before a full period, or with a zero average, store 0.
	 */
	private void doBIAS(){
        double avg1 = 0, avg2 = 0, avg3 = 0;
        int bias1 = mFragment.bias1;
        int bias2 = mFragment.bias2;
        int bias3 = mFragment.bias3;
        biasN1 = bias1;
        biasN2 = bias2;
        biasN3 = bias3;
        bias = new int[data.length][3];
        // temp2 is the longest of the three periods, the depth of the backward sum.
        int temp = bias1 > bias2 ? bias1 : bias2;
        int temp2 = bias3 > temp ? bias3 : temp;
        double sum = 0, cur = 0;
        for (int i = 0; i < data.length; i++) {
            sum = 0;
            cur = data[i][4];
            for (int j = 0; j < temp2; j++) {
                if ((i - j) < 0) break;
                sum += data[i - j][4];
                // Each average keeps the mean over min(period, i + 1) bars, because it is last
                // assigned at the final j below its period.
                if (j < bias1) avg1 = sum / (j + 1);
                if (j < bias2) avg2 = sum / (j + 1);
                if (j < bias3) avg3 = sum / (j + 1);
            }
            if (i >= bias1 - 1 && avg1 != 0) {
                bias[i][0] = doubleToInt(10000 * (cur - avg1) / avg1);
            } else {
                bias[i][0] = 0;
            }
            if (i >= bias2 - 1 && avg2 != 0) {
                bias[i][1] = doubleToInt(10000 * (cur - avg2) / avg2);
            } else {
                bias[i][1] = 0;
            }
            if (i >= bias3 - 1 && avg3 != 0) {
                bias[i][2] = doubleToInt(10000 * (cur - avg3) / avg3);
            } else {
                bias[i][2] = 0;
            }
        }
    }

	/**
	 * Bollinger bands over the close: boll2 is the window N and boll1 the width multiplier k, both
	 * from the fragment. Row i holds [0] the N-bar mean, [1] mean + k·sd and [2] mean − k·sd,
	 * where sd is the population standard deviation (divided by N). For closes 10, 12, 14 and k =
	 * 2 the mean is 12, sd is about 1.633, upper about 15.27 and lower about 8.73. Values stay in
	 * the integer price scale after doubleToInt.
	 */
	private void doBOLL(){
        boolean up = false;
        double b = 0,w = 0,p = 0,r = 0, dse = 0, sum = 0, avg = 0;
        int boll2 = mFragment.boll2;
        int boll1 = mFragment.boll1;
        bollN = boll2;
        boll = new int[data.length][3];
        for (int i = 0; i < boll2; i++)
        {
            boll[i][0] = 0;
            boll[i][1] = 0;
            boll[i][2] = 0;
        }
        for (int i = boll2 - 1; i < data.length; i++) {
            sum = 0;
            for (int j = i - boll2 + 1; j <= i; j++)
            {
                sum += data[j][4];
            }
            avg = sum / boll2;
            dse = 0;
            for (int j = i - boll2 + 1; j <= i; j++)
            {
                dse += (data[j][4] - avg) * (data[j][4] - avg);
            }
            up = dse > 0 ? true:false;

            dse = Math.sqrt(Math.abs(dse) / boll2);
            if (up == false) dse = -1 * dse;
            r = avg + dse * boll1;
            p = avg - dse * boll1;
            b = avg;
            boll[i][0] = this.doubleToInt(b);
            boll[i][1] = this.doubleToInt(r);
            boll[i][2] = this.doubleToInt(p);
        }
    }

	
	/**
	 * Commodity channel index with period cci1: typical price (high + low + close) / 3, its N-bar
	 * mean, and the mean absolute deviation from that mean. The usual (tp − ma) / (0.015 × md) is
	 * stored times 100, which is where 20000 / 3 comes from, since 1 / 0.015 = 200 / 3. For tp −
	 * ma = 3 and md = 2 the index is 100 and 10000 is stored. Bars before N − 1, and windows with
	 * zero deviation, store 0.
	 */
	private void doCCI(){
        double sum = 0;
        double[] tpv = new double[data.length];
        double[] ma = new double[data.length];
        int cci1 = mFragment.cci1;
        cciN = cci1;
        cci = new int[data.length];
        for (int i = 0; i < data.length; i++) {
            tpv[i] = ((double) data[i][2] + data[i][3] + data[i][4]) / 3.0;

        }

        for (int i = cci1 - 1; i < data.length; i++) {
            sum = 0;

            for (int j = 0; j < cci1; j++) {
                if ((i - j) < 0) break;
                sum += tpv[i - j];
            }
            ma[i] = sum / cci1;

            sum = 0;
            for (int j = 0; j < cci1; j++) {
                if ((i - j) < 0) break;
                sum += Math.abs(tpv[i - j] - ma[i]);
            }
            double md = sum / cci1;
            if (md != 0) {
                cci[i] = doubleToInt(20000 * (tpv[i] - ma[i]) / 3.0 / md);
            } else {
                cci[i] = 0;
            }
        }

    }

	/**
	 * AR and BR with window arbr1. AR sums high − open and open − low over the window and stores
	 * 10000 × their ratio, so sums of 5 and 2 give 25000. BR sums only the positive parts of high
	 * − previous close and previous close − low, so it needs a previous bar and starts one bar
	 * later. A zero denominator stores 0, as do the rows before each line's first full window.
	 */
	private void doARBR() {
		
		int arbr1 = mFragment.arbr1;
		
		arbrN = arbr1;
		arbr = new int[data.length][2];
		
	
		for (int i = 0; i < arbr1; i++) {
			arbr[i][0] = 0;
			arbr[i][1] = 0;
		} 
		for (int i = arbr1 - 1; i < data.length; i++) {
			double hc = 0; 
			double co = 0; 
			double highcloseo = 0; 
			double closelowo = 0; double topo = 0; double btmo = 0;
			
			
			for (int v = i - arbr1 + 1; v <= i; v++) {
				
				hc = data[v][2] - data[v][1];
				co =  data[v][1] - data[v][3];
				highcloseo += hc;        
	
				closelowo += co;        
				
			}

			// Skipping i = arbr1 − 1 keeps v − 1 at 0 or above in the previous-close terms.
			if(i > arbr1 -1){
				for (int v = i - arbr1 + 1; v <= i; v++) {double hc1 = 0; double ch=0;
					hc1 = data[v][2] - data[v-1][4]; topo += hc1>0?hc1:0;
					ch = data[v-1][4] - data[v][3]; btmo += ch> 0?ch:0; }
			}
			if(closelowo != 0){
				arbr[i][0] = this.doubleToInt(10000 * highcloseo / closelowo);}
			else{
				arbr[i][0] = 0;
			}
			
			if(btmo != 0){
				arbr[i][1] = this.doubleToInt(10000 * topo / btmo);
				}else{
					arbr[i][1] = 0;
				}	
		}
		
	}

	/**
	 * CR with period cr1 and three averages of periods cr2 to cr4. Each bar's reference is the
	 * previous bar's mid price (high + low + close) / 3; CR sums the positive excess of high over
	 * it and of it over low for the last cr1 bars and stores 10000 × the ratio, from bar cr1 on.
	 * Each average is shifted back (int)(M / 2.5) + 1 bars: for M = 10 the shift is 5, MA1[i] is
	 * the mean of cr[i−14..i−5], and it becomes valid at i = cr1 + 14, the first index whose
	 * oldest term is a real CR.
	 */
	private void doCR() {
		int cr1 = mFragment.cr1;
		int cr2 = mFragment.cr2;
		int cr3 = mFragment.cr3;
		int cr4 = mFragment.cr4;
		
		crN = cr1;
		crM1 = cr2;
		crM2 = cr3;
		crM3 = cr4;
		MA1 = new int[data.length];
		MA2 = new int[data.length];
		MA3 = new int[data.length];
		
		cr = new int[data.length];
		double tpv[] = new double[data.length];
			
		// A cr1 of 0 or less leaves every array all zeros.
		if (cr1 > 0){
			for(int i = 0; i < data.length; i++){
				tpv[i] = ((double) data[i][2] + data[i][3] + data[i][4]) / 3.0;
			}
			// Starting at cr1 keeps every j − 1 in the window at 0 or above.
			for(int i = cr1; i < data.length; i++){
				double h=0;
				double l=0; 
				double sum = 0;
				double sum1 = 0;
				for(int j = i - cr1 +1 ; j <= i; j++){
					h = data[j][2]-tpv[j-1]>0?data[j][2]-tpv[j-1]:0;
					l = tpv[j-1]-data[j][3]>0?tpv[j-1]-data[j][3]:0;
					sum = sum + h;
					sum1 = sum1 + l;
				}
				
				if(sum1 != 0){
					cr[i] = this.doubleToInt(10000 * sum / sum1); 
				}
				else{
					cr[i] = 0;
				}
				if(i >= cr1 + cr2 -1 + (int)(cr2/2.5) + 1){
					double m1 = 0;
				for(int j = 0; j < cr2;j++){
					m1 = m1 + cr[i-j-(int)(cr2/2.5)-1];
					}
					if(cr2 != 0){
					MA1[i] = this.doubleToInt(m1 / cr2);}
				else{
					MA1[i] = 0;}
			}else{MA1[i] = 0;}		
				if(i >= cr1 + cr3 -1 + (int)(cr3/2.5) + 1){
					double m2 = 0;
					for(int j = 0; j < cr3; j++){
						m2 = m2 + cr[i-j-(int)(cr3/2.5)-1];
					}
					if(cr3 != 0){
					MA2[i] = this.doubleToInt(m2 /cr3);}
					else{
						MA2[i] = 0;}
				}else{MA2[i] = 0;}
				if(i >= cr1 + cr4 -1 + (int)(cr4/2.5) + 1){
					double m3 = 0;
					for(int j = 0; j < cr4; j++){
						m3 = m3 + cr[i-j-(int)(cr4/2.5)-1];
					}
					if(cr4 != 0){
					MA3[i] = this.doubleToInt(m3 / cr4);}
					else{
						MA3[i] = 0  ;}
				}else{MA3[i] = 0;}
				
			
		}
		}
		
	}

	
	/**
	 * Moving averages of the close for each period in avgs, kept as a rolling sum: the close
	 * leaving the window is subtracted before the new one is added. Row j gets a value from j =
	 * period − 1 on; earlier rows stay 0, which paintStockAvgLine treats as no value. With period
	 * 5 and closes 10, 11, 12, 13, 14, row 4 gets 60 / 5 = 12.
	 */
	private void doAvg() {
		avgPrice = new int[data.length][avgs.length];
		for (int i = 0; i < avgs.length; i++) {// 計算每一種均線的值
			double sum = 0;
			for (int j = 0; j < data.length; j++) {
				if (j >= avgs[i])
					sum -= data[j - avgs[i]][4];
				sum += data[j][4];
				if (j >= avgs[i] - 1) {
					int v = Math.min(j + 1, avgs[i]);
					avgPrice[j][i] = doubleToInt(sum / v);
				}
			}
		}
	}


	/**
	 * DMA: column 0 (DDD) is the dma1-bar average of the close minus the dma2-bar average, valid
	 * once both windows are full at i = dmaMax − 1; column 1 (AMA) averages DDD over dma3 bars and
	 * starts at dmaMax + dma3 − 2, the first index whose window holds only valid DDD. For 10, 50,
	 * 10, DDD starts at bar 49 and AMA at bar 58. Values stay in the integer price scale.
	 */
	private void doDMA() {
		int dma1 = mFragment.dma1;
		int dma2 = mFragment.dma2;
        int dma3 = mFragment.dma3;
        dmaM = dma3;
        
        dma = new int[data.length][2];
        for (int i = 0; i < data.length; i++) {
            double avg1 = 0;
            if (i >= dma1 - 1) {
                double sum = 0;
                for (int j = i - dma1 + 1; j <= i; j++) {
                    sum += data[j][4];
                }
                avg1 = sum / dma1;

            }

            double avg2 = 0;
            if (i >= dma2 - 1) {
                double sum = 0;
                for (int j = i - dma2 + 1; j <= i; j++) {
                    sum += data[j][4];
                }
                avg2 = sum / dma2;
            }
            dmaMax = dma2 > dma1 ? dma2 : dma1;

            double ddd = 0;
            // Before both windows are full DDD is 0, and AMA does not read those rows.
            if (i >= dmaMax - 1) ddd = avg1 - avg2;
            dma[i][0] = this.doubleToInt(ddd);
            if (i >= dmaMax + dma3 - 2) {
                double matemp = 0;
                for (int j = i - dma3 + 1; j <= i; j++)
                {
                    matemp += dma[j][0];
                }
                dma[i][1] = this.doubleToInt(matemp / dma3);
            } else {
                dma[i][1] = 0;
            }
        }
    }

	
	 /**
	  * Directional movement over dmi1 bars. For each bar of the window, TR is the largest of high
	  * − low and the gaps from the previous close to high and low; +DM is the rise in high when it
	  * beats the drop in low, −DM the reverse. PDI and MDI are 10000 × ΣDM / ΣTR. ADX averages
	  * 10000 × |MDI − PDI| / (MDI + PDI) over dmi2 bars, and ADXR averages ADX with its value dmi2
	  * bars earlier from i = 2·dmi2 + dmi1 − 1. Starting at dmi1 keeps j − 1 at 0 or above.
	  */
	 private void doDMI() {
		 int dmi1 = mFragment.dmi1;
			int dmi2 = mFragment.dmi2;
			dmiN = dmi1;
	        dmiM = dmi2;
	        
	        double TR[] = new double[data.length];
	        double HD[] = new double[data.length];
	        double LD[] = new double[data.length];

	        PDI = new int[data.length];
	        MDI = new int[data.length];
	        ADX = new int[data.length];
	        ADXR = new int[data.length];

	        for (int i = 0; i < dmi1; i++) {
	            TR[i] = 0;
	            HD[i] = 0;
	            LD[i] = 0;
	            PDI[i] = 0;
	            MDI[i] = 0;
	            ADX[i] = 0;
	            ADXR[i] = 0;
	        }

	        for (int i = dmi1; i < data.length; i++) {
	            TR[i] = 0;
	            HD[i] = 0;
	            LD[i] = 0;
	            double temp = 0;
	            double hd = 0;
	            double ld = 0;
	            for (int j = i - dmi1 + 1; j <= i; j++) {
	                temp = Math.abs(data[j][2] - data[j - 1][4]);
	                if (temp < data[j][2] - data[j][3]) {
	                    temp = data[j][2] - data[j][3];
	                }
	                if (temp < Math.abs(data[j][3] - data[j - 1][4]))
	                {
	                    temp = Math.abs(data[j][3] - data[j - 1][4]);
	                }
	                TR[i] += temp;
	                hd = data[j][2] - data[j - 1][2];
	                ld = data[j - 1][3] - data[j][3];
	                if ((hd > 0) && (hd > ld))
	                {
	                    HD[i] += hd;
	                }
	                if ((ld > 0) && (ld > hd))
	                {
	                    LD[i] += ld;
	                }
	            }
	            if (TR[i] != 0) {
	                PDI[i] = this.doubleToInt(HD[i] * 10000 / TR[i]);
	                MDI[i] = this.doubleToInt(LD[i] * 10000 / TR[i]);
	            } else {
	                PDI[i] = 0;
	                MDI[i] = 0;
	            }

	            // ADX needs dmi2 bars of valid PDI and MDI, so it starts at dmi1 + dmi2 − 1, where
	            // the oldest term read is bar dmi1.
	            if (i >= dmi1 + dmi2 - 1) {
	                temp = 0;

	                for (int j = 0; j < dmi2; j++) {
	                    double sum = MDI[i - j] + PDI[i - j];
	                    temp += sum == 0 ? 0 : Math.abs(MDI[i - j] - PDI[i - j]) * 10000 / sum;
	                }
	                ADX[i] = this.doubleToInt(temp / dmi2);
	            } else {
	                ADX[i] = 0;
	            }

	            if (i < dmi2*2+ dmi1 -1) {
	                ADXR[i] = 0;
	            } else {
	                ADXR[i] = this.doubleToInt((ADX[i] + ADX[i - dmi2] + 0.0) / 2.0);
	            }
	        }
	    }
// 日期转换

    private void doKDJ() {
        // Stochastic KDJ with lookback N (kdj1) and smoothing M1 and M2 (kdj2, kdj3). RSV is 10000
        // × (close − lowest low) / (highest high − lowest low) over up to N bars, with a zero
        // range treated as 1. K is seeded by the mean of three RSVs at i = N + M1 − 2 and then
        // smoothed as (K·(M1 − 1) + RSV) / M1; D does the same on K from N + M1 + M2 − 3, and J =
        // 3K − 2D. For 9, 3, 3, K starts at bar 10 and D and J at bar 12; row 0 is always zero.
        double lowN = 0.0;//N日内的low值，哪个小取哪个
        double highN = 0.0;//N日内的high值，哪个大取哪个
        double[] rsv = new double[data.length];//rsv
		double[] K = new double[data.length];//k值
		double[] D = new double[data.length];//d值
		double[] J = new double[data.length];//j值

        int N = mFragment.kdj1;
        int M1 = mFragment.kdj2;
        int M2= mFragment.kdj3;

        // M1 and M2 are held at 2 or more; both act as divisors in the smoothing and set the
        // warm-up length.
        if (M1 < 2) {
            M1 = 2;
        }

        if (M2 < 2) {
            M2 = 2;
        }

        kdjN = N;
        kdjNK = M1;
        kdjND = M2;

        final int STEP = data.length;//数据源长度

        kdj = new long[STEP][3];
        kdj[0][0] = 0;
        kdj[0][1] = 0;
        kdj[0][2] = 0;

        for (int i = 1; i < STEP; i++) {
			for (int j = 0; j < N && i - j >= 0; j++) {
                if (j == 0) {
                    lowN = data[i - j][3];
                    highN = data[i - j][2];
                }

                if (lowN > data[i - j][3]) {
                    lowN = data[i - j][3];
                }

                if (highN < data[i - j][2]) {
                    highN = data[i - j][2];
                }
            }

            // Early rows whose window is shorter than N still get an RSV from the bars available.
            rsv[i] = ((data[i][4] - lowN) * 10000) / ((highN - lowN) == 0 ? 1 : (highN - lowN));

            if (i < (N + M1 - 2)) {
                K[i] = 0.0;
            } else if (i == (N + M1 - 2)) {
                K[i] = (rsv[i - 2] + rsv[i - 1] + rsv[i]) / 3;
            } else {
                K[i] = (K[i - 1] * (M1 - 1) + rsv[i]) / M1;
            }

            if (i < (N + M1 + M2 - 3)) {
                D[i] = 0.0;
            } else if (i == (N + M1 + M2 - 3)) {
                D[i] = (K[i - 2] + K[i - 1] + K[i]) / 3;
            } else {
                D[i] = (D[i - 1] * (M2 - 1) + K[i]) / M2;
            }

            if (i < (N + M1 + M2 - 3)) {
                J[i] = 0.0;
            } else {
                J[i] = 3 * K[i] - 2 * D[i];
            }

            kdj[i][0] = (i >= (N + M1 - 2)) ? doubleToLong(K[i]) : 0;
            kdj[i][1] = (i >= (N + M1 + M2 - 3)) ? doubleToLong(D[i]) : 0;
            kdj[i][2] = (i >= (N + M1 + M2 - 3)) ? doubleToLong(J[i]) : 0;
        }
    }


    /**
     * MACD with short period macd1, long period macd2 and signal period macd3. Columns are [0]
     * short EMA, [1] long EMA, [2] DIFF, [3] DEA and [4] 2 × (DIFF − DEA). Each EMA is seeded at
     * bar P − 1 by the mean of the first P closes, then follows (prev·(P − 1) + 2·close) / (P +
     * 1). DEA is seeded at bar macdMax + macd3 − 2 by the mean of the last macd3 DIFF values and
     * then smoothed the same way; for 12, 26, 9, DIFF starts at bar 25 and DEA at 33.
     */
    private void doMACD() {
        int EMA1_PERIOD = mFragment.macd1; // 短期EMA的时间周期
        int EMA2_PERIOD = mFragment.macd2; // 长期EMA的时间周期
        int DEA_PERIOD = mFragment.macd3; // DEA的时间周期
        macdL = EMA2_PERIOD; // 长期
        macdM = DEA_PERIOD; // DEA周期
        macdMax = EMA2_PERIOD > EMA1_PERIOD ? EMA2_PERIOD : EMA1_PERIOD; // 长短中较大者

        final int MACD_LEN = data.length;

        macd = new double[MACD_LEN][5];
        // Row 0 holds the first close in both EMA columns and zero in the rest; later rows before
        // a period is full get 0.
        float firstClose = data[0][4];
        macd[0][0] = firstClose; // 平滑移动指数
        macd[0][1] = firstClose; // 平滑移动指数
        macd[0][2] = macd[0][0] - macd[0][1];
        macd[0][3] = macd[0][2];
        macd[0][4] = macd[0][2] - macd[0][3];

        // 短期EMA
        double initEMA1 = 0.0f;

        // Both seeds need at least macd2 bars; with fewer, both stay 0.
        if (data.length >= EMA2_PERIOD) {
			for (int i = 0; i < EMA1_PERIOD; i++) {
                initEMA1 += data[i][4];
            }

            initEMA1 /= EMA1_PERIOD;
        }

        // 长期EMA
        double initEMA2 = 0.0f;

        if (data.length >= EMA2_PERIOD) {
			for (int i = 0; i < EMA2_PERIOD; i++) {
                initEMA2 += data[i][4];
            }

            initEMA2 /= EMA2_PERIOD;
        }

		for (int i = 1; i < data.length; i++) {// 从1到总长度

			double ema1 = 0.0;
			double ema2 = 0.0;
			double diff = 0.0;

			// EMA1
			if (i < EMA1_PERIOD - 1) {
				ema1 = 0.0;
			} else if (i == EMA1_PERIOD - 1) {
				ema1 = initEMA1;
			} else {
				// With period 12 this weights the previous EMA by 11/13 and the close by 2/13.
				ema1 = (macd[i - 1][0] * (EMA1_PERIOD - 1) + data[i][4] * 2)/(EMA1_PERIOD + 1);
			}

			// EMA2
			if (i < EMA2_PERIOD - 1) {
				ema2 = 0.0;
			} else if (i == EMA2_PERIOD - 1) {
				ema2 = initEMA2;
			} else {
				ema2 = (macd[i - 1][1] * (EMA2_PERIOD - 1) + data[i][4] * 2)/(EMA2_PERIOD + 1);
			}

			// EMA1 - EMA2
			if (i < EMA1_PERIOD - 1 || i < EMA2_PERIOD - 1) {
				diff = 0.0;
			} else {
				diff = ema1 - ema2;
			}

			macd[i][0] = ema1;
			macd[i][1] = ema2;
			macd[i][2] = diff;

			double dea = 0.0;

			if (i < macdMax + DEA_PERIOD - 2) {
				dea = 0.0;
			} else if (i == macdMax + DEA_PERIOD - 2) {
				double sum = 0.0;
				for (int j = 0; j < DEA_PERIOD; j++) {
					sum += macd[i - j][2];
				}
				dea = sum / DEA_PERIOD;
			} else {
				dea = (macd[i - 1][3] * (DEA_PERIOD - 1) + 2.0 * diff) / (DEA_PERIOD + 1);
			}

			double macdValue = 0.0;

			if (i < macdMax + DEA_PERIOD - 2) {
				macdValue = 0.0;
			} else {
				macdValue = diff - dea;
			}

			macd[i][3] = dea;
			// Column 4 is stored doubled, which paintMacdLine halves when sizing its scale.
			macd[i][4] = macdValue * 2;

		}

    }


    /**
     * Psychological line: for each bar from psy1 on, the share of the last psy1 bars whose close
     * is above the previous close, times 10000. With 12 bars and 7 rises the value is 5833;
     * earlier rows stay 0.
     */
    private void doPSY() {
        int days = mFragment.psy1;
        psyN = days;
        psy = new int[data.length];
		for (int i = 0; i < days; i++) {
            psy[i] = 0;
        }

        for (int i = days; i < data.length; i++) {
            double up = 0;

			for (int j = i - days + 1; j <= i; j++) {
				// Each bar in the window is compared with its predecessor, which is why the outer
				// loop starts at bar days rather than days − 1.
				if (data[j][4] > data[j - 1][4]) {
					up++;
				}
			}
			int psyValue = doubleToInt((up * 10000) / days);
            psy[i] = psyValue;
        }
    }


    /**
     * Three RSIs with periods rsi1 to rsi3 using Wilder smoothing. SUM_U and SUM_D accumulate
     * every rise and fall from bar 1, and at bar n they seed the average gain and the average
     * absolute change; after that each average is (today + (n − 1)·previous) / n. RSI is 10000 ×
     * average gain / average absolute change: gains of 3 and losses of 1 over 6 bars give 0.5 /
     * 0.667 and store 7500. Rows before n, or with no movement, store 0.
     */
    private void doRSI() {
        double SUM_U = 0.0; // 上涨日涨幅总和
        double SUM_D = 0.0; // 下跌日跌幅总和
        int rsi_n1 = mFragment.rsi1;
        int rsi_n2 = mFragment.rsi2;
        int rsi_n3 = mFragment.rsi3;

        rsiN1 = rsi_n1;
        rsiN2 = rsi_n2;
        rsiN3 = rsi_n3;

        rsi = new int[data.length][3];
        double[] uSmma1 = new double[data.length]; // 上涨
        double[] absSmma1 = new double[data.length]; // 涨幅和跌幅绝对值

        double[] uSmma2 = new double[data.length]; // 上涨
        double[] absSmma2 = new double[data.length]; // 涨幅和跌幅绝对值

        double[] uSmma3 = new double[data.length]; // 上涨
        double[] absSmma3 = new double[data.length]; // 涨幅和跌幅绝对值

		for (int i = 1; i < data.length; i++) {// 从第二日开始
			int len = data[i][4] - data[i - 1][4];

			if (len > 0) {// 上涨
				SUM_U += len;
			} else {
				// Unchanged closes also land here, adding nothing.
				SUM_D += len;
			}

            int u = 0;

            if (len > 0) {
                u = len;
            }

            int abs = Math.abs(len);

            // 第1个周期 上涨 绝对值的 平滑移动平均值
			if (i < rsi_n1) {
				uSmma1[i] = 0.0;
				absSmma1[i] = 0.0;
			} else if (i == rsi_n1) {
				// At bar n, SUM_U covers changes 1 through n, exactly n changes, so the seed is
				// their plain mean.
				uSmma1[i] = SUM_U / rsi_n1;
				absSmma1[i] = (SUM_U + Math.abs(SUM_D)) / rsi_n1;
			} else {
				uSmma1[i] = (u + (rsi_n1 - 1) * uSmma1[i - 1]) / rsi_n1;
				absSmma1[i] = (abs + (rsi_n1 - 1) * absSmma1[i - 1]) / rsi_n1;
			}

            // 第2个周期 上涨 绝对值的 平滑移动平均值
			if (i < rsi_n2) {
				uSmma2[i] = 0.0;
				absSmma2[i] = 0.0;
			} else if (i == rsi_n2) {
				uSmma2[i] = SUM_U / rsi_n2;
				absSmma2[i] = (SUM_U + Math.abs(SUM_D)) / rsi_n2;
			} else {
				uSmma2[i] = (u + (rsi_n2 - 1) * uSmma2[i - 1]) / rsi_n2;
				absSmma2[i] = (abs + (rsi_n2 - 1) * absSmma2[i - 1]) / rsi_n2;
			}

            // 第3个周期 上涨 绝对值的 平滑移动平均值
			if (i < rsi_n3) {
				uSmma3[i] = 0.0;
				absSmma3[i] = 0.0;
			} else if (i == rsi_n3) {
				uSmma3[i] = SUM_U / rsi_n3;
				absSmma3[i] = (SUM_U + Math.abs(SUM_D)) / rsi_n3;
			} else {
				uSmma3[i] = (u + (rsi_n3 - 1) * uSmma3[i - 1]) / rsi_n3;
				absSmma3[i] = (abs + (rsi_n3 - 1) * absSmma3[i - 1]) / rsi_n3;
			}

		}
		
		for (int i = 1; i < data.length; i++) {

			if (i >= rsi_n1 && absSmma1[i] != 0)
				rsi[i][0] = doubleToInt(10000 * uSmma1[i] / absSmma1[i]);
			else
				rsi[i][0] = 0;

			if (i >= rsi_n2 && absSmma2[i] != 0)
				rsi[i][1] = doubleToInt(10000 * uSmma2[i] / absSmma2[i]);
			else
				rsi[i][1] = 0;

			if (i >= rsi_n3 && absSmma3[i] != 0)
				rsi[i][2] = doubleToInt(10000 * uSmma3[i] / absSmma3[i]);
			else
				rsi[i][2] = 0;
		}
	}


    /**
     * Williams %R for periods wr1 and wr2: 10000 × (highest high − close) / (highest high − lowest
     * low) over the window, so a close at the low stores 10000 and one at the high stores 0. The
     * local named min collects the highest high and the one named max the lowest low. A zero
     * range, or a bar before the first full window, stores 0.
     */
    private void doWR() {
        int N1 = mFragment.wr1;
        int N2 = mFragment.wr2;

        wrN = N1;
        wrN1 = N2;

        wr = new int[data.length][2];

		for (int i = 0; i < data.length; i++) {//从第0项到最后一项
			if (i >= N1 - 1) {
                double max = Integer.MAX_VALUE;
                double min = 0;

				for (int j = i - N1 + 1; j <= i; j++) {
                    if (min < data[j][2]) {
                        min = data[j][2];
                    }

                    if (max > data[j][3]) {
                        max = data[j][3];
                    }
                }

                if (min - max != 0) {
                    wr[i][0] = doubleToInt(10000 * (min - data[i][4])
                            / (min - max));
                } else {
                    wr[i][0] = 0;
                }
            } else {
                wr[i][0] = 0;
            }

			if (i >= N2 - 1) {
                double max = Integer.MAX_VALUE;
                double min = 0;

				for (int j = i - N2 + 1; j <= i; j++) {
                    if (min < data[j][2]) {
						min = data[j][2];
                    }

                    if (max > data[j][3]) {
						max = data[j][3];
                    }
                }

                if (min - max != 0) {
                    wr[i][1] = doubleToInt(10000 * (min - data[i][4])
                            / (min - max));
                } else {
                    wr[i][1] = 0;
                }
            } else {
                wr[i][1] = 0;
            }

        }
    }


    /**
     * Rounds half away from zero, so 2.5 gives 3 and −2.5 gives −3; intValue keeps only the low 32
     * bits of a result outside the int range, and NaN or infinity makes the BigDecimal constructor
     * throw NumberFormatException.
     */
    private int doubleToInt(double d) {
        BigDecimal bd = new BigDecimal(d);
        bd = bd.setScale(0, BigDecimal.ROUND_HALF_UP);
        return bd.intValue();
    }


    /**
     * Same rounding as doubleToInt, returning a long for the KDJ arrays.
     */
    private long doubleToLong(double d) {
        BigDecimal bd = new BigDecimal(d);
        bd = bd.setScale(0, BigDecimal.ROUND_HALF_UP);
        return bd.longValue();
    }


    /**
     * Builds data and days from back_data after dropping rows with time 0. For fragment exchange
     * types 3 and 4, consecutive bars in the same week or month are folded into one by
     * mergeHistoryRecord and labels are rebuilt from each merged bar's time; otherwise data and
     * days become the same arrays as back_data and back_days. Returns the number of bars in data,
     * or 0 when nothing is left, in which case data and days keep their previous arrays.
     */
    private int exchangeKlineDate() {
		// 先过滤掉时间为0的数据
		filterBackData();
		int length ;
		if (back_data != null && back_data.length > 0) {
            int[][] mkline_data = new int[back_data.length][9];
			length = mkline_data.length;
			if (mFragment.exchangeType == 3 || mFragment.exchangeType == 4) {
				long preDate = 0;
				length = 0;
				for (int i = 0; i < back_data.length; i++) {
					long curDate = back_data[i][0];
					// A new group starts when the week or month differs from the previous raw bar;
					// the first bar of a group is copied whole so its open survives the later
					// merges.
					if (i != 0 && isSameDateGroup(preDate, curDate)) {
						mergeHistoryRecord(mkline_data[length - 1], back_data[i]);
					} else {
						length++;
						System.arraycopy(back_data[i], 0, mkline_data[length - 1], 0, back_data[i].length);
					}
					preDate = curDate;
				}
				// Merged bars go into fresh arrays sized to the merged count, so back_data itself
				// is never changed here.
				data = new int[length][9];
				days = new String[length];
				for (int i = 0; i < length; i++) {
					long milSeconds1 = mkline_data[i][0];
					if (milSeconds1 == 0) {
						days[i] = "--";
					} else {
						// Times are seconds, while Date expects milliseconds.
						milSeconds1 = milSeconds1 * 1000;
						String milSecStr = dateFormat.format(new Date(milSeconds1));
						// yyyyMMdd with the first two characters dropped gives a yyMMdd label;
						// minute bars use MMdd HH:mm instead.
						days[i] = milSecStr.substring(2, milSecStr.length());
						if (isMin) {
							days[i] = format1.format(new Date(milSeconds1));
						}
					}
				}
				System.arraycopy(mkline_data, 0, data, 0, length);

			} else {
				data = back_data;
				days = back_days;
			}
			String msg = "exchangeKlineDate() end,newCount = " + length;
		} else {
			length = 0;
		}
		return length;
	}


    /**
     * 将back_data去除掉时间为0的数据
     */
    private void filterBackData() {
		// Removes the first row whose time is 0, together with its label, on each pass until none
		// is left; if the only remaining row is such a row, back_data and back_days both become
		// null. back_data must not be null on entry.
		while (true) {
			int length = back_data.length;
			// 查找时间为0的数据
			int index = -1;
			for (int i = 0; i < length; i++) {
				if (back_data[i][0] == 0) {
					index = i;
					break;
				}
			}
			if (index < 0) {
				break;
			}
			if (length <= 1) {
				// 只剩一条数据且需要删除，则清空
				back_data = null;
				back_days = null;
				break;
			}
			// Both arrays shrink by one, skipping the removed row, so rows and labels stay
			// aligned.
			int[][] newBackData = new int[length - 1][];
			System.arraycopy(back_data, 0, newBackData, 0, index);
			System.arraycopy(back_data, index + 1, newBackData, index, length - index - 1);
			String[] newBackDays = new String[length - 1];
			System.arraycopy(back_days, 0, newBackDays, 0, index);
			System.arraycopy(back_days, index + 1, newBackDays, index, length - index - 1);
			back_data = newBackData;
			back_days = newBackDays;
		}
	}


    /**
     * 按位数格式化后取整，无效值或0返回0
     *
     * @param num
     * @param digit
     * @return
     */
    private int formatByDigit(int num, int digit) {
        // Formats num through Drawer.format with digit places and rounds that to a whole number
        // with %.0f; a -- result or a value equal to zero gives 0.
        String str = Drawer.format(num, digit);
        if (str.equals("--") || Float.valueOf(str) == 0) {
            return 0;
        } else {
            return (int) Float.parseFloat(String.format("%.0f",
                    Float.valueOf(str)));
        }

    }


    /**
     * Percent change of value over referValue with two decimals and a % sign: 1050 against 1000
     * gives 5.00%. A referValue of 0 gives an infinite or NaN float, which String.format prints as
     * words rather than digits.
     */
    private String formatIncrease(float value, float referValue) {
        float increase = 0;
        float newValue = value;
        increase = (newValue - referValue) / referValue * 100;
        String vStr = String.format("%.2f", increase); // 已经四舍五入
        return vStr + "%";
    }


    /**
     * Shortens a count with Chinese units. Under 10000 it is printed whole; below 1 000 000 it is
     * divided by 10 000 and shown with two decimals plus 万, so 123456 gives 12.3456 to two places;
     * one and then zero decimals follow for the next two decades. From 100 000 000 it is divided
     * by 100 000 000 and marked 亿, with two decimals up to 10 digits, one for 11 digits and none
     * beyond. Negative numbers all take the first branch.
     */
    private String formatLongNum(long i) {
        String str = String.valueOf(i);
        String value = null;
        if (i < 10000) {
            value = Drawer.formatNumber(i, 0);
        } else if (i >= 10000 && i < 1000000) {
            value = String.valueOf(Drawer.formatNumber(i / 10000.0, 2));
            value += "万";
        } else if (i >= 1000000 && i < 10000000) {
            value = String.valueOf(Drawer.formatNumber(i / 10000.0, 1));
            value += "万";
        } else if (i >= 10000000 && i < 100000000) {
            value = String.valueOf(Drawer.formatNumber(i / 10000.0, 0));
            value += "万";
        } else if (i >= 100000000 && str.length() < 11) {
            value = String.valueOf(Drawer.formatNumber(i / 100000000.0, 2));
            value += "亿";
        } else if (str.length() >= 11 && str.length() < 12) {
            value = String.valueOf(Drawer.formatNumber(i / 100000000.0, 1));
            value += "亿";
        } else {
            value = String.valueOf(Drawer.formatNumber(i / 100000000.0, 0));
            value += "亿";
        }

        return value;

    }


    /**
     * Rounds a numeric string to digit places with Arith.round and prints it with that many
     * decimals; -- and any value equal to zero come back as --, so a zero price shows as missing.
     * A string that is neither -- nor a number makes Float.valueOf throw NumberFormatException.
     */
    private String formatToUIDigit(String str, int digit) {
        String vStr = null;
        if (str.equals("--") || Float.valueOf(str) == 0) {
            vStr = "--";
        } else {
            double value = Double.valueOf(str);
            value = Arith.round(value, digit);// 已经四舍五入
            vStr = String.format("%." + digit + "f", value);
        }
        return vStr;
    }


    /**
     * Same as formatToUIDigit except that zero is printed as a number; the axis labels use it
     * because 0 is a real scale value there.
     */
    private String formatToUIDigitNoInvalid(String str, int digit) {
        String vStr = null;
		if (str.equals("--")) {
			vStr = "--";
		} else {
			double value = Double.valueOf(str);
			value = Arith.round(value, digit);// 已经四舍五入
			vStr = String.format("%." + digit + "f", value);
		}

        return vStr;
    }


    /**
     * Like formatToUIDigitNoInvalid, but when the input starts with a minus and rounds to zero, a
     * minus is put in front so a tiny fall still reads as negative.
     */
    private String formatUpsAndDowns(String str, int digit) {
        String vStr = null;
        if (str.equals("--")) {
            vStr = "--";
        } else {
            double value = Double.valueOf(str);
            value = Arith.round(value, digit);// 已经四舍五入
            vStr = String.format("%." + digit + "f", value);
            if (str.startsWith("-") && value == 0.0f) {
				vStr = "-" + vStr;
			}
		}
		return vStr;
	}


    /**
     * Returns a single file in the app's cache directory, creating it empty when missing; every
     * cache page lives in this one file, which callers open with RandomAccessFile in rw mode.
     * mFragment must be attached to an activity.
     */
    private File getCacheDirectory() throws IOException {
        File cacheDir = null;
        cacheDir = new File(
                mFragment.getActivity().getCacheDir() + "/.ICBCKline");
		// createNewFile makes an empty regular file, not a directory.
		if (!cacheDir.exists()) {
			cacheDir.createNewFile();
		}
		return cacheDir;
	}


	/**
	 * Colour for field j of bar i compared with the previous bar's close; bar 0 has no previous
	 * close and gets the neutral colour.
	 */
	private int getColor(int i, int j) {
		int color = priceNormalTextColor;
		
		if (i == 0) {
			return color;
		} else {
			return getPriceTextColor(data[i][j], data[i - 1][4]);
		}
	}

	
	/**
	 * Up, down or neutral text colour from the sign of price − preClose.
	 */
	private int getPriceTextColor(int price, int preClose) {
		if (price - preClose == 0) {
			return priceNormalTextColor;
		} else if (price - preClose > 0) {
			return priceUpTextColor;
		} else {
			return priceDownTextColor;
		}
	}


    /**
     * 主图Y值
     *
     * @param value
     * @param max
     * @return
     */
    private int getY1(double value, double max) {
        // Maps a value already offset by the minimum onto the price panel: 0 lands on the bottom
        // row y1 + h1 − 1 and max on y1, which is then pushed down to y1 + 1. With y1 50 and h1
        // 201, max gives 50 and then 51, and 0 gives 250. Callers pass max1 − min1, which
        // paintScale keeps at 4 or more.
        int y = (int) (y1 + h1 - 1 - (h1 - 1) * value / max);
        y = y < y1 + 1 ? y1 + 1 : y;
        return y;

    }


    /**
     * 副图Y值
     *
     * @param value
     * @param max
     * @return
     */
    private int getY2(double value, double max) {
        // Same mapping for the indicator panel without the top clamp; the scaled part is truncated
        // to int.
        return y2 + h2 - 1 - (int) ((h2 - 1) * value / max);
    }


    /**
     * 主图Y值
     *
     * @param value
     * @param max
     * @return
     */
    private int getY3(long value, long max) {
        // Price-panel mapping in long arithmetic, so the division truncates; a max of 0 would
        // throw ArithmeticException, which paintScale's minimum range of 4 rules out for max1 −
        // min1.
        return (int) (y1 + h1 - 1 - (h1 - 1) * value / max);
    }


    /**
     * Recomputes how many slots fit (w0 / klineWidth) and the centring offset o, which is the
     * integer half width minus 0.5, so width 5 gives 1.5.
     */
    private void init(int times) {
        size = w0 / klineWidth; // 图表上展示K数目
        o = klineWidth / 2 - 0.5f;
            // When data exists, offset puts bar times − 1 at the right edge: 300 bars and size 60
            // give offset 240, and fewer bars than size give 0.
            if (data != null)
                offset = Math.max(0, times - size);
    }


    /**
     * Packs each int into four bytes, least significant byte first.
     */
    private byte[] intsToByteArray(int[] integers) {
        byte[] bytes = new byte[integers.length * 4];
        for (int i = 0; i < integers.length; i++) {
            bytes[i * 4 + 0] = (byte) ((integers[i] >>> 0) & 0xFF);
            bytes[i * 4 + 1] = (byte) ((integers[i] >>> 8) & 0xFF);
            bytes[i * 4 + 2] = (byte) ((integers[i] >>> 16) & 0xFF);
            bytes[i * 4 + 3] = (byte) ((integers[i] >>> 24) & 0xFF);
        }
        return bytes;
    }


	/**
	 * Exchange type 3 groups by week and 4 by month; any other type never groups, so
	 * exchangeKlineDate keeps raw bars. Both times are seconds.
	 */
	private boolean isSameDateGroup(long time1, long time2) {
		Date d1 = new Date(time1 * 1000);
		Date d2 = new Date(time2 * 1000);
		return mFragment.exchangeType == 3 ? isSameWeekDates(d1, d2) : mFragment.exchangeType == 4 ? isSameMonthDates(d1, d2) : false;
	}


    /**
     * 是否为同一天
     *
     * @param dateTime1 1389769200
     * @param dateTime2 1394096400
     * @return
     */
    private boolean isSameDay(int dateTime1, int dateTime2) {
		// Times are seconds; the two dates are compared as yyyyMMdd text in the default time zone.
		return dateFormat.format(new Date(dateTime1 * 1000L)).equals(
				dateFormat.format(new Date(dateTime2 * 1000L)));
	}


    /**
     * Same month when the yyyyMM text of both dates matches.
     */
    private boolean isSameMonthDates(Date d1, Date d2) {
        return dateFormat1.format(d1).equals(dateFormat1.format(d2));
    }


	/**
	 * Same week when the years and WEEK_OF_YEAR agree, or when the years differ by one, the
	 * earlier date is in December and the week numbers match. That second case covers a week
	 * spanning New Year, where Calendar can give late-December days week 1 of the next year under
	 * the default locale's week rules.
	 */
	private boolean isSameWeekDates(Date d1, Date d2) {
		Calendar cal_1 = Calendar.getInstance();
		Calendar cal_2 = Calendar.getInstance();
		cal_1.setTime(d1);
		cal_2.setTime(d2);
		int subYear = cal_1.get(Calendar.YEAR) - cal_2.get(Calendar.YEAR);
		if (subYear == 0) {
			return cal_1.get(Calendar.WEEK_OF_YEAR) == cal_2.get(Calendar.WEEK_OF_YEAR);
		} else if (1 == subYear && 11 == cal_2.get(Calendar.MONTH)) {
			return cal_1.get(Calendar.WEEK_OF_YEAR) == cal_2.get(Calendar.WEEK_OF_YEAR);
		} else if (-1 == subYear && 11 == cal_1.get(Calendar.MONTH)) {
			return cal_1.get(Calendar.WEEK_OF_YEAR) == cal_2.get(Calendar.WEEK_OF_YEAR);
		} else {
			return false;
		}
	}


	/**
	 * Folds newKline into the group bar desKline: the group takes the later time, close and column
	 * 7, the higher high and the lower low, and the summed columns 5 and 6. Column 1 (open) and
	 * column 8 keep the values from the first bar of the group.
	 */
	private void mergeHistoryRecord(int[] desKline, int[] newKline) {
		desKline[0] = newKline[0]; // 时间
		desKline[2] = desKline[2] > newKline[2] ? desKline[2] : newKline[2]; // 最高
		desKline[3] = desKline[3] < newKline[3] ? desKline[3] : newKline[3]; // 最低
		desKline[4] = newKline[4]; // 收
		desKline[5] = desKline[5] + newKline[5]; // 量
		desKline[6] = desKline[6] + newKline[6]; // 额
		desKline[7] = newKline[7]; // open_interest 持仓
	}

	
	
	/**
	 * Draws the AR/BR legend under the indicator panel, the two lines on their joint scale, and
	 * three axis labels. The bar described in the legend is the selected one (index + offset) when
	 * a selection exists, otherwise the last visible bar; every indicator painter uses the same
	 * rule. Nothing is drawn until arbr covers all of data, that is until doARBR has run for the
	 * current series.
	 */
	private void paintARBR(Canvas canvas) {
		
		if(arbr == null || arbr.length < data.length)
			return;
		
		canvas.save();
		
		// Last visible bar: offset + size − 1 when data is longer than size, otherwise offset +
		// data.length − 1; it is then clamped to the array end.
		int id = offset + data.length - Math.max(0, data.length - size) - 1;
		if (index != -1 && index != -100)
			id = index + offset;
		if (id > arbr.length - 1)
			id = arbr.length - 1;
		
		float lastX;
		float lastY;
		if (mOrientation == 1) {
			lastY = y + y2 + h2 + Drawer.NUMBER_WIDTH / 2;
			lastX = x;
		} else {
			lastY = y + y2 + h2;
			lastX = x + x0 * 2 + 16;
		}
		int textWidth = Drawer.NUMBER_WIDTH * 3/4;
		
		StringBuffer buf = new StringBuffer();
		buf.append("ARBR ("+mFragment.arbr1+")");
		BaseFuction.mPaint2.setColor(colors[0]);
		Drawer.paintKWords(canvas, buf.toString(), lastX, lastY + Globe.gameFontHeight / 2 , 6);
		lastX += BaseFuction.stringWidthWithSize(buf.toString(), textWidth) + textWidth / 2;
		
		String arDate, arInput, brDate, brInput;
		arDate = "AR:";
		
		BaseFuction.mPaint2.setColor(colors[0]);
		Drawer.paintKWords(canvas, arDate, lastX, lastY + Globe.gameFontHeight / 2 , 6);
		lastX += BaseFuction.stringWidthWithSize(arDate, textWidth) + textWidth / 4;
		// AR exists from arbrN − 1 and BR from arbrN, matching the rows doARBR leaves at 0.
		if(id < arbrN - 1)//数据不足
		{
			arInput = "--";
			Drawer.drawKNumber(canvas, arInput, lastX, lastY + Globe.gameFontHeight / 2 , 6);
			lastX += BaseFuction.stringWidthWithSize(arInput + ",", textWidth);
		}
		else
		{
			arInput = Drawer.format(arbr[id][0],2);
			Drawer.drawKNumber(canvas, arInput, lastX, lastY + Globe.gameFontHeight / 2 , 6);
			lastX += BaseFuction.stringWidthWithSize(arInput + ",", textWidth);
				
		}
		//动态箭头
		if(id > arbrN - 1 && isLongPressed)
		{
			// While long-pressed, the arrow compares the shown bar with the nearest earlier bar
			// whose value differs: up if higher, down if lower, none if every value back to the
			// first valid bar is equal.
			int cur = id;
			boolean arSlopPersent = true;
			boolean isArrow = true;
			while(cur > arbrN - 1)
			{
				if(arbr[cur][0] > arbr[cur-1][0] )
				{
					isArrow = true;
					arSlopPersent = true;
					break;
				}else if (arbr[cur][0] < arbr[cur-1][0]) {
					isArrow = true;
					arSlopPersent = false;
					break;
				}else
				{
					isArrow = false;
					cur -= 1;
				}
			}
			if(isArrow)
			{
				if(arSlopPersent)
				{
					BaseFuction.mPaint2.setColor(upColor);
					Drawer.paintKWords(canvas, "↑", lastX, lastY + Globe.gameFontHeight * 2/5 , 6);
				}else
				{
					BaseFuction.mPaint2.setColor(downColor);
					Drawer.paintKWords(canvas, "↓", lastX, lastY + Globe.gameFontHeight * 2/5 , 6);
				}
				lastX += BaseFuction.stringWidthWithSize("↓", textWidth);
			}
		}
		BaseFuction.mPaint2.setColor(colors[0]);
		Drawer.drawKNumber(canvas, ",", lastX, lastY + Globe.gameFontHeight / 2, 6);
		lastX += BaseFuction.stringWidthWithSize(",", textWidth) + textWidth / 2 ;

		
		brDate = "BR: ";
		BaseFuction.mPaint2.setColor(colors[1]);
		Drawer.paintKWords(canvas, brDate, lastX, lastY + Globe.gameFontHeight / 2 , 6);
		lastX += BaseFuction.stringWidthWithSize(brDate, textWidth) + textWidth / 4;
		if(id < arbrN)//数据不足
		{
			brInput = "--";
			Drawer.paintKWords(canvas, brInput,lastX,lastY + Globe.gameFontHeight / 2 , 6);
			lastX += BaseFuction.stringWidthWithSize(brInput + ",", textWidth);
		}
		else
		{
			brInput = Drawer.format(arbr[id][1],2);
			Drawer.paintKWords(canvas, brInput,lastX,lastY + Globe.gameFontHeight / 2 , 6);
			lastX += BaseFuction.stringWidthWithSize(brInput + ",", Drawer.NUMBER_WIDTH * 3/4);
		}
		//动态箭头
		if(id > arbrN && isLongPressed)
		{
			int cur = id;
			boolean brSlopPersent = true;
			boolean isArrow = true;
			while(cur > arbrN)
			{
				if(arbr[cur][1] > arbr[cur-1][1])
				{
					isArrow = true;
					brSlopPersent = true;
					break;
				}else if (arbr[cur][1] < arbr[cur-1][1]) {
					isArrow = true;
					brSlopPersent = false;
					break;
				}else
				{
					isArrow = false;
					cur -= 1;
				}
			}
			if(isArrow)
			{
				if(brSlopPersent)
				{
					BaseFuction.mPaint2.setColor(upColor);
					Drawer.paintKWords(canvas, "↑", lastX, lastY + Globe.gameFontHeight * 2/5 , 6);
				}
				else
				{
					BaseFuction.mPaint2.setColor(downColor);
					Drawer.paintKWords(canvas, "↓", lastX, lastY + Globe.gameFontHeight * 2/5 , 6);
				}
			}
		}
		canvas.restore();
		
		
		BaseFuction.setClip(x + x0, y +y2,
				w0, h2, canvas);
		// The range covers everything from offset to the end of the series, so bars right of the
		// window count too; line parts past the window are cut by the clip set above.
		int max = 0, min = Integer.MAX_VALUE;
		for (int i = offset; i < arbr.length; ++i) {
			/*AR,BR*/
			if (i >= arbrN - 1) {
				if (max < arbr[i][0])
					max = arbr[i][0];
				if (min > arbr[i][0])
					min = arbr[i][0];
			}
			if (i >= arbrN) {
				if (max < arbr[i][1])
					max = arbr[i][1];
				if (min > arbr[i][1])
					min = arbr[i][1];
			}
		}
		int h = max - min;
		
		// A flat or empty range draws no lines; the canvas is restored before returning.
		if (h <= 0) {
			canvas.restore();
			return;
		}
		
		// Each segment joins the centres of bars i and i + 1; y is y2 + h2 minus h2 × (v − min) /
		// h, so min sits on the bottom edge and max on the top.
		for (int i = offset; i < arbr.length - 1; ++i) {
			float x2 = x + x0 + (i - offset) * klineWidth + o;
			float x1 = x + x0 + (i + 1 - offset) * klineWidth + o;
			
			/*AR*/
			if (i >= arbrN  - 1) {
				BaseFuction.mPaint4.setColor(colors[0]);
				BaseFuction.drawLine(x2, y + y2 + h2 - h2 * (arbr[i][0] - min) / h,
						x1, y + y2 + h2 - h2 * (arbr[i + 1][0] - min) / h, canvas);
			}
			
			/*BR*/
			if (i >= arbrN) {
				BaseFuction.mPaint4.setColor(colors[1]);
				BaseFuction.drawLine(x2, y + y2 + h2 - h2 * (arbr[i][1] - min) / h,
						x1, y + y2 + h2 - h2 * (arbr[i + 1][1] - min) / h, canvas);
			}
		}
		
		
		canvas.restore();
		// Axis labels go in the left margin, right-aligned at x + x0 − 3: max at the top, min at
		// the bottom and their midpoint in the middle.
		BaseFuction.setClip(x, y + y2, width - w0 - 2, h2, canvas);
		
		BaseFuction.mPaint2.setColor(coordinateColor);
		
		float paintY = y + y2 + 2;
		Drawer.drawNumber(canvas, Drawer.format(max,2), x + x0 -3,paintY, 24);

		paintY = y + y2 + h2 - 2;
		Drawer.drawNumber(canvas, Drawer.format(min,2), x + x0 -3, paintY, 40);

		paintY = y + y2 + h2 / 2 - 2;
		Drawer.drawNumber(canvas, Drawer.format((max+min)/2,2), x + x0 -3, paintY, 10);

		canvas.restore();
		return;
		
	}

	
	/**
	 * Draws the three bias values with trend arrows, the bias lines and axis labels. In portrait
	 * it first builds the whole legend text and finds the first item that would overflow width;
	 * that item and the ones after it move to a second line. In landscape it shrinks the font one
	 * step at a time until the legend fits width − 3·x0, never below half NUMBER_WIDTH.
	 */
	private void paintBiasLine(Canvas canvas) {

		if(bias == null || bias.length < data.length)
			return;
		canvas.save();
		
		int id = offset + data.length - Math.max(0, data.length - size) - 1;
		if (index != -1 && index != -100)
			id = index + offset;
		if (id > bias.length - 1)
			id = bias.length - 1;
		float lastX = 0;
		float lastY = 0;
		int BIAS_FONT_WIDTH = Drawer.NUMBER_WIDTH * 3/4;

		// 换行位置(0~2)，-1表示不换行
		int count = -1;
		if (mOrientation == 1) {
			StringBuffer lineBuf = new StringBuffer();
			lineBuf.append("BIAS (" + mFragment.bias1 + "," + mFragment.bias2
					+ "," + mFragment.bias3 + ")");
			boolean wrap = false;
			count = 0;
			while(count < 3)
			{
				if(count == 0 && id >= biasN1 - 1)
				{
					lineBuf.append("BIAS1:" + Drawer.format(bias[id][0],2) + ",,↓");
				}else if(count == 1 && id >= biasN2 - 1)
				{
					lineBuf.append("BIAS2:" + Drawer.format(bias[id][1],2) + ",,↓");
				}else if(count == 2 && id >= biasN3 - 1)
				{
					lineBuf.append("BIAS3:" + Drawer.format(bias[id][2],2) + ",↓");
				}else
				{
					// Items without data are measured with a fixed placeholder text of similar
					// length.
					lineBuf.append("BIAS2:--,,↓");
				}
				if (BaseFuction.stringWidthWithSize(lineBuf.toString(), BIAS_FONT_WIDTH)
						+ (count + 1) * BIAS_FONT_WIDTH * 3 / 4 > width)
				{
					wrap = true;
					break;
				}
				count++;
			}
			if (!wrap)
				count = -1;
			lastY = wrap ? (float) (y + y2 + h2 + Globe.gameFontHeight / 2)
					: y + y2 + h2 + Drawer.NUMBER_WIDTH / 2 + Globe.gameFontHeight / 2;
			lastX = x;
			
		} else {
			lastX = x + x0 * 2 - 16;
			lastY = y + y2 + h2 + Globe.gameFontHeight / 2 ;
			while (true) {
				int w = BIAS_FONT_WIDTH * 9/4
						+ BaseFuction.stringWidthWithSize("BIAS1:"+ Drawer.format(bias[id][0],2), BIAS_FONT_WIDTH)
						+ BaseFuction.stringWidthWithSize("BIAS2:"+ Drawer.format(bias[id][1],2), BIAS_FONT_WIDTH)
						+ BaseFuction.stringWidthWithSize("BIAS3:"+ Drawer.format(bias[id][2],2), BIAS_FONT_WIDTH)
						+ BaseFuction.stringWidthWithSize(",,↑", BIAS_FONT_WIDTH) * 3  
						+ BaseFuction.stringWidthWithSize("BIAS (" + mFragment.bias1 + "," + mFragment.bias2
								+ "," + mFragment.bias3 + ")" , BIAS_FONT_WIDTH);
				if (w <= width - x0 * 3)
					break;
				--BIAS_FONT_WIDTH;
				if (BIAS_FONT_WIDTH < Drawer.NUMBER_WIDTH / 2) {
					BIAS_FONT_WIDTH = Drawer.NUMBER_WIDTH / 2;
					break;
				}
			}
		}
		StringBuffer buf = new StringBuffer();
		buf.append("BIAS (" + mFragment.bias1 + "," + mFragment.bias2
				+ "," + mFragment.bias3 + ")");
		BaseFuction.mPaint2.setColor(colors[0]);
		Drawer.paintKWordsWithSize(canvas, buf.toString(), lastX, lastY,
				BIAS_FONT_WIDTH, 6);
		if (count == 0 && mOrientation == 1) {
			lastX = x;
			lastY = y + y2 + h2 + Drawer.NUMBER_WIDTH+ Globe.gameFontHeight / 2;
		} 
		else
		{
			lastX += BaseFuction.stringWidthWithSize(buf.toString(), BIAS_FONT_WIDTH)
					   + BIAS_FONT_WIDTH / 2;
		}
		String bias1Date,bias1Input;
		bias1Date = "BIAS1:";
		BaseFuction.mPaint2.setColor(colors[0]);
		Drawer.paintKWordsWithSize(canvas, bias1Date, lastX, lastY,
				BIAS_FONT_WIDTH, 6);
		lastX += BaseFuction.stringWidthWithSize(bias1Date, BIAS_FONT_WIDTH)
				   + BIAS_FONT_WIDTH / 4;
		if (id >= biasN1 - 1) {
			bias1Input = Drawer.format(bias[id][0],2);
			Drawer.drawKNumberWithSize(canvas, bias1Input, lastX, lastY
					, BIAS_FONT_WIDTH, 6);
			lastX += BaseFuction.stringWidthWithSize(bias1Input + ",", BIAS_FONT_WIDTH);
		} else
		{
			bias1Input = "--";
			Drawer.drawKNumberWithSize(canvas, bias1Input,  lastX, lastY, BIAS_FONT_WIDTH, 6);
			lastX += BaseFuction.stringWidthWithSize(bias1Input + ",", BIAS_FONT_WIDTH);
		}
		//动态箭头
		if(id > biasN1 - 1 && isLongPressed)
		{
			int cur = id;
			boolean biasSlopPersent = true;
			boolean isArrow = true;
			while(cur > biasN1 - 1)
			{
				if(bias[cur][0] > bias[cur-1][0] )
				{
					isArrow = true;
					biasSlopPersent = true;
					break;
				}else if (bias[cur][0] < bias[cur-1][0]) {
					isArrow = true;
					biasSlopPersent = false;
					break;
				}else
				{
					isArrow = false;
					cur -= 1;
				}
			}
			if(isArrow)
			{
				if(biasSlopPersent)
				{
					BaseFuction.mPaint2.setColor(upColor);
					Drawer.paintKWordsWithSize(canvas, "↑", lastX, lastY - Globe.gameFontHeight * 1 / 10 , BIAS_FONT_WIDTH, 6);
				}else
				{
					BaseFuction.mPaint2.setColor(downColor);
					Drawer.paintKWordsWithSize(canvas, "↓", lastX, lastY - Globe.gameFontHeight * 1 / 10 , BIAS_FONT_WIDTH, 6);
				}				
				lastX += BaseFuction.stringWidthWithSize("↓", BIAS_FONT_WIDTH);
			}
		}
		BaseFuction.mPaint2.setColor(colors[0]);
		Drawer.drawKNumberWithSize(canvas, ",", lastX, lastY, BIAS_FONT_WIDTH, 6);
		if (count == 1 && mOrientation == 1) {
			lastX = x;
			lastY = y + y2 + h2 + Drawer.NUMBER_WIDTH+ Globe.gameFontHeight / 2;
		} else
			lastX += BaseFuction.stringWidthWithSize(",", BIAS_FONT_WIDTH)
					   + BIAS_FONT_WIDTH / 2;

		String bias2Date,bias2Input;
		bias2Date = "BIAS2:";
		BaseFuction.mPaint2.setColor(colors[1]);
		Drawer.paintKWordsWithSize(canvas, bias2Date, lastX, lastY, BIAS_FONT_WIDTH, 6);

		lastX += BaseFuction.stringWidthWithSize(bias2Date, BIAS_FONT_WIDTH)
					+ BIAS_FONT_WIDTH / 4;
		if(id >= biasN2 - 1)
		{
			bias2Input = Drawer.format(bias[id][1],2);
			Drawer.drawKNumberWithSize(canvas, bias2Input,  lastX, lastY, BIAS_FONT_WIDTH, 6);
			lastX += BaseFuction.stringWidthWithSize(bias2Input + ",", BIAS_FONT_WIDTH);
		}else
		{
			bias2Input = "--";
			Drawer.drawKNumberWithSize(canvas, bias2Input,  lastX, lastY, BIAS_FONT_WIDTH, 6);
			lastX += BaseFuction.stringWidthWithSize(bias2Input + ",", BIAS_FONT_WIDTH);
		}
		//动态箭头
		if(id > biasN2 - 1 && isLongPressed)
		{
			int cur = id;
			boolean biasSlopPersent = true;
			boolean isArrow = true;
			while(cur > biasN2 - 1)
			{
				if(bias[cur][1] > bias[cur-1][1] )
				{
					isArrow = true;
					biasSlopPersent = true;
					break;
				}else if (bias[cur][1] < bias[cur-1][1]) {
					isArrow = true;
					biasSlopPersent = false;
					break;
				}else
				{
					isArrow = false;
					cur -= 1;
				}
			}
			if(isArrow)
			{
				if(biasSlopPersent)
				{
					BaseFuction.mPaint2.setColor(upColor);
					Drawer.paintKWordsWithSize(canvas, "↑", lastX, lastY - Globe.gameFontHeight * 1 / 10 , BIAS_FONT_WIDTH, 6);
				}
				else
				{
					BaseFuction.mPaint2.setColor(downColor);
					Drawer.paintKWordsWithSize(canvas, "↓", lastX, lastY - Globe.gameFontHeight * 1 / 10 , BIAS_FONT_WIDTH, 6);
				}
				lastX += BaseFuction.stringWidthWithSize("↓", BIAS_FONT_WIDTH);
			}
		}
		BaseFuction.mPaint2.setColor(colors[1]);
		Drawer.drawKNumberWithSize(canvas, ",", lastX, lastY, BIAS_FONT_WIDTH, 6);
		if (count == 2 && mOrientation == 1) {
			lastX = x;
			lastY = y + y2 + h2 + Drawer.NUMBER_WIDTH+ Globe.gameFontHeight / 2;
		} 
		else
		lastX += BaseFuction.stringWidthWithSize(",", BIAS_FONT_WIDTH)
				   + BIAS_FONT_WIDTH / 2;

		String bias3Date,bias3Input;
		bias3Date = "BIAS3:";
		BaseFuction.mPaint2.setColor(colors[2]);
		Drawer.paintKWordsWithSize(canvas, bias3Date, lastX, lastY, BIAS_FONT_WIDTH, 6);

		lastX += BaseFuction.stringWidthWithSize(bias3Date, BIAS_FONT_WIDTH)
					+ BIAS_FONT_WIDTH / 4;
		if(id >= biasN3 - 1)
		{
			bias3Input = Drawer.format(bias[id][2],2);
			Drawer.drawKNumberWithSize(canvas, bias3Input,  lastX, lastY, BIAS_FONT_WIDTH, 6);
			lastX += BaseFuction.stringWidthWithSize(bias3Input + ",", BIAS_FONT_WIDTH);
		}else
		{
			bias3Input = "--";
			Drawer.drawKNumberWithSize(canvas, bias3Input, lastX, lastY, BIAS_FONT_WIDTH, 6);
			lastX += BaseFuction.stringWidthWithSize(bias3Input + ",", BIAS_FONT_WIDTH);
		}
		//动态箭头
		if(id > biasN3 - 1 && isLongPressed)
		{
			int cur = id;
			boolean biasSlopPersent = true;
			boolean isArrow = true;
			while(cur > biasN3 - 1)
			{
				if(bias[cur][2] > bias[cur-1][2] )
				{
					isArrow = true;
					biasSlopPersent = true;
					break;
				}else if (bias[cur][2] < bias[cur-1][2]) {
					isArrow = true;
					biasSlopPersent = false;
					break;
				}else
				{
					isArrow = false;
					cur -= 1;
				}
			}
			if(isArrow)
			{
				if(biasSlopPersent)
				{
					BaseFuction.mPaint2.setColor(upColor);
					Drawer.paintKWordsWithSize(canvas, "↑", lastX, lastY - Globe.gameFontHeight * 1 / 10 , BIAS_FONT_WIDTH, 6);
				}
				else
				{
					BaseFuction.mPaint2.setColor(downColor);
					Drawer.paintKWordsWithSize(canvas, "↓", lastX, lastY - Globe.gameFontHeight * 1 / 10 , BIAS_FONT_WIDTH, 6);
				}
				
			}
		}
		canvas.restore();
		
		BaseFuction.setClip(x + x0, y +y2,
				w0, h2, canvas);
		// The scale always includes zero, since both bounds start at 0 and h is |max| + |min|. b
		// is the zero line: for max 300 and min −100, h is 400 and zero sits a quarter of h2 above
		// the bottom, so 300 reaches the top edge.
		maxBias = 0;
		minBias = 0;
		for (int i = offset; i < bias.length; ++i )
		{
			maxBias = Math.max(maxBias,Math.max(Math.max(bias[i][0],bias[i][1]),bias[i][2]));
			minBias = Math.min(minBias,Math.min(Math.min(bias[i][0],bias[i][1]), bias[i][2]));
		}
		int h = Math.abs(maxBias)  + Math.abs(minBias);
		if (h == 0) {
			canvas.restore();
			return;
		}
		float b;
		if(minBias < 0 )
			b = h2 - h2 * Math.abs(minBias) / h;
		else
			b = h2;
		for (int i = offset; i < bias.length - 1; ++ i) {
			float x2 =  x + x0 + (i - offset) * klineWidth + o;
			float x1 =  x + x0 + (i + 1 - offset) * klineWidth + o;
			if(i >= biasN1 - 1)
			{
				BaseFuction.drawLine(x2, y + y2 + b - h2 * bias[i][0] / h,
						x1,y + y2 + b - h2 * bias[i + 1][0] / h, colors[0], canvas);
			}
			if(i >= biasN2 - 1)
			{
				BaseFuction.drawLine(x2, y + y2 + b - h2 * bias[i][1] / h,
						x1,y + y2 + b - h2 * bias[i + 1][1] / h, colors[1], canvas);
			}
			if(i >= biasN3 - 1)
			{
				BaseFuction.drawLine(x2, y + y2 + b - h2 * bias[i][2] / h,
						x1,y + y2 + b - h2 * bias[i + 1][2] / h, colors[2], canvas);
			}
		}

		canvas.restore();
		BaseFuction.setClip(x, y + y2, width - w0 - 2, h2, canvas);
		BaseFuction.mPaint2.setColor(coordinateColor);
		
		float paintY = y + y2 + 2;
		Drawer.drawNumber(canvas, Drawer.format(maxBias,2), x + x0 -3,paintY, 24);
		
		paintY = y + y2 + h2 - 2;
		Drawer.drawNumber(canvas, Drawer.format(minBias,2), x + x0 -3, paintY, 40);
		
		paintY = y + y2 + h2 / 2 - 2;
		Drawer.drawNumber(canvas, Drawer.format((maxBias+minBias)/2,2), x + x0 -3, paintY, 10);
		canvas.restore();
		return;
	}


	/**
	 * Draws the BOLL legend twice, under the indicator panel and at the top of the price panel
	 * where the MA legend normally goes (paintScale skips that legend in mode 2). It then draws
	 * the three bands twice: in the indicator panel on their own range, and over the candles with
	 * max1 and min1, which paintScale widened to include the bands. Bars whose band value is 0 or
	 * less are not joined, but the pen still moves to them.
	 */
	private void paintBoll(Canvas c) {
		if (boll != null && boll.length >= data.length) {
			c.save();
			int cIndex = offset + data.length - Math.max(0, data.length - size) - 1;
			if (index != -1 && index != -100) {
				cIndex = index + offset;
			}
			if (cIndex > boll.length - 1) {
				cIndex = boll.length - 1;
			}
			boolean hasSpecial = false;
			int specialIndex = -1;
			int specialFontSize = Drawer.NUMBER_WIDTH * 3 / 4;
			// Label order matches the boll columns: mid, upper, lower.
			String[] ss = { "MID: ", "UPPER: ", "LOWER: " };
			int py = 0;
			int px = 0;
			if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
				StringBuffer sb1 = new StringBuffer();
				sb1.append("BOLL (" + mFragment.boll2 + "," + mFragment.boll1 + ")");
				for (int i = 0; i < 3; i++) {
					sb1.append(ss[i] + formatToUIDigit(Drawer.formatPrice(boll[cIndex][i], decLen), 2) + ",," + "\u2193");
					if (BaseFuction.stringWidthWithSize(sb1.toString(), specialFontSize) + (i + 1) * specialFontSize / 2 > width) {
						hasSpecial = true;
						specialIndex = i;
						break;
					}
				}
				px = this.x;
				if (hasSpecial) {
					py = y + y2 + h2 + 2;
				} else {
					py = y + y2 + h2 + 2 + Drawer.NUMBER_WIDTH / 2;
				}
			} else {
				py = y + y2 + h2 + 2 + (Globe.gameFontHeight - Drawer.NUMBER_HEIGHT) / 2;
				px = this.x + x0 * 2 - 16;
				StringBuffer sb1 = new StringBuffer();
				sb1.append("BOLL (" + mFragment.boll2 + "," + mFragment.boll1 + ")");
				// Shrinks one step at a time; the floor of half NUMBER_WIDTH ends the loop even if
				// the text still does not fit.
				while (specialFontSize * 3 / 2 + BaseFuction.stringWidthWithSize(ss[0] + formatToUIDigit(Drawer.formatPrice(boll[cIndex][0], decLen), 2), specialFontSize)
						+ BaseFuction.stringWidthWithSize(ss[1] + formatToUIDigit(Drawer.formatPrice(boll[cIndex][1], decLen), 2), specialFontSize)
						+ BaseFuction.stringWidthWithSize(ss[2] + formatToUIDigit(Drawer.formatPrice(boll[cIndex][2], decLen), 2), specialFontSize)
						+ BaseFuction.stringWidthWithSize(",," + "\u2191", specialFontSize) * 3 + BaseFuction.stringWidthWithSize(sb1.toString(), specialFontSize) > width - x0 * 3) {
					specialFontSize--;
					if (specialFontSize < Drawer.NUMBER_WIDTH / 2) {
						specialFontSize = Drawer.NUMBER_WIDTH / 2;
						break;
					}
				}
			}
			// 画单个信息
			p_hugetxt.setTypeface(Typeface.DEFAULT);
			p_hugetxt.setFakeBoldText(false);
			p_hugetxt.setTextSize(specialFontSize);
			p_hugetxt.setColor(colors[0]);
			StringBuffer sb = new StringBuffer();
			sb.append("BOLL (" + mFragment.boll2 + "," + mFragment.boll1 + ")");
			BaseFuction.drawStringWithP(sb.toString(), px, py, Paint.Align.LEFT, c, p_hugetxt);
			px += BaseFuction.stringWidthWithSize(sb.toString(), (int) p_hugetxt.getTextSize()) + specialFontSize / 2;
			// 画下面的信息
			for (int i = 0; i < 3; i++) {
				if (specialIndex == i && mOrientation == Configuration.ORIENTATION_PORTRAIT) {
					px = this.x;
					py = y + y2 + h2 + 2 + Drawer.NUMBER_WIDTH;
				}
				sb = new StringBuffer();
				p_hugetxt.setColor(colors[i]);
				sb.append(ss[i]);
				sb.append(formatToUIDigit(Drawer.formatPrice(boll[cIndex][i], decLen), 2));
				BaseFuction.drawStringWithP(sb.toString(), px, py, Paint.Align.LEFT, c, p_hugetxt);
				px += BaseFuction.stringWidthWithSize(sb.toString() + ",", (int) p_hugetxt.getTextSize());
				boolean paintRiseFall = false;
				boolean isRise = true;
				// Arrows start only from bar bollN; the backward search runs down to bar 1 and
				// skips equal neighbours.
				if (cIndex >= bollN) {
					if (isLongPressed) {
						for (int z = cIndex; z > 0; z--) {
							if (boll[z][i] > boll[z - 1][i]) {
								isRise = true;
								paintRiseFall = true;
								break;
							} else if (boll[z][i] < boll[z - 1][i]) {
								isRise = false;
								paintRiseFall = true;
								break;
							}
						}
						if (paintRiseFall) {
							if (isRise) {
								p_hugetxt.setColor(upColor);
								BaseFuction.drawStringWithP("\u2191", px, py - Globe.gameFontHeight * 1 / 10, Paint.Align.LEFT, c, p_hugetxt);
							} else {
								p_hugetxt.setColor(downColor);
								BaseFuction.drawStringWithP("\u2193", px, py - Globe.gameFontHeight * 1 / 10, Paint.Align.LEFT, c, p_hugetxt);
							}
							px += BaseFuction.stringWidthWithSize("\u2193", (int) p_hugetxt.getTextSize());
						}
					}
				}
				if (i < 2) {
					p_hugetxt.setColor(colors[i]);
					BaseFuction.drawStringWithP(",", px, py, Paint.Align.LEFT, c, p_hugetxt);
				}
				px += BaseFuction.stringWidthWithSize(",", (int) p_hugetxt.getTextSize());
				px += specialFontSize / 2;
			}
			// 画上面的信息
			if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
				// The second copy of the legend sits at the top of the price panel, moved down
				// half a number width when it fits on one line.
				if (hasSpecial) {
					py = y + y0 + 5;
				} else {
					py = y + y0 + 5 + Drawer.NUMBER_WIDTH / 2;
				}
				px = this.x;
			} else {
				py = y + y0 + 5 + (Globe.gameFontHeight - Drawer.NUMBER_HEIGHT) / 2;
				px = this.x + x0 + 2;
			}
			p_hugetxt.setColor(colors[0]);
			sb = new StringBuffer();
			sb.append("BOLL (" + mFragment.boll2 + "," + mFragment.boll1 + ")");
			BaseFuction.drawStringWithP(sb.toString(), px, py, Paint.Align.LEFT, c, p_hugetxt);
			px += BaseFuction.stringWidthWithSize(sb.toString(), (int) p_hugetxt.getTextSize()) + Drawer.NUMBER_WIDTH / 2;
			for (int i = 0; i < 3; i++) {
				if (specialIndex == i && mOrientation == Configuration.ORIENTATION_PORTRAIT) {
					px = this.x;
					py = y + y0 + 5 + Drawer.NUMBER_WIDTH;
				}
				sb = new StringBuffer();
				p_hugetxt.setColor(colors[i]);
				sb.append(ss[i]);
				sb.append(formatToUIDigit(Drawer.formatPrice(boll[cIndex][i], decLen), 2));
				BaseFuction.drawStringWithP(sb.toString(), px, py, Paint.Align.LEFT, c, p_hugetxt);
				px += BaseFuction.stringWidthWithSize(sb.toString() + ",", (int) p_hugetxt.getTextSize());
				boolean paintRiseFall = false;
				boolean isRise = true;
				if (cIndex >= bollN) {
					if (isLongPressed) {
						for (int z = cIndex; z > 0; z--) {
							if (boll[z][i] > boll[z - 1][i]) {
								isRise = true;
								paintRiseFall = true;
								break;
							} else if (boll[z][i] < boll[z - 1][i]) {
								isRise = false;
								paintRiseFall = true;
								break;
							}
						}
						if (paintRiseFall) {
							if (isRise) {
								p_hugetxt.setColor(upColor);
								BaseFuction.drawStringWithP("\u2191", px, py - Globe.gameFontHeight * 1 / 10, Paint.Align.LEFT, c, p_hugetxt);
							} else {
								p_hugetxt.setColor(downColor);
								BaseFuction.drawStringWithP("\u2193", px, py - Globe.gameFontHeight * 1 / 10, Paint.Align.LEFT, c, p_hugetxt);
							}
							px += BaseFuction.stringWidthWithSize("\u2193", (int) p_hugetxt.getTextSize());
						}
					}
				}
				if (i < 2) {
					p_hugetxt.setColor(colors[i]);
					BaseFuction.drawStringWithP(",", px, py, Paint.Align.LEFT, c, p_hugetxt);
				}
				px += BaseFuction.stringWidthWithSize(",", (int) p_hugetxt.getTextSize());
				px += Drawer.NUMBER_WIDTH / 2;
			}

			c.restore();
			// Lines are drawn only when there are more than bollN bars.
			if (boll.length > bollN) {
				// 画副图BOLL线和刻度，再画主图BOLL线
				{
					BaseFuction.setClip(this.x + x0, y + y2, w0, h2, c);
					int max = Integer.MIN_VALUE;
					int min = Integer.MAX_VALUE;
					for (int i = offset; i < boll.length; i++) {
						if (i >= bollN - 1) {
							if (max < boll[i][0]) {
								max = boll[i][0];
							}
							if (max < boll[i][1]) {
								max = boll[i][1];
							}
							if (max < boll[i][2]) {
								max = boll[i][2];
							}
							if (min > boll[i][0]) {
								min = boll[i][0];
							}
							if (min > boll[i][1]) {
								min = boll[i][1];
							}
							if (min > boll[i][2]) {
								min = boll[i][2];
							}
						}
					}
					if (max - min <= 0) {
						c.restore();
						return;
					}

					for (int k = 0; k < 3; k++) {
						if (data.length >= bollN) {
							BaseFuction.mPaint4.setColor(colors[k]);
							// Drawing starts at the later of the first visible bar and the first
							// bar with a full window.
							int i = Math.max(offset, bollN - 1); // 算BOLL是 下标是大于或者等于BOLL的
							if (i > boll.length || i < 0) {
								continue;
							}
							float sx = this.x + x0 + (i - offset) * klineWidth + o;
							float sy = y + getY2(boll[i][k] - min, max - min);
							for (; i < boll.length; i++) {
								float ex = this.x + x0 + (i - offset) * klineWidth + o;
								float ey = y + getY2(boll[i][k] - min, max - min);
								if (boll[i][k] > 0) {
									BaseFuction.drawLine(sx, sy, ex, ey, c);
								}
								sx = ex;
								sy = ey;
							}
						}
					}
					c.restore();
					BaseFuction.setClip(this.x, y + y2, width - w0 - 2, h2, c);
					BaseFuction.mPaint2.setColor(coordinateColor);
					int tempy = y + y2 + 2;
					Drawer.drawNumber(c, formatToUIDigitNoInvalid(Drawer.formatPrice(max, decLen), 2), this.x + x0 - 3, tempy, 24);
					tempy = y + y2 + h2 - 2;
					Drawer.drawNumber(c, formatToUIDigitNoInvalid(Drawer.formatPrice(min, decLen), 2), this.x + x0 - 3, tempy, 40);
					tempy = y + y2 + h2 / 2 - 2;
					Drawer.drawNumber(c, formatToUIDigitNoInvalid(Drawer.formatPrice((min + max) / 2, decLen), 2), this.x + x0 - 3, tempy, 10);
					c.restore();
					
					// Second pass: the same bands in the price panel's coordinates, so they
					// overlay the candles.
					BaseFuction.setClip(this.x + x0, y + y1, w0, h1, c);
					for (int k = 0; k < 3; k++) {
						if (data.length >= bollN) {
							BaseFuction.mPaint4.setColor(colors[k]);
							int i = Math.max(offset, bollN - 1); // 算BOLL是 下标是大于或者等于BOLL的
							if (i > boll.length || i < 0) {
								continue;
							}
							float sx = this.x + x0 + (i - offset) * klineWidth + o;
							float sy = y + getY1(boll[i][k] - min1, max1 - min1);
							for (; i < boll.length; i++) {
								float ex = this.x + x0 + (i - offset) * klineWidth + o;
								float ey = y + getY1(boll[i][k] - min1, max1 - min1);
								if (boll[i][k] > 0) {
									BaseFuction.drawLine(sx, sy, ex, ey, c);
								}
								sx = ex;
								sy = ey;
							}
						}
					}
					c.restore();
				}
			}
		}
	}


	/**
	 * 绘制CR函数
	 */
	private void paintCR(Canvas c) {
		// Draws CR and its three shifted averages: a legend with optional trend arrows, the lines
		// and axis labels, with the same layout rules as the other indicator painters. Validity
		// repeats doCR: CR from crN and each average from crN + M − 1 + (int)(M / 2.5) + 1.
		if (cr == null) {
			return;
		}
		if (cr.length < data.length) {
			return;
		}
		int crInict = 0;
		c.save();
		int index2 = this.offset + data.length - Math.max(0, data.length - size) - 1;
		int fontSize = (int) (Drawer.NUMBER_WIDTH * 0.75);
		int highindex = 0;
		// 竖屏时需要换行显示的指标序号, -1 表示不换行
		int wrapIndex = -1;
		float x2 = x, textY;
		if (index != -1 && index != -100)
			index2 = index + this.offset;
		if (index2 > cr.length - 1) {
			index2 = cr.length - 1;
		}
		if (mOrientation == 1) {
			StringBuffer textBuffer = new StringBuffer();
			textBuffer.append("CR (" + mFragment.cr1 + "," + mFragment.cr2 + "," + mFragment.cr3 + "," + mFragment.cr4 + ")");
			for (int i = 0; i < 4; i++) {
				if (i == crInict && index2 >= this.crN)
					textBuffer.append("CR:" + Drawer.format(cr[index2], 2) + ",," + "↓");
				else if (i == 1 && index2 >= crN + crM1 - 1 + (int) (crM1 / 2.5) + 1) {
					textBuffer.append("MA1:" + Drawer.format(MA1[index2], 2) + ",,↓");
				} else if (i == 2 && index2 >= crN + crM2 - 1 + (int) (crM2 / 2.5) + 1) {
					textBuffer.append("MA2:" + Drawer.format(MA2[index2], 2) + ",,↓");
				} else if (i == 3 && index2 >= crN + crM3 - 1 + (int) (crM3 / 2.5) + 1) {
					textBuffer.append("MA3:" + Drawer.format(MA3[index2], 2) + ",↓");
				} else{
					textBuffer.append("MA2:--,,↓");
				}
				if (BaseFuction.stringWidthWithSize(textBuffer.toString(), fontSize) + (i + 1) * fontSize * 3 / 4 > width) {
					highindex = 1;
					wrapIndex = i;
					break;
				}
			}
			if (highindex == 1)
				textY = y + y2 + h2 + Globe.gameFontHeight / 2;
			else {
				textY = y + y2 + h2 + Drawer.NUMBER_WIDTH / 2 + Globe.gameFontHeight / 2;
			}
		} else {
			textY = y + y2 + h2 + Globe.gameFontHeight / 2;
			x2 = x + x0 * 2 - 16;
			StringBuffer textBuffer = new StringBuffer();
			textBuffer.append("CR (" + mFragment.cr1 + "," + mFragment.cr2 + "," + mFragment.cr3 + "," + mFragment.cr4 + ")");
			while (true) {
				if (fontSize * 3 + BaseFuction.stringWidthWithSize("CR:" + Drawer.format(cr[index2], 2), fontSize)
						+ BaseFuction.stringWidthWithSize("MA1:" + Drawer.format(MA1[index2], 2), fontSize)
						+ BaseFuction.stringWidthWithSize("MA2:" + Drawer.format(MA2[index2], 2), fontSize)
						+ BaseFuction.stringWidthWithSize("MA3:" + Drawer.format(MA3[index2], 2), fontSize)
						+ BaseFuction.stringWidthWithSize(",,↑", fontSize) * 4
						+ BaseFuction.stringWidthWithSize(textBuffer.toString(), fontSize) <= this.width - x0 * 3) {
					break;
				}
				fontSize--;
				if (fontSize < Drawer.NUMBER_WIDTH / 2) {
					fontSize = Drawer.NUMBER_WIDTH / 2;
					break;
				}
			}
		}
		StringBuffer textBuffer = new StringBuffer();
		textBuffer.append("CR (" + mFragment.cr1 + "," + mFragment.cr2 + "," + mFragment.cr3 + "," + mFragment.cr4 + ")");
		BaseFuction.mPaint2.setColor(colors[0]);
		Drawer.paintKWordsWithSize(c, textBuffer.toString(), x2, textY, fontSize, 6);
		// crInict names the item being drawn (0 for CR, 1 to 3 for MA1 to MA3) and also picks its
		// colour; when wrapIndex equals it in portrait, that item starts the second line.
		if (wrapIndex == crInict && mOrientation == 1) {
			x2 = x;
			textY = y + y2 + h2 + Drawer.NUMBER_WIDTH + Globe.gameFontHeight / 2;
		} else
			x2 += BaseFuction.stringWidthWithSize(textBuffer.toString(), fontSize) + fontSize / 2;
		BaseFuction.mPaint2.setColor(colors[crInict]);
		Drawer.paintKWordsWithSize(c, "CR:", x2, textY, fontSize, 6);
		x2 += BaseFuction.stringWidthWithSize("CR:", fontSize) + fontSize / 4;
		if (index2 < this.crN) {
			Drawer.drawKNumberWithSize(c, "--", x2, textY, fontSize, 6);
			x2 += BaseFuction.stringWidthWithSize("--,", fontSize);
		} else {
			Drawer.drawKNumberWithSize(c, Drawer.format(this.cr[index2], 2), x2, textY, fontSize, 6);
			x2 += BaseFuction.stringWidthWithSize(Drawer.format(this.cr[index2], 2) + ",", fontSize);
		}
		if (index2 > this.crN && isLongPressed) {
			// continue in this loop steps k down, so equal neighbours are skipped until a
			// difference or the first valid CR is reached.
			for (int k = index2; ; k--) {
				boolean isM11 = false, isRise = true;
				if (k <= this.crN) {
					break;
				} else if (this.cr[k] > this.cr[k - 1]) {
					isM11 = true;
					isRise = true;
				} else if (this.cr[k] < this.cr[k - 1]) {
					isM11 = true;
					isRise = false;
				} else {
					continue;
				}
				if (isM11) {
					if (isRise) {
						BaseFuction.mPaint2.setColor(upColor);
						Drawer.paintKWordsWithSize(c, "↑", x2, textY - Globe.gameFontHeight * 1 / 10, fontSize,
								6);
					} else {
						BaseFuction.mPaint2.setColor(downColor);
						Drawer.paintKWordsWithSize(c, "↓", x2, textY - Globe.gameFontHeight * 1 / 10, fontSize,
								6);
					}
					x2 += BaseFuction.stringWidthWithSize("↓", fontSize);
				}
				break;
			}
		}
		BaseFuction.mPaint2.setColor(colors[0]);
		Drawer.drawKNumberWithSize(c, ",", x2, textY, fontSize, 6);

		crInict = 1;
		if (wrapIndex == crInict && mOrientation == 1) {
			x2 = x;
			textY = y + y2 + h2 + Drawer.NUMBER_WIDTH + Globe.gameFontHeight / 2;
		} else
			x2 += BaseFuction.stringWidthWithSize(",", fontSize) + fontSize / 2;
		BaseFuction.mPaint2.setColor(colors[crInict]);
		Drawer.paintKWordsWithSize(c, "MA1:", x2, textY, fontSize, 6);
		x2 += BaseFuction.stringWidthWithSize("MA1:", fontSize) + fontSize / 4;
		if (index2 < crN + crM1 - 1 + (int) (crM1 / 2.5) + 1) {
			Drawer.drawKNumberWithSize(c, "--", x2, textY, fontSize, 6);
			x2 += BaseFuction.stringWidthWithSize("--,", fontSize);
		} else {
			Drawer.drawKNumberWithSize(c, Drawer.format(MA1[index2], 2), x2, textY, fontSize, 6);
			x2 += BaseFuction.stringWidthWithSize(Drawer.format(MA1[index2], 2) + ",", fontSize);
		}
		if (index2 > crN + crM1 - 1 + (int) (crM1 / 2.5) + 1 && isLongPressed) {
			for (int k = index2; ; k--) {
				if (k <= crN + (int) (crM1 / 2.5) + 1) {
					break;
				}
				boolean isM11 = false, isRise = true;
				if (this.MA1[k] > this.MA1[k - 1]) {
					isM11 = true;
					isRise = true;
				} else if (this.MA1[k] < this.MA1[k - 1]) {
					isM11 = true;
					isRise = false;
				} else {
					continue;
				}
				if (isM11) {
					if (isRise) {
						BaseFuction.mPaint2.setColor(upColor);
						Drawer.paintKWordsWithSize(c, "↑", x2, textY - Globe.gameFontHeight * 1 / 10, fontSize,
								6);
					} else {
						BaseFuction.mPaint2.setColor(downColor);
						Drawer.paintKWordsWithSize(c, "↓", x2, textY - Globe.gameFontHeight * 1 / 10, fontSize,
								6);
					}
					x2 += BaseFuction.stringWidthWithSize("↓", fontSize);
				}
				break;
			}
		}
		BaseFuction.mPaint2.setColor(colors[crInict]);
		Drawer.drawKNumberWithSize(c, ",", x2, textY, fontSize, 6);

		crInict = 2;
		if (wrapIndex == crInict && mOrientation == 1) {
			x2 = x;
			textY = y + y2 + h2 + Drawer.NUMBER_WIDTH + Globe.gameFontHeight / 2;
		} else
			x2 += BaseFuction.stringWidthWithSize(",", fontSize) + fontSize / 2;
		BaseFuction.mPaint2.setColor(colors[crInict]);
		Drawer.paintKWordsWithSize(c, "MA2:", x2, textY, fontSize, 6);
		x2 += BaseFuction.stringWidthWithSize("MA2:", fontSize) + fontSize / 4;
		if (index2 < crN + crM2 - 1 + (int) (crM2 / 2.5) + 1) {
			Drawer.drawKNumberWithSize(c, "--", x2, textY, fontSize, 6);
			x2 += BaseFuction.stringWidthWithSize("--,", fontSize);
		} else {
			Drawer.drawKNumberWithSize(c, Drawer.format(MA2[index2], 2), x2, textY, fontSize, 6);
			x2 += BaseFuction.stringWidthWithSize(Drawer.format(MA2[index2], 2) + ",", fontSize);
		}
		if (index2 > crN + crM2 - 1 + (int) (crM2 / 2.5) + 1 && isLongPressed) {
			for (int k = index2; ; k--) {
				if (k <= crN + (int) (crM2 / 2.5) + 1) {
					break;
				}
				boolean isM11 = false, isRise = true;
				if (this.MA2[k] > this.MA2[k - 1]) {
					isM11 = true;
					isRise = true;
				} else if (this.MA2[k] < this.MA2[k - 1]) {
					isM11 = true;
					isRise = false;
				} else {
					continue;
				}
				if (isM11) {
					if (isRise) {
						BaseFuction.mPaint2.setColor(upColor);
						Drawer.paintKWordsWithSize(c, "↑", x2, textY - Globe.gameFontHeight * 1 / 10, fontSize,
								6);
					} else {
						BaseFuction.mPaint2.setColor(downColor);
						Drawer.paintKWordsWithSize(c, "↓", x2, textY - Globe.gameFontHeight * 1 / 10, fontSize,
								6);
					}
					x2 += BaseFuction.stringWidthWithSize("↓", fontSize);
				}
				break;
			}
		}
		BaseFuction.mPaint2.setColor(colors[crInict]);
		Drawer.drawKNumberWithSize(c, ",", x2, textY, fontSize, 6);

		crInict = 3;
		if (wrapIndex == crInict && mOrientation == 1) {
			x2 = x;
			textY = y + y2 + h2 + Drawer.NUMBER_WIDTH + Globe.gameFontHeight / 2;
		} else
			x2 += BaseFuction.stringWidthWithSize(",", fontSize) + fontSize / 2;
		BaseFuction.mPaint2.setColor(colors[crInict]);
		Drawer.paintKWordsWithSize(c, "MA3:", x2, textY, fontSize, 6);
		x2 += BaseFuction.stringWidthWithSize("MA3:", fontSize) + fontSize / 4;
		if (index2 < crN + crM3 - 1 + (int) (crM3 / 2.5) + 1) {
			Drawer.drawKNumberWithSize(c, "--", x2, textY, fontSize, 6);
			x2 += BaseFuction.stringWidthWithSize("--,", fontSize);
		} else {
			Drawer.drawKNumberWithSize(c, Drawer.format(MA3[index2], 2), x2, textY, fontSize, 6);
			x2 += BaseFuction.stringWidthWithSize(Drawer.format(MA3[index2], 2) + ",", fontSize);
		}
		if (index2 > crN + crM3 - 1 + (int) (crM3 / 2.5) + 1 && isLongPressed) {
			for (int k = index2; ; k--) {
				boolean isM11 = false, isRise = true;
				if (k <= crN + (int) (crM3 / 2.5) + 1) {
					break;
				} else if (this.MA3[k] > this.MA3[k - 1]) {
					isM11 = true;
					isRise = true;
				} else if (this.MA3[k] < this.MA3[k - 1]) {
					isM11 = true;
					isRise = false;
				} else {
					continue;
				}
				if (isM11) {
					if (isRise) {
						BaseFuction.mPaint2.setColor(upColor);
						Drawer.paintKWordsWithSize(c, "↑", x2, textY - Globe.gameFontHeight * 1 / 10, fontSize,
								6);
					} else {
						BaseFuction.mPaint2.setColor(downColor);
						Drawer.paintKWordsWithSize(c, "↓", x2, textY - Globe.gameFontHeight * 1 / 10, fontSize,
								6);
					}
				}
				break;
			}
		}
		c.restore();
		BaseFuction.setClip(x + x0, y + y2, w0, h2, c);
		int max = 0;
		int min = Integer.MAX_VALUE;
		for (int i = this.offset; i < cr.length; i++) {
			if (i >= this.crN) {
				if (max < this.cr[i]) {
					max = this.cr[i];
				}
				if (min > this.cr[i]) {
					min = this.cr[i];
				}
			}
			if (i >= (this.crN + crM1 - 1 + (int) (crM1 / 2.5) + 1)) {
				if (max < this.MA1[i]) {
					max = this.MA1[i];
				}
				if (min > this.MA1[i]) {
					min = this.MA1[i];
				}
			}
			if (i >= (this.crN + crM2 - 1 + (int) (crM2 / 2.5) + 1)) {
				if (max < this.MA2[i]) {
					max = this.MA2[i];
				}
				if (min > this.MA2[i]) {
					min = this.MA2[i];
				}
			}
			if (i >= (this.crN + crM3 - 1 + (int) (crM3 / 2.5) + 1)) {
				if (max < this.MA3[i]) {
					max = this.MA3[i];
				}
				if (min > this.MA3[i]) {
					min = this.MA3[i];
				}
			}
		}

		int div = max - min;
		if (div <= 0) {
			c.restore();
			return;
		}
		// The average lines are nested: MA1 is drawn only where CR is valid, MA2 only where MA1's
		// threshold is also met, and MA3 only where MA2's is.
		for (int i = this.offset; i < cr.length - 1; i++) {
			float startX = x + x0 + (i - this.offset) * klineWidth + o;
			float endX = x + x0 + (i + 1 - this.offset) * klineWidth + o;
			if (i >= this.crN) {
				BaseFuction.mPaint4.setColor(colors[0]);
				BaseFuction.drawLine(startX, y + y2 + h2 - h2
						* (this.cr[i] - min) / div, endX, y + y2 + h2 - h2
						* (this.cr[i + 1] - min) / div, c);
				if (i >= (crN + crM1 - 1 + (int) (crM1 / 2.5) + 1)) {
					BaseFuction.mPaint4.setColor(colors[1]);
					BaseFuction
							.drawLine(
									startX,
									y + y2 + h2 - h2 * (this.MA1[i] - min) / div,
									endX,
									y + y2 + h2
											- h2 * (this.MA1[i + 1] - min) / div, c);
					if (i >= (crN + crM2 - 1 + (int) (crM2 / 2.5) + 1)) {
						BaseFuction.mPaint4.setColor(colors[2]);
						BaseFuction
								.drawLine(
										startX,
										y + y2 + h2 - h2
												* (this.MA2[i] - min) / div,
										endX,
										y + y2 + h2 - h2
												* (this.MA2[i + 1] - min) / div, c);
						if (i >= (crN + crM3 - 1 + (int) (crM3 / 2.5) + 1)) {
							BaseFuction.mPaint4.setColor(colors[3]);
							BaseFuction
									.drawLine(
											startX,
											y + y2 + h2 - h2
													* (this.MA3[i] - min) / div,
											endX,
											y + y2 + h2 - h2
													* (this.MA3[i + 1] - min) / div, c);
						}
					}
				}
			}
		}

		c.restore();
		BaseFuction.setClip(x, y + y2, width - w0 - 2, h2, c);
		BaseFuction.mPaint2.setColor(coordinateColor);
		float coordinateY = y + y2 + 2;
		Drawer.drawNumber(c, Drawer.format(max, 2), x + x0 - 3, coordinateY, 24);

		coordinateY = y + y2 + h2 - 2;
		Drawer.drawNumber(c, Drawer.format(min, 2), x + x0 - 3, coordinateY, 40);

		coordinateY = y + y2 + h2 / 2 - 2;
		Drawer.drawNumber(c, Drawer.format((max + min) / 2, 2), x + x0 - 3, coordinateY, 10);
		c.restore();
	}

	/**
	 * Draws the CCI legend, a trend arrow while long-pressed, the CCI line on a scale that spans
	 * zero, and three axis labels.
	 */
	private void paintCciLine(Canvas canvas) {
		if(cci == null || cci.length < data.length ){
			return;
		}
		canvas.save();
		int index2 = offset + data.length - Math.max(0, data.length - size) - 1;
		if (index != -1 && index != -100) {
			index2 = index + offset;// 长按选中的点.
		}

		if (index2 > cci.length - 1) {
			index2 = cci.length - 1;
		}

		int fontSize = Drawer.NUMBER_WIDTH * 3 / 4;

		float xLeft,yTop;
		if(mOrientation == Configuration.ORIENTATION_PORTRAIT ){
			yTop = y + y2 + h2 + Drawer.NUMBER_WIDTH / 2;
			xLeft = x;
		}else{
			yTop =  y + y2 + h2;
			xLeft = x + x0*2+16;
		}
		StringBuffer sb = new StringBuffer();

		sb.append("CCI ("+mFragment.cci1+")");
		
		BaseFuction.mPaint2.setColor(colors[0]);
		Drawer.paintKWords(canvas, sb.toString(), xLeft, yTop+Globe.gameFontHeight/2, 6);

		float cciTitleLength = BaseFuction.stringWidthWithSize(sb.toString(), fontSize)+fontSize/2;
		BaseFuction.mPaint2.setColor(colors[0]);
		Drawer.paintKWords(canvas, "CCI:", xLeft + cciTitleLength,
				yTop+Globe.gameFontHeight/2, 6);

		float cciValueLength = BaseFuction.stringWidthWithSize("CCI:", fontSize)+fontSize/4;
		if(index2 >= cciN - 1 ){
			Drawer.drawKNumber(canvas, Drawer.format(cci[index2], 2), xLeft + cciTitleLength + cciValueLength,
					yTop+Globe.gameFontHeight/2, 6);
		}else{
			Drawer.drawKNumber(canvas, "--", xLeft + cciTitleLength + cciValueLength,
					yTop+Globe.gameFontHeight/2, 6);
		}
		
		float cciActionLength = xLeft + cciTitleLength + cciValueLength +
				BaseFuction.stringWidthWithSize(Drawer.format(cci[index2], 2)+",", fontSize);

		boolean up = false ;
		boolean hasData = false;
		if(index2 > cciN - 1 && isLongPressed == true ){
			//有数据
			while(index2 > cciN - 1 ){
				//花之前有数据的时候break.  保证是交易日.
				if(cci[index2] > cci[index2 - 1]){
					up = true;
					hasData = true;
					break;
				}else if(cci[index2] < cci[index2 - 1]){
					up = false;
					hasData = true;
					break;
				}
				index2--;
			}
			
			if(hasData == true ){
				if(up == true ){
					BaseFuction.mPaint2.setColor(upColor);
					Drawer.paintKWords(canvas, "↑", cciActionLength,
							yTop+Globe.gameFontHeight*2/5, 6);
				}else{
					BaseFuction.mPaint2.setColor(downColor);
					Drawer.paintKWords(canvas, "↓", cciActionLength,
							yTop+Globe.gameFontHeight*2/5, 6);
				}
			}
		}
		canvas.restore();

		BaseFuction.setClip(
				x + x0,
				y + y2, w0,
				h2, canvas);// 防止超出整个绘制范围.

		// Both bounds start at 0, so the scale always spans zero, and height is |max| + |min|.
		maxCci = minCci = 0;
		for (int i = offset; i < cci.length; i++) {
			maxCci = Math.max(cci[i], maxCci);
			minCci = Math.min(cci[i], minCci);
		}
		int height = Math.abs(maxCci) + Math.abs(minCci);
		if(height == 0 ){
			canvas.restore();
			return;
		}

		float tempH = 0;
		// With a negative minimum, tempH places zero h2·|min|/height above the panel bottom.
		if (minCci < 0) {
			tempH = h2 - h2 * Math.abs(minCci)
					/ height;
		}

		for (int i = offset; i < cci.length - 1; i++) {
			float xBegin = x + x0 + (i - offset) * klineWidth
					+ o; // 起点位置
			float xEnd = x + x0 + (i - offset + 1) * klineWidth
					+ o; // 终点位置
			if(i >= cciN - 1){
				BaseFuction.drawLine(xBegin, y + y2 + tempH
						- h2 * cci[i] / height, xEnd, y
						+ y2 + tempH - h2 * cci[i + 1]
						/ height, colors[0], canvas);
			}
			
		}
		canvas.restore();
		BaseFuction.setClip(x,
				y + y2, width - w0 - 2, h2,
				canvas);// 防止超出整个绘制范围.

		BaseFuction.mPaint2.setColor(coordinateColor);
		float lineX = y + y2 + 2;
		Drawer.drawNumber(canvas, Drawer.format(maxCci, 2), x
				+ x0 - 3, lineX, 24);

		float lineY = y + y2 + h2 - 2;
		Drawer.drawNumber(canvas, Drawer.format(minCci, 2), x
				+ x0 - 3, lineY, 40);
		
		float lineZ = y + y2 + h2 / 2 - 2;
		Drawer.drawNumber(canvas, Drawer.format((maxCci+minCci) / 2, 2), x
				+ x0 - 3, lineZ, 10);
		canvas.restore();
	}


	/**
	 * Draws DDD and AMA with trend arrows while long-pressed, both lines on a shared scale, and
	 * axis labels. Both are in price units, so values pass through Drawer.format with decLen and
	 * then two display decimals. DDD is valid from dmaMax − 1 and AMA from dmaMax + dmaM − 2, as
	 * in doDMA.
	 */
	private void paintDMA(Canvas canvas) {
		if(dma == null || dma.length < data.length ){
			return;
		}
		canvas.save();
		int index2 = offset + data.length - Math.max(0, data.length - size) - 1;
		if (index != -1 && index != -100) {
			index2 = index + offset;// 长按选中的点.
		}

		if (index2 > dma.length - 1) {
			index2 = dma.length - 1;
		}

		float xLeft,yTop;
		if(mOrientation == Configuration.ORIENTATION_PORTRAIT ){
			yTop = y + y2 + h2 + Drawer.NUMBER_WIDTH / 2;
			xLeft = x;
		}else{
			yTop =  y + y2 + h2;
			xLeft = x + x0*2+16;
		}
		StringBuffer sb = new StringBuffer();

		sb.append("DMA ("+mFragment.dma1+","+mFragment.dma2+","+mFragment.dma3+")");
		BaseFuction.mPaint2.setColor(colors[0]);
		Drawer.paintKWords(canvas, sb.toString(), xLeft, yTop+Globe.gameFontHeight/2, 6);

		float dma1TitleLength = BaseFuction.stringWidthWithSize(sb.toString(), Drawer.NUMBER_WIDTH * 3 / 4)+Drawer.NUMBER_WIDTH/2;
		BaseFuction.mPaint2.setColor(colors[0]);
		Drawer.paintKWords(canvas, "DDD: ", xLeft + dma1TitleLength,
				yTop+Globe.gameFontHeight/2, 6);

		int fontSize = Drawer.NUMBER_WIDTH * 3 / 4;
		float dma1ValueLength = BaseFuction.stringWidthWithSize("DDD: ", fontSize)+Drawer.NUMBER_WIDTH/4;
		float dma1ActionLength;
		if(index2 < dmaMax - 1 ){
			Drawer.drawKNumber(canvas, "--", xLeft + dma1TitleLength + dma1ValueLength,
					yTop+Globe.gameFontHeight/2, 6);
			dma1ActionLength = xLeft + dma1TitleLength + dma1ValueLength +
					BaseFuction.stringWidthWithSize("--,", fontSize);
		}else{
			Drawer.drawKNumber(canvas, formatToUIDigit(Drawer.format(dma[index2][0], decLen), 2), xLeft + dma1TitleLength + dma1ValueLength,
					yTop+Globe.gameFontHeight/2, 6);
			dma1ActionLength = xLeft + dma1TitleLength + dma1ValueLength +
					BaseFuction.stringWidthWithSize(formatToUIDigit(Drawer.format(dma[index2][0], decLen), 2)+",", fontSize);
		}

		boolean up = false ;
		boolean hasData = false;
		if(index2 > dmaMax - 1 && isLongPressed == true ){
			//有数据
			int index3 = index2;
			while(index3 > dmaMax - 1 ){
				//花之前有数据的时候break.  保证是交易日.
				if(dma[index3][0] > dma[index3 - 1][0]){
					up = true;
					hasData = true;
					break;
				}else if(dma[index3][0] < dma[index3 - 1][0]){
					up = false;
					hasData = true;
					break;
				}
				index3--;
			}
			
			if(hasData == true ){
				if(up == true ){
					BaseFuction.mPaint2.setColor(upColor);
					Drawer.paintKWords(canvas, "↑", dma1ActionLength,
							yTop+Globe.gameFontHeight*2/5, 6);
				}else{
					BaseFuction.mPaint2.setColor(downColor);
					Drawer.paintKWords(canvas, "↓", dma1ActionLength,
							yTop+Globe.gameFontHeight*2/5, 6);
				}
				
				dma1ActionLength += BaseFuction.stringWidthWithSize("↓", fontSize);
			}
		}
		
		BaseFuction.mPaint2.setColor(colors[0]);
		Drawer.drawKNumber(canvas, ",", dma1ActionLength,
				yTop+Globe.gameFontHeight/2, 6);

		/** dma2 */
		float dma2TitleLength = dma1ActionLength + BaseFuction.stringWidthWithSize(",", fontSize) + Drawer.NUMBER_WIDTH/2;

		BaseFuction.mPaint2.setColor(colors[1]);
		Drawer.paintKWords(canvas, "AMA: ", dma2TitleLength,
				yTop + Globe.gameFontHeight/2, colors[1], 6);

		float dma2ValueLength = BaseFuction.stringWidthWithSize("AMA: ", fontSize)+Drawer.NUMBER_WIDTH/4;
		
		float dma2ActionLength = 0;
		
		if(index2 < dmaMax + dmaM - 2 ){
			Drawer.paintKWords(canvas, "--", dma2TitleLength + dma2ValueLength,
					yTop+Globe.gameFontHeight/2, colors[1], 6);
			
			dma2ActionLength = dma2TitleLength + dma2ValueLength +
					BaseFuction.stringWidthWithSize("--,", fontSize);
		}else{
			Drawer.paintKWords(canvas, formatToUIDigit(Drawer.format(dma[index2][1], decLen), 2), dma2TitleLength + dma2ValueLength,
					yTop+Globe.gameFontHeight/2, colors[1], 6);
			
			dma2ActionLength = dma2TitleLength + dma2ValueLength +
					BaseFuction.stringWidthWithSize(formatToUIDigit(Drawer.format(dma[index2][1], decLen), 2)+",", fontSize);
		}
		
		
		while(index2 > dmaMax + dmaM - 2 && isLongPressed == true ){
			if(dma[index2][1] > dma[index2 - 1][1]){
				BaseFuction.mPaint2.setColor(upColor);
				Drawer.paintKWords(canvas, "↑", dma2ActionLength,
						yTop+Globe.gameFontHeight*2/5, 6);
				
				break;
			}else if(dma[index2][1] < dma[index2 - 1][1]){
				BaseFuction.mPaint2.setColor(downColor);
				Drawer.paintKWords(canvas, "↓", dma2ActionLength,
						yTop+Globe.gameFontHeight*2/5, 6);
				
				break;
			}
			index2--;
		}

		canvas.restore();

		BaseFuction.setClip(
				x + x0,
				y + y2, w0,
				h2, canvas);// 防止超出整个绘制范围.

		// array[0] collects the maximum and array[2] the minimum; the maximum starts at 0, so the
		// top of the scale is never below zero.
		int array[] = { 0, 0 , Integer.MAX_VALUE };
		
		for (int i = offset; i < dma.length; i++) {
			if(i >= dmaMax - 1){
				array[0] = Math.max(array[0], dma[i][0]);
				array[2] = Math.min(array[2], dma[i][0]);
			}
			if(i >= dmaMax + dmaM - 2){
				array[0] = Math.max(array[0], dma[i][1]);
				array[2] = Math.min(array[2], dma[i][1]);
			}
		}
		
		int minus = array[0] - array[2];
		if (minus <= 0) {
			canvas.restore();
			return;
		}

		for (int i = offset; i < dma.length - 1; i++) {

			float xBegin = x + x0 + (i - offset) * klineWidth
					+ o; // 起点位置
			float xEnd = x + x0 + (i - offset + 1) * klineWidth
					+ o; // 终点位置

			if(i >= dmaMax - 1){
				BaseFuction.mPaint4.setColor(colors[0]);
				BaseFuction.drawLine(xBegin, y + y2 + h2-h2  * (dma[i][0] - array[2]) / minus, xEnd,
						y + y2 + h2-h2 * (dma[i + 1][0] - array[2]) / minus,
						canvas);
				if(i >= dmaMax + dmaM - 2 ){
					BaseFuction.mPaint4.setColor(colors[1]);
					BaseFuction.drawLine(xBegin, y + y2 + h2-h2  * (dma[i][1] - array[2]) / minus, xEnd,
							y + y2 + h2-h2  * (dma[i + 1][1] - array[2]) / minus,
							canvas);
				}
			}
			
			
		}
		
		canvas.restore();

		BaseFuction.setClip(x,
				y + y2, width - w0 - 2, h2,
				canvas);// 防止超出整个绘制范围.

		BaseFuction.mPaint2.setColor(coordinateColor);
		
		float lineX = y + y2 + 2;
		Drawer.drawNumber(canvas, formatToUIDigitNoInvalid(Drawer.format(array[0], decLen), 2), x
				+ x0 - 3, lineX, 24);

		float lineY = y + y2 + h2 - 2;
		Drawer.drawNumber(canvas, formatToUIDigitNoInvalid(Drawer.format(array[2], decLen), 2), x
				+ x0 - 3, lineY, 40);
		
		float lineZ = y + y2 + h2 / 2 - 2;
		Drawer.drawNumber(canvas, formatToUIDigitNoInvalid(Drawer.format((array[0]+array[2]) / 2, decLen), 2), x
				+ x0 - 3, lineZ, 10);
		canvas.restore();
	}


	/**
	 * Draws PDI, MDI, ADX and ADXR with a wrapping or shrinking legend, trend arrows, lines and
	 * axis labels. Validity starts at dmiN for PDI and MDI, dmiN + dmiM − 1 for ADX and dmiN +
	 * 2·dmiM − 1 for ADXR, as in doDMI.
	 */
	private void paintDMI(Canvas canvas) {
		if (PDI == null || PDI.length < data.length)
			return;
		canvas.save();
		int s = offset + data.length - Math.max(0, data.length - size) - 1;
		if (index != -1 && index != -100)
			s = index + offset;
		if (s > PDI.length - 1)
			s = PDI.length - 1;

		float sx;
		int fontWidth = Drawer.NUMBER_WIDTH * 3 / 4;
		float baseY = y + y2 + h2 + Globe.gameFontHeight / 2;
		// 竖屏时标签放不下一行, 从第 change 项开始换行
		int change = -1;

		if (mOrientation == 1) {
			StringBuffer sb = new StringBuffer();
			sb.append("DMI (" + mFragment.dmi1 + "," + mFragment.dmi2 + ")");
			for (int i = 0; i < 4; i++) {
				if (i == 0 && s >= dmiN) {
					sb.append("PDI:" + Drawer.format(PDI[s], 2) + ",,");
					sb.append("\u2193");
				} else if (i == 1 && s >= dmiN) {
					sb.append("MDI:" + Drawer.format(MDI[s], 2) + ",,");
					sb.append("\u2193");
				} else if (i == 2 && s >= dmiN + dmiM - 1) {
					sb.append("ADX:" + Drawer.format(ADX[s], 2) + ",,");
					sb.append("\u2193");
				} else if (i == 3 && s >= dmiN + dmiM * 2 - 1) {
					sb.append("ADXR:" + Drawer.format(ADXR[s], 2) + ",");
					sb.append("\u2193");
				} else {
					sb.append("ADX:--,,");
					sb.append("\u2193");
				}
				if (BaseFuction.stringWidthWithSize(sb.toString(), fontWidth) + (i + 1) * fontWidth * 3 / 4 > width) {
					change = i;
					break;
				}
			}
			// When the legend wraps, the first line stays at the panel bottom; on one line it
			// moves down half a number width.
			if (change != -1) {
				sx = x;
			} else {
				sx = x;
				baseY += Drawer.NUMBER_WIDTH / 2;
			}

		} else {
			sx = x + x0 * 2 - 16;

			StringBuffer sb = new StringBuffer();
			sb.append("DMI (" + mFragment.dmi1 + "," + mFragment.dmi2 + ")");
			// 横屏时缩小字号直到全部标签放得下
			while (true) {
				if (BaseFuction.stringWidthWithSize("PDI:" + Drawer.format(PDI[s], 2), fontWidth) + fontWidth * 3
						+ BaseFuction.stringWidthWithSize("MDI:" + Drawer.format(MDI[s], 2), fontWidth)
						+ BaseFuction.stringWidthWithSize("ADX:" + Drawer.format(ADX[s], 2), fontWidth)
						+ BaseFuction.stringWidthWithSize("ADXR:" + Drawer.format(ADXR[s], 2), fontWidth)
						+ BaseFuction.stringWidthWithSize(",,↑", fontWidth) * 4
						+ BaseFuction.stringWidthWithSize(sb.toString(), fontWidth) > width - x0 * 3) {
					fontWidth--;
					if (fontWidth < Drawer.NUMBER_WIDTH / 2) {
						fontWidth = Drawer.NUMBER_WIDTH / 2;
						break;
					}
				} else {
					break;
				}
			}
		}
		BaseFuction.mPaint2.setColor(colors[0]);
		StringBuffer sb = new StringBuffer();
		sb.append("DMI (" + mFragment.dmi1 + "," + mFragment.dmi2 + ")");
		Drawer.paintKWordsWithSize(canvas, sb.toString(), sx, baseY, fontWidth, 6);

		if (change == 0 && mOrientation == 1) {
			sx = x;
			baseY = y + y2 + h2 + Drawer.NUMBER_WIDTH + Globe.gameFontHeight / 2;
		} else {
			sx = sx + (BaseFuction.stringWidthWithSize(sb.toString(), fontWidth) + fontWidth / 2);
		}

		BaseFuction.mPaint2.setColor(colors[0]);
		Drawer.paintKWordsWithSize(canvas, "PDI:", sx, baseY, fontWidth, 6);
		sx += BaseFuction.stringWidthWithSize("PDI:", fontWidth) + fontWidth / 4;
		float endX;
		if (s < dmiN) {
			Drawer.drawKNumberWithSize(canvas, "--", sx, baseY, fontWidth, 6);
			endX = sx + BaseFuction.stringWidthWithSize("--,", fontWidth);
		} else {
			Drawer.drawKNumberWithSize(canvas, Drawer.format(PDI[s], 2), sx, baseY, fontWidth, 6);
			endX = sx + BaseFuction.stringWidthWithSize(Drawer.format(PDI[s], 2) + ",", fontWidth);
		}

		if (s > dmiN) {
			if (isLongPressed) {
				int back = s;
				boolean isNeedArrow = false;
				boolean isUpArrow = false;
				while (true) {
					if (back <= dmiN) {
						isUpArrow = true;
						isNeedArrow = false;
						break;
					} else if (PDI[back] > PDI[back - 1]) {
						isUpArrow = true;
						isNeedArrow = true;
						break;
					} else if (PDI[back] < PDI[back - 1]) {
						isUpArrow = false;
						isNeedArrow = true;
						break;
					} else {
						back--;
						continue;
					}
				}

				if (isNeedArrow) {
					if (isUpArrow) {
						BaseFuction.mPaint2.setColor(upColor);
						Drawer.paintKWordsWithSize(canvas, "\u2191", endX, baseY - Globe.gameFontHeight * 1 / 10,
								fontWidth, 6);
					} else {
						BaseFuction.mPaint2.setColor(downColor);
						Drawer.paintKWordsWithSize(canvas, "\u2193", endX, baseY - Globe.gameFontHeight * 1 / 10,
								fontWidth, 6);
					}
					endX += BaseFuction.stringWidthWithSize("\u2193", fontWidth);
				}
			}
		}
		BaseFuction.mPaint2.setColor(colors[0]);
		Drawer.drawKNumberWithSize(canvas, ",", endX, baseY, fontWidth, 6);

		if (change == 1 && mOrientation == 1) {
			sx = x;
			baseY = y + y2 + h2 + Drawer.NUMBER_WIDTH + Globe.gameFontHeight / 2;
		} else {
			sx = endX + (BaseFuction.stringWidthWithSize(",", fontWidth) + fontWidth / 2);
		}
		BaseFuction.mPaint2.setColor(colors[1]);
		Drawer.paintKWordsWithSize(canvas, "MDI:", sx, baseY, fontWidth, 6);
		sx += BaseFuction.stringWidthWithSize("MDI:", fontWidth) + fontWidth / 4;
		if (s < dmiN) {
			Drawer.drawKNumberWithSize(canvas, "--", sx, baseY, fontWidth, 6);
			endX = sx + BaseFuction.stringWidthWithSize("--,", fontWidth);
		} else {
			Drawer.drawKNumberWithSize(canvas, Drawer.format(MDI[s], 2), sx, baseY, fontWidth, 6);
			endX = sx + BaseFuction.stringWidthWithSize(Drawer.format(MDI[s], 2) + ",", fontWidth);
		}

		if (s > dmiN) {
			if (isLongPressed) {
				int back = s;
				boolean isNeedArrow = false;
				boolean isUpArrow = false;
				while (true) {
					if (back <= dmiN) {
						isUpArrow = true;
						isNeedArrow = false;
						break;
					} else if (MDI[back] > MDI[back - 1]) {
						isUpArrow = true;
						isNeedArrow = true;
						break;
					} else if (MDI[back] < MDI[back - 1]) {
						isUpArrow = false;
						isNeedArrow = true;
						break;
					} else {
						back--;
						continue;
					}
				}

				if (isNeedArrow) {
					if (isUpArrow) {
						BaseFuction.mPaint2.setColor(upColor);
						Drawer.paintKWordsWithSize(canvas, "\u2191", endX, baseY - Globe.gameFontHeight * 1 / 10,
								fontWidth, 6);
					} else {
						BaseFuction.mPaint2.setColor(downColor);
						Drawer.paintKWordsWithSize(canvas, "\u2193", endX, baseY - Globe.gameFontHeight * 1 / 10,
								fontWidth, 6);
					}
					endX += BaseFuction.stringWidthWithSize("\u2193", fontWidth);
				}
			}
		}
		BaseFuction.mPaint2.setColor(colors[1]);
		Drawer.drawKNumberWithSize(canvas, ",", endX, baseY, fontWidth, 6);

		if (change == 2 && mOrientation == 1) {
			sx = x;
			baseY = y + y2 + h2 + Drawer.NUMBER_WIDTH + Globe.gameFontHeight / 2;
		} else {
			sx = endX + (BaseFuction.stringWidthWithSize(",", fontWidth) + fontWidth / 2);
		}
		BaseFuction.mPaint2.setColor(colors[2]);
		Drawer.paintKWordsWithSize(canvas, "ADX:", sx, baseY, fontWidth, 6);
		sx += BaseFuction.stringWidthWithSize("ADX:", fontWidth) + fontWidth / 4;
		if (s < dmiN + dmiM - 1) {
			Drawer.drawKNumberWithSize(canvas, "--", sx, baseY, fontWidth, 6);
			endX = sx + BaseFuction.stringWidthWithSize("--,", fontWidth);
		} else {
			Drawer.drawKNumberWithSize(canvas, Drawer.format(ADX[s], 2), sx, baseY, fontWidth, 6);
			endX = sx + BaseFuction.stringWidthWithSize(Drawer.format(ADX[s], 2) + ",", fontWidth);
		}

		if (s > dmiN + dmiM - 1) {
			if (isLongPressed) {
				int back = s;
				boolean isNeedArrow = false;
				boolean isUpArrow = false;
				while (true) {
					if (back <= dmiN + dmiM - 1) {
						isUpArrow = true;
						isNeedArrow = false;
						break;
					} else if (ADX[back] > ADX[back - 1]) {
						isUpArrow = true;
						isNeedArrow = true;
						break;
					} else if (ADX[back] < ADX[back - 1]) {
						isUpArrow = false;
						isNeedArrow = true;
						break;
					} else {
						back--;
						continue;
					}
				}

				if (isNeedArrow) {
					if (isUpArrow) {
						BaseFuction.mPaint2.setColor(upColor);
						Drawer.paintKWordsWithSize(canvas, "\u2191", endX, baseY - Globe.gameFontHeight * 1 / 10,
								fontWidth, 6);
					} else {
						BaseFuction.mPaint2.setColor(downColor);
						Drawer.paintKWordsWithSize(canvas, "\u2193", endX, baseY - Globe.gameFontHeight * 1 / 10,
								fontWidth, 6);
					}
					endX += BaseFuction.stringWidthWithSize("\u2193", fontWidth);
				}
			}
		}
		BaseFuction.mPaint2.setColor(colors[2]);
		Drawer.drawKNumberWithSize(canvas, ",", endX, baseY, fontWidth, 6);

		if (change == 3 && mOrientation == 1) {
			sx = x;
			baseY = y + y2 + h2 + Drawer.NUMBER_WIDTH + Globe.gameFontHeight / 2;
		} else {
			sx = endX + (BaseFuction.stringWidthWithSize(",", fontWidth) + fontWidth / 2);
		}
		BaseFuction.mPaint2.setColor(colors[3]);
		Drawer.paintKWordsWithSize(canvas, "ADXR:", sx, baseY, fontWidth, 6);
		sx += BaseFuction.stringWidthWithSize("ADXR:", fontWidth) + fontWidth / 4;
		if (s < dmiN + dmiM * 2 - 1) {
			Drawer.drawKNumberWithSize(canvas, "--", sx, baseY, fontWidth, 6);
			endX = sx + BaseFuction.stringWidthWithSize("--,", fontWidth);
		} else {
			Drawer.drawKNumberWithSize(canvas, Drawer.format(ADXR[s], 2), sx, baseY, fontWidth, 6);
			endX = sx + BaseFuction.stringWidthWithSize(Drawer.format(ADXR[s], 2) + ",", fontWidth);
		}

		if (s > dmiN + dmiM * 2 - 1) {
			if (isLongPressed) {
				int back = s;
				boolean isNeedArrow = false;
				boolean isUpArrow = false;
				while (true) {
					if (back <= dmiN + dmiM * 2 - 1) {
						isUpArrow = true;
						isNeedArrow = false;
						break;
					} else if (ADXR[back] > ADXR[back - 1]) {
						isUpArrow = true;
						isNeedArrow = true;
						break;
					} else if (ADXR[back] < ADXR[back - 1]) {
						isUpArrow = false;
						isNeedArrow = true;
						break;
					} else {
						back--;
						continue;
					}
				}

				if (isNeedArrow) {
					if (isUpArrow) {
						BaseFuction.mPaint2.setColor(upColor);
						Drawer.paintKWordsWithSize(canvas, "\u2191", endX, baseY - Globe.gameFontHeight * 1 / 10,
								fontWidth, 6);
					} else {
						BaseFuction.mPaint2.setColor(downColor);
						Drawer.paintKWordsWithSize(canvas, "\u2193", endX, baseY - Globe.gameFontHeight * 1 / 10,
								fontWidth, 6);
					}
				}
			}
		}
		canvas.restore();

		BaseFuction.setClip(x + x0, y + y2, w0, h2, canvas);
		int max = 0;
		int min = Integer.MAX_VALUE;
		for (int m = offset; m < PDI.length; m++) {
			if (m >= dmiN) {
				if (max < PDI[m])
					max = PDI[m];
				if (max < MDI[m])
					max = MDI[m];
				if (min > PDI[m])
					min = PDI[m];
				if (min > MDI[m])
					min = MDI[m];
			}
			if (m >= dmiN + dmiM - 1) {
				if (max < ADX[m])
					max = ADX[m];
				if (min > ADX[m])
					min = ADX[m];
			}

			if (m >= dmiN + dmiM * 2 - 1) {
				if (max < ADXR[m])
					max = ADXR[m];
				if (min > ADXR[m])
					min = ADXR[m];
			}
		}
		int delta = max - min;
		if (delta <= 0) {
			canvas.restore();
			return;
		}
		// As in paintCR the later lines are nested, so ADXR is drawn only where ADX is drawn as
		// well.
		for (int m = offset; m < PDI.length - 1; m++) {
			float x1 = x + x0 + (m - offset) * klineWidth + o;
			float x2 = x + x0 + (m - offset + 1) * klineWidth + o;
			if (m >= dmiN) {
				BaseFuction.mPaint4.setColor(colors[0]);
				BaseFuction.drawLine(x1, y + y2 + h2 - h2 * (PDI[m] - min) / delta,
						x2, y + y2 + h2 - h2 * (PDI[m + 1] - min) / delta, canvas);

				BaseFuction.mPaint4.setColor(colors[1]);
				BaseFuction.drawLine(x1, y + y2 + h2 - h2 * (MDI[m] - min) / delta,
						x2, y + y2 + h2 - h2 * (MDI[m + 1] - min) / delta, canvas);
				if (m >= dmiN + dmiM - 1) {
					BaseFuction.mPaint4.setColor(colors[2]);
					BaseFuction.drawLine(x1, y + y2 + h2 - h2 * (ADX[m] - min) / delta,
							x2, y + y2 + h2 - h2 * (ADX[m + 1] - min) / delta,
							canvas);
					if (m >= dmiN + dmiM * 2 - 1) {
						BaseFuction.mPaint4.setColor(colors[3]);
						BaseFuction.drawLine(x1,
								y + y2 + h2 - h2 * (ADXR[m] - min) / delta, x2,
								y + y2 + h2 - h2 * (ADXR[m + 1] - min) / delta,
								canvas);
					}
				}
			}
		}

		canvas.restore();

		BaseFuction.setClip(x, y + y2, width - w0 - 2, h2, canvas);
		BaseFuction.mPaint2.setColor(coordinateColor);
		float top = y + y2 + 2;
		// 锚点: 24 右上, 40 右下, 10 右中
		Drawer.drawNumber(canvas, Drawer.format(max, 2), x + x0 - 3, top, 24);
		top = y + y2 + h2 - 2;
		Drawer.drawNumber(canvas, Drawer.format(min, 2), x + x0 - 3, top, 40);
		top = y + y2 + h2 / 2 - 2;
		Drawer.drawNumber(canvas, Drawer.format((max + min) / 2, 2), x + x0 - 3, top, 10);

		canvas.restore();
	}


	/**
	 * Writes the time of the first visible bar at the left and of the last visible bar at the
	 * right, below the lowest area at y5 + h5. Minute bars use MMdd HH:mm and others yyyy/MM/dd; a
	 * time of 0 is not drawn. data[offset] must exist, so offset has to lie inside data.
	 */
	private void paintDate(Canvas canvas) {
		canvas.save();
		BaseFuction.setClip(x, y, width, height, canvas);
		String left_text;
		String right_text;
		long left_l = data[offset][0] * 1000L;
		String left_ls = String.valueOf(left_l);
		if (isMin) {
			left_text = format1.format(new Date(left_l));
		} else {
			left_text = format.format(new Date(left_l));
		}

		p_hugetxt.setTextSize(Globe.subMenuFontWidth);
		p_hugetxt.setColor(textColor);
		// 画起始日期
		if (left_l != 0) {
			BaseFuction.drawStringWithP(left_text, x + x0, y + y5 + h5 + 3, Paint.Align.CENTER,
					canvas, p_hugetxt);
		}

		// The right bar is offset + size − 1, clamped to the last bar when fewer than size bars
		// remain.
		int startIndex = offset + size - 1;
		if (startIndex > data.length - 1) {
			startIndex = data.length - 1;
		}

		long right_l = data[startIndex][0] * 1000L;
		String right_ls = String.valueOf(right_l);
		if (isMin) {
			right_text = format1.format(new Date(right_l));
		} else {
			right_text = format.format(new Date(right_l));
		}

		// 画终止日期
		if (right_l != 0) {
			BaseFuction.drawStringWithP(right_text, x + width - 10, y + y5 + h5 + 3, Paint.Align.RIGHT,
					canvas, p_hugetxt);
		}

		canvas.restore();
	}


	/**
	 * While a bar is selected and delayTime is positive, fills a box in the left margin, from the
	 * top of the price panel to the bottom of the indicator panel, with title and value rows.
	 * Values are the date, open, high, low, close, change from the previous close and percent
	 * change, coloured against the previous close. With nothing selected it clears delayTime
	 * instead.
	 */
	private void paintDetailMsg(Canvas canvas) {
		if (delayTime <= 0) {
			return;
		}
		if (this.avgPrice == null) {
			return;
		}
		String[] txt = new String[labels.length];
		String[] title = labels;
		int[] txtColor = new int[txt.length];
		if (index != -1 && index != -100) {
			if (delayTime > 0) {
				int s = index + offset;
				if (s > avgPrice.length - 1)
					s = avgPrice.length - 1;
				// After a refresh the selected bar may lie past the end of data or days, in which
				// case nothing is drawn.
				if (s < 0 || s >= this.data.length || s >= days.length)
					return;

				txt[0] = days[s];
				
				txt[1] = formatToUIDigit(Drawer.formatPrice(data[s][1], decLen),uiDigit); // 开盘价
				txt[2] = formatToUIDigit(Drawer.formatPrice(data[s][2], decLen),uiDigit); // 最高价
				txt[3] = formatToUIDigit(Drawer.formatPrice(data[s][3], decLen),uiDigit); // 最低价

				txt[4] = formatToUIDigit(Drawer.formatPrice(data[s][4], decLen),uiDigit); // 收盘价
				txtColor[0] = new ICBCKLineSchemer(application).priceNormalColor;
				txtColor[1] = getColor(s, 1);
				txtColor[2] = getColor(s, 2);

				txtColor[3] = getColor(s, 3);
				txtColor[4] = getColor(s, 4);
				if (s > 0) {
					txt[5] = formatUpsAndDowns(Drawer.formatDelta(data[s][4], data[s - 1][4], decLen), uiDigit);
					txtColor[5] = getPriceTextColor(data[s][4], data[s - 1][4]);
				} else {
					txt[5] = "--";
					txtColor[5] = priceNormalTextColor;
				}
				if (s > 0) {
					txt[6] = formatIncrease(data[s][4], data[s - 1][4]);
					txtColor[6] = getPriceTextColor(data[s][4], data[s - 1][4]);
				} else {
					txt[6] = "--";
					txtColor[6] = priceNormalTextColor;
				}
			}

			int h = (h2 + y2 - y1);
			// Each entry takes two rows of height h / (2 × entries): the title on the first and
			// the right-aligned value on the second.
			int step = (h) / (txt.length * 2);
			// Background first, then the border, so the border stays visible.
			BaseFuction.fillRect(x + 1, y + y1, x0 - 2, h, detailMessBackGroundColor, canvas);
			BaseFuction.drawRect(x + 1, y + y1, x0 - 2, h, detailMessEdgeColor, canvas);
			int x_s = x + 2;
			int y_s = y + y1 + step / 2;

			float fontWidth = 4 * Drawer.NUMBER_WIDTH / 5;
			if (mOrientation != 1) {
				fontWidth = 3 * Drawer.NUMBER_WIDTH / 5;
			}

			for (int i = 0; i < txt.length; i++) {
				paint.setColor(textColor);
				paintWords(canvas, title[i], x_s, y_s + 1, 20, fontWidth);
				y_s += step;
				paint.setColor(txtColor[i]);
				paintWords(canvas, txt[i], x + x0 - 2, y_s + 1, 24, fontWidth);
				y_s += step;
			}
		} else {
			delayTime = 0;
		}

	}

	/**
	 * Draws the panel outlines and a dotted grid in the frame colour with a 0.5 dp stroke: a box
	 * around the price and indicator panels, the line between them and the divider of the axis
	 * margin. Grid rows sit at a quarter, half and three quarters of the price panel and the
	 * middle of the indicator panel, plus the middle of the lower area when DDE is shown. Each dot
	 * is a zero-length line every 3 pixels; stroke widths go back to 0 and 1 dp at the end.
	 */
	private void paintFrame(Canvas canvas) {
		BaseFuction.mPaint4.setAntiAlias(true);
		BaseFuction.mPaint4.setStyle(Paint.Style.STROKE);
		float lineWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5F, mMetrics);
		BaseFuction.mPaint4.setStrokeWidth(lineWidth);
		BaseFuction.mPaint.setStrokeWidth(lineWidth);
		BaseFuction.mPaint.setColor(frameLineColor);
		// 主图区和指标图区外框
		BaseFuction.drawRect(x + 1, y + y1 - 1, width - 2, h1 + 2 + h2, frameLineColor, canvas);
		BaseFuction.mPaint4.setColor(frameLineColor);
		BaseFuction.drawLine(x + 1, y + y2 - 1, x + width - 1, y + y2 - 1, canvas);
		BaseFuction.drawLine(x + x0 - 1, y + y1, x + x0 - 1, y + y2 + h2, canvas);
		if (mShowDDE) {
			BaseFuction.drawRect(x, y + y5 - 1, width - 2, h5 + 2, frameLineColor, canvas);
			BaseFuction.drawLine(x + x0 - 1, y + y5, x + x0 - 1, y + y5 + h5, canvas);
		} else {
			BaseFuction.drawLine(x + 1, y + y5, x + width - 1, y + y5, canvas);
		}
		// 虚线网格的Y坐标，最后一条属于DDE区
		int[] gridY = { y + y1 + h1 / 4, y + y1 + h1 / 2, y + y1 + h1 * 3 / 4, y + y2 + h2 / 2, y + y5 + h5 / 2 };
		int count = gridY.length;
		if (!mShowDDE)
			count--;
		for (int i = 0; i < count; i++) {
			int lineY = gridY[i];
			for (int dotX = x + x0 + 1; dotX < width - 1; dotX += 3) {
				BaseFuction.drawLine(dotX, lineY, dotX, lineY, canvas);
			}
		}
		BaseFuction.mPaint.setStrokeWidth(0.0F);
		float defaultWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0F, mMetrics);
		BaseFuction.mPaint4.setStrokeWidth(defaultWidth);
	}

	/**
	 * Draws one candle per visible bar. Bars with open ≤ close are rising and use upColor. Each
	 * gets two wick strokes (open to low and high to close) and a body from the open row to the
	 * close row, one pixel narrower than the slot, at least 1 pixel wide, with one extra pixel of
	 * height so a flat bar still shows. The lowest low and highest high of the window are tracked
	 * and labelled afterwards with a short leader line.
	 */
	private void paintKLine(Canvas canvas) {
		// 设置剪切区域
		canvas.save();
		int top = y + y1;
		BaseFuction.setClip(x, top, width, height, canvas);
		// end is exclusive and never past data.length.
		int end = size + offset > data.length ? data.length : size + offset;
		int[][] max2 = new int[2][3];
		int txtSize = (int)TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 6, mMetrics);
		if(klineWidth <= KLINE_WIDTH - 3){
			p_hugetxt.setTextSize(txtSize);
		}else if(klineWidth == KLINE_WIDTH){
			p_hugetxt.setTextSize(txtSize+4);
		}else if(klineWidth<=KLINE_WIDTH+4){
			p_hugetxt.setTextSize(txtSize+8);
		}else if(klineWidth<=KLINE_WIDTH+12){
			p_hugetxt.setTextSize(txtSize+14);
		}else{
			p_hugetxt.setTextSize(txtSize+18);
		}
		for (int i = offset; i < end; i++) {
			int x1 = x0 + (i - offset) * klineWidth;// 蜡烛柱左边位置坐标
			// An unchanged bar counts as rising.
			boolean ptRise = data[i][1] <= data[i][4];// 上涨
			int baseColor =  ptRise? upColor : downColor;
			BaseFuction.mPaint.setColor(baseColor);
			BaseFuction.mPaint4.setColor(baseColor);
			//画上下两个针
			int[] y2 = new int[4];
			// y2[0..3] are the rows of open, high, low and close; this local array hides the y2
			// field inside the loop.
			for (int idx = 0; idx < 4; idx++)
				y2[idx] = getY1(data[i][idx + 1] - min1, max1 - min1);
			// Wicks are drawn only for bars with a nonzero open; their thickness grows with zoom
			// and is set back to 1 dp afterwards.
			if (data[i][1] != 0) {
				float oldStrokeWidth = 0;
				// 针的粗细随K线宽度变化
				if(klineWidth <= KLINE_WIDTH - 3){
					oldStrokeWidth = TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 0.6F, mMetrics);
				}else if(klineWidth<= KLINE_WIDTH + 4){
					oldStrokeWidth = TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 1F, mMetrics);
				}else if(klineWidth<= KLINE_WIDTH + 8){
					oldStrokeWidth = TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 1.2F, mMetrics);
				}else if(klineWidth== KLINE_WIDTH + 10){
					oldStrokeWidth = TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 1.4F, mMetrics);
				}else {
					oldStrokeWidth = TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 1.6F, mMetrics);
				}
				BaseFuction.mPaint4.setStrokeWidth(oldStrokeWidth);
				BaseFuction.drawLine(x + x1 + o,
						y + y2[0], x + x1 + o,
						y + y2[2], canvas);
				BaseFuction.drawLine(x + x1 + o,
						y + y2[1], x + x1 + o,
						y + y2[3], canvas);
				oldStrokeWidth = TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 1F, mMetrics);
				BaseFuction.mPaint4.setStrokeWidth(oldStrokeWidth);
			}
			// max2[0] keeps the lowest low and max2[1] the highest high with their x and y; the >=
			// and <= let a later bar with an equal extreme take over.
			if (max2[0][0] == 0 || max2[0][0] >= data[i][3]) {
				max2[0][0] = data[i][3];
				max2[0][1] = (int) (x + x1 + o);
				max2[0][2] = y + y2[2];
			}
			if (max2[1][0] == 0 || max2[1][0] <= data[i][2]) {
				max2[1][0] = data[i][2];
				max2[1][1] = (int) (x + x1 + o);
				max2[1][2] = y + y2[1];
			}
			// A bar with open 0 ends the whole method, so later candles and both extreme labels
			// are not drawn.
			if (ptRise) {
				if (data[i][1] == 0) {
					canvas.restore();
					return;
				}
				// 柱子宽度至少为1
				int drawWidth = klineWidth - 1;
				if (drawWidth <= 0)
					drawWidth = 1;
	        	BaseFuction.fillRect(x + x1, y + y2[3], drawWidth, y2[0] - y2[3]+ 1, baseColor,canvas);
			} else {
				if (data[i][1] == 0) {
					canvas.restore();
					return;
				}
				int drawWidth = klineWidth - 1;
				if (drawWidth <= 0)
					drawWidth = 1;
	        	BaseFuction.fillRect(x + x1, y + y2[0], drawWidth, y2[3] - y2[0]+ 1, baseColor,canvas);
			}
		}
		// 最低值、最高值标注
		BaseFuction.mPaint4.setColor(colors[1]);
		int w = (int)getResources().getDimension(2131099699);
		String max2Str = formatToUIDigit(Drawer.formatPrice(max2[0][0], decLen), uiDigit);
		int max2W = BaseFuction.stringWidthWithSize(max2Str, Globe.subMenuFontWidth);
		p_hugetxt.setTextSize(Globe.subMenuFontWidth);
		p_hugetxt.setColor(colors[1]);
		int fontHeight = (int)p_hugetxt.getTextSize();
		// Each label goes right of its point when it fits inside width, otherwise to the left and
		// right-aligned; the leader line's length is a dimension resource and it slants by half a
		// font height.
		if (max2W + w+ max2[0][1]  < width)
		{
			BaseFuction.drawLine(max2[0][1], max2[0][2], max2[0][1] + w, max2[0][2]-(fontHeight)/2, canvas);
			BaseFuction.drawStringWithP(max2Str, max2[0][1] + w,max2[0][2] - fontHeight, Paint.Align.LEFT, canvas,p_hugetxt);

		} else {
			BaseFuction.drawLine(max2[0][1], max2[0][2], max2[0][1] - w, max2[0][2]- (fontHeight)/2, canvas);
			BaseFuction.drawStringWithP(max2Str, max2[0][1] - w, max2[0][2]-fontHeight, Paint.Align.RIGHT, canvas,p_hugetxt);
		}
		String max3Str = formatToUIDigit(Drawer.format(max2[1][0], decLen), uiDigit);
		int max3W = BaseFuction.stringWidthWithSize(max3Str, Globe.subMenuFontWidth);
		if (max3W + w+ max2[1][1]  < width)
		{
			BaseFuction.drawLine(max2[1][1], max2[1][2], max2[1][1] + w, max2[1][2] + (fontHeight )/2, canvas);
			BaseFuction.drawStringWithP(max3Str, max2[1][1] + w,max2[1][2] + 1, Paint.Align.LEFT, canvas, p_hugetxt);

		} else {
			BaseFuction.drawLine(max2[1][1], max2[1][2], max2[1][1] - w, max2[1][2] + (fontHeight)/2, canvas);
			BaseFuction.drawStringWithP(max3Str, max2[1][1] - w, max2[1][2] + 1, Paint.Align.RIGHT, canvas, p_hugetxt);

		}
		canvas.restore();
	}

	/**
	 * Draws the K, D and J legend with trend arrows, the three lines and axis labels. K is valid
	 * from kdjN + kdjNK − 2 and D and J from kdjN + kdjNK + kdjND − 3, as in doKDJ; the long
	 * values are cast to int for display and scaling.
	 */
	private void paintKdjLine(Canvas canvas) {
		if (kdj == null||kdj.length <data.length) {
			return;
		}
		canvas.save();
		int len = offset + data.length - Math.max(0, data.length - size) - 1;// 最后画出的数据的偏移量
		if (index != -1 && index != -100)
			len = index + offset;// index数据偏移量
		if(len>kdj.length-1) len = kdj.length - 1;
		float writeY ,writeX;
		if(mOrientation ==Configuration.ORIENTATION_PORTRAIT){
			writeY = y+y2 +h2 + Drawer.NUMBER_WIDTH/2;
			writeX = x;
		}else{
			writeY = y+y2 +h2;
			writeX = x +x0*2 + 16;
		}
		int numberWidth = Drawer.NUMBER_WIDTH *3/4;
		StringBuffer textStr2=new StringBuffer();
		textStr2.append("KDJ ("+mFragment.kdj1 + ","+mFragment.kdj2 + ","+mFragment.kdj3+")");
		BaseFuction.mPaint2.setColor(colors[0]);
		Drawer.paintKWords(canvas, textStr2.toString(),writeX, writeY +Globe.gameFontHeight/2,6);
		writeX+=numberWidth/2+BaseFuction.stringWidthWithSize(textStr2.toString(),numberWidth);
		BaseFuction.mPaint2.setColor(colors[0]);
		Drawer.paintKWords(canvas, "K:",writeX, writeY +Globe.gameFontHeight/2,6);
		writeX+=numberWidth/4+BaseFuction.stringWidthWithSize("K:",numberWidth);
		int tKdj = len;
		final float textFontsize = Globe.gameFontHeight/2;	
		if(tKdj>=kdjN+kdjNK - 2  ){
			Drawer.drawKNumber(canvas, Drawer.format((int)kdj[tKdj][0], 2), writeX,writeY+textFontsize,6);
			writeX+=BaseFuction.stringWidthWithSize(Drawer.format((int)kdj[tKdj][0], 2)+",",numberWidth);
		}else{
			Drawer.drawKNumber(canvas, "--", writeX,writeY+textFontsize,6);
			writeX+=BaseFuction.stringWidthWithSize("--,",numberWidth);
		}
		/* 长按时，数值上升显示上箭头，下降显示下箭头 */
		if(tKdj> kdjN+kdjNK - 2 && isLongPressed){
			int backdate = tKdj;
			boolean dotDraw = false;
			boolean drawUpTag = true;
			while(backdate>kdjN+kdjNK - 2){
				if(kdj[backdate][0] > kdj[backdate-1][0]){
					dotDraw = true;
					drawUpTag = true;
					break;
				}else if(kdj[backdate][0] < kdj[backdate-1][0]){
					dotDraw = true;
					drawUpTag = false;
					break;
				}
				backdate --;
			}
			if(dotDraw){
				if(drawUpTag){
					BaseFuction.mPaint2.setColor(upColor);
					Drawer.paintKWords(canvas, "↑",writeX, writeY +Globe.gameFontHeight*2/5,6);
				}else{
					BaseFuction.mPaint2.setColor(downColor);
					Drawer.paintKWords(canvas, "↓",writeX, writeY +Globe.gameFontHeight*2/5,6);
				}
				writeX+=BaseFuction.stringWidthWithSize("↓",numberWidth);
			}
		}
		BaseFuction.mPaint2.setColor(colors[0]);
		Drawer.drawKNumber(canvas, ",",writeX, writeY+textFontsize,6);
		writeX+=BaseFuction.stringWidthWithSize(",",numberWidth)+numberWidth/2;
		
		BaseFuction.mPaint2.setColor(colors[1]);
		Drawer.paintKWords(canvas, "D:",writeX, writeY +textFontsize,6);
		writeX+=BaseFuction.stringWidthWithSize("D:",numberWidth)+numberWidth/4;
		if(tKdj >=kdjND + kdjNK +kdjN - 3  ){
			Drawer.drawKNumber(canvas, Drawer.format((int)kdj[tKdj][1], 2), writeX,writeY+textFontsize,6);
			writeX+=BaseFuction.stringWidthWithSize(Drawer.format((int)kdj[tKdj][1], 2)+",",numberWidth);
		}else{
			Drawer.drawKNumber(canvas, "--", writeX,writeY+textFontsize,6);
			writeX+=BaseFuction.stringWidthWithSize("--,",numberWidth);
		}
		if(tKdj> kdjND + kdjNK +kdjN - 3 && isLongPressed){
			int backdate = tKdj;
			boolean dotDraw = false;
			boolean drawUpTag = true;
			while(backdate>kdjND + kdjNK +kdjN - 3){
				if(kdj[backdate][1] > kdj[backdate-1][1]){
					dotDraw = true;
					drawUpTag = true;
					break;
				}else if(kdj[backdate][1] < kdj[backdate-1][1]){
					dotDraw = true;
					drawUpTag = false;
					break;
				}
				backdate --;
			}
			if(dotDraw){
				if(drawUpTag){
					BaseFuction.mPaint2.setColor(upColor);
					Drawer.paintKWords(canvas, "↑",writeX, writeY +Globe.gameFontHeight*2/5,6);
				}else{
					BaseFuction.mPaint2.setColor(downColor);
					Drawer.paintKWords(canvas, "↓",writeX, writeY +Globe.gameFontHeight*2/5,6);
				}
				writeX+=BaseFuction.stringWidthWithSize("↓",numberWidth);
			}
		}
		BaseFuction.mPaint2.setColor(colors[1]);
		Drawer.drawKNumber(canvas, ",",writeX, writeY+textFontsize,6);
		writeX+=BaseFuction.stringWidthWithSize(",",numberWidth)+numberWidth/2;
		
		BaseFuction.mPaint2.setColor(colors[2]);
		Drawer.paintKWords(canvas, "J:",writeX, writeY +textFontsize,6);
		writeX+=BaseFuction.stringWidthWithSize("J:",numberWidth)+numberWidth/4;
		if(tKdj >= kdjND + kdjNK +kdjN - 3 ){
			Drawer.drawKNumber(canvas, Drawer.format((int)kdj[tKdj][2], 2), writeX,writeY+textFontsize,6);
			writeX+=BaseFuction.stringWidthWithSize(Drawer.format((int)kdj[tKdj][2], 2)+",",numberWidth);
		}else{
			Drawer.drawKNumber(canvas, "--", writeX,writeY+textFontsize,6);
			writeX+=BaseFuction.stringWidthWithSize("--,",numberWidth);
		}
		if(tKdj> kdjND + kdjNK +kdjN - 3 && isLongPressed){
			int backdate = tKdj;
			boolean dotDraw = false;
			boolean drawUpTag = true;
			while(backdate>kdjND + kdjNK +kdjN - 3){
				if(kdj[backdate][2] > kdj[backdate-1][2]){
					dotDraw = true;
					drawUpTag = true;
					break;
				}else if(kdj[backdate][2] < kdj[backdate-1][2]){
					dotDraw = true;
					drawUpTag = false;
					break;
				}
				backdate --;
			}
			if(dotDraw){
				if(drawUpTag){
					BaseFuction.mPaint2.setColor(upColor);
					Drawer.paintKWords(canvas, "↑",writeX, writeY +Globe.gameFontHeight*2/5,6);
				}else{
					BaseFuction.mPaint2.setColor(downColor);
					Drawer.paintKWords(canvas, "↓",writeX, writeY +Globe.gameFontHeight*2/5,6);
				}
			}
		}
		// Lines and axis labels need at least kdjN + kdjNK − 1 bars.
		if(	kdj.length >= kdjN + kdjNK -1	){
			int maxKdj = 0;
			int minKdj = Integer.MAX_VALUE;
			for (int idx = this.offset; idx < kdj.length; idx++) {
				if(idx>=kdjN + kdjNK - 2){	
					if (maxKdj < kdj[idx][0])	maxKdj = (int) kdj[idx][0];
					if (minKdj > kdj[idx][0])	minKdj = (int) kdj[idx][0];
				}
				if(idx>=kdjN + kdjNK + kdjND - 3){				
					if (maxKdj < kdj[idx][1])	maxKdj = (int) kdj[idx][1];
					if (minKdj > kdj[idx][1])	minKdj = (int) kdj[idx][1];
				}
				if(idx>=kdjN + kdjNK + kdjND - 3){				
					if (maxKdj < kdj[idx][2])	maxKdj = (int) kdj[idx][2];
					if (minKdj > kdj[idx][2])	minKdj = (int) kdj[idx][2];
				}
			}
			int diff = maxKdj - minKdj;
			if(diff<=0){
				canvas.restore();
				return;
			}
			// Clip to the indicator plot so line parts past the window are cut.
			BaseFuction.setClip(x + x0, y + this.y2, this.w0,this.h2, canvas);// 剪切绘图区
			for (int i = offset; i < kdj.length - 1; i++) {
				float px1 = x + x0 + (i - offset) * klineWidth +o;
				float px2 = x + x0 + (i + 1 - offset) * klineWidth +o;
				if(i>=kdjN + kdjNK - 2	)	
					BaseFuction.drawLine(px1, (int) (y + y2 + h2 - h2
								* (kdj[i][0] - minKdj) / diff), px2, (int) (y
								+ y2 + h2 - h2
								* (kdj[i + 1][0] - minKdj) / diff), colors[0], canvas);
				if(i>=kdjN + kdjNK + kdjND - 3	)	
					BaseFuction.drawLine(px1, (int) (y + y2 + h2 - h2
							* (kdj[i][1] - minKdj) / diff), px2, (int) (y
							+ y2 + h2 - h2
							* (kdj[i + 1][1] - minKdj) / diff), colors[1], canvas);
				if(i>=kdjN + kdjNK + kdjND - 3	){				
					float startY = (int) (y + y2 + h2 - h2
							* (kdj[i][2] - minKdj) / diff);
					// J is pinned one pixel inside the panel edges if it falls outside the scale.
					if(kdj[i][2] -minKdj>diff)	startY = y+y2 + 1;
					else if(kdj[i][2] -minKdj <0)	startY = y+y2+h2 - 1;
					float stopY = (int) (y + y2 + h2 - h2
							* (kdj[i + 1][2] - minKdj) / diff);
					if(kdj[i + 1][2] -minKdj>diff)	stopY = y+y2 + 1;
					else if(kdj[i + 1][2] -minKdj <0)	stopY = y+y2+h2 - 1;
					BaseFuction.drawLine(px1,startY, px2,
							stopY, colors[2], canvas);
				}
			}
			canvas.restore();
			/* kdj刻度 */
			BaseFuction.setClip(x,y+y2, width-this.w0 - 2,h2, canvas);			
			BaseFuction.mPaint2.setColor(coordinateColor);
			float dy = y + y2+2;
			Drawer.drawNumber(canvas, Drawer.formatPrice(maxKdj, 2), x+x0-3, dy,24);
			
			dy = y + y2 + h2-2;
			Drawer.drawNumber(canvas, Drawer.format(minKdj, 2), x+x0-3, dy,40);
			
			// 中线刻度为最大值与最小值的中间值
			dy = y + y2 + h2/2-2;
			Drawer.drawNumber(canvas, Drawer.formatPrice((maxKdj+minKdj)/2, 2), x+x0-3, dy,10);
			canvas.restore();
		}else{
			canvas.restore();
		}
	}


	/**
	 * 移动线
	 * 
	 * @param canvas
	 */
	private void paintMoveLine(Canvas canvas) {
		// Crosshair for a long-press selection: a vertical line through the selected bar's centre
		// across both panels and a horizontal line at its close price across the width. The stroke
		// is 0.7 dp while drawing and set back to 1 dp at the end.
		if (delayTime <= 0 || avgPrice == null) {
			return;
		}

		float strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.7f, mMetrics);

		BaseFuction.mPaint4.setStrokeWidth(strokeWidth);

		if (index != -1 && index != -100 && delayTime > 0 && isLongPressed) {
			// The x position uses index relative to the window, while the data lookup below uses
			// index + offset.
			float xx = x0 + index * klineWidth + o;
			canvas.save();
			BaseFuction.setClip(0, 0, width, height, canvas);

			BaseFuction.drawLine(xx + x, y + y1 + 1, xx + x, y + y2 + h2 - 1,
					moveLineColor, canvas);

			int i = index + offset;

			if (i > avgPrice.length - 1) {
				i = avgPrice.length - 1;
			}
			// A selection beyond the data ends the drawing.
			if (i < 0 || i >= data.length) {
				return;
			}

			int yy = getY1(data[i][4] - min1, max1 - min1);
			BaseFuction.drawLine(x + 1, y + yy, x + width - 3, yy + y, moveLineColor, canvas);

			canvas.restore();
		}

		strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, mMetrics);

		BaseFuction.mPaint4.setStrokeWidth(strokeWidth);

	}


	/**
	 * 画macd线
	 * 
	 * @param canvas
	 */
	private void paintMacdLine(Canvas canvas) {
		// Draws DIFF, DEA and the MACD histogram with legend and arrows. Values are price-scale
		// doubles rounded by doubleToInt and shown with decLen. DIFF is valid from macdMax − 1 and
		// DEA and MACD from macdMax + macdM − 2, as in doMACD.
		if (macd == null || macd.length < data.length) {
			return;
		}
		canvas.save();

		int i = offset + data.length - Math.max(0, data.length - size) - 1;

		// 竖屏时标题行放不下而换行的那一项，-1 表示不换行
		int wrapIndex = -1;

		if (index != -1 && index != -100) {
			i = index + offset;
		}
		if (i > macd.length - 1) {
			i = macd.length - 1;
		}

		float yy = 0;
		float xx = 0f;
		int fontWidth = Drawer.NUMBER_WIDTH * 3 / 4;

		if (mOrientation == 1) {
			xx = x;
			yy = y + y2 + h2 + Drawer.NUMBER_WIDTH / 2 + Globe.gameFontHeight / 2;
			StringBuffer buffer = new StringBuffer();
			buffer.append("MACD (" + mFragment.macd1 + "," + mFragment.macd2 + "," + mFragment.macd3 + ")");
			for (int ii = 0; ii < 3; ii++) {
				if (ii == 0 && i >= macdMax - 1) {
					buffer.append("DIFF:" + formatToUIDigit(Drawer.format(doubleToInt(macd[i][2]), decLen), 2)
							+ ",,\u2193");
				} else if (ii == 1 && i >= macdMax + macdM - 2) {
					buffer.append("DEA:" + formatToUIDigit(Drawer.format(doubleToInt(macd[i][3]), decLen), 2) + ",,\u2193");
				} else if (ii == 2 && i >= macdMax + macdM - 2) {
					buffer.append("MACD:" + formatToUIDigit(Drawer.format(doubleToInt(macd[i][4]), decLen), 2)
							+ ",,\u2193");
				} else {
					buffer.append("DIFF:--,,\u2193");
				}
				if (BaseFuction.stringWidthWithSize(buffer.toString(), fontWidth) + (ii + 1) * fontWidth
						* 3 / 4 >= width) {
					wrapIndex = ii;
					break;
				}
			}

			if (wrapIndex != -1) {
				yy = y + y2 + h2 + Globe.gameFontHeight / 2;
			}
		} else {
			yy = y + y2 + h2 + Globe.gameFontHeight / 2;
			xx = x + x0 * 2 - 16;
			StringBuffer buffer = new StringBuffer();
			buffer.append("MACD (" + mFragment.macd1 + "," + mFragment.macd2 + "," + mFragment.macd3 + ")");
			while (true) {
				float len = 0;
				len += fontWidth * 9 / 4;
				len += BaseFuction.stringWidthWithSize(
						"DIFF:" + formatToUIDigit(Drawer.format(doubleToInt(macd[i][2]), decLen), 2), fontWidth);
				len += BaseFuction.stringWidthWithSize(
						"DEA:" + formatToUIDigit(Drawer.format(doubleToInt(macd[i][3]), decLen), 2), fontWidth);
				len += BaseFuction.stringWidthWithSize(
						"MACD:" + formatToUIDigit(Drawer.format(doubleToInt(macd[i][4]), decLen), 2), fontWidth);
				len += BaseFuction.stringWidthWithSize(",,\u2191", fontWidth) * 3;
				len += BaseFuction.stringWidthWithSize(buffer.toString(), fontWidth);

				// Stop shrinking once the legend fits width − 3·x0.
				if (len <= width - x0 * 3) {
					break;
				}
				fontWidth--;
				if (fontWidth < Drawer.NUMBER_WIDTH / 2) {
					fontWidth = Drawer.NUMBER_WIDTH / 2;
					break;
				}
			}

		}

		StringBuffer buffer = new StringBuffer();
		buffer.append("MACD (" + mFragment.macd1 + "," + mFragment.macd2 + "," + mFragment.macd3 + ")");
		BaseFuction.mPaint2.setColor(colors[0]);
		Drawer.paintKWordsWithSize(canvas, buffer.toString(), xx, yy, fontWidth, 6);

		xx += BaseFuction.stringWidthWithSize(buffer.toString(), fontWidth);
		xx += fontWidth / 2;

		if (wrapIndex == 0 && mOrientation == 1) {
			xx = x;
			yy = y + y2 + h2 + Drawer.NUMBER_WIDTH + Globe.gameFontHeight / 2;
		}

		BaseFuction.mPaint2.setColor(colors[0]);
		Drawer.paintKWordsWithSize(canvas, "DIFF:", xx, yy, fontWidth, 6);

		xx += BaseFuction.stringWidthWithSize("DIFF:", fontWidth);
		xx += fontWidth / 4;

		if (i >= macdMax - 1) {
			Drawer.drawKNumberWithSize(canvas, formatToUIDigit(Drawer.format(doubleToInt(macd[i][2]), decLen), 2), xx,
					yy, fontWidth, 6);
			xx += BaseFuction.stringWidthWithSize(
					formatToUIDigit(Drawer.format(doubleToInt(macd[i][2]), decLen), 2) + ",", fontWidth);
		} else {
			Drawer.drawKNumberWithSize(canvas, "--", xx, yy, fontWidth, 6);
			xx += BaseFuction.stringWidthWithSize("--,", fontWidth);
		}

		if (i > macdMax - 1 && isLongPressed) {
			int j = i;
			boolean flag1 = false;
			boolean flag2 = true;
			while (true) {
				if (j <= macdMax - 1) {
					break;
				} else {
					if (macd[j][2] > macd[j - 1][2]) {
						flag1 = true;
						break;
					} else if (macd[j][2] < macd[j - 1][2]) {
						flag2 = false;
						flag1 = true;
						break;
					} else {
						j--;
					}
				}
			}
			if (flag1) {
				if (flag2) {
					BaseFuction.mPaint2.setColor(upColor);
					Drawer.paintKWordsWithSize(canvas, "\u2191", xx, yy - Globe.gameFontHeight * 1 / 10, fontWidth, 6);
				} else {
					BaseFuction.mPaint2.setColor(downColor);
					Drawer.paintKWordsWithSize(canvas, "\u2193", xx, yy - Globe.gameFontHeight * 1 / 10, fontWidth, 6);
				}
				xx += BaseFuction.stringWidthWithSize("\u2193", fontWidth);
			}
		}

		BaseFuction.mPaint2.setColor(colors[0]);
		Drawer.drawKNumberWithSize(canvas, ",", xx, yy, fontWidth, 6);

		xx += BaseFuction.stringWidthWithSize(",", fontWidth);
		xx += fontWidth / 2;

		if (wrapIndex == 1 && mOrientation == 1) {
			xx = x;
			yy = y + y2 + h2 + Drawer.NUMBER_WIDTH + Globe.gameFontHeight / 2;
		}

		BaseFuction.mPaint2.setColor(colors[1]);
		Drawer.paintKWordsWithSize(canvas, "DEA:", xx, yy, fontWidth, 6);

		xx += BaseFuction.stringWidthWithSize("DEA:", fontWidth);
		xx += fontWidth / 4;

		if (i >= macdMax + macdM - 2) {
			Drawer.drawKNumberWithSize(canvas, formatToUIDigit(Drawer.format(doubleToInt(macd[i][3]), decLen), 2), xx,
					yy, fontWidth, 6);
			xx += BaseFuction.stringWidthWithSize(
					formatToUIDigit(Drawer.format(doubleToInt(macd[i][3]), decLen), 2) + ",", fontWidth);
		} else {
			Drawer.drawKNumberWithSize(canvas, "--", xx, yy, fontWidth, 6);
			xx += BaseFuction.stringWidthWithSize("--,", fontWidth);
		}

		if (i > macdMax + macdM - 2 && isLongPressed) {
			int j = i;
			boolean flag1 = false;
			boolean flag2 = true;
			while (true) {
				if (j <= macdMax + macdM - 2) {
					break;
				} else {
					if (macd[j][3] > macd[j - 1][3]) {
						flag1 = true;
						break;
					} else if (macd[j][3] < macd[j - 1][3]) {
						flag2 = false;
						flag1 = true;
						break;
					} else {
						j--;
					}
				}
			}
			if (flag1) {
				if (flag2) {
					BaseFuction.mPaint2.setColor(upColor);
					Drawer.paintKWordsWithSize(canvas, "\u2191", xx, yy - Globe.gameFontHeight * 1 / 10, fontWidth, 6);
				} else {
					BaseFuction.mPaint2.setColor(downColor);
					Drawer.paintKWordsWithSize(canvas, "\u2193", xx, yy - Globe.gameFontHeight * 1 / 10, fontWidth, 6);
				}
				xx += BaseFuction.stringWidthWithSize("\u2193", fontWidth);
			}
		}

		BaseFuction.mPaint2.setColor(colors[1]);
		Drawer.drawKNumberWithSize(canvas, ",", xx, yy, fontWidth, 6);

		xx += BaseFuction.stringWidthWithSize(",", fontWidth);
		xx += fontWidth / 2;

		if (wrapIndex == 2 && mOrientation == 1) {
			xx = x;
			yy = y + y2 + h2 + Drawer.NUMBER_WIDTH + Globe.gameFontHeight / 2;

		}

		BaseFuction.mPaint2.setColor(colors[2]);
		Drawer.paintKWordsWithSize(canvas, "MACD:", xx, yy, fontWidth, 6);

		xx += BaseFuction.stringWidthWithSize("MACD:", fontWidth);
		xx += fontWidth / 4;

		if (i >= macdMax + macdM - 2) {
			Drawer.drawKNumberWithSize(canvas, formatToUIDigit(Drawer.format(doubleToInt(macd[i][4]), decLen), 2), xx,
					yy, fontWidth, 6);
			xx += BaseFuction.stringWidthWithSize(
					formatToUIDigit(Drawer.format(doubleToInt(macd[i][4]), decLen), 2) + ",", fontWidth);
		} else {
			Drawer.drawKNumberWithSize(canvas, "--", xx, yy, fontWidth, 6);
			xx += BaseFuction.stringWidthWithSize("--,", fontWidth);
		}

		if (i > macdMax + macdM - 2 && isLongPressed) {
			boolean flag1 = false;
			boolean flag2 = true;
			while (true) {
				if (i <= macdMax + macdM - 2) {
					break;
				} else {
					if (macd[i][4] > macd[i - 1][4]) {
						flag1 = true;
						break;
					} else if (macd[i][4] < macd[i - 1][4]) {
						flag2 = false;
						flag1 = true;
						break;
					} else {
						i--;
					}
				}
			}
			if (flag1) {
				if (flag2) {
					BaseFuction.mPaint2.setColor(upColor);
					Drawer.paintKWordsWithSize(canvas, "\u2191", xx, yy - Globe.gameFontHeight * 1 / 10, fontWidth, 6);
				} else {
					BaseFuction.mPaint2.setColor(downColor);
					Drawer.paintKWordsWithSize(canvas, "\u2193", xx, yy - Globe.gameFontHeight * 1 / 10, fontWidth, 6);
				}
			}
		}

		canvas.restore();

		BaseFuction.setClip(x + x0, y + y2, w0, h2, canvas);

		// The scale spans zero and uses half of column 4, which holds 2 × (DIFF − DEA); the
		// histogram below draws the full column 4 and relies on the clip at the panel edges.
		maxMacd = 0;
		minMacd = 0;
		for (int j = offset; j < macd.length; j++) {
			if (j >= macdMax - 1) {
				double macdTmp = Math.max(macd[j][2], macd[j][3]);

				macdTmp = Math.max(macdTmp, macd[j][4] / 2);

				maxMacd = Math.max(macdTmp, maxMacd);
				minMacd = Math.min(Math.min(Math.min(macd[j][2], macd[j][3]), macd[j][4] / 2), minMacd);
			}
		}
		double rexultHeight = Math.abs(maxMacd) + Math.abs(minMacd);
		if (rexultHeight == 0) {
			canvas.restore();
			return;
		}
		if (macd.length < macdMax) {
			canvas.restore();
			return;
		}
		float rexultY = 0;
		// startY is the zero line measured from the panel top; with no negative values it is the
		// bottom edge h2.
		int startY = h2;
		if (minMacd < 0) {
			startY = h2 - (int) (h2 * Math.abs(minMacd) / rexultHeight);
		}
		for (int j = offset; j < macd.length; j++) {

			float xstart = x + x0 + (j - offset) * klineWidth + o;
			float xend = x + x0 + (j + 1 - offset) * klineWidth + o;
			if (j < macd.length - 1) {
				if (j >= macdMax - 1) {
					BaseFuction.mPaint4.setColor(colors[0]);
					BaseFuction.drawLine(xstart, y + y2 + startY - (int) (h2 * macd[j][2]
							/ rexultHeight), xend, y + y2 + startY
							- (int) (h2 * macd[j + 1][2] / rexultHeight), canvas);
				}
				if (j >= macdMax + macdM - 2) {
					BaseFuction.mPaint4.setColor(colors[1]);
					BaseFuction.drawLine(xstart, y + y2 + startY - (int) (h2 * macd[j][3]
							/ rexultHeight), xend, y + y2 + startY
							- (int) (h2 * macd[j + 1][3] / rexultHeight), canvas);
				}
			}

			// Histogram bars rise or fall from the zero line, colors[2] for positive values and
			// colors[3] otherwise.
			if (j >= macdMax + macdM - 2) {
				xstart = x + x0 + (j - offset) * klineWidth + o;
				rexultY = y + y2 + startY;
				if (macd[j][4] > 0) {
					BaseFuction.mPaint4.setColor(colors[2]);
					BaseFuction.drawLine(xstart, rexultY, xstart, rexultY
							- (int) (h2 * macd[j][4] / rexultHeight), canvas);
				} else {
					BaseFuction.mPaint4.setColor(colors[3]);
					BaseFuction.drawLine(xstart, rexultY, xstart, rexultY
							- (int) (h2 * macd[j][4] / rexultHeight), canvas);
				}
			}

		}

		canvas.restore();
		canvas.save();

		BaseFuction.setClip(x, y + y2, width - w0 - 2, h2, canvas);
		BaseFuction.mPaint2.setColor(coordinateColor);
		float cy = y + y2 + 2;
		Drawer.drawNumber(canvas, formatToUIDigitNoInvalid(Drawer.format(doubleToInt(maxMacd), decLen), 2), x
				+ x0 - 3, cy, 24);

		cy = y + y2 + h2 - 2;
		Drawer.drawNumber(canvas, formatToUIDigitNoInvalid(Drawer.format(doubleToInt(minMacd), decLen), 2), x
				+ x0 - 3, cy, 40);

		cy = y + y2 + h2 / 2 - 2;
		Drawer.drawNumber(canvas,
				formatToUIDigitNoInvalid(Drawer.format(doubleToInt((maxMacd + minMacd) / 2), decLen), 2), x + x0
						- 3, cy, 10);

		canvas.restore();
	}


	/**
	 * 画PSY线
	 * 
	 * @param canvas
	 */
	private void paintPSY(Canvas canvas) {
		// Draws the PSY legend, a trend arrow while long-pressed, the line and axis labels; values
		// exist from psyN on, as in doPSY.
		if (psy == null || psy.length < data.length) {
			return;
		}
		canvas.save();
		int i = offset + data.length - Math.max(0, data.length - size) - 1;
		if (index != -1 && index != -100) {
			i = index + offset;
		}
		if (i > psy.length - 1) {
			i = psy.length - 1;
		}
		float yy = 0;
		float xx = 0f;
		int fontWidth = Drawer.NUMBER_WIDTH * 3 / 4;
		if (mOrientation == 1) {
			yy = y + y2 + h2 + Drawer.NUMBER_WIDTH / 2;
			xx = x;
		} else {
			yy = y + y2 + h2;
			xx = x + x0 * 2 + 16;
		}
		BaseFuction.mPaint2.setColor(colors[0]);
		StringBuffer buffer = new StringBuffer();
		buffer.append("PSY (" + mFragment.psy1 + ")");
		Drawer.paintKWords(canvas, buffer.toString(), xx, Globe.gameFontHeight / 2 + yy, 6);
		xx += BaseFuction.stringWidthWithSize(buffer.toString(), fontWidth);
		xx += fontWidth / 2;

		BaseFuction.mPaint2.setColor(colors[0]);
		Drawer.paintKWords(canvas, "PSY:", xx, Globe.gameFontHeight / 2 + yy, 6);

		xx += BaseFuction.stringWidthWithSize("PSY:", fontWidth);
		xx += fontWidth / 4;

		if (i < psyN) {
			Drawer.drawKNumber(canvas, "--", xx, Globe.gameFontHeight / 2 + yy, 6);
		} else {
			Drawer.drawKNumber(canvas, Drawer.format(psy[i], 2), xx, Globe.gameFontHeight / 2 + yy, 6);
		}

		xx += BaseFuction.stringWidthWithSize(Drawer.format(psy[i], 2) + ",", fontWidth);

		if (i > psyN && isLongPressed) {
			boolean flag = false;
			boolean flag2 = true;
			while (true) {
				if (i <= psyN) {
					break;
				} else {
					if (psy[i] > psy[i - 1]) {
						flag = true;
						break;
					} else if (psy[i] < psy[i - 1]) {
						flag2 = false;
						flag = true;
						break;
					} else {
						i--;
					}
				}
			}
			if (flag) {
				if (flag2) {
					BaseFuction.mPaint2.setColor(upColor);
					Drawer.paintKWords(canvas, "\u2191", xx, yy + Globe.gameFontHeight * 2 / 5, 6);
				} else {
					BaseFuction.mPaint2.setColor(downColor);
					Drawer.paintKWords(canvas, "\u2193", xx, yy + Globe.gameFontHeight * 2 / 5, 6);
				}
			}
		}

		canvas.restore();
		BaseFuction.setClip(x + x0, y + y2, w0, h2, canvas);
		// These locals hide the price-range fields, so drawing PSY leaves the price scale
		// unchanged.
		int max1 = 0;
		int min1 = Integer.MAX_VALUE;
		for (int j = offset; j < psy.length; j++) {
			if (j >= psyN) {
				max1 = Math.max(psy[j], max1);
				min1 = Math.min(psy[j], min1);
			}

		}
		int between = max1 - min1;
		if (between <= 0) {
			canvas.restore();
			return;
		}
		for (int j = offset; j < psy.length - 1; j++) {
			float xstart = x + x0 + (j - offset) * klineWidth + o;
			float xend = x + x0 + (j + 1 - offset) * klineWidth + o;
			if (j >= psyN) {
				BaseFuction.mPaint4.setColor(colors[0]);
				BaseFuction.drawLine(xstart, y + y2 + h2 - h2 * (psy[j] - min1)
						/ between, xend, y + y2 + h2 - h2 * (psy[j + 1] - min1)
						/ between, canvas);
			}
		}
		canvas.restore();
		BaseFuction.setClip(x, y + y2, width - w0 - 2, h2, canvas);

		BaseFuction.mPaint2.setColor(coordinateColor);
		float cy = y + y2 + 2;
		Drawer.drawNumber(canvas, Drawer.format(max1, 2), x + x0 - 3, cy, 24);

		cy = y + y2 + h2 - 2;
		Drawer.drawNumber(canvas, Drawer.format(min1, 2), x + x0 - 3, cy, 40);

		cy = y + y2 + h2 / 2 - 2;
		Drawer.drawNumber(canvas, Drawer.format((max1 + min1) / 2, 2), x + x0 - 3, cy, 10);

		canvas.restore();
	}


	/**
	 * Draws the RSI1 to RSI3 legend with the wrap or shrink rules, trend arrows, lines and axis
	 * labels; each line starts at its period, as in doRSI.
	 */
	private void paintRsiLine(Canvas canvas) {
		if(rsi == null){
			return;
		}
		if(rsi.length < data.length){
			return;
		}
		canvas.save();
		int eIndex = offset + data.length - (Math.max(0, data.length - size)) - 1;

		if (index != -1 && index != -100) {
			eIndex = index + offset;
		}
		if(eIndex > rsi.length - 1){
			eIndex = rsi.length -1;
		}

		int gameFontSize = Drawer.NUMBER_WIDTH * 3 / 4;
		int enter = -1;
		float startY = 0;
		float startX = 0;
		if (mOrientation == 1) {
			StringBuffer sb = new StringBuffer();
			sb.append("RSI (" + mFragment.rsi1 + "," + mFragment.rsi2 + "," + mFragment.rsi3 + ")");
			boolean isOut = false;
			for (int c = 0; c < 3; c++) {
				if(c == 0 && eIndex >= rsiN1){
					sb.append("RSI1:" + Drawer.format(rsi[eIndex][0],2) + ",,↓");
				}else if(c == 1 && eIndex >= rsiN2){
					sb.append("RSI2:" + Drawer.format(rsi[eIndex][1],2) + ",,↓");
				}else if(c == 2 && eIndex >= rsiN3){
					sb.append("RSI3:" + Drawer.format(rsi[eIndex][2],2) + ",,↓");
				}else{
					sb.append("RSI2:--,,↓");
				}

				int len = BaseFuction.stringWidthWithSize(sb.toString(),
						gameFontSize);
				// An item overflows when the legend width plus three quarters of a font per item
				// already placed reaches width.
				if (len + (c + 1) * gameFontSize * 3 / 4 >= width) {
					isOut = true;
					enter = c;
					break;
				}
			}
			if (isOut) {
				startY = y + y2 + h2 + Globe.gameFontHeight / 2;
			} else {
				startY = y + y2 + h2+ Drawer.NUMBER_WIDTH / 2+ Globe.gameFontHeight / 2;
			}
			startX = x;
		} else {
			startY = y + y2 + h2 + Globe.gameFontHeight / 2;
			startX = x + x0 * 2 - 16;

			StringBuffer sb = new StringBuffer();
			sb.append("RSI (" + mFragment.rsi1 + "," + mFragment.rsi2 + "," + mFragment.rsi3 + ")");

			while (true) {
				int len1 = gameFontSize * 9 / 4+ BaseFuction.stringWidthWithSize(
								"RSI1:"+ Drawer.format(rsi[eIndex][0],2), gameFontSize)
						+ BaseFuction.stringWidthWithSize(
						"RSI2:"+ Drawer.format(rsi[eIndex][1],2), gameFontSize)
						+ BaseFuction.stringWidthWithSize(
						"RSI3:"+ Drawer.format(rsi[eIndex][2],2), gameFontSize)

						+ BaseFuction.stringWidthWithSize(",,↑",
						gameFontSize)
						* 3 + BaseFuction.stringWidthWithSize(sb.toString(),gameFontSize);
				if (len1 <= (width - x0 * 3)) {
					break;
				} else {
					gameFontSize--;
					if (gameFontSize < Drawer.NUMBER_WIDTH / 2) {
						gameFontSize = Drawer.NUMBER_WIDTH / 2;
						break;
					}
				}
			}
		}

		StringBuffer sb = new StringBuffer();
		sb.append("RSI (" + mFragment.rsi1 + "," + mFragment.rsi2 + "," + mFragment.rsi3 + ")");
		// 打印标题
		BaseFuction.mPaint2.setColor(colors[0]);
		Drawer.paintKWordsWithSize(canvas, sb.toString(), startX, startY, gameFontSize, 6);
		// 计算RSI1的起点位置
		startX += BaseFuction.stringWidthWithSize(sb.toString(), gameFontSize) + gameFontSize / 2;
		if (enter == 0 && mOrientation == 1) {
			startX = x;
			startY = y + y2 + h2+ Drawer.NUMBER_WIDTH+ Globe.gameFontHeight / 2;
		}
		// 打印RSI1
		BaseFuction.mPaint2.setColor(colors[0]);
		Drawer.paintKWordsWithSize(canvas, "RSI1:", startX, startY, gameFontSize, 6);
		startX += BaseFuction.stringWidthWithSize("RSI1:", gameFontSize)+ gameFontSize / 4;
		//打印rsi1RSI值
		if(eIndex >= rsiN1){
			Drawer.drawKNumberWithSize(canvas, Drawer.format(rsi[eIndex][0],2), startX, startY, gameFontSize, 6);
			startX += BaseFuction.stringWidthWithSize(Drawer.format(rsi[eIndex][0],2)+ ",",
					gameFontSize);
		}else{
			Drawer.drawKNumberWithSize(canvas, "--", startX, startY, gameFontSize, 6);
			startX += BaseFuction.stringWidthWithSize("--,",gameFontSize);
		}
		//打印rsi1上升或下降
		if(eIndex > rsiN1 && isLongPressed){
			boolean upOrFone = false;
			boolean trend = false;
			for(int i = eIndex; i > rsiN1; i--){
				if(rsi[i][0] > rsi[i-1][0]){
					upOrFone = true;
					trend = true;
					break;
				}else if(rsi[i][0] < rsi[i-1][0]){
					upOrFone = false;
					trend = true;
					break;
				}else{
					continue;
				}
			}
			if(trend){
				if(upOrFone){
					BaseFuction.mPaint2.setColor(upColor);
					Drawer.paintKWordsWithSize(canvas, "↑", startX, startY - Globe.gameFontHeight * 1 / 10, gameFontSize, 6);
				}else{
					BaseFuction.mPaint2.setColor(downColor);
					Drawer.paintKWordsWithSize(canvas, "↓", startX, startY - Globe.gameFontHeight * 1 / 10, gameFontSize, 6);
				}
				startX += BaseFuction.stringWidthWithSize("↓", gameFontSize);
			}
		}

		// 加间距
		BaseFuction.mPaint2.setColor(colors[0]);
		Drawer.drawKNumberWithSize(canvas, ",", startX, startY, gameFontSize, 6);
		startX += BaseFuction.stringWidthWithSize(",", gameFontSize) + gameFontSize / 2;
		// 打印RSI2
		if (enter == 1 && mOrientation == 1) {
			startX = x;
			startY = y + y2 + h2+ Drawer.NUMBER_WIDTH+ Globe.gameFontHeight / 2;
		}
		// 打印RSI2
		BaseFuction.mPaint2.setColor(colors[1]);
		Drawer.paintKWordsWithSize(canvas, "RSI2:", startX, startY, gameFontSize, 6);
		startX += BaseFuction.stringWidthWithSize("RSI2:", gameFontSize)+ gameFontSize / 4;
		//打印rsi2RSI值
		if(eIndex >= rsiN2){
			Drawer.drawKNumberWithSize(canvas, Drawer.format(rsi[eIndex][1],2), startX, startY, gameFontSize, 6);
			startX += BaseFuction.stringWidthWithSize(Drawer.format(rsi[eIndex][1],2)+ ",",
					gameFontSize);
		}else{
			Drawer.drawKNumberWithSize(canvas, "--", startX, startY, gameFontSize, 6);
			startX += BaseFuction.stringWidthWithSize("--,",gameFontSize);
		}
		//打印rsi2上升或下降
		if(eIndex > rsiN2 && isLongPressed){
			boolean upOrFone = false;
			boolean trend = false;
			for(int i = eIndex; i > rsiN2; i--){
				if(rsi[i][1] > rsi[i-1][1]){
					upOrFone = true;
					trend = true;
					break;
				}else if(rsi[i][1] < rsi[i-1][1]){
					upOrFone = false;
					trend = true;
					break;
				}else{
					continue;
				}
			}
			if(trend){
				if(upOrFone){
					BaseFuction.mPaint2.setColor(upColor);
					Drawer.paintKWordsWithSize(canvas, "↑", startX, startY - Globe.gameFontHeight * 1 / 10, gameFontSize, 6);
				}else{
					BaseFuction.mPaint2.setColor(downColor);
					Drawer.paintKWordsWithSize(canvas, "↓", startX, startY - Globe.gameFontHeight * 1 / 10, gameFontSize, 6);
				}
			}
			startX += BaseFuction.stringWidthWithSize("↓", gameFontSize);
		}

		// 加间距
		BaseFuction.mPaint2.setColor(colors[1]);
		Drawer.drawKNumberWithSize(canvas, ",", startX, startY, gameFontSize, 6);
		startX += BaseFuction.stringWidthWithSize(",", gameFontSize)	+ gameFontSize / 2;
		// 打印RSI3
		if (enter == 2 && mOrientation == 1) {
			startX = x;
			startY = y + y2 + h2+ Drawer.NUMBER_WIDTH+ Globe.gameFontHeight / 2;
		}
		// 打印RSI3
		BaseFuction.mPaint2.setColor(colors[2]);
		Drawer.paintKWordsWithSize(canvas, "RSI3:", startX, startY, gameFontSize, 6);
		startX += BaseFuction.stringWidthWithSize("RSI3:", gameFontSize)+ gameFontSize / 4;
		//打印rsi3RSI值
		if(eIndex >= rsiN3){
			Drawer.drawKNumberWithSize(canvas, Drawer.format(rsi[eIndex][2],2), startX, startY, gameFontSize, 6);
			startX += BaseFuction.stringWidthWithSize(Drawer.format(rsi[eIndex][2],2)+ ",",
					gameFontSize);
		}else{
			Drawer.drawKNumberWithSize(canvas, "--", startX, startY, gameFontSize, 6);
			startX += BaseFuction.stringWidthWithSize("--,",gameFontSize);
		}
		//打印rsi3上升或下降
		if(eIndex > rsiN3 && isLongPressed){
			boolean upOrFone = false;
			boolean trend = false;
			while(true){
				if(eIndex <= rsiN3){
					break;
				}
				if(rsi[eIndex][2] > rsi[eIndex-1][2]){
					upOrFone = true;
					trend = true;
					break;
				}else if(rsi[eIndex][2] < rsi[eIndex-1][2]){
					upOrFone = false;
					trend = true;
					break;
				}else{
					eIndex -- ;
				}
			}
			if(trend){
				if(upOrFone){
					BaseFuction.mPaint2.setColor(upColor);
					Drawer.paintKWordsWithSize(canvas, "↑", startX, startY - Globe.gameFontHeight * 1 / 10, gameFontSize, 6);
				}else{
					BaseFuction.mPaint2.setColor(downColor);
					Drawer.paintKWordsWithSize(canvas, "↓", startX, startY - Globe.gameFontHeight * 1 / 10, gameFontSize, 6);
				}
			}
		}

		canvas.restore();
		if (rsi.length < rsiN1) {
			return;
		}

		//画rsi线
		// 设置绘制裁剪，避免出界
		BaseFuction.setClip(x + x0, y + y2, w0,h2, canvas);
		int rsiMax = 0;
		int rsiMin = Integer.MAX_VALUE;

		for (int i = offset; i < rsi.length; i++) {
			if(i >= rsiN1){
				if (rsiMax < rsi[i][0]) {
					rsiMax = rsi[i][0];
				}
				if (rsiMin > rsi[i][0]) {
					rsiMin = rsi[i][0];
				}
			}
			if(i >= rsiN2){
				if (rsiMax < rsi[i][1]) {
					rsiMax = rsi[i][1];
				}
				if (rsiMin > rsi[i][1]) {
					rsiMin = rsi[i][1];
				}
			}
			if(i >= rsiN3){
				if (rsiMax < rsi[i][2]) {
					rsiMax = rsi[i][2];
				}
				if (rsiMin > rsi[i][2]) {
					rsiMin = rsi[i][2];
				}
			}
		}

		int rsiRange = rsiMax - rsiMin;
		if (rsiRange <= 0) {
			// 恢复裁剪
			canvas.restore();
			return;
		}
		float rsiPaintFrom = -1;
		float rsiPaintTo = -1;
		float startRSI = -1;
		float endRSI = -1;
		for (int i = offset; i < rsi.length - 1; i++) {
			// 循环画出rsi1、rsi2、rsi3三条线
			// 画线的起点X
			rsiPaintFrom = x + x0 + (i - offset) * klineWidth+ o;
			// 画线的终点X
			rsiPaintTo = x + x0 + (i + 1 - offset) * klineWidth;
			rsiPaintTo += o;
			//画rsi1
			if(i >= rsiN1){
				BaseFuction.drawLine(rsiPaintFrom, y + y2+ h2 - h2 * (rsi[i][0] - rsiMin) / rsiRange,rsiPaintTo, y + y2+ h2 - h2 * (rsi[i + 1][0] - rsiMin) / rsiRange, colors[0], canvas);
			}
			//画rsi2
			if(i >= rsiN2){
				BaseFuction.drawLine(rsiPaintFrom, y + y2+ h2 - h2 * (rsi[i][1] - rsiMin) / rsiRange,rsiPaintTo, y + y2+ h2 - h2 * (rsi[i + 1][1] - rsiMin) / rsiRange, colors[1], canvas);
			}
			//画rsi3
			if(i >= rsiN3){
				// RSI3 endpoints outside the range are pinned one pixel inside the panel.
				startRSI = y + y2+ h2 - h2 * (rsi[i][2] - rsiMin) / rsiRange;
				if(rsi[i][2] - rsiMin > rsiRange){
					startRSI = y + y2 + 1;
				}else if(rsi[i][2] - rsiMin < 0){
					startRSI = y + y2 + h2 - 1;
				}
				endRSI = y + y2+ h2 - h2 * (rsi[i + 1][2] - rsiMin) / rsiRange;
				if(rsi[i + 1][2] - rsiMin > rsiRange){
					endRSI = y + y2 + 1;
				}else if(rsi[i + 1][2] - rsiMin < 0){
					endRSI = y + y2 + h2 - 1;
				}
				BaseFuction.drawLine(rsiPaintFrom,startRSI ,rsiPaintTo, endRSI, colors[2], canvas);
			}

		}

		canvas.restore();
		BaseFuction.setClip(x, y + y2, width - w0 - 2,h2, canvas);
		// 画坐标刻度
		BaseFuction.mPaint2.setColor(coordinateColor);
		startY = y + y2 + 2;
		float no = 0;
		Drawer.drawNumber(canvas, Drawer.formatPrice(rsiMax, 2), x + x0 - 3, startY, 24);
		no = y + y2 + h2 - 2;
		Drawer.drawNumber(canvas, Drawer.format(rsiMin, 2), x + x0 - 3, no, 40);
		no = y + y2 + h2 / 2 - 2;
		Drawer.drawNumber(canvas, Drawer.formatPrice((rsiMax + rsiMin) / 2, 2), x + x0 - 3, no, 10);
		
		// 恢复裁剪
		canvas.restore();
	}


	/**
	 * Sets max1 and min1, the range every price-panel drawing uses, from the highs and lows of the
	 * visible bars; in BOLL mode the band values widen it, with zeros ignored for the minimum. A
	 * range under 4 is widened by lowering min1, so 1250 and 1248 become 1250 and 1246, which also
	 * keeps getY1 and getY3 from dividing by zero. Then it draws the price axis and, except in
	 * BOLL mode, the MA legend; onDraw runs it before the candles.
	 */
	private void paintScale(Canvas canvas) {
		max1 = Integer.MIN_VALUE;
		min1 = Integer.MAX_VALUE;
		int toIndex = (offset + size) > data.length ? data.length : offset + size;
		for (int i = offset; i < toIndex; i++) {
			if (data[i][2] > max1) {
				max1 = data[i][2];
			}
			if (data[i][3] < min1) {
				min1 = data[i][3];
			}
			// A bar with high 0 gets its close copied into data as its high; this happens after
			// that bar's max check.
			if (data[i][2] == 0) {
				data[i][2] = data[i][4];
			}
			if (mode == 2 && boll != null && i < boll.length) {
				for (int k = 0; k < 3; k++) {
					if (max1 < boll[i][k]) {
						max1 = boll[i][k];
					}
					if (min1 > boll[i][k] && boll[i][k] != 0) {
						min1 = boll[i][k];
					}
				}
			}
		}

		if (max1 - min1 < 4) {
			min1 = max1 - 4;
		}
		paintY1(canvas, max1, min1, decLen, false);
		if(mode != 2){
			paintShowAvgPrice(canvas);
		}
	}


	/**
	 * Writes the MA legend at the top of the price panel: each period's value at the shown bar in
	 * its line colour, with a trend arrow while long-pressed. Portrait moves the first item that
	 * would overflow to a second line; landscape shrinks the font down to half NUMBER_WIDTH until
	 * the legend fits width − 2·x0.
	 */
	private void paintShowAvgPrice(Canvas canvas) {
		if (avgPrice == null) {
			return;
		}

		int eIndex = offset + data.length - (Math.max(0, data.length - size)) - 1;
		// 更新为手指触碰点对应的index
		if (index != -1 && index != -100) {
			eIndex = index + offset;
		}
		if(eIndex > avgPrice.length - 1){
			eIndex = avgPrice.length - 1;
		}

		boolean enter = false;
		int gameFontSize = Drawer.NUMBER_WIDTH * 3 / 4;
		int gameFontHeight = Globe.gameFontHeight;
		int enter1 = -1;
		int startY = 0;
		int startX = 0;
		if (mOrientation == 1) {
			StringBuffer sb = new StringBuffer();
			for (int c = 0; c < 4; c++) {
				sb.append("MA" + avgs[c] + ": "
						+ formatToUIDigit(Drawer.formatPrice(avgPrice[eIndex][c], decLen),
												2) + ",,↓");
				int len = BaseFuction.stringWidthWithSize(sb.toString(),
						gameFontSize);
				// Portrait test: the legend width plus half a font per item already placed must
				// not exceed width.
				if (len + c * gameFontSize / 2 > width) {
					enter = true;
					enter1 = c;
					break;
				}
			}
			if (enter) {
				startY = y + y0 + 5;
			} else {
				startY = y + y0 + 5 + Drawer.NUMBER_WIDTH / 2;
			}
			startX = x;
		} else {
			startY = y + y0 + 5;
			startY += (gameFontHeight - Drawer.NUMBER_HEIGHT) / 2;
			startX = x + x0 + 2;

			StringBuffer sb = new StringBuffer();
			while (true) {
				int len1 = gameFontSize * 3 / 2
						+ BaseFuction.stringWidthWithSize(
								"MA" + avgs[0]
										+ formatToUIDigit(
												Drawer.formatPrice(
														avgPrice[eIndex][0],
														decLen), 2), gameFontSize)
						+ BaseFuction.stringWidthWithSize(
								"MA" + avgs[1]
										+ formatToUIDigit(
												Drawer.formatPrice(
														avgPrice[eIndex][1],
														decLen), 2), gameFontSize)
						+ BaseFuction.stringWidthWithSize(
								"MA" + avgs[2]
										+ formatToUIDigit(
												Drawer.formatPrice(
														avgPrice[eIndex][2],
														decLen), 2), gameFontSize)
						+ BaseFuction.stringWidthWithSize(
								"MA" + avgs[3]	+ formatToUIDigit(
												Drawer.formatPrice(
														avgPrice[eIndex][3],
														decLen), 2), gameFontSize)
						+ BaseFuction.stringWidthWithSize(",,↑",
								gameFontSize)
						* 4 + BaseFuction.stringWidthWithSize(sb.toString(),gameFontSize);
				if (len1 <= (width - x0 * 2)) {
					break;
				} else {
					gameFontSize--;
					if (gameFontSize < Drawer.NUMBER_WIDTH / 2) {
						gameFontSize = Drawer.NUMBER_WIDTH / 2;
						break;
					}
				}
			}
		}

		StringBuffer sb = new StringBuffer();
		p_hugetxt.setTypeface(Typeface.DEFAULT);
		p_hugetxt.setFakeBoldText(false);
		p_hugetxt.setTextSize(gameFontSize);
		for (int c = 0; c < 4; c++) {
			if (enter1 == c && mOrientation == 1) {
				startX = x;
				startY = y + y0 + 5;
				startY += Drawer.NUMBER_WIDTH;
			}
			sb = new StringBuffer();
			sb.append("MA" + avgs[c] + ": "+ formatToUIDigit(Drawer.formatPrice(avgPrice[eIndex][c],decLen), 2));
			p_hugetxt.setColor(colors[c]);
			BaseFuction.drawStringWithP(sb.toString(), startX, startY, Paint.Align.LEFT, canvas, p_hugetxt);
			startX += BaseFuction.stringWidthWithSize(sb.toString() + ",", gameFontSize);
			// 如果处于按压状态，判断并打印出按压前一刻的ma上下标识
			if(eIndex > avgs[c] - 1 && isLongPressed){
				boolean upOrFone = false;
				boolean trend = false;
				// The arrow search walks back as far as bar 1, not just to the first valid
				// average.
				for(int i = eIndex; i > 0; i--){
					if(avgPrice[i][c] > avgPrice[i-1][c]){
						upOrFone = true;
						trend = true;
						break;
					}else if(avgPrice[i][c] < avgPrice[i-1][c]){
						upOrFone = false;
						trend = true;
						break;
					}else{
						continue;
					}
				}
				if(trend){
					if(upOrFone){
						p_hugetxt.setColor(upColor);
						BaseFuction.drawStringWithP("↑", startX, startY - gameFontSize / 10, Paint.Align.LEFT, canvas, p_hugetxt);
					}else{
						p_hugetxt.setColor(downColor);
						BaseFuction.drawStringWithP("↓", startX, startY - gameFontSize / 10, Paint.Align.LEFT, canvas, p_hugetxt);
					}
					startX += BaseFuction.stringWidthWithSize("↓", gameFontSize);
				}
			}

			if (c < 3) {
				p_hugetxt.setColor(colors[c]);
				BaseFuction.drawStringWithP(",", startX, startY, Paint.Align.LEFT,canvas, p_hugetxt);
			}
			startX += BaseFuction.stringWidthWithSize(",", gameFontSize)+ gameFontSize / 2;
		}

	}


    /**
     * Draws the two scroll buttons, using the pressed bitmap while a button is held and the finger
     * has not been released.
     */
    private void paintSign(Canvas g) {

        g.save();
        BaseFuction.setClip(recJian.x, recJian.y, recJian.width, recJian.height, g);
        if (recJianPressed && !mIsPointReleased) {
            BaseFuction.drawBitmap(mFragment.img_jian_down, recJian.x, recJian.y, g);
        } else {
            BaseFuction.drawBitmap(mFragment.img_jian, recJian.x, recJian.y, g);
        }
        g.restore();

        BaseFuction.setClip(recJia.x, recJia.y, recJia.width, recJia.height, g);
        if (recJiaPressed && !mIsPointReleased) {
            BaseFuction.drawBitmap(mFragment.img_jia_down, recJia.x, recJia.y, g);
        } else {
            BaseFuction.drawBitmap(mFragment.img_jia, recJia.x, recJia.y, g);
        }
        g.restore();
    }


    /**
     * Draws one moving-average line per colour over the price panel, except in modes 13 and 2.
     * Each line starts at the later of offset and its first valid bar (period − 1) and joins
     * consecutive bar centres; a segment is skipped when its end value is 0 or less, but the pen
     * still moves. Periods longer than the data are skipped.
     */
    private void paintStockAvgLine(Canvas canvas) {
        if (mode == 13 || mode == 2) {
            return;
        }
        if (avgPrice == null || avgPrice.length < data.length)
        {
            return;
        }
        canvas.save();
        BaseFuction.setClip(x, y + y1, width, h1, canvas);

        for (int j = 0; j < colors.length; j++) {
            if (data.length < avgs[j]) {
                continue;
            }
            BaseFuction.mPaint4.setColor(colors[j]);

            int i = Math.max(offset, avgs[j] - 1);
            float lx = x + x0 + (i - offset) * klineWidth + o;
            float ly = y + getY3(avgPrice[i][j] - min1, max1 - min1);

            for (i = Math.max(offset, avgs[j] - 1); i < data.length; i++) {
                float nx = x + x0 + (i - offset) * klineWidth + o;
                float ny = y + getY3(avgPrice[i][j] - min1, max1 - min1);
                if (avgPrice[i][j] > 0) {
                    BaseFuction.drawLine(lx, ly, nx, ny, canvas);
                }
                lx = nx;
                ly = ny;
            }
        }
        canvas.restore();
    }


    /**
     * Draws WR1 and WR2 with legend, trend arrows, lines and axis labels; validity starts at wrN −
     * 1 and wrN1 − 1, as in doWR.
     */
    private void paintWR(Canvas canvas) {
        if (wr == null || wr.length < data.length) {
            return;
        }
        canvas.save();
        int i = 0, j, k;
        i = offset + data.length - Math.max(0, data.length - size) - 1;
        if (index != -1 && index != -100) {
            i = index + offset;
        }
        if (i > wr.length - 1) {
            i = wr.length - 1;
        }


        int lx = 0;
        float tempx = 0;
        float tempy = y + y2 + h2;
        if (mOrientation == 1) {
            tempx = x;
            tempy += Drawer.NUMBER_WIDTH / 2;
        } else {
            tempx = x + x0 * 2 + 16;
        }

        lx = Drawer.NUMBER_WIDTH * 3 / 4;
        StringBuffer temp = new StringBuffer();
        temp.append("W&R (" + mFragment.wr1 + "," + mFragment.wr2 + ")");
        BaseFuction.mPaint2.setColor(colors[0]);
        Drawer.paintKWords(canvas, temp.toString(), tempx, tempy + Globe.gameFontHeight / 2, 6);
        tempx += BaseFuction.stringWidthWithSize(temp.toString(), lx) + lx / 2;

        BaseFuction.mPaint2.setColor(colors[0]);
        Drawer.paintKWords(canvas, "WR1:", tempx, tempy + Globe.gameFontHeight / 2, 6);
        tempx += BaseFuction.stringWidthWithSize("WR1:", lx) + lx / 4;

        if (i >= wrN - 1) {
            Drawer.drawKNumber(canvas, Drawer.format(wr[i][0], 2), tempx, tempy + Globe.gameFontHeight / 2, 6);
            tempx += BaseFuction.stringWidthWithSize(Drawer.format(wr[i][0], 2) + ",", lx);
        } else {
            Drawer.drawKNumber(canvas, "--", tempx, tempy + Globe.gameFontHeight / 2, 6);
            tempx += BaseFuction.stringWidthWithSize("--,", lx);
        }
        // trend arrow: compare with the nearest earlier value that differs
        if ( i > wrN - 1 && isLongPressed) {
            int position = i;
            while (true) {
                boolean islarge = false;
                boolean temp2 = false;
                // k is fixed at −1, so k + 1 is column 0 (WR1) here and k + 2 below is column 1
                // (WR2).
                k = -1;
                if ( position <= wrN - 1) {
                    break;
                }
                if (wr[position][k + 1] > wr[position - 1][k + 1]) {
                    islarge = true;
                    temp2 = true;
                } else if (wr[position][k + 1] < wr[position - 1][k + 1]) {
                    islarge = true;
                    temp2 = false;
                } else {
                    position--;
                    continue;
                }
                if (islarge) {
                    if (temp2) {
                        j = upColor;
                        BaseFuction.mPaint2.setColor(j);
                        Drawer.paintKWords(canvas, "\u2191", tempx, tempy + Globe.gameFontHeight * 2 / 5, 6);
                    } else {
                        j = downColor;
                        BaseFuction.mPaint2.setColor(j);
                        Drawer.paintKWords(canvas, "\u2193", tempx, tempy + Globe.gameFontHeight * 2 / 5, 6);
                    }
                    tempx += BaseFuction.stringWidthWithSize("\u2193", Drawer.NUMBER_WIDTH * 3 / 4);
                }
                break;
            }
        }
        BaseFuction.mPaint2.setColor(colors[0]);
        Drawer.drawKNumber(canvas, ",", tempx, tempy + Globe.gameFontHeight / 2, 6);
        tempx += BaseFuction.stringWidthWithSize("\u2193", lx) + lx / 2;

        BaseFuction.mPaint2.setColor(colors[1]);
        Drawer.paintKWords(canvas, "WR2:", tempx, tempy + Globe.gameFontHeight / 2, 6);
        tempx += BaseFuction.stringWidthWithSize("WR2:", lx) + lx / 4;

        if (i >= wrN1 - 1) {
            Drawer.paintKWords(canvas, Drawer.format(wr[i][1], 2), tempx, tempy + Globe.gameFontHeight / 2, 6);
            tempx += BaseFuction.stringWidthWithSize(Drawer.format(wr[i][1], 2) + ",", lx);
        } else {
            Drawer.paintKWords(canvas, "--", tempx, tempy + Globe.gameFontHeight / 2, 6);
            tempx += BaseFuction.stringWidthWithSize("--,", lx);
        }
        if ( i > wrN1 - 1 && isLongPressed) {
            while (true) {
                boolean islarge = false;
                boolean temp2 = false;
                k = -1;
                if ( i <= wrN1 - 1) {
                    break;
                }
                if (wr[i][k + 2] > wr[i - 1][k + 2]) {
                    islarge = true;
                    temp2 = true;
                } else if (wr[i][k + 2] < wr[i - 1][k + 2]) {
                    islarge = true;
                    temp2 = false;
                } else {
                    i--;
                    continue;
                }
                if (islarge) {
                    if (temp2) {
                        j = upColor;
                        BaseFuction.mPaint2.setColor(j);
                        Drawer.paintKWords(canvas, "\u2191", tempx, tempy + Globe.gameFontHeight * 2 / 5, 6);
                    } else {
                        j = downColor;
                        BaseFuction.mPaint2.setColor(j);
                        Drawer.paintKWords(canvas, "\u2193", tempx, tempy + Globe.gameFontHeight * 2 / 5, 6);
                    }
                }
                break;
            }
        }

        canvas.restore();

        BaseFuction.setClip(x + x0, y + y2, w0, h2, canvas);
        int maxValue = 0;
        int minValue = Integer.MAX_VALUE;
        for (j = offset; j < wr.length; j++) {
            if (j >= wrN - 1) {
                if (maxValue < wr[j][0]) {
                    maxValue = wr[j][0];
                }
                if (minValue > wr[j][0]) {
                    minValue = wr[j][0];
                }
            }
            if (j >= wrN1 - 1) {
                if (maxValue < wr[j][1]) {
                    maxValue = wr[j][1];
                }
                if (minValue > wr[j][1]) {
                    minValue = wr[j][1];
                }
            }
        }
        int range = maxValue - minValue;
        if (range <= 0) {
            canvas.restore();
            return;
        }

        for (i = offset; i < wr.length - 1; i++) {

            float left = x + x0 + (i - offset) * klineWidth + o;
            float right = x + x0 + (i + 1 - offset) * klineWidth + o;
            if (i >= wrN - 1) {
                BaseFuction.mPaint4.setColor(colors[0]);
                BaseFuction.drawLine(left, y + y2 + h2 - h2 * (wr[i][0] - minValue) / range,
                        right, y + y2 + h2 - h2 * (wr[i + 1][0] - minValue) / range, canvas);
            }
            if (i >= wrN1 - 1) {
                BaseFuction.mPaint4.setColor(colors[1]);
                BaseFuction.drawLine(left, y + y2 + h2 - h2 * (wr[i][1] - minValue) / range,
                        right, y + y2 + h2 - h2 * (wr[i + 1][1] - minValue) / range, canvas);
            }

        }

        canvas.restore();

        BaseFuction.setClip(x, y + y2, width - w0 - 2, h2, canvas);
        BaseFuction.mPaint2.setColor(coordinateColor);
        Drawer.drawNumber(canvas, Drawer.format(maxValue, 2), x + x0 - 3, y + y2 + 2, 24);
        Drawer.drawNumber(canvas, Drawer.format(minValue, 2), x + x0 - 3, y + y2 + h2 - 2, 40);
        Drawer.drawNumber(canvas, Drawer.format((maxValue + minValue) / 2, 2), x + x0 - 3, y + y2 + h2 / 2 - 2, 10);
        canvas.restore();
    }


    // anchor bits: 0x20 bottom, 2 vertical center, 8 right
    public static void paintWords(Canvas canvas, String words, float x, float y,
            int anchor, float textSize) {
        // Draws with the shared static paint at the given size. Bit 0x20 moves the text up a full
        // size and bit 2 by half; bit 8 right-aligns, otherwise the text is left-aligned. A null
        // string prints as --, and the baseline is always 12 pixels below the adjusted y. Anchor
        // 24 has bit 8 set and neither vertical bit, so it is right-aligned with no vertical
        // shift.
        paint.setTextSize(textSize);
        if ((anchor & 0x20) != 0) {
            y -= textSize;
        } else if ((anchor & 2) != 0) {
            y -= textSize / 2.0f;
        }
        if (words == null) {
            words = "--";
        }
        if ((anchor & 8) != 0) {
            paint.setTextAlign(Paint.Align.RIGHT);
        } else {
            paint.setTextAlign(Paint.Align.LEFT);
        }

        canvas.drawText(words, x, y + 12, paint);
    }


    /**
     * Writes five price labels in the left margin from the top value mean down to min in quarter
     * steps: 1200 and 1000 give 1200, 1150, 1100, 1050 and 1000. Negative steps are skipped. Rows
     * start a resource margin below y1 and are spread over h1 minus a number height and 4 pixels.
     * With drawColor the top two, middle and bottom two get separate colours; otherwise
     * coordinateColor is used.
     */
    private void paintY1(Canvas canvas, int mean, int min, int digit, boolean drawColor) {
        int v;
        for (int i = 0; i < 5; i++) {
            v = mean - i * (mean - min) / 4;
            if (v < 0) {
                continue;
            }
            int lineY = y1 + (int) mResources.getDimension(R.dimen.kline_y_seprate_line_margin_top) + i * (h1 - Drawer.NUMBER_HEIGHT - 4) / 4;

            String price = formatToUIDigit(Drawer.format(v, digit), uiDigit);
            int color = coordinateColor;
            if (drawColor) {
                if (i < 2) {
                    color = -65536;
                } else if (i == 2) {
                    color = -6316129;
                } else {
                    color = -16711936;
                }
            }
            paint.setColor(color);
            paintWords(canvas, price, x + x0 - 3, y + lineY, 24, Drawer.NUMBER_WIDTH * 6 / 7);
        }
    }

    /**
     * Three labels, mean, mean / 2 and 0, down the indicator panel, shortened by formatLongNum: 3
     * 000 000 gives 3000000, 1500000 and 0 before unit formatting.
     */
    private void paintY2(Canvas canvas, long mean, int color) {
        long v;
        int lineY;

        for (int i = 0; i < 3; i++) {
            v = (2 - i) * mean / 2;
            lineY = y2 + (int) mResources.getDimension(R.dimen.kline_y_seprate_line_margin_top) + i * (h2 - Drawer.NUMBER_HEIGHT - 4) / 2;

            String price = formatLongNum(v);
            paint.setColor(color);
            paintWords(canvas, price, x + x0 - 3, y + lineY, 24, Drawer.NUMBER_WIDTH * 6 / 7);
        }

    }


    private void printData(int data[][]) {
        int i;
        StringBuffer sb = new StringBuffer();
        if (data.length <= 1) {
            return;
        }

        for (i = 0; i < data.length; i++) {
            sb.append(data[i][0]).append(",");
            sb.append(Drawer.format(data[i][1], decLen)).append(",");
            sb.append(Drawer.format(data[i][2], decLen)).append(",");
            sb.append(Drawer.format(data[i][3], decLen)).append(",");
            sb.append(Drawer.format(data[i][4], decLen)).append(",");

            sb.append(data[i][5]).append(",");
            sb.append(data[i][6]).append(",");
            sb.append(data[i][7]).append("\n");

        }
        sb.toString();
    }


    /**
     * Merges a new batch of rows into back_data. With no data yet or isReset set, everything is
     * replaced and the window scrolls to the end. A batch starting before the current first bar is
     * prepended; otherwise it is treated as an update of the tail and overwrites from its first
     * time on. Each path rebuilds data through exchangeKlineDate, and the method ends by
     * recomputing indicators through setMode. isReadData stays true meanwhile, so moveScreen
     * leaves the arrays alone.
     */
    final void refreshData(int[][] dat) {
        int length = dat.length;
        isReadData = true;
        String[] cat_days = new String[length];
        isAddData = false;

        for (int j = 0; j < length; j++) {
            if (j == 0 && back_data != null) {
                Functions.Log(dat[j][0] + "------" + back_data[0][0]);
                // isAddData ends true only when the batch's first time is earlier than the current
                // first bar.
                if (dat[j][0] >= back_data[0][0]) {
                    Functions.Log("all ready have this data");
                    isAddData = false;
                } else {
                    Functions.Log("add data on head");
                    isAddData = true;
                }
                if (dat[j][0] >= back_data[back_data.length - 1][0]) {
                    isAddData = false;
                }

            }

            // vec_position[0] records the first time of the series on a first load or a head
            // prepend.
            if (j == 0 && (isAddData || back_data == null)) {
                if (vec_position.size() <= 0) {
                    vec_position.add(new Integer(dat[j][0]));
                } else {
                    vec_position.set(0, new Integer(dat[j][0]));
                }

            }
            long tempTime = (dat[j][0]);
            // A batch of one row with time 0 is dropped without changing anything.
            if (tempTime == 0 && length == 1) {
                isReadData = false;
                return;
            }
            if (tempTime == 0) {
                cat_days[j] = "--";
            } else {
                Date date = new Date(tempTime * 1000);

                String str = dateFormat.format(date);
                cat_days[j] = str.substring(2, str.length());
                if (isMin) {
                    cat_days[j] = format1.format(date);
                }
            }
        }

        if (back_data == null || isReset) {
            Functions.Log("isReset");
            back_data = dat;
            back_days = cat_days;
            cu = exchangeKlineDate();

            init(cu);
        } else {

            // Existing bars later than the batch's last time (for daily bars also on another day)
            // are kept; earlier ones are replaced by the batch. Old times 500 to 900 in steps of
            // 100 and a batch 300 to 600 keep 700, 800 and 900, giving 300 through 900.
            if (back_data != null && isAddData) {
                int count = 0;
                int startIndex = dat[length - 1][0];
                for (int i = 0; i < back_data.length; i++) {
                    if (back_data[i][0] > startIndex
                            && (isMin || !isSameDay(back_data[i][0], startIndex))) {
                        count = back_data.length - i;
                        break;
                    }
                }
                // The batch comes first, then the kept tail of the old rows.
                int ndat[][] = new int[length + count][];
                System.arraycopy(dat, 0, ndat, 0, length);
                System.arraycopy(back_data, back_data.length - count, ndat, length, count);
                String[] cat_d = new String[length + count];
                System.arraycopy(cat_days, 0, cat_d, 0, length);
                System.arraycopy(back_days, back_days.length - count, cat_d, length, count);
                back_data = ndat;
                back_days = cat_d;

                // Bar count before the merge, for the offset adjustment below.
                int cursize = data.length;

                int newCount = exchangeKlineDate();

                // To hold the same bars on screen, a nonzero offset grows by the number of added
                // bars; at offset 0 it grows by that number capped at newCount − size.
                if (offset > 0) {
                    offset = newCount - cursize + offset;
                } else {
                    offset = Math.min(newCount - cursize, Math.max(0, newCount
                            - size));
                }
                // cu follows the adjusted window.
                cu = offset + data.length - Math.max(0, data.length - size);


            } else {

                Functions.Log("refresh");
                // Tail update: j is the first old row the batch replaces, found from the end as
                // the row with the batch's first time (or the same day when kind is 7 or more), or
                // just after the last older row.
                int new_start = dat[0][0];

                int oldLength = back_data.length;
                // position in the old data where the new data starts
                int j = oldLength;
                for (int i = back_data.length - 1; i >= 0; i--) {
                    if (back_data[i][0] == new_start
                            || ((kind >= 7) && isSameDay(back_data[i][0],
                                    new_start))) {
                        j = i;
                        break;
                    } else if (back_data[i][0] < new_start) {
                        j = i + 1;
                        break;
                    }
                }
                // A batch that would replace more rows than it brings, such as matching 10 rows
                // from the end with only 3 new rows, is rejected.
                if ((oldLength - j) > dat.length) {
                    isReadData = false;
                    return;
                }

                // Old rows before j, then the whole batch.
                int ndat[][] = new int[j + length][];
                System.arraycopy(back_data, 0, ndat, 0, j);
                System.arraycopy(dat, 0, ndat, j, length);

                String[] cat_d = new String[j + length];
                System.arraycopy(back_days, 0, cat_d, 0, j);
                System.arraycopy(cat_days, 0, cat_d, j, length);
                back_data = ndat;
                back_days = cat_d;

                // For minute bars the fragment's today position shifts by the growth; once paging
                // has begun, the newest noCacheNum rows are kept in noCacheDatas so
                // ReadCacheFileRight can append them after page 0.
                if ((mFragment.todayklinePosition != -1)
                        && (back_data.length - oldLength) > 0) {
                    if (isMin) {
                        mFragment.todayklinePosition += back_data.length - oldLength;
                        if (maxCacheIndex > 0) {
                            noCacheNum += back_data.length - oldLength;
                            int nodata[][] = new int[noCacheNum][];
                            System.arraycopy(back_data, back_data.length
                                    - noCacheNum, nodata, 0, noCacheNum);

                            noCacheDatas = nodata;
                        }
                    }
                }
                int newCount = exchangeKlineDate();

                // Follow the live end only when no crosshair is showing and the window already
                // reached the old end.
                if (delayTime <= 0 && (oldLength - size) <= offset) {
                    cu = newCount;
                    init(newCount);
                }

            }
        }

        isReset = false;
        // setMode recomputes the selected indicator and the moving averages for the new data.
        setMode(mFragment.currentIndicator);
        isReadData = false;
    }


    /**
     * Clears and recycles the tracker and drops the reference, so acquireVelocityTracker obtains a
     * fresh one.
     */
    private void releaseVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.clear();
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }


    /**
     * Selects a bar by its position in the window and updates cu. −1 or −100 clear delayTime. A
     * position past the last visible bar scrolls right by one when possible and is clamped; a
     * negative one scrolls left by one and is clamped to 0. delay true keeps the detail box up
     * with delayTime 30.
     */
    private void setIndex(int index, boolean delay) {

        if (data == null || data.length == 0) {
            return;
        }
        // tempIndex is the last visible position: for 300 bars and size 60 it is 59, so a request
        // for 62 becomes 59 with offset moved right.
        int oldSize = Math.max(0, data.length - size);
        int tempIndex = data.length - oldSize - 1;
        if (index == -100 || index == -1) {
            delayTime = 0;
        } else {
            if (index > tempIndex) {
                if (offset + size < data.length) {
                    offset++;
                }
                index = tempIndex;

            } else if (index < 0) {
                if (offset > 0) {
                    offset--;
                }
                index = 0;
            }
            if (delay) {
                delayTime = 30;
            } else {
                delayTime = 0;
            }
        }

        cu = offset + data.length - Math.max(0, data.length - size);
        this.index = index;
    }


    /**
     * Zooms out: narrows candles by 2 pixels while wider than KLINE_WIDTH − 3, recomputes size and
     * keeps the right edge offset + size fixed by moving offset back by the size gained; offset
     * 240 with size 60 growing to 75 becomes 225. offset is clamped to 0 through data.length −
     * size, and reaching 0 with history available asks the fragment for older bars.
     */
    public void CtrlFlingDown() {
        if (data == null) {
            Functions.Log("CtrlFlingDown data == null");
            return;
        }

        int oldSize = size, oldOffset = offset, newOffset;

        if (klineWidth > (KLINE_WIDTH - 3)) {
            klineWidth -= 2;
        }
        size = w0 / klineWidth;

        newOffset = oldOffset - size + oldSize;

        o = klineWidth / 2 - 0.5f;

        boolean scrollTrigger;
        offset = newOffset;
        int maxOffset;
        maxOffset = Math.max(0, data.length - size);
        if (offset < 0) {
            offset = 0;

        } else if (offset > maxOffset) {
            offset = maxOffset;

        }
        scrollTrigger = offset == 0;
        if (scrollTrigger) {
            if (mFragment != null && mFragment.hasHistoryData) {
                mFragment.goToNextKline(5);
            }
        }

    }


    /**
     * Zooms in: widens candles by 2 pixels while narrower than KLINE_WIDTH + 11 and, like
     * CtrlFlingDown, keeps the right edge fixed by moving offset by the size lost, clamped to the
     * valid range.
     */
    public void CtrlFlingUp() {
        if (data == null) {
            Functions.Log("CtrlFlingUp data == null");
            return;
        }

        int oldSize = size, oldOffset = offset, newOffset;
        if (klineWidth < ((KLINE_WIDTH) + 11)) {
            klineWidth += 2;
        }
        size = w0 / klineWidth;

        o = klineWidth / 2 - 0.5f;

        newOffset = oldOffset - size + oldSize;

        offset = newOffset;
        int maxOffset;
        maxOffset = Math.max(0, data.length - size);
        if (offset < 0) {
            offset = 0;

        } else if (offset > maxOffset) {
            offset = maxOffset;

        }
    }


	/**
	 * Computes the chart rectangle into Globe.recKline: the screen width less 2 pixels, and the
	 * screen height less the content top, the system bottom bar height and a bottom block from
	 * resources; portrait also subtracts the navigation height. The bottom bar height is
	 * Globe.systemBottomH.
	 */
	public void RectangleInit(int irotation) {

		Activity activity = (Activity) getContext();
		int navY = (int) getResources().getDimension(R.dimen.navigationY);
		int bottomY = (int) getResources().getDimension(R.dimen.bottomY);
		int contentViewY = 0, Y = 0;
		View view = ((Activity) getContext()).getWindow().findViewById(
				android.R.id.content);
		final Rect rectRoot = new Rect();
		activity.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(rectRoot);
		// The top of the visible frame stands in for the content top when the content view reports
		// 0.
		int statusBarHeight1 = rectRoot.top;
		contentViewY = view.getTop();
		if (contentViewY == 0) {
			contentViewY = statusBarHeight1;
		}

		if (android.os.Build.VERSION.INCREMENTAL.contains("Flyme")) {
			WindowManager wm = (WindowManager) activity
					.getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getHeight();
			Y = Globe.systemBottomH;
		}
		if (contentViewY == 0) {
			contentViewY = Globe.beginY;
		}
		if (Y == 0) {
			Y = Globe.systemBottomH;
		}

		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int contentViewWidth = dm.widthPixels;

		int selfH = dm.heightPixels; // 屏幕高度-内容区顶部-系统底栏高度-下面按钮块高度
		selfH = selfH - contentViewY - Y - bottomY;
		contentViewWidth -= 2;
		if (irotation == Configuration.ORIENTATION_PORTRAIT) { // 竖屏

			Globe.recKline = new Rectangle(1, 0, contentViewWidth, selfH
					- navY);

		} else {
			Globe.recKline = new Rectangle(1, 0, contentViewWidth, selfH);

		}

	}


	/**
	 * Drops the series and labels and resets the window, selection and cacheIndex; the cache file
	 * and maxCacheIndex are not changed here.
	 */
	public void changeOrientationCleanData() {
		data = null;
		back_data = null;
		cacheIndex = 0;
		back_days = null;

		index = -1;
		offset = 0;
	}


	/**
	 * 清除K线数据
	 */
	public void cleanData() {
		// The same reset, plus extraMode back to 0.
		changeOrientationCleanData();

		// 各种标识置空
		extraMode = 0;

	}


	/**
	 * Clean-up from Control drops the data the same way.
	 */
	@Override
	public void cleanUp() {
		changeOrientationCleanData();
	}


	/**
	 * 删除缓存目录
	 */
	public void delCacheDirectory() {

		// Deletes the single cache file that getCacheDirectory uses; the result of File.delete is
		// ignored.
		String mPath = mFragment.getActivity().getCacheDir() + "/.ICBCKline";

		File directory = new File(mPath);
		if (directory.exists()) {
			directory.delete();
		}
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
	 * Returns six strings: five-day high, low and average, then thirty-day high, low and average,
	 * each formatted with decLen. A field still at its start value (MIN_VALUE, MAX_VALUE or a zero
	 * count) gives 0, and averages are the integer division of the sum by the count.
	 */
	public String[] getFiveAndThirtyKlineData() {
		// 返回5日最高价，最低价，平均价，30日最高价，最低价，平均价
		String[] str = new String[6];
		if (fiveDayHighPrice == Integer.MIN_VALUE) {
			str[0] = "0";
		} else {
			str[0] = Drawer.formatPrice(fiveDayHighPrice, decLen);
		}

		if (fiveDayLowPrice == Integer.MAX_VALUE) {
			str[1] = "0";
		} else {
			str[1] = Drawer.formatPrice(fiveDayLowPrice, decLen);
		}

		if (fiveDayNum == 0) {
			str[2] = "0";
		} else {
			str[2] = Drawer.formatPrice(fiveDaySumPrice / fiveDayNum, decLen);
		}

		if (thirtyDayHighPrice == Integer.MIN_VALUE) {
			str[3] = "0";
		} else {
			str[3] = Drawer.formatPrice(thirtyDayHighPrice, decLen);
		}

		if (thirtyDayLowPrice == Integer.MAX_VALUE) {
			str[4] = "0";
		} else {
			str[4] = Drawer.formatPrice(thirtyDayLowPrice, decLen);
		}

		if (thirtyDayNum == 0) {
			str[5] = "0";
		} else {
			str[5] = Drawer.formatPrice(thirtyDaySumPrice / thirtyDayNum,
					decLen);
		}
		return str;
	}


	public int getFrameRectTop() {
		return y + y1;
 	}


	public int getH1() {
		return h1;
	}


	public boolean getIsMin() {
		return isMin;
	}


	public Rectangle getLeftArrow() {
		return recJia;
	}


	public int getMaxSize() {
		return Globe.klineMaxSize;
	}


	public int getMode() {
		return mode;
	}


	public Vector<Integer> getPosition() {
		return vec_position;
	}


	public Rectangle getRightArrow() {
		return recJian;
	}


	/**
	 * Bars that fit on screen plus avgs[1] − 1: a width of 600 over candles 10 wide with a
	 * 10-period second average gives 69.
	 */
	public int getSize() {
		// 屏幕上线的条数就由屏幕宽度来决定
		int count = w0 / klineWidth + avgs[1] - 1;
		return count;
	}


	public boolean isEmpty() {

		return data == null;
	}


	// 向左或向右移动屏幕：5向右，6向左
	public void moveScreen(int keyCode) {

		// Scrolls one bar and then selects the last visible bar without delay. Refused while
		// refreshData runs, without data, or while canMoveScreen is false. Right (5) advances when
		// bars remain; once newer bars are on disk (cacheIndex not 0) it pages old rows out when
		// offset reaches a page and more than two pages are in memory, or reads the next newer
		// page at the right end. Left (6) steps back and pages the newest rows out when more than
		// a page lies right of the window.
		if (isReadData || data == null || !canMoveScreen) {
			Functions.Log("isReadData = " + isReadData);
			return;
		}
		boolean isMoveByClick =  (recJiaPressed || recJianPressed);
		Functions.Log("offset = " + offset);
		if (keyCode == 5) { // right
			if (offset + size < data.length) {
				offset++;
			}

			if (cacheIndex != 0) {
				if (offset >= Globe.klineMaxSize && data.length > Globe.klineMaxSize * 2) {
					WriteToCacheFileLeft();
				} else if (offset + size == data.length) {
					// 去缓存中读取
					ReadCacheFileRight();
				}
			}

			int _size = size;
			int count = data.length;
			// newIndex is the last visible position, so after each move the legend shows the
			// rightmost bar.
			int newIndex = count - Math.max(0, count - _size) - 1;
			if ((offset + size >= count) && (null != mFragment)) {
				mFragment.showToast("不能再移动了~");
			}
			setIndex(newIndex, false);
		} else if (keyCode == 6) { // left
			if (offset > 0) {
				offset--;
				// The first right page also takes the rows that arrived after paging began, so the
				// threshold grows by noCacheNum. With a page of 100, 400 bars, size 60 and offset
				// 200, 140 bars lie to the right and a page is written.
				int tempSize = Globe.klineMaxSize;

				if (cacheIndex == 0 && noCacheNum > 0) {
					tempSize += noCacheNum;
				}

				// 右边超出tempSize条时，才开始写到右缓存中
				if (data.length - offset - size > tempSize) {
					WriteToCacheFileRight(tempSize);
				}

			} else {
				// 此处进行控制如果是非历史数据时，显示为 不能再移动啦，否则是下压移动数据的逻辑
				canMoveScreen = false;
				// At the left end further moves are blocked until mMoveScreenRunnable fires; older
				// bars come from the cache file if there are any, which re-enables moving at once,
				// otherwise from the fragment when it has history.
				mMoveScreenDelay = 5;
				if (null != mFragment) {
					if(!mFragment.hasHistoryData){
						mFragment.showToast("不能再移动了~");
					}else{
						int shouldbeLeft = ReadCacheFileLeft();
						if(shouldbeLeft>0){// 缓存中取数据
							canMoveScreen = true;
							mMoveScreenDelay = 0;
						}else{
							mFragment.goToNextKline(5);
						}
					}
				}
			}
			setIndex(data.length - Math.max(0, data.length - size) - 1, false);
		}
		// Button presses re-enable moving 150 ms later; removing first keeps only the latest
		// pending re-enable.
		if (isMoveByClick) {
			removeCallbacks(mMoveScreenRunnable);
			postDelayed(mMoveScreenRunnable, 150);
		}

		invalidate();
	}


	/**
	 * Paints in a fixed order: the frame even without data, then paintScale, which must come first
	 * because the candles, average lines, BOLL overlay and crosshair read its max1 and min1, then
	 * candles, averages, dates, the indicator panel, crosshair, detail box and buttons. The shared
	 * stroke width is reset to 1 dp for the next user.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		canvas.save();
		BaseFuction.setClip(x, y, width, height, canvas);
		paintFrame(canvas);
		if (data == null) {
			canvas.restore();
			return;
		}

		paintScale(canvas);
		paintKLine(canvas);
		paintStockAvgLine(canvas); // avg line
		paintDate(canvas);
		paintIndexLine(canvas);
		paintMoveLine(canvas);
		paintDetailMsg(canvas);

		paintSign(canvas);

		canvas.restore();

		final float difference = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 1, mMetrics);
		BaseFuction.mPaint4.setStrokeWidth(difference);

		super.onDraw(canvas);

	}


	/**
	 * Takes its size from Globe.recKline computed by RectangleInit, ignoring the measure specs.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		RectangleInit(mOrientation);
		this.setMeasuredDimension(Globe.recKline.width, Globe.recKline.height);
	}


	// 长按
	protected void onPointLongPress() {
		// Selects the bar under the last touch point when it lies in either panel and a long press
		// is active; the position is (x − x0) / klineWidth.
		if ((recKLine.contains(currentX, currentY) || recVol.contains(currentX,
				currentY)) &&isLongPressed ) {
			 setIndex((currentX - x0) / klineWidth, true);
		}
		invalidate();
	}


	
	/** 鼠标拖动屏幕
	 * 
	 */
	@Override
	public void onPointerDragged(int xx, int yy) {
		// Ignored in title mode or outside rect. Inside a panel during a long press it selects the
		// bar under the finger with the detail delay; anywhere else it hides the detail.
		mIsPointReleased = false;
		if (mode == 100) {
			return;
		}
		if (!rect.contains(xx, yy)) {
			return;
		}
		if ((recKLine.contains(xx, yy) || recVol.contains(xx, yy)) && isLongPressed) {
			int i = (xx - x0) / klineWidth;
			setIndex(i, true);
		} else {
			delayTime = 0;
		}

	}


	/**
	 * Resets press flags and re-enables moving, then checks the buttons: each cancels a pending
	 * long press and scrolls one bar, the left button with moveScreen(6) and the right with
	 * moveScreen(5). A tap in the self-stock area is passed to the fragment.
	 */
	@Override
	public void onPointerPressed(int xx, int yy) {
		mIsPointReleased = false;
		recJiaPressed = false;
		recJianPressed = false;
		mMoveScreenDelay = 0;
		canMoveScreen = true;
		if (recJia.contains(xx, yy)) {
			recJiaPressed = true;
			removeCallbacks(mLongPressRunnable);
			isLongPressed = false;
			moveScreen(6);

		} else if (recJian.contains(xx, yy)) {
			recJianPressed = true;
			removeCallbacks(mLongPressRunnable);
			isLongPressed = false;
			moveScreen(5);
		} else if (mSelfStockRect != null && mSelfStockRect.contains(xx, yy)) {
			if (mFragment != null) {
				mFragment.selfStockAreaClick();
			}
		}

	}


	/**
	 * Clears both button flags, the selection and delayTime.
	 */
	@Override
	public void onPointerReleased(int xx, int yy) {
		mIsPointReleased = true;
		recJiaPressed = false;
		recJianPressed = false;
		if (mIsPointReleased) {
			index = -1;
			delayTime = 0;
		}
	}


	@Override
	public void onPressed(int itemID) {
	}


	/**
	 * Lays out for the new size: setRect with Globe.recKline, the portrait relayout without DDE,
	 * then reSize restores the default zoom and window.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		this.width = w;
		this.height = h;
		setRect(Globe.recKline);
		resetLayout(false);
		reSize();
		super.onSizeChanged(w, h, oldw, oldh);
	}


	/**
	 * Gesture state is mTouchModel: 0 idle, 1 horizontal single-finger move, 2 pinch. DOWN inside
	 * rect schedules the long press after a quarter of the system timeout (when over a panel) and
	 * keeps the parent from intercepting; DOWN outside returns false, so the rest of that gesture
	 * is not delivered. MOVE decides whether to keep the gesture or let the parent scroll, or
	 * zooms during a pinch. UP or CANCEL ends it, and a tap in the indicator panel switches to the
	 * next indicator.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		int xx = (int) event.getX();
		int yy = (int) event.getY();
		currentX = xx;
		currentY = yy;
		// 速度跟踪
		acquireVelocityTracker(event);

		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mTouchModel = 0;
			canChangeIndex = true;
			mLastX = event.getX();
			mStartY = event.getY();
			isLongPressed = false;
			if (recKLine.contains(xx, yy) || recVol.contains(xx, yy)) {
				postDelayed(mLongPressRunnable, ViewConfiguration.getLongPressTimeout() >> 2);
			}
			// The parent may not intercept until a move shows that the scroll belongs to it.
			getParent().requestDisallowInterceptTouchEvent(true);
			if (rect.contains(xx, yy)) {
				onPointerPressed(xx, yy);
				if (mFragment != null) {
					mFragment.touchX = xx;
					mFragment.touchY = yy;
				}
				// isFocus is set for touches that start inside the control.
				isFocus = true;
			} else {
				return false;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// 单指模式（0、1）
			if (mTouchModel == 0 || mTouchModel == 1) {
				if (rectCursor.contains(xx, yy)) {

					float x2 = event.getX();
					float y2 = event.getY();

					int xmove = (int) (x2 - mLastX);
					int ymove = (int) Math.abs(y2 - mStartY);

					// Only a mostly horizontal move is judged; the velocity is in pixels per
					// second, capped at the system maximum.
					if (Math.abs(xmove) > ymove) {
						mTouchModel = 1;
						mVelocityTracker.computeCurrentVelocity(1000,
								mMaxVelocity);
						float xV = mVelocityTracker.getXVelocity();

						if (recKLine.contains(xx, yy)
								|| recVol.contains(xx, yy)) {// 若在图像区域
							if (isLongPressed) { // 长按
								getParent().requestDisallowInterceptTouchEvent(true);
								canChangeIndex =  false;
							} else if (Math.abs(xmove) > mTouchSlop
									|| Math.abs(xV) > 50) {
								// 移动较大或较快，交给父控件处理
								removeCallbacks(mLongPressRunnable);
								// A fast or long move without a long press belongs to the parent:
								// the long press is cancelled, interception is allowed and the
								// touch no longer counts as a tap.
								mTouchModel = 0;
								getParent().requestDisallowInterceptTouchEvent(false);							
								canChangeIndex = false;

							} else {
								getParent().requestDisallowInterceptTouchEvent(true);
								canChangeIndex =  true;

							}
						} else {
							// Outside the panels only a rightward move past the slop, or a
							// rightward velocity above 30, hands the gesture over; xmove and xV
							// keep their signs here.
							if (xmove > mTouchSlop || xV > 30) { // 移动速度
								// 非图像区域---移动较大

								mTouchModel = 0;
								getParent().requestDisallowInterceptTouchEvent(false);																
								canChangeIndex =  false;
							}else {
								getParent().requestDisallowInterceptTouchEvent(true);
								canChangeIndex =  true;
							}
						}
					}
				} else {
					getParent().requestDisallowInterceptTouchEvent(false);						
					canChangeIndex =  false;
				}

				// 点在左右移动按钮上时不拖动
				if (!recJia.contains(xx, yy) && !recJian.contains(xx, yy)) {
					if (mFragment != null) {
						mFragment.touchX = xx;
						mFragment.touchY = yy;
					}
					// Except on the scroll buttons, every move reports the point to the fragment
					// and runs the drag selection.
					onPointerDragged(xx, yy);
				}
					mLastX = event.getX();
			} else if (mTouchModel == 2) { // 二指模式
				final float distance = distances(event);
				final float space = distance - mPointDistances;
				// Each move compares the finger spread with the previous event: growth of 20 to
				// 200 pixels widens candles and a shrink of the same size narrows them; larger
				// jumps are ignored.
				if (space > 20 && space < 200) {

					CtrlFlingUp();
				} else if (space < -20 && space > -200)
					CtrlFlingDown();

				onPointerDragged(xx, yy);
				mPointDistances = distance;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			removeCallbacks(mLongPressRunnable);
			removeCallbacks(mMoveScreenRunnable);
			isLongPressed = false;
			// A tap, with canChangeIndex never cleared by a move, in the indicator panel and not
			// on a button cycles to the next indicator.
			if (canChangeIndex && recVol.contains(xx, yy) && !recJia.contains(xx, yy)
					&& !recJian.contains(xx, yy)) {
				mFragment.setIndexModeNext();
			}
			mTouchModel = 0;
			mLastX = event.getX();
			if (mFragment != null) {
				mFragment.touchX = -1;
				mFragment.touchY = -1;
			}
			onPointerReleased(xx, yy);
			getParent().requestDisallowInterceptTouchEvent(false);
			releaseVelocityTracker();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			mPointDistances = distances(event);
			// A second finger more than 10 pixels away starts pinch mode and cancels the long
			// press.
			if (mPointDistances > 10) {
				getParent().requestDisallowInterceptTouchEvent(true);	
				mTouchModel = 2;
				// 双指时取消长按
				removeCallbacks(mLongPressRunnable);
				isLongPressed = false;
			}
			break;
		}
		invalidate();
		return true;
	}


	/**
	 * Calls the painter for the current mode; mode 0 and unknown codes leave the indicator panel
	 * without content.
	 */
	public void paintIndexLine(Canvas canvas) {
		if (mode != 0) {
			if (mode == 6) {
				paintMacdLine(canvas);
			} else if (mode == 5) {
				paintKdjLine(canvas);
			} else if (mode == 7) {
				paintRsiLine(canvas);
			} else if (mode == 1) {
				paintBiasLine(canvas);
			} else if (mode == 3) {
				paintCciLine(canvas);
			} else if (mode == 8) {
				paintWR(canvas);
			} else if (mode == 4) {
				paintDMA(canvas);
			} else if (mode == 2) {
				paintBoll(canvas);
			} else if (mode == 14) {
				paintARBR(canvas);
			} else if (mode == 15) {
				paintCR(canvas);
			} else if (mode == 16) {
				paintDMI(canvas);
			} else if (mode == 17) {
				paintPSY(canvas);
			}
		}
	}


	/**
	 * Back to the default candle width with a window ending at cu.
	 */
	public void reSize() {
		klineWidth = KLINE_WIDTH;
		init(cu);
	}


	/**
	 * Default width and offset 0; isReset makes the next refreshData replace all bars and scroll
	 * to the end.
	 */
	public void reset() {
		klineWidth = KLINE_WIDTH;
		cu = 0;
		init(cu);
		isReset = true;
	}


	/**
	 * Only when no data is loaded: clears the paging counters and leftover rows and deletes the
	 * cache file.
	 */
	public void resetCurrentCacheIndex() {
		if (data == null) {
			noCacheNum = 0;
			cacheIndex = 0;
			noCacheDatas = null;
			noCacheDatasBegin = null;
			delCacheDirectory();
		}
	}


	/***
	 * 根据是否显示DDE重新计算布局
	 * 
	 * @param showDDE
	 */
	public void resetLayout(boolean showDDE) {
		// Stores the DDE flag. With DDE shown or in landscape it falls back to setRect's layout;
		// otherwise it rebuilds the portrait layout, giving the price panel two thirds and the
		// indicator panel one third of the height below y1 less three number heights, with no
		// lower area (h5 is 0). Height 900, y 0, y1 60 and number height 20 leave 780, so h1 is
		// 520 and h2 260.
		mShowDDE = showDDE;
		if (showDDE || mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
			setRect(rect);
			return;
		}
		h1 = (height - y - y1 - Drawer.NUMBER_HEIGHT * 3) * 2/3;
		y2 = y1 + h1+1;
		h2 = (height - y - y1 - Drawer.NUMBER_HEIGHT * 3) /3;
		recKLine = new Rectangle(x + x0, y + y1, w0+1, y2-y1);// 网格大框
		rectCursor = new Rectangle(x , y + y1, x0 + w0+1,
				y2 + h2 - y1);// 拖动和有效点击范围（包含技术指标图像和成交量图像）

		recVol = new Rectangle(x + x0, y + y2, w0+1,
				h2);// 网格大框

		// Buttons sit 8·scal below the top of the indicator panel, the right one 12·scal from the
		// right edge and the left one 4·scal further left.
		int ay = y + y2+(int)(8*Globe.scal);

		int bx = width - mFragment.img_jian.getWidth()-(int)(12*Globe.scal);
		int ax = bx - mFragment.img_jia.getWidth()-(int)(4*Globe.scal);

		recJia = new Rectangle(ax, ay, mFragment.img_jia.getWidth(),
				mFragment.img_jia.getHeight());
		recJian = new Rectangle(bx, ay, mFragment.img_jian.getWidth(),
				mFragment.img_jian.getHeight());

		y5 = y2 + h2 + Drawer.NUMBER_HEIGHT * 2;
		h5 = 0;	
		
		// The mode is reloaded from the fragment whenever the layout is rebuilt.
		mode = mFragment.currentIndicator;
	}


	/**
	 * Copies the four MA periods from the fragment; doAvg and the MA legend read them.
	 */
	public void setAvgs() {
		avgs[0] = mFragment.ma1;
		avgs[1] = mFragment.ma2;
		avgs[2] = mFragment.ma3;
		avgs[3] = mFragment.ma4;
	}


	public void setBackColor(int color) {
		backColor = color;
	}


	/**
	 * 设置k线数据
	 */
	public void setDataNew(final byte[] byte_data, final int decLen1,
			final int uiDigit1, final int kLine_num) {

		// Stores the precision first, then starts a new thread that hands the bytes and the count
		// to SetDataRunnable; empty input only clears isReadData.
		if (byte_data == null || byte_data.length <= 0) {
			isReadData = false;
			return;
		}
		Functions.Log("set data begin");
		this.decLen = decLen1;
		this.uiDigit = uiDigit1;
		new Thread(new Runnable() {

			public void run() {
				new SetDataRunnable(KlineCtrl.this, kLine_num, byte_data).run();
			}
		}).start();
	}


	public void setDelayTime(int time) {
		this.delayTime = time;
	}


	public void setDetailMessBackGroundColor(int mDetailMessBackGroundColor) {
		this.detailMessBackGroundColor = mDetailMessBackGroundColor;
	}


	public void setDetailMessEdgeColorColor(int mDetailMessEdgeColorColor) {
		this.detailMessEdgeColor = mDetailMessEdgeColorColor;
	}


	public void setExtraMode(int extraMode) {
		this.extraMode = extraMode;
	}


	public void setFrameLineColor(int color) {
		frameLineColor = color;
	}


	public void setGestureDetector(GestureDetector gestureDetector) {
	}


	public void setIsMin(boolean isMin) {
		this.isMin = isMin;

	}


	public void setKind(int Kind1) {
		this.kind = Kind1;

	}


	public void setLinesColor(int ma1, int ma2, int ma3, int ma4) {
		colors[0] = ma1;
		colors[1] = ma2;
		colors[2] = ma3;
		colors[3] = ma4;

	}


	/**
	 * Switching the indicator recomputes it at once.
	 */
	public void setMode(int mode1) {
		this.mode = mode1;
		updateCurrentIndexData();
	}


	public void setMoveLineColor(int color) {
		moveLineColor = color;

	}


	public void setOrientation(int orientation) {
		this.mOrientation = orientation;

	}


	public void setParentFragment(KlineChartFragment fragment) {
		this.mFragment = fragment;

	}


	public void setPosition(Vector<Integer> Position) {
		this.vec_position = Position;

	}


	public void setPriceTextColor(int priceUpTextColor,
			int priceDownTextColor, int priceNormalTextColor) {
		this.priceUpTextColor = priceUpTextColor;
		this.priceDownTextColor = priceDownTextColor;
		this.priceNormalTextColor = priceNormalTextColor;

	}

	
	@Override
	public void setRect(Rectangle rec) {
		super.setRect(rec);
		x0 = Drawer.NUMBER_WIDTH * 4 + 3;
		w0 = width - x0;
		y0 = getResources().getDimensionPixelSize( R.dimen.space_medium);
		if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
			y1 = y0+1+Drawer.NUMBER_HEIGHT*2;
			h1 = (height - y - y1-Drawer.NUMBER_HEIGHT*3)/2;
			y2 = y1+h1+1;
			h2 =(height - y - y1-Drawer.NUMBER_HEIGHT*3)/4;
			recKLine = new Rectangle(x+x0, y+y1,
					w0 + 1, y2 - y1);
			
			rectCursor = new Rectangle(x,y+y1,x0+w0+1,y2+h2-y1);

			recVol = new Rectangle(x+x0, y+y2, w0 + 1,
					h2);
			int buttonY = y + y2
					+ (int) (8 * Globe.scal);
			int buttonXJian = width - mFragment.img_jian.getWidth() - (int) (12 * Globe.scal);
			int buttonXJia = buttonXJian- mFragment.img_jia.getWidth()
					- (int) (4 * Globe.scal);
			recJia = new Rectangle(buttonXJia, buttonY,
					mFragment.img_jia.getWidth(), mFragment.img_jia.getHeight());
			recJian = new Rectangle(buttonXJian, buttonY,
					mFragment.img_jian.getWidth(), mFragment.img_jian.getHeight());
					
			y5 = y2 +h2 + Drawer.NUMBER_HEIGHT*2;
			h5 = (height - y - y1-Drawer.NUMBER_HEIGHT*3)/4;
			mode = mFragment.currentIndicator;
		} else {
			y1 = y0+1+Drawer.NUMBER_HEIGHT*3/2;
			h1 = (height - y - y1-Drawer.NUMBER_HEIGHT)*2/3;
			y2 = y1+h1+1;
			h2 =(height - y - y1-Drawer.NUMBER_HEIGHT)/3;
			recKLine = new Rectangle(x+x0, y+y1,
					w0 + 1, y2 - y1);
			rectCursor = new Rectangle(x,y+y1,x0+w0+1,y2+h2-y1);

			recVol = new Rectangle(x+x0, y+y2, w0 + 1,
					h2);

			int buttonY = y + y2
					+ (int) (8 * Globe.scal);
			int buttonXJian = width - mFragment.img_jian.getWidth() - (int) (12 * Globe.scal);
			int buttonXJia = buttonXJian- mFragment.img_jia.getWidth()
					- (int) (4 * Globe.scal);
			recJia = new Rectangle(buttonXJia, buttonY,
					mFragment.img_jia.getWidth(), mFragment.img_jia.getHeight());
			recJian = new Rectangle(buttonXJian, buttonY,
					mFragment.img_jian.getWidth(), mFragment.img_jian.getHeight());
			
			y5 = y1 + h1+1;
			h5 = (height - y - y1-Drawer.NUMBER_HEIGHT)/3;
			mode = mFragment.currentIndicator;
		}
	}




	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	
	public void setTotalVol(long totalVol) {
		this.totalVol = totalVol;
	}

	
	public void setUpDownColor(int upColor,int downColor) {
		this.upColor = upColor;
		this.downColor = downColor;
		coordinateColor = this.upColor;
	}


	
	
	public void updateCurrentIndexData () {
		if (data == null || data.length <= 0) {
			return;
		}
		if (mode==14) {
			try {
				doARBR ();
			} catch (Exception e) {}
		}
		else if (mode==1) {
			try {
				doBIAS ();
			} catch (Exception e) {}
		}
		else if (mode==2) {
			try {
				doBOLL ();
			} catch (Exception e) {}
		}
		else if (mode==3) {
			try {
				doCCI ();
			} catch (Exception e) {}
		}
		else if (mode==15) {
			try {
				doCR ();
			} catch (Exception e) {}
		}
		else if (mode==4) {
			try {
				doDMA ();
			} catch (Exception e) {}
		}
		else if (mode==16) {
			try {
				doDMI ();
			} catch (Exception e) {}
		}
		else if (mode==5) {
			try {
				doKDJ ();
			} catch (Exception e) {}
		}
		else if (mode==6) {
			try {
				doMACD ();
			} catch (Exception e) {}
		}
		else if (mode==17) {
			try {
				doPSY ();
			} catch (Exception e) {}
		}
		else if (mode==7) {
			try {
				doRSI ();
			} catch (Exception e) {}
		}
		else if (mode==8) {
			try {
				doWR ();
			} catch (Exception e) {}
		}
		
		doAvg ();
		invalidate();
	}
}
