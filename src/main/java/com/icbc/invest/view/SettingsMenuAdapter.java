/*
 * Lists the activity's settingItems in the settings menu, drawing each item's title, optional
 * summary and red dot in the activity's colour theme. settingItems is read on every call, so after
 * the activity replaces the list, a notifyDataSetChanged shows the new rows.
 */
package com.icbc.invest.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.icbc.invest.R;
import com.icbc.invest.util.InvestUtils;

class SettingsMenuAdapter extends BaseAdapter {
	final SystemSettingsActivity activity;
	
	SettingsMenuAdapter(SystemSettingsActivity activity) {
		super();
		this.activity = activity;
	}

	public SettingItem getEntry(int position) {
		// Reads the activity's live list; positions come from getCount, so they stay in range.
		return activity.settingItems.get(position);
	}

	@Override
	public int getCount() {
		return activity.settingItems == null ? 0 : activity.settingItems.size();
	}

	@Override
	public Object getItem(int position) {
		return getEntry(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row view is inflated on every call and convertView is ignored, so red-dot and
		// summary visibility never carry over from an earlier row.
		View view = View.inflate(activity.activity, R.layout.item_system_setting, null);
		TextView leftText = (TextView) view.findViewById(R.id.left_text);
		ImageView redPoint = (ImageView) view.findViewById(R.id.red_point);
		TextView rightText = (TextView) view.findViewById(R.id.right_text);

		SettingItem item = getEntry(position);
		leftText.setText(item.title);
		// Only a null summary hides the right text; any non-null string, even an empty one, is
		// shown.
		if (item.summary == null) {
			rightText.setVisibility(View.GONE);
		} else {
			rightText.setVisibility(View.VISIBLE);
			rightText.setText(item.summary);
		}
		// The red dot is only ever hidden here; otherwise it keeps the visibility set in the
		// layout.
		if (!item.showRedPoint) {
			redPoint.setVisibility(View.GONE);
		}

		/* setting colorTheme */
		leftText.setTextColor(activity.colorTheme.listTextColor);
		view.setBackgroundDrawable(InvestUtils.createStateDrawable(activity.activity,
																	activity.colorTheme.listBackColor,
																	activity.colorTheme.listBackColorPress));

		// The view's tag carries the item's SettingType, so code holding the row view can read its
		// type without the position.
		view.setTag(item.type);
		return view;
	}
}
