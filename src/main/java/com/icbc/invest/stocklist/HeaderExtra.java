/*
 * Turns three parallel arrays (ids, icon resources and titles) into HeaderExtraItem cells of
 * ui_popup_grid_item, recycled through a HeaderExtraHolder tag. Each bind sets the icon and title
 * and shows countText only on the cell whose item id equals selectedId. Item ids, not positions,
 * serve as both the adapter ids and the cell view ids.
 */
package com.icbc.invest.stocklist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.icbc.invest.R;

import java.util.ArrayList;
import java.util.List;

public class HeaderExtra extends BaseAdapter {

    private List<HeaderExtraItem> items;
    private LayoutInflater inflater;
    private String countText;
    private int selectedId;

    /**
     * One entry per id, with the icon and title at the same index.
     */
    public HeaderExtra(Context context, int[] ids, int[] icons, String[] titles) {
        inflater = LayoutInflater.from(context);
        items = new ArrayList<HeaderExtraItem>();
        // The loop is driven by ids.length, so icons and titles need at least as many entries. For
        // example, 3 ids with 2 icons throws ArrayIndexOutOfBoundsException at i = 2; extra
        // entries are ignored.
        for (int i = 0; i < ids.length; i++) {
            HeaderExtraItem item = new HeaderExtraItem();
            item.id = ids[i];
            item.iconRes = icons[i];
            item.text = titles[i];
            items.add(item);
        }
    }

    public HeaderExtraItem getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the item's own id, so this value matches the id given to the cell view in
        // getView.
        return items.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HeaderExtraHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ui_popup_grid_item, null);
            holder = new HeaderExtraHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.count = (TextView) convertView.findViewById(R.id.count);
            convertView.setTag(holder);
        } else {
            holder = (HeaderExtraHolder) convertView.getTag();
        }

        HeaderExtraItem item = items.get(position);
        holder.icon.setImageResource(item.iconRes);
        holder.title.setText(item.text);

        // The else branch clears a count left on a recycled cell. INVISIBLE keeps the count view's
        // space in the layout.
        if (item.id == selectedId) {
            holder.count.setVisibility(View.VISIBLE);
            holder.count.setText(countText);
        } else {
            holder.count.setVisibility(View.INVISIBLE);
        }
        // Gives the cell view the item id: for example, ids {5, 9} yield views whose getId()
        // returns 5 and 9.
        convertView.setId(item.id);
        return convertView;
    }
}
