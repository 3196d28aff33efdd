/*
 * Listens to a FloatProgressBar's fade-out and, when it ends, clears the bar's shown flag and
 * hides its view.
 */
package com.icbc.invest.widget;

import android.view.View;
import android.view.animation.Animation;

class FloatProgressHideListener implements Animation.AnimationListener {

    final FloatProgressBar owner;

    FloatProgressHideListener(FloatProgressBar owner) {
        this.owner = owner;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        // Clearing the flag here is what lets the next show() run again.
        this.owner.shown = false;
        if(this.owner.progressView != null) {
            this.owner.progressView.setVisibility(View.INVISIBLE);
        }

    }

    public void onAnimationRepeat(Animation animation) {
    }
}
