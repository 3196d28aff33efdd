/*
 * Holds one MenuAdapter2 row's views; only those its layout type uses are set, and the rest stay
 * null.
 */
package com.icbc.invest.stocklist;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class MenuAdapter2Holder {
    TextView titleText;
    ImageView imageView;
    TextView subtitleText;
    RelativeLayout rootLayout;
    final MenuAdapter2 adapter;

    MenuAdapter2Holder(MenuAdapter2 adapter) {
        this.adapter = adapter;
    }
}
