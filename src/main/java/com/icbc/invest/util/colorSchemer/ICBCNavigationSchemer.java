/*
 * Provides the header and bottom-bar colours used across pages, choosing by the IS_WHITE_STYLE
 * flag in the private SYSTEM_SETTINGS preferences. The constructor opens the preferences before
 * running ReadConfig. Every field except NavigationC depends on the scheme the flag selects.
 */
package com.icbc.invest.util.colorSchemer;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 各个页面抬头颜色
 */
public class ICBCNavigationSchemer {

	private SharedPreferences sp;
	public int NavigationBg;// 背景颜色
	public int NavigationEditBg;// 输入框背景
	public int NavigationFont;// 输入框字体颜色
	public int NavigationFontip;// 输入框字体提示颜色
	/**
	 * Has the same value in both schemes, because ReadConfig reads it from a single id with no
	 * scheme choice.
	 */
	public int NavigationC;
	public int NavigationBbar;
	public int NavigationBcolor;// 按钮背景颜色
	public int NavigationBfont;// 按钮字体颜色
	public int NavigationBottomBg;// 底部功能区背景色
	public int NavigationBottomDd;// 底部功能区间隔（点）颜色
	public int NavigationBottomFt;// 底部功能区功能按键字体颜色
	public int NavigationBottomFtSel;// 底部功能区功能按键选择字体颜色
	private int iColorSchemer = 1;// 样式

	public ICBCNavigationSchemer(Context context) {

		sp = context.getSharedPreferences("SYSTEM_SETTINGS",
				Context.MODE_PRIVATE);
		ReadConfig(context);
		ReadConfig(context);
	}

	/**
	 * Scheme 1 for a true or absent IS_WHITE_STYLE, 2 for false; for example, NavigationBg reads
	 * 2131296793 in scheme 1 and 2131296794 in scheme 2. Call this again after the flag changes to
	 * refresh the fields.
	 */
	public void ReadConfig(Context context) {
		// 由当前的主题配置文件读取协议文件中的样式配置数据
		iColorSchemer = (sp.getBoolean("IS_WHITE_STYLE", true)) ? 1 : 2;

		this.NavigationBg = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296793
						: 2131296794);
		this.NavigationEditBg = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296795
						: 2131296796);
		this.NavigationFont = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296797
						: 2131296798);
		this.NavigationFontip = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296799
						: 2131296800);
		this.NavigationC = context.getResources().getColor(
				2131296807);
		this.NavigationBbar = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296801
						: 2131296802);
		this.NavigationBcolor = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296803
						: 2131296804);
		this.NavigationBfont = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296805
						: 2131296806);

		// The bottom function-area fields are read last. If an earlier getColor call throws for a
		// missing id, they keep their previous values.
		this.NavigationBottomBg = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296808
						: 2131296809);
		this.NavigationBottomDd = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296810
						: 2131296811);
		this.NavigationBottomFt = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296812
						: 2131296813);
		this.NavigationBottomFtSel = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296814
						: 2131296815);
	}
}
