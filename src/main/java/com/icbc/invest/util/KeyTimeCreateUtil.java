/*
 * Appends a keytime query parameter holding the current local time to the minute, in the form
 * yyyyMMddHHmm. The value changes once a minute, so calls within the same minute give the same
 * URL.
 */
package com.icbc.invest.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 为地址追加时间戳参数
 * 
 *
 */
public class KeyTimeCreateUtil {

	
	/**
	 * 在地址后追加keytime参数(精确到分钟)
	 * @param url
	 * @return
	 */
	public static String createKeyTimeStringUrl(String url){
		StringBuffer strBuffer = new StringBuffer(url+"?keytime=");
		try {
			Date date = new Date();
			// The pattern gives twelve digits: year, month, day, hour (00-23) and minute, in the
			// device's default time zone.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
			strBuffer.append(sdf.format(date));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strBuffer.toString();
	}
}
