/*
 * Searches stocks as the user types: each edit records the text and a timestamp, and the periodic
 * update() call runs refreshResults once 500 ms pass with no further input. refreshResults either
 * sends a keyword request or, when the text is empty, rebuilds the list from the recent-codes
 * history. Both paths fill the same six parallel arrays, indexed by list position, and then post
 * message 1 to searchHandler; message 2 follows when a search yields no rows. Server replies
 * arrive in httpCompleted and are filtered through SpreadsManager. Tapping a row while
 * resultsReady is true copies the arrays into AppState.stockList and opens MinuteScreen at that
 * position.
 */
package com.icbc.invest.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.icbc.invest.AppState;
import com.icbc.invest.R;
import com.icbc.invest.WindowsManager;
import com.icbc.invest.fragment.MenuNavigator;
import com.icbc.invest.model.Spreads;
import com.icbc.invest.model.SpreadsManager;
import com.icbc.invest.model.StockUtils;
import com.icbc.invest.net.ByteReader;
import com.icbc.invest.net.HttpRequest2;
import com.icbc.invest.net.PacketWriter;
import com.icbc.invest.net.ResponsePacket;
import com.icbc.invest.util.InvestUtils;
import com.icbc.invest.util.theme.ChartThemeColors;
import com.icbc.invest.util.theme.ListThemeColors;
import com.icbc.invest.util.theme.NavigationTheme;
import com.icbc.invest.vo.SearchStockVo;
import com.icbc.invest.vo.StockVo;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

/**
 * The screen is its own listener for text edits, clicks, list touches and row taps; bindListeners
 * registers all four.
 */
