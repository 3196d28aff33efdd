/*
 * Confirm handler of the logout dialog: it marks the app logged out, sends a logout through the
 * login manager bound to the owner's main screen, and refreshes that screen's title and delay. It
 * then clears every market tab's list and resets the area code on the hosting activity.
 */
package com.icbc.invest.fragment;

import android.content.DialogInterface;

import com.icbc.invest.AppState;
import com.icbc.invest.WindowsManager;
import com.icbc.invest.login.LoginManager;
import com.icbc.invest.util.AppUtils;

class LogoutClickListener implements DialogInterface.OnClickListener {
    final MarketFragment owner;

    LogoutClickListener(MarketFragment this_) {
        owner = this_;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppState.setLoginState(false);
        LoginManager sender = LoginManager.getInstance();
        sender.setScreen(owner.mainScreen);
        sender.sendLogout();
        owner.mainScreen.changeTitle();
        owner.mainScreen.setDelay();
        MarketFragment.getCurrentTabIndex();
        // Every tab is cleared, not only the visible one.
        for (int i = 0; i < owner.tabFragments.length; i++
                ) {
            owner.tabFragments[i].clearList();
        }
        AppUtils.resetAreaCode((WindowsManager) owner.getActivity());
    }
}
