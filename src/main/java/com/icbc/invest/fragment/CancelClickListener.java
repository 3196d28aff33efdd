/*
 * Cancel-button handler for the stock removal dialog; its click leaves the list and the pending
 * removal position as they were.
 */
package com.icbc.invest.fragment;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final StockEditFragment fragment;

	CancelClickListener(StockEditFragment _fragment) {
		fragment = _fragment;
	}

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
