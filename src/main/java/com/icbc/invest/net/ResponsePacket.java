/*
 * Parses a received payload into a list of response packets, each holding id-tagged byte segments
 * and a header table, and also holds response data that callers set. parse walks the payload with
 * ByteReader, one record at a time: a 12-byte little-endian header of type, attr, body length and
 * extend, then the body. A record whose attr has bit 0x0200 starts a chain, and following records
 * that repeat its nonzero extend are merged into the same packet. setCode must run before
 * setPayload, because the code decides whether the payload is kept.
 */
package com.icbc.invest.net;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class ResponsePacket {

	private int marketSign;
	private HttpRequest2 request = null;
	private byte[] payload;
	private long syncId = 0;

	private int pipeIndex = -1;
    /**
     * Returns packets in the order their first record appears; contains compares by identity here,
     * so a reused packet is not added twice.
     */
    public static List<ResponsePacket> parse(byte[] payload) {
    	List<ResponsePacket> arrayList = new ArrayList<ResponsePacket>();

		ByteReader reader = new ByteReader(payload);

		int left = reader.available();
		int lastExtend = 0;

		while (left > 0) {
			ResponsePacket packet = null;
			int type = reader.readShort();
			int attr = reader.readShort();
			int headerDataLength = reader.readInt();
			int extend = reader.readInt();

			Log.d("ICBC", "type:  " + type);
			Log.d("ICBC", "attr:  " + attr);
			Log.d("ICBC", "headerDataLength:  " + headerDataLength);
			Log.d("ICBC", "extend:  " + extend);

			// Continuation needs lastExtend, which only the wrapping branch below sets, so a
			// record with a new or zero extend starts a new packet.
			if ((extend != 0) && (extend == lastExtend) && (arrayList.size() > 0)) {
				packet = (ResponsePacket) arrayList.get(arrayList.size() - 1);
			} else {
				packet = new ResponsePacket();
				packet.buffer = new ByteArrayOutputStream();
				packet.out = new DataOutputStream(packet.buffer);

				packet.msgType = type;
				packet.attr = attr;
				packet.dataLength = headerDataLength;
				packet.extend = extend;
			}
			// A length larger than the bytes left makes readBytes throw a RuntimeException, which
			// ends parse.
			byte[] data = reader.readBytes(headerDataLength);
			byte[] newData = data;
			boolean condition = ((attr & 0x0200) != 0);
			// Wrapped records are re-encoded as attr (2 bytes), length (4) and body into the
			// packet's own buffer, and the segment becomes the whole buffer. A 10-byte first
			// record gives a 16-byte segment, and a following 5-byte record with the same extend
			// grows it to 27 bytes.
			if (condition || ((extend != 0) && (extend == lastExtend))) {
				try {
					packet.writeShort(attr);
					packet.writeInt(headerDataLength);
					packet.writeBytes(data);
					newData = packet.buffer.toByteArray();

					// Closing a ByteArrayOutputStream has no effect, so later chained records can
					// still append through out.
					packet.buffer.close();
					packet.out.close();

					// Drops the earlier, shorter segment so only the latest accumulated buffer
					// remains under that id.
					packet.removeSegment(type);
					lastExtend = extend;
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				// A plain record keeps its raw body as the segment and ends any chain.
				lastExtend = 0;
			}
			Log.d("ICBC", "newDataLength:  " + newData.length);

			// Maps message type to attr as strings; a later record of the same type overwrites the
			// entry.
			packet.headers.put(String.valueOf(packet.msgType), String.valueOf(packet.attr));
			Segment s = new Segment(packet.msgType, newData);
			packet.segments.add(s);

			if (!arrayList.contains(packet)) {
				arrayList.add(packet);
			}
			
			left = reader.available();
		}
		
		return arrayList;
	}

	public int responseCode;
	public int contentLength;
	ByteArrayOutputStream buffer;
	DataOutputStream out;
	private int msgType;
	private int attr;
	private int dataLength;
	private int extend;
	private int screenId;
	private int tradeRequestId = -1369;

	public List<Segment> segments = new ArrayList<Segment>();
	public Hashtable<String, String> headers = new Hashtable<String, String>();

	private int code;
	private int requestCode;
	public String nextUrl = null;
	public String url = "";
	public boolean ok = true;

	/**
	 * Removes only the first segment with that id; the loop breaks right after the list changes,
	 * since the iterator cannot continue after a direct remove.
	 */
	private void removeSegment(int type) {
		Iterator<Segment> it = segments.iterator();
		while (it.hasNext()) {
			Segment seg = it.next();
			if (type == seg.id) {
				segments.remove(seg);
				break;
			}
		}
	}

	public int getPipeIndex() {
		return pipeIndex;
	}

	public void setPipeIndex(int pipeIndex) {
		this.pipeIndex = pipeIndex;
	}

	public void setSyncId(long syncId) {
		this.syncId = syncId;
	}

	public void setRequest(HttpRequest2 request) {
		this.request = request;
	}

	public void setNextUrl(String nextUrl) {
		this.nextUrl = nextUrl;
	}

	public void writeBytes(byte[] data) {
		for (int i = 0; i < data.length; i++) {
			writeByteValue(data[i]);
		}
	}

	public int getTradeRequestId() {
		return tradeRequestId;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setMarketSign(int marketSign) {
		this.marketSign = marketSign;
	}

	public boolean isOk() {
		return ok;
	}

	/**
	 * Adds the previous payload's length to RequestDispatcher.responseLength before any
	 * replacement. Code 950 stores the bytes as segment 950, while code 5000 leaves payload and
	 * segments unchanged.
	 */
	public void setPayload(byte[] payload) {
		if (this.payload != null) {
			RequestDispatcher.responseLength += this.payload.length;
		}
		// 只保存 900-999 与 7110-8000 的数据
		if (code <= 999 && code >= 900) {
			this.payload = payload;
			Segment s = new Segment(code, this.payload);
			segments.add(s);
		} else if (code >= 7110 && code <= 8000) {
			this.payload = payload;
			Segment s = new Segment(code, this.payload);
			segments.add(s);
		}
	}

	public void setTradeRequestId(int tradeRequestId) {
		this.tradeRequestId = tradeRequestId;
	}

	public int getResponseCode() {
		return responseCode;
	}

	/**
	 * Writes the low 16 bits little-endian into out, which only parse creates; on other instances
	 * out is null and the call throws RuntimeException.
	 */
	public void writeShort(int value) {
		try {
			out.write((value >>> 0) & 0xff);
			out.write((value >>> 8) & 0xff);
		} catch (Exception e) {
			throw new RuntimeException();
		}
	}

	public int getCode() {
		return code;
	}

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

	public int getScreenId() {
		return screenId;
	}

	public void writeByteValue(int l) {
		try {
			out.writeByte(l);
		} catch (Exception e) {
			throw new RuntimeException();
		}
	}

	public void setCode(int code) {
		this.code = code;
	}

	public byte[] getPayload() {
		return payload;
	}

	public int getRequestCode() {
		return requestCode;
	}

	public void setScreenId(int screenId) {
		this.screenId = screenId;
	}

	public int getAttr() {
		return attr;
	}

	/**
	 * Returns the first segment with that id, or null when none matches.
	 */
	public byte[] getSegment(int type) {
		byte[] ret = null;
		Iterator<Segment> it = segments.iterator();
		while (it.hasNext()) {
			Segment seg = it.next();
			if (type == seg.id) {
				ret = seg.data;
				break;
			}
		}
		return ret;
	}

	public int getDataLength() {
		return dataLength;
	}

	/**
	 * Collects every matching segment in insertion order; the list is empty when none match.
	 */
	public List<byte[]> getSegments(int type) {
		List<byte[]> ret = new ArrayList<byte[]>();
		Iterator<Segment> it = segments.iterator();
		while (it.hasNext()) {
			Segment seg = it.next();
			if (type == seg.id) {
				ret.add(seg.data);
			}
		}
		return ret;
	}

	public int getExtend() {
		return extend;
	}

	/**
	 * Reads the attr that parse stored for message type id; returns 0 when that type was never
	 * seen.
	 */
	public int getHeaderInt(int id) {
		String value = headers.get(Integer.toString(id));
		return value == null ? 0 : Integer.parseInt(value);
	}

	public HttpRequest2 getRequest() {
		return request;
	}

	public void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}

	public void setContentLength(int contentLength) {
		this.contentLength = contentLength;
	}

	public void setRequestCode(int requestCode) {
		this.requestCode = requestCode;
	}


	// Names that callers use for the fields above.
	public byte[] getData() {
		return getPayload();
	}

	public byte[] getData(int type) {
		return getSegment(type);
	}

	public int getResponseType() {
		return code;
	}

	public int getMarketSign() {
		return marketSign;
	}
}
