/*
 * Shows a Level-2 quote screen for one stock: a title bar with price, a price/volume list with
 * buy/sell levels, and, when bit 7 of Globe.limits allows it, a per-price order-queue list;
 * otherwise an advert panel with a dial button takes its place. onResume and requestDataAfterShow
 * call sendRequest, which sends five sub-requests once and then registers the same set as a
 * repeating request. httpCompleted decodes each reply block by its id, fills the widgets, and
 * drops the repeating request outside trading hours. Fields such as decLen, cp and
 * futureStaticData carry values from earlier replies into the parsing of later blocks.
 */
package com.icbc.invest.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.icbc.invest.BaseThread;
import com.icbc.invest.Globe;
import com.icbc.invest.R;
import com.icbc.invest.WindowsManager;
import com.icbc.invest.net.Request;
import com.icbc.invest.net.Response;
import com.icbc.invest.net.StructRequest;
import com.icbc.invest.net.StructResponse;
import com.icbc.invest.util.Drawer;
import com.icbc.invest.util.Functions;
import com.icbc.invest.view.base.BaseFragment;
import com.icbc.invest.widget.MinuteWordsCtrl;
import com.icbc.invest.widget.TlineTitle;
import com.icbc.invest.widget.TradeListCtrl;

public class Level2Fragment extends BaseFragment {
	private TlineTitle mTlineTitle;
	private MinuteWordsCtrl mMinuteCtrl;
	
	private TradeListCtrl mTradeCtrl;
	private RelativeLayout  mAdContain;
	private Button          mAdBtn;
    private WindowsManager  mWManager;
	private String mStockCode;
	private String mStockName;
	private int    mStockType;
	private int    mStockMarket;
	/**
	 * Decimal places used for every formatted price; stays 0 until a 2939 block sets it, so prices
	 * parsed before then show no decimals.
	 */
	private int    decLen = 0;
	/**
	 * Current price from the latest 2204 block; reference price for Drawer.getColor on every level
	 * price.
	 */
	private int    cp = 0;
	/**
	 * Fields from block 2939 in read order: type, decimals, units per lot, last close, then four
	 * further ints; index 2 is reused when formatting queue volumes from block 2917.
	 */
	protected       int[]          futureStaticData = new int[8];
	protected DisplayMetrics mDisplayMetrics = null;
	
	public Level2Fragment() {
		
	}
	
	// 判断是不是支持L2和L1
	private boolean getCurLimit(String msCode) {
		// Only markets 0 and 1 can pass; both test bit 7 of Globe.limits, e.g. limits 0x80 gives
		// true and 0x7F gives false. Any other market returns false.
		int curMarket = Functions.getMarket(msCode);
		if(curMarket == 1){
			if(((Globe.limits >>> 7) & 1) == 1)
				return true;
			else
				return false;
		}else if(curMarket == 0){
			if(((Globe.limits >>> 7) & 1) == 1)
				return true;
			else
				return false;
		}
		return false;
	}
	 
	@Override
	public void clearDataBeforeShow() {
		// Reloads code, name and type from the params so a reused fragment picks up a newly chosen
		// stock before requestDataAfterShow sends requests for it.
		Bundle bundle = getParams();
		mStockCode = bundle.getString("code");
		mStockName = bundle.getString("name");
		mStockType = bundle.getInt("type");
		mStockMarket = Functions.getMarket(mStockCode);
	}

