package com.icbc.invest;

import android.graphics.Bitmap;

import com.icbc.invest.util.InvestUtils;
import com.icbc.invest.util.Rect2;
import com.icbc.invest.vo.StockVo;
import com.icbc.invest.vo.WarningItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * 应用全局状态中心，存储全局变量 / 常量。
 * Central application state hub holding global variables and constants.
 */
public class AppState {
    public static boolean netAvailable = false;
    private static boolean loginStatus = false;

    /**
     * The debug line is printed only while the previous state was logged out; the new state is
     * always stored.
     */
    public static void setLoginState(boolean state) {
        if (!loginStatus) {
            InvestUtils.printDebug(">>> set LoginState " + state);
        }
        loginStatus = state;
    }

    public static boolean isLoggedIn() {
        return loginStatus;
    }

    /**
     * Clears the session key, its validation stamp and settingPublish without changing the login
     * state itself.
     */
    public static void resetHttpKey() {
        httpKey = 0;
        httpKeyValidateTime = 0;
        settingPublish = false;
    }

    /**
     * 参数
     */
    public static int refreshIntervalMs;
    public static int maxRetryCount;
    public static int defaultTimeoutSec;
    public static long lastSyncTime = 0;
    public static long lastUpdateTime = 0;

    /**
     * 通用数据
     */
    public static byte[] packetBuffer = null;
    public static int widthPercent;
    public static int heightPercent;
    public static int fontPercent;
    public static int landscapeWidthPercent = 0;
    public static float scaleFactor;
    public static String marketSign;

    /**
     * 状态
     */
    public static float heightScale = 0;
    public static float widthScale = 0;
    public static float arrowScale = 0;
    public static float iconScale = 0;
    public static float zoomRatio;
    public static int mkHeight = 0; // 48% of fontPercent
    public static int listItemCount = 0;
    /** Stored SHORTCUT_MENU, the chosen shortcut menu indexes */
    public static int[] menuSelectIndexs = null;
    public static int selectedTab = 0;
    public static boolean showMinuteHelp;
    public static boolean showHomeHelp;

    public static long cloudReasonTime = 0;
    public static float xValue = 0;
    /** K-line records per request and per cache block */
    public static int klinePageSize = 150;
    /** 登录广播标记，为true时由 LoginBroadcastHandler 发送登录广播 */
    public static boolean loginBroadcastPending = false;
    /** 网络是否可用 */
    public static boolean isNetworkReady = false;
    /** 版本号字符串 */
    public static String versionString = "";
    /** 等待数量 / 待处理请求数 */
    public static int pendingCount = 0;
    /** 错误计数 */
    public static int errorCount = 0;
    /** 重试计数索引 */
    public static int retryIndex = 0;
    /** 上一次ping时间 */
    public static long lastPingTime = 0;
    /** 上一次心跳时间 */
    public static long lastHeartbeatTime = 0;
    /** Seconds between the warning service's heartbeats */
    public static int warnHeartTime = 45;
    /** 最大列表长度 */
    public static int maxListSize = 300;
    /** 当前页码 */
    public static int currentPageIndex = 0;
    /** Stored STOCK_VERSION */
    public static long stockVersion = 0;
    /** The unit text 万 (ten thousand), from R.string.tenthousand */
    public static String tenThousandText = "";
    /** The unit text 亿 (hundred million), from R.string.hundredmillion */
    public static String hundredMillionText = "";

    /** 当前市场类型 */
    public static int marketType = 0;
    /** 股票总数 */
    public static int stockCount = 0;
    /** 当前排序方式 */
    public static int sortType = 0;
    /** Last warning id (LastWarnId) */
    public static int lastWarnId = 0;
    /** 当前市场索引 */
    public static int marketIndex = 0;
    /** Last own-stock warning id (LastMineStockWarnId) */
    public static int lastMineStockWarnId = 0;
    /** Last public warning id (LastPublicWarnId) */
    public static int lastPublicWarnId = 0;
    /** 偏移量 */
    public static int scrollOffset = 0;
    /** 选中项 */
    public static int selectedRow = 0;
    /** 选中列 */
    public static int selectedColumn = 0;
    /** 当前悬停索引 */
    public static int hoverIndex = 0;

