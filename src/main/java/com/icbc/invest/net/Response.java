/*
 * Splits a byte buffer of framed records into Response objects and keeps each record's payload as
 * a ResponseData tagged with the record's protocol type. Each record is a header (type, attribute,
 * payload length, extend) followed by its payload. Records with attribute bit 0x200, or that
 * repeat the previous nonzero extend, are re-framed into that Response's bout/out buffer, and the
 * whole accumulated buffer replaces that type's earlier entry. Getters then look payloads up by
 * protocol type, while the other fields carry request context that callers set.
 */
package com.icbc.invest.net;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Response 类，存储已结构化的响应数据
 */
public class Response {
	// 标识码
	private int commId;
	private int screenId;
	private int fragmentId;
	/**
	 * Default of tradeRequestId, kept until setTradeRequestId is called, so callers can compare
	 * against it to tell that no trade request id was set.
	 */
	public final static int NOT_TRADE_ID = -1369;
	private int tradeRequestId = NOT_TRADE_ID;
	private int marketRequestId;
	// 中间接口返回的数据
	private byte[] data;

	/**
	 * Payloads in arrival order. A protocol type can appear more than once, which is why getData
	 * returns the first match and getDataList returns all of them.
	 */
	public List<ResponseData> dataList = new ArrayList<ResponseData>();

	// 协议类型到协议属性的映射
	public Hashtable<String, String> hashTab = new Hashtable<String, String>();

	// 协议头
	private int mHeaderType;
	/**
	 * These header fields, together with mHeaderType, come from the record that created this
	 * Response in parseICBCData. Later records merged into it do not change them.
	 */
	private int mHeaderAttr;
	private int mHeaderDataLength;
	private int mHeaderExtend;

	public int responseCode;
	private int mPipeIndex = -1;
	private Request mRequest = null;
	private long mSyncId = 0;

	public String nextUrl = null;
	public String wmlUrl = "";
	public int contentLength;
	public boolean mHasSyncRequest = true;

