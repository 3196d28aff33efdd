package com.icbc.invest.widget;

/**
 * 控件内容滚动或刷新时的回调。
 */
public interface ScreenListener {
    void onRefresh();
}
