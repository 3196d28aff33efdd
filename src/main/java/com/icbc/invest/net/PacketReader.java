package com.icbc.invest.net;

/**
 * Reads a pushed packet body; the little-endian reads of ByteReader plus an unsigned byte.
 */
public class PacketReader extends ByteReader {

	public PacketReader(byte[] data) {
		super(data);
	}

	/**
	 * Masking to 8 bits maps -1 to 255, so values run from 0 to 255.
	 */
	public int readUnsignedByte() {
		return readByte() & 0xff;
	}
}
