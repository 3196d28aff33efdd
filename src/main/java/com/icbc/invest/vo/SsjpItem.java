/*
 * Holds one news entry as six strings, filled by the six-argument constructor or from a JSON
 * object by decodeFromJSON, then read through getters; SsjpNewsVo creates one for each element of
 * its data array.
 */
package com.icbc.invest.vo;

import org.json.JSONObject;

public class SsjpItem{
	private String mId;
	private String mTitle;
	private String mSummary;
	private String mOtime;
	private String mImg;
	private String mUrl;
	
	public SsjpItem(){}
	
	/**
	 * Arguments run id, summary, title rather than id, title, summary, so passing the second and
	 * third in the wrong order swaps title and summary.
	 */
	public SsjpItem(String id,String summary,String title,String otime,String img,String url){
		mId=id;
		mTitle=title;
		mSummary=summary;
		mOtime=otime;
		mImg=img;
		mUrl=url;
	}
	/**
	 * 解析JOSN数据
	 * @param jsonObj  
	 */
	public void decodeFromJSON(JSONObject jsonObj){
		// optString yields an empty string for a missing key, so absent fields become "" here,
		// while the no-argument constructor alone leaves them null.
		mId=jsonObj.optString("id");
		mTitle=jsonObj.optString("title");
		mSummary=jsonObj.optString("summary");
		mOtime=jsonObj.optString("otime");
		mImg=jsonObj.optString("img");
		mUrl=jsonObj.optString("url");
	}
	/**
	 * 得到缩略id
	 * @return
	 */
	public String getId(){
		return mId;
	}
	/**
	 * 得到新闻图片
	 * @return
	 */
	public String getImg(){
		return mImg;
	}
	/**
	 * 得到新闻发布时间
	 * @return
	 */
	public String getOtime(){
		return mOtime;
	}
	/**
	 * 得到新闻主题
	 * @return
	 */
	public String getSummary(){
		return mSummary;
	}
	/**
	 * 得到新闻标题
	 * @return
	 */
	public String getTitle(){
		return mTitle;
	}
	/**
	 * 得到新闻访问地址
	 * @return
	 */
	public String getUrl(){
		return mUrl;
	}
}
