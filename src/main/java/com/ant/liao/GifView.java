/*
 * setGifImage makes a new decoder and a new frame handler for this view, then starts a
 * GifPlayThread that is given the view. running and paused are volatile, so a change made on the
 * UI thread is seen by other threads without locking. Playback stops through running, which is
 * cleared on detach and while a new stream is set up; paused only holds the value set by
 * setPaused.
 */
package com.ant.liao;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * Shows a GIF: GifPlayThread reads the frames and GifFrameHandler shows each one, on this view or,
 * when a target view is set, as that view's background.
 */
public class GifView extends ImageView {

    GifDecoder decoder;
    volatile boolean running;
    volatile boolean paused;
    Bitmap currentBitmap;
    GifFrameHandler handler;
    View targetView;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts playing the GIF read from the stream (a single-frame GIF is shown once). */
    public void setGifImage(InputStream in) {
        // Cleared before the decoder and handler are replaced and set again just before the new
        // thread starts.
        running = false;
        decoder = new GifDecoder(in);
        handler = new GifFrameHandler(this);
        running = true;
        new GifPlayThread(this).start();
    }

    /** Shows the frames as the background of another view instead of on this one. */
    public void setTargetView(View view) {
        targetView = view;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Besides setGifImage, this is the only place that clears running; setPaused does not
        // touch it.
        running = false;
        super.onDetachedFromWindow();
    }

    void showDefaultFrame() {
        // currentBitmap starts null and is not assigned in this class, so this does nothing until
        // other code stores a frame.
        if (currentBitmap != null) {
            setImageBitmap(currentBitmap);
        }
    }
}
