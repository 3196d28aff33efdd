/*
 * Holds one menu node as read from server JSON: every attribute is kept as a string, and child
 * nodes sit in menus, so a list of entities forms a tree that the menu utilities walk recursively.
 * Besides plain accessors, it turns picPath into an Android drawable resource id by taking the
 * file name without folder or extension and looking it up in the app's own package. Being
 * Serializable lets whole lists and maps of entities be saved and reloaded as objects.
 */
package com.icbc.invest.menu;

import android.content.Context;

import com.icbc.invest.R;

import java.io.Serializable;
import java.util.ArrayList;

public class MenuEntity implements Serializable {
	private String action;
	private String actionFlag;
	private String actionType;
	private String display;
	private String enable;
	private String intro;
	private String key;
	private String logonFlag;
	private String marketType;
	private String menuStyle;
	private ArrayList<MenuEntity> menus;
	private String name;
	private String needVersion;
	private String picPath;
	private String picPathClick;
	private String sequence;
	private String visible;

	public String getAction() {
		return action;
	}

	public String getActionFlag() {
		return actionFlag;
	}

	public String getActionType() {
		return actionType;
	}

	public String getDisplay() {
		return display;
	}

	public String getEnable() {
		return enable;
	}

	public String getIntro() {
		return intro;
	}

	public String getKey() {
		return key;
	}

	public String getLogonFlag() {
		return logonFlag;
	}

	public String getMarketType() {
		return marketType;
	}

	public String getMenuStyle() {
		return menuStyle;
	}

	public ArrayList<MenuEntity> getMenus() {
		return menus;
	}

	public String getName() {
		return name;
	}

	public String getNeedVersion() {
		return needVersion;
	}

	/**
	 * 获取图片资源id
	 */
	public int getPicId(Context ctx) {
		int drawableId = 0;
		String drawableName = getPicName();
		// getIdentifier returns 0 when the app package has no drawable of that name, and a null
		// picPath skips the lookup, which also leaves 0.
		if (drawableName != null)
			drawableId = ctx.getResources().getIdentifier(drawableName, "drawable", ctx.getPackageName());

		// A 0 id falls back to the expand_arrow drawable, so the method always returns either that
		// drawable or a resolved one.
		if (drawableId == 0)
			return R.drawable.expand_arrow;
		else {
			return drawableId;
		}
	}

	/**
	 * 截取图片的资源名称
	 */
	public String getPicName() {
		String drawableName = null;
		if (picPath != null) {
			// Takes the text between the last "/" and the last ".", so "icons/menu_fund.png" gives
			// "menu_fund". With no "/" it starts at index 0, and a path with no "." makes
			// substring throw.
			drawableName = picPath.substring(picPath.lastIndexOf("/") + 1, picPath.lastIndexOf("."));
		}
		return drawableName;
	}

	public String getPicPath() {
		return picPath;
	}

	public String getPicPathClick() {
		return picPathClick;
	}

	public String getSequence() {
		return sequence;
	}

	public String getVisible() {
		return visible;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setActionFlag(String actionFlag) {
		this.actionFlag = actionFlag;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public void setDisplay(String display) {
		this.display = display;
	}

	public void setEnable(String enable) {
		this.enable = enable;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setLogonFlag(String logonFlag) {
		this.logonFlag = logonFlag;
	}

	public void setMarketType(String marketType) {
		this.marketType = marketType;
	}

	public void setMenuStyle(String menuStyle) {
		this.menuStyle = menuStyle;
	}

	public void setMenus(ArrayList<MenuEntity> menus) {
		this.menus = menus;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNeedVersion(String needVersion) {
		this.needVersion = needVersion;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public void setPicPathClick(String picPathClick) {
		this.picPathClick = picPathClick;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	public void setVisible(String visible) {
		this.visible = visible;
	}

}
