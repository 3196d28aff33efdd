/*
 * Static helpers over shared Globe state and the RmsAdapter store. The watch list and the recent
 * list are parallel Vectors (code, name, sign and kind, plus type for recent stocks) that must
 * stay the same length. Globe.isLogined chooses between the visitor set and the logged-in set.
 * Every add or remove touches all the vectors at the same index, and every save writes each vector
 * through StructRequest under its key. Other helpers forward to InvestUtils and Drawer, or read
 * saved entries back with StructResponse.
 */
package com.icbc.invest.util;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.icbc.invest.Globe;
import com.icbc.invest.WindowsManager;
import com.icbc.invest.net.StructRequest;
import com.icbc.invest.net.StructResponse;
import com.icbc.invest.rms.RmsAdapter;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Common functions: logging, screen units, the watch-list and history-stock store kept in the
 * Globe vectors (saved in RmsAdapter, visitor keys without and logged-in keys with a trailing
 * underscore), market codes and number formats.
 */
public class Functions {

	/**
	 * Always forwards to Logger, unlike the two overloads below, which print only when Globe.debug
	 * is set.
	 */
	public static void Log(String msg) {
		Logger.Log(msg);
	}

	public static void Log(String tag, String msg) {
		if (Globe.debug) {
			android.util.Log.i(tag, msg);
		}
	}

	public static void Log(Exception e) {
		if (Globe.debug) {
			e.printStackTrace();
		}
	}

	public static int dip2px(Context context, int dipValue) {
		return InvestUtils.dpToPx(context, dipValue);
	}

	public static boolean isScreenOn(Context context) {
		return InvestUtils.isScreenOn(context);
	}

	public static boolean isBackground(Context context) {
		return InvestUtils.isAppInBackground(context);
	}

	/**
	 * Shows a help layout over the whole window; a touch closes it.
	 */
	public static PopupWindow displayHelpHint(View parent, FragmentActivity activity, int layoutId) {
		return InvestUtils.showPopupWindow(parent, activity.getLayoutInflater(), layoutId, null);
	}

