/*
 * Builds a fixed list of title and id pairs when it is constructed, and shows each title in a
 * popup menu row. Each row view's id is set to its item's id, and getItemId returns the same
 * value, so click handlers can tell entries apart.
 */
package com.icbc.invest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.icbc.invest.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹出菜单listview 适配器
 * 
 * **/
public class PopupListAdpater extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<DataHolder> mData;
	private Context mContext;

	public PopupListAdpater(Context context, int[] titleId, String[] titles) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mData = new ArrayList<DataHolder>();
		// The titles array sets the entry count; if titleId is given, it needs at least as many
		// entries. When titleId is null, the index is used, so titles {"A","B"} get ids 0 and 1.
		int length = titles.length;
		for (int i = 0; i < length; i++) {
			DataHolder holder = new DataHolder();
			holder.title = titles[i];
			holder.id = titleId != null ? titleId[i] : i;
			mData.add(holder);
		}
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public DataHolder getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns the configured id, not the position.
		return mData.get(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.mpsg_title_popup_item_text,
					null);
			holder = new Holder();

			holder.title = (TextView) convertView
					.findViewById(R.id.ibmpsgTitlePopItemTitleTV);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		DataHolder data = mData.get(position);
		holder.title.setText(data.title);
		// The id is set on every bind because a recycled row may still carry another entry's id.
		convertView.setId(data.id);

		return convertView;
	}

	/**
	 * 弹出菜单listview 配置数据
	 * 
	 * **/
	public static class DataHolder {
		public String title;

		public int id;
	}

	/**
	 * 弹出菜单listview 控件数据
	 * 
	 * **/
	static class Holder {
		TextView title;
	}
}
