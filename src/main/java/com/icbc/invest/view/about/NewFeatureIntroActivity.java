/*
 * Shows the new-feature introduction list under a custom header. init inflates the layout, wires
 * the header, pairs each of the ten tip texts with its guide image in a map and hands the list to
 * FeatureListAdapter. The header calls back through onInitMenu for its type and subtitle and
 * through accept for button clicks, where tag 0 closes the screen; the network and menu callbacks
 * do nothing.
 */
package com.icbc.invest.view.about;

import android.content.Context;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.icbc.invest.R;
import com.icbc.invest.stocklist.FeatureListAdapter;
import com.icbc.invest.view.sub.SlideReturnManager;
import com.icbc.invest.widget.CustomHeader;
import com.icbc.invest.widget.HeaderMenuItem;
import com.icbc.invest.widget.HeaderMenuListener;
import com.icbc.invest.widget.ViewPredicate;
import com.icbc.invest.net.ResponsePacket;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 新功能介绍界面
 */
public class NewFeatureIntroActivity extends SlideReturnManager implements ViewPredicate, HeaderMenuListener{
	//Header 头部控件
	private CustomHeader header;
	private RelativeLayout rootLayout;
	private ListView listView;
	/**
	 * Each row is a map with the keys text and imgId, filled in init.
	 */
	private ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
	private String[] texts = { "1.行情页，点击产品价格可进行交易。",
			"2.行情页，旋转手机到横屏可以查看更多信息。",
			"3.分时行情页，点击箭头可以切换同类产品。",
			"4.分时行情页，可以展开和收起实时报价。",
			"5.分时行情页，左右滑动切换分时、K线、产品资料。",
			"6.K线行情页，点击技术指标区域可切换多种指标。",
			"7.K线行情页，点击按钮可以移动K线图。",
			"8.K线行情页，可以查看多种技术指标，切换不同K线。",
			"9.分时页，可旋转手机进行横屏查看。",
			"10.在小组件（小插件）库内选择工银e投资添加至桌面，可以添加自选并实时查看行情。" };
	/**
	 * Kept in the same order as texts: index i of both arrays describes one row.
	 */
	private Integer[] imageIds = { R.drawable.guide_01, R.drawable.guide_02,
			R.drawable.guide_03, R.drawable.guide_04, R.drawable.guide_05,
			R.drawable.guide_06, R.drawable.guide_07, R.drawable.guide_08,
			R.drawable.guide_09, R.drawable.guide_10 };
	@Override
	public void httpCompleted(ResponsePacket result) {
	}
	@Override
	public void update() {
	}
	@Override
	public void destroy() {
	}
	@Override
	public void init() {
		setContentView(R.layout.activity_newfeature);
		header = (CustomHeader) findViewById(R.id.tablelayout_title);
		header.setOnHeaderButtonClickListener(this);
		listView = (ListView) findViewById(R.id.list);
		//Header初始化
		header.initHeader(this, this);
	
		// The bound of 10 needs both arrays to hold at least ten entries, or it throws
		// ArrayIndexOutOfBoundsException; init appends to items, so a second call would duplicate
		// rows.
		for (int i = 0; i < 10; i++) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("text", texts[i]);
			item.put("imgId",imageIds[i]);
			items.add(item);
		}
		FeatureListAdapter adapter = new FeatureListAdapter(NewFeatureIntroActivity.this, items);
		listView.setAdapter(adapter);
		rootLayout = (RelativeLayout)findViewById(R.id.rootlayout);
	}
	@Override
	public void httpException(Exception ex) {
	}
	@Override
	public void onCreateOptionMenu(Menu menu) {
	}
	@Override
	public void onOptionMenuSelect(int position) {
	}
	@Override
	public void onInitMenu(Context context, HeaderMenuItem item) {
		item.type = 4392;
		item.subtitle = "新功能介绍";
	}
	@Override
	public void onBindHeader(CustomHeader header) {
	}
	@Override
	public boolean accept(View view) {
		boolean result = false;
		// The tag is unboxed as an Integer, so a header view with no tag or a non-Integer tag
		// throws instead of returning false.
		int menuId = (Integer) view.getTag();
		switch (menuId) {
		case 0:
			finish();
			result = true;
			break;
		default:
			break;
		}	
		return result;
	}
	@Override
	public void clean() {
		
	}
	
}
