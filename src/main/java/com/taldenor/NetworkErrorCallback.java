/*
 * Failure handler for the advice request: it dismisses the popup and shows a toast saying the
 * network is poor and to try later. The screen is left open.
 */
package com.taldenor;

class NetworkErrorCallback implements HttpRespCallback {

    final AdviceFeedOnActivity activity;

    NetworkErrorCallback(AdviceFeedOnActivity adviceFeedOnActivity) {
        this.activity = adviceFeedOnActivity;
    }

    @Override
    public void onResponse(HttpRespEntity httpRespEntity) {
        this.activity.dismissPopup();
        this.activity.showToast("网络环境较差，请稍后再试");
    }
}
