package com.icbc.invest.net;

/**
 * A packet request as the warning service names it: an HttpRequest2 built from one PacketWriter.
 */
public class RequestPacket extends HttpRequest2 {

	/**
	 * The packet and screenId go to HttpRequest2 unchanged.
	 */
	public RequestPacket(PacketWriter packet, int screenId) {
		super(packet, screenId);
	}
}
