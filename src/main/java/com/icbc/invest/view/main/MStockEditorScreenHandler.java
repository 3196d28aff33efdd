/*
 * Handler for MStockEditorScreen: message 0 (upload succeeded) shows a toast, then clears one row
 * or the whole list according to screen.isSingle and curPos.
 */
package com.icbc.invest.view.main;

import android.os.Handler;
import android.os.Message;

class MStockEditorScreenHandler extends Handler{
	final MStockEditorScreen screen;
	MStockEditorScreenHandler(MStockEditorScreen screen) {
		this.screen = screen;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0://删除股票操作成功
			screen.showToast("自选已删除,并同步到您的账户下");
			if(screen.isSingle==1){
				screen.stockEditorFragment.clearItem(screen.curPos);
			}else if(screen.isSingle==2){
				screen.stockEditorFragment.clearAllData();
			}
			break;
		}
	}

}
