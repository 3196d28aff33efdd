/*
 * Supplies the screen's string rows to its list view, one text row per entry in screen.values. A
 * holder cached on each row view avoids repeated findViewById calls.
 */
package com.icbc.invest.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.icbc.invest.R;

class StockInfoListAdapter extends BaseAdapter {
	final StockInfoScreen screen;

	StockInfoListAdapter(StockInfoScreen screen) {
		this.screen = screen;
	}

	/**
	 * Reads screen.values live on every call, so the list updates after notifyDataSetChanged
	 * without the adapter keeping its own copy.
	 */
	public int getCount() {
		if (this.screen.values == null) {
			return 0;
		}
		return this.screen.values.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0L;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		StockInfoListHolder holder;
		// A new row view is inflated and its holder attached as the tag only when the list has no
		// recycled view to reuse.
		if (convertView == null) {
			holder = new StockInfoListHolder(this);
			convertView = this.screen.getLayoutInflater().inflate(
					R.layout.stockinfo_list_item, null);
			holder.tv = (TextView) convertView.findViewById(R.id.info_title);
			convertView.setTag(holder);
		}else {
			holder = (StockInfoListHolder) convertView.getTag();
		}
		// The text is set on both the fresh and the recycled path, so a reused row never keeps its
		// previous text.
		holder.tv.setText(this.screen.values.get(position));
		return convertView;
	}
}
