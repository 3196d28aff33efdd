package com.icbc.invest.adapter;

import android.content.Context;

import com.icbc.invest.stocklist.MenuAdapter;

import java.util.ArrayList;

/**
 * Text list of the minute screen's menu popup, in the light (no theme) look of MenuAdapter.
 */
public class MinutePopupAdapter extends MenuAdapter {

	public MinutePopupAdapter(Context context, ArrayList<String> items) {
		// The null third argument is what gives MenuAdapter's light look with no theme.
		super(context, items, null);
	}
}
