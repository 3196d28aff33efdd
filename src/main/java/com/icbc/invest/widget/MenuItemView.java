/*
 * Single-choice row of child views. Every child shares one MenuItemClickListener, and refreshView
 * marks the child at selectedIndex as selected and keeps it in selectedView.
 */
package com.icbc.invest.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 一组互斥的菜单选项：布局中的子视图（id 为 menu_ty*）依次为第 0、1、2… 项，点击后选中该项并通知 itemSelectListener。
 */
public class MenuItemView extends LinearLayout {

	/** 选中项变化的回调 */
	public interface OnItemSelectListener {
		void onItemSelected(View view, int index);
	}

	/**
	 * -1 means nothing is selected; refreshView then clears every child's selected state and
	 * leaves selectedView null.
	 */
	int selectedIndex = -1;
	View selectedView;
	OnItemSelectListener itemSelectListener;

	public MenuItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Listeners are attached after inflation, so every child declared in the layout gets one;
		// children added later get none.
		MenuItemClickListener listener = new MenuItemClickListener(this);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setOnClickListener(listener);
		}
	}

	public void setOnItemSelectListener(OnItemSelectListener listener) {
		this.itemSelectListener = listener;
	}

	/** 按 selectedIndex 标出选中项 */
	void refreshView() {
		// Cleared first so an index outside the child range leaves selectedView null.
		selectedView = null;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.setSelected(i == selectedIndex);
			if (i == selectedIndex) {
				selectedView = child;
			}
		}
	}
}
