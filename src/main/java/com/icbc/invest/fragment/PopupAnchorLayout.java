/*
 * RelativeLayout that keeps the fragment's menu popup in place relative to its anchor when this
 * layout's height changes.
 */
package com.icbc.invest.fragment;

import android.content.Context;
import android.widget.RelativeLayout;

class PopupAnchorLayout extends RelativeLayout {

    final MinuteFragment owner;

    PopupAnchorLayout(MinuteFragment page, Context context) {
        super(context);
        owner = page;
    }

    @Override
    protected void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
        // Move the shown popup along when the height changes by 40px or more
        if (newHeight - oldHeight >= 40 || newHeight - oldHeight <= -40) {
            if (owner.menuPopup == null || !owner.menuPopup.isShowing()) {
                return;
            }
            // The y offset follows the height change while the popup's size stays the same; e.g.
            // popupYOffset 100 with the height going from 1000 to 600 gives 100 + 600 - 1000 =
            // -300.
            owner.menuPopup.update(owner.lastMenuButton, owner.popupXOffset, (owner.popupYOffset + newHeight) - oldHeight, owner.menuPopup.getWidth(), owner.menuPopup.getHeight());
        }
    }
}
