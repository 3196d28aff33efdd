/*
 * Fills a grid in which each cell shows an icon built from a drawable resource id and a name, both
 * taken from the ids and names arrays at the cell's position. The cell count comes from the ids
 * array, so names must be at least as long. The text color is set only when a cell is inflated,
 * and the last cell bound is kept so that getChild can return it.
 */
package com.icbc.invest.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.icbc.invest.R;
import com.icbc.invest.util.BaseFuction;

public class GridViewAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	private Integer[] ids;
	private String[] names;
	private int type;
	/**
	 * White unless setColor is called before the cells are inflated.
	 */
	private int color = Color.WHITE;
	/**
	 * The last view returned by getView, whatever its position; null until the first bind.
	 */
	private View view;

	public GridViewAdapter(Context context, int type,Integer[] ids, String[] names) {
		this.type = type;
		this.ids = ids;
		this.names = names;
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}
	
	public View getChild() {
		return view;
	}

	@Override
	public int getCount() {
		return ids.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Resources res = mContext.getResources();
		// A bitmap is created for every bind, recycled cells included.
		Bitmap bitmap = BaseFuction.createBitmap(res, ids[position], 1, 1);
		GridViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(2130903103,
					null);
			viewHolder = new GridViewHolder(this);
			viewHolder.icon = (ImageView) convertView
					.findViewById(R.id.launcher_gridview_icon);
			viewHolder.text = (TextView) convertView
					.findViewById(R.id.launcher_gridview_text);
			viewHolder.text2 = (TextView) convertView
					.findViewById(R.id.launcher_gridview_text2);
			// The color is applied only to newly inflated cells, so a later setColor reaches only
			// cells inflated after it.
			viewHolder.text.setTextColor(color);
			viewHolder.text2.setTextColor(color);
			viewHolder.layout = (LinearLayout)convertView.findViewById(R.id.launcher_gridview_recom_layout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GridViewHolder) convertView.getTag();
		}
		this.view = convertView;
		viewHolder.icon.setImageBitmap(bitmap);
		viewHolder.text.setText(names[position]);
		// This layout is hidden on every bind, and text2 receives a color but never any text.
		viewHolder.layout.setVisibility(View.GONE);
		return convertView;
	}
	
	public void setIds(Integer[] ids){
		// Unlike setNames, this does not redraw; calling setNames afterwards refreshes both
		// arrays.
		this.ids = ids;
	}

	public void setNames(String[] names) {
		this.names = names;
		notifyDataSetChanged();
	}
	
	public void setColor(int color) {
		this.color = color;
	}

}
