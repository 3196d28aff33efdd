/*
 * Builds a title bar from a layout and fills its left image or text, right button, menu icon and
 * title from XML attributes. Clicks on the menu area and the title area open one shared
 * PopupWindow holding either a grid or a list, chosen by the integer tag on the clicked view.
 * Every click, with a popup or not, is then passed to the registered ViewSelectListener. setTitle
 * shrinks the title text, or lets it take the remaining width, when it would not fit beside the
 * title icon.
 */
package com.icbc.invest.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.icbc.invest.R;
import com.icbc.invest.ResourceIds;
import com.icbc.invest.adapter.PopupGridAdpater;

public class CustomImageHeader extends RelativeLayout implements View.OnClickListener {
	
	/**
	 * A single window serves both popups, and each show swaps its content view to the grid or the
	 * list container.
	 */
	PopupWindow popupWindow;
	ImageHeaderGridArrow gridPopup;
	ImageHeaderListArrow listPopup;
	CustomImageHeaderViews menuHolder;
	ImageView leftBtn, rightBtn, logo, titleIcon;
	TextView titleText, leftText;
	View titleStub;

	ViewSelectListener headerButtonListener;
	boolean titleChangedAuto = true;

	public CustomImageHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.ui_custom_header, this);
		leftBtn = (ImageView)findViewById(R.id.btn_left);
		leftText = (TextView)findViewById(R.id.btn_text);
		rightBtn = (ImageView)findViewById(R.id.btn_right);
		menuHolder = new CustomImageHeaderViews(this);
		menuHolder.rootView = findViewById(R.id.btn_menu);
		menuHolder.iconView = (ImageView)findViewById(R.id.img_menu);
		menuHolder.textView = (TextView) findViewById(R.id.menu_count);
		titleText = (TextView)findViewById(R.id.tv_title);
		titleStub = findViewById(R.id.stub_title);
		titleIcon = (ImageView)findViewById(R.id.iv_title);
		logo = (ImageView)findViewById(R.id.logo);
		// Tags 10 and 11 are non-zero, so onClick parses them, but only the btn_menu and
		// stub_title ids open a popup; clicks on these buttons go straight to the listener.
		leftBtn.setTag(10);
		rightBtn.setTag(11);
		leftText.setTag(10);
		titleStub.setOnClickListener(this);
		leftBtn.setOnClickListener(this);
		leftText.setOnClickListener(this);
		rightBtn.setOnClickListener(this);
		menuHolder.rootView.setOnClickListener(this);
		// The left side shows an image or text, never both: a drawable at index 7 wins, then a
		// non-empty string at index 4, otherwise both views are hidden; the background at index 8
		// goes to whichever view is shown.
		TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.CustomHeader);
		String lt = a.getString(4);
		Drawable ld = a.getDrawable(7);
		Drawable lb = a.getDrawable(8);
		if(ld != null){
			leftText.setVisibility(View.INVISIBLE);
			leftBtn.setVisibility(View.VISIBLE);
			if(lb != null){
				leftBtn.setBackgroundDrawable(lb);
			}
			leftBtn.setImageDrawable(ld);
		}else if(!TextUtils.isEmpty(lt)){
			leftBtn.setVisibility(View.INVISIBLE);
			leftText.setVisibility(View.VISIBLE);
			if(lb != null){
				leftText.setBackgroundDrawable(lb);
			}
			leftText.setText(lt);
		}else{
			leftBtn.setVisibility(View.INVISIBLE);
			leftText.setVisibility(View.INVISIBLE);
		}
		Drawable rd = a.getDrawable(12);
		Drawable md = a.getDrawable(15);
		rightBtn.setImageDrawable(rd);
		menuHolder.iconView.setImageDrawable(md);
		String t = a.getString(0);
		// The title size defaults to 18dip converted to pixels, which is why it is applied with
		// COMPLEX_UNIT_PX below; the color defaults to black.
		float ts = a.getDimension(2,
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, getResources().getDisplayMetrics()));
		int tc = a.getColor(1, Color.BLACK);
		a.recycle();
		titleText.setText(t);
		titleText.setTextColor(tc);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ts);
		// Setting up popups
		initPopups(context);
	}

	/**
	 * Returns the view's tag as an int, or 0 when the tag is null or not an integer; setTitle
	 * treats 0 as no popup and so no title icon.
	 */
	private int getTagValue(View v) {
		int popup = 0;
		try {
			Object o = v.getTag();
			if (o != null) {
				popup = Integer.parseInt(o.toString());
			}
		} catch (NumberFormatException e) {
			// Tag is non-integer. Popups are not going to be displayed
		}
		return popup;
	}
	
	private void initPopups(Context context) {
		popupWindow = new PopupWindow(context);
		popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		// The window starts non-focusable, and both show methods switch focus on just before
		// showing.
		popupWindow.setFocusable(false);
		popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		// These tags are the popup ids read in onClick: 1 picks the list popup for the title, and
		// 2 picks the grid popup for the menu.
		titleStub.setTag(1);
		menuHolder.rootView.setTag(2);

		gridPopup = new ImageHeaderGridArrow(this);
		// Containers are inflated without a parent, so they stay detached until one becomes the
		// popup's content.
		gridPopup.container = (LinearLayout)inflate(getContext(), R.layout.ui_popup_grid, null);
		gridPopup.arrowView = (ImageView)gridPopup.container.findViewById(R.id.gv_arrow);
		gridPopup.gridView = (GridView)gridPopup.container.findViewById(R.id.gv_popup);
		
		listPopup = new ImageHeaderListArrow(this);
		listPopup.container = (LinearLayout)inflate(getContext(), R.layout.ui_popup_list, null);
		listPopup.arrowView = (ImageView)listPopup.container.findViewById(R.id.lv_arrow);
		listPopup.listView = (ListView)listPopup.container.findViewById(R.id.lv_popup);
	}
	
	/**
	 * Shows the popup selected by id below the given view, centered horizontally
	 * @param parent
	 * @param id
	 */
	private void showPopupAtLocation(View parent, int id) {
		// Any open popup is closed first; with an empty grid or list the method then returns and
		// nothing is shown.
		if(popupWindow.isShowing()){
			popupWindow.dismiss();
		}
		if (id == 2) {
			if (gridPopup.gridView.getCount() == 0) return;
			gridPopup.resetArrow();
			popupWindow.setContentView(gridPopup.container);
		} else if (id == 1) {
			if(listPopup.listView.getCount() == 0) return;
			listPopup.resetArrow();
			popupWindow.setContentView(listPopup.container);
		}
		popupWindow.setWindowLayoutMode(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		int[] xy = new int[2];
		parent.getLocationOnScreen(xy);
		// The popup is centered across this header, with its top at parent's bottom on screen
		// minus the arrow offset; e.g. parent at y 50, height 48 and offset 8 give y 90.
		popupWindow.showAtLocation(this, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, xy[1] + parent.getHeight() - gridPopup.arrowOffset);
		popupWindow.update();
	}
	
	private void showPopupAsDropDown(View parent, int id) {
		if(popupWindow.isShowing()){
			popupWindow.dismiss();
		}
		if (id == 2) {
			if (gridPopup.gridView.getCount() == 0) return;
			// Here the arrow is positioned with parent passed in rather than reset, and the window
			// then drops down below parent, raised by the arrow offset.
			gridPopup.positionArrow(parent);
			popupWindow.setContentView(gridPopup.container);
		} else if (id == 1) {
			if (listPopup.listView.getCount() == 0) return;
			listPopup.positionArrow(parent);
			popupWindow.setContentView(listPopup.container);
		}
		popupWindow.setWindowLayoutMode(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.showAsDropDown(parent, 0, -gridPopup.arrowOffset);
		popupWindow.update();
	}
	
	public View getLeftBtn(){
		return leftBtn;
	}
	
	public View getRightBtn(){
		return rightBtn;
	}
	
	public View getTitle(){
		return titleText;
	}
	
	public String getTitleText(){
		return titleText.getText().toString();
	}

	@Override
	public void onClick(View v) {
		
		// A tag of 2 on the menu root opens the grid as a drop-down, and 1 on the title stub opens
		// the centered list; any other id with a non-zero tag, such as the left button's 10, opens
		// nothing.
		int popup;
		if (v.getTag() != null) {
			popup = Integer.parseInt(v.getTag().toString());
		} else {
			popup = 0;
		}
		
		if (popup != 0) {
			switch (v.getId()) {
			case R.id.btn_menu:
				showPopupAsDropDown(v, popup);
				break;
			case R.id.stub_title:
				showPopupAtLocation(v, popup);
				break;
			default:
				break;
			}
		}
		// The listener runs for every clicked view, after any popup has been shown, including
		// clicks on the title stub and the menu.
		if(headerButtonListener != null){
			headerButtonListener.onViewSelected(v);
		}
	}

	@Override
	public void setClickable(boolean clickable) {
		// Passing true leaves everything as it is and the superclass method is not called; only
		// false acts, and it also hides the title icon.
		if (clickable == false) {
			titleStub.setEnabled(false); // Disabling the title stub so that
											// its popup can't be opened
			titleIcon.setVisibility(View.GONE);
		}
	}

	public void setLeftResource(int resId) {
		leftBtn.setBackgroundResource(resId);
	}

	public void setLogo(int resId) {
		// Showing a logo hides the title stub; setTitle reverses this.
		logo.setVisibility(View.VISIBLE);
		titleStub.setVisibility(View.GONE);
		logo.setImageResource(resId);
	}

	public void setMenuCount(int menuCount) {
		// Counts above 99 show "n": e.g. 7 shows "7" and 150 shows "n". Zero or less hides the
		// badge, and because it is INVISIBLE it keeps its space.
		if (menuCount > 0){
			String menuCountString = menuCount > 99 ? "n" : "" + menuCount;
			menuHolder.textView.setVisibility(View.VISIBLE);
			menuHolder.textView.setText(menuCountString);
		} else {
			menuHolder.textView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * This method allows to set the listener responsible for catching clicks on
	 * the header's buttons
	 * @param headerButtonListener
	 */
	public void setOnHeaderButtonClickListener(ViewSelectListener headerButtonListener){
		this.headerButtonListener = headerButtonListener;
	}

	public void setRightResource(int resId) {
		rightBtn.setBackgroundResource(resId);
	}

	public void setTitle(int resId) {
		setTitle(getResources().getString(resId));
	}

	/**
	 * Tries the text at 20dip, then at 12dip, and if it still doesn't fit gives the title width 0
	 * with weight 1, so the surrounding LinearLayout hands it the leftover space.
	 */
	public void setTitle(String text) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleText
				.getLayoutParams();
		// Setting the new size properties to setup initial state & measures
		params.width = LayoutParams.WRAP_CONTENT;
		params.weight = 0;
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20); // The maximum text size, if it wont' work, we're changing it
		int viewWidth;
		// The icon width is subtracted only when the stub has a popup tag, and after initPopups
		// that tag is 1. Example: a 300px stub and a 40px icon leave 260px, so text measuring
		// 280px at 20dip is retried at 12dip.
		if (getTagValue(titleStub) == 0) {
			viewWidth = titleStub.getWidth(); // There is no icon when no popups
												// added
		} else {
			viewWidth = titleStub.getWidth() - titleIcon.getWidth();
		}
		Paint p = titleText.getPaint();
		float textWidth = p.measureText(text);
		// A width of 0, as before the first layout pass, skips shrinking and leaves the text at
		// 20dip.
		if (viewWidth > 0 && textWidth > viewWidth) {
			titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
			textWidth = p.measureText(text);
			if (textWidth > viewWidth) {
				params.width = 0; // All available space (the linear layout
									// shrinks the view so that it takes
									// available space. Works always wo
									// multiline)
				params.weight = 1;
			}
		}
		
		titleText.setText(text);
		logo.setVisibility(View.GONE);
		titleStub.setVisibility(View.VISIBLE);
	}

	public void setTitleChangedAuto(boolean titleChangedAuto) {
		this.titleChangedAuto = titleChangedAuto;
	}

	@Override
	protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
		super.measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec);
	}

	/** 标题内容：标题文字或图片，以及菜单弹出网格的内容和点击监听 */
	public static class TitleObjects {
		public String mTitle;
		public int mDrawableRes;
		public PopupGridAdpater mPopGridAdpater;
		public AdapterView.OnItemClickListener mGridListener;
	}
}