	/**
	 * Sets the items as one text, each item in the colour at the same index.
	 */
	public static void setTextViewColor(WindowsManager context, TextView view, String[] items, int[] colors) {
		SpannableStringBuilder text = new SpannableStringBuilder();
		// colors needs at least as many entries as items. Each span covers exactly the item just
		// appended, so ["+1", "%"] with two colours colours "+1" and "%" separately.
		for (int i = 0; i < items.length; i++) {
			int start = text.length();
			text.append(items[i]);
			text.setSpan(new ForegroundColorSpan(colors[i]), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		view.setText(text);
	}

	// ---- watch list ("free stocks"): code, name, market sign and product kind at one index ----

	private static Vector<String> freeCodes() {
		// Login state is read on every call, so the same code can be found before login and
		// missing after it.
		return Globe.isLogined() ? Globe.vecFreeStock_ : Globe.vecFreeStock;
	}

	private static int indexOfFreeStock(String code, String proKind) {
		Vector<String> codes = freeCodes();
		Vector<String> kinds = Globe.isLogined() ? Globe.vecFreeStockProKind_ : Globe.vecFreeStockProKind;
		for (int i = 0; i < codes.size(); i++) {
			// A match needs both code and product kind; the same code under another kind is a
			// separate entry, and names and signs are not compared.
			if (codes.elementAt(i).equals(code) && kinds.elementAt(i).equals(proKind)) {
				return i;
			}
		}
		return -1;
	}

	public static boolean existFreeStock(String code, String proKind) {
		return indexOfFreeStock(code, proKind) >= 0;
	}

	/**
	 * Puts the stock first in the list of the current login state; false when it is already
	 * there. The caller saves with saveFreeStock.
	 */
	public static boolean addFreeStock(String code, String name, String marketSign, String proKind) {
		// The duplicate check looks only at code and kind, so adding the stock again with a new
		// name does not update the name.
		if (existFreeStock(code, proKind)) {
			return false;
		}
		if (Globe.isLogined()) {
			// Inserting at index 0 in all four vectors keeps the indexes aligned: a list [A, B]
			// becomes [C, A, B].
			Globe.vecFreeStock_.insertElementAt(code, 0);
			Globe.vecFreeStockName_.insertElementAt(name, 0);
			Globe.vecFreeStockSign_.insertElementAt(marketSign, 0);
			Globe.vecFreeStockProKind_.insertElementAt(proKind, 0);
		} else {
			Globe.vecFreeStock.insertElementAt(code, 0);
			Globe.vecFreeStockName.insertElementAt(name, 0);
			Globe.vecFreeStockSign.insertElementAt(marketSign, 0);
			Globe.vecFreeStockProKind.insertElementAt(proKind, 0);
		}
		return true;
	}

	/**
	 * Removes the stock from the list of the current login state and saves the list.
	 */
	public static void delFreeStock(String code, String name, String marketSign, String proKind) {
		// name and marketSign play no part in matching, and only the first match is removed.
		int i = indexOfFreeStock(code, proKind);
		if (i < 0) {
			// When the stock is not in the list, nothing is saved.
			return;
		}
		if (Globe.isLogined()) {
			Globe.vecFreeStock_.removeElementAt(i);
			Globe.vecFreeStockName_.removeElementAt(i);
			Globe.vecFreeStockSign_.removeElementAt(i);
			Globe.vecFreeStockProKind_.removeElementAt(i);
		} else {
			Globe.vecFreeStock.removeElementAt(i);
			Globe.vecFreeStockName.removeElementAt(i);
			Globe.vecFreeStockSign.removeElementAt(i);
			Globe.vecFreeStockProKind.removeElementAt(i);
		}
		saveFreeStock();
	}

	public static void saveFreeStock() {
		// The suffix added to every key: "_" after login, so the codes go under STOCK_FREE_; none
		// for visitors.
		String end = Globe.isLogined() ? "_" : "";
		if (Globe.isLogined()) {
			saveVectors(new String[] { "STOCK_FREE", "STOCK_FREE_NAME", "STOCK_FREE_SIGN", "STOCK_FREE_PROKIND" }, end,
					Globe.vecFreeStock_, Globe.vecFreeStockName_, Globe.vecFreeStockSign_, Globe.vecFreeStockProKind_);
		} else {
			saveVectors(new String[] { "STOCK_FREE", "STOCK_FREE_NAME", "STOCK_FREE_SIGN", "STOCK_FREE_PROKIND" }, end,
					Globe.vecFreeStock, Globe.vecFreeStockName, Globe.vecFreeStockSign, Globe.vecFreeStockProKind);
		}
		// The count of the list that was just saved.
		Globe.MineStockSum = freeCodes().size();
		RmsAdapter rms = RmsAdapter.get();
		rms.put("MINESTOCK_SUM", Globe.MineStockSum);
		rms.close();
	}

	/**
	 * Empties the logged-in user's local list (it is taken from the server again after login).
	 */
	public static void clearLoginFreeStock() {
		// Clears only the underscore set; the visitor list and MINESTOCK_SUM are left as they are.
		Globe.vecFreeStock_.removeAllElements();
		Globe.vecFreeStockName_.removeAllElements();
		Globe.vecFreeStockSign_.removeAllElements();
		Globe.vecFreeStockProKind_.removeAllElements();
		saveVectors(new String[] { "STOCK_FREE", "STOCK_FREE_NAME", "STOCK_FREE_SIGN", "STOCK_FREE_PROKIND" }, "_",
				Globe.vecFreeStock_, Globe.vecFreeStockName_, Globe.vecFreeStockSign_, Globe.vecFreeStockProKind_);
	}

	/**
	 * Removes the stock from the recently viewed list of the current login state and saves it.
	 */
	public static void delHisStock(String code, String name, String marketSign, String proKind, String type) {
		// Read once, so the vectors and the key suffix all come from the same login state.
		boolean login = Globe.isLogined();
		Vector<String> codes = login ? Globe.vecLaterStock_ : Globe.vecLaterStock;
		Vector<String> names = login ? Globe.vecLaterStockName_ : Globe.vecLaterStockName;
		Vector<String> signs = login ? Globe.vecLaterStockSign_ : Globe.vecLaterStockSign;
		Vector<String> kinds = login ? Globe.vecLaterStockProKind_ : Globe.vecLaterStockProKind;
		Vector<String> types = login ? Globe.vecLaterStockType_ : Globe.vecLaterStockType;
		for (int i = 0; i < codes.size(); i++) {
			if (codes.elementAt(i).equals(code) && kinds.elementAt(i).equals(proKind)) {
				// All five vectors lose the same index. break then stops at the first match, so
				// the shifted elements after it are never skipped or compared.
				codes.removeElementAt(i);
				names.removeElementAt(i);
				signs.removeElementAt(i);
				kinds.removeElementAt(i);
				types.removeElementAt(i);
				break;
			}
		}
		// Saved even when no entry matched.
		saveVectors(new String[] { "STOCK_LATER", "STOCK_LATER_NAME", "STOCK_LATER_SIGN", "STOCK_LATER_PROKIND", "STOCK_LATER_TYPE" },
				login ? "_" : "", codes, names, signs, kinds, types);
	}

	/**
	 * keys and lists pair by index, and keys.length decides how many are written: four keys and
	 * four vectors give four puts, such as STOCK_FREE_NAME plus end.
	 */
	private static void saveVectors(String[] keys, String end, Vector<?>... lists) {
		RmsAdapter rms = RmsAdapter.get();
		for (int i = 0; i < keys.length; i++) {
			StructRequest w = new StructRequest();
			// A fresh StructRequest for each vector, so every key holds the bytes of one vector
			// only.
			w.writeVector(lists[i]);
			rms.put(keys[i] + end, w.getBytes());
			rms.close();
		}
	}

	/**
	 * Saves the chosen shortcut menu indexes (read back from SHORTCUT_MENU at start).
	 */
	public static void saveMenuIndexs() {
		StructRequest w = new StructRequest();
		w.writeInts(Globe.menuSelectIndexs);
		RmsAdapter rms = RmsAdapter.get();
		rms.put("SHORTCUT_MENU", w.getBytes());
		rms.close();
	}

	/**
	 * Cloud trading addresses by trade code: CLOUD_TRADE_CODES holds the codes, and
	 * CLOUD_TRADE_ADDRESS + code the addresses of each.
	 */
	public static Map<String, Vector<String>> getCloudIps() {
		Map<String, Vector<String>> map = new HashMap<String, Vector<String>>();
		RmsAdapter rms = RmsAdapter.get();
		byte[] codes = rms.getByteArray("CLOUD_TRADE_CODES");
		rms.close();
		if (codes != null) {
			// The codes are stored as one vector, and each code's addresses sit under their own
			// key (code X reads CLOUD_TRADE_ADDRESSX). A missing entry maps the code to an empty
			// vector, not to null.
			for (String code : new StructResponse(codes).readVector()) {
				byte[] ads = rms.getByteArray("CLOUD_TRADE_ADDRESS" + code);
				rms.close();
				map.put(code, ads != null ? new StructResponse(ads).readVector() : new Vector<String>());
			}
		}
		return map;
	}

	/**
	 * Remarks of the cloud-bean details: CLOUD_BEAN_REASONS holds the keys, then the texts.
	 */
	public static HashMap<String, String> getBeanReasons() {
		HashMap<String, String> map = new HashMap<String, String>();
		RmsAdapter rms = RmsAdapter.get();
		byte[] data = rms.getByteArray("CLOUD_BEAN_REASONS");
		rms.close();
		if (data != null) {
			StructResponse r = new StructResponse(data);
			Vector<String> keys = r.readVector();
			Vector<String> texts = r.readVector();
			// Both vectors come in order from one buffer. Pairs past the shorter one are dropped,
			// so 3 keys and 2 texts give 2 entries.
			for (int i = 0; i < keys.size() && i < texts.size(); i++) {
				map.put(keys.elementAt(i), texts.elementAt(i));
			}
		}
		return map;
	}

	// ---- addresses and markets ----

	/**
	 * Splits "host:port" (an "http://" head and a path are dropped) into {host, port}.
	 */
	public static String[] getAdsPort(String address) {
		String s = address.trim();
		int scheme = s.indexOf("://");
		if (scheme >= 0) {
			s = s.substring(scheme + 3);
		}
		int slash = s.indexOf('/');
		if (slash >= 0) {
			s = s.substring(0, slash);
		}
		// lastIndexOf makes the last colon the port separator.
		int colon = s.lastIndexOf(':');
		if (colon < 0) {
			return new String[] { s, "80" };
		}
		return new String[] { s.substring(0, colon), s.substring(colon + 1) };
	}

	/** Market index of a stock code by its two-letter head (SH 0, SZ 1, ...). */
	public static int getMarket(String code) {
		return InvestUtils.getMarketTypeCode(code);
	}

	/** The code without its market head (SH600000 gives 600000). */
	public static String getRealCode(String code) {
		return InvestUtils.stripMarketPrefix(code);
	}

	/** Market name of a market sign, e.g. 12615 gives G1. */
	public static String getMarketNameByMarketSign(int marketSign) {
		return InvestUtils.marketCodeFromId(marketSign);
	}

	/** Market sign of a market name, e.g. G1 gives 12615. */
	public static int getMarketSignByMarketName(String marketName) {
		return InvestUtils.marketIdFromCode(marketName);
	}

	/** The two bytes of a word as text (low byte first), e.g. 12615 gives G1. */
	public static String wordToString(int word) {
		return InvestUtils.intToTwoByteString(word);
	}

	public static long getTimeMill() {
		return System.currentTimeMillis();
	}

	/** HH:mm of a time in epoch seconds. */
	public static String getDay_OnlyHM(int seconds) {
		// seconds is widened to long before the multiply so the product cannot overflow int. The
		// default time zone applies, so 3600 formats as 01:00 when that zone is UTC.
		return new SimpleDateFormat("HH:mm").format(seconds * 1000L);
	}

	/** MM/dd of a time in epoch seconds. */
	public static String getDay_OnlyMD(int seconds) {
		return new SimpleDateFormat("MM/dd").format(seconds * 1000L);
	}

	// ---- number formats ----

	/** An amount in base units with 万 or 亿. */
	public static String formatNumString(long value) {
		return Drawer.formatSpecialNumber2(value);
	}

	/** An amount in 万 units with 万 or 亿. */
	public static String formatNumString2(long value) {
		return Drawer.formatSpecialNumber(value);
	}

	/** A volume given as digits, with 万 or 亿. */
	public static String formatNumString3(String value) {
		// Text that is not a whole number makes parseLong throw NumberFormatException.
		return Drawer.formatSpecialNumber2(Long.parseLong(value));
	}

	/** Two digits, e.g. minute 5 gives 05. */
	public static String formatNumber(int value) {
		// Only values below 10 get the leading zero; 10 and above pass through unchanged.
		return value < 10 ? "0" + value : String.valueOf(value);
	}

	/** A text item as sent by the server: line ends made plain, ends trimmed. */
	public static String formatSpecString(String text) {
		// CR LF pairs are replaced first, so each becomes one newline and not two; lone CRs become
		// newlines after that. So "a", CR LF, "b", CR gives "a", newline, "b".
		return text.replace("\r\n", "\n").replace('\r', '\n').trim();
	}
}
