/*
 * Themed dialog whose layout is chosen by a mode number. Callers store texts, listeners and an
 * optional custom view through the setters, call buildDialog() to inflate customdialog, look up
 * the views and apply menu colors, then call showButtons(mode) to make the chosen views visible
 * and copy the stored texts into them. The setters only save values, so changes after showButtons
 * are not displayed. Every button click calls the matching listener, if set, and dismisses the
 * dialog.
 */
package com.icbc.invest.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.icbc.invest.R;
import com.icbc.invest.util.theme.ChartThemeColors;
import com.icbc.invest.util.theme.ListThemeColors;
import com.icbc.invest.util.theme.MenuThemeColors;

public class MessageDialog extends Dialog implements View.OnClickListener {
	// dividers and action buttons
	private View titleLine;
	private View contentLine;
	private LinearLayout doubleButtonLayout;
	private TextView doubleCancelButton;
	private TextView doubleConfirmButton;
	Button singleCancelButton;
	// title
	private TextView titleView;
	// content views
	private TextView contentView;
	private TextView wrapContentView;
	private TextView scrollContentView;
	private ScrollView updateScrollView;
	private TextView updateContentView;
	private ViewGroup customViewContainer;
	// other private fields
	private View customView;
	private ChartThemeColors theme;
	/**
	 * Texts default to empty strings, so an unset title, message or label shows blank instead of
	 * failing.
	 */
	private CharSequence titleText = "";
	private CharSequence messageText = "";
	private String cancelText = "";
	private String confirmText = "";
	// individual listeners
	private DialogInterface.OnClickListener confirmListener;
	private DialogInterface.OnClickListener cancelListener;
	private Context context;
	/**
	 * Selector resource read in applyTheme and put on the buttons at the end of showButtons; it
	 * stays 0 until applyTheme runs.
	 */
	private int backgroundRes;
	private ViewGroup dialogRoot;

	// 构造函数
	public MessageDialog(Context context, int customDialog) {
		super(context, customDialog);
		this.context = context;
	}

