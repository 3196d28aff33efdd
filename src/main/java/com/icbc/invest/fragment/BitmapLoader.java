package com.icbc.invest.fragment;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.icbc.invest.util.AppUtils;
import com.icbc.invest.widget.MenuButton;

/**
 * Background task that loads two icon bitmaps and hands them to a MenuButton through a Handler on
 * the main looper.
 */
class BitmapLoader implements Runnable {

    final MinuteFragment page;
    final String firstPath;
    final String secondPath;
    final boolean dayStyle;
    final MenuButton button;

    BitmapLoader(MinuteFragment owner, String first, String second, boolean isDayStyle, MenuButton target) {
        page = owner;
        firstPath = first;
        secondPath = second;
        dayStyle = isDayStyle;
        button = target;
    }

    public void run() {
        try {
            Bitmap firstImage = AppUtils.loadBitmap(page.getActivity(), firstPath);
            Bitmap secondImage = AppUtils.loadBitmap(page.getActivity(), secondPath);
            // The button is only touched on the main thread.
            new Handler(Looper.getMainLooper()).post(new BitmapDelivery(this, firstImage, secondImage));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
