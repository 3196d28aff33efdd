/*
 * Binds a list of StaticData8084 entries to rows that show a product name and two price boxes, one
 * for sale and one for buy, with each price split across separate text views. Entries come from
 * setData, and getView reads each entry's data[0], data[4], data[5], colors[1], signs and
 * proKinds. The two boxes share one background, chosen from the schemer's iColorSchemer and the
 * entry's colors[1]. Tapping a box calls the fragment's itemSaleBuyClick with the product name,
 * the last data element, "marketName|proKinds" and a side flag. The schemer also supplies the row,
 * text and divider colors, and setColorSchemer can replace it before the next refresh.
 */
package com.icbc.invest.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.icbc.invest.Globe;
import com.icbc.invest.R;
import com.icbc.invest.util.Functions;
import com.icbc.invest.util.colorSchemer.ICBCListSchemer;
import com.icbc.invest.view.main.HisStockFragment;
import com.icbc.invest.vo.StaticData8084;

import java.util.ArrayList;

public class HisStockList_VecAdapter extends BaseAdapter {
	/**
	 * Created in the constructor and replaceable through setColorSchemer; getView reads its colors
	 * on every bind, so a replacement shows after refresh.
	 */
	private ICBCListSchemer mListSchemer;
	/**
	 * Null until setData is called; it holds the caller's list by reference, not a copy.
	 */
	ArrayList<StaticData8084> mList;
	HisStockFragment mFragment;
	private Context mContext;

	/**
	 * 股票列表Adapter
	 * 
	 * @param context
	 * */
	public HisStockList_VecAdapter(Context context, HisStockFragment f) {
		mContext = context;
		mFragment = f;
		mListSchemer = new ICBCListSchemer(mContext);
	}

	/**
	 * 设置List项的颜色按下状态
	 * 
	 * @param context
	 * @param normal 常态时的背景颜色
	 * @param pressed 按下时的背景颜色
	 * @return StateListDrawable
	 */
	private StateListDrawable addStateDrawable(Context context, int normal,
			int pressed) {
		// StateListDrawable returns the first added state set that matches, so the pressed sets
		// are added before the enabled one and the empty set comes last as the fallback.
		StateListDrawable sd = new StateListDrawable();
		ColorDrawable unFocused = new ColorDrawable(normal);
		ColorDrawable focused = new ColorDrawable(pressed);

		sd.addState(new int[] { android.R.attr.state_pressed,
				android.R.attr.state_enabled }, focused);
		sd.addState(new int[] { android.R.attr.state_pressed }, focused);
		sd.addState(new int[] { android.R.attr.state_enabled }, unFocused);
		sd.addState(new int[] {}, unFocused);

		return sd;
	}

	public int getCount() {
		// Before setData has been called, the list reports zero rows.
		return mList != null ? mList.size() : 0;
	}

