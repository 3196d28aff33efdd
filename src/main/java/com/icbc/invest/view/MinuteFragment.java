/*
 * Shows an intraday price chart screen for one product: a title bar, the chart and price panels,
 * an add-to-watchlist control and a bottom menu row. Once the view is built, a Handler loop
 * repeatedly asks the data manager for fresh data, with the delay taken from a saved setting. The
 * loop is started and stopped by the lifecycle callbacks and by the page-visibility hint. Prices
 * pushed in through setdynamicData are copied to the title, chart and price-list views. Menu
 * buttons open a popup of sub-actions, a price-alert screen or a trade flow. Adding or removing a
 * watchlist entry updates local storage and, when logged in, a server request whose reply is
 * parsed here.
 */
package com.icbc.invest.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.icbc.invest.BaseThread;
import com.icbc.invest.Globe;
import com.icbc.invest.R;
import com.icbc.invest.WindowsManager;
import com.icbc.invest.adapter.MinutePopupAdapter;
import com.icbc.invest.application.ICBCConfiguration;
import com.icbc.invest.menu.MenuEntity;
import com.icbc.invest.menu.MenuUtil;
import com.icbc.invest.model.BootstrapManager;
import com.icbc.invest.model.Spreads;
import com.icbc.invest.model.SpreadsManager;
import com.icbc.invest.model.StaticDataChangeListener;
import com.icbc.invest.net.Request;
import com.icbc.invest.net.Response;
import com.icbc.invest.rms.RmsAdapter;
import com.icbc.invest.util.Functions;
import com.icbc.invest.util.ICBCColorSchemer;
import com.icbc.invest.util.Util;
import com.icbc.invest.util.XmlUtil;
import com.icbc.invest.util.colorSchemer.ICBCKLineSchemer;
import com.icbc.invest.view.base.BaseFragment;
import com.icbc.invest.view.mainstub.MenuForwardManager;
import com.icbc.invest.vo.FreeStockVo;
import com.icbc.invest.vo.MinDataManager;
import com.icbc.invest.widget.MenuButton;
import com.icbc.invest.widget.MenuButtonGroup;
import com.icbc.invest.widget.MinuteControl;
import com.icbc.invest.widget.MinuteCtrl;
import com.icbc.invest.widget.MinuteDetailCtrl;
import com.icbc.invest.widget.MinuteWordsCtrl;
import com.icbc.invest.widget.TlineTitle;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParserException;

/** 分时行情界面 */
public class MinuteFragment extends BaseFragment implements View.OnClickListener,StaticDataChangeListener, MenuButton.OnButtonClickListener{
	MenuButton currentMenuButton;
	PopupWindow popup;
	WindowsManager mWManager;
	RmsAdapter rms;
	MinuteWordsCtrl minWCtrl;
	private View mTopVisView;
	private ImageView mSepImg;
	private LinearLayout mTitleContain;
	/**
	 * Set in setUserVisibleHint. onResume and notifyStaticDataChange read it to decide whether to
	 * refresh at all.
	 */
	private boolean isVisibleToUser;//页面是否可见
	private int mOrientation;
	private TlineTitle mTlineTitle;
	private ImageView addstocksep,addstocksep2;
	private View biaoji;
	private ImageView mAddImg;
	private TextView mAddText;
	/** 自动刷新是否在运行 */
	private boolean isRunning;
	
	private MenuButtonGroup bottom_view;
	private ViewPager mContainer;
	
	boolean full = false;
	
	String[] headers = null;
	String[] jl_headers = null;
	String[] L2_name = null;
	String[] g_ocName = null;
	String[] mBigTradeType = null;
	int[] mBigTradeColor = { 0xFFFF5254, 0xFF52FF52, 0xFFFF5254, 0xFF52FF52,
			0xFFFF5254, 0xFF52FF52 };		
	 
	private Resources mResources = null;
	
	Rect frame = new Rect();
	

