/*
 * Adapts the Launcher screen's indicatorNames array into list rows using the view-holder pattern.
 * A row is inflated and its label and icon cached in a LauncherHolder only when no recycled view
 * is given. A reused row takes its holder from the tag, and only its label text is updated.
 */
package com.icbc.invest.view.sub;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.icbc.invest.R;

class LauncherAdapter extends BaseAdapter {
    final Launcher screen;

    LauncherAdapter(Launcher launcher) {
        screen = launcher;
    }

    @Override
    public int getCount() {
        return screen.indicatorNames.length;
    }

    @Override
    public Object getItem(int position) {
        return screen.indicatorNames[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LauncherHolder holder;
        if (convertView == null) {
            convertView = screen.mInflater.inflate(R.layout.indicator_item, null);
            holder = new LauncherHolder();
            holder.label = (TextView) convertView.findViewById(R.id.indicator_item_text);
            holder.icon = (ImageView) convertView.findViewById(R.id.indicator_icon);
            convertView.setTag(holder);
        } else {
            holder = (LauncherHolder) convertView.getTag();
        }

        // Only the text is set here; the icon keeps whatever the layout defines.
        holder.label.setText(screen.indicatorNames[position]);

        return convertView;
    }
}
