/*
 * Drag-sort callback bound to an IndicatorListFragment. Its remove, drag and drop callbacks have
 * empty bodies, so calls to it change nothing.
 */
package com.icbc.invest.view.sub;

import com.icbc.invest.draglistview.widget.DragSortListener;

class FragmentDragListener implements DragSortListener {
    final IndicatorListFragment fragment;

    FragmentDragListener(IndicatorListFragment indicatorListFragment) {
        fragment = indicatorListFragment;
    }

    @Override
    public void remove(int position) {

    }

    @Override
    public void drag(int start, int current) {

    }

    @Override
    public void drop(int start, int current) {

    }

}
