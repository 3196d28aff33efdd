/*
 * Re-exports the attribute arrays of two custom views, plus the index of each attribute inside its
 * array. An index such as EBDPSwitchButton_ebdpSliderDrawable is read from a TypedArray obtained
 * with the matching array.
 */
package com.ixlafen.about;

public final class AboutStyleableIds {

	// 可设置的样式
	public static final int[] EBDPSwitchButton = R.styleable.EBDPSwitchButton;
	/**
	 * Switch button attributes: frame, state, state mask and slider drawables, plus the text
	 * spacing value.
	 */
	public static final int EBDPSwitchButton_ebdpFrameDrawable = R.styleable.EBDPSwitchButton_ebdpFrameDrawable;
	public static final int EBDPSwitchButton_ebdpStateDrawable = R.styleable.EBDPSwitchButton_ebdpStateDrawable;
	public static final int EBDPSwitchButton_ebdpStateMaskDrawable = R.styleable.EBDPSwitchButton_ebdpStateMaskDrawable;
	public static final int EBDPSwitchButton_ebdpSliderDrawable = R.styleable.EBDPSwitchButton_ebdpSliderDrawable;
	public static final int EBDPSwitchButton_ebdpWithTextInterval = R.styleable.EBDPSwitchButton_ebdpWithTextInterval;
	
	/**
	 * The notice text view's array holds one attribute, the flag that shows an underline.
	 */
	public final static int[] EBDPAbtNoticeTextView = R.styleable.EBDPAbtNoticeTextView;

	public final static int EBDPAbtNoticeTextView_ebdpAbtNoticeShowUnderLine = R.styleable.EBDPAbtNoticeTextView_ebdpAbtNoticeShowUnderLine;
	
	
}
