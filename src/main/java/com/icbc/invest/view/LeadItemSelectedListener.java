/*
 * Frees gallery memory on selection: each bitmap beyond the neighbouring pages is recycled and
 * nulled, so the adapter decodes it again.
 */
package com.icbc.invest.view;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;

/**
 * 引导页翻页时回收不相邻页面的图片
 */
class LeadItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final LeadScreen screen;

	LeadItemSelectedListener(LeadScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if (screen.bitmaps == null) {
			return;
		}
		for (int i = 0; i < screen.bitmaps.length; i++) {
			Bitmap b = screen.bitmaps[i];
			// With position 3, slots 2, 3 and 4 stay; slot 0, at distance 3, is recycled.
			if (Math.abs(i - position) > 1 && b != null && !b.isRecycled()) {
				b.recycle();
				screen.bitmaps[i] = null;
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
