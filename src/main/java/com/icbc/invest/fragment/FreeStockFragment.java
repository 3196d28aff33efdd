/*
 * Keeps the user's watch list of products on screen as three collapsible quote groups, each with a
 * portrait and a landscape table. loadStaticData copies each watched market's static and live
 * records into staticDataMap and dynaDataMap, keyed by product code. requestQuotes then sends one
 * 32900 request listing every watched code. Its response goes through onResponse, handlePacket and
 * parseQuotePacket, which update the live records before refreshStockData rebuilds groupedQuotes
 * through buildQuote, re-sorts each group and lets refreshViews hand the map to the adapter for
 * the current orientation. The watch list is AppState.loginFreeStocks when logged in and
 * AppState.visitorFreeStocks otherwise, and entries the spreads manager reports with status 2 or 3
 * are gathered as FreeStockVo records for syncStockList.
 */
package com.icbc.invest.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.icbc.invest.AppState;
import com.icbc.invest.BaseFragment;
import com.icbc.invest.BootstrapManager;
import com.icbc.invest.R;
import com.icbc.invest.WindowsManager;
import com.icbc.invest.listener.Static808BListener;
import com.icbc.invest.login.LoginActivity;
import com.icbc.invest.model.Data8084;
import com.icbc.invest.model.MarketStaticDataModel;
import com.icbc.invest.model.Spreads;
import com.icbc.invest.model.SpreadsManager;
import com.icbc.invest.model.StockDataManager;
import com.icbc.invest.model.StockUtils;
import com.icbc.invest.net.ByteReader;
import com.icbc.invest.net.HttpRequest2;
import com.icbc.invest.net.PacketWriter;
import com.icbc.invest.net.ResponsePacket;
import com.icbc.invest.screen.NewMainScreen;
import com.icbc.invest.stocklist.FreeStockAdapter;
import com.icbc.invest.stocklist.StockListAdapter2;
import com.icbc.invest.util.ComparatorFactory;
import com.icbc.invest.util.InvestUtils;
import com.icbc.invest.util.MathUtil;
import com.icbc.invest.util.PreferenceStore;
import com.icbc.invest.util.PriceFormatter;
import com.icbc.invest.util.ZlibInflater;
import com.icbc.invest.util.theme.ListThemeColors;
import com.icbc.invest.view.MinuteScreen;
import com.icbc.invest.view.SearchStockScreen;
import com.icbc.invest.vo.DynaData808B;
import com.icbc.invest.vo.FenLanHeaderBar;
import com.icbc.invest.vo.FreeStockVo;
import com.icbc.invest.vo.StaticData808B;
import com.icbc.invest.vo.StockVo;
import com.icbc.invest.vo.Struct808B;
import com.icbc.invest.widget.CustomHeader;
import com.icbc.invest.widget.MessageDialog;
import com.icbc.invest.widget.table.MyExpandListView;
import com.icbc.invest.widget.table.PullToRefreshView.PullToRefreshViewID;
import com.icbc.invest.widget.table.ScrollTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;

public class FreeStockFragment extends BaseFragment implements View.OnClickListener, Static808BListener,Observer 
{
	/**
	 * Both tables always exist; every path that ends a pull-to-refresh calls
	 * onHeaderRefreshComplete on both, whichever one is showing.
	 */
	ScrollTable portTable,landTable;
	private int orientation = -1;
	
	private ViewGroup rootView;
	private RelativeLayout portLayout,landLayout;
	TextView noStockText;
	private Drawable addIcon;
	private LinearLayout syncLayout;
	private View syncHeadView;
	private TextView syncDescription, syncButtonText;
	ListView popListView; 
	View popView,popLocalView;//弹出View和本地view
	private TextView popButton;//弹出框内按钮
	/**
	 * Sync records built by the last refreshStockList or refreshStockData pass; stockAdapter shows
	 * them and syncStockList's visitor branch deletes entries built from them.
	 */
	ArrayList<FreeStockVo> freeStocks = new ArrayList<FreeStockVo>();
	PopupWindow popupWindow;
	private StockListAdapter2 portAdapter, landAdapter;
	private CustomHeader header;
	private MarketReadyReceiver stockReceiver;
	private IntentFilter filter;
	
	/**
	 * The list index is the group index used as the key of groupedQuotes, sortColumns and
	 * sortDirections; initData fills it with three arrays of "marketSign:kind" strings.
	 */
	private ArrayList<String[]>  marketGroups = new ArrayList<String[]>();	
	/**
	 * Market signs whose static data loadStaticData copies and whose change events
	 * onStatic808BChange reacts to; initData replaces this empty list with the one from
	 * StockDataManager.
	 */
	public ArrayList<Integer> marketSigns = new ArrayList<Integer>();
	/**
	 * Three header bars, one per group in the same order as marketGroups, built in initData with
	 * group-specific column titles.
	 */
	public ArrayList<FenLanHeaderBar> headerBars = new ArrayList<FenLanHeaderBar>();
	/**
	 * Read from preference keys "0", "1" and "2" in initData and handed to both tables when their
	 * adapters are bound.
	 */
	public boolean[] expandStates = new boolean[3];//三个分组的展开状态
	private PreferenceStore settings;//偏好设置类	

	/**
	 * refreshData cancels and replaces it, and onDestroy cancels it.
	 */
	Timer refreshTimer; 
	
	/**
	 * handlePacket compares responses to this field by identity, so once requestQuotes replaces
	 * it, any response to an earlier request is ignored.
	 */
	private HttpRequest2 quoteRequest; // 报价请求
	/**
	 * Rebuilt from an empty map on every refreshStockList or refreshStockData pass; groups with no
	 * rows have no key at all.
	 */
	ConcurrentHashMap<Integer, List<DynaData808B>> groupedQuotes = new ConcurrentHashMap<Integer, List<DynaData808B>>();//key:分组下标 value:报价实时数据
	/**
	 * Directions take the values 0, 1 and 2 as cycled by onHeaderClick; keys 0 to 2 must exist
	 * because getSortDirection and sortGroup unbox them.
	 */
	private ConcurrentHashMap<Integer,Integer> sortDirections = new ConcurrentHashMap<Integer,Integer>();//key：分组下标   value表示排序的方向
	/**
	 * Column 0 means unsorted, so a group with column 0 keeps watch-list order; keys 0 to 2 are
	 * set in initData.
	 */
	private ConcurrentHashMap<Integer,Integer> sortColumns = new ConcurrentHashMap<Integer,Integer>();//key：分组下标   value表示排序的列
		
	/**
	 * Keyed by product code alone across every market in marketSigns, so the same code in two
	 * markets shares one entry.
	 */
	LinkedHashMap<String, StaticData808B> staticDataMap = new LinkedHashMap<String, StaticData808B>();//静态
	/**
	 * Live records looked up by product code; parseQuotePacket writes into the records found here,
	 * and update merges in records that arrive through the observer.
	 */
	private LinkedHashMap<String,DynaData808B> dynaDataMap = new LinkedHashMap<String,DynaData808B>();//动态
	private SpreadsManager spreadsManager;
	/**
	 * Read by refreshViews, which stamps both tables' refresh time only while this is set and then
	 * clears it.
	 */
	boolean refreshTimeDue = false;//是否需要刷新时间
	/**
	 * Bound to the main looper in initViews, so work posted to it runs on the UI thread whatever
	 * thread posts it.
	 */
	Handler uiHandler;
	NewMainScreen mainScreen;
	
	private ListThemeColors theme;
	
    FreeStockAdapter stockAdapter;

	/**
	 * syncStockList sends it message 1 after a visitor sync, and onResume registers it with
	 * StockDataManager.
	 */
	public Handler refreshHandler = new FreeStockHandler(this);

    /**
     * Restarts the periodic refresh and fetches once at once; with an empty watch list or no
     * network it only ends both pull-to-refresh headers, adding a network message when offline.
     */
    final void refreshData() {
    	
    	// A cancelled java.util.Timer accepts no new tasks, so a fresh Timer is made each time
    	// instead of rescheduling the old one.
    	if (refreshTimer != null) {
    		refreshTimer.cancel();
    	}

    	refreshTimer = new Timer();
    	
    	scheduleRefresh();

    	if (AppState.netAvailable) {
    		if (getStockCount() == 0) {
    			portTable.onHeaderRefreshComplete();
    			landTable.onHeaderRefreshComplete();
    		} else {
    			requestQuotes(false);
    		}
    	} else {
    		portTable.onHeaderRefreshComplete();
			landTable.onHeaderRefreshComplete();
			showMessage(R.string.net_exception);
    	}
    }

    private void scheduleRefresh() {
    // The first RefreshTimerTask runs after 1000 ms and then every 10000 ms until the timer is
    // cancelled.
    refreshTimer.schedule(new RefreshTimerTask(this), 1000, 10000);
    }

