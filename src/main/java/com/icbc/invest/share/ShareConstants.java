package com.icbc.invest.share;

/**
 * 分享用的常量。
 */
public class ShareConstants {

	/** 微信开放平台给本应用的 AppID（发布时填写） */
	public static final String wxAppId = "YOUR_WX_APP_ID";

	/** 复制链接、分享应用时放在下载地址之前的文字 */
	public static final String shareTextWithUrl = "推荐一款手机投资理财客户端，下载地址：";

	/** 微博分享内容中短链之前的文字 */
	public static final String shareFooter = "（分享自手机客户端）";
}
