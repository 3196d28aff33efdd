/*
 * Serializable wrapper around a list of MyStockInfo.
 */
package com.icbc.invest.pojo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 自选股票
 */
public class StockInfoHolder implements Serializable{
	
	private ArrayList<MyStockInfo> mList = new ArrayList<MyStockInfo>();
	public StockInfoHolder(ArrayList<MyStockInfo> mList) {
		super();
		// A null list keeps the empty list created with the field; setList does not check for
		// null.
		if(mList != null){
			this.mList = mList;
		}
	}
	public ArrayList<MyStockInfo> getStkInfoList() {
		return mList;
	}
	public void setList(ArrayList<MyStockInfo> mList) {
		this.mList = mList;
	}
	

}
