/*
 * Column names and per-type constants for the database table that marks news items as read, keyed
 * by news type and item id with an insert time; the _ID column comes from BaseColumns.
 */
package com.icbc.invest.rms;

import android.provider.BaseColumns;

/**
 * 标记新闻已读
 *
 */
public class NewsReadMarkEntry implements BaseColumns {
	public static final String TABLE_NAME = "read_marks";
	/** 消息类型 */
	public static final String TYPE = "news_type";
	/** 消息id */
	public static final String ITEM_ID = "item_id";
	/** 插入时间 */
	public static final String TIME = "time";
	
	/** 表中存放上限 */
	public static final int MAX_COUNT_PER_TYPE = 300;
	
	public static final int TYPE_MAIN_DYNAMIC = 0;
	/** 新闻头条 */
	public static final int TYPE_HEADLINE = 1;
}
