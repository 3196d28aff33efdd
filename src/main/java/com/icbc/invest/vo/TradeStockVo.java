/*
 * Plain holder for one row of a stock trade quote list. It holds an id, the stock's name and code,
 * buy and sell values with their spread, and a color value for each side, all set and read through
 * plain accessors with no checks.
 */
package com.icbc.invest.vo;

public class TradeStockVo {

	private int id;           
	private String stockName; //股票名称
	private String stockCode; //股票代码
	/**
	 * Buy and sell are kept as text, so any number formatting or comparison happens outside this
	 * class.
	 */
	private String buy;
	private String sell;
	private String jiacha;    //价差
	private int buycolor;     //买入显示颜色
	private int sellcolor;    //卖出显示颜色
	
	
	
	public String getBuy() {
		return buy;
	}
	public int getBuycolor() {
		return buycolor;
	}
	public int getId() {
		return id;
	}
	public String getJiacha() {
		return jiacha;
	}
	public String getSell() {
		return sell;
	}
	public int getSellcolor() {
		return sellcolor;
	}
	public String getStockCode() {
		return stockCode;
	}
	public String getStockName() {
		return stockName;
	}
	public void setBuy(String buy) {
		this.buy = buy;
	}
	public void setBuycolor(int buycolor) {
		this.buycolor = buycolor;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setJiacha(String jiacha) {
		this.jiacha = jiacha;
	}
	public void setSell(String sell) {
		this.sell = sell;
	}
	public void setSellcolor(int sellcolor) {
		this.sellcolor = sellcolor;
	}
	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}
	public void setStockName(String stockName) {
		this.stockName = stockName;
	}
	
	
}
