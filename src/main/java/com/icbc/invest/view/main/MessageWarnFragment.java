/*
 * Builds a plain ListView in code and fills it when the activity is created and each time the host
 * shows the page, one text row per stored warning. The store is read and its connections released
 * before the adapter is replaced.
 */
package com.icbc.invest.view.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.icbc.invest.storage.DatabaseManager;
import com.icbc.invest.view.base.BaseFragment;
import com.icbc.invest.vo.WarningVo;

import java.util.ArrayList;

/**
 * Page listing the saved price warnings; changeCurrentAdapter rebuilds the list from the store,
 * as MainStubFragment asks when the host's adapters change.
 */
public class MessageWarnFragment extends BaseFragment {

	private ListView listView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		listView = new ListView(getActivity());
		return listView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		changeCurrentAdapter();
	}

	public void changeCurrentAdapter() {
		DatabaseManager manager = DatabaseManager.getInstance();
		ArrayList<WarningVo> warnings = manager.getAllWarnings();
		// Released right after the read; the rows are built from the returned list alone.
		manager.releaseConnections();
		ArrayList<String> rows = new ArrayList<String>();
		for (WarningVo vo : warnings) {
			// Each row is the name, two spaces, then the code; a warning named X with code 123456
			// shows as "X  123456".
			rows.add(vo.getStockName() + "  " + vo.getStockCode());
		}
		listView.setAdapter(new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_1, rows));
	}

	@Override
	public void clearDataBeforeShow() {
	}

	@Override
	public void requestDataAfterShow() {
		changeCurrentAdapter();
	}
}
