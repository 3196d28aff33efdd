/*
 * Shows one detail record in a table view. It reads title, date, type, newsid and url from the
 * fragment's parameters and maps the type string to a command id. It then requests that url and,
 * when the response arrives, decodes the UTF-8 body into the matching value object and passes the
 * result to the table view. The fields filled while the request is built are read again in
 * httpCompleted. onCreateView must run before any response or clear, since those use
 * mDataTableView.
 */
package com.icbc.invest.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.icbc.invest.R;
import com.icbc.invest.ctrl.KlineDataTableView;
import com.icbc.invest.net.Request;
import com.icbc.invest.net.Response;
import com.icbc.invest.view.base.BaseFragment;
import com.icbc.invest.vo.KLineCjhbVo;
import com.icbc.invest.vo.KLineDzjyVo;
import com.icbc.invest.vo.KLineDzjyVo.DzjyItem;
import com.icbc.invest.vo.KLineGdzjcVo;
import com.icbc.invest.vo.KLineGdzjcVo.GdzjcItem;
import com.icbc.invest.vo.KLineRzrqVo;
import com.icbc.invest.vo.KLineRzrqVo.RzrqItem;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class KLineDataLayFragment extends BaseFragment{
	private String url;
	private String newsid;
	private KlineDataTableView mDataTableView;
	private String title;
	private String newsDate;
	private String type;
	private String stockName;// 股票名称
	private String stockCode;// 股票代码
	
	@Override
	public void update() {
		
	}

	/**
	 * The command id chosen in requestDataAfterShow or init decides the branch: type "2" gives
	 * 922, "1" gives 923, "3" gives 925 and "4" gives 924. Any other id, or a null response,
	 * leaves the table unchanged.
	 */
	@Override
	public void httpCompleted(Response response) {
		if(response == null)
			return;
		if(response.getCommId() == 922){
			byte[] xmlBytes = response.getData();
			KLineRzrqVo vo = new KLineRzrqVo();
			try {
				vo.decode(new String(xmlBytes, "UTF-8"));
				List<RzrqItem> list = vo.getItems();
				RzrqItem mRzrqItem = null;
				for (RzrqItem item : list) {
					// The first item whose newsid matches wins. If none matches or the list is
					// empty, the table setter receives null.
					if (item.newsid.equals(newsid)) {
						mRzrqItem = item;
						break;
					}
				}
				mDataTableView.setRzrqItemInformation(type, title, newsDate, mRzrqItem);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		}else if(response.getCommId() == 923){
			byte[] xmlBytes = response.getData();
			KLineCjhbVo vo = new KLineCjhbVo();
			try {
				vo.decode(new String(xmlBytes, "UTF-8"));
				// Unlike the other branches, this one passes the whole decoded object plus newsid
				// instead of a single matched item.
				mDataTableView.setCjhbVo(type, title, newsDate, vo, newsid);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}else if(response.getCommId() == 925){
			byte[] xmlBytes = response.getData();
			KLineDzjyVo vo = new KLineDzjyVo();
			try {
				vo.decode(new String(xmlBytes, "UTF-8"));
				List<DzjyItem> list = vo.getItems();
				DzjyItem mDzjyItem = null;
				for (DzjyItem item : list) {
					if (item.newsid.equals(newsid)) {
						mDzjyItem = item;
						break;
					}
				}
				mDataTableView.setDzjyItemInformation(type, title, newsDate, mDzjyItem );
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}else if(response.getCommId() == 924){
			byte[] xmlBytes = response.getData();
			KLineGdzjcVo vo = new KLineGdzjcVo();
			try {
				vo.decode(new String(xmlBytes, "UTF-8"));
				List<GdzjcItem> list = vo.getItems();
				GdzjcItem mGdzjcItem = null;
				for (GdzjcItem item : list) {
					if (item.newsid.equals(newsid)) {
						mGdzjcItem = item;
						break;
					}
				}
				mDataTableView.setGdzjcItemInformation(type, title, newsDate,
						mGdzjcItem);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void clearDataBeforeShow() {
		// Relies on mDataTableView having been assigned in onCreateView.
		mDataTableView.clear();
	}

	@Override
	public void requestDataAfterShow() {
		// Re-reads the parameters so that a re-shown fragment requests the current record, not the
		// one captured in init.
		Bundle bundle = getParams();
		title = bundle.getString("title");
		newsDate = bundle.getString("newsDate");
		type = bundle.getString("type");
		newsid = bundle.getString("newsid");
		url =bundle.getString("url");
		
		stockName=bundle.getString("name");
		stockCode=bundle.getString("code");
		
		// type must be non-null here. A value other than "1" to "4" sends no request, so
		// httpCompleted never fills the table.
		if(type.equals("2")){
			requestByUrl(url, 922, true);
		} else if(type.equals("1")){
			requestByUrl(url, 923, true);
		} else if(type.equals("3")){
			requestByUrl(url, 925, true);
		} else if(type.equals("4")){
			requestByUrl(url, 924, true);
		}
	}
	
	public void init(){
		// Builds every Request in requestByUrl, so it must be set before the first request below.
		screenId = 2102;
		Bundle bundle = getParams();
		title = bundle.getString("title");
		newsDate = bundle.getString("newsDate");
		type = bundle.getString("type");
		newsid = bundle.getString("newsid");
		url =bundle.getString("url");
		
		stockName=bundle.getString("name");
		stockCode=bundle.getString("code");
		
		if(type.equals("2")){
			requestByUrl(url, 922, true);
		} else if(type.equals("1")){
			requestByUrl(url, 923, true);
		} else if(type.equals("3")){
			requestByUrl(url, 925, true);
		} else if(type.equals("4")){
			requestByUrl(url, 924, true);
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so the table view exists by the time a response can arrive.
		init();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_kline_data, container, false);
		mDataTableView = (KlineDataTableView)view.findViewById(R.id.fragment_kline_data_layout_table);
		return view;
	}
	
	public void requestByUrl(String url, int commId, boolean isJuhuaHide) {
		// A null url or one shorter than five characters is skipped without notice, and no
		// response follows.
		if (url != null && url.length() >= 5) {
			Request request = new Request(url, commId, screenId);
			sendRequest(request, isJuhuaHide);
		}
	}
}
