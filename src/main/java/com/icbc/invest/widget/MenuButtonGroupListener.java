package com.icbc.invest.widget;

/**
 * 菜单按钮组选中事件响应类
 */
class MenuButtonGroupListener implements MenuButtonSelectListener {
	/**
	 * 菜单按钮组实例
	 */
	final MenuButtonGroup group;
	
	/**
	 * 构造函数。
	 * 外部不可调用
	 * @param g 菜单按钮组实例
	 */
	MenuButtonGroupListener(MenuButtonGroup g) {
		group = g;
	}

	/**
	 * 按钮选中事件响应方法
	 * 
	 * @param selected 选中的按钮实例
	 */
	@Override
	public void onButtonSelected(MenuButton selected) {
		//点击其他，取消原来的选中状态
		group.selectedButton.setSelected(false);
		//设置选中状态
		selected.setSelected(true);
		
		//赋值
		group.selectedButton = selected;
		//赋值：点击的索引
		group.position = selected.index;
		
		//点击：通知控制层
		if (group.menuItemClickListener != null) {
			group.menuItemClickListener.onButtonIndexSelected(group.position, selected);
		}
	}
}
