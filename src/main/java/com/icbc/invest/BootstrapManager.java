/*
 * Sets up network and proxy settings, sends the startup market requests (static market data,
 * device info, spreads, news menu, stock quotes, keep-alive) and routes every response packet back
 * to the right handler or decoder. A BootstrapHandler built with this instance turns message 1000
 * into a dispatchResponse call. dispatchResponse runs the segment handlers on every packet, then
 * picks code-specific handlers by packet code. Some handlers trigger follow-up calls: a spreads
 * response sends a keep-alive, and a static data response can request 808B data and then notify
 * the registered listeners. State is shared through the static fields of AppState and
 * RequestDispatcher and through DatabaseManager, with releaseConnections called after each storage
 * access.
 */
package com.icbc.invest;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.icbc.invest.application.AppConfig;
import com.icbc.invest.application.ICBCApplication;
import com.icbc.invest.listener.StaticDataListener;
import com.icbc.invest.model.DataManager;
import com.icbc.invest.model.Decoder;
import com.icbc.invest.model.DecoderContext;
import com.icbc.invest.model.Decoder_8083;
import com.icbc.invest.model.Decoder_8083_Kline;
import com.icbc.invest.model.Decoder_8084;
import com.icbc.invest.model.Decoder_8084_Warn;
import com.icbc.invest.model.Decoder_808A;
import com.icbc.invest.model.Decoder_808A_K;
import com.icbc.invest.model.Decoder_808C;
import com.icbc.invest.model.Decoder_808f;
import com.icbc.invest.model.Decoder_Market;
import com.icbc.invest.model.Decoder_StockDownLoad;
import com.icbc.invest.model.Decoder_StockUpdate;
import com.icbc.invest.model.MarketStaticDataModel;
import com.icbc.invest.model.SpreadsManager;
import com.icbc.invest.net.ConnectTimeoutException;
import com.icbc.invest.net.HttpRequest2;
import com.icbc.invest.net.ByteReader;
import com.icbc.invest.net.NetConfig;
import com.icbc.invest.net.PacketWriter;
import com.icbc.invest.net.RequestDispatcher;
import com.icbc.invest.net.ResponsePacket;
import com.icbc.invest.storage.DatabaseManager;
import com.icbc.invest.util.AppUtils;
import com.icbc.invest.util.DebugLog;
import com.icbc.invest.util.ErrorReporter;
import com.icbc.invest.util.InvestUtils;
import com.icbc.invest.vo.RequestVo8084;
import com.icbc.invest.vo.Struct808B;
import com.icbc.service.ShareInjector;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动管理类 负责网络配置、行情初始化数据的请求及响应分发
 */
public final class BootstrapManager {

    /** 上下文 */
    Context context;
    /** 数据管理器 */
    private DataManager dataManager = new DataManager();
    /** 唯一实例 */
    private static BootstrapManager instance = null;
    /** 数据库管理器 */
    private DatabaseManager prefs;
    /** 电话管理器 */
    private TelephonyManager telephonyManager;
    /** 连接配置 */
    private NetConfig connection = null;
    /** 是否已初始化 */
    private boolean initialized = false;
    /** 标记监听器 */
    private Marker listener = null;
    /** 是否已报告网络错误 */
    private boolean networkErrorReported;
    /** 静态数据监听器列表 */
    private List<StaticDataListener> listeners = new ArrayList<StaticDataListener>();
    /** 是否正在重连 */
    private boolean reconnecting = false;
    /** 消息处理器 */
    private Handler handler = new BootstrapHandler(this);
    /** 线程池执行器 */
    private ExecutorService executor = null;

    /**
     * 构造函数 初始化基础数据,连接配置，初始化数据库，状态和标志。
     * @param context 用于与 Android 系统进行交互的上下文环境。
     */
    private BootstrapManager(Context context){
        // Field initializers run before this body, including those declared further down such as
        // marketCodes, struct808BMap and the handlers, so every one of them is already set here.
        this.context = context;
        // prefs must be set before loadSavedConfig runs, because that method reads every saved
        // value through it.
        this.prefs = DatabaseManager.getInstance();
        this.telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        InvestUtils.printDebug(">>> BootstrapManager born...");
        // Loads saved login, device and connection values into AppState and connectState before
        // any request is built, so createDeviceInfoRequest can reuse a stored device id.
        loadSavedConfig();
        // These seven codes are written, in this order, as shorts into the static data request by
        // sendStaticDataRequest.
        marketCodes.add(12623);
        marketCodes.add(12615);
        marketCodes.add(12871);
        marketCodes.add(13127);
        marketCodes.add(13383);
        marketCodes.add(12631);
        marketCodes.add(12887);
    }

    /**
     * 最大重试次数
     */
    private final int maxRetries = 3;
    /**
     * 当前重试次数
     */
    private int retryCount = 0;
    /**
     * 降级次数
     */
    private int fallbackCount = 0;
    /**
     * 标记计数
     */
    private int flagCount = 0;

