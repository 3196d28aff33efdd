/*
 * Click handler that moves the host MinuteScreen to page 2; the fragment's activity must be a
 * MinuteScreen or the cast throws.
 */
package com.icbc.invest.fragment;

import android.view.View;

import com.icbc.invest.view.MinuteScreen;

class MinuteClickListener implements View.OnClickListener {

    final MinuteFragment page;

    MinuteClickListener(MinuteFragment owner) {
        page = owner;
    }

    public void onClick(View view) {
        ((MinuteScreen) page.getActivity()).setCurrentPage(2);
    }
}
