/*
 * Click listener that opens the phone dialer on the activity, prefilled with a number read from a
 * string resource.
 */
package com.ixlafen.about.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ixlafen.about.AboutStringIds;

/**
 * 对于拨打客服电话按钮进行点击的事件监听器类。
 */
class ImFloatItemClickListener implements View.OnClickListener {

	/**
	 * 设定信息的界面。
	 */
	final ContactActivity activity;
	
	/**
	 * 构造一个对于拨打客服电话按钮的事件监听器对象。
	 * @param activity 设定信息的界面。
	 */
	ImFloatItemClickListener(ContactActivity activity) {
		this.activity = activity;
	}
	
	// 打开拨号界面并填入客服电话。
	public void onClick(View v) {
		try {
			// ACTION_DIAL only fills in the dialer and does not place the call. Any failure, such
			// as a missing resource or no dialer app, is printed and swallowed.
			Uri number = Uri.parse("tel:" + activity.getResources().getString(AboutStringIds.ebdpabt_icbc_phone_number));
			Intent dial = new Intent(Intent.ACTION_DIAL, number);
			activity.startActivity(dial);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
