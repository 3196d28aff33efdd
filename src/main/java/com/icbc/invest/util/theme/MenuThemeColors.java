/*
 * Resolves seven menu colours from the same IS_WHITE_STYLE flag in SYSTEM_SETTINGS that the other
 * theme classes read. The constructor binds the preferences and calls applyTheme, which sets the
 * private themeMode to 1 or 2 and overwrites every public colour with its resolved ARGB value.
 * Calling applyTheme again after the setting changes refreshes them.
 */
package com.icbc.invest.util.theme;

import android.content.Context;
import android.content.SharedPreferences;

import com.icbc.invest.R;

public class MenuThemeColors {
	private SharedPreferences prefs;
	public int menuBgColor;
	public int menuTextColor;
	public int menuDividerColor;
	public int menuNameDividerColor;
	public int qhTextColor;
	public int menuItemDividerColor;
	public int menuPressColor;
	// 1 = white style, 2 = black style
	private int themeMode = 1;

	/**
	 * prefs must be set before applyTheme, which reads it at once.
	 */
	public MenuThemeColors(Context context) {
		prefs = context.getSharedPreferences("SYSTEM_SETTINGS", 0);
		applyTheme(context);
	}

	public void applyTheme(Context context) {
		boolean isWhiteStyle = this.prefs.getBoolean("IS_WHITE_STYLE", true);
		this.themeMode = (isWhiteStyle ? 1 : 2);
		this.menuBgColor = context.getResources().getColor(1 == this.themeMode ? R.color.icbccs_menuBgColor1 : R.color.icbccs_menuBgColor2);

		this.menuTextColor = context.getResources().getColor(1 == this.themeMode ? R.color.icbccs_menuTextColor1 : R.color.icbccs_menuTextColor2);

		this.menuDividerColor = context.getResources().getColor(1 == this.themeMode ? R.color.icbccs_menuDiverColor1 : R.color.icbccs_menuDiverColor2);

		this.menuPressColor = context.getResources().getColor(1 == this.themeMode ? R.color.icbccs_menuPressColor1 : R.color.icbccs_menuPressColor2);

		this.menuNameDividerColor = context.getResources().getColor(1 == this.themeMode ? R.color.icbccs_menu_name_diver1 : R.color.icbccs_menu_name_diver2);

		this.menuItemDividerColor = context.getResources().getColor(1 == this.themeMode ? R.color.icbccs_menu_diver1 : R.color.icbccs_menu_diver2);

		// Uses the same pair of ids as ChartThemeColors.qhTextColor.
		this.qhTextColor = context.getResources().getColor(1 == this.themeMode ? R.color.icbcK_qh_text1 : R.color.icbcK_qh_text2);
	}
}
