/*
 * Completes a submission on the activity: it clears the shared photo selection, records the
 * current time under committime, dismisses the popup, shows a thanks toast and closes the screen.
 * An exception silently skips whichever steps remain.
 */
package com.taldenor;

import com.zalvolin.photo.util.PhotoSelection;

class CommitRunnable implements Runnable {

    final AdviceFeedOnActivity activity;

    CommitRunnable(AdviceFeedOnActivity adviceFeedOnActivity) {
        this.activity = adviceFeedOnActivity;
    }

    @Override
    public void run() {
        try {
            PhotoSelection.selectedPhotos.clear();
            this.activity.writeFile("committime", Long.toString(System.currentTimeMillis()));
            this.activity.dismissPopup();
            this.activity.showToast("感谢支持");
            this.activity.finish();
        } catch (Exception e) {
        }
    }
}
