/*
 * Clears the fragment's failure flag, hides its fail view and loads the last market sign and
 * product kind again.
 */
package com.icbc.invest.view;

import android.view.View;

/**
 * 重新加载点击监听器
 */
class ReloadClickListener implements View.OnClickListener {
	ProductInfoFragment owner;

	ReloadClickListener(ProductInfoFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.loadFailed = false;
		owner.failView.setVisibility(View.INVISIBLE);
		owner.loadProduct(owner.marketSign, owner.proKind);
	}
}
