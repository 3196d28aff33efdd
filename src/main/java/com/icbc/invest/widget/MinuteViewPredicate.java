/*
 * Single test deciding whether a given View is accepted.
 */
package com.icbc.invest.widget;

import android.view.View;

public interface MinuteViewPredicate {
    boolean accept(View view);
}
