/*
 * Runs a drag-sortable list for editing the hosting MStockEditorScreen's currentAgencyStocks.
 * onCreateView inflates the DragSortListView and attaches the controller, drop and remove
 * listeners. onActivityCreated runs after it, reads the theme and builds the StockEditAdapter, so
 * adapter, theme and screen are null until then. onResume passes the screen's list to the adapter,
 * and deletion goes through showDeleteConfirm, whose confirm button deletes the index held in
 * position.
 */
package com.icbc.invest.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.icbc.invest.R;
import com.icbc.invest.draglistview.widget.DragSortController;
import com.icbc.invest.draglistview.widget.DragSortListView;
import com.icbc.invest.draglistview.widget.DropListener;
import com.icbc.invest.draglistview.widget.RemoveListener;
import com.icbc.invest.util.theme.ListThemeColors;
import com.icbc.invest.view.MStockEditorScreen;
import com.icbc.invest.widget.MessageDialog;

public class FundEditorFragment extends ListFragment {

	private DragSortListView listView;
	private DragSortController dragController;
	public StockEditAdapter adapter;

	/**
	 * These settings reach DragSortController only through createController: remove is off, while
	 * sorting and dragging are on.
	 */
	private int dragStartMode = 0;
	private boolean removeEnabled = false;
	private int removeMode = 1;
	private boolean sortEnabled = true;
	private boolean dragEnabled = true;

	/**
	 * Built with the field initialisers so onCreateView can attach them; they touch adapter only
	 * when a drop or remove arrives.
	 */
	private DropListener dropListener = new FundDropListener(this);
	private RemoveListener removeListener = new FundRemoveListener(this);
	MStockEditorScreen screen;
	ListThemeColors theme;
	
	/**
	 * Index of the row waiting for delete confirmation; FundDeleteConfirmListener reads it when
	 * confirm is pressed.
	 */
	int position;

	final void showDeleteConfirm(int type) {
		MessageDialog dialog = new MessageDialog(getActivity(),
				R.style.MyDialog);
		dialog.buildDialog();
		dialog.setTitle("确认提示");
		dialog.setMessage("是否要删除选中自选产品？");
		dialog.setConfirmButton("确定", new FundDeleteConfirmListener(this));
		dialog.setCancelButton("取消", new FundDeleteCancelListener(this));
		// Touching outside the dialog does not close it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.showButtons(1);

		dialog.show();
	}

	public DragSortController createController(DragSortListView dslv) {
		DragSortController controller = new DragSortController(dslv);
		controller.setDragHandleId(R.id.drag_handle);
		controller.setClickRemoveId(R.id.click_remove);
		controller.setRemoveEnabled(removeEnabled);
		controller.setSortEnabled(sortEnabled);
		controller.setDragInitMode(dragStartMode);
		controller.setRemoveMode(removeMode);

		return controller;
	}

	public void removeAt(int position) {
		screen.currentAgencyStocks.remove(position);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The host activity must be an MStockEditorScreen, or these casts throw
		// ClassCastException.
		theme = ((MStockEditorScreen) getActivity()).getThemeColors();
		screen = (MStockEditorScreen) this.getActivity();
		adapter = new StockEditAdapter(this, getActivity(), screen);

		// listView was set in onCreateView, which runs before this callback.
		listView.setBackgroundColor(theme.backColor);
		listView.setDivider(new ColorDrawable(theme.listUnderLineColor));
		listView.setDividerHeight(1);
		listView.setAdapter(adapter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		listView = (DragSortListView) inflater.inflate(
				R.layout.dslv_fragment_main, container, false);

		dragController = createController(listView);
		listView.setFloatViewManager(dragController);
		listView.setOnTouchListener(dragController);
		listView.setDragEnabled(dragEnabled);
		listView.setDropListener(dropListener);
		listView.setRemoveListener(removeListener);

		return listView;
	}

	@Override
	public void onResume() {
		super.onResume();

		// A null or empty list leaves the adapter's current items in place.
		if (screen.currentAgencyStocks != null
				&& screen.currentAgencyStocks.size() > 0) {
			adapter.setItems(screen.currentAgencyStocks);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
