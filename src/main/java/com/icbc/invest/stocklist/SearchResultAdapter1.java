/*
 * Lists StaticData8084 search results as single-line names in searchstock_warn_listitem rows. Row
 * views are recycled through a SearchResultHolder1 tag. Every bind resets the text, size, colour
 * and pressed/normal background, so no state carries over between recycled rows. The name gets a
 * suffix chosen from the item's proKinds and signs.
 */
package com.icbc.invest.stocklist;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.icbc.invest.AppState;
import com.icbc.invest.R;
import com.icbc.invest.util.InvestUtils;
import com.icbc.invest.util.theme.ListThemeColors;
import com.icbc.invest.vo.StaticData8084;

import java.util.ArrayList;

public class SearchResultAdapter1 extends BaseAdapter {

    private Context context;
    private ArrayList<StaticData8084> items;
    private ListThemeColors themeColors;

    public SearchResultAdapter1(Context context, ArrayList<StaticData8084> items,
                                ListThemeColors themeColors) {
        this.context = context;
        this.items = items;
        this.themeColors = themeColors;
    }

    @Override
    public int getCount() {

        // A null list counts as empty and gives 0 rows; since size() is never negative, <= 0 holds
        // only for an empty list.
        return (items == null || items.size() <= 0) ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; row data is read from items directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {

        SearchResultHolder1 holder;

        if (convertview == null) {
            convertview = LayoutInflater.from(context).inflate(R.layout.searchstock_warn_listitem, null);
            holder = new SearchResultHolder1(this);
            holder.nameText = (TextView) convertview.findViewById(R.id.search_warn_name_tv);
            convertview.setTag(holder);
        } else {
            holder = (SearchResultHolder1) convertview.getTag();
        }

        // proKinds "1" appends (先买后卖) unless signs is 13127 or 13383, which keep the bare name.
        // "2" appends (先卖后买), and a null or any other kind shows the bare name. For kind "1",
        // getSigns must be non-null or equals throws. For example, kind "2" with name X shows
        // X(先卖后买).
        if (items.get(position).getProKinds() != null && items.get(position).getProKinds().equals("1")) {
            if (items.get(position).getSigns().equals("13127") || items.get(position).getSigns().equals("13383")) {
                holder.nameText.setText(items.get(position).getProName());
            } else {
                holder.nameText.setText(items.get(position).getProName() + "(先买后卖)");
            }
        } else if (items.get(position).getProKinds() != null && items.get(position).getProKinds().equals("2")) {
            holder.nameText.setText(items.get(position).getProName() + "(先卖后买)");
        } else {
            holder.nameText.setText(items.get(position).getProName());
        }

        // The size in dip is AppState.nameTextSize divided by AppState.scaleFactor, read afresh on
        // every bind.
        holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (AppState.nameTextSize / AppState.scaleFactor));

        // themeColors must be non-null, since it is dereferenced on every bind.
        holder.nameText.setTextColor(this.themeColors.fontColor);
        convertview.setBackgroundDrawable(InvestUtils.createStateDrawable(this.context, this.themeColors.listBackColor, this.themeColors.listBackColorPress));
        return convertview;
    }
}
