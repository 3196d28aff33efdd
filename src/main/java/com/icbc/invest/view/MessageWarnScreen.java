/*
 * Manages the user's price warnings: it lists the warnings read from the local database, opens one
 * for editing on tap, allows adding a new one only while fewer than three exist, and deletes one
 * after a confirmation dialog. A header item toggles edit mode, which blocks item taps and
 * relabels that item. Deletion has two phases: requestDelete remembers the selected warning, posts
 * a 20-second timeout task and sends a 0x8090 packet; httpCompleted routes the matching reply to
 * handleDeleteResult, which cancels the timeout, removes the row from the database and reloads the
 * list. A broadcast receiver is registered in init and unregistered in destroy.
 */
package com.icbc.invest.view;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.icbc.invest.R;
import com.icbc.invest.net.ByteReader;
import com.icbc.invest.net.HttpRequest2;
import com.icbc.invest.net.PacketWriter;
import com.icbc.invest.net.ResponsePacket;
import com.icbc.invest.storage.DatabaseManager;
import com.icbc.invest.util.DebugLog;
import com.icbc.invest.util.theme.ListThemeColors;
import com.icbc.invest.view.sub.SlideReturnManager;
import com.icbc.invest.vo.WarningVo;
import com.icbc.invest.widget.CustomHeader;
import com.icbc.invest.widget.HeaderMenuItem;
import com.icbc.invest.widget.HeaderMenuListener;
import com.icbc.invest.widget.MessageDialog;
import com.icbc.invest.widget.ViewPredicate;

import java.util.ArrayList;

/**
 * 预警管理页面
 */
