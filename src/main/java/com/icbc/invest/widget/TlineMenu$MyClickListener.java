/*
 * Turns a click on one of four view ids into tab index 0 to 3 on the shared menu. If the clicked
 * tab is not already selected, it stores the new index, restyles the tabs through updateSelected,
 * and then calls the menu's listener with the menu type and index. A click on the selected tab, or
 * on any other view, changes nothing.
 */
package com.icbc.invest.widget;

import android.view.View;

class TlineMenu$MyClickListener implements View.OnClickListener {
    /**
     * The menu whose package-visible selection fields this listener reads and writes directly.
     */
    final TlineMenu menu;

    TlineMenu$MyClickListener(TlineMenu menu) {
        super();
        this.menu = menu;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case 0x7F0B0346: {
                // Re-clicking the current tab skips everything, so the listener fires only on a
                // real change.
                if (this.menu.mSelectedIndex != 0) {
                    this.menu.mSelectedIndex = 0;
                    this.menu.updateSelected();
                    if (this.menu.mListener != null) {
                        this.menu.mListener.changed(this.menu.mType, this.menu.mSelectedIndex);
                    }
                }

                break;
            }
            case 0x7F0B0347: {
                if (this.menu.mSelectedIndex != 1) {
                    this.menu.mSelectedIndex = 1;
                    this.menu.updateSelected();
                    if (this.menu.mListener != null) {
                        this.menu.mListener.changed(this.menu.mType, this.menu.mSelectedIndex);
                    }
                }

                break;
            }
            case 0x7F0B0348: {
                if (this.menu.mSelectedIndex != 2) {
                    this.menu.mSelectedIndex = 2;
                    this.menu.updateSelected();
                    if (this.menu.mListener != null) {
                        this.menu.mListener.changed(this.menu.mType, this.menu.mSelectedIndex);
                    }
                }

                break;
            }
            // Unknown ids end up here; the default sitting before the last case does not affect
            // matching.
            default: {
                return;
            }
            case 0x7F0B0349: {
                if (this.menu.mSelectedIndex != 3) {
                    this.menu.mSelectedIndex = 3;
                    this.menu.updateSelected();
                    if (this.menu.mListener != null) {
                        this.menu.mListener.changed(this.menu.mType, this.menu.mSelectedIndex);
                    }
                }
            }
        }
    }
}
