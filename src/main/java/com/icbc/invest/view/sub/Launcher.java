/*
 * Shows the user's chosen indicators and opens the settings screen for a tapped one.
 * loadIndicatorNames reads the "indicatorArray" entry: with nothing stored it uses the nine
 * default names, otherwise it puts "MA" ahead of the stored names. A footer button, shown when
 * fewer than nine names are listed, opens AddIndicator, and the header button tagged 3 opens
 * BedDSLV. onRestart reloads the names and refreshes the adapter when the user comes back.
 */
package com.icbc.invest.view.sub;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.icbc.invest.R;
import com.icbc.invest.WindowsManager;
import com.icbc.invest.net.ResponsePacket;
import com.icbc.invest.storage.DatabaseManager;
import com.icbc.invest.widget.CustomHeader;
import com.icbc.invest.widget.HeaderMenuItem;
import com.icbc.invest.widget.HeaderMenuListener;
import com.icbc.invest.widget.ViewPredicate;

import java.util.ArrayList;

public class Launcher extends WindowsManager implements View.OnClickListener,
		AdapterView.OnItemClickListener, ViewPredicate, HeaderMenuListener {
	private ListView listView;
	private LauncherAdapter adapter;
	String[] indicatorNames;

	// 默认指标列表
	public static String[] defaultIndicators = { "MA",
			"BIAS".trim(), "BOLL", "CCI", "DMA".trim(), "KDJ", "MACD",
			"RSI", "W&R", };

	/**
	 * 界面底部的按钮，指标少于9个时显示，点击此按钮跳转到添加指标的界面
	 */
	private Button addMoreButton;
	private ArrayList<ActivityInfo> activities = null;

	@Override
	public void clean() {
	}

	private void loadIndicatorNames() {
		DatabaseManager dm = DatabaseManager.getInstance();
		this.indicatorNames = dm.getStringArray("indicatorArray");
		dm.releaseConnections();
		// For example, stored {"KDJ","RSI"} becomes {"MA","KDJ","RSI"}; three names is fewer than
		// nine, so the footer button appears, while the nine defaults leave it hidden.
		if (null == indicatorNames) {
			indicatorNames = defaultIndicators;
		} else {
			String[] indicators = new String[indicatorNames.length + 1];
			for (int i = 0; i < indicatorNames.length; i++) {
				indicators[i + 1] = indicatorNames[i];
			}
			indicators[0] = "MA";
			indicatorNames = indicators;
		}
		// This method only ever makes the button visible; it never hides it.
		if (indicatorNames.length < 9) {
			this.addMoreButton.setVisibility(View.VISIBLE);
		}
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
		this.listView = (ListView) this.findViewById(R.id.indicatorlist);
		// Must come before loadIndicatorNames, which touches addMoreButton; it is inflated with no
		// parent because the list adopts it as a footer.
		this.addMoreButton = (Button) LayoutInflater.from(this).inflate(
				R.layout.header_footer, null);
		this.addMoreButton.setBackgroundColor(Color.WHITE);
		this.addMoreButton.setText("添加更多指标");
		// Stays hidden until loadIndicatorNames decides whether fewer than nine indicators are
		// listed.
		this.addMoreButton.setVisibility(View.GONE);
		this.addMoreButton.setOnClickListener(Launcher.this);
		// 在listview里面加入footerview
		this.listView.addFooterView(addMoreButton);
		loadIndicatorNames();
		adapter = new LauncherAdapter(Launcher.this);
		CustomHeader header = (CustomHeader) findViewById(R.id.indicatorTitle);
		header.setOnHeaderButtonClickListener(this);
		header.setMenuListeners(this, this);
		this.listView.setAdapter(adapter);
		this.listView.setOnItemClickListener(Launcher.this);
	}

	@Override
	public void onClick(View v) {
		this.startActivity(new Intent(this, AddIndicator.class));
	}

	@Override
	public void onCreateOptionMenu(Menu menu) {
	}

	@Override
	public void onOptionMenuSelect(int id) {
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
		Intent setIndicate = null;
		// Compares the trimmed row text with eight names; unmatched names such as "MA" leave
		// setIndicate null, so nothing starts.
		if (adapter.getItem(position).toString().trim()
				.equals("BOLL".trim())) {
			setIndicate = new Intent(this, SettingBoll.class);
		}
		if (adapter.getItem(position).toString().trim()
				.equals("BIAS".trim())) {
			setIndicate = new Intent(this, SettingBias.class);
		}
		if (adapter.getItem(position).toString().trim()
				.equals("CCI".trim())) {
			setIndicate = new Intent(this, SettingCci.class);
		}
		if (adapter.getItem(position).toString().trim()
				.equals("DMA".trim())) {
			setIndicate = new Intent(this, SettingDma.class);
		}
		if (adapter.getItem(position).toString().trim()
				.equals("KDJ".trim())) {
			setIndicate = new Intent(this, SettingKdj.class);
		}
		if (adapter.getItem(position).toString().trim()
				.equals("MACD".trim())) {
			setIndicate = new Intent(this, SettingMacd.class);
		}
		if (adapter.getItem(position).toString().trim()
				.equals("RSI".trim())) {
			setIndicate = new Intent(this, SettingRsi.class);
		}
		if (adapter.getItem(position).toString().trim()
				.equals("W&R".trim())) {
			setIndicate = new Intent(this, SettingWr.class);
		}
		if (null != setIndicate) {
			this.startActivity(setIndicate);
		}
	}

	protected void onRestart() {
		// Reloads before the superclass restart so the adapter sees the current stored list.
		this.loadIndicatorNames();
		adapter.notifyDataSetChanged();
		super.onRestart();
	}

	@Override
	public void onInitMenu(Context context, HeaderMenuItem menu) {
		menu.type = 0x4120;
		menu.subtitle = "我的指标";
		menu.detail = "编辑";

	}

	@Override
	public void onBindHeader(CustomHeader header) {

	}

	@Override
	public boolean accept(View view) {
		// Only tag 3 is handled, and it opens BedDSLV; every tap is still reported as handled.
		int tag = (Integer) view.getTag();
		switch (tag) {
		case 3:
			Launcher.this.startActivity(new Intent(Launcher.this,
					BedDSLV.class));
			break;
		}
		return true;
	}

	@Override
	public void update() {

	}
}
