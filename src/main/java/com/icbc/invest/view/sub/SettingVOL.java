/*
 * Settings panel for the three volume moving-average periods. getLayoutId sets the inherited
 * range, name and default arrays as it returns the VOL layout, and onProgressChanged converts a
 * seek bar position into a period by adding that bar's minimum. The class declares no listener
 * interfaces itself; its @Override methods match ones that BaseSettingIndicate declares.
 * getDescriptionHtml explains the red and green volume bars and the three averages as HTML.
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

/**
 * VOL指标参数设置面板
 * 
 * @see BaseSettingIndicate
 */
public class SettingVOL extends BaseSettingIndicate {
	
	private ChartThemeColors seekStyle;

	@Override
	protected int getLayoutId() {
		// Each period has its own range: the first runs from 1 to 10 (default 5), the second from
		// 5 to 30 (default 10), and the third from 10 to 60 (default 20).
		minValues = new int[] { 1, 5, 10 };
		maxValues = new int[] { 10, 30, 60 };
		paramNames = new String[] { "VOL1", "VOL2", "VOL3" };
		defaultValues = new int[] { 5, 10, 20 };
		return R.layout.setting_vol;
	}
	
	@Override
	public void onInitMenu(Context c, HeaderMenuItem menu) {
		menu.type = 16680;
		menu.subtitle = "VOL" + getResources().getString(R.string.indicate_title);
		menu.detail = "恢复默认";
	};

	@Override
	public void onBindHeader(CustomHeader header) {
		this.header = header;
	}

	@Override
	public boolean accept(View v) {
		handleButton(v);
		return true;
	}

	@Override
	protected String getDescriptionHtml() {
		return "<p>VOLUME线</p><p>画法：若今日收盘价高过昨日收盘价，成交量画红色空心实体；否则画绿色实心。MA1、MA2、MA3分别为成交量的M1日、M2日、M3日均线。</p>";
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
		// Every branch restyles the moved bar with the same bright drawables and 50/60 pixel side
		// padding.
		seekStyle = new ChartThemeColors(getBaseContext());
		
		switch (seekBar.getId()) {
		case R.id.sb1:
			// Progress is added to the bar's minimum, so sb3 at progress 10 shows 10 + 10 = 20.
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

}
