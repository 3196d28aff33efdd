/*
 * Request packages one outgoing call for the network layer in one of two forms. The first form is
 * a group of StructRequest packets serialized into a single byte array. The second is an HTTP
 * request described by a URL, a communication id and a kind, optionally with a body. The packet
 * constructors use screenId and global Globe state (httpKey, limits and the send flags) to decide
 * which extra packets surround the caller's packet, then call toByteArray, which frames each
 * packet with a 12-byte little-endian header and takes a header extend value from one static
 * counter. changeLiveKey rebuilds the group when Globe.httpKey changes, and initTimeOut with
 * checkTimeOut track a six-second reply deadline.
 */
package com.icbc.invest.net;

import android.content.Context;

import com.icbc.invest.Globe;
import com.icbc.invest.WindowsManager;
import com.icbc.invest.util.Functions;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;

public class Request {
	/** 用于控制socket请求tag参数 */
	private static int sHeaderExtend = Integer.MIN_VALUE;

	private static final String TAG = "Request";
	private String certificatename = "";
	private byte[] content;
	private Context mContext;
	private int screenId;

	private int tradeRuestId = -1369;
	// 行情发送id
	private int marketRequestId;

	// 该请求依附的fragment ID
	private int fragmentId;

	/**
	 * Communication id for URL requests; only the URL constructors set it, from their serverKind
	 * argument, so packet requests keep 0.
	 */
	private int commId;
	/**
	 * Stays -1 until setPipeIndex is called.
	 */
	private int mPipeIndex = -1;
	/**
	 * Packet group last serialized into content; it is null for URL requests and for the 8-byte
	 * constructor, and changeLiveKey then only logs.
	 */
	private StructRequest[] mOutputBack = null;
	/**
	 * Header extend value given to the first packet by the latest toByteArray call.
	 */
	private int mFirstRequestExtendData = 0;
	private String mStockCode;
	private String mSyncParam;
	private long mSyncId = 0;
	private boolean mAckNeeded = true; // 服务器是否会回包
	/**
	 * Set once checkTimeOut has reported an expiry, so each deadline is reported only once.
	 */
	private boolean mChecked;
	/**
	 * Stays -1 until a packet group is serialized, then holds the type of its first packet.
	 */
	private int debugPackType = -1;
	private String mDescription;

	private List<NameValuePair> httpsParameters;

	/**
	 * Absolute deadline in milliseconds since the epoch; it is 0 until initTimeOut runs, and
	 * checkTimeOut ignores a deadline of 0.
	 */
	private long mTimeOut;

	/**
	 * Holds the serverKind argument in the three-int packet constructor and the request kind in
	 * the URL constructors (3 by default, 4 with a body, 8 with the long flag); the other packet
	 * constructors leave 0.
	 */
	private int kind = 0;