	protected DisplayMetrics mDisplayMetrics = null;
	/**
	 * Filled in initView from the data manager. The broadcast receiver compares incoming codes
	 * against it, so before the view exists no code matches.
	 */
	private String mStockCode = "";
	private MinuteControl mMinuteContrl;
	public MinuteDetailCtrl minutedetail;
	private WindowManager windowManager;
	private IntentFilter mFilter = new IntentFilter("com.android.dazhihui.action.MY_STOCK_CHANGED");
	/**
	 * When a watchlist-change broadcast names the product on screen, the add or remove icon and
	 * label are redrawn to match.
	 */
	private BroadcastReceiver myReceiver=new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String stockCode=intent.getStringExtra("code");
			if(mStockCode.equals(stockCode)){
				updateAddImg();
			}
		}
	};
	/**
	 * Shared by every instance and used only by measureWidth to measure text. Size is the number
	 * of columns that method measures.
	 */
	private static final Paint mPaint = new Paint();
	private static final int Size = 4 ;
	private ViewGroup mKlineBtn;
	MinuteCtrl mMinuteCtrl;
	private LinearLayout mAddContain;
	private MenuEntity minuteMenu;
	
	private int totalPoint;// 总的数据长度

	private ICBCColorSchemer cs;
	private RelativeLayout rl_parent,rl_top;
	
	private Spreads spreads;
	private LinearLayout change_view;
	ImageView change_btn;
	private SharedPreferences sp;
	MinDataManager mDataManager;
	
	private String mUIDigit;
	private Integer mUIDigitI;
	/**
	 * Stores the orientation that init and showLandView check. Until this or
	 * onConfigurationChanged runs, the field holds 0, which is not ORIENTATION_PORTRAIT, so those
	 * methods take their landscape branch.
	 */
	public void setOrientation(int orientation){
		this.mOrientation = orientation;
	}
	public void setContainer(ViewPager container){
		this.mContainer = container;
	}
	/**
	 * Loads the string tables and the colour schemer once per fragment, before any view exists.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mResources = getResources();
	
		headers = mResources.getStringArray(R.array.t_list_head);
		jl_headers = mResources.getStringArray(R.array.jl_list_head);
		L2_name = mResources.getStringArray(R.array.l2_name);
		g_ocName = mResources.getStringArray(R.array.gp_oc_name);
		mBigTradeType = mResources.getStringArray(R.array.big_trade_name);
		cs = new ICBCColorSchemer(getActivity());
	} 
	@Override
	public void onStop() {
		super.onStop();
	}
	
	/**
	 * Runs from onCreateView. mDataManager must already be set, because its stock code, name and
	 * data request are used here. Finally init is called to apply the orientation-specific layout.
	 */
	private void initView(View view)
	{
		addstocksep = (ImageView)view.findViewById(R.id.addstocksep);
		biaoji = view.findViewById(R.id.biaoji);
		sp = getActivity().getSharedPreferences("SYSTEM_SETTINGS", Activity.MODE_PRIVATE);
		rl_parent = (RelativeLayout) view.findViewById(R.id.rl_parent);
		rl_top = (RelativeLayout) view.findViewById(R.id.rl_top);
		// 分时控件
		mTlineTitle = (TlineTitle) view.findViewById(R.id.tline_title);
		mMinuteContrl = (MinuteControl) view.findViewById(R.id.minute_contrl);
		mAddContain = (LinearLayout) view.findViewById(R.id.addcontain);
		// The handler returns false, so the touch only tints the background while the finger is
		// down, and the click listener set later still receives the tap.
		mAddContain.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					v.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					v.setBackgroundColor(getResources().getColor(android.R.color.transparent));
				}	
				return false;
			}
		});
		change_btn = (ImageView) view.findViewById(R.id.change_view_btn);
		change_view = (LinearLayout) view.findViewById(R.id.change_view);
		// Tapping the switch area moves the activity to page 1.
		change_view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((MinuteScreen)getActivity()).setCurIndex(1);
			}
		});
		// 添加自选
		mAddImg = (ImageView)view.findViewById(R.id.addimg);
		mAddText = (TextView)view.findViewById(R.id.addtext);
		
		// 分时明细
		minutedetail = (MinuteDetailCtrl) view.findViewById(R.id.minute_detail_contrl);
		//全屏k线按钮
		mKlineBtn=(ViewGroup) view.findViewById(R.id.fullscreen_kline);

		//添加自选的分隔线
		mSepImg=(ImageView) view.findViewById(R.id.addstocksep);
		
		// 分时线
		mMinuteCtrl = mMinuteContrl.mMinuteCtrl;
		minWCtrl=mMinuteContrl.minWCtrl;
																					
		// Each of the three views gets its own spread from getSpreads, which is looked up from the
		// activity's market type and the current code.
		minWCtrl.setSpreads(getSpreads());
		mMinuteCtrl.setSpreads(getSpreads());
		mTlineTitle.setSpreads(getSpreads());
		
		bottom_view = (MenuButtonGroup) view.findViewById(R.id.bottom_view);
		
		// mStockCode is taken from the manager here so the broadcast receiver can match against
		// it.
		mStockCode = mDataManager.getStockCode();
		mMinuteContrl.setCode(mDataManager.getStockCode());
		mTlineTitle.setCode(mDataManager.getStockName(), mDataManager.getStockCode());
		
		// The chart is reset to no selected index and 358 data slots before the views are handed
		// to the manager, so the first data arrives into a cleared chart.
		mMinuteCtrl.setIndex(-1);  
		mMinuteCtrl.setDataLen(358);  
		mDataManager.setCtrl(mMinuteContrl,mTlineTitle);
		
		// Requests the initial data once. Repeated refreshes come later from the Handler loop.
		mDataManager.get8080Data();
		
		Resources mRes = getResources();
		
		// This sets the refresh interval, and the same rule is repeated below and in the settings
		// callback. Logged-in users get the saved value, default 30 seconds; everyone else gets 30
		// seconds.
		setRefushTime();

		// Screen height minus the page-switch bar and the bottom bar. For example, 1200 − 40 − 100
		// = 1060.
		int topIndex = Globe.fullScreenHeight
				- mRes.getDimensionPixelSize(R.dimen.minute_menu_pageswitch_y)
				- mRes.getDimensionPixelSize(R.dimen.minute_menu_bottombar_y);
		
		setTopAlways(mTitleContain, topIndex); 
		
		int fullHeight = Globe.fullScreenHeight;
		
		int bottomHeight = mRes.getDimensionPixelSize(R.dimen.minute_menu_bottombar_y);
		
		mAddContain.setOnClickListener(this);
		mKlineBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				((MinuteScreen)mWManager).setCurIndex(1); 

			}
		});
		// When the title bar's settings change, the detail list is reset and the refresh interval
		// is read again, so the next loop tick uses the new delay.
		mTlineTitle.setCallback(new FenShiSettingCallback() {
			@Override
			public void onFenShiSettingChanged() {
				minutedetail.initData();

				if(Globe.isLogined()){
					mRefushTime = sp.getInt("MINUTE_REFRESH_TIME", 30);	
				}else{
					mRefushTime =30;
				}
			}
		});
		

		if(Globe.isLogined()){
			mRefushTime = sp.getInt("MINUTE_REFRESH_TIME", 30);	
		}else{
			mRefushTime =30;
		}
		
		mMinuteContrl.setAttach(this);
		
		// Whenever the chart reports its section heights, a vertical limit is worked out and
		// passed to the title bar.
		mMinuteCtrl.setOnChangeListener(new MinuteCtrl.OnChangeListener() {
			
			@Override
			public void onChange(int mPriceHeigth, int mVolHeigth, int IndexHeight,
					int topBorder) {
				// This is the midpoint of the usable area between topBorder and the bottom bar,
				// moved up by topBorder and half the page-switch bar. With topBorder 20, screen
				// height 1200, beginY 50, bottom bar 100 and switch bar 40: (20+1200−50−100)/2 =
				// 535, then 535−20−20 = 495.
				int minTlineY=(topBorder+Globe.fullScreenHeight-Globe.beginY
						-getResources().getDimensionPixelSize(R.dimen.minute_menu_bottombar_y))/2-topBorder-getResources().getDimensionPixelSize(R.dimen.minute_menu_pageswitch_y)/2;			
				mTlineTitle.setScrollCallLimt(mPriceHeigth, mVolHeigth, IndexHeight, topBorder,minTlineY);
			}
		});
		
		// 某一级菜单下的二级菜单
		MinuteScreen ms = (MinuteScreen) getActivity(); 
		String marketType = ms.getMarketType(); 
		Functions.Log("分时行情MarketType" + marketType);
		minuteMenu = MenuUtil.getProMenuByMarketType(marketType); 
		// 全部二级菜单
		ArrayList<MenuEntity> list = minuteMenu.getMenus();
		// Builds one button per second-level menu entry, in list order, so a button's position
		// matches its entry's index.
		int BTN_COUNT = list.size(); 
		// 创建底部菜单按钮
		for(int i = 0; i < BTN_COUNT; i++) 
        {  
			MenuEntity branch = list.get(i);
			final MenuButton btn = new MenuButton(getActivity());
			btn.setText(branch.getName());
			btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
			btn.setTextColor(0xFF000000, 0xFFFF0000);
			final String panel1 = branch.getPicPath();
			final String panel2 = branch.getPicPathClick();
			// Util.getPicId returns 0 when no local drawable matches the name. The icon is used
			// only when both the normal and pressed images resolve.
			final int pic1 = Util.getPicId(getActivity(), panel1);
			final int pic2 = Util.getPicId(getActivity(), panel2);
			if(pic1 != 0 && pic2 != 0)
			{
				btn.setDrawable(pic1, pic2);
			} else {
				btn.setDrawable(R.drawable.ic_pcw_loading, R.drawable.ic_pcw_loading);
				// The background fetch runs only when panel1 is neither null nor the text "null"
				// in any case. Otherwise the loading placeholder stays on the button.
				if(panel1 != null && !(panel1 != null 
						&& panel1.equalsIgnoreCase("null")))
				{
					// 本地没有图标时在后台加载
					new Thread(new Runnable()
					{
						@Override
						public void run() {
							// Bitmaps are fetched off the UI thread. btn.post then applies them on
							// the UI thread, falling back to the placeholder if either bitmap is
							// missing.
							final Bitmap[] pics = getBtnPics(new String[]{panel1, panel2});
							btn.post(new Runnable() {
								@Override
								public void run() {
									if(pics == null || pics[0] == null || pics[1] == null)
									{
										btn.setDrawable(R.drawable.ic_pcw_loading, R.drawable.ic_pcw_loading);
									} else {
										btn.setDrawable(pics[0], pics[1]);
									}
								}
							});
						}
					}).start();
				}
			}
			
			// A width of 0 with weight 1 shares the row equally among the visible buttons.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
			params.gravity = Gravity.CENTER_VERTICAL;

			btn.setLayoutParams(params);
			bottom_view.addView(btn);
			// The tag is the entry index that onButtonClick uses to find the entry again. Hidden
			// buttons are still added, so tags stay aligned with the menu list.
			btn.setTag(i);
			// Only valid entries whose action type is "0" stay visible. Every other entry's button
			// is set to GONE.
			if(MenuUtil.isMenuValid(branch) 
					&& branch.getActionType().equals("0")) {
				
			}  else {
				btn.setVisibility(View.GONE);
			}
			btn.setOnButtonClickListener(this);
        } 
		
		init();
	}

	/**
	 * what 0 closes the current window and switches to screen 11018. what 1 runs one refresh tick.
	 * what 2 shows the watchlist-full toast. Message 0 is sent by decodeUpdateStock, and message 1
	 * is sent by sendAutoRequest and by mRunnable itself.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: 
				mWManager.removeCurrent();
				mWManager.changeTo(11018, null);
				break;
			case 1:
				post(mRunnable);
				break;
			case 2:
				showToast("自选股上限60支，已满，不能添加");
			default:
				break;
			}
		}
	};

	public int getRealLen ()
	{
		return  mMinuteCtrl.realDataLen();
	}
	
	
	/**
	 * Does nothing until mDataManager is set. When the stored orientation is not portrait, it
	 * hides the bottom menu and, 50 ms later, the activity title.
	 */
	private void init()
	{
		if(mDataManager!=null){
			updateView(mDataManager.getStockType());
			if(mOrientation!=Configuration.ORIENTATION_PORTRAIT)
			{
				if(bottom_view == null)
				{
					return;
				}
				bottom_view.setVisibility(View.GONE);
				mTlineTitle.postDelayed(new Runnable() {

					@Override
					public void run() {
						((MinuteScreen)getActivity()).setTitleVisible(false);
					}
					
				}, 50);
			
			}
			updateAddImg();
			isHiden = false;
		}
		
	}

	private void updateView(int stockType) {
		mDataManager.getMarket();
		mDataManager.getStockType();
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Rect rect = new Rect();
			getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
			mSepImg.setVisibility(View.GONE);
			mKlineBtn.setVisibility(View.VISIBLE);
			mAddContain.setVisibility(View.GONE);
			int height = mDisplayMetrics.heightPixels - mResources.getDimensionPixelSize(2131099857) - rect.top
					- mResources.getDimensionPixelSize(R.dimen.minute_menu_bottombar_y);
			mMinuteCtrl.setOrentation(1);
			mTlineTitle.setOrentation(1);
			mMinuteCtrl.setLayoutParams(new RelativeLayout.LayoutParams(mDisplayMetrics.widthPixels, height));
			mMinuteContrl.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
		}
	}

	//更新添加自选图片
	public void updateAddImg() {
		// The icon and label show the "remove" state when the code and product kind are already in
		// the watchlist, and the "add" state otherwise.
		if(mAddImg!=null){
			if(Functions.existFreeStock(mDataManager.getStockCode(), mDataManager.getProKind())){
				mAddImg.setImageResource(R.drawable.icon_add_up);
				mAddText.setText(R.string.move_at_once);
			}else{
				mAddImg.setImageResource(R.drawable.icon_add_bottom);
				mAddText.setText(R.string.add_stock);
			}
		}
		
	}
	
	int popupYOff = 0;
	int popupXOff = 0;
	
	/**
	 * In seconds. The 0.5 start value is replaced by setRefushTime during initView, before the
	 * loop normally runs.
	 */
	float mRefushTime = 0.5f;

	/**
	 * Set to 1 after an add request and to 0 after a remove request is sent, and reset to -1 in
	 * onResume.
	 */
	int flag=-1;
	/**
	 * The isRunning guard keeps two refresh loops from running at once. Only deleteAutoRequest
	 * clears it.
	 */
	public void sendAutoRequest() { 
		if (!isRunning) {
			mHandler.sendEmptyMessage(1); 
			isRunning = true;
		}
	}	

	/**
	 * Removes both the queued message and any posted runnable, so no pending tick survives and the
	 * loop stops completely.
	 */
	public void deleteAutoRequest()
	{
		mHandler.removeMessages(1);
		mHandler.removeCallbacks(mRunnable); 
		isRunning = false;
	}
	int index = 0;
	int count = 0;
	
	/**
	 * Each tick sends one data packet and queues the next tick after mRefushTime seconds; for
	 * example, 30 gives a 30000 ms delay. If the chart view is not built yet, the tick returns
	 * without sending or queuing another.
	 */
	Runnable mRunnable = new Runnable() {

		@Override
		public void run() {
			if(mMinuteCtrl==null)
			{
				return;
			}
			mDataManager.send8083Packet(getScreenId(), getFragmentId());
			// 按刷新间隔（秒）继续定时请求
			mHandler.sendEmptyMessageDelayed(1, (long) (mRefushTime*1000));
		}

	};

	/**
	 * Registers the receiver and the static-data listener here. They are removed in onDetach and
	 * onDestroy respectively.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState); 
		
		getActivity().registerReceiver(myReceiver, mFilter);
		mDataManager.setIds(getScreenId(), getFragmentId());
		BootstrapManager.getInstance().addStaticDataChangeListener(this);
		
		sendAutoRequest();
	}

	
	/**
	 * 
	 * 初始化五档买卖数据
	 */
	public void setBankbsData(int[] price)
	{
		minWCtrl.setPriceArray(price);
	}
	/**清除数据*/
	public void clearData(){
		// Stops the refresh loop first, then resets the codes and clears all three views. If the
		// view or manager is absent, nothing is done.
		if(mMinuteContrl == null || mDataManager == null){
			return;
		}
		deleteAutoRequest();
		mMinuteContrl.setCode(mDataManager.getStockCode());
		mTlineTitle.setCode(mDataManager.getStockName(), mDataManager.getStockCode());
		mMinuteCtrl.initData();
		minWCtrl.initData();
		mTlineTitle.initData(getActivity());
	}
	
	
	/**
	 * ju is the current price, jd the close, max and min the range, min1 the open and mDigit the
	 * decimal count. Each view is null-checked because the views exist only after onCreateView.
	 */
	public void setdynamicData(  int ju, int jd, int max, int min, int min1, int mDigit) {
		if (mTlineTitle!=null) {
			mTlineTitle.setCurPrice(ju);
			mTlineTitle.setData(max, min);
			mTlineTitle.setClosePrice(jd, mDigit);
			mTlineTitle.setKpjPrice(min1);
		}
		if (minWCtrl!=null) {
			minWCtrl.setCurrentPrice(ju);
			minWCtrl.setmDecLen(mDigit);
			minWCtrl.setMaxData(max, min);
			minWCtrl.setClosePrice(jd);
			minWCtrl.setOpenPrice(min1);
		}
		
		if (mMinuteCtrl!=null) {
			mMinuteCtrl.setCurrentPrice(ju);
			mMinuteCtrl.setdecLen(mDigit);
			mMinuteCtrl.setClosePrice(jd);
			mMinuteCtrl.setOpenPrice(min1);
		}
	}
	
	/**
	 * The argument is not read. Each view gets a fresh lookup from getSpreads.
	 */
	public void setSpreads(Spreads spreads) {
		
		if (minWCtrl!=null) {
			minWCtrl.setSpreads(getSpreads());
		}
		
		if (mMinuteCtrl!=null) {
			mMinuteCtrl.setSpreads(getSpreads());
		}
		
		if (mTlineTitle!=null) {
			mTlineTitle.setSpreads(getSpreads());
		}
		
	}
	
	/**
	 * The market type has the form "market|kind". For example, "1|1" gives marketType "1" and
	 * prodKind 1. If the string is empty or does not split into exactly two parts, marketType
	 * stays "" and prodKind stays 4. A non-numeric second part throws NumberFormatException.
	 */
	private Spreads getSpreads() {
		String str = ((MinuteScreen)getActivity()).getMarketType(); //"1|1"
		String marketType = "";
		int prodKind = 4;
		if (str!=null && !"".equals(str)) {
			String[] strs = str.split("\\|");
			if (strs.length==2) { 
				marketType = strs[0];
				prodKind = Integer.parseInt(strs[1]);
			}
		}
		String code = mDataManager.getStockCode();
		return SpreadsManager.getInstance().getmSpreads(code, prodKind, marketType);
	}
	
	public void setMinuteSpread(){

		if (minWCtrl!=null) {
			minWCtrl.setSpreads(getSpreads());
		}
		
		if (mMinuteCtrl!=null) {
			mMinuteCtrl.setSpreads(getSpreads());
		}
		
		if (mTlineTitle!=null) {
			mTlineTitle.setSpreads(getSpreads());
		}
	}

	/**
	 * Lets the base class re-initialise if it needs to, then marks the page shown again.
	 */
	@Override
	public void requestDataAfterShow() {
		isNeedReInit();
		isHiden = false;
	}
	public void setTotalPoint(int point){
		this.totalPoint = point;
	}
	/**
	 * init runs even when the view is missing; the reset steps afterwards are skipped in that
	 * case. Globe.point is reset to 0 so the next data is treated as a fresh start.
	 */
	@Override
	public void clearDataBeforeShow(){
		init();
		if(mMinuteContrl == null){ 
			return;
		}
		mMinuteContrl.setCode(mDataManager.getStockCode());
		mTlineTitle.setCode(mDataManager.getStockName(), mDataManager.getStockCode());
		mMinuteCtrl.initData();
		minWCtrl.initData();
		mTlineTitle.initData(getActivity());
		Globe.point = 0;
	}
	/**
	 * Set by beforeHidden, and cleared by init and requestDataAfterShow.
	 */
	boolean isHiden = false;
	@Override
	public void beforeHidden() {
		isHiden=true;
	}
	/**
	 * Sends one packet and redraws, resizing the chart to totalPoint first. The periodic loop is
	 * not started here.
	 */
	@Override
	public void refresh() {
		if (minutedetail!=null) {
			minutedetail.setVisibility(View.GONE);
		}
		updateAddImg();
		if(mDataManager!=null){
			mDataManager.get8080Data();
		}
		Globe.point = 0;

		if (mMinuteCtrl!=null) {
			mMinuteCtrl.setDataLen(totalPoint);
			mDataManager.send8083Packet(getScreenId(), getFragmentId());
			update();
		}
	}
	/**
	 * Builds the root container. After each layout it compares the visible frame with the full
	 * display height: no gap means no soft keyboard, so the bottom bar and switch area are shown;
	 * any gap hides them and paints the top area white. The measured frame is kept in the frame
	 * field for later use by the popup.
	 */
	void operateHuaweiSoftInput(){
		 rootView = new RelativeLayout(getActivity()) {
			@Override
			protected void onLayout(boolean changed, int l, int t, int r, int b) {
				super.onLayout(changed, l, t, r, b);
				getWindowVisibleDisplayFrame(frame);
				// 软键盘弹出时可见区域底部会变化
				int heightDifference = mDisplayMetrics.heightPixels - frame.bottom;
				if (heightDifference == 0) {
					mWManager.showBottomBar();
					rl_top.setBackgroundResource(android.R.color.transparent);
					change_view.setVisibility(View.VISIBLE);
				} else {
					mWManager.hideBottomBar();
					rl_top.setBackgroundResource(R.color.white);
					change_view.setVisibility(View.GONE);
					  
				}
			}
		};
	}
	RelativeLayout rootView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root must exist before inflating, because the layout is inflated directly into it.
		operateHuaweiSoftInput();
		inflater.inflate(R.layout.minute_test, rootView);
		Globe.point = 0;
		initView(rootView);
		return rootView;
		
	}

	/**
	 * Stops the loop and clears views before unregistering from static-data changes.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();  
		Globe.point = 0;
		deleteAutoRequest();
		clearData();
		BootstrapManager.getInstance().removeStaticDataChangeListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		deleteAutoRequest();
	}

	/**
	 * The first-time tip is shown only in portrait. The refresh loop restarts only when the page
	 * is visible and not already running. If Globe.point is 0, the chart is reset first.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if(Globe.mIsFirstIn && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			popWindow();
		}
		ICBCKLineSchemer cs = new ICBCKLineSchemer(getActivity().getBaseContext());
		addstocksep.setBackgroundColor(cs.operateSeparatorLineColor);
		biaoji.setBackgroundColor(cs.operateSeparatorLineColor);
		flag = -1;
		if (!isRunning && isVisibleToUser) {
			if(Globe.point == 0 && mMinuteCtrl != null){
				mMinuteCtrl.initData();
			}
			sendAutoRequest();
		}
		
	}

	/**
	 * Display metrics are refreshed before anything is laid out, because both branches size views
	 * from them.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mDisplayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		Rect rect = new Rect();
		getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		Resources mRes = getResources();
		mOrientation = newConfig.orientation;
		// Portrait restores the title, bottom menu, switch area and add-to-watchlist area, hides
		// the full-screen button, and resets the chart to fill the height with the margin resource
		// on top and left. Any other orientation is handled by showLandView.
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (mMinuteCtrl == null) {
				return;
			}
			((MinuteScreen) getActivity()).setTitleVisible(true);
			bottom_view.setVisibility(View.VISIBLE);
			change_view.setVisibility(View.VISIBLE);
			mKlineBtn.setVisibility(View.GONE);
			mSepImg.setVisibility(View.VISIBLE);
			mAddContain.setVisibility(View.VISIBLE);
			mMinuteCtrl.setOrentation(0);
			mTlineTitle.setOrentation(0);
			change_btn.setImageResource(2130837652);
			mMinuteCtrl.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			int bottomHeight = mRes.getDimensionPixelSize(R.dimen.minute_menu_bottombar_y);
			int titleHeight = mRes.getDimensionPixelSize(2131099857);
			int switchHeight = mRes.getDimensionPixelSize(R.dimen.minute_menu_pageswitch_y);
			mMinuteContrl.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			mMinuteContrl.getLayoutParams();
			mMinuteContrl.setVisible(true);
			mMinuteCtrl.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			RelativeLayout.LayoutParams ctrlParam = (RelativeLayout.LayoutParams) mMinuteCtrl.getLayoutParams();
			int margin = getResources().getDimensionPixelOffset(2131099699);
			ctrlParam.setMargins(margin, margin, 0, 0);
		} else {
			showLandView(rect);
		}
		// Open popups belong to the old layout, so both are dismissed. The menu popup object and
		// its offsets are kept for reuse.
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
		}
		if (win != null && win.isShowing()) {
			win.dismiss();
		}
		// The first-time tip can appear again after rotating back to portrait, if page 1 is
		// current or there is no container. popWindow still checks Globe.mIsFirstIn.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
				&& (mContainer == null || mContainer.getCurrentItem() == 1)) {
			popWindow();
		}
	}

	/**
	 * postInvalidate lets this be called from any thread to redraw the three views.
	 */
	@Override
	public void update() {

		if (mTlineTitle!=null) {
			mTlineTitle.postInvalidate();
		}
		
		if (mMinuteCtrl!=null) {
			mMinuteCtrl.postInvalidate();
		}
		if (minWCtrl!=null) {
			minWCtrl.postInvalidate();
		}
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.addcontain:
			String code = mDataManager.getStockCode();
			String name = mDataManager.getStockName();
			String marketType = mDataManager.getMarketType();
			String proKind = mDataManager.getProKind();
			// The limit counts the logged-in list when logged in, and the local list otherwise.
			int totalFreeStock = Globe.isLogined()?Globe.vecFreeStock_.size():Globe.vecFreeStock.size();
			if(!Functions.existFreeStock(code, proKind)){
				// At 60 or more entries, message 2 shows the "full" toast instead of adding.
				if(totalFreeStock<60){
					Spreads spreads = SpreadsManager.getInstance().getmSpreads(code, Integer.parseInt(proKind), Integer.parseInt(marketType));
					// For logged-in users, a product whose spread is not online (getOnLine() != 1)
					// is refused with a toast.
					if(Globe.isLogined()&& spreads.getOnLine()!=1){
					showToast("该产品在该帐号地区下暂不支持");
					return;
					}
					// Logged-in adds need the network, because after saving locally an add request
					// (operation "1") is sent to the server. Without a network only a toast
					// appears.
					if(Globe.isLogined())	{
				
						if(Globe.sNetAvailable)
						{
							if(Functions.addFreeStock(code, name, marketType, proKind)){
								Functions.saveFreeStock();
								Vector<String> result = new Vector<String>();
								result.add(code);
								updateAddImg();
								flag=1;
								sendUpdateStock(marketType, code, proKind, "1", "1");
							}
						} else {
							showToast(R.string.networkerror);
						}
					}else{
						// Not logged in: the entry is added and saved locally only.
						if(Functions.addFreeStock(code, name, marketType, proKind)){
							Functions.saveFreeStock();
							Vector<String> result = new Vector<String>();
							result.add(code);
							updateAddImg();
						}
					}
				}else
				mHandler.sendEmptyMessage(2);
			}
			else
			{	//移除操作
				Vector<String> delVector = new Vector<String>();
				delVector.add(code);
				updateAddImg();
				// A logged-in removal only sends operation "2" to the server. The not-logged-in
				// path deletes locally and refreshes the icon.
				if(Globe.isLogined())
				{
					if(Globe.sNetAvailable)
					{
						flag=0;
						sendUpdateStock(marketType, code, proKind, "1", "2");
					} else {
						showToast(R.string.networkerror);
					}
				}else{
					Functions.delFreeStock(code, name, marketType, proKind);
					updateAddImg();
				}
			}
			break; 
		case R.id.fullscreen_kline :
			((MinuteScreen)mWManager).setCurIndex(1);
			break; 
		}
		 
	}

	/**
	 * For each of the Size columns, it finds the widest text across all rows, scaled by
	 * Globe.scal, rounded up and padded by 20. For example, a widest text of 50.3 px at scale 1.5
	 * gives ceil(75.45)+20 = 96. Each row map must hold keys 0 to Size−1.
	 */
	public int[] measureWidth(List<HashMap<Integer, String>> datas) 
	{
		int[] m = new int[Size];

		mPaint.setTextSize(14);

		for (int i = 0; i < m.length; i++) 
		{
			double measure = 0;
			
			for (int j = 0; j < datas.size(); j++) { // 总条数

				String needStr = datas.get(j).get(i);

				double length = mPaint.measureText(needStr);

				double temp = length * Globe.scal;

				if (temp > measure) {
					measure = temp;
				}
				
			}

			m[i] = (int) Math.ceil(measure) + 20;

		}

		return m;
	}
	
	/**
	 * Each response is checked for a watchlist reply first, then passed on to the data manager.
	 */
	@Override
	public void httpCompleted(Response response) {
		decodeUpdateStock(response);
		mDataManager.httpCompleted(response);
	}
	
	/**
	 * Only responses with command id 973, the id sendUpdateStock uses, are handled. The body is
	 * decoded as GBK and trimmed before XML parsing. Error code "0" triggers handler message 0.
	 * Parse and I/O errors are printed and otherwise ignored.
	 */
	private void decodeUpdateStock(Response resp)
	{
		if(resp == null)return;
		int commId = resp.getCommId();
		if(commId == 973)
		{
			try {
				byte[] bytes = resp.getData();				
				String xml = new String(bytes,"GBK"); 
				xml = xml.trim().toString();
				StringReader reader = new StringReader(xml);
				String errorCode = XmlUtil.pullParses(reader).getErrorCode();
				if(errorCode.equals("0")){
					mHandler.sendEmptyMessage(0);
				}
				} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Sends one watchlist change as a one-item list. type is the operation ("1" when adding, "2"
	 * when removing) and proKind goes in as the trade type. The market sign is parsed as an int
	 * and turned into a market name. The fragment id is attached so the reply can be matched to
	 * this fragment.
	 */
	final void sendUpdateStock(String marketType,String code,String proKind,String channelType,String type)
	{
		ArrayList<FreeStockVo> freeStockList = new ArrayList<FreeStockVo>();
		FreeStockVo fsv = new FreeStockVo();
		fsv.setChannel(channelType);
		fsv.setOpType(type);
		fsv.setTradeType(proKind);
		fsv.setMarkettype(Functions.getMarketNameByMarketSign(Integer.parseInt(marketType)));
		fsv.setProdId(code);
		freeStockList.add(fsv);
		String path = ICBCConfiguration.severPath
		+"/servlet/com.icbc.inbs.person.servlet.ICBCEBANKPInterfaceServlet";
		String xml = XmlUtil.postStockXml("A0002",ICBCConfiguration.getInstance().getConfig("cisNo"),freeStockList);
		Request addStock = new Request(path, 973, getScreenId(), 7,getActivity());
		addStock.setmSyncParam("Interface=2&xmlstring="+xml);
		addStock.setFragmentId(this.getFragmentId());
		this.sendRequest(addStock, true);
	}

	/**
	 * All requests from this fragment, including watchlist changes, go through the shared
	 * network's market-request path.
	 */
	@Override
	public void sendRequest(Request request, boolean showProgress) {
		BaseThread.getInstance().getNetWork().sendMarketRequest(request, showProgress);
	}
	
	PopupWindow win; 
	 
	/**
	 * The popup is built only once, and its position offsets are computed at that time. Later
	 * calls reuse both until the item-click handler sets popup to null, after which the next call
	 * builds a fresh popup from the new list.
	 */
	private void showPopup(ArrayList<String> list, final ArrayList<MenuEntity> subList) {
		if (popup == null) {
			ListView lv = new ListView(getActivity());
			final MinutePopupAdapter adapter = new MinutePopupAdapter(
					getActivity(), list);
			lv.setAdapter(adapter);

			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// subList and list are filled in step, so a list position maps directly to its
					// menu entry.
					String menuAction = subList.get(position).getAction();
					Functions.Log(menuAction);
					MenuForwardManager manager = MenuForwardManager
							.getInstance();
					manager.setFragment(MinuteFragment.this);
					popup.dismiss();
					HashMap<String, String> params = new HashMap<String, String>();
					manager.init(subList.get(position), (WindowsManager)getActivity());
					manager.forward(params);
					// The popup is kept in win so onConfigurationChanged can dismiss it. After 100
					// ms the popup is dismissed and cleared, and in landscape the landscape layout
					// is applied again using the last frame measured by the root layout.
					win = popup;

					mHandler.postDelayed(new Runnable()
					{
						public void run()
						{
							if(popup != null)
							{
								popup.dismiss();
								popup = null;
								if(mOrientation!=Configuration.ORIENTATION_PORTRAIT){
									showLandView(frame);
								}
							}
						}
					}, 100);
				}

			});

			lv.setDivider(new ColorDrawable(Color.DKGRAY)); // 分割线颜色
			lv.setDividerHeight(1); // 分割线高度
			 
			int width = Util.dpToPx(getActivity(), 150);
			popup = new PopupWindow(lv, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			popup.setBackgroundDrawable(getActivity().getResources().getDrawable(
					R.drawable.menu_ding));
			popup.setOutsideTouchable(true);
			popup.setTouchable(true);
			// 计算高度
			int listHeight = 0 , popupHeight = 0;
			int measuredHeight = 0;
			for(int i = 0; i < adapter.getCount(); i++)
			{
				View itemView = adapter.getView(i, null, lv);
				itemView.measure(0, 0);
				measuredHeight = itemView.getMeasuredHeight();
				listHeight += measuredHeight;
			}
			
			popupHeight = bottom_view.getHeight();
			// popup显示位置
			popupYOff = - (listHeight + popupHeight + Util.dpToPx(getActivity(), 15));
			// Centres the popup on the button. For example, a 100 px button and a 300 px popup
			// give 50 − 150 = −100.
			popupXOff = (int) (currentMenuButton.getWidth() / 2 - width / 2);
		}
		// 显示位置
		popup.showAsDropDown(currentMenuButton, popupXOff, popupYOff);

	}
	
	/**
	 * The button tag gives the entry index. Action flag "0" opens a popup of sub-entries whose
	 * display is "0". Flag "2" with a "Local:warn" action opens the alert flow, and any other
	 * flag-"2" action does nothing. All other flags forward to the trade flow with market, index,
	 * code and name.
	 */
	@Override
	public void onButtonClick(MenuButton button) {
		// 判断是哪个按钮被点击
		final String proName = ((MinuteScreen)getActivity()).getStockName();
		System.out.println("proName---->"+proName);
		int i = (Integer)button.getTag(); 
		String marketType = minuteMenu.getMarketType();
		MenuEntity entity = minuteMenu.getMenus().get(i);
		if(entity.getActionFlag().equals("0")){
			Functions.Log("点击了查询按钮");
			currentMenuButton = button;
			final ArrayList<MenuEntity> subList = new ArrayList<MenuEntity>();
			final ArrayList<String> list = new ArrayList<String>();
			for(MenuEntity en:entity.getMenus()){
				if(en.getDisplay().equals("0")){
					Functions.Log(en.getName());
					list.add(en.getName());
					subList.add(en);
				}
			}
			//新建控件并显示popup窗口
			showPopup(list,subList);
			return;
		}else if(entity.getActionFlag().equals("2")){
			//预警
			if(entity.getAction().startsWith("Local:warn")){
				
				// The alert flow needs "market|kind". Only the market part is passed on, and if
				// the string does not split into two parts nothing happens.
				String x[] = marketType.split("\\|");
				if(x.length==2){
					warn(x[0]);
				}
				
				return;
			}
			
		}else{
			//其他流程
			final String proCode = ((MinuteScreen)getActivity()).getStockCode();
			 
			MenuForwardManager manager =MenuForwardManager.getInstance();
			manager.setFragment(this);
			//传入参数
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("marketType", marketType);
			params.put("btnIndex",i+"");
			params.put("productId", proCode);
			params.put("productName", proName);
			manager.trade(params, (WindowsManager)getActivity());
		}
	}
	
	/**
	 * Matches the registration in onActivityCreated.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		getActivity().unregisterReceiver(myReceiver);
	}
	/**
	 * Display metrics and the window manager are captured here because initView and showLandView
	 * use them later.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mWManager = (WindowsManager) activity;
		mDisplayMetrics = new DisplayMetrics();
		windowManager = mWManager.getWindowManager();
		Display display = activity.getWindowManager().getDefaultDisplay();
		display.getMetrics(mDisplayMetrics);
	}
	/**
	 * Becoming visible zeroes the chart delay and starts the loop; becoming hidden stops it. The
	 * flag is stored after acting on it.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			
			if(mMinuteCtrl != null){
				mMinuteCtrl.setDelayTime(0);
			}
			sendAutoRequest();
		}else{
			deleteAutoRequest();
		}
		this.isVisibleToUser = isVisibleToUser;
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	/**
	 * Ignored while hidden. When visible, it reloads data, stops the loop and sends one packet.
	 * The loop stays stopped until sendAutoRequest runs again.
	 */
	@Override
	public void notifyStaticDataChange(List<Integer> results) {
		if(!isVisibleToUser){
			return;
		}
		if (mDataManager != null && mDataManager!=null) {
			mDataManager.get8080Data();
			Globe.point = 0;
			deleteAutoRequest();
			mDataManager.send8083Packet(getScreenId(), getFragmentId());
		}
		
	}
	/**
	 * A product that already has an alert always goes to the alert screen. A new product goes only
	 * while fewer than 3 alerts exist; otherwise a toast is shown. The storage adapter is closed
	 * on every path.
	 */
	public void warn(String marketNo) {
		RmsAdapter adapter = RmsAdapter.get();
		int warningSize = adapter.queryAllWarnings().size();
		//预警已有3条时提示已达上限
		String proCode = ((MinuteScreen)getActivity()).getStockCode();
		if(adapter.isWarningExist(proCode)) {
			//已有该产品的预警，直接跳转
			goToAddWarning(proCode,marketNo);
			adapter.close();
		     return;
		} else {
			if(warningSize < 3) {
				goToAddWarning(proCode,marketNo);
			} else {
				showToast("您的预警条数已达到上限");
			}
		}
		adapter.close();
	}
	
	/**
	 * The alert screen gets screen id 8001, the code, the name and the market sign as a string.
	 */
	private void goToAddWarning(String productCode, String marketNo) {
	    Bundle bundle=new Bundle();
		bundle.putInt("screenId", 8001);
		bundle.putString("code", productCode);
		String proName = ((MinuteScreen)getActivity()).getStockName();
		bundle.putString("name",proName);
		bundle.putString("market_sign",Functions.getMarketSignByMarketName(marketNo)+"");

		((MinuteScreen)getActivity()).changeTo(AddWarningScreen.class, bundle);
	}

	/**
	 * Shown only on the first visit (Globe.mIsFirstIn) and only when there is no container or page
	 * 1 is current. Any touch dismisses it. The flag is cleared at once and saved to storage, so
	 * the tip does not return.
	 */
	public void popWindow() {
		if (Globe.mIsFirstIn&&(mContainer==null ||(mContainer!=null&&mContainer.getCurrentItem()==1))) {

			LayoutInflater inflater = (LayoutInflater) getActivity().
					getLayoutInflater();
			//	 inflate the view from a predefined XML layout
			View layout = inflater.inflate(R.layout.minute_popupwindow, null);
			
			win = new PopupWindow(layout, ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT, true);
			win.setFocusable(true);
			win.setTouchable(true);

			win.showAtLocation(mMinuteCtrl, Gravity.CENTER, 0, 0);
			layout.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					win.dismiss();
					return false;
				}
			});
			Globe.mIsFirstIn = false;//进入后改变标识符
			RmsAdapter rmsAdapter = RmsAdapter.get();
			//记录已进入过分时
			rmsAdapter.put("IS_FIRST_IN_MINUTE", 1);
			rmsAdapter.close();
		}

	}
    /**
     * Runs only when the stored orientation is not portrait and the window manager is attached. It
     * hides the menus and the add area, shows the full-screen button, and sizes the chart
     * container to the height left under the title bar.
     */
    public void showLandView(Rect r){
    	if (mOrientation!=Configuration.ORIENTATION_PORTRAIT) {
    		if(mWManager == null){
				return;
			}
    		((MinuteScreen)mWManager).setTitleVisible(false);
			mDisplayMetrics = new DisplayMetrics();
			windowManager.getDefaultDisplay().getMetrics(mDisplayMetrics);
			bottom_view.setVisibility(View.GONE); 
			mSepImg.setVisibility(View.GONE);
			change_view.setVisibility(View.GONE);
			mKlineBtn.setVisibility(View.VISIBLE);
			int paddingKline=mKlineBtn.getWidth();
			//隐藏下面的添加自选区
			mAddContain.setVisibility(View.GONE);
			// For example, with a display height of 1080, a title of 120 and a frame top of 60,
			// the height is 900. If the frame top is 0, Globe.beginY is used in its place.
			int heightPX = mDisplayMetrics.heightPixels - mTlineTitle.getHeight()-r.top;
			int minuteContrlHeight=0;
			if (r.top==0) {
				heightPX = mDisplayMetrics.heightPixels - mTlineTitle.getHeight()-Globe.beginY;
			}
			// A title height of 0 means the title has not been laid out yet. The bottom-bar height
			// and Globe.beginY are subtracted instead.
			if (mTlineTitle.getHeight()==0) {
				minuteContrlHeight =(int) (mDisplayMetrics.heightPixels -getResources().getDimensionPixelSize(R.dimen.minute_menu_bottombar_y)-Globe.beginY);
			}else{
				minuteContrlHeight = heightPX ;
			}
			mMinuteCtrl.setOrentation(1);
			mTlineTitle.setOrentation(1);
			mMinuteContrl.setVisible(false);
			mMinuteContrl.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, minuteContrlHeight));
			int margin=getResources().getDimensionPixelOffset(R.dimen.minute_margin);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mDisplayMetrics.widthPixels
					- margin*2, ViewGroup.LayoutParams.FILL_PARENT);
			mMinuteCtrl.setLayoutParams(params);

			// This full-width setting replaces the one just set, and the margins on the next lines
			// are applied to these params.
			mMinuteCtrl.setLayoutParams(new RelativeLayout.LayoutParams(mDisplayMetrics.widthPixels
					, ViewGroup.LayoutParams.FILL_PARENT));

			RelativeLayout.LayoutParams ctrlParam=(android.widget.RelativeLayout.LayoutParams) mMinuteCtrl.getLayoutParams();
			ctrlParam.setMargins(margin, margin, margin, 0);	
		}
    }
    
    /**
     * Sets the list to the sum of its measured item heights plus one divider between each pair of
     * items. For example, 4 items of 50 px with 1 px dividers give 200 + 3 = 203. The list must
     * sit in a LinearLayout for the params cast to work.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {

        ListAdapter listAdapter = listView.getAdapter();

        if (listAdapter == null) {

            return;

        }

        int totalHeight = 0;

        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { //listAdapter.getCount()返回数据项的数目

            View listItem = listAdapter.getView(i, null, listView);

            listItem.measure(0, 0); //计算子项View 的宽高

            totalHeight += listItem.getMeasuredHeight(); //统计所有子项的总高度

        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listView.getLayoutParams();

        params.height = totalHeight

                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));

        listView.setLayoutParams(params);
    }
    public void setRefushTime(){
    	if(Globe.isLogined()){    
			mRefushTime = sp.getInt("MINUTE_REFRESH_TIME", 30);	
		}else{
			mRefushTime =30;
		}
    }
    
    /**
     * Hides the previously stored view and remembers the new one. The new view's visibility is not
     * changed here.
     */
    public void setTopAlways(View v,int height){
    	if(mTopVisView != null)
		mTopVisView.setVisibility(View.GONE);
		mTopVisView = v;
    }
}
