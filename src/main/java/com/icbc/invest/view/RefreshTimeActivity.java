/*
 * Lets the user set four refresh intervals, with one seek bar each for market lists, intraday
 * minute charts, K-line charts and the user's stock list, and keeps them in the SYSTEM_SETTINGS
 * shared preferences. A bar's progress is the interval in seconds minus 5. init binds the views
 * and makes this screen the listener of every bar; then loadSettings opens the preferences, moves
 * each bar to its stored value and applies the theme. Every progress change is saved at once, and
 * the header's tag-3 view restores the defaults.
 */
package com.icbc.invest.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.icbc.invest.R;
import com.icbc.invest.net.ResponsePacket;
import com.icbc.invest.util.theme.ListThemeColors;
import com.icbc.invest.view.sub.SlideReturnManager;
import com.icbc.invest.widget.CustomHeader;
import com.icbc.invest.widget.HeaderMenuItem;
import com.icbc.invest.widget.HeaderMenuListener;
import com.icbc.invest.widget.ViewPredicate;

/**
 * 刷新频率设置界面
 */

public class RefreshTimeActivity extends SlideReturnManager implements ViewPredicate,
		SeekBar.OnSeekBarChangeListener,HeaderMenuListener{
	/**
	 * The header handed over in onBindHeader and refreshed in onResume; titleHeader is the one
	 * found in the layout.
	 */
	private CustomHeader header;
	private CustomHeader titleHeader;
	private ListThemeColors themeConfig;
	private LinearLayout rootLayout;
	private LinearLayout marketListLayout;
	private LinearLayout minuteLayout;
	private LinearLayout klineLayout;
	private LinearLayout stockLayout;
	private SeekBar marketListSeekBar;
	private SeekBar minuteSeekBar;
	private SeekBar klineSeekBar;
	private SeekBar stockSeekBar;
	private TextView marketListText;
	private TextView minuteText;
	private TextView klineText;
	private TextView stockText;
	private TextView listTime;
	private TextView minuteTime;
	private TextView klineTime;
	private TextView stockTime;
	private TextView listTimeUnit;
	private TextView minuteTimeAlt;
	private TextView klineTimeAlt;
	private TextView stockTimeAlt;
	private View marketListUnderline;
	private View minuteUnderline;
	private View klineUnderline;
	private View stockUnderline;
	
	/**
	 * Opened in loadSettings; onProgressChanged and resetDefaults write through it, so it must be
	 * set before any bar reports a change.
	 */
	private SharedPreferences sharedPref;


	@Override
	public void clean() {
	}

	@Override
	public void destroy() {
	}

	@Override
	public void httpCompleted(ResponsePacket response) {
	}

	@Override
	public void httpException(Exception ex) {
	}
	
	private void initViews(){
		setContentView(R.layout.home_refresh_time);
		rootLayout = (LinearLayout) findViewById(R.id.root_view);
		marketListLayout = (LinearLayout) findViewById(R.id.ll_market_list);
		minuteLayout = (LinearLayout) findViewById(R.id.ll_minute);
		klineLayout = (LinearLayout) findViewById(R.id.ll_kline);
		stockLayout = (LinearLayout) findViewById(R.id.ll_stock);
		titleHeader = (CustomHeader) findViewById(R.id.tablelayout_title);

		marketListSeekBar = (SeekBar) findViewById(R.id.seekbar_market_list);
		minuteSeekBar =  (SeekBar) findViewById(R.id.seekbar_minute);
		klineSeekBar = (SeekBar) findViewById(R.id.seekbar_k_line);
		stockSeekBar = (SeekBar) findViewById(R.id.seekbar_mine_stock);
				
		marketListText = (TextView) findViewById(R.id.market_list_text);
		minuteText = (TextView) findViewById(R.id.minute_text);
		klineText = (TextView) findViewById(R.id.kline_text);
		stockText = (TextView) findViewById(R.id.stock_text);
		listTime = (TextView) findViewById(R.id.list_time);
		minuteTime = (TextView) findViewById(R.id.minute_time);
		klineTime = (TextView) findViewById(R.id.k_line_time);
		stockTime = (TextView) findViewById(R.id.mine_stock_time);
		listTimeUnit = (TextView) findViewById(R.id.list_time_unit);
		minuteTimeAlt = (TextView) findViewById(R.id.minute_time);
		klineTimeAlt = (TextView) findViewById(R.id.k_line_time);
		stockTimeAlt = (TextView) findViewById(R.id.mine_stock_time);
		marketListUnderline = findViewById(R.id.market_list_underline);
		minuteUnderline = findViewById(R.id.minute_underline);
		klineUnderline = findViewById(R.id.kline_underline);
		stockUnderline = findViewById(R.id.stock_underline);
		// The listeners are registered here, before loadSettings moves the bars, so the first
		// setProgress calls can already reach onProgressChanged.
		marketListSeekBar.setOnSeekBarChangeListener(this);
		minuteSeekBar.setOnSeekBarChangeListener(this);
		klineSeekBar.setOnSeekBarChangeListener(this);
		stockSeekBar.setOnSeekBarChangeListener(this);
		
		titleHeader.setupMenu(this,this);
	}
	
	/**
	 * 加载设置
	 */
	private void loadSettings(){
		// The preferences are opened before the first setProgress, because setProgress can call
		// onProgressChanged, which writes through sharedPref.
		sharedPref = getSharedPreferences("SYSTEM_SETTINGS", MODE_PRIVATE);
		// When nothing is stored, the intervals default to 15, 5, 15 and 10.
		int listRefreshTime = sharedPref.getInt("LIST_REFRESH_TIME", 15);
		int minuteRefreshTime = sharedPref.getInt("MINUTE_REFRESH_TIME", 5);
		int klineRefreshTime = sharedPref.getInt("K_LINE_REFRESH_TIME", 15);
		int stockRefreshTime = sharedPref.getInt("MINE_STOCK_REFRESH_TIME", 10);
		// Progress is the interval minus 5: a stored 15 puts the bar at 10, and an interval of 5
		// puts it at 0.
		marketListSeekBar.setProgress(listRefreshTime - 5);
		minuteSeekBar.setProgress(minuteRefreshTime - 5);
		klineSeekBar.setProgress(klineRefreshTime - 5);
		stockSeekBar.setProgress(stockRefreshTime - 5);
		listTime.setText(String.valueOf(listRefreshTime));
		minuteTime.setText(String.valueOf(minuteRefreshTime));
		klineTime.setText(String.valueOf(klineRefreshTime));
		stockTime.setText(String.valueOf(stockRefreshTime));
		
		// The theme is applied only here, after initViews has bound every view that applyTheme
		// colors.
		themeConfig = new ListThemeColors(this);
		themeConfig.applyTheme(this);
		applyTheme();
	}
	
	/**
	 * 应用皮肤
	 */
	private void applyTheme(){
		// The root takes the header background color, while each row takes the list color, with
		// matching text and underline colors.
		rootLayout.setBackgroundColor(themeConfig.headerBackColor);
		marketListLayout.setBackgroundColor(themeConfig.listBackColor);
		minuteLayout.setBackgroundColor(themeConfig.listBackColor);
		klineLayout.setBackgroundColor(themeConfig.listBackColor);
		stockLayout.setBackgroundColor(themeConfig.listBackColor);
		marketListText.setTextColor(themeConfig.listTextColor);
		minuteText.setTextColor(themeConfig.listTextColor);
		klineText.setTextColor(themeConfig.listTextColor);
		stockText.setTextColor(themeConfig.listTextColor);
		listTime.setTextColor(themeConfig.listTextColor);
		minuteTime.setTextColor(themeConfig.listTextColor);
		klineTime.setTextColor(themeConfig.listTextColor);
		stockTime.setTextColor(themeConfig.listTextColor);
		listTimeUnit.setTextColor(themeConfig.listTextColor);
		minuteTimeAlt.setTextColor(themeConfig.listTextColor);
		klineTimeAlt.setTextColor(themeConfig.listTextColor);
		stockTimeAlt.setTextColor(themeConfig.listTextColor);
		marketListUnderline.setBackgroundColor(themeConfig.listUnderLineColor);
		minuteUnderline.setBackgroundColor(themeConfig.listUnderLineColor);
		klineUnderline.setBackgroundColor(themeConfig.listUnderLineColor);
		stockUnderline.setBackgroundColor(themeConfig.listUnderLineColor);
	}
	
	/**
	 * 恢复默认设置. 
	 * 行情列表：15秒，自选页面：10秒，实时分时：5秒，历史K线：15秒
	 */
	private void resetDefaults(){		
		// Each progress is the default minus 5: 10, 0, 10 and 5 stand for 15, 5, 15 and 10.
		marketListSeekBar.setProgress(10);
		minuteSeekBar.setProgress(0);
		klineSeekBar.setProgress(10);
		stockSeekBar.setProgress(5);
		
		// Labels and preferences are also set directly, because setProgress reports nothing when a
		// bar already holds that progress, and the defaults must still be shown and saved.
		listTime.setText(String.valueOf(15));//15秒
		minuteTime.setText(String.valueOf(5));//5秒
		klineTime.setText(String.valueOf(15));//15秒
		stockTime.setText(String.valueOf(10));//10秒
		
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putInt("LIST_REFRESH_TIME", 15);
		editor.putInt("MINUTE_REFRESH_TIME", 5);
		editor.putInt("K_LINE_REFRESH_TIME", 15);
		editor.putInt("MINE_STOCK_REFRESH_TIME", 10);
		editor.commit();		
	}
	
	@Override
	public void init() {
		// Views must be bound before loadSettings touches the bars and labels.
		initViews();
		loadSettings();
	}
	
	@Override
	public void update() {	
	}

	@Override
	public void onCreateOptionMenu(Menu menu) {
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// fromUser is not checked, so changes made by setProgress are saved as well. Example:
		// progress 7 on the minute bar shows 12 and stores MINUTE_REFRESH_TIME as 12.
		SharedPreferences.Editor editor = sharedPref.edit();
		int refreshTime = progress+5;
		
		String progressStr = String.valueOf(refreshTime);
		// For a bar id that is not listed, the editor stays empty and the commit below writes
		// nothing.
		switch(seekBar.getId()){
		case R.id.seekbar_market_list:			
			listTime.setText(progressStr);
			editor.putInt("LIST_REFRESH_TIME", refreshTime);
			break;
		case R.id.seekbar_minute:
			minuteTime.setText(progressStr);
			editor.putInt("MINUTE_REFRESH_TIME", refreshTime);
			break;
		case R.id.seekbar_k_line:
			klineTime.setText(progressStr);
			editor.putInt("K_LINE_REFRESH_TIME", refreshTime);
			break;
		case R.id.seekbar_mine_stock:
			stockTime.setText(progressStr);
			editor.putInt("MINE_STOCK_REFRESH_TIME", refreshTime);
			break;	
		}
		// commit writes synchronously, so each step of a drag is saved before the next change
		// arrives.
		editor.commit();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onResume() {
		super.onResume();
		header.refresh();
	}
	
	////////////////////////////////////////////////////////////////
	// 自定义容器控制 ////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////

	@Override
	public boolean accept(View view) {
		boolean result = true;
		// Tag 0 closes the screen and tag 3 restores the defaults; any other tag is reported as
		// not handled.
		switch ((Integer)view.getTag()) {
		case 0:
			finish();
			break;
		case 3:
			resetDefaults();
			break;
		default:
			result = false;
		}
		return result;
	}

	@Override
	public void onOptionMenuSelect(int id) {
	}

	/**
	 * 设置菜单
	 */
	@Override
	public void onInitMenu(Context context, HeaderMenuItem item) {
		// The subtitle and detail are fixed text, so unlike the warnings screen this item's label
		// never changes.
		item.type = 16680;
		item.subtitle = "刷新频率";
		item.detail = "恢复默认";
		item.viewFilter = this;
	}
	
	@Override
	public void onBindHeader(CustomHeader header) {
		this.header = header;
		
	}
}
