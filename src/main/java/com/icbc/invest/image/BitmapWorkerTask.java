/*
 * Loads one image on a pool thread and hands it back to the UI thread for display. doInBackground
 * first blocks while the loader is paused, then tries the disk cache, then a cache file, then the
 * subclass loader on the raw key, and adds any bitmap it got to the image cache. onPostExecute
 * draws the bitmap only if the view's drawable still points at this task, and passes the result,
 * whose bitmap may be null, to the listener unless the work was cancelled. Cancellation wakes
 * every thread waiting on the loader's shared pause lock.
 */
package com.icbc.invest.image;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.icbc.invest.file.FileCacheManager;

import java.lang.ref.WeakReference;

class BitmapWorkerTask extends AsyncTask<Object, Void, BitmapResult> {
	private final WeakReference<ImageView> imageViewRef;
	Object key;

	final ImageLoader2 imageLoader;

	public BitmapWorkerTask(ImageLoader2 imageLoader, ImageView imageView) {
		this.imageLoader = imageLoader;
		imageViewRef = new WeakReference<ImageView>(imageView);
	}

	/**
	 * 获取与BitmapWorkerTask绑定的ImageView。进程撤销或ImageView已被重绑定时返回null
	 * 
	 * @return
	 */
	private ImageView getImageView() {
		final ImageView imageView = imageViewRef.get();
		final BitmapWorkerTask bitmapWorkerTask = ImageLoader2.getBitmapWorkerTask(imageView);
		// Identity check: a reused view's drawable points at a newer task, so this stale task must
		// not draw into it.
		if (this == bitmapWorkerTask) {
			return imageView;
		}

		return null;
	}

	@Override
	protected void onPostExecute(BitmapResult result) {
		final boolean cancelled = isCancelled();
		if (cancelled || imageLoader.cancelled) {
			// Dropping the result here suppresses both the display and the listener callback for
			// cancelled work.
			result = null;
		}

		ImageView imageView = getImageView();
		if (result != null && imageView != null && result.getBitmap() != null) {
			imageLoader.showBitmap(imageView, result);
		}

		if (result != null && imageLoader.listener != null) {
			imageLoader.listener.onImageLoaded(key, result.getBitmap());
		}

	}
	
	@Override
	protected void onCancelled(BitmapResult result) {
		super.onCancelled(result);
		// Wakes all threads waiting on the pause lock so each rechecks its paused and cancelled
		// condition.
		synchronized (imageLoader.pauseLock) {
			imageLoader.pauseLock.notifyAll();
        }
	}

	@Override
	protected BitmapResult doInBackground(Object... params) {
		// The key is stored so cancelPotentialLoad can compare it with a later request for the
		// same view.
		key = params[0];
		final String dataString = String.valueOf(key);
		Bitmap bitmap = null;
		BitmapResult result = new BitmapResult();

		synchronized (imageLoader.pauseLock) {
			// Waits in a loop because wait may return without the state changing; an interrupt is
			// swallowed and the condition is simply rechecked.
			while (imageLoader.paused && !isCancelled()) {
				try {
					imageLoader.pauseLock.wait();
				} catch (InterruptedException e) {}
			}
		}


		// 来源：1 为缓存或本地文件，0 为直接加载
		if (imageLoader.imageCache != null && !isCancelled() && !imageLoader.cancelled) {
			bitmap = imageLoader.imageCache.getBitmapFromDisk(dataString);
			// Source 1 marks a cache or file hit, which showBitmap displays without the fade.
			result.setSource(1);
		}

		if (bitmap == null && !isCancelled() && !imageLoader.cancelled) {
			bitmap = imageLoader.loadBitmap(FileCacheManager.openCacheFile(dataString));
			result.setSource(1);
		}

		if (bitmap == null && !isCancelled() && !imageLoader.cancelled) {
			bitmap = imageLoader.loadBitmap(params[0]);
			result.setSource(0);
		}

		// Disk and file hits are added too, so later lookups can find them in the cache.
		if (bitmap != null && imageLoader.imageCache != null) {
			imageLoader.imageCache.addBitmap(dataString, bitmap);
		}

		result.setBitmap(bitmap);
		return result;
	}
}
