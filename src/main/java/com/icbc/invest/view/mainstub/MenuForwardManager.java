/*
 * Routes a tapped menu entry to the screen its configuration asks for. init stores the menu and
 * host activity in shared fields, and forward reads them, so init must run first. forward blocks
 * the menu when the client version is too old and upgrade tips are configured. Otherwise it sends
 * the user to login, to a web view, to a submenu or to a local screen, decided by the logon and
 * action flags. trade picks a menu by market type and button index, then forwards product details
 * through the same path.
 */
package com.icbc.invest.view.mainstub;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.icbc.invest.Globe;
import com.icbc.invest.WindowsManager;
import com.icbc.invest.application.ICBCConfiguration;
import com.icbc.invest.fragment.MenuNavigator;
import com.icbc.invest.login.LoginActivity;
import com.icbc.invest.login.TradeRequestManager;
import com.icbc.invest.menu.MenuEntity;
import com.icbc.invest.menu.MenuUtil;
import com.icbc.invest.util.Functions;
import com.icbc.invest.util.ICBCDialog;
import com.icbc.invest.util.Util;
import com.icbc.invest.view.SubMenuActivity;
import com.icbc.invest.view.SystemSettingsActivity;
import com.icbc.invest.view.base.BaseFragment;
import com.icbc.invest.view.webview.ICBCWebViewActivity;

import java.util.HashMap;

/**
 * 根据菜单的配置，点击后转发到登录、子菜单、网页或本地功能。
 */
