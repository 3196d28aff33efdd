/*
 * Gathers the app's shared constants as fields of one interface, so any class can read them by
 * name or by implementing it. They fall into groups: server addresses and relative page paths;
 * integer request, protocol, screen, menu and web ids; the nested MarketId codes, whose five-digit
 * values share a prefix within each market group (20101 to 20119, 20201 to 20206, and so on up to
 * 20701 to 20707); and string keys passed between screens or kept as settings. Nothing here runs
 * code except the array initializers and LDB_INFO_URL, which are evaluated once when the interface
 * is first initialized. Many integer values repeat across groups, so a code only means something
 * together with the channel or screen that reads it.
 */
package com.icbc.invest;

import com.icbc.invest.util.Functions;

/**
 * Every field is implicitly public, static and final. An int, byte, boolean or String set from a
 * constant expression is a compile-time constant, and javac copies it into each class that reads
 * it. A changed value therefore only reaches classes recompiled against the new one. Array fields
 * are final references only: any caller can still reassign their elements, and every other reader
 * sees that change.
 */
public interface GameConst {

	/**
	 * 8000 is also COMM_TRADE_PUBLIC further down. Duplicate case labels do not compile, so one
	 * switch over an int cannot handle both names as separate cases.
	 */
	int MAIN_STOCK_PIPE = 8000;// 主站行情管道;
	int MAIN_GOLDEN = 40001;/*****************黄金***************/

	String phoneDefault = "400-00000000";
	/**
	 * These and the other full addresses are bare literals; nothing here builds or checks them.
	 * Several share one host, so moving a service means editing each literal that names it.
	 */
	String changePwdUrl = "http://community.example/market/changepwd";
	String registerUrl = "http://community.example/market/register";
	String roadShowUrl = "http://community.example/market/";
	String infoUrl = "http://news.example/wap/news/news/gaoduan/index.html";
	String ztjkUrl = "http://news.example/wap/news/ztjk/index.html";
	String yjfkUrl = "http://community.example/feedback/mobile/index.php?r=yjfk.show";
	String jptjUrl = "http://news.example/wap/news/jptj/android.html";// 荐牌统计
																			// Url
	String MARKET_XXDL_URL = "http://news.example/wap/data/ipad/stock/";
	String MARKET_XXDL_END = "index.json";
	/**
	 * Has eight labels, the same count as popupWin_Table_Ids. Code that reads both arrays with one
	 * index depends on their length and order staying equal, so an entry inserted or removed in
	 * one must be mirrored in the other.
	 */
	String[] popupWin_Table_Names = { "最新浏览", "决策系统", "五分钟涨幅", "股指/期货", "基金",
			"外汇市场", "港股行情", "债券" };
	/**
	 * Holds the same eight labels as popupWin_Table_Names, but as a separate array object.
	 * Reassigning an element of one at run time does not touch the other.
	 */
	public static final String[] popupWin_Table_Names1 = { "最新浏览", "决策系统",
			"五分钟涨幅", "股指/期货", "基金", "外汇市场", "港股行情", "债券" };
	/**
	 * Uses boxed Integer rather than int, so the array can be passed where Integer[] or Object[]
	 * is expected. If an element is set to null at run time, unboxing it to int throws
	 * NullPointerException.
	 */
	Integer[] popupWin_Table_Ids = { R.drawable.popupwindow_new_view_bt,
			R.drawable.popupwindow_new_decide_bt,
			R.drawable.popupwindow_new_minute_bt,
			R.drawable.popupwindow_new_index_bt,
			R.drawable.popupwindow_new_fond_bt,
			R.drawable.popupwindow_new_moneymarket_bt,
			R.drawable.popupwindow_new_hklittle_bt,
			R.drawable.popupwindow_new_board_bt };
	/**
	 * Holds the same eight drawables as popupWin_Table_Ids, in a separate array. The two can drift
	 * apart if either one is modified at run time.
	 */
	public static final Integer[] popupWin_Table_Ids1 = {
			R.drawable.popupwindow_new_view_bt,
			R.drawable.popupwindow_new_decide_bt,
			R.drawable.popupwindow_new_minute_bt,
			R.drawable.popupwindow_new_index_bt, R.drawable.popupwindow_new_fond_bt,
			R.drawable.popupwindow_new_moneymarket_bt,
			R.drawable.popupwindow_new_hklittle_bt,
			R.drawable.popupwindow_new_board_bt };

	// 用户定制首页引导页图片资源
	Integer[] userLead_img = { R.drawable.user_lead_img_01,
			R.drawable.user_lead_img_02, R.drawable.user_lead_img_03 };

	/**
	 * Holds nine drawables, cs_logo_1 to cs_logo_9, so element i is cs_logo_(i+1). Valid indexes
	 * are 0 to 8, and ids[9] throws ArrayIndexOutOfBoundsException.
	 */
	public static final Integer[] ids = { R.drawable.cs_logo_1,
			R.drawable.cs_logo_2, R.drawable.cs_logo_3, R.drawable.cs_logo_4,
			R.drawable.cs_logo_5, R.drawable.cs_logo_6, R.drawable.cs_logo_7,
			R.drawable.cs_logo_8, R.drawable.cs_logo_9 };
		
	/**
	 * json更新基本路径
	 */
	String Baseurl = "http://news.example/wap/html/1/";
	/**
	 * Unlike the url_ paths below it, this is a full address with a scheme, so it can be opened
	 * without a base.
	 */
	String WEBVIEW_DEFAULT_LINK = "http://mobile.example/util/1121tz/index.php";// webview的默认打开地址

	/**
	 * This and most url_ fields below are relative paths with no scheme, host or leading slash.
	 * They only become full addresses after a base that ends in '/', such as URL_ROOT, Baseurl or
	 * MY_STOCKS_URL_PREFIX. The path is appended unchanged after the base's host.
	 */
	public static final String url_rmsj = "wap/ui/ydui/index.html";// 热门十家
	public static final String url_jcsj = "wap/ui/ydui/jcsj.html";// 机厂十家

	/*************************************** 资讯分类 **********************************************/
	public static final String url_zxzs = "wap/news/news/gaoduan/zxzx.html";// 资讯
	/**
	 * This path and most of its neighbours end in the fixed segment '/1.html', while url_zxzs and
	 * url_rmxw end directly in a file name. Code that swaps the trailing segment would need to
	 * handle both shapes.
	 */
	public static final String url_yzbw = "wap/news/news/gaoduan/yzbw/1.html";// 沿沪深301线
	public static final String url_jryw = "wap/news/news/gaoduan/jryw/1.html";// 今日要闻
	public static final String url_gsxw = "wap/news/news/gaoduan/gsxw/1.html";// 公司新闻
	public static final String url_rmxw = "wap/news/news/gaoduan/rmxw.html";// 热门新闻
	public static final String url_bgtd = "wap/news/news/gaoduan/bgtd/1.html";// 重要人事变更
	public static final String url_jrgg = "wap/news/news/gaoduan/jrgg/1.html";// 今日公告
	public static final String url_qqsc = "wap/news/news/gaoduan/qqsc/1.html";// 国内期货市场
	public static final String url_chjy = "wap/news/news/gaoduan/chjy/1.html";// 沪深龙虎榜
	public static final String url_yjbg = "wap/news/news/gaoduan/yjbg/1.html";// 券商研究报告
	public static final String url_dzhyj = "wap/news/news/gaoduan/zhyj/1.html";// 大智慧研究
	/**
	 * Unlike its neighbours in this block, this is a full address, and a second full address
	 * follows its 'l=1024&' text, the same string as LIMIT_LEVEL2_GOLD_TAG. Prefixing it with a
	 * base would put two hosts in one string.
	 */
	public static final String url_hjnc = "http://news.example/staticize/l=1024&http://news.example/wap/news/hjnc/gaoduan/hjnc_cjkx.html";// 黄金能场
	/*************************************** 资讯分类 **********************************************/

	public static final String url_hgsj = "wap/ui/ydui/hgsj.html";// 港股十家
	public static final String url_sqfyb = "http://community.example/market/index/";// 社区
	public static final String url_sqhd = "http://community.example/guess/index/id/1/";// 社区活动
	public static final String url_sqtw = "http://community.example/roadshow/optionmine";// 社区讨论
	public static final String url_sqly = "http://community.example/roadshow";// 社区路演(同讨论)
	public static final String url_ssgs = "wap/ui/ydui/ssgs.html";// 牛股线索
	/**
	 * This and the next few ads addresses already carry a query string, so any extra parameter
	 * must be joined with '&', not a second '?'.
	 */
	public static final String url_jinrongjie = "http://ads.example/adsFrontv/financialStreet.php?service=index"; // 金融街
	public static final String url_homeAdv = "http://ads.example/adsFrontv/p1.php?service=getData"; // 首页广告
	public static final String url_register_yhxy = "http://pay.example/rulesregister.jsp";// 注册协议
	public static final String MARKET_LIST_URL = "http://news.example/wap/data/scfl.json";
	public static final String url_withdraw_contraint = "http://news.example/wap/data/lottery/czsm/tksm.html"; // 提款条件
	public static final String URL_LOTT_GENERAL = "http://news.example//wap/data/lottery/lottery_config.json";// 彩票通用接口
	public static final String URL_WEB_UPGRADE = "http://news.example/wap/data/lottery/version.json";
	/**
	 * This value and the next, plus the account-page addresses, use https; most other addresses in
	 * this interface use http.
	 */
	public static final String URL_QianGui = "https://contest.example/m/"; // 乾骧大赛Url
	public static final String URL_QianGuiFirst = "https://contest.example/m/tg.php"; // 第一次进入乾骧大赛Url
	/**
	 * Ends with an empty accessToken parameter. A token appended directly after the '=' completes
	 * it; as the constant stands, the parameter has no value.
	 */
	public static final String url_userCenter = "https://account.example/UserCenter/page/account/accoutManage?accessToken=";
	/**
	 * Ends with '/', so the relative url_ paths above, which have no leading slash, join to it
	 * without a doubled or missing separator. MY_STOCKS_URL_PREFIX holds the same text as a
	 * separate literal.
	 */
	public final static String URL_ROOT = "http://news.example/";

	String LOTTERY_HALL_LEFT_URL = "http://ads.example/adsFrontv/p2.php?service=enter";
	String url_shuqian = "http://ads.example/adsFrontv/adsMoney.php?service=index"; // 熟钱中心地址
	String url_forgetWord = "https://account.example/UserCenter/page/account/forgetPass?source=5"; // 忘记密码

	String ADV_URL = "http://news.example/wap/data/mobile/advImg.json";
	String MY_STOCKS_URL_PREFIX = "http://news.example/";
	String URL_XGFX_JSON = "http://news.example/wap/news/xgfx/json/index.json";
	/**
	 * This base and StockYTBaseURL differ only in their fy and yt segments. Both end with '/', so
	 * a code or file name can be appended directly.
	 */
	String StockFYBaseURL = "http://data.example/wap/data/fy/f10/";
	String StockYTBaseURL = "http://data.example/wap/data/yt/f10/";
	/**
	 * The method call makes this value not a compile-time constant, so it is not inlined. It is
	 * computed once, when GameConst is initialized, and every later read returns that same string,
	 * keytime included, for the life of the process. Any exception thrown inside
	 * Functions.getTimeMill() at that moment surfaces as ExceptionInInitializerError at the first
	 * read of this field or of the arrays.
	 */
	String LDB_INFO_URL = "http://news.example/wap/data/gold/config.json?keytime=" + Functions.getTimeMill();

	/**
	 * @category MarketId
	 */
	interface MarketId {

		/**
		 * 深沪
		 */
		interface Hushen {

			// 沪深A股
			int HUSHEN_A = 20101;

			// 沪深板块指数
			int SECTORS = 20102;

			// 沪深指数
			int INDEXS = 20103;

			// 深圳创业板
			int GEM = 20104;

			// 深圳中小企业板
			int SME = 20105;

			// 上海A股
			int SH_A = 20106;

			// 深圳A股
			int SZ_A = 20107;

			// 上海B股
			int SH_B = 20108;

			// 深圳B股
			int SZ_B = 20109;

			// 深圳H股
			int SZ_H = 20110;

			// 深圳第三市场
			int SZ_THIRD = 20111;

			// 中关村股权代办转让系统
			int ZGC_THIRD = 20112;

			// 上海风险警示板
			int SH_RISK = 20113;

			// 上海摘牌
			int SH_DELISTED = 20114;

			// 深圳摘牌
			int SZ_DELISTED = 20115;

			// 上海基金
			int SH_FUND = 20116;

			// 深圳基金
			int SZ_FUND = 20117;

			// ETF基金
			int ETF = 20118;

			// LOF基金
			int LOF = 20119;

		}

		/**
		 * 港股
		 */
		interface Hongkong {

			// 港股指数
			int INDEXS = 20201;

			// H股
			int H_SHARES = 20202;

			// AH股
			int AH_SHARES = 20203;

			// 港股主板
			int MAIN = 20204;

			// 港股红筹股
			int RED_CHIP = 20205;

			// 港股蓝筹股
			int BLUE_CHIP = 20206;

		}

		/**
		 * 国际市场
		 */
		interface Global {

			// 国际指数
			int COMMON = 20301;

			// 欧美市场
			int EURO_AMERICA = 20303;

			// 亚太市场
			int AISA_PACIFIC = 20302;

		}

		/**
		 * 外汇市场
		 */
		interface exchange {

			// 外汇国内市场
			int RMB = 20501;

			// 外汇欧美主要市场
			int GLOBAL = 20502;

			// 贵金属
			int METAL = 20503;

		}

		/**
		 * 基金市场
		 */
		interface Fund {

			// 股票型基金
			int STOCK_FUND = 20601;

			// 债券型基金
			int BOND_FUND = 20602;

			// 混合型基金
			int COMMINGLED_FUND = 20603;

			// 保本型基金
			int GUARANTEED_FUND = 20604;

			// 货币型基金
			int MONETARY_FUND = 20605;

		}

		/**
		 * 期货市场
		 */
		interface Futures {

			// 普通期货
			int COMMON = 20401;

			// 股指期货
			int STOCK_INDEX = 20402;

			// 上海期货
			int SHFE = 20403;

			// 创业板期货
			int GEM = 20404;

			// 中小板市场
			int SME = 20405;

			// 伦敦金属交易所
			int LME = 20406;

			// 纽约商品交易所
			int NYMEX = 20407;

			// 商品期货次级市场
			int COMMODITY_FUTURES = 20408;