    /**
     * Size of whichever watch list is active for the current login state.
     */
    private int getStockCount() {
	return (AppState.isLoggedIn()) ? AppState.loginFreeStocks.size()
		: AppState.visitorFreeStocks.size();
    }
        
   
    /**
     * Turns one product's raw integer quote into display strings and a 12-entry colour array for
     * one row. Raw prices are scaled by the server digit count through PriceFormatter, shown with
     * the spreads' UI digit count, and coloured red above a base price, green below it and gray
     * when equal or zero. The base is today's price from getBasePrice for market 13383 and the
     * previous close for other markets, falling back to the open price whenever the base is 0.
     * Colour slots: 0 name, 1 new price, 2 change percent, 3 change, 4 bank buy, 5 bank sale, 6
     * high, 7 low, 8 open, 9 last, 10 and 11 fixed.
     */
    private DynaData808B buildQuote(Spreads spreads,StaticData808B staticData,
    		DynaData808B dynaData) {
		DynaData808B quote = new DynaData808B();
		int[] quoteColors = new int[12];
		
		// Digit count for the spread rates below; it must parse as an int, since Integer.valueOf
		// throws NumberFormatException otherwise.
		String rateDigit = spreads.getRateDigit();
		
		String csRate1,csRate2;
		// Market 12887 takes its two rates from getRateb and getRateq; every other market uses
		// getCsRate1 and getCsRate2.
		if(staticData.getMarketSign() == 12887){
			csRate1 = spreads.getRateb();
	        csRate2 = spreads.getRateq();
		}else {
			csRate1 = spreads.getCsRate1();
			csRate2 = spreads.getCsRate2();
		}
	
		String uiDigit = spreads.getUIDigit();
		
		double rate1v = 0,rate2v = 0,buyDifPrice = 0,saleDifPrice = 0;
		// A null or empty rate leaves its value at 0, which also disables the bank buy or sale
		// price for the markets that need the rate.
		if(csRate1!=null&&!"".equals(csRate1)){
			rate1v = Double.valueOf(PriceFormatter.formatPrice(Integer
                    .valueOf(csRate1).intValue(), Integer
                    .valueOf(rateDigit).intValue()));
		}
		if(csRate2!=null&&!"".equals(csRate2)){
			rate2v = Double.valueOf(PriceFormatter.formatPrice(Integer
                    .valueOf(csRate2).intValue(), Integer
                    .valueOf(rateDigit).intValue()));
		}
		// uiDigit is kept as a string for the "%.Nf" patterns and as this int for
		// MathUtil.roundTo.
		int uiDigit1 = Integer.valueOf(uiDigit);
		// Market 12871 scales its spread fields by the server digit count; all other markets scale
		// them by a fixed 5 digits.
		if(staticData.getMarketSign() == 12871){
			buyDifPrice = Double.valueOf(PriceFormatter.formatPrice(dynaData.getBuyDifPrice(),staticData.getServerDigit()));
			saleDifPrice = Double.valueOf(PriceFormatter.formatPrice(dynaData.getSaleDifPrice(),staticData.getServerDigit()));
		}else{
			buyDifPrice = Double.valueOf(PriceFormatter.formatPrice(dynaData.getBuyDifPrice(),5));
			saleDifPrice = Double.valueOf(PriceFormatter.formatPrice(dynaData.getSaleDifPrice(),5));
		}
		// Raw base price scaled like other prices; 0 when the product is not in the G4 market
		// data, which switches base comparisons below to the open price.
		double today = Double.valueOf(PriceFormatter.formatPrice(getBasePrice(staticData.getProCode()),staticData.getServerDigit()));
		String stringLastPrice = PriceFormatter.formatPrice(staticData.getLastPrice(),staticData.getServerDigit());
		double lastPrice = Double.valueOf(stringLastPrice);
		String name = spreads.getProdName();
		// The spreads record's product name wins when present; otherwise the static record's name
		// is used.
		if (TextUtils.isEmpty(name)) {
			quote.setSproName(staticData.getProName());
		} else {
			quote.setSproName(name);
		}
		quoteColors[0] = Color.BLACK;

		String openPrice = PriceFormatter.formatPrice(dynaData.getOpen(),staticData.getServerDigit());
		quote.setsOpen(formatPrice(openPrice, uiDigit));
		float open = Float.valueOf(openPrice);
		// The open price is compared with today's price for market 13383 and with the previous
		// close elsewhere; a zero base makes it gray.
		if(staticData.getMarketSign() == 13383){
			if(today == 0){
				quoteColors[8] = theme.textGrayColor;
			}else if((open-today)>0){//高于基价
				quoteColors[8] = theme.textRedColor;
			}else if((open-today)<0){
				quoteColors[8] = theme.textGreenColor;
			}else {
				quoteColors[8] = theme.textGrayColor;
			}
		}else {
			//其他市场均是昨收与开盘价相比
			if(lastPrice == 0){
				quoteColors[8] = theme.textGrayColor;
			}else {
				if((open - lastPrice) > 0){
					quoteColors[8] = theme.textRedColor;
				}else if((open - lastPrice) < 0){
					quoteColors[8] = theme.textGreenColor;
				}else {
					quoteColors[8] = theme.textGrayColor;
				}
			}
		}
		
		// formatPrice turns a zero close into "--".
		quote.setsLast(formatPrice(stringLastPrice, uiDigit));
		
		// Only market 13383 colours the last price, against today's price or against the open when
		// today is 0; other markets always show it gray.
		if(staticData.getMarketSign() == 13383){
			if(today == 0){
				if((lastPrice - open)>0){
					quoteColors[9] = theme.textRedColor;
				}else if((lastPrice -open)<0){
					quoteColors[9] = theme.textGreenColor;
				}else {
					quoteColors[9] = theme.textGrayColor;
				}
			}else {
				if((lastPrice-today) > 0){
					quoteColors[9] = theme.textRedColor;
				}else if((lastPrice-today)<0){
					quoteColors[9] = theme.textGreenColor;
				}else {
					quoteColors[9] = theme.textGrayColor;
				}
			}
		}else {
			quoteColors[9] = theme.textGrayColor;			
		}
		
		double newPrice = 0;
		//保存新价格的颜色,供银行买入卖出使用
		if(staticData.getMarketSign() == 12871){//直接拿服务给的涨跌值
			// For 12871 the new price column takes the sale spread field, and only the low two
			// bits of the up/down byte choose the colour: a byte of 0x06 masks to 2 and shows red,
			// while 0 falls to the default and shows gray.
			newPrice = Double.valueOf(PriceFormatter.formatPrice(dynaData.getSaleDifPrice(),staticData.getServerDigit()));
				switch (dynaData.getZhangdie() & (byte) 0x03) {
				case 1://平
					quoteColors[1] = theme.textGrayColor;
					break;
				case 2://涨
					quoteColors[1] = theme.textRedColor;
					break;
				case 3://跌
					quoteColors[1] = theme.textGreenColor;
					break;
				default:
					quoteColors[1] = theme.textGrayColor;
				} 	
		}else{
				newPrice = Double.valueOf(PriceFormatter.formatPrice(dynaData.getNewPirce(),staticData.getServerDigit()));
				if(newPrice==0){//最新价为0灰色显示
					quoteColors[1] = theme.textGrayColor;
				}else{
					double basePrice;
					if(staticData.getMarketSign() ==13383){
						basePrice = today;
					}else{
						basePrice = lastPrice;
					}
					// With no base price the new price is compared with the open price instead.
					if(basePrice != 0){
						if(newPrice==basePrice){
							quoteColors[1] = theme.textGrayColor;
						}else if(newPrice > basePrice){
							quoteColors[1] = theme.textRedColor;
						}else {
							quoteColors[1] = theme.textGreenColor;
						}
					}else {
						if(newPrice==open){
							quoteColors[1] = theme.textGrayColor;
						}else if(newPrice > open){
							quoteColors[1] = theme.textRedColor;
						}else {
							quoteColors[1] = theme.textGreenColor;
						}
					}
				}
		}
		// The price is rounded to the UI digit count first, so formatPrice only pads it; a zero
		// price shows "--".
		quote.setSnewPrice(formatPrice(""+MathUtil.roundTo(newPrice, uiDigit1), uiDigit));
		// Only its sign matters below: a negative bank buy value makes the non-special markets
		// show "--" for bank buy.
		double bankBuyVal = newPrice - rate1v - buyDifPrice;
		//根据规则每次比较前需要赋初值当基准价为0时需要做特殊处理
		double bankSaleVal = 0;
		// For 12871 the bank buy cell shows the raw new price field, coloured against the previous
		// close or, when that is 0, against the open price.
		if(staticData.getMarketSign() == 12871){
			double bankSaleVal2 = Double.valueOf(PriceFormatter.formatPrice(dynaData.getNewPirce(),staticData.getServerDigit()));
			quote.setSbankBuy(formatPrice(""+MathUtil.roundTo(bankSaleVal2, uiDigit1), uiDigit));
			if(bankSaleVal2 == 0){
				quoteColors[4] = theme.textGrayColor;
			}else {
				if(lastPrice == 0){
					if(bankSaleVal2 == open){
						quoteColors[4] = theme.textGrayColor;
					}else if(bankSaleVal2 > open){
						quoteColors[4] = theme.textRedColor;
					}else {
						quoteColors[4] = theme.textGreenColor;
					}
				}else {
					if(bankSaleVal2 == lastPrice){
						quoteColors[4] = theme.textGrayColor;
					}else if(bankSaleVal2 > lastPrice){
						quoteColors[4] = theme.textRedColor;
					}else {
						quoteColors[4] = theme.textGreenColor;
					}
				}
			}
		}else{
			// Markets 13127 and 13383 show the sale spread field itself as bank buy; a zero field
			// shows "--" and, because bankSaleVal stays 0, gray.
			if(staticData.getMarketSign() == 13127 || staticData.getMarketSign() == 13383){
				if(dynaData.getSaleDifPrice() == 0){
					quote.setSbankBuy("--");
				}else {
					bankSaleVal = Double.valueOf(PriceFormatter.formatPrice(dynaData.getSaleDifPrice(),staticData.getServerDigit()));
					quote.setSbankBuy(formatPrice(""+MathUtil.roundTo(bankSaleVal, uiDigit1), uiDigit));
				}
				if(bankSaleVal == 0){
					quoteColors[4] = theme.textGrayColor;
				}else {
					double basePrice;
					if(staticData.getMarketSign() == 13383){
						basePrice = today;
					}else {
						basePrice = lastPrice;
					}
					if(basePrice != 0){
						if(bankSaleVal == basePrice){
							quoteColors[4] = theme.textGrayColor;
						}else if(bankSaleVal > basePrice){
							quoteColors[4] = theme.textRedColor;
						}else {
							quoteColors[4] = theme.textGreenColor;
						}
					}else if(bankSaleVal == open){
						quoteColors[4] = theme.textGrayColor;
					}else if(bankSaleVal > open){
						quoteColors[4] = theme.textRedColor;
					}else {
						quoteColors[4] = theme.textGreenColor;
					}
				}
			}else {
				// Other markets need a nonzero new price, a non-negative bank buy value and a
				// rate; otherwise the cell shows "--".
				if((newPrice != 0) && !(bankBuyVal < 0) && csRate1 != null
						&& (csRate1.length() != 0)) {
					// The buy spread is subtracted in raw integer units before scaling, so both
					// values share the server digit count; rate1v is then removed, the result
					// rounded to rateDigit places and printed with uiDigit places.
					int rawBuyPrice = dynaData.getNewPirce()  - dynaData.getBuyDifPrice();
					double buyPrice = Double.parseDouble(PriceFormatter.formatPrice(rawBuyPrice, staticData.getServerDigit()));
					double bankBuyPrice = buyPrice - rate1v;
					bankBuyPrice = MathUtil.roundTo(bankBuyPrice, Integer.parseInt(rateDigit));
					String bankBuy = String.format("%."+uiDigit+"f", bankBuyPrice);
					quote.setSbankBuy(bankBuy);
				}else {
					quote.setSbankBuy("--");
				}
			   // These markets colour bank buy the same as the new price.
			   quoteColors[4] = quoteColors[1];
			}
		}
		
		// Only its sign is used below, as the sale-side counterpart of bankBuyVal.
		double chao = saleDifPrice + (newPrice+rate2v);
		if(staticData.getMarketSign() == 12871){
			// For 12871 the bank sell cell shows buyDifPrice, the buy spread already scaled by the server
			// digit.
			if(buyDifPrice==0){
				quote.setSbankSale("--");
			}else {
				quote.setSbankSale(String.format("%."+uiDigit+"f", MathUtil.roundTo(buyDifPrice, uiDigit1)));
			}
			// The bank sell value is coloured against the previous close, or against the open
			// price when the close is 0; a zero value is gray.
			if(buyDifPrice==0){
				quoteColors[5] = theme.textGrayColor;
			}else {
				if(lastPrice == 0){
					if(buyDifPrice==open){
						quoteColors[5] = theme.textGrayColor;
					}else if(buyDifPrice>open){
						quoteColors[5] = theme.textRedColor;
					}else {
						quoteColors[5] = theme.textGreenColor;
					}
				}else {
					if(buyDifPrice==lastPrice){
						quoteColors[5] = theme.textGrayColor;
					}else if(buyDifPrice > lastPrice){
						quoteColors[5] = theme.textRedColor;
					}else {
						quoteColors[5] = theme.textGreenColor;
					}
				}
			}
		}else{
			// Markets 13127 and 13383 show the buy spread field itself as bank sale; a zero field
			// shows "--" and gray.
			if(staticData.getMarketSign() == 13127 || staticData.getMarketSign() == 13383){
				double bankSaleVal2 = 0 ;
				if(dynaData.getBuyDifPrice() == 0){
					quote.setSbankSale("--");
				}else {
					bankSaleVal2 = Double.valueOf(PriceFormatter.formatPrice(dynaData.getBuyDifPrice(),staticData.getServerDigit()));
					quote.setSbankSale(formatPrice(""+MathUtil.roundTo(bankSaleVal2, uiDigit1), uiDigit));
				}
				if(bankSaleVal2 == 0){
					quoteColors[5] = theme.textGrayColor;
				}else {
					double basePrice;
					if(staticData.getMarketSign() == 13383){
						basePrice = today;
					}else {
						basePrice = lastPrice;
					}
					if(basePrice != 0){
						if(bankSaleVal2 == basePrice){
							quoteColors[5] = theme.textGrayColor;
						}else if(bankSaleVal2 > basePrice){
							quoteColors[5] = theme.textRedColor;
						}else {
							quoteColors[5] = theme.textGreenColor;
						}
					}else if(bankSaleVal2 == open){
						quoteColors[5] = theme.textGrayColor;
					}else if(bankSaleVal2 > open){
						quoteColors[5] = theme.textRedColor;
					}else {
						quoteColors[5] = theme.textGreenColor;
					}
				}
			}else {
				// Other markets add the sale spread in raw units, scale, add rate2v and round to
				// rateDigit places; a zero new price, a negative chao or a missing rate shows
				// "--".
				if((newPrice != 0) && !(chao < 0) && csRate2 != null
						&& (csRate2.length() != 0)) {
					int rawSalePrice = dynaData.getNewPirce()+dynaData.getSaleDifPrice();
					double salePrice = Double.parseDouble(PriceFormatter.formatPrice(rawSalePrice, staticData.getServerDigit()));
					double bankSalePrice = salePrice + rate2v;
					bankSalePrice = MathUtil.roundTo(bankSalePrice, Integer.parseInt(rateDigit));
					
					String saleVal = String.format("%."+uiDigit+"f", bankSalePrice);
					quote.setSbankSale(saleVal);
				}else {
					quote.setSbankSale("--");
				}
			   // Bank sale is coloured the same as the new price here.
			   quoteColors[5] = quoteColors[1];
			}
		}
		 
		 // Same base choice as the colours: today's price for 13383, the previous close elsewhere,
		 // and the open price when that base is 0.
		 String changePer;
		 if(staticData.getMarketSign() == 13383){
			 if(today == 0){
				 changePer = formatPercent(newPrice, open);
			 }else {
				 changePer = formatPercent(newPrice, today);
			 }
		 }else {
			 if(lastPrice == 0){
				 changePer = formatPercent(newPrice, open);
			 }else {
				 changePer = formatPercent(newPrice, lastPrice);
			 }
		 }
		// "--" comes from formatPercent when either price is 0 and is shown as is; any other value
		// gets "%" appended, so new price 10.5 against a close of 10 gives "5.00%" in red.
		if(changePer.equals("--")){
			quoteColors[2] = theme.textGrayColor;
			if(!changePer.equals("--")){
				changePer = changePer+"%";
			}
			quote.setSzhangFu(changePer);
		}else {
			// A change that rounds to "-0.00" also parses to a value equal to 0, so it stays gray
			// instead of turning green.
			if(Float.valueOf(changePer)==0){
				quoteColors[2] = theme.textGrayColor;
			}else {
				quoteColors[2] = changePer.startsWith("-") ? theme.textGreenColor
						: theme.textRedColor;
			}
			quote.setSzhangFu(changePer+"%");
		}
		 
		 
		 // formatDiff uses the UI digit count, so new price 10.5 against a close of 10 with
		 // uiDigit "2" shows "0.50" in red.
		 String changeVal;
		 if(staticData.getMarketSign() == 13383){
			 if(today == 0){
				 changeVal = formatDiff(newPrice, open, uiDigit);
			 }else {
				 changeVal = formatDiff(newPrice, today, uiDigit);
			 }
		 }else {
			 if(lastPrice == 0){
				 changeVal = formatDiff(newPrice, open, uiDigit);
			 }else {
				 changeVal = formatDiff(newPrice, lastPrice, uiDigit);
			 }
		 }
		 quote.setSzhangDie(changeVal);
		 if(changeVal.equals("--")){
			 quoteColors[3] = theme.textGrayColor;
		 }else {
			 if(Float.valueOf(changeVal)==0){
				 quoteColors[3] = theme.textGrayColor;
			 }else {
				 quoteColors[3] = changeVal.startsWith("-") ? theme.textGreenColor
							: theme.textRedColor;
			 }
		 }
		 
		// A zero high is gray; otherwise it is compared with today's price for 13383 or the
		// previous close, using the open price when that base is 0.
		String high = PriceFormatter.formatPrice(dynaData.getHigh(),staticData.getServerDigit());
		quote.setShigh(formatPrice(high, uiDigit));
		float highPrice = Float.valueOf(high);
		//根据规则每次比较前需要赋初值当基准价为0时需要做特殊处理
		double highBase = 0;
		if(staticData.getMarketSign() == 13383){
			highBase = today;
		}else {
			highBase = lastPrice;
		}
		if(highPrice == 0){
			quoteColors[6] = theme.textGrayColor;
		}else {
			if(highBase == 0){
				if((highPrice-open)>0){
					quoteColors[6] = theme.textRedColor;
				}else if((highPrice-open)<0){
					quoteColors[6] = theme.textGreenColor;
				}else {
					quoteColors[6] = theme.textGrayColor;
				}
			}else {
				if((highPrice-highBase)>0){
					quoteColors[6] = theme.textRedColor;
				}else if((highPrice-highBase)<0){
					quoteColors[6] = theme.textGreenColor;
				}else {
					quoteColors[6] = theme.textGrayColor;
				}
			}
		}
		
		// The low price follows the same rules as the high price.
		String low = PriceFormatter.formatPrice(dynaData.getLow(),staticData.getServerDigit());
		quote.setSlow(formatPrice(low, uiDigit));
		float lowPrice = Float.valueOf(low);
		double lowBase = 0;
		if(staticData.getMarketSign() == 13383){
			lowBase = today;
		}else {
			lowBase = lastPrice;
		}
		if(lowPrice ==0){
			quoteColors[7] = theme.textGrayColor;
		}else {
			if(lowBase == 0){
				if((lowPrice-open)>0){
					quoteColors[7] = theme.textRedColor;
				}else if((lowPrice-open)<0){
					quoteColors[7] = theme.textGreenColor;
				}else {
					quoteColors[7] = theme.textGrayColor;
				}
			}else {
				if((lowPrice-lowBase)>0){
					quoteColors[7] = theme.textRedColor;
				}else if((lowPrice-lowBase)<0){
					quoteColors[7] = theme.textGreenColor;
				}else {
					quoteColors[7] = theme.textGrayColor;
				}
			}
		}

		 
		 // A zero or negative volume shows "--"; a positive one is formatted by
		 // InvestUtils.formatAmount.
		 double tradeVol = dynaData.getTradeVolumn();
		 if(tradeVol > 0){
			 quote.setsVolumn(InvestUtils.formatAmount(mainScreen,tradeVol));
		 }else {
			 quote.setsVolumn("--");
		 }			
		 // Slots 10 and 11 are always yellow and gray, whatever the data.
		 quoteColors[10] = theme.textYellowColor;
		 quoteColors[11] = theme.textGrayColor;                  
		 	 
		quote.setProCode(staticData.getProCode());
		quote.setTradeTime(dynaData.getTradeTime());			
		quote.setTradeVolumn(dynaData.getTradeVolumn());
		quote.setTradePrice(dynaData.getTradePrice());
		// Every row built here is marked not loanable, and openMinuteScreen passes that flag on.
		quote.setLoanable(false);
		quote.setMarketSign(staticData.getMarketSign());
		quote.setProKind(dynaData.getProKind());
		quote.setColors(quoteColors);			
		return quote;
	}
    
