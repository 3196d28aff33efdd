/*
 * Row data for a stock list: name, code, three display strings, three color ints and a direction
 * flag. The five-string constructor fills only the text, so the colors stay 0 until their setters
 * run and the flag stays FLAG_JUST.
 */
package com.icbc.invest.pojo;

public class MainListItems {
	public static final int FLAG_DOWN = -1;
	public static final int FLAG_JUST = 0;
	public static final int FLAG_UP = 1;
	
	private int mColor1;
	private int mColor2;
	private int mColor3;
	private int flag = FLAG_JUST;
	private String mStockName;
	private String mStockCode;
	private String mTv1;
	private String mTv2;
	private String mTv3;
	
	public MainListItems(){
		
		
	}
	
	public MainListItems(String name,String code,String tv1,String tv2,String tv3) {
		super();
		this.mStockName=name;
		this.mStockCode=code;
		this.mTv1=tv1;
		this.mTv2=tv2;
		this.mTv3=tv3;
	}

	public int getColor1() {
		return mColor1;
	}

	public int getColor2() {
		return mColor2;
	}

	public int getColor3() {
		return mColor3;
	}

	public int getFlag() {
		return flag;
	}

	public String getmStockCode() {
		return mStockCode;
	}

	public String getmStockName() {
		return mStockName;
	}

	public String getmTv1() {
		return mTv1;
	}

	public String getmTv2() {
		return mTv2;
	}

	public String getmTv3() {
		return mTv3;
	}

	public void setColor1(int mColor1) {
		this.mColor1 = mColor1;
	}

	public void setColor2(int mColor2) {
		this.mColor2 = mColor2;
	}

	public void setColor3(int mColor3) {
		this.mColor3 = mColor3;
	}

	/**
	 * Collapses any int to one of the three constants by its sign, so setFlag(-250) stores
	 * FLAG_DOWN and setFlag(7) stores FLAG_UP; getFlag therefore only returns -1, 0 or 1.
	 */
	public void setFlag(int flag) {
		if(flag<0){
			this.flag = FLAG_DOWN;
		} else if(flag==0){
			this.flag = FLAG_JUST;
		}else{
			this.flag = FLAG_UP;
		}
	}

	public void setmStockCode(String mStockCode) {
		this.mStockCode = mStockCode;
	}

	public void setmStockName(String mStockName) {
		this.mStockName = mStockName;
	}

	public void setmTv1(String mTv1) {
		this.mTv1 = mTv1;
	}

	public void setmTv2(String mTv2) {
		this.mTv2 = mTv2;
	}

	public void setmTv3(String mTv3) {
		this.mTv3 = mTv3;
	}
}