	public Object getItem(int position) {
		return mList != null ? mList.get(position).getData()[position] : null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Each view is inflated once and its child lookups are cached in the tag; because recycled
		// views carry the previous row's state, every branch below sets all visibilities again.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.diagnosis_list_tab_item, null);
			holder = new ViewHolder();
			holder.productName = (TextView) convertView
					.findViewById(R.id.product_name);
			holder.priceMargin = (TextView) convertView
					.findViewById(R.id.price_margin);

			holder.saleRect = (LinearLayout) convertView
					.findViewById(R.id.sale_rect);
			holder.saleName = (TextView) convertView.findViewById(R.id.name1);

			holder.saleInt = (TextView) convertView.findViewById(R.id.int1);
			holder.salePoint = (TextView) convertView.findViewById(R.id.point1);
			holder.saleFraction1 = (TextView) convertView
					.findViewById(R.id.fraction1_1);
			holder.saleFraction2 = (TextView) convertView
					.findViewById(R.id.fraction1_2);

			holder.buyRect = (LinearLayout) convertView
					.findViewById(R.id.buy_rect);
			holder.buyName = (TextView) convertView.findViewById(R.id.name2);

			holder.buyInt = (TextView) convertView.findViewById(R.id.int2);
			holder.buyPoint = (TextView) convertView.findViewById(R.id.point2);
			holder.buyFraction1 = (TextView) convertView
					.findViewById(R.id.fraction2_1);
			holder.buyFraction2 = (TextView) convertView
					.findViewById(R.id.fraction2_2);

			holder.itemDivider = (View) convertView
					.findViewById(R.id.item_diver);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 股票名称
		if (mList.get(position).getProKinds() != null
				&& mList.get(position).getProKinds().equals("1")) {
			// proKinds "1" and "2" each append their own suffix to data[0]; null or any other
			// value shows data[0] alone.
			holder.productName.setText(mList.get(position).getData()[0] + "(先买后卖)");
		} else if (mList.get(position).getProKinds() != null
				&& mList.get(position).getProKinds().equals("2")) {
			holder.productName.setText(mList.get(position).getData()[0] + "(先卖后买)");
		} else {
			holder.productName.setText(mList.get(position).getData()[0]);
		}
		// Unit 1 is TypedValue.COMPLEX_UNIT_DIP, and the size is the global font size divided by
		// Globe.scal.
		holder.productName.setTextSize(1, Globe.stockPondFontNormal/ Globe.scal);

		// 卖价
		String saleStr = mList.get(position).getData()[4];
		// The "--" placeholder is shown only in saleFraction1, and the other price parts are
		// hidden.
		if (saleStr != null && saleStr.equals("--")) {
			holder.saleFraction1.setVisibility(View.VISIBLE);
			holder.saleFraction1.setText("--");
			holder.salePoint.setVisibility(View.GONE);
			holder.saleInt.setVisibility(View.GONE);
			holder.saleFraction2.setVisibility(View.GONE);
		} else if (saleStr != null && saleStr.length() < 10 && saleStr.split("\\.").length > 1) {
			// Example: "12.3456" shows int "12", fraction1 "34" and fraction2 "56"; "12.3" shows
			// "12" and "3" with fraction2 hidden. Only strings shorter than 10 characters that
			// contain a dot take this branch.
			holder.salePoint.setVisibility(View.VISIBLE);
			holder.saleInt.setVisibility(View.VISIBLE);

			holder.saleFraction1.setVisibility(View.VISIBLE);
			holder.saleFraction2.setVisibility(View.VISIBLE);

			holder.saleInt.setText(saleStr.split("\\.")[0]);
			if (saleStr.split("\\.")[1].length() > 2) {
				holder.saleFraction1.setText(saleStr.split("\\.")[1].substring(
						0, 2));
				holder.saleFraction2.setText(saleStr.split("\\.")[1]
						.substring(2));
			} else {
				// A fraction of at most two digits is used whole, since substring(0, length) is
				// the full string.
				holder.saleFraction1.setText(saleStr.split("\\.")[1].substring(
						0, saleStr.split("\\.")[1].length()));
				holder.saleFraction2.setVisibility(View.GONE);
			}
		} else {
			// Prices without a dot, or of 10 or more characters such as "1234567.89", are shown
			// unsplit in saleInt.
			holder.saleInt.setVisibility(View.VISIBLE);
			holder.saleInt.setText(saleStr);
			holder.salePoint.setVisibility(View.GONE);
			holder.saleFraction1.setVisibility(View.GONE);
			holder.saleFraction2.setVisibility(View.GONE);
		}

		// 买价
		String buyStr = mList.get(position).getData()[5];
		// The buy price follows exactly the same rules as the sale price, applied to data[5].
		if (buyStr != null && buyStr.equals("--")) {
			holder.buyFraction1.setVisibility(View.VISIBLE);
			holder.buyFraction1.setText("--");
			holder.buyPoint.setVisibility(View.GONE);
			holder.buyInt.setVisibility(View.GONE);
			holder.buyFraction2.setVisibility(View.GONE);
		} else if (buyStr != null && buyStr.length() < 10 && buyStr.split("\\.").length > 1) {
			holder.buyPoint.setVisibility(View.VISIBLE);
			holder.buyInt.setVisibility(View.VISIBLE);

			holder.buyFraction1.setVisibility(View.VISIBLE);
			holder.buyFraction2.setVisibility(View.VISIBLE);

			holder.buyInt.setText(buyStr.split("\\.")[0]);
			if (buyStr.split("\\.")[1].length() > 2) {
				holder.buyFraction1.setText(buyStr.split("\\.")[1].substring(0,
						2));
				holder.buyFraction2.setText(buyStr.split("\\.")[1]
						.substring(2));
			} else {
				holder.buyFraction1.setText(buyStr.split("\\.")[1].substring(0,
						buyStr.split("\\.")[1].length()));
				holder.buyFraction2.setVisibility(View.GONE);
			}
		} else {
			holder.buyInt.setVisibility(View.VISIBLE);
			holder.buyInt.setText(buyStr);
			holder.buyPoint.setVisibility(View.GONE);
			holder.buyFraction1.setVisibility(View.GONE);
			holder.buyFraction2.setVisibility(View.GONE);
		}

		// 颜色标识
		if (mListSchemer.iColorSchemer == 1) {
			// colors[1] is compared with two fixed values, each giving its own drawable; any other
			// value gets the neutral one. iColorSchemer 1 selects the night drawable set.
			if (mList.get(position).getColors()[1] == -11229395) {
				holder.saleRect.setBackgroundDrawable(mContext.getResources()
						.getDrawable(R.drawable.sale_rect_bg_up_night1));
				holder.buyRect.setBackgroundDrawable(mContext.getResources()
						.getDrawable(R.drawable.sale_rect_bg_up_night1));
			} else if (mList.get(position).getColors()[1] == -3866610) {
				holder.saleRect.setBackgroundDrawable(mContext.getResources()
						.getDrawable(R.drawable.sale_rect_bg_down_night1));
				holder.buyRect.setBackgroundDrawable(mContext.getResources()
						.getDrawable(R.drawable.sale_rect_bg_down_night1));
			} else {
				holder.saleRect.setBackgroundDrawable(mContext.getResources()
						.getDrawable(R.drawable.sale_rect_bg_night1));
				holder.buyRect.setBackgroundDrawable(mContext.getResources()
						.getDrawable(R.drawable.sale_rect_bg_night1));
			}
		} else {
			// For any other iColorSchemer value, the day drawable set is used with the same
			// colors[1] comparison.
			if (mList.get(position).getColors()[1] == -11229395) {
				holder.saleRect.setBackgroundDrawable(mContext.getResources()
						.getDrawable(R.drawable.sale_rect_bg_up_day1));
				holder.buyRect.setBackgroundDrawable(mContext.getResources()
						.getDrawable(R.drawable.sale_rect_bg_up_day1));
			} else if (mList.get(position).getColors()[1] == -3866610) {
				holder.saleRect.setBackgroundDrawable(mContext.getResources()
						.getDrawable(R.drawable.sale_rect_bg_down_day1));
				holder.buyRect.setBackgroundDrawable(mContext.getResources()
						.getDrawable(R.drawable.sale_rect_bg_down_day1));
			} else {
				holder.saleRect.setBackgroundDrawable(mContext.getResources()
						.getDrawable(R.drawable.app_bg_item3_day));
				holder.buyRect.setBackgroundDrawable(mContext.getResources()
						.getDrawable(R.drawable.app_bg_item3_day));
			}
		}
		// Click listeners are attached only when the row has a market sign; otherwise they are
		// cleared. The sign must parse as an int.
		if(mList.get(position).getSigns()!=null){
			// The market name is worked out once, when the row is bound, and both listeners
			// capture it.
			final String marketNameByMarketSign = Functions.getMarketNameByMarketSign(Integer.parseInt(mList.get(position).getSigns()));
			holder.saleRect.setOnClickListener(new android.view.View.OnClickListener(){
				@Override
				public void onClick(View v) {
					
					// The listener reads mList when it is clicked, using the captured position, so
					// it uses whatever entry sits at that index at click time. The last argument,
					// 1, marks the sale side.
					mFragment.itemSaleBuyClick(mList.get(position).getData()[0],mList.get(position).getData()[mList.get(position).getData().length-1],marketNameByMarketSign+"|"+mList.get(position).getProKinds(), 1);
				}
			});
			holder.buyRect.setOnClickListener(new android.view.View.OnClickListener(){
				@Override
				public void onClick(View v) {
					
					// Same arguments as the sale box, with 0 marking the buy side.
					mFragment.itemSaleBuyClick(mList.get(position).getData()[0],mList.get(position).getData()[mList.get(position).getData().length-1],marketNameByMarketSign+"|"+mList.get(position).getProKinds(), 0);
				}
			});
		} else {
			// Clearing is needed because a recycled view may still hold listeners from a row that
			// had a sign.
			holder.saleRect.setOnClickListener(null);
			holder.buyRect.setOnClickListener(null);
		}
		// 按下状态
		convertView.setBackgroundDrawable(addStateDrawable(mContext,
				mListSchemer.listBackColor, mListSchemer.listBackColorPress));
		// A new state drawable and fresh colors are applied on every bind, so a changed schemer
		// reaches rows as they are rebound.
		holder.productName.setTextColor(mListSchemer.listTextColor);
		holder.itemDivider.setBackgroundColor(mListSchemer.listUnderLineColor);
		return convertView;
	}

