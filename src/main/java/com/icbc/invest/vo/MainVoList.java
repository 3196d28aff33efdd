/*
 * Keeps a replaceable list of stock rows and one separately held left row; reset installs a fresh
 * list, while setListData stores the caller's list itself, so later add or clear calls change that
 * list.
 */
package com.icbc.invest.vo;

import java.util.ArrayList;
import java.util.List;

public class MainVoList {

	private List<MainScreenStockVo> vos;
	private MainScreenStockVo mLeftVo;

	public MainVoList() {
		reset();
	}

	public void add(MainScreenStockVo vo) {
		vos.add(vo);
	}

	public void clear() {
		vos.clear();
	}

	public List<MainScreenStockVo> getHideVos() {
		return vos;
	}

	public MainScreenStockVo getLeftVo() {
		return mLeftVo;
	}

	public void reset() {
		vos = new ArrayList<MainScreenStockVo>();
	}

	public void setLeftVo(MainScreenStockVo leftVo) {
		this.mLeftVo = leftVo;
	}

	public void setListData(List<MainScreenStockVo> listData) {
		vos = listData;
	}

}
