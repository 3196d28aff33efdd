/*
 * Holds public image-loading options. The constructor turns on both caches and sets anchor to
 * Float.MAX_VALUE, and the other fields stay zero or null.
 */
package com.icbc.invest.login;

import android.graphics.Bitmap;

public class ImageOptions {
	public boolean memCache;
	public boolean fileCache;
	public int fallback;
	public int policy;
	public Bitmap preset;
	public float ratio;
	public int round;
	public float anchor;
	public int targetWidth;

	public int animation;

	public ImageOptions() {
		memCache = true;
		fileCache = true;
		this.anchor = Float.MAX_VALUE;

	}

}
