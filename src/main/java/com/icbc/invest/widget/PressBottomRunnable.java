/*
 * Posted after the lower arrow is released: clears its pressed flag, redraws, then reports index 0
 * through the title's callback.
 */
package com.icbc.invest.widget;

/**
 * 分时标题下方按钮松开后：恢复按钮外观，回调 0（下一只）。
 */
class PressBottomRunnable implements Runnable {

    final TlineTitle title;

    PressBottomRunnable(TlineTitle title) {
        this.title = title;
    }

    public void run() {
        title.pressedBottom = false;
        title.invalidate();
        title.callback.onIndexChanged(0);
    }
}
