/*
 * Toggles the minute chart between a wide mode, where the words panel is hidden and the chart is
 * stretched, and the normal side-by-side layout, flipping page.wideMode and the toggle button's
 * image each time. Each branch installs new layout params first and then sets their margins,
 * because the cast reads back the params just installed.
 */
package com.icbc.invest.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.icbc.invest.R;
import com.icbc.invest.util.theme.ChartThemeColors;

class ExpandToggleListener implements View.OnClickListener {

    final MinuteFragment page;

    ExpandToggleListener(MinuteFragment owner) {
        page = owner;
    }

    public void onClick(View view) {
        ChartThemeColors colors = new ChartThemeColors(page.getActivity().getBaseContext());
        int marginTop = page.getResources().getDimensionPixelOffset(R.dimen.dip10);
        if (!page.wideMode) {
            int expandedMargin = page.getResources().getDimensionPixelOffset(R.dimen.dip15);
            page.wordsCtrl.setVisibility(View.GONE);
            // Wide width is the screen width less five dip15 margins; e.g. 1080px with a 45px
            // margin gives 1080 - 225 = 855px.
            page.chartCtrl.setLayoutParams(new RelativeLayout.LayoutParams(page.metrics.widthPixels - (expandedMargin * 5), ViewGroup.LayoutParams.MATCH_PARENT));
            ((RelativeLayout.LayoutParams) page.chartCtrl.getLayoutParams()).setMargins(expandedMargin, marginTop, 0, 0);
            page.changeBtnImage.setImageDrawable(colors.changeViewDrawable);
            page.wideMode = true;
            return;
        }
        // Normal mode lets the chart wrap its content and uses the smaller dip8 left margin.
        page.chartCtrl.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        page.wordsCtrl.setVisibility(View.VISIBLE);
        ((RelativeLayout.LayoutParams) page.chartCtrl.getLayoutParams()).setMargins(page.getResources().getDimensionPixelOffset(R.dimen.dip8), marginTop, 0, 0);
        page.wideMode = false;
        page.changeBtnImage.setImageDrawable(colors.changeViewImgDrawable);
    }
}