	/**
	 * Reads record after record until no bytes remain. It stops early, keeping what it already
	 * parsed, when a header's length is negative or larger than the bytes left. Responses are
	 * listed in the order their first record arrived.
	 */
	public static List<Response> parseICBCData(byte[] pData) {
		List<Response> datalist = new ArrayList<Response>();

		StructResponse in = new StructResponse(pData);

		int leftDataLength = in.available();
		// Extend of the last merged fragment. It changes only inside the fragment branch, so plain
		// records do not reset it.
		int lastExtend = 0;
		while (leftDataLength > 0) {
			int headerType = in.readShort();
			int headerAttr = in.readShort();
			int length = in.readInt();
			int extend = in.readInt();

			if (length < 0 || length > in.available()) {
				break;
			}

			Response response = null;
			// A new Response starts when extend is 0, when extend differs from the last record, or
			// when nothing has been parsed yet. Otherwise the bytes join the last Response with the
			// same extend.
			if (extend == 0 || extend != lastExtend || datalist.size() <= 0) {
				response = new Response();
				response.bout = new ByteArrayOutputStream();
				response.out = new DataOutputStream(response.bout);
				response.mHeaderType = headerType;
				response.mHeaderAttr = headerAttr;
				response.mHeaderDataLength = length;
				response.mHeaderExtend = extend;
			} else {
				// Falls back to the newest Response when no earlier one carries this extend.
				// Otherwise the search from the end picks the most recent match.
				response = datalist.get(datalist.size() - 1);
				for (int i = datalist.size() - 1; i >= 0; i--) {
					if (datalist.get(i).mHeaderExtend == extend) {
						response = datalist.get(i);
						break;
					}
				}
			}

			byte[] data = in.readBytesWithLength(length);

			// 分片数据：拼接到同一响应的缓存中
			if ((headerAttr & 0x200) != 0
					|| (extend != 0 && extend == lastExtend)) {
				// Each fragment is re-framed as attribute (2 bytes), length (4 bytes) and payload
				// before joining the buffer. Example: two type-7 records with extend 5, attribute
				// bit 0x200, and payloads of 10 and 4 bytes give one Response whose type-7 entry
				// grows from 16 bytes (6+10) to 26 bytes (6+10+6+4).
				try {
					response.writeShort(headerAttr);
					response.writeInt(length);
					response.writeByteArray(data);

					// data now holds every fragment buffered so far for this Response, not just
					// this record.
					data = response.bout.toByteArray();
					// Closing a ByteArrayOutputStream has no effect, so the bytes already buffered
					// stay in place for the next fragment.
					response.bout.close();
					response.out.close();

					// Drops the earlier entry of this record's type, so only the newest
					// accumulated buffer remains for it.
					response.removeData(headerType);
					lastExtend = extend;
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

			// Keys the Response's own header type, not this record's, to its first record's
			// attribute. getTab reads it back.
			response.hashTab.put(String.valueOf(response.mHeaderType),
					String.valueOf(response.mHeaderAttr));
			ResponseData responseData = new ResponseData(response.mHeaderType,
					data);

			response.dataList.add(responseData);
			// Response does not override equals, so contains compares identity and a reused
			// Response is listed only once.
			if (!datalist.contains(response)) {
				datalist.add(response);
			}
			leftDataLength = in.available();
		}
		return datalist;
	}

	/**
	 * Removes only the first entry of the type. Breaking right after the removal keeps the
	 * for-each loop from going on over the changed list.
	 */
	private void removeData(int headerType) {
		for (ResponseData responseData : dataList) {
			if (headerType == responseData.mProtocolId) {
				dataList.remove(responseData);
				break;
			}
		}
	}

	/**
	 * Only commId values in 900..999 or 7110..8000 store data. Any other commId ignores the bytes.
	 * The size of data held before the call is added to RequestDispatcher.responseLength.
	 */
	public void analysisData(byte[] data) {
		if (this.data != null) {
			RequestDispatcher.responseLength += this.data.length;
		}
		if (commId <= 999
				&& commId >= 900) {
			// Both ranges replace data and append an entry tagged with commId, so repeated calls
			// add entries while getData() returns only the latest bytes. Example: commId 950 or
			// 7200 stores the bytes, 1000 leaves data and dataList unchanged.
			this.data = data;
			ResponseData responseData = new ResponseData(commId, this.data);
			dataList.add(responseData);
		} else if (commId >= 7110
				&& commId <= 8000) {
			this.data = data;
			ResponseData responseData = new ResponseData(commId, this.data);
			dataList.add(responseData);
		}

	}

	public int getCommId() {
		return commId;
	}

	public int getContentLength() {
		return contentLength;
	}

	public byte[] getData() {
		return data;
	}

	/**
	 * Scans in insertion order and returns the first matching payload, or null when no entry has
	 * that type.
	 */
	public byte[] getData(int nProtocolId) {
		for (ResponseData responseData : dataList) {
			if (nProtocolId == responseData.mProtocolId) {
				return responseData.mData;
			}
		}
		return null;
	}

	/**
	 * Collects every matching payload in order and returns an empty list, not null, when none
	 * matches.
	 */
	public List<byte[]> getDataList(int nProtocolId) {
		List<byte[]> result = new ArrayList<byte[]>();
		for (ResponseData responseData : dataList) {
			if (nProtocolId == responseData.mProtocolId) {
				result.add(responseData.mData);
			}
		}
		return result;
	}

	public int getFragmentId() {
		return this.fragmentId;
	}

	public int getHeaderAttr() {
		return this.mHeaderAttr;
	}

	public int getHeaderDataLength() {
		return this.mHeaderDataLength;
	}

	public int getHeaderExtend() {
		return this.mHeaderExtend;
	}

	public int getHeaderType() {
		return this.mHeaderType;
	}

	public int getMarketRequestId() {
		return marketRequestId;
	}

	public String getNextUrl() {
		return nextUrl;
	}

	public int getPipeIndex() {
		return mPipeIndex;
	}

	public Request getRequest() {
		return this.mRequest;
	}

	public int getResponseCode() {
		return this.responseCode;
	}

	public int getScreenId() {
		return this.screenId;
	}

	public long getSyncId() {
		return this.mSyncId;
	}

	/**
	 * Returns the header attribute recorded by parseICBCData for a protocol type, or 0 when that
	 * type was never recorded.
	 */
	public int getTab(int var) {
		String str = hashTab.get(Integer.toString(var));
		if (str == null)
			return 0;
		else
			return Integer.parseInt(str);
	}

	public int getTradeRequestId() {
		return tradeRequestId;
	}

	public String getWmlUrl() {
		return wmlUrl;
	}

	public boolean hasSyncRequest() {
		return this.mHasSyncRequest;
	}

	public void setCommId(int commId) {
		this.commId = commId;
	}

	public void setContentLength(int contentLength) {
		this.contentLength = contentLength;
	}

	public void setFragmentId(int fragmentId) {
		this.fragmentId = fragmentId;
	}

	public void setMarketRequestId(int marketRequestId) {
		this.marketRequestId = marketRequestId;
	}

	public void setNextUrl(String nextUrl) {
		this.nextUrl = nextUrl;
	}

	public void setPipeIndex(int nIndex) {
		mPipeIndex = nIndex;
	}

	public void setRequest(Request request) {
		this.mRequest = request;
	}

	public void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}

	public void setScreenId(int screenId) {
		this.screenId = screenId;
	}

	public void setSyncId(long nSyncId) {
		this.mSyncId = nSyncId;
	}

	public void setTradeRequestId(int tradeRequestId) {
		this.tradeRequestId = tradeRequestId;
	}

	public void setWmlUrl(String wmlUrl) {
		this.wmlUrl = wmlUrl;
	}

	// 缓存接口数据
	ByteArrayOutputStream bout;
	/**
	 * out writes into bout. Both are set only when parseICBCData creates a Response, and the write
	 * methods below depend on them.
	 */
	DataOutputStream out;

	/**
	 * Any failure surfaces as an unchecked RuntimeException without a cause, so callers need no
	 * throws clause.
	 */
	public void writeByte(int var)
	{
		try
		{
			out.writeByte(var);
		}
		catch (Exception e)
		{
			throw new RuntimeException();
		}
	}
	public void writeByteArray(final byte[] var) {
		for (int i = 0; i < var.length; i++)
			writeByte(var[i]);
	}
	/**
	 * Writes the low byte first: 0x01020304 is written as 04 03 02 01.
	 */
	public void writeInt(int var) {
		try {
			out.write(var >>> 0 & 0xFF);
			out.write(var >>> 8 & 0xFF);
			out.write(var >>> 16 & 0xFF);
			out.write(var >>> 24 & 0xFF);
		} catch (final Exception e) {
			throw new RuntimeException();
		}
	}

	/**
	 * Keeps only the low 16 bits, low byte first: 0x12345 is written as 45 23.
	 */
	public void writeShort(int var) {
		final int b0 = (short) (var >>> 0 & 0xFF);
		final int b1 = (short) (var >>> 8 & 0xFF);
		try {
			out.write(b0);
			out.write(b1);
		} catch (final Exception e) {
			throw new RuntimeException();
		}
	}
}
