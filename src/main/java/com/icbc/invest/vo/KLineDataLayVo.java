/*
 * Holds the news entries drawn on a K-line chart and a lookup from each entry's type to its label
 * text; the getters return the live collections, so callers fill and read them in place.
 */
package com.icbc.invest.vo;

import com.icbc.invest.Rectangle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * K线资讯列表: 每条资讯的类型、标题、日期和链接, 以及类型对应的标签名.
 */
public class KLineDataLayVo {

	private List<DataLayItem> items = new ArrayList<DataLayItem>();
	/** 类型 -> 标签名 */
	private Map<String, String> map = new HashMap<String, String>();

	/**
	 * Empties entries and labels together, so a reload cannot keep labels left over from the
	 * previous set.
	 */
	public void clear() {
		items.clear();
		map.clear();
	}

	public List<DataLayItem> getItems() {
		return items;
	}

	public Map<String, String> getMap() {
		return map;
	}

	public class DataLayItem {
		public String newsid;
		public String type;
		public String title;
		public String newsDate;
		/** 显示用的日期 */
		public String foramtDate;
		public String url;
		/** 绘制时记录的点击区域 */
		public Rectangle rect;
	}
}
