/*
 * Builds a header bar in code: two side LinearLayouts hold tagged buttons, and a centred title
 * sits over them. The contents come first from layout attributes and later from a HeaderMenuItem.
 * A page configures the header either through bindMenu with a HeaderMenuListener or through create
 * with a TitleCreator, and both end in showMenu, which sets images, texts and visibility from the
 * type bits. Clicks go through onClick, which may open a list or grid popup instead of calling the
 * listeners. Refresh state lives in the static resetFlag, so every header instance shares it.
 */
package com.icbc.invest.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.icbc.invest.R;
import com.icbc.invest.ResourceIds;
import com.icbc.invest.application.AppConfig;
import com.icbc.invest.util.theme.NavigationTheme;

/**
 * 标题栏：左按钮、标题、刷新按钮、右按钮（图片或文字）、更多按钮。
 * 按钮以 Integer tag 区分：0 左/返回，1 标题，2 刷新，3 右按钮，5 更多。
 * 哪些按钮显示由 HeaderMenuItem.type（TitleObjects.style）的位决定，其余位不影响本控件。
 * 点击先交给当前菜单的 viewFilter，它不处理（返回 false）再交给 setOnHeaderButtonClickListener 的监听。
 */
public class CustomHeader extends RelativeLayout implements View.OnClickListener {

	/** 左侧图标按钮（item.icon，缺省为主页图标），tag 0 */
	public static final int LEFT_ICON = 0x4;
	/** 左侧返回按钮，tag 0 */
	public static final int LEFT_BACK = 0x8;
	/** 标题（item.subtitle），tag 1 */
	public static final int TITLE = 0x20;
	/** 刷新按钮（item.arrowIcon，缺省为刷新图标），tag 2 */
	public static final int REFRESH = 0x800;
	/** 右侧图片按钮（item.background，缺省为搜索图标），tag 3 */
	public static final int RIGHT_IMAGE = 0x2000;
	/** 右侧文字按钮（item.detail），tag 3 */
	public static final int RIGHT_TEXT = 0x4000;
	/** 更多文字按钮（item.title），tag 5 */
	public static final int MORE_TEXT = 0x20000;

	/** 刷新进行中为 1；reset、stopRefresh 或超时任务把它清零，清零前刷新按钮不再响应 */
	static int resetFlag = 0;

	/**
	 * At most one popup is open at a time, because showPopup and showMenu dismiss the previous
	 * window before going on.
	 */
	PopupWindow popupWindow;
	/** 最近一次点击时高亮的按钮，HeaderBackgroundResetTask 把它恢复透明 */
	View backgroundView;

	/**
	 * Created in the constructor. All of them start GONE, and only the attributes or showMenu make
	 * them visible.
	 */
	ImageView leftIcon, refreshIcon, rightIcon;
	TextView leftText, titleText, rightText, moreText;
	ProgressBar progress;
	HeaderGridArrow gridArrow;
	HeaderListArrow listArrow;

	/**
	 * Starts as an empty item, so onClick and stopRefresh can read it before any menu is bound;
	 * type 0 shows no button.
	 */
	HeaderMenuItem menuItem = new HeaderMenuItem();
	/**
	 * Non-null only after bindMenu. create clears it, so refresh shows the stored item again
	 * instead of asking a listener.
	 */
	HeaderMenuListener menuListener;
	/**
	 * Gets a click only when the menu's viewFilter is absent or returns false.
	 */
	ViewPredicate buttonListener;
	NavigationTheme theme;

	/**
	 * Order matters here: the buttons must exist before applyColors colours them, and the layout
	 * attributes are read last so they override the theme.
	 */
	public CustomHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		theme = new NavigationTheme(context);
		LinearLayout left = group(ALIGN_PARENT_LEFT);
		LinearLayout right = group(ALIGN_PARENT_RIGHT);
		// The call order inside each group sets the left-to-right order on screen.
		leftIcon = button(left, new ImageView(context), 0);
		leftText = button(left, new TextView(context), 0);
		refreshIcon = button(right, new ImageView(context), 2);
		// The spinner shares tag 2 with the refresh icon, but clicks on either return early while
		// resetFlag is set.
		progress = button(right, new ProgressBar(context, null, android.R.attr.progressBarStyleSmall), 2);
		rightIcon = button(right, new ImageView(context), 3);
		rightText = button(right, new TextView(context), 3);
		moreText = button(right, new TextView(context), 5);
		titleText = new TextView(context);
		titleText.setTag(1);
		titleText.setOnClickListener(this);
		titleText.setSingleLine(true);
		titleText.setGravity(Gravity.CENTER);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		lp.addRule(CENTER_IN_PARENT);
		addView(titleText, lp);
		applyColors();

