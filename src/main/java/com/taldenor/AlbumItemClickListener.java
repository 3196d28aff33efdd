/*
 * Handles taps on AdviceFeedOnActivity's picture grid. The cell just past the selected pictures
 * opens the image source dialog. Any other cell opens GalleryActivity at that index for a result.
 */
package com.taldenor;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zalvolin.photo.activity.GalleryActivity;
import com.zalvolin.photo.util.PhotoSelection;

class AlbumItemClickListener implements AdapterView.OnItemClickListener {

    final AdviceFeedOnActivity activity;

    AlbumItemClickListener(AdviceFeedOnActivity adviceFeedOnActivity) {
        this.activity = adviceFeedOnActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent;
        // The cell after the last selected picture is the "add" cell
        if (position == PhotoSelection.selectedPhotos.size()) {
            this.activity.showImagePickerDialog();
            return;
        }
        intent = new Intent(this.activity, GalleryActivity.class);
        intent.putExtra("position", "1");
        intent.putExtra("ID", position);
        // Request code 100 is also used by ImageSourceDialogListener, so the activity's result
        // handling gets the same code from both screens.
        this.activity.startActivityForResult(intent, 100);
    }
}
