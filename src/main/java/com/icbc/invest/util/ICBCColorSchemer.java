/*
 * Builds a palette of colour values for drawing and picks either a white or a black set of Android
 * colour resources according to a boolean preference. The constructor opens the private
 * preferences file and then calls ReadConfig right away, so every public colour field is filled by
 * the time the object exists. Callers read the public int fields directly. Calling ReadConfig
 * again re-reads the preference and overwrites those same fields in place.
 */
package com.icbc.invest.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.icbc.invest.R;

/**
 * 颜色方案
 *
 */

public class ICBCColorSchemer {
	/* 保存颜色主题的配置文件,方便存取 */
	private SharedPreferences sp;
	/**
	 * ReadConfig sets this to 1 or 2 from the preference before it branches, so the initial value
	 * is always overwritten during construction.
	 */
	private int iColorSchemer = 1;//1-白色,2-黑色

	/**
	 * Each public colour field holds a colour int taken from resources, not a resource id.
	 * ReadConfig overwrites them in place, so anyone holding this object sees the new set after it
	 * runs again.
	 */
	public int evenFontColor;
	public int downFontColor;
	public int upFontColor;

	public int downLineColor;
	public int upLineColor;

	public int backColor;
	public int fontColor;
	public int gridColor;
	public int indicator1Color;
	public int indicator2Color;
	public int indicator3Color;
	public int indicator4Color;
	public int cursorColor;
	public int gradient1Color; // 渐变上
	public int gradient2Color; // 渐变下
	public int timeColor; // 分时图的时间和价格标签

	// 浮动窗专用
	public int floatWindowColor;

	// 构造函数，需要传Context是为了生成资源
	public ICBCColorSchemer(Context context) {
		// 读取设置，以方便确定平面设计的颜色

		/*
		 * MODE_PRIVATE：默认操作模式，代表该文件是私有数据，只能被应用本身访问
		 */
		sp = context.getSharedPreferences("SYSTEM_SETTINGS",
				Context.MODE_PRIVATE);
		// This must come after sp is assigned, because ReadConfig reads the style flag through sp.
		ReadConfig(context);
	}

	// 读取配置信息
	public void ReadConfig(Context context) {
		// 白色的,默认显示白色
			boolean iswhite = sp.getBoolean("IS_WHITE_STYLE", true);
			// A missing key falls back to true, so a fresh install gets the white set (1). Only a
			// stored false selects the black set (2).
			if (iswhite) {
				iColorSchemer = 1;
			} else {
				iColorSchemer = 2;
			}

		// Both branches assign the same fields from resources with matching _white or _black
		// names. A colour added to one branch needs its twin in the other, or it keeps its old
		// value after the theme changes.
		if (1 == iColorSchemer) {

			backColor = context.getResources().getColor(R.color.back_white);
			downLineColor = context.getResources().getColor(R.color.downLine_white);
			upLineColor = context.getResources().getColor(R.color.upLine_white);
			downFontColor = context.getResources().getColor(R.color.downfont_white);
			upFontColor = context.getResources().getColor(R.color.upfont_white);
			evenFontColor = context.getResources().getColor(R.color.evenFont_white);
			fontColor = context.getResources().getColor(R.color.font_white);

			indicator1Color = context.getResources().getColor(R.color.indicat1_white);
			indicator2Color = context.getResources().getColor(R.color.indicat2_white);
			indicator3Color = context.getResources().getColor(R.color.indicat3_white);
			indicator4Color = context.getResources().getColor(R.color.indicat4_white);
			cursorColor = context.getResources().getColor(R.color.cursor_white);

			gradient1Color = context.getResources().getColor(R.color.gradient1_white);
			gradient2Color = context.getResources().getColor(R.color.gradient2_white);

			timeColor = context.getResources().getColor(R.color.time_white);
			gridColor = context.getResources().getColor(R.color.grid_white);

			// 浮动窗专用
			floatWindowColor = context.getResources().getColor(R.color.floatwindow_white);
		} else {
			// ReadConfig only ever sets 1 or 2 above, so this test holds whenever the white branch
			// is skipped.
			if (2 == iColorSchemer) {

				backColor = context.getResources().getColor(R.color.back_black);
				downLineColor = context.getResources().getColor(R.color.downLine_black);
				upLineColor = context.getResources().getColor(R.color.upLine_black);
				downFontColor = context.getResources().getColor(R.color.downfont_black);
				upFontColor = context.getResources().getColor(R.color.upfont_black);
				evenFontColor = context.getResources().getColor(R.color.evenFont_black);
				fontColor = context.getResources().getColor(R.color.font_black);

				indicator1Color = context.getResources().getColor(R.color.indicat1_black);
				indicator2Color = context.getResources().getColor(R.color.indicat2_black);
				indicator3Color = context.getResources().getColor(R.color.indicat3_black);
				indicator4Color = context.getResources().getColor(R.color.indicat4_black);
				cursorColor = context.getResources().getColor(R.color.cursor_black);

				gradient1Color = context.getResources().getColor(R.color.gradient1_black);
				gradient2Color = context.getResources().getColor(R.color.gradient2_black);

				timeColor = context.getResources().getColor(R.color.time_black);
				gridColor = context.getResources().getColor(R.color.grid_black);

				// 浮动窗专用
				floatWindowColor = context.getResources().getColor(R.color.floatwindow_black);
			}
		}
	}
}
