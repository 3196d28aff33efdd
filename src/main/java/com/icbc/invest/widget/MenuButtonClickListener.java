package com.icbc.invest.widget;

import android.view.View;

/**
 * 按钮单击事件响应对象
 */
class MenuButtonClickListener implements View.OnClickListener {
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
	MenuButtonClickListener(MenuButton btn) {
		button = btn;
	}

	/**
	 * 按钮点击事件响应
	 * @param other view对象
	 */
	@Override
	public void onClick(View other) {
		//点击：业务层通知控制层
		if (button.buttonClickListener != null) {
			button.buttonClickListener.onButtonSelected(button);
		}
	}
}
