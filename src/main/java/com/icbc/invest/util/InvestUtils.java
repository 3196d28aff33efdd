/*
 * Static helpers for an Android market-quotes app: pixel and screen measures, number and amount
 * formatting, market-code mapping, version and date arithmetic, popup and drawable building, and
 * routing of WebView link clicks. Nothing is instantiated; state lives in static fields of
 * AppState, which many methods read and handleUrlClick writes, and in AppConfig.testMode, which
 * gates every log helper. handleUrlClick decodes a clicked URL, checks feature bits through
 * openPresetPage, splits parameters with beforeAmpersand and records lastUrlPrefix. isVersionOlder
 * is built from countChar, indexOfChar and compareNumbers. getPreviousTradeDate and getWeekendType
 * go through getWeekdayName, parseDate and addDaysToDate.
 */
package com.icbc.invest.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.icbc.invest.AppState;
import com.icbc.invest.R;
import com.icbc.invest.WindowsManager;
import com.icbc.invest.application.AppConfig;
import com.icbc.invest.application.ICBCApplication;
import com.icbc.invest.menu.MenuUtil;
import com.icbc.invest.model.Spreads;
import com.icbc.invest.model.SpreadsManager;
import com.icbc.invest.net.PacketWriter;
import com.icbc.invest.storage.DatabaseManager;
import com.icbc.invest.view.BrowserScreen;
import com.icbc.invest.view.MinuteScreen;
import com.icbc.invest.vo.MarketMenu.MarketTab;
import com.icbc.invest.vo.MarketMenu.Menu;
import com.icbc.invest.vo.StockVo;

import java.io.UnsupportedEncodingException;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Suppresses the lint warning about locale-dependent formatting, such as the SimpleDateFormat
 * instances below that use the default locale.
 */
@SuppressLint("DefaultLocale")
public class InvestUtils {

	/**
	 * Regex for a run of one or more characters in the CJK Unified Ideographs range U+4E00 to
	 * U+9FA5.
	 */
	private static String chineseCharPattern = "[\u4e00-\u9fa5]+";

	/**
	 * One shared instance, reused by getTimeBucketKey so that it is not rebuilt on each call.
	 */
	private static SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyyMMddHHmm");

