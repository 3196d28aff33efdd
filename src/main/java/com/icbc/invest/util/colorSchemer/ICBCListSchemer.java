/*
 * Collects the colours and coloured-block drawables a table page uses, choosing one resource from
 * each pair by the IS_WHITE_STYLE preference. The constructor stores the private SYSTEM_SETTINGS
 * preferences before calling ReadConfig, which depends on them. Two fields reuse pairs that the
 * chart colour schemer also reads: backColor shares its backColor pair, and textColor shares the
 * pair it uses for fontColor. Changing either resource therefore changes both classes.
 */
package com.icbc.invest.util.colorSchemer;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

/**
 * 表格页面
 */
public class ICBCListSchemer {
	private SharedPreferences sp;
	public int backColor; // 背景颜色
	public int textColor; // 前景文本颜色
	public int tabBackColor; // 选择背景色
	public int tabTextColor; // 选择字体颜色
	public int headerBackColor; // 表头背景颜色
	public int headerDividerColor; // 表头分割线颜色
	public int headerUnderLineColor; // 表头下划线颜色
	public int headerTextColor; // 表头文本颜色
	public int listTextColor; // 字段文本颜色
	
	
	
	
	public int listBackColor; // 表格背景颜色
	public int listUnderLineColor; // 表格下划线颜色
	public int listBackColorPress;//按下时的颜色
	public int textGreen;// 绿色字体通用色
	public int textRed;// 红色字体通用色
	public int textGray;// 灰色字体通用色
	/**
	 * These three fields hold objects returned by getDrawable, not colour ints. Each ReadConfig
	 * call assigns the result of a new getDrawable lookup to each of them.
	 */
	public Drawable colorLumpGreen; // 绿色色块通用色
	public Drawable colorLumpRed; // 红色色块通用色
	public Drawable colorLumpGray; // 灰色色块通用色
	public int fontColor; // 底部字的颜色
	public int separatorLineColor;// 分割线的颜色
	public int pushdowColor;// 触摸后的颜色
	public int selectColor;//表头选择颜色
	/**
	 * This field is public, but ReadConfig overwrites it from the preference before any lookup, so
	 * setting it from outside doesn't change what the next reload picks. It does tell callers
	 * which scheme the current fields came from.
	 */
	public int iColorSchemer = 1;// 行情样式颜色方案 1 - 白色系列， 2 - 黑色系列
	public ICBCListSchemer(Context context) {
		sp = context.getSharedPreferences("SYSTEM_SETTINGS",Context.MODE_PRIVATE);
		ReadConfig(context);
	}

	/**
	 * Scheme 1 when IS_WHITE_STYLE is true or missing, 2 when it is false. For example, in scheme
	 * 2 headerBackColor reads 2131296821.
	 */
	public void ReadConfig(Context context) {
		// 由当前的主题配置文件读取协议文件中的样式配置数据
		iColorSchemer = (sp
				.getBoolean("IS_WHITE_STYLE", true)) ? 1 : 2;
		this.backColor = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296690
						: 2131296691);
		this.textColor = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296702
						: 2131296703);
		this.tabBackColor = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296816
						: 2131296817);
		this.tabTextColor = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296818
						: 2131296819);
		this.headerBackColor = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296820
						: 2131296821);
		this.headerDividerColor = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296822
						: 2131296823);
		this.headerUnderLineColor = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296824
						: 2131296825);
		this.headerTextColor = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296826
						: 2131296827);
		this.listTextColor = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296828
						: 2131296829);
		this.listBackColor = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296830
						: 2131296831);
		// listBackColorPress is read before listUnderLineColor, the reverse of their declaration
		// order. The order is harmless because no lookup depends on another.
		this.listBackColorPress = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296832
						: 2131296833);
		this.listUnderLineColor = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296834
						: 2131296835);
		this.textGreen = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296836
						: 2131296837);
		this.textRed = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296838
						: 2131296839);
		this.textGray = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296840
						: 2131296841);

		this.colorLumpGreen = context.getResources().getDrawable(
				(1 == iColorSchemer) ? 2130837802
						: 2130837804);

		this.colorLumpRed = context.getResources().getDrawable(
				(1 == iColorSchemer) ? 2130838248
						: 2130838250);

		this.colorLumpGray = context.getResources().getDrawable(
				(1 == iColorSchemer) ? 2130837799
						: 2130837800);

		// This fontColor has its own pair. The pair the chart colour schemer uses for its
		// fontColor is the one textColor reads above.
		this.fontColor = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296854
						: 2131296855);
		this.separatorLineColor = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296856
						: 2131296857);
		
		this.pushdowColor= context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296858
						: 2131296859);
		
		this.selectColor= context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296860
						: 2131296861);
	}
}
