/*
 * Delivers K-line rows sent as what 0 with an int[][] payload to KlineCtrl.refreshData on this
 * handler's thread; other message codes are ignored.
 */
package com.icbc.invest.ctrl;

import android.os.Handler;
import android.os.Message;

class KlineCtrlHandler extends Handler{
	final KlineCtrl klineCtrl;
	KlineCtrlHandler(KlineCtrl ths){
		klineCtrl=ths;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			int[][] data = (int[][]) msg.obj;
			klineCtrl.refreshData(data);
			break;
		default:
			break;
		}
	}
	
}
