/*
 * Holds four int values on a BaseData subtype through plain getters and setters, with no scaling
 * or range checks applied.
 */
package com.icbc.invest.model;

public class Data8084Warn extends BaseData {

	/**
	 * Each setter stores its argument as is; nothing here ties the four values to one another.
	 */
	private int blxsw;
	private int kpj;
	private int zrspj;
	private int zxj;
	
	public int getBlxsw() {
		return blxsw;
	}
	public int getKpj() {
		return kpj;
	}
	public int getZrspj() {
		return zrspj;
	}
	public int getZxj() {
		return zxj;
	}
	public void setBlxsw(int blxsw) {
		this.blxsw = blxsw;
	}
	public void setKpj(int kpj) {
		this.kpj = kpj;
	}
	public void setZrspj(int zrspj) {
		this.zrspj = zrspj;
	}
	public void setZxj(int zxj) {
		this.zxj = zxj;
	}
	
	
}
