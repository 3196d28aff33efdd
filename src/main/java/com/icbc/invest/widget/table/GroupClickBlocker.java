/*
 * Consumes every group click by returning true, so tapping a group header never collapses or
 * expands it.
 */
package com.icbc.invest.widget.table;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickBlocker implements ExpandableListView.OnGroupClickListener {
	
	final ScrollTable table;
	
	GroupClickBlocker(ScrollTable table) { this.table = table; }

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		return true;        		
	}

}
