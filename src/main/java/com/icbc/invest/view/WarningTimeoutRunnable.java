/*
 * Timeout for a warning submission. If a reply is still awaited, it clears the wait flag,
 * re-enables the header's right button and shows a failure toast; otherwise it does nothing.
 */
package com.icbc.invest.view;

class WarningTimeoutRunnable implements Runnable {

    final AddWarningScreen activity;

    WarningTimeoutRunnable(final AddWarningScreen activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.waitingResponse) {
            activity.waitingResponse = false;
            // 设置按钮可用
            activity.mHeader.setRightButtonEnable(true);
            activity.showToast("提交预警请求失败，请稍后再试~");
        }
    }
}
