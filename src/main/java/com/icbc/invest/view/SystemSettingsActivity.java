/*
 * Builds the settings list from the "SYSTEM_SETTINGS" preferences and the login state, and
 * rebuilds it on every onResume so that labels such as the start page and style stay current. A
 * row click is routed by the row view's SettingType tag: some rows open other screens, and two
 * open single-choice dialogs built by createChoiceDialog. The About and Contact screens receive a
 * theme chosen from the same white-style preference. The header's back control is handled through
 * accept(), where tag 0 closes the screen.
 */
package com.icbc.invest.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlafen.about.ui.AboutActivity;
import com.ixlafen.about.ui.ContactActivity;
import com.icbc.invest.AppState;
import com.icbc.invest.R;
import com.icbc.invest.net.ResponsePacket;
import com.icbc.invest.util.theme.ListThemeColors;
import com.icbc.invest.view.about.ActivityData;
import com.icbc.invest.view.sub.SettingKlineIndicator;
import com.icbc.invest.view.sub.SlideReturnManager;
import com.icbc.invest.widget.CustomHeader;
import com.icbc.invest.widget.HeaderMenuItem;
import com.icbc.invest.widget.HeaderMenuListener;
import com.icbc.invest.widget.MessageDialog;
import com.icbc.invest.widget.ViewPredicate;

import java.util.ArrayList;

