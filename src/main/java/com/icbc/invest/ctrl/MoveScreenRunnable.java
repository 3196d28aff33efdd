/*
 * Drives the + and - screen-move buttons. While moving is not yet allowed, each run counts
 * mMoveScreenDelay down and re-posts itself every 150 ms if a button is still held. For example, a
 * delay of 2 unlocks on the third run. Once allowed, it calls moveScreen with 6 for + or 5 for -.
 */
package com.icbc.invest.ctrl;

class MoveScreenRunnable implements Runnable {
	final KlineCtrl klineCtrl;
	MoveScreenRunnable(KlineCtrl ths){
		klineCtrl=ths;
	}
	@Override
	public void run() {
		// 判断长按不响应
		if (!klineCtrl.canMoveScreen) {
			if (klineCtrl.mMoveScreenDelay <= 0) {
				klineCtrl.canMoveScreen = true;
				klineCtrl.mMoveScreenDelay = 0;
			} else {
				klineCtrl.mMoveScreenDelay--;
			}
			if (klineCtrl.recJiaPressed || klineCtrl.recJianPressed) {
				klineCtrl.removeCallbacks(klineCtrl.mMoveScreenRunnable);
				klineCtrl.postDelayed(klineCtrl.mMoveScreenRunnable, 150);
			}
			return;
		}

		if (klineCtrl.recJiaPressed)// +
			klineCtrl.moveScreen(6);
		else if (klineCtrl.recJianPressed)// -
			klineCtrl.moveScreen(5);
	}
}
