/*
 * Settings screen for the three KDJ parameters, using the same slider-to-text pattern as the other
 * indicator settings. getLayoutId fills the inherited range, name and default arrays and returns
 * the KDJ layout. onProgressChanged writes minimum plus progress into the matching text field and
 * restyles the bar. accept routes header clicks to handleButton, and onInitMenu builds the "KDJ"
 * header label.
 */
package com.icbc.invest.view.sub;

import android.content.Context;
import android.view.Menu;
import android.view.View;
import android.widget.SeekBar;

import com.icbc.invest.R;
import com.icbc.invest.net.ResponsePacket;
import com.icbc.invest.util.theme.ChartThemeColors;
import com.icbc.invest.widget.CustomHeader;
import com.icbc.invest.widget.HeaderMenuItem;
import com.icbc.invest.widget.HeaderMenuListener;
import com.icbc.invest.widget.ViewPredicate;

/**
 * <p>KDJ指标设置</p>
 */
public class SettingKdj extends BaseSettingIndicate implements SeekBar.OnSeekBarChangeListener, ViewPredicate, HeaderMenuListener {

	private ChartThemeColors theme;

	@Override
	protected int getLayoutId() {
		// KDJ1 ranges over 1..100 with default 9, and KDJ2 and KDJ3 range over 2..40 with default
		// 3.
		minValues = new int[] { 1, 2, 2 };
		maxValues = new int[] { 100, 40, 40 };
		paramNames = new String[] { "KDJ1", "KDJ2", "KDJ3" }; 
		defaultValues = new int[] { 9, 3, 3 }; 
		return R.layout.setting_kdj;
	}

	@Override
	protected String getDescriptionHtml() {
		// HTML text stating that three lines are drawn, that J crossing above zero signals buy and
		// that J falling below 100 signals sell.
		return "<p> KDJ指标共绘制三条线，其中：</p>" + "<p>1.J线向上突破零线，买入信号。</p>"
						+ "<p>2.J线向下跌破100，卖出信号。</p>";
	}

	@Override
	public void httpCompleted(ResponsePacket data) {
	}

	@Override
	public void httpException(Exception exception) {
	}

	@Override
	public void onCreateOptionMenu(Menu menu) {
	}

	@Override
	public void onInitMenu(Context context, HeaderMenuItem item) {
		item.type = 16680;
		item.subtitle = "KDJ" + getResources().getString(R.string.indicate_title);
		item.detail = "恢复默认";
	}

	@Override
	public void onOptionMenuSelect(int index) {
	}

	@Override
	public void onBindHeader(CustomHeader header) {
		this.header = header;
	}

	@Override
	public boolean accept(View view) {
		handleButton(view);
		return true;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// The theme is rebuilt from the base context on each progress change, before the bar is
		// restyled.
		theme = new ChartThemeColors(getBaseContext());
		switch (seekBar.getId()) {
		case R.id.sb1:
			// The shown value is minimum plus progress; for example, progress 8 on sb1 gives 1 + 8
			// = 9, the KDJ1 default.
			editTexts[0].setText(String.valueOf(minValues[0] + progress));
			seekBar.setProgressDrawable(theme.brightProgressBarDrawable);
			seekBar.setThumb(theme.brightSeekbarThumbDrawable);
			seekBar.setPadding(50, 0, 60, 0);
			break;
		case R.id.sb2:
			// With a minimum of 2, progress 1 on sb2 gives 3, the KDJ2 default.
			editTexts[1].setText(String.valueOf(minValues[1] + progress));
			seekBar.setProgressDrawable(theme.brightProgressBarDrawable);
			seekBar.setThumb(theme.brightSeekbarThumbDrawable);
			seekBar.setPadding(50, 0, 60, 0);
			break;
		case R.id.sb3:
			editTexts[2].setText(String.valueOf(minValues[2] + progress));
			seekBar.setProgressDrawable(theme.brightProgressBarDrawable);
			seekBar.setThumb(theme.brightSeekbarThumbDrawable);
			seekBar.setPadding(50, 0, 60, 0);
			break;
		case R.id.sb4:
			editTexts[3].setText(String.valueOf(minValues[3] + progress));
			seekBar.setProgressDrawable(theme.brightProgressBarDrawable);
			seekBar.setThumb(theme.brightSeekbarThumbDrawable);
			seekBar.setPadding(50, 0, 60, 0);
			break;
		// Other seek bars are styled through applySeekBarStyle and get no text update.
		default:
			applySeekBarStyle(seekBar);
			break;
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void update() {
	}

	@Override
	public void destroy() {
	}

	@Override
	public void clean() {
	}
}
