/*
 * Pairs a protocol type id with the payload bytes Response stores.
 */
package com.icbc.invest.net;

class ResponseData {
	public int mProtocolId;
	public byte[] mData;

	public ResponseData(int nProtocolId, byte[] data) {
		mProtocolId = nProtocolId;
		mData = data;
	}
}
