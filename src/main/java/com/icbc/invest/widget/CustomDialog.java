/*
 * Builds a dialog from one layout whose parts are switched on by a numeric style type. Callers
 * store the title, message, button names, listeners and an optional child view through the
 * setters. They then call setContentViews to inflate the layout and look up its views, and only
 * after that setVisible(type), which copies the stored values into the views and makes this dialog
 * their click listener. onClick forwards a tap to the stored cancel or confirm listener, then
 * dismisses the dialog.
 */
package com.icbc.invest.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.icbc.invest.R;

/**
 * 扩展Dialog类，实现自定义样式的dialog，可单按钮，也可二按钮，同时可设置单行多行文本。
 */

public class CustomDialog extends Dialog implements View.OnClickListener {

	/**
	 * This constructor sets mContext, which setTitle(int) reads.
	 */
	public CustomDialog(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * The theme goes to Dialog; mContext is kept for setTitle(int).
	 */
	public CustomDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	protected CustomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		mContext = context;
	}

	/************************************************************
	 * 取消按钮监听 ; 确定按钮监听 ; 取消按钮显示名字 ; 确定按钮显示名字 ;对话框标题 ;对话框多行文本内容;
	 * 对话框单行文本内容
	 ************************************************************/
	private DialogInterface.OnClickListener cancleListener;
	/**
	 * Used only by the confirm button of the two-button types. The cancel listener above serves
	 * both the two-button cancel and the single button.
	 */
	private DialogInterface.OnClickListener confirmListener;
	/**
	 * Stored values stay off screen until setVisible copies them into the views.
	 */
	private CharSequence mTitle = "";
	private CharSequence mContent = "";
	private String cancleName = "";
	private String confirmName = "";
	private Context mContext;
	/**
	 * Custom view, added to viewgroup only by setVisible(6).
	 */
	private View child;

	/************************************************************
	 * 标题二个按钮的内容分隔线 ; 标题 ;内容 ; 两个按钮 ; 一个按钮 ;可滚动的区域（上下） ;保存版本区域（左右）
	 ************************************************************/
	private View title_line;
	/**
	 * The view fields stay null until initResourse runs after the layout is set.
	 */
	private TextView title;
	private TextView content;
	private LinearLayout double_btn;
	private TextView wrap_content;
	private View content_line;
	private TextView double_cancle;
	private TextView double_confirm;
	private TextView single_cancle;
	private TextView scroll_content;
	private ScrollView scrollview;
	private ScrollView update_group;
	private TextView update_content;
	private ViewGroup viewgroup;

	/************************************************************
	 * 该方法用于装载资源文件
	 ************************************************************/
	public void initResourse() {
		// findViewById needs the content view, which is why setContentViews calls this right after
		// inflating.
		title = (TextView) findViewById(R.id.title);
		title_line = findViewById(R.id.title_line);
		content = (TextView) findViewById(R.id.content);
		wrap_content = (TextView) findViewById(R.id.wrap_content);
		content_line = findViewById(R.id.content_line);
		double_btn = (LinearLayout) findViewById(R.id.double_btn);
		double_cancle = (TextView) findViewById(R.id.double_cancle);
		double_confirm = (TextView) findViewById(R.id.double_confirm);
		single_cancle = (TextView) findViewById(R.id.single_cancle);

		scroll_content = (TextView) findViewById(R.id.scroll_content);
		update_group = (ScrollView) findViewById(R.id.update_content_group);
		update_content = (TextView) findViewById(R.id.update_content);

		viewgroup = (ViewGroup) findViewById(R.id.viewgroup);
	}

	/****************************************************************
	 * 对话框内的按钮清除监听 ;对话框内二个按钮的点击监听;对话框内单个按钮的点击监听
	 ****************************************************************/
	public void onClick(View v) {
		// The view id, not a DialogInterface.BUTTON_* value, is passed as the listener's which
		// argument.
		switch (v.getId()) {
		case R.id.double_cancle:
			if (cancleListener != null) {
				cancleListener.onClick(this, R.id.double_cancle);
			}
			break;
		case R.id.double_confirm:
			if (confirmListener != null) {
				confirmListener.onClick(this, R.id.double_confirm);
			}
			break;
		case R.id.single_cancle:
			if (cancleListener != null) {
				cancleListener.onClick(this, R.id.single_cancle);
			}
			break;
		}
		// The dialog closes after any of the three buttons, even when no listener was set.
		this.dismiss();
	}

	/**
	 * 根据which设置取消或确定按钮。
	 */
	public void setButton(int which, String text, DialogInterface.OnClickListener listener) {
		// Any other which value, such as BUTTON_NEUTRAL, is ignored.
		switch (which) {
		case DialogInterface.BUTTON_NEGATIVE:
			setNegativeButton(text, listener);
			break;
		case DialogInterface.BUTTON_POSITIVE:
			setPositiveButton(text, listener);
			break;
		default:
			break;
		}
	}

	/************************************************************
	 * 将重写的view添加到容器中。
	 ************************************************************/
	public void setContView(View view) {
		// Only stored; setVisible(6) adds it.
		this.child = view;
	}

	/************************************************************
	 * 准备对话框之前的准备工作，先引入资源对话框。
	 ************************************************************/
	public void setContentViews() {
		// Must run before setVisible, which dereferences every view field it touches.
		super.setContentView(R.layout.custom_dialog);
		initResourse();
	}

