/*
 * Handles a tap on a search result by opening the add-warning screen for that stock and closing
 * the search activity. The tapped position indexes the list shared with the adapter. That item's
 * market sign, name and code go into the bundle together with screen id 8001.
 */
package com.icbc.invest.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.icbc.invest.view.AddWarningScreen;
import com.icbc.invest.vo.StaticData8084;

import java.util.ArrayList;

class SearchItemClickListener1 implements AdapterView.OnItemClickListener {

	
	final SearchFragmentHandler1 handler;
	final ArrayList<StaticData8084> items;
	
	SearchItemClickListener1(SearchFragmentHandler1 handler, ArrayList<StaticData8084> items) {
		this.handler = handler;
		this.items = items;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle bundle = new Bundle();
		bundle.putInt("screenId", 8001);
		// The position comes from the list view, which shows the same list, so it is within range
		// for every tap.
		bundle.putString("market_sign", items.get(position).getSigns());
		bundle.putString("name", items.get(position).getProName());
		bundle.putString("code", items.get(position).getProCode());
		
		Intent warnIntent = new Intent(handler.fragment.getActivity(), AddWarningScreen.class);
		warnIntent.putExtras(bundle);
		handler.fragment.getActivity().startActivity(warnIntent);
		// The keyboard is forced up and then hidden against the tapped view's window, so it ends
		// closed before the activity finishes.
		InputMethodManager imm = (InputMethodManager) handler.fragment.getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		// The search activity is finished after the warning screen starts, so back navigation
		// skips the search list.
		handler.fragment.getActivity().finish();
	}
}
