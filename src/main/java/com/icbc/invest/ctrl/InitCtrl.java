/*
 * Splash View that draws a centred logo bitmap, caption strings and a name over a background
 * resource. init must run before the first onDraw, because the Paint used there is only created by
 * init. setLogo replaces the bitmap with a background drawable, which turns off every text and
 * bitmap draw in onDraw. cleanUp drops the bitmaps, and after that only the View's own drawing
 * remains.
 */
package com.icbc.invest.ctrl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.icbc.invest.Globe;
import com.icbc.invest.R;
import com.icbc.invest.util.BaseFuction;

public class InitCtrl extends Control {
	private Bitmap bm_focus = null;
	private Bitmap bm_progress = null;
	private NinePatch focusPatch;
	private NinePatch progressPatch;
	private int h = 0;
	private Paint p;
	private int progress;
	private String name;
	private Bitmap bm_icon=null;
	public InitCtrl(Context context) {
		super(context);

	}

	/**
	 * With bm_focus and bm_icon null, onDraw skips all of its own drawing.
	 */
	@Override
	public void cleanUp() {
		focusPatch = null;
		progressPatch = null;
		bm_focus = null;
		bm_progress = null;
		bm_icon=null;
	}

	public void init() {
		bm_focus = BaseFuction.createBitmap_normal(application.getResources(),
				R.drawable.start_win_focus);
		bm_progress = BaseFuction.createBitmap_normal(application
				.getResources(), R.drawable.start_win_progress);
		bm_icon = BaseFuction.createBitmap_normal(application
				.getResources(), R.drawable.start_bg);
		// Remembers the loaded logo height. onDraw draws init_string2 only while the current icon
		// still has this height.
		h=bm_icon.getHeight();
		p = new Paint(Paint.ANTI_ALIAS_FLAG);
		focusPatch = new NinePatch(bm_focus, bm_focus.getNinePatchChunk(), null);
		progressPatch = new NinePatch(bm_progress, bm_progress.getNinePatchChunk(), null);
		setBackgroundResource(R.drawable.start_bg_void);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int logo_h, logo_w;
		int home_h, home_w;
		int y_flag;

		p.setTextSize(16 * Globe.scal);
		if (bm_focus != null) {
			if (bm_icon != null) {
				// Total block height is the icon plus one text line plus fixed spacing. Halving
				// the spare screen height centres it. For example, a screen height of 800 and a
				// block of 300 give a top of 250, with negative results clamped to 0.
				logo_h = bm_icon.getHeight() + (int) (16 * Globe.scal) + 2 + 32
						+ 20;
				logo_w = bm_icon.getWidth();

				home_h = (Globe.fullScreenHeight - logo_h) >> 1;
				if (home_h < 0)
					home_h = 0;
				home_w = (Globe.fullScreenWidth - logo_w) >> 1;

				y_flag = home_h;
				// bg
				BaseFuction.drawBitmap(bm_icon, home_w, home_h, canvas);
				int flag=y_flag+h+8;
				if(bm_icon.getHeight()==h){
					p.setColor(0xffffffff);
					BaseFuction.drawStringWithP(this.getResources().getString(
							R.string.init_string2), Globe.fullScreenWidth >> 1,
							flag, Paint.Align.CENTER, canvas, p);
				}

				p.setColor(0xff888888);
				BaseFuction.drawStringWithP(this.getResources().getString(
						R.string.init_string1), Globe.fullScreenWidth-4,4, Paint.Align.RIGHT, canvas, p);
				// This local h shadows the field. The footer baseline is h + 2 above the screen
				// bottom, and the name is drawn 18 pixels above it at the same size.
				int h = (int)getContext().getResources().getDimension(R.dimen.text_medium_size);
				home_h =Globe.fullScreenHeight-h-2;
				p.setTextSize(h);
				p.setColor(0xff888888);
				BaseFuction.drawStringWithP(this.getResources().getString(
						R.string.init_string3), Globe.fullScreenWidth >> 1,
						home_h, Paint.Align.CENTER, canvas, p);
				// name
				BaseFuction.drawStringWithP(name, Globe.fullScreenWidth >> 1,
						home_h-18, Paint.Align.CENTER, canvas, p);
			}
		}

	}

	/**
	 * Clearing bm_icon turns off all drawing in onDraw, leaving only the given drawable as
	 * background.
	 */
	public void setLogo(Drawable icon) {
		this.bm_icon=null;
		setBackgroundDrawable(icon);
	}
	public void setName(String name) {
		this.name=name;
	}
	public void setProgress(int progress) {
		this.progress=progress;
	}
}