    /**
     * Returns (d1 - d2) / d2 * 100 with two decimals, or "--" when either value is 0; for example
     * 9.8 against 10 gives "-2.00".
     */
    private String formatPercent(double d1,double d2){
		if((d1 != 0 && d2 != 0) ){
			double changePer = (d1 - d2);
			changePer = changePer / d2;
			changePer = changePer * 100;
			return String.format("%.2f", changePer);
		}else {
			return "--";
		}
	}
	
	/**
	 * Returns d1 - d2 with digit decimals, or "--" when either value is 0, so a zero price never
	 * shows a change.
	 */
	private String formatDiff(double d1,double d2,String digit){
		if(d1 != 0&& d2 !=0){
			double d = (d1-d2);
			return String.format("%."+digit+"f", d);
		}else {
			return "--";
		}
	}
	/**
	 * "--" and zero both come back as "--"; any other value is parsed as a float and reprinted
	 * with UIdigit decimals, for example "1234.5678" with "2" gives "1234.57". A string that is
	 * neither a number nor "--" throws NumberFormatException.
	 */
	private String formatPrice(String val,String UIdigit){
		if(val.equals("--")||Float.valueOf(val)==0){//为0或者--显示--
			return "--";
		}else {
			return  String.format("%."+UIdigit+"f", Float.valueOf(val));
		}
	}
	
