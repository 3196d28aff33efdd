/*
 * Holds a two-dimensional int array and a stock code string on a BaseData subtype, with a plain
 * getter and setter for each.
 */
package com.icbc.invest.model;

public class Data8083 extends BaseData {

	private int[][] temp;
	private String mStockCode;

	public int[][] getTemp() {
		return temp;
	}

	public String getmStockCode() {
		return mStockCode;
	}

	public void setTemp(int[][] temp) {
		this.temp = temp;
	}

	public void setmStockCode(String mStockCode) {
		this.mStockCode = mStockCode;
	}


}
