/*
 * Holder for one CustomImageHeader's icon, text and root views; only the header is set at
 * construction.
 */
package com.icbc.invest.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class CustomImageHeaderViews {
    
    final CustomImageHeader header;
    ImageView iconView;
    TextView textView;
    View rootView;
    
    CustomImageHeaderViews(CustomImageHeader header) {
        this.header = header;
    }
}
