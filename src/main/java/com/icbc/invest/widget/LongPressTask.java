/*
 * Posted runnable that marks the chart as touched, selects the touched index, then posts a redraw,
 * which is safe from any thread.
 */
package com.icbc.invest.widget;

/**
 * 分时图按住不动一会儿后进入拖动状态，显示按下位置的十字线与明细。
 */
class LongPressTask implements Runnable {

    final MinuteCtrl ctrl;

    LongPressTask(MinuteCtrl ctrl) {
        this.ctrl = ctrl;
    }

    public void run() {
        ctrl.touchDown = true;
        ctrl.setIndex(ctrl.touchIndex);
        ctrl.postInvalidate();
    }
}
