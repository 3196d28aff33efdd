package com.icbc.invest.widget.slideretrun;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

/**
 * 给界面加上滑动返回：onActivityCreate 里建好 SwipeBackLayout，onPostCreate 里把界面内容放进去。
 */
public class SlideReturnHelper {

	private final Activity activity;
	private SwipeBackLayout slideLayout;

	public SlideReturnHelper(Activity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("deprecation")
	public void onActivityCreate() {
		activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		activity.getWindow().getDecorView().setBackgroundDrawable(null);
		slideLayout = new SwipeBackLayout(activity);
	}

	public void onPostCreate() {
		slideLayout.attachToActivity(activity);
		Utils.convertActivityFromTranslucent(activity);
	}

	public SwipeBackLayout getSlideLayout() {
		return slideLayout;
	}

	public View findViewById(int id) {
		return slideLayout != null ? slideLayout.findViewById(id) : null;
	}
}
