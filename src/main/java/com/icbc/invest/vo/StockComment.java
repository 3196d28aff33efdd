package com.icbc.invest.vo;

import org.json.JSONObject;

/**
* 一条股评信息解析model
*/
public class StockComment  {
	private static final String SOURCE="source";			// 来源
	private static final String USER="user";				// 用户 
	private static final String TYPE="type";				// 客户类型
	private static final String BROWSEC="browsec";			// 浏览数 count
	private static final String RECOVERC="recoverc";		// 跟帖数 count
	private static final String URL="url";					// 访问地址
	private static final String IMG="img";					// 图片
	private static final String SUMMARY="summary";		// 概要
	private static final String OTIME="otime";				// 发布时间
	private static final String TITLE="title";			// 标题
	private static final String ID="id";				//缩略id
	//---------------------------------------------
	private String mSource;			// 来源
	private String mUser;			// 用户
	private String mType;			// 客户类型
	private int mBrowsec;			// 浏览数
	private int mRecoverc;			// 跟帖数
	private String mUrl;			// 访问地址
	private String mImg;			// 配图
	private String mSummary;
	private String mOtime;
	private String mTitle;
	private String mId;

	/**
	 * 解析JSON数据
	 * @param jObj
	 * @return
	 */
	public StockComment decodeFromJSON(JSONObject jObj){
		mId=jObj.optString(ID);
		mTitle=jObj.optString(TITLE);
		mSummary=jObj.optString(SUMMARY);
		mOtime=jObj.optString(OTIME);
		//------------------------------
		mSource=jObj.optString(SOURCE);
		mImg=jObj.optString(IMG);
		mUrl=jObj.optString(URL);
		mUser=jObj.optString(USER);
		mType=jObj.optString(TYPE);
		// optInt also converts numeric strings, so counts sent as text still parse; anything
		// non-numeric falls back to 0.
		mBrowsec=jObj.optInt(BROWSEC);
		mRecoverc=jObj.optInt(RECOVERC);
		return this;
	}
	
	/**
	 * 获取缩略信息(缩略id)
	 * @return
	 */
	public String getId(){
		return mId;
	}
	/**
	 * 获取浏览数
	 * @return
	 */
	public int getBrowsec() {
		return mBrowsec;
	}
	/**
	 * 获取发布时间
	 * @return
	 */
	public String getOtime() {
		return mOtime;
	}
	/**
	 * 获取跟帖数
	 * @return
	 */
	public int getRecoverc() {
		return mRecoverc;
	}
	/**
	 * 获取来源
	 * @return
	 */
	public String getSource() {
		return mSource;
	}
	/**
	 * 获取缩略
	 * @return
	 */
	public String getSummary() {
		return mSummary;
	}
	/**
	 * 获取股评标题
	 * @return
	 */
	public String getTitle() {
		return mTitle;
	}
	/**
	 * 获取客户类型
	 * @return
	 */
	public String getType() {
		return mType;
	}
	/**
	 * 获取股评访问地址
	 * @return
	 */
	public String getUrl() {
		return mUrl;
	}
	/**
	 * 获取股评用户
	 * @return
	 */
	public String getUser() {
		return mUser;
	}
	/**
	 * 获取图片
	 * @return
	 */
	public String getImg() {
		return mImg;
	}
}
