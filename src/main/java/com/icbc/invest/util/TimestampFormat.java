/*
 * Builds a fixed-width MM-dd HH:mm:ss string from the current local time by zero-padding each
 * field to two digits.
 */
package com.icbc.invest.util;

import java.util.Calendar;

public class TimestampFormat {
	/**
	 * 获取时间戳
	 * 格式:MM-dd HH:mm:ss
	 * @return 固定长度时间戳格式
	 */
	public static String formatTimestamp(){
		Calendar calendar = Calendar.getInstance();

		// 月
		String MM;
		// Calendar.MONTH counts from zero, so one is added: March gives 2+1=3, padded to "03".
		int month = calendar.get(Calendar.MONTH) + 1;
		MM = month < 10 ? "0" + month : month + "";

		// 日
		String DD;
		int date = calendar.get(Calendar.DATE);
		DD = date < 10 ? "0" + date : date + "";

		// 时
		String HH;
		// HOUR_OF_DAY uses the 24-hour clock, so 3 PM gives 15.
		int hh = calendar.get(Calendar.HOUR_OF_DAY);
		HH = hh < 10 ? "0" + hh : hh + "";

		// 分
		String mm;
		int minu = calendar.get(Calendar.MINUTE);
		mm = minu < 10 ? "0" + minu : minu + "";

		// 秒
		String ss;
		int sec = calendar.get(Calendar.SECOND);
		ss = sec < 10 ? "0" + sec : sec + "";
		
		String time = MM + "-" + DD + " "
			+ HH + ":" + mm + ":" + ss;
		return time;
	}
}
