package com.icbc.invest.model;

/**
 * 检查更新信息
 */
public class VersionInfo {
	/**
	 * Unlike ErrorMsg, the error code here is a String.
	 */
	String ErrorCode;
	String ErrorMsg;

	/**
	 * @return the errorCode
	 */
	public String getErrorCode() {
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
	public void setErrorCode( String errorCode ) {
		ErrorCode = errorCode;
	}

	/**
	 * @param errorMsg
	 *            the errorMsg to set
	 */
	public void setErrorMsg( String errorMsg ) {
		ErrorMsg = errorMsg;
	}

}
