/*
 * View IDs for the about, contact, web view, QR code and loading layouts. Some come from R.id and
 * the rest are fixed integer literals.
 */
package com.ixlafen.about;

public final class AboutViewIds {

	public static final int ebdpcal_about_layout = R.id.ebdpcal_about_layout;
	public static final int navbar_layout = R.id.navbar_layout;
	public static final int exit_btn = R.id.exit_btn;
	public static final int navbar_title = R.id.navbar_title;
	public static final int ebdpabt_logo_layout = R.id.ebdpabt_logo_layout;
	public static final int ebdpabt_logo_iv = R.id.ebdpabt_logo_iv;
	public static final int ebdpabt_version_tv = R.id.ebdpabt_version_tv;
	public static final int ebdpabt_copyright_layout = R.id.ebdpabt_copyright_layout;
	public static final int ebdpabt_copyright1 = R.id.ebdpabt_copyright1;
	public static final int ebdpabt_copyright2 = R.id.ebdpabt_copyright2;
	/**
	 * Notice text view and the list that holds the about entries.
	 */
	public static final int ebdpabt_notice = R.id.ebdpabt_notice;
	public static final int ebdpabt_about_list = R.id.ebdpabt_about_list;
	/**
	 * From here on the IDs are literals. The list item's parts sit at consecutive values, and
	 * item_new is set apart from the others.
	 */
	public static final int ebdpabt_item_layout = 2131493045;
	public static final int ebdpabt_item_name = 2131493046;
	public static final int ebdpabt_item_iv = 2131493047;
	public static final int ebdpabt_item_new = 2131493057;
	/**
	 * IM float row: its layout, title and button. The title's value is one below the button's.
	 */
	public static final int ebdpabt_im_float_layout = 2131493048;
	public static final int ebdpabt_im_float_btn = 2131493050;
	public static final int ebdpabt_im_float_title = 2131493049;
	/**
	 * Robot screen views: title, number input field, hint and button.
	 */
	public static final int ebdpabt_robot_title_tv = 2131493051;
	public static final int ebdpabt_robot_etxt = 2131493052;
	public static final int ebdpabt_robot_input_number_hint = 2131493053;
	public static final int ebdpabt_robot_button = 2131493054;
	public static final int ebdpabt_webview =  2131493056;
	
	/**
	 * The web view container comes from R.id, while the web view itself is a literal.
	 */
	public static final int ebdpcal_webview_layout = R.id.ebdpcal_webview_layout;
	/**
	 * QR code window views: layout, image, title, description, and the close area with its label.
	 */
	public static final int ebdpabt_qrcode_layout = 2131493058;
	public static final int ebdpabt_qrcode_img = 2131493059;
	public static final int ebdpabt_qrcode_title = 2131493060;
	public static final int ebdpabt_qrcode_desc = 2131493061;
	public static final int ebdpabt_qrcode_exit_layout = 2131493062;
	public static final int ebdpabt_qrcode_close_tv = 2131493063;
	
	/**
	 * Contact screen root.
	 */
	public static final int ebdpcal_contact_layout = R.id.ebdpcal_contact_layout;
	
	
	/**
	 * Loading view pieces: layout, progress bar and text.
	 */
	public static final int ebdp_loading_layout = 2131493021;
	public static final int ebdp_loading_process_bar = 2131493022;
	public static final int ebdp_loading_textview = 2131493023;

}
