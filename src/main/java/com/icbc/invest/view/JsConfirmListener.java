/*
 * Dialog button listener that confirms the stored JavaScript result when clicked, so the page's
 * blocked alert call can continue.
 */
package com.icbc.invest.view;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * 额外的js事件监听
 */
class JsConfirmListener implements DialogInterface.OnClickListener {
	final ProductWebChromeClient owner;
	final JsResult result;

	JsConfirmListener(ProductWebChromeClient owner, final JsResult result) {
		this.owner = owner;
		this.result = result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		result.confirm();
	}
}
