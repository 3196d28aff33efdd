/*
 * Feeds the guide gallery one page per image in MenuConstants.userLeadImages, decoding bitmaps
 * lazily into the screen's bitmaps array, which LeadItemSelectedListener shares to recycle pages
 * far from the selection. Only the last page shows the enter button, which calls back through the
 * screen's touchHelper.
 */
package com.icbc.invest.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.icbc.invest.MenuConstants;
import com.icbc.invest.R;

/**
 * 用户引导页的图片；最后一页带进入/退出按钮
 */
class LeadGalleryAdapter extends BaseAdapter {
	final Context context;
	final LeadScreen screen;

	LeadGalleryAdapter(Context context, LeadScreen screen) {
		this.context = context;
		this.screen = screen;
		// Creating the adapter replaces the screen's cache with an empty array, one slot per
		// image.
		screen.bitmaps = new Bitmap[MenuConstants.userLeadImages.length];
	}

	@Override
	public int getCount() {
		return MenuConstants.userLeadImages.length;
	}

	@Override
	public Object getItem(int position) {
		return MenuConstants.userLeadImages[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = screen.inflater.inflate(R.layout.lead_gallery_item, parent, false);
		}
		// Decodes again when the slot is empty or its bitmap was recycled by the selection
		// listener.
		if (screen.bitmaps[position] == null || screen.bitmaps[position].isRecycled()) {
			screen.bitmaps[position] = BitmapFactory.decodeResource(context.getResources(),
					MenuConstants.userLeadImages[position]);
		}
		((ImageView) view.findViewById(R.id.lead_image)).setImageBitmap(screen.bitmaps[position]);
		Button enter = (Button) view.findViewById(R.id.lead_enter);
		if (position == getCount() - 1) {
			enter.setText(screen.buttonText);
			enter.setVisibility(View.VISIBLE);
			// Pushes the button down by galleryOffset; the cast assumes the button's parent gives
			// margin layout params.
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) enter.getLayoutParams();
			lp.topMargin = screen.galleryOffset;
			enter.setLayoutParams(lp);
			enter.setOnClickListener(screen.touchHelper);
		} else {
			enter.setVisibility(View.GONE);
		}
		return view;
	}
}
