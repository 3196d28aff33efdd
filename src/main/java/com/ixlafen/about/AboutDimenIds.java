/*
 * Re-exports dimension resource IDs from R as constants: side margins, logo size, and the QR code
 * image and window sizes.
 */
package com.ixlafen.about;

public final class AboutDimenIds {
	
	public static final int ebdpabt_nomal_left_margin = R.dimen.ebdpabt_nomal_left_margin;
	public static final int ebdpabt_nomal_right_margin = R.dimen.ebdpabt_nomal_right_margin;
	
	public static final int ebdpabt_logo_size = R.dimen.ebdpabt_logo_size;
	
	public static final int ebdpabt_qrcode_size = R.dimen.ebdpabt_qrcode_size;
	public static final int ebdpabt_qrcode_window_height = R.dimen.ebdpabt_qrcode_window_height;
	public static final int ebdpabt_qrcode_window_width = R.dimen.ebdpabt_qrcode_window_width;
}
