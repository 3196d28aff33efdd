package com.icbc.invest.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Dialogs of the screens, in the app's MessageDialog style.
 */
public class UIDisplayUtil {

	/**
	 * A dialog with a cancel (negative) and a confirm (positive) button.
	 */
	public static Dialog createAlertDialog(Context context, String title, String message, String negativeText,
			String positiveText, DialogInterface.OnClickListener positiveListener,
			DialogInterface.OnClickListener negativeListener) {
		// The callee takes the positive text and listener first. Keep this reordering if either
		// signature changes.
		return ICBCDialog.createTwoButtonDialogWithListeners(context, title, message, positiveText, negativeText,
				positiveListener, negativeListener);
	}
}
