/*
 * Hooks to fill a HeaderMenuItem and to bind a CustomHeader.
 */
package com.icbc.invest.widget;

import android.content.Context;

public interface HeaderMenuListener {
    void onInitMenu(Context context, HeaderMenuItem item);
    
    void onBindHeader(CustomHeader header);
}
