/*
 * Lists the indicators the user has not added yet, and appends a tapped one to the
 * "indicatorArray" string array kept by DatabaseManager. init fills the full candidate list,
 * removes names already stored, and binds the list to an AddIndicatorAdapter. A row tap or a
 * tagged click goes through saveIndicator, which stores the name and drops it from indicatorNames,
 * and the adapter is then set again so the list redraws. onStart reloads the stored selection, and
 * onResume applies theme colours, keeping some of them in fields.
 */
package com.icbc.invest.view.sub;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.icbc.invest.R;
import com.icbc.invest.net.ResponsePacket;
import com.icbc.invest.storage.DatabaseManager;
import com.icbc.invest.util.theme.ListThemeColors;
import com.icbc.invest.widget.CustomHeader;
import com.icbc.invest.widget.HeaderMenuItem;
import com.icbc.invest.widget.HeaderMenuListener;
import com.icbc.invest.widget.ViewPredicate;

import java.util.ArrayList;

public class AddIndicator extends SlideReturnManager implements
		android.view.View.OnClickListener, AdapterView.OnItemClickListener,
		ViewPredicate, HeaderMenuListener {
	private CustomHeader header;
	private AddIndicatorAdapter indicatorAdapter;
	private ListView listView;
	/**
	 * Names the user can still add; a list position passed to saveIndicator is an index into this
	 * list.
	 */
	ArrayList<String> indicatorNames = new ArrayList<String>();
	private View listContainer;
	private String[] selectedIndicators;
	private int headerColor;
	int textColor;
	int itemBackground;
	int addIcon;

	@Override
	public void clean() {
	}

	/**
	 * Clearing first lets this run again without duplicating entries; it yields 14 fixed names,
	 * and "MA" is not among them.
	 */
	private void populateIndicators() {
		indicatorNames.clear();
		indicatorNames.add("ARBR");
		indicatorNames.add("BIAS".trim());
		indicatorNames.add("BOLL");
		indicatorNames.add("CCI");
		indicatorNames.add("CR");
		indicatorNames.add("DMA".trim());
		indicatorNames.add("DMI");
		indicatorNames.add("KDJ");
		indicatorNames.add("MACD");
		indicatorNames.add("OBV");
		indicatorNames.add("PSY");
		indicatorNames.add("RSI");
		indicatorNames.add("W&R");
		indicatorNames.add("ZLJC");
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
		this.setContentView(R.layout.launcher);
		populateIndicators();
		loadSelectedIndicators();
		indicatorAdapter = new AddIndicatorAdapter(AddIndicator.this);
		CustomHeader header = (CustomHeader) this
				.findViewById(R.id.indicatorTitle);
		header.setOnHeaderButtonClickListener(this);
		header.setMenuListeners(this, this);
		this.listContainer = this.findViewById(R.id.indicatorlist);
		this.listView = (ListView) this.findViewById(R.id.indicatorlist);
		this.listView.setAdapter(indicatorAdapter);
		this.listView.setClickable(false);
		this.listView.setFocusable(false);
		this.listView.setOnItemClickListener(AddIndicator.this);
	}

	@Override
	public void onClick(View v) {
		// The clicked view's tag must hold an Integer list position, or the cast fails.
		int position = (Integer) v.getTag();
		saveIndicator(position);
		// Setting the same adapter again makes the list rebuild from the shortened indicatorNames.
		this.listView.setAdapter(indicatorAdapter);
	}

	/**
	 * Copies the stored array into one a slot longer and puts the new name last, so stored
	 * {"KDJ","RSI"} plus "CCI" becomes {"KDJ","RSI","CCI"}; there is no duplicate check, which
	 * relies on the candidate list already excluding stored names.
	 */
	private void saveIndicator(int position) {
		String indicator = indicatorNames.get(position);

		DatabaseManager dm = DatabaseManager.getInstance();
		String[] array = dm.getStringArray("indicatorArray");
		// With nothing stored yet, start from an empty array.
		if (array == null) {
			array = new String[0];
		}
		int count = array.length;
		String[] duplicate = new String[count + 1];
		for (int i = 0; i < count; i++) {
			duplicate[i] = array[i];
		}
		duplicate[count] = indicator;
		dm.putStringArray("indicatorArray", duplicate);
		dm.releaseConnections();

		// Removal is by index, so every later row moves up one position.
		indicatorNames.remove(position);
	}

	@Override
	public void onCreateOptionMenu(Menu menu) {
	}

	@Override
	public void onOptionMenuSelect(int id) {
	}

	/**
	 * 当item点击事件发生时调用
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
		saveIndicator(position);
		this.listView.setAdapter(indicatorAdapter);
	}

	@Override
	public void onResume() {
		// Colours are applied before the superclass resume runs.
		applyColors();
		super.onResume();
	}

	@Override
	public void onStart() {
		// Stored names are taken out of the candidates again before the adapter is told to
		// refresh.
		this.loadSelectedIndicators();
		indicatorAdapter.notifyDataSetChanged();
		super.onStart();
	}

	private void applyColors() {
		// Uses the header field stored by onBindHeader, not the local header that init looks up,
		// so it must already be bound when onResume runs.
		header.refreshColors();
		ListThemeColors conf = new ListThemeColors(this.getBaseContext());
		listContainer.setBackgroundColor(conf.backColor);
		headerColor = conf.listBackColor;
		textColor = conf.listTextColor;
		ColorDrawable cdr = new ColorDrawable();
		cdr.setColor(conf.listUnderLineColor);
		// A 100 by 1 drawable with a divider height of 1 gives a one-pixel line in the theme's
		// underline colour.
		cdr.setBounds(0, 0, 100, 1);
		listView.setDivider(cdr);
		listView.setDividerHeight(1);
		this.itemBackground = conf.marketListItemSelector;
		addIcon = conf.indicatorAddDrawable;
	}

	/**
	 * 从数据库中加载已选指标
	 */
	private void loadSelectedIndicators() {
		// With nothing stored, selectedIndicators becomes "MA" followed by every candidate (15
		// names from 14) and the candidates stay intact; otherwise each stored name is removed
		// from the candidates.
		DatabaseManager dm = DatabaseManager.getInstance();
		this.selectedIndicators = dm.getStringArray("indicatorArray");
		if (null == selectedIndicators) {
			selectedIndicators = indicatorNames.toArray(new String[0]);
			String[] indicators = new String[selectedIndicators.length + 1];
			for (int i = 0; i < selectedIndicators.length; i++) {
				indicators[i + 1] = selectedIndicators[i];
			}
			indicators[0] = "MA";
			selectedIndicators = indicators;
		} else {
			for (int i = 0; i < selectedIndicators.length; i++) {
				// remove(Object) drops only the first match, and the contains check skips names
				// that are no longer candidates.
				if (indicatorNames.contains(selectedIndicators[i])) {
					indicatorNames.remove(selectedIndicators[i]);
				}
			}
		}
	}

	@Override
	public void onInitMenu(Context context, HeaderMenuItem menu) {
		menu.type = 0x1128;
		menu.subtitle = "添加指标";
	}

	@Override
	public void onBindHeader(CustomHeader header) {
		this.header = header;
	}

	@Override
	public boolean accept(View view) {
		// Tag 0 closes this screen and tag 3 opens BedDSLV; other tags do nothing, and the click
		// is always reported as handled.
		int tag = (Integer) view.getTag();
		switch (tag) {
		case 0:
			this.finish();
			break;
		case 3:
			this.startActivity(new Intent(AddIndicator.this, BedDSLV.class));
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public void update() {
	}
}
