/*
 * Holds a market sign and a product id; the fields are public, so callers can bypass the getters
 * and setters.
 */
package com.icbc.invest.vo;

/**
 * 
 * This is just a simple bean class
 * 
 *
 */
public class RequestVo8084 {
	
	public int marketSign;
	public String productid;
	public int getMarketSign() {
		return marketSign;
	}
	public String getProductid() {
		return productid;
	}
	public void setMarketSign(int marketSign) {
		this.marketSign = marketSign;
	}
	public void setProductid(String productid) {
		this.productid = productid;
	}
	

}
