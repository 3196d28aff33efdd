/*
 * Static helpers for the whole app, grouped around a few shared pieces of state. String values are
 * read and written in named SharedPreferences tables, and the menu cache, the mobile-bank cache
 * and Base64-encoded serialized objects are all stored on top of those calls. Switching or
 * resetting the quotation area points RequestDispatcher at another server, clears and restarts the
 * shared BaseThread, and then reconnects through BootstrapManager. Images are looked up in the
 * app's external files directory before being fetched over HTTP, and each download is saved there.
 * Static fields hold a pending menu jump, which openMenuPage uses once and clears, and a single
 * Toast that is reused.
 */
package com.icbc.invest.util;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.codec.binary.base64.util.Base64Codec;
import com.icbc.invest.AppState;
import com.icbc.invest.BaseThread;
import com.icbc.invest.BootstrapManager;
import com.icbc.invest.R;
import com.icbc.invest.WindowsManager;
import com.icbc.invest.application.AppConfig;
import com.icbc.invest.application.ICBCApplication;
import com.icbc.invest.login.LoginManager;
import com.icbc.invest.model.SpreadsManager;
import com.icbc.invest.model.StockDataManager;
import com.icbc.invest.net.RequestDispatcher;
import com.icbc.invest.view.webview.ICBCEncryptUtil;
import com.icbc.invest.view.webview.ICBCWebViewActivity;
import com.icbc.invest.vo.StaticData808B;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;

public class AppUtils {

    public static String bankSellPrice;
    public static String bankBuyPrice;

    /**
     * Pending navigation target: a non-blank menuKey means a jump is waiting, and openMenuPage
     * resets all four fields to empty after starting it.
     */
    public static String menuKey = "";
	public static String productId = "";
	public static String productName = "";
	public static String marketType = "";

    public static String productPrice = "";

    /**
     * Created on the first showToast call with that call's context; later calls only swap its
     * view, so a new message replaces the one on screen.
     */
    private static Toast toast;
	/**
	 * True when the class name of the top activity in the top running task starts with this
	 * package name, e.g. "com.example.Main" under package "com.example"; it is false if either
	 * lookup gives null.
	 */
	public static boolean isAppInForeground() {
		String packageName = AppUtils.getPackageName(ICBCApplication
				.getInstance());
		String topActivity = AppUtils.getTopActivityClass(ICBCApplication
				.getInstance());

		if (packageName == null || topActivity == null) {
			return false;
		} else if (topActivity.startsWith(packageName)) {
			return true;
		}

		return false;
	}

