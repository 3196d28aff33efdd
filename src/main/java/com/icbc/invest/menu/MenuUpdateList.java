/*
 * Gson target for a staged menu update: a bare menu array wrapped as its listMenu field.
 */
package com.icbc.invest.menu;

import java.io.Serializable;
import java.util.ArrayList;

class MenuUpdateList implements Serializable {

    ArrayList<MenuEntity> listMenu;

    public ArrayList<MenuEntity> getListMenu() {
        return listMenu;
    }

    public void setListMenu(ArrayList<MenuEntity> listMenu) {
        this.listMenu = listMenu;
    }

}
