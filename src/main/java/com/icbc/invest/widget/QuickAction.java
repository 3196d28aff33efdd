/*
 * Fixed title plus a selected flag that starts false and is flipped by changeSelected.
 */
package com.icbc.invest.widget;

/**
 * 快捷操作列表（QuickActionWidget）中的一项：显示的文字与是否选中。
 */
public class QuickAction {

    public final CharSequence mTitle;
    public boolean mSelected;

    public QuickAction(CharSequence title) {
        this.mTitle = title;
    }

    /** 切换选中状态 */
    public void changeSelected() {
        mSelected = !mSelected;
    }
}
