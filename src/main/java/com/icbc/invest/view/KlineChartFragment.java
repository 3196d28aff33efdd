package com.icbc.invest.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.icbc.invest.Globe;
import com.icbc.invest.R;
import com.icbc.invest.Rectangle;
import com.icbc.invest.WindowsManager;
import com.icbc.invest.application.ICBCConfiguration;
import com.icbc.invest.ctrl.KlineCtrl;
import com.icbc.invest.model.BootstrapManager;
import com.icbc.invest.model.Spreads;
import com.icbc.invest.model.SpreadsManager;
import com.icbc.invest.model.StaticDataChangeListener;
import com.icbc.invest.model.StockVo;
import com.icbc.invest.net.Request;
import com.icbc.invest.net.Response;
import com.icbc.invest.net.StructRequest;
import com.icbc.invest.net.StructResponse;
import com.icbc.invest.rms.RmsAdapter;
import com.icbc.invest.util.BaseFuction;
import com.icbc.invest.util.Functions;
import com.icbc.invest.util.XmlUtil;
import com.icbc.invest.util.colorSchemer.ICBCKLineSchemer;
import com.icbc.invest.view.base.BaseFragment;
import com.icbc.invest.vo.FreeStockVo;
import com.icbc.invest.vo.market.ExchangeKlineDate;
import com.icbc.invest.widget.PartScrollView;
import com.icbc.invest.widget.TlineTitle;
import com.icbc.invest.zip.ZipUtil;

import java.io.IOException;
import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Registered as a static-data listener in onActivityCreated and removed in onDetach; each callback
 * re-reads the stored session settings and reloads the chart when the pager is on page 2.
 */
public class KlineChartFragment extends BaseFragment implements StaticDataChangeListener {
	private TlineTitle mTitleLayout;
	/**
	 * Color scheme for the title bar, separators and chart; re-read from its configuration on
	 * every onResume by readICBCKLineSchemer.
	 */
	public ICBCKLineSchemer mICBCKLineSchemer;
	/**
	 * Polling thread, created and started once in init and stopped in onDestroy through
	 * mUpdateing, interrupt and notifyAll.
	 */
	private Thread mUpdateThd;
	/**
	 * Chart view that receives all decoded records; replaced in resetKlineCtrl and dereferenced
	 * without null checks by most methods, so they depend on init having run.
	 */
	KlineCtrl klineCtrl;
	
	/**
	 * Stays 0 in this class; only read through getTabId.
	 */
	private int tabId = 0;
	private String stockName;
	private String stockCode;
	/**
	 * Session start and close as HHmm numbers read from storage in read8080Data; they are appended
	 * to currentDate to build the yyyyMMddHHmm value parsed by formatData.
	 */
	public long startTime;
	public long closeTime;
	/**
	 * Trading date as a yyyyMMdd number; when storage holds 0, read8080Data substitutes today's
	 * date.
	 */
	public long currentDate;
	/**
	 * Epoch seconds of the session start and close, passed to every ExchangeKlineDate so regrouped
	 * bars follow session bounds.
	 */
	public int startTimeInSec;
	public int closeTimeInSec;

	/**
	 * Period code: 1 to 5 are minute periods and put the chart in minute mode (kind < 7), 7 is
	 * daily, 8 weekly, 9 monthly; 6 is handled like 7 in every switch but setKlineTimer never
	 * selects it.
	 */
	private int kind = 7;//6日K，7日K，8周K，9月K
	/**
	 * Period byte written into the last request; decode808AResponse compares it with the period
	 * byte of the reply to decide whether records still need regrouping.
	 */
	private int sendKind = 5;

	/**
	 * Overwritten by decode808AResponse whenever a reply header carries state bit 2.
	 */
	private int stockType = 0;
	private int stockMarket;

	private String marketSign;

	private boolean isWebtobs;
	// 业务编码
	private String proKind;

	private int type = 0;

	/**
	 * Previous close from the reply header; set to 0 when the header lacks state bit 2.
	 */
	private int mYesterdayEndPrice;

	/**
	 * Decimal places from the reply header, passed with every setDataNew call so prices are scaled
	 * the same way.
	 */
	private int decLen;

	/**
	 * Counts of ints in three static blocks appended to each live quote; the decoder must skip
	 * exactly this many ints per block or every later field is read from the wrong offset.
	 */
	int static_i = 0;
	int static_j = 0;
	int static_k = 0;

	/**
	 * Pager that hosts this chart; polling and automatic reloads run only while its current item
	 * is 2.
	 */
	ViewPager mContainer;
	
	/**
	 * Control bitmaps created in BitmapInit only when null and recycled and nulled in onDestroy.
	 */
	public Bitmap img_jia=null;
	public Bitmap img_jian=null;
	public Bitmap img_jia_down=null;
	public Bitmap img_jian_down=null;

	private Spreads mSpreads;
	/**
	 * Set when doUserVisible runs before an activity is attached, so onActivityCreated can replay
	 * the visible call and show the first-entry hint.
	 */
	private boolean mFirstEntryKline=false;
	
	/**
	 * Title and tab bar heights from dimension resources, read in onActivityCreated before
	 * windowInit needs them for the chart rectangle.
	 */
	private int titleHeight;
	private int tabsHeight;

	private View rootView;
	private ListView mPupList;
	private View showPupView;
	/**
	 * Single popup shared by the period grid and the indicator grid; the open methods swap its
	 * content view, and its dismiss listener restores both button styles.
	 */
	PopupWindow mPopupWindow;

	//K线标题
	private RelativeLayout mKlineTitleLayout;
	private LinearLayout mSelfStockLayout;
	private LinearLayout mPeriodBtLayout;
	private LinearLayout mIndexBtLayout;
	private TextView mPeriodeBtText;
	TextView mIndexBtText;
	private ImageView mAddImg;
	private TextView mAddText;
	
	private Button mBackButton;
	private ViewGroup mMinuteLineButton;

	/**
	 * Both flags and the pager item are read by the polling thread inside a block synchronized on
	 * the fragment, and are changed before notifyAll so the woken thread sees the new state.
	 */
	boolean mIsVisibleToUser=false;
	boolean mIsFragmentVisible=true;
	
	/**
	 * Becomes true at the end of onActivityCreated; before that, setUserVisibleHint defers its
	 * work by 500 ms.
	 */
	private boolean mIsInitialize=false;

	
	/**
	 * Record position reported by the first 0x808A reply after sendInitData resets it to -1;
	 * incremental 0x8083 requests start from it and are not sent while it is -1.
	 */
	public int todayklinePosition = -1;

	/**
	 * Display digits; default 2, replaced from the spreads object in onResume and setSpreads.
	 */
	private int uiDigit = 2;
	private GridView mExRightPupGrid;
	private View exRightPupView;
	/**
	 * Indicator mode code, default 5, which setIndexBtText labels KDJ; persisted by
	 * setCurrentIndicator.
	 */
	public int currentIndicator = 5;
	/**
	 * Help hint popup shown once on first portrait entry; dismissed on a configuration change.
	 */
	private PopupWindow popwin;
	// 指标界面的指标名数组
	String[] defaultIndexArray;
	String[] currentIndicatorArray;

	private GridView kindPupGrid;
	private GridView volPopGrid;
	/**
	 * Position i in this array is the argument to setKlineTimer, which maps it to a kind.
	 */
	String[] periodNames;
	private LinearLayout volPopView;
	private View kindPupView;

	private ImageView mTitleIndexsep;
	private ImageView mTitlePeriodsep;
	private ImageView mKlinebtsep;
	private ImageView mTitleBottomsep;
	private FrameLayout m_FrameLayout;
	private PartScrollView mScrollView;
	
	/**
	 * Pending watchlist sync: 1 after a local add, 0 after a local delete, -1 when none; mHandler
	 * reads it when the server reports success.
	 */
	int flag = -1;
	/**
	 * Cleared when a 0x808A batch holds fewer records than Globe.klineMaxSize, meaning no earlier
	 * records remain; reset to true by sendInitData.
	 */
	public boolean hasHistoryData = true;

	private boolean flipPage = true;
	private boolean mKlineZoom = false;
	
	/**
	 * Watchlist-changed broadcast, registered in onActivityCreated and unregistered in onDetach.
	 */
	private IntentFilter mFilter = new IntentFilter("com.android.dazhihui.action.MY_STOCK_CHANGED");

