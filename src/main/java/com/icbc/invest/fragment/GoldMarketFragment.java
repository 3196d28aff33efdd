/*
 * Builds and keeps up to date a grouped, sortable quote table for the markets of one menu tab.
 * Each menu of the tab becomes one group, keyed "marketSign:proKind". requestMarketList joins each
 * market's static and dynamic quote data with the spread tables from SpreadsManager, buildRow
 * turns each match into a display row with per-column colours, and the rows move into showLists,
 * which the MarketTableAdapter renders. indexMaps and keyLists record each product's row position
 * and its spread-table order, so sortByColumn can sort or restore a group and update() can patch
 * rows in place when quotes arrive. initFragment must run its setup steps in order, because each
 * step reads state that the one before it builds.
 */
package com.icbc.invest.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.icbc.invest.AppState;
import com.icbc.invest.BaseFragment;
import com.icbc.invest.BootstrapManager;
import com.icbc.invest.R;
import com.icbc.invest.WindowsManager;
import com.icbc.invest.listener.Static808BListener;
import com.icbc.invest.model.DataMarket;
import com.icbc.invest.model.MarketStaticDataModel;
import com.icbc.invest.model.Spreads;
import com.icbc.invest.model.SpreadsManager;
import com.icbc.invest.screen.NewMainScreen;
import com.icbc.invest.stocklist.MarketTableAdapter;
import com.icbc.invest.util.ComparatorFactory;
import com.icbc.invest.util.DebugLog;
import com.icbc.invest.util.InvestUtils;
import com.icbc.invest.util.MathUtil;
import com.icbc.invest.util.PriceFormatter;
import com.icbc.invest.util.theme.ListThemeColors;
import com.icbc.invest.view.MinuteScreen;
import com.icbc.invest.vo.DynaData808B;
import com.icbc.invest.vo.MarketMenu.MarketTab;
import com.icbc.invest.vo.MarketMenu.Menu;
import com.icbc.invest.vo.RequestVo8084;
import com.icbc.invest.vo.StaticData808B;
import com.icbc.invest.vo.StockVo;
import com.icbc.invest.vo.Struct808B;
import com.icbc.invest.widget.table.MyExpandListView;
import com.icbc.invest.widget.table.PullRefreshListener;
import com.icbc.invest.widget.table.PullToRefreshView.PullToRefreshViewID;
import com.icbc.invest.widget.table.ScrollTable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 贵金属-存金
 * 
 */
public class GoldMarketFragment extends BaseFragment implements Observer {

	/**
	 * Rows built by buildRow, keyed by group index and then product code, waiting to be moved into
	 * showLists. It is created in initViews, so buildRow and requestMarketList need initViews to
	 * have run first.
	 */
	private LinkedHashMap<Integer, LinkedHashMap<String, DynaData808B>> categoryData;
	/**
	 * Spread tables keyed "marketSign:proKind". Each maps a product code to its Spreads in the
	 * order SpreadsManager returns, and that order becomes the default row order. Rebuilt by
	 * initSpreads.
	 */
	private LinkedHashMap<String, LinkedHashMap<String, Spreads>> spreadsByKey = new LinkedHashMap<String, LinkedHashMap<String, Spreads>>();
	/**
	 * One flag per menu, true when the menu's isExpand value is 0. onConfigurationChanged uses it
	 * to expand or collapse each group again.
	 */
	public boolean[] expandStates;
	public int tabIndex;// 一级菜单
	public boolean isTabNull;// tabs是否为空

	/**
	 * Quote requests, one per product code, rebuilt by createRefreshRequest. refreshList treats an
	 * empty list as a sign that the fragment must be set up again.
	 */
	ArrayList<RequestVo8084> requestList;
	/**
	 * When true, the next showData or quote update stamps the pull header with the refresh time
	 * and then resets the flag.
	 */
	boolean refreshTimeDue = false;// 是否刷新时间
	private PullRefreshListener refreshListener = new PullRefreshAdapter(this);
	Handler uiHandler;

	private RelativeLayout landLayout;
	private ScrollTable scrollTable;// 可滑动的列表
	private MarketTableAdapter listAdapter;// 一个表格的适配器
	private NewMainScreen mainScreen;
	private TextView nullText;
	private ViewGroup rootView;
	private UpdateListReceiver spreadsReceiver;
	private String[] tableHeaders = null;

	/**
	 * Set by refreshList when a request was started by a pull gesture.
	 */
	boolean pullRefreshing = false;

	private PullToRefreshViewID refreshViewId = PullToRefreshViewID.MARKET_GOLD;

	/**
	 * Product codes per menu, one "marketSign:proKind" string per menu as built by initMenus, so a
	 * group index equals its menu index.
	 */
	ArrayList<String[]> menuCodes = new ArrayList<String[]>();

	/**
	 * 记录市场标识
	 */
	public ArrayList<Integer> marketSigns = new ArrayList<Integer>();

	/**
	 * Column titles per menu: the menu title plus three price headings chosen by market.
	 */
	private ArrayList<String[]> columnTitles = new ArrayList<String[]>();
	private ListThemeColors colorStyle;

	/**
	 * 点差数据经过处理后的表格式数据
	 */
	ConcurrentHashMap<Integer, List<DynaData808B>> showLists = new ConcurrentHashMap<Integer, List<DynaData808B>>();
	/**
	 * getCopy duplicates of each row added to showLists, kept in the same group and in the order
	 * first added. Sorting and in-place updates act on showLists only.
	 */
	ConcurrentHashMap<Integer, List<DynaData808B>> copyLists = new ConcurrentHashMap<Integer, List<DynaData808B>>();

	/**
	 * Sort state per group. States 0 and 1 are set by repeated clicks on the same column and are
	 * passed to ComparatorFactory; state 2 means the group shows spread-table order.
	 */
	private ConcurrentHashMap<Integer, Integer> sortStates = new ConcurrentHashMap<Integer, Integer>(); // 排序状态

	/**
	 * Last sorted column per group. A value of 0 means no column sort is active, and
	 * requestMarketList and update() re-sort only groups whose value is not 0.
	 */
	private ConcurrentHashMap<Integer, Integer> lastClickIndex = new ConcurrentHashMap<Integer, Integer>();

	/**
	 * Column key looked up in sortColumnIds. A value of 0 makes requestMarketList fill groups in
	 * spread-table order; any other value makes it copy rows in categoryData order.
	 */
	private int sortKey = 0;

	/**
	 * Maps a clicked column index to a sort key. For example, column 2 gives 5, while columns 0, 4
	 * and 5 give 0. The array has 11 entries, so a clicked index must be below 11.
	 */
	private static final int[] sortColumnIds = { 0, 3, 5, 4, 0, 0, 6, 7, 8, 9, 10 };

	/**
	 * True while an onRefresh request is outstanding; cleared when showData or a quote update
	 * finishes.
	 */
	boolean isRequesting = false;

	/**
	 * When set, the next showData or quote update runs a full refreshXmlAndList instead of
	 * redisplaying.
	 */
	boolean refreshXmlPending = false;

	private Static808BListener staticDataListener = new StaticChangeListener(this);

	private int sortOffset = 0;
	private int sortCounter = 0;

	/**
	 * Per group, maps a product code to its row position in showLists. update() uses it to find
	 * the row to patch, so it must be rebuilt whenever a group is reordered.
	 */
	private ConcurrentHashMap<Integer, Map<String, Integer>> indexMaps = new ConcurrentHashMap<Integer, Map<String, Integer>>();

	/**
	 * Per group, product codes in spread-table order as collected by fillFromSpreads.
	 * filterCategoryByKeys uses it to restore that order.
	 */
	private ConcurrentHashMap<Integer, ArrayList<String>> keyLists = new ConcurrentHashMap<Integer, ArrayList<String>>();
	/**
	 * Codes to request quotes for. createRefreshRequest builds one request per entry, after
	 * removing empty codes.
	 */
	private ArrayList<String> productCodes = new ArrayList<String>();
	/**
	 * Filled by requestMarketList for every product of every market, not only the shown ones.
	 * createRefreshRequest and update() look up market signs here.
	 */
	private LinkedHashMap<String, StaticData808B> staticDataByCode = new LinkedHashMap<String, StaticData808B>(); // 品种-StaticData808B

	/**
	 * 接口异常处理次数
	 */
	private int errorCount = 0;

	/**
	 * 计算涨跌幅
	 * 
	 * @param nowPrice
	 *            最新价
	 * @param prePrice
	 *            昨收
	 * @param firstPrice
	 *            昨结
	 * @param openPrice
	 *            开盘价
	 * @return 涨跌幅，无法计算时为"--"
	 */
	private String calcChangePercent(double nowPrice, double prePrice, double firstPrice, double openPrice, int mSign) {
		// Market 13383 measures change against the settlement price and other markets against the
		// previous close; both fall back to the open price when that base is 0. A zero now price,
		// or zero bases, give "--". Example: now 404 with base 400 gives (404 - 400) / 400 * 100 =
		// 1.0, returned as "1.00"; now 396 gives "-1.00".
		String changePercent = "--";
		if (nowPrice != 0) {
			if (mSign == 13383) {
				if (firstPrice != 0) {// 昨结不为空时
					double percent = (nowPrice - firstPrice) / firstPrice * 100;
					if (firstPrice != 0 && !Double.isNaN(percent)) {
						changePercent = String.format("%.2f", percent);
					}
				} else {
					if (openPrice != 0) {// 开盘价不为空时
						double percent = (nowPrice - openPrice) / openPrice * 100;
						if (!Double.isNaN(percent)) {
							changePercent = String.format("%.2f", percent);
						}
					}
				}
			} else {// 其它市场
				if (prePrice != 0) {// 昨收不为空时
					double percent = (nowPrice - prePrice) / prePrice * 100;
					if (!Double.isNaN(percent)) {
						changePercent = String.format("%.2f", percent);
					}
				} else {
					if (openPrice != 0) {// 昨收为空，使用开盘价
						double percent = (nowPrice - openPrice) / openPrice * 100;
						if (!Double.isNaN(percent)) {
							changePercent = String.format("%.2f", percent);
						}
					}
				}
			}
		}
		return changePercent;
	}

	/**
	 * 计算涨跌额
	 * 
	 * @param nowPrice
	 *            最新价
	 * @param prePrice
	 *            昨收
	 * @param openPrice
	 *            开盘价
	 * @param settlePrice
	 *            昨结
	 * @param num
	 *            保留几位小数
	 * @return 涨跌额，无法计算时为"--"
	 */
	private String calcChangeValue(double nowPrice, double prePrice, double openPrice, double settlePrice, String num,
			int mSign) {
		// Uses the same base choice as calcChangePercent but returns the plain difference with num
		// decimals. Example: num "2", now 401.5 and base 400 give "1.50"; a now price of 0, or
		// both bases 0, give "--".
		String changeValue = "--";
		if (nowPrice != 0) {
			if (mSign == 13383) {
				if (settlePrice != 0) {// 昨结不为空时
					changeValue = String.format("%." + num + "f", (nowPrice - settlePrice));
				} else {
					if (openPrice != 0) {// 开盘价不为空时
						changeValue = String.format("%." + num + "f", (nowPrice - openPrice));
					}
				}
			} else {// 其它市场
				if (prePrice != 0) {// 昨收不为空时
					changeValue = String.format("%." + num + "f", (nowPrice - prePrice));
				} else {
					if (openPrice != 0) {// 昨收为空，使用开盘价
						changeValue = String.format("%." + num + "f", (nowPrice - openPrice));
					}
				}
			}
		}
		return changeValue;
	}

