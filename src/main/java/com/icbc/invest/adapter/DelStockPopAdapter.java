/*
 * Shows a list of FreeStockVo records as single-line rows, each with the product name and a suffix
 * chosen by the trade type. The adapter keeps the list reference it is given rather than copying
 * it. It inflates a row layout only when no recycled view is offered, and keeps the row's label in
 * a DelStockPopViewHolder stored as the view's tag.
 */
package com.icbc.invest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.icbc.invest.R;
import com.icbc.invest.vo.FreeStockVo;

import java.util.List;

public class DelStockPopAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	private List<FreeStockVo> mList;

	public DelStockPopAdapter(Context context, List<FreeStockVo> list) {
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
		this.mList = list;
	}

	@Override
	public int getCount() {
		// A null or empty list reports zero rows, so a missing list shows an empty popup instead
		// of failing.
		if (mList != null && mList.size() > 0) {
			return mList.size();
		} else
			return 0;
	}

	@Override
	public Object getItem(int position) {
		// No record or id is exposed here; the record for a row is only reachable through the list
		// passed to the constructor.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DelStockPopViewHolder viewHolder;
		// Only a fresh view is inflated and searched for its label; a recycled view brings its
		// holder back through its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(2130903306,
					null);
			viewHolder = new DelStockPopViewHolder(this);
			viewHolder.bankName = (TextView) convertView
					.findViewById(R.id.bank_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (DelStockPopViewHolder) convertView.getTag();
		}
		// Type "1" appends the buy-first-then-sell suffix and "2" the sell-first-then-buy suffix.
		// Any other value, null included, shows the bare name, so name "X" with type "2" becomes
		// "X(先卖后买)".
		String tarderType = mList.get(position).getTradeType();
		if (tarderType != null && tarderType.equals("1"))
			viewHolder.bankName.setText(mList.get(position).getProName()
					+ "(先买后卖)");
		else if (tarderType != null && tarderType.equals("2"))
			viewHolder.bankName.setText(mList.get(position).getProName()
					+ "(先卖后买)");
		else
			viewHolder.bankName.setText(mList.get(position).getProName());
		return convertView;
	}
}
