/*
 * Keeps a home-screen market widget updated. A self-rescheduling handler calls refresh, which acts
 * only while the screen is on, unlocked and a launcher is on top, and either republishes cached
 * rows when offline or sends a single quote request covering the watched products. The reply comes
 * back through handleResponse, decode8084 turns each record into a nine-column display row using
 * the static records in static808Map, and pushToWidget hands the table to MarketRemoteViewsFactory
 * through its static field. The watched list lives in the static mVecStockList, and request and
 * reply are matched by position in it. onCreate starts the network thread, loads static data and
 * starts the polling loop.
 */
package com.icbc.invest.marketwidget;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.RemoteViewsService;

import com.icbc.invest.BaseThread;
import com.icbc.invest.AppState;
import com.icbc.invest.BootstrapManager;
import com.icbc.invest.listener.StaticDataListener;
import com.icbc.invest.R;
import com.icbc.invest.model.MarketStaticDataModel;
import com.icbc.invest.model.Spreads;
import com.icbc.invest.model.SpreadsManager;
import com.icbc.invest.model.StockUtils;
import com.icbc.invest.net.ByteReader;
import com.icbc.invest.net.HttpRequest2;
import com.icbc.invest.net.PacketWriter;
import com.icbc.invest.net.RequestDispatcher;
import com.icbc.invest.net.ResponsePacket;
import com.icbc.invest.storage.DatabaseManager;
import com.icbc.invest.util.AppUtils;
import com.icbc.invest.util.DebugLog;
import com.icbc.invest.util.InvestUtils;
import com.icbc.invest.util.MathUtil;
import com.icbc.invest.util.PriceFormatter;
import com.icbc.invest.util.ZlibInflater;
import com.icbc.invest.vo.DynaData808B;
import com.icbc.invest.vo.StaticData808B;
import com.icbc.invest.vo.Struct808B;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class MarketWidgetService extends RemoteViewsService implements StaticDataListener {

    /**
     * The last table built, one nine-column row per watched product. The constructor sizes it to
     * the list at that moment and leaves every cell null, which buildDataset treats as no cached
     * rows.
     */
    private String[][] mDataset = null;
    /**
     * Each entry is an ampersand-joined string like the defaults in initWatchlist, with fields 0
     * to 3 read as product code, kind, display name and market sign. Reply records name their
     * product by index into this list, in the order requestQuotes wrote them.
     */
    public static Vector<String> mVecStockList = new Vector<String>();
    private TelephonyManager telephonyManager;
    private String phoneNumber;
    private String priceFormat = "%.2f";
    private String changePercent;
    /**
     * Milliseconds between polls; both handler classes read it when they repost.
     */
    int refreshInterval = 30000;
    /**
     * Each message this handler handles reposts message 0 to this same field after
     * refreshInterval.
     */
    Handler mHandler = new RefreshHandler(this);
    private DatabaseManager localStore = null;
    private boolean watchlistLoaded = false;
    public int itemCount = 0;
    /**
     * Per-record state set in decode8084. getYesterdayClose reads m808b and marketSign, so its
     * result belongs to whichever record set them last.
     */
    private StaticData808B m808b;
    private int marketSign, referencePrice;
    /**
     * Maps product code to static record. loadStaticData adds to or overwrites it, and nothing in
     * this class clears it.
     */
    private LinkedHashMap<String,StaticData808B> static808Map = new LinkedHashMap<String, StaticData808B>();

    public MarketWidgetService() {
        mDataset = new String[mVecStockList.size()][9];
    }

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new MarketRemoteViewsFactory(getApplicationContext(), intent);
    }

    /**
     * Rounds a numeric string to digits decimals; "--" and any value equal to zero come back as "--",
     * so a zero price shows as missing. value must parse as a float unless it is "--".
     */
    private String formatRounded(String value, String digits) {
        if (value.equals("--")
                || Float.valueOf(value).floatValue() == 0.0F) {
            value = "--";
        } else {
            double d = MathUtil.round(Double.valueOf(value).doubleValue(), Integer.valueOf(digits).intValue());
            // Builds a format such as "%.3f" when digits is "3".
            value = String.format((new StringBuilder("%.")).append(digits).append("f").toString(), new Object[]{
                    Double.valueOf(d)
            });
        }
        return value;
    }

    // Parses the quote response and pushes the resulting rows to the widget.
    private void decode8084(ResponsePacket packet, byte[] bytes) {
        DebugLog.logError("MarketWidgetService", "decode8084" + bytes.length);
        // attribute 32 marks a compressed body
        if (packet.getAttr() == 32) {
            bytes = ZlibInflater.inflate(bytes);
        }

        ByteReader reader = new ByteReader(bytes);
        int len = reader.available();
        // Starting from placeholders means a product the reply skips still shows its name with
        // "--" values.
        mDataset = buildEmptyDataset();
        int i = -1;
        while (len > 0) {
            // Each record opens with a short index into mVecStockList; an index outside the list
            // or the table ends decoding, and the rows filled so far are pushed.
            i = reader.readShort();
            DebugLog.logError("MarketWidgetService", "codeID------>" + i);
            if (mVecStockList == null || i < 0 || i >= mVecStockList.size()
                    || i >= mDataset.length) {
                break;
            }
            String[] codeArray = StockUtils.parseString(mVecStockList.get(i));
            String productId = codeArray[0];
            m808b = static808Map.get(productId);
            // Without a static record the fields cannot be interpreted, so this asks for static
            // data, reloads the map and returns without pushing, and the widget keeps its previous
            // rows until a later poll.
            if (static808Map.size() == 0 || m808b == null) {
                MarketStaticDataModel.getInstance().send808BPacket();
                loadStaticData();
                return;
            }
            final DynaData808B m8084 = new DynaData808B();

            final Struct808B marketStruct = MarketStaticDataModel.getInstance()
                    .getMarketStaticDatas(m808b.getMarketSign());

            m8084.setProCode(m808b.getProCode());
            m8084.setMarketSign(m808b.getMarketSign());
            m8084.setSproName(m808b.getProName());
            // The fixed part of each record, read in this order: trade time, open, high, low, new
            // price, one byte, volume, trade price.
            m8084.setTradeTime(reader.readInt());
            m8084.setOpen(reader.readInt());
            m8084.setHigh(reader.readInt());
            m8084.setLow(reader.readInt());
            int newPrice = reader.readInt();
            m8084.setNewPirce(newPrice);
            m8084.setZhangdie(reader.readByte());
            m8084.setTradeVolumn(reader.readInt());
            m8084.setTradePrice(reader.readInt());
            DebugLog.logError("开盘价", "cp------>" + newPrice);
            if (marketStruct != null) {
                // The market's counts static_i, static_j and static_k size the rest of the record.
                // Only the first two i-values are kept, as buy and sale, and the rest are read and
                // dropped so the reader lands on the next record.
                for (int inx = 0; inx < marketStruct.getStatic_i(); inx++) {
                    if (inx == 0) {
                        m8084.setBuyDifPrice(reader.readInt());
                    } else if (inx == 1) {
                        m8084.setSaleDifPrice(reader.readInt());
                    }else{
                        reader.readInt();
                    }
                }

                for (int inx = 0; inx < marketStruct.getStatic_j(); inx++) {
                    reader.readInt();
                }

                for (int inx = 0; inx < marketStruct.getStatic_k(); inx++) {
                    reader.readInt();
                }

                Spreads mSpreads = SpreadsManager.getInstance()
                        .getmSpreads(m808b.getProCode(), Integer.valueOf(codeArray[1]).intValue(), m808b.getMarketSign());
                // Without spread data the record is skipped: the service unregisters from
                // BootstrapManager and the row keeps its placeholders.
                if (mSpreads == null) {
                    BootstrapManager.getInstance().removeListener(this);
                    len = reader.available();
                    continue;
                }

                String maxDotNumber = mSpreads.getUIDigit();
                int serverDigit = m808b.getServerDigit();

                int lastPrice = m808b.getLastPrice();
                this.marketSign = m808b.getMarketSign();
                // getYesterdayClose relies on m808b and marketSign already holding this record's
                // values, which is why marketSign is assigned on the line above.
                int yesterdayClose = getYesterdayClose();

                // Picks the reference price for the change: market 13383 always uses the value
                // from getYesterdayClose, while other markets use the last price, or the open when no last
                // price exists.
                if (lastPrice == 0) {
                    if (this.marketSign != 13383) {
                        this.referencePrice = m8084.getOpen();
                    } else {
                        this.referencePrice = yesterdayClose;
                    }
                } else{
                    if (this.marketSign != 13383) {
                        this.referencePrice = lastPrice;
                    } else {
                        this.referencePrice = yesterdayClose;
                    }
                }

                final int zd = m8084.getNewPirce() - this.referencePrice;
                final String newPriceText = PriceFormatter.formatPrice(
                        m8084.getNewPirce(), serverDigit);

                String referencePriceText = PriceFormatter.formatBasePrice(
                        this.referencePrice, serverDigit);


                // With maxDotNumber "2", "3.456" becomes "3.46". A zero price becomes "--", and
                // that then forces the percent and change texts to "--" as well.
                String roundedNewPrice = formatRounded(newPriceText, maxDotNumber);
                float nezd_newFloat = roundedNewPrice.contains("--") ? 0.0f : Float
                        .valueOf(roundedNewPrice).floatValue();


                if (!referencePriceText.equals("--")) {
                    referencePriceText = String.format("%.2f",
                            new Object[] { Double.valueOf(referencePriceText) });
                }

                if ((referencePriceText.equals("--")) || (roundedNewPrice.equals("--"))) {
                    changePercent = "--";
                } else {
                    double nevdd = (Double.valueOf(roundedNewPrice) - Double.valueOf(referencePriceText))
                            / Double.valueOf(referencePriceText) * 100.0D;
                    // The percent is worked out from the raw integer prices and server digits, not
                    // from the rounded strings.
                    changePercent = formatPercent(m8084.getNewPirce(),
                            referencePrice, m808b.getServerDigit());
                }

                String changeText = "--";
                if (!roundedNewPrice.equals("--")) {
                    // Built from the product's UI digits, for example "%.3f" for "3".
                    priceFormat = ("%." + Integer.valueOf(mSpreads.getUIDigit()) + "f");
                    String changeAmount = PriceFormatter.formatPrice(newPrice
                            - this.referencePrice, m808b.getServerDigit());
                    changeText = String.format(priceFormat, Double
                            .parseDouble(changeAmount));
                }

                // Pads changeText with zeros up to maxDotNumber decimals. For "--", which has no dot,
                // indexOf gives -1, so the subtraction counts the whole string plus 1.
                int dotRemainNumber = Integer.parseInt(maxDotNumber)
                        - (changeText.length() - changeText.indexOf(".") - 1);
                if (dotRemainNumber > 0) {
                    for (int n = 0; n < dotRemainNumber; n++) {
                        changeText = changeText + "0";
                    }
                }

                // Column 4 stores the raw integer difference as a double string such as "25.0", or
                // "0.0" when the price is missing; the factory colors the row by its sign.
                double diff = 0.0D;
                if (!roundedNewPrice.equals("--")) {
                    diff = newPrice - this.referencePrice;
                }

                // Column 0 keeps the name from the placeholder, and columns 5 to 8 carry the
                // identifiers the factory puts in the click intent.
                mDataset[i][1] = String.valueOf(roundedNewPrice);
                mDataset[i][2] = String.valueOf(changePercent);
                mDataset[i][3] = String.valueOf(changeText);
                mDataset[i][4] = String.valueOf(diff);
                mDataset[i][5] = m808b.getProCode();
                mDataset[i][6] = ""+m808b.getMarketSign();
                mDataset[i][7] = ""+mSpreads.getProKind();
                mDataset[i][8] = ""+mSpreads.getProdName();


                len = reader.available();
            }
        }

        pushToWidget(mDataset);
    }

    /**
     * Hands the table to the factory by replacing its static field without copying rows, then
     * broadcasts the refresh action so the widget side can reload.
     */
    private void pushToWidget(String[][] data){
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        ComponentName componentName = new ComponentName(this, MarketWidgetProvider.class);

        MarketRemoteViewsFactory.mDataset=data;
        sendBroadcast(new Intent("com.icbc.invest.WIDGET_REFRESH_DATA"));
        DebugLog.logError("MarketWidgetService","MarketWidgetService------>notifyAppWidgetViewDataChanged");
    }

    /**
     * Reloads the watchlist on every call but does network or cache work only when the widget can
     * be seen. Offline, buildDataset reuses the last values matched by product code. Online,
     * requestQuotes sends the request and the rows arrive later through handleResponse.
     */
    final void refresh() {
        itemCount = mDataset.length;
        initWatchlist();

        if (isScreenActive() && isHomeForeground(getHomePackages())) {
            if(!AppState.netAvailable){
                pushToWidget(buildDataset());
            }else {
                requestQuotes();
            }
        }
    }

    // True when the screen is on and not behind the lock screen.
    private boolean isScreenActive() {
        KeyguardManager mKeyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        boolean locked = mKeyguardManager.isKeyguardLocked();
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn = pm.isScreenOn();
        return isScreenOn && !locked;
    }

    /**
     * Collects the package of every activity that answers the home intent, meaning the installed
     * launchers, for isHomeForeground to compare against.
     */
    private List<String> getHomePackages() {
        List<String> names = new ArrayList<>();
        PackageManager packageManager = this.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent,PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo ri:resolveInfo) {
            names.add(ri.activityInfo.packageName);
            System.out.println(ri.activityInfo.packageName);
        }
        return names;
    }

    /**
     * For each watched entry, looks up the market struct for its market sign (field 3) and copies
     * all of that market's code-to-record pairs into static808Map. Codes of unwatched products in
     * the same markets are stored too, and markets with no struct are skipped.
     */
    private void loadStaticData(){
        for(int inx=0;inx < mVecStockList.size(); inx++){
            String entry = mVecStockList.get(inx);
            String[] fields = StockUtils.parseString(entry);
            Struct808B marketStruct = MarketStaticDataModel.getInstance()
                    .getMarketStaticDatas(Integer.valueOf(fields[3]));
            if(marketStruct != null){
                Set<String> codes = marketStruct.getStaticDatas()
                        .keySet();
                for(Iterator<String> it = codes.iterator(); it
                        .hasNext();){
                    String code = it.next();
                    StaticData808B staticData = marketStruct.getStaticDatas()
                            .get(code);
                    static808Map.put(code, staticData);
                }
            }
        }
    }

    /**
     * Writes one pair per watched product, the market sign as a short and then the code through
     * writeFixed16. This write order defines the indexes the reply uses. With an empty list no
     * request goes out; every MarketWidgetProvider widget is told its list data changed, so it
     * re-reads the factory's current table.
     */
    final void requestQuotes() {
        PacketWriter w = new PacketWriter(32900);
        w.setAttr((short) 0x100);

        InvestUtils.logError("gll","发送请求:"+mVecStockList.size());
        if (mVecStockList.size() > 0) {
            for (int i = 0;
                 i < mVecStockList.size();
                 i++) {
                String[] s = StockUtils.parseString(mVecStockList.get(i));
                w.writeShort(Integer.valueOf(s[3]).intValue());
                w.writeFixed16(s[0]);
            }

            HttpRequest2 r = new HttpRequest2(w, 3230);
            r.setClassName(getClass().getSimpleName());
            DebugLog.logError("MarketWidgetService", "\tsendRequest");
            sendRequest(r);
        }else{
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
            ComponentName componentName = new ComponentName(this, MarketWidgetProvider.class);
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetManager.getAppWidgetIds(componentName), R.id.widget_list);
        }
    }

    /**
     * For each watched product, copies the first previous row whose code column 5 matches, or else
     * builds a placeholder like buildEmptyDataset. For example, with list [A, B] and a previous
     * table holding only B, the result is [A placeholder, B copied]. Old quotes stay visible
     * offline while the row order follows the current list.
     */
    private String[][] buildDataset(){
        String[][] buildDataset = new String[mVecStockList.size()][9];
        InvestUtils.logError("gll","刷新页面:"+mVecStockList.size());
        boolean found;
        for(int i=0;i<mVecStockList.size();i++) {
            String[] codeArray = StockUtils.parseString(mVecStockList.get(i));
            int j = 0;
            found = false;
            while(mDataset != null && j < mDataset.length) {
                // Rows whose column 5 is still null, as the constructor leaves them, never match.
                if(mDataset[j][5] != null && mDataset[j][5].equals(codeArray[0])){
                    buildDataset[i][0]=mDataset[j][0];
                    buildDataset[i][1]=mDataset[j][1];
                    buildDataset[i][2]=mDataset[j][2];
                    buildDataset[i][3]=mDataset[j][3];
                    buildDataset[i][4]=mDataset[j][4];
                    buildDataset[i][5]=mDataset[j][5];
                    buildDataset[i][6]=mDataset[j][6];
                    buildDataset[i][7]=mDataset[j][7];
                    buildDataset[i][8]=mDataset[j][8];
                    found = true;
                    break;
                }else{
                    j++;
                }
            }

            if(found == false){
                buildDataset[i][0]=codeArray[2];
                buildDataset[i][1]="--";
                buildDataset[i][2]="--";
                buildDataset[i][3]="--";
                buildDataset[i][4]=String.valueOf(0);
                buildDataset[i][5]=codeArray[0];
                buildDataset[i][6]=codeArray[3];
                buildDataset[i][7]=codeArray[1];
                buildDataset[i][8]=codeArray[2];
            }
        }

        return buildDataset;
    }

    // One placeholder row per watched product.
    private String[][] buildEmptyDataset(){
        String[][] emptyDataset = new String[mVecStockList.size()][9];
        InvestUtils.logError("gll","刷新页面:"+mVecStockList.size());
        for(int i=0;i<mVecStockList.size();i++) {
            String[] codeArray = StockUtils.parseString(mVecStockList.get(i));
            emptyDataset[i][0]=codeArray[2];
            emptyDataset[i][1]="--";
            emptyDataset[i][2]="--";
            emptyDataset[i][3]="--";
            emptyDataset[i][4]=String.valueOf(0);
            emptyDataset[i][5]=codeArray[0];
            emptyDataset[i][6]=codeArray[3];
            emptyDataset[i][7]=codeArray[1];
            emptyDataset[i][8]=codeArray[2];
        }

        return emptyDataset;
    }

    private void loadWatchlist() {
        if (localStore == null) {
            localStore = DatabaseManager.getInstance();
        }
        byte storedBytes[];
        // Logged-out and logged-in users keep separate stored lists under these two keys;
        // connections are released right after each read.
        if(!AppState.isLoggedIn()){

            storedBytes = localStore.getBlob("STOCK_FREE");
            localStore.releaseConnections();
        }else{
            storedBytes = localStore.getBlob("STOCK_FREE_");
            localStore.releaseConnections();
        }

        HashMap map = new HashMap();
        // The static list is replaced by a new Vector, so anything still holding the old one keeps
        // the old contents.
        mVecStockList = new Vector<String>();
        if (storedBytes != null) {
            ByteReader bytereader = new ByteReader(storedBytes);
            Vector storedList = bytereader.readStringList();
            Vector waihui = new Vector();
            int i = 0;
            do {
                if (i > storedList.capacity() - 1) {
                    break;
                }
                String entry = (String) storedList.get(i);
                String fields[] = StockUtils.parseString(entry);
                // For duplicate codes the first entry wins, and entries SpreadsManager reports
                // offline are dropped.
                if (!map.containsKey(fields[0])) {
                    map.put(fields[0], entry);
                    if (SpreadsManager.getInstance().isOnline(fields[0],
                            Integer.parseInt(fields[1]),
                            Integer.parseInt(fields[3]))) {
                        // Entries ending in "13383" or "13127" are held back and appended after
                        // the rest in their original order, so stored [X&…&13383, Y&…&12615] loads
                        // as [Y, X].
                        if (entry.endsWith("13383") || entry.endsWith("13127")) {
                            waihui.add(entry);
                        } else {
                            mVecStockList.add(entry);
                        }
                    }
                }
                i++;
            } while (true);

            if (waihui != null && waihui.size() > 0) {
                for (int inx1 = 0; inx1 < waihui.size(); inx1++) {
                    mVecStockList.add((String) waihui.get(inx1));
                }
            }
        }

        if (mVecStockList == null || mVecStockList.size() <= 0) {
            watchlistLoaded = false;
        } else {
            watchlistLoaded = true;
        }

        InvestUtils.logError("gll","读取自选Zixuan" + watchlistLoaded);
    }

    /**
     * Multiplies the formatted difference by 100, divides it by the formatted last price through
     * MathUtil.divide to 2 places, and prints the result with two decimals and "%". A zero
     * lastPrice gives "--" and no division takes place.
     */
    public String formatPercent(int newPrice, int lastPrice,int digit) {
        String percentText = "--";
        if (lastPrice != 0) {
            double percent = MathUtil
                    .divide(Double.parseDouble(PriceFormatter.formatPrice(newPrice
                                    - lastPrice, digit)) * 100.0D, Double
                            .parseDouble(PriceFormatter.formatPrice(lastPrice, digit)), 2);
            percentText = String.format("%.2f",new Object[]{Double.valueOf(percent)}) + "%";
            // A fall small enough to print as "0.00%" gets a leading minus so it still reads as a
            // fall.
            if (newPrice - lastPrice < 0 && percentText.equals("0.00%")) {
                percentText = "-" + percentText;
            }
        }
        return percentText;
    }

    // Falls back to a default product list when no watchlist is stored.
    public void initWatchlist() {
        if (mVecStockList == null)
            mVecStockList = new Vector<String>();
        loadWatchlist();
        // Returns when the stored list yielded at least one online product; otherwise the list is
        // rebuilt from defaults.
        if (watchlistLoaded != false && mVecStockList != null
                && (mVecStockList == null || mVecStockList.size() != 0))
            return;

        // The defaults are two products looked up by name against static808Map, each added only if
        // found, with kind 1 and market 12623. Two fixed entries follow under 12615, plus two
        // under 13383 when the saved "hasWaihui" value contains "true". These entries skip
        // loadWatchlist's online check and duplicate check.
        mVecStockList = new Vector<String>();
        SpreadsManager spreadsmanager = SpreadsManager.getInstance();
        Spreads mSpreadB = spreadsmanager.getSpreadsByName_O1("人民币账户北美原油", static808Map);
        Spreads mSpreadA = spreadsmanager.getSpreadsByName_O1("人民币账户国际原油", static808Map);

        if(mSpreadB != null){
            String codeB = mSpreadB.getProdCode()+"&1&"+mSpreadB.getProdName()+"&12623";
            mVecStockList.add(codeB);
        }

        if(mSpreadA != null){
            String codeA = mSpreadA.getProdCode()+"&1&"+mSpreadA.getProdName()+"&12623";
            mVecStockList.add(codeA);
        }

        mVecStockList.add("130060000043&1&人民币账户黄金&12615");
        mVecStockList.add("130060000044&1&人民币账户白银&12615");
        String hasWaihui = (String) AppUtils.loadObject("hasWaihui");
        if (hasWaihui != null && hasWaihui.contains("true")) {
            mVecStockList.add("080020000219&1&Ag(T+D)&13383");
            mVecStockList.add("080020000218&1&Au(T+D)&13383");
        }
    }

    /**
     * Hands the request to the network manager of the BaseThread that onCreate starts.
     */
    public void sendRequest(HttpRequest2 request) {
        BaseThread.getInstance().getNetManager().sendRequest(request, false);
    }

    /**
     * Only segment 32900, the id requestQuotes writes, is decoded; a reply without it changes
     * nothing.
     */
    public void handleResponse(ResponsePacket packet) {
        byte[] bytes = packet.getSegment(32900);
        if (bytes != null) {
            decode8084(packet, bytes);
        }
    }

    /**
     * Compares the package of the top activity in the most recent running task with the launcher
     * list; it reads element 0, so the task list must not be empty.
     */
    public boolean isHomeForeground(List<String> names) {
        String topPackageName;
        ActivityManager mActivityManager =
                (ActivityManager) getSystemService(Context. ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTasks = mActivityManager.getRunningTasks(1);
        ActivityManager.RunningTaskInfo runningTaskInfo = runningTasks.get(0);
        topPackageName = runningTaskInfo.topActivity.getPackageName();
        return names.contains(topPackageName);
    }

    /**
     * Finds the current record's code in the static data of the market InvestUtils maps "G4" to,
     * and returns the first value of its price array. It returns 0 when that market has no data,
     * when marketSign is 13127, when the code is absent or when the array is empty. decode8084
     * uses it as the reference price for market 13383.
     */
    public int getYesterdayClose() {
        Struct808B g4Struct = MarketStaticDataModel.getInstance()
                .getMarketStaticDatas(InvestUtils.marketIdFromCode("G4"));

        int yesterdayClose = 0;
        if (g4Struct == null) {
            return yesterdayClose;
        }
        if (marketSign == 13127) {
            return yesterdayClose;
        }
        StaticData808B staticData = g4Struct.getStaticDatas().get(
                m808b.getProCode());
        if (staticData == null) {
            return yesterdayClose;
        }
        int[] prices = staticData.getPrices();
        Log.i("jajaja",
                ("getzje 昨結价" + staticData.getPrices().hashCode()));
        if (prices.length > 0) {
            yesterdayClose = prices[0];
        }
        return yesterdayClose;
    }

    /**
     * The network thread is restarted and, if it has a network manager, its queues are cleared and
     * the connection setup is resent before anything is requested. If the thread is not yet
     * running, this attaches the service, starts the thread and does first-run setup: the version
     * name with the string resource as fallback, the server address from "SERIP", the phone number
     * and the stored watchlist. The proxy and 8089 packet are resent only when "CONNCET_SUCCESS"
     * is 1. Static data, listener registration and the first poll message come last.
     */
    @Override
    public void onCreate() {
        if(mHandler == null){
            mHandler = new RequestHandler(this);
        }
        InvestUtils.logError("MarketWidgetServiceonCreate", "onCreate");
        BaseThread.getInstance().restart();
        if(BaseThread.getInstance().getNetManager() != null) {
            BaseThread.getInstance().getNetManager().clearQueues();
            BootstrapManager.getInstance().resetNetConfig();
            BootstrapManager.getInstance().updateProxy();
            BaseThread.getInstance().getNetManager().resendInitPacket();
            BootstrapManager.getInstance().send8089Packet(2);
        }

        if(BaseThread.getInstance().running == false) {
            BaseThread.getInstance().attachMarketWidget(this);
            BaseThread.getInstance().start();
            PackageManager pm = getPackageManager();
            PackageInfo info;
            try {
                info = pm.getPackageInfo(getPackageName(), 0);
                AppState.versionName = info.versionName == null || info.versionName.length() <= 0 ? "" : info.versionName;
                ApplicationInfo mApplicationInfo = pm.getApplicationInfo(getPackageName(), 0);
                int flag = mApplicationInfo.flags;
            } catch (PackageManager.NameNotFoundException e1) {
                e1.printStackTrace();
            }
            if(AppState.versionName == "") {
                AppState.versionName = getResources().getString(
                        R.string.versionName);
            }
            localStore = DatabaseManager.getInstance();
            RequestDispatcher.baseUrl = localStore.getString("SERIP");
            localStore.releaseConnections();
            int connectSuccess = localStore.getInt("CONNCET_SUCCESS");
            localStore.releaseConnections();
            telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            phoneNumber = telephonyManager.getLine1Number();
            if (phoneNumber == null) {
                phoneNumber = "";
            }
            loadWatchlist();
            if (connectSuccess == 1) {
                BootstrapManager.getInstance().updateProxy();
                BootstrapManager.getInstance().send8089Packet(2);
            }
        }else {
            BaseThread.getInstance().attachMarketWidget(this);
        }

        loadStaticData();
        BootstrapManager.getInstance().addListener(this);
        // Message 0 starts the poll loop, and the handler reposts it every refreshInterval.
        mHandler.sendEmptyMessage(0);
        super.onCreate();
    }

    /** Static data arrived: reload the products' static records. */
    public void notifyStaticDataChange(List<Integer> list) {
        loadStaticData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DebugLog.logError("MarketWidgetService","MarketWidgetService------>onStartCommand");
        // Every start request triggers an immediate refresh on top of the timed loop.
        refresh();
        return super.onStartCommand(intent, flags, startId);
    }
}