	// 对数据进行四舍五入保留小数位数
	private String formatRounded(String value, String digit) {
		// "--" and any value that parses to 0 stay "--". Otherwise 0.1^(digit+1) is added before
		// formatting, which nudges halfway values up: "3.145" with digit "2" becomes 3.146 and
		// prints "3.15". The value must parse as a number, or Float.valueOf throws.
		String result = "--";
		if (!value.equals("--") && Float.valueOf(value) != 0) {
			result = String.format("%." + digit + "f",
					Float.valueOf((float) (Math.pow(0.1, Double.parseDouble(digit) + 1) + Double.parseDouble(value))));

		}
		return result;
	}

	/**
	 * 清除和重新计算分类
	 * 
	 * @param columnTitleId
	 */
	private void reloadCategory(final int columnTitleId, int groupId, boolean direct) {
		// Rebuilds productCodes from every group so later requests still cover all shown products,
		// then reorders one group. With direct set, it restores spread-table order through
		// keyLists; otherwise it sorts by the clicked column. The group's indexMaps entry must
		// exist. It is cleared and refilled from the new positions because update() finds rows by
		// position. Ends by rebuilding requestList.
		requestList.clear();
		productCodes.clear();
		for (List<DynaData808B> groupList : showLists.values()) {
			for (DynaData808B item : groupList) {
				if (!productCodes.contains(item.getProCode())) {
					productCodes.add(item.getProCode());
				}
			}
		}
		indexMaps.get(groupId).clear();
		if (direct) {
			filterCategoryByKeys(groupId);
		} else {
			sortCategory(groupId, columnTitleId);
		}
		listAdapter.setData(showLists);
		if (showLists.get(groupId) != null) {
			for (int i = 0; i < showLists.get(groupId).size(); i++) {

				String proCode = showLists.get(groupId).get(i).getProCode();

				if (!productCodes.contains(proCode)) {
					productCodes.add(proCode);
				}

				// Positions are recorded after reordering, so index i matches
				// showLists.get(groupId).get(i).
				indexMaps.get(groupId).put(proCode, i);

				DebugLog.logError("rb", "=====start=====fenlanid:" + groupId + "proCode:" + proCode + "index:" + i);
			}
		}
		Map map = indexMaps.get(groupId);
		Set ms = map.keySet();
		Iterator iterator = ms.iterator();
		while (iterator.hasNext()) {
			Object key = iterator.next();
			DebugLog.logError("rb", "======end====fenlanid:" + groupId + "proCode:" + key + "index:" + map.get(key));
		}
		createRefreshRequest();
	}

