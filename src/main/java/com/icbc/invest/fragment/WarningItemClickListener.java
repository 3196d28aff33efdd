/*
 * Opens the warning editor for a tapped row. It puts the item's name and code in a bundle, stores
 * the item itself in AppState.currentWarning, and switches the host WindowsManager to the
 * add-warning screen with that bundle.
 */
package com.icbc.invest.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.icbc.invest.AppState;
import com.icbc.invest.WindowsManager;
import com.icbc.invest.view.AddWarningScreen;

class WarningItemClickListener implements  AdapterView.OnItemClickListener{
	final WarningSetFragment fragment;
	WarningItemClickListener(WarningSetFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		bundle.putInt("screenId", 8002);
		// position indexes the shared warningList directly, in the same way the adapter does.
		String warnCodeName = AppState.warningList.get(position).getmWarningName();
		String warnCode = AppState.warningList.get(position).getmWarningCode();
		bundle.putString("name", warnCodeName);
		bundle.putString("code", warnCode);
		// Stored before changeTo, so the item is already in place when the screen switches.
		AppState.currentWarning = AppState.warningList.get(position);
		WindowsManager windowsManager = (WindowsManager) fragment.getActivity();
		windowsManager.changeTo(AddWarningScreen.class, bundle);
		
	}
}