public class MessageWarnScreen extends SlideReturnManager implements
		View.OnClickListener, AdapterView.OnItemClickListener, ViewPredicate, HeaderMenuListener {
	private ListView warnListView;
	private LinearLayout addWarnSetLayout;//添加预警按钮布局
	private TextView addWarnText;
	private ImageView addWarnImg;
	/**
	 * Constructed with this screen in init and notified each time the warnings list is replaced.
	 */
	private MessageWarnAdapter warnAdapter;
	private CustomHeader header;
	/**
	 * Replaced as a whole by refreshWarnings and by a successful delete, and indexed by list
	 * position in onItemClick and requestDelete, so its order must match the rows the list shows.
	 */
	ArrayList<WarningVo> warnings;
	private View addWarnButton;
	private RelativeLayout rootLayout;
	ListThemeColors themeConfig;
	/**
	 * Carries the delete timeout: requestDelete posts timeoutTask here before sending, and
	 * handleDeleteResult removes it when the reply arrives.
	 */
	private Handler handler = new Handler();	// 定时器
	private WarnUpdateReceiver updateReceiver;
	/**
	 * Set by requestDelete so that handleDeleteResult knows which stock code to remove from the
	 * database once the server confirms.
	 */
	private WarningVo selectedWarning;			// 被选中的预警项
	/**
	 * Shown as the header item's detail by onInitMenu; accept swaps it together with editMode, and
	 * header.setupMenu must run again before the new text appears.
	 */
	private String editLabel = "编辑";				// 按钮的名字
	boolean editMode = false;					// 是否处于编辑状态
	/**
	 * Gates confirmDelete; handleDeleteResult sets it back to true after any delete reply, whether
	 * it succeeded or not.
	 */
	boolean deleteEnabled = true;				// 是否允许删除

	private Runnable timeoutTask = new RequestTimeoutTask(this);
	/**
	 * Used as the dialog context in confirmDelete.
	 */
	Context context = this;
	/**
	 * 创建复合色控件
	 */
	final StateListDrawable createStateDrawable(Context context, int normalColor, int pressedColor)
	{
		// A StateListDrawable uses the first entry whose states all match the view, so both
		// pressed entries come before the normal ones, and the empty state set at the end catches
		// every remaining state. Example: a pressed, enabled view matches the first entry and
		// shows pressedColor, while an idle view falls through to normalColor.
		StateListDrawable stateListDrawable = new StateListDrawable();
		ColorDrawable colorDrawable = new ColorDrawable(normalColor);
		ColorDrawable colorDrawablePress = new ColorDrawable(pressedColor);
		stateListDrawable.addState(new int[]{
				android.R.attr.state_pressed, android.R.attr.state_enabled}, colorDrawablePress);
		stateListDrawable.addState(new int[]{
				android.R.attr.state_pressed}, colorDrawablePress);
		stateListDrawable.addState(
				new int[] { android.R.attr.state_enabled}, colorDrawable);
		stateListDrawable.addState(
				new int[] {}, colorDrawable);
		return stateListDrawable;
	}

	@Override
	public void clean() {
	}

	@Override
	public void destroy() {
		// Pairs with the registerReceiver call in init.
		unregisterReceiver(updateReceiver);
	}

	@Override
	public void httpCompleted(ResponsePacket response) {
		// Only the 0x8090 segment, the same code that requestDelete writes, is handled here;
		// replies without it are ignored.
		byte[] segment = response.getSegment(0x8090);
		if (segment != null){
			handleDeleteResult(response,segment);
		}
	}

	@Override
	public void httpException(Exception e) {
		// ignore
	}

	/**
	 * 绑定视图
	 */
	private void bindViews() {
		rootLayout = (RelativeLayout) findViewById(R.id.message_warn_fatherlayout);
		header = (CustomHeader) findViewById(R.id.addWarnTitle);
		warnListView = (ListView) findViewById(R.id.message_warn_listview);
		
		// The add button is inflated on its own and attached as a list footer, so it scrolls along
		// below the last warning.
		addWarnButton = View.inflate(this, R.layout.add_warn_button, null);
		addWarnSetLayout = (LinearLayout) addWarnButton.findViewById(R.id.add_warn_set);
		addWarnImg = (ImageView) addWarnButton.findViewById(R.id.add_warn_img);
		addWarnText = (TextView) addWarnButton.findViewById(R.id.add_warn_text);
		// 在预警的ListView的末尾添加一个预警按钮
		warnListView.addFooterView(addWarnButton);
	}

	@Override
	public void init() {
		// The order is layout first, then theme colors, then bindViews, because applyTheme below
		// reads both the bound views and themeConfig.
		setContentView(R.layout.message_warn_layout);
		
		themeConfig = new ListThemeColors(this);
		themeConfig.applyTheme(this);
		bindViews();
		
		header.setupMenu(this,this);
		warnListView.setOnItemClickListener(this);
		addWarnButton.setOnClickListener(this);
		
		warnAdapter = new MessageWarnAdapter(this);
		warnListView.setAdapter(warnAdapter);
		
		applyTheme();
		
		// Broadcasts with this action reach WarnUpdateReceiver for as long as the screen lives;
		// destroy unregisters it.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.icbc.invest.updateWarnings");
		updateReceiver = new WarnUpdateReceiver(this); 
		registerReceiver(updateReceiver, filter);
		
	}

	/**
	 * 应用皮肤
	 */
	private void applyTheme(){
		rootLayout.setBackgroundColor(themeConfig.backColor);
		warnListView.setDivider(new ColorDrawable(themeConfig.listSeparatorLineColor));
		warnListView.setDividerHeight(1);
		addWarnImg.setImageResource(themeConfig.indicatorAddDrawable);
		addWarnText.setTextColor(themeConfig.listTextColor);
		// The footer background follows press state through createStateDrawable, using the list's
		// normal and pressed colors.
		addWarnSetLayout.setBackgroundDrawable(createStateDrawable(this,
				themeConfig.listBackColor,
				themeConfig.listBackColorPress));
	}
	
	@Override
	public void update() {
	}

	public void onClick(View v) {
		// Only a view with the id add_warn_layout is handled; any other id falls through to
		// default and does nothing.
		switch (v.getId()) {
		case R.id.add_warn_layout:
			// The adapter count caps the warnings at three: with 2 entries the search screen opens
			// with searchType 1, and with 3 the user gets a limit toast instead.
			if (warnAdapter.getCount() < 3) {
				Intent intent = new Intent(getApplicationContext(),
						SearchStockWarnScreen.class);
				Bundle bundle = new Bundle();
				bundle.putInt("searchType", 1);
				intent.putExtras(bundle);
				startActivity(intent);
			} else {
				showToast("您的预警条数已经达到上限！");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreateOptionMenu(Menu menu) {
	}
	
	/**
	 * 设置菜单
	 */
	@Override
	public void onInitMenu(Context context, HeaderMenuItem item) {
		// The detail is editLabel, so after accept toggles edit mode, rebuilding the menu shows 完成
		// or 编辑.
		item.type = 16680;
		item.subtitle = context.getString(R.string.home_menu_yjgl);
		item.detail = editLabel;
		item.viewFilter = this;
	}
	
	@Override
	public void onOptionMenuSelect(int id) {
	}
	
	@Override
	public void onResume() {
		// The list is reloaded from the database on every resume, so warnings added on other
		// screens show up when the user returns.
		header.refresh();
		refreshWarnings();	// 刷新预警的列表
		super.onResume();
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 编辑状态下不处理
		if(editMode){
			return;
		}
		// The tapped position indexes warnings directly, and that warning's market sign, name and
		// code go to AddWarningScreen with screenId 8002.
		WarningVo sv = warnings.get(position);
		
		Bundle data = new Bundle();
		data.putInt("screenId", 8002);
		data.putString("market_sign", sv.getMarketSign());
		data.putString("name", sv.getStockName());
		data.putString("code", sv.getStockCode());
		changeTo(AddWarningScreen.class, data);
	}
	
	////////////////////////////////////////////////////////////////
	// 自定义容器控制 ////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////
	@Override
	public boolean accept(View view) {
		boolean result = true;
		// The tag of the tapped header view selects the action, and the cast expects an Integer
		// tag; returning false for any other tag reports it as not handled.
		switch ((Integer)view.getTag()) {
		case 0:
			finish();
			break;
		case 3:
			if(warnings.size()>0){		// 有预警的时候才允许编辑
				// Flag and label are flipped together, then the header is rebuilt and the rows are
				// redrawn to reflect the new mode.
				editMode = !editMode;
				editLabel = editMode ? "完成" : "编辑";
				header.setupMenu(this, this);
				warnAdapter.notifyDataSetChanged();	
			}else{
				showToast("还没有预警");
			}
			break;
		default:
			result = false;
		}
		return result;
	}
	
	@Override
	public void onBindHeader(CustomHeader header) {
		// Replaces the header found in bindViews; later refresh and setupMenu calls go to this
		// instance.
		this.header = header;
	}
	
	/**
	 * 刷新预警经列表
	 */
	final synchronized void refreshWarnings() {
		// Synchronized so that two reloads on this screen cannot interleave; the connections are
		// released only after the list has been read.
		DatabaseManager manager = DatabaseManager.getInstance();
		warnings = manager.getAllWarnings();
		manager.releaseConnections();
		warnAdapter.notifyDataSetChanged();
	}
		
	/**
	 * 处理删除预警的结果
	 */
	private void handleDeleteResult(ResponsePacket response, byte[] segment) {
		// Cancelled first so that the timeout task cannot fire once a reply has arrived.
		handler.removeCallbacks(timeoutTask);
		ByteReader byteReader = new ByteReader(segment);
		// The first byte of the segment is the result: 1 means the server deleted the warning, and
		// any other value leaves the local database untouched.
		int isSuccess = byteReader.readByte();
		DebugLog.logError("zm", "decode808C----isSuccess------>" + isSuccess);
		if(isSuccess==1){
			System.out.println("删除成功");
			DatabaseManager manager = DatabaseManager.getInstance();
			manager.removeWarning(selectedWarning.getStockCode()); 	//从数据库删除预警
			warnings = manager.getAllWarnings();				// 重新获取预警
			warnAdapter.notifyDataSetChanged();					// 刷新列表

			if(warnings.size() == 0){		// 当所有预警删除后，预警菜单变成编辑
				editLabel = "编辑";
				editMode = false;
				header.setupMenu(this, this);
			}
			// Connections are released only on the success path, where the database was used.
			manager.releaseConnections();
		} else {
			System.out.println("服务器删除失败");
		}
		deleteEnabled = true;
	}
	
	/**
	 * 询问是否删除
	 * 
	 * @param position 预警位置
	 */
	public void confirmDelete(int position) {
		// While deleteEnabled is false, a call shows nothing.
		if(deleteEnabled){
			MessageDialog dialog = new MessageDialog(context, R.style.MyDialog);
			dialog.buildDialog();
			dialog.setMessage("是否删除该预警设置？");
			dialog.setConfirmButton("确定",
					new ConfirmDeleteListener(this,dialog,position));
			dialog.setCancelButton("取消", new CancelDeleteListener(this));
			dialog.showButtons(0);
			dialog.show();
		}
	}
	
	/**
	 * 请求删除预警
	 */
	final void requestDelete(int position) {
		// Packet layout in order: the market as a short, the stock code as a fixed 16 field, then
		// two zero shorts. The market sign must parse as an integer, or Integer.valueOf throws
		// before anything is sent.
		selectedWarning = warnings.get(position);
		int marketSign=Integer.valueOf(selectedWarning.getMarketSign());
		PacketWriter writer = new PacketWriter(0x8090);
		writer.writeShort(marketSign);									//市场
		DebugLog.logError("zm", "marketSign------>" + marketSign);
		writer.writeFixed16(selectedWarning.getStockCode());				// 股票代码
		DebugLog.logError("zm", "股票代码------>" + selectedWarning.getStockCode());
		writer.writeShort(0);
		writer.writeShort(0);
		HttpRequest2 request = new HttpRequest2(writer, screenId);
		DebugLog.logError("zxg", "postDelayed------");
		// The timeout is posted before sending, so even a fast reply finds it there to remove.
		handler.postDelayed(timeoutTask, 20000);
		sendRequest(request, true);
	}
}
