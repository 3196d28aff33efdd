/*
 * Shows a settings list of K-line chart indicators and opens the matching settings screen when a
 * row is tapped. loadIndicatorList reads the stored indicator array from DatabaseManager, or falls
 * back to defaultIndicators, and decides whether the "add" footer is visible. Tapping the footer
 * opens AddIndicator for a result. The names are reloaded when that result comes back and on
 * restart and resume, and the adapter is notified each time. applyTheme recolors the header, rows,
 * divider and footer on every resume. Header buttons are routed through accept by their view tag.
 */
package com.icbc.invest.view.sub;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.icbc.invest.R;
import com.icbc.invest.net.ResponsePacket;
import com.icbc.invest.storage.DatabaseManager;
import com.icbc.invest.util.theme.ListThemeColors;
import com.icbc.invest.widget.CustomHeader;
import com.icbc.invest.widget.HeaderMenuItem;
import com.icbc.invest.widget.HeaderMenuListener;
import com.icbc.invest.widget.ViewPredicate;

import java.util.ArrayList;

/**
 * <p>此类是K线图指标的设置页</p>
 */
public class SettingKlineIndicator extends SlideReturnManager implements View.OnClickListener,AdapterView.OnItemClickListener,ViewPredicate,HeaderMenuListener{
	String[] indicatorNames;
	/**
	 * Sixteen names, the same count loadIndicatorList compares against to hide the footer. When
	 * nothing is stored, this array itself becomes indicatorNames, so the reference is shared
	 * rather than copied.
	 */
	public static String[] defaultIndicators = {"MA","VOL","ARBR","BIAS".trim(),"BOLL","CCI","CR","DMA".trim(),"DMI","KDJ","MACD","OBV","PSY","RSI","W&R","ZLJC"};
	private IndicatorAdapter adapter;
	private ListView indicatorList;
	
	private CustomHeader header;
	private View footerView;
	private View launcherView;
	private StateListDrawable selectorDrawable;
	int itemBackground;
	int textColor;
	private ImageView addIcon;
	private TextView addText;
	private ArrayList<ActivityInfo> pendingActivities = null;

	
	/**
	 * Must run after init has inflated footerView, because it sets that view's visibility. The
	 * database connections are released right after the single read.
	 */
	private void loadIndicatorList() {
		DatabaseManager dbm = DatabaseManager.getInstance();
		indicatorNames = dbm.getStringArray("indicatorArray");
		dbm.releaseConnections();
		if (indicatorNames == null) {
			indicatorNames = defaultIndicators;
		} else {
			// MA and VOL are always listed first, ahead of the stored indicators
			String[] buffer = new String[indicatorNames.length + 2];
			// Stored names shift up by two slots, so a stored {"KDJ","RSI"} becomes
			// {"MA","VOL","KDJ","RSI"}.
			for (int i = 0; i < indicatorNames.length; ++i) {
				buffer[i+2] = indicatorNames[i];
			}
			buffer[0] = "MA";
			buffer[1] = "VOL";
			indicatorNames = buffer;
		}
		// With fewer than sixteen rows the add footer is shown. For example, MA and VOL plus 3
		// stored names gives 5 rows and shows it, while 14 stored names gives 16 and hides it.
		if (indicatorNames.length < 16) {
			footerView.setVisibility(View.VISIBLE);
		} else {
			footerView.setVisibility(View.GONE);
		}
	}
	
	//主题样式
	private void applyTheme() {
		// Uses the header field, which is assigned only in onBindHeader, not the local variable
		// set up in init.
		header.applyTheme();
		
		ListThemeColors theme = new ListThemeColors(getBaseContext());
		launcherView.setBackgroundColor(theme.backColor);
		selectorDrawable = new StateListDrawable();
		ColorDrawable normal = new ColorDrawable(theme.listBackColor);
		ColorDrawable combine = new ColorDrawable(theme.listBackColorPress);
		// The pressed entry is added before the empty state set because StateListDrawable picks
		// the first matching entry, and an empty set matches every state.
		selectorDrawable.addState(new int[]{android.R.attr.state_pressed},combine);
		selectorDrawable.addState(new int[] {},normal);
		itemBackground = theme.marketListItemSelector;
		textColor = theme.listTextColor;
		
		ColorDrawable divider = new ColorDrawable();
		divider.setColor(theme.listUnderLineColor);
		divider.setBounds(0, 0, 100, 1);
		indicatorList.setDivider(divider);
		indicatorList.setDividerHeight(2);
		footerView.setBackgroundColor(theme.backColor);
		addIcon.setImageResource(theme.indicatorAddDrawable);
		addText.setTextColor(theme.fontColor);
	}
	
