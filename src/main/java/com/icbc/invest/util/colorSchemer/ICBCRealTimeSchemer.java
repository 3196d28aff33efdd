/*
 * Loads the colours of the real-time quote view into public fields on construction: background,
 * name, short name, price, rise, fall, unchanged and divider. ReadConfig resets the scheme to 1 on
 * every call, so each lookup takes the first id of its pair and no preference is read.
 */
package com.icbc.invest.util.colorSchemer;

import android.content.Context;

//实时行情样式配置类
public class ICBCRealTimeSchemer {
	public int real_bg_color;//背景颜色
	public int real_proName_color;//名称颜色
	public int real_jc_text_color;//简称文本颜色
	public int real_jg_text_color;//价格颜色
	public int real_up_color;//上涨颜色
	public int real_down_color;//下降颜色
	public int real_ping_color;//平盘颜色
	public int real_diver_color;//分割线颜色
	private int iColorSchemer = 1;// 样式
	public ICBCRealTimeSchemer(Context context) {
		ReadConfig(context);
	}

	/**
	 * Calling this again with another Context re-reads the same ids. A missing id makes getColor
	 * throw and stops the remaining assignments.
	 */
	public void ReadConfig(Context context) {
		iColorSchemer = 1;
		this.real_bg_color = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296776
						: 2131296777);
		
		this.real_proName_color = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296779
						: 2131296780);
		
		this.real_jc_text_color = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296781
						: 2131296782);
		this.real_jg_text_color = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296783
						: 2131296784);
		this.real_up_color = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296785
						: 2131296786);
		this.real_down_color = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296787
						: 2131296788);
		this.real_ping_color = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296789
						: 2131296790);
		//分割线
		this.real_diver_color = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296791
						: 2131296792);
		
	}
}
