/*
 * Holds one news item decoded from a JSON object.
 */
package com.icbc.invest.vo;

import org.json.JSONObject;

public class XxdlItem {
	private String mId;
	private String mImg;
	private String mOtime;
	private String mSource;
	private String mSummary;
	private String mTitle;
	private String mUrl;

	/**
	 * The only way to fill the fields, since there are no setters, and every getter returns null
	 * until it runs. Each call overwrites all seven fields, and a missing key yields an empty
	 * string. Unlike StockTopic.decodeFromJSON it returns nothing, so calls cannot be chained.
	 */
	public void decodeFromJSON(JSONObject jo) {
		mId = jo.optString("id");
		mSummary = jo.optString("summary");
		mTitle = jo.optString("title");
		mOtime = jo.optString("otime");
		mSource = jo.optString("source");
		mImg = jo.optString("img");
		mUrl = jo.optString("url");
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

	public String getSource() {
		return mSource;
	}

	public String getSummary() {
		return mSummary;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getUrl() {
		return mUrl;
	}

}
