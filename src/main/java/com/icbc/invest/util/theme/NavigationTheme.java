/*
 * Resolves the navigation bar's colours, icon resource ids and arrow drawables for one of two
 * styles, chosen from the IS_WHITE_STYLE boolean in the private SYSTEM_SETTINGS preferences. The
 * constructor opens the preferences and then runs applyStyle, which reads the flag, maps it to
 * styleType 1 (white) or 2 (black), and overwrites the public fields from that value. Views read
 * the public fields directly, so after the setting changes they see new values only once
 * applyStyle has run again on this instance.
 */
package com.icbc.invest.util.theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

import com.icbc.invest.R;

/** 
 * 导航条配色主题类
 */
public class NavigationTheme {
	
	/**
	 * Kept as a field so each applyStyle call can re-read the style flag instead of using the
	 * value seen at construction.
	 */
	private SharedPreferences preferences ;
	// 1-white		2-black
	private int styleType = 1;
	
	/**
	 * 总体导航条背景色
	 */
	public int naviBgColor;
	/**
	 * 编辑栏背景颜色
	 */
	public int naviEditBgColor;
	/**
	 * 上行标签颜色，左右标签颜色
	 */
	public int naviFontColor;
	/**
	 * 搜索字体灰色
	 */
	public int naviFontHintColor;
	/**
	 * 总体导航条风格深蓝背景色
	 */
	public int naviMbColor;
	
	/**
	 * 点击预警底标引号颜色
	 */
	public int naviAccentColor;
	
	/**
	 * 总体导航条窗口背景色
	 */
	public int naviBarColor;
	/**
	 * 总体导航条窗口边框色、分割线
	 */
	public int naviBorderColor;
	/**
	 * 总体导航条窗口文字颜色
	 */
	public int naviBarFontColor;
	
	/**
	 * Bottom-bar colours, chosen per style in applyStyle in the same way as the top-bar colours
	 * above.
	 */
	public int naviBottomBgColor;
	public int naviBottomDividerColor;
	public int naviBottomFontColor;
	public int naviBottomSelFontColor;
	
	/**
	 * These hold drawable resource ids, not loaded drawables, so callers must resolve them
	 * themselves.
	 */
	public int freestockIcon;
	public int newsIcon;
	public int marketIcon;
	public int homeIcon;
	public Drawable arrowLeftDrawable;
	public Drawable arrowRightDrawable;
	
	public int menuUpIcon;
	public int menuDownIcon;
	
	public NavigationTheme(Context mContext){		
		// Assigned before applyStyle because applyStyle reads from it on its first line; calling
		// applyStyle first would throw a NullPointerException.
		preferences = mContext.getSharedPreferences("SYSTEM_SETTINGS", Context.MODE_PRIVATE);
		
		applyStyle(mContext);
		
		applyStyle(mContext);
	}
	
	/**
	 * 刷新导航控件配色
	 * @param mContext
	 */
	public void applyStyle(Context mContext){
		
		// A missing key defaults to true, so without a saved setting the white style (styleType 1)
		// is used.
		boolean isWhiteStyle = preferences.getBoolean("IS_WHITE_STYLE", true);
		styleType = isWhiteStyle?1:2;
		
		naviBgColor = mContext.getResources().getColor(
				(1==styleType)?R.color.icbccs_NavigationBg1:R.color.icbccs_NavigationBg2);
		naviEditBgColor = mContext.getResources().getColor(
				(1==styleType)?R.color.icbccs_NavigationEditBg1:R.color.icbccs_NavigationEditBg2);
		naviFontColor = mContext.getResources().getColor(
				(1==styleType)?R.color.icbccs_NavigationFont1:R.color.icbccs_NavigationFont2);
		naviFontHintColor = mContext.getResources().getColor(
				(1==styleType)?R.color.icbccs_NavigationFontip1:R.color.icbccs_NavigationFontip2);
		naviMbColor = mContext.getResources().getColor(
				(1==styleType)?R.color.icbccs_NavigationMb1:R.color.icbccs_NavigationMb2);
		// One resource serves both styles, so the accent colour does not follow styleType.
		naviAccentColor = mContext.getResources().getColor(R.color.icbccs_NavigationC1);
		naviBarColor = mContext.getResources().getColor(
				(1==styleType)?R.color.icbccs_NavigationBbar1:R.color.icbccs_NavigationBbar2);
		naviBorderColor = mContext.getResources().getColor(
				(1==styleType)?R.color.icbccs_NavigationBcolor1:R.color.icbccs_NavigationBcolor2);
		naviBarFontColor = mContext.getResources().getColor(
				(1==styleType)?R.color.icbccs_NavigationBfont1:R.color.icbccs_NavigationBfont2);
		
		naviBottomBgColor = mContext.getResources().getColor(
				(1==styleType)?R.color.icbccs_NavigationBottomBg1:R.color.icbccs_NavigationBottomBg2);
		naviBottomDividerColor = mContext.getResources().getColor(
				(1==styleType)?R.color.icbccs_NavigationBottomDd1:R.color.icbccs_NavigationBottomDd2);
		naviBottomFontColor = mContext.getResources().getColor(
				(1==styleType)?R.color.icbccs_NavigationBottomFt1:R.color.icbccs_NavigationBottomFt2);
		naviBottomSelFontColor = mContext.getResources().getColor(
				(1==styleType)?R.color.icbccs_NavigationBottomFtSel1:R.color.icbccs_NavigationBottomFtSel2);
		
		// Example: in style 1 homeIcon is icon_home, in style 2 it is icon_home_black; the same
		// pairing holds for the other three tab icons.
		if(1 == styleType){
			freestockIcon = R.drawable.icon_freestock;
			newsIcon = R.drawable.icon_news;
			marketIcon = R.drawable.icon_market;
			homeIcon = R.drawable.icon_home;
		}else{
			freestockIcon = R.drawable.icon_freestock_black;
			newsIcon = R.drawable.icon_news_black;
			marketIcon = R.drawable.icon_market_black;
			homeIcon = R.drawable.icon_home_black;
		}
		
		// Unlike the icon ids, the arrows are loaded as Drawable objects, fetched again from
		// Resources on each applyStyle call.
		arrowLeftDrawable = (1 == styleType) ? mContext.getResources().getDrawable(R.drawable.arrow_left_minute)
				: mContext.getResources().getDrawable(R.drawable.arrow_left_minute);
		
		arrowRightDrawable = (1 == styleType) ? mContext.getResources().getDrawable(R.drawable.arrow_right_minute)
				: mContext.getResources().getDrawable(R.drawable.arrow_right_minute);
		
		// Menu arrow icons are stored as resource ids, like the tab icons.
		menuUpIcon = (1 == styleType) ? R.drawable.menu_up : R.drawable.menu_up_black;
		menuDownIcon = (1 == styleType) ? R.drawable.menu_down : R.drawable.menu_down;
	}

}
