/*
 * Maps a click on any menu_ty* view to a fixed option index from 0 to 4 on the shared
 * MenuItemView. The index is stored, the view refreshed and the listener told only when the new
 * index differs from selectedIndex. The ids come in groups, one per menu layout, and each group
 * numbers its options from 0. Since only the index is compared, ids from different groups that map
 * to the same index count as the same selection. A click on any id not listed falls through the
 * switch and changes nothing.
 */
package com.icbc.invest.widget;

import android.view.View;

import com.icbc.invest.R;

/**
 * 按钮选中事件响应实例
 */
class MenuItemClickListener implements View.OnClickListener {
	/**
	 * 菜单视图
	 */
	final MenuItemView menuItemView;
	
	/**
	 * 构造函数。
	 * 外部不可调用
	 * @param v 菜单视图实例
	 */
	MenuItemClickListener(MenuItemView v) {
		// Every case below reads and writes state on this one view instance.
		menuItemView = v;
	}

	/**
	 * 点击事件响应方法
	 * @param view 被点击的视图
	 */
	@Override
	public void onClick(View view) {
		// The clicked view's resource id alone picks the branch; the view object itself is not
		// used after this.
		int id = view.getId();
		switch (id) {
		case R.id.menu_ty1:
			// Clicking the option that is already selected does nothing: no refresh and no
			// callback.
			if(menuItemView.selectedIndex != 0) {
				// The index is stored before refreshView, so the refresh already sees the new
				// selection.
				menuItemView.selectedIndex = 0;
				menuItemView.refreshView();
				// With no listener set, the index and the view are still updated; only the
				// notification is skipped.
				if (menuItemView.itemSelectListener != null) {
					// refreshView runs before this call, so the listener receives selectedView as
					// it stands after the refresh.
					menuItemView.itemSelectListener.onItemSelected(menuItemView.selectedView, menuItemView.selectedIndex);
				}
			}
			break;
		// The first set maps menu_ty1 to menu_ty4 onto indexes 0 to 3.
		case R.id.menu_ty2:
			if(menuItemView.selectedIndex != 1) {
				menuItemView.selectedIndex = 1;
				menuItemView.refreshView();
				if (menuItemView.itemSelectListener != null) {
					menuItemView.itemSelectListener.onItemSelected(menuItemView.selectedView, menuItemView.selectedIndex);
				}
			}
			break;
		// menu_ty3 maps to index 2.
		case R.id.menu_ty3:
			if(menuItemView.selectedIndex != 2) {
				menuItemView.selectedIndex = 2;
				menuItemView.refreshView();
				if (menuItemView.itemSelectListener != null) {
					menuItemView.itemSelectListener.onItemSelected(menuItemView.selectedView, menuItemView.selectedIndex);
				}
			}
			break;
		// menu_ty4 maps to index 3, the highest index in the first set.
		case R.id.menu_ty4:
			if(menuItemView.selectedIndex != 3) {
				menuItemView.selectedIndex = 3;
				menuItemView.refreshView();
				if (menuItemView.itemSelectListener != null) {
					menuItemView.itemSelectListener.onItemSelected(menuItemView.selectedView, menuItemView.selectedIndex);
				}
			}
			break;
		// 0A1C0案例
		case R.id.menu_ty22:
			//防重复点击
			if(menuItemView.selectedIndex != 1) {
				menuItemView.selectedIndex = 1;
				//刷新视图
				menuItemView.refreshView();						
				if (menuItemView.itemSelectListener != null) {
					menuItemView.itemSelectListener.onItemSelected(menuItemView.selectedView, menuItemView.selectedIndex);
				}
			}
			break;
		// menu_ty23 maps to index 2 in this group.
		case R.id.menu_ty23:
			if(menuItemView.selectedIndex != 2) {
				menuItemView.selectedIndex = 2;
				menuItemView.refreshView();
				if (menuItemView.itemSelectListener != null) {
					menuItemView.itemSelectListener.onItemSelected(menuItemView.selectedView, menuItemView.selectedIndex);
				}
			}
			break;
		// menu_ty24 maps to index 3 in this group.
		case R.id.menu_ty24:
			if(menuItemView.selectedIndex != 3) {
				menuItemView.selectedIndex = 3;
				menuItemView.refreshView();
				if (menuItemView.itemSelectListener != null) {
					menuItemView.itemSelectListener.onItemSelected(menuItemView.selectedView, menuItemView.selectedIndex);
				}
			}
			break;
		// menu_ty11 gives index 0 for the same group as menu_ty22 to menu_ty24, which together
		// cover indexes 0 to 3.
		case R.id.menu_ty11:
			if(menuItemView.selectedIndex != 0) {
				menuItemView.selectedIndex = 0;
				menuItemView.refreshView();
				if (menuItemView.itemSelectListener != null) {
					menuItemView.itemSelectListener.onItemSelected(menuItemView.selectedView, menuItemView.selectedIndex);
				}
			}
			break;
		// 0A1P0案例
		case R.id.menu_ty32:
			if(menuItemView.selectedIndex != 1) {
				menuItemView.selectedIndex = 1;
				menuItemView.refreshView();
				if (menuItemView.itemSelectListener != null) {
					menuItemView.itemSelectListener.onItemSelected(menuItemView.selectedView, menuItemView.selectedIndex);
				}
			}
			break;
		// menu_ty33 maps to index 2, the last option in this group.
		case R.id.menu_ty33:
			if(menuItemView.selectedIndex != 2) {
				menuItemView.selectedIndex = 2;
				menuItemView.refreshView();
				if (menuItemView.itemSelectListener != null) {
					menuItemView.itemSelectListener.onItemSelected(menuItemView.selectedView, menuItemView.selectedIndex);
				}
			}
			break;
		// menu_ty31 maps to index 0.
		case R.id.menu_ty31:
			if(menuItemView.selectedIndex != 0) {
				menuItemView.selectedIndex = 0;
				menuItemView.refreshView();
				if (menuItemView.itemSelectListener != null) {
					menuItemView.itemSelectListener.onItemSelected(menuItemView.selectedView, menuItemView.selectedIndex);
				}
			}
			break;
		// 0A2A0案例
		case R.id.menu_ty44:
			if(menuItemView.selectedIndex != 3) {
				menuItemView.selectedIndex = 3;
				menuItemView.refreshView();
				if (menuItemView.itemSelectListener != null) {
					menuItemView.itemSelectListener.onItemSelected(menuItemView.selectedView, menuItemView.selectedIndex);
				}
			}
			break;
		// menu_ty43 maps to index 2.
		case R.id.menu_ty43:
			if(menuItemView.selectedIndex != 2) {
				menuItemView.selectedIndex = 2;
				menuItemView.refreshView();
				if (menuItemView.itemSelectListener != null) {
					menuItemView.itemSelectListener.onItemSelected(menuItemView.selectedView, menuItemView.selectedIndex);
				}
			}
			break;
		// menu_ty42 maps to index 1.
		case R.id.menu_ty42:
			if(menuItemView.selectedIndex != 1) {
				menuItemView.selectedIndex = 1;
				menuItemView.refreshView();
				if (menuItemView.itemSelectListener != null) {
					menuItemView.itemSelectListener.onItemSelected(menuItemView.selectedView, menuItemView.selectedIndex);
				}
			}
			break;
		// menu_ty41 maps to index 0.
		case R.id.menu_ty41:
			if(menuItemView.selectedIndex != 0) {
				menuItemView.selectedIndex = 0;
				menuItemView.refreshView();
				if (menuItemView.itemSelectListener != null) {
					menuItemView.itemSelectListener.onItemSelected(menuItemView.selectedView, menuItemView.selectedIndex);
				}
			}
			break;
		// 2A1C0案例
		case R.id.menu_ty52:
			if(menuItemView.selectedIndex != 1) {
				menuItemView.selectedIndex = 1;
				menuItemView.refreshView();
				if (menuItemView.itemSelectListener != null) {
					menuItemView.itemSelectListener.onItemSelected(menuItemView.selectedView, menuItemView.selectedIndex);
				}
			}
			break;
		// menu_ty51 maps to index 0.
		case R.id.menu_ty51:
			if(menuItemView.selectedIndex != 0) {
				menuItemView.selectedIndex = 0;
				menuItemView.refreshView();
				if (menuItemView.itemSelectListener != null) {
					menuItemView.itemSelectListener.onItemSelected(menuItemView.selectedView, menuItemView.selectedIndex);
				}
			}
			break;
		// 2A1P0案例
		case R.id.menu_ty63:
			if(menuItemView.selectedIndex != 1) {
				menuItemView.selectedIndex = 1;
				menuItemView.refreshView();
				if (menuItemView.itemSelectListener != null) {
					menuItemView.itemSelectListener.onItemSelected(menuItemView.selectedView, menuItemView.selectedIndex);
				}
			}
			break;
		// menu_ty61 maps to index 0.
		case R.id.menu_ty61:
			if(menuItemView.selectedIndex != 0) {
				menuItemView.selectedIndex = 0;
				menuItemView.refreshView();
				if (menuItemView.itemSelectListener != null) {
					menuItemView.itemSelectListener.onItemSelected(menuItemView.selectedView, menuItemView.selectedIndex);
				}
			}
			break;
		case R.id.menu_ty62:
			// menu_ty62 selects index 2, the third option of this group.
			if(menuItemView.selectedIndex != 2) {
				menuItemView.selectedIndex = 2;
				menuItemView.refreshView();
				if (menuItemView.itemSelectListener != null) {
					menuItemView.itemSelectListener.onItemSelected(menuItemView.selectedView, menuItemView.selectedIndex);
				}
			}
			break;
			// 2A2A0案例
		case R.id.menu_ty73:
			if(menuItemView.selectedIndex != 2) {
				menuItemView.selectedIndex = 2;
				menuItemView.refreshView();
				if (menuItemView.itemSelectListener != null) {
					menuItemView.itemSelectListener.onItemSelected(menuItemView.selectedView, menuItemView.selectedIndex);
				}
			}
			break;
		// menu_ty72 maps to index 1.
		case R.id.menu_ty72:
			if(menuItemView.selectedIndex != 1) {
				menuItemView.selectedIndex = 1;
				menuItemView.refreshView();
				if (menuItemView.itemSelectListener != null) {
					menuItemView.itemSelectListener.onItemSelected(menuItemView.selectedView, menuItemView.selectedIndex);
				}
			}
			break;
		// menu_ty71 maps to index 0.
		case R.id.menu_ty71:
			if(menuItemView.selectedIndex != 0) {
				menuItemView.selectedIndex = 0;
				menuItemView.refreshView();
				if (menuItemView.itemSelectListener != null) {
					menuItemView.itemSelectListener.onItemSelected(menuItemView.selectedView, menuItemView.selectedIndex);
				}
			}
			break;
		// 3A1C0案例
		case R.id.menu_ty82:
			if(menuItemView.selectedIndex != 1) {
				menuItemView.selectedIndex = 1;
				menuItemView.refreshView();
				if (menuItemView.itemSelectListener != null) {
					menuItemView.itemSelectListener.onItemSelected(menuItemView.selectedView, menuItemView.selectedIndex);
				}
			}
			break;
		// menu_ty83 maps to index 2.
		case R.id.menu_ty83:
			if(menuItemView.selectedIndex != 2) {
				menuItemView.selectedIndex = 2;
				menuItemView.refreshView();
				if (menuItemView.itemSelectListener != null) {
					menuItemView.itemSelectListener.onItemSelected(menuItemView.selectedView, menuItemView.selectedIndex);
				}
			}
			break;
		// menu_ty81 maps to index 0.
		case R.id.menu_ty81:
			if(menuItemView.selectedIndex != 0) {
				menuItemView.selectedIndex = 0;
				menuItemView.refreshView();
				if (menuItemView.itemSelectListener != null) {
					menuItemView.itemSelectListener.onItemSelected(menuItemView.selectedView, menuItemView.selectedIndex);
				}
			}
			break;
			
		// 3A1P0案例
		case R.id.menu_ty92:
			if(menuItemView.selectedIndex != 1) {
				menuItemView.selectedIndex = 1;
				menuItemView.refreshView();
				if (menuItemView.itemSelectListener != null) {
					menuItemView.itemSelectListener.onItemSelected(menuItemView.selectedView, menuItemView.selectedIndex);
				}
			}
			break;
		// menu_ty93 maps to index 2.
		case R.id.menu_ty93:
			if(menuItemView.selectedIndex != 2) {
				menuItemView.selectedIndex = 2;
				menuItemView.refreshView();
				if (menuItemView.itemSelectListener != null) {
					menuItemView.itemSelectListener.onItemSelected(menuItemView.selectedView, menuItemView.selectedIndex);
				}
			}
			break;
		// menu_ty94 maps to index 3.
		case R.id.menu_ty94:
			if(menuItemView.selectedIndex != 3) {
				menuItemView.selectedIndex = 3;
				menuItemView.refreshView();
				if (menuItemView.itemSelectListener != null) {
					menuItemView.itemSelectListener.onItemSelected(menuItemView.selectedView, menuItemView.selectedIndex);
				}
			}
			break;
		// menu_ty95 sets index 4, the largest value this listener ever writes to selectedIndex.
		case R.id.menu_ty95:
			if(menuItemView.selectedIndex != 4) {
				menuItemView.selectedIndex = 4;
				menuItemView.refreshView();
				if (menuItemView.itemSelectListener != null) {
					menuItemView.itemSelectListener.onItemSelected(menuItemView.selectedView, menuItemView.selectedIndex);
				}
			}
			break;
		// menu_ty91 maps to index 0.
		case R.id.menu_ty91:
			if(menuItemView.selectedIndex != 0) {
				menuItemView.selectedIndex = 0;
				menuItemView.refreshView();
				if (menuItemView.itemSelectListener != null) {
					menuItemView.itemSelectListener.onItemSelected(menuItemView.selectedView, menuItemView.selectedIndex);
				}
			}
			break;
		// From here on, each set uses the last digit of the id minus one as its index; for
		// example, menu_ty102 maps to 1.
		case R.id.menu_ty101:		
			if(menuItemView.selectedIndex != 0) {
				menuItemView.selectedIndex = 0;
				menuItemView.refreshView();
				if (menuItemView.itemSelectListener != null) {
					menuItemView.itemSelectListener.onItemSelected(menuItemView.selectedView, menuItemView.selectedIndex);
				}
			}
			break;
		// menu_ty102 maps to index 1, the last option in this set.
		case R.id.menu_ty102:
			if(menuItemView.selectedIndex != 1) {
				menuItemView.selectedIndex = 1;
				menuItemView.refreshView();
				if (menuItemView.itemSelectListener != null) {
					menuItemView.itemSelectListener.onItemSelected(menuItemView.selectedView, menuItemView.selectedIndex);
				}
			}
			break;
		// menu_ty111 to menu_ty113 form a three-option set, indexes 0 to 2.
		case R.id.menu_ty111:
			if(menuItemView.selectedIndex != 0) {
				menuItemView.selectedIndex = 0;
				menuItemView.refreshView();
				if (menuItemView.itemSelectListener != null) {
					menuItemView.itemSelectListener.onItemSelected(menuItemView.selectedView, menuItemView.selectedIndex);
				}
			}
			break;
		// menu_ty112 maps to index 1.
		case R.id.menu_ty112:
			if(menuItemView.selectedIndex != 1) {
				menuItemView.selectedIndex = 1;
				menuItemView.refreshView();
				if (menuItemView.itemSelectListener != null) {
					menuItemView.itemSelectListener.onItemSelected(menuItemView.selectedView, menuItemView.selectedIndex);
				}
			}
			break;
		// menu_ty113 maps to index 2.
		case R.id.menu_ty113:
			if(menuItemView.selectedIndex != 2) {
				menuItemView.selectedIndex = 2;
				menuItemView.refreshView();
				if (menuItemView.itemSelectListener != null) {
					menuItemView.itemSelectListener.onItemSelected(menuItemView.selectedView, menuItemView.selectedIndex);
				}
			}
			break;
		// menu_ty121 and menu_ty122 form a two-option set.
		case R.id.menu_ty121:
			if(menuItemView.selectedIndex != 0) {
				menuItemView.selectedIndex = 0;
				menuItemView.refreshView();
				if (menuItemView.itemSelectListener != null) {
					menuItemView.itemSelectListener.onItemSelected(menuItemView.selectedView, menuItemView.selectedIndex);
				}
			}
			break;
		// menu_ty122 maps to index 1.
		case R.id.menu_ty122:
			if(menuItemView.selectedIndex != 1) {
				menuItemView.selectedIndex = 1;
				menuItemView.refreshView();
				if (menuItemView.itemSelectListener != null) {
					menuItemView.itemSelectListener.onItemSelected(menuItemView.selectedView, menuItemView.selectedIndex);
				}
			}
			break;
		// menu_ty131 to menu_ty133 map to indexes 0 to 2.
		case R.id.menu_ty131:
			if(menuItemView.selectedIndex != 0) {
				menuItemView.selectedIndex = 0;
				menuItemView.refreshView();
				if (menuItemView.itemSelectListener != null) {
					menuItemView.itemSelectListener.onItemSelected(menuItemView.selectedView, menuItemView.selectedIndex);
				}
			}
			break;
		// menu_ty132 maps to index 1.
		case R.id.menu_ty132:
			if(menuItemView.selectedIndex != 1) {
				menuItemView.selectedIndex = 1;
				menuItemView.refreshView();
				if (menuItemView.itemSelectListener != null) {
					menuItemView.itemSelectListener.onItemSelected(menuItemView.selectedView, menuItemView.selectedIndex);
				}
			}
			break;
		// menu_ty133 maps to index 2.
		case R.id.menu_ty133:
			if(menuItemView.selectedIndex != 2) {
				menuItemView.selectedIndex = 2;
				menuItemView.refreshView();
				if (menuItemView.itemSelectListener != null) {
					menuItemView.itemSelectListener.onItemSelected(menuItemView.selectedView, menuItemView.selectedIndex);
				}
			}
			break;
		// menu_ty141 to menu_ty143 map to indexes 0 to 2.
		case R.id.menu_ty141:
			if(menuItemView.selectedIndex != 0) {
				menuItemView.selectedIndex = 0;
				menuItemView.refreshView();
				if (menuItemView.itemSelectListener != null) {
					menuItemView.itemSelectListener.onItemSelected(menuItemView.selectedView, menuItemView.selectedIndex);
				}
			}
			break;
		// menu_ty142 maps to index 1.
		case R.id.menu_ty142:
			if(menuItemView.selectedIndex != 1) {
				menuItemView.selectedIndex = 1;
				menuItemView.refreshView();
				if (menuItemView.itemSelectListener != null) {
					menuItemView.itemSelectListener.onItemSelected(menuItemView.selectedView, menuItemView.selectedIndex);
				}
			}
			break;
		// menu_ty143 maps to index 2.
		case R.id.menu_ty143:
			if(menuItemView.selectedIndex != 2) {
				menuItemView.selectedIndex = 2;
				menuItemView.refreshView();
				if (menuItemView.itemSelectListener != null) {
					menuItemView.itemSelectListener.onItemSelected(menuItemView.selectedView, menuItemView.selectedIndex);
				}
			}
			break;
		// menu_ty151 and menu_ty152 form a two-option set.
		case R.id.menu_ty151:
			if(menuItemView.selectedIndex != 0) {
				menuItemView.selectedIndex = 0;
				menuItemView.refreshView();
				if (menuItemView.itemSelectListener != null) {
					menuItemView.itemSelectListener.onItemSelected(menuItemView.selectedView, menuItemView.selectedIndex);
				}
			}
			break;
		// menu_ty152 maps to index 1.
		case R.id.menu_ty152:
			if(menuItemView.selectedIndex != 1) {
				menuItemView.selectedIndex = 1;
				menuItemView.refreshView();
				if (menuItemView.itemSelectListener != null) {
					menuItemView.itemSelectListener.onItemSelected(menuItemView.selectedView, menuItemView.selectedIndex);
				}
			}
			break;
		// menu_ty161 and menu_ty162 form a two-option set.
		case R.id.menu_ty161:
			if(menuItemView.selectedIndex != 0) {
				menuItemView.selectedIndex = 0;
				menuItemView.refreshView();
				if (menuItemView.itemSelectListener != null) {
					menuItemView.itemSelectListener.onItemSelected(menuItemView.selectedView, menuItemView.selectedIndex);
				}
			}
			break;
		// menu_ty162 maps to index 1.
		case R.id.menu_ty162:
			if(menuItemView.selectedIndex != 1) {
				menuItemView.selectedIndex = 1;
				menuItemView.refreshView();
				if (menuItemView.itemSelectListener != null) {
					menuItemView.itemSelectListener.onItemSelected(menuItemView.selectedView, menuItemView.selectedIndex);
				}
			}
			break;
		// menu_ty171 to menu_ty174 form a four-option set, indexes 0 to 3.
		case R.id.menu_ty171:
			if(menuItemView.selectedIndex != 0) {
				menuItemView.selectedIndex = 0;
				menuItemView.refreshView();
				if (menuItemView.itemSelectListener != null) {
					menuItemView.itemSelectListener.onItemSelected(menuItemView.selectedView, menuItemView.selectedIndex);
				}
			}
			break;
		// menu_ty172 maps to index 1.
		case R.id.menu_ty172:
			if(menuItemView.selectedIndex != 1) {
				menuItemView.selectedIndex = 1;
				menuItemView.refreshView();
				if (menuItemView.itemSelectListener != null) {
					menuItemView.itemSelectListener.onItemSelected(menuItemView.selectedView, menuItemView.selectedIndex);
				}
			}
			break;
		// menu_ty173 maps to index 2.
		case R.id.menu_ty173:
			if(menuItemView.selectedIndex != 2) {
				menuItemView.selectedIndex = 2;
				menuItemView.refreshView();
				if (menuItemView.itemSelectListener != null) {
					menuItemView.itemSelectListener.onItemSelected(menuItemView.selectedView, menuItemView.selectedIndex);
				}
			}
			break;
		// menu_ty174 maps to index 3.
		case R.id.menu_ty174:
			if(menuItemView.selectedIndex != 3) {
				menuItemView.selectedIndex = 3;
				menuItemView.refreshView();
				if (menuItemView.itemSelectListener != null) {
					menuItemView.itemSelectListener.onItemSelected(menuItemView.selectedView, menuItemView.selectedIndex);
				}
			}
			break;
		// menu_ty181 and menu_ty182 form the last two-option set.
		case R.id.menu_ty181:
			if(menuItemView.selectedIndex != 0) {
				menuItemView.selectedIndex = 0;
				menuItemView.refreshView();
				if (menuItemView.itemSelectListener != null) {
					menuItemView.itemSelectListener.onItemSelected(menuItemView.selectedView, menuItemView.selectedIndex);
				}
			}
			break;
		// menu_ty182 maps to index 1.
		case R.id.menu_ty182:
			if(menuItemView.selectedIndex != 1) {
				menuItemView.selectedIndex = 1;
				menuItemView.refreshView();
				if (menuItemView.itemSelectListener != null) {
					menuItemView.itemSelectListener.onItemSelected(menuItemView.selectedView, menuItemView.selectedIndex);
				}
			}
			break;
		}
		
	}
}