    /**
     * 比较两个以点分隔的数字串是否一致
     * 每段长度超过3或无法解析为数字时视为不一致
     * @param source
     *            代理地址
     * @param target
     *            要比较的代理地址
     * @return 地址一致返回true
     */
    private static boolean compareProxy(String source, String target) {
        // Every early exit returns this false value, so only a full match of equal part counts and
        // equal numeric parts returns true.
        boolean isSame = false;
        if (source == null || target == null) {
            return isSame;
        }
        ArrayList<String> sourceParts = AppUtils.splitString(
                source, ".");
        ArrayList<String> targetParts = AppUtils.splitString(
                target, ".");
        if (sourceParts.size() == targetParts.size()) {
            for (int i = 0; i < sourceParts.size(); i++) {
                // A part longer than three characters, as in "1000.0.0.1", fails the comparison
                // before any parsing is tried.
                if(sourceParts.get(i).length() > 3 || targetParts.get(i).length() > 3){
                    return isSame;
                }
                // A part that is not a number, such as "a", throws NumberFormatException. It is
                // caught here and counts as a mismatch instead of propagating.
                try {
                    if (Integer.parseInt(sourceParts.get(i)) != Integer
                            .parseInt(targetParts.get(i))) {
                        return isSame;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return isSame;
                }

            }
            // Reached only when every part pair parsed to equal numbers.
            isSame = true;
        }
        return isSame;
    }

    /**
     * 设备唯一标识符
     * @param context 上下文对象
     * @return 设备唯一标识符
     */
    public static String getDeviceUuid(Context context) {
        // The id combines the telephony device id and the ANDROID_ID setting, joined by a hyphen.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String uuid = telephonyManager.getDeviceId() + "-" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if ("".equals(uuid)) {
            uuid = UUID.randomUUID().toString();
        }
        // The id is capped at 50 characters. A 60-character value keeps its first 50.
        if (uuid.length() > 50) {
            uuid = uuid.substring(0, 50);
        }
        // The upper-cased id is stored in AppConfig and returned, so both copies always agree.
        uuid = uuid.toUpperCase();
        AppConfig.getInstance().setDeviceId(uuid);
        return uuid;
    }

    /**
     * 市场标识
     */
    int marketSign = 12623;
    /**
     * 市场属性
     */
    int marketAttr = 0;
    /**
     * 当前日期
     */
    int currentDate = 20140910;
    /**
     * 校验和
     */
    int crc = 0;
    /**
     * 市场代码表数量
     */
    int marketCodeNum = 11;
    /**
     * 动态数据改变个数
     */
    int dynamicChangeCount = 20;
    /**
     * 多日期计数
     */
    int multiDayCount = 0;

    /**
     * 808B结构缓存
     */
    private ConcurrentHashMap<Integer, Struct808B> struct808BMap = new ConcurrentHashMap<Integer, Struct808B>();

    /**
     * 缓存文本
     */
    private String cachedText = "";

    /**
     * 当前索引
     */
    private int currentIndex = -1;

    /**
     * 数据监听器
     */
    private StaticDataListener dataListener = new StaticDataForwarder(this);

    /**
     * 超时广播处理器
     */
    private Handler timeoutHandler = new LoginBroadcastHandler(this);

    /**
     * 刷新处理器
     */
    private Handler pollHandler = new RefreshHandler(this);

