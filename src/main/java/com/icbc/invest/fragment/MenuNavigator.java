/*
 * Turns a configured menu entry into navigation. It compares the app version with the version the
 * entry needs, enforces login, checks that the entry still exists in the current menu set, then
 * starts the matching activity or local screen. All state lives in one process-wide instance, so
 * setup must run before dispatchMenuAction or dispatchDefault, and each setup replaces the entry
 * and window used by the next dispatch. openProductMenu chooses a product submenu button and calls
 * setup itself before dispatching. compareVersion is a standalone static helper for dotted version
 * strings.
 */
package com.icbc.invest.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.ixlafen.about.ui.AboutActivity;
import com.ixlafen.about.ui.ContactActivity;
import com.icbc.invest.AppState;
import com.icbc.invest.BaseFragment;
import com.icbc.invest.R;
import com.icbc.invest.WindowsManager;
import com.icbc.invest.application.AppConfig;
import com.icbc.invest.login.LoginActivity;
import com.icbc.invest.menu.MenuEntity;
import com.icbc.invest.menu.MenuUtil;
import com.icbc.invest.util.ICBCDialog;
import com.icbc.invest.util.InvestUtils;
import com.icbc.invest.view.SubMenuActivity;
import com.icbc.invest.view.SystemSettingsActivity;
import com.icbc.invest.view.ZYGGActivity;
import com.icbc.invest.view.about.ActivityData;
import com.icbc.invest.view.webview.ICBCWebViewActivity;
import com.taldenor.AdviceFeedOnActivity;

import java.math.BigInteger;
import java.util.HashMap;

public class MenuNavigator {
	/**
	 * Shared instance. The constructor also writes here, so any new MenuNavigator replaces the one
	 * that getInstance returns.
	 */
	static MenuNavigator instance;
	/**
	 * Entry acted on by the next dispatch; set by setup.
	 */
	MenuEntity menuEntity;
	/**
	 * Context used during dispatch to start activities, show toasts and read preferences.
	 */
	WindowsManager windowManager;
	BaseFragment fragment;
	
	public MenuNavigator(){
		instance = this;
	}

	/**
	 * Creates the instance on first use; there is no synchronisation.
	 */
	public static MenuNavigator getInstance() {
		if(instance==null){
			instance = new MenuNavigator();
		}
		return instance;
	}
	
	public void setFragment(BaseFragment browser){
		fragment = browser;
	}
	
	public void setup(MenuEntity menuEntity, WindowsManager windowsManager){
		this.menuEntity = menuEntity;
		this.windowManager = windowsManager;
	}

	void openLink(String action){
	}
	
	/**
	 * Opens a built-in screen by name, compared without regard to case. Only "systemconfig",
	 * "sugfeedback", "contact" and "about" are recognised; any other name does nothing.
	 */
	void openLocalScreen(String dest, String... parameters){
		// The theme follows the IS_WHITE_STYLE setting, which falls back to the light style when
		// it was never saved.
		boolean isWhiteStyle = windowManager.getSharedPreferences("SYSTEM_SETTINGS", 0).getBoolean("IS_WHITE_STYLE", true);
		int theme;
		if (isWhiteStyle) {
			theme = R.style.EbdpTheme;
		}
		else {
			theme = R.style.EbdpThemeNightTime;
		}
		if(dest.toLowerCase().equals("systemconfig")){
			Intent intent = new Intent(windowManager, SystemSettingsActivity.class);
			windowManager.startActivity(intent);
		}else if(dest.toLowerCase().equals("sugfeedback")){
			Intent intent = new Intent(windowManager, AdviceFeedOnActivity.class);
			String clientVersion = AppConfig.appVersionName;
			String OSType = Build.VERSION.RELEASE; 
			String mobilePhoneBrand = Build.BRAND;
			String mobilePhoneModel = Build.MODEL;
			// The feedback screen gets its whole configuration from these string extras, including
			// device build details and the feedback server address and port.
			intent.putExtra("appFlag", "7");
			// ColorMode is "0" for the light style and "1" for the night style.
			if (isWhiteStyle) {
				intent.putExtra("ColorMode", "0");
			}
			else{
				intent.putExtra("ColorMode", "1");
			}
			intent.putExtra("headingBackgroundColor", "#c5000e");
			intent.putExtra("headingTitleColor", "#FFFFFF");
			intent.putExtra("submitButtonBackgroundColor", "#F25622");
			intent.putExtra("submitButtonTitleColor", "#FFFFFF");
			intent.putExtra("clientVersion", clientVersion);
			intent.putExtra("OSType", OSType);
			intent.putExtra("mobilePhoneBrand", mobilePhoneBrand);
			intent.putExtra("mobilePhoneModel", mobilePhoneModel);
			intent.putExtra("serverUrl", AppConfig.feedbackServerAddr);
			intent.putExtra("serverPort", AppConfig.feedbackServerPort);
			windowManager.startActivity(intent);
			
		}else if(dest.toLowerCase().equals("contact")){
			ActivityData activityData = ActivityData.getInstance();
			Intent intent = new Intent(windowManager, ContactActivity.class);
			intent.putExtra("data", activityData);
			intent.putExtra("theme", theme);
			windowManager.startActivity(intent);
			
		}else if(dest.toLowerCase().equals("about")){
			ActivityData activityData = ActivityData.getInstance();
			Intent intent = new Intent(windowManager, AboutActivity.class);
			intent.putExtra("data", activityData);
			intent.putExtra("theme", theme);
			// When updateState is 1 or 2, the about screen is told to show its new-version icon.
			if (AppState.updateState == 1
					|| AppState.updateState == 2) {
				intent.putExtra("check_update_show_new_icon", true);
			}
			windowManager.startActivity(intent);
		}
	}
	
