/*
 * Backs StockEditFragment's drag-sort list with the screen's currentAccumulatedStocks, a list of
 * encoded stock strings that it reads and changes directly instead of keeping its own copy. Each
 * row shows field 2 of its parsed entry and gets a MineRemoveClickListener for its position, so a
 * removal goes through the fragment's confirm dialog and then deleteStockAt. When logged in,
 * removal is handed to editorScreen.uploadStockRemoval and rows hide the drag handle; when logged
 * out, the entry is removed locally and rows can be dragged. Each method that changes the list
 * calls notifyDataSetChanged.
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

public class MineStockEditAdapter extends BaseAdapter {
    final StockEditFragment fragment;

    /** Remember our context so we can use it when constructing views. */
    private Context mContext;
    private LayoutInflater mInflater;
    private MStockEditorScreen editorScreen;

    public MineStockEditAdapter(StockEditFragment _fragment, Context context, MStockEditorScreen screen) {
        fragment = _fragment;
        mContext = context;
        editorScreen = screen;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * The screen's field now refers to the given list, so the adapter and the screen share one
     * list object.
     */
    public void setItems(ArrayList<String> stockList) {
    	fragment.screen.currentAccumulatedStocks = stockList;
        notifyDataSetChanged();
    }

    /**
     * A null item skips the removal; otherwise position selects the entry, and an out-of-range
     * position makes ArrayList.remove throw.
     */
    public void removeItem(String[] item, int position) {
        if(item != null) {
            fragment.screen.currentAccumulatedStocks.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * 获取删除的股票信息
     */
    public String[] getItemFields(int position) {
        // The raw encoded string is wrapped in a one-element array without being parsed.
        String stock = fragment.screen.currentAccumulatedStocks.get(position);
        return new String[]{stock};
    }

    /**
     * 删除股票
     */
    public void deleteStockAt(final int index) {
    	// Three outcomes: logged in and online, the parsed entry goes to the editor screen; logged
    	// in but offline, only a network toast is shown; logged out, the fragment removes the
    	// entry locally.
    	final int position = index;
        if (AppState.isLoggedIn()) {
            if(AppState.netAvailable) {
            	
                // The parsed entry needs at least four fields: 0 is the code, 1 the kind and 3 the
                // market.
                String[] item = StockUtils.parseString(fragment.screen.currentAccumulatedStocks.get(position));
                String stockCode = item[0];
                String stockKind = item[1];
                String stockMarket = item[3];
                editorScreen.uploadStockRemoval(position, stockMarket, stockCode, stockKind);
            } else {
                editorScreen.showToast(R.string.net_exception);
            }
        } else {
        	fragment.removeStock(position);
        }

        // Runs in every branch, including the offline one where nothing was removed.
        notifyDataSetChanged();

        if (position > fragment.screen.currentAccumulatedStocks.size() - 1) {
        }
    }

    /**
     * Only item[0] is stored, matching the one-element arrays that getItemFields returns.
     */
    public void insertItem(String[] item, int position) {
        fragment.screen.currentAccumulatedStocks.add(position, item[0]);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows.
        if(fragment.screen.currentAccumulatedStocks != null && fragment.screen.currentAccumulatedStocks.size() > 0) {
            return fragment.screen.currentAccumulatedStocks.size();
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
    	// A recycled row reuses its holder, but the text, listener, handle visibility and colors
    	// are set again on every bind because the row may now show a different position.
    	MineViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_click_remove, null);
            holder = new MineViewHolder(this);
            holder.text = (TextView) convertView.findViewById(R.id.text);
            holder.removeButton = (ImageView) convertView.findViewById(R.id.click_remove);
            holder.dragHandle = (ImageView) convertView.findViewById(R.id.drag_handle);
            convertView.setTag(holder);
        } else {
            holder = (MineViewHolder) convertView.getTag();
        }

        // Only field 2 of the parsed entry is displayed.
        String[] item = StockUtils.parseString(fragment.screen.currentAccumulatedStocks.get(position));
        holder.text.setText(item[2]);
        holder.removeButton.setOnClickListener(new MineRemoveClickListener(this, position));
        // The drag handle shows only when logged out, the case where deleteStockAt removes entries
        // locally.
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
