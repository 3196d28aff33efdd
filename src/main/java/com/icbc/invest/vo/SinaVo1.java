/*
 * Wraps an array of SinaVo entries, which stays null until setUrls assigns it.
 */
package com.icbc.invest.vo;

public class SinaVo1 {
	 public SinaVo[] urls;

	public SinaVo[] getUrls() {
		return urls;
	}

	public void setUrls(SinaVo[] urls) {
		this.urls = urls;
	}
}
