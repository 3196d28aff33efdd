/*
 * Holds a text view and an image view as two package-visible fields.
 */
package com.icbc.invest.view.sub;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	TextView text;
	ImageView icon;
}
