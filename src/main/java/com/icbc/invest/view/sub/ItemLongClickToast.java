/*
 * Long-click listener that shows a short toast naming the pressed item's position, using the
 * fragment's activity as the context.
 */
package com.icbc.invest.view.sub;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class ItemLongClickToast implements AdapterView.OnItemLongClickListener {

	final IndicatorListFragmentWithHeaders fragment;

	ItemLongClickToast(IndicatorListFragmentWithHeaders instance) {
		fragment = instance;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The position is the raw list position, so header rows count toward it.
		String toast = String.format("Long-clicked item %d", position);

		Toast.makeText(fragment.getActivity(), toast, Toast.LENGTH_SHORT).show();

		return true;
	}

}
