package com.icbc.invest.stocklist;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the image and title views of one TextImgAdapter row.
 */
class ItemHolderTextImg {
    ImageView imageView;
    TextView titleText;
    final TextImgAdapter adapter;

    ItemHolderTextImg(TextImgAdapter adapter) {
        this.adapter = adapter;
    }
}
