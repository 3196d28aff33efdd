/*
 * Holds one warning message: an int id, a stock code, a stock name and the message text. All four
 * are set together by the only constructor, so no instance exists without them. Each can be
 * replaced afterward through its setter.
 */
package com.icbc.invest.pojo;

/**
 * 预警信息实体类
 */
public class WarningMessage {
	
	/**
	 * 消息ID
	 */
	private int mMessId;
	
	/**
	 * 股票代码
	 */
	private String mCode;
	
	/**
	 * 股票名称
	 */
	private String mName;
	
	/**
	 * 内容
	 */
	private String mMessage;

	/**
	 * @param mMessId 消息ID
	 * @param mCode 股票代码
	 * @param mName 股票名称
	 * @param mMessage 内容
	 */
	public WarningMessage(int mMessId, String mCode, String mName,
			String mMessage) {
		super();
		this.mMessId = mMessId;
		this.mCode = mCode;
		this.mName = mName;
		this.mMessage = mMessage;
	}

	public String getmCode() {
		return mCode;
	}

	public int getmMessId() {
		return mMessId;
	}

	public String getmMessage() {
		return mMessage;
	}

	public String getmName() {
		return mName;
	}

	public void setmCode(String mCode) {
		this.mCode = mCode;
	}

	public void setmMessId(int mMessId) {
		this.mMessId = mMessId;
	}

	public void setmMessage(String mMessage) {
		this.mMessage = mMessage;
	}

	public void setmName(String mName) {
		this.mName = mName;
	}
	
}
