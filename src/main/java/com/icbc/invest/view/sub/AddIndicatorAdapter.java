/*
 * Adapts the indicator names held by the AddIndicator screen into list rows, each showing a name
 * and an add icon. Every row gets the screen's theme background and text color, and its icon
 * carries the row position as its tag. The screen itself is the icon's click listener, so it can
 * read which row was tapped from that tag.
 */
package com.icbc.invest.view.sub;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.icbc.invest.R;

class AddIndicatorAdapter extends BaseAdapter {
    final AddIndicator screen;

    AddIndicatorAdapter(AddIndicator addIndicator) {
        screen = addIndicator;
    }

    @Override
    public int getCount() {
        return screen.indicatorNames.size();
    }

    @Override
    public Object getItem(int position) {
        return screen.indicatorNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final AddIndicatorHolder holder;
        // A new row is inflated on every call instead of reusing convertView, so the holder stored
        // as the row's tag is never read back.
        convertView = screen.mInflater.inflate(R.layout.indicator_add_item, null);
        convertView.setBackgroundResource(screen.itemBackground);
        holder = new AddIndicatorHolder();
        holder.label = (TextView) convertView
                .findViewById(R.id.indicator_item_text);
        holder.icon = (ImageView) convertView
                .findViewById(R.id.indicator_icon);
        holder.icon.setImageResource(screen.addIcon);
        // The position is stored as an Integer so the click handler can map the icon back to the
        // entry in indicatorNames.
        holder.icon.setTag(position);
        holder.icon.setOnClickListener(screen);
        convertView.setTag(holder);
        holder.label.setTextColor(screen.textColor);
        holder.label.setText(screen.indicatorNames.get(position));

        return convertView;
    }

}
