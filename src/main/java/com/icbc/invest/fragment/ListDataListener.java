/*
 * Passes detail rows and their colors from a data-change callback into page.detailCtrl, showing
 * the control when data arrives and hiding it when items is null.
 */
package com.icbc.invest.fragment;

import android.view.View;

import com.icbc.invest.widget.OnDataChangeListener;

import java.util.ArrayList;

class ListDataListener implements OnDataChangeListener {

    final MinuteFragment page;

    ListDataListener(MinuteFragment owner) {
        page = owner;
    }

    @Override
    public void onDataChanged(ArrayList<String> items, ArrayList<Integer> colors) {
        if (items == null) {
            page.detailCtrl.setVisibility(View.GONE);
            return;
        }
        page.detailCtrl.setData(items, colors);
        page.detailCtrl.setVisibility(View.VISIBLE);
        // postInvalidate schedules a redraw and may be called from any thread.
        page.detailCtrl.postInvalidate();
    }
}
