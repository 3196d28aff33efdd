/*
 * Reads the window's visible frame into page.tmpRect and passes it to applyFullscreenLayout, doing
 * nothing when hostActivity is null.
 */
package com.icbc.invest.fragment;

class WindowFrameRunnable implements Runnable {

    final MinuteFragment page;

    WindowFrameRunnable(MinuteFragment owner) {
        page = owner;
    }

    public void run() {
        if (page.hostActivity != null) {
            page.hostActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(page.tmpRect);
            page.applyFullscreenLayout(page.tmpRect);
        }
    }
}
