/*
 * Builds the two-mode palette for list, tab, header and stock-editing views, choosing each value
 * by the same IS_WHITE_STYLE flag in SYSTEM_SETTINGS that the other theme classes read. The
 * constructor binds the preferences and calls applyTheme, which maps the flag to style 1 or 2 and
 * overwrites every public field; loadColors and applyStyle do nothing but call applyTheme. No flag
 * field is kept, so style is the only record of the mode. The fields keep their values until one
 * of those methods runs again.
 */
package com.icbc.invest.util.theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

import com.icbc.invest.R;

public class ListThemeColors {
	/**
	 * Bound once from the constructor's context; applyTheme reads the flag from here rather than
	 * from its argument.
	 */
	private SharedPreferences prefs;
	// 1 = white style, 2 = black style
	public int style = 1;
	/**
	 * As in ChartThemeColors, ints filled through getColor are ARGB colours. Ints assigned a bare
	 * R.drawable constant are resource ids: marketListItemSelector, grayBorderDrawable, the edit,
	 * drag, radio, indicator and arrow images, and stockEditTextRes.
	 */
	public int backColor;
	public int fontColor;
	public int tabBackColor;
	public int tabTextColor;
	public int tabTextNormalColor;
	public int tabIndicatorLineColor;
	public int headerBackColor;
	public int headerDividerColor;
	public int headerTopLineColor;
	public int headerUnderLineColor;
	public int headerTextColor;
	public int listTextColor;
	public int listTextIntroColor;
	public int listBackColor;
	public int listBackColorPress;
	public int listUnderLineColor;
	public int marketListItemSelector;
	public int inverseFontColor;
	public int textGreenColor;
	public int textRedColor;
	public int textGrayColor;
	public int textYellowColor;
	/**
	 * Drawable fields are resolved objects; reassigning them in applyTheme does not change
	 * references callers already hold.
	 */
	public Drawable greenSelector;
	public Drawable redSelector;
	public Drawable graySelector;
	public int listFontColor;
	public int listSeparatorLineColor;
	public int pushDownColor;
	public int selectColor;
	public int grayBorderDrawable;
	public int stockEditDelDrawable;
	public int dragImgDrawable;
	public int indicatorAddDrawable;
	public int pullToRefreshArrowDrawable;
	public int noStockColor;
	public int radioSelectedDrawable;
	public int dragImgAltDrawable;
	public int stockEditDelAltDrawable;
	public int deleteButtonColor;
	public int syncColor;
	public int newsTitleColor;
	public Drawable syncStockDrawable;
	public int stockEditTextRes;

	/**
	 * prefs must be set first because applyTheme reads it immediately.
	 */
	public ListThemeColors(Context context) {
		this.prefs = context.getSharedPreferences("SYSTEM_SETTINGS", 0);
		applyTheme(context);
	}

	/** The same as applyTheme, for the search screen. */
	public void loadColors(Context context) {
		applyTheme(context);
	}

	/** The same as applyTheme, after the style setting changed. */
	public void applyStyle(Context context) {
		applyTheme(context);
	}

