/*
 * Settings panel for the three RSI periods, each bounded by 2 and 100. getLayoutId fills the
 * inherited min, max, name and default arrays as it returns the layout id. onProgressChanged turns
 * a position on sb1, sb2 or sb3 into a period by adding that bar's minimum, shows it in the edit
 * text of the same index, then restyles the bar. Header details come from onInitMenu and
 * onBindHeader, and accept forwards offered views to handleButton.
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
 * RSI指标参数设置面板
 * 
 * @see BaseSettingIndicate
 */
public class SettingRsi extends BaseSettingIndicate implements
		SeekBar.OnSeekBarChangeListener, ViewPredicate, HeaderMenuListener {
	
	private ChartThemeColors seekStyle;

	@Override
	protected int getLayoutId() {
		// Index i pairs with seek bar sb(i+1) and edit text i; the defaults 6, 12 and 24 all sit
		// inside the shared range of 2 to 100.
		minValues = new int[] { 2 ,2,2};
		maxValues = new int[] { 100, 100,100 };
		paramNames = new String[] { "RSI1","RSI2", "RSI3"};
		defaultValues = new int[] { 6,12,24 };
		return R.layout.setting_rsi;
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

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Theme drawables come from a ChartThemeColors made anew from the base context on each
		// call.
		seekStyle = new ChartThemeColors(getBaseContext());
		
		switch (seekBar.getId()) {
		case R.id.sb1:
			// Progress counts up from the minimum, so a sb2 progress of 10 gives 2 + 10 = 12, its
			// default.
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
		default :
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
		menu.subtitle = "RSI" + getResources().getString(R.string.indicate_title);
		menu.detail = "恢复默认";
	};

	@Override
	public void onBindHeader(CustomHeader header) {
		this.header = header;
	}

	@Override
	public boolean accept(View v) {
		// Every view passes: the method returns true once handleButton has handled it.
		handleButton(v);
		return true;
	}

	@Override
	protected String getDescriptionHtml() {
		return "<p>1.RSI向上突破下限，买入信号。</p><p>2.RSI向下跌破上限，卖出信号。</p>";
	}

}
