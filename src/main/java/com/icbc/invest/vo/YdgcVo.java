/*
 * Holds one topic entry for display. fromJSON copies eleven keys into string fields and resets the
 * shown flag, and the getters shape values for a list row, such as the time part of otime and a
 * footer with reply, view and time.
 */
package com.icbc.invest.vo;

import android.text.TextUtils;

import org.json.JSONObject;

public class YdgcVo {
	String browsec;
	String id;
	String img;
	String otime;
	String recoverc;
	String source;
	String summary;
	String title;
	String type;
	String url;
	String user;
	/**
	 * fromJSON sets this to false and the class has no setter, so only code in the same package
	 * can mark the entry as shown.
	 */
	boolean hasShowed;

	public YdgcVo fromJSON(JSONObject ydgc) {
		id = ydgc.optString("id");
		summary = ydgc.optString("summary");
		title = ydgc.optString("title");
		otime = ydgc.optString("otime");
		source = ydgc.optString("source");
		img = ydgc.optString("img");
		url = ydgc.optString("url");
		recoverc = ydgc.optString("recoverc");
		browsec = ydgc.optString("browsec");
		user = ydgc.optString("user");
		type = ydgc.optString("type");
		hasShowed = false;

		return this;
	}

	public String getBrowsec() {
		return browsec;
	}

	/**
	 * Joins getRecoverc, getBrowsec and the trimmed getOtime with four-space gaps; for example
	 * recoverc "3", browsec "12" and otime "x 10:15" give "回复:3    浏览:12    10:15".
	 */
	public String getGroupEnd() {
		StringBuffer buf = new StringBuffer();
		buf.append("回复:").append(getRecoverc()).append("    浏览:")
				.append(getBrowsec()).append("    ").append(getOtime());
		return buf.toString();
	}

	public String getId() {
		return id;
	}

	public String getImg() {
		return img;
	}

	/**
	 * Keeps the text after the first space. When there is no space, indexOf gives -1, the start
	 * becomes 0 and the whole string is returned.
	 */
	public String getOtime() {
		return otime == null ? null : otime.substring(otime.indexOf(" ") + 1,
				otime.length());
	}

	public String getRecoverc() {
		return recoverc;
	}

	public String getSource() {
		return source;
	}

	public String getSummary() {
		return summary;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public String getUser() {
		// A null or empty user is shown as a fixed fallback name.
		return TextUtils.isEmpty(user) ? "大智慧网友" : user;
	}

	public boolean hasShowd() {
		return hasShowed;
	}
}