			// 北京石油交易所
			int BOCE = 20409;

			// 上海黄金交易所
			int SHGE = 20410;

			// 上海证券交易所
			int SHSE = 20411;

			// 美国纽约商品交易所黄金
			int COMEX = 20412;

			// 美国芝加哥期货交易所
			int CBOT = 20413;

			// 美国洲际交易所
			int ICE = 20414;

			// 新加坡国际金融交易所
			int SIMEX = 20415;

			// 电子盘
			int ELECTRONIC = 20416;

		}

		/**
		 * 债券市场
		 */
		interface Bond {

			// 深圳国债
			int SZ_SE_BOND = 20702;

			// 深圳企业债
			int SZ_CON_BOND = 20704;

			// 深圳国库券回购
			int SZ_BUY_BACK = 20707;

			// 上海国债
			int SH_SE_BOND = 20701;

			// 上海企业债
			int SH_CON_BOND = 20703;

			// 上海国库券回购
			int SH_BUY_BACK = 20705;

			// 上海交易所回购
			int SH_IN_OUT = 20706;
		}
	}

	/**
	 * @Category PIPE_CONST
	 */
	interface PIPE_CONST {
		/**
		 * Pipe ids reuse numbers from other groups. STOCK_PIP_DDAN2 (1022) equals
		 * REQUEST_PIP_MAINMODELEFT, STOCK_PIP_DDAN1 (2201) equals REQUEST_PIP_MAINMODERIGHT,
		 * STOCK_PIP_GZDZX (2310) equals COMM_FUND_BASE, and MAIN_INDEX (3001) equals COMM_WARNING.
		 * An id alone does not tell which group it came from.
		 */
		int STOCK_MINE_A = 1001;// 自选请求A
		int STOCK_MINE_B = 1002;// 自选请求B
		int STOCK_MINE_FIRST = 1003;// 家里请求B
		int STOCK_SVL2 = 1010; // 走势图数据请求
		int STOCK_INFO = 1024; // 个股详细信息
		int STOCK_MINUTE = 1100; // 五档里分时
		int STOCK_PIP_DDAN1 = 2201;// 买卖盘请求数据
		int STOCK_PIP_DDAN2 = 1022;
		int STOCK_PIP_GZDZX = 2310;// 个股打左线请求数据，股市走势底线数据
		/**
		 * Has the same trailing comment as STOCK_SVL2 but a different value, 2010 against 1010.
		 * 2010 is also SCREEN_STOCK_PAY.
		 */
		int STOCK_SVL = 2010; // 走势图数据请求
		int MAIN_INDEX = 3001;// 主界面
		int LEAD_PLATE = 3000;// 主界面领涨板块请求
	}

	// 云操盘类型
	interface CLOUD_TYPE {
		/**
		 * These codes are Strings, not ints. Compare them with equals, and note that an int 2
		 * never equals the string "2". The four values cover "0" to "3", each used once.
		 */
		String ASTOCK = "2";
		String HSTOCK = "3";
		String OPTION = "1";
		String SPOT = "0";
	}

	// activity,fragment 页面跳转
	interface FragmentId {
		/**
		 * Fragment ids overlap other groups: DYNAMIC_FRAGMENT_ID (1000) equals SCREEN_MAINMENU and
		 * COMM_INIT_DATA, MARKET_FRAGMENT_ID (1002) equals SCREEN_SUBMENU02,
		 * MINE_STOCK_FRAGMENT_ID (1005) equals SCREEN_SUBMENU05, and CLOUND_FRAGMENT_ID (7101)
		 * equals SCREEN_CLOUND_LIST.
		 */
		int CLOUD_FRAGMENT_HOME = 2000;
		int CLOUND_EXCHANGE_FRAGMENT_ID = 7111;// 兑换
		int CLOUND_FRAGMENT_ID = 7101;
		int DYNAMIC_FRAGMENT_ID = 1000;
		int MARKET_FRAGMENT_ID = 1002;
		int MINE_STOCK_FRAGMENT_ID = 1005;
		int MINES_STOCK_FRAGMENT_ID = 1006;
	}

	// 进场前首次浏览.
	public static final String FIRST_VIEW = "FIRST_VIEW";
	// 首次自选浏览.
	public static final String FIRST_WARN = "FIRST_WARN";
	// 用户名.
	public static final String USER_NAME = "USER_NAME";
	// 用户密码.
	public static final String USER_PASSWORD = "USER_PASSWORD";
	// RSA加密的密码
	public static final String USER_RSA_PWD = "USER_RSA_PWD";
	// 登录方式.
	public static final String LOGIN_TYPE = "LOGIN_TYPE";
	// 系统ID.
	public static final String SYSTEM_ID = "SYSTEM_ID";
	// 手机唯一码.
	public static final String USER_TAG = "USER_TAG";
	// 昵称.
	public static final String NICK_NAME = "NICK_NAME";
	// 手机号码.
	public static final String PHONE_NUMBER = "PHONE_NUMBER";
	// 手机唯一码2.
	public static final String DEVICE_ID = "DEVICE_ID";
	// 用户ID.
	public static final String USER_ID = "USER_ID";
	/**
	 * Like the keys above, each value is the same as the field's name. Run-time lookups compare
	 * the text, not the Java name, so renaming the field has no effect at run time, but changing
	 * the value stops it matching any entry keyed by the old text.
	 */
	public static final String USER_FINGER = "USER_FINGER";
	public static final String USER_BANK_INFO = "USER_BANK_INFO";
	public static final String USER_BIND_INFO = "USER_BIND_INFO";
	public static final String NEED_CHANGE_PWD = "NEED_CHANGE_PWD";
	// 首页广告图片.
	public static final String AD_IMAGE = "AD_IMAGE";
	public static final String AD_IMAGE_ID = "AD_IMAGE_ID";
	public static final String IS_VIP = "IS_VIP";
	/**
	 * Written in hex but simply 0 and 1. Any other number matches neither constant.
	 */
	public static final int NO_ISNT_VIP = 0x0000;
	public static final int YES_IS_VIP = 0x0001;
	public static final String MOBLE_TYPE = "mobile";
	public static final String REALNAME_TYPE = "realuname";

	/**
	 * 策略风格
	 */
	byte MINUTEKLINE_MENU_ARRAY_LENS = 5;
	/**
	 * Six consecutive values from 0 to 5. KIND_ONE to KIND_SIX use the same numbers, so an int
	 * alone cannot show whether it holds a MODE or a KIND. MINUTEKLINE_MENU_ARRAY_LENS above is a
	 * byte, so arithmetic with it widens to int.
	 */
	public static final int MODE_ONE = 0x00;
	public static final int MODE_TWO = 0x01;
	public static final int MODE_THREE = 0x02;
	public static final int MODE_FOUR = 0x03;
	public static final int MODE_FIVE = 0x04;
	public static final int MODE_SIX = 0x05;
	/**
	 * 数据开关
	 */
	// 时间开关.
	public static final String TIME_STOCK_MINE = "TIME_STOCK_MINE";
	public static final String TIME_KLINE = "TIME_KLINE";
	public static final String TIME_MINUTE = "TIME_MINUTE";
	public static final String TIME_RANK = "TIME_RANK";
	// 内容开关.
	public static final String LIMITS = "LIMITS";
	/**
	 * These are indexes, not bit masks. Values 0 to 13 are each used once, then 16 and 18; 14, 15
	 * and 17 are unused here. The lines are not in numeric order: LIMIT_ZJJG is 5, while
	 * LIMIT_GSZB on the next line is 3.
	 */
	public static final int LIMIT_QQZS = 0x00;// 期权指数
	public static final int LIMIT_WHSC = 0x01;// 外汇市场
	public static final int LIMIT_ZJJG = 0x05;// 资金结构
	public static final int LIMIT_GSZB = 0x03;// 个股指标
	public static final int LIMIT_GGSC = 0x02;// 港股市场
	public static final int LIMIT_JDTJ = 0x04;// 阶段统计
	public static final int LIMIT_DZHYJ = 0x06;// 大智慧研究
	public static final int LIMIT_BS = 0x09;// 买卖点
	public static final int LIMIT_LEVEL2_SZ = 0x07;// 深证Level2权限
	public static final int LIMIT_LEVEL2_SH = 0x08;// 上证Level2权限
	public static final int LIMIT_STOCK_POND = 0x0b;// 股票池
	public static final int LIMIT_LEVEL2_GOLD = 0x0a;// 流通金权限
	/**
	 * The number in this tag lines up with the index above it: 1 << 10 = 1024, and
	 * LIMIT_LEVEL2_GOLD is 0x0a, which is 10. LIMIT_FXJ_TAG follows the same pattern, 1 << 13 =
	 * 8192 with LIMIT_FXJ at 13.
	 */
	public static final String LIMIT_LEVEL2_GOLD_TAG = "l=1024&";
	public static final int LIMIT_DDE = 0x0c;
	public static final int LIMIT_FXJ = 13;
	public static final String LIMIT_FXJ_TAG = "l=8192&";
	public static final int LIMIT_MONI = 16;
	public static final int LIMIT_YCP = 18;
	// 资讯预览
	public static final String STOCK_NEWS_URL = "http://news.example/wap/data/ipad/stock/";
	public static final String STOCK_NEWS_END = "list/1.json";

	// 资讯话题
	public static final String STOCK_TOPIC_URL = "http://news.example/wap/data/ipad/stock/";
	public static final String STOCK_TOPIC_END = "hd/1.json";
	public static final String WEIBO_LOGIN_INFO = "WEIBO_LOGIN_INFO";
	/**
	 * 0xfffd is 65533. That fits an unsigned 16-bit field (up to 65535), but cast to a signed
	 * short it reads back as -3.
	 */
	public static final int GZQH_INDEX = 0xfffd;

	// 云操盘URL
	public static final String CLOUD_BBS = "http://reviews.example:8080/bbs_server/simplebbs.html?typeId=1001&subjectId=";

	public static final String IMEI_STR = "IMEI_STR";
	public static final String NOTIFICATION_ID = "notificationId";
	public static final String MINE_MSG_FLAG = "MINE_MSG_FLAG";// 自选股消息
	// 未订阅情况下自选股消息推送开关
	public static final String MINE_STOCK_PUSH_FLAG = "MINE_STOCK_PUSH_FLAG";
	// 昨日资金异动推送
	public static final String ZJLYD_PUSH_FLAG = "ZJLYD_PUSH_FLAG";
	public static final String ZFYD_PUSH_FLAG = "ZFYD_PUSH_FLAG";
	// 昨日涨速异动推送
	public static final String ZSYD_PUSH_FLAG = "ZSYD_PUSH_FLAG";
	// 沪深异动推送
	public static final String HSYD_PUSH_FLAG = "HSYD_PUSH_FLAG";
	// 自选股推送开关
	public static final String MINESTOCK_SUM = "MINESTOCK_SUM";
	// ****************沪深闪电战数据***********************//
	public static final int COMM_INIT_DATA = 1000;// 初始化数据
	/**
	 * These request codes count down from COMM_INIT_DATA (1000) to 998 and then continue at 900 to
	 * 904. COMM_MACH_LIST (2000) equals SCREEN_MINUTE and FragmentId.CLOUD_FRAGMENT_HOME.
	 */
	public static final int COMM_WML_PAGE = 999;/* wml页面 */
	public static final int COMM_JSON_DATA = 998;/* json反馈 */
	public static final int COMM_MACH_LIST = 2000;/* 狙击界面列表数据 */
	public static final int COMM_CSY_EXP_LIST = 900;/* 持仓建议列表数据 */
	public static final int COMM_CSY_EXP_GRAPH = 901;/* 持仓建议历史口碑数据 */
	public static final int COMM_CSY_EXP_DETAIL = 902;/* 持仓建议详细数据 */
	public static final int COMM_STOCK_MINE_WARN = 903;/* 自选股预警设置 */
	public static final int COMM_OBSERVER_COMMENT_ID = 904;/* 专家评论内容 */

	/**
	 * 20000 is also SCREEN_RANKING and SCREEN_CASH_RANKING_SHSZA, and COMM_KEY_C (21000) equals
	 * SCREEN_STOCK_STATIS.
	 */
	public static final int COMM_KEY_D = 20000;
	public static final int COMM_KEY_C = 21000;

	/*************** 市场列表数据 ****************/
	public static final int COMM_QUOTATION_LIST = 2100;// 行情报价
	public static final int COMM_PART_STAT = 2103; // 个股统计版块联动
	/**
	 * COMM_LV2_LIST on the next line holds the same 2105. Any numeric comparison treats the two as
	 * one code, and a switch may list only one of them as a case label.
	 */
	public static final int COMM_LEVEL2_STOCK_LIST = 2105;// 2.0统计列表
	public static final int COMM_LV2_LIST = 2105;
	public static final int COMM_BASE_DATA = 2200;
	public static final int COMM_FLASH_INDEX_DATA = 2207;/* 分时指标统计数据 */
	public static final int COMM_STOCK_TRADE_DATA = 2204;/* 成交明细数据 */
	public static final int COMM_STOCK_PRICE_FLUCTUATION = 2206;/* 个股涨速 */

	/******************** 资金流向 *******************/
	public static final int COMM_LEVEL2_TRADE_DATA = 2915;/* 大单统计 */
	public static final int COMM_LEVEL2_TRADE_DETAIL = 2916;/* 大单明细 */
	public static final int COMM_LEVEL2_TRADE_LIST = 2917;/* 大单异动个股明细列表 */
	public static final int COMM_LEVEL2_STOCK_DDX = 2918;/* 个股dde x */
	public static final int COMM_LEVEL2_STOCK_DDY = 2919;/* 个股dde y */
	public static final int COMM_LEVEL2_STOCK_DDZ = 2920;/* 个股dde z */
	public static final int COMM_LEVEL2_STOCK_MINDDE_DETAIL = 2921;/* dde指标分时详细数据 */
	public static final int COMM_LEVEL2_STOCK_MINDDX = 2922;/* dde指标大单分时数据 */
	public static final int COMM_LEVEL2_STOCK_TRADEVOL = 2923;// 个股成交明细
	public static final int COMM_LEVEL2_STOCK_BUYSELLVOL = 2924;// 个股买卖盘明细
	public static final int COMM_LIVE_CONNECT = 2925;// 直播链接
	/**
	 * Numbering jumps here from 2925 to 2976 and 2977. The codes in between belong to other
	 * groups, for example COMM_LEVEL2_DDELIST (2930) and COMM_LOGIN (2936).
	 */
	public static final int COMM_LEVEL2_STOCK_BIGTRADE = 2976;// 个股大单统计明细
	public static final int COMM_LEVEL2_INDEX_BIGSTRADE = 2977;// 大盘实时统计明细
	/********************************************/