    /** Stored INFO_AUTO_SHOW; 1 lets the screen turn off */
    public static int infoAutoShow = 1;
    /** 图表显示模式 */
    public static int chartMode = 1;
    /** 激活 Tab 索引 */
    public static int defaultTabIndex = 2;
    /** Fallback Tab 索引 */
    public static int fallbackTabIndex = defaultTabIndex;
    /** 最大 Tab 数 */
    public static int maxTabIndex = 3;
    /** 当前页面标题 */
    public static String currentTitle = "";
    /**
     * Parallel text and value arrays start as null and must be assigned before use.
     */
    public static String[] textItems = null;
    public static int[] valueItems = null;
    public static String[][][] textGrid = null;
    public static int[][][] valueGrid = null;
    /** Stored TABLE_STRETCH */
    public static int tableStretch = 0;
    /** Minute tip flag, set at start and read nowhere */
    public static boolean isShownMinTip = true;
    /** K-line tip flag, set at start and read nowhere */
    public static boolean isShownKlineTip = true;
    /** 缓存最大条目数 */
    public static int maxCacheSize = 1000;

    /** 获取焦点项 */
    public static int focusedItem = -1;
    /** 当前点击项 */
    public static int lastClickedItem = 0;
    /** 当前按下项 */
    public static int pressedItem = -1;
    /** Device model and Android release, cut to 20 characters */
    public static String deviceModel = "";
    /** Stored IS_VIP */
    public static int vipFlag = 0;
    /** 页面总数 */
    public static int pageCount = 0;
    /** 已加载页数 */
    public static int loadedPages = 0;
    /** 最后错误码 */
    public static int lastErrorCode = 0;

    /**
     * 配置
     */
    /** User phone number (PHONE_NUMBER) */
    public static String userPhoneNumber = "";
    /** Cloud phone number (CLOUD_PHONE_NUMBER) */
    public static String cloudPhoneNumber = "";
    /** User id (USER_ID) */
    public static String userId = "";
    /** Login name (USER_NAME) */
    public static String loginName = "";
    /** 用户手机号 */
    public static String phoneNumber = "";
    /** Stored VACT, the value a "76&vact=" link carries */
    public static String vact = "";
    public static String loginPassword = "";
    public static String emptyString = "";
    /** Market ids of the last 8086/8087 answer, handed to the static data listeners */
    public static List<Integer> marketSymbolList = new ArrayList<Integer>();
    /** Stored USER_RSA_PWD */
    public static byte[] userRsaPwd = emptyString.getBytes();
    /** User random id, cleared together with the stored credentials */
    public static String userRanId = "";
    /** Stored NEED_CHANGE_PWD */
    public static int needChangePassword = 0;

    /**
     * 缓存
     */
    /** Bulletin text shown in the notice dialog */
    public static String bulletinMessage = null;
    /** Server UpdateTips text */
    public static String updateTips = null;
    /** Server UpdatePath, the page the update opens */
    public static String updateUrl = "";

    /**
     * 连接状态
     */
    /** Server IsUpdate answer: 0 up to date, 1 optional update, 2 forced update */
    public static int updateState = 0;
    public static boolean settingPublish = false;
    public static long httpKey = 0;
    public static long httpKeyValidateTime = 0;
    /**
     * Session key window: 600000 ms is 10 minutes.
     */
    public static long validateTime = 600000L;

    /**
     * 数据缓存
     */
    /** 最后发送的包时间 */
    public static long lastSendTime = 0;
    /** 价格历史数组 */
    public static int[] priceHistory = null;

    /**
     * 交易
     */
    /** 交易状态 */
    public static int tradeStatus = 0;
    /** 交易类型 */
    public static int tradeType = 0;
    /** System id (SYSTEM_ID) */
    public static String systemId = "";
    /** Device id (DEVICE_ID), sent as deviceId in links */
    public static String deviceId = "";
    /** 交易账号 */
    public static String tradeAccount = "";
    /** Time of the current BaseThread tick, in ms */
    public static long tickTimeMillis = 0;
    /** 是否有委托在等待 */
    public static boolean orderPending = false;

