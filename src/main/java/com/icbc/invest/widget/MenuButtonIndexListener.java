package com.icbc.invest.widget;

/**
 * 按钮选中的事件响应接口
 */
public interface MenuButtonIndexListener {
	/**
	 * 接口方法
	 * @param selected 选中的按钮索引
	 * @param button 选中的按钮实例
	 */
	public void onButtonIndexSelected(int selected, MenuButton button);
}
