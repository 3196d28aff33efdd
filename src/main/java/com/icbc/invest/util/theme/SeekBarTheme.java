/*
 * Resolves seek bar, input and button colours, two shape drawables and two progress drawables for
 * the white or black style read from IS_WHITE_STYLE in the private SYSTEM_SETTINGS preferences.
 * The constructor stores the preferences and calls applyStyle, which can be called again later to
 * pick up a changed setting. The two GradientDrawable fields are created once and restyled in
 * place on every call, so views already holding them follow the change, while the progress
 * drawable fields are replaced by newly fetched objects.
 */
package com.icbc.invest.util.theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.icbc.invest.R;

/**
 * 滚动条等配色
 */
public class SeekBarTheme {

	/**
	 * Kept so applyStyle can re-read the style flag on every call.
	 */
	private SharedPreferences preferences;
	// 1-white		2-black
	public int styleType = 1;

	/** 滚动条背景色 */
	public int seekBackColor;
	/** 滚动条上面背景色 */
	public int seekSpeBackColor;
	/** 输入栏背景色 */
	public int seekInputBackColor;
	/** 滚动条大标题 */
	public int seekTitleFontColor;
	/** 滚动条文字颜色 */
	public int seekFontColor;
	/** 提示文字颜色 */
	public int seekPromptFontColor;
	/** 整体分隔线 */
	public int seekSepColor;
	/** 按钮背景色 */
	public int seekBtnColor;
	/** 按钮选择色 */
	public int seekBtnSelColor;
	
	/**
	 * Created once per instance; applyStyle mutates these objects rather than replacing them.
	 */
	public GradientDrawable strokeDrawable = new GradientDrawable();
	public GradientDrawable fillDrawable = new GradientDrawable();
	
	public Drawable brightProgressDrawable;
	public Drawable brightProgressDrawableAlt;
	
	public SeekBarTheme(Context mContext) {
		preferences = mContext.getSharedPreferences("SYSTEM_SETTINGS", Context.MODE_PRIVATE);

		applyStyle(mContext);
	}

	public void applyStyle(Context mContext) {

		// A missing key means white, i.e. styleType 1.
		boolean isWhiteStyle = preferences.getBoolean("IS_WHITE_STYLE", true);
		styleType = isWhiteStyle ? 1 : 2;

		seekBackColor = mContext.getResources().getColor(
				(1 == styleType) ? R.color.icbcws_backColor1 : R.color.icbcws_backColor2);
		seekSpeBackColor = mContext.getResources().getColor(
				(1 == styleType) ? R.color.icbcws_speBackColor1 : R.color.icbcws_speBackColor2);
		seekTitleFontColor = mContext.getResources().getColor(
				(1 == styleType) ? R.color.icbcws_titleFontColor1 : R.color.icbcws_titleFontColor2);
		seekFontColor = mContext.getResources().getColor(
				(1 == styleType) ? R.color.icbcws_fontColor1 : R.color.icbcws_fontColor2);
		seekPromptFontColor = mContext.getResources().getColor(
				(1 == styleType) ? R.color.icbcws_promtFontColor1 : R.color.icbcws_promtFontColor2);
		seekInputBackColor = mContext.getResources().getColor(
				(1 == styleType) ? R.color.icbcws_inputBackColor1 : R.color.icbcws_inputBackColor2);
		seekSepColor = mContext.getResources().getColor(
				(1 == styleType) ? R.color.icbcws_sepColor1 : R.color.icbcws_sepColor2);
		
		seekBtnColor = mContext.getResources().getColor(
				(1 == styleType) ? R.color.icbcws_btnColor1 : R.color.icbcws_btnColor2);
		seekBtnSelColor = mContext.getResources().getColor(
				(1 == styleType) ? R.color.icbcws_btnSelColor1 : R.color.icbcws_btnSelColor2);
		
		// Must run after seekBtnColor and seekBtnSelColor are resolved above: the outlined shape
		// gets a 1-pixel border in the selected colour over the plain button colour.
		strokeDrawable.setShape(GradientDrawable.RECTANGLE);
		strokeDrawable.setStroke(1, seekBtnSelColor);
		strokeDrawable.setColor(seekBtnColor);
		
		// The filled shape uses the selected button colour alone, with no border.
		fillDrawable.setShape(GradientDrawable.RECTANGLE);
		fillDrawable.setColor(seekBtnSelColor);
		
		// Both progress fields come from the same resource per style but from separate getDrawable
		// calls, so each field holds its own result.
		brightProgressDrawable = mContext.getResources().getDrawable(
				(1 == styleType) ? R.drawable.player_setting_bright_progressbar_white
						: R.drawable.player_setting_bright_progressbar_black);
		brightProgressDrawableAlt = mContext.getResources().getDrawable(
				(1 == styleType) ? R.drawable.player_setting_bright_progressbar_white 
						: R.drawable.player_setting_bright_progressbar_black);
	}

}
