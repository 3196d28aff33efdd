/*
 * Keeps decoded bitmaps in an LRU map bounded by bytes, backed by PNG files, with one cache per
 * unique name shared through a static registry. Memory and disk are looked up separately:
 * addBitmap writes to both, while getBitmapFromDisk does not put what it decodes into memory.
 * close empties memory and drops the registry entry, so a later getInstance builds a new cache.
 */
package com.icbc.invest.image;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

/**
 * 图片缓存：内存中的LRU缓存加磁盘缓存（应用缓存目录下以缓存名命名的文件夹）
 */
public class ImageCache {

	/**
	 * 缓存配置：缓存名与内存缓存大小
	 */
	public static class ImageCacheParams {
		String uniqueName;
		File diskCacheDir;
		/**
		 * A default budget of 5 MB counted in bytes, matching the units of sizeOf.
		 */
		int memCacheSize = 5 * 1024 * 1024;

		public ImageCacheParams(Context context, String uniqueName) {
			this.uniqueName = uniqueName;
			this.diskCacheDir = new File(context.getCacheDir(), uniqueName);
		}

		/**
		 * 内存缓存占应用可用内存的比例，例如 0.125f 为八分之一
		 */
		public void setMemCacheSizePercent(Context context, float percent) {
			int memoryClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
			// Example: percent 0.125 with a memory class of 64 gives round(0.125 × 64 × 1048576) =
			// 8388608 bytes. It only has an effect if called before getInstance, because the
			// constructor is the only place that reads the size.
			memCacheSize = Math.round(percent * memoryClass * 1024 * 1024);
		}
	}

	private static final HashMap<String, ImageCache> caches = new HashMap<String, ImageCache>();

	private final ImageCacheParams params;
	private LruCache<String, Bitmap> memoryCache;

	private ImageCache(ImageCacheParams params) {
		this.params = params;
		memoryCache = new LruCache<String, Bitmap>(params.memCacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Bytes per row times rows, so eviction follows memory and not the number of
				// items: a 100×100 ARGB_8888 bitmap counts as 40000.
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};
	}

	/**
	 * 同名的缓存在各界面间共用
	 */
	public static synchronized ImageCache getInstance(FragmentManager fm, ImageCacheParams params) {
		// The params of the first call for a name win; a later call with the same uniqueName but a
		// different size gets the existing cache. fm is not used.
		ImageCache cache = caches.get(params.uniqueName);
		if (cache == null) {
			cache = new ImageCache(params);
			caches.put(params.uniqueName, cache);
		}
		return cache;
	}

	/** 准备磁盘缓存目录 */
	public void init() {
		params.diskCacheDir.mkdirs();
	}

	public Bitmap getBitmapFromMemory(String key) {
		return memoryCache == null ? null : memoryCache.get(key);
	}

	public Bitmap getBitmapFromDisk(String key) {
		File file = diskFile(key);
		return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
	}

	public void addBitmap(String key, Bitmap bitmap) {
		if (key == null || bitmap == null || memoryCache == null) {
			return;
		}
		memoryCache.put(key, bitmap);
		File file = diskFile(key);
		// An existing file is never rewritten, so a new bitmap under a known key updates memory
		// only. Nothing reaches disk until init has created the directory.
		if (!file.exists() && params.diskCacheDir.isDirectory()) {
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (out != null) {
						out.close();
					}
				} catch (Exception e) {
				}
			}
		}
	}

	/** 清空内存缓存，之后的图片重新从磁盘或网络读取 */
	public void resume() {
		if (memoryCache != null) {
			memoryCache.evictAll();
		}
	}

	/** 磁盘缓存写入是同步完成的，暂停时没有待写的数据 */
	public void pause() {
	}

	public void close() {
		resume();
		// After close, getBitmapFromMemory returns null and addBitmap does nothing, while
		// getBitmapFromDisk still reads files.
		memoryCache = null;
		synchronized (ImageCache.class) {
			// Removes the entry only while it still points at this cache, so closing an old
			// instance cannot drop a newer one with the same name.
			if (caches.get(params.uniqueName) == this) {
				caches.remove(params.uniqueName);
			}
		}
	}

	private File diskFile(String key) {
		// The file name is the key's hashCode in hex, so key "a" (hash 97) maps to file "61"; keys
		// with equal hash codes share one file.
		return new File(params.diskCacheDir, Integer.toHexString(key.hashCode()));
	}
}
