/*
 * Shows a placeholder bitmap while keeping a weak link back to the task loading the real image, so
 * the loader can find a view's pending task through its drawable.
 */
package com.icbc.invest.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

/**
 * 自定义Drawable对象，持有工作线程BitmapWorkerTask的WeakReference
 */
class AsyncDrawable extends BitmapDrawable {
	private final WeakReference<BitmapWorkerTask> taskRef;

	public AsyncDrawable(Resources res, Bitmap bitmap, BitmapWorkerTask task) {
		super(res, bitmap);
		taskRef = new WeakReference<BitmapWorkerTask>(task);
	}

	/**
	 * Returns null once the task has been garbage collected.
	 */
	public BitmapWorkerTask getBitmapWorkerTask() {
		return taskRef.get();
	}
}