	/**
	 * Promotes a staged menu value: the value under menuKey + "_new" (e.g. "home_new") is copied
	 * to menuKey. The staged entry is removed either way, and a blank staged value leaves the
	 * current one untouched.
	 */
	public static void updateMenuPreference(String menuKey){
		try {
			String newData = AppUtils.getPreference("icbcinvestmenudata", menuKey
							+ "_new");

			InvestUtils.logError("updateMenuSharedPreferences", menuKey
					+ "_new" + newData);

			AppUtils.removePreferences("icbcinvestmenudata", menuKey
					+ "_new");

			if (newData != null && newData.trim().length() > 0) {
				AppUtils.savePreference("icbcinvestmenudata", menuKey, newData);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A new formatter is built on each call because SimpleDateFormat instances are not
	 * thread-safe; the result looks like "2000-01-31".
	 */
	public static String getCurrentDate(){
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		return simpleDateFormat.format(new Date());
	}

	public static int dpToPx(Context context, int dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
		// + 0.5 = 5.
		return (int) (dp * density + 0.5F);
	}

	public static int getDrawableResId(Context context, String image) {

		int resourceID = 0;
		if (image != null && image.trim().length() > 0 && !image.equalsIgnoreCase("null")) {
			// Takes the text between the last slash and the last dot and lowercases it, so
			// "img/Icon_A.png" becomes "icon_a". The input must have a dot after its last slash or
			// substring throws; getIdentifier returns 0 when no drawable has that name.
			String imageName = image.substring(
					image.lastIndexOf("/") + 1,
					image.lastIndexOf(".")).toLowerCase();
			if (imageName != null) {
				resourceID = context.getResources().getIdentifier(imageName,
						"drawable", context.getPackageName());
			}
		}

		return resourceID;
	}

	/**
	 * Lines are joined without separators, so the line breaks of the asset are dropped from the
	 * result.
	 */
	public static String readAssetFile(AssetManager am, String fileName)
			throws IOException {
		InputStreamReader isr = new InputStreamReader(am.open(fileName));
		BufferedReader bufReader = new BufferedReader(isr);
		String line = "";
		String fileContent = "";
		while ((line = bufReader.readLine()) != null) {
			fileContent += line;
		}
		return fileContent;
	}

	/**
	 * 获得缓存在本地的返回信息的值
	 *
	 * @param key
	 * @return
	 */
	public static String getMobileBankData(String key) {
		// Gives "" when the key is missing, the same as getPreference.
		return AppUtils.getPreference("icbcmobilebankdata", key);
	}

	public static void saveMobileBankData(String key, String value) {
		try {
			AppUtils.savePreference("icbcmobilebankdata", key, value);
		} catch (Exception e) {
		}
	}

	/**
	 * Returns the SHA-1 digest as 40 lowercase hex characters. Masking with 0xff avoids sign
	 * extension, so byte -1 gives "ff", and single digits are zero-padded, so 0x0a gives "0a". Any
	 * exception yields "".
	 */
	public static String sha1Hex(byte[] data) {
		StringBuffer hexString = new StringBuffer();
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			md.update(data);
			byte[] hash = md.digest();
			for (int i = 0; i < hash.length; i++) {
				String strHex = Integer.toHexString(hash[i] & 0x00ff);
				if (strHex.length() == 1) {
					hexString.append("0").append(strHex);
				} else {
					hexString.append(strHex);
				}
			}
		} catch (Exception e) {
			return "";
		}
		return hexString.toString();
	}

	public static int getVersionCode(Context context) {

		try{
			// Zero marks "not read yet", so a failed lookup leaves 0 and is retried on the next
			// call.
			if(cachedVersionCode == 0){
				PackageManager pm = context.getPackageManager();
				PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
				cachedVersionCode = info.versionCode;
			}

		}catch(Exception e){
		}

		return cachedVersionCode;
	}

	public static int cachedVersionCode = 0;

	/**
	 * Unlike getVersionCode this neither caches nor swallows errors: NameNotFoundException reaches
	 * the caller.
	 */
	public static String getVersionName(Context context) throws PackageManager.NameNotFoundException {
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(),0);
		return packInfo.versionName;
	}

	/**
	 * Unlike String.split, empty pieces are kept, including trailing ones, and each piece is
	 * trimmed. Tracing "a, b,," with ",": "a", then "b", then "" at index 5, then pos reaches the
	 * length and a final "" is added, giving [a, b, "", ""]. An empty s gives [""].
	 */
	public static ArrayList<String> splitString(String s, String separator) {
		if (s == null) {
			throw new NullPointerException();
		}
		if (separator == null || separator.length() < 1) {
			throw new IllegalArgumentException();
		}
		ArrayList<String> list = new ArrayList<String>();
		int pos = 0;
		int limit = s.length();
		int separatorLimit = separator.length();
		int nexSep = 0;
		do {
			nexSep = s.indexOf(separator, pos);

			if (nexSep < 0) {
				nexSep = limit;
			}

			list.add(s.substring(pos, nexSep).trim());
			if (nexSep == limit) {
				return list;
			}

			pos = nexSep + separatorLimit;
			if (pos == limit) {
				list.add("");
				return list;
			}
		} while (true);
	}

	/**
	 * 解析形如 key1=value1&amp;key2=value2 的字符串
	 *
	 * @param query
	 * @return
	 */
	public static HashMap<String, String> parseQueryString(String query) {
		// A pair without "=" maps to "" because keyValue[1] throws and is caught, e.g. "a=1&b&=c"
		// gives {a=1, b="", ""=c}. In "a=1=2" only "1" is kept, a later duplicate key overwrites
		// an earlier one, values are not URL-decoded, and a null query gives an empty map.
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			for (String pair : query.split("&")) {
				if (!"".equals(pair)) {
					String[] keyValue = null;
					try {
						keyValue = pair.split("=");
					} catch (Exception e) {
					}
					try {
						map.put(keyValue[0], keyValue[1]);
					} catch (Exception e) {
						map.put(keyValue[0], "");
					}
				}
			}
		} catch (Exception e) {
		}
		return map;
	}


