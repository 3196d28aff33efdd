package com.icbc.invest.widget;

import android.view.View;

/**
 * Maps a tapped text view to its slot index by view id and reports only real changes.
 */
class TlineMenu$MyClickListener implements View.OnClickListener {
    final /* synthetic */ TlineMenu this$0;

    TlineMenu$MyClickListener(TlineMenu menu) {
        super();
        this.this$0 = menu;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Each case covers one of the four text views; the ids must match the views that
            // initView registered with this listener.
            case 0x7F0B0346: {
                // Tapping the item that is already selected does nothing and does not notify the
                // listener.
                if (this.this$0.mSelectedIndex != 0) {
                    this.this$0.mSelectedIndex = 0;
                    this.this$0.updateSelected();
                    if (this.this$0.mListener != null) {
                        // The listener is called after the highlight is redrawn and gets the menu
                        // type with the new index.
                        this.this$0.mListener.changed(this.this$0.mType, this.this$0.mSelectedIndex);
                    }
                }

                break;
            }
            case 0x7F0B0347: {
                if (this.this$0.mSelectedIndex != 1) {
                    this.this$0.mSelectedIndex = 1;
                    this.this$0.updateSelected();
                    if (this.this$0.mListener != null) {
                        this.this$0.mListener.changed(this.this$0.mType, this.this$0.mSelectedIndex);
                    }
                }

                break;
            }
            case 0x7F0B0348: {
                if (this.this$0.mSelectedIndex != 2) {
                    this.this$0.mSelectedIndex = 2;
                    this.this$0.updateSelected();
                    if (this.this$0.mListener != null) {
                        this.this$0.mListener.changed(this.this$0.mType, this.this$0.mSelectedIndex);
                    }
                }

                break;
            }
            // Clicks from any other view are ignored.
            default: {
                return;
            }
            case 0x7F0B0349: {
                if (this.this$0.mSelectedIndex != 3) {
                    this.this$0.mSelectedIndex = 3;
                    this.this$0.updateSelected();
                    if (this.this$0.mListener != null) {
                        this.this$0.mListener.changed(this.this$0.mType, this.this$0.mSelectedIndex);
                    }
                }
            }
        }
    }
}
