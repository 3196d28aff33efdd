/*
 * Holds the colours a chart view paints with, choosing between the two resource ids of each pair
 * by a theme flag. The constructor opens the private SYSTEM_SETTINGS preferences and only then
 * calls ReadConfig, which needs sp to read IS_WHITE_STYLE. Each field is a snapshot taken at that
 * moment, so after the flag changes ReadConfig must run again before the new colours appear.
 */
package com.icbc.invest.util.colorSchemer;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 图片框样式配置类
 */
public class ICBCColorSchemer {
	/**
	 * Kept from construction so that later ReadConfig calls read the current flag. It isn't
	 * replaced when ReadConfig is handed a different Context.
	 */
	private SharedPreferences sp;

	public int backColor; // 背景颜色
	public int downLineColor; // 阴线颜色
	public int upLineColor; // 阳线颜色
	private int downFontColor; // 阴线字的颜色
	private int upFontColor; // 阳线字的颜色
	private int evenFontColor; // 平盘字的颜色
	public int fontColor; // 底部字的颜色
	public int indicator1Color; // 成交量指标1颜色
	public int indicator2Color; // 成交量指标2颜色
	public int indicator3Color; // 成交量指标3颜色
	public int indicator4Color; // 成交量指标4颜色
	public int cursorColor; // 十字丝颜色
	public int gradient1Color; // 渐变区域颜色绘制大的请情况下区域开始的颜色
	public int gradient2Color; // 渐变区域颜色
	public int timeColor; // 实时线时间颜色
	private int gridColor; // 网格颜色
	public int floatWindowColor; // 浮动窗口颜色
	private int iColorSchemer = 1;// 样式颜色方案 1 - 白色系列， 2 - 黑色系列

	public ICBCColorSchemer(Context context) {
		sp = context.getSharedPreferences("SYSTEM_SETTINGS",Context.MODE_PRIVATE);
		ReadConfig(context);
	}

	/**
	 * A true or missing IS_WHITE_STYLE gives scheme 1, and false gives 2. Every field below then
	 * takes the first or second id of its pair; for example, backColor reads 2131296690 in scheme
	 * 1 and 2131296691 in scheme 2.
	 */
	public void ReadConfig(Context context) {
		// 由当前的主题配置文件读取协议文件中的样式配置数据
		iColorSchemer = (sp.getBoolean("IS_WHITE_STYLE", true)) ? 1
				: 2;
		// getColor throws if an id isn't found. Since the fields are assigned in sequence, a
		// failure partway leaves the earlier fields with new values and the later ones with their
		// old values.
		this.backColor = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296690
						: 2131296691);
		this.downLineColor = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296692
						: 2131296693);
		this.upLineColor = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296694
						: 2131296695);
		this.downFontColor = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296700
						: 2131296701);
		this.upFontColor = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296696
						: 2131296697);
		this.evenFontColor = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296698
						: 2131296699);

		this.fontColor = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296702
						: 2131296703);
		this.indicator1Color = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296704
						: 2131296705);
		this.indicator2Color = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296706
						: 2131296707);
		this.indicator3Color = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296708
						: 2131296709);
		this.indicator4Color = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296710
						: 2131296711);
		this.cursorColor = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296712
						: 2131296713);
		this.gradient1Color = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296714
						: 2131296715);
		this.gradient2Color = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296716
						: 2131296717);
		this.timeColor = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296718
						: 2131296719);
		this.gridColor = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296720
						: 2131296721);
		this.floatWindowColor = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296722
						: 2131296723);
	}
}
