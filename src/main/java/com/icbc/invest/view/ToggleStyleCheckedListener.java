/*
 * On any check change in the group, restyles both warning-style radio buttons from the screen's
 * theme. The checked button gets fillDrawable with seekBtnColor, and the unchecked one gets
 * strokeDrawable with seekBtnSelColor. checkedId is not read; each button's own isChecked decides,
 * so both buttons are repainted every time.
 */
package com.icbc.invest.view;

import android.widget.RadioGroup;

class ToggleStyleCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final AddWarningScreen activity;

    ToggleStyleCheckedListener(final AddWarningScreen activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // 按单次算法
        if (activity.warnRB1.isChecked()) {
            // 设置选中的背景及字体颜色
            activity.warnRB1.setBackgroundDrawable(activity.theme.fillDrawable);
            activity.warnRB1.setTextColor(activity.theme.seekBtnColor);
        } else {
            // 设置普通模式的背景及字体颜色
            activity.warnRB1.setBackgroundDrawable(activity.theme.strokeDrawable);
            activity.warnRB1.setTextColor(activity.theme.seekBtnSelColor);
        }

        // 按长期算法
        if (activity.warnRB2.isChecked()) {
            // 设置选中的背景及字体颜色
            activity.warnRB2.setBackgroundDrawable(activity.theme.fillDrawable);
            activity.warnRB2.setTextColor(activity.theme.seekBtnColor);
        } else {
            // 设置普通模式的背景及字体颜色
            activity.warnRB2.setBackgroundDrawable(activity.theme.strokeDrawable);
            activity.warnRB2.setTextColor(activity.theme.seekBtnSelColor);
        }
    }


}
