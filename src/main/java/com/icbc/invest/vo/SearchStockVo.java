/*
 * Holds one search result: market sign, name, code, an int proKind and the in-list flag. The flag
 * is a String, so it must be compared as text such as "1", not as a number.
 */
package com.icbc.invest.vo;

/**
 * 自选股搜索结果数据包装类
 * 
 */
public class SearchStockVo {
	// 返回市场标志
	private String marketSign;
	// 返回名称
	private String stockName;
	// 返回代码
	private String stockCode;
	// 返回proKind
	private int proKind;
	// 返回是否已存在自选股列表。1表示存在，0表示不存在。
	private String stockSign;

	public int getProKind() {
		return proKind;
	}

	public String getStockCode() {
		return stockCode;
	}

	public String getStockName() {
		return stockName;
	}

	public String getStockSign() {
		return stockSign;
	}

	public void setProKind(int proKind) {
		this.proKind = proKind;
	}

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	public void setStockName(String stockName) {
		this.stockName = stockName;
	}

	public void setStockSign(String stockSign) {
		this.stockSign = stockSign;
	}

}
