/*
 * Lets Gson read a bare JSON array of menus once that array is wrapped as the listMenu field.
 */
package com.icbc.invest.menu;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

class MenuList implements Serializable {

	ArrayList<MenuEntity> listMenu;

	public List<MenuEntity> getListMenu() {
		return listMenu;
	}

	public void setListMenu(ArrayList<MenuEntity> listMenu) {
		this.listMenu = listMenu;
	}

}
