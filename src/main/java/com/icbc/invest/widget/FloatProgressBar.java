/*
 * Floating indicator that inflates a text-bearing view into a RelativeLayout parent at
 * construction, keeps it invisible, and fades it in or out with 300 ms alpha animations.
 * setContent stores the text and applies size and color at once, but the text reaches the view
 * only when show() runs. The shown flag gates both directions: show() does nothing while it is
 * true, hide() does nothing while it is false, and FloatProgressHideListener clears it once the
 * fade-out ends.
 */
package com.icbc.invest.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.icbc.invest.R;

public class FloatProgressBar {

    private int measuredWidth;
    private int measuredHeight;
    private Context context;
    private RelativeLayout parentLayout;
    private int marginLeft;
    private int marginTop;
    private int textSize;
    private int textColor;
    private String content = "";
    View progressView;
    private TextView contentTextView;
    private AlphaAnimation showAnimation;
    private AlphaAnimation hideAnimation;
    boolean shown;

    /**
     * The parent must be a RelativeLayout, since it is cast here and later given
     * RelativeLayout.LayoutParams; any other type throws ClassCastException.
     */
    public FloatProgressBar(Context context, View parent) {
        this.context = context;
        this.parentLayout = (RelativeLayout)parent;
        this.initViews();
    }

    /**
     * Returns this for chaining; setTextSize(float) treats the size as scaled pixels.
     */
    public FloatProgressBar setContent(String content, int textSize, int textColor) {
        this.content = content;
        this.textSize = textSize;
        this.textColor = textColor;
        if(this.contentTextView != null) {
            this.contentTextView.setTextSize((float)this.textSize);
            this.contentTextView.setTextColor(this.textColor);
        }

        return this;
    }

    private void initViews() {
        this.marginLeft = 0;
        this.marginTop = 0;
        this.shown = false;
        this.textSize = 16;
        // -1 as an ARGB int is 0xFFFFFFFF, opaque white.
        this.textColor = -1;
        LayoutInflater inflater = LayoutInflater.from(this.context);
        this.progressView = inflater.inflate(R.layout.ui_float_gressbar, (ViewGroup)null);
        this.contentTextView = (TextView)this.progressView.findViewById(R.id.tv_gress_content);
        // Attached immediately but INVISIBLE, so the view already occupies its place in the parent
        // before the first show().
        this.parentLayout.addView(this.progressView);
        this.progressView.setVisibility(View.INVISIBLE);
        this.initAnimations();
    }

    private void initAnimations() {
        this.showAnimation = new AlphaAnimation(0.0F, 1.0F);
        this.showAnimation.setDuration(300);
        // fillAfter keeps the final alpha once the animation ends, so the view stays opaque after
        // fading in and transparent after fading out.
        this.showAnimation.setFillAfter(true);
        FloatProgressShowListener showListener = new FloatProgressShowListener(this);
        this.showAnimation.setAnimationListener(showListener);
        this.hideAnimation = new AlphaAnimation(1.0F, 0.0F);
        this.hideAnimation.setDuration(300);
        this.hideAnimation.setFillAfter(true);
        FloatProgressHideListener hideListener = new FloatProgressHideListener(this);
        this.hideAnimation.setAnimationListener(hideListener);
    }

    public void show() {
        if(!this.shown) {
            try {
                this.contentTextView.setText(this.content);
                // Parent size is captured the first time it is positive; while the parent is still
                // unmeasured both stay zero and are retried on the next show().
                if(this.measuredWidth <= 0 || this.measuredHeight <= 0) {
                    this.measuredWidth = this.parentLayout.getMeasuredWidth();
                    this.measuredHeight = this.parentLayout.getMeasuredHeight();
                }

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
                // Zero margins mean centered: rule 13 is RelativeLayout.CENTER_IN_PARENT and -1 is
                // RelativeLayout.TRUE; any nonzero margin places the view at that left and top
                // offset instead.
                if(this.marginLeft == 0 && this.marginTop == 0) {
                    params.addRule(13, -1);
                } else {
                    params.setMargins(this.marginLeft, this.marginTop, 0, 0);
                }

                this.progressView.setLayoutParams(params);
                if(this.progressView != null) {
                    this.progressView.startAnimation(this.showAnimation);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public void hide() {
        if(this.progressView != null && this.shown) {
            this.progressView.startAnimation(this.hideAnimation);
        }

    }

    public boolean isShown() {
        return this.shown;
    }
}
