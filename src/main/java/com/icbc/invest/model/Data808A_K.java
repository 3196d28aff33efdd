/*
 * Holds the same price, cjl and cje arrays and scalar fields as Data808A, plus a raw byte array, a
 * count, a position and a cjtime int. Unlike Data808A it keeps no code string and declares cje as
 * int rather than long. Every member is a plain accessor, so nothing ties num or position to the
 * array lengths.
 */
package com.icbc.invest.model;

public class Data808A_K extends BaseData {
	private int[] priceArray;
	private int[] cjlArray;
	private int[] cjeArray;
	private int cjtime;
	private int num;
	private int position;
	private boolean isStatic;
	private int cp;
	private int decLen;
	private int kpj;
	private int zg;
	private int zd;
	private int cjl;
	/**
	 * An int here, so values above Integer.MAX_VALUE cannot be held, while Data808A keeps the same
	 * name as a long.
	 */
	private int cje;
	private int zx;
	/**
	 * setKlineData keeps the caller's array reference, so later writes to that array show through
	 * getKlineData.
	 */
	private byte[] klineData;
	private int zfTag;
	public int getCje() {
		return cje;
	}
	public int[] getCjeArray() {
		return cjeArray;
	}
	public int getCjl() {
		return cjl;
	}
	public int[] getCjlArray() {
		return cjlArray;
	}
	public int getCjtime() {
		return cjtime;
	}
	public int getCp() {
		return cp;
	}
	public int getDecLen() {
		return decLen;
	}
	public byte[] getKlineData() {
		return klineData;
	}
	public int getKpj() {
		return kpj;
	}
	public int getNum() {
		return num;
	}
	public int getPosition() {
		return position;
	}
	public int[] getPriceArray() {
		return priceArray;
	}
	public int getZd() {
		return zd;
	}
	public int getZfTag() {
		return zfTag;
	}
	public int getZg() {
		return zg;
	}
	public int getZx() {
		return zx;
	}
	/**
	 * Follows the JavaBeans boolean form: isStatic reads the flag and setStatic writes it.
	 */
	public boolean isStatic() {
		return isStatic;
	}
	public void setCje(int cje) {
		this.cje = cje;
	}
	public void setCjeArray(int[] cjeArray) {
		this.cjeArray = cjeArray;
	}
	public void setCjl(int cjl) {
		this.cjl = cjl;
	}
	public void setCjlArray(int[] cjlArray) {
		this.cjlArray = cjlArray;
	}
	public void setCjtime(int cjtime) {
		this.cjtime = cjtime;
	}
	public void setCp(int cp) {
		this.cp = cp;
	}
	public void setDecLen(int decLen) {
		this.decLen = decLen;
	}
	public void setKlineData(byte[] klineData) {
		this.klineData = klineData;
	}
	public void setKpj(int kpj) {
		this.kpj = kpj;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public void setPriceArray(int[] priceArray) {
		this.priceArray = priceArray;
	}
	public void setStatic(boolean isStatic) {
		this.isStatic = isStatic;
	}
	public void setZd(int zd) {
		this.zd = zd;
	}
	public void setZfTag(int zfTag) {
		this.zfTag = zfTag;
	}
	public void setZg(int zg) {
		this.zg = zg;
	}
	public void setZx(int zx) {
		this.zx = zx;
	}

	
}
