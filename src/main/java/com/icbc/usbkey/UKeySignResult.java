/*
 * Serializable holder for a signing outcome: a numeric result code, a message and the signature
 * string, read and written through plain accessors.
 */
package com.icbc.usbkey;

import java.io.Serializable;

public class UKeySignResult implements Serializable {

	private static final long serialVersionUID = -3030221100414962121L;

	/**
	 * 返回代码
	 */
	private int resultCode = 0;

	/**
	 * 返回信息
	 */
	private String resultMsg = "";

	/**
	 * 签名串
	 */
	private String signString = "";

	/**
	 * The code starts at 0 and both strings start empty, so a getter returns null only after a
	 * setter has stored null.
	 */
	public int getResultCode() {
		return resultCode;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	public String getSignString() {
		return signString;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}

	public void setSignString(String signString) {
		this.signString = signString;
	}
}
