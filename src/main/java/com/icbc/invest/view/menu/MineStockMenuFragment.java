/*
 * Inflates a menu layout with nine entries and makes this fragment the click listener of each.
 * init runs from onActivityCreated, after onCreateView has stored the inflated view it searches.
 */
package com.icbc.invest.view.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.icbc.invest.R;
import com.icbc.invest.net.Response;
import com.icbc.invest.view.base.BaseFragment;

public class MineStockMenuFragment extends BaseFragment implements View.OnClickListener{

	private View view;
	private View wdzxView;
	private View zxllView;
	private View zxzxView;
	private View zxyqView;
	private View zxhdView;
	private View zxzjlView;
	private View zxddeView;
	private View zxjdtjView;
	private View zxbjView;
	
	/**
	 * Each id must exist in the inflated layout, or findViewById returns null and
	 * setOnClickListener throws NullPointerException.
	 */
	private void init()
	{
		wdzxView = view.findViewById(R.id.mine_stock_menu_wdzx);
		zxllView = view.findViewById(R.id.mine_stock_menu_zxll);
		zxzxView = view.findViewById(R.id.mine_stock_menu_zxzx);
		zxyqView = view.findViewById(R.id.mine_stock_menu_zxyq);
		zxhdView = view.findViewById(R.id.mine_stock_menu_zxhd);
		zxzjlView = view.findViewById(R.id.mine_stock_menu_zxzjl);
		zxddeView = view.findViewById(R.id.mine_stock_menu_zxdde);
		zxjdtjView = view.findViewById(R.id.mine_stock_menu_zxjdtj);
		zxbjView = view.findViewById(R.id.mine_stock_menu_zxbj);
		
		wdzxView.setOnClickListener(this);
		zxllView.setOnClickListener(this);
		zxzxView.setOnClickListener(this);
		zxyqView.setOnClickListener(this);
		zxhdView.setOnClickListener(this);
		zxzjlView.setOnClickListener(this);
		zxddeView.setOnClickListener(this);
		zxjdtjView.setOnClickListener(this);
		zxbjView.setOnClickListener(this);
	}
	
	@Override
	public void httpCompleted(Response response) {
		
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		init();
	}

	/**
	 * All nine views share this one handler; v.getId() tells which entry was tapped.
	 */
	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void clearDataBeforeShow() {
		
	}

	@Override
	public void requestDataAfterShow() {
		
	}

	public View onCreateView(android.view.LayoutInflater inflater,android.view.ViewGroup container,android.os.Bundle savedInstanceState) 
	{
		// Inflated with no parent, so layout parameters of the root in the XML are not applied
		// against a container.
		view = inflater.inflate(R.layout.view_leftmenu_mine_stock, null);
		return view;
	};
	
	@Override
	public void onResume() {
		super.onResume();
	}

}
