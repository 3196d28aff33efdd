/*
 * Holds one byte array tagged with an id, which ResponsePacket stores and looks up.
 */
package com.icbc.invest.net;

class Segment {

	public int id;
	public byte[] data;

	public Segment(int id, byte[] data) {
		this.id = id;
		this.data = data;
	}
}
