/*
 * Fragment for the BOLL settings screen, holding its MainPageFragment; its view is the inflated
 * setting_boll layout.
 */
package com.icbc.invest.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.icbc.invest.R;

/**
 * BOLL setting fragment
 *
 */
@SuppressWarnings("NullableProblems")
class SettingBollFragment extends Fragment {

    final MainPageFragment owner;

    SettingBollFragment(MainPageFragment this_) {
        owner = this_;
    }

    /**
     * (non-Javadoc)
     *
     * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater,
     * android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        // With a null root the layout root's layout_ params are dropped, and the view stays
        // unattached until the fragment manager adds it.
        return inflater.inflate(R.layout.setting_boll, null);
    }
}
