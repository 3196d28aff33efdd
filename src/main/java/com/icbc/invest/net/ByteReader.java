/*
 * Reads little-endian numbers, length-prefixed UTF-8 strings and fixed-width byte fields from an
 * in-memory byte array. Every call consumes bytes from one shared stream, so calls must follow the
 * field order of the data. Multi-byte numbers are assembled low byte first and counts are 2-byte
 * prefixes, the layout PacketWriter writes.
 */
package com.icbc.invest.net;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Vector;

public class ByteReader {
	private boolean eof = false;
	private int position = 0;
	private ByteArrayInputStream buffer;
	private DataInputStream stream;

	public ByteReader(byte[] data) {
		buffer = new ByteArrayInputStream(data);
		stream = new DataInputStream(buffer);
		try {
			stream.available();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public int readLength() {
		return readShort();
	}

	public byte[] readBytes(int length) {
		try {
			checkLength(length);
			byte[] ret = new byte[length];
			stream.read(ret);
			return ret;
		} catch (Exception e) {
			throw new RuntimeException();
		}
	}

	/**
	 * Returns the byte sign-extended, so 0xFF reads as -1.
	 */
	public int readByte() {
		try {
			return stream.readByte();
		} catch (Exception e) {
			throw new RuntimeException();
		}
	}

	/**
	 * Copies bytes up to the first zero and leaves the rest zero, so a 4-byte field 'A', 'B', 0,
	 * 'C' becomes 'A', 'B', 0, 0. All length bytes are consumed either way, so the next read
	 * starts after the field.
	 */
	public byte[] readFixedBytes(int length) {
		try {
			checkLength(length);
			byte[] data = new byte[length];
			stream.read(data);

			byte[] ret = new byte[length];
			for (int i = 0; i < length && data[i] != 0; i++) {
				ret[i] = data[i];
			}

			return ret;
		} catch (Exception e) {
			throw new RuntimeException();
		}
	}

	/**
	 * Number of bytes left to read; -1 only if the stream reports an IOException.
	 */
	public int available() {
		int size = -1;
		try {
			size = stream.available();
		} catch (IOException e) {
		}

		return size;
	}

	/**
	 * Rejects a negative length or one past the remaining bytes with a RuntimeException before any
	 * byte is consumed.
	 */
	private void checkLength(int length) {
		if (length < 0 || length > available()) {
			throw new RuntimeException();
		}
	}

	/**
	 * Decodes with the platform default charset, then trims leading and trailing characters at or
	 * below space.
	 */
	public String readString(int length) {
		byte[] data = readBytes(length);
		return (new String(data)).trim();
	}

	/**
	 * Unsigned 16-bit, low byte first: 0x34 then 0x12 gives 0x1234 = 4660. If the data runs out
	 * the result is 0.
	 */
	public int readShort() {
		int ret = 0;

		try {
			int ch1 = stream.read();
			int ch2 = stream.read();

			if ((ch1 | ch2) < 0) {
				throw new EOFException();
			} else {
				ret = (ch1 << 0) + (ch2 << 8);
			}
		} catch (IOException e) {
		}

		return ret;
	}

	/**
	 * Since zero bytes count as characters at or below space, trim removes the padding left by
	 * readFixedBytes.
	 */
	public String readFixedString(int length) {
		byte[] data = readFixedBytes(length);
		return (new String(data)).trim();
	}

	/**
	 * Low byte first, so 01 00 00 00 gives 1 and FF FF FF FF gives -1; the result is 0 if the data
	 * runs out.
	 */
	public int readInt() {
		int ret = 0;

		try {
			int ch1 = stream.read();
			int ch2 = stream.read();
			int ch3 = stream.read();
			int ch4 = stream.read();

			if ((ch1 | ch2 | ch3 | ch4) < 0) {
				throw new EOFException();
			} else {
				ret = ((ch1 << 0) + (ch2 << 8) + (ch3 << 16) + (ch4 << 24));
			}
		} catch (IOException e) {

		}

		return ret;
	}

	public byte[] readRawBytes(int length) {
		checkLength(length);
		byte[] data = new byte[length];
		try {
			stream.read(data);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Expects a 2-byte count followed by that many 4-byte ints, the layout
	 * PacketWriter.writeIntArray produces.
	 */
	public int[] readIntArray() {
		int[] a = new int[readLength()];
		for (int i = 0; i < a.length; i++) {
			a[i] = readInt();
		}
		return a;
	}

	/**
	 * Reads a 2-byte byte count, then that many bytes decoded as UTF-8, matching
	 * PacketWriter.writeUtf8.
	 */
	public String readUtf8String() {
		String str = null;
		try {
			byte[] s = new byte[readLength()];
			stream.read(s);
			str = new String(s, "UTF-8");
		} catch (IOException e) {
		}
		return str;
	}

	/**
	 * Expects a 2-byte count followed by that many length-prefixed UTF-8 strings, as
	 * PacketWriter.writeStringList writes them.
	 */
	public Vector<String> readStringList() {
		int len = readLength();
		Vector<String> list = new Vector<String>(len);
		for (int i = 0; i < len; i++) {
			list.addElement(readUtf8String());
		}
		return list;
	}

	// Names that callers use for the readers above.
	public int readCount() {
		return readShort();
	}

	public int readNumber() {
		return readInt();
	}

	public String readString() {
		return readUtf8String();
	}
}