	/**
	 * Takes the first resource of each pair when style is 1 and the second otherwise. With nothing
	 * stored the flag reads true, so style is 1 and backColor comes from icbccs_backColor1. Each
	 * call reassigns every field, so rerunning it is how the palette follows a changed setting.
	 */
	public void applyTheme(Context context) {
		// White-theme edit icons kept in locals for dragImgAltDrawable and stockEditDelAltDrawable; they are the
		// same ids as the white branches of stockEditDelDrawable and dragImgDrawable.
		int defaultDeleteIcon = R.drawable.stock_edit_del;
		int defaultDragIcon = R.drawable.drag_img;

		boolean isWhiteStyle = this.prefs.getBoolean("IS_WHITE_STYLE", true);

		this.style = (isWhiteStyle ? 1 : 2);
		this.backColor = context.getResources().getColor(1 == this.style ? R.color.icbccs_backColor1 : R.color.icbccs_backColor2);
		this.fontColor = context.getResources().getColor(1 == this.style ? R.color.icbccs_fontColor1 : R.color.icbccs_fontColor2);

		// Swaps the two fontColor resources, so in each mode this equals the other mode's
		// fontColor. For example, in white mode fontColor is icbccs_fontColor1 and this is
		// icbccs_fontColor2.
		this.inverseFontColor = context.getResources().getColor(1 == this.style ? R.color.icbccs_fontColor2 : R.color.icbccs_fontColor1);

		this.tabBackColor = context.getResources().getColor(1 == this.style ? R.color.icbclist_tabBackColor1 : R.color.icbclist_tabBackColor2);
		this.tabTextColor = context.getResources().getColor(1 == this.style ? R.color.icbclist_tabTextColor1 : R.color.icbclist_tabTextColor2);

		this.tabTextNormalColor = context.getResources().getColor(1 == this.style ? R.color.icbclist_tabTextNormalColor1 : R.color.icbclist_tabTextNormalColor2);

		this.tabIndicatorLineColor = context.getResources().getColor(1 == this.style ? R.color.icbclist_tabIndicatorLineColor1 : R.color.icbclist_tabIndicatorLineColor2);

		this.headerBackColor = context.getResources().getColor(1 == this.style ? R.color.icbclist_headerBackColor1 : R.color.icbclist_headerBackColor2);

		this.headerDividerColor = context.getResources().getColor(1 == this.style ? R.color.icbclist_headerDividerColor1 : R.color.icbclist_headerDividerColor2);

		this.headerTopLineColor = context.getResources().getColor(1 == this.style ? R.color.icbclist_headerTopLineColor1 : R.color.icbclist_headerTopLineColor2);

		this.headerUnderLineColor = context.getResources().getColor(1 == this.style ? R.color.icbclist_headerUnderLineColor1 : R.color.icbclist_headerUnderLineColor2);

		this.headerTextColor = context.getResources().getColor(1 == this.style ? R.color.icbclist_headerTextColor1 : R.color.icbclist_headerTextColor2);

		this.listTextColor = context.getResources().getColor(1 == this.style ? R.color.icbclist_listTextColor1 : R.color.icbclist_listTextColor2);

		this.listTextIntroColor = context.getResources().getColor(1 == this.style ? R.color.icbclist_listTextIntroColor1 : R.color.icbclist_listTextIntroColor2);

		this.listBackColor = context.getResources().getColor(1 == this.style ? R.color.icbclist_listBackColor1 : R.color.icbclist_listBackColor2);

		// ChartThemeColors.listPressBackColor holds the id of the same white-mode resource,
		// unresolved.
		this.listBackColorPress = context.getResources().getColor(1 == this.style ? R.color.icbclist_listBackColorPress1 : R.color.icbclist_listBackColorPress2);
		this.listUnderLineColor = context.getResources().getColor(1 == this.style ? R.color.icbclist_listUnderLineColor1 : R.color.icbclist_listUnderLineColor2);

		this.textGreenColor = context.getResources().getColor(1 == this.style ? R.color.icbclist_textGreen1 : R.color.icbclist_textGreen2);

		this.textRedColor = context.getResources().getColor(1 == this.style ? R.color.icbclist_textRed1 : R.color.icbclist_textRed2);

		this.textGrayColor = context.getResources().getColor(1 == this.style ? R.color.icbclist_textGray1 : R.color.icbclist_textGray2);

		this.textYellowColor = context.getResources().getColor(1 == this.style ? R.color.icbclist_textYellow1 : R.color.icbclist_textYellow2);

		// The black-mode selectors are the variants with a p before _color_selector.
		this.greenSelector = context.getResources().getDrawable(1 == this.style ? R.drawable.green_color_selector : R.drawable.greenp_color_selector);

		this.redSelector = context.getResources().getDrawable(1 == this.style ? R.drawable.red_color_selector : R.drawable.redp_color_selector);

		this.graySelector = context.getResources().getDrawable(1 == this.style ? R.drawable.gray_color_selector : R.drawable.grayp_color_selector);

		this.grayBorderDrawable = (1 == this.style ? R.drawable.shape_white_grayborder : R.drawable.shape_black_grayborder);

		this.syncStockDrawable = context.getResources().getDrawable(1 == this.style ? R.drawable.circle_conner_syncstock : R.drawable.circle_conner_syncstock_black);

		this.marketListItemSelector = (1 == this.style ? R.drawable.market_list_item_selector : R.drawable.market_list_item_selector_black);

		this.listFontColor = context.getResources().getColor(1 == this.style ? R.color.icbclist_fontColor1 : R.color.icbclist_fontColor2);

		this.listSeparatorLineColor = context.getResources().getColor(1 == this.style ? R.color.icbclist_separatorLineColor1 : R.color.icbclist_separatorLineColor2);

		this.pushDownColor = context.getResources().getColor(1 == this.style ? R.color.icbclist_pushdowColor1 : R.color.icbclist_pushdowColor2);

		this.selectColor = context.getResources().getColor(1 == this.style ? R.color.icbclist_selectColor1 : R.color.icbclist_selectColor2);

		this.noStockColor = context.getResources().getColor(1 == this.style ? R.color.icbclist_nostock1 : R.color.icbclist_nostock2);

		this.syncColor = context.getResources().getColor(1 == this.style ? R.color.synccolor1 : R.color.synccolor2);

		// White mode takes the unsuffixed lottery_news_title_color and black mode the one ending
		// in 2.
		this.newsTitleColor = context.getResources().getColor(1 == this.style ? R.color.lottery_news_title_color : R.color.lottery_news_title_color2);

		this.radioSelectedDrawable = (1 == this.style ? R.drawable.radio_selected : R.drawable.radio_selected_black);

		this.stockEditDelDrawable = (1 == this.style ? R.drawable.stock_edit_del : R.drawable.stock_edit_del_black);

		this.dragImgDrawable = (1 == this.style ? R.drawable.drag_img : R.drawable.drag_img_black);

		this.indicatorAddDrawable = (1 == this.style ? R.drawable.indicator_add : R.drawable.indicator_add_black);

		this.pullToRefreshArrowDrawable = (1 == this.style ? R.drawable.ic_pulltorefresh_arrow : R.drawable.ic_pulltorefresh_arrow_black);

		// The test is reversed compared with the lines above, but the result matches dragImgDrawable
		// and stockEditDelDrawable in both modes.
		this.dragImgAltDrawable = (1 != this.style ? R.drawable.drag_img_black : defaultDragIcon);
		this.stockEditDelAltDrawable = (1 != this.style ? R.drawable.stock_edit_del_black : defaultDeleteIcon);

		this.deleteButtonColor = context.getResources().getColor(1 == this.style ? R.color.icbclist_deleteButtonColor1 : R.color.icbclist_deleteButtonColor2);

		// Here white mode takes the id ending in 1 and black mode the unsuffixed edittextstock,
		// the opposite of the 1-then-2 suffix order the other pairs follow.
		this.stockEditTextRes = (1 == this.style ? R.drawable.edittextstock1 : R.drawable.edittextstock);
	}
}
