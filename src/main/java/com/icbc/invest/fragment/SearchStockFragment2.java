/*
 * Lists the recently viewed stocks, keeping only entries the spreads manager has subscribed and
 * online, and hands the result to its handler, which fills the list view. onCreateView finds the
 * view first. onActivityCreated then reads the colour theme from the host activity and builds the
 * list at once, because the handler needs both when it sets up the adapter.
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

public class SearchStockFragment2 extends BaseFragment {

	/**
	 * The handler binds to the looper of the thread that builds the fragment. loadSearchList posts
	 * its result here and never touches the list view directly.
	 */
	public Handler handler = new SearchFragmentHandler2(this);
	
	ListView listView;
	ListThemeColors themeConfig;

	private SpreadsManager spreadsManager;

	public void initViews(View currentView) {
		spreadsManager = SpreadsManager.getInstance();
		listView = (ListView) currentView
				.findViewById(R.id.search_fragment_listview2);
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
		// The cast ties this fragment to a SearchStockWarnScreen host. The theme must be set
		// before loadSearchList, since the handler uses its divider colour.
		themeConfig = ((SearchStockWarnScreen) getActivity())
				.getColorTheme();
		loadSearchList();
	}

	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View currentView = inflater.inflate(R.layout.search_fragment_2, null);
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

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 创建我的屏蔽列表
	 */
	public void loadSearchList() {
		// Before onCreateView has set the list view, the call builds and sends nothing.
		if (listView != null) {
			ArrayList<StaticData8084> mList = new ArrayList<StaticData8084>();

			int itemCount = AppState.recentCodes.size();
			Vector<String> itemList = AppState.recentCodes;

			for (int i = 0; i < itemCount; i++) {
				String stock = itemList.elementAt(i);
				// Each stored entry splits into code, kind, name and sign at indexes 0 to 3. Kind
				// and sign must parse as integers, or parseInt throws.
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
				// contains takes the sign before the kind, the reverse order of getmSpreads. An
				// entry is kept only when contains returns 1, a spreads record exists, and its
				// online value is non-zero.
				if (spreadsManager.contains(proCode, Integer.parseInt(signs),
						Integer.parseInt(proKinds)) == 1
						&& value != null && value.getOnLine() !=0) {
					StaticData8084 item = new StaticData8084();
					item.setProCode(proCode);
					item.setProName(proName);
					item.setProKinds(proKinds);
					item.setSigns(signs);
					mList.add(item);
				}
			}

			// An empty result still sends message 0, so the list view is reset to an empty
			// adapter.
			Message msg = handler.obtainMessage(0, mList);
			handler.sendMessage(msg);
		}
	}
}
