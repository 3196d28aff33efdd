/*
 * Saves ad pictures and ad JSON under a .dzh_cache folder and reads them back. The folder is on
 * external storage when it is mounted, otherwise under the app's data directory. getBaseName turns
 * an ad flag into a relative folder and stem, which every save, load and existence check builds
 * on. Picture reads go through a small static byte cache keyed by category and ad id. analysisHref
 * opens an ad's link either in an outside viewer or in BrowserScreen.
 */
package com.icbc.invest.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import com.icbc.invest.view.BrowserScreen;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.Writer;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class AdvFileSaveUtil {
	// 内存缓存的最大条数
	private static final int MAX_ENTRIES = 5;
	// 缓存文件夹跟路径
	public static final String fileChildPath = ".dzh_cache";

	// 信息类型：图片
	public static final int TYPE_BMP = 211;
	/** 今日头条 */
	public static final int TYPE_JRTT = 1;
	public static final int TYPE_GDXW = 2;
	public static final int TYPE_ZWB = 3;
	/** 研究报告 */
	public static final int TYPE_YJBG = 4;
	/** 精品资讯 */
	public static final int TYPE_JPZX = 5;
	/** 主页中广告位 */
	public static final int TYPE_MAIN_MIDDLE = 6;
	/** 主页头部大广告位 */
	public static final int TYPE_MAIN_LARGE = 7;
	/** 主页自选股上方广告牌 **/
	public static final int TYPE_MAIN_TOP_LOTTERY = 99;
	/** 行情首页的banner **/
	public static final int TYPE_MAIN = 50;
	// 彩票类型用两位数
	public static final int TYPE_LOTTERY_HALL = 12;
	/** 赛事详情请求广告的类型type **/
	public static final int TYPE_LOTTERY_NEWS_DETAIL = 13;
	/** 彩种信息播报广告的类型type **/
	public static final int TYPE_LOTTERY_REGISTER = 14;
	/** 彩票首页中运营专场广告位 **/
	public static final int TYPE_LOTTERY_HALL_EVENT = 15;
	public static final int SETTING_BANNER = 9;
	/** 其它广告 **/
	public static final int TYPE_OTHOR = 8;

	public static final int TYPE_LOTTERY_DEPOSIT = 21;

	// JSON文件
	public static final int TYPE_JSON = 122;
	public static final String PIC_SUFFIX = ".PIC";
	/**
	 * Holds raw picture bytes keyed by memCacheKey. Insertion order is kept, and the oldest
	 * inserted entry is dropped when a sixth is added, so a read does not renew an entry. The map
	 * is static and unsynchronized, shared by all callers.
	 */
	public static HashMap<Integer, byte[]> sRawBitmapCache = new LinkedHashMap<Integer, byte[]>() {

		protected boolean removeEldestEntry(Map.Entry<Integer, byte[]> eldest) {
			return size() > MAX_ENTRIES;
		}
	};

	/**
	 * 对广告href属性解析
	 * 
	 * @param href
	 * @param activity
	 */
	public static void analysisHref(String href, Context activity) {
		// A null href or one shorter than three characters is ignored. With the 33? prefix, the
		// rest is parsed as a Uri and sent as ACTION_VIEW. Any other href opens BrowserScreen with
		// the whole href under the nexturl extra.
		if (href != null && href.length() >= 3) {
			String verify = href.substring(0, 3);// 以33?开头的用系统浏览器打开
			if (verify.equals("33?")) {
				String content = href.substring(3);
				Intent viewIntent = new Intent();
				viewIntent.setAction(Intent.ACTION_VIEW);
				Uri uri = Uri.parse(content);
				viewIntent.setData(uri);
				activity.startActivity(viewIntent);
			} else {
				Intent intent = new Intent(activity, BrowserScreen.class);
				Bundle bl = new Bundle();
				bl.putString("nexturl", href);
				intent.putExtras(bl);
				activity.startActivity(intent);
			}
		}
	}

	/**
	 * 创建文件的方法，同时返回文件的路径
	 * 
	 * @param fileName
	 *            文件名字
	 * @return 创建的文件路径
	 */
	public static String checkAndCreateFile(String fileName, Context context) {
		String filepath = null;
		// Uses the same root choice as getFilePth, so the two must stay in step or saved files
		// will not be found by readers.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			filepath = Environment.getExternalStorageDirectory().getPath()
					+ File.separator + AdvFileSaveUtil.fileChildPath
					+ File.separator + fileName;
		} else {
			filepath = "/data/data/" + context.getPackageName() + File.separator
					+ AdvFileSaveUtil.fileChildPath + File.separator
					+ fileName;
		}
		File f = new File(filepath);

		// An existing file is left as it is. Creation errors are only printed, and the path is
		// returned either way.
		if (!f.exists()) {
			File filepathFile = f.getParentFile();
			try {
				makeDir(filepathFile); // 创建文件夹
				f.createNewFile(); // 创建文件
			} catch (Exception e_New) {
				e_New.printStackTrace();
			}
		}
		return filepath;
	}

	/**
	 * @category 判断广告Json文件是否存在
	 * @param flag
	 * @param activity
	 * @return
	 */
	public static boolean checkJSonFile(int flag, Context activity) {
		String advJsStr = getBaseName(TYPE_JSON, flag);
		String filepath = getFilePth(advJsStr + ".json", activity);
		return filepath != null;
	}

	public static void cleanupMemCache() {
		if (sRawBitmapCache != null) {
			sRawBitmapCache.clear();
		}
	}

	/**
	 * The part of the flag's name after its last underscore becomes a folder, followed by DATA_BMP
	 * or DATA_JSON. For example, TYPE_MAIN_LARGE with TYPE_BMP gives BMP_MAIN_LARGE and then
	 * LARGE/DATA_BMP. Flags not listed leave baseName null, so the substring call throws
	 * NullPointerException.
	 */
	public static String getBaseName(int type, int flag) {
		String baseName = null;
		String subfix = "DATA_BMP";
		if (type == TYPE_JSON) {
			subfix = "DATA_JSON";
		}
		switch (flag) {
		case TYPE_JRTT:
			baseName = "BMP_JRTT";
			break;
		case TYPE_GDXW:
			baseName = "BMP_GDXW";
			break;
		case TYPE_ZWB:
			baseName = "BMP_ZWB";
			break;
		case TYPE_YJBG:
			baseName = "BMP_YJBG";
			break;
		case TYPE_JPZX:
			baseName = "BMP_JPZX";
			break;
		case TYPE_MAIN_MIDDLE:
			baseName = "BMP_MAIN_MID";
			break;
		case TYPE_MAIN_LARGE:
			baseName = "BMP_MAIN_LARGE";
			break;
		case TYPE_LOTTERY_NEWS_DETAIL:
			baseName = "BMP_LOTT_NEWS_DETAIL";
			break;
		case TYPE_LOTTERY_REGISTER:
			baseName = "BMP_LOTT_REGISTER";
			break;
		case SETTING_BANNER:
			baseName = "BMP_SETTING_BANNER";
			break;
		case TYPE_LOTTERY_HALL:
			baseName = "BMP_LOTT_HALL";
			break;
		case TYPE_LOTTERY_HALL_EVENT:
			baseName = "BMP_LOTT_HALL_EVENT";
			break;
		case TYPE_OTHOR:
			baseName = "BMP_OTHOR";
			break;
		case TYPE_LOTTERY_DEPOSIT:
			baseName = "BMP_LOTT_DEPOSIT";
			break;
		case TYPE_MAIN:
			baseName = "BMP_MAIN";
			break;
		case TYPE_MAIN_TOP_LOTTERY:
			// This case has no break of its own, but default only breaks, so the name stays
			// BMP_MAIN_LOTTERY.
			baseName = "BMP_MAIN_LOTTERY";
		default:
			break;
		}
		return baseName.substring(baseName.lastIndexOf("_") + 1)
				+ File.separator + subfix;
	}

	/**
	 * 获取流的数据
	 * 
	 * @param advID
	 * @param category
	 * @param ctx
	 * @return
	 */
	public static byte[] getBitMapByStream(int category, int advID, Context ctx) {
		// A memory hit skips the disk. For category TYPE_MAIN_LARGE and advID 7, the file read is
		// .dzh_cache/LARGE/DATA_BMP_7.PIC.
		byte[] re = getFromMemCache(category, advID);
		if (re != null) {
			Functions.Log(">> Ad Memcache hit");
			return re;
		}
		String advJsStr = getBaseName(TYPE_BMP, category);
		// 以图片的ID来作为文件的区别
		String filepath = getFilePth(advJsStr + "_" + advID + PIC_SUFFIX, ctx);// 同一类型的文章可以有多个的广告位
		// A missing file returns null and leaves the cache untouched.
		if (filepath == null) {
			return null;
		}
		// 读取
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		InputStream is = null;
		try {
			is = new FileInputStream(filepath);
			byte[] temp = new byte[1024];
			int size = 0;
			while ((size = is.read(temp)) != -1) {
				bos.write(temp, 0, size);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null) {
					is.close();
					is = null;
				}
			} catch (Exception e2) {
			}
		}
		// toByteArray gives an array even after a read error, so whatever was read, possibly
		// nothing, is returned and cached.
		re = bos.toByteArray();
		if (re != null) {
			putIntoMemCache(category, advID, re); // 放入内存，第二次在<5范围内不会重新读文件
		}
		return re;
	}

	/**
	 * Bypasses the memory cache. With no file, getFilePth returns null and new File(null) throws
	 * NullPointerException, which the catch prints before null is returned. The caller owns the
	 * stream and must close it.
	 */
	public static InputStream getBitMapByStream2(int category, int advID,
			Context ctx) {
		String advJsStr = getBaseName(TYPE_BMP, category);
		// 以图片的ID来作为文件的区别
		String filepath = getFilePth(advJsStr + "_" + advID + PIC_SUFFIX, ctx);// 同一类型的文章可以有多个的广告位
		InputStream is = null;
		try {
			is = new FileInputStream(new File(filepath));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return is;
	}

	/**
	 * 获取图片的方法
	 * 
	 * @return
	 */
	public static Bitmap getBuBitmap(int category, int advID, Context ctx) {
		String advJsStr = getBaseName(TYPE_BMP, category);
		// 以图片的ID来作为文件的区别
		String filepath = getFilePth(advJsStr + "_" + advID + PIC_SUFFIX, ctx);// 同一类型的文章可以有多个的广告位
		if (filepath == null) {
			return null;
		}
		// Decodes straight from disk with no caching. BitmapFactory returns null for data it
		// cannot decode.
		return BitmapFactory.decodeFile(filepath);
	}

	public static String getFilePth(String fileName, Context context) {
		String filepath = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			filepath = Environment.getExternalStorageDirectory().getPath()
					+ File.separator + AdvFileSaveUtil.fileChildPath
					+ File.separator + fileName;
		} else {
			filepath = "/data/data/" + context.getPackageName() + File.separator
					+ AdvFileSaveUtil.fileChildPath + File.separator
					+ fileName;
		}
		File f = new File(filepath);
		// Only existence is checked, so an empty file still yields its path.
		if (!f.exists()) {
			return null;
		} else {
			return filepath;
		}
	}

	private static byte[] getFromMemCache(int category, int advID) {
		// Key is advID * 100 + category; declared categories are below 100, so pairs stay distinct.
		return sRawBitmapCache.get(memCacheKey(category, advID));
	}

	private static int memCacheKey(int category, int advID) {
		// For example, advID 3 in category TYPE_MAIN_LARGE (7) gives 3 * 100 + 7 = 307.
		return advID * (TYPE_MAIN_TOP_LOTTERY + 1) + category;
	}

	/**
	 * 创建文件路径
	 * 
	 * @param filepathFile
	 *            截取文件路径
	 */
	private static void makeDir(File filepathFile) {
		// Recurses to the topmost missing folder first, so each mkdir runs with its parent already
		// in place. A missing .dzh_cache is made before LARGE. mkdir results are ignored.
		if (!filepathFile.getParentFile().exists()) {
			makeDir(filepathFile.getParentFile());
		}
		filepathFile.mkdir();
	}

	private static void putIntoMemCache(int category, int advID, byte[] raw) {
		sRawBitmapCache.put(memCacheKey(category, advID), raw);
	}

	public static void saveJson(String strJson, int flag, Context activity) {
		String advJsStr = getBaseName(TYPE_JSON, flag);
		String filepath = checkAndCreateFile(advJsStr + ".json", activity);
		try {
			// FileWriter truncates, so each save replaces the earlier JSON for that flag.
			Writer write = new FileWriter(new File(filepath));
			write.write(strJson);
			write.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void savePic(byte[] bt, int adclass, int adID, Context activity) {
		String advJsStr = getBaseName(TYPE_BMP, adclass);
		// 以图片的ID来作为文件的区别
		String filepath = checkAndCreateFile(advJsStr + "_" + adID + PIC_SUFFIX,
				activity);
		try {
			// FileOutputStream truncates, so a second save for the same class and id replaces the
			// file. The memory cache is not updated, so getBitMapByStream can return the older
			// bytes until eviction or cleanupMemCache.
			FileOutputStream fos = new FileOutputStream(new File(filepath));
			fos.write(bt);
			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