	public static void hideSoftKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hiding is only requested while the input method is active for some view.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
		}
	}


	/**
	 * 默认将地区置为全国
	 *
	 * @param activity
	 */
	public static void resetAreaCode(WindowsManager activity) {
		// Order matters: login state is cleared first, a spreads request is sent only when the
		// current region differs from 9999, the area is stored, the quotation server is switched
		// with taskType 1, and session preferences are cleared last.
		AppState.setLoginState(false);
		if (!"9999".equals(AppState.regionCode)) {
			SpreadsManager.getInstance().sendSpreadsRequest(activity,
					"9999");
		}

		activity.getConfiguration().putValue("areaCode",
				"9999");

		reloadAreaData(activity, 1,
				"9999");
		resetSessionConfig(activity);
	}

	private static void resetSessionConfig(WindowsManager activity) {
		// Restarts the page id counter (sent as PageID and dse_pageId) at 10000 once the session is
		// reset to nationwide.
		AppConfig.pageId = 10000;

		// Clears the customer and session identifiers, then the password and verify-code rules, in
		// two commits.
		AppConfig.getInstance().removePreferences("cisNo", "serveId", "sessionId");

		AppConfig.getInstance().removePreferences("passwdRule", "passwdChangeRule", "VerifyCodeFlag");
	}

	/**
	 * @param taskType
	 *            1-全国 , 0-本地
	 */

	public static void reloadAreaData(WindowsManager pw, int taskType,
			String selectItem) {

		// Any taskType other than 0 or 1 leaves baseUrl as it was, but the thread restart and
		// reconnect below still happen.
		if (taskType == 1) {
			RequestDispatcher.baseUrl = AppConfig.marketQuotationServerAddr;
		} else if (taskType == 0) {
			RequestDispatcher.baseUrl = AppConfig.quotationServerAddr;
		}

		// The queues are cleared and the thread stopped before restart, the socket closed after, so no request
		// runs against a half-switched server.
		BaseThread.getInstance().getNetManager().clearQueues();
		BaseThread.getInstance().requestRefresh();
        BaseThread.getInstance().stop();
        BaseThread.getInstance().dismissNetLoading();

        BaseThread.getInstance().restart();
        BaseThread.getInstance().getNetManager().closeSocketHandler();

		try {
			// A failed reconnect is only printed; by then baseUrl and the thread have already been
			// switched.
			BootstrapManager.getInstance().reconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}



	/**
	 * 关闭IO
	 *
	 * @param closeable
	 */
	public static void closeQuietly(Closeable closeable) {
		// A null argument is ignored, and a failure to close is logged instead of thrown.
		if (closeable != null)
			try {
				closeable.close();
			} catch (IOException e) {
				Log.e("", "Could not close stream", e);
			}
	}



	/**
	 * Reverses saveObject: preference string, then Base64 decoding, then Java deserialization.
	 * Returns null when the entry is blank or any step fails, so callers must check for null.
	 */
	public static Object loadObject(String fileName) {

		Object object = null;
		try {

			String saveData = AppUtils.getPreference(
					"icbcinvestmenudata", fileName);

			if (saveData != null && saveData.trim().length() > 0) {

				byte[] decoded = Base64Codec.decode(saveData.getBytes());

				ByteArrayInputStream bis = new ByteArrayInputStream(decoded);

				ObjectInputStream ois = new ObjectInputStream(bis);

				object = ois.readObject();
			} else {
				InvestUtils.printDebug("读取" + fileName + "的数据为空");
			}
		} catch (Exception e) {

			InvestUtils.printDebug("读取" + fileName + "的数据，失败！");
			e.printStackTrace();
		}
		return object;

	}

	/**
	 * The object must be Serializable; otherwise writeObject throws, the error is only logged, and
	 * nothing is stored.
	 */
	public static void saveObject(String fileName, Object object) {

		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();

			ObjectOutputStream oos = new ObjectOutputStream(bos);

			oos.writeObject(object);

			byte[] b = bos.toByteArray();

			byte[] base64 = Base64Codec.encode(b);

			String value = new String(base64);

			AppUtils.savePreference("icbcinvestmenudata", fileName,
					value);

			} catch (Exception e) {

			InvestUtils.printDebug("写入" + fileName + "的数据，失败！");
			e.printStackTrace();
		}
	}

	/**
	 * Mode 0 is MODE_PRIVATE. commit writes synchronously before returning, so a following
	 * getPreference sees the value.
	 */
	public static void savePreference(String tableName, String key, String value)
	{
		try {
			SharedPreferences sharedPreferences = ICBCApplication
					.getInstance().getSharedPreferences(tableName,
							0);
			SharedPreferences.Editor editor = sharedPreferences.edit();

			editor.putString(key, value);

            editor.commit();


            InvestUtils.printDebug("写入" + key + "的数据，成功！");
		} catch (Exception e) {
			InvestUtils.printDebug("写入" + key + "的数据，失败！");
		}
	}

	public static String getPreference(String tableName, String key){
		String value = "";
		try {
			SharedPreferences sharedPreferences = ICBCApplication
					.getInstance().getSharedPreferences(tableName,
							0);

			// Missing keys and any failure both give "", never null.
			value = sharedPreferences.getString(key, "");
        } catch (Exception e) {
        }

        return value;
	}


	/**
	 * 删除指定的keys
	 *
	 * @param tableName
	 * @param keyArray
	 */
	public static void removePreferences(String tableName, String... keyArray) {


			// All removals go through one editor and are committed together; an empty key list
			// commits no change.
			try {

				SharedPreferences sharedPreferences = ICBCApplication
						.getInstance().getSharedPreferences(tableName,
								0);

				SharedPreferences.Editor editor = sharedPreferences.edit();

				for (String key : keyArray) {
					editor.remove(key);
					InvestUtils.printDebug("删除" + key );
				}

				editor.commit();
			} catch (Exception e) {

			}
		}

	public static boolean isNetworkConnected(Context context) {

    	boolean result = false;

    	ConnectivityManager connectivityManager = (ConnectivityManager) context
    			.getSystemService(Context.CONNECTIVITY_SERVICE);

    	// getActiveNetworkInfo returns null when no network is active, which gives false.
    	NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

    	result = networkInfo != null && networkInfo.isConnected();

		return result;
    }

    public static void openDownloadUrl(Context activity) {
        // Opens AppState.updateUrl with ACTION_VIEW only when external storage is mounted and the
        // URL is non-empty; otherwise the user gets a toast.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            if (!"".equals(AppState.updateUrl)) {
                Uri uri = Uri.parse(AppState.updateUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
            }

        } else {
            AppUtils.showToast(activity, "sd卡不可用");

        }
    }


	/**
	 * Hashes the first signing certificate with the encryption util's Md5 helper and lowercases
	 * the result; it gives "" when the package lookup fails.
	 */
	public static String getSignatureMd5() {
		PackageManager pm = ICBCApplication.getInstance().getPackageManager();
		PackageInfo packageInfo = null;
		String md5 = "";
		try {
			packageInfo = pm.getPackageInfo(ICBCApplication.getInstance()
					.getPackageName(), PackageManager.GET_SIGNATURES);
			Signature signature = packageInfo.signatures[0];
			md5 = ICBCEncryptUtil.Md5(signature.toByteArray());


		} catch (Exception e) {

		}

		return md5.toLowerCase();
	}

	public static String getTopActivityClass(Context context) {
		String topActivity = null;

		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		// getRunningTasks(1) asks for the single most recent task, so index 0 is the foreground
		// task.
		List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);

		if (runningTasks != null) {
			topActivity = runningTasks.get(0).topActivity.getClassName();
		}

		return topActivity;
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	/**
	 * 打开待跳转的菜单页面，并清空待跳转信息
	 *
	 * @param context
	 */
	public static void openMenuPage(Context context) {
		if (menuKey != null && menuKey.trim().length() > 0) {
			Intent intent = new Intent(context, ICBCWebViewActivity.class);
			intent.putExtra("menuKey", menuKey);
			// Product extras are added only when both productId and marketType are non-blank;
			// productName is passed as it is.
			if (productId != null && productId.trim().length() > 0
					&& marketType != null && marketType.trim().length() > 0) {
				intent.putExtra("productId", productId);
				intent.putExtra("productName", productName);
				intent.putExtra("marketType", marketType);
			}
			context.startActivity(intent);

			// Clearing after startActivity makes each pending jump fire once.
			menuKey = "";
			productId = "";
			productName = "";
			marketType = "";
		}
	}

	/**
	 * 判断目录是否存在
	 *
	 * @param context
	 * @param dir
	 * @return
	 */
	public static boolean directoryExists(WindowsManager context, String dir) {
		boolean result = false;
		try {
			// Paths are relative to the app's internal files directory; any exception gives false.
			String path = context.getFilesDir().getAbsolutePath()
					+ File.separator + dir;
			File directory = new File(path);

			if (directory.isDirectory()) {
				result = true;
			}

		} catch (Exception e) {
		}

		return result;
	}

	/**
	 * 判断文件是否存在。
	 *
	 * @param context
	 * @param filepath
	 * @return
	 */
	public static boolean fileExists(WindowsManager context, String filepath) {
		// Like directoryExists, but true only for a regular file, so a directory with that name
		// gives false.
		boolean isFile = false;
		try {

			String sourceFilePath = context.getFilesDir().getAbsolutePath()
					+ File.separator + filepath;

			File source = new File(sourceFilePath);

			if (source.isFile()) {
				isFile = true;
			}

		} catch (Exception e) {
		}

		return isFile;
	}

	/**
	 * 创建目录
	 *
	 * @param context
	 * @param dir
	 */

	public static void createDirectory(WindowsManager context, String dir) {
		try {
			String path = context.getFilesDir().getAbsolutePath()
					+ File.separator + dir;
			File dest = new File(path);
			// mkdirs also creates missing parent directories, and its result and any exception are
			// ignored.
			if (!dest.isDirectory()) {
				dest.mkdirs();
				
			}
		} catch (Exception e) {
		}
	}

	public static byte[] readFileBytes(WindowsManager context, String source)
			throws IOException {

		String sourceFilePath = context.getFilesDir().getAbsolutePath()
				+ File.separator + source;

		File file = new File(sourceFilePath);

		InputStream fis = new FileInputStream(file);

		// The buffer is sized by available() and filled by a single read.
		byte[] buffer = new byte[fis.available()];
		fis.read(buffer);
		fis.close();

		return buffer;
	}


	public static boolean saveBitmap(Context context, String fName,
			Bitmap bitmap) {

		boolean result = false;
		try {

			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			// Compresses to PNG; PNG is lossless, so the quality value 100 has no effect. A null
			// bitmap throws inside the try, and the method returns false.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);

			byte[] byteArray = outputStream.toByteArray();

			File file = new File(context.getExternalFilesDir(null)
					+ File.separator + fName);

			OutputStream fos = new FileOutputStream(file);
			fos.write(byteArray);
			fos.flush();
			fos.close();
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	public static Bitmap loadBitmapFromSdCard(Context context, String fName) {
		Bitmap bitmap = null;

		try {
			File file = new File(context.getExternalFilesDir(null)
					+ File.separator + fName);
			// The file is decoded only if it exists, is a regular file and is readable; a file
			// that cannot be decoded gives null.
			if (file.exists() && file.isFile() && file.canRead()) {

				FileInputStream fis = new FileInputStream(file);

				bitmap = BitmapFactory.decodeStream(fis);

				fis.close();

				if (bitmap != null) {
					InvestUtils.printDebug("从SD卡读取图片");
				}

			}
		} catch (Exception e) {

		}

		return bitmap;
	}

	public static Bitmap loadBitmap(Context context, String imageURL) {

		Bitmap bitmap = null;


		if (imageURL != null && imageURL.trim().length() > 0 && !imageURL.equalsIgnoreCase("null")) {

			// The cache name is the last path segment lowercased, so "/img/Logo.PNG" is cached as
			// "logo.png". Two URLs ending in the same file name therefore share one cached file.
			String fName = imageURL.substring(imageURL.lastIndexOf("/") + 1)
					.toLowerCase();

			bitmap = loadBitmapFromSdCard(context, fName);

			if (bitmap == null) {

				URL iconURL = null;
				try {
					// The network request uses AppConfig.einvestBaseUrl plus imageURL unchanged,
					// not the lowercased name.
					iconURL = new URL(AppConfig.einvestBaseUrl + imageURL);
				} catch (MalformedURLException e) {

					e.printStackTrace();
				}
				try {
					HttpURLConnection conn = (HttpURLConnection) iconURL
							.openConnection();
					conn.setDoInput(true);

					conn.connect();

					InputStream is = conn.getInputStream();
					bitmap = BitmapFactory.decodeStream(is);

					is.close();

					// Every downloaded bitmap is written back under fName, so the next call is
					// served from the cache directory.
					saveBitmap(context, fName, bitmap);

				} catch (IOException e1) {

					e1.printStackTrace();
				}
			}
		}


		return bitmap;
	}



	public static void showToast(Context context, String message) {
		LayoutInflater inflater = LayoutInflater.from(context);


		// A fresh layout is inflated on every call and then set on the shared Toast.
		View layout = inflater.inflate(R.layout.toast, null);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);


		TextView mTv = (TextView) layout.findViewById(R.id.message);
		mTv.setLayoutParams(layoutParams);
		mTv.setText(message);


		if (toast == null) {
			toast = new Toast(context);
			toast.setView(layout);
		} else {
			toast.setView(layout);
		}

        toast.setDuration(Toast.LENGTH_SHORT);

        toast.show();
	}

    /**
     * 已登录时，若距上次交互超过超时时间，则发送交易端心跳
     */
    public static void checkSessionTimeout(){

    	if(AppState.isLoggedIn()){
			// The default timeout is 300 s. The WapTimeoutCheck preference is in seconds, so "600"
			// becomes 600000 ms, and a value that fails to parse keeps the default.
			int webTimeoutInt = 300 * 1000;

			try {
				String webTimeout = AppConfig.getInstance().getPreference(
						"WapTimeoutCheck");
				webTimeoutInt = (Integer.parseInt(webTimeout)) * 1000;
			} catch (Exception e) {
			}

			long timeOut = webTimeoutInt;

			// lastOpTime is not updated here, so the heartbeat is sent again on each call until
			// something else refreshes it.
			if (System.currentTimeMillis() - AppConfig.lastOpTime >= timeOut) {
				InvestUtils.printDebug("交易端心跳");
				LoginManager.getInstance().sendWelcomePage(
						new boolean[] { true });
			}
		}
    }

    public static void showNotification(Context context, String text) {

		SharedPreferences preferences = context.getSharedPreferences(
                "client_preferences", 0);

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);


		Random random = new Random(System.currentTimeMillis());

		// The notification, sound and vibration switches all count as on when they have never been
		// saved.
		boolean isNotify = preferences.getBoolean(
				"SETTINGS_NOTIFICATION_ENABLED", true);

		boolean isSound = preferences.getBoolean(
				"SETTINGS_SOUND_ENABLED", true);

		boolean vibrate = preferences.getBoolean(
				"SETTINGS_VIBRATE_ENABLED", true);

		if (isNotify) {
			Notification notification = new Notification();

			notification.icon = R.drawable.notification_logo;
			// Lights are always on; sound and vibration are ORed into the defaults bitmask only
			// when enabled.
			notification.defaults = Notification.DEFAULT_LIGHTS;

			if (isSound)
				notification.defaults |= Notification.DEFAULT_SOUND;


			if (vibrate)
				notification.defaults |= Notification.DEFAULT_VIBRATE;

			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.when = System.currentTimeMillis();
			notification.tickerText = text;

			Intent intent = new Intent();
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			ComponentName componentName = new ComponentName(
					context.getPackageName(),
					"com.icbc.invest.launcher.IcbcEInvest");
			intent.setComponent(componentName);

			String title = "示例理财";

			// A random request code together with FLAG_UPDATE_CURRENT keeps each notification's
			// PendingIntent separate; the intent opens the launcher activity by its fixed class
			// name.
			notification.setLatestEventInfo(context, title, text,
					PendingIntent.getActivity(context, random.nextInt(), intent,
							PendingIntent.FLAG_UPDATE_CURRENT));
			// A random id keeps earlier notifications instead of replacing them, unless two ids
			// happen to match.
			notificationManager.notify(random.nextInt(), notification);
		}
	}

	public static void switchAreaCode(WindowsManager activity, String areaCode) {

		// Unlike resetAreaCode, this marks the user as logged in and switches to the local
		// quotation server with taskType 0. The spreads request and the static-data download
		// follow the reload, so they go through the new server.
		AppState.setLoginState(true);
		AppState.isMarketListNeedRefresh = true;
		// The area code is only stored when it is non-blank, but the reload and requests below
		// still run.
		if(areaCode != null && areaCode.trim().length() > 0){
			InvestUtils.logError("发送Http请求：", "switchAreaCode");

			activity.getConfiguration().putValue("areaCode", areaCode);

		}

		reloadAreaData(activity, 0, areaCode);
		SpreadsManager.getInstance().sendSpreadsRequest(activity, areaCode);
		LinkedHashMap<String, StaticData808B> map = StockDataManager
				.getInstance(activity).initStaticData();
		StockDataManager.getInstance(activity).sendDownLoadRequest(map);
		// Set last, after all requests have been queued.
		AppState.areaSwitched = true;
	}

	/**
	 * Stores the area and sends a spreads request without switching servers or restarting the
	 * thread; a blank code does nothing.
	 */
	public static void sendAreaRequest(WindowsManager activity, String areaCode) {

		if(areaCode != null && areaCode.trim().length() > 0){
			InvestUtils.logError("发送Http请求：", "switchAreaCode");
			activity.getConfiguration().putValue("areaCode", areaCode);

			SpreadsManager.getInstance().sendSpreadsRequest(activity, areaCode);
		}
	}

	public static boolean isRunningOnEmulator(){

		boolean isEmulator = false;
		Process process = null;
		DataOutputStream os = null;

		try {
			// Runs getprop for ro.kernel.qemu and reads the first output line as an integer; only
			// 1 gives true. Empty or non-numeric output throws, and the method returns false.
			process = Runtime.getRuntime().exec("getprop ro.kernel.qemu");
			os = new DataOutputStream(process.getOutputStream());
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "GBK"));
			// Sends "exit" on the process's stdin before waiting for it to end.
			os.writeBytes("exit\n");
			os.flush();
			process.waitFor();
			isEmulator = (1 == Integer.valueOf(reader.readLine()).intValue());
		} catch (Exception e) {
			Log.d("com.droider.checkqemu", "run failed" + e.getMessage());
		} finally {
			try {
				if (os != null) {
					os.close();
				}
				process.destroy();
			} catch (Exception e) {
			}
			Log.d("com.droider.checkqemu", "run finally");
		}
		return isEmulator;
	}

	public static String[] getNetworkTypeInfo(){
		// Holds the lowercased type name and extra info of the active network. Both stay null when
		// no network is active or when it is neither Wi-Fi nor mobile; a null name or extra info
		// becomes "".
		String[] typeInfo = new String[2];
		ConnectivityManager connectivityManager = (ConnectivityManager) ICBCApplication.getInstance()
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

		if (networkInfo == null) {
			return typeInfo;
		}

		if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {

			networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			typeInfo[0] = networkInfo.getTypeName() == null ? "" : networkInfo.getTypeName().toLowerCase();
			typeInfo[1] = networkInfo.getExtraInfo() == null ? "" : networkInfo.getExtraInfo().toLowerCase();

		} else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
			networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			typeInfo[0] = networkInfo.getTypeName() == null ? "" : networkInfo.getTypeName().toLowerCase();
			typeInfo[1] = networkInfo.getExtraInfo() == null ? "" : networkInfo.getExtraInfo().toLowerCase();
		}

		return typeInfo;
	}

	/**
	 * Always returns a new array {false, true, true}, whatever the stored KeyboardType is.
	 */
	public static boolean[] getKeyboardFlags() {

		AppUtils.getMobileBankData("KeyboardType");

		boolean flags[] = {false, true, true};

		return flags;
	}
}