	@Override
	public void init() {
		setContentView(R.layout.launcher);
		indicatorList = (ListView) findViewById(R.id.indicatorlist);
		launcherView = findViewById(R.id.launcher);
		// The footer is inflated with no parent and added before setAdapter is called, which older
		// ListView versions require.
		footerView = LayoutInflater.from(this).inflate(R.layout.header_footer, null);
		footerView.setBackgroundColor(Color.WHITE);
		addIcon = (ImageView) footerView.findViewById(R.id.img_add);
		addText = (TextView) footerView.findViewById(R.id.text_add);
		footerView.setVisibility(View.GONE);
		footerView.setOnClickListener(this);
		indicatorList.addFooterView(footerView);
		// Runs after addFooterView so the footer's visibility matches the loaded count before the
		// list is shown.
		loadIndicatorList();
		
		adapter = new IndicatorAdapter(this);
		
		// This local variable shadows the header field.
		CustomHeader header = (CustomHeader) findViewById(R.id.indicatorTitle);
		header.setOnHeaderButtonClickListener(this);
		header.bindMenu(this, this);
		
		indicatorList.setSelector(R.drawable.market_list_item_selector);
		indicatorList.setAdapter(adapter);
		indicatorList.setOnItemClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Request and result codes are ignored, so any return reloads the names. onResume follows
		// this callback and notifies the adapter.
		loadIndicatorList();
	}

	@Override
	public void onClick(View v) {
		// Request code 1. onActivityResult does not check it.
		startActivityForResult(new Intent(this, AddIndicator.class), 1);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = null;
		// Every comparison runs in turn, and each name matches at most one branch. A name that
		// matches no branch, such as an unknown stored value, leaves intent null, so nothing
		// starts.
		if (adapter.getItem(position).toString().trim().equals("MA".trim())) {
			intent = new Intent(this,SettingKAverage.class);
		} if (adapter.getItem(position).toString().trim().equals("BOLL".trim())) {
			intent = new Intent(this,SettingBoll.class);
		} if (adapter.getItem(position).toString().trim().equals("BIAS".trim())) {
			intent = new Intent(this,SettingBias.class);
		} if (adapter.getItem(position).toString().trim().equals("CCI".trim())) {
			intent = new Intent(this,SettingCci.class);
		} if (adapter.getItem(position).toString().trim().equals("DMA".trim())) {
			intent = new Intent(this,SettingDma.class);
		} if (adapter.getItem(position).toString().trim().equals("KDJ".trim())) {
			intent = new Intent(this,SettingKdj.class);
		} if (adapter.getItem(position).toString().trim().equals("MACD".trim())) {
			intent = new Intent(this,SettingMacd.class);
		} if (adapter.getItem(position).toString().trim().equals("RSI".trim())) {
			intent = new Intent(this,SettingRsi.class);
		} if (adapter.getItem(position).toString().trim().equals("W&R".trim())) {
			intent = new Intent(this,SettingWr.class);
		} if (adapter.getItem(position).toString().trim().equals("ARBR".trim())) {
			intent = new Intent(this,SettingArbr.class);
		} if (adapter.getItem(position).toString().trim().equals("CR".trim())) {
			intent = new Intent(this,SettingCR.class);
		} if (adapter.getItem(position).toString().trim().equals("PSY".trim())) {
			intent = new Intent(this,SettingPSY.class);
		} if (adapter.getItem(position).toString().trim().equals("DMI".trim())) {
			intent = new Intent(this,SettingDMI.class);
		} if (adapter.getItem(position).toString().trim().equals("VOL".trim())) {
			intent = new Intent(this,SettingVOL.class);
		} 
		if (adapter.getItem(position).toString().trim().equals("OBV".trim())) {
			intent = new Intent(this,SettingOBV.class);
		}
		if (adapter.getItem(position).toString().trim().equals("ZLJC".trim())) {
			intent = new Intent(this,SettingZLJC.class);
		}
		if (intent != null) {
			startActivity(intent);
		}
	}
	
	
	@Override
	public void onBindHeader(CustomHeader header) {
		this.header = header;
	}

	@Override
	protected void onRestart() {
		loadIndicatorList();
		// Notifying the adapter after the reload makes the rows match the refreshed names.
		adapter.notifyDataSetChanged();	
		super.onRestart();
	}

	@Override
	public void onResume() {
		loadIndicatorList();
		adapter.notifyDataSetChanged();					
		super.onResume();
		// Runs on every resume, after super.onResume, so colors follow the current theme when
		// returning from another screen.
		applyTheme();
	}

	@Override
	public boolean accept(View view) {
		// The tag must be an Integer, or the cast fails. Tag 0 closes this screen, tag 3 opens
		// BedDSLV, and any other tag does nothing. True is returned in every case.
		int viewTag = (Integer) view.getTag();
		switch (viewTag) {
		case 0:
			finish();
			break;
		case 3:
			startActivity(new Intent(this,BedDSLV.class));
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public void destroy() {
	}

	@Override
	public void clean() {
	}

	@Override
	public void onInitMenu(Context context, HeaderMenuItem item) {
		item.type = 16680;
		item.subtitle = "我的指标";
		item.detail = "编辑";
	}

	@Override
	public void onOptionMenuSelect(int index) {
	}

	@Override
	public void onCreateOptionMenu(Menu menu) {
	}

	@Override
	public void update() {
	}

	@Override
	public void httpCompleted(ResponsePacket data) {
	}

	@Override
	public void httpException(Exception exception) {
	}

}
