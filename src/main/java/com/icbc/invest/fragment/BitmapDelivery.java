package com.icbc.invest.fragment;

import android.graphics.Bitmap;

/**
 * Applies the two loaded bitmaps to the button, with their order set by the loader's day-style flag.
 */
class BitmapDelivery implements Runnable {

    final BitmapLoader loader;
    final Bitmap first;
    final Bitmap second;

    BitmapDelivery(BitmapLoader src, Bitmap firstBitmap, Bitmap secondBitmap) {
        loader = src;
        first = firstBitmap;
        second = secondBitmap;
    }

    public void run() {
        // Icons are set only when both bitmaps loaded; the button then draws them, so they are
        // kept.
        if (first != null && second != null) {
            if (loader.dayStyle) {
                loader.button.setIconBitmaps(first, second);
            } else {
                loader.button.setIconBitmaps(second, first);
            }
            return;
        }
        // A bitmap that was loaded but not used is recycled.
        if (first != null && !first.isRecycled()) {
            first.recycle();
        }
        if (second != null && !second.isRecycled()) {
            second.recycle();
        }
    }
}
