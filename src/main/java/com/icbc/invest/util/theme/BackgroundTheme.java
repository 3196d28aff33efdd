/*
 * Loads public color values for a white or black display style from Android resources, choosing
 * the style from a boolean in the SYSTEM_SETTINGS preferences file. The constructor opens that
 * file and applies the theme at once, so every color field is filled as soon as an instance
 * exists. Calling applyTheme again re-reads the flag and reloads every color after the setting
 * changes. Callers read the public int fields directly.
 */
package com.icbc.invest.util.theme;

import android.content.Context;
import android.content.SharedPreferences;

import com.icbc.invest.R;

public class BackgroundTheme {
	// 两种风格：白，黑
	/** 白 */
	private static final int	STYLE_WHITE	= 1;
	/** 黑 */
	private static final int	STYLE_BLACK	= 2;
	
	// 目前采用的风格:1白,2黑
	private int					style;
	
	/**
	 * These fields hold color ints resolved by getColor, not resource ids.
	 */
	public int					backColor;
	public int					downLineColor;
	public int					upLineColor;
	public int					downFontColor;
	public int					upFontColor;
	public int					evenFontColor;
	public int					fontColor;
	public int					indicator1Color;
	public int					indicator2Color;
	public int					indicator3Color;
	public int					indicator4Color;
	public int					cursorColor;
	public int					gradient1Color;
	public int					gradient2Color;
	public int					timeColor;
	public int					gridColor;
	
	/** 浮动分析窗口背景色 */
	public int		            floatWindowColor;
	
	/**
	 * Kept from construction so each applyTheme call can re-read the style flag without reopening
	 * the file.
	 */
	private SharedPreferences preferences;
	
	public BackgroundTheme(Context context) {
		// applyTheme replaces this value at once from the stored setting.
		style = STYLE_WHITE; // 正常默认
		preferences = context.getSharedPreferences("SYSTEM_SETTINGS", Context.MODE_PRIVATE);
		this.applyTheme(context);
	}
	
	/**
	 * 按设置载入白或黑风格的颜色
	 * @param context
	 */
	public void applyTheme(Context context) {
		// true: 白; false: 黑
		if (preferences.getBoolean("IS_WHITE_STYLE", true)) {
			// A missing IS_WHITE_STYLE key reads as true, so the white style applies until the
			// setting is stored as false.
			style = STYLE_WHITE;
		}
		else {
			style = STYLE_BLACK;
		}
		
		// Each color takes the resource ending in 1 for white and the one ending in 2 for black. A
		// new color field needs both resources and a line here, or it keeps the int default of 0.
		backColor = context.getResources().getColor(
				STYLE_WHITE == style ? R.color.icbccs_backColor1 : R.color.icbccs_backColor2
			);
		downLineColor = context.getResources().getColor(
				STYLE_WHITE == style ? R.color.icbccs_downLineColor1 : R.color.icbccs_downLineColor2
			);
		upLineColor = context.getResources().getColor(
				STYLE_WHITE == style ? R.color.icbccs_upLineColor1 : R.color.icbccs_upLineColor2
			);

		downFontColor = context.getResources().getColor(
				STYLE_WHITE == style ? R.color.icbccs_downFontColor1 : R.color.icbccs_downFontColor2
			);
		upFontColor = context.getResources().getColor(
				STYLE_WHITE == style ? R.color.icbccs_upFontColor1 : R.color.icbccs_upFontColor2
			);
		evenFontColor = context.getResources().getColor(
				STYLE_WHITE == style ? R.color.icbccs_evenFontColor1 : R.color.icbccs_evenFontColor2
			);
		
		fontColor = context.getResources().getColor(
				STYLE_WHITE == style ? R.color.icbccs_fontColor1 : R.color.icbccs_fontColor2
			);
		indicator1Color = context.getResources().getColor(
				STYLE_WHITE == style ? R.color.icbccs_indicator1Color1 : R.color.icbccs_indicator1Color2
			);
		indicator2Color = context.getResources().getColor(
				STYLE_WHITE == style ? R.color.icbccs_indicator2Color1 : R.color.icbccs_indicator2Color2
			);
		indicator3Color = context.getResources().getColor(
				STYLE_WHITE == style ? R.color.icbccs_indicator3Color1 : R.color.icbccs_indicator3Color2
			);
		indicator4Color = context.getResources().getColor(
				STYLE_WHITE == style ? R.color.icbccs_indicator4Color1 : R.color.icbccs_indicator4Color2
			);
		cursorColor = context.getResources().getColor(
				STYLE_WHITE == style ? R.color.icbccs_cursorColor1 : R.color.icbccs_cursorColor2
			);
		
		gradient1Color = context.getResources().getColor(
				STYLE_WHITE == style ? R.color.icbccs_gradient1Color1 : R.color.icbccs_gradient1Color2
			);
		gradient2Color = context.getResources().getColor(
				STYLE_WHITE == style ? R.color.icbccs_gradient2Color1 : R.color.icbccs_gradient2Color2
			);
		timeColor = context.getResources().getColor(
				STYLE_WHITE == style ? R.color.icbccs_timeColor1 : R.color.icbccs_timeColor2
			);
		gridColor = context.getResources().getColor(
				STYLE_WHITE == style ? R.color.icbccs_gridColor1 : R.color.icbccs_gridColor2
			);
		
		// Each load is independent of the others, so the order of these assignments does not
		// affect the result.
		floatWindowColor = context.getResources().getColor(
				STYLE_WHITE == style ? R.color.icbccs_floatWindowColor1 : R.color.icbccs_floatWindowColor2
			);
	}
}