	/**
	 * dp cannot be used in canvas, must be px. 像素 <-> dp(density independent pixels)
	 * 密度无关像素<->sp(scale-independent pixels)缩放无关像素
	 * 
	 * @param context
	 * @param dpValue
	 * @return
	 */
	public static int dpToPx(Context context, float dpValue) {
		// density is the px-per-dp factor, for example 2.0 on an xhdpi screen.
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10.3 dp at
		// density 2.0 gives 20.6 + 0.5 = 21.1, so 21.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 根据市场是第几位加入MarketID的值
	 * 
	 * @param code
	 * @return
	 */
	public static int getMarketTypeCode(String code) {
		// Any other two-letter prefix falls to the final else and gives 10, so -1 is never
		// returned.
		int rt = -1;
		try {
			String subS = code.substring(0, 2);
			if (subS.equals("SH")) {
				rt = 0;
			} else if (subS.equals("SZ")) {
				rt = 1;
			} else if (subS.equals("FE")) {
				rt = 5; //外汇
			} else if (subS.equals("SC") || subS.equals("DC") || subS.equals("ZC")) {
				rt = 7; // 商品
			} else if (subS.equals("SF")) {
				rt = 8; // 商品远期
			} else if (subS.equals("SG")) {
				rt = 9; // 黄金
			} else if (subS.equals("IX")) {
				rt = 3; // 指数
			} else if (subS.equals("HK")) {// 港股
				rt = 2;
			} else if (subS.equals("BI")) {// 板块
				rt = 4;
			} else if (subS.equals("SO")) {// 内盘工业
				rt = 11;
			} else if (subS.equals("ZH")) {// 新版指数
				rt = 12;
			}  else if (subS.equals("OP")) {// 全球指数
				rt = 13;
			} else {
				rt = 10;
			}
		} catch (Exception e) {
			// A null code, or one shorter than two characters, makes substring throw; that is
			// treated like an unknown prefix.
			rt = 10;
		}

		return rt;
	}

	/**
	 * 统计某个字符出现的次数
	 * 
	 * @param str
	 * @param ch
	 * @return
	 */
	public static int countChar(String str, char ch) {
		int count = 0;
		if (str == null)
			return count;
		for (int i = 0; i < str.length(); i++) {
			if (str.charAt(i) == ch)
				count++;
		}
		return count;
	}

	/**
	 * 根据参数动态生成drawable
	 * 
	 * @param context
	 * @param normal
	 *            未选中时背景 -
	 * @param pressed
	 *            选中时背景 -
	 * @return
	 */
	public static StateListDrawable createStateDrawable(Context context, int normal, int pressed) {
		// A StateListDrawable uses the first state set the view's state matches, so the specific
		// sets must be added before the general ones.
		StateListDrawable drawable = new StateListDrawable();
		ColorDrawable coloredit = new ColorDrawable(normal);
		ColorDrawable colorselected = new ColorDrawable(pressed);

		int pressed_and_enabled[] = { android.R.attr.state_pressed, android.R.attr.state_enabled };
		int pressed_only[] = { android.R.attr.state_pressed };
		int enabled[] = { android.R.attr.state_enabled };
		// The empty set matches every state, so it must stay last as the fallback; if it came
		// first, the pressed color would never show.
		int defult[] = {};

		drawable.addState(pressed_and_enabled, colorselected);
		drawable.addState(pressed_only, colorselected);
		drawable.addState(enabled, coloredit);
		drawable.addState(defult, coloredit);
		return drawable;
	}

	/**
	 * 避免空白区域的事件传递下去
	 * 
	 * @param parent
	 *            弹窗所依附的View
	 * @param inflater
	 *            XML的加载器
	 * @param resId
	 *            弹窗布局的资源id
	 * @param helpKey
	 *            传给触摸监听的键，关闭时记为已显示
	 * @return
	 */
	public static PopupWindow showPopupWindow(final View parent, LayoutInflater inflater, int resId, String helpKey) {
		// Inflated with a null root, so the layout's own root layout params are dropped; the
		// PopupWindow sizes it instead.
		View layout = inflater.inflate(resId, null);
		// Full-screen and focusable, so the popup takes all touches and nothing under its blank
		// areas gets the event.
		final PopupWindow pw = new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		try {
			pw.setFocusable(true);
			pw.setTouchable(true);
			pw.setWindowLayoutMode(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			pw.showAtLocation(parent, Gravity.LEFT, 0, 0);
			// The touch listener gets helpKey and the window, so it can dismiss the popup and
			// record the key.
			layout.setOnTouchListener(new PopupTouchListener(helpKey, pw));
		} catch (Exception e) {
		}
		// Errors while showing are swallowed, so the window is returned even if it never appeared
		// on screen.
		return pw;
	}

	/**
	 * 小数点位数
	 * 
	 * @param value
	 * @param digit
	 * @return
	 */
	public static String formatDecimalPlaces(double value, int digit) {
		// Zero always gives "0.00", whatever digit is.
		if (value == 0)
			return "0.00";

		String formatStr = "";
		DecimalFormat format = null;
		switch (digit) {
		case 1: // 1位小数
			formatStr = "#.0";
			format = new DecimalFormat(formatStr);
			format.setRoundingMode(RoundingMode.HALF_UP);
			break;
		case 2: // 2位小数
			formatStr = "#.00";
			format = new DecimalFormat(formatStr);
			format.setRoundingMode(RoundingMode.HALF_UP);
			break;
		case 3: // 3位小数
			formatStr = "#.000";
			format = new DecimalFormat(formatStr);
			format.setRoundingMode(RoundingMode.HALF_UP);
			break;
		default:
			// Digit values other than 1 to 3 keep DecimalFormat's default HALF_EVEN rounding with
			// no decimals: 2.5 gives "2" and 3.5 gives "4".
			format = new DecimalFormat("#");
			break;
		}
		return format.format(value);
	}

	/**
	 * 双字节转换
	 * 
	 * @param i
	 * @return
	 */
	public static String intToTwoByteString(int i) {
		// Packs the low 16 bits in little-endian order; bits above 16 are dropped, so 0x10102
		// gives the same as 0x0102.
		byte[] buf = new byte[2];
		buf[1] = (byte) ((i & 0xFF00) >> 8);
		buf[0] = (byte) (i & 0xFF);
		// ISO-8859-1 maps each byte to exactly one char, so the result is always two chars with
		// the same values: 0x0102 gives chars 0x02 then 0x01.
		return new String(buf, Charset.forName("ISO-8859-1"));
	}

	/**
	 * 按万元为单位
	 * 
	 * @param context
	 * @param value
	 * @return
	 */
	public static String formatAmount(Context context, double value) {
		// Zero shows as "--"; other values go to formatAmountWithUnit with no decimals below
		// 10000.
		if (value == 0)
			return "--";

		return formatAmountWithUnit(context, value, 0);
	}

	/**
	 * 按万元为单位
	 * 
	 * @param context
	 * @param value
	 * @param decPriecision
	 *            小数点后位数
	 * @return
	 */
	public static String formatAmountWithUnit(Context context, double value, int decPriecision) {
		// Only the unit suffixes need the context, but a null context returns "" even for small
		// values.
		if (context == null)
			return "";
		String formatStr = "";
		DecimalFormat format = null;
		// Below 10000, including every negative value, the number is shown without a unit.
		// decPriecision must then be 0, 1 or 2; any other value leaves format null and the format
		// call throws.
		if (value < 10000.0) {
			// 不依赖单位，直接显示
			if (decPriecision == 0)
				format = new DecimalFormat("0"); // 不要小数点，3.156显示为3
			if (decPriecision == 1)
				format = new DecimalFormat("0.0");
			if (decPriecision == 2)
				format = new DecimalFormat("0.00");
			return format.format(value);
		}
		formatStr = "#.00";
		format = new DecimalFormat(formatStr);
		format.setRoundingMode(RoundingMode.HALF_UP);
		// Each step divides by 10000 and stops at the first quotient below 10000. Example:
		// 123456789 gives 12345.68 after the first step, which is still too large; the next step
		// gives 1.2345..., so the result is "1.23" plus the unit_yi string.
		double wReturn = value / 10000;
		if (wReturn < 10000.0) { // 万
			return format.format(wReturn) + context.getResources().getString(R.string.unit_wan);
		}
		double yi = wReturn / 10000;
		if (yi < 10000.0) { // 亿
			return format.format(yi) + context.getResources().getString(R.string.unit_yi);
		} else { // 万亿
			// This branch divides the original value by 10000 three times in all, so 5e12 gives
			// "5.00" plus the unit_wanyi string.
			yi = wReturn / 10000 / 10000;
			return format.format(yi) + context.getResources().getString(R.string.unit_wanyi);
		}
	}

	/**
	 * 零补位，在精度长度不够时补零
	 * 
	 * @param fnum
	 * @param range
	 * @return
	 */
	public static String padDecimalZeros(Float fnum, int range) {
		// String.valueOf on a Float gives its shortest decimal form, for example 1.5f gives "1.5".
		String r = String.valueOf(fnum);
		String temp[] = null;
		try {
			temp = r.split("\\.");
			// Pads only the fraction: 1.5 with range 3 appends two zeros to give "1.500". If the
			// fraction is already longer than range, res is negative and nothing is added; a null
			// fnum prints "null", fails the split index and is returned as "null".
			int res = range - temp[1].length(); // 只算小数部分
			for (int i = 0; i < res; i++) {
				r += "0";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return r;
	}

	/**
	 * 保存常用菜单
	 * 
	 */
	public static void saveShortcutMenu() {
		// Serializes AppState.menuSelectIndexs as a PacketWriter int array and stores it as a blob
		// under "SHORTCUT_MENU". The connection is released right after, so every call opens and
		// closes its own.
		DatabaseManager manager = DatabaseManager.getInstance();
		PacketWriter writer = new PacketWriter();
		writer.writeIntArray(AppState.menuSelectIndexs);
		manager.putBlob("SHORTCUT_MENU", writer.toByteArray());
		manager.releaseConnections();
	}

	/**
	 * Routes a link clicked in a WebView. There are two fixed markers first, then a URL-decoded
	 * path that is matched against commands under pre, then commands after the URL's directory
	 * prefix. url must be non-null. Several branches switch screens or start other apps rather
	 * than load into mWebView.
	 */
	public static void handleUrlClick(WindowsManager windowsManager, WebView mWebView, String url, String pre) {
		if (url.contains("76&vact")) {
			// The vact value is the text between the first '=' and the first '?', so the URL must
			// have an '=' before its first '?', or substring throws.
			int vactSt = url.indexOf("=");
			int vactEd = url.indexOf("?");
			AppState.vact = url.substring(vactSt + 1, vactEd);
			DatabaseManager manager = DatabaseManager.getInstance();
			// Persisted under "VACT" as well as kept in AppState, so it is still there after a
			// restart.
			manager.putString("VACT", AppState.vact);
			manager.releaseConnections();
			// What follows the first '?' is loaded with the login name appended to its end.
			url = url.substring(vactEd + 1);
			url += AppState.loginName;
			mWebView.loadUrl(url);
		} else if (url.contains("81?")) {// 云社区
			// show news detail
			int index = url.indexOf("81?");
			// Everything after the "81?" marker is opened as the next page of a new browser
			// screen, titled with the fixed name.
			String newUrl = url.substring(index + 3);
			Bundle bundle = new Bundle();
			bundle.putString("nexturl", newUrl);
			bundle.putString("names", "云社区");
			windowsManager.changeTo(BrowserScreen.class, bundle);
		} else {
			try {
				// If decoding fails, the raw url is used; the command matching below runs on
				// whichever form results.
				url = urlDecode(url, "UTF-8");
			} catch (Exception e) {
			}
			if (pre != null && url.startsWith(pre)) {
				String path = url.substring(pre.length(), url.length());
				if (path.startsWith("l=1024&")) {// 跳到自营首页
					// The gate number matches the marker, since 1024 is 1 << 10; when
					// openPresetPage returns false it has already shown its own page, so nothing
					// more is done.
					if (!openPresetPage(10, mWebView, windowsManager))
						return;
					path = path.substring("l=1024&".length());
					if (!path.startsWith("http://")) {
						path = pre + path;
					}
					// When the current window is already in action 12, the existing WebView is
					// reused instead of opening a new browser screen.
					if (windowsManager.getAction() == 12 && mWebView != null) {
						windowsManager.doActionWidth(12);
						mWebView.loadUrl(path);
					} else {
						Bundle bundle = new Bundle();
						bundle.putString("nexturl", path);
						windowsManager.changeTo(BrowserScreen.class, bundle);
					}
					return;
				} else if (path.startsWith("l=8192&")) {
					// 8192 is 1 << 13, the bit that openPresetPage checks for type 13.
					if (!openPresetPage(13, mWebView, windowsManager)) {
						return;
					}
					path = path.substring("l=8192&".length());
					if (!path.startsWith("http://")) {// 如果不是已http://开头，默认为定制路径！
						path = pre + path;
					}
					Bundle bundle = new Bundle();
					bundle.putString("nexturl", path);
					windowsManager.changeTo(BrowserScreen.class, bundle);
					return;
				} else if (path.startsWith("SP ")) {
					// SP 4
					// SP 8
					// SP 16
					// 如果存在这些字符，则拼写到URL 的后面，
					if (path.contains("?")) {
						// Path form is "SP <flags>?<target>". For example "SP 36?" followed by a
						// URL gives flags 36 = 32 + 4, so deviceId and token are added. Flags that
						// are not a number throw NumberFormatException out of this method, since
						// no try surrounds this parse.
						int spFlags = Integer.parseInt(path.substring(3, path.indexOf("?")));
						String goUrl = path.substring(path.indexOf("?") + 1);
						boolean isUseSystemBrowser = false;
						if ((spFlags & 2) == 2) {// 使用系统浏览器
							isUseSystemBrowser = true;
						}
						// Each parameter is joined with '&' only when the buffer already holds
						// one, so the string never starts with '&'.
						StringBuffer buffer = new StringBuffer();
						if ((spFlags & 4) == 4) {// 设备号
							if (buffer.length() > 0)
								buffer.append("&");
							buffer.append("deviceId=").append(AppState.deviceId);
						}
						if ((spFlags & 8) == 8) {// 版本
							if (buffer.length() > 0)
								buffer.append("&");
							buffer.append("version=").append(AppState.versionName);
						}
						if ((spFlags & 16) == 16) {// 标记
							if (buffer.length() > 0)
								buffer.append("&");
							buffer.append("marked=").append("gphcloud");
						}
						if ((spFlags & 32) == 32) {// 令牌
							if (buffer.length() > 0)
								buffer.append("&");
							// When no one is logged in, the literal NoToken is sent, so the token
							// key is always present once bit 32 is set.
							if (AppState.isLoggedIn()) {
								buffer.append("token=").append(AppState.loginToken);
							} else {
								buffer.append("token=").append("NoToken");
							}
						}

						try {
							byte[] byteText = buffer.toString().getBytes("utf-8");
							if (isUseSystemBrowser) {
								// For the system browser the parameters go in the query, joined
								// with '&' if the target already has a '?'. Otherwise the same
								// string is sent as the POST body of the in-app WebView.
								if (goUrl.contains("?")) {
									goUrl += "&" + buffer.toString();
								} else
									goUrl += "?" + buffer.toString();
								Uri uri = Uri.parse(goUrl);
								Intent it = new Intent(Intent.ACTION_VIEW, uri);
								windowsManager.startActivity(it);
							} else {
								mWebView.postUrl(goUrl, byteText);
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						return;
					}
					// An "SP " path with no '?' is dropped without any action.
					return;
				}
			}

			// Recorded in the static field before matching, so it holds the prefix of the last URL
			// that reached this point even if a command below fails.
			lastUrlPrefix = UrlPathUtil.getUrlDirectory(url);
			try {
				// 有些字符不能转换，要使用原字符
				String sepUrl = url;
				// Commands are matched against what follows the directory prefix; when the URL is
				// no longer than its prefix, the whole URL is used.
				if (url.length() > lastUrlPrefix.length())
					sepUrl = url.substring(lastUrlPrefix.length(), url.length());

				if (sepUrl.startsWith("http://")) {
					lastUrlPrefix = UrlPathUtil.getUrlDirectory(sepUrl);
				} else if (sepUrl.startsWith("l=1024&")) {
					// &l=1024&
					if (!openPresetPage(10, mWebView, windowsManager))
						return;
					sepUrl = sepUrl.substring("l=1024&".length());
				} else if (sepUrl.startsWith("l=8192&")) {
					// &l=8192&
					if (!openPresetPage(13, mWebView, windowsManager))
						return;

					sepUrl = sepUrl.substring("l=8192&".length());
				} else if (sepUrl.startsWith("@min=")) {
					// The text after "@min=" becomes the name of a StockVo that has an empty code
					// and -1, and MinuteScreen is opened with the check flag.
					String name = sepUrl.substring(5);
					Bundle bundle = new Bundle();
					bundle.putBoolean("check", true);
					StockVo stock = new StockVo("", name, -1, false);
					bundle.putParcelable("stock_vo", stock);
					Intent intent = new Intent();
					intent.setClass(windowsManager, MinuteScreen.class);
					intent.putExtras(bundle);
					windowsManager.startActivity(intent);
				} else if (sepUrl.startsWith("@kline=")) {
					String name = sepUrl.substring(7);
					Bundle bundle = new Bundle();
					bundle.putBoolean("check", true);
					bundle.putBoolean("go_kline", true);
					StockVo stock = new StockVo("", name, -1, false);
					bundle.putParcelable("stock_vo", stock);
					// Same as @min, with go_kline and index_type 1 added to the bundle for
					// MinuteScreen.
					bundle.putInt("index_type", 1);
					Intent intent = new Intent();
					intent.setClass(windowsManager, MinuteScreen.class);
					intent.putExtras(bundle);
					windowsManager.startActivity(intent);
				} else if (sepUrl.startsWith("29?phone=")) {
					// 跳转到短信 &phone=...&text=...
					sepUrl = sepUrl.substring("29?phone=".length());
					// The phone number is the text up to the first '&', or the whole rest if there
					// is none; the remaining text, starting at that '&', is passed as the SMS
					// body.
					String phone = beforeAmpersand(sepUrl);
					sepUrl = sepUrl.substring(phone.length());
					// TODO 保证短信内容有效性并进行编码？
					String sms = sepUrl;
					Uri smsToUri = Uri.parse("smsto:" + phone);
					Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
					intent.putExtra("sms_body", sms);
					windowsManager.startActivity(intent);
					// The current window is finished after the SMS composer starts, so going back
					// does not return to this page.
					windowsManager.finish();
				} else if (sepUrl.startsWith("33?")) { // 外部浏览器
					// Takes the text after the first '?' of the full url, not of sepUrl, and opens
					// it in an external app through ACTION_VIEW.
					String newUrl = url.substring(url.indexOf("?") + 1);
					Uri uri = Uri.parse(newUrl);
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					windowsManager.startActivity(it);
				} else if (sepUrl.startsWith("44?tel=")) {
					sepUrl = sepUrl.substring("44?tel=".length());
					String phone = beforeAmpersand(sepUrl);
					Uri uri = Uri.parse("tel:" + phone);
					// ACTION_DIAL only fills in the dialer; the user must still press call, so no
					// call permission is used here.
					Intent intent = new Intent(Intent.ACTION_DIAL, uri);// 直接拨打系统电话页面
					windowsManager.startActivity(intent);
					windowsManager.finish();
				}
			} catch (Exception e) {
			}
		}
	}

	public static void logException(Exception ex) {
		// All the log helpers below print only in test mode; in other builds they do nothing.
		if (AppConfig.testMode)
			ex.printStackTrace();
	}

	public static void logError(String tag, String mess) {
		if (AppConfig.testMode)
			Log.e(tag, mess);
	}

	/**
	 * Reads bit type of AppState.lastSendTime. A set bit returns true and the caller goes on. A
	 * clear bit for types 10, 11 and 13 opens a fixed fallback page and returns false. A clear bit
	 * for any other type still returns true. Example: lastSendTime = 1024 has bit 10 set, so type
	 * 10 is allowed.
	 */
	public static boolean openPresetPage(int type, WebView view, WindowsManager windowsManager) {
		if (((AppState.lastSendTime >>> type) & 1L) == 0) { // 不能显示
			if (type == 10) {
				// For type 10 in action 12 with a view, the fallback is loaded into the existing
				// WebView rather than into a new browser screen.
				if (windowsManager.getAction() == 12 && view != null) {
					windowsManager.doActionWidth(12);
					view.loadUrl("http://news.vendor.example/wap/html/1/f/hjnc.html");
				} else {
					Bundle bundle = new Bundle();
					bundle.putString("nexturl", "http://news.vendor.example/wap/html/1/f/hjnc.html");
					windowsManager.changeTo(BrowserScreen.class, bundle);
				}
			} else if (type == 11) {
				Bundle bundle = new Bundle();
				bundle.putString("nexturl", "http://news.vendor.example/wap/html/1//f/cygc.html");
				windowsManager.changeTo(BrowserScreen.class, bundle);
			} else if (type == 13) {
				Bundle bundle = new Bundle();
				bundle.putString("nexturl", "http://news.vendor.example/wap/news/ztjk/ztjk.html");
				windowsManager.changeTo(BrowserScreen.class, bundle);
			} else {
				return true;
			}

			return false;
		}
		return true;

	}

	public static boolean openPresetPageNoView(int type, WindowsManager windowsManager) {
		// Passing a null view means the type 10 fallback always opens a new browser screen.
		return openPresetPage(type, null, windowsManager);
	}

	public static boolean isScreenOn(Context context) {
		PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		return powerManager.isScreenOn();
	}

	/**
	 * 获取屏幕宽度
	 * 
	 * @param context
	 * @return
	 */
	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// Gives the raw width of the default display in its current orientation, so it changes on
		// rotation.
		wm.getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	/**
	 * Same result as String.indexOf(char), except that a null string returns -1 instead of
	 * throwing.
	 */
	public static int indexOfChar(String str, char ch) {
		if (str == null) {
			return -1;
		}
		for (int i = 0; i < str.length(); i++) {
			if (str.charAt(i) == ch) {
				return i;
			}
		}
		return -1;
	}

	public static String getCachedItem(int index) {
		if (index >= 0) {
			// Out-of-range indexes, a null array and null entries all give "", so callers never
			// get null.
			if (null != AppState.tabTitles && index < AppState.tabTitles.length) {
				if (null == AppState.tabTitles[index])
					return "";
				else
					return AppState.tabTitles[index];
			} else {
				return "";
			}
		} else {
			return "";
		}

	}

	/**
	 * 按万元为单位(2位小数)
	 * 
	 * @param context
	 * @param value
	 * @return
	 */
	public static String formatAmountTwoDecimals(Context context, double value) {
		// Same as formatAmount, but with two decimals for values below 10000.
		if (value == 0)
			return "--";

		return formatAmountWithUnit(context, value, 2);
	}

	public static void refreshApplication() {
		ICBCApplication app = ICBCApplication.getInstance();
		// Finishes every window the application object tracks, which returns the app to a fresh
		// start.
		app.finishAllWindows();
	}

	public static void logVerbose(String tag, String mess) {
		if (AppConfig.testMode)
			Log.v(tag, mess);
	}

	public static String[] splitKeyValue(String str) {
		// Splits at the first ':'. "code:600000" gives "code" and "600000". The input must contain
		// a colon: without one, index stays 0 and substring(0, -1) throws.
		int index = 0;
		for (int i = 0; i < str.length(); i++) {
			if (str.charAt(i) == ':') {
				index = i + 1;
				break;
			}
		}

		String[] KSPair = new String[2];
		KSPair[0] = str.substring(0, index - 1);
		KSPair[1] = str.substring(index, str.length());

		return KSPair;
	}

	// 得到fragment的宽度
	public static int getContentWidth(Context mContext) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels; // 得到屏幕宽带
		// The dip15 dimension is taken off both sides. Example: 1080 px wide at density 3 gives 15
		// dp = 45 px, so 1080 - 90 = 990.
		int fragmentPadding_left = mContext.getResources().getDimensionPixelOffset(R.dimen.dip15); // 得到内容距左右边内距
		screenWidth -= fragmentPadding_left * 2; // 还需要在减去左右两边的内边距
		return screenWidth;
	}

	public static WindowsManager getWindowsManager() {
		ICBCApplication app = ICBCApplication.getInstance();
		// Returns the window the application object reports as topmost, which may be null if no
		// window is open.
		return app.getTopWindow();
	}

	/**
	 * 根据市场ID，获得市场编号
	 * 
	 * @param MarketID
	 * @return
	 */
	public static String marketCodeFromId(int MarketID) {
		// Unknown IDs give null, so callers must check. marketIdFromCode is the exact inverse of
		// this table.
		String code = null;
		switch (MarketID) {
		case 12615:
			code = "G1";
			break;
		case 12631:
			code = "W1";
			break;
		case 12623:
			code = "O1";
			break;
		case 12871:
			code = "G2";
			break;
		case 12887:
			code = "W2";
			break;
		case 13127:
			code = "G3";
			break;
		case 13383:
			code = "G4";
			break;
		default:
			code = null;
		}
		return code;
	}

	/**
	 * 如果在测试模式中，则打印调试信息
	 * 
	 * @param msg
	 */
	public static void printDebug(String msg) {
		// Prints to standard output, not to Log, and only in test mode.
		if (AppConfig.testMode) {
			System.out.println(msg);
		}
	}

	/**
	 * 写入信息日志
	 * 
	 * @param tag
	 * @param mess
	 */
	public static void logInfo(String tag, String mess) {
		if (AppConfig.testMode)
			Log.i(tag, mess);
	}

	/**
	 * 得到当前系统时间
	 * 
	 * @return
	 */
	public static String getTimeBucketKey() {
		String time = "";
		try {
			long longTime = System.currentTimeMillis();
			if (AppState.lastSyncTime != 0) {
				// With a server sync, the time is the synced time plus the local time elapsed
				// since lastUpdateTime, so a wrong device clock does not shift the key.
				longTime = AppState.lastSyncTime + (longTime - AppState.lastUpdateTime);
			}

			// 按5分钟取整
			longTime = (longTime / 300000L) * 300000L;
			Date date = new Date(longTime);
			// On any failure the method returns "" rather than throwing.
			time = timestampFormat.format(date);
		} catch (Exception e) {
		}
		return time;
	}

	/**
	 * 生成固定的url地址
	 * 
	 * @param url
	 * @return
	 */
	public static String buildUrlWithParams(String url) {
		String m = "-1";
		String p = "-1";
		// AppState.loginName must be non-null. With no login, both u and m stay "-1"; the phone is
		// used only when someone is logged in.
		if (AppState.loginName.length() > 0) {
			p = AppState.loginName;
			if (AppState.userPhoneNumber != null && AppState.userPhoneNumber.length() > 0) {
				m = AppState.userPhoneNumber;
			}
		}

		StringBuffer finalStr = new StringBuffer();

		Calendar calendar = Calendar.getInstance();
		String sCycleTm = String.valueOf(AppState.refreshIntervalMs);
		String iMaxRetryNums = String.valueOf(AppState.maxRetryCount);
		String sTimeOut = String.valueOf(AppState.defaultTimeoutSec);
		if (AppState.maxRetryCount < 10) {
			iMaxRetryNums = "0" + iMaxRetryNums;
		}
		if (AppState.defaultTimeoutSec < 10)
			sTimeOut = "0" + sTimeOut;

		String secondStr = sCycleTm + "-" + iMaxRetryNums + "-" + sTimeOut;
		finalStr.append(p).append("SALT_PLACEHOLDER").append(secondStr).append(m);

		// The result has the form url + "?u=" + login + "&m=" + phone + "&p=", so url must not
		// already contain a query.
		StringBuffer sbUrl = new StringBuffer(url + "?u=");
		sbUrl.append(p).append("&m=" + m + "&p=");
		url = sbUrl.toString();
		printDebug("url&& = " + url);
		return url;
	}

	public static String urlDecode(String url, String charset) throws UnsupportedEncodingException {
		// Decodes '+' as a space and %XX sequences in the given charset; a bad % escape throws
		// IllegalArgumentException.
		return URLDecoder.decode(url, charset);
	}

	public static boolean isAppInBackground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> applist = am.getRunningAppProcesses();
		// Only the first process entry with this package's name decides the result, and only
		// IMPORTANCE_BACKGROUND counts as background; every other importance, such as visible or
		// service, returns false.
		for (ActivityManager.RunningAppProcessInfo rap : applist) {
			if (rap.processName.equals(context.getPackageName())) {
				if (rap.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
					Log.i("后台", rap.processName);
					return true;
				} else {
					Log.i("前台", rap.processName);
					return false;
				}
			}
		}
		return false;
	}

	/**
	 * Finds the first position where sub starts. A null or empty str returns -1, even when sub is
	 * empty, unlike String.indexOf, which returns 0.
	 */
	public static int indexOfSubstring(String str, String sub) {
		if (str == null) {
			return -1;
		}
		for (int i = 0; i < str.length(); i++) {
			if (str.substring(i).startsWith(sub)) {
				return i;
			}
		}
		return -1;
	}

	public static String beforeAmpersand(String str) {
		int index = 0;
		// Stops at the first '&'. If there is none, index ends at the length, so the whole string
		// is returned.
		for (index = 0; index < str.length(); index++) {
			if (str.charAt(index) == '&') {
				break;
			}
		}
		return str.substring(0, index);
	}

	/**
	 * 比较两个数字的大小，如果是数字返回e1<e2 ,e1=e2;e1>e2
	 * 
	 * @param e1
	 * @param e2
	 * @return
	 */
	public static int compareNumbers(String e1, String e2) {
		// Returns 0 when e1 < e2, 1 when they are equal, and 2 when e1 > e2 or either value is not
		// an int. For example "3" and "10" give 0.
		int temp = 2;
		try {
			int big1 = Integer.parseInt(e1);
			int big2 = Integer.parseInt(e2);
			if (big2 > big1)
				return 0;
			else if (big2 == big1)
				return 1;
		} catch (Exception e) {
			return 2;
		}
		return temp;
	}

	/**
	 * 将一个股票代码进行处理，去掉股票前是 SZ、SH、BI、、SC、DC、ZC 开头
	 * 
	 * @param str
	 * @return
	 */
	public static String stripMarketPrefix(String str) {
		String temp = "";
		// Only codes longer than two characters are stripped, so a bare "SH" comes back unchanged.
		// SO, ZH and OP prefixes are kept.
		if (str.length() > 2) {
			temp = str.substring(0, 2);
			if (temp.equals("SZ") || temp.equals("SH") || temp.equals("BI") || temp.equals("SC") || temp.equals("DC") || temp.equals("ZC")
					|| temp.equals("SF") || temp.equals("SG") || temp.equals("FE") || temp.equals("HK") || temp.equals("IX"))
				str = str.substring(2, str.length());
		}
		return str;
	}

	/**
	 * 假设所有数字替换为一个确定的值。 映射规则 0-3 1-5 2-7 3-8 4-0 5-2 6-1 7-4 8-9 9-6
	 * 
	 * @param str
	 * @return
	 */
	public static String mapDigitsForward(String str) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < str.length(); i++) {
			// Each ASCII digit is replaced from the fixed table, so "012" gives "357". Digits that
			// isDigit accepts outside '0' to '9' match no branch and are left out of the result.
			if (Character.isDigit(str.charAt(i))) {
				char temp = str.charAt(i);
				if (temp == '0')
					buf.append(3);
				else if (temp == '1')
					buf.append(5);
				else if (temp == '2')
					buf.append(7);
				else if (temp == '3')
					buf.append(8);
				else if (temp == '4')
					buf.append(0);
				else if (temp == '5')
					buf.append(2);
				else if (temp == '6')
					buf.append(1);
				else if (temp == '7')
					buf.append(4);
				else if (temp == '8')
					buf.append(9);
				else if (temp == '9')
					buf.append(6);
			} else
				buf.append(str.charAt(i));
		}
		return buf.toString();
	}

	/**
	 * 判断当前版本是否过期和手机的版本。
	 * 
	 * @param currVersion
	 * @param serverVersion
	 * @return
	 */
	public static boolean isVersionOlder(String currVersion, String serverVersion) {
		char ch = '.';
		int num1 = InvestUtils.countChar(currVersion, ch);
		int num2 = InvestUtils.countChar(serverVersion, ch);
		String temp1 = null;
		String temp2 = null;
		int index1 = -1;
		int index2 = -1;
		if (num1 > num2)
			num2 = num1;

		// Runs one more time than the larger number of dots, so "1.2" against "1.2.1" compares
		// three segments. A side that runs out of segments reads as "0" from then on.
		for (int i = num2; i >= 0; i--) {
			index1 = InvestUtils.indexOfChar(currVersion, ch);
			if (index1 >= 0) {
				temp1 = currVersion.substring(0, index1);
				// With a trailing dot, as in "1.", the remainder becomes "0", so it compares like
				// "1.0".
				if (index1 < currVersion.length() - 1)
					currVersion = currVersion.substring(index1 + 1);
				else
					currVersion = "0";
			} else {
				temp1 = currVersion;
				currVersion = "0";
			}
			index2 = InvestUtils.indexOfChar(serverVersion, ch);
			if (index2 >= 0) {
				temp2 = serverVersion.substring(0, index2);
				if (index2 < serverVersion.length() - 1)
					serverVersion = serverVersion.substring(index2 + 1);
				else
					serverVersion = "0";
			} else {
				temp2 = serverVersion;
				serverVersion = "0";
			}
			// Example: "1.2" against "1.10". The first segments 1 and 1 are equal, so the loop
			// goes on. The next segments are 2 and 10, which give 0, so it returns true and the
			// current version is older. Equal versions run through every segment and return false.
			int temp = InvestUtils.compareNumbers(temp1, temp2);
			if (temp == 0)
				return true;
			else if (temp == 2)
				return false;
		}
		return false;
	}

	/**
	 * 返回某个证券的状态
	 * 
	 * @param stockCode
	 *            证券代码
	 * @param marketID
	 *            市场代码
	 * @return 0表示在其他交易所上市，1表示停牌，2表示退市，3表示数据缺失
	 */
	public static int getSpreadStatus(String stockCode, String marketID) {
		// Looks the code up in three groups, 1 to 3, of the given market. marketID must be an int
		// string, or Integer.valueOf throws NumberFormatException.
		SpreadsManager manager = SpreadsManager.getInstance();
		LinkedHashMap<String, Spreads> model = manager.getLinkedSpreads(1, Integer.valueOf(marketID));
		LinkedHashMap<String, Spreads> model1 = manager.getLinkedSpreads(2, Integer.valueOf(marketID));
		LinkedHashMap<String, Spreads> model2 = manager.getLinkedSpreads(3, Integer.valueOf(marketID));
		// A group that has not loaded gives 3 before any lookup is made.
		if (model == null || model1 == null || model2 == null)
			return 3;
		if (!(model.containsKey(stockCode) || model1.containsKey(stockCode) || model2.containsKey(stockCode)))
			return 2;
		// A code found in any group with onLine 0 gives 1, even if another group lists it with a
		// different value.
		if ((model.containsKey(stockCode) && model.get(stockCode).getOnLine() == 0) || (model1.containsKey(stockCode) && model1.get(stockCode).getOnLine() == 0)
				|| (model2.containsKey(stockCode) && model2.get(stockCode).getOnLine() == 0))
			return 1;

		return 0;
	}

	/**
	 * 假设所有数字替换为一个确定的值。 映射规则 0-4 1-6 2-5 3-0 4-7 5-1 6-9 7-2 8-3 9-8
	 * 
	 * @param str
	 * @return
	 */
	public static String mapDigitsBackward(String str) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < str.length(); i++) {
			// Applies the inverse of the mapDigitsForward table, so
			// mapDigitsBackward(mapDigitsForward(s)) returns s for ASCII digits: "357" gives
			// "012".
			if (Character.isDigit(str.charAt(i))) {
				char temp = str.charAt(i);
				if (temp == '0')
					buf.append(4);
				else if (temp == '1')
					buf.append(6);
				else if (temp == '2')
					buf.append(5);
				else if (temp == '3')
					buf.append(0);
				else if (temp == '4')
					buf.append(7);
				else if (temp == '5')
					buf.append(1);
				else if (temp == '6')
					buf.append(9);
				else if (temp == '7')
					buf.append(2);
				else if (temp == '8')
					buf.append(3);
				else if (temp == '9')
					buf.append(8);
			} else
				buf.append(str.charAt(i));
		}
		return buf.toString();
	}

