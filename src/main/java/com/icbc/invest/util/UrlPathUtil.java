package com.icbc.invest.util;

public class UrlPathUtil {
	
	
	public static int unsetIndex = -1;
	public static int unsetId = -1;
	public static int unsetCode = -1;
	
	public static int intCacheSize = 16;
	public static int[] intCache = new int[intCacheSize];
	
	public static int stringCacheSize = 16;
	public static String[] stringCache = new String[stringCacheSize];
	
	public static String getUrlDirectory(String urlStr) {
		String rs = "";
		if (urlStr == null) {
			rs = "";
		} else {
			if (!urlStr.startsWith("http://") && !urlStr.startsWith("https://")) {
				// 如果没有http://，自动添加
				urlStr = "http://" + urlStr;
			}
			// 截断可能存在的参数部分
			int idx = urlStr.indexOf("?");
			if (idx > 0) {
				urlStr = urlStr.substring(0, idx);
			}
			idx = urlStr.length() - 1;
			while (idx >= 0 && urlStr.charAt(idx) != '/'
					&& urlStr.charAt(idx) != '\\') {
				idx--;
			}
			idx = idx + 1;
			// 取得目录部分
			rs = urlStr.substring(0, idx);
			if (rs.equals("http://") || rs.equals("https://")) {
				// 文件名部分作目录使，处理没有“/”的url
				rs = urlStr + "/";
			}
		}
		return rs;
	}
}