public class SearchStockScreen extends WindowsManager implements
        TextWatcher, View.OnClickListener, View.OnTouchListener,
        AdapterView.OnItemClickListener {
    /**
     * Latest input text; onResume and refreshResults use it to choose between a keyword search and
     * the history list.
     */
    private CharSequence searchText;
    /**
     * Time of the last edit in milliseconds; update() waits until 500 ms past it, so an edit at
     * t=1000 allows a search from t=1500 on.
     */
    private long lastInputTime;
    /**
     * 取消
     */
    private TextView cancelView;
    private SpreadsManager spreadsManager;
    private EditText searchInput;
    private LinearLayout inputContainer;
    private RelativeLayout searchLayout;
    private TextView resultCountView;
    private ImageView clearButton;
    ListView resultList;
    private View underline;
    private View rootView;
    private NavigationTheme colorScheme;
    ListThemeColors themeColors;
    ChartThemeColors themeAccents;

    /**
     * Created by showAdapter on the first refresh and reused after that.
     */
    SearchStockAdapter resultAdapter;
    /**
     * Cleared by requestSearch; onItemClick opens a row only while this is true.
     */
    boolean resultsReady;
    /**
     * 代码
     */
    String[] displayCodes;
    /**
     * 股票名字
     */
    String[] stockNames;
    /**
     * 股票编码
     */
    String[] stockCodes;
    /**
     * 市场编号
     */
    String[] stockSigns;
    /**
     * Product kind per row as a string, parallel to the other arrays; openMinuteScreen passes it
     * to StockVo.
     */
    String[] proKinds;
    /**
     * 免费股票
     **/
    boolean[] freeFlags;
    /**
     * 是否没有延迟触发
     */
    private boolean inputPending = false;
    //搜索的中间值
    int resultIndex = 0;
    /**
     * 搜索结果处理类
     */
    SearchStockHandler searchHandler;

    @Override
    public void init() {
        // httpCompleted checks each response against this id and ignores replies carrying any
        // other.
        this.screenId = 200;
        this.setContentView(R.layout.search_stock_screen);
        // Views must be bound first, because both bindListeners and applyTheme dereference the
        // fields that bindViews fills.
        bindViews();
        bindListeners();
        applyTheme();
    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        // search_cancle is the cancel text and searchstock_cancel is the clear icon; onClick tells
        // the two apart by these ids.
        cancelView = findViewById(R.id.search_cancle);
        inputContainer = findViewById(R.id.inputEtView);
        searchLayout = findViewById(R.id.search_stock_rel);
        resultCountView = findViewById(R.id.searchResultView);
        searchInput = findViewById(R.id.edit);
        resultList = findViewById(R.id.searchstock_listview);
        clearButton = findViewById(R.id.searchstock_cancel);
        underline = findViewById(R.id.searchstock_underline);
        rootView = findViewById(R.id.search_root);
        spreadsManager = SpreadsManager.getInstance();
        // The handler runs on the looper of the thread calling init, so messages posted from
        // loadHistory and httpCompleted are handled there.
        Looper looper = Looper.myLooper();
        searchHandler = new SearchStockHandler(this, looper);
        // Each theme object is created and then loaded before applyTheme reads its colors.
        colorScheme = new NavigationTheme(this);
        colorScheme.applyStyle(this);
        themeColors = new ListThemeColors(this);
        themeColors.loadColors(this);
        themeAccents = new ChartThemeColors(this);
        themeAccents.loadColors(this);
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        cancelView.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        searchInput.addTextChangedListener(this);
        resultList.setOnItemClickListener(this);
        resultList.setOnTouchListener(this);
    }

    /**
     * 设置主题色
     */
    private void applyTheme() {
        // The clear icon starts hidden; onTextChanged shows it only while there is text and the
        // input has focus.
        clearButton.setVisibility(View.GONE);
        rootView.setBackgroundColor(themeColors.backColor);
        inputContainer.setBackgroundColor(colorScheme.naviEditBgColor);
        searchLayout.setBackgroundColor(colorScheme.naviBgColor);
        resultCountView.setBackgroundColor(themeColors.tabBackColor);
        underline.setBackgroundColor(themeColors.headerUnderLineColor);
        searchInput.setTextColor(colorScheme.naviFontColor);
        searchInput.setHintTextColor(colorScheme.naviFontHintColor);
    }

    /**
     * 加载历史记录
     */
    private void loadHistory() {
        // Each recent code is split by StockUtils.parseString, whose fields are used as [0] code,
        // [1] product kind, [2] name and [3] market sign; an exception before the arrays are
        // reassigned leaves the previous results in place and posts no message.
        try {
            Vector<String> vector = new Vector<>();
            String code = "";
            for (int i = 0; i < AppState.recentCodes.size(); i++) {
                code = AppState.recentCodes.elementAt(i);
                String[] ss = StockUtils.parseString(code);
                int sign = Integer.parseInt(ss[3]);
                int proKind = Integer.parseInt(ss[1]);
                // A state of 2 deletes the code from history, a state of 1 with an online spread
                // keeps it, and any other state skips it.
                int containState = spreadsManager.contains(ss[0], sign, proKind);
                Spreads spreads = spreadsManager.getmSpreads(ss[0], proKind, sign);
                if (containState == 2) {
                    StockUtils.delHisStock(code);
                } else {
                    if (containState == 1 && spreads != null) {
                        if (spreads.getOnLine() == 1) {
                            // The stored order is kept, so the most recent entry comes first.
                            vector.add(code);
                        }
                    }
                }
            }
            // The arrays are reallocated to the filtered count, so an empty history gives
            // zero-length arrays and the handler still receives message 1.
            int size = vector.size();
            InvestUtils.logError("testuser", "count = " + size);
            stockCodes = new String[size];
            displayCodes = new String[size];
            stockNames = new String[size];
            freeFlags = new boolean[size];
            stockSigns = new String[size];
            proKinds = new String[size];
            for (int i = 0; i < size; i++) {
                code = vector.elementAt(i);
                String[] ss1 = StockUtils.parseString(code);
                stockCodes[i] = ss1[0];
                stockNames[i] = ss1[2];
                stockSigns[i] = ss1[3];
                proKinds[i] = ss1[1];
                freeFlags[i] = StockUtils.existFreeStock(code);
                // Only the history path strips the market prefix for display; the search path
                // shows the raw code.
                displayCodes[i] = InvestUtils.stripMarketPrefix(stockCodes[i]);
            }
            // Message 1 tells searchHandler that the arrays are ready to show.
            Message mm = Message.obtain(searchHandler, 1);
            searchHandler.sendMessage(mm);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void httpCompleted(ResponsePacket response) {
        try {
            int k = 0;
            // The payload is looked up by the same id that requestSearch gives its PacketWriter; a
            // missing payload ends handling with no message.
            byte[] array = response.getData(32906);
            if (array == null) {
                return;
            }
            if (response.getScreenId() == 200) {
                if (array.length > 0) {
                    ByteReader inp = new ByteReader(array);
                    response.getResponseType();
                    response.getMarketSign();
                    ArrayList<SearchStockVo> list = new ArrayList<>();
                    // The header holds a type byte, a field-mask byte and a direction byte, then a
                    // 32-bit row count; directionFlag is read only to advance the reader.
                    int typeFlag = inp.readByte();
                    int fieldsMask = inp.readByte();
                    int directionFlag = inp.readByte();
                    int stockCount = inp.readInt();
                    for (int i = 0; i < stockCount; i++) {
                        final int sign;// 市场编号
                        String stockName;// 股票名称
                        final String stockCode;
                        // When typeFlag has the 2 bit set, the loop stops on its first pass, so no
                        // rows are read and the list stays empty.
                        if ((typeFlag & 2) != 0) {
                            break;
                        } else {
                            sign = inp.readInt();// 市场分类
                            stockCode = inp.readString();// 证券代码
                            stockName = "";
                            // The 1 bit of fieldsMask means a name string follows; without it the
                            // name stays empty.
                            if ((fieldsMask & 1) != 0) {
                                stockName = inp.readString();
                            }
                            // The 2 bit marks three bytes and a number that are read only to keep
                            // the reader aligned with the next row.
                            if ((fieldsMask & 2) != 0) {
                                inp.readByte();
                                inp.readByte();
                                inp.readByte();
                                inp.readNumber();
                            }
                            // The spreads registered for this code and market decide the rows. One
                            // entry gives one row with that entry's kind. Two entries give up to
                            // two rows fixed to kinds 1 and 2. Three entries give one row from the
                            // third entry. Offline entries, and any other count, add nothing.
                            ArrayList<Spreads> arrayList = SpreadsManager.getInstance().getmSpreads(stockCode, sign);
                            if (arrayList.size() > 0) {
                                if (arrayList.size() == 1) {
                                    if (arrayList.get(0).getOnLine() == 1) {
                                        int proKind = arrayList.get(0).getProKind();
                                        SearchStockVo vo = new SearchStockVo();
                                        vo.setStockCode(stockCode);
                                        vo.setStockName(stockName);
                                        vo.setStockSign(sign + "");
                                        // Kind 0, or any kind outside 1 to 3, leaves the vo's
                                        // product kind at its default.
                                        switch (proKind) {
                                            case 0:
                                                break;
                                            case 1:
                                                vo.setProKind(1);
                                                break;
                                            case 2:
                                                vo.setProKind(2);
                                                break;
                                            case 3:
                                                vo.setProKind(3);
                                                break;
                                            default:
                                                break;
                                        }
                                        list.add(vo);
                                    }
                                } else if (arrayList.size() == 2) {
                                    // With two entries the kinds are assigned by position rather
                                    // than read from the entries, so two online entries give two
                                    // rows for the same code, with kinds 1 and 2.
                                    if (arrayList.get(0).getOnLine() == 1) {
                                        SearchStockVo vo;
                                        vo = new SearchStockVo();
                                        vo.setStockCode(stockCode);
                                        vo.setStockName(stockName);
                                        vo.setStockSign(sign + "");
                                        vo.setProKind(1);
                                        list.add(vo);
                                    }
                                    if (arrayList.get(1).getOnLine() == 1) {
                                        SearchStockVo vo;
                                        vo = new SearchStockVo();
                                        vo.setStockCode(stockCode);
                                        vo.setStockName(stockName);
                                        vo.setStockSign(sign + "");
                                        vo.setProKind(2);
                                        list.add(vo);
                                    }
                                } else if (arrayList.size() == 3) {
                                    if (arrayList.get(2).getOnLine() == 1) {
                                        int proKind = arrayList.get(2).getProKind();
                                        SearchStockVo vo;
                                        vo = new SearchStockVo();
                                        vo.setStockCode(stockCode);
                                        vo.setStockName(stockName);
                                        vo.setStockSign(sign + "");
                                        switch (proKind) {
                                            case 0:
                                                break;
                                            case 1:
                                                vo.setProKind(1);
                                                break;
                                            case 2:
                                                vo.setProKind(2);
                                                break;
                                            case 3:
                                                vo.setProKind(3);
                                                break;
                                            default:
                                                break;
                                        }
                                        list.add(vo);
                                    }
                                }
                            }
                        }
                    }
                    // These temporary arrays are sized to the whole list, while k counts only the
                    // rows whose market passes containsMarketSign, so k can be smaller than
                    // list.size().
                    String[] stockNames2 = new String[list.size()];
                    String[] displayCodes2 = new String[list.size()];
                    String[] stockCodes2 = new String[list.size()];
                    String[] stockSigns2 = new String[list.size()];
                    String[] proKinds2 = new String[list.size()];
                    boolean[] freeFlags2 = new boolean[list.size()];
                    for (int i = 0; i < list.size(); i++) {
                        String signStr = list.get(i).getStockSign();
                        // A row whose normalized market code fails containsMarketSign is dropped
                        // and does not advance k.
                        String scode = InvestUtils.normalizeMarketCode(signStr);
                        if (!InvestUtils.containsMarketSign(scode)) {
                            continue;
                        }
                        String stockCode = list.get(i).getStockCode();
                        String stockName = list.get(i).getStockName();
                        int proKind = list.get(i).getProKind();
                        stockCodes2[k] = stockCode;
                        stockNames2[k] = stockName;
                        displayCodes2[k] = stockCode;
                        stockSigns2[k] = signStr;
                        proKinds2[k] = String.valueOf(proKind);
                        // The free check takes code, kind, name and sign joined by '&'; for
                        // example code ABC, kind 1, name X and sign 1 give ABC&1&X&1.
                        freeFlags2[k] = StockUtils.existFreeStock(stockCode + "&" + proKind + "&" + stockName + "&" + signStr);
                        k++;
                    }
                    // Copying the first k entries into arrays of exact size keeps every array's
                    // length equal to the row count that openMinuteScreen iterates.
                    stockNames = new String[k];
                    displayCodes = new String[k];
                    stockSigns = new String[k];
                    proKinds = new String[k];
                    stockCodes = new String[k];
                    freeFlags = new boolean[k];
                    System.arraycopy(stockNames2, 0, stockNames, 0, k);
                    System.arraycopy(displayCodes2, 0, displayCodes, 0, k);
                    System.arraycopy(stockSigns2, 0, stockSigns, 0, k);
                    System.arraycopy(proKinds2, 0, proKinds, 0, k);
                    System.arraycopy(stockCodes2, 0, stockCodes, 0, k);
                    System.arraycopy(freeFlags2, 0, freeFlags, 0, k);
                    // Message 1 is posted even for an empty result. Message 2 follows only when no
                    // rows survived the spread check. Rows later dropped by the market filter
                    // still count, so k of zero with a non-empty list posts only message 1.
                    Message mm = Message.obtain(searchHandler, 1);
                    searchHandler.sendMessage(mm);
                    if (list.size() == 0) {
                        searchHandler.sendEmptyMessage(2);
                    }
                } else {
                    searchHandler.sendEmptyMessage(2);
                }
            }
        } catch (Exception e) {
            // Any read error is printed and swallowed, and none of the messages after that point
            // are posted.
            System.err.println(e.toString());
        }
    }

    /**
     * A failed request is ignored here and posts no message, so the earlier results stay.
     */
    @Override
    public void httpException(Exception e) {
    }

    @Override
    public void clean() {
    }

    @Override
    public void destroy() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The third of three timestamp prints; openMinuteScreen writes the first two.
        InvestUtils.printDebug("gominute_serch3" + (new Date()).getTime());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to the screen repeats the last query when text was entered, and otherwise
        // reloads history.
        if (searchText != null && searchText.length() > 0) {
            resultCountView.setText(R.string.cxjg);
            requestSearch(searchText.toString());
        } else {
            resultCountView.setText(R.string.zxll);
            loadHistory();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        searchText = s;
        if (searchText.length() > 0) {
            // When offline, the user only gets a toast; the text is still recorded and the delayed
            // search in update() still runs.
            if (!AppState.netAvailable) {
                showToast(R.string.net_exception);
            }
        }
        if (s.length() > 0) {
            if (searchInput.hasFocus()) {
                clearButton.setVisibility(View.VISIBLE);
            } else {
                clearButton.setVisibility(View.INVISIBLE);
            }
        } else {
            clearButton.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only marks input as pending and stamps the time; the search itself waits for update().
        inputPending = true;
        lastInputTime = System.currentTimeMillis();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch unconsumed, so the list still scrolls and handles taps
        // after the keyboard is hidden.
        hideKeyboard();
        return false;
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.getWindow().getDecorView()
                .getWindowToken(), 0);
    }

    /**
     * 显示数据
     */
    final void showAdapter() {
        // Both branches pass null data arguments; only the first call attaches the adapter to
        // resultList.
        if (resultAdapter == null) {
            resultAdapter = new SearchStockAdapter(this, null, null, null, null);
            resultList.setAdapter(resultAdapter);
        } else {
            resultAdapter.updateData(null, null, null, null);
        }
    }

    /**
     * 更新页面
     */
    @Override
    public void update() {
        // A search fires on the first update() at least 500 ms after the last edit. inputPending
        // is cleared first, so it fires once per burst of typing; edits at 0, 200 and 300 ms give
        // one refresh at or after 800 ms.
        if (inputPending && System.currentTimeMillis() >= lastInputTime + 500) {
            inputPending = false;
            refreshResults();
        }
    }

    @SuppressLint("DefaultLocale")
    public void refreshResults() {
        showAdapter();
        // onTextChanged sets searchText before afterTextChanged raises inputPending, so it is
        // non-null on the update() path.
        if (searchText.length() > 0) {
            resultCountView.setText(R.string.cxjg);
            requestSearch(searchText.toString());
        } else {
            resultCountView.setText(R.string.zxll);
            loadHistory();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_cancle:
                hideKeyboard();
                finish();
                break;
            case R.id.searchstock_cancel:
                // Setting empty text fires the TextWatcher, which restarts the debounce, so
                // update() later loads history.
                searchText = "";
                searchInput.setText(searchText);
                break;
            default:
                break;
        }
    }

    /***
     * 跳转分时图
     */
    public void openMinuteScreen(int position) {
        InvestUtils.printDebug("gominute_serch1" + (new Date()).getTime());
        // AppState.stockList is rebuilt from the current arrays, so the minute screen gets the
        // whole result list along with selectedStockIndex.
        AppState.stockList.clear();
        for (int i = 0; i < stockCodes.length; i++) {
            AppState.stockList.add(new StockVo(stockNames[i], stockCodes[i], 0,
                    false, stockSigns[i], proKinds[i]));
        }
        AppState.selectedStockIndex = position;
        Bundle bundle = new Bundle();
        bundle.putParcelable("stock_vo", AppState.stockList.get(position));
        // marketType is the market code for the row's numeric sign, then a bar, then the product
        // kind; kind 2 gives the market code followed by |2.
        bundle.putString("marketType", InvestUtils
                .marketCodeFromId(Integer.parseInt(AppState.stockList
                        .get(position).getSign()))
                + "|" + AppState.stockList.get(position).getProKind());
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(this, MinuteScreen.class);
        // CLEAR_TOP closes any screens above an existing MinuteScreen in the task, and this screen
        // then finishes, so back does not return to the search.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        SearchStockScreen.this.startActivity(intent);
        SearchStockScreen.this.finish();
        InvestUtils.printDebug("gominute_serch2" + (new Date()).getTime());
    }

    /**
     * 请求查询接口
     */
    @SuppressLint("DefaultLocale")
    public void requestSearch(String keyword) {
        // Row taps are ignored from this point until resultsReady is set true again.
        resultsReady = false;
        final PacketWriter outputStream = new PacketWriter(32906);
        // The request body is eight single bytes followed by the keyword; the writer is released
        // once sendRequest has been given the request.
        outputStream.writeByte(0);
        outputStream.writeByte(0);
        outputStream.writeByte(3);
        outputStream.writeByte(0);
        outputStream.writeByte(0);
        outputStream.writeByte(0);
        outputStream.writeByte(0);
        outputStream.writeByte(0);
        outputStream.writeFixed32(keyword);//查询关键字
        // The id 200 matches screenId, which httpCompleted checks on the reply.
        HttpRequest2 req = new HttpRequest2(outputStream, 200);
        this.sendRequest(req, false);
        outputStream.release();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Taps that arrive while results are not ready are dropped and never queued.
        if (resultsReady) {
            openMinuteScreen(position);
        }
    }

    /**
     * 记录点击
     *
     * @param searchName
     * @param searchCode
     * @param pt
     */
    public void trackResultClick(String searchName, String searchCode,
                                 String pt, int btnIndex) {
        // The four values are sent as strings in a map; btnIndex is converted by string
        // concatenation.
        MenuNavigator menuNav = MenuNavigator.getInstance();
        HashMap<String, String> data = new HashMap<>();
        data.put("marketType", pt);
        data.put("btnIndex", btnIndex + "");
        data.put("productId", searchCode);
        data.put("productName", searchName);

        menuNav.openProductMenu(data, this);
    }

    @Override
    public void onOptionMenuSelect(int item) {
    }

    @Override
    public void onCreateOptionMenu(Menu menu) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back hides the keyboard, closes the screen and returns true; any other key returns false
        // without calling the superclass handler.
        boolean result = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                hideKeyboard();
                finish();
                result = true;
                break;
        }
        return result;
    }
}
