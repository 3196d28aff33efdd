/*
 * Posted after the upper arrow is released: clears its pressed flag, redraws, then reports index
 * 1.
 */
package com.icbc.invest.widget;

/**
 * 分时标题上方按钮松开后：恢复按钮外观，回调 1（上一只）。
 */
class PressTopRunnable implements Runnable {

    final TlineTitle title;

    PressTopRunnable(TlineTitle title) {
        this.title = title;
    }

    public void run() {
        title.pressedTop = false;
        title.invalidate();
        title.callback.onIndexChanged(1);
    }
}
