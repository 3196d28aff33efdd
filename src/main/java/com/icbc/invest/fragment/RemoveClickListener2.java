/*
 * Per-row remove-button handler built by StockEditAdapter.getView; a click stores the row position
 * on the FundEditorFragment, then calls its showDeleteConfirm.
 */
package com.icbc.invest.fragment;

import android.view.View;

/**
 * 删除点击事件监听器
 */
class RemoveClickListener2 implements View.OnClickListener {
	final StockEditAdapter adapter;
    final int position;

	RemoveClickListener2(StockEditAdapter _adapter, int _position) {
		adapter = _adapter;
        position = _position;
	}

    @Override
    public void onClick(View v) {
    	adapter.fragment.position = position;
        adapter.fragment.showDeleteConfirm(2);
    }
}
