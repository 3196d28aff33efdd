/*
 * Callback that receives the requested data object together with its loaded bitmap.
 */
package com.icbc.invest.image;

import android.graphics.Bitmap;

/**
 * 图片加载完成的回调
 */
public interface ImageListener {
	void onImageLoaded(Object data, Bitmap bitmap);
}