	public static final int COMM_EVENT = 3007;/* 消息推送服务10秒心跳 */
	public static final int COMM_INFO_LIST = 2700;/* 资讯列表 */
	public static final int COMM_INFO_NEXT_LIST = 2701;/* 资讯下翻列表 */
	public static final int COMM_INFO_DETAIL_DATA = 2710;/* 资讯详细 */
	/* 微盘APP */
	public static final int COMM_NEW_QUOTATION_LIST = 2955;// 查询最新行情数据
	public static final int COMM_MABIAO = 2956;/* 请求个股列表 */
	public static final int COMM_STOCK_BOMB = 2957;/* 股内爆表 */
	public static final int COMM_STOCK_EXRIGHTS = 2958;/* 个股除权数据 */
	public static final int COMM_INTEREST_LIST = 2959;/* 热点自选股推荐列表 */
	public static final int COMM_INTEREST_LIST_NEWS = 2982;/* 热点自选股推荐列表-快讯列表 */
	public static final int COMM_STOCK_INTEREST = 2960;/* 关心此股的股友也关心 */
	public static final int COMM_STOCK_FX = 2973; /* 个股详细页面--新增分笔 */
	public static final int COMM_REGION_INTEREST = 2962;/* 板块详细页面【板块领涨个股 & 板块详细】 */
	public static final int COMM_IMPORTANT = 2964;/* 重要事件 */
	public static final int COMM_TIME = 2963; /* 时间轴 */
	public static final int COMM_INDEX_UPDOWN = 2965;/* 指数涨跌信息 */
	public static final int COMM_KLINE_DATA = 2944;// K线图数据请求
	public static final int COMM_MINUTE_DATA = 2942;/* 行情-分时图数据 */
	public static final int COMM_MOVE_DATA = 2940;/* 盘中异动数据 */
	public static final int COMM_NEW_MATCH_DATA = 2943;/* 当日比赛数据 */
	public static final int COMM_STATIC_DATA = 2939;/** 统计数据 **/
	public static final int COMM_FUTURE_TABLE = 2938;/* 期货列表数据 */
	/**
	 * 101 is also COMM_PUBLIC_SET and COMM_3009_101. COMM_LOTTERY on the next line (3004) equals
	 * JCZQ_DATA_PROTO. None of these pairs can appear as separate case labels in one switch.
	 */
	public static final int COMM_LOTTERY_EVENT = 101; // 彩票滚球事件
	public static final int COMM_LOTTERY = 3004; // 彩票推荐赛事
	public static final int COMM_FUTURE_LIST = 2937;/* 实时行情 -期货列表数据 */
	public static final int COMM_FUTRUE_TYPE_LIST = 2981;/* 行情-期货分类列表 */
	public static final int COMM_FUTURE_JL_DATA = 2941;/* 基差图--》基差率 */
	public static final int COMM_FUND_FEBD = 2313;
	public static final int COMM_FUND_BASE = 2310;
	public static final int COMM_FUND_STOCK_DATA = 2300;/* 股市走势项目数据 */
	public static final int COMM_FUND_MONEY_DATA = 2301;/* 货币市场数据 */
	public static final int COMM_CASH_RMB_DATA = 2500;/* 外汇市场7国货币价格查询项目请求 */
	public static final int COMM_FUND_CGLB = 2312;
	public static final int COMM_FUND_CYJG = 2314;
	public static final int COMM_FUND_LIST = 2331;/* 基金统计 */
	public static final int COMM_FUND_JJGK = 2315;/* 基金概况 */
	public static final int COMM_FUND_JZZZ = 2316;/* 基金走势 */
	public static final int COMM_FUND_JZZS = 2311;/* 基金净值 */
	public static final int COMM_MODULE_LIST = 2984;/* 最近浏览模块数据 */
	public static final int COMM_SPECIAL_INFO = 2986;/* 全息解盘个股 */
	public static final int COMM_TWODAY_MINUTE_DATA = 2985;/* 个股两日分时 */
	public static final int OPTION_LIST = 2987;/* 权证列表 */
	/**
	 * This and COMM_WARNING_DATA share a trailing comment but differ by one (2945 and 2946), so
	 * code tells them apart by number only.
	 */
	public static final int COMM_ALERT_DATA = 2945;/* 行情-到价提醒数据 */
	public static final int COMM_WARNING_DATA = 2946;/* 行情-到价提醒数据 */
	public static final int COMM_TEXTVIEW_DATA = 2947;/* 行情-基本面数据 */
	public static final int COMM_PHONENUMBER_DATA = 2948;/* 绑定号码 */
	public static final int COMM_STOCKPOND_LIST = 2949;/* 股票池统计列表 */
	public static final int COMM_STOCKPOND_NORMALTABLE = 2950;/* 股票池统计列表-普通列表 */
	public static final int COMM_STOCKPOND_MKTABLE = 2951;/* 股票池统计列表-迷康列表 */
	public static final int COMM_STOCKPOND_WARNING = 2952;/* 股票池推送列表-股票池推送列表 */
	public static final int COMM_STOCKPOND_SMS_WARNING = 2953;/* 股票池短信编辑设置 */
	public static final int COMM_UI_TEXT = 2954;
	/**
	 * The trade codes here are 8000, 8010, 8020, 8021, 8100 to 8103 and 8114. 8000 also equals
	 * MAIN_STOCK_PIPE.
	 */
	public static final int COMM_TRADE_PUBLIC = 8000;/* 交易号码提前获取 */
	public static final int COMM_TRADE_KEY = 8010;/* 加密串 */
	public static final int COMM_TRADE_BROKER_LIST = 8020;/* 证券公司 */
	public static final int COMM_TRADE_LOGIN = 8100;/* 登录 */
	public static final int COMM_USER_CONNECTION = 2972;/* 绑定手机 */
	/**
	 * 151 lies in the same small range as the codes from 150 to 161 below. Its value has no digit
	 * in common with COMM_USER_CONNECTION (2972) above.
	 */
	public static final int COMM_2972_151 = 151;
	public static final int COMM_TRADE_ASSETS = 8101;/* 总资产请求 */
	public static final int COMM_TRADE_HOLDING = 8102;/* 持仓请求 */
	public static final int COMM_TRADE_NEW_STOCK_CHECK = 8103;/* 可申购新股 */
	public static final int COMM_TRADE_HISTORY = 8114; // 历史成交
	/**
	 * This six-digit value sits far outside the 8000s used by the rest of this block. It fits an
	 * int, but it exceeds the 65535 limit of any 16-bit field.
	 */
	public static final int COMM_TRADE_HEART_ID = 111111;

	public static final int COMM_TRADE_YYBM_LIST = 8021;/* 营业部 */
	public static final int COMM_TRADE_OUTSIDE = 2935;/* 场外基金赎回 */
	public static final int COMM_STOCK_INFO = 2602;/* 个股基本数据 */
	/**
	 * Codes 150 to 161 are listed out of order here, and COMM_2972_151 takes 151. 152 is not
	 * assigned in this interface.
	 */
	public static final int COMM_VER_CLOUD_PHONENUM = 150;// 手机号码验证未绑定数据
	public static final int COMM_BIND_BANK_CARD_INFO = 159;// 绑定银行卡信息
	public static final int COMM_GET_BIND_BANK_CARD_INFO = 160;// 获取已绑定银行卡信息
	public static final int COMM_BIND_USER_INFO = 157;// 绑定交易账号、身份证、名称
	public static final int COMM_GET_BIND_USER_INFO = 158;// 获取已绑定交易账号、身份证、名称
	public static final int COMM_GET_WISDOM_MONEY = 161;// 获取猪缸
	public static final int COMM_CLOUD_BEANS = 155;// 云豆明细
	public static final int COMM_CLOUD_BEANS_REASON = 156;// 云豆明细的备注
	public static final int COMM_ZHIHUIBI_DETAIL = 153;// 智慧币明细
	public static final int COMM_GET_ZHB_COUNT = 154;// 获取智慧币条数

	/* 微信端行情 */

	public static final int COMM_REGION_LIST = 2101; /* 板块统计 */

	public static final int COMM_SERVICE_INFO = 1903;// 服务协议

	public static final int COMM_MOBILE_DATA = 1904;

	public static final int COMM_AD_IMG = 2902;// 获取广告跳转地址

	public static final int COMM_REGISTER = 2903;

	public static final int COMM_SYNCH_CODES = 1902; // 云操盘绑定手机获取手机号码

	public static final int COMM_FAILED = 2907;

	public static final int COMM_TOLD_FRIEND = 2908;

	public static final int COMM_USERINFO = 2910;

	public static final int COMM_UPDATE_MINE_STOCK = 2912;

	public static final int COMM_LOGIN = 2936;

	public static final int COMM_CHECK = 2904; // 获取验证码接口

	/**
	 * These configuration codes share the 900s with the WEB_ ids near the end of the interface.
	 * COMM_LIST_MARKET_TYPE_CONFIG (950) is the same number as WEB_NEWS_IMG_JPZX.
	 */
	public static final int COMM_FUNDS_CONFIG = 949; // 基金统计配置文件
	public static final int COMM_FUNDSIMG_CONFIG = 948; // 基金统计配置文件Img
	public static final int COMM_LIST_MARKET_TYPE_CONFIG = 950; // 市场分类
																// 配置文件
	public static final int COMM_LIST_WORLD_MARKET_TYPE_CONFIG = 953;

	public static final int COMM_OPEN_ADS_PICTURE_CONFIG = 951;

	public static final int COMM_OPEN_ADS_PICTURE = 952;// 开屏 配置文件

	public static final int LDB_EXPERT_ICON_URL = 938; // 乐道邦配置文件

	public static final int WEB_LDB_INFO = 937; // 乐道邦辅助接口

	/**
	 * These four reuse COMM_ values: 2500 is COMM_CASH_RMB_DATA, 2200 is COMM_BASE_DATA and 2300
	 * is COMM_FUND_STOCK_DATA. 2400 appears nowhere else here. They can only be told apart from
	 * those codes by the context that reads them.
	 */
	public static final int SCREEN_INFO_IMPORT = 2500; // 资讯重要事件

	public static final int SCREEN_INFO_TIME = 2200; // 时间轴

	public static final int SCREEN_INFO_BASE = 2400; // 个股基本数据

	public static final int SCREEN_INFO_LANDMINE = 2300; // 信息地雷

	/**
	 * 2104 is also SCREEN_PANKOU_INFORMATION, written there as 0x838.
	 */
	public static final int COMM_CFG_LIST = 2104; // 配置文件(KLINE,盘口信息,个股联动)

	/** 同花顺 **/
	public static final int COMM_LEVEL2_DDELIST = 2930; // 大单统计列表.
	public static final int COMM_LEVLE2_STOCK_INDEX = 2929; // DDE指标浚
	public static final int COMM_LEVLE2_SUPL = 2928; // 实时供求统计
	public static final int COMM_LEVLE2_BS = 2933; // 买盘卖盘.

	/* 用户、自选股、预警 */
	public static final int COMM_PUBLIC_SET = 101;
	public static final int COMM_USERACTION_STATISTICS = 103;
	/**
	 * Several user codes repeat. COMM_SYNCHRO_MINE_STOCK (105) equals COMM_PACKET_STATISTICS, and
	 * COMM_DOWN_MINE_STOCK (106) equals REQUEST_2955_WDZX. COMM_GET_PHONENUMBER (107) equals
	 * REQUEST_2955_ZXLL. COMM_BIND_DEVICEID (108) equals both COMM_BIND_DEVICE_PHONENUM and
	 * COMM_GET_USER_INFO.
	 */
	public static final int COMM_SYNCHRO_MINE_STOCK = 105;
	public static final int COMM_DOWN_MINE_STOCK = 106;
	public static final int COMM_GET_PHONENUMBER = 107;
	public static final int COMM_BIND_DEVICEID = 108;
	public static final int COMM_USERLOGIN_REGISTER = 111;
	public static final int COMM_USERLOGIN_CHECK = 113;
	public static final int COMM_VER_PHONENUMBER = 120;
	/**
	 * Warning codes run from 300 to 318, but 303, 306, 313 and 314 are not assigned.
	 */
	public static final int COMM_ADD_WARNING = 300;
	public static final int COMM_DEL_WARNING = 301;
	public static final int COMM_HISTORY_WARNING = 302;
	public static final int COMM_WARNING_MES = 304;
	public static final int COMM_WRAN_HEART = 305;
	public static final int COMM_WARNING_SET = 307;
	public static final int COMM_WARNING_EDITSET = 308;
	public static final int COMM_WARNING_RESET = 309;
	public static final int COMM_WARN_PUBLIC_MESS = 310;
	public static final int COMM_WARN_MINE = 311;
	public static final int COMM_WARN_PUBLIC_HISTORYMESS = 312;
	public static final int COMM_WARN_STOCKS_UPDATE = 315;
	public static final int COMM_WARN_MINENUM_UPDATE = 316;
	public static final int COMM_WARN_PUBLIC_REQUEST = 317;
	public static final int COMM_WARN_MINESTOCK_NUM = 318;
	public static final int COMM_LOTTERY_PUSH_REGISTER = 500;
	public static final int COMM_512_PUSH = 512;
	/**
	 * 3000 and 3001 also equal SCREEN_MOBILE_DATA and SCREEN_MOBILE_LOGIN. 3001 additionally
	 * equals MARKET_MODE_GNSC and PIPE_CONST.MAIN_INDEX.
	 */
	public static final int COMM_USERINFO_STATISTICS = 3000;
	public static final int COMM_WARNING = 3001;
	public static final int COMM_STOCK_NEWS_JSON = 3005;
	public static final int COMM_PAY_CHANNEL = 3008;
	public static final int COMM_3009_101 = 101;
	/**
	 * 3004 equals COMM_LOTTERY, and JSON_DATA_PROTO (3005) equals COMM_STOCK_NEWS_JSON, so each
	 * pair is one number under two names.
	 */
	public static final int JCZQ_DATA_PROTO = 3004;
	public static final int JSON_DATA_PROTO = 3005;
	/*************************************** K线图数据开关 *******************************************/
	public static final int KLINE_DDX = 9;// 即时dde统计
	public static final int KLINE_DDY = 10;// 即时dde统计
	public static final int KLINE_DDZ = 11;// 即时dde统计

