/*
 * Rebuilds the More page's theming when a color-style broadcast arrives. It compares a freshly
 * built ListThemeColors with the fragment's stored theme and, only when the style differs,
 * repaints the root, header, divider and list, then asks the main page fragment to reapply its
 * theme. It writes straight into MoreFragment's package-private fields. It is registered in
 * onActivityCreated, after onCreateView has bound those views.
 */
package com.icbc.invest.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;

import com.icbc.invest.screen.NewMainScreen;
import com.icbc.invest.stocklist.MenuAdapter2;
import com.icbc.invest.util.theme.BackgroundTheme;
import com.icbc.invest.util.theme.ListThemeColors;

class ColorStyleReceiver extends BroadcastReceiver {

    final MoreFragment fragment;

    ColorStyleReceiver(MoreFragment owner) {
        fragment = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ListThemeColors newTheme = new ListThemeColors(fragment.getActivity());
        // Only the style value is compared, so a broadcast that leaves the style unchanged does
        // nothing.
        if (fragment.theme.style != newTheme.style) {
            fragment.theme = newTheme;
            BackgroundTheme bgTheme = new BackgroundTheme(fragment.getActivity());
            fragment.rootLayout.setBackgroundColor(bgTheme.backColor);
            fragment.headerText.setBackgroundColor(fragment.theme.headerBackColor);
            fragment.headerDivider.setBackground(new ColorDrawable(fragment.theme.listUnderLineColor));
            // A new adapter is needed because MenuAdapter2 takes the theme in its constructor;
            // reusing menuItems keeps the same rows.
            fragment.adapter = new MenuAdapter2(fragment.getActivity(), fragment.menuItems, fragment.theme, fragment.fragmentId);
            fragment.functionList.setAdapter(fragment.adapter);
            fragment.functionList.invalidate();
            fragment.functionList.setDivider(new ColorDrawable(fragment.theme.listUnderLineColor));
            fragment.functionList.setDividerHeight(1);
            fragment.functionList.setBackgroundResource(fragment.theme.grayBorderDrawable);
            ((MainPageFragment) ((NewMainScreen) fragment.getActivity()).getMainFragment()).applyTheme();
        }
    }
}
