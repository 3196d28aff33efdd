/*
 * Builds and serves the menu in use. When the server response flags an update, parseMenuResponse
 * rebuilds the general and product menu trees, their key and market-type maps, the quote market
 * list and the version. It writes each one straight to AppUtils storage under its live key. The
 * lookup methods reload from storage on every call instead of relying on the static fields.
 * parseMarketMenu separately turns a tab-and-menu JSON document into a MarketMenu and publishes it
 * in the static marketMenu.
 */
package com.icbc.invest.menu;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.icbc.invest.application.AppConfig;
import com.icbc.invest.util.AppUtils;
import com.icbc.invest.util.InvestUtils;
import com.icbc.invest.vo.MarketMenu;
import com.icbc.invest.vo.MarketMenu.MarketTab;
import com.icbc.invest.vo.MarketMenu.Menu;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MenuUtil {

	private static ArrayList<MenuEntity> menuList;

	private static ArrayList<MenuEntity> prodMenuList;

	private static HashMap<String, MenuEntity> menuHash;

	private static HashMap<String, MenuEntity> marketTypeHash;

	private static HashMap<String, MenuEntity> marketTypeProdHash;

	static HashMap<String, String> MarketList;
	
	/**
	 * Last result of parseMarketMenu; starts as an empty MarketMenu and is replaced unless that
	 * method returns early.
	 */
	public static MarketMenu marketMenu = new MarketMenu();
	
	public static String getMarketList() {
		// Returns the "|"-joined leading market codes saved by initProdMenuService, e.g. "SH|SZ".
		return (String) AppUtils.loadObject("MarketListForQuota");
	}

	public static MenuEntity getMenu(String key) {
		// Reads the stored map on every call, so each lookup reflects the last saved map at the
		// cost of a storage read.
		menuHash = (HashMap<String, MenuEntity>) AppUtils.loadObject("menuHash");
	if (menuHash != null && menuHash.containsKey(key)) {
			return menuHash.get(key);
		}
		return null;

	}

	public static MenuEntity getMenuByMarketType(String typeId) {
		marketTypeHash = (HashMap<String, MenuEntity>) AppUtils
				.loadObject("marketTypeHash");
		
		if (marketTypeHash != null && marketTypeHash.containsKey(typeId)) {	
			return marketTypeHash.get(typeId);
		}
		return null;

	}

	/**
	 * Depth-first walk that indexes every node, hidden children included, by key and by non-blank
	 * market type. Later duplicates overwrite earlier ones, and both maps must already exist.
	 */
	private static void getMenuHash(ArrayList<MenuEntity> menuList) {
		for (MenuEntity item : menuList) {
			menuHash.put(item.getKey(), item);

			if (item.getMarketType() != null
					&& item.getMarketType().trim().length() > 0)
			{	marketTypeHash.put(item.getMarketType(), item);}

			if (item.getMenus() != null && item.getMenus().size() > 0) {
				getMenuHash(item.getMenus());
			}
		}
	}

	public static ArrayList<MenuEntity> getMenuList() {
		
		// Returns null when nothing is stored under menuList; otherwise the stored list is also
		// kept in the static field.
		Object menu = AppUtils.loadObject("menuList");
		
		if (menu != null) {
			menuList = (ArrayList<MenuEntity>) menu;
			return menuList;
		}
		
		return null;
	}

	public static MenuEntity getProMenuByMarketType(String typeId) { 
		marketTypeProdHash = (HashMap<String, MenuEntity>) AppUtils
				.loadObject("marketTypeProdHash");
		
		if (marketTypeProdHash != null && marketTypeProdHash.containsKey(typeId)) {
			Log.i("ProMenuByMarketType"+typeId, ""+marketTypeProdHash.size()+marketTypeProdHash.containsKey(typeId));
			return marketTypeProdHash.get(typeId);
		}
		return null;

	}

	private static void getProdMenuHash(ArrayList<MenuEntity> menuList) {
		for (MenuEntity item : menuList) {
			menuHash.put(item.getKey(), item);
			if (item.getMarketType() != null
					&& item.getMarketType().trim().length() > 0) {
				marketTypeProdHash.put(item.getMarketType(), item);
				// Only the code before the first "|" joins MarketList: "SZ|B" adds "SZ" while the
				// full string stays the key in marketTypeProdHash.
				String[] leaders = item.getMarketType().split("\\|");
				if (leaders.length >= 1) {
					MarketList.put(leaders[0], "");
				}
			}

			if (item.getMenus() != null && item.getMenus().size() > 0) {
				getProdMenuHash(item.getMenus());
			}
		}
	}

	public static ArrayList<MenuEntity> getProdMenuList() {
		prodMenuList = (ArrayList<MenuEntity>) AppUtils.loadObject("prodMenuList");
	return prodMenuList;
	}
	private static void initMenuService(String mMenuData) {

		mMenuData = "{" + "\"listMenu\":" + mMenuData + "}";
		Gson gson = new Gson();
		MenuList list = gson.fromJson(mMenuData, MenuList.class);
		menuList = new ArrayList<MenuEntity>();
		if (list != null) {
			for (MenuEntity item : list.getListMenu()) {
				// Items are kept only when visible trims to "0"; unlike isMenuValid, the value is
				// trimmed and display is not checked.
				if (item.getVisible().trim().equals("0")) {
					menuList.add(item);
				}
			}

			AppUtils.saveObject("menuList", menuList);

			// Only marketTypeHash is reset here; the caller must create menuHash first, as
			// parseMenuResponse does, because getMenuHash writes to it.
			marketTypeHash = new HashMap<String, MenuEntity>();
			getMenuHash(menuList);
			AppUtils.saveObject("menuHash", menuHash);
			AppUtils.saveObject("marketTypeHash", marketTypeHash);
		}

	}

	private static void initProdMenuService(String prodMenuData) {

		// Has to follow initMenuService: it adds product nodes to the same menuHash and saves it
		// again, so the stored menuHash covers both trees.
		prodMenuData = "{" + "\"listMenu\":" + prodMenuData + "}";
		Gson gson = new Gson();
		MenuList list = gson.fromJson(prodMenuData, MenuList.class);
		prodMenuList = new ArrayList<MenuEntity>();
		for (MenuEntity item : list.listMenu) {
			if (item.getVisible().trim().equals("0")) {
				prodMenuList.add(item);
			}
		}
		marketTypeProdHash = new HashMap<String, MenuEntity>();
		MarketList = new HashMap<String, String>();
		getProdMenuHash(prodMenuList);
		if (MarketList != null) {
			StringBuffer sb = new StringBuffer();
			// HashMap order is unspecified, so the joined codes may come out in any order.
			for (String key : MarketList.keySet()) {
				sb.append(key);
				sb.append("|");
			}
			// Saves an empty string when no product item has a market type.
			AppUtils.saveObject("MarketListForQuota",(Object) (sb.length() == 0 ? "" : sb.toString().substring(0,
					sb.toString().length() - 1)));
		}
		AppUtils.saveObject("prodMenuList", prodMenuList);
		AppUtils.saveObject("menuHash", menuHash);
		AppUtils.saveObject("marketTypeProdHash", marketTypeProdHash);

	}

	// 判断菜单是否可用
	public static boolean isMenuValid(MenuEntity menu) {
		// True only when visible and display are both exactly "0", with no trimming; a null in
		// either field throws.
		if (menu.getVisible().equals("0")) {
			if (menu.getDisplay().equals("0")) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Reads {IsUpdateMenu, MenuVersion, MenuData:[{TabName, Menus:[{MT, CN, FD, DC}]}]} into tabs
	 * of menus. With isCheckMenuVersion set and IsUpdateMenu 0, it returns a result holding only
	 * that flag and leaves marketMenu untouched. On a JSONException, the partly filled result is
	 * still published and returned. marketMenuVersion is saved only when the whole document
	 * parsed.
	 */
	public static MarketMenu parseMarketMenu(String str,boolean isCheckMenuVersion) {
		
		InvestUtils.logError("Str-->", str);
		
		MarketMenu marketMenu = new MarketMenu();

		JSONTokener jsonTokener = new JSONTokener(str);

		try {
			// A top-level array or other non-object value fails this cast with an exception the
			// catch below does not handle.
			JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
			marketMenu.setIsUpdateMenu(jsonObject.getInt("IsUpdateMenu"));
			
			if(marketMenu.getIsUpdateMenu() == 0&&isCheckMenuVersion){
				return marketMenu;
			}

			marketMenu.setMenuVersion(jsonObject.getString("MenuVersion"));

			JSONArray tabsArray = jsonObject.getJSONArray("MenuData");
			
			ArrayList<MarketTab> tabs = new ArrayList<MarketTab>();
			
			for (int i = 0; i < tabsArray.length(); i++) {
				
				JSONObject jsonObjectTab = tabsArray.getJSONObject(i);
				
				MarketTab marketTab = new MarketTab();

				marketTab.setTabName(jsonObjectTab.getString("TabName"));

				ArrayList<Menu> menus = new ArrayList<Menu>();
				
				JSONArray menusArray = jsonObjectTab.getJSONArray("Menus");
				
				// For a tab whose name contains "外汇", "hasWaihui" is saved as "true" when the tab
				// has menus and "false" otherwise; with several such tabs, the last one decides.
				if(marketTab.getTabName().contains("外汇")){
					if(menusArray!=null&&menusArray.length()>0){
						AppUtils.saveObject("hasWaihui",(Object) "true");
					}else{
						AppUtils.saveObject("hasWaihui",(Object) "false");
					}
				}
				
				for (int j = 0; j < menusArray.length(); j++) {
					
					JSONObject jsonObjectMenus = menusArray.getJSONObject(j);
					
					Menu menu = new Menu();

					// MT maps to market sign, CN to title, FD to the expand flag and DC to
					// prokind; FD and DC must be integers or the parse stops here.
					menu.setMarketSign(jsonObjectMenus.getString("MT"));
					
					menu.setTitleName(jsonObjectMenus.getString("CN"));

					menu.setIsExpand(jsonObjectMenus.getInt("FD"));
					
					menu.setProkind(jsonObjectMenus.getInt("DC"));
					// 添加父节点连接
					menu.setParentTab(marketTab);
					menus.add(menu);
				}

				marketTab.setMenus(menus);
			
				tabs.add(marketTab);

			}

			marketMenu.setTabs(tabs);
			AppUtils.saveObject("marketMenuVersion",jsonObject.getString("MenuVersion"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		MenuUtil.marketMenu = marketMenu;
		return marketMenu;

	}
	
	public static void parseMenuResponse(String response) {
	try {
		String dataString = response;

		HashMap<String, String> result = JSON.parseObject(dataString,
				new MenuTypeRef());
		// Without IsUpdateMenu this throws before applyServerConfig is reached.
		if (result.get("IsUpdateMenu").equals("1")) {
			// A fresh menuHash is shared by both builders, which must run in this order; their
			// output replaces the stored data at once, with no staging.
			menuHash = new HashMap<String, MenuEntity>();
			initMenuService(result.get("MenuData"));
			initProdMenuService(result.get("ProMenuData"));
			setMenuVersion(result.get("MenuVersion"));
		}
		// Skipped if parsing throws; errors are logged.
		AppConfig.applyServerConfig(result);
	} catch (Exception e) {
		Log.e("MenuUtil", "parseMenuResponse failed", e);
	}
	}

	private static void setMenuVersion(String menuVersion) {
	AppUtils.saveObject("menuVersion", menuVersion);
	}
}
