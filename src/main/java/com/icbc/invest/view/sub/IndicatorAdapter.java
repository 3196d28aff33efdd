/*
 * Supplies one list row per indicator name held by a SettingKlineIndicator, which also provides
 * the inflater, row background and text color. Each row is inflated and styled once, its views
 * cached in a holder stored as the tag, then reused with only the text reset.
 */
package com.icbc.invest.view.sub;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.icbc.invest.R;

class IndicatorAdapter extends BaseAdapter {
	private final SettingKlineIndicator settingKlineIndicator;

	IndicatorAdapter(SettingKlineIndicator settingKlineIndicator) {
		this.settingKlineIndicator = settingKlineIndicator;
	}

	@Override
	public int getCount() {
		// 有几个指标
		return this.settingKlineIndicator.indicatorNames.length;
	}

	@Override
	public Object getItem(int location) {
		return this.settingKlineIndicator.indicatorNames[location];
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids stay fixed only while the names array keeps its
		// order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 自定义视图
		ViewHolder holder;
		if (convertView == null) {
			// Background and text color are applied only at inflation; recycled rows keep what
			// they got then.
			convertView = this.settingKlineIndicator.mInflater.inflate(
					R.layout.indicator_item, null);
			holder = new ViewHolder();
			holder.text = (TextView) convertView
					.findViewById(R.id.indicator_item_text);
			convertView
					.setBackgroundResource(this.settingKlineIndicator.itemBackground);
			holder.text.setTextColor(this.settingKlineIndicator.textColor);

			holder.icon = (ImageView) convertView
					.findViewById(R.id.indicator_icon);
			convertView.setTag(holder);
		} else {
			// Recycled rows carry their holder in the tag, which avoids repeating the view
			// lookups.
			holder = (ViewHolder) convertView.getTag();
		}
		// 设置资源
		holder.text
				.setText(this.settingKlineIndicator.indicatorNames[position]);
		return convertView;
	}
}
