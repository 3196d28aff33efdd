/*
 * Shows FreeStockVo entries as one-line titles by inflating stock_pop_item and keeping its name
 * TextView in a StockPopViewHolder stored as the row's tag, so recycled rows skip findViewById.
 * setItems replaces the list and calls notifyDataSetChanged so the list view redraws with the new
 * rows.
 */
package com.icbc.invest.stocklist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.icbc.invest.R;
import com.icbc.invest.vo.FreeStockVo;

import java.util.List;

public class FreeStockAdapter extends BaseAdapter {

    private List<FreeStockVo> items;
    private LayoutInflater inflater;
    private Context context;

    public FreeStockAdapter(Context context, List<FreeStockVo> items) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.items = items;
    }

    public void setItems(List<FreeStockVo> items) {
        this.items = items;
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows, so getView is never asked for a row
        // of a null list.
        return items != null && items.size() > 0 ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StockPopViewHolder viewHolder = null;
        if (convertView == null) {
            // Inflating with a null parent means the item root's layout parameters are not
            // resolved against the list.
            convertView = inflater.inflate(R.layout.stock_pop_item, null);
            viewHolder = new StockPopViewHolder(this);
            viewHolder.title = (TextView) convertView.findViewById(R.id.stock_pop_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (StockPopViewHolder) convertView.getTag();
        }

        String tradeType = items.get(position).getTradeType();

        // Trade type "1" appends 先买后卖 and "2" appends 先卖后买; any other value, null included, shows
        // only the product name.
        if (tradeType != null && tradeType.equals("1")){
            viewHolder.title.setText(items.get(position).getProName()+"(先买后卖)");
        }else if (tradeType != null && tradeType.equals("2")){
            viewHolder.title.setText(items.get(position).getProName()+"(先卖后买)");
        }else {
            viewHolder.title.setText(items.get(position).getProName());
        }



        return convertView;
    }
}
