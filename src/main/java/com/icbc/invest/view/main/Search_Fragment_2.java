/*
 * Fetches quotes for the stocks in Globe's recent-stock vectors, turns the binary reply into
 * display text, colors and numeric sort keys per row, sorts the rows and shows them in a list
 * whose items open AddWarningScreen. onCreateView loads the list view and header labels;
 * onActivityCreated then calls init, which reads field counts from RmsAdapter and sends the
 * request. httpCompleted fills the parallel arrays data, colors, table_data, _loanable, _types,
 * _signs and _proKinds, sorts them together by column seqID and posts message 0 to mHandler, which
 * binds data and _signs to a new adapter. Globe.isLogined picks which vectors are used, both when
 * writing the request and when mapping reply rows back to codes, so it must give the same answer
 * in both places.
 */
package com.icbc.invest.view.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.icbc.invest.Globe;
import com.icbc.invest.R;
import com.icbc.invest.adapter.Search_WarnAdapter2;
import com.icbc.invest.model.Spreads;
import com.icbc.invest.model.SpreadsManager;
import com.icbc.invest.net.Request;
import com.icbc.invest.net.Response;
import com.icbc.invest.net.StructRequest;
import com.icbc.invest.net.StructResponse;
import com.icbc.invest.rms.RmsAdapter;
import com.icbc.invest.util.Drawer;
import com.icbc.invest.view.AddWarningScreen;
import com.icbc.invest.view.base.BaseFragment;

import java.util.Arrays;
import java.util.Locale;

public class Search_Fragment_2 extends BaseFragment{
	   ListView mListView;
	   /**
	    * Red marks a rise, green a fall and gray no change or no data; httpCompleted writes the
	    * same values as literals.
	    */
	   public final static int RED_COLOR = 0xfff4734a;
	   public final static int GREEN_COLOR = 0xffa8d691;
	   public final static int GRAY_COLOR = 0xffd7d7d7;
	   private Request hisStockRequest;
	   
	   /**
	    * Numeric key per cell, used only for sorting; its columns line up with data and colors.
	    */
	   private long[][] table_data = null; //保留原始数据1
	   private boolean[] _loanable = null;  //保留原始数据4
	   private int[] _types = null;         //保留原始数据5
	   String[] _signs = null;              //保留原始数据6
	   private String[] _proKinds = null;   //保留原始数据7
	   /**
	    * Display text per row and column, prefilled with "--"; column 0 holds the name and column
	    * 8 the code, which the click handler reads as the last column.
	    */
	   String[][] data = null;
	   /**
	    * ARGB color per cell, prefilled with -1 before columns 0 to 8 are set.
	    */
	   private int[][] colors = null;
	   /**
	    * The label count sets the column count of every row, so it needs at least nine entries for
	    * columns 0 to 8.
	    */
	   private String[] headers = null;
	   /**
	    * Sort direction: 0 puts larger keys first, 1 puts smaller keys first, any other value
	    * leaves the order as received.
	    */
	   private byte turn = 0;
	   /**
	    * Sort column in table_data; columns 0 and 8 always hold 0, so sorting by them keeps the
	    * received order.
	    */
	   private int seqID = 0;
	   
	   /**
	    * Repeat counts of variable int groups in each reply record, set in init; the parser must
	    * read exactly this many ints or every later field goes out of step.
	    */
	   private int static_l = 0;  //静态字段
	   private int static_m = 0;
	   private int static_n = 0;
	   /**
	    * At 2 or more the first two ints of this group become the buy and sell point counts; below
	    * 2 one or both keep the previous record's value, starting at 0.
	    */
	   private int static_i = 2;
	   private int static_j = 0;
	   private int static_k = 0;
	   private int multi_day_d = 0;
	   
	   /**
		 * 按界面精度格式化，为"--"或0时返回"--"
		 */
		private String formatByUiDigit(String data,String digit){
			if(data.equals("--") || Float.valueOf(data) == 0){
				return "--";
			}else{
				return String.format("%."+digit+"f", Float.valueOf(data));
			}
		}
		
