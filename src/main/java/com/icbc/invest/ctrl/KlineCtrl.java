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
import com.icbc.invest.util.VelocityTracker;
import com.icbc.invest.view.KlineChartFragment;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Vector;

public class KlineCtrl extends Control {
	private final int DATA_MSG_REFRESH = 0;
	public static final int MODE_TITLE = 100;
    private String TAG = "KlineCtrl";  
	private Bitmap kLineBitmap = null;

	private static Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	Paint p_hugetxt = new Paint(Paint.ANTI_ALIAS_FLAG);

	private DisplayMetrics mMetrics;
	
	private KlineChartFragment mFragment;

	private int mode = 5;
	private int extraMode;
	private int kind;
	private int decLen = 5;
	private int uiDigit = 2;

	private int[][] data;
	/** 未缓存的备份数据（之前） */
	private int[][] noCacheDatas;
	/** 未缓存的备份数据（之后） */
	private int[][] noCacheDatasBegin;
	private int[][] back_data;
	private int[][] avgPrice;
	/** 日期 */
	private String[] days = null;
	private String[] back_days = null;
	
	
	Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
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

	private int[] avgs = {5, 10, 20, 30};
	String[] labels = null;
	String[] labels2 = null;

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
	private int maxBias = 0;
	private int minBias = 0;
	private int biasN1 = 0;
	private int biasN2 = 0;
	private int biasN3 = 0;
	
	/** 五日累计换手和最大涨幅等数值 */
	private int fiveDayHighPrice = Integer.MIN_VALUE;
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

	private long[][] kdj = null;
	private int kdjN = 0;
	private int kdjNK = 0;
	private int kdjND = 0;

	private int[][] rsi = null;
	/** 计算rsi时候有3个参数,是参考的天数 */
	private int rsiN1 = 0;
	private int rsiN2 = 0;
	private int rsiN3 = 0;

	private int size;
	private int offset;
	private int cu;
	private float o;

	private int x0;
	private int y0;
	private int y1;
	private int y2;
	private int y5;
	private int w0;
	private int h1;
	private int h2;
	private int h5;

	boolean isMin;
	public int delayTime;
	public boolean isReset;
	private boolean isAddData;
	private int max1 = 0, min1 = 0;
	private int index = -1;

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
	boolean recJiaPressed = false, recJianPressed = false;
	private Rectangle recKLine;
	private Rectangle recVol;
	public Rectangle rectCursor;

	private int backColor = -10000537;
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
	int mOrientation = 1;
	private int klineWidth = KLINE_WIDTH;
	private int detailMessEdgeColor = -3355444;
	/** 标记是否含有除去最后一行的数据*/
	public boolean isReadData;
	private Rectangle mSelfStockRect;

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
    
    private int cacheBeginTime = 0;
    
	private RandomAccessFile mRandomAccessFile;
	private VelocityTracker mVelocityTracker;
	private int mMaxVelocity = ViewConfiguration.getMaximumFlingVelocity();
	private int mTouchModel = COMMON_STATUS;
	/** 正常 */
	private static final int COMMON_STATUS = 0;
	/** 光标显示 */
	private static final int CURSOR_STATUS =1;

	private static final int MUTI_TOUCH_STATUS = 2;