	public static final int KLINE_BS = 13;// 买卖盘
	public static final int KLINE_SUPL = 12;// 供求
	public static final int KLINE_MACD = 6;// MACD技术指标
	public static final int KLINE_RSI = 7;// RSI技术指标
	public static final int KLINE_WR = 8;// WR技术指标
	public static final int KLINE_DMA = 4;// 平行线差指标
	public static final int KLINE_BIAS = 1;// 乖离率
	public static final int KLINE_KDJ = 5;// 随机指数
	public static final int KLINE_CCI = 3;// 顺势指标
	public static final int KLINE_ARBR = 14;// 人气意愿指标
	public static final int KLINE_CR = 15;// 能量指标
	public static final int KLINE_PSY = 17;// 心理指标
	public static final int KLINE_DMI = 16;// 动向指标
	public static final int KLINE_KIND_BOLL = 2;// 布林线
	public static final int KLINE_VOL = 0;// 成交量
	/*************************************** K线图数据开关 *******************************************/

	public static final int KLINE_SUBMENU_INDEX_ZHOUQI = 0;
	public static final int KLINE_SUBMENU_INDEX_ZHIBIAO = 1;
	public static final int KLINE_SUBMENU_INDEX_DDE = 2;

	/**
	 * -1 lies outside the valid range 0 to 4, so it can mark no submenu without colliding with a
	 * type. Used as an array index, it throws ArrayIndexOutOfBoundsException.
	 */
	public static final int SUBMENU_NULL = -1;
	public static final int SUBMENU_TYPE_INDEX_LV2 = 0;
	public static final int SUBMENU_TYPE_STOCK_LV2 = 1;
	public static final int SUBMENU_TYPE_DDE = 2;
	public static final int SUBMENU_TYPE_ZHIBIAO = 3;
	public static final int SUBMENU_TYPE_ZHOUQI = 4;

	public static final String CONNCET_SUCCESS = "CONNCET_SUCCESS";

	/**
	 * Note the sense: 0 means show the tip and 1 means do not. An int field left at its default of
	 * 0 therefore selects showing it.
	 */
	public static final int NEED_TIP_UPDATE = 0;// 最新浏览显示红色TIP
	public static final int DNT_NEED_TIP_UPDATE = 1;// 最新浏览不显示红色TIP

	public static final int COMM_PUBLIC_HEART = 102;

	/**
	 * Both intervals are in seconds. Multiplying by MILLISECOND_TO_SECOND (1000) gives 30 * 1000 =
	 * 30000 ms and 60 * 1000 = 60000 ms.
	 */
	public static final int NORMAL_HEART_TIME = 30;// 自选股推送设置时,发送取消推送指令的时间间隔(秒)
	public static final int WIFI_HEART_TIME = 60;// 自选股推送设置时,发送心跳的时间间隔(秒)
	public static final int MILLISECOND_TO_SECOND = 1000;// 强制清屏时间转换毫秒
	public static final int MOVELINE_DELAY_TIME = 30;

	/**
	 * 0 means automatic login here, so an int left at its default of 0 reads as automatic.
	 */
	public static final int LOGIN_IS_AUTO = 0;
	public static final int LOGIN_NOT_AUTO = 1;
	public static final String AUTO_LOGIN = "AUTO_LOGIN";
	public static final String IS_FIRST_IN_HOME = "IS_FIRST_IN_HOME";
	public static final String CLOUD_ID = "CLOUD_ID";
	public static final String CLOUD_PHONE_NUMBER = "CLOUD_PHONE_NUMBER";
	public static final String CLOUD_REASON_TIME = "CLOUD_REASON_TIME";
	public static final String CLOUD_BEAN_REASONS = "CLOUD_BEAN_REASONS";
	public static final String ZHB_REASON_TIME = "ZHB_REASON_TIME";
	public static final String TICKET_CLOUD_INFO = "TICKET_CLOUD_INFO";
	// 彩票事件推送的时间戳
	public static final String LOTTERY_EVENT_TIME = "LOTTERY_EVENT_TIME";
	/**
	 * Action strings are matched as exact text. Only the second of these two starts with this
	 * package's own name, so a filter written for one prefix will not catch the other.
	 */
	public static final String LOTTERY_LOGIN_ACTION = "com.android.dazhihui.action.login";
	public static final String ACTION_SPREADS_COMPLETED = "com.icbc.invest.SPREADS_COMPLETED";

	public static final String NEWVERSION = "NEWVERSION";
	public static final String STOCK_VERSION = "STOCK_VERSION";
	public static final String URL_ACCOUNT_DEPOSIT = "http://lottery.example/lottery/index.php";
	// 每支股票对应的开关
	public static final String STOCK_FREE_ = "STOCK_FREE_";
	public static final String STOCK_FREE_NAME_ = "STOCK_FREE_NAME_";
	public static final String STOCK_FREE_SIGN_ = "STOCK_FREE_SIGN_";
	public static final String STOCK_FREE_PROKIND_ = "STOCK_FREE_PROKIND_";
	public static final String STOCK_LATER_ = "STOCK_LATER_";
	public static final String STOCK_LATER_NAME_ = "STOCK_LATER_NAME_";
	public static final String STOCK_LATER_SIGN_ = "STOCK_LATER_SIGN_";
	public static final String STOCK_LATER_TYPE_ = "STOCK_LATER_TYPE_";
	public static final String STOCK_LATER_PROKIND_ = "STOCK_LATER_PROKIND_";
	// 区分股票分时线和均线开关
	public static final String STOCK_LATER = "STOCK_LATER";
	public static final String STOCK_LATER_NAME = "STOCK_LATER_NAME";
	public static final String STOCK_LATER_SIGN = "STOCK_LATER_SIGN";
	public static final String STOCK_LATER_TYPE = "STOCK_LATER_TYPE";
	public static final String STOCK_LATER_PROKIND = "STOCK_LATER_PROKIND";
	/**
	 * STOCK_MAX_NUM_FREE and MAX_MINE_STOCK_NUM both hold 60, but they are separate constants, so
	 * changing one leaves the other at 60.
	 */
	public static final int STOCK_MAX_NUM_FREE = 60;
	public static final int STOCK_MAX_NUM_LATER = 10;
	public static final int MAX_MINE_STOCK_NUM = 60;
	/**
	 * The values are 0, 1, 2 and 4; 3 is not assigned in this set.
	 */
	public static final int MINE_STOCK_ADD = 0;
	public static final int MINE_STOCK_DEL = 1;
	public static final int MINE_STOCK_REPLACE = 2;
	public static final int MINE_STOCK_SYNCHRO = 4;
	public static final String NEEDTIPUPDATE = "NEEDTIPUPDATE";
	public static final String CONNECT_FLAG = "CONN_FLAG";
	/**
	 * These are two unrelated 0/1 pairs. An int holding 0 equals both CONNECT_IS_SUCCESS and
	 * CONNECT_SYSTEM, so its meaning depends on which field it was read from.
	 */
	public static final int CONNECT_IS_SUCCESS = 0;
	public static final int CONNECT_NOT_SUCCESS = 1;
	public static final int CONNECT_SYSTEM = 0;
	public static final int CONNECT_CONSUME = 1;
	public static final String SHOW_MINE_STOCK_POP = "SHOW_MINE_STOCK_POP";
	public static final String GPRS_CHOICE = "GPRS_CHOICE";// 流量选择
	public static final String WIFI_PROXY = "WIFI_PROXY";
	public static final String WIFI_PORT = "WIFI_PORT";
	public static final String OMIT_SWITCHER_DLT = "OMIT_SWITCHER_DLT";
	public static final String OMIT_SWITCHER_SSQ = "OMIT_SWITCHER_SSQ";
	public static final String OMIT_SWITCHER_QLC = "OMIT_SWITCHER_QLC";
	public static final String OMIT_SWITCHER_QXC = "OMIT_SWITCHER_QXC";
	public static final String OMIT_SWITCHER_5_IN_11 = "OMIT_SWITCHER_5_IN_11";
	public static final String PLAY_METHOD_DLT = "PLAY_METHOD_DLT";
	public static final String PLAY_METHOD_SSQ = "PLAY_METHOD_SSQ";
	public static final String PLAY_METHOD_5_IN_11 = "PLAY_METHOD_5_IN_11";
	public static final int ISSUE_COUNT = 10;
	public static final String SIGN_XINGHAO = "*";
	public static final String SIGN_KONGGEHAO = " ";
	public static final String SIGN_SHENGLUEHAO = "…";
	public static final String SIGN_ADDGHAO = "+";
	public static final String SIGN_BAIFENHAO = "%";
	public static final String SIGN_BOZHEHAO = "-";
	public static final String SIGN_EN_MAOHAO = ":";
	/**
	 * String.split reads its argument as a regular expression, and '.', '+' and '|' are
	 * metacharacters. "1.2".split(".") returns an empty array, "a|b".split("|") splits between
	 * every character, and split("+") throws PatternSyntaxException. Pattern.quote gives a literal
	 * split. SIGN_ADDGHAO and this block's DIVIDER_SIGN_ADDGHAO hold the same "+".
	 */
	public static final String DIVIDER_SIGN_DOUHAO = ",";
	public static final String DIVIDER_SIGN_JINGHAO = "#";
	public static final String DIVIDER_SIGN_ADDGHAO = "+";
	public static final String DIVIDER_SIGN_FENGHAO = ";";
	public static final String DIVIDER_SIGN_DIANHAO = ".";
	public static final String DIVIDER_SIGN_DENGGHAO = "=";
	public static final String DIVIDER_SIGN_SHUXIANHAO = "|";
	public static final String SERIP = "SERIP";
	/**
	 * Unlike most keys here, the value "SER_DIP" is not the field's name, so searching for the
	 * field name will not find stored or logged occurrences of the key.
	 */
	public static final String SER_DU_IP = "SER_DIP";
	public static final String CLOUD_TRADE_CODES = "CLOUD_TRADE_CODES";
	public static final String CLOUD_TRADE_ADDRESS = "CLOUD_TRADE_ADDRESS";
	public static final String CLOUD_TRADE = "云操盘";

	/** 轻推数据接口 */
	public static final int COMM_PUSH_QUOTATION_LIST = 2978;// 查询推送数据
	// 用于统计联动列表浏览频率
	public static final int REQUEST_2955_WDZX = 106; // 取自选股
	public static final int REQUEST_2955_ZXLL = 107; // 取最新浏览

	/**
	 * Type codes span 0 to 18, with 4 and 9 unassigned, and are listed out of numeric order.
	 * TYPE_OPTION (5) and TYPE_ARRANT (14) have the same trailing comment but are different
	 * numbers.
	 */
	public static final int TYPE_INDEX = 0;// 指数 券商
	public static final int TYPE_FUND = 2;// 基金
	public static final int TYPE_STOCK = 1;// 股票
	public static final int TYPE_DEBT = 3;// 债券
	public static final int TYPE_OPTION = 5;// 权证
	public static final int TYPE_MONEY = 6;// 货币基金
	public static final int TYPE_FUTURE = 7;// 商品期货
	public static final int TYPE_COMM = 17;// 大宗交易
	public static final int TYPE_CHURUKU = 18;// 出入口统计
	public static final int TYPE_STOCKB = 16;// 个股B股

	public static final int TYPE_ETF = 10;// ETF_二级市场
	public static final int TYPE_LTF = 11;// LOF_二级市场
	public static final int TYPE_COV_BOND = 12;// 可转换债券
	public static final int TYPE_TRUST = 13;// ABS信托产品
	public static final int TYPE_REPO = 15;// 固定收益
	public static final int TYPE_ARRANT = 14;// 权证
	public static final int TYPE_FUTUREINDEX = 8;// 股指期货
	/**
	 * Codes 104 to 110 extend the user list above. 104, 109 and 110 are new, while
	 * COMM_BIND_DEVICE_PHONENUM, COMM_GET_USER_INFO and COMM_PACKET_STATISTICS repeat 108, 108 and
	 * 105.
	 */
	public static final int COMM_USERLOGIN_STATISTICS = 104;// 用户交易管理登陆统计
	public static final int COMM_BIND_DEVICE_PHONENUM = 108; // 绑定手机（包括赠送的优惠信息）
	public static final int COMM_UNBIND_DEVICEID = 109; // 解绑设备号
	public static final int COMM_USERLOGIN_USERINFO = 110;
	public static final int COMM_GET_USER_INFO = 108;
	public static final int COMM_PACKET_STATISTICS = 105;

	// 市场
	public static final int MARKET_SHANGHAI = 0;
	/**
	 * Market indexes run from 0 to 13 with no gaps, so they fit an array of length 14. The
	 * MARKET_MODE_ values jump to 3001 to 3003, where 3001 equals COMM_WARNING and 3003 equals
	 * COMM_NEW_MINE_STOCK.
	 */
	public static final int MARKET_SHENZHEN = 1;
	public static final int MARKET_HONGKONG = 2;
	public static final int MARKET_GLOBAL = 3;
	public static final int MARKET_PLATE = 4;
	public static final int MARKET_MONEY = 5;
	public static final int MARKET_BOND = 6;
	public static final int MARKET_GOODSFUTURE = 7;
	public static final int MARKET_INDEXFUTURE = 8;
	public static final int MARKET_GOLDCOMM = 9;
	public static final int MARKET_OTHER = 10;
	public static final int MARKET_SHENSANBAN = 11;
	public static final int MARKET_SHENZHENH = 12;
	public static final int MARKET_OPTION = 13;
	public static final int MARKET_MODE_GNSC = 3001;
	public static final int MARKET_MODE_QQSC = 3002;
	public static final int MARKET_MODE_DZDZ = 3003;

	// 菜单类型
	public static final int MENU_TYPE_MINUTE = 0;
	public static final int MENU_TYPE_KLINE = 1;
	public static final int MENU_TYPE_TABLE = 2;
	public static final int MENU_TYPE_FUTURE_MINUTE = 3;
	public static final int MENU_TYPE_FUTURE_KLINE = 4;
	public static final int MENU_TYPE_GOODS_FUTURE_TABLE = 5;
	public static final int MENU_TYPE_INDEX_FUTURE_TABLE = 6;
	public static final int MENU_TYPE_FUND_MINUTE = 7;
	public static final int MENU_TYPE_MINUTE_WARN = 8;
	public static final int MENU_TYPE_KLINE_WARN = 9;
	public static final int MENU_TYPE_STOCK_POND_TABLE = 10;
	/**
	 * Equals the number of MENU_TYPE_ values above it, 0 through 10, so it works as the length of
	 * an array indexed by them. A new menu type given 11 would need this raised to 12.
	 */
	public static final int MENU_TYPE_LENS = 11;

