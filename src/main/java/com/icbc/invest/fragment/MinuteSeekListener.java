/*
 * Forwards an index change to the host MinuteScreen's switchStock; hostActivity must be a
 * MinuteScreen or the cast throws ClassCastException.
 */
package com.icbc.invest.fragment;

import com.icbc.invest.view.MinuteScreen;
import com.icbc.invest.widget.IntValueListener;

class MinuteSeekListener implements IntValueListener {

    final MinuteFragment page;

    MinuteSeekListener(MinuteFragment owner) {
        page = owner;
    }

    @Override
    public void onIndexChanged(int position) {
        ((MinuteScreen) page.hostActivity).switchStock(position);
    }
}