	/**
	 * Depth-first walk: nested ViewGroups are recursed into, every TextView (Buttons included)
	 * gets text and background colors, and of the other leaf views only the two divider ids are
	 * colored.
	 */
	private void applyThemeToChildren(ViewGroup parent, MenuThemeColors menuTheme) {
		int count = parent.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = parent.getChildAt(i);
			int id = child.getId();
			if (child instanceof ViewGroup) {
				applyThemeToChildren((ViewGroup) child, menuTheme);
			} else if (child instanceof TextView) {
				TextView tv = (TextView) child;
				// The confirm button alone takes the qhTextColor accent; all other text uses the
				// menu text color.
				if (id == R.id.double_confirm) {
					tv.setTextColor(menuTheme.qhTextColor);
				} else {
					tv.setTextColor(menuTheme.menuTextColor);
				}
				tv.setBackgroundColor(menuTheme.menuBgColor);
			} else {
				// neither ViewGroup nor TextView
				switch (id) {
				case R.id.title_line:
					child.setBackgroundColor(menuTheme.menuNameDividerColor);
					break;
				case R.id.content_line:
					child.setBackgroundColor(menuTheme.menuDividerColor);
					break;
				default:
					break;
				}
			}
		}
	}

	private void applyTheme() {
		MenuThemeColors menuTheme = new MenuThemeColors(context);
		dialogRoot.setBackgroundColor(menuTheme.menuBgColor);
		// Only stored here; showButtons applies it to all three buttons, replacing the menuBgColor
		// background the walk gives them.
		backgroundRes = new ListThemeColors(context).marketListItemSelector;
		applyThemeToChildren(dialogRoot, menuTheme);
	}

	/**
	 * Must run before showButtons, which dereferences the view fields, theme and backgroundRes set
	 * here.
	 */
	public void buildDialog() {
		super.setContentView(R.layout.customdialog);
		findViews();
		applyTheme();
	}

	// 设置自定义内容View
	public void setCustomView(View view) {
		// Stored only; read by mode 6 of showButtons.
		this.customView = view;
	}

	// 显示按钮布局
	public void showButtons(int parameter) {
		// Supported modes are 0, 1, 3, 4, 5, 6 and 7; any other value changes nothing but the
		// button backgrounds. Views are only made visible here, never hidden, so a second call
		// with another mode combines both layouts.
		switch (parameter) {
		case 0:// 无标题,一个内容,两个按钮
			wrapContentView.setVisibility(View.VISIBLE);
			// Every supported mode recolors the content divider with the chart theme color,
			// overriding the color applyThemeToChildren gave it.
			contentLine.setBackgroundColor(theme.qhTextColor);
			contentLine.setVisibility(View.VISIBLE);
			doubleButtonLayout.setVisibility(View.VISIBLE);

			wrapContentView.setText(messageText);
			doubleCancelButton.setText(cancelText);
			doubleConfirmButton.setText(confirmText);
			doubleCancelButton.setOnClickListener(this);
			doubleConfirmButton.setOnClickListener(this);
			break;

		case 1:// 两个按钮和内容,有标题
			titleView.setVisibility(View.VISIBLE);
			titleLine.setVisibility(View.VISIBLE);
			wrapContentView.setVisibility(View.VISIBLE);
			contentLine.setBackgroundColor(theme.qhTextColor);
			contentLine.setVisibility(View.VISIBLE);
			doubleButtonLayout.setVisibility(View.VISIBLE);

			titleView.setText(titleText);
			wrapContentView.setText(messageText);
			doubleCancelButton.setText(cancelText);
			doubleConfirmButton.setText(confirmText);
			doubleCancelButton.setOnClickListener(this);
			doubleConfirmButton.setOnClickListener(this);
			break;

		case 3:// 单个按钮,无标题TEXTVIEW
			wrapContentView.setVisibility(View.VISIBLE);
			contentLine.setVisibility(View.VISIBLE);
			singleCancelButton.setVisibility(View.VISIBLE);

			contentLine.setBackgroundColor(theme.qhTextColor);
			wrapContentView.setText(messageText);
			singleCancelButton.setText(cancelText);
			singleCancelButton.setOnClickListener(this);
			break;

		case 4:// 单个按钮,有标题TEXTVIEW
			titleView.setVisibility(View.VISIBLE);
			titleLine.setVisibility(View.VISIBLE);
			wrapContentView.setVisibility(View.VISIBLE);
			contentLine.setVisibility(View.VISIBLE);

			contentLine.setBackgroundColor(theme.qhTextColor);
			singleCancelButton.setVisibility(View.VISIBLE);
			titleView.setText(titleText);
			wrapContentView.setText(messageText);
			singleCancelButton.setText(cancelText);
			singleCancelButton.setOnClickListener(this);
			break;
		case 5:// 单个按钮,有标题和ScrollView的textview
			titleView.setVisibility(View.VISIBLE);
			titleLine.setVisibility(View.VISIBLE);
			scrollContentView.setVisibility(View.VISIBLE);
			contentLine.setBackgroundColor(theme.qhTextColor);
			contentLine.setVisibility(View.VISIBLE);
			singleCancelButton.setVisibility(View.VISIBLE);
			titleView.setText(titleText);
			scrollContentView.setText(messageText);
			singleCancelButton.setText(cancelText);
			singleCancelButton.setOnClickListener(this);
			break;
		case 6:// 内容View代替+单个button代替(可以是列表框)
			titleView.setVisibility(View.VISIBLE);
			titleLine.setVisibility(View.VISIBLE);
			customViewContainer.setVisibility(View.VISIBLE);
			// The view is added each time mode 6 runs, so a second call fails because it already
			// has a parent, and a null view cannot be added.
			customViewContainer.addView(customView);
			contentLine.setBackgroundColor(theme.qhTextColor);
			contentLine.setVisibility(View.VISIBLE);
			singleCancelButton.setVisibility(View.VISIBLE);
			titleView.setText(titleText);
			singleCancelButton.setText(cancelText);
			singleCancelButton.setOnClickListener(this);
			break;
		case 7:// 无标题,带有滚动条的
			updateContentView.setVisibility(View.VISIBLE);
			contentLine.setBackgroundColor(theme.qhTextColor);
			contentLine.setVisibility(View.VISIBLE);
			doubleButtonLayout.setVisibility(View.VISIBLE);
			updateContentView.setText(messageText);
			// Mode 7 shows the message inside the update ScrollView instead of the plain content
			// text view.
			updateScrollView.setVisibility(View.VISIBLE);
			doubleCancelButton.setText(cancelText);
			doubleConfirmButton.setText(confirmText);
			doubleCancelButton.setOnClickListener(this);
			doubleConfirmButton.setOnClickListener(this);
			break;
		default:
			break;
		}
		// Runs for every mode, including unsupported ones, so hidden buttons also carry the
		// selector.
		doubleConfirmButton.setBackgroundResource(backgroundRes);
		doubleCancelButton.setBackgroundResource(backgroundRes);
		singleCancelButton.setBackgroundResource(backgroundRes);
	}

	// 设置内容
	public void setMessage(CharSequence message) {
		messageText = message;
	}

	// 设置按钮的值
	public void setConfirmButton(String text, DialogInterface.OnClickListener listener) {
		this.confirmText = text;
		this.confirmListener = listener;
	}

	// 初始化控件
	public void findViews() {
		// Needs the inflated customdialog layout, so it belongs after setContentView; the casts
		// throw ClassCastException if the layout's view types differ.
		theme = new ChartThemeColors(getContext());
		dialogRoot = (ViewGroup) findViewById(R.id.dialog);
		titleView = (TextView) findViewById(R.id.title);
		titleLine = findViewById(R.id.title_line);
		contentView = (TextView) findViewById(R.id.content);
		wrapContentView = (TextView) findViewById(R.id.wrap_content);
		contentLine = findViewById(R.id.content_line);
		doubleButtonLayout = (LinearLayout) findViewById(R.id.double_btn);
		doubleCancelButton = (TextView) findViewById(R.id.double_cancle);
		doubleConfirmButton = (TextView) findViewById(R.id.double_confirm);
		singleCancelButton = (Button) findViewById(R.id.single_cancle);
		
		scrollContentView = (TextView) findViewById(R.id.scroll_content);
		updateScrollView = (ScrollView) findViewById(R.id.update_group);
		updateContentView = (TextView) findViewById(R.id.update_content);
		customViewContainer = (ViewGroup) findViewById(R.id.viewgroup);
	
	}

	public void setCancelButton(String text, DialogInterface.OnClickListener listener) {
		this.cancelText = text;
		this.cancelListener = listener;
	}

	/**
	 * The listener's which argument receives the clicked view's id, not a DialogInterface BUTTON_
	 * constant; the dialog is dismissed after any click, even with no listener or an unknown id.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.single_cancle:
			if (cancelListener != null) {
				cancelListener.onClick(this, view.getId());
			}

			break;
		case R.id.double_cancle:
			if (cancelListener != null) {
				cancelListener.onClick(this, view.getId());
			}
			break;

		case R.id.double_confirm:
			if (confirmListener != null) {
				confirmListener.onClick(this, view.getId());
			}
			break;

		default:
			break;
		}
		dismiss();
	}

	@Override
	public void setTitle(int titleId) {
		setTitle(context.getText(titleId));
	}

	@Override
	public void setTitle(CharSequence title) {
		this.titleText = title;

	}

}
