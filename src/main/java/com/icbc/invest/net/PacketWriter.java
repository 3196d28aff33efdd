/*
 * Accumulates one packet body in memory, and callers must write fields in the order the receiver
 * reads them. Counts and string lengths are 2-byte little-endian prefixes, ints are 4 bytes low
 * byte first, and the 16-, 32- and 50-byte text fields are zero-padded. close discards the buffer,
 * so it belongs after HttpRequest2 has encoded the body.
 */
package com.icbc.invest.net;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Builds a packet body with little-endian numbers. The id, attr and seq are not part of the body;
 * they are added later by the HttpRequest2 encoding.
 */
public class PacketWriter {

	private int id;
	public int getId() {
		return id;
	}
	
	private short attr = 0;
	/**
	 * Overwritten by HttpRequest2.encodePackets except for packets with id 32909.
	 */
	private int seq = 0;//流水
	
	private boolean flagged;
	private ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	private DataOutputStream out = new DataOutputStream(bytes);
	
	/**
	 * Leaves id at 0.
	 */
	public PacketWriter() {

	}

	/**
	 * @param id 包类型
	 */
	public PacketWriter(int id) {
		this.id = id;
		this.flagged = false;
	}

	public void writeLength(int length) {
		writeShort(length);
	}

	/**
	 * Writes a 2-byte byte count, then the UTF-8 bytes. Encoding errors are thrown as a
	 * RuntimeException.
	 */
	public void writeUtf8(String s) {
		try {
			byte[] data = s.getBytes("UTF-8");
			writeLength(data.length);
			out.write(data);
		} catch (Exception e) {
			throw new RuntimeException();
		}
	}

	/**
	 * A null list writes nothing, not even a zero count, so a reader expecting a count would take
	 * the next field as one.
	 */
	public void writeStringList(Vector v) {
		if (v == null) {
			return;
		}
		int i;
		int s = v.size();
		writeLength(s);
		for (i = 0; i < s; i++) {
			writeUtf8((String) v.elementAt(i));
		}
	}

	public void setAttr(short attr) {
		this.attr = attr;
	}

	/**
	 * Writes the bytes with no length prefix; the reader must know the length.
	 */
	public void writeBytes(byte[] data) {
		for (int i = 0; i < data.length; i++) {
			writeByte(data[i]);
		}
	}

	/**
	 * Writes a 2-byte count followed by each value as a 4-byte int, the layout
	 * ByteReader.readIntArray expects.
	 */
	public void writeIntArray(int[] a) {
		writeLength(a.length);
		for (int i = 0; i < a.length; i++) {
			writeInt(a[i]);
		}
	}

	public void writeByte(int l) {
		try {
			out.writeByte(l);
		} catch (Exception e) {
			throw new RuntimeException();
		}
	}

	/**
	 * Copies at most 16 UTF-8 bytes and pads with zeros: "ABC" gives 3 bytes then 13 zeros. Longer
	 * text is cut at byte 16, even inside a multi-byte character.
	 */
	public void writeFixed16(String s) {
		try {
			byte[] ret = new byte[16];
			byte[] src = s.getBytes("utf-8");
			System.arraycopy(src, 0, ret, 0, src.length < 16 ? src.length : 16);
			writeBytes(ret);
		} catch (Exception e) {
			throw new RuntimeException();
		}
	}

	public byte[] toByteArray() {
		return bytes.toByteArray();
	}

	/**
	 * Nulls both streams, so any later write throws RuntimeException and toByteArray throws
	 * NullPointerException.
	 */
	public void close() {
		try {
			if (out != null) {
				out.close();
			}
			if (bytes != null) {
				bytes.close();
			}
			out = null;
			bytes = null;
		} catch (IOException e) {
		}
	}

	/**
	 * Only the low 16 bits are written: 70000 (0x11170) goes out as 0x70, 0x11 and reads back as
	 * 4464.
	 */
	public void writeShort(int value) {
		try {
			out.write((value >>> 0) & 0xff);
			out.write((value >>> 8) & 0xff);
		} catch (Exception e) {
			throw new RuntimeException();
		}
	}

	/**
	 * Same as writeFixed16 with a 32-byte field.
	 */
	public void writeFixed32(String s) {
		try {
			byte[] ret = new byte[32];
			byte[] src = s.getBytes("utf-8");
			System.arraycopy(src, 0, ret, 0, src.length < 32 ? src.length : 32);
			writeBytes(ret);
		} catch (Exception e) {
			throw new RuntimeException();
		}
	}

	public short getAttr() {
		return attr;
	}

	/**
	 * Writes low byte first, so 1 becomes 01 00 00 00.
	 */
	public void writeInt(int value) {
		try {
			out.write((value >>> 0) & 0xff);
			out.write((value >>> 8) & 0xff);
			out.write((value >>> 16) & 0xff);
			out.write((value >>> 24) & 0xff);
		} catch (Exception e) {
			throw new RuntimeException();
		}
	}

	/**
	 * Same as writeFixed16 with a 50-byte field.
	 */
	public void writeFixed50(String s) {
		try {
			byte[] ret = new byte[50];
			byte[] src = s.getBytes("utf-8");
			System.arraycopy(src, 0, ret, 0, src.length < 50 ? src.length : 50);
			writeBytes(ret);
		} catch (Exception e) {
			throw new RuntimeException();
		}
	}

	public int getSeq() {
		return seq;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	// Names that callers use for the writers above.
	public void writeString(String s) {
		writeUtf8(s);
	}

	public void appendInt(int value) {
		writeInt(value);
	}

	public void release() {
		close();
	}
}
