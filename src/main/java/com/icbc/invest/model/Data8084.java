/*
 * Wraps a LinkedHashMap from String keys to DynaData808B values, so iterating the map returns the
 * entries in the order they were inserted.
 */
package com.icbc.invest.model;

import com.icbc.invest.vo.DynaData808B;

import java.util.LinkedHashMap;

public class Data8084 extends BaseData {
	private LinkedHashMap<String, DynaData808B> dynaDatas;

	public LinkedHashMap<String, DynaData808B> getDynaDatas() {
		return dynaDatas;
	}

	public void setDynaDatas(LinkedHashMap<String, DynaData808B> dynaDatas) {
		this.dynaDatas = dynaDatas;
	}
}
