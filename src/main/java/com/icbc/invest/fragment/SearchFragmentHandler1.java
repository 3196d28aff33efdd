/*
 * Shows the filtered stock list that the first search fragment builds. Message code 0 carries an
 * ArrayList of items, which becomes the list adapter. The handler also sets a themed one-pixel
 * divider and a click listener bound to that same list, and ignores other codes.
 */
package com.icbc.invest.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;

import com.icbc.invest.stocklist.SearchResultAdapter1;
import com.icbc.invest.vo.StaticData8084;

import java.util.ArrayList;

class SearchFragmentHandler1 extends Handler {

	final SearchStockFragment1 fragment;

	SearchFragmentHandler1(SearchStockFragment1 fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			// The cast is unchecked, so a code-0 message must carry an ArrayList of StaticData8084
			// or later element access fails.
			ArrayList<StaticData8084> items = (ArrayList<StaticData8084>)msg.obj;
			SearchResultAdapter1 adapter = new SearchResultAdapter1(fragment.getActivity(),
					items, fragment.themeConfig);
			fragment.listView.setDivider(new ColorDrawable(fragment.themeConfig.listUnderLineColor));
			fragment.listView.setDividerHeight(1);
			fragment.listView.setAdapter(adapter);
			
			// The listener gets the same list the adapter shows, so a tapped position indexes the
			// item the user sees.
			fragment.listView.setOnItemClickListener(new SearchItemClickListener1(this, items));
			break;

		default:
			break;
		}                   
	}
}
