/*
 * Settings screen for a single CCI period, allowed from 2 to 100, with default 14. getLayoutId
 * sets the one-element inherited arrays before it returns the layout. Each slider event gets the
 * DatabaseManager singleton, updates the text field and styling for sb1, and calls
 * releaseConnections on the manager before it returns. Header clicks are passed through accept to
 * handleButton.
 */
package com.icbc.invest.view.sub;

import android.content.Context;
import android.view.Menu;
import android.view.View;
import android.widget.SeekBar;

import com.icbc.invest.R;
import com.icbc.invest.storage.DatabaseManager;
import com.icbc.invest.util.theme.ChartThemeColors;
import com.icbc.invest.widget.CustomHeader;
import com.icbc.invest.widget.HeaderMenuItem;
import com.icbc.invest.widget.HeaderMenuListener;
import com.icbc.invest.widget.ViewPredicate;

public class SettingCci extends BaseSettingIndicate implements SeekBar.OnSeekBarChangeListener, ViewPredicate, HeaderMenuListener {
    private ChartThemeColors sliderStyle;

    @Override
    protected int getLayoutId() {
        // The arrays have a single element, so only index 0 exists and only sb1 has a matching
        // text field.
        minValues = new int[]{2};
        maxValues = new int[]{100};
        paramNames = new String[]{"Cci1"};
        defaultValues = new int[]{14};
        return R.layout.setting_cci;
    }

    @Override
    public void clean() {
    }

    @Override
    public void onInitMenu(Context activity, HeaderMenuItem menuItem) {
        menuItem.type = 16680;
        menuItem.subtitle = "CCI" + getResources().getString(R.string.indicate_title);
        // The subtitle joins the literal CCI with the localized indicator title, and the detail is
        // a literal label.
        menuItem.detail = "恢复默认";
    }

    @Override
    protected String getDescriptionHtml() {
        return "<p>1.CCI小于-100时为买入信号。</p><p>2.CCI大于+100时为卖出信号。</p>";
    }

    /**
     * The minimum is 2, so sb1 at progress 12 displays 14, the default.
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
            // Any other slider is only restyled.
            default:
                seekBar.setProgressDrawable(sliderStyle.brightProgressBarDrawable);
                seekBar.setThumb(sliderStyle.brightSeekbarThumbDrawable);
                seekBar.setPadding(50, 0, 60, 0);
                break;
        }
        // Runs after the switch on every path, including the default branch.
        db.releaseConnections();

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
        // Keeps the header in the inherited header field.
        this.header = header;
    }

    @Override
    public boolean accept(View v) {
        // Every view is handed to handleButton and accepted.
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
