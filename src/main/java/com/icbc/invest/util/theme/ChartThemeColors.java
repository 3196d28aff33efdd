/*
 * Builds a two-mode palette for drawing code. Each public field gets either a white-mode or a
 * black-mode colour, Drawable or resource id, chosen by the boolean IS_WHITE_STYLE kept in the
 * SYSTEM_SETTINGS preferences. The constructor binds those preferences and calls applyTheme, which
 * reads the flag, records it in whiteStyle and style, and then overwrites every field; loadColors
 * only delegates to applyTheme. Callers read the public fields directly, and the fields keep their
 * values after the stored setting changes until applyTheme runs again. isSolidCandle hands out the
 * flag captured by that last run.
 */
package com.icbc.invest.util.theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

import com.icbc.invest.R;

public class ChartThemeColors {
	/**
	 * Starts true but is overwritten by the applyTheme call in the constructor, so callers of
	 * isSolidCandle only ever see the stored setting as read by the latest applyTheme.
	 */
	private boolean whiteStyle = true;
	/**
	 * Bound once from the constructor's context; applyTheme reads the flag from here even when it
	 * is given a different Context.
	 */
	private SharedPreferences prefs;
	// 1 = white style, 2 = black style
	public int style = 1;
	/**
	 * Int fields filled through getColor hold packed ARGB colour values, while int fields given a
	 * bare R.drawable or R.color constant in applyTheme hold resource ids that still have to be
	 * resolved; the field type alone does not tell them apart.
	 */
	public int toolbarBackColor;
	public int separatorLineColor;
	public int topBackColor;
	public int topIndicatorColor;
	public int productBackColor;
	public int productUpColor;
	public int productDownColor;
	public int operateSeparatorLineColor;
	public int operateBottomSeparatorLineColor;
	public int backColor;
	public int priceUpColor;
	public int priceDownColor;
	public int priceNormalColor;
	public int priceLineColor;
	public int cjlTextColor;
	public int cjeTextColor;
	public int priceLinedrawColor;
	public int jbColor;
	public int jbqColor;
	public int moveLineColor;
	public int moveLineBgColor;
	public int moveLineMbColor;
	public int moveLineTextColor;
	public int moveLineTimeColor;
	public int detailMessBackGroundColor;
	public int detailEdgeColor;
	public int klineColor0;
	public int klineColor1;
	public int klineColor2;
	public int klineColor3;
	public int klinePriceUpColor;
	public int klinePriceDownColor;
	public int klineTextColor;
	public int minuteXjTextColor;
	public int minuteXjSecondTextColor;
	public int klineButtonTextColor;
	public int minuteCjlColor;
	/**
	 * Drawable fields are resolved with Resources.getDrawable during applyTheme, so a caller that
	 * kept an earlier reference still holds the old mode's image after a rerun until it reads the
	 * field again.
	 */
	public Drawable itemListSelector;
	public Drawable listSelector;
	public int addUpIcon;
	public int addDownIcon;
	public int marketListHeaderExpandIcon;
	public int gridBackgroundRes;
	public int klineUpArrowIcon;
	/**
	 * Despite the Color suffix this holds a resource id, not a resolved colour.
	 */
	public int listPressBackColor;
	public int tabBackgroundDrawable;
	public int fontColor;
	public int menuBgColor;
	public int blueZxColor;
	public int redZxColor;
	public int grayZxColor;
	public Drawable addDownDrawable;
	public Drawable addUpDrawable;
	public Drawable changeViewDrawable;
	public Drawable changeViewImgDrawable;
	public Drawable brightProgressDrawable;
	public Drawable brightProgressBarDrawable;
	public Drawable brightSeekbarThumbDrawable;
	/**
	 * Holds an int resource id, not a Drawable object.
	 */
	public int leftArrowDrawable;
	public int rightArrowRes;
	public int qhTextColor;
	public int minuteDownDrawable;
	public int minuteUpBgDrawable;
	public int minutePinColor;
	public int minuteSelectColor;

	/**
	 * prefs has to be assigned before applyTheme runs, because applyTheme reads the flag from it
	 * straight away; mode 0 is Context.MODE_PRIVATE.
	 */
	public ChartThemeColors(Context context) {
		this.prefs = context.getSharedPreferences("SYSTEM_SETTINGS", 0);
		applyTheme(context);
	}