	// 界面动作
	public static final int ACTION_CODE_REFRESH = 1;
	public static final int ACTION_SET_FONTSIZE = 2;
	public static final int ACTION_NAME_CLICK = 3;
	public static final int ACTION_CLEAR_STOCK = 4;
	public static final int ACTION_ADD_STOCK = 5;
	public static final int ACTION_ADD_WARN = 6;
	public static final int ACTION_CLEAR_WARN = 7;
	public static final int ACTION_SAVE_WARN = 8;
	public static final int ACTION_CANCEL_WARN = 9;
	public static final int ACTION_BACK_WARN = 10;
	public static final int ACTION_EDIT_WARN = 11;
	public static final int ACTION_THIS_WEB = 12;
	/**
	 * Action codes skip 13 between ACTION_THIS_WEB (12) and ACTION_SHOW_ADV (14). They also skip
	 * 18 between ACTION_SHOW_SUBPOP (17) and ACTION_SHOW_KLINE_EXRIGHT_POP (19).
	 */
	public static final int ACTION_SHOW_ADV = 14;
	public static final int ACTION_CHANGE_TODEL = 15;
	public static final int ACTION_DESTORY_APP = 16;
	public static final int ACTION_SHOW_SUBPOP = 17;
	public static final int ACTION_SHOW_KLINE_EXRIGHT_POP = 19;
	public static final int ACTION_SHOW_KLINE_PERIOD_KIND_POP = 20;
	public static final int ACTION_SHOW_KLINE_VOL_INDEX_POP = 21;
	public static final int ACTION_BACK = 22;

	// 手势方向
	public static final int DIR_UPDOWN = 1;
	public static final int DIR_LEFTRIGHT = 2;
	public static final int DIR_UP = 3;
	public static final int DIR_DOWN = 4;
	public static final int DIR_LEFT = 5;
	public static final int DIR_RIGHT = 6;

	// 消息类型
	public static final byte MSG_COMMON = 0;
	/**
	 * These are byte constants, and 1 is not assigned between MSG_COMMON and MSG_UP. In a
	 * comparison with an int they widen, so an int 6 equals MSG_FIRE.
	 */
	public static final byte MSG_UP = 2;
	public static final byte MSG_DOWN = 3;
	public static final byte MSG_LEFT = 4;
	public static final byte MSG_RIGHT = 5;
	public static final byte MSG_FIRE = 6;

	// 提问类型
	public static final int ASK_TYPE_ZX = 0;
	public static final int ASK_TYPE_BBJC = 1;
	public static final int ASK_TYPE_SVZJ = 2;
	public static final int ASK_TYPE_ZXLL = 3;
	public static final int ASK_TYPE_QQZS = 4;
	public static final int ASK_TYPE_GGHQ = 5;
	public static final int ASK_TYPE_WHSC = 6;
	public static final int ASK_TYPE_ZQ = 7;
	public static final int ASK_TYPE_DPZS = 8;
	public static final int ASK_TYPE_ZDPH = 9;

	// 彩票注册参数
	public static final String BUNDLE_REGISTER_TYPE = "BUNDLE_REGISTER_TYPE";

	public static final int COMM_USERNAME_REGISTER = 126;

	// 竞彩调用参数
	public static final String BUNDLE_JC_CROP_ID = "BUNDLE_JC_CROP_ID";
	public static final String BUNDLE_JC_CROP_NAME = "BUNDLE_JC_CROP_NAME";
	public static final String BUNDLE_JC_MATCH_ID = "BUNDLE_JC_MATCH_ID";
	public static final String BUNDLE_JC_COMPETITION_NAME = "BUNDLE_JC_COMPETITION_NAME";
	public static final String BUNDLE_JC_CHILD_ID = "BUNDLE_JC_CHILD_ID";
	public static final String BUNDLE_JC_IS_SCREENING = "BUNDLE_JC_IS_SCREENING";
	public static final String BUNDLE_JC_STATUS = "BUNDLE_JC_STATUS";
	public static final String BUNDLE_JC_SHOW_BETTING = "BUNDLE_JC_SHOW_BETTING";
	public static final String BUNDLE_JC_GROUP_ID = "BUNDLE_JC_GROUP_ID";
	public static final String BUNDLE_JC_SUB_ID = "BUNDLE_JC_SUB_ID";
	public static final String BUNDLE_JC_CODE_ID = "BUNDLE_JC_CODE_ID";
	public static final String BUNDLE_JC_SERVICE_ID = "BUNDLE_JC_SERVICE_ID";
	
	// 绝配资讯_FLAG:云豆IP推送not_show 标志
	public static final int INFO_IS_SHOW = 0x00;
	public static final int INFO_NOT_SHOW = 0x01;
	public static final String INFO_AUTO_SHOW = "INFO_AUTO_SHOW";
	/**
	 * String.equals is case-sensitive, so this code with an uppercase "SH" does not equal the same
	 * code written with a lowercase prefix.
	 */
	public static final String INFO_STOCK_CODE = "SH600859";
	// 市场开屏图缓存
	public static final String OPEN_ADS_PICTURE_CONFIG = "OPEN_ADS_PICTURE_CONFIG";
	public static final String OPEN_ADS_PICTURE = "OPEN_ADS_PICTURE";
	public static final int OPEN_AD_LOADER = 30102;

	// 首页广告 动态牛 缓存
	public static final int WEB_MAINSCREEN_DYNAMIC_ID = 959;
	public static final String DYNAMIC_URL = "http://news.example/wap/data/365/ydqs_index.json";
	// 广场
	public static final String SQUARE_URL = "http://news.example/wap/news/news/config/square.json";
	// 牛熊.
	public static final int SCREEN_BULL = 0x65;
	// 智慧币说明的链接
	public static final String url_ZHB_detail = "http://ads.example/adsFrontv/adsMoney.php?service=coinrecord";
	public static final String PRE_MONEY_CENTER_STATUS = "money_pre_stus";
	public static final String CUR_MONEY_CENTER_STATUS = "money_cur_stus";
	public static final String BUNDLE_MARKET_SIGN = "market_sign";
	public static final String BUNDLE_POST_DATA = "post_data";
	// 外汇分钟线返回的Intent信息.
	public static final String BUNDLE_TRADE_TYPE = "BUNDLE_TRADE_TYPE";
	public static final String SAVE_KS_BET_CHIP = "SAVE_KS_BET_CHIP";
	public static final String SAVE_BASIC_SOURSE_STATUS = "basic_sourse_status";
	public static final int MAX_TIMES_ACCEPT = 1000;
	/**
	 * Each limit fits an int (maximum 2,147,483,647), but products of them may not. For example,
	 * mJcMaxBei * MAX_TOTAL_COST_ACCEPT = 100000 * 2000000 = 200,000,000,000 overflows int, so
	 * arithmetic on such products needs long.
	 */
	public static final int MAX_TOTAL_COST_ACCEPT = 2000000;
	public static final int MIN_YIELD = 30;
	public static final int MIN_YIELD_RATE = 30;
	public static final int mJcMaxBei = 100000;
	public static final int mZcMaxBei = 1000;
	// 投注时间
	public static final int TIME_PER_BET = 10 * 60 * 1000;
	/**
	 * TIME_PER_BET just above evaluates to 10 * 60 * 1000 = 600000, which is ten minutes if read
	 * as milliseconds.
	 */
	public static final int SINGAL_COST = 2;
	public static final int SINGAL_COST_DLT_ZJTZ = 3;
	/**
	 * Seven consecutive codes from 4000 to 4006. START_DEFAULT_MAIN (4000) and START_SCREEN_MAIN
	 * (4006) are distinct values.
	 */
	public static final int START_DEFAULT_MAIN = 4000;
	public static final int START_SCREEN_WDZX = 4001;
	public static final int START_SCREEN_ZDPH = 4002;
	public static final int START_SCREEN_ZXLL = 4003;
	public static final int START_SCREEN_DPZS = 4004;
	public static final int START_SCREEN_QQZS = 4005;
	public static final int START_SCREEN_MAIN = 4006;

	// ************************题材库***************************//
	public static final String NEWS_SSJP_URL = "http://news.example/wap/news/ssgc/ipad/";
	public static final String SSJP_DEF_PAGE = "index.json";

	// servlet连接时使用.
	public static final String GETFREESTOCK = "/servlet/com.icbc.inbs.person.servlet.ICBCEBANKPInterfaceServlet";
	public static final int SCREEN_MAINMENU = 1000;
	public static final String IS_FIRST_IN_MINUTE = "IS_FIRST_IN_MINUTE";
	public static final String IS_FIRST_IN_MXFA = "IS_FIRST_IN_MXFA";

	// *********************网上微盘*********************

	public static final int REQUEST_PIP_MINESTOCK = 2202;// 兆讯微盘自选股步频请求
	public static final int REQUEST_PIP_MAINMODELEFT = 1022;// 主页板块数据
	public static final int REQUEST_PIP_MAINMODERIGHT = 2201;// 主页左侧菜单数据

	public static final int REQUEST_PIP_MAINUP = 1020;// 主页指数数据
	public static final int REQUEST_PIP_MAINLEFT = 1021;// 主页指数数据
	public static final int REQUEST_PIP_MAINRIGHT = 1201;// 主页右侧菜单数据

	/**
	 * 60001 and 60002 fit an unsigned 16-bit field, but cast to a signed short they come back
	 * negative: 60001 becomes -5535.
	 */
	public static final int REQUEST_WORLD_INDEX = 60001;// 请求国际指数
	public static final int REQUEST_RMB = 60002;// 请求国际货币

	// *********************搜索********************
	public static final int SCREEN_SEARCH = 0xc8;
	// *********************搜索拼音********************
	public static final int SCREEN_PINYIN_QUERY = 0x578;
	/**
	 * In decimal, SCREEN_PINYIN_QUERY 0x578 is 1400, this 0x582 is 1410, and
	 * SCREEN_NUMBER_QUERY_LIST 0x58C is 1420, ten apart. SCREEN_SEARCH above, 0xc8, is 200.
	 */
	public static final int SCREEN_QUERY_LIST = 0x582;
	public static final int SCREEN_NUMBER_QUERY_LIST = 0x58C;

	/**
	 * 0x2713 is 10003 and 0x2712 is 10002. They sit next to SCREEN_WARNING (0x2710, that is 10000)
	 * and SCREEN_NORMAL_INDEX (10001).
	 */
	public static final int SCREEN_OUMEI_INDEX = 0x2713;// 欧美市场指数界面
	public static final int SCREEN_YATAI_INDEX = 0x2712;// 亚太市场指数界面
	// *********************微盘********************
	// ---------------走势---------------//
	public static final int SCREEN_HKS = 0x2bc;
	/**
	 * 0xBF6 is 3062, the same number as SCREEN_FUNDHOLDINGTABLE, so the two screens cannot be told
	 * apart by id. SCREEN_HKS above, 0x2bc, is 700.
	 */
	public static final int SCREEN_LOTTERY_DEPOSIT = 0xBF6;
	// ----------------指数---------------//
	public static final int SCREEN_INDEX_DETAIL = 0x7F8;
	// ----------------自选股---------------//
	public static final int SCREEN_LATER_STOCK_LIST = 0x456;
	// ----------------我的自选股---------------//
	public static final int SCREEN_MINE_STOCK_LIST = 0x44c;

	/**
	 * In decimal, SCREEN_MINE_STOCK_LIST 0x44c is 1100, this 0x44d is 1101, and
	 * SCREEN_LATER_STOCK_LIST 0x456 is 1110. SCREEN_INDEX_DETAIL 0x7F8 is 2040.
	 */
	public static final int SCREEN_MINE_SET_LIST = 0x44d;
	// *********************资讯********************
	public static final int SCREEN_SMS = 0x258;
	/**
	 * SCREEN_SMS 0x258 is 600 and this one, 0x259, is 601.
	 */
	public static final int SCREEN_SMSG = 0x259;

	public static final int SCREEN_TABLEF10 = 0x2bd;
	// ----------------沪深港--------------------------
	public static final int SCREEN_FISRTVIEW_SET = 0x2be;
	/**
	 * 0x2be is 702 and this 0x2bf is 703. With SCREEN_HKS (700) and SCREEN_TABLEF10 (701), they
	 * form the run 700 to 703.
	 */
	public static final int SCREEN_INFOSHOW_SET = 0x2bf;
	// ----------------滚球资讯关注度设置---------------
	public static final int SCREEN_LOTTERY_MODIFY_BIND_PHONE = 0x1ff;
	/**
	 * 0x1fe is 510 and SCREEN_LOTTERY_MODIFY_BIND_PHONE above, 0x1ff, is 511. They lie just past
	 * the SCREEN_USER_ ids 500 to 507.
	 */
	public static final int SCREEN_LOTTERY_SECURITY_CENTER = 0x1fe;
	// *********************系统设置********************
	public static final int SCREEN_SETTING_CLEANING = 0x39f;
	/**
	 * In decimal these are 927 and 924, and SCREEN_EXIT below is 914. The first two fill gaps
	 * between SCREEN_SETTING_TIME (923) and SCREEN_SETTING_OPTIONAL (928). 924 also equals
	 * WEB_KLINE_DATA_GDZJC, and 914 equals WEB_STOCK_ADDOPINION.
	 */
	public static final int SCREEN_SETTING_UPDATE = 0x39c;
	// ---------------退出---------------
	public static final int SCREEN_EXIT = 0x392;

	// ********************************************************
	public static final String SHORTCUT_CHOICE = "SHORTCUT_CHOICE";
	public static final String SHORTCUT_MENU = "SHORTCUT_MENU";
	public static final String MESSAGEBOX_CHOICE = "MESSAGEBOX_CHOICE";
	public static final String SMSMESSAGEBOX_CHOICE = "SMSMESSAGEBOX_CHOICE";
	// 数据缓存适用
	public static final String TABLE_STRETCH = "TABLE_STRETCH";
	public static final String TABLE_F10 = "TABLE_F10";
	// 数据缓存适用
	public static final int SUB_ACTIVITY_DIALOG_BASE_INDEX = 5000;
	// 推送RMS名字
	public static final String RMS_NAME = "DAZHIHUI";
	public static final String SERVER_CHOICE = "SERVER_CHOICE";
	public static final String MARK_NAME = "MARK_NAME";
	public static final String SCREEN_ON_OR_OFF = "SCREEN_ON_OR_OFF";
	public static final String STOCKPOND_ID = "STOCKPOND_ID";
	public static final String STOCKPOND_WARN = "STOCKPOND_WARN";
	/**
	 * Ends with '=', so a name appended directly forms a name=value pair. Any match against it is
	 * case-sensitive.
	 */
	public static final String YDUI_TAG = "dzhyduiname=";

