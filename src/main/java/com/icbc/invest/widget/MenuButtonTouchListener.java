/*
 * Gives a MenuButton visual feedback while it is pressed. On touch down it swaps in the selected
 * text colour, selected top icon and a grey background. On release or cancel it puts back the
 * normal colour, icon and a white background. Returning false leaves the event unconsumed, so the
 * button's click listener still fires.
 */
package com.icbc.invest.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * 按钮事件响应对象
 */
class MenuButtonTouchListener implements View.OnTouchListener {
	/**
	 * 菜单按钮
	 */
	final MenuButton button;
	
	/**
	 * 构造函数。
	 * 外部不可调用
	 * 
	 * @param btn 按钮
	 */
	MenuButtonTouchListener(MenuButton btn) {
		button = btn;
	}

	/**
	 * 按钮触屏事件响应
	 * 
	 * @param v view对象
	 * @param event 触屏事件
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch(event.getAction()) {
		//松开/取消
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The normal look is restored only when both variants are set; a colour of 0 counts as
			// unset.
			if (button.textColor != 0 && button.selectedTextColor != 0) {
				button.setTextColor(button.textColor);
			}
			
			if (button.iconNormal != null && button.iconSelected != null) {
				// setCompoundDrawables draws using the drawable's own bounds, so the bounds must
				// be set before the call.
				button.iconNormal.setBounds(0, 0, button.drawableWidth, button.drawableHeight);
				button.setCompoundDrawables(null, button.iconNormal, null, null);
			}
			
			if (button.backgroundNormal != null && button.backgroundSelected != null) {
				this.button.setBackgroundColor(0xFFFFFFFF);
			}
			break;
		//按下
		case MotionEvent.ACTION_DOWN:
			// Only the selected variant is checked here, so a button with no selected colour, icon
			// or background shows no pressed change.
			if(button.selectedTextColor != 0){
			
				button.setTextColor(button.selectedTextColor);
			}
			if(button.iconSelected != null){
				button.iconSelected.setBounds(0, 0, button.drawableWidth, button.drawableHeight);
				button.setCompoundDrawables(null, button.iconSelected, null, null);
			}
			if(button.backgroundSelected != null){
				this.button.setBackgroundColor(0xFFBEBEBE);
			}
			
		}

		return false;
	}
}
