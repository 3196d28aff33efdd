/*
 * Holds process-wide shared state as static fields that any code reads and writes directly: screen
 * and font metrics, layout rectangles, bitmaps and drawables, login and user details, stock lists,
 * warning counters, ad-close flags and network timing thresholds. Most fields are public and have
 * no locking, so values set by one screen are seen by all others. Only the login flag and the main
 * large ad flag are private, reached through accessors. The methods add time rules: getHttpKey
 * restarts the session key's validity window on each read, checkToken rejects a token older than
 * 50 minutes, and getKeyTime returns a stamp that advances at most once a minute.
 */
package com.icbc.invest;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.icbc.invest.ctrl.StockPondElement;
import com.icbc.invest.model.StockVo;
import com.icbc.invest.vo.WarningItem;
import com.icbc.invest.util.Functions;
import com.icbc.invest.vo.NewPopVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Never instantiated in the shown code; every member is static, so state lives for the whole
 * process and is shared by all callers.
 */
public class Globe {
	public static boolean sNetAvailable = false;
	/**
	 * Private so writes go through setLoginState, which can log; isLogined reads it, and
	 * checkToken returns true without looking at the token while this is false.
	 */
	private static boolean sLogined = false;
	public static boolean sIsLogining = false;
	public static int counter;// 计数器
	public static int klineMaxSize = 150;

	public static int widthPercent;
	public static int heightPercent;
	public static int fontPercent;
	public static int landscapeWidthPercent;

	/**
	 * Stays null until some caller assigns it; nothing here allocates it, so readers must handle
	 * null.
	 */
	public static byte[] ShortCutChoice;
	public static byte[] MessageBoxChoice;
	public static int SMSMessageBoxChoice = 1;

	/**
	 * The value equals the field name, as with SAVED_USERNAME and IS_SAVE_USERNAME; changing the
	 * string changes the key that callers use, not just the name.
	 */
	public static final String SYSTEM_SETTINGS = "SYSTEM_SETTINGS";
	public static String[] TEXTVIEW_DATA;
	public static Rectangle rec_Alert;
	public static Rectangle rec_browserview;
	public static boolean mIsFirstIn;
	public static Rectangle rec_fund; // 公用区域
	public static Rectangle rec_subMenu01;
	public static Rectangle rec_subMenu02;
	public static byte[] key;
	public static Drawable drawable_green;
	public static Drawable drawable_red;
	public static Drawable drawable_gray;

	public static int[] menuSelectIndexs;
	public static int titleFontWidth; // 标题字体的宽度，规定标题字体大小
	/**
	 * Must stay declared above userRsaPwd, because static fields are initialized in textual order
	 * and userRsaPwd reads this value during class load.
	 */
	public static String nullString="";
	public static int gameFontHeight=20; // 默认规定子菜单字高位20，在程序运行中再计算
	public static Rectangle rec_Table_StockPond;
	public static Rectangle rec_MinuteList_Big;
	public static int gameFontHuge; // 更大的字体--画板块指数用
	public static int beginY = 0;// 记录y值,方便给弹出框留个位置
	public static boolean canShowFXJ = false;

	/**
	 * Null until assigned elsewhere; readers need a null check before indexing.
	 */
	public static int[] limitsTime = null;
	public static long limits = 0;

	public static List<String> sWarnPublicMess = null;//公共提示信息
	public static boolean sSendPhoneNumberNow=false;//刚收到对方请求登陆的信息等于true，不管是绑定、切换、登陆、注册都只发false；
	public static boolean sSendInfoNow=false;//刚收到对方请求帐号信息，等于true;
	public static int warningId = 0;

	public static long oldTime_phoneNumber = 0;
	public static long oldTime_info = 0;
	public static long oldTime_userAction = 0;
	public static int showPopTitle = 0;
	public static int popUpWin_Height;

	// 预警设置参数表
	public static List<WarningItem> sWarningSets = null;
	public static int stockpond_wId = 0;

	public static String user_center_url = "";

