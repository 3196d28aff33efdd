/*
 * Displays a welcome layout with a custom header and a button that closes the activity. The header
 * is configured through onInitMenu and filters clicks through accept, where a view tagged 0 also
 * closes the screen. The header bound through onBindHeader is refreshed on every resume.
 */
package com.icbc.invest.view;

import android.content.Context;
import android.view.Menu;
import android.view.View;
import android.widget.Button;

import com.icbc.invest.R;
import com.icbc.invest.WindowsManager;
import com.icbc.invest.net.ResponsePacket;
import com.icbc.invest.widget.CustomHeader;
import com.icbc.invest.widget.HeaderMenuItem;
import com.icbc.invest.widget.HeaderMenuListener;
import com.icbc.invest.widget.ViewPredicate;

public class LoginWelcomeActivity extends WindowsManager implements View.OnClickListener, ViewPredicate,
		HeaderMenuListener {
	private CustomHeader titleBar;
	private Button toHomePageButton;
	private CustomHeader header;

	@Override
	public void clean() {

	}

	@Override
	public void destroy() {

	}

	@Override
	public void httpCompleted(ResponsePacket packet) {

	}

	@Override
	public void httpException(Exception e) {

	}

	@Override
	public void init() {

		setContentView(R.layout.login_welcome);
		titleBar = (CustomHeader) findViewById(R.id.tablelayout_title);
		toHomePageButton = (Button) findViewById(R.id.to_home_page);
		toHomePageButton.setOnClickListener(this);
		// The activity is passed both as context and as the HeaderMenuListener that supplies
		// onInitMenu and onBindHeader.
		titleBar.setup(this, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.to_home_page:
			finish();
			break;
		}
	}

	@Override
	public void onOptionMenuSelect(int id) {

	}

	@Override
	public void update() {

	}

	@Override
	public void onCreateOptionMenu(Menu arg0) {

	}

	@Override
	public void onInitMenu(Context ctx, HeaderMenuItem menuItem) {
		menuItem.type = 4385;
		menuItem.subtitle = "欢迎页面";
		// Registering this activity as viewFilter makes accept the predicate for the header's
		// views.
		menuItem.viewFilter = this;
	}

	@Override
	public void onBindHeader(CustomHeader header) {
		this.header = header;
	}

	@Override
	public boolean accept(View v) {
		// The tag must be an Integer; a null or other-typed tag throws here.
		int id = (Integer) v.getTag();
		switch (id) {
		case 0:
			finish();
			return true;
		}
		// Tags other than 0 are left unhandled and reported as not accepted.
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();

		// The header field is set only in onBindHeader, so that callback must have run before the
		// first resume or this line throws.
		header.refresh();
	}
}
