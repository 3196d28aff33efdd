/*
 * Feeds an expandable list in which each MenuEntity in groups is a header row and the entries of
 * its getMenus() list are its children. Both row kinds are recycled through holder tags and
 * recoloured from themeColors on each bind. A header shows the entity name, 收起 when expanded or 展开
 * when collapsed, and an icon. The icon is a drawable resource, or icon_round_default until
 * GroupImageLoader and SetBitmapRunnable replace it from a worker thread. Group and child ids are
 * plain positions.
 */
package com.icbc.invest.stocklist;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.icbc.invest.R;
import com.icbc.invest.menu.MenuEntity;
import com.icbc.invest.util.AppUtils;
import com.icbc.invest.util.InvestUtils;
import com.icbc.invest.util.theme.ListThemeColors;

import java.util.ArrayList;

public class SubMenuAdapter extends BaseExpandableListAdapter {

    /**
     * Each element's getMenus() must be non-null, since child lookups and counts call it directly.
     */
    private ArrayList<MenuEntity> groups;
    /**
     * Read by GroupImageLoader when it loads group icons.
     */
    Context context;
    private LayoutInflater inflater;
    private ListThemeColors themeColors;

    public SubMenuAdapter(ArrayList<MenuEntity> groups, Context context,
                          ListThemeColors themeColors) {
        this.groups = groups;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.themeColors = themeColors;
    }

    /**
     * Pressed entries precede the enabled and empty ones because StateListDrawable takes the first
     * matching set, and the empty set matches any state. For example, a pressed child row gets
     * listBackColorPress and an idle enabled one gets listBackColor.
     */
    private StateListDrawable createSelector(Context context, int defautColor, int pressColor) {
        StateListDrawable stateDrawable = new StateListDrawable();
        ColorDrawable normalDrawable = new ColorDrawable(defautColor);
        ColorDrawable pressedDrawable = new ColorDrawable(pressColor);

        stateDrawable.addState(new int[]{android.R.attr.state_pressed,
                android.R.attr.state_enabled}, pressedDrawable);
        stateDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        stateDrawable.addState(new int[]{android.R.attr.state_enabled}, normalDrawable);
        stateDrawable.addState(new int[]{}, normalDrawable);
        return stateDrawable;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Uses the same getMenus() list whose size getChildrenCount returns, so valid child
        // positions agree between the two.
        return groups.get(groupPosition).getMenus().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child's position within its group, so children of different groups share ids.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;
        // A view is inflated only when none is recycled; the ChildHolder tag lets later binds skip
        // findViewById.
        if (convertView == null) {
            holder = new ChildHolder();
            convertView = inflater.inflate(R.layout.list_item_product_child, null);
            holder.titleText = (TextView) convertView.findViewById(R.id.item_title);
            holder.divider = convertView.findViewById(R.id.item_divider);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }

        MenuEntity entity = (MenuEntity) getChild(groupPosition, childPosition);
        holder.titleText.setText(entity.getName());
        // Title colour, divider colour and a new selector are applied on every bind, so a recycled
        // row always shows the current themeColors.
        holder.titleText.setTextColor(this.themeColors.listTextColor);
        holder.divider.setBackgroundColor(this.themeColors.listUnderLineColor);
        convertView.setBackgroundDrawable(createSelector(context, themeColors.listBackColor, themeColors.listBackColorPress));
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getMenus().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        ItemHolder holder;
        if (convertView == null) {
            holder = new ItemHolder();
            convertView = inflater.inflate(R.layout.list_item_product_group, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.group_img);
            holder.titleText = (TextView) convertView.findViewById(R.id.group_title);
            holder.subtitleText = (TextView) convertView.findViewById(R.id.group_exCa);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        MenuEntity entity = (MenuEntity) getGroup(groupPosition);
        holder.titleText.setText(entity.getName());
        // The label follows the isExpanded flag passed in, so it switches whenever the group is
        // rebound after toggling.
        if (isExpanded) {
            holder.subtitleText.setText("收起");
        } else {
            holder.subtitleText.setText("展开");
        }

        // The path is first resolved to a drawable id. A nonzero id is set at once; zero shows
        // icon_round_default and starts a GroupImageLoader thread. Each such bind starts a new
        // thread, including rebinds of the same group.
        String imagePath = ((MenuEntity) getGroup(groupPosition)).getPicPath();
        int resID = AppUtils.getDrawableResId(context, imagePath);
        InvestUtils.printDebug("groupPicPath:" + imagePath);
        if (resID != 0) {
            holder.imageView.setImageResource(resID);
        } else {
            holder.imageView.setImageResource(R.drawable.icon_round_default);
            Thread thr = new Thread(new GroupImageLoader(this, imagePath, holder.imageView));
            thr.start();
        }
        // The underline is looked up by id on every bind, so list_item_product_group must contain
        // market_under_line or this throws NullPointerException.
        convertView.findViewById(R.id.market_under_line).setBackgroundColor(this.themeColors.headerDividerColor);
        convertView.setBackgroundColor(this.themeColors.headerBackColor);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
