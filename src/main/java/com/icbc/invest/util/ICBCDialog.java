/*
 * Factory methods for the app's styled dialogs, built either as MessageDialog or as CustomDialog.
 * Every method configures its dialog so that outside touches do not dismiss it, then returns it to
 * the caller. The integer passed to showButtons or setVisible selects the button layout: 4 or 3
 * for one button and 1 or 0 for two, the higher value when the title has non-blank text.
 */
package com.icbc.invest.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.icbc.invest.R;
import com.icbc.invest.widget.CustomDialog;
import com.icbc.invest.widget.MessageDialog;

public class ICBCDialog {
	
	/**
	 * 对话框类型
	 * 
	 */
	public enum ProgressDialogType{
		Normal,
		NoBackground,
		ICBC3DLogo
	}
	
	/**
	 * The single 确定 button is registered as the cancel button and reports clicks to listener; a
	 * null, empty or whitespace title leaves the title unset.
	 */
	public static MessageDialog createConfirmDialog(Activity activity, String title, String message, DialogInterface.OnClickListener listener)
	{
		
		MessageDialog dialog = new MessageDialog(activity, R.style.MyDialog);
		dialog.buildDialog();
		dialog.setCancelable(false);
		dialog.setMessage(message);
		dialog.setCancelButton("确定", listener);
		if (title != null && title.trim().length() > 0) {
			dialog.setTitle(title);
			dialog.showButtons(4);
		} else {
			dialog.showButtons(3);
		}
        return dialog;
        
	}
	
	public static MessageDialog createTwoButtonDialog(Context context, String title, String content, String positiveText, String negativeText, DialogInterface.OnClickListener positiveListener) {
		MessageDialog dialog = new MessageDialog(context, R.style.MyDialog);
		dialog.buildDialog();
		dialog.setCancelable(false);
		dialog.setMessage(content);
		dialog.setConfirmButton(positiveText, positiveListener);
		// The negative button only dismisses the dialog, so callers cannot react to it.
		dialog.setCancelButton(negativeText, new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		if (title != null && title.trim().length() > 0) {
			dialog.setTitle(title);
			dialog.showButtons(1);
		} else {
			dialog.showButtons(0);
		}
        return dialog;
	}
	
	public static MessageDialog createTwoButtonDialogWithListeners(Context context, String title, String content, String positiveText, String negativeText, 
			DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
		MessageDialog dialog = null;
		// Returns null when context is null, so callers must check the result.
		if (context == null) {
			return null;
		}
		dialog = new MessageDialog(context, R.style.MyDialog);
		dialog.buildDialog();
		dialog.setCancelable(false);
		dialog.setMessage(content);
		dialog.setConfirmButton(positiveText, positiveListener);
		dialog.setCancelButton(negativeText, negativeListener);
		// Same layout rule as createTwoButtonDialog, but the caller supplies the negative
		// listener.
		if (title != null && title.trim().length() > 0) {
			dialog.setTitle(title);
			dialog.showButtons(1);
		} else {
			dialog.showButtons(0);
		}

        return dialog;
	}
	
	/**
	 * Always titled 提示, with one 确定 button whose handling comes from MessageOkClickListener.
	 */
	public static MessageDialog createMessageDialog(Context context, String content) {
		MessageDialog dialog = new MessageDialog(context, R.style.MyDialog);
		dialog.buildDialog();
		dialog.setTitle("提示");
		dialog.setMessage(content);
		dialog.setCancelable(false);
		dialog.setCancelButton("确定", new MessageOkClickListener());
		dialog.showButtons(4);
		return dialog;
	}

	/**
	 * A CustomDialog with one button ("确定"), in the style of the other screens: layout 4 with a
	 * title, 3 without one.
	 */
	public static CustomDialog getDialogConfirmListener(Context context, String title, String message,
			DialogInterface.OnClickListener listener) {
		CustomDialog dialog = new CustomDialog(context, R.style.mc_dialog_style);
		dialog.setContentViews();
		// The title is set even when blank; only the layout code depends on it.
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setNegativeButton("确定", listener);
		dialog.setCanceledOnTouchOutside(false);
		// For example, a title of two spaces trims to empty and selects layout 3.
		dialog.setVisible(title != null && title.trim().length() > 0 ? 4 : 3);
		return dialog;
	}

	/**
	 * A CustomDialog with a confirm and a cancel button: layout 1 with a title, 0 without one.
	 */
	public static CustomDialog getDialog2Btn(Context context, String title, String message, String positiveText,
			String negativeText, DialogInterface.OnClickListener positiveListener,
			DialogInterface.OnClickListener negativeListener) {
		CustomDialog dialog = new CustomDialog(context, R.style.mc_dialog_style);
		dialog.setContentViews();
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setPositiveButton(positiveText, positiveListener);
		dialog.setNegativeButton(negativeText, negativeListener);
		dialog.setCanceledOnTouchOutside(false);
		// A null title selects 0; any title with visible characters selects 1.
		dialog.setVisible(title != null && title.trim().length() > 0 ? 1 : 0);
		return dialog;
	}

	/**
	 * Convenience overload that passes null as the negative listener.
	 */
	public static CustomDialog getDialog2Btn(Context context, String title, String message, String positiveText,
			String negativeText, DialogInterface.OnClickListener positiveListener) {
		return getDialog2Btn(context, title, message, positiveText, negativeText, positiveListener, null);
	}

}
