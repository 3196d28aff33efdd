/*
 * Wraps a single FreeStockVo on a BaseData subtype with one plain getter and setter.
 */
package com.icbc.invest.model;

import com.icbc.invest.vo.FreeStockVo;

public class DataStockUpdate extends BaseData {

	
	private FreeStockVo returnInfo;

	public FreeStockVo getReturnInfo() {
		return returnInfo;
	}

	public void setReturnInfo(FreeStockVo returnInfo) {
		this.returnInfo = returnInfo;
	}
	
}
