/*
 * Shows a horizontal submenu header: a bold fixed-width title followed by an arrow image. The
 * title is Globe.SubMenuName2 at MainMenuType[mainMenuIndex], so setMainMenuType must come before
 * setMainIndex for text to appear. setMainIndex also resets the arrow through close, and open and
 * close swap the two arrow drawables.
 */
package com.icbc.invest.ctrl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.icbc.invest.Globe;
import com.icbc.invest.R;

public class MySubMenuHeadCtrl extends LinearLayout {
	private ImageView mImage;
	private int mainMenuIndex;
	private TextView tv;
	private int[] MainMenuType;
	private Context context;
	private boolean isVisible;

	public MySubMenuHeadCtrl(Context context) {
		this(context, null);
	}

	public MySubMenuHeadCtrl(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER);
		initLayout();

	}

	/**
	 * 初始化布局管理
	 */
	private void initLayout() {
		// Clears children first, so the title and image are never added twice.
		this.removeAllViews();
		// 第一个控件：文字
		tv = new TextView(context);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Globe.stockPondFontSmall);
		tv.setTypeface(Typeface.DEFAULT_BOLD);
		tv.setGravity(Gravity.CENTER);
		tv.setVisibility(View.VISIBLE);
		tv.setTextColor(Color.WHITE);
		// The title width comes from a dimension resource, so the arrow always starts at the same
		// place.
		LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams((int)getContext().getResources().getDimension(R.dimen.fdsubmenu_subdialog_width), LinearLayout.LayoutParams.WRAP_CONTENT);
		tv.setLayoutParams(tvParams);

		// 加载第二个图片

		mImage = new ImageView(context);
		// Sets the initial arrow image before the view is added.
		close();
		LayoutParams lp = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 0, 10, 0);
		mImage.setLayoutParams(lp);
		// 将2个控件加载到布局管理器中
		this.addView(tv);
		this.addView(mImage);

	}

	public void close() {
		if (mImage != null) {
			mImage.setImageResource(R.drawable.tab_button_show_right_open);
		}
	}

	/**
	 * Refreshes the title text before returning the index.
	 */
	public int getMainIndex() {
		setName();
		return mainMenuIndex;
	}

	public int[] getMainMenuType() {
		return MainMenuType;
	}

	public void initShowData() {

		if (MainMenuType != null) {
			if (tv != null && mImage != null) {
				// An index past the end of MainMenuType leaves the title unchanged.
				if (mainMenuIndex < MainMenuType.length) {
					String str = Globe.SubMenuName2.elementAt(MainMenuType[mainMenuIndex]);
					tv.setText(str);
					close();
				}
			}
		}
	}

	/**
	 * Only reports the stored flag; it does not change the view's own visibility.
	 */
	public boolean isVisible() {
		return isVisible;
	}

	public void open() {
		if (mImage != null) {
			mImage.setImageResource(R.drawable.tab_button_show_right_close);
		}
	}

	public void setMainIndex(int mainMenuIndex) {
		this.mainMenuIndex = mainMenuIndex;
		initShowData();
	}

	public void setMainMenuType(int[] mainMenuType) {
		MainMenuType = mainMenuType;
	}

	public void setName() {
		if (MainMenuType != null) {
			if (tv != null && mImage != null) {
				if (this.mainMenuIndex < MainMenuType.length) {
					String str = Globe.SubMenuName2.elementAt(MainMenuType[mainMenuIndex]);
					tv.setText(str);
				}
			}
		}
	}

	public void setVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}

}
