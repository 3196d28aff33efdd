/*
 * Handles upload results on the thread that created it. It reads the screen's removePosition and
 * current tab only when the message arrives, so both must still describe the pending delete. Any
 * other what value is ignored.
 */
package com.icbc.invest.view;

import android.os.Handler;
import android.os.Message;

import com.icbc.invest.fragment.FundEditorFragment;
import com.icbc.invest.fragment.StockEditFragment;
import com.icbc.invest.fragment.StockEditorFragment;

/**
 * 自选编辑页上传结果：901 单只删除成功，903 清空成功
 */
class StockUploadHandler extends Handler {
	final MStockEditorScreen screen;

	StockUploadHandler(MStockEditorScreen screen) {
		this.screen = screen;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 901: // 删除当前标签中第 removePosition 项
			// The tab at handling time picks the fragment and its cast. Any other tab index
			// removes nothing, yet the toast still shows.
			switch (MStockEditorScreen.marketPager.getCurrentItem()) {
			case 0:
				((StockEditorFragment) screen.tabFragments[0]).removeAt(screen.removePosition);
				break;
			case 1:
				((FundEditorFragment) screen.tabFragments[1]).removeAt(screen.removePosition);
				break;
			case 2:
				((StockEditFragment) screen.tabFragments[2]).removeStock(screen.removePosition);
				break;
			}
			screen.showToast("自选已删除,并同步到您的账户下");
			break;
		case 903: // 服务器已清空，清空本地
			screen.clearAllData();
			break;
		}
	}
}
