/*
 * Integer ids for transition animations; ImageSourceDialogListener passes the two translate ids to
 * overridePendingTransition.
 */
package com.taldenor;

public final class AnimResources {
    public static final int activity_translate_in = 2130968576;
    public static final int activity_translate_out = 2130968577;
    public static final int popup_enter = 2130968584;
    public static final int popup_exit = 2130968585;
}
