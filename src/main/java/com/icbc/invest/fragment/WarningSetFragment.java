/*
 * Hosts the warning settings list. It inflates the layout, then, once the activity exists, binds
 * WarningAdapter to the shared warning list, the add button to stock search and row taps to the
 * editor. The header's edit entry comes from onInitMenu with EditToggleListener as its filter, and
 * onBindHeader keeps the header so edit mode can change its text. Deletion uses package-level
 * fields shared with the listener classes: showDeleteDialog opens the delete-all dialog for 101
 * and the single-delete dialog for 102.
 */
package com.icbc.invest.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.icbc.invest.AppState;
import com.icbc.invest.BaseFragment;
import com.icbc.invest.R;
import com.icbc.invest.net.ResponsePacket;
import com.icbc.invest.util.InvestUtils;
import com.icbc.invest.vo.WarningItem;
import com.icbc.invest.widget.CustomHeader;
import com.icbc.invest.widget.HeaderMenuItem;
import com.icbc.invest.widget.HeaderMenuListener;

import java.util.ArrayList;

public class WarningSetFragment extends BaseFragment implements HeaderMenuListener {

	private View rootView;
	
	/**
	 * 显示预警列表的listview
	 */
	private ListView listView;
	
	/**
	 * 底部添加预警 view;
	 */
	private View addButton;
	/**
	 * 监听器
	 */
	private AddWarningClickListener addClickListener;
	/**
	 * 列表项点击监听器
	 */
	private WarningItemClickListener itemClickListener;
	
	/**
	 * Only the single-delete dialog is stored here. DeleteClickListener checks it to ignore
	 * repeated taps while the dialog is showing.
	 */
	AlertDialog deleteDialog;
	
	WarningAdapter adapter;
	
	/**
	 * Condition labels from the message_warning_set array; the adapter reads indices 0 to 5.
	 */
	String[] labels = null;
	
	/**
	 * Ids awaiting confirmation. DeleteClickListener sets them, and every dialog button clears
	 * them.
	 */
	int[] selectedIds = null;
	
	/**
	 * Null until onBindHeader runs; edit toggling and refreshWarningList both write through it.
	 */
	CustomHeader header;
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.message_warn_fragment, null);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views are wired here rather than in onCreateView, so rootView already exists and the
		// activity is available for resources and for the adapter's inflater.
		initViews();
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		this.labels = getResources().getStringArray(R.array.message_warning_set);
		// Ensures the list is non-null before the adapter and the item click listener read it.
		if (AppState.warningList == null)
			AppState.warningList = new ArrayList<WarningItem>();
		listView = (ListView) rootView.findViewById(R.id.message_warn_listview);
		addClickListener = new AddWarningClickListener(this);
		addButton = rootView.findViewById(R.id.add_warn_set);
		addButton.setOnClickListener(addClickListener);
		adapter = new WarningAdapter(this);
		listView.setAdapter(adapter);
		addButton.setVisibility(View.VISIBLE);
		itemClickListener = new WarningItemClickListener(this);
		listView.setOnItemClickListener(itemClickListener);
	}

	@Override
	public void onInitMenu(Context context, HeaderMenuItem headerMenuItem) {
		headerMenuItem.type = 16680;
		
		headerMenuItem.subtitle = context.getResources().getString(R.string.gjyj);
		headerMenuItem.detail = context.getResources().getString(R.string.bianji );
		
		// For header views tagged 3, this filter toggles edit mode.
		headerMenuItem.viewFilter = new EditToggleListener(this);
	}

	@Override
	public void onBindHeader(CustomHeader header) {
		this.header = header;
	}

	@Override
	public void refreshOnShow() {
		// Only marks the fragment as needing a refresh; nothing reloads here.
		needsRefresh = true;
	}

	@Override
	public void loadWithArguments() {
	}

	@Override
	public void loadData() {
		try {
			// Notifies only when this adapter is still attached to the list. Any exception is
			// ignored, including the one raised when listView is not yet set.
			if (listView.getAdapter() == adapter) {
				InvestUtils.printDebug("=======current");
				adapter.notifyDataSetChanged();
				adapter.notifyDataSetInvalidated();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onResponse(ResponsePacket response) {
		
	}
	
	/**
	 * Redraws the list. Once the list is empty, it leaves edit mode and restores the header's edit
	 * text, since nothing remains to delete. Failures are printed, not rethrown.
	 */
	public void refreshWarningList(){
		try {
			adapter.notifyDataSetChanged();
			adapter.notifyDataSetInvalidated();
			
			if(adapter.getCount()<=0){
				adapter.editMode=false;
				header.setRightText(getString(R.string.bianji));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 进行删除时显示选择dialog
	 */
	final void showDeleteDialog(int messageId) {
		// delete
		if (messageId == 101) {
			// show comfirm dialog
			new AlertDialog.Builder(getActivity())
					.setIcon(R.drawable.alert_dialog_icon)
					.setTitle(R.string.delete_all_warnsets)
					.setPositiveButton(R.string.confirm,
							new DeleteAllConfirmListener(this))
					.setNegativeButton(R.string.cancel,
							new DeleteAllCancelListener(this)).show();
		} else if (messageId == 102) {
			// show comfirm dialog
			deleteDialog = new AlertDialog.Builder(getActivity())
					.setIcon(R.drawable.alert_dialog_icon)
					.setTitle(R.string.delete_this_warnset)
					.setPositiveButton(R.string.confirm,
							new DeleteOneConfirmListener(this))
					.setNegativeButton(R.string.cancel,
							new DeleteOneCancelListener(this)).show();
		}
	}
	


}
