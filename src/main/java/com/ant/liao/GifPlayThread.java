/*
 * Background loop that takes frames from the GifView's decoder, stores each one as the view's
 * currentBitmap and posts an empty message so the view's handler draws it on its own thread. It
 * then sleeps for that frame's delay. The loop runs while the view's running flag is true. It
 * sleeps 50 ms per pass while paused and 10 ms when the decoder has no frame ready.
 */
package com.ant.liao;

import android.graphics.BitmapFactory;
import android.os.Message;
import android.os.SystemClock;

class GifPlayThread extends Thread {
    final GifView gifView;

    GifPlayThread(GifView view) {
        this.gifView = view;
    }

    @Override
    public void run() {
        if(this.gifView.decoder != null) {
            while(this.gifView.running) {
                GifFrame frame;
                Message message;
                // status 1: show a single frame and stop
                if(this.gifView.decoder.getStatus() == 1) {
                    frame = this.gifView.decoder.nextFrame();
                    this.gifView.currentBitmap = frame.image;
                    this.gifView.decoder.reset();
                    if(this.gifView.handler != null) {
                        message = this.gifView.handler.obtainMessage();
                        this.gifView.handler.sendMessage(message);
                    }

                    return;
                }

                if(!this.gifView.paused) {
                    frame = this.gifView.decoder.nextFrame();
                    if(frame == null) {
                        SystemClock.sleep(10L);
                        continue;
                    }

                    // A frame carries either an in-memory image or a file path, and the path is
                    // decoded from disk every time it comes round. If both are null, the previous
                    // bitmap is posted again.
                    if(frame.image != null) {
                        this.gifView.currentBitmap = frame.image;
                    } else if(frame.imagePath != null) {
                        this.gifView.currentBitmap = BitmapFactory.decodeFile(frame.imagePath);
                    }

                    long delay = frame.delay;
                    // With no handler there is nowhere to post the frame, so the thread ends
                    // instead of looping.
                    if(this.gifView.handler != null) {
                        message = this.gifView.handler.obtainMessage();
                        this.gifView.handler.sendMessage(message);
                        SystemClock.sleep(delay);
                        continue;
                    }

                    return;
                }

                SystemClock.sleep(50L);
            }
        }

    }
}
