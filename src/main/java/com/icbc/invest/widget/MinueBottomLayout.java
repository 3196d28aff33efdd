/*
 * Shows a five-slot bottom menu bar whose icons and texts come from a menu tree. The constructor
 * inflates the bar into this view and reads the "menuKey" extra from the hosting activity's
 * intent. It looks up that key's menu, then reads a stored index from DatabaseManager to pick one
 * of its sub-menus. That sub-menu's children fill the slots in order. Clicks are handled by one
 * listener that callers attach to all five buttons.
 */
package com.icbc.invest.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.icbc.invest.R;
import com.icbc.invest.ResourceIds;
import com.icbc.invest.storage.DatabaseManager;
import com.icbc.invest.menu.MenuEntity;
import com.icbc.invest.menu.MenuUtil;

import java.util.ArrayList;

public class MinueBottomLayout extends LinearLayout {

	Context context;
	/**
	 * Slot i of buttons, icons and labels comes from the i-th button, image and text ids of the
	 * inflated layout, so index i means the same menu position in all three arrays.
	 */
	LinearLayout[] buttons;
	private ImageView[] icons;
	private TextView[] labels;

	/**
	 * Starts at -1, meaning no slot chosen; neither getter changes it.
	 */
	int currentIndex = -1;

	public MinueBottomLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typeArray = context.obtainStyledAttributes(attrs,
				ResourceIds.BottomType);
		int tType = typeArray.getInt(0, 0);
		LayoutInflater inflater = LayoutInflater.from(context);
		View inflate = inflater.inflate(R.layout.minus_bottom_menu, this);
		this.context = context;
		buttons = new LinearLayout[5];
		buttons[0] = (LinearLayout) inflate
				.findViewById(R.id.bottom_menu_button1);
		buttons[1] = (LinearLayout) inflate
				.findViewById(R.id.bottom_menu_button2);
		buttons[2] = (LinearLayout) inflate
				.findViewById(R.id.bottom_menu_button3);
		buttons[3] = (LinearLayout) inflate
				.findViewById(R.id.bottom_menu_button4);
		buttons[4] = (LinearLayout) inflate
				.findViewById(R.id.bottom_menu_button5);
		icons = new ImageView[5];
		icons[0] = (ImageView) inflate.findViewById(R.id.bottom_menu_iv1);
		icons[1] = (ImageView) inflate.findViewById(R.id.bottom_menu_iv2);
		icons[2] = (ImageView) inflate.findViewById(R.id.bottom_menu_iv3);
		icons[3] = (ImageView) inflate.findViewById(R.id.bottom_menu_iv4);
		icons[4] = (ImageView) inflate.findViewById(R.id.bottom_menu_iv5);
		labels = new TextView[5];
		labels[0] = (TextView) inflate.findViewById(R.id.bottom_menu_tv1);
		labels[1] = (TextView) inflate.findViewById(R.id.bottom_menu_tv2);
		labels[2] = (TextView) inflate.findViewById(R.id.bottom_menu_tv3);
		labels[3] = (TextView) inflate.findViewById(R.id.bottom_menu_tv4);
		labels[4] = (TextView) inflate.findViewById(R.id.bottom_menu_tv5);
		// The context must be an Activity whose launching intent carries a "menuKey" extra, since
		// this key picks both the menu tree and the stored selection.
		Intent intent = ((Activity) context).getIntent();
		Bundle extras = intent.getExtras();
		ViewGroup menu4 = (ViewGroup) inflate;
		String menuKey;
		menuKey = extras.getString("menuKey");
		MenuEntity parent = MenuUtil.getMenu(menuKey);
		DatabaseManager manager = DatabaseManager.getInstance();
		// index of the sub-menu stored for this menu key
		int selectIndex = manager.getInt(menuKey);
		// Connections are released right after the single read, before the menu tree is walked.
		manager.releaseConnections();
		// Example: if the stored value for the key is 2, the third child of the key's menu becomes
		// the parent whose own children fill the bar.
		parent = parent.getMenus().get(selectIndex);
		ArrayList<MenuEntity> menus = parent.getMenus();
		// Each child fills the slot of the same index, so the chosen menu must have at most five
		// children; slots past its count keep whatever the layout defines.
		for (int i = 0; i < menus.size(); i++) {
			MenuEntity menu = menus.get(i);
			int picId = menu.getPicId(context);
			icons[i].setImageResource(picId);
			labels[i].setText(menu.getName());
		}
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public int getSelectedIndex() {
		return currentIndex;
	}

	/**
	 * One listener serves all five buttons, so it must tell them apart by the clicked view.
	 */
	public void setOnBottomClickListener(OnClickListener listener) {
		buttons[0].setOnClickListener(listener);
		buttons[1].setOnClickListener(listener);
		buttons[2].setOnClickListener(listener);
		buttons[3].setOnClickListener(listener);
		buttons[4].setOnClickListener(listener);
	}

}
