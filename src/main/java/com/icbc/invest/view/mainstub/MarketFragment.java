/*
 * Shows one market's quote table in a portrait list and a landscape list, split into two product
 * groups loaded from SpreadsManager. init reads the market sign, builds the adapters and staging
 * maps, loads both groups and pages through the list request. decode808B stages each record and,
 * after the last page, copies the staging maps into parallel row arrays and caches a quote-refresh
 * request. autoEvent and refreshList resend that request, and decode8084 rewrites rows in place by
 * their position in refreshStockCodes. Column sorts swap rows locally when each group has at most
 * 50 rows; otherwise they ask the server for a sorted list.
 */
package com.icbc.invest.view.mainstub;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.icbc.invest.Globe;
import com.icbc.invest.R;
import com.icbc.invest.WindowsManager;
import com.icbc.invest.adapter.MarketListAdapter;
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
import com.icbc.invest.util.Arith;
import com.icbc.invest.util.Drawer;
import com.icbc.invest.util.Functions;
import com.icbc.invest.util.Logger;
import com.icbc.invest.util.colorSchemer.ICBCListSchemer;
import com.icbc.invest.view.MinuteScreen;
import com.icbc.invest.view.base.BaseFragment;
import com.icbc.invest.view.screen.NewMainScreen;
import com.icbc.invest.vo.StaticData808B;
import com.icbc.invest.widget.table.MyExpandListView;
import com.icbc.invest.widget.table.PullToRefreshView;
import com.icbc.invest.widget.table.PullToRefreshView$OnHeaderRefreshListener;
import com.icbc.invest.widget.table.ScrollTable;
import com.icbc.invest.zip.ZipUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MarketFragment extends BaseFragment{
	/**
	 * Used where a price or change is above the previous settlement price; GREEN_COLOR marks one
	 * below it, and GRAY_COLOR marks an unchanged, zero or missing value.
	 */
	public static final int RED_COLOR = -3866610;
	public static final int GREEN_COLOR = -11229395;
	public static final int GRAY_COLOR = -7171438;
	
	private NewMainScreen newMainScreen;
	private HashMap<String, StaticData808B> staticDatas;
	private MarketFragment mInstance = this;
	/**
	 * Bound to the main looper in initConfig and null until then, so pull-to-refresh and the
	 * delayed refreshes in onResume and requestDataAfterShow depend on init having run first.
	 */
	Handler mHandler;
	
	private RelativeLayout mLayoutPort,mLayoutLand;
	private ViewGroup rootView;
	private ScrollTable mPortScrollTable;
	private ScrollTable mLandScrollTable;
	private MarketListAdapter mAdapterPort;
	private MarketListAdapter mAdapterLand;
	private PullToRefreshView$OnHeaderRefreshListener headerRefreshListener = new PullToRefreshView$OnHeaderRefreshListener(){
		@Override
		public void onHeaderRefresh(PullToRefreshView view) {
			// Posts to mHandler so that refreshList runs on the main thread; passing true makes an
			// unchanged result of the next quote refresh show a toast.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					refreshList(true);
				}
			});
		}
	};
	
	// 静态数据变化时重新读取配置并刷新列表
	private StaticDataChangeListener staticDataChangeListener = new StaticDataChangeListener(){
		@Override
		public void notifyStaticDataChange(List<Integer> ver) {
			Logger.Log("zm","StaticDataChangeListener--------------");
			// Re-reads the six counts that decode808B and decode8084 use to skip variable-length
			// indicator blocks; with stale counts, every later field in a record would be read
			// from the wrong offset.
			RmsAdapter adapter = RmsAdapter.get();
			static_l = adapter.getInt("static_l");
			static_m = adapter.getInt("static_m");
			static_n = adapter.getInt("static_n");
			static_i = adapter.getInt("static_i");
			static_j = adapter.getInt("static_j");
			static_k = adapter.getInt("static_k");
			
			adapter.close();
			
			// Clears the table, the staging maps and the cached refresh request, then recreates
			// the maps and reloads the counts in initConfig before asking for the list again; the
			// product groups from the last initXml are kept.
			clearList();
			clearTempMap();
			initConfig();
			requestMarketList(false);
		}
	};
	//技术指标返回字节个数
	int static_l = 0;
	int static_m = 0;
	int static_n = 0;
	int static_i = 0;
	int static_j = 0;
	int static_k = 0;
	//////////////////////
	
	// 市场标识
	private int marketSign;
	/**
	 * Created and registered only once in initView, guarded by its null check, and unregistered in
	 * onDestroy.
	 */
	private MarketFragment$UpdateListReceiver updateListReceiver;
	
	////////////////////// 缓存产品类别对象 //////////////////////
	private LinkedHashMap<String, Spreads> kind1Products = null;
	/**
	 * Product groups keyed by product code. Their iteration order is the display order used by
	 * fillDataSortByXml, and both are null until initXml runs.
	 */
	private LinkedHashMap<String, Spreads> kind2Products = null;
	//////////////////////
	
	////////////////////// 显示数据 //////////////////////
	private String marketName;
	/**
	 * Column titles loaded in initConfig. Their count sets the width of every row, and rows need
	 * at least nine columns because column 8 holds the product code.
	 */
	private String[] headers = null;
	/**
	 * Total records in the category as reported by the last list page; paging stops when a page
	 * ends at dataCount - 1.
	 */
	private int dataCount = 0;
	/**
	 * Set by a user pull-to-refresh and consumed by CheckDataChangeTask after the next quote
	 * refresh.
	 */
	boolean needCheckChange = false;
	/** 表格数据 */
	String[][] _data = null;
	/** 表格数值 */
	private double[][] table_data = null;
	/**
	 * Snapshot of the displayed text. It is filled with the same strings when the table is built,
	 * and CheckDataChangeTask updates it to detect changes between refreshes.
	 */
	String[][] _dataLast = null;
	/** 颜色 */
	private int[][] _colors;
	/**是否可融资融券**/
	private boolean[] _loanable = null;
	/**品种类型**/
	private int[] _types = null;
	/**商品所属市场**/
	private String[] _signs = null;
	/**一、二类**/
	private String[] _proKinds = null;
	
	/**
	 * Per-code staging maps for group 1 and group 2. fillDataToTemp fills them while list pages
	 * arrive, and they are emptied into the row arrays once the last page is in. Their insertion
	 * order is the order in which records arrived.
	 */
	private LinkedHashMap<String, String[]> dataTemp1;
	private LinkedHashMap<String, String[]> dataTemp2;

	private LinkedHashMap<String, int[]> colorsTemp1;
	private LinkedHashMap<String, int[]> colorsTemp2;
	
	private LinkedHashMap<String, Boolean> loanableTemp1;
	private LinkedHashMap<String, Boolean> loanableTemp2;
	
	private LinkedHashMap<String, Integer> typeTemp1;
	private LinkedHashMap<String, Integer> typeTemp2;
	
	private LinkedHashMap<String, String> signTemp1;
	private LinkedHashMap<String, String> signTemp2;
	
	private LinkedHashMap<String, String> proKindTemp1;
	private LinkedHashMap<String, String> proKindTemp2;
	
	/**
	 * Row counts of group 1 and group 2. Rows 0 to dataTemp1Size - 1 belong to group 1 and the
	 * rest to group 2, a split that the sorting, refresh, header and detail code all rely on.
	 */
	private int dataTemp1Size = 0;
	private int dataTemp2Size = 0;

	/**
	 * Sort direction state: 1 after a first click on a column, 0 after a second, and 2 briefly
	 * when a third click restores the default order. requestMarketList sends 1 for 1 and 0
	 * otherwise.
	 */
	private byte turn = 0;
	/**
	 * Column currently sorted by, where 0 means the default order; seqInterfaceID holds the
	 * matching server sort id from SEQ_INTERFACE_ID.
	 */
	private int seqTableID = 0;
	private int seqInterfaceID = 0;
	/**
	 * Bit mask of the field blocks asked for in the list request; decode808B reads only the blocks
	 * whose bits the response echoes back.
	 */
	private int returnFields = 127039;
	/////////////////////
	
	private Request refreshRequest;
	
	private static final int REQUEST_LENGTH = 100; //每次请求一百个
	/**
	 * True from the moment a request is sent until its response is shown. UpdateListReceiver uses
	 * it to defer a product reload rather than start a second request.
	 */
	boolean isRequesting = false;
	/**
	 * Set while a request is in flight, so that the reload runs in showData or decode8084 once the
	 * response has been handled.
	 */
	boolean isNeedToRefreshXml = false;
	/**
	 * Indexed by sortId and gives the server sort id sent in the list request. Columns mapped to 0
	 * use the default order, and a sortId outside 0 to 7 is out of range.
	 */
	private static final int[] SEQ_INTERFACE_ID = {0, 3, 5, 4, 0, 0, 6, 7};
	
	//是否正在排序
	private boolean isSorting = false;
	
	private int requestStartPosition = 0;
	private int requestEndPosition = 0;
	
	// 存储84刷新的StockCodes
	private ArrayList<String> refreshStockCodes = new ArrayList<String>();
	
	// 存储服务器返回的顺序
	private ArrayList<String> serverOrderList = new ArrayList<String>();
	
	/**
	 * Counts failed requests. httpException shows a toast on the fifth and restarts the count;
	 * successful responses do not reset it.
	 */
	private int exceptionCount = 0;
	
	/**
	 * Sorts rows start to size - 1 by column sort, swapping the same row in all seven parallel
	 * arrays so that text, colours and attributes stay together. With turn 1 a row moves down when
	 * its value is smaller than the next, so larger values end up first; with turn 0 smaller
	 * values end up first. Example with turn 0 and values 3, 1, 2: the first pass gives 1, 2, 3,
	 * and the second pass makes no swap, so the flag ends the loop.
	 */
	private void bubbleSort(int sort, int start, int size) {
		for (int i = start; i < size - 1; i++) {
            boolean flag = false;// 是否发生交换
            // The bound shrinks by one each pass, counted from start, because the extreme unsorted
            // row has settled at the end of the range.
            for (int j = start; j < size - i - 1 + start; j++) {
                if (turn == 1 && table_data[j][sort] < table_data[j + 1][sort] || turn == 0 && table_data[j][sort] > table_data[j + 1][sort]) {
                    double[] tmpTable = table_data[j];
                    table_data[j] = table_data[j + 1];
                    table_data[j + 1] = tmpTable;
                    
                    String[] tmpData = _data[j];
                    _data[j] = _data[j + 1];
                    _data[j + 1] = tmpData;
                    
                    int[] tmpColor = _colors[j];
                    _colors[j] = _colors[j + 1];
                    _colors[j + 1] = tmpColor;
                    
                    boolean tmpLoanable = _loanable[j];
                    _loanable[j] = _loanable[j + 1];
                    _loanable[j + 1] = tmpLoanable;
                    
                    int tmpTypes = _types[j];
                    _types[j] = _types[j + 1];
                    _types[j + 1] = tmpTypes;
                    
                    String tmpSigns = _signs[j];
                    _signs[j] = _signs[j + 1];
                    _signs[j + 1] = tmpSigns;
                    
                    String tmpProKinds = _proKinds[j];
                    _proKinds[j] = _proKinds[j + 1];
                    _proKinds[j + 1] = tmpProKinds;
                    
                    flag = true;
                }
            }
            if (!flag) {
                break;
            }
        }
	}
	
	/**
	 * Also empties refreshStockCodes, so the next table build starts from a fresh code list.
	 */
	final void clearTempMap() {
		refreshStockCodes.clear();
		dataTemp1.clear();
		dataTemp2.clear();
		colorsTemp1.clear();
		colorsTemp2.clear();
		loanableTemp1.clear();
		loanableTemp2.clear();
		typeTemp1.clear();
		typeTemp2.clear();
		signTemp1.clear();
		signTemp2.clear();
		proKindTemp1.clear();
		proKindTemp2.clear();
	}
	
	/**
	 * Builds the quote-refresh request with one market sign and one code for each entry of
	 * refreshStockCodes. The position of each code in that list is the codeID that decode8084
	 * reads back, so the list must follow the row order of _data when this runs.
	 */
	private void createRefreshRequest () {
		StructRequest strucReq = new StructRequest(32900);
		strucReq.setHeaderAttr((short)0x0100);
		for (int i=0;i< refreshStockCodes.size();i++) {
			// 	市场标识
			strucReq.writeShort(marketSign);
			// 	证券ID
			strucReq.writeByte16(refreshStockCodes.get(i));
		}
		// Cached and resent by autoEvent and refreshList until clearList, seqTable or
		// nativeSequence clears it.
		refreshRequest = new Request(strucReq, getScreenId());
		
		Logger.Log("zm", "refreshStockCodes.size()-------->" + refreshStockCodes.size());//得到8084请求的商品代码
	}
	/**
	 * Parses a quote refresh and rewrites rows in place, setting both the text and the numeric
	 * sort key of each cell. Each record starts with codeID, which is both the index into
	 * refreshStockCodes and the row number in _data. A fixed block of prices follows, then
	 * static_i, static_j and static_k ints that must all be consumed to reach the next record.
	 */
	private void decode8084(Response response, byte[] data) {
		newMainScreen.stopRefresh();
		// 本地排序后仍在途的旧请求回包按旧顺序索引，需丢弃
		if (response.getRequest() != refreshRequest) {
			return;
		}
		// A header attribute of 32 marks a ZLIB-compressed body, which must be inflated before
		// parsing.
		if (32 == response.getHeaderAttr()) {
			//ZLIB解压功能
			data = ZipUtil.decompressZLib(data);
		}
		System.out.println("--------------------8084-----------------------");
		StructResponse strucRp = new StructResponse(data);
		int cbj = 0;//参考价
		int tbj = 0;
		while(strucRp.available() > 0) {
			int codeID = strucRp.readShort(); 
			System.out.println("codeID-------->" + codeID);
			String  _proCode=refreshStockCodes.get(codeID);
			
			// The name, decimal digits and previous settlement price come from the list response
			// stored in staticDatas, because this record carries only live prices.
			StaticData808B staticData = staticDatas.get(_proCode);
			String _proName = staticData.getProName();
			System.out.println("股票名称--->" + _proName);
			int _serverDigit = staticData.getServerDigit();
			int _z_ztj = staticData.getLastPrice();
			System.out.println("昨日结算价---->" + _z_ztj);
			// Two leading ints are skipped; the reads below must follow the record layout exactly.
			strucRp.readInt();
			strucRp.readInt();
			int _zgj = strucRp.readInt();//最高价
			int _zdj = strucRp.readInt();//最低价
			int _jrkpj = strucRp.readInt();//最新价
			System.out.println("最新价--->" + _jrkpj);
			//即期涨跌幅
			strucRp.readByte();
			//成交笔数
			strucRp.readInt();
			//委托笔数
			strucRp.readInt();
			// The first two indicator ints are the reference price and the quote price used for
			// columns 4 and 5; any further ones are skipped.
			for (int i = 0; i < static_i; i++) {
				if (i == 0) {
					cbj = strucRp.readInt();//参考价
				} else if (i == 1) {
					tbj = strucRp.readInt();//投报价
				} else {
					strucRp.readInt();
				}
			}
			
			for(int i=0;i<static_j;i++){
				strucRp.readInt();
			}
			for(int i=0;i<static_k;i++){
				strucRp.readInt();
			}
			
			Spreads spread;
			// Rows below dataTemp1Size belong to group 1, so the spread settings come from that
			// group's map.
			if (codeID < dataTemp1Size) {
				spread = kind1Products.get(refreshStockCodes.get(codeID));
			} else {
				spread = kind2Products.get(refreshStockCodes.get(codeID));
			}
			
			String _rateDigit = spread.getRateDigit();
			float csRate1 = Float.valueOf(Drawer.xmlFormat(spread.getCsRate1(), _rateDigit));
			float csRate2 = Float.valueOf(Drawer.xmlFormat(spread.getCsRate2(), _rateDigit));
			
			String _UIDigit = spread.getUIDigit();
			
			// Both indicator prices are scaled with a fixed 5 digits, whereas market prices use
			// the product's serverDigit.
			float cbjFloat = Float.valueOf(Drawer.format(cbj, 5));
			float tbjFloat = Float.valueOf(Drawer.format(tbj, 5));
			
			float z_ztjFloat = Float.valueOf(Drawer.format(_z_ztj, _serverDigit));
			
			String proName = spread.getProdName();
			
			// 商品名称
			_data[codeID][0] = TextUtils.isEmpty(proName) ? _proName : proName;	
			table_data[codeID][0] = 0;
			_colors[codeID][0] = GRAY_COLOR;
			
			// 现价
			String xj = Drawer.format(_jrkpj, _serverDigit);
			float xjFloat = Float.valueOf(xj);
			_data[codeID][1] = formatByUiDigit(xj, _UIDigit);
			// Example with a previous price of 10.00 and a current price of 10.50: red, with sort
			// key 10.5. Equal prices give grey; both zero gives grey with key 0.
			if (z_ztjFloat == 0 && xjFloat == 0) {
				_colors[codeID][1] = GRAY_COLOR;
				table_data[codeID][1] = 0;
			} else if (xjFloat == z_ztjFloat) {
				_colors[codeID][1] = GRAY_COLOR;
				table_data[codeID][1] = xjFloat;
			} else if (xjFloat > z_ztjFloat) {
				_colors[codeID][1] = RED_COLOR;
				table_data[codeID][1] = xjFloat;
			} else {
				_colors[codeID][1] = GREEN_COLOR;
				table_data[codeID][1] = xjFloat;
			}
			
			// 涨跌百分比
			String zdbfb = formatIncrease(xjFloat, z_ztjFloat);
			//计算涨幅		-------》计算 (现价 - 昨结算价) / 昨结算价 * 100
			if (!zdbfb.equals("--")) {
				// The percent string has no % sign yet, so it parses directly; the sign is
				// appended only for display.
				if (Float.valueOf(zdbfb) == 0) {
					_colors[codeID][2] = GRAY_COLOR;
					table_data[codeID][2] = 0;
				} else {
					_colors[codeID][2] = zdbfb.startsWith("-") ? GREEN_COLOR : RED_COLOR;
					table_data[codeID][2] = Double.valueOf(zdbfb);
				}
				
				_data[codeID][2] = zdbfb + "%";
			} else {
				_colors[codeID][2] = GRAY_COLOR;
				table_data[codeID][2] = 0;
				_data[codeID][2] = zdbfb;
			}
			
			
			// 涨跌幅度
			String zdfd = formatUpsAndDowns(xjFloat, z_ztjFloat, _UIDigit);
			_data[codeID][3] = zdfd;
			if (zdfd.equals("--")) {
				_colors[codeID][3] = GRAY_COLOR;
				table_data[codeID][3] = 0;
			} else {
				if (Float.valueOf(zdfd) == 0) {
					_colors[codeID][3] = GRAY_COLOR;
					table_data[codeID][3] = 0;
				} else {
					_colors[codeID][3] = zdfd.startsWith("-") ? GREEN_COLOR : RED_COLOR;
					table_data[codeID][3] = Double.valueOf(zdfd);
				}
			}
			
			// 现价 - csRate1 - 参考价
			double a1 = Arith.sub(Arith.sub(xjFloat, csRate1), cbjFloat);
			
			// Columns 4 and 5 reuse the current-price colour.
			_colors[codeID][4] = _colors[codeID][1];
			if (xjFloat == 0 || a1 < 0 ) {
				_data[codeID][4] = "--";
			} else {
				_data[codeID][4] = formatByUiDigit(String.valueOf(a1), _UIDigit);
			}
			if (_data[codeID][4].equals("--")) {
				table_data[codeID][4] = 0;
			} else {
				table_data[codeID][4] = Double.valueOf(_data[codeID][4]);
			}
			
			// 现价 + csRate2 + 投报价
			a1 = Arith.add(Arith.add(xjFloat, csRate2), tbjFloat);
			
			_colors[codeID][5] = _colors[codeID][1];
			if ( xjFloat == 0 || a1 < 0) {
				_data[codeID][5] = "--";
			} else {
				_data[codeID][5] = formatByUiDigit(String.valueOf(a1), _UIDigit);
			}
			if (_data[codeID][5].equals("--")) {
				table_data[codeID][5] = 0;
			} else {
				table_data[codeID][5] = Double.valueOf(_data[codeID][5]);
			}
			
			// 最高价和最低价染色
			String zgjStr = Drawer.format(_zgj, _serverDigit);	//最高价
			_data[codeID][6] = formatByUiDigit(zgjStr, _UIDigit);
			float zgj = Float.valueOf(zgjStr);
			if (z_ztjFloat == 0 && zgj == 0) {
				_colors[codeID][6] = GRAY_COLOR;
				table_data[codeID][6] = 0;
			} else if (zgj - z_ztjFloat > 0) {
				_colors[codeID][6] = RED_COLOR;
				table_data[codeID][6] = zgj;
			} else {
				_colors[codeID][6] = GREEN_COLOR;
				table_data[codeID][6] = zgj;
			}
			
			
			String zdjStr = Drawer.format(_zdj, _serverDigit);	//最低价
			_data[codeID][7] = formatByUiDigit(zdjStr, _UIDigit);
			float zdj = Float.valueOf(zdjStr);
			if (z_ztjFloat == 0 && zdj == 0) {
				_colors[codeID][7] = GRAY_COLOR;
				table_data[codeID][7] = 0;
			} else if (zdj -z_ztjFloat> 0) {
				_colors[codeID][7] = RED_COLOR;
				table_data[codeID][7] = zdj;
			} else {
				_colors[codeID][7] = GREEN_COLOR;
				table_data[codeID][7] = zdj;
			}
			
			// 证券ID
			_data[codeID][8] = refreshStockCodes.get(codeID);
			table_data[codeID][8] = 0;
			
			_loanable[codeID] = false;
			_types[codeID] = 0;
			_signs[codeID] = String.valueOf(marketSign);
			_proKinds[codeID] = codeID < dataTemp1Size ? "1" : "2";
			
		}
		
		// A pending product reload takes priority: it rebuilds the whole list instead of showing
		// these rows.
		if (_data.length > 0) {
			if (isNeedToRefreshXml) {
				isNeedToRefreshXml = false;
				refreshXmlAndList();
			} else {
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					mAdapterPort.setData(_data, _colors, dataTemp1Size, dataTemp2Size);
					mPortScrollTable.onHeaderRefreshComplete();
				} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					mAdapterLand.setData(_data, _colors, dataTemp1Size, dataTemp2Size);
					mLandScrollTable.onHeaderRefreshComplete();
				}
				
				isRequesting = false;
				
				// Runs the change check after the adapter has the new data; it updates _dataLast
				// and may show a toast when needCheckChange is set.
				new MarketFragment$CheckDataChangeTask(this).execute();
			}
		}
	}

	/**
	 * Parses one page of the list response. The header gives the echoed field mask, the page
	 * start, the record count and the category total. Each record then carries blocks that are
	 * present only when their bit in the mask is set, with block lengths taken from the static
	 * counts. Records for online products in either group are formatted into the staging maps, and
	 * then the method either requests the next page or, on the last page, builds the table.
	 */
	private void decode808B(Response response, byte[] data) {
		newMainScreen.stopRefresh();
		System.out.println("--------------------808B-----------------------");
		StructResponse structResponse = new StructResponse(data);
		
		structResponse.readShort(); //市场标识
		structResponse.readByte();	//回包类型
		structResponse.readByte();	//交易商品类型
		//返回字段
		int returnFields = structResponse.readInt();
		int requestStartPosition = structResponse.readShort();
		System.out.println("请求位置--->" + requestStartPosition);
		
		int requestCount = structResponse.readShort();
		System.out.println("请求数目--->" + requestCount);
		
		dataCount = structResponse.readShort();
		System.out.println("该分类总个数--->" + dataCount);

		// A start at or beyond the total, such as any start on an empty category, leaves all state
		// untouched.
		if(requestStartPosition < dataCount) {
			this.requestStartPosition = requestStartPosition;
			// Example: a start of 200 and a count of 50 in a category of 250 give an end of 249,
			// which is the last page.
			this.requestEndPosition = requestStartPosition + requestCount - 1;
			
			String proCode, proName = null;
			int type = 0, serverDigit = 0;
			//昨日结算价为0时替代使用的价格
			int z_ztj = 0;
			//最新价
			int jrkpj = 0;
			//最高价 / 最低价
			int zgj = 0, zdj = 0;
			//参考价
			int cbj = 0;
			int tbj = 0;
			//昨日结算价
			int zrspj=0;
		
			// A fresh map on the first page drops products that have disappeared since the last
			// full load.
			if (staticDatas == null || requestStartPosition == 0) {
				staticDatas = new HashMap<String, StaticData808B>();
			}
			
			for (int i = 0; i < requestCount; i++) {
				StaticData808B data808b = new StaticData808B();
				System.out.println("-------------------------------------------");
				// 市场标识
				structResponse.readShort();
				// 证券ID
				proCode = structResponse.readString();
				data808b.setProCode(proCode);
				
				// Each block below must be read whenever its bit is set, even when its values are
				// discarded; otherwise every later field lands at the wrong offset.
				if ((returnFields & 0x01) != 0) {
					//1证券名称
					proName = structResponse.readString();
					System.out.println("股票名称------>" + proName);
					data808b.setProName(proName);
				}
				if ((returnFields & 0x02) != 0) {
					// 2证券基本信息
					structResponse.readByte();
					// 3证券类型
					type = structResponse.readByte();
					serverDigit = structResponse.readByte();
					data808b.setServerDigit(serverDigit);
					//昨日结算价
					zrspj = structResponse.readInt(); 
					System.out.println("zrspj------>" + zrspj);
				}
				
				if ((returnFields & 0x04) != 0) {
					// 4集合竞价
					// 位置
					structResponse.readShort();
					for (int j = 0; j < static_m; j++) {
						structResponse.readInt();
					}
				}
				if ((returnFields & 0x08) != 0) {
					// 5交易信息
					// 交易状态
					structResponse.readInt();
					for (int j = 0; j < static_n; j++) {
						structResponse.readInt();
					}
				}
				if ((returnFields & 0x10) != 0) {
					// 6买卖档信息
					for (int j = 0; j < static_l; j++) {
						structResponse.readInt();
					}
				}
				if ((returnFields & 0x20) != 0) {
					// 7股票简称
					structResponse.readString();
				}
				if ((returnFields & 0x1000) != 0) {
					// 公司包含概念行业列表
					structResponse.readString();
				}
				if ((returnFields & 0x2000) != 0) {
					// 15 当前行情数据
					structResponse.readInt();
					z_ztj = structResponse.readInt();
					//最高价
					zgj = structResponse.readInt();
					//最低价
					zdj = structResponse.readInt();
					//jrkpj 即最新价
					jrkpj = structResponse.readInt();
					System.out.println("最新价--->" + jrkpj);
					//即期涨跌幅
					structResponse.readByte();
					//成交笔数
					structResponse.readInt();
					//委托笔数
					structResponse.readInt();
				}
				if ((returnFields & 0x4000) != 0) {
					//16指标
					for (int j = 0; j < static_i; j++) {
						if (j == 0) {
							cbj = structResponse.readInt();//参考价
						} else if (j == 1) {
							tbj = structResponse.readInt();//投报价
						} else {
							structResponse.readInt();
						}
					}
				}
				if ((returnFields & 0x8000) != 0) {
					for(int j=0;j<static_j;j++){
						structResponse.readInt();
					}
				}
				if ((returnFields & 0x10000) != 0) {
					//定制指标
					for (int j = 0; j < static_k; j++) {
						structResponse.readInt();
					}
				}
				
				// When the previous settlement price is 0, the price read from the current quote
				// block replaces it, both for colouring and for later quote refreshes.
				if (zrspj == 0) {
					zrspj = z_ztj;
				}
				
				data808b.setLastPrice(zrspj);

				staticDatas.put(proCode, data808b);
				
				// Without product groups nothing can be displayed, so the refresh headers and
				// flags are reset and the rest of the page is abandoned.
				if (kind1Products == null && kind2Products == null) {
					Logger.Log("zm", "kind1Products == null && kind2Products == null");
					mPortScrollTable.onHeaderRefreshComplete();
					mLandScrollTable.onHeaderRefreshComplete();
					isRequesting = false;
					isSorting = false;
					
					return;
				}

				// Only products flagged online are staged; a code found in both groups is staged
				// in both.
				if (kind1Products.containsKey(proCode)) {	//一类商品中包含该代码
					if (kind1Products.get(proCode).getOnLine() == 1) {
					fillDataToTemp(kind1Products.get(proCode), proName, proCode, type, jrkpj, zgj, zdj, cbj, tbj, zrspj, serverDigit, 1);// 数据迁移
					}
				}
				
				if (kind2Products.containsKey(proCode)) {
					if (kind2Products.get(proCode).getOnLine() == 1) {
					fillDataToTemp(kind2Products.get(proCode), proName, proCode, type, jrkpj, zgj, zdj, cbj, tbj, zrspj, serverDigit, 2);// 数据迁移
					}
				}
				
			}
			
			// Sizes are taken after every page because the staging maps keep growing until the
			// last page.
			dataTemp1Size = dataTemp1.size();
			dataTemp2Size = dataTemp2.size();
			// 数据未取完时继续请求下一段
			if (requestEndPosition != dataCount - 1) {
				this.requestStartPosition = requestEndPosition + 1;
				requestMarketList(false);
			} else {
				// The default sort uses the XML product order; a server sort keeps the order in
				// which records arrived.
				if(seqInterfaceID == 0) {
					fillDataSortByXml();
					showData();
				} else {
					fillDataNoSort();
					showData();
				}
			}
		}
	}
	
	/**
	 * Walks one group's products in map order and moves each staged product into the next row, so
	 * products that were never returned or are not online are skipped. Group 1 starts at row 0 and
	 * group 2 at dataTemp1Size. With 3 and 2 staged rows, group 2 fills rows 3 and 4 and stops
	 * once row size - 1 is written. Each moved code is appended to refreshStockCodes and
	 * serverOrderList in row order.
	 */
	private void ergodicSpread(int size,
			Iterator<Map.Entry<String, Spreads>> i, int proKind) {
		String proCode;
		String[] ds;
		int[] colors;
		Boolean loanable;
		Integer type;
		String sign;
		String proKinds;
		int x = proKind == 1 ? 0 : dataTemp1Size;
		while(i.hasNext()) {
			proCode = i.next().getKey();
			
			if ((proKind == 1 ? dataTemp1.containsKey(proCode) : dataTemp2.containsKey(proCode))) {
				// Staging entries are removed as they are consumed; the iterator runs over the
				// product map, not the staging map, so removing here does not disturb it.
				ds = proKind == 1 ? dataTemp1.remove(proCode) : dataTemp2.remove(proCode);
				colors = proKind == 1 ? colorsTemp1.remove(proCode) : colorsTemp2.remove(proCode);
				loanable = proKind == 1 ? loanableTemp1.remove(proCode) : loanableTemp2.remove(proCode);
				type = proKind == 1 ? typeTemp1.remove(proCode) : typeTemp2.remove(proCode);
				sign = proKind == 1 ? signTemp1.remove(proCode) : signTemp2.remove(proCode);
				proKinds = proKind == 1 ? proKindTemp1.remove(proCode) : proKindTemp2.remove(proCode);

				for (int y = 0;y < ds.length; y++) {
					
					_data[x][y] = ds[y];
					_dataLast[x][y] = ds[y];
					_colors[x][y] = colors[y];
					if (y == 0 || y == 8) {	//第一列和股票代码不存进去数值
						table_data[x][y] = 0;		
					} else if (ds[y].equals("--")) {
						table_data[x][y] = 0;
					} else {
						// Percent cells lose their trailing % before parsing. _data already holds
						// the string with the sign, so only the sort key is affected.
						if (ds[y].contains("%")) {
							ds[y] = ds[y].substring(0, ds[y].length() - 1);
						}
						table_data[x][y] = Double.valueOf(ds[y]);
					}
				}
				
				_loanable[x] = loanable;
				_types[x] = type;
				_signs[x] = sign;
				_proKinds[x] = proKinds;
				
				refreshStockCodes.add(proCode);	//将有权请求的产品代码全部装到表里面
				serverOrderList.add(proCode);
				
				if (x == size - 1) {
					break;
				}
				
				x++;
			}
		}
	}
	

	/**
	 * Fills rows the same way as ergodicSpread, but in staging-map order, which is the order the
	 * server returned records for a server-side sort. The iterated staging map is read with get
	 * and cleared only after the loop, because removing from a LinkedHashMap while its own
	 * iterator is open breaks the iteration. The other staging maps are consumed with remove, and
	 * serverOrderList is not appended to here.
	 */
	private void ergodicTempMap(int size,
			Iterator<Map.Entry<String, String[]>> i, int proKind) {
		String proCode;
		String[] ds;
		int[] colors;
		Boolean loanable;
		Integer type;
		String sign;
		String proKinds;
		int x = proKind == 1 ? 0 : dataTemp1Size;
		while(i.hasNext()) {
			proCode = i.next().getKey();
			
			ds = proKind == 1 ? dataTemp1.get(proCode) : dataTemp2.get(proCode);
			colors = proKind == 1 ? colorsTemp1.remove(proCode) : colorsTemp2.remove(proCode);
			loanable = proKind == 1 ? loanableTemp1.remove(proCode) : loanableTemp2.remove(proCode);
			type = proKind == 1 ? typeTemp1.remove(proCode) : typeTemp2.remove(proCode);
			sign = proKind == 1 ? signTemp1.remove(proCode) : signTemp2.remove(proCode);
			proKinds = proKind == 1 ? proKindTemp1.remove(proCode) : proKindTemp2.remove(proCode);

			for (int y = 0;y < ds.length; y++) {
				
				_data[x][y] = ds[y];
				_dataLast[x][y] = ds[y];
				_colors[x][y] = colors[y];
				if (y == 0 || y == 8) {	//第一列和股票代码不存进去数值
					table_data[x][y] = 0;		
				} else if (ds[y].equals("--")) {
					table_data[x][y] = 0;
				} else {
					if (ds[y].contains("%")) {
						ds[y] = ds[y].substring(0, ds[y].length() - 1);
					}
					table_data[x][y] = Double.valueOf(ds[y]);
				}
			}
			
			_loanable[x] = loanable;
			_types[x] = type;
			_signs[x] = sign;
			_proKinds[x] = proKinds;
			
			refreshStockCodes.add(proCode);	//将有权请求的产品代码全部装到表里面
			
			if (x == size - 1) {
				break;
			}
			
			x++;
		}
		
		if (proKind == 1) {
			dataTemp1.clear();
		} else {
			dataTemp2.clear();
		}
		
		
	}
	
	/**
	 * Allocates all row arrays at the combined size, then fills group 1 and then group 2 in server
	 * order.
	 */
	private void fillDataNoSort() {
		int size = dataTemp1Size + dataTemp2Size;
		
		_data = new String[size][headers.length];	//显示数据	
		table_data = new double[size][headers.length];	//显示数值
		_dataLast = new String[size][headers.length];
		_colors = new int[size][headers.length];
		_loanable = new boolean[size];
		_types = new int[size];
		_signs = new String[size];
		_proKinds = new String[size];
		
		ergodicTempMap(size, dataTemp1.entrySet().iterator(), 1);
		
		ergodicTempMap(size, dataTemp2.entrySet().iterator(), 2);
		
	}

	private void fillDataSortByXml() {	//按XML中的顺序生成表格数据
		// Row arrays are reallocated here, which also replaces _dataLast, so the change check
		// starts from the freshly built text.
		int size = dataTemp1Size + dataTemp2Size;
		
		_data = new String[size][headers.length];	//显示数据
		table_data = new double[size][headers.length];	//显示数值
		_dataLast = new String[size][headers.length];
		_colors = new int[size][headers.length];
		_loanable = new boolean[size];
		_types = new int[size];
		_signs = new String[size];
		_proKinds = new String[size];

		ergodicSpread(size, kind1Products.entrySet().iterator(), 1);
		
		ergodicSpread(size, kind2Products.entrySet().iterator(), 2);
	}
	
	/**
	 * Formats one product from a list record into a text row and a matching colour row. It stores
	 * them, with the product's type, market sign and group, under the product code in that group's
	 * staging maps. Prices arrive as integers scaled by serverDigit and are shown with the
	 * product's UIDigit; spread rates use its RateDigit.
	 */
	private void fillDataToTemp(Spreads spread, String proName, String proCode,
			int type, int jrkpj, int zgj, int zdj,
			int cbj, int tbj, int z_ztj, int serverDigit, int proKind) {
		String[] dataEntry = new String[headers.length];
		int[] dc = new int[headers.length];
		
		String _rateDigit = spread.getRateDigit();
		float csRate1 = Float.valueOf(Drawer.xmlFormat(spread.getCsRate1(), _rateDigit));
		float csRate2 = Float.valueOf(Drawer.xmlFormat(spread.getCsRate2(), _rateDigit));
		
		String _UIDigit = spread.getUIDigit();
		
		float cbjFloat = Float.valueOf(Drawer.format(cbj, 5));
		float tbjFloat = Float.valueOf(Drawer.format(tbj, 5));
		
		float z_ztjFloat = Float.valueOf(Drawer.format(z_ztj, serverDigit));
		
		String proName1 = spread.getProdName();
		
		// 商品名称
		dataEntry[0] =  TextUtils.isEmpty(proName1) ? proName : proName1;	//XML中没有名称时使用服务器返回的名称
		dc[0] = Color.BLACK;
		
		// 现价
		String xj = Drawer.format(jrkpj, serverDigit);
		float xjFloat = Float.valueOf(xj);
		dataEntry[1] = formatByUiDigit(xj, _UIDigit);
		// A zero current price is grey here whatever the previous price is; decode8084 greys it
		// only when both prices are zero.
		if (xjFloat == 0) {
			dc[1] = GRAY_COLOR;
		} else if (xjFloat == z_ztjFloat) {
			dc[1] = GRAY_COLOR;
		} else if (xjFloat > z_ztjFloat) {
			dc[1] = RED_COLOR;
		} else {
			dc[1] = GREEN_COLOR;
		}
		
		// 涨跌百分比
		String zdbfb = formatIncrease(xjFloat, z_ztjFloat);
		if (zdbfb.equals("--")) {
			dc[2] = GRAY_COLOR;
			dataEntry[2] = zdbfb.equals("--") ? zdbfb : zdbfb + "%";
		} else {
			if (Float.valueOf(zdbfb) == 0) {
				dc[2] = GRAY_COLOR;
			} else {
				dc[2] = zdbfb.startsWith("-") ? GREEN_COLOR : RED_COLOR;
			}
			
			dataEntry[2] = zdbfb + "%";
		}
		
		// 涨跌幅度
		String zdfd = formatUpsAndDowns(xjFloat, z_ztjFloat, _UIDigit);
		dataEntry[3] = zdfd;
		if (zdfd.equals("--")) {
			dc[3] = GRAY_COLOR;
		} else {
			if (Float.valueOf(zdfd) == 0) {
				dc[3] = GRAY_COLOR;
			} else {
				dc[3] = zdfd.startsWith("-") ? GREEN_COLOR : RED_COLOR;
			}
		}
		
		// 现价 - csRate1 - 参考价
		double a1 = Arith.sub(Arith.sub(xjFloat, csRate1), cbjFloat);
		
		dc[4] = dc[1];
		if (xjFloat == 0 || a1 < 0) {
			dataEntry[4] = "--";
		
		} else {
			dataEntry[4] = formatByUiDigit(String.valueOf(a1), _UIDigit);
			
		}
		
		// 现价 + csRate2 + 投报价
		a1 = Arith.add(Arith.add(xjFloat, csRate2), tbjFloat);
		
		dc[5] = dc[1];
		if (xjFloat == 0 || a1 < 0) {
			dataEntry[5] = "--";
		} else {
			dataEntry[5] = formatByUiDigit(String.valueOf(a1), _UIDigit);
		}
		
		//最高价
		String zgjStr = Drawer.format(zgj, serverDigit);
		dataEntry[6] = formatByUiDigit(zgjStr, _UIDigit);
		float zgj1 = Float.valueOf(zgjStr);
		if (z_ztjFloat == 0 && zgj1 == 0) {
			dc[6] = GRAY_COLOR;
		} else if (zgj1 - z_ztjFloat > 0) {
			dc[6] = RED_COLOR;
		} else {
			dc[6] = GREEN_COLOR;
		}
		
		//最低价
		String zdjStr = Drawer.format(zdj, serverDigit);
		dataEntry[7] = formatByUiDigit(zdjStr, _UIDigit);
		float zdj1 = Float.valueOf(zdjStr);
		if (z_ztjFloat == 0 && zdj1 == 0) {
			dc[7] = GRAY_COLOR;
		} else if (zdj1 - z_ztjFloat > 0) {
			dc[7] = RED_COLOR;
		} else {
			dc[7] = GREEN_COLOR;
		}
		
		// 证券ID
		dataEntry[8] = proCode;
		dc[8] = GRAY_COLOR;
		
		// Group 1 and group 2 go to separate staging maps, and loanable is stored as false for
		// every product.
		if (proKind == 1) {
			dataTemp1.put(proCode, dataEntry);
			colorsTemp1.put(proCode, dc);
			loanableTemp1.put(proCode, false);
			typeTemp1.put(proCode, type);
			signTemp1.put(proCode, String.valueOf(marketSign));
			proKindTemp1.put(proCode, "1");
		} else {
			dataTemp2.put(proCode, dataEntry);
			colorsTemp2.put(proCode, dc);
			loanableTemp2.put(proCode, false);
			typeTemp2.put(proCode, type);
			signTemp2.put(proCode, String.valueOf(marketSign));
			proKindTemp2.put(proCode, "2");
		}
	}
	
	/**
	 * Rounds value to uiDigit places and formats it with that many decimals; "--" or any value
	 * that parses as 0 becomes "--". Example: "12.3456" with "2" gives "12.35". Otherwise value
	 * must parse as a number and uiDigit as an integer, or a NumberFormatException is thrown.
	 */
	private String formatByUiDigit(String value, String uiDigit) {
		String result = "--";
		
		if (!(value.equals("--") || Float.valueOf(value) == 0)) {
			double a = Arith.round(Double.valueOf(value), Integer.valueOf(uiDigit));
			
			result = String.format("%." + uiDigit + "f", a);
		}
		
		return result;
	}
	
	//计算涨幅	-> (现价 - 昨结算价) / 昨结算价 * 100
	private String formatIncrease(float xjFloat, float z_ztjFloat) {
		String zdbfb = "";
		// Both prices zero gives "--". Example: 10.50 against 10.00 gives 0.50 / 10.00 * 100 =
		// "5.00". A fall gives a leading minus, which callers use to pick green.
		if (xjFloat == 0 && z_ztjFloat == 0) {
			zdbfb = "--";
		} else {
			float rate = (xjFloat - z_ztjFloat) / z_ztjFloat * 100;
			zdbfb = String.format("%.2f", rate);
		}
		
		return zdbfb;
	}

	/**
	 * Returns current minus previous price formatted with uiDigit decimals, or "--" when both are
	 * zero; 10.50 against 10.00 with "2" gives "0.50".
	 */
	private String formatUpsAndDowns(float xjFloat, float z_ztjFloat, String uiDigit) {
		String result;
		
		if (xjFloat == 0 && z_ztjFloat == 0) {
			result = "--";
		} else {
			float a = xjFloat - z_ztjFloat;
			
			result = String.format("%." + uiDigit + "f", a);
		}
		
		return result;
	}
	
	/**
	 * Recreates the handler and every staging map, loads the column titles and reads the six block
	 * counts from RmsAdapter. It replaces the maps rather than clearing them, so it must run
	 * before any staging or the first list request.
	 */
	final void initConfig(){
		mHandler = new Handler(Looper.getMainLooper());
		dataTemp1 = new LinkedHashMap<String, String[]>();
		dataTemp2 = new LinkedHashMap<String, String[]>();
		
		colorsTemp1 = new LinkedHashMap<String, int[]>();
		colorsTemp2 = new LinkedHashMap<String, int[]>();
		
		loanableTemp1 = new LinkedHashMap<String, Boolean>();
		loanableTemp2 = new LinkedHashMap<String, Boolean>();
		
		typeTemp1 = new LinkedHashMap<String, Integer>();
		typeTemp2 = new LinkedHashMap<String, Integer>();
		
		signTemp1 = new LinkedHashMap<String, String>();
		signTemp2 = new LinkedHashMap<String, String>();
		
		proKindTemp1 = new LinkedHashMap<String, String>();
		proKindTemp2 = new LinkedHashMap<String, String>();
		
		headers = getResources().getStringArray(2131361797);
		
		RmsAdapter adapter = RmsAdapter.get();
		static_l = adapter.getInt("static_l");
		static_m = adapter.getInt("static_m");
		static_n = adapter.getInt("static_n");
		static_i = adapter.getInt("static_i");
		static_j = adapter.getInt("static_j");
		static_k = adapter.getInt("static_k");
		adapter.close();
	}
	
	/**
	 * Wires pull-to-refresh on both tables, creates one adapter per orientation and shows only the
	 * layout for the current orientation. The listener is removed before it is added, so repeated
	 * init calls from refreshList do not register it twice.
	 */
	private void initView(){
		mPortScrollTable.setOnHeaderRefreshListener(headerRefreshListener);
		mLandScrollTable.setOnHeaderRefreshListener(headerRefreshListener);
		marketName = Functions.getMarketNameByMarketSign(marketSign);
		// 竖屏和横屏需要建立不同的Adapter
		mAdapterPort = new MarketListAdapter(getActivity(), mInstance, Configuration.ORIENTATION_PORTRAIT, mPortScrollTable, marketName);
		mAdapterLand = new MarketListAdapter(getActivity(), mInstance, Configuration.ORIENTATION_LANDSCAPE, mLandScrollTable, marketName);

		mPortScrollTable.setAdapter(mAdapterPort);
		mLandScrollTable.setAdapter(mAdapterLand);
		
		BootstrapManager.getInstance().removeStaticDataChangeListener(staticDataChangeListener);
		BootstrapManager.getInstance().addStaticDataChangeListener(staticDataChangeListener);
		
		if (updateListReceiver == null) {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.icbc.invest.SPREADS_COMPLETED");
			updateListReceiver = new MarketFragment$UpdateListReceiver(this);
			newMainScreen.registerReceiver(updateListReceiver, intentFilter);
		}
		
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			newMainScreen.showBottom();
			newMainScreen.showTitle();
			mLayoutPort.setVisibility(View.VISIBLE);
			mLayoutLand.setVisibility(View.GONE);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			newMainScreen.hideBottom();
			newMainScreen.hideTitle();
			mLayoutPort.setVisibility(View.GONE);
			mLayoutLand.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Loads group 1 and group 2 for this market. Call it again whenever product settings change,
	 * because row order and spread settings come from these maps.
	 */
	final void initXml() {
		Logger.Log("zm", "-------------------------initXml----------------------------");
		SpreadsManager manager = SpreadsManager.getInstance();
		kind1Products = manager.getLinkedSpreads(1, marketSign);	//一类商品
		kind2Products = manager.getLinkedSpreads(2, marketSign);	//二类商品
	}
	
	/**
	 * 本地排序
	 * @param sort
	 */
	private void nativeSequence(int sort) {
		Logger.Log("zm", "nativeSequence------>" + sort);
		
		// Sorts locally within each group and keeps the group boundary at dataTemp1Size; sort 0
		// restores the recorded order. Clearing refreshRequest first makes decode8084 drop any
		// in-flight quote response indexed by the old order. refreshStockCodes is then rebuilt
		// from column 8 so that new codeIDs match the new rows.
		refreshRequest = null;
		refreshStockCodes.clear();
		
		if(sort == 0) {
			recoverySort(0, dataTemp1Size);
			recoverySort(dataTemp1Size, table_data.length);
		} else {
			bubbleSort(sort, 0, dataTemp1Size);
			bubbleSort(sort, dataTemp1Size, table_data.length);
		}
		
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			mAdapterPort.setData(_data, _colors, dataTemp1Size, dataTemp2Size);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mAdapterLand.setData(_data, _colors, dataTemp1Size, dataTemp2Size);
		}
		
		// 重新生成request对象
		for(int i = 0; i < _data.length; i++) {
			refreshStockCodes.add(_data[i][8]);
		}
		
		createRefreshRequest();
		newMainScreen.setDelay();
		// isSorting is released here, in showData, or when no product groups exist, and it blocks
		// repeated clicks in the meantime.
		isSorting = false;
	}
	
	/**
	 * Restores rows start to size - 1 to the order in serverOrderList. ergodicSpread filled that
	 * list in row order across both groups, so a row index also indexes the list. For each
	 * position it finds the row with that code and swaps it into place; the last position needs no
	 * pass because it holds whatever remains.
	 */
	private void recoverySort(int start, int size) {
		// 按服务器顺序逐个放回原位
		for(int i = start; i < size - 1; i++) {
			//获取服务器排序的代码
			String serverStockCode = serverOrderList.get(i);
			
			for (int j = start; j < size; j++) {
				if (_data[j][8].equals(serverStockCode)) {
					double[] tmpTable = table_data[j];
					table_data[j] = table_data[i];
					table_data[i] = tmpTable;

					String[] tmpData = _data[j];
					_data[j] = _data[i];
					_data[i] = tmpData;

					int[] tmpColor = _colors[j];
					_colors[j] = _colors[i];
					_colors[i] = tmpColor;
					
					boolean tmpLoanable = _loanable[j];
					_loanable[j] = _loanable[i];
					_loanable[i] = tmpLoanable;
					  
					int tmpType = _types[j];
					_types[j] = _types[i];
					_types[i] = tmpType;
					 
					String tmpSign = _signs[j];
					_signs[j] = _signs[i];
					_signs[i] = tmpSign;
					
					String tmpProKinds = _proKinds[j];
					_proKinds[j] = _proKinds[i];
					_proKinds[i] = tmpProKinds;

					break;
				}
			}
			
		}
	}
	
	/**
	 * Shows the freshly built table, or runs a deferred product reload instead. Only after display
	 * is the quote-refresh request built from refreshStockCodes, which ergodicSpread or
	 * ergodicTempMap filled in row order.
	 */
	private void showData() {
		if (isNeedToRefreshXml) {
			isNeedToRefreshXml = false;
			refreshXmlAndList();
		} else {
			// 更新列表
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				mAdapterPort.setData(_data, _colors, dataTemp1Size, dataTemp2Size);
				mPortScrollTable.onHeaderRefreshComplete();
			} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				mAdapterLand.setData(_data, _colors, dataTemp1Size, dataTemp2Size);
				mLandScrollTable.onHeaderRefreshComplete();
			}
			// 生成8084刷新请求
			createRefreshRequest();
			newMainScreen.setDelay();
			
			isRequesting = false;
			isSorting = false;
		}
	}
	@Override
	public void autoEvent() {
		Logger.Log("zm", "autoEvent--------------");

		// Does nothing until a list has been shown and a refresh request cached.
		if (refreshRequest != null) {
			sendRequest(refreshRequest, false);
			isRequesting = true;
		}
	}
	
	/**
	 * 切换颜色样式
	 * @param schemer
	 */
	public void changeColorStyle(ICBCListSchemer schemer) {
		mAdapterPort.setColorSchemer(schemer);
		mAdapterPort.notifyDataSetChanged();
		mAdapterLand.setColorSchemer(schemer);
		mAdapterLand.notifyDataSetChanged();
		
		MyExpandListView listView = mPortScrollTable.getmListView1();
		// Picks header 1 when the first visible item is past dataTemp1Size, that is, when the list
		// has scrolled into group 2; otherwise it picks header 0.
		listView.updateFixedHeader(listView.getFirstVisiblePosition() > dataTemp1Size ? 1 : 0, true);
		listView = mLandScrollTable.getmListView1();
		listView.updateFixedHeader(listView.getFirstVisiblePosition() > dataTemp1Size ? 1 : 0, true);
	}
	@Override
	public void clearDataBeforeShow() {
		ICBCListSchemer schemer = newMainScreen.getListSchemer();
		schemer.ReadConfig(getActivity());
		changeColorStyle(schemer);
	}

	/**
	 * Empties the table in the adapter for the current orientation. With refreshRequest null,
	 * autoEvent sends nothing and the next refreshList runs a full init.
	 */
	@Override
	public void clearList() {
		// 清空列表数据
		this._data = null;
		this._colors = null;
		this.dataTemp1Size = 0;
		this.dataTemp2Size = 0;
		// 缓存的刷新查询条件对象
		this.refreshRequest = null;
		// 更新列表
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			mAdapterPort.setData(_data, _colors, dataTemp1Size, dataTemp2Size);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mAdapterLand.setData(_data, _colors, dataTemp1Size, dataTemp2Size);
		}
		Logger.Log("zm", "----------------------clearList-------------------------");
	}
	
	public int getSeqTableID() {
		return seqTableID;
	}
	
	public byte getTurn() {
		return turn;
	}
	
	/**
	 * 跳转到分时图
	 * @param position
	 */
	public void goToMinute(int position) {
		// Builds Globe.stockVos from the group that contains position and opens the minute chart
		// on the matching entry. Example: with 3 group 1 rows, position 4 lists rows 3 onward and
		// selects index 1. The code comes from the last column, which is column 8 when rows have
		// nine columns.
		int startSeat = position < dataTemp1Size ? 0 : dataTemp1Size;
		int endSeat = position < dataTemp1Size ? dataTemp1Size : _data.length;
		
		Globe.stockVos.clear();
		for (int i = startSeat; i < endSeat; i++) {
			String proName = _data[i][0];
			String proCode = _data[i][_data[i].length - 1];
			int type = _types[i];
			boolean loanable = _loanable[i];
			String sign = _signs[i];
			String proKinds = _proKinds[i];
			
			StockVo stockVo = new StockVo(proName, proCode, type, loanable, sign, proKinds);
			Globe.stockVos.add(stockVo);
		}
		Globe.stockCodeArrayIndex = position >= dataTemp1Size ? position - dataTemp1Size : position;
		
		Bundle bundle = new Bundle();
		bundle.putParcelable("stock_vo", Globe.stockVos.get(Globe.stockCodeArrayIndex));
		bundle.putString("marketType", marketName + "|" + Globe.stockVos.get(Globe.stockCodeArrayIndex).getProKind());
		
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(newMainScreen, MinuteScreen.class);
		startActivity(intent);
	}
	
	@Override
	public void httpCompleted(Response response) {
		// A response may carry a list body, a quote body or both; each is decoded by its own
		// parser, with the list first.
		byte[] listData = response.getData(32907);
		if (null != listData) {
			decode808B(response, listData);
		}
		byte[] realData = response.getData(32900);
		if (null != realData) {
			decode8084(response, realData);
		}
	}
	
	@Override
	public void httpException(Exception e) {
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			mPortScrollTable.onHeaderRefreshComplete();
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mLandScrollTable.onHeaderRefreshComplete();
		}
		newMainScreen.stopRefresh();
		
		// Example: the toast appears on the fifth failure, when the count has already reached 4,
		// and the count then restarts at 0.
		if (exceptionCount == 4) {
			showToast(2131166893);
			
			exceptionCount = 0;
		} else {
			exceptionCount++;
		}
	}
	
	/**
	 * Order matters here: the market sign must be known before initView names the market, the
	 * staging maps and block counts must exist before parsing, and the product groups must be
	 * loaded before the first list page is decoded.
	 */
	public void init(){
		initRequestConfig();
		initView();
		initConfig();
		initXml();
		requestMarketList(false);
	}
	
	@Override
	public void initRequestConfig() {
		// Also resets paging and sorting to the default order, starting at record 0.
		newMainScreen = (NewMainScreen)getActivity();
		//根据传过来的 Index的值确定请求的类型
		int count = getArguments().getInt("market_tab_index");
		// market_tab_index must be a valid index into MarketFragmentHome.MARKET_SIGNS.
		marketSign = MarketFragmentHome.MARKET_SIGNS[count];
		seqInterfaceID = 0;
		turn = 0;
		returnFields = 127039;
		requestStartPosition = 0;
		seqTableID = 0;
	}
	
	/**
	 * Passes the product and the pressed button index to MenuForwardManager, which is given this
	 * fragment and the hosting window.
	 */
	public void itemSaleBuyClick(String proName, String proCode, String proKinds, int index) {
		MenuForwardManager menuManager = MenuForwardManager.getInstance();
		menuManager.setFragment(this);
		
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("marketType", proKinds);
		map.put("btnIndex", index + "");
		map.put("productId", proCode);
		map.put("productName", proName);
		
		menuManager.trade(map, (WindowsManager)getActivity());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Both layouts are removed before the one for the new orientation is added, so only one is
		// attached. The current rows are handed to that orientation's adapter, because each
		// refresh updates only one adapter.
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			newMainScreen.showBottom();
			newMainScreen.showTitle();
			rootView.removeView(mLayoutLand);
			rootView.removeView(mLayoutPort);
			rootView.addView(mLayoutPort);
			mLayoutPort.setVisibility(View.VISIBLE);
			
			// 竖屏UI
			mAdapterPort.setData(_data, _colors, dataTemp1Size, dataTemp2Size);
			
			// 刷新固定表头
			MyExpandListView listView = mPortScrollTable.getmListView1();
			listView.updateFixedHeader(listView.getFirstVisiblePosition() > dataTemp1Size ? 1 : 0, true);
			
		} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			newMainScreen.hideTitle();
			newMainScreen.hideBottom();
			rootView.removeView(mLayoutLand);
			rootView.removeView(mLayoutPort);
			rootView.addView(mLayoutLand);
			mLayoutLand.setVisibility(View.VISIBLE);
			
			// 横屏UI
			mAdapterLand.setData(_data, _colors, dataTemp1Size, dataTemp2Size);
			
			// 刷新固定表头
			MyExpandListView listView = mLandScrollTable.getmListView1();
			listView.updateFixedHeader(listView.getFirstVisiblePosition() > dataTemp1Size ? 1 : 0, true);
		}
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = (ViewGroup) inflater.inflate(2130903183, null);

		mLayoutPort = (RelativeLayout) rootView.findViewById(R.id.rootLayoutPort);
		mPortScrollTable = (ScrollTable) rootView.findViewById(R.id.mScrollTablePort);
		
		mLayoutLand = (RelativeLayout) rootView.findViewById(R.id.rootLayoutLand);
		mLandScrollTable = (ScrollTable)rootView.findViewById(R.id.mScrollTableLand);
		
		return rootView;
	}
	
	/**
	 * Undoes the listener and receiver registrations made in initView.
	 */
	@Override
	public void onDestroy() {
		//清除   BootstrapManager 里保存的监听对象
		BootstrapManager.getInstance().removeStaticDataChangeListener(staticDataChangeListener);
	    newMainScreen.unregisterReceiver(updateListReceiver);	//注销广播
		
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		// Only when the host reports index 100 does the title change and a pending product reload
		// run, delayed by 2 seconds through mHandler.
		if (((NewMainScreen) getActivity()).getCurrentIndex() == 100) {
			newMainScreen.changeTitle();
			if (Globe.isMarketListNeedRefresh) {
				Globe.isMarketListNeedRefresh = false;
				
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						initXml();
						refreshList(false);
					}
				}, 2000);
			}
		}
		
		super.onResume();
	}

	/**
	 * Resends the cached quote request, or runs a full init when none is cached. Without a network
	 * it shows a toast and ends both pull-to-refresh headers; userRefresh arms the no-change
	 * toast.
	 */
	@Override
	public void refreshList(boolean userRefresh) {
		//如果网络是可以使用的
		if (Globe.sNetAvailable) {
			//如果refreshRequest不是空
			if (refreshRequest != null) {
				Logger.Log("", "refreshStockCodes.size()--->" + refreshStockCodes.size());
				
				sendRequest(refreshRequest, false);
				newMainScreen.showProgress();
				
				if (userRefresh) {
					needCheckChange = true;
				}
				
			} else {
				init();
			}
		} else {
			showToast(2131166910);
			mPortScrollTable.onHeaderRefreshComplete();
			mLandScrollTable.onHeaderRefreshComplete();
		}
	}

	/**
	 * Reloads the product groups and restarts paging from record 0 with the default sort, since
	 * initRequestConfig resets both; the row arrays are replaced only when the new list is
	 * complete.
	 */
	@Override
	public void refreshXmlAndList() {
		clearTempMap();
		initXml();
		initRequestConfig();
		requestMarketList(false);
	}
	
	@Override
	public void requestDataAfterShow() {
		// On that one device model both adapters are redrawn before any data request.
		if (Build.MODEL.equals("MI 2SC")) {
			mAdapterPort.notifyDataSetChanged();
			
			mAdapterLand.notifyDataSetChanged();
		}
		
		// A pending reload clears the table at once and rebuilds it after 500 ms; otherwise only
		// the quotes are refreshed after 500 ms.
		if (Globe.isMarketListNeedRefresh) {
			Globe.isMarketListNeedRefresh = false;
			
			clearList();
			initRequestConfig();
			
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					refreshXmlAndList();
				}
			}, 500);
		} else {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					refreshList(false);
				}
			}, 500);
		}
	}

	/**
	 * Sends one list page request for up to REQUEST_LENGTH records from requestStartPosition, with
	 * the current sort id and direction. With the default sort it also empties serverOrderList,
	 * which ergodicSpread refills when the table is rebuilt. isSilent is passed through to
	 * sendRequest.
	 */
	public void requestMarketList(boolean isSilent) {
		isRequesting = true;
		Logger.Log("zm", "-------------------------requestMarketList----------------------------");
		System.out.println("----------------------requestMarketList------------------------");
		StructRequest strucReq = new StructRequest(32907);
		strucReq.writeShort(marketSign);// 市场标识 short 2
		strucReq.writeByte(seqInterfaceID);// 排序界面ID byte 1
		strucReq.writeByte(turn == 1 ? 1 : 0);// 1升序0降序 byte 1
		strucReq.writeInt(returnFields);// 返回字段 int 4
		strucReq.writeShort(requestStartPosition);//请求的起始位置 short 2
		strucReq.writeShort(REQUEST_LENGTH);//请求的数据数量 short 2
		Request req = new Request(strucReq, getScreenId());
		sendRequest(req, isSilent);
		newMainScreen.showProgress();
		
		if (seqInterfaceID == 0) {
			this.serverOrderList.clear();
		}
	}

	@Override
	public void seqTable(int sortId) {
		// Ignored while a sort is running, and when the default order is asked for while it is
		// already shown.
		if ((sortId == 0 && seqTableID == 0) || isSorting) {
			return;
		}
		
		isSorting = true;
		
		clearTempMap();
		// 清空刷新查询对象
		this.refreshRequest = null;
		
		// Click cycle for one column: the first click sets turn 1, the second sets 0 and the third
		// restores the default order. A different column starts at turn 1, except column 0, which
		// uses 0.
		if (sortId != seqTableID) {
			turn = 1;
		} else {
			if (turn == 0) {
				turn = 2;
				// turn为2时恢复默认顺序
				this.seqInterfaceID = 0;
				this.seqTableID = 0;
				requestStartPosition = 0;
				
				// Lists with at most 50 rows in each group are sorted locally; larger lists are
				// requested again from the server in sorted order.
				if (dataTemp1Size <= 50 && dataTemp2Size <= 50) {
					nativeSequence(0);
				} else {
					requestMarketList(false);
				}
				return;
			}
			turn = 0;
		}
		
		seqInterfaceID = SEQ_INTERFACE_ID[sortId];
		if (sortId == 0) {
			turn = 0;
		}
		this.seqTableID = sortId;
		requestStartPosition = 0;
		
		if (dataTemp1Size <= 50 && dataTemp2Size <= 50) {
			nativeSequence(sortId);
		} else {
			requestMarketList(false);
		}
	}

	@Override
	public void update() {

	}
}
