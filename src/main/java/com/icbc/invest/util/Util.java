/*
 * Static helpers shared across the app: parsing and formatting of strings, numbers and times,
 * reading and writing internal files, external images and SharedPreferences, fetching images and
 * text over HTTP, and collecting device details and crash logs. The four public static fields hold
 * one pending navigation target, which afterIntegrate consumes. Preferences live in two named
 * files: a general one behind the one-argument read and write helpers, and a menu file that holds
 * serialized objects and staged "_new" values. Crash reports are written by saveCrashInfo2File to
 * /sdcard/crash/ and later read back by sendCrashReports2Server through LogFileFilter.
 * loginProcess and logoutProcess both end in switchHangQingIp, which points RequestDispatcher at
 * another server and restarts the network thread.
 */
package com.icbc.invest.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.codec.binary.base64.util.Base64Codec;
import com.icbc.invest.BaseThread;
import com.icbc.invest.Globe;
import com.icbc.invest.WindowsManager;
import com.icbc.invest.application.ICBCApplication;
import com.icbc.invest.application.AppConfig;
import com.icbc.invest.login.LoginManager;
import com.icbc.invest.BootstrapManager;
import com.icbc.invest.model.SpreadsManager;
import com.icbc.invest.net.RequestDispatcher;
import com.icbc.invest.view.webview.ICBCEncryptUtil;
import com.icbc.invest.view.webview.ICBCWebViewActivity;
import com.icbc.invest.waphttp.ICBCHttpClientUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeSet;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EncodingUtils;
import org.apache.http.util.EntityUtils;

public class Util {

	/**
	 * Pending navigation target read by afterIntegrate, which opens it once and then resets all
	 * four fields to empty strings.
	 */
	public static String productId = "";// 产品编号
	public static String productName = "";// 产品名
	public static String marketType = "";// 类别
	public static String menuKey = "";// 菜单标识
	public static final String CHANNEL_ID = "channel_id";

	private static final boolean NUM_TRANS_DEBUG = true;
	
	/**
	 * Formats with at most two fraction digits and drops trailing zeros, so 3.14159 gives "3.14",
	 * 2.5 gives "2.5" and 2.0 gives "2". DecimalFormat's default half-even rounding applies, and
	 * there is no digit grouping because the pattern has no comma.
	 */
	public static String CutNumber(double value) {
		java.text.DecimalFormat df = new java.text.DecimalFormat("#.##");//格式化到小数点后最多2位  
 
		return df.format(value);
	} 
	
	/**
	 * Parses "a=1&b=&c" into a→"1", b→"" and c→"". Empty segments such as those in "&&" are
	 * skipped, and a key that appears again overwrites the earlier value.
	 */
	public static HashMap<String, String> StringParamsToHashMap(String params) {
		HashMap<String, String> hMap = new HashMap<String, String>();

		try {
			// A null params throws here, and the outer catch returns the empty map.
			String[] param = params.split("&");
			for (String value : param) {
				if (!"".equals(value))
				{
					String[] keyvalue = null;
					try {
						keyvalue = value.split("=");
					} catch (Exception e1) {
	
					}
					// String.split drops trailing empty parts, so "b=" yields only {"b"}; index 1
					// then throws, and the catch stores an empty value, just as it does for a bare
					// "c". Text after a second '=' is lost, so "a=1=2" stores a→"1".
					try {
						hMap.put(keyvalue[0], keyvalue[1]);
					} catch (Exception e2) {
						hMap.put(keyvalue[0], "");
					}
				}
			}
			return hMap;
		} catch (Exception e) {
			return hMap;
		}

	}

	/**
	 * Runs only when menuKey is non-null and not blank. It opens ICBCWebViewActivity for that key,
	 * and a blank or null key leaves every field untouched.
	 */
	public static void afterIntegrate(Context mContext) {
		if (menuKey != null && (menuKey == null || menuKey.trim().length() != 0)) {
			if (menuKey != null && menuKey.trim().length() > 0) {
				Intent intent = new Intent(mContext, ICBCWebViewActivity.class);
				intent.putExtra("menuKey", menuKey);
				// The product extras, including productName, are attached only when both productId
				// and marketType are non-blank; otherwise the page opens with menuKey alone.
				if (productId != null && productId.trim().length() > 0 && marketType != null && marketType.trim().length() > 0) {
					intent.putExtra("productId", productId);
					intent.putExtra("productName", productName);
					intent.putExtra("marketType", marketType);
				}
				mContext.startActivity(intent);
			}

			// Clearing after the launch makes the pending target fire once: a later call finds
			// menuKey empty and does nothing.
			menuKey = "";
			productId = "";
			productName = "";
			marketType = "";
		}
	}

	/**
	 * Resolves dirName under the app's internal files directory and returns true only for an
	 * existing directory. A plain file of that name, or any exception, gives false.
	 */
	public static boolean checkDataDirExist(WindowsManager mContext, String dirName) {
		boolean isExist = false;
		try {
			File fDir = new File(mContext.getFilesDir().getAbsolutePath() + File.separator + dirName);
			if (fDir.isDirectory()) {
				isExist = true;
			}
		} catch (Exception e) {

		}
		return isExist;
	}

	/**
	 * Same lookup as checkDataDirExist, but true only when the path is an existing regular file.
	 */
	public static boolean checkDataFileExist(WindowsManager mContext, String dirName) {
		boolean isExist = false;
		try {
			File fDir = new File(mContext.getFilesDir().getAbsolutePath() + File.separator + dirName);
			if (fDir.isFile()) {
				isExist = true;
			}
		} catch (Exception e) {

		}
		return isExist;
	}

