/*
 * Hosts the editable indicator list as a fragment inside the test_bed container. createFragment
 * builds an IndicatorListFragmentWithHeaders and copies this screen's drag, sort and remove
 * settings into it. The fragment is added only on a first start, and a header button tagged 0
 * closes the screen.
 */
package com.icbc.invest.view.sub;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.View;

import com.icbc.invest.R;
import com.icbc.invest.net.ResponsePacket;
import com.icbc.invest.util.theme.ListThemeColors;
import com.icbc.invest.widget.CustomHeader;
import com.icbc.invest.widget.HeaderMenuItem;
import com.icbc.invest.widget.HeaderMenuListener;
import com.icbc.invest.widget.ViewPredicate;

public class BedDSLV extends SlideReturnManager
		implements ViewPredicate, HeaderMenuListener {
	private CustomHeader header;
	private int headers;
	private int footers;
	private View lineaView;
	private int dragStartMode = 1;
	private boolean removeEnabled = true;
	private int removeMode = 0;
	private boolean sortEnabled = true;
	private boolean dragEnabled = true;

	/**
	 * headers and footers are never assigned, so both reach newInstance as 0; the mode flags are
	 * set on the fragment after it is built.
	 */
	private Fragment createFragment() {
		IndicatorListFragmentWithHeaders f = IndicatorListFragmentWithHeaders
				.newInstance(headers, footers);
		f.removeMode = removeMode;
		f.removeEnabled = removeEnabled;
		f.dragStartMode = dragStartMode;
		f.sortEnabled = sortEnabled;
		f.dragEnabled = dragEnabled;
		return f;

	}

	/**
	 * The fragment is added under this tag.
	 */
	private String fragmentTag = "dslvTag";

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
	public void httpException(Exception ex) {
	}

	@Override
	public void init() {
		setContentView(R.layout.test_bed_main);
		CustomHeader header = (CustomHeader) findViewById(R.id.Edit_indicatorTitle);
		lineaView = findViewById(R.id.test_bed_Linea);
		header.setOnHeaderButtonClickListener(this);
		header.setMenuListeners(this, this);
		// After recreation the fragment manager brings the fragment back itself, so adding it
		// again would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.test_bed, createFragment(), fragmentTag).commit();
		}
	}

	@Override
	public void onCreateOptionMenu(Menu menu) {
	}

	@Override
	public void onOptionMenuSelect(int id) {
	}

	@Override
	public void onResume() {
		super.onResume();
		this.refreshHeaderColor();
	}

	private void refreshHeaderColor() {
		// Relies on onBindHeader having stored the header; the one looked up in init is only a
		// local.
		this.header.refreshColors();

		ListThemeColors conf = new ListThemeColors(this);
		lineaView.setBackgroundColor(conf.backColor);
	}

	@Override
	public void onInitMenu(Context context, HeaderMenuItem menu) {
		menu.type = 4392;
		menu.subtitle = "我的指标";
	}

	@Override
	public void onBindHeader(CustomHeader header) {
		this.header = header;
	}

	@Override
	public boolean accept(View view) {
		int tag = (Integer) view.getTag();
		switch (tag) {
		case 0:
			BedDSLV.this.finish();
			break;
		}
		return true;
	}

	@Override
	public void update() {

	}
}
