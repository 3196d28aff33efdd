/*
 * Adapter for StockEditorFragment's drag-sort list, backed directly by the fragment's
 * editorScreen.currentMetalStocks list of strings, with no private copy. Every add, remove or move
 * edits that shared list in place and then calls notifyDataSetChanged. Each string is split by
 * StockUtils.parseString into code, kind, name and market sign. getView shows the name with a
 * suffix chosen by the kind.
 */
package com.icbc.invest.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.icbc.invest.AppState;
import com.icbc.invest.R;
import com.icbc.invest.model.StockUtils;
import com.icbc.invest.util.InvestUtils;
import com.icbc.invest.view.MStockEditorScreen;

import java.util.ArrayList;

public class StockEditorAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * When built by StockEditorFragment this is the same object as fragment.editorScreen; it is
	 * used here only for the removal upload and toasts.
	 */
	private MStockEditorScreen editorScreen;
	final StockEditorFragment fragment;

	public StockEditorAdapter(StockEditorFragment frag, Context ctx, MStockEditorScreen editorScreen) {
		super();
		this.fragment = frag;
		context = ctx;
		this.editorScreen = editorScreen;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Stores stockList itself as the screen's list, so later edits here change the caller's list.
	 */
	public void setItems(ArrayList<String> stockList) {
		fragment.editorScreen.currentMetalStocks = stockList;
		notifyDataSetChanged();
	}

	/**
	 * A null item does nothing; otherwise only the index which is used, and it must lie in
	 * 0..size-1 or remove throws IndexOutOfBoundsException.
	 */
	public void removeItem(String[] item, int which) {
		if (item == null) {
			return;
		}
		fragment.editorScreen.currentMetalStocks.remove(which);
		notifyDataSetChanged();
	}

	/**
	 * Wraps the raw entry in a one-element array, the form removeItem and insertItem take;
	 * insertItem stores element 0 back, so a move keeps the string unchanged.
	 */
	public String[] getItemArray(int which) {
		return new String[] { fragment.editorScreen.currentMetalStocks.get(which) };
	}

	/**
	 * Logged-in users delete through uploadStockRemoval, and only while the app is in the foreground;
	 * otherwise they see a network toast and nothing is removed. Logged-out users have the entry
	 * removed locally.
	 */
	public void deleteItem(int which) {
		if (AppState.isLoggedIn()) {
			if (AppState.netAvailable) {
				String[] field = StockUtils
						.parseString(fragment.editorScreen.currentMetalStocks
								.get(which));
				// Fields 0, 1 and 3 give code, kind and market sign; field 2, the name, is not
				// sent.
				String code = field[0];
				String type = field[1];
				String marketSign = field[3];
				editorScreen.uploadStockRemoval(which, marketSign, code, type);
			} else {
				editorScreen.showToast(R.string.net_exception);
			}
		} else {
			fragment.removeAt(which);
		}
		// This runs in every branch, including the offline one where nothing was removed.
		notifyDataSetChanged();

		if (which > fragment.editorScreen.currentMetalStocks.size() - 1) {
		}
	}

	/**
	 * Inserts at which and shifts later entries up; which may be 0..size. For example, moving from
	 * 0 to 2 in [A,B,C] first removes A to give [B,C], then inserts at 2 to give [B,C,A].
	 */
	public void insertItem(String[] item, int which) {
		fragment.editorScreen.currentMetalStocks.add(which, item[0]);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the adapter can be attached before onResume supplies
		// data.
		if (fragment.editorScreen.currentMetalStocks != null
				&& fragment.editorScreen.currentMetalStocks.size() > 0) {
			return fragment.editorScreen.currentMetalStocks.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return getItemArray(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so a row's id changes when it moves.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ItemViewHolder holder = null;
		// New row views are inflated and get a holder; recycled views take the holder back from
		// their tag.
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.list_item_click_remove,
					null);
			holder = new ItemViewHolder(this);
			holder.label = (TextView) convertView.findViewById(R.id.text);
			holder.removeButton = (ImageView) convertView
					.findViewById(R.id.click_remove);
			holder.dragHandle = (ImageView) convertView
					.findViewById(R.id.drag_handle);

			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		String[] stockField = StockUtils
				.parseString(fragment.editorScreen.currentMetalStocks
						.get(position));
		holder.label.setText(stockField[2]);
		// Field 1 picks the suffix: "1" appends (先买后卖), "2" appends (先卖后买), and any other value
		// shows the bare name from field 2.
		if (stockField[1].equals("1")) {
			holder.label.setText(stockField[2] + "(先买后卖)");
		} else if (stockField[1].equals("2")) {
			holder.label.setText(stockField[2] + "(先卖后买)");
		} else {
			holder.label.setText(stockField[2]);
		}

		// A fresh listener is set on each bind because a recycled view may now show a different
		// position.
		holder.removeButton.setOnClickListener(new RemoveClickListener(this,
				position));

		// The drag handle is hidden for logged-in users and shown otherwise.
		if (AppState.isLoggedIn()) {
			holder.dragHandle.setVisibility(View.GONE);
		} else {
			holder.dragHandle.setVisibility(View.VISIBLE);
		}

		holder.removeButton
				.setImageResource(fragment.theme.stockEditDelDrawable);
		holder.dragHandle.setImageResource(fragment.theme.dragImgDrawable);
		holder.label.setTextColor(fragment.theme.listTextColor);

		// Gives the row a state background built from the theme's normal and pressed list colours.
		convertView.setBackgroundDrawable(InvestUtils.createStateDrawable(
				fragment.getActivity(), fragment.theme.listBackColor,
				fragment.theme.listBackColorPress));
		return convertView;
	}
}
