/*
 * Acts on the choice made in the image source dialog. Item 0 opens the camera through the
 * activity, item 1 opens the picture browser for a result, and any other index does nothing.
 */
package com.taldenor;

import android.content.DialogInterface;
import android.content.Intent;

import com.zalvolin.photo.activity.AlbumActivity;
import com.zalvolin.photo.activity.ImageFile;

class ImageSourceDialogListener implements DialogInterface.OnClickListener {

    final AdviceFeedOnActivity activity;

    ImageSourceDialogListener(AdviceFeedOnActivity adviceFeedOnActivity) {
        this.activity = adviceFeedOnActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        switch (which) {
            case 0:
                this.activity.openCamera();
                return;
            case 1:
                Intent intent = new Intent(this.activity, AlbumActivity.class);
                // setClass replaces the target given to the constructor, so ImageFile, not
                // AlbumActivity, is the screen that starts.
                intent.setClass(this.activity, ImageFile.class);
                if (this.activity.isBlackMode()) {
                    // The extra is added only in black mode; otherwise it is absent.
                    intent.putExtra("ColorMode", "1");
                }
                AlbumActivity.init(this.activity.getApplicationContext());
                this.activity.startActivityForResult(intent, 100);
                this.activity.overridePendingTransition(AnimResources.activity_translate_in, AnimResources.activity_translate_out);
                return;
            default:
                return;
        }
    }
}
