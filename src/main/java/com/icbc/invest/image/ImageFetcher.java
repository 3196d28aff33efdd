/*
 * ImageLoader2 subclass whose loadBitmap reads the whole image into memory, either from an
 * InputStream passed as data or from an HTTP connection to String.valueOf(data). It then decodes
 * the image twice: once for its size, then with a power-of-two sample size chosen against the
 * width and height given to the constructor. setLoadingImage and addImageCache only forward to the
 * base class.
 */
package com.icbc.invest.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 从网络（或已缓存的文件流）加载图片，按给定宽高缩小后显示
 */
public class ImageFetcher extends ImageLoader2 {
	private int imageWidth;
	private int imageHeight;

	public ImageFetcher(Context context, int imageWidth, int imageHeight) {
		super(context);
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
	}

	public void setLoadingImage(int resId) {
		setLoadingResource(resId);
	}

	public void addImageCache(FragmentManager fm, ImageCache.ImageCacheParams cacheParams) {
		initCache(fm, cacheParams);
	}

	/**
	 * data 为文件流（本地缓存）或图片地址；没有数据或读取失败时返回null
	 */
	@Override
	protected Bitmap loadBitmap(Object data) {
		if (data == null) {
			return null;
		}
		InputStream in = null;
		HttpURLConnection conn = null;
		try {
			if (data instanceof InputStream) {
				in = (InputStream) data;
			} else {
				// Any data other than a stream is used as a URL string, and the connection must
				// cast to HttpURLConnection; a failed cast or I/O error ends in the catch below,
				// which returns null.
				conn = (HttpURLConnection) new URL(String.valueOf(data)).openConnection();
				in = conn.getInputStream();
			}
			// The bytes are buffered because they are decoded twice, and a stream can be read only
			// once.
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return decodeSampled(out.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				// A stream passed in by the caller is closed here too, so loadBitmap takes
				// ownership of it.
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private Bitmap decodeSampled(byte[] bytes) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The bounds-only pass fills outWidth and outHeight without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
		int sample = 1;
		// The sample doubles while one more halving still leaves both sides at or above the
		// target. Example: a 1000x800 image with a 200x200 target gives 2, then 4 (250x200), and
		// stops before 8 (125 wide). A target width or height of 0 or less keeps sample 1.
		while (imageWidth > 0 && imageHeight > 0
				&& (options.outWidth / (sample * 2) >= imageWidth && options.outHeight / (sample * 2) >= imageHeight)) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
	}
}
