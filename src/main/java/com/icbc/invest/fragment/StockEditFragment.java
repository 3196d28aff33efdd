/*
 * A ListFragment for editing the screen's currentAccumulatedStocks in a drag-sort list.
 * onCreateView inflates the DragSortListView and attaches its controller, drop listener and remove
 * listener. onActivityCreated then reads the theme from the hosting MStockEditorScreen and
 * attaches a MineStockEditAdapter; it needs listView from onCreateView, and screen and adapter
 * stay null until it runs. A row removal goes from the remove button through pendingRemovePosition
 * and confirmRemove to ConfirmClickListener and adapter.deleteStockAt.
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
import com.icbc.invest.util.theme.ListThemeColors;
import com.icbc.invest.view.MStockEditorScreen;
import com.icbc.invest.widget.MessageDialog;

/**
 * 股票项编辑
 */
public class StockEditFragment extends ListFragment {

    private DragSortListView listView;

    /**
     * These settings are copied into the controller when createDragController runs in
     * onCreateView, so changing them afterwards does not affect the existing controller.
     */
    private int dragStartMode = 0;
    private boolean removeEnabled = false;
    private int removeMode = 1;
    private boolean sortEnabled = true;
    private boolean dragEnabled = true;

    public MineStockEditAdapter adapter;
    private DragSortController floatViewManager;
    /**
     * Row picked for deletion: MineRemoveClickListener sets it before confirmRemove, and
     * ConfirmClickListener reads it.
     */
    int pendingRemovePosition;
    MStockEditorScreen screen;
    /**
     * 颜色配置
     */
    ListThemeColors theme;

    private StockDropListener dropListener =
        new StockDropListener(this);

    private StockRemoveListener removeListener =
        new StockRemoveListener(this);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	
    	// The host activity must be an MStockEditorScreen, or these casts throw
    	// ClassCastException.
    	theme = ((MStockEditorScreen) getActivity()).getThemeColors();
    	
        screen = (MStockEditorScreen) getActivity();
        adapter = new MineStockEditAdapter(this, getActivity(), screen);

        listView.setBackgroundColor(theme.backColor);
        listView.setDivider(new ColorDrawable(theme.listUnderLineColor));
        listView.setDividerHeight(1);
        listView.setAdapter(adapter);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	listView = (DragSortListView) inflater.inflate(R.layout.dslv_fragment_main, container, false);
    	
        floatViewManager = createDragController(listView);
        listView.setFloatViewManager(floatViewManager);
        listView.setOnTouchListener(floatViewManager);
        listView.setDragEnabled(dragEnabled);
        listView.setDropListener(dropListener);
        listView.setRemoveListener(removeListener);
    	
    	return listView;
    }

    /**
     * Builds a controller that starts drags from R.id.drag_handle views and click-removals from
     * R.id.click_remove views, using the mode and enable fields above.
     */
    public DragSortController createDragController(DragSortListView list) {
        DragSortController controller = new DragSortController(list);
        controller.setDragHandleId(R.id.drag_handle);
        controller.setClickRemoveId(R.id.click_remove);
        controller.setRemoveEnabled(removeEnabled);
        controller.setSortEnabled(sortEnabled);
        controller.setDragInitMode(dragStartMode);
        controller.setRemoveMode(removeMode);
        return controller;
    }
    
    /**
     * 从列表中删除股票
     * @param position	当前股票的位置
     */
    public void removeStock (int position){
      // Local removal used when logged out; position must lie inside the screen's list, or
      // ArrayList.remove throws.
      screen.currentAccumulatedStocks.remove(position);
      adapter.notifyDataSetChanged();
    }
    
    /**
     * 确认窗口
     * @param i	窗口标记
     */
    final void confirmRemove(int i) {
    	// Shows a confirmation dialog that ignores taps outside it; confirm deletes the row at
    	// pendingRemovePosition, and cancel leaves the list as it is.
    	MessageDialog dialog = new MessageDialog(this.getActivity(), R.style.MyDialog);
        dialog.buildDialog();
        dialog.setTitle("\u786e\u8ba4\u63d0\u793a");
        dialog.setMessage("\u662f\u5426\u8981\u5220\u9664\u9009\u4e2d\u81ea\u9009\u4ea7\u54c1\uff1f");
        dialog.setConfirmButton("\u786e\u5b9a", new ConfirmClickListener(this));
        dialog.setCancelButton("\u53d6\u6d88", new CancelClickListener(this));
        dialog.setCanceledOnTouchOutside(false);
        dialog.showButtons(1);
        dialog.show();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a non-empty list is bound again; setItems then tells the list view to redraw.
        if (screen.currentAccumulatedStocks != null && screen.currentAccumulatedStocks.size() > 0) {
            adapter.setItems(screen.currentAccumulatedStocks);
        }
    }
}
