/*
 * Parses a paged news response. decode takes a JSON array string, reads paging values from the
 * header object of its first element, and turns each entry of that element's data array into an
 * SsjpItem. The getters then expose the results. Before decode runs, the strings are null, the
 * counts zero and the list empty.
 */
package com.icbc.invest.vo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SsjpNewsVo {
	private final String ATTRI_HEADER="header";
	private final String ATTRI_DATA="data";
	private int mError=0;			// 错误码,0 成功，非0 错误
	private String mFirstPage=null;	// 首页的页码 
	private String mLastPage=null;	// 末页的页码
	private String mPrePage=null;	// 上一页的页码
	private String mNextPage=null;	// 下一页的页码
	private int mTotalSize=0;		// 总记录数
	private int mTotalPage=0;		// 总页数
	private ArrayList<SsjpItem> mNews=new ArrayList<SsjpItem>();
	
	public SsjpNewsVo(){}
	
	/**
	 * 解析新闻资讯数据
	 * @param strVo   要解析的JSON字符串
	 */
	public void decode(String strVo){
		try {
			// Only element 0 is read; an empty array or text that is not an array throws
			// JSONException, which is caught below.
			JSONObject item=new JSONArray(strVo).getJSONObject(0);//JSON转换为对象
			// isNull is true for a missing key and for JSON null alike, so in both cases the
			// header fields keep their earlier values.
			if(!item.isNull(ATTRI_HEADER)){
				JSONObject headObj=item.getJSONObject(ATTRI_HEADER);//得到节点下的数据
				//得到报头中的数据
				mError=headObj.optInt("error");
				mFirstPage=headObj.optString("first");
				mLastPage=headObj.optString("last");
				mPrePage=headObj.optString("pre");
				mNextPage=headObj.optString("next");
				mTotalSize=headObj.optInt("totalsize");
				mTotalPage=headObj.optInt("totalpage");
			}
			if(!item.isNull(ATTRI_DATA)){
				// optJSONArray returns null when data holds something other than an array, for
				// example an object, so nothing is added.
				JSONArray dataAry=item.optJSONArray(ATTRI_DATA);//得到DATA节点下的数据
				if(dataAry!=null){
					//得到所有新闻数据
					for (int i = 0; i < dataAry.length(); i++) {
						SsjpItem item2=new SsjpItem();
						item2.decodeFromJSON(dataAry.getJSONObject(i));
						// mNews is never cleared, so a second call to decode appends its items
						// after those of the first.
						mNews.add(item2);
					}
				}
			}
		} catch (JSONException e) {
			// Parsing stops at the first error; fields and items read before it stay set.
			e.printStackTrace();
		}
	}

	/**
	 * 得到错误码 ,0表示无错，非0表示服务器端发生错误
	 * @return
	 */
	public int getError() {
		return mError;
	}

	/**
	 * 得到首页的页码
	 * @return
	 */
	public String getFirstPage() {
		return mFirstPage;
	}

	/**
	 * 得到末页的页码
	 * @return
	 */
	public String getLastPage() {
		return mLastPage;
	}

	/**
	 * 得到新闻列表
	 * @return
	 */
	public ArrayList<SsjpItem> getNews() {
		// The live list is returned, so changes the caller makes to it alter this object.
		return mNews;
	}

	/**
	 * 得到下一页页码
	 * @return
	 */
	public String getNextPage() {
		return mNextPage;
	}

	/**
	 * 得到上一页页码
	 * @return
	 */
	public String getPrePage() {
		return mPrePage;
	}

	/**
	 * 得到总页数
	 * @return
	 */
	public int getTotalPage() {
		return mTotalPage;
	}

	/**
	 * 得到总记录
	 * @return
	 */
	public int getTotalSize() {
		return mTotalSize;
	}
}