	// 广告弹窗的
	public static boolean MainAdvForceClose = false;// 折叠广告是否被用户强制关闭
	private static boolean MainAdvBigForceClose = false;// 首页大广告被强制关闭
	public static boolean NewsListForceClose = false;// 消息首页广告是否被用户强制关闭
	public static boolean NewsDetailForceClose = false;// 消息详情页广告是否被用户强制关闭
	public static boolean NewsLotteryDetailForceClose = false;
	/**
	 * Created empty at class load and never replaced here; HashMap is not synchronized, so calls
	 * from several threads need outside coordination.
	 */
	public static Map<String, String> newsIdMap = new HashMap<String, String>();
	public static long tradeoldTime = 0;
	public static boolean mIsGoToLottery = false;
	public static boolean mIsGotoCloud = false;
	public static boolean mIsGotoFinancialStreet = false;
	public static boolean mIsMxfaFirst = false;// 表示刚进入首页操盘按钮时的动画
	public static boolean apps = false; // 标示--是否是消息tab

	public static Rectangle rec_FlipperCtrl;
	/**
	 * The only Rectangle built at class load; the other Rectangle fields stay null until assigned.
	 */
	public static Rectangle rec_btn2 = new Rectangle(0, 0, 110, 30);
	// 通行证
	public static boolean UnAuthCertificate = true;
	public static boolean myLog = false;
	public static long dataTime = 0L;// 标记从amp获取数据的开始时间和结束时间
	public static int dataLength = 0;

	public static String[][] mFlash_words;
	public static int[][] mFlash_color;

	public static boolean isSwitcherShown = false;
	/**
	 * Vector synchronizes each single call, but a check-then-act sequence such as size followed by
	 * get is not atomic across threads.
	 */
	public static Vector<WindowsManager> ViewContainer = new Vector<WindowsManager>();
	public static String CloudAddr = "";
	public static String tencentAppId = "YOUR_TENCENT_APP_ID"; // 腾讯应用ID
	public static String cloudId = "";
	public static Map<String, Vector<String>> cloudMap;
	// 下面的代码用于弱网判断阀值变量
	public static int TIME_MAIN_MENU = 60;// 标识主菜单确定连接类型的阀值
	public static int TIME_BROWSER = 80;// 标识浏览器确定连接类型的阀值
	public static int TIME_STOCK_MINE = 10; //标识自选股界面确定连接类型的阀值
	public static int TIME_STOCK_DEFAULT = 10; //标识默认界面确定连接类型的阀值
	public static int TIME_MINUTE = 5; //标识分时界面确定连接类型的阀值
	public static int TIME_KLINE = 30; //标识K线界面确定连接类型的阀值
	public static int TIME_RANK = 15; //标识排行界面界面确定连接类型的阀值
	public static int TIME_HEART = 30; //标识心跳确定连接类型的阀值
	//个人信息
	public static String nickName = "";
	public static String loginType = "";
	public static String homeorlogin = "";
	public static boolean mTradeNeedRefresh = false;
	public static boolean isFirstEntryYcp = false;
	public static boolean isFirstEntryJxj = false;
	public static boolean isFirstEntryJck = false;
	public static boolean isFirstEntryJyXh = false;
	public static boolean isFirstEntryJyQq = false;
	/**
	 * These vectors are created empty at load and never reassigned in this class. Because they are
	 * public and non-final, any code can clear, fill or replace them. Vector guards each call, not
	 * a series of updates across several vectors.
	 */
	public static Vector<String> vecFreeStock = new Vector<String>();
	public static Vector<String> vecFreeStockName = new Vector<String>();
	public static Vector<String> vecFreeStockSign = new Vector<String>();
	public static Vector<String> vecFreeStockProKind = new Vector<String>();
	public static Vector<String> vecFreeStock_ = new Vector<String>();
	public static Vector<String> vecFreeStockName_ = new Vector<String>();
	public static Vector<String> vecFreeStockSign_ = new Vector<String>();
	public static Vector<String> vecFreeStockProKind_ = new Vector<String>();
	public static Vector<String> vecLaterStock = new Vector<String>();
	public static Vector<String> vecLaterStockName = new Vector<String>();
	public static Vector<String> vecLaterStockSign = new Vector<String>();
	public static Vector<String> vecLaterStockProKind = new Vector<String>();
	public static Vector<String> vecLaterStockType = new Vector<String>();
	public static Vector<String> vecLaterStock_ = new Vector<String>();
	public static Vector<String> vecLaterStockName_ = new Vector<String>();
	public static Vector<String> vecLaterStockSign_ = new Vector<String>();
	public static Vector<String> vecLaterStockProKind_ = new Vector<String>();
	public static Vector<String> vecLaterStockType_ = new Vector<String>();

