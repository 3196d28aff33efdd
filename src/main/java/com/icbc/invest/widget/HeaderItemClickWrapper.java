/*
 * Item click listener that dismisses the header's popupWindow and then forwards the click
 * unchanged to the wrapped listener.
 */
package com.icbc.invest.widget;

import android.view.View;
import android.widget.AdapterView;

class HeaderItemClickWrapper implements AdapterView.OnItemClickListener {
    
    final CustomHeader header;
    final AdapterView.OnItemClickListener listener;
    
    HeaderItemClickWrapper(CustomHeader header, AdapterView.OnItemClickListener listener) {
        this.header = header;
        this.listener = listener;
    }
    
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The wrapped listener must be non-null; a null one throws only after the popup is already
        // dismissed.
        this.header.popupWindow.dismiss();
        this.listener.onItemClick(parent, view, position, id);
    }
}
