/*
 * Wraps a payload in a fixed 1024-byte frame behind a 10-byte header.
 */
package com.icbc.mpay.seadpater.extreader;

public class FrameBuilder {

	public static byte[] buildFrame(byte[] data, int length) {

		byte[] buff = new byte[1024];

		buff[0] = 0x6f;
		// The length is stored little-endian in bytes 1 and 2; for example, 300 (0x012C) gives
		// 0x2C then 0x01.
		buff[1] = (byte) (length & 0xff);
		buff[2] = (byte) ((length >> 8) & 0xff);
		buff[3] = 0x00;
		buff[4] = 0x00;
		buff[5] = 0x00;
		buff[6] = 0x00;
		buff[7] = 0x00;
		buff[8] = 0x00;
		buff[9] = 0x00;

		// length must not exceed 1014, or the copy runs past the 1024-byte buffer.
		System.arraycopy(data, 0, buff, 10, length);

		return buff;

	}

}
