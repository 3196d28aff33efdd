/*
 * Caches an add-indicator row's label and icon views.
 */
package com.icbc.invest.view.sub;

import android.widget.ImageView;
import android.widget.TextView;

class AddIndicatorHolder {
    TextView label;
    ImageView icon;
}
