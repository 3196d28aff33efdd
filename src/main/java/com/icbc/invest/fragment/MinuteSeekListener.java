package com.icbc.invest.fragment;

import com.icbc.invest.view.MinuteScreen;
import com.icbc.invest.widget.OnValueChangeListener;

/**
 * Passes the selected chart position to the hosting MinuteScreen.
 */
class MinuteSeekListener implements OnValueChangeListener {

    final MinuteFragment page;

    MinuteSeekListener(MinuteFragment owner) {
        page = owner;
    }

    @Override
    public void onValueChanged(int position) {
        ((MinuteScreen) page.hostActivity).selectPosition(position);
    }
}