	/**
	 * Builds a new display row from one product's spread settings, static data and dynamic quote,
	 * and stores it in categoryData under the product's group. colors holds one text colour per
	 * column: 0 name, 1 latest, 2 change percent, 3 change amount, 4 bank buy, 5 bank sell, 6
	 * high, 7 low, 8 open, 9 previous close, 10 volume, 11 always gray. tableHeaders therefore
	 * needs at least 12 entries. Prices above their reference are red, below are green, equal are
	 * gray. isNewProduct is not read.
	 */
	private void buildRow(Spreads spreads, StaticData808B staticData808B, DynaData808B dynaData808B,
			boolean isNewProduct) {
		DynaData808B dynaData = new DynaData808B();
		int[] colors = new int[tableHeaders.length];

		String uiDigit;
		String digit = spreads.getRateDigit();

		String _bankSpread;
		String _saleSpread;
		// Market 12887 takes its spreads from rateb and rateq; every other market uses csRate1 and
		// csRate2. Both strings are formatted with the spread's own rate digits.
		if (staticData808B.getMarketSign() == 12887) {
			_bankSpread = spreads.getRateb();
			_saleSpread = spreads.getRateq();

		} else {
			_bankSpread = spreads.getCsRate1();
			_saleSpread = spreads.getCsRate2();

		}
		float bankSpread = Float.valueOf(PriceFormatter.formatRate(_bankSpread, digit));
		float saleSpread = Float.valueOf(PriceFormatter.formatRate(_saleSpread, digit));
		uiDigit = spreads.getUIDigit();
		// uIDigit is the number of decimals shown; it must be an integer string or parsing throws.
		int uIDigit = Integer.valueOf(uiDigit);
		double bankBuyPrice;

		double saleSellPrice;

		// Market 12871 scales its difference prices with the server digits; all other markets
		// always use 5 decimals.
		if (staticData808B.getMarketSign() == 12871) {
			bankBuyPrice = Double.valueOf(PriceFormatter.formatPrice(dynaData808B.getBuyDifPrice(),
					staticData808B.getServerDigit()));
			saleSellPrice = Double.valueOf(PriceFormatter.formatPrice(dynaData808B.getSaleDifPrice(),
					staticData808B.getServerDigit()));

		} else {
			bankBuyPrice = Double.valueOf(PriceFormatter.formatPrice(dynaData808B.getBuyDifPrice(), 5));
			saleSellPrice = Double.valueOf(PriceFormatter.formatPrice(dynaData808B.getSaleDifPrice(), 5));
		}

		String _pre = PriceFormatter.formatPrice(staticData808B.getLastPrice(), staticData808B.getServerDigit());// 昨收

		double preClosePrice = Double.valueOf(_pre);

		String _open = PriceFormatter.formatPrice(dynaData808B.getOpen(), staticData808B.getServerDigit());// 今开价
		double openPrice = Double.parseDouble(_open);
		// The settlement price is the first price of the product's static data in market G4, or 0
		// when none exists. It serves as the reference price for market 13383.
		String _yesterday = PriceFormatter.formatPrice(getFirstPrice(staticData808B.getProCode()),// 昨结
				staticData808B.getServerDigit());

		double settlePrice = Double.valueOf(_yesterday);
		String proName = spreads.getProdName();
		// Falls back to the static product name when the spread has no name.
		if (TextUtils.isEmpty(proName)) {
			proName = staticData808B.getProName();
		}
		dynaData.setSproName(proName); // 品种

		colors[0] = Color.BLACK;

		double newPriceTemp;
		// For market 12871 the latest column shows the sell difference price. Its colour comes
		// from the low two bits of getZhangdie: 2 is red, 3 is green, anything else is gray.
		if (staticData808B.getMarketSign() == 12871) {
			newPriceTemp = Double.valueOf(PriceFormatter.formatPrice(dynaData808B.getSaleDifPrice(),
					staticData808B.getServerDigit()));

			switch (dynaData808B.getZhangdie() & 0x03) {

			case 1:
				colors[1] = colorStyle.textGrayColor;
				break;
			case 2:
				colors[1] = colorStyle.textRedColor;
				break;
			case 3:
				colors[1] = colorStyle.textGreenColor;
				break;
			default:
				colors[1] = colorStyle.textGrayColor;
			}

		} else {
			newPriceTemp = Double.valueOf(PriceFormatter.formatPrice(dynaData808B.getNewPirce(), // 最新
					staticData808B.getServerDigit()));

			// A latest price of 0 is gray. Otherwise it is compared with the settlement price for
			// market 13383, or with the previous close for other markets, and with the open price
			// when that reference is 0.
			if (newPriceTemp == 0) {
				colors[1] = colorStyle.textGrayColor;
			} else {
				double comparePrice;
				if (staticData808B.getMarketSign() == 13383) {
					comparePrice = settlePrice;
				} else {
					comparePrice = preClosePrice;
				}
				if (comparePrice != 0) {
					if (newPriceTemp == comparePrice) {
						colors[1] = colorStyle.textGrayColor;
					} else if (newPriceTemp > comparePrice) {
						colors[1] = colorStyle.textRedColor;
					} else {
						colors[1] = colorStyle.textGreenColor;
					}
				} else {
					if (newPriceTemp == openPrice) {
						colors[1] = colorStyle.textGrayColor;
					} else if (newPriceTemp > openPrice) {
						colors[1] = colorStyle.textRedColor;
					} else {
						colors[1] = colorStyle.textGreenColor;
					}
				}
			}
		}
		dynaData.setSnewPrice(formatRounded("" + MathUtil.round(newPriceTemp, uIDigit), uiDigit)); // 最新

		double bankBuyValue;
		// Computed for every market but shown only in the last branch below: latest price minus
		// bank spread minus bank buy difference. Example: latest 400.00, spread 0.50 and
		// difference 0 give 399.50.
		bankBuyValue = newPriceTemp - bankSpread - bankBuyPrice;
		// Market 12871 shows its latest price as the bank buy value, coloured against the previous
		// close, or against the open price when the close is 0.
		if (staticData808B.getMarketSign() == 12871) {
			double bankBuy = Double.valueOf(PriceFormatter.formatPrice(dynaData808B.getNewPirce(), // 最新
					staticData808B.getServerDigit()));

			dynaData.setSbankBuy(formatRounded("" + MathUtil.round(bankBuy, uIDigit), uiDigit));
			if (bankBuy == 0) {
				colors[4] = colorStyle.textGrayColor;
			} else if (preClosePrice != 0) {
				if (bankBuy == preClosePrice) {
					colors[4] = colorStyle.textGrayColor;
				} else if (bankBuy > preClosePrice) {
					colors[4] = colorStyle.textRedColor;
				} else {
					colors[4] = colorStyle.textGreenColor;
				}
			} else {
				if (bankBuy == openPrice) {
					colors[4] = colorStyle.textGrayColor;
				} else if (bankBuy > openPrice) {
					colors[4] = colorStyle.textRedColor;
				} else {
					colors[4] = colorStyle.textGreenColor;
				}
			}

			InvestUtils.printDebug("积存金 主动积存价"
					+ formatRounded("" + MathUtil.round(bankBuy, uIDigit), uiDigit));
		} else if (staticData808B.getMarketSign() == 13127 || staticData808B.getMarketSign() == 13383) {

			Log.i("买一价：", String.valueOf(dynaData808B.getBuyDifPrice()));

			// For markets 13127 and 13383 the bank-buy column shows the sell difference price. A
			// price of 0 shows "--" and sets bankBuyPrice to 0, which makes the colour gray.
			if (dynaData808B.getSaleDifPrice() == 0) {
				dynaData.setSbankBuy("--");
				bankBuyPrice = 0;
			} else {
				bankBuyPrice = Double.valueOf(PriceFormatter.formatPrice(dynaData808B.getSaleDifPrice(),
						staticData808B.getServerDigit()));
				dynaData.setSbankBuy(formatRounded("" + MathUtil.round(bankBuyPrice, uIDigit), uiDigit));
			}
			// Market 13383 colours against settlement, falling back to open; market 13127 colours
			// against the previous close, falling back to open.
			if (bankBuyPrice == 0) {
				colors[4] = colorStyle.textGrayColor;
			} else if (staticData808B.getMarketSign() == 13383) {
				if (settlePrice != 0) {
					if (bankBuyPrice == settlePrice) {
						colors[4] = colorStyle.textGrayColor;
					} else if (bankBuyPrice > settlePrice) {
						colors[4] = colorStyle.textRedColor;
					} else {
						colors[4] = colorStyle.textGreenColor;
					}
				} else if (bankBuyPrice == openPrice) {
					colors[4] = colorStyle.textGrayColor;
				} else if (bankBuyPrice > openPrice) {
					colors[4] = colorStyle.textRedColor;
				} else {
					colors[4] = colorStyle.textGreenColor;
				}
			} else if (preClosePrice != 0) {
				if (bankBuyPrice == preClosePrice) {
					colors[4] = colorStyle.textGrayColor;
				} else if (bankBuyPrice > preClosePrice) {
					colors[4] = colorStyle.textRedColor;
				} else {
					colors[4] = colorStyle.textGreenColor;
				}
			} else {
				if (bankBuyPrice == openPrice) {
					colors[4] = colorStyle.textGrayColor;
				} else if (bankBuyPrice > openPrice) {
					colors[4] = colorStyle.textRedColor;
				} else {
					colors[4] = colorStyle.textGreenColor;
				}
			}

		} else {
			// 其他品种
			if (newPriceTemp != 0 && !(bankBuyValue < 0) && _bankSpread != null && _bankSpread.length() != 0) {
				// Other markets show the computed value only when the latest price is non-zero,
				// the result is not negative and the spread string is non-empty. In that case it
				// reuses the latest-price colour; otherwise it shows "--" in gray.
				dynaData.setSbankBuy(formatRounded(String.valueOf(bankBuyValue), uiDigit));
				colors[4] = colors[1];
			} else {
				dynaData.setSbankBuy("--");
				colors[4] = colorStyle.textGrayColor;
			}
		}
		// 卖出价
		double saleSellValue = newPriceTemp + saleSpread + saleSellPrice;
		// For other markets the sell value is latest plus sale spread plus sell difference. Market
		// 12871 instead shows its buy difference price (bankBuyPrice), with "--" when that is 0.
		if (staticData808B.getMarketSign() == 12871) {

			if (bankBuyPrice == 0) {
				dynaData.setSbankSale("--");
			} else {
				dynaData.setSbankSale(String.format("%." + uiDigit + "f",
						Double.valueOf(MathUtil.round(bankBuyPrice, uIDigit))));
			}

			if (bankBuyPrice == 0) {
				colors[5] = colorStyle.textGrayColor;
			} else if (preClosePrice != 0) {
				if (bankBuyPrice == preClosePrice) {
					colors[5] = colorStyle.textGrayColor;
				} else if (bankBuyPrice > preClosePrice) {
					colors[5] = colorStyle.textRedColor;
				} else {
					colors[5] = colorStyle.textGreenColor;
				}
			} else {
				if (bankBuyPrice == openPrice) {
					colors[5] = colorStyle.textGrayColor;
				} else if (bankBuyPrice > openPrice) {
					colors[5] = colorStyle.textRedColor;
				} else {
					colors[5] = colorStyle.textGreenColor;
				}
			}
			InvestUtils.printDebug("积存金 赎回价"
					+ String.format("%." + uiDigit + "f", Double.valueOf(MathUtil.round(bankBuyPrice, uIDigit))));
		} else if (staticData808B.getMarketSign() == 13127 || staticData808B.getMarketSign() == 13383) {
			double saleSellPriceTemp;
			// Markets 13127 and 13383 show the buy difference price here, mirroring the bank-buy
			// column, with "--" and gray when it is 0.
			if (dynaData808B.getBuyDifPrice() == 0) {
				dynaData.setSbankSale("--");
				saleSellPriceTemp = 0;
			} else {
				saleSellPriceTemp = Double.valueOf(PriceFormatter.formatPrice(dynaData808B.getBuyDifPrice(),
						staticData808B.getServerDigit()));
				dynaData.setSbankSale(formatRounded("" + MathUtil.round(saleSellPriceTemp, uIDigit), uiDigit));
			}

			if (saleSellPriceTemp == 0) {
				colors[5] = colorStyle.textGrayColor;
			} else {
				if (staticData808B.getMarketSign() == 13383) {
					if (settlePrice != 0) {
						if (saleSellPriceTemp == settlePrice) {
							colors[5] = colorStyle.textGrayColor;
						} else if (saleSellPriceTemp > settlePrice) {
							colors[5] = colorStyle.textRedColor;
						} else {
							colors[5] = colorStyle.textGreenColor;
						}
					} else if (saleSellPriceTemp == openPrice) {
						colors[5] = colorStyle.textGrayColor;
					} else if (saleSellPriceTemp > openPrice) {
						colors[5] = colorStyle.textRedColor;
					} else {
						colors[5] = colorStyle.textGreenColor;
					}
				} else if (preClosePrice != 0) {
					if (saleSellPriceTemp == preClosePrice) {
						colors[5] = colorStyle.textGrayColor;
					} else if (saleSellPriceTemp > preClosePrice) {
						colors[5] = colorStyle.textRedColor;
					} else {
						colors[5] = colorStyle.textGreenColor;
					}
				} else {
					if (saleSellPriceTemp == openPrice) {
						colors[5] = colorStyle.textGrayColor;
					} else if (saleSellPriceTemp > openPrice) {
						colors[5] = colorStyle.textRedColor;
					} else {
						colors[5] = colorStyle.textGreenColor;
					}
				}
			}

		} else {
			// Other markets follow the same rule as the bank-buy value. Example: latest 400.00 +
			// spread 0.50 + difference 0 gives 400.50.
			if (newPriceTemp != 0 && !(saleSellValue < 0) && _saleSpread != null && _saleSpread.length() != 0) {
				dynaData.setSbankSale(formatRounded(String.valueOf(saleSellValue), uiDigit));
				colors[5] = colors[1];
			} else {
				dynaData.setSbankSale("--");
				colors[5] = colorStyle.textGrayColor;
			}
		}

		if (staticData808B.getProName().equalsIgnoreCase("Au99.5")) {
		}

		// 计算涨跌幅
		String changePercent = calcChangePercent(newPriceTemp, preClosePrice, settlePrice, openPrice,
				staticData808B.getMarketSign());
		// The sign of the formatted text picks the colour. "0.00" parses to 0 and stays gray, even
		// when the raw change was a tiny non-zero value.
		if (!changePercent.equals("--")) {
			if (Float.valueOf(changePercent) == 0) {

				colors[2] = colorStyle.textGrayColor;
			} else {
				colors[2] = changePercent.startsWith("-") ? colorStyle.textGreenColor : colorStyle.textRedColor; // 根据正负号分配颜色
			}
			dynaData.setSzhangFu(changePercent + "%"); // 涨跌幅
		} else {
			colors[2] = colorStyle.textGrayColor;
			dynaData.setSzhangFu(changePercent); // 涨跌幅
		}

		// 计算涨跌额
		String changeValue = calcChangeValue(newPriceTemp, preClosePrice, openPrice, settlePrice, uiDigit,
				staticData808B.getMarketSign());
		dynaData.setSzhangDie(changeValue);// 涨跌额
		if (changeValue.equals("--")) {
			colors[3] = colorStyle.textGrayColor;
		} else {

			if (Float.valueOf(changeValue) == 0) {
				colors[3] = colorStyle.textGrayColor;

			} else {
				colors[3] = changeValue.startsWith("-") ? colorStyle.textGreenColor : colorStyle.textRedColor; // 根据正负号分配颜色
			}
		}

		// 最高
		String high = PriceFormatter.formatPrice(dynaData808B.getHigh(), staticData808B.getServerDigit());
		dynaData.setShigh(formatRounded(high, uiDigit)); // 最高
		float _high = Float.valueOf(high);// 最高
		double basePrice;
		if (staticData808B.getMarketSign() == 13383) {
			basePrice = settlePrice;
		} else {
			basePrice = preClosePrice;
		}
		// The high is compared with settlement for market 13383, or with the previous close
		// otherwise, falling back to open when that reference is 0. A zero high with a non-zero
		// reference is gray, and a high equal to its reference counts as green here.
		if (basePrice != 0 && _high != 0) {
			colors[6] = _high - basePrice > 0 ? colorStyle.textRedColor : colorStyle.textGreenColor; // 正负判断
		} else if (basePrice == 0) {
			if (openPrice == 0) {

				colors[6] = colorStyle.textGrayColor;
			} else {
				colors[6] = _high - openPrice > 0 ? colorStyle.textRedColor : colorStyle.textGreenColor; // 正负判断
			}
		} else {
			colors[6] = colorStyle.textGrayColor;
		}

		// 最低
		String low = PriceFormatter.formatPrice(dynaData808B.getLow(), staticData808B.getServerDigit());

		dynaData.setSlow(formatRounded(low, uiDigit)); // 最低
		float _low = Float.valueOf(low);// 最低
		double basePrice2;
		if (staticData808B.getMarketSign() == 13383) {
			basePrice2 = settlePrice;
		} else {
			basePrice2 = preClosePrice;
		}
		// The low uses the same rule as the high.
		if (basePrice2 != 0 && _low != 0) {
			colors[7] = _low - basePrice2 > 0 ? colorStyle.textRedColor : colorStyle.textGreenColor; // 正负判断
		} else if (basePrice2 == 0) {
			if (openPrice == 0) {

				colors[7] = colorStyle.textGrayColor;
			} else {
				colors[7] = _low - openPrice > 0 ? colorStyle.textRedColor : colorStyle.textGreenColor; // 正负判断
			}
		} else {
			colors[7] = colorStyle.textGrayColor;
		}
		// The open price is coloured against settlement for market 13383, or against the previous
		// close otherwise; a reference of 0 gives gray.
		if (staticData808B.getMarketSign() == 13383) {
			if (settlePrice == 0) {

				colors[8] = colorStyle.textGrayColor;
			} else {
				if (openPrice - settlePrice > 0) {
					colors[8] = colorStyle.textRedColor;
				} else if (openPrice - settlePrice < 0) {
					colors[8] = colorStyle.textGreenColor;
				} else {
					colors[8] = colorStyle.textGrayColor;
				}
			}
		} else {
			if (preClosePrice == 0) {
				colors[8] = colorStyle.textGrayColor;
			} else {
				if (openPrice - preClosePrice > 0) {
					colors[8] = colorStyle.textRedColor;
				} else if (openPrice - preClosePrice < 0) {
					colors[8] = colorStyle.textGreenColor;
				} else {
					colors[8] = colorStyle.textGrayColor;
				}
			}
		}
		// 今开
		dynaData.setsOpen(formatRounded(_open, uiDigit));
		// 昨收
		dynaData.setsLast(formatRounded(_pre, uiDigit));

		// The previous close is coloured only for market 13383: against settlement, or against
		// open when settlement is 0. Other markets keep it gray.
		if (staticData808B.getMarketSign() == 13383) {
			if (settlePrice == 0) {
				if (preClosePrice - openPrice > 0) {
					colors[9] = colorStyle.textRedColor;
				} else if (preClosePrice - openPrice < 0) {
					colors[9] = colorStyle.textGreenColor;
				} else {
					colors[9] = colorStyle.textGrayColor;
				}
			} else {
				if (preClosePrice - settlePrice > 0) {
					colors[9] = colorStyle.textRedColor;
				} else if (preClosePrice - settlePrice < 0) {
					colors[9] = colorStyle.textGreenColor;
				} else {
					colors[9] = colorStyle.textGrayColor;
				}
			}
		} else {

			colors[9] = colorStyle.textGrayColor; // 昨收
		}

		double nowVolumn = dynaData808B.getTradeVolumn();// 成交量
		dynaData.setsVolumn(InvestUtils.formatAmount(mainScreen, nowVolumn));
		colors[10] = colorStyle.textYellowColor; // 成交量

		colors[11] = colorStyle.textGrayColor;

		// Rows of market G4 are grouped under the G3 market id, so both markets' products land in
		// the same menu group. The proKind that requestMarketList sets on dynaData808B picks the
		// group, and an unmatched pair falls into group 0.
		int marketId = staticData808B.getMarketSign();
		if (marketId == InvestUtils.marketIdFromCode("G4")) {
			marketId = InvestUtils.marketIdFromCode("G3");
		}
		int groupId = findMenuIndex(marketId, dynaData808B.getProKind());
		LinkedHashMap<String, DynaData808B> lhmData = categoryData.get(groupId);
		dynaData.setProCode(staticData808B.getProCode());
		// 每日兑换量
		dynaData.setForeignExchange(staticData808B.getForeignExchange());
		dynaData.setTradeTime(dynaData808B.getTradeTime());
		dynaData.setTradeVolumn(dynaData808B.getTradeVolumn());
		dynaData.setTradePrice(dynaData808B.getTradePrice());
		dynaData.setLoanable(false);
		dynaData.setMarketSign(staticData808B.getMarketSign());
		dynaData.setProKind(dynaData808B.getProKind());
		dynaData.setColors(colors);

		// The group map is created on first use. A product already present is replaced but keeps
		// its first insertion position.
		if (lhmData == null) {
			lhmData = new LinkedHashMap<String, DynaData808B>();
			categoryData.put(groupId, lhmData);
		}

		lhmData.put(staticData808B.getProCode(), dynaData);

	}

