/*
 * Lets the user add or edit a price and daily-rate warning for one product, with a live quote
 * shown beside four input boxes. init sets the layout, bindViews wires the boxes, seek bars and
 * radio group, and initData reads the intent extras, picks the price decimal count, fills in any
 * stored warning, requests a quote and starts a 15-second refresh timer. Network results arrive in
 * httpCompleted: quote data goes to handleQuoteResponse, which fills the three quote labels, and
 * save results go to handleSaveResponse, which writes the warning to the local database and closes
 * the screen. A save starts from the header button or the menu and runs normalizeAndSubmit, then
 * checkInput, then sendWarningPacket. sendWarningPacket sets waitingResponse, disables the save
 * button and posts a 30-second timeout until a reply comes. The fields decimal and uiDigit are
 * shared by price formatting, input limits and the saved record.
 */
package com.icbc.invest.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.icbc.invest.R;
import com.icbc.invest.model.MarketStaticDataModel;
import com.icbc.invest.model.Spreads;
import com.icbc.invest.model.SpreadsManager;
import com.icbc.invest.model.WarningDataManager;
import com.icbc.invest.net.ByteReader;
import com.icbc.invest.net.ResponsePacket;
import com.icbc.invest.storage.DatabaseManager;
import com.icbc.invest.util.DebugLog;
import com.icbc.invest.util.InvestUtils;
import com.icbc.invest.util.MathUtil;
import com.icbc.invest.util.PriceFormatter;
import com.icbc.invest.util.ZlibInflater;
import com.icbc.invest.util.theme.SeekBarTheme;
import com.icbc.invest.view.sub.SlideReturnManager;
import com.icbc.invest.vo.StaticData808B;
import com.icbc.invest.vo.Struct808B;
import com.icbc.invest.vo.WarningVo;
import com.icbc.invest.widget.CustomHeader;
import com.icbc.invest.widget.HeaderMenuItem;
import com.icbc.invest.widget.HeaderMenuListener;
import com.icbc.invest.widget.ViewPredicate;

import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 添加/编辑预警页面
 */
public class AddWarningScreen extends SlideReturnManager implements SeekBar.OnSeekBarChangeListener, ViewPredicate, HeaderMenuListener {

    /**
     * Market id taken from the "market_sign" extra. initData, checkInput and onResume parse it
     * with Integer.valueOf, so it must hold a decimal integer by the time they run.
     */
    String marketSign;

    /**
     * Built in initData and reapplied in every onResume, which reads its colours and drawables.
     */
    SeekBarTheme theme;

    /**
     * Sends the quote request (8084) and the save request (808C). It is given marketSign,
     * stockCode, uiDigit and warningHandler in initData before the first request goes out.
     */
    private WarningDataManager mWDM;

    private LinearLayout layout;
    private TextView warnStockName;
    /**
     * Latest price, change and percent-change labels. Only handleQuoteResponse writes them, and
     * checkInput treats an empty latest-price label as no quote yet.
     */
    TextView hqzxjMark, zdMark, zdfMark;

    /**
     * Upper price limit, lower price limit, daily rise rate and daily drop rate.
     * normalizeAndSubmit cleans these boxes, checkInput validates them, sendWarningPacket sends
     * them and handleSaveResponse stores them.
     */
    EditText ediUpClose, ediDownClose, edRiseRate, edDropRate;

    private TextView mLabel3, mLabel5;
    private ScrollView mScrollView;

    /**
     * Watchers for the two price boxes, created in initData once uiDigit is known.
     */
    private DecimalInputWatcher upperWatcher;
    private DecimalInputWatcher lowerWatcher;

    private RadioGroup mRadioGroup;

    /**
     * When warnRB2 is checked the warning is stored with isAlways "true"; otherwise it is stored
     * with "false".
     */
    RadioButton warnRB1, warnRB2;

    SeekBar zhangfuSeek, diefuSeek;
    CustomHeader mHeader;

    /**
     * Handed to mWDM as its handler, and also used to post and remove the save timeout runnable.
     */
    Handler warningHandler = new WarningSaveHandler(this);

    /**
     * When true, the next onProgressChanged call is dropped and the flag is reset, so that one
     * seek change does not overwrite the rate box.
     */
    boolean ignoreSeekChange = false;
    boolean seekChanged = false;
    /**
     * True from sendWarningPacket until the save segment arrives in httpCompleted.
     */
    boolean waitingResponse = false;
    Runnable waitingRun = new WarningTimeoutRunnable(this);// 保存请求超时后执行

    private int staticLValue = 0;
    private int staticMValue = 0;
    private int staticNValue = 0;
    /**
     * staticIValue, staticJValue and staticKValue are loaded from the database in initData and
     * give how many ints handleQuoteResponse skips after the fixed quote fields.
     */
    private int staticIValue = 0;
    private int staticJValue = 0;
    private int staticKValue = 0;
    private int multiDayValue = 0;

    /**
     * Server digit count for this stock, taken from market static data in handleQuoteResponse and
     * onResume. It formats raw integer prices and is sent and stored with the warning; it stays 0
     * if no static data is found.
     */
    int decimal = 0;

    /**
     * Decimal count shown and allowed in the price boxes. It defaults to "2" and initData replaces
     * it from the product's Spreads. Every use parses it with Integer.valueOf, so it must stay
     * numeric.
     */
    String uiDigit = "2";
    /**
     * Scheduled in initData to run every 15 seconds and cancelled in destroy.
     */
    private TimerTask refreshTask = new WarningTimerTask(this);

    /**
     * Delay in milliseconds before showNetLoadingDialog's message 0 reaches uiHander.
     * dismissNetLoadingDialog removes that message if loading ends first.
     */
    private int loadingBarTimeOutTime = 10000;
    private Handler uiHander = new WarningTimeoutHandler(this);  // 控制加载进度条超时

