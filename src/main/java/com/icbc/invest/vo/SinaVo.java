/*
 * Holds a boolean result flag and a short URL string, readable both as public fields and through
 * the getters and setters.
 */
package com.icbc.invest.vo;

public class SinaVo {
	 public boolean result;
	 public String url_short;
	 
	public String getUrl_short() {
		return url_short;
	}
	public boolean isResult() {
		return result;
	}
	public void setResult(boolean result) {
		this.result = result;
	}
	public void setUrl_short(String url_short) {
		this.url_short = url_short;
	}
}
