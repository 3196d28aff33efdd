/*
 * Item click listener that dismisses the CustomHeaderMinute's popupWindow, then passes the click
 * unchanged to the wrapped listener.
 */
package com.icbc.invest.widget;

import android.view.View;
import android.widget.AdapterView;

class MinuteItemClickWrapper implements AdapterView.OnItemClickListener {
    
    final CustomHeaderMinute header;
    final AdapterView.OnItemClickListener listener;
    
    MinuteItemClickWrapper(CustomHeaderMinute header, AdapterView.OnItemClickListener listener) {
        this.header = header;
        this.listener = listener;
    }
    
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dismissal comes first; a null wrapped listener throws only after the popup has already
        // closed.
        this.header.popupWindow.dismiss();
        this.listener.onItemClick(parent, view, position, id);
    }
}
