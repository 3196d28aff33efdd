/*
 * Binds a list of maps to item_new_feature rows, showing the drawable resource stored under
 * "imgId" and the text stored under "text". A view is inflated only when convertView is null, and
 * its FeatureHolder is stored as the view tag so recycled rows skip the findViewById lookups.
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
import java.util.HashMap;

public class FeatureListAdapter extends BaseAdapter {

    private ArrayList<HashMap<String, Object>> items;
    private LayoutInflater inflater;
    private Context context;

    public FeatureListAdapter(Context context, ArrayList<HashMap<String, Object>> items) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FeatureHolder holder;

        if (convertView == null) {
            holder = new FeatureHolder(this);
            convertView = inflater.inflate(R.layout.item_new_feature, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.item_img);
            holder.titleText = (TextView) convertView.findViewById(R.id.item_title);
            convertView.setTag(holder);
        } else {
            holder = (FeatureHolder) convertView.getTag();
        }
        // "imgId" must map to an Integer: a missing key makes intValue throw NullPointerException,
        // and any other type throws ClassCastException.
        Integer imgID = (Integer) items.get(position).get("imgId");
        int itemId = imgID.intValue();
        // Both views are set on every bind, so a recycled row never keeps the previous item's
        // image or title.
        holder.imageView.setImageResource(itemId);
        holder.titleText.setText((String) items.get(position).get("text"));
        return convertView;
    }
}
