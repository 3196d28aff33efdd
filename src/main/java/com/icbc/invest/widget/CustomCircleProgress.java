/*
 * Loading dialog built entirely in code by create: a window with no title holding a centred
 * vertical stack of a spinner and one text line on a dark translucent panel. The constructor is
 * private, so every instance comes from create, and setMessage can rely on messageView already
 * being set.
 */
package com.icbc.invest.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框：转圈进度与一行提示文字。
 */
public class CustomCircleProgress extends Dialog {

	/** 对话框样式 */
	public enum ProgressStyle {
		/** 通用：深色圆角底、白字，点外部不消失 */
		LOTTERY_COMMON
	}

	private TextView messageView;

	private CustomCircleProgress(Context context) {
		super(context);
	}

	public static CustomCircleProgress create(Context context, ProgressStyle style) {
		CustomCircleProgress dialog = new CustomCircleProgress(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		// 16 dp of padding converted to pixels; at a density of 2.0 this is 32 px.
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(pad, pad, pad, pad);
		// An alpha of 0xCC (204 of 255) makes the black panel about 80% opaque.
		layout.setBackgroundColor(0xCC000000);
		layout.addView(new ProgressBar(context));
		dialog.messageView = new TextView(context);
		dialog.messageView.setTextColor(Color.WHITE);
		dialog.messageView.setText("加载中...");
		layout.addView(dialog.messageView);
		dialog.setContentView(layout);
		// A transparent window background leaves only the dark panel visible, not the default
		// dialog frame.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Touching outside the dialog does not dismiss it.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	/**
	 * Changes the text shown under the spinner, replacing the default loading text.
	 */
	public void setMessage(String message) {
		messageView.setText(message);
	}
}
