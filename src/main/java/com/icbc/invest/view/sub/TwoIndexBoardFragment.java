/*
 * Shows two IndexBoard widgets and keeps them filled with market data for the left and right index
 * codes held in Globe. onActivityCreated loads codes, names and types from RmsAdapter, falls back
 * to two default codes when a stored code is empty, and builds mRequestCodes and mStockVos in
 * left-right order. onResume copies the current Globe values into both vectors and calls
 * requestIndex. The reply arrives in httpCompleted, which parses each record and routes the first
 * one to the left board and any later ones to the right. Tapping a board opens MinuteScreen with
 * the matching StockVo.
 */
package com.icbc.invest.view.sub;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.icbc.invest.Globe;
import com.icbc.invest.R;
import com.icbc.invest.model.StockVo;
import com.icbc.invest.net.Request;
import com.icbc.invest.net.Response;
import com.icbc.invest.net.StructRequest;
import com.icbc.invest.net.StructResponse;
import com.icbc.invest.rms.RmsAdapter;
import com.icbc.invest.view.MinuteScreen;
import com.icbc.invest.view.base.BaseFragment;
import com.icbc.invest.vo.MainScreenStockVo;
import com.icbc.invest.widget.IndexBoard;

import java.util.Vector;

/**
 * 两个小表盘组件fragment
 */
public class TwoIndexBoardFragment extends BaseFragment implements View.OnClickListener{
	
	IndexBoard mLeftIndex;
	IndexBoard mRightIndex;
	/**
	 * Index 0 is the left board and index 1 the right; both vectors are kept in the same order.
	 */
	Vector<String> mRequestCodes;
	Vector<StockVo> mStockVos;
	
	private void init() {
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View contentView = inflater.inflate(2130903338, container, false);
		mLeftIndex = (IndexBoard) contentView.findViewById(R.id.index_left);
		mRightIndex = (IndexBoard) contentView.findViewById(R.id.index_right);
		mLeftIndex.setOnClickListener(this);
		mRightIndex.setOnClickListener(this);
		return contentView;
	}
	
