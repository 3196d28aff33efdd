/*
 * Supplies the logo bitmap for BitmapLoadTask, which shows it in the ImageView given to the base
 * class. The activity's logo drawable is decoded and sampled toward a square whose side is the
 * logo size dimension in pixels.
 */
package com.ixlafen.about.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ixlafen.about.AboutDimenIds;
import com.ixlafen.about.util.AboutUtils;
import com.ixlafen.about.util.BitmapLoadTask;

/**
 * 加载应用LOGO图片的任务类
 */
class LogoBitmapLoader extends BitmapLoadTask {

	final AboutActivity activity;

	LogoBitmapLoader(AboutActivity activity, ImageView logoView) {
		super(logoView);
		this.activity = activity;
	}

	@Override
	public Bitmap createBitmap() {
		Resources res = activity.getResources();
		int logoSize = res
				.getDimensionPixelSize(AboutDimenIds.ebdpabt_logo_size);
		return AboutUtils.decodeSampledBitmap(res, activity.logoDrawableId,
				logoSize, logoSize);
	}
}
