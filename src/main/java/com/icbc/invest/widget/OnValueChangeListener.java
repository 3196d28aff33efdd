package com.icbc.invest.widget;

/**
 * 数值变化的回调，收到新的数值。
 */
public interface OnValueChangeListener {
    void onValueChanged(int value);
}
