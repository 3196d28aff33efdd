/*
 * Settings panel for the single PSY period. getLayoutId sets one-element range, name and default
 * arrays beside the layout id, and onProgressChanged maps the sb1 position onto that range and
 * writes it into the first edit text. The header subtitle joins the PSY prefix with the indicator
 * title string, and accept hands every offered view to handleButton.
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
 * PSY指标参数设置面板
 * 
 * @see BaseSettingIndicate
 */
public class SettingPSY extends BaseSettingIndicate implements
		SeekBar.OnSeekBarChangeListener, ViewPredicate, HeaderMenuListener {
	
	private ChartThemeColors seekStyle;

	@Override
	protected int getLayoutId() {
		// Index 0 of every array describes sb1's period, which runs from 1 to 100 with 12 as its
		// default.
		minValues = new int[] { 1 };
		maxValues = new int[] { 100 };
		paramNames = new String[] { "PSY1" };
		defaultValues = new int[] { 12 };
		return R.layout.setting_psy;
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
		// A new ChartThemeColors is built from the base context on each move, and both branches
		// give the bar the same bright drawables and padding.
		seekStyle = new ChartThemeColors(getBaseContext());
		
		switch (seekBar.getId()) {
		case R.id.sb1:
			// Progress is an offset from the minimum, so progress 11 shows 1 + 11 = 12.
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
		menu.subtitle = "PSY" + getResources().getString(R.string.indicate_title);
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
		return "<p>   1.心理线向下跌破下限，买入时机。</p><p>  2.心理线向上突破上限，卖出时机。</p>";
	}

}
