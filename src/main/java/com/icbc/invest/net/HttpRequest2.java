/*
 * Describes one outgoing request and, for binary-protocol requests, holds its encoded bytes. The
 * PacketWriter constructors set type to TYPE and frame the packets at once through encodePackets
 * into data, drawing sequence numbers from a static counter shared by every instance. The URL
 * constructors instead store a URL, a request type and optional body bytes under TYPE_ALIPAY,
 * TYPE_2, TYPE_PICTURE or a caller-given type. The other fields are routing values that callers
 * set and read back, and armTimeout followed by isTimedOut tracks a 6-second reply window.
 */
package com.icbc.invest.net;

import android.content.Context;

import com.icbc.invest.WindowsManager;
import com.icbc.invest.util.InvestUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 *          HTTP请求实体
 */
public class HttpRequest2 {

	/**
	 * Starts at Integer.MIN_VALUE and is advanced only by nextSeq; being static, it is shared by
	 * all requests in the process.
	 */
	private static int seqCounter = Integer.MIN_VALUE;
	String zone;
	private ArrayList<Integer> ids;
	boolean needExchange = false;
	private int requestCode;
	private int screenId = LAYOUT_NONE;

	private int pipeIndex = -1;//管道序号
	
	/**
	 * Set only by the packet constructors and stays null for URL-based requests.
	 */
	private PacketWriter[] packets = null;
	
	/**
	 * Seq of the first packet as recorded by encodePackets; stays 0 for URL requests and for an
	 * empty packet array.
	 */
	private int firstSeq = 0;

	/**
	 * 发起请求的活动id
	 */

	public int getScreenId() {
		return screenId;
	}

	private long syncId = 0;
	
	/**
	 * Only assigned here, so isTimedOut depends just on whether armTimeout ran and whether the
	 * deadline has passed.
	 */
	private boolean ackNeeded = true;

	private int tradeRequestId = -1369;

	private String url;
	private int requestType;
	private boolean timedOut;
	/**
	 * Zero until armTimeout runs, and isTimedOut treats 0 as not armed.
	 */
	private long deadline;
	private int sendKind = -1;
	private String stockCode;
	private String tag;
	public int exchangeType = -1;

	private String syncParam;
	private String className;
	private int marketSign;

	private String label;
	private Context context;
	private String extra = "";

	/**
	 * Encoded packet bytes for TYPE requests, or the caller's body for the TYPE_2 and TYPE_PICTURE
	 * constructors; null for the other URL constructors.
	 */
	private byte[] data = null;
	private int type;
	
	/**
	 * Id of the first encoded packet; -1 when no packet was encoded.
	 */
	private int packetType = -1;
	
	public static final int TYPE = 0x00;// 协议实体类型
	public static final int TYPE_2 = 0x08;// 协议实体类型
	public static final int TYPE_ALIPAY = 0x03;// 协议实体类型
	public static final int TYPE_PICTURE = 0x04; // 图片实体类型

	/**
	 * Encoding happens inside the constructor, so the packet body must be complete before this
	 * call; later writes to the PacketWriter are not sent.
	 */
	public HttpRequest2(PacketWriter packet, int screenId) {
		this.screenId = screenId;

		type = TYPE;
		InvestUtils.printDebug("screenID = " + this.screenId);
		packets = new PacketWriter[] { packet};
		encodePackets(packets);
	}

	/**
	 * The pipeIndex field stays -1 until setPipeIndex is called.
	 */
	public HttpRequest2(String url, int requestType, int screenId) {
		type = TYPE_ALIPAY;
		this.url = url;
		this.requestType = requestType;
		this.screenId = screenId;
	}

	/**
	 * The only URL constructor that lets the caller choose type and store a Context; the others
	 * fix type themselves.
	 */
	public HttpRequest2(String url, int requestType, int screenId, int type, Context context) {
		this.context = context;
		this.type = type;
		this.url = url;
		this.requestType = requestType;
		this.screenId = screenId;
	}

	public HttpRequest2(String url, int requestType, WindowsManager manager) {
		type = TYPE_ALIPAY;
		this.url = url;
		this.requestType = requestType;
		screenId = manager.getScreenId();
	}

