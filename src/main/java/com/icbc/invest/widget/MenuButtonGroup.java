/*
 * A LinearLayout that keeps its MenuButton children as a single-choice menu: each added button
 * gets its index, the group's shared colors, icons and backgrounds, and a group listener, and the
 * first one added starts selected. selectedButton and position track the choice together and are
 * changed by setPostionSelected and by state restore, and position is saved in a Bundle under the
 * key "postion". An optional divider sits between buttons, taken from the layout attribute or set
 * later by color or resource.
 */
package com.icbc.invest.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.icbc.invest.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public class MenuButtonGroup extends LinearLayout {

	private int textColor, selectedTextColor;
	private Drawable iconNormal, iconSelected, backgroundNormal,
			backgroundSelected, divider;
	private List<MenuButton> buttons = new ArrayList<MenuButton>();
	MenuButton selectedButton;
	public int position=0;
	MenuButtonIndexListener menuItemClickListener;
	private Context context;

	public MenuButtonGroup(Context context) {
		super(context);
		this.context = context;
		loadAttributes(null);
	}

	public MenuButtonGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		loadAttributes(attrs);
	}

	public MenuButtonGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		loadAttributes(attrs);
	}

	/**
	 * add the Divider at index
	 * @param index
	 */
	private void addDividerAt(int index) {
		LayoutParams params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_VERTICAL;
		ImageView dividerView = new ImageView(context);
		dividerView.setImageDrawable(divider);
		// A ColorDrawable has no intrinsic size, so it is stretched into a 1 px line across the
		// layout's cross axis; other drawables keep wrap content.
		if (divider instanceof ColorDrawable) {
			if (getOrientation() == HORIZONTAL) {
				params.height = LayoutParams.MATCH_PARENT;
				params.width = 1;
			} else {
				params.height = 1;
				params.width = LayoutParams.MATCH_PARENT;
			}
		}
		// An index of -1 appends the divider at the end.
		this.addView(dividerView, index, params);
	}

/**
 * get all attributions
 * @param attrs
 */
	private void loadAttributes(AttributeSet attrs) {
		// With no attributes every look stays 0 or null, which the MenuButton setters and
		// updateView treat as unset.
		if (attrs != null) {
			TypedArray ta = context.obtainStyledAttributes(attrs,
					ResourceIds.MenuButton);
			textColor = ta.getColor(7, 0);
			selectedTextColor = ta.getColor(8, 0);
			iconNormal = ta.getDrawable(3);
			iconSelected = ta.getDrawable(5);
			backgroundNormal = ta.getDrawable(1);
			backgroundSelected = ta.getDrawable(2);
			ta.recycle();
			ta = context.obtainStyledAttributes(attrs,
					ResourceIds.MenuButtonGroup);
			divider = ta.getDrawable(0);
			ta.recycle();
		}
	}

	@Override
	public void addView(View child, android.view.ViewGroup.LayoutParams params) {
		if (child instanceof MenuButton) {
			// A divider goes in before every button except the first, so n buttons alternate with
			// n-1 dividers.
			if (divider != null && buttons.size() > 0) {
				addDividerAt(-1);
			}
			MenuButton button = (MenuButton) child;
			// The index counts only buttons, not dividers, so it matches the button's place in
			// buttons rather than its child index.
			button.index = buttons.size();
			super.addView(button, params);
			// The group's looks are applied after the button is attached; null group drawables
			// leave the button's own in place.
			button.setBackgroundDrawables(backgroundNormal, backgroundSelected);
			button.setTextColors(textColor, selectedTextColor);
			button.setIconDrawables(iconNormal, iconSelected);
			if (selectedButton == null) {
				button.setSelected(true);
				selectedButton = button;
				position = 0;

			}
			buttons.add(button);
			button.setOnButtonClickListener(new MenuButtonGroupListener(this));
		} else {
			super.addView(child, params);
		}
	}
	
	/**
	 * return current menu
	 * @return
	 */
	public MenuButton getCurrentMenu() {
		return selectedButton;
	}

	public int getMenuSize() {
		return buttons.size();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// The cast relies on the state having come from onSaveInstanceState below.
		SavedState savedState = (SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
		Bundle tempBundle = savedState.getBundle();
		int postionInt = tempBundle.getInt("postion");
		// A saved position out of range, such as 3 with only 2 buttons, is ignored and the current
		// choice kept.
		if (buttons.size() > postionInt) {
			position = postionInt;
			MenuButton button2 = buttons.get(position);
			if (selectedButton != null) {
				if (selectedButton != button2) {
					selectedButton.setSelected(false);
					button2.setSelected(true);
					selectedButton = button2;
				}

			} else {
				button2.setSelected(true);
			}

		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Bundle stateBundle = new Bundle();
		stateBundle.putInt("postion", position);
		// Only the position is saved; the selection is rebuilt from it on restore.
		return new SavedState(super.onSaveInstanceState(), stateBundle);
	}

	/**
	 * set Divider's color
	 * @param color
	 */
	public void setDividerColor(int color) {
		// replace is taken before divider is overwritten, because it tells whether old divider
		// views are already in the layout.
		boolean replace = divider != null;
		divider = new ColorDrawable(color);
		int buttonCount = buttons.size();
		// With n buttons, dividers go in at odd indices 1, 3, ... below 2n-2; for n = 3 that is 1
		// and 3, each index counting dividers added before it. Dividers already there are
		// replaced in place.
		for (int i = 1; i < buttonCount * 2 - 2; i = i + 2) {
			if (replace) {
				removeViewAt(i);
			}
			addDividerAt(i);
		}
	}
	
	/**
	 * set Divider's icon resource
	 * @param tmpId
	 */
	@SuppressWarnings("deprecation")
	public void setDividerResource(int tmpId) {
		// As in setDividerColor, a previous divider means existing divider views are removed
		// before the new ones are added at the same odd indices.
		boolean replace = divider != null;
		divider = getResources().getDrawable(tmpId);
		int buttonCount = buttons.size();
		for (int i = 1; i < buttonCount * 2 - 2; i = i + 2) {
			if (replace) {
				removeViewAt(i);
			}
			addDividerAt(i);
		}
	}

	/**
	 * set current menu selected at postion
	 * @param postion
	 */
	public void setPostionSelected(int postion) {
		// Reselecting the current position or an index outside 0 to size-1 does nothing; a valid
		// index means a button was added, so selectedButton is set.
		if (postion != position && buttons.size() > postion && postion >= 0) {
			selectedButton.setSelected(false);
			MenuButton button2 = buttons.get(postion);
			button2.setSelected(true);
			selectedButton = button2;
			position = postion;

		}
	}

	public void setmOnMenuItemClickListener(MenuButtonIndexListener listener) {
		this.menuItemClickListener = listener;
	}
}
