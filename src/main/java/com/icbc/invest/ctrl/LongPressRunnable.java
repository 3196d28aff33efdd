/*
 * Runs once a long press is recognised: it marks KlineCtrl as long-pressed, blocks index changes
 * and notifies it so the cross line can follow the touch.
 */
package com.icbc.invest.ctrl;

class LongPressRunnable implements Runnable {
	final KlineCtrl klineCtrl;
	LongPressRunnable(KlineCtrl ths){
		klineCtrl=ths;
	}
	@Override
	public void run() {
		klineCtrl.isLongPressed = true;
		klineCtrl.canChangeIndex = false;
		// 通知onTouch移动线
		klineCtrl.onPointLongPress();
	}
}
