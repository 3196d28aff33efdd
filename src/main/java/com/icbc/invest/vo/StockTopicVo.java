/*
 * Parses a paged topic list response. decode expects a JSON array whose first element holds a
 * header object (error code, page links, column types) and a data array of topics, and it decodes
 * each topic through StockTopic.decodeFromJSON. Results accumulate in this instance and are read
 * back through the getters, while mCurPage is set only by the caller through setCurPage.
 */
package com.icbc.invest.vo;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StockTopicVo {
	private final String ATTRI_HEADER = "header";
	private final String ATTRI_DATA = "data";
	private String mCurPage;
	private int mError;
	private String mFirstPage;
	private String mLastPage;
	private String mNextPage;
	/**
	 * Maps a column type number to its name, and a repeated type keeps the name from the later
	 * entry. decode fills this map, but no getter here exposes it.
	 */
	private HashMap<Integer, String> mTypes;
	/**
	 * Each decode call appends to this list, and nothing in the class clears it, so decoding twice
	 * into one instance keeps both batches.
	 */
	private ArrayList<StockTopic> mTopics;

	public StockTopicVo() {
		mCurPage = null;
		mTypes = new HashMap<Integer, String>();
		mTopics = new ArrayList<StockTopic>();
	}

	/**
	 * Errors are printed and swallowed, so whatever was parsed before a JSONException stays in
	 * place. An empty root array throws at element 0. A header without "columns" adds no types,
	 * and "data" is still read.
	 */
	public void decode(String str) {
		try {
			JSONArray jaRoot = new JSONArray(str);
			JSONObject joRoot = jaRoot.getJSONObject(0);
			if (!joRoot.isNull(ATTRI_HEADER)) {
				JSONObject joHeader = joRoot.getJSONObject(ATTRI_HEADER);
				mError = joHeader.optInt("error");
				mFirstPage = joHeader.optString("firstPage");
				mLastPage = joHeader.optString("lastPage");
				mNextPage = joHeader.optString("nextPage");
				JSONArray ja = joHeader.optJSONArray("columns");
				if (ja != null) {
					for (int i = 0; i < ja.length(); i++) {
						JSONObject jo = ja.getJSONObject(i);
						int type = jo.optInt("type");
						String typeName = jo.optString("typeName");
						mTypes.put(type, typeName);
					}
				}
			}
			if (!joRoot.isNull(ATTRI_DATA)) {
				// optJSONArray gives null when data is present but is not an array, so an
				// object-valued data yields no topics and throws no exception.
				JSONArray ja = joRoot.optJSONArray(ATTRI_DATA);
				if (ja != null) {
					for (int i = 0; i < ja.length(); i++) {
						StockTopic st = new StockTopic();
						st.decodeFromJSON(ja.getJSONObject(i));
						mTopics.add(st);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getCurPage() {
		return mCurPage;
	}

	public int getError() {
		return mError;
	}

	public String getFirstPage() {
		return mFirstPage;
	}

	public String getLastPage() {
		return mLastPage;
	}

	public String getNextPage() {
		return mNextPage;
	}

	/**
	 * Returns the list itself, so changes the caller makes show up in this object.
	 */
	public ArrayList<StockTopic> getTopics() {
		return mTopics;
	}

	public void setCurPage(String pageStr) {
		this.mCurPage = pageStr;
	}
}
