/*
 * Shows a warning list of the user's saved products, each with its latest quote, change, reference
 * buy and sell prices, and high and low. sendFreeStockRequest sends one request for every entry in
 * the Globe product lists and keeps that request, so httpCompleted can pass the matching reply to
 * decodeFreeStockResponse. The decoder fills parallel per-row arrays (display text, sort keys,
 * colours, signs, kinds) and sorts them together. It then posts message 0 to mHandler, which binds
 * the rows to the ListView. init must run before a reply is decoded, because the field counts it
 * loads decide how many bytes each record spans.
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
import com.icbc.invest.adapter.Search_WarnAdapter1;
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

/**
 * 预警列表
 */
public class Search_Fragment_1 extends BaseFragment {
	
	
	/**
	 * Colour for a falling value, that is, below the previous close or a negative change.
	 */
	public static final int GREEN_COLOR = 0xffa8d691;
	
	/**
	 * Colour for a rising value, that is, above the previous close or a positive change.
	 */
	public static final int RED_COLOR = 0xfff4734a;
	
	/**
	 * Colour for an unchanged, zero or missing value, and for the market-name column.
	 */
	public static final int GRAY_COLOR = 0xffd7d7d7;
	
	ListView mListView;
	
	/**
	 * Numeric sort keys, one row per product, kept index-aligned with data and colors. Column
	 * seqID is compared when sorting.
	 */
	private long[][] table_data = null;
	
	private boolean[] _loanable = null;
	
	private int[] _types = null;
	
	String[] _signs = null;
	
	private String[] _proKinds = null;
	
	/**
	 * Display text for each row: market name, last price, percent change, change, reference buy,
	 * reference sell, high, low and product name in columns 0 to 8. Row width is headers.length.
	 */
	String[][] data = null;
	
	private int[][] colors = null;
	
	private String[] headers = null;
	
	/** 排序方向：0 降序，1 升序 */
	private byte turn = 0;
	
	/**
	 * Column of table_data that the sort compares.
	 */
	private int seqID = 0;
	
	/**
	 * The most recently sent request; replies for any other request are ignored.
	 */
	private Request freeStockRequest;
	
	/**
	 * 行情静态字段
	 */
	private int static_l = 0; //产品基本数据字段
	
	/**
	 * Each static_* and multi_day_d value is the number of 4-byte ints in one block of every
	 * response record. A wrong count shifts every later field in the record.
	 */
	private int static_m = 0; //产品基本数据字段
	
	private int static_n = 0; //产品基本数据字段
	
	/**
	 * Only the first two of these ints are used: one for the reference buy price and one for the
	 * reference sell price.
	 */
	private int static_i = 2; //浮动字段
	
	private int static_j = 0; //深度行情字段
	
	private int static_k = 0; //沪深量化指标行情字段
	
	/**
	 * 行情多日数据字段
	 */
	private int multi_day_d = 0;
	
	
	
	/**
	 * Loads the block sizes from RmsAdapter storage and closes the store afterwards. It runs from
	 * onActivityCreated, before any reply is decoded.
	 */
	public void init() {
		RmsAdapter rms = RmsAdapter.get();
		static_l = rms.getInt("static_l"); 
		static_m = rms.getInt("static_m"); 
		static_n = rms.getInt("static_n"); 
		static_i = rms.getInt("static_i");
		static_j = rms.getInt("static_j");
		static_k = rms.getInt("static_k"); 
		multi_day_d = rms.getInt("multi_day_d"); 
		rms.close();
	}

	
	@Override
	public void clearDataBeforeShow() {
	}

	@Override
	public void requestDataAfterShow() {
	}

	@Override
	public void httpCompleted(Response resp) {
		decodeFreeStockResponse(resp);
	}


