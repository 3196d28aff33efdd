/*
 * Lists the user's saved stocks, taking the logged-in or the visitor list. It keeps only entries
 * the spreads manager has subscribed and online, then hands the result to its handler, which fills
 * the list view. onCreateView finds the view and onActivityCreated reads the colour theme from the
 * host activity. loadSearchList needs both set, because the handler reads them when it builds the
 * adapter.
 */
package com.icbc.invest.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.icbc.invest.AppState;
import com.icbc.invest.BaseFragment;
import com.icbc.invest.R;
import com.icbc.invest.model.Spreads;
import com.icbc.invest.model.SpreadsManager;
import com.icbc.invest.model.StockUtils;
import com.icbc.invest.net.ResponsePacket;
import com.icbc.invest.util.theme.ListThemeColors;
import com.icbc.invest.view.SearchStockWarnScreen;
import com.icbc.invest.vo.StaticData8084;

import java.util.ArrayList;
import java.util.Vector;

public class SearchStockFragment1 extends BaseFragment {

	/**
	 * The handler binds to the looper of the thread that builds the fragment. loadSearchList posts
	 * its result here and never touches the list view directly.
	 */
	public Handler handler = new SearchFragmentHandler1(this);

	ListView listView;
	ListThemeColors themeConfig;

	private SpreadsManager spreadsManager;

	public void initViews(View currentView) {
		spreadsManager = SpreadsManager.getInstance();
		listView = (ListView) currentView
				.findViewById(R.id.search_fragment_listview1);
	}

	@Override
	public void onResponse(ResponsePacket h) {

	}

	@Override
	public void onError(Exception error) {

	}

	@Override
	public void loadWithArguments() {

	}

	@Override
	public void loadData() {

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The cast ties this fragment to a SearchStockWarnScreen host; any other activity throws
		// ClassCastException here.
		themeConfig = ((SearchStockWarnScreen) getActivity())
				.getColorTheme();

	}

	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View currentView = inflater.inflate(R.layout.search_fragment_1, null);
		initViews(currentView);
		return currentView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onPause() {
		super.onPause();

	}

	/**
	 * 创建我的关注列表
	 */
	public void loadSearchList() {
		ArrayList<StaticData8084> mList = new ArrayList<StaticData8084>();

		// 登录后与登录前使用不同的自选股列表
		int itemCount = 0;
		// Which list is read depends on the login state at the moment of the call. The loop reads
		// the size once, so the list should not shrink while it runs.
		Vector<String> itemList = null;
		if (AppState.isLoggedIn()) {
			itemCount = AppState.loginFreeStocks.size();
			itemList = AppState.loginFreeStocks;
		} else {
			itemCount = AppState.visitorFreeStocks.size();
			itemList = AppState.visitorFreeStocks;
		}

		for (int i = 0; i < itemCount; i++) {
			String stock = itemList.elementAt(i);
			// Each stored entry splits into code, kind, name and sign at indexes 0 to 3. Kind and
			// sign must parse as integers, or parseInt throws.
			String[] spl = StockUtils.parseString(stock);
			String proCode = spl[0];
			String proKinds = spl[1];
			String proName = spl[2];
			String signs = spl[3];

			// 只保留已订阅且在线的股票
			if (spreadsManager == null) {
				spreadsManager = SpreadsManager.getInstance();
			}
			Spreads value = this.spreadsManager.getmSpreads(proCode,
					Integer.parseInt(proKinds), Integer.parseInt(signs));
			// contains takes the sign before the kind, the reverse order of getmSpreads. An entry
			// is kept only when contains returns 1, a spreads record exists, and its online value
			// is non-zero.
			if (spreadsManager.contains(proCode, Integer.parseInt(signs),
					Integer.parseInt(proKinds)) == 1
					&& value != null && value.getOnLine() !=0 ) {
				StaticData8084 item = new StaticData8084();
				item.setProCode(proCode);
				item.setProName(proName);
				item.setProKinds(proKinds);
				item.setSigns(signs);
				mList.add(item);
			}
		}

		// An empty result still sends message 0, so the list view is reset to an empty adapter
		// rather than left stale.
		Message msg = handler.obtainMessage(0, mList);
		handler.sendMessage(msg);

	}

}
