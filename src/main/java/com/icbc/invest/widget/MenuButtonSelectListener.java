package com.icbc.invest.widget;

/**
 * 按钮选中事件响应接口
 */
public interface MenuButtonSelectListener {
	/**
	 * 接口方法
	 * 
	 * @param selected 当前选中的菜单按钮
	 */
	public void onButtonSelected(MenuButton selected);
}
