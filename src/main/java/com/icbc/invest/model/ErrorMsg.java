package com.icbc.invest.model;

/**
 * Holds a code and message. Until set they are 0 and null.
 */
public class ErrorMsg {

	int ErrorCode;
	String ErrorMsg;

	/**
	 * @return the errorCode
	 */
	public int getErrorCode() {
		return ErrorCode;
	}

	/**
	 * @return the errorMsg
	 */
	public String getErrorMsg() {
		return ErrorMsg;
	}

	/**
	 * @param errorCode
	 *            the errorCode to set
	 */
	public void setErrorCode(int errorCode) {
		ErrorCode = errorCode;
	}

	/**
	 * @param errorMsg
	 *            the errorMsg to set
	 */
	public void setErrorMsg(String errorMsg) {
		ErrorMsg = errorMsg;
	}

}
