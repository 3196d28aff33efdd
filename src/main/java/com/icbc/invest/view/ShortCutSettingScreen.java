/*
 * Builds, in code, a scrollable column of check boxes, one per name in R.array.shortcut_names,
 * pre-checking those whose index appears in Globe.ShortCutChoice. The confirm button accepts
 * exactly four checked boxes: more opens dialog 0, fewer opens dialog 1. With four, the collected
 * indices are copied into Globe.ShortCutChoice, saved through RmsAdapter under "SHORTCUT_CHOICE",
 * and the screen finishes.
 */
package com.icbc.invest.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.icbc.invest.Globe;
import com.icbc.invest.R;
import com.icbc.invest.WindowsManager;
import com.icbc.invest.net.ResponsePacket;
import com.icbc.invest.rms.RmsAdapter;

/**
 * 设置主界面的快捷显示
 * 
 */

public class ShortCutSettingScreen extends WindowsManager {

	private String[] mShortCutNames = null;
	/**
	 * A box's position in this array is the shortcut index stored in Globe.ShortCutChoice.
	 */
	private CheckBox[] cb = null;

	@Override
	public void init() {

		mShortCutNames = getResources().getStringArray(R.array.shortcut_names);

		RelativeLayout relativeLayout = new RelativeLayout(this);
		relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		ScrollView scrollView = new ScrollView(this);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.RIGHT_OF, RelativeLayout.BELOW);
		scrollView.setLayoutParams(lp);

		LinearLayout linearLayout = new LinearLayout(this);
		FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		linearLayout.setLayoutParams(fp);
		linearLayout.setOrientation(LinearLayout.VERTICAL);

		relativeLayout.addView(scrollView);
		scrollView.removeAllViews();
		scrollView.addView(linearLayout);

		cb = new CheckBox[mShortCutNames.length];
		for (int i = 0; i < mShortCutNames.length; i++) {
			cb[i] = new CheckBox(this);
			ViewGroup.LayoutParams cp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			cb[i].setLayoutParams(cp);
			cb[i].setText(mShortCutNames[i]);
			cb[i].setChecked(false);
			cb[i].setId(i + 1);
			// A box is checked when its index appears anywhere in Globe.ShortCutChoice, so the
			// saved choice restores the previous selection.
			for (int k = 0; k < Globe.ShortCutChoice.length; k++) {
				if (i == Globe.ShortCutChoice[k]) {
					cb[i].setChecked(true);
				}
			}

			linearLayout.addView(cb[i]);

		}
		Button button = new Button(this);
		button.setText(getString(R.string.affirm));

		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// getCheckedItemSum also refills ids, which the copy below reads, so it must run
				// first.
				int sum = getCheckedItemSum();
				if (sum > 4) {
					showDialog(0);
				} 
				else if(sum < 4){
					showDialog(1);
				}else{
					// Example: with boxes 1, 3, 5 and 6 checked, ids begins 1, 3, 5, 6 and those
					// become the first four entries of Globe.ShortCutChoice.
					for (int i = 0; i < sum; i++) {
						Globe.ShortCutChoice[i] = ids[i];
					}
					RmsAdapter rmsAdapter = RmsAdapter.get();
					rmsAdapter.put("SHORTCUT_CHOICE",
							Globe.ShortCutChoice);
					rmsAdapter.close();
					finish();
				}
			}
		});
		
		linearLayout.addView(button);

		setContentView(relativeLayout);
	}

	@Override
	public void destroy() {

	}

	@Override
	public void clean() {

	}

	@Override
	public void update() {

	}

	/**
	 * Filled by getCheckedItemSum with the indices of checked boxes, packed at the front in
	 * ascending order; later entries stay zero.
	 */
	byte[] ids = null;

	public int getCheckedItemSum() {
		int sum = 0;
		this.ids = new byte[cb.length];
		for (int i = 0; i < cb.length; i++) {
			if (cb[i].isChecked()) {
				ids[sum] = (byte) i;
				sum++;
			}
		}
		return sum;
	}

	@Override
	public void httpCompleted(ResponsePacket response) {

	}

	@Override
	public void httpException(Exception exception) {

	}
	@Override
	protected Dialog onCreateDialog(int id) {
		String message;
		// Dialog 0 reports too many selections; any other id is treated as too few.
		if (id == 0) {
			message = getString(R.string.shortcut_choice_more);
			
		}else{
			message = getString(R.string.shortcut_choice_less);
		}
			return new AlertDialog.Builder(this).setIcon(R.drawable.tips).setTitle(message)
					.setPositiveButton(R.string.affirm, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

						}
					}).create();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			int size = Globe.ViewContainer.size();
			// Back is handled here: the screen leaves the shared Globe.ViewContainer, then
			// finishes.
			Globe.ViewContainer.removeElement(this);
			finish();
			break;
		}
		return false;
	}

	@Override
	public void onOptionMenuSelect(int itemIndex) {

	}

	@Override
	public void onCreateOptionMenu(Menu menu) {

	}

}
