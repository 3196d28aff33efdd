/*
 * Settings screen for ARBR, with one parameter "ARBR1" ranging from 2 to 300 and defaulting to 26,
 * stored through the base class. getLayoutId supplies these arrays, since the base init reads them
 * right after calling it. getDescriptionHtml returns the usage notes and also colours the header,
 * and onProgressChanged restyles the bar on every move.
 */
package com.icbc.invest.view.sub;

import android.content.Context;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.SeekBar;

import com.icbc.invest.R;
import com.icbc.invest.net.ResponsePacket;
import com.icbc.invest.storage.DatabaseManager;
import com.icbc.invest.util.theme.ChartThemeColors;
import com.icbc.invest.util.theme.NavigationTheme;
import com.icbc.invest.widget.CustomHeader;
import com.icbc.invest.widget.HeaderMenuItem;
import com.icbc.invest.widget.HeaderMenuListener;
import com.icbc.invest.widget.ViewPredicate;

public class SettingArbr extends BaseSettingIndicate implements
		SeekBar.OnSeekBarChangeListener, ViewPredicate, HeaderMenuListener {

	private ChartThemeColors blockTheme2;

	@Override
	protected int getLayoutId() {
		// Must be set here because the base init sizes its arrays right after this call.
		this.minValues = new int[] { 2 };
		this.maxValues = new int[] { 300 };
		this.paramNames = new String[] { "ARBR1" };
		this.defaultValues = new int[] { 26 };

		return R.layout.setting_arbr;
	}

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
	protected String getDescriptionHtml() {
		// configManager is assigned here, during the base init, and onResume later uses it;
		// this.header must already be bound by onBindHeader.
		configManager = new NavigationTheme(this.getBaseContext());
		this.header.setBackgroundColor(configManager.naviBgColor);

		// Html.fromHtml turns the &lt; and &gt; entities back into < and > for display.
		String html = "<p>1．一般情况下，AR指标可以单独使用，BR指标则需与AR指标并用，"
				+ "才能发挥效用。该指标虽不适合捕捉到大底部，但是灵活运用该指标，" + "却能够抓住局部底部，特别适合做反弹。</p>"
				+ "<p>2．BR&lt;AR，且BR&lt;100，可考虑逢低买进。</p>"
				+ "<p>3．BR&lt;AR，而AR&lt;50时，是买进信号；BR&gt;AR，再转为BR&lt;AR时，也可买进。</p>"
				+ "<p>4．AR和BR同时急速上升，意味着股价已近顶部，持股者应逢高卖出。</p>"
				+ "<p>5．BR急速上升，而AR处在盘整或小跌时，应逢高卖出。</p>"
				+ "<p>6．BR从高峰回跌，跌幅达1至2倍时，若AR无警戒讯号出现，应逢低买进。</p>";

		return html;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// A fresh theme object is built on every progress change.
		blockTheme2 = new ChartThemeColors(this.getBaseContext());
		DatabaseManager dm = DatabaseManager.getInstance();
		switch (seekBar.getId()) {
		case R.id.sb1:
			// With minimum 2, progress 24 shows 26 in the field.
			this.editTexts[0].setText(String.valueOf(this.minValues[0]
					+ progress));
			seekBar.setProgressDrawable(blockTheme2.brightProgressBarDrawable);
			seekBar.setThumb(blockTheme2.brightSeekbarThumbDrawable);
			seekBar.setPadding(50, 0, 60, 0);
			break;
		default:
			seekBar.setProgressDrawable(blockTheme2.brightProgressBarDrawable);
			seekBar.setThumb(blockTheme2.brightSeekbarThumbDrawable);
			seekBar.setPadding(50, 0, 60, 0);
			break;
		}
		dm.releaseConnections();
	}

	@Override
	public void onInitMenu(Context context, HeaderMenuItem menu) {
		menu.type = 0x4128;
		// The subtitle is "ARBR" followed by the indicate_title string resource.
		menu.subtitle = "ARBR" + this.getResources().getString(R.string.indicate_title);
		menu.detail = "恢复默认";
	}

	@Override
	public void onBindHeader(CustomHeader header) {
		this.header = header;
	}

	@Override
	public void onCreateOptionMenu(Menu menu) {

	}

	@Override
	public void onOptionMenuSelect(int id) {

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onResume() {
		super.onResume();
		// Works only because getDescriptionHtml has already assigned configManager during init.
		configManager.applyStyle(getBaseContext());
	}

	@Override
	public boolean accept(View view) {
		// handleButton closes on tag 0 and writes the default 26 back into the field on tag 3.
		this.handleButton(view);
		return true;
	}

	@Override
	public void update() {
	}
}
