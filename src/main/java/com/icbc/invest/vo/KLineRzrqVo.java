/*
 * Decodes a margin-trading reply into a list of items plus the header's error text. Each call
 * clears the list first, reads only the first element of the outer array, and stores every field
 * as a string. Errors are printed and swallowed, so a list cut short by a bad entry keeps the
 * items parsed before it.
 */
package com.icbc.invest.vo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 融资融券数据: [{"header":{"error":""},"data":[{"newsid":..,"jzrq":..,"rzye":..,...}]}]
 */
public class KLineRzrqVo {

	private List<RzrqItem> items = new ArrayList<RzrqItem>();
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
				RzrqItem itm = new RzrqItem();
				itm.newsid = d.optString("newsid");
				itm.jzrq = d.optString("jzrq");
				itm.rzye = d.optString("rzye");
				itm.rzmre = d.optString("rzmre");
				itm.rqye = d.optString("rqye");
				itm.rqyl = d.optString("rqyl");
				itm.rqmcl = d.optString("rqmcl");
				items.add(itm);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public String getErrorType() {
		return errorType;
	}

	public List<RzrqItem> getItems() {
		return items;
	}

	public class RzrqItem {
		public String newsid;
		/** 截止日期 */
		public String jzrq;
		/** 融资余额 */
		public String rzye;
		/** 融资买入额 */
		public String rzmre;
		/** 融券余额 */
		public String rqye;
		/** 融券余量 */
		public String rqyl;
		/** 融券卖出量 */
		public String rqmcl;
	}
}
