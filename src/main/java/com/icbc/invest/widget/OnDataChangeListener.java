/*
 * Callback fired when the crosshair's data changes, with parallel lists of text and colour.
 */
package com.icbc.invest.widget;

import java.util.ArrayList;

/**
 * 分时图十字线所指数据变化的回调：各行文字及其颜色；null 表示没有数据。
 */
public interface OnDataChangeListener {
    void onDataChanged(ArrayList<String> items, ArrayList<Integer> colors);
}
