/*
 * Base task that loads a bitmap off the main thread and shows it in an ImageView. Subclasses
 * supply createBitmap, which runs from doInBackground, and onPostExecute sets the result on the
 * main thread. The view is weakly held, so a pending task does not keep it alive. A null bitmap or
 * a collected view leaves the view unchanged.
 */
package com.ixlafen.about.util;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public abstract class BitmapLoadTask extends AsyncTask<Void, Void, Bitmap> {
    private final WeakReference<ImageView> viewRef;
    
    public BitmapLoadTask(ImageView ivView) {
        viewRef = new WeakReference<ImageView>(ivView);
    }
    
    public abstract Bitmap createBitmap();

    @Override
    protected Bitmap doInBackground(Void... params) {
        return loadBitmap(params);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        showBitmap(result);
    }
    
    protected Bitmap loadBitmap(Void... params) {
        return createBitmap();
    }
    
    protected void showBitmap(Bitmap bitmap) {
        if (viewRef != null && bitmap != null) {
            final ImageView ivView = viewRef.get();
            if (ivView != null) {
                ivView.setImageBitmap(bitmap);
            }
        }
    }
}
