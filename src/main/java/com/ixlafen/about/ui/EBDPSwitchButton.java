package com.ixlafen.about.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.CompoundButton;

import com.ixlafen.about.AboutStyleableIds;

/**
 * 开关按钮：外框（ebdpFrameDrawable）里是状态底图（ebdpStateDrawable，左半为开、右半为关），
 * 滑块（ebdpSliderDrawable）在 offX 与 onX 之间滑动；点击切换开关，由 SwitchScroller 播放滑动。
 */
public class EBDPSwitchButton extends CompoundButton {

	Drawable frameDrawable, stateDrawable, maskDrawable, sliderDrawable;
	/** 滑块当前的位置、开时与关时的位置（像素，相对左边） */
	int thumbX, onX, offX;
	int animationDuration = 200;
	private final SwitchScroller scroller;

	public EBDPSwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, AboutStyleableIds.EBDPSwitchButton);
		frameDrawable = a.getDrawable(AboutStyleableIds.EBDPSwitchButton_ebdpFrameDrawable);
		stateDrawable = a.getDrawable(AboutStyleableIds.EBDPSwitchButton_ebdpStateDrawable);
		maskDrawable = a.getDrawable(AboutStyleableIds.EBDPSwitchButton_ebdpStateMaskDrawable);
		sliderDrawable = a.getDrawable(AboutStyleableIds.EBDPSwitchButton_ebdpSliderDrawable);
		a.recycle();
		scroller = new SwitchScroller(this, context, new AccelerateDecelerateInterpolator());
		setClickable(true);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		int slider = sliderDrawable != null ? Math.min(sliderDrawable.getIntrinsicWidth(), w / 2) : h;
		if (slider <= 0) {
			slider = Math.min(h, w / 2);
		}
		offX = 0;
		onX = w - slider;
		thumbX = isChecked() ? onX : offX;
	}

	@Override
	public void setChecked(boolean checked) {
		boolean changed = checked != isChecked();
		super.setChecked(checked);
		if (changed && scroller != null && getWidth() > 0) {
			scroller.animateTo(checked);
		} else {
			thumbX = checked ? onX : offX;
			invalidate();
		}
	}

	void setThumbX(int x) {
		thumbX = x;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight();
		int slider = onX - offX;
		if (stateDrawable != null) {
			// 底图比外框宽出一个行程，随滑块左右移动
			stateDrawable.setBounds(thumbX - slider, 0, thumbX + w, h);
			stateDrawable.draw(canvas);
		}
		if (maskDrawable != null) {
			maskDrawable.setBounds(0, 0, w, h);
			maskDrawable.draw(canvas);
		}
		if (frameDrawable != null) {
			frameDrawable.setBounds(0, 0, w, h);
			frameDrawable.draw(canvas);
		}
		if (sliderDrawable != null) {
			sliderDrawable.setBounds(thumbX, 0, thumbX + w - slider, h);
			sliderDrawable.draw(canvas);
		}
	}
}
