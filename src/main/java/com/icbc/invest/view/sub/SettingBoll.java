/*
 * Settings screen for two BOLL parameters: the first ranges from 5 to 300 with default 26, and the
 * second from 1 to 10 with default 2. getLayoutId sets the inherited range, name and default
 * arrays as a side effect before it returns the layout. onResume runs the base resume and then
 * walks every view under mylayout. onProgressChanged first runs the inherited handler, then copies
 * the slider value into its text field and restyles the slider. Header clicks go through accept to
 * handleButton.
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

public class SettingBoll extends BaseSettingIndicate {

    private ChartThemeColors sliderStyle;

    @Override
    protected int getLayoutId() {
        // Entries at the same index belong together. The second parameter's narrow range of 1 to
        // 10 differs from the first's range of 5 to 300.
        minValues = new int[]{5, 1};
        maxValues = new int[]{300, 10};
        paramNames = new String[]{"Boll1", "Boll2"};
        defaultValues = new int[]{26, 2};
        return R.layout.setting_boll;
    }

    @Override
    public void clean() {
    }

    // Walks the view tree; labels with id tvb currently get no extra handling.
    private void applyThemeToGroup(ViewGroup groups) {
        // Nested groups are searched depth first, so TextViews at any depth are reached. Views
        // that are neither groups nor TextViews are skipped.
        int k = groups.getChildCount();
        for (int i = 0; i < k; i++) {
            View subview = groups.getChildAt(i);
            if (subview instanceof ViewGroup) {
                applyThemeToGroup((ViewGroup) subview);
            } else if (subview instanceof TextView) {
                TextView paramLabe = (TextView) subview;
                switch (subview.getId()) {
                    case R.id.tvb:
                        break;
                }

            }
        }

    }

    @Override
    public void onResume() {
        // The base resume runs first. The lookup expects a ViewGroup with id mylayout; if
        // findViewById returns null, getChildCount throws.
        super.onResume();
        applyThemeToGroup((ViewGroup) this.findViewById(R.id.mylayout));
    }

    @Override
    public void onInitMenu(Context activity, HeaderMenuItem menuItem) {
        menuItem.type = 16680;
        menuItem.type = 16680;
        // The subtitle joins the literal BOLL with the localized indicator title.
        menuItem.subtitle = "BOLL" + getResources().getString(R.string.indicate_title);
        menuItem.detail = "恢复默认";
    }

    @Override
    protected String getDescriptionHtml() {
        return "<p>1.收盘价向上突破下限，为买入信号。</p><p>2.收盘价向上突破上限，为卖出信号。</p>";
    }

    /**
     * This calls the inherited handler before anything else, so its work happens before the text
     * field is overwritten here.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        super.onProgressChanged(seekBar, progress, fromUser);
        sliderStyle = new ChartThemeColors(getBaseContext());
        switch (seekBar.getId()) {
            case R.id.sb1:
                // The shown value is progress plus the minimum. With minimum 5, sb1 at progress 21
                // shows 26, the default. For sb2, with minimum 1, progress 1 shows 2.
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
            // Any other slider is only restyled, and no text field changes.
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
        // Keeps the header in the inherited header field.
        this.header = header;
    }

    @Override
    public boolean accept(View v) {
        // Every view is passed to handleButton and accepted.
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