		// 布局中给出的初始内容
		TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.CustomHeader);
		titleText.setText(a.getString(ResourceIds.CustomHeader_midText));
		titleText.setTextColor(a.getColor(ResourceIds.CustomHeader_midTextColor, theme.naviFontColor));
		// setTextSize takes pixels here, so the 18dp fallback is converted to pixels with the
		// display metrics first.
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(ResourceIds.CustomHeader_midTextSize,
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, getResources().getDisplayMetrics())));
		background(titleText, a.getDrawable(ResourceIds.CustomHeader_midBackgroundDrawable));
		text(leftText, a, ResourceIds.CustomHeader_leftTextContent, ResourceIds.CustomHeader_leftTextColor,
				ResourceIds.CustomHeader_leftTextSize, ResourceIds.CustomHeader_leftBackgroundDrawable);
		image(leftIcon, a.getDrawable(ResourceIds.CustomHeader_leftDrawable));
		text(rightText, a, ResourceIds.CustomHeader_rightTextContent, ResourceIds.CustomHeader_rightTextColor,
				ResourceIds.CustomHeader_rightTextSize, ResourceIds.CustomHeader_rightBackgroundDrawable);
		image(rightIcon, a.getDrawable(ResourceIds.CustomHeader_rightDrawable));
		background(rightIcon, a.getDrawable(ResourceIds.CustomHeader_rightBackgroundDrawable));
		// The -1 values tell text() to skip the colour and size attributes for the more button.
		text(moreText, a, ResourceIds.CustomHeader_menuText, -1, -1, ResourceIds.CustomHeader_menuBackgroundDrawable);
		// The menu icon goes into the refresh slot only when the layout gave no menu text, so only
		// one of the two appears.
		if (moreText.getVisibility() != VISIBLE) {
			image(refreshIcon, a.getDrawable(ResourceIds.CustomHeader_menuDrawable));
			background(refreshIcon, a.getDrawable(ResourceIds.CustomHeader_menuBackgroundDrawable));
		}
		a.recycle();
	}

	/**
	 * Each group is as wide as its content and as tall as the header, and is pinned to one side by
	 * the rule.
	 */
	private LinearLayout group(int rule) {
		LinearLayout g = new LinearLayout(getContext());
		g.setGravity(Gravity.CENTER_VERTICAL);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		lp.addRule(rule);
		addView(g, lp);
		return g;
	}

	/**
	 * Gives 8dp side padding and an Integer tag that onClick unboxes later; the view stays GONE
	 * until something shows it.
	 */
	private <T extends View> T button(LinearLayout g, T v, int tag) {
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
		v.setTag(tag);
		v.setOnClickListener(this);
		v.setPadding(pad, 0, pad, 0);
		v.setVisibility(GONE);
		if (v instanceof TextView) {
			((TextView) v).setGravity(Gravity.CENTER);
		}
		g.addView(v, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		return v;
	}

	/**
	 * Without text the view stays hidden and the other attributes are not read. A color or size of
	 * -1 skips that attribute.
	 */
	private void text(TextView v, TypedArray a, int text, int color, int size, int back) {
		CharSequence s = a.getText(text);
		if (s == null) {
			return;
		}
		v.setText(s);
		v.setVisibility(VISIBLE);
		if (color >= 0 && a.hasValue(color)) {
			v.setTextColor(a.getColor(color, theme.naviFontColor));
		}
		if (size >= 0 && a.hasValue(size)) {
			v.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(size, 0));
		}
		background(v, a.getDrawable(back));
	}

	/**
	 * A null drawable leaves the view unchanged and still hidden.
	 */
	private static void image(ImageView v, Drawable d) {
		if (d != null) {
			v.setImageDrawable(d);
			v.setVisibility(VISIBLE);
		}
	}

	@SuppressWarnings("deprecation")
	private static void background(View v, Drawable d) {
		if (d != null) {
			v.setBackgroundDrawable(d);
		}
	}

	/**
	 * applyStyle runs first so the colours read next are current. This also replaces any title
	 * colour taken from the layout.
	 */
	void applyColors() {
		theme.applyStyle(getContext());
		setBackgroundColor(theme.naviBgColor);
		titleText.setTextColor(theme.naviFontColor);
		leftText.setTextColor(theme.naviFontColor);
		rightText.setTextColor(theme.naviFontColor);
		moreText.setTextColor(theme.naviFontColor);
	}

	/**
	 * 由页面填写菜单（onInitMenu），把标题栏交给页面（onBindHeader），再按菜单显示按钮。
	 */
	public void bindMenu(Context context, HeaderMenuListener listener) {
		// Each call builds a fresh item, so nothing carries over from an earlier menu. A title set
		// during onBindHeader is replaced when showMenu applies item.subtitle.
		HeaderMenuItem item = new HeaderMenuItem();
		listener.onInitMenu(context, item);
		menuListener = listener;
		listener.onBindHeader(this);
		showMenu(item);
	}

	/**
	 * TitleCreator 形式：页面填写 TitleObjects，标题栏通过 getTitle 交给页面。
	 */
	public void create(Context context, TitleCreator creator) {
		// The field names cross over: mRightDrawable fills the right image, mMoreDrawable the
		// refresh icon, and mDecisionStr the more text.
		TitleObjects t = new TitleObjects();
		creator.createTitleObj(context, t);
		HeaderMenuItem item = new HeaderMenuItem();
		item.type = t.style;
		item.subtitle = t.mTitle;
		item.detail = t.mRightStr;
		item.background = t.mRightDrawable;
		item.arrowIcon = t.mMoreDrawable;
		item.title = t.mDecisionStr;
		item.viewFilter = childListener(t.mListener);
		// Clearing the listener makes refresh redraw this item instead of calling a listener that
		// belongs to an earlier bindMenu.
		menuListener = null;
		creator.getTitle(this);
		showMenu(item);
	}

	/**
	 * Any open popup closes first, because its adapter belongs to the previous item.
	 */
	void showMenu(HeaderMenuItem item) {
		menuItem = item;
		int type = item.type;
		dismissPopup();
		// LEFT_BACK is tested first, so the back image wins when both left bits are set. For
		// example, type 0x28 shows the back button and the title, and every other button is GONE.
		if ((type & LEFT_BACK) != 0) {
			leftIcon.setImageResource(R.drawable.back);
		} else if ((type & LEFT_ICON) != 0) {
			if (item.icon != null) {
				leftIcon.setImageDrawable(item.icon);
			} else {
				leftIcon.setImageResource(theme.homeIcon);
			}
		}
		show(leftIcon, (type & (LEFT_BACK | LEFT_ICON)) != 0);
		// The left text is always hidden after a menu is applied, even if the layout gave it text.
		show(leftText, false);
		titleText.setText(item.subtitle);
		// When the bit is off, the title becomes INVISIBLE rather than GONE, so it cannot be
		// clicked but keeps its place.
		titleText.setVisibility((type & TITLE) != 0 ? VISIBLE : INVISIBLE);
		if (item.arrowIcon != null) {
			refreshIcon.setImageDrawable(item.arrowIcon);
		} else {
			refreshIcon.setImageResource(R.drawable.icon_refresh);
		}
		// Stays hidden while the spinner is visible, so binding a menu during a refresh never
		// shows both.
		show(refreshIcon, (type & REFRESH) != 0 && progress.getVisibility() != VISIBLE);
		if (item.background != null) {
			rightIcon.setImageDrawable(item.background);
		} else {
			rightIcon.setImageResource(R.drawable.search);
		}
		show(rightIcon, (type & RIGHT_IMAGE) != 0);
		rightText.setText(item.detail);
		show(rightText, (type & RIGHT_TEXT) != 0);
		moreText.setText(item.title);
		show(moreText, (type & MORE_TEXT) != 0);
	}

	private static void show(View v, boolean visible) {
		v.setVisibility(visible ? VISIBLE : GONE);
	}

	public void setOnHeaderButtonClickListener(ViewPredicate listener) {
		buttonListener = listener;
	}

	public void setOnHeaderButtonClickListener(OnChildClickedListener listener) {
		buttonListener = childListener(listener);
	}

	/**
	 * A null listener maps to null, so the null checks in onClick skip it.
	 */
	private static ViewPredicate childListener(final OnChildClickedListener listener) {
		if (listener == null) {
			return null;
		}
		return new ViewPredicate() {
			public boolean accept(View view) {
				return listener.OnChildClick(view);
			}
		};
	}

	@Override
	public void onClick(View v) {
		// Every clickable child has an Integer tag from button() or the constructor, so the
		// unboxing cannot meet a non-Integer tag.
		int tag = (Integer) v.getTag();
		// resetFlag is static, so a refresh started in any header blocks refresh clicks in every
		// header until the flag is cleared.
		if (tag == 2 && resetFlag != 0) {
			return;
		}
		// The highlight is set now, and HeaderBackgroundResetTask takes it off after 200 ms.
		backgroundView = v;
		v.setBackgroundColor(theme.naviAccentColor);
		postDelayed(new HeaderBackgroundResetTask(this), 200);
		// A title with an adapter, or a more button with extra, opens a popup, and neither
		// listener is called.
		if (tag == 1 && menuItem.adapter != null) {
			showList(v);
			return;
		}
		if (tag == 5 && menuItem.extra != null) {
			showGrid(v);
			return;
		}
		// viewFilter decides first; buttonListener runs only when it returns false, and
		// buttonListener's own result is ignored.
		boolean handled = menuItem.viewFilter != null && menuItem.viewFilter.accept(v);
		if (!handled && buttonListener != null) {
			buttonListener.accept(v);
		}
	}

	/**
	 * The popup layout is inflated once and reused, and the adapter is set again on every open.
	 */
	private void showList(View anchor) {
		if (listArrow == null) {
			listArrow = new HeaderListArrow(this);
			listArrow.container = (LinearLayout) inflate(getContext(), R.layout.ui_popup_list, null);
			listArrow.arrowView = (ImageView) listArrow.container.findViewById(R.id.lv_arrow);
			listArrow.listView = (ListView) listArrow.container.findViewById(R.id.lv_popup);
		}
		listArrow.listView.setAdapter(menuItem.adapter);
		// A null itemClickListener leaves the listener that the reused list already has.
		if (menuItem.itemClickListener != null) {
			listArrow.listView.setOnItemClickListener(new HeaderItemClickWrapper(this, menuItem.itemClickListener));
		}
		// The arrow is set up before showPopup reads arrowOffset.
		listArrow.resetArrow();
		showPopup(listArrow.container, anchor, listArrow.arrowOffset);
	}

	private void showGrid(View anchor) {
		if (gridArrow == null) {
			gridArrow = new HeaderGridArrow(this);
			gridArrow.container = (LinearLayout) inflate(getContext(), R.layout.ui_popup_grid, null);
			gridArrow.arrowView = (ImageView) gridArrow.container.findViewById(R.id.gv_arrow);
			gridArrow.gridView = (GridView) gridArrow.container.findViewById(R.id.gv_popup);
		}
		gridArrow.gridView.setAdapter(menuItem.extra);
		if (menuItem.moreItemClickListener != null) {
			gridArrow.gridView.setOnItemClickListener(new HeaderItemClickWrapper(this, menuItem.moreItemClickListener));
		}
		gridArrow.positionArrow(anchor, getWidth());
		showPopup(gridArrow.container, anchor, gridArrow.arrowOffset);
	}

	/**
	 * The window is focusable, has a transparent background, and is moved up by arrowOffset pixels
	 * from the anchor.
	 */
	private void showPopup(View content, View anchor, int arrowOffset) {
		dismissPopup();
		popupWindow = new PopupWindow(content, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.showAsDropDown(anchor, 0, -arrowOffset);
	}

	private void dismissPopup() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	@Override
	protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
		super.measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec);
	}

	/** 刷新开始：刷新按钮换成进度圈；超时任务到时清除 resetFlag，刷新按钮重新可点 */
	public void startRefresh() {
		// The flag is set before the spinner appears, so refresh clicks are blocked at once.
		// AppConfig.refreshLimitSeconds chooses which delay task runs on the new thread.
		resetFlag = 1;
		show(progress, true);
		show(refreshIcon, false);
		new Thread(AppConfig.refreshLimitSeconds > 0 ? new ConfigDelayResetTask(this) : new HeaderDelayResetTask(this)).start();
	}

	/** 刷新结束：进度圈换回刷新按钮 */
	public void stopRefresh() {
		// Swaps the views back but leaves resetFlag as it is. The refresh icon returns only if the
		// current menu has the REFRESH bit.
		show(progress, false);
		show(refreshIcon, (menuItem.type & REFRESH) != 0);
	}

	/** 回到空闲状态：停止刷新，关闭弹窗，刷新按钮可点 */
	public void reset() {
		// This is the one method here that clears resetFlag directly.
		stopRefresh();
		dismissPopup();
		resetFlag = 0;
	}

	/** 按当前配色与菜单重绘标题栏 */
	public void refresh() {
		// With a listener, the menu is rebuilt from scratch, so changes on the page are picked up;
		// otherwise the stored item is shown again.
		applyColors();
		if (menuListener != null) {
			bindMenu(getContext(), menuListener);
		} else {
			showMenu(menuItem);
		}
	}

	/**
	 * Kept in menuItem, so a refresh without a listener keeps the title. bindMenu replaces it with
	 * the listener's subtitle.
	 */
	public void setTitle(String title) {
		menuItem.subtitle = title;
		titleText.setText(title);
	}

	public void setRightText(String text) {
		menuItem.detail = text;
		rightText.setText(text);
	}

	/**
	 * Changes only the enabled state, not visibility; disabled views send no clicks to onClick.
	 */
	public void setRightButtonEnable(boolean enable) {
		rightText.setEnabled(enable);
		rightIcon.setEnabled(enable);
	}

	// 各版本页面对同一操作所用的名称
	public void setupMenu(Context context, HeaderMenuListener listener) { bindMenu(context, listener); }
	public void setup(Context context, HeaderMenuListener listener) { bindMenu(context, listener); }
	public void setMenuListeners(Context context, HeaderMenuListener listener) { bindMenu(context, listener); }
	public void initHeader(Context context, HeaderMenuListener listener) { bindMenu(context, listener); }
	public void init(Context context, HeaderMenuListener listener) { bindMenu(context, listener); }
	public void showLoading() { startRefresh(); }
	public void startRefreshing() { startRefresh(); }
	public void showProgress() { startRefresh(); }
	/**
	 * None of these stop aliases clear resetFlag; call reset() to make the refresh button respond
	 * again.
	 */
	public void Stoprefresh() { stopRefresh(); }
	public void hideLoading() { stopRefresh(); }
	public void stopRefreshing() { stopRefresh(); }
	public void hideProgress() { stopRefresh(); }
	public void applyTheme() { refresh(); }
	public void refreshTheme() { refresh(); }
	public void refreshColors() { refresh(); }
	public void changeColorStyle() { refresh(); }

	/** 处理标题栏按钮点击，返回 true 表示已处理 */
	public interface OnChildClickedListener {
		/**
		 * The return value decides whether buttonListener is skipped.
		 */
		boolean OnChildClick(View child);
	}

	/** 页面填写标题栏内容（createTitleObj），并取得标题栏（getTitle） */
	public interface TitleCreator {
		void createTitleObj(Context context, TitleObjects titleObjects);

		/**
		 * Called after createTitleObj and before showMenu, so a setTitle made here is replaced by
		 * mTitle.
		 */
		void getTitle(CustomHeader header);
	}

	/** 标题栏内容：style 同 HeaderMenuItem.type */
	public static class TitleObjects {
		/**
		 * Read with the CustomHeader bit constants, for example LEFT_BACK | TITLE.
		 */
		public int style;
		public String mTitle;
		public String mRightStr;
		public Drawable mRightDrawable;
		public Drawable mMoreDrawable;
		public String mDecisionStr;
		public OnChildClickedListener mListener;
	}
}
