/*
 * Holds an error code and its message as a plain pair, which callers set and read through the
 * accessors.
 */
package com.icbc.invest.vo;

/**
 * 异常码错误码 
 *
 */
public class ErrorMsg {

	int ErrorCode;
	String ErrorMsg;
	
	public int getErrorCode() {
		return ErrorCode;
	}
	public String getErrorMsg() {
		return ErrorMsg;
	}
	public void setErrorCode(int errorCode) {
		ErrorCode = errorCode;
	}
	public void setErrorMsg(String errorMsg) {
		ErrorMsg = errorMsg;
	}
	
}