	 /**
	  * Does nothing for an empty list. A logged-in user with network sends the records to the
	  * server with flag "6". A visitor has each matching local entry deleted, after which the view
	  * is refreshed, the empty hint toggled and message 1 sent to refreshHandler.
	  */
	 private void syncStockList(ArrayList<FreeStockVo> freeInfos)
	    {
	    	if(freeInfos.size() >0){
	    		if (AppState.isLoggedIn()) {
	    			if (AppState.netAvailable) {
							StockDataManager.getInstance(getActivity())
									.sendUpdateStockRequest(freeInfos , "6");//增加标志位
	    			}
	    		} else  {
	    			// This loop reads the freeStocks field rather than freeInfos; both callers
	    			// fill freeStocks with the same records just before calling.
	    			for(int i=0;i<freeStocks.size();i++){
	    				// The record holds the market code, so it is mapped back to the numeric
	    				// sign to rebuild the "code&type&name&sign" key under which the entry was
	    				// stored.
	    				int marketsign = InvestUtils.marketIdFromCode(freeStocks.get(i).getMarkettype());
	    				String free = freeStocks.get(i).getProdId()+"&"+freeStocks.get(i).getTradeType()+"&"+freeStocks.get(i).getProName()
	    				        +"&"+marketsign;
	    				StockUtils.delFreeStock(free);
	    			}
	    			
	    			int currentSize=0;
	    			if(AppState.isLoggedIn()){
						currentSize =AppState.loginFreeStocks.size();
					}else  {
						currentSize = AppState.visitorFreeStocks.size();
					}
	    			
	    			refreshAll();
	    			if(currentSize<=0){
	    				noStockText.setVisibility(View.VISIBLE);
	    			}else {
	    				noStockText.setVisibility(View.GONE);
					}
	    			
	    			refreshHandler.sendEmptyMessage(1);
	    		}
	    	}
	    }
	
	/**
	 * Returns the first raw value of the product's price array from the G4 market's static data,
	 * or 0 when that market has no entries, the code is absent or the array is empty.
	 */
	private int getBasePrice(String proCode) {

		int baseprice = 0;

		Struct808B marketData808b = MarketStaticDataModel.getInstance()
				.getMarketStaticDatas(
						InvestUtils.marketIdFromCode("G4"));

		if (marketData808b.getStaticDatas().size() != 0) {
			StaticData808B data = marketData808b.getStaticDatas().get(
					proCode);
			if (data != null) {
				int[] prices = data.getPrices();
				if (prices.length > 0) {
					baseprice = prices[0];
				}
			}
		}
		return baseprice;
	}
	