    /**
     * 计算涨跌幅
     *
     * @param newPrice 最新价
     * @param oldPrice 昨日
     * @return 涨跌幅
     */
    private String percentChange(float newPrice, float oldPrice) {

        // A zero on either side yields "--". Otherwise the result is the percent change to two
        // decimals: new 10.5 and old 10 give (0.5 / 10) * 100 = "5.00".
        String result = "--";
        if (newPrice == 0 || oldPrice == 0) {// 无值
            result = "--";
        } else {
            float tempF = (newPrice - oldPrice) / oldPrice * 100;
            result = String.format("%.2f", tempF);
        }
        return result;
    }

    /**
     * 计算涨跌值
     *
     * @param newPrice 最新价
     * @param oldPrice 昨日
     * @param d        精度
     * @return 涨跌值
     */
    private String priceDiff(float newPrice, float oldPrice, String d) {

        String result = "--";
        if (newPrice == 0 || oldPrice == 0) {// 无值
            result = "--";
        } else {
            float tempF = newPrice - oldPrice;
            // d is spliced into the pattern, so d "2" gives "%.2f"; 10.5 minus 10 then becomes
            // "0.50". d must be a digit string or the format call fails.
            result = String.format("%." + d + "f", tempF);
        }
        return result;
    }

    /**
     * 根据精度draw格式化字符串
     *
     * @param value 数值
     * @param draw  精度
     * @return
     */
    private String formatWithDigits(String value, String draw) {
        String sRet = "--";
        // "--" and values that parse to zero both give "--", so a zero latest price shows as "--".
        // Any other value must parse as a float; it is rounded with MathUtil.round and then
        // formatted to exactly draw decimals.
        if ((!value.equals("--") && Float.valueOf(value) != 0)) {
            double b = MathUtil.round(Double.valueOf(value), Integer.valueOf(draw));
            sRet = String.format("%." + draw + "f", b);
        }
        return sRet;
    }

    /**
     * Handles the save reply segment. A first byte of 1 means the server accepted the warning: the
     * boxes are read again, normalised and written to the local database under stockCode, then the
     * screen closes with a toast. Any other byte is only logged and the screen stays open.
     * httpCompleted has already re-enabled the save button by then.
     */
    private void handleSaveResponse(ResponsePacket packet, byte[] data) {

        // -----解析数据-----
        ByteReader reader = new ByteReader(data);
        // Only the first byte of the segment is read; it is the result code.
        int result = reader.readByte();

        if (1 == result) {// 保存成功
            // 保存，判断是对该产品是编辑还是添加

            String upperLimit = ediUpClose.getText().toString();
            String lowLimit = ediDownClose.getText().toString();
            String riseRate = edRiseRate.getText().toString();
            String dieRate = edDropRate.getText().toString();
            // The radio state is stored as the text "true" or "false". initData reads it back with
            // Boolean.valueOf.
            boolean isAlways = warnRB2.isChecked();

            // 补全小数点前的0
            if (upperLimit.startsWith(".")) {
                // A leading point gets a zero, so ".5" is stored as "0.5".
                upperLimit = "0" + upperLimit;
            }
            if (lowLimit.startsWith(".")) {
                lowLimit = "0" + lowLimit;
            }
            if (riseRate.startsWith(".")) {
                riseRate = "0" + riseRate;
            }
            if (dieRate.startsWith(".")) {
                dieRate = "0" + dieRate;
            }

            // A trailing point is dropped, so "12." becomes "12" and is not split below.
            if (upperLimit.endsWith(".")) {
                upperLimit = upperLimit.substring(0, upperLimit.length() - 1);
            }
            if (lowLimit.endsWith(".")) {
                lowLimit = lowLimit.substring(0, lowLimit.length() - 1);
            }
            if (riseRate.endsWith(".")) {
                riseRate = riseRate.substring(0, riseRate.length() - 1);
            }
            if (dieRate.endsWith(".")) {
                dieRate = dieRate.substring(0, dieRate.length() - 1);
            }

            // Price limits are cut, not rounded, to uiDigit digits after the point. With uiDigit "2",
            // "12.3456" is stored as "12.34". Shorter fractions are kept as they are.
            if (upperLimit.contains(".")) {
                String[] string = (upperLimit.split("\\."));
                if (string[1].length() >= Integer.valueOf(uiDigit)) {
                    upperLimit = string[0] + "." + string[1].substring(0, Integer.valueOf(uiDigit));
                } else {
                    upperLimit = string[0] + "." + string[1].substring(0, string[1].length());
                }
            }

            if (lowLimit.contains(".")) {
                String[] string = (lowLimit.split("\\."));
                if (string[1].length() >= Integer.valueOf(uiDigit)) {
                    lowLimit = string[0] + "." + string[1].substring(0, Integer.valueOf(uiDigit));
                } else {
                    lowLimit = string[0] + "." + string[1].substring(0, string[1].length());
                }
            }

            // Rates are always cut to two decimals, whatever uiDigit is. For example, "3.456" becomes
            // "3.45".
            if (riseRate.contains(".")) {
                String[] string = (riseRate.split("\\."));
                if (string[1].length() > 2) {
                    riseRate = string[0] + "." + string[1].substring(0, 2);
                } else {
                    riseRate = string[0] + "." + string[1].substring(0, string[1].length());
                }
            }

            if (dieRate.contains(".")) {
                String[] string = (dieRate.split("\\."));
                if (string[1].length() > 2) {
                    dieRate = string[0] + "." + string[1].substring(0, 2);
                } else {
                    dieRate = string[0] + "." + string[1].substring(0, string[1].length());
                }
            }

            // One warning row is kept per stockCode: insert it when none exists, update it
            // otherwise. isAdd then picks the toast text. The connection is released right after,
            // as the other database uses in this screen do.
            DatabaseManager db = DatabaseManager.getInstance();
            boolean isEditSuccess;
            boolean isAdd;
            if (!db.hasWarning(stockCode)) {// 不存在预警值
                isEditSuccess = db.insertWarning(marketSign, stockName, stockCode, upperLimit, lowLimit, riseRate, dieRate,
                        String.valueOf(isAlways), String.valueOf(decimal));
                isAdd = true;
            } else {// 存在预警
                isEditSuccess = db.updateWarning(marketSign, stockName, stockCode, upperLimit, lowLimit, riseRate, dieRate,
                        String.valueOf(isAlways), String.valueOf(decimal));
                isAdd = false;
            }
            db.releaseConnections();

            // 回退到自选股页面
            if (isEditSuccess) {
                // The screen is finished first; the toast is built from the application context
                // and shown afterwards.
                finish();
                Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                LayoutInflater inflater = LayoutInflater.from(this);
                View view = inflater.inflate(R.layout.toast, null);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                TextView tv = (TextView) view.findViewById(R.id.message);
                tv.setLayoutParams(params);
                tv.setText(isAdd ? "添加预警成功!" : "保存预警成功!");
                if (toast == null) {
                    toast = new Toast(this);
                    toast.setView(view);
                } else {
                    toast.setView(view);
                }
                toast.show();
            } else {
                // When the local write fails, only a message is printed and the screen stays open
                // even though the server accepted the save.
                System.out.println("保存预警失败，isEditSuccess为false");
            }
        } else {
            // 服务器保存失败，不回退页面
            System.out.println("服务器保存预警失败");
        }
    }

