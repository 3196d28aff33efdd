/*
 * Saved view state that writes one extra Bundle after the parent's state when parcelled, and reads
 * it back in the same order.
 */
package com.icbc.invest.widget;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * 视图保存的状态：父类状态之外再带一个 Bundle（MenuButtonGroup 存选中位置）。
 */
class SavedState extends View.BaseSavedState {

    private final Bundle bundle;

    SavedState(Parcelable superState, Bundle bundle) {
        super(superState);
        this.bundle = bundle;
    }

    private SavedState(Parcel in) {
        super(in);
        // Read after the parent's fields, the order writeToParcel writes them; this class's loader
        // is used to rebuild the Bundle's values.
        bundle = in.readBundle(SavedState.class.getClassLoader());
    }

    Bundle getBundle() {
        return bundle;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeBundle(bundle);
    }

    /**
     * Parcelable requires this static creator so the framework can recreate the state from a
     * parcel.
     */
    public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
        public SavedState createFromParcel(Parcel in) {
            return new SavedState(in);
        }

        public SavedState[] newArray(int size) {
            return new SavedState[size];
        }
    };
}
