/*
 * Receives MenuImageLoader's messages on the looper of the thread that built its MenuAdapter2, and
 * sets each loaded bitmap on its target ImageView. Only what == 1 is handled; its obj must be a
 * HashMap with the view under "imageview" and the bitmap under "bitmap".
 */
package com.icbc.invest.stocklist;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.util.HashMap;

class ImageHandler extends Handler {
    final MenuAdapter2 adapter;

    ImageHandler(MenuAdapter2 outer) {
        this.adapter = outer;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 1: {

                HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
                ImageView imgView = (ImageView) map.get("imageview");
                Bitmap bitmap = (Bitmap) map.get("bitmap");
                // A null bitmap or null view leaves the image as it was.
                if (imgView != null && bitmap != null) {
                    imgView.setImageBitmap(bitmap);
                }
                break;
            }
            default:
                break;
        }
    }
}
