/*
 * MinuteControlListener implementation that keeps a reference to the MinuteControl it belongs to.
 */
package com.icbc.invest.widget;

/**
 * MinuteControl 自带的监听，持有它所属的控件。
 */
class MinuteControlListenerImpl implements MinuteControlListener {

    final MinuteControl control;

    MinuteControlListenerImpl(MinuteControl control) {
        this.control = control;
    }
}
