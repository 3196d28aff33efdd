/*
 * A TextView that underlines its text unless the underline attribute in its style is set to false.
 * The attribute is read once, at construction.
 */
package com.ixlafen.about.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixlafen.about.AboutStyleableIds;

/**
 * 该控件默认为带下划线的文字，可通过EBDPAbtNoticeTextView样式中的第一个布尔属性关闭下划线。
 */
public class NoticeTextView extends TextView {

	public NoticeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		boolean hasUnderline = true;
		TypedArray a = context.obtainStyledAttributes(attrs,
				AboutStyleableIds.EBDPAbtNoticeTextView);
		// A missing attribute keeps the underline on.
		hasUnderline = a.getBoolean(AboutStyleableIds.EBDPAbtNoticeTextView_ebdpAbtNoticeShowUnderLine, true);
		// Recycle only after reading, because the TypedArray goes back to a shared pool.
		a.recycle();
		if (hasUnderline) {
			getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		}
	}
}
