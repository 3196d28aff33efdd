/*
 * Caches the landscape group header's scroller, title, seven sortable column cells and dividers;
 * getGroupView re-inflates whenever a recycled view's tag is another type.
 */
package com.icbc.invest.adapter;

import android.view.View;
import android.widget.TextView;

import com.icbc.invest.ctrl.TableView;
import com.icbc.invest.widget.table.MyHScrollView;

class ViewHolder3 {
	
	final MarketListAdapter adapter;
	
	MyHScrollView scrollView;
	TextView headerName;
	TableView newPrice , increase, upsAndDowns, bankBuy, bankSale, hignPrice, lowPrice;
	View divider1 , divider2, divider3, divider4, divider5, divider6, divider7;
	
	ViewHolder3(MarketListAdapter adapter){
		this.adapter = adapter;
	}
	
}
