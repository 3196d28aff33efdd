/*
 * Collects drawable resource IDs for the about screens in one class, so callers name them through
 * it rather than through R directly.
 */
package com.ixlafen.about;

public final class AboutDrawableIds {
	/**
	 * List item backgrounds and right arrows each come as a plain and a _night form.
	 */
	public static final int	ebdp_listview_item_selector_bg = R.drawable.ebdp_listview_item_selector_bg;
	public static final int	ebdp_listview_item_selector_bg_night = R.drawable.ebdp_listview_item_selector_bg_night;
	public static final int	ebdp_listview_right_arrow = R.drawable.ebdp_listview_right_arrow;
	public static final int	ebdp_listview_right_arrow_night = R.drawable.ebdp_listview_right_arrow_night;
	//资讯加载中的占位图标
	public static final int	ebdp_placeholder_icon = R.drawable.ebdp_placeholder_icon;
	/**
	 * Navbar arrow in normal and pressed forms, then the navbar background in day and night forms.
	 */
	public static final int	ebdpabt_navbar_btn_arrow = R.drawable.ebdpabt_navbar_btn_arrow;
	public static final int	ebdpabt_navbar_btn_arrow_press = R.drawable.ebdpabt_navbar_btn_arrow_press;
	public static final int	ebdpabt_shape_navbar_bg = R.drawable.ebdpabt_shape_navbar_bg;
	public static final int	ebdpabt_shape_navbar_bg_night = R.drawable.ebdpabt_shape_navbar_bg_night;
	public static final int	ebdpabt_listview_new = R.drawable.ebdpabt_listview_new;
	
	/**
	 * Rounded white background and the app launcher icon.
	 */
	public static final int ebdpabt_shape_white_corner_bg = R.drawable.ebdpabt_shape_white_corner_bg;
	public static final int ic_launcher = R.drawable.ic_launcher;
	/**
	 * Switch button pieces are selectors for the service icon, slider and state, plus shapes for
	 * the frame, slider, state mask and normal state. Only the slider and normal state shapes also
	 * have a _disable form.
	 */
	public static final int ebdpabt_selector_im_service_icon = R.drawable.ebdpabt_selector_im_service_icon;
	public static final int ebdpabt_selector_im_switchbutton_slider = R.drawable.ebdpabt_selector_im_switchbutton_slider;
	public static final int ebdpabt_selector_im_switchbutton_state = R.drawable.ebdpabt_selector_im_switchbutton_state;
	public static final int ebdpabt_shape_im_switchbutton_frame = R.drawable.ebdpabt_shape_im_switchbutton_frame;
	public static final int ebdpabt_shape_im_switchbutton_slider = R.drawable.ebdpabt_shape_im_switchbutton_slider;
	public static final int ebdpabt_shape_im_switchbutton_slider_disable = R.drawable.ebdpabt_shape_im_switchbutton_slider_disable;
	public static final int ebdpabt_shape_im_switchbutton_state_mask = R.drawable.ebdpabt_shape_im_switchbutton_state_mask;
	public static final int ebdpabt_shape_im_switchbutton_state_normal = R.drawable.ebdpabt_shape_im_switchbutton_state_normal;
	public static final int ebdpabt_shape_im_switchbutton_state_normal_disable = R.drawable.ebdpabt_shape_im_switchbutton_state_normal_disable;
	/**
	 * Selectors for the navbar arrow button and navbar text.
	 */
	public static final int ebdpabt_selector_navbar_btn_arrow = R.drawable.ebdpabt_selector_navbar_btn_arrow;
	public static final int ebdpabt_selector_navbar_text = R.drawable.ebdpabt_selector_navbar_text;
	
	
	/**
	 * Logo image shown on the about screen.
	 */
	public static final int ebdp_icbc_logo = R.drawable.ebdp_icbc_logo;
	
}
