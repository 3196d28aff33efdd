/*
 * Settings screen for four CR parameters: the first ranges from 5 to 300 with default 26, and the
 * other three from 1 to 100 with defaults 5, 10 and 20. getLayoutId fills the inherited range,
 * name and default arrays before it returns the layout, and onProgressChanged reads minValues, so
 * it depends on that having run. Each slider event writes progress plus the minimum into the
 * matching text field and reapplies the themed drawables and padding. Clicks reach accept and go
 * on to handleButton.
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
import com.icbc.invest.widget.HeaderMenuListener;
import com.icbc.invest.widget.ViewPredicate;

public class SettingCR extends BaseSettingIndicate implements SeekBar.OnSeekBarChangeListener, ViewPredicate, HeaderMenuListener {
    private ChartThemeColors sliderStyle;

    @Override
    protected int getLayoutId() {
        // Sliders sb1 to sb4 map to indexes 0 to 3 in every array. Adding a parameter means
        // extending all four arrays and adding a switch case.
        minValues = new int[]{5, 1, 1, 1};
        maxValues = new int[]{300, 100, 100, 100};
        paramNames = new String[]{"CR1", "CR2", "CR3","CR4"};
        defaultValues = new int[]{26, 5, 10, 20};
        return R.layout.setting_cr;
    }

    @Override
    public void clean() {
    }

    @Override
    public void onInitMenu(Context activity, HeaderMenuItem menuItem) {
        menuItem.type = 16680;
        menuItem.subtitle = "CR" + getResources().getString(R.string.indicate_title);
        // Unlike the subtitle prefix, the detail text comes from a string resource, so it follows
        // the app's localization.
        menuItem.detail = getResources().getString(R.string.re_default);
    }

    @Override
    protected String getDescriptionHtml() {
        // The eight numbered rules are joined by concatenation into one HTML string with one
        // paragraph per rule.
        return "<p>1.CR指标很容易出现负值，但按通行的办法，在CR指标研判中，一旦CR数值出现负值，一律当成0对待。</p>" +
                "<p>2.CR值为100时表示中间的意愿买卖呈平衡状态。</p>" +
                "<p>3.当CR数值在75——125之间（有的设定为80——150）波动时，表明价格属于盘整行情，投资者应以观望为主。</p>" +
                "<p>4.在牛市行情中（或对于牛股），当CR数值大于300时，表明价格已经进入高价区，可能随时回挡，应择机抛出。</p>" +
                "<p>5.对于反弹行情而言，当CR数值大于200时，表明价格反弹意愿已经到位，可能随时再次下跌，应及时离场。</p>" +
                "<p>6.在盘整行情中，当CR数值在40以下时，表明行情调整即将结束，价格可能随时再次向上，投资者可及时买进。</p>" +
                "<p>7.在熊市行情末期，当CR数值在30以下时，表明价格已经严重超跌，可能随时会反弹向上。投资者可逢低吸纳。</p>" +
                "<p>8.CR指标对于高数值的研判的准确性要高于CR对低数值的研判。即提示价格进入高价位区的能力比提示低价位区强。</p>";
    }

    /**
     * The shown value is progress plus the slider's minimum. sb4 has minimum 1, so progress 19
     * shows 20, its default. sb1 has minimum 5, so it shows 5 at progress 0.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // A new theme color set is built on every call and replaces the previous one in the field.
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
            case R.id.sb3:
                editTexts[2]
                        .setText(String.valueOf(progress + minValues[2]));
                seekBar.setProgressDrawable(sliderStyle.brightProgressBarDrawable);
                seekBar.setThumb(sliderStyle.brightSeekbarThumbDrawable);
                seekBar.setPadding(50, 0, 60, 0);
                break;
            case R.id.sb4:
                editTexts[3]
                        .setText(String.valueOf(progress + minValues[3]));
                seekBar.setProgressDrawable(sliderStyle.brightProgressBarDrawable);
                seekBar.setThumb(sliderStyle.brightSeekbarThumbDrawable);
                seekBar.setPadding(50, 0, 60, 0);
                break;
            // A slider without a case only gets the styling, and no text field changes.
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
        // Passes every view to handleButton and always returns true.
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
