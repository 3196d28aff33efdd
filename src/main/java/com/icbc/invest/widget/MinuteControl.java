/*
 * Hosts the minute chart view and its text panel in one themed container. The constructor captures
 * the hosting WindowsManager and the display metrics, then inflates both child controls and paints
 * their background from BackgroundTheme. Callers set the fragment and code, and use setVisible to
 * show or hide the text panel.
 */
package com.icbc.invest.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.icbc.invest.R;
import com.icbc.invest.WindowsManager;
import com.icbc.invest.fragment.MinuteFragment;
import com.icbc.invest.util.theme.BackgroundTheme;

public class MinuteControl extends RelativeLayout {

	protected WindowsManager windowsManager;

	protected DisplayMetrics metrics = null;
	public MinuteCtrl minuteCtrl;
	public MinuteWordsCtrl minuteWordsCtrl;
	private MinuteFragment attach;
	private String code;

	public MinuteControl(Context context) {
		this(context, null);
	}

	public MinuteControl(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MinuteControl(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The context must be an activity that implements WindowsManager, or this cast fails; the
		// metrics describe the default display and are read only once.
		this.windowsManager = (WindowsManager) context;
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		this.metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(this.metrics);
		initViews();
	}

	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Inflated without a root, so the layout's own root parameters are dropped and the
		// explicit match-parent parameters below size it to this view.
		View inflate = inflater.inflate(R.layout.minute_ctrl, null);
		minuteCtrl = (MinuteCtrl) inflate.findViewById(R.id.minutectrl);
		minuteWordsCtrl = (MinuteWordsCtrl) inflate
				.findViewById(R.id.minutewordsctrl);
		this.addView(inflate, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		BackgroundTheme bgTheme = new BackgroundTheme(getContext());
		inflate.setBackgroundColor(bgTheme.backColor);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	/**
	 * Field initializers run before the constructor body, so this listener is built while
	 * windowsManager, metrics and the child controls are still unset.
	 */
	private MinuteControlListener listener = new MinuteControlListenerImpl(this);

	public void setAttach(MinuteFragment attach) {
		this.attach = attach;
	}

	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * GONE, unlike INVISIBLE, also frees the space the text panel took in the layout.
	 */
	public void setVisible(boolean v) {
		if (v) {
			minuteWordsCtrl.setVisibility(VISIBLE);
		} else {
			minuteWordsCtrl.setVisibility(GONE);
		}
	}

}
