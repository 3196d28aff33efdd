/*
 * Runs the client's startup and session work against the market and web servers: it builds binary
 * StructRequest packets and URL requests, sends them through BaseThread's network, and turns the
 * replies into Globe fields and RmsAdapter entries. One lazily built instance loads stored
 * identity and network settings from RmsAdapter when constructed. sendInit hands the initial
 * packet to NetFirstInit with this object as handler. Every reply reaches httpCompleted, which
 * tries each decoder in turn. The decode8089Response step answers with send8080Packet, and the
 * 8080 decoder stores market times and tells the static-data listeners. httpException reports only
 * the first failure until sendInit or sendZx clears the flag, and cleanup drops the instance so
 * the next getInstance builds a new one.
 */
package com.icbc.invest.model;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.icbc.invest.BaseThread;
import com.icbc.invest.Globe;
import com.icbc.invest.application.ICBCApplication;
import com.icbc.invest.application.AppConfig;
import com.icbc.invest.net.ConnectTimeoutException;
import com.icbc.invest.net.NetFirstInit;
import com.icbc.invest.net.Network;
import com.icbc.invest.net.Request;
import com.icbc.invest.net.Response;
import com.icbc.invest.net.StructRequest;
import com.icbc.invest.net.StructResponse;
import com.icbc.invest.rms.RmsAdapter;
import com.icbc.invest.util.DiskFunctions;
import com.icbc.invest.util.Functions;
import com.icbc.invest.util.Logger;
import com.icbc.invest.util.Util;
import com.icbc.invest.vo.WarningVo;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Keeps one lazily created instance in sBootstrapMgr, and also serves as the INetworkHandler that
 * routes replies and failures into httpCompleted and httpException.
 */
public final class BootstrapManager implements INetworkHandler {
	/**
	 * Longest dotted segment compareProxy accepts; a segment with more characters makes the match
	 * fail before it is parsed.
	 */
	private static final int IP_MAX_LENGTH = 3;
	private static final String STR_PROXY_CMWAP = "10.0.0.172";
	private static final String STR_PROXY_CTWAP = "10.0.0.200";
	private static final String sTAG = "BootstrapManager";
	private static BootstrapManager sBootstrapMgr = null;

	/**
	 * Callbacks for startup and login progress. In the shown code only onNetworkException and
	 * onLoginedSuccessfully are invoked on the single registered listener.
	 */
	public interface LoginedEventListener {
		public void onInitCompleteCallback();

		public void onInitStateChanged();

		public void onLoginedCompleteCallback();

		public void onLoginedSuccessfully(long key);

		public void onNetworkException(Exception e);

		public void onUserIdResolved();
	}

	public interface LoginedCompleteListener {
		public void onLoginComplete();
	}

	/** 按照服务器要求发送的静态时间参数 S */
	int marketSign = 0x314F;// 市场标识 2
	/**
	 * These defaults hold until decode8080Response overwrites them from each reply record. The
	 * trailing numbers in the comments are byte widths that match the readShort, readInt and
	 * readByte calls used there.
	 */
	int marketAttr = 0x0000;// 市场属性 2
	int marketDate = 20140910;// 市场日期 4
	int crc = 0x00000000;// CRC校验码 4
	int marketCodeNum = 0x0000000B;// 市场代码表数量 4
	int dynamicChangeCount = 0x14;// 动态数据改变个数 2
	int staticL = 0x00;// 静态数据改变个数 1
	int staticM = 0x00;// 静态数据改变个数 1
	int staticN = 0x00;// 静态数据改变个数 1
	int staticI = 0x02;// 静态数据改变个数 1
	int staticJ = 0x00;// 静态数据改变个数 1
	int staticK = 0x00;// 静态数据改变个数 1
	int multiDayD = 0x00;// 多日线天数 1
	/** 按照服务器要求发送的静态时间参数 E */
	private boolean mExceptionCaught;
	/**
	 * Set on each sendInit and cleaned up by stopPingTasks; it sends the initial pings with this
	 * object as its handler.
	 */
	private NetFirstInit mNetFirstInit = null;
	Context mContext;
	/**
	 * Becomes 1 after a connect timeout or resetNetConfig and is saved under CONNCET_SUCCESS, from
	 * which the constructor reloads it.
	 */
	private int mConnectSuccess;
	private LoginedEventListener mLoginListener = null;
	private boolean mIsLoginSuccess = false;
	private LoginedCompleteListener mLoginCompListener = null;

	private List<StaticDataChangeListener> mStaticDataChangeListener = new ArrayList<StaticDataChangeListener>();

	/** 由网络恢复触发的重新登录操作，例如GPRS/WIFI切换，断网重连等 */
	private boolean mNetworkResumedToRelogin = false;

