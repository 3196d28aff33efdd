/*
 * Caches a portrait product row's name, buy and sell buttons and divider, stored as the row view's
 * tag.
 */
package com.icbc.invest.adapter;

import android.view.View;
import android.widget.TextView;

import com.icbc.invest.ctrl.TableViewItem;

class ViewHolder2 {
	
	final MarketListAdapter adapter;
	TextView productName;
	TableViewItem bankBuy, bankSale;
	View itemDivider;
	
	ViewHolder2(MarketListAdapter adapter){
		this.adapter = adapter;
	}
	
}
