/*
 * Shows a list of strings as centred 16sp TextViews whose colours follow themeColors.style.
 * getView builds a new TextView on every call and ignores convertView, so no row carries state
 * over from a recycled view.
 */
package com.icbc.invest.stocklist;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.icbc.invest.R;
import com.icbc.invest.util.AppUtils;
import com.icbc.invest.util.theme.ListThemeColors;

import java.util.ArrayList;

public class MenuAdapter extends BaseAdapter {

    ArrayList<String> items;
    Context context;
    ListThemeColors themeColors;

    public MenuAdapter(Context context, ArrayList<String> items, ListThemeColors themeColors) {
        this.context = context;
        this.items = items;
        this.themeColors = themeColors;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = new TextView(context);
        textView.setText(items.get(position));
        textView.setTextSize(16.0F);
        // A null themeColors and style 1 both give black text on selector_list, while style 2
        // gives white text on selector_list_. Any other style keeps the TextView's default text
        // colour and sets no background.
        if (this.themeColors == null) {
            textView.setTextColor(Color.BLACK);
            textView.setBackgroundResource(R.drawable.selector_list);
        } else if (this.themeColors.style == 1) {
            textView.setTextColor(Color.BLACK);
            textView.setBackgroundResource(R.drawable.selector_list);
        } else if (this.themeColors.style == 2) {
            textView.setTextColor(Color.WHITE);
            textView.setBackgroundResource(R.drawable.selector_list_);
        }
        // The gravity value 1 is Gravity.CENTER_HORIZONTAL.
        textView.setGravity(1);
        // Top and bottom padding are 10 dp each, converted through AppUtils.dpToPx; left and right
        // padding stay 0.
        textView.setPadding(0, AppUtils.dpToPx(this.context, 10), 0, AppUtils.dpToPx(this.context, 10));
        return textView;
    }
}
