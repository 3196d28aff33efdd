package com.zalvolin.photo.util;

import android.content.Context;

import java.io.File;

/**
 * 选图功能的准备：拍照保存的目录（应用的外部图片目录，没有时用内部目录）。
 */
public class PhotoSetup {

	static File photoDir;

	private PhotoSetup() {
	}

	public static void init(Context context) {
		File dir = context.getExternalFilesDir("photo");
		// getExternalFilesDir gives null when shared storage is unavailable; then internal storage
		// is used.
		photoDir = dir != null ? dir : new File(context.getFilesDir(), "photo");
	}
}
