/*
 * Holder pairing one bitmap with an int source flag; both stay null and 0 until their setters are
 * called.
 */
package com.icbc.invest.image;

import android.graphics.Bitmap;

/**
 * 位图加载结果：位图及其来源（1 为缓存或本地文件，0 为直接加载）
 */
class BitmapResult {
	private Bitmap bitmap;
	private int source;

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public int getSource() {
		return source;
	}

	public void setSource(int source) {
		this.source = source;
	}
}
