/*
 * Saves the choice made in the home-page or style list. The tapped row's text is matched against
 * the activity's titles, the matching boolean preference is written, and the list then redraws its
 * radio marks.
 */
package com.icbc.invest.view;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

class SettingsItemClickListener implements AdapterView.OnItemClickListener {
	final SystemSettingsActivity activity;
	final SettingsListAdapter adapter;
	
	SettingsItemClickListener(SystemSettingsActivity activity, SettingsListAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Matching works on the displayed text, so row strings must equal the activity's title
		// fields exactly. Text that matches none of the four titles writes nothing, but commit and
		// the redraw still run.
		String operation = parent.getItemAtPosition(position).toString();
		SharedPreferences.Editor editor = activity.prefs.edit();
		if (operation.equals(activity.quotePageTitle)) {
			editor.putBoolean("IS_DEFAULT_HOME_PAGE", true);
		}
		if (operation.equals(activity.watchlistPageTitle)) {
			editor.putBoolean("IS_DEFAULT_HOME_PAGE", false);
		}
		
		if (operation.equals(activity.lightStyleTitle)) {
			editor.putBoolean("IS_WHITE_STYLE", true);
		}
		if (operation.equals(activity.darkStyleTitle)) {
			editor.putBoolean("IS_WHITE_STYLE", false);
		}
		// commit writes synchronously, so SettingsListAdapter reads the new value when
		// notifyDataSetChanged rebinds the rows.
		editor.commit();
		adapter.notifyDataSetChanged();
	}
}
