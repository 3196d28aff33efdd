/*
 * Posted to the main looper by GroupImageLoader, it sets the loaded bitmap on the loader's
 * ImageView; a null bitmap leaves the default icon showing.
 */
package com.icbc.invest.stocklist;

import android.graphics.Bitmap;

class SetBitmapRunnable implements Runnable {
    final Bitmap bitmap;
    final GroupImageLoader loader;

    SetBitmapRunnable(GroupImageLoader loader, Bitmap bitmap) {
        this.loader = loader;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (this.bitmap != null) {
            this.loader.imageView.setImageBitmap(bitmap);
        }
    }
}
