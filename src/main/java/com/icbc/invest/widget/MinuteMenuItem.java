/*
 * Mutable data holder for one minute-header menu entry: text fields, one icon, an adapter with
 * item and "more" click listeners, an extra payload, a MinuteViewPredicate filter and two flags.
 * Every field is public; unset references are null and both flags start false.
 */
package com.icbc.invest.widget;

import android.graphics.drawable.Drawable;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.icbc.invest.stocklist.HeaderExtra;

public class MinuteMenuItem {
    
    public int type;
    public String text;
    public String title = null;
    public String subtitle;
    public String detail = null;
    public Drawable icon;
    public Drawable background = null;
    public String tip = null;
    public BaseAdapter adapter = null;
    public AdapterView.OnItemClickListener itemClickListener = null;
    public Drawable arrowIcon = null;
    public HeaderExtra extra = null;
    public AdapterView.OnItemClickListener moreItemClickListener = null;
    public MinuteViewPredicate viewFilter = null;
    public boolean showArrow = false;
    public boolean enabled = false;
    
    public MinuteMenuItem() {
    }
}
