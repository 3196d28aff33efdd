package com.icbc.invest.pojo;

import com.icbc.invest.vo.MainStockVo;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Holds MainStockVo entries keyed by string.
 */
public class NewStockHolder implements Serializable{
	
	HashMap<String, MainStockVo> stockMap = new HashMap<String, MainStockVo>();

	public HashMap<String, MainStockVo> getStockMap() {
		return stockMap;
	}

	/**
	 * A null map is ignored, so getStockMap never returns null.
	 */
	public void setStockMap(HashMap<String, MainStockVo> stockMap) {
		if(stockMap != null){
			this.stockMap = stockMap;
		}
	}

}
