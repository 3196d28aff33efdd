/*
 * Holds process-wide client settings as mutable static fields, plus one lazily created instance
 * for the preference calls. The static initializer runs loadServerConfig with the application
 * instance, so saved overrides replace the defaults before any other class reads a field.
 * Server-sent items go through AppUtils into the bank data store, and the instance's get, put and
 * remove methods are thin wrappers over that store.
 */
package com.icbc.invest.application;

import android.content.Context;
import android.content.SharedPreferences;

import com.icbc.invest.BootstrapManager;
import com.icbc.invest.util.AppUtils;

import java.util.Map;

/**
 * 客户端配置：服务器地址、超时、版本号、会话以及服务器下发的配置项。
 *
 * The server addresses default to the bank hosts that the code names and are read once, when this
 * class is first used, from the SharedPreferences file "server_config" (key = field name, e.g.
 * "marketQuotationServerAddr" = "127.0.0.1:18080", "einvestBaseUrl" = "http://127.0.0.1:18082").
 * The addresses built on einvestBaseUrl follow it unless they are set themselves.
 * Server-sent settings (WapPath, LoginPath, ...) are kept in the bank data table
 * "icbcmobilebankdata" and read with getPreference.
 */
public class AppConfig {

	public static final String SERVER_CONFIG = "server_config";

	/**
	 * Shared path prefix of every derived servlet URL: einvestBaseUrl + SERVLET + a servlet class
	 * name.
	 */
	private static final String SERVLET = "/servlet/com.icbc.inbs.person.servlet.";

	/** 行情服务器（全国），ip:port */
	public static String marketQuotationServerAddr = "203.0.113.10:80";
	/** 行情服务器（本地地区），ip:port */
	public static String quotationServerAddr = "203.0.113.10:80";
	/** e投资服务器根地址 */
	public static String einvestBaseUrl = "https://203.0.113.10:8082";
	/** 手机银行wap根地址 */
	public static String mywapBaseUrl = einvestBaseUrl;
	/** 网页相对地址的根地址 */
	public static String baseUrl = einvestBaseUrl;
	/**
	 * Field initializers run in declaration order, so these derived URLs use the default
	 * einvestBaseUrl. loadServerConfig rebuilds them after reading an override.
	 */
	public static String ebankInterfaceUrl = einvestBaseUrl + SERVLET + "ICBCEBANKPInterfaceServlet";
	public static String pttMobileInfoServletUrl = einvestBaseUrl + SERVLET + "ICBCPTTMobileInfoServlet";
	/** 后接参数串 */
	public static String pttMobileInfoUrl = pttMobileInfoServletUrl + "?";
	public static String verifyImageUrl = einvestBaseUrl + SERVLET + "ICBCVerifyImageServlet?randomKey=";
	public static String randomIdUrl = einvestBaseUrl + SERVLET + "ICBCRandomIdServlet";
	/**
	 * Built from randomIdUrl, so loadServerConfig must read randomIdUrl before this one for an
	 * override to carry over.
	 */
	public static String randomIdFlagUrl = randomIdUrl + "?Flag=1";
	public static String productInfoPageUrl = einvestBaseUrl + SERVLET + "ICBCProductInfoServlet";
	public static String sharePageUrl = "http://www.bank.example/portal/";
	/** 意见反馈（留言板）服务器地址与端口，交给 com.taldenor.AdviceFeedOnActivity 的 serverUrl/serverPort */
	public static String feedbackServerAddr = "https://feedback.example";
	public static String feedbackServerPort = "443";

	public static String appVersionName = "1.0.1.6";
	/** 安装包内菜单版本号 */
	public static String menuVersion = "1.0.0";
	/** 安装包内行情菜单版本号 */
	public static String marketMenuVersion = "1.0.0";
	/** MobileType */
	public static String mobileType = "0";
	public static String appSecretKey = "REPLACE_WITH_24_BYTE_KEY";
	public static String ukeyJarPath = "ukeyjar/";

	public static boolean testMode = false;
	public static boolean newMenuExist = false;
	public static boolean marketMenuUpdated = false;
	/** 通讯超时，小于1000时按60秒 */
	public static int timeoutMillis = 0;
	/** 交易请求页号（PageID / dse_pageId），每次请求加一，会话复位时回到10000 */
	public static int pageId = 10000;
	public static int refreshLimitSeconds = 0;
	public static int retryLimit = 0;
	public static long lastOpTime = 0L;
	public static long lastRequestTime = 0L;
	/** 当前U盾厂商号 */
	public static String uKeyFactory = "";

	/**
	 * Takes the value appSecretKey has when the instance is created; a later reassignment of
	 * appSecretKey does not reach an instance that already exists.
	 */
	public String secretKey = appSecretKey;

	private String deviceId;

	/**
	 * Created on the first getInstance call. getInstance is synchronized, so two threads cannot
	 * each create one.
	 */
	private static AppConfig instance;

