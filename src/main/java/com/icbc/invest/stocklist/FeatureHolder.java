/*
 * Caches the image and title views of one FeatureListAdapter row, kept as that row's view tag.
 */
package com.icbc.invest.stocklist;

import android.widget.ImageView;
import android.widget.TextView;

class FeatureHolder {
    TextView titleText;
    ImageView imageView;
    final FeatureListAdapter adapter;

    FeatureHolder(FeatureListAdapter adapter) {
        this.adapter = adapter;
    }
}
