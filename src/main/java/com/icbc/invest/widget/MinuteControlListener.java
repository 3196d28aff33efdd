package com.icbc.invest.widget;

/**
 * 分时控件（MinuteControl）的监听。
 */
interface MinuteControlListener {
}
