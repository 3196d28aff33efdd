package com.icbc.invest.widget;

import android.view.View;
import android.view.animation.Animation;

/**
 * When the fade-in starts, sets shown and makes the view visible so hide can run.
 */
class FloatProgressShowListener implements Animation.AnimationListener {

    final FloatProgressBar owner;

    FloatProgressShowListener(FloatProgressBar owner) {
        this.owner = owner;
    }

    public void onAnimationStart(Animation animation) {
        // Set at the start of the fade-in rather than its end, so a hide requested during the fade
        // still finds the view shown.
        this.owner.shown = true;
        // Only the visibility change depends on progressView being present.
        if (this.owner.progressView != null) {
            this.owner.progressView.setVisibility(View.VISIBLE);
        }
    }

    public void onAnimationEnd(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
