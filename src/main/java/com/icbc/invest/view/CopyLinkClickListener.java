/*
 * Copies the share text, followed by the configured share page URL, to the system clipboard. It
 * then shows a toast from the copy string resource and dismisses the share popup, reaching the
 * activity through popup.activity.
 */
package com.icbc.invest.view;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.icbc.invest.R;
import com.icbc.invest.application.AppConfig;
import com.icbc.invest.share.ShareConstants;

class CopyLinkClickListener implements View.OnClickListener {

    final SharePopupWindow2 popup;
    final AboutActivityOld activity;

    CopyLinkClickListener(final SharePopupWindow2 popup, final AboutActivityOld activity) {
        this.popup = popup;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ClipboardManager cm = (ClipboardManager) popup.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        cm.setText(ShareConstants.shareTextWithUrl + AppConfig.sharePageUrl);
        popup.activity.showToast(R.string.copy);
        popup.dismiss();
    }
}