    /**
     * 报价
     */
    /** 上一次报价时间 */
    public static long quoteTime = 0;
    /** 行情刷新间隔 */
    public static long tickTime = 0;
    public static long lastQuoteTime = 0;
    /** 行情标志位 */
    public static int quoteFlag = 0;
    /** 行情缓冲区 */
    public static byte[] quoteBuffer = null;
    /** 行情版本 */
    public static int quoteVersion = 1;

    /**
     * 其他
     */
    /** 客户端类型标识 */
    public static String clientType = "Gphone";
    /** 客户端渠道号 */
    public static String clientChannel = "1";
    /** Newest version the server reports (CurrVersion) */
    public static String newVersion = "1.0.1";

    public static boolean isDebugMode = false;
    /** This app's own version name */
    public static String versionName = "";
    /** State of the upgrade dialog's check box: 1 ticked, 0 not */
    public static int updatePromptFlag = 1;
    /** 是否平板 */
    public static boolean isTablet = false;

    /** Display width in pixels, as windowInit measured it */
    public static int displayWidth = 0;
    /** Display height in pixels, as windowInit measured it */
    public static int displayHeight = 0;
    /** Display width in pixels */
    public static int usableWidth = 0;
    /** Usable height: display height less contentTop and bottomBarHeight */
    public static int usableHeight = 0;
    /** 水平间距 */
    public static int marginX = 0;
    /** 垂直间距 */
    public static int marginY = 0;
    /** 行数 */
    public static int lineCount = 1;
    /** 最近搜索记录 */
    public static ArrayList<String> recentSearches = new ArrayList<String>();
    /** Own stocks of a visitor who is not logged in (STOCK_FREE) */
    public static Vector<String> visitorFreeStocks = new Vector<String>();
    /** Own stocks of the logged-in user (STOCK_FREE_) */
    public static Vector<String> loginFreeStocks = new Vector<String>();
    /** Recently viewed stock codes (STOCK_LATER), newest first, at most 10 */
    public static Vector<String> recentCodes = new Vector<String>();

    /** Refresh interval in seconds for the main menu screen */
    public static int mainMenuRefreshTime = 60;
    /** Refresh interval in seconds for browser screens */
    public static int browserRefreshTime = 80;
    /** Refresh interval in seconds for the own-stock screen (TIME_STOCK_MINE) */
    public static int mineStockRefreshTime = 10;
    /** Default refresh interval in seconds, the fallback for mineStockRefreshTime */
    public static int defaultRefreshTime = 10;
    /** Refresh interval in seconds for minute screens (TIME_MINUTE) */
    public static int minuteRefreshTime = 5;
    /** Refresh interval in seconds for K-line screens (TIME_KLINE) */
    public static int klineRefreshTime = 30;
    /** Refresh interval in seconds for rank and list screens (TIME_RANK) */
    public static int rankRefreshTime = 15;
    /** Heartbeat interval in seconds, set to 30 on each network check */
    public static int heartbeatTime = 30;

    /**
     * 矩形缓存区域
     */
    public static Rect2 alertRect = null;
    public static Rect2 menuRect = null;
    public static Rect2 titleRect = null;
    public static Rect2 contentRect = null;
    public static Rect2 bottomRect = null;
    public static Rect2 leftRect = null;
    public static Rect2 rightRect = null;

    /**
     * 弹窗和对话框
     */
    /** Top of the content view: status bar plus title bar height */
    public static int contentTop = 0;
    /** 是否正在显示弹窗 */
    public static boolean isDialogShowing = false;
    /** Bar height below the visible frame, measured on Flyme builds */
    public static int bottomBarHeight = 0;
    /** Part of contentTop below the status bar */
    public static int titleBarHeight = 0;

    public static Rect2 dialogRect = null; // 弹窗矩形区域
    public static Rect2 okButtonRect = null; // 确认按钮矩形
    public static Rect2 cancelButtonRect = null; // 取消按钮矩形
    public static Rect2 closeButtonRect = null; // 关闭按钮矩形

