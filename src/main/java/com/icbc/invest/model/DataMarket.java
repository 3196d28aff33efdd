/*
 * Carries a List of DynaData808B records on a BaseData subtype; the list reference is stored and
 * returned unchanged.
 */
package com.icbc.invest.model;

import com.icbc.invest.vo.DynaData808B;

import java.util.List;

public class DataMarket extends BaseData {
	private List<DynaData808B> list;

	public List<DynaData808B> getList() {
		return list;
	}

	public void setList(List<DynaData808B> list) {
		this.list = list;
	}
	
}