	/************************************************************
	 * 设置消息内容
	 ************************************************************/
	public void setMessage(CharSequence message) {
		this.mContent = message;
	}

	/************************************************************
	 * 设置取消按钮的内容和监听
	 ************************************************************/
	public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
		// The text and listener serve both double_cancle and single_cancle.
		cancleName = text;
		cancleListener = listener;
	}

	/************************************************************
	 * 设置确定按钮的内容和监听
	 ************************************************************/
	public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
		confirmName = text;
		confirmListener = listener;
	}

	/************************************************************
	 * set dialog title
	 ************************************************************/
	public void setTitle(int titleId) {
		// Resolves the resource through the Context saved by the constructors.
		setTitle(mContext.getText(titleId));
	}

	public void setTitle(CharSequence title) {
		// Only stores the text instead of setting a window title. It appears only in the types
		// that show the title view: 1, 4, 5 and 6.
		mTitle = title;
	}

	/************************************************************
	 * 根据type 来分配对话框的样式类型
	 ************************************************************/
	public void setVisible(int type) {
		// Types: 0 untitled two-button; 1 titled two-button; 3 untitled one-button; 4 titled
		// one-button; 5 titled one-button with scrolling text; 6 titled one-button with the child
		// view; 7 update text with two buttons. Views are only ever set VISIBLE, so other values,
		// such as 2, change nothing.
		switch (type) {
		case 0:
			wrap_content.setVisibility(View.VISIBLE);
			// The separator colour differs between untitled and titled layouts.
			content_line.setBackgroundResource(R.color.dialog_content_line_untitled);
			content_line.setVisibility(View.VISIBLE);
			double_btn.setVisibility(View.VISIBLE);

			wrap_content.setText(mContent);
			double_cancle.setText(cancleName);
			double_confirm.setText(confirmName);

			double_cancle.setOnClickListener(this);
			double_confirm.setOnClickListener(this);
			break;
		case 1:
			title.setVisibility(View.VISIBLE);
			title_line.setVisibility(View.VISIBLE);
			wrap_content.setVisibility(View.VISIBLE);
			content_line.setBackgroundResource(R.color.dialog_content_line_titled);
			content_line.setVisibility(View.VISIBLE);
			double_btn.setVisibility(View.VISIBLE);
			title.setText(mTitle);
			wrap_content.setText(mContent);
			double_cancle.setText(cancleName);
			double_confirm.setText(confirmName);

			double_cancle.setOnClickListener(this);
			double_confirm.setOnClickListener(this);
			break;

		// Single-button types use the cancel name and listener.
		case 3:
			wrap_content.setVisibility(View.VISIBLE);
			content_line.setVisibility(View.VISIBLE);
			single_cancle.setVisibility(View.VISIBLE);
			content_line.setBackgroundResource(R.color.dialog_content_line_untitled);

			wrap_content.setText(mContent);
			single_cancle.setText(cancleName);
			single_cancle.setOnClickListener(this);
			break;

		case 4:
			title.setVisibility(View.VISIBLE);
			title_line.setVisibility(View.VISIBLE);
			wrap_content.setVisibility(View.VISIBLE);
			content_line.setBackgroundResource(R.color.dialog_content_line_titled);
			content_line.setVisibility(View.VISIBLE);
			single_cancle.setVisibility(View.VISIBLE);

			title.setText(mTitle);
			wrap_content.setText(mContent);
			single_cancle.setText(cancleName);
			single_cancle.setOnClickListener(this);

			break;

		case 5:
			title.setVisibility(View.VISIBLE);
			title_line.setVisibility(View.VISIBLE);

			// Type 5 puts the message in scroll_content instead of wrap_content.
			scroll_content.setVisibility(View.VISIBLE);
			content_line.setBackgroundResource(R.color.dialog_content_line_titled);
			content_line.setVisibility(View.VISIBLE);
			single_cancle.setVisibility(View.VISIBLE);

			title.setText(mTitle);
			scroll_content.setText(mContent);
			single_cancle.setText(cancleName);
			single_cancle.setOnClickListener(this);

			break;

		case 6:
			title.setVisibility(View.VISIBLE);
			title_line.setVisibility(View.VISIBLE);
			viewgroup.setVisibility(View.VISIBLE);
			// Android throws if child already has a parent, so the same child cannot be added by
			// two calls.
			viewgroup.addView(child);
			content_line.setBackgroundResource(R.color.dialog_content_line_titled);
			content_line.setVisibility(View.VISIBLE);
			single_cancle.setVisibility(View.VISIBLE);

			title.setText(mTitle);
			single_cancle.setText(cancleName);
			single_cancle.setOnClickListener(this);

			break;
		case 7:
			// Type 7 shows the message inside the scrollable update group, with both buttons.
			update_content.setVisibility(View.VISIBLE);
			content_line.setBackgroundResource(R.color.dialog_content_line_untitled);
			content_line.setVisibility(View.VISIBLE);
			double_btn.setVisibility(View.VISIBLE);

			update_content.setText(mContent);
			update_group.setVisibility(View.VISIBLE);
			double_cancle.setText(cancleName);
			double_confirm.setText(confirmName);

			double_cancle.setOnClickListener(this);
			double_confirm.setOnClickListener(this);
			break;
		}
	}

}
