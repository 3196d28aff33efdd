/*
 * Parses a block-trade reply into a list of items plus the header's error text. decode clears the
 * list, drops any text before the first '[', takes the first element of the array, and copies each
 * data object's fields as strings. Any parse failure is printed and swallowed, which leaves
 * whatever items were added before the failure.
 */
package com.icbc.invest.vo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 大宗交易数据: [{"header":{"error":""},"data":[{"newsid":..,"jyrq":..,"jg":..,...}]}]
 */
public class KLineDzjyVo {

	private List<DzjyItem> items = new ArrayList<DzjyItem>();
	private String errorType;

	public void decode(String str) {
		items.clear();
		try {
			// If the reply has no '[', indexOf returns -1 and substring throws. The catch absorbs
			// that, and the list stays empty.
			JSONObject entry = new JSONArray(str.substring(str.indexOf("["))).getJSONObject(0);
			// errorType is not reset at the start of decode, so after a parse that fails before
			// this line it keeps the previous call's value.
			errorType = entry.getJSONObject("header").optString("error");
			JSONArray data = entry.getJSONArray("data");
			for (int i = 0, len = data.length(); i < len; i++) {
				JSONObject d = data.getJSONObject(i);
				DzjyItem itm = new DzjyItem();
				// optString returns an empty string for a missing key, so a field absent from the
				// reply becomes "" rather than null.
				itm.newsid = d.optString("newsid");
				itm.jyrq = d.optString("jyrq");
				itm.jg = d.optString("jg");
				itm.cjl = d.optString("cjl");
				itm.cjje = d.optString("cjje");
				itm.mrf = d.optString("mrf");
				itm.mcf = d.optString("mcf");
				itm.drsp = d.optString("drsp");
				itm.zyjbl = d.optString("zyjbl");
				items.add(itm);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public String getErrorType() {
		return errorType;
	}

	public List<DzjyItem> getItems() {
		return items;
	}

	public class DzjyItem {
		public String newsid;
		/** 交易日期 */
		public String jyrq;
		/** 成交价格 */
		public String jg;
		/** 成交量 */
		public String cjl;
		/** 成交金额 */
		public String cjje;
		/** 买入营业部 */
		public String mrf;
		/** 卖出营业部 */
		public String mcf;
		/** 当日收盘价 */
		public String drsp;
		/** 折溢价比率 */
		public String zyjbl;
	}
}
