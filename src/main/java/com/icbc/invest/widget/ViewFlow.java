package com.icbc.invest.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 横向翻屏（MultiScreen），并把翻到的屏告诉它的指示器（FlowIndicator）。
 */
public class ViewFlow extends MultiScreen {

	/** 翻到某一屏时的回调 */
	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	public ViewFlow(Context context) {
		super(context);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setFlowIndicator(final FlowIndicator indicator) {
		super.setFlowIndicator(indicator);
		indicator.setViewFlow(this);
		addScreenChangeListener(new ScreenChangeListener() {
			public void changeTo(int whichScreen) {
				indicator.onSwitched(getChildAt(whichScreen), whichScreen);
			}
		});
	}
}
