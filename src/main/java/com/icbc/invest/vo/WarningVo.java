/*
 * Holds one stock alert setting. Every field, including thresholds and digit counts, is kept as a
 * String, so no parsing or range check happens here. toString lists the fields in a fixed order
 * for logging.
 */
package com.icbc.invest.vo;

public class WarningVo {
	/**
	 * dayDrop, higherThan, lowerThan and serverDigit hold numbers as text; callers must parse them
	 * and deal with null or malformed values.
	 */
	private String dayDrop;

	private String dayOr;

	private String higherThan;

	/**
	 * isAlways is a String, not a boolean, so any value can be stored and each reader must decide
	 * how to interpret it.
	 */
	private String isAlways;

	private String lowerThan;

	private String marketSign;

	private String serverDigit;

	private String stockCode;

	private String stockName;

	public String getDayDrop() {
		return this.dayDrop;
	}

	public String getDayOr() {
		return this.dayOr;
	}

	public String getHigherThan() {
		return this.higherThan;
	}

	public String getIsAlways() {
		return this.isAlways;
	}

	public String getLowerThan() {
		return this.lowerThan;
	}

	public String getMarketSign() {
		return this.marketSign;
	}

	public String getServerDigit() {
		return this.serverDigit;
	}

	public String getStockCode() {
		return this.stockCode;
	}

	public String getStockName() {
		return this.stockName;
	}

	public void setDayDrop(String dayDrop) {
		this.dayDrop = dayDrop;
	}

	public void setDayOr(String dayOr) {
		this.dayOr = dayOr;
	}

	public void setHigherThan(String higherThan) {
		this.higherThan = higherThan;
	}

	public void setIsAlways(String isAlways) {
		this.isAlways = isAlways;
	}

	public void setLowerThan(String lowerThan) {
		this.lowerThan = lowerThan;
	}

	public void setMarketSign(String marketSign) {
		this.marketSign = marketSign;
	}

	public void setServerDigit(String serverDigit) {
		this.serverDigit = serverDigit;
	}

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	public void setStockName(String stockName) {
		this.stockName = stockName;
	}

	/**
	 * Lists market, name and code first, then the thresholds and flags, not in declaration order.
	 * Null fields print as the text null.
	 */
	public String toString() {

		return "WarningVo [marketSign=" + this.marketSign + ", stockName=" + this.stockName + ", stockCode="
				+ this.stockCode + ", higherThan=" + this.higherThan + ", lowerThan=" + this.lowerThan + ", dayOr="
				+ this.dayOr + ", dayDrop=" + this.dayDrop + ", isAlways=" + this.isAlways + ", serverDigit="
				+ this.serverDigit + "]";
	}
}
