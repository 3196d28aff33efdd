/*
 * Handles taps on the about menu by reading the item type stored in each row's tag. Depending on
 * that type it shows the QR code popup, calls the host-supplied update, new-function or share
 * listener, or opens a page in WebViewActivity with URL, title and theme extras.
 */
package com.ixlafen.about.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.ixlafen.about.util.AboutUtils;

/**
 * 菜单列表项的点击事件处理实现类
 */
class ListItemClickListener implements AdapterView.OnItemClickListener {

	final AboutActivity activity;

	ListItemClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tag is the MenuItemHolder set in MenuAdapter.getView, and the adapter's getItem
		// returns null, so the row view is the only place the type can come from.
		MenuItemHolder item = (MenuItemHolder) view.getTag();
		switch (item.menuType) {
		case QR_CODE:
			activity.showQrCodePopup();
			break;
		case CHECK_UPDATE:
			if (activity.activityData != null) {
				if (activity.activityData.getCheckUpdateListener() != null) {
					activity.activityData.getCheckUpdateListener().onClick(
							view);
				} else {
					// Only the update item reports a missing listener; the new-function and share
					// items do nothing without one, and a null activityData silently skips all
					// three listener cases.
					AboutUtils.showError(view,
							"检测新版本为应用必备功能，请正确实现IActivityData.getCheckUpdateListener方法。");
				}
			}
			break;
		case INTRODUCE_NEW_FUNCTION:
			if (activity.activityData != null) {
				if (activity.activityData.getIntroduceNewFunctionListener() != null) {
					activity.activityData.getIntroduceNewFunctionListener()
							.onClick(view);
				}
			}
			break;
		case SHARE:
			if (activity.activityData != null) {
				if (activity.activityData.getShareListener() != null) {
					activity.activityData.getShareListener().onClick(view);
				}
			}
			break;
		case MORE_ICBC_APP:
			Intent intent = new Intent(activity, WebViewActivity.class);
			// A non-empty activity.moreAppsUrl takes priority over the configured URL;
			// WebViewActivity still checks it with isAllowedUrl.
			intent.putExtra("url_key",
					TextUtils.isEmpty(activity.moreAppsUrl) ? activity.config
							.getMoreAppsUrl() : activity.moreAppsUrl);
			intent.putExtra("title_key",
					MenuItemType.MORE_ICBC_APP.getLabel());
			// The extra keys url_key, title_key and theme must match the ones
			// WebViewActivity.onCreate reads.
			intent.putExtra("theme", activity.themeId);
			activity.startActivity(intent);
			break;
		default:
			break;
		}
	}
}
