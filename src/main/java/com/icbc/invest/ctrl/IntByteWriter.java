/*
 * Collects int values into an in-memory byte buffer, four bytes each, which toByteArray returns;
 * close releases both streams.
 */
package com.icbc.invest.ctrl;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class IntByteWriter {
	final BollChart owner;
	private ByteArrayOutputStream bytes = null;
	private DataOutputStream out = null;

	public IntByteWriter(BollChart chart)

	{
		owner = chart;
		bytes = new ByteArrayOutputStream();
		out = new DataOutputStream(bytes);
	}

	// Writes the value in little-endian byte order
	public void writeInt(int value) {
		try {
			// For example, 0x01020304 is written as the bytes 04, 03, 02, 01.
			out.write((value >>> 0) & 0xFF);
			out.write((value >>> 8) & 0xFF);
			out.write((value >>> 16) & 0xFF);
			out.write((value >>> 24) & 0xFF);

		} catch (Exception e) {
			throw new RuntimeException();
		}

	}

	public void writeInts(int[] values) {
		for (int i = 0; i < values.length; i++) {
			writeInt(values[i]);
		}
	}

	public byte[] toByteArray() {

		return bytes.toByteArray();
	}

	public void close() {
		try {
			if (out != null) out.close();
			if (bytes != null) bytes.close();
			// With the streams nulled, a later writeInt fails with a RuntimeException and
			// toByteArray fails with a NullPointerException.
			out = null;
			bytes = null;
		} catch (IOException e) {
			// ignored
		}
	}
}