	/**
	 * Gets each value by testing style == 1, taking the first resource for white and the second
	 * otherwise. For example, a stored false gives style 2, so toolbarBackColor is resolved from
	 * icbcK_toolbarBackColor2. Every field is reassigned on each call, which is what lets
	 * loadColors or a second call pick up a changed setting. The given context only supplies
	 * Resources; the flag still comes from the constructor's preferences.
	 */
	public void applyTheme(Context context) {
		// The white-theme add icons are held in locals here and used later for addUpIcon and
		// addDownIcon.
		int defaultAddUpIcon = R.drawable.add_img_up;
		int defaultAddDownIcon = R.drawable.add_img_down;

		// A missing key reads as true, so when nothing has been stored the white style is used.
		this.whiteStyle = this.prefs.getBoolean("IS_WHITE_STYLE", true);
		// whiteStyle and style must change together; every field below tests style, and
		// isWhiteStyle returns whiteStyle.
		this.style = (this.whiteStyle ? 1 : 2);
		this.toolbarBackColor = context.getResources().getColor(1 == this.style ? R.color.icbcK_toolbarBackColor1 : R.color.icbcK_toolbarBackColor2);
		this.separatorLineColor = context.getResources().getColor(1 == this.style ? R.color.icbcK_separatorLineColor1 : R.color.icbcK_separatorLineColor2);

		this.topBackColor = context.getResources().getColor(1 == this.style ? R.color.icbcK_topBackColor1 : R.color.icbcK_topBackColor2);
		this.topIndicatorColor = context.getResources().getColor(1 == this.style ? R.color.icbcK_topIndColor1 : R.color.icbcK_topIndColor2);
		// Uses the same pair of ids as MenuThemeColors.qhTextColor, so both classes give this
		// colour the same value in each mode.
		this.qhTextColor = context.getResources().getColor(1 == this.style ? R.color.icbcK_qh_text1 : R.color.icbcK_qh_text2);
		this.productBackColor = context.getResources().getColor(1 == this.style ? R.color.icbcK_productBackColor1 : R.color.icbcK_productBackColor2);
		this.productUpColor = context.getResources().getColor(1 == this.style ? R.color.icbcK_productUpColor1 : R.color.icbcK_productUpColor2);
		this.productDownColor = context.getResources().getColor(1 == this.style ? R.color.icbcK_productDownColor1 : R.color.icbcK_productDownColor2);

		this.operateSeparatorLineColor = context.getResources().getColor(1 == this.style ? R.color.icbcK_operateSeparatorLineColor1 : R.color.icbcK_operateSeparatorLineColor2);
		this.operateBottomSeparatorLineColor = context.getResources().getColor(1 == this.style ? R.color.icbcK_operateBottomSeparatorLineColor1 : R.color.icbcK_operateBottomSeparatorLineColor2);

		this.backColor = context.getResources().getColor(1 == this.style ? R.color.icbcK_backColor1 : R.color.icbcK_backColor2);
		this.priceUpColor = context.getResources().getColor(1 == this.style ? R.color.icbcK_priceUpColor1 : R.color.icbcK_priceUpColor2);
		this.priceDownColor = context.getResources().getColor(1 == this.style ? R.color.icbcK_priceDownColor1 : R.color.icbcK_priceDownColor2);
		this.priceNormalColor = context.getResources().getColor(1 == this.style ? R.color.icbcK_priceNormalColor1 : R.color.icbcK_priceNormalColor2);
		this.priceLineColor = context.getResources().getColor(1 == this.style ? R.color.icbcK_priceLineColor1 : R.color.icbcK_priceLineColor2);

		this.moveLineColor = context.getResources().getColor(1 == this.style ? R.color.icbcK_moveLineColor1 : R.color.icbcK_moveLineColor2);
		this.detailMessBackGroundColor = context.getResources().getColor(1 == this.style ? R.color.icbcK_detailMessBackGroundColor1 : R.color.icbcK_detailMessBackGroundColor2);
		this.detailEdgeColor = context.getResources().getColor(1 == this.style ? R.color.icbcK_detailMessEdgeColor1 : R.color.icbcK_detailMessEdgeColor2);

		this.klineTextColor = context.getResources().getColor(1 == this.style ? R.color.icbcK_klineTextColor1 : R.color.icbcK_klineTextColor2);

		// These pairs take the 3/4 and 5/6 suffixes of icbcM_minXJtextColor rather than the 1/2
		// suffixes the other fields use.
		this.minuteXjTextColor = context.getResources().getColor(1 == this.style ? R.color.icbcM_minXJtextColor3 : R.color.icbcM_minXJtextColor4);
		this.minuteXjSecondTextColor = context.getResources().getColor(1 == this.style ? R.color.icbcM_minXJtextColor5 : R.color.icbcM_minXJtextColor6);
		this.minuteCjlColor = context.getResources().getColor(1 == this.style ? R.color.icbcMinuteCjlWhite : R.color.icbiMinuteCjlBlack);

		this.klineColor0 = context.getResources().getColor(1 == this.style ? R.color.icbcK_klineColors0Color1 : R.color.icbcK_klineColors0Color2);
		this.klineColor1 = context.getResources().getColor(1 == this.style ? R.color.icbcK_klineColors1Color1 : R.color.icbcK_klineColors1Color2);
		this.klineColor2 = context.getResources().getColor(1 == this.style ? R.color.icbcK_klineColors2Color1 : R.color.icbcK_klineColors2Color2);
		this.klineColor3 = context.getResources().getColor(1 == this.style ? R.color.icbcK_klineColors3Color1 : R.color.icbcK_klineColors3Color2);
		this.klinePriceUpColor = context.getResources().getColor(1 == this.style ? R.color.icbcK_klinePriceUpColor1 : R.color.icbcK_klinePriceUpColor2);
		this.klinePriceDownColor = context.getResources().getColor(1 == this.style ? R.color.icbcK_klinePriceDownColor1 : R.color.icbcK_klinePriceDownColor2);

		this.priceLinedrawColor = context.getResources().getColor(1 == this.style ? R.color.icbcK_priceLinedrawColor1 : R.color.icbcK_priceLinedrawColor2);
		this.jbColor = context.getResources().getColor(1 == this.style ? R.color.icbcK_jbColor1 : R.color.icbcK_jbColor2);
		this.jbqColor = context.getResources().getColor(1 == this.style ? R.color.icbcK_jbqColor1 : R.color.icbcK_jbqColor2);
		this.moveLineBgColor = context.getResources().getColor(1 == this.style ? R.color.icbcK_moveLineBgColor1 : R.color.icbcK_moveLineBgColor2);
		this.moveLineMbColor = context.getResources().getColor(1 == this.style ? R.color.icbcK_moveLineMBColor1 : R.color.icbcK_moveLineMBColor2);

		this.moveLineTextColor = context.getResources().getColor(1 == this.style ? R.color.icbcK_moveLineTextColor1 : R.color.icbcK_moveLineTextColor2);
		this.moveLineTimeColor = context.getResources().getColor(1 == this.style ? R.color.icbcK_moveLineTimeColor1 : R.color.icbcK_moveLineTimeColor2);

		this.cjlTextColor = context.getResources().getColor(1 == this.style ? R.color.icbcK_cjlTextColor1 : R.color.icbcK_cjlTextColor2);
		this.cjeTextColor = context.getResources().getColor(1 == this.style ? R.color.icbcK_cjeTextColor1 : R.color.icbcK_cjeTextColor2);

		// Both selector fields come from the same pair of drawable ids, each through its own
		// getDrawable call.
		this.listSelector = context.getResources().getDrawable(1 == this.style ? R.drawable.selector_list : R.drawable.selector_list_);
		this.itemListSelector = context.getResources().getDrawable(1 == this.style ? R.drawable.selector_list : R.drawable.selector_list_);

		// In white mode this reuses the icbcK_moveLineTextColor1 resource, so it equals
		// moveLineTextColor. In black mode it takes icbccs_fontColor2, the same resource
		// ListThemeColors uses for its black fontColor.
		this.fontColor = context.getResources().getColor(1 == this.style ? R.color.icbcK_moveLineTextColor1 : R.color.icbccs_fontColor2);

		this.klineButtonTextColor = context.getResources().getColor(1 == this.style ? R.color.icbcK_kLineButtonTextColor1 : R.color.icbcK_kLineButtonTextColor2);

		// Same pair of ids as MenuThemeColors.menuBgColor.
		this.menuBgColor = context.getResources().getColor(1 == this.style ? R.color.icbccs_menuBgColor1 : R.color.icbccs_menuBgColor2);

		this.blueZxColor = context.getResources().getColor(1 == this.style ? R.color.icbccs_colorBlue_zx1 : R.color.icbccs_colorBlue_zx2);

		this.redZxColor = context.getResources().getColor(1 == this.style ? R.color.icbccs_colorRed_zx1 : R.color.icbccs_colorRed_zx2);

		this.grayZxColor = context.getResources().getColor(1 == this.style ? R.color.icbccs_colorGray_zx1 : R.color.icbccs_colorGray_zx2);

		this.addDownDrawable = context.getResources().getDrawable(1 == this.style ? R.drawable.add_img_down : R.drawable.add_img_down_black);
		this.addUpDrawable = context.getResources().getDrawable(1 == this.style ? R.drawable.add_img_up : R.drawable.add_img_up_black);

		this.changeViewDrawable = context.getResources().getDrawable(1 == this.style ? R.drawable.change_view : R.drawable.change_viewblack);
		this.changeViewImgDrawable = context.getResources().getDrawable(1 == this.style ? R.drawable.change_view_img : R.drawable.change_view_imgblack);

		// Both bright progress fields resolve the same pair of drawable ids.
		this.brightProgressBarDrawable = context.getResources().getDrawable(1 == this.style ? R.drawable.player_setting_bright_progressbar_white : R.drawable.player_setting_bright_progressbar_black);
		this.brightProgressDrawable = context.getResources().getDrawable(1 == this.style ? R.drawable.player_setting_bright_progressbar_white : R.drawable.player_setting_bright_progressbar_black);

		// The black-mode thumb is the _blue variant, not a _black one.
		this.brightSeekbarThumbDrawable = context.getResources().getDrawable(1 == this.style ? R.drawable.player_setting_bright_seekbar_thmb : R.drawable.player_setting_bright_seekbar_thmb_blue);

		// From here on, the fields hold resource ids for callers to resolve, not
		// resolved colours or drawables.
		this.leftArrowDrawable = (1 == this.style ? R.drawable.larrow_icbc : R.drawable.larrow_icbcblack);
		// Each mode has its own right-arrow image, separate from its left arrow.
		this.rightArrowRes = (1 == this.style ? R.drawable.rarrow_icbc : R.drawable.rarrow_icbcblack);

		// In white mode this is R.drawable.add_img_up through the local, and in black mode
		// add_img_up_black. The ids therefore match the images addUpDrawable and addDownDrawable
		// were resolved from in the same mode.
		this.addUpIcon = (1 == this.style ? defaultAddUpIcon : R.drawable.add_img_up_black);
		this.addDownIcon = (1 == this.style ? defaultAddDownIcon : R.drawable.add_img_down_black);

		this.marketListHeaderExpandIcon = (1 == this.style ? R.drawable.market_list_header_expand : R.drawable.market_list_header_expand_black);

		this.gridBackgroundRes = (1 == this.style ? R.drawable.bg_popup_grid_front : R.drawable.bg_popup_grid_front_black);

		this.klineUpArrowIcon = (1 == this.style ? R.drawable.kline_up_arrow_icbc : R.drawable.kline_up_arrow_icbc_black);

		// White mode takes the list palette's press colour id, and black mode takes the id that
		// backColor resolves in black mode; either way the caller must resolve it.
		this.listPressBackColor = (1 == this.style ? R.color.icbclist_listBackColorPress1 : R.color.icbcK_backColor2);

		this.tabBackgroundDrawable = (1 == this.style ? R.drawable.background_tab : R.drawable.background_tab_black);

		this.minuteDownDrawable = (1 == this.style ? R.drawable.minute_down : R.drawable.minute_down_black);
		this.minuteUpBgDrawable = (1 == this.style ? R.drawable.minute_up_bg : R.drawable.minute_up_bg_black);

		// Unlike the id fields just above, these two are resolved colour values again.
		this.minutePinColor = context.getResources().getColor(1 == this.style ? R.color.icbccs_minute_pin1 : R.color.icbccs_minute_pin2);
		this.minuteSelectColor = context.getResources().getColor(1 == this.style ? R.color.icbccs_mselectcolor1 : R.color.icbccs_mselectcolor2);
	}

	/** The same as applyTheme, for the search screen. */
	public void loadColors(Context context) {
		applyTheme(context);
	}

	/**
	 * Rising candles are drawn filled in the white theme and hollow in the black one. Reflects the
	 * flag as of the last applyTheme, not the current stored setting.
	 */
	public boolean isSolidCandle() {
		return this.whiteStyle;
	}
}
