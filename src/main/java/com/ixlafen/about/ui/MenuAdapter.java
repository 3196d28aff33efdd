/*
 * Builds the about screen's menu rows once from IActivityData and draws each row as a name plus an
 * optional badge. Rows keep a fixed order: QR code, update check, new-function intro, share, more
 * apps. The update and more-apps rows are always present; the others appear only when configured.
 * Each row view carries a MenuItemHolder tag that ListItemClickListener reads to act on a tap.
 */
package com.ixlafen.about.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlafen.about.AboutLayoutIds;
import com.ixlafen.about.AboutViewIds;
import com.ixlafen.about.pojo.IActivityData;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter extends BaseAdapter {

	private Context context;
	private List<MenuItemType> menuItems = new ArrayList<MenuItemType>();
	private boolean showNewBadge = false;
	public MenuAdapter(Context context, IActivityData activityData) {
		this.context = context;
		// With no QR drawable, no new-function listener and no share listener, the list has only
		// two rows: update check and more apps.
		if (activityData.getQrCodeDrawableId() != IActivityData.NULL_ID) {
			menuItems.add(MenuItemType.QR_CODE);
		}
		menuItems.add(MenuItemType.CHECK_UPDATE);
		if (activityData.getIntroduceNewFunctionListener() != null) {
			menuItems.add(MenuItemType.INTRODUCE_NEW_FUNCTION);
		}
		if (activityData.getShareListener() != null) {
			menuItems.add(MenuItemType.SHARE);
		}
		menuItems.add(MenuItemType.MORE_ICBC_APP);
	}

	public void setShowNewBadge(boolean show){
		// This only stores the flag; rows show the change the next time getView runs, for example
		// after notifyDataSetChanged.
		showNewBadge = show;
	}
	@Override
	public int getCount() {
		return menuItems.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		MenuItemHolder holder;
		if (convertView == null) {
			view = inflater.inflate(
					AboutLayoutIds.ebdpabt_view_list_item, parent, false);
			holder = new MenuItemHolder(this);
			holder.nameView = (TextView) view
					.findViewById(AboutViewIds.ebdpabt_item_name);
			holder.newBadgeView = (ImageView) view
					.findViewById(AboutViewIds.ebdpabt_item_new);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (MenuItemHolder) view.getTag();
		}
		holder.menuType = menuItems.get(position);
		holder.nameView.setText(holder.menuType.label);
		// Both branches set the visibility because a recycled view keeps the badge state of the
		// row it showed last.
		if(holder.menuType == MenuItemType.CHECK_UPDATE && showNewBadge){
			holder.newBadgeView.setVisibility(View.VISIBLE);
		}else{
			holder.newBadgeView.setVisibility(View.GONE);
		}
		return view;
	}
}