public class MenuForwardManager {
	BaseFragment fragment;
	WindowsManager curActivity;
	MenuEntity menu;
	TradeRequestManager trMgr ;
	/**
	 * Shared instance; the constructor also assigns it, so the most recently constructed manager
	 * replaces it.
	 */
	static MenuForwardManager instance;
	public static MenuForwardManager getInstance(){
		if(instance==null)
			instance = new MenuForwardManager();
		return instance;
	} 
	public MenuForwardManager(){
		instance = this;
	}
	public void forward() {
		forward(null);
	}
	/**
	 * 
	 * @param map 可带 productId、productName、marketType、action 等参数，可为 null
	 */
	public void forward(HashMap<String, String> map) {
		// menu is null until init runs, so calling forward before init throws a
		// NullPointerException here.
		Functions.Log(menu.getName()+"菜单需要的客户端版本:" + menu.getNeedVersion());
		// 当前版本低于菜单要求的版本时为负数
		int versionResult = MenuNavigator.compareVersion(ICBCConfiguration.clientVersion,
				menu.getNeedVersion());
		// compareVersion compares the dot-separated parts as numbers where they are numeric.
		if (versionResult < 0) {
			// The menu is blocked only when NeedUpdateTips is non-blank; with no tips configured,
			// an outdated client falls through and opens the menu anyway. For example, tips
			// "需要<%menuVersion%>" with need version "3.2" become "需要3.2".
			String needUpdateTips = ICBCConfiguration.getInstance()
					.getConfig("NeedUpdateTips");
			if (needUpdateTips != null && needUpdateTips.trim().length() > 0) {
				final String tips = needUpdateTips.replace("<%menuVersion%>",
						menu.getNeedVersion());
				// Without an activity no dialog is shown, but the return below still stops the
				// forward.
				if(curActivity!=null)
					ICBCDialog.getDialog2Btn(curActivity, "升级提醒",tips,"立即更新", "取消", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Util.updateApk(curActivity);
						}
					}).show();
				return;
			}
		}
		// Logon flag "1" means the menu needs a session; without one, LoginActivity receives the
		// menu key and, when productId is present, the product fields.
		if (menu.getLogonFlag().equals("1")) {
			if (!Globe.isLogined()) {
				Intent intent = new Intent(curActivity, LoginActivity.class);
				intent.putExtra("menuKey", menu.getKey());

				if (map != null && map.containsKey("productId")) {
					intent.putExtra("productId", map.get("productId"));
					intent.putExtra("productName", map.get("productName"));
					intent.putExtra("marketType", map.get("marketType"));
				}
				curActivity.startActivity(intent);
			} else {
				if(checkShouldEnterWebview(menu)){
				Intent intent = new Intent(curActivity,
						ICBCWebViewActivity.class);
				intent.putExtra("menuKey", menu.getKey());
				// Product extras reach the web view only for action flags "11" or "12".
				if (map != null && (!menu.getActionFlag().equals(
						"1") && (menu
						.getActionFlag().equals(
								"11") || menu
						.getActionFlag().equals(
								"12")))) {
					intent.putExtra("productId", map.get("productId"));
					intent.putExtra("productName", map.get("productName"));
					intent.putExtra("marketType", map.get("marketType"));
				}
				curActivity.startActivity(intent);
				}
			}
		} else {
			// Menus that need no login dispatch on the action flag: "0" opens a submenu, "1" a
			// WAP-relative URL, "2" a local or link target, and "9" an absolute URL.
			if (menu.getActionFlag().equals("0")) {
				// 打开子菜单
				if (menu.getActionType().equals("0")) {
					// Only menu style "1" opens SubMenuActivity, which receives the whole menu as
					// a serialized extra.
					if (menu.getMenuStyle().equals(
							"1")) {
						Intent intent = new Intent(curActivity,
								SubMenuActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("menu", menu);
						intent.putExtras(bundle);
						curActivity.startActivity(intent);
					} else if (menu.getMenuStyle().equals(
							"2")) {
					}

				}
			} else if (menu.getActionFlag().equals(
					"1")) {

				if(checkShouldEnterWebview(menu)){
				Intent intent = new Intent(curActivity,
						ICBCWebViewActivity.class);
				// The URL is plain concatenation with no separator added, e.g. server path +
				// WapPath value + "a.jsp".
				intent.putExtra("dirOpenUrl",
						ICBCConfiguration.wapSeverPath
								+ ICBCConfiguration.getInstance().getConfig(
										"WapPath")
								+ menu.getAction());
				curActivity.startActivity(intent);
				}
			}
			else if (menu.getActionFlag().equals(
					"2")) {
				// The prefix is matched case-insensitively and the text after the first colon is
				// passed on, so "Local:systemConfig" gives "systemConfig".
				if (menu.getAction().toLowerCase()
						.startsWith("local:")) {
					String menuName = menu.getAction().substring(
							menu.getAction().indexOf(":") + 1);
					if(map!=null && map.containsKey("action")){
						localMethod(menuName,map.get("action"),menu.getName());
					}else{
						localMethod(menuName);
					}
				}
				if (menu.getAction().toLowerCase()
						.startsWith("link:")) {
					linkMethod(menu.getAction().substring(
							menu.getAction().indexOf(":") + 1));

				}
			} else if (menu.getActionFlag().equals(
					"11")) {
			} else if (menu.getActionFlag().equals(
					"12")) {
			} else if (menu.getActionFlag().equals(
					"9")) {

				if(checkShouldEnterWebview(menu)){
				
				Intent intent = new Intent(curActivity,
						ICBCWebViewActivity.class);
				intent.putExtra("dirOpenUrl",
						menu.getAction());
				curActivity.startActivity(intent);
				}
			}

		}
	}
	/**
	 * 判断菜单是否仍存在于当前菜单中，菜单已更新且找不到时提示用户。
	 * true 应该进入 web view
	 * @param menu
	 * @return
	 */
	private boolean checkShouldEnterWebview(MenuEntity menu) {
		// Returns true unless a newer menu set exists and this key is missing from it; in that
		// case a toast asks the user to reload from the home page.
		boolean result = true;
		if(ICBCConfiguration.newMenuExist){
			if(MenuUtil.getMenu(menu.getKey())==null){
				curActivity.showToast("系统菜单有更新，请回到首页重新加载。");		
				result =  false;
			}
		}
		return result;
	}
	void linkMethod(String menuName) {

	}

	void localMethod(String menuName,String ...args) {
		// Names are compared case-insensitively, so "SystemConfig" also opens the settings screen.
		if (menuName.toLowerCase().equals("systemconfig")) {
			Intent intent = new Intent(curActivity, SystemSettingsActivity.class);
			curActivity.startActivity(intent);
		}else if(menuName.toLowerCase().equals("warn")){
			
		}

	}


	/**
	 * Replaces the shared menu and activity; every later forward call uses these values.
	 */
	public void init(MenuEntity menu, WindowsManager mCurActivity2) {
		this.menu = menu;
		this.curActivity = mCurActivity2;
	}
	public void setFragment(BaseFragment fragment) {
		this.fragment = fragment;
	}
	// 按市场类型找到对应的菜单，并带上产品信息转发
	public void trade(HashMap<String, String> map,WindowsManager curActivity) {
		String marketType = null;
		int tradeBtnClickedIndex = 0;
		String productId = null,productName = null;
		// map must not be null. Missing keys leave button index 0 and a null market type, product
		// id and product name.
		if(map.containsKey("marketType")){
			marketType = map.get("marketType");
		}
		if(map.containsKey("btnIndex")){
			// A non-numeric btnIndex throws NumberFormatException, and an index past the
			// container's child count throws IndexOutOfBoundsException below.
			tradeBtnClickedIndex = Integer.parseInt(map.get("btnIndex"));
		}
		if(map.containsKey("productId")){
			productId = map.get("productId");
		}
		if(map.containsKey("productName")){
			productName = map.get("productName");
		}
		MenuEntity submenuContainer = MenuUtil.getProMenuByMarketType(marketType);
		MenuEntity target =null;
		if(submenuContainer!=null && submenuContainer.getMenus().size()>0){
			target = submenuContainer.getMenus().get(tradeBtnClickedIndex);
		}
		if(target!=null){
			init(target, curActivity);
			HashMap<String, String> map2 = new HashMap<String, String>();
			// menu is now target, so only children with action flag "11" or "12" are forwarded.
			// For example, btnIndex "1" selects the market container's second child.
			if (menu.getActionFlag().equals(
					"11") || menu.getActionFlag().equals(
							"12")){
				map2.put("productId", productId);
				map2.put("marketType", marketType);
				map2.put("productName", productName);
				forward(map2);
			}
		}
	}
}