	public static Bitmap img_rightArrow; // 小箭头：向→,
	public static Bitmap img_leftArrow; // 小箭头：向←,
	public static boolean isExit=false;//是否退出程序判别，退出A线程，重启程序需要
	public static WarningItem warningItem = null;
	public static Bitmap non_img = null;

	public static int systemBottomH=0;//系统最下面那个条的宽度
	public static int ScreenWidth = 0;
	public static int ScreenHeight = 0;
	public static int fullScreenWidth = 0;
	public static int fullScreenHeight = 0;
	public static int fullScreenWidthPhysical = 0;
	public static int fullScreenHeightPhysical = 0;
	public static int screenOnorOff = 1; // 灭屏状态
	public static int wap = 1;
	public static int BottomButton_H = 0;
	public static int Title_H = 0;
	public static int TableHead_H = 0;
	public static int TableCell_H = 0;
	public static int sTaskHeight = 0;
	/**
	 * Together with sWarnHttpHeartTime and sWarnGetTime these hold only values; no timer in this
	 * class reads them.
	 */
	public static int sWarnHeartTime = 45;// 预警处理心跳时间
	public static int sWarnHttpHeartTime = 300;// 预警http心跳时间	
	public static long sWarnGetTime = 0;// 预警心跳起始时间

	public static Rectangle recTable;// 排行列表
	public static int gameFontHeight16; // 固定规定字体高度16像素

	/**
	 * Table_Number and Table_Number_ both start at 20 and are set independently; changing one
	 * leaves the other as it was.
	 */
	public static int Table_Number = 20;
	public static int Table_Number_ = 20;
	// 控制台
	public static String userId = "";
	public static String userPassWord = "";
	public static String userRanId = "";
	public final static String SAVED_USERNAME = "SAVED_USERNAME";
	public final static String IS_SAVE_USERNAME = "IS_SAVE_USERNAME";
	public static String phoneNumber = "";
	public static String phoneNum_cloud = "";
	public static int needChangePwd = 0;
	public static String bulletinWords = null;

	public static String[] region_data = null;
	public static int[] region_colors = null;

	public static String[][][] svregion_data = null;
	public static int[][][] svregion_colors = null;
	// K线生成视图模块
	public static Rectangle recKline;// K线视图区域
	public static Rectangle recMinute;// 分时视图区域
	public static Rectangle rectMineMiddle;
	public static String version = "";
	public static String platform = "Gphone";
	public static String platname = "1";
	public static String sUpdateWords = null; // 是否有新版本

	public static Rectangle recMinute2;// 分时视图区域2
	public static Rectangle recMinuteWords;// 分时数据区域
	public static Rectangle recMinuteWords2;// 分时数据区域
	public static Rectangle recMinuteWords_Big;// 分时数据区域
	public static Rectangle recMinuteTable ;// 分时表格数据区域
	public static Rectangle recMinuteTable2 ;
	public static Rectangle recMinuteBrowser ;// 分时数据区域
	public static Rectangle recKlineBrowser;
	public static Rectangle recMinuteBig ;
	public static Rectangle recMinuteBig2 ;

	public static boolean isFirstEntryKline = false; // 表示从K线的预警点击跳的
	public static boolean isFirstEntryMoneyCabinet = false;// 表示预警弹窗从金融时代的 直播 到直播间