	/**
	 * Message 1000 carries a Response in obj and sends it through httpCompleted; cleanup removes
	 * any pending 1000 messages.
	 */
	private Handler mInitHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1000) {
				Response response = (Response) (msg.obj);
				httpCompleted(response);
			}
		}
	};

	/**
	 * Fires 40 seconds after prepareForLogin unless httpException or another prepareForLogin
	 * removes message 0 first. If a login is still flagged, it clears the flag and broadcasts the
	 * login action, so waiting screens are released on timeout.
	 */
	private Handler mLoginHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (Globe.sIsLogining) {
				Globe.sIsLogining = false;
				Intent intent = new Intent();
				intent.setAction("com.android.dazhihui.action.login");
				mContext.sendBroadcast(intent);
			}
		}
	};

	/**
	 * Fires message 0 after the delay given to sessionInValidateRequest and then clears the
	 * network's blocking check list.
	 */
	private Handler mSessionIdHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				BaseThread.getInstance().getNetWork().cleanupBlockingCheckList();
			}
		}
	};

	/**
	 * Thread pool for the ping tasks; only initExecutor creates it, and releaseExecutor shuts it
	 * down and sets it back to null.
	 */
	private ExecutorService mExecutor = null;
	private TelephonyManager mTelManager;
	private RmsAdapter mDb;

	/** 健康指数告警登录错误次数 */
	private int mLoginedRiskCnt = 0;

	/** 重新登陆的最大超时时间, 用于重连分发服务器和普通服务器 */
	private final int MAX_CONNECT_TIME = 3;
	/** 分发服务器重连 */
	private int mDispatchSrvConnCount = 0;
	/** 普通服务器重连 */
	private int mSrvReconnectCount = 0;

	/**
	 * Stored and returned through setNeedUpdate and isNeedUpdate only; the version reply writes
	 * Globe.needUpdate instead.
	 */
	private int needUpdate;
	protected int warnId;
	/**
	 * warnId, read by loginSuccess, starts at 0, so loginSuccess is true until warnId is set to
	 * some other value.
	 */
	private int mLoginResultSign = -1;
	private String mRegOrgType = "";

	/**
	 * Private so that instances come only from getInstance. Stored values are loaded into Globe
	 * here, so a new instance made after cleanup reads them again.
	 */
	private BootstrapManager(Context context) {
		mContext = context;
		mDb = RmsAdapter.get();
		mTelManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		Functions.Log(">>> BootstrapManager born...");
		initFromDB();
	}

	private static boolean compareProxy(String source, String target) {
		boolean res = false;
		if (source == null || target == null) {
			return res;
		}
		ArrayList<String> proxy = Util.splitTrimString(source, ".");
		ArrayList<String> white_proxy = Util.splitTrimString(target, ".");
		if (proxy.size() != white_proxy.size()) {
			return res;
		}
		for (int i = 0; i < proxy.size(); i++) {
			if (proxy.get(i).length() > IP_MAX_LENGTH || white_proxy.get(i).length() > IP_MAX_LENGTH) {
				return res;
			}
			try {
				int real = Integer.parseInt(proxy.get(i));
				int seting = Integer.parseInt(white_proxy.get(i));
				if (real != seting) {
					return res;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return res;
			}
		}
		return true;
	}

	/**
	 * Loops while bytes remain, so a reply may hold several records, and each record overwrites
	 * the fields and the stored keys.
	 */
	private void decode8080Response(Response response) {

		byte[] data = response.getData(32896);
		if (data == null) {
			return;
		}
		StructResponse dst = new StructResponse(data);
		int available = dst.available();
		while (available > 0) {
			marketSign = dst.readShort();
			marketAttr = dst.readShort();
			marketDate = dst.readInt();
			crc = dst.readInt();
			marketCodeNum = dst.readInt();
			dynamicChangeCount = dst.readShort();
			staticL = dst.readByte();
			staticM = dst.readByte();
			staticN = dst.readByte();
			staticI = dst.readByte();
			staticJ = dst.readByte();
			staticK = dst.readByte();
			multiDayD = dst.readByte();
			dst.readInt();
			// Count of start/stop time pairs that follow. Only the first start and the last stop
			// are kept: pairs (570,690),(780,900) give start_time 570 and close_time 900. A count
			// of 0 stores 0 for both.
			int weekday = dst.readByte();
			int startTime = 0;
			int closeTime = 0;
			for (int i = 0; i < weekday; i++) {
				int start = dst.readShort();
				int stop = dst.readShort();
				if (i == 0) {
					startTime = start;
				}
				if (i == weekday - 1) {
					closeTime = stop;
				}
			}
			// One short per multi-day entry is read only to move past it, so the next record
			// starts at the right byte.
			for (int i = 0; i < multiDayD; i++) {
				dst.readShort();
			}
			RmsAdapter db = RmsAdapter.get();
			db.put("static_l", this.staticL);
			db.put("static_m", this.staticM);
			db.put("static_n", this.staticN);
			db.put("static_i", this.staticI);
			db.put("static_j", this.staticJ);
			db.put("static_k", this.staticK);
			db.put("current_date", this.marketDate);
			db.put("multi_day_d", this.multiDayD);
			db.put("start_time", startTime);
			db.put("close_time", closeTime);
			db.close();
			available = dst.available();
		}
		// Runs even when getData returned bytes with no record, so listeners hear from every 32896
		// reply.
		notifyStaticDataChange();
		return;

	}

	private void decode8088Response(Response response) {

		byte[] data = response.getData(32904);
		if (data == null) {
			return;
		}

		String type = "m_type==" + response.getHeaderType();
		int m_attr = response.getHeaderAttr();
		long m_dataLenth = response.getHeaderDataLength();
		int m_extend = response.getHeaderExtend();

		StructResponse dst = new StructResponse(data);

		/** M 版本号 */
		char M_Version = (char) dst.readChar();
		char m_combineFund = (char) dst.readChar();
		char m_linkNum = (char) dst.readChar();

		int m_l = dst.readInt();
		int m_svrLevel = dst.readInt();
		int o_returnRecord = dst.readShort();
		int o_setKey = dst.readShort();
		int Record_number = dst.readByte();
		int numM = dst.readShort();
		int statusM = dst.readInt();
		int versionM = dst.readInt();
		int statusN = dst.readShort();
		int versionN = dst.readShort();
		int packet_seqno = dst.readInt();
		int o_startCancel = dst.readInt();

		/** P 分发IP列表的数量 2 */
		int p_returnRecord = dst.readShort();
		for (int i = 0; i < p_returnRecord; i++) {
			int o_TradingCurrencyCategorie = dst.readShort();
			int p_closeReturnRecord = dst.readInt();
			int p_responseFrenquency = dst.readInt();
			int p_bookSize = dst.readInt();
			int p_askSize = dst.readByte();
			int p_cancelAveragePrice = dst.readInt();
			int p_cancelVolume = dst.readByte();
			int p_bestbid = dst.readInt();
			int p_valuation = dst.readByte();
			int bestask = dst.readByte();
			int m_tradeNumberVolume = dst.readInt();
			int m_pidNumber = dst.readInt();
			int valuationOrReturnRate = dst.readInt();
			int m_tradeCurrencyCategories = dst.readInt();
		}

	}

	/**
	 * Part of the startup chain: after skipping an int and two bytes of the 32905 reply, it queues
	 * the 32896 request, whose reply decode8080Response handles.
	 */
	private void decode8089Response(Response res) {
		byte[] data = res.getData(32905);
		if (data == null) {
			return;
		}

		StructResponse re = new StructResponse(data);
		re.readInt();
		re.readByte();
		re.readByte();

		send8080Packet();
	}

	/**
	 * Reads only the leading result byte of a reply to the alert packets that sendWarningRequest
	 * builds with the same id, and prints it.
	 */
	final private void decode808CResponse(Response rsp) {
		byte[] data = rsp.getData(32908);
		if (data == null) {
			return;
		}

		int m_type = rsp.getHeaderType();
		int m_attr = rsp.getHeaderAttr();
		long m_dataLenth = rsp.getHeaderDataLength();
		int m_extend = rsp.getHeaderExtend();

		StructResponse dst = new StructResponse(data);

		int mark = dst.readByte();
		System.out.println("mark--------->" + mark);
	}

	/**
	 * Stores the whole reply body, decoded as UTF-8, under NEWS_MENU for later reading; this is
	 * the reply to the request sendZx builds with id 974.
	 */
	private void decodeNewsMenu(Response res) {

		byte[] data;
		try {
			data = res.getData();

			String s = new String(data, "UTF-8");
			StringReader sr = new StringReader(s);

			RmsAdapter db = RmsAdapter.get();
			db.put("NEWS_MENU", s);
			db.close();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解析点差
	 * 
	 * @param res
	 */
	private void decodeSpreads(Response res, String m_marketType) {
		// The body is decoded as GBK and cached under WEB_SPREADS_ plus the market type. When
		// Globe.zone is "9999" it is cached a second time under the 9999-prefixed key.
		// sendSpreadsRequest reads the first key to decide whether to ask the server again.
		byte[] data;
		try {
			data = res.getData();

			String s = new String(data, "GBK");
			StringReader sr = new StringReader(s);

			RmsAdapter db = RmsAdapter.get();
			db.put("WEB_SPREADS_" + m_marketType, s);
			if (Globe.zone.equals("9999")) {
				db.put("WEB_SPREADS_" + "9999" + m_marketType, s);
			}

			db.close();

			// Parses the same text into SpreadsManager from the StringReader, so the in-memory
			// table matches what was just cached.
			SpreadsManager.getInstance().pullParse(sr, m_marketType);

			// Requests built without a Context, such as the update and menu requests, skip the
			// zone save and the SPREADS_COMPLETED broadcast.
			if (res.getRequest() != null && res.getRequest().getmContext() != null) {
				db.put("zone", res.getRequest().getZone());
				db.close();
				Functions.Log("发送Broadcast：",
						"true" + "---getLinkedSpreads" + SpreadsManager.getInstance().getLinkedSpreads(1, "O1"));
				Intent intent = new Intent("com.icbc.invest.SPREADS_COMPLETED");
				res.getRequest().getmContext().sendBroadcast(intent);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills in missing inputs first: it loads the channel id when it is 0, uses network type 2
	 * when none is known, and creates a system id and a device id when they are empty. Then it
	 * writes version, system id, platform, VIP flag, device kind 0 and the id list {1}, in that
	 * order.
	 */
	private StructRequest generateInitStructRequest() {
		if (Globe.sCompanyId == 0) {
			initChannelId();
		}
		if (Network.sGprsChoice == 0) {
			Network.sGprsChoice = 2;
		}
		StructRequest request = new StructRequest(1000);
		request.writeString(Globe.version);

		if (Globe.systemId == null || Globe.systemId.length() == 0) {
			Globe.systemId = randomString(mTelManager);
		}

		if (Globe.deviceId == null || Globe.deviceId.length() == 0) {
			Globe.deviceId = getDeviceId(mContext);
		}

		request.writeString(Globe.systemId);

		request.writeString(Globe.platform);

		request.writeByte(Globe.isVIP);

		/** 0:android,1:iphone,2:pad */
		request.writeByte(0);

		/** 发送ID */
		int[] ids = { 1 };
		request.writeInts(ids);

		return request;
	}

	/**
	 * Returns "wifi" for a Wi-Fi connection and otherwise the active network's extra info. When
	 * there is no active network, the extra info is null or any call throws, it returns "".
	 */
	private String getAPN() {
		String apn = "";
		try {
			ConnectivityManager connManager = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connManager.getActiveNetworkInfo();
			if (activeNetInfo != null) {
				String typeNmae = activeNetInfo.getTypeName();
				if (typeNmae.toLowerCase().equals("wifi")) {
					apn = "wifi";
				} else {
					apn = activeNetInfo.getExtraInfo();
					if (apn == null) {
						apn = "";
					}
				}
			}
		} catch (Exception e) {
			// 获取失败时返回空串
			apn = "";
		}
		return apn;
	}

	/**
	 * Joins the telephony device id and the secure Android id with "-", keeps at most the first 50
	 * characters and upper-cases the result. It then caches the value in AppConfig before
	 * returning it.
	 */
	public static String getDeviceId(Context context) {
		String did = null;
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		did = manager.getDeviceId() + "-" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if ("".equals(did)) {
			did = UUID.randomUUID().toString();
		}

		// 格式化设备ID信息
		did = did.length() > 50 ? did.substring(0, 50) : did;
		did = did.toUpperCase();

		// 保存在缓存中
		AppConfig.getInstance().setDeviceId(did);

		return did;
	}

	/**
	 * Builds the instance from the application context on first use. After cleanup sets the field
	 * to null, the next call builds a fresh instance, which reloads its state from RmsAdapter.
	 */
	public static BootstrapManager getInstance() {
		if (sBootstrapMgr == null) {
			sBootstrapMgr = new BootstrapManager(ICBCApplication.getInstance());
		}

		return sBootstrapMgr;
	}

	/**
	 * Creates the ten-thread pool only when Util.hasHoneycomb() is true and none exists yet.
	 * Otherwise mExecutor keeps its current value, which may be null, when sendInit passes it to
	 * sendPings.
	 */
	private void initExecutor() {
		if (Util.hasHoneycomb() && mExecutor == null) {
			mExecutor = Executors.newFixedThreadPool(10);
			Functions.Log(">>> Executor for Ping started ...");
		}
	}

	/**
	 * Each read is followed by close on the shared adapter. String values that come back null
	 * become "", so later code can test them with length or equals without a null check.
	 * userRsaPwd is the one that stays nullable.
	 */
	private void initFromDB() {
		RmsAdapter db = mDb;
		Globe.systemId = db.getString("SYSTEM_ID");
		db.close();
		Globe.deviceId = db.getString("DEVICE_ID");
		db.close();
		Globe.stockVersion = db.getLong("STOCK_VERSION");
		db.close();
		Globe.phoneNumber = db.getString("PHONE_NUMBER");
		db.close();
		if (Globe.phoneNumber == null) {
			Globe.phoneNumber = "";
		}

		Globe.phoneNum_cloud = db.getString("CLOUD_PHONE_NUMBER");
		db.close();
		if (Globe.phoneNum_cloud == null) {
			Globe.phoneNum_cloud = "";
		}
		Globe.cloudId = db.getString("CLOUD_ID");
		db.close();
		if (Globe.cloudId == null) {
			Globe.cloudId = "";
		}
		Globe.cloudMap = Functions.getCloudIps();
		Globe.BeanReason = Functions.getBeanReasons();
		Globe.BeanTime = db.getLong("CLOUD_REASON_TIME");
		db.close();
		Globe.vact = db.getString("VACT");
		db.close();
		if (Globe.vact == null) {
			Globe.vact = "";
		}

		Globe.userId = db.getString("USER_ID");
		db.close();
		if (Globe.userId == null) {
			Globe.userId = "";
		}
		Globe.userName = db.getString("USER_NAME");
		db.close();
		if (Globe.userName == null) {
			Globe.userName = "";
		}
		Globe.userPassWord = db.getString("USER_PASSWORD");
		db.close();
		if (Globe.userPassWord == null) {
			Globe.userPassWord = "";
		}
		Globe.userRsaPwd = db.getByteArray("USER_RSA_PWD");
		db.close();
		Globe.needChangePwd = db.getInt("NEED_CHANGE_PWD");
		db.close();
		Globe.isVIP = db.getInt("IS_VIP");
		db.close();

		mConnectSuccess = db.getInt("CONNCET_SUCCESS");
		db.close();
	}

	/** 若登录失败，清除登录事件类型 */
	private void notifyLoginResultIfFailed() {
		// Clears the stored login event type only when a user name and RSA password exist,
		// loginSuccess is false, the view container is not empty and a type was set.
		if (!TextUtils.isEmpty(Globe.userName) && Globe.userRsaPwd != null && !loginSuccess()) {

			if (Globe.ViewContainer != null && Globe.ViewContainer.size() > 0 && !TextUtils.isEmpty(mRegOrgType)) {
				mRegOrgType = "";
			}
		}
	}

	/**
	 * 版本更新报文解包
	 * 
	 * @param res
	 */
	private void processVersionUpdatePacketResp(Response res) {
		// The JSON body gives IsUpdate; only values 1 and 2 also copy the tips, download path and
		// new version into Globe. A missing key or a non-numeric IsUpdate is caught and printed,
		// which leaves the fields set so far unchanged.
		byte[] data = res.getData(964);
		if (data == null) {
			return;
		}
		try {
			// data is null if the reply has no 964 body; that case returns before parsing.
			JSONObject json = new JSONObject(new String(data));
			// 值为 1代表可以升级； 值为2 代表强制升级 ; 0不必升级
			Globe.needUpdate = Integer.parseInt(json.get("IsUpdate").toString());
			if (Globe.needUpdate == 1 || Globe.needUpdate == 2) {
				Globe.sUpdateWords = json.get("UpdateTips").toString();
				Globe.updateUrl = json.get("UpdatePath").toString();
				Globe.sNewVersion = json.get("CurrVersion").toString();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses Util.getRandomIdWithPrefix with the channel id as prefix. Only when that throws
	 * IllegalArgumentException does it fall back to 19 random decimal digits. The manager argument
	 * is not read.
	 */
	public static String randomString(TelephonyManager manager) {
		String systemId = "";
		try {
			systemId = Util.getRandomIdWithPrefix(String.valueOf(Globe.sCompanyId));
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			if (TextUtils.isEmpty(systemId)) {
				Random rand = new Random();
				StringBuilder sb = new StringBuilder(19);
				for (int i = 0; i < 19; i++) {
					sb.append(rand.nextInt(10));
				}
				systemId = sb.toString();
			}
		}
		return systemId;
	}

	private void releaseExecutor() {
		if (mExecutor != null) {
			Functions.Log(">>> Executor for Ping shutdown now");
			mExecutor.shutdown();
			mExecutor = null;
		}
	}

	/**
	 * Clearing this flag lets the next httpException log and report again.
	 */
	private void resetExceptionStatue() {
		mExceptionCaught = false;
	}

	/**
	 * The dispatch count stops at MAX_CONNECT_TIME, so after three calls
	 * isMaxDispatchSrvReconnectTime stays true until cleanup resets it.
	 */
	final public void addDispatchSrvReconnectCount() {
		if (mDispatchSrvConnCount < MAX_CONNECT_TIME) {
			mDispatchSrvConnCount++;
		}
	}

	/**
	 * Any single call is enough to make isMaxLoginedRiskCnt true.
	 */
	final public void addLoginedRiskCount() {
		mLoginedRiskCnt++;
	}

	public void addSrvReconnectCount() {
		if (mSrvReconnectCount < MAX_CONNECT_TIME) {
			mSrvReconnectCount++;
		}
	}

	/**
	 * Null listeners and duplicates are ignored, so each listener is told at most once per
	 * notifyStaticDataChange.
	 */
	public void addStaticDataChangeListener(StaticDataChangeListener listener) {
		if (listener == null) {
			return;
		}
		if (!mStaticDataChangeListener.contains(listener)) {
			mStaticDataChangeListener.add(listener);
		}
	}

	/**
	 * Clears the current HTTP key first so the resent initial packet and alert packets start a new
	 * session. It then marks the login as one triggered by a network resume.
	 */
	final public void checkConnectionToDispatchSrv() {
		Globe.resetHttpKey();
		System.err.println(">>>>>> Dispatch srv reconnecting...");
		getInstance().send8089Packet();
		getInstance().sendWarningRequest();

		mNetworkResumedToRelogin = true;
	}

	/**
	 * Stops pings, clears counters, the login listener and pending init messages, then drops the
	 * singleton. The next getInstance call therefore builds a new manager rather than reusing this
	 * one.
	 */
	final public void cleanup() {
		stopPingTasks();

		mLoginedRiskCnt = 0;
		mRegOrgType = "";
		mDispatchSrvConnCount = 0;
		mSrvReconnectCount = 0;
		mLoginListener = null;
		if (mInitHandler != null) {
			mInitHandler.removeMessages(1000);
		}

		sBootstrapMgr = null;
	}

	/**
	 * Sets Network.sGprsChoice: 0 without an active network, 1 for Wi-Fi, 2, 3 or 4 for the listed
	 * 2G-, 3G- and LTE-class mobile subtypes. Any other type or subtype leaves the previous value.
	 */
	public void getCurrentNetType(Context context) {
		ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = conMgr.getActiveNetworkInfo();
		if (info == null) {
			Network.sGprsChoice = 0;
		} else {
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				Network.sGprsChoice = 1;
			} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
				int type = info.getSubtype();
				if (type == TelephonyManager.NETWORK_TYPE_CDMA || type == TelephonyManager.NETWORK_TYPE_GPRS
						|| type == TelephonyManager.NETWORK_TYPE_EDGE) {
					Network.sGprsChoice = 2;
				} else if (type == TelephonyManager.NETWORK_TYPE_UMTS || type == TelephonyManager.NETWORK_TYPE_HSDPA
						|| type == TelephonyManager.NETWORK_TYPE_EVDO_A || type == TelephonyManager.NETWORK_TYPE_EVDO_0
						|| type == TelephonyManager.NETWORK_TYPE_EVDO_B || type == TelephonyManager.NETWORK_TYPE_EHRPD
						|| type == TelephonyManager.NETWORK_TYPE_HSPAP) {
					Network.sGprsChoice = 3;
				} else if (type == TelephonyManager.NETWORK_TYPE_LTE) {
					Network.sGprsChoice = 4;
				}
			}
		}
	}

	@Override
	public Handler getHandler() {
		return mInitHandler;
	}

	/**
	 * 8089发送
	 * 
	 * @return
	 */
	public Request getInitRequest() {
		Functions.Log(">>> get initialization packet 0x8089 ...");
		// Body order must match the server layout: language, control flag, two screen ints, K-line
		// count, network type, mobile flag, then the device id written by writeByte50.
		// send8089Packet writes the same body but queues it directly instead of returning a
		// Request for NetFirstInit.
		StructRequest request = new StructRequest(32905);
		// 6. 软件使用语种0表示简体中文，1表示繁体中文，2表示英文；
		request.writeShort(1);
		// 7. 辅助控制标志位0表示只需要市场代码表和交易品种表，1表示需要所有静态数据。
		request.writeInt(1);
		DisplayMetrics metric = mContext.getResources().getDisplayMetrics();
		// 1. 屏幕宽值; 2. 屏幕高值;
		request.writeInt(metric.widthPixels);
		request.writeInt(metric.widthPixels);
		/** 3.请求的K线条数 */
		request.writeInt(Globe.klineMaxSize);
		// 4. 网络类型仍然用客户端上行报文中这个字段
		request.writeByte(Network.sGprsChoice);

		/** 是否流量选择版 */
		final byte BMOBILETYPE = 1;
		request.writeByte(BMOBILETYPE);
		if (Globe.deviceId == null || Globe.deviceId.length() == 0) {
			Globe.deviceId = getDeviceId(mContext);
		}
		/** 5.根据平台ID，点击码不同，`设备型号+操作系统+设备ID+设备类型` 不超过50位 */
		request.writeByte50(Globe.deviceId);
		return new Request(request, 100);
	}

	public int getWarnId() {
		return warnId;
	}

	/**
	 * Every response passes through both binary decoders, and each returns at once when getData
	 * gives null for its id. The command id then chooses at most one URL reply handler. Ids 963
	 * and 967 to 972 are spread replies for the market types given.
	 */
	public final void httpCompleted(Response res) {
		decode8080Response(res);
		decode8089Response(res);
		if (res.getCommId() == 963) {
			decodeSpreads(res, "O1");
		}
		if (res.getCommId() == 972) {
			decodeSpreads(res, "W2");
		}
		if (res.getCommId() == 971) {
			decodeSpreads(res, "W1");
		}
		if (res.getCommId() == 967) {
			decodeSpreads(res, "G1");
		}
		if (res.getCommId() == 968) {
			decodeSpreads(res, "G2");
		}
		if (res.getCommId() == 969) {
			decodeSpreads(res, "G3");
		}
		if (res.getCommId() == 970) {
			decodeSpreads(res, "G4");
		}
		if (res.getCommId() == 964) {
			processVersionUpdatePacketResp(res);
		}

		if (res.getCommId() == 974) {
			decodeNewsMenu(res);
		}

	}

	/**
	 * Exception happens after network request done.
	 */
	public final void httpException(Exception e) {

		// Only the first failure since the flag was last cleared is handled; later ones are
		// ignored until sendInit or sendZx calls resetExceptionStatue.
		if (!mExceptionCaught) {
			mExceptionCaught = true;
			Functions.Log(sTAG, ">>> network exception ");

			// Ends a pending login at once and cancels the 40-second login timeout, so the login
			// broadcast is not sent twice.
			if (Globe.sIsLogining) {
				Globe.sIsLogining = false;
				Intent intent = new Intent();
				intent.setAction("com.android.dazhihui.action.login");
				mContext.sendBroadcast(intent);
				mLoginHandler.removeMessages(0);
			}

			// A connect timeout is recorded as state 1 and saved, so the value survives a restart
			// through initFromDB.
			if (e != null && e instanceof ConnectTimeoutException) {
				mConnectSuccess = 1;
				RmsAdapter db = mDb != null ? mDb : RmsAdapter.get();
				db.put("CONNCET_SUCCESS", mConnectSuccess);
				db.close();
			}

			DiskFunctions.Log("NetworkException" + e.toString(), e);
			if (mLoginListener != null) {
				mLoginListener.onNetworkException(e);
			}
		}
	}

	public void initChannelId() {
		Globe.sCompanyId = Util.getChannelIdFromAssets(mContext);
		if (Globe.sCompanyId != 0) {
			RmsAdapter db = mDb;
			(db != null ? RmsAdapter.get() : db).close();
		}
	}

	/**
	 * 初始化当前网络状态
	 */
	public void initNet() {
		getCurrentNetType(mContext);
		String proxy = null;
		int port = 0;
		Functions.Log("GprsGhoice", Network.sGprsChoice + "");
		// On Wi-Fi the saved WIFI_PROXY and WIFI_PORT are used; a saved empty proxy string turns
		// proxying off.
		if (Network.sGprsChoice == 1) {
			RmsAdapter db = mDb;
			proxy = db.getString("WIFI_PROXY");
			db.close();
			port = db.getInt("WIFI_PORT");
			db.close();
			if (proxy != null && proxy.length() == 0) {
				Network.sProxy = null;
				Network.sPort = 0;
			} else {
				Network.sProxy = proxy;
				Network.sPort = port;
			}
		} else {
			// On other networks the system default proxy is kept only when it equals one of the
			// two STR_PROXY hosts; any other proxy is dropped and the port set to 0.
			Network.sProxy = Proxy.getDefaultHost();
			Network.sPort = Proxy.getDefaultPort();
			if (Network.sProxy == null) {
				Network.sPort = 0;
			} else if (compareProxy(Network.sProxy, STR_PROXY_CMWAP) || compareProxy(Network.sProxy, STR_PROXY_CTWAP)) {
				// 保留运营商WAP代理
			} else {
				Network.sProxy = null;
				Network.sPort = 0;
			}
			Functions.Log("GprsGhoice+WIFI:", Network.sGprsChoice + "");
		}

		/** 3g,gprs网络心跳时间为30s,wifi网络心跳时间为30s */
		final int TIME_HEART_NET = 30;
		Globe.TIME_HEART = TIME_HEART_NET;

	}

	/**
	 * 重新登陆是否超过限制次数
	 * 
	 * @return
	 */
	final public boolean isMaxDispatchSrvReconnectTime() {
		// True once addDispatchSrvReconnectCount has run MAX_CONNECT_TIME times (3) since the last
		// cleanup.
		if (mDispatchSrvConnCount >= MAX_CONNECT_TIME) {
			return true;
		} else {
			return false;
		}
	}

	final public boolean isMaxLoginedRiskCnt() {
		return mLoginedRiskCnt > 0;
	}

	/**
	 * 重新登陆是否超过限制次数
	 * 
	 * @return
	 */
	public boolean isMaxReconnectTime() {
		// True once addSrvReconnectCount has run three times since resetSrvReconnectCount or
		// cleanup.
		if (mSrvReconnectCount >= MAX_CONNECT_TIME) {
			return true;
		} else {
			return false;
		}
	}

	public final int isNeedUpdate() {
		return needUpdate;
	}

	/**
	 * 网络是否可用
	 * 
	 * @return
	 */
	public boolean isNetworkAvailable() {
		// A network that is still connecting also counts as available.
		ConnectivityManager conMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean isConnected = false;
		if (conMgr != null) {
			NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
			if (netInfo != null) {
				NetworkInfo.State state = netInfo.getState();
				if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
					isConnected = true;
				}
			}
		}
		return isConnected;
	}

	/**
	 * 是否已经登录成功
	 * 
	 * @return
	 */
	public boolean loginSuccess() {
		// Status values 0, 7 and 10 count as logged in.
		return (warnId == 0 || warnId == 7 || warnId == 10);
	}

	public void notifyStaticDataChange() {
		for (StaticDataChangeListener mListener : mStaticDataChangeListener) {
			// Listeners are skipped while Globe.marketSymbolList is empty, so none is called with
			// an empty list.
			if (mListener == null || Globe.marketSymbolList.size() <= 0) {
				continue;
			} else {
				mListener.notifyStaticDataChange(Globe.marketSymbolList);
			}
		}
	}

	@Override
	public void onHandleException(Exception e) {
		httpException(e);
	}

	@Override
	public void onHandleResponse(Response res) {
		httpCompleted(res);
	}

	/**
	 * Stores the key, turns auto-login off, asks the network to refresh its live key and tells the
	 * listener. It then marks the login state and saves user name, login type and the auto-login
	 * flag.
	 */
	protected final void onLoginedSuccessfully(long key) {

		Globe.httpKey = key;
		Functions.Log("key received");
		Globe.isLoginAuto = 0;
		// 更新改变key
		BaseThread.getInstance().getNetWork().autoRequestChangeLiveKey();

		if (mLoginListener != null) {
			mLoginListener.onLoginedSuccessfully(Globe.httpKey);
		}

		Globe.setLoginState(true);

		RmsAdapter db = RmsAdapter.get();
		db.put("USER_NAME", Globe.userName);
		db.close();
		db.put("LOGIN_TYPE", Globe.loginType);
		db.close();
		db.put("AUTO_LOGIN", Globe.isLoginAuto);
		db.close();

	}

	/** 清屏动作的前期准备 */
	public void prepareForLogin() {
		// Removing any pending message first keeps only one 40-second timeout, started by this
		// call.
		mLoginHandler.removeMessages(0);

		Globe.httpKey = 0;
		Globe.httpKeyValidateTime = 0;

		Globe.sIsLogining = true;
		/** 40s */
		final int DELAY = 40 * 1000;
		mLoginHandler.sendEmptyMessageDelayed(0, DELAY);

	}

	public void removeStaticDataChangeListener(StaticDataChangeListener listener) {
		if (mStaticDataChangeListener.contains(listener)) {
			mStaticDataChangeListener.remove(listener);
		}
	}

	/**
	 * 恢复到默认配置
	 */
	public void resetNetConfig() {
		try {
			// Splits Network.sSerHangIP into host and port through Functions.getAdsPort. A
			// non-numeric port or a short array is caught, and then the state stays unchanged.
			String[] temp = Functions.getAdsPort(Network.sSerHangIP);
			Network.sSerHangIP2 = temp[0].trim();
			Network.sSerHangPort = Integer.parseInt(temp[1].trim());
			int connectResult = 1;
			mConnectSuccess = connectResult;
			if (mDb != null) {
				mDb.put("CONNCET_SUCCESS", connectResult);
				mDb.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void resetSrvReconnectCount() {
		mSrvReconnectCount = 0;
	}

	/**
	 * The two shorts are the version and client type named below; the reply is decoded by
	 * decode8080Response through the same id.
	 */
	public void send8080Packet() {
		StructRequest requset = new StructRequest(32896);
		/** M 版本号 */
		requset.writeShort(12623);
		/** C 客户端类型 */
		requset.writeShort(12615);
		sendRequest(new Request(requset, 100), false);
	}

	/** 分发服务器恢复登录 */
	public void send8089Packet() {
		StructRequest request = new StructRequest(32905);
		// 6. 软件使用语种0表示简体中文，1表示繁体中文，2表示英文；
		request.writeShort(1);
		// 7. 辅助控制标志位0表示只需要市场代码表和交易品种表，1表示需要所有静态数据。
		request.writeInt(1);
		DisplayMetrics metric = mContext.getResources().getDisplayMetrics();
		// 1. 屏幕宽值; 2. 屏幕高值;
		request.writeInt(metric.widthPixels);
		request.writeInt(metric.widthPixels);
		request.writeInt(Globe.klineMaxSize);
		// 4. 网络类型仍然用客户端上行报文中这个字段
		request.writeByte(Network.sGprsChoice);
		/** 是否流量选择版 */
		final byte BMOBILETYPE = 1;
		request.writeByte(BMOBILETYPE);
		if (Globe.deviceId == null || Globe.deviceId.length() == 0) {
			Globe.deviceId = getDeviceId(mContext);
		}

		/** 5.根据平台ID，点击码不同，`设备型号+操作系统+设备ID+设备类型` 不超过50位 */
		request.writeByte50(Globe.deviceId);

		sendRequest(new Request(request, 100), false);
	}

	/**
	 * 发送初始化数据
	 */
	public void sendInit() {
		// The order matters: the exception flag is cleared before pinging so a failure of this
		// round is reported, and the executor must exist before sendPings uses it.
		resetExceptionStatue();

		Request initReq = getInitRequest();

		initExecutor();

		mNetFirstInit = new NetFirstInit(this /* Handler */, initReq);
		mNetFirstInit.sendPings(mExecutor);
	}

	public void sendRequest(Request req, boolean highPriority) {
		BaseThread.getInstance().getNetWork().sendMarketRequest(req, highPriority);
	}

	/**
	 * 请求点差信息
	 * 
	 * @param context
	 */
	public void sendSpreadsRequest(Context context) {
		RmsAdapter db = RmsAdapter.get();
		// The cache is used only when the saved day equals today's weekday plus one (Date.getDay
		// gives 0 to 6, so 1 to 7 is saved), the O1 entry is not empty and the saved zone is null
		// or "9999"; any other case clears SpreadsManager and asks the server again.
		String zone = db.getString("zone");
		Globe.sSpreadsDay = db.getInt("sSpreadsDay");
		int[] commids = { 963 };
		String[] types = { "O1", "W1", "W2" };

		String strCacheSpreads = db.getString("WEB_SPREADS_" + types[0]);
		if (Globe.sSpreadsDay != new Date().getDay() + 1 || strCacheSpreads == null || "".equals(strCacheSpreads)
				|| (zone != null && !zone.equals("9999"))) {
			SpreadsManager.getInstance().cleardata();
			// commids has one entry, so this loop sends only the O1 request even though types
			// lists three market types.
			for (int i = 0; i < commids.length; i++) {
				String url = AppConfig.ebankInterfaceUrl + "?Interface=1" + "&MarketType=" + types[i] + "&Zone="
						+ "9999";
				Functions.Log("点差请求到 " + types[i]);
				Request req = new Request(url, commids[i], 100, 5, context);
				req.setZone("9999");
				sendRequest(req, false);
			}
			db.put("sSpreadsDay", new Date().getDay() + 1);
		} else {
			SpreadsManager.getInstance().loadFromDb();
		}
		db.close();
		// The news menu request goes out whether the spreads came from cache or from the server.
		sendZx();
	}

	/**
	 * 发送版本更新请求
	 */
	public void sendUpdate() {
		Functions.Log("发送版本更新检测请求", "sendUpdate");

		RmsAdapter db = RmsAdapter.get();
		// Globe.sUpdateDay is loaded here but not used to decide whether to send; the request goes
		// out on every call, with a query such as MobileType=0&Flag=1&ClientVersion= plus the app
		// version.
		Globe.sUpdateDay = db.getInt("sUpdateDay");
		StringBuffer buf = new StringBuffer();
		String sVersion = AppConfig.appVersionName;
		/** 0Android */
		String sAndroid = "MobileType=0";
		final String sFlag = "&Flag=1";
		sAndroid += sFlag;
		String sClient = "&ClientVersion=" + sVersion;
		sAndroid += sClient;
		buf.append(sAndroid);

		String strUpdate = AppConfig.pttMobileInfoUrl + buf.toString();
		Request req = new Request(strUpdate, 964, 2619, 3, null);
		sendRequest(req, false);
		db.close();
	}

	/**
	 * 发送告警信息
	 */
	public void sendWarningRequest() {
		Logger.Log("zm", "sendWarningRequest------>");
		RmsAdapter db = RmsAdapter.get();
		ArrayList<WarningVo> warnings = db.queryAllWarnings();
		// Builds one prioritized alert packet for each stored alert. Bits 1, 2, 4 and 8 of
		// settingID mark which of higher-than, lower-than, day-rise and day-drop values are set,
		// and each set value is written as an int in that same bit order.
		for (int i = 0; i < warnings.size(); i++) {
			WarningVo vo = warnings.get(i);
			// Scales prices to the server's integer form: with server digit 4, a higher-than of
			// 1.2345 is written as 12345, and a day-rise percentage of 2.5 is divided by 100 after
			// scaling, giving 250.
			double point = Math.pow(10, Integer.valueOf(vo.getServerDigit()));
			int settingID = 0x0000;
			double pHigher = 0d;
			if (!TextUtils.isEmpty(vo.getHigherThan())) {
				settingID += 0x0001;
				pHigher = Double.valueOf(vo.getHigherThan());
			}
			double pLower = 0d;
			if (!TextUtils.isEmpty(vo.getLowerThan())) {
				settingID += 0x0002;
				pLower = Double.valueOf(vo.getLowerThan());
			}
			double pDayOr = 0d;
			int alwaysPush = 0x0000;
			if (!TextUtils.isEmpty(vo.getDayOr())) {
				settingID += 0x0004;
				pDayOr = Double.valueOf(vo.getDayOr());
				// The always-push flags repeat bits 4 and 8 only for the day-rise and day-drop
				// rules, and only when isAlways parses as true.
				alwaysPush = Boolean.valueOf(vo.getIsAlways()) ? alwaysPush += 0x0004 : alwaysPush;
			}
			double pDayDrop = 0d;
			if (!TextUtils.isEmpty(vo.getDayDrop())) {
				settingID += 0x0008;
				pDayDrop = Double.valueOf(vo.getDayDrop());
				alwaysPush = Boolean.valueOf(vo.getIsAlways()) ? alwaysPush += 0x0008 : alwaysPush;
			}

			StructRequest packet = new StructRequest(32908);
			packet.writeShort(Integer.valueOf(vo.getMarketSign()));
			packet.writeByte16(vo.getStockCode());
			packet.writeShort(settingID); //提醒规则ID
			packet.writeShort(alwaysPush);

			if ((settingID & 0x0001) != 0) {
				packet.writeInt((int) (pHigher * point));
			}

			if ((settingID & 0x0002) != 0) {
				packet.writeInt((int) (pLower * point));
			}

			if ((settingID & 0x0004) != 0) {
				packet.writeInt((int) (pDayOr * point / 100));
			}

			if ((settingID & 0x0008) != 0) {
				packet.writeInt((int) (pDayDrop * point / 100));
			}
			sendRequest(new Request(packet, 1000), true);
		}
	}

	/**
	 * 发送资讯菜单
	 */
	public void sendZx() {
		// Also clears the exception flag, so a failure of this request is reported even if an
		// earlier one was.
		resetExceptionStatue();
		String sAndroid = "MobileType=0";
		String sVersion = "1.0.0";
		/** 9=大智慧理财通资讯菜单 */
		final String FLAG = "&Flag=9";
		String sClient = "&ClientVersion=" + sVersion;
		sAndroid += sClient;
		sAndroid += FLAG;
		String strUpdate = AppConfig.pttMobileInfoUrl + sAndroid;
		Request req = new Request(strUpdate, 974, 2621, 3, null);
		sendRequest(req, false);
	}

	/** 分发服务器会话已经验证无效 */
	public void sessionInValidateRequest(long delay) {
		// Removing the pending message first means repeated calls keep only the newest delay, and
		// the blocking list is cleared once after it.
		mSessionIdHandler.removeMessages(0);
		mSessionIdHandler.sendEmptyMessageDelayed(0, delay);
	}

	public void setCompleteListener(LoginedCompleteListener listener) {
		mLoginCompListener = listener;
	}

	public void setLoginListener(LoginedEventListener listener) {
		mLoginListener = listener;
	}

	public final void setNeedUpdate(int needUpdate) {
		this.needUpdate = needUpdate;
	}

	/**
	 * 登录的事件类型
	 * 
	 * @param regEventType
	 */
	public void setRegisterOrgType(String regEventType) {
		mRegOrgType = regEventType;
	}

	/**
	 * Cleans up the ping tasks and then shuts the executor down; cleanup calls this before
	 * dropping the instance.
	 */
	public void stopPingTasks() {
		if (mNetFirstInit != null) {
			mNetFirstInit.cleanUp();
		}
		releaseExecutor();
	}
}
