package com.androidquery.a;

/**
 * 可自定义对请求返回结果进行转换
 * 
 */
public interface f {

	/**
	 * @param url
	 *            The url
	 * @param type
	 *            The expected return type
	 * @param encoding
	 *            The encoding for the result
	 * @param data
	 *            The data in bytes
	 * @param status
	 *            The response status
	 * @param <T>
	 *            The return type
	 * @return The transformed result
	 */
	public <T> T a(String url, Class<T> type, String encoding,
			byte[] data, d status);

}
