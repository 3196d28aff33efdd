/*
 * Orders table cells ascending by their integer sortOrder field; the owner reference is only
 * stored, never read.
 */
package com.icbc.invest.ctrl;

import java.util.Comparator;

class CellComparator implements Comparator {
    
    final TableViewProductName owner;
    CellComparator(TableViewProductName aowner) {
        owner = aowner;
    }

    public int compareByOrder(TableCell a, TableCell b) {
        // A negative result sorts a first; e.g. sortOrder 3 against 5 gives -2, so the cell with 3
        // comes first.
        return a.sortOrder - b.sortOrder;
    }

    @Override
    public int compare(Object objA, Object objB) {
        return compareByOrder((TableCell) objA, (TableCell) objB);
    }
}
