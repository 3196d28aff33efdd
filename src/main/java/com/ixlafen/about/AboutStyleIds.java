/*
 * Re-exports style resource IDs from R for the navbar, list, themes, text, notices and switch
 * button.
 */
package com.ixlafen.about;

public final class AboutStyleIds {

	//For NavBar
	public static final int EbdpAbtNavBar = R.style.EbdpAbtNavBar;
	/**
	 * Every navbar style except the right button has a plain and a Sample form; the right button
	 * has only a Sample form.
	 */
	public static final int EbdpAbtNavBarSample = R.style.EbdpAbtNavBarSample;
	public static final int EbdpAbtNavBarTitle = R.style.EbdpAbtNavBarTitle;
	public static final int EbdpAbtNavBarTitleSample = R.style.EbdpAbtNavBarTitleSample;
	public static final int EbdpAbtNavBarLeftBtn = R.style.EbdpAbtNavBarLeftBtn;
	public static final int EbdpAbtNavBarLeftBtnSample = R.style.EbdpAbtNavBarLeftBtnSample;
	public static final int EbdpAbtNavBarRightBtnSample = R.style.EbdpAbtNavBarRightBtnSample;
	
	//For About List
	public static final int EbdpListViewImageSample = R.style.EbdpListViewImageSample;
	public static final int EbdpListViewTextSample = R.style.EbdpListViewTextSample;
	public static final int EbdpListViewImage = R.style.EbdpListViewImage;
	public static final int EbdpListViewText = R.style.EbdpListViewText;
	
	
	/**
	 * EbdpTheme and EbdpThemeNightTime are the day and night themes of these screens, listed
	 * beside the app's own AppTheme and AppBaseTheme.
	 */
	public static final int EbdpTheme = R.style.EbdpTheme;
	
	public static final int AppTheme = R.style.AppTheme;
	public static final int AppBaseTheme = R.style.AppBaseTheme;
	
	public static final int EbdpThemeNightTime = R.style.EbdpThemeNightTime;
	
	//某些文字的样式
	public static final int EbdpAbtCopyrightText = R.style.EbdpAbtCopyrightText;
	/**
	 * Divider style; EbdpAbtDivider_ListView below is its list view form.
	 */
	public static final int EbdpAbtDivider = R.style.EbdpAbtDivider;
	
	/**
	 * Notice text style in plain and Sample forms.
	 */
	public static final int EbdpAbtNotice = R.style.EbdpAbtNotice;
	public static final int EbdpAbtNoticeSample = R.style.EbdpAbtNoticeSample;
	
	//自定义的SwitchButton
	public static final int EBDPAbtSwitchButtonStyle = 2131361847;
	/**
	 * The switch button's main style is a fixed integer literal, while its Sample form is read
	 * from R.style.
	 */
	public static final int EBDPAbtSwitchButtonSample = R.style.EBDPAbtSwitchButtonSample;
	
	// 列表的样式
	public static final int EbdpListViewLayout = R.style.EbdpListViewLayout;
	
	public static final int EbdpAbtDivider_ListView = R.style.EbdpAbtDivider_ListView;

	/**
	 * R turns dots in style names into underscores, so EbdpAbtText_Normal is the style named
	 * EbdpAbtText.Normal.
	 */
	public static final int EbdpAbtText = R.style.EbdpAbtText;
	
	public static final int EbdpAbtText_Normal = R.style.EbdpAbtText_Normal;
	
	public static final int EbdpAbtText_Version = R.style.EbdpAbtText_Version;
	
	public static final int EbdpAbtText_QrcodeClose = R.style.EbdpAbtText_QrcodeClose;
	
	public static final int EbdpAbtText_QrcodeNormal = R.style.EbdpAbtText_QrcodeNormal;
	
	public static final int EbdpAbtText_Hint = R.style.EbdpAbtText_Hint;
	
}
