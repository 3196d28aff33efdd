package com.icbc.invest.model;

/**
 * Base of the decoded replies: className is the name of the requester (the request's session
 * id), so that each observer takes only its own replies.
 */
public class BaseData {
	/**
	 * Null until the decoder sets it from the request's session id.
	 */
	private String className;

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}
}
