package com.icbc.invest.util.theme;

import android.content.Context;

/**
 * The list screen colours of the current theme under the name the editor screens use.
 */
public class ThemeColors extends ListThemeColors {
	public ThemeColors(Context context) {
		// Adds nothing. All colours come from ListThemeColors.
		super(context);
	}
}
