/*
 * Mutable data holder for one header menu entry: text fields, normal and selected icons, an
 * adapter with item and "more" click listeners, an extra payload, a ViewPredicate filter and two
 * flags. All fields are public and set directly; unset references are null and both flags start
 * false.
 */
package com.icbc.invest.widget;

import android.graphics.drawable.Drawable;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.icbc.invest.stocklist.HeaderExtra;

public class HeaderMenuItem {
    
    public int type;
    public String text = null;
    public String title;
    public String subtitle;
    public String detail = null;
    public Drawable icon;
    public Drawable selectedIcon;
    public Drawable background = null;
    public String tip = null;
    public BaseAdapter adapter = null;
    public AdapterView.OnItemClickListener itemClickListener = null;
    public Drawable arrowIcon = null;
    public HeaderExtra extra = null;
    public AdapterView.OnItemClickListener moreItemClickListener = null;
    public ViewPredicate viewFilter = null;
    public boolean showArrow = false;
    public boolean enabled = false;
    
    public HeaderMenuItem() {
    }
}
