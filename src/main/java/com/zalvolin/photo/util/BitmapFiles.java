package com.zalvolin.photo.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 把拍下的照片存成 JPEG 文件（PhotoSetup 给出的目录下，文件名为 name.jpg）。
 */
public class BitmapFiles {

	private BitmapFiles() {
	}

	public static void save(Bitmap bitmap, String name) {
		try {
			File dir = PhotoSetup.photoDir;
			if (dir == null) {
				return;
			}
			dir.mkdirs();
			FileOutputStream out = new FileOutputStream(new File(dir, name + ".jpg"));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