	@Override
	public void onActivityCreated(Bundle arg0) {
		super.onActivityCreated(arg0);
		RmsAdapter rms = RmsAdapter.get();
		//左边小表盘
		Globe.mainLeftCode = rms.getString("LEFT_INDEX_CODE");
		rms.close();
		Globe.mainLeftName = rms.getString("LEFT_INDEX_NAME");
		rms.close();
		Globe.mainLeftType = rms.getInt("LEFT_INDEX_TYPE");
		rms.close();
		//右边小表盘
		Globe.mainRightCode = rms.getString("RIGHT_INDEX_CODE");
		rms.close();
		Globe.mainRightName = rms.getString("RIGHT_INDEX_NAME");
		rms.close();
		Globe.mainRightType = rms.getInt("RIGHT_INDEX_TYPE");
		rms.close();
		// The fallback runs only when the code is empty and replaces the name and type as well,
		// even if those were stored.
		if(TextUtils.isEmpty(Globe.mainLeftCode)){
			Globe.mainLeftCode = "SH000001";
			Globe.mainLeftName = "上证综指";
			Globe.mainLeftType = 0;
		}
		if(TextUtils.isEmpty(Globe.mainRightCode)){
			Globe.mainRightCode = "SZ399001";
			Globe.mainRightName = "深证成指";
			Globe.mainRightType = 0;
		}
		mRequestCodes = new Vector<String>();
		mRequestCodes.add(Globe.mainLeftCode);
		mRequestCodes.add(Globe.mainRightCode);
		mStockVos = new Vector<StockVo>();
		mStockVos.add(new StockVo(Globe.mainLeftName, Globe.mainLeftCode, Globe.mainLeftType, false));
		mStockVos.add(new StockVo(Globe.mainRightName, Globe.mainRightCode, Globe.mainRightType, false));
	}

	
	@Override
	public void onResume() {
		super.onResume();
		// The size checks skip the update when onActivityCreated has not yet filled the vectors;
		// requestIndex is still called either way.
		if(mRequestCodes != null && mRequestCodes.size() == 2) {
			mRequestCodes.set(0, Globe.mainLeftCode);
			mRequestCodes.set(1, Globe.mainRightCode);
		}
		if(mStockVos != null && mStockVos.size() == 2) {
			mStockVos.set(0, new StockVo(Globe.mainLeftName, Globe.mainLeftCode, Globe.mainLeftType, false));
			mStockVos.set(1, new StockVo(Globe.mainRightName, Globe.mainRightCode, Globe.mainRightType, false));
		}
	    //启动请求两个小表盘数据
		requestIndex();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void beforeHidden() {
		super.beforeHidden();
	}
	
	@Override
	public void httpCompleted(Response response) {
		int pipeIndex = response.getPipeIndex();
		byte data[] = response.getData(2955);
		// Replies on any other pipe index, or without a block for the 2955 type, are ignored.
		if (data == null || pipeIndex != 3001) {
			return;
		}
		StructResponse sr = new StructResponse(data);
		// Reads must follow the reply layout exactly: three header shorts, a count, then per
		// record a code, a skipped string, two bytes and six ints, of which the first, third and
		// sixth are kept. Dropping any read shifts every later field.
		sr.readShort(); // 请求类型
		sr.readShort(); // 信息类型
		sr.readShort(); // 第几屏
		int count = sr.readShort();
		for (int i = 0; i < count; i++) {
			MainScreenStockVo vo = new MainScreenStockVo(getActivity());
			String stockCode = sr.readString();
			sr.readString();
			int decl = sr.readByte(); // 小数位
			sr.readByte();  //股票类型
			int zs = sr.readInt();          //昨收
			sr.readInt();
			int zxprice = sr.readInt(); //最新点位
			sr.readInt();
			sr.readInt();
			int cje = sr.readInt();  //成交额
			vo.setStockCode(stockCode);
			// The name is taken by position, so this relies on the reply listing records in
			// request order.
			vo.setStockName(mStockVos.get(i).getName());
			vo.setDecl(decl);
			vo.setZs(zs);
			vo.setZxData(zxprice);
			vo.setCje(cje);
			// Record 0 fills the left board and every later record overwrites the right board.
			if (i == 0) {
				mLeftIndex.setData(vo);
			} else {
				mRightIndex.setData(vo);
			}
		}
	}

	/**
	 * 界面显示后请求小表盘数据
	 */
	@Override
	public void requestDataAfterShow() {
		requestIndex();
	}
	
	/**
	 * 请求小表盘数据
	 * 
	 */
	final void requestIndex() {
		// Writes 107 and a header value of 0, then the code vector. The pipe index 3001 set below
		// is the value httpCompleted checks.
		StructRequest sr = new StructRequest(2955);
		sr.writeShort(107);
		sr.writeShort(0); // 头报文
		sr.writeVector(mRequestCodes);
		Request re = new Request(sr, 1000);
		re.setPipeIndex(3001);
		sendRequest(re, false);
		sr.close();
	}
	
	@Override
	public void clearDataBeforeShow() {
		
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.index_left:
			Bundle bundle = new Bundle();
			// The StockVo travels as a Parcelable under "stock_vo", so MinuteScreen opens on the
			// same code, name and type the board was requested with.
			bundle.putParcelable("stock_vo", mStockVos.get(0));
			intent.putExtras(bundle);
			intent.setClass(getActivity(),MinuteScreen.class);
			startActivity(intent);
			break;
		case R.id.index_right:
			Bundle bundle1 = new Bundle();
			bundle1.putParcelable("stock_vo", mStockVos.get(1));
			intent.putExtras(bundle1);
			intent.setClass(getActivity(),MinuteScreen.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 定时刷新小表盘数据
	 */
	static class RefreshRunnable implements Runnable {

		/**
		 * Holds the fragment so run can call its package-private requestIndex and resend the
		 * request for both boards.
		 */
		final TwoIndexBoardFragment owner;
		
		RefreshRunnable (TwoIndexBoardFragment owner) {
			this.owner = owner;
		}
		
		@Override
		public void run() {
			owner.requestIndex();
		}

	}
}
