/*
 * Adapts NewsFragment's titles array to list rows using the view-holder pattern: each row is
 * inflated once, its holder is kept in the view's tag, and recycled rows only get new text.
 */
package com.icbc.invest.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.icbc.invest.R;

/**
* 新闻列表
*/
class NewsTitleAdapter extends BaseAdapter {

	final NewsFragment fragment;

	NewsTitleAdapter(NewsFragment newsFragment) {
		fragment = newsFragment;

	}

	@Override
	public int getCount() {
		// Three with the current array; the field is read on each call.
		return fragment.titles.length;
	}

	@Override
	public Object getItem(int position) {
		return fragment.titles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewsTitleHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.indicator_item, null);
			holder = new NewsTitleHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.indicator_item_text);
			holder.iconView = (ImageView) convertView.findViewById(R.id.indicator_icon);
			convertView.setTag(holder);
		} else
			holder = (NewsTitleHolder) convertView.getTag();
		holder.titleView.setText(fragment.titles[position]);
		return convertView;
	}

}
