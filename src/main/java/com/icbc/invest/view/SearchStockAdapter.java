/*
 * Supplies rows for the stock search list from parallel arrays indexed by position, plus stock
 * signs and theme values read from SearchStockScreen. getView reuses rows through StockViewHolder,
 * picks the name, button labels and visible button group from action type and stock sign, and
 * binds add, remove, buy, sell and quick order listeners for that position. The row count comes
 * from items alone, so every other array and the screen's stockSigns must be at least as long.
 */
package com.icbc.invest.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.icbc.invest.AppState;
import com.icbc.invest.R;
import com.icbc.invest.util.InvestUtils;

class SearchStockAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private String[] items;
	private String[] productNames;
	boolean[] addedFlags;
	private String[] actionTypes;
	final SearchStockScreen screen;

	public SearchStockAdapter(SearchStockScreen screen, String[] items, String[] productNames, boolean[] addedFlags, String[] actionTypes) {
		this.screen = screen;
		this.items = items;
		this.productNames = productNames;
		this.addedFlags = addedFlags;
		this.actionTypes = actionTypes;
		inflater = LayoutInflater.from(screen);
	}

	/**
	 * States are matched in the order added and the first match wins: both pressed entries give
	 * stateOn, enabled gives stateNormal, and the empty set last catches every remaining state;
	 * moved to the front it would match everything.
	 */
	private StateListDrawable createStateDrawable(Context context, int stateNormal, int stateOn) {
		StateListDrawable drawable = new StateListDrawable();
		ColorDrawable state1 = new ColorDrawable(stateOn);
		int[] stateEnable1 = new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled };
		ColorDrawable state2 = new ColorDrawable(stateOn);
		int[] stateEnable2 = new int[] { android.R.attr.state_pressed };
		ColorDrawable state3 = new ColorDrawable(stateNormal);
		int[] stateEnable3 = new int[] { android.R.attr.state_enabled };
		ColorDrawable state4 = new ColorDrawable(stateNormal);
		int[] stateEnable4 = new int[] {};
		drawable.addState(stateEnable1, state1);
		drawable.addState(stateEnable2, state2);
		drawable.addState(stateEnable3, state3);
		drawable.addState(stateEnable4, state4);
		return drawable;
	}

	/**
	 * Keeps the given array references and notifies observers twice, once as changed and once as
	 * invalidated.
	 */
	public void updateData(String[] items, String[] productNames, boolean[] addedFlags, String[] actionTypes) {
		this.items = items;
		this.productNames = productNames;
		this.addedFlags = addedFlags;
		this.actionTypes = actionTypes;
		notifyDataSetChanged();
		notifyDataSetInvalidated();
	}

	@Override
	public int getCount() {
		return items != null && items.length > 0 ? items.length : 0;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A new row is inflated with no parent and its views cached in a holder stored as the tag; a
	 * recycled row reuses that holder. Because rows are recycled, each branch below sets the
	 * visibility of both button groups, so no row keeps the layout of its previous position.
	 */
	@Override
	public View getView(int position, View view, ViewGroup group) {
		StockViewHolder holder = null;
		if (view == null) {
			view = inflater.inflate(R.layout.search_stock_list_item, null);
			holder = new StockViewHolder(this);
			holder.nameText = (TextView) view.findViewById(R.id.searchListStockName);
			holder.leftIcon = (ImageView) view.findViewById(R.id.searchListAddIcon);
			holder.rightIcon = (ImageView) view.findViewById(R.id.searchListDelIcon);
			holder.changeText = (TextView) view.findViewById(R.id.search_mk);
			holder.priceText = (TextView) view.findViewById(R.id.search_mp);
			holder.rateText = (TextView) view.findViewById(R.id.search_weit);
			holder.leftLayout = (LinearLayout) view.findViewById(R.id.search_weituo);
			holder.rightLayout = (LinearLayout) view.findViewById(R.id.search_mkmp);
			view.setTag(holder);
		} else {
			holder = (StockViewHolder) view.getTag();
		}
		String actionType = actionTypes[position];
		// Action type 1: sign 13383 shows only the left group with one entrust button, 13127 the
		// right group with entrust-sell and entrust-buy, and any other sign the right group with
		// sell-to-close and buy-to-open plus a buy-then-sell suffix on the name.
		if (actionType.equals("1")) {
			if (screen.stockSigns[position].equals("13383")) {
				holder.nameText.setText(productNames[position]);
				holder.rateText.setText("委托");
				holder.leftLayout.setVisibility(View.VISIBLE);
				holder.rightLayout.setVisibility(View.GONE);
			} else if (screen.stockSigns[position].equals("13127")) {
				holder.nameText.setText(productNames[position]);
				holder.changeText.setText("委托卖");
				holder.priceText.setText("委托买");
				holder.leftLayout.setVisibility(View.GONE);
				holder.rightLayout.setVisibility(View.VISIBLE);
			} else {
				holder.nameText.setText(productNames[position] + "(先买后卖)");
				holder.changeText.setText("卖平");
				holder.priceText.setText("买开");
				holder.leftLayout.setVisibility(View.GONE);
				holder.rightLayout.setVisibility(View.VISIBLE);
			}
		} else if (actionType.equals("2")) {
			// Action type 2 runs the same sign tests with sell-to-open and buy-to-close for other
			// signs; the sell-then-buy suffix is set on the name after the branch, whatever the
			// sign.
			if (screen.stockSigns[position].equals("13383")) {
				holder.rateText.setText("委托");
				holder.leftLayout.setVisibility(View.VISIBLE);
				holder.rightLayout.setVisibility(View.GONE);
			} else if (screen.stockSigns[position].equals("13127")) {
				holder.changeText.setText("委托卖");
				holder.priceText.setText("委托买");
				holder.leftLayout.setVisibility(View.GONE);
				holder.rightLayout.setVisibility(View.VISIBLE);
			} else {
				holder.changeText.setText("卖开");
				holder.priceText.setText("买平");
				holder.leftLayout.setVisibility(View.GONE);
				holder.rightLayout.setVisibility(View.VISIBLE);
			}
			holder.nameText.setText(productNames[position] + "(先卖后买)");
		} else if (actionType.equals("3")) {
			// Type 3 offers accumulate and redeem; any other type shows the right group with empty
			// labels.
			holder.nameText.setText(productNames[position]);
			holder.changeText.setText("积存");
			holder.priceText.setText("赎回");
			holder.leftLayout.setVisibility(View.GONE);
			holder.rightLayout.setVisibility(View.VISIBLE);
		} else {
			holder.nameText.setText(productNames[position]);
			holder.changeText.setText("");
			holder.priceText.setText("");
			holder.leftLayout.setVisibility(View.GONE);
			holder.rightLayout.setVisibility(View.VISIBLE);
		}
		// Name size is the app-wide name size divided by the screen scale factor, in dip.
		holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (AppState.nameTextSize / AppState.scaleFactor));
		// An added stock shows the remove icon, any other the add icon.
		if (this.addedFlags[position]) {
			holder.leftIcon.setVisibility(View.GONE);
			holder.rightIcon.setVisibility(View.VISIBLE);
		} else {
			holder.leftIcon.setVisibility(View.VISIBLE);
			holder.rightIcon.setVisibility(View.GONE);
		}
		// Listeners are created on each bind because a recycled row now stands for a different
		// position.
		holder.leftIcon.setOnClickListener(new StockAddClickListener(this, position));
		holder.rightIcon.setOnClickListener(new StockRemoveClickListener(this, position));
		// The stock sign must parse as an integer or parseInt throws; the derived market code goes
		// to all three order listeners.
		String proType = InvestUtils.marketCodeFromId(Integer.parseInt(screen.stockSigns[position]));
		holder.priceText.setOnClickListener(new BuyOrderClickListener(this, position, proType));
		holder.changeText.setOnClickListener(new SellOrderClickListener(this, position, proType));
		holder.rateText.setOnClickListener(new QuickOrderClickListener(this, position, proType));
		// Theme style 1 uses the plain press backgrounds, any other style the black ones.
		if (screen.themeColors.style == 1) {
			holder.priceText.setBackgroundResource(R.drawable.search_mr_press);
			holder.changeText.setBackgroundResource(R.drawable.search_mc_press);
			holder.rateText.setBackgroundResource(R.drawable.search_mc_press);
		} else {
			holder.priceText.setBackgroundResource(R.drawable.search_mr_press_black);
			holder.changeText.setBackgroundResource(R.drawable.search_mc_press_black);
			holder.rateText.setBackgroundResource(R.drawable.search_mc_press_black);
		}
		holder.priceText.setTextColor(screen.themeColors.listTextColor);
		holder.changeText.setTextColor(screen.themeColors.listTextColor);
		holder.rateText.setTextColor(screen.themeColors.listTextColor);
		holder.nameText.setTextColor(screen.themeColors.listTextColor);
		holder.leftIcon.setImageResource(screen.themeAccents.addUpIcon);
		holder.rightIcon.setImageResource(screen.themeAccents.addDownIcon);
		// A new pressed/normal background is built on every bind from the screen's list colors.
		view.setBackgroundDrawable(this.createStateDrawable(screen, screen.themeColors.listBackColor, screen.themeColors.listBackColorPress));
		return view;
	}
}
