/*
 * Caches the title and divider views of one SubMenuAdapter child row.
 */
package com.icbc.invest.stocklist;

import android.view.View;
import android.widget.TextView;

class ChildHolder {
    TextView titleText;
    View divider;
}
