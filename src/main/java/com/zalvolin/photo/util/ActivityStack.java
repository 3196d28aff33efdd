package com.zalvolin.photo.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选图流程中打开的界面，退出时一并关闭。
 */
public class ActivityStack {

	public static List<Activity> activities = new ArrayList<Activity>();

	private ActivityStack() {
	}
}
