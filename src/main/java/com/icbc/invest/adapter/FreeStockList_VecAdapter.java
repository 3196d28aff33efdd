/*
 * Binds StaticData8084 records into list rows. Each row shows a product name with a kinds suffix,
 * a sale price and a buy price split into integer and fraction parts, and sale and buy areas whose
 * background follows the record's colors. Data arrives through setData, which keeps the list
 * reference and redraws, and removeAll empties that same list in place. Colors come from a list
 * color scheme object that the constructor creates and setColorSchemer can replace. Taps on the
 * sale or buy area go to the owning MineStockFragment with a direction flag of 1 or 0.
 */
package com.icbc.invest.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.icbc.invest.Globe;
import com.icbc.invest.R;
import com.icbc.invest.util.Functions;
import com.icbc.invest.util.colorSchemer.ICBCListSchemer;
import com.icbc.invest.view.main.MineStockFragment;
import com.icbc.invest.vo.StaticData8084;

import java.util.ArrayList;

public class FreeStockList_VecAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Stays null until setData is called; getCount reports zero while it is null.
	 */
	ArrayList<StaticData8084> mList;
	/**
	 * Receives the sale and buy taps from every row.
	 */
	MineStockFragment mFragment;
	/**
	 * Supplies the scheme index that picks the price-area backgrounds, and the row, text and
	 * divider colors applied at the end of getView.
	 */
	private ICBCListSchemer mListSchemer;

	public FreeStockList_VecAdapter(Context context, MineStockFragment fragment) {
		this.mContext = context;
		this.mFragment = fragment;
		mListSchemer = new ICBCListSchemer(mContext);
	}

	/**
	 * Both ints go straight into ColorDrawable, so they are color values, not resource ids. A
	 * pressed view shows the pressed color whether or not it is enabled, and every other state
	 * shows the normal color.
	 */
	private StateListDrawable addStateDrawable(Context context, int idNormal,
			int idPressed) {
		StateListDrawable sd = new StateListDrawable();

		ColorDrawable normal;
		ColorDrawable pressed;

		normal = new ColorDrawable(idNormal);
		pressed = new ColorDrawable(idPressed);
		sd.addState(new int[] { android.R.attr.state_pressed,
				android.R.attr.state_enabled }, pressed);
		sd.addState(new int[] { android.R.attr.state_pressed }, pressed);
		sd.addState(new int[] { android.R.attr.state_enabled }, normal);
		// A StateListDrawable uses the first state set that matches, and the empty set matches
		// anything, so this entry must stay last or the pressed color would never show.
		sd.addState(new int[] {}, normal);

		return sd;
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList != null ? mList.get(position).getData()[position] : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		FreeStockListViewHolder viewHolder;
		// Only a fresh view is inflated and searched for its fifteen child views; a recycled view
		// brings them back through its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					2130903087, null);
			viewHolder = new FreeStockListViewHolder(this);
			viewHolder.productName = (TextView) convertView
					.findViewById(R.id.productname);
			viewHolder.priceMargin = (TextView) convertView
					.findViewById(R.id.price_margin);
			viewHolder.saleRect = (LinearLayout) convertView
					.findViewById(R.id.sale_rect);
			viewHolder.saleName = (TextView) convertView
					.findViewById(R.id.sale_name);
			viewHolder.saleInt = (TextView) convertView
					.findViewById(R.id.sale_int);
			viewHolder.salePoint = (TextView) convertView
					.findViewById(R.id.sale_point);
			viewHolder.saleFraction1 = (TextView) convertView
					.findViewById(R.id.sale_fraction1);
			viewHolder.saleFraction2 = (TextView) convertView
					.findViewById(R.id.sale_fraction2);
			viewHolder.buyRect = (LinearLayout) convertView
					.findViewById(R.id.buy_rect);
			viewHolder.buyName = (TextView) convertView
					.findViewById(R.id.buy_name);
			viewHolder.buyInt = (TextView) convertView
					.findViewById(R.id.buy_int);
			viewHolder.buyPoint = (TextView) convertView
					.findViewById(R.id.buy_point);
			viewHolder.buyFraction1 = (TextView) convertView
					.findViewById(R.id.buy_fraction1);
			viewHolder.buyFraction2 = (TextView) convertView
					.findViewById(R.id.buy_fraction2);
			viewHolder.itemDivider = (View)convertView.findViewById(R.id.view_item_line);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (FreeStockListViewHolder) convertView.getTag();
		}

		// 名称、指标
		if (mList.get(position).getProKinds() != null
				&& mList.get(position).getProKinds().equals("1"))
			viewHolder.productName.setText(mList.get(position).getData()[0]
					+ "(先买后卖)");
		else if (mList.get(position).getProKinds() != null
				&& mList.get(position).getProKinds().equals("2"))
			viewHolder.productName.setText(mList.get(position).getData()[0]
					+ "(先卖后买)");
		else
			viewHolder.productName.setText(mList.get(position).getData()[0]);

		// Above, kinds "1" and "2" add the buy-first and sell-first suffixes to the first data
		// entry, and any other value, null included, shows it bare. The text size in dip is the
		// global normal font size divided by the global scale, so 32 and 2 give 16.
		viewHolder.productName.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				Globe.stockPondFontNormal / Globe.scal);

		// 卖出
		String sale_price = mList.get(position).getData()[4];
		// The fifth data entry is the sale price. "--" is shown alone in the first fraction label,
		// with the integer, point and second fraction labels hidden.
		if (sale_price != null && sale_price.equals("--")) {
			viewHolder.saleFraction1.setVisibility(View.VISIBLE);
			viewHolder.saleFraction1.setText("--");
			viewHolder.salePoint.setVisibility(View.GONE);
			viewHolder.saleInt.setVisibility(View.GONE);
			viewHolder.saleFraction2.setVisibility(View.GONE);
		} else if (sale_price != null && sale_price.length() < 10
				&& sale_price.split("\\.").length > 1) {
			// Reached for a non-null price shorter than 10 characters that has text after a dot.
			// Every label is made visible again because a recycled row may have hidden some of
			// them.
			viewHolder.salePoint.setVisibility(View.VISIBLE);
			viewHolder.saleInt.setVisibility(View.VISIBLE);
			viewHolder.saleFraction1.setVisibility(View.VISIBLE);
			viewHolder.saleFraction2.setVisibility(View.VISIBLE);

			viewHolder.saleInt.setText(sale_price.split("\\.")[0]);
			// The digits after the dot split after the second digit: "12.3456" shows 12, then 34
			// in the first fraction label and 56 in the second. With two or fewer digits, as in
			// "12.5", the second fraction label is hidden.
			if (sale_price.split("\\.")[1].length() > 2) {
				viewHolder.saleFraction1.setText(sale_price.split("\\.")[1]
						.substring(0, 2));
				viewHolder.saleFraction2.setText(sale_price.split("\\.")[1]
						.substring(2));
			} else {
				viewHolder.saleFraction1.setText(sale_price.split("\\.")[1]
						.substring(0, sale_price.split("\\.")[1].length()));
				viewHolder.saleFraction2.setVisibility(View.GONE);
			}
		} else {
			// Any other price, for example one of 10 or more characters or one with nothing after
			// a dot such as "123" or "12.", goes whole into the integer label, and the other
			// labels are hidden.
			viewHolder.saleInt.setVisibility(View.VISIBLE);
			viewHolder.saleInt.setText(sale_price);
			viewHolder.salePoint.setVisibility(View.GONE);
			viewHolder.saleFraction1.setVisibility(View.GONE);
			viewHolder.saleFraction2.setVisibility(View.GONE);
		}

		// 买入
		String buy_price = mList.get(position).getData()[5];
		// The sixth data entry is the buy price, laid out by the same three rules as the sale
		// price.
		if (buy_price != null && buy_price.equals("--")) {
			viewHolder.buyFraction1.setVisibility(View.VISIBLE);
			viewHolder.buyFraction1.setText("--");
			viewHolder.buyPoint.setVisibility(View.GONE);
			viewHolder.buyInt.setVisibility(View.GONE);
			viewHolder.buyFraction2.setVisibility(View.GONE);
		} else if (buy_price != null && buy_price.length() < 10
				&& buy_price.split("\\.").length > 1) {
			viewHolder.buyPoint.setVisibility(View.VISIBLE);
			viewHolder.buyInt.setVisibility(View.VISIBLE);
			viewHolder.buyFraction1.setVisibility(View.VISIBLE);
			viewHolder.buyFraction2.setVisibility(View.VISIBLE);

			viewHolder.buyInt.setText(buy_price.split("\\.")[0]);
			if (buy_price.split("\\.")[1].length() > 2) {
				viewHolder.buyFraction1.setText(buy_price.split("\\.")[1]
						.substring(0, 2));
				viewHolder.buyFraction2.setText(buy_price.split("\\.")[1]
						.substring(2));
			} else {
				viewHolder.buyFraction1.setText(buy_price.split("\\.")[1]
						.substring(0, buy_price.split("\\.")[1].length()));
				viewHolder.buyFraction2.setVisibility(View.GONE);
			}
		} else {
			viewHolder.buyInt.setVisibility(View.VISIBLE);
			viewHolder.buyInt.setText(buy_price);
			viewHolder.buyPoint.setVisibility(View.GONE);
			viewHolder.buyFraction1.setVisibility(View.GONE);
			viewHolder.buyFraction2.setVisibility(View.GONE);
		}

		// Scheme 1 and every other scheme each have their own three backgrounds. Within a scheme,
		// the record's second color picks one background when it equals either of two fixed values
		// and a default otherwise. The sale and buy areas always get the same background.
		if (mListSchemer.iColorSchemer == 1) {
			if (mList.get(position).getColors()[1] == 0xff54a72d) {
				viewHolder.saleRect.setBackgroundDrawable(mContext
						.getResources().getDrawable(
								2130837802));
				viewHolder.buyRect.setBackgroundDrawable(mContext
						.getResources().getDrawable(
								2130837802));
			} else if (mList.get(position).getColors()[1] == 0xffc5000e) {
				viewHolder.saleRect.setBackgroundDrawable(mContext
						.getResources().getDrawable(
								2130838248));
				viewHolder.buyRect.setBackgroundDrawable(mContext
						.getResources().getDrawable(
								2130838248));
			} else {
				viewHolder.saleRect.setBackgroundDrawable(mContext
						.getResources().getDrawable(
								2130837799));
				viewHolder.buyRect.setBackgroundDrawable(mContext
						.getResources().getDrawable(
								2130837799));
			}
		} else {
			// Schemes other than 1 run the same color test against their own backgrounds.
			if (mList.get(position).getColors()[1] == 0xff54a72d) {
				viewHolder.saleRect.setBackgroundDrawable(mContext
						.getResources().getDrawable(
								2130837804));
				viewHolder.buyRect.setBackgroundDrawable(mContext
						.getResources().getDrawable(
								2130837804));
			} else if (mList.get(position).getColors()[1] == 0xffc5000e) {
				viewHolder.saleRect.setBackgroundDrawable(mContext
						.getResources().getDrawable(
								2130838250));
				viewHolder.buyRect.setBackgroundDrawable(mContext
						.getResources().getDrawable(
								2130838250));
			} else {
				viewHolder.saleRect.setBackgroundDrawable(mContext
						.getResources().getDrawable(
								2130837800));
				viewHolder.buyRect.setBackgroundDrawable(mContext
						.getResources().getDrawable(
								2130837800));
			}
		}

		// Signs must parse as an int, or parseInt throws. When signs is null, the listeners are
		// cleared so that a recycled row does not keep those of the row it showed before.
		if(mList.get(position).getSigns() != null){
			// The market name is resolved once while binding and captured by both listeners,
			// whereas the row's data is read again from mList when the area is tapped.
			final String marketName = Functions
					.getMarketNameByMarketSign(Integer.parseInt(mList
							.get(position).getSigns()));
			viewHolder.saleRect.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Passes the first data entry, the last data entry, the market name joined to
					// the kinds value with "|", and 1 for the sale area. Because mList is read at
					// tap time, a list replaced by setData before the tap gives that list's record
					// at the same position.
					mFragment
							.itemSaleBuyClick(
									mList.get(position).getData()[0],
									mList.get(position).getData()[mList.get(
											position).getData().length - 1],
									marketName
											+ "|"
											+ mList.get(position).getProKinds(),
									1);
				}
			});
			viewHolder.buyRect.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Same arguments as the sale tap, but with 0 as the last one.
					mFragment
							.itemSaleBuyClick(
									mList.get(position).getData()[0],
									mList.get(position).getData()[mList.get(
											position).getData().length - 1],
									marketName
											+ "|"
											+ mList.get(position).getProKinds(),
									0);
				}
			});
		} else {
			viewHolder.saleRect.setOnClickListener(null);
			viewHolder.buyRect.setOnClickListener(null);
		}

		// A new state background is built on every bind, so a scheme set through setColorSchemer
		// appears as soon as the row is bound again.
		convertView.setBackgroundDrawable(addStateDrawable(mContext,
				mListSchemer.listBackColor, mListSchemer.listBackColorPress));
		// The text and divider colors are reapplied on each bind because a recycled row may still
		// carry colors from an earlier scheme.
		viewHolder.productName.setTextColor(mListSchemer.listTextColor);
		viewHolder.itemDivider.setBackgroundColor(mListSchemer.listUnderLineColor);
		return convertView;
	}

	public void refresh() {
		// Redraws the rows from the current list, for use after records inside it have been
		// changed in place.
		notifyDataSetChanged();
	}

	public void removeAll() {
		if (mList != null) {
			// Clears the list object that setData received, so the caller's own list is emptied
			// too.
			mList.clear();
		}
		notifyDataSetChanged();
	}

	public void setColorSchemer(ICBCListSchemer listSchemer) {
		// Does not call notifyDataSetChanged, so rows already on screen keep their old colors
		// until they are bound again, for example through refresh.
		this.mListSchemer = listSchemer;
	}

	public void setData(ArrayList<StaticData8084> data) {
		// Keeps the given list itself rather than a copy, so the caller and this adapter share one
		// list.
		this.mList = data;
		notifyDataSetChanged();
	}

}
