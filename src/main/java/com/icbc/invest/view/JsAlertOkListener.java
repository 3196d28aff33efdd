/*
 * OK-button listener for the JavaScript alert dialog built by ZYGGChromeClient. Calling
 * result.confirm lets the page's alert call return.
 */
package com.icbc.invest.view;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * 页面弹出Javascript警告框回调按钮响应策略
 */
class JsAlertOkListener implements DialogInterface.OnClickListener {

	final ZYGGChromeClient chromeClient;
	final JsResult result;
	
	JsAlertOkListener(final ZYGGChromeClient chromeClient, final JsResult result) {
		this.chromeClient = chromeClient;
		this.result = result;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		result.confirm();
	}
}