	/**
	 * Moves every row of one categoryData group into showLists in categoryData order. For each row
	 * it adds a getCopy duplicate to copyLists, records the code in productCodes and stores its
	 * position in indexMaps. The loop stops after as many entries as the group holds, and the
	 * group is then cleared, so each row is transferred once. categoryData must hold the group.
	 */
	private void transferToShowList(Iterator<Entry<String, DynaData808B>> iterator, int groupId) {
		int times = 0;
		while (iterator.hasNext()) {

			Entry<String, DynaData808B> entry = iterator.next();
			String proCode = entry.getKey();

			DynaData808B dynaData = entry.getValue();
			DynaData808B copyOfDyna = dynaData.getCopy();

			List<DynaData808B> childList = showLists.get(groupId);
			List<DynaData808B> copyData = copyLists.get(groupId);
			if (childList == null) {
				childList = new ArrayList<DynaData808B>();
				copyData = new ArrayList<DynaData808B>();
				showLists.put(groupId, childList);
				copyLists.put(groupId, copyData);
			}

			childList.add(dynaData);
			copyData.add(copyOfDyna);

			if (!productCodes.contains(proCode)) {
				productCodes.add(proCode);
			}

			Map<String, Integer> indexMap = indexMaps.get(groupId);
			if (indexMap == null) {
				indexMap = new HashMap<String, Integer>();
				indexMaps.put(groupId, indexMap);
			}

			// indexOf gives the row's position in the list it was just appended to, normally its
			// last index.
			indexMap.put(proCode, childList.indexOf(dynaData));

			if (times == categoryData.get(groupId).size() - 1) {
				break;
			}
			times++;
		}

		categoryData.get(groupId).clear();
	}

	/**
	 * 获取G4市场中指定品种的首个价格
	 * 
	 * @param proCode
	 * @return 无数据时为0
	 */
	private int getFirstPrice(String proCode) {
		// Returns prices[0] for the product in market G4's static data, or 0 when the market, the
		// product or the price array is missing.
		int firstPrice = 0;
		int marketSign = InvestUtils.marketIdFromCode("G4");
		Struct808B struct = MarketStaticDataModel.getInstance().getMarketStaticDatas(marketSign);
		if (struct == null) {
			firstPrice = 0;
		} else {
			StaticData808B staticData = struct.getStaticDatas().get(proCode);
			if (staticData == null) {
				firstPrice = 0;
			} else {
				int[] prices = staticData.getPrices();
				if (prices.length > 0) {
					firstPrice = prices[0];
				} else {
					firstPrice = 0;
				}
			}
		}

		return firstPrice;
	}

	/**
	 * 将已分好类的行情数据按指定的列id进行排序
	 * 
	 * @param groupId
	 * @param clsid
	 */
	private void sortCategory(int groupId, final int clsid) {

		// Sorts the group list in place, using a comparator built from the field name of column
		// clsid and the group's sort state; both the list and the state must exist. indexMaps is
		// not touched here.
		Collections.sort(showLists.get(groupId),
				ComparatorFactory.create(DynaData808B.getFieldNameByCid(clsid), sortStates.get(groupId)));
	}

	/**
	 * Walks a spread table in its own order and appends each product that has a built row in
	 * categoryData to showLists and copyLists. For each one it records the order in keyLists and
	 * the position in indexMaps. Products in the spread table without a row are skipped. The walk
	 * stops once as many products have been matched as the group holds. Unlike transferToShowList,
	 * it leaves categoryData filled.
	 */
	private void fillFromSpreads(Iterator<Entry<String, Spreads>> iterator, int groupId) {
		int times = 0;
		LinkedHashMap<String, DynaData808B> tempShowMap = categoryData.get(groupId);
		while (iterator.hasNext()) {

			Entry<String, Spreads> spreadsEntry = iterator.next();
			String proCode = spreadsEntry.getKey();
			if (tempShowMap == null) {
				break;
			}
			if (!tempShowMap.containsKey(proCode)) {
				continue;
			}
			DynaData808B dynaData = tempShowMap.get(proCode);
			DynaData808B copyOfDyna = dynaData.getCopy();

			List<DynaData808B> childList = showLists.get(groupId);
			List<DynaData808B> copyChildList = copyLists.get(groupId);
			if (childList == null) {
				childList = new ArrayList<DynaData808B>();
				copyChildList = new ArrayList<DynaData808B>();
				showLists.put(groupId, childList);
				copyLists.put(groupId, copyChildList);
			}

			childList.add(dynaData);
			copyChildList.add(copyOfDyna);
			if (!productCodes.contains(proCode)) {
				productCodes.add(proCode);
			}

			ArrayList<String> keyList = keyLists.get(groupId);
			if (keyList == null) {
				keyList = new ArrayList<String>();
				keyLists.put(groupId, keyList);
			}
			keyList.add(proCode);

			Map<String, Integer> indexMap = indexMaps.get(groupId);
			if (indexMap == null) {
				indexMap = new HashMap<String, Integer>();
				indexMaps.put(groupId, indexMap);
			}

			indexMap.put(proCode, childList.indexOf(dynaData));

			if (times == tempShowMap.size() - 1) {
				break;
			}
			times++;
		}
	}

	/**
	 * Returns the index of the last menu whose codes contain "marketSign:proKind", or 0 when none
	 * matches. A pair such as "1:2" that is absent from menuCodes therefore maps to group 0.
	 */
	private int findMenuIndex(int marketSign, int proKind) {
		int index = 0;
		String marketCode = marketSign + ":" + proKind;
		for (int i = 0; i < menuCodes.size(); i++) {
			String[] markets = menuCodes.get(i);
			for (int j = 0; j < markets.length; j++) {
				if (markets[j].equals(marketCode)) {
					index = i;

				}
			}
		}
		return index;
	}

	/**
	 * For each product kind the menus list under this market, moves that group's built rows into
	 * showLists in build order.
	 */
	private void transferMarketToShow(int mSign) {
		ArrayList<Integer> proKinds = getProKinds(mSign);
		for (int i = 0; i < proKinds.size(); i++) {
			int groupId = findMenuIndex(mSign, proKinds.get(i));
			transferToShowList(categoryData.get(groupId).entrySet().iterator(), groupId);

		}
	}

	/**
	 * For each product kind of this market that has a spread table, fills the matching group in
	 * spread-table order. Kinds without a table are left empty.
	 */
	private void fillMarketFromSpreads(int mSign) {
		ArrayList<Integer> proKinds = getProKinds(mSign);
		for (int i = 0; i < proKinds.size(); i++) {
			String marketCode = mSign + ":" + proKinds.get(i);

			if (spreadsByKey.get(marketCode) != null) {
				fillFromSpreads(spreadsByKey.get(marketCode).entrySet().iterator(),
						findMenuIndex(mSign, proKinds.get(i)));
			}
		}
	}

	/**
	 * 刷新当前显示市场的行情数据，包括排序后的数据刷新
	 * 
	 * @param clsid
	 */
	private void showData(int clsid) {
		// clsid is not read. When a full reload is pending, it runs that instead of redisplaying.
		// Otherwise it hands showLists to the adapter, ends the pull-to-refresh header and
		// rebuilds requestList, so the next refresh asks for the shown products.
		DebugLog.logError("tlane", "----showData()----");
		if (refreshXmlPending) {
			refreshXmlPending = false;
			refreshXmlAndList();
		} else {
			listAdapter.setData(showLists);

			scrollTable.onHeaderRefreshComplete();
			if (refreshTimeDue) {
				scrollTable.setRefreshTime(refreshViewId);
				refreshTimeDue = false;
			}

			createRefreshRequest();
			isRequesting = false;
		}

	}

	/**
	 * Replaces the group's list with its rows reordered to match keyLists. It takes the first row
	 * for each code and drops rows whose code is not listed. keyLists must hold the group, and
	 * only fillFromSpreads creates such entries. copyLists is left as it is.
	 */
	private void filterCategoryByKeys(int groupId) {
		ArrayList<String> keys = keyLists.get(groupId);
		List<DynaData808B> list = showLists.get(groupId);
		List<DynaData808B> newList = new ArrayList<DynaData808B>();
		for (int i = 0; i < keys.size(); i++) {
			String key = keys.get(i);
			for (int j = 0; j < list.size(); j++) {
				if (list.get(j).getProCode().equals(key)) {
					newList.add(list.get(j));
					break;
				}
			}
		}

		showLists.put(groupId, newList);
	}

	/**
	 * 清除指定分栏的索引与数据，-1 表示全部分栏
	 */
	final void clearCategory(int index) {
		// Always empties productCodes. With -1 it visits every group of every market in
		// marketSigns; otherwise it visits only the given group. showLists is not touched.
		if (index == -1) {
			productCodes.clear();
			for (int i = 0; i < marketSigns.size(); i++) {
				ArrayList<Integer> proKinds = getProKinds(marketSigns.get(i));
				for (int j = 0; j < proKinds.size(); j++) {
					int groupId = findMenuIndex(marketSigns.get(i), proKinds.get(j));
					if (indexMaps.get(groupId) != null) {
						indexMaps.get(groupId).clear();
					}
					if (categoryData.get(groupId) != null) {
						categoryData.get(groupId).clear();
					}
				}
			}
		} else {
			productCodes.clear();

			if (indexMaps.get(index) != null) {
				indexMaps.get(index).clear();
			}
			if (categoryData.get(index) != null) {
				categoryData.get(index).clear();
			}
		}
	}

	/**
	 * 通过市场代码获取该市场下所有品种代码
	 * 
	 * @param mSign
	 *            市场代码
	 * @return proKinds 品种代码数组
	 */
	private ArrayList<Integer> getProKinds(int mSign) {
		// Parses each "marketSign:proKind" code of every menu and collects the kinds for mSign in
		// menu order; for example, "100:3" with mSign 100 yields 3. Returns an empty list when
		// mSign has no menu, and repeats a kind if two menus list it.
		ArrayList<Integer> proKinds = new ArrayList<Integer>();
		for (int i = 0; i < menuCodes.size(); i++) {
			for (int j = 0; j < menuCodes.get(i).length; j++) {
				String code = menuCodes.get(i)[j];
				int index = code.indexOf(":");

				if (Integer.parseInt(code.substring(0, index)) == mSign) {
					proKinds.add(Integer.parseInt(code.substring(index + 1, code.length())));
				}
			}
		}
		return proKinds;
	}

