/*
 * Shows the user's recently viewed products from AppState.recentCodes as grouped rows in two
 * scroll tables, one for portrait and one for landscape, and keeps their quotes current.
 * loadStaticData copies each listed market's static and dynamic records into staticStockMap and
 * dynaStockMap. requestDynaData asks the server for fresh quotes for every recent code, and
 * handlePacket writes the reply into those dynamic records before refreshStockList runs. Both
 * rebuild paths turn each code into a display row through buildStock, which combines the static
 * record, the dynamic record and the code's Spreads settings. They then file the row under a group
 * index from findGroupIndex in stockList, and refresh hands stockList to the adapter for the
 * current orientation. onCreateView must run before onActivityCreated, because setupViews uses the
 * views, groups and screen set up there; refreshList restarts a periodic Timer, and onDestroy
 * undoes the listener, receiver and timer.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.icbc.invest.AppState;
import com.icbc.invest.BaseFragment;
import com.icbc.invest.R;
import com.icbc.invest.WindowsManager;
import com.icbc.invest.listener.Static808BListener;
import com.icbc.invest.model.MarketStaticDataModel;
import com.icbc.invest.model.Spreads;
import com.icbc.invest.model.SpreadsManager;
import com.icbc.invest.model.StockUtils;
import com.icbc.invest.net.ByteReader;
import com.icbc.invest.net.HttpRequest2;
import com.icbc.invest.net.PacketWriter;
import com.icbc.invest.net.ResponsePacket;
import com.icbc.invest.screen.NewMainScreen;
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
import com.icbc.invest.widget.table.MyExpandListView;
import com.icbc.invest.widget.table.PullRefreshListener;
import com.icbc.invest.widget.table.PullToRefreshView.PullToRefreshViewID;
import com.icbc.invest.widget.table.ScrollTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class HistoryStockFragment extends BaseFragment implements View.OnClickListener, Static808BListener
{
  /**
   * One header per group, added in group order by initGroups, so index 0–2 here matches the group
   * index used in stockList and marketGroups.
   */
  public ArrayList<FenLanHeaderBar> headerBars = new ArrayList<FenLanHeaderBar>();
  /**
   * Market numbers whose static data loadStaticData copies and whose change events
   * onStatic808BChange reacts to; initGroups fills it with the same seven markets named in
   * marketGroups.
   */
  public ArrayList<Integer> marketTypes = new ArrayList<Integer>();
  /**
   * Three flags read from the "setting_infos" preferences under keys "3", "4" and "5" in
   * initGroups, then passed to both tables in setupViews.
   */
  public boolean[] states = new boolean[3];
  /**
   * For each group, the "market:tradeType" strings findGroupIndex matches against; its size also
   * sets the group count of both adapters.
   */
  private ArrayList<String[]> marketGroups = new ArrayList<String[]>();
  /**
   * Created in initViews and given the spreads-completed action in setupViews before the receiver
   * is registered with it.
   */
  private IntentFilter filter;
  private ListThemeColors theme;
  private ViewGroup rootView;
  private RelativeLayout portLayout, landLayout;
  TextView noStockView;
  ScrollTable portTable, landTable;
  private PreferenceStore settingsStore;
  /**
   * Both adapters read the same stockList; the portrait one is created with mode 1 and the
   * landscape one with 2, each bound to its own table.
   */
  private com.icbc.invest.stocklist.StockListAdapter portAdapter, landAdapter;
  /**
   * Codes whose SpreadsManager state is 2, collected while rows are rebuilt; removeStock deletes
   * them from the history and empties this list.
   */
  private ArrayList<FreeStockVo> freeList = new ArrayList<FreeStockVo>();
  private QuoteReadyReceiver stockReceiver;
  NewMainScreen mainScreen;
  Handler handler;
  public Handler messageHandler = new QuoteHandler(this);
  /**
   * Replaced on each refreshList call, because a cancelled java.util.Timer cannot schedule new
   * tasks.
   */
  Timer refreshTimer;
  /**
   * Only read in refresh; when true, the next refresh stamps the refresh time on both tables and
   * clears the flag.
   */
  boolean refreshTimeDue = false;
  private Drawable drawable;
  private SpreadsManager spreadsManager;
  /**
   * The most recent quote request; onResponse compares replies against this object, so only the
   * reply to the latest request is parsed.
   */
  private HttpRequest2 stockRequest;
  /**
   * Keys are group indices 0–2; a group gets an entry only when at least one row is added to it,
   * so lookups of an empty group return null.
   */
  private ConcurrentHashMap<Integer, List<DynaData808B>> stockList = new ConcurrentHashMap<Integer, List<DynaData808B>>(); // 各分组最终展示的数据
  /**
   * Both sort maps start at 0 for groups 0–2 in initGroups; getSortState, getSortKey and
   * onSortClicked unbox the values, so group ids must stay in that range.
   */
  private ConcurrentHashMap<Integer, Integer> sortState = new ConcurrentHashMap<Integer, Integer>(); // key:标签id，value:标签排序状态
  private ConcurrentHashMap<Integer, Integer> sortId = new ConcurrentHashMap<Integer, Integer>(); // key:标签id，value:标签排序哪一列

  /**
   * Records keyed by product code across all markets in marketTypes; if two markets share a code,
   * the market later in marketTypes replaces the earlier entry.
   */
  private LinkedHashMap<String, StaticData808B> staticStockMap = new LinkedHashMap<String, StaticData808B>();
  private LinkedHashMap<String, DynaData808B> dynaStockMap = new LinkedHashMap<String, DynaData808B>();

  /**
   * 刷新数据
   */
  private void refresh()
  {
    if (AppState.recentCodes.size() <= 0)
    {
      noStockView.setVisibility(View.VISIBLE);
    }
    else
    {
      noStockView.setVisibility(View.GONE);
    }
    // Only the adapter for the current orientation receives the data here; the other one is given
    // stockList when onConfigurationChanged switches layouts.
    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
    {
      portAdapter.setData(stockList);
      if (refreshTimeDue)
      {
        // Both tables are stamped so the time shown stays the same after a rotation.
        portTable.setRefreshTime(PullToRefreshViewID.HISTORY_STOCK);
        landTable.setRefreshTime(PullToRefreshViewID.HISTORY_STOCK);
        refreshTimeDue = false;
      }
    }
    else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
    {
      landAdapter.setData(stockList);
      if (refreshTimeDue)
      {
        portTable.setRefreshTime(PullToRefreshViewID.HISTORY_STOCK);
        landTable.setRefreshTime(PullToRefreshViewID.HISTORY_STOCK);
        refreshTimeDue = false;
      }
    }
    // Both tables end their header refresh whatever the orientation, so a pull started in either
    // one stops its indicator.
    portTable.onHeaderRefreshComplete();
    landTable.onHeaderRefreshComplete();
    mainScreen.setDelay();
  }

  private void startTimer()
  {
    // The first QuoteRefreshTask runs after 1 000 ms and then every 10 000 ms; refreshTimer must
    // be a fresh, uncancelled Timer, which refreshList creates just before calling this.
    refreshTimer.schedule(new QuoteRefreshTask(this), 1 * 1000, 10 * 1000);
  }

  /**
   * Builds a display row as a new DynaData808B holding formatted column strings and a twelve-entry
   * colors array. The market sign selects which spread rates, difference prices and reference
   * price each column uses. Colours follow one rule throughout: red when a value is above its
   * reference, green when below, and gray when equal or when a value is zero.
   */
  private DynaData808B buildStock(Spreads mSpreads, StaticData808B pStatic808B, DynaData808B pDynaData808B)
  {
    DynaData808B tData = new DynaData808B();
    // 0.品种名称,1.最新,2.涨幅,3.涨/跌,4.银行买入,5.银行卖出,6.最高,7.最低,8.开盘,9.昨收
    int[] colors = new int[12];
    String buyRateStr, saleRateStr;
    String rateDigits = mSpreads.getRateDigit();
    // Market 12887 takes its buy and sale spreads from getRateb/getRateq; every other market uses
    // getCsRate1/getCsRate2.
    if (pStatic808B.getMarketSign() == 12887)
    {
      buyRateStr = mSpreads.getRateb();
      saleRateStr = mSpreads.getRateq();
    }
    else
    {
      buyRateStr = mSpreads.getCsRate1();
      saleRateStr = mSpreads.getCsRate2();
    }
    double buyRate = 0;
    double saleRate = 0;
    // Rate strings are integers scaled by rateDigits through PriceFormatter; null or empty text
    // leaves the rate at 0, while non-numeric text throws NumberFormatException out of buildStock.
    if (buyRateStr != null && !"".equals(buyRateStr))
    {
      buyRate = Double.valueOf(PriceFormatter.formatPrice(Integer.valueOf(buyRateStr),
              Integer.valueOf(rateDigits)));
    }

    if (saleRateStr != null && !"".equals(saleRateStr))
    {
      saleRate = Double.valueOf(PriceFormatter.formatPrice(Integer.valueOf(saleRateStr),
              Integer.valueOf(rateDigits)));
    }

    // 数据保留小数位
    String UIDigit = mSpreads.getUIDigit();
    // digit is used for MathUtil rounding, while the UIDigit text itself is spliced into "%.Nf"
    // patterns, so it must be plain decimal digits.
    int digit = Integer.valueOf(UIDigit);

    double _buyPrice, _salePrice;
    // For market 12871 the buy and sale difference prices are scaled by the server's digits; other
    // markets scale them by a fixed 5 digits.
    if (pStatic808B.getMarketSign() == 12871)
    {
      _buyPrice = Double.valueOf(PriceFormatter.formatPrice(pDynaData808B.getBuyDifPrice(),
              pStatic808B.getServerDigit()));
      _salePrice = Double.valueOf(PriceFormatter.formatPrice(pDynaData808B.getSaleDifPrice(),
              pStatic808B.getServerDigit()));
    }
    else
    {
      _buyPrice = Double
              .valueOf(PriceFormatter.formatPrice(pDynaData808B.getBuyDifPrice(), 5));
      _salePrice = Double
              .valueOf(PriceFormatter.formatPrice(pDynaData808B.getSaleDifPrice(), 5));
    }

    // Taken from the first price of this code's record in the G4 market; only the 13383 branches
    // compare against it, and 0 makes them fall back to the open price.
    int mPrice = getBasePrice(pStatic808B.getProCode());
    double basePrice = Double.valueOf(PriceFormatter.formatPrice(mPrice, pStatic808B.getServerDigit()));
    String lastPriceStr = PriceFormatter.formatPrice(pStatic808B.getLastPrice(),
            pStatic808B.getServerDigit());
    double lastPrice = Double.valueOf(lastPriceStr);

    String openPriceStr = PriceFormatter.formatPrice(pDynaData808B.getOpen(), pStatic808B.getServerDigit());
    tData.setsOpen(formatPrice(openPriceStr, UIDigit));
    float openPrice = Float.valueOf(openPriceStr);
    // Open price colour: 13383 compares it with basePrice, other markets with lastPrice, and a
    // zero reference gives gray.
    if (pStatic808B.getMarketSign() == 13383)
    {
      if (basePrice == 0)
      {
        colors[8] = theme.textGrayColor;
      }
      else
      {
        if (openPrice - basePrice > 0)
        {
          colors[8] = theme.textRedColor;
        }
        else if (openPrice - basePrice < 0)
        {
          colors[8] = theme.textGreenColor;
        }
        else
        {
          colors[8] = theme.textGrayColor;
        }
      }
    }
    else
    {
      if (lastPrice == 0)
      {
        colors[8] = theme.textGrayColor;
      }
      else
      {
        if (openPrice - lastPrice > 0)
        {
          colors[8] = theme.textRedColor;
        }
        else if (openPrice - lastPrice < 0)
        {
          colors[8] = theme.textGreenColor;
        }
        else
        {
          colors[8] = theme.textGrayColor;
        }
      }
    }

    tData.setsLast(formatPrice(lastPriceStr, UIDigit));

    // Only market 13383 colours the last-price column, comparing it with basePrice, or with the
    // open price when basePrice is 0; other markets show it gray.
    if (pStatic808B.getMarketSign() == 13383)
    {
      if (basePrice == 0)
      {
        if (lastPrice - openPrice > 0)
        {
          colors[9] = theme.textRedColor;
        }
        else if (lastPrice - openPrice < 0)
        {
          colors[9] = theme.textGreenColor;
        }
        else
        {
          colors[9] = theme.textGrayColor;
        }
      }
      else
      {
        if (lastPrice - basePrice > 0)
        {
          colors[9] = theme.textRedColor;
        }
        else if (lastPrice - basePrice < 0)
        {
          colors[9] = theme.textGreenColor;
        }
        else
        {
          colors[9] = theme.textGrayColor;
        }
      }
    }
    else
    {
      colors[9] = theme.textGrayColor;
    }

    // The spread's product name wins; the static record's name is used only when the spread has
    // none.
    String stockName = mSpreads.getProdName();
    if (TextUtils.isEmpty(stockName))
    {
      stockName = pStatic808B.getProName();
    }
    tData.setSproName(stockName); // 0.品种名称
    colors[0] = Color.BLACK;

    double newPrice = 0;
    // For 12871 the latest column shows the sale difference price and takes its colour from the
    // low two bits of zhangdie: 2 is red, 3 is green, and 0 or 1 is gray. For example, 0x06 & 0x03
    // = 2 gives red.
    if (pStatic808B.getMarketSign() == 12871)
    {
      newPrice = Double.valueOf(PriceFormatter.formatPrice(pDynaData808B.getSaleDifPrice(),
              pStatic808B.getServerDigit()));
      switch (pDynaData808B.getZhangdie() & 0x03)
      {
        case 1:
          colors[1] = theme.textGrayColor;
          break;
        case 2:
          colors[1] = theme.textRedColor;
          break;
        case 3:
          colors[1] = theme.textGreenColor;
          break;
        default:
          colors[1] = theme.textGrayColor;
          break;
      }
    }
    else
    {
      // Other markets show the dynamic latest price, compared with basePrice for 13383 or
      // lastPrice otherwise, and fall back to the open price when that reference is 0.
      newPrice = Double
              .valueOf(PriceFormatter.formatPrice(pDynaData808B.getNewPirce(), pStatic808B.getServerDigit()));

      if (newPrice == 0)
      {
        colors[1] = theme.textGrayColor;
      }
      else
      {
        if (pStatic808B.getMarketSign() == 13383)
        {
          if (basePrice != 0)
          {
            if (newPrice == basePrice)
            {
              colors[1] = theme.textGrayColor;
            }
            else if (newPrice > basePrice)
            {
              colors[1] = theme.textRedColor;
            }
            else
            {
              colors[1] = theme.textGreenColor;
            }
          }
          else
          {
            if (newPrice == openPrice)
            {
              colors[1] = theme.textGrayColor;
            }
            else if (newPrice > openPrice)
            {
              colors[1] = theme.textRedColor;
            }
            else
            {
              colors[1] = theme.textGreenColor;
            }
          }
        }
        else
        {
          if (lastPrice != 0)
          {
            if (newPrice == lastPrice)
            {
              colors[1] = theme.textGrayColor;
            }
            else if (newPrice > lastPrice)
            {
              colors[1] = theme.textRedColor;
            }
            else
            {
              colors[1] = theme.textGreenColor;
            }
          }
          else
          {
            if (newPrice == openPrice)
            {
              colors[1] = theme.textGrayColor;
            }
            else if (newPrice > openPrice)
            {
              colors[1] = theme.textRedColor;
            }
            else
            {
              colors[1] = theme.textGreenColor;
            }
          }
        }
      }
    }
    // newPrice is rounded to digit places, then reformatted with UIDigit decimals; formatPrice
    // turns a zero result into "--".
    tData.setSnewPrice(formatPrice(MathUtil.roundTo(newPrice, digit) + "", UIDigit)); // 1.最新

    // Only the sign of this first estimate is used, in the generic branch below, before the value
    // is recomputed. For example, newPrice 10, buyRate 0.5 and _buyPrice 0.2 give 9.3, which is
    // not negative, so a price is shown.
    double bankBuyValue = newPrice - buyRate - _buyPrice;
    double bankBuyPrice, bankSalePrice;
    // For 12871 the bank-buy column shows the dynamic latest price itself, coloured against
    // lastPrice, or against openPrice when lastPrice is 0.
    if (pStatic808B.getMarketSign() == 12871)
    {// 银行买入银行这个品种单独处理
      bankBuyPrice = Double.valueOf(PriceFormatter.formatPrice(pDynaData808B.getNewPirce(),
              pStatic808B.getServerDigit()));
      tData.setSbankBuy(formatPrice(MathUtil.roundTo(bankBuyPrice, digit) + "", UIDigit)); // 4.银行买入
      if (bankBuyPrice == 0)
      {
        colors[4] = theme.textGrayColor;
      }
      else
      {
        if (lastPrice == 0)
        {
          if (bankBuyPrice == openPrice)
          {
            colors[4] = theme.textGrayColor;
          }
          else if (bankBuyPrice > openPrice)
          {
            colors[4] = theme.textRedColor;
          }
          else
          {
            colors[4] = theme.textGreenColor;
          }
        }
        else
        {
          if (bankBuyPrice == lastPrice)
          {
            colors[4] = theme.textGrayColor;
          }
          else if (bankBuyPrice > lastPrice)
          {
            colors[4] = theme.textRedColor;
          }
          else
          {
            colors[4] = theme.textGreenColor;
          }
        }
      }

    }
    else if (pStatic808B.getMarketSign() == 13127 || pStatic808B.getMarketSign() == 13383)
    {
      String strBankSalePrice;
      if (pDynaData808B.getSaleDifPrice() == 0)
      {
        bankSalePrice = 0;
        strBankSalePrice = "--";
        tData.setSbankBuy(strBankSalePrice); // 4.银行买入
      }
      else
      {
        bankSalePrice = Double
                .valueOf(PriceFormatter.formatPrice(pDynaData808B.getSaleDifPrice(), pStatic808B.getServerDigit()));
        strBankSalePrice = formatPrice(MathUtil.roundTo(bankSalePrice, digit) + "", UIDigit);
        tData.setSbankBuy(strBankSalePrice); // 4.银行买入
      }

      if (bankSalePrice == 0)
      {
        colors[4] = theme.textGrayColor;
      }
      else
      {
        if (pStatic808B.getMarketSign() == 13383)
        {
          if (basePrice == 0)
          {
            if (bankSalePrice == openPrice)
            {
              colors[4] = theme.textGrayColor;
            }
            else if (bankSalePrice > openPrice)
            {
              colors[4] = theme.textRedColor;
            }
            else
            {
              colors[4] = theme.textGreenColor;
            }
          }
          else
          {
            if (bankSalePrice == basePrice)
            {
              colors[4] = theme.textGrayColor;
            }
            else if (bankSalePrice > basePrice)
            {
              colors[4] = theme.textRedColor;
            }
            else
            {
              colors[4] = theme.textGreenColor;
            }
          }
        }
        else
        {
          if (lastPrice == 0)
          {
            if (bankSalePrice == openPrice)
            {
              colors[4] = theme.textGrayColor;
            }
            else if (bankSalePrice > openPrice)
            {
              colors[4] = theme.textRedColor;
            }
            else
            {
              colors[4] = theme.textGreenColor;
            }
          }
          else
          {
            if (bankSalePrice == lastPrice)
            {
              colors[4] = theme.textGrayColor;
            }
            else if (bankSalePrice > lastPrice)
            {
              colors[4] = theme.textRedColor;
            }
            else
            {
              colors[4] = theme.textGreenColor;
            }
          }
        }
      }
    }
    else
    {
      // Generic markets compute bank buy as (latest − buy difference), scaled by server digits,
      // minus buyRate, then rounded to rateDigits. For example, 10.30 − 0.05 = 10.25. The column
      // reuses the latest-price colour.
      if (newPrice == 0)
      {
        tData.setSbankBuy("--"); // 4.银行买入
      }
      else
      {
        if (bankBuyValue < 0)
        {
          tData.setSbankBuy("--"); // 4.银行买入
        }
        else
        {
          if (buyRateStr == null || buyRateStr.length() == 0)
          {
            tData.setSbankBuy("--"); // 4.银行买入
          }
          else
          {
            double _buyDifPrice = Double.parseDouble(PriceFormatter.formatPrice(
                    pDynaData808B.getNewPirce() - pDynaData808B.getBuyDifPrice(), pStatic808B.getServerDigit()));
            bankBuyValue = _buyDifPrice - buyRate;
            bankBuyValue = MathUtil.roundTo(bankBuyValue, Integer.parseInt(rateDigits));
            String bankBuyText = String.format("%." + UIDigit + "f", Double.valueOf(bankBuyValue));
            tData.setSbankBuy(bankBuyText);// 4.银行买入
          }
        }
      }
      colors[4] = colors[1];
    }

    // Provisional guard like bankBuyValue; recomputed below as latest + sale difference + sale
    // spread.
    double bankSaleValue = newPrice + saleRate + _salePrice;
    // For 12871 the bank-sale column shows _buyPrice, the buy difference price, with "--" and gray
    // when it is zero.
    if (pStatic808B.getMarketSign() == 12871)
    {
      // 银行卖出
      if (_buyPrice == 0)
      {
        tData.setSbankSale("--"); // 5.银行卖出
      }
      else
      {
        tData.setSbankSale(String.format("%." + UIDigit + "f",
                Double.valueOf(MathUtil.roundTo(_buyPrice, digit)))); // 5.银行卖出
      }
      if (_buyPrice == 0)
      {
        colors[5] = theme.textGrayColor;
      }
      else
      {
        if (lastPrice == 0)
        {
          if (_buyPrice == openPrice)
          {
            colors[5] = theme.textGrayColor;
          }
          else if (_buyPrice > openPrice)
          {
            colors[5] = theme.textRedColor;
          }
          else
          {
            colors[5] = theme.textGreenColor;
          }
        }
        else
        {
          if (_buyPrice == lastPrice)
          {
            colors[5] = theme.textGrayColor;
          }
          else if (_buyPrice > lastPrice)
          {
            colors[5] = theme.textRedColor;
          }
          else
          {
            colors[5] = theme.textGreenColor;
          }
        }
      }
    }
    else if (pStatic808B.getMarketSign() == 13127 || pStatic808B.getMarketSign() == 13383)
    {
      // 卖出
      String strBankSaleValue;
      if (pDynaData808B.getBuyDifPrice() == 0)
      {
        bankSaleValue = 0;
        strBankSaleValue = "--";
        tData.setSbankSale(strBankSaleValue); // 5.银行卖出
      }
      else
      {
        bankSaleValue = Double
                .valueOf(PriceFormatter.formatPrice(pDynaData808B.getBuyDifPrice(), pStatic808B.getServerDigit()));
        strBankSaleValue = formatPrice(MathUtil.roundTo(bankSaleValue, digit) + "", UIDigit); // 5.银行卖出
        tData.setSbankSale(strBankSaleValue); // 5.银行卖出
      }

      if (bankSaleValue == 0)
      {
        colors[5] = theme.textGrayColor;
      }
      else
      {
        if (pStatic808B.getMarketSign() == 13383)
        {
          if (basePrice == 0)
          {
            if (bankSaleValue == openPrice)
            {
              colors[5] = theme.textGrayColor;
            }
            else if (bankSaleValue > openPrice)
            {
              colors[5] = theme.textRedColor;
            }
            else
            {
              colors[5] = theme.textGreenColor;
            }
          }
          else
          {
            if (bankSaleValue == basePrice)
            {
              colors[5] = theme.textGrayColor;
            }
            else if (bankSaleValue > basePrice)
            {
              colors[5] = theme.textRedColor;
            }
            else
            {
              colors[5] = theme.textGreenColor;
            }
          }
        }
        else
        {
          if (lastPrice == 0)
          {
            if (bankSaleValue == openPrice)
            {
              colors[5] = theme.textGrayColor;
            }
            else if (bankSaleValue > openPrice)
            {
              colors[5] = theme.textRedColor;
            }
            else
            {
              colors[5] = theme.textGreenColor;
            }
          }
          else
          {
            if (bankSaleValue == lastPrice)
            {
              colors[5] = theme.textGrayColor;
            }
            else if (bankSaleValue > lastPrice)
            {
              colors[5] = theme.textRedColor;
            }
            else
            {
              colors[5] = theme.textGreenColor;
            }
          }
        }
      }
    }
    else
    {

      if (newPrice == 0)
      {
        tData.setSbankSale("--"); // 5.银行卖出
      }
      else
      {
        if (bankSaleValue < 0)
        {
          tData.setSbankSale("--"); // 5.银行卖出
        }
        else
        {
          if (saleRateStr == null || saleRateStr.length() == 0)
          {
            tData.setSbankSale("--"); // 5.银行卖出
          }
          else
          {
            double _salePriceDif = Double.parseDouble(PriceFormatter.formatPrice(
                    pDynaData808B.getNewPirce() + pDynaData808B.getSaleDifPrice(), pStatic808B.getServerDigit()));
            bankSaleValue = saleRate + _salePriceDif;
            bankSaleValue = MathUtil.roundTo(bankSaleValue, Integer.parseInt(rateDigits)); // 5.银行卖出
            tData.setSbankSale(String.format("%." + UIDigit + "f", Double.valueOf(bankSaleValue)));// 5.银行卖出
          }
        }
      }
      colors[5] = colors[1];
    }

    // The change percentage uses the same reference as the latest price: basePrice for 13383,
    // lastPrice otherwise, and openPrice when that reference is 0.
    String zhangFu;
    if (pStatic808B.getMarketSign() == 13383)
    {
      if (basePrice == 0)
      {
        zhangFu = formatPercent(newPrice, openPrice);
      }
      else
      {
        zhangFu = formatPercent(newPrice, basePrice);
      }
    }
    else
    {
      if (lastPrice == 0)
      {
        zhangFu = formatPercent(newPrice, openPrice);
      }
      else
      {
        zhangFu = formatPercent(newPrice, lastPrice);
      }
    }

    // "--" means a zero price or reference; it is stored as is and coloured gray.
    if (zhangFu.equals("--"))
    {
      colors[2] = theme.textGrayColor;
      if (!zhangFu.equals("--"))
      {
        zhangFu = zhangFu + "%";
      }
      tData.setSzhangFu(zhangFu);
    }
    else
    {
      // 涨幅为0
      if (Float.valueOf(zhangFu).floatValue() == 0)
      {
        colors[2] = theme.textGrayColor;
      }
      else
      {
        colors[2] = zhangFu.startsWith("-") ? theme.textGreenColor : theme.textRedColor;
      }
      tData.setSzhangFu(zhangFu + "%"); // 2.涨幅
    }

    // The absolute change uses the same reference as the percentage. For example, newPrice 10.50
    // against lastPrice 10.20 with UIDigit "2" gives "0.30" in red.
    String zhangDie;
    if (pStatic808B.getMarketSign() == 13383)
    {
      if (basePrice == 0)
      {
        zhangDie = formatDiff(newPrice, openPrice, UIDigit);
      }
      else
      {
        zhangDie = formatDiff(newPrice, basePrice, UIDigit);
      }
    }
    else
    {
      if (lastPrice == 0)
      {
        zhangDie = formatDiff(newPrice, openPrice, UIDigit);
      }
      else
      {
        zhangDie = formatDiff(newPrice, lastPrice, UIDigit);
      }
    }

    tData.setSzhangDie(zhangDie); // 3.涨/跌
    if (zhangDie.equals("--"))
    {
      colors[3] = theme.textGrayColor;
    }
    else if (Float.valueOf(zhangDie).floatValue() == 0)
    {
      colors[3] = theme.textGrayColor;
    }
    else
    {
      colors[3] = zhangDie.startsWith("-") ? theme.textGreenColor : theme.textRedColor;
    }
    String highStr = PriceFormatter.formatPrice(pDynaData808B.getHigh(), pStatic808B.getServerDigit());
    tData.setShigh(formatPrice(highStr, UIDigit));
    float high = Float.valueOf(highStr);
    // High and low are compared with basePrice for 13383 and with lastPrice otherwise; a zero
    // reference falls back to the open price, and a zero high or low is gray.
    double basePrice1;
    if (pStatic808B.getMarketSign() == 13383)
    {
      basePrice1 = basePrice;
    }
    else
    {
      basePrice1 = lastPrice;
    }

    if (high == 0)
    {
      colors[6] = theme.textGrayColor;
    }
    else
    {
      if (basePrice1 == 0)
      {
        if (high - openPrice > 0)
        {
          colors[6] = theme.textRedColor;
        }
        else if (high - openPrice < 0)
        {
          colors[6] = theme.textGreenColor;
        }
        else
        {
          colors[6] = theme.textGrayColor;
        }
      }
      else
      {
        if (high - basePrice1 > 0)
        {
          colors[6] = theme.textRedColor;
        }
        else if (high - basePrice1 < 0)
        {
          colors[6] = theme.textGreenColor;
        }
        else
        {
          colors[6] = theme.textGrayColor;
        }
      }
    }

    String lowStr = PriceFormatter.formatPrice(pDynaData808B.getLow(), pStatic808B.getServerDigit());
    tData.setSlow(formatPrice(lowStr, UIDigit));
    float low = Float.valueOf(lowStr);
    if (pStatic808B.getMarketSign() == 13383)
    {
      basePrice1 = basePrice;
    }
    else
    {
      basePrice1 = lastPrice;
    }

    if (low == 0)
    {
      colors[7] = theme.textGrayColor;
    }
    else
    {
      if (basePrice1 == 0)
      {
        if (low - openPrice > 0)
        {
          colors[7] = theme.textRedColor;
        }
        else if (low - openPrice < 0)
        {
          colors[7] = theme.textGreenColor;
        }
        else
        {
          colors[7] = theme.textGrayColor;
        }
      }
      else
      {
        if (low - basePrice1 > 0)
        {
          colors[7] = theme.textRedColor;
        }
        else if (low - basePrice1 < 0)
        {
          colors[7] = theme.textGreenColor;
        }
        else
        {
          colors[7] = theme.textGrayColor;
        }
      }
    }

    // Volume is formatted through InvestUtils only when it is positive; zero or negative shows
    // "--".
    double tradeVolume = pDynaData808B.getTradeVolumn();
    if (tradeVolume > 0)
    {
      tData.setsVolumn(InvestUtils.formatAmount(mainScreen, tradeVolume));
    }
    else
    {
      tData.setsVolumn("--");
    }
    // Columns 10 and 11 get fixed colours that do not depend on any price.
    colors[10] = theme.textYellowColor;
    colors[11] = theme.textGrayColor;
    tData.setProCode(pStatic808B.getProCode());
    tData.setTradeTime(pDynaData808B.getTradeTime());
    tData.setTradeVolumn(pDynaData808B.getTradeVolumn());
    tData.setTradePrice(pDynaData808B.getTradePrice());
    tData.setLoanable(false);
    tData.setMarketSign(pStatic808B.getMarketSign());
    tData.setProKind(pDynaData808B.getProKind());
    tData.setColors(colors);
    return tData;
  }

  /**
   * 百分比计算：(x-y)/y*100
   * 
   * @param x 最新价
   * @param y 基准价
   * @return 保留2位小数点的------>(x-y)/y*100
   */
  private String formatPercent(double x, double y)
  {
    if (x == 0 || y == 0)
    {
      return "--";
    }
    double result = ((x - y) / y * 100);

    return String.format("%.2f", Double.valueOf(result));

  }

  /**
   * 差价计算:x-y
   */
  private String formatDiff(double x, double y, String digit)
  {
    if (x == 0 || y == 0)
    {
      return "--";
    }
    return String.format("%." + digit + "f", Double.valueOf(x - y));
  }

  /**
   * 按 digit 位小数格式化价格字符串，为“--”或0时返回“--”
   */
  private String formatPrice(String str, String digit)
  {

    if (str.equals("--") || Float.valueOf(str).floatValue() == 0)
    {
      return "--";
    }

    return String.format("%." + digit + "f", Float.valueOf(str));
  }

  /**
   * Looks the code up in the G4 market's static records and returns the first entry of its prices;
   * returns 0 when the market, the record or the prices array is missing or empty.
   */
  private int getBasePrice(String stockCode)
  {
    int mPrice = 0;
    Struct808B staticStock808B = MarketStaticDataModel.getInstance().getMarketStaticDatas(
            InvestUtils.marketIdFromCode("G4"));
    if (staticStock808B == null)
    {
      mPrice = 0;
    }
    else
    {
      StaticData808B mStaticStock = staticStock808B.getStaticDatas().get(stockCode);
      if (mStaticStock == null)
      {
        mPrice = 0;
      }
      else
      {
        int[] mPrices = mStaticStock.getPrices();
        if (mPrices.length > 0)
        {
          mPrice = mPrices[0];
        }
      }
    }
    return mPrice;
  }

  /** 对某个组内的数据进行排序 */
  private void sortGroup(int index, int cId)
  {
    Collections.sort(stockList.get(index),
            ComparatorFactory.createComparator(DynaData808B.getFieldNameByCid(cId), sortState.get(index)));
    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
    {
      portAdapter.setData(stockList);
    }
    else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
    {
      landAdapter.setData(stockList);
    }
  }

  /** 表头某列被点击时切换该组的排序 */
  public void onSortClicked(int cId, int groupId)
  {
    mainScreen.setDelay();
    if ((cId == 0 && sortId.get(groupId) == 0) || stockList.get(groupId) == null
            || stockList.get(groupId).size() == 0)
    {
      return;
    }
    if (cId != sortId.get(groupId))
    { // 点击的新列
      sortState.put(groupId, 1);
    }
    else if (sortState.get(groupId) == 1)
    { // 第一次点击
      sortState.put(groupId, 0);
    }
    else if (sortState.get(groupId) == 0)
    { // 第二次点击
      sortState.put(groupId, 2);
      sortId.put(groupId, 0);
      // 取消排序，恢复原顺序
      rebuildStockList();
      return;
    }
    else
    { // 第三次点击
      sortState.put(groupId, 0);
    }
    // Column 0 is always sorted with state 0, whichever branch ran above.
    if (cId == 0)
    {
      sortState.put(groupId, 0);
    }
    sortId.put(groupId, cId);
    sortGroup(groupId, cId);
  }

  /**
   * Needs the views found by initViews. headerListener is a field initializer, so it already
   * exists when this runs from onCreateView.
   */
  private void bindListeners()
  {
    noStockView.setOnClickListener(this);
    portTable.setOnHeaderRefreshListener(headerListener);
    landTable.setOnHeaderRefreshListener(headerListener);
  }

  /**
   * Group index is the header position and the marketGroups position; findGroupIndex maps
   * "market:tradeType" to it and defaults to group 0 for unknown pairs.
   */
  private void initGroups()
  {
    // Builds the three group headers in order; only group 1 labels a volume column, while groups 0
    // and 2 leave it empty.
    for (int i = 0; i < 3; i++)
    {
      FenLanHeaderBar header = new FenLanHeaderBar();
      if (i == 0)
      {
        header.setHeaderName("贵金属外汇及商品");
        header.setBankBuy("银行买入");
        header.setBankSale("银行卖出");
        header.setNewPrice("最新");
        header.setChangeVol(""); // 成交量
      }
      else if (i == 1)
      {
        header.setHeaderName("代理金交所贵金属");
        header.setBankBuy("买一价");
        header.setBankSale("卖一价");
        header.setNewPrice("最新");
        header.setChangeVol("成交量(手)"); // 成交量
      }
      else
      {
        header.setHeaderName("积存贵金属");
        header.setBankBuy("主动积存");
        header.setBankSale("赎回");
        header.setNewPrice("协议积存");
        header.setChangeVol(""); // 成交量
      }

      header.setZhangFu("涨幅");
      header.setZhangDie("涨跌");
      header.setHightPrice("最高");
      header.setLowPrice("最低");
      header.setOpenPrice("开盘");
      header.setClosePrice("昨收");
      this.headerBars.add(i, header);
    }

    // 各分组包含的“市场号:交易类型”
    String[] groupString0 = { "12623:1", "12623:2", "12615:1", "12615:2", "12631:1", "12631:2", "12887:1",
                             "12887:2" };
    marketGroups.add(groupString0);
    String[] groupString1 = { "13127:1", "13127:2", "13383:1", "13383:2" };
    marketGroups.add(groupString1);
    String[] groupString2 = { "12871:3" };
    marketGroups.add(groupString2);
    marketTypes.add(12623);
    marketTypes.add(12615);
    marketTypes.add(12631);
    marketTypes.add(12887);
    marketTypes.add(13127);
    marketTypes.add(13383);
    marketTypes.add(12871);

    // The three preference flags go into states, which setupViews hands to both tables.
    settingsStore = new PreferenceStore(getActivity(), "setting_infos");
    states[0] = settingsStore.getFlag("3");
    states[1] = settingsStore.getFlag("4");
    states[2] = settingsStore.getFlag("5");
    // Seeds both sort maps for groups 0–2 so the unboxing reads in onSortClicked, refreshStockList
    // and the getters find a value.
    sortId.put(0, 0);
    sortId.put(1, 0);
    sortId.put(2, 0);
    sortState.put(0, 0);
    sortState.put(1, 0);
    sortState.put(2, 0);
  }

  private PullRefreshListener headerListener = new QuotePullRefreshAdapter(this);

  /**
   * Entries are only added or replaced here, never removed; rebuildStockList then rebuilds the
   * rows from the updated maps and the current recentCodes.
   */
  private void loadStaticData()
  {
    // 获取所有的静态数据
    for (int i = 0; i < marketTypes.size(); i++)
    {
      Struct808B static808B = MarketStaticDataModel.getInstance().getMarketStaticDatas(marketTypes.get(i));
      if (static808B != null)
      {
        for (String str : static808B.getStaticDatas().keySet())
        {
          StaticData808B staticData = static808B.getStaticDatas().get(str);
          DynaData808B dynaData = static808B.getDynaDatas().get(str);
          staticStockMap.put(str, staticData);
          dynaStockMap.put(str, dynaData);
        }
      }
    }
    rebuildStockList();
  }

  private void removeStock()
  {
    for (int i = 0; i < freeList.size(); i++)
    {
      // Rebuilds the "id&tradeType&name&market" string in the same field order that
      // StockUtils.parseString splits recentCodes entries into, so it can match them exactly.
      String stockStr = freeList.get(i).getProdId() + "&" + freeList.get(i).getTradeType() + "&"
              + freeList.get(i).getProName() + "&" + freeList.get(i).getMarkettype();
      for (int j = 0; j < AppState.recentCodes.size(); j++)
      {
        if (AppState.recentCodes.elementAt(j).equals(stockStr))
        {
          StockUtils.delHisStock(stockStr); // 删除该股票
        }
      }
    }
    // Emptied so the next rebuild only collects codes found in that pass.
    freeList.clear();
  }

  @Override
  public void onResponse(ResponsePacket response)
  {
    if (response.getRequest() == stockRequest)
    {
      try
      {
        // The reply segment uses the same id, 0x8084, that requestDynaData gave the request
        // writer.
        byte[] stocksData = response.getSegment(0x8084);
        if (stocksData != null && stocksData.length > 0)
        {
          handlePacket(response, stocksData);
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }

  public void handlePacket(ResponsePacket response, byte[] data)
  {
    byte[] inflate;
    // When the response attribute equals 0x0020 the body is zlib-inflated before reading;
    // otherwise the bytes are read as they are.
    if (0x0020 == response.getAttr())
    {
      inflate = ZlibInflater.inflate(data);
    }
    else
    {
      inflate = data;
    }

    ByteReader reader = new ByteReader(inflate);
    // 每条记录：序号(2)+时间(4)+开盘(4)+最高(4)+最低(4)+最新(4)+涨跌(1)+tradeVolumn(4)+tradePrice(4)+扩展字段
    int len = reader.available();
    while (len > 0)
    {
      // The leading short is an index into AppState.recentCodes, so the list must not change
      // order between requestDynaData building the request and this reply being parsed.
      int k = reader.readShort();
      // An index outside recentCodes makes elementAt throw, which ends parsing and is caught in
      // onResponse.
      String stockStr = AppState.recentCodes.elementAt(k);
      String[] fields = StockUtils.parseString(stockStr);
      String code = fields[0];
      String tradeType = fields[1];
      String proName = fields[2];
      String marketType = fields[3];
      // The dynamic record comes from dynaStockMap, filled by loadStaticData; a code present in
      // recentCodes but absent from the static data leaves this null.
      DynaData808B stock = dynaStockMap.get(code);
      Struct808B static808B = MarketStaticDataModel.getInstance().getMarketStaticDatas(
              Integer.parseInt(marketType));
      if (static808B == null)
      {
        // Without the market's static data the record length is unknown, so the rest cannot be read.
        break;
      }
      if (stock == null)
      {
        // The record is still read in full so the following records stay aligned.
        stock = new DynaData808B();
      }
      stock.setProCode(code);
      stock.setMarketSign(Integer.parseInt(marketType));
      stock.setSproName(proName);
      int time = reader.readInt();
      stock.setTradeTime(time);
      stock.setOpen(reader.readInt());
      stock.setHigh(reader.readInt());
      stock.setLow(reader.readInt());
      stock.setNewPirce(reader.readInt());
      int dif = reader.readByte();
      stock.setZhangdie(dif);
      stock.setTradeVolumn(reader.readInt());
      stock.setTradePrice(reader.readInt());
      int proKind = Integer.parseInt(tradeType);
      stock.setProKind(proKind);
      // Of the static_i extension ints, the first sets the buy difference, the second the sale
      // difference, and a seventh, if present, overwrites the buy difference. The static_j and
      // static_k ints are read and discarded. A record with static_i = 2 and j = k = 0 is 2 + 20 +
      // 1 + 8 + 8 = 39 bytes.
      for (int stl = 0; stl < static808B.getStatic_i(); stl++)
      {
        int value = reader.readInt();
        if (stl == 0)
        {
          stock.setBuyDifPrice(value);
        }
        else if (stl == 1)
        {
          stock.setSaleDifPrice(value);
        }
        else if (stl == 6)
        {
          stock.setBuyDifPrice(value);
        }
      }
      for (int stl = 0; stl < static808B.getStatic_j(); stl++)
      {
        reader.readInt();
      }
      for (int stl = 0; stl < static808B.getStatic_k(); stl++)
      {
        reader.readInt();
      }
      len = reader.available();
    }
    // Called once, after every record has been read.
    refreshStockList();
  }

  /**
   * Applies colours to both adapters, both pull headers, the backgrounds and the empty hint, then
   * recomputes which group header each list pins.
   */
  public void applyTheme(ListThemeColors pColors)
  {
    portAdapter.setTheme(pColors);
    portAdapter.notifyDataSetChanged();
    landAdapter.setTheme(pColors);
    landAdapter.notifyDataSetChanged();

    portTable.getPullToRefreshView().applyHeaderTheme(pColors);
    landTable.getPullToRefreshView().applyHeaderTheme(pColors);
    rootView.setBackgroundColor(pColors.backColor);
    landLayout.setBackgroundColor(pColors.backColor);
    portLayout.setBackgroundColor(pColors.backColor);
    noStockView.setTextColor(pColors.noStockColor);
    if (pColors.style == 1)
    {
      drawable = getResources().getDrawable(R.drawable.stock_zx_search);
    }
    else
    {
      drawable = getResources().getDrawable(R.drawable.stock_zx_search_black);
    }
    noStockView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    MyExpandListView view = portTable.getmListView1();
    int start = view.getFirstVisiblePosition();
    int end = 0;
    int fixIndex = 0;
    // Counts rows up to each group. Group 0 adds its size when expanded, later groups add size +
    // 1, and a collapsed group adds 1. The first group whose running total reaches the first
    // visible position is pinned. For example, a first visible position of 5, an expanded group 0
    // of 4 rows and an expanded group 1 of 3 rows give 4, then 8, so group 1 is pinned.
    for (int i = 0; i < stockList.size(); i++)
    {
      if (stockList.get(i) != null)
      {
        if (i == 0)
        {
          if (view.isGroupExpanded(i))
          {
            end = end + stockList.get(i).size();
          }
          else
          {
            end = end + 1;
          }
        }
        else
        {
          if (view.isGroupExpanded(i))
          {
            end = end + stockList.get(i).size() + 1;
          }
          else
          {
            end = end + 1;
          }
        }
        if (end >= start)
        {
          fixIndex = i;
          break;
        }
      }
    }
    // Pinned headers are only updated when at least one group has rows; the landscape pass starts
    // from the portrait result for fixIndex.
    if (stockList.size() != 0)
    {
      view.updateFixedHeader(fixIndex, true);
      MyExpandListView landView = landTable.getmListView1();
      start = landView.getFirstVisiblePosition();
      end = 0;
      for (int i = 0; i < stockList.size(); i++)
      {
        if (stockList.get(i) != null)
        {
          if (i == 0)
          {
            if (landView.isGroupExpanded(i))
            {
              end = end + stockList.get(i).size();
            }
            else
            {
              end = end + 1;
            }
          }
          else
          {
            if (landView.isGroupExpanded(i))
            {
              end = end + stockList.get(i).size() + 1;
            }
            else
            {
              end = end + 1;
            }
          }
          if (end >= start)
          {
            fixIndex = i;
            break;
          }
        }
      }
      landView.updateFixedHeader(fixIndex, true);
    }
  }

  public void openMinuteScreen(DynaData808B stock)
  {
    findGroupIndex(stock.getMarketSign(), stock.getProKind());
    // AppState.stockList is shared state rebuilt here on every open, replacing whatever list was
    // there before.
    AppState.stockList.clear();
    // Flattens all groups, in map enumeration order, into AppState.stockList and records the
    // clicked code's position in selectedStockIndex for the minute screen.
    Enumeration<List<DynaData808B>> values = stockList.elements();
    int currentposition = 0;
    while (values.hasMoreElements())
    {
      List<DynaData808B> dynaDataListCellView = values.nextElement();
      for (int k = 0; k < dynaDataListCellView.size(); k++)
      {
        DynaData808B data = dynaDataListCellView.get(k);
        String proname = data.getSproName();
        String procode = data.getProCode();
        boolean isLoanable = data.isLoanable();
        String markettype = data.getMarketSign() + "";
        String tradetype = data.getProKind() + "";

        AppState.stockList.add(new StockVo(proname, procode, 0, isLoanable, markettype, tradetype));
        if (data.getProCode().equals(stock.getProCode()))
        {
          AppState.selectedStockIndex = currentposition;
        }
        currentposition++;
      }
    }
    Bundle stockBundle = new Bundle();
    // If no row matches the clicked code, selectedStockIndex keeps its earlier value and that
    // entry is the one sent.
    stockBundle.putParcelable("stock_vo", AppState.stockList.get(AppState.selectedStockIndex));
    // The extra is the market code text for the market number, then "|", then the product kind.
    // For example, a market code "G4" with kind 1 gives "G4|1".
    stockBundle.putString("marketType", InvestUtils.marketCodeFromId(stock.getMarketSign()) + "|"
            + stock.getProKind());
    Intent intent = new Intent();
    intent.putExtras(stockBundle);
    intent.setClass(mainScreen, MinuteScreen.class);
    startActivity(intent);
  }

  @Override
  public void onError(Exception e)
  {
    landTable.onHeaderRefreshComplete();
    portTable.onHeaderRefreshComplete();
    showMessage(R.string.network_exception);
  }

  public void openStockMenu(String stockname, String stockcode, String markettype, int tabWhichLabel)
  {
    // Registers this fragment with the MenuNavigator singleton before opening the menu; the
    // hosting activity must be a WindowsManager or the cast throws.
    MenuNavigator navigator = MenuNavigator.getInstance();
    navigator.setFragment(this);
    HashMap<String, String> asItemParams = new HashMap<String, String>();
    asItemParams.put("marketType", markettype);
    // Market texts starting with "G4", after trimming and upper-casing, always open on tab 0,
    // whatever tab the caller passed.
    if (markettype.trim().toUpperCase().startsWith("G4"))
    {
      tabWhichLabel = 0;
    }
    asItemParams.put("btnIndex", tabWhichLabel + "");
    asItemParams.put("productId", stockcode);
    asItemParams.put("productName", stockname);
    navigator.openProductMenu(asItemParams, (WindowsManager) this.getActivity());
  }

  public void openStockMenuWithPrice(String stockname, String stockcode, String markettype, int tabWhichLabel,
          String canInprice)
  {
    // Same as openStockMenu, but it keeps the caller's tab index for every market and adds the
    // price under "productPrice".
    MenuNavigator navigator = MenuNavigator.getInstance();
    navigator.setFragment(this);
    HashMap<String, String> asItemParams = new HashMap<String, String>();
    asItemParams.put("marketType", markettype);
    asItemParams.put("btnIndex", tabWhichLabel + "");
    asItemParams.put("productId", stockcode);
    asItemParams.put("productName", stockname);
    asItemParams.put("productPrice", canInprice);
    navigator.openProductMenu(asItemParams, (WindowsManager) this.getActivity());
  }

  @Override
  public void onStatic808BChange(List<Integer> stids)
  {
    // A null or empty id list counts as a change to every market. Otherwise the data is reloaded
    // only if an id is in marketTypes; for example, [13127] reloads and [99] does not.
    boolean changed = stids == null || stids.size() == 0;
    if (!changed)
    {
      for (int i = 0; i < marketTypes.size(); ++i)
      {
        if (stids.contains(marketTypes.get(i)))
        {
          changed = true;
          break;
        }
      }
    }
    if (changed)
    {
      mainScreen.setDelay();
      loadStaticData();
    }
  }

  @Override
  public void refreshList(boolean userRefresh)
  {
    if (refreshTimer != null)
    {
      refreshTimer.cancel();
    }
    refreshTimer = new java.util.Timer();
    startTimer();
    if (AppState.netAvailable)
    {
      // With no recent codes there is nothing to ask for, so the indicators are just stopped.
      if (AppState.recentCodes.size() == 0)
      {
        portTable.onHeaderRefreshComplete();
        landTable.onHeaderRefreshComplete();
      }
      else
      {
        requestDynaData(false);
      }
    }
    else
    {
      portTable.onHeaderRefreshComplete();
      landTable.onHeaderRefreshComplete();
      showMessage(R.string.net_exception);
    }
  }

  /**
   * Returns the first group containing the exact "market:proKind" text. For example, (13383, 2)
   * matches "13383:2" and gives group 1.
   */
  public int findGroupIndex(int marketCode, int proKind)
  {
    for (int i = 0; i < marketGroups.size(); i++)
    {
      String[] ids = marketGroups.get(i);
      for (int j = 0; j < ids.length; j++)
      {
        if (ids[j].equals(marketCode + ":" + proKind))
        {
          return i;
        }
      }
    }
    return 0;
  }

  /**
   * Writes one entry per blocked code, market number as a short then the code as a fixed 16-byte
   * field, in recentCodes order; the reply refers back to entries by that position.
   */
  public void requestDynaData(boolean hasDialog)
  {
    PacketWriter writer = new PacketWriter(0x8084);
    writer.setAttr((short) 0x0100);
    for (int i = 0; i < AppState.recentCodes.size(); i++)
    {
      String stockStr = AppState.recentCodes.elementAt(i);
      String[] fields = StockUtils.parseString(stockStr);
      // The fourth parsed field must fit in a short and the first is written as a 16-byte fixed
      // field, so every recentCodes entry must parse into at least four fields.
      writer.writeShort(Short.parseShort(fields[3]));
      writer.writeFixed16(fields[0]);
    }
    // stockRequest is replaced before sending, so onResponse accepts only this request's reply.
    stockRequest = new HttpRequest2(writer, getScreenId());
    sendRequest(stockRequest, hasDialog);
  }

  @Override
  public void onTabSelected(int which)
  {
    mainScreen.setDelay();
    rebuildStockList();
  }

  public int getSortState(int groupId)
  {
    // Unboxes the stored Integer, so groupId must be one of the seeded ids 0–2.
    return sortState.get(groupId);
  }

  public int getSortKey(int groupId)
  {
    return sortId.get(groupId);
  }

  @Override
  public void onRefresh()
  {
    super.onRefresh();
    requestDynaData(false);
  }

  @Override
  public void loadWithArguments()
  {
    theme.applyTheme(getActivity());
    applyTheme(theme);
  }

  @Override
  public void loadData()
  {
    this.refreshList(false);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    setupViews();
  }

  @Override
  public void onClick(View v)
  {
    // Only the empty-history hint has this listener; tapping it opens the product search screen.
    switch (v.getId())
    {
      // 点击历史
      case R.id.history_noStock:
        Intent intent = new Intent(getActivity(), SearchStockScreen.class);
        startActivity(intent);
        break;
    }

  }

  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
    if (AppState.recentCodes.size() <= 0)
    {
      stockList.clear();
    }
    if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
    {
      // 竖屏
      mainScreen.showBottom();
      mainScreen.showTitle();
      // All three children are removed and re-added in order, so noStockView is added last and
      // drawn above the active layout.
      rootView.removeView(portLayout);
      rootView.removeView(landLayout);
      rootView.removeView(noStockView);
      rootView.addView(portLayout);
      rootView.addView(noStockView);
      portLayout.setVisibility(View.VISIBLE);
      portAdapter.setData(stockList);
    }
    else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
    {
      // Only the landscape table is told its orientation here; portrait only needs its layout
      // shown.
      landTable.setCurentOrientation(Configuration.ORIENTATION_LANDSCAPE);
      mainScreen.hideTitle();
      mainScreen.hideBottom();
      rootView.removeView(portLayout);
      rootView.removeView(landLayout);
      rootView.removeView(noStockView);
      rootView.addView(landLayout);
      rootView.addView(noStockView);
      landLayout.setVisibility(View.VISIBLE);
      landAdapter.setData(stockList);
    }
    super.onConfigurationChanged(newConfig);
  }

  @SuppressLint("InflateParams")
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // Inflated without a parent, hence the lint suppression. initViews must run first because
    // bindListeners uses its views, and initGroups must run before setupViews sizes the adapters.
    rootView = (ViewGroup) inflater.inflate(R.layout.history_stock_layout, null);
    initViews();
    bindListeners();
    initGroups();
    return rootView;
  }

  /**
   * Undoes the listener, receiver and timer set up in setupViews and refreshList.
   */
  @Override
  public void onDestroy()
  {
    MarketStaticDataModel.getInstance().removeStatic808BChangeListener(this);
    mainScreen.unregisterReceiver(stockReceiver);
    if (refreshTimer != null)
    {
      refreshTimer.cancel();
    }
    super.onDestroy();
  }

  @Override
  public void onResume()
  {
    super.onResume();
    NewMainScreen currenScreen = (NewMainScreen) getActivity();
    if (currenScreen.getPageIndex() == 200)
    {
      if (StockTabFragment.currentTab() == 1)
      {
        // 历史
        if (mainScreen == null)
        {
          mainScreen = (NewMainScreen) getActivity();
        }
        mainScreen.setDelay();
        rebuildStockList();
        requestDynaData(false);
      }
    }
  }

  /**
   * 初始化
   */
  public void initViews()
  {
    // A main-looper handler, so work posted to it runs on the UI thread.
    handler = new Handler(Looper.getMainLooper());

    portLayout = (RelativeLayout) rootView.findViewById(R.id.history_layout_port);
    landLayout = (RelativeLayout) rootView.findViewById(R.id.history_layout_land);
    portTable = (ScrollTable) rootView.findViewById(R.id.history_portScrollTable);
    landTable = (ScrollTable) rootView.findViewById(R.id.history_landScrollTable);
    noStockView = (TextView) rootView.findViewById(R.id.history_noStock);
    // mainScreen must be set before the theme is read from it; the search drawable is chosen by
    // theme style, just as in applyTheme.
    mainScreen = (NewMainScreen) getActivity();
    theme = mainScreen.getListSchemer();
    if (theme.style == 1)
    {
      drawable = getResources().getDrawable(R.drawable.stock_zx_search);
    }
    else
    {
      drawable = getResources().getDrawable(R.drawable.stock_zx_search_black);
    }
    filter = new IntentFilter();
    stockReceiver = new QuoteReadyReceiver(this);
    spreadsManager = SpreadsManager.getInstance();
  }

  public void setupViews()
  {
    // The adapters are created here, so refresh, applyTheme and sortGroup cannot run before
    // setupViews.
    MarketStaticDataModel.getInstance().addStatic808BChangeListener(this);
    filter.addAction("com.icbc.invest.SPREADS_COMPLETED");
    mainScreen.registerReceiver(stockReceiver, filter);
    rootView.setBackgroundColor(theme.backColor);
    noStockView.setTextColor(theme.noStockColor);
    noStockView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    if (AppState.recentCodes.size() <= 0)
    {
      stockList.clear();
    }
    // marketGroups is already filled by initGroups during onCreateView, so both adapters receive
    // the real group count.
    portAdapter = new com.icbc.invest.stocklist.StockListAdapter(getActivity(), this, 1, portTable,
            marketGroups.size());
    landAdapter = new com.icbc.invest.stocklist.StockListAdapter(getActivity(), this, 2, landTable,
            marketGroups.size());
    portTable.bindAdapter(portAdapter, states);
    landTable.bindAdapter(landAdapter, states);
    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
    {
      // 竖屏
      mainScreen.showBottom();
      mainScreen.showTitle();
      portLayout.setVisibility(View.VISIBLE);
      landLayout.setVisibility(View.GONE);
      portAdapter.setData(stockList);
    }
    else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
    {
      mainScreen.hideBottom();
      mainScreen.hideTitle();
      portLayout.setVisibility(View.GONE);
      landLayout.setVisibility(View.VISIBLE);
      landAdapter.setData(stockList);
    }
    // Loads static data, which rebuilds the rows and calls refresh to show them.
    loadStaticData();
  }

  /**
   * Rebuilds every row from cached data in recentCodes order; unlike refreshStockList it does not
   * reapply sorting, which is how onSortClicked restores the original order.
   */
  public void rebuildStockList()
  {
    filterStocks();
    // With no static data loaded, each recent code gets a placeholder row of "--" values in gray,
    // filed under its group.
    if (staticStockMap == null || staticStockMap.size() == 0)
    {
      stockList.clear();
      for (int i = 0; i < AppState.recentCodes.size(); ++i)
      {
        String stockStr = AppState.recentCodes.elementAt(i);
        String[] fields = StockUtils.parseString(stockStr);
        String code = fields[0];
        String tradeType = fields[1];
        String proName = fields[2];
        String marketType = fields[3];
        int groupIndex = findGroupIndex(Integer.parseInt(marketType), Integer.parseInt(tradeType));
        List<DynaData808B> stocks = stockList.get(groupIndex);
        DynaData808B rowData = new DynaData808B();
        rowData.setProCode(code);
        rowData.setProKind(Integer.parseInt(tradeType));
        rowData.setSproName(proName);
        rowData.setMarketSign(Integer.parseInt(marketType));
        rowData.setSbankBuy("--");
        rowData.setSbankSale("--");
        rowData.setSnewPrice("--");
        rowData.setSzhangDie("--");
        rowData.setSzhangFu("--");
        rowData.setShigh("--");
        rowData.setSlow("--");
        rowData.setsOpen("--");
        rowData.setsLast("--");
        rowData.setsVolumn("--");
        rowData.setColors(new int[] { theme.textGrayColor, theme.textGrayColor, theme.textGrayColor,
                theme.textGrayColor, theme.textGrayColor, theme.textGrayColor, theme.textGrayColor,
                theme.textGrayColor, theme.textGrayColor, theme.textGrayColor, theme.textGrayColor });
        if (stocks == null)
        {
          stocks = new ArrayList<DynaData808B>();
          stockList.put(groupIndex, stocks);
        }
        stocks.add(rowData);
      }
    }
    else
    {
      stockList.clear();
      int len = AppState.recentCodes.size();
      Vector<String> codes = AppState.recentCodes;
      for (int i = 0; i < len; ++i)
      {
        String stockStr = codes.elementAt(i);
        String[] fields = StockUtils.parseString(stockStr);
        String code = fields[0];
        String tradeType = fields[1];
        String proName = fields[2];
        String marketType = fields[3];
        StaticData808B staticStock = staticStockMap.get(code);
        DynaData808B dynaStock = dynaStockMap.get(code);
        // Unlike refreshStockList, a code without a dynamic record is skipped before its spreads
        // are looked up.
        if (dynaStock == null)
        {
          // A code with no dynamic record is skipped, so the rows after it and refresh() still
          // run.
          continue;
        }
        Spreads mSpreads = spreadsManager.getmSpreads(code, Integer.parseInt(tradeType),
                Integer.parseInt(marketType));
        // Only state 1 produces a row and only state 2 is collected for removal; any other state
        // leaves the code out of the table.
        int state = SpreadsManager.getInstance().contains(code, Integer.parseInt(marketType),
                Integer.parseInt(tradeType));
        if (state == 1)
        { // 点差行情
          // A missing spread, or one flagged offline, leaves the code without a row.
          if (mSpreads == null || mSpreads.getOnLine() == 0)
          {
            // 数据无效或服务器标识为离线
          }
          else
          {
            // The product kind is written onto the cached dynamic record before buildStock copies
            // it into the row.
            dynaStock.setProKind(Integer.parseInt(tradeType));
            DynaData808B rowData = buildStock(mSpreads, staticStock, dynaStock);
            int groupIndex = findGroupIndex(Integer.parseInt(marketType), Integer.parseInt(tradeType));
            List<DynaData808B> stocks = stockList.get(groupIndex);
            if (stocks == null)
            {
              stocks = new ArrayList<DynaData808B>();
              stockList.put(groupIndex, stocks);
            }
            stocks.add(rowData);
          }
        }
        else if (state == 2)
        {
          FreeStockVo vo = new FreeStockVo();
          vo.setProdId(code);
          vo.setProName(proName);
          vo.setMarkettype(marketType);
          vo.setTradeType(tradeType);
          freeList.add(vo);
        }
      }
      // Deletion runs after the loop, once every code has been examined.
      if (freeList.size() > 0)
      {
        removeStock();
      }
    }
    refresh();

  }

  /**
   * Runs after new quotes are parsed: it rebuilds the rows like rebuildStockList, then re-sorts
   * each group that has a chosen column before calling refresh.
   */
  public void refreshStockList()
  {
    filterStocks();
    if (staticStockMap == null || staticStockMap.size() == 0)
    {
      stockList.clear();
      for (int i = 0; i < AppState.recentCodes.size(); ++i)
      {
        String stockStr = AppState.recentCodes.elementAt(i);
        String[] fields = StockUtils.parseString(stockStr);
        String code = fields[0];
        String tradeType = fields[1];
        String proName = fields[2];
        String marketType = fields[3];
        int groupIndex = findGroupIndex(Integer.parseInt(marketType), Integer.parseInt(tradeType));
        List<DynaData808B> stocks = stockList.get(groupIndex);
        DynaData808B rowData = new DynaData808B();
        rowData.setProCode(code);
        rowData.setProKind(Integer.parseInt(tradeType));
        rowData.setSproName(proName);
        rowData.setMarketSign(Integer.parseInt(marketType));
        rowData.setSbankBuy("--");
        rowData.setSbankSale("--");
        rowData.setSnewPrice("--");
        rowData.setSzhangDie("--");
        rowData.setSzhangFu("--");
        rowData.setShigh("--");
        rowData.setSlow("--");
        rowData.setsOpen("--");
        rowData.setsLast("--");
        rowData.setsVolumn("--");
        rowData.setColors(new int[] { theme.textGrayColor, theme.textGrayColor, theme.textGrayColor,
                theme.textGrayColor, theme.textGrayColor, theme.textGrayColor, theme.textGrayColor,
                theme.textGrayColor, theme.textGrayColor, theme.textGrayColor, theme.textGrayColor });
        if (stocks == null)
        {
          stocks = new ArrayList<DynaData808B>();
          stockList.put(groupIndex, stocks);
        }
        stocks.add(rowData);
      }
    }
    else
    {
      stockList.clear();
      for (int i = 0; i < AppState.recentCodes.size(); ++i)
      {
        String stockStr = AppState.recentCodes.elementAt(i);
        String[] fields = StockUtils.parseString(stockStr);
        String code = fields[0];
        String tradeType = fields[1];
        String proName = fields[2];
        String marketType = fields[3];
        StaticData808B staticStock = staticStockMap.get(code);
        DynaData808B dynaStock = dynaStockMap.get(code);
        Spreads mSpreads = spreadsManager.getmSpreads(code, Integer.parseInt(tradeType),
                Integer.parseInt(marketType));
        int state = SpreadsManager.getInstance().contains(code, Integer.parseInt(marketType),
                Integer.parseInt(tradeType));
        if (state == 1)
        { // 点差行情
          // Here the missing dynamic record is checked together with the spread, so such codes are
          // still looked up but produce no row.
          if (mSpreads == null || mSpreads.getOnLine() == 0 || dynaStock == null)
          {
            // 数据无效或服务器标识为离线
          }
          else
          {
            dynaStock.setProKind(Integer.parseInt(tradeType));
            DynaData808B rowData = buildStock(mSpreads, staticStock, dynaStock);
            int groupIndex = findGroupIndex(Integer.parseInt(marketType), Integer.parseInt(tradeType));
            List<DynaData808B> stocks = stockList.get(groupIndex);
            if (stocks == null)
            {
              stocks = new ArrayList<DynaData808B>();
              stockList.put(groupIndex, stocks);
            }
            stocks.add(rowData);
          }
        }
        else if (state == 2)
        {
          FreeStockVo vo = new FreeStockVo();
          vo.setProdId(code);
          vo.setProName(proName);
          vo.setMarkettype(marketType);
          vo.setTradeType(tradeType);
          freeList.add(vo);
        }
      }
      if (freeList.size() > 0)
      {
        removeStock();
      }
    }
    // 根据升降序排序
    for (int k = 0; k < marketGroups.size(); k++)
    {
      // Groups with no rows are skipped because sortGroup cannot sort a null list.
      if (stockList.get(k) != null && stockList.get(k).size() != 0)
      {
        int cId = sortId.get(k);
        // 取得列号，如列号为0说明表头没有进行过任何操作，所以也没必要排序
        if (cId != 0)
        {
          sortGroup(k, cId);
        }
      }
    }
    refresh();
  }

  // 从历史列表中移除已出现在另一列表中的股票
  public void filterStocks()
  {
    // Removes from the shared AppState.recentCodes every entry in the login or visitor free list,
    // depending on login state; every rebuild and refresh calls this first.
    if (AppState.isLoggedIn())
    {
      for (int i = 0; i < AppState.recentCodes.size(); ++i)
      {
        String stockStr = AppState.recentCodes.elementAt(i);
        if (AppState.loginFreeStocks.contains(stockStr))
        {
          AppState.recentCodes.removeElementAt(i);
          // Stepping i back re-checks the element that shifted into this slot. For example, in [A,
          // B, C] with B removed, C moves to index 1 and is checked next.
          i--;
        }
      }
    }
    else
    {
      for (int i = 0; i < AppState.recentCodes.size(); ++i)
      {
        String stockStr = AppState.recentCodes.elementAt(i);
        if (AppState.visitorFreeStocks.contains(stockStr))
        {
          AppState.recentCodes.removeElementAt(i);
          i--;
        }
      }
    }
  }
}
