/*
 * Settings panel for the OBV indicator, which has no tunable period, so getLayoutId leaves all
 * four inherited arrays empty and returns the OBV layout. The header subtitle joins the OBV prefix
 * with the shared indicator title string. Views offered through accept go to handleButton, and
 * getDescriptionHtml supplies the formula and usage notes as HTML paragraphs.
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
 * OBV指标参数设置面板
 * 
 * @see BaseSettingIndicate
 */
public class SettingOBV extends BaseSettingIndicate implements
		SeekBar.OnSeekBarChangeListener, ViewPredicate, HeaderMenuListener {
	
	private ChartThemeColors seekStyle;

	@Override
	protected int getLayoutId() {
		// With empty arrays, no parameter has a range, name or default.
		minValues = new int[] { };
		maxValues = new int[] { };
		paramNames = new String[] {};
		defaultValues = new int[] { };
		return R.layout.setting_obv;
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
	 * Restyles the moved bar with the bright theme drawables and 50 and 60 pixel left and right
	 * padding; only the sb1 branch also writes a value to an edit text.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		seekStyle = new ChartThemeColors(getBaseContext());
		
		switch (seekBar.getId()) {
		case R.id.sb1:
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
		menu.subtitle = "OBV" + getResources().getString(R.string.indicate_title);
		menu.detail = "";
	};

	@Override
	public void onBindHeader(CustomHeader header) {
		this.header = header;
	}

	@Override
	public boolean accept(View v) {
		// Always returns true, so every offered view is accepted after handleButton has seen it.
		handleButton(v);
		return true;
	}

	@Override
	protected String getDescriptionHtml() {
		return "<p>能量潮</p><p>算法：</p><p> 从上市第一天起，逐日累计股票总成交量，若当日收盘价高于昨收，则前OBV加当日成交量为当日OBV，否则减当日成交量为当日OBV。</p><p>用法：</p><p>1.价格上升，OBV线下降，显示买盘无力</p><p>2.价格下跌，OBV线上升，显示买盘旺盛，反弹有望</p><p>3.OBV缓慢上升，显示买盘渐强，买进信号</p><p>4.OBV急速上升，显示买盘力量将尽，卖出信号</p><p>5.OBV线由正转负，为下跌趋势，卖出信号；反之，买进信号</p><p>6.OBV线长用于观察价格何时脱离盘局及突破后的未来走势</p>";
	}

}
