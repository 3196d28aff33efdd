/*
 * Loads a MenuAdapter2 icon on a worker thread and sends it to the adapter's ImageHandler, which
 * sets it on the handler's thread. The bitmap and target view travel in a HashMap under the keys
 * ImageHandler reads. On an exception the stack trace is printed and no message is sent.
 */
package com.icbc.invest.stocklist;

import android.graphics.Bitmap;
import android.os.Message;
import android.widget.ImageView;

import com.icbc.invest.util.AppUtils;

import java.util.HashMap;

class MenuImageLoader implements Runnable {
    final MenuAdapter2 adapter;
    final String imagePath;
    final ImageView imageView;

    MenuImageLoader(MenuAdapter2 outer, String imagePath, ImageView imageView) {
        this.adapter = outer;
        this.imagePath = imagePath;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        try {
            Bitmap b = AppUtils.loadBitmap(adapter.context, this.imagePath);
            HashMap<String, Object> objmap = new HashMap<String, Object>();
            objmap.put("bitmap", b);
            objmap.put("imageview", imageView);
            Message msg = new Message();
            // what = 1 is the only code ImageHandler acts on.
            msg.what = 1;
            msg.obj = objmap;
            adapter.handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
