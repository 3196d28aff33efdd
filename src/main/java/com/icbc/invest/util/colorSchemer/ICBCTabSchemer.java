/*
 * Supplies tab colours for the quote and self-selected pages, switching between the two ids of
 * each pair by the IS_WHITE_STYLE flag in the private SYSTEM_SETTINGS preferences. The constructor
 * stores the preferences before calling ReadConfig, which needs them. The fields stay as read
 * until ReadConfig runs again.
 */
package com.icbc.invest.util.colorSchemer;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * tab控件
 */
public class ICBCTabSchemer {

	private SharedPreferences sp;

	public int hangqingBackColor;// 行情界面tab背景颜色
	public int selfBackColor;// 自选页面tab背景颜色
	public int selectTabFontColor;// 页面选中的字体颜色
	public int tabFontColor;// 页面tab字体颜色
	public int separatorLineColor;// 选择框分割线颜色
	public int lineColor;// 选择框二级分割线颜色
	
	private int iColorSchemer = 1;// 样式

	public ICBCTabSchemer(Context context) {
		sp = context.getSharedPreferences("SYSTEM_SETTINGS",
				Context.MODE_PRIVATE);
		ReadConfig(context);
	}

	/**
	 * A true or missing flag gives scheme 1, for example hangqingBackColor from 2131296867. A
	 * false flag gives scheme 2, which reads 2131296868.
	 */
	public void ReadConfig(Context context) {
		iColorSchemer = (sp.getBoolean("IS_WHITE_STYLE", true)) ? 1
				: 2;

		this.hangqingBackColor = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296867
						: 2131296868);
		
		this.selfBackColor = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296869
						: 2131296870);
		
		this.selectTabFontColor = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296871
						: 2131296872);
		
		this.tabFontColor = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296873
						: 2131296874);
		
		this.separatorLineColor = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296875
						: 2131296876);
		
		this.lineColor = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296877
						: 2131296878);
		
		
	}
}