	/**
	 * Checks only when AppConfig.newMenuExist is set. In that case an entry whose key no longer
	 * resolves through MenuUtil shows a toast and is reported unavailable; otherwise every entry
	 * passes.
	 */
	private boolean isMenuAvailable(MenuEntity menuEntity) {
		boolean available = true;

		if (AppConfig.newMenuExist) {
			String menuKey = menuEntity.getKey();

			if (MenuUtil.getMenu(menuKey) == null) {
				available = false;
				windowManager.showToast("系统菜单有更新，请回到首页重新加载。");
			}
		}

		return available;
	}


	/**
	 * Requires setup first, because menuEntity is read at once. options may be null. The keys read
	 * are tradeOriation, productId, productName, marketType, productPrice and action.
	 */
	public void dispatchMenuAction(HashMap<String, String> options) {
		InvestUtils.printDebug(menuEntity.getName() + "菜单需要的客户端版本:" + menuEntity.getNeedVersion());
		
		// Dot-separated parts compare numerically when both are digits, so "1.10" sorts after "1.9".
		if (compareVersion(AppConfig.appVersionName, menuEntity.getNeedVersion()) < 0) {
			// An outdated app is blocked only when the NeedUpdateTips preference is non-blank;
			// otherwise dispatch continues as if the version matched.
			String needUpdateTips = AppConfig.getInstance().getPreference("NeedUpdateTips");
			if (needUpdateTips != null && needUpdateTips.trim().length() > 0) {
				// The placeholder is replaced by the required version; for example, a required
				// "5.2" puts 5.2 into the tip text.
				String tips = needUpdateTips.replace("<%menuVersion%>", menuEntity.getNeedVersion());

				DialogInterface.OnClickListener buttonListener = new UpdateDialogListener(this);

				if(windowManager!=null){
					ICBCDialog.createTwoButtonDialog(windowManager, "升级提醒", tips, "立即更新", "取消", buttonListener).show();
				}
				// Returns even when windowManager is null and no dialog was shown.
				return;
			}
		}
		
		// 需要登陆
		if (menuEntity.getLogonFlag().equals("1")) {
			// Logged-in users go to the web view activity, keyed by the menu key, but only after
			// the availability check passes.
			if (AppState.isLoggedIn()) {
				if (isMenuAvailable(menuEntity)) {
					Intent i = new Intent(windowManager, ICBCWebViewActivity.class);
					i.putExtra("menuKey", menuEntity.getKey());
					// Only action flags 1, 11 and 12 forward the trade and product options, and
					// each option is copied only when its key is present.
					if (menuEntity.getActionFlag().equals("1") || menuEntity.getActionFlag().equals("11") || menuEntity.getActionFlag().equals("12")) {
						if (options != null && options.containsKey("tradeOriation") ) {
							i.putExtra("tradeOriation", options.get("tradeOriation"));
							InvestUtils.logError("marketType", options.get("marketType"));
						}
						
						if (options != null && options.containsKey("productId") ) {
							i.putExtra("productId", options.get("productId"));
							InvestUtils.logError("productId", options.get("productId"));
						}
						
						if (options != null && options.containsKey("productName") ) {
							i.putExtra("productName", options.get("productName"));
							InvestUtils.logError("productName", options.get("productName"));
						}
						
						if (options != null && options.containsKey("marketType") ) {
							i.putExtra("marketType", options.get("marketType"));
							InvestUtils.logError("marketType", options.get("marketType"));
						}
						
						if (options != null && options.containsKey("productPrice") ) {
							i.putExtra("productPrice", options.get("productPrice"));
							InvestUtils.logError("productPrice", options.get("productPrice"));
						}
					}
					windowManager.startActivity(i);
				}
			} else {
				// Logged-out users go to the login screen with the menu key. When productId is
				// present, the other three product extras are copied too, and any missing one is
				// put as null.
				Intent i = new Intent(windowManager, LoginActivity.class);
				i.putExtra("menuKey", menuEntity.getKey());
				InvestUtils.printDebug("menuKey:" + menuEntity.getKey());
				if(options != null && options.containsKey("productId") ) {
					i.putExtra("productId", options.get("productId"));
					i.putExtra("productName", options.get("productName"));
					i.putExtra("productPrice", options.get("productPrice"));
					i.putExtra("marketType", options.get("marketType"));
				}
				windowManager.startActivity(i);
			}

		} else {
			if (menuEntity.getActionFlag().equals("0")) {
				// 有下级菜单
				if (menuEntity.getMenuStyle().equals("1")) {
					// Style 1 opens the submenu screen with the whole entry serialised into its
					// extras; style 2 only writes a debug log.
					Intent intent = new Intent(windowManager, SubMenuActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("menu", menuEntity);
					intent.putExtras(bundle);
					windowManager.startActivity(intent);
				} else if (menuEntity.getMenuStyle().equals("2")) {
					InvestUtils.printDebug("子菜单向下展开");
				}

			} else if (menuEntity.getActionFlag().equals("1")) {
				// wap页面

				if(isMenuAvailable(menuEntity)) {
					// The URL is the wap base, then the WapPath preference, then the entry's
					// action. For example, base "B", path "P/" and action "q.html" give
					// "BP/q.html".
					String baseUrl = AppConfig.mywapBaseUrl
							+ AppConfig.getInstance().getPreference("WapPath");
					String url = menuEntity.getAction();
					Intent i = new Intent(windowManager, ICBCWebViewActivity.class);
					i.putExtra("dirOpenUrl", baseUrl + url);
					windowManager.startActivity(i);
				}
			} else if (menuEntity.getActionFlag().equals("2")) {
				// 链接和客户端页面
				if (menuEntity.getAction().toLowerCase().startsWith("local:")) {
					// The destination is everything after the first colon. For example,
					// "LOCAL:about" yields "about", which openLocalScreen matches regardless of
					// case.
					String destination = menuEntity.getAction().substring(
							menuEntity.getAction().indexOf(":") + 1);
					if (options != null && options.containsKey("action")) {
						openLocalScreen(destination,
								options.get("action"),
								menuEntity.getName());
					} else {
						openLocalScreen(destination);
					}
				} else if (menuEntity.getAction().toLowerCase()
						.startsWith("link:")) {
					String link = menuEntity.getAction().substring(
							menuEntity.getAction().indexOf(":") + 1);
					openLink(link);
				}
			} else if (menuEntity.getActionFlag().equals("11") || menuEntity.getActionFlag().equals("12")) {
				
			} else if (menuEntity.getActionFlag().equals("9")) {	// 展示一个页面
				if (isMenuAvailable(menuEntity)) {
					// Entries whose name contains that title open the announcement screen with the
					// action as href. All others open the action directly as a URL, without the
					// wap base used for flag 1.
					if(menuEntity.getName().contains("重要公告")){
						Intent intent = new Intent(windowManager,ZYGGActivity.class);
						intent.putExtra("href",menuEntity.getAction());
						intent.putExtra("title","重要公告");
						windowManager.startActivity(intent);
					}else {
						Intent intent = new Intent(windowManager,ICBCWebViewActivity.class);
						String url = menuEntity.getAction();
						intent.putExtra("dirOpenUrl", url);
						windowManager.startActivity(intent);
					}
				}
			}
		}
	}
	
	/**
	 * Opens one button of the product submenu for a market type. The options supply marketType,
	 * btnIndex (default 0), productId, productName and productPrice. btnIndex must parse as an int
	 * and be a valid index into that submenu; otherwise parseInt or get throws.
	 */
	public void openProductMenu(HashMap<String, String> options,
			WindowsManager windowsManager) {

		MenuEntity productMenu = null;

		String marketType = null;
		if (options.containsKey("marketType")) {
			marketType = options.get("marketType");
		}
		
		int btnIndex = 0;
		if (options.containsKey("btnIndex")) {
			btnIndex = Integer.parseInt(options.get("btnIndex"));
		}
		
		String productId = null;
		if (options.containsKey("productId")) {
			productId = options.get("productId");
		}
		
		String productName = null;
		if (options.containsKey("productName")) {
			productName = options.get("productName");
		}
		
		String productPrice = null;
		if (options.containsKey("productPrice")) {
			productPrice = options.get("productPrice");
		}

		// A missing menu or an empty submenu list leaves productMenu null, and nothing happens.
		MenuEntity menu = MenuUtil.getProMenuByMarketType(marketType);

		if (menu != null && menu.getMenus().size() > 0) {
			productMenu = menu.getMenus().get(btnIndex);
		}
		
		if (productMenu != null) {
			// After setup, menuEntity refers to productMenu, so the flag checks below read the
			// chosen button.
			setup(productMenu, windowsManager);
			
			// For example, flag "11" with btnIndex 2 sends tradeOriation "2", flag "12" always
			// sends "0", and flag "1" sends no tradeOriation.
			HashMap<String, String> options2 = new HashMap<String, String>();
			
			// actionFlag为11时tradeOriation取按钮序号，为12时为0
			if (menuEntity.getActionFlag().equals("11")) {
				options2.put("tradeOriation", "" + btnIndex);
			} else {
				if (menuEntity.getActionFlag().equals("12")) {
					options2.put("tradeOriation", "0");
				}
			}
			
			// Only flags 1, 11 and 12 are dispatched. For any other flag the method returns after
			// setup without navigating, and the entry stays configured.
			if (menuEntity.getActionFlag().equals("1")
					|| menuEntity.getActionFlag().equals("11")
					|| menuEntity.getActionFlag().equals("12")) {
				if (productId != null) {
					options2.put("productId", productId);
				}
				
				if (marketType != null) {
					options2.put("marketType", marketType);
				}
				
				if (productName != null) {
					options2.put("productName", productName);
				}
				
				if (productPrice != null) {
					options2.put("productPrice", productPrice);
				}
				
				dispatchMenuAction(options2);
			}
		}
	}

	/**
	 * Compares dotted versions part by part and returns a negative, zero or positive value, like
	 * compareTo. The shorter string is padded with "0" parts, so "2" equals "2.0.0". Neither
	 * argument may be null.
	 */
	public static int compareVersion(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		int n = Math.max(pa.length, pb.length);
		for (int k = 0; k < n; k++) {
			String x = k < pa.length ? pa[k].trim() : "0";
			String y = k < pb.length ? pb[k].trim() : "0";
			int c;
			// Parts made only of digits compare as BigInteger, so long numbers and leading zeros
			// work ("007" equals "7"). Any other pair compares as text without regard to case; for
			// example, "rc" against "BETA" is positive.
			if (x.matches("\\d+") && y.matches("\\d+")) {
				c = new BigInteger(x).compareTo(new BigInteger(y));
			} else {
				c = x.compareToIgnoreCase(y);
			}
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	/**
	 * Dispatches the configured entry with no options.
	 */
	public void dispatchDefault() {

		dispatchMenuAction(null);
	}
	
}