	// 热键
	public static final String HOTKEY_CHECK = "HOTKEY_CHECK";
	/**
	 * There are three sets of CHECK, ID and TITLE keys. The first set has no numeric suffix, while
	 * the others end in _2 and _3, so building a key from a slot number needs a special case for
	 * slot 1.
	 */
	public static final String HOTKEY_CHECK_2 = "HOTKEY_CHECK_2";
	public static final String HOTKEY_CHECK_3 = "HOTKEY_CHECK_3";
	public static final String HOTKEY_ID = "HOTKEY_ID";
	public static final String HOTKEY_ID_2 = "HOTKEY_ID_2";
	public static final String HOTKEY_ID_3 = "HOTKEY_ID_3";
	public static final String HOTKEY_TITLE = "HOTKEY_TITLE";
	public static final String HOTKEY_TITLE_2 = "HOTKEY_TITLE_2";
	public static final String HOTKEY_TITLE_3 = "HOTKEY_TITLE_3";

	// 来源标记
	public static final String FROM_CLOUD = "FROM_CLOUD";
	public static final String FROM_LOTTERY = "FROM_LOTTERY";
	public static final String FROM_MAIN_INDEX = "FROM_MAIN_INDEX";
	public static final String FROM_STOCK = "FROM_STOCK";
	public static final String FROM_ZIXUAN = "FROM_ZIXUAN";

	// 交易账户
	public static final String TRADE_ACCOUNT = "account";
	public static final String TRADE_DEPART = "depart";
	public static final String TRADE_TYPE = "type";
	/**
	 * A compile-time constant true. javac omits code guarded by a constant-false condition such as
	 * !tradeSocketModeSupported, and changing this value only reaches classes that are recompiled
	 * afterwards.
	 */
	public static final boolean tradeSocketModeSupported = true;

	/**
	 * 9000 and the result code 9001 below also equal SCREEN_CSY_EXP_LIST and
	 * SCREEN_CSY_EXP_DETAIL.
	 */
	public static final int requestCode_for_login = 9000;
	public static final int resultCode_for_login_SUCCESS = 9001;

	public static final int USER_ACTION_MINUTE_SWITHCVIEW = 1217;

	// *********************个人中心***************************

	// 投资组合

	public static final int ICBC_INIT_MENU = 10000;

	/**
	 * ICBC_INIT_MENU (10000) equals SCREEN_WARNING, and ICBC_RANDOM (10001) equals
	 * SCREEN_NORMAL_INDEX.
	 */
	public static final int ICBC_RANDOM = 10001;

	/**
	 * 1001 is also PIPE_CONST.STOCK_MINE_A and SCREEN_SUBMENU01.
	 */
	public static final int ICBC_SCREEN_MINESTOCK = 1001;

	/**
	 * Fifteen consecutive indexes from 0x0000 to 0x000e, which is 0 to 14 in decimal; for example,
	 * 0x000a is 10 and 0x000e is 14.
	 */
	public static final int imageView_mineStock = 0x0000;
	public static final int imageView_edit = 0x0001;

	public static final int imageView_addNumStock = 0x0002;

	public static final int imageView_addStock = 0x0003;

	public static final int imageView_delStock = 0x0004;

	public static final int imageView_refresh = 0x0005;

	public static final int imageView_bdg = 0x0006;

	public static final int imageView_qqzs = 0x0007;

	public static final int imageView_gnzs = 0x0008;

	public static final int imageView_kfjj = 0x0009;

	public static final int imageView_fbjj = 0x000a;

	public static final int imageView_shgz = 0x000b;

	public static final int imageView_szgz = 0x000c;

	public static final int imageView_zdsz = 0x000d;

	public static final int imageView_dzh = 0x000e;

	// 空指数一个标志
	public static final int NONE_INDEX = -1;

	/**
	 * KIND_ONE to KIND_SIX are 0 to 5. KIND_SUM is 6, which equals the number of those six, and
	 * KIND_CSY_EXPACT continues at 7.
	 */
	public static final int KIND_ONE = 0x00;
	public static final int KIND_TWO = 0x01;
	public static final int KIND_THREE = 0x02;
	public static final int KIND_FOUR = 0x03;
	public static final int KIND_FIVE = 0x04;
	public static final int KIND_SIX = 0x05;
	public static final int KIND_SUM = 0x06;
	public static final int KIND_CSY_EXPACT = 0x07;

	public static final int EXRIGHTS_NONE = 0;
	public static final int EXRIGHTS_PREVIOUS = 1;
	public static final int EXRIGHTS_NEXT = 2;
	public static final String FUNDSJSON = "FUNDSJSON";
	public static final String FUNDSJSON_IMG = "FUNDSJSON_IMG";
	public static final String FUNDSJSON_IMGVS = "FUNDSJSON_IMGVS";
	public static final String LIST_MARKET_TYPE_CONFIG = "LIST_MARKET_TYPE_CONFIG";
	public static final String LIST_WORLD_MARKET_TYPE_CONFIG = "LIST_WORLD_MARKET_TYPE_CONFIG";
	public static final int WEB_CLOUD_AD_JSON = 960;

	public static final int NAME_IS_MARK = 0x00000000;
	public static final int NAME_NOT_MARK = 0x00000001;

	public static final String LEFT_INDEX_CODE = "LEFT_INDEX_CODE";
	public static final String RIGHT_INDEX_CODE = "RIGHT_INDEX_CODE";
	public static final String LEFT_INDEX_NAME = "LEFT_INDEX_NAME";
	public static final String RIGHT_INDEX_NAME = "RIGHT_INDEX_NAME";
	public static final String LEFT_INDEX_TYPE = "LEFT_INDEX_TYPE";
	public static final String RIGHT_INDEX_TYPE = "RIGHT_INDEX_TYPE";

	/**
	 * 各界面启动请传递本键,为datakey
	 */
	public static final String BUNDLE_KEY_DATAKEY = "datakey";

	/**
	 * Holds the same text as TRADE_TYPE. In one key-value container, both constants address the
	 * same entry, and the later write replaces the earlier one.
	 */
	public static final String BUNDLE_KEY_TYPE = "type";
	public static final String BUNDLE_KEY_INDEX_TYPE = "index_type";

	public static final String BUNDLE_KEY_REGION = "region";

	public static final String BUNDLE_KEY_SUBREGION = "subregion";

	public static final String BUNDLE_KEY_NAME = "name";

	/**
	 * 股票，期货等代码
	 */
	public static final String BUNDLE_KEY_CODE = "code";

	public static final String BUNDLE_LOTTERY_INFO_ID = "BUNDLE_LOTTERY_INFO_ID";

	/**
	 * 分享链接
	 */
	public static final String BUNDLE_KEY_URL = "url";

	public static final String BUNDLE_KEY_NEXURL = "nexturl";

	public static final String BUNDLE_KEY_SUBMENUID = "submenuid";

	/**
	 * 代码相关，CODE:"sh000001"
	 */
	public static final String BUNDLE_KEY_CODES = "codes";

	/**
	 * 代码相关，NAME:"sh000001"
	 */
	public static final String BUNDLE_KEY_NAMES = "names";

	/**
	 * 代码相关，LENGTH:3
	 */
	public static final String BUNDLE_KEY_LEN = "length";

	/* 小双主题外链 */
	public static final String HUODONG_URL = "http://news.example/wap/news/intro/yyshd/index.php";

	/**
	 * 代码相关，数据,CODES的参数
	 */
	public static final String BUNDLE_KEY_DATA = "data";

	public static final String BUNDLE_KEY_PWD = "pwd";
	public static final String BUNDLE_KEY_SCREENID = "screenId";
	public static final String BUNDLE_KEY_SCREEN_TYPE = "screenType";
	public static final String BUNDLE_KEY_STOCKINFO = "stockinfo";
	public static final String BUNDLE_KEY_TRADEID = "tradeid";
	/**
	 * The value is "isWarn", which differs from the field's name; lookups match the value text
	 * only.
	 */
	public static final String BUNDLE_KEY_WARNTYPE = "isWarn";
	public static final String BUNDLE_GALLARY_FLAG = "gallry";
	public static final String BUNDLE_LDB_EXPERT_LIST = "BUNDLE_LDB_EXPERT_LIST";
	public static final String BUNDLE_LDB_EXPERT_POSITION = "BUNDLE_LDB_EXPERT_POSITION";
	public static final String BUNDLE_OPTION_TITLE = "BUNDLE_OPTION_TITLE";

	/**************************** 投资组合 ***********************************/
	// intent中要传递的键
	public static final String BUNDLE_FUND_VALUES = "values";
	public static final String BUNDLE_FUND_IS_CURRENCY = "is_currency";

	/***************************************************************************/

	// Intent来源
	public static final String BUNDLE_SOURCE = "source";
	public static final String BUNDLE_FROM_TYPE = "BUNDLE_FROM_TYPE";
	public static final String REGISTER_FROM_TYPE = "REGISTER_FROM_TYPE";

	public static final String BUNDLE_KEY_SIGN = "sign";

	/**************************** 网上YDUI ***********************************/
	public static final String BUNDLE_OPTION_TYPE = "option_type";
	public static final String BUNDLE_KEY_SEARCH_TYPE = "searchType";

	public static final String BUNDLE_KEY_PROJECT_ID = "project_id";

	/**
	 * 策略收藏摘要
	 */
	public static final String BUNDLE_KEY_PAGE_KEY = "page_key";
	/**
	 * 自选股详细，下移页面，title
	 */
	public static final String BUNDLE_TITLE = "title";
	/**
	 * 自选股详细，分时|日k
	 */
	public static final String BUNDLE_KEY_API_TYPE = "api_type";
	/**
	 * 默认值为0，申购定增股，在自选股中，则设定值为1
	 */
	public static final String BUNDLE_KEY_STOCKTYPE = "isStock";

	public static final String BUNDLE_KEY_GAME_TYPE_ID = "game_type_id";

	public static final String BUNDLE_KEY_STOCK_VO = "stock_vo";

	public static final String BUNDLE_KEY_MARKET_VO = "market_vo";

	/**
	 * Without the trailing underscore, these keys differ from STOCK_FREE_, STOCK_FREE_NAME_ and
	 * STOCK_FREE_SIGN_ above. The fourth key of this set, STOCK_FREE_PROKIND, is declared near the
	 * end of the interface.
	 */
	public static final String STOCK_FREE = "STOCK_FREE";
	public static final String STOCK_FREE_NAME = "STOCK_FREE_NAME";
	public static final String STOCK_FREE_SIGN = "STOCK_FREE_SIGN";

	/****************************** 菜单ID ****************************************/
	// 查询类
	public static final int SCREEN_INTEREST_LEVEL = 5600; // 三级(全部)
	public static final int SCREEN_INTEREST_STOCK_LIST = 5601;
	public static final int SCREEN_INTEREST_REGION_LIST = 5602;
	public static final int SCREEN_INLAND_MARKET = 5603; // 国内市场
	public static final int SCREEN_INTERNATION_MARKET = 5604; // 国际市场
	public static final int SCREEN_DECISION_SYSTEM = 5605; // 策略悟道

	public static final int SCREEN_TRADE_LIST = 5500; // 云操盘
	public static final int SCREEN_TRADE_ITEM = 5501; // 云操盘

	public static final int SCREEN_MARKET_PLATE = 5202; // 市场板块指标
	public static final int SCREEN_MARKET_SUBPLATE = 5201; // 市场实时统计

	public static final int SCREEN_STOCK_POND = 5200; // 股票池
	public static final int SCREEN_WORLD_MARKET_RMBHL = 5005; // 外汇市场主页

	public static final int SCREEN_NORMAL_INDEX = 10001;

	// 我的持仓
	public static final int SCREEN_MY_HOLDING = 3500;
	/**
	 * The simulated-trading ids 3051 to 3061 reuse the numbers of other screens in the name-sorted
	 * list below. 3051 to 3055 are SCREEN_FUNDMENU, SCREEN_IFUNDMENU, SCREEN_TRANSFERMENU,
	 * SCREEN_CANCELTABLE and SCREEN_ENTRUSTTABLE. 3056 to 3061 are SCREEN_BARGAINTABLE,
	 * SCREEN_HOLDERTABLE, SCREEN_BARGAINTABLEH, SCREEN_CAPITALTABLE, SCREEN_LUCKYTABLE and
	 * SCREEN_FUNDOPENTABLE.
	 */
	public static final int SCREEN_MONI_BARGAIN_TABLE = 3057;// 模拟成交查询
	public static final int SCREEN_MONI_CANCEL_TABLE = 3056;// 模拟撤单查询
	public static final int SCREEN_MONI_ENTRUST_TABLE = 3058;// 模拟当日委托查询
	public static final int SCREEN_MONI_TOP_LIST = 3059;// 高手排行
	public static final int SCREEN_MONI_MYFOLLOW_LIST = 3060;// 我的跟单记录
	public static final int SCREEN_MONI_MYFOLLOW_DETAIL = 3061;// 我的跟单详情
	public static final int SCREEN_MONI_ORNOT_MENU = 3051;
	public static final int SCREEN_MONI_TRADE_MENU = 3052;
	public static final int SCREEN_MONI_HOLDING = 3053;
	public static final int SCREEN_MONI_ENTRUST_BUY = 3054;
	public static final int SCREEN_MONI_ENTRUST_SELL = 3055;

	// 主界面.
	public static final int SCREEN_BINDPHONE = 2070;
	public static final int SCREEN_CHANGEFINGERPWD = 2071;
	public static final int SCREEN_CHANGEPWD = 2072;
	public static final int SCREEN_CHANGEOUT = 2074;
	public static final int SCREEN_CHANGEIN = 2075;

	public static final int SCREEN_STOCK_DDE = 21005;

	/**
	 * 0x838 is 2104, the same as COMM_CFG_LIST, and SCREEN_PLATE_LINKAGE 0x837 is 2103, the same
	 * as COMM_PART_STAT.
	 */
	public static final int SCREEN_PANKOU_INFORMATION = 0x838;// 盘口信息
	public static final int SCREEN_PLATE_LINKAGE = 0x837;

