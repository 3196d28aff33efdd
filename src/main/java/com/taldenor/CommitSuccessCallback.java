/*
 * Success handler for the advice request. The popup is dismissed and a thanks toast shown before
 * the try block, so both happen even if writing committime fails. Such a failure skips clearing
 * the selection and finishing.
 */
package com.taldenor;

import com.zalvolin.photo.util.PhotoSelection;

class CommitSuccessCallback implements HttpRespListener {

    final AdviceFeedOnActivity activity;

    CommitSuccessCallback(AdviceFeedOnActivity adviceFeedOnActivity) {
        this.activity = adviceFeedOnActivity;
    }

    @Override
    public void onResult(HttpRespEntity httpRespEntity) {
        this.activity.dismissPopup();
        this.activity.showToast("感谢支持");
        try {
            this.activity.writeFile("committime", Long.toString(System.currentTimeMillis()));
            PhotoSelection.selectedPhotos.clear();
            this.activity.finish();
        } catch (Exception e) {
        }
    }
}
