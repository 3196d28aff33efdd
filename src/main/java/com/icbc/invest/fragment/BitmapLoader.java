package com.icbc.invest.fragment;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.icbc.invest.util.AppUtils;
import com.icbc.invest.widget.MenuButton;

/**
 * Background task that loads two icon bitmaps and hands them to a MenuButton through a Handler on
 * this thread's own looper.
 */
class BitmapLoader implements Runnable {

    final MinuteFragment page;
    final String firstPath;
    final String secondPath;
    final boolean swapped;
    final MenuButton button;

    BitmapLoader(MinuteFragment owner, String first, String second, boolean invert, MenuButton target) {
        page = owner;
        firstPath = first;
        secondPath = second;
        swapped = invert;
        button = target;
    }

    public void run() {
        try {
            Bitmap firstImage = AppUtils.loadBitmap(page.getActivity(), firstPath);
            Bitmap secondImage = AppUtils.loadBitmap(page.getActivity(), secondPath);
            // The worker thread has no looper, so one is prepared before the Handler is created;
            // Looper.loop() then blocks this thread for as long as the looper runs.
            Looper.prepare();
            new Handler().post(new BitmapDelivery(this, firstImage, secondImage));
            new Handler().post(new Runnable() {
                public void run() {
                    Looper.myLooper().quit();
                }
            });
            Looper.loop();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
