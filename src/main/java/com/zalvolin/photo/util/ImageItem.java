/*
 * Holds one picture, known by file path or, when only a bitmap was set, by that bitmap, together
 * with its selection flag, and turns it into bitmaps scaled for showing or JPEG-shrunk for upload.
 */
package com.zalvolin.photo.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * 一张可选的图片：相册中的路径（拍照所得时只有位图）、是否选中，以及按需读出的缩小位图。
 */
public class ImageItem {

	/** 读图时的最大边长，像素 */
	private static final int MAX_SIDE = 800;
	/** 上传前压缩到的最大字节数 */
	private static final int MAX_BYTES = 500 * 1024;

	public String imageId;
	public String imagePath;
	public boolean isSelected;
	private Bitmap bitmap;

	public String getImagePath() {
		return imagePath;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/** 位图；只有路径时按 MAX_SIDE 缩小后读出 */
	public Bitmap getBitmap() {
		if (bitmap == null && imagePath != null) {
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imagePath, o);
			int sample = 1;
			// Doubles the sample until the longer side fits: a 3000x2000 file gives 3000, then
			// 1500, then 750, so sample is 4 and the bitmap is about 750x500. The result is not
			// stored, so each call decodes the file again.
			while (Math.max(o.outWidth, o.outHeight) / sample > MAX_SIDE) {
				sample *= 2;
			}
			o.inJustDecodeBounds = false;
			o.inSampleSize = sample;
			return BitmapFactory.decodeFile(imagePath, o);
		}
		return bitmap;
	}

	/** 以 JPEG 逐步降低质量，直到不超过 MAX_BYTES，返回压缩后的位图 */
	public Bitmap CompressImage(Bitmap image) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		image.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// Quality falls by 10 per round and stops at 10, so a picture still over MAX_BYTES at that
		// point is returned at quality 10.
		while (out.size() > MAX_BYTES && quality > 10) {
			out.reset();
			quality -= 10;
			image.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		return BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()));
	}
}