    /**
     * 搜索和过滤
     */
    public static Rect2 searchRect = null; // 搜索框矩形
    public static Rect2 scrollRect = null; // 滚动条区域
    public static Rect2 thumbRect = null; // 滚动条滑块矩形
    public static Rect2 trackRect = null; // 滚动条轨道矩形

    /**
     * 列表矩形
     */
    public static Rect2 headerRect = null; // 列表头部矩形
    public static Rect2 rowRect = null; // 行矩形
    public static Rect2 cellRect = null; // 单元格矩形

    /**
     * 图标和图片矩形
     */
    public static Rect2 klineRect = null; // Bounds of the K-line chart view
    public static Rect2 labelRect = null; // 标签区域矩形
    public static Rect2 valueRect = null; // 数值区域矩形
    public static Rect2 highlightRect = null; // 高亮区域矩形
    public static Rect2 shadowRect = null; // 阴影区域矩形

    /**
     * The default button is 110 by 30 at the origin; this is the only rectangle given a value up
     * front, all others start as null.
     */
    public static Rect2 defaultButtonRect = new Rect2(0, 0, 110, 30); // 默认按钮尺寸
    /**
     * 按钮、标题与表格高度
     */
    public static int bottomButtonHeight = 0; // 42 dp in pixels
    public static int titleHeight = 0; // 50 dp in pixels
    public static int tableHeadHeight = 0; // 80% of tableCellHeight
    public static int tableCellHeight = 0; // two small stock-pool font lines plus 10
    public static int iconOffsetY = 0; // 图标Y偏移

    /**
     * 图片和资源
     */
    public static Bitmap logoBitmap = null; // Logo位图
    public static Bitmap splashBitmap = null; // 启动页位图
    public static Bitmap backgroundBitmap = null; // 背景图片
    public static Bitmap buttonBitmap = null; // 按钮图片
    public static Bitmap pressedButtonBitmap = null; // 按下按钮图片
    public static Bitmap tabBitmap = null; // Tab图片
    public static Bitmap selectedTabBitmap = null; // 选中Tab图片
    public static Bitmap arrowBitmap = null; // 箭头图片
    public static Bitmap checkBitmap = null; // 勾选图片
    public static Bitmap closeBitmap = null; // 关闭按钮图片
    public static Bitmap iconBitmap = null; // 通用图标
    public static Bitmap[] menuUpBitmaps = null; // 菜单图标_未选中
    public static Bitmap[] menuDownBitmaps = null; // 菜单图标_选中
    public static Bitmap chartBitmap = null; // 图表位图
    public static Bitmap upArrowBitmap = null; // 向上箭头图片（涨）
    public static Bitmap downArrowBitmap = null; // 向下箭头图片（跌）
    public static Bitmap leftArrowBitmap = null; // 向左箭头图片
    public static Bitmap rightArrowBitmap = null; // 向右箭头图片
    public static Bitmap progressBitmap = null; // 进度条图片
    public static Bitmap refreshBitmap = null; // 刷新图标
    public static Bitmap settingsBitmap = null; // 设置图标
    public static Bitmap searchBitmap = null; // 搜索图标
    public static Bitmap noticeBitmap = null; // 通知图标
    public static Bitmap warningBitmap = null; // 警告图标

    /**
     * 文本和字体
     */
    public static int textSize = 20; // 文字大小
    public static int gameFontHeight14 = 0; // font height, 12% of widthPercent
    public static int buttonTextSize = 0; // text size for buttons, 16% of the width or font scale
    public static int labelTextSize = 0; // text size for chart labels, 12% (landscape 13%) of the width or font scale
    public static int kSubMenuFontWidth = 0; // 副菜单字体宽度, 10% of widthPercent
    public static int titleFontWidth = 0; // 标题字体的宽度, 18% of widthPercent or fontPercent
    public static int stockPondFontBig = 0; // 股票池大字, 24% of widthPercent or fontPercent
    public static int stockPondFontSmall = 0; // 股票池小字, 15% of widthPercent or fontPercent
    public static int nameTextSize = 0; // text size for product names, 15% (landscape 18%) of the width or font scale
    public static int stockPondFontMini = 0; // 股票池迷你字体, 10% of widthPercent or fontPercent
    public static int gameFontHuge = 0; // 更大的字体, 54% of widthPercent or fontPercent

