package com.icbc.invest.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * 提示框
 * 
 */
public final class AlertDialogUtil {
    
    /**
     * An icon of 0, a null cancel listener, null neutral text and empty content each skip their
     * setting. The title is always set, even when it is null. The neutral button uses
     * onClickListener.
     */
    private static AlertDialog buildAlertDialog(Context context, String title, String content, int icon, String done, String cancel,
            DialogInterface.OnClickListener doneListener, DialogInterface.OnClickListener cancelListener, DialogInterface.OnCancelListener onCancelListener, String neutralString, DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (icon != 0) {
            builder.setIcon(icon);
        }
        if (onCancelListener != null) {
            builder.setOnCancelListener(onCancelListener);
        }
        if (neutralString != null) {
            builder.setNeutralButton(neutralString, onClickListener);
        }

        if (!TextUtils.isEmpty(content)) {
            builder.setMessage(content);
        }
        // The button texts decide which buttons appear. Null done text gives only the negative
        // button, and null cancel text gives only the positive one. Both present gives both. If
        // both are null, a negative button with null text is still set.
        if(done == null) {
        		builder.setTitle(title).setNegativeButton(cancel, cancelListener);
        } else if (cancel == null) {
	        	builder.setTitle(title).setPositiveButton(done, doneListener);
        } else {
        		builder.setTitle(title).setPositiveButton(done, doneListener).setNegativeButton(cancel, cancelListener);
        }
        return builder.create();
    }
    
    /**
     * 构建提示对话框
     * @param context		上下文
     * @param title			标题
     * @param message		内容信息
     * @param drawId		图标ID
     * @param doneText		确认按钮
     * @param cancelText	取消按钮
     * @param doneListener	确认按钮监听器
     * @param cancelListener 取消按钮监听器
     * @return 提示框对象
     */
    public static AlertDialog createAlertDialog(Context context, String title, String message, int drawId, String doneText, String cancelText, 
    		DialogInterface.OnClickListener doneListener, DialogInterface.OnClickListener cancelListener) {
        // This passes no cancel listener and no neutral button, so a dismissal without a button
        // press notifies no one.
        return buildAlertDialog(context, title, message, drawId, doneText, cancelText, doneListener, cancelListener, null, null, null);
    }
    
    /**
     * @param context
     *            上下文
     * @param title
     *            提示框标题
     * @param message
     *            提示框内容
     * @param doneText
     *            确认按钮显示文字
     * @param cancelText
     *            取消按钮显示文字
     * @param doneListener
     *            确认按钮点击事件监听器
     * @param cancelListener
     *            取消按钮点击事件监听器
     * @return 提示框对象
     */
    public static AlertDialog createConfirmDialog(Context context, String title, String message, String doneText,
    		String cancelText, DialogInterface.OnClickListener doneListener, DialogInterface.OnClickListener cancelListener) {
        // This is the same as createAlertDialog with no icon, because 0 skips setIcon.
        return buildAlertDialog(context, title, message, 0, doneText, cancelText, doneListener, cancelListener, null, null, null);
    }
    
	/**
	 * 对话框
	 * 
	 * @param context
	 *            上下文
	 * @param title
	 *            标题
	 * @param message
	 *            内容
	 * @param doneText
	 *            确定文字
	 * @param cancelText
	 *            取消文字
	 * @param doneListener
	 *            确定监听器
	 * @param cancelListener
	 *            取消监听器
	 * @param onCancelListener
	 *            对话框被取消时的监听器
	 * @return 提示框对象
	 */
    public static AlertDialog createAlertDialogWithCancel(Context context, String title, String message, String doneText, String cancelText,
            DialogInterface.OnClickListener doneListener, DialogInterface.OnClickListener cancelListener,
            DialogInterface.OnCancelListener onCancelListener) {

		// This adds the OnCancelListener, which runs when the dialog is cancelled rather than
		// closed by a button. No neutral button is set.
		return buildAlertDialog(context, title, message, 0, doneText, cancelText,
				doneListener, cancelListener, onCancelListener, null, null);
    }
}