	@Override
	public void httpCompleted(Response response) {
		// Each block is optional and is looked up by id; a missing block leaves the matching
		// widget as it was.
		byte[] data2939 = response.getData(2939);
		if( data2939 != null && data2939.length != 0 ){
			StructResponse sResponse = new StructResponse( data2939 );
            String readCode = sResponse.readString();
            String readName = sResponse.readString();
            // A reply for another stock, e.g. one still arriving after a switch, returns here and
            // skips every later block and the trading-hours check.
            if(!readCode.equals(mStockCode)){
            	return;
            }
            mStockCode = readCode;
            mStockName = readName;
            this.futureStaticData[0] = sResponse.readByte();//stype
            this.futureStaticData[1] = sResponse.readByte();//decimal
            this.futureStaticData[2] = sResponse.readShort();//unit 每手的股数
            this.futureStaticData[3] = sResponse.readInt();//lastclose
            this.futureStaticData[4] = sResponse.readInt();
            this.futureStaticData[5] = sResponse.readInt();
            this.futureStaticData[6] = sResponse.readInt();
            this.futureStaticData[7] = sResponse.readInt();
			decLen = futureStaticData[1];
			// The type from the server replaces the one taken from the params, so the branch on
			// mStockType in the 2940 block follows the server value.
			mStockType = futureStaticData[0];
			mTlineTitle.setPrice( mStockCode , mStockType , futureStaticData[3] ,
					this.futureStaticData[1]);
		}
		
		byte[] data2940 = response.getData(2940);
		if( data2940 != null ){
			StructResponse fResponse = new StructResponse( data2940 );
 			// Fields are read only to advance the stream in order; skipping a read would shift
 			// every later value.
 			fResponse.readByte();
 			int curPrice = fResponse.readInt();
 			fResponse.readInt();
 			int summary_01 = fResponse.readInt();
 			int summary_02 = fResponse.readInt();
 			int summary_03 = fResponse.readInt();
 			
 			Drawer.parseLong( fResponse.readInt() );
 			fResponse.readInt();
 			int future_sOrderNum = fResponse.readInt();
 			fResponse.readInt();
 			Drawer.formatVolumn(summary_03);
 			Drawer.formatVolumn(future_sOrderNum);
 			//解析数据
             if ( mStockType != 0  && ( mStockMarket == 1 ||  mStockMarket == 0 ||  mStockMarket ==
             		11 ||  mStockMarket == 12 )){
            	mTlineTitle.setData(future_sOrderNum , summary_03);
			} else {
				mTlineTitle.setData(summary_01 , summary_02);	
			}
			
			mTlineTitle.setCurPrice(curPrice);
			mTlineTitle.postInvalidate();
		}

		byte[] data2204 = response.getData(2204);
		if( data2204 != null ){
			
			String[] sellDatas = new String[20];
			String[] buyDatas = new String[20];
			int[] sellColors = new int[10];
			int[] buyColors = new int[10];
			
	    	StructResponse sResponse = new StructResponse( data2204 );
	    	int price_sCurPrice = sResponse.readInt();
	    	cp = price_sCurPrice;
	    	int price_iNumber = sResponse.readShort();
	    	// A negative count from readShort is clamped to 0 so the array sizes below cannot be
	    	// negative.
	    	if (price_iNumber < 0) {
	    		price_iNumber = 0;
	    	}

	    	// Holds price and volume pairs in order: price i at 2*i, its volume at 2*i+1, and its
	    	// color at colors[i].
	    	String[] priceAndVols = new String[2*price_iNumber];//打包
	    	for(int i=0; i < priceAndVols.length; i++){
	    		priceAndVols[i] = "";
	    	}
	    	int[] colors = new int[price_iNumber];
	    	for(int i=0; i < price_iNumber; i++){
	    		int price_sPrice = sResponse.readInt();
	    		priceAndVols[i*2] = Drawer.formatPrice(price_sPrice , decLen);
	    		priceAndVols[i*2+1] = Drawer.formatVolumn(sResponse.readInt());
	    		colors[i] = Drawer.getColor(price_sPrice, cp);
	    	}
			
			mMinuteCtrl.setModeTwoData(priceAndVols, colors);

			// Entries 0 to 4 fill buy slots 10..19 and buyColors 5..9; entries 5 to 9 fill sell
			// slots 0..9 and sellColors 0..4. With 7 entries, only sell slots 0..3 and sellColors
			// 0..1 get values.
			for(int i=0; i<5; ++i) {
				if (i < price_iNumber) {
					buyDatas[i*2+10] = priceAndVols[i*2];
					buyDatas[i*2+1+10] = priceAndVols[i*2+1];
					buyColors[i+5] = colors[i];
				}
				if (i+5 < price_iNumber) {
					sellDatas[i*2] = priceAndVols[i*2+10];
					sellDatas[i*2+1] = priceAndVols[i*2+1+10];
					sellColors[i] = colors[i+5];
				}
			}
			
			// Read only when a 2204 block is present in the same reply; its levels fill the halves
			// the 2204 pass did not write.
			byte[] data2915 = response.getData(2915);
			if( data2915 != null ){
				StructResponse rootResponse = new StructResponse( data2915 );
				rootResponse.readInt();
				rootResponse.readInt();
				rootResponse.readInt();
				rootResponse.readInt();
				
				// The count is capped at 10 so indexes stay inside the color arrays; e.g. a count
				// of 12 reads only 10 levels and leaves the rest unread.
				int price_sQuoteCount = Math.min(rootResponse.readShort(), sellColors.length);
				for(int ii=0 ; ii < price_sQuoteCount; ++ii){
					int price_sPrice = rootResponse.readInt();
					// Levels 0 to 4 go to buy slots 0..9 and buyColors 0..4; levels 5 to 9 go to
					// sell slots 10..19 and sellColors 5..9.
					if (ii < 5) {
						buyDatas[2*ii] = Drawer.formatPrice(price_sPrice, decLen );
						buyColors[ii] = Drawer.getColor(price_sPrice, cp);
					} else {
						sellDatas[2*ii] = Drawer.formatPrice(price_sPrice, decLen );
						sellColors[ii] = Drawer.getColor(price_sPrice, cp);
					}
					
					int price_sVol = rootResponse.readInt();
					if (ii < 5) {
						buyDatas[2*ii+1] = Drawer.formatVolumn(price_sVol);
					} else {
						sellDatas[2*ii+1] = Drawer.formatVolumn(price_sVol);
					}
				}
			}
			
			mTradeCtrl.setBuySellTenItem(sellDatas, sellColors, buyDatas, buyColors);
			
			//价量控件设置数据
			mMinuteCtrl.setType(mStockType);
			mMinuteCtrl.setMarket(Functions.getMarket(mStockCode));
			mMinuteCtrl.setBuySellTenItem(sellDatas, sellColors, buyDatas, buyColors);
			
		}
		byte[] data2917 = response.getData(2917);
		if( data2917 != null && data2917.length != 0){
 			// Declared outside the loop so each direction keeps its last group while the other
 			// direction is being filled.
 			String[] buyRowData = null;
	    	String[] buyColData = null;
	    	String[] sellRowData = null;
	    	String[] sellColData = null;
	    	
 			StructResponse rootResponse = new StructResponse( data2917 );
 			rootResponse.readInt();
			int groupCount = rootResponse.readByte();
			for(int i=0; i< groupCount; ++i){
 				int direction = rootResponse.readByte();					
				int price = rootResponse.readInt();					
				int hand = rootResponse.readInt();					
				int[] detailedHand = rootResponse.readInts();	
				
				// Direction 0 is the sell side; any other value is treated as buy.
				if(direction == 0){
					sellRowData = new String[]{ Drawer.formatPrice(price,decLen) , String.valueOf(hand) };
					if(detailedHand.length>0 ){
						sellColData = new String[detailedHand.length];
						for(int j=0; j< sellColData.length; ++j){
							sellColData[j] = Drawer.formatVolumnHand(detailedHand[j], this.futureStaticData[2] );
						}							
					}
				} else {
					buyRowData = new String[] { Drawer.formatPrice(price , decLen ) , String.valueOf(hand) };
					if(detailedHand.length >0 ){
						buyColData = new String[detailedHand.length];
						for(int j=0; j< buyColData.length; ++j){
							buyColData[j] = Drawer.formatVolumnHand(detailedHand[j], this.futureStaticData[2] );
						}							
					}
				}
				
 				// Called once per group with whatever both sides hold so far; a side with no group
 				// yet is passed as null.
 				mTradeCtrl.setTradeList(buyRowData, buyColData, sellRowData, sellColData);

			}
		}
		// Stops the repeating request before 9:00 and from 15:30 on, e.g. hour 15 minute 45
		// removes it and hour 14 minute 59 keeps it.
		if( Globe.hour < 9 || Globe.hour > 15 || ( Globe.hour == 15 && Globe.minute >= 30)){
			delAutoRequest( autoRequest );
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement WindowsManager or this cast throws; its screen id tags
		// every request and the removal in onPause.
		mWManager = (WindowsManager) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle bundle = getParams();
		mStockCode = bundle.getString("code");
		mStockName = bundle.getString("name");
		mStockType = bundle.getInt("type");
		mStockMarket = Functions.getMarket(mStockCode);
		// Screen metrics are kept for onCreateView, which sizes the advert panel from the screen
		// width.
		WindowManager wm = (WindowManager)getActivity().getSystemService(Context.WINDOW_SERVICE);
		mDisplayMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(mDisplayMetrics);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rv = inflater.inflate(R.layout.level2_fragment, null);
        mTlineTitle = (TlineTitle)rv.findViewById(R.id.tlineTitle);
        mTradeCtrl  = (TradeListCtrl)rv.findViewById(R.id.tradeListCtrl);
        mMinuteCtrl = (MinuteWordsCtrl) rv.findViewById(R.id.minuteWordsCtrl);
        mAdContain  = (RelativeLayout) rv.findViewById(R.id.ad_contain);
        mAdBtn = (Button) rv.findViewById(R.id.ad_btn);
        mMinuteCtrl.setMode(1);
        mTlineTitle.setPicVis(false);

		mAdBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
                Uri uri=Uri.parse("tel:"+ "010-55501234");
                Intent intent=new Intent(Intent.ACTION_DIAL,uri);
                startActivity(intent);
			}
		});

		if(getCurLimit(mStockCode)) {
    		mTradeCtrl.setVisibility(View.VISIBLE);
    		mAdContain.setVisibility(View.GONE);
    	}
        else {
        	mTradeCtrl.setVisibility(View.GONE);
        	// The advert panel gets 65% of the screen width, e.g. 1080 px gives 702 px, at full
        	// parent height.
        	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int)(mDisplayMetrics.widthPixels*0.65), LinearLayout.LayoutParams.MATCH_PARENT);
        	mAdContain.setLayoutParams(lp);
    		mAdContain.setVisibility(View.VISIBLE);
        }
		return rv;
	}

	@Override
	public void onPause() {
		super.onPause(); 
 		// Removes the repeating requests for this screen id so no polling runs while the fragment
 		// is paused; onResume registers them again.
 		BaseThread.getInstance().getNetWork().delAutoRequest( mWManager.getScreenId());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		sendRequest();
	}
	
	@Override
	public void requestDataAfterShow() {
		// Only visibility changes here; the advert width is set once in onCreateView.
		if(getCurLimit(mStockCode)) {
	    	mTradeCtrl.setVisibility(View.VISIBLE);
	    	mAdContain.setVisibility(View.GONE);
		}
	    else {
	    	mTradeCtrl.setVisibility(View.GONE);
	    	mAdContain.setVisibility(View.VISIBLE);
	    }
		sendRequest();
	}
	
	public void setAutoSend(boolean bool) {
		// Builds the same five sub-requests as sendRequest in a different order; block 2917
		// carries an extra int 0 after the code.
		StructRequest[] requests = new StructRequest[5];
		requests[0] = new StructRequest( 2939 );
		requests[0].writeString(mStockCode);
		requests[1] = new StructRequest( 2940 );
		requests[1].writeString(mStockCode);
		requests[2] = new StructRequest( 2915 );
		requests[2].writeString(mStockCode);
		requests[3] = new StructRequest( 2917 );
		requests[3].writeString(mStockCode);
		requests[3].writeInt(0);
		requests[4] = new StructRequest( 2204 );
		requests[4].writeString( mStockCode);
		Request request = new Request(requests , mWManager.getScreenId());
		if(bool) {
			// The request is also kept in autoRequest so httpCompleted can remove it once trading
			// hours end.
			setAutoRequest( request);
			autoRequest = request;
		}
		else
			sendRequest(request, false);
	}
	
	private void sendRequest() {
		StructRequest[] requests = new StructRequest[5];
		requests[0] = new StructRequest( 2939 );
		requests[0].writeString(mStockCode);
		requests[1] = new StructRequest( 2940 );
		requests[1].writeString(mStockCode);
		requests[2] = new StructRequest( 2917 );
		requests[2].writeString(mStockCode);
		requests[2].writeInt(0);
		requests[3] = new StructRequest( 2204 );
		requests[3].writeString( mStockCode);
		requests[4] = new StructRequest( 2915 );
		requests[4].writeString(mStockCode);
		Request request = new Request(requests , mWManager.getScreenId());
	    
		// Sends the data once now, then registers the repeating request through setAutoSend(true).
		sendRequest(request, true);
		setAutoSend(true);
		
	}

	@Override
	public void update() {
		// The widgets are null until onCreateView has run, so each is checked before redraw.
		if(mTlineTitle != null) {
			mTlineTitle.postInvalidate();
		}
		
		if(mMinuteCtrl != null) {
			mMinuteCtrl.postInvalidate();
		}
		
		if(mTradeCtrl != null) {
			mTradeCtrl.postInvalidate();
		}
		
	}
}