	/**
	 * Any watchlist change made elsewhere refreshes this screen's add or remove icon.
	 */
	private BroadcastReceiver myReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			updateAddImg();
		}
	};
	
	/**
	 * Fills the screen metrics in Globe, scaled against a 320x480 base layout. For example, a
	 * portrait width of 720 px gives widthPercent = 72000 / 320 = 225 and scale_w = 2.25. Heights add
	 * Globe.beginY back before scaling. This only runs from onActivityCreated when Globe.scal is
	 * still 0.
	 */
	public void windowInit() {
		final Activity activity = getActivity();
		if (null == activity)
			return;

		// The lookup's return value is discarded; the visible display frame read next supplies the
		// window bounds.
		activity.getWindow().findViewById(android.R.id.content);
		Rect r = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
		// On builds whose incremental version string contains that marker, a gap between the
		// display height and the visible frame bottom is taken as an on-screen key bar, and the
		// frame bottom is stored in Globe.systemBottomH.
		if(Build.VERSION.INCREMENTAL.contains("Flyme")){
			//判断虚拟键盘是否存在
			WindowManager wm = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
			int ll = wm.getDefaultDisplay().getHeight();
			if(ll-r.bottom!=0){
				Globe.systemBottomH = r.bottom;
			}
		}
		DisplayMetrics metric = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		int nWidth = metric.widthPixels; // 屏幕宽（像素）
		// Usable height excludes the top offset Globe.beginY and the bottom bar; for a 1920 px
		// display with beginY 75 and no bar this gives 1845.
		int nHeight = metric.heightPixels - Globe.beginY - Globe.systemBottomH; // 屏幕高（像素）
		// Orientation is inferred from the usable size rather than the configuration.
		boolean isLandscape = nHeight < nWidth;
		Globe.fullScreenWidth = nWidth;
		Globe.fullScreenHeight = nHeight;
		Globe.scale_w = 1;
		Globe.scale_h = 1;
		Globe.scal = getResources().getDisplayMetrics().density;
		// In portrait, fontPercent and scale_h2 equal the 480-based values. In landscape they are
		// computed against 320 instead, so landscape icons scale from a shorter reference.
		if (!isLandscape) {
			Globe.widthPercent = (nWidth * 100) / 320;
			Globe.fontPercent = Globe.heightPercent = ((nHeight + Globe.beginY) * 100) / 480;

			Globe.scale_w = (float) nWidth / 320;
			Globe.scale_h2 = Globe.scale_h = (float) (nHeight + Globe.beginY) / 480;
			Globe.scale_icon = 1;
		} else {
			Globe.widthPercent = (nWidth * 100) / 320;
			Globe.heightPercent = ((nHeight + Globe.beginY) * 100) / 480;
			Globe.fontPercent = ((nHeight + Globe.beginY) * 100) / 320;

			Globe.scale_w = (float) nWidth / 320;
			Globe.scale_h = (float) (nHeight + Globe.beginY) / 480;
			Globe.scale_h2 = (float) (nHeight + Globe.beginY) / 320;
			Globe.scale_icon = 1;
		}
		// Chart rectangle is inset by 1 px on each side horizontally and leaves room for the title
		// and tab bars.
		Globe.recKline = new Rectangle(1, 0, nWidth - 2, nHeight - titleHeight - tabsHeight);
	}

	/**
	 * Each icon is scaled by scale_h2 / scal * 3/4 on both axes; with scale_h2 2.0 and density 2.0
	 * that is 0.75. Only bitmaps that are still null are created, so repeated calls keep the
	 * existing ones.
	 */
	private void BitmapInit(){
		if(img_jia==null){
			img_jia=BaseFuction.createBitmap(getResources(), R.drawable.kline_jia, Globe.scale_h2/Globe.scal*3/4,Globe.scale_h2/Globe.scal*3/4);
		}	
		if(img_jian==null){
			img_jian=BaseFuction.createBitmap(getResources(), R.drawable.kline_jian, Globe.scale_h2/Globe.scal*3/4,Globe.scale_h2/Globe.scal*3/4);
		}
		if(img_jia_down==null){
			img_jia_down=BaseFuction.createBitmap(getResources(), R.drawable.kline_jia_down, Globe.scale_h2/Globe.scal*3/4,Globe.scale_h2/Globe.scal*3/4);
		}		
		if(img_jian_down==null){
			img_jian_down=BaseFuction.createBitmap(getResources(), R.drawable.kline_jian_down, Globe.scale_h2/Globe.scal*3/4,Globe.scale_h2/Globe.scal*3/4);
		}
			
	}
	/**
	 * Reads the 0x8083 block, if present, in one of two layouts chosen by tab bit 0x200,
	 * decompresses and concatenates the record bytes, optionally regroups them and hands them to
	 * the chart.
	 */
	private void decode8083Response(Response response) {
		// Returns null when the reply has no 0x8083 block, which lets httpCompleted call both
		// decoders on every reply.
		byte[] data = response.getData(0x8083);
		if (data != null) {
			StructResponse mStructResponse = new StructResponse(data);
			int tab = response.getTab(0x8083);
			int len= data.length; 
			if(len==0){
				return;
			}
			// Multi-packet layout: each packet has a flag short, a length int, a tab short and a
			// record count short, followed by length - 4 payload bytes, because the length counts
			// the two trailing shorts.
			if((tab & 0x200) !=0){
				int num=0;
				int kLine_num=0;
				byte[] kLineData = null;
				byte[] zipBuffer = null;
				byte[] temp;
				while (mStructResponse.available() > 0) {
					// This local flag shadows the watchlist flag field; bit 0x20 marks a
					// zlib-compressed payload in this packet.
					int flag = mStructResponse.readShort();
					// 获取包长 
					int m_nLen = mStructResponse.readInt();
					// 数据字段Tab 
					int m_nTab = mStructResponse.readShort();
					// K线记录数 
					num = mStructResponse.readShort();
					// Counts from all packets are summed so setDataNew receives one buffer and one
					// total count.
					kLine_num += num;
			
					if (num > 0) {
						if ((flag & 0x20) != 0) {
							temp = mStructResponse.readBytesWithLength(m_nLen - 4);
							zipBuffer = ZipUtil.decompressZLib(temp);
						} else {
							zipBuffer = mStructResponse.readBytesWithLength(m_nLen - 4);
						}
						// mergeBytes accepts a null first buffer, so the first packet simply
						// becomes the buffer.
						kLineData = mergeBytes(kLineData, zipBuffer);
					}
				}
				if(kLine_num>0 && kLineData !=null ){
					// Regrouping is skipped for exchange types 3 and 4 (week and month) even when
					// needExchange is set.
					if (needExchange&& (exchangeType != 3 && exchangeType != 4)) {
						ExchangeKlineDate temp1 = new ExchangeKlineDate(
								kLineData, kLine_num, exchangeType,startTimeInSec,closeTimeInSec);
						kLineData = temp1.getBytes();
						kLine_num = temp1.getSize();
						// The converter is closed after its bytes and size are taken.
						temp1.close();
					} 
				    klineCtrl.setDataNew(kLineData, decLen, uiDigit,kLine_num);
				}
			}else{
				// Single-packet layout: a tab short and a record count, then all remaining bytes;
				// here compression is flagged by bit 0x20 of the reply tab, not a per-packet flag.
				@SuppressWarnings("unused")
				int m_nTab = mStructResponse.readShort();
				int kLine_num = mStructResponse.readShort();
				if (kLine_num > 0) {
						byte[] kLineData = null;
						if ((tab & 0x20) != 0) {
							// len - 4 skips the two shorts already read from the start of the
							// data.
							kLineData = ZipUtil.decompressZLib(mStructResponse.readBytesWithLength(len - 4));
						} else {
							kLineData = mStructResponse.readBytesWithLength(len - 4);
						}
						if (needExchange&& (exchangeType != 3 && exchangeType != 4)) {
							ExchangeKlineDate temp = new ExchangeKlineDate(
									kLineData, kLine_num, exchangeType,startTimeInSec,closeTimeInSec);
							kLineData = temp.getBytes();
							kLine_num = temp.getSize();
							temp.close();
						} 
				    klineCtrl.setDataNew(kLineData, decLen, uiDigit,kLine_num);
				}
			}
		}
	}

	/**
	 * Reads the 0x808A block: per packet a header, optional name and price info, an optional live
	 * quote, a record position and optional history records of 36 bytes each, then feeds the chart
	 * history first and the live quote last.
	 */
	private void decode808AResponse(Response response) {
		byte[] data = response.getData(0x808A);
		if (data != null) {
			StructResponse mStructResponse = new StructResponse(data);
			int tab = response.getTab(0x808A);
			int num=0;
			int kLine_num=0;
			int[] rtInt=null;
			// Multi-packet layout selected by tab bit 0x200; without it a single header is read
			// directly.
			if((tab & 0x200) !=0){
				byte[] kLineData = null;
				byte[] zipBuffer = null;
				byte[] temp;
				while (mStructResponse.available() > 0) {
					int flag = mStructResponse.readShort();
					// 获取包长 
					int m_nLen = mStructResponse.readInt();
					// 字段Tab 
					byte field = (byte) mStructResponse.readByte();
					// State bit 1 means a name string follows the code; bit 2 means type, decimal
					// places and previous close follow.
					byte state = (byte) mStructResponse.readByte();
					int kLineType = mStructResponse.readByte();
					int klinedata_len = mStructResponse.readShort();
					int moreFlag = mStructResponse.readShort();
					mStructResponse.readString();// 股票代码

					// Optional fields must be consumed in this order even when ignored, since all
					// later reads depend on the offset.
					if ((state & 1) !=0) {
						mStructResponse.readString();//名称
					}

					int last3 = 0;
					if ((state & 2) !=0) {
						mStructResponse.readByte();
						stockType = mStructResponse.readByte(); // 股票类型

						decLen = mStructResponse.readByte(); // 小数点
						last3 = mStructResponse.readInt();
					}
					mYesterdayEndPrice = last3;
					// Field bit 1 marks a live quote: a 16-byte string, price and volume ints, a
					// byte, open and a further price int, then the three static blocks.
					if ((field & 1) !=0) {
						mStructResponse.readString(16); // 动态数据
						int nCurrent = mStructResponse.readInt(); // 当前
						int total_hands = mStructResponse.readInt(); // 总手
						int nCurrentHand = mStructResponse.readInt();
						int inside = mStructResponse.readInt(); // 内盘
						int outside = mStructResponse.readInt(); // 外盘 
						@SuppressWarnings("unused")
						int bs_flag = mStructResponse.readByte();
						int kpj = mStructResponse.readInt(); // 开盘价
						int zuo_jie = mStructResponse.readInt();
						// Static block ints are read only to advance past them; their counts come
						// from stored settings.
						if (static_i > 0) {
							int[] data0 = new int[static_i]; // 静态数据1	
							for (int i = 0; i < static_i; i++)
								data0[i] = mStructResponse.readInt();
						}
						if (static_j > 0){
							int[] data1 = new int[static_j]; // 静态数据2	
							for (int i = 0; i < static_j; i++)
								data1[i] = mStructResponse.readInt();
						}
						if (static_k > 0){
							int[] data2 = new int[static_k]; // 静态数据3
							for (int i = 0; i < static_k; i++)
								data2[i] = mStructResponse.readInt();
						}
						// A live quote is kept only for daily or longer periods and a nonzero
						// current price; its eight ints become one extra record appended after the
						// history.
						if(kind >= 7){
							if(nCurrent!=0){
								rtInt = new int[] { nCurrent, total_hands,
										nCurrentHand, inside, outside, kpj,
										zuo_jie, 0 };							
							}
														
						} 
					}
					// Only the first position after sendInitData is kept; it anchors later
					// incremental requests.
					int position = mStructResponse.readShort(); // 历史分笔累计笔数	
					if (todayklinePosition == -1) {
						todayklinePosition = position;
					}
					// Field bit 2 with a nonzero length marks history records.
					if ((field & 2) !=0 && klinedata_len > 0) { // 有历史分笔数据
						// When compressed, klinedata_len is the compressed byte count and the
						// record count comes from the decompressed size / 36; compressed data is
						// never regrouped here.
						if ((flag & 0x20) != 0) {
							temp = mStructResponse.readBytesWithLength(klinedata_len);
							zipBuffer = ZipUtil.decompressZLib(temp);
							num = zipBuffer.length / 36;		 
							kLine_num+=num;
						  kLineData = mergeBytes(kLineData, zipBuffer);
						}else{
							// Uncompressed, klinedata_len is a record count, so 120 records read
							// 4320 bytes.
							temp = mStructResponse.readBytesWithLength(klinedata_len*36);						
							num = temp.length / 36;							
							// Regrouping runs only when the reply's period byte differs from the
							// requested sendKind, so bars the server already returned in the
							// requested period pass through unchanged.
							if(num>0 && needExchange && (exchangeType!= 3 && exchangeType != 4)&& kLineType != sendKind){
								ExchangeKlineDate temp1 = new ExchangeKlineDate(temp, num, exchangeType,startTimeInSec,closeTimeInSec);
								temp = temp1.getBytes();
								num = temp1.getSize();	
								temp1.close();
							} 		
							kLineData = mergeBytes(kLineData, temp);
							kLine_num+=num;
						}
					} 
				}
				// With a limit of 100, a batch totaling 80 records marks history as exhausted,
				// while 100 or more keeps it true.
				if(kLine_num<Globe.klineMaxSize){					
					hasHistoryData = false;
				}else{
					hasHistoryData = true;
				}
				if(kLine_num>0){
					klineCtrl.setDataNew(kLineData, decLen, uiDigit,kLine_num);
				}
				// The quote record is added after the history so it becomes the newest bar.
				if(rtInt!=null && kind >= 7){
					// Eight ints become 32 bytes, each least significant byte first.
					byte[] rtByte = intsToByteArray(rtInt);
					klineCtrl.setDataNew(rtByte, decLen, uiDigit,1);					
				}
			}else{
				// Single-packet layout; the same header fields as above without the leading flag
				// and length.
				int field = mStructResponse.readByte(); // 字段Tab 	
				byte state = (byte) mStructResponse.readByte();//状态字段
				int kLineType = mStructResponse.readByte();
				int klinedata_len = mStructResponse.readShort();	
				int moreFlag = mStructResponse.readShort();
				mStructResponse.readString();// 股票代码

				if ((state & 1)!=0) {
					mStructResponse.readString();//名称
				}

				int last3 = 0;
				if ((state & 2)!=0) {
					mStructResponse.readByte();
					stockType = mStructResponse.readByte(); // 股票类型

					decLen = mStructResponse.readByte(); // 小数点
					last3 = mStructResponse.readInt();
				}
				mYesterdayEndPrice = last3;
				if ((field & 1)!=0) {
					mStructResponse.readString(16); // 动态数据
					int nCurrent = mStructResponse.readInt(); // 当前
					int total_hands = mStructResponse.readInt(); // 总手
					int nCurrentHand = mStructResponse.readInt();
					int inside = mStructResponse.readInt(); // 内盘
					int outside = mStructResponse.readInt(); // 外盘 
					mStructResponse.readByte();
					int kpj = mStructResponse.readInt(); // 开盘价
					int zuo_jie = mStructResponse.readInt();
					
					if (static_i > 0) {
						int[] data0 = new int[static_i]; // 静态数据1	
						for (int i = 0; i < static_i; i++)
							data0[i] = mStructResponse.readInt();
					}
					if (static_j > 0){
						int[] data1 = new int[static_j]; // 静态数据2	
						for (int i = 0; i < static_j; i++)
							data1[i] = mStructResponse.readInt();
					}
					if (static_k > 0){
						int[] data2 = new int[static_k]; // 静态数据3
						for (int i = 0; i < static_k; i++)
							data2[i] = mStructResponse.readInt();
					}
					if(kind >= 7){
						if(nCurrent!=0){							
							rtInt = new int[] { nCurrent, total_hands,
									nCurrentHand, inside, outside, kpj,
									zuo_jie, 0 };							
						}
													
					} 
				}
				int position = mStructResponse.readShort(); // 历史分笔累计笔数
				if (todayklinePosition == -1) {
					todayklinePosition = position;
				}
				if ((field & 2)!=0 && klinedata_len > 0) { // 有历史分笔数据
					byte[] zipBuffer;
					boolean compressFlag = false;
					// Compression here is taken from the reply tab bit 0x20 instead of a
					// per-packet flag.
					if ((tab & 0x20) != 0) {
						compressFlag = true;
						zipBuffer = ZipUtil.decompressZLib(mStructResponse.readBytesWithLength(klinedata_len));
					} else {
						zipBuffer = mStructResponse.readBytesWithLength(klinedata_len*36);
					}								
					// klinedata_len is reused as the record count from here on.
					klinedata_len = zipBuffer.length / 36;
					if(klinedata_len>0){
						// Regrouping is skipped for compressed data, for week and month types, and
						// when the reply period equals sendKind.
						if(!compressFlag && needExchange && (exchangeType!= 3 && exchangeType != 4)&& kLineType != sendKind){
							ExchangeKlineDate temp = new ExchangeKlineDate(zipBuffer, klinedata_len, exchangeType,startTimeInSec,closeTimeInSec);
							zipBuffer = temp.getBytes();
							klinedata_len = temp.getSize();	
							temp.close();
						} 						
						klineCtrl.setDataNew(zipBuffer, decLen, uiDigit,klinedata_len);
					}					
				} 
				// Without a history block, this compares the header's raw length value, not a
				// record count.
				if(klinedata_len<Globe.klineMaxSize){					
					hasHistoryData = false;
				}else{
					hasHistoryData = true;
				}
				if(rtInt!=null && kind >= 7){
					byte[] rtByte = intsToByteArray(rtInt);
					klineCtrl.setDataNew(rtByte, decLen, uiDigit,1);					
				}
			}
		}
	
	}
	
	/**
	 * Handles the XML reply of the watchlist sync request (command 973); other replies are
	 * ignored. The body is decoded as GBK, and an error code of "0" sends message 0 to mHandler,
	 * which re-applies the pending local change.
	 */
	private void decodeUpdateStock(Response response) {
		if (response != null) {
			int commID = response.getCommId();
			if(commID==973){
				try {
					byte[] tmp = response.getData();
					String xmlData = new String(tmp, "GBK").trim().toString();
					StringReader reader = new StringReader(xmlData); 
					String errorCode=XmlUtil.pullParses(reader).getErrorCode();
					if(errorCode.equals("0")){
						mHandler.sendEmptyMessage(0);
					}
				}catch (XmlPullParserException e){
					e.printStackTrace();
				}
				catch (IOException e) {
					e.printStackTrace();
				}
			}				
		}
	}
	/**
	 * 将int类型按低位在前转换成一个byte数组
	 */
	private byte[] intToByteArray(int n) { 
	    // Example: 0x01020304 becomes bytes 04, 03, 02, 01.
	    byte[] b = new byte[4]; 
	    b[0] = (byte) (n >>> 0 & 0xff); 
	    b[1] = (byte) (n >>> 8 & 0xff); 
	    b[2] = (byte) (n >>> 16 & 0xff); 
	    b[3] = (byte) (n >>> 24 & 0xff); 
	    return b; 
	} 
	
	
	/**
	 * Writes four bytes per int, least significant first, so an array of 8 ints yields 32 bytes.
	 */
	private byte[] intsToByteArray(int[] ints) {
		byte[] tmp = new byte[ints.length * 4];
		for (int i = 0; i < ints.length; i++) {
			tmp[i * 4 + 0] = (byte) (ints[i] >>> 0 & 0xff);
			tmp[i * 4 + 1] = (byte) (ints[i] >>> 8 & 0xff);
			tmp[i * 4 + 2] = (byte) (ints[i] >>> 16 & 0xff);
			tmp[i * 4 + 3] = (byte) (ints[i] >>> 24 & 0xff);
		}
		return tmp;
	}
	/**
	 * 数据拼接
	 * @param buffer1
	 * @param buffer2
	 * @return
	 */
	private byte[] mergeBytes(byte[] buffer1, byte[] buffer2) {
		// Both null gives null; one null returns the other array itself; otherwise a new array
		// holds buffer1 then buffer2.
		byte[] merge = buffer2;
		
		if (buffer1 != null) {
			if (buffer2 == null)
				merge = buffer1;
			else {				
				merge = new byte[buffer1.length + buffer2.length];
				System.arraycopy(buffer1, 0, merge, 0, buffer1.length);
				System.arraycopy(buffer2, 0, merge, buffer1.length, buffer2.length);
			}
		}
		return merge;
	}
	
	/**
	 * Turns a yyyyMMddHHmm number into epoch seconds in the default time zone; 0 becomes today at
	 * 00:00, and a parse failure returns 0. A currentDate of the day's digits times 10000 plus 930
	 * gives that day's digits followed by 0930, that is 09:30.
	 */
	private int formatData(long time){
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd");
		SimpleDateFormat s1 = new SimpleDateFormat("yyyyMMddHHmm");
		String times=String.valueOf(time);
		if(times==null||times.equals("0")){
			String date2 = s.format(date);
			times = date2+"0000";	
		}
		int timeStr=0;
		try {
			 timeStr= (int) (s1.parse(times).getTime()/1000);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return timeStr;
		
	}

	/**
	 * The host activity's market type has the form sub|sign; when it is empty or does not split
	 * into exactly two parts, sign 4 and an empty sub type are used. A non-numeric sign throws
	 * NumberFormatException.
	 */
	private Spreads getSpreads() {
		String marketType = ((MinuteScreen)getActivity()).getMarketType();
		String[] type = null;
		String subType = "";
		int sign = 4;
		if (!(marketType == null || "".equals(marketType))) {
			type = marketType.split("\\|");
			if (type.length == 2) {
				subType = type[0];
				sign = Integer.parseInt(type[1]);
			}
		}

		return SpreadsManager.getInstance().getmSpreads(
				stockCode, sign, subType);
	}
	
	/**
	 * Fills the indicator grid from the stored or default names and installs the handler that
	 * switches the chart's indicator mode.
	 */
	private void initIndexLayout() {

		RmsAdapter rmsAdapter = RmsAdapter.get();
		currentIndicatorArray = rmsAdapter
				.getStringArray("indicatorArray");
		rmsAdapter.close();
		// Mode code persisted by setCurrentIndicator, default 5.
		currentIndicator = rmsAdapter.getInt("currentIndicator", 5);
		rmsAdapter.close();
		if (currentIndicatorArray == null)
			currentIndicatorArray = defaultIndexArray;
		ArrayAdapter<String> volArrayAdapter = new ArrayAdapter<String>(
				getActivity(), R.layout.popwin_grid_item, R.id.popwintext,
				currentIndicatorArray);
		volPopGrid.setAdapter(volArrayAdapter);
		volPopGrid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The clicked name is matched against defaultIndexArray, not its position in the
				// possibly reordered stored array, so any order maps to the same mode.
				mIndexBtText.setText(((TextView) view).getText());
				int i = 0;
				for (i = 0; i < defaultIndexArray.length; i++) {
					if (((TextView) view).getText().equals(defaultIndexArray[i])) {
						break;
					}
				}
				// A name not found leaves i equal to the array length, which matches no branch, so
				// only the label changes.
				int mode = i;
				// Position to mode code: 0→14, 1→1, 2→2, 3→3, 4→15, 5→4, 6→16, 7→5, 8→6, 9→17,
				// 10→7, 11→8; setIndexModeNext uses the same table.
				if (mode == 0) {
					klineCtrl.setMode(14);
					setCurrentIndicator(14);

				} else if (mode == 1) {
					klineCtrl.setMode(1);
					setCurrentIndicator(1);

				} else if (mode == 2) {
					klineCtrl.setMode(2);
					setCurrentIndicator(2);

				} else if (mode == 3) {
					klineCtrl.setMode(3);
					setCurrentIndicator(3);

				} else if (mode == 4) {
					klineCtrl.setMode(15);
					setCurrentIndicator(15);

				} else if (mode == 5) {
					klineCtrl.setMode(4);
					setCurrentIndicator(4);

				} else if (mode == 6) {
					klineCtrl.setMode(16);
					setCurrentIndicator(16);

				} else if (mode == 7) {
					klineCtrl.setMode(5);
					setCurrentIndicator(5);

				} else if (mode == 8) {
					klineCtrl.setMode(6);
					setCurrentIndicator(6);

				} else if (mode == 9) {
					klineCtrl.setMode(17);
					setCurrentIndicator(17);

				} else if (mode == 10) {
					klineCtrl.setMode(7);
					setCurrentIndicator(7);

				} else if (mode == 11) {
					klineCtrl.setMode(8);
					setCurrentIndicator(8);

				}
			}

		});
	}
	
	/**
	 * Applies the color scheme to the title views and the chart; needs init to have found these
	 * views and created klineCtrl, which is why it runs from onResume.
	 */
	private void readICBCKLineSchemer(){
		if(mICBCKLineSchemer== null){
	    	mICBCKLineSchemer=new ICBCKLineSchemer(getActivity());
	    }
	    mICBCKLineSchemer.ReadConfig(getActivity());
		mKlineTitleLayout.setBackgroundColor(mICBCKLineSchemer.productBackColor);
		mTitleIndexsep.setBackgroundColor(mICBCKLineSchemer.operateSeparatorLineColor);
		mTitlePeriodsep.setBackgroundColor(mICBCKLineSchemer.operateSeparatorLineColor);
		mKlinebtsep.setBackgroundColor(mICBCKLineSchemer.operateSeparatorLineColor);
		mTitleBottomsep.setBackgroundColor(mICBCKLineSchemer.operateBottomSeparatorLineColor);
		m_FrameLayout.setBackgroundColor(mICBCKLineSchemer.backColor);
		klineCtrl.setFrameLineColor(mICBCKLineSchemer.priceLineColor);
		klineCtrl.setBackColor(mICBCKLineSchemer.backColor);
		klineCtrl.setMoveLineColor(mICBCKLineSchemer.moveLineColor);
		klineCtrl.setDetailMessBackGroundColor(mICBCKLineSchemer.detailMessBackGroundColor);
		klineCtrl.setDetailMessEdgeColorColor(mICBCKLineSchemer.detailMessEdgeColor);
		klineCtrl.setLinesColor(mICBCKLineSchemer.klineColors0,
				mICBCKLineSchemer.klineColors1, mICBCKLineSchemer.klineColors2,
				mICBCKLineSchemer.klineColors3);
		klineCtrl.setUpDownColor(mICBCKLineSchemer.klinePriceUpColor,
				mICBCKLineSchemer.klinePriceDownColor);
		klineCtrl.setPriceTextColor(mICBCKLineSchemer.priceUpColor,
				mICBCKLineSchemer.priceDownColor,
				mICBCKLineSchemer.priceNormalColor);
		klineCtrl.setTextColor(mICBCKLineSchemer.klineTextColor);
	}
	
	/**
	 * Loads the static block counts used by decode808AResponse and the session date and times,
	 * then derives the session bounds in epoch seconds for ExchangeKlineDate.
	 */
	private void read8080Data() {
		RmsAdapter rmsAdapter = RmsAdapter.get();
		static_i = rmsAdapter.getInt("static_i");
		rmsAdapter.close();
		static_j = rmsAdapter.getInt("static_j");
		rmsAdapter.close();
		static_k = rmsAdapter.getInt("static_k");
		rmsAdapter.close();
		
		currentDate = rmsAdapter.getInt("current_date", 0);
		rmsAdapter.close();
		startTime = rmsAdapter.getInt("start_time", 0);
		rmsAdapter.close();
		closeTime = rmsAdapter.getInt("close_time", 0);
		rmsAdapter.close();
		// A stored date of 0 falls back to today as a yyyyMMdd integer.
		if(currentDate==0){
			Date date = new Date(System.currentTimeMillis());
			SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd");
			currentDate = Integer.parseInt(s.format(date));
		}
		startTimeInSec = formatData(currentDate*10000+startTime);
		closeTimeInSec = formatData(currentDate*10000+closeTime);
	}
	
	/**
	 * Refreshes the indicator grid if it exists and reloads indicator parameters; called from
	 * onResume.
	 */
	private void initIndicator() {
		RmsAdapter rmsAdapter = RmsAdapter.get();
		currentIndicatorArray = rmsAdapter
				.getStringArray("indicatorArray");
		rmsAdapter.close();
		if (currentIndicatorArray == null)
			currentIndicatorArray = defaultIndexArray;
		if (volPopGrid != null) {
			ArrayAdapter<String> volArrayAdapter = new ArrayAdapter<String>(
					getActivity(), R.layout.popwin_grid_item, R.id.popwintext,
					currentIndicatorArray);
			volPopGrid.setAdapter(volArrayAdapter);
		}
		readindicators();
	}
	
	/**
	 * Loads every indicator period from storage with a default for each key (for example MACD 12,
	 * 26, 9), then has the chart recompute averages and the current indicator from these public
	 * fields.
	 */
	private void readindicators() {
		RmsAdapter rmsAdapter = RmsAdapter.get();
		bias1 = rmsAdapter.getInt("Bias1", 6);
		rmsAdapter.close();
		bias2 = rmsAdapter.getInt("Bias2", 12);
		rmsAdapter.close();
		bias3 = rmsAdapter.getInt("Bias3", 24);
		rmsAdapter.close();

		boll1 = rmsAdapter.getInt("Boll1", 2);
		rmsAdapter.close();
		boll2 = rmsAdapter.getInt("Boll2", 26);
		rmsAdapter.close();

		cci1 = rmsAdapter.getInt("Cci1", 14);
		rmsAdapter.close();

		dma1 = rmsAdapter.getInt("DMA1", 10);
		rmsAdapter.close();
		dma2 = rmsAdapter.getInt("DMA2", 50);
		rmsAdapter.close();
		dma3 = rmsAdapter.getInt("DMA3", 10);
		rmsAdapter.close();

		kdj1 = rmsAdapter.getInt("KDJ1", 9);
		rmsAdapter.close();
		kdj2 = rmsAdapter.getInt("KDJ2", 3);
		rmsAdapter.close();
		kdj3 = rmsAdapter.getInt("KDJ3", 3);
		rmsAdapter.close();

		macd1 = rmsAdapter.getInt("MACD1", 12);
		rmsAdapter.close();
		macd2 = rmsAdapter.getInt("MACD2", 26);
		rmsAdapter.close();
		macd3 = rmsAdapter.getInt("MACD3", 9);
		rmsAdapter.close();

		rsi1 = rmsAdapter.getInt("RSI1", 6);
		rmsAdapter.close();
		rsi2 = rmsAdapter.getInt("RSI2", 12);
		rmsAdapter.close();
		rsi3 = rmsAdapter.getInt("RSI3", 24);
		rmsAdapter.close();

		wr1 = rmsAdapter.getInt("WR1", 14);
		rmsAdapter.close();
		wr2 = rmsAdapter.getInt("WR2", 28);
		rmsAdapter.close();
		
		arbr1 = rmsAdapter.getInt("ARBR1", 26);
		rmsAdapter.close();
		
		cr1 = rmsAdapter.getInt("CR1", 26);
		rmsAdapter.close();
		cr2 = rmsAdapter.getInt("CR2", 5);
		rmsAdapter.close();
		cr3 = rmsAdapter.getInt("CR3", 10);
		rmsAdapter.close();
		cr4 = rmsAdapter.getInt("CR4", 20);
		rmsAdapter.close();
		
		psy1 = rmsAdapter.getInt("PSY1", 12);
		rmsAdapter.close();
		
		dmi1 = rmsAdapter.getInt("DMI1", 14);
		rmsAdapter.close();
		dmi2 = rmsAdapter.getInt("DMI2", 6);
		rmsAdapter.close();

		ma1 = rmsAdapter.getInt("KAverage1", 5);
		rmsAdapter.close();
		ma2 = rmsAdapter.getInt("KAverage2", 10);
		rmsAdapter.close();
		ma3 = rmsAdapter.getInt("KAverage3", 20);
		rmsAdapter.close();
		ma4 = rmsAdapter.getInt("KAverage4", 30);
		rmsAdapter.close();

		klineCtrl.setAvgs();
		klineCtrl.updateCurrentIndexData();
	}
	
	/**
	 * Recycles and nulls each bitmap that is present, so a second call does nothing.
	 */
	private void recycleBitmap(){
		if(img_jia != null){
			img_jia.recycle();
			img_jia=null;
		}
		if(img_jian != null){
			img_jian.recycle();
			img_jian=null;
		}
		if(img_jia_down != null){
			img_jia_down.recycle();
			img_jia_down=null;
		}
		if(img_jian_down!=null){
			img_jian_down.recycle();
			img_jian_down=null;
		}		
	}
	
	/**
	 * Handler bound to the looper of the thread that constructs the fragment; the polling thread
	 * posts sendUpdate to it and setUserVisibleHint uses it for the delayed call.
	 */
	Handler mAutoUpdateHandler= new Handler();
	
	private void requestData(boolean direct) {
		sendInitData(direct);	
	}
	
	/**
	 * Applies orientation-dependent title visibility, recomputes the chart rectangle and puts a
	 * new KlineCtrl into the frame; the frame is emptied first so only the new chart is attached.
	 */
	private void resetKlineCtrl(){
		if(mOrientation == Configuration.ORIENTATION_PORTRAIT){
			((MinuteScreen)getActivity()).setTitleVisible(true);
			mTitleLayout.setOrentation(0);
			mSelfStockLayout.setVisibility(View.VISIBLE);
			mMinuteLineButton.setVisibility(View.GONE);
		}else{
			((MinuteScreen)getActivity()).setTitleVisible(false);
			mTitleLayout.setOrentation(1);
			mSelfStockLayout.setVisibility(View.GONE);
			mMinuteLineButton.setVisibility(View.VISIBLE);
		}
		RectangleInit(mOrientation);
		klineCtrl = new KlineCtrl(getActivity());
		klineCtrl.setParentFragment(this);
		klineCtrl.setOrientation(mOrientation);
		klineCtrl.setRect(Globe.recKline);
		klineCtrl.isFocus = true;
		m_FrameLayout.removeAllViews();
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(Globe.recKline.width,
				Globe.recKline.height);
		m_FrameLayout.addView(klineCtrl, layoutParams);
		// Minute mode follows kind: kinds 1 to 5 are minute periods.
		if(kind<7){
			klineCtrl.setIsMin(true);
		}else{
		klineCtrl.setIsMin(false);
		}
	}
	/**
	 * Periodic refresh posted by the polling thread: minute charts request new bars with 0x8083
	 * from the last known position, longer periods request a fresh 0x808A snapshot.
	 */
	final void sendUpdate(boolean direct) {
		// Skipped in minute mode once the chart's cache index is above 0.
		if(klineCtrl.getCurrentCacheIndex()>0 && klineCtrl.getIsMin()){
			return ;
		}
		((MinuteScreen)getActivity()).send808APacket();
		klineCtrl.setKind(kind);
		needExchange = false;
		int dataNum = 5;
		// Unlike sendInitData, kinds 3 to 5 ask for 5-minute records (code 1) and set exchange
		// types 0 to 2, so the decoder regroups them; kind 4, for example, gets 5-minute data
		// regrouped with type 1.
		switch (kind) {
		case 1:
			dataNum = 0;
			break;
		case 2:
			dataNum = 1;
			break;
		case 3:
			dataNum = 1;
			needExchange = true;
			exchangeType = 0;
			break;
		case 4:
			dataNum = 1;
			needExchange = true;
			exchangeType = 1;
			break;
		case 5:
			dataNum = 1;
			exchangeType = 2;
			needExchange = true;
			break;
		case 6:
		case 7:
			dataNum = 5;
			break;
		case 8:
			dataNum = 5;
			exchangeType = 3;
			needExchange = true;
			break;
		case 9:
			dataNum = 5;
			exchangeType = 4;
			needExchange = true;
			default:
			break;
		}
		if (klineCtrl.getIsMin()) {
			// No incremental request is sent until a 0x808A reply has supplied todayklinePosition.
			if(todayklinePosition != -1){

				StructRequest strMarketRequest = new StructRequest(0x8083);			
				strMarketRequest.writeShort(Integer.parseInt(marketSign));
				strMarketRequest.writeByte16(stockCode);
				strMarketRequest.writeByte(dataNum);
				strMarketRequest.writeInt(0);
				if(klineCtrl==null || todayklinePosition==0){
					strMarketRequest.writeShort(0);
				}else{
					// Starts one record before the known position, or at 0 when that position is
					// 0.
					strMarketRequest.writeShort(todayklinePosition-1);
				}	
				Request request = new Request(strMarketRequest, getScreenId());
				request.setStockCode(stockCode);
				sendRequest(request, direct);
			}
		} else {
			// Snapshot request: flag bytes 1, 1, 0, the data code, start 0, then a 32-byte field
			// of the market word followed by the code.
			StructRequest strMarketRequest2 = new StructRequest(0x808A);
			strMarketRequest2.writeByte(1);
			strMarketRequest2.writeByte(1);
			strMarketRequest2.writeByte(0);
			strMarketRequest2.writeByte(dataNum);
			strMarketRequest2.writeInt(0);
			strMarketRequest2.writeByte32(Functions
					.wordToString(Integer.parseInt(marketSign))
					+ stockCode);
			Request request = new Request(strMarketRequest2, getScreenId());
			request.setStockCode(stockCode);
			sendRequest(request, direct);
		}
	}
	
	// 发送加自选股
	private void sendUpdateStock(String marketSign, String stockCode,
			String businessType, String channelNo, String operateType) {
		// Builds one watchlist entry and posts it as XML with trade code A0002 and the stored
		// customer number; the reply arrives as command 973 in decodeUpdateStock.
		List<FreeStockVo> freeStockList = new ArrayList<FreeStockVo>();
		FreeStockVo vo = new FreeStockVo();
		vo.setChannel(channelNo);
		vo.setOpType(operateType);
		vo.setTradeType(businessType);
		vo.setMarkettype(Functions.getMarketNameByMarketSign(Integer
				.parseInt(marketSign)));
		vo.setProdId(stockCode);

		freeStockList.add(vo);

		String loc_url = ICBCConfiguration.severPath
				+ "/servlet/com.icbc.inbs.person.servlet.ICBCEBANKPInterfaceServlet";
		Request req = new Request(loc_url, 973, getScreenId(), 7,
				getActivity());
		String tradeCode = "A0002";
		String cisNo = ICBCConfiguration.getInstance().getConfig("cisNo");
		String data = XmlUtil.postStockXml(tradeCode, cisNo, freeStockList);
		String url = "Interface=2&" + "xmlstring=" + data;
		req.setmSyncParam(url);
		req.setFragmentId(getFragmentId());
		sendRequest(req, true);
	}
	
	public int getKind() {
		return kind;
	}
	
	/**
	 * Requires a non-null spreads whose UI digit string is numeric; a non-numeric string throws
	 * here, whereas onResume catches it.
	 */
	public void setSpreads(Spreads spreads) {
        if(mTitleLayout!= null){
        	mTitleLayout.setSpreads(spreads);
        }
        uiDigit =Integer.valueOf(spreads.getUIDigit());
    }
	/**
	 * Pushes quote values to the title bar when it exists and schedules a redraw from any thread.
	 */
	public void setdynamicData(int curPrice, int closePrice, int data1,
			int data2, int kpjPrice, int closeParam) {
		
		if (mTitleLayout != null) {
			mTitleLayout.setCurPrice(curPrice);
			mTitleLayout.setData(data1, data2);
			mTitleLayout.setClosePrice(closePrice, closeParam);
			mTitleLayout.setKpjPrice(kpjPrice);
			mTitleLayout.postInvalidate();
		}
	}

	public void setFlipPage(boolean isFlipPage) {
		this.flipPage = isFlipPage;
	}

	public boolean isFlipPage() {
		return flipPage;
	}

	public void setKlineZoom(boolean isKlineZoom) {
		this.mKlineZoom = isKlineZoom;
	}

	public boolean isKlineZoom() {
		return mKlineZoom;
	}

	public int getTabId() {
		return tabId;
	}

	public void showNotify() {
		WindowsManager windowsManager = (WindowsManager) getActivity();
		windowsManager.windowInit();
	}

	/**
	 * Returns the chart's cursor rectangle, so klineCtrl must already exist.
	 */
	public Rectangle getKlineControlArea() {
		return klineCtrl.rectCursor;
	}
	
	public void goToTrade() {
	}

	public String getStockCode() {
		return stockCode;
	}



	@Override
	public void goToMinute() {
	}

	/**
	 * Clears and resets the chart, reloads from scratch, marks the fragment visible and wakes the
	 * polling thread when the pager is on page 2 and the page is user-visible.
	 */
	@Override
	public void requestDataAfterShow() {
		klineCtrl.cleanData();
		klineCtrl.reset();	
		if(kind<7){
			klineCtrl.setIsMin(true);
		}else{
			klineCtrl.setIsMin(false);
		}
		klineCtrl.postInvalidate();
		sendInitData(true);
		mIsFragmentVisible=true;
		synchronized(this) {		
			if (mIsVisibleToUser && mContainer!=null && mContainer.getCurrentItem()==2) {							
				notifyAll();
			}
		}
	}

	/**
	 * The polling thread sees this on its next loop and waits until woken again.
	 */
	@Override
	public void beforeHidden() {
		mIsFragmentVisible=false;
	}

	/**
	 * Reloads instrument identity from the fragment parameters and resets the chart for the new
	 * instrument. Without a stock object, marketSign and proKind keep their previous values.
	 */
	@Override
	public void clearDataBeforeShow() {
		Bundle bundle = getParams();
		if (bundle != null) {
			isWebtobs = bundle.getBoolean("webtobs");
			StockVo stockVo = bundle.getParcelable("stock_vo");
			if (stockVo != null) {
				this.stockCode = stockVo.getCode();
				this.stockName = stockVo.getName();
				this.stockType = stockVo.getType();
				this.marketSign = stockVo.getSign();
				proKind = stockVo.getProKind();
			} else {
				this.stockCode = bundle.getString("code");
				this.stockName = bundle.getString("name");
				this.stockType = bundle.getInt("type", 1);
			}
		}
		if (mTitleLayout != null) {
			mTitleLayout.initData(getActivity());
			mTitleLayout.setCode(stockName, stockCode);				
		}
		
		// Only after init has created the chart: restore the period and indicator labels and mode,
		// clear data, and refresh the watchlist icon.
		if (klineCtrl != null) {
			mScrollView.requestLayout();
			setKlineTiemName();
			klineCtrl.setMode(currentIndicator);
			setIndexBtText(currentIndicator);
			klineCtrl.cleanData();
			klineCtrl.reset();
			klineCtrl.resetLayout(false);
			updateAddImg();
			klineCtrl.invalidate();
		}
	}

	public void setContainer(ViewPager container) {
		this.mContainer = container;
	}

	/**
	 * Stores the touch point shifted up by Globe.beginY into the public touchX and touchY.
	 */
	public void LongPressControl(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY() - Globe.beginY;
		touchX = x;
		touchY = y;
	}
	
	public int touchX, touchY;
	
	/**
	 * Indicator periods filled by readindicators; public so they can be read from outside this
	 * class.
	 */
	public int bias1;
	public int bias2;
	public int bias3;

	public int boll1;
	public int boll2;

	public int cci1;

	public int dma1;
	public int dma2;
	public int dma3;

	public int kdj1;
	public int kdj2;
	public int kdj3;

	public int macd1;
	public int macd2;
	public int macd3;

	public int rsi1;
	public int rsi2;
	public int rsi3;

	public int wr1;
	public int wr2;
	
	public int arbr1;
	
	public int cr1;
	public int cr2;
	public int cr3;
	public int cr4;
	
	public int psy1;
	
	public int dmi1;
	public int dmi2;

	public int ma1;
	public int ma2;
	public int ma3;
	public int ma4;

	/**
	 * The changed positions are ignored; static counts and session bounds are re-read, and a full
	 * reload happens only while the pager is on page 2.
	 */
	@Override
	public void notifyStaticDataChange(List<Integer> poses) {
		read8080Data();
		if( mContainer.getCurrentItem()==2){
	        sendInitData(true);
		}
	}

	/**
	 * Incremental request from an explicit start: market short, 16-byte code, period byte, start
	 * int and the chart's maximum record count. For kinds 8 and 9 it sets the exchange fields; for
	 * other kinds it leaves them as they were.
	 */
	public void send8083Packet(int marketSign, String stockCode, int startTime) {
			klineCtrl.setKind(kind);
			StructRequest strMarketRequest = new StructRequest(0x8083);
			sendKind = 5;
		switch (kind){
		case 1:
			sendKind = 0;//1分
			break;
		case 2:
			sendKind = 1;//5分
			break;
		case 3:
			sendKind = 2;//15分
			break;
		case 4:
			sendKind = 3;//30分
			break;
		case 5:
			sendKind = 4;//60分
			break;
		case 6:
		case 7:
			sendKind = 5;//日K
			break;
		case 8:
			sendKind = 5;//周K
			needExchange = true;
			exchangeType = 3;
			break;
		case 9:
			sendKind = 5;//月K
			needExchange = true;
			exchangeType = 4;
			break;
		}	
			strMarketRequest.writeShort(marketSign);
			strMarketRequest.writeByte16(stockCode);
			strMarketRequest.writeByte(sendKind);
			strMarketRequest.writeInt(startTime);
			strMarketRequest.writeShort(klineCtrl.getMaxSize());		
			Request request = new Request(strMarketRequest, getScreenId());
			request.setStockCode(this.stockCode);
		sendRequest(request, true);
	}
	
	/**
	 * Requests records from startTime, used by goToNextKline with the chart's first position to
	 * load earlier bars. Flag bytes are 1, 3, 0, and the exchange fields are only set for kinds
	 * that need regrouping, never cleared.
	 */
	public void send808APacket(int startTime) {
	    klineCtrl.setKind(kind);			
			sendKind = 5;
		switch (kind){
		case 1:
			sendKind = 0;//1分
			break;
		case 2:
			sendKind = 1;//5分
			break;
		case 3:
			sendKind = 2;//15分		
			needExchange = true;
			exchangeType = 0;	
			break;
		case 4:
			sendKind = 3;//30分	
			needExchange = true;
			exchangeType = 1;
			break;
		case 5:
			sendKind = 4;//60分
			needExchange = true;
			exchangeType = 2;		
			break;
		case 6:
		case 7:
			sendKind = 5;//日K
			break;
		case 8:
			sendKind = 5;//周K
			needExchange = true;
			exchangeType = 3;
			break;
		case 9:
			sendKind = 5;//月K
			needExchange = true;
			exchangeType = 4;
			break;
		}	
		StructRequest strMarketRequest2 = new StructRequest(0x808A);
		strMarketRequest2.writeByte(1);
		// 标志位
		int m_nCount = 3;
		strMarketRequest2.writeByte(m_nCount);
		strMarketRequest2.writeByte(0);
		strMarketRequest2.writeByte(sendKind);
		strMarketRequest2.writeInt(startTime);
		strMarketRequest2.writeByte32(Functions.wordToString(Integer.parseInt(marketSign))
				+ this.stockCode);
		Request request = new Request(strMarketRequest2, getScreenId());
		request.setStockCode(this.stockCode);
		sendRequest(request, true);
}

	/**
	 * Full reload: resets the incremental position, history flag, cache index and exchange fields,
	 * then requests records from the start for the current kind.
	 */
	public void sendInitData(boolean direct) {
		if(kind<7){
			klineCtrl.setIsMin(true);
		}else{
			klineCtrl.setIsMin(false);
		}
		todayklinePosition = -1;
		hasHistoryData = true;
		klineCtrl.setKind(kind);
		klineCtrl.resetCurrentCacheIndex();
		needExchange = false;
		exchangeType = -1;
		sendKind = 5;
		// Minute kinds 1 and 2 and daily kinds are requested in their own period; 15, 30 and 60
		// minutes, week and month set an exchange type, but the decoder regroups only when the
		// reply period differs or, for week and month, not at all.
		switch (kind){
		case 1:
			sendKind = 0;//1分
			break;
		case 2:
			sendKind = 1;//5分
			break;
		case 3:
			sendKind = 2;//15分
			needExchange = true;
			exchangeType = 0;
			break;
		case 4:
			sendKind = 3;//30分
			needExchange = true;
			exchangeType = 1;
			break;
		case 5:
			sendKind = 4;//60分
			needExchange = true;
			exchangeType = 2;
			break;
		case 6:
		case 7:
			sendKind = 5;//日K
			break;
		case 8:
			sendKind = 5;//周K
			needExchange = true;
			exchangeType = 3;
			break;
		case 9:
			sendKind = 5;//月K
			needExchange = true;
			exchangeType = 4;
			break;
		}
		// Flag bytes 1, 3, 3 and start 0; marketSign must parse as an integer, since it is
		// formatted into the 32-byte code field.
		StructRequest strMarketRequest2 = new StructRequest(0x808A);
		strMarketRequest2.writeByte(1);
		strMarketRequest2.writeByte(3);
		strMarketRequest2.writeByte(3);
		strMarketRequest2.writeByte(sendKind);
		strMarketRequest2.writeInt(0);
		strMarketRequest2.writeByte32(Functions.wordToString(Integer.parseInt(marketSign))
				+ stockCode);
		Request request = new Request(strMarketRequest2, getScreenId());
		request.setStockCode(stockCode);
		sendRequest(request, direct);
	}

	/**
	 * Reads the instrument from the parameters, finds and configures all views, builds the chart,
	 * wires the buttons and starts the polling thread once.
	 */
	public void init(View rootView) {
		screenId = 2106;
		Bundle bundle = getParams();
		mOrientation = getActivity().getResources().getConfiguration().orientation;
		if (bundle != null) {
			StockVo stock_vo = bundle.getParcelable("stock_vo");
			if (stock_vo != null) {
				this.stockCode = stock_vo.getCode();
				this.stockName = stock_vo.getName();
				this.stockType = stock_vo.getType();
				this.marketSign = stock_vo.getSign();
				this.proKind = stock_vo.getProKind();
			} else {
				this.stockCode = bundle.getString("code");
				this.stockName = bundle.getString("name");
				this.marketSign=bundle.getString("marketSign");
				this.stockType = bundle.getInt("type", 1);
			}
			isWebtobs = bundle.getBoolean("webtobs");
		}

		m_FrameLayout = (FrameLayout) rootView.findViewById(R.id.frame_layout);
		mScrollView=(PartScrollView) rootView.findViewById(R.id.kline_scroll_view);
		mScrollView.setHorCal(true);
		mScrollView.setListener(new PartScrollView.PartScrollViewListener() {
			
			@Override
			public void onScrollViewTouchEvent(MotionEvent evt) {
			}
		});
	    mICBCKLineSchemer=new ICBCKLineSchemer(getActivity());
		mKlineTitleLayout = (RelativeLayout) rootView
				.findViewById(R.id.kline_title_layout);		
		mTitleIndexsep=(ImageView) rootView.findViewById(R.id.title_indexseparator);
		mTitlePeriodsep=(ImageView) rootView.findViewById(R.id.title_periodseparator);
		mKlinebtsep=(ImageView) rootView.findViewById(R.id.title_klinebt);	
		mTitleBottomsep=(ImageView) rootView.findViewById(R.id.title_bottomseparator);	
		// Static counts and session bounds are needed before any reply is decoded.
		read8080Data();
		defaultIndexArray = getResources().getStringArray(
				R.array.value_indication);
		currentIndicatorArray = defaultIndexArray;
		periodNames = getResources().getStringArray(R.array.value_period);
		// Needs periodNames and defaultIndexArray, loaded just above.
		initPopWindow();
		mTitleLayout = (TlineTitle) rootView
				.findViewById(R.id.kline_first_info);
		mTitleLayout.setSpreads(getSpreads());
		mTitleLayout.setCallback(new MinuteConcealCallback() {
			@Override
			public void goToDetail() {
				goToTrade();
			}

			@Override
			public void goToMinute() {
				KlineChartFragment.this.goToMinute();
			}

			@Override
			public void goToPre() {
				if (mContainer != null)
					mContainer.setCurrentItem(0);
			}

			@Override
			public void goToNext() {
				if (mContainer != null)
					mContainer.setCurrentItem(1);
			}
		});
		mTitleLayout.setCode(stockName, stockCode);
		mSelfStockLayout = (LinearLayout) rootView
				.findViewById(R.id.selfstock_layout);
		mPeriodBtLayout = (LinearLayout) rootView
				.findViewById(R.id.kline_period_layout);
		mIndexBtLayout = (LinearLayout) rootView
				.findViewById(R.id.kline_index_layout);
		mPeriodeBtText = (TextView) rootView
				.findViewById(R.id.kline_period_text);
		mIndexBtText = (TextView) rootView.findViewById(R.id.kline_index_text);
		setKlineTiemName();
		setIndexBtText(currentIndicator);
		
		mBackButton = (Button) rootView.findViewById(R.id.kline_back_btn);
		mBackButton.setVisibility(View.GONE);
		mMinuteLineButton = (ViewGroup)rootView.findViewById(R.id.kline_minuteline_btn);
		mAddImg = (ImageView) rootView.findViewById(R.id.selfstock_add_icon);
		mAddText = (TextView) rootView
				.findViewById(R.id.selfstock_add_label);

		// Title, watchlist and minute button views have to be found before this call, which
		// toggles them by orientation.
		resetKlineCtrl();
		
		mSelfStockLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				selfStockAreaClick();
			}
		});
		mSelfStockLayout.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
			// Returns false so the click listener still fires; an open popup is closed when the
			// touch ends or leaves.
			if(event.getAction() == MotionEvent.ACTION_UP || event.getAction()==MotionEvent.ACTION_CANCEL|| event.getAction()==MotionEvent.ACTION_OUTSIDE){
					if (mPopupWindow.isShowing()) {
						mPopupWindow.dismiss();
				}
			}
				return false;
			}
		});
		mPeriodBtLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				openPeriodKindPop();
			}
		});
		mIndexBtLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				openVOLIndexPop();
			}
		});
		mBackButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				WindowsManager windowsManager = (WindowsManager) getActivity();
				windowsManager.popFragment();
			}
		});
		
		mMinuteLineButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mPopupWindow!=null && mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				
				}
				((MinuteScreen)getActivity()).goToMinute();
			}
		});
		updateAddImg();
		klineCtrl.resetLayout(false);
		// Refresh interval in seconds: 30 by default, or the stored setting when logged in.
		Globe.TIME_KLINE = 30;
		if(Globe.isLogined()){
			Globe.TIME_KLINE = getActivity().getSharedPreferences(
					"SYSTEM_SETTINGS", 0).getInt(
					"K_LINE_REFRESH_TIME", 30);
		}
		// Set before the thread starts so its loop condition is already true.
		mUpdateing = true;
		if(mUpdateThd==null){
			mUpdateThd= new Thread() {
				@Override
				public void run() {
					while (mUpdateing) {
						// 不可见时等待，直到被唤醒
						synchronized(KlineChartFragment.this) {		
							// The thread parks until the page is user-visible, the fragment is
							// shown and the pager is on item 2; doUserVisible,
							// requestDataAfterShow and onDestroy call notifyAll to wake it.
							if (!(mIsVisibleToUser && mIsFragmentVisible && mContainer!=null && mContainer.getCurrentItem()==2)) {							
							    try {
							    	KlineChartFragment.this.wait();
							    }catch (InterruptedException e) {
								e.printStackTrace();
							   } 
											
					   }
					}
					// No update is posted while the chart is resetting; the request itself is sent
					// from the Handler's thread.
					if (mUpdateing && !klineCtrl.isReset) {
						mAutoUpdateHandler.post(new Runnable() {
							@Override
							public void run() {
								sendUpdate(false);
							}
						});
					}
					try {
						// With the default 30 this sleeps 30000 ms; onDestroy interrupts it so the
						// loop can end.
						Thread.sleep(Globe.TIME_KLINE * 1000L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		  };
		  mUpdateThd.start();
	   }
	
  }


	/**
	 * Builds the shared popup and its three content views (list, adjustment grid, period grid)
	 * plus the indicator grid; only one is shown at a time via setContentView.
	 */
	public void initPopWindow() {
		showPupView = LayoutInflater.from(getActivity()).inflate(
				R.layout.base_popwindow_listview, null);
		mPopupWindow = new PopupWindow(showPupView);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(
				Color.TRANSPARENT));
		mPupList = (ListView) showPupView.findViewById(R.id.listView);
		mPupList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index,
					long id) {
					mPopupWindow.dismiss();
			}
		});
		exRightPupView = LayoutInflater.from(getActivity()).inflate(
				2130903382, null);
		mExRightPupGrid = (GridView) exRightPupView
				.findViewById(2131428842);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				getActivity(), R.layout.popwin_grid_item, R.id.popwintext,
				new String[] { getString(R.string.exright_type1),
						getString(R.string.exright_type2),
						getString(R.string.exright_type3) });
		mExRightPupGrid.setAdapter(adapter);
		mExRightPupGrid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				
				mPopupWindow.dismiss();

			}
		});

		kindPupView = LayoutInflater.from(getActivity()).inflate(
				R.layout.popwin_gridview, null);
		kindPupGrid = (GridView) kindPupView
				.findViewById(R.id.popwin_grid);
		// Four columns for the eight period names.
		kindPupGrid.setNumColumns(4);
		ArrayAdapter<String> kindGridAdapter = new ArrayAdapter<String>(
				getActivity(), R.layout.popwin_grid_item, R.id.popwintext,
				periodNames);
		kindPupGrid.setAdapter(kindGridAdapter);
		kindPupGrid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				flag=-1;
				if (mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				}
				// Each name equal to the clicked text triggers setKlineTimer with its index.
				for (int i = 0; i < periodNames.length; i++) {
					if (((TextView) view).getText().equals(periodNames[i])) {
							setKlineTimer(i);
					}
				}
					
			}

		});
		volPopView = (LinearLayout) LayoutInflater.from(getActivity())
				.inflate(R.layout.popwin_gridview, null);
		volPopGrid = (GridView) volPopView.findViewById(R.id.popwin_grid);
		TextView designer = (TextView) volPopView
				.findViewById(R.id.popwin_designer);
		designer.setVisibility(View.VISIBLE);
		designer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				showToast("第三方设计者待完成");
			}
		});

		// The indicator grid must exist before initIndexLayout sets its adapter.
		initIndexLayout();

		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mPeriodeBtText.setTextColor(getResources().getColor(
						R.color.txt_color_selector));
				Drawable drawable = getResources().getDrawable(
						R.drawable.ic_trendline_title_arrow);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				mPeriodeBtText.setCompoundDrawables(null, null, drawable, null);
				mIndexBtText.setTextColor(getResources().getColor(
						R.color.txt_color_selector));
				Drawable drawable1 = getResources().getDrawable(
						R.drawable.ic_trendline_title_arrow);
				drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),
						drawable1.getMinimumHeight());
				mIndexBtText.setCompoundDrawables(null, null, drawable1, null);
			}
		});

	
	}

	/**
	 * Maps a period grid index to kind (0→1, 1→2, 2→3, 3→4, 4→5, 5→7, 6→8, 7→9), clearing the
	 * chart first, then reloads and updates the label. An index outside 0 to 7 changes nothing but
	 * is still used to index periodNames.
	 */
	public void setKlineTimer(int i){
		switch (i) {
		case 0:
			klineCtrl.cleanData();
			klineCtrl.reset();
			klineCtrl.setIsMin(true);
			kind = 1;
			break;
		case 1:
			klineCtrl.cleanData();
			klineCtrl.reset();
			klineCtrl.setIsMin(true);
			kind = 2;
			break;
		case 2:
			klineCtrl.cleanData();
			klineCtrl.reset();
			klineCtrl.setIsMin(true);
			kind = 3;
			break;
		case 3:
			klineCtrl.cleanData();
			klineCtrl.reset();
			klineCtrl.setIsMin(true);
			kind = 4;
			break;
		case 4:
			klineCtrl.cleanData();
			klineCtrl.reset();
			klineCtrl.setIsMin(true);
			kind = 5;
			break;
		case 5:
			klineCtrl.cleanData();
			klineCtrl.reset();
			klineCtrl.setIsMin(false);
			kind = 7;
			break;
		case 6:
			klineCtrl.cleanData();
			klineCtrl.reset();
			klineCtrl.setIsMin(false);
			kind = 8;
			break;
		case 7:
			klineCtrl.cleanData();
			klineCtrl.reset();
			klineCtrl.setIsMin(false);
			kind = 9;
			break;
		}

		sendInitData(true);
		mPeriodeBtText.setText(periodNames[i]);
	}


	
	
	
	/**
	 * Shows the period grid below its button, with the arrow offset from the right edge: half the
	 * button width, plus the minute button in landscape where that button is visible. A 120 px
	 * button gives 60 px, or 140 px with an 80 px minute button.
	 */
	public void openPeriodKindPop() {
		mPopupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setFocusable(true);
		if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
			ImageView imageview = (ImageView) kindPupView
					.findViewById(R.id.popwindow_image_arrow);
			ImageView imageview2 = (ImageView) kindPupView
					.findViewById(R.id.popwindow_image_arrow1);
			imageview2.setVisibility(View.INVISIBLE);
			imageview.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams arrowLayoutParams = (LinearLayout.LayoutParams) imageview
					.getLayoutParams();
			arrowLayoutParams.rightMargin = mPeriodBtLayout.getWidth() / 2;
		} else {
			ImageView imageview = (ImageView) kindPupView
					.findViewById(R.id.popwindow_image_arrow);
			ImageView imageview2 = (ImageView) kindPupView
					.findViewById(R.id.popwindow_image_arrow1);
			imageview2.setVisibility(View.INVISIBLE);
			imageview.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams arrowLayoutParams = (LinearLayout.LayoutParams) imageview
					.getLayoutParams();
			arrowLayoutParams.rightMargin = mPeriodBtLayout.getWidth() / 2
					+ mMinuteLineButton.getWidth();
		}
		kindPupView.requestLayout();
		mPopupWindow.setContentView(kindPupView);
		mPopupWindow.showAsDropDown(mPeriodBtLayout);
		mPopupWindow.update();
	}

	/**
	 * Same as the period popup, but the arrow also skips the period button: half of a 100 px index
	 * button plus a 120 px period button gives 170 px in portrait.
	 */
	public void openVOLIndexPop() {
		mPopupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setFocusable(true);
		ImageView imageview = (ImageView) volPopView
				.findViewById(R.id.popwindow_image_arrow);
		ImageView imageview2 = (ImageView) volPopView
				.findViewById(R.id.popwindow_image_arrow1);
		if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
			imageview2.setVisibility(View.INVISIBLE);
			imageview.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams arrowLayoutParams = (LinearLayout.LayoutParams) imageview
					.getLayoutParams();
			arrowLayoutParams.rightMargin = mIndexBtLayout.getWidth() / 2
					+ mPeriodBtLayout.getWidth();
		} else {
			imageview2.setVisibility(View.INVISIBLE);
			imageview.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams arrowLayoutParams = (LinearLayout.LayoutParams) imageview
					.getLayoutParams();
			arrowLayoutParams.rightMargin = mIndexBtLayout.getWidth() / 2
					+ mMinuteLineButton.getWidth() + mPeriodBtLayout.getWidth();
		}
		volPopView.requestLayout();
		mPopupWindow.setContentView(volPopView);
		mPopupWindow.showAsDropDown(mIndexBtLayout);
		mPopupWindow.update();
	}

	/**
	 * When true, decoders pass records through ExchangeKlineDate with exchangeType, except types 3
	 * and 4.
	 */
	boolean needExchange = false;
	public int exchangeType = -1;// -1：不转换，0：15分，1：30分，2：60分，3：周，4：月

	/**
	 * Every reply is first checked as a watchlist sync reply; chart decoding runs only when the
	 * request's code matches the current instrument, so replies for an earlier instrument are
	 * dropped.
	 */
	@Override
	public void httpCompleted(Response response) {
		decodeUpdateStock(response);
		if(response != null && response.getRequest().getStockCode().equals(stockCode)){
			
			try{
				decode808AResponse(response);
				decode8083Response(response);			
			}catch(Exception e){
				e.printStackTrace();
				setReadData(false);
				if(klineCtrl.isReset){
					klineCtrl.isReset=false;
				}	
			}
		}
	}
	/**
	 * Volatile because the polling thread reads it outside the monitor.
	 */
	volatile boolean mUpdateing = false;
	private int mOrientation=Configuration.ORIENTATION_PORTRAIT;
	/**
	 * Reconfigures the existing chart for the new orientation instead of creating a new one: title
	 * views, rectangle, size, reattachment to the frame and minute mode. Returning to portrait on
	 * page 2 reloads data through doUserVisible.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mOrientation = newConfig.orientation;
		mPopupWindow.dismiss();
        initIndexLayout();
        if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
			((MinuteScreen)getActivity()).setTitleVisible(true);
			mTitleLayout.setOrentation(0);
			mSelfStockLayout.setVisibility(View.VISIBLE);
			mBackButton.setVisibility(View.GONE);
			mMinuteLineButton.setVisibility(View.GONE);	
		}else{
			((MinuteScreen)getActivity()).setTitleVisible(false);
			mTitleLayout.setOrentation(1);
			mSelfStockLayout.setVisibility(View.GONE);
			mMinuteLineButton.setVisibility(View.VISIBLE);						
		}	      
			
    
		RectangleInit(newConfig.orientation);
		klineCtrl.setOrientation(newConfig.orientation);
		klineCtrl.setRect(Globe.recKline);
		klineCtrl.reSize();
		
		m_FrameLayout.removeAllViews();
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(Globe.recKline.width,
				Globe.recKline.height);
		m_FrameLayout.addView(klineCtrl, layoutParams);
		klineCtrl.resetLayout(false);
		if(kind<7){
			klineCtrl.setIsMin(true);
		}else{
			klineCtrl.setIsMin(false);	
		}
		if(popwin!=null && popwin.isShowing()){
			popwin.dismiss();
		}
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && mContainer.getCurrentItem()==2){
			doUserVisible(true);
		}
	}
	/**
	 * Recomputes Globe.recKline from the display size minus top offset, bottom bar and tab bar,
	 * and in portrait also the title bar. For 1080×1920 with top 75, no bar, tabs 120 and title
	 * 135, portrait gives 1078×1590 at x=1.
	 */
	public void RectangleInit(int orentation) {
		int titleHeight = (int) getResources().getDimension(R.dimen.tab_head_height);
		int tabsHeight = (int) getResources().getDimension(R.dimen.tabscrollbar_height);
		getActivity().getWindow().findViewById(android.R.id.content);
		int beginY = 0;
		int systemBottom = 0;
		Rect r = new Rect();
		getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
		beginY = r.top;
		// The content view top is preferred; it falls back to the visible frame top and then to
		// Globe.beginY.
		int top = getActivity().getWindow().findViewById(android.R.id.content).getTop();
		if(top==0){
			top = beginY;
		}
		if(Build.VERSION.INCREMENTAL.contains("Flyme")){
			//判断虚拟键盘是否存在
			WindowManager wm = (WindowManager)getActivity().getSystemService(Context.WINDOW_SERVICE);
			int height = wm.getDefaultDisplay().getHeight();
			if(height-r.bottom==0){
				systemBottom = Globe.systemBottomH;
			}else{
				systemBottom = r.bottom;
			}
		}
		if(top==0){
			top = Globe.beginY;
		}
		// A bottom bar measured earlier in windowInit is used when none was found here.
		if(systemBottom==0){
			systemBottom = Globe.systemBottomH;
		}
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int Width = dm.widthPixels;
        int height = dm.heightPixels - top - systemBottom - tabsHeight;
        if (orentation == Configuration.ORIENTATION_PORTRAIT) {   			
			Globe.recKline = new Rectangle(1, 0, Width - 2, height - titleHeight);
		}else{
			Globe.recKline = new Rectangle(1, 0, Width - 2, height);	
		}
    }

	/**
	 * On becoming visible, reloads and, on the first portrait entry, shows the help hint or defers
	 * it when no activity is attached. The visibility flag is then set under the monitor and the
	 * polling thread is woken if all conditions hold.
	 */
	public void doUserVisible(boolean isVisibleToUser){
		if(isVisibleToUser){
			sendInitData(true);
			if(Globe.isFirstEntryKline && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
				if(getActivity()!=null){
					popwin=Functions.displayHelpHint(klineCtrl,getActivity(),2130903136);
					Globe.isFirstEntryKline = false;
				}else{
					mFirstEntryKline = true;
				}				
			}
		}
		synchronized(this) {						
			mIsVisibleToUser=isVisibleToUser;
			if (mIsVisibleToUser && mIsFragmentVisible && mContainer!=null && mContainer.getCurrentItem()==2) {							
				notifyAll();
			}
		}
	}

	@Override
	public void setUserVisibleHint(final boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The delay gives onActivityCreated time to build the chart; after 500 ms doUserVisible
		// runs whether or not initialization has finished.
		if (!mIsInitialize) {
			// 尚未初始化完成时延迟处理
			mAutoUpdateHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					doUserVisible(isVisibleToUser);
				}
			}, 500L);
		} else {
			doUserVisible(isVisibleToUser);
		}
	}
	
	/**
	 * Order matters: bar heights before windowInit, which runs only while Globe.scal is 0;
	 * BitmapInit uses the scale it sets; init then builds the views and chart before listeners are
	 * registered.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		titleHeight = (int) getResources().getDimension(R.dimen.tab_head_height);
		tabsHeight = (int) getResources().getDimension(R.dimen.tabscrollbar_height);
		if(Globe.scal==0){
			windowInit();
		}
		Globe.recKline = new Rectangle(1, 0, Globe.fullScreenWidth - 2, Globe.fullScreenHeight - titleHeight - tabsHeight);
		BitmapInit();
		init(rootView);
		BootstrapManager.getInstance().addStaticDataChangeListener(this);
		getActivity().registerReceiver(myReceiver, mFilter);
		// Replays a visible call that arrived before the activity was attached.
		if(mFirstEntryKline){
			doUserVisible(true);
			mFirstEntryKline=false;
		}
		mIsInitialize=true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept for init, which runs later in onActivityCreated.
		rootView = inflater.inflate(R.layout.kline_main, null);
		return rootView;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void httpException(Exception ex) {
	}

	@Override
	public void update() {

	}

	
	/**
	 * Reloads indicator settings, colors and spreads on every resume; relies on init having
	 * created the views and chart. A non-numeric UI digit keeps the previous uiDigit.
	 */
	@Override
	public void onResume() {
		super.onResume();
		flag=-1;
		initIndicator();
		readICBCKLineSchemer();
		mSpreads=getSpreads();
		mTitleLayout.setSpreads(mSpreads);
		if(mSpreads != null){
			try{
				uiDigit=Integer.valueOf(mSpreads.getUIDigit());
			}catch(NumberFormatException ee){
				ee.printStackTrace();
			}
		}		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the flag, interrupting and notifying under the monitor ends both a sleeping and
		// a waiting thread.
		if(mUpdateThd!=null && mUpdateThd.isAlive()){
			mUpdateing = false;
			mUpdateThd.interrupt();
			synchronized(this){
				notifyAll();
			}
		}
		if (klineCtrl != null)
			klineCtrl.cleanUp();
		recycleBitmap();
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		// Pairs with the registrations in onActivityCreated.
		getActivity().unregisterReceiver(myReceiver);
		BootstrapManager.getInstance().removeStaticDataChangeListener(this);
	}

	public void hidePopupWindow() {
		if (mPopupWindow.isShowing())
			mPopupWindow.dismiss();
	}
	
	/**
	 * Type 5 loads earlier records starting at the chart's first stored position and clears
	 * isReset so polling resumes; type 4 and other types do nothing.
	 */
	public void goToNextKline(int type){
		if(klineCtrl != null){
			Vector<Integer> v = klineCtrl.getPosition();
			int size = v.size();
			switch(type){
			case 4:
				break;
			case 5:
				if(size>0)	
				{
					int pos = v.elementAt(0);
					send808APacket(pos);
					klineCtrl.setMode(currentIndicator);
					klineCtrl.isReset = false;
				}
				break;
			}
		}
	}
	
	/**
	 * Shows the remove icon and text when the instrument is already in the watchlist, otherwise
	 * the add icon and text.
	 */
	final void updateAddImg(){
		if (Functions.existFreeStock(stockCode,proKind)) {
			mAddImg.setImageResource(R.drawable.selfstock_del);
			mAddText.setText(2131165920);
		} else {
			mAddImg.setImageResource(R.drawable.selfstock_add);
			mAddText.setText(2131165919);
		}
	}

	/**
	 * Toggles the instrument in the watchlist, updating the local list and icon first and then
	 * syncing with the server when logged in and online.
	 */
	public void selfStockAreaClick() {
		// The logged-in and local watchlists are separate, and the limit of 60 applies to
		// whichever is active.
		int size = Globe.isLogined() ? Globe.vecFreeStock_.size() : Globe.vecFreeStock.size();
		if (Functions.existFreeStock(stockCode,proKind)) {
			Functions.delFreeStock(stockCode, stockName, marketSign,proKind);	
			updateAddImg();
			if(Globe.isLogined() && Globe.sNetAvailable){
				// Marks a pending delete so a successful server reply re-applies it in mHandler.
				flag = 0;
				sendUpdateStock(marketSign,stockCode, proKind,"1","2");
			}
		} else {
			// At 60 entries the add is refused and only the icon is refreshed.
			if (size >= 60) {
				mHandler.sendEmptyMessage(1);
			} else {
				Spreads spreads =SpreadsManager.getInstance().getmSpreads(
						stockCode,
						Integer.parseInt(proKind),
						Integer.parseInt(marketSign));
				// When logged in, products whose online flag is not 1 cannot be added.
				if (Globe.isLogined() && spreads.getOnLine()!=1) {
					showToast("该产品在该帐号地区下暂不支持");
				} else {
					boolean test = Functions.addFreeStock(stockCode, stockName, marketSign,proKind);
					if(test){
						Functions.saveFreeStock();
						updateAddImg();
						if(Globe.isLogined() && Globe.sNetAvailable){
							flag = 1;									
							sendUpdateStock(marketSign,stockCode, proKind,"1","1");
						}
					}
				}
			}
		}
	
	}

	/**
	 * Runs on the looper of the constructing thread. Message 0 follows a server success and
	 * re-applies the pending add or delete before saving; message 1 follows a refused add.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				updateAddImg();
				if(flag == 1){
					Functions.addFreeStock(stockCode, stockName, marketSign,proKind);					
				}else if(flag == 0){
					Functions.delFreeStock(stockCode, stockName, marketSign,proKind);					
				}
				Functions.saveFreeStock();
				break;
			case 1:// 超过自选股的最大个数
				updateAddImg();	
				break;
			}			
		};
	};
	
	public void setDelayTime(int delayTime){
		klineCtrl.setDelayTime(delayTime);
	}
	
	/**
	 * Null-safe, unlike the other chart setters; httpCompleted uses it to stop history reading
	 * after a decoding failure.
	 */
	public void setReadData(boolean klineHistory){
		if(klineCtrl != null){
			klineCtrl.isReadData = klineHistory;
		}
	}
	
	/**
	 * Sets the period button label from kind; 6 and unknown codes fall back to the daily label.
	 */
	public void setKlineTiemName(){
		String name = getResources().getString(R.string.kline_day_new);
		switch(kind){
		case 1:
			name = getResources().getString(R.string.kline_1min_new);
			break;
		case 2:
			name = getResources().getString(R.string.kline_5min_new);
			break;
		case 3:
			name = getResources().getString(R.string.kline_15min_new);
			break;
		case 4:
			name = getResources().getString(R.string.kline_30min_new);
			break;
		case 5:
			name = getResources().getString(R.string.kline_60min_new);
			break;
		case 7:
			name = getResources().getString(R.string.kline_day_new);
			break;
		case 8:
			name = getResources().getString(R.string.kline_week_new);
			break;
		case 9:
			name = getResources().getString(R.string.kline_month_new);
			break;
		}
		if(mPeriodeBtText!= null){
			mPeriodeBtText.setText(name);
		}
	}
	
	/**
	 * Labels a mode code; codes without a case, including 0, show KDJ.
	 */
	private void setIndexBtText(int index){
		String name = "KDJ";
		switch(index){
		case 1:
			name = "BIAS";
			break;
		case 2:
			name = "BOLL";
			break;
		case 3:
			name = "CCI";
			break;
		case 4:
			name = "DMA";
			break;
		case 5:
			name = "KDJ";
			break;
		case 6:
			name = "MACD";
			break;
		case 7:
			name = "RSI";
			break;
		case 8:
			name = "W&R";
			break;
		case 14:
			name = "ARBR";
			break;
		case 15:
			name = "CR";
			break;
		case 16:
			name = "DMI";
			break;
		case 17:
			name = "PSY";
			break;
		}
		if(mIndexBtText!= null){
			mIndexBtText.setText(name);
		}
	}
	
	/**
	 * Stores the mode code under the key that initIndexLayout reads back.
	 */
	final void setCurrentIndicator(int indictor){
		currentIndicator = indictor;
		RmsAdapter rmsAdapter = RmsAdapter.get();
		rmsAdapter.put("currentIndicator", currentIndicator);
		rmsAdapter.close();
	}
	
	/**
	 * Moves to the next name in the current indicator array, wrapping at the end, then maps that
	 * name through defaultIndexArray to a mode code. A label not found counts as index 0, so the
	 * next is index 1; with 12 names, index 11 wraps to 0. A name missing from the defaults maps
	 * to position 0, code 14.
	 */
	public void setIndexModeNext(){
		int index = 0;
		String indicatorName = (String) mIndexBtText.getText();
		for(index = 0;index<currentIndicatorArray.length;index++){
			if(indicatorName.equals(currentIndicatorArray[index])){
				break;
			}
		}
		if(index >= currentIndicatorArray.length){
			index = 0;
		}
		
		int nextIndex = index+1;
		if(nextIndex>currentIndicatorArray.length - 1){
			nextIndex =0; 
		}
		
		String nextIndicatorName = currentIndicatorArray[nextIndex];
		int mode = 0;
		for(mode = 0;mode<defaultIndexArray.length;mode++){
			if(nextIndicatorName.equals(defaultIndexArray[mode])){
				break;
			}
		}
		if(mode >= defaultIndexArray.length){
			mode = 0;
		}
		mIndexBtText.setText(nextIndicatorName);
		if(mode==0){
			klineCtrl.setMode(14);
			setCurrentIndicator(14);
		}else if(mode == 1){
			klineCtrl.setMode(1);
			setCurrentIndicator(1);
		}else if(mode == 2){
			klineCtrl.setMode(2);
			setCurrentIndicator(2);
		}else if(mode == 3){
			klineCtrl.setMode(3);
			setCurrentIndicator(3);
		}else if(mode == 4){
			klineCtrl.setMode(15);
			setCurrentIndicator(15);
		}else if(mode == 5){
			klineCtrl.setMode(4);
			setCurrentIndicator(4);
		}else if(mode == 6){
			klineCtrl.setMode(16);
			setCurrentIndicator(16);
		}else if(mode == 7){
			klineCtrl.setMode(5);
			setCurrentIndicator(5);
		}else if(mode == 8){
			klineCtrl.setMode(6);
			setCurrentIndicator(6);			
		}else if(mode == 9){
			klineCtrl.setMode(17);
			setCurrentIndicator(17);
		}else if(mode == 10){
			klineCtrl.setMode(7);
			setCurrentIndicator(7);
		}else if(mode == 11){
			klineCtrl.setMode(8);
			setCurrentIndicator(8);
		}
	}

}
