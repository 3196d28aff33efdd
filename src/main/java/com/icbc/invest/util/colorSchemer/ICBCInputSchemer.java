/*
 * Loads the colours of the input keypad and its input box into public fields at construction.
 * ReadConfig fixes the scheme at 1 on every call, so each field reads the first id of its pair
 * whatever the theme preference says.
 */
package com.icbc.invest.util.colorSchemer;

import android.content.Context;

//输入键盘样式配置类
public class ICBCInputSchemer {
	public int jampan_text_color;//键盘文本颜色
	public int jampan_red_color;//键盘红色
	public int jampan_gray_color;//键盘灰色
	public int input_normal_color;//输入框普通颜色
	public int input_nnomal_color;//输入框另一种普通颜色
	private int iColorSchemer = 1;// 样式
	public ICBCInputSchemer(Context context) {
		ReadConfig(context);
	}

	/**
	 * A second call only repeats the same lookups, taking the colour values from the Context it is
	 * given.
	 */
	public void ReadConfig(Context context) {
		iColorSchemer = 1;
		this.jampan_text_color = context.getResources()
				.getColor(
						(1 == iColorSchemer) ? 2131296724
								: 2131296725);
		this.jampan_red_color = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296726
						: 2131296727);
		
		this.jampan_gray_color = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296728
						: 2131296729);
		
		this.input_normal_color = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296730
						: 2131296731);
		
		this.input_nnomal_color = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296732
						: 2131296733);
		
	}
}