	/**
	 * Only the response to the latest quote request is used; any exception while parsing is
	 * printed and swallowed, so the lists keep their previous content.
	 */
	private void handlePacket(ResponsePacket response) {
		if (response.getRequest() == quoteRequest) {
			try {
				byte[] data = response.getSegment(32900);
				if (data != null && data.length > 0) {
					this.parseQuotePacket(response, data);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Sorts one group's list in place by the field mapped from the column id, in the group's
	 * stored direction, then pushes the whole map to the adapter of the current orientation only.
	 * The group's list must exist; callers check this before sorting.
	 */
	private void sortGroup(int headerIndex,int column){
		Collections.sort(groupedQuotes.get(headerIndex),
				ComparatorFactory.createComparator(DynaData808B.getFieldNameByCid(column),
						sortDirections.get(headerIndex)));
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			portAdapter.setData(groupedQuotes);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			landAdapter.setData(groupedQuotes);
		}
	}
	
	/**
	 * Both tables share one refresh listener, which is created when the fragment is constructed
	 * and so already exists here.
	 */
	private void bindListeners() {
		
		noStockText.setOnClickListener(this);
		popButton.setOnClickListener(this);
		syncLayout.setOnClickListener(this);
		
        portTable.setOnHeaderRefreshListener(refreshListener);				
        landTable.setOnHeaderRefreshListener(refreshListener);
	}
	private com.icbc.invest.widget.table.PullRefreshListener refreshListener = new PullRefreshListener(this);
	
	/**
	 * Builds the three group headers, the group definitions, the watched market signs, the saved
	 * expand states and an unsorted start for each group. The order of marketGroups fixes which
	 * header and sort slot belongs to which group.
	 */
	private void initData() {
    	for(int i=0;i<3;i++){			
			FenLanHeaderBar headerBar = new FenLanHeaderBar();
			if(i==0){
				headerBar.setHeaderName("贵金属外汇及商品");
				headerBar.setBankBuy("银行买入");
				headerBar.setBankSale("银行卖出");
				headerBar.setNewPrice("最新");
				headerBar.setChangeVol("");
			}else if(i==1){
				headerBar.setHeaderName("代理金交所贵金属");
				headerBar.setBankBuy("买一价");
				headerBar.setBankSale("卖一价");
				headerBar.setNewPrice("最新");
				headerBar.setChangeVol("成交量(手)");
			}else{
				headerBar.setHeaderName("积存贵金属");
				headerBar.setBankBuy("主动积存");
				headerBar.setBankSale("赎回");
				headerBar.setNewPrice("协议积存");	
				headerBar.setChangeVol("");
			}
			headerBar.setZhangFu("涨幅");
			headerBar.setZhangDie("涨跌");
			headerBar.setHightPrice("最高");
			headerBar.setLowPrice("最低");
			headerBar.setOpenPrice("开盘");
			headerBar.setClosePrice("昨收");
					
			headerBars.add(i, headerBar);				
		}
		//每组为"市场标识:产品类型"
    	  marketGroups.add(new String[] {"12623:1","12623:2","12615:1","12615:2","12631:1","12631:2","12887:1","12887:2"});
    	  marketGroups.add(new String[] {"13127:1","13127:2","13383:1","13383:2"});
    	  marketGroups.add(new String[] {"12871:3"});
    	  
    	  marketSigns = StockDataManager.getInstance(getActivity()).getMarketSigns();//获得取出的静态信息
    	  settings = new PreferenceStore(getActivity(), "setting_infos");
    	  expandStates[0] = settings.getFlag("0");
    	  expandStates[1] = settings.getFlag("1");
    	  expandStates[2] = settings.getFlag("2");	
    	  
    	  // Starting at column 0 leaves every group in watch-list order until a header is clicked.
    	  sortColumns.put(0, 0);
    	  sortColumns.put(1, 0);
    	  sortColumns.put(2, 0);	
    	  sortDirections.put(0, 0);
    	  sortDirections.put(1, 0);
    	  sortDirections.put(2, 0);
    }
	
	//拿到静态数据
    final void loadStaticData() {
    	// Entries are only added or overwritten, never removed; a product with static data but no
    	// live record is stored with a null live value, which the list rebuilds then skip.
    	for(int i=0;i<marketSigns.size();i++){			
		
			Struct808B marketsDatas = MarketStaticDataModel.getInstance().getMarketStaticDatas(marketSigns.get(i));
			if(marketsDatas != null){
				for(String proCode : marketsDatas.getStaticDatas().keySet()){
					StaticData808B staticDatas = marketsDatas.getStaticDatas().get(proCode);//静态	
					DynaData808B dynaDatas = marketsDatas.getDynaDatas().get(proCode);//实时						
					staticDataMap.put(proCode, staticDatas);
					dynaDataMap.put(proCode, dynaDatas);
				}
			}

		}
    }
    
    /**
     * Shows the empty hint when the active watch list is empty, shows the sync footer only to
     * visitors and sets AppState.needSyncStock to the login state. It then feeds the current
     * orientation's adapter, ends both refresh headers and asks the parent fragment, which must be
     * a StockTabFragment or the cast throws ClassCastException, to refresh its header.
     */
    final void refreshViews() {
	
	    int stockCount = (AppState.isLoggedIn()) ? AppState.loginFreeStocks
		    .size() : AppState.visitorFreeStocks.size();
	    if (stockCount <= 0) {
		noStockText.setVisibility(View.VISIBLE); // 显示无相关拍品
	    } else {
		noStockText.setVisibility(View.GONE);
	    }
	    
		if (!AppState.isLoggedIn()) {
			AppState.needSyncStock = false;
			this.syncHeadView.setVisibility(View.VISIBLE);			
		} else {
			AppState.needSyncStock = true;			
			this.syncHeadView.setVisibility(View.GONE);
		}

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			portAdapter.setData(groupedQuotes);
			if (refreshTimeDue) {
				this.portTable.setRefreshTime(PullToRefreshViewID.MINE_STOCK);
				this.landTable.setRefreshTime(PullToRefreshViewID.MINE_STOCK);
				refreshTimeDue = false;
			}
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			landAdapter.setData(groupedQuotes);
			if (refreshTimeDue) {
				this.portTable.setRefreshTime(PullToRefreshViewID.MINE_STOCK);
				this.landTable.setRefreshTime(PullToRefreshViewID.MINE_STOCK);
				refreshTimeDue = false;
			}
		}
	    
	    portTable.onHeaderRefreshComplete();
	    landTable.onHeaderRefreshComplete();
	    mainScreen.setDelay();
	    	    
	    	((StockTabFragment)getParentFragment()).refreshHeader();
	 }
    

	/**
	 * Cycles the sort of one group: a new column sorts with direction 1, the same column goes from
	 * 1 to 0, and from 0 it restores watch-list order by setting direction 2 and column 0 and
	 * rebuilding. Clicking column 3 three times therefore gives direction 1, then 0, then the
	 * original order. Column 0 does nothing while the group is unsorted and otherwise restores
	 * order with direction 0; an empty or missing group ignores clicks.
	 */
	public void onHeaderClick(int location,int headerIndex) {
		mainScreen.setDelay();
		if(location==0&&sortColumns.get(headerIndex)==0){
			return;
		}
		
		if(groupedQuotes.get(headerIndex)==null||groupedQuotes.get(headerIndex).size()==0){
			return;
		}
		
		if(location!=sortColumns.get(headerIndex)){//点击不同的列
			sortDirections.put(headerIndex, 1);
		}else if(sortDirections.get(headerIndex)==1){
			sortDirections.put(headerIndex, 0);
		}else if(sortDirections.get(headerIndex)==0){
			//恢复原始序并重新加载列表
			sortDirections.put(headerIndex, 2);
			sortColumns.put(headerIndex, 0);
			refreshStockList();
			return;
		}else {
			sortDirections.put(headerIndex, 0);
		}
		
		if (location == 0) {
			sortDirections.put(headerIndex, 0);
		}
		sortColumns.put(headerIndex, location);
		sortGroup(headerIndex,location);
	}

	@Override
	public void onResponse(ResponsePacket response) {
		 handlePacket(response);		
	}

    /**
     * Parses records until the buffer is empty. Each record is a short index into the active watch
     * list, then ints for trade time, open, high, low and new price, one up/down byte, ints for
     * volume and trade price, and then as many ints as the market's static_i, static_j and
     * static_k counts give. The record length therefore depends on that market's static data. All
     * records are written into live records first, and refreshStockData runs once at the end.
     */
    public void parseQuotePacket(ResponsePacket response, byte[] data) {
	
	if (32 == response.getAttr()) {//压缩数据先解压
	    data = ZlibInflater.inflate(data);
	}
	
	    ByteReader reader = new ByteReader(data);
	    int available = reader.available();
	    
	    while (available > 0) {
		// requestQuotes writes entries in watch-list order, so this index is the entry's position
		// in that same list.
		int index = reader.readShort();
		String stockCode = (AppState.isLoggedIn()) ? AppState.loginFreeStocks.elementAt(index) : AppState.visitorFreeStocks.elementAt(index);
		
		String[] textinfos = StockUtils.parseString(stockCode);
        String code = textinfos[0];
        String ProKind = textinfos[1];
        String Prodname = textinfos[2];
        String Marketsign = textinfos[3];
        
        // The DynaData808B comes from dynaDataMap, which loadStaticData filled; a code missing
        // there still has its record read, so the following records stay aligned.
        DynaData808B dynaData = dynaDataMap.get(code);
        if (dynaData == null) {
            dynaData = new DynaData808B();
        }
        
        // Its static_i, static_j and static_k counts tell how many trailing ints this record
        // carries.
        Struct808B marketsDatas = MarketStaticDataModel.getInstance().getMarketStaticDatas(Integer.parseInt(Marketsign));

        
		dynaData.setProCode(code);
		dynaData.setMarketSign(Integer.parseInt(Marketsign));
		dynaData.setSproName(Prodname);	
		dynaData.setTradeTime(reader.readInt());
		dynaData.setOpen(reader.readInt());// 开
		dynaData.setHigh(reader.readInt());// 高
		dynaData.setLow(reader.readInt());// 低
		dynaData.setNewPirce(reader.readInt());
		dynaData.setZhangdie(reader.readByte());

		dynaData.setTradeVolumn(reader.readInt());//总成交量
		dynaData.setTradePrice(reader.readInt());
		dynaData.setProKind(Integer.parseInt(ProKind));

		// Slot 0 is the buy spread and slot 1 the sale spread; when static_i is greater than 6,
		// slot 6 replaces the slot-0 buy spread, and other slots are read and dropped so the
		// reader stays aligned.
		for (int i = 0; i < marketsDatas.getStatic_i(); i++) {
			if (i == 0) {
				dynaData.setBuyDifPrice(reader.readInt());
			} else if (i == 1) {
				dynaData.setSaleDifPrice(reader.readInt());//买卖差价
			} else if (i == 6){
				dynaData.setBuyDifPrice(reader.readInt());
			} else {
				reader.readInt();
			}
		}

		for (int i = 0; i < marketsDatas.getStatic_j(); i++) {
			reader.readInt();
		}

		for (int i = 0; i < marketsDatas.getStatic_k(); i++) {
			reader.readInt();
		}
		
        available = reader.available();
	    }
	    

	    refreshStockData();
    }	
	
	/**
	 * Recolours both adapters, tables and fixed views for the given scheme and picks the add icon
	 * from its style. It then finds, in each table, the group holding the first visible row so
	 * that group's pinned header is redrawn.
	 */
	public void applyTheme(ListThemeColors theme){
		portAdapter.setColorScheme(theme);
		portAdapter.notifyDataSetChanged();
		landAdapter.setColorScheme(theme);
		landAdapter.notifyDataSetChanged();
		this.portTable.getPullToRefreshView().applyHeaderTheme(theme);
		this.landTable.getPullToRefreshView().applyHeaderTheme(theme);
		rootView.setBackgroundColor(theme.backColor);
		landLayout.setBackgroundColor(theme.backColor);
		portLayout.setBackgroundColor(theme.backColor);		
    	syncHeadView.setBackgroundColor(theme.headerBackColor);
		noStockText.setTextColor(theme.noStockColor);
		syncDescription.setTextColor(theme.syncColor);
		syncButtonText.setTextColor(theme.newsTitleColor);
		syncButtonText.setBackgroundDrawable(theme.syncStockDrawable);
		
		if(theme.style == 1){
		    addIcon = getResources().getDrawable(R.drawable.indicator_add);
		}else{
		    addIcon = getResources().getDrawable(R.drawable.indicator_add_black);
		}
		
		noStockText.setCompoundDrawablesWithIntrinsicBounds(addIcon,null,null,null );
		//找到首个可见位置所在的分组，用于更新固定的组头
		MyExpandListView listView = this.portTable.getmListView1();
		int firstVisiblePosition = listView.getFirstVisiblePosition();
		// Counts rows group by group: an expanded group 0 adds its items, an expanded later group
		// adds items plus its header row, and a collapsed group adds 1. With group 0 expanded
		// holding 3 items, group 1 expanded holding 4 and first visible row 5, the count reaches 3
		// and then 8, so group 1 is chosen.
		int zongshuliang = 0;
		int i = 0 ;
    	for( i = 0;i<groupedQuotes.size();i++){
    		if(groupedQuotes.get(i) != null){
	    		if(i == 0){
	    			if(listView.isGroupExpanded(i)){
	    				zongshuliang += groupedQuotes.get(i).size();
	    			}else{
	    				zongshuliang ++ ;
	    			}
	    		}else{
	    			if(listView.isGroupExpanded(i)){
	    				zongshuliang += groupedQuotes.get(i).size()+1;
	    			}else{
	    				zongshuliang ++ ;
	    			}
	    		}
	    		if(zongshuliang >= firstVisiblePosition){
	    			break;
	    		}
    		}
    	}
    	// If no group reaches the first visible row the portrait table falls back to group 0, and
    	// the landscape table below falls back to the portrait's choice.
    	if(i >= groupedQuotes.size()){
    		i = 0;
    	}
    	if(groupedQuotes.size()!=0){
    		listView.updateFixedHeader(i, true);
	    	MyExpandListView listView2 = this.landTable.getmListView1();
			int firstVisiblePosition2 = listView2.getFirstVisiblePosition();
			int zongshuliang2 = 0;
			int i2 = 0 ;
	    	for( i2 = 0;i2<groupedQuotes.size();i2++){
	    		if(groupedQuotes.get(i2) != null){
		    		if(i2 == 0){
		    			if(listView2.isGroupExpanded(i2)){
		    				zongshuliang2 += groupedQuotes.get(i2).size();
		    			}else{
		    				zongshuliang2 ++ ;
		    			}
		    		}else{
		    			if(listView2.isGroupExpanded(i2)){
		    				zongshuliang2 += groupedQuotes.get(i2).size()+1;
		    			}else{
		    				zongshuliang2 ++ ;
		    			}
		    		}
		    		if(zongshuliang2 >= firstVisiblePosition2){
		    			break;
		    		}
	    		}
	    	}
	    	if(i2 >= groupedQuotes.size()){
	    		i2 = i;
	    	}
	    	listView2.updateFixedHeader(i2, true);
    	}
	}
	
	
	/**
	    * 打开分时图
	    */
	public void openMinuteScreen(DynaData808B stockVo) {
	
		// index counts rows across all groups in map iteration order, so selectedStockIndex is the
		// selected product's position in the flattened stockList handed to the minute screen.
		int index = 0;//标识自选报价
		findGroupIndex(stockVo.getMarketSign(), stockVo.getProKind());
			
		// The minute screen receives the whole watch list flattened across groups, so
		// AppState.stockList is rebuilt from the current groups on every open.
		AppState.stockList.clear();// 清空,重新初始化
		Enumeration<List<DynaData808B>> e = groupedQuotes.elements();
		while (e.hasMoreElements()) { // 遍历所有自选股
			List<DynaData808B> stockInfoList = e.nextElement();
			for(int i = 0 ;i<stockInfoList.size();i++){//遍历每个自选股的报价
                DynaData808B stockInfo = stockInfoList.get(i);
                String productname = stockInfo.getSproName();
				String id = stockInfo.getProCode();
				boolean isLoans = stockInfo.isLoanable();
				String exchangeCode = stockInfo.getMarketSign()+"";
				
				String productType = stockInfo.getProKind()+"";
			
				AppState.stockList.add(new StockVo(productname, id, 0, isLoans, exchangeCode,productType));
				if (stockInfo.getProCode().equals(stockVo.getProCode())
						) { // 等于选择的自选
					AppState.selectedStockIndex = index; // 选中的自选下标
					
				}
				index++;
            }
		}
		// The market is passed as the mapped market code, a "|" and the product kind.
		String market = InvestUtils.marketCodeFromId(stockVo.getMarketSign())+"|"+stockVo.getProKind();
		Bundle bundle = new Bundle();
		// If the selected product is not in any group, selectedStockIndex keeps its earlier value, which
		// may point at another product or past the list end.
		bundle.putParcelable("stock_vo", AppState.stockList.get(AppState.selectedStockIndex)); // 放入选择的自选
		bundle.putString("marketType", market);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(mainScreen, MinuteScreen.class);
		startActivity(intent);
	}	
	
	 /**
	  * Ends both pull-to-refresh headers so a failed request does not leave a spinner running.
	  */
	 @Override
	 public void onError(Exception ex) {
		 landTable.onHeaderRefreshComplete();
		 portTable.onHeaderRefreshComplete();
		 showMessage(R.string.network_exception);		 
	 }
	
    /**
     * 根据产品Id和产品类型来打开菜单
     * @param productName
     * @param productId
     * @param marketType
     * @param transPannel
     */
    public void openTrade(String productName, String productId, String marketType, int transPannel) {
	// Hands the product and the requested trade panel to the shared MenuNavigator, which opens the
	// product menu in the hosting WindowsManager activity.
	MenuNavigator menuNavigator = MenuNavigator.getInstance();
	menuNavigator.setFragment(this);
	HashMap paramsMap = new HashMap();
	paramsMap.put("marketType", marketType);
	paramsMap.put("btnIndex", transPannel + "");
	paramsMap.put("productId", productId);
	paramsMap.put("productName", productName);
	menuNavigator.openProductMenu(paramsMap,(WindowsManager)getActivity());
    }
    
    
    /**
     * 根据产品Id和产品类型来打开菜单
     * @param productName
     * @param productId
     * @param marketType
     * @param transPannel
     * @param productPrice
     */
    public void openTradeWithPrice(String productName, String productId, String marketType, int transPannel,String productPrice) {
	
	MenuNavigator menuNavigator = MenuNavigator.getInstance();
	menuNavigator.setFragment(this);
	HashMap paramsMap = new HashMap();
	paramsMap.put("marketType", marketType);
	// For market codes starting with G4, ignoring case and surrounding spaces, the panel index is
	// forced to 0.
	paramsMap.put("btnIndex", "" + (marketType.trim().toUpperCase().startsWith("G4") ? 0 : transPannel));
	paramsMap.put("productId", productId);
	paramsMap.put("productName", productName);
	paramsMap.put("productPrice", productPrice);
	menuNavigator.openProductMenu(paramsMap,(WindowsManager)getActivity());
    }
    

	@Override
	public void onStatic808BChange(List<Integer> codes) {
		// Static data is reloaded only when a changed market is one this fragment watches; the
		// reload refills the maps but does not rebuild the displayed groups.
		boolean find = false;
		 for(int i=0;i<marketSigns.size();i++){
			 if(codes != null && codes.contains(marketSigns.get(i))){
				 find = true;
				 break;
			 }
		 }
		
		// A null or empty change list counts as a change to every market and forces a reload.
		if (codes == null || codes.size() == 0) {
			find = true;
		}
		
		if(find){ 
			mainScreen.setDelay();
			loadStaticData();
		}
	}

	@Override
	public void refreshList(boolean userRefresh) {
		if (AppState.netAvailable) {
			if (getStockCount() == 0) {
				if (header != null) {
					header.hideLoading();
				}
			} else {
				requestQuotes(false);
			}
		} else {
			showMessage(R.string.net_exception);
		}
	}
	

	/**
	 * Returns the first group whose list holds "marketSign:kind", for example 13383 and 2 give
	 * group 1; unlisted pairs return 0.
	 */
	public int findGroupIndex(int marketSign, int kind) {
		for (int i = 0; i < marketGroups.size(); i++) {
			String[] marketGroup = marketGroups.get(i);
			for (int j = 0; j < marketGroup.length; j++) {
				 if(marketGroup[j].equals(marketSign+":"+kind)) {						 
					 return i;
				 }
			}
		}
	    return 0;
	}
		
	/**
	 * The dialog only asks for confirmation; ConfirmDeleteListener receives the row and does the
	 * deletion when confirmed.
	 */
	public void confirmDelete(DynaData808B dynaData) {
		
		MessageDialog dialog = new MessageDialog(getActivity(),R.style.MyDialog);
		dialog.buildDialog();
		dialog.setTitle("确认提示");
		dialog.setMessage("是否要删除选中自选产品？");
		dialog.setConfirmButton("确定",new ConfirmDeleteListener(this, dynaData));
		dialog.setCancelButton("取消", new CancelClickListener3(this));
		dialog.setCanceledOnTouchOutside(false);
		dialog.showButtons(1);
		dialog.show();			
	}
	/**
	 * Writes each watch-list entry as its market sign as a short followed by its code in a fixed
	 * 16-byte field, in list order, so each response index maps back to the same entry. A market
	 * sign that is not a number or exceeds the short range makes Short.parseShort throw.
	 */
	public void requestQuotes(boolean indicate) {
    	
    	PacketWriter pw = new PacketWriter(32900);
	    pw.setAttr((short) 256);
	    
		if (!AppState.isLoggedIn()) {
			for (int i = 0; i < AppState.visitorFreeStocks.size(); i++) {
				String stockcode = AppState.visitorFreeStocks
						.elementAt(i);
				String[] textinfos = StockUtils.parseString(stockcode);
				short ProductType = Short.parseShort(textinfos[3]);
				pw.writeShort(ProductType);
				pw.writeFixed16(textinfos[0]);
			}
		} else {
			for (int i = 0; i < AppState.loginFreeStocks.size(); i++) {
				String stockcode = AppState.loginFreeStocks
						.elementAt(i);
				String[] textinfos = StockUtils.parseString(stockcode);
				short ProductType = Short.parseShort(textinfos[3]);//取marketsign
				pw.writeShort(ProductType);
				pw.writeFixed16(textinfos[0]);
			}
		}

		// Replacing quoteRequest makes handlePacket ignore any response still pending for an
		// earlier request.
		quoteRequest = new HttpRequest2(pw,
				100);
		BootstrapManager.getInstance().sendNamedRequest(quoteRequest, this,
				indicate, "FreeStockFragment");
    }

	@Override
	public void onTabSelected(int index) {
		// The Handler is bound to the calling thread's looper, so this must be called from a
		// thread that has one; StockRefreshTask runs 500 ms later.
		new Handler().postDelayed(new StockRefreshTask(this, index), 500);
		mainScreen.setDelay();
	}
	/**
	 * Unboxes the stored value, so headerIndex must be one of the keys 0 to 2 set in initData.
	 */
	public int getSortDirection(int headerIndex){
		return sortDirections.get(headerIndex);
	}
	public int getSortColumn(int headerIndex){
		return sortColumns.get(headerIndex);
	}
	
	@Override
	public void onRefresh() {
		super.onRefresh();
		// Every refresh from the base class also sends a fresh quote request.
		requestQuotes(false);
	}
	@Override
	public void loadWithArguments() {
		// Applies the theme to the activity first so that applyTheme reads the updated colours.
		theme.applyTheme(getActivity());
		applyTheme(theme);
	}
		
	@Override
	public void loadData() {
		// When offline the views are refreshed first so the empty hint and footer match the
		// current login state.
		InvestUtils.logError("dev_user", "*******************");		
	    if(!AppState.netAvailable){
            refreshViews();
        }
		// A logged-in user after an area switch is routed through onTabSelected; otherwise the
		// list is rebuilt from cached data and new quotes are requested.
		if(AppState.isLoggedIn()&&AppState.areaSwitched){
			onTabSelected(2);
		}else {
			refreshStockList();
			refreshAll();
			requestQuotes(false);	
		}
		
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// setupViews needs the views and group data created in onCreateView, which runs before
		// this callback.
		super.onActivityCreated(savedInstanceState);		
		setupViews();
	}
		
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.free_noStock:
			Intent intent = new Intent(mainScreen,SearchStockScreen.class);
	    	startActivity(intent);			
	    	break;
	    // Marks that the watch list needs syncing before opening login, so the list can be synced
	    // after the user signs in.
	    case R.id.sync_freestock:
	    	AppState.needSyncStock = true;
	    	Intent loginIntent = new Intent(mainScreen, LoginActivity.class);
	    	loginIntent.putExtra("screenType", 1);
	    	loginIntent.putExtra("REGISTER_FROM_TYPE", "FROM_ZIXUAN");
	    	startActivity(loginIntent);
	    	break;
	    case R.id.stock_pop_button:
	    	if(popupWindow!=null){
		    	popupWindow.dismiss();
		    	popupWindow = null;
	    	}
	    	break;
	    default:
		break;
		}		
	}
		
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		// An empty watch list clears the groups; otherwise the previous rows are kept for the new
		// layout.
		int stockCount = (AppState.isLoggedIn()) ? AppState.loginFreeStocks	.size(): AppState.visitorFreeStocks.size();
		if (stockCount <= 0) {
			groupedQuotes.clear();// 使其为空，stockCount大于0时保留之前数据。
		}
		