	public static int gameFontHeight14; // 固定规定字体高度14像素
	public static int subMenuFontWidth; // 主菜单字体宽度，规定主菜单字体大小
	public static int kSubMenuFontWidth; // 副菜单字体宽度，规定副菜单字体大小
	public static Rectangle recListSmall; // 行情页面股票显示列表-分时或K线状态

	public static int stockPondFontBig; // 股票池大字
	public static int stockPondFontSmall; // 股票池小字
	public static int stockPondFontMini; // 股票池迷你字体
	public static int stockPondFontNormal; // 股票池标准字体
	/**
	 * Created empty and filled by other code; entries are arrays whose shape this class does not
	 * enforce.
	 */
	public static Vector<int[]> MainMenuIndex = new Vector<int[]>();
	public static Vector<String[]> SubMenuName = new Vector<String[]>();
	public static Vector<String> SubMenuName2 = new Vector<String>();
	public static int mStartActivity = 1000;
	public static int titlebarH = 0; // 标题栏的高度
	public static Bitmap img_upArrow; // 小箭头：向↑,
	public static Bitmap img_downArrow; // 小箭头：向↓,
	public static Bitmap img_sPoint; // 卖出
	public static Bitmap img_bPoint; // 买入
	public static boolean isSetIp = false;// 只设置一次ip用
	public static List<NewPopVo> popVos = null;

	public static int isLoginAuto=0;//从登陆进行跳转的标识
	public static int firstView = 0;

	/**
	 * The sentinel -1 means no type has been chosen yet; valid values run 0 to 6 as the trailing
	 * comment lists.
	 */
	public static int StockInfo_Index = -1;// 个股信息中，记录需要下载哪种类型的数据。0-3为ipush，4-6为网络页面
	public static int StockInfo_OldIndex = 0;
	public static int StockInfo_Number = -1;// 表示个股信息三小类中，哪个被点中分别是0-3
	public static long newTime = 0;
	public static String userName = "";
	public static int isVIP = 0; // 是否是VIP用户
	public static int isMarkName = 0; // 是否MARK_NAME
	// 股票参数变量编号
	// HQ
	public static int regionId = 0;// 当前市场号
	public static String[] stockCodeArray = null;
	public static int stockCodeArrayIndex = 0;
	public static Vector<StockVo> stockVos = new Vector<StockVo>();
	public static Bitmap img_bxm_bg = null; // 标题那块画个斜箭头
	// 基金赛手数据
	public static Vector<String[]> fundCodeArray = null;
	public static int fundCodeArrayIndex = 0;
	public static int point = 0;

	public static int day = 0;
	public static int month = 0;
	public static int year = 0;
	public static int hour = 0;
	public static int minute = 0;
	public static int second = 0;
	public static String ycpCenter = "";
	public static String vact = "";
	/**
	 * Not final, so needSynchro below copies the value 2 at class load; a later change to
	 * STK_SYNC_DISABLE does not change needSynchro.
	 */
	public static int STK_SYNC_ENABLE = 1;
	public static int STK_SYNC_DISABLE = 2;
	public static String date = "";
	/**
	 * Initialized from STK_SYNC_DISABLE, which must stay declared above this line for the same
	 * textual initialization order.
	 */
	public static int needSynchro = STK_SYNC_DISABLE;
	public static int needSynchroType = 3;
	public static int isTableStretch = 0;
	public static boolean isShownMinTip = true;
	public static boolean isShownKlineTip = true;
	public static int infoAutoShow = 0;
	public static int hasShownFirstWarn = 0;// 是否第一次进来
	public static int hasShownStockPondWarn = 0;// 股票池是否第一次进来
	
	public static boolean isMarketListNeedRefresh = false;//标识是否需要刷新大盘指数列表
	// 分时买赠图片
	public static Bitmap img_Landmine;// 地雷

