/*
 * Reorders the fragment's indicator adapter when a dragged row is dropped, by removing the item
 * and inserting it at the target position.
 */
package com.icbc.invest.view.sub;

import com.icbc.invest.draglistview.widget.DropListener;

class FragmentDropListener implements DropListener {
    final IndicatorListFragment fragment;

    FragmentDropListener(IndicatorListFragment indicatorListFragment) {
        fragment = indicatorListFragment;
    }

    @Override
    public void drop(int from, int to) {

        // Moving from 0 to 2 in [A,B,C] removes A to give [B,C], then inserts at 2 to give
        // [B,C,A]; equal positions do nothing.
        if (from != to) {
            String item = fragment.indicatorAdapter.getItem(from);
            fragment.indicatorAdapter.remove(item);
            fragment.indicatorAdapter.insert(item, to);
        }
    }

}
