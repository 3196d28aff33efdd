/*
 * Caches a landscape product row's scroller, name, buy and sell buttons, five value columns and
 * divider, so getChildView can refill them from one _data row on each bind.
 */
package com.icbc.invest.adapter;

import android.view.View;
import android.widget.TextView;

import com.icbc.invest.ctrl.TableView;
import com.icbc.invest.ctrl.TableViewItem;
import com.icbc.invest.widget.table.MyHScrollView;

class ViewHolder4 {
	
	final MarketListAdapter adapter;
	
	MyHScrollView scrollView;
	TextView productName;
	TableViewItem bankBuy, bankSale;
	TableView newPrice, increase, upsAndDowns, lowPrice, hignPrice;
	View itemDivider;
	
	ViewHolder4(MarketListAdapter adapter){
		this.adapter = adapter;
	}
	
}