	boolean canChangeIndex = true;
	boolean isLongPressed = false;
	private float mStartY;
	private float mLastX;
	private float mPointDistances = 1;
	private Runnable mLongPressRunnable;
	Runnable mMoveScreenRunnable;
	private int mTouchSlop;
	private boolean mIsPointReleased;
	private Resources mResources;
    /** 移动屏幕的延迟 */
	int mMoveScreenDelay = 0;
    /** 缓存文件存放的路径 */
    public final String CACHE_DIR = "/.ICBCKline";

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
    	int retDelayDay = 0;
		if (isMin)//补:分钟线 
		{
	        // The block index to read sits past every page already held in memory: with
	        // klineMaxSize 100 and 300 rows in back_data, cacheIndex 2 reads block 5.
	        int readIndex = cacheIndex + back_data.length/Globe.klineMaxSize;//相对于当前cacheIndex的偏移量
			// Blocks are numbered from 0 to maxCacheIndex-1, so an index at or past maxCacheIndex
			// has nothing on disk and the method returns 0 with offset and cu unchanged.
			if(readIndex >= maxCacheIndex)//大于最大的cacheIndex
			{
				return retDelayDay;
			}
			
			byte[] readCache = new byte[Globe.klineMaxSize*KLINE_DATA_LEN];
			try {
				
				mRandomAccessFile = new RandomAccessFile(getCacheDirectory(), "rw"); 
				// Each block holds klineMaxSize records of KLINE_DATA_LEN bytes, so block n starts
				// at byte n*klineMaxSize*36.
				mRandomAccessFile.seek(Globe.klineMaxSize*readIndex*KLINE_DATA_LEN);
				int readNum = mRandomAccessFile.read(readCache,0, Globe.klineMaxSize*KLINE_DATA_LEN);
				mRandomAccessFile.close();
				
				if(readNum>0){
					int[][] realData;//读取到的缓存
					
					// A short read gives fewer whole records; any trailing partial record is
					// dropped by the integer division.
					readNum = readNum/KLINE_DATA_LEN;
					StructResponse sp = new StructResponse(readCache); 
		    		// Only the highest block is merged with noCacheDatasBegin, the rows too few to
		    		// fill a page when older data was written out; they go in front of the rows
		    		// read from disk.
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
					
					// Mode 6 hands the rows to addToData as older data; its return value is the
					// count used to shift offset below.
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
			// When the view is already scrolled, offset grows by the added rows so the same bars
			// stay on screen; at offset 0 it becomes the added count, capped at the rows beyond
			// one screen (data.length-size, never below 0).
			offset = offset > 0?offset + retDelayDay:Math.min(retDelayDay, Math.max(0, data.length-size));//有偏移量时加上新增的天数；否则offset=0时，需要调回左移的数量
			// cu is recomputed from the new offset; the Math.max term keeps it correct when data
			// has fewer rows than one screen.
			cu = offset+data.length-Math.max(0, data.length-size);
		}
		return retDelayDay;
    }
    /**
     * 读取本地缓存文件右移数据（有更新天数的删除,更新没有可读的数据）
     * @return 读取到右移数据的天数
     */
    private int ReadCacheFileRight(){
    	int readnum = 0;
		if (isMin)//补:分钟线 
		{
			// Newer data lies in the block just below cacheIndex; index 0 is the newest block
			// written to the file.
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
		    		// Block 0 is followed by the noCacheNum rows that never filled a page, so they
		    		// are appended after the disk rows and counted in readnum.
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
					// Mode 5 adds the rows on the newer side; cacheIndex only moves down when
					// something was read, so a failed or empty read leaves it in place.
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
	    	// Expects a string of at least 5 digits; shorter input makes substring throw. Below 10
	    	// digits it inserts a point 4 places from the end, otherwise 8 places from the end.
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
			// The result keeps 5 characters, e.g. "123456789" becomes "12345.6789" and then
			// "12345"; "1234567890" becomes "12.34567890" and then "12.34".
			str.append(c.substring(0, 5));
			String b = str.toString();

			// A point left in last place is dropped, e.g. "1234.5678" is returned as "1234".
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
			
    		int len = back_data.length;
			int pageNum = len/Globe.klineMaxSize;//分页
			// Rows that do not fill a whole page are kept in noCacheDatasBegin instead of being
			// written, e.g. 250 rows with page size 100 give 2 pages and 50 leftover rows.
			int cutNum = len-pageNum*Globe.klineMaxSize;//用于存放未缓存数据的备份
			noCacheDatasBegin = new int[cutNum][];
			System.arraycopy(back_data, 0, noCacheDatasBegin, 0, cutNum);
			
			if( pageNum > 0  ){
				
				// The first row after the leftover part becomes the new cache start time.
				cacheBeginTime = back_data[cutNum][0];
				
				for (int i = 0; i < pageNum; i++) {					
					IntsToByteArrayDate i2b = new IntsToByteArrayDate();
					
					// Pages are written from the newest end of back_data backwards, so page i
					// covers rows len-(i+1)*size up to len-i*size.
					int firstNode = len-(i+1)*Globe.klineMaxSize ;
					for (int j = firstNode; j < len-i*Globe.klineMaxSize; j++) {					
						i2b.writeInts(back_data[j]);
						
					}
					
					byte[] testa = i2b.getBytes();
					i2b.close();
					
					try {
						mRandomAccessFile = new RandomAccessFile(getCacheDirectory(), "rw");
						// Each page is appended at block maxCacheIndex, which is raised only after
						// a successful write, so a failed write leaves the block number free.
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
    	
    	
    	int len = back_data.length;
    	// Exactly two pages of the newest rows are kept; back_data and back_days must hold at
    	// least this many entries or arraycopy throws.
    	int readSize = Globe.klineMaxSize * 2;
    	int [][]dataList = new int[readSize][];
    	System.arraycopy(back_data, len-dataList.length, dataList, 0, dataList.length);
    	String []daysList = new String[readSize];
    	System.arraycopy(back_days, len-daysList.length, daysList, 0, daysList.length);
		back_data = dataList;
		data = back_data;
		
		back_days = daysList;
		days = back_days;
		// Offset falls by the number of dropped rows and stops at 0.
		offset = (offset - (len-dataList.length)>0)?offset-(len-dataList.length):0;//偏移量不能为负
		updateCurrentIndexData();
    }
   
}