	/**
	 * Sends the welcome page when a logged-in user has been idle at least the configured number of
	 * seconds since AppConfig.lastOpTime. Nothing happens when no user is logged in.
	 */
	public static void checkKeepSession() {
		if (Globe.isLogined()) {
			// Timeout in seconds. It stays 300 when the WapTimeoutCheck preference is missing or
			// not an integer, because parseInt throws and the catch keeps the default.
			int timeout = 300;
			try {
				timeout = Integer.parseInt(AppConfig.getInstance().getPreference("WapTimeoutCheck"));
			} catch (Exception e) {
			}
			// For example, a value of 600 triggers once 600000 ms have passed since the last
			// operation.
			if (System.currentTimeMillis() - AppConfig.lastOpTime >= timeout * 1000) {
				LoginManager.getInstance().sendWelcomePage(true);
			}
		}

	}

	/**
	 * Resets the page counter to 10000 and removes the stored session identity and password-rule
	 * preferences.
	 */
	private static void clearData(WindowsManager mContext) {
		AppConfig.pageId = 10000;
		AppConfig.getInstance().removePreferences("cisNo", "serveId", "sessionId");

		AppConfig.getInstance().removePreferences("passwdRule", "passwdChangeRule", "VerifyCodeFlag");
	}

	/**
	 * Closes a possibly null stream. An IOException from close is ignored, so callers cannot tell
	 * whether close succeeded.
	 */
	public static void closeStream(Closeable stream) {
		try {
			if (stream != null) {
				stream.close();
			}
		} catch (IOException e) {

		}
	}