	public void refresh() {
		// Rebinds the visible rows, for example after setColorSchemer has swapped the schemer.
		notifyDataSetChanged();
	}

	/**
	 * 清空列表数据
	 * */
	public void removeAll() {
		// Clears the same list object that was handed to setData, so the caller's list is emptied
		// too.
		if (mList != null)
			mList.clear();
		this.notifyDataSetChanged();
	}

	public void setColorSchemer(ICBCListSchemer listSchemer) {
		mListSchemer = listSchemer;
	}

	public void setData(ArrayList<StaticData8084> list) {
		// Replaces the reference and redraws; later changes the caller makes to this list show on
		// the next notify.
		mList = list;
		notifyDataSetChanged();
	}

	class ViewHolder {
		TextView productName;// 股票名称
		TextView priceMargin;

		/**
		 * 卖价框
		 */
		LinearLayout saleRect;
		TextView saleName;// 卖字符串
		TextView saleInt;// 价格整数部分
		TextView salePoint;// 价格小数点
		TextView saleFraction1;// 价格小数前两位
		TextView saleFraction2;// 价格小数其余位

		/**
		 * 买价框
		 */
		LinearLayout buyRect;
		TextView buyName;// 买字符串
		TextView buyInt;// 价格整数部分
		TextView buyPoint;// 价格小数点
		TextView buyFraction1;// 价格小数前两位
		TextView buyFraction2;// 价格小数其余位

		View itemDivider;
	}
}
