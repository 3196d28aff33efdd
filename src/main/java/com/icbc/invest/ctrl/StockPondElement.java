/*
 * Node of a stock-pond menu tree holding a name, short name, id and type. son_len and son_id stay
 * -1 until setStockPondSon records them and allocates an empty child array of that length.
 */
package com.icbc.invest.ctrl;

public class StockPondElement {
	public String name;
	public String shortName;
	public int id;

	public int type = -1;
	public int son_len = -1;//子元素个数
	public int son_id = -1;//子元素id
	public StockPondElement[] sonElement;

	public void setStockPondSon(int len, int id) {
		son_len = len;
		son_id = id;
		sonElement = new StockPondElement[len];
	}

	public StockPondElement(String name, String shortName, int id, int type) {
		super();
		this.name = name;
		this.shortName = shortName;
		this.id = id;
		this.type = type;
	}


}
