/*
 * Backs the FundEditorFragment edit list with the screen's currentAgencyStocks, a list of encoded
 * stock strings that it reads and changes in place. Rows show field 2 of each parsed entry and get
 * a RemoveClickListener2 for their position, which routes a tap to the fragment's delete
 * confirmation. deleteStockAt hands the removal to the editor screen when logged in and online,
 * shows a network toast when offline, and calls fragment.removeAt when logged out. Each method
 * that changes the list calls notifyDataSetChanged so the list view redraws.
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

public class StockEditAdapter extends BaseAdapter {
	final FundEditorFragment fragment;

    /** Remember our context so we can use it when constructing views. */
    private Context mContext;
    private LayoutInflater mInflater;
    private MStockEditorScreen editorScreen;

    public StockEditAdapter(FundEditorFragment _fragment, Context context, MStockEditorScreen screen) {
        fragment = _fragment;
        mContext = context;
        editorScreen = screen;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * The screen's field is pointed at the given list, so later edits through this adapter change
     * that same list.
     */
    public void setItems(ArrayList<String> stockList) {
    	fragment.screen.currentAgencyStocks = stockList;
        notifyDataSetChanged();
    }

    /**
     * A null item skips the removal; otherwise position picks the entry to drop.
     */
    public void removeItem(String[] item, int position) {
        if(item != null) {
            fragment.screen.currentAgencyStocks.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * 获取删除的股票信息
     */
    public String[] getItemFields(int position) {
        // Returns the unparsed string wrapped in a one-element array.
        String stock = fragment.screen.currentAgencyStocks.get(position);
        return new String[]{stock};
    }

    /**
     * 删除股票
     */
    public void deleteStockAt(final int index) {
    	// Logged in and online sends code, kind and market to the editor screen; logged in but
    	// offline only shows a toast; logged out removes the entry locally through the fragment.
    	final int position = index;
        if (AppState.isLoggedIn()) {
            if(AppState.netAvailable) {
            	
                // Fields 0, 1 and 3 are read as code, kind and market, so the entry must parse to
                // at least four fields.
                String[] item = StockUtils.parseString(fragment.screen.currentAgencyStocks.get(position));
                String stockCode = item[0];
                String stockKind = item[1];
                String stockMarket = item[3];
                editorScreen.uploadStockRemoval(position, stockMarket, stockCode, stockKind);
            } else {
                editorScreen.showToast(R.string.net_exception);
            }
        } else {
            fragment.removeAt(position);
        }

        // Notifies in all three branches, even when nothing was removed.
        notifyDataSetChanged();

        if (position > fragment.screen.currentAgencyStocks.size() - 1) {
        }
    }

    /**
     * Only item[0] is stored, matching what getItemFields wraps.
     */
    public void insertItem(String[] item, int position) {
        fragment.screen.currentAgencyStocks.add(position, item[0]);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows.
        if(fragment.screen.currentAgencyStocks != null && fragment.screen.currentAgencyStocks.size() > 0) {
            return fragment.screen.currentAgencyStocks.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return getItemFields(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Make a view to hold each row.
     *
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {  
    	// A recycled row reuses its ViewHolder; text, listener, handle visibility and theme are
    	// reapplied each time because the row may now show another position.
    	ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_click_remove, null);
            holder = new ViewHolder(this);
            holder.text = (TextView) convertView.findViewById(R.id.text);
            holder.removeButton = (ImageView) convertView.findViewById(R.id.click_remove);
            holder.dragHandle = (ImageView) convertView.findViewById(R.id.drag_handle);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String[] item = StockUtils.parseString(fragment.screen.currentAgencyStocks.get(position));
        holder.text.setText(item[2]);
        holder.removeButton.setOnClickListener(new RemoveClickListener2(this, position));
        // The handle is visible only when logged out, where deleteStockAt removes entries locally.
        if (AppState.isLoggedIn()) {
        	holder.dragHandle.setVisibility(View.GONE);
        } else {
        	holder.dragHandle.setVisibility(View.VISIBLE);
        }
        holder.removeButton.setImageResource(fragment.theme.stockEditDelDrawable);
        holder.dragHandle.setImageResource(fragment.theme.dragImgDrawable);
        holder.text.setTextColor(fragment.theme.listTextColor);
        convertView.setBackgroundDrawable(InvestUtils.createStateDrawable(fragment.getActivity(), fragment.theme.listBackColor, fragment.theme.listBackColorPress));
        return convertView;
    }
}
