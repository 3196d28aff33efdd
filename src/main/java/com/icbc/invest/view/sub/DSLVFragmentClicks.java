/*
 * A list fragment built on IndicatorListFragment whose header and footer counts travel in its
 * argument Bundle. Once the activity exists, it attaches item-click and long-click listeners to
 * the list. Both long-click handlers return true, which consumes the gesture.
 */
package com.icbc.invest.view.sub;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

/**
 * Extends IndicatorListFragment and adds a click handling ListView AdapterView.OnItemClickListener and AdapterView.OnItemLongClickListener
 */
public class DSLVFragmentClicks extends IndicatorListFragment {

	/**
	 * Declared with the base type as its return type and delegates to newInstance_2, so both
	 * factories build the same object.
	 */
	public static IndicatorListFragment newInstance(int headers, int footers) {
		return newInstance_2(headers, footers);
	}

	public static DSLVFragmentClicks newInstance_2(int headers, int footers) {
		DSLVFragmentClicks f = new DSLVFragmentClicks();

		// Passing the counts as arguments rather than constructor parameters lets them survive
		// when the framework re-creates the fragment.
		Bundle args = new Bundle();
		args.putInt("headers", headers);
		args.putInt("footers", footers);
		f.setArguments(args);

		return f;
	}

	/**
	 * Shows a short toast naming the long-pressed position, for example "Long-clicked item 4".
	 * This instance is separate from the listener set on the list below.
	 */
	AdapterView.OnItemLongClickListener mLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {

			String message = String.format("Long-clicked item %d", position);
			Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();

			return true;

		}

	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		ListView listView = getListView();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				String.format("Clicked item %d", position);

			}
		});

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {

				String.format("Long-clicked item %d",
						position);

				// Returning true marks the long press as handled, so the list does not also
				// dispatch a normal item click.
				return true;

			}

		});

	}

}
