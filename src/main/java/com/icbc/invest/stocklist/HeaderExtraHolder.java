/*
 * Caches the icon, title and count views of one HeaderExtra cell.
 */
package com.icbc.invest.stocklist;

import android.widget.ImageView;
import android.widget.TextView;

class HeaderExtraHolder {
    ImageView icon;
    TextView title;
    TextView count;
}
