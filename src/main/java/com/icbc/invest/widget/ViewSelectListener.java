/*
 * Callback that receives a View reported as selected.
 */
package com.icbc.invest.widget;

import android.view.View;

public interface ViewSelectListener {
   void onViewSelected(View view);
}
