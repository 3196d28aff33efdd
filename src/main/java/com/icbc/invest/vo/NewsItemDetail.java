/*
 * Holds one news item's detail fields behind getters only; the class has no setter or constructor
 * that assigns them.
 */
package com.icbc.invest.vo;

public class NewsItemDetail {
	private int NewsId;
	private String Title;
	private String Content,Time,Source,NickName;
	
	public String getContent() {
		return Content;
	}
	public int getNewsId() {
		return NewsId;
	}
	public String getNickName() {
		return NickName;
	}
	public String getSource() {
		return Source;
	}
	public String getTime() {
		return Time;
	}
	public String getTitle() {
		return Title;
	}
	
	
}
