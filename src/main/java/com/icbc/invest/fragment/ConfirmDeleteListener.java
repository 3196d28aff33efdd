/*
 * Delete-confirm handler for one quote in the grouped watch list. onClick builds a key from the
 * quote's code, kind, name and market, removes the first matching entry from the quote's group and
 * from local storage, then walks the groups removing empty ones and refreshes the views. A
 * logged-in user without network gets an error instead of the removal; with network, a delete
 * request also goes to the server.
 */
package com.icbc.invest.fragment;

import android.content.DialogInterface;
import android.view.View;

import com.icbc.invest.AppState;
import com.icbc.invest.R;
import com.icbc.invest.model.StockDataManager;
import com.icbc.invest.model.StockUtils;
import com.icbc.invest.util.InvestUtils;
import com.icbc.invest.vo.DynaData808B;
import com.icbc.invest.vo.FreeStockVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 删除判定
 * 
 */
class ConfirmDeleteListener implements DialogInterface.OnClickListener {
	final FreeStockFragment owner;
	final DynaData808B dynaData;

	ConfirmDeleteListener(FreeStockFragment owner, DynaData808B dynaData) {
		this.owner = owner;
		this.dynaData = dynaData;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.mainScreen.setDelay();
		String code = dynaData.getProCode();
		String name = dynaData.getSproName();
		String mt = dynaData.getMarketSign() + "";
		String kc = dynaData.getProKind() + "";
		// The group list that holds this quote is looked up by market sign and kind.
		int groupIndex = owner.findGroupIndex(dynaData.getMarketSign(), dynaData.getProKind());
		// The key format is code&kind&name&market, so code A1, kind 3, name N and market 2 give
		// A1&3&N&2; each entry builds the same format for matching.
		String entryKey = code + "&" + kc + "&" + name + "&" + mt;
		List<DynaData808B> dynaDatas = owner.groupedQuotes.get(groupIndex);
		// When logged out, the removal is local only and needs no network.
		if (!AppState.isLoggedIn()) {
			String code1, kc1, name1, mt1;
			for (int i = 0; i < dynaDatas.size(); i++) {
				code1 = dynaDatas.get(i).getProCode();
				name1 = dynaDatas.get(i).getSproName();
				mt1 = dynaDatas.get(i).getMarketSign() + "";
				kc1 = dynaDatas.get(i).getProKind() + "";
				String key1 = code1 + "&" + kc1 + "&" + name1 + "&" + mt1;
				// Only the first match is removed; the break also stops the index loop once the
				// list has shrunk.
				if (key1.equals(entryKey)) {
					dynaDatas.remove(i);
					break;
				}
			}
			StockUtils.delFreeStock(entryKey);
			// refreshAll runs only when this group was emptied; otherwise refreshViews below is
			// the only redraw.
			if (dynaDatas.size() == 0) {
				// 显示无自选股
				owner.noStockText.setVisibility(View.VISIBLE);
				owner.refreshAll();
			}
		} else {
			if (AppState.netAvailable) {
				// 删除自选股
				// 第一步删除本地自选股缓存
				String code1, kc1, name1, mt1;
				for (int i = 0; i < dynaDatas.size(); i++) {
					code1 = dynaDatas.get(i).getProCode();
					name1 = dynaDatas.get(i).getSproName();
					mt1 = dynaDatas.get(i).getMarketSign() + "";
					kc1 = dynaDatas.get(i).getProKind() + "";
					String key1 = code1 + "&" + kc1 + "&" + name1 + "&" + mt1;
					if (key1.equals(entryKey)) {
						dynaDatas.remove(i);
						break;
					}
				}
				// 第二步清除本地自选股项
				StockUtils.delFreeStock(entryKey);
				// 如果自选股资源列表为空
				if (dynaDatas.size() == 0) {
					// 显示无自选股
					owner.noStockText.setVisibility(View.VISIBLE);
					owner.refreshAll();
				}
			} else {
				// Offline while logged in, nothing is removed and no request is sent, but the
				// group walk and refreshViews below still run.
				owner.showMessage(R.string.net_exception);
			}
		}
		// 属类为空的要删除
		for (int i = 0; i < owner.groupedQuotes.size(); i++) {
			if (owner.groupedQuotes.get(i) != null) {
				if (owner.groupedQuotes.get(i).size() == 0) {
					owner.groupedQuotes.remove(i);
				}
			}
		}
		owner.refreshViews();
		// 如果登陆了,服务器发删除请求
		if (AppState.isLoggedIn() && AppState.netAvailable) {
			ArrayList<FreeStockVo> list = new ArrayList<FreeStockVo>();
			FreeStockVo vo = new FreeStockVo();
			vo.setChannel("1");
			vo.setOpType("2");
			vo.setTradeType(kc);
			vo.setMarkettype(InvestUtils.marketCodeFromId(dynaData.getMarketSign()));
			vo.setProdId(code);
			list.add(vo);
			StockDataManager.getInstance(owner.getActivity()).sendUpdateStockRequest(list, "5");
		}
	}

}
