/*
 * Serializable wrapper around a string-keyed map of MyStockInfo, so the whole set can be passed as
 * one object.
 */
package com.icbc.invest.pojo;

import java.io.Serializable;
import java.util.HashMap;

public class MyStockHolder implements Serializable {
	
	
	private HashMap<String, MyStockInfo> mListMap = new HashMap<String, MyStockInfo>();

	
	public MyStockHolder(HashMap<String, MyStockInfo> mListMap) {
		super();
		// A null argument keeps the field's own empty map; setmListMap has no such check.
		if(mListMap != null){
			this.mListMap = mListMap;
		}
	}

	public HashMap<String, MyStockInfo> getmListMap() {
		return mListMap;
	}

	public void setmListMap(HashMap<String, MyStockInfo> mListMap) {
		this.mListMap = mListMap;
	}
	
	
	

}
