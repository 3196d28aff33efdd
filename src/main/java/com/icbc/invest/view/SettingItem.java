/*
 * Plain data for one row of the system settings menu: its title, an optional summary, whether to
 * show a red dot, and its SettingType, all read by SettingsMenuAdapter.
 */
package com.icbc.invest.view;

/**
 * 条目VO.
 * 
 */
class SettingItem {
	final SystemSettingsActivity activity;
	
	String title;
	/**
	 * A null summary makes SettingsMenuAdapter hide the right-hand text.
	 */
	String summary;
	boolean showRedPoint;
	SettingType type;

	public SettingItem(SystemSettingsActivity activity, String title, String summary, boolean showRedPoint,
						SettingType type) {
		this.activity = activity;
		this.title = title;
		this.summary = summary;
		this.showRedPoint = showRedPoint;
		this.type = type;
	}
}
