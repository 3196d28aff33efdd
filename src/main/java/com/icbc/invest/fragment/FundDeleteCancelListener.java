/*
 * Cancel-button handler for the FundEditorFragment delete dialog; it does nothing, so the list
 * stays as it is.
 */
package com.icbc.invest.fragment;

import android.content.DialogInterface;

class FundDeleteCancelListener implements DialogInterface.OnClickListener {
	final FundEditorFragment fragment;

	FundDeleteCancelListener(FundEditorFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
