/*
 * Holds one topic entry read from a JSON object: decodeFromJSON copies eleven keyed values into
 * the fields, and the getters and setters then read or replace them one at a time. The key
 * constants at the top are the only link between JSON names and fields, so renaming a constant
 * changes which key is read.
 */
package com.icbc.invest.vo;

import org.json.JSONObject;

public class StockTopic {
	private static final String BROWSEC = "browsec";
	private static final String ID = "id";
	private static final String IMG = "img";
	private static final String OTIME = "otime";
	private static final String RECOVERC = "recoverc";
	private static final String SOURCE = "source";
	private static final String SUMMARY = "summary";
	private static final String TITLE = "title";
	private static final String TYPE = "type";
	private static final String URL = "url";
	private static final String USER = "user";

	private int mBrowsec;
	private String mId;
	private String mImg;
	private String mOtime;
	private int mRecoverc;
	private String mSource;
	private String mSummary;
	private String mTitle;
	private int mType;
	private String mUrl;
	private String mUser;

	/**
	 * Overwrites every field from jo and returns this, so a caller can write new
	 * StockTopic().decodeFromJSON(jo). A missing key leaves an empty string in text fields and 0
	 * in int fields, as org.json optString and optInt do; a non-numeric value for recoverc,
	 * browsec or type also gives 0. A null jo throws NullPointerException.
	 */
	public StockTopic decodeFromJSON(JSONObject jo) {
		this.mId = jo.optString(ID);
		this.mSummary = jo.optString(SUMMARY);
		this.mTitle = jo.optString(TITLE);
		this.mOtime = jo.optString(OTIME);
		this.mSource = jo.optString(SOURCE);
		this.mImg = jo.optString(IMG);
		this.mUrl = jo.optString(URL);
		this.mRecoverc = jo.optInt(RECOVERC);
		this.mBrowsec = jo.optInt(BROWSEC);
		this.mUser = jo.optString(USER);
		this.mType = jo.optInt(TYPE);
		return this;
	}

	/**
	 * Reads mBrowsec, which is filled from the browsec key; its accessor pair is spelled
	 * getBrowserc and setBrowserc, so callers must use that spelling.
	 */
	public int getBrowserc() {
		return mBrowsec;
	}

	public String getId() {
		return mId;
	}

	public String getImg() {
		return mImg;
	}

	public String getOtime() {
		return mOtime;
	}

	public int getRecoverc() {
		return mRecoverc;
	}

	public String getSource() {
		return mSource;
	}

	public String getSummary() {
		return mSummary;
	}

	public String getTitle() {
		return mTitle;
	}
	
	public int getType(){
		return mType;
	}

	public String getUrl() {
		return mUrl;
	}

	public String getUser() {
		return mUser;
	}

	public void setBrowserc(int mBrowsec) {
		this.mBrowsec = mBrowsec;
	}

	public void setId(String mId) {
		this.mId = mId;
	}

	public void setImg(String mImg) {
		this.mImg = mImg;
	}

	public void setOtime(String mOtime) {
		this.mOtime = mOtime;
	}

	public void setRecoverc(int mRecoverc) {
		this.mRecoverc = mRecoverc;
	}

	public void setSource(String mSource) {
		this.mSource = mSource;
	}

	public void setSummary(String mSummary) {
		this.mSummary = mSummary;
	}

	public void setTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	public void setType(int mType) {
		this.mType = mType;
	}

	public void setUrl(String mUrl) {
		this.mUrl = mUrl;
	}

	public void setUser(String mUser) {
		this.mUser = mUser;
	}

}
