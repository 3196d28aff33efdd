package com.ixlafen.about;

/**
 * Ids of raw resources bundled with the about screens.
 */
public final class AboutRawIds {
	
	//Tips：Raw的资源，建议起名为 xxxxxx_yyyy.txt 或 readme_xxxxxx.txt
	public static final int ebdpabt_app_info = R.xml.ebdpabt_app_info;

}
