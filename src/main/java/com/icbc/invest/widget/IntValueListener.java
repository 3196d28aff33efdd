/*
 * Single callback that reports which arrow button of the title was released.
 */
package com.icbc.invest.widget;

/**
 * 分时标题上下按钮的回调：0 为下一只，其他为上一只。
 */
public interface IntValueListener {
    void onIndexChanged(int index);
}
