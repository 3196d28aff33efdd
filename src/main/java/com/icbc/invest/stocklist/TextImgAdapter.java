/*
 * Backs a list of rows built from maps, showing each item's "itemTitle" in a recycled
 * item_text_img view. The item image is shown for a title containing the given literal when its
 * "needUpdate" value is "1" or "2", and it is hidden for all other titles. Text and background
 * colors come from the ListThemeColors object, and the background switches to the pressed color
 * while touched.
 */
package com.icbc.invest.stocklist;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.icbc.invest.R;
import com.icbc.invest.util.theme.ListThemeColors;

import java.util.ArrayList;
import java.util.HashMap;

public class TextImgAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	/**
	 * Each map is one row; getView reads its "itemTitle", and for the matching title its
	 * "needUpdate", both as Strings.
	 */
	private ArrayList<HashMap<String, Object>> items;

	private Context context;

	private ListThemeColors callback;

	public TextImgAdapter(Context context, ArrayList<HashMap<String, Object>> items, ListThemeColors callback) {
		super();
		this.items = items;
		this.callback = callback;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	/**
	 * The order of addState matters: a StateListDrawable uses the first state set the view
	 * matches, so both pressed sets come before the enabled set and before the empty set, which
	 * matches any state.
	 */
	private StateListDrawable createStateDrawable(Context context, int normalColor, int selectColor) {
		StateListDrawable drawable = new StateListDrawable();
		ColorDrawable normalColorDrawable = new ColorDrawable(normalColor);
		ColorDrawable selectColorDrawable = new ColorDrawable(selectColor);
		drawable.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, selectColorDrawable);
		drawable.addState(new int[] { android.R.attr.state_pressed }, selectColorDrawable);
		drawable.addState(new int[] { android.R.attr.state_enabled }, normalColorDrawable);
		drawable.addState(new int[] {}, normalColorDrawable);
		return drawable;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, in line with BaseAdapter's default of no stable ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolderTextImg holder;
		// A new view is inflated without a parent and stores its holder as the tag; a recycled
		// view gets the holder back, so the view lookups happen once per view.
		if (convertView == null) {
			holder = new ItemHolderTextImg(this);
			convertView = this.inflater.inflate(R.layout.item_text_img, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.item_img);
			holder.titleText = (TextView) convertView.findViewById(R.id.item_title);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolderTextImg) convertView.getTag();
		}
		String title = (String) ((HashMap<String, Object>) getItem(position)).get("itemTitle");
		holder.titleText.setText(title);
		// Only a title containing this literal can show the image, and then only when needUpdate
		// is "1" or "2"; every other title hides it.
		if (title.contains("新版本检查")) {
			String needUpdate = (String) ((HashMap<String, Object>) getItem(position)).get("needUpdate");
			if (needUpdate.equals("1") || needUpdate.equals("2"))
				holder.imageView.setVisibility(View.VISIBLE);
		} else {
			holder.imageView.setVisibility(View.GONE);
		}
		holder.titleText.setTextColor(callback.listTextColor);
		// A new state drawable is built on each bind, so it always uses the callback's current
		// background and pressed colors.
		convertView.setBackgroundDrawable(createStateDrawable(context, callback.listBackColor, callback.listBackColorPress));

		return convertView;
	}
}
