/*
 * Applies the technical indicator picked from the popup list in KlinechartFragment. The clicked
 * row's text is shown in indexText and mapped to an integer code. That same code goes to
 * klineCtrl.setMode and to the fragment's setIndicator, so the two stay in step, and the popup is
 * then dismissed.
 */
package com.icbc.invest.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class IndicatorSelectListener implements AdapterView.OnItemClickListener {
	final KlinechartFragment fragment;
	
	IndicatorSelectListener(KlinechartFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The clicked row view must be a TextView, and its label is the key matched below.
		String indctr = ((TextView) view).getText().toString();
		fragment.indexText.setText(indctr);

		// Only exact, case-sensitive labels match; for example "MACD" sends 6 to both calls. A
		// label matching none of the branches still updates indexText and closes the popup, but
		// leaves the mode unchanged.
		if (indctr.equals("ARBR")) {
			fragment.klineCtrl.setMode(14);
			fragment.setIndicator(14);
		} else if (indctr.equals("BIAS")) {
			fragment.klineCtrl.setMode(1);
			fragment.setIndicator(1);
		} else if (indctr.equals("BOLL")) {
			fragment.klineCtrl.setMode(2);
			fragment.setIndicator(2);
		} else if (indctr.equals("CCI")) {
			fragment.klineCtrl.setMode(3);
			fragment.setIndicator(3);
		} else if (indctr.equals("CR")) {
			fragment.klineCtrl.setMode(15);
			fragment.setIndicator(15);
		} else if (indctr.equals("DMA")) {
			fragment.klineCtrl.setMode(4);
			fragment.setIndicator(4);
		} else if (indctr.equals("DMI")) {
			fragment.klineCtrl.setMode(16);
			fragment.setIndicator(16);
		} else if (indctr.equals("KDJ")) {
			fragment.klineCtrl.setMode(5);
			fragment.setIndicator(5);
		} else if (indctr.equals("MACD")) {
			fragment.klineCtrl.setMode(6);
			fragment.setIndicator(6);
		} else if (indctr.equals("PSY")) {
			fragment.klineCtrl.setMode(17);
			fragment.setIndicator(17);
		} else if (indctr.equals("RSI")) {
			fragment.klineCtrl.setMode(7);
			fragment.setIndicator(7);
		} else if (indctr.equals("W&R")) {
			fragment.klineCtrl.setMode(8);
			fragment.setIndicator(8);
		} else if (indctr.equals("OBV")) {
			fragment.klineCtrl.setMode(19);
			fragment.setIndicator(19);
		} else if (indctr.equals("ZLJC")) {
			fragment.klineCtrl.setMode(20);
			fragment.setIndicator(20);
		} else if (indctr.equals("VOL")) {
			fragment.klineCtrl.setMode(18);
			fragment.setIndicator(18);
		}
		// Runs for every click, whether or not a label matched.
		fragment.popupWindow.dismiss();
	}
}
