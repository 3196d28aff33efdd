/*
 * Exposes one raw resource ID, ebdpabt_setting.
 */
package com.ixlafen.about;

public final class AboutSettingIds {
	
	public static final int ebdpabt_setting = R.raw.ebdpabt_setting;

}
