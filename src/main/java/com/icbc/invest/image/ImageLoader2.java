/*
 * Loads images into ImageViews asynchronously: the memory cache is checked on the calling thread,
 * and on a miss a BitmapWorkerTask is started on the shared thread pool. Each pending view shows
 * an AsyncDrawable linking back to its task, which lets a new request cancel an older one for a
 * different key and lets a finished task check it still owns the view. Subclasses supply
 * loadBitmap, running tasks read the paused and cancelled flags and block on pauseLock, and
 * ControlTask runs the cache lifecycle methods off the UI thread, as initCache does for onStart.
 */
package com.icbc.invest.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;

import com.icbc.invest.R;

/**
 * 图片加载类，将图片异步加载到到UI上
 */
public abstract class ImageLoader2 {

	/** 当没有图片异步加载到UI上时默认显示的加载图 */
	private Bitmap loadingBitmap;

	/** 是否启动渐变Drawable */
	private boolean useFade = true;

	ImageCache imageCache;

	/**
	 * Tasks check this before each loading step and again when they finish; when true their
	 * results are discarded.
	 */
	boolean cancelled = false;

	/**
	 * 图片缓存的配置
	 */
	private ImageCache.ImageCacheParams config;
	
	/**
	 * 是否停止工作，仅仅停止控制队列的工作
	 */
	protected boolean paused = false;
	
	/**
	 * Tasks block on this monitor while paused and continue only after a notifyAll on it, as
	 * onCancelled does.
	 */
	final Object pauseLock = new Object();
	
	protected Resources resources;	
	
	protected ImageListener listener;


	/**
	 * 默认构造函数
	 * 
	 */
	protected ImageLoader2(Context context) {
		resources = context.getResources();
	}

	

	/**
	 * 显示加载完成的位图，来源为0（直接加载）时使用渐变动画
	 * 
	 * @param imageView
	 * @param result
	 */
	void showBitmap(ImageView imageView, BitmapResult result) {
		// Only images from the subclass loader (source 0) fade in over 200 ms; cache and file hits
		// appear at once.
		if (useFade && result.getSource() == 0) {
			final TransitionDrawable td = new TransitionDrawable(new Drawable[]{
				new ColorDrawable(android.R.color.transparent),
				new BitmapDrawable(resources, result.getBitmap())
			});
			imageView.setImageDrawable(td);
			td.startTransition(200);
		} else {
			imageView.setImageBitmap(result.getBitmap());
		}
	}

	/**
	 * 撤销传入ImageView已有任务的执行，除非url相同
	 * 
	 * @param url 被加载图片的url
	 * @param imageView  显示此图片的ImageView
	 * @return
	 */
	public static boolean cancelPotentialLoad(Object url, ImageView imageView) {
		boolean nonAvailible = true;
		final BitmapWorkerTask bitmpWorkerTask = getBitmapWorkerTask(imageView);
		if (bitmpWorkerTask != null) {
			final Object bitmapData = bitmpWorkerTask.key;
			// A task with no key yet, or with a different key, is cancelled with interruption; a
			// matching key keeps the running task and returns false, so loadImage starts no
			// duplicate.
			if (bitmapData == null || !bitmapData.equals(url)) {
				bitmpWorkerTask.cancel(true);
			} else {
				// 相同的任务工作，后加入的导入线池中
				nonAvailible = false;
			}
		}
		return nonAvailible;
	}

	/**
	 * 根据ImageView获取与之相绑定的BitmapWorkTask
	 * 
	 * @param imageView
	 * @return
	 */
	static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
		if (imageView != null) {
			final Drawable drawable = imageView.getDrawable();
			// Only an AsyncDrawable carries a task link, so any other drawable or a null view
			// yields null.
			if (drawable instanceof AsyncDrawable) {
				final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
				return asyncDrawable.getBitmapWorkerTask();
			}
		}
		return null;
	}

	/**
	 * 由子类实现，加载位图
	 * 
	 * @param data
	 *            生成位图的数据：文件名，字节流等
	 * @return
	 */
	protected abstract Bitmap loadBitmap(Object data);

	/**
	 * 启动时初始化缓存类
	 * 
	 */
	protected void onStart() {
		if (null != imageCache)
			imageCache.init();
	}

	/**
	 * 设置正在加载时显示的图片资源
	 * 
	 * @param resId
	 */
	public void setLoadingResource(int resId) {
		loadingBitmap = BitmapFactory.decodeResource(resources, resId);
	}


	/**
	 * 设置图片缓存类并启动工作线池
	 * 
	 * @param fm
	 * @param cacheConfig
	 *            缓存配置信息
	 */
	public void initCache(FragmentManager fm, ImageCache.ImageCacheParams cacheConfig) {
		config = cacheConfig;
		// The cache is set at once, but its init runs later on a background thread through
		// ControlTask code 1.
		setImageCache(ImageCache.getInstance(fm, config));
		//启动工作线程
		new ControlTask(this).execute(1);
	}

	/**
	 * 设置图片缓存类
	 * 
	 * @param imageCache
	 */
	public void setImageCache(ImageCache imageCache) {
		this.imageCache = imageCache;
	}

	/**
	 * 将数据源(数据源总会找到对应的url)加载到view上
	 * 
	 * @param data
	 * @param imageView
	 * @param isBgDirectly
	 */
	public void loadImage(Object data, ImageView imageView, boolean isBgDirectly) {
		if (data == null) {
			return;
		}
		Bitmap bitmap = null;

		// The key is String.valueOf(data), the same string tasks use for the disk cache and the
		// cache file.
		if (imageCache != null) {
			// 从缓存中获取图片
			bitmap = imageCache.getBitmapFromMemory(String.valueOf(data));
		}
		if (bitmap != null) {
			// 图片已经在缓存中，直接将位图通过界面画出来
			if (imageView != null) {
				if (isBgDirectly) {
					imageView.setBackgroundResource(R.drawable.head_shape);
				}
				imageView.setImageBitmap(bitmap);
			}
			if (listener != null) {
				listener.onImageLoaded(data, bitmap);
			}
		} else if (cancelPotentialLoad(data, imageView)) {
			// 没有缓存，并且以前运行的代码也没有相同的url 进行
			// 创建下载数据进程并执行
			final BitmapWorkerTask task = new BitmapWorkerTask(this, imageView);
			// Both branches build the same placeholder; isBgDirectly only adds the head_shape
			// background. With a null imageView the task still runs and only the listener receives
			// the result.
			final AsyncDrawable asyncDrawable;
			// 将位图绑定到此ImageView对象上的是一个AsyncDrawable对象
			// 保存一个到BitmapWorkerTask的弱引用（指向这个下载数据进程）
			if (isBgDirectly) {
				asyncDrawable = new AsyncDrawable(resources, loadingBitmap, task);
				if (imageView != null) {
					imageView.setBackgroundResource(R.drawable.head_shape);
				}
			} else {
				asyncDrawable = new AsyncDrawable(resources, loadingBitmap, task);
			}

			if (imageView != null) {
				imageView.setImageDrawable(asyncDrawable);
			}

			// Runs on the shared pool so several loads proceed in parallel; data becomes the
			// task's key.
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data);
		}

	}
	
	protected void onResume() {
		if (null != imageCache)
			imageCache.resume();
	}
	
	protected void onPause() {
		if (null != imageCache) {
			imageCache.pause();
		}
	}
	
	protected void onDestroy() {
		if (null != imageCache) {
			imageCache.close();
			// With the field null, later loads skip the memory and disk caches and the lifecycle
			// methods do nothing.
			imageCache = null;
		}
	}
}