	/**************************** YDUI ***********************************/
	public static final int SCREEN_GOLD_TIME_ASK = 0x83b;
	/**
	 * 0x83b is 2107, this 0x83c is 2108, and SCREEN_TOPIC_POST below is 0x83d, which is 2109. They
	 * follow SCREEN_STOCK_CHART_KLINE (2106).
	 */
	public static final int SCREEN_GOLD_TIME_SEARCH = 0x83c;
	// 帖子发表
	public static final int SCREEN_TOPIC_POST = 0x83d;

	/**
	 * Leading zeros do not change a hex value: 0x00001068 is 4200, and SCREEN_STOCK_GG_LIST 0x1069
	 * is 4201.
	 */
	public static final int SCREEN_STOCK_SV_LIST = 0x00001068; // 个股走势列表
	public static final int SCREEN_STOCK_GG_LIST = 0x1069; // 带个股的列表

	// 购买
	public static final int SCREEN_STOCK_TRADE = 0x803;

	/**
	 * 0x2710 is 10000, the same as ICBC_INIT_MENU. SCREEN_STOCK_TRADE above, 0x803, is 2051, the
	 * same as SCREEN_SPOT_TRADE.
	 */
	public static final int SCREEN_WARNING = 0x2710;// 预警

	public static final int COMM_NEW_MINE_STOCK = 3003; // 自选股数据

	/**
	 * 公式选股替代接口
	 */
	public static final int SCREEN_STOCK_PAY = 2010;

	// 其他界面
	public static final int SCREEN_2955 = 21008;
	/**
	 * From here the screen ids are sorted by name, not by number, so numeric neighbours are
	 * scattered through the list, and some values repeat ids declared earlier.
	 */
	public static final int SCREEN_2955_OPTION_LIST = 21009;
	public static final int SCREEN_ABOUT = 2067;
	public static final int SCREEN_ACOUNTSETTING = 2076;
	public static final int SCREEN_ACOUNTSETTING_UPDATE = 918;
	public static final int SCREEN_APPDOWNLOAD = 919;
	public static final int SCREEN_AUTHENTICATION_REGISTERED = 3049;
	public static final int SCREEN_BAIYIN_CANCEL_TABLE = 9004;
	public static final int SCREEN_BAIYIN_CURRENT_DAY_TABLE = 9005;
	public static final int SCREEN_BAIYIN_HISTORY_TABLE = 9006;
	public static final int SCREEN_BAIYIN_HOLDING = 9003;
	public static final int SCREEN_BAIYIN_MINUTE = 9002;
	public static final int SCREEN_BARGAINFORM = 3068;
	public static final int SCREEN_BARGAINTABLE = 3056;
	public static final int SCREEN_BARGAINTABLEH = 3058;
	public static final int SCREEN_BINARY_OPERATION_ENTRUST = 21007;
	public static final int SCREEN_BROWSER_VIEW = 6000;
	public static final int SCREEN_CANCEL = 3047;
	public static final int SCREEN_CANCELTABLE = 3054;
	public static final int SCREEN_CAPITALTABLE = 3059;
	public static final int SCREEN_CASH_RANKING_BDG = 4013;
	/**
	 * The ranking ids from 20101 to 20110 fall inside the MarketId.Hushen range. For example,
	 * SCREEN_CASH_RANKING_HSZS and SCREEN_MARKET_INDEX (20101) equal HUSHEN_A,
	 * SCREEN_CASH_RANKING_QQZS (20102) equals SECTORS, and SCREEN_CASH_RANKING_REGION (20105)
	 * equals SME.
	 */
	public static final int SCREEN_CASH_RANKING_CYB = 20025;
	public static final int SCREEN_CASH_RANKING_ETF = 20015;
	public static final int SCREEN_CASH_RANKING_FXJS = 20009;
	public static final int SCREEN_CASH_RANKING_HSZS = 20101;
	public static final int SCREEN_CASH_RANKING_LOF = 20016;
	public static final int SCREEN_CASH_RANKING_QQZS = 20102;
	public static final int SCREEN_CASH_RANKING_REGION = 20105;
	public static final int SCREEN_CASH_RANKING_SHA = 20011;
	public static final int SCREEN_CASH_RANKING_SHB = 20012;
	public static final int SCREEN_CASH_RANKING_SHGZ = 20013;
	public static final int SCREEN_CASH_RANKING_SHJJ = 20014;
	public static final int SCREEN_CASH_RANKING_SHSZA = 20000;
	public static final int SCREEN_CASH_RANKING_SSB = 20028;
	public static final int SCREEN_CASH_RANKING_SZA = 20021;
	public static final int SCREEN_CASH_RANKING_SZB = 20022;
	public static final int SCREEN_CASH_RANKING_SZGZ = 20023;
	public static final int SCREEN_CASH_RANKING_SZJJ = 20024;
	public static final int SCREEN_CASH_RANKING_TSZL = 20008;
	public static final int SCREEN_CASH_RANKING_ZGCSB = 20029;
	public static final int SCREEN_CASH_RANKING_ZXQY = 20001;
	public static final int SCREEN_CLOUND_EXCHANGE_CONFIRM = 7500;
	public static final int SCREEN_CLOUND_EXCHANGE_RECORDS = 7400;
	public static final int SCREEN_CLOUND_LIST = 7101;
	public static final int SCREEN_CLOUND_MAIN = 7100;
	public static final int SCREEN_CLOUND_PURCHASE_RECORDS = 7300;
	public static final int SCREEN_CLOUND_STORE_DETAIL = 7200;
	public static final int SCREEN_CSY_EXP_DETAIL = 9001;
	public static final int SCREEN_CSY_EXP_LIST = 9000;
	public static final int SCREEN_CUSTOM_LEADING = 8500;
	/**
	 * SCREEN_DEBUG (910), SCREEN_WARN (911), SCREEN_WORDS (912) and SCREEN_QUIT (913) have the
	 * same numbers as WEB_NEWS_XWQD, WEB_NEWS_GDXW, WEB_NEWS_GGYW and WEB_STOCK_TOPIC.
	 */
	public static final int SCREEN_DEBUG = 910;
	public static final int SCREEN_DZDZ = 21011;
	public static final int SCREEN_ENTRUSTTABLE = 3055;
	/**
	 * The SCREEN_FIVE_MINUTE ids cover 4050 to 4067, each used once, eighteen values in all.
	 */
	public static final int SCREEN_FIVE_MINUTE = 4050;
	public static final int SCREEN_FIVE_MINUTE_BDG = 4063;
	public static final int SCREEN_FIVE_MINUTE_CYB = 4062;
	public static final int SCREEN_FIVE_MINUTE_ETF = 4065;
	public static final int SCREEN_FIVE_MINUTE_HSZS = 4064;
	public static final int SCREEN_FIVE_MINUTE_LOF = 4066;
	public static final int SCREEN_FIVE_MINUTE_QQZS = 4051;
	public static final int SCREEN_FIVE_MINUTE_REGION = 4067;
	public static final int SCREEN_FIVE_MINUTE_SHA = 4053;
	public static final int SCREEN_FIVE_MINUTE_SHB = 4054;
	public static final int SCREEN_FIVE_MINUTE_SHGZ = 4057;
	public static final int SCREEN_FIVE_MINUTE_SHJJ = 4059;
	public static final int SCREEN_FIVE_MINUTE_SHSZA = 4052;
	public static final int SCREEN_FIVE_MINUTE_SZA = 4055;
	public static final int SCREEN_FIVE_MINUTE_SZB = 4056;
	public static final int SCREEN_FIVE_MINUTE_SZGZ = 4058;
	public static final int SCREEN_FIVE_MINUTE_SZJJ = 4060;
	public static final int SCREEN_FIVE_MINUTE_ZXQY = 4061;
	public static final int SCREEN_FRAGMENT_ACTIVITY = 11000;
	public static final int SCREEN_FUND = 2600;
	public static final int SCREEN_FUNDBARGAINFORM = 3070;
	public static final int SCREEN_FUNDBARGAINTABLE = 3063;
	public static final int SCREEN_FUNDCANCELTABLE = 3065;
	public static final int SCREEN_FUNDCOMPANYTABLE = 3067;
	public static final int SCREEN_FUNDENTRUSTFORM = 3087;
	public static final int SCREEN_FUNDENTRUSTTABLE = 3064;
	public static final int SCREEN_FUNDHOLDINGTABLE = 3062;
	public static final int SCREEN_FUNDMENU = 3051;
	public static final int SCREEN_FUNDOPENFORM = 3071;
	public static final int SCREEN_FUNDOPENTABLE = 3061;
	public static final int SCREEN_FUND_ATONE = 3078;
	public static final int SCREEN_FUND_CGLB = 2613;
	public static final int SCREEN_FUND_CYJG = 2615;
	public static final int SCREEN_FUND_ENTRUST_RG = 3076;
	public static final int SCREEN_FUND_ENTRUST_SG = 3077;
	public static final int SCREEN_FUND_FEBD = 2614;
	public static final int SCREEN_FUND_HBJJ = 2602;
	public static final int SCREEN_FUND_JBGK = 2612;
	public static final int SCREEN_FUND_JZZS = 2611;
	public static final int SCREEN_FUND_QBJJ = 2601;
	public static final int SCREEN_FUND_REGISTERPROMPT = 3031;
	public static final int SCREEN_FUND_XWGG = 2616;
	public static final int SCREEN_FUNINFO_TABLE = 3110;
	public static final int SCREEN_FUTRUES_COMMON_GN = 4101;
	public static final int SCREEN_FUTRUES_COMMON_GW = 4102;
	public static final int SCREEN_FUTRUES_MAIN = 4100;
	public static final int SCREEN_FUTURES = 21010;
	public static final int SCREEN_HELP = 2077;
	public static final int SCREEN_HOLDERTABLE = 3057;
	public static final int SCREEN_HOME = 2080;
	public static final int SCREEN_HOME_GAME = 917;
	public static final int SCREEN_HOME_PAGE_MANAGER = 30101;
	public static final int SCREEN_ICBCLOGIN = 2620;
	public static final int SCREEN_IFUNDMENU = 3052;
	public static final int SCREEN_IFUND_ATONE = 3080;
	public static final int SCREEN_IFUND_ENTRUST_RG = 3081;
	public static final int SCREEN_IFUND_ENTRUST_SG = 3079;
	/**
	 * 2100 and 2101 also equal COMM_QUOTATION_LIST and COMM_REGION_LIST.
	 */
	public static final int SCREEN_KLINE = 2100;
	public static final int SCREEN_KLINE_MENU = 2101;
	public static final int SCREEN_KLINE_RZRQ = 2102;
	public static final int SCREEN_LDB = 21006;
	public static final int SCREEN_LOGIN = 100;
	public static final int SCREEN_LOGINS = 2079;
	public static final int SCREEN_LUCKYFORM = 3069;
	public static final int SCREEN_LUCKYTABLE = 3060;
	public static final int SCREEN_MARKET_IMPORTANT_INDEX = 20017;
	public static final int SCREEN_MARKET_INDEX = 20101;
	public static final int SCREEN_MESSAGE = 3045;
	public static final int SCREEN_MINUTE = 2000;
	public static final int SCREEN_MINUTE_DETAIL = 2002;
	public static final int SCREEN_MINUTE_FRIEND = 2003;
	public static final int SCREEN_MINUTE_MENU = 2001;
	public static final int SCREEN_MINUTE_NEWS = 2004;
	public static final int SCREEN_MINUTE_SHOW = 2005;
	public static final int SCREEN_MOBILE_DATA = 3000;
	public static final int SCREEN_MOBILE_LOGIN = 3001;
	public static final int SCREEN_MONEY_CHECK_TABLE = 3091;
	public static final int SCREEN_MONEY_LIST_TABLE = 3088;
	public static final int SCREEN_MORN_POST = 21001;
	public static final int SCREEN_MORN_POSTDEL = 21002;
	public static final int SCREEN_NEWS_DETAIL = 2617;
	public static final int SCREEN_NEWS_LIST = 6001;
	public static final int SCREEN_NEWS_LIST_LEFT = 6003;
	public static final int SCREEN_NEWS_LIST_RIGHT = 6002;
	public static final int SCREEN_NEWS_MENU = 2621;
	public static final int SCREEN_NGAME = 2066;
	public static final int SCREEN_OBERVER = 3050;
	public static final int SCREEN_OPTIONS = 21012;
	public static final int SCREEN_OPTION_TRADE = 2050;
	public static final int SCREEN_PROTECTORFORM = 3046;
	public static final int SCREEN_QUIT = 913;
	public static final int SCREEN_RANKING = 20000;
	public static final int SCREEN_RANKING_WDZX = 20107;
	public static final int SCREEN_RANKING_ZXLL = 20106;
	public static final int SCREEN_REGIST = 2078;
	public static final int SCREEN_SERVICEINFO = 3048;
	public static final int SCREEN_SETFINGETPWD = 2069;
	public static final int SCREEN_SETTING = 920;
	public static final int SCREEN_SETTING_NET = 922;
	public static final int SCREEN_SETTING_OPTIONAL = 928;
	public static final int SCREEN_SETTING_OPUPDATE = 929;
	public static final int SCREEN_SETTING_SERVER = 921;
	public static final int SCREEN_SETTING_TIME = 923;
	public static final int SCREEN_SHARE_OAUTH = 7002;
	public static final int SCREEN_SHARE_VIEW = 7001;
	public static final int SCREEN_SPOT_TRADE = 2051;
	public static final int SCREEN_SPREADS = 2618;
	public static final int SCREEN_STOCK_CHART_KLINE = 2106;
	public static final int SCREEN_STOCK_DETAIL = 2030;
	public static final int SCREEN_STOCK_REGION_LIST = 4500;
	public static final int SCREEN_STOCK_STATIS = 21000;
	public static final int SCREEN_SUBMENU01 = 1001;
	public static final int SCREEN_SUBMENU02 = 1002;
	public static final int SCREEN_SUBMENU03 = 1003;
	public static final int SCREEN_SUBMENU04 = 1004;
	public static final int SCREEN_SUBMENU05 = 1005;
	public static final int SCREEN_SUB_MENU = 103;
	public static final int SCREEN_TRADEMENU = 3050;
	public static final int SCREEN_TRADE_ACCOUNTLIST = 3034;
	public static final int SCREEN_TRADE_ACCOUNTPASS = 3086;
	public static final int SCREEN_TRADE_BARGAINFORM = 3032;
	public static final int SCREEN_TRADE_BARGAINTABLE = 3010;
	public static final int SCREEN_TRADE_BARGAINTABLEH = 3011;
	public static final int SCREEN_TRADE_CANCEL = 3008;
	public static final int SCREEN_TRADE_CAPITAL = 3006;
	public static final int SCREEN_TRADE_ENTRUST = 3007;
	public static final int SCREEN_TRADE_ENTRUSTTABLE = 3009;
	public static final int SCREEN_TRADE_ENTRUST_B2T = 3074;
	public static final int SCREEN_TRADE_ENTRUST_B2T_MONEY = 3100;
	public static final int SCREEN_TRADE_ENTRUST_BUY = 3072;
	public static final int SCREEN_TRADE_ENTRUST_SELL = 3073;
	public static final int SCREEN_TRADE_ENTRUST_T2B = 3075;
	public static final int SCREEN_TRADE_EXITPROMPT = 3029;
	public static final int SCREEN_TRADE_FUNDATONE = 3015;
	public static final int SCREEN_TRADE_FUNDBARGAINTABLE = 3020;
	public static final int SCREEN_TRADE_FUNDCANCEL = 3018;
	public static final int SCREEN_TRADE_FUNDCOMPANYTABLE = 3024;
	public static final int SCREEN_TRADE_FUNDDIVIDEND = 3084;
	public static final int SCREEN_TRADE_FUNDENTRUST = 3014;
	public static final int SCREEN_TRADE_FUNDENTRUSTTABLE = 3019;
	public static final int SCREEN_TRADE_FUNDHOLDINGTABLE = 3021;
	public static final int SCREEN_TRADE_FUNDMENU = 3026;
	public static final int SCREEN_TRADE_FUNDOPENFORM = 3025;
	/**
	 * 3021 is also SCREEN_TRADE_FUNDHOLDINGTABLE, so these two screens share one id.
	 */
	public static final int SCREEN_TRADE_FUNDOPENTABLE = 3021;
	public static final int SCREEN_TRADE_FUNDTRANSFER = 3085;
	public static final int SCREEN_TRADE_HOLDINGTABLE = 3012;
	public static final int SCREEN_TRADE_IFUNDATONE = 3017;
	public static final int SCREEN_TRADE_IFUNDENTRUST = 3016;
	public static final int SCREEN_TRADE_IFUNDMENU = 3027;
	public static final int SCREEN_TRADE_LOGIN = 3002;
	public static final int SCREEN_TRADE_LUCKYFORM = 3033;
	public static final int SCREEN_TRADE_LUCKYTABLE = 3013;
	public static final int SCREEN_TRADE_REGIONPART = 3004;
	public static final int SCREEN_TRADE_REGIONTABLE = 3003;
	public static final int SCREEN_TRADE_REGISTERPROMPT = 3030;
	public static final int SCREEN_TRADE_REMOVEACCOUNT = 3005;
	public static final int SCREEN_TRADE_SERVICEINFO = 3083;
	public static final int SCREEN_TRADE_SYNCHCODES = 3082;
	public static final int SCREEN_TRADE_TRANSFER = 3022;
	public static final int SCREEN_TRADE_TRANSFERMENU = 3028;
	public static final int SCREEN_TRADE_TRANSFERTABLE = 3023;
	public static final int SCREEN_TRANSFERMENU = 3053;
	public static final int SCREEN_TRANSFERTABLE = 3066;
	public static final int SCREEN_TRANSLATION = 2073;
	public static final int SCREEN_UPDATE = 102;
	public static final int SCREEN_USER = 500;
	public static final int SCREEN_USERXIEYI = 2068;
	public static final int SCREEN_USER_BANK = 506;
	public static final int SCREEN_USER_BIND = 503;
	public static final int SCREEN_USER_CENTER = 507;
	public static final int SCREEN_USER_INFO = 504;
	public static final int SCREEN_USER_LOGIN = 502;
	public static final int SCREEN_USER_REGISTER = 501;
	public static final int SCREEN_USER_RELOGIN = 505;
	public static final int SCREEN_VERSION = 2619;
	public static final int SCREEN_WARN = 911;
	public static final int SCREEN_WARNING_SETNEW = 8001;
	public static final int SCREEN_WARNING_SETOLD = 8002;
	public static final int SCREEN_WARRANT = 3089;
	public static final int SCREEN_WORDS = 912;
	public static final int SCREEN_WORLD_MARKET_GJS = 20110;
	public static final int SCREEN_WORLD_MARKET_QQWH = 20104;
	public static final int SCREEN_WORLD_MARKET_RMBZJJ = 20109;

