package com.icbc.invest.vo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StockCommentVo{
	//把加载出来的所有数据封装到这些字段
	private final String ATTRI_HEADER="header";					// 报头
	private final String ATTRI_DATA="data";						// 股评内容数据
	// 报头数据
	private int mError;							// 错误码 0：无错误;1：错误
	private String mSeqId;							// 序列号
	private String mDataType;						// 数据类型
	private String mFuncId;							// 功能号
	
	// 分页
	private int mTotalCount;						// 总记录数（总股评条数）
	private int mCurCount;							// 当前记录数（当前股评条数）
	private int mCurPage;							// 当前页
	private int mFirstPage;							// 首页
	private int mLastPage;							// 尾页
	private int mPrePage;							// 上一页
	private int mNextPage;							// 下一页
	
	private ArrayList<StockComment> mComments = new ArrayList<StockComment>();			// 股评内容
	
	public StockCommentVo(){}

	/**
	 * 解析预览股评数据
	 * @param strVo  要解析的JOSN字符串
	 */
	public void decode(String strVo){
		try {
			JSONObject jObj=new JSONObject(strVo);// 转换为JSON对象
			if(!jObj.isNull(ATTRI_HEADER)){
				JSONObject mHeader=jObj.getJSONObject(ATTRI_HEADER);//HEADER下的数据
				mError=mHeader.optInt("error");
				mSeqId=mHeader.optString("seqid");
				mDataType=mHeader.optString("datatype");
				mFuncId=mHeader.optString("funcid");
				
				// optJSONObject returns null when "page" is absent or not an object, so the paging
				// fields are read only when it is present.
				JSONObject mPage=mHeader.optJSONObject("page");//page节点下的数据
				if(mPage!=null){
				mTotalCount=mPage.optInt("totalcount");
				mCurCount=mPage.optInt("count");
				mCurPage=mPage.optInt("cur");
				mFirstPage=mPage.optInt("first");
				mLastPage=mPage.optInt("last");
				mPrePage=mPage.optInt("pre");
				mNextPage=mPage.optInt("next");
				}
			}
			
			if(!jObj.isNull(ATTRI_DATA)){
				// The old list is cleared only when a data node is present; a reply without one
				// keeps the previous comments while header fields are overwritten.
				mComments.clear();
				JSONArray dataAry=jObj.optJSONArray(ATTRI_DATA);
				if(dataAry!=null){ 
					//解析股评数据
					for (int i = 0; i < dataAry.length(); i++) {
						StockComment comment=new StockComment();
						// A non-object entry throws and ends parsing, leaving only the comments
						// decoded before it.
						comment.decodeFromJSON(dataAry.getJSONObject(i));
						mComments.add(comment);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获得股评内容
	 * @return
	 */
	public ArrayList<StockComment> getComments() {
		return mComments;
	}
	
	/**
	 * 获得当前页数的股评条目数
	 * @return
	 */
	public int getCurCount() {
		return mCurCount;
	}
	
	/**
	 * 获得当前页数
	 */
	public int getCurPage() {
		return mCurPage;
	}

	/**
	 * 获得错误码 0 表示成功，非0 表示服务器返回错误
	 * @return
	 */
	public int getError() {
		return mError;
	}

	/**
	 * 获得首页页码
	 * @return
	 */
	public int getFirstPage() {
		return mFirstPage;
	}

	/**
	 * 获得尾页页码
	 * @return
	 */
	public int getLastPage() {
		return mLastPage;
	}

	/**
	 * 获得下一页页码
	 * @return
	 */
	public int getNextPage() {
		return mNextPage;
	}

	/**
	 * 获得前一页页码
	 * @return
	 */
	public int getPrePage() {
		return mPrePage;
	}

	/**
	 * 获得总记录数
	 * @return
	 */
	public int getTotalCount() {
		return mTotalCount;
	}
}
