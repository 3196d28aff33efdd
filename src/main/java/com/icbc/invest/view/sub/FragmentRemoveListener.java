/*
 * Removes a swiped or clicked row from the fragment's indicator adapter, then shows the shared
 * footer row.
 */
package com.icbc.invest.view.sub;

import android.view.View;

import com.icbc.invest.draglistview.widget.RemoveListener;

class FragmentRemoveListener implements RemoveListener {
    final IndicatorListFragment fragment;

    FragmentRemoveListener(IndicatorListFragment indicatorListFragment) {
        fragment = indicatorListFragment;
    }

    @Override
    public void remove(int which) {

        String item = fragment.indicatorAdapter.getItem(which);
        fragment.indicatorAdapter.remove(item);
        // The footer is made visible after every removal, whatever the remaining count.
        IndicatorListFragment.footerView.setVisibility(View.VISIBLE);
    }
}
