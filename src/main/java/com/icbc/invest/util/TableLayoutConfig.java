package com.icbc.invest.util;

/**
 * 表格的配置类;
 *
 */
public class TableLayoutConfig {

	int mRequestId;

	/**
	 * 表头的名字
	 * */
	String[] mHeaders;

	/**
	 * root 表头是否可以被点击;
	 */
	boolean[] mCanClick;

	/**
	 * root 表头的排序方式;
	 */
	int[] mSortId;

	/**
	 * 表格请求的类型
	 */
	int mRequestType;

	/**
	 * 指定哪一列的表头是可以排序的;
	 */
	int mSortIndex;

	/**
	 * Stores the arrays as given without copying, so later changes by the caller show through the
	 * getters. headers, canClick and sortId are presumably index-aligned by column.
	 */
	public TableLayoutConfig(String[] headers, boolean[] canClick, int[] sortId, int requestType, int sortIndex) {
		mHeaders = headers;
		mCanClick = canClick;
		mSortId = sortId;
		mRequestType = requestType;
		mSortIndex = sortIndex;
	}

	/**
	 * @return 返回表头是否能被点击的数组;
	 */
	public boolean[] getCanClick() {
		return mCanClick;
	}

	/**
	 * @return 返回表头的名称数组;
	 */
	public String[] getHeaders() {
		return mHeaders;
	}

	/**
	 * @return 返回表头请求的 protocol type;
	 */
	public int getRequestType() {
		return mRequestType;
	}

	/**
	 * @return 返回表头排序的方式
	 */
	public int[] getSortId() {
		return mSortId;
	}

	/**
	 * Index of the column that can be sorted, as described on the field mSortIndex.
	 */
	public int getSortIndex() {
		return mSortIndex;
	}
}
