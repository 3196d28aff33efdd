/*
 * Text cell for a product name whose two-line limit and end ellipsis are applied by setMText.
 */
package com.icbc.invest.ctrl;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 行情列表中的产品名称单元格: 名称最多两行显示, 超出部分以省略号结尾.
 */
public class TableViewProductName extends TextView {

	public TableViewProductName(Context context) {
		super(context);
	}

	public TableViewProductName(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TableViewProductName(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** 设置产品名称 */
	public void setMText(String text) {
		// These limits are set on each call, so text set through plain setText keeps the view's
		// other line settings until setMText is used.
		setMaxLines(2);
		setEllipsize(TextUtils.TruncateAt.END);
		setText(text);
	}
}
