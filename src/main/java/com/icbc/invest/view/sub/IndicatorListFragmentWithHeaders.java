/*
 * Indicator list fragment that takes header and footer counts as arguments and installs item click
 * and long-click listeners. newInstance packs the counts into the arguments that the parent's
 * onActivityCreated reads.
 */
package com.icbc.invest.view.sub;

import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListView;

public class IndicatorListFragmentWithHeaders extends IndicatorListFragment {
	AdapterView.OnItemLongClickListener longClickListener = new ItemLongClickToast(
			this);

	public static IndicatorListFragmentWithHeaders newInstance(int headers,
			int footers) {
		IndicatorListFragmentWithHeaders f = new IndicatorListFragmentWithHeaders();

		Bundle args = new Bundle();
		args.putInt("headers", headers);
		args.putInt("footers", footers);

		f.setArguments(args);

		return f;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The parent call must come first because it sets up the list, its headers and its footer.
		super.onActivityCreated(savedInstanceState);
		ListView lv = getListView();
		lv.setOnItemClickListener(new ItemClickLogger(this));
		lv.setOnItemLongClickListener(new ItemLongClickLogger(this));
	}
}
