/*
 * Carries one watch-list entry: market, product code and name, trade type, channel flag,
 * insert-or-delete operation, trade code, product type, and an error code and message. It is a
 * plain holder of ten String fields with getters and setters and no checks. It implements
 * Serializable so an instance can go through Java object serialization, which works here because
 * every field is a String.
 */
package com.icbc.invest.vo;

import java.io.Serializable;

/**
 * 
 * This is just a simple vo class;
 * 自选股数据
 * 
 *
 */
public class FreeStockVo implements Serializable{

	private String Markettype;//市场标志
	private String ProdId;//股票代码
	private String TradeType;//交易类型
	private String Channel;//从分笔进入标志 0：不是，1：是
	private String OpType;//操作类型0:插入，1:删除
	private String ProName;
	private String tradeCode;//标识是否是实时交易
	private String errorMsg;
	private String errorCode;
	private String stockType;//产品类型
	
	public String getChannel() {
		return Channel;
	}
	public String getErrorCode() {
		return errorCode;
	}
	public String getErrorMsg() {
		return errorMsg;
	}
	public String getMarkettype() {
		return Markettype;
	}
	public String getOpType() {
		return OpType;
	}
	public String getProName() {
		return ProName;
	}
	public String getProdId() {
		return ProdId;
	}
	public String getTradeCode() {
		return tradeCode;
	}
	public String getTradeType() {
		return TradeType;
	}
	/**
	 * Several fields start with a capital letter, so setters such as this one assign the field
	 * without this., since the lowercase parameter name differs from it only in case.
	 */
	public void setChannel(String channel) {
		Channel = channel;
	}
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
	public void setMarkettype(String markettype) {
		Markettype = markettype;
	}
	public void setOpType(String opType) {
		OpType = opType;
	}
	public void setProName(String proName) {
		ProName = proName;
	}
	public void setProdId(String prodId) {
		ProdId = prodId;
	}
	public void setTradeCode(String tradeCode) {
		this.tradeCode = tradeCode;
	}
	public String getStockType() {
		return stockType;
	}
	public void setStockType(String stockType) {
		this.stockType = stockType;
	}
	public void setTradeType(String tradeType) {
		TradeType = tradeType;
	}
	@Override
	public String toString() {
		return "FreeStockVo [Markettype=" + Markettype + ", ProdId=" + ProdId + ", TradeType=" + TradeType
				+ ", Channel=" + Channel + ", OpType=" + OpType + ", ProName=" + ProName + ", tradeCode=" + tradeCode
				+ ", errorMsg=" + errorMsg + ", errorCode=" + errorCode + "]";
	}
	
	
}
