/*
 * Parses a news list response into header totals and a list of XxdlItem objects. The response is a
 * JSON array whose first element holds a header and a data object containing a dataXxdl array.
 * Fields keep their defaults until decode runs.
 */
package com.icbc.invest.vo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XxdlVo {
	private int mError = 0;
	private int mTotalSize = 0;
	private int mTotalPage = 0;
	private String mXxdlName = null;
	private ArrayList<XxdlItem> mNews = new ArrayList<XxdlItem>();

	public void decode(String str) {
		try {
			JSONArray jaRoot = new JSONArray(str);
			// An empty root array makes getJSONObject(0) throw; the catch prints the trace and
			// leaves every field unchanged.
			JSONObject joRoot = jaRoot.getJSONObject(0);
			if (!joRoot.isNull("header")) {
				JSONObject joHeader = joRoot.getJSONObject("header");
				mError = joHeader.optInt("error");
				mTotalSize = joHeader.optInt("totalsize");
				mTotalPage = joHeader.optInt("totalpage");
				mXxdlName = joHeader.optString("dataXxdl_Name");
			}
			if (!joRoot.isNull("data")) {
				JSONObject joData = joRoot.getJSONObject("data");
				if (joData != null) {
					// getJSONArray throws when dataXxdl is missing or is not an array, so the
					// header values set above stay and mNews keeps its earlier contents.
					JSONArray jaXxdl = joData.getJSONArray("dataXxdl");
					if (jaXxdl != null) {
						// Clearing before the loop lets a repeated decode replace the list. A bad
						// element later in the loop leaves only the items before it.
						mNews.clear();
						for (int i = 0; i < jaXxdl.length(); i++) {
							XxdlItem item = new XxdlItem();
							item.decodeFromJSON(jaXxdl.getJSONObject(i));
							mNews.add(item);
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public int getError() {
		return mError;
	}

	public ArrayList<XxdlItem> getNews() {
		return mNews;
	}

	public int getTotalPage() {
		return mTotalPage;
	}

	public int getTotalSize() {
		return mTotalSize;
	}

	public String getXxdlName() {
		return mXxdlName;
	}
}
