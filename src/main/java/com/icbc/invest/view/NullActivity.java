/*
 * An activity that closes itself as soon as it is created; every hook it has to supply is left
 * empty.
 */
package com.icbc.invest.view;

import android.os.Bundle;
import android.view.Menu;

import com.icbc.invest.WindowsManager;
import com.icbc.invest.net.ResponsePacket;

public class NullActivity extends WindowsManager {
	@Override
	public void init() {

	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Finishing right after super.onCreate ends the activity at once, so the hooks have
		// nothing to do.
		finish();
	}
	
	@Override
	public void onCreateOptionMenu(Menu menu) {
	}

	@Override
	public void onOptionMenuSelect(int id) {
	}

	@Override
	public void clean() {	
	}

	@Override
	public void destroy() {	
	}

	@Override
	public void httpCompleted(ResponsePacket response) {
	}

	@Override
	public void httpException(Exception ex) {
	}

	@Override
	public void update() {
	}
}
