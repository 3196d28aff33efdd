/*
 * Runs the drag-sortable list for editing the hosting MStockEditorScreen's currentMetalStocks.
 * onCreateView builds the DragSortListView and attaches the controller, StockDropListener and
 * StockRemoveListener. onActivityCreated runs after it, reads the theme and creates the
 * StockEditorAdapter, so adapter, theme and editorScreen are null until then. A row removed with
 * its button goes through RemoveClickListener, showDeleteConfirm, DeleteConfirmListener and then
 * adapter.deleteItem, with the row index carried in position.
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

public class StockEditorFragment extends ListFragment {

	private DragSortListView listView;
	private DragSortController dragController;
	public StockEditorAdapter adapter;

	/**
	 * Passed to DragSortController only in createController: remove is off, while sorting and
	 * dragging are on.
	 */
	private int dragStartMode = 0;
	private boolean removeEnabled = false;
	private int removeMode = 1;
	private boolean sortEnabled = true;
	private boolean dragEnabled = true;
	
	/**
	 * Created with the field initialisers so onCreateView can attach them; they use adapter only
	 * when a drop or swipe-remove happens.
	 */
	private DropListener dropListener = new StockDropListener(this);
	private RemoveListener removeListener = new StockRemoveListener(this);
	MStockEditorScreen editorScreen;
	ListThemeColors theme;
	
	/**
	 * Row index set by RemoveClickListener and read by DeleteConfirmListener.
	 */
	int position;

	final void showDeleteConfirm(int type) {
		MessageDialog dialog = new MessageDialog(getActivity(),
				R.style.MyDialog);
		dialog.buildDialog();
		dialog.setTitle("确认提示");
		dialog.setMessage("是否要删除选中自选产品？");
		dialog.setConfirmButton("确定", new DeleteConfirmListener(this));
		dialog.setCancelButton("取消", new DeleteCancelListener(this));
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

	/**
	 * Removes directly from the shared list; StockEditorAdapter.deleteItem calls this for
	 * logged-out users.
	 */
	public void removeAt(int position) {
		editorScreen.currentMetalStocks.remove(position);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The host activity must be an MStockEditorScreen, or these casts throw
		// ClassCastException.
		theme = ((MStockEditorScreen) getActivity()).getThemeColors();
		editorScreen = (MStockEditorScreen) this.getActivity();
		adapter = new StockEditorAdapter(this, getActivity(), editorScreen);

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

		// A null or empty list keeps whatever the adapter already shows.
		if (editorScreen.currentMetalStocks != null
				&& editorScreen.currentMetalStocks.size() > 0) {
			adapter.setItems(editorScreen.currentMetalStocks);
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