	/**
	 * Returns the app and menu versions, two fixed client version strings, and then one entry per
	 * field declared on android.os.Build, keyed by the field name.
	 */
	public static Map<String, String> collectDeviceInfo() {
		Map<String, String> infos = new HashMap<String, String>();
		try {
			infos.put("ClientVersion", AppConfig.appVersionName);
			infos.put("MenuVersion", AppConfig.menuVersion);
			infos.put("WapClientVerName", "1.0.1.5");
			infos.put("WapClientFullVersion", "16000");
		} catch (Exception e) {

		}
		
		// Static fields are read with get(null). A field that is not static, or whose value is
		// null, throws inside the loop and is skipped, so the map holds only fields that have a
		// readable value.
		Field[] fields = Build.class.getDeclaredFields();		
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				infos.put(field.getName(), field.get(null).toString());
			} catch (Exception e) {
			}
		}
		return infos;
	}

	/**
	 * Creates the directory under the internal files directory, along with any missing parents
	 * because mkdirs is used, so "a/b" works. Failures are ignored.
	 */
	public static void createDataDir(WindowsManager mContext, String dirName) {
		try {
			File fDir = new File(mContext.getFilesDir().getAbsolutePath() + File.separator + dirName);
			if (!fDir.isDirectory()) {
				fDir.mkdirs();
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Produces "MM/dd HH:mm" with each part padded to two digits by roundDigit.
	 */
	public static String dateToMMDDHHMM(Date date) {
		String mmddhhmm = "";
		// Date.getMonth is zero-based, so month index 2 is printed as "03".
		int mm = date.getMonth() + 1;
		int dd = date.getDate();
		int hh = date.getHours();
		int mi = date.getMinutes();
		mmddhhmm = mmddhhmm + roundDigit(mm) + "/" + roundDigit(dd) + " " + roundDigit(hh) + ":" + roundDigit(mi);
		return mmddhhmm;
	}

	/** 
	* 根据手机的分辨率从 dp 的单位 转成为 px 
	*/  
	public static int dpToPx(Context context, int dipValue)    
	{   
		float scale = context.getResources().getDisplayMetrics().density;   
		// Adding 0.5 before the int cast rounds to nearest: 10 dp at density 2.0 gives 20.5, which
		// becomes 20; at density 1.5, 15 dp gives 23.0, which becomes 23.
		return (int) (dipValue * scale + 0.5f);   
	}

	/**
	 * 从应用的meta-data中获取channelId参数
	 * @param context
	 * @return
	 */
	public static int getChannelIdFromAssets(Context context) {
	    // Reads the "channel_id" entry from the application's manifest meta-data, not from the
	    // assets folder, and returns 0 when it is absent or not numeric.
	    String channelId = null;
	    int id = 0;
	    try {
	        ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
	        Bundle metaData = applicationInfo.metaData;
	        if (metaData.containsKey(CHANNEL_ID)) {
	        	channelId = metaData.getString(CHANNEL_ID);
	        	// Bundle.getString returns null when the stored value is not a String, so an
	        	// integer meta-data value is read again with getInt and turned into text.
	        	if (channelId == null) {
	        		channelId = metaData.getInt(CHANNEL_ID) + "";
	        	}
	           
	        }
	        Functions.Log(">>> channelId|" + channelId);
	        // When the key is missing, channelId is still null, parseInt throws
	        // NumberFormatException, and 0 is returned. A manifest without any meta-data leaves
	        // metaData null, and the resulting NullPointerException also yields 0.
	        id = Integer.parseInt(channelId);
	        
	    } catch (PackageManager.NameNotFoundException e) {
	        e.printStackTrace();
	    } catch (NullPointerException e) {
	        e.printStackTrace();
	    } catch (NumberFormatException e) {
	        e.printStackTrace();
	    }
	    return id;
	}	

	/**
	 * Returns {type name, extra info}, both lowercased, for an active Wi-Fi or mobile network.
	 * Each missing string becomes "".
	 */
	public static String[] getConnectType() {
		String[] connType = new String[2];
		ConnectivityManager connMgr = (ConnectivityManager) ICBCApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connMgr.getActiveNetworkInfo();
		// With no active network, and also for any network type other than Wi-Fi or mobile, both
		// array slots are still null rather than "".
		if (activeNetInfo == null) {
			return connType;
		}
		// 如果是wifi.
		if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			NetworkInfo wifiInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			connType[0] = wifiInfo.getTypeName() == null ? "" : wifiInfo.getTypeName().toLowerCase();
			connType[1] = wifiInfo.getExtraInfo() == null ? "" : wifiInfo.getExtraInfo().toLowerCase();

		} else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
			NetworkInfo mobileInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			connType[0] = mobileInfo.getTypeName() == null ? "" : mobileInfo.getTypeName().toLowerCase();
			connType[1] = mobileInfo.getExtraInfo() == null ? "" : mobileInfo.getExtraInfo().toLowerCase();

		}
		return connType;
	}

	public static String getDataFileDir(WindowsManager mContext) {
		// The trailing separator lets callers append a file name directly.
		return mContext.getFilesDir().getAbsolutePath() + File.separator;
	}

	/**
	 * Hashes the trimmed text, not a file, encoded as UTF-8, and returns 40 lowercase hex
	 * characters. An exception yields "".
	 */
	public static String getFileSHA1(String param) {
		param = param.trim();
		StringBuffer sb = new StringBuffer();
		String shaHexStr = "";
		try {

			MessageDigest sha = MessageDigest.getInstance("SHA-1");
			sha.update(param.getBytes("UTF-8"));
			byte[] digest = sha.digest();

			for (int i = 0; i < digest.length; i++) {
				// Masking with 0xFF turns negative bytes into 0..255, and single-digit hex values
				// are zero-padded, so byte 0x0a gives "0a" and not "a".
				int shaByte = digest[i] & 0xFF;// 将byte值转换为16进制字符串
				String shaHex = Integer.toHexString(shaByte);
				if (shaHex.length() == 1) {
					sb.append("0");
					sb.append(shaHex);
				} else {
					sb.append(shaHex);
				}
			}
			shaHexStr = sb.toString();
			sb = null;
		} catch (Exception e) {

		}
		return shaHexStr;
	}

	/**
	 * Same hex SHA-1 as the String overload, but over the raw bytes with no trimming or encoding
	 * step.
	 */
	public static String getFileSHA1(byte[] param) {

		StringBuffer sb = new StringBuffer();
		String shaHexStr = "";
		try {

			MessageDigest sha = MessageDigest.getInstance("SHA-1");

			sha.update(param);

			byte[] digest = sha.digest();

			for (int i = 0; i < digest.length; i++) {
				int shaByte = digest[i] & 0xFF;// 将byte值转换为16进制字符串
				String shaHex = Integer.toHexString(shaByte);
				if (shaHex.length() == 1) {
					sb.append("0");
					sb.append(shaHex);
				} else {
					sb.append(shaHex);
				}
			}
			shaHexStr = sb.toString();
			sb = null;
		} catch (Exception e) {

		}
		return shaHexStr;
	}

	/**
	 * Reads an asset as text with the platform default charset. IOException from opening or
	 * reading reaches the caller.
	 */
	public static String getFromAssets(AssetManager am, String fileName) throws IOException {

		BufferedReader bf = null;
		InputStreamReader isr = null;
		InputStream is = null;

		is = am.open(fileName); // 打开文件
		isr = new InputStreamReader(is);

		bf = new BufferedReader(isr);

		String line = "";
		String result = "";

		// readLine strips line terminators and nothing is added back, so "a\nb" becomes "ab".
		while ((line = bf.readLine()) != null) {

			result += line;
		}

		return result;

	}

	/**
	 * The returned array is always {false, true, true}.
	 */
	public static boolean[] getKeyboardOrdered() {
		boolean ret[] = new boolean[3];
		readSharedPreferences("KeyboardType");
		ret[1] = true;
		ret[2] = true;

		return ret;
	}

	public static String getPackageName(Context mContext) {
		return mContext.getPackageName();
	}

	/**
	 * Maps the last path segment of a URL, without its extension and lowercased, to a drawable
	 * resource id in this package. For example, "img/Logo.PNG" looks up "logo".
	 */
	public static int getPicId(Context mContext, String remoteURL) {
		int result = 0;
		// Null, blank or the literal text "null" returns 0, which is also what getIdentifier
		// returns when no drawable of that name exists.
		if (remoteURL != null && remoteURL.trim().length() > 0 && !remoteURL.equalsIgnoreCase("null")) {
			String filename = remoteURL.substring(remoteURL.lastIndexOf("/") + 1, remoteURL.lastIndexOf(".")).toLowerCase();
			if (filename != null) {
				result = mContext.getResources().getIdentifier(filename, "drawable", mContext.getPackageName());
			}
		}
		return result;
	}

	/**
	 * Builds a 19-character id: the channel prefix followed by random decimal digits. A prefix of
	 * "88" gets 17 random digits.
	 */
	public static String getRandomIdWithPrefix(String channelId) {
		if (TextUtils.isEmpty(channelId)) {
			throw new IllegalArgumentException("invalid channel id");
		}

		StringBuilder deviceId = new StringBuilder();
		deviceId.append(channelId);
		// When the prefix already has 19 or more characters, length is zero or negative, the loop
		// does not run, and the prefix is returned unchanged.
		int length = 19 - deviceId.length();
		Random random = new Random();
		for (int i = 0; i < length; i++) {
			String next = String.valueOf(random.nextInt(10));
			deviceId.append(next);
		}

		return deviceId.toString();
	}

	/**
	 * Returns 1 when the display is taller than it is wide, and 0 otherwise, including for a
	 * square display. As a side effect it records both dimensions in Globe.
	 */
	public static int getScreenOrient(Activity mContext) {
		int iScreenWidth = mContext.getWindowManager().getDefaultDisplay().getWidth();// 屏幕宽度
		int iScreenHeigth = mContext.getWindowManager().getDefaultDisplay().getHeight();// 屏幕高度
		Globe.fullScreenWidthPhysical = iScreenWidth;
		Globe.fullScreenHeightPhysical = iScreenHeigth;
		if (iScreenHeigth > iScreenWidth) {
			// 竖屏
			return 1;
		} else {
			// 横屏
			return 0;
		}

	}

	/**
	 * Returns the lowercase MD5 of the first signing certificate, or "" when any step fails.
	 */
	public static String getSignatures(Context mContext) {
		PackageManager pm = mContext.getPackageManager();
		String sign = "";
		try {
			PackageInfo packageInfo = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);

			Signature[] certificateArray = packageInfo.signatures;
			Signature certificate = certificateArray[0];
			sign = ICBCEncryptUtil.Md5(certificate.toByteArray());
		} catch (Exception e) {

		}
		return sign.toLowerCase();
	}

	/**
	 * Asks for at most one running task and returns the class name of its top activity, or null
	 * when the list is null.
	 */
	public static String getTopActivityName(Context mContext) {
		ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfoList = am.getRunningTasks(1);
		String ret = null;
		if (runningTaskInfoList != null) {
			ActivityManager.RunningTaskInfo runningTaskInfo = runningTaskInfoList.get(0);
			ComponentName componentName = runningTaskInfo.topActivity;
			ret = componentName.getClassName();
		}
		return ret;

	}

	public static float getTransDimenFloat(Activity mContext, int dimenID) {
		return mContext.getResources().getDimension(dimenID);
	}

	public static int getTransDimenInt(Activity mContext, int dimenID) {
		return (int) mContext.getResources().getDimension(dimenID);
	}

	/**
	 * Returns 0 for null or unparsable text. The exception is printed, not thrown.
	 */
	public static double getTransStrToDouble(String d) {
		
		double dl = 0;
		try {
			dl = Double.parseDouble(d);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dl;
	}

	/**
	 * Returns 0 for null, non-integer or out-of-range text, so "12.5" gives 0.
	 */
	public static int getTransStrToInt(String i) {
		int il = 0;
		try {
			il = Integer.parseInt(i);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return il;
	}

	// api 7
	public static boolean hasEclairMR1() {
		// These three checks return true when the running platform's SDK level is at least the
		// named release.
		return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1);
	}

	// api 9
	public static boolean hasGingerbread() {
		return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD);
	}

	// api 11
	public static boolean hasHoneycomb() {
		return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB);
	}

	public static void hideSoftInput(View v) {
		InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The hide request is sent only while the input method is active for some view, using the
		// view's application window token.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);

		}
	}

	/**
	 * True only when an active network exists and reports itself connected; a connecting network
	 * counts as unavailable.
	 */
	public static boolean isNetworkAvaiable(Context context) {
		boolean flag = false;
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			flag = true;
		}
		return flag;

	}

	public static boolean isRunningForeground() {
		String packageName = Util.getPackageName(ICBCApplication.getInstance());
		String topActivityClassName = Util.getTopActivityName(ICBCApplication.getInstance());
		System.out.println("packageName=" + packageName + "," + "topActivityClassName=" + topActivityClassName);
		// The test is a prefix match, so the app counts as in the foreground when the top
		// activity's class name starts with the package name.
		if (packageName != null && topActivityClassName != null && topActivityClassName.startsWith(packageName)) {
			Functions.Log("---> isRunningForeGround前台");
			return true;
		} else {
			Functions.Log("---> isRunningBackGround后台");
			return false;
		}
	}

	/**
	 * Marks the user as logged in, stores a non-blank areaCode, and switches to the logged-in
	 * quotation server. It then requests spreads for the area, clears the login-free stock list
	 * and flags stocks for synchronisation.
	 */
	public static void loginProcess(WindowsManager mContext, String areaCode) {
		Globe.setLoginState(true);
		Globe.isMarketListNeedRefresh = true;
		if (areaCode != null && areaCode.trim().length() > 0) {
			Functions.Log("发送Http请求：", "switchAreaCode");
			mContext.getConfiguration().putPreference("areaCode", areaCode);
		}
		// areaCode is passed on here and to the spreads request even when it is null or blank;
		// only the preference write depends on the check above.
		switchHangQingIp(mContext, 0, areaCode);
		SpreadsManager.getInstance().sendSpreadsRequest(mContext, areaCode);
		Functions.clearLoginFreeStock();
		Globe.NEEDSYNCSTOCK = true;
	}

	/**
	 * Mirror of loginProcess: clears the login state, forces the area code to "9999", switches to
	 * the market quotation server, and removes session data.
	 */
	public static void logoutProcess(WindowsManager mContext) {
		Globe.setLoginState(false);
		// The spreads request for "9999" is skipped when Globe.zone already holds that value, but
		// the preference is written in every case.
		if (!"9999".equals(Globe.zone)) {
			SpreadsManager.getInstance().sendSpreadsRequest(mContext, "9999");
		}
		mContext.getConfiguration().putPreference("areaCode", "9999");

		switchHangQingIp(mContext, 1, "9999");
		clearData(mContext);
		Functions.clearLoginFreeStock();
		Globe.NEEDSYNCSTOCK = false;
	}

	/** 
	* 把手机屏幕像素（px）转换成密度像素（dp） 
	*/  
	 public static int pxToDp(Context context, int pxValue)   
	{   
		final float scale = context.getResources().getDisplayMetrics().density;   
		// Rounds to nearest in the same way as dpToPx: 30 px at density 2.0 gives 15.5, which
		// becomes 15.
		return (int) (pxValue / scale + 0.5f);   
	} 
	
	/*
	 * 带有文件夹路径读取文件内容:文件流
	 */
	public static byte[] readDataFile(WindowsManager mContext, String fileName) throws IOException {
		// Reads a whole internal file into a buffer sized by available(). A missing file or a read
		// failure throws to the caller.
		File file = new File(mContext.getFilesDir().getAbsolutePath() + File.separator + fileName);
		FileInputStream fis = new FileInputStream(file);
		byte[] fbyte = new byte[fis.available()];
		fis.read(fbyte);
		fis.close();
		return fbyte;
	}

	/**
	 * 读取文件
	 * 
	 * @param fileName
	 *            文件名称
	 * @return
	 */
	public static String readFile(String fileName) {
		try {
			// Loads a class-path resource through the application's class loader and decodes each
			// 1024-byte chunk with the platform default charset. It returns null on IOException.
			InputStream inputStream = ICBCApplication.getInstance().getClassLoader().getResourceAsStream(fileName);
			StringBuffer buffer = new StringBuffer();
			byte[] by = null;
			int byteCount = 0;
			while (true) {
				by = new byte[1024];
				byteCount = inputStream.read(by);
				// read returns -1 at end of stream, which ends the loop. A count of 0 appends
				// nothing and the loop continues.
				if (byteCount >= 0) {
					buffer.append(new String(by, 0, byteCount));
				} else {
					break;
				}
			}
			return buffer.toString();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Reads from the general preference file and returns 0 when the key is missing or the lookup
	 * fails.
	 */
	public static long readLongSp(String key) {
		long value = 0;
		try {
			value = readLongSp("icbcmobilebankdata", key);
		} catch (Exception e) {

		}
		return value;
	}

	public static long readLongSp(String SPKey, String key) {
		long value = 0;
		try {
			value = ICBCApplication.getInstance().getSharedPreferences(SPKey, 0).getLong(key, 0);
		} catch (Exception e) {

		}
		return value;
	}

	/**
	 * Counterpart of writeMenuSharedPreferences: it turns the stored text back into an object. It
	 * returns null when the value is blank or when decoding or deserializing fails.
	 */
	public static Object readMenuSharedPreferences(String key) {
		Object obj = null;
		try {

			String value = readSharedPreferences("icbcinvestmenudata", key);
			if (value != null && value.trim().length() > 0) {
				// The stored string is Base64-decoded and then deserialized as a Java object. It
				// must mirror the Base64 encoding used in writeMenuSharedPreferences.
				byte[] buffer = Base64Codec.decode(value.getBytes());

				ByteArrayInputStream bais = new ByteArrayInputStream(buffer);

				ObjectInputStream ois = new ObjectInputStream(bais);

				obj = ois.readObject();
			} else {
				Functions.Log("读取" + key + "的数据为空");
			}
		} catch (Exception e) {
			Functions.Log("读取" + key + "的数据，失败！");
			e.printStackTrace();
		}

		return obj;
	}

	/**
	 * Looks for the file in the app-specific external files directory. It returns null when the
	 * file is missing, unreadable or cannot be decoded as an image.
	 */
	public static Bitmap readPicFromSD(Activity mContext, String filename) {
		Bitmap result = null;
		InputStream buffIn;
		try {
			File vFile = new File(mContext.getExternalFilesDir(null) + File.separator + filename);
			if (vFile.exists() && vFile.isFile() && vFile.canRead()) {
				buffIn = new FileInputStream(vFile);
				result = BitmapFactory.decodeStream(buffIn);
				buffIn.close();
				if (result != null) {
					Functions.Log("从SD卡读取图片");
				}
			}
		} catch (Exception e) {

		}
		return result;
	}

	public static String readSharedPreferences(String key) {
		return readSharedPreferences("icbcmobilebankdata", key);
	}

	public static String readSharedPreferences(String SPKey, String key) {
		String value = "";
		try {
			// Mode 0 is Context.MODE_PRIVATE. A missing key, or any failure, gives "" rather than
			// null.
			value = ICBCApplication.getInstance().getSharedPreferences(SPKey, 0).getString(key, "");
		} catch (Exception e) {

		}
		return value;
	}

	/**
	 * All keys are removed through a single editor and committed together, so they disappear as
	 * one change.
	 */
	public static void removeSharedPreferences(String SPKey, String... keys) {
		try {
			SharedPreferences.Editor ed = ICBCApplication.getInstance().getSharedPreferences(SPKey, 0).edit();
			for (String key : keys) {
				ed.remove(key);
				Functions.Log("删除" + key);
			}
			ed.commit();
		} catch (Exception e) {

		}
	}

	/**
	 * Serves an image from the external cache when present; otherwise it downloads
	 * AppConfig.einvestBaseUrl plus remoteURL and caches the result under the same name.
	 */
	public static Bitmap returnBitMap(Activity mContext, String remoteURL) {
		Bitmap result = null;
		String filename = "";
		if (remoteURL != null && remoteURL.trim().length() > 0 && !remoteURL.equalsIgnoreCase("null")) {
			// The cache name is the last path segment, lowercased, with the extension kept, so
			// "/img/Logo.png" is cached as "logo.png".
			filename = remoteURL.substring(remoteURL.lastIndexOf("/") + 1).toLowerCase();
			result = readPicFromSD(mContext, filename);
			if (result == null) {
				URL bitMapUrl = null;
				try {
					bitMapUrl = new URL(AppConfig.einvestBaseUrl + remoteURL);
					Functions.Log("图片地址：" + AppConfig.einvestBaseUrl + remoteURL);
				} catch (MalformedURLException e1) {
					e1.printStackTrace();
				}
				HttpURLConnection conn;
				try {
					conn = (HttpURLConnection) bitMapUrl.openConnection();
					conn.setDoInput(true);
					conn.connect();
					InputStream is = conn.getInputStream();// 获得图片的数据流
					result = BitmapFactory.decodeStream(is);
					is.close();
					// If decoding produced null, writePicToSD catches the failure and returns
					// false, so nothing is cached and null is returned.
					writePicToSD(mContext, filename, result);
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}
		return result;
	}

	/**
	 * Downloads the whole response body into memory and returns it as bytes. An IOException yields
	 * null.
	 */
	public static byte[] returnBitMapBytes(String remoteURLString) {
		URL bitMapUrl = null;
		try {
			bitMapUrl = new URL(remoteURLString);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}
		HttpURLConnection conn;
		byte[] result = null;
		try {
			conn = (HttpURLConnection) bitMapUrl.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();// 获得图片的数据流
			byte[] buffer = new byte[100];
			ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
			int len = -1;
			// The loop stops as soon as read returns 0 or -1.
			while ((len = is.read(buffer, 0, 100)) > 0) {
				arrayOutputStream.write(buffer, 0, len);
			}
			result = arrayOutputStream.toByteArray();
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Sends a POST with no body to the given URL and returns the response body as UTF-8 text. Any
	 * status other than 200, a missing entity or an IOException yields "".
	 */
	public static String returnSinaShortenUrl(String remoteURLString) {
		String result = "";
		DefaultHttpClient httpClient = ICBCHttpClientUtil.getDefaultHttpClient();
		HttpPost httpPost = new HttpPost(remoteURLString);
		try {
			HttpResponse httpResponse = httpClient.execute(httpPost);
			HttpEntity httpEntity = httpResponse.getEntity();
			if (httpEntity != null) {
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					byte[] bs = EntityUtils.toByteArray(httpEntity);
					String ret = new String(bs, "UTF-8").trim();
					// After trimming, runs of CR and LF inside the text are removed, so
					// "abc\r\ndef" becomes "abcdef".
					ret = ret.replaceAll("[\\r\\n]+", "");
					result = ret;
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Left-pads values below 10 with one zero: 5 gives "05", 12 gives "12".
	 */
	private static String roundDigit(int data) {
		String result = "";
		if (data < 10) {
			result = "0" + data;
		} else {
			result = "" + data;
		}
		return result;
	}

	/**
	 * 获取d这个float 数值的小数点后两位
	 * 
	 * @param d
	 * @return String
	 */
	public static String rounding(Float d) {
		// Always shows exactly two decimals and at least one integer digit, so 0.5 gives "0.50"
		// and 2 gives "2.00".
		java.text.DecimalFormat df = new java.text.DecimalFormat("##0.00");
		return df.format(d);
	}

	/**
	 * 保存错误信息到文件中
	 * 
	 * @param ex
	 * @return 返回文件名称
	 */
	public static String saveCrashInfo2File(Throwable ex) {
		// Writes the device info as key=value lines followed by the stack trace text into
		// /sdcard/crash/. It returns the bare file name, or null when writing throws.
		Map<String, String> infos = collectDeviceInfo();
		StringBuffer sb = new StringBuffer();
		for (Map.Entry<String, String> entry : infos.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			sb.append(key + "=" + value + "\n");
		}

		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		Throwable cause = ex.getCause();
		// Walks the cause chain and appends the trace of each cause after the top-level trace.
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();
		String result = writer.toString();
		sb.append(result);

		String fileName = null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
			long timestamp = System.currentTimeMillis();
			String time = sdf.format(new Date());
			// The name has the form crash-<yyyy-MM-dd-HH-mm-ss>-<epoch millis>.log. The ".log"
			// suffix is what LogFileFilter selects, and the millisecond part keeps two crashes in
			// the same second apart.
			fileName = "crash-" + time + "-" + timestamp + ".log";
			// When external storage is not mounted, no file is written but the generated name is
			// still returned.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				String path = "/sdcard/crash/";
				File dir = new File(path);
				if (!dir.exists()) {
					dir.mkdirs();
				}

				String tempFileName = path + fileName;

				FileOutputStream fos = new FileOutputStream(tempFileName);
				fos.write(sb.toString().getBytes());
				fos.close();
			}
			return fileName;
		} catch (Exception e) {

		}
		return null;
	}

	/**
	 * Walks the .log files in /sdcard/crash/ only when external storage is mounted and the
	 * directory exists.
	 */
	public static void sendCrashReports2Server() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

			File dir = new File("/sdcard/crash/");
			if (dir.exists()) {
				String[] names = dir.list(new LogFileFilter());
				if (names != null && names.length > 0) {
					// The TreeSet orders the names lexicographically. Because of the fixed
					// timestamp layout in the names, this processes reports from oldest to newest.
					TreeSet<String> tree = new TreeSet<String>();
					tree.addAll(Arrays.asList(names));
					for (String name : tree) {

						try {
							File file = new File("/sdcard/crash/" + name);

							BufferedInputStream is = new BufferedInputStream(new FileInputStream(file));

							byte[] byteContent = new byte[is.available()];

							is.read(byteContent);

							String strContent = EncodingUtils.getString(byteContent, "UTF-8");

							is.close();

							// Files are deleted after reading unless Globe.debug is set, so debug
							// builds keep their crash logs. A failure on one file is swallowed,
							// and the loop moves on to the next.
							if (!Globe.debug) {
								file.delete();
							}
						} catch (Exception e) {
							e.getMessage();
						}
					}
				}
			}
		}
	}

	static void showSoftInput(EditText et) {
		// Focus is requested first, so that the keyboard request refers to the focused EditText.
		et.requestFocus();
		InputMethodManager imm = (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(et, 0);

	}

	public static void showSoftInputDelay(EditText et) {
		// Posts the request to the view's message queue to run 300 ms later instead of opening the
		// keyboard at once.
		et.postDelayed(new ShowSoftInputRunnable(et), 300);
	}

	/**
	 * Splits on a literal, non-regex delimiter and trims each piece. Unlike String.split, it keeps
	 * trailing empty pieces.
	 */
	public static ArrayList<String> splitTrimString(String str, String delimiter) {
		if (str == null)
			throw new NullPointerException();
		else if (delimiter == null || delimiter.length() <= 0)
			throw new IllegalArgumentException();
		int iTmp = 0;
		int iStart = iTmp;
		ArrayList<String> result = new ArrayList<String>();
		int iLen = str.length();
		int iLenDel = delimiter.length();

		// Trace for "a, b,," with ",": the pieces are "a", then "b", then "" between the two
		// commas. iStart then reaches the end, so a final "" is added, giving ["a","b","",""]. An
		// empty str yields [""].
		do {
			iTmp = str.indexOf(delimiter, iStart);
			if (iTmp < 0)
				iTmp = iLen;
			result.add(str.substring(iStart, iTmp).trim());
			if (iTmp == iLen)
				return result;
			iStart = iTmp + iLenDel;
			// A delimiter that ends the string still produces a trailing empty piece, so "x,"
			// gives ["x",""].
			if (iStart == iLen) {
				result.add("");
				return result;
			}
		} while (true);

	}

	/**
	 * Same splitting as the single-delimiter overload, but at each step it cuts at whichever
	 * delimiter occurs first. There are no null checks here, so a null str or array throws
	 * NullPointerException.
	 */
	public static ArrayList<String> splitTrimString(String str, String delimiters[]) {
		ArrayList<String> result = new ArrayList<String>();
		int iLen = str.length();
		int iStart = 0;
		do {
			int iTmp = -1;
			int iLenDel = 0;
			// 找出最靠前的分隔符
			for (int i = 0; i < delimiters.length; i++) {
				int iFound = str.indexOf(delimiters[i], iStart);
				if (iFound != -1)
					if (iTmp == -1) {
						iTmp = iFound;
						iLenDel = delimiters[i].length();
					} else if (iFound < iTmp) {
						iTmp = iFound;
						iLenDel = delimiters[i].length();
					}
			}

			if (iTmp < 0)
				iTmp = iLen;
			result.add(str.substring(iStart, iTmp).trim());
			if (iTmp == iLen)
				return result;
			iStart = iTmp + iLenDel;
			if (iStart == iLen) {
				result.add("");
				return result;
			}
		} while (true);
	}

	/**
	 * Stores a non-blank area code and requests spreads for it without restarting the network
	 * thread. A null or blank code does nothing.
	 */
	public static void switchAreaCode(WindowsManager mContext, String areaCode) {
		if (areaCode != null && areaCode.trim().length() > 0) {
			Functions.Log("发送Http请求：", "switchAreaCode");
			mContext.getConfiguration().putPreference("areaCode", areaCode);
			SpreadsManager.getInstance().sendSpreadsRequest(mContext, areaCode);
		}
	}

	public static void switchHangQingIp(WindowsManager mContext, int isLogOut, String areaCode) {

		// 1 selects the market quotation address and 0 selects the logged-in quotation address.
		// Any other value leaves baseUrl unchanged but still runs the restart sequence below.
		if (isLogOut == 1) {// 登出
			RequestDispatcher.baseUrl = AppConfig.marketQuotationServerAddr;
		} else if (isLogOut == 0) {// 登入
			RequestDispatcher.baseUrl = AppConfig.quotationServerAddr;
		}

		// Pending requests are cleared and the loading indicator dismissed before the thread is
		// stopped, refreshed and restarted. The socket handler is closed next, and reconnect runs
		// last; an exception from reconnect is only printed.
		BaseThread.getInstance().getNetManager().clearQueues();
		BaseThread.getInstance().dismissNetLoading();
		BaseThread.getInstance().stop();
		BaseThread.getInstance().requestRefresh();
		BaseThread.getInstance().restart();
		BaseThread.getInstance().getNetManager().closeSocketHandler();
		try {
			BootstrapManager.getInstance().reconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void updateApk(WindowsManager mContext) {
		// Opens Globe.updateUrl with an ACTION_VIEW intent only when external storage is mounted
		// and the URL is not empty. Without mounted storage a toast is shown instead.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			if (!"".equals(Globe.updateUrl)) {
				Uri uri = Uri.parse(Globe.updateUrl);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				mContext.startActivity(it);
			}
		} else {
			mContext.showToast("sd卡不可用");
		}
	}

	/**
	 * Promotes the staged value "<key>_new" to "<key>" in the menu preference file; for example,
	 * key "menu" reads "menu_new".
	 */
	public static void updateMenuSharedPreferences(String key) {
		try {
			String value = readSharedPreferences("icbcinvestmenudata", key + "_new");
			// The staged entry is removed before the check. A blank staged value is therefore
			// discarded, and the current value under key stays as it was.
			removeSharedPreferences("icbcinvestmenudata", key + "_new");
			if (value != null && value.trim().length() > 0) {
				writeSharedPreferences("icbcinvestmenudata", key, value);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 写文件
	 */
	public static void writeDataFile(WindowsManager mContext, String fileName, byte[] bytes) {
		File file = new File(mContext.getFilesDir().getAbsolutePath() + File.separator + fileName);
		try {
			// An existing file is deleted and recreated so that the write starts from an empty
			// file. Errors at this step are only printed.
			if (!file.exists()) {
				file.createNewFile();
			} else {
				file.delete();
				file.createNewFile();
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		try {
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(bytes);
			fos.close();
		} catch (Exception e) {
			// Write failures reach the caller as the original exception, even though this method
			// declares no checked exceptions.
			throw rethrow(e);
		}
	}

	// 不经声明地重新抛出受检异常
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// At the call site T is inferred as RuntimeException, and the unchecked cast is erased, so
		// the original checked exception is thrown as is. The RuntimeException return type lets
		// callers write "throw rethrow(e)" and end the statement.
		throw (T) thrown;
	}

	/**
	 * Stores a long in the general preference file that readLongSp(String) reads.
	 */
	public static void writeLongSp(String key, long value) {
		try {
			writeSharedPreferences("icbcmobilebankdata", key, value);
		} catch (Exception e) {

		}
	}

	/**
	 * Java-serializes obj, Base64-encodes the bytes and stores the text in the menu preference
	 * file, where readMenuSharedPreferences can read it back. A value that is not Serializable
	 * fails in writeObject, and the failure is only logged.
	 */
	public static void writeMenuSharedPreferences(String key, Object obj) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(obj);
			writeSharedPreferences("icbcinvestmenudata", key, new String(Base64Codec.encode(baos.toByteArray())));
		} catch (Exception e) {
			Functions.Log("写入" + key + "的数据，失败！");
			e.printStackTrace();
		}
	}

	/**
	 * Encodes the bitmap as PNG and writes it to the app-specific external files directory under
	 * filename, replacing any existing file. It returns true only when every step succeeds, and
	 * false when bitmap is null.
	 */
	public static boolean writePicToSD(Activity mContext, String filename, Bitmap bitmap) {
		boolean result = false;
		ByteArrayOutputStream baos = null;
		try {
			baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			byte[] bytes = baos.toByteArray();
			File vFile = new File(mContext.getExternalFilesDir(null) + File.separator + filename);
			OutputStream buffOut = null;
			buffOut = new FileOutputStream(vFile);
			buffOut.write(bytes);// 把数据写入文件
			buffOut.flush();
			buffOut.close();
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Writes to the general preference file that the one-argument readSharedPreferences reads.
	 */
	public static void writeSharedPreferences(String key, String value) {
		try {
			writeSharedPreferences("icbcmobilebankdata", key, value);
		} catch (Exception e) {
		}
	}

	public static void writeSharedPreferences(String SPKey, String key, long value) {
		try {
			SharedPreferences.Editor ed = ICBCApplication.getInstance().getSharedPreferences(SPKey, 0).edit();
			// commit writes synchronously on the calling thread. Its boolean result is not
			// checked, so the success log is printed even if persisting fails.
			ed.putLong(key, value).commit();
			Functions.Log("写入" + key + "的数据，成功！");
		} catch (Exception e) {
			Functions.Log("写入" + key + "的数据，失败！");
		}
	}

	public static void writeSharedPreferences(String SPKey, String key, String value) {
		try {
			SharedPreferences.Editor ed = ICBCApplication.getInstance().getSharedPreferences(SPKey, 0).edit();
			// Same synchronous commit as the long overload, with the same unconditional success
			// log.
			ed.putString(key, value).commit();
			Functions.Log("写入" + key + "的数据，成功！");
		} catch (Exception e) {
			Functions.Log("写入" + key + "的数据，失败！");
		}

	}

	/**
	 * Parses text in the "yyyy-MM-dd HH:mm:ss" layout in the default time zone. It returns null
	 * when parsing fails, and a null s throws instead.
	 */
	public static Date yyyymmddhhmmssToDate(String s) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		Date d = null;
		try {
			d = sdf.parse(s);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return d;
	}
}