		/**
		 * 涨幅
		 * @param cur 当前值
		 * @param pre 参考值
		 * @param digit 显示精度
		 * @return 带符号的百分比，无数据时为"--"
		 */
		private String formatIncrease(String cur,String pre,String digit){
			float curValue = Float.valueOf(cur);
			float preValue = Float.valueOf(pre);
			if(curValue != 0 && preValue != 0){
				String tmpCur = String.format(Locale.US, "%."+digit+"f",Float.valueOf(curValue));
				String tmpPre = String.format(Locale.US, "%."+digit+"f",Float.valueOf(preValue));
				float newCur = Float.valueOf(tmpCur);
				float newPre = Float.valueOf(tmpPre);
				String result = String.format("%.2f", (newCur-newPre)/newPre*100);
				if(!result.startsWith("-")){
					result = "+" + result;
				}
				result += "%";
				return result;
			}else{
				return "--";
			}
		}
	   
	   /**
	     * 涨跌
	     * @param cur 当前值
	     * @param pre 参考值
	     * @param digit 显示精度
	     * @param _digit 未使用
	     * @return 差值，无数据时为"--"
	     */
	    private String formatUpsAndDowns(String cur,String pre,String digit,int _digit){
	    	float _cur = Float.valueOf(cur);
			float _pre = Float.valueOf(pre);
			if(_cur != 0 && _pre != 0){
				String tmpCur = String.format(Locale.US, "%."+digit+"f",Float.valueOf(_cur));
				String tmpPre = String.format(Locale.US, "%."+digit+"f",Float.valueOf(_pre));
				float newCur = Float.valueOf(tmpCur);
				float newPre = Float.valueOf(tmpPre);
				return String.format(Locale.US, "%."+digit+"f", newCur-newPre);
			}else{
				return "--";
			}
	    }
	
