/*
 * Settings panel for the single W&R period, with getLayoutId setting its range, name and default
 * beside the layout id. onProgressChanged maps the sb1 position into that range for the first edit
 * text and restyles whichever bar moved. onInitMenu builds the header subtitle from the W&R prefix
 * and the indicator title string, and accept passes offered views to handleButton.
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
 * W&R指标参数设置面板
 * 
 * @see BaseSettingIndicate
 */
public class SettingWr extends BaseSettingIndicate implements
		SeekBar.OnSeekBarChangeListener, ViewPredicate, HeaderMenuListener {
	
	private ChartThemeColors seekStyle;

	@Override
	protected int getLayoutId() {
		// The period may range from 1 to 999, the widest span among these panels, and defaults to
		// 14.
		minValues = new int[] { 1};
		maxValues = new int[] { 999 };
		paramNames = new String[] { "WR1"};
		defaultValues = new int[] { 14 };
		return R.layout.setting_wr;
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
		// Drawables come from a ChartThemeColors rebuilt from the base context on each move.
		seekStyle = new ChartThemeColors(getBaseContext());
		
		switch (seekBar.getId()) {
		case R.id.sb1:
			// The shown period is the minimum plus the progress, so progress 13 gives 1 + 13 = 14.
			editTexts[0].setText(String.valueOf(minValues[0] + progress));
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
		menu.subtitle = "W&R" + getResources().getString(R.string.indicate_title);
		menu.detail = "恢复默认";
	};

	@Override
	public void onBindHeader(CustomHeader header) {
		this.header = header;
	}

	@Override
	public boolean accept(View v) {
		// Returns true for every view, after handleButton has seen it.
		handleButton(v);
		return true;
	}

	@Override
	protected String getDescriptionHtml() {
		return "<p>1.高于上限，超卖，即将见底，买进信号。</p><p>2.低于下限，超买，即将见顶，卖出信号。</p>";
	}

}
