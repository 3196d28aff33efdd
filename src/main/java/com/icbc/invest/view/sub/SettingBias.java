/*
 * Settings screen for three BIAS periods, each allowed from 1 to 300, with defaults 6, 12 and 24.
 * getLayoutId fills the inherited minValues, maxValues, paramNames and defaultValues arrays as a
 * side effect before it returns the layout, so those arrays hold these values only after it has
 * run. Slider moves arrive at onProgressChanged, which puts the offset value into the matching
 * text field and restyles the slider. Header clicks reach accept, which passes them to the
 * inherited handleButton.
 */
package com.icbc.invest.view.sub;

import android.content.Context;
import android.view.Menu;
import android.view.View;
import android.widget.SeekBar;

import com.icbc.invest.R;
import com.icbc.invest.net.ResponsePacket;
import com.icbc.invest.storage.DatabaseManager;
import com.icbc.invest.util.theme.ChartThemeColors;
import com.icbc.invest.widget.CustomHeader;
import com.icbc.invest.widget.HeaderMenuItem;
import com.icbc.invest.widget.HeaderMenuListener;
import com.icbc.invest.widget.ViewPredicate;

public class SettingBias extends BaseSettingIndicate implements SeekBar.OnSeekBarChangeListener, ViewPredicate, HeaderMenuListener {
    /**
     * Rebuilt from the base context on every progress event, so it only holds the colors from the
     * latest call.
     */
    private ChartThemeColors sliderStyle;

    @Override
    protected int getLayoutId() {
        // Index i in all four arrays describes the same parameter, so the arrays must stay the
        // same length, here three, to match sliders sb1 to sb3.
        minValues = new int[]{1, 1, 1};
        maxValues = new int[]{300, 300, 300};
        paramNames = new String[]{"Bias1", "Bias2", "Bias3"};
        defaultValues = new int[]{6, 12, 24};
        return R.layout.setting_bias;
    }

    @Override
    public void clean() {
    }

    @Override
    public void onInitMenu(Context activity, HeaderMenuItem menuItem) {
        menuItem.type = 16680;
        // The subtitle joins the literal BIAS with the localized indicator title string.
        menuItem.subtitle = "BIAS" + getResources().getString(R.string.indicate_title);
        menuItem.detail = "恢复默认";
    }

    @Override
    protected String getDescriptionHtml() {
        return "<p>乖离率的值围绕零上下波动</p><p>1.负的乖离率越小，空头回补的可能性越大，因此，负的乖离率向下跌破买入线，为买入时机。</p><p>2.正的乖离率越大，表示短期获利越大，获利回吐的可能性越高，因此正的乖离率向上突破卖出线，为卖出时机。</p>";
    }

    /**
     * Slider progress starts at zero, so the shown value is progress plus the parameter minimum.
     * For sb1, with minimum 1, progress 5 displays 6, the default. Every branch reapplies the
     * bright drawables and a padding of 50 pixels on the left and 60 on the right.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        sliderStyle = new ChartThemeColors(getBaseContext());
        DatabaseManager db = DatabaseManager.getInstance();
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
            case R.id.sb3:
                editTexts[2]
                        .setText(String.valueOf(progress + minValues[2]));
                seekBar.setProgressDrawable(sliderStyle.brightProgressBarDrawable);
                seekBar.setThumb(sliderStyle.brightSeekbarThumbDrawable);
                seekBar.setPadding(50, 0, 60, 0);
                break;
            // A slider other than sb1 to sb3 is only restyled, and no text field changes.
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
    public void httpCompleted(ResponsePacket response) {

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