	/**
	 * 根据市场编号，获得市场ID
	 * 
	 * @param MarketCode
	 * @return
	 */
	public static int marketIdFromCode(String MarketCode) {
		// Codes not in the table give -1. MarketCode must be non-null, since equals is called on
		// it.
		int code = -1;
		if (MarketCode.equals("G1")) {
			code = 12615;
		} else if (MarketCode.equals("G2")) {
			code = 12871;
		} else if (MarketCode.equals("G3")) {
			code = 13127;
		} else if (MarketCode.equals("G4")) {
			code = 13383;
		} else if (MarketCode.equals("W1")) {
			code = 12631;
		} else if (MarketCode.equals("W2")) {
			code = 12887;
		} else if (MarketCode.equals("O1")) {
			code = 12623;
		}
		return code;
	}

	public static String addDaysToDate(String time, String dayNum) {
		String temp = "";
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			// A string that does not parse gives a null date; the NullPointerException is caught
			// and "" is returned.
			Date date2 = parseDate(time);
			long time1 = date2.getTime() / 1000;

			// The shift is done in whole seconds, then turned back to milliseconds, which drops
			// any sub-second part. Integer.parseInt(dayNum) * 86400 is int arithmetic, so the day
			// count must stay within about ±24855 days to avoid overflow.
			date2.setTime((time1 + Integer.parseInt(dayNum) * 24 * 60 * 60) * 1000);
			temp = sdf.format(date2);
		} catch (Exception exp) {
		}
		return temp;
	}

	public static int safeParseInt(String num) {
		// null gives -1 and "" gives 0; any other text that is not an integer throws
		// NumberFormatException.
		if (num == null)
			return -1;
		else if ("".equals(num))
			return 0;
		else
			return Integer.valueOf(num);
	}

	/**
	 * 把字符串转换成date,字符串的格式是yyyyMMdd
	 * 
	 * @param str
	 * @return
	 */
	public static Date parseDate(String str) {
		// The ParsePosition overload returns null instead of throwing on bad input, and the
		// default lenient parsing rolls an out-of-range month or day over into the next period.
		return new SimpleDateFormat("yyyyMMdd").parse(str, new ParsePosition(0));
	}

	/**
	 * 得到一个date的是星期几
	 * 
	 * @param date
	 * @return
	 */
	public static String getWeekdayName(String date) {
		Date theDate = parseDate(date);
		Log.i("OFF", theDate + "");
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(theDate);
		// Locale.CHINA gives the full Chinese day names, and getPreviousTradeDate and
		// getWeekendType compare against those exact strings.
		SimpleDateFormat sdf = new SimpleDateFormat("EEEE", java.util.Locale.CHINA);
		return sdf.format(calendar.getTime());
	}

	/**
	 * 通过传入日期得到前一个交易日
	 * 
	 * @param date
	 * @return
	 */
	public static String getPreviousTradeDate(String date) {
		// Only weekends are skipped: Monday goes back three days and Sunday two, both to Friday;
		// every other day, Saturday included, goes back one. No holiday calendar is used.
		String day = getWeekdayName(date);
		String traderDay = null;
		if ("星期日".equals(day))// 往前面推2天
			traderDay = addDaysToDate(date, "-2");
		else if ("星期一".equals(day))// 往前面推3天
			traderDay = addDaysToDate(date, "-3");
		else if ("星期二".equals(day))// 往前面推1天
			traderDay = addDaysToDate(date, "-1");
		else if ("星期三".equals(day))// 往前面推1天
			traderDay = addDaysToDate(date, "-1");
		else if ("星期四".equals(day))// 往前面推1天
			traderDay = addDaysToDate(date, "-1");
		else if ("星期五".equals(day))// 往前面推1天
			traderDay = addDaysToDate(date, "-1");
		else if ("星期六".equals(day))// 往前面推1天
			traderDay = addDaysToDate(date, "-1");
		else
			traderDay = day;
		return traderDay;

	}

	/**
	 * 判断当前日期是否是周末(只针对周六周日)
	 * 
	 * @param date
	 * @return <br>
	 *         1：周日<br>
	 *         2：周六<br>
	 *         0：周一 至 周五
	 * 
	 */
	public static int getWeekendType(String date) {
		int flags = 0;
		// The day name is worked out again for the second check, so a non-Sunday date is parsed
		// twice.
		if ("星期日".equals(getWeekdayName(date)))
			flags = 1;
		else if ("星期六".equals(getWeekdayName(date)))
			flags = 2;
		return flags;
	}
	
	public static boolean containsMarketSign(String sign) {
		// Gathers the market sign of every menu under every tab of MenuUtil.marketMenu, which must
		// already be loaded, and then checks membership; duplicate signs do not matter.
		ArrayList<MarketTab> arrList = MenuUtil.marketMenu.getTabs();
		ArrayList<String> types = new ArrayList<String>();
		for (MarketTab mt : arrList) {
			ArrayList<Menu> menu = mt.getMenus();
			for (Menu m : menu) {
				String s = m.getMarketSign();
				types.add(s);
			}
		}
		return types.contains(sign);
	}

	/**
	 * 将自选股的key值转成相应的marketCode，这个方法缺陷是基于index的，必须自选股菜单升级的时候遍历所有菜单进行修改
	 * 
	 * @param marketCode
	 * @return
	 */
	public static String normalizeMarketCode(String marketCode) {
		// Trims first, so padded keys still match. It uses the same mapping as marketCodeFromId,
		// but takes the ID as a string; unknown keys give null.
		marketCode = marketCode.trim();
		if (marketCode == "13127" || marketCode.equals("13127"))
			return "G3";
		else if (marketCode == "13383" || marketCode.equals("13383"))
			return "G4";
		else if (marketCode == "12871" || marketCode.equals("12871"))
			return "G2";
		else if (marketCode == "12615" || marketCode.equals("12615"))
			return "G1";
		else if (marketCode == "12631" || marketCode.equals("12631"))
			return "W1";
		else if (marketCode == "12887" || marketCode.equals("12887"))
			return "W2";
		else if (marketCode == "12623" || marketCode.equals("12623"))
			return "O1";
		else
			return null;
	}
	
	/**
	 * Written by handleUrlClick with the directory prefix of the last URL that reached its generic
	 * branch; shared by all callers as a static field.
	 */
	private static String lastUrlPrefix;
}
