/*
 * A plain holder of one node's name and five integer settings, with a getter and a setter for each
 * and no other logic. Every field keeps whatever value the last setter call gave it, and defaults
 * to 0 or null until then.
 */
package com.icbc.invest.vo;

public class NodeVo {

	private int type;
	private int showMethod;
	private int reqId;
	private int startChar;
	private String name;
	private int chidNodCount;

	public int getChidNodCount() {
		return chidNodCount;
	}

	public String getName() {
		return name;
	}

	public int getReqId() {
		return reqId;
	}

	public int getShowMethod() {
		return showMethod;
	}

	public int getStartChar() {
		return startChar;
	}

	public int getType() {
		return type;
	}

	public void setChidNodCount(int chidNodCount) {
		this.chidNodCount = chidNodCount;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setReqId(int reqId) {
		this.reqId = reqId;
	}

	public void setShowMethod(int showMethod) {
		this.showMethod = showMethod;
	}

	public void setStartChar(int startChar) {
		this.startChar = startChar;
	}

	public void setType(int type) {
		this.type = type;
	}

}
