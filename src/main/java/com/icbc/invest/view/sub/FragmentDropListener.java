package com.icbc.invest.view.sub;

import com.icbc.invest.draglistview.widget.DropListener;

/**
 * Moves an item to a new position; dropping it where it started changes nothing.
 */
class FragmentDropListener implements DropListener {
    final IndicatorListFragment self;

    FragmentDropListener(IndicatorListFragment indicatorListFragment) {
        self = indicatorListFragment;
    }

    @Override
    public void drop(int from, int to) {

        if (from != to) {
            String item = self.indicatorAdapter.getItem(from);
            // Removing by value drops the first equal string, which is the right one only while
            // names are unique.
            self.indicatorAdapter.remove(item);
            self.indicatorAdapter.insert(item, to);
        }
    }

}
