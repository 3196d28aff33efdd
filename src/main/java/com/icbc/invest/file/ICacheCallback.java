package com.icbc.invest.file;

/**
 * <b>功能说明：</b>Cache加载、读写回调接口
 */
public interface ICacheCallback<T> {
	/**
	 * 加载完成回调
	 * @param data 加载内容，返回null意味着读取失败
	 */
	public void onCacheLoaded(T data);
}
