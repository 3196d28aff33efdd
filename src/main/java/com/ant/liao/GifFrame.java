/*
 * Plain data holder. The constructor fills image and delay; imagePath is not set here and stays
 * null until it is assigned.
 */
package com.ant.liao;

import android.graphics.Bitmap;

/**
 * One frame of a GIF: its image (or the file it was saved to) and how long it stays, in ms.
 */
class GifFrame {
    Bitmap image;
    String imagePath;
    int delay;

    GifFrame(Bitmap image, int delay) {
        this.image = image;
        this.delay = delay;
    }
}