    /**
     * Must run after setContentView in init and before initData, which uses these views. The rate
     * boxes get their watchers here with a fixed limit of 2 decimals. The price boxes get theirs
     * in initData because those need uiDigit.
     */
    private void bindViews() {
        mScrollView = (ScrollView) findViewById(R.id.scroll_view);
        layout = (LinearLayout) findViewById(R.id.add_warn_layout_rl);
        warnStockName = (TextView) findViewById(R.id.add_warn_text01);
        hqzxjMark = (TextView) findViewById(R.id.add_warn_text02);
        zdMark = (TextView) findViewById(R.id.add_warn_text03);
        zdfMark = (TextView) findViewById(R.id.add_warn_text04);
        ediUpClose = (EditText) findViewById(R.id.add_warn_edit01);
        ediDownClose = (EditText) findViewById(R.id.add_warn_edit02);
        edRiseRate = (EditText) findViewById(R.id.rizhangfuTv);
        edDropRate = (EditText) findViewById(R.id.ridiefuTv);

        mLabel3 = (TextView) findViewById(R.id.day_or_min);
        mLabel5 = (TextView) findViewById(R.id.day_drop_min);

        zhangfuSeek = (SeekBar) findViewById(R.id.rizhangfuSeek);

        diefuSeek = (SeekBar) findViewById(R.id.ridiefuSeek);
        mRadioGroup = (RadioGroup) findViewById(R.id.warning_radio_group);
        warnRB1 = (RadioButton) findViewById(R.id.warning_radio_button_one);
        warnRB2 = (RadioButton) findViewById(R.id.warning_radio_button_always);

        zhangfuSeek.setOnSeekBarChangeListener(this);
        diefuSeek.setOnSeekBarChangeListener(this);

        // The four DecimalInputWatcher instances in this class get 0, 1, 2 and 3 as their second
        // argument, one per box, and a decimal limit as their third.
        edRiseRate.addTextChangedListener(new DecimalInputWatcher(this, 0, 2));
        edRiseRate.setOnFocusChangeListener(new PriceInputFocusListener(this));
        edDropRate.addTextChangedListener(new DecimalInputWatcher(this, 1, 2));
        edDropRate.setOnFocusChangeListener(new RateInputFocusListener(this));
        // 下限限制
        ediDownClose.setOnFocusChangeListener(new UpperInputFocusListener(this));
        // 上限限制
        ediUpClose.setOnFocusChangeListener(new LowerInputFocusListener(this));

        // Same group as mRadioGroup. Its listener reacts when the one-time or always choice
        // changes.
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.warning_radio_group);
        radioGroup.setOnCheckedChangeListener(new ToggleStyleCheckedListener(this));
    }

    /**
     * 处理请求8084行情返回的情况
     *
     * @param packet
     * @param data
     */
    private void handleQuoteResponse(ResponsePacket packet, byte[] data) {
        // Handles a quote segment. If attr is 32 the data is inflated first. Fixed fields are read
        // in order, variable-length ints are skipped, and the previous and latest prices are
        // turned into floats with the decimal count. Price, percent change and change are then
        // written with colours, and the header refresh stops.
        DebugLog.logError("zm", "decode8084---------------->");

        int attr = packet.getAttr();
        DebugLog.logError("zm", "m_nAttr---------------->" + attr);

        // 属性为32时数据为压缩数据
        if (32 == attr) {
            data = ZlibInflater.inflate(data);
        }
        // The digit count and the previous price come from the market static data for this stock,
        // not from the packet. When that data is missing, the current digit count is kept and the
        // packet's close price is used.
        Struct808B marketStar = MarketStaticDataModel.getInstance().getMarketStaticDatas(Integer.valueOf(marketSign));
        StaticData808B staticData = null;
        if (marketStar != null && marketStar.getStaticDatas() != null) {
            staticData = marketStar.getStaticDatas().get(stockCode);
        }
        // Stays 0 when there is no static data or when its last price is 0; in both cases the
        // packet's close price is used below.
        int m_nYestSetlPrc = 0;
        if (staticData != null) {
            decimal = staticData.getServerDigit();
            m_nYestSetlPrc = staticData.getLastPrice();
        }

        // 解析数据
        ByteReader reader = new ByteReader(data);

        // ByteReader advances through the data in order, so these reads must match the packet
        // layout exactly: short, int, close price, int, int, current price, byte, int, int. Only
        // the close price and the current price are kept.
        reader.readShort();
        reader.readInt();
        int m_nClPrc = reader.readInt();
        reader.readInt();
        reader.readInt();
        int m_nCurtPrc = reader.readInt();
        reader.readByte();
        reader.readInt();
        reader.readInt();
        // These loops only move past the variable blocks, whose lengths come from the counts
        // loaded in initData.
        for (int i = 0; i < staticIValue; i++) {
            reader.readInt();
        }
        for (int i = 0; i < staticJValue; i++) {
            reader.readInt();
        }
        for (int i = 0; i < staticKValue; i++) {
            reader.readInt();
        }
        // -----处理数据-----
        // 1.上一收盘价
        float f_zrspj = 0;
        if (m_nYestSetlPrc == 0) {
            f_zrspj = Float.valueOf(PriceFormatter.format(m_nClPrc, decimal));
        } else {
            f_zrspj = Float.valueOf(PriceFormatter.format(m_nYestSetlPrc, decimal));
        }
        DebugLog.logError("zm", "f_zrspj------>" + f_zrspj);
        // 2.最新价
        String strZXJ = PriceFormatter.format(m_nCurtPrc, decimal);
        float f_zxj = Float.valueOf(strZXJ);
        DebugLog.logError("zm", "f_zxj------>" + f_zxj);
        // The latest price is shown with uiDigit decimals, not the server digit count, and a zero
        // price shows "--".
        String strZXJ4ZXG = formatWithDigits(strZXJ, uiDigit);
        int iZXJColor = 0;
        // Colour rule used for all three labels: zero or unchanged is grey, up is red, down is
        // green.
        if (f_zxj == 0) {
            iZXJColor = 0xFF929292; // 灰
        } else if (f_zxj == f_zrspj) {
            iZXJColor = 0xFF929292; // 灰
        } else if (f_zxj > f_zrspj) {
            iZXJColor = 0xFFC5000E; // 红
        } else {
            iZXJColor = 0xFF54A72D; // 绿
        }
        // 3.涨跌幅
        String strZDF = percentChange(f_zxj, f_zrspj);
        int iZDFColor = 0;
        if (strZDF.equals("--")) {
            iZDFColor = 0xFF929292;
        } else {
            float f = Float.valueOf(strZDF);
            if (f == 0) {
                iZDFColor = 0xFF929292;
            } else if (strZDF.startsWith("-")) {// 负数
                iZDFColor = 0xFF54A72D;
            } else {
                iZDFColor = 0xFFC5000E;
            }
            strZDF += "%";
        }

        // 4.涨跌值
        String strZDFDL = priceDiff(f_zxj, f_zrspj, uiDigit);
        int iZDFDLColor = 0;
        if (strZDFDL.equals("--")) {// 无值
            iZDFDLColor = 0xFF929292;
        } else {
            float f = Float.valueOf(strZDFDL);
            if (f == 0) {
                iZDFDLColor = 0xFF929292;
            } else if (strZDFDL.startsWith("-")) {// 负数
                iZDFDLColor = 0xFF54A72D;
            } else {
                iZDFDLColor = 0xFFC5000E;
            }
        }

        hqzxjMark.setText(strZXJ4ZXG);
        hqzxjMark.setTextColor(iZXJColor);
        zdfMark.setText(strZDF);
        zdfMark.setTextColor(iZDFColor);
        zdMark.setText(strZDFDL);
        zdMark.setTextColor(iZDFDLColor);

        // Ends the header refresh state that accept starts when the refresh button is tapped.
        mHeader.stopRefresh();
    }

    /**
     * The order here matters. Static skip counts and extras come first, because mWDM needs
     * marketSign and stockCode. uiDigit must be known before the price watchers are made. The
     * quote request and timer follow, and any stored warning is filled in last, so its text passes
     * through the watchers already attached.
     */
    private void initData() {
        theme = new SeekBarTheme(getBaseContext());

        DatabaseManager db = DatabaseManager.getInstance();
        staticLValue = db.getInt("static_l");
        staticMValue = db.getInt("static_m");
        staticNValue = db.getInt("static_n");
        staticIValue = db.getInt("static_i");
        staticJValue = db.getInt("static_j");
        staticKValue = db.getInt("static_k");
        multiDayValue = db.getInt("multi_day_d");

        // Expects the extras screenId, market_sign, code and name. market_sign is parsed as an
        // integer a few lines below.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            screenId = bundle.getInt("screenId");

            marketSign = bundle.getString("market_sign");
            stockCode = bundle.getString("code");
            stockName = bundle.getString("name");
        }

        mWDM = new WarningDataManager(this, null);
        mWDM.setMarketSign(marketSign);
        mWDM.stockCode(stockCode);
        mWDM.setHandler(warningHandler);

        // onBindHeader can also set mHeader. Here it is looked up directly and bound to this
        // screen's menu.
        mHeader = (CustomHeader) findViewById(R.id.addWarnTitle);
        mHeader.bindMenu(this, this);

        // 根据marketSign, stockCode获取Spreads对象，获取该对象中的UIDigit值进行输入框格式控制
        SpreadsManager spreadsManager = SpreadsManager.getInstance();
        int marketId = Integer.valueOf(marketSign);
        Spreads spreads = null;
        // The product kinds 1 to 3 are tried in order, and the first Spreads found wins. If none
        // is found, uiDigit keeps its default of "2".
        for (int kind = 1; kind < 4; kind++) {
            spreads = spreadsManager.getmSpreads(stockCode, kind, marketId);
            if (spreads != null) {
                break;
            }
        }
        if (spreads != null) {
            uiDigit = spreads.getUIDigit();
        }
        // mWDM is given the same decimal count that the price boxes enforce.
        mWDM.setuiDigit(uiDigit);
        // The two price boxes get watchers limited to uiDigit decimals. The two rate boxes were given
        // watchers fixed at 2 decimals in bindViews.
        upperWatcher = new DecimalInputWatcher(this, 2, Integer.valueOf(uiDigit));
        ediUpClose.addTextChangedListener(upperWatcher);
        lowerWatcher = new DecimalInputWatcher(this, 3, Integer.valueOf(uiDigit));
        ediDownClose.addTextChangedListener(lowerWatcher);

        // One quote is requested at once. refreshTask first runs after 15 seconds and then every
        // 15 seconds until destroy cancels it.
        requestQuoteMarket();
        // 启动定时器
        Timer timer = new Timer();
        timer.schedule(refreshTask, 15 * 1000L, 15 * 1000L);// 每15秒刷新
        warnStockName.setText(stockName);

        // 设置编辑框值
        if (db.hasWarning(stockCode)) {
            WarningVo warningVo = db.getWarning(stockCode);
            if (warningVo != null) {
                String upperLimit = warningVo.getHigherThan();
                String lowerLimit = warningVo.getLowerThan();
                String riseRate = warningVo.getDayOr();
                String dropRate = warningVo.getDayDrop();
                if (!TextUtils.isEmpty(upperLimit) && Double.valueOf(upperLimit) != 0) {
                    ediUpClose.setText(upperLimit);
                }

                if (!TextUtils.isEmpty(lowerLimit) && Double.valueOf(lowerLimit) != 0) {
                    ediDownClose.setText(lowerLimit);
                }

                if (TextUtils.isEmpty(riseRate)) {
                    edRiseRate.setText("0.00");
                } else {
                    edRiseRate.setText(riseRate);
                }

                if (TextUtils.isEmpty(dropRate)) {
                    edDropRate.setText("0.00");
                } else {
                    edDropRate.setText(dropRate);
                }

                boolean isAlways = Boolean.valueOf(warningVo.getIsAlways());
                if (isAlways) {
                    mRadioGroup.check(R.id.warning_radio_button_always);
                } else {
                    mRadioGroup.check(R.id.warning_radio_button_one);
                }
            }
        }
        db.releaseConnections();
    }

    /**
     * Returns true only when every check passes, showing a toast for the first one that fails. The
     * product must be listed in one of kinds 1 to 3 and be online, a quote must be showing, no box
     * may hold just a point, prices must be at most 40000, rates must be at most 10000, and at
     * least one of the four values must be non-zero.
     */
    private boolean checkInput() {
        /**
         * 验证所选产品是否下线
         */
        SpreadsManager spreadsManager = SpreadsManager.getInstance();
        String mMarketCode = marketSign;
        String productId = stockCode;

        LinkedHashMap<String, Spreads> kind1Products = spreadsManager.getLinkedSpreads(1, Integer.valueOf(mMarketCode));
        LinkedHashMap<String, Spreads> kind2Products = spreadsManager.getLinkedSpreads(2, Integer.valueOf(mMarketCode));
        LinkedHashMap<String, Spreads> kind3Products = spreadsManager.getLinkedSpreads(3, Integer.valueOf(mMarketCode));

        // If any kind map is missing the save is refused, with only a log line and no toast.
        if (null != kind1Products && null != kind2Products && null != kind3Products) {

            if (kind1Products.containsKey(String.valueOf(productId))
                    || kind2Products.containsKey(String.valueOf(productId)) || kind3Products.containsKey(String.valueOf(productId))) {

                // 对该产品进行上下线判断
                if ((kind1Products.containsKey(String.valueOf(productId)) && kind1Products.get(String.valueOf(productId)).getOnLine() == 0)
                        || (kind2Products.containsKey(String.valueOf(productId)) && kind2Products.get(String.valueOf(productId)).getOnLine() == 0)
                        || (kind3Products.containsKey(String.valueOf(productId)) && kind3Products.get(String.valueOf(productId)).getOnLine() == 0)) {
                    //判断未上线
                    showToast(R.string.product_not_online);
                    return false;
                }
            } else {

                // 各个账号地区都不存在该产品，该产品已下线
                showToast("该产品在该账号地区下已下线");
                // 已下线，删除该产品的预警
                DatabaseManager offLinedb = DatabaseManager.getInstance();
                offLinedb.removeWarning(productId);
                offLinedb.releaseConnections();

                return false;
            }
        } else {
            DebugLog.logError("zm", "kind1Products == null || kind2Products == null || kind3Products == null");
            return false;
        }
        // After a quote has been handled this label holds a price or "--", so it is only empty
        // before the first quote.
        if (TextUtils.isEmpty(hqzxjMark.getText().toString())) {
            showToast("还没有最新价，请刷新");
            return false;
        }

        String highClose = ediUpClose.getText().toString();
        String lowClose = ediDownClose.getText().toString();
        String riseRate = edRiseRate.getText().toString();
        String dropRate = edDropRate.getText().toString();

        // 验证输入值是否合法
        if (highClose.equals(".") || lowClose.equals(".") || riseRate.equals(".") || dropRate.equals(".")) {
            showToast("请输入有效的数字");
            return false;
        }
        // Empty boxes skip the range checks; they count as 0 further down.
        if (!TextUtils.isEmpty(highClose)&&(MathUtil.compare(Double.valueOf(highClose), 40000.0) > 0)) {
            showToast("预警价格不能大于4万！");
            return false;
        }
        if (!TextUtils.isEmpty(lowClose)&&(MathUtil.compare(Double.valueOf(lowClose), 40000.0) > 0)) {
            showToast("预警价格不能大于4万！");
            return false;
        }

        // The rates are percent values, so 10000 here means 10000%.
        if (!TextUtils.isEmpty(riseRate) && Float.valueOf(riseRate) > 10000) {
            showToast("预警日涨（跌）幅不能大于10000%！");
            return false;
        }
        if (!TextUtils.isEmpty(dropRate) && Float.valueOf(dropRate) > 10000) {
            showToast("预警日涨（跌）幅不能大于10000%！");
            return false;
        }
        double highValue = 0.0;

        if (!TextUtils.isEmpty(highClose)) {
            highValue = Double.valueOf(highClose);
        }
        double lowValue = 0.0;
        if (!TextUtils.isEmpty(lowClose)) {
            lowValue = Double.valueOf(lowClose);
        }
        double riseValue = 0.0;
        if (!TextUtils.isEmpty(riseRate)) {
            riseValue = Double.valueOf(riseRate);
        }
        double dropValue = 0.0;
        if (!TextUtils.isEmpty(dropRate)) {
            dropValue = Double.valueOf(dropRate);
        }

        // Each flag is 1 when its box is empty or zero. For example, upper "0.00", an empty lower
        // box and rates "0" and "0.00" sum to 4, and the save is refused.
        int highUnset = 0;
        int lowUnset = 0;
        int riseUnset = 0;
        int dropUnset = 0;

        if (highValue == 0) {
            highUnset = 1;
        }
        if (lowValue == 0) {
            lowUnset = 1;
        }
        if (riseValue == 0) {
            riseUnset = 1;
        }
        if (dropValue == 0) {
            dropUnset = 1;
        }
        // 所有条件都未设置
        if (highUnset + lowUnset + riseUnset + dropUnset == 4) {
            showToast(getString(R.string.no_warn_set));
            return false;
        }

        return true;
    }

    /**
     * 发送808C包
     */
    private void sendWarningPacket() {
        // Sends the current box texts, both radio buttons and decimal. A 30-second timeout
        // runnable is then posted and the save button disabled; httpCompleted undoes both when the
        // save segment arrives.
        mWDM.send808CPacket(marketSign, stockCode, ediUpClose, ediDownClose, edRiseRate, edDropRate, warnRB1, warnRB2, decimal);

        waitingResponse = true;// 收到返回包之前，点击无效
        warningHandler.postDelayed(waitingRun, 30000);
        mHeader.setRightButtonEnable(false);
    }

    final void requestQuoteMarket() {
        // With no marketSign nothing is sent. The reply comes back through httpCompleted as
        // segment 32900.
        if (null != marketSign) {
            mWDM.send8084Packet(Integer.valueOf(marketSign), stockCode);
        }
    }

    /**
     * 保存预警，发送前做的校验判断，此处从界面取值
     */
    public void normalizeAndSubmit() {
        // 去除数字前面的0
        String upperLimit = ediUpClose.getText().toString();
        while (upperLimit.length() > 1 && upperLimit.charAt(0) == '0') {
            upperLimit = upperLimit.substring(1);
        }
        if (upperLimit.equals(".0")) {
            upperLimit = "0" + upperLimit;
        }
        if (upperLimit.equals("0.")) {
            upperLimit = upperLimit + "0";
        }
        // setText fires the box's watchers, so the watcher rules also apply to the cleaned text.
        ediUpClose.setText(upperLimit);

        String lowerLimit = ediDownClose.getText().toString();
        while (lowerLimit.length() > 1 && lowerLimit.charAt(0) == '0') {
            lowerLimit = lowerLimit.substring(1);
        }
        if (lowerLimit.equals(".0")) {
            lowerLimit = "0" + lowerLimit;
        }
        if (lowerLimit.equals("0.")) {
            lowerLimit = lowerLimit + "0";
        }
        ediDownClose.setText(lowerLimit);

        String riseRate = edRiseRate.getText().toString();
        while (riseRate.length() > 1 && riseRate.charAt(0) == '0') {
            riseRate = riseRate.substring(1);
        }
        if (riseRate.equals(".0")) {
            riseRate = "0" + riseRate;
        }
        if (riseRate.equals("0.")) {
            riseRate = riseRate + "0";
        }
        if (riseRate.equals(".")) {
            riseRate = "0";
        }
        if (riseRate.length() > 0) {
            if (riseRate.charAt(0) == '.') {
                riseRate = "0" + riseRate;
            }
        }
        edRiseRate.setText(riseRate);

        String dropRate = edDropRate.getText().toString();
        while (dropRate.length() > 1 && dropRate.charAt(0) == '0') {
            dropRate = dropRate.substring(1);
        }
        if (dropRate.equals(".0")) {
            dropRate = "0" + dropRate;
        }
        if (dropRate.equals("0.")) {
            dropRate = dropRate + "0";
        }
        if (dropRate.equals(".")) {
            dropRate = "0";
        }
        if (dropRate.length() > 0) {
            if (dropRate.charAt(0) == '.') {
                dropRate = "0" + dropRate;
            }
        }
        edDropRate.setText(dropRate);

        // A packet is sent only when every check passes; otherwise checkInput has already shown a
        // toast.
        if (checkInput()) {
            sendWarningPacket();
        }
    }

    @Override
    public void onInitMenu(Context context, HeaderMenuItem dto) {
        // The subtitle depends on whether a warning is already stored for stockCode. viewFilter
        // set to this sends header clicks to accept.
        dto.type = 18472;
        DatabaseManager db = DatabaseManager.getInstance();
        if (db.hasWarning(stockCode)) {// 已存在预警值
            dto.subtitle = context.getString(R.string.editWarn);
        } else {
            dto.subtitle = context.getString(R.string.addWarn);
        }
        db.releaseConnections();

        dto.detail = context.getString(R.string.save);
        dto.arrowIcon = context.getResources().getDrawable(R.drawable.icon_refresh);
        dto.viewFilter = this;
    }

    @Override
    public void onBindHeader(CustomHeader header) {
        this.mHeader = header;
    }

    /**
     * Header中按钮点击事件监听
     */
    @Override
    public boolean accept(View view) {
        boolean handler = false;
        // Header buttons must carry an Integer tag; a null tag would fail on unboxing. Tag 0
        // closes, tag 2 refreshes the quote, tag 3 saves, and any other tag returns false so the
        // caller handles it.
        int tag = (Integer) view.getTag();
        switch (tag) {
            case 0:
                finish();
                handler = true;
                break;
            case 2:
                mHeader.startRefresh();
                requestQuoteMarket();// 刷新
                handler = true;
                break;
            case 3:
                normalizeAndSubmit();
                handler = true;
                break;
            default:
                break;
        }
        return handler;
    }

    @Override
    public void clean() {
    }

    @Override
    public void destroy() {
        // Stops the 15-second quote refresh.
        refreshTask.cancel();
    }

    /**
     * 隐藏加载状态
     */
    @Override
    public void dismissNetLoadingDialog() {
        // Removes the pending timeout message 0 as well, so it does not fire after loading has
        // ended.
        if (mHeader != null) {
            mHeader.hideLoading();// 设置还原
            uiHander.removeMessages(0);
        }
    }

    @Override
    public void doActionWidth(int menu) {
        // Menu 8 saves in the same way as header tag 3, and menu 9 closes the screen.
        super.doActionWidth(menu);
        if (menu == 8) {
            normalizeAndSubmit();
        } else if (menu == 9) {
            finish();
        }
    }

    @Override
    public void httpCompleted(ResponsePacket packet) {

        // 8084行情结果
        byte[] data = packet.getSegment(32900);
        if (data != null) {
            handleQuoteResponse(packet, data);
        }

        // 保存结果
        byte[] data2 = packet.getSegment(32912);
        if (data2 != null) {
            // The waiting flag, save button and timeout are reset before parsing, so they are
            // restored even when the server reports a failed save.
            waitingResponse = false;// 返回后继续响应页面
            mHeader.setRightButtonEnable(true);
            warningHandler.removeCallbacks(waitingRun);
            handleSaveResponse(packet, data2);
        }
    }

    @Override
    public void httpException(Exception exception) {
    }

    @Override
    public void init() {
        // The layout must be set before bindViews looks up views, and bindViews must run before
        // initData uses them.
        setContentView(R.layout.add_warn_layout);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        bindViews();
        initData();
    }

    @Override
    public void onBackPressed() {
        // The loading state and its pending timeout are cleared before the screen closes.
        dismissNetLoadingDialog();
        super.onBackPressed();
    }

    @Override
    public void onCreateOptionMenu(Menu menu) {
    }

    @Override
    public void onOptionMenuSelect(int index) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is read as hundredths of a percent: 345 gives 3.45, and the text is cut two
        // digits after the point. Writing the box fires its watcher.
        if (ignoreSeekChange) {
            ignoreSeekChange = false;
            return;
        }
        switch (seekBar.getId()) {
            case R.id.rizhangfuSeek:
                // 设置涨幅输入值
                seekChanged = true;
                String rizhangSeek = InvestUtils.padDecimalZeros(progress / 100f, 2);
                int rizhangPos = rizhangSeek.indexOf(".");
                edRiseRate.setText(rizhangSeek.subSequence(0, rizhangPos + 3));
                ignoreSeekChange = false;
                break;
            case R.id.ridiefuSeek:
                // 设置跌幅输入值
                seekChanged = true;
                String ridiefuSeek = InvestUtils.padDecimalZeros(progress / 100f, 2);
                ridiefuSeek = ridiefuSeek.subSequence(0, ridiefuSeek.indexOf(".") + 3).toString();

                // 去掉负号
                if (ridiefuSeek.startsWith("-")) {
                    // The drop box holds an unsigned value, so a leading minus sign is removed.
                    ridiefuSeek = ridiefuSeek.substring(1);
                }

                edDropRate.setText(ridiefuSeek);
                ignoreSeekChange = false;
                break;
        }
    }

    @Override
    public void onResume() {
        // Runs on every resume so that theme changes made elsewhere show up. The checked radio
        // button gets fillDrawable and seekBtnColor, and the other gets strokeDrawable and
        // seekBtnSelColor. decimal is then refreshed from the static data, and super.onResume runs
        // last.
        mHeader.refreshTheme();

        theme.applyStyle(getBaseContext());

        layout.setBackgroundColor(theme.seekBackColor);
        ((LinearLayout) findViewById(R.id.Linear1)).setBackgroundColor(theme.seekBackColor);
        ((LinearLayout) findViewById(R.id.Linear2)).setBackgroundColor(theme.seekBackColor);
        ((LinearLayout) findViewById(R.id.Linear3)).setBackgroundColor(theme.seekBackColor);
        ((LinearLayout) findViewById(R.id.Linear4)).setBackgroundColor(theme.seekBackColor);
        ((RelativeLayout) findViewById(R.id.Linear5)).setBackgroundColor(theme.seekBackColor);
        ((LinearLayout) findViewById(R.id.Linear6)).setBackgroundColor(theme.seekBackColor);

        ((TextView) findViewById(R.id.MLabel7)).setBackgroundColor(theme.seekBackColor);
        ((TextView) findViewById(R.id.MLabel8)).setBackgroundColor(theme.seekBackColor);

        warnStockName.setTextColor(theme.seekTitleFontColor);
        ((TextView) findViewById(R.id.setupLabel)).setTextColor(theme.seekTitleFontColor);
        ((TextView) findViewById(R.id.desLabel)).setTextColor(theme.seekTitleFontColor);

        ((TextView) findViewById(R.id.setupLabel)).setBackgroundColor(theme.seekSpeBackColor);
        ((TextView) findViewById(R.id.desLabel)).setBackgroundColor(theme.seekSpeBackColor);

        // styleType 1 uses add_warn_edit_bg for the four boxes; any other value uses the _black
        // variant.
        if (theme.styleType == 1) {
            ediUpClose.setBackgroundDrawable(getResources().getDrawable(R.drawable.add_warn_edit_bg));
            ediDownClose.setBackgroundDrawable(getResources().getDrawable(R.drawable.add_warn_edit_bg));
            edDropRate.setBackgroundDrawable(getResources().getDrawable(R.drawable.add_warn_edit_bg));
            edRiseRate.setBackgroundDrawable(getResources().getDrawable(R.drawable.add_warn_edit_bg));
        } else {
            ediUpClose.setBackgroundDrawable(getResources().getDrawable(R.drawable.add_warn_edit_bg_black));
            ediDownClose.setBackgroundDrawable(getResources().getDrawable(R.drawable.add_warn_edit_bg_black));
            edDropRate.setBackgroundDrawable(getResources().getDrawable(R.drawable.add_warn_edit_bg_black));
            edRiseRate.setBackgroundDrawable(getResources().getDrawable(R.drawable.add_warn_edit_bg_black));
        }

        ediUpClose.setTextColor(theme.seekFontColor);
        ediDownClose.setTextColor(theme.seekFontColor);
        edDropRate.setTextColor(theme.seekFontColor);
        edRiseRate.setTextColor(theme.seekFontColor);

        ediUpClose.setHintTextColor(theme.seekPromptFontColor);
        ediDownClose.setHintTextColor(theme.seekPromptFontColor);

        findViewById(R.id.sep1).setBackgroundColor(theme.seekSepColor);
        findViewById(R.id.sep2).setBackgroundColor(theme.seekSepColor);
        findViewById(R.id.sep3).setBackgroundColor(theme.seekSepColor);
        findViewById(R.id.sep4).setBackgroundColor(theme.seekSepColor);

        ((TextView) findViewById(R.id.rizhangfu)).setTextColor(theme.seekFontColor);
        ((TextView) findViewById(R.id.ridiefu)).setTextColor(theme.seekFontColor);
        ((TextView) findViewById(R.id.MLabel1)).setTextColor(theme.seekFontColor);
        ((TextView) findViewById(R.id.MLabel2)).setTextColor(theme.seekFontColor);
        ((TextView) findViewById(R.id.MLabel3)).setTextColor(theme.seekFontColor);
        ((TextView) findViewById(R.id.MLabel4)).setTextColor(theme.seekFontColor);
        ((TextView) findViewById(R.id.MLabel5)).setTextColor(theme.seekFontColor);
        ((TextView) findViewById(R.id.MLabel6)).setTextColor(theme.seekFontColor);
        ((TextView) findViewById(R.id.MLabel7)).setTextColor(theme.seekFontColor);
        ((TextView) findViewById(R.id.MLabel8)).setTextColor(theme.seekFontColor);
        mLabel3.setTextColor(theme.seekFontColor);
        mLabel5.setTextColor(theme.seekFontColor);
        ((TextView) findViewById(R.id.rzfTv)).setTextColor(theme.seekFontColor);
        ((TextView) findViewById(R.id.rdfTv)).setTextColor(theme.seekFontColor);

        if (warnRB1.isChecked()) {
            warnRB1.setBackgroundDrawable(theme.fillDrawable);
            warnRB1.setTextColor(theme.seekBtnColor);
        } else {
            warnRB1.setBackgroundDrawable(theme.strokeDrawable);
            warnRB1.setTextColor(theme.seekBtnSelColor);
        }

        if (warnRB2.isChecked()) {
            warnRB2.setBackgroundDrawable(theme.fillDrawable);
            warnRB2.setTextColor(theme.seekBtnColor);
        } else {
            warnRB2.setBackgroundDrawable(theme.strokeDrawable);
            warnRB2.setTextColor(theme.seekBtnSelColor);
        }

        diefuSeek.setProgressDrawable(theme.brightProgressDrawable);
        zhangfuSeek.setProgressDrawable(theme.brightProgressDrawableAlt);

        // 更新输入精度
        Struct808B marketStar = MarketStaticDataModel.getInstance().getMarketStaticDatas(Integer.valueOf(marketSign));
        if (marketStar != null) {
            ConcurrentHashMap<String, StaticData808B> staticDatas = marketStar.getStaticDatas();
            if (null != staticDatas) {
                StaticData808B staticData = staticDatas.get(stockCode);
                if (null != staticData) {
                    decimal = staticData.getServerDigit();
                }
            }
        }
        super.onResume();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * 显示加载状态
     */
    @Override
    public void showNetLoadingDialog() {
        // Posts message 0 to uiHander after loadingBarTimeOutTime; dismissNetLoadingDialog removes
        // it. If mHeader is null nothing happens.
        if (mHeader != null) {
            mHeader.showLoading();// 设置loading
            uiHander.sendEmptyMessageDelayed(0, loadingBarTimeOutTime);
        }
    }

    @Override
    public void update() {
    }
}
