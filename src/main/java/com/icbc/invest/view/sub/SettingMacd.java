/*
 * Settings panel for the three MACD periods. getLayoutId fills the inherited range, name and
 * default arrays as it returns the layout id. onProgressChanged turns each seek bar position into
 * a period by adding that bar's minimum, then writes it into the edit text at the same index.
 * Header setup comes through onInitMenu and onBindHeader, and views offered through accept go to
 * the inherited handleButton. onResume walks the panel's view tree after the base resume has run.
 */
package com.icbc.invest.view.sub;

import android.content.Context;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.icbc.invest.R;
import com.icbc.invest.net.ResponsePacket;
import com.icbc.invest.util.theme.ChartThemeColors;
import com.icbc.invest.widget.CustomHeader;
import com.icbc.invest.widget.HeaderMenuItem;
import com.icbc.invest.widget.HeaderMenuListener;
import com.icbc.invest.widget.ViewPredicate;

/**
 * MACD指标参数设置面板
 * 
 * @see BaseSettingIndicate
 */
public class SettingMacd extends BaseSettingIndicate implements
		SeekBar.OnSeekBarChangeListener, ViewPredicate, HeaderMenuListener {

	/**
	 * Rebuilt from the base context on every progress change; it supplies the progress and thumb
	 * drawables given to the moved bar.
	 */
	private ChartThemeColors seekStyle;

	@Override
	protected int getLayoutId() {
		// Entries line up by index with seek bars sb1 to sb3, so the first period runs from 5 to
		// 40 and starts at 12.
		minValues = new int[] { 5, 20, 2 };
		maxValues = new int[] { 40, 100, 60 };
		paramNames = new String[] { "MACD1", "MACD2", "MACD3" };
		defaultValues = new int[] { 12, 26, 9 };
		return R.layout.setting_macd;
	}

	/**
	 * Depth-first walk: each nested ViewGroup is fully visited before that child is itself tested
	 * for a TextView with id tvb.
	 */
	private void applyThemeToGroup(ViewGroup vg) {

		final int childCount = vg.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View v = vg.getChildAt(i);
			if (v instanceof ViewGroup)
				applyThemeToGroup((ViewGroup) v);
			if (v instanceof TextView && v.getId() == R.id.tvb) {
				final TextView b = (TextView) v;
			}
		}
	}

	@Override
	public void clean() {

	}

	@Override
	public void destroy() {

	}

	@Override
	public void httpCompleted(ResponsePacket res) {

	}

	@Override
	public void httpException(Exception ex) {

	}

	@Override
	public void onCreateOptionMenu(Menu menu) {

	}

	@Override
	public void onOptionMenuSelect(int opt) {

	}

	/**
	 * The shown value is the bar's minimum plus its progress, so progress 0 means the lower bound;
	 * for sb2, progress 6 gives 20 + 6 = 26, the default. Every branch, including the default one,
	 * restyles the bar with the same bright drawables and 50/60 pixel side padding.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		seekStyle = new ChartThemeColors(getBaseContext());

		switch (seekBar.getId()) {
		case R.id.sb1:
			editTexts[0].setText(String.valueOf(minValues[0] + progress));
			seekBar.setProgressDrawable(seekStyle.brightProgressBarDrawable);
			seekBar.setThumb(seekStyle.brightSeekbarThumbDrawable);
			seekBar.setPadding(50, 0, 60, 0);
			break;
		case R.id.sb2:
			editTexts[1].setText(String.valueOf(minValues[1] + progress));
			seekBar.setProgressDrawable(seekStyle.brightProgressBarDrawable);
			seekBar.setThumb(seekStyle.brightSeekbarThumbDrawable);
			seekBar.setPadding(50, 0, 60, 0);
			break;
		case R.id.sb3:
			editTexts[2].setText(String.valueOf(minValues[2] + progress));
			seekBar.setProgressDrawable(seekStyle.brightProgressBarDrawable);
			seekBar.setThumb(seekStyle.brightSeekbarThumbDrawable);
			seekBar.setPadding(50, 0, 60, 0);
			break;
		case R.id.sb4:
			editTexts[3].setText(String.valueOf(minValues[3] + progress));
			seekBar.setProgressDrawable(seekStyle.brightProgressBarDrawable);
			seekBar.setThumb(seekStyle.brightSeekbarThumbDrawable);
			seekBar.setPadding(50, 0, 60, 0);

			break;
		default:
			seekBar.setProgressDrawable(seekStyle.brightProgressBarDrawable);
			seekBar.setThumb(seekStyle.brightSeekbarThumbDrawable);
			seekBar.setPadding(50, 0, 60, 0);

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
	public void onInitMenu(Context c, HeaderMenuItem menu) {
		menu.type = 16680;
		menu.subtitle = "MACD" + getResources().getString(R.string.indicate_title);
		menu.detail = "恢复默认";
	};

	@Override
	public void onBindHeader(CustomHeader header) {
		this.header = header;
	}

	@Override
	public boolean accept(View v) {
		handleButton(v);
		// Every offered view is accepted once handleButton has seen it.
		return true;
	}

	@Override
	protected String getDescriptionHtml() {
		return "<p>分析MACD柱状线，由红变绿(正变负)，卖出信号；由绿变红，买入信号。</p>";
	}

	@Override
	public void onResume() {
		super.onResume();
		applyThemeToGroup((ViewGroup) findViewById(R.id.mylayout));
	}
}
