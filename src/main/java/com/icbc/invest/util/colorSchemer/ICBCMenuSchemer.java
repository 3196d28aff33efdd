/*
 * Reads the menu's background, text, divider and pressed colours into public fields at
 * construction. ReadConfig sets the scheme to 1 each time, so the first id of every pair is the
 * one loaded and the theme preference plays no part.
 */
package com.icbc.invest.util.colorSchemer;

import android.content.Context;

//菜单样式配置类
public class ICBCMenuSchemer {
	public int menu_bg_color;//背景颜色
	public int menu_text_color;//文本颜色
	public int menu_diver_color;//分割线颜色
	public int menu_press_color;//按下时的颜色
	private int iColorSchemer = 1;// 样式
	public ICBCMenuSchemer(Context context) {
		ReadConfig(context);
	}

	public void ReadConfig(Context context) {
		iColorSchemer = 1;
		this.menu_bg_color = context.getResources()
				.getColor(
						(1 == iColorSchemer) ? 2131296750
								: 2131296751);
		
		this.menu_text_color = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296752
						: 2131296753);
		
		this.menu_diver_color = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296754
						: 2131296755);
		
		this.menu_press_color = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296756
						: 2131296757);
		
	}
}