		if(freeStocks==null||freeStocks.size()==0){
			if(popupWindow!=null){
				popupWindow.dismiss();
				popupWindow = null;
			}
		}else {
			if(stockAdapter!=null){
				stockAdapter.setItems(freeStocks);
			}
		}
	
	    if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
	    	mainScreen.showBottom();
	    	mainScreen.showTitle();
	    	// All three views are removed first because addView throws when the view already has a
	    	// parent; adding noStockText last keeps it above the table layout.
	    	rootView.removeView(portLayout);
	    	rootView.removeView(landLayout);
	    	rootView.removeView(noStockText);
	    	rootView.addView(portLayout);
	    	rootView.addView(noStockText);
	    	portLayout.setVisibility(View.VISIBLE);
	    	portAdapter.setData(groupedQuotes);	    		    		
		} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
			landTable.setCurentOrientation(Configuration.ORIENTATION_LANDSCAPE);
			mainScreen.hideTitle();
			mainScreen.hideBottom();
			rootView.removeView(portLayout);
			rootView.removeView(landLayout);
			rootView.removeView(noStockText);
	    	rootView.addView(landLayout);
	    	rootView.addView(noStockText);
			landLayout.setVisibility(View.VISIBLE);
			landAdapter.setData(groupedQuotes);
		}
		// Both orientations reset the parent's tab to the first one before the base class handles
		// the change.
		StockTabFragment.resetToFirstTab();
		super.onConfigurationChanged(newConfig);
	}
	
	@SuppressLint("InflateParams") 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent so onConfigurationChanged can later move child views in and
		// out of rootView.
		rootView = (ViewGroup) inflater.inflate(R.layout.free_stock_layout, null);
		syncHeadView = inflater.inflate(R.layout.syncstock_headview, null);
		syncLayout = (LinearLayout)syncHeadView.findViewById(R.id.sync_freestock);
	
		popView = inflater.inflate(R.layout.stock_popupwindow, null);
		// initViews reads syncLayout and popView, so they are inflated first, and bindListeners
		// needs the views that initViews finds.
		initViews();
		bindListeners();
		initData();
		return rootView;
	}

	@Override
    public void onDestroy() {
	// Undoes the listener and receiver registration done in setupViews, and stops the refresh
	// timer and any open popup.
	MarketStaticDataModel.getInstance().removeStatic808BChangeListener(this);
	if (stockReceiver != null) {
		mainScreen.unregisterReceiver(stockReceiver);
	}
	if (refreshTimer != null) {
		refreshTimer.cancel();
	}	
	if(popupWindow!=null){
		popupWindow.dismiss();
		popupWindow = null;
	}
	super.onDestroy();
    }
	
	@Override
	public void onPause() {

		super.onPause();
		// needSyncStock is true for logged-in users (see refreshViews), so their quote groups
		// are cleared on pause and rebuilt on resume.
		if (AppState.needSyncStock) {
			groupedQuotes.clear();
			refreshViews();
			portAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		
		this.refreshAll();
    	// Only page 200 with the first stock tab active re-registers refreshHandler, clears the
    	// old rows, selects tab 1 and requests fresh quotes.
    	if(((NewMainScreen)this.getActivity()).getPageIndex() == 200 && StockTabFragment.currentTab() == 0){
    		StockDataManager.getInstance(getActivity()).setHandler(refreshHandler);
    		groupedQuotes.clear();
    		onTabSelected(1);		
    		mainScreen.setDelay();
    		requestQuotes(false);
    	}  	
	}
	
	//控件初始化
    public void initViews(){
    	// Must run after rootView, syncLayout and popView are inflated, since every lookup here
    	// reads from them.
    	uiHandler = new Handler(Looper.getMainLooper());//主线程创建的handler
		popLocalView = rootView.findViewById(R.id.poplocalview);
		portLayout = (RelativeLayout)rootView.findViewById(R.id.free_layout_port);
		landLayout = (RelativeLayout)rootView.findViewById(R.id.free_layout_land);
		portTable = (ScrollTable) rootView.findViewById(R.id.free_portScrollTable);
		landTable = (ScrollTable) rootView.findViewById(R.id.free_landScrollTable);
		noStockText = (TextView)rootView.findViewById(R.id.free_noStock);
		syncDescription = (TextView)syncLayout.findViewById(R.id.sync_freestock_description);
		syncButtonText = (TextView)syncLayout.findViewById(R.id.sync_freestock_button);
		popListView = (ListView)popView.findViewById(R.id.stock_pop_listview);
		popButton = (TextView)popView.findViewById(R.id.stock_pop_button);
    	mainScreen = ((NewMainScreen)getActivity());
    	theme = mainScreen.getListSchemer();
        
        if(theme.style == 1){
            addIcon = getResources().getDrawable(R.drawable.indicator_add);
        }else{
            addIcon = getResources().getDrawable(R.drawable.indicator_add_black);
        }
        filter = new IntentFilter();
        stockReceiver = new MarketReadyReceiver(this);
        spreadsManager = SpreadsManager.getInstance();
        // The sync footer is added only to the portrait list; the landscape list has no footer.
        portTable.getmListView1().addFooterView(syncHeadView);
    }
    
    
	public void setupViews()
	{
		// The change listener and receiver registered here are removed in onDestroy.
		MarketStaticDataModel.getInstance().addStatic808BChangeListener(this);
		filter.addAction("com.icbc.invest.SPREADS_COMPLETED");
		mainScreen.registerReceiver(stockReceiver, filter);
			
		rootView.setBackgroundColor(theme.backColor);
		syncHeadView.setBackgroundColor(theme.headerBackColor);
		noStockText.setTextColor(theme.noStockColor);
		noStockText.setCompoundDrawablesWithIntrinsicBounds(addIcon,null,null,null );
		syncDescription.setTextColor(theme.syncColor);
		syncButtonText.setTextColor(theme.newsTitleColor);		
		syncButtonText.setBackgroundDrawable(theme.syncStockDrawable);
		// Adapter mode 1 serves the portrait table and 2 the landscape one; both are sized by the
		// number of groups.
		portAdapter = new StockListAdapter2(getActivity(), this, 1,portTable,marketGroups.size());
		landAdapter = new StockListAdapter2(getActivity(), this, 2,landTable,marketGroups.size());
		portTable.bindAdapter(portAdapter, expandStates);
		landTable.bindAdapter(landAdapter, expandStates);
			
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			mainScreen.showBottom();
			mainScreen.showTitle();
			portLayout.setVisibility(View.VISIBLE);
			landLayout.setVisibility(View.GONE);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
		    	mainScreen.hideBottom();
		    	mainScreen.hideTitle();
			portLayout.setVisibility(View.GONE);
			landLayout.setVisibility(View.VISIBLE);
		}
		// Static data is loaded last so both maps hold each watched market's records before the
		// list is rebuilt.
		loadStaticData();
	}
	
    public void refreshStockList() {
		
    	// Rebuilds groupedQuotes from the cached maps without a network call. With no static data,
    	// each visitor-list entry gets a placeholder row of "--" and gray colours. Otherwise each
    	// active-list entry with a live record is shown when the spreads manager reports 1 and its
    	// spreads are online, or queued for sync when it reports 2 or 3; any other status drops
    	// it.
    	String productCode = "";//产品ID
		String productType = "";//产品类型
		String productName = "";//产品名称
		String marketsign = "";//市场标识id

		ArrayList<FreeStockVo> stocksList  = new ArrayList<FreeStockVo>();
		// The placeholder path reads the visitor list even when a user is logged in.
		if(staticDataMap==null||staticDataMap.size()==0){
			groupedQuotes.clear();
			for(int s = 0;s<AppState.visitorFreeStocks.size();s++){						
				String stockcode = AppState.visitorFreeStocks.elementAt(s);//记录中， proCode&proKind&ProName&市场ID
				String[]textinfos = StockUtils.parseString(stockcode);
				productCode = textinfos[0];
				productType = textinfos[1];
				productName = textinfos[2];
				marketsign = textinfos[3];
				int index =  findGroupIndex(Integer.parseInt(marketsign),Integer.parseInt(productType));//获得组别
				List<DynaData808B> stocks = groupedQuotes.get(index);
				DynaData808B staticData = new DynaData808B();
				staticData.setProCode(productCode);
				staticData.setProKind(Integer.parseInt(productType));
				staticData.setSproName(productName);
				staticData.setMarketSign(Integer.parseInt(marketsign));
				
				staticData.setSbankBuy("--");
				staticData.setSbankSale("--");
				staticData.setSnewPrice("--");
				staticData.setSzhangDie("--");
				staticData.setSzhangFu("--");
				staticData.setShigh("--");
				staticData.setSlow("--");
				staticData.setsOpen("--");
				staticData.setsLast("--");
				staticData.setsVolumn("--");
				int[] colors = new int[11];
				colors[0] = theme.textGrayColor;
				colors[1] = theme.textGrayColor;
				colors[2] = theme.textGrayColor;
				colors[3] = theme.textGrayColor;
				colors[4] = theme.textGrayColor;
				colors[5] = theme.textGrayColor;
				colors[6] = theme.textGrayColor;
				colors[7] = theme.textGrayColor;
				colors[8] = theme.textGrayColor;
				colors[9] = theme.textGrayColor;
				colors[10] = theme.textGrayColor;
				staticData.setColors(colors);
				
				if (stocks == null) {
					stocks = new ArrayList<DynaData808B>();
					groupedQuotes.put(index, stocks);
				}
				stocks.add(staticData);					
			}
		}else{
				groupedQuotes.clear();
				for(int q = 0;q<(AppState.isLoggedIn()?AppState.loginFreeStocks.size():AppState.visitorFreeStocks.size());q++){//循环自选
					String stockcode= AppState.isLoggedIn()?AppState.loginFreeStocks.elementAt(q):AppState.visitorFreeStocks.elementAt(q);//用户自选产品数组,记录中的
					String[]textinfos = StockUtils.parseString(stockcode);
					productCode = textinfos[0];
					productType = textinfos[1];
					productName = textinfos[2];
					marketsign = textinfos[3];
					StaticData808B staticInfo = staticDataMap.get(productCode);					
					DynaData808B quote = dynaDataMap.get(productCode);					
					
					// A code missing from the live map is skipped, so the remaining codes, the
					// sorting and the view refresh still run.
					if(quote==null){
						continue;
					}
					
		    		// Status 1 builds a row; 2 or 3 turns the entry into a sync record; any other
		    		// value leaves it out of both.
		    		int isContain = SpreadsManager.getInstance().contains(productCode,Integer.parseInt(marketsign),Integer.parseInt(productType));
		    		
					Spreads spreads = spreadsManager.getmSpreads(productCode,Integer.parseInt(productType),Integer.parseInt(marketsign));
					
					if(isContain==1){
						if(spreads == null||spreads.getOnLine() == 0){
							//当value == null 或者onLine = 0时不加入自选列表
							continue;
						}
						
						// The kind from the watch-list entry is written into the shared live
						// record before building, so buildQuote copies it into the row.
						quote.setProKind(Integer.parseInt(productType));
						DynaData808B item  = buildQuote(spreads,staticInfo,quote);//取得报价后组合
						
						int groupId = findGroupIndex(Integer.parseInt(marketsign),Integer.parseInt(productType));//获得组别
						List<DynaData808B> stockList = groupedQuotes.get(groupId);
						if(stockList==null){
							stockList= new ArrayList<DynaData808B>();
							groupedQuotes.put(groupId, stockList);
						}
						stockList.add(item);
					}else if(isContain==2||isContain==3){				
						// The market type is sent as the mapped market code here, as
						// refreshStockData also does.
						String marketTypeCode = InvestUtils.marketCodeFromId(Integer.parseInt(marketsign));
						
						//封装成向后台发请求更新自选的数据格式
						FreeStockVo data = new FreeStockVo();
						data.setChannel("1");
						data.setOpType("2");
						data.setTradeType(productType);//设置交易类型（商品大类）				
						data.setMarkettype(marketTypeCode);//利用映射的市场标识转换为marketType市场类型数据
						data.setProdId(productCode);
						data.setProName(productName);
						stocksList.add(data);
					}
				}
			}		

			// Each non-empty group with a chosen column is sorted again, because the rebuild
			// restores watch-list order.
			for(int i=0;i<marketGroups.size();i++){
				if(groupedQuotes.get(i)!=null&&groupedQuotes.get(i).size()!=0){
					int sortColumnIndex = sortColumns.get(i);
					if(sortColumnIndex!=0){//0表示无序
						sortGroup(i, sortColumnIndex);						
					}
				}				
			}
			refreshViews();		
			// freeStocks is replaced only when this pass found sync records; otherwise the
			// previous records stay.
			if(stocksList!=null&&stocksList.size()>0){
				freeStocks.clear();
				freeStocks.addAll(stocksList);
				if(stockAdapter!=null){
					stockAdapter.setItems(freeStocks);
				}
				syncStockList(stocksList);
			}
			
    }
    
    /**
     * 行情数据回来后刷新列表数据。
     */
    public void refreshStockData() {
    	
    	// Runs after quotes arrive with the same rebuild as refreshStockList, except that spreads
    	// are checked before the missing live record and freeStocks is always cleared, so old sync
    	// records never carry over.
    	String productCode = "";//产品ID
		String productType = "";//产品类型
		String productName = "";//产品名称
		String marketsign = "";//市场标识id

    	ArrayList<FreeStockVo> stocksList  = new ArrayList<FreeStockVo>();
    	if(staticDataMap==null||staticDataMap.size()==0){
			groupedQuotes.clear();
			for(int s = 0;s<AppState.visitorFreeStocks.size();s++){						
				String stockcode = AppState.visitorFreeStocks.elementAt(s);//记录中， proCode&proKind&ProName&市场ID
				String[]textinfos = StockUtils.parseString(stockcode);
				productCode = textinfos[0];
				productType = textinfos[1];
				productName = textinfos[2];
				marketsign = textinfos[3];
				int index =  findGroupIndex(Integer.parseInt(marketsign),Integer.parseInt(productType));//获得组别
				List<DynaData808B> stocks = groupedQuotes.get(index);
				DynaData808B staticData = new DynaData808B();
				staticData.setProCode(productCode);
				staticData.setProKind(Integer.parseInt(productType));
				staticData.setSproName(productName);
				staticData.setMarketSign(Integer.parseInt(marketsign));
				
				staticData.setSbankBuy("--");
				staticData.setSbankSale("--");
				staticData.setSnewPrice("--");
				staticData.setSzhangDie("--");
				staticData.setSzhangFu("--");
				staticData.setShigh("--");
				staticData.setSlow("--");
				staticData.setsOpen("--");
				staticData.setsLast("--");
				staticData.setsVolumn("--");
				int[] colors = new int[11];
				colors[0] = theme.textGrayColor;
				colors[1] = theme.textGrayColor;
				colors[2] = theme.textGrayColor;
				colors[3] = theme.textGrayColor;
				colors[4] = theme.textGrayColor;
				colors[5] = theme.textGrayColor;
				colors[6] = theme.textGrayColor;
				colors[7] = theme.textGrayColor;
				colors[8] = theme.textGrayColor;
				colors[9] = theme.textGrayColor;
				colors[10] = theme.textGrayColor;
				staticData.setColors(colors);
				
				if (stocks == null) {
					stocks = new ArrayList<DynaData808B>();
					groupedQuotes.put(index, stocks);
				}
				stocks.add(staticData);					
			}
		}else{				
			groupedQuotes.clear();
			for(int q = 0;q<(AppState.isLoggedIn()?AppState.loginFreeStocks.size():AppState.visitorFreeStocks.size());q++){//循环自选
				String stockcode= AppState.isLoggedIn()?AppState.loginFreeStocks.elementAt(q):AppState.visitorFreeStocks.elementAt(q);//用户自选产品数组,记录中的
				String[]textinfos = StockUtils.parseString(stockcode);
				productCode = textinfos[0];
				productType = textinfos[1];
				productName = textinfos[2];
				marketsign = textinfos[3];
				
				Integer type = Integer.parseInt(productType);//将类型和市场标识先转为int型去除掉前面的0
				Integer marketType = Integer.parseInt(marketsign);//将类型和市场标识先转为int型去除掉前面的0
				
				StaticData808B staticInfo = staticDataMap.get(productCode);					
				DynaData808B quote = dynaDataMap.get(productCode);

				Spreads spreads = spreadsManager.getmSpreads(productCode,type,marketType);
				int isContain = SpreadsManager.getInstance().contains(productCode,marketType,type);
				
				if(isContain==1){				
					  if(spreads == null||spreads.getOnLine() == 0){
						//当value == null 或者onLine = 0时不加入自选列表
						continue;
					  }
				    
					    // A code missing from dynaDataMap is skipped, as in refreshStockList.
					    if(quote==null){
					    	continue;
					    }
					    quote.setProKind(type);
					    
						DynaData808B item = buildQuote(spreads,staticInfo,quote);//取得报价后组合
						
						int groupId = findGroupIndex(marketType,type);//获得组别
						List<DynaData808B> stockList = groupedQuotes.get(groupId);
						
						if(stockList==null){
							stockList= new ArrayList<DynaData808B>();
							groupedQuotes.put(groupId, stockList);
						}
						stockList.add(item);
				}else if(isContain==2||isContain==3){
					
					//封装成向后台发请求更新自选的数据格式
					FreeStockVo data = new FreeStockVo();
					data.setChannel("1");
					data.setOpType("2");
					data.setTradeType(productType);//设置交易类型（商品大类）				
					String marketType2 = InvestUtils.marketCodeFromId(Integer.parseInt(marketsign));
					data.setMarkettype(marketType2);
					data.setProdId(productCode);
					data.setProName(productName);
					stocksList.add(data);
				}
			}
		}
			
		for(int i=0;i<marketGroups.size();i++){
			if(groupedQuotes.get(i)!=null&&groupedQuotes.get(i).size()!=0){
				int sortColumnIndex = sortColumns.get(i);
				if(sortColumnIndex!=0){//0表示无序
					sortGroup(i, sortColumnIndex);
				}
			}				
		}
		refreshViews();
	
		
		// Cleared before refilling, so with no new sync records the popup adapter's list becomes
		// empty.
		freeStocks.clear();
		if(stocksList!=null&&stocksList.size()>0){
			//重置freeStock数据
			freeStocks.addAll(stocksList);
			if(stockAdapter!=null){
				stockAdapter.setItems(freeStocks);
			}
			syncStockList(freeStocks);
		}
    }  
	
	@Override
	public void update(Observable observable, Object data) {
		// Reacts only to Data8084 updates tagged "FreeStockFragment"; their live records overwrite
		// those with the same code before the list is rebuilt.
		if(data instanceof Data8084){
			Data8084 data8084 = ((Data8084)data);
			if(data8084.getClassName().equals("FreeStockFragment")){
				LinkedHashMap<String, DynaData808B> dynaMap = new LinkedHashMap<String, DynaData808B>();
				dynaMap = data8084.getDynaDatas();
				Set<String> keys = dynaMap.keySet();//<8084>的ProCode
				for(String realCode : keys){
					this.dynaDataMap.put(realCode, dynaMap.get(realCode));
				}
				refreshStockData();
			}			
		}		
	}
	
	/**
	 * 刷新数据
	 */
	public void refreshAll() {
		// Only redraws from the current groups; it neither reloads data nor sends a request.
		refreshViews();
	}
	
	
	    
}
