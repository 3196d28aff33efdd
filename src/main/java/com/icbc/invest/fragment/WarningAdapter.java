/*
 * Feeds the warning settings list from the shared AppState.warningList, which WarningSetFragment
 * creates before attaching this adapter. Each row shows the stock name and code, then one line per
 * set condition packed upward. It ends with either an arrow or, in edit mode, a delete button
 * wired to DeleteClickListener. EditToggleListener flips edit mode and the fragment resets it when
 * the list empties. After changing either the list or editMode, callers must notify the adapter.
 */
package com.icbc.invest.fragment;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.icbc.invest.AppState;
import com.icbc.invest.R;
import com.icbc.invest.util.InvestUtils;
import com.icbc.invest.vo.WarningItem;

class WarningAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Read on every bind, so a change shows only after the adapter is notified.
	 */
	boolean editMode = false;
	final WarningSetFragment fragment;

	public WarningAdapter(WarningSetFragment fragment) {
		this.fragment = fragment;
		inflater = LayoutInflater.from(fragment.getActivity());
	}

	@Override
	public int getCount() {
		// A null list counts as empty instead of failing.
		return AppState.warningList != null ? AppState.warningList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return AppState.warningList != null ? AppState.warningList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they do not stay stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WarningViewHolder holder;
		
		// Rows are recycled: the holder built on first inflation is kept in the view's tag and
		// reused on later binds.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.message_warn_listitem, null);
			holder = new WarningViewHolder(this);
			// The seven text views are looked up by name suffix 0 to 6 in the app's own package.
			for (int i = 0; i < holder.textRows.length; i++) {
				holder.textRows[i] = (TextView) convertView.findViewById(fragment.getActivity().getResources().getIdentifier("message_warn_listitem_tv" + i,
						"id", fragment.getActivity().getPackageName()));
				// The text size is the shared button size divided by the scale factor, in dip.
				holder.textRows[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppState.buttonTextSize / AppState.scaleFactor);
			}
			holder.btnDelete = (Button) convertView.findViewById(R.id.btDelete);
			holder.imgRightArrow = (ImageView) convertView.findViewById(R.id.arrow);

			// 关联实例
			convertView.setTag(holder);
		} else {
			holder = (WarningViewHolder) convertView.getTag();
		}
		
		// Reads the shared list directly, so it must not change between getCount and binding
		// without a notify.
		WarningItem item = AppState.warningList.get(position);
		holder.textRows[0].setText(item.getmWarningName() + "(" + InvestUtils.stripMarketPrefix(item.getmWarningCode()) + ")");
		int decimalNum = item.getmDecimalNum();
		// A negative value means the condition is unset. Prices use the item's own decimal count,
		// while percentages always use two decimals.
		int nextRow = 1;
		// nextRow packs the shown conditions upward, e.g. only a below price and day fall use
		// rows 1 and 2.
		if (item.getmOverPrice() >= 0) {
			holder.textRows[nextRow].setText(fragment.labels[0] + InvestUtils.padDecimalZeros(item.getmOverPrice(), decimalNum));
			holder.textRows[nextRow++].setVisibility(View.VISIBLE);
		}
		if (item.getmBelowPrice() >= 0) {
			holder.textRows[nextRow].setText(fragment.labels[1] + InvestUtils.padDecimalZeros(item.getmBelowPrice(), decimalNum));
			holder.textRows[nextRow++].setVisibility(View.VISIBLE);
		}
		if (item.getmDayIncrease() >= 0) {
			holder.textRows[nextRow].setText(fragment.labels[2] + InvestUtils.padDecimalZeros(item.getmDayIncrease(), 2) + "%");
			holder.textRows[nextRow++].setVisibility(View.VISIBLE);
		}
		if (item.getmDayFall() >= 0) {
			holder.textRows[nextRow].setText(fragment.labels[3] + InvestUtils.padDecimalZeros(item.getmDayFall(), 2) + "%");
			holder.textRows[nextRow++].setVisibility(View.VISIBLE);
		}
		if (item.getmDayHandOver() >= 0) {
			holder.textRows[nextRow].setText(fragment.labels[4] + InvestUtils.padDecimalZeros(item.getmDayHandOver(), 2) + "%");
			holder.textRows[nextRow++].setVisibility(View.VISIBLE);
		}
		if (item.getmDayLandMine() == 1) {
			// The landmine condition has no value, only its label, and is shown only when its flag
			// is exactly 1.
			holder.textRows[nextRow].setText(fragment.labels[5]);
			holder.textRows[nextRow++].setVisibility(View.VISIBLE);
		}
		// The unused rows must be hidden because a recycled view may still show rows from a longer
		// item. With at most six conditions, nextRow stays within the seven rows.
		for (int i = nextRow; i < 7; i++) {
			holder.textRows[i].setVisibility(View.GONE);
		}

		if (editMode){
			holder.btnDelete.setVisibility(View.VISIBLE);
			holder.imgRightArrow.setVisibility(View.GONE);
		}
		else{
			holder.btnDelete.setVisibility(View.GONE);
			holder.imgRightArrow.setVisibility(View.VISIBLE);
		}

		// A fresh listener is set on every bind, so a recycled button deletes the item shown now
		// and not an earlier one.
		int warningId = item.getmWarningId();

		// 设置删除
		holder.btnDelete.setOnClickListener(new DeleteClickListener(this, warningId));

		return convertView;
	}

}
