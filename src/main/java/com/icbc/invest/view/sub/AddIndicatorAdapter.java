package com.icbc.invest.view.sub;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.icbc.invest.R;

/**
 * The list is backed by the owning AddIndicator's indicatorNames; the count and items come from
 * it.
 */
class AddIndicatorAdapter extends BaseAdapter {
    final AddIndicator self;

    AddIndicatorAdapter(AddIndicator addIndicator) {
        self = addIndicator;
    }

    @Override
    public int getCount() {
        return self.indicatorNames.size();
    }

    @Override
    public Object getItem(int position) {
        return self.indicatorNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final AddIndicatorHolder holder;
        // A fresh row is inflated on every call and convertView is never reused, so every row gets
        // new listeners and colors.
        convertView = self.mInflater.inflate(R.layout.indicator_add_item, null);
        convertView.setBackgroundResource(self.itemBackground);
        holder = new AddIndicatorHolder();
        holder.label = (TextView) convertView
                .findViewById(R.id.indicator_item_text);
        holder.icon = (ImageView) convertView
                .findViewById(R.id.indicator_icon);
        holder.icon.setImageResource(self.addIcon);
        // The row position is stored as the icon's tag, so the shared click listener can tell
        // which item was tapped.
        holder.icon.setTag(position);
        holder.icon.setOnClickListener(self);
        convertView.setTag(holder);
        holder.label.setTextColor(self.textColor);
        holder.label.setText(self.indicatorNames.get(position));

        return convertView;
    }

}
