/*
 * A named setting entry with two independent flags. canExpends is set by the constructor's isShow
 * argument or by setCanExpends; isExtends starts false and changes only through setExtends.
 */
package com.icbc.invest.pojo;

public class Setting {

	private String mName;

	private boolean canExpends;

	private boolean isExtends;

	public Setting() {
		super();
	}

	
	/**
	 * isShow is stored in canExpends, not in isExtends.
	 */
	public Setting(String mName, boolean isShow) {
		super();
		this.mName = mName;
		this.canExpends = isShow;
	}

	/**
	 * @param isExtends
	 *            要设置的 isExtends
	 */
	public void setExtends(boolean isExtends) {
		this.isExtends = isExtends;
	}

	public String getName() {
		return mName;
	}

	public boolean isExtends() {
		return isExtends;
	}

	/**
	 * @param mName
	 *            要设置的 mName
	 */
	public void setName(String mName) {
		this.mName = mName;
	}

	public void setCanExpends(boolean isShown) {
		this.canExpends = isShown;
	}
	

	public boolean isCanExpends() {
		return canExpends;
	}

}