    /**
     * 警告周期
     */
    public static WarningItem currentWarning = null; // 当前告警对象
    /**
     * Starts as null rather than an empty list, so callers must assign it before adding items.
     */
    public static List<WarningItem> warningList = null; // 告警列表
    public static int warningCount = 0; // 告警计数
    public static String[] warningMessages = null;// 告警消息数组
    public static int selectedStockIndex = 0; // Index in stockList of the stock being shown

    /**
     * 列表
     */
    public static Vector<StockVo> stockList = new Vector<StockVo>();
    /** 股票列表数据是否已缓存 */
    public static boolean isStockListLoaded = false;
    /** 列表数据是否需要重新绘制 */
    public static boolean isStockListDirty = false;
    /** Minute points held for the shown stock; the next 8083 request starts from the last one */
    public static int minutePoint = 0;
    public static byte[] stockListBuffer = null;
    public static Vector<String[]> stockRowsCache = null;
    public static int stockRowCount = 0;
    /** 全局默认股票列表搜索关键字 */
    public static String stockSearchKey = "";
    public static String stockSortKey = "";
    /**
     * -1 means no sort column is selected; index 0 is a real column.
     */
    public static int stockSortIndex = -1;
    public static String stockFilter = "";
    public static String stockGroup = "";
    /**
     * -1 means no group is selected.
     */
    public static int stockGroupIndex = -1;
    /** 是否显示涨跌幅列 */
    public static boolean stockShowChange = true;
    /** 是否显示成交量列 */
    public static boolean stockShowVolume = false;
    /** Milliseconds from the last socket send to its answer */
    public static long dataTime = 0;
    /** Bytes of the last socket answer */
    public static int dataLength = 0;

    /**
     * 表格
     */
    public static String[][] stockTable = null;

    public static int[][] stockIndexTable = null;
    public static int tableRowCount = 20;
    public static int tableColumnWidth = 20;
    public static String[] tabTitles;
    public static boolean isTableEditable = false;
    public static Vector<int[]> tableCellRanges = new Vector<int[]>();
    public static Vector<String[]> tableCellValues = new Vector<String[]>();
    public static Vector<String> tableHeaders = new Vector<String>();
    public static String tableTitle = "";

    @Deprecated
    public static String[] legacyLabels = null;
    @Deprecated
    public static boolean[] legacyFlags = null;
    @Deprecated
    public static byte[] legacyBytes = null;

    /**
     * 标签和文本
     */
    /** 当前标签文本 */
    public static String[] labelTexts = null;
    /** 标签可见性 */
    public static boolean[] labelFlags = null;
    /** 标签缓存 */
    public static byte[] labelBytes = null;

    /**
     * 项目和单元格
     */
    public static String[] itemTexts = null;
    public static boolean[] itemFlags = null;
    public static byte[] itemBytes = null;
    public static int firstWarnFlag = 0;
    /** Set before the first-run bulletin; the K-line page then shows its help in portrait */
    public static boolean isFirstEntryKline = false;
    public static boolean isFirstEntryMoneyCabinet = false;
    public static int stockPondWarnFlag = 0;
    public static boolean isItemDirty = false;
    public static int tableF10 = 0;
    public static int mineStockCount = 0;
    public static boolean isItemVisible = true;
    public static boolean isItemEnabled = false;
    public static int mineMsgFlag = 1;

    /**
     * 请求
     */
    public static String pendingUrl = null;
    public static String pendingTitle = null;
    public static int pendingRequestId = -1;

    public static int defaultFontSize = 14;
    public static boolean isFontBold = false;

    /**
     * Private and never read or written in this class.
     */
    private static boolean isInitialized = false;

