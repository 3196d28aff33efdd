package com.icbc.usbkey;

/**
 * The result must be a query string with ResponseCode, since handleSignResult parses it.
 */
public interface OnSignCallback
{
	/**
	 * @param result 签名结果
	 */
	public abstract void onSignResult(String result);
}
