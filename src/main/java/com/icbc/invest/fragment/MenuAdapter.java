/*
 * Lists TradeFragment's menus as rows built with the inflater and theme values that fragment
 * stores, and marks the current selection with an icon. Each call reads the fragment's fields
 * afresh, so theme or list changes appear once the list is redrawn.
 */
package com.icbc.invest.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.icbc.invest.AppState;
import com.icbc.invest.R;
import com.icbc.invest.vo.NewsMenu;

/**
 * The marker icon shows only on the row whose position equals AppState.selectedMenuPosition.
 */
public class MenuAdapter extends BaseAdapter {
		final TradeFragment fragment;

		public MenuAdapter(TradeFragment tradeFragment) {
			fragment = tradeFragment;
		}

		@Override
		public int getCount() {
			return fragment.menus.size();
		}

		@Override
		public Object getItem(int position) {
			return fragment.menus.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
				// Each call inflates a new row, so the icon always starts invisible here and
				// becomes visible only on the selected position.
				convertView = fragment.inflater.inflate(R.layout.news_menu_item, null);
				MenuItemHolder holder = new MenuItemHolder();
				holder.titleView = (TextView) convertView.findViewById(R.id.text);
				holder.iconView = (ImageView) convertView.findViewById(R.id.imageview);
				holder.iconView.setImageResource(fragment.itemIconRes);
				holder.iconView.setVisibility(View.INVISIBLE);
				convertView.setTag(holder);
			
			// These colors come from TradeFragment.applyTheme and stay 0 until it runs.
			convertView.setBackgroundColor(fragment.itemBackground);
			holder.titleView.setTextColor(fragment.itemTextColor);

			NewsMenu newsMenu = fragment.menus.get(position);
			holder.titleView.setText(newsMenu.getMenuTitle());
			if (position == AppState.selectedMenuPosition) {
				holder.iconView.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

	}
