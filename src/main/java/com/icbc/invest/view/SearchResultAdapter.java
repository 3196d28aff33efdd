/*
 * Binds a list of SearchStockVo results to the search result ListView, showing each product's name
 * with a suffix chosen by its product kind and colours from the screen's colour theme.
 * SearchResultHandler creates it on the first result message and calls updateItems for later ones.
 * Rows are recycled through a SearchResultViewHolder kept in each view's tag.
 */
package com.icbc.invest.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.icbc.invest.R;
import com.icbc.invest.util.InvestUtils;
import com.icbc.invest.vo.SearchStockVo;

import java.util.List;

/**
 * ListView的适配器.
 * 
 */
@SuppressWarnings("rawtypes")
class SearchResultAdapter extends BaseAdapter {
	final SearchStockWarnScreen screen;
	
	/**
	 * The raw List is stored as the typed items field without a check. The screen also serves as
	 * the Context for the layout inflater.
	 */
	public SearchResultAdapter(SearchStockWarnScreen screen, List items) {
		super();
		this.screen = screen;
		inflater = LayoutInflater.from(screen);
		this.items = items;
	}

	/** 数据源 */
	private List<SearchStockVo> items;
	/** 所需的布局加载器 */
	private LayoutInflater inflater;

	/**
	 * 更新数据源.
	 * 
	 * @param items
	 */
	public void updateItems(List<SearchStockVo> items) {
		// Swaps the list reference and tells the ListView to rebind its rows.
		this.items = items;
		this.notifyDataSetChanged();
		this.notifyDataSetInvalidated();
	}

	@Override
	public int getCount() {
		// A null or empty list gives 0 rows, so getView is never asked for a row while there is no
		// data.
		return items != null && items.size() > 0 ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchResultViewHolder holder = null;
		// A recycled convertView already carries its holder in the tag, so findViewById runs once
		// for each new row view.
		if (convertView == null) {
			// 如果为空，代表第一个被创建.inflate布局
			holder = new SearchResultViewHolder(this);
			convertView = inflater.inflate(R.layout.searchstock_warn_listitem, null);
			// 对应控件赋值
			holder.nameView = (TextView) convertView.findViewById(R.id.search_warn_name_tv);
			// 保存一个标签
			convertView.setTag(holder);
		} else {
			// 己经创建
			holder = (SearchResultViewHolder) convertView.getTag();// 得到被保存的List标签成员.
		}

		// Kind 1 gets the buy-first-sell-later suffix unless the stock sign is "13127" or "13383".
		// Kind 2 gets the sell-first-buy-later suffix. Any other kind shows the bare name. E.g.
		// kind 2 with name "X" shows "X(先卖后买)".
		int proKind = items.get(position).getProKind();
		if (proKind == 1) {
			if (items.get(position).getStockSign().equals("13127")
				|| items.get(position).getStockSign().equals("13383"))
				holder.nameView.setText(items.get(position).getStockName());
			else
				holder.nameView.setText(items.get(position).getStockName() + "(先买后卖)");
		} else if (proKind == 2) {
			holder.nameView.setText(items.get(position).getStockName() + "(先卖后买)");
		} else {
			holder.nameView.setText(items.get(position).getStockName());
		}
		
		/* setting colorTheme */
		holder.nameView.setTextColor(screen.colorTheme.listTextColor);
		// The text colour and background are set again on every bind, so recycled views pick up
		// the current theme's normal and pressed colours.
		convertView.setBackgroundDrawable(InvestUtils.createStateDrawable(screen, screen.colorTheme.listBackColor,
																			screen.colorTheme.listBackColorPress));
		return convertView;
	}
}