public class SystemSettingsActivity extends SlideReturnManager implements 
			DialogInterface.OnDismissListener, View.OnClickListener, AdapterView.OnItemClickListener, ViewPredicate, HeaderMenuListener 
{
	private LinearLayout rootLayout;
	private SettingsMenuAdapter settingsAdapter;
	ListThemeColors colorTheme;
	/**
	 * Stays null until loadSettingItems runs, and each call replaces it with a new list.
	 */
	ArrayList<SettingItem> settingItems = null;
	CustomHeader header;
	SharedPreferences prefs;
	private ListView settingList;
	SystemSettingsActivity activity = this;
	
	//默认启动页
	String quotePageTitle = "行情页";
	String watchlistPageTitle = "自选页"; 

	//界面风格
	String lightStyleTitle = "白色风格";
	String darkStyleTitle = "黑色风格";
	
	/**
	 * Filled in applyTheme from a fresh ListThemeColors instance.
	 */
	int radioIcon, itemBackground, textColor;

	@Override
	public void init() {
		this.initViews();
	}

	@Override
	public void destroy() {
	}

	@Override
	public void clean() {
	}

	@Override
	public void update() {
	}

	@Override
	public void httpCompleted(ResponsePacket response) {
	}

	@Override
	public void httpException(Exception e) {
	}
	
	/**
	 * loadSettingItems depends on prefs and settingsAdapter, which are both assigned here.
	 */
	private void initViews() {
		setContentView(R.layout.home_system_settings);
		rootLayout = (LinearLayout) findViewById(R.id.system_settings_root);
		header = (CustomHeader) findViewById(R.id.tablelayout_title);
		settingList = (ListView) findViewById(R.id.setting_list);
		header.init(this, this);
		header.refresh(); 
		header.setOnHeaderButtonClickListener(this);
		settingList.setOnItemClickListener(this);
		
		colorTheme = new ListThemeColors(this);
		prefs = getSharedPreferences("SYSTEM_SETTINGS", MODE_PRIVATE);
		
		settingsAdapter = new SettingsMenuAdapter(this);
		settingList.setAdapter(settingsAdapter);
		
		applyTheme();
	}
	
	final void loadSettingItems() {
		// Both keys default to true, so without saved values the rows show "行情页" and "白色风格".
		boolean defaultPage = prefs.getBoolean("IS_DEFAULT_HOME_PAGE", true);
		boolean whiteStyle = prefs.getBoolean("IS_WHITE_STYLE", true); 
		String pageText = defaultPage ? quotePageTitle : watchlistPageTitle;
		String pageStyle =  whiteStyle ? lightStyleTitle : darkStyleTitle;
		// The About row shows a "new" marker when updateState is 1 or 2; the same test adds
		// the flag to the About intent.
		boolean showAboutNewIcon = AppState.updateState == 1
				|| AppState.updateState == 2;
		SettingItem alertManager = new SettingItem(this, "预警管理", null, false, SettingType.WARNING_MANAGEMENT);
		SettingItem klineType = new SettingItem(this, "K线指标", null, false, SettingType.K_LINE_INDEX);
		SettingItem refreshTime = new SettingItem(this, "刷新频率", null, false, SettingType.REFRESH_TIME);
		SettingItem defaultHomePage = new SettingItem(this, "默认启动页", pageText, false, SettingType.DEFAULT_PAGE);
		SettingItem uiStyle = new SettingItem(this, "界面风格", pageStyle, false, SettingType.UI_STYLE);
		SettingItem aboutUs = new SettingItem(this, "关于", null, showAboutNewIcon, SettingType.ABOUT);
		SettingItem contactUs = new SettingItem(this, "联系我行", null, false, SettingType.CONTACT_US);
		settingItems = new ArrayList<SettingItem>();
		
		//判断是否是未登录用户，未登录用户没有刷新频率项
		boolean bIsLogin = AppState.isLoggedIn();
		// A logged-in user gets seven rows including "刷新频率"; otherwise six rows in the same order
		// without it.
		if (bIsLogin) {
			settingItems.add(alertManager);
			settingItems.add(klineType);
			settingItems.add(refreshTime);
			settingItems.add(defaultHomePage);
			settingItems.add(uiStyle);
			settingItems.add(aboutUs);
			settingItems.add(contactUs);			
		} else {
			settingItems.add(alertManager);
			settingItems.add(klineType);
			settingItems.add(defaultHomePage);
			settingItems.add(uiStyle);
			settingItems.add(aboutUs);
			settingItems.add(contactUs);			
		} 				
		
		// The list has just been replaced, so the adapter is told to redraw.
		settingsAdapter.notifyDataSetChanged();
	}
	
	final void applyTheme() {
		rootLayout.setBackgroundColor(colorTheme.backColor);
		settingList.setDivider(new ColorDrawable(colorTheme.listUnderLineColor));
		settingList.setDividerHeight(1);
		
		ListThemeColors m = new ListThemeColors(this.getBaseContext());
		radioIcon = m.radioSelectedDrawable;
		itemBackground = m.marketListItemSelector;
		textColor = m.listTextColor;
	}

	@Override
	public void onClick(View view) {
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Filled only for the two dialog cases, in the order the choices are displayed.
		ArrayList<String> items = new ArrayList<String>();
		// Each row view's tag must be a SettingType; a null tag makes the enum switch throw a
		// NullPointerException.
		SettingType settingType = (SettingType) view.getTag();
		switch (settingType) {
		case WARNING_MANAGEMENT:
			Intent warning = new Intent(this, MessageWarnScreen.class);
			startActivity(warning);
			break;
		case K_LINE_INDEX:
			Intent kline = new Intent(this, SettingKlineIndicator.class);
			startActivity(kline);
			break;
		case REFRESH_TIME:
			Intent refresh = new Intent(this, RefreshTimeActivity.class);
			startActivity(refresh);
			break;
		case DEFAULT_PAGE:
			items.add(quotePageTitle);
			items.add(watchlistPageTitle);
			Dialog dialog1 = createChoiceDialog(items, "默认启动页");
			dialog1.setCanceledOnTouchOutside(false);
			dialog1.show();
			break;
		case UI_STYLE:
			items.add(lightStyleTitle);
			items.add(darkStyleTitle);
			Dialog dialog2 = createChoiceDialog(items, "界面风格");
			dialog2.setCanceledOnTouchOutside(false);
			dialog2.show();
			break;
		case ABOUT:
			boolean whiteStyle = prefs.getBoolean("IS_WHITE_STYLE", true); //true: white; false: dark
			// The same white-style preference selects the day or night theme passed to the About
			// screen.
			int themeId = whiteStyle ? R.style.EbdpTheme : R.style.EbdpThemeNightTime;
			ActivityData data = ActivityData.getInstance();
			Intent intent = new Intent(getApplicationContext(), AboutActivity.class);
			intent.putExtra("data", data);
			intent.putExtra("theme", themeId);
			if (AppState.updateState == 1
				|| AppState.updateState == 2) {
				intent.putExtra("check_update_show_new_icon", true);
			}
			startActivity(intent);
			break;
		case CONTACT_US:
			whiteStyle = prefs.getBoolean("IS_WHITE_STYLE", true); //true: white; false: dark
			themeId = whiteStyle ? R.style.EbdpTheme : R.style.EbdpThemeNightTime;
			data = ActivityData.getInstance(); 
			intent = new Intent(getApplicationContext(), ContactActivity.class);
			intent.putExtra("data", data);
			intent.putExtra("theme", themeId);
			startActivity(intent);
			break;
		}
	}
	
	/**
	 * Inflates the dialog_white layout, titles it, and fills its list with the given items through
	 * a SettingsListAdapter. Row clicks go to a SettingsItemClickListener that holds that adapter,
	 * and the "确定" button goes to a StyleChangeDialogListener.
	 */
	public Dialog createChoiceDialog(ArrayList<String> items, String title) {
		View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_white, null);
		ListView listView = (ListView) dialogView.findViewById(R.id.dialog_list);
		TextView dialogTitle = (TextView) dialogView.findViewById(R.id.dialog_title);
		dialogTitle.setText(title);
		
		SettingsListAdapter adapter = new SettingsListAdapter(this, this);
		MessageDialog customDialog = new MessageDialog(this, R.style.MyDialog);
		customDialog.buildDialog();
		customDialog.setTitle(title);
		adapter.setItems(items);
		listView.setOnItemClickListener(new SettingsItemClickListener(this, adapter));
		
		ListThemeColors colorTheme = new ListThemeColors(this.getBaseContext());
		ColorDrawable colorDrawable = new ColorDrawable();  
		colorDrawable.setColor(colorTheme.headerDividerColor);  
		// The divider is 100 by 1 pixels and is drawn in the header divider colour.
		colorDrawable.setBounds(0, 0, 100, 1);
		listView.setDivider(colorDrawable);
		listView.setDividerHeight(1);
	    listView.setBackgroundColor(colorTheme.backColor);
	    listView.setAdapter(adapter);
		
		customDialog.setCustomView(dialogView);
		customDialog.setCancelButton("确定", new StyleChangeDialogListener(this));
		customDialog.showButtons(6);

		return customDialog;		
	}
	
	@Override
	public void onCreateOptionMenu(Menu menu) {
	}

	@Override
	public void onOptionMenuSelect(int id) {
	}

	@Override
	public boolean accept(View view) {
		boolean bAccept = false;
		// The tag must be an Integer; tag 0 closes the screen and returns true, and any other
		// value returns false.
		switch ((Integer)view.getTag()) {
		case 0:
			finish();
			bAccept = true;
			break;
		}
		return bAccept;
	}

	@Override
	public void onDismiss(DialogInterface arg0) {
	}

	@Override
	public void onInitMenu(Context arg0, HeaderMenuItem headerMenuItem) {
		headerMenuItem.type = 4392;
		headerMenuItem.subtitle = "系统设置";
		headerMenuItem.viewFilter = this;
	}

	@Override
	public void onBindHeader(CustomHeader header) {
	}

	@Override
	public void onResume() {
		// The list is rebuilt before super.onResume, so a change to preferences or login made on
		// another screen shows up on return.
		loadSettingItems();
		super.onResume();
	}
}
