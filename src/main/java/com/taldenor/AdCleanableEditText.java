/*
 * An EditText that shows a clear icon in its right compound-drawable slot only while it is focused
 * and holds text, and empties itself when a tap is released over that icon. The constructor takes
 * the icon from the layout or a resource, hides it, and registers the focus listener and itself as
 * text watcher.
 */
package com.taldenor;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 输入框：有焦点且有内容时右侧显示清除图标，点图标清空内容。
 */
public class AdCleanableEditText extends EditText implements TextWatcher {

	/** 是否有焦点 */
	boolean focused;
	private Drawable clearIcon;

	public AdCleanableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		clearIcon = getCompoundDrawables()[2];
		if (clearIcon == null) {
			clearIcon = getResources().getDrawable(DrawableResources.deletes_mystorage);
		}
		// setCompoundDrawables draws each drawable at its own bounds, so without these bounds the
		// icon would have no size.
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
		setClearIconVisible(false);
		setOnFocusChangeListener(new EditTextFocusListener(this));
		addTextChangedListener(this);
	}

	void setClearIconVisible(boolean visible) {
		Drawable[] d = getCompoundDrawables();
		setCompoundDrawables(d[0], d[1], visible ? clearIcon : null, d[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// getTotalPaddingRight counts the right drawable's width, so this checks for a release
		// inside the icon's column; the event still reaches super.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getTotalPaddingRight()) {
			setText("");
		}
		return super.onTouchEvent(event);
	}

	public void onTextChanged(CharSequence s, int start, int count, int after) {
		if (focused) {
			setClearIconVisible(s.length() > 0);
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void afterTextChanged(Editable s) {
	}
}
