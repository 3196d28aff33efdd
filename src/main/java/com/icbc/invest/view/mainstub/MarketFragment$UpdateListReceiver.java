/*
 * Handles the products-completed broadcast registered in MarketFragment.initView. While a request
 * is in flight it only sets isNeedToRefreshXml, which the fragment checks when the response lands;
 * otherwise it reloads products and the list at once.
 */
package com.icbc.invest.view.mainstub;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.icbc.invest.util.Logger;

class MarketFragment$UpdateListReceiver extends BroadcastReceiver {
	final MarketFragment fragment;
	
	MarketFragment$UpdateListReceiver(MarketFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	public void onReceive(Context context, Intent intent) {
		Logger.Log("zm", "---------UpdateListReceiver--------------onReceive----------------------");
		
		if (this.fragment.isRequesting) {
			this.fragment.isNeedToRefreshXml = true;
		} else {
			this.fragment.refreshXmlAndList();
		}
	}
}
