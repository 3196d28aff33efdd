/*
 * Packs ints into a growing byte buffer, low byte first, unlike DataOutputStream.writeInt, which
 * writes the high byte first. Callers feed values through writeInt or writeInts and take the
 * result with getBytes before calling close, because close drops both streams.
 */
package com.icbc.invest.ctrl;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 将一组int 转成byte 数组
 */
class IntsToByteArrayDate {
	final KlineCtrl klineCtrl;
	private DataOutputStream out;

	private ByteArrayOutputStream bout;

	public IntsToByteArrayDate(KlineCtrl ths) {
		klineCtrl=ths;
		bout = new ByteArrayOutputStream();
		out = new DataOutputStream(bout);
	}

	public void close() {
		try {
			if (out != null)
				out.close();
			if (bout != null)
				bout.close();
			out = null;
			bout = null;
		} catch (IOException e) {
		}
	}

	public byte[] getBytes() {
		return bout.toByteArray();
	}

	public void writeInt(int v) {
		try {
			// Little-endian order: for 0x01020304 the bytes written are 04, 03, 02, 01.
			out.write((v >>> 0) & 0xFF);
			out.write((v >>> 8) & 0xFF);
			out.write((v >>> 16) & 0xFF);
			out.write((v >>> 24) & 0xFF);
		} catch (Exception e) {
			// Any write failure is rethrown unchecked and without the cause.
			throw new RuntimeException();
		}
	}

	public void writeInts(int buffer[]) {
		for (int i = 0; i < buffer.length; i++) {
			writeInt(buffer[i]);
		}
	}
}