	static {
		// Runs once, when the class loads. If the application instance is null at that moment,
		// loadServerConfig returns early and the defaults stay until it is called again.
		loadServerConfig(ICBCApplication.getInstance());
	}

	public static synchronized AppConfig getInstance() {
		if (instance == null) {
			instance = new AppConfig();
		}
		return instance;
	}

	/**
	 * Reads the server addresses from the "server_config" preferences; a missing or blank key keeps
	 * the default.
	 */
	public static void loadServerConfig(Context context) {
		if (context == null) {
			return;
		}
		// Mode 0 is Context.MODE_PRIVATE.
		SharedPreferences sp = context.getSharedPreferences(SERVER_CONFIG, 0);
		marketQuotationServerAddr = read(sp, "marketQuotationServerAddr", marketQuotationServerAddr);
		quotationServerAddr = read(sp, "quotationServerAddr", quotationServerAddr);
		// Read first because the next nine defaults are built from its value after any override;
		// saving only einvestBaseUrl moves every derived URL that has no key of its own onto the
		// new base.
		einvestBaseUrl = read(sp, "einvestBaseUrl", einvestBaseUrl);
		// The default is einvestBaseUrl, not the current mywapBaseUrl, so a value assigned in
		// memory before a reload is dropped unless it was saved under this key.
		mywapBaseUrl = read(sp, "mywapBaseUrl", einvestBaseUrl);
		baseUrl = read(sp, "baseUrl", einvestBaseUrl);
		ebankInterfaceUrl = read(sp, "ebankInterfaceUrl", einvestBaseUrl + SERVLET + "ICBCEBANKPInterfaceServlet");
		pttMobileInfoServletUrl = read(sp, "pttMobileInfoServletUrl", einvestBaseUrl + SERVLET + "ICBCPTTMobileInfoServlet");
		// Must come after pttMobileInfoServletUrl, whose value after any override is the base of
		// this default.
		pttMobileInfoUrl = read(sp, "pttMobileInfoUrl", pttMobileInfoServletUrl + "?");
		verifyImageUrl = read(sp, "verifyImageUrl", einvestBaseUrl + SERVLET + "ICBCVerifyImageServlet?randomKey=");
		randomIdUrl = read(sp, "randomIdUrl", einvestBaseUrl + SERVLET + "ICBCRandomIdServlet");
		randomIdFlagUrl = read(sp, "randomIdFlagUrl", randomIdUrl + "?Flag=1");
		productInfoPageUrl = read(sp, "productInfoPageUrl", einvestBaseUrl + SERVLET + "ICBCProductInfoServlet");
		// Unlike the derived URLs, these three use their current value as the default, so a reload
		// without the key keeps an in-memory change.
		sharePageUrl = read(sp, "sharePageUrl", sharePageUrl);
		feedbackServerAddr = read(sp, "feedbackServerAddr", feedbackServerAddr);
		feedbackServerPort = read(sp, "feedbackServerPort", feedbackServerPort);
	}

	private static String read(SharedPreferences sp, String key, String def) {
		String value = sp.getString(key, "");
		// Null, empty or whitespace-only text gives def, so "  " keeps the default; any other
		// value is trimmed, so " x " becomes "x".
		return value == null || value.trim().length() == 0 ? def : value.trim();
	}

	/**
	 * 保存初始化菜单应答中的系统配置项（WapPath、LoginPath、ErrLogFlag ...）
	 */
	public static void applyServerConfig(Map<String, String> result) {
		if (result == null) {
			return;
		}
		for (Map.Entry<String, String> entry : result.entrySet()) {
			// Pairs with a null key or value are skipped, not stored.
			if (entry.getKey() != null && entry.getValue() != null) {
				AppUtils.saveMobileBankData(entry.getKey(), entry.getValue());
			}
		}
	}

	/**
	 * 菜单更新应答中的系统配置项，覆盖已保存的值
	 */
	public static void reapplyServerConfig(Map<String, String> result) {
		// Saves each pair again under its key, the same path as the first apply; there is no
		// separate merge step.
		applyServerConfig(result);
	}

	public String getPreference(String key) {
		return AppUtils.getMobileBankData(key);
	}

	public String getPreferenceByKeys(String key, String subKey) {
		// The parts are joined with no separator, so key "A" with subKey "BC" reads the same entry
		// as "AB" with "C".
		return AppUtils.getMobileBankData(key + subKey);
	}

	public void putPreference(String key, String value) {
		AppUtils.saveMobileBankData(key, value);
	}

	public void putValue(String key, String value) {
		// Another name for putPreference.
		putPreference(key, value);
	}

	/**
	 * 清除已保存的银行数据项
	 */
	public void removePreferences(String... keys) {
		AppUtils.removePreferences("icbcmobilebankdata", keys);
	}

	public String getDeviceId() {
		// When no id is held, getDeviceUuid is called with the application instance. The value
		// returned is still this field, which in this class only setDeviceId assigns.
		if (deviceId == null || deviceId.length() == 0) {
			BootstrapManager.getDeviceUuid(ICBCApplication.getInstance());
		}
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
}
