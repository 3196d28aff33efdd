/*
 * Shows a paged list of text entries for one stock. The entries are fetched with a 2602 request
 * built from the stock code, a type taken from the screen id, and the index and number fields.
 * init() reads the intent extras, wires the header, list and more button, then sends the first
 * request. httpCompleted() reads the reply: it updates totalNum and the paging fields, appends the
 * formatted strings to values and refreshes the adapter. MoreButtonListener and
 * StockInfoListAdapter read totalNum and values directly, so these fields are package-visible.
 */
package com.icbc.invest.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;

import com.icbc.invest.R;
import com.icbc.invest.WindowsManager;
import com.icbc.invest.net.ByteReader;
import com.icbc.invest.net.HttpRequest2;
import com.icbc.invest.net.PacketWriter;
import com.icbc.invest.net.ResponsePacket;
import com.icbc.invest.util.Functions;
import com.icbc.invest.widget.CustomHeader;
import com.icbc.invest.widget.CustomHeader.OnChildClickedListener;
import com.icbc.invest.widget.CustomHeader.TitleCreator;
import com.icbc.invest.widget.CustomHeader.TitleObjects;
import com.icbc.invest.widget.NoScrollListView;

import java.util.ArrayList;

public class StockInfoScreen extends WindowsManager implements
		OnChildClickedListener, TitleCreator {
	private StockInfoListAdapter adapter;
	private NoScrollListView mListView;
	private CustomHeader mTitle;
	private Button moreBtn;
	// derived from screenId in init(): 2200->0, 2300->1, 2400->2, 2500->3
	private int type = 0;
	/**
	 * Paging index sent with each request; -1 until the first reply sets it to the returned value
	 * minus one.
	 */
	private int index = -1;
	/**
	 * Starts at -10; it is reset only when index + number would fall below zero.
	 */
	private int number = -10;
	/**
	 * Total count from the last reply; the more button compares it with values.size().
	 */
	int totalNum;
	ArrayList<String> values = new ArrayList<String>();

	@Override
	public boolean OnChildClick(View view) {
		// Header children are identified by the Integer tag: 3 opens the stock search screen, 0
		// closes this screen, and any other tag is reported as not handled.
		if ((Integer) view.getTag() == 3) {
			changeTo(SearchStockScreen.class);
			return true;
		} else if ((Integer) view.getTag() == 0) {
			finish();
			return true;
		}
		return false;
	}

	@Override
	public void clean() {
	}

	@Override
	public void createTitleObj(Context context, TitleObjects objects) {
		objects.style = 8488;
		objects.mTitle = context.getString(R.string.main_title);
		objects.mListener = StockInfoScreen.this;
	}

	@Override
	public void destroy() {

	}

	@Override
	public void getTitle(CustomHeader mTitle) {
		this.mTitle = mTitle;
	}

	@Override
	public void httpCompleted(ResponsePacket response) {
		switch (response.getRequestCode()) {
		case 1024:
			byte[] datas = response.getData(2602);
			if (datas != null) {
				ByteReader sr = new ByteReader(datas);
				// The reply begins with a short total count; zero means there is nothing to show.
				totalNum = sr.readShort();
				if (totalNum != 0) {
					// The more button is only made visible here when the total reaches 10, so
					// shorter lists never offer further pages.
					if (totalNum >= 10) {
						moreBtn.setVisibility(View.VISIBLE);
					}
					index = sr.readShort() - 1;
					// Clamps the window at zero. For example, a returned value of 5 gives index 4;
					// 4 + (-10) = -6 is below zero, so number becomes 5 and index becomes 0.
					if ((index + number) < 0) {
						number = index + 1;
						index = 0;
					}
					String[] str = sr.readStringList().toArray(new String[0]);
					// Strings are read in reverse and appended to the existing values, so each
					// page adds to the list instead of replacing it.
					for (int i = str.length - 1; i >= 0; i--) {
						str[i] = Functions.formatSpecString(str[i]);
						Functions.Log(str[i]);
						values.add(str[i]);
					}
					adapter.notifyDataSetChanged();
				} else {
					moreBtn.setVisibility(View.GONE);
					showToast(getResources().getString(R.string.nodatas));
				}
			} else {
				showToast(getResources().getString(R.string.nodatas));
				moreBtn.setVisibility(View.GONE);
			}
			break;
		}
	}

	@Override
	public void httpException(Exception e) {

	}

	@Override
	public void init() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Requires both the "stockinfo" and "code" extras; without a bundle, getExtras() returns
		// null and this line throws.
		screenId = bundle.getInt("stockinfo");
		stockCode = bundle.getString("code");
		setContentView(R.layout.stockinfo_layout);
		mTitle = (CustomHeader) findViewById(R.id.sub_title);
		mTitle.create(this, this);
		moreBtn = (Button) findViewById(R.id.more_detail_btn);
		moreBtn.setOnClickListener(new MoreButtonListener(this));
		mListView = (NoScrollListView) findViewById(R.id.stock_info_list);
		adapter = new StockInfoListAdapter(this);
		mListView.setAdapter(adapter);
		// Screen ids other than the four listed keep type at 0.
		switch (screenId) {
		case 2200:
			type = 0;
			break;
		case 2300:
			type = 1;
			break;
		case 2400:
			type = 2;
			break;
		case 2500:
			type = 3;
			break;
		}
		send();
	}

	@Override
	public void onCreateOptionMenu(Menu menu) {

	}

	@Override
	public void onOptionMenuSelect(int position) {

	}

	public void send() {
		// The request carries the stock code followed by three shorts: type, index and number, in
		// that order.
		PacketWriter structRequest = new PacketWriter(2602);
		structRequest.writeString(stockCode);
		structRequest.writeShort(type);
		structRequest.writeShort(index);
		structRequest.writeShort(number);
		HttpRequest2 request = new HttpRequest2(structRequest, screenId);
		// Request code 1024 is the only one httpCompleted handles; other replies are ignored.
		request.setRequestCode(1024);
		sendRequest(request, true);
		// The writer is released after sendRequest has been given the request built from it.
		structRequest.release();
	}

	@Override
	public void update() {

	}
}
