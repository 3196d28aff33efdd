/*
 * Keeps the label and image of one GridViewImageTextAdapter cell for reuse.
 */
package com.icbc.invest.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class GridViewImageTextHolder {
	final GridViewImageTextAdapter adapter;
	TextView text;
	ImageView image;
	
	GridViewImageTextHolder(GridViewImageTextAdapter adapter) {
		this.adapter = adapter;
	}

}
