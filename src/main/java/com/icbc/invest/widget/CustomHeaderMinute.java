/*
 * Stock-page title bar that adds a mode-switch text button before the inherited right-hand text
 * button. bindMenu has a MinuteMenuListener fill a menu item, copies it into the parent's
 * HeaderMenuItem and shows it. showMenu then sets the mode button's tag, text and visibility from
 * two type bits and isMinute. refresh and setIsMinute redraw from the stored listener and the
 * parent's current menuItem, and menuHidden keeps the refresh icon hidden across those redraws.
 */
package com.icbc.invest.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 个股详情页的标题栏：CustomHeader 的按钮，加上图表模式切换按钮。
 * 菜单类型位 0x40000、0x80000 显示模式按钮，其 tag 即该位的值（0x40000 切到模式 1，0x80000 切到模式 0）；
 * setIsMinute(false) 时不显示它。
 */
public class CustomHeaderMinute extends CustomHeader {

	public static final int MODE_ONE = 0x40000;
	public static final int MODE_ZERO = 0x80000;

	TextView modeText;
	MinuteMenuListener minuteListener;
	boolean isMinute;
	boolean menuHidden;
	String stockCode;

	public CustomHeaderMinute(Context context, AttributeSet attrs) {
		super(context, attrs);
		modeText = new TextView(context);
		modeText.setOnClickListener(this);
		// Copies the right button's horizontal padding and gravity so the two buttons line up the
		// same way.
		modeText.setPadding(rightText.getPaddingLeft(), 0, rightText.getPaddingRight(), 0);
		modeText.setGravity(rightText.getGravity());
		modeText.setTextColor(theme.naviFontColor);
		// Stays hidden until showMenu finds a mode bit; it is inserted first in the right button's
		// parent layout.
		modeText.setVisibility(GONE);
		((LinearLayout) rightText.getParent()).addView(modeText, 0,
				new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * The listener fills a fresh MinuteMenuItem on every call and is kept in minuteListener, so
	 * refresh can rebuild the menu later.
	 */
	public void bindMenu(Context context, MinuteMenuListener listener) {
		MinuteMenuItem m = new MinuteMenuItem();
		listener.onInitMenu(context, m);
		minuteListener = listener;
		listener.onBindHeader(this);
		// Every field is copied across one by one because showMenu takes the parent's
		// HeaderMenuItem type.
		HeaderMenuItem item = new HeaderMenuItem();
		item.type = m.type;
		item.text = m.text;
		item.title = m.title;
		item.subtitle = m.subtitle;
		item.detail = m.detail;
		item.icon = m.icon;
		item.background = m.background;
		item.tip = m.tip;
		item.adapter = m.adapter;
		item.itemClickListener = m.itemClickListener;
		item.arrowIcon = m.arrowIcon;
		item.extra = m.extra;
		item.moreItemClickListener = m.moreItemClickListener;
		// The filter is wrapped as a ViewPredicate; a null filter stays null.
		item.viewFilter = predicate(m.viewFilter);
		item.showArrow = m.showArrow;
		item.enabled = m.enabled;
		showMenu(item);
	}

	/** 换了股票后按新的内容重建菜单；reset 为 true 时同时停止刷新 */
	public void rebindMenu(Context context, MinuteMenuListener listener, boolean reset) {
		if (reset) {
			resetRefreshState();
		}
		bindMenu(context, listener);
	}

	@Override
	void showMenu(HeaderMenuItem item) {
		super.showMenu(item);
		// Keeps only the two mode bits. Example: type 0x40001 gives 0x40000, and type 0x1 gives 0.
		int mode = item.type & (MODE_ONE | MODE_ZERO);
		// Only the exact value 0x80000 is tagged MODE_ZERO; 0x40000 and both bits together
		// (0xC0000) are tagged MODE_ONE.
		modeText.setTag(mode == MODE_ZERO ? MODE_ZERO : MODE_ONE);
		// Falls back to the label 切换 when the item has no text.
		modeText.setText(item.text != null ? item.text : "切换");
		// The button is shown only when a mode bit is present and the page is in minute mode.
		modeText.setVisibility(mode != 0 && isMinute ? VISIBLE : GONE);
		// The state set by hideMenu is reapplied after the parent has shown the item.
		if (menuHidden) {
			refreshIcon.setVisibility(GONE);
		}
	}

	@Override
	public void refresh() {
		// With no listener bound there is nothing to rebuild, so the parent's refresh runs
		// instead.
		if (minuteListener == null) {
			super.refresh();
			return;
		}
		applyColors();
		// The parent's applyColors does not cover the mode button, so its colour is set here
		// before the menu is rebuilt.
		modeText.setTextColor(theme.naviFontColor);
		bindMenu(getContext(), minuteListener);
	}

	@Override
	public void stopRefresh() {
		super.stopRefresh();
		if (menuHidden) {
			refreshIcon.setVisibility(GONE);
		}
	}

	public void setOnHeaderButtonClickListener(MinuteViewPredicate listener) {
		setOnHeaderButtonClickListener(predicate(listener));
	}

	/**
	 * Adapts the page's own predicate type to the parent's ViewPredicate by delegation.
	 */
	private static ViewPredicate predicate(final MinuteViewPredicate p) {
		if (p == null) {
			return null;
		}
		return new ViewPredicate() {
			public boolean accept(View view) {
				return p.accept(view);
			}
		};
	}

	public void setIsMinute(boolean isMinute) {
		this.isMinute = isMinute;
		// Shows the current item again so the mode button's visibility follows the new flag at
		// once.
		showMenu(menuItem);
	}

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	/** 隐藏菜单按钮（从消息进入时） */
	public void hideMenu() {
		// The flag persists, so later calls to showMenu and stopRefresh keep the refresh icon
		// hidden.
		menuHidden = true;
		refreshIcon.setVisibility(GONE);
	}

	/** 弹出菜单的锚点：标题栏本身 */
	public View getParentView() {
		return this;
	}

	public void onScreenResume() {
		// Returning to the screen is treated as a full refresh, which rebuilds the menu when a
		// listener is bound.
		refresh();
	}

	public void resetRefreshState() {
		reset();
	}

	/** 请求超时：停止刷新 */
	public void handleTimeout() {
		reset();
	}

	/** 页面加载完成：停止刷新 */
	public void onPageLoaded() {
		stopRefresh();
	}

	/** 切换了子页面：关闭弹窗，停止刷新 */
	public void onPageChanged() {
		reset();
	}
}
