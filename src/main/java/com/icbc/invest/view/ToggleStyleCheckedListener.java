package com.icbc.invest.view;

import android.widget.RadioGroup;

class ToggleStyleCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final AddWarningScreen activity;

    ToggleStyleCheckedListener(final AddWarningScreen activity) {
        this.activity = activity;
    }

    /**
     * Both radios are restyled on every change, so only the checked one shows the theme's selected
     * background and text colour.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // 按单次算法
        if (activity.oneTimeRadio.isChecked()) {
            // 设置选中的背景及字体颜色
            activity.oneTimeRadio.setBackgroundDrawable(activity.theme.selectedBackground);
            activity.oneTimeRadio.setTextColor(activity.theme.selectedTextColor);
        } else {
            // 设置普通模式的背景及字体颜色
            activity.oneTimeRadio.setBackgroundDrawable(activity.theme.normalBackground);
            activity.oneTimeRadio.setTextColor(activity.theme.normalTextColor);
        }

        // 按长期算法
        if (activity.alwaysRadio.isChecked()) {
            // 设置选中的背景及字体颜色
            activity.alwaysRadio.setBackgroundDrawable(activity.theme.selectedBackground);
            activity.alwaysRadio.setTextColor(activity.theme.selectedTextColor);
        } else {
            // 设置普通模式的背景及字体颜色
            activity.alwaysRadio.setBackgroundDrawable(activity.theme.normalBackground);
            activity.alwaysRadio.setTextColor(activity.theme.normalTextColor);
        }
    }


}
