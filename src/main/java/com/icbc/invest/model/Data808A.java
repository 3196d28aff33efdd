/*
 * Groups three int arrays, several int scalars, a long total, a code string and a static flag on a
 * BaseData subtype. Every member is a plain getter or setter, so the class enforces no relation
 * between the array lengths or between the scalar values.
 */
package com.icbc.invest.model;

public class Data808A extends BaseData {

	/**
	 * The arrays are kept by reference, so writes through a returned array are seen by every
	 * holder of this object.
	 */
	private int[] priceArray;
	private int[] cjlArray;
	private int[] cjeArray;
	private boolean isStatic;
	private int cp;
	private int decLen;
	private int kpj;
	private int zg;
	private int zd;
	private int cjl;
	/**
	 * Declared long, unlike the int cjl, so this total can exceed the int range; Data808A_K
	 * declares its cje as an int.
	 */
	private long cje;
	private int zx;
	private String code;
	private int zfTag;

	public long getCje() {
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

	public String getCode() {
		return code;
	}

	public int getCp() {
		return cp;
	}

	public int getDecLen() {
		return decLen;
	}

	public int getKpj() {
		return kpj;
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
	 * The boolean field is named isStatic, so the reader keeps the JavaBeans is-prefix and the
	 * writer is setStatic.
	 */
	public boolean isStatic() {
		return isStatic;
	}

	public void setCje(long cje) {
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

	public void setCode(String code) {
		this.code = code;
	}

	public void setCp(int cp) {
		this.cp = cp;
	}

	public void setDecLen(int decLen) {
		this.decLen = decLen;
	}

	public void setKpj(int kpj) {
		this.kpj = kpj;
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