	public static String basic_sourse_status = "";// 当前资金绑定状态
	public static String has_bind_userinfo = "";// 当前绑定用户信息状态
	public static String has_bind_bankinfo = "";
	public static String businessType = null;// 交易下委托需要
	public static String depart = null;// 交易下委托需要
	public static int entrustIndex = -1;// 交易标识未登陆之前要点击到委托界面
	public static int entrustNum = 14;

	public static boolean isShownWarnInMin = false;

	public static boolean canShowStockPond = false;

	public static int isTableF10 = 0;// 两列表示个股信息，四列左右滑动表示自选股、沪深个股

	public static long lotteryEventTime = 0;

	public static Bitmap img_kline_operate;
	public static Bitmap img_menuBg_down;
	public static Bitmap img_menuBg;

	public static Bitmap MainMenu_Bg;// 主助
	public static Bitmap SubMenu_Bg;// 子助
	public static Bitmap MainMenuBg_Down;// 主助箭头
	public static Bitmap SubMenuBg_Down;// 子助箭头
	public static Bitmap MainMenu_Bg2;// 主助   非热点个股
	public static Bitmap MainMenuBg_Down2;// 主助箭头  非热点个股
	public static Bitmap zjlx_Bg;// 资金流向
	public static Bitmap zjlxBg_Down;//资金流向下压图
	public static Bitmap zjlx_Bg2;// 资金流向
	public static Bitmap zjlxBg2_Down;//资金流向下压图
	public static Bitmap[] Menu_Up;//菜单图标_未选中
	public static Bitmap[] Menu_Down;//菜单图标_选中

	public static String trade_rule = "http://app.example";
	public static String json_service = "https://app.example"; // 此地址为json解析地址

	public static Drawable drawable_bg_Kline;
	public static Drawable drawable_Buttonbg_Kline;

	public static Drawable drawable_Titlebg_Kline;
	public static Drawable drawable_Titlebg_Minute;
	public static Drawable detailMessageBg;
	public static String phoneType = "";
	public static float density=0;
	public static Bitmap screenPic;
	public static String filePath;//截屏路径
	public static int SDK=0;//系统版本
	public static boolean sCanPush=false;
	public static String sLotteryUser="";//记录当前炒股大赛的用户名，用来判断用户是否切换成不同的用户
	public static int sLotteryUserId=0;//记录当前炒股大赛的用户id，用来判断用户是否切换成不同的用户
	public static int sDzhScore=0;
	public static int sDzhGrade=0;
	public static String Token="";
	public static long TokenTime;
	public static long BeanTime;
	public static long ZhbTime;
	public static long getServerTime;
	public static long serverTime;//服务器的时间毫秒数：记录进入amp请求确权Handler。
	/**
	 * BeanReason and ZhbReason are unsynchronized HashMaps created empty; they pair with the
	 * BeanTime and ZhbTime stamps only by name.
	 */
	public static HashMap<String, String> BeanReason=new HashMap<String, String>();
	public static HashMap<String, String> ZhbReason=new HashMap<String, String>();

	public static float scale_h;
	public static float scale_w;
	public static float scale_h2;
	public static float scal;

	public static int MK_Height;

	public static float scale_icon;
	public static float scale_deny;

