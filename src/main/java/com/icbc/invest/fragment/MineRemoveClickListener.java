/*
 * Per-row remove-button handler built by MineStockEditAdapter.getView; a click asks the fragment
 * to confirm deleting that row.
 */
package com.icbc.invest.fragment;

import android.view.View;

/**
 * 删除点击事件监听器
 */
class MineRemoveClickListener implements View.OnClickListener {
	final MineStockEditAdapter adapter;
    final int position;

	MineRemoveClickListener(MineStockEditAdapter _adapter, int _position) {
		adapter = _adapter;
        position = _position;
	}

    @Override
    public void onClick(View v) {
    	// Set before the dialog opens because ConfirmClickListener reads this position when the
    	// user confirms.
    	adapter.fragment.pendingRemovePosition = position;
    	adapter.fragment.confirmRemove(2);
    }
}
