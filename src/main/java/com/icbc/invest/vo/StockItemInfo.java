package com.icbc.invest.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one row of display strings plus a parallel list of long values; the two lists are filled
 * independently, so their lengths need not match.
 */
public class StockItemInfo {

	private List<String> mListItem;

	private List<Long> mLongListItem;

	private String mName;

	private String mCode;

	private String mRealCode;

	private int mStockIndex;

	private boolean withStarMark;

	private boolean withRongMark;
	private int[] colors;
	/**
	 * Strings start empty rather than null so display code can use them directly; colors is left
	 * null until setColors is called.
	 */
	public StockItemInfo() {
		mName = "";
		mCode = "";
		mRealCode = "";
		withStarMark = false;
		withRongMark = false;

		mListItem = new ArrayList<String>();
		mLongListItem = new ArrayList<Long>();
	}
	
	/**
	 * 添数据
	 * @param dataItem
	 */
	public void addData(String dataItem) {
		// Null or empty input is stored as "-", so getData never returns null or an empty string
		// for a cell added here.
		String data = (null == dataItem || dataItem.equals("")) ? "-":dataItem;
		mListItem.add(data);
	}
	
	/**
	 * 添加长整型数据
	 * @param dataItem
	 */
	public void addLongData(long dataItem) {

		mLongListItem.add(dataItem);

	}

	/**
	 * 获得代码
	 * @return
	 */
	public String getCode() {
		return mCode;
	}
	
	/**
	 * 取得颜色
	 * @return
	 */
	public int[] getColors(){
		// Returns the stored array itself, so changes made by the caller show up in this item.
		return colors;
	}
	
	/**
	 * 取得数据
	 * @param index
	 * @return
	 */
	public String getData(int index) {
		// Throws IndexOutOfBoundsException for an index outside 0 to getLength() - 1.
		return mListItem.get(index);
	}
	
	/**
	 * 取得列表长度
	 * @return
	 */
	public int getLength() {
		// Counts only the string cells; the long list has no size accessor, so callers must track
		// it themselves.
		return mListItem.size();
	}

	/**
	 * 获取长整型数值
	 * @param index
	 * @return
	 */
	public long getLongdata(int index) {

		// Auto-unboxes the stored Long; index bounds follow the order of addLongData calls, not
		// getLength.
		return mLongListItem.get(index);

	}
	
	/**
	 * 获得名字
	 * @return
	 */
	public String getName() {
		return mName;
	}

	/**
	 * 获取产品内码
	 * @return
	 */
	public String getRealCode() {
		return mRealCode;
	}

	/**
	 * 获得容字标记
	 * @return
	 */
	public boolean getRongMark() {
		return withRongMark;
	}
	
	/**
	 * 获得标识
	 * @return
	 */
	public boolean getStarMark() {
		return withStarMark;
	}
	
	/**
	 * 获得股票下标
	 * @return
	 */
	public int getStockIndex() {
		return mStockIndex;
	}

	/**
	 * 设置代码
	 * @param code
	 */
	public void setCode(String code) {
		mCode = code;
	}
	
	/**
	 * 设置颜色
	 * @param colors
	 */
	public void setColors(int[] colors){
		this.colors = colors;
	}

	/**
	 * 设置名字
	 * @param name
	 */
	public void setName(String name) {
		mName = name;
	}

	/**
	 * 设置股票代码
	 * @param realcode
	 */
	public void setRealCode(String realcode) {
		mRealCode = realcode;
	}

	/**
	 * 设置容字标记
	 * @param rongmark
	 */
	public void setRongMark(boolean rongmark) {
		withRongMark = rongmark;
	}
	
	/**
	 * 设置标识
	 * @param starmark
	 */
	public void setStarMark(boolean starmark) {
		withStarMark = starmark;
	}

	/**
	 * 设置下标
	 * @param idx
	 */
	public void setStockIndex(int idx) {
		mStockIndex = idx;
	}
}
