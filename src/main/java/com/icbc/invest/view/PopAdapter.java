/*
 * Supplies popup list rows from a string array, one centered white-text TextView per name, with a
 * fixed row height read from resources.
 */
package com.icbc.invest.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.icbc.invest.R;

class PopAdapter extends BaseAdapter{
	private Context mContext;
	private String[] mItemNames;
	
	public PopAdapter(String[] optionItemNames, Context context) {
		mItemNames = optionItemNames;
		mContext = context;
	}

	@Override
	public int getCount() {
		return mItemNames.length;
	}

	@Override
	public Object getItem(int position) {
		return mItemNames[position];
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so the ids run from 0 to getCount()-1.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv;
		// A recycled row is reused when one is offered; all the styling below is set again either
		// way, so a reused row looks the same as a new one.
		if (convertView == null) {
			tv = new TextView(mContext);
		} else {
			tv = (TextView)convertView;
		}
		tv.setGravity(Gravity.CENTER);
		// The width fills the list; the height comes from the more_item_height dimension, and the
		// int cast drops any fraction of a pixel.
		tv.setLayoutParams(
				new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int)mContext.getResources().
						getDimension(R.dimen.more_item_height)));
		tv.setTextColor(Color.WHITE);
		tv.setBackgroundColor(mContext.getResources().getColor(R.color.combo_pressed_color));
		tv.setText(mItemNames[position]);
		tv.setBackgroundResource(R.drawable.popwindow_item_bg);
		return tv;
	}
}
