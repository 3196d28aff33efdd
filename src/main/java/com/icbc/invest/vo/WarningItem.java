package com.icbc.invest.vo;

/**
 * One price warning of a stock as the warning list shows it. A negative price or percent means
 * that condition is not set; mDayLandMine is 1 when the news ("land mine") warning is on.
 */
public class WarningItem {
	private int mWarningId;
	private String mWarningCode;
	private String mWarningName;
	private int mDecimalNum;
	private float mOverPrice;
	private float mBelowPrice;
	private float mDayIncrease;
	private float mDayFall;
	private float mDayHandOver;
	private int mDayLandMine;

	/**
	 * The five float parameters sit next to each other, so swapping two of them still compiles.
	 * Callers must keep this order.
	 */
	public WarningItem(int warningId, String warningCode, String warningName, int decimalNum, float overPrice,
			float belowPrice, float dayIncrease, float dayFall, float dayHandOver, int dayLandMine) {
		mWarningId = warningId;
		mWarningCode = warningCode;
		mWarningName = warningName;
		mDecimalNum = decimalNum;
		mOverPrice = overPrice;
		mBelowPrice = belowPrice;
		mDayIncrease = dayIncrease;
		mDayFall = dayFall;
		mDayHandOver = dayHandOver;
		mDayLandMine = dayLandMine;
	}

	public int getmWarningId() {
		return mWarningId;
	}

	public String getmWarningCode() {
		return mWarningCode;
	}

	public String getmWarningName() {
		return mWarningName;
	}

	public int getmDecimalNum() {
		return mDecimalNum;
	}

	public float getmOverPrice() {
		return mOverPrice;
	}

	public float getmBelowPrice() {
		return mBelowPrice;
	}

	public float getmDayIncrease() {
		return mDayIncrease;
	}

	public float getmDayFall() {
		return mDayFall;
	}

	public float getmDayHandOver() {
		return mDayHandOver;
	}

	public int getmDayLandMine() {
		return mDayLandMine;
	}
}
