/*
 * Serializable wrapper around a string-keyed map of MarketStockVo, starting with an empty map.
 */
package com.icbc.invest.pojo;

import com.icbc.invest.vo.MarketStockVo;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Holds MarketStockVo entries keyed by string.
 */
public class NewStockHolder implements Serializable{
	
	HashMap<String, MarketStockVo> stockMap = new HashMap<String, MarketStockVo>();

	public HashMap<String, MarketStockVo> getStockMap() {
		return stockMap;
	}

	public void setStockMap(HashMap<String, MarketStockVo> stockMap) {
		// A null argument is ignored and the previous map stays, so getStockMap does not return
		// null.
		if(stockMap != null){
			this.stockMap = stockMap;
		}
	}

}
