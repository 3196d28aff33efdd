/*
 * Caches a warning row's content layout and delete button, stored in the row view's tag so they
 * can be reused.
 */
package com.icbc.invest.view;

import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 帮助Adapter锁定ListView所有的View
 */
class ViewHolder {
	LinearLayout contentLayout;
	Button deleteButton;
	final MessageWarnAdapter adapter;

	ViewHolder(MessageWarnAdapter adapter) {
		this.adapter = adapter;
	}
}
