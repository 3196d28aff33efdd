/*
 * Settings screen for the three DMA indicator parameters, each driven by a seek bar paired with a
 * text field. getLayoutId fills the inherited index-aligned arrays (minimum, maximum, name,
 * default) and returns the layout. onProgressChanged turns a slider position into a displayed
 * value by adding that slot's minimum. On every resume, onResume walks the layout tree from
 * R.id.mylayout. Header clicks go through handleButton, and the header label is built in
 * onInitMenu.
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

/**
 * << DMA 设置界面 >>
 */
public class SettingDma extends BaseSettingIndicate {
	private ChartThemeColors theme;

	/**
	 * Walks the view tree depth-first, recursing into each nested ViewGroup and picking out
	 * TextViews whose id is R.id.tvb.
	 */
	private void applyThemeToGroup(ViewGroup group) {
		int count = group.getChildCount();
		for (int i = 0; i < count; ++i) {
			View child = group.getChildAt(i);
			if (child instanceof ViewGroup) {
				applyThemeToGroup((ViewGroup) child);
			} else if (child instanceof TextView
					&& child.getId() == R.id.tvb) {
				TextView txv = (TextView) child;
			}
		}
	}

	@Override
	protected int getLayoutId() {
		// Index i of all four arrays describes slider i: for example, DMA1 ranges over 2..300 with
		// default 10, and DMA2 starts at 10 rather than 2.
		minValues = new int[] { 2, 10, 1 };
		maxValues = new int[] { 300, 300, 300 };
		paramNames = new String[] { "DMA1", "DMA2", "DMA3" };
		defaultValues = new int[] { 10, 50, 10 };
		return R.layout.setting_dma;
	}

	@Override
	protected String getDescriptionHtml() {
		// HTML text of four usage rules that read DMA and AMA relative to the zero line and their
		// direction of movement.
		return "<p>1.当DMA和AMA均大于0（即在图形上表示为它们处于零线以上）并向上移动时,一般表示为市场行情处于多头行情中,可以买入或继续持仓；</p>"
				+ "<p>2.当DMA和AMA均小于0（即在图形上表示为它们处于零线以下）并向下移动时,一般表示为市场行情处于空头行情中,可以卖出或观望。</p>"
				+ "<p>3.当DMA和AMA均大于0（即在图形上表示为它们处于零线以上）,但在经过一段比较长时间的向上运动后,如果两者同时从高位向下移动时,一般表示为产品行情处于退潮阶段,价格将下跌,可以卖出和观望； </p>"
				+ "<p>4.当DMA和AMA均小于0时（即在图形上表示为它们处于零线以下）,但在经过一段比较长时间的的向下运动后,如果两者同时从低位向上移动时,一般表示为短期行情即将启动,价格将上涨,可以短期买进或持仓待涨。</p>";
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
		// The subtitle joins "DMA" with the shared indicate_title string, and the detail text is
		// the restore-defaults label.
		item.type = 16680;
		item.subtitle = "DMA"
				+ getResources().getString(R.string.indicate_title);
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
		// Every view passed in goes to handleButton, and the result is true in all cases.
		handleButton(view);
		return true;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
								  boolean fromUser) {
		// A fresh ChartThemeColors is built from the base context on each progress event, before
		// any branch uses its drawables.
		theme = new ChartThemeColors(getBaseContext());
		switch (seekBar.getId()) {
		case R.id.sb1:
			// The shown value is minimum plus progress, so progress 0 means the minimum; for
			// example, progress 8 on sb1 gives 2 + 8 = 10, the DMA1 default.
			editTexts[0].setText(String.valueOf(minValues[0] + progress));
			seekBar.setProgressDrawable(theme.brightProgressBarDrawable);
			seekBar.setThumb(theme.brightSeekbarThumbDrawable);
			seekBar.setPadding(50, 0, 60, 0);
			break;
		case R.id.sb2:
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

		// Seek bars other than sb1 to sb3 get only the bright drawables and padding, with no text
		// update.
		default:
			seekBar.setProgressDrawable(theme.brightProgressBarDrawable);
			seekBar.setThumb(theme.brightSeekbarThumbDrawable);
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
	public void onResume() {
		super.onResume();
		// Runs after super.onResume so the view lookup happens once the base resume work is done.
		applyThemeToGroup((ViewGroup) this.findViewById(R.id.mylayout));

	}

	@Override
	public void destroy() {
	}

	@Override
	public void clean() {
	}

}
