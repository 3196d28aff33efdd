/*
 * Two fragment lookups that a sliding frame makes on its host.
 */
package com.icbc.invest.widget;

import android.support.v4.app.Fragment;

/**
 * 主界面的宿主（SlideableFrame.setObserver）：左侧页（没有时为 null）与主页面。
 */
public interface HeaderClickListener {
    Fragment getCurrentFragment();

    Fragment getMainFragment();
}
