/*
 * Caches the portrait group-header views so that getGroupView can rebind a recycled header without
 * repeated lookups.
 */
package com.icbc.invest.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.icbc.invest.ctrl.TableView;

class ViewHolder1 {
	
	final MarketListAdapter adapter;
	TextView headerName;
	LinearLayout scrollView;
	TableView bankBuy, bankSale;
	
	ViewHolder1(MarketListAdapter adapter){
		this.adapter = adapter;
	}
	
}