	/**
	 * Builds a query string from params and joins it to url.
	 */
	public HttpRequest2(String url, HashMap<String, String> params, int requestType, WindowsManager manager) {
		type = TYPE_ALIPAY;
		StringBuffer buffer = new StringBuffer();
		for (String key : params.keySet()) {
			try {
				// Only values are URL-encoded as UTF-8; keys are appended as given, and HashMap
				// iteration leaves parameter order unspecified.
				buffer.append("&").append(key).append("=").append(URLEncoder.encode(params.get(key), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		// A non-empty buffer starts with '&': '/quote' with {a='x y'} becomes '/quote?a=x+y',
		// '/quote?' becomes the same, and '/quote?b=2' becomes '/quote?b=2&a=x+y'. An empty map
		// leaves buffer empty, and substring(1) then throws in the first and last branches.
		if (url.endsWith("?")) {
			this.url = url + buffer.substring(1);
		} else if (url.contains("?")) {
			this.url = url + buffer.toString();
		} else {
			this.url = url + "?" + buffer.substring(1);
		}
		InvestUtils.printDebug(this.url);
		this.requestType = requestType;
		screenId = manager.getScreenId();
	}

	public HttpRequest2(String url, int requestType, int screenId, byte[] data, boolean share) {

		type = TYPE_2;
		this.data = data;
		this.url = url;
		this.requestType = requestType;
		this.screenId = screenId;
	}

	
	/**
	 * Like the single-packet constructor, encodes every packet at once, so all bodies must be
	 * complete first.
	 */
	public HttpRequest2(PacketWriter[] packets, int screenId) {
		this.screenId = screenId;

		type = TYPE;
		InvestUtils.printDebug("screenID = " + this.screenId);
		this.packets = packets;
		encodePackets(this.packets);
	}

	/**
	 * Uses the fixed screenId 10000 instead of a caller's value.
	 */
	public HttpRequest2(PacketWriter packet) {
		type = TYPE;
		screenId = 10000;
		InvestUtils.printDebug("screenID = " + screenId + "| packId:" + packet.getId());
		packets = new PacketWriter[] { packet };
		encodePackets(packets);
	}

	public HttpRequest2(String url, int requestType, int screenId, byte[] data) {

		type = TYPE_PICTURE;
		this.data = data;
		this.url = url;
		this.requestType = requestType;
		this.screenId = screenId;
	}

	/**
	 * Returns the current counter value, then advances it, skipping 0 and wrapping from
	 * Integer.MAX_VALUE back to Integer.MIN_VALUE. For example, with the counter at -1 the call
	 * returns -1 and leaves the counter at 1, so 0 is never handed out.
	 */
	public static int nextSeq() {
		int seq = seqCounter;
		if (seqCounter == Integer.MAX_VALUE) {
			seqCounter = Integer.MIN_VALUE;
		} else {
			seqCounter++;
			if (seqCounter == 0) {
				seqCounter++;
			}
		}
		return seq;
	}

	public ArrayList<Integer> getIds() {
		return ids;
	}

	public void setSendKind(int sendKind) {
		this.sendKind = sendKind;
	}

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	public void setIds(ArrayList<Integer> ids) {
		this.ids = ids;
	}

	public void setNeedExchange(boolean needExchange) {
		this.needExchange = needExchange;
	}

	public static final int LAYOUT_NONE = 0;


	/**
	 * Frames each packet as a 12-byte little-endian header followed by its body. The header holds
	 * id (2 bytes), attr (2), body length (4) and seq (4). A body of 5 bytes gives 17 bytes on the
	 * wire.
	 */
	public void encodePackets(PacketWriter[] packets) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		try {
			for (int i = 0; i < packets.length; i++) {
				if(32909 != packets[i].getId()) {// 32909 包不重新分配流水
					// Any seq the caller set is overwritten here, so only packets with that id
					// keep their own seq.
					packets[i].setSeq(nextSeq());
				}
				// Read after the seq assignment, so firstSeq holds the number actually written for
				// the first packet.
				if(i == 0) {
					firstSeq = packets[0].getSeq();
				    packetType = packets[0].getId();
				}
				stream.write((packets[i].getId() >> 0) & 0xFF);
				stream.write((packets[i].getId() >> 8) & 0xFF);
				stream.write((packets[i].getAttr() >> 0) & 0xFF);
				stream.write((packets[i].getAttr() >> 8) & 0xFF);
				//长度
				stream.write((packets[i].toByteArray().length >> 0) & 0xff);
				stream.write((packets[i].toByteArray().length >> 8) & 0xff);
				stream.write((packets[i].toByteArray().length >> 16) & 0xFF);
				stream.write((packets[i].toByteArray().length >> 24) & 0xFF);
				//流水
				stream.write((packets[i].getSeq() >> 0) & 0xFF);
				stream.write((packets[i].getSeq() >> 8) & 0xFF);
				stream.write((packets[i].getSeq() >> 16) & 0xFF);
				stream.write((packets[i].getSeq() >> 24) & 0xFF);
				//消息体
				stream.write(packets[i].toByteArray());
			}
		} catch (Exception e) {
		}

		// Any exception in the loop is swallowed, so data then holds only the packets framed
		// before the failure. An empty array gives empty data and leaves firstSeq 0 and packetType
		// -1.
		data = stream.toByteArray();
		try {
			stream.close();
		} catch (IOException e) {
		}
	}

	public String getStockCode() {
		return stockCode;
	}

	public void setExchangeType(int exchangeType) {
		this.exchangeType = exchangeType;
	}

	public void setZone(String zone) {
		this.zone = zone;
	}

	public int getSendKind() {
		return sendKind;
	}

	/**
	 * 设置管道序号
	 * 
	 * @param pipeIndex
	 */
	public void setPipeIndex(int pipeIndex) {
		this.pipeIndex = pipeIndex;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public boolean isNeedExchange() {
		return needExchange;
	}

	public void setMarketSign(int marketSign) {
		this.marketSign = marketSign;
	}

	public void setSyncParam(String syncParam) {
		this.syncParam = syncParam;
	}

	public int getExchangeType() {
		return exchangeType;
	}

	public void setRequestCode(int requestCode) {
		this.requestCode = requestCode;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public Context getContext() {
		return context;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getZone() {
		return zone;
	}

	public String getClassName() {
		return className;
	}

	public String getSyncParam() {
		return syncParam;
	}

	public long getSyncId() {
		return syncId;
	}

	public boolean isAckNeeded() {
		return ackNeeded;
	}

	/**
	 * 获取管道序号
	 */
	public int getPipeIndex() {
		return pipeIndex;
	}

	public int getMarketSign() {
		return marketSign;
	}

	public int getTradeRequestId() {
		return tradeRequestId;
	}

	public int getPacketType() {
		return packetType;
	}

	public int getRequestType() {
		return requestType;
	}

	public String getUrl() {
		return url;
	}

	public int getType() {
		return type;
	}

	public byte[] getData() {
		return data;
	}

	/**
	 * Sets the deadline 6000 ms from now and clears the latched flag, so calling it again restarts
	 * the window and isTimedOut reports false until the new deadline.
	 */
	public void armTimeout() {
		this.deadline = System.currentTimeMillis() + 6000L;
		this.timedOut = false;
	}

	/**
	 * Reports true only after armTimeout has run and the deadline has passed on a request that
	 * needs an ack. Once it becomes true, the result stays true on later calls.
	 */
	public boolean isTimedOut() {
		if (!timedOut && ackNeeded && deadline > 0) {
			boolean isTimeOut = deadline < System.currentTimeMillis();
			if (isTimeOut) {
				timedOut = true;
			}
			return timedOut;
		}
		return timedOut;
	}

	public int getRequestCode() {
		return requestCode;
	}

	public int getFirstSeq() {
		return firstSeq;
	}

	public String getTag() {
		return tag;
	}

	// Names that callers use for the fields above.
	public void setIdList(ArrayList<Integer> ids) {
		setIds(ids);
	}
}
