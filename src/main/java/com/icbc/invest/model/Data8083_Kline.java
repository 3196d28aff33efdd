/*
 * Carries a raw byte array and an int count on a BaseData subtype; the setters store what they are
 * given without checks.
 */
package com.icbc.invest.model;

public class Data8083_Kline extends BaseData {
	private byte[] klineData;
	private int num;
	
	public byte[] getKlineData() {
		return klineData;
	}
	public int getNum() {
		return num;
	}
	public void setKlineData(byte[] klineData) {
		this.klineData = klineData;
	}
	public void setNum(int num) {
		this.num = num;
	}
	
}
