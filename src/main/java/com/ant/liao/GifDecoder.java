/*
 * Decodes the GIF once into a platform Movie and turns it into bitmaps by drawing it at successive
 * playback times. The time field is the only state between calls: nextFrame draws at it and then
 * moves it forward, and reset sets it back to the start.
 */
package com.ant.liao;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;

import java.io.InputStream;

/**
 * Hands out the frames of a GIF one after another, FRAME_DELAY ms apart, rendered by the
 * platform's Movie decoder. Status 1: the GIF has a single frame; 0: animated; -1: not a GIF.
 */
class GifDecoder {

    static final int FRAME_DELAY = 100;

    private final Movie movie;
    private int time;

    GifDecoder(InputStream in) {
        movie = Movie.decodeStream(in);
    }

    int getStatus() {
        if (movie == null) {
            return -1;
        }
        return movie.duration() == 0 ? 1 : 0;
    }

    GifFrame nextFrame() {
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(movie.width(), movie.height(), Bitmap.Config.ARGB_8888);
        movie.setTime(time);
        movie.draw(new Canvas(bitmap), 0, 0);
        int duration = movie.duration();
        // Example: with duration 250, time goes 0, 100, 200, then 300 % 250 = 50, so later loops
        // fall on other offsets. A zero duration (a still image) keeps time at 0 and avoids a
        // modulo by zero.
        time = duration == 0 ? 0 : (time + FRAME_DELAY) % duration;
        return new GifFrame(bitmap, FRAME_DELAY);
    }

    void reset() {
        time = 0;
    }
}
