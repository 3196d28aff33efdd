/*
 * Caches a launcher row's label and icon views.
 */
package com.icbc.invest.view.sub;

import android.widget.ImageView;
import android.widget.TextView;

class LauncherHolder {
    TextView label;
    ImageView icon;
}
