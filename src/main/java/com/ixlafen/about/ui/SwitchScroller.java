/*
 * Animates an EBDPSwitchButton thumb toward its on or off position. animateTo starts a Scroller
 * from the current thumbX and posts this runnable. Each run moves the thumb to the scroller's
 * current x, redraws, and reposts itself until the scroll finishes.
 */
package com.ixlafen.about.ui;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 该类是控制开关的翻转的。
 */
class SwitchScroller implements Runnable {

	/**
	 * 被控制的是哪一个开关。
	 */
	final EBDPSwitchButton button;

	/**
	 * 控制开关的翻转动作。
	 */
	private Scroller scroller;

	/**
	 * 构造一个用于控制开关翻转动作的对象，参数分别指定了拨动的开关，动画的上下文，和拨动的方式。
	 * @param button 拨动的开关。
	 * @param context 拨动的上下文。
	 * @param interpolator 拨动的方式。
	 */
	public SwitchScroller(EBDPSwitchButton button, Context context, Interpolator interpolator) {
		this.button = button;
		this.scroller = new Scroller(context, interpolator);
	}

	/**
	 * 根据指定的方式开关的翻转。
	 * @param end 开或关。
	 */
	public void animateTo(boolean end) {
		// The distance is the target minus the current thumb position. For example, with thumbX 10
		// and onX 50 the thumb moves 40 pixels over animationDuration.
		this.scroller.startScroll(this.button.thumbX, 0, (end ? this.button.onX : this.button.offX) - this.button.thumbX, 0, this.button.animationDuration);
		this.button.post(this);
	}

	/**
	 * 实现开关翻转的动画。
	 */
	@Override
	public void run() {
		// Once computeScrollOffset returns false the runnable stops reposting, which ends the
		// animation loop.
		if (this.scroller.computeScrollOffset()) {
			button.setThumbX(this.scroller.getCurrX());
			this.button.invalidate();
			this.button.post(this);
		}
	}
}
