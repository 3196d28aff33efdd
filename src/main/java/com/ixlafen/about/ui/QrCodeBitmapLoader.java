/*
 * Supplies the QR code bitmap for BitmapLoadTask. It decodes the resource id given at construction
 * and samples it toward a square whose side is the QR code size dimension in pixels.
 */
package com.ixlafen.about.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ixlafen.about.AboutDimenIds;
import com.ixlafen.about.util.AboutUtils;
import com.ixlafen.about.util.BitmapLoadTask;

/**
 * 加载二维码图片的任务类
 */
class QrCodeBitmapLoader extends BitmapLoadTask {

	final AboutActivity activity;
	private final int qrCodeResId;

	QrCodeBitmapLoader(AboutActivity activity, ImageView qrCodeView,
			int qrCodeResId) {
		super(qrCodeView);
		this.activity = activity;
		// The id comes from the caller rather than from the activity, so the caller chooses which
		// drawable is decoded.
		this.qrCodeResId = qrCodeResId;
	}

	@Override
	public Bitmap createBitmap() {
		Resources res = activity.getResources();
		int qrCodeSize = res
				.getDimensionPixelSize(AboutDimenIds.ebdpabt_qrcode_size);
		return AboutUtils.decodeSampledBitmap(res, qrCodeResId,
				qrCodeSize, qrCodeSize);
	}
}
