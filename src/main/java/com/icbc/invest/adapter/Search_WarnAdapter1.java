/*
 * Shows the first column of each row of a two-dimensional string array as a list of names. setData
 * replaces the array and the signs together and redraws the list.
 */
package com.icbc.invest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.icbc.invest.R;

/**
 * 
 * 搜索和预警列表Adapter
 * */
public class Search_WarnAdapter1 extends BaseAdapter {

	private String _data[][] = null;

	private String[] mSigns;
	private Context mContext;

	public Search_WarnAdapter1(Context context) {
		mContext = context;
	}

	public int getCount() {
		// One list row per outer array row; zero before setData is called.
		return _data != null ? _data.length : 0;
	}

	public Object getItem(int position) {
		// Returns null for every position, so row content comes from the arrays passed to setData.
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		Holder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.extend_search_warn_item_layout, null);
			viewHolder = new Holder();
			viewHolder.search_warn_name_tv = (TextView) convertView
					.findViewById(R.id.search_warn_name_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (Holder) convertView.getTag();
		}
		// Only column 0 is shown, so every row must have at least one element.
		viewHolder.search_warn_name_tv.setText(_data[position][0]);

		return convertView;
	}

	
	public void setData(String[][] _data, String[] signs) {
		this._data = _data;
		mSigns = signs;
		notifyDataSetChanged();
	}

	class Holder {
		public TextView search_warn_name_tv;
	}
}
