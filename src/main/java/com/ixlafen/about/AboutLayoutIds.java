/*
 * Layout IDs for the about, contact, web view, QR code and list item screens are fixed integer
 * literals. Only customed_loading_view is read from R.layout.
 */
package com.ixlafen.about;

public final class AboutLayoutIds {

	public static final int ebdpabt_activity_about = 2130903061;				//关于页面
	public static final int ebdpabt_activity_contact = 2130903062;		//联系我们页面
	public static final int ebdpabt_view_list_item = 2130903064;			//列表的每一项的布局
	public static final int ebdpabt_view_qrcode = 2130903065;					//分享二维码布局
	
	
	
	public static final int ebdpabt_activity_web_view = 2130903063;
	
	public static final int customed_loading_view = R.layout.customed_loading_view;
	
}
