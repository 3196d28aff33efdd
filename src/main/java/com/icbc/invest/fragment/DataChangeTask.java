/*
 * Background task that checks quote lists for changes after a refresh. For each menu, it compares
 * the displayed list with its saved copy position by position, stores a copy of each entry that
 * differs and returns whether any did. Afterwards it toasts only if a pull refresh found nothing,
 * then clears the pull flag.
 */
package com.icbc.invest.fragment;

import android.os.AsyncTask;

import com.icbc.invest.util.InvestUtils;
import com.icbc.invest.vo.DynaData808B;

import java.util.List;

class DataChangeTask extends AsyncTask<Void, Void, Boolean> {
	final GoldMarketFragment owner;

	DataChangeTask(GoldMarketFragment owner) {
		this.owner = owner;
	}

	protected Boolean computeChanges(Void... params) {
		boolean changed = false;
		for (int i = 0; i < owner.menuCodes.size(); i++) {
			DynaData808B dd, ld;
			List<DynaData808B> data = owner.showLists.get(i);
			List<DynaData808B> lastdata = owner.copyLists.get(i);
			if (data == null) {
				continue;
			}
			if (lastdata == null) {
				continue;
			}
			InvestUtils.printDebug("data:" + data.size() + "--lastdata:" + lastdata.size());
			// Only positions present in both lists are compared; extra entries in the longer list
			// are neither checked nor copied.
			for (int j = 0, size = Math.min(data.size(), lastdata.size()); j < size; j++) {
				dd = data.get(j);
				ld = lastdata.get(j);

				if (!dd.equals(ld)) {
					lastdata.set(j, dd.getCopy());
					changed = true;
				}
			}
		}
		return Boolean.valueOf(changed);
	}

	protected void showNoChangeToast(Boolean changed) {
		if ((!changed.booleanValue()) && (owner.pullRefreshing)) {
			owner.showText("没啥变化~");
		}
		owner.pullRefreshing = false;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return computeChanges(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		showNoChangeToast(result);
	}
}
