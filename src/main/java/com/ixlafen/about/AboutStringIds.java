/*
 * Re-exports string resource IDs from R for the about, contact, QR code, IM float and robot
 * screens.
 */
package com.ixlafen.about;

public final class AboutStringIds {

	/**
	 * URL used when no other address is given, and the text of the return button.
	 */
	public static final int ebdpabt_default_url = R.string.ebdpabt_default_url;
	
	public static final int ebdpabt_return_btn = R.string.ebdpabt_return_btn;

	public static final int ebdpabt_copyright1 = R.string.ebdpabt_copyright1;	
					
	public static final int ebdpabt_copyright2a = R.string.ebdpabt_copyright2a;		

	public static final int ebdpabt_copyright2b = R.string.ebdpabt_copyright2b;	

	public static final int ebdpabt_copyright2c = R.string.ebdpabt_copyright2c;		


	/**
	 * Text shown while content loads, then the about screen title and the logo's description.
	 */
	public static final int ebdpabt_loading_txt = R.string.ebdpabt_loading_txt;	
																	
	public static final int ebdpabt_about_title = R.string.ebdpabt_about_title;	
	
	public static final int ebdpabt_logo_desc = R.string.ebdpabt_logo_desc;
	
	public static final int ebdpabt_contact_title = R.string.ebdpabt_contact_title;
	
	/**
	 * Title, description and close label for the QR code window.
	 */
	public static final int ebdpabt_qrcode_title = R.string.ebdpabt_qrcode_title;
	
	public static final int ebdpabt_qrcode_desc = R.string.ebdpabt_qrcode_desc;
	
	public static final int ebdpabt_close = R.string.ebdpabt_close;
	
	
	/**
	 * Titles for the phone and IM float entries.
	 */
	public static final int ebdpabt_phone_title = R.string.ebdpabt_phone_title;
	
	public static final int ebdpabt_im_float_title = R.string.ebdpabt_im_float_title;
	
	/**
	 * Robot screen strings: title, number input hint, general hint and button label.
	 */
	public static final int ebdpabt_robot_title = R.string.ebdpabt_robot_title;
	
	public static final int ebdpabt_robot_input_number_hint = R.string.ebdpabt_robot_input_number_hint;
	
	public static final int ebdpabt_robot_hint = R.string.ebdpabt_robot_hint;
	
	public static final int ebdpabt_robot_btn = R.string.ebdpabt_robot_btn;
	
	public static final int ebdpabt_icbc_phone_number = R.string.ebdpabt_icbc_phone_number;
	
}