	/**
	 * Resets the per-group state and rebuilds it from the menus of tab tabIndex. Each menu becomes
	 * one group with its marketSign:proKind code, column titles, unsorted state and expand flag.
	 * It then wires scrollTable to a new adapter sized to the group count and registers for static
	 * data changes. scrollTable and mainScreen must already be set, so onCreateView and
	 * onActivityCreated must come first.
	 */
	private void initMenus() {
		menuCodes.clear();
		lastClickIndex.clear();
		sortStates.clear();
		showLists.clear();
		marketSigns.clear();
		columnTitles.clear();

		MarketTab currentTable = MarketFragment.marketMenu.getTabs().get(tabIndex);
		expandStates = new boolean[currentTable.getMenus().size()];
		for (int i = 0; i < currentTable.getMenus().size(); i++) {
			Menu menu = currentTable.getMenus().get(i);
			int ms = InvestUtils.marketIdFromCode(menu.getMarketSign());

			if (!marketSigns.contains(ms)) {
				marketSigns.add(ms);
			}
			// Market 12871 and market G3 get their own price headings; all other markets use the
			// bank buy and bank sell headings.
			if (ms == 12871) {
				columnTitles.add(new String[] { menu.getTitleName(), "主动积存", "赎回", "协议积存" });
			} else if (ms == InvestUtils.marketIdFromCode("G3")) {
				columnTitles.add(new String[] { menu.getTitleName(), "买一价", "卖一价", "最新" });
			} else {
				columnTitles.add(new String[] { menu.getTitleName(), "银行买入", "银行卖出", "最新" });
			}
			menuCodes.add(new String[] { ms + ":" + menu.getProkind() });
			lastClickIndex.put(i, 0);
			sortStates.put(i, 0);

			expandStates[i] = menu.getIsExpand() == 0 ? true : false;
		}

		// The pull header id follows the markets present. When neither market is present it keeps
		// its previous value, which is MARKET_GOLD at first.
		if (marketSigns.contains(12623)) {
			refreshViewId = PullToRefreshViewID.MARKET_OIL;
		} else if (marketSigns.contains(12615)) {
			refreshViewId = PullToRefreshViewID.MARKET_GOLD;
		}
		scrollTable.setPullToRefreshViewID(refreshViewId);
		scrollTable.setOnHeaderRefreshListener(refreshListener);
		listAdapter = new MarketTableAdapter(getActivity(), this, scrollTable, columnTitles, menuCodes.size());
		scrollTable.bindAdapter(listAdapter, expandStates);
		MarketStaticDataModel.getInstance().addStatic808BChangeListener(staticDataListener);
		// Portrait shows the main screen's title and bottom bar and landscape hides them, matching
		// onConfigurationChanged.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			mainScreen.showBottom();
			mainScreen.showTitle();
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mainScreen.hideBottom();
			mainScreen.hideTitle();
		}
	}

	/**
	 * Creates the main-thread handler used by loadData, an empty categoryData and the column
	 * header list whose length sizes each row's colour array.
	 */
	final void initViews() {

		uiHandler = new Handler(Looper.getMainLooper());
		categoryData = new LinkedHashMap<Integer, LinkedHashMap<String, DynaData808B>>();
		tableHeaders = getResources().getStringArray(R.array.cash_table_header);
	}

	/**
	 * Rebuilds spreadsByKey with one entry per market and product kind of the current menus.
	 * SpreadsManager may return null for a pair; the null is stored and later treated as having no
	 * spread table.
	 */
	private void initSpreads() {
		DebugLog.logError("rb", "-------------------------initXml----------------------------");
		SpreadsManager sm = SpreadsManager.getInstance();

		spreadsByKey.clear();

		for (int i = 0; i < marketSigns.size(); i++) {
			ArrayList<Integer> proKinds = getProKinds(marketSigns.get(i));
			for (int j = 0; j < proKinds.size(); j++) {
				LinkedHashMap<String, Spreads> spreadsCopy = sm.getLinkedSpreads(proKinds.get(j), marketSigns.get(i));
				spreadsByKey.put(String.valueOf(marketSigns.get(i)) + ":" + proKinds.get(j), spreadsCopy);
				DebugLog.logError("rb", "======================diancha===========" + String.valueOf(marketSigns.get(i))
						+ ":" + proKinds.get(j));
				DebugLog.logError("rb", "======================diancha===========" + (spreadsCopy == null ? null : spreadsCopy.size()));
			}

		}
	}

	/**
	 * Rebuilds requestList with one request per product code, taking each code's market sign from
	 * staticDataByCode, so every code must have static data there. Empty codes are removed first.
	 */
	private void createRefreshRequest() {
		DebugLog.logError("tlane", "----createRefreshRequest()----");
		requestList.clear();
		productCodes.remove("");
		for (int i = 0; i < productCodes.size(); i++) {
			RequestVo8084 vo = new RequestVo8084();
			vo.setMarketSign(staticDataByCode.get(productCodes.get(i)).getMarketSign());
			vo.setProductid(productCodes.get(i));
			requestList.add(vo);
		}
	}

	/**
	 * Formats the current time after turning every 'h' into 'H', so a 12-hour pattern prints
	 * 24-hour hours. For example, "hh:mm" becomes "HH:mm" and 15:05 prints "15:05".
	 */
	public String formatTime(String pattern, Locale locale) {
		String _pattern = pattern;
		if (pattern.contains("h")) {
			_pattern = pattern.replace("h", "H");
		}
		SimpleDateFormat dateFormat = new SimpleDateFormat(_pattern, locale);
		return dateFormat.format(new Date());
	}

	/**
	 * Handles a click on column index of a group. A new column sets state 1. Clicking the same
	 * column again goes from 1 to 0, then from 0 to 2, which restores spread-table order and sets
	 * lastClickIndex to 0. Example: clicking column 2 on an unsorted group gives state 1 and
	 * sortKey 5; a second click gives state 0; a third click restores the original order. Clicking
	 * column 0 while another column is active forces state 0.
	 */
	public void sortByColumn(int index, int groupId) {

		// 第一个没有排序功能
		if (index == 0 && lastClickIndex.get(groupId) == 0) {
			return;
		}

		// 无行情品种，不需要排序。
		if (showLists.get(groupId) == null || showLists.get(groupId).size() == 0) {
			return;
		}
		// The group's cached rows and positions are cleared first; reloadCategory refills the
		// positions.
		clearCategory(groupId);
		requestList.clear();

		if (index != lastClickIndex.get(groupId)) {
			sortStates.put(groupId, 1);
		} else {

			if (sortStates.get(groupId) == 1) {
				sortStates.put(groupId, 0);

			} else if (sortStates.get(groupId) == 0) {
				sortStates.put(groupId, 2);
				sortKey = 0;
				lastClickIndex.put(groupId, 0);
				sortOffset = 0;
				reloadCategory(index, groupId, true);
				return;
			} else {
				sortStates.put(groupId, 0);
			}
		}
		sortKey = sortColumnIds[index];
		if (index == 0) {
			sortStates.put(groupId, 0);
		}

		lastClickIndex.put(groupId, index);
		sortOffset = 0;

		// Groups with more than 100 rows update their state and key but are not re-sorted here.
		if (showLists.get(groupId).size() <= 100) {
			reloadCategory(index, groupId, false);
		}

	}

	/**
	 * Opens the minute chart for a row. The row's whole group, as held by the adapter, is copied
	 * into AppState.stockList so the chart can page through its siblings, and the row's position
	 * becomes the selected index.
	 */
	public void goToMinute(DynaData808B childData) {
		InvestUtils.printDebug("gominute1" + new Date().getTime());

		int marketId = childData.getMarketSign();
		// Rows of market 13383 are grouped with market 13127, the same mapping update() uses.
		if (marketId == 13383) {
			marketId = 13127;
		}
		int index = findMenuIndex(marketId, childData.getProKind());

		ArrayList<Object> items = new ArrayList<Object>();

		DebugLog.logError("tlane", "mSign:" + marketId + "proName:" + childData.getSproName());
		List<DynaData808B> list = listAdapter.getChildData().get(index);

		// 每次请求前都清空一遍stockList
		AppState.stockList.clear();
		for (int i = 0; i < list.size(); i++) {
			DynaData808B dynaData808B = list.get(i);
			String proName = dynaData808B.getSproName(); // 品种名
			String proCode = dynaData808B.getProCode();// 品种代码
			boolean isLoanable = dynaData808B.isLoanable(); // 是否可以贷款
			String mSign = dynaData808B.getMarketSign() + "";// 市场标识
			int pKind = dynaData808B.getProKind(); // 品种标识
			// 判断结果未被使用
			if (dynaData808B.getMarketSign() != InvestUtils.marketIdFromCode("G3")
					&& dynaData808B.getMarketSign() == InvestUtils.marketIdFromCode("G4")) {
			}

			DebugLog.logError("rb", "============goToMinutechildData===============" + dynaData808B);

			AppState.stockList.add(new StockVo(proName, proCode, 0, isLoanable, mSign, pKind + ""));

		}

		AppState.selectedStockIndex = list.indexOf(childData);

		DebugLog.logError("rb", "============Globe.stockCodeArrayIndex===============" + AppState.selectedStockIndex);

		// -1 occurs when childData is not in the adapter's list for that group.
		if (AppState.selectedStockIndex != -1) {// 当索引有问题时不进入分时页面

			int pKind = childData.getProKind(); // 品种标识

			// 判断结果未被使用
			if (marketId != InvestUtils.marketIdFromCode("G3") && marketId == InvestUtils.marketIdFromCode("G4")) {
			}

			Bundle bundle = new Bundle();
			bundle.putParcelable("stock_vo", AppState.stockList.get(AppState.selectedStockIndex));
			// marketType carries the row's own market code, not the remapped one, followed by "|"
			// and the product kind.
			bundle.putString("marketType", InvestUtils.marketCodeFromId(childData.getMarketSign()) + "|" + pKind);
			Intent intent = new Intent();
			intent.putExtras(bundle);
			intent.setClass(mainScreen, MinuteScreen.class);
			startActivity(intent);

		}

	}

	/**
	 * The header is completed unless its state is already 2 or 3. The message appears on every
	 * sixth error: five calls raise errorCount to 5, and the sixth shows the message and resets
	 * the count to 0.
	 */
	@Override
	public void onError(Exception error) {

		if (scrollTable.getmHeaderState() != 3 && scrollTable.getmHeaderState() != 2) {
			scrollTable.onHeaderRefreshComplete();
		}

		if (errorCount == 5) {
			showMessage(R.string.network_exception);
			errorCount = 0;
		} else {
			errorCount++;
		}

	}

	/**
	 * 点击交易按钮跳转到信息输入框
	 * 
	 * @param proSign
	 *            产品名称
	 * @param proCode
	 *            品种代码
	 * @param marketType
	 * @param btnIndex
	 */
	public void openTradeDialog(String proSign, String proCode, String marketType, final int btnIndex) {
		// Passes the product, market type and button index to MenuNavigator. A market type that
		// starts with "G4" after trimming and upper-casing always sends button 0, so " g4|1" with
		// button 2 sends "0".
		MenuNavigator navigator = MenuNavigator.getInstance();
		navigator.setFragment(this);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("marketType", marketType);
		int btnInt = btnIndex;
		if (marketType.trim().toUpperCase().startsWith("G4")) {
			btnInt = 0;
		}
		params.put("btnIndex", "" + btnInt);
		params.put("productId", proCode);
		params.put("productName", proSign);
		DebugLog.logError("rb", "==========itemSaleBuyClick===============" + proSign + proCode + marketType + btnInt);
		navigator.openProductMenu(params, (WindowsManager) getActivity());

	}

	/**
	 * 点击交易按钮跳转到信息输入框
	 * 
	 * @param proSign
	 *            产品名称
	 * @param proCode
	 *            品种代码
	 * @param marketType
	 * @param btnIndex
	 * @param proPrice
	 *            产品价格
	 */
	public void openTradeDialogWithPrice(String proSign, String proCode, String marketType, final int btnIndex,
			String proPrice) {
		// Same as openTradeDialog, but also sends proPrice as "productPrice".
		MenuNavigator navigator = MenuNavigator.getInstance();
		navigator.setFragment(this);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("marketType", marketType);
		int btnInt = btnIndex;
		if (marketType.trim().toUpperCase().startsWith("G4")) {
			btnInt = 0;
		}
		params.put("btnIndex", "" + btnInt);
		params.put("productId", proCode);
		params.put("productName", proSign);
		params.put("productPrice", proPrice);
		DebugLog.logError("rb", "==========itemSaleBuyClick===============" + proSign + proCode + marketType + btnInt
				+ " 价格" + proPrice);
		navigator.openProductMenu(params, (WindowsManager) getActivity());

	}

	@Override
	public void update() {
	}

	public void updateAdapterMode(int mod) {
		listAdapter.scrollToGroup(mod);

	}

	/**
	 * When online, sends the current request list, tagged "GoldMarketFragment" so that update()
	 * accepts the reply. An empty list means nothing has been built yet, so the fragment is set up
	 * again from its arguments. When offline, the header is closed and a message is shown.
	 */
	@Override
	public void refreshList(boolean isPullToRefresh) {
		DebugLog.logError("tlane", "refreshList-isPullToRefresh:" + isPullToRefresh);
		if (AppState.netAvailable) {
			if (requestList.size() > 0) {

				MarketStaticDataModel.setRefreshStockCodes(productCodes);

				BootstrapManager.getInstance().requestStockQuotesWithCodes(requestList, this, true, marketSigns,
						"GoldMarketFragment");

				mainScreen.showLoading();

				if (isPullToRefresh) {
					pullRefreshing = true;
				}
			} else {
				initFragment(null);
			}

		} else {
			showMessage(R.string.net_exception);
			scrollTable.onHeaderRefreshComplete();
		}
	}

	/**
	 * Reads the tab index and empty-tab flag from arguments or saved state, applies the theme,
	 * then either shows the empty text or runs setup. The setup order is required: initMenus
	 * builds the menuCodes and marketSigns that initSpreads reads, and initViews creates the
	 * categoryData and tableHeaders that requestMarketList needs.
	 */
	public void initFragment(Bundle savedInstanceState) {
		DebugLog.logError("tlane", "-------------------------init----------------------------");
		requestList = new ArrayList<RequestVo8084>();
		if (savedInstanceState == null) {
			tabIndex = getArguments().getInt("market_tab_index");
			isTabNull = getArguments().getBoolean("IS_TAB_NULL");
		} else {
			tabIndex = savedInstanceState.getInt("market_tab_index");
			isTabNull = savedInstanceState.getBoolean("IS_TAB_NULL");
		}
		colorStyle = new ListThemeColors(getActivity());
		colorStyle.applyTheme(mainScreen);

		DebugLog.logError("tlane", "--init-->isTabNull:" + isTabNull);
		if (isTabNull) {
			landLayout.setVisibility(View.GONE);
			nullText.setVisibility(View.VISIBLE);
			changeColorStyle();
		} else {
			landLayout.setVisibility(View.VISIBLE);
			nullText.setVisibility(View.GONE);

			initRequestConfig();
			initMenus();
			initSpreads();
			initViews();
			requestMarketList();

		}

	}

	/**
	 * Unboxes the stored state, so groupId must be one of the groups initMenus created, or the
	 * call throws.
	 */
	public int getSortState(int groupId) {
		return sortStates.get(groupId);
	}

	public int getLastClickIndex(int index) {
		return lastClickIndex.get(index);
	}

	/**
	 * Resetting sortKey to 0 makes the next requestMarketList fill groups in spread-table order.
	 */
	@Override
	public void initRequestConfig() {
		sortKey = 0;
		sortOffset = 0;
	}

	/**
	 * Empties each group's list and positions in place and hands the empty lists to the adapter;
	 * keyLists and categoryData are not touched.
	 */
	@Override
	public void clearList() {
		if (!isTabNull) {
			for (int i = 0; i < menuCodes.size(); i++) {
				if (showLists.get(i) != null) {
					showLists.get(i).clear();
				}
				if (indexMaps.get(i) != null) {
					indexMaps.get(i).clear();
				}

			}

			requestList.clear();
			listAdapter.setData(showLists);
			DebugLog.logError("rb", "----------------------clearList-------------------------");
		}
	}

	/**
	 * Repeats the last request without the loading indicator; isRequesting stays true until the
	 * reply is shown.
	 */
	@Override
	public void onRefresh() {

		if (requestList != null && requestList.size() > 0) {

			MarketStaticDataModel.setRefreshStockCodes(productCodes);

			BootstrapManager.getInstance().requestStockQuotesWithCodes(requestList, this, true, marketSigns,
					"GoldMarketFragment");
			isRequesting = true;

		}

	}

	/**
	 * Full reload: clears built rows and shown lists, reloads spread tables, resets the sort key
	 * and rebuilds every group. lastClickIndex is kept, so groups with an active column are sorted
	 * again.
	 */
	@Override
	public void refreshXmlAndList() {
		DebugLog.logError("tlane", "----------------------refreshXmlAndList-------------------------");
		clearCategory(-1);
		clearList();
		initSpreads();
		initRequestConfig();
		requestMarketList();
	}

	@Override
	public void loadWithArguments() {
		// 切换涨跌背景
		DebugLog.logError("rb", "gold====clearDataBeforeShow");
		colorStyle.applyTheme(getActivity());
		changeColorStyle();

	}

	/**
	 * On one specific device model, the adapter is told to redraw first. The global refresh flag
	 * then chooses between a reload and a single refresh, both posted 500 ms later on the main
	 * thread.
	 */
	@Override
	public void loadData() {
		DebugLog.logError("tlane", "-----------requestDataAfterShow---------------");
		if (!isTabNull) {

			if (Build.MODEL.equals("MI 2SC")) {
				listAdapter.notifyDataSetChanged();
			}

			if (AppState.isMarketListNeedRefresh) {
				AppState.isMarketListNeedRefresh = false;
				initRequestConfig();
				uiHandler.postDelayed(new ReloadDataRunnable(this), 500);
			} else {
				if (uiHandler != null) {
					uiHandler.postDelayed(new RefreshOnceRunnable(this), 500);
				}
			}
		}

	}

	// 生命周期相关函数
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		DebugLog.logError("rb", "-------------------------onActivityCreated----------------------------");
		mainScreen = (NewMainScreen) getActivity();

		// The receiver listens for the spreads-completed broadcast for as long as the fragment
		// lives; onDestroy unregisters it.
		IntentFilter filter = new IntentFilter("com.icbc.invest.SPREADS_COMPLETED");
		spreadsReceiver = new UpdateListReceiver(this);
		mainScreen.registerReceiver(spreadsReceiver, filter);

		// mainScreen must be set before initFragment, which uses it for theming.
		initFragment(null);

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		scrollTable.setCurentOrientation(newConfig.orientation);

		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			mainScreen.showBottom();
			mainScreen.showTitle();
		} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mainScreen.hideTitle();
			mainScreen.hideBottom();
		}

		// After rotation, the adapter gets the lists again, and each group is expanded or
		// collapsed from expandStates along with its title arrow.
		if (!isTabNull) {
			landLayout.setVisibility(View.VISIBLE);
			listAdapter.setData(showLists);
			for (int i = 0; i < expandStates.length; i++) {
				if (expandStates[i]) {
					scrollTable.getmListView1().expandGroup(i);
					listAdapter.setTitleArrow(i, true);
				} else {
					scrollTable.getmListView1().collapseGroup(i);
					listAdapter.setTitleArrow(i, false);
				}
			}
			scrollTable.getmListView1().updateFixedHeader(-1, true);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent. The scrollTable, landLayout and nullText found here are used
		// by every later setup step.
		rootView = (ViewGroup) inflater.inflate(R.layout.market_fragment, null);
		landLayout = (RelativeLayout) rootView.findViewById(R.id.layout_land);

		scrollTable = (ScrollTable) rootView.findViewById(R.id.landScrollTable);
		nullText = (TextView) rootView.findViewById(R.id.null_text);
		return rootView;
	}

	/**
	 * Removes the static data listener added in initMenus and the receiver registered in
	 * onActivityCreated.
	 */
	@Override
	public void onDestroy() {
		MarketStaticDataModel.getInstance().removeStatic808BChangeListener(staticDataListener);
		if (spreadsReceiver != null) {
			mainScreen.unregisterReceiver(spreadsReceiver);
		}

		super.onDestroy();
	}

	@Override
	public void onResume() {
		DebugLog.logError("tlane", "----onResume()----");

		// Acts only when the main screen is on page 100. The global refresh flag is cleared before
		// the delayed load is posted.
		if (((NewMainScreen) getActivity()).getPageIndex() == 100) {
			mainScreen.changeTitle();

			if (AppState.isMarketListNeedRefresh) {
				AppState.isMarketListNeedRefresh = false;
				new Handler().postDelayed(new LoadDataRunnable(this), 500);
			}
		}

		super.onResume();
	}

	public void scrollToTop() {
		scrollTable.getmListView1().updateFixedHeader(0, true);
	}

	/**
	 * Builds all groups from scratch. For every market, each product with static data is matched
	 * against the spread tables of that market's kinds, and an online spread builds a row in the
	 * kind's group. Groups are then filled in spread-table order or build order depending on
	 * sortKey; groups with an active column are sorted or restored, and showData displays them.
	 * Markets without static data are skipped.
	 */
	public void requestMarketList() {
		DebugLog.logError("tlane", "----requestMarketList()----");
		keyLists.clear();

		for (int i = 0; i < marketSigns.size(); i++) {

			Struct808B struct = MarketStaticDataModel.getInstance().getMarketStaticDatas(marketSigns.get(i));
			Struct808B struct2 = MarketStaticDataModel.getInstance().getMarketStaticDatas(12623);

			if (struct == null) {
				continue;
			}

			if (marketSigns.get(i) == 13127) {

				DebugLog.logError("jfoster", "marketSigns.get(i):" + marketSigns.get(i) + "struct.getStaticDatas().size():"
						+ struct.getStaticDatas().size());
			}

			for (String proCode : struct.getStaticDatas().keySet()) {

				// 开始填写数据
				StaticData808B staticData = struct.getStaticDatas().get(proCode);
				DynaData808B dynaData = struct.getDynaDatas().get(proCode);

				ArrayList<Integer> proKinds = getProKinds(marketSigns.get(i));
				for (int j = 0; j < proKinds.size(); j++) {

					LinkedHashMap<String, Spreads> spreads = spreadsByKey.get(String.valueOf(marketSigns.get(i)) + ":"
							+ proKinds.get(j));
					if (spreads != null && spreads.containsKey(proCode)) {

						Spreads spread = spreads.get(proCode);

						// Products whose spread reports getOnLine() as 0 are not shown.
						if (spread.getOnLine() != 0) {

							// buildRow picks the group from the dynamic data's product kind, so
							// the kind is set before each build. A product listed under several
							// kinds is built once per kind.
							dynaData.setProKind(proKinds.get(j));
							buildRow(spread, staticData, dynaData, staticData.isNewAddProduct());
						}

					}
				}

				// Recorded even for products that are not shown, so later lookups in
				// createRefreshRequest and update() find them.
				staticDataByCode.put(proCode, staticData);

			}

			if (sortKey == 0) {
				fillMarketFromSpreads(marketSigns.get(i));
			} else {
				transferMarketToShow(marketSigns.get(i));

			}

		}

		for (int i = 0; i < menuCodes.size(); i++) {
			if (showLists.get(i) != null && showLists.get(i).size() != 0) {
				int index = lastClickIndex.get(i);
				if (index != 0) {
					// State 2 means the group was restored to spread order, so it is rebuilt in
					// that order rather than sorted.
					if (sortStates.get(i) == 2) {

						reloadCategory(index, i, true);

					} else {
						reloadCategory(index, i, false);
					}
				}

			}
		}

		showData(0);

	}

	/**
	 * 改变列表背景颜色
	 */
	public void changeColorStyle() {

		// Applies the theme to the adapter, header and backgrounds, then passes updateFixedHeader
		// the group containing the first visible position. When expanded, group 0 counts only its
		// rows and later groups count their rows plus a header; collapsed groups count 1. Example:
		// with group 0 expanded holding 5 rows, group 1 collapsed and first visible position 6,
		// the totals are 5 and then 6, so group 1 is chosen.
		DebugLog.logError("rb", "gold====changeColorStyle");
		if (!isTabNull) {
			listAdapter.setColorTheme(colorStyle);
			listAdapter.notifyDataSetChanged();
			scrollTable.getPullToRefreshView().applyHeaderTheme(colorStyle);
			rootView.setBackgroundColor(colorStyle.tabTextColor);
			landLayout.setBackgroundColor(colorStyle.tabTextColor);
			MyExpandListView listView = scrollTable.getmListView1();
			int firstItem = listView.getFirstVisiblePosition();
			int total = 0;
			int groupPosition = 0;
			for (int i = 0; i < showLists.size(); i++) {
				if (showLists.get(i) != null) {
					if (i == 0) {
						if (listView.isGroupExpanded(i)) {
							total += showLists.get(i).size();
						} else {
							total += 1;
						}
					} else {
						if (listView.isGroupExpanded(i)) {
							total += showLists.get(i).size() + 1;
						} else {
							total += 1;
						}
					}

					if (total >= firstItem) {
						groupPosition = i;
						break;
					}
				}
			}

			listView.updateFixedHeader(groupPosition, true);
		} else {
			rootView.setBackgroundColor(colorStyle.backColor);
			nullText.setTextColor(colorStyle.fontColor);
		}
	}

	/**
	 * 处理点差接口返回的点差数据
	 */
	@Override
	public void update(Observable o, Object arg) {
		// Receives pushed quotes, handling only DataMarket replies tagged "GoldMarketFragment".
		// Each quote is matched to its static data, its row is found through indexMaps, and the
		// row is rewritten in place with the same price and colour rules as buildRow. Groups with
		// an active column are then sorted again, and the table is redrawn.
		colorStyle.applyTheme(getActivity());
		changeColorStyle();
		if (arg instanceof DataMarket) {

			// Removal happens before the tag check, so a reply meant for another screen also ends
			// observation.
			BootstrapManager.getInstance().getDataManager().deleteObserver(this);

			DataMarket dataHolder = (DataMarket) arg;

			if (!dataHolder.getClassName().equals("GoldMarketFragment")) {
				return;
			}

			List<DynaData808B> data = dataHolder.getList();
			for (int j = 0; j < data.size(); j++) {
				DynaData808B dynaData808b = data.get(j);
				String proCode = dynaData808b.getProCode();
				StaticData808B staticData808B = staticDataByCode.get(proCode);
				if (staticData808B == null)
					continue;
				int mSign = staticData808B.getMarketSign();
				// Market 13383 is looked up under 13127, matching goToMinute, so its rows and
				// spread tables are found in the 13127 groups.
				if (mSign == 13383) {
					mSign = 13127;
				}
				ArrayList<Integer> proKinds = getProKinds(mSign);
				String digit;
				String uiDigit;

				File spreadsDir;
				File spreadsLogFile;
				// For every quote, the whole spreadsByKey table is written as text to a new file
				// named from the current time and milliseconds. The file goes under the external
				// cache, or the internal cache when external storage is not mounted. Write errors
				// are printed and ignored.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					spreadsDir = new File(getActivity().getExternalCacheDir().getPath() + "/点差文件");
				} else {
					spreadsDir = new File(getActivity().getCacheDir().getPath() + "/点差文件");
				}
				if (!spreadsDir.exists()) {
					spreadsDir.mkdirs();
				}

				// 保存点差
				spreadsLogFile = new File(spreadsDir.getPath() + "/" + formatTime("yyyy-MM-dd HH:mm:ss", Locale.CHINA) + String.valueOf(System.currentTimeMillis()) + ".txt");
				FileOutputStream spreadsFileOutputStream;
				try {
					spreadsFileOutputStream = new FileOutputStream(spreadsLogFile);
					spreadsFileOutputStream.write(spreadsByKey.toString().getBytes());
					spreadsFileOutputStream.flush();
					spreadsFileOutputStream.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				for (int k = 0; k < proKinds.size(); k++) {
					int groupId = findMenuIndex(mSign, proKinds.get(k));
					// Products never placed in this group are skipped.
					if (indexMaps.get(groupId) == null || indexMaps.get(groupId).get(staticData808B.getProCode()) == null) {
						continue;
					}
					int index = indexMaps.get(groupId).get(staticData808B.getProCode());

					List<DynaData808B> childList = showLists.get(findMenuIndex(mSign, proKinds.get(k)));
					if (childList == null) {
						childList = new ArrayList<DynaData808B>();
						showLists.put(groupId, childList);
					}

					// The row object is patched in place, so the adapter's list sees the new
					// values without being rebuilt; copyLists keeps its older copy.
					DynaData808B dynaData = childList.get(index);
					if (dynaData == null) {
						dynaData = new DynaData808B();
						childList.add(index, dynaData);
					}

					// Spreads are looked up with the remapped market sign, while the price rules
					// below test the product's original market sign.
					LinkedHashMap<String, Spreads> spreads = spreadsByKey.get(mSign + ":" + proKinds.get(k));

					if (spreads != null && spreads.containsKey(proCode)) {
						Spreads spread = spreads.get(proCode);

						digit = spread.getRateDigit();
						String _bankSpread;
						String _saleSpread;
						if (staticData808B.getMarketSign() == 12887) {
							_bankSpread = spread.getRateb();
							_saleSpread = spread.getRateq();

						} else {
							_bankSpread = spread.getCsRate1();
							_saleSpread = spread.getCsRate2();

						}
						float bankSpread = Float.valueOf(PriceFormatter.formatRate(_bankSpread, digit));
						float saleSpread = Float.valueOf(PriceFormatter.formatRate(_saleSpread, digit));
						uiDigit = spread.getUIDigit();
						int uIDigit = Integer.valueOf(uiDigit);

						float bankBuyPrice;
						float saleSellPrice;

						if (staticData808B.getMarketSign() == 12871) {

							bankBuyPrice = Float.valueOf(PriceFormatter.formatPrice(dynaData808b.getBuyDifPrice(),
									staticData808B.getServerDigit()));
							saleSellPrice = Float.valueOf(PriceFormatter.formatPrice(dynaData808b.getSaleDifPrice(),
									staticData808B.getServerDigit()));
						} else {
							bankBuyPrice = Float.valueOf(PriceFormatter.formatPrice(dynaData808b.getBuyDifPrice(), 5));

							saleSellPrice = Float.valueOf(PriceFormatter.formatPrice(dynaData808b.getSaleDifPrice(), 5));
						}

						String _pre = PriceFormatter.formatPrice(staticData808B.getLastPrice(), staticData808B.getServerDigit());// 昨收

						double preClosePrice = Double.valueOf(_pre);
						String _open = PriceFormatter.formatPrice(dynaData808b.getOpen(), staticData808B.getServerDigit());// 今开价
						double openPrice = Double.valueOf(_open);

						String _yesterday = PriceFormatter.formatPrice(getFirstPrice(staticData808B.getProCode()),// 昨结
								staticData808B.getServerDigit());

						double settlePrice = Double.valueOf(_yesterday);

						String proName = spread.getProdName();// 品种

						if (TextUtils.isEmpty(proName)) {
							proName = dynaData808b.getSproName();
						}
						dynaData.setSproName(proName); // 名称
						int[] colors = new int[tableHeaders.length];
						// Unlike in buildRow, the name column is gray here.
						colors[0] = colorStyle.textGrayColor;
						double newPriceTemp;

						if (staticData808B.getMarketSign() == 12871) {
							newPriceTemp = Double.valueOf(PriceFormatter.formatPrice(dynaData808b.getSaleDifPrice(),
									staticData808B.getServerDigit()));

							switch (dynaData808b.getZhangdie() & 0x03) {

							case 1:
								colors[1] = colorStyle.textGrayColor;
								break;
							case 2:
								colors[1] = colorStyle.textRedColor;
								break;
							case 3:
								colors[1] = colorStyle.textGreenColor;
								break;
							default:
								colors[1] = colorStyle.textGrayColor;
								break;

							}

						} else {
							newPriceTemp = Double.valueOf(PriceFormatter.formatPrice(dynaData808b.getNewPirce(), // 最新
									staticData808B.getServerDigit()));
							if (newPriceTemp == 0) {
								colors[1] = colorStyle.textGrayColor;
							} else {
								double comparePrice;
								if (staticData808B.getMarketSign() == 13383) {
									comparePrice = settlePrice;
								} else {
									comparePrice = preClosePrice;
								}
								if (comparePrice != 0) {
									if (newPriceTemp == comparePrice) {
										colors[1] = colorStyle.textGrayColor;
									} else if (newPriceTemp > comparePrice) {
										colors[1] = colorStyle.textRedColor;
									} else {
										colors[1] = colorStyle.textGreenColor;
									}
								} else {
									if (newPriceTemp == openPrice) {
										colors[1] = colorStyle.textGrayColor;
									} else if (newPriceTemp > openPrice) {
										colors[1] = colorStyle.textRedColor;
									} else {
										colors[1] = colorStyle.textGreenColor;
									}
								}
							}
						}

						dynaData.setSnewPrice(formatRounded("" + MathUtil.round(newPriceTemp, uIDigit), uiDigit)); // 最新

						// 银行买入价
						double bankBuyValue;
						bankBuyValue = newPriceTemp - bankSpread - bankBuyPrice;
						if (staticData808B.getMarketSign() == 12871) {

							double bankBuy = Double.valueOf(PriceFormatter.formatPrice(dynaData808b.getNewPirce(), // 最新
									staticData808B.getServerDigit()));

							dynaData.setSbankBuy(formatRounded("" + MathUtil.round(bankBuy, uIDigit), uiDigit));

							if (bankBuy == 0) {
								colors[4] = colorStyle.textGrayColor;
							} else if (preClosePrice != 0) {
								if (bankBuy == preClosePrice) {
									colors[4] = colorStyle.textGrayColor;
								} else if (bankBuy > preClosePrice) {
									colors[4] = colorStyle.textRedColor;
								} else {
									colors[4] = colorStyle.textGreenColor;
								}
							} else {
								if (bankBuy == openPrice) {
									colors[4] = colorStyle.textGrayColor;
								} else if (bankBuy > openPrice) {
									colors[4] = colorStyle.textRedColor;
								} else {
									colors[4] = colorStyle.textGreenColor;
								}
							}

						} else if (staticData808B.getMarketSign() == 13127 || staticData808B.getMarketSign() == 13383) {

							double bankBuyPriceTemp;
							if (dynaData808b.getSaleDifPrice() == 0) {
								dynaData.setSbankBuy("--");
								bankBuyPriceTemp = 0;
							} else {
								bankBuyPriceTemp = Double.valueOf(PriceFormatter.formatPrice(dynaData808b.getSaleDifPrice(),
										staticData808B.getServerDigit()));
								dynaData.setSbankBuy(formatRounded("" + MathUtil.round(bankBuyPriceTemp, uIDigit), uiDigit));
							}
							if (bankBuyPriceTemp == 0) {
								colors[4] = colorStyle.textGrayColor;
							} else if (staticData808B.getMarketSign() == 13383) {
								if (settlePrice != 0) {
									if (bankBuyPriceTemp == settlePrice) {
										colors[4] = colorStyle.textGrayColor;
									} else if (bankBuyPriceTemp > settlePrice) {
										colors[4] = colorStyle.textRedColor;
									} else {
										colors[4] = colorStyle.textGreenColor;
									}
								} else if (bankBuyPriceTemp == openPrice) {
									colors[4] = colorStyle.textGrayColor;
								} else if (bankBuyPriceTemp > openPrice) {
									colors[4] = colorStyle.textRedColor;
								} else {
									colors[4] = colorStyle.textGreenColor;
								}
							} else if (preClosePrice != 0) {
								if (bankBuyPriceTemp == preClosePrice) {
									colors[4] = colorStyle.textGrayColor;
								} else if (bankBuyPriceTemp > preClosePrice) {
									colors[4] = colorStyle.textRedColor;
								} else {
									colors[4] = colorStyle.textGreenColor;
								}
							} else {
								if (bankBuyPriceTemp == openPrice) {
									colors[4] = colorStyle.textGrayColor;
								} else if (bankBuyPriceTemp > openPrice) {
									colors[4] = colorStyle.textRedColor;
								} else {
									colors[4] = colorStyle.textGreenColor;
								}
							}

						} else {
							// Same condition as in buildRow, but here both outcomes reuse the
							// latest-price colour.
							if (newPriceTemp != 0 && !(bankBuyValue < 0) && _bankSpread != null && _bankSpread.length() != 0) {
								dynaData.setSbankBuy(formatRounded(String.valueOf(bankBuyValue), uiDigit));
								colors[4] = colors[1];
							} else {
								dynaData.setSbankBuy("--");
								colors[4] = colors[1];
							}
						}
						// 银行卖出价
						double saleSellValue = saleSpread + newPriceTemp + saleSellPrice;

						if (staticData808B.getMarketSign() == 12871) {

							if (bankBuyPrice == 0) {
								dynaData.setSbankSale("--");
							} else {
								dynaData.setSbankSale(String.format("%." + uiDigit + "f",
										Double.valueOf(MathUtil.round(bankBuyPrice, uIDigit))));
							}

							if (bankBuyPrice == 0) {
								colors[5] = colorStyle.textGrayColor;
							}

							else if (preClosePrice != 0) {
								if (bankBuyPrice == preClosePrice) {
									colors[5] = colorStyle.textGrayColor;
								} else if (bankBuyPrice > preClosePrice) {
									colors[5] = colorStyle.textRedColor;
								} else {
									colors[5] = colorStyle.textGreenColor;
								}
							} else {

								if (bankBuyPrice == openPrice) {
									colors[5] = colorStyle.textGrayColor;
								} else if (bankBuyPrice > openPrice) {
									colors[5] = colorStyle.textRedColor;
								} else {
									colors[5] = colorStyle.textGreenColor;
								}
							}
						} else if (staticData808B.getMarketSign() == 13127 || staticData808B.getMarketSign() == 13383) {

							double saleSellPriceTemp;
							if (dynaData808b.getBuyDifPrice() == 0) {
								dynaData.setSbankSale("--");
								saleSellPriceTemp = 0;
							} else {
								saleSellPriceTemp = Double.valueOf(PriceFormatter.formatPrice(dynaData808b.getBuyDifPrice(),
										staticData808B.getServerDigit()));
								dynaData.setSbankSale(formatRounded("" + MathUtil.round(saleSellPriceTemp, uIDigit), uiDigit));
							}
							if (saleSellPriceTemp == 0) {
								colors[5] = colorStyle.textGrayColor;
							} else {
								if (staticData808B.getMarketSign() == 13383) {
									if (settlePrice != 0) {
										if (saleSellPriceTemp == settlePrice) {
											colors[5] = colorStyle.textGrayColor;
										} else if (saleSellPriceTemp > settlePrice) {
											colors[5] = colorStyle.textRedColor;
										} else {
											colors[5] = colorStyle.textGreenColor;
										}
									} else if (saleSellPriceTemp == openPrice) {
										colors[5] = colorStyle.textGrayColor;
									} else if (saleSellPriceTemp > openPrice) {
										colors[5] = colorStyle.textRedColor;
									} else {
										colors[5] = colorStyle.textGreenColor;
									}
								} else if (preClosePrice != 0) {
									if (saleSellPriceTemp == preClosePrice) {
										colors[5] = colorStyle.textGrayColor;
									} else if (saleSellPriceTemp > preClosePrice) {
										colors[5] = colorStyle.textRedColor;
									} else {
										colors[5] = colorStyle.textGreenColor;
									}
								} else {
									if (saleSellPriceTemp == openPrice) {
										colors[5] = colorStyle.textGrayColor;
									} else if (saleSellPriceTemp > openPrice) {
										colors[5] = colorStyle.textRedColor;
									} else {
										colors[5] = colorStyle.textGreenColor;
									}
								}
							}

						} else {
							if (newPriceTemp != 0 && !(saleSellValue < 0) && _saleSpread != null && _saleSpread.length() != 0) {
								dynaData.setSbankSale(formatRounded(String.valueOf(saleSellValue), uiDigit));
								colors[5] = colors[1];
							} else {
								dynaData.setSbankSale("--");
								colors[5] = colors[1];
							}
						}

						if (staticData808B.getProName().equalsIgnoreCase("Au99.5")) {
						}

						// 计算涨跌幅
						String changePercent = calcChangePercent(newPriceTemp, preClosePrice, settlePrice, openPrice,
								staticData808B.getMarketSign());
						if (!changePercent.equals("--")) {
							if (Float.valueOf(changePercent) == 0) {

								colors[2] = colorStyle.textGrayColor;
							} else {
								colors[2] = changePercent.startsWith("-") ? colorStyle.textGreenColor : colorStyle.textRedColor; // 根据正负号分配颜色
							}
							dynaData.setSzhangFu(changePercent + "%"); // 涨跌幅
						} else {
							colors[2] = colorStyle.textGrayColor;
							dynaData.setSzhangFu(changePercent); // 涨跌幅
						}

						// 计算涨跌额
						String changeValue = calcChangeValue(newPriceTemp, preClosePrice, openPrice, settlePrice, uiDigit,
								staticData808B.getMarketSign());
						dynaData.setSzhangDie(changeValue);// 涨跌额
						if (changeValue.equals("--")) {
							colors[3] = colorStyle.textGrayColor;
						} else {
							if (Float.valueOf(changeValue) == 0) {
								colors[3] = colorStyle.textGrayColor;
							} else {
								colors[3] = changeValue.startsWith("-") ? colorStyle.textGreenColor : colorStyle.textRedColor; // 根据正负号分配颜色
							}
						}

						String high = PriceFormatter.formatPrice(dynaData808b.getHigh(), staticData808B.getServerDigit());
						dynaData.setShigh(formatRounded(high, uiDigit)); // 最高
						float _high = Float.valueOf(high);// 最高
						double basePrice;
						if (staticData808B.getMarketSign() == 13383) {
							basePrice = settlePrice;
						} else {
							basePrice = preClosePrice;
						}
						// Unlike in buildRow, a high or low equal to its reference is gray here.
						if (basePrice != 0 && _high != 0) {
							if (_high == basePrice) {
								colors[6] = colorStyle.textGrayColor;
							} else {
								colors[6] = _high - basePrice > 0 ? colorStyle.textRedColor : colorStyle.textGreenColor; // 正负判断
							}
						} else if (basePrice == 0) {
							if (openPrice == 0) {
								colors[6] = colorStyle.textGrayColor;

							} else {
								if (_high == openPrice) {
									colors[6] = colorStyle.textGrayColor;
								} else {
									colors[6] = _high - openPrice > 0 ? colorStyle.textRedColor : colorStyle.textGreenColor;
								}
							}
						} else {
							colors[6] = colorStyle.textGrayColor;
						}

						String low = PriceFormatter.formatPrice(dynaData808b.getLow(), staticData808B.getServerDigit());
						dynaData.setSlow(formatRounded(low, uiDigit)); // 最低

						float _low = Float.valueOf(low);// 最低
						double basePrice2;
						if (staticData808B.getMarketSign() == 13383) {
							basePrice2 = settlePrice;
						} else {
							basePrice2 = preClosePrice;
						}
						if (basePrice2 != 0 && _low != 0) {
							if (_low == basePrice2) {
								colors[7] = colorStyle.textGrayColor;
							} else {
								colors[7] = _low - basePrice2 > 0 ? colorStyle.textRedColor : colorStyle.textGreenColor; // 正负判断
							}
						} else if (basePrice2 == 0) {
							if (openPrice == 0) {
								colors[7] = colorStyle.textGrayColor;
							} else {
								if (_low == openPrice) {
									colors[7] = colorStyle.textGrayColor;
								} else {
									colors[7] = _low - openPrice > 0 ? colorStyle.textRedColor : colorStyle.textGreenColor; // 正负判断
								}
							}
						} else {
							colors[7] = colorStyle.textGrayColor;
						}

						if (staticData808B.getMarketSign() == 13383) {
							if (settlePrice == 0) {
								colors[8] = colorStyle.textGrayColor;
							} else {
								if (openPrice - settlePrice > 0) {
									colors[8] = colorStyle.textRedColor;
								} else if (openPrice - settlePrice < 0) {
									colors[8] = colorStyle.textGreenColor;
								} else {
									colors[8] = colorStyle.textGrayColor;
								}
							}
						} else {
							if (preClosePrice == 0) {
								colors[8] = colorStyle.textGrayColor;
							} else {
								if (openPrice - preClosePrice > 0) {
									colors[8] = colorStyle.textRedColor;
								} else if (openPrice - preClosePrice < 0) {
									colors[8] = colorStyle.textGreenColor;
								} else {
									colors[8] = colorStyle.textGrayColor;
								}
							}
						}

						// 今开
						dynaData.setsOpen(formatRounded(_open, uiDigit));
						// 昨收
						dynaData.setsLast(formatRounded(_pre, uiDigit));

						if (staticData808B.getMarketSign() == 13383) {
							if (settlePrice == 0) {
								if (preClosePrice - openPrice > 0) {
									colors[9] = colorStyle.textRedColor;
								} else if (preClosePrice - openPrice < 0) {
									colors[9] = colorStyle.textGreenColor;
								} else {
									colors[9] = colorStyle.textGrayColor;
								}
							} else {
								if (preClosePrice - settlePrice > 0) {
									colors[9] = colorStyle.textRedColor;
								} else if (preClosePrice - settlePrice < 0) {
									colors[9] = colorStyle.textGreenColor;
								} else {
									colors[9] = colorStyle.textGrayColor;
								}
							}
						} else {

							colors[9] = colorStyle.textGrayColor; // 昨收
						}

						// 成交量
						double nowVolumn = dynaData808b.getTradeVolumn();

						dynaData.setsVolumn(InvestUtils.formatAmount(mainScreen, nowVolumn));

						colors[10] = colorStyle.textYellowColor; // 成交量

						dynaData.setProCode(staticData808B.getProCode());
						// 每日兑换量
						dynaData.setForeignExchange(staticData808B.getForeignExchange());
						dynaData.setTradeTime(dynaData808b.getTradeTime());
						dynaData.setTradeVolumn(dynaData808b.getTradeVolumn());
						dynaData.setTradePrice(dynaData808b.getTradePrice());

						dynaData.setMarketSign(staticData808B.getMarketSign());

						dynaData.setColors(colors);

						dynaData.setLoanable(false);

						dynaData.setProKind(proKinds.get(k));
					}
				}
			}

			// Rows are sorted again by their group's last column, so new prices can change the
			// order shown.
			for (int i = 0; i < menuCodes.size(); i++) {
				if (showLists.get(i) != null && showLists.get(i).size() != 0) {
					int index = lastClickIndex.get(i);
					if (index != 0) {
						sortCategory(i, index);
					}

				}
			}

			if (refreshXmlPending) {
				refreshXmlPending = false;
				refreshXmlAndList();
			} else {
				listAdapter.setData(showLists);

				scrollTable.onHeaderRefreshComplete();
				if (refreshTimeDue) {
					scrollTable.setRefreshTime(refreshViewId);
					refreshTimeDue = false;
				}

				isRequesting = false;

				// Runs DataChangeTask after the redraw, where showData would call
				// createRefreshRequest instead.
				DataChangeTask mTask = new DataChangeTask(this);
				mTask.execute();
			}

		}
	}

}
