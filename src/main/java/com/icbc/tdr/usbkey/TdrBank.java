/*
 * Delegates to com.tdr.usbkey.TdrBank.createInstance and casts its result, unchecked, to the
 * caller's type.
 */
package com.icbc.tdr.usbkey;

import android.content.Context;

/**
 * U盾服务封装类 
 */
public class TdrBank{
	
	public static <T> T getInstance(Context context,String jarPath){
		return (T) com.tdr.usbkey.TdrBank.createInstance(context,jarPath);
		
	}
	
}
