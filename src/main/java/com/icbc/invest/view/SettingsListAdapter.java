/*
 * Shows a list of option strings, either the two home-page titles or the style titles, each with a
 * radio icon. The icon is visible only on the option saved in preferences. setItems supplies the
 * strings, and SettingsItemClickListener writes the preference and calls notifyDataSetChanged,
 * which rebinds every row. Icon, background and text colour come from the activity.
 */
package com.icbc.invest.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.icbc.invest.R;

import java.util.ArrayList;

/**
 * 首页与风格选择列表适配器.
 * 
 */
class SettingsListAdapter extends BaseAdapter {
	final SystemSettingsActivity activity;
	
	/**
	 * context is used only to inflate rows; the activity supplies titles, prefs and theme
	 * resources.
	 */
	public SettingsListAdapter(SystemSettingsActivity activity, Context context) {
		super();
		this.activity = activity;
		this.context = context;
	}

	private Context context;
	private ArrayList<String> items;

	public void setItems(ArrayList<String> strings) {
		items = strings;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The list is empty until setItems is called.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// A position past the end yields null instead of throwing.
		return items != null && items.size() > position ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (items == null || position >= items.size()) {
			return null;
		}
		SettingsListViewHolder holder;
		// A recycled view keeps its holder in its tag, so its icon and text views are looked up
		// once.
		if (convertView == null) {
			holder = new SettingsListViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.dialog_list_item, null);
			holder.iconView = (ImageView) convertView.findViewById(R.id.radio_img);
			holder.textView = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(holder);
		} else {
			holder = (SettingsListViewHolder) convertView.getTag();
		}
		holder.iconView.setImageResource(activity.radioIcon);
		convertView.setBackgroundResource(activity.itemBackground);
		holder.textView.setTextColor(activity.textColor);
		// The icon's tag records the row position.
		holder.iconView.setTag(position);
		// A row counts as a home-page option if its text equals either page title; every other row
		// counts as a style option.
		if (getItem(position).toString().equals(activity.quotePageTitle)
			|| getItem(position).toString().equals(activity.watchlistPageTitle)) {
			// Both keys default to true when unset, so with no saved choice the quote page and the
			// light style are marked. E.g. IS_DEFAULT_HOME_PAGE false shows the icon only on the
			// watchlist title.
			if (activity.prefs.getBoolean("IS_DEFAULT_HOME_PAGE", true)) {
				if (getItem(position).toString().equals(activity.quotePageTitle)) {
					holder.iconView.setVisibility(View.VISIBLE);
				} else {
					holder.iconView.setVisibility(View.INVISIBLE);
				}
			} else {
				if (getItem(position).toString().equals(activity.quotePageTitle)) {
					holder.iconView.setVisibility(View.INVISIBLE);
				} else {
					holder.iconView.setVisibility(View.VISIBLE);
				}
			}
		} else {
			if (activity.prefs.getBoolean("IS_WHITE_STYLE", true)) {
				if (getItem(position).toString().equals(activity.lightStyleTitle)) {
					holder.iconView.setVisibility(View.VISIBLE);
				} else {
					holder.iconView.setVisibility(View.INVISIBLE);
				}
			} else {
				// With the dark style saved, every style row other than the light title shows the
				// icon.
				if (getItem(position).toString().equals(activity.lightStyleTitle)) {
					holder.iconView.setVisibility(View.INVISIBLE);
				} else {
					holder.iconView.setVisibility(View.VISIBLE);
				}
			}
		}
		holder.textView.setText(items.get(position).toString());
		return convertView;
	}
}
