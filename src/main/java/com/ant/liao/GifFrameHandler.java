/*
 * Each message, whatever it carries, triggers a redraw on this Handler's thread: the GifView's
 * current bitmap becomes the target view's background, or showDefaultFrame runs when there is no
 * target view.
 */
package com.ant.liao;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;

class GifFrameHandler extends Handler {
    final GifView gifView;

    GifFrameHandler(GifView view) {
        this.gifView = view;
    }

    @Override
    public void handleMessage(Message message) {
        if(this.gifView.targetView != null) {
            this.gifView.targetView.setBackgroundDrawable(new BitmapDrawable(this.gifView.currentBitmap));
        } else {
            this.gifView.showDefaultFrame();
        }

    }
}
