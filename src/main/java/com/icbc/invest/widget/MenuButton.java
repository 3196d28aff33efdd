/*
 * A centered text button with an icon above its label that shows one of two looks, normal or
 * selected, chosen by its selected state. Colors, icons and backgrounds come from XML attributes
 * or the setters, and every setter stores its values and then calls updateView, so changes show at
 * once. init sizes the icon and attaches click and touch listeners built around this button, and a
 * separate select listener can be set by the group holding it.
 */
package com.icbc.invest.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.icbc.invest.ResourceIds;
import com.icbc.invest.util.AppUtils;

public class MenuButton extends TextView {
	int textColor, selectedTextColor;
	Drawable iconNormal, iconSelected, backgroundNormal, backgroundSelected;
	MenuButtonSelectListener buttonClickListener;
	public String text;
	public int index, selectedIndex = -1,count=0;
	public MenuButton(Context context) {
		super(context);
		init();
	}

	public MenuButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Values are read by position from the ResourceIds.MenuButton styleable; a missing color
		// reads as 0 and a missing drawable as null.
		TypedArray ta = context.obtainStyledAttributes(attrs,
				ResourceIds.MenuButton);
		textColor = ta.getColor(7, 0);
		selectedTextColor = ta.getColor(8, 0);
		iconNormal = ta.getDrawable(3);
		iconSelected = ta.getDrawable(5);
		backgroundNormal = ta.getDrawable(1);
		backgroundSelected = ta.getDrawable(2);
		text = ta.getString(9);
		ta.recycle();
		init();
	}
	
	private void updateView(){
		int color = isSelected() ? selectedTextColor : textColor;
		Drawable icon = isSelected() ? iconSelected : iconNormal;
		Drawable background = isSelected() ? backgroundSelected : backgroundNormal;
		// A zero color or a null drawable leaves what the view already shows, so an unset selected
		// look keeps the current one.
		if (color != 0) {
			setTextColor(color);
		}
		if (icon != null) {
			// Explicit bounds are needed because setCompoundDrawables draws with the drawable's
			// own bounds, not its intrinsic size.
			icon.setBounds(0, 0, drawableWidth, drawableHeight);
			setCompoundDrawables(null, icon, null, null);
		}
		if (background != null) {
			setBackgroundDrawable(background);
		}
	}

	@SuppressWarnings("deprecation")
	int drawableHeight,drawableWidth;
	private void init() {
		// Both sides are 60% of AppUtils.dpToPx(38); if that returns 76, the icon is 45 px square
		// after truncation.
		drawableHeight = (int) (AppUtils.dpToPx(getContext(), 38) * 0.6);
		drawableWidth = (int) (AppUtils.dpToPx(getContext(), 38) * 0.6);
		setGravity(Gravity.CENTER);
		// The icon size is set first because updateView reads it here to show the constructor's
		// attributes.
		updateView();
		setOnClickListener(new MenuButtonClickListener(this));
		setOnTouchListener(new MenuButtonTouchListener(this));
	}

	
	/**
	 * set icons' resource id
	 * @param ResIdNormal
	 * @param ResIdPressed
	 */
	@SuppressWarnings("deprecation")
	public void setIconResources(int ResIdNormal, int ResIdPressed){
		iconNormal = getResources().getDrawable(ResIdNormal);
		iconSelected = getResources().getDrawable(ResIdPressed);
		updateView();
	}
	
	/**
	 * set menu's icon which is a bitmap.
	 * @param bitMapNormal
	 * @param bitMapPressed
	 */
	public void setIconBitmaps(Bitmap bitMapNormal, Bitmap bitMapPressed) {
		iconNormal = new BitmapDrawable(bitMapNormal);
		iconSelected = new BitmapDrawable(bitMapPressed);
		updateView();
	}

	/**
	 * set background when pressed and unpressed
	 * @param backgroundNormal
	 * @param backgroundSelected
	 */
	public void setBackgroundDrawables(Drawable backgroundNormal,
			Drawable backgroundSelected) {
		// Null arguments keep the stored drawable, so MenuButtonGroup can pass its own unset
		// values without clearing the button's XML ones.
		if(backgroundNormal!=null){
			this.backgroundNormal = backgroundNormal;
		}if(backgroundSelected!=null){
			this.backgroundSelected = backgroundSelected;
		}
		updateView();
	}

	/**
	 * set text color when pressed and unpressed
	 * @param normalColor
	 * @param pressedColor
	 */
	public void setTextColors(int normalColor, int pressedColor) {
		textColor = normalColor;
		selectedTextColor = pressedColor;
		updateView();
	}
	
	/**
	 * set menu's icon which is a drawable.
	 * @param iconNormal
	 * @param iconSelected
	 */
	public void setIconDrawables(Drawable iconNormal, Drawable iconSelected) {
		if(iconNormal!=null){
			this.iconNormal = iconNormal;
		}if(iconSelected!=null){
			this.iconSelected = iconSelected;
		}
		updateView();
	}

	@SuppressWarnings("deprecation")
	public void setDrawable(int drawableId) {
		// Only the normal icon changes; the selected icon stays.
		iconNormal = getResources().getDrawable(drawableId);
		updateView();
	}

	public void setOnButtonClickListener(MenuButtonSelectListener listener) {
		buttonClickListener = listener;
	}
	

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		// Selecting redraws the view with the selected color, icon and background, and
		// unselecting with the normal ones.
		updateView();
	}
}
