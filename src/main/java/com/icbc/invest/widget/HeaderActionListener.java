/*
 * Callback contract with three no-argument hooks: open, close and refresh.
 */
package com.icbc.invest.widget;

public interface HeaderActionListener {
    void onOpen();
    
    void onClose();
    
    void onRefresh();
}
