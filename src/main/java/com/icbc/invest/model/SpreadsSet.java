/*
 * Holds one set of spread rows with a total count and three product maps keyed by string, filled
 * through setSpreadsMap_sp, setSpreadsMap_sx and setSpreadsMap_all. The class only stores and
 * returns what callers set; nothing here fills or changes the data itself.
 */
package com.icbc.invest.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class SpreadsSet {
	public SpreadsSet() {
	}

	private int TotalCount;

	private ArrayList<Spreads> Rows;

	private LinkedHashMap<String, Spreads> spreadsMap_sp;
	private LinkedHashMap<String, Spreads> spreadsMap_sx;
	private LinkedHashMap<String, Spreads> spreadsMap_all;

	public ArrayList<Spreads> getRows() {
		return Rows;
	}

	/**
	 * Selects a map by index: 1 gives the _sp map, 2 the _sx map and 3 the _all map. Any other
	 * index returns null, and so does an index whose map was never set.
	 */
	public LinkedHashMap<String, Spreads> getSpreadsMap(int index) {
		LinkedHashMap spreadsMap = null;
		if (index == 1) {
			spreadsMap = spreadsMap_sp;
		} else if (index == 2) {
			spreadsMap = spreadsMap_sx;
		} else if (index == 3) {
			spreadsMap = spreadsMap_all;
		}
		return spreadsMap;
	}

	public LinkedHashMap<String, Spreads> getSpreadsMap_sp() {
		return spreadsMap_sp;
	}

	public LinkedHashMap<String, Spreads> getSpreadsMap_sx() {
		return spreadsMap_sx;
	}

	public int getTotalCount() {
		return TotalCount;
	}

	public void setRows(ArrayList<Spreads> rows) {
		Rows = rows;
	}

	public void setSpreadsMap_all(
			LinkedHashMap<String, Spreads> spreadsMap_all) {
		this.spreadsMap_all = spreadsMap_all;
	}

	public void setSpreadsMap_sp(LinkedHashMap<String, Spreads> spreadsMap_sp) {
		this.spreadsMap_sp = spreadsMap_sp;
	}

	public void setSpreadsMap_sx(LinkedHashMap<String, Spreads> spreadsMap_sx) {
		this.spreadsMap_sx = spreadsMap_sx;
	}

	public void setTotalCount(int totalCount) {
		TotalCount = totalCount;
	}
}
