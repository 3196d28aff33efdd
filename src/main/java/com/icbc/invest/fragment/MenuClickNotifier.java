/*
 * Turns a menu row click into a switch to page 1 of the host, followed by an Observable
 * notification that carries the clicked NewsMenu.
 */
package com.icbc.invest.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.icbc.invest.screen.NewMainScreen;
import com.icbc.invest.vo.NewsMenu;

import java.util.Observable;

/**
 * 目录被单击后通知订阅者内容改变
 */
public class MenuClickNotifier extends Observable implements AdapterView.OnItemClickListener {

	final TradeFragment fragment;

	public MenuClickNotifier(TradeFragment tradeFragment) {
		fragment = tradeFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NewsMenu menu = fragment.menus.get(position);
		((NewMainScreen) fragment.getActivity()).mainFrame.setCurrentItem(1);
		// Observable notifies only when marked changed, so setChanged must come before
		// notifyObservers.
		setChanged();
		notifyObservers(menu);
	}
}
