/*
 * Shows a stored product list (separate vectors for logged-in and guest users) with live prices,
 * in a portrait list or a landscape scroll table. sendHisStockRequest writes every product's sign
 * and code in list order. httpCompleted sends the reply to the static decoder when response header
 * bit 0x80 is set; that decoder builds the rows and a map keyed by product id. Otherwise the reply
 * goes to the dynamic decoder, which rewrites those rows in place. Both decoders queue products
 * that SpreadsManager.contains does not report as 1 for deletion, sort the rows by the chosen
 * column and give them to the adapter for the current orientation. Pull-to-refresh, the periodic
 * auto event, a broadcast receiver and static-data callbacks all lead back to these requests.
 */
package com.icbc.invest.view.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.icbc.invest.Globe;
import com.icbc.invest.R;
import com.icbc.invest.WindowsManager;
import com.icbc.invest.adapter.HisStockList_HorAdapter;
import com.icbc.invest.adapter.HisStockList_VecAdapter;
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
import com.icbc.invest.util.ICBCDialog;
import com.icbc.invest.util.colorSchemer.ICBCListSchemer;
import com.icbc.invest.view.MinuteScreen;
import com.icbc.invest.view.SearchStockScreen;
import com.icbc.invest.view.base.BaseFragment;
import com.icbc.invest.view.mainstub.MenuForwardManager;
import com.icbc.invest.view.mainstub.MineStockHomeFragment;
import com.icbc.invest.view.screen.NewMainScreen;
import com.icbc.invest.vo.FreeStockVo;
import com.icbc.invest.vo.StaticData8084;
import com.icbc.invest.widget.table.PullToRefreshView;
import com.icbc.invest.widget.table.ScrollTable;
import com.icbc.invest.zip.ZipUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class HisStockFragment extends BaseFragment
	implements View.OnClickListener, AdapterView.OnItemClickListener, StaticDataChangeListener 
{

	/**
	 * Sort direction for seqID: 1 sorts descending, 0 ascending, and 2 matches neither test in
	 * initStockSort, so rows keep decode order; seqTable cycles it.
	 */
	private byte turn = 2;
	/**
	 * Index into each row's table-data array used as the sort key; column 0 (the name) always
	 * holds 0.0 there, so sorting by it changes nothing.
	 */
	private int seqID = 0;
	/**
	 * Set once a static reply is decoded. Pull-to-refresh sends a request only while it is true
	 * and then clears it, so a second pull before the reply just ends the refresh animation.
	 */
	private boolean isFinish = false;
	private ViewGroup rootView;
	private RelativeLayout mLayoutPort;
	private ListView mListView_vec;
	private RelativeLayout mLayoutLand;
	PullToRefreshView vec_refreshView;
	TextView no_anystock;

	Timer mTimer;
	private HisStockList_HorAdapter horAdapter;
	private HisStockList_VecAdapter vecAdapter;
	private NewMainScreen newMainScreen;
	private ArrayList<StaticData8084> hisStockDataList;
	private Request hisStockRequest;
	/**
	 * True from sending a full request until its reply or a network error. sendAutoRequest does
	 * nothing meanwhile, so the periodic request cannot replace hisStockRequest and cause the full
	 * reply to be ignored by httpCompleted.
	 */
	private boolean staticPending = false;
	/**
	 * Products found not live during one decode; created anew for each non-empty reply and emptied
	 * by delOffLine.
	 */
	private ArrayList<FreeStockVo> delList;
	/**
	 * Counts of 4-byte ints in each record, loaded by read8080Data. The decoders read or skip
	 * exactly this many, so if they differ from the server's record layout every later field is
	 * misread.
	 */
	private int static_l = 0;
	private int static_m = 0;
	private int static_n = 0;
	private int static_i = 2;
	private int static_j = 0;
	private int static_k = 0;
	private int multi_day_d = 0;
	/**
	 * Rows from the last static reply keyed by product id; the dynamic decoder takes each
	 * product's decimal places, previous close and type from here.
	 */
	private HashMap<String, StaticData8084> hisStaticDatas;
	private UpdateListReceiver updateListReceiver;
	private ICBCListSchemer listSchemer;
	Handler pullHandler;

	ScrollTable mLandScrollTable;

	/**
	 * ARGB colours for a rise, a fall, and no change or no data.
	 */
	public static final int RED_COLOR   = 0xFFC5000E;
	public static final int GREEN_COLOR = 0xFF54A72D;
	public static final int GRAY_COLOR  = 0xFF929292;
	/**
	 * Shared by the portrait list and the landscape table; the work is posted to the main looper
	 * so the view calls in initRefreshView run on the UI thread.
	 */
	private PullToRefreshView.OnHeaderRefreshListener pullToRefreshListener = new PullToRefreshView.OnHeaderRefreshListener() {

		@Override
		public void onHeaderRefresh(PullToRefreshView view) {
			pullHandler.post(new Runnable() {

				@Override
				public void run() {

					initRefreshView();

				}
			});

		}
	};

	/**
	 * What 1 comes from the refresh timer and ends the header refresh on both views; what 0
	 * updates the empty-list hint and sends a full request with progress shown.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				int count = 0;
				if (Globe.isLogined()) {
					count = stocks(true).size();
				} else {
					count = stocks(false).size();
				}

				if (count <= 0) {
					no_anystock.setVisibility(View.VISIBLE);
				} else {
					no_anystock.setVisibility(View.GONE);
				}

				// The request is sent even for an empty list; its reply then has no body and only
				// resets the empty state.
				sendHisStockRequest(true);
				break;
			case 1:
				if (mTimer != null) {
					mTimer.cancel();
				}
				vec_refreshView.onHeaderRefreshComplete();
				mLandScrollTable.onHeaderRefreshComplete();
				break;

			default:
				break;
			}

		}

	};
	/**
	 * The product list this page shows (the logged-in copy or the guest copy) and the page's index
	 * in MineStockHomeFragment; MineStockFragment shows the watch list through the same code.
	 */
	protected Vector<String> stocks(boolean logined) {
		return logined ? Globe.vecLaterStock_ : Globe.vecLaterStock;
	}

	protected Vector<String> stockNames(boolean logined) {
		return logined ? Globe.vecLaterStockName_ : Globe.vecLaterStockName;
	}

	protected Vector<String> stockSigns(boolean logined) {
		return logined ? Globe.vecLaterStockSign_ : Globe.vecLaterStockSign;
	}

	protected Vector<String> stockProKinds(boolean logined) {
		return logined ? Globe.vecLaterStockProKind_ : Globe.vecLaterStockProKind;
	}

	/**
	 * Compared with MineStockHomeFragment.getCurrentPage() so auto refresh and resume work only
	 * run while this page is the current one.
	 */
	protected int pageIndex() {
		return 1;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
	}

	@Override
	public void autoEvent() {
		super.autoEvent();

		// Hidden pages send no periodic requests.
		if (MineStockHomeFragment.getCurrentPage() == pageIndex()) {
			sendAutoRequest();
		}
	}



	/**
	 * Empty: the data request is sent from initCurView and refreshCurView instead.
	 */
	@Override
	public void requestDataAfterShow() {
	}

	/**
	 * First run after 1000 ms, then every 10000 ms; the first run posts message 1, whose handler
	 * cancels this timer, so the refresh indicator ends after about a second whether or not the
	 * reply has arrived.
	 */
	private void setTimerTask() {
		// 刷新超时后结束下拉刷新状态
		mTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				mHandler.sendEmptyMessage(1);

			}
		}, 1000, 10000);
	}

	/**
	 * Restarts the timeout timer first, so each pull gets a fresh one. A new full request, without
	 * progress, is sent only when the network is up, the current list is non-empty and the last
	 * static reply has been decoded. Every other case ends the refresh at once, and a missing
	 * network also shows a toast.
	 */
	final void initRefreshView() {
		if (mTimer != null) {
			mTimer.cancel();
		}
		mTimer = new Timer();
		setTimerTask();
		if (Globe.sNetAvailable) {
			// The logged-in and guest branches differ only in which list stocks() returns.
			if (Globe.isLogined()) {
				if (stocks(true).size() == 0) {
					vec_refreshView.onHeaderRefreshComplete();
					mLandScrollTable.onHeaderRefreshComplete();
				} else {
					if (isFinish) {
						sendHisStockRequest(false);
						isFinish = false;
					} else {
						vec_refreshView.onHeaderRefreshComplete();
						mLandScrollTable.onHeaderRefreshComplete();
					}
				}

			} else {
				if (stocks(false).size() == 0) {
					vec_refreshView.onHeaderRefreshComplete();
					mLandScrollTable.onHeaderRefreshComplete();
				} else {
					if (isFinish) {
						sendHisStockRequest(false);
						isFinish = false;
					} else {
						vec_refreshView.onHeaderRefreshComplete();
						mLandScrollTable.onHeaderRefreshComplete();
					}
				}

			}
		} else {
			vec_refreshView.onHeaderRefreshComplete();
			mLandScrollTable.onHeaderRefreshComplete();
			showToast(R.string.status_nonetwork);
		}

	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Tapping the empty-list hint opens the search screen.
		case R.id.no_anystock:
			Intent intent = new Intent(getActivity(),SearchStockScreen.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}



	/**
	 * Forwards a trade action for one product to the menu forward manager with this fragment as
	 * origin: type becomes btnIndex as a string and hasExited is passed as marketType.
	 * getActivity() must be a WindowsManager or the cast throws.
	 */
	public void itemSaleBuyClick(String marketname, String code,String hasExited, int type) {

		MenuForwardManager forwardManager = MenuForwardManager.getInstance();
		forwardManager.setFragment(this);
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("marketType", hasExited);

		parameters.put("btnIndex", type + "");
		parameters.put("productId", code);
		parameters.put("productName", marketname);
		forwardManager.trade(parameters, (WindowsManager)getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = (ViewGroup) inflater.inflate(R.layout.his_stock_fragment,null);
		// Views must be looked up before initListener attaches listeners to them.
		initResourse();
		initListener();

		return rootView;
	}

	private void initListener() {
		mListView_vec.setOnItemClickListener(this);
		no_anystock.setOnClickListener(this);
		vec_refreshView.setEnableRefreshingOrLoad(true, false);
		vec_refreshView.setOnHeaderRefreshListener(pullToRefreshListener);
		// The landscape table uses the same pull listener, so both orientations refresh the same
		// way.
		mLandScrollTable.setOnHeaderRefreshListener(pullToRefreshListener);
	}

	/**
	 * Requires the host activity to be NewMainScreen, or the cast throws. Picks the visible layout
	 * from the current orientation and shows the bottom bar only in portrait.
	 */
	public void initResourse() {
		pullHandler = new Handler(Looper.getMainLooper());


		mLayoutPort = (RelativeLayout) rootView.findViewById(R.id.rel_port);
		mListView_vec = (ListView) rootView.findViewById(R.id.lv_myfund);
		vec_refreshView = (PullToRefreshView) rootView.findViewById(R.id.vec_refreshView);
		mLayoutLand = (RelativeLayout) rootView.findViewById(R.id.rel_land);
		mLandScrollTable = (ScrollTable) rootView.findViewById(R.id.landlist);
		no_anystock = (TextView) rootView.findViewById(R.id.no_anystock);
		newMainScreen = (NewMainScreen) getActivity();
		listSchemer = newMainScreen.getListSchemer();
		rootView.setBackgroundColor(listSchemer.backColor);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			newMainScreen.showBottom();
			mLayoutPort.setVisibility(View.VISIBLE);
			mLayoutLand.setVisibility(View.GONE);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			newMainScreen.hideBottom();
			mLayoutPort.setVisibility(View.GONE);
			mLayoutLand.setVisibility(View.VISIBLE);
		}


	}

	/**
	 * Needs both adapters, which exist only after init has run from onActivityCreated.
	 */
	public void changeColorStyle(ICBCListSchemer schemer)
	{
		rootView.setBackgroundColor(schemer.backColor);
		vecAdapter.setColorSchemer(schemer);
		vecAdapter.notifyDataSetChanged();
		horAdapter.setColorSchemer(schemer);
		horAdapter.notifyDataSetChanged();
	}

	/**
	 * The active layout is removed and re-added before no_anystock, so the hint is the last child
	 * and draws above the list. In portrait an empty product list clears the rows from both
	 * adapters; otherwise the portrait adapter gets the current rows. In landscape the table
	 * adapter always gets hisStockDataList.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		int count = 0;
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			newMainScreen.showBottom();
			newMainScreen.showTitle();
			rootView.removeView(mLayoutPort);
			rootView.removeView(mLayoutLand);
			rootView.removeView(no_anystock);
			rootView.addView(mLayoutPort);
			rootView.addView(no_anystock);
			mLayoutPort.setVisibility(View.VISIBLE);
			if (Globe.isLogined()) {
				count = stocks(true).size();
			} else {
				count = stocks(false).size();
			}
			if (count <= 0) {
				if(hisStockDataList!=null){hisStockDataList.clear();}
				vecAdapter.removeAll();
				horAdapter.removeAll();
			} else {
				vecAdapter.setData(hisStockDataList);
			}

		} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			newMainScreen.hideBottom();
			newMainScreen.hideTitle();
			rootView.removeView(mLayoutPort);
			rootView.removeView(mLayoutLand);
			rootView.removeView(no_anystock);
			rootView.addView(mLayoutLand);
			rootView.addView(no_anystock);
			mLayoutLand.setVisibility(View.VISIBLE);
			horAdapter.setData(hisStockDataList);
		}
	}

	/**
	 * The layout counts must be loaded before any reply can be decoded. The static-data listener
	 * and the spreads-completed receiver registered here are both removed in onDestroy.
	 */
	public void init() {
		read8080Data();

		BootstrapManager.getInstance().addStaticDataChangeListener(this);

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.icbc.invest.SPREADS_COMPLETED");
		updateListReceiver = new UpdateListReceiver(this);
		newMainScreen.registerReceiver(updateListReceiver, filter);

		vecAdapter = new HisStockList_VecAdapter(getActivity(), this);
		// The landscape adapter also gets the scroll table and the parent fragment, which must be
		// a MineStockHomeFragment for the cast.
		horAdapter = new HisStockList_HorAdapter(getActivity(), this,
				mLandScrollTable, (MineStockHomeFragment) HisStockFragment.this.getParentFragment());
		mListView_vec.setAdapter(vecAdapter);
		mLandScrollTable.setAdapter(horAdapter);
	}


	/**
	 * Sends a full request, then at once clears or refreshes the adapters from the current list
	 * size, without waiting for the reply. vecAdapter is still null if this runs before init.
	 */
	@Override
	public void initCurView() {
		super.initCurView();
		sendHisStockRequest(true);
		int count = 0;
		if(Globe.isLogined()) {
			count  = stocks(true).size();
		} else {
			count = stocks(false).size();
		}

		if(vecAdapter != null){
			if(count <= 0) {
        		if(hisStockDataList!=null){hisStockDataList.clear();}
        		vecAdapter.removeAll();
         	    horAdapter.removeAll();
			} else {
				horAdapter.refresh();
				vecAdapter.refresh();
                
			}

			
		}
		
		if(count <= 0) {
			no_anystock.setVisibility(View.VISIBLE);
		} else {
			no_anystock.setVisibility(View.GONE);
		}

	}
	@Override
	public void refreshCurView() {
		super.refreshCurView();
		sendHisStockRequest(true);
	}

	
	@Override
	public void clearDataBeforeShow() {
		listSchemer.ReadConfig(getActivity());
		changeColorStyle(listSchemer);
	}

	/**
	 * Writes one pair per product, a short parsed from its sign followed by its code, in list
	 * order. Replies name products by that position, so the lists must not change until the reply
	 * is decoded. A non-numeric sign makes Short.parseShort throw. 384 is 0x180, which includes
	 * the 0x80 bit httpCompleted tests in the response header for static data.
	 */
	public void sendHisStockRequest(boolean isProgress) {
		StructRequest req = new StructRequest(32900);
		req.setHeaderAttr((short) 384);
		if (Globe.isLogined()) {
			for (int j = 0; j < stocks(true).size(); j++) {
				req.writeShort(Short.parseShort(stockSigns(true)
						.elementAt(j)));
				req.writeByte16(stocks(true).elementAt(j));
			}

		} else {
			for (int j = 0; j < stocks(false).size(); j++) {
				req.writeShort(Short.parseShort(stockSigns(false)
						.elementAt(j)));
				req.writeByte16(stocks(false).elementAt(j));
			}
		}

		hisStockRequest = new Request(req, getScreenId());
		staticPending = true;
		sendRequest(hisStockRequest, isProgress);

	}

	/**
	 * Same body as the full request, but with header 256 (0x100, without the 0x80 bit) and no
	 * progress display. Skipped while a full request is pending.
	 */
	public void sendAutoRequest() {
		if (staticPending) {
			return;
		}
		StructRequest req = new StructRequest(32900);
		req.setHeaderAttr((short) 256);
		if (Globe.isLogined()) {
			for (int j = 0; j < stocks(true).size(); j++) {
				req.writeShort(Short.parseShort(stockSigns(true)
						.elementAt(j)));
				req.writeByte16(stocks(true).elementAt(j));
			}
		} else {
			for (int j = 0; j < stocks(false).size(); j++) {
				req.writeShort(Short.parseShort(stockSigns(false)
						.elementAt(j)));
				req.writeByte16(stocks(false).elementAt(j));
			}
		}
		
		hisStockRequest = new Request(req, getScreenId());
		sendRequest(hisStockRequest, false);
	}

	@Override
	public void httpException(Exception e) {
		vec_refreshView.onHeaderRefreshComplete();
		mLandScrollTable.onHeaderRefreshComplete();
		staticPending = false;
		showToast(R.string.exception_connectserver);
	}
	@Override
	public void httpCompleted(Response response) {
		// Replies to any request other than the last one sent are ignored.
		if (response.getRequest() == hisStockRequest) {
			staticPending = false;
			try {
				byte[] data = response.getData(32900);

				if (data != null && data.length > 0) {
					// Both decoders append to this list; it is emptied by delOffLine when anything
					// was queued.
					delList = new ArrayList<FreeStockVo>();
					// 0x80 标志为静态数据
					if ((response.getHeaderAttr() & 0x80) != 0) {
						decode8084StaticData(response, data);
					} else {
						decode8084DynamicData(response, data);
					}
				} else {
					// Empty reply: only the empty-list state is updated, and the rows are cleared
					// only when the product list itself is empty.
					int count = 0;
					if (Globe.isLogined()) {
						count = stocks(true).size();
					} else {
						count = stocks(false).size();
					}

					if(null!=vecAdapter){
							if(count<=0){
								if(hisStockDataList!=null){hisStockDataList.clear();}
								vecAdapter.removeAll();
								horAdapter.removeAll();
							}
					}
				
					
					if (count <= 0) {
						no_anystock.setVisibility(View.VISIBLE);
					} else {
						no_anystock.setVisibility(View.GONE);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Rebuilds hisStockDataList and hisStaticDatas from scratch. Each record holds header fields,
	 * blocks sized by the static_* counts, then the same quote layout as a dynamic record. The
	 * index in the quote part picks id, sign and kind from the current lists. Only products whose
	 * contains result is 1 and whose spreads are online get a row; other contains results queue
	 * the product for deletion.
	 */
	public void decode8084StaticData(Response response, byte[] data) {
		byte[] backagedata = null;
		// 0x20 标志为压缩数据
		if (0x20 == (response.getHeaderAttr() & 0x20)) {
			backagedata = ZipUtil.decompressZLib(data);
		} else {
			backagedata = data;
		}
		StructResponse s = new StructResponse(backagedata);
		hisStockDataList = new ArrayList<StaticData8084>();
		hisStaticDatas = new HashMap<String, StaticData8084>();
		// One record per pass until the buffer is used up; a wrong count in static_* shifts every
		// later record.
		while (s.available() > 0) {
			String[] mStrings = new String[9];
			double[] mDoubles = new double[9];
			int[] mColor = new int[9];

			// Every column defaults to "--" in white, and mDoubles stays 0.0 unless set below.
			for (int i = 0; i < 9; i++) {
				mStrings[i] = "--";
				mColor[i] = Color.WHITE;
			}
			s.readShort();// 品种ID
			String ProName = s.readString(64);// 品种名称
			s.readString(20);// 英文名称

			s.readByte();// 市场id
			int ProType = s.readByte();// 品种类型
			int dot = s.readByte();// 小数点位
			s.readShort();// 老代码

			s.readInt();
			// A non-zero value here replaces the previous close read in the quote part.
			int NewPreClosed = s.readInt();// 最新收盘价,不为0时替代昨收
				
			// These blocks are read only to move past them.
			for (int i = 0; i < static_l; i++) {
				s.readInt();
			}

			for (int i = 0; i < multi_day_d; i++) {
				s.readInt();
			}

			for (int i = 0; i < static_m; i++) {
				s.readInt();
			}

			for (int i = 0; i < static_n; i++) {
				s.readInt();
			}


			String productId;
			int productIDInt = s.readShort();// 品种ID
			s.readInt();// 无意义
			int PreClosed = s.readInt();// 昨收 int PreClosed
			if(NewPreClosed!=0){
				PreClosed	= NewPreClosed;
			}
			int High = s.readInt();// 最高 int High
			int Low = s.readInt();// 最低 int Low
			int Last = s.readInt();// 最新 int Last DOT
			s.readByte();// 涨跌 char PriceChange
			s.readInt();// 未用 int Ask
			s.readInt();// 未用 int Bid

			int Ask = 0;
			int Bid = 0;
			// The first quote int is Ask and the second Bid; further ones are dropped. With
			// static_i below 2, Bid or both stay 0.
			for (int j = 0; j < static_i; j++) {
				if (j == 0) {
					Ask = s.readInt();// 买1价格
				} else if (j == 1) {
					Bid = s.readInt();// 卖1价格
				} else {
					s.readInt();// 多档交易盘口
				}
			}

			for (int j = 0; j < static_j; j++) {
				s.readInt();// 成交
			}

			for (int j = 0; j < static_k; j++) {
				s.readInt();// 外汇数据 原油，贵金属，TCY的交易盘口和成交量
			}
			String sign = null;
			String proKind = null;
			if (Globe.isLogined()) {
				// elementAt throws if the index is outside the current list, which ends this
				// decode.
				productId = stocks(true).elementAt(productIDInt);
				sign = stockSigns(true).elementAt(productIDInt);
				proKind = stockProKinds(true).elementAt(productIDInt);
			} else {
				productId = stocks(false).elementAt(productIDInt);
				sign = stockSigns(false).elementAt(productIDInt);
				proKind = stockProKinds(false).elementAt(productIDInt);
			}
			// 已下线的产品加入删除列表
			SpreadsManager spm = SpreadsManager.getInstance();
			int exitType = spm.contains(productId, Integer.parseInt(sign),Integer.parseInt(proKind));
			if (exitType==1) {
				StaticData8084 fundData = new StaticData8084();
				fundData.setProID(productIDInt);
				fundData.setLastPrice(PreClosed);
				fundData.setServerDigit(dot);
				SpreadsManager mManager = SpreadsManager.getInstance();
				// getmSpreads takes the kind before the sign, unlike contains above.
				Spreads mSpreads = mManager.getmSpreads(productId,Integer.parseInt(proKind), Integer.parseInt(sign));
				if (mSpreads != null) {
					int online = mSpreads.getOnLine();
					if (online == 1) {
						// 点差数
						String RateDigit = mSpreads.getRateDigit();
						// 上涨点差数
						float CSRate1 = Float.valueOf(Drawer.xmlFormat(
								mSpreads.getCsRate1(), RateDigit));
						// 下跌点差数
						float CSRate2 = Float.valueOf(Drawer.xmlFormat(
								mSpreads.getCsRate2(), RateDigit));
						String UIDigit = mSpreads.getUIDigit();
						// Ask and Bid are always formatted with 5 decimal places, not the
						// product's dot.
						float ask = Float.valueOf(Drawer.format(Ask, 5));
						float bid = Float.valueOf(Drawer.format(Bid, 5));

						// lastPrice holds the previous close; lastPriceFloat below holds the
						// latest price.
						float lastPrice = Float.valueOf(Drawer.format(
								(int) PreClosed, dot));
						mStrings[0] = ProName;
						mColor[0] = GRAY_COLOR;
						mDoubles[0] = 0.0f;
						fundData.setTypes(ProType);
						String value = Drawer.format((int) Last, dot);// 获取传回来的小数点位数
						float lastPriceFloat = Float.valueOf(value);
						// 当前
						mStrings[1] = formatByUiDigit(value, UIDigit);
						// Column 1 is red when the latest price is above the previous close, green
						// when below, and gray when equal or both zero.
						if (lastPrice == 0.0f && lastPriceFloat == 0.0f) {
							mColor[1] = GRAY_COLOR;
							mDoubles[1] = 0.0f;
						} else if (lastPriceFloat == lastPrice) {
							mColor[1] = GRAY_COLOR;
							mDoubles[1] = lastPriceFloat;
						} else if (lastPriceFloat > lastPrice) {
							mColor[1] = RED_COLOR;
							mDoubles[1] = lastPriceFloat;
						} else {
							mColor[1] = GREEN_COLOR;
							mDoubles[1] = lastPriceFloat;
						}
						// 幅度
						String upsAndDownsProporitonStr = formatIncrease(lastPriceFloat, lastPrice);
						if (!upsAndDownsProporitonStr.equals("--")) {
							if (Float.valueOf(upsAndDownsProporitonStr) == 0.0f) {
								mColor[2] = GRAY_COLOR;
								mDoubles[2] = 0.0;
							} else {
								mColor[2] = upsAndDownsProporitonStr
										.startsWith("-") ? GREEN_COLOR
												: RED_COLOR;
								mDoubles[2] = Double.valueOf(upsAndDownsProporitonStr);
							}
							upsAndDownsProporitonStr += "%";
						} else {
							mColor[2] = GRAY_COLOR;
							mDoubles[2] = 0.0;
						}
						mStrings[2] = upsAndDownsProporitonStr;

						// 涨跌
						String nums = formatUpsAndDowns(lastPriceFloat, lastPrice, UIDigit);
						mStrings[3] = nums;
						if (nums.equals("--")) {
							mColor[3] = GRAY_COLOR;
							mDoubles[3] = 0.0;
						} else {
							if (Float.valueOf(nums) == 0.0f) {
								mColor[3] = GRAY_COLOR;
								mDoubles[3] = 0.0;
							} else {
								mColor[3] = nums.startsWith("-") ? GREEN_COLOR
										: RED_COLOR;
								mDoubles[3] = Double.valueOf(nums);
							}
						}
						// 卖出价
						double sellDouble = Arith.sub(
								Arith.sub(lastPriceFloat, CSRate1),ask);

						mColor[4] = mColor[1];
						if ((lastPriceFloat != 0.0f) && !(sellDouble < 0)) {
							mStrings[4] = formatByUiDigit(
									String.valueOf(sellDouble), UIDigit);
							if (mStrings[4].equals("--")) {
								mDoubles[4] = 0.0;
							} else {
								mDoubles[4] = Double.valueOf(mStrings[4]);
							}
						} else {
							mStrings[4] = "--";
							mDoubles[4] = 0.0;
						}
						// 买入价
						double buyPriceDouble = Arith.add(
								Arith.add(lastPriceFloat, CSRate2),
								bid);

						mColor[5] = mColor[1];
						if ((lastPriceFloat != 0.0f) && !(buyPriceDouble < 0)) {
							mStrings[5] = formatByUiDigit(
									String.valueOf(buyPriceDouble), UIDigit);
							if (mStrings[5].equals("--")) {
								mDoubles[5] = 0.0;
							} else {
								mDoubles[5] = Double.valueOf(mStrings[5]);
							}
						} else {
							mStrings[5] = "--";
							mDoubles[5] = 0.0;
						}
						// 最高
						String highestPriceStr = Drawer.format((int) High,dot);
						float highestPriceFloat = Float.valueOf(highestPriceStr);
						mStrings[6] = formatByUiDigit(highestPriceStr, UIDigit);
						if (lastPrice == 0.0f && highestPriceFloat == 0.0f) {
							mColor[6] = GRAY_COLOR;
							mDoubles[6] = 0.0;
						} else {
							mColor[6] = (highestPriceFloat - lastPrice) > 0 ? RED_COLOR: GREEN_COLOR;
							mDoubles[6] = highestPriceFloat;
						}
						// 最低
						String lowestPriceStr;
						lowestPriceStr = Drawer.format((int) Low, dot);
						float lowestPriceFloat = Float.valueOf(lowestPriceStr);
						mStrings[7] = formatByUiDigit(lowestPriceStr, UIDigit);
						if (lastPrice == 0.0f && lowestPriceFloat == 0.0f) {
							mColor[7] = GRAY_COLOR;
							mDoubles[7] = 0.0;
						} else {
							mColor[7] = (lowestPriceFloat - lastPrice) > 0 ? RED_COLOR: GREEN_COLOR;
							mDoubles[7] = lowestPriceFloat;
						}

						// Column 8 keeps the product id, which the dynamic decoder and goToMinute
						// read back.
						mStrings[8] = productId;
						mColor[8] = 0xFFFFFF00;
						mDoubles[8] = 0.0;


						fundData.setTableData(mDoubles);
						fundData.setData(mStrings);
						fundData.setColors(mColor);
						fundData.setLoanable(false);
						fundData.setSigns(sign);
						fundData.setProKinds(proKind);
						hisStaticDatas.put(productId, fundData);
						hisStockDataList.add(fundData);
					}
				}
			} else {

				// Queued products are removed from the stored list by delOffLine after the loop.
				FreeStockVo fsVo = new FreeStockVo();
				fsVo.setProdId(productId);
				fsVo.setProName(ProName);
				fsVo.setMarkettype(sign);
				fsVo.setTradeType(proKind);
				fsVo.setStockType(String.valueOf(ProType));
				delList.add(fsVo);

			}

		}
		if (delList.size() > 0) {
			delOffLine();
		}

		// Sorting must happen before showData hands the list to an adapter.
		initStockSort();
		showData();
		isFinish = true;

	}

	/**
	 * Updates existing rows in place; a product with no static row is skipped.
	 */
	public void decode8084DynamicData(Response response, byte[] data) {
		byte[] backagedata = null;
		// 0x20 标志为压缩数据
		if (0x20 == (response.getHeaderAttr() & 0x20)) {
			backagedata = ZipUtil.decompressZLib(data);
		} else {
			backagedata = data;
		}
		StructResponse s = new StructResponse(backagedata);
		while (s.available() > 0) {
			String[] mStrings = new String[9];
			double[] mDoubles = new double[9];
			int[] mColor = new int[9];

			for (int i = 0; i < 9; i++) {
				mStrings[i] = "--";
				mColor[i] = Color.WHITE;
			}

			// Dynamic records carry only the quote part; decimal places, previous close and type
			// come from the static row found below.
			int productIDInt = s.readShort();// 品种ID
			s.readInt();// 无意义
			s.readInt();// 昨收 int PreClosed
			int High = s.readInt();// 最高 int High
			int Low = s.readInt();// 最低 int Low
			int Last = s.readInt();// 最新 int Last
			s.readByte();// 涨跌 char PriceChange
			s.readInt();// 未用 int Ask
			s.readInt();// 未用 int Bid

			int Ask = 0;
			int Bid = 0;
			for (int j = 0; j < static_i; j++) {
				if (j == 0) {
					Ask = s.readInt();// 买1价格
				} else if (j == 1) {
					Bid = s.readInt();// 卖1价格
				} else {
					s.readInt();// 多档交易盘口
				}
			}

			for (int j = 0; j < static_j; j++) {
				s.readInt();// 成交
			}

			for (int j = 0; j < static_k; j++) {
				s.readInt();// 外汇数据 原油，贵金属，TCY的交易盘口和成交量
			}
			String productId;
			String sign = null;
			String proKind = null;
			String ProName = "";
			if (Globe.isLogined()) {
				productId = stocks(true).elementAt(productIDInt);
				ProName = stockNames(true).elementAt(productIDInt);
				sign = stockSigns(true).elementAt(productIDInt);
				proKind = stockProKinds(true).elementAt(productIDInt);
			} else {
				productId = stocks(false).elementAt(productIDInt);
				ProName = stockNames(false).elementAt(productIDInt);
				sign = stockSigns(false).elementAt(productIDInt);
				proKind = stockProKinds(false).elementAt(productIDInt);
			}
			// Before any static reply the map is null, so every record is skipped.
			StaticData8084 fundData = hisStaticDatas == null ? null : hisStaticDatas.get(productId);
			if (fundData == null) {
				continue;
			}
			int dot = fundData.getServerDigit();// 小数点位
			int PreClosed = fundData.getLastPrice();// 昨收
			int ProType = fundData.getProType();// 品种类型
			// 已下线的产品加入删除列表
			SpreadsManager spm = SpreadsManager.getInstance();
			int exitType = spm.contains(productId, Integer.parseInt(sign),
					Integer.parseInt(proKind));
			if (exitType==1) {
				StaticData8084 tempData = new StaticData8084();

				SpreadsManager mManager = SpreadsManager.getInstance();
				Spreads mSpreads = mManager.getmSpreads(productId,Integer.parseInt(proKind), Integer.parseInt(sign));
				if (mSpreads != null) {
					int online = mSpreads.getOnLine();
					if (online == 1) {
						// 点差数
						String RateDigit = mSpreads.getRateDigit();
						// 上涨点差数
						float CSRate1 = Float.valueOf(Drawer.xmlFormat(
								mSpreads.getCsRate1(), RateDigit));
						// 下跌点差数
						float CSRate2 = Float.valueOf(Drawer.xmlFormat(
								mSpreads.getCsRate2(), RateDigit));
						String UIDigit = mSpreads.getUIDigit();
						float ask = Float.valueOf(Drawer.format(Ask, 5));
						float bid = Float.valueOf(Drawer.format(Bid, 5));

						float lastPrice = Float.valueOf(Drawer.format(
								(int) PreClosed, dot));
						mStrings[0] = ProName;

						mColor[0] = GRAY_COLOR;
						mDoubles[0] = 0.0f;
						tempData.setTypes(ProType);
						String value = Drawer.format((int) Last, dot);// 获取传回来的小数点位数
						float lastPriceFloat = Float.valueOf(value);
						// 现价
						mStrings[1] = formatByUiDigit(value, UIDigit);
						if (lastPrice == 0.0f && lastPriceFloat == 0.0f) {
							mColor[1] = GRAY_COLOR;
							mDoubles[1] = 0.0f;
						} else if (lastPriceFloat == lastPrice) {
							mColor[1] = GRAY_COLOR;
							mDoubles[1] = lastPriceFloat;
						} else if (lastPriceFloat > lastPrice) {
							mColor[1] = RED_COLOR;
							mDoubles[1] = lastPriceFloat;
						} else {
							mColor[1] = GREEN_COLOR;
							mDoubles[1] = lastPriceFloat;
						}
						// 涨跌幅度
						String upsAndDownsProporitonStr = formatIncrease(lastPriceFloat, lastPrice);


						if (!upsAndDownsProporitonStr.equals("--")) {
							if (Float.valueOf(upsAndDownsProporitonStr) == 0.0f) {

								mColor[2] = GRAY_COLOR;
								mDoubles[2] = 0.0;
							} else {
								mColor[2] = upsAndDownsProporitonStr
										.startsWith("-") ? GREEN_COLOR
												: RED_COLOR;
												mDoubles[2] = Double
														.valueOf(upsAndDownsProporitonStr);
							}
							upsAndDownsProporitonStr += "%";
						} else {
							mColor[2] = GRAY_COLOR;
							mDoubles[2] = 0.0;
						}
						mStrings[2] = upsAndDownsProporitonStr;

						// 涨跌
						String nums = formatUpsAndDowns(lastPriceFloat, lastPrice, UIDigit);
						mStrings[3] = nums;
						if (nums.equals("--")) {
							mColor[3] = GRAY_COLOR;
							mDoubles[3] = 0.0;
						} else {
							if (Float.valueOf(nums) == 0.0f) {
								mColor[3] = GRAY_COLOR;
								mDoubles[3] = 0.0;
							} else {
								mColor[3] = nums.startsWith("-") ? GREEN_COLOR
										: RED_COLOR;
										mDoubles[3] = Double.valueOf(nums);
							}
						}
						// 卖1
						double sellDouble = Arith.sub(Arith.sub(lastPriceFloat, CSRate1),ask);
						mColor[4] = mColor[1];
						if ((lastPriceFloat != 0.0f) && !(sellDouble < 0)) {
							mStrings[4] = formatByUiDigit(
									String.valueOf(sellDouble), UIDigit);
							if (mStrings[4].equals("--")) {
								mDoubles[4] = 0.0;
							} else {
								mDoubles[4] = Double.valueOf(mStrings[4]);
							}
						} else {
							mStrings[4] = "--";
							mDoubles[4] = 0.0;
						}
						// 买1
						double buyPriceDouble = Arith.add(Arith.add(lastPriceFloat, CSRate2),bid);
						mColor[5] = mColor[1];
						if ((lastPriceFloat != 0.0f) && !(buyPriceDouble < 0)) {
							mStrings[5] = formatByUiDigit(String.valueOf(buyPriceDouble), UIDigit);
							if (mStrings[5].equals("--")) {
								mDoubles[5] = 0.0;
							} else {
								mDoubles[5] = Double.valueOf(mStrings[5]);
							}
						} else {
							mStrings[5] = "--";
							mDoubles[5] = 0.0;
						}
						// 最高
						String highestPriceStr;
						highestPriceStr = Drawer.format((int) High, dot);
						float highestPriceFloat = Float.valueOf(highestPriceStr);
						mStrings[6] = formatByUiDigit(highestPriceStr, UIDigit);
						if (lastPrice == 0.0f && highestPriceFloat == 0.0f) {
							mColor[6] = GRAY_COLOR;
							mDoubles[6] = 0.0;
						} else {
							mColor[6] = (highestPriceFloat - lastPrice) > 0 ? RED_COLOR: GREEN_COLOR;
							mDoubles[6] = highestPriceFloat;
						}
						// 最低
						String lowestPriceStr = Drawer.format((int) Low, dot);
						float lowestPriceFloat = Float.valueOf(lowestPriceStr);
						mStrings[7] = formatByUiDigit(lowestPriceStr, UIDigit);
						if(lastPrice==0.0f && lowestPriceFloat == 0.0f) {
							mColor[7] = GRAY_COLOR;
							mDoubles[7] = 0.0;
						} else {
							mColor[7] = (lowestPriceFloat-lastPrice)>0?RED_COLOR:GREEN_COLOR;
							mDoubles[7] = lowestPriceFloat;
						}

						mStrings[8] = productId;
						mColor[8] = 0xFFFFFF00;
						mDoubles[8] = 0.0;


						// Every row with the same id and kind gets the new column arrays in place;
						// the order is only changed by initStockSort below.
						for (int j = 0; j < hisStockDataList.size(); j++) {
							String proId = hisStockDataList.get(j).getData()[8];
							String proKinds = hisStockDataList.get(j)
									.getProKinds();
							if (proId.equals(productId)
									&& proKinds.equals(proKind)) {

								hisStockDataList.get(j).setTableData(mDoubles);
								hisStockDataList.get(j).setData(mStrings);
								hisStockDataList.get(j).setColors(mColor);
								hisStockDataList.get(j).setLoanable(false);
								hisStockDataList.get(j).setSigns(sign);
								hisStockDataList.get(j).setProKinds(proKind);

							}

						}

					}
				}

			} else {

				// Queued the same way as in the static decoder, with the name taken from the
				// stored name list.
				FreeStockVo fsVo = new FreeStockVo();
				fsVo.setProdId(productId);
				fsVo.setProName(ProName);
				fsVo.setMarkettype(sign);
				fsVo.setTradeType(proKind);
				fsVo.setStockType(String.valueOf(ProType));
				delList.add(fsVo);

			}

		}
		if (delList.size() > 0) {
			delOffLine();
		}
		// hisStockDataList is set only by the static decoder, so nothing is sorted or shown before
		// the first static reply.
		if (hisStockDataList == null) {
			return;
		}
		initStockSort();
		showData();
	}

	/**
	 * For each queued product, calls delHisStock once for every entry in the current list with the
	 * same id and kind, then empties the queue.
	 */
	private void delOffLine() {
		for (int i = 0; i < delList.size(); i++) {
			String proId=delList.get(i).getProdId();
			String proKinds=delList.get(i).getTradeType();
			String name = delList.get(i).getProName();
			String markettytpe = delList.get(i).getMarkettype();
			String stockType=delList.get(i).getStockType();

			if (Globe.isLogined()) {
				for (int j = 0; j < stocks(true).size(); j++) {
					String gProductId=stocks(true).elementAt(j);
					String gProKinds=stockProKinds(true).elementAt(j);
					if(proId.equals(gProductId)&&proKinds.equals(gProKinds)){
						Functions.delHisStock(proId, name, markettytpe, proKinds, String.valueOf(stockType));
					}

				}
			} else {
				for (int j = 0; j < stocks(false).size(); j++) {
					String gProductId=stocks(false).elementAt(j);
					String gProKinds=stockProKinds(false).elementAt(j);
					if(proId.equals(gProductId)&&proKinds.equals(gProKinds)){
						Functions.delHisStock(proId, name, markettytpe, proKinds, String.valueOf(stockType));
					}

				}
			}

		}
		delList.clear();

	}
	/**
	 * Bubble sort on the seqID column that stops early after a pass with no swap. Rows exchange
	 * their field values rather than their positions, so each object stays in its slot while its
	 * contents move. Example, column 1 values 3, 5: turn 1 swaps to 5, 3; turn 0 leaves 3, 5; turn
	 * 2 keeps decode order.
	 */
	private void initStockSort() {
		int i, j;
		int n = seqID;
		for (i = 0; i < hisStockDataList.size() - 1; i++) {
			boolean isHaveChanged = false;
			for (j = 0; j < hisStockDataList.size() - i - 1; j++) {
				double[] tableData1 = hisStockDataList.get(j).getTableData();
				double[] tableData2 = hisStockDataList.get(j + 1).getTableData();
				if ((turn == (byte) 1 && tableData1[n] < tableData2[n])|| (turn == (byte) 0 && tableData1[n] > tableData2[n])) {
					String[] data = hisStockDataList.get(j + 1).getData();
					int[] colors = hisStockDataList.get(j + 1).getColors();
					boolean mLoanable = hisStockDataList.get(j + 1).getLoanable();
					int types = hisStockDataList.get(j + 1).getTypes();
					String sign = hisStockDataList.get(j + 1).getSigns();
					String proKinds = hisStockDataList.get(j + 1).getProKinds();

					double tempdData[] = hisStockDataList.get(j).getTableData();

					hisStockDataList.get(j).setTableData(tableData2);
					hisStockDataList.get(j + 1).setTableData(tempdData);

					String[] tmpData = hisStockDataList.get(j).getData();
					hisStockDataList.get(j).setData(data);
					hisStockDataList.get(j + 1).setData(tmpData);
					// reset color
					int[] tmpColor = hisStockDataList.get(j).getColors();
					hisStockDataList.get(j).setColors(colors);
					hisStockDataList.get(j + 1).setColors(tmpColor);

					// reset Loanable
					boolean tmpMLoanable = hisStockDataList.get(j).getLoanable();
					hisStockDataList.get(j).setLoanable(mLoanable);
					hisStockDataList.get(j + 1).setLoanable(tmpMLoanable);

					// reset Types
					int tmpTypes = hisStockDataList.get(j).getTypes();
					hisStockDataList.get(j).setTypes(types);
					hisStockDataList.get(j + 1).setTypes(tmpTypes);

					// reset Sign
					String tmpSign = hisStockDataList.get(j).getSigns();
					hisStockDataList.get(j).setSigns(sign);
					hisStockDataList.get(j + 1).setSigns(tmpSign);

					// reset ProKinds
					String tmpProKinds = hisStockDataList.get(j).getProKinds();
					hisStockDataList.get(j).setProKinds(proKinds);
					hisStockDataList.get(j + 1).setProKinds(tmpProKinds);
					isHaveChanged = true;
				}
			}
			if (!isHaveChanged) {
				break;
			}
		}
	}


	/**
	 * Only the adapter for the current orientation gets the rows; the other gets them in
	 * onConfigurationChanged on rotation. Also ends both refresh indicators.
	 */
	private void showData() {
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			newMainScreen.showBottom();
			mLayoutPort.setVisibility(View.VISIBLE);
			mLayoutLand.setVisibility(View.GONE);
			vecAdapter.setData(hisStockDataList);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			newMainScreen.hideBottom();
			mLayoutPort.setVisibility(View.GONE);
			mLayoutLand.setVisibility(View.VISIBLE);
			horAdapter.setData(hisStockDataList);
		}

		int count = 0;
		if (Globe.isLogined()) {
			count = stocks(true).size();
		} else {
			count = stocks(false).size();
		}

		if (count <= 0) {
			no_anystock.setVisibility(View.VISIBLE);
		} else {
			no_anystock.setVisibility(View.GONE);
		}
		vec_refreshView.onHeaderRefreshComplete();
		mLandScrollTable.onHeaderRefreshComplete();

	}

	/**
	 * Returns "--" for "--" or zero, otherwise the value rounded to UIDigit places, e.g. "1.23456"
	 * with "3" gives "1.235". Locale.US keeps '.' as the separator, so Double.valueOf can parse
	 * the result back. A non-numeric value or UIDigit throws.
	 */
	private String formatByUiDigit(String value, String UIDigit) {
		String number = null;
		if (value.equals("--") || Float.valueOf(value) == 0.0f) {
			number = "--";
		} else {
			double floor = Arith.round(Double.valueOf(value),
					Integer.valueOf(UIDigit));
			// 最终格式化传值
			number = String.format(Locale.US, "%." + UIDigit + "f", floor);
		}
		return number;
	}

	/**
	 * (latest − previous) / previous × 100 to two places; "--" only when both are zero.
	 */
	private String formatIncrease(float lastPriceFloat, float lastPrice) {
		String mIncrease = "--";
		if(lastPriceFloat==0.0f && lastPrice==0.0f) {
			mIncrease = "--";
		} else {
			float upsAndDownsProporiton = (lastPriceFloat - lastPrice)
					/ lastPrice * 100;
			mIncrease = String.format(Locale.US, "%.2f", upsAndDownsProporiton);
		}
		return mIncrease;
	}

	private String formatUpsAndDowns(float lastPriceFloat, float lastPrice, String UIDigit) {
		if(lastPriceFloat==0.0f && lastPrice==0.0f) {
			return "--";
		} else {
			return String.format(Locale.US, "%." + UIDigit + "f", lastPriceFloat - lastPrice);
		}
	}
	
	/**
	 * Loads the record-layout counts used by both decoders from the local store.
	 */
	private void read8080Data() {
		RmsAdapter mRmsAdapterI = RmsAdapter.get();
		static_l = mRmsAdapterI.getInt("static_l");
		mRmsAdapterI.close();
		static_m = mRmsAdapterI.getInt("static_m");
		mRmsAdapterI.close();
		static_n = mRmsAdapterI.getInt("static_n");
		mRmsAdapterI.close();
		static_i = mRmsAdapterI.getInt("static_i");
		mRmsAdapterI.close();
		static_j = mRmsAdapterI.getInt("static_j");
		mRmsAdapterI.close();
		static_k = mRmsAdapterI.getInt("static_k");
		mRmsAdapterI.close();
		multi_day_d = mRmsAdapterI.getInt("multi_day_d");
		mRmsAdapterI.close();
	}

	/**
	 * Copies every row, in its current sorted order, into the global stock list and stores the
	 * tapped position as the start index. Opens the minute screen only when contains returns 1 for
	 * that product; otherwise a dialog says the product has expired. Needs a decoded static reply
	 * so that hisStockDataList exists.
	 */
	public void goToMinute(int seqID) {
		Globe.stockVos.clear();
		for (int i = 0; i < hisStockDataList.size(); i++) {
			String[] data = hisStockDataList.get(i).getData();
			int types = hisStockDataList.get(i).getTypes();
			String sign = hisStockDataList.get(i).getSigns();
			String proKinds = hisStockDataList.get(i).getProKinds();
			Globe.stockVos.add(new StockVo(data[0], data[8], types, false,
					sign, proKinds));
		}

		Globe.stockCodeArrayIndex = seqID;
	
		
		SpreadsManager mSpreadsManager = SpreadsManager.getInstance();
		int online=mSpreadsManager.contains(Globe.stockVos
				.get(seqID).getCode(), Integer.parseInt(Globe.stockVos
						.get(seqID).getSign()), Integer.parseInt(Globe.stockVos
								.get(seqID).getProKind()));
		if(online == 1){
			Bundle data = new Bundle();
			data.putParcelable("stock_vo", Globe.stockVos.get(seqID));
			data.putString("marketType", "O1|1");
			Intent intent =new Intent();
			intent.putExtras(data);
			intent.setClass(getActivity(), MinuteScreen.class);
			startActivity(intent);
		}else{
			ICBCDialog dialog = ICBCDialog
					.getDialogConfirmListener(getActivity(), "", "该产品已到期,请选择查看其他产品", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialogInterface, int which) {

						}
					});
			dialog.show();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list position is used directly as the row index into hisStockDataList.
		goToMinute(position);
	}

	public int getSeqTableID() {
		return seqID;
	}

	public byte getTurn() {
		return turn;
	}


	/**
	 * Empty: sorting is changed through seqTable.
	 */
	public void setSortID(int sortID) {

	}

	@Override
	public void onResume() {
		super.onResume();
		// Resuming reloads data only when this page is the current one.
		if (MineStockHomeFragment.getCurrentPage() == pageIndex()) {
			initCurView();
		}
	}
	@Override
	public void onDestroy() {
		// Undoes the registrations made in init and stops the refresh timer.
		BootstrapManager.getInstance().removeStaticDataChangeListener(this);
		newMainScreen.unregisterReceiver(updateListReceiver);
		if(null!=mTimer){
			mTimer.cancel();
		}

		super.onDestroy();
	}

	@Override
	public void seqTable(int pos) {
		if (pos == 0 && seqID == 0) {
			return;
		}
		if(pos!=seqID) {
			turn=1;
		} else {
			if(turn==1) {
				turn = 0;
			} else if(turn==0) {
				turn=2;
				seqID=0;
				sendHisStockRequest(true);
				return;
			} else {
				turn = 0;
			}
		}
		seqID = pos;
		sendHisStockRequest(true);
	}

	@Override
	public void notifyStaticDataChange(List<Integer> productIds) {
		sendHisStockRequest(true);
	}
}
