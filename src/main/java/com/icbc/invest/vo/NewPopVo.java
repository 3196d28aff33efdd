package com.icbc.invest.vo;

/**
 * One news section of the news menu: its name, page address and icon (a drawable id).
 */
public class NewPopVo {
	private String name;
	private String url;
	/**
	 * Stays 0 until setImgId is called.
	 */
	private int imgId;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getImgId() {
		return imgId;
	}

	public void setImgId(int imgId) {
		this.imgId = imgId;
	}
}
