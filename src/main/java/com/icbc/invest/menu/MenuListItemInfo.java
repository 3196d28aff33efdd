/*
 * Bundles what a menu cell needs to draw itself: the label text, a drawable id and the image path,
 * plus the MenuEntity they came from so the item can be traced back to its menu.
 */
package com.icbc.invest.menu;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 菜单渲染时使用的bean
 */
public class MenuListItemInfo implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;

    public MenuListItemInfo() {

    }

    /**
     * Copies the name and picture path from the entity and resolves the drawable id here through
     * getPicId, so a Context is needed only at construction. A null menu throws.
     */
    public MenuListItemInfo(MenuEntity menu, Context context) {
        this.menu = menu;
        this.textStr = menu.getName();
        this.imgId = menu.getPicId(context);
        this.picPath = menu.getPicPath();
    }

    /**
     * 图片图标地址
     */
    private String picPath;
    /**
     * id资源id
     */
    private int imgId;
    /**
     * 文字内容
     */
    private String textStr;
    /**
     * 包含的菜单项
     */
    private MenuEntity menu;

    @Override
    public int describeContents() {
        return 0;
    }

    public int getImgId() {
        return imgId;
    }

    public String getImgPath() {
        return picPath;
    }

    public MenuEntity getMenu() {
        return menu;
    }

    public String getTextStr() {
        return textStr;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

    public void setMenu(MenuEntity menu) {
        this.menu = menu;
    }

    public void setTextStr(String textStr) {
        this.textStr = textStr;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

}
