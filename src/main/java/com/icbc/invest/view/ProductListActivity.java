/*
 * Shows a two-level expandable list of menus built from the "productGroups" string array in the
 * launching intent, with a close button that finishes the screen. Each array entry is a
 * dash-separated list of menu keys: the first key names the group and the rest name its children.
 * The inner adapter splits the entry again on every call and resolves each key through
 * MenuUtil.getMenu. Tapping a child, or the title of a group whose market type is "2", loads that
 * menu into the shared MenuNavigator and dispatches its default action.
 */
package com.icbc.invest.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.icbc.invest.R;
import com.icbc.invest.WindowsManager;
import com.icbc.invest.menu.MenuEntity;
import com.icbc.invest.menu.MenuUtil;
import com.icbc.invest.net.ResponsePacket;
import com.icbc.invest.fragment.MenuNavigator;

/**
 * 产品列表功能页面 Activity
 */
public class ProductListActivity extends WindowsManager{
	
	MenuEntity menu;
	ExpandableListView productListView;
	String[] productGroups;
	
	@Override
	public void init() {
		productGroups = (String[]) this.getIntent().getSerializableExtra("productGroups");
		menu = (MenuEntity)this.getIntent().getSerializableExtra("menu");
		if(productGroups!=null && productGroups.length ==1 )  { 
			String [] childs = productGroups[0].split("-");
		} 
		setContentView(R.layout.indexpro_oneitem);
		((TextView) findViewById(R.id.addfund_title_text)).setText("产品列表");
		productListView = (ExpandableListView)findViewById(R.id.indexExpandableListView);
		// 关闭
		findViewById(R.id.addfund_return_btn).setOnClickListener(
				new View.OnClickListener() {					
					@Override
					public void onClick(View view) {
						finish();								
					}
				});
		
		// getInstance() supplies the Context the adapter uses to look up its LayoutInflater.
		productListView.setAdapter(new IndexExpandableListAdapter(getInstance(),productGroups));
	}

	/**
	 * Maps the dash-separated group strings onto ExpandableListView; nothing parsed is cached, so
	 * each lookup splits the entry again.
	 */
	public class IndexExpandableListAdapter extends BaseExpandableListAdapter {
		String[] listGroup;
		Context mContext;
		LayoutInflater layoutInflater;
		View.OnClickListener GroupImageClickListener;

		public IndexExpandableListAdapter(Context context, String[] listGroup) {
			this.listGroup = listGroup;
			this.mContext = context;
			layoutInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public void setGroupImageClickListener(View.OnClickListener listener) {
			this.GroupImageClickListener = listener;
		}

		@Override
		public MenuEntity getChild(int groupPosition, int childPosition) {
			// The parts after the first are the keys of the group's child menus.
			String s = listGroup[groupPosition];
			String[] childs = s.split("-");
			// Child positions are shifted by one to skip the group key: for "A-B-C", child 0
			// resolves key "B" and child 1 resolves "C".
			return MenuUtil.getMenu(childs[childPosition + 1]);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is ignored, so each child row
			// carries its own listener bound to its own MenuEntity.
			View convertView2 = layoutInflater.inflate(
					R.layout.index_product_childitem_layout, null);

			final MenuEntity menuEntity = getChild(groupPosition, childPosition);
			((TextView) convertView2.findViewById(R.id.product_label)).setText(menuEntity.getName());
			convertView2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each child opens the menu keyed by the child that was tapped.
					MenuEntity buyMenuEntity = MenuUtil.getMenu(menuEntity.getKey());
					// The navigator is a shared instance, so it is set up with the tapped menu
					// right before its default action is dispatched.
					MenuNavigator menuNavigator = MenuNavigator.getInstance();
					menuNavigator.setup(buyMenuEntity, WindowsManager.getInstance());
					menuNavigator.dispatchDefault();
				}
			});
			return convertView2;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			String s = listGroup[groupPosition];
			String[] childs = s.split("-");
			// An entry with no dash gives one part and so zero children; "A-B-C" gives three parts
			// and two children.
			return childs.length - 1;
		}

		@Override
		public MenuEntity getGroup(int groupPosition) {
			// The first part is the key of the group's own menu.
			String s = listGroup[groupPosition];
			String[] childs = s.split("-");
			return MenuUtil.getMenu(childs[0]);
		}

		@Override
		public int getGroupCount() {
			return listGroup.length;
		}

		@Override
		public long getGroupId(int groupPosition) {
			// Ids are plain positions, which is why hasStableIds reports false.
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			View convertView2 = layoutInflater.inflate(
					R.layout.index_product_group_layout, null);
			TextView productTitle = (TextView) convertView2
					.findViewById(R.id.product_item_title);
			ImageView redImage = (ImageView) convertView2
					.findViewById(R.id.product_red_image);
			RelativeLayout titleLayout = (RelativeLayout) convertView2
					.findViewById(R.id.product_title_layout);
			TextView arrowText = (TextView) convertView2
					.findViewById(R.id.product_item_small_icon);
			MenuEntity groupEntity = getGroup(groupPosition);
			// Market type "2" groups show and open their first child instead of their own menu, so
			// such an entry needs at least one child key or getChild indexes past the split array.
			if(groupEntity.getMarketType().equals("2")){
				final MenuEntity childEntity = getChild(groupPosition, 0);
				productTitle.setText(childEntity.getName());
				titleLayout.setOnClickListener(new View.OnClickListener() {			
					@Override
					public void onClick(View v) {
						getChild(0, 0);
						MenuEntity buyMenuEntity = MenuUtil.getMenu(childEntity.getKey());
						MenuNavigator menuNavigator = MenuNavigator.getInstance();
						menuNavigator.setup(buyMenuEntity, WindowsManager.getInstance());
						menuNavigator.dispatchDefault();
					}
				});
			}else{
				// Other groups show their own name with the tip image and arrow label, and their
				// title layout gets no listener of its own.
				productTitle.setText(groupEntity.getName());	
				redImage.setImageResource(R.drawable.global_product_tip);
				arrowText.setText("\u5c55\u5f00");			
			}
			
			return convertView2;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}

	@Override
	public void destroy() {
	}

	@Override
	public void clean() {
	}

	@Override
	public void httpCompleted(ResponsePacket response) {
	}

	@Override
	public void httpException(Exception e) {
	}

	@Override
	public void onOptionMenuSelect(int itemIndex) {
	}

	@Override
	public void onCreateOptionMenu(Menu menu) {
	}

	@Override
	public void update() {
	}

}