	/**
	 * 查询请求
	 * @param isWaitingForBack
	 */
	 public void sendHisStockRequest(boolean isWaitingForBack) {
			delAutoRequest(autoRequest);
			StructRequest request = new StructRequest(32900);
			request.setHeaderAttr((short) 0x0080);
			if(Globe.isLogined()){
				for (int i = 0; i < Globe.vecLaterStock_.size(); i++) {
					request.writeShort(Short.parseShort(Globe.vecLaterStockSign_.elementAt(i)));
					request.writeByte16(Globe.vecLaterStock_.elementAt(i));
				}
			}else{
				for (int i = 0; i < Globe.vecLaterStock.size(); i++) {
					request.writeShort(Short.parseShort(Globe.vecLaterStockSign.elementAt(i)));
					request.writeByte16(Globe.vecLaterStock.elementAt(i));
				}
			}
			hisStockRequest = new Request(request, getScreenId());
			sendRequest(hisStockRequest, isWaitingForBack);
		}
	    
	    
		/**
		 *  通讯返回内容处理
		 *  @param response
		 */
       @Override
		public void httpCompleted(Response response) {
			// Only the reply to the most recent request built by sendHisStockRequest is handled.
			if(response.getRequest() == hisStockRequest){
				try{
				byte[] bytes = response.getData(32900);
				if(bytes != null && bytes.length >0){
					StructResponse structResponse = new StructResponse(bytes);
					
				    /** 解析header信息  **/
					response.getHeaderAttr();
				    int dataLenth = response.getHeaderDataLength();
				    // Each record is taken as 150 bytes and the count is rounded down, so a
				    // partial trailing record is ignored.
				    int dataCount = dataLenth / 150;  //数据条数
				    
				    if(dataCount != 0){
				    	int fdata = 0;
				    	int sdata = 0;
				        String formatStr = null;  //"--"格式化
						String UI_DIGIT = null;  //界面显示的精度
				        
					    /**  初始化数据 **/
				        if(Globe.isLogined()){
				    	    // Arrays are sized from the stock vector, not from dataCount: rows
				    	    // past dataCount keep "--" and -1, while a dataCount above the vector
				    	    // size throws in elementAt and ends in the catch below.
				    	    data = new String[Globe.vecLaterStock_.size()][headers.length];
					        table_data = new long[Globe.vecLaterStock_.size()][headers.length];
					        colors = new int[Globe.vecLaterStock_.size()][headers.length];
					        _loanable = new boolean[Globe.vecLaterStock_.size()];
					        _types = new int[Globe.vecLaterStock_.size()];
				            _signs= new String[Globe.vecLaterStock_.size()];
				       	    _proKinds= new String[Globe.vecLaterStock_.size()];
				       	 
				       	 for(int i=0;i<Globe.vecLaterStock_.size();i++) {
				       		 Arrays.fill(data[i],"--");
				    	     Arrays.fill(colors[i], -1);
						}
				        }else{
					        data = new String[Globe.vecLaterStock.size()][headers.length];
					        table_data = new long[Globe.vecLaterStock.size()][headers.length];
					        colors = new int[Globe.vecLaterStock.size()][headers.length];
					        _loanable = new boolean[Globe.vecLaterStock.size()];
					        _types = new int[Globe.vecLaterStock.size()];
				            _signs= new String[Globe.vecLaterStock.size()];
				       	    _proKinds= new String[Globe.vecLaterStock.size()];
				       	    
				    	    for(int i=0;i<Globe.vecLaterStock.size();i++) {
				    	    	Arrays.fill(data[i],"--");
				    	    	Arrays.fill(colors[i], -1);
							}
				    }
											
					    for (int num = 0; num < dataCount; num++) 
					    {
					    	// Fields are read strictly in wire order; reads whose values are
					    	// discarded still advance the stream and cannot be removed.
					    	int market_sign = structResponse.readShort();  //行情标识
							String name = structResponse.readString(64);  //商品名称
							structResponse.readString(20);
							boolean loanable = structResponse.readByte() == 0x00?true:false;  //品种是否可贷
							int types = structResponse.readByte();  //品种类型
							int maxUIDigit = structResponse.readByte();  //买、卖点、收益等显示精度
							int NLastKnot = structResponse.readShort();  //最新点位
							structResponse.readInt();
							int NPresertSettle = structResponse.readInt();  //昨日结算点位
							
							int NFixLongSL = 0;  //多头固定止损点差
							// With a count above 1 only the last int read is kept; with 0 the
							// value stays 0.
							for(int j=0;j<static_l;j++){
								NFixLongSL = structResponse.readInt();
							}
							for(int j=0;j<multi_day_d;j++){
								structResponse.readInt();
							}
							
							int NFixShortSL = 0;  //空头固定止损点差
							for(int j=0;j<static_m;j++){
								NFixShortSL = structResponse.readInt();
							}
							
							int NLongProfit = 0;  //多头固定止盈点差
							for(int j=0;j<static_n;j++){
								NLongProfit = structResponse.readInt();
							}
							
							int NLastVolume = structResponse.readShort();  //最新成交量
							int NClose = structResponse.readInt();  //今日收盘价
							int NOpen = structResponse.readInt();  //今日开盘价
							int NHightest = structResponse.readInt();  //最高点位
							int NLowlist = structResponse.readInt();  //最低点位
							int NLastTrade = structResponse.readInt(); //最新成交点位
							int NManyLevelNum = structResponse.readByte(); //多档报价档数
							int NBidVolume = structResponse.readInt();  //点位买入量
							int NAskVolume = structResponse.readInt();  //点位卖出量
							// Ints past the second are read and dropped only to keep the stream
							// aligned.
							for(int j=0;j<static_i;j++){
								if(j == 0){
									fdata = structResponse.readInt();  //点位买入量之点数
								}else if(j==1){
									sdata = structResponse.readInt();  //点位卖出量之点数
								}else{
									structResponse.readInt();
								}
							}
							
							/** 动态字段步骤  start **/
							/** 最大 C 档 **/
							for(int j=0;j<static_j;j++){
								structResponse.readInt();
							}
							
							/** 最大 C 档 **/
							for(int j=0;j<static_k;j++){
								structResponse.readInt();
							}
							/** 动态字段步骤  end  **/
							
						    String code = null;
						    String proKind = null;
						    String sign = null;
						    if(Globe.isLogined()){
							    // Row num is mapped to the num-th requested stock, so the reply
							    // must list records in request order.
							    code = Globe.vecLaterStock_.elementAt(num);
							    sign = Globe.vecLaterStockSign_.elementAt(num);
								proKind = Globe.vecLaterStockProKind_.elementAt(num);
						    }else{
						    	code = Globe.vecLaterStock.elementAt(num);
								sign = Globe.vecLaterStockSign.elementAt(num);
								proKind = Globe.vecLaterStockProKind.elementAt(num);
						    }
						    
						    // The spread settings give the quote precision, the two offsets used
						    // for columns 4 and 5, and the display precision UI_DIGIT.
						    Spreads spreads = SpreadsManager.getInstance().getmSpreads(code, Integer.parseInt(proKind),Integer.parseInt(sign));
						    String port = spreads.getRateDigit();  //报价精度
						    float volatilityPoints = Float.valueOf(Drawer.xmlFormat(spreads.getCsRate1(), port));  //点位
						    float volality = Float.valueOf(Drawer.xmlFormat(spreads.getCsRate2(), port));
						    UI_DIGIT = spreads.getUIDigit();  //界面显示精度
							
							_signs[num] = sign;
							_proKinds[num] = proKind;
	
							float unaccountedPoints=0, unaccountedPoints2=0;    //点位
							
							// Integer wire values are turned into decimal strings by Drawer.format
							// with maxUIDigit and parsed back to floats for the comparisons below.
							unaccountedPoints = Float.valueOf(Drawer.format(fdata, maxUIDigit));
							unaccountedPoints2 = Float.valueOf(Drawer.format(sdata, maxUIDigit));
							String preValueFormat = Drawer.format(NPresertSettle, maxUIDigit);
							float preValue = Float.valueOf(preValueFormat);
							
							//商品名称
							data[num][0] = name;
							colors[num][0] = 0xffd7d7d7;
							table_data[num][0] = 0;
							
							//品种类型
							_types[num] = types;
							
							//最新
							String realValueFormat = Drawer.format(NLastTrade,maxUIDigit);
							formatStr = formatByUiDigit(realValueFormat, UI_DIGIT);
							data[num][1] = formatStr;
							table_data[num][1] = Drawer.getRate(NLastTrade, (int)Math.pow(10, maxUIDigit));
							// lastTrade is compared with the previous settlement: both zero or
							// equal gives gray, higher red, lower green.
							float lastTrade = Float.valueOf(realValueFormat);
							
							//判断红绿
							if(preValue == 0 && lastTrade == 0){
								colors[num][1] = 0xffd7d7d7;
							}else{
								if(lastTrade == preValue){
									colors[num][1] = 0xffd7d7d7;
								}else if(lastTrade > preValue){
									colors[num][1] = 0xfff4734a;
								}else{
									colors[num][1] = 0xffa8d691;
								}
							}
							
							//涨幅-百分比 %
							String result = formatIncrease(realValueFormat, preValueFormat, UI_DIGIT);
							data[num][2] = result;
						    // Any result that does not start with "-", including "+0.00%", is
						    // shown red.
						    if(!result.equals("--")){
								if(result.startsWith("-")){  //跌
									colors[num][2] = 0xffa8d691;
								}else{   //涨
									colors[num][2] = 0xfff4734a;
								}
							}else{  //无数据
								colors[num][2] = 0xffd7d7d7;
							}
							table_data[num][2] = Drawer.getRate(NLastTrade,NPresertSettle);
							
							//涨跌
							String upsAnddows = formatUpsAndDowns(realValueFormat, preValueFormat, UI_DIGIT, maxUIDigit);
							// The difference is passed through formatByUiDigit again, so an exact
							// zero such as "0.00" is shown as "--" while its color, taken from the
							// raw string, is red.
							data[num][3] = formatByUiDigit(upsAnddows, UI_DIGIT);
							if(upsAnddows.equals("--")){
								colors[num][3] = 0xffd7d7d7;
							}else{
								 if(upsAnddows.startsWith("-")){
									 colors[num][3] = 0xffa8d691;
								 }else{
									 colors[num][3] = 0xfff4734a;
								 }
							}
							table_data[num][3] = Drawer.getRate(NLastTrade-NPresertSettle, (int)Math.pow(10,maxUIDigit));
							
							//千里走单(买点)
							float gain_a = lastTrade - volatilityPoints - unaccountedPoints;  //收益
							colors[num][4] = colors[num][1];
							if(lastTrade!=0 && volatilityPoints != 0 && unaccountedPoints != 0){
								if(gain_a < 0){  //避免负数
									data[num][4] = "--";
									table_data[num][4] = 0;
								}else{
									formatStr = formatByUiDigit(String.valueOf(gain_a),UI_DIGIT);
								    data[num][4] = formatStr;
									table_data[num][4] = (long)gain_a;
								}
							}else{
								data[num][4] = "--";
								table_data[num][4] = 0;
							}
							
							//千里走单(卖点)
							float gain_b = lastTrade + volality + unaccountedPoints2;  //收益
							colors[num][5] = colors[num][1];
							if(lastTrade!=0 && volality!=0 && unaccountedPoints2 != 0){
								if(gain_b < 0){  //避免负数
									data[num][5] = "--";
									table_data[num][5] = 0;
								}else{
									formatStr = formatByUiDigit(String.valueOf(gain_b),UI_DIGIT);
									data[num][5] = formatStr;
									table_data[num][5] = (long)gain_b;
								}
							}else{
								data[num][5] = "--";
								table_data[num][5] = 0;
							}
							
							//最高
							realValueFormat = Drawer.format(NHightest, maxUIDigit);
							formatStr = formatByUiDigit(realValueFormat,UI_DIGIT);
							data[num][6] = formatStr;
							table_data[num][6] = Drawer.getRate(NHightest, (int)Math.pow(10, maxUIDigit));
							// Unlike column 1, a value equal to the settlement is green here,
							// since only a strictly positive difference turns red.
							float highest = Float.valueOf(realValueFormat);
							if(preValue == 0 && highest == 0){
								colors[num][6] = 0xffd7d7d7;
							}else if(highest-preValue > 0){
								colors[num][6] = 0xfff4734a;
							}else{
								colors[num][6] = 0xffa8d691;
							}
							
							//最低
							realValueFormat = Drawer.format(NLowlist, maxUIDigit);
							formatStr = formatByUiDigit(realValueFormat,UI_DIGIT);
							data[num][7] = formatStr;
							table_data[num][7] = Drawer.getRate(NLowlist, (int)Math.pow(10, maxUIDigit));
							float lowest = Float.valueOf(realValueFormat);
							if(preValue == 0 && lowest == 0){
								colors[num][7] = 0xffd7d7d7;
							}else if(lowest-preValue > 0){
								colors[num][7] = 0xfff4734a;
							}else{
								colors[num][7] = 0xffa8d691;
							}
							
							//代码
							data[num][8] = code;
							// The click handler reads the code from the last column, which is this
							// one only when headers has exactly nine entries.
							colors[num][8] = 0xffffff00;
							table_data[num][8] = 0;
						}
				   
					    /**  排序   **/
					    int _index = seqID;
					    for(int j=0; j<table_data.length-1; j++){
							boolean ok = false;
							for(int z=0; z<table_data.length-j-1;z++){
								if((turn == 0 && table_data[z][_index] < table_data[z+1][_index])
										||(turn == 1 && table_data[z][_index] > table_data[z+1][_index])){  //升序还是降序
									ok = true;
									long[] dataOne = table_data[z];
									table_data[z] = table_data[z+1];
									table_data[z+1] = dataOne;
									
									String[] dataTwo = data[z];
									data[z] = data[z+1];
									data[z+1] = dataTwo;
									
									int[] dataThree = colors[z];
									colors[z] = colors[z+1];
									colors[z+1] = dataThree;
									
									boolean dataFour = _loanable[z];
									_loanable[z] = _loanable[z+1];
									_loanable[z+1] = dataFour;
									
									int dataFive = _types[z];
									_types[z] = _types[z+1];
									_types[z+1] = dataFive;
									
									String dataSix = _signs[z];
									_signs[z] = _signs[z+1];
									_signs[z+1] = dataSix;
									
									String dataSeven = _proKinds[z];
									_proKinds[z] = _proKinds[z+1];
									_proKinds[z+1] = dataSeven;
								}
							}
							if(!ok){
								break;
							}
						 }
					    
					    // Message 0 is the only case handleMessage acts on.
					    mHandler.sendEmptyMessage(0);
				    }

				  }
				}catch (Exception e) {
					// Any parse or index error is only printed; message 0 is then not sent, so the
					// list is not rebound.
					e.printStackTrace();
				}
			}
	
 }
    /**
     *  更新界面
     */
	public Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Each handled reply sets a new adapter and click listener, replacing the earlier
				// ones.
				Search_WarnAdapter2 adapter = new Search_WarnAdapter2(getActivity());
				adapter.setData(data,_signs);
				mListView.setAdapter(adapter);
				mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The fields data and _signs are read at click time, so position indexes
						// the sorted rows; the bundle carries screen id 8001, the market sign, the
						// name from column 0 and the code from the last column, and this activity
						// then finishes.
						Bundle bundle = new Bundle();
						bundle.putInt("screenId", 8001);
						bundle.putString("market_sign", _signs[position]);
						bundle.putString("name",data[position][0]);
						bundle.putString("code",data[position][data[position].length-1]);
						Intent intent=new Intent(getActivity(),AddWarningScreen.class);
						intent.putExtras(bundle);
						getActivity().startActivity(intent);
						getActivity().finish();
					}
				});
				break;
			}
		}
	};

	/**
	 * The counts must be loaded before the request goes out so they are set when the reply is
	 * parsed; the stored static_i replaces its default of 2.
	 */
	public void init(){
		RmsAdapter adapter = RmsAdapter.get();
		
		static_l = adapter.getInt("static_l");
		static_m = adapter.getInt("static_m");
		static_n = adapter.getInt("static_n");
		static_i = adapter.getInt("static_i");
		static_j = adapter.getInt("static_j");
		static_k = adapter.getInt("static_k");
		multi_day_d = adapter.getInt("multi_day_d");	
		adapter.close();
		
		sendHisStockRequest(false);
	}
	
	/**
	 * Must run before init's reply arrives, since httpCompleted sizes every row from
	 * headers.length.
	 */
	public void initResourse(View view){
		mListView = (ListView) view.findViewById(R.id.open_warn_listview);
		headers = getResources().getStringArray(R.array.open_warn_header_info);
	}
	
	@Override
	public void clearDataBeforeShow() {
		
	}

	@Override
	public void requestDataAfterShow() {
		
	}

	@Override
	public void httpException(Exception e) {
		
	}

	@Override
	public void autoEvent() {
		super.autoEvent();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the inflater applies no layout parameters from the root
		// element.
		View view = inflater.inflate(R.layout.wm_call_account_open_warn_list_view, null);
		initResourse(view);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	   init();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onResume() {
		super.onResume();
	}
}
