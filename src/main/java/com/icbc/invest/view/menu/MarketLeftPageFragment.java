/*
 * Shows a menu entry passed in the fragment arguments as a single expanded group whose children
 * are the entry's submenu names, and marks the child last tapped. onCreateView inflates the layout
 * and finds the ExpandableListView. init runs from onActivityCreated and needs that view; it
 * builds the adapter and feeds it the group list and a SparseArray of child lists keyed by group
 * index. A child tap updates the adapter's marked position and switches the NewMainScreen host to
 * item 1.
 */
package com.icbc.invest.view.menu;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.icbc.invest.R;
import com.icbc.invest.menu.MenuEntity;
import com.icbc.invest.view.base.BaseFragment;
import com.icbc.invest.view.screen.NewMainScreen;

import java.util.ArrayList;

/**
 * 行情二级菜单主页面左边
 * 
 */
public class MarketLeftPageFragment extends BaseFragment implements ExpandableListView.OnChildClickListener
{

	private ExpandableListView matketMenu;
	private View view;
	private MarketMenuAdapter adapter;
	/** 子类菜单集合*/
	private SparseArray<ArrayList<String>> childrenMap;
	
	private void init()
	{
		childrenMap = new SparseArray<ArrayList<String>>();
		adapter = new MarketMenuAdapter(MarketLeftPageFragment.this,getActivity());
		
		matketMenu.setOnChildClickListener(this);
		
		matketMenu.setAdapter(adapter);
		matketMenu.setGroupIndicator(null);
		
		// getArguments must not be null here; if the "menu" entry is absent, setList is never
		// called and both counts stay 0, leaving the list empty.
		MenuEntity menu = (MenuEntity) getArguments().getSerializable("menu");
		
		if(menu != null)
		{
			ArrayList<String> groupList = new ArrayList<String> ();
			groupList.add(menu.getName());
			
			ArrayList<String> childList = new ArrayList<String>();
			// Child names follow the order of menu.getMenus(), which must not be null.
			ArrayList<MenuEntity> list = menu.getMenus();
			for(int i = 0 ; i < list.size() ; i ++)
			{
				MenuEntity me = (MenuEntity) list.get(i);
				childList.add(me.getName());
			}
			
			// Only key 0 is filled, matching the single group; the adapter expects an entry for
			// every group index.
			childrenMap.put(0, childList);
			adapter.setList(groupList, childrenMap);
			
			// Expands every group so the child rows are visible without the user opening it.
			for(int i =0 ; i < groupList.size() ; i++)
			{
				matketMenu.expandGroup(i);
			}
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		init();
	}

	@Override
	public void clearDataBeforeShow() {
		
	}

	@Override
	public void requestDataAfterShow() {
		
	}
	
	public View onCreateView(android.view.LayoutInflater inflater,android.view.ViewGroup container,android.os.Bundle savedInstanceState) 
	{
		view = inflater.inflate(R.layout.view_market_menu, null);
		matketMenu = (ExpandableListView) view.findViewById(R.id.matket_menu);
		return view;
	};

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
			long id) {
		
		// Only the child position is stored, not the group, which is enough with one group.
		adapter.setCurrentChildItem(childPosition);
		
		// The host must be NewMainScreen, or the cast throws ClassCastException.
		NewMainScreen main = (NewMainScreen) getActivity();
		main.setCurrentItem(1);
		
		String fragmentKey = String.valueOf(100);
		
		getFragmentManager().findFragmentByTag(fragmentKey);
		
		
		// Returning false reports the click as not handled to the ExpandableListView.
		return false;
	}
	
	class MarketMenuAdapter extends BaseExpandableListAdapter
	{
		private Context mContext;
		private ArrayList<String> groupList;
		private SparseArray<ArrayList<String>> childrenMap;
		final MarketLeftPageFragment fragment;
		
		/**
		 * Starts at 0, so the first child is marked before any tap.
		 */
		private int currentChildItem = 0;
		
		public MarketMenuAdapter(MarketLeftPageFragment f,Context context)
		{
			fragment = f;
			mContext = context;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return childrenMap.get(groupPosition).get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Every id is 0; with hasStableIds false the list does not rely on them.
			return 0;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent) {
			
			// childrenMap.get(groupPosition) must be non-null; a position past the end of the
			// child list yields a null view.
			if(childrenMap != null && childPosition < childrenMap.get(groupPosition).size())
			{
				ChildHolder holder = null;
				if(convertView == null)
				{
					holder = new ChildHolder();
					convertView = LayoutInflater.from(mContext).inflate(R.layout.view_market_child, null);
					holder.text = (TextView) convertView.findViewById(R.id.menu_text);
					holder.imageView = (ImageView) convertView.findViewById(R.id.menu_image);
					convertView.setTag(holder);
				}else
				{
					holder = (ChildHolder) convertView.getTag();
				}
				
				holder.text.setText(childrenMap.get(groupPosition).get(childPosition));
				
				// The marker image shows only on the child whose position equals currentChildItem;
				// the rest are set GONE, which matters because holders are reused across rows.
				if(this.currentChildItem == childPosition)
					holder.imageView.setVisibility(View.VISIBLE);
				else
					
					holder.imageView.setVisibility(View.GONE);
			}else
			{
				convertView = null;
			}
			
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return childrenMap == null ? 0 : childrenMap.get(groupPosition).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groupList.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return groupList == null ? 0 : groupList.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return 0;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			
			if(groupList != null && groupPosition < groupList.size())
			{
				GroupHolder holder = null;
				if(convertView == null)
				{
					holder = new GroupHolder();
					convertView = LayoutInflater.from(mContext).inflate(R.layout.view_market_group, null);
					holder.text = (TextView) convertView.findViewById(R.id.menu_text);
					convertView.setTag(holder);
				}else
				{
					holder = (GroupHolder) convertView.getTag();
				}
				
				holder.text.setText(groupList.get(groupPosition));
			}else
			{
				convertView = null;
			}

			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
		
		class ChildHolder
		{
			TextView text;
			ImageView imageView;
		}
		
		class GroupHolder
		{
			TextView text;
		}

		/**
		 * Keeps references to the passed lists rather than copies, then redraws.
		 */
		public void setList(ArrayList<String> groupList,SparseArray<ArrayList<String>> childrenMap) 
		{
			this.groupList = groupList;
			this.childrenMap = childrenMap;
			notifyDataSetChanged();
		}

		public void setCurrentChildItem(int childPosition) 
		{
			this.currentChildItem = childPosition;
			notifyDataSetChanged();
		}
	}

}
