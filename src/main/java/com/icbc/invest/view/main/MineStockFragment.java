package com.icbc.invest.view.main;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.icbc.invest.Globe;
import com.icbc.invest.util.Functions;

import java.util.Vector;

/**
 * Watch list page of MineStockHomeFragment (page 0): the same request, decoding, sorting and
 * trading as the recently viewed page, over the watch-list vectors, plus deleting a product.
 */
public class MineStockFragment extends HisStockFragment {

	@Override
	protected Vector<String> stocks(boolean logined) {
		// Logged-in users use the vectors whose names end in "_". Visitors use the plain ones.
		return logined ? Globe.vecFreeStock_ : Globe.vecFreeStock;
	}

	@Override
	protected Vector<String> stockNames(boolean logined) {
		return logined ? Globe.vecFreeStockName_ : Globe.vecFreeStockName;
	}

	@Override
	protected Vector<String> stockSigns(boolean logined) {
		return logined ? Globe.vecFreeStockSign_ : Globe.vecFreeStockSign;
	}

	@Override
	protected Vector<String> stockProKinds(boolean logined) {
		return logined ? Globe.vecFreeStockProKind_ : Globe.vecFreeStockProKind;
	}

	@Override
	protected int pageIndex() {
		// Must match this page's position in MineStockHomeFragment.
		return 0;
	}

	/** A row click opens the product's minute chart. */
	public void initItemClick(int position) {
		goToMinute(position);
	}

	/**
	 * Asks before removing the product from the watch list; the list is saved and requested again.
	 */
	public void initDelDialog(final String code, final String name, final String sign,
			final String proKind, int type) {
		new AlertDialog.Builder(getActivity()).setTitle("删除自选")
				.setMessage("确定从自选中删除" + name + "？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Deletes first and then reloads the page, so the list no longer shows the
						// product.
						Functions.delFreeStock(code, name, sign, proKind);
						initCurView();
					}
				}).setNegativeButton("取消", null).show();
	}
}
