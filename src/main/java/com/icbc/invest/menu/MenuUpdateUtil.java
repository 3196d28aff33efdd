/*
 * Stages a new menu from the server without disturbing the one in use. parseMenuResponse reads the
 * flat response and applies refresh limits. When an update is flagged, it builds the general and
 * product menu trees, their key and market-type lookup maps and the quote market list, and saves
 * each under a "_new" storage key while the in-memory maps keep serving the current menu.
 * refreshMenu later hands each key's base name to AppUtils.updateMenuPreference and clears the
 * cached maps, so the lookups reload from storage on next use.
 */
package com.icbc.invest.menu;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.icbc.invest.application.AppConfig;
import com.icbc.invest.util.AppUtils;
import com.icbc.invest.util.InvestUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class MenuUpdateUtil {

    private static ArrayList<MenuEntity> menuList;

    private static ArrayList<MenuEntity> prodMenuList;

    /**
     * Key lookup shared by getMenu and by both builders; during a rebuild it briefly points at the
     * fresh map both builders fill.
     */
    private static HashMap<String, MenuEntity> menuHash;

    private static HashMap<String, MenuEntity> marketTypeHash;

    private static HashMap<String, MenuEntity> marketTypeProdHash;

    /**
     * Leading market codes collected from product items; only the keys matter, every value is an
     * empty string.
     */
    static HashMap<String, String> MarketList;

    public static MenuEntity getMenu(String key) {
        // Reloads from storage only when the cache is null or empty, so after refreshMenu clears
        // it the next call reads storage again. Returns null for an unknown key or when nothing is
        // stored.
        if (menuHash == null || menuHash.size() == 0)
            menuHash = (HashMap<String, MenuEntity>) AppUtils.loadObject("menuHash");
        if (menuHash != null && menuHash.containsKey(key)) {
            return menuHash.get(key);
        }
        return null;

    }

    public static MenuEntity getMenuByMarketType(String typeId) {
        if (marketTypeHash == null || marketTypeHash.size() == 0)
            marketTypeHash = (HashMap<String, MenuEntity>) AppUtils.loadObject("marketTypeHash");
        if (marketTypeHash != null && marketTypeHash.containsKey(typeId)) {
            return marketTypeHash.get(typeId);
        }
        return null;

    }

    /**
     * Depth-first walk that indexes every node by key, and by market type when that is non-blank.
     * Children are indexed whatever their visible flag, and a later node with the same key
     * overwrites an earlier one. Both maps must be non-null before the call.
     */
    static void getMenuHash(ArrayList<MenuEntity> menuList) {
        for (MenuEntity item : menuList) {
            menuHash.put(item.getKey(), item);
            if (item.getMarketType() != null && item.getMarketType().trim().length() > 0) {
                marketTypeHash.put(item.getMarketType(), item);
            }

            if (item.getMenus() != null && item.getMenus().size() > 0) {
                getMenuHash(item.getMenus());
            }
        }
    }

    private static void getProdMenuHash(ArrayList<MenuEntity> menuList) {
        for (MenuEntity item : menuList) {
            menuHash.put(item.getKey(), item);
            if (item.getMarketType() != null && item.getMarketType().trim().length() > 0) {
                marketTypeProdHash.put(item.getMarketType(), item);
                // Only the part before the first "|" goes into MarketList, so market type "SH|A"
                // adds "SH", while the full string stays the lookup key.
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

    private static void getRefreshLimit(HashMap<String, String> map) {
        String refresh = map.get("RefreshLimit");
        // RefreshLimit is "seconds|limit", e.g. "3|10" sets refreshLimitSeconds 3 and retryLimit
        // 10; an empty part leaves its value unchanged, and a missing key throws.
        String[] refreshDetail = refresh.split("\\|");
        if (refreshDetail != null && refreshDetail.length >= 1) {
            if (refreshDetail[0] != null && !"".equals(refreshDetail[0]))
                AppConfig.refreshLimitSeconds = Integer.valueOf(refreshDetail[0]);
        }

        if (refreshDetail != null && refreshDetail.length > 1) {
            if (refreshDetail[1] != null && !"".equals(refreshDetail[1]))
                AppConfig.retryLimit = Integer.valueOf(refreshDetail[1]);

        }
    }

    public static void initMenuService(String mMenuData) {
        menuList = new ArrayList<MenuEntity>();
        // The server sends a bare array; wrapping it as {"listMenu":[...]} lets Gson fill
        // MenuUpdateList directly.
        mMenuData = "{" + "\"listMenu\":" + mMenuData + "}";
        Gson gson = new Gson();
        MenuUpdateList list = gson.fromJson(mMenuData, MenuUpdateList.class);
        if (list != null && list.getListMenu() != null) {
            for (MenuEntity item : list.getListMenu()) {
                // Only top-level items whose visible trims to "0" are kept; an item without a
                // visible field throws here.
                if (item.getVisible().trim().equals("0")) {
                    menuList.add(item);
                }
            }

            AppUtils.saveObject("menuList_new", menuList);
            marketTypeHash = new HashMap<String, MenuEntity>();
            getMenuHash(menuList);
            AppUtils.saveObject("menuHash_new", menuHash);
            AppUtils.saveObject("marketTypeHash_new", marketTypeHash);
        }
    }

    /**
     * Must run after initMenuService in the same rebuild: it adds product nodes to the same
     * menuHash and saves it again, so menuHash_new ends up holding both trees.
     */
    public static void initProdMenuService(String prodMenuData) {

        prodMenuData = "{" + "\"listMenu\":" + prodMenuData + "}";
        Gson gson = new Gson();
        MenuUpdateList list = gson.fromJson(prodMenuData, MenuUpdateList.class);
        prodMenuList = new ArrayList<MenuEntity>();
        if (list != null && list.listMenu != null) {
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
                // HashMap order is unspecified, so codes SH and SZ may be joined as "SH|SZ" or
                // "SZ|SH".
                for (String key : MarketList.keySet()) {
                    sb.append(key);
                    sb.append("|");
                }
                // Drops the trailing "|". If no item has a market type an empty string is saved.
                AppUtils.saveObject("MarketListForQuota_new",
                        (Object) (sb.length() == 0 ? "" : sb.toString().substring(0, sb.toString().length() - 1)));
            }
            AppUtils.saveObject("prodMenuList_new", prodMenuList);
            AppUtils.saveObject("menuHash_new", menuHash);
            AppUtils.saveObject("marketTypeProdHash_new", marketTypeProdHash);

        }

    }

    public static void parseMenuResponse(String response) {
        HashMap<String, String> result = JSON.parseObject(response, new MenuUpdateTypeRef());
        // Cleared first so that any failure below leaves the flag false.
        AppConfig.newMenuExist = false;
        //解析系统配置信息
        getRefreshLimit(result);
        // A missing IsUpdateMenu throws here, after getRefreshLimit has already applied its
        // limits.
        if (result.get("IsUpdateMenu").equals("1")) {
            // Sets the live maps aside and gives the builders a fresh menuHash. The finally block
            // puts both back even if a builder throws, so lookups keep answering from the menu
            // currently in use.
            HashMap<String, MenuEntity> liveMenuHash = menuHash;
            HashMap<String, MenuEntity> liveMarketTypeHash = marketTypeHash;
            menuHash = new HashMap<String, MenuEntity>();
            try {
                initMenuService(result.get("MenuData"));
                initProdMenuService(result.get("ProMenuData"));
            } finally {
                menuHash = liveMenuHash;
                marketTypeHash = liveMarketTypeHash;
            }
            setMenuVersion(result.get("MenuVersion"));
            AppConfig.newMenuExist = true;

        } else {
            AppConfig.newMenuExist = false;
        }
        AppConfig.reapplyServerConfig(result);
    }

    public static boolean refreshMenu() {
        InvestUtils.printDebug("更新了本地存储的新菜单");
        // Base names of the seven staged keys written by the two builders and setMenuVersion.
        String[] keys = { "prodMenuList", "marketTypeProdHash", "menuList", "menuHash", "marketTypeHash", "menuVersion",
                "MarketListForQuota" };
        for (String key : keys) {
            AppUtils.updateMenuPreference(key);
        }
        // Dropping the caches makes getMenu and getMenuByMarketType reload from storage on their
        // next call.
        menuHash = null;
        marketTypeHash = null;
        AppConfig.newMenuExist = false;
        return true;

    }

    private static void setMenuVersion(String menuVersion) {
        AppUtils.saveObject("menuVersion_new", menuVersion);

    }

    public static void updateMenu(String response) {
        // Any exception, such as a missing RefreshLimit or IsUpdateMenu, is printed and swallowed,
        // so the caller learns only from AppConfig.newMenuExist staying false.
        try {
            parseMenuResponse(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
