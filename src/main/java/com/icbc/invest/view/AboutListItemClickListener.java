/*
 * Keeps the activity it was built with and reads AppState.updateState at each tap rather than
 * caching it. Taps on rows past the second do nothing.
 */
package com.icbc.invest.view;

import android.view.View;
import android.widget.AdapterView;

import com.icbc.invest.AppState;

/**
 * 关于页列表：第 0 项"新版本检查"按版本检测结果提示，第 1 项"分享"弹出分享面板
 */
class AboutListItemClickListener implements AdapterView.OnItemClickListener {
	final AboutActivityOld activity;

	AboutListItemClickListener(AboutActivityOld activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position == 0) {
			activity.handleUpdateResult(AppState.updateState);
		} else if (position == 1) {
			new SharePopupWindow2(activity, activity, view);
		}
	}
}
