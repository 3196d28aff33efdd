/*
 * Settings screen for the two ZLJC indicator parameters. getLayoutId fills the base class's
 * minimum, maximum, name and default arrays that the listeners index. Seek-bar moves write minimum
 * plus progress into the matching field and restyle the bar. Button handling goes to handleButton,
 * and the header menu shows the ZLJC title with a "restore defaults" action. Network and lifecycle
 * callbacks have empty bodies.
 */
package com.icbc.invest.view.sub;

import android.content.Context;
import android.view.Menu;
import android.view.View;
import android.widget.SeekBar;

import com.icbc.invest.R;
import com.icbc.invest.util.theme.ChartThemeColors;
import com.icbc.invest.widget.CustomHeader;
import com.icbc.invest.widget.HeaderMenuItem;
import com.icbc.invest.net.ResponsePacket;

/**
 * 量价指标设置界面
 */
public class SettingZLJC extends BaseSettingIndicate {

	private ChartThemeColors indicatorTheme;

	@Override
	protected int getLayoutId() {
		/*********************重写自BaseSettingIndicate的指标参数，都在此修改即可************************/
		minValues = new int[] { 1, 1 };
		// Index 0 is ZLJC1 and index 1 is ZLJC2; seek-bar ids sb1 and sb2 map to these indices.
		maxValues = new int[] { 300, 300 };
		paramNames = new String[] { "ZLJC1", "ZLJC2" };
		// These defaults are what SettingFocusListener writes back for empty or below-minimum
		// input.
		defaultValues = new int[] { 12, 26 };
		return R.layout.setting_zljc;
	}

	@Override
	protected String getDescriptionHtml() {
		// The description explains ZLJC as a volume-price indicator and how its short-, mid- and
		// long-term lines are read.
		return "<p>原理：量价指标。</p>" + "<p>用法：</p>"
				+ "<p>绿线为短期主力运作轨迹，黄线为中期主力运作轨迹，白线为长期主力运作轨迹。主力进出指标的绿线向上突破黄线、白线且三线向上发散，表示主力有效控盘，可逢底介入，持股待涨。 "
				+ "主力进出指标的绿线上涨过快远离黄、白线，出现较大乖离，表示短线获利筹码较多，宜注意控制风险，可适当卖出。当绿线回落至黄、白线处受支撑时，而黄白线发散向上，"
				+ "表示上升趋势未改，前期股价回落仅是途中的回调，可适量跟进。主力进出三线“死亡交叉”，盘口呈空头排列，投资者宜尽快出局。主力进出三线相近并平行向下时，"
				+ "表明主力尚未进场或正在出货，此时不宜介入。 "
				+ "主力进出是一种趋势指标，但趋势改变信号有时会出现滞后现象，此时就要用主力买卖指标加以配合使用。</p>";
	}
	
	@Override
	public void update() {
	}

	@Override
	public void clean() {

	}

	@Override
	public void httpCompleted(ResponsePacket responsePacket) {

	}

	@Override
	public void httpException(Exception e) {

	}

	@Override
	public void destroy() {

	}

	@Override
	public boolean accept(View view) {
		// Every view goes to the base class's handleButton, and the event is always reported as
		// handled.
		handleButton(view);
		return true;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// A new theme object is built on every progress change to supply the bright bar and thumb
		// drawables.
		indicatorTheme = new ChartThemeColors(getBaseContext());

		switch (seekBar.getId()) {
		case R.id.sb1:
			// The field shows minimum plus progress, so progress 11 with a minimum of 1 shows
			// "12", the default.
			editTexts[0].setText(String.valueOf(minValues[0] + progress));
			seekBar.setProgressDrawable(indicatorTheme.brightProgressBarDrawable);
			seekBar.setThumb(indicatorTheme.brightSeekbarThumbDrawable);
			seekBar.setPadding(50, 0, 60, 0);
			break;
		case R.id.sb2:
			editTexts[1].setText(String.valueOf(minValues[1] + progress));
			seekBar.setProgressDrawable(indicatorTheme.brightProgressBarDrawable);
			seekBar.setThumb(indicatorTheme.brightSeekbarThumbDrawable);
			seekBar.setPadding(50, 0, 60, 0);
			break;
		default:
			// Any other bar is only restyled, and no field changes.
			seekBar.setProgressDrawable(indicatorTheme.brightProgressBarDrawable);
			seekBar.setThumb(indicatorTheme.brightSeekbarThumbDrawable);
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
	public void onInitMenu(Context context, HeaderMenuItem menu) {
		menu.type = 16680;
		menu.type = 16680;
		// The subtitle is "ZLJC" followed by the shared indicator-settings title string.
		menu.subtitle = "ZLJC" + getResources().getString(R.string.indicate_title);
		menu.detail = "恢复默认";
	}

	@Override
	public void onBindHeader(CustomHeader header) {
		// The header is stored in the base class field for later use.
		this.header = header;
	}

	@Override
	public void onCreateOptionMenu(Menu menu) {
	}

	@Override
	public void onOptionMenuSelect(int id) {
	}
}