	public static StockPondElement[] a_stockPond_f;
	public static long sWarnSendTime = 0;// 预警重连起始时间
	public static int sWarnMessNum = 0;// 接收到的预警信息数量
	public static int sWarnSubExtend = 0;// 是否订阅了预警
	/**
	 * Counters are plain ints with no overflow or reset logic here; whoever increments them also
	 * owns resetting them.
	 */
	public static int sMessWarnId = 0;// // 预警提示的id（个人信息,千万不要再用到Globe.warningId!!）
	public static int sMessPublicId = 0;// 预警提示的id（公共信息）
	public static int sMineStockWarnId = 0;
	public static int sPublicWarnId = 0;// 预警提示的id（公共信息）
	public static boolean isClickSync=false;//是否点击过同步按钮
	public static String sTenHundred = "";
	public static String sHundredMillion = "";
	public static int sCompanyId = 0;
	public static int zipSign = 0;// 是否需要压缩
	public static int MineStockSum=0;//传递自选股数量

//表头
public static List<String> homePageTitleName;
public static List<String> homePageTitleUrl;
public static boolean mIsFirstHome;//用于标识首页接口是否能走
public static int sUnReadMessNum=0;//接收到的预警信息数量
public static int sUnReadMineStockNum=0;//接收到的预警信息数量

public static long stockVersion = 0;//个股的版本号
public static boolean isInTrade = true;//是否在交易时间段内！
public static boolean isRefresh = false;//自选是否需要刷新
public static int sUnReadMineMessNum=0;//接收到的预警信息数量
public static int sMineStockInfoFlag=1;//用于标识使用自选股数据区分多次选择的接口调用
/**
 * Starts at -9, a value outside any ordinary index, so readers can tell no click has been
 * recorded.
 */
public static int curClick=-9;
public static String sNewVersion="1.0.1";
public static String updateUrl="";
public static boolean sVersionUpdateNeeded=false;//是否有新版本更新
public static int sIsNeedTipUpdate=1;//1.代表登录tab栏新版本更新可显示,0代表不可显示
public static boolean sUpdateNotified=false;//不用跟用户再提醒
public static String str_stockpond_warning="";
/**
 * Both day markers start at -1 so the first comparison with a real day always differs.
 */
public static int sUpdateDay=-1;//0表示第一次联网
public static int sSpreadsDay=-1;
public static int needUpdate = 0; // 是否有新版本
public static List<Integer> marketSymbolList = new ArrayList<Integer>();
public static boolean mTopicRefresh=false;

public static byte[] CashRanking_HotKeyId ;//控制台菜单栏隐藏
public static String[] CashRanking_HotKeyTitle;
public static boolean[] CashRanking_isHotkeyChecked;

public static byte[] StockLater_HotKeyId ;//我关注其它菜单隐藏
public static String[] StockLater_HotKeyTitle;
public static boolean[] StockLater_isHotkeyChecked;

public static byte[] StockMine_HotKeyId ;//我的自选股隐藏菜单
public static String[] StockMine_HotKeyTitle;
public static boolean[] StockMine_isHotkeyChecked;
public static String mainLeftCode="";
public static String mainLeftName="";
public static int mainLeftType=-1;
public static String mainRightCode="";
public static String mainRightName="";
public static int mainRightType=-1;

/**
 * Computed once at class load from nullString with the platform default charset; reassigning
 * nullString later does not update this array.
 */
public static byte[] userRsaPwd =nullString.getBytes();

public static boolean debug = false;

public static String zone ="9999";
public static String systemId = "";
public static String deviceId = "";
public static String imeiStr = "";

/**
 * Reads the private flag; callers cannot set it except through setLoginState.
 */
public static boolean isLogined() {
	return sLogined;
}


/**
 * Writes the same public field that callers can also set directly, so both paths must be kept in
 * mind when tracing changes.
 */
public static void setVersionUpdateFlag(boolean need) {
	sVersionUpdateNeeded = need;
}

/**
 * The log line is written only when the previous state was false. For example, false to true logs,
 * false to false logs, and true to false stays silent. The assignment always runs, whether or not
 * a log line was written.
 */
public static void setLoginState(boolean log) {
	if(!sLogined)
		Functions.Log(">>> set LoginState " + log);
	sLogined = log;
}

/**
 * deviceId starts as an empty string but is public and can be set to null; this getter turns null
 * into "" so callers can concatenate safely.
 */
public static String getDeviceId(){
	return deviceId!=null?deviceId:"";
}
/**
 * Returns userName when it is neither null nor empty, otherwise "", so callers never receive null.
 */
public static String getNullUser(){ return (!TextUtils.isEmpty(userName) ? userName : "");}

/**
 * Setter for the private large-ad flag; isMainLargeAdForceClosed is the matching reader, and
 * resetAdState also clears it.
 */
public static void setMainLargeAdForceClosed(boolean isClosed) {
	MainAdvBigForceClose = isClosed;
}

public static boolean isMainLargeAdForceClosed() {
	return MainAdvBigForceClose;
}

/**
 * Clears four close flags; NewsListForceClose and the news id map are left unchanged by this
 * method.
 */
public static void resetAdState() {
	MainAdvBigForceClose = false;
	MainAdvForceClose = false;
	NewsDetailForceClose = false;
	NewsLotteryDetailForceClose = false;
}

/**
 * A key of 0 means no key is held; getHttpKey and resetHttpKey both treat 0 this way.
 */
public static long httpKey = 0;
public static long httpKeyValidateTime = 0;
/**
 * 10 * 60 * 1000 = 600,000 ms, a ten-minute window against which the gap between key reads is
 * measured.
 */
public static long validateTime = 10 * 60 * 1000;

/**
 * Each read of a non-zero key renews the stamp, so the window counts from the most recent read
 * rather than from when the key was set.
 */
public static long getHttpKey() {
	// With no key the stamp goes back to 0; the first read after a key appears then sets the stamp
	// to now, which gives a zero gap on that read.
	if (httpKey == 0) {
		httpKeyValidateTime = 0;
	} else if (httpKeyValidateTime == 0) {
		httpKeyValidateTime = System.currentTimeMillis();
	}

	// The gap since the last read picks the argument: a gap over 600,000 ms, say 11 minutes,
	// passes 10, while a shorter gap, say 3 minutes, passes the full validateTime.
	if (httpKey != 0) {
		if (System.currentTimeMillis() - httpKeyValidateTime > Globe.validateTime) {
			BootstrapManager.getInstance().sessionInValidateRequest(10);
		} else {
			BootstrapManager.getInstance().sessionInValidateRequest(
					Globe.validateTime);
		}
		// Updated after the request call, so the gap check above always compares against the
		// previous read, not this one.
		Globe.httpKeyValidateTime = System.currentTimeMillis();
	}

	return httpKey;
}

/**
 * Clearing the key also clears sSettingPublish, so the next key starts with the publish flag
 * false, as its comment requires.
 */
public static void resetHttpKey() {
	httpKey = 0;
	httpKeyValidateTime = 0;
	sSettingPublish = false;
}

public static boolean sSettingPublish = false;// 每次更新HttpKey后，都更新订阅服务器

/**
 * Returns true whenever nobody is logged in, so callers only get false for a logged-in user.
 */
public static boolean checkToken(){
	if(!isLogined()) return true;
	// Measured from TokenTime, which is a public field set elsewhere; if it was never set it is 0
	// and the gap equals the current epoch time.
	long checkTime = System.currentTimeMillis() -  Globe.TokenTime;
	// token超过50分钟视为过期
	if (TextUtils.isEmpty(Token) || checkTime > 50 * 60 * 1000) {
		// Reached for an empty or null Token, or when the gap exceeds 3,000,000 ms; for example, a
		// token stamped 51 minutes ago gives 3,060,000 and fails.
		return false;
	} else {
		return true;
	}
}
public static long fundsJsonTime = 0;//开户资金
public static boolean againAdv=true;
/**
 * Gives a timestamp that holds steady within each minute. For example, a first call at time T
 * stores T, a call at T+30 s still returns T, and a call at T+60 s stores and returns T+60 s.
 */
public static long getKeyTime(){
	long temp_time = System.currentTimeMillis();
	// failNum * 6 = 60,000 ms, the one-minute step used below.
	int failNum=10000;
	// 每分钟更新一次时间戳
	if(fundsJsonTime==0 || temp_time-fundsJsonTime>=(failNum*6)){
		// Also runs when fundsJsonTime is 0, so the first call always stores the current time
		// instead of returning 0.
		fundsJsonTime=temp_time;
	}
	return fundsJsonTime;
}

/**
 * A plain public flag with no accessor; any code may set or clear it at any time.
 */
public static boolean NEEDSYNCSTOCK = false;
}
