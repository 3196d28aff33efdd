/*
 * Reacts to a static-data change for a list of market signs. A null or empty list, or one
 * containing any of the fragment's markets, counts as a change. A null or non-empty request list
 * then triggers clearing, view rebuilding and a new market request; an empty one calls
 * initFragment(null).
 */
package com.icbc.invest.fragment;

import com.icbc.invest.listener.Static808BListener;
import com.icbc.invest.util.DebugLog;

import java.util.List;

class StaticChangeListener implements Static808BListener {
	final GoldMarketFragment owner;

	StaticChangeListener(GoldMarketFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onStatic808BChange(List<Integer> t) {
		boolean changed = false;
		for (int i = 0; i < owner.marketSigns.size(); i++) {
			if (t != null && t.contains(owner.marketSigns.get(i))) {
				changed = true;
				break;
			}
		}
		if (t == null || t.size() == 0) {
			changed = true;
		}
		if (changed) {
			DebugLog.logError("quotelog", "=====notifyStatic808BChange=====");
			if (owner.requestList == null || owner.requestList.size() > 0) {
				owner.clearList();
				owner.clearCategory(-1);
				owner.initViews();
				owner.requestMarketList();
			} else {
				DebugLog.logError("quotelog", "arrayRequest size is:" + owner.requestList.size());
				owner.initFragment(null);
			}
		}
	}

}
