/*
 * Hooks to fill a MinuteMenuItem and to bind a CustomHeaderMinute.
 */
package com.icbc.invest.widget;

import android.content.Context;

public interface MinuteMenuListener {
    void onInitMenu(Context context, MinuteMenuItem item);
    
    void onBindHeader(CustomHeaderMinute header);
}
