/*
 * Click listener that takes the question typed in the ContactActivity, builds a customer-service
 * URL with the question as a title parameter, and opens it in WebViewActivity. Empty input shows a
 * toast instead.
 */
package com.ixlafen.about.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.ixlafen.about.AboutStringIds;

import java.net.URLEncoder;

/**
 * 对于智能webcustomer弹出按钮进行点击的事件监听器类。
 */
class RobotButtonClickListener implements View.OnClickListener {

	/**
	 * 设定信息的界面。
	 */
	final ContactActivity activity;
	
	/**
	 * 构造一个对于智能webcustomer弹出按钮的事件监听器对象。
	 * @param activity 设定信息的界面。
	 */
	RobotButtonClickListener(ContactActivity activity) {
		this.activity = activity;
	}
	
	// 开始在线客服的网页界面或者有提示信息。
	public void onClick(View v) {
		try {
			Editable editable = activity.robotInput.getText();
			// Trimming first means input of only spaces counts as empty and gets the prompt toast.
			String question = editable.toString().trim();
			if (TextUtils.isEmpty(question)) {
				Toast.makeText(activity, "请输入您的问题", Toast.LENGTH_SHORT).show();
				return;
			}
			String url = activity.robotUrl;
			String realUrl;
			// With no robotUrl, the config supplies the full URL. Otherwise the app type is
			// appended to robotUrl with no separator between them.
			if (TextUtils.isEmpty(url)) {
				realUrl = activity.config.getRobotUrlWithType();
			} else {
				realUrl = url + activity.activityData.getAppType();
			}
			// Appending with "&" assumes the URL already has a query string. URLEncoder encodes
			// spaces as "+", so "a b" becomes "a+b".
			realUrl += "&title=" + URLEncoder.encode(question, "UTF-8");
			Intent intent = new Intent(activity, WebViewActivity.class);
			// The URL, the title resource and the activity's theme id travel as extras under the
			// keys "url_key", "title_key" and "theme".
			intent.putExtra("url_key", realUrl);
			intent.putExtra("title_key", activity.getResources().getString(AboutStringIds.ebdpabt_robot_title));
			intent.putExtra("theme", activity.themeId);
			activity.startActivity(intent);
		} catch (Exception e) {
			// Any failure, including an encoding error or a failed activity start, is printed and
			// swallowed, so the click then does nothing.
			e.printStackTrace();
		}
	}
}