    /**
     * 会话失效处理器：延时清理网络阻塞队列
     */
    private Handler sessionHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // Only message 0, posted by sessionInValidateRequest, clears the network queues. Other
            // message codes are ignored.
            if (msg.what == 0) {
                BaseThread.getInstance().getNetManager().clearQueues();
            }
        }
    };

    /**
     * 选择解码器
     * 根据数据包的不同标识选择相应的解码器对数据包进行解码
     * @param packet 响应数据包
     */
    private void selectDecoder(ResponsePacket packet) {
        // Stays null when no known segment is present, and then nothing is decoded.
        Decoder decoder = null;
        // Each later segment check can replace the decoder chosen here, so when several segments
        // are present, the last matching check wins.
        if (packet.getSegment(32906) != null) {
            InvestUtils.logError("send808APacket", "mDecoder");
            // A send kind of -1 on the originating request selects the plain decoder; any other
            // value selects the K-line variant.
            if (packet.getRequest().getSendKind() == -1) {
                decoder = new Decoder_808A();
            } else {
                decoder = new Decoder_808A_K();
            }
        }
        // Checked after 32906, so a 32899 segment replaces an 808A decoder. The send kind chooses
        // the plain or the K-line variant, as it does above.
        if (packet.getSegment(32899) != null) {
            if (packet.getRequest().getSendKind() == -1) {
                decoder = new Decoder_8083();
            } else {
                decoder = new Decoder_8083_Kline();
            }
        }
        if (packet.getSegment(32900) != null) {
            // For 32900 the request's class name chooses the decoder. sendRequest sets it to the
            // observer's simple class name, and sendNamedRequest sets it explicitly.
            String callName = packet.getRequest().getClassName();
            // Packets for MarketWidgetService, and unnamed ones (sent by a screen that reads the
            // answer itself, e.g. HistoryStockFragment), return here undecoded, even if a 32911 or
            // 32912 segment is also present.
            if (callName == null || callName.equals("MarketWidgetService")) {
                return;
            } else if (callName.equals("GoldMarketFragment") || callName.equals("ICBCWebViewActivity")) {
                decoder = new Decoder_Market();
            } else if (callName.equals("WarningDataManager")) {
                decoder = new Decoder_8084_Warn();
            } else {
                decoder = new Decoder_8084();
            }
        }

        // Checked after the 32906, 32899 and 32900 branches, so a 32911 segment replaces any
        // decoder chosen there. A 32912 segment below replaces even this one.
        if (packet.getSegment(32911) != null) {
            decoder = new Decoder_808f();
        }
        if (packet.getSegment(32912) != null) {
            decoder = new Decoder_808C();

        }
        // At most one decoder runs per packet. It decodes into the shared dataManager, where
        // observers registered by sendRequest or sendNamedRequest are kept.
        if (decoder != null) {
            new DecoderContext(decoder, dataManager).Decoding(packet);
        }

    }

    /**
     * 获取唯一实例
     * 如果实例不存在，则创建一个新的实例
     * @return BootstrapManager 唯一的实例
     */
    public static BootstrapManager getInstance() {
        // Created on the first call, using the application instance as context. Later calls return
        // the same object.
        if (instance == null) {
            instance = new BootstrapManager(ICBCApplication.getInstance());
        }
        return instance;
    }

    /**
     * 处理差价响应
     * 解析响应中的差价数据，保存到数据库并发送完成广播
     * @param packet 响应数据包
     */
    private void handleSpreadsResponse(ResponsePacket packet) {
        try {
            // The payload is decoded as GBK text. An unsupported encoding surfaces as an
            // IOException subclass and is caught below, so nothing is stored in that case.
            String spreadsString = new String(packet.getPayload(), "GBK");
            DatabaseManager db = DatabaseManager.getInstance();
            db.putString("WEB_SPREADS", spreadsString);
            db.releaseConnections();
            SpreadsManager.getInstance().Parse(spreadsString);
            // The zone, the broadcast and the keep-alive are handled only when the originating
            // request carries a context. initSpreads passes one when it builds this request.
            if (packet.getRequest() != null && packet.getRequest().getContext() != null) {
                // Only the 9999 zone is also saved under its own key and reports init result 0.
                // The broadcast and keep-alive below run for any zone.
                if (packet.getRequest().getZone().equals("9999")) {
                    db.putString("WEB_SPREADS_9999", spreadsString);
                    ShareInjector.getInstance().onInitResult(0);
                    InvestUtils.logError("gll", "行情初始化点差已完成，读取网络");
                }
                // Storing the zone lets initSpreads later see whether the cached spreads came from
                // the 9999 zone.
                db.putString("zone", packet.getRequest().getZone());
                db.releaseConnections();
                db.releaseConnections();
                InvestUtils.logError("发送Broadcast：", "true---getLinkedSpreads" + SpreadsManager.getInstance().getLinkedSpreads(1, "O1"));
                // Listeners for this action learn that spreads were saved and parsed before it is
                // sent.
                Intent intent = new Intent("com.icbc.invest.SPREADS_COMPLETED");
                packet.getRequest().getContext().sendBroadcast(intent);

                // A keep-alive (packet 32911) follows each spreads response that carries a
                // context.
                BootstrapManager.getInstance().sendKeepAlive();
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理新闻响应
     * 解析响应中的新闻菜单数据，并保存到数据库
     * @param packet 响应数据包
     */
    private void handleNewsResponse(ResponsePacket packet) {
        try {
            // The news menu text is decoded as UTF-8 and stored whole under NEWS_MENU; it is not
            // parsed here.
            String newsString = new String(packet.getPayload(), "utf-8");
            StringReader stringReader = new StringReader(newsString);
            DatabaseManager db = DatabaseManager.getInstance();
            db.putString("NEWS_MENU", newsString);
            db.releaseConnections();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理静态数据响应
     * 解析响应中的静态数据，保存到数据库并通知监听器
     * @param packet 响应数据包
     */
    private void handleStaticDataResponse(ResponsePacket packet) {
        // The handler runs on every packet and does nothing unless a 32896 segment, the static
        // data answer to sendStaticDataRequest, is present.
        byte[] data = packet.getSegment(32896);
        if (data != null) {
            DebugLog.logError("zm", "===decode8080Response==");
            ByteReader reader = new ByteReader(data);
            // The segment holds one record per market, read until no bytes remain. With 2 time
            // ranges and 0 extra days a record takes 30 + 2*4 + 0*2 = 38 bytes.
            for (int length = reader.available(); length > 0; length = reader.available()) {
                // These fields are overwritten on each pass, so after the loop they hold the
                // values of the last record read.
                marketSign = reader.readShort();
                marketAttr = reader.readShort();
                currentDate = reader.readInt();
                crc = reader.readInt();
                marketCodeNum = reader.readInt();
                dynamicChangeCount = reader.readShort();
                // The six bytes l, m, n, i, j, k are stored as they are under keys suffixed with
                // the market sign, e.g. static_l12623.
                int l = reader.readByte();
                int m = reader.readByte();
                int n = reader.readByte();
                int i = reader.readByte();
                int j = reader.readByte();
                int k = reader.readByte();
                multiDayCount = reader.readByte();

                // Four bytes are read and discarded to keep the reader aligned with the next
                // field.
                reader.readInt();
                // For a count of 2 with ranges 930-1130 and 1300-1500, timeArray becomes
                // "930vs1130", "1300vs1500", startTime 930 and endTime 1500.
                int timeCount = reader.readByte();
                String[] timeArray = new String[timeCount];
                int startTime = 0;
                int endTime = 0;
                // When timeCount is 0 the loop is skipped and startTime and endTime are stored as
                // 0.
                for (int index = 0; index < timeCount; index++) {
                    int start = reader.readShort();
                    int end = reader.readShort();
                    timeArray[index] = start + "vs" + end;
                    if (index == 0) {
                        startTime = start;
                    }
                    if (index == timeCount - 1) {
                        endTime = end;
                    }
                    System.out.println("start: " + start + "  " + "end: " + end);
                }

                // 跳过多日数据
                for (int dayIndex = 0; dayIndex < multiDayCount; dayIndex++) {
                    reader.readShort();
                }
                // Each value is keyed by the market sign, so records for different markets never
                // overwrite each other's entries.
                DatabaseManager db = DatabaseManager.getInstance();
                db.putInt("static_l" + marketSign, l);
                db.putInt("static_m" + marketSign, m);
                db.putInt("static_n" + marketSign, n);
                db.putInt("static_i" + marketSign, i);
                db.putInt("static_j" + marketSign, j);
                db.putInt("static_k" + marketSign, k);
                db.putInt("current_date" + marketSign, currentDate);
                db.putInt("multi_day_d" + marketSign, multiDayCount);
                db.putInt("start_time" + marketSign, startTime);
                db.putInt("close_time" + marketSign, endTime);
                db.putStringArray("timearray" + marketSign, timeArray);

                // 保存指数currentDate
                AppState.marketDateMap.put("date_" + marketSign, currentDate);

                // The 808B request is skipped only when a stored checksum exists and its text
                // equals the new one. A first run or a changed checksum always sends it.
                boolean isChanged = true;
                String storedCrc = db.getString(("crc" + marketSign));
                if (!TextUtils.isEmpty(storedCrc) && storedCrc.equals(String.valueOf(crc))) {
                    isChanged = false;
                }
                // The new checksum is stored only after the 808B request is sent, so the next
                // identical checksum skips the request.
                if (isChanged) {
                    MarketStaticDataModel.getInstance().send808BPacket(marketSign);
                    db.putInt("crc" + marketSign, crc);
                }
                db.releaseConnections();
            }
            StringBuilder infoBuilder = new StringBuilder("行情初始化8080已完成");
            InvestUtils.logError("gll",infoBuilder.toString());
            // Listeners are notified once after all records, not once per market.
            notifyStaticDataChanged();
        }
    }

    /**
     * 读取8089响应数据段
     * @param packet 响应数据包
     */
    private void handleAckResponse(ResponsePacket packet) {
        // The 32905 segment, the answer to createDeviceInfoRequest, is read, but its content is
        // not used.
        packet.getSegment(32905);
    }

    /**
     * 解析版本更新信息
     * 保存是否更新、更新提示、更新地址和当前版本
     * @param packet 响应数据包
     */
    private void handleVersionResponse(ResponsePacket packet) {
        // Segment 964 carries JSON text decoded with the platform default charset.
        byte[] data = packet.getSegment(964);
        try {
            // A malformed body or a missing key throws JSONException, which is caught below. A
            // missing UpdateTips key after AppState.updateState is set leaves that state set and
            // the tips unchanged.
            JSONObject jsonObj = new JSONObject(new String(data));
            AppState.updateState = Integer.parseInt(jsonObj.get("IsUpdate").toString());
            // Tips, path and version are read only for update states 1 and 2. Other states leave
            // the previous values in AppState.
            if (AppState.updateState == 1 || AppState.updateState == 2) {
                AppState.updateTips = jsonObj.get("UpdateTips").toString();
                AppState.updateUrl = jsonObj.get("UpdatePath").toString();
                AppState.newVersion = jsonObj.get("CurrVersion").toString();

            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 加载已保存的配置
     * 从数据库中加载已保存的配置，并更新当前状态
     */
    private void loadSavedConfig() {
        // Each value is read in its own call, with its connection released right after.
        AppState.systemId = prefs.getString("SYSTEM_ID");
        prefs.releaseConnections();
        AppState.deviceId = prefs.getString("DEVICE_ID");
        prefs.releaseConnections();
        AppState.stockVersion = prefs.getLong("STOCK_VERSION");
        prefs.releaseConnections();
        AppState.userPhoneNumber = prefs.getString("PHONE_NUMBER");
        prefs.releaseConnections();
        // Text fields that were never saved are replaced by an empty string, so later code can
        // call string methods on them without a null check. SYSTEM_ID and DEVICE_ID are not
        // replaced.
        if (AppState.userPhoneNumber == null) {
            AppState.userPhoneNumber = "";
        }
        AppState.cloudPhoneNumber = prefs.getString("CLOUD_PHONE_NUMBER");
        prefs.releaseConnections();
        if (AppState.cloudPhoneNumber == null) {
            AppState.cloudPhoneNumber = "";
        }
        AppState.cloudId = prefs.getString("CLOUD_ID");
        prefs.releaseConnections();
        if (AppState.cloudId == null) {
            AppState.cloudId = "";
        }
        AppState.cloudReasonTime = prefs.getLong("CLOUD_REASON_TIME");
        prefs.releaseConnections();
        AppState.vact = prefs.getString("VACT");
        prefs.releaseConnections();
        if (AppState.vact == null) {
            AppState.vact = "";
        }
        AppState.userId = prefs.getString("USER_ID");
        prefs.releaseConnections();
        if (AppState.userId == null) {
            AppState.userId = "";
        }
        AppState.loginName = prefs.getString("USER_NAME");
        prefs.releaseConnections();
        if (AppState.loginName == null) {
            AppState.loginName = "";
        }
        AppState.loginPassword = prefs.getString("USER_PASSWORD");
        prefs.releaseConnections();
        if (AppState.loginPassword == null) {
            AppState.loginPassword = "";
        }
        AppState.userRsaPwd = prefs.getBlob("USER_RSA_PWD");
        prefs.releaseConnections();
        AppState.needChangePassword = prefs.getInt("NEED_CHANGE_PWD");
        prefs.releaseConnections();
        AppState.vipFlag = prefs.getInt("IS_VIP");
        prefs.releaseConnections();

        // Restores the last connection state saved by onNetworkException or resetNetConfig.
        connectState = prefs.getInt("CONNCET_SUCCESS");
        prefs.releaseConnections();
    }

    /**
     * 连接状态
     */
    private int connectState;

    /**
     * 重置错误标志
     */
    private void resetErrorFlag() {
        // Cleared by requestNewsMenu, which lets the next network exception be handled and
        // reported again.
        networkErrorReported = false;
    }

    /**
     * 增加重试次数
     */
    /**
     * Repeated calls restart the delay, so the queue cleanup runs once, after the last request.
     */
    public void sessionInValidateRequest(long delay) {
        sessionHandler.removeMessages(0);
        sessionHandler.sendEmptyMessageDelayed(0, delay);
    }

    /**
     * The count stops at maxRetries (3), so isRetryLimitReached turns true after the third call
     * and stays true.
     */
    public void incrementRetry() {
        if (retryCount < maxRetries) {
            retryCount++;
        }
    }

    /**
     * 发送带标签的设备信息请求
     * @param requestType 请求类型
     */
    public void send8089Packet(int requestType) {
        // The device info packet (32905) gets the request type as its text label, e.g. "3" when
        // reconnect calls this.
        HttpRequest2 request = createDeviceInfoRequest();
        request.setLabel("" + requestType);
        sendRequest(request, false);
    }

    /**
     * 更新网络类型
     * @param context 上下文对象
     */
    public void updateNetworkType(Context context) {
        // Maps the active connection onto RequestDispatcher.networkType: 0 none, 1 Wi-Fi, 2, 3 or
        // 4 for the mobile subtype groups below.
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // With no active network the type is set to 0 and nothing else is checked.
        if (info == null) {
            RequestDispatcher.networkType = 0;
            return;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            RequestDispatcher.networkType = 1;
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            // A mobile subtype outside all three groups leaves networkType at its previous value,
            // as does any connection that is neither Wi-Fi nor mobile.
            int networkType = info.getSubtype();
            if (networkType == TelephonyManager.NETWORK_TYPE_GPRS
                    || networkType == TelephonyManager.NETWORK_TYPE_EDGE
                    || networkType == TelephonyManager.NETWORK_TYPE_CDMA) {
                RequestDispatcher.networkType = 2;
            } else if (networkType == TelephonyManager.NETWORK_TYPE_UMTS
                    || networkType == TelephonyManager.NETWORK_TYPE_EVDO_0
                    || networkType == TelephonyManager.NETWORK_TYPE_EVDO_A
                    || networkType == TelephonyManager.NETWORK_TYPE_EVDO_B
                    || networkType == TelephonyManager.NETWORK_TYPE_HSDPA
                    || networkType == TelephonyManager.NETWORK_TYPE_EHRPD
                    || networkType == TelephonyManager.NETWORK_TYPE_HSPAP) {
                RequestDispatcher.networkType = 3;
            } else if (networkType == TelephonyManager.NETWORK_TYPE_LTE) {
                RequestDispatcher.networkType = 4;
            }
        }
    }

    /**
     * 添加静态数据监听器
     * @param listener 静态数据监听器
     */
    public void addListener(StaticDataListener listener) {
        // Null and duplicate listeners are ignored, so each listener is notified at most once per
        // change.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * 设置标记监听器
     * @param listener 标记监听器
     */
    public void setListener(Marker listener) {
        this.listener = listener;
    }

    /**
     * 发送请求
     * @param request 请求对象
     * @param observer 观察者对象
     * @param async 是否异步
     */
    public void sendRequest(HttpRequest2 request, Observer observer, boolean async) {
        // The observer is added to the shared dataManager, into which selectDecoder's decoders
        // write.
        dataManager.addObserver(observer);
        // The class name is the observer's simple class name. selectDecoder compares it against
        // names such as GoldMarketFragment.
        request.setClassName(observer.getClass().getSimpleName());
        BaseThread.getInstance().getNetManager().sendRequest(request, async);
    }

    /**
     * 发送请求
     * @param request 请求对象
     * @param observer 观察者对象
     * @param async 是否异步
     * @param sessionId 会话ID
     */
    public void sendNamedRequest(HttpRequest2 request, Observer observer, boolean async, String sessionId) {
        // The explicit name replaces the observer's class name. A null sessionId makes
        // selectDecoder return undecoded for 32900 answers.
        dataManager.addObserver(observer);
        request.setClassName(sessionId);
        BaseThread.getInstance().getNetManager().sendRequest(request, async);
    }

    /**
     * 发送请求
     * @param request 请求对象
     * @param async 是否异步
     */
    public void sendRequest(HttpRequest2 request, boolean async) {
        // Sends without any observer or class name, so a 32900 answer to this request is not
        // decoded by selectDecoder.
        BaseThread.getInstance().getNetManager().sendRequest(request, async);
    }

    /**
     * 发送回复数据包
     * @param packet 回复数据包
     */
    public void sendReplyPacket(ResponsePacket packet) {
        // The reply echoes the incoming packet's attribute as its own and its extend value as
        // its sequence.
        short attr = (short) packet.getAttr();
        int seq = packet.getExtend();
        // 32909 is the packet number of the reply. It carries no body, only the echoed attribute
        // and sequence.
        PacketWriter writer = new PacketWriter(32909);
        writer.setAttr(attr);
        writer.setSeq(seq);
        sendRequest(new HttpRequest2(writer), false);
    }

    /**
     * 网络异常处理
     * @param exception 异常对象
     */
    public void onNetworkException(Exception exception) {
        // Only the first exception is handled until resetErrorFlag clears the flag. Later ones are
        // dropped without logging.
        if (!networkErrorReported) {
            networkErrorReported = true;
            InvestUtils.logError("BootstrapManager", ">>> network exception ");
            // A pending login broadcast is sent now so its receivers are not left waiting, and the
            // timeout message 0 is cancelled so it cannot fire as well.
            if (AppState.loginBroadcastPending) {
                AppState.loginBroadcastPending = false;
                Intent broadcastIntent = new Intent();
                broadcastIntent.setAction("com.android.dazhihui.action.login");
                context.sendBroadcast(broadcastIntent);
                timeoutHandler.removeMessages(0);
            }
            // Only a connect timeout updates the stored connection state, falling back to
            // DatabaseManager.getInstance() when prefs is null.
            if (null != exception && exception instanceof ConnectTimeoutException) {
                connectState = 1;
                DatabaseManager db = prefs;
                if (db == null) {
                    db = DatabaseManager.getInstance();
                }
                db.putInt("CONNCET_SUCCESS", connectState);
                db.releaseConnections();
            }
            // Every handled exception is reported, including a null one, which gives the text
            // "NetworkExceptionnull".
            String msg = "NetworkException" + exception;
            ErrorReporter.report(msg, exception);
        }
    }

    /**
     * 请求股票报价
     * @param bases 股票报价索引列表
     * @param observer 观察者对象
     * @param async 是否异步
     * @param sessionId 会话ID
     */
    public void requestStockQuotes(ArrayList<RequestVo8084> bases, Observer observer, boolean async, String sessionId) {
        // Each entry adds a market sign short and a fixed-width product id. Two entries give two
        // such pairs in list order.
        PacketWriter writer = new PacketWriter(32900);
        writer.setAttr((short) 0x100);
        for (int index = 0; index < bases.size(); index++) {
            writer.writeShort(bases.get(index).getMarketSign());
            writer.writeFixed16(bases.get(index).productid);
        }
        // Only the first entry's market sign and product id are recorded as ids and refresh codes.
        // An empty list builds an empty packet and then throws IndexOutOfBoundsException at
        // get(0).
        HttpRequest2 request = new HttpRequest2(writer, 0x64);
        ArrayList<Integer> ids = new ArrayList<Integer>();
        ids.add(bases.get(0).getMarketSign());
        request.setIds(ids);
        ArrayList<String> code = new ArrayList<String>();
        code.add(bases.get(0).productid);
        MarketStaticDataModel.setRefreshStockCodes(code);
        sendNamedRequest(request, observer, async,sessionId);
    }
    /**
     * 请求股票报价
     * @param bases 股票报价索引列表
     * @param observer 观察者对象
     * @param async 是否异步
     * @param ids id列表
     * @param sessionId 会话ID
     */
    public void requestStockQuotesWithCodes(ArrayList<RequestVo8084> bases, Observer observer, boolean async,ArrayList<Integer> ids, String sessionId) {
        // Builds the same packet body as requestStockQuotes, but takes the ids from the caller and
        // leaves the refresh stock codes unchanged.
        PacketWriter writer = new PacketWriter(32900);
        writer.setAttr((short) 0x100);
        for (int index = 0; index < bases.size(); index++) {
            writer.writeShort(bases.get(index).getMarketSign());
            writer.writeFixed16(bases.get(index).productid);
        }
        HttpRequest2 request = new HttpRequest2(writer, 0x64);
        request.setIds(ids);
        sendNamedRequest(request, observer, async,sessionId);
    }

    /**
     * 初始化行情点差
     * @param context 上下文对象
     */
    public void initSpreads(Context context) {
        // Spreads are fetched again when the saved day differs from today, when no spreads are
        // saved, or when a saved zone other than 9999 is present while no user is logged in.
        // Otherwise the stored spreads are loaded.
        DatabaseManager db = DatabaseManager.getInstance();
        String zone = db.getString("zone");
        AppState.spreadsDay = db.getString("sSpreadsDay");
        // Only the length of marketIds is used, so it must stay equal to the length of
        // marketNames.
        int[] marketIds = {963, 967, 968, 969, 970, 971, 972};
        String[] marketNames = {"O1", "G1", "G2", "G3", "G4", "W1", "W2"};
        String webSpreads = db.getString("WEB_SPREADS");
        if ((!AppUtils.getCurrentDate().equals(AppState.spreadsDay) || webSpreads == null
                || "".equals(webSpreads))
                || ((zone != null && !zone.equals("9999") && !AppState.isLoggedIn()))) {
            // 缓存失效，重新读取
            SpreadsManager.getInstance().cleardata();
            SpreadsManager.getInstance().loadfromdb("9999");
            // Joins the names with "|", giving "O1|G1|G2|G3|G4|W1|W2".
            String market = "";
            for (int i = 0; i < marketIds.length; i++) {
                if ("".equals(market)) {
                    market = marketNames[i];
                } else {
                    market += ("|" + marketNames[i]);
                }
            }
            String requestUrl = AppConfig.ebankInterfaceUrl + "?Interface=3&MarketType=" + market + "&Zone=9999";
            HttpRequest2 request = new HttpRequest2(requestUrl, 975, 100, 5, context);
            request.setZone("9999");
            sendRequest(request, false);
            // The day is saved when the request is sent, not when the answer arrives, so a failed
            // request is not retried by a later call on the same day.
            db.putString("sSpreadsDay", AppUtils.getCurrentDate());
        } else {
            // The cache path reports init result 0 at once. The network path reports it in
            // handleSpreadsResponse, and only for zone 9999.
            SpreadsManager.getInstance().loadFromDb();
            ShareInjector.getInstance().onInitResult(0);
            InvestUtils.logError("gll", "行情初始化点差已完成，读取本地");
        }
        db.releaseConnections();
        // Both paths request the news menu, which also clears the network error flag.
        requestNewsMenu();
    }

    /**
     * 移除静态数据监听器
     * @param listener 静态数据监听器
     */
    public void removeListener(StaticDataListener listener) {
        // Only the first equal entry is removed; addListener keeps the list free of duplicates.
        if (listeners.contains(listener)) {
            listeners.remove(listener);

        }

    }

    /**
     * 分发响应数据包
     * @param packet 响应数据包
     */
    public void dispatchResponse(ResponsePacket packet) {
        // The segment-based handlers run on every packet and each checks for its own segment, so
        // one packet may feed several of them.
        handleStaticDataResponse(packet);
        handleAckResponse(packet);
        MarketStaticDataModel.getInstance().decode808BResponse(packet);
        selectDecoder(packet);
        // The code-based handlers follow, matched on the packet code, e.g. 975 for spreads and 974
        // for the news menu.
        if (packet.getCode() == 975) {
            handleSpreadsResponse(packet);
        }
        if (packet.getCode() == 964) {
            handleVersionResponse(packet);
        }
        if (packet.getCode() == 974) {
            handleNewsResponse(packet);
        }
        if (packet.getCode() == 965) {
            new DecoderContext(new Decoder_StockDownLoad(), dataManager).Decoding(packet);
        }
        if (packet.getCode() == 973) {
            new DecoderContext(new Decoder_StockUpdate(), dataManager).Decoding(packet);
        }
    }

    /**
     * 判断是否达到最大重试次数
     * @return 达到最大重试次数返回true
     */
    public boolean isRetryLimitReached() {
        // True once retryCount reaches 3. incrementRetry never raises it above that value.
        return retryCount >= maxRetries;
    }

    /**
     * 判断是否达到最大降级次数
     * @return 达到最大降级次数返回true
     */
    public boolean isFallbackLimitReached() {
        // Uses the same limit of 3, applied to fallbackCount.
        return fallbackCount >= maxRetries;
    }

    /**
     * 重新连接
     */
    public void reconnect() {
        // The HTTP key is reset first, so the device info request sent next is built after the
        // reset.
        AppState.resetHttpKey();
        System.err.println(">>>>>> Dispatch srv reconnecting...");
        BootstrapManager.getInstance().send8089Packet(3);
        reconnecting = true;
    }

    /**
     * 更新代理
     */
    public void updateProxy() {
        // The network type is refreshed first, because the proxy choice below depends on it.
        updateNetworkType(context);
        InvestUtils.logError("GprsGhoice", "" + RequestDispatcher.networkType);
        // On Wi-Fi the saved proxy is used. An empty saved host clears the proxy, while a missing
        // host (null) is kept along with the saved port.
        if (RequestDispatcher.networkType == 1) {
            String server = prefs.getString("WIFI_PROXY");
            prefs.releaseConnections();
            int port = prefs.getInt("WIFI_PORT");
            prefs.releaseConnections();
            if (server != null && server.length() == 0) {
                RequestDispatcher.proxyHost = null;
                RequestDispatcher.proxyPort = 0;
            } else {
                RequestDispatcher.proxyHost = server;
                RequestDispatcher.proxyPort = port;
            }

        } else {
            // On other networks the system default proxy is kept only when compareProxy matches
            // one of the two gateway hosts below.
            RequestDispatcher.proxyHost = Proxy.getDefaultHost();
            RequestDispatcher.proxyPort = Proxy.getDefaultPort();
            // 只保留运营商WAP网关代理
            if (RequestDispatcher.proxyHost == null) {
                RequestDispatcher.proxyPort = 0;
            } else {
                // compareProxy compares the dotted numbers. Only these two carrier
                // gateway hosts keep the system proxy; any other host clears it.
                if ((compareProxy(RequestDispatcher.proxyHost, "10.0.0.172"))
                        || (compareProxy(RequestDispatcher.proxyHost, "10.0.0.200"))) {

                } else {
                    RequestDispatcher.proxyHost = null;
                    RequestDispatcher.proxyPort = 0;
                }
            }

            InvestUtils.logError("GprsGhoice+WIFI:", "" + RequestDispatcher.networkType);
        }
        // Every call sets the heartbeat time to 30 (0x1E), whatever the network type.
        AppState.heartbeatTime = 0x1E;
    }

    /**
     * 判断网络是否连接
     * @return 网络连接返回true
     */
    public boolean isNetworkConnected() {
        boolean isConnect = false;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (null != info) {
                NetworkInfo.State state = info.getState();
                // A connecting network counts as connected as well.
                isConnect = state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING ? true : false;
            }
        }
        return isConnect;
    }

    /**
     * 市场代码列表
     */
    private ArrayList<Integer> marketCodes = new ArrayList<Integer>();

    /**
     * 发送静态数据请求
     */
    public void sendStaticDataRequest() {
        DebugLog.logError("zm", "==========send8080Packet============");
        PacketWriter writer = new PacketWriter(32896);
        // Writes each market code as a short, seven by default in the order the constructor added
        // them.
        for (int k = 0; k < marketCodes.size(); k++) {
            writer.writeShort(marketCodes.get(k));
        }
        // The answer carries segment 32896, which handleStaticDataResponse decodes.
        sendRequest(new HttpRequest2(writer, 0x64), false);

    }

    /**
     * 请求新闻菜单
     */
    public void requestNewsMenu() {
        // Clearing the flag here lets a failure of this request be reported even after an earlier
        // failure.
        resetErrorFlag();
        int mobileType = 0;
        String clientVersion = AppConfig.appVersionName;
        // The query string is MobileType=0, then the client version, then Flag=9, appended to the
        // configured base URL.
        StringBuffer sBuffer = new StringBuffer().append(
                "MobileType=" + mobileType).append("&ClientVersion=+" + clientVersion).append("&Flag=" + 9);
        String url = AppConfig.pttMobileInfoUrl + sBuffer.toString();
        sendRequest(new HttpRequest2(url, 974,
                2621, 3, null), false);

    }

    /**
     * 创建设备信息请求
     * @return 设备信息请求
     */
    public HttpRequest2 createDeviceInfoRequest() {
        DebugLog.logError("zm", "==========send8089Packet============");
        // Field order: short 1, int 2, width pixels twice, K-line page size, network type byte,
        // byte 1, fixed-width device id and short 0.
        PacketWriter writer = new PacketWriter(32905);
        writer.writeShort(1);
        writer.writeInt(2);
        DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
        writer.writeInt(dm.widthPixels);
        writer.writeInt(dm.widthPixels);
        writer.writeInt(AppState.klinePageSize);
        writer.writeByte(RequestDispatcher.networkType);
        writer.writeByte(1);
        // A missing or empty device id is derived from the device, with MarketStaticDataModel's
        // UUID as a second fallback, and kept in AppState for later requests.
        if (AppState.deviceId == null || AppState.deviceId.length() == 0) {
            AppState.deviceId = getDeviceUuid(context);
            if (AppState.deviceId == null) {
                AppState.deviceId = MarketStaticDataModel.getInstance().getUUID(this.context);
            }

        }
        writer.writeFixed50(AppState.deviceId);
        writer.writeShort(0);
        return new HttpRequest2(writer, 0x64);
    }

    /**
     * 获取数据管理器
     * @return 数据管理器
     */
    public DataManager getDataManager() {
        return dataManager;
    }

    /**
     * 发送保活请求
     */
    public void sendKeepAlive() {
        PacketWriter packetWriter = new PacketWriter(32911);
        // A keep-alive is a bodyless 32911 packet, the same number that selectDecoder maps to
        // Decoder_808f.
        sendRequest(new HttpRequest2(packetWriter, 100), false);
    }

    /**
     * 重置网络配置
     */
    public void resetNetConfig() {
        try {
            // A null base URL falls back to the configured market server address.
            if (RequestDispatcher.baseUrl == null) {
                RequestDispatcher.baseUrl = AppConfig.marketQuotationServerAddr;
            }
            // The first part becomes the host and the second the port, both trimmed. For example
            // ["h", " 80 "] gives host "h" and port 80.
            String[] server = InvestUtils.splitKeyValue(RequestDispatcher.baseUrl);
            RequestDispatcher.serverHost = server[0].trim();
            RequestDispatcher.serverPort = Integer.parseInt(server[1].trim());
            // The state 1 is saved only after host and port were parsed. A parse error or a
            // missing part skips to the catch and leaves the saved state unchanged.
            connectState = 1;
            if (prefs != null) {
                prefs.putInt("CONNCET_SUCCESS", connectState);
                prefs.releaseConnections();
            }
        } catch (Exception e) {
            Log.e("BootstrapManager", "reset net config exception");
            e.printStackTrace();
        }
    }

    /**
     * 通知静态数据已更改
     */
    public void notifyStaticDataChanged() {
        for (StaticDataListener listener : listeners) {
            // Listeners are skipped while the market list is empty. They receive the shared list
            // itself.
            if (listener != null && AppState.marketSymbolList.size() > 0) {
                listener.notifyStaticDataChange(AppState.marketSymbolList);
            }
        }
    }

}
