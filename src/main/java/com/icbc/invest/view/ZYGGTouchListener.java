/*
 * Touch listener that returns false for every event, so the touched view's own handling still
 * runs.
 */
package com.icbc.invest.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * ZYGG网页的触屏监听器：不消费触屏事件
 */
class ZYGGTouchListener implements View.OnTouchListener {

    final DetailActivity activity;

    ZYGGTouchListener(final DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
