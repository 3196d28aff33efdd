package com.icbc.invest.view;

/**
 * 系统设置项目类型.
 * 
 */
enum SettingType {
	/** 预警管理 */
	WARNING_MANAGEMENT,
	/** K线指标 */
	K_LINE_INDEX,
	/** 刷新时间 */
	REFRESH_TIME,
	/** 首页默认页面 */
	DEFAULT_PAGE,
	/** 风格切换 */
	UI_STYLE,
	/** 关于 */
	ABOUT,
	/** 联系我们 */
	CONTACT_US,
}