	@Override
	public void httpException(Exception e) {
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();//初始化静态行情字段
	}

	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.search_neibu_warninglist_activity, null);
		initResourse(view);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	public void initResourse(View view){
		
		mListView = (ListView) view.findViewById(R.id.listView_warn);
		// The header array sets the width of each row. It must have at least nine entries, because
		// the decoder writes columns 0 to 8.
		headers = getResources().getStringArray(R.array.warn_list_arr);
		
	}
	
	
	/**
	 * A Handler built with the no-argument constructor is bound to the looper of the thread that
	 * creates the fragment. Sending message 0 therefore moves adapter and listener setup onto that
	 * thread.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// A new adapter is built on every reply, so the list always shows the latest
				// sorted arrays.
				Search_WarnAdapter1 adapter = new Search_WarnAdapter1(getActivity());
				adapter.setData(data,_signs);

				mListView.setAdapter(adapter);
				mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent,
							View itemView, int position, long id) {
						Bundle commonBundle = new Bundle();
						commonBundle.putInt("screenId", 8001);
						// position indexes _signs and data, which the sort reordered together, so
						// the clicked row's sign and name stay paired.
						commonBundle.putString("market_sign", _signs[position]);
						commonBundle.putString("name", data[position][0]);
						// The last cell of the row is passed as the code. It is the product name
						// written at index 8 when headers has nine entries.
						commonBundle.putString("code", data[position][data[position].length-1]);
						Intent intent = new Intent(getActivity(), AddWarningScreen.class);
						intent.putExtras(commonBundle);
						getActivity().startActivity(intent );
						getActivity().finish();
					};
				});
				
				break;

			default:
				break;
			}
		};
	};
	
	/**
	 * Decodes the reply to freeStockRequest. Any exception during parsing, including a failed
	 * number parse or an index past the product list, is caught and printed, and no message is
	 * posted, so the list is not refreshed.
	 */
	private void decodeFreeStockResponse(Response resp) {
		if(resp.getRequest() == freeStockRequest) {
			try {
				byte[] data = resp.getData(32900);
				if (data != null && data.length > 0) {
					StructResponse respFreeStock = new StructResponse(data);
					resp.getHeaderAttr();
					// Treats each record as 150 bytes of header data length. A count of zero
					// returns before the current arrays are replaced.
					int count = resp.getHeaderDataLength() / 150;
					if (count == 0 ) {
						return;
					}
					
					// Signed-out users read from the vecFreeStock lists and signed-in users from
					// the underscore lists. Arrays are sized by that list, so rows beyond count
					// keep the "--" text and the -1 colour.
					if (!Globe.isLogined()) {
						this.data = new String[Globe.vecFreeStock.size()][headers.length];
						table_data = new long[Globe.vecFreeStock.size()][headers.length];
						colors = new int[Globe.vecFreeStock.size()][headers.length];
						
						_loanable = new boolean[Globe.vecFreeStock.size()];
						_types = new int[Globe.vecFreeStock.size()];
						_signs = new String[Globe.vecFreeStock.size()];
						_proKinds = new String[Globe.vecFreeStock.size()];
						for (int ii = 0; ii < Globe.vecFreeStock.size(); ii++) {
							Arrays.fill(this.data[ii], "--");
							Arrays.fill(colors[ii], -1);
						}
					}else{
						this.data = new String[Globe.vecFreeStock_.size()][headers.length];
						table_data = new long[Globe.vecFreeStock_.size()][headers.length];
						colors = new int[Globe.vecFreeStock_.size()][headers.length];
						
						_loanable = new boolean[Globe.vecFreeStock_.size()];
						_types = new int[Globe.vecFreeStock_.size()];
						_signs = new String[Globe.vecFreeStock_.size()];
						_proKinds = new String[Globe.vecFreeStock_.size()];
						for (int ii = 0; ii < Globe.vecFreeStock_.size(); ii++) {
							Arrays.fill(this.data[ii], "--");
							Arrays.fill(colors[ii], -1);
						}
					}

					// Fields are read in wire order; changing any read or any block size misaligns
					// the rest of the record.
					for (int i = 0; i < count; i++) {
						/**市场编号*/
						@SuppressWarnings("unused")
						int marketId = respFreeStock.readShort();
						/**市场名称*/
						String marketName = respFreeStock.readString(64);
						/**行情时间 */
						@SuppressWarnings("unused")
						String update_time = respFreeStock.readString(20);
						@SuppressWarnings("unused")
						int volume_digit = respFreeStock.readByte();
						/**产品种类*/
						int product_type = respFreeStock.readByte();
						/**计价精度*/
						int price_digit = respFreeStock.readByte();
						/**保留字段*/
						@SuppressWarnings("unused")
						int reserve8 = respFreeStock.readShort();
						@SuppressWarnings("unused")
						int last_day_date = respFreeStock.readInt();
						/**昨收价*/
						int pre_close_price = respFreeStock.readInt();
						/**静态字段 */
						for (int m = 0; m < static_l; m++) 
							respFreeStock.readInt();
						/**多日数据*/
						for (int a = 0; a < multi_day_d; a++) 
							respFreeStock.readInt();
						/**静态字段 */
						for (int m = 0; m < static_m; m++) 
							respFreeStock.readInt();		 
						/**现货字段 */	
						for (int m = 0; m < static_n; m++) 
							respFreeStock.readInt();
						/**合约代码 */
						@SuppressWarnings("unused")
						int cont_code = respFreeStock.readShort();
						/** 上一日结算*/
						@SuppressWarnings("unused")
						int pre_set_price = respFreeStock.readInt();
						/** 上日持合*/
						@SuppressWarnings("unused")
						int pre_ope_inter = respFreeStock.readInt();
						/**最高价*/
						int high_price = respFreeStock.readInt();
						/**最低价*/
						int low_price = respFreeStock.readInt();
						/**最新价*/
						int last_event_price = respFreeStock.readInt();
						/**是否涨停*/
						@SuppressWarnings("unused")
						int isRiseLimit = respFreeStock.readByte();
						/** 涨停板价 */
						@SuppressWarnings("unused")
						int rise_limit_price = respFreeStock.readInt();
						/**跌停板价 */
						@SuppressWarnings("unused")
						int fall_limit_price = respFreeStock.readInt();
						/**浮动字段 */	
						int s_flo_1 = 0;
						int s_flo_2 = 0;
						for (int m = 0; m < static_i; m++) 
						{
							if(m == 0)
								s_flo_1 = respFreeStock.readInt();
							else if(m == 1)
								s_flo_2 = respFreeStock.readInt();
							else
								respFreeStock.readInt();
						}
						/**深度行情字段的	*/		
						for (int m = 0; m < static_j; m++) 
							respFreeStock.readInt();
						/**沪深指标字段*/
						for (int m=0; m<static_k; m++)
							respFreeStock.readInt();
						
						String productName = "";
						String productSign = "";
						String productKind = "";
						// Record i is paired with entry i of the same list that built the request,
						// so replies are assumed to follow request order.
						if (!Globe.isLogined()) {
							productName = Globe.vecFreeStock.elementAt(i);
							productSign = Globe.vecFreeStockSign.elementAt(i);
							productKind = Globe.vecFreeStockProKind.elementAt(i);
						}else{
							productName = Globe.vecFreeStock_.elementAt(i);
							productSign = Globe.vecFreeStockSign_.elementAt(i);
							productKind = Globe.vecFreeStockProKind_.elementAt(i);
						}
						
						// Kind and sign are parsed as ints to look up spread settings: the rate
						// precision, two rate offsets (upper for buying, under for selling) and
						// the UI decimal count.
						Spreads ss = SpreadsManager.
								getInstance().getmSpreads(productName, 
										Integer.parseInt(productKind), 
										Integer.parseInt(productSign));
						
						String rate_digit = ss.getRateDigit();
						float upper = Float.valueOf(Drawer.xmlFormat(ss.getCsRate1(), rate_digit));
						float under = Float.valueOf(Drawer.xmlFormat(ss.getCsRate2(), rate_digit));
						
						String digit = ss.getUIDigit();
						
						_signs[i] = productSign;
						_proKinds[i] = productKind;
						
						float afe = Float.valueOf(Drawer.format(s_flo_1, (int)price_digit));
					
						float rest1 = Float.valueOf(Drawer.format(s_flo_2, (int)price_digit));
						
						String asdf = Drawer.format(pre_close_price, (int)price_digit );
						float err = Float.valueOf(asdf);
						this.data[i][0] = marketName;
						colors[i][0] = GRAY_COLOR;
						table_data[i][0] = 0;
						
						_types[i] = product_type;
						
						String close = Drawer.format(last_event_price, (int)price_digit );
						this.data[i][1] = formatByUiDigit(close, digit);
						table_data[i][1] = Drawer.getRate(last_event_price, 
								(int)Math.pow(10, (int)price_digit));
						float rest = Float.valueOf(close);
						// Last price against the previous close: red above it, green below it,
						// grey when equal or both zero.
						if (err==0 && rest==0) {
							colors[i][1] = GRAY_COLOR;
						}else{
							if (rest == err) {
								colors[i][1] = GRAY_COLOR;
							}else if(rest > err){
								colors[i][1] = RED_COLOR;
							}else{
								colors[i][1] = GREEN_COLOR;
							}
						}
						
						// formatIncrease returns a signed percent text. A leading "-" picks green
						// and "--" picks grey.
						this.data[i][2] = formatIncrease(close, asdf, digit);
						if (!this.data[i][2].equals("--")) {
							colors[i][2] = (this.data[i][2].startsWith("-")) ? GREEN_COLOR : RED_COLOR;
						} else {
							colors[i][2] = GRAY_COLOR;
						}
						table_data[i][2] = Drawer.getRate(last_event_price, pre_close_price);

						// 颜色按未经界面精度格式化的涨跌值判断
						String upsDowns = formatUpsAndDowns(close, asdf, digit, (int)price_digit);
						this.data[i][3] = formatByUiDigit(upsDowns, digit);
						if (upsDowns.equals("--")) {
							colors[i][3] = GRAY_COLOR;
						} else {
							// A change that rounds to "0.00" does not start with "-", so it is
							// coloured red even though formatByUiDigit shows it as "--".
							colors[i][3] = (upsDowns.startsWith("-")) ? GREEN_COLOR : RED_COLOR;
						}
						// The sort key is based on the raw integer difference, before any
						// formatting.
						table_data[i][3] = Drawer.getRate(last_event_price - pre_close_price, 
								(int)Math.pow(10, (int)price_digit));
						
						
						/**参考买入价*/
						float possible_en = rest-upper-afe;
						colors[i][4] = colors[i][1];
			            if (rest==0 || upper==0 || afe==0 || possible_en < 0)//如果少一个字段就不显示
			            {
			            	this.data[i][4] = "--";
			            	table_data[i][4] = 0;
			            }
			            else
			            {
			            	this.data[i][4] = formatByUiDigit(possible_en + "", digit);
			            	// The cast drops the fraction, so 9.93 is stored as the key 9.
			            	table_data[i][4] = (long) possible_en;
			            }
						
						
						/**参考卖出价*/
			            float possible_ex = rest + under + rest1;
			            colors[i][5] = colors[i][1];
			            if (rest==0 || under==0 || rest1==0 || possible_ex < 0)//如果少一个字段就不显示
			            {
			            	this.data[i][5] = "--";
			            	table_data[i][5] = 0;
			            }
			            else
			            {
			            	this.data[i][5] = formatByUiDigit(possible_ex + "", digit);
			            	table_data[i][5] = (long) possible_ex;
			            }
						
						
						String high = Drawer.format(high_price, (int)price_digit );
						this.data[i][6] = formatByUiDigit(high, digit);
						table_data[i][6] = Drawer.getRate(high_price, (int)Math.pow(10, (int)price_digit));
						float asdfas_ = Float.valueOf(high);
						if (err==0 && asdfas_ ==0) {
							colors[i][6] = GRAY_COLOR;
						}else{
							// A high equal to the previous close is not greater than it, so it
							// falls to green.
							colors[i][6] = (asdfas_ - err > 0) ? RED_COLOR : GREEN_COLOR;
						}
						

						String low = Drawer.format(low_price, (int)price_digit);
						this.data[i][7] = formatByUiDigit(low, digit);
						table_data[i][7] = Drawer.getRate(low_price, (int)Math.pow(10, (int)price_digit));
						float rtyukasd_ = Float.valueOf(low);
						if (err==0 && rtyukasd_ ==0) {
							colors[i][7] = GRAY_COLOR;
						}else{
							colors[i][7] = (rtyukasd_ - err > 0) ? RED_COLOR : GREEN_COLOR;
						}
						
						this.data[i][8] = productName;

						// Opaque yellow in ARGB, used for the product-name column.
						colors[i][8] = 0xffffff00;
						table_data[i][8] = 0;
					}
					// Bubble sort of all rows, filled or not, on column seqID, descending when
					// turn is 0 and ascending when 1. It swaps every parallel array so each row
					// stays intact. With seqID 0 every key is 0, so the first pass makes no swap
					// and the loop stops.
					int calIndex = seqID;
					boolean wasChanged = true;
					for (int i = 0; i < table_data.length-1; i++) {
						wasChanged = false;
						for (int j = 0; j < table_data.length-i-1; j++) {
							if ((turn == 0 && table_data[j][calIndex] < table_data[j+1][calIndex])
									||(turn == 1 && table_data[j][calIndex] > table_data[j+1][calIndex])) {
								wasChanged = true;
								long[] _table = table_data[j];
								table_data[j] = table_data[j+1];
								table_data[j+1] = _table;
								
								String[] tmp = this.data[j];
								this.data[j] = this.data[j+1];
								this.data[j+1] = tmp;
								
								int[] color_tmp = colors[j];
								colors[j] = colors[j+1];
								colors[j+1] = color_tmp;
								
								
								boolean _Loan = _loanable[j];
								_loanable[j] = _loanable[j+1];
								_loanable[j+1] = _Loan;
								
								int _type = _types[j];
								_types[j] = _types[j+1];
								_types[j+1] = _type;
								
								String _sign = _signs[j];
								_signs[j] = _signs[j+1];
								_signs[j+1] = _sign;
								
								String _proKind = _proKinds[j];
								_proKinds[j] = _proKinds[j+1];
								_proKinds[j+1] = _proKind;
							}
						}
						if (!wasChanged) {
							break;
						}
					}
					
					
					mHandler.sendEmptyMessage(0);
						
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private String formatByUiDigit(String d, String digit){
		// Returns "--" for "--" or for a zero value. Otherwise it rounds to digit decimals in the
		// default locale, so "12.3456" with digit "2" gives "12.35". Text that is not numeric
		// throws NumberFormatException.
		if (d.equals("--") || (Float.valueOf(d) == 0)) {
			return "--";
		}else{
			return String.format("%." + digit + "f", Float.valueOf(d));
		}
	}
	

  /**
   * Percent change of str1 over str2, where both are first rounded to digit decimals. Example:
   * 10.50 against 10.00 gives "+5.00%". Either value being zero gives "--".
   */
  private String formatIncrease(String str1, String str2, String digit)
  {
    float ff1 = Float.valueOf(str1).floatValue();
    float ff2 = Float.valueOf(str2).floatValue();
    String rate = "";
    if ((ff1 == 0.0F) || (ff2 == 0.0F)) {
      rate = "--";
    } else {
      String rate_str1 = String.format(Locale.US, "%." + digit + "f", new Object[] { Float.valueOf(ff1) });
      String rate_str2 = String.format(Locale.US, "%." + digit + "f", new Object[] { Float.valueOf(ff2) });
      ff1 = Float.valueOf(rate_str1).floatValue();
      ff2 = Float.valueOf(rate_str2).floatValue();
      float rateFloat = (ff1 - ff2) / ff2 * 100.0F;
	  rate = String.format("%.2f",new Object[] {Float.valueOf(rateFloat)});
      rate = (!rate.startsWith("-"))?("+" + rate):(rate); 
      rate = rate + "%";
    }
    return rate;
  }

  /**
   * Absolute change str1 minus str2, where both are first rounded to digit decimals. Example:
   * 10.50 minus 10.00 with digit "2" gives "0.50". Either value being zero gives "--".
   */
  private String formatUpsAndDowns(String str1, String str2, String digit, int priceDgit)
  {
    String upsDowns = "";
    float ff1 = Float.valueOf(str1).floatValue();
    float ff2 = Float.valueOf(str2).floatValue();

    if ((ff1 == 0.0F) || (ff2 == 0.0F)) {
      upsDowns = "--";
    } else {
      String rate_str1 = String.format(Locale.US, "%." + digit + "f", new Object[] { Float.valueOf(ff1) });
      String rate_str2 = String.format(Locale.US, "%." + digit + "f", new Object[] { Float.valueOf(ff2) });
      float f1 = Float.valueOf(rate_str1).floatValue();
      float f2 = Float.valueOf(rate_str2).floatValue();
      float d = f1 - f2;
      upsDowns = String.format(Locale.US, "%." + digit + "f", new Object[] { Float.valueOf(d) });
    }

    return upsDowns;
  }
  
	
	
	/**
	 * 接收后处理的数据请求
	 */
	public void sendFreeStockRequest(boolean display) {
		StructRequest freeStockStruRequest = new StructRequest(32900);
		freeStockStruRequest.setHeaderAttr((short) 128);
		if (!Globe.isLogined()) {
			for (int i = 0; i < Globe.vecFreeStock.size(); i++) {
				freeStockStruRequest.writeShort(Short.parseShort(Globe.vecFreeStockSign.elementAt(i)));
				freeStockStruRequest.writeByte16(Globe.vecFreeStock.elementAt(i));
			}
		}else{
			for (int i = 0; i < Globe.vecFreeStock_.size(); i++) {
				freeStockStruRequest.writeShort(Short.parseShort(Globe.vecFreeStockSign_.elementAt(i)));
				freeStockStruRequest.writeByte16(Globe.vecFreeStock_.elementAt(i));
			}
		}
		freeStockRequest = new Request(freeStockStruRequest, getScreenId());
		
		sendRequest(freeStockRequest, display);
	}
	
	 /**
	  * Keeps the text before the first "(", so "ABC(123)" gives "ABC". Text with no "(" is
	  * returned unchanged.
	  */
	 public String subStockName(String str){
		  String ret = str;
		  if (ret.contains("(")) {
			ret = ret.substring(0, ret.indexOf("("));
		}
		return ret;
	}

}
