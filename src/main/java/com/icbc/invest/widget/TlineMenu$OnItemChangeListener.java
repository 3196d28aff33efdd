/*
 * Callback a menu calls with its type and the newly chosen tab index.
 */
package com.icbc.invest.widget;

public interface TlineMenu$OnItemChangeListener {
    void changed(int type, int index);
}
