package com.icbc.invest.stocklist;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the image and title views of one ImageTextAdapter row.
 */
class ItemHolderTextImg {
    ImageView imageView;
    TextView titleText;
    final ImageTextAdapter adapter;

    ItemHolderTextImg(ImageTextAdapter adapter) {
        this.adapter = adapter;
    }
}
