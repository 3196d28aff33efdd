/*
 * Bottom navigation bar built from an inflated layout with four buttons, each an icon and a label.
 * All four buttons share one click listener, which has to tell them apart by view id. The
 * highlighted button is whatever setSelectedIndex last stored, and every selection or colour
 * change reapplies the whole theme.
 */
package com.icbc.invest.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.icbc.invest.R;
import com.icbc.invest.util.theme.NavigationTheme;

/**
 * 主界面底部菜单：行情、自选、排行、更多四个按钮（id bottom_menu_button1..4）。
 * 点击交给 setOnBottomClickListener 的监听，选中项由页面切换后 setSelectedIndex 设定。
 */
public class CustomBottomLayout extends LinearLayout {

	/**
	 * Matched by position with the button, icon and label id arrays built in the constructor.
	 */
	private static final String[] LABELS = { "行情", "自选", "排行", "更多" };

	LinearLayout[] buttons = new LinearLayout[4];
	ImageView[] icons = new ImageView[4];
	TextView[] labels = new TextView[4];
	/**
	 * -1 means no button is highlighted, so applyTheme paints all four with the normal font
	 * colour.
	 */
	int currentIndex = -1;

	public CustomBottomLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflating with this view as the root attaches the layout's views directly under this
		// LinearLayout.
		View root = LayoutInflater.from(context).inflate(R.layout.minus_bottom_menu, this);
		int[] buttonIds = { R.id.bottom_menu_button1, R.id.bottom_menu_button2, R.id.bottom_menu_button3,
				R.id.bottom_menu_button4 };
		int[] iconIds = { R.id.bottom_menu_iv1, R.id.bottom_menu_iv2, R.id.bottom_menu_iv3, R.id.bottom_menu_iv4 };
		int[] labelIds = { R.id.bottom_menu_tv1, R.id.bottom_menu_tv2, R.id.bottom_menu_tv3, R.id.bottom_menu_tv4 };
		// Slot i pairs the i-th button, icon and label ids, so the order of the arrays must match.
		for (int i = 0; i < 4; i++) {
			buttons[i] = (LinearLayout) root.findViewById(buttonIds[i]);
			icons[i] = (ImageView) root.findViewById(iconIds[i]);
			labels[i] = (TextView) root.findViewById(labelIds[i]);
			labels[i].setText(LABELS[i]);
		}
		// The layout also contains a fifth button, which this bar hides.
		root.findViewById(R.id.bottom_menu_button5).setVisibility(GONE);
		applyTheme();
	}

	public void setOnBottomClickListener(OnClickListener listener) {
		for (LinearLayout button : buttons) {
			button.setOnClickListener(listener);
		}
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	/**
	 * No range check is done; any value outside 0..3 simply leaves no button selected.
	 */
	public void setSelectedIndex(int index) {
		currentIndex = index;
		applyTheme();
	}

	public void selectedIndex(int index) {
		setSelectedIndex(index);
	}

	/** 按当前配色（白/黑）设置背景、图标与文字颜色，选中项用选中色 */
	public void applyTheme() {
		// A new NavigationTheme is read on every call, so calling this after a colour scheme
		// change picks up the new colours.
		NavigationTheme theme = new NavigationTheme(getContext());
		setBackgroundColor(theme.naviBottomBgColor);
		int[] iconRes = { theme.marketIcon, theme.freestockIcon, theme.newsIcon, theme.homeIcon };
		for (int i = 0; i < 4; i++) {
			icons[i].setImageResource(iconRes[i]);
			// Example: with currentIndex 1, only the second button is selected and given the
			// selected font colour.
			buttons[i].setSelected(i == currentIndex);
			labels[i].setTextColor(i == currentIndex ? theme.naviBottomSelFontColor : theme.naviBottomFontColor);
		}
	}

	public void changeColorStyle() {
		applyTheme();
	}
}
