/*
 * Runs on a worker thread started by SubMenuAdapter.getGroupView and loads the group icon at
 * picPath with AppUtils.loadBitmap and the adapter's context. It then posts a SetBitmapRunnable to
 * apply the bitmap. Any exception is printed and nothing is posted, so the row keeps its default
 * icon.
 */
package com.icbc.invest.stocklist;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.icbc.invest.util.AppUtils;

class GroupImageLoader implements Runnable {
    final SubMenuAdapter adapter;
    final String picPath;
    final ImageView imageView;

    GroupImageLoader(SubMenuAdapter outer, String path, ImageView imageView) {
        this.adapter = outer;
        this.picPath = path;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        try {
            Bitmap b = AppUtils.loadBitmap(adapter.context, picPath);
            // the image view may only be touched on the UI thread
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new SetBitmapRunnable(this, b));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