	// wap页面
	public static final int WAP_BKJC = 1;
	/**
	 * WAP ids run from 1 to 28, with 17 missing, then continue at 30, 31, 41 and 46 to 48.
	 */
	public static final int WAP_JDTJ = 2;
	public static final int WAP_TOP = 3;
	public static final int WAP_LAST = 4;
	public static final int WAP_RANK = 5;
	public static final int WAP_INDEX = 6;
	public static final int WAP_FUND = 7;
	public static final int WAP_MINE = 8;
	public static final int WAP_INEX = 9;
	public static final int WAP_PING = 10;
	public static final int WAP_WAIHUI = 11;
	public static final int WAP_HONGKONG = 12;
	public static final int WAP_RMB = 13;
	public static final int WAP_TRADE = 14;
	public static final int WAP_ACCOUNT = 15;
	public static final int WAP_SETTING = 16;
	public static final int WAP_TOLDF = 18;
	public static final int WAP_REGISTER = 19;
	public static final int WAP_GWQH = 20;
	public static final int WAP_CYB = 21;
	public static final int WAP_HELP = 22;
	public static final int WAP_JSKF = 23;
	public static final int WAP_GZQH = 24;
	public static final int WAP_LOGIN = 25;
	public static final int WAP_LOGIN_2 = 26;
	public static final int WAP_GUESS = 27;
	public static final int WAP_BIND = 28;
	public static final int WAP_DDE = 30;
	public static final int WAP_STOCKLATER_KLINE = 31;
	public static final int WAP_NEWS_PUBLISH_STOCK = 41;
	public static final int WAP_MONI_FOLLOW_MASTER_MONI = 46;
	public static final int WAP_MONI_FOLLOW_MASTER_REAL = 47;
	public static final int WAP_MONI_TRADE = 48;

	// web请求
	public static final int WEB_MAINSCREEN_ID = 901;
	/**
	 * WEB_MAINSCREEN_CHANGE_ID, WEB_MAINSCREEN_NEWS_ID and WEB_SQUARE all hold 902, and
	 * WEB_MAINSCREEN_TXS_ID and WEB_CUSTOM_STOCK_INFO both hold 904. A result tagged 902 cannot be
	 * routed to one of the three by its number alone.
	 */
	public static final int WEB_MAINSCREEN_CHANGE_ID = 902;
	public static final int WEB_MAINSCREEN_NEWS_ID = 902;
	public static final int WEB_SQUARE = 902;
	public static final int WEB_NEWS_CONTENT = 903;
	public static final int WEB_MAINSCREEN_TXS_ID = 904;
	public static final int WEB_CUSTOM_STOCK_INFO = 904;
	public static final int WEB_NEWS_JPZX = 905;
	public static final int WEB_ADV_JSON = 906;
	public static final int WEB_NEWSPOP_MENU = 907;
	public static final int WEB_LEFT_JRYW = 908;
	public static final int WEB_NEWS_TXS = 909;
	public static final int WEB_NEWS_XWQD = 910;
	public static final int WEB_NEWS_GDXW = 911;
	public static final int WEB_NEWS_GGYW = 912;
	public static final int WEB_STOCK_TOPIC = 913;
	public static final int WEB_STOCK_ADDOPINION = 914;
	public static final int WEB_STOCK_GETCOMMENT = 915;
	public static final int WEB_NEWS_SSJP = 916;
	public static final int WEB_KLINE_TECHNICAL = 917;
	public static final int WEB_KLINE_BASIC = 918;
	public static final int WEB_KLINE_DATA = 919;
	public static final int WEB_STOCK_NEWS = 920;
	public static final int WEB_MARKET_XXDL = 921;
	public static final int WEB_KLINE_DATA_RZRQ = 922;
	public static final int WEB_KLINE_DATA_CJHB = 923;
	public static final int WEB_KLINE_DATA_GDZJC = 924;
	public static final int WEB_KLINE_DATA_DZJY = 925;
	public static final int WEB_GOLDEN_ID = 926;
	/**
	 * Numbering jumps from 926 to 932. Several gaps in the WEB_ ids are taken by COMM_
	 * configuration and LDB codes earlier (937, 938, 948 to 953), and by WEB_MAINSCREEN_DYNAMIC_ID
	 * (959) and WEB_CLOUD_AD_JSON (960), so the 900s form one shared pool.
	 */
	public static final int WEB_GOLDEN_LDB = 932;
	public static final int WEB_MARKET_LIST = 933;
	public static final int WEB_GOLDEN_ASK = 934;
	public static final int WEB_GOLDEN_MYASK = 935;
	public static final int WEB_GOLDEN_MYFAVORITE = 936;
	public static final int WEB_MORNING_POST_TODAY = 941;
	public static final int WEB_MORNING_POST_YESTODAY = 942;
	public static final int WEB_MORNINGPOST_DEL = 943;
	public static final int WEB_NEWS_IMG_JPZX = 950;
	public static final int WEB_ADV_JSON_LOTTERY = 954;
	public static final int WEB_CHECK_UPDATE = 955;
	public static final int NEWS_XGFX = 956;
	public static final int NEWS_XGFX_DETAIL = 957;
	public static final int HOME_ADV_JSON = 958;
	public static final int WEB_CLOUD_PAY_ORDER = 961;
	public static final int WEB_CLOUD_COMMENT = 962;
	public static final int WEB_SPREADS_O1 = 963;
	public static final int WEB_VERSION = 964;
	public static final int WEB_GET_FREESTOCK = 965;
	public static final int WEB_POST_FREESTOCK = 966;
	public static final int WEB_SPREADS_G1 = 967;
	public static final int WEB_SPREADS_G2 = 968;
	public static final int WEB_SPREADS_G3 = 969;
	public static final int WEB_SPREADS_G4 = 970;
	public static final int WEB_SPREADS_W1 = 971;
	public static final int WEB_SPREADS_W2 = 972;
	public static final int WEB_UPLOAD_FREESTOCK = 973;
	public static final int WEB_NEWS_MENU = 974;

	// 云操盘商城
	public static final int STORE_COMMAND_ID = 7110;
	public static final int EXCHANGE_ACCOUNTINFO_COMMAND_ID = 7120;
	public static final int EXCHANGE_GOODS_LIST_COMMAND_ID = 7130;
	/**
	 * STORE_AVDLIST_COMMAND_ID and GET_BASIC_SOURSE_STATUS_COMMAND_ID both hold 7140, so one
	 * switch cannot handle them as separate cases.
	 */
	public static final int STORE_AVDLIST_COMMAND_ID = 7140;
	public static final int GET_BASIC_SOURSE_STATUS_COMMAND_ID = 7140;
	public static final int STORE_COMMAND_ID_DETAIL = 7210;
	public static final int STORE_COMMAND_ID_PURCHASE_RECORDS = 7310;

	/**
	 *微信的登录，重新登录,错误推送接口
	 */
	public static final int COMM_LOGIN_NEW = 0x0082;
	/* 绑定手机接口 */
	public static final int COMM_REGISTER_MOBILE = 0x008a;

	/* 用户名验证 */
	public static final int COMM_CHECK_USERNAME = 0x008f;
	/* 第三方账号接口配置 */
	public static final int COMM_AUTO_REGISTER = 0x0090;
	/* 重置密码 */
	public static final int COMM_RESET_PHONE_PWD = 0x008b;

	/* 云操盘是否是绑定图像登录 */
	public static final int COMM_GET_CLOUD = 0x0091;
	/* 查询实物季有没有绑定 */
	public static final int COMM_GET_BIND = 0x0089;

	/* 更改昵称 */
	public static final int COMM_CHANGE_NICKNAME = 0x008e;

	/* 优惠卷查询的接口 */
	public static final int COMM_BIND_LOTTERY = 0x008d;

	/* 证券账号未绑定的通用数据 */
	public static final int COMM_NEW_REGISTER = 0x0095;

	/**
	 * In decimal, this block's hex codes are 130 (COMM_LOGIN_NEW), 137 to 139, 141 to 145, and 147
	 * to 149, with these two lines at 148 and 147. They lie just below the codes 150 to 161
	 * declared earlier.
	 */
	public static final int COMM_CHANGE_NULL_PWD = 0x0094; // 设置密码接口
	public static final int COMM_BIND_OTHER = 0x0093; // 绑定证券账号接口

	/**
	 * A nested interface holding one directory name. The name is relative and has no separator, so
	 * the reading code picks the base directory it goes under.
	 */
	interface IMAGE_CACHE {
		String DIR = "thumbsDzhNews";
	}

	/**
	 * 页面数据不为空
	 **/
	public static final String BUNDLE_KEY_HISTORY = "isHistory";

	/**
	 * 浏览器标题
	 */
	public static final String BUNDLE_KEY_BROWSERTITLE = "browsertitle";
	/**
	 * 独立的颜色值，目前买入，卖出使用了
	 */
	public static final String BUNDLE_KEY_COLOR = "color";

	public static final int COMM_3009 = 3009;
	/**
	 *公募基金配置缓存
	 */
	public static final String FUNDS_CONFIG = "FUNDS_CONFIG";
	public static final String FUNDS_INFO = "FUNDS_INFO";
	public static final String FUNDS_MONEY = "FUNDS_MONEY";
	public static final String FUNDS_TIME = "FUNDS_TIME";

	public static final String VACT = "VACT";

	public static final String SECURITIES_RMS = "GTJA";
	
	public static final String STOCK_FREE_PROKIND = "STOCK_FREE_PROKIND";

	/**
	 * Unlike most keys here, these values are mixed-case text ("LastPublicWarnId" and the like)
	 * rather than the field names, while WARNING_ID below keeps the name-as-value style. Lookups
	 * must use the exact value.
	 */
	public static final String WARN_PUBLIC_ID = "LastPublicWarnId";
	public static final String WARN_MINESTOCK_ID = "LastMineStockWarnId";
	public static final String WARN_MESS_ID = "LastWarnId";
	public static final String WARNING_ID = "WARNING_ID";

}
