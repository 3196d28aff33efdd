/*
 * Decodes a shareholder holding-change reply into a list of items plus the header's error text.
 * Each call clears the list first, reads only the first element of the outer array, and stores
 * every field as a string. Errors are printed and swallowed, so a list cut short by a bad entry
 * keeps the items parsed before it.
 */
package com.icbc.invest.vo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 股东增减持数据: [{"header":{"error":""},"data":[{"newsid":..,"gdmc":..,"bdfx":..,...}]}]
 */
public class KLineGdzjcVo {

	private List<GdzjcItem> items = new ArrayList<GdzjcItem>();
	private String errorType;

	public void decode(String str) {
		items.clear();
		try {
			// Anything before the first '[' is skipped. Without a '[', substring throws, and the
			// catch leaves the list empty.
			JSONObject entry = new JSONArray(str.substring(str.indexOf("["))).getJSONObject(0);
			// A failure before this line leaves errorType holding the value from the last decode.
			errorType = entry.getJSONObject("header").optString("error");
			JSONArray data = entry.getJSONArray("data");
			// Items are added in the order the data array gives them; no sorting or filtering is
			// done.
			for (int i = 0, len = data.length(); i < len; i++) {
				JSONObject d = data.getJSONObject(i);
				GdzjcItem itm = new GdzjcItem();
				itm.newsid = d.optString("newsid");
				itm.gdmc = d.optString("gdmc");
				itm.gdlx = d.optString("gdlx");
				itm.bdfx = d.optString("bdfx");
				itm.bdsl = d.optString("bdsl");
				itm.bdjz = d.optString("bdjz");
				itm.zzgb = d.optString("zzgb");
				items.add(itm);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public String getErrorType() {
		return errorType;
	}

	public List<GdzjcItem> getItems() {
		return items;
	}

	public class GdzjcItem {
		public String newsid;
		/** 股东名称 */
		public String gdmc;
		/** 股东类型 */
		public String gdlx;
		/** 变动方向 */
		public String bdfx;
		/** 变动数量 */
		public String bdsl;
		/** 变动均价 */
		public String bdjz;
		/** 占总股本比例 */
		public String zzgb;
	}
}
