package com.icbc.tdr.usbkey;

import android.content.Context;

/**
 * U盾服务封装类 
 */
public class TdrBank{
	
	/**
	 * The cast is unchecked, so a mismatched T fails at the caller, not here.
	 */
	public static <T> T getInstance(Context context,String s1){
		Object t1 = com.tdr.usbkey.TdrBank.createInstance(context,s1);
		return (T)t1;
		
	}
	
}
