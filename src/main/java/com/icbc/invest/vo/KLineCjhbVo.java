/*
 * Holds one decoded trading-report answer. decode parses the first element of the JSON array,
 * keeps the header's error and unit, and turns each data entry into a CjhbItem with its branch
 * rows as MinData. Results accumulate in items, which the getter returns directly.
 */
package com.icbc.invest.vo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 成交回报 (龙虎榜) 数据: [{"header":{"error":"","dw":"万元"},"data":[{"newsid":..,"jzrq":..,
 * "zdfname":..,"zdfvalue":..,"list":[{"yybmc":..,"mrje":..,"mcje":..}]}]}]
 */
public class KLineCjhbVo {

	private List<CjhbItem> items = new ArrayList<CjhbItem>();
	private String errorType;
	/** 金额单位 */
	private String dw;

	public void decode(String str) {
		// Cleared first, so a failed decode leaves only the items parsed before the failure, not
		// those of the previous answer.
		items.clear();
		try {
			// Any text before the first '[' is skipped; with no '[' indexOf gives -1, substring
			// throws, and the catch leaves items empty.
			JSONObject entry = new JSONArray(str.substring(str.indexOf("["))).getJSONObject(0);
			JSONObject header = entry.getJSONObject("header");
			errorType = header.optString("error");
			dw = header.optString("dw");
			JSONArray data = entry.getJSONArray("data");
			for (int i = 0, len = data.length(); i < len; i++) {
				JSONObject d = data.getJSONObject(i);
				CjhbItem itm = new CjhbItem();
				itm.newsid = d.optString("newsid");
				itm.jzrq = d.optString("jzrq");
				itm.zdfname = d.optString("zdfname");
				itm.zdfvalue = d.optString("zdfvalue");
				JSONArray list = d.optJSONArray("list");
				// A missing list counts as zero branch rows.
				for (int j = 0, n = list == null ? 0 : list.length(); j < n; j++) {
					JSONObject m = list.getJSONObject(j);
					MinData md = new MinData();
					md.yybmc = m.optString("yybmc");
					md.mrje = m.optString("mrje");
					md.mcje = m.optString("mcje");
					itm.minDataItems.add(md);
				}
				items.add(itm);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public String getErrorType() {
		return errorType;
	}

	public String getDw() {
		return dw;
	}

	public List<CjhbItem> getItems() {
		return items;
	}

	public class CjhbItem {
		public String newsid;
		/** 截止日期 */
		public String jzrq;
		/** 涨跌幅名称 */
		public String zdfname;
		/** 涨跌幅数值 */
		public String zdfvalue;
		/** 营业部明细 */
		public List<MinData> minDataItems = new ArrayList<MinData>();
	}

	public class MinData {
		/** 营业部名称 */
		public String yybmc;
		/** 买入金额 */
		public String mrje;
		/** 卖出金额 */
		public String mcje;
	}
}
