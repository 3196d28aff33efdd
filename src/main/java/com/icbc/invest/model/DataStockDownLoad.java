/*
 * Holds one ResponsePacket on a BaseData subtype, passing the same reference in and out.
 */
package com.icbc.invest.model;

import com.icbc.invest.net.ResponsePacket;

public class DataStockDownLoad extends BaseData {

	private ResponsePacket resp;

	public ResponsePacket getResp() {
		return resp;
	}

	public void setResp(ResponsePacket resp) {
		this.resp = resp;
	}
	
}