    /** 应用是否暂停 */
    public static boolean isPaused = false;
    /** 应用是否恢复 */
    public static boolean isResumed = false;

    public static boolean isDestroyed = false;
    public static long lastResumeTime = 0;

    // 网络环境状态字段
    /** 网络是否可用 */
    public static boolean isNetworkAvailable = false;
    /** WiFi是否连接 */
    public static boolean isWifiConnected = false;
    /** While set, a stock notification does not open the minute screen */
    public static boolean isGoToLottery = false;
    /** 当前是否通话中 */
    public static boolean isCallActive = false;

    // 服务器地址与连接状态字段
    public static String baseUrl = "";
    public static String fallbackUrl = "";
    /** Stored NICK_NAME */
    public static String nickName = "";
    /** 是否使用HTTPS */
    public static boolean isHttpsEnabled = false;
    /** 安全服务器地址(HTTPS) */
    public static String secureServerUrl = "https://app.example";
    /** 非安全服务器地址(HTTP) */
    public static String plainServerUrl = "http://app.example";
    /** 代理服务器地址 */
    public static String proxyAddress = "";
    /** 当前产品代码名称 */
    public static String productCode = "101007105";
    /** Cloud id (CLOUD_ID) */
    public static String cloudId = "";
    /** 是否使用代理 */
    public static boolean isProxyEnabled = false;

    // 更新状态字段
    public static long proxyStartTime = 0;
    /** 是否有更新可用 */
    public static boolean isUpdateAvailable = false;
    /** 是否强制更新 */
    public static boolean isForceUpdate = false;
    /** 更新下载中 */
    public static boolean isUpdateDownloading = false;
    /** 更新已安装 */
    public static boolean isUpdateInstalled = false;
    /** 更新已检查 */
    public static boolean isUpdateChecked = false;
    /** Token that an "SP" link appends as token= while logged in */
    public static String loginToken = "";

    /**
     * 通用配置
     */
    /** 通用设置键值映射 */
    public static HashMap<String, String> settingsMap = new HashMap<String, String>();
    /** 配置键值映射 */
    public static HashMap<String, String> configMap = new HashMap<String, String>();
    /** 会话 Cookie 值 */
    public static String cookieValue = "";
    /** 当前 Token 值 */
    public static String tokenValue = "";
    /** Refresh Token */
    public static String refreshToken = "";
    /** Path of the first page the browser screen opened */
    public static String browserHomePath = "";
    /** Token 过期时间 */
    public static long tokenExpireTime = 0;
    /** Token 是否有效 */
    public static boolean isTokenValid = true;

    /**
     * 推送
     */
    /** 设备 Token */
    public static String deviceToken = "";
    /** Date the spreads were last loaded (sSpreadsDay) */
    public static String spreadsDay = "";
    /** Set at sign-in or area change; the market page then reloads its list once and clears it */
    public static boolean isMarketListNeedRefresh = false;
    /** onlineStatus passed in the launch extras */
    public static int onlineStatus = 0;

    /** Date the optional update was last offered (sUpdateDay) */
    public static String updateDay = "";

    /**
     * 登录后的刷新标志
     */
    /** Set when sign-in switched the area; the stock page then reloads the static data once */
    public static boolean areaSwitched = false;
    /** Set at sign-in; cleared once the visitor's own stocks are uploaded */
    public static boolean needSyncStock = false;

    /**
     * 错误码
     */
    /** 默认错误号（无效值） */
    public static int errorNoValue = -9;
    /** Current region code, 9999 when none is set */
    public static String regionCode = "9999";
    /** 重试延迟 */
    public static int retryDelay = 0;
    /** Set once the launcher registered the app with WeChat */
    public static boolean wxAppRegistered = false;
    /** Market date per static data id, keyed date_<id> */
    public static HashMap<String, Integer> marketDateMap = new HashMap<String, Integer>();

    // 会话标识
    public static int selectedMenuPosition = 0;

    /**
     * 当前页面分类标签文本
     */
    public static String categoryLabel = "贵金属";
    /**
     * 1 once the market page showed its portrait help
     */
    public static int marketHelpFlag = 0;
}
