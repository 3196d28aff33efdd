/*
 * Settings screen for two DMI parameters: the first ranges from 2 to 100 with default 14, and the
 * second from 1 to 100 with default 6. getLayoutId fills the inherited range, name and default
 * arrays as a side effect before it returns the layout. onProgressChanged turns each slider's
 * progress into the displayed parameter value and restyles the slider. accept forwards clicks to
 * handleButton.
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

public class SettingDMI extends BaseSettingIndicate {
    private ChartThemeColors sliderStyle;

    @Override
    protected int getLayoutId() {
        // Index 0 belongs to sb1 and index 1 to sb2 in every array, so the four arrays must stay
        // aligned.
        minValues = new int[]{2, 1};
        maxValues = new int[]{100, 100};
        paramNames = new String[]{"DMI1", "DMI2"};
        defaultValues = new int[]{14, 6};
        return R.layout.setting_dmi;
    }

    @Override
    public void clean() {
    }

    @Override
    public void onInitMenu(Context activity, HeaderMenuItem menuItem) {
        menuItem.type = 16680;
        menuItem.type = 16680;
        // The subtitle joins the literal DMI with the localized indicator title.
        menuItem.subtitle = "DMI" + getResources().getString(R.string.indicate_title);
        menuItem.detail = "恢复默认";
    }

    @Override
    protected String getDescriptionHtml() {
        return "<p> 市场行情趋向明显时，效果理想。</p><p>PDI(上升方向线)\u3000MDI(下降方向线)</p>" +
                "<p> 1.PDI线从下向上突破MDI线，显示有新多头进场，为买进信号。</p>" +
                "<p> 2.MDI线从下向上突破PDI线，显示有新空头进场，为卖出信号。</p>";
    }

    /**
     * The shown value is progress plus the minimum. sb1 has minimum 2, so progress 12 shows 14.
     * sb2 has minimum 1, so progress 5 shows 6, the defaults.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        sliderStyle = new ChartThemeColors(getBaseContext());
        switch (seekBar.getId()) {
            case R.id.sb1:
                editTexts[0].setText(String.valueOf(progress + minValues[0]));
                seekBar.setProgressDrawable(sliderStyle.brightProgressBarDrawable);
                seekBar.setThumb(sliderStyle.brightSeekbarThumbDrawable);
                seekBar.setPadding(50, 0, 60, 0);
                break;
            case R.id.sb2:
                editTexts[1]
                        .setText(String.valueOf(progress + minValues[1]));
                seekBar.setProgressDrawable(sliderStyle.brightProgressBarDrawable);
                seekBar.setThumb(sliderStyle.brightSeekbarThumbDrawable);
                seekBar.setPadding(50, 0, 60, 0);
                break;
            // A slider without a case is restyled but writes no text field.
            default:
                seekBar.setProgressDrawable(sliderStyle.brightProgressBarDrawable);
                seekBar.setThumb(sliderStyle.brightSeekbarThumbDrawable);
                seekBar.setPadding(50, 0, 60, 0);
                break;
        }

    }

    public void update() {
    }

    @Override
    public void httpCompleted(com.icbc.invest.net.ResponsePacket response) {

    }

    @Override
    public void httpException(Exception e) {

    }

    public void onStartTrackingTouch(SeekBar arg0) {
    }

    public void onStopTrackingTouch(SeekBar arg0) {
    }

    @Override
    public void destroy() {

    }

    @Override
    public void onBindHeader(CustomHeader header) {
        // Stores the header in the inherited header field.
        this.header = header;
    }

    @Override
    public boolean accept(View v) {
        // Always returns true after handleButton, so no view is rejected.
        handleButton(v);
        return true;
    }

    @Override
    public void onCreateOptionMenu(Menu menu) {

    }

    @Override
    public void onOptionMenuSelect(int index) {

    }
}