	/**
	 * Builds a fixed 8-byte content of '{', six zero bytes and '}' without any packet group.
	 */
	public Request(int screenId) {
		this.screenId = screenId;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			baos.write('{');
			baos.write(0);
			baos.write(0);
			baos.write(0);

			baos.write(0);
			baos.write(0);
			baos.write(0);
			baos.write('}');
		} catch (Exception e) {
		}
		content = baos.toByteArray();
		try {
			baos.close();
		} catch (IOException e1) {
		}
	}

	/**
	 * Sends the single packet unchanged with screenId fixed at 10000; Globe state adds nothing
	 * here.
	 */
	public Request(StructRequest output) {

		screenId = 10000;

		Functions.Log("screenID = " + screenId + "| packId:" + output.getType());
		mOutputBack = new StructRequest[] { output };

		toByteArray(mOutputBack);
	}

	public Request(StructRequest output, int screenId) {
		super();

		this.screenId = screenId;
		Functions.Log("screenID = " + screenId + ";Globe.httpKey="
				+ Globe.httpKey);

		mOutputBack = new StructRequest[] { output };
		toByteArray(mOutputBack);
	}

	public Request(StructRequest output, int screenId, int serverKind) {
		super();
		this.kind = serverKind;

		this.screenId = screenId;

		// Screen 100 sends output alone. With a nonzero httpKey, screens below 1000 send [2925
		// with the key, output, 2963], screen 3000 sends output alone, and other screens get the
		// larger group below. With httpKey 0, screens from 1000 up send output, 2946 and 2963,
		// plus 2952 when bit 11 of limits is set, and lower screens send output alone.
		if (screenId == 100) {
			mOutputBack = new StructRequest[] { output };
		} else if (Globe.httpKey != 0) {
			if (screenId < 1000) {
				mOutputBack = new StructRequest[3];
				mOutputBack[0] = new StructRequest(2925);
				mOutputBack[0].writeLong(Globe.getHttpKey());
				mOutputBack[1] = output;
				mOutputBack[2] = new StructRequest(2963);
			} else if (screenId == 3000) {
				mOutputBack = new StructRequest[1];
				mOutputBack[0] = output;
			} else {
				// Four fixed packets plus one per enabled option. Example: sSendInfoNow true,
				// sSendPhoneNumberNow false and limits = 2048 (bit 11 set) give length 6: 2925,
				// output, 2946, 2963, 2952, 2602.
				int packageLength = 4;
				if (Globe.sSendInfoNow) {
					packageLength += 1;
				}

				if (Globe.sSendPhoneNumberNow) {
					packageLength += 1;
				}

				// This bit test must match the one at the fill step below, or the array is too
				// short or keeps a null slot.
				if (((Globe.limits >>> 11) & 1) != 0) {
					packageLength += 1;
				}

				mOutputBack = new StructRequest[packageLength];
				// 持连接状态申请包
				mOutputBack[0] = new StructRequest(2925);
				mOutputBack[0].writeLong(Globe.getHttpKey());

				mOutputBack[1] = output;

				mOutputBack[2] = new StructRequest(2946);
				mOutputBack[2].writeInt(Globe.warningId);

				mOutputBack[3] = new StructRequest(2963);
				// Optional packets fill slots from index 4 in a fixed order: 2952, then 2602, then
				// 2948; addIndex is not advanced after 2948 because it is last.
				int addIndex = 4;
				if (((Globe.limits >>> 11) & 1) != 0) {
					mOutputBack[addIndex] = new StructRequest(2952);
					mOutputBack[addIndex].writeInt(Globe.stockpond_wId);
					addIndex++;
				}

				if (Globe.sSendInfoNow) {
					mOutputBack[addIndex] = new StructRequest(2602);
					mOutputBack[addIndex].writeString("SH600859");
					mOutputBack[addIndex].writeShort((short) 0);
					mOutputBack[addIndex].writeShort(Globe.StockInfo_Index);
					mOutputBack[addIndex].writeShort(Globe.StockInfo_Number);
					addIndex++;
				}

				if (Globe.sSendPhoneNumberNow) {
					mOutputBack[addIndex] = new StructRequest(2948);
					mOutputBack[addIndex].writeByte((byte) 2);
					mOutputBack[addIndex].writeString(Globe.userRanId);
				}
			}
		} else if (screenId >= 1000) {
			if (((Globe.limits >>> 11) & 1) != 0) {
				mOutputBack = new StructRequest[4];
				mOutputBack[0] = output;
				mOutputBack[1] = new StructRequest(2946);
				mOutputBack[1].writeInt(Globe.warningId);
				mOutputBack[2] = new StructRequest(2963);

				mOutputBack[3] = new StructRequest(2952);
				mOutputBack[3].writeInt(Globe.stockpond_wId);
			} else {
				mOutputBack = new StructRequest[3];
				mOutputBack[0] = output;
				mOutputBack[1] = new StructRequest(2946);
				mOutputBack[1].writeInt(Globe.warningId);
				mOutputBack[2] = new StructRequest(2963);
			}

		} else {
			mOutputBack = new StructRequest[1];
			mOutputBack[0] = output;
		}
		toByteArray(mOutputBack);
	}

	// 在请求后附加结束包，有httpKey时在前面附加心跳包
	public Request(StructRequest output, int screenId, boolean loginTrade) {
		// The loginTrade argument is not read, and screen 100 never gets the leading 2925 packet,
		// even with a nonzero key.
		super();
		this.screenId = screenId;
		if (screenId == 100) {
			mOutputBack = new StructRequest[2];
			mOutputBack[0] = output;
			mOutputBack[1] = new StructRequest(2963);
		} else if (Globe.httpKey != 0) {
			mOutputBack = new StructRequest[3];
			mOutputBack[0] = new StructRequest(2925);
			mOutputBack[0].writeLong(Globe.getHttpKey());
			mOutputBack[1] = output;
			mOutputBack[2] = new StructRequest(2963);
		} else {
			mOutputBack = new StructRequest[2];
			mOutputBack[0] = output;
			mOutputBack[1] = new StructRequest(2963);
		}
		toByteArray(mOutputBack);
	}

	public Request(String wmlUrl, int serverKind, int screenId) {
		// serverKind is stored as commId, not as kind; content stays null.
		this.kind = 3;
		this.wmlUrl = wmlUrl;
		this.commId = serverKind;
		this.screenId = screenId;
	}

	public Request(String wmlUrl, int serverKind, int screenId, int kind) {
		this.kind = kind;
		this.wmlUrl = wmlUrl;
		this.commId = serverKind;
		this.screenId = screenId;
	}

	/**
	 * 带Context的http请求
	 *
	 * @param wmlUrl
	 *            请求Url
	 * @param serverKind
	 *            通讯id
	 * @param screenId
	 *            模块Id
	 * @param kind
	 *            服务器类型
	 * @param context
	 *            Context
	 */
	public Request(String wmlUrl, int serverKind, int screenId, int kind,
			Context context) {
		mContext = context;
		this.kind = kind;
		this.wmlUrl = wmlUrl;
		this.commId = serverKind;
		this.screenId = screenId;
	}

	/**
	 * 携带内容的http请求
	 *
	 * @param wmlUrl
	 * @param serverKind
	 * @param screenId
	 * @param mHttpsContent
	 */
	public Request(String wmlUrl, int serverKind, int screenId,
			byte[] mHttpsContent) {
		// The body array is kept by reference, so later changes to it by the caller change what
		// getContent returns.
		super();
		this.kind = 4;
		this.content = mHttpsContent;
		this.wmlUrl = wmlUrl;
		this.commId = serverKind;
		this.screenId = screenId;
	}

	/**
	 * https长请求
	 *
	 * @param wmlUrl
	 * @param serverKind
	 * @param screenId
	 * @param mHttpsContent
	 * @param longHttps
	 */
	public Request(String wmlUrl, int serverKind, int screenId,
			byte[] mHttpsContent, boolean longHttps) {
		super();
		// The longHttps flag is not read; only kind 8 tells this request apart from the kind 4
		// body request.
		this.kind = 8;
		this.content = mHttpsContent;
		this.wmlUrl = wmlUrl;
		this.commId = serverKind;
		this.screenId = screenId;
	}

	public Request(String wmlUrl, int serverKind, WindowsManager rm) {
		super();
		this.kind = 3;
		this.wmlUrl = wmlUrl;
		this.commId = serverKind;
		this.screenId = rm.getScreenId();
	}

	/** 将参数编码后拼接到url上的http请求 */
	public Request(String url, HashMap<String, String> params,
			int serverKind, WindowsManager rm) {
		super();
		this.kind = 3;
		// HashMap iteration order is unspecified, so parameter order in the URL can vary; values
		// are URL-encoded as UTF-8 while keys are appended as given.
		StringBuffer query = new StringBuffer();
		for (String key : params.keySet()) {
			try {
				query.append("&").append(key).append("=")
						.append(URLEncoder.encode(params.get(key), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		// query always starts with "&", so substring(1) drops it when a "?" must start the query
		// or already ends the url. If params is empty, query is empty and nothing is dropped.
		if (url.endsWith("?")) {
			// Example: url "a" with params {k: "x y"} ends as "a?k=x+y", and with no params as
			// "a?".
			wmlUrl = url + query.substring(Math.min(1, query.length()));
		} else if (url.contains("?")) {
			// Example: url "a?x=1" with the same params gives "a?x=1&k=x+y".
			wmlUrl = url + query.toString();
		} else {
			wmlUrl = url + "?" + query.substring(Math.min(1, query.length()));
		}
		Functions.Log(wmlUrl);
		this.commId = serverKind;
		this.screenId = rm.getScreenId();
	}

	public Request(StructRequest[] output) {
		this.screenId = 10000;

		Functions.Log("screenID = " + screenId);
		// Copies the caller's array into a new one, so later changes to the caller's slots do not
		// reach mOutputBack; the StructRequest objects themselves are shared and get new header
		// extends.
		StructRequest pack[] = new StructRequest[output.length];

		for (int i = 0; i < output.length; i++) {
			pack[i] = output[i];
		}
		mOutputBack = pack;
		toByteArray(mOutputBack);
	}

	public Request(StructRequest[] output, int screenId) {
		super();
		this.screenId = screenId;
		Functions.Log("screenID = " + this.screenId + ";Globe.httpKey="
				+ Globe.httpKey);
		// Keeps the caller's array itself, so changeLiveKey may later overwrite its first slot in
		// place.
		mOutputBack = output;
		toByteArray(mOutputBack);
	}

	// 循环生成包头扩展值，跳过0
	public static int genHeaderExtend() {
		// The value returned is the one before advancing. Example: a call returning -1 moves the
		// counter to 0 and then to 1, so the next call returns 1 and 0 is never handed out; after
		// Integer.MAX_VALUE the next call returns Integer.MIN_VALUE.
		int value = sHeaderExtend;
		if (sHeaderExtend == Integer.MAX_VALUE) {
			sHeaderExtend = Integer.MIN_VALUE;
		} else if (++sHeaderExtend == 0) {
			sHeaderExtend += 1;
		}

		return value;
	}

	/**
	 * 值初始化为-1369
	 */
	public int getTradeRequestId() {
		return tradeRuestId;
	}

	/**
	 * 行情请求Id
	 */
	public int getMarketRequestId() {
		return marketRequestId;
	}

	/**
	 * 值初始化为-1369
	 *
	 * @param requestId
	 *            设置交易请求id
	 */
	public void setTradeRequestId(int requestId) {
		this.tradeRuestId = requestId;
	}

	/**
	 * @param requestId
	 *            设置行情请求Id
	 */
	public void setMarketRequestId(int requestId) {
		marketRequestId = requestId;
	}

	/**
	 * 该请求依附的fragment ID
	 */
	public int getFragmentId() {
		return fragmentId;
	}

	/**
	 * @param fragmentId
	 *            设置该请求依附的fragment ID
	 */
	public void setFragmentId(int fragmentId) {
		this.fragmentId = fragmentId;
	}

	public int getCommId() {
		return commId;
	}

	public String getWmlUrl() {
		return wmlUrl;
	}

	public byte[] getContent() {
		return content;
	}

	public int getScreenId() {
		return screenId;
	}

	public void toByteArray(StructRequest[] output) {
		// Each call gives every packet a fresh header extend value, overwriting the earlier one,
		// and replaces content entirely. Re-serializing the same group therefore changes the bytes
		// even when the packets are unchanged.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		try {
			// outer head
			for (int j = 0; j < output.length; j++) {
				output[j].setHeaderExtend(genHeaderExtend());
				if (j == 0) {
					mFirstRequestExtendData = output[0].getHeaderExtend();
					debugPackType = output[0].getType();
				}

				// Each packet is framed as a 12-byte little-endian header followed by its body:
				// type (2 bytes), header attributes (2 bytes), body length (4 bytes) and header
				// extend (4 bytes). Example: type 2963 is written as 0x93, 0x0B.
				baos.write(output[j].getType() & 0xff);
				baos.write(output[j].getType() >>> 8 & 0xff);

				baos.write(output[j].getHeaderAttr() & 0xff);
				baos.write(output[j].getHeaderAttr() >>> 8 & 0xff);

				baos.write(output[j].getBytes().length & 0xff);
				baos.write(output[j].getBytes().length >>> 8 & 0xff);
				baos.write(output[j].getBytes().length >>> 16 & 0xff);
				baos.write(output[j].getBytes().length >>> 24 & 0xff);

				baos.write(output[j].getHeaderExtend() & 0xff);
				baos.write(output[j].getHeaderExtend() >>> 8 & 0xff);
				baos.write(output[j].getHeaderExtend() >>> 16 & 0xff);
				baos.write(output[j].getHeaderExtend() >>> 24 & 0xff);

				baos.write(output[j].getBytes());
			}
		} catch (Exception e) {
		}
		// If any write or getBytes call throws, the error is dropped and content holds only the
		// packets framed before that point.
		content = baos.toByteArray();
		try {
			baos.close();
		} catch (IOException e) {
		}
	}

	public long getSyncId() {
		return mSyncId;
	}

	public void setSyncId(long syncId) {
		mSyncId = syncId;
	}

	public int getFirstRequestExtendData() {
		return mFirstRequestExtendData;
	}

	public int getServerKind() {
		return kind;
	}

	public String getStockCode() {
		return mStockCode;
	}

	public void setStockCode(String code) {
		mStockCode = code;
	}

	public boolean isAckNeeded() {
		return mAckNeeded;
	}

	public void setAckNeeded(boolean ackNeeded) {
		mAckNeeded = ackNeeded;
	}

	public boolean checkTimeOut() {
		// Returns true only on the first call after the deadline passes, and false on later calls
		// until initTimeOut sets a new deadline. It returns false when no reply is expected or
		// when initTimeOut was never called.
		boolean timeout = false;
		if (!mChecked && mAckNeeded) {
			if (mTimeOut > 0) {
				timeout = mTimeOut < System.currentTimeMillis();
				if (timeout) {
					mChecked = true;
				}
				timeout = mChecked;
			}
		}
		return timeout;
	}

	public void initTimeOut() {
		mTimeOut = System.currentTimeMillis() + 6000; // 6000ms
		// Clearing mChecked re-arms checkTimeOut for the new deadline.
		mChecked = false;
	}

	String zone;

	public String getZone() {
		return zone;
	}

	public void setZone(String zone) {
		this.zone = zone;
	}

	public void setPipeIndex(int index) {
		mPipeIndex = index;
	}

	public int getPipeIndex() {
		return mPipeIndex;
	}

	public String getmSyncParam() {
		return mSyncParam;
	}

	public void setmSyncParam(String mSyncParam) {
		this.mSyncParam = mSyncParam;
	}

	public Context getmContext() {
		return mContext;
	}

	public int getDebugPackType() {
		return debugPackType;
	}

	public StructRequest[] getOutput() {
		return mOutputBack;
	}

	public List<NameValuePair> getHttpsParameters() {
		return httpsParameters;
	}

	public void setHttpsParameters(List<NameValuePair> httpsParameters) {
		this.httpsParameters = httpsParameters;
	}

	public String getDescription() {
		return mDescription;
	}

	public void setDescription(String desc) {
		mDescription = desc;
	}

	private String wmlUrl;;

	/**
	 * 根据当前httpKey增加、修改或删除组包开头的心跳包，并重新生成发送内容
	 */
	public void changeLiveKey() {
		// Null or empty groups are only logged. Otherwise the group keeps a leading 2925 packet
		// with the current key when Globe.httpKey is nonzero and loses it when the key is 0; it is
		// re-serialized only when changed.
		if (mOutputBack != null && mOutputBack.length > 0) {
			StructRequest[] output;
			int packType = mOutputBack[0].getType();// 获取组包的第一个包id
			debugPackType = packType;
			// 增加或修改
			if (Globe.httpKey != 0) {
				// 第一个包不是心跳包
				if (packType != 2925) {
					Functions.Log(TAG, "心跳包需要增加 ");

					// Example: a group [output, 2963] becomes [2925 with the key, output, 2963],
					// and the whole group gets new header extends.
					output = new StructRequest[mOutputBack.length + 1];
					for (int i = 0; i < mOutputBack.length; i++) {
						output[i + 1] = mOutputBack[i];
					}
					output[0] = new StructRequest(2925);
					output[0].writeLong(Globe.getHttpKey());

				} else {
					// 第一个包是心跳包
					Functions.Log(TAG, "心跳包需要修改 ::" + Globe.httpKey);
					// Overwrites the first slot of the existing array in place; with the
					// StructRequest[] and screenId constructor, that array is the caller's own.
					mOutputBack[0] = new StructRequest(2925);
					mOutputBack[0].writeLong(Globe.getHttpKey());
					output = mOutputBack;
				}
				mOutputBack = output;
				toByteArray(mOutputBack);
			} else {// 持久请求key为零
					// 第一个请求包为心跳包
				if (packType == 2925) {
					Functions.Log(TAG, "心跳包需要删除");
					// Example: [2925, output, 2963] becomes [output, 2963]. A group holding only
					// the 2925 packet becomes empty, and content becomes zero bytes.
					output = new StructRequest[mOutputBack.length - 1];
					for (int i = 0; i < mOutputBack.length - 1; i++) {
						output[i] = mOutputBack[i + 1];
					}
					mOutputBack = output;
					toByteArray(mOutputBack);
					return;
				} else {
					// 第一个包不是心跳包，不处理
					Functions.Log(TAG, "数据包不包含心跳");
					return;
				}
			}

		} else {
			Functions.Log(TAG, "当前数据包有错");
		}

	}
}
