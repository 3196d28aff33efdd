/*
 * Resolves cache file paths under a hidden .dzh_cache folder, on external storage when mounted and
 * in the app's private data directory otherwise, creating missing folders and an empty file.
 */
package com.icbc.invest.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.HashMap;

/**
 * 获得缓存文件路径的工具类
 */
public class CacheFileUtil {
	
	/** 内存缓存数组对象 */
	public static HashMap<Integer, byte[]> cacheMap = new ByteArrayLruCache();
	
	/**
	 * 获得缓存文件的存放路径，文件不存在时创建
	 * 
	 * @param fileName 缓存文件名
	 * @param context 当前的上下文对象
	 * @return 本地存储的缓存文件路径
	 */
	public static String getCacheFilePath(String fileName, Context context) {
		String targetFilePath = "";
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// sdcard卡要存在
			targetFilePath = Environment.getExternalStorageDirectory().getPath() + File.separator + ".dzh_cache" + File.separator + fileName;
		} else {
			targetFilePath = "/data/data/" + context.getPackageName() + File.separator + ".dzh_cache" + File.separator + fileName;
		}
		File targetFile = new File(targetFilePath);
		// Creation failures are only printed; the path is returned even if no file exists there.
		if (!targetFile.exists()) {
			try {
				makeParentDirs(targetFile.getParentFile());
				targetFile.createNewFile();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return targetFilePath;
	}
	
	/**
	 * 逐级创建目录
	 * 
	 * @param f 要创建的目录
	 */
	private static void makeParentDirs(File f) {
		// Recurses up to the first existing ancestor, then creates each level on the way back
		// down; mkdir results are not checked.
		if (!f.getParentFile().exists()) {
			makeParentDirs(f.getParentFile());
		}
		f.mkdir();
	}
}
